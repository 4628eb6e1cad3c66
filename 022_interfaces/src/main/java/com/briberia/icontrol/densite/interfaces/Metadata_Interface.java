/*
 * Gathers the shared constants for a set of metadata fields: two path prefixes, matching generator
 * and input parameter keys, field index numbers, special values, display titles and lookup tables
 * that turn a numeric field value into display text. The interface has no methods. Code that
 * implements or names it picks a key or an index and reads the matching table. The tables are
 * positional, so a field value is used directly as an array index and must be checked against the
 * table length first. Only PROG_STR depends on another type, taking its entries from LEX when the
 * interface is initialised.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * Every field is implicitly public, static and final because it sits in an interface, so every
 * class that implements or names it sees the same values; the explicit modifiers below change
 * nothing.
 */
public interface Metadata_Interface
{
    // Key prefixes of PATH 1 and PATH 2
     static final String[] PATHS = {"dPath1-", "dPath2-"};

    // Names of PATH 1 and 2 without the trailing dash.
    static final String[] PATHS2 = {"dPath1", "dPath2"};

    // Index constants into PATHS / PATHS2
     static final int PATH_1 = 0;
     /**
      * PATH_1 and PATH_2 are array positions, not path numbers: PATHS[PATH_2] yields "dPath2-" and
      * PATHS2[PATH_2] yields "dPath2", so both arrays must keep the same order.
      */
     static final int PATH_2 = 1;

