/*
 * Declares the integer identifiers used as event types, parameter types, sides and key elements,
 * among them the values AudioSet uses for its type, its side argument and its event key. Each
 * block opens on a round base value, and most members step by 5 from it, with some placed at
 * in-between values. The class is abstract and holds only static final int constants. Java copies
 * such constants into each class that reads them, so a changed value reaches a caller only when
 * that caller is recompiled. The identifiers are compared as plain ints, so two names with one
 * value cannot be told apart.
 */
package com.briberia.icontrol.service;

/*
 * Defines the events listed in the EVENT list that could have
 * different event types
 * 
 */

@SuppressWarnings("all")
public abstract class IC_EventDef
{
    /**
     * Block from 1000 holding ALL_DATA, CHANNEL, OK and DISABLE in steps of 5.
     */
    public final static int ALL_DATA = 1000;
    public final static int CHANNEL = 1005;
    public final static int OK = 1010;
    public final static int DISABLE = 1015;

    /**
     * Block opened by ERROR at 2000; each member is ERROR plus a multiple of 5, up to LINE_FORMAT
     * at 2040.
     */
    public final static int ERROR = 2000;
    public final static int REF_MISMATCH = 2005;
    public final static int NO_SIGNAL = 2010;
    public final static int SIGNAL_LOSS = 2015;
    public final static int ABSENT = 2020;
    public final static int NO_LOCK = 2025;
    public final static int PEAK = 2030;
    public final static int DATA_ERROR = 2035;
    public final static int LINE_FORMAT = 2040;

    /**
     * Block opened by WARNING at 3000, running in steps of 5 to 3095 with no gaps.
     */
    public final static int WARNING = 3000;
    public final static int COLOR_BARS100 = 3005;
    public final static int COLOR_BARS75 = 3010;
    public final static int COLOR_BARS = 3015;
    public final static int CBARS_AUDIO_TONE = 3020;
    public final static int LOCAL_CONFIG = 3025;
    public final static int BLACK = 3030;
    public final static int RAMP = 3035;
    public final static int OUT_OF_RANGE = 3040;
    public final static int NON_AUDIO = 3045;
    public final static int DOOR_OPEN = 3050;
    public final static int ADC_CALIBRATION = 3055;
    public final static int AES_WARNING = 3060;
    public final static int AUDIO_TONE = 3065;
    public final static int BIPHASE_CODING = 3070;
    public final static int BYPASS = 3075;
    public final static int CCITT_J17 = 3080;
    public final static int CONFIDENCE = 3085;
    public final static int CRC = 3090;
    public final static int CS_A_FROM_CS_B = 3095;

