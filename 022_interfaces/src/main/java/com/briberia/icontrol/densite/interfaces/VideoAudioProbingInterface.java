/*
 * Holds the constants for a set of 40 audio and video alarm parameters: on/off and signal flags,
 * format codes with their prefixes, and many string tables that all share one index order. One
 * parameter index picks the display name in PARAMS_NAME, the measurement index in MESURES_IDX and
 * the key in each key array, so all of these must stay aligned. Indices 0 to 35 are audio
 * (PARAM_AUD_LEN of them) and 36 to 39 are video, and the _I constants give the start of each
 * group. Single keys at the end name the global alarm status, current, latch, reset and
 * probed-format values.
 */
package com.briberia.icontrol.densite.interfaces;

public interface VideoAudioProbingInterface
{

    /**
     * The enabled/disabled and present/absent pairs both use 1 and 0, so a stored 1 alone does not
     * show which pair it came from.
     */
    int PROBE_ENABLED = 1;
    int PROBE_DISABLED = 0;


    int INPUT_SIGNAL_PRESENT = 1;
    int INPUT_SIGNAL_ABSENT = 0;
    

    /**
     * Number of audio parameters at the front of the parallel tables: 8 overload, 8 silence, 8 min
     * level, 8 max level and 4 phase entries add up to 36. Index 36 is therefore the first video
     * parameter, BLACK_LIMIT_MIN_I.
     */
    int PARAM_AUD_LEN = 36;
    /**
     * Indexed by the FORMAT_ codes 0 to 5, so FORMAT_1080 (2) picks "1080-". FORMAT_NO_SIGNAL
     * (100) lies outside this six-entry array and must be checked for before indexing, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    String FORMAT_PREFIX[] = {
        "525-",
        "625-",
        "1080-",
        "720-",
        "SD-",
        "HD-",
    };
    

    /**
     * These values are positions in FORMAT_PREFIX, so they must follow that array's order.
     */
    int FORMAT_525    = 0;
    int FORMAT_625    = 1;
    int FORMAT_1080   = 2;
    int FORMAT_720    = 3;
    int FORMAT_SD     = 4;
    int FORMAT_HD     = 5;
    /**
     * At 100 it is far from 0 to 5, so it cannot be confused with any format index above.
     */
    int FORMAT_NO_SIGNAL = 100;

    //Names of predefined constant in IControl
    String PROBED_FORMATS[] = {
        "SD",       
        "1080",      
        "720",
    };

    /**
     * Display names for the 40 parameters. A position here is the parameter index used by
     * MESURES_IDX and by every key array below, so an entry added, removed or moved here must
     * change at the same position in all of them.
     */
    String PARAMS_NAME[] = {
        "Ch1 Overload",   
        "Ch2 Overload",   
        "Ch3 Overload",   
        "Ch4 Overload",   
        "Ch5 Overload",   
        "Ch6 Overload",   
        "Ch7 Overload",   
        "Ch8 Overload",   
        "Ch1 Silence",    
        "Ch2 Silence",    
        "Ch3 Silence",    
        "Ch4 Silence",    
        "Ch5 Silence",    
        "Ch6 Silence",    
        "Ch7 Silence",    
        "Ch8 Silence",    
        "Ch1 Min Level",  
        "Ch2 Min Level",  
        "Ch3 Min Level",  
        "Ch4 Min Level",  
        "Ch5 Min Level",  
        "Ch6 Min Level",  
        "Ch7 Min Level",  
        "Ch8 Min Level",  
        "Ch1 Max Level",  
        "Ch2 Max Level",  
        "Ch3 Max Level",  
        "Ch4 Max Level",  
        "Ch5 Max Level",  
        "Ch6 Max Level",  
        "Ch7 Max Level",  
        "Ch8 Max Level",  
        "Ch1/2 Phase",    
        "Ch3/4 Phase",    
        "Ch5/6 Phase",    
        "Ch7/8 Phase",    
        "Black Min",      
        "White Max",      
        "Freeze Detect",  
        "Black Detect",   
    };