    // Parameter keys
     static final String METADATA_GENERATOR_PROGID = "dMDGenPROGRAMID";
     static final String METADATA_GENERATOR_PROGID_INFO = "dMDGenPROGRAMID_INFO";
     static final String METADATA_GENERATOR_ACMOD = "dMDGenACMOD";
     static final String METADATA_GENERATOR_ACMOD_INFO = "dMDGenACMOD_INFO";
     static final String METADATA_GENERATOR_DIALNORM = "dMDGenDIALNORM";
     static final String METADATA_GENERATOR_DIALNORM_INFO = "dMDGenDIALNORM_INFO";
     static final String METADATA_GENERATOR_XBSI1E = "dMDGenXBSI1E";
     static final String METADATA_GENERATOR_XBSI1E_INFO = "dMDGenXBSI1E_INFO";
     static final String METADATA_GENERATOR_XBSI2E = "dMDGenXBSI2E";
     static final String METADATA_GENERATOR_XBSI2E_INFO = "dMDGenXBSI2E_INFO";
     static final String METADATA_GENERATOR_HPFON = "dMDGenHPFON";
     static final String METADATA_GENERATOR_HPFON_INFO = "dMDGenHPFON_INFO";
     static final String METADATA_GENERATOR_BWLPFON = "dMDGenBWLPFON";
     static final String METADATA_GENERATOR_BWLPFON_INFO = "dMDGenBWLPFON_INFO";
     static final String METADATA_GENERATOR_LFELPFON = "dMDGenLFELPFON";
     static final String METADATA_GENERATOR_LFELPFON_INFO = "dMDGenLFELPFON_INFO";
     static final String METADATA_GENERATOR_SUR90ON = "dMDGenSUR90ON";
     static final String METADATA_GENERATOR_SUR90ON_INFO = "dMDGenSUR90ON_INFO";
     static final String METADATA_GENERATOR_SURATTON = "dMDGenSURATTON";
     static final String METADATA_GENERATOR_SURATTON_INFO = "dMDGenSURATTON_INFO";
     static final String METADATA_GENERATOR_DYNRNG1 = "dMDGenDYNRNG1";
     static final String METADATA_GENERATOR_DYNRNG1_INFO = "dMDGenDYNRNG1_INFO";
     static final String METADATA_GENERATOR_COMPR1 = "dMDGenCOMPR1";
     static final String METADATA_GENERATOR_COMPR1_INFO = "dMDGenCOMPR1_INFO";
     static final String METADATA_GENERATOR_RFPREMPHON = "dMDGenRFPREMPHON";
     static final String METADATA_GENERATOR_RFPREMPHON_INFO = "dMDGenRFPREMPHON_INFO";
     static final String METADATA_GENERATOR_BSMOD = "dMDGenBSMOD";
     static final String METADATA_GENERATOR_BSMOD_INFO = "dMDGenBSMOD_INFO";
     static final String METADATA_GENERATOR_CMIXLEV = "dMDGenCMIXLEV";
     static final String METADATA_GENERATOR_CMIXLEV_INFO = "dMDGenCMIXLEV_INFO";
     static final String METADATA_GENERATOR_SURMIXLEV = "dMDGenSURMIXLEV";
     static final String METADATA_GENERATOR_SURMIXLEV_INFO = "dMDGenSURMIXLEV_INFO";
     static final String METADATA_GENERATOR_DSURMOD = "dMDGenDSURMOD";
     static final String METADATA_GENERATOR_DSURMOD_INFO = "dMDGenDSURMOD_INFO";
     static final String METADATA_GENERATOR_COPYRIGHTB = "dMDGenCOPYRIGHTB";
     static final String METADATA_GENERATOR_COPYRIGHTB_INFO = "dMDGenCOPYRIGHTB_INFO";
     static final String METADATA_GENERATOR_ORIGBS = "dMDGenORIGBS";
     static final String METADATA_GENERATOR_ORIGBS_INFO = "dMDGenORIGBS_INFO";
     static final String METADATA_GENERATOR_AUDPRODIE = "dMDGenAUDPRODIE";
     static final String METADATA_GENERATOR_AUDPRODIE_INFO = "dMDGenAUDPRODIE_INFO";
     static final String METADATA_GENERATOR_MIXLEVEL = "dMDGenMIXLEVEL";
     static final String METADATA_GENERATOR_MIXLEVEL_INFO = "dMDGenMIXLEVEL_INFO";
     static final String METADATA_GENERATOR_ROOMTYP = "dMDGenROOMTYP";
     static final String METADATA_GENERATOR_ROOMTYP_INFO = "dMDGenROOMTYP_INFO";
     static final String METADATA_GENERATOR_DMIXMOD = "dMDGenDMIXMOD";
     static final String METADATA_GENERATOR_DMIXMOD_INFO = "dMDGenDMIXMOD_INFO";
     static final String METADATA_GENERATOR_LTRTCMIXLEV = "dMDGenLTRTCMIXLEV";
     static final String METADATA_GENERATOR_LTRTCMIXLEV_INFO = "dMDGenLTRTCMIXLEV_INFO";
     static final String METADATA_GENERATOR_LTRTSURMIXLEV = "dMDGenLTRTSURMIXLEV";
     static final String METADATA_GENERATOR_LTRTSURMIXLEV_INFO = "dMDGenLTRTSURMIXLEV_INFO";
     static final String METADATA_GENERATOR_LOROCMIXLEV = "dMDGenLOROCMIXLEV";
     static final String METADATA_GENERATOR_LOROCMIXLEV_INFO = "dMDGenLOROCMIXLEV_INFO";
     static final String METADATA_GENERATOR_LOROSURMIXLEV = "dMDGenLOROSURMIXLEV";
     static final String METADATA_GENERATOR_LOROSURMIXLEV_INFO = "dMDGenLOROSURMIXLEV_INFO";
     static final String METADATA_GENERATOR_DSUREXMOD = "dMDGenDSUREXMOD";
     static final String METADATA_GENERATOR_DSUREXMOD_INFO = "dMDGenDSUREXMOD_INFO";
     static final String METADATA_GENERATOR_ADCONVTYP = "dMDGenADCONVTYP";
     static final String METADATA_GENERATOR_ADCONVTYP_INFO = "dMDGenADCONVTYP_INFO";
     /**
      * The _PREF constants drop the underscore in their string, giving "dMDGenSURMIXLEVPREF", so
      * build or compare keys through the constants rather than from the constant names.
      */
     static final String METADATA_GENERATOR_SURMIXLEV_PREF = "dMDGenSURMIXLEVPREF";
     static final String METADATA_GENERATOR_SURMIXLEV_PREF_INFO = "dMDGenSURMIXLEVPREF_INFO";
     static final String METADATA_GENERATOR_CMIXLEV_PREF = "dMDGenCMIXLEVPREF";
     static final String METADATA_GENERATOR_CMIXLEV_PREF_INFO = "dMDGenCMIXLEVPREF_INFO";