    /**
     * Video block from 10000. Most values step by 5, but several sit between steps, so a new entry
     * must be checked against the whole block, not only its neighbours.
     */
    public final static int VIDEO = 10000;
    public final static int HORIZONTAL = 10005;
    public final static int VERTICAL = 10010;
    public final static int TIMING = 10015;
    public final static int TRACKING = 10020;
    public final static int AV_FOLLOW = 10025;
    public final static int ALIGNED = 10030;
    public final static int FOLLOW_MODE = 10035;
    public final static int CHANGE_OVER = 10040;
    public final static int TBC = 10045;
    public final static int TRS = 10050;
    public final static int V_525 = 10055;
    public final static int V_625 = 10060;
    public final static int CHROMINANCE = 10065;
    /**
     * LUMA, HUE, CB and CR take 10069 and 10071 to 10073 around LUMINANCE, and SERIAL_422 takes
     * 10076 after COMPOSITE. These off-step values stay clear of the 5-step sequence.
     */
    public final static int LUMA = 10069;
    public final static int LUMINANCE = 10070;
    public final static int HUE = 10071;
    public final static int CB = 10072;
    public final static int CR = 10073;
    public final static int COMPOSITE = 10075;
    public final static int SERIAL_422 = 10076;
    public final static int GREEN_COMPONENT = 10080;
    public final static int BLUE_COMPONENT = 10085;
    public final static int RED_COMPONENT = 10090;
    public final static int KEY_COMPONENT = 10095;
    public final static int SYNC_ON_GREEN = 10100;
    public final static int COUNTER_VAL = 10105;
    public final static int AUTO_GAIN_CTRL = 10110;
    public final static int FREEZE_MODE = 10115;
    public final static int FREEZE = 10120;
    public final static int FADE_TIME = 10125;
    public final static int CENTERING = 10130;
    public final static int MONOCHROME = 10135;
    public final static int DROP_FRAME = 10140;
    public final static int FRAME = 10145;
    public final static int DROP = 10150;
    public final static int COLOR_FRAME = 10155;
    public final static int TRUE_PAL_FILTER = 10160;
    public final static int COMB_FILTER = 10165;
    public final static int FINE_PICTURE = 10170;
    public final static int BLANKING = 10175;
    public final static int VBI = 10180;
    public final static int COLOR_FIELD_SEQUENCE = 10185;
    public final static int DIM = 10190;
    public final static int SPLIT_SCREEN = 10195;
    public final static int BETACAM = 10200;
    public final static int REPORTING = 10205;
    public final static int AGC = 10210;
    public final static int OUT_BIT_ROUNDING = 10215;
    public final static int WINDOW_LENGTH = 10220;
    public final static int WINDOW_SELECTION = 10225;
    public final static int VBIT = 10230;
    public final static int COLORKEY = 10235;
    public final static int TOTAL_VGA_WIDTH = 10240;
    public final static int MAX_VIDEO_WIDTH = 10245;
    public final static int RGB_GAIN = 10250;
    /**
     * RGB_OFFSET takes 10252, between RGB_GAIN and OUTPUT_RESOLUTION.
     */
    public final static int RGB_OFFSET = 10252;
    public final static int OUTPUT_RESOLUTION = 10255;
    public final static int CONTRAST = 10260;
    public final static int BRIGHTNESS = 10265;
    /**
     * 10270 is not used; SATURATION follows BRIGHTNESS directly at 10275.
     */
    public final static int SATURATION = 10275;
    public final static int YC = 10280;
    public final static int SHARPNESS = 10285;
    public final static int VGA = 10290;
    public final static int EMPTY = 10295;
    public final static int CHROMA = 10300;
    public final static int VGA_RESOLUTION = 10305;
    public final static int DEINTERLACER = 10310;
    public final static int DETAILENHANCER = 10315;
    public final static int VGA_REFRESH_RATE = 10320;
    public final static int OUTPUT_EQUALIZING = 10325;
    public final static int OUTPUT_VOLTAGE = 10330;
    /**
     * HD and SD continue the steps, and DYNAMIC_MODE at 10350 is the highest video value.
     */
    public final static int HD = 10335;
    public final static int SD = 10340;
    public final static int HD_480_FORMAT = 10345;
    public final static int DYNAMIC_MODE = 10350;

    /**
     * Audio block from 15000 in steps of 5 with no gaps, up to AUDIOCARD at 15085. AUDIO is also
     * the second element of every AudioSet event key.
     */
    public final static int AUDIO = 15000;
    public final static int MUTE = 15005;
    public final static int MUTE_ON_ERROR = 15010;
    public final static int TONE_GEN = 15015;
    public final static int TONE_GEN_EBU = 15020;
    public final static int DITHER_GEN = 15025;
    public final static int CRCC = 15030;
    public final static int MONO = 15035;
    public final static int TEST_GEN = 15040;
    public final static int MIXING = 15045;
    public final static int PHASE_INVERTER = 15050;
    public final static int DBFS_SCALING = 15055;
    public final static int NOTIFICATION_DELAY = 15060;
    public final static int ATTENUATION = 15065;
    /**
     * AudioSet stores and looks up its VU description under this type, and the constructor tags
     * that description with it.
     */
    public final static int VU = 15070;
    public final static int AUDIOSET = 15075;
    /**
     * EMBEDDED and AUDIOCARD are AudioSet type values. EMBEDDED also enables the mVuPhaseValid
     * check, and each one picks the key layout that toString reads.
     */
    public final static int EMBEDDED = 15080;
    public final static int AUDIOCARD = 15085;

