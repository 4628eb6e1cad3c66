package com.briberia.icontrol.densite.interfaces;
import com.briberia.icontrol.service.LEX;

// Key strings and constant arrays covering video sources, fiber modules, insertion and
// detection lines, thumbnails, and Dolby and DUP audio settings.
public interface XVP1801_0073Interface extends ThumbnailKeys,
        TAKE_CONTROL_KEYS,
        IAP_KEYS,
        LOUDNESS_KEYS,
        ALC_KEYS,
        LIPSYNC_KEYS {


    /**
     * Each setting key has a partner whose value is the key followed by "_INFO". Renaming only one
     * side breaks the pairing.
     */
    String H_CROP_LOCK_SD = "vHcropLock_SD";
    String H_CROP_LOCK_SD_INFO = "vHcropLock_SD_INFO";
    String H_CROP_CENTER_SD = "vHcropCenter_SD";
    String H_CROP_CENTER_SD_INFO = "vHcropCenter_SD_INFO";
    String V_CROP_LOCK_SD = "vVcropLock_SD";
    String V_CROP_LOCK_SD_INFO = "vVcropLock_SD_INFO";
    String RCP_LOCK_SD = "vRCPLock_SD";
    String RCP_LOCK_SD_INFO = "vRCPLock_SD_INFO";
    String V_CROP_CENTER_SD = "vVcropCenter_SD";
    String V_CROP_CENTER_SD_INFO = "vVcropCenter_SD_INFO";
    String HV_SIZE_LOCK_SD = "vHVSizeLock_SD";
    String HV_SIZE_LOCK_SD_INFO = "vHVSizeLock_SD_INFO";
    String MASK_TOP_SD = "vMaskT_SD";
    String MASK_TOP_SD_INFO = "vMaskT_SD_INFO";
    String MASK_LEFT_SD = "vMaskL_SD";
    String MASK_LEFT_SD_INFO = "vMaskL_SD_INFO";
    String MASK_BOTTOM_SD = "vMaskB_SD";
    String MASK_BOTTOM_SD_INFO = "vMaskB_SD_INFO";
    String MASK_RIGHT_SD = "vMaskR_SD";
    String MASK_RIGHT_SD_INFO = "vMaskR_SD_INFO";

    String VID_INPUT_1_SOURCE = "vInput1Source";
    String VID_INPUT_1_SOURCE_INFO = "vInput1Source_INFO";
    String VID_INPUT_2_SOURCE = "vInput2Source";
    String VID_INPUT_2_SOURCE_INFO = "vInput2Source_INFO";
    String VID_OUTPUT_1_SOURCE = "vOutput1Source";
    String VID_OUTPUT_1_SOURCE_INFO = "vOutput1Source_INFO";
    String VID_OUTPUT_2_SOURCE = "vOutput2Source";
    String VID_OUTPUT_2_SOURCE_INFO = "vOutput2Source_INFO";

    String FIBER_1_SOURCE = "vFiber1Source";
    String FIBER_1_SOURCE_INFO = "vFiber1Source_INFO";
    String FIBER_2_SOURCE = "vFiber2Source";
    String FIBER_2_SOURCE_INFO = "vFiber2Source_INFO";

    String OPTIC_FIBER_MODULE = "dOpticFiberModule";
    String OPTIC_FIBER_MODULE_INFO = "dOpticFiberModule_INFO";

    /**
     * Each display array has an RCP array of the same length, matched by index. INPUTS_2 has three
     * choices because input 2 can also take fiber input 1. Index 1 therefore means fiber 1 in both
     * input lists.
     */
    String[] INPUTS_1 = {"BNC IN1", "Fiber IN1"};
    String[] INPUTS_1_RCP = {"BNC1", "FIB1"};
    String[] INPUTS_2 = {"BNC IN2", "Fiber IN1", "Fiber IN2"};
    String[] INPUTS_2_RCP= {"BNC2", "FIB1", "FIB2"};
    String[] OUTPUTS = {"OFF", "HD OUT", "SD OUT"};
    String[] OUTPUTS_RCP = {"OFF", "HD", "SD"};

    int FIBER_MODULE_NA = 0;         // "N/A";
    int FIBER_MODULE_DUAL_OUT = 1;   // "SFP-TT-S13S13-LC (dual output)";
    int FIBER_MODULE_DUAL_IN = 2;    // "SFP-RR-LC (dual input)";
    int FIBER_MODULE_IN_OUT = 3;     // "SFP-RT-S13-LC (single in/single out)";
    int FIBER_MODULE_IN = 4;         // "SFP-R-LC (single input)";
    int FIBER_MODULE_OUT = 5;        // "SFP-T-S13-LC (single output)";
    /**
     * FIBER_MODELS is indexed by the FIBER_MODULE_* codes above, so entry n must stay the label
     * for code n. It has six entries, one for each code from 0 to 5.
     */
    String[] FIBER_MODELS = {"N/A", "SFP-TT-S13S13-LC (dual output)", "SFP-RR-LC (dual input)", "SFP-RT-S13-LC (single in/single out)", "SFP-R-LC (single input)", "SFP-T-S13-LC (single output)"};

    // AFD
    String AFD_INSERTION_LINE_HD = "dAFDInsertionLine_HD";
    String AFD_INSERTION_LINE_HD_INFO = "dAFDInsertionLine_HD_INFO";
    String AFD_INSERTION_LINE_SD = "dAFDInsertionLine_SD";
    String AFD_INSERTION_LINE_SD_INFO = "dAFDInsertionLine_SD_INFO";

    // CC/TC Insert
    String VID_CC_INSERT_SD_INFO = "vCCInsert_SD_INFO";
    String VID_CC_INSERT_HD_INFO = "vCCInsert_HD_INFO";
    String VID_TC_INSERT_SD_INFO = "vTCInsert_SD_INFO";
    String VID_TC_INSERT_HD_INFO = "vTCInsert_HD_INFO";
    String VID_TC_INSERT2_SD = "vTCInsert2_SD";
    String VID_TC_INSERT2_SD_INFO = "vTCInsert2_SD_INFO";
    String TC_DUPLICATE2 = "dTCDuplicate2";
    String TC_DUPLICATE2_INFO = "dTCDuplicate2_INFO";
    String VID_TC_INSERT_LINE2 = "vTCInsertLine2";
    String VID_TC_INSERT_LINE2_INFO = "vTCInsertLine2_INFO";
    String VID_TC_INSERT2_HD = "vTCInsert2_HD";
    String VID_TC_INSERT2_HD_INFO = "vTCInsert2_HD_INFO";
    String VID_AUD_INSERT_SD_INFO = "vAUDInsert_SD_INFO";
    String VID_AUD_INSERT_HD_INFO = "vAUDInsert_HD_INFO";

    // Dolby Line Insertion
    String AUD_DOLBY_LINE_INSERT_HD = "aDolbyLineInsert_HD";
    String AUD_DOLBY_LINE_INSERT_HD_INFO = "aDolbyLineInsert_HD_INFO";
    String AUD_DOLBY_LINE_INSERT_HD2 = "aDolbyLineInsert_HD2";
    String AUD_DOLBY_LINE_INSERT_HD2_INFO = "aDolbyLineInsert_HD2_INFO";
    String AUD_DOLBY_LINE_INSERT_SD = "aDolbyLineInsert_SD";
    String AUD_DOLBY_LINE_INSERT_SD_INFO = "aDolbyLineInsert_SD_INFO";
    String AUD_DOLBY_LINE_INSERT_SD2 = "aDolbyLineInsert_SD2";
    String AUD_DOLBY_LINE_INSERT_SD2_INFO = "aDolbyLineInsert_SD2_INFO";

    // META DATA Insertion
    String META_DATA_INSERTION_SD = "dMetaDataInsert_SD";
    String META_DATA_INSERTION_SD_INFO = "dMetaDataInsert_SD_INFO";
    String META_DATA_INSERTION_HD = "dMetaDataInsert_HD";
    String META_DATA_INSERTION_HD_INFO = "dMetaDataInsert_HD_INFO";

    // Dolby Line Detection
    String AUD_DOLBY_LINE_DETECT_SD = "aDolbyLineDetect_SD";
    String AUD_DOLBY_LINE_DETECT_SD_INFO = "aDolbyLineDetect_SD_INFO";
    String AUD_DOLBY_LINE_DETECT_HD = "aDolbyLineDetect_HD";
    String AUD_DOLBY_LINE_DETECT_HD_INFO = "aDolbyLineDetect_HD_INFO";

    // Dolby Detected Dialnorm
    String DOLBY_DIALNORM_SD = "dDolbyDialNorm_SD";
    String DOLBY_DIALNORM_SD_INFO = "dDolbyDialNorm_SD_INFO";
    String DOLBY_DIALNORM_HD = "dDolbyDialNorm_HD";
    String DOLBY_DIALNORM_HD_INFO = "dDolbyDialNorm_HD_INFO";

    // indicates inserted AFD
    String OUTPUT_INSERTED_AFD_SD = "dOutputAFDInserted_SD";
    String OUTPUT_INSERTED_AFD_SD_INFO = "dOutputAFDInserted_SD_INFO";
    String OUTPUT_INSERTED_AFD_HD = "dOutputAFDInserted_HD";
    String OUTPUT_INSERTED_AFD_HD_INFO = "dOutputAFDInserted_HD_INFO";

    // VBI RCP info
    String LINE_21_RCP_HD = "vLine21RCP_HD";
    String LINE_21_RCP_HD_INFO = "vLine21RCP_HD_INFO";
    String LINE_23_RCP_HD = "vLine23RCP_HD";
    String LINE_23_RCP_HD_INFO = "vLine23RCP_HD_INFO";
    String LINE_21_RCP_SD = "vLine21RCP_SD";
    String LINE_21_RCP_SD_INFO = "vLine21RCP_SD_INFO";
    String LINE_23_RCP_SD = "vLine23RCP_SD";
    String LINE_23_RCP_SD_INFO = "vLine23RCP_SD_INFO";

    String LINE_21_BLANKING_SD = "vLine21Blank_SD";
    String LINE_21_BLANKING_SD_INFO = "vLine21Blank_SD_INFO";
    String LINE_21_BLANKING_HD = "vLine21Blank_HD";
    String LINE_21_BLANKING_HD_INFO = "vLine21Blank_HD_INFO";

    String TC_DETECT_LINE_SD = "vTcDetectLine_SD";
    String TC_DETECT_LINE_SD_INFO = "vTcDetectLine_SD_INFO";
    String TC_DETECT_LINE2_SD = "vTcDetectLine2_SD";
    String TC_DETECT_LINE2_SD_INFO = "vTcDetectLine2_SD_INFO";
    String TC_DETECT_LINE_HD = "vTcDetectLine_HD";
    String TC_DETECT_LINE_HD_INFO = "vTcDetectLine_HD_INFO";
    String TC_DETECT_LINE2_HD = "vTcDetectLine2_HD";
    String TC_DETECT_LINE2_HD_INFO = "vTcDetectLine2_HD_INFO";

// =================== Presets for SD parameters =============================

    String PRESETS_SD = "vPreset_SD";
    String PRESETS_SD_INFO = "vPreset_SD_INFO";


// =================== Thumbnail Parameters and Keys ==================================


    String TH_INPUT1 = "dThumbnailInput1";
    String TH_INPUT2 = "dThumbnailInput2";

    String TH_INPUT1_INFO = "dThumbnailInput1_INFO";
    String TH_INPUT2_INFO = "dThumbnailInput2_INFO";

    int THUMBNAIL_BUSY_STATE = 0;
    int THUMBNAIL_OK_STATE = 1;

    String THUMBNAIL_DYNAMIC_STATE = "thDynaState";


    String IAP_STATUS_INFO = "dIAPStatus_INFO";
    String AUDIO_LIMITER_UPDATE = "dAudioLimiterUpdate";       // info key used to indicate meters update ( used for limiters )
    String INSTANT_METER_UPDATE = "dInstantMeter";       // info key used to indicate meters update ( used for instant meter)
    String DYNAMIC_ALM_ENABLED = "dDynamicAlmEnabled"; //is dynamic ALM enabled?
    String DYNAMIC_ALM_ENABLED2 = "dDynamicAlmEnabled2"; //is dynamic ALM enabled? input2
    String FIBER_SELECTION_WARNING = "dFiberSelWarning";
//-----------------------------------------------------------------------------------------------------


    String VID_MIN_DELAY_MODE = "vMinDelayMode";
    String VID_MIN_DELAY_MODE_INFO = "vMinDelayMode_INFO";
    String KEY_FILL_OUT = "dKeyFillOut";
    String KEY_FILL_OUT_INFO = "dKeyFillOut_INFO";

    String FIBER_SEL_ERROR = "dFiberSelError";

// SLOTS definition:

    String[] SLOTS = {"dSlot1", "dSlot2"};

    int MODULE_ABSENT = 0; // no module


//================================= DOLBY definitions ===============================

    String TXT_DOLBY_INPUT = "Dolby Input Pair";
    String TXT_BITSTREAM_DET_MODE = "Bitstream Detection Mode";
    String TXT_DOLBYE_MUTE = "Dolby E Only";
    String TXT_DOLBYD_MUTE = "Dolby Digital Only";
    String TXT_MUTE_OFF = "Mute ( OFF )";
    String TXT_DOLBY_FRAME_SYNC = "Video Frame Sync Status";
    String TXT_OUTPUT_MODE_TYPE = "Channel Mode";
    String TXT_OUTPUT_MODE_CONFIG = "Downmix";
    String TXT_PROGRAM = "Dolby E Program Select";
    String TXT_PROGRAM_CONFIG = "Program Configuration";
    String TXT_BITSTREAM_MODE = "Bitstream Mode";
    String TXT_CODING_MODE = "Coding Mode";
    String TXT_DOLBYE_SURR_MODE = "Dolby Surr. Mode";
    String TXT_DOLBYE_SURR_EX_MODE = "Surr. EX Mode";
    String TXT_DOWNMIX = "Pref. Downmix";
    String TXT_DIAL_NORM = "Dialnorm";
    String TXT_RF_OVER_MODULATION_PROTECTION = "RF Overmod. Prot";
    String TXT_RF_MODE_COMPR = "RF Mode Profile";
    String TXT_DYNA_RANGE = "Line Mode Profile";
    String TXT_DOLBY_DELAY_COMPENSATE = "Delay Compensation";

    /**
     * Short forms of TXT_DOLBYE_MUTE, TXT_DOLBYD_MUTE and TXT_MUTE_OFF, in that order.
     */
    String RCP_TXT_DOLBYE_MUTE = "DE";
    String RCP_TXT_DOLBYD_MUTE = "DD";
    String RCP_TXT_MUTE_OFF = "MUTE";


    // Dolby OUT Switch
    String DOLBY_OUT_SWITCH_TITLE = "Destination";
    String DOLBY_OUT_SWITCH_OPT1 = "AES 4";
    String DOLBY_OUT_SWITCH_OPT2 = "E (7-8)";

    String[] TITLE_CHANNELS_PAIR = {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8", "CH 9&10", "CH 11&12", "CH 13&14", "CH 15&16",
            "CH 17&18", "CH 19&20", "CH 21&22", "CH 23&24", "CH 25&26", "CH 27&28", "CH 29&30", "CH 31&32"};

    /**
     * This is parallel to TITLE_CHANNELS_PAIR. Index n covers channels 2n+1 and 2n+2, so index 5
     * is channels 11 and 12. From index 5 on the ampersand is dropped, which keeps every label to
     * four characters, as with the other RCP labels here.
     */
    String[] RCP_TITLE_CHANNELS_PAIR = {"1&2", "3&4", "5&6", "7&8", "9&10", "1112", "1314", "1516",
            "1718", "1920", "2122", "2324", "2526", "2728", "2930", "3132"};


    /**
     * These values are copied from LEX.GenericKeys once, when the interface is initialized. LEX
     * must hold entries through index 290 by then. Later changes to the LEX arrays do not reach
     * this copy.
     */
    String[] BITSTREAM_FORMATS = {LEX.GenericKeys[283], LEX.GenericKeys[284], LEX.GenericKeys[285], LEX.GenericKeys[286],
            LEX.GenericKeys[287], LEX.GenericKeys[288], LEX.GenericKeys[289], LEX.GenericKeys[290]};


    /**
     * Index 0 is the only status that is not an error.
     */
    String[] DOLBY_DEC_STATUSES = {"OK", "Dolby Digital Frame Error", "Dolby Digital CRC Error",
            "Dolby Digital Decode Error",
            "Dolby E CRC Error", "Dolby E Decode Error", "Dolby E Metadata Error",
            "Dolby E AC-3 Metadata Error",
            "Unsupported Dolby E Frame Rate", "Unsupported Dolby E Program Configuration"};

    /**
     * PROG_TXT and RCP_PROG_TXT read the same indexes, 324 to 331, so their eight entries
     * correspond position by position.
     */
    String[] PROG_TXT = {LEX.GenericKeys[324], LEX.GenericKeys[325], LEX.GenericKeys[326], LEX.GenericKeys[327], LEX.GenericKeys[328], LEX.GenericKeys[329],
            LEX.GenericKeys[330], LEX.GenericKeys[331]};

    String[] RCP_PROG_TXT = {LEX.GenericKeys_RCP[324], LEX.GenericKeys_RCP[325], LEX.GenericKeys_RCP[326], LEX.GenericKeys_RCP[327], LEX.GenericKeys_RCP[328], LEX.GenericKeys_RCP[329],
            LEX.GenericKeys_RCP[330], LEX.GenericKeys_RCP[331]};


    String[] BIT_STREAM_MODE_VALS = {"Complete Main", "Music and Effects", "Visually Impaired", "Hearing Impaired", "Dialogue", "Commentary", "Emergency", "Reserved", "Voice Over", "Karaoke"};
    /**
     * Same order and length (ten entries) as BIT_STREAM_MODE_VALS, so one index serves both.
     */
    String[] BIT_STREAM_MODE_VALS_RCP = {"MAIN", "M&E", "VIMP", "HIMP", "DALG", "COMT", "EMRG", "RSVD", "VOVR", "KROK"};


    String[] PCM_CODING_MODE_VALS = {"1+1 ( Dual Mode )", "1/0 ( Mono )", "2/0 ( Stereo )"};


    String[] DOLBY_SURR_MIX_VALS = {"Not Indicated", "Not Dolby Srnd", "Dolby Srnd"};
    String[] PREF_DOWNMIX_VALS = {"Not Indicated", "Lt/Rt", "Lo/Ro"};
    /**
     * "Not Available" at index 0 shifts the rest of this list by one compared with
     * DOLBY_SURR_MIX_VALS. Index 2 here is "Not Dolby Srnd", while index 2 there is "Dolby Srnd".
     */
    String[] DOLBY_SURR_EX_MIX_VALS = {"Not Available","Not Indicated", "Not Dolby Srnd", "Dolby Srnd"};

    /**
     * These are short forms for DOLBY_SURR_MIX_VALS in the same order, not for the EX list.
     */
    String[] DOLBY_SURR_MIX_VALS_RCP = {"N/I", "OFF", "ON"};

    String[] RF_MODE_COMPR_VALS = {"None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech"};
    /**
     * This has the same first six entries as RF_MODE_COMPR_VALS, with "Custom" added at index 6.
     * RF_MODE_COMPR_VALS_RCP has no short form for index 6.
     */
    String[] RF_MODE_COMPR_VALS_CUSTOM = {"None", "Film Standard", "Film Light", "Music Standard", "Music Light", "Speech", "Custom"};
    String[] RF_MODE_COMPR_VALS_RCP = {"NONE", "FSTD", "FLGT", "MSTD", "MLGT", "SPCH"};


    String DOLBYD_ENC_IN_PROGRAM = "dDolbyDEncInProgram";
    String DOLBYD_ENC_IN_PROGRAM_INFO = "dDolbyDEncInProgram_INFO";
    String DOLBYE_ENC_OUT_PROGRAM = "dDolbyEEncOutProgram";
    String DOLBYE_ENC_OUT_PROGRAM_INFO = "dDolbyEEncOutProgram_INFO";
    String MODULE_INSTALLED_1 = "dModuleInstalled1";
    String MODULE_INSTALLED_1_INFO = "dModuleInstalled1_INFO";
    String MODULE_1_VERSION = "dModuleVer1";

    String MODULE_INSTALLED_2 = "dModuleInstalled2";
    String MODULE_INSTALLED_2_INFO = "dModuleInstalled2_INFO";
    String MODULE_2_VERSION = "dModuleVer2";


    /**
     * Module type codes are dense indexes into MODULE_STR, running from 0 (MODULE_ABSENT) to 16.
     * Reusing or skipping a number would shift every label after it.
     */
    int DOLBY_DECODER = 1;
    int DOLBY_D_ENCODER = 2;
    int DOLBY_E_ENCODER = 3;
    // DUP 701
    int DUP_701 = 4;
    // DSP700
    int DSP_700_8_DUP = 10;
    /**
     * These are declared in descending order, but the values run upward from DSP_700_2 = 5 to
     * DSP_700_8_DUP = 10. Each _DUP code is one above its plain variant, and the JA codes at 11 to
     * 16 follow the same pattern.
     */
    int DSP_700_8 = 9;
    int DSP_700_6_DUP = 8;
    int DSP_700_6 = 7;
    int DSP_700_2_DUP = 6;
    int DSP_700_2 = 5;

    int DSP_700_JA_2 = 11;
    int DSP_700_JA_2_DUP = 12;
    int DSP_700_JA_6 = 13;
    int DSP_700_JA_6_DUP = 14;
    int DSP_700_JA_8 = 15;
    int DSP_700_JA_8_DUP = 16;


    /**
     * MODULE_STR is indexed by module type code. Position 0 matches MODULE_ABSENT and positions 1
     * to 16 match the constants above. For example, DUP_701 = 4 gives "MOD-LA-DUP-701" and
     * DSP_700_JA_8_DUP = 16 gives the last entry. A new module type needs its string appended at
     * exactly its code.
     */
    String[] MODULE_STR = {"N/A", "MOD-DOLBY-DEC", "MOD-DOLBY-ENC-D", "MOD-DOLBY-ENC-E",
            "MOD-LA-DUP-701","MOD-LA-ALC2", "MOD-LA-ALC2-DUP", "MOD-LA-ALC6", "MOD-LA-ALC6-DUP",
            "MOD-LA-ALC8", "MOD-LA-ALC8-DUP","MOD-JA-ALC2", "MOD-JA-ALC2-DUP", "MOD-JA-ALC6",
            "MOD-JA-ALC6-DUP", "MOD-JA-ALC8", "MOD-JA-ALC8-DUP"};

    String DUP_CURRENT_PROC = "dDUPCurrentProc";
    String DUP_CURRENT_PROC_INFO = "dDUPCurrentProc_INFO";
    String DUP_REVERSION_MODE = "dDUPReversionMode";
    String DUP_REVERSION_MODE_INFO = "dDUPReversionMode_INFO";
    String DUP701_UPMIX_ENABLE = "dDUPUpMixEnable";
    String DUP701_UPMIX_ENABLE_INFO = "dDUPUpMixEnable_INFO";
    String DUP701_UPMIX_HARD_ENABLE = "dDUPUpMixHardEnable";
    String DUP701_UPMIX_HARD_ENABLE_INFO = "dDUPUpMixHardEnable_INFO";
    String DUP701_UPMIX_GLOBAL_ENABLE = "dDUPUpMixGlobalEnable";
    String DUP701_UPMIX_GLOBAL_ENABLE_INFO = "dDUPUpMixGlobalEnable_INFO";
    String DSP700_DUP701_UPMIX_ENABLE = "dDsp700DUPUpMixEnable";
    String DSP700_DUP701_UPMIX_ENABLE_INFO = "dDsp700DUPUpMixEnable_INFO";
    String DUP701_AUTOMAX_ENABLE = "dDUPAutoMaxEnable";
    String DUP701_AUTOMAX_ENABLE_INFO = "dDUPAutoMaxEnable_INFO";
    String DUP701_LFE_ENABLE = "dDUPLFEEnable";
    String DUP701_LFE_ENABLE_INFO = "dDUPLFEEnable_INFO";
    String DUP_C_WIDTH = "dDUPCWidth";
    String DUP_C_WIDTH_INFO = "dDUPCWidth_INFO";
    String DUP_SURR_DEPTH = "dDUPSurrDepth";
    String DUP_SURR_DEPTH_INFO = "dDUPSurrDepth_INFO";
    String DUP_LFE_LEVEL = "dDUPLFELevel";
    String DUP_LFE_LEVEL_INFO = "dDUPLFELevel_INFO";
    String DUP_L_SELECT = "dDUPLSelect";
    String DUP_L_SELECT_INFO = "dDUPLSelect_INFO";
    String DUP_R_SELECT = "dDUPRSelect";
    String DUP_R_SELECT_INFO = "dDUPRSelect_INFO";
    String DUP_C_SELECT = "dDUPCSelect";
    String DUP_C_SELECT_INFO = "dDUPCSelect_INFO";
    String DUP_LFE_SELECT = "dDUPLFESelect";
    String DUP_LFE_SELECT_INFO = "dDUPLFESelect_INFO";
    String DUP_Ls_SELECT = "dDUPLsSelect";



}