     /**
      * Mirrors the generator block with the "dMDIn" prefix; for example METADATA_INPUT_ACMOD is
      * "dMDInACMOD" where the generator key is "dMDGenACMOD".
      */
     static final String METADATA_INPUT_PROGID = "dMDInPROGRAMID";
     static final String METADATA_INPUT_PROGID_INFO = "dMDInPROGRAMID_INFO";
     static final String METADATA_INPUT_ACMOD = "dMDInACMOD";
     static final String METADATA_INPUT_ACMOD_INFO = "dMDInACMOD_INFO";
     static final String METADATA_INPUT_DIALNORM = "dMDInDIALNORM";
     static final String METADATA_INPUT_DIALNORM_INFO = "dMDInDIALNORM_INFO";
     static final String METADATA_INPUT_XBSI1E = "dMDInXBSI1E";
     static final String METADATA_INPUT_XBSI1E_INFO = "dMDInXBSI1E_INFO";
     static final String METADATA_INPUT_XBSI2E = "dMDInXBSI2E";
     static final String METADATA_INPUT_XBSI2E_INFO = "dMDInXBSI2E_INFO";
     static final String METADATA_INPUT_HPFON = "dMDInHPFON";
     static final String METADATA_INPUT_HPFON_INFO = "dMDInHPFON_INFO";
     static final String METADATA_INPUT_BWLPFON = "dMDInBWLPFON";
     static final String METADATA_INPUT_BWLPFON_INFO = "dMDInBWLPFON_INFO";
     static final String METADATA_INPUT_LFELPFON = "dMDInLFELPFON";
     static final String METADATA_INPUT_LFELPFON_INFO = "dMDInLFELPFON_INFO";
     static final String METADATA_INPUT_SUR90ON = "dMDInSUR90ON";
     static final String METADATA_INPUT_SUR90ON_INFO = "dMDInSUR90ON_INFO";
     static final String METADATA_INPUT_SURATTON = "dMDInSURATTON";
     static final String METADATA_INPUT_SURATTON_INFO = "dMDInSURATTON_INFO";
     static final String METADATA_INPUT_DYNRNG1 = "dMDInDYNRNG1";
     static final String METADATA_INPUT_DYNRNG1_INFO = "dMDInDYNRNG1_INFO";
     static final String METADATA_INPUT_COMPR1 = "dMDInCOMPR1";
     static final String METADATA_INPUT_COMPR1_INFO = "dMDInCOMPR1_INFO";
     static final String METADATA_INPUT_RFPREMPHON = "dMDInRFPREMPHON";
     static final String METADATA_INPUT_RFPREMPHON_INFO = "dMDInRFPREMPHON_INFO";
     static final String METADATA_INPUT_BSMOD = "dMDInBSMOD";
     static final String METADATA_INPUT_BSMOD_INFO = "dMDInBSMOD_INFO";
     static final String METADATA_INPUT_CMIXLEV = "dMDInCMIXLEV";
     static final String METADATA_INPUT_CMIXLEV_INFO = "dMDInCMIXLEV_INFO";
     static final String METADATA_INPUT_SURMIXLEV = "dMDInSURMIXLEV";
     static final String METADATA_INPUT_SURMIXLEV_INFO = "dMDInSURMIXLEV_INFO";
     static final String METADATA_INPUT_DSURMOD = "dMDInDSURMOD";
     static final String METADATA_INPUT_DSURMOD_INFO = "dMDInDSURMOD_INFO";
     static final String METADATA_INPUT_COPYRIGHTB = "dMDInCOPYRIGHTB";
     static final String METADATA_INPUT_COPYRIGHTB_INFO = "dMDInCOPYRIGHTB_INFO";
     static final String METADATA_INPUT_ORIGBS = "dMDInORIGBS";
     static final String METADATA_INPUT_ORIGBS_INFO = "dMDInORIGBS_INFO";
     static final String METADATA_INPUT_AUDPRODIE = "dMDInAUDPRODIE";
     static final String METADATA_INPUT_AUDPRODIE_INFO = "dMDInAUDPRODIE_INFO";
     static final String METADATA_INPUT_MIXLEVEL = "dMDInMIXLEVEL";
     static final String METADATA_INPUT_MIXLEVEL_INFO = "dMDInMIXLEVEL_INFO";
     static final String METADATA_INPUT_ROOMTYP = "dMDInROOMTYP";
     static final String METADATA_INPUT_ROOMTYP_INFO = "dMDInROOMTYP_INFO";
     static final String METADATA_INPUT_DMIXMOD = "dMDInDMIXMOD";
     static final String METADATA_INPUT_DMIXMOD_INFO = "dMDInDMIXMOD_INFO";
     static final String METADATA_INPUT_LTRTCMIXLEV = "dMDInLTRTCMIXLEV";
     static final String METADATA_INPUT_LTRTCMIXLEV_INFO = "dMDInLTRTCMIXLEV_INFO";
     static final String METADATA_INPUT_LTRTSURMIXLEV = "dMDInLTRTSURMIXLEV";
     static final String METADATA_INPUT_LTRTSURMIXLEV_INFO = "dMDInLTRTSURMIXLEV_INFO";
     static final String METADATA_INPUT_LOROCMIXLEV = "dMDInLOROCMIXLEV";
     static final String METADATA_INPUT_LOROCMIXLEV_INFO = "dMDInLOROCMIXLEV_INFO";
     static final String METADATA_INPUT_LOROSURMIXLEV = "dMDInLOROSURMIXLEV";
     static final String METADATA_INPUT_LOROSURMIXLEV_INFO = "dMDInLOROSURMIXLEV_INFO";
     static final String METADATA_INPUT_DSUREXMOD = "dMDInDSUREXMOD";
     static final String METADATA_INPUT_DSUREXMOD_INFO = "dMDInDSUREXMOD_INFO";
     static final String METADATA_INPUT_ADCONVTYP = "dMDInADCONVTYP";
     static final String METADATA_INPUT_ADCONVTYP_INFO = "dMDInADCONVTYP_INFO";
     /**
      * Uses the same underscore-free spelling as the generator _PREF keys, so the string is
      * "dMDInSURMIXLEVPREF".
      */
     static final String METADATA_INPUT_SURMIXLEV_PREF = "dMDInSURMIXLEVPREF";
     static final String METADATA_INPUT_SURMIXLEV_PREF_INFO = "dMDInSURMIXLEVPREF_INFO";
     static final String METADATA_INPUT_CMIXLEV_PREF = "dMDInCMIXLEVPREF";
     static final String METADATA_INPUT_CMIXLEV_PREF_INFO = "dMDInCMIXLEVPREF_INFO";