    /**
     * Ancillary block from 20000 in steps of 5, apart from ERROR_DETECTION at 20034, one below
     * SENSITIVITY.
     */
    public final static int ANCILLARY = 20000;
    public final static int AES = 20005;
    public final static int EBU = 20010;
    public final static int CODE = 20015;
    public final static int FREQUENCY = 20020;
    public final static int EMPHASIS = 20025;
    public final static int WORD_LENGTH = 20030;
    public final static int ERROR_DETECTION = 20034;
    public final static int SENSITIVITY = 20035;
    public final static int FULL_FIELD = 20040;
    public final static int ACTIVE_PICTURE = 20045;
    public final static int EDH = 20050;
    public final static int EDA = 20055;
    public final static int IDH = 20060;
    public final static int IDA = 20065;
    public final static int UES = 20070;
    public final static int CLOSED_CAPTIONING = 20075;
    public final static int GPS = 20080;
    public final static int COUNTER = 20085;
    /**
     * TIME_CODE starts a run of timing and date values from 20090 to 20140, each 5 apart.
     */
    public final static int TIME_CODE = 20090;
    public final static int LTC = 20095;
    public final static int ATC = 20100;
    public final static int RTC = 20105;
    public final static int DATE = 20110;
    public final static int TIME = 20115;
    public final static int HOUR = 20120;
    public final static int MINUTES = 20125;
    public final static int SECONDS = 20130;
    public final static int LATCHED = 20135;
    public final static int VITC = 20140;
    public final static int OSD = 20145;
    public final static int VICC = 20150;
    public final static int MODEM = 20155;
    public final static int LANGUAGE = 20160;
    public final static int CHARACTER = 20165;
    public final static int COLOR = 20170;
    /**
     * 20175 is skipped; HEIGHT follows COLOR at 20180.
     */
    public final static int HEIGHT = 20180;
    public final static int BACKGROUND_COLOR = 20185;
    public final static int JAM = 20190;
    public final static int GRATICULE = 20195;
    public final static int SAFE_ACTION = 20200;
    public final static int SAFE_TITLE = 20205;
    public final static int CENTER = 20210;

    /**
     * VANC, HANC, EXTERNAL and INTERNAL take 50225 to 50240, inside the common range, not next to
     * the serial values below. AUTOMATIC, MANUAL, VALID and SWAPPED hold the same four values, so
     * a comparison on the int alone cannot tell the members of each pair apart.
     */
    public final static int VANC = 50225;
    public final static int HANC = 50230;
    public final static int EXTERNAL = 50235;
    public final static int INTERNAL = 50240;
    /**
     * Serial and data values from 25215 in steps of 5. 25295 is unused, so SAMPLES follows MPEG at
     * 25300.
     */
    public final static int BAUD_RATE = 25215;
    public final static int DATA_RATE = 25220;
    public final static int SAMPLE_RATE = 25225;
    public final static int PARITY = 25230;
    public final static int ASYNCHRONOUS = 25235;
    public final static int SYNCHRONOUS = 25240;
    public final static int MUX = 25245;
    public final static int DEMUX = 25250;
    public final static int RECEIVING = 25255;
    public final static int TRANSMITING = 25260;
    public final static int ENCODING = 25265;
    public final static int DECODING = 25270;
    public final static int SERIAL_PORT = 25275;
    public final static int PROTOCOL = 25280;
    public final static int CHECKSUM = 25285;
    public final static int MPEG = 25290;
    public final static int SAMPLES = 25300;
    public final static int OCCURRENCE = 25305;

    /**
     * Block from 30000 in steps of 5.
     */
    public final static int LOGO = 30000;
    public final static int SIZE = 30005;
    public final static int NUMBER = 30010;
    public final static int ANIMATION = 30015;
    public final static int MISMATCH = 30020;

    /**
     * Block from 35000, stepping by 5 up to ID at 35035.
     */
    public final static int POWER_ON_SELF_TEST = 35000;
    public final static int POWER_SUPPLY = 35005;
    public final static int GOOD = 35010;
    public final static int FRONT_PANEL = 35015;
    public final static int TEMPERATURE = 35020;
    public final static int SENSOR = 35025;
    public final static int MEZZANINE = 35030;
    public final static int ID = 35035;

    /**
     * Block from 40000 with three entries.
     */
    public final static int VECTORSCOPE = 40000;
    public final static int WAVEFORMSCOPE = 40005;
    public final static int AUDIOSCOPE = 40010;