    /**
     * Each group starts 8 past the one before, and channel n of a group sits at start + (n - 1).
     * For example, Ch3 Silence is 8 + 2 = 10 and Ch8 Max Level is 24 + 7 = 31. MESURES_IDX maps
     * these first 32 indices to the same measurement numbers.
     */
    int AUD_CHANNEL1_OVLD_I    =   0;	
    int AUD_CHANNEL1_SILENCE_I =   AUD_CHANNEL1_OVLD_I + 8;	
    int AUD_CHANNEL1_MNLVL_I   =   AUD_CHANNEL1_SILENCE_I + 8;	
    int AUD_CHANNEL1_MXLVL_I   =   AUD_CHANNEL1_MNLVL_I + 8;	
    /**
     * Start of the four channel-pair phase entries, 24 + 8 = 32. Ch5/6 Phase is 32 + 2 = 34, and
     * the last one, 35, is PARAM_AUD_LEN - 1. Unlike the level groups, MESURES_IDX maps these to
     * measurements 40 to 43, not to 32 to 35.
     */
    int AUD_CHANNEL1_PHASE_1   =   AUD_CHANNEL1_MXLVL_I + 8;

      
    /**
     * The video indices follow straight after the 36 audio ones and match the last four names in
     * PARAMS_NAME. MESURES_IDX sends them to measurements 52, 53, 56 and 60, leaving gaps, so a
     * parameter index cannot be used as a measurement index from 32 onward.
     */
    int BLACK_LIMIT_MIN_I = 36;
    int WHITE_LIMIT_MAX_I = 37;
    int FREEZE_DETECTION_I = 38;
    int BLACK_DETECTION_I  = 39;    

    //measurement index of each parameter
    int[] MESURES_IDX = {      
        0, 1, 2,3,4,5,6,7,                   
        8, 9, 10, 11, 12, 13, 14, 15,        
        16, 17, 18, 19, 20, 21, 22, 23,      
        24, 25, 26, 27, 28, 29, 30,31,       
        40, 41,42,43,       
        52, 53,
        56,60,   
    };    

    /**
     * Keys in parameter-index order, so entry i belongs to PARAMS_NAME[i]; index 10 gives
     * "aChan3_sil_E". The _V, _D and _ST arrays have the same layout and differ from this one only
     * in the suffix.
     */
    String PARAMS_E[] = {
        "aChan1_ovld_E",
        "aChan2_ovld_E",
        "aChan3_ovld_E",
        "aChan4_ovld_E",
        "aChan5_ovld_E",
        "aChan6_ovld_E",
        "aChan7_ovld_E",
        "aChan8_ovld_E",
        "aChan1_sil_E",
        "aChan2_sil_E",
        "aChan3_sil_E",
        "aChan4_sil_E",
        "aChan5_sil_E",
        "aChan6_sil_E",
        "aChan7_sil_E",
        "aChan8_sil_E",
        "aChan1_mnLvl_E",
        "aChan2_mnLvl_E",
        "aChan3_mnLvl_E",
        "aChan4_mnLvl_E",
        "aChan5_mnLvl_E",
        "aChan6_mnLvl_E",
        "aChan7_mnLvl_E",
        "aChan8_mnLvl_E",
        "aChan1_mxLvl_E",
        "aChan2_mxLvl_E",
        "aChan3_mxLvl_E",
        "aChan4_mxLvl_E",
        "aChan5_mxLvl_E",
        "aChan6_mxLvl_E",
        "aChan7_mxLvl_E",
        "aChan8_mxLvl_E",
        "aChan1_2_phase_E",
        "aChan3_4_phase_E",
        "aChan5_6_phase_E",
        "aChan7_8_phase_E",
        "vBlackLimitMin_E",
        "vWhiteLimitMax_E",
        "vFreezeDet_E",
        "vBlackDet_E",
    };

    /**
     * Each entry is the PARAMS_E key at the same index with "_INFO" appended, for example
     * "aChan3_sil_E" becomes "aChan3_sil_E_INFO".
     */
    String PARAMS_E_INFO[] = {
        "aChan1_ovld_E_INFO",
        "aChan2_ovld_E_INFO",
        "aChan3_ovld_E_INFO",
        "aChan4_ovld_E_INFO",
        "aChan5_ovld_E_INFO",
        "aChan6_ovld_E_INFO",
        "aChan7_ovld_E_INFO",
        "aChan8_ovld_E_INFO",
        "aChan1_sil_E_INFO",
        "aChan2_sil_E_INFO",
        "aChan3_sil_E_INFO",
        "aChan4_sil_E_INFO",
        "aChan5_sil_E_INFO",
        "aChan6_sil_E_INFO",
        "aChan7_sil_E_INFO",
        "aChan8_sil_E_INFO",
        "aChan1_mnLvl_E_INFO",
        "aChan2_mnLvl_E_INFO",
        "aChan3_mnLvl_E_INFO",
        "aChan4_mnLvl_E_INFO",
        "aChan5_mnLvl_E_INFO",
        "aChan6_mnLvl_E_INFO",
        "aChan7_mnLvl_E_INFO",
        "aChan8_mnLvl_E_INFO",
        "aChan1_mxLvl_E_INFO",
        "aChan2_mxLvl_E_INFO",
        "aChan3_mxLvl_E_INFO",
        "aChan4_mxLvl_E_INFO",
        "aChan5_mxLvl_E_INFO",
        "aChan6_mxLvl_E_INFO",
        "aChan7_mxLvl_E_INFO",
        "aChan8_mxLvl_E_INFO",
        "aChan1_2_phase_E_INFO",
        "aChan3_4_phase_E_INFO",
        "aChan5_6_phase_E_INFO",
        "aChan7_8_phase_E_INFO",
        "vBlackLimitMin_E_INFO",
        "vWhiteLimitMax_E_INFO",
        "vFreezeDet_E_INFO",
        "vBlackDet_E_INFO",
    };    