    // Metadata field indices
     static final int PROGRAM_ID_IDX          = 0;
     /**
      * The positions are sparse: 1, 9, 10, 24, 26 and 27 have no constant here, so the set cannot
      * be walked as a dense range. The largest is DYNRNG1_IDX at 37, so anything indexed by these
      * constants needs at least 38 slots.
      */
     static final int BSMOD_IDX               = 2;
     static final int ACMOD_IDX               = 3;
     static final int CMIXLEV_IDX             = 4;
     static final int SURMIXLEV_IDX           = 5;
     static final int DSURMOD_IDX             = 6;
     /**
      * LFEON_IDX, like COMPRE_IDX and DYNRNGE_IDX, has no matching parameter key or title in this
      * interface, unlike most other indices.
      */
     static final int LFEON_IDX               = 7;
     static final int DIALNORM_IDX            = 8;
     static final int AUDPRODIE_IDX           = 11;
     static final int MIXLEVEL_IDX            = 12;
     static final int ROOMTYP_IDX             = 13;
     static final int COPYRIGHTB_IDX          = 14;
     static final int ORIGBS_IDX              = 15;
     static final int XBSI1E_IDX              = 16;
     static final int DMIXMOD_IDX             = 17;
     static final int LTRTCMIXLEV_IDX         = 18;
     static final int LTRTSURMIXLEV_IDX       = 19;
     static final int LOROCMIXLEV_IDX         = 20;
     static final int LOROSURMIXLEV_IDX       = 21;
     static final int XBSI2E_IDX              = 22;
     static final int DSUREXMOD_IDX           = 23;
     static final int ADCONVTYP_IDX           = 25;
     static final int HPFON_IDX               = 28;
     static final int BWLPFON_IDX             = 29;
     static final int LFELPFON_IDX            = 30;
     static final int SUR90ON_IDX             = 31;
     static final int SURATTON_IDX            = 32;
     static final int RFPREMPHON_IDX          = 33;
     /**
      * COMPRE_IDX and COMPR1_IDX, like DYNRNGE_IDX and DYNRNG1_IDX, sit at consecutive positions
      * (34/35 and 36/37); only the variants ending in 1 have keys and titles here, so take care
      * not to swap the pairs.
      */
     static final int COMPRE_IDX              = 34;
     static final int COMPR1_IDX              = 35;
     static final int DYNRNGE_IDX             = 36;
     static final int DYNRNG1_IDX             = 37;