    // Common to be reused at various places
    public final static int INPUT = 50000;
    /**
     * GENERAL and ALARM take 50006 and 50007, between OUTPUT and IMPEDANCE. INPUT, just above, is
     * the first element of every AudioSet event key.
     */
    public final static int OUTPUT = 50005;
    public final static int GENERAL = 50006;
    public final static int ALARM = 50007;
    public final static int IMPEDANCE = 50010;
    public final static int SOURCE = 50015;
    public final static int DESTINATION = 50020;
    public final static int EXT_REF = 50025;
    /**
     * REF_USED takes 50026, one above EXT_REF.
     */
    public final static int REF_USED = 50026;
    public final static int INT_REF = 50030;
    public final static int EXT_REF_TYPE = 50035;
    public final static int REF_SELECTION = 50040;
    public final static int SYNC_TYPE = 50045;
    public final static int AMPLITUDE = 50050;
    public final static int DELAY = 50055;
    public final static int DELAY_STEP = 50060;
    /**
     * AudioSet keeps its peak description under LEVEL and its phase description under PHASE, and
     * tags the matching descriptions with these values.
     */
    public final static int LEVEL = 50065;
    public final static int MODE = 50070;
    public final static int SCOPE = 50075;
    public final static int GAIN = 50080;
    public final static int OVER_ALL_GAIN = 50081;
    public final static int OFFSET = 50085;
    public final static int PHASE = 50090;
    public final static int CONTROL = 50095;
    public final static int FINE = 50100;
    public final static int COARSE = 50105;
    public final static int MAXIMUM = 50110;
    public final static int LIMIT = 50115;
    public final static int MINIMUM = 50120;
    public final static int LOCAL = 50125;
    public final static int REMOTE = 50130;
    public final static int STANDARD = 50135;
    public final static int FORMAT = 50140;
    /**
     * Every AudioSet per-side getter compares its argument only with LEFT. RIGHT is never tested
     * there, since any side other than LEFT reads the right channel.
     */
    public final static int LEFT = 50145;
    public final static int RIGHT = 50150;
    public final static int TOLERANCE = 50155;
    public final static int INTERVAL = 50160;
    public final static int DIGITAL = 50165;
    public final static int ANALOG = 50170;
    /**
     * CAV, INFO and PRESENCE take the off-step values 50171, 50176 and 50192.
     */
    public final static int CAV = 50171;
    public final static int VALUE = 50175;
    public final static int INFO = 50176;
    public final static int IN_PROGRESS = 50180;
    public final static int RUNNING = 50185;
    public final static int PRESENT = 50190;
    public final static int PRESENCE = 50192;
    public final static int SUCCEEDED = 50195;
    public final static int SELECTED = 50200;
    public final static int CALIBRATION = 50205;
    public final static int PARAMETER = 50210;
    public final static int GROUP = 50215;
    public final static int STATE = 50220;
    /**
     * AUTOMATIC through SWAPPED repeat 50225 to 50240, the values of VANC, HANC, EXTERNAL and
     * INTERNAL.
     */
    public final static int AUTOMATIC = 50225;
    public final static int MANUAL = 50230;
    public final static int VALID = 50235;
    public final static int SWAPPED = 50240;
    /**
     * CONFIG to ALIAS fill 50241 to 50244, and SINGLE takes 50246, one above ALL.
     */
    public final static int CONFIG = 50241;
    public final static int BYPASS_RELAY = 50242;
    public final static int SAVE = 50243;
    public final static int ALIAS = 50244;
    public final static int ALL = 50245;
    public final static int SINGLE = 50246;
    public final static int PROFESSIONAL = 50250;
    public final static int FILTER = 50255;
    public final static int USER = 50260;
    public final static int STATUS = 50265;
    public final static int POSITION = 50270;
    public final static int MEMORY = 50275;
    public final static int VIEW = 50280;
    public final static int SPLIT = 50285;
    public final static int TYPE = 50290;
    public final static int OPTION = 50295;
    public final static int PRIORITY = 50300;
    public final static int SELECTION = 50305;
    public final static int MONITORING = 50310;
    public final static int DIRECTION = 50315;
    public final static int RECLOCKER = 50320;
    public final static int RECLOCKING = 50325;
    public final static int SETUP = 50330;
    public final static int SYNCHRONISATION = 50335;
    public final static int RESET = 50340;
    public final static int SWITCH = 50345;
    public final static int SWITCHED = 50350;
    public final static int CLEAR = 50355;
    public final static int DETECTION = 50360;
    public final static int TEST = 50365;
    public final static int INSERT = 50370;
    public final static int EEPROM_CONFIGURATION = 50375;
    public final static int SUBCARRIER = 50380;
    public final static int DE_EMPHASIS = 50385;
    public final static int SATELLITE = 50390;
    public final static int OSCILLATOR = 50395;
    /**
     * THRESHOLD to SYSTEM carry the 5-step sequence on to 50430, the top of this block.
     */
    public final static int THRESHOLD = 50400;
    public final static int BALANCE = 50405;
    public final static int ROUTING = 50410;
    public final static int USED = 50415;
    public final static int PROCESS = 50420;
    public final static int EQUALIZATION = 50425;
    public final static int SYSTEM = 50430;
    /**
     * XOFFSET and YOFFSET take 50035 and 50040, the same values as EXT_REF_TYPE and REF_SELECTION,
     * and do not continue after SYSTEM.
     */
    public final static int XOFFSET = 50035;
    public final static int YOFFSET = 50040;