    /**
     * Same 40-entry order as PARAMS_NAME, with the "_V" suffix in place of "_E".
     */
    String PARAMS_V[] = {
        "aChan1_ovld_V",
        "aChan2_ovld_V",
        "aChan3_ovld_V",
        "aChan4_ovld_V",
        "aChan5_ovld_V",
        "aChan6_ovld_V",
        "aChan7_ovld_V",
        "aChan8_ovld_V",
        "aChan1_sil_V",
        "aChan2_sil_V",
        "aChan3_sil_V",
        "aChan4_sil_V",
        "aChan5_sil_V",
        "aChan6_sil_V",
        "aChan7_sil_V",
        "aChan8_sil_V",
        "aChan1_mnLvl_V",
        "aChan2_mnLvl_V",
        "aChan3_mnLvl_V",
        "aChan4_mnLvl_V",
        "aChan5_mnLvl_V",
        "aChan6_mnLvl_V",
        "aChan7_mnLvl_V",
        "aChan8_mnLvl_V",
        "aChan1_mxLvl_V",
        "aChan2_mxLvl_V",
        "aChan3_mxLvl_V",
        "aChan4_mxLvl_V",
        "aChan5_mxLvl_V",
        "aChan6_mxLvl_V",
        "aChan7_mxLvl_V",
        "aChan8_mxLvl_V",
        "aChan1_2_phase_V",
        "aChan3_4_phase_V",
        "aChan5_6_phase_V",
        "aChan7_8_phase_V",
        "vBlackLimitMin_V",
        "vWhiteLimitMax_V",
        "vFreezeDet_V",
        "vBlackDet_V",
    };

    /**
     * The PARAMS_V key at the same index followed by "_INFO".
     */
    String PARAMS_V_INFO[] = {       
        "aChan1_ovld_V_INFO",
        "aChan2_ovld_V_INFO",
        "aChan3_ovld_V_INFO",
        "aChan4_ovld_V_INFO",
        "aChan5_ovld_V_INFO",
        "aChan6_ovld_V_INFO",
        "aChan7_ovld_V_INFO",
        "aChan8_ovld_V_INFO",
        "aChan1_sil_V_INFO",
        "aChan2_sil_V_INFO",
        "aChan3_sil_V_INFO",
        "aChan4_sil_V_INFO",
        "aChan5_sil_V_INFO",
        "aChan6_sil_V_INFO",
        "aChan7_sil_V_INFO",
        "aChan8_sil_V_INFO",
        "aChan1_mnLvl_V_INFO",
        "aChan2_mnLvl_V_INFO",
        "aChan3_mnLvl_V_INFO",
        "aChan4_mnLvl_V_INFO",
        "aChan5_mnLvl_V_INFO",
        "aChan6_mnLvl_V_INFO",
        "aChan7_mnLvl_V_INFO",
        "aChan8_mnLvl_V_INFO",
        "aChan1_mxLvl_V_INFO",
        "aChan2_mxLvl_V_INFO",
        "aChan3_mxLvl_V_INFO",
        "aChan4_mxLvl_V_INFO",
        "aChan5_mxLvl_V_INFO",
        "aChan6_mxLvl_V_INFO",
        "aChan7_mxLvl_V_INFO",
        "aChan8_mxLvl_V_INFO",
        "aChan1_2_phase_V_INFO",
        "aChan3_4_phase_V_INFO",
        "aChan5_6_phase_V_INFO",
        "aChan7_8_phase_V_INFO",
        "vBlackLimitMin_V_INFO",
        "vWhiteLimitMax_V_INFO",
        "vFreezeDet_V_INFO",
        "vBlackDet_V_INFO",
    };