    // Special values

     static final int INVALID_VALUE = 255; 	// The value for Not Used or invalid values.
     static final int ACMOD_INVALID = 7; 	// The value (decimal 7) reflects an invalid Audio Coding Mode.

    // Display strings/messages
     static final String BSMOD_TITLE       = "Bitstream Mode";
     static final String ACMOD_TITLE       = "Coding Mode";
     static final String CMIXLEV_TITLE     = "Center Downmix Level";
     static final String SURMIXLEV_TITLE   = "Surr. Downmix Level";
     static final String DSURMOD_TITLE     = "Dolby Surr. Mode";
     static final String COPYRIGHTB_TITLE  = "Copyright Bit";
     static final String ORIGBS_TITLE      = "Original Bitstream";
     static final String AUDPRODIE_TITLE   = "Audio Production Info";
     static final String MIXLEVEL_TITLE    = "Mix Level";
     static final String ROOMTYP_TITLE     = "Room Type";
     static final String DMIXMOD_TITLE     = "Preferred Stereo Downmix";
     static final String LTRTCMIXLEV_TITLE = "Lt/Rt Center Mix Level";
     static final String LTRTSURMIXLEV_TITLE = "Lt/Rt Surround Mix Level";
     static final String LOROCMIXLEV_TITLE = "Lo/Ro Center Mix Level";
     static final String LOROSURMIXLEV_TITLE = "Lo/Ro Surround Mix Level";
     static final String DSUREXMOD_TITLE   = "Surround EX Mode";
     static final String ADCONVTYP_TITLE   = "Converter Type";
     static final String DYNRNG1_TITLE     = "Line Mode Compression";
     static final String COMPR1_TITLE      = "RF Mode Compression";
     static final String HPFON_TITLE       = "DC Highpass Filter";
     static final String BWLPFON_TITLE     = "Bandwidth Lowpass Filter";
     static final String LFELPFON_TITLE    = "LFE Lowpass Filter";
     static final String SUR90ON_TITLE     = "Surround 90\u00B0 Phase Shift"; //\u00B0 equates to the degrees sign
     static final String SURATTON_TITLE    = "Surround Channel Attenuator";
     static final String RFPREMPHON_TITLE  = "RF Overmod. Protection";
     static final String XBSI1E_TITLE      = "Extended Bitstream Info1";
     static final String XBSI2E_TITLE      = "Extended Bitstream Info2";
     static final String DIALNORM_TITLE    = "Dialnorm";
     static final String PROGRAMID_TITLE   = "Program";
     /**
      * CMIXLEV_PREF_TITLE and SURMIXLEV_PREF_TITLE are separate labels from CMIXLEV_TITLE and
      * SURMIXLEV_TITLE, matching the separate _PREF keys above.
      */
     static final String CMIXLEV_PREF_TITLE   = "Center Mix Level";
     static final String SURMIXLEV_PREF_TITLE = "Surround Mix Level";

     /**
      * PROG_CONF_TITLE and FRAME_RATE_TITLE have no matching key or index constant in this
      * interface.
      */
     static final String PROG_CONF_TITLE   = "Program Config";
     static final String FRAME_RATE_TITLE  = "Frame Rate";