    /**
     * Block from 60000 in steps of 5.
     */
    public final static int CROSSPOINT = 60000;
    public final static int NAME = 60005;
    public final static int SALVO = 60010;
    public final static int LOCK = 60015;
    public final static int EXCLUSION = 60020;

    /**
     * Block from 70000 in steps of 5.
     */
    public final static int WINDOW_POS = 70000;
    public final static int REF_CLOCK = 70005;
    public final static int UNDERSCAN = 70010;
    public final static int VIRTUAL_ADDRESS = 70015;
    public final static int ASPECT_RATIO = 70020;

    /**
     * Block from 100000, stepping by 5 up to NONE at 100095.
     */
    public final static int USER_BIT_FORMAT = 100000;
    public final static int PARAM_DEPENDENCY = 100005;
    public final static int PARAM_PRIO = 100010;
    public final static int REMOTE_PRIO = 100015;
    public final static int INVALID_SAMPLES = 100020;
    public final static int GPI = 100025;
    public final static int ADC = 100030;
    public final static int CHANGE_OVER_RETURN_TIME = 100035;
    public final static int GENERATOR_ADDRESS = 100040;
    public final static int LABEL = 100045;
    public final static int MEDIA = 100050;
    public final static int DEFAULT = 100055;
    public final static int BANDWIDTH = 100060;
    public final static int TSL = 100065;
    public final static int UMD = 100070;
    public final static int TALLY = 100075;
    /**
     * ERROR_CORBA has its own value, 100080, apart from ERROR at 2000, so a check for ERROR does
     * not match it.
     */
    public final static int ERROR_CORBA = 100080;
    public final static int LABEL_LR = 100085;
    public final static int CPU = 100090;
    public final static int NONE = 100095;

    /**
     * Block from 110000. From CC_TEXT at 110045 to STATION_ID at 110057 the values run
     * consecutively, and V_CHIP at 110060 resumes the 5-step pattern.
     */
    public final static int MODIFIED = 110000;
    public final static int REMOVED = 110005;
    public final static int ADDED = 110010;
    public final static int LAYOUT = 110015;
    public final static int COMPONENT = 110020;
    public final static int ALARM_MONITOR = 110025;
    public final static int MAP = 110030;
    public final static int OVER_ALL_STATUS = 110035;
    public final static int CONNECTION = 110040;
    public final static int CC_TEXT = 110045;
    public final static int DVITC = 110046;
    public final static int CC_CARRIER = 110047;
    public final static int CC1 = 110048;
    public final static int CC2 = 110049;
    public final static int DATA = 110050;
    public final static int CC3 = 110051;
    public final static int CC4 = 110052;
    public final static int T1 = 110053;
    public final static int T2 = 110054;
    public final static int CC_VALIDITY = 110055;
    public final static int TSID = 110056;
    public final static int STATION_ID = 110057;
    public final static int V_CHIP = 110060;
    public final static int INSTANTANEOUS = 110065;
    /**
     * The name starts with an underscore because a Java identifier cannot start with a digit.
     */
    public final static int _10MS = 110070;
    public final static int UNDO_REDO = 110075;
    public final static int COMPONENTS = 110080;
    public final static int AUDIO_SCALE = 110085;
    public final static int HDSDTYPE = 110090;
    public final static int SCHEDULE = 110095;
    public final static int HOLD_TIME = 110100;
    /**
     * RAW_DATA at 110105 is the highest value here, so a new identifier above it collides with
     * none of those listed.
     */
    public final static int RAW_DATA = 110105;
}
