package com.briberia.icontrol.densite.interfaces;

/**
 * XVP1801 interface class. this interface file holds the xml keys and constants used to
 * communicate data to/from the hardware.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS,LIPSYNC_KEYS {
    /**
     * The per-program arrays in this group are parallel, with index 0 for PGM1 and index 7 for
     * PGM8. Most keys have a companion key with the same text plus "_INFO".
     */
    String[] DSP700_JA_CURRENT_PRESET_I = new String[]{"dDSP700JaCurrPresetPGM1_INFO", "dDSP700JaCurrPresetPGM2_INFO",
            "dDSP700JaCurrPresetPGM3_INFO", "dDSP700JaCurrPresetPGM4_INFO", "dDSP700JaCurrPresetPGM5_INFO",
            "dDSP700JaCurrPresetPGM6_INFO", "dDSP700JaCurrPresetPGM7_INFO", "dDSP700JaCurrPresetPGM8_INFO"};
    /**
     * The four factory preset names, in list order.
     */
    String[] DSP700_JA_PRESET_LIST = new String[]{"Factory TV Uni",
            "Factory Sport",
            "Factory Show",
            "Factory Movie"};
    String[] DSP700_JA_PRESETS = new String[]{"dDSP700JaPresetPGM1", "dDSP700JaPresetPGM2",
            "dDSP700JaPresetPGM3", "dDSP700JaPresetPGM4", "dDSP700JaPresetPGM5", "dDSP700JaPresetPGM6",
            "dDSP700JaPresetPGM7", "dDSP700JaPresetPGM8"};
    String[] DSP700_JA_PRESETS_INFO = new String[]{"dDSP700JaPresetPGM1_INFO", "dDSP700JaPresetPGM2_INFO",
            "dDSP700JaPresetPGM3_INFO", "dDSP700JaPresetPGM4_INFO", "dDSP700JaPresetPGM5_INFO", "dDSP700JaPresetPGM6_INFO",
            "dDSP700JaPresetPGM7_INFO", "dDSP700JaPresetPGM8_INFO"};
    String[] DSP700_JA_PRESET_LOAD = new String[]{"dDSP700JaLoadPGM1", "dDSP700JaLoadPGM2",
            "dDSP700JaLoadPGM3", "dDSP700JaLoadPGM4", "dDSP700JaLoadPGM5", "dDSP700JaLoadPGM6",
            "dDSP700JaLoadPGM7", "dDSP700JaLoadPGM8"};
    String[] DSP700_JA_PRESETS_LOAD_INFO = new String[]{"dDSP700JaLoadPGM1_INFO",
            "dDSP700JaLoadPGM2_INFO", "dDSP700JaLoadPGM3_INFO", "dDSP700JaLoadPGM4_INFO",
            "dDSP700JaLoadPGM5_INFO", "dDSP700JaLoadPGM6_INFO", "dDSP700JaLoadPGM7_INFO",
            "dDSP700JaLoadPGM8_INFO"};

    /**
     * The first eight entries are per program, with index 0 for PGM1. Indexes 8 to 10 are extra
     * binds for PGM1 only, in the order LFE, C, LsRs, the same as the DSP700_JA_ACTIVE_PGM1_*
     * keys. An index taken from the program number must stay below 8.
     */
    String[] DSP700_JA_PRESET_LOAD_BIND = new String[]{"dDSP700JaLoadPGM1Bind", "dDSP700JaLoadPGM2Bind",
            "dDSP700JaLoadPGM3Bind", "dDSP700JaLoadPGM4Bind", "dDSP700JaLoadPGM5Bind", "dDSP700JaLoadPGM6Bind",
            "dDSP700JaLoadPGM7Bind", "dDSP700JaLoadPGM8Bind", "dDSP700JaLoadPGM1LFEBind", "dDSP700JaLoadPGM1CBind", "dDSP700JaLoadPGM1LsRsBind"};

    String[] DSP700_JA_PRESET_SAVE = new String[]{"dDSP700JaSavePresetPGM1",
            "dDSP700JaSavePresetPGM2", "dDSP700JaSavePresetPGM3", "dDSP700JaSavePresetPGM4",
            "dDSP700JaSavePresetPGM5", "dDSP700JaSavePresetPGM6", "dDSP700JaSavePresetPGM7",
            "dDSP700JaSavePresetPGM8"};
    String[] DSP700_JA_PRESET_SAVE_INFO = new String[]{"dDSP700JaSavePresetPGM1_INFO",
            "dDSP700JaSavePresetPGM2_INFO", "dDSP700JaSavePresetPGM3_INFO",
            "dDSP700JaSavePresetPGM4_INFO", "dDSP700JaSavePresetPGM5_INFO", "dDSP700JaSavePresetPGM6_INFO",
            "dDSP700JaSavePresetPGM7_INFO", "dDSP700JaSavePresetPGM8_INFO"};
    /**
     * This has the same layout as DSP700_JA_PRESET_LOAD_BIND: eight per-program binds, then the
     * PGM1 LFE, C and LsRs binds at indexes 8 to 10.
     */
    String[] DSP700_JA_PRESET_SAVE_BIND = new String[]{"dDSP700JaSavePresetPGM1Bind",
            "dDSP700JaSavePresetPGM2Bind", "dDSP700JaSavePresetPGM3Bind", "dDSP700JaSavePresetPGM4Bind",
            "dDSP700JaSavePresetPGM5Bind", "dDSP700JaSavePresetPGM6Bind", "dDSP700JaSavePresetPGM7Bind",
            "dDSP700JaSavePresetPGM8Bind",
            "dDSP700JaSavePresetPGM1LFEBind", "dDSP700JaSavePresetPGM1CBind", "dDSP700JaSavePresetPGM1LsRsBind"};

    String DSP700_JA_ACTIVE_PGM1_UPMAX = "dDSP700JaActivePGM1Upmax";
    String DSP700_JA_ACTIVE_PGM1_LFE = "dDSP700JaActivePGM1LFE";
    String DSP700_JA_ACTIVE_PGM1_C = "dDSP700JaActivePGM1C";
    String DSP700_JA_ACTIVE_PGM1_LSRS = "dDSP700JaActivePGM1LsRs";

    String[] DSP700_JA_ACTIVE_PGM = new String[]{"dDSP700JaActivePGM1", "dDSP700JaActivePGM2",
            "dDSP700JaActivePGM3", "dDSP700JaActivePGM4", "dDSP700JaActivePGM5", "dDSP700JaActivePGM6",
            "dDSP700JaActivePGM7", "dDSP700JaActivePGM8"};

    String DSP700_JA_LINK_MODE_IMAGE_INDEX = "dDSP700JaLinkModeImageIdx";


    /**
     * These are the two carrier states, 0 and 1.
     */
    int NO_CARRIER = 0;
    int CARRIER_OK = 1;

    int IN_3901_ST_FORMAT_OK_START = 0;
    int IN_3901_ST_FORMAT_OK_END = 13;
    /**
     * The status codes are indexes into IN_STATUSES_STR. Codes 0 to 13 are the fourteen video
     * formats, and the four error codes follow as 14 to 17. The format entries and the four error
     * strings must stay in this order, or the codes will pick the wrong labels.
     */
    int IN_3901_ST_NO_CARRIER = IN_3901_ST_FORMAT_OK_END + 1;
    int IN_3901_ST_VID_ERROR = IN_3901_ST_NO_CARRIER + 1;
    int IN_3901_ST_REF_MISMATCH = IN_3901_ST_VID_ERROR + 1;
    int IN_3901_ST_NO_REAR = IN_3901_ST_REF_MISMATCH + 1;

    String[] IN_STATUSES_STR = new String[]{
            "720 x 480i, 59.94Hz",
            "720 x 576i, 50Hz",
            "1920 x 1080i, 59.94Hz",
            "1920 x 1080i, 50Hz",
            "1280 x 720p, 59.94Hz",
            "1280 x 720p, 50Hz",
            "1920 x 1080p, 29.97Hz",
            "1920 x 1080p, 23.98Hz",
            "1920 x 1080psf, 23.98Hz",
            "1920 x 1080p, 25Hz",
            "3G / 1920 x 1080p, 59.94Hz A",
            "3G / 1920 x 1080p, 50Hz A",
            "3G / 1920 x 1080p, 59.94Hz B",
            "3G / 1920 x 1080p, 50Hz B",
            "No Carrier", "Video Error", "Reference Mismatch", "No Rear"};

    /**
     * This holds 32 keys, and index 0 is channel 1. The expression index + 1 gives the channel
     * number.
     */
    String[] AUD_CHANNEL_TYPE = new String[]{"aChTypeCH1", "aChTypeCH2", "aChTypeCH3", "aChTypeCH4", "aChTypeCH5",
            "aChTypeCH6", "aChTypeCH7", "aChTypeCH8", "aChTypeCH9", "aChTypeCH10", "aChTypeCH11", "aChTypeCH12",
            "aChTypeCH13", "aChTypeCH14", "aChTypeCH15", "aChTypeCH16", "aChTypeCH17", "aChTypeCH18", "aChTypeCH19",
            "aChTypeCH20", "aChTypeCH21", "aChTypeCH22", "aChTypeCH23", "aChTypeCH24", "aChTypeCH25", "aChTypeCH26",
            "aChTypeCH27", "aChTypeCH28", "aChTypeCH29", "aChTypeCH30", "aChTypeCH31", "aChTypeCH32"};

    String JA_PRESET = "aJAPreset";
    String JA_PRESET_INFO = "aJAPreset_INFO";
    String[] JA_PRESET_LOAD_SAVE = new String[]{"aJAPresetLoadSavePGM1", "aJAPresetLoadSavePGM2",
            "aJAPresetLoadSavePGM3", "aJAPresetLoadSavePGM4", "aJAPresetLoadSavePGM5", "aJAPresetLoadSavePGM6",
            "aJAPresetLoadSavePGM7", "aJAPresetLoadSavePGM8"};
    /**
     * This has the same layout as the DSP700 bind arrays: PGM1 to PGM8 at 0 to 7, then the PGM1
     * LFE, C and LsRs binds at 8 to 10. The matching _INFO array has only the eight program keys.
     */
    String [] JA_PRESET_LOAD_SAVE_BIND = new String[]{"aJAPresetLoadSavePGM1Bind","aJAPresetLoadSavePGM2Bind","aJAPresetLoadSavePGM3Bind",
            "aJAPresetLoadSavePGM4Bind","aJAPresetLoadSavePGM5Bind","aJAPresetLoadSavePGM6Bind","aJAPresetLoadSavePGM7Bind","aJAPresetLoadSavePGM8Bind",
            "aJAPresetLoadSavePGM1LFEBind","aJAPresetLoadSavePGM1CBind","aJAPresetLoadSavePGM1LsRsBind"};

    String [] JA_PRESET_LOAD_SAVE_INFO = new String[]{"aJAPresetLoadSavePGM1_INFO","aJAPresetLoadSavePGM2_INFO","aJAPresetLoadSavePGM3_INFO",
                                                     "aJAPresetLoadSavePGM4_INFO","aJAPresetLoadSavePGM5_INFO","aJAPresetLoadSavePGM6_INFO","aJAPresetLoadSavePGM7_INFO","aJAPresetLoadSavePGM8_INFO"};
    /**
     * Unlike the other JA preset arrays, this one has a single entry, PGM1. Only index 0 is valid
     * here and in JA_PRESETS_INFO.
     */
    String [] JA_PRESETS = new String[]{"aJAPresetPGM1"};

    String [] JA_PRESETS_INFO = new String[]{"aJAPresetPGM1_INFO"};
    String DSP700_JA_AGC_ITU_FILER_ENABLED = "aJAAgcITUFilterEnabledPGM1";
    String DSP700_JA_AGC_ITU_FILER_ENABLED_INFO = "aJAAgcITUFilterEnabledPGM1_INFO";

    String DSP700_JA_METADATA_PRESENCE = "aJAMetadataPres";
    String DSP700_JA_METADATA_PRESENCE_INFO = "aJAMetadataPres_INFO";

    String DSP700_LA_METADATA_PRESENCE = "aLAMetadataPres";
    String DSP700_LA_METADATA_PRESENCE_INFO = "aLAMetadataPres_INFO";

    /**
     * Five labels, with "N/A" as the last entry at index 4.
     */
    String [] PCM_LABEL = new String[]{"PCM", "NPCM", "DolbyE",
                                      "AC3","N/A"};

    String OUT_CHANNELS = "dOutChannel";
    String OUT_CHANNELS_INFO = "dOutChannel_INFO";

    String DEGLITCHER_NOTE_FRS = "<html><font size=3>Note:</font><br>" +
            "<font size=2>To be glitchless, input must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details.<BR><BR>" +
            "The deglitcher should be turned OFF when the input is asynchronous to the reference otherwise this may cause video and audio glitches " +
            "</font></HTML>";

    /**
     * This is the same note as DEGLITCHER_NOTE_FRS without the closing warning about asynchronous
     * input.
     */
    String DEGLITCHER_NOTE_AMX_ADX = "<html><font size=3>Note:</font><br>" +
            "<font size=2>To be glitchless, input must be less than one line apart <br>" +
            "and synchronous to the reference. Refer to the manual for details." +
            "</font></HTML>";


    String GPI_INSERT_TYPE="dGPIInsertType";
    String GPI_INSERT_TYPE_INFO = "dGPIInsertType_INFO";

    String GPI_SOURCE_TYPE = "dGPISourceType";
    String GPI_SOURCE_TYPE_INFO = "dGPISourceType_INFO";

    String AUD_DOLBY_DETECT_SDID1 = "aDolbyDetect_SDID1";
    String AUD_DOLBY_DETECT_SDID1_INFO = "aDolbyDetect_SDID1_INFO";

    String AUD_DOLBY_DETECT_SDID2 = "aDolbyDetect_SDID2";
    String AUD_DOLBY_DETECT_SDID2_INFO = "aDolbyDetect_SDID2_INFO";

    String AUD_DOLBY_LINE_INSERT = "aDolbyLineInsert";
    String AUD_DOLBY_LINE_INSERT_INFO = "aDolbyLineInsert_INFO";

    String AUD_DOLBY_LINE_INSERT_2 = "aDolbyLineInsert2";
    String AUD_DOLBY_LINE_INSERT_2_INFO = "aDolbyLineInsert2_INFO";

    String DOLBY_PRESENCE_A1 =  "vDOLBYPresA1";
    String DOLBY_PRESENCE_A1_INFO =  "vDOLBYPresA1_INFO";
    String DOLBY_PRESENCE_A2 =  "vDOLBYPresA2";
    String DOLBY_PRESENCE_A2_INFO =  "vDOLBYPresA2_INFO";

    String TC_PRESENCE_ATC_VITC = "dTCPresAtcVitc";
    String TC_PRESENCE_ATC_VITC_INFO = "dTCPresAtcVitc_INFO";

    String TC_PRESENCE_ATC_LTC = "dTCPresAtcLtc";
    String TC_PRESENCE_ATC_LTC_INFO = "dTCPresAtcLtc_INFO";

    String DVITC_MONITORING_INFO = "dDVITCMonitoring_INFO";
    String LTC_MONITORING_INFO = "dLTCMonitoring_INFO";


    String GPI_TC_PRESENCE_ATC_VITC = "dGpiTCPresAtcVitc";
    String GPI_TC_PRESENCE_ATC_VITC_INFO = "dGpiTCPresAtcVitc_INFO";

    String GPI_TC_PRESENCE_ATC_LTC = "dGpiTCPresAtcLtc";
    String GPI_TC_PRESENCE_ATC_LTC_INFO = "dGpiTCPresAtcLtc_INFO";

    String GPI_DVITC_MONITORING_EMBED = "dGpiDVITCMonitoringEmbed";
    String GPI_DVITC_MONITORING_EMBED_INFO = "dGpiDVITCMonitoringEmbed_INFO";

    String GPI_DVITC_MONITORING_DEEMBED= "dGpiDVITCMonitoringDeEmbed";
    String GPI_DVITC_MONITORING_DEEMBED_INFO = "dGpiDVITCMonitoringDeEmbed_INFO";

    /**
     * These key strings repeat the values of single constants, such as DOLBY_PRESENCE_A1 and
     * TC_PRESENCE_ATC_VITC, and of the GPI timecode keys. The text must stay identical to those
     * constants.
     */
    String [] MD_PRES = new String[]{"vDOLBYPresA1","vDOLBYPresA2",
            "dAFDStatus","dTCPresAtcVitc","dTCPresAtcLtc",
            "dDVITCMonitoring","dLTCMonitoring","dGpiTCPresAtcVitc",
            "dGpiTCPresAtcLtc","dGpiDVITCMonitoringEmbed","dGpiDVITCMonitoringDeEmbed"};


    String VID_TC_LINE = "vTCLine";
    String VID_TC_LINE_INFO = "vTCLine_INFO";

    String VID_TC_OP = "vTCOp";
    String VID_TC_OP_INFO = "vTCOp_INFO";


    /**
     * The GPI arrays each hold three entries, with index 0 for GPI 1. The status, mode,
     * activation, release and TC-bit arrays and their _I arrays are parallel.
     */
    String []GPI_STATUS = new String[]{"dGpi1", "dGpi2", "dGpi3"};
    String []GPI_STATUS_I = new String[]{"dGpi1_INFO", "dGpi2_INFO", "dGpi3_INFO"};

    /**
     * The entries hold the same strings as GPI_TC_PRESENCE_ATC_VITC, GPI_TC_PRESENCE_ATC_LTC,
     * GPI_DVITC_MONITORING_EMBED and GPI_DVITC_MONITORING_DEEMBED, in that order. GPI_STATUS_TC_I
     * is parallel, with the _INFO suffix.
     */
    String []GPI_STATUS_TC = new String[]{"dGpiTCPresAtcVitc", "dGpiTCPresAtcLtc", "dGpiDVITCMonitoringEmbed",
                                          "dGpiDVITCMonitoringDeEmbed"};

    String []GPI_STATUS_TC_I = new String[]{"dGpiTCPresAtcVitc_INFO","dGpiTCPresAtcLtc_INFO",
                                            "dGpiDVITCMonitoringEmbed_INFO","dGpiDVITCMonitoringDeEmbed_INFO"};


    String[] GPI_MODE =new String[]{"dGpiMode1","dGpiMode2","dGpiMode3"};
    String[] GPI_MODE_I =new String[]{"dGpiMode1_INFO","dGpiMode2_INFO","dGpiMode3_INFO"};


    String[] GPI_ACTIVATION = new String[]{"dGpiAct1",  "dGpiAct2",  "dGpiAct3"};
    String[] GPI_ACTIVATION_I = new String[]{"dGpiAct1_INFO",  "dGpiAct2_INFO",  "dGpiAct3_INFO"};

    String[] GPI_RELEASE = new String[]{"dGpiRel1",  "dGpiRel2",  "dGpiRel3"};
    String[] GPI_RELEASE_I = new String[]{"dGpiRel1_INFO",  "dGpiRel2_INFO",  "dGpiRel3_INFO"};

    String[] GPI_TC_BIT = new String[]{"dGpiTcBit1",  "dGpiTcBit2",  "dGpiTcBit3"};
    String[] GPI_TC_BIT_I = new String[]{"dGpiTcBit1_INFO",  "dGpiTcBit2_INFO",  "dGpiTcBit3_INFO"};

    String VID_GPI_SIG_INSERTION = "dGpiSigInsert";
    String VID_GPI_SIG_INSERTION_INFO = "dGpiSigInsert_INFO";

    String VID_GPI_LINE_SOURCE = "dGpiLineSource";
    String VID_GPI_LINE_SOURCE_INFO = "dGpiLineSource_INFO";

    String VID_GPI_LINE_INSERT = "dGpiLineInsert";
    String VID_GPI_LINE_INSERT_INFO = "dGpiLineInsert_INFO";

    String AFD_REPLACE_ENABLE  = "dAFDReplaceEnable";
    String AFD_REPLACE_ENABLE_INFO  = "dAFDReplaceEnable_INFO";

    String AFD_REPLACE = "dAFDReplace";
    String OUTPUT_INSERTED_AFD = "dOutputAFDInserted";
    String OUTPUT_INSERTED_AFD_INFO = "dOutputAFDInserted_INFO";


    /**
     * These are consecutive codes 0 to 3. Each code is derived from the one before it, so
     * inserting a mode renumbers every code after it.
     */
    int AFD_PASS = 0;
    int AFD_INSERT = AFD_PASS+1;
    int AFD_AUTO = AFD_INSERT+1;
    int AFD_BLANK = AFD_AUTO+1;

    String [] AFD_VALUES = new String[]{"4:3_2","4:3_3","4:3_4","4:3_8","4:3_9","4:3_10","4:3_11",
                                        "4:3_13","4:3_14","4:3_15","16:9_2","16:9_3","16:9_4",
                                        "16:9_8","16:9_9","16:9_10","16:9_11","16:9_13","16:9_14","16:9_15","N/A"};

    /**
     * This is the index of "N/A", the last of the 21 entries in AFD_VALUES. The entries are ten
     * 4:3 codes (0 to 9), then ten 16:9 codes (10 to 19), then "N/A" at 20. Adding or removing a
     * code means moving this value.
     */
    int AFD_CODE_ABSENT = 20;


    String []LINK_MODES_TITLE = new String[]{
            "Mono", "Stereo", "All","Live","Movie","Quad",
            "All (LFE linked)","Live (LFE linked)","Movie (LFE linked)","Quad (LFE linked)"};

    /**
     * This array is parallel to LINK_MODES_TITLE and holds the shorter label for each of the same
     * ten modes.
     */
    String []LINK_MODES_TITLE_RCP200 = new String[]{
            "Mono", "Stereo", "All","Live","Movie","Quad",
            "All (LFE)","Live (LFE)","Movie (LFE)","Quad (LFE)"};


    /**
     * These values run from 0 to 9. They index both LINK_MODES_TITLE and LINK_MODES_TITLE_RCP200,
     * so the two title arrays must keep this order and length.
     */
    int LINK_MODES_MONO =0;
    int LINK_MODES_STEREO = LINK_MODES_MONO+1;
    int LINK_MODES_ALL = LINK_MODES_STEREO+1;
    int LINK_MODES_LIVE =  LINK_MODES_ALL+1;
    int LINK_MODES_MOVIE = LINK_MODES_LIVE+1;
    int LINK_MODES_QUAD = LINK_MODES_MOVIE+1;
    int LINK_MODES_ALL_LFE = LINK_MODES_QUAD+1;
    int LINK_MODES_LIVE_LFE = LINK_MODES_ALL_LFE+1;
    int LINK_MODES_MOVIE_LFE = LINK_MODES_LIVE_LFE+1;
    int LINK_MODES_QUAD_LFE = LINK_MODES_MOVIE_LFE+1;

    /**
     * The layout is four rows of eight, and entry [r][c] is channel 8*r + c + 1. For example,
     * [2][3] is "CH20".
     */
    String[][] OUTPUT_CHANNEL_NAMES = {
            {"CH1","CH2","CH3","CH4","CH5","CH6","CH7","CH8"},
            {"CH9",  "CH10",  "CH11",  "CH12",  "CH13",  "CH14",  "CH15",  "CH16"},
            {"CH17",  "CH18",  "CH19",  "CH20",  "CH21",  "CH22",  "CH23",  "CH24"},
            {"CH25",  "CH26",  "CH27",  "CH28",  "CH29",  "CH30",  "CH31",  "CH32"}};

    String ZONE_LIPSYNC1 = "ZoneLipsync1";
    String GET_THUMBNAIL = "GET_TUMBNAIL";

    String LIPSYNC_MODE ="dLipsyncMode";
    String LIPSYNC_MODE_INFO = "dLipsyncMode_INFO";

    /**
     * This holds sixteen audio entries, with index 0 for Aud1. LIPSYNC_AUD_REMOTE_ENABLE_I is
     * parallel, with the _INFO suffix.
     */
    String[] LIPSYNC_AUD_REMOTE_ENABLE = new String[]{
            "dLipsync1Aud1RemoteE",  "dLipsync1Aud2RemoteE",  "dLipsync1Aud3RemoteE",  "dLipsync1Aud4RemoteE",
            "dLipsync1Aud5RemoteE",  "dLipsync1Aud6RemoteE",  "dLipsync1Aud7RemoteE",  "dLipsync1Aud8RemoteE",
            "dLipsync1Aud9RemoteE",  "dLipsync1Aud10RemoteE",  "dLipsync1Aud11RemoteE",  "dLipsync1Aud12RemoteE",
            "dLipsync1Aud13RemoteE",  "dLipsync1Aud14RemoteE",  "dLipsync1Aud15RemoteE",  "dLipsync1Aud16RemoteE"
    };

    String[]  LIPSYNC_AUD_REMOTE_ENABLE_I = new String[]{
              "dLipsync1Aud1RemoteE_INFO",  "dLipsync1Aud2RemoteE_INFO",  "dLipsync1Aud3RemoteE_INFO",  "dLipsync1Aud4RemoteE_INFO",
            "dLipsync1Aud5RemoteE_INFO",  "dLipsync1Aud6RemoteE_INFO",  "dLipsync1Aud7RemoteE_INFO",  "dLipsync1Aud8RemoteE_INFO",
            "dLipsync1Aud9RemoteE_INFO",  "dLipsync1Aud10RemoteE_INFO",  "dLipsync1Aud11RemoteE_INFO",  "dLipsync1Aud12RemoteE_INFO",
            "dLipsync1Aud13RemoteE_INFO",  "dLipsync1Aud14RemoteE_INFO",  "dLipsync1Aud15RemoteE_INFO",  "dLipsync1Aud16RemoteE_INFO"
    };

    String STREAMING_STATUS = "dStreamingStatus";
    String STREAMING_STATUS_TEXT = "dStreamingStatusText";

}