    // String values for RCP.
     static final String[] OFF_ON_STR = {"OFF", "ON"};

     /**
      * Indices 0 to 2 only. CMIXLEV_STR and SURMIXLEV_STR agree at index 0 but not after it: index
      * 1 is "-4.5 dB" here and "-6.0 dB" in SURMIXLEV_STR, so the two tables cannot be swapped for
      * each other.
      */
     static final String[] CMIXLEV_STR = {"-3.0 dB", "-4.5 dB", "-6.0 dB"};
     static final String[] SURMIXLEV_STR = {"-3.0 dB", "-6.0 dB","CUT"};
     /**
      * DSURMOD_STR, like ROOMTYP_STR, DMIXMOD_STR and DSUREXMOD_STR, puts "Not Indicated" at index
      * 0 and accepts values 0 to 2.
      */
     static final String[] DSURMOD_STR = {"Not Indicated", "Not Dolby Surround Encoded", "Dolby Surround Encoded"};
     static final String[] COPYRIGHTB_STR = {"Not Indicated as Protected", "Indicated as Protected"};
     static final String[] ORIGBS_STR = {"Not Original Bitstream", "Original Bitstream"};
     static final String[] AUDPRODIE_STR = {"Information Does Not Exist", "Information Exists"};
     /**
      * Index i reads 80 + i dB SPL across 32 entries: value 0 gives "80 dB SPL", value 5 gives "85
      * dB SPL" and value 31 gives "111 dB SPL".
      */
     static final String[] MIXLEVEL_STR = { "80 dB SPL", "81 dB SPL", "82 dB SPL", "83 dB SPL", "84 dB SPL",
                                            "85 dB SPL", "86 dB SPL", "87 dB SPL", "88 dB SPL", "89 dB SPL",
                                            "90 dB SPL", "91 dB SPL", "92 dB SPL", "93 dB SPL", "94 dB SPL",
                                            "95 dB SPL", "96 dB SPL", "97 dB SPL", "98 dB SPL", "99 dB SPL",
                                            "100 dB SPL", "101 dB SPL", "102 dB SPL", "103 dB SPL", "104 dB SPL",
                                            "105 dB SPL", "106 dB SPL", "107 dB SPL", "108 dB SPL", "109 dB SPL",
                                            "110 dB SPL", "111 dB SPL" };
     static final String[] ROOMTYP_STR = {"Not Indicated", "Large Room, X Curve Monitor", "Small Room, Flat Monitor"};
     static final String[] DMIXMOD_STR = {"Not Indicated", "LtRt Preferred", "LoRo Preferred"};
     /**
      * Eight entries stepping down 1.5 dB from "+3.0 dB" at index 0 to "-6.0 dB" at index 6, with
      * index 7 as CUT; value 3, for example, reads "-1.5 dB". The N/A variant below keeps these
      * positions and adds index 8.
      */
     static final String[] RANGE_DB1_STR =  {"+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB",
                                             "-6.0 dB", "CUT"};

    // Same as RANGE_DB1_STR with an extra N/A entry
     static final String[] RANGE_DB1_NA_STR =  {"+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB",
                                             "-6.0 dB", "CUT", "N/A"};

     static final String[] DSUREXMOD_STR = {"Not Indicated", "Not Surround EX Encoded", "Surround EX Encoded"};
     static final String[] ADCONVTYP_STR = {"Standard", "HDCD"};

    // 0 = None, 1 = FILM STANDARD, 2 = FILM_LIGHT, 3 = MUSIC_STANDARD, 4 = MUSIC LIGHT, 5 = SPEECH,
    // 6 = CUSTOM
     static final String[] RF_MODE_COMPR_STR = {"None", "Film Standard", "Film Light", "Music Standard",
                                                "Music Light", "Speech"};
     /**
      * The plain table ends at index 5 ("Speech"), so the value 6 from the comment above resolves
      * only in this seven-entry table; indexing RF_MODE_COMPR_STR with 6 throws.
      */
     static final String[] RF_MODE_COMPR_CUSTOM_STR = {"None", "Film Standard", "Film Light", "Music Standard",
                                                "Music Light", "Speech", "Custom"};