    /**
     * Same 40-entry order as PARAMS_NAME, with the "_D" suffix.
     */
    String PARAMS_D[] = {       
        "aChan1_ovld_D",
        "aChan2_ovld_D",
        "aChan3_ovld_D",
        "aChan4_ovld_D",
        "aChan5_ovld_D",
        "aChan6_ovld_D",
        "aChan7_ovld_D",
        "aChan8_ovld_D",
        "aChan1_sil_D",
        "aChan2_sil_D",
        "aChan3_sil_D",
        "aChan4_sil_D",
        "aChan5_sil_D",
        "aChan6_sil_D",
        "aChan7_sil_D",
        "aChan8_sil_D",
        "aChan1_mnLvl_D",
        "aChan2_mnLvl_D",
        "aChan3_mnLvl_D",
        "aChan4_mnLvl_D",
        "aChan5_mnLvl_D",
        "aChan6_mnLvl_D",
        "aChan7_mnLvl_D",
        "aChan8_mnLvl_D",
        "aChan1_mxLvl_D",
        "aChan2_mxLvl_D",
        "aChan3_mxLvl_D",
        "aChan4_mxLvl_D",
        "aChan5_mxLvl_D",
        "aChan6_mxLvl_D",
        "aChan7_mxLvl_D",
        "aChan8_mxLvl_D",
        "aChan1_2_phase_D",
        "aChan3_4_phase_D",
        "aChan5_6_phase_D",
        "aChan7_8_phase_D",
        "vBlackLimitMin_D",
        "vWhiteLimitMax_D",
        "vFreezeDet_D",
        "vBlackDet_D",
    };

    /**
     * The PARAMS_D key at the same index followed by "_INFO".
     */
    String PARAMS_D_INFO[] = {       
        "aChan1_ovld_D_INFO",
        "aChan2_ovld_D_INFO",
        "aChan3_ovld_D_INFO",
        "aChan4_ovld_D_INFO",
        "aChan5_ovld_D_INFO",
        "aChan6_ovld_D_INFO",
        "aChan7_ovld_D_INFO",
        "aChan8_ovld_D_INFO",
        "aChan1_sil_D_INFO",
        "aChan2_sil_D_INFO",
        "aChan3_sil_D_INFO",
        "aChan4_sil_D_INFO",
        "aChan5_sil_D_INFO",
        "aChan6_sil_D_INFO",
        "aChan7_sil_D_INFO",
        "aChan8_sil_D_INFO",
        "aChan1_mnLvl_D_INFO",
        "aChan2_mnLvl_D_INFO",
        "aChan3_mnLvl_D_INFO",
        "aChan4_mnLvl_D_INFO",
        "aChan5_mnLvl_D_INFO",
        "aChan6_mnLvl_D_INFO",
        "aChan7_mnLvl_D_INFO",
        "aChan8_mnLvl_D_INFO",
        "aChan1_mxLvl_D_INFO",
        "aChan2_mxLvl_D_INFO",
        "aChan3_mxLvl_D_INFO",
        "aChan4_mxLvl_D_INFO",
        "aChan5_mxLvl_D_INFO",
        "aChan6_mxLvl_D_INFO",
        "aChan7_mxLvl_D_INFO",
        "aChan8_mxLvl_D_INFO",
        "aChan1_2_phase_D_INFO",
        "aChan3_4_phase_D_INFO",
        "aChan5_6_phase_D_INFO",
        "aChan7_8_phase_D_INFO",
        "vBlackLimitMin_D_INFO",
        "vWhiteLimitMax_D_INFO",
        "vFreezeDet_D_INFO",
        "vBlackDet_D_INFO",
    };

