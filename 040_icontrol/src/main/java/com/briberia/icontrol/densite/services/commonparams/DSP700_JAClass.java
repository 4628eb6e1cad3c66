/*
 * Translates between one module slot's card messages and the named parameters a panel shows and
 * edits: an upmix block (DUP) and eight JA loudness programs. processMessage decodes incoming
 * bytes into cached fields that start at -1 (unknown) and puts only changed values into the
 * caller's map. It then refreshes dependent choice lists, state flags, channel labels and RCP200
 * program bindings. Edits arrive through the setters registered in the constructor; each copies
 * the last received bytes (dupBytes or jaBytes), patches one byte and sends it through
 * owner.setCardCommand. A configuration message must therefore arrive before edits can be sent,
 * and cached state changes only when the card reports back.
 */
package com.briberia.icontrol.densite.services.commonparams;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import java.util.Arrays;
import java.util.Map;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.ArrayList;

/**
 * Function Class For The DSP700_JA Service Parameters.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener {
    /** Modules Names. */
    //parameter key prefixes, one per module
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    /**
     * The same module prefixes as MODULES but without the trailing dash.
     */
    public static final String[] MODULES2 = { "dMod1", "dMod2" };
    private final static Logger log = Logger.getLogger(DSP700_JAClass.class);
    /**
     * Possible values of the version field; refreshJAInfo and checkUpMixConfig compare version
     * against 1 and 2 to pick program lists and the upmix-choice rules.
     */
    public static final int VERSION_BASIC = 1;
    public static final int VERSION_2 = 2;
    /**
     * Index 0 is OFF and index 1 is ON, so a stored value of 1 shows as ON; filled in the static
     * block and used by the "Disable Upmix Hardware" choice.
     */
    protected static final MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
	/**
	 * Two parallel 22-entry choice lists whose index i is labelled -(i+10), in dBFS when the ITU
	 * filter is off and in LKFS when it is on; process_JA_Pgm swaps between them.
	 */
	protected static final MTChoice TARGET_LOUDNESS_DBFS[];
	protected static final MTChoice TARGET_LOUDNESS_LKFS[];
    /**
     * Labels "CH 1" to "CH 32", one per selectable input channel.
     */
    public static final String[] CHANNEL_NAMES;
    protected static final int[] CH_TO_HARD;
    /**
     * Shared by every input-selection parameter; the choice index equals the channel number 0..31
     * that the DUP configuration bytes carry.
     */
    protected static final MTChoice[] channelChoices;
    /**
     * The two values ituFilter takes, decoded from bit 6 of program 0's release byte.
     */
    protected static final int ITU_FILER_ENABLED = 1;
    protected static final int ITU_FILER_DISABLED = 0;

    byte[] decMsg;
    /** Index Into The Modules Names. */
    int moduleSlot; //0 for 1st module, and 1 for 2nd module
    /**
     * Processing state from message type 0, clamped to 0..2 and -1 until the first report; a value
     * above 1 turns on the flags for center width, surround depth and LFE controls.
     */
    protected int dupUpMixCurrentProc = -1;
    /* ------------------------ JA PARAMATERS ---------------------- */
    protected byte[] dupBytes;

    /**
     * Upmix mode as shown: 0 Pass, 1 Upmix, 2 AutoMAX-II, 3 follow metadata (single path or path
     * 1), 4 follow path 2; built from bits 1 and 2 of the flag byte plus byte 11.
     */
    protected int dupUpMixEnabledValue = -1;
    /**
     * Stored inverted from bit 0 of the flag byte: bit 0 clear gives 1, bit 0 set gives 0.
     */
    protected int dupUpMixHardDisableValue = -1; // 0-On, 1-Off
    /**
     * Bit 3 of the flag byte; together with dupUpMixCurrentProc it decides the LFE level control's
     * flag.
     */
    protected int dupLFEEnabledValue = -1;
    /**
     * Slider helpers for the DUP levels; each has this object as listener, so user edits come back
     * through setParameterValue.
     */
    protected GenericControlParameterClass dupC_Width;
    protected GenericControlParameterClass dupSurrDepth;
    protected GenericControlParameterClass dupC_LFELevel;
	/**
	 * Input channel chosen for each upmix input, 0..31, from DUP configuration bytes 5 to 10; -1
	 * until first received.
	 */
	protected int dupL_Select=-1;
	protected int dupC_Select=-1;
	protected int dupLs_Select=-1;
	protected int dupR_Select=-1;
	protected int dupLFE_Select=-1;
	protected int dupRs_Select=-1;
    /**
     * Bits 4 and 5 of the flag byte; 3 (AutoMAX) while following metadata also turns on the
     * AutoMAX controls.
     */
    protected int dupReversionMode = -1;
	/**
	 * Bit 0 of byte 11; only decoded when the message has at least 16 bytes.
	 */
	protected int dupMetadataSource=-1;
	/**
	 * Speeds as choice indexes 0..5, decoded from the wire values listed in DUP_SPEEDS.
	 */
	protected int dup2_UP_PASS_SPEED=-1;
	protected int dup2_PASS_UP_SPEED=-1;
    /**
     * Holds the raw threshold byte; the value shown and sent is 90 minus it.
     */
    protected GenericControlParameterClass dup2_THRESH;
	/**
	 * Bit 0 of byte 15, present only in messages of 16 bytes or more.
	 */
	protected int dup2_DMIX_TYPE=-1;
    /**
     * Wire value for each speed choice index 0..5; decoding maps these exact bytes back to their
     * index and anything else to 0.
     */
    protected static final int[] DUP_SPEEDS;
    /**
     * Stored by setDSP700Model; dsp700Mode, when true, makes setDUP_Upmix add one to the chosen
     * index before range checking.
     */
    protected int dsp700Model;
  protected  boolean dsp700Mode;
	/**
	 * Second-input selections from bytes 16 and 17, decoded only when the message has at least 18
	 * bytes.
	 */
	protected int dupL2_Select=-1;
	protected int dupR2_Select=-1;
    /**
     * Last message per JA program: [0] module slot, [1] program number, [2..13] the twelve data
     * bytes; setJAMsg copies it behind a two-byte header, so data byte k is sent at position k+2.
     */
    protected byte[][] jaBytes = new byte[8][];
    /**
     * One slider helper per program for each continuous JA setting, with ranges matching the
     * checkRange bounds used when decoding; edits come back through setParameterValue.
     */
    protected GenericControlParameterClass[] jaInputGain = new GenericControlParameterClass[8];
    /**
     * Choice-type JA settings per program, kept as plain ints and filled with -1 in the
     * constructor until a message reports them.
     */
    protected int[] jaTargetLoudness = new int[8];
    protected GenericControlParameterClass[] jaZeroGainZoneAbove = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaZeroGainZoneBelow = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaFreezeLevel = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaSilentLevel = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaMaxGain = new GenericControlParameterClass[8];
    protected int[] jaReleaseTime = new int[8];
    protected int[] jaBypass = new int[8];
   /** Input Variables. */
    protected int jaMonitor = -1;
    protected GenericControlParameterClass[] jaTransMaxGain = new GenericControlParameterClass[8];
    protected int[] jaTransResponse = new int[8];
    protected int[] jaLimiterProc = new int[8];
    protected GenericControlParameterClass[] jaLimiterPeakLevel = new GenericControlParameterClass[8];
    /**
     * Current preset per program from message type 3, as an index 0..9.
     */
    protected int[] currentPreset = new int[8];
    /**
     * Preset number picked for load or save per program, 0..8, starting at 0; it is only stored
     * and echoed until a load or save command sends it.
     */
    protected int[] loadSavePreset = new int[8];
    /**
     * Index into usedProgramsIndex of the active configuration, not the hardware value itself.
     */
    protected int programConfig;
	/**
	 * Hardware program configuration 0..35 from program 0's byte 13, used as an index into ALC_8,
	 * PROG_MAP, CHANNEL_COUNT and CHANNEL_LABELS_8.
	 */
	protected int hardProgConfig=-1;
    /**
     * ALC_8 indexes currently offered as configuration choices, chosen by refreshJAInfo; while
     * null, processProgramConfig returns at once.
     */
    protected int[] usedProgramsIndex;
    /**
     * Forces the first rebuild of the configuration choice list even when its length already
     * matches.
     */
    protected boolean usedProgramsIndexInitialized;
	/**
	 * Link mode from program 0's byte 12; with the ITU filter on it is folded to 0 or 1.
	 */
	protected int linkMode=-1;
	protected int ituFilter=-1;
    /**
     * Module type from setModuleType; 12, 14 and 16 are the values treated as DUP-capable.
     */
    protected int model;
    protected boolean isDup;
    /**
     * 1 when the module supports DUP and upmix hardware is not disabled, else 0; -1 until
     * refreshJAInfo first runs. It selects the first dimension of PROG_MAP and PROG_MAP2.
     */
    protected int dupActive=-1;
    /**
     * Info keys of the eight input selections in the order L, R, C, LFE, Ls, Rs, L2, R2, which is
     * also the column order of CHANNEL_LABELS_8 and the numbering in CHANNEL_ACTIVE_DUP.
     */
    protected String[] CHANNELS_KEY;
    /**
     * Metadata presence per path as reported through setMetadataSource; -1 is unknown and is shown
     * as 0.
     */
    protected int[] metadataSource = new int[]{-1, -1};
    protected int metadataPres = -1;
    /**
     * With one path the upmix list has four choices and mode 3 stands alone; with two paths mode 3
     * splits into follow path 1 (3) and path 2 (4).
     */
    protected boolean onePathUsed;
    protected int version=1;
    /**
     * When set, configurations 4..7 use the Ls selection key in place of the LFE key in
     * enableDisableChannels.
     */
    protected boolean useS_atCH5;
    /** Last Link Mode Image Index Sent. */
    private int linkModeImageIdx = -1;
    /**
     * Slot numbers shared by rcp200ActivePrg, rcp200BindPrg and the loudness caches: 0..7 are
     * programs 1 to 8.
     */
    private static final int PGM1 = 0;
    private static final int PGM2 = 1;
    private static final int PGM3 = 2;
    private static final int PGM4 = 3;
    private static final int PGM5 = 4;
    private static final int PGM6 = 5;
    private static final int PGM7 = 6;
    private static final int PGM8 = 7;
    /**
     * Slots 8 to 11 stand for PGM1's LFE, C, LsRs and Upmix parts; checkRCP200Programs binds 8, 9
     * and 10 to programs 3, 2 and 4.
     */
    private static final int PGM1_LFE = 8;
    private static final int PGM1_C = 9;
    private static final int PGM1_LsRs = 10;
    private static final int PGM1_Upmix = 11;
    /** RCP200 Active JA Programs (1 = Active). */
   private int[] rcp200ActivePrg = new int [] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /** RCP200 CmdIdx Bind JA Program. */
   private int[] rcp200BindPrg = new int [] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Last type-5 loudness message, kept so a change in program bindings can re-run the loudness
     * update with the latest data.
     */
    private byte[] instantLoudnessMsgJA=null;
   /** RCP200 Loudness Text. */
   String lastLoudnessStrInJa[] = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
   /** RCP200 Loudness Text. */
   String lastLoudnessStrOutJa[] = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
   /** RCP200 Loudness Value. */
   int lastLoudnessCorrJa[] = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   /** RCP200 Loudness Value. */
   int lastLoudnessLimiterJa[] = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Label of each hardware program configuration; the array index is the configuration number.
     */
    protected static final String[] ALC_8;
    /**
     * Active programs indexed [dupActive][link-mode row] for the 5.1 configurations 0..3; the
     * dupActive row adds program 8 at the end.
     */
    protected static final int[][][] PROG_MAP2;
    /**
     * Labels parallel to PROG_MAP2, entry for entry, used beside the program numbers in the
     * active-program list.
     */
    private static final String[][][] PROG_MAP2_Label;
    /**
     * Active programs indexed [dupActive][hardware configuration]; the dupActive row inserts
     * program 8 after program 0.
     */
    protected static final int[][][] PROG_MAP;
    /**
     * Number of programs per configuration; each entry equals the length of the matching non-DUP
     * PROG_MAP row.
     */
    protected static final int[] PROG_COUNT;
    /**
     * It says how many channels are used.
     */
    protected static final int[] CHANNEL_COUNT;
    /**
     * Map between hardware program config 
     * and the channels that are active.
     */
    protected static final int [][] CHANNEL_ACTIVE_DUP;
    /**
     * Lists of ALC_8 indexes offered as configuration choices, one list per model, DUP state and
     * version, chosen in refreshJAInfo.
     */
    protected static final int[] ALC_8_IDX;
    protected static final int[] ALC_8_DUP_AUTO_IDX;
    protected static final int[] ALC_8_DUP_AUTO_IDX_V2;
    protected static final int[] ALC_8_DUP_UP_IDX;
    protected static final int[] ALC_8_DUP_UP_IDX_V2;
    protected static final int[] ALC_6_IDX;
    protected static final int[] ALC_6_DUP_AUTO_IDX;
    protected static final int[] ALC_6_DUP_AUTO_IDX_V2;
    protected static final int[] ALC_6_DUP_UP_IDX;
    protected static final int[] ALC_6_DUP_UP_IDX_V2;
    protected static final int[] ALC_2_IDX;
    protected static final int[] ALC_2_DUP_AUTO_IDX;
    protected static final int[] ALC_2_DUP_UP_IDX;
   /** Channel Labels Per Program Configuration. */
   private static final String CHANNEL_LABELS_8[][];

    /**
     * Builds the choice lists and lookup tables once; several tables are parallel and must keep
     * the same row count and order as ALC_8.
     */
    static
    {
        OFF_ON_CHOICES[0] = new MTChoice("OFF", "OFF", true);
        OFF_ON_CHOICES[1] = new MTChoice("ON", "ON", true);
        TARGET_LOUDNESS_DBFS = new MTChoice[22];
        TARGET_LOUDNESS_LKFS = new MTChoice[22];
        for (int i = 0; i < 22; i++)
        {
            // For example i = 14 gives "-24 dBFS" and "-24 LKFS"; the card byte for index i is
            // i+10, so 24 here.
            TARGET_LOUDNESS_DBFS[i] = new MTChoice((-i - 10) + " " + "dBFS" , null, true);
            TARGET_LOUDNESS_LKFS[i] = new MTChoice((-i - 10) + " " + "LKFS" , null, true);
        }
        CHANNEL_NAMES = new String[]{ "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16", "CH 17", "CH 18", "CH 19", "CH 20", "CH 21", "CH 22", "CH 23", "CH 24", "CH 25", "CH 26", "CH 27", "CH 28", "CH 29", "CH 30", "CH 31", "CH 32" };
        CH_TO_HARD = new int[]{ 0, 1, 2, 4, 6 };
        channelChoices = new MTChoice[32];
        for (int i = 0; i < 32; i++)
        {
            channelChoices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
        }
        // Choice 3 ("Medium") is sent as 49 and decoded back from 0x31 (49) to 3.
        DUP_SPEEDS = new int[]{ 0, 9, 24, 49, 99, 199 };
        // Thirty-six configurations; index 0..3 are the 5.1 layouts, 4..7 the 4-channel ones,
        // 8..11 the 3-channel ones, 12..27 stereo mixes and 28..35 one to eight mono channels.
        ALC_8 = new String[]{ "5.1", "5.1+2", "5.1+1", "5.1+1+1", "4", "4+2", "4+1", "4+1+1", "3", "3+2", "3+1", "3+1+1", "2", "2+2", "2+1", "2+1+1", "2+2+2", "2+2+1", "2+2+1+1", "2+1+1+1", "2+1+1+1+1", "2+2+2+2", "2+2+2+1", "2+2+2+1+1", "2+2+1+1+1", "2+2+1+1+1+1", "2+1+1+1+1+1", "2+1+1+1+1+1+1", "1", "1+1", "1+1+1", "1+1+1+1", "1+1+1+1+1", "1+1+1+1+1+1", "1+1+1+1+1+1+1", "1+1+1+1+1+1+1+1" };
        // Rows follow the link-mode index; for example PROG_MAP2[0][2] = {0, 3, 2, 4} activates
        // PGM1 with its LFE, C and LsRs parts.
        PROG_MAP2 = new int[][][]{
            {{ 0, 3 }, { 0, 3, 4 }, { 0, 3, 2, 4 }, { 0, 3, 2 }, { 0 }, { 0, 4 }, { 0, 2, 4 }, { 0, 2 }},
            {{ 0, 3, 8 }, { 0, 3, 4, 8 }, { 0, 3, 2, 4, 8 }, { 0, 3, 2, 8 }, { 0, 8 }, { 0, 4, 8 }, { 0, 2, 4, 8 }, { 0, 2, 8 }}};
        PROG_MAP2_Label = new String[][][]{
            {{ "PGM1", "PGM1-LFE" }, { "PGM1", "PGM1-LFE", "PGM1-LsRs" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-LsRs" }, { "PGM1", "PGM1-LFE", "PGM1-C" }, { "PGM1" }, { "PGM1", "PGM1-LsRs" }, { "PGM1", "PGM1-C", "PGM1-LsRs" }, { "PGM1", "PGM1-C" }},
            {{ "PGM1", "PGM1-LFE", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-Upmix" }, { "PGM1", "PGM1-Upmix" }, { "PGM1", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-C", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-C", "PGM1-Upmix" }}};
        // Each row lists program numbers for one configuration; for example configuration 21
        // ("2+2+2+2") gives {0, 2, 4, 6}, one program per stereo pair.
        PROG_MAP = new int[][][]{
            {{ 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 2 }, { 0, 2 }, { 0, 2, 3 }, { 0, 2, 4 }, { 0, 2, 4 }, { 0, 2, 4, 5 }, { 0, 2, 3, 4 },
                { 0, 2, 3, 4, 5 }, { 0, 2, 4, 6 }, { 0, 2, 4, 6 }, { 0, 2, 4, 6, 7 }, { 0, 2, 4, 5, 6 }, { 0, 2, 4, 5, 6, 7 }, { 0, 2, 3, 4, 5, 6 }, { 0, 2, 3, 4, 5, 6, 7 }, { 0 }, { 0, 1 }, { 0, 1, 2 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4 },
                { 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6, 7 }},
            {{ 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 2 }, { 0, 8, 2 }, { 0, 8, 2, 3 }, { 0, 8, 2, 4 },
                { 0, 8, 2, 4 }, { 0, 8, 2, 4, 5 }, { 0, 8, 2, 3, 4 }, { 0, 8, 2, 3, 4, 5 }, { 0, 8, 2, 4, 6 }, { 0, 8, 2, 4, 6 }, { 0, 8, 2, 4, 6, 7 }, { 0, 8, 2, 4, 5, 6 },
                { 0, 8, 2, 4, 5, 6, 7 }, { 0, 8, 2, 3, 4, 5, 6 }, { 0, 8, 2, 3, 4, 5, 6, 7 }, { 0, 8 }, { 0, 8, 1 }, { 0, 8, 1, 2 }, { 0, 8, 1, 2, 3 }, { 0, 8, 1, 2, 3, 4 }, { 0, 8, 1, 2, 3, 4, 5 }, { 0, 8, 1, 2, 3, 4, 5, 6 }, { 0, 8, 1, 2, 3, 4, 5, 6, 7 }}};
        // For example configuration 25 ("2+2+1+1+1+1") has the 6 programs {0, 2, 4, 5, 6, 7}.
        PROG_COUNT = new int[]{ 1, 2, 2, 3, 1, 2, 2, 3, 1, 2, 2, 3, 1, 2, 2, 3,
                3, 3, 4, 4, 5, 4, 4, 5, 5, 6, 6, 7, 1, 2,
                3, 4, 5, 6, 7, 8 };
        // Total channel count of each ALC_8 label, with 5.1 counting as 6; for example "2+2+1"
        // gives 5.
        CHANNEL_COUNT = new int[]{ 6, 8, 7, 8, 4, 6, 5, 6, 3, 5, 4, 5, 2, 4, 3, 4,
                6, 5, 6, 5, 6, 8, 7, 8, 7, 8, 7, 8, 1, 2,
                3, 4, 5, 6, 7, 8 };
        // Selection keys used by configurations 0..15, as CHANNELS_KEY indexes; each row's length
        // equals that configuration's CHANNEL_COUNT, e.g. "4+1" enables L, R, C, LFE and L2.
        CHANNEL_ACTIVE_DUP = new int[][]{{ 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6, 7 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6, 7 },
            { 0, 1, 2, 3 }, { 0, 1, 2, 3, 6, 7 }, { 0, 1, 2, 3, 6 }, { 0, 1, 2, 3, 6, 7 },
            { 0, 1, 2 }, { 0, 1, 2, 6, 7 }, { 0, 1, 2, 6 }, { 0, 1, 2, 6, 7 },
            { 0, 1 }, { 0, 1, 6, 7 }, { 0, 1, 6 }, { 0, 1, 6, 7 }};
        // Sizes match the number of assignments below; a size change must be mirrored in the
        // filling code.
        ALC_8_IDX = new int[36];
        ALC_8_DUP_AUTO_IDX = new int[8];
        ALC_8_DUP_AUTO_IDX_V2 = new int[4];
        ALC_8_DUP_UP_IDX = new int[4];
        ALC_8_DUP_UP_IDX_V2 = new int[8];
        ALC_6_IDX = new int[18];
        ALC_6_DUP_AUTO_IDX = new int[2];
        ALC_6_DUP_AUTO_IDX_V2 = new int[1];
        ALC_6_DUP_UP_IDX = new int[1];
        ALC_6_DUP_UP_IDX_V2 = new int[2];
        ALC_2_IDX = new int[3];
        ALC_2_DUP_AUTO_IDX = new int[0];
        ALC_2_DUP_UP_IDX = new int[1];
        // Offers all 36 configurations unchanged.
        for (int i = 0; i < DSP700_JAClass.ALC_8_IDX.length; i++)
        {
            ALC_8_IDX[i] = i;
        }
        // The 5.1 layouts 0..3 and the stereo layouts 12..15.
        ALC_8_DUP_AUTO_IDX[0] = 0;
        ALC_8_DUP_AUTO_IDX[1] = 1;
        ALC_8_DUP_AUTO_IDX[2] = 2;
        ALC_8_DUP_AUTO_IDX[3] = 3;
        ALC_8_DUP_AUTO_IDX[4] = 12;
        ALC_8_DUP_AUTO_IDX[5] = 13;
        ALC_8_DUP_AUTO_IDX[6] = 14;
        ALC_8_DUP_AUTO_IDX[7] = 15;
        // Version 2 keeps only the stereo layouts 12..15 for this list.
        ALC_8_DUP_AUTO_IDX_V2[0] = 12;
        ALC_8_DUP_AUTO_IDX_V2[1] = 13;
        ALC_8_DUP_AUTO_IDX_V2[2] = 14;
        ALC_8_DUP_AUTO_IDX_V2[3] = 15;
        ALC_8_DUP_UP_IDX[0] = 12;
        ALC_8_DUP_UP_IDX[1] = 13;
        ALC_8_DUP_UP_IDX[2] = 14;
        ALC_8_DUP_UP_IDX[3] = 15;
        // Version 2 offers the 5.1 layouts and the stereo layouts here.
        ALC_8_DUP_UP_IDX_V2[0] = 0;
        ALC_8_DUP_UP_IDX_V2[1] = 1;
        ALC_8_DUP_UP_IDX_V2[2] = 2;
        ALC_8_DUP_UP_IDX_V2[3] = 3;
        ALC_8_DUP_UP_IDX_V2[4] = 12;
        ALC_8_DUP_UP_IDX_V2[5] = 13;
        ALC_8_DUP_UP_IDX_V2[6] = 14;
        ALC_8_DUP_UP_IDX_V2[7] = 15;
        // Every index listed has a CHANNEL_COUNT of at most 6.
        ALC_6_IDX[0] = 0;
        ALC_6_IDX[1] = 4;
        ALC_6_IDX[2] = 8;
        ALC_6_IDX[3] = 12;
        ALC_6_IDX[4] = 13;
        ALC_6_IDX[5] = 14;
        ALC_6_IDX[6] = 15;
        ALC_6_IDX[7] = 16;
        ALC_6_IDX[8] = 17;
        ALC_6_IDX[9] = 18;
        ALC_6_IDX[10] = 19;
        ALC_6_IDX[11] = 20;
        ALC_6_IDX[12] = 28;
        ALC_6_IDX[13] = 29;
        ALC_6_IDX[14] = 30;
        ALC_6_IDX[15] = 31;
        ALC_6_IDX[16] = 32;
        ALC_6_IDX[17] = 33;
        // DUP lists for the 6-channel model: 5.1 (0) and stereo (12), or stereo alone.
        ALC_6_DUP_AUTO_IDX[0] = 0;
        ALC_6_DUP_AUTO_IDX[1] = 12;
        ALC_6_DUP_AUTO_IDX_V2[0] = 12;
        ALC_6_DUP_UP_IDX[0] = 12;
        ALC_6_DUP_UP_IDX_V2[0] = 0;
        ALC_6_DUP_UP_IDX_V2[0] = 12;
        // "2", "1" and "1+1", the layouts with at most two channels; with DUP only "2" remains.
        ALC_2_IDX[0] = 12;
        ALC_2_IDX[1] = 28;
        ALC_2_IDX[2] = 29;
        ALC_2_DUP_UP_IDX[0] = 12;
        // One row per configuration, one column per CHANNELS_KEY entry; an empty string is passed
        // on as the name, clearing that selection's label.
        CHANNEL_LABELS_8 = new String[][]{
            {"LEFT", "RIGHT", "CENTER", "LFE", "LEFTs", "RIGHTs", "", ""},
            {"LEFT", "RIGHT", "CENTER", "LFE", "LEFTs", "RIGHTs", "LEFT", "RIGHT"},
            {"LEFT", "RIGHT", "CENTER", "LFE", "LEFTs", "RIGHTs", "CENTER", ""},
            {"LEFT", "RIGHT", "CENTER", "LFE", "LEFTs", "RIGHTs", "CENTER", "CENTER"},
            {"LEFT", "RIGHT", "CENTER", "SUB", "", "", "", ""},
            {"LEFT", "RIGHT", "CENTER", "SUB", "", "", "LEFT", "RIGHT"},
            {"LEFT", "RIGHT", "CENTER", "SUB", "", "", "CENTER", ""},
            {"LEFT", "RIGHT", "CENTER", "SUB", "", "", "CENTER", "CENTER"},
            {"LEFT", "CENTER", "RIGHT", "", "", "", "", ""},
            {"LEFT", "CENTER", "RIGHT", "", "", "", "LEFT", "RIGHT"},
            {"LEFT", "CENTER", "RIGHT", "", "", "", "CENTER", ""},
            {"LEFT", "CENTER", "RIGHT", "", "", "", "CENTER", "CENTER"},
            {"LEFT", "RIGHT", "", "", "", "", "", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "", "", "", ""},
            {"LEFT", "RIGHT", "CENTER", "", "", "", "", ""},
            {"LEFT", "RIGHT", "CENTER", "CENTER", "", "", "", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", "", "", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", "CENTER", "", ""},
            {"LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", "", "", ""},
            {"LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", "CENTER", "", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT"},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", "CENTER"},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", ""},
            {"LEFT", "RIGHT", "LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", "CENTER"},
            {"LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", ""},
            {"LEFT", "RIGHT", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER"},
            {"CENTER", "", "", "", "", "", "", ""},
            {"CENTER", "CENTER", "", "", "", "", "", ""},
            {"CENTER", "CENTER", "CENTER", "", "", "", "", ""},
            {"CENTER", "CENTER", "CENTER", "CENTER", "", "", "", ""},
            {"CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "", "", ""},
            {"CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "", ""},
            {"CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", ""},
            {"CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER", "CENTER"}};
    }



  /**
   * Read by enableDisableChannels, so it takes effect at the next channel refresh.
   */
  public void setUseS_atCH5(boolean b)
  {
    this.useS_atCH5 = b;
  }
  /**
   * Read when choosing program lists and in checkUpMixConfig; a change shows only after
   * refreshJAInfo runs again.
   */
  public void setVersion(int v) {
    this.version = v;
  }
  /**
   * initInfo sizes the upmix choice list from this flag, so it must be set before initInfo runs.
   */
  public void setOnePathUsed(boolean b) {
    this.onePathUsed = b;
  }
  /**
   * Builds the selection keys for this slot, binds command names to setters and creates the slider
   * helpers with this object as their listener.
   */
  public DSP700_JAClass(GenericParamClassOwner owner, int moduleSlot)
  {
    super(owner);
    this.moduleSlot = moduleSlot;

    // Indexes follow the L, R, C, LFE, Ls, Rs, L2, R2 order that CHANNEL_ACTIVE_DUP and
    // CHANNEL_LABELS_8 use.
    this.CHANNELS_KEY = new String[8];
    this.CHANNELS_KEY[0] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect_INFO");
    this.CHANNELS_KEY[2] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect_INFO");
    this.CHANNELS_KEY[4] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect_INFO");

    this.CHANNELS_KEY[1] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect_INFO");
    this.CHANNELS_KEY[3] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect_INFO");
    this.CHANNELS_KEY[5] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect_INFO");

    this.CHANNELS_KEY[6] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select_INFO");

    this.CHANNELS_KEY[7] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select_INFO");

    try
    {
      // Every setter below takes (String, Object), and each method name passed as a string must
      // match a method of this class exactly.
      Class[] params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };

      // Any exception while registering is caught once below, so registrations after the failing
      // one are skipped.
      registerHandler2(this.serviceCommands, "dDUPCWidth", "setDUP_CWidth", params);

      registerHandler2(this.serviceCommands, "dDUPSurrDepth", "setSurrDepth", params);

      registerHandler2(this.serviceCommands, "dDUPLFELevel", "setLFELevel", params);

      registerHandler2(this.serviceCommands, "dDUPLSelect", "setLSelect", params);
      registerHandler2(this.serviceCommands, "dDUPCSelect", "setCSelect", params);
      registerHandler2(this.serviceCommands, "dDUPLsSelect", "setLsSelect", params);
      registerHandler2(this.serviceCommands, "dDUPRSelect", "setRSelect", params);
      registerHandler2(this.serviceCommands, "dDUPLFESelect", "setLFESelect", params);
      registerHandler2(this.serviceCommands, "dDUPRsSelect", "setRsSelect", params);

      registerHandler2(this.serviceCommands, "dDUPUpMixHardEnable", "setDUP_Hard_Upmix", params);

      registerHandler2(this.serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix", params);

      registerHandler2(this.serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled", params);

      registerHandler2(this.serviceCommands, "dDUPReversionMode", "setDUP_ReversionMode", params);

      registerHandler2(this.serviceCommands, "dDUPUpPassSpeed", "setDUP701_UP_PASS_SPEED", params);

      registerHandler2(this.serviceCommands, "dDUPPassUpSpeed", "setDUP701_PASS_UP_SPEED", params);

      registerHandler2(this.serviceCommands, "dDUPThresh", "setDUP701_THRESH", params);

      registerHandler2(this.serviceCommands, "dDUPDmixType", "setDUP701_DMIX_TYPE", params);

      registerHandler2(this.serviceCommands, "dDUPL2Select", "setL2Select", params);
      registerHandler2(this.serviceCommands, "dDUPR2Select", "setR2Select", params);

      // Per-program names get the program number as suffix, e.g. i = 3 binds to
      // "setDSP700_JA_INPUT_GAIN_3".
      for (int i = 0; i < 8; i++)
      {
        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[i], "setDSP700_JA_INPUT_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[i], "setDSP700_JA_TARGET_LOUDNESS_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i], "setDSP700_JA_ZERO_GAIN_ZONE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[i], "setDSP700_JA_ZERO_GAIN_ZONE_B_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[i], "setDSP700_JA_FREEZE_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[i], "setDSP700_JA_SILENT_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_MAX_GAIN[i], "setDSP700_JA_MAX_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[i], "setDSP700_JA_RELEASE_TIME_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_BYPASS[i], "setDSP700_JA_DSP700_JA_BYPASS_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[i], "setDSP700_JA_TRANS_MAX_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[i], "setDSP700_JA_TRANS_RESPONSE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[i], "setDSP700_JA_TRANS_RESPONSE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[i], "setDSP700_JA_LIMITER_PROC_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[i], "setDSP700_JA_LIMITER_PEAK_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[i], "setJA_PRESET_LOAD_SAVE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[i], "setDSP700_JA_PRESET_LOAD_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_PRESET_SAVE[i], "setDSP700_JA_PRESET_SAVE_" + i, params);
      }

      registerHandler2(this.serviceCommands, "dDSP700JaMonitor", "setDSP700_JA_MONITOR", params);

      registerHandler2(this.serviceCommands, "dDSP700JaProgConfig", "setDSP700_JA_PROGRAM_CONFIG", params);

      registerHandler2(this.serviceCommands, "dDSP700JaLinkMode", "setDSP700_JA_LINK_MODE", params);

      registerHandler2(this.serviceCommands, "aJAAgcITUFilterEnabledPGM1", "setDSP700_JA_AGC_ITU_FILER_ENABLED", params);
    }
    catch (Exception ex)
    {
      log.error("cinit", ex);
    }
    // The first two arguments match the ranges used when these values are decoded (0..100 for DUP
    // levels, 0..90 for the threshold).
    this.dupC_Width = new GenericControlParameterClass(0, 100, 5);
    this.dupC_Width.setListener(this);

    this.dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
    this.dupSurrDepth.setListener(this);

    this.dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
    this.dupC_LFELevel.setListener(this);

    this.dup2_THRESH = new GenericControlParameterClass(0, 90, 5);
    this.dup2_THRESH.setListener(this);

    // -1 marks "not yet received" so the first decoded value always differs and is reported.
    Arrays.fill(this.jaTargetLoudness, -1);

    Arrays.fill(this.jaReleaseTime, -1);
    Arrays.fill(this.jaBypass, -1);
    Arrays.fill(this.jaTransResponse, -1);
    Arrays.fill(this.jaLimiterProc, -1);
    Arrays.fill(this.currentPreset, -1);
    // Presets start at 0, a valid choice, rather than at -1.
    Arrays.fill(this.loadSavePreset, 0);

    for (int i = 0; i < 8; i++)
    {
      // Ranges per program mirror the clamps in process_JA_Pgm, e.g. input gain 0..40 and
      // zero-gain zones 0..12.
      this.jaInputGain[i] = new GenericControlParameterClass(0, 40, 3);
      this.jaInputGain[i].setListener(this);

      this.jaZeroGainZoneAbove[i] = new GenericControlParameterClass(0, 12, 2);

      this.jaZeroGainZoneAbove[i].setListener(this);

      this.jaZeroGainZoneBelow[i] = new GenericControlParameterClass(0, 12, 2);

      this.jaZeroGainZoneBelow[i].setListener(this);

      this.jaFreezeLevel[i] = new GenericControlParameterClass(0, 70, 5);
      this.jaFreezeLevel[i].setListener(this);

      this.jaSilentLevel[i] = new GenericControlParameterClass(0, 70, 5);
      this.jaSilentLevel[i].setListener(this);

      this.jaMaxGain[i] = new GenericControlParameterClass(0, 20, 3);
      this.jaMaxGain[i].setListener(this);

      this.jaTransMaxGain[i] = new GenericControlParameterClass(0, 15, 2);
      this.jaTransMaxGain[i].setListener(this);

      this.jaLimiterPeakLevel[i] = new GenericControlParameterClass(0, 20, 2);
      this.jaLimiterPeakLevel[i].setListener(this);
    }
  }
  /**
   * True only for models 12, 14 and 16.
   */
  protected boolean isDupSupported()
  {
    return (this.model == 12) || (this.model == 14) || (this.model == 16);
  }
  /**
   * The map argument is not read; isDup is cached here and read later by refreshJAInfo.
   */
  public void setModuleType(int v, Map programMap)
  {
    this.model = v;

    this.isDup = isDupSupported();
  }


    /**
     * Fills the map with the panel descriptors for this slot; slider descriptors for center width
     * and LFE level are reused from the owner's current parameters when present so only their
     * nominal is reset.
     */
    public void initInfo(Map x) {
        //DUP configure
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Left Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Right Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPRSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Center Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPCSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLFESelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Ls Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLsSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Rs Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPRsSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Upmix Mode";
        // Two paths need separate "Follow Metadata Path1/Path2" entries, so the list grows from
        // four to five and its indexes match dupUpMixEnabledValue.
        MTChoice[] choices = new MTChoice[onePathUsed ? 4 : 5];
        choices[0] = new MTChoice("Pass", "PASS", true);
        choices[1] = new MTChoice("Upmix", "UP", true);
        choices[2] = new MTChoice("AutoMAX-II", "AUTO", true);
        if (onePathUsed) {
            choices[3] = new MTChoice("Follow Metadata", "FOL", true);
        } else {
            choices[3] = new MTChoice("Follow Metadata Path1", "FOL1", true);
            choices[4] = new MTChoice("Follow Metadata Path2", "FOL2", true);
        }
        chInfo.choices = choices;
        x.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        double nominal;
        // Reuses the existing descriptor and sets nominal to 33, matching the default given when a
        // new slider is built.
        MTParameter param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPCWidth_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            nominal = 33;
            slider.nominal = nominal;
        } else {
            MTSliderInfo slInfo = new MTSliderInfo("Center Width", 0d, 100d, 1d, 10, 33d, "%");
            param = new MTParameter(slInfo, 21, true, 2);
        }
        x.put(MODULES[moduleSlot] + "dDUPCWidth_INFO", param);

        param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPLFELevel_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            nominal = 12;
            slider.nominal = nominal;
        } else {
            MTSliderInfo slInfo = new MTSliderInfo("LFE Channel Level", 0d, 100d, 1d, 10, 12d, "%");
            param = new MTParameter(slInfo, 21, true, 2);
        }
        x.put(MODULES[moduleSlot] + "dDUPLFELevel_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = "L Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPL2Select_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "R Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPR2Select_INFO", new MTParameter(chInfo, 22, true, 2));

        //Disable Upmix Hardware
        chInfo = new MTChoiceInfo();
        chInfo.name = "Disable Upmix Hardware";
        chInfo.choices = OFF_ON_CHOICES;
        x.put(MODULES[moduleSlot] + "dDUPUpMixHardEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        //JA Choice
        chInfo = new MTChoiceInfo();
        chInfo.name = "Program(s)";
        chInfo.choices = new MTChoice[1];
        chInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        // Placeholder with a single OFF entry; refreshJAInfo replaces the choices once
        // usedProgramsIndex is known.
        x.put(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        //Target Loudness
        chInfo = new MTChoiceInfo();
        chInfo.name = "Operating Level";
        chInfo.choices = TARGET_LOUDNESS_DBFS;
        // One descriptor instance is shared by all eight programs, so changing its choices for
        // program 0 changes them for every program.
        param = new MTParameter(chInfo, 22, true, 2);
        for (int i=0; i<8; i++) {
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[i], param);
        }

        //Loudness
        double minDouble;
        double maxDouble;
        for (int i=0; i<8; i++) {
            //Freeze
            minDouble = -70;
            maxDouble = 0d;
            // The 0 dB maximum is later narrowed by process_JA_Pgm to the level derived from the
            // target loudness.
            MTSliderInfo slInfo = new MTSliderInfo("Freeze Level", minDouble, maxDouble, 1d, 4, -50d, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[i], param);

            //Silence
            slInfo = new MTSliderInfo("Silent Level", minDouble, maxDouble, 1d, 4, minDouble, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[i], param);

            //Peak Limiter
            minDouble = -25;
            maxDouble = 0d;
            slInfo = new MTSliderInfo("Max Peak Level", minDouble, maxDouble, 1d, 4, -6d, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[i], param);
        }

        //Link Mode
        choices = new MTChoice[8];
        for (int i = 0; i < 8; i++) {
            choices[i] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2 + i], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2 + i], true);
        }
        chInfo = new MTChoiceInfo();
        chInfo.name = "Link Mode";
        chInfo.choices = choices;
        param = new MTParameter(chInfo, 22, true, 2);
        x.put(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO", param);

        // Reversion Mode
        choices = new MTChoice[4];
        choices[0] = new MTChoice("Pass", "PASS",true);
        choices[1] = new MTChoice("Upmix", "MIX",true);
        choices[2] = new MTChoice("Last Valid", "LAST",true);
        choices[3] = new MTChoice("AutoMAX", "ATMX",true);
        chInfo = new MTChoiceInfo();
        chInfo.name = "Reversion";
        chInfo.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode_INFO", new MTParameter(chInfo, 22, true, 2));

        // Surround Depth
        MTSliderInfo slInfo = new MTSliderInfo("Surround Depth", 0d, 100d, 1d, 10, 100d, "%");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth_INFO", new MTParameter(slInfo, 21, true, 2));

        // LFE
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE";
        chInfo.choices = onOffChoice;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        // 5.1/2.0 Detection Threshold
        slInfo = new MTSliderInfo("5.1/2.0 Detection Threshold", -90d, 0d, 1d, 5, -75.0d,"dBFS");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh_INFO", new MTParameter(slInfo, 21, true, 2));

        // AutoMAX - Upmix to Pass Speed
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Upmix to Pass";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Instant", null, true);
        chInf.choices[1] = new MTChoice("Very Quick", null, true);
        chInf.choices[2] = new MTChoice("Quick", null, true);
        chInf.choices[3] = new MTChoice("Medium", null, true);
        chInf.choices[4] = new MTChoice("Slow", null, true);
        chInf.choices[5] = new MTChoice("Very Slow", null, true);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed_INFO", new MTParameter(chInf, 22, true, 2));

        // AutoMAX - Pass to Upmix Speed
        chInf = new MTChoiceInfo();
        chInf.name = "Pass to Upmix";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Instant", null, true);
        chInf.choices[1] = new MTChoice("Very Quick", null, true);
        chInf.choices[2] = new MTChoice("Quick", null, true);
        chInf.choices[3] = new MTChoice("Medium", null, true);
        chInf.choices[4] = new MTChoice("Slow", null, true);
        chInf.choices[5] = new MTChoice("Very Slow", null, true);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed_INFO", new MTParameter(chInf, 22, true, 2));
    }
    /**
     * Dispatches on the message type; types 0 to 4 update state, 5 carries loudness readings.
     * Returns true when the message was handled, false for an unchanged type-0 state or any other
     * type.
     */
    public boolean processMessage(int msgType, byte[] m, Map exMap) {
        if (msgType == 0) {
            // Type 0: only byte 1, the processing state clamped to 0..2, is read, and the result
            // is reported only when it changes.
            int tmp = checkRange(m[1],0,2);
            if (dupUpMixCurrentProc != tmp) {
                dupUpMixCurrentProc = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCurrentProc",
                    new MTParameter(new Integer(tmp), 1, true, 1));
                updateDUP701_Dependencies(exMap);
                return true;
            }
        } else if (msgType == 1) {
            return processMessage_Config(m, exMap);
        } else if (msgType == 2) {
            return processMessage_JAConfig(m, exMap);
        } else if (msgType == 3) {
            // Type 3: byte 1 is the program and byte 2 the preset code.
            int pgm = checkRange(m[1],0,7);
            int tmp = 0;
            // preset codes 11..14 map to indexes 6..9
            if ((int)m[2] == 11) {
                tmp = 6;
            } else if ((int)m[2] == 12) {
                tmp = 7;
            } else if ((int)m[2] == 13) {
                tmp = 8;
            } else if ((int)m[2] == 14) {
                tmp = 9;
            } else {
                // Codes other than 11..14 are clamped to 0..5; e.g. 7 becomes 5.
                tmp = checkRange(m[2],0,5);
            }
            if (currentPreset[pgm] != tmp) {
                currentPreset[pgm] = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[pgm],
                    ServiceConstants.IntegerParams[tmp]);
            }
            return true;
        } else if (msgType == 4) {
            // Type 4 holds all eight programs at once; it is reported handled whatever its length.
            processMessage_JAConfigALL(m, exMap);
            return true;
        } else if (msgType == 5) {
            // Type 5 is kept so it can be re-applied when program bindings change; the method
            // still returns false.
            instantLoudnessMsgJA = m;
            rcp200_processInstantLoudnessUpdateJA(instantLoudnessMsgJA, exMap);
        }
        return false;
    }
    /**
     * Path is 0 or 1; the status is recomputed only when the presence of that path changes.
     */
    public void setMetadataSource(int path, int presence, Map map) {
        if (metadataSource[path] != presence) {
            metadataSource[path] = presence;
            processMetadataStatus(map);
        }
    }
    /**
     * With one path, path 0 decides; with two, only the follow modes 3 and 4 pick path 0 or 1, and
     * every other case reports 0. Unknown (-1) is shown as 0, and only changes are reported.
     */
    protected void processMetadataStatus(Map map) {
        int tmp = 0;
        if (isDupSupported()) {
            if (onePathUsed) {
                tmp = metadataSource[0];
            } else {
                if ((dupUpMixEnabledValue == 3) || (dupUpMixEnabledValue == 4)) {
                    int path = (dupUpMixEnabledValue == 3) ? 0 : 1;
                    tmp = metadataSource[path];
                }
            }
        }
        if (tmp == -1) {
            tmp = 0;
        }
        if (metadataPres != tmp) {
            metadataPres = tmp;
            map.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aJAMetadataPres", ServiceConstants.IntegerParams[tmp]);
        }
    }
    /**
     * Program-numbered entry points registered in the constructor; each forwards with its fixed
     * program index.
     */
    public void setJA_PRESET_LOAD_SAVE_0(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(0, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_1(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(1, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_2(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(2, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_3(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(3, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_4(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(4, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_5(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(5, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_6(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(6, type, val);
    }
    public void setJA_PRESET_LOAD_SAVE_7(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(7, type, val);
    }
    /**
     * Only stores and echoes the chosen preset number (0..8); no card command is sent until load
     * or save is requested.
     */
    protected void setJA_PRESET_LOAD_SAVE(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), loadSavePreset[idx], 0, 8);
        if (v == Integer.MAX_VALUE)
            return;
        loadSavePreset[idx] = v;
        Map map = new HashMap();
        map.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[idx],
            ServiceConstants.IntegerParams[v]);
        owner.notifyParameters(map);
    }
    public void setDSP700_JA_PRESET_SAVE_0(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(0, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_1(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(1, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_2(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(2, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_3(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(3, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_4(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(4, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_5(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(5, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_6(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(6, type, val);
    }
    public void setDSP700_JA_PRESET_SAVE_7(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(7, type, val);
    }
    /**
     * Sends command 6961 with code 0x31, the slot, the program and the stored preset number; the
     * incoming arguments are not read.
     */
    protected void setDSP700_JA_PRESET_SAVE(int idx, String type, Object val) {
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x1B;
        msg[1] = (byte) 0x31;
        msg[2] = (byte) moduleSlot;
        msg[3] = (byte) idx;
        msg[4] = (byte) loadSavePreset[idx];
        owner.setCardCommand(this, 6961, msg,
            XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[idx], false);
    }
    public void setDSP700_JA_PRESET_LOAD_0(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(0, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_1(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(1, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_2(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(2, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_3(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(3, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_4(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(4, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_5(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(5, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_6(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(6, type, val);
    }
    public void setDSP700_JA_PRESET_LOAD_7(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(7, type, val);
    }
    /**
     * Sends command 6960 with code 0x30; preset numbers 0..4 go out unchanged.
     */
    protected void setDSP700_JA_PRESET_LOAD(int idx, String type, Object val) {
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x1B;
        msg[1] = (byte) 0x30;
        msg[2] = (byte) moduleSlot;
        msg[3] = (byte) idx;
        // indexes above 4 are sent as codes 252..255
        if (loadSavePreset[idx] <= 4) {
            msg[4] = (byte) loadSavePreset[idx];
        } else {
            // For example a stored preset 6 is sent as 253, and 8 as 255.
            msg[4] = (byte) (loadSavePreset[idx] == 5 ? 252 : loadSavePreset[idx] == 6 ? 253 : loadSavePreset[idx] == 7 ? 254 : 255);
        }
        owner.setCardCommand(this, 6960, msg,
            XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[idx], false);
    }
    /**
     * Waits until both the processing state and the upmix mode are known; then recomputes the
     * flags of every control that depends on them.
     */
    protected void updateDUP701_Dependencies(Map exMap) {
        if ( (dupUpMixCurrentProc == -1) || (dupUpMixEnabledValue == -1))
            return;
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable_INFO", dupUpMixCurrentProc > 1, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth_INFO", dupUpMixCurrentProc > 1, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth_INFO", dupUpMixCurrentProc > 1, null);
        processLfeLevelEnable(exMap);
        refreshReversionModeInfo(exMap);
        refreshAutomax2Info(exMap);
    }
    /**
     * AutoMAX controls are flagged on for AutoMAX-II, or for follow mode 3 with reversion set to
     * AutoMAX; follow path 2 (mode 4) never turns them on.
     */
    protected void refreshAutomax2Info(Map exMap) {
        // AutoMAX Dependencies
        boolean automaxEn = false;
        if (dupUpMixEnabledValue == 2) { // AutoMAX-II
            automaxEn = true;
        } else if (dupUpMixEnabledValue == 3) { // Follow Mode
            if (dupReversionMode == 3) { // AutoMAX
                automaxEn = true;
            }
        }
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed_INFO", automaxEn, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed_INFO", automaxEn, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh_INFO", automaxEn, null);
    }


	/**
	 * Decodes a DUP configuration message, caches it for later edits and reports changed fields;
	 * longer messages add the AutoMAX fields (16 bytes or more) and the second inputs (18 bytes or
	 * more). Always returns true.
	 */
	protected boolean processMessage_Config(byte[] msg,java.util.Map exMap) {
		dupBytes=msg;

		// Flag byte layout: bit 0 hardware enable, bits 1-2 upmix mode, bit 3 LFE enable, bits 4-5
		// reversion mode.
		int val = checkRange((msg[1]>>1)&0x03,0,3);
		// Inverted so a clear bit 0 gives 1, shown as ON in "Disable Upmix Hardware".
		int enable = (msg[1]&0x01)==0?1:0;
		boolean refreshInfo=false;

		if (dupUpMixHardDisableValue!=enable) {
			dupUpMixHardDisableValue=enable;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpMixHardEnable",ServiceConstants.IntegerParams[enable]);
			refreshInfo=true;
		}

		// override the ups mode if needed
		if (val==3) {
			// check for corresponding one path mode
			if (onePathUsed) {
				// A single path keeps mode 3; with two paths byte 11 selects path 1 (0) or path 2
				// (any other value).
				val=3;
			} else if (msg.length>11) {
				val=(msg[11]==0)?3:4;
			}
		}

		// A mode change must refresh control flags, metadata status and the program lists, because
		// the lists depend on whether upmix is chosen.
		if (dupUpMixEnabledValue!=val) {
			dupUpMixEnabledValue=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpMixEnable",ServiceConstants.IntegerParams[val]);
			updateDUP701_Dependencies(exMap);
			processMetadataStatus(exMap);
			refreshInfo=true;
		}
		// Program lists and the DUP active state depend on both the hardware enable and the mode,
		// so either change triggers the refresh.
		if (refreshInfo) {
			refreshJAInfo(exMap);
		}
		// The LFE level control depends on this bit and on the processing state.
		val=(msg[1]>>3)&0x01;
		if (dupLFEEnabledValue!=val) {
			dupLFEEnabledValue=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFEEnable",ServiceConstants.IntegerParams[val]);
			processLfeLevelEnable(exMap);
		}
		// do the up-mixing parameters
		val=dupC_Width.getParameterValue(checkRange(msg[2],0,100));
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPCWidth",new MTParameter(new Integer(val),1,true,1));
		val=dupSurrDepth.getParameterValue(checkRange(msg[3],0,100));
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPSurrDepth",new MTParameter(new Integer(val),1,true,1));
		val=dupC_LFELevel.getParameterValue(checkRange(msg[4],0,100));
		if (val!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFELevel",new MTParameter(new Integer(val),1,true,1));

		// Selections are clamped to 0..31 to stay inside channelChoices.
		val = checkRange(msg[5],0,31);
		if (dupL_Select!=val) {
			dupL_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[6],0,31);
		if (dupR_Select!=val) {
			dupR_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPRSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[7],0,31);
		if (dupC_Select!=val) {
			dupC_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPCSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[8],0,31);
		if (dupLFE_Select!=val) {
			dupLFE_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLFESelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[9],0,31);
		if (dupLs_Select!=val) {
			dupLs_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPLsSelect",ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[10],0,31);
		if (dupRs_Select!=val) {
			dupRs_Select=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPRsSelect",ServiceConstants.IntegerParams[val]);
		}
		// Bits 4 and 5; a change affects the AutoMAX flags while following metadata.
		val=(msg[1]>>4)&0x03;
		if (dupReversionMode!=val) {
			dupReversionMode=val;
			exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPReversionMode",ServiceConstants.IntegerParams[val]);
			refreshAutomax2Info(exMap);
		}

		// Bytes 11 to 15 exist only in the longer message form.
		if (msg.length>=16) {
			val=(msg[11]&0x01);
			if (dupMetadataSource!=val) {
				dupMetadataSource=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPMetadataSource",ServiceConstants.IntegerParams[val]);
			}
			// Wire speeds decode back to their choice index; e.g. 0x63 (99) gives 4.
			int value=msg[12]&0xFF;
			switch (value) {
				case 0x09:
					val=1;
					break;
				case 0x18:
					val=2;
					break;
				case 0x31:
					val=3;
					break;
				case 0x63:
					val=4;
					break;
				case 0xC7:
					val=5;
					break;
				default:
					val=0;
					break;
			}
			if (dup2_UP_PASS_SPEED!=val) {
				dup2_UP_PASS_SPEED=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPUpPassSpeed",ServiceConstants.IntegerParams[val]);
			}

			value=msg[13]&0xFF;
			switch (value) {
				case 0x09:
					val=1;
					break;
				case 0x18:
					val=2;
					break;
				case 0x31:
					val=3;
					break;
				case 0x63:
					val=4;
					break;
				case 0xC7:
					val=5;
					break;
				default:
					val=0;
					break;
			}
			if (dup2_PASS_UP_SPEED!=val) {
				dup2_PASS_UP_SPEED=val;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPPassUpSpeed",ServiceConstants.IntegerParams[val]);
			}

			// threshold is shown as 90 minus the parameter value
			value=dup2_THRESH.getParameterValue(msg[14]);
			// For example a raw 15 is reported as 75.
			if (value!=Integer.MAX_VALUE) exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPThresh",new MTParameter(new Integer(90-value),1,true,2));

			value=msg[15]&0x01;
			if (dup2_DMIX_TYPE!=value) {
				dup2_DMIX_TYPE=value;
				exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPDmixType",ServiceConstants.IntegerParams[value]);
			}

			// The second-input selections only exist in messages of 18 bytes or more.
			if (msg.length>=18) {
				val = checkRange(msg[16],0,31);
				if (dupL2_Select!=val) {
					dupL2_Select=val;
					exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPL2Select",ServiceConstants.IntegerParams[val]);
				}
				val = checkRange(msg[17],0,31);
				if (dupR2_Select!=val) {
					dupR2_Select=val;
					exMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+"dDUPR2Select",ServiceConstants.IntegerParams[val]);
				}
			}

		}

		return true;
	}
	/**
	 * Accepts only 97-byte messages, one order byte followed by eight 12-byte program blocks;
	 * other lengths are ignored.
	 */
	protected void processMessage_JAConfigALL(final byte[] msg,Map exMap) {

		// message zero is just the order id
		if (msg.length==0x61) {
			for(int i=0;i<8;i++) {
				jaBytes[i]=new byte[14];
				// Program 2's block starts at 2*12+1 = 25 and fills data bytes 2..13 of its copy.
				int idxStart=i*12+1;
				System.arraycopy(msg,idxStart,jaBytes[i],2,12);
				// The two leading bytes rebuild the single-program layout, so process_JA_Pgm and
				// setJAMsg treat both message forms alike.
				jaBytes[i][0]=(byte)moduleSlot;
				jaBytes[i][1]=(byte)i;
				process_JA_Pgm(i,exMap);
			}

		}
	}
	/**
	 * Byte 1 is the program number, clamped to 0..7; the whole message is kept as that program's
	 * cache.
	 */
	protected boolean processMessage_JAConfig(final byte[] msg,Map exMap) {
		int pgm = checkRange(msg[1],0,7);
		jaBytes[pgm]=msg;
		process_JA_Pgm(pgm,exMap);
		return true;
	}
	/**
	 * Decodes one program's cached bytes into its parameters; program 0 also carries monitor, ITU
	 * filter, link mode and the program configuration, so only it refreshes those.
	 */
	protected void process_JA_Pgm(int pgm,Map exMap) {
		// input gain
		int val = checkRange(jaBytes[pgm][2],0,40);
		// Input gain is byte 2, clamped to 0..40.
		val = jaInputGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));
		boolean refreshLoudnessDependents=false;

		boolean refreshPC=false;

		// Monitor and ITU filter share program 0's release byte.
		if (pgm==0) {
			// monitoring function
			val = (jaBytes[pgm][8]>>5)&0x01;
			if (jaMonitor!=val) {
				jaMonitor = val;
				exMap.put(MODULES[moduleSlot]+"dDSP700JaMonitor",new MTParameter(new Integer(val),1,true,1));
				rcp200_processInstantLoudnessEnableJA(exMap);
			}
			// ItuFilter !
			val = (jaBytes[pgm][8]>>6)&0x01;
			// Bit 6; a change swaps the loudness units and the allowed link modes, so several
			// dependants are refreshed.
			if (ituFilter!=val) {
				ituFilter=val;
				refreshLoudnessDependents=true;

				exMap.put(MODULES[moduleSlot]+"aJAAgcITUFilterEnabledPGM1",new MTParameter(new Integer(val),1,true,1));

				// adjust the Target Loudness List
				MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[0]);
				// The shared descriptor is put once per program key so every program sees the new
				// units.
				if (param!=null) {
					MTChoiceInfo info = (MTChoiceInfo)param.getValue();
					info.choices=(ituFilter==0)?TARGET_LOUDNESS_DBFS:TARGET_LOUDNESS_LKFS;
					info.name=(ituFilter==0)?"Operating Level":"Target Loudness";
					for(int i=0;i<8;i++) {
						exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[i],param);
					}
				}
				// A link-mode list still in the other mode's size (eight with ITU on, two with ITU
				// off) forces a program-configuration refresh.
				param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+"dDSP700JaLinkMode_INFO");
				if (param!=null) {
					MTChoiceInfo info = (MTChoiceInfo)param.getValue();
					if (ituFilter==1 && info.choices.length==8) {
						refreshPC=true;
					} else if (ituFilter==0 && info.choices.length==2) {
						refreshPC=true;
					}

				}
				// The link-mode image depends on the ITU flag as well as the mode.
				rcp200_updateLinkModeImage(hardProgConfig,linkMode,ituFilter,exMap);

			}

		}


		// Byte 3 minus 10 is the choice index; e.g. byte 24 gives index 14, "-24".
		val = checkRange(jaBytes[pgm][3]-10,0,22);
		if (jaTargetLoudness[pgm]!=val) {
			jaTargetLoudness[pgm] = val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[pgm],new MTParameter(new Integer(val),1,true,1));
			refreshLoudnessDependents=true;
		}

		// Freeze, silent and limiter limits follow the target; with index 14, mxSil is -24, or -18
		// with the ITU filter on.
		if (refreshLoudnessDependents) {
			int mxSil=-jaTargetLoudness[pgm]-10;
			if (isItuFilter()) mxSil+=6;

			// Update freeze silent levels
			MTParameter param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[pgm]);
			MTSliderInfo info = (MTSliderInfo)param.getValue();
			// Freeze and silent sliders may not exceed mxSil, and the limiter slider may not go
			// below it.
			info.max=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[pgm],param);

			param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[pgm]);
			info = (MTSliderInfo)param.getValue();
			info.max=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[pgm],param);

			// update limiter levels
			param = (MTParameter)owner.getParameters().get(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[pgm]);
			info = (MTSliderInfo)param.getValue();
			info.min=mxSil;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[pgm],param);
			// The helper's maximum becomes -mxSil (24 in the example), the same value
			// minLimterPeak takes when decoding, and its current value is reported again.
			jaLimiterPeakLevel[pgm].setMax(-mxSil);
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[pgm],new MTParameter(new Integer(jaLimiterPeakLevel[pgm].getValue()),1,true,1));
		}

		// zero gain zone above and below
		val = checkRange(jaBytes[pgm][4]&0x0F,0,6);
		// Low nibble of byte 4 is the zone above, clamped to 0..6.
		val = jaZeroGainZoneAbove[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[pgm],new MTParameter(new Integer(val),1,true,1));

		// High nibble holds 6 minus the zone below; e.g. byte 0x42 gives above 2 and below 6-4 =
		// 2.
		val = 6-checkRange((jaBytes[pgm][4]>>4)&0x0F,0,6);
		val = jaZeroGainZoneBelow[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[pgm],new MTParameter(new Integer(val),1,true,1));

		// Freeze Level
		val = checkRange(jaBytes[pgm][5],0,70);
		// reverse value for display
		val = 70-val;
		// Byte 5 counts down from 70; e.g. a raw 50 is shown as 20.
		val = jaFreezeLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));

		// Silent Level
		val = checkRange(jaBytes[pgm][6],0,70);
		val = 70-val;
		val = jaSilentLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));

		// max gain
		val = checkRange(jaBytes[pgm][7],0,20);
		// Byte 7, clamped to 0..20.
		val = jaMaxGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_MAX_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));

		// Release Time
		val = checkRange(jaBytes[pgm][8]&0x0F,0,9);
		// Low nibble of byte 8, clamped to 0..9.
		if (jaReleaseTime[pgm]!=val) {
			jaReleaseTime[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[pgm],new MTParameter(new Integer(val),1,true,1));

		}

		// Bypass
		val = (jaBytes[pgm][8]>>4)&0x01;
		// Bit 4 of byte 8.
		if (jaBypass[pgm]!=val) {
			jaBypass[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_BYPASS[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Transient Max Gain
		val = checkRange(jaBytes[pgm][9],0,15);
		// Byte 9, clamped to 0..15.
		val = jaTransMaxGain[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[pgm],new MTParameter(new Integer(val),1,true,1));

		// Transient Response
		val = checkRange(jaBytes[pgm][10]&0x0F,0,2);
		// Low nibble of byte 10, clamped to 0..2.
		if (jaTransResponse[pgm]!=val) {
			jaTransResponse[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Limiter Action
		val = checkRange(jaBytes[pgm][10]>>4,0,4);
		// High nibble of byte 10, clamped to 0..4.
		if (jaLimiterProc[pgm]!=val) {
			jaLimiterProc[pgm]=val;
			exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[pgm],new MTParameter(new Integer(val),1,true,1));
		}

		// Limiter Peak
		int minLimterPeak=-(-jaTargetLoudness[pgm]-10);
		if (isItuFilter()) minLimterPeak-=6;

		// With index 14 and no ITU filter, a byte of 18 gives 24-18 = 6.
		val = checkRange(minLimterPeak-jaBytes[pgm][11],0,minLimterPeak);
		val = jaLimiterPeakLevel[pgm].getParameterValue(val);
		if (val!=Integer.MAX_VALUE) exMap.put(MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[pgm],new MTParameter(new Integer(val),1,true,1));


		// Link Mode
		if (pgm==0) {
			// ITU mode don't allow some link modes
			val = checkRange(jaBytes[pgm][12],0,7);
			// With the ITU filter on, any nonzero mode shows as choice 1, the second of the two
			// ITU link choices.
			if (ituFilter==1) {
				val=(val==0)?0:1;
			}
			// The new mode changes the link-mode image and the active-program list.
			if (linkMode!=val) {
				linkMode=val;
				exMap.put(MODULES[moduleSlot]+"dDSP700JaLinkMode",new MTParameter(new Integer(val),1,true,1));
				refreshPC=true;
				rcp200_updateLinkModeImage(hardProgConfig,linkMode,ituFilter,exMap);
			}
			// Program configuration lives in program 0's byte 13, so it is processed here after
			// link mode is known.
			processProgramConfig(exMap,refreshPC);

		}



	}


    /**
     * Reads the hardware configuration from program 0 and, on change or when forced, rebuilds the
     * link-mode choices, labels, channel flags and program index. The active-program list is
     * rebuilt whenever anything changed or a refresh was forced.
     */
    protected void processProgramConfig(Map exMap, boolean callRefreshCh)
    {
        // Needs usedProgramsIndex from refreshJAInfo and a program 0 message; without either
        // nothing happens.
        if(usedProgramsIndex==null || jaBytes[0]==null || jaBytes[0].length<=0) return;

        // Clamped to 0..35, the ALC_8 range.
        int v = checkRange(jaBytes[0][13], 0, 35);

        // A refresh is forced after ITU or link-mode changes even when the configuration is the
        // same.
        if(hardProgConfig!=v || callRefreshCh)
        {
            MTParameter p = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO");
            MTChoiceInfo info = null;

            if(p!=null)
            {
                info = (MTChoiceInfo)p.getValue();

                // 5.1, 4- and 3-channel layouts keep the link-mode choices.
                if(v<12)
                {
                    // With the ITU filter on only link titles 2 and 6 are offered, i.e. modes 0
                    // and 4, matching how setDSP700_JA_LINK_MODE maps 1 to 4.
                    if(ituFilter==1 && info.choices.length!=2)
                    {
                        info.choices = new MTChoice[2];
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2], true);
                        info.choices[1] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[6], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[6], true);
                    }
                    else if(ituFilter==0 && info.choices.length!=8)
                    {
                        info.choices = new MTChoice[8];
                        for(int i=0; i<8; i++)
                        {
                            info.choices[i] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2+i], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2+i], true);
                        }
                    }
                }
                else if(v>=12)
                {
                    // Stereo-mix layouts (12..27) show one title, mono layouts (28..35) another.
                    info.choices = new MTChoice[1];
                    if(v<=27)
                    {
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[1], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[1], true);
                    }
                    else
                    {
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[0], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[0], true);
                    }
                }

                // The link mode is only editable for the 5.1 configurations 0..3.
                info.isActive = (v <= 3);
                p.setEnabled(info.isActive);
            }

            // The descriptor is put even when it was absent from the owner's parameters.
            exMap.put(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO", p);
            hardProgConfig = v;
            // Forces the active-program rebuild below since the configuration was just reapplied.
            callRefreshCh = true;
            exMap.put(MODULES[moduleSlot] + "dDSP700JaHardProgConfig", ServiceConstants.IntegerParams[v]);
            // For example configuration 4 relabels the LFE selection as "SUB".
            checkRcp200ChannnelLabelsInfo(hardProgConfig, exMap);
            rcp200_updateLinkModeImage(hardProgConfig, linkMode, ituFilter, exMap);

            int c = -1;
            // Finds the choice position of the hardware value; if the current list does not
            // contain it, programConfig and the channel flags stay as they were.
            for(int i=0; i<usedProgramsIndex.length; i++)
            {
                if(usedProgramsIndex[i]==v)
                {
                    c = i;
                    break;
                }
            }

            if(c!=-1)
            {
                programConfig = c;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaProgConfig", new MTParameter(new Integer(programConfig), 1, true, 1));
                enableDisableChannels(exMap);
                checkUpMixConfig(exMap);
            }
        }

        // Recomputed after any change to configuration, ITU mode or link mode.
        if(callRefreshCh)
        {
            processActivePrograms(exMap);
        }
    }
    /**
     * Builds the list of active programs and, for 5.1 configurations, their labels, then updates
     * RCP200 bindings; the parameter value holds the program array, optionally followed by the
     * label array.
     */
    protected void processActivePrograms(Map exMap)
    {
        // Every input must be known, since each indexes a table below.
        if(ituFilter==-1||hardProgConfig==-1||linkMode==-1||dupActive==-1) return;

        // Update Active Programs
        ArrayList l = new ArrayList();

        int[] programs = null;
        // Only the 5.1 configurations use link modes to choose programs.
        if(hardProgConfig<=3)
        {
            int idx = 0;
            // Without ITU the row equals the link mode; with ITU, mode 0 uses row 0 and mode 1
            // uses row 4.
            if(ituFilter==0)
            {
                if(linkMode==0)
                {
                    idx=0;
                }
                else if(linkMode==1)
                {
                    idx=1;
                }
                else if(linkMode==2)
                {
                    idx=2;
                }
                else if(linkMode==3)
                {
                    idx=3;
                }
                else if(linkMode==4)
                {
                    idx=4;
                }
                else if(linkMode==5)
                {
                    idx=5;
                }
                else if(linkMode==6)
                {
                    idx=6;
                }
                else if(linkMode==7)
                {
                    idx=7;
                }
            }
            else
            {
                if(linkMode==0)
                {
                    idx=0;
                }
                else if(linkMode==1)
                {
                    idx=4;
                }
            }

            String[] labels = null;

            // Configuration 0 uses the row as is; 1 and 2 append program 6 ("PGM2"); 3 appends 6
            // and 7 ("PGM2", "PGM3").
            if(hardProgConfig==0)
            {
                programs = PROG_MAP2[dupActive][idx];
                labels = PROG_MAP2_Label[dupActive][idx];
            }
            else if(hardProgConfig==1||hardProgConfig==2)
            {
                // For example dupActive 1, row 0 and configuration 1 give {0, 3, 8, 6}.
                programs = new int[PROG_MAP2[dupActive][idx].length+1];
                System.arraycopy(PROG_MAP2[dupActive][idx], 0, programs, 0, PROG_MAP2[dupActive][idx].length);
                programs[programs.length-1]=6;
                labels = new String[programs.length];
                System.arraycopy(PROG_MAP2_Label[dupActive][idx], 0, labels, 0, PROG_MAP2[dupActive][idx].length);
                labels[programs.length-1]="PGM2";
            }
            else
            {
                // With dupActive 1, row 0 and configuration 3 the list becomes {0, 3, 8, 6, 7}
                // labelled PGM1, PGM1-LFE, PGM1-Upmix, PGM2, PGM3.
                programs = new int[PROG_MAP2[dupActive][idx].length+2];
                System.arraycopy(PROG_MAP2[dupActive][idx], 0, programs, 0, PROG_MAP2[dupActive][idx].length);
                programs[programs.length-2]=6;
                programs[programs.length-1]=7;
                labels = new String[programs.length];
                System.arraycopy(PROG_MAP2_Label[dupActive][idx], 0, labels, 0, PROG_MAP2[dupActive][idx].length);
                labels[programs.length-2]="PGM2";
                labels[programs.length-1]="PGM3";
            }

            l.add(programs);
            l.add(labels);
        }

        // Other configurations list their programs from PROG_MAP without labels.
        if(programs==null)
        {
            programs = PROG_MAP[dupActive][hardProgConfig];
            l.add(programs);
        }

        // RCP200 bindings are refreshed before the list is put.
        checkRCP200Programs(exMap);
        exMap.put(MODULES[moduleSlot] + "dDSP700JaActiveProg", new MTParameter(l, 1, true, 1));
    }
    /**
     * Gain edits go through the slider helper, which reports back through setParameterValue.
     */
    public void setDSP700_JA_INPUT_GAIN_0(String type, Object val)
    {
        jaInputGain[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_1(String type, Object val)
    {
        jaInputGain[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_2(String type, Object val)
    {
        jaInputGain[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_3(String type, Object val)
    {
        jaInputGain[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_4(String type, Object val)
    {
        jaInputGain[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_5(String type, Object val)
    {
        jaInputGain[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_6(String type, Object val)
    {
        jaInputGain[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_INPUT_GAIN_7(String type, Object val)
    {
        jaInputGain[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_0(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(0, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_1(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(1, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_2(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(2, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_3(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(3, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_4(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(4, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_5(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(5, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_6(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(6, type, val);
    }
    public void setDSP700_JA_TARGET_LOUDNESS_7(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(7, type, val);
    }
    /**
     * Chooses the new index (0..22) from the current one, then sends it as index+10 in position 5,
     * i.e. data byte 3.
     */
    public void setDSP700_JA_TARGET_LOUDNESS(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), jaTargetLoudness[idx], 0, 22);

        if(v==Integer.MAX_VALUE)
            return;

        // For example choice 14 is sent as 24.
        setJAMsg(idx, 5, v+10, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[idx]);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_0(String type, Object val)
    {
        jaZeroGainZoneAbove[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_1(String type, Object val)
    {
        jaZeroGainZoneAbove[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_2(String type, Object val)
    {
        jaZeroGainZoneAbove[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_3(String type, Object val)
    {
        jaZeroGainZoneAbove[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_4(String type, Object val)
    {
        jaZeroGainZoneAbove[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_5(String type, Object val)
    {
        jaZeroGainZoneAbove[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_6(String type, Object val)
    {
        jaZeroGainZoneAbove[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_7(String type, Object val)
    {
        jaZeroGainZoneAbove[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_0(String type, Object val)
    {
        jaZeroGainZoneBelow[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_1(String type, Object val)
    {
        jaZeroGainZoneBelow[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_2(String type, Object val)
    {
        jaZeroGainZoneBelow[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_3(String type, Object val)
    {
        jaZeroGainZoneBelow[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_4(String type, Object val)
    {
        jaZeroGainZoneBelow[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_5(String type, Object val)
    {
        jaZeroGainZoneBelow[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_6(String type, Object val)
    {
        jaZeroGainZoneBelow[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_ZERO_GAIN_ZONE_B_7(String type, Object val)
    {
        jaZeroGainZoneBelow[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_0(String type, Object val)
    {
        jaFreezeLevel[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_1(String type, Object val)
    {
        jaFreezeLevel[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_2(String type, Object val)
    {
        jaFreezeLevel[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_3(String type, Object val)
    {
        jaFreezeLevel[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_4(String type, Object val)
    {
        jaFreezeLevel[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_5(String type, Object val)
    {
        jaFreezeLevel[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_6(String type, Object val)
    {
        jaFreezeLevel[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_FREEZE_LEVEL_7(String type, Object val)
    {
        jaFreezeLevel[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_0(String type, Object val)
    {
        jaSilentLevel[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_1(String type, Object val)
    {
        jaSilentLevel[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_2(String type, Object val)
    {
        jaSilentLevel[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_3(String type, Object val)
    {
        jaSilentLevel[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_4(String type, Object val)
    {
        jaSilentLevel[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_5(String type, Object val)
    {
        jaSilentLevel[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_6(String type, Object val)
    {
        jaSilentLevel[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_SILENT_LEVEL_7(String type, Object val)
    {
        jaSilentLevel[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_0(String type, Object val)
    {
        jaMaxGain[0].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_1(String type, Object val)
    {
        jaMaxGain[1].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_2(String type, Object val)
    {
        jaMaxGain[2].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_3(String type, Object val)
    {
        jaMaxGain[3].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_4(String type, Object val)
    {
        jaMaxGain[4].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_5(String type, Object val)
    {
        jaMaxGain[5].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_6(String type, Object val)
    {
        jaMaxGain[6].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_MAX_GAIN_7(String type, Object val)
    {
        jaMaxGain[7].setParameterValue(type, (Integer)val);
    }
    public void setDSP700_JA_RELEASE_TIME_0(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(0, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_1(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(1, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_2(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(2, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_3(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(3, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_4(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(4, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_5(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(5, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_6(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(6, type, val);
    }
    public void setDSP700_JA_RELEASE_TIME_7(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(7, type, val);
    }
    /**
     * Release time shares position 10 with bypass and, for program 0, monitor and ITU flags, so
     * those bits come from the cached values.
     */
    public void setDSP700_JA_RELEASE_TIME(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), jaReleaseTime[idx], 0, 9);

        if(v==Integer.MAX_VALUE)
            return;

        // byte 10: release time in the low bits, bypass at bit 4; program 0 also carries monitor (bit 5) and ITU filter (bit 6)
        v |= (jaBypass[idx]<<4);
        // For example release 3 with bypass 1 on program 0 with monitor 1 and ITU 0 gives 3 | 16 |
        // 32 = 51.
        if(idx==0)
        {
            v |= (jaMonitor<<5);
            v |= (ituFilter<<6);
        }

        setJAMsg(idx, 10, v, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[idx]);
    }
    /**
     * The ITU flag is only carried in program 0's release byte, so the other fields are rebuilt
     * from cache around it.
     */
    public void setDSP700_JA_AGC_ITU_FILER_ENABLED(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ituFilter, 0, 1);

        if(v==Integer.MAX_VALUE)
            return;

        // For example release 2, bypass 0, monitor 1 and ITU 1 give 2 | 32 | 64 = 98.
        v = jaReleaseTime[0] | (jaBypass[0]<<4) | (jaMonitor<<5) | (v<<6);

        setJAMsg(0, 10, v, MODULES[moduleSlot] + "aJAAgcITUFilterEnabledPGM1");
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_0(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(0, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_1(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(1, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_2(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(2, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_3(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(3, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_4(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(4, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_5(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(5, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_6(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(6, type, val);
    }
    public void setDSP700_JA_DSP700_JA_BYPASS_7(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(7, type, val);
    }
    /**
     * Bypass is bit 4 of the same byte as release time; the byte is rebuilt from the cached
     * release and, for program 0, monitor and ITU bits.
     */
    public void setDSP700_JA_DSP700_JA_BYPASS(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaBypass[idx], 0, 1);

        if(v==Integer.MAX_VALUE)
            return;

        // Bypass 1 with release time 5 gives 5 | 16 = 21.
        v = jaReleaseTime[idx] | (v<<4);
        if(idx==0)
        {
            v |= (jaMonitor<<5);
            v |= (ituFilter<<6);
        }

        setJAMsg(idx, 10, v, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[idx]);
    }


  /**
   * Monitor is bit 5 of program 0's release byte; the rest of that byte comes from cache.
   */
  public void setDSP700_JA_MONITOR(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),jaMonitor,0,1);
    if (v == Integer.MAX_VALUE) return;
    // Release 4, bypass 0, monitor 1, ITU 1 gives 4 | 32 | 64 = 100.
    v = jaReleaseTime[0] | (jaBypass[0] << 4) | (v << 5) | (ituFilter << 6);
    setJAMsg(0,10,v,MODULES[moduleSlot]+ "dDSP700JaMonitor");
  }
  /**
   * Transient gain edits go through the slider helper and return via setParameterValue.
   */
  public void setDSP700_JA_TRANS_MAX_GAIN_0(String action, Object val) {
    jaTransMaxGain[0].setParameterValue(action, (Integer) val);
  }
  public void setDSP700_JA_TRANS_MAX_GAIN_1(String action, Object val) {
      jaTransMaxGain[1].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_2(String action, Object val) {
      jaTransMaxGain[2].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_3(String action, Object val) {
      jaTransMaxGain[3].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_4(String action, Object val) {
      jaTransMaxGain[4].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_5(String action, Object val) {
      jaTransMaxGain[5].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_6(String action, Object val) {
      jaTransMaxGain[6].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_MAX_GAIN_7(String action, Object val) {
      jaTransMaxGain[7].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_TRANS_RESPONSE_0(String type, Object val) {
      setDSP700_JA_TRANS_RESPONSE(0, type, val);
  }
  public void setDSP700_JA_TRANS_RESPONSE_1(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(1, type, val);
}
  public void setDSP700_JA_TRANS_RESPONSE_2(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(2, type, val);
  }
  public void setDSP700_JA_TRANS_RESPONSE_3(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(3, type, val);
}
  public void setDSP700_JA_TRANS_RESPONSE_4(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(4, type, val);
  }
  public void setDSP700_JA_TRANS_RESPONSE_5(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(5, type, val);
  }
  public void setDSP700_JA_TRANS_RESPONSE_6(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(6, type, val);
  }
  public void setDSP700_JA_TRANS_RESPONSE_7(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(7, type, val);
  }
  /**
   * Response sits in the low nibble of position 12 (data byte 10), with the limiter action kept in
   * the high nibble.
   */
  public void setDSP700_JA_TRANS_RESPONSE(int pgm,String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaTransResponse[pgm],0,2);
    if (v == Integer.MAX_VALUE) return;
    // Response 2 with limiter action 3 gives 2 | 48 = 50.
    v |= (jaLimiterProc[pgm] << 4);
    setJAMsg(pgm,12,v,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[pgm]);
  }
  public void setDSP700_JA_LIMITER_PROC_0(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(0, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_1(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(1, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_2(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(2, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_3(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(3, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_4(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(4, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_5(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(5, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_6(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(6, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_7(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(7, type, val);
  }
  /**
   * Limiter action is the high nibble of the same byte; the cached response fills the low nibble.
   */
  public void setDSP700_JA_LIMITER_PROC(int pgm, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaLimiterProc[pgm],0,4);
    if (v == Integer.MAX_VALUE) return;
    v = jaTransResponse[pgm] | (v << 4);
    setJAMsg(pgm,12,v,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[pgm]);
  }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_0(String action, Object val) {
    jaLimiterPeakLevel[0].setParameterValue(action, (Integer) val);
  }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_1(String action, Object val) {
      jaLimiterPeakLevel[1].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_2(String action, Object val) {
      jaLimiterPeakLevel[2].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_3(String action, Object val) {
      jaLimiterPeakLevel[3].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_4(String action, Object val) {
      jaLimiterPeakLevel[4].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_5(String action, Object val) {
      jaLimiterPeakLevel[5].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_6(String action, Object val) {
      jaLimiterPeakLevel[6].setParameterValue(action, (Integer) val);
    }
  public void setDSP700_JA_LIMITER_PEAK_LEVEL_7(String action, Object val) {
      jaLimiterPeakLevel[7].setParameterValue(action, (Integer) val);
    }
  /**
   * Maps a choice position to its hardware configuration via usedProgramsIndex and sends it in
   * program 0's byte 13; needs usedProgramsIndex set by refreshJAInfo.
   */
  public void setDSP700_JA_PROGRAM_CONFIG(String type, Object val) {
    if (usedProgramsIndex.length == 0) return;
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                 this.programConfig,0,usedProgramsIndex.length - 1);
    if (v == Integer.MAX_VALUE) return;
    // For example on the 6-channel model without DUP, choice 3 becomes configuration 12 ("2").
    v = usedProgramsIndex[v];
    setJAMsg(0,15,v,MODULES[moduleSlot]+"dDSP700JaProgConfig");
  }
  /**
   * Range 0..7 applies before the ITU mapping; the value goes into program 0's link-mode byte.
   */
  public void setDSP700_JA_LINK_MODE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                 this.linkMode,0,7);
    if (v == Integer.MAX_VALUE) return;
    // With ITU on, choice 1 is sent as mode 4, the only other mode offered then.
    if (ituFilter == 1) {
      v = v==0?0:4;
    }
    setJAMsg(0,14,v,MODULES[moduleSlot]+"dDSP700JaMonitor");
  }
  /**
   * Listener callback from the slider helpers; the source object decides which byte is patched,
   * and only the first match in the loop is sent.
   */
  public void setParameterValue(GenericControlParameterClass source, int val) {

    //TODO: not checking for validity before sending. 
    
    if (source == this.dupC_Width) {
      setDupMessage(4,val  ,MODULES[moduleSlot]+ "dDUPCWidth");
    }
    else if (source == this.dupSurrDepth) {
      setDupMessage(5,val  ,MODULES[moduleSlot]+ "dDUPSurrDepth");
    }
    else if (source == this.dupC_LFELevel) {
      setDupMessage(6,val,MODULES[moduleSlot]+ "dDUPLFELevel");
    }
    else if (source == this.dup2_THRESH) {
      // The threshold byte holds 90 minus the shown value, the inverse of the decoding in
      // processMessage_Config.
      setDupMessage(16,90 - val,MODULES[moduleSlot]+ "dDUPThresh");
    }

  else {
    // Checks each program's helpers in turn until the source is found.
    for (int i = 0; i < 8; i++) {
      //INPUT_GAIN,
      if (source == jaInputGain[i]) {
        setJAMsg(i,4,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[i]);
        break;
      }  //ZERO_GAIN_ZONE (2),
      else if (source == jaZeroGainZoneAbove[i]) {
        // Keeps the cached zone below in the high nibble as 6 minus its value; above 3 with below
        // 2 gives 3 | (4 << 4) = 67.
        setJAMsg(i,6,val | (6-jaZeroGainZoneBelow[i].getValue() << 4),MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i]);
        break;
      } else if (source == jaZeroGainZoneBelow[i]) {
        setJAMsg(i,6,jaZeroGainZoneAbove[i].getValue() | ((6-val) << 4),MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i]);
        break;
      } else if (source == jaFreezeLevel[i]) {
        // Freeze and silent levels go out reversed from 70, e.g. a shown 20 is sent as 50.
        setJAMsg(i,7,70-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[i]);
        break;
      } else if (source == jaSilentLevel[i]) {
        setJAMsg(i,8,70-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[i]);
        break;
      } else if (source == jaMaxGain[i]) {
        setJAMsg(i,9,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_MAX_GAIN[i]);
        break;
      } else if  (source == jaTransMaxGain[i]) {
        setJAMsg(i,11,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[i]);
        break;
      } else if (source == jaLimiterPeakLevel[i]) {
        // the limiter peak level is sent relative to the target loudness
        int minLimterPeak = -(-jaTargetLoudness[i]-10);
        if (isItuFilter()) {minLimterPeak -= 6;}
        // With target index 14 and no ITU filter, a shown 6 is sent as 24-6 = 18.
        setJAMsg(i,13,minLimterPeak-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[i]);
        break;
      }
    }
  }




}
  /**
   * True only when the cached ITU flag is exactly 1, so an unknown (-1) flag counts as off.
   */
  protected boolean isItuFilter() {
    return ituFilter == 1;
  }
  /**
   * Sends nothing until that program's message has been received; the cache itself is not changed,
   * so it only follows the card's next report.
   */
  protected void setJAMsg(int pgm, int idxByte, int val, String paramname) {
    if (this.jaBytes[pgm] != null) {
      // The two header bytes shift every data byte by two; callers pass positions already shifted.
      byte[] msg = new byte[jaBytes[pgm].length + 2];
      msg[0] = 0x1b;
      msg[1] = (byte) 0x28;
      System.arraycopy(jaBytes[pgm], 0, msg, 2, jaBytes[pgm].length);
      // The value is truncated to a byte, so callers pack bit fields before calling.
      msg[idxByte] = (byte) val;
      owner.setCardCommand(this,6952, msg, paramname, false);
    }
  }
  /**
   * Copies the cached DUP configuration, patches one byte and sends command 5650; dupBytes must
   * already hold a received message.
   */
  protected  void setDupMessage(int idx, int val, String paramname) {
    byte[] msg = new byte[dupBytes.length + 2];
    msg[0] = 0x16;
    msg[1] = 0x12;
    System.arraycopy(dupBytes, 0, msg, 2, dupBytes.length);
    msg[idx] = (byte) val;
     owner.setCardCommand(this,5650, msg, paramname, false);
  }
  /**
   * Keeps the low nibble of the flag byte and replaces bits 4 and 5; reversion 3 with flags 0x0B
   * gives 0x3B.
   */
  public void setDUP_ReversionMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupReversionMode,0,3);
    if (v == Integer.MAX_VALUE) return;
    v = (dupBytes[1] & 0xf) | (v << 4);
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPReversionMode");
  }
  /**
   * The new LFE bit is inserted at bit 3 of the flag byte before sending.
   */
  public void setDUP_LFEEnabled(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLFEEnabledValue,0,1);
    if (v == Integer.MAX_VALUE) return;
    // The top two bits of the current byte are cleared before bit 3 is set from v.
    v = DensiteByteParser.insertBitInByte( (byte) (dupBytes[1] & 0x3f), v,
                                3);
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPLFEEnable");
  }
  /**
   * Selections go straight to their position: L 7, R 8, C 9, LFE 10, Ls 11, Rs 12.
   */
  public void setCSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupC_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(9,v  ,MODULES[moduleSlot]+ "dDUPCSelect");
  }
  public void setLFESelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLFE_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(10,v  ,MODULES[moduleSlot]+ "dDUPLFESelect");
  }
  // Sets the upmix hard disable value.
  public void setDUP_Hard_Upmix(String type, Object nVal) {
    // The chosen value (0 OFF, 1 ON) is inverted into bit 0, so ON sends a clear bit.
    nVal = (Integer) nVal;
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(),
                                 this.dupUpMixHardDisableValue,0,1);
    if (v == Integer.MAX_VALUE) return;
    v = v==0?1 : 0; //reverse sense.

    // pack enable bit, upmix mode, LFE enable and reversion mode into one byte
    int mode = (dupUpMixEnabledValue == 4) ? 3 : dupUpMixEnabledValue;
    // The flag byte is rebuilt from cache; follow path 2 (4) is sent as mode 3 because the path
    // lives in byte 11. Example: ON with mode 2, LFE 1, reversion 0 gives 0 | 4 | 8 | 0 = 12.
    v = (v | (mode << 1) | (dupLFEEnabledValue << 3) | (dupReversionMode << 4));
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPUpMixEnable");
  }
  /**
   * Sends a new upmix mode; the range is 0..3 with one path and 0..4 with two.
   */
  public void setDUP_Upmix(String type, Object nVal) {
    nVal = (Integer) nVal;
    // Shifts the incoming index up by one before range checking.
    if(dsp700Mode) {
      nVal = ((Integer)nVal).intValue()+1;
    }
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(),
                                 this.dupUpMixEnabledValue,0,(onePathUsed?3:4));
    if(v == Integer.MAX_VALUE) return;
    // Follow modes go out as mode 3 with the path written into the cached byte 11, which becomes
    // position 13 of the sent message.
    if (v == 3 || v == 4)  {
      dupBytes[11] = (byte)(v == 3?0:1);
      v = 3;
    }
    // Bit 0 is always set here, so choosing a mode also clears the hardware disable; e.g. mode 4
    // with LFE 1 and reversion 2 gives 1 | 6 | 8 | 32 = 47.
    v = (1 | (v << 1) | (dupLFEEnabledValue << 3) | (dupReversionMode << 4));
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPUpMixEnable");
  }
  /**
   * Left selection goes to position 7, the received byte 5.
   */
  public void setLSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupL_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(7,v  ,MODULES[moduleSlot]+ "dDUPLSelect");
  }
  public void setRSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupR_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(8,v  ,MODULES[moduleSlot]+ "dDUPRSelect");
  }
  public void setLsSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLs_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(11,v  ,MODULES[moduleSlot]+ "dDUPLsSelect");
  }
  public void setRsSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupRs_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(12,v  ,MODULES[moduleSlot]+ "dDUPRsSelect");
  }
  /**
   * Level edits go through the slider helpers and return via setParameterValue, which sends them.
   */
  public void setDUP_CWidth(String action,Object val) {
    dupC_Width.setParameterValue(action, (Integer) val);
  }
  public void setSurrDepth(String action,Object val) {
    dupSurrDepth.setParameterValue(action, (Integer) val);
  }
  public void setLFELevel(String action,Object val) {
    dupC_LFELevel.setParameterValue(action, (Integer) val);
  }
  //////////////////////////////////
  //  DUP701 methods              //
  //////////////////////////////////

  public void setDUP701_UP_PASS_SPEED(String type, Object val) {
    // The choice index is translated through DUP_SPEEDS; e.g. choice 5 sends 199 in position 14.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
        this.dup2_UP_PASS_SPEED,0,5);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(14,DUP_SPEEDS[v],MODULES[moduleSlot]+ "dDUPUpPassSpeed");
  }
  public void setDUP701_PASS_UP_SPEED(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dup2_PASS_UP_SPEED,0,5);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(15,DUP_SPEEDS[v]  ,MODULES[moduleSlot]+ "dDUPPassUpSpeed");
  }
  /**
   * Downmix type goes to position 17, the received byte 15.
   */
  public void setDUP701_DMIX_TYPE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dup2_DMIX_TYPE,0,1);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(17,v  ,MODULES[moduleSlot]+ "dDUPDmixType");
  }
  /**
   * Threshold edits are converted to 90 minus the value in setParameterValue.
   */
  public void setDUP701_THRESH(String action,Object val) {
    dup2_THRESH.setParameterValue(action, (Integer) val);
  }
  /**
   * Second-input selections go to positions 18 and 19, received bytes 16 and 17.
   */
  public void setL2Select(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupL2_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(18,v  ,MODULES[moduleSlot]+ "dDUPL2Select");
  }
  public void setR2Select(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupR2_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(19,v  ,MODULES[moduleSlot]+ "dDUPR2Select");
  }


    /**
     * Detaches this object from every slider helper and drops the owner, so the helpers' callbacks
     * no longer reach it; the object is not meant for use afterwards.
     */
    public void cleanUp() {
        owner = null;
        dupC_Width.setListener(null);
        dupC_Width = null;
        dupSurrDepth.setListener(null);
        dupSurrDepth = null;
        dupC_LFELevel.setListener(null);
        dupC_LFELevel = null;
        dup2_THRESH.setListener(null);
        dup2_THRESH = null;
        for (int i=0;i<8;i++){
            jaInputGain[i].setListener(null);
            jaZeroGainZoneAbove[i].setListener(null);
            jaZeroGainZoneBelow[i].setListener(null);
            jaFreezeLevel[i].setListener(null);
            jaSilentLevel[i].setListener(null);


            jaMaxGain[i].setListener(null);
            jaTransMaxGain[i].setListener(null);
            jaLimiterPeakLevel[i].setListener(null);
        }
    }
    /**
     * LFE level gets a true flag only when the processing state is above 1 and LFE is enabled.
     */
    protected void processLfeLevelEnable(Map exMap){
        owner.changeParameterI(exMap,
                MODULES[moduleSlot] + "dDUPLFELevel_INFO",
                dupUpMixCurrentProc>1 && dupLFEEnabledValue==1, null);
    }
    /**
     * Only stores the value; nothing else in the shown code reads dsp700Model.
     */
    public void setDSP700Model(int model){
        this.dsp700Model=model;
    }
    /**
     * Reversion is flagged on only while following metadata (mode 3 or 4), with DUP active and a
     * model other than 12.
     */
    protected void refreshReversionModeInfo(Map exMap) {
        owner.changeParameterI(exMap,
                XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode_INFO",
                dupUpMixEnabledValue>=3 && dupActive==1 && model != 12
                , null);
    }
    /**
     * Recomputes whether DUP is active, picks the configuration list for the model, DUP state and
     * version, rebuilds the configuration choices when needed and then reprocesses the program
     * configuration.
     */
    protected void refreshJAInfo(Map map){
        owner.changeParameterI(map,MODULES[moduleSlot] + "dDUPUpMixHardEnable_INFO",
                isDup, 
                null);
        // DUP counts as active only when supported and the hardware disable value is 0.
        int dupActive_tmp = isDup && dupUpMixHardDisableValue==0 ? 1 : 0 ;
        boolean refreshPC = false;
        if (dupActive != dupActive_tmp) {
            dupActive=dupActive_tmp;
            map.put(MODULES[moduleSlot] + "dDUPUpMixGlobalEnable",
                    ServiceConstants.IntegerParams[dupActive]);


            refreshUpMixInfo(map);
            refreshPC = true;
        }
        // With DUP active, upmix mode (1) on version 1 uses the UP lists; other modes, and every
        // mode on version 2, use the AUTO lists.
        if (dupActive==1){
            boolean isUpMix = (dupUpMixEnabledValue == 1);
            if (model ==16){
                if (isUpMix){
                    if (version==1){
                        usedProgramsIndex = ALC_8_DUP_UP_IDX;
                    } else {
                        usedProgramsIndex = ALC_8_DUP_AUTO_IDX;
                    }
                } else {
                    usedProgramsIndex = ALC_8_DUP_AUTO_IDX;
                }
            } else if (model ==14){
                if (isUpMix){
                    if (version==1){
                        usedProgramsIndex = ALC_6_DUP_UP_IDX;
                    } else {
                        usedProgramsIndex = ALC_6_DUP_AUTO_IDX;
                    }
                } else {
                    usedProgramsIndex = ALC_6_DUP_AUTO_IDX;
                }
            } else {
                if (isUpMix){
                    usedProgramsIndex = ALC_2_DUP_UP_IDX;
                } else {
                    usedProgramsIndex = ALC_2_DUP_AUTO_IDX;
                }
            }
        } else {
            // Without DUP, models 15 and 16 get all 36 configurations, 13 and 14 the six-channel
            // list, and the rest the two-channel list.
            if (model ==16 || model ==15){ 
                usedProgramsIndex = ALC_8_IDX;
            } else if (model ==14|| model ==13){
              usedProgramsIndex = ALC_6_IDX;
            } else {
               usedProgramsIndex = ALC_2_IDX;
            }
        }
        // Labels come from ALC_8; e.g. the list {0, 12} shows "5.1" and "2".
        MTParameter p = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO");
        if (p!=null){
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            if (info!=null){
                // Rebuilt when the size differs or on the first call; lists of equal size but
                // other content keep the old labels.
                if (info.choices.length != usedProgramsIndex.length || !usedProgramsIndexInitialized){
                    usedProgramsIndexInitialized  = true;
                    info.choices =new MTChoice[usedProgramsIndex.length];
                    for (int i=0;i<usedProgramsIndex.length;i++){
                        info.choices[i] = new MTChoice(ALC_8[usedProgramsIndex[i]],null,true);
                    }
                    map.put(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO",p);
                    refreshPC = true;
                }
            }
        }
        // A new list or DUP state forces processProgramConfig to re-match the hardware
        // configuration against it.
        if (refreshPC){
            processProgramConfig(map,true);
        }
    }
    /**
     * On version 2 with DUP active, AutoMAX and follow choices (index 2 onward) are switched off
     * for configurations that are not 5.1.
     */
    protected void checkUpMixConfig(Map exMap){
        if (version==2 && dupActive==1){
            MTParameter param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO");
            if (param!=null){

                MTChoiceInfo info = (MTChoiceInfo) param.getValue();
                if (info!=null){
                    if (model ==16){
                        // On model 16 choice positions 0..3 are the 5.1 layouts, so position 4 and
                        // above turns the choices off; e.g. position 5 ("2+1") deactivates them.
                        if (programConfig>=4 && info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=false;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        } else if (programConfig<4 && !info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=true;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        }
                    } else if  (model ==14){
                        // On model 14 only position 0 (5.1) keeps the AutoMAX and follow choices.
                        if (programConfig>=1 && info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=false;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        } else if (programConfig<1 && !info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=true;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        }
                    }
                }
            }
        }
    }
    /**
     * Upmix mode is flagged on only with DUP active and a model other than 12; reversion flags are
     * refreshed too since they share those conditions.
     */
    protected void refreshUpMixInfo(Map map){
        boolean en =dupActive==1 && model != 12;
        owner.changeParameterI(map,
                MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",
                en,null);

        refreshReversionModeInfo(map);
    }
    /**
     * Sets the flag of each of the eight input-selection keys for the current configuration.
     */
    protected void enableDisableChannels(Map exMap){
        // DUP-active and 5.1/4/3-channel layouts use the fixed channel lists; other layouts enable
        // the first channels by count.
        if (dupActive==1 || hardProgConfig<12){
            for(int i=0;i<CHANNELS_KEY.length;i++){
                owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);  
            }

            // For example configuration 6 ("4+1") enables L, R, C, LFE and L2.
            int[] list= CHANNEL_ACTIVE_DUP[hardProgConfig];
            if (useS_atCH5 && hardProgConfig>=4 && hardProgConfig<=7){ // 5.1 with S at Ch5
                // The table row is copied before changing it so the shared static table stays
                // intact.
                int[] copyL=new int[list.length];
                System.arraycopy( list,0,copyL,0,list.length); // make a copy of the list
                copyL[3]=4; // Assign the channel 5 to channel 4
                for( int i=0;i<copyL.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[copyL[i]],true, null);
                }
            } else {
                for( int i=0;i<list.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[list[i]],true, null);
                }
            }
        } else {
            // Until a configuration list exists, every selection key is flagged off.
            if (usedProgramsIndex!=null && usedProgramsIndex.length>0){
                // For example configuration 13 ("2+2") has 4 channels, so L, R, C and LFE keys are
                // on and the rest off.
                int chCountUsed= CHANNEL_COUNT[usedProgramsIndex[programConfig]];
                for (int i=0;i<chCountUsed;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],true, null);
                }
                for (int i=chCountUsed;i<CHANNELS_KEY.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);
                }
            } else {
                for(int i=0;i<CHANNELS_KEY.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);  
                }
            }
        }
    }
    /**
     * Updates RCP200 slot activity and bindings from the non-DUP program map, plus the PGM1 parts
     * for 5.1 layouts; any exception is logged and the rest of the update is skipped.
     */
    private void checkRCP200Programs(Map exMap) {
        try {
            // The non-DUP row is used whatever dupActive is; DUP activity is reported separately
            // in slot 11.
            int[] programs = PROG_MAP[0][hardProgConfig];
            boolean isBindPrgChanged = false;
            boolean isActivePrgChanged = false;
            int isActive = 0;

            // Slots 0..7 are active when a program exists at that position; configuration 21 gives
            // {0, 2, 4, 6}, so slots 0..3 are active.
            for(int i=0; i<8 ; i++){
                isActive = (i<programs.length? 1 : 0);
                if(isActive != rcp200ActivePrg[i]){
                    rcp200ActivePrg[i] = isActive;
                    isActivePrgChanged = true;
                    exMap.put(MODULES[moduleSlot]
                            + XVP1801_0073Interface.DSP700_JA_ACTIVE_PGM[i],
                            ServiceConstants.IntegerParams[isActive]);
                }
            }
            // Slot i is bound to the i-th program; slots beyond the list keep their previous
            // binding.
            for(int i=0; i<programs.length ; i++){
                if(rcp200BindPrg[i] != programs[i]){
                    rcp200BindPrg[i] = programs[i];
                    isBindPrgChanged = true;
                    updateRCP200BindPrograms(i,  programs[i], exMap);
                }
            }

            // Slot 11 mirrors dupActive directly.
            if(rcp200ActivePrg[11] != dupActive){
                rcp200ActivePrg[11] = dupActive;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1Upmax",
                        ServiceConstants.IntegerParams[rcp200ActivePrg[11]]);
            }


            // Only 5.1 layouts 0..3 split PGM1 into C, LFE and LsRs parts; elsewhere all three are
            // reported inactive.
            boolean isDolby51 = hardProgConfig <= 3;
            int idxProgs = 0;
            int isActivePGM1_C = 0;
            int isActivePGM1_LFE = 0;
            int isActivePGM1_LsRs = 0;
            if (isDolby51) {
                // the program map row depends on the ITU filter and the link mode
                if (ituFilter==0)
                {
                    if ((linkMode >= 0) && (linkMode <= 7))
                    {
                        idxProgs = linkMode;
                    }
                } else
                {
                    if (linkMode==0)
                    {
                        idxProgs = 0;
                    }else if (linkMode==1)
                    {
                        idxProgs = 4;
                    }
                }

                // Entries after the first mark the parts; e.g. row 2, {0, 3, 2, 4}, activates C,
                // LFE and LsRs.
                programs = PROG_MAP2[0][idxProgs];
                for (int i=1; i<programs.length; i++) {
                    int progNr = programs[i];
                    if (progNr == 2) isActivePGM1_C = 1;
                    else if (progNr == 3) isActivePGM1_LFE = 1;
                    else if (progNr == 4) isActivePGM1_LsRs = 1;
                }
            }

            // dDSP700JaActivePGM1LFE
            if (rcp200ActivePrg[8] != isActivePGM1_LFE) {
                // Each part flag is reported only when it changes.
                rcp200ActivePrg[8] = isActivePGM1_LFE;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1LFE",
                        ServiceConstants.IntegerParams[isActivePGM1_LFE]);
            }

            // dDSP700JaActivePGM1C
            if (rcp200ActivePrg[9] != isActivePGM1_C) {
                rcp200ActivePrg[9] = isActivePGM1_C;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1C",
                        ServiceConstants.IntegerParams[isActivePGM1_C]);
            }

            // dDSP700JaActivePGM1LsRs
            if (rcp200ActivePrg[10] != isActivePGM1_LsRs) {
                rcp200ActivePrg[10] = isActivePGM1_LsRs;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1LsRs",
                        ServiceConstants.IntegerParams[isActivePGM1_LsRs]);
            }

            // Slots 8, 9 and 10 are always bound to programs 3, 2 and 4; the binding is sent once,
            // when the cache differs.
            if (rcp200BindPrg[8] != 3) {
                rcp200BindPrg[8] = 3;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(8,3, exMap);
            }
            if (rcp200BindPrg[9] != 2) {
                rcp200BindPrg[9] = 2;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(9,2, exMap);
            }
            if (rcp200BindPrg[10] != 4) {
                rcp200BindPrg[10] = 4;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(10,4, exMap);
            }

            // New bindings need the loudness texts re-keyed, and any change re-applies the last
            // loudness message.
            if (isBindPrgChanged) rcp200_processInstantLoudnessEnableJA(exMap);
            if (isBindPrgChanged || isActivePrgChanged) rcp200_processInstantLoudnessUpdateJA(instantLoudnessMsgJA, exMap);
        } catch (Exception e) {
            log.error("checkRCP200Programs-",e);
        }
    }


   /**
    * Enable / Disable Instant Loudness And JA Monitor Components (All Bind Programs).
    * USED ONLY IN RCP MODE !
    * @param destMap Destination Map Where The Parameter Should Be Update.
    */
   void rcp200_processInstantLoudnessEnableJA(Map destMap) {
      // For each bound slot, shows the cached loudness when monitoring is on and "N/A" with zero
      // values when it is off; texts are sent only on change, the numbers every time.
      try {
         String curTextIn = new String("N/A");
         String curTextOut = new String("N/A");
         // Monitoring is on only when the cached flag is exactly 1.
         boolean enableInfo = jaMonitor == 1;

         // Update Loudness Text And Components Enable / Disable.
         for (int i = 0; i < lastLoudnessStrInJa.length; i++) {
            // Keys are looked up through the bound program, so unbound slots (-1) are skipped.
            if (rcp200BindPrg[i] != -1) {
               curTextIn = enableInfo ? lastLoudnessStrInJa[i] : "N/A";
               curTextOut = enableInfo ? lastLoudnessStrOutJa[i] : "N/A";

               // Update Loudness Info Parameter If Necessary.
               if (!lastLoudnessStrInJa[i].equals(curTextIn)) {
                  lastLoudnessStrInJa[i] = curTextIn;
                  destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[rcp200BindPrg[i]], 
                        new MTParameter(curTextIn, 4, enableInfo, 1));
               }
               // Update Loudness Info Parameter If Necessary.
               if (!lastLoudnessStrOutJa[i].equals(curTextOut)) {
                  lastLoudnessStrOutJa[i] = curTextOut;
                  destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[rcp200BindPrg[i]], 
                        new MTParameter(curTextOut, 4, enableInfo, 1));
               }

               // Update Instant Loudness Components Enable / Disable.
               int temp_corr = enableInfo ? lastLoudnessCorrJa[i] : 0;
               // Zeroing the cache when monitoring is off means the next loudness message reports
               // every value again.
               int temp_lim = enableInfo ? lastLoudnessLimiterJa[i] : 0;
               lastLoudnessCorrJa[i] = temp_corr;
               lastLoudnessLimiterJa[i] = temp_lim;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[rcp200BindPrg[i]], 
                     new MTParameter(new Integer(temp_corr), 1, enableInfo, 1));
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[rcp200BindPrg[i]], 
                     new MTParameter(new Integer(temp_lim), 1, enableInfo, 1));
            }
         }
      } catch (Exception ex) {
         log.error("rcp200_processInstantLoudnessEnableJA - ", ex);
      }
   }
   /**
    * Process Instant Loudness Commands.
    * USED ONLY IN RCP MODE !
    * @param data Data Buffer.
    * @param destMap Destination Map Where The Parameter Should Be Update.
    */
   void rcp200_processInstantLoudnessUpdateJA(byte[] data, Map destMap) {
      // Reads four bytes per active program from the second half of the buffer and reports changed
      // values under each program's bound keys; a count that does not match the active slots drops
      // the whole message.
      try {
         String curTextIn = new String("N/A");
         String curTextOut = new String("N/A");
         boolean enableInfo = jaMonitor == 1 ? true : true;

         // Only The Second Half Of The Buffer (After The First Byte) Is Used.
         if ((data == null) || (data.length < 3))
            return;
         // For example a 33-byte message gives len 16, the data is bytes 17..32, and 16/4 = 4
         // programs.
         int len = (data.length - 1) / 2;
         byte[] d = new byte[len];
         System.arraycopy(data, 1 + len, d, 0, len);

         // Here Data In A Buffer Contains Number Of Program Element * 4 Bytes:
         // IN LOUDNESS, OUT LOUDNESS, CORRECTION LOUDNESS, LIMITER MAX
         int numberOfPgm = d.length / 4;
         // Counts every slot flagged 1, including the PGM1 parts and slot 11.
         int activePrograms = 0;
         for (int i = 0; i < rcp200ActivePrg.length; i++) {
            if (rcp200ActivePrg[i] == 1) {
               activePrograms++;
            }
         }
         // Check Consistency.
         if (activePrograms != numberOfPgm) {
            // Stale or mismatched data is ignored rather than applied to the wrong slots.
            return;
         }
         for (int i = 0; i < numberOfPgm; i++) {
            int start = i * 4;
            int in = (int) d[start++];
            int out = (int) d[start++];
            int corr = (int) d[start++];
            int limiter = (int) d[start++];

            // Maps the loudness position to a slot; positions with no slot are skipped.
            int program = getActiveProgram(i);
            if (program >= 0) {
               curTextIn = String.valueOf(in);
               curTextOut = String.valueOf(out);
            } else {
               curTextIn = "N/A";
               curTextOut = "N/A";
            }
            if (program < 0) {
               continue;
            }
            
            // Update Loudness Info Parameter If Necessary.
            if (!lastLoudnessStrInJa[program].equals(curTextIn)) {
               lastLoudnessStrInJa[program] = curTextIn;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[rcp200BindPrg[program]], 
                     new MTParameter(curTextIn, 4, enableInfo, 1));
            }
            // Update Loudness Info Parameter If Necessary.
            if (!lastLoudnessStrOutJa[program].equals(curTextOut)) {
               lastLoudnessStrOutJa[program] = curTextOut;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[rcp200BindPrg[program]], 
                     new MTParameter(curTextOut, 4, enableInfo, 1));
            }
            
            // Update Instant Loudness Components Enable / Disable.
            if (lastLoudnessCorrJa[program] != corr) {
               lastLoudnessCorrJa[program]  = corr;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[rcp200BindPrg[program]], 
                     new MTParameter(new Integer(corr), 1, enableInfo, 1));
            }
            // Numbers are compared with the cache so only changes are sent.
            if (lastLoudnessLimiterJa[program] != limiter) {
               lastLoudnessLimiterJa[program]  = limiter;
               destMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[rcp200BindPrg[program]], 
                     new MTParameter(new Integer(limiter), 1, enableInfo, 1));
            }
         }
         
      } catch (Exception ex) {
         log.error("rcp200_processInstantLoudnessUpdateJA - ", ex);
      }
   }
   /**
    * Set RCP200 Active Programs On DSP700 JA Bind Function.
    * USED ONLY IN RCP MODE !
    */
   private void updateRCP200BindPrograms(int bindIdx, int prgIdx, Map destMap) {
      // For a bind slot, puts one alias per JA setting whose value is the key of the bound
      // program's own parameter, so the panel reaches that program through a fixed bind key.
      try {
         // Set Parameter For Each Bind Parameter.
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_BYPASS_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_BYPASS[prgIdx], 
                     4, true, 1));
         // Each pair maps a bind-slot key to the matching per-program key; e.g. slot 9 bound to
         // program 2 points its target-loudness alias at program 2's key.
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_MAX_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_MAX_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_RELEASE_TIME_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_INPUT_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[prgIdx], 
                     4, true, 1));
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PROC_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[prgIdx], 
                     4, true, 1));

         // Current Preset.
         destMap.put(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[prgIdx], 
                     4, true, 1));
         // Load/Save Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[prgIdx], 
                     4, true, 1));
         
         // Instant Loudness Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_IN[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_OUT[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_CORRECTION[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.INSTANT_LOUDNESS_UPDATE_JA_LIMITER[prgIdx], 
                     4, true, 1));
         
         // Presets Control.
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_LOAD_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[prgIdx], 
                     4, true, 1));
         destMap.put(XVP1801_0073Interface.MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_SAVE_BIND[bindIdx], 
               new MTParameter(MODULES[moduleSlot]+ XVP1801_0073Interface.DSP700_JA_PRESET_SAVE[prgIdx], 
                     4, true, 1));
                  
      } catch (Exception ex) {
         log.error("updateRCP200BindPrograms-", ex);
      }
   }
   /**
    * Get The Program Associated With A Loudness Information.
    * 
    * @param loudnessIdx Loudness Information Index.
    * @return Program Linked To The Loudness Information, -1 If None.
    */
   private int getActiveProgram(int loudnessIdx) {
      // Maps a loudness position to a slot; in 5.1 layouts the parts take priority, otherwise the
      // position is the slot itself.
      int ret = -1;
      boolean is51 = hardProgConfig <= 3;
      
      // There Are Some Priorities Between The Programs And The Channel Configurations.
      if (is51) { 
         // Position 0 is always PGM1 when active.
         if (loudnessIdx == 0) {
            if (rcp200ActivePrg[0] == 1) {
               ret = 0;
            }
         } else if (loudnessIdx == 1) {
            // Position 1 prefers C, then LFE, then LsRs, then program 1; e.g. with only LFE and
            // LsRs active it gives slot 8.
            if (rcp200ActivePrg[9] == 1) {
               ret = 9;
            } else if (rcp200ActivePrg[8] == 1) {
               ret = 8;
            } else if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            }
         } else if (loudnessIdx == 2) {
            if (rcp200ActivePrg[8] == 1) {
               ret = 8;
            } else if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 3) {
            if (rcp200ActivePrg[10] == 1) {
               ret = 10;
            } else if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 4) {
            if (rcp200ActivePrg[1] == 1) {
               ret = 1;
            } else if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         } else if (loudnessIdx == 5) {
            if (rcp200ActivePrg[2] == 1) {
               ret = 2;
            }
         }
      } else {
         // Outside 5.1 layouts no check is made that the slot is active.
         ret = loudnessIdx;
      }
      
      return ret;
   }
   /**
    * Set The Channel Labels Of The Panel GUI For A Program Configuration.
    */
   private void checkRcp200ChannnelLabelsInfo(int progConfig, Map destMap) {
      // Set New Channels Label In The Panel GUI.
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect_INFO", CHANNEL_LABELS_8[progConfig][0], destMap);
      // Columns follow the CHANNELS_KEY order; configuration 13 ("2+2") labels them LEFT, RIGHT,
      // LEFT, RIGHT and clears the other four.
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect_INFO", CHANNEL_LABELS_8[progConfig][1], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect_INFO", CHANNEL_LABELS_8[progConfig][2], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect_INFO", CHANNEL_LABELS_8[progConfig][3], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect_INFO", CHANNEL_LABELS_8[progConfig][4], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect_INFO", CHANNEL_LABELS_8[progConfig][5], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select_INFO", CHANNEL_LABELS_8[progConfig][6], destMap);
      changeParameterInfoName(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select_INFO", CHANNEL_LABELS_8[progConfig][7], destMap);
   }
   /**
    * Change Parameter Info Name (With A ChoiceInfo Structure) Only In THe Panel GUI.
    */
   private void changeParameterInfoName(String key, String newName, Map destMap) {
      // Only descriptors already held by the owner are renamed; missing keys are skipped.
      MTParameter p = (MTParameter) owner.getParameters().get(key);
      if (p != null) {
         MTChoiceInfo info = (MTChoiceInfo) p.getValue();
         // A descriptor is put only when its name actually changes, which keeps the map small.
         if (newName != null && !info.name.equals(newName)) {
            info.name = newName;
            destMap.put(key, p);
         }
      }
   }   
   /**
    * Update Image Associated With The Link Mode Component. 
    */
   protected void rcp200_updateLinkModeImage(int dProgConfig, int lmMode, int lfe, Map destMap) {
      // Callers pass the ITU flag as the third argument; nothing is sent until configuration, mode
      // and flag are known.
      if ((dProgConfig == -1 || lmMode == -1 || lfe == -1))
         return;
      // Set Image Index For Display.
      int imgIdx = -1;
      // Link modes 0..7 become 2..9; mode 1 with the flag set becomes 6, sharing mode 4's image.
      lmMode = lmMode + 2;
      if (lmMode == 3) {
         lmMode = (lfe == 1) ? 6 : 3;
      }
      // Non-5.1 layouts use one image per group: mono 0, stereo mixes 1, 3-channel 2, 4-channel 3.
      if (dProgConfig >= 28) {
         imgIdx = 0;
      } else if (dProgConfig >= 12 && dProgConfig <= 27) {
         imgIdx = 1;
      } else if (dProgConfig >= 8 && dProgConfig <= 11) {
         imgIdx = 2;
      } else if (dProgConfig >= 4 && dProgConfig <= 7) {
         imgIdx = 3;
      } else if (lmMode == 2) {
         // For 5.1 layouts the image follows the link mode, 2..9 giving images 4..11; e.g. mode 3
         // gives 5+2 = 7.
         imgIdx = 4;
      } else if (lmMode == 3) {
         imgIdx = 5;
      } else if (lmMode == 4) {
         imgIdx = 6;
      } else if (lmMode == 5) {
         imgIdx = 7;
      } else if (lmMode == 6) {
         imgIdx = 8;
      } else if (lmMode == 7) {
         imgIdx = 9;
      } else if (lmMode == 8) {
         imgIdx = 10;
      } else if (lmMode == 9) {
         imgIdx = 11;
      }
      // Sent only when a valid image differs from the last one sent.
      if (imgIdx != -1 && imgIdx != linkModeImageIdx) {
         // Set Link Mode Image Index.
         linkModeImageIdx = imgIdx;
         destMap.put(MODULES[moduleSlot]+"dDSP700JaLinkModeImageIdx", ServiceConstants.IntegerParams[linkModeImageIdx]);
      }
   }

}