     static final String[] XBSI_STR = {"Does Not Exist", "Exist"};

     /**
      * Index i reads -(i + 1) dBFS over 31 entries: value 0 gives "-1 dBFS", value 26 gives "-27
      * dBFS" and value 30 gives "-31 dBFS"; there is no entry for 0 dBFS.
      */
     static final String[] DIALNORM_STR = {"-1 dBFS", "-2 dBFS", "-3 dBFS", "-4 dBFS", "-5 dBFS", "-6 dBFS",
                                           "-7 dBFS", "-8 dBFS", "-9 dBFS", "-10 dBFS", "-11 dBFS", "-12 dBFS",
                                           "-13 dBFS", "-14 dBFS", "-15 dBFS", "-16 dBFS", "-17 dBFS", "-18 dBFS",
                                           "-19 dBFS", "-20 dBFS", "-21 dBFS", "-22 dBFS", "-23 dBFS", "-24 dBFS",
                                           "-25 dBFS", "-26 dBFS", "-27 dBFS", "-28 dBFS", "-29 dBFS", "-30 dBFS",
                                           "-31 dBFS" };

     /**
      * Entry i is LEX.GenericKeys_RCP[324 + i] for i from 0 to 7, read when this interface is
      * initialised. The field is not a compile-time constant, so its first use triggers that
      * initialisation, and if the LEX array is shorter than 332 the lookup throws and
      * initialisation fails with ExceptionInInitializerError.
      */
     static final String[] PROG_STR = {LEX.GenericKeys_RCP[ 324 ], LEX.GenericKeys_RCP[ 325 ],
                                       LEX.GenericKeys_RCP[ 326 ], LEX.GenericKeys_RCP[ 327 ],
                                       LEX.GenericKeys_RCP[ 328 ], LEX.GenericKeys_RCP[ 329 ],
                                       LEX.GenericKeys_RCP[ 330 ], LEX.GenericKeys_RCP[ 331 ]
};

     /**
      * Holds 24 integers, written in groups of 14, 4, 4 and 2, and every value lies between 1 and
      * 8. Code that reads it by position depends on this exact order, so entries must not be moved
      * between groups.
      */
     static final int[] DE_ACTIVE_PROGRAMS = { 2,3,2,3,4,5,4,5,6,7,8,1,2,3 ,
                                               3,4,5,6 ,
                                               1,2,3,4 ,
                                               1,1
                                              };

     /**
      * Six entries with "N/A" at index 5. FRAME_RATE_VALUES3_STR inserts "Not Specified" at index
      * 0, so each rate sits one position higher there: "25 fps" is index 2 here and index 3 in the
      * other table.
      */
     static final String[] FRAME_RATE_VALUES2_STR   = {"23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", 
                                                       "N/A"};
     static final String[] FRAME_RATE_VALUES3_STR   = {"Not Specified", "23.98 fps", "24 fps", "25 fps", "29.97 fps", 
                                                       "30 fps", "N/A"};
   	 /**
   	  * Twelve entries in base and "L" pairs: value 2k is the plain layout and 2k + 1 the same
   	  * layout with the L suffix, so value 4 gives "2/1" and value 5 gives "2/1L".
   	  */
   	 static final String[] ACMOD_STR = 		{ "1/0","2/0", "3/0","3/0L", "2/1","2/1L", "3/1","3/1L", "2/2","2/2L", "3/2","3/2L" };
     /**
      * Same twelve entries plus "N/A" at index 12, so a value of 12 is valid only in this table.
      */
     static final String[] ACMOD_NA_STR = 	{ "1/0","2/0", "3/0","3/0L", "2/1","2/1L", "3/1","3/1L", "2/2","2/2L", "3/2","3/2L","N/A" };

     /**
      * Ten entries, indices 0 to 9. Index 7 is the "Reserved" slot, so "Voice Over" and "Karaoke"
      * sit at 8 and 9 rather than 7 and 8.
      */
     static final String[] BSMOD_STR =      { "Complete Main", "Music and Effects", "Visually Impaired",
                                              "Hearing Impaired", "Dialogue", "Commentary", "Emergency", "Reserved",
                                              "Voice Over", "Karaoke" };
}