    /**
     * These keys drop the underscores the other arrays use, so "aChan1_2_phase" appears as
     * "aChan12phaseReset". They therefore cannot be built from PARAMS_E by swapping the suffix and
     * must be edited by hand in the same index order.
     */
    String PARAMS_CLEAR[] = {       
        "aChan1ovldReset",
        "aChan2ovldReset",
        "aChan3ovldReset",
        "aChan4ovldReset",
        "aChan5ovldReset",
        "aChan6ovldReset",
        "aChan7ovldReset",
        "aChan8ovldReset",
        "aChan1silReset",
        "aChan2silReset",
        "aChan3silReset",
        "aChan4silReset",
        "aChan5silReset",
        "aChan6silReset",
        "aChan7silReset",
        "aChan8silReset",
        "aChan1mnLvlReset",
        "aChan2mnLvlReset",
        "aChan3mnLvlReset",
        "aChan4mnLvlReset",
        "aChan5mnLvlReset",
        "aChan6mnLvlReset",
        "aChan7mnLvlReset",
        "aChan8mnLvlReset",
        "aChan1mxLvlReset",
        "aChan2mxLvlReset",
        "aChan3mxLvlReset",
        "aChan4mxLvlReset",
        "aChan5mxLvlReset",
        "aChan6mxLvlReset",
        "aChan7mxLvlReset",
        "aChan8mxLvlReset",
        "aChan12phaseReset",
        "aChan34phaseReset",
        "aChan56phaseReset",
        "aChan78phaseReset",
        "vBlackLimitMinReset",
        "vWhiteLimitMaxReset",
        "vFreezeDetReset",
        "vBlackDetReset",
    };

    /**
     * The PARAMS_CLEAR key at the same index followed by "_INFO".
     */
    String PARAMS_CLEAR_INFO[] = {       
        "aChan1ovldReset_INFO",
        "aChan2ovldReset_INFO",
        "aChan3ovldReset_INFO",
        "aChan4ovldReset_INFO",
        "aChan5ovldReset_INFO",
        "aChan6ovldReset_INFO",
        "aChan7ovldReset_INFO",
        "aChan8ovldReset_INFO",
        "aChan1silReset_INFO",
        "aChan2silReset_INFO",
        "aChan3silReset_INFO",
        "aChan4silReset_INFO",
        "aChan5silReset_INFO",
        "aChan6silReset_INFO",
        "aChan7silReset_INFO",
        "aChan8silReset_INFO",
        "aChan1mnLvlReset_INFO",
        "aChan2mnLvlReset_INFO",
        "aChan3mnLvlReset_INFO",
        "aChan4mnLvlReset_INFO",
        "aChan5mnLvlReset_INFO",
        "aChan6mnLvlReset_INFO",
        "aChan7mnLvlReset_INFO",
        "aChan8mnLvlReset_INFO",
        "aChan1mxLvlReset_INFO",
        "aChan2mxLvlReset_INFO",
        "aChan3mxLvlReset_INFO",
        "aChan4mxLvlReset_INFO",
        "aChan5mxLvlReset_INFO",
        "aChan6mxLvlReset_INFO",
        "aChan7mxLvlReset_INFO",
        "aChan8mxLvlReset_INFO",
        "aChan12phaseReset_INFO",
        "aChan34phaseReset_INFO",
        "aChan56phaseReset_INFO",
        "aChan78phaseReset_INFO",
        "vBlackLimitMinReset_INFO",
        "vWhiteLimitMaxReset_INFO",
        "vFreezeDetReset_INFO",
        "vBlackDetReset_INFO",
    };

    /**
     * Same 40-entry order as PARAMS_NAME, with the "_ST" suffix.
     */
    String PARAMS_ST[] = {       
        "aChan1_ovld_ST",
        "aChan2_ovld_ST",
        "aChan3_ovld_ST",
        "aChan4_ovld_ST",
        "aChan5_ovld_ST",
        "aChan6_ovld_ST",
        "aChan7_ovld_ST",
        "aChan8_ovld_ST",
        "aChan1_sil_ST",
        "aChan2_sil_ST",
        "aChan3_sil_ST",
        "aChan4_sil_ST",
        "aChan5_sil_ST",
        "aChan6_sil_ST",
        "aChan7_sil_ST",
        "aChan8_sil_ST",
        "aChan1_mnLvl_ST",
        "aChan2_mnLvl_ST",
        "aChan3_mnLvl_ST",
        "aChan4_mnLvl_ST",
        "aChan5_mnLvl_ST",
        "aChan6_mnLvl_ST",
        "aChan7_mnLvl_ST",
        "aChan8_mnLvl_ST",
        "aChan1_mxLvl_ST",
        "aChan2_mxLvl_ST",
        "aChan3_mxLvl_ST",
        "aChan4_mxLvl_ST",
        "aChan5_mxLvl_ST",
        "aChan6_mxLvl_ST",
        "aChan7_mxLvl_ST",
        "aChan8_mxLvl_ST",
        "aChan1_2_phase_ST",
        "aChan3_4_phase_ST",
        "aChan5_6_phase_ST",
        "aChan7_8_phase_ST",
        "vBlackLimitMin_ST",
        "vWhiteLimitMax_ST",
        "vFreezeDet_ST",
        "vBlackDet_ST",
    };

