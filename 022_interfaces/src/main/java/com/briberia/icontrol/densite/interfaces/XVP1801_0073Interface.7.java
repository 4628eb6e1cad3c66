package com.briberia.icontrol.densite.interfaces;

/**
 * Constants only. Interface fields are implicitly public static final, but the arrays' elements
 * can still be written, and a write changes them for every implementer. Each key has a companion
 * formed by appending "_INFO", and the two-element key arrays are indexed by path, 0 for the first
 * and 1 for the second.
 */
public interface XVP1801_0073Interface extends ThumbnailKeys, TAKE_CONTROL_KEYS, IAP_KEYS, LOUDNESS_KEYS, ALC_KEYS,
        LIPSYNC_KEYS {

    //Audio Channels  
    public static final String DUP_Ls_SELECT_INFO = "dDUPLsSelect_INFO";
    public static final String DUP_Rs_SELECT = "dDUPRsSelect";
    public static final String DUP_Rs_SELECT_INFO = "dDUPRsSelect_INFO";
    public static final String UPMAX_MODE = "dUpMaxMode";
    //DOLBY ENCODER
      
    public static final String DOLBYD_ENC_ENCODER_STATUS = "dDolbyDEncEncoderStatus";
    public static final String DOLBYD_ENC_ENCODER_STATUS_INFO = "dDolbyDEncEncoderStatus_INFO";
    
    public static final String DOLBYD_ENC_BITSTREAM_STATUS = "dDolbyDEncBitstreamStatus";
    public static final String DOLBYD_ENC_BITSTREAM_STATUS_INFO = "dDolbyDEncBitstreamStatus_INFO";
    
    /**
     * Index n holds the key of channel n + 1. DOLBYD_ENC_IN_SEL_SRC_I must keep the same order so
     * the same index finds the matching _INFO key.
     */
    public static final String[] DOLBYD_ENC_IN_SEL_SRC = {
        "dDolbyDEncInSelCH1", "dDolbyDEncInSelCH2",
        "dDolbyDEncInSelCH3", "dDolbyDEncInSelCH4", "dDolbyDEncInSelCH5",
        "dDolbyDEncInSelCH6", "dDolbyDEncInSelCH7", "dDolbyDEncInSelCH8"
    };
    
    public static final String[] DOLBYD_ENC_IN_SEL_SRC_I = {
        "dDolbyDEncInSelCH1_INFO", "dDolbyDEncInSelCH2_INFO", "dDolbyDEncInSelCH3_INFO",
        "dDolbyDEncInSelCH4_INFO", "dDolbyDEncInSelCH5_INFO",
        "dDolbyDEncInSelCH6_INFO", "dDolbyDEncInSelCH7_INFO", "dDolbyDEncInSelCH8_INFO"
    };
    
    public static final String DOLBYD_ENC_OUT_SEL_SRC = "dDolbyDEncOutSelCh";
    public static final String DOLBYD_ENC_OUT_SEL_SRC_INFO = "dDolbyDEncOutSelCh_INFO";
        
    //DOLBY    E ENCODER
    public static final String DOLBYE_ENC_ENCODER_MODE = "dDolbyEEncEncoderMode";
    public static final String DOLBYE_ENC_ENCODER_MODE_INFO = "dDolbyEEncEncoderMode_INFO";

    public static final String DOLBYE_ENC_BIT_DEPTH = "dDolbyEEncBitDepth";
    public static final String DOLBYE_ENC_BIT_DEPTH_INFO = "dDolbyEEncBitDepth_INFO";

    public static final String DOLBYE_ENC_PULLDOWN_MODE = "dDolbyEEncPulldowmMode";
    public static final String DOLBYE_ENC_PULLDOWN_MODE_INFO = "dDolbyEEncPulldowmMode_INFO";

    public static final String DOLBYE_ENC_META_REVERSION_MODE = "dDolbyeEncMetaReversionMode";
    public static final String DOLBYE_ENC_META_REVERSION_MODE_INFO = "dDolbyeEncMetaReversionMode_INFO";

    public static final String DOLBYE_ENC_IN_SEL_LABELS = "dDolbyEEncInSelLabels";
    public static final String DOLBYE_ENC_IN_SEL_LABELS_INFO ="dDolbyEEncInSelLabels_INFO";
 
    public static final String DOLBYE_ENC_ENCODER_STATUS = "dDolbyEEncEncoderStatus";
    public static final String DOLBYE_ENC_ENCODER_STATUS_INFO = "dDolbyEEncEncoderStatus_INFO";
    
    public static final String DOLBYE_ENC_SYNC_STATUS = "dDolbyEEncSyncStatus";
    public static final String DOLBYE_ENC_SYNC_STATUS_INFO = "dDolbyEEncSyncStatus_INFO";
    
    public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS = "dDolbyEEncRefStatus";
    public static final String DOLBYE_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyEEncRefStatus_INFO";
    
    public static final String DOLBYE_ENC_BITSTREAM_STATUS = "dDolbyEEncBitstreamStatus";
    public static final String DOLBYE_ENC_BITSTREAM_STATUS_INFO = "dDolbyEEncBitstreamStatus_INFO";
   
    
    //DOLBY    DIGITAL ENCODER
    public static final String DOLBYD_ENC_ENCODER_MODE = "dDolbyDEncEncoderMode";
    public static final String DOLBYD_ENC_ENCODER_MODE_INFO = "dDolbyDEncEncoderMode_INFO";
    
    public static final String DOLBYD_ENC_STREAM_NUMBER = "dDolbyDEncStreamNumber";
    public static final String DOLBYD_ENC_STREAM_NUMBER_INFO = "dDolbyDEncStreamNumber_INFO";
    
    public static final String DOLBYD_ENC_BITSTREAM_FORMAT = "dDolbyDEncBitstreamFormat";
    public static final String DOLBYD_ENC_BITSTREAM_FORMAT_INFO = "dDolbyDEncBitstreamFormat_INFO";
    
    public static final String DOLBYD_ENC_DATA_RATE = "dDolbyDEncDataRate";
    public static final String DOLBYD_ENC_DATA_RATE_INFO = "dDolbyDEncDataRate_INFO";
    
    public static final String DOLBYD_ENC_META_SOURCE = "dDolbyDEncMetaSource";
    public static final String DOLBYD_ENC_META_SOURCE_INFO = "dDolbyDEncMetaSource_INFO";
    
    public static final String DOLBYD_ENC_META_REVERSION_MODE = "dDolbyDEncMetaReversionMode";
    public static final String DOLBYD_ENC_META_REVERSION_MODE_INFO = "dDolbyDEncMetaReversionMode_INFO";
    
    public static final String DOLBYD_ENC_ENCODER_LATENCY = "dDolbyDEncEncoderLatency";
    public static final String DOLBYD_ENC_ENCODER_LATENCY_INFO = "dDolbyDEncEncoderLatency_INFO";
    
    public static final String DOLBYD_ENC_IN_SEL_LABELS = "dDolbyEncInSelLabels";
    public static final String DOLBYD_ENC_IN_SEL_LABELS_INFO ="dDolbyEncInSelLabels_INFO";
        
    //encoder decoder
    public static final String DOLBY_DEC_OUT_SEL = "dDolbyDecOutSel";
    public static final String DOLBY_DEC_OUT_SEL_INFO = "dDolbyDecOutSel_INFO";
    
    
    //METADATA CONFIG
    public static final String METADATA_CONFIG_MODE = "dMDCfgMode";
    public static final String METADATA_CONFIG_MODE_INFO = "dMDCfgMode_INFO";
    public static final String METADATA_CONFIG_HOLD = "dMDCfgHold";
    public static final String METADATA_CONFIG_HOLD_INFO = "dMDCfgHold_INFO";
    public static final String METADATA_CONFIG_HOLD2 = "dMDCfgHold2";
    public static final String METADATA_CONFIG_HOLD2_INFO = "dMDCfgHold2_INFO";
    
    /**
     * Repeats the literals of METADATA_CONFIG_HOLD and METADATA_CONFIG_HOLD2 rather than referring
     * to them, so a renamed key must be changed in both places. Index 0 is the first path and
     * index 1 the second.
     */
    public static final String[] METADATA_CONFIG_HOLDS = {
        "dMDCfgHold", "dMDCfgHold2"
    };
    public static final String[] METADATA_CONFIG_HOLDS_I = {
       "dMDCfgHold_INFO", "dMDCfgHold2_INFO"
    };
    
    public static final String[] METADATA_CONFIG_INPUTS = {
       "dMDCfgInput", "dMDCfgInput2"
    };
    public static final String[] METADATA_CONFIG_INPUTS_I = {
          "dMDCfgInput_INFO", "dMDCfgInput2_INFO"
    };
    
    public static final String[] METADATA_CONFIG_BACKUP = {
        "dMDCfgBackup", "dMDCfgBackup2"
    };
    public static final String[] METADATA_CONFIG_BACKUP_I = {
         "dMDCfgBackup_INFO", "dMDCfgBackup2_INFO"
    };
    
    public static final String METADATA_CONFIG_GENERATOR = "dMDCfgGenerator";
    public static final String METADATA_CONFIG_GENERATOR_INFO = "dMDCfgGenerator_INFO";
    public static final String METADATA_CONFIG_GENERATOR2 = "dMDCfgGenerator2";
    public static final String METADATA_CONFIG_GENERATOR2_INFO = "dMDCfgGenerator2_INFO";
    
    /**
     * Same duplication as METADATA_CONFIG_HOLDS: keep these literals equal to
     * METADATA_CONFIG_GENERATOR and METADATA_CONFIG_GENERATOR2.
     */
    public static final String[] METADATA_CONFIG_GENERATORS ={
        "dMDCfgGenerator", "dMDCfgGenerator2"
    };
    public static final String[] METADATA_CONFIG_GENERATORS_I = {
       "dMDCfgGenerator_INFO","dMDCfgGenerator2_INFO"
    };
    
    public static final String[] METADATA_CONFIG_DELAY_MSECS = {
        "dMDCfgDelayMsec","dMDCfgDelayMsec2"
    };
    public static final String[] METADATA_CONFIG_DELAY_MSECS_I ={
        "dMDCfgDelayMsec_INFO","dMDCfgDelayMsec2_INFO"
    };
    
    public static final  String[] METADATA_CONFIG_DELAY_SAMPLES ={
        "dMDCfgDelaySample","dMDCfgDelaySample2"
    };
    public static final String[] METADATA_CONFIG_DELAY_SAMPLES_I = {
        "dMDCfgDelaySample_INFO","dMDCfgDelaySample2_INFO"
    };
    
    public static final String[] METADATA_CONFIG_LOAD={
        "dMDCfgLoad","dMDCfgLoad2"
    };
       
    public static final String[] METADATA_CONFIG_SAVE = {
        "dMDCfgSave","dMDCfgSave2"
    };
    
    public static final String[] METADATA_CONFIG_SAVEIN = {
        "dMDCfgSaveIn","dMDCfgSaveIn2"
    };
    
    public static final String METADATA_CONFIG_ABUS_IN = "dMDCfgAbusIn";
    public static final String METADATA_CONFIG_ABUS_IN_INFO = "dMDCfgAbusIn_INFO";
    
    public static final String METADATA_CONFIG_ABUS_OUT = "dMDCfgAbusOut";
    public static final String METADATA_CONFIG_ABUS_OUT_INFO = "dMDCfgAbusOut_INFO";

    public static final String METADATA_CONFIG_ENC_A = "dMDCfgEncA";
    public static final String METADATA_CONFIG_ENC_A_INFO = "dMDCfgEncA_INFO";
    
    public static final String METADATA_CONFIG_ENC_B = "dMDCfgEncB";
    public static final String METADATA_CONFIG_ENC_B_INFO = "dMDCfgEncB_INFO";
    
    public static final String METADATA_CONFIG_DNMIX = "dMDCfgDnMix";
    public static final String METADATA_CONFIG_DNMIX_INFO = "dMDCfgDnMix_INFO";
    
    public static final String METADATA_CONFIG_RS422 = "dMDCfgRS422";
    public static final String METADATA_CONFIG_RS422_INFO = "dMDCfgRS422_INFO";
    
    /**
     * Index n is embed n + 1. METADATA_CONFIG_EMBED_INFO, METADATA_CONFIG_SDID and
     * METADATA_CONFIG_SDID_INFO follow the same order, so one index serves all four.
     */
    public static final String[] METADATA_CONFIG_EMBED = {
        "dMDCfgEmbed1","dMDCfgEmbed2","dMDCfgEmbed3","dMDCfgEmbed4"
    };
    
    public static final String[] METADATA_CONFIG_EMBED_INFO = {
            "dMDCfgEmbed1_INFO","dMDCfgEmbed2_INFO","dMDCfgEmbed3_INFO","dMDCfgEmbed4_INFO"
    };
    
    public static final String[] METADATA_CONFIG_SDID = {
        "dMDCfgSDID1","dMDCfgSDID2","dMDCfgSDID3","dMDCfgSDID4"
    };
  
    public static final String[] METADATA_CONFIG_SDID_INFO ={
        "dMDCfgSDID1_INFO","dMDCfgSDID2_INFO","dMDCfgSDID3_INFO","dMDCfgSDID4_INFO"
    };
    public static final String PATH1="Path1";
    public static final String PATH2="Path2";
    //Metadata Status panel
    //Status
    public static final String METADATA_STATUS_RS422 = "dMDStatusRS422";
    public static final String METADATA_STATUS_RS422_INFO = "dMDStatusRS422_INFO";
    public static final String METADATA_STATUS_EMBED1 = "dMDStatusEmbed1";
    public static final String METADATA_STATUS_EMBED1_INFO = "dMDStatusEmbed1_INFO";
    public static final String METADATA_STATUS_EMBED2 = "dMDStatusEmbed2";
    public static final String METADATA_STATUS_EMBED2_INFO = "dMDStatusEmbed2_INFO";
    
    public static final String METADATA_STATUS_DECODER = "dMDStatusDecoder";
    public static final String METADATA_STATUS_DECODER_INFO = "dMDStatusDecoder_INFO";
    
    public static final String METADATA_STATUS_DECODER2 = "dMDStatusDecoder2";
    public static final String METADATA_STATUS_DECODER2_INFO = "dMDStatusDecoder2_INFO";
    
    public static final String DOLBY_PRESENCE2 = "vDOLBYPres2";
    public static final String DOLBY_PRESENCE2_INFO = "vDOLBYPres2_INFO";
    
    public static final String METADATA_STATUS_BACKUP = "dMDStatusBackup";
    public static final String METADATA_STATUS_BACKUP_INFO = "dMDStatusBackup_INFO";
    
    public static final String METADATA_STATUS_BACKUP2 = "dMDStatusBackup2";
    public static final String METADATA_STATUS_BACKUP2_INFO = "dMDStatusBackup2_INFO";
       
    /**
     * Built from the constants themselves, so it follows any change to them. Index 0 is
     * METADATA_STATUS_BACKUP.
     */
    public static final String[] METADATA_STATUS_BACKUPS = {METADATA_STATUS_BACKUP, METADATA_STATUS_BACKUP2};
  
   //Input 
    public static final String[] METADATA_INPUT_SEG1_PROG_CONFS = {"dMetaDataInSeg1PrgConf", "dMetaDataInSeg1PrgConf2"};
    public static final String[] METADATA_INPUT_SEG1_PROG_CONFS_INFO = {"dMetaDataInSeg1PrgConf_INFO","dMetaDataInSeg1PrgConf2_INFO"};
    public static final String[] METADATA_INPUT_SEG1_RATES = {"dMetaDataInSeg1Rate","dMetaDataInSeg1Rate2"};
    public static final String[] METADATA_INPUT_SEG1_RATES_INFO = {"dMetaDataInSeg1Rate_INFO","dMetaDataInSeg1Rate2_INFO"};
    
    /**
     * Row 0 holds the eight status keys of the first path and row 1 those of the second, whose
     * names add a trailing 2. So "dMetaDataInSeg1Status12" is entry 1 of path 2, not status 12.
     * Both rows must stay eight long and in the same order.
     */
    public static final String[][] METADATA_INPUT_SEG1_STATUS ={
        {"dMetaDataInSeg1Status1","dMetaDataInSeg1Status2","dMetaDataInSeg1Status3","dMetaDataInSeg1Status4","dMetaDataInSeg1Status5","dMetaDataInSeg1Status6","dMetaDataInSeg1Status7","dMetaDataInSeg1Status8"},
        {"dMetaDataInSeg1Status12","dMetaDataInSeg1Status22","dMetaDataInSeg1Status32","dMetaDataInSeg1Status42","dMetaDataInSeg1Status52","dMetaDataInSeg1Status62","dMetaDataInSeg1Status72","dMetaDataInSeg1Status82"}
    };

    
    //Current
    public static final String[] METADATA_CURR_SEG1_PROG_CONF = {"dMetaDataCurrSeg1PrgConf", "dMetaDataCurrSeg1PrgConf2"};
    public static final String[] METADATA_CURR_SEG1_PROG_CONF_INFO ={"dMetaDataCurrSeg1PrgConf_INFO", "dMetaDataCurrSeg1PrgConf2_INFO"};
    public static final String[] METADATA_CURR_SEG1_RATE = {"dMetaDataCurrSeg1Rate", "dMetaDataCurrSeg1Rate2"};
    public static final String[] METADATA_CURR_SEG1_RATE_INFO = {"dMetaDataCurrSeg1Rate_INFO", "dMetaDataCurrSeg1Rate2_INFO"};
    
    /**
     * Same layout as METADATA_INPUT_SEG1_STATUS, indexed [path][n - 1], so [1][7] is
     * "dMetaDataCurrSeg1Status82".
     */
    public static final String[][] METADATA_CURR_SEG1_STATUS = {
        {"dMetaDataCurrSeg1Status1","dMetaDataCurrSeg1Status2","dMetaDataCurrSeg1Status3","dMetaDataCurrSeg1Status4","dMetaDataCurrSeg1Status5","dMetaDataCurrSeg1Status6","dMetaDataCurrSeg1Status7","dMetaDataCurrSeg1Status8"},
        {"dMetaDataCurrSeg1Status12","dMetaDataCurrSeg1Status22","dMetaDataCurrSeg1Status32","dMetaDataCurrSeg1Status42","dMetaDataCurrSeg1Status52","dMetaDataCurrSeg1Status62","dMetaDataCurrSeg1Status72","dMetaDataCurrSeg1Status82"}
    };
    
    /**
     * Index 0 here is "Not Specified", so every rate sits one place later than in
     * FRAME_RATE_VALUES2. For example, "23.98 fps" is index 1 here and index 0 there, so the two
     * tables can't stand in for one another.
     */
    public static final String[] FRAME_RATE_VALUES3 ={
        "Not Specified", "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "N/A"
    };
    
    /**
     * Read by position, 25 entries with values from 0 to 8. Inserting or removing one shifts the
     * meaning of every later entry.
     */
    public static final int[] DE_ACTIVE_PROGRAMS = {
        2,3,2,3,4,5,4,5,6,7,8,1,2,3,3,4,5,6,1,2,3,4,1,1,0
    };
    
    /**
     * Despite the name, this table holds data rates in kbps: 20 entries, from "32 kbps" at index 0
     * to "640 kbps" at 18, with "Not Specified" last at 19.
     */
    public static final String[] FRAME_RATE_VALUES = {
       "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps",
       "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps","576 kbps","640 kbps","Not Specified"
    };
      /**
       * Read by position, 12 entries. From index 2 on, an even index is a plain mode and the next
       * odd index is its "L" form; indexes 0 and 1 have no "L" partner.
       */
      public static final String[] CODING_MODE_LFE = {
        "1/0", "2/0", "3/0", "3/0L", "2/1","2/1L", "3/1", "3/1L", "2/2", "2/2L","3/2","3/2L"
    };
public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS = "dDolbyDEncRefStatus";
public static final String DOLBYD_ENC_REFERENCE_FRAME_STATUS_INFO = "dDolbyDEncRefStatus_INFO";    
/**
 * Starts directly with "23.98 fps" at index 0 and ends with "N/A" at index 5. That makes it one
 * entry shorter than FRAME_RATE_VALUES3.
 */
public static final String[] FRAME_RATE_VALUES2 = {
  "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps","N/A"
};
    /**
     * Index 1 means -4.5 dB here but -6.0 dB in SURMIXLEV, so the two tables can't be swapped even
     * though both have three entries.
     */
    public static final String[] CMIXLEV = {
        "-3.0 dB", "-4.5 dB", "-6.0 dB" 
    };
    public static final String[] SURMIXLEV ={
        "-3.0 dB", "-6.0 dB", "CUT"
    };
    
    /**
     * Index 0 is "Not Indicated" here and in ROOMTYP, DMIXMOD and DSUREXMOD; the real choices
     * start at 1.
     */
    public static final String[] DSURMOD ={
        "Not Indicated","Not Dolby Surround Encoded", "Dolby Surround Encoded"        
    };
    
    public static final String[] LFEON ={
        "LFE Channel Off", "LFE Channel ON"
    };
    
    public static final String[] COPYRIGHTB ={
        "Not Indicated as Protected", "Indicated as Protected"
    };
    
    public static final String[] ORIGBS ={
        "Not Original Bitstream", "Original Bitstream"
    };
    
    public static final String[] AUDPRODIE = {
        "Information Does Not Exist", "Information Exists"
    };    
    
    public static final String[] OFF_ON = {
     "OFF", "ON"   
    };
    
    /**
     * Index i stands for -(i + 1) dBFS, so 0 is "-1 dBFS" and 30 is "-31 dBFS". With 31 entries,
     * an index above 30 has no label.
     */
    public static final String[] DIALNORM = {
        "-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS", "-7 dBFS", "-8 dBFS", "-9 dBFS", "-10 dBFS",
        "-11 dBFS", "-12 dBFS", "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", "-18 dBFS","-19 dBFS","-20 dBFS",
        "-21 dBFS", "-22 dBFS", "-23 dBFS", "-24 dBFS", "-25 dBFS", "-26 dBFS", "-27 dBFS", "-28 dBFS", "-29 dBFS","-30 dBFS",
        "-31 dBFS"
    };
    
     /**
      * Index i stands for 80 + i dB SPL over 32 entries, so 0 is "80 dB SPL" and 31 is "111 dB
      * SPL".
      */
     public static final String[] MIXLEVEL ={
        "80 dB SPL", "81 dB SPL","82 dB SPL", "83 dB SPL","84 dB SPL", "85 dB SPL","86 dB SPL", "87 dB SPL","88 dB SPL",
        "89 dB SPL", "90 dB SPL", "91 dB SPL", "92 dB SPL","93 dB SPL","94 dB SPL","95 dB SPL", "96 dB SPL", "97 dB SPL",
        "98 dB SPL", "99 dB SPL", "100 dB SPL","101 dB SPL","102 dB SPL","103 dB SPL","104 dB SPL", "105 dB SPL","106 dB SPL",
        "107 dB SPL", "108 dB SPL", "109 dB SPL", "110 dB SPL","111 dB SPL"
    };
     public static final String[] ROOMTYP ={
         "Not Indicated","Large Room, X Curve Monitor","Small Room, Flat Monitor"
     };
     
     public static final String[] DMIXMOD ={
         "Not Indicated","LtRt Preferred","LoRo Preferred"
     };
     
     /**
      * Steps of 1.5 dB run from "+3.0 dB" at index 0 down to "-6.0 dB" at index 6. Index 7 is
      * "CUT", not another step.
      */
     public static final String[] RANGE_DB1 ={
       "+3.0 dB","+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB","-4.5 dB", "-6.0 dB","CUT"  
     };
     
     public static final String[] DSUREXMOD = {
           "Not Indicated","Not Surround EX Encoded", "Surround EX Encoded"
     };
     
     public static final String[] ADCONVTYP ={
         "Standard", "HDCD"
     };
     public static final String[] XBSI = {
       "Does Not Exist", "Exist"  
     };
     /**
      * Two-element arrays indexed by path like the other config keys, each with an _INFO array in
      * the same order.
      */
     public static final String[] METADATA_CONFIG_INPUT_PRESET ={
         "dMDCfgInputPreset", "dMDCfgInputPreset2"
     };
     public static final String[] METADATA_CONFIG_INPUT_PRESET_INFO ={
         "dMDCfgInputPreset_INFO","dMDCfgInputPreset2_INFO"
     };
     public static final String[] METADATA_CONFIG_LOAD_PRESET ={
         "dMDCfgLoadPreset","dMDCfgLoadPreset2"
     };
     
     public static final String[] METADATA_CONFIG_LOAD_PRESET_INFO ={
          "dMDCfgLoadPreset_INFO","dMDCfgLoadPreset2_INFO"
     };
     
     public static final String[] METADATA_CONFIG_SAVE_PRESET ={
          "dMDCfgSavePreset","dMDCfgSavePreset2"
     };
     
     public static final String[] METADATA_CONFIG_SAVE_PRESET_INFO ={
          "dMDCfgSavePreset_INFO","dMDCfgSavePreset2_INFO"
     };
     public static final String[] METADATA_CONFIG_INPUT_SELECT ={
         "dMDCfgInputSelect", "dMDCfgInputSelect2"
     };
     public static final String[] METADATA_CONFIG_INPUT_SELECT_INFO ={
         "dMDCfgInputSelect_INFO", "dMDCfgInputSelect2_INFO"
     };
     
    //Constants
    public static final Integer GENERATOR_PROFILE_META = new Integer(1000);
    public static final Integer GENERATOR_PROFILE_META2 = new Integer(1011);
    public static final Integer GENERATOR_PROFILE_FACTORY = new Integer(1012);
    /**
     * User profile n has id 1000 + n for n from 1 to 9; for example, USER3_PROFILE_META is 1003.
     */
    public static final Integer  USER1_PROFILE_META = new Integer(1001);
    public static final Integer  USER2_PROFILE_META = new Integer(1002);
    public static final Integer  USER3_PROFILE_META = new Integer(1003);
    public static final Integer  USER4_PROFILE_META = new Integer(1004);
    public static final Integer  USER5_PROFILE_META = new Integer(1005);
    public static final Integer  USER6_PROFILE_META = new Integer(1006);
    public static final Integer  USER7_PROFILE_META = new Integer(1007);
    public static final Integer  USER8_PROFILE_META = new Integer(1008);
    public static final Integer  USER9_PROFILE_META = new Integer(1009);
    
}
