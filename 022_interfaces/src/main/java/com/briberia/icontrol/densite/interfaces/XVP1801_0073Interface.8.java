package com.briberia.icontrol.densite.interfaces;
import com.briberia.icontrol.service.MTProfileData;

/**
 * Constants for preset names, audio, video, metadata, Dolby and DSP700 parameters, and related status keys.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS,
		LIPSYNC_KEYS {
	/**
	 * new Integer always creates a distinct object, so compare this value with equals or after
	 * unboxing, never with ==.
	 */
	public final static Integer USER10_PROFILE_META = new Integer(1010);
	/**
	 * The order is the current profile, user profiles 1 to 5, then all. USER10_PROFILE_META is not
	 * in the list. Like every array here, only the reference is final; writing an element changes
	 * it for every user of this interface.
	 */
	public final static Integer[] PROFILES_LIST = { MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
        MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE,
        MTProfileData.ALL_PROFILE };

	public final static String PRESETS_NAMES = "dPresetsNames";
	public final static String PRESETS_NAME = "dPresetsName";
	public final static String PRESETS_NAMES_META = "dPresetsNamesMeta";
	/**
	 * Two entries each. Index i here and index i in CURRENT_METADATA_PRESETS_OLD both name preset
	 * i + 1, so the two arrays must keep the same length and order.
	 */
	public final static String[] CURRENT_METADATA_PRESETS = {
	        "dCurrentMetadataPreset1",
	        "dCurrentMetadataPreset2"
	};
    public final static String[] CURRENT_METADATA_PRESETS_OLD = {
            "dCurrentMetadataPreset1Old",
            "dCurrentMetadataPreset2Old"
    };

	public final static String AUD_DOLBY_DETECT_SDID1_SD = "aDolbyDetect_SDID1_SD";
	public final static String AUD_DOLBY_DETECT_SDID1_SD_INFO = "aDolbyDetect_SDID1_SD_INFO";
	
	public final static String AUD_DOLBY_DETECT_SDID2_SD = "aDolbyDetect_SDID2_SD";
	public final static String AUD_DOLBY_DETECT_SDID2_SD_INFO = "aDolbyDetect_SDID2_SD_INFO";
	
	public final static String AUD_DOLBY_DETECT_SDID1_HD = "aDolbyDetect_SDID1_HD";
	public final static String AUD_DOLBY_DETECT_SDID1_HD_INFO = "aDolbyDetect_SDID1_HD_INFO";
	
	public final static String AUD_DOLBY_DETECT_SDID2_HD = "aDolbyDetect_SDID2_HD";
	public final static String AUD_DOLBY_DETECT_SDID2_HD_INFO = "aDolbyDetect_SDID2_HD_INFO";

	public final static String VID_DETECTED_FORMAT_VALUE = "vDetectedInputFormat";

    /**
     * Both values lie above the 0 to 13 range used by the FRMT_ codes, so neither can be read as a
     * format code.
     */
    public static final int NO_REAR_VAL = 21;
    public static final int NO_SIGNAL_VAL = 20;
	
	// -----------------------------------
	// Metadata presets
	public final static String METADATA_PRESET_NAME = "dMetaDataPresetName";

	/**
	 * Index i here and index i in AUD_SAMPLE_RATE_CONV_AES_I both name AES number i + 1. The two
	 * arrays must keep the same length, 8, and the same order.
	 */
	public final static String[] AUD_SAMPLE_RATE_CONV_AES = { "aSRConvAES1", "aSRConvAES2", "aSRConvAES3",
			"aSRConvAES4", "aSRConvAES5", "aSRConvAES6", "aSRConvAES7", "aSRConvAES8" };

	public final static String[] AUD_SAMPLE_RATE_CONV_AES_I = { "aSRConvAES1_INFO", "aSRConvAES2_INFO",
			"aSRConvAES3_INFO", "aSRConvAES4_INFO", "aSRConvAES5_INFO", "aSRConvAES6_INFO", "aSRConvAES7_INFO",
			"aSRConvAES8_INFO" };

	public final static String VID_REF_URS_2997_PRES = "vRefURS2997Presence";
	public final static String VID_REF_URS_2997_PRES_INFO = "vRefURS2997Presence_INFO";
	public final static String VID_REF_URS_25_PRES = "vRefURS25Presence";
	public final static String VID_REF_URS_25_PRES_INFO = "vRefURS25Presence_INFO";

    public final static String DATA_RATE_DE = "dDataRate_DE";
    public final static String DATA_RATE_DE_INFO = "dDataRate_DE_INFO";

    /**
     * Format codes run without gaps from 0 to 13, each value naming exactly one format.
     */
    public final static int FRMT_525 = 0;
    public final static int FRMT_625 = 1;
    public final static int FRMT_1080i_59 = 2;
    public final static int FRMT_1080i_50 = 3;
    public final static int FRMT_720_59 = 4;
    public final static int FRMT_720_50 = 5;
    public final static int FRMT_1080p_29 = 6;
    public final static int FRMT_1080p_23 = 7;
    public final static int FRMT_1080psf_23 = 8;
    public final static int FRMT_1080p_25 = 9;
    public final static int FRMT_1080p_59 = 10;
    public final static int FRMT_1080p_50 = 11;
    public final static int FRMT_1080p_59_B = 12;
    public final static int FRMT_1080p_50_B = 13;

	public final static String METADATA_PRESENCE_EMBED1 = "dMdPresenceEmbed1";
	public final static String METADATA_PRESENCE_EMBED1_INFO = "dMdPresenceEmbed1_INFO";
	public final static String METADATA_PRESENCE_EMBED2 = "dMdPresenceEmbed2";
	public final static String METADATA_PRESENCE_EMBED2_INFO = "dMdPresenceEmbed2_INFO";
	public final static String METADATA_PRESENCE_SERIAL = "dMdPresenceSerial";
	public final static String METADATA_PRESENCE_SERIAL_INFO = "dMdPresenceSerial_INFO";
	public final static String METADATA_PRESENCE_DOLBY_DEC1 = "dMdPresenceDolbyDec1";
	public final static String METADATA_PRESENCE_DOLBY_DEC1_INFO = "dMdPresenceDolbyDec1_INFO";
	public final static String METADATA_PRESENCE_DOLBY_DEC2 = "dMdPresenceDolbyDec2";
	public final static String METADATA_PRESENCE_DOLBY_DEC2_INFO = "dMdPresenceDolbyDec2_INFO";
	public final static String METADATA_PRESENCE_DOWNMIX = "dMdPresenceDownmix";
	public final static String METADATA_PRESENCE_DOWNMIX_INFO = "dMdPresenceDownmix_INFO";

    public final static String METADATA_PRESENCE_ABUS_A1 = "dMdPresenceAbusA1";
    public final static String METADATA_PRESENCE_ABUS_A1_INFO = "dMdPresenceAbusA1_INFO";
    public final static String METADATA_PRESENCE_ABUS_A2 = "dMdPresenceAbusA2";
    public final static String METADATA_PRESENCE_ABUS_A2_INFO = "dMdPresenceAbusA2_INFO";

	/**
	 * Holds the eight presence keys in this order: embed 1, embed 2, serial, Dolby decoder 1,
	 * Dolby decoder 2, downmix, ABUS_A1, ABUS_A2. The matching _INFO keys are not included.
	 */
	public final static String[] METADATA_PRESENCE_ARRAY = { METADATA_PRESENCE_EMBED1, METADATA_PRESENCE_EMBED2,
			METADATA_PRESENCE_SERIAL, METADATA_PRESENCE_DOLBY_DEC1, METADATA_PRESENCE_DOLBY_DEC2,
			METADATA_PRESENCE_DOWNMIX, METADATA_PRESENCE_ABUS_A1, METADATA_PRESENCE_ABUS_A2};

	public final static String AUX_CH_MODE_STATUS = "dAuxChModeStatus";
	public final static String AUX_CH_MODE_STATUS_INFO = "dAuxChModeStatus_INFO";

	/**
	 * Eight labels indexed 0 to 7. Indices 0 to 6 step down by 1.5 dB from +3.0 dB to -6.0 dB, so
	 * index 2 is 0.0 dB. Index 7 is Mute rather than another step.
	 */
	public final static String[] DNMIX_LEVELS = { "+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB",
			"-6.0 dB", "Mute" };

	public final static String[] GENERATOR_PCM_DECODER_STATE = { "dGen1PCMDecoderState", "dGen2PCMDecoderState" };

	public final static String[] METADATA_INPUT_SOURCE = { "dMetadataInputSource1", "dMetadataInputSource2" };

	/**
	 * Indexed by the INPUT_SELECTED_ codes that follow, so it needs exactly one entry for each
	 * code from 0 through 10. Adding a code means adding a label at the same position.
	 */
	public final static String[] INPUT_SELECTED = { "Invalid", "Embed 1", "Embed 2", "RS-422",
			"Decoder 1 (Mod #1)", "Decoder 2 (Mod #2)", "Last Valid", "Blank", "Generator", "Input", "Input" };

	public final static int INPUT_SELECTED_INVALID = 0;
	public final static int INPUT_SELECTED_EMBED1 = 1;
	public final static int INPUT_SELECTED_EMBED2 = 2;
	public final static int INPUT_SELECTED_RS422 = 3;
	public final static int INPUT_SELECTED_DEC1 = 4;
	public final static int INPUT_SELECTED_DEC2 = 5;
	public final static int INPUT_SELECTED_LAST = 6;
	public final static int INPUT_SELECTED_BLANK = 7;
	public final static int INPUT_SELECTED_GEN = 8;
	public final static int INPUT_SELECTED_INPUT = 9;
	public final static int INPUT_SELECTED_UNKNOWN = 10;

	public final static int PHASE1 = 0;
	public final static int PHASE2 = 1;

	/**
	 * These codes are not contiguous (0, 11, 12), so they cannot index a three-entry array
	 * directly.
	 */
	public final static int PRESET_MD_CUSTOM = 0;
    public final static int PRESET_MD_FACTORY1 = 11;
    public final static int PRESET_MD_FACTORY2 = 12;

	public final static String SDID_WARNING = "dSDIDWarning";

	/**
	 * Sixteen modes, with index i holding mode i + 1. AUD_MIXER_SHUFFLER_I must match it entry for
	 * entry.
	 */
	public final static String[] AUD_MIXER_SHUFFLER = { "aMixerShufflerMode1", "aMixerShufflerMode2",
			"aMixerShufflerMode3", "aMixerShufflerMode4", "aMixerShufflerMode5", "aMixerShufflerMode6",
			"aMixerShufflerMode7", "aMixerShufflerMode8", "aMixerShufflerMode9", "aMixerShufflerMode10",
			"aMixerShufflerMode11", "aMixerShufflerMode12", "aMixerShufflerMode13", "aMixerShufflerMode14",
			"aMixerShufflerMode15", "aMixerShufflerMode16" };

	public final static String[] AUD_MIXER_SHUFFLER_I = { "aMixerShufflerMode1_INFO",
			"aMixerShufflerMode2_INFO", "aMixerShufflerMode3_INFO", "aMixerShufflerMode4_INFO",
			"aMixerShufflerMode5_INFO", "aMixerShufflerMode6_INFO", "aMixerShufflerMode7_INFO",
			"aMixerShufflerMode8_INFO", "aMixerShufflerMode9_INFO", "aMixerShufflerMode10_INFO",
			"aMixerShufflerMode11_INFO", "aMixerShufflerMode12_INFO", "aMixerShufflerMode13_INFO",
			"aMixerShufflerMode14_INFO", "aMixerShufflerMode15_INFO", "aMixerShufflerMode16_INFO" };

	// Upmix+downmix
	public final static String DMIX_APPLY_DN = "dDnMixApplyDn";
	public final static String DMIX_APPLY_DN_INFO = "dDnMixApplyDn_INFO";

	// DUP701 specific
	public final static String DUP701_UP_PASS_SPEED = "dDUPUpPassSpeed";
	public final static String DUP701_UP_PASS_SPEED_INFO = "dDUPUpPassSpeed_INFO";
	public final static String DUP701_PASS_UP_SPEED = "dDUPPassUpSpeed";
	public final static String DUP701_PASS_UP_SPEED_INFO = "dDUPPassUpSpeed_INFO";
	public final static String DUP701_THRESH = "dDUPThresh";
	public final static String DUP701_THRESH_INFO = "dDUPThresh_INFO";
	public final static String DUP701_DMIX_TYPE = "dDUPDmixType";
	public final static String DUP701_DMIX_TYPE_INFO = "dDUPDmixType_INFO";
	public final static String DUP701_AUTOMAX_TYPE = "dDUP701AutomaxType";
	public final static String DUP_METADATA_SOURCE = "dDUPMetadataSource";
	public final static String DUP_METADATA_SOURCE_INFO = "dDUPMetadataSource_INFO";
	public final static int DUP2_START_VERSION = 1301;
	public final static int DUP2_TYPE = 1;
	public final static int DUP1_TYPE = 0;

	// -----------------------------------
	// DSP700 Audio Processor User Keys

	public final static String[] DSP700_AGC = { "dAGC1-", "dAGC2-" };

	public final static String DSP700_GATE_THRESH = "dDSP700GateThresh";
	public final static String DSP700_GATE_THRESH_INFO = "dDSP700GateThresh_INFO";
	public final static String DSP700_GATE_THRESH_COPY = "dDSP700GateThreshCopy";
	public final static String DSP700_GATE_THRESH_COPY_INFO = "dDSP700GateThreshCopy_INFO";

	public final static String DSP700_FREEZE_THRESH = "dDSP700FreezeThresh";
	public final static String DSP700_FREEZE_THRESH_INFO = "dDSP700FreezeThresh_INFO";
	public final static String DSP700_FREEZE_THRESH_COPY = "dDSP700FreezeThreshCopy";
	public final static String DSP700_FREEZE_THRESH_COPY_INFO = "dDSP700FreezeThreshCopy_INFO";

	public final static String DSP700_AGC_RATIO_INPUT = "dDSP700AGCRatioInput";
	public final static String DSP700_AGC_RATIO_INPUT_INFO = "dDSP700AGCRatioInput_INFO";

	public final static String DSP700_AGC_RANGE_INPUT = "dDSP700AGCRangeInput";
	public final static String DSP700_AGC_RANGE_INPUT_INFO = "dDSP700AGCRangeInput_INFO";

	public final static String DSP700_AGC_ATTACK_INPUT = "dDSP700AGCAttackInput";
	public final static String DSP700_AGC_ATTACK_INPUT_INFO = "dDSP700AGCAttackInput_INFO";

	public final static String DSP700_AGC_RELEASE_INPUT = "dDSP700AGCReleaseInput";
	public final static String DSP700_AGC_RELEASE_INPUT_INFO = "dDSP700AGCReleaseInput_INFO";

	public final static String DSP700_AGC_THRESH_INPUT = "dDSP700AGCThreshInput";
	public final static String DSP700_AGC_THRESH_INPUT_INFO = "dDSP700AGCThreshInput_INFO";

	public final static String DSP700_AGC_CTRL = "dDSP700AGCCtrl";
	public final static String DSP700_AGC_CTRL_INFO = "dDSP700AGCCtrl_INFO";

	public final static String DSP700_AGC_CTRL_BYPASS = "dDSP700AGCCtrlBypass";
	public final static String DSP700_AGC_CTRL_BYPASS_INFO = "dDSP700AGCCtrlBypass_INFO";

	/**
	 * Five bands, B1 to B5, at indices 0 to 4. In this array and the other five-band DSP700 arrays
	 * below, index i names band i + 1 in both the value array and its _INFO array.
	 */
	public final static String[] DSP700_AGC_RATIO_CTRL = { "dDSP700AGCRatioCtrlB1", "dDSP700AGCRatioCtrlB2",
			"dDSP700AGCRatioCtrlB3", "dDSP700AGCRatioCtrlB4", "dDSP700AGCRatioCtrlB5" };

	public final static String[] DSP700_AGC_RATIO_CTRL_INFO = { "dDSP700AGCRatioCtrlB1_INFO",
			"dDSP700AGCRatioCtrlB2_INFO", "dDSP700AGCRatioCtrlB3_INFO", "dDSP700AGCRatioCtrlB4_INFO",
			"dDSP700AGCRatioCtrlB5_INFO" };

	/**
	 * The parametric EQ arrays hold three bands, not five, so indices 3 and 4 that are valid for
	 * the AGC arrays are out of range here.
	 */
	public final static String[] DSP700_PEQ_FREQ = { "dDSP700PeqFreqB1", "dDSP700PeqFreqB2", "dDSP700PeqFreqB3" };

	public final static String[] DSP700_PEQ_FREQ_INFO = { "dDSP700PeqFreqB1_INFO", "dDSP700PeqFreqB2_INFO",
			"dDSP700PeqFreqB3_INFO" };

	public final static String[] DSP700_PEQ_GAIN = { "dDSP700PeqGainB1", "dDSP700PeqGainB2", "dDSP700PeqGainB3" };

	public final static String[] DSP700_PEQ_GAIN_INFO = { "dDSP700PeqGainB1_INFO", "dDSP700PeqGainB2_INFO",
			"dDSP700PeqGainB3_INFO" };

	public final static String[] DSP700_PEQ_BW = { "dDSP700PeqBwB1", "dDSP700PeqBwB2", "dDSP700PeqBwB3" };

	public final static String[] DSP700_PEQ_BW_INFO = { "dDSP700PeqBwB1_INFO", "dDSP700PeqBwB2_INFO",
			"dDSP700PeqBwB3_INFO" };

	public final static String DSP700_AGC_RATIO_MBAND = "dDSP700AGCRatioMband";
	public final static String DSP700_AGC_RATIO_MBAND_INFO = "dDSP700AGCRatioMband_INFO";

	public final static String DSP700_AGC_RANGE_MBAND = "dDSP700AGCRangeMband";
	public final static String DSP700_AGC_RANGE_MBAND_INFO = "dDSP700AGCRangeMband_INFO";

	public final static String DSP700_AGC_PROG_RELEASE_MBAND = "dDSP700AGCProgReleaseMband";
	public final static String DSP700_AGC_PROG_RELEASE_MBAND_INFO = "dDSP700AGCProgReleaseMband_INFO";

	public final static String[] DSP700_AGC_ATTACK = { "dDSP700AGCAttackB1", "dDSP700AGCAttackB2",
			"dDSP700AGCAttackB3", "dDSP700AGCAttackB4", "dDSP700AGCAttackB5" };

	public final static String[] DSP700_AGC_ATTACK_INFO = { "dDSP700AGCAttackB1_INFO",
			"dDSP700AGCAttackB2_INFO", "dDSP700AGCAttackB3_INFO", "dDSP700AGCAttackB4_INFO",
			"dDSP700AGCAttackB5_INFO" };

	public final static String[] DSP700_AGC_RELEASE = { "dDSP700AGCReleaseB1", "dDSP700AGCReleaseB2",
			"dDSP700AGCReleaseB3", "dDSP700AGCReleaseB4", "dDSP700AGCReleaseB5" };

	public final static String[] DSP700_AGC_RELEASE_INFO = { "dDSP700AGCReleaseB1_INFO",
			"dDSP700AGCReleaseB2_INFO", "dDSP700AGCReleaseB3_INFO", "dDSP700AGCReleaseB4_INFO",
			"dDSP700AGCReleaseB5_INFO" };

	public final static String[] DSP700_AGC_THRESH = { "dDSP700AGCThreshB1", "dDSP700AGCThreshB2",
			"dDSP700AGCThreshB3", "dDSP700AGCThreshB4", "dDSP700AGCThreshB5" };

	public final static String[] DSP700_AGC_THRESH_INFO = { "dDSP700AGCThreshB1_INFO", "dDSP700AGCThreshB2_INFO",
			"dDSP700AGCThreshB3_INFO", "dDSP700AGCThreshB4_INFO", "dDSP700AGCThreshB5_INFO" };

	public final static String[] DSP700_AGC_LIMITER_THRESH = { "dDSP700AGCLimiterThreshB1",
			"dDSP700AGCLimiterThreshB2", "dDSP700AGCLimiterThreshB3", "dDSP700AGCLimiterThreshB4",
			"dDSP700AGCLimiterThreshB5" };

	public final static String[] DSP700_AGC_LIMITER_THRESH_INFO = { "dDSP700AGCLimiterThreshB_INFO",
			"dDSP700AGCLimiterThreshB2_INFO", "dDSP700AGCLimiterThreshB3_INFO",
			"dDSP700AGCLimiterThreshB4_INFO", "dDSP700AGCLimiterThreshB5_INFO" };

	/**
	 * Only two soft-clip bands exist, so indices 2 to 4 from the five-band arrays are out of range
	 * here.
	 */
	public final static String[] DSP700_AGC_SOFT_CLIP_THRESH = { "dDSP700SoftClipThreshB1",
			"dDSP700SoftClipThreshB2" };

	public final static String[] DSP700_AGC_SOFT_CLIP_THRESH_INFO = { "dDSP700SoftClipThreshB1_INFO",
			"dDSP700SoftClipThreshB2_INFO" };

	public final static String[] DSP700_MB_LEVEL = { "dDSP700MbLevelB1", "dDSP700MbLevelB2", "dDSP700MbLevelB3",
			"dDSP700MbLevelB4", "dDSP700MbLevelB5" };

	public final static String[] DSP700_MB_LEVEL_INFO = { "dDSP700MbLevelB1_INFO", "dDSP700MbLevelB2_INFO",
			"dDSP700MbLevelB3_INFO", "dDSP700MbLevelB4_INFO", "dDSP700MbLevelB5_INFO" };

	public final static String DSP700_OUT_LIMITER_DRIVE = "dDSP700OutLimiterDrive";
	public final static String DSP700_OUT_LIMITER_DRIVE_INFO = "dDSP700OutLimiterDrive_INFO";
	public final static String DSP700_OUT_LIMITER_DRIVE_COPY = "dDSP700OutLimiterDriveCopy";
	public final static String DSP700_OUT_LIMITER_DRIVE_COPY_INFO = "dDSP700OutLimiterDriveCopy_INFO";

	public final static String DSP700_OUT_MASTER = "dDSP700OutMaster";
	public final static String DSP700_OUT_MASTER_INFO = "dDSP700OutMaster_INFO";
	public final static String DSP700_OUT_MASTER_COPY = "dDSP700OutMasterCopy";
	public final static String DSP700_OUT_MASTER_COPY_INFO = "dDSP700OutMasterCopy_INFO";

	public final static String DSP700_PRESET = "dDSP700Preset";
	public final static String DSP700_PRESET_INFO = "dDSP700Preset_INFO";

	public final static String DSP700_LOAD_PRESET = "dDSP700LoadPreset";
	public final static String DSP700_LOAD_PRESET_INFO = "dDSP700LoadPreset_INFO";

	public final static String DSP700_CURRENT_PRESET = "dDSP700CurrentPreset";
	public final static String DSP700_CURRENT_PRESET_INFO = "dDSP700CurrentPreset_INFO";

	/**
	 * Six preset names at indices 0 to 5. CUSTOM_STR is kept outside this array, so searching it
	 * never finds "Custom".
	 */
	public final static String[] DSP700_PRESETS = { "TV_5B_GEN", "TV_5B_LIGHT", "TV_5B_HEAVY",
			"TV_5B_LOUD", "ITU_LOUD_LMT", "PROTECT_LMT" };

	public final static String CUSTOM_STR = "Custom";

	public final static String DUP_L2_SELECT = "dDUPL2Select";
	public final static String DUP_L2_SELECT_INFO = "dDUPL2Select_INFO";

	public final static String DUP_R2_SELECT = "dDUPR2Select";
	public final static String DUP_R2_SELECT_INFO = "dDUPR2Select_INFO";

	/**
	 * Labels are chosen by index, 0 to 52, and the spacing is not even. Steps of 0.1 run from "1.0
	 * : 1" to "3.4 : 1" at index 24. After that the steps widen: index 43 is "10.0 : 1" and index
	 * 52 is "100.0 : 1". A ratio therefore cannot be turned into an index by arithmetic, and
	 * inserting an entry shifts every later index.
	 */
	public final static String[] DSP700_RATIO_TABLE = { "1.0 : 1", "1.1 : 1", "1.2 : 1", "1.3 : 1", "1.4 : 1",
			"1.5 : 1", "1.6 : 1", "1.7 : 1", "1.8 : 1", "1.9 : 1", "2.0 : 1", "2.1 : 1", "2.2 : 1", "2.3 : 1",
			"2.4 : 1", "2.5 : 1", "2.6 : 1", "2.7 : 1", "2.8 : 1", "2.9 : 1", "3.0 : 1", "3.1 : 1", "3.2 : 1",
			"3.3 : 1", "3.4 : 1", "3.6 : 1", "3.7 : 1", "3.8 : 1", "4.0 : 1", "4.2 : 1", "4.3 : 1", "4.5 : 1",
			"4.8 : 1", "5.0 : 1", "5.3 : 1", "5.6 : 1", "5.9 : 1", "6.3 : 1", "6.7 : 1", "7.1 : 1", "7.7 : 1",
			"8.3 : 1", "9.1 : 1", "10.0 : 1", "11.1 : 1", "12.5 : 1", "14.3 : 1", "16.7 : 1", "20.0 : 1",
			"25.0 : 1", "33.3 : 1", "50.0 : 1", "100.0 : 1" };
	// -----------------------------------

	public final static String DOLBY_DELAY_STR = "dDolbyDelayStr";
	public final static String DOLBY_PROGRAM_ASSIGNMENTS_STR = "dDolbyProgAssignStr";
	public final static String DOLBY_AUX_PROGRAM_ASSIGNMENTS_STR = "dDolbyAuxProgAssignStr";

	public final static String IN1_STATUS_RCP = "dIn1StRCP";
}