    /**
     * The PARAMS_ST key at the same index followed by "_INFO".
     */
    String PARAMS_ST_INFO[] = {       
        "aChan1_ovld_ST_INFO",
        "aChan2_ovld_ST_INFO",
        "aChan3_ovld_ST_INFO",
        "aChan4_ovld_ST_INFO",
        "aChan5_ovld_ST_INFO",
        "aChan6_ovld_ST_INFO",
        "aChan7_ovld_ST_INFO",
        "aChan8_ovld_ST_INFO",
        "aChan1_sil_ST_INFO",
        "aChan2_sil_ST_INFO",
        "aChan3_sil_ST_INFO",
        "aChan4_sil_ST_INFO",
        "aChan5_sil_ST_INFO",
        "aChan6_sil_ST_INFO",
        "aChan7_sil_ST_INFO",
        "aChan8_sil_ST_INFO",
        "aChan1_mnLvl_ST_INFO",
        "aChan2_mnLvl_ST_INFO",
        "aChan3_mnLvl_ST_INFO",
        "aChan4_mnLvl_ST_INFO",
        "aChan5_mnLvl_ST_INFO",
        "aChan6_mnLvl_ST_INFO",
        "aChan7_mnLvl_ST_INFO",
        "aChan8_mnLvl_ST_INFO",
        "aChan1_mxLvl_ST_INFO",
        "aChan2_mxLvl_ST_INFO",
        "aChan3_mxLvl_ST_INFO",
        "aChan4_mxLvl_ST_INFO",
        "aChan5_mxLvl_ST_INFO",
        "aChan6_mxLvl_ST_INFO",
        "aChan7_mxLvl_ST_INFO",
        "aChan8_mxLvl_ST_INFO",
        "aChan1_2_phase_ST_INFO",
        "aChan3_4_phase_ST_INFO",
        "aChan5_6_phase_ST_INFO",
        "aChan7_8_phase_ST_INFO",
        "vBlackLimitMin_ST_INFO",
        "vWhiteLimitMax_ST_INFO",
        "vFreezeDet_ST_INFO",
        "vBlackDet_ST_INFO",
    };    

    /**
     * One key per channel pair, in the same pair order as the phase parameters. Pair p (0 to 3)
     * lines up with parameter AUD_CHANNEL1_PHASE_1 + p, so pair 2 is CH5CH6 and parameter 34.
     */
    String AUDIO_LOCK_PROBING[] = {
        "aLockProbingCH1CH2",      
        "aLockProbingCH3CH4",      
        "aLockProbingCH5CH6",      
        "aLockProbingCH7CH8",      
    };    

    /**
     * The AUDIO_LOCK_PROBING key at the same index followed by "_INFO".
     */
    String AUDIO_LOCK_PROBING_I[] = {
        "aLockProbingCH1CH2_INFO",      
        "aLockProbingCH3CH4_INFO",      
        "aLockProbingCH5CH6_INFO",      
        "aLockProbingCH7CH8_INFO",      
    };    
    

    /**
     * Single key for the video side as a whole, kept apart from the per-parameter tables.
     */
    String VID_STATUS_GLOBAL = "vVidAlarmGlobalStatus";
    String VID_STATUS_GLOBAL_INFO = "vVidAlarmGlobalStatus_INFO";

    /**
     * Single key for the audio side, paired with its "_INFO" key just like the video pair above.
     */
    String AUD_STATUS_GLOBAL = "vAudAlarmGlobalStatus";
    String AUD_STATUS_GLOBAL_INFO = "vAudAlarmGlobalStatus_INFO";
    
    String CURRENT_STATUS = "dCurrent_Status";
    
    /**
     * Only these two selector values exist, 0 and 1, and any other number matches neither.
     */
    int MEASUREMENT_STATUS = 0;
    int MEASUREMENT_CONFIG = 1;

    
    String BaseBand_STATUS = "dBBStatus";
    
    String LATCH_STATUS = "dLatch_Status";
    
    /**
     * One reset key for each side, A and V, rather than one per parameter as in PARAMS_CLEAR.
     */
    String CURRENT_RESET_A = "dReset_Current_A";
    String CURRENT_RESET_V = "dReset_Current_V";

    String PROBED_FORMAT = "vProbedFormat";
    
}
