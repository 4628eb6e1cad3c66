package com.briberia.icontrol.densite.services.commonparams;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;

import org.apache.log4j.Logger;

/**
 * ALC_8, PROG_MAP, PROG_COUNT, CHANNEL_COUNT and CHANNEL_LABELS_8 all share the same 36
 * configuration positions, so an insert or removal in one must be made in all of them.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener {

    /**
     * Keep the same order as MODULES2 so that index i names the same module in both. MODULES adds
     * a trailing hyphen.
     */
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    public static final String[] MODULES2 = { "dMod1", "dMod2" };
    private final static Logger log = Logger.getLogger(DSP700_JAClass.class);
    public static final int VERSION_BASIC = 1;
    public static final int VERSION_2 = 2;
    /**
     * Index 0 is OFF and index 1 is ON, so a 0/1 value selects its choice directly.
     */
    protected static final MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
    protected static final MTChoice[] TARGET_LOUDNESS_DBFS;
    protected static final MTChoice[] TARGET_LOUDNESS_LKFS;
    public static final String[] CHANNEL_NAMES;
    protected static final int[] CH_TO_HARD;
    protected static final MTChoice[] channelChoices;
    protected static final int ITU_FILER_ENABLED = 1;
    protected static final int ITU_FILER_DISABLED = 0;

    byte[] decMsg;
    int moduleSlot;
    protected int dupUpMixCurrentProc = -1;
    protected byte[] dupBytes;

    protected int dupUpMixEnabledValue = -1;
    protected int dupUpMixHardDisableValue = -1;
    protected int dupLFEEnabledValue = -1;
    protected GenericControlParameterClass dupC_Width;
    protected GenericControlParameterClass dupSurrDepth;
    protected GenericControlParameterClass dupC_LFELevel;
    protected int dupL_Select = -1;
    protected int dupC_Select = -1;
    protected int dupLs_Select = -1;
    protected int dupR_Select = -1;
    protected int dupLFE_Select = -1;
    protected int dupRs_Select = -1;
    protected int dupReversionMode = -1;
    protected int dupMetadataSource = -1;
    protected int dup2_UP_PASS_SPEED = -1;
    protected int dup2_PASS_UP_SPEED = -1;
    protected GenericControlParameterClass dup2_THRESH;
    protected int dup2_DMIX_TYPE = -1;
    protected static final int[] DUP_SPEEDS;
    protected int dsp700Model;
    protected boolean dsp700Mode;
    protected int dupL2_Select = -1;
    protected int dupR2_Select = -1;
    /**
     * Sized 8 so that each index matches a program from PGM1 to PGM8 (0 to 7).
     */
    protected byte[][] jaBytes = new byte[8][];
    protected GenericControlParameterClass[] jaInputGain = new GenericControlParameterClass[8];
    protected int[] jaTargetLoudness = new int[8];
    protected GenericControlParameterClass[] jaZeroGainZoneAbove = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaZeroGainZoneBelow = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaFreezeLevel = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaSilentLevel = new GenericControlParameterClass[8];
    protected GenericControlParameterClass[] jaMaxGain = new GenericControlParameterClass[8];
    protected int[] jaReleaseTime = new int[8];
    protected int[] jaBypass = new int[8];
    protected int jaMonitor = -1;
    protected GenericControlParameterClass[] jaTransMaxGain = new GenericControlParameterClass[8];
    protected int[] jaTransResponse = new int[8];
    protected int[] jaLimiterProc = new int[8];
    protected GenericControlParameterClass[] jaLimiterPeakLevel = new GenericControlParameterClass[8];
    protected int[] currentPreset = new int[8];
    protected int[] loadSavePreset = new int[8];
    protected int programConfig;
    protected int hardProgConfig = -1;
    protected int[] usedProgramsIndex;
    protected boolean usedProgramsIndexInitialized;
    protected int linkMode = -1;
    protected int ituFilter = -1;
    protected int model;
    protected boolean isDup;
    protected int dupActive = -1;
    protected String[] CHANNELS_KEY;
    protected int[] metadataSource = { -1, -1 };
    protected int metadataPres = -1;
    protected boolean onePathUsed;
    /**
     * Starts at VERSION_BASIC.
     */
    protected int version = 1;
    protected boolean useS_atCH5;
    private int linkModeImageIdx = -1;
    private static final int PGM1 = 0;
    private static final int PGM2 = 1;
    private static final int PGM3 = 2;
    private static final int PGM4 = 3;
    private static final int PGM5 = 4;
    private static final int PGM6 = 5;
    private static final int PGM7 = 6;
    private static final int PGM8 = 7;
    private static final int PGM1_LFE = 8;
    private static final int PGM1_C = 9;
    private static final int PGM1_LsRs = 10;
    private static final int PGM1_Upmix = 11;
    /**
     * One slot for each index from PGM1 (0) to PGM1_Upmix (11), and every slot starts at -1.
     */
    private int[] rcp200ActivePrg = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] rcp200BindPrg = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte[] instantLoudnessMsgJA = null;
    String[] lastLoudnessStrInJa = { "", "", "", "", "", "", "", "", "", "", "" };
    String[] lastLoudnessStrOutJa = { "", "", "", "", "", "", "", "", "", "", "" };
    int[] lastLoudnessCorrJa = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] lastLoudnessLimiterJa = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    protected static final String[] ALC_8;
    protected static final int[][][] PROG_MAP2;
    private static final String[][][] PROG_MAP2_Label;
    protected static final int[][][] PROG_MAP;
    protected static final int[] PROG_COUNT;
    protected static final int[] CHANNEL_COUNT;
    protected static final int[][] CHANNEL_ACTIVE_DUP;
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
    private static final String[][] CHANNEL_LABELS_8;

    static
    {
        OFF_ON_CHOICES[0] = new MTChoice("OFF", "OFF", true);
        OFF_ON_CHOICES[1] = new MTChoice("ON", "ON", true);
        TARGET_LOUDNESS_DBFS = new MTChoice[22];
        TARGET_LOUDNESS_LKFS = new MTChoice[22];
        // Index i gives -(i + 10), so index 0 is -10 and index 21 is -31. Keep both arrays the
        // same length so one index picks the same level in either unit.
        for (int i = 0; i < 22; i++)
        {
            TARGET_LOUDNESS_DBFS[i] = new MTChoice((-i - 10) + " " + "dBFS" , null, true);
            TARGET_LOUDNESS_LKFS[i] = new MTChoice((-i - 10) + " " + "LKFS" , null, true);
        }
        CHANNEL_NAMES = new String[]{ "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16", "CH 17", "CH 18", "CH 19", "CH 20", "CH 21", "CH 22", "CH 23", "CH 24", "CH 25", "CH 26", "CH 27", "CH 28", "CH 29", "CH 30", "CH 31", "CH 32" };
        CH_TO_HARD = new int[]{ 0, 1, 2, 4, 6 };
        channelChoices = new MTChoice[32];
        // The bound must equal CHANNEL_NAMES.length (32), or the name lookup throws.
        for (int i = 0; i < 32; i++)
        {
            channelChoices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
        }
        DUP_SPEEDS = new int[]{ 0, 9, 24, 49, 99, 199 };
        ALC_8 = new String[]{ "5.1", "5.1+2", "5.1+1", "5.1+1+1", "4", "4+2", "4+1", "4+1+1", "3", "3+2", "3+1", "3+1+1", "2", "2+2", "2+1", "2+1+1", "2+2+2", "2+2+1", "2+2+1+1", "2+1+1+1", "2+1+1+1+1", "2+2+2+2", "2+2+2+1", "2+2+2+1+1", "2+2+1+1+1", "2+2+1+1+1+1", "2+1+1+1+1+1", "2+1+1+1+1+1+1", "1", "1+1", "1+1+1", "1+1+1+1", "1+1+1+1+1", "1+1+1+1+1+1", "1+1+1+1+1+1+1", "1+1+1+1+1+1+1+1" };
        // Indexed first by 0 or 1, then by one of 8 layouts. PROG_MAP2_Label has the same shape
        // and names each value: 0 is PGM1, 3 is PGM1-LFE, 2 is PGM1-C, 4 is PGM1-LsRs and 8 is
        // PGM1-Upmix. Row 1 repeats row 0 with 8 appended. These numbers do not follow the PGM1_*
        // constants, where 8 is PGM1_LFE.
        PROG_MAP2 = new int[][][]{
            {{ 0, 3 }, { 0, 3, 4 }, { 0, 3, 2, 4 }, { 0, 3, 2 }, { 0 }, { 0, 4 }, { 0, 2, 4 }, { 0, 2 }},
            {{ 0, 3, 8 }, { 0, 3, 4, 8 }, { 0, 3, 2, 4, 8 }, { 0, 3, 2, 8 }, { 0, 8 }, { 0, 4, 8 }, { 0, 2, 4, 8 }, { 0, 2, 8 }}};
        PROG_MAP2_Label = new String[][][]{
            {{ "PGM1", "PGM1-LFE" }, { "PGM1", "PGM1-LFE", "PGM1-LsRs" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-LsRs" }, { "PGM1", "PGM1-LFE", "PGM1-C" }, { "PGM1" }, { "PGM1", "PGM1-LsRs" }, { "PGM1", "PGM1-C", "PGM1-LsRs" }, { "PGM1", "PGM1-C" }},
            {{ "PGM1", "PGM1-LFE", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-LFE", "PGM1-C", "PGM1-Upmix" }, { "PGM1", "PGM1-Upmix" }, { "PGM1", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-C", "PGM1-LsRs", "PGM1-Upmix" }, { "PGM1", "PGM1-C", "PGM1-Upmix" }}};
        // Indexed first by 0 or 1, then by the ALC_8 configuration index (36 entries). Each entry
        // lists program indices 0 to 7. Row 1 repeats row 0 with PGM1_LFE (8) inserted after the
        // first program, so "5.1+2" is {0, 6} in row 0 and {0, 8, 6} in row 1.
        PROG_MAP = new int[][][]{
            {{ 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 6 }, { 0, 6 }, { 0, 6, 7 }, { 0 }, { 0, 2 }, { 0, 2 }, { 0, 2, 3 }, { 0, 2, 4 }, { 0, 2, 4 }, { 0, 2, 4, 5 }, { 0, 2, 3, 4 },
                { 0, 2, 3, 4, 5 }, { 0, 2, 4, 6 }, { 0, 2, 4, 6 }, { 0, 2, 4, 6, 7 }, { 0, 2, 4, 5, 6 }, { 0, 2, 4, 5, 6, 7 }, { 0, 2, 3, 4, 5, 6 }, { 0, 2, 3, 4, 5, 6, 7 }, { 0 }, { 0, 1 }, { 0, 1, 2 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4 },
                { 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6, 7 }},
            {{ 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 6 }, { 0, 8, 6 }, { 0, 8, 6, 7 }, { 0, 8 }, { 0, 8, 2 }, { 0, 8, 2 }, { 0, 8, 2, 3 }, { 0, 8, 2, 4 },
                { 0, 8, 2, 4 }, { 0, 8, 2, 4, 5 }, { 0, 8, 2, 3, 4 }, { 0, 8, 2, 3, 4, 5 }, { 0, 8, 2, 4, 6 }, { 0, 8, 2, 4, 6 }, { 0, 8, 2, 4, 6, 7 }, { 0, 8, 2, 4, 5, 6 },
                { 0, 8, 2, 4, 5, 6, 7 }, { 0, 8, 2, 3, 4, 5, 6 }, { 0, 8, 2, 3, 4, 5, 6, 7 }, { 0, 8 }, { 0, 8, 1 }, { 0, 8, 1, 2 }, { 0, 8, 1, 2, 3 }, { 0, 8, 1, 2, 3, 4 }, { 0, 8, 1, 2, 3, 4, 5 }, { 0, 8, 1, 2, 3, 4, 5, 6 }, { 0, 8, 1, 2, 3, 4, 5, 6, 7 }}};
        // For each ALC_8 index this is the length of the PROG_MAP[0] entry, so "2+2+1" (index 17)
        // has {0, 2, 4} and a count of 3. Change both together.
        PROG_COUNT = new int[]{ 1, 2, 2, 3, 1, 2, 2, 3, 1, 2, 2, 3, 1, 2, 2, 3,
                3, 3, 4, 4, 5, 4, 4, 5, 5, 6, 6, 7, 1, 2,
                3, 4, 5, 6, 7, 8 };
        // For each ALC_8 index this is the number of non-empty labels in the matching
        // CHANNEL_LABELS_8 row, so "5.1+1" (index 2) gives 7.
        CHANNEL_COUNT = new int[]{ 6, 8, 7, 8, 4, 6, 5, 6, 3, 5, 4, 5, 2, 4, 3, 4,
                6, 5, 6, 5, 6, 8, 7, 8, 7, 8, 7, 8, 1, 2,
                3, 4, 5, 6, 7, 8 };
        // Covers only the first 16 ALC_8 indices ("5.1" to "2+1+1"), and a larger index throws
        // ArrayIndexOutOfBoundsException. Each row has CHANNEL_COUNT entries and lists the slots
        // in use, with the added channels in slots 6 and 7.
        CHANNEL_ACTIVE_DUP = new int[][]{{ 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6, 7 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6, 7 },
            { 0, 1, 2, 3 }, { 0, 1, 2, 3, 6, 7 }, { 0, 1, 2, 3, 6 }, { 0, 1, 2, 3, 6, 7 },
            { 0, 1, 2 }, { 0, 1, 2, 6, 7 }, { 0, 1, 2, 6 }, { 0, 1, 2, 6, 7 },
            { 0, 1 }, { 0, 1, 6, 7 }, { 0, 1, 6 }, { 0, 1, 6, 7 }};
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
        // This array is empty, so it lists no ALC_2 configuration.
        ALC_2_DUP_AUTO_IDX = new int[0];
        ALC_2_DUP_UP_IDX = new int[1];
        // This is an identity map, so all 36 ALC_8 configurations are listed.
        for (int i = 0; i < DSP700_JAClass.ALC_8_IDX.length; i++)
        {
            ALC_8_IDX[i] = i;
        }
        // The AUTO and UP lists swap between versions. ALC_8_DUP_AUTO_IDX and ALC_8_DUP_UP_IDX_V2
        // both hold indices 0-3 and 12-15, while the other two hold only 12-15.
        ALC_8_DUP_AUTO_IDX[0] = 0;
        ALC_8_DUP_AUTO_IDX[1] = 1;
        ALC_8_DUP_AUTO_IDX[2] = 2;
        ALC_8_DUP_AUTO_IDX[3] = 3;
        ALC_8_DUP_AUTO_IDX[4] = 12;
        ALC_8_DUP_AUTO_IDX[5] = 13;
        ALC_8_DUP_AUTO_IDX[6] = 14;
        ALC_8_DUP_AUTO_IDX[7] = 15;
        ALC_8_DUP_AUTO_IDX_V2[0] = 12;
        ALC_8_DUP_AUTO_IDX_V2[1] = 13;
        ALC_8_DUP_AUTO_IDX_V2[2] = 14;
        ALC_8_DUP_AUTO_IDX_V2[3] = 15;
        ALC_8_DUP_UP_IDX[0] = 12;
        ALC_8_DUP_UP_IDX[1] = 13;
        ALC_8_DUP_UP_IDX[2] = 14;
        ALC_8_DUP_UP_IDX[3] = 15;
        ALC_8_DUP_UP_IDX_V2[0] = 0;
        ALC_8_DUP_UP_IDX_V2[1] = 1;
        ALC_8_DUP_UP_IDX_V2[2] = 2;
        ALC_8_DUP_UP_IDX_V2[3] = 3;
        ALC_8_DUP_UP_IDX_V2[4] = 12;
        ALC_8_DUP_UP_IDX_V2[5] = 13;
        ALC_8_DUP_UP_IDX_V2[6] = 14;
        ALC_8_DUP_UP_IDX_V2[7] = 15;
        // These are exactly the ALC_8 indices whose CHANNEL_LABELS_8 row uses only the first six
        // slots. "4+2" (index 5) is left out because it uses slots 6 and 7.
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
        ALC_6_DUP_AUTO_IDX[0] = 0;
        ALC_6_DUP_AUTO_IDX[1] = 12;
        ALC_6_DUP_AUTO_IDX_V2[0] = 12;
        ALC_6_DUP_UP_IDX[0] = 12;
        ALC_6_DUP_UP_IDX_V2[0] = 0;
        ALC_6_DUP_UP_IDX_V2[0] = 12;
        // Same rule for the first two slots, giving "2", "1" and "1+1".
        ALC_2_IDX[0] = 12;
        ALC_2_IDX[1] = 28;
        ALC_2_IDX[2] = 29;
        ALC_2_DUP_UP_IDX[0] = 12;
        // One row of 8 slots for each of the 36 ALC_8 indices. An empty string marks an unused
        // slot.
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

}
