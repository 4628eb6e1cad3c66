/*
 * Holds shared text constants for the service package: labels for video and audio adjustments,
 * signal states, video standards, units and commands. Each one is a public static final String set
 * from a literal. That makes it a compile-time constant, so Java copies its value into every class
 * that reads it, and a changed value only reaches callers once they are recompiled. Values are
 * case-sensitive, and String.equals on them compares content, not which constant the text came
 * from.
 */
package com.briberia.icontrol.service;

/**
 * Declared abstract with no members besides the constants, so callers read values as
 * IC_StringDef.NAME and never need an instance.
 */
public abstract class IC_StringDef {
//Various :
  public static final String GAIN        = "GAIN";
  /**
   * Luminance and colour-difference gain labels keep the hyphen and the spaces exactly as written,
   * so "R-Y GAIN" and "RY GAIN" are different strings.
   */
  public static final String Y_GAIN      = "Y GAIN";
  public static final String BY_GAIN     = "B-Y GAIN";
  public static final String RY_GAIN     = "R-Y GAIN";
  public static final String Y_BLACK     = "Y BLACK";
  public static final String OFFSET      = "\tOFFSET";
  /**
   * Offset labels for the same three components, written in the same pattern as the gain labels
   * above.
   */
  public static final String Y_OFFSET    = "Y OFFSET";
  public static final String BY_OFFSET   = "B-Y OFFSET";
  public static final String RY_OFFSET   = "R-Y OFFSET";
  public static final String LUMINANCE   = "LUMINANCE";
  public static final String CHROMINANCE = "CHROMINANCE";
  public static final String SETUP       = "SETUP";
  /**
   * HOR_PHASE and HOR_TIMING hold the spelled-out word "HORIZONTAL", not the short form used in
   * the constant names.
   */
  public static final String HOR_PHASE   = "HORIZONTAL PHASE";
  public static final String HOR_TIMING  = "HORIZONTAL TIMING";
  public static final String SUBC_PHASE  = "SUBCARRIER PHASE";
  /**
   * COARSE and FINE are plain step-size words with no unit attached.
   */
  public static final String COARSE      = "COARSE";
  public static final String FINE        = "FINE";
  public static final String DELAY       = "DELAY";
  public static final String TIMING      = "TIMING";
  public static final String THRESHOLD   = "THRESHOLD";
  /**
   * The split-screen labels keep the short forms "VERT" and "HOR" inside the value itself.
   */
  public static final String VERT_SPLIT_SCREEN = "VERT SPLIT SCREEN";
  public static final String HOR_SPLIT_SCREEN = "HOR SPLIT SCREEN";
  public static final String AUDIO       = "AUDIO";
  public static final String COMPOSITE   = "COMPOSITE";
  public static final String VANC        = "VERTICAL ANCILLARY";
  public static final String BALANCE     = "BALANCE";
  public static final String LEVEL       = "LEVEL";
  /**
   * Each "+ SETUP" variant is its own fixed string with a space on both sides of the plus sign,
   * not a flag combined with the base name at run time.
   */
  public static final String GBR         = "GBR";
  public static final String BETA        = "BETA";
  public static final String GBR_SETUP   = "GBR + SETUP";
  public static final String BETA_SETUP  = "BETA + SETUP";
  public static final String SMPTE       = "SMPTE";
  public static final String MII         = "MII";
  public static final String MII_SETUP   = "MII + SETUP";
  /**
   * On/off and true/false states are upper-case text, not booleans, so Boolean.toString output
   * such as "true" differs from TRUE by case.
   */
  public static final String ON          = "ON";
  public static final String OFF         = "OFF";
  public static final String TRUE        = "TRUE";
  public static final String FALSE       = "FALSE";
  /**
   * Ten channel names with no space before the number; CHANNEL10 starts with "CHANNEL1", so a
   * prefix test for CHANNEL1 also matches it.
   */
  public static final String CHANNEL1    = "CHANNEL1";
  public static final String CHANNEL2    = "CHANNEL2";
  public static final String CHANNEL3    = "CHANNEL3";
  public static final String CHANNEL4    = "CHANNEL4";
  public static final String CHANNEL5    = "CHANNEL5";
  public static final String CHANNEL6    = "CHANNEL6";
  public static final String CHANNEL7    = "CHANNEL7";
  public static final String CHANNEL8    = "CHANNEL8";
  public static final String CHANNEL9    = "CHANNEL9";
  public static final String CHANNEL10   = "CHANNEL10";
  public static final String DEFAULT     = "DEFAULT";
  /**
   * INPUT is the bare word, while the numbered inputs run 1 to 4 and the lettered ones A to D,
   * giving two separate sets of four names.
   */
  public static final String INPUT       = "INPUT";
  public static final String INPUT1      = "INPUT1";
  public static final String INPUT2      = "INPUT2";
  public static final String INPUT3      = "INPUT3";
  public static final String INPUT4      = "INPUT4";
  public static final String INPUTA      = "INPUTA";
  public static final String INPUTB      = "INPUTB";
  public static final String INPUTC      = "INPUTC";
  public static final String INPUTD      = "INPUTD";
  public static final String ALL         = "ALL";
  /**
   * LEFT, RIGHT and ALL are three separate words; ALL is not built from the other two.
   */
  public static final String LEFT        = "LEFT";
  public static final String RIGHT       = "RIGHT";
  /**
   * Four output names, numbered the same way as INPUT1 to INPUT4.
   */
  public static final String OUTPUT1     = "OUTPUT1";
  public static final String OUTPUT2     = "OUTPUT2";
  public static final String OUTPUT3     = "OUTPUT3";
  public static final String OUTPUT4     = "OUTPUT4";
  public static final String EBU         = "EBU";
  public static final String NORMAL      = "NORMAL";
  public static final String PEAK        = "PEAK";
  /**
   * Sample-rate labels hold the number, a space and the unit together, e.g. "48 kHz"; F_OTHER is
   * the text for a rate outside these five.
   */
  public static final String F_32_kHz    = "32 kHz";
  public static final String F_44_056_kHz= "44.056 kHz";
  public static final String F_44_1_kHz  = "44.1 kHz";
  public static final String F_48_kHz    = "48 kHz";
  public static final String F_96_kHz    = "96 kHz";
  public static final String F_OTHER     = "OTHER FREQUENCY";
  public static final String ABSENT      = "ABSENT";
  public static final String PRESENT     = "PRESENT";
  /**
   * LandR and LorR contain "&" and "|" as literal characters in the text; no bit operation is
   * involved.
   */
  public static final String LandR       = "L&R";
  public static final String LorR        = "L|R";
  /**
   * The reference labels include dots and spaces, so EXT_REF_ABS must be matched as "EXT. REF.
   * ABSENT" in full.
   */
  public static final String REF_MISMATCH= "REFERENCE MISMATCH";
  public static final String EXT_REF_ABS = "EXT. REF. ABSENT";
  public static final String EXT_REF_PRE = "EXT. REF. PRESENT";
  /**
   * NA spells out the whole phrase "NOT AVAILABLE" rather than the two letters of its name.
   */
  public static final String NA          = "NOT AVAILABLE";
  public static final String OK          = "OK";
  public static final String INVALID     = "INVALID";
  public static final String ERROR       = "ERROR";
  public static final String WARNING     = "WARNING";
  public static final String INTERNAL    = "INTERNAL";
  public static final String EXTERNAL    = "EXTERNAL";
  public static final String PROFESSIONAL= "PROFESSIONAL";
  public static final String CONSUMER    = "CONSUMER";
  public static final String ADDIT       = "ADDIT";
  public static final String DARS        = "DARS";
  public static final String DARS_UC     = "DARS_UC";
  public static final String AES         = "AES";
  public static final String WORD_CLOCK  = "WORD CLOCK";
  /**
   * V_525 and V_625 hold only the digit count, while BW525 and BW625 put the same digits before
   * "B&W".
   */
  public static final String PAL         = "PAL";
  public static final String NTSC        = "NTSC";
  public static final String PAL_N       = "PAL-N";
  public static final String PAL_M       = "PAL-M";
  public static final String V_525       = "525";
  public static final String V_625       = "625";
  public static final String BLACK_WHITE = "BLACK & WHITE";
  public static final String BW525       = "525 B&W";
  public static final String BW625       = "625 B&W";
  public static final String SECAM       = "SECAM";
  /**
   * Audio parameter names; WORD_LENGTH has a space in its value, unlike the compact WL codes
   * below.
   */
  public static final String FREQUENCY   = "FREQUENCY";
  public static final String EMPHASIS    = "EMPHASIS";
  public static final String WORD_LENGTH = "WORD LENGTH";
  /**
   * Pair labels use "&" between the two digits, e.g. "1&2".
   */
  public static final String MIX_1_2     = "1&2";
  public static final String MIX_3_4     = "3&4";
  /**
   * Compact codes written without spaces, from WL24B down to WL16B.
   */
  public static final String WL24B       = "WL24B";
  public static final String WL20B       = "WL20B";
  public static final String WL18B       = "WL18B";
  public static final String WL16B       = "WL16B";
  public static final String INVERTED    = "INVERTED";
  /**
   * MSG_SRC, MSG_DEST and DARS_UC above keep the underscore in their values, while most other
   * multi-word labels use spaces.
   */
  public static final String MSG_SRC     = "MSG_SRC";
  public static final String MSG_DEST    = "MSG_DEST";
  public static final String CURRENT     = "CURRENT";
  public static final String MAX         = "MAX";
  public static final String BLANK       = "BLANK";
  public static final String DECODE      = "DECODE";
  public static final String BYPASS      = "BYPASS";
  public static final String USER        = "USER";
  public static final String NONE        = "NONE";
  public static final String LINES1      = "LINES1";
  public static final String LINES2      = "LINES2";
  public static final String HIGHT_QUALITY       = "HIGHT QUALITY";
  public static final String SATELLITE   = "SATELLITE";
  public static final String STUDIO      = "STUDIO";
  public static final String VCR         = "VCR";
  public static final String VTR         = "VTR";
  /**
   * DF_3D holds just "3D", while the adaptive and non-adaptive variants put the dimension after
   * the words, e.g. "ADAPTIVE 3D".
   */
  public static final String DF_3D       = "3D";
  public static final String BANDSPLIT_1D= "BANDSPLIT 1D";
  public static final String ADAPTIVE_2D = "ADAPTIVE 2D";
  public static final String NON_ADAPTIVE_2D = "NON-ADAPTIVE 2D";
  public static final String ADAPTIVE_3D = "ADAPTIVE 3D";
  public static final String NON_ADAPTIVE_3D = "NON-ADAPTIVE 3D";
  public static final String ADAPTIVE_TBC        = "ADAPTIVE TBC";
  public static final String YC          = "YC";
  public static final String LOCAL_CONFIG= "LOCAL CONFIGURATION";
  public static final String MANUAL_FREEZE="MANUAL FREEZE";
  /**
   * The percentage colour-bar labels start with digits and a percent sign, so "100% COLOR BARS"
   * and "75% COLOR BARS" differ from the bare COLOR_BARS text.
   */
  public static final String COLOR_BARS100            = "100% COLOR BARS";
  public static final String COLOR_BARS75    = "75% COLOR BARS";
  public static final String COLOR_BARS    = "COLOR BARS";
  public static final String CBARS_AUDIO_TONE             = "CBARS & AUDIO TONE";
  /**
   * Bit-depth labels carry no space between number and word.
   */
  public static final String BR_8BITS = "8BITS";
  public static final String BR_10BITS = "10BITS";
  public static final String CONFIG    = "CONFIG";
  public static final String CALIB    = "CALIB";
  public static final String VIDEO    = "VIDEO";
  public static final String AUTO     = "AUTO";
  public static final String FORCED   = "FORCED";
  /**
   * FIELD is the bare word, FIELD1 and FIELD2 are numbered with no space, and FRAME is a separate
   * word.
   */
  public static final String FIELD         = "FIELD";
  public static final String FIELD1         = "FIELD1";
  public static final String FIELD2         = "FIELD2";
  public static final String FRAME       = "FRAME";
  public static final String MEMORY      = "MEMORY";
  public static final String BLACK       = "BLACK";
  public static final String KILL        = "KILL";
  public static final String ANCILLARY   = "ANCILLARY";
  public static final String ACTIVE_PICTURE    = "ACTIVE PICTURE";
  public static final String COMB_FILTER       = "COMB FILTER";
  public static final String TRUE_PAL_FILTER    = "TRUE PAL FILTER";
  public static final String FULL_FIELD          = "FULL FIELD";
  /**
   * Three-letter codes kept exactly as given, in upper case.
   */
  public static final String EDH         = "EDH";
  public static final String EDA         = "EDA";
  public static final String IDH         = "IDH";
  public static final String IDA         = "IDA";
  public static final String UES         = "UES";
  /**
   * VIDEO_OVER_MEMORY and MEMORY_OVER_VIDEO are declared at different places in this list but read
   * as a matching pair of texts.
   */
  public static final String VIDEO_LEFT_TO_MEMORY = "VIDEO LEFT TO MEMORY";
  public static final String MEMORY_LEFT_TO_VIDEO = "MEMORY LEFT TO VIDEO";
  public static final String VIDEO_OVER_MEMORY = "VIDEO OVER MEMORY";
  /**
   * The STR_ constants join ANC or AP with the EDH and EDA codes from above, with one space
   * between them.
   */
  public static final String STR_ANC_EDH    = "ANC EDH";
  public static final String STR_ANC_EDA    = "ANC EDA";
  public static final String STR_AP_EDH     = "AP EDH";
  public static final String STR_AP_EDA      = "AP EDA";
  public static final String PROCESS     = "PROCESS";
  public static final String MUTE        = "MUTE";
  public static final String FREEZE        = "FREEZE";
  public static final String MPEG        = "MPEG";
  public static final String NARROW      = "NARROW";
  public static final String WIDE        = "WIDE";
  public static final String GROUP       = "GROUP";
  public static final String MEMORY_OVER_VIDEO = "MEMORY OVER VIDEO";
  public static final String FRAME_SYNC  = "FRAME SYNCHRONISATION";
  public static final String SIGNAL_LOSS = "SIGNAL LOSS";
  /**
   * Duration labels end in "sec." or "min." including the full stop, and MIN1_5 holds the decimal
   * "1.5".
   */
  public static final String SEC4        = "4 sec.";
  public static final String SEC8        = "8 sec.";
  public static final String SEC20     = "20 sec.";
  public static final String SEC40     = "40 sec.";
  public static final String MIN1        = "1 min.";
  public static final String MIN1_5      = "1.5 min.";
  public static final String MIN2        = "2 min.";
  public static final String MIN3        = "3 min.";
  public static final String MIN4        = "4 min.";
  public static final String MODE1       = "MODE1";
  public static final String MODE2       = "MODE 2";
  public static final String MODE3     = "MODE 3";
  public static final String MODE4     = "MODE 4";
  /**
   * Threshold labels put the minus sign, the number and the unit into one string, e.g. "-54 dBfs".
   */
  public static final String DB_48        = "-48 dBfs";
  public static final String DBM         = "dBM";
  public static final String DB          = "dB";
  public static final String DB_54        = "-54 dBfs";
  public static final String DB_60        = "-60 DbFS";
  public static final String DB_66     = "-66 dBfs";
  public static final String DB_72     = "-72 dBfs";
  public static final String DBFS        = "dBfs";
  public static final String DBU         = "dBu";
  public static final String IRE         = "IRE";
  public static final String MV          = "mV";
  public static final String US          = "\u00b5s";
  public static final String MS          = "ms";
  /**
   * The Kaleido names keep the underscore and mixed case in their values.
   */
  public static final String Kaleido_K1      = "Kaleido_K1";
  public static final String Kaleido_K2      = "Kaleido_K2";
  public static final String KHS  = "kHz";
  public static final String POURCENT_SIGN = "%";
  /**
   * Unit words start with a capital letter and continue in lower case, unlike the all-capitals
   * labels above.
   */
  public static final String SAMPLES = "Samples";
  public static final String FRAMES = "Frames";
  public static final String DEGREE = "Degree";
  public static final String LINES = "Lines";
  public static final String LINE  = "Line";
  public static final String BIPHASE = "BIPHASE";
  public static final String PARITY = "PARITY";
  public static final String CRCC = "CRCC";
  public static final String CONFIDENCE = "CONFIDENCE";
  public static final String VALIDITY = "VALIDITY";

  public static final String NO_SIGNAL = "NO SIGNAL";

  /**
   * Step command words INC, DEC and SET.
   */
  public static final String INC = "INC";
  public static final String DEC = "DEC";
  public static final String SET = "SET";

  public static final String DISABLE = "DISABLE";
  public static final String ENABLE = "ENABLE";

  /**
   * Display format names, each a short upper-case word.
   */
  public static final String VGA = "VGA";
  public static final String HD = "HD";
  public static final String SD = "SD";
}
