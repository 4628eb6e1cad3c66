package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;

/**
 * Holds only constants, no behaviour. Implementing classes see every name here and in the extended
 * key interfaces without qualification, so a field name repeated in two of these interfaces
 * becomes ambiguous wherever it is used unqualified. Interface fields are implicitly static and
 * final, but the arrays below can still have their elements overwritten, and any such write is
 * seen by every implementer.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS,
        LOUDNESS_KEYS, ALC_KEYS, LIPSYNC_KEYS {
    /******************************************************/
    //-------------- ALARMS
    /******************************************************/

    public static final String[] RALM_CH_3901_RCP200 = {
            "OFF",
            "HD CH 1&2",
            "HD CH 3&4",
            "HD CH 5&6",
            "HD CH 7&8",
            "HD CH 9&10",
            "HD CH 11&12",
            "HD CH 13&14",
            "HD CH 15&16",
            "SD CH 1&2",
            "SD CH 3&4",
            "SD CH 5&6",
            "SD CH 7&8",
            "SD CH 9&10",
            "SD CH 11&12",
            "SD CH 13&14",
            "SD CH 15&16",
            "AES1  Out",
            "AES2 Out",
            "AES3 Out",
            "AES4 Out"
    };

    /**
     * Keys for metadata presence indicators (closed captions, timecode, AFD, Dolby). Unlike the
     * ALARM arrays, this list has no parallel label array.
     */
    String[] METADATA_PRESENCE = {
            "dCCPresence",
            "vSdiTimecode",
            "dAFDStatus",
            "vDOLBYPres",
            "vDOLBYPresA1",
            "vDOLBYPresA2"
    };

    /**
     * Most keys come paired with a companion key formed by appending "_INFO" to the value, as on
     * the next line. Renaming one side of a pair breaks that pattern.
     */
    public static final String INPUT2_MODE = "dInput2Mode";
    public static final String INPUT2_MODE_INFO = "dInput2Mode_INFO";
    public static final String TIMING_VALUE = "dTimingValue";
    /**
     * Display label, not a parameter key.
     */
    public static final String IN_STATUS_STR = "Input Status";

    /******************************************************/
    //-------------- VIDEO INPUT ASYNCHRONOUS ALARMS
    /******************************************************/
    public static final String IN1_STATUS = "dIn1St";
    /**
     * Input 2 counterpart of IN1_STATUS; both have "_INFO" companions below.
     */
    public static final String IN2_STATUS = "dIn2St";
    public static final String IN1_STATUS_I = "dIn1St_INFO";
    public static final String IN2_STATUS_I = "dIn2St_INFO";

    /**
     * Only the "_INFO" form of this key is declared here.
     */
    public static final String REF_ORIGIN_I = "avRefOrigin_INFO";

    /******************************************************/
    //-------------- AUDIO STATUS
    /******************************************************/
    public static final String AUDIO_STATUS = "aAudioStatus";
    public static final String AUDIO_STATUS_INFO = "aAudioStatus_INFO";
    /**
     * Only the "_INFO" form of the test status key is declared here.
     */
    public static final String TEST_STATUS_INFO = "avTestStatus_INFO";

    /******************************************************/
    //-------------- MLPLUS ALARMS INDEXES
    /******************************************************/
    public static final int ALARM_IDX_FAN1 = 0;
    /**
     * Positions in ALARM_KEYS and ALARM_STR, which are parallel arrays. Inserting or removing an
     * entry in either array shifts every later index below and must be done in both arrays at the
     * same position.
     */
    public static final int ALARM_IDX_FAN2 = 1;
    public static final int ALARM_IDX_FPGA1 = 2;
    public static final int ALARM_IDX_FPGA2 = 3;
    public static final int ALARM_IDX_FLASH = 4;
    public static final int ALARM_IDX_AES_RECEIVER = 5;
    /**
     * Jumps to 9 because ALARM_IDX_AES_RECEIVER covers four entries, receivers 1 to 4 at 5..8.
     */
    public static final int ALARM_IDX_NO_REAR = 9;
    public static final int ALARM_IDX_CARD_SYS = 10;
    public static final int ALARM_IDX_REF_MISSING = 11;
    public static final int ALARM_IDX_REF_MISMATCH = 12;
    public static final int ALARM_IDX_MAN_FRZ = 13;
    public static final int ALARM_IDX_TEST = 14;
    /**
     * Indices 15 and 16 are input 2 entries that the FRS arrays do not have, which is why the FRS
     * indices run lower from here on.
     */
    public static final int ALARM_IDX_IN2_FORMAT_MISMATCH = 15;
    public static final int ALARM_IDX_IN2FAIL_OVER = 16;
    public static final int ALARM_IDX_CARRIER_DET1 = 17;
    public static final int ALARM_IDX_CARRIER_DET2 = 18;
    /**
     * Entries 18, 19 and 20 are all input 2 carrier alarms and share the label "Input 2 Carrier"
     * in ALARM_STR.
     */
    public static final int ALARM_IDX_CARRIER_DET2_SWITCHER = 19;
    public static final int ALARM_IDX_CARRIER_DET2_FAILOVER = 20;
    public static final int ALARM_IDX_VID_ERROR = 21;
    public static final int ALARM_IDX_VID_ERROR2 = 22;

    /**
     * First of four AES presence entries, 23..26, so silence detection starts at 27.
     */
    public static final int ALARM_IDX_AES_PRESENCE = 23;

    /**
     * Silence for channels 1 to 16, taken from AUD_SILENCE[0..15], at 27..42.
     */
    public static final int ALARM_IDX_SILENCE_DET = 27;
    /**
     * A single non-PCM entry (channel 1) sits here. Channels 2 to 16 have no non-PCM entries in
     * ALARM_KEYS, unlike ALARM_KEYS_FRS.
     */
    public static final int ALARM_IDX_NPCM_DET = 43;
    /**
     * Silence for channels 17 to 32, taken from AUD_SILENCE[16..31], at 44..59. Channel n
     * therefore sits at 44 + (n - 17), for example channel 20 at 47.
     */
    public static final int ALARM_IDX_SILENCE_DET_17 = 44;
    public static final int ALARM_IDX_SILENCE_DET_32 = 60;

    /**
     * ALARM Index for FRS: Fan Failure
     */
    public static final int ALARM_IDX_FAN1_FRS = 0;
    /**
     * ALARM Index for FRS: FPGA Failure
     */
    public static final int ALARM_IDX_FPGA1_FRS = 1;
    /**
     * ALARM Index for FRS: FLASH Failure
     */
    public static final int ALARM_IDX_FLASH_FRS = 2;
    /**
     * ALARM Index for FRS: AES RECEIVER
     */
    public static final int ALARM_IDX_AES_RECEIVER_FRS = 3;
    /**
     * ALARM Index for FRS: REAR
     */
    public static final int ALARM_IDX_NO_REAR_FRS = 7;
    /**
     * ALARM Index for FRS: CARD SYSTEM
     */
    public static final int ALARM_IDX_CARD_SYS_FRS = 8;
    /**
     * ALARM Index for FRS: REFERENCE MISSING
     */
    public static final int ALARM_IDX_REF_MISSING_FRS = 9;
    /**
     * ALARM Index for FRS: REFERENCE FORMAT MISMATCH
     */
    public static final int ALARM_IDX_REF_MISMATCH_FRS = 10;
    /**
     * ALARM Index for FRS: MANUAL FREEZE
     */
    public static final int ALARM_IDX_MAN_FRZ_FRS = 11;
    /**
     * ALARM Index for FRS: Color Bars & Tone
     */
    public static final int ALARM_IDX_TEST_FRS = 12;
    /**
     * ALARM Index for FRS: INPUT CARRIER DETECT
     */
    public static final int ALARM_IDX_CARRIER_DET1_FRS = 13;
    /**
     * ALARM Index for FRS: Video TRS Error Alarm
     */
    public static final int ALARM_IDX_VID_ERROR_FRS = 14;
    /**
     * ALARM Index for FRS: AES PRESENCE
     */
    public static final int ALARM_IDX_AES_PRESENCE_FRS = 15;
    /**
     * ALARM Index for FRS: Audio Silence
     */
    public static final int ALARM_IDX_SILENCE_DET_FRS = 19;
    /**
     * ALARM Index for FRS: Audio Non PCM
     */
    public static final int ALARM_IDX_NPCM_DET_FRS = 35;

    /******************************************************/
    //-------------- HARDWARE FAILURE
    /******************************************************/
    public static final String HARDWARE_FAILURE_KEY = "dHardwareFailure";
    /**
     * Companion of HARDWARE_FAILURE_KEY, following the "_INFO" suffix pattern.
     */
    public static final String HARDWARE_FAILURE_KEY_INFO = "dHardwareFailure_INFO";
    public static final String HARDWARE_FAILURE_STR = "Hardware Failure";
    /**
     * Key for the text description of the failure, separate from the status key above.
     */
    public static final String HARDWARE_FAILURE_KEY_TEXT = "dHardwareFailureDesc";
    public static final String HARDWARE_FAILURE_TEXT_STR = "Harware Failure Description";

    /**
     * Hardware failure codes run from 0 to 4, with 0 meaning no failure. Values are compared as
     * plain ints, so they must stay distinct.
     */
    public static final int FAILURE_OK = 0;
    public static final int FAILURE_FAN1_2 = 1;
    public static final int FAILURE_FAN1 = 2;
    public static final int FAILURE_FAN2 = 3;
    public static final int FAILURE = 4;

    /*
     * Alarm keys for FRS
     */
    String[] ALARM_KEYS_FRS =
            {
                    "dFan1",
                    "dFPGA1",
                    "dDataFlash",
                    "dAES1Receiver",
                    "dAES2Receiver",
                    "dAES3Receiver",
                    "dAES4Receiver",
                    "dRearType",
                    "dCardSystemStatus",
                    "avRefFormat",
                    "avRefMis",
                    "vFrzManual",
                    "vTest",
                    "vCD1",

                    "avStatusIn1",    // Video TRS Error Alarm

                    "aPresAes1",
                    "aPresAes2",
                    "aPresAes3",
                    "aPresAes4",
                    IC_StringKeys.AUD_SILENCE[0],
                    IC_StringKeys.AUD_SILENCE[1],
                    IC_StringKeys.AUD_SILENCE[2],
                    IC_StringKeys.AUD_SILENCE[3],
                    IC_StringKeys.AUD_SILENCE[4],
                    IC_StringKeys.AUD_SILENCE[5],
                    IC_StringKeys.AUD_SILENCE[6],
                    IC_StringKeys.AUD_SILENCE[7],
                    IC_StringKeys.AUD_SILENCE[8],
                    IC_StringKeys.AUD_SILENCE[9],
                    IC_StringKeys.AUD_SILENCE[10],
                    IC_StringKeys.AUD_SILENCE[11],
                    IC_StringKeys.AUD_SILENCE[12],
                    IC_StringKeys.AUD_SILENCE[13],
                    IC_StringKeys.AUD_SILENCE[14],
                    IC_StringKeys.AUD_SILENCE[15],
                    "aPCMStatus_CH1",
                    "aPCMStatus_CH2",
                    "aPCMStatus_CH3",
                    "aPCMStatus_CH4",
                    "aPCMStatus_CH5",
                    "aPCMStatus_CH6",
                    "aPCMStatus_CH7",
                    "aPCMStatus_CH8",
                    "aPCMStatus_CH9",
                    "aPCMStatus_CH10",
                    "aPCMStatus_CH11",
                    "aPCMStatus_CH12",
                    "aPCMStatus_CH13",
                    "aPCMStatus_CH14",
                    "aPCMStatus_CH15",
                    "aPCMStatus_CH16"

            };

    /**
     * Labels parallel to ALARM_KEYS_FRS, one per key, 51 entries each, indexed by the
     * ALARM_IDX_*_FRS constants. Index 10 uses the same LEX entry as MSG_REF_MISMATCH. Entries
     * 19..34 are silence for channels 1 to 16, and 35..50 are non-PCM for channels 1 to 16.
     */
    String[] ALARM_STR_FRS =
            {
                    "Cooling Fan 1",
                    "FPGA 1",
                    "Data Flash",
                    "AES receiver 1", "AES receiver 2", "AES receiver 3", "AES receiver 4",
                    "Rear",
                    "Card System Mismatch",
                    "Reference Presence",
                    LEX.GenericKeys[200],
                    "Manual Freeze",
                    "Color Bars & Tone",
                    "Input Carrier Error",

                    "Video/TRS Error",


                    "AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence",
                    LEX.TITLE_CH_SILENCE[0],
                    LEX.TITLE_CH_SILENCE[1],
                    LEX.TITLE_CH_SILENCE[2],
                    LEX.TITLE_CH_SILENCE[3],
                    LEX.TITLE_CH_SILENCE[4],
                    LEX.TITLE_CH_SILENCE[5],
                    LEX.TITLE_CH_SILENCE[6],
                    LEX.TITLE_CH_SILENCE[7],
                    LEX.TITLE_CH_SILENCE[8],
                    LEX.TITLE_CH_SILENCE[9],
                    LEX.TITLE_CH_SILENCE[10],
                    LEX.TITLE_CH_SILENCE[11],
                    LEX.TITLE_CH_SILENCE[12],
                    LEX.TITLE_CH_SILENCE[13],
                    LEX.TITLE_CH_SILENCE[14],
                    LEX.TITLE_CH_SILENCE[15],
                    "CH1 Non PCM",
                    "CH2 Non PCM",
                    "CH3 Non PCM",
                    "CH4 Non PCM",
                    "CH5 Non PCM",
                    "CH6 Non PCM",
                    "CH7 Non PCM",
                    "CH8 Non PCM",
                    "CH9 Non PCM",
                    "CH10 Non PCM",
                    "CH11 Non PCM",
                    "CH12 Non PCM",
                    "CH13 Non PCM",
                    "CH14 Non PCM",
                    "CH15 Non PCM",
                    "CH16 Non PCM"

            };

    /**
     * MLPLUS Alarm key Array
     */
    String[] ALARM_KEYS =
            {
                    "dFan1",
                    "dFan2",
                    "dFPGA1",
                    "dFPGA2",
                    "dDataFlash",
                    "dAES1Receiver",
                    "dAES2Receiver",
                    "dAES3Receiver",
                    "dAES4Receiver",
                    "dRearType",
                    "dCardSystemStatus",
                    "avRefFormat",
                    "avRefMis",
                    "vFrzManual",
                    "vTest",
                    "dIn2FormatMismatch",
                    "dFailOver",
                    "vCD1",
                    "vCD2",
                    "vCD2Keyer",
                    "vCD2Failover",

                    "avStatusIn1",    // Video TRS Error Alarm
                    "avStatusIn2",

                    "aPresAes1",
                    "aPresAes2",
                    "aPresAes3",
                    "aPresAes4",
                    IC_StringKeys.AUD_SILENCE[0],
                    IC_StringKeys.AUD_SILENCE[1],
                    IC_StringKeys.AUD_SILENCE[2],
                    IC_StringKeys.AUD_SILENCE[3],
                    IC_StringKeys.AUD_SILENCE[4],
                    IC_StringKeys.AUD_SILENCE[5],
                    IC_StringKeys.AUD_SILENCE[6],
                    IC_StringKeys.AUD_SILENCE[7],
                    IC_StringKeys.AUD_SILENCE[8],
                    IC_StringKeys.AUD_SILENCE[9],
                    IC_StringKeys.AUD_SILENCE[10],
                    IC_StringKeys.AUD_SILENCE[11],
                    IC_StringKeys.AUD_SILENCE[12],
                    IC_StringKeys.AUD_SILENCE[13],
                    IC_StringKeys.AUD_SILENCE[14],
                    IC_StringKeys.AUD_SILENCE[15],
                    "aPCMStatus_CH1",
                    IC_StringKeys.AUD_SILENCE[16],
                    IC_StringKeys.AUD_SILENCE[17],
                    IC_StringKeys.AUD_SILENCE[18],
                    IC_StringKeys.AUD_SILENCE[19],
                    IC_StringKeys.AUD_SILENCE[20],
                    IC_StringKeys.AUD_SILENCE[21],
                    IC_StringKeys.AUD_SILENCE[22],
                    IC_StringKeys.AUD_SILENCE[23],
                    IC_StringKeys.AUD_SILENCE[24],
                    IC_StringKeys.AUD_SILENCE[25],
                    IC_StringKeys.AUD_SILENCE[26],
                    IC_StringKeys.AUD_SILENCE[27],
                    IC_StringKeys.AUD_SILENCE[28],
                    IC_StringKeys.AUD_SILENCE[29],
                    IC_StringKeys.AUD_SILENCE[30],
                    IC_StringKeys.AUD_SILENCE[31],

            };

    /**
     * Labels parallel to ALARM_KEYS, one per key, 60 entries each, indexed by the ALARM_IDX_*
     * constants. A label moved without its key displays the wrong alarm name.
     */
    String[] ALARM_STR =
            {
                    "Cooling Fan 1",
                    "Cooling Fan 2",
                    "FPGA 1",
                    "FPGA 2",
                    "Data Flash",
                    "AES receiver 1", "AES receiver 2", "AES receiver 3", "AES receiver 4",
                    "Rear",
                    "Card System Mismatch",
                    "Reference Presence",
                    LEX.GenericKeys[200],
                    "Manual Freeze",
                    "Color Bars & Tone",
                    "Input 2 Format Mismatch",    /* Input 2 format mismatch */
                    "Fail Over Mode Detected",    /* Fail Over Status */
                    "Input 1 Carrier",    /* Input 1 Carrier Detect */

                    "Input 2 Carrier",    /* Input 2 Carrier Detect */
                    "Input 2 Carrier",
                    "Input 2 Carrier",

                    "Input 1 Video Error",
                    "Input 2 Video Error",

                    "AES1 Presence", "AES2 Presence", "AES3 Presence", "AES4 Presence",
                    LEX.TITLE_CH_SILENCE[0],
                    LEX.TITLE_CH_SILENCE[1],
                    LEX.TITLE_CH_SILENCE[2],
                    LEX.TITLE_CH_SILENCE[3],
                    LEX.TITLE_CH_SILENCE[4],
                    LEX.TITLE_CH_SILENCE[5],
                    LEX.TITLE_CH_SILENCE[6],
                    LEX.TITLE_CH_SILENCE[7],
                    LEX.TITLE_CH_SILENCE[8],
                    LEX.TITLE_CH_SILENCE[9],
                    LEX.TITLE_CH_SILENCE[10],
                    LEX.TITLE_CH_SILENCE[11],
                    LEX.TITLE_CH_SILENCE[12],
                    LEX.TITLE_CH_SILENCE[13],
                    LEX.TITLE_CH_SILENCE[14],
                    LEX.TITLE_CH_SILENCE[15],
                    "CH1 Non PCM",
                    LEX.TITLE_CH_SILENCE[16],
                    LEX.TITLE_CH_SILENCE[17],
                    LEX.TITLE_CH_SILENCE[18],
                    LEX.TITLE_CH_SILENCE[19],
                    LEX.TITLE_CH_SILENCE[20],
                    LEX.TITLE_CH_SILENCE[21],
                    LEX.TITLE_CH_SILENCE[22],
                    LEX.TITLE_CH_SILENCE[23],
                    LEX.TITLE_CH_SILENCE[24],
                    LEX.TITLE_CH_SILENCE[25],
                    LEX.TITLE_CH_SILENCE[26],
                    LEX.TITLE_CH_SILENCE[27],
                    LEX.TITLE_CH_SILENCE[28],
                    LEX.TITLE_CH_SILENCE[29],
                    LEX.TITLE_CH_SILENCE[30],
                    LEX.TITLE_CH_SILENCE[31],

            };

    /**
     * MLPLUS Alarm Aes Silence String Array
     */
    String[] ALARM_STR_AES =
            {
                    "AES1 CH1 Silence",
                    "AES1 CH2 Silence",
                    "AES2 CH3 Silence",
                    "AES2 CH4 Silence",
                    "AES3 CH5 Silence", "AES3 CH6 Silence",
                    "AES4 CH7 Silence", "AES4 CH8 Silence", "AES5 CH9 Silence", "AES5 CH10 Silence",
                    "AES6 CH11 Silence", "AES6 CH12 Silence", "AES7 CH13 Silence", "AES7 CH14 Silence",
                    "AES8 CH15 Silence", "AES8 CH16 Silence",
            };

    /**
     * MLPLUS Error Status Int Array
     */
    public static int[] ERROR_STATUS = {0, 2, 3};

    /******************************************************/
    //-------------- Input 1 CARRIER DETECTOR
    /******************************************************/
    public static final int FORMAT_NONE = 0;
    /**
     * FORMAT_* values fill FORMATS_OK; FORMAT_NONE (0) never appears there.
     */
    public static final int FORMAT_525 = 1;

    public static final int FORMAT_625 = 2;
    /**
     * Every entry from index 2 onward in FORMATS_OK is FORMAT_HD, including the 3G 1080p formats.
     */
    public static final int FORMAT_HD = 3;

    /**
     * FORMAT_CS and FORMAT_AUD reuse the values 0 and 1 of FORMAT_NONE and FORMAT_525. They form a
     * separate value set and must not be compared against the video format codes.
     */
    public static final int FORMAT_CS = 0;


    public static final int FORMAT_AUD = 1;
    //--------Messages


    /******************************************************/
    //-------------- INPUT 1 VIDEO ERROR
    /******************************************************/

    public static final String MSG_NO_REAR = LEX.GenericKeys[46];
    /**
     * Plain literal, unlike MSG_NO_REAR, which is looked up in LEX.
     */
    public static final String MSG_UNDEF_REAR = "Undefined Rear";

    public static final String MSG_NO_ERROR = "No Errors";
    public static final String MSG_NO_CARRIER = LEX.GenericKeys[173];
    public static final String MSG_INPUT_ERROR = "Video/TRS Error";
    /**
     * Same LEX entry as the label at ALARM_IDX_REF_MISMATCH in ALARM_STR and at
     * ALARM_IDX_REF_MISMATCH_FRS in ALARM_STR_FRS.
     */
    public static final String MSG_REF_MISMATCH = LEX.GenericKeys[200];
    public static final String MSG_FORMAT_NOT_SUPPORTED = "Format Not Supported";
    public static final String MSG_FAILOVER_DETECTED = "Failover Detected";

    // Array of supported formats:
    public static final String[] MSG_FORMATS_OK = {
            "720 x 484i 59.94Hz",
            "720 x 576i 50Hz",
            "1920 x 1080i 59.94Hz",
            "1920 x 1080i 50Hz",
            "1280 x 720p 59.94Hz",
            "1280 x 720p 50Hz",
            "1920 x 1080p, 29.97Hz",
            "1920 x 1080p, 23.98Hz",
            "1920 x 1080psf, 23.98Hz",
            "1920 x 1080p, 25Hz",
            "3G / 1920 x 1080p, 59.94Hz A",
            "3G / 1920 x 1080p, 50Hz A",
            "3G / 1920 x 1080p, 59.94Hz B",
            "3G / 1920 x 1080p, 50Hz B"
    };

    // Format type of each entry in MSG_FORMATS_OK
    public static final int[] FORMATS_OK = {
            FORMAT_525, FORMAT_625,
            FORMAT_HD, FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD, FORMAT_HD, FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD,
            FORMAT_HD
    };

    /**
     * Key for RCP Factory Parameters settings
     */
    public static final String FACTORY_PARAMS = "dFactoryParam";

    /**
     * Companion of FACTORY_PARAMS.
     */
    public static final String FACTORY_PARAMS_INFO = "dFactoryParam_INFO";

    /**
     * Key for RCP Factory Alarms settings
     */
    public static final String FACTORY_ALARMS = "dFactoryAlarm";

    /**
     * Companion of FACTORY_ALARMS.
     */
    public static final String FACTORY_ALARMS_INFO = "dFactoryAlarm_INFO";

    /**
     * Control Key for Detail Enhancement in SD mode
     */
    public static final String VID_H_ENHANCE_DETAIL_SD = "vHDetailEnhancerSD";

    /**
     * SD and HD detail enhancement are separate keys, each with its own "_INFO" companion.
     */
    public static final String VID_H_ENHANCE_DETAIL_SD_INFO = "vHDetailEnhancerSD_INFO";

    /**
     * Control Key for Detail Enhancement in HD mode
     */
    public static final String VID_H_ENHANCE_DETAIL_HD = "vHDetailEnhancerHD";

    public static final String VID_H_ENHANCE_DETAIL_HD_INFO = "vHDetailEnhancerHD_INFO";

    public static final String LINE_21_RCP = "vLine21RCP";

    public static final String LINE_21_RCP_INFO = "vLine21RCP_INFO";

    public static final String LINE_23_RCP = "vLine23RCP";

    public static final String LINE_23_RCP_INFO = "vLine23RCP_INFO";

    /**
     * Control Key for Background Y in HD mode
     */
    public static final String VID_BG_COLOR_Y = "vBG_COLOR_Y";
    public static final String VID_BG_COLOR_Y_INFO = "vBG_COLOR_Y_INFO";

    /**
     * Control Key for Background Cb in HD mode
     */
    public static final String VID_BG_COLOR_Cb = "vBG_COLOR_Cb";
    public static final String VID_BG_COLOR_Cb_INFO = "vBG_COLOR_Cb_INFO";

    /**
     * Control Key for Background Cr in HD mode
     */
    public static final String VID_BG_COLOR_Cr = "vBG_COLOR_Cr";
    public static final String VID_BG_COLOR_Cr_INFO = "vBG_COLOR_Cr_INFO";

    /**
     * Control Key for Background Y in SD mode
     */
    public static final String VID_BG_COLOR_Y_SD = "vBG_COLOR_Y_SD";
    public static final String VID_BG_COLOR_Y_SD_INFO = "vBG_COLOR_Y_SD_INFO";

    /**
     * Control Key for Background Cb in SD mode
     */
    public static final String VID_BG_COLOR_Cb_SD = "vBG_COLOR_Cb_SD";
    public static final String VID_BG_COLOR_Cb_SD_INFO = "vBG_COLOR_Cb_SD_INFO";

    /**
     * Control Key for Background Cr in SD mode
     */
    public static final String VID_BG_COLOR_Cr_SD = "vBG_COLOR_Cr_SD";
    public static final String VID_BG_COLOR_Cr_SD_INFO = "vBG_COLOR_Cr_SD_INFO";

    /**
     * Delay value key. DOLBY_DELAY_NOW below is a distinct command key, not its "_INFO" companion.
     */
    public static final String DOLBY_DELAY = "dDolbyDelay";
    /*
    * String for a command.
    */
    public static final String DOLBY_DELAY_NOW = "dDolbyDelayNow";

    /**
     * The DVE keys come in HD and "_SD" forms and have no "_INFO" companions declared.
     */
    public static final String DVE_H = "dDveH";

    public static final String DVE_V = "dDveV";

    public static final String DVE_H_SD = "dDveH_SD";

    public static final String DVE_V_SD = "dDveV_SD";

    /******************************************************/
    //-------------- GPI
    /******************************************************/
    /*
     * The Gpi Status for Input 1
     */
    public static final String GPI_STATUS_IN1 = "dGpiStatusIn1";
    public static final String GPI_STATUS_IN1_INFO = "dGpiStatusIn1_INFO";

    /*
     * The Gpi Status for Input 2
     */
    public static final String GPI_STATUS_IN2 = "dGpiStatusIn2";
    public static final String GPI_STATUS_IN2_INFO = "dGpiStatusIn2_INFO";

    /*
     * The Gpi Status for User1
     */
    public static final String GPI_STATUS_USER1 = "dGpiStatusUser1";
    public static final String GPI_STATUS_USER1_INFO = "dGpiStatusUser1_INFO";

    /*
     * The Gpi Status for User2
     */
    public static final String GPI_STATUS_USER2 = "dGpiStatusUser2";
    public static final String GPI_STATUS_USER2_INFO = "dGpiStatusUser2_INFO";

    /*
     * The Gpi Status for User3
     */
    public static final String GPI_STATUS_USER3 = "dGpiStatusUser3";
    public static final String GPI_STATUS_USER3_INFO = "dGpiStatusUser3_INFO";

    /*
     * The Gpi Status for User4
     */
    public static final String GPI_STATUS_USER4 = "dGpiStatusUser4";
    public static final String GPI_STATUS_USER4_INFO = "dGpiStatusUser4_INFO";

    /*
     * The Gpi Config for Input 1
     */
    public static final String GPI_CONFIG_IN1 = "dGpiConfigIn1";
    public static final String GPI_CONFIG_IN1_INFO = "dGpiConfigIn1_INFO";

    /*
     * The Gpi Config for Input 2
     */
    public static final String GPI_CONFIG_IN2 = "dGpiConfigIn2";
    public static final String GPI_CONFIG_IN2_INFO = "dGpiConfigIn2_INFO";

    /**
     * Second config key for input 2, alongside GPI_CONFIG_IN2.
     */
    public static final String GPI_CONFIG_IN2_2 = "dGpiConfigIn2_2";
    public static final String GPI_CONFIG_IN2_2_INFO = "dGpiConfigIn2_2_INFO";

    /*
     * The Gpi Config for User1
     */
    public static final String GPI_CONFIG_USER1 = "dGpiConfigUser1";
    public static final String GPI_CONFIG_USER1_INFO = "dGpiConfigUser1_INFO";

    /*
     * The Gpi Config for User2
     */
    public static final String GPI_CONFIG_USER2 = "dGpiConfigUser2";
    public static final String GPI_CONFIG_USER2_INFO = "dGpiConfigUser2_INFO";

    /*
     * The Gpi Config for User3
     */
    public static final String GPI_CONFIG_USER3 = "dGpiConfigUser3";
    public static final String GPI_CONFIG_USER3_INFO = "dGpiConfigUser3_INFO";

    /*
     * The Gpi Config for User4
     */
    public static final String GPI_CONFIG_USER4 = "dGpiConfigUser4";
    public static final String GPI_CONFIG_USER4_INFO = "dGpiConfigUser4_INFO";

    /*
     * The Gpi Config for User5
     */
    public static final String GPI_CONFIG_USER5 = "dGpiConfigUser5";
    /**
     * Config is declared for user GPIs 1 to 5, but status only for users 1 to 4.
     */
    public static final String GPI_CONFIG_USER5_INFO = "dGpiConfigUser5_INFO";

    /*
     * SD mode video processing keys
     */
    public static final String H_CROP_SD = "vHcrop_SD";
    public static final String H_CROP_SD_INFO = "vHcrop_SD_INFO";
    /**
     * The "Int" crop and size keys have no "_INFO" companions.
     */
    public static final String H_CROP_INT_SD = "vHcropInt_SD";
    public static final String V_CROP_SD = "vVcrop_SD";
    public static final String V_CROP_SD_INFO = "vVcrop_SD_INFO";
    public static final String V_CROP_INT_SD = "vVcropInt_SD";
    /**
     * Here the constant without RCP maps to a value containing "_IC_", while the RCP constant
     * below maps to the value without it. The two values differ only by that infix, so swapping
     * them silently addresses the other parameter.
     */
    public static final String H_POS_SD = "vHpos_IC_SD";
    public static final String H_POS_SD_INFO = "vHpos_IC_SD_INFO";
    public static final String H_POS_RCP_SD = "vHpos_SD";
    public static final String H_POS_RCP_SD_INFO = "vHpos_SD_INFO";

    /**
     * Same IC and RCP split as the horizontal position keys above.
     */
    public static final String V_POS_SD = "vVpos_IC_SD";
    public static final String V_POS_SD_INFO = "vVpos_IC_SD_INFO";
    public static final String V_POS_RCP_SD = "vVpos_SD";
    public static final String V_POS_RCP_SD_INFO = "vVpos_SD_INFO";
    public static final String H_SIZE_SD = "vHSize_SD";
    public static final String H_SIZE_SD_INFO = "vHSize_SD_INFO";
    public static final String H_SIZE_INT_SD = "vHSizeInt_SD";
    public static final String V_SIZE_SD = "vVSize_SD";
    public static final String V_SIZE_SD_INFO = "vVSize_SD_INFO";
    public static final String V_SIZE_INT_SD = "vVSizeInt_SD";
    public static final String ANA_SD = "vAna_SD";
    public static final String ANA_SD_INFO = "vAna_SD_INFO";
    /**
     * Lock key for the SD anamorphic setting, with its own "_INFO" companion.
     */
    public static final String ANA_LOCK_SD = "vAnaLock_SD";
    public static final String ANA_LOCK_SD_INFO = "vAnaLock_SD_INFO";

}
