/*
 * Defines named int codes as public static final constants in an abstract class that holds no
 * state and no methods. The codes are arranged in numeric groups. Each group starts at a round
 * base value, and its members sit at small offsets above that base, mostly in steps of 5, which
 * leaves free numbers between neighbours. Some groups are spelled out as literals, and others are
 * written as base + offset, so moving a base moves the whole group. Every value is a compile-time
 * constant, so javac copies it into each class that reads it. Changing a number therefore only
 * takes effect in classes that are recompiled.
 */
package com.briberia.icontrol.service;

/**
 * This class contains all definition for the errors and Warning which
 * can be generated
 */
public abstract class IC_EventDef {

    /**
     * This first group is written as plain literals from 1000 to 1020 in steps of 5. The next free
     * step is 1025, and everything up to 1999 is unused before the ERROR group.
     */
    public static final int ALL_DATA = 1000;
    public static final int CHANNEL = 1005;
    public static final int OK = 1010;
    public static final int DISABLE = 1015;
    public static final int UPDATE = 1020;

    /**
     * The group runs from ERROR itself at 2000 to LINE_FORMAT at 2040, so the base value is also a
     * code in its own right. Unlike the VIDEO group, each member is a separate literal, so
     * shifting ERROR moves none of the others.
     */
    public static final int ERROR = 2000;
    public static final int REF_MISMATCH = 2005;
    public static final int NO_SIGNAL = 2010;
    public static final int SIGNAL_LOSS = 2015;
    public static final int ABSENT = 2020;
    public static final int NO_LOCK = 2025;
    public static final int PEAK = 2030;
    public static final int DATA_ERROR = 2035;
    public static final int LINE_FORMAT = 2040;

    /**
     * There are twenty literal codes here, from 3000 to 3095 in steps of 5. Nothing is defined
     * between 3100 and 9999, so new members can continue at 3100 without reaching VIDEO.
     */
    public static final int WARNING = 3000;
    public static final int COLOR_BARS100 = 3005;
    public static final int COLOR_BARS75 = 3010;
    public static final int COLOR_BARS = 3015;
    public static final int CBARS_AUDIO_TONE = 3020;
    public static final int LOCAL_CONFIG = 3025;
    public static final int BLACK = 3030;
    public static final int RAMP = 3035;
    public static final int OUT_OF_RANGE = 3040;
    public static final int NON_AUDIO = 3045;
    public static final int DOOR_OPEN = 3050;
    public static final int ADC_CALIBRATION = 3055;
    public static final int AES_WARNING = 3060;
    public static final int AUDIO_TONE = 3065;
    public static final int BIPHASE_CODING = 3070;
    public static final int BYPASS = 3075;
    public static final int CCITT_J17 = 3080;
    public static final int CONFIDENCE = 3085;
    public static final int CRC = 3090;
    public static final int CS_A_FROM_CS_B = 3095;

    /**
     * Every member below is derived as VIDEO + offset. For example, HORIZONTAL is 10005 and
     * DYNAMIC_MODE is 10350. If VIDEO were changed to 11000, the whole group would move with it,
     * and DYNAMIC_MODE would become 11350. The group stays below AUDIO at 15000.
     */
    public static final int VIDEO = 10000;
    public static final int HORIZONTAL = VIDEO + 5;
    public static final int VERTICAL = VIDEO + 10;
    public static final int TIMING = VIDEO + 15;
    public static final int TRACKING = VIDEO + 20;
    public static final int AV_FOLLOW = VIDEO + 25;
    public static final int ALIGNED = VIDEO + 30;
    public static final int FOLLOW_MODE = VIDEO + 35;
    public static final int CHANGE_OVER = VIDEO + 40;
    public static final int TBC = VIDEO + 45;
    public static final int TRS = VIDEO + 50;
    public static final int V_525 = VIDEO + 55;
    public static final int V_625 = VIDEO + 60;
    public static final int CHROMINANCE = VIDEO + 65;
    /**
     * These offsets break the step of 5 to squeeze codes in between existing ones. LUMA through CR
     * take 10069 to 10073, and SERIAL_422 takes 10076 right after COMPOSITE at 10075. Free numbers
     * left nearby include 10066 to 10068 and 10077 to 10079.
     */
    public static final int LUMA = VIDEO + 69;
    public static final int LUMINANCE = VIDEO + 70;
    public static final int HUE = VIDEO + 71;
    public static final int CB = VIDEO + 72;
    public static final int CR = VIDEO + 73;
    public static final int COMPOSITE = VIDEO + 75;
    public static final int SERIAL_422 = VIDEO + 76;
    public static final int GREEN_COMPONENT = VIDEO + 80;
    public static final int BLUE_COMPONENT = VIDEO + 85;
    public static final int RED_COMPONENT = VIDEO + 90;
    public static final int KEY_COMPONENT = VIDEO + 95;
    public static final int SYNC_ON_GREEN = VIDEO + 100;
    public static final int COUNTER_VAL = VIDEO + 105;
    public static final int AUTO_GAIN_CTRL = VIDEO + 110;
    public static final int FREEZE_MODE = VIDEO + 115;
    public static final int FREEZE = VIDEO + 120;
    public static final int FADE_TIME = VIDEO + 125;
    public static final int CENTERING = VIDEO + 130;
    public static final int MONOCHROME = VIDEO + 135;
    public static final int DROP_FRAME = VIDEO + 140;
    public static final int FRAME = VIDEO + 145;
    public static final int DROP = VIDEO + 150;
    public static final int COLOR_FRAME = VIDEO + 155;
    public static final int TRUE_PAL_FILTER = VIDEO + 160;
    public static final int COMB_FILTER = VIDEO + 165;
    public static final int FINE_PICTURE = VIDEO + 170;
    public static final int BLANKING = VIDEO + 175;
    public static final int VBI = VIDEO + 180;
    public static final int COLOR_FIELD_SEQUENCE = VIDEO + 185;
    public static final int DIM = VIDEO + 190;
    public static final int SPLIT_SCREEN = VIDEO + 195;
    public static final int BETACAM = VIDEO + 200;
    public static final int REPORTING = VIDEO + 205;
    public static final int AGC = VIDEO + 210;
    public static final int OUT_BIT_ROUNDING = VIDEO + 215;
    public static final int WINDOW_LENGTH = VIDEO + 220;
    public static final int WINDOW_SELECTION = VIDEO + 225;
    public static final int VBIT = VIDEO + 230;
    public static final int COLORKEY = VIDEO + 235;
    public static final int TOTAL_VGA_WIDTH = VIDEO + 240;
    public static final int MAX_VIDEO_WIDTH = VIDEO + 245;
    public static final int RGB_GAIN = VIDEO + 250;
    /**
     * RGB_OFFSET uses offset 252, two above RGB_GAIN at 10250. It stays clear of OUTPUT_RESOLUTION
     * at 10255.
     */
    public static final int RGB_OFFSET = VIDEO + 252;
    public static final int OUTPUT_RESOLUTION = VIDEO + 255;
    public static final int CONTRAST = VIDEO + 260;
    public static final int BRIGHTNESS = VIDEO + 265;
    /**
     * The jump from 265 to 275 leaves 10270 unused between BRIGHTNESS and SATURATION.
     */
    public static final int SATURATION = VIDEO + 275;
    public static final int YC = VIDEO + 280;
    public static final int SHARPNESS = VIDEO + 285;
    public static final int VGA = VIDEO + 290;
    public static final int EMPTY = VIDEO + 295;
    public static final int CHROMA = VIDEO + 300;
    public static final int VGA_RESOLUTION = VIDEO + 305;
    public static final int DEINTERLACER = VIDEO + 310;
    public static final int DETAILENHANCER = VIDEO + 315;
    public static final int VGA_REFRESH_RATE = VIDEO + 320;
    public static final int OUTPUT_EQUALIZING = VIDEO + 325;
    public static final int OUTPUT_VOLTAGE = VIDEO + 330;
    public static final int HD = VIDEO + 335;
    public static final int SD = VIDEO + 340;
    public static final int HD_480_FORMAT = VIDEO + 345;
    public static final int DYNAMIC_MODE = VIDEO + 350;

    /**
     * The AUDIO group follows the same base + offset pattern and spans 15000 to 15085. It lies
     * entirely below ANCILLARY at 20000.
     */
    public static final int AUDIO = 15000;
    public static final int MUTE = AUDIO + 5;
    public static final int MUTE_ON_ERROR = AUDIO + 10;
    public static final int TONE_GEN = AUDIO + 15;
    public static final int TONE_GEN_EBU = AUDIO + 20;
    public static final int DITHER_GEN = AUDIO + 25;
    public static final int CRCC = AUDIO + 30;
    public static final int MONO = AUDIO + 35;
    public static final int TEST_GEN = AUDIO + 40;
    public static final int MIXING = AUDIO + 45;
    public static final int PHASE_INVERTER = AUDIO + 50;
    public static final int DBFS_SCALING = AUDIO + 55;
    public static final int NOTIFICATION_DELAY = AUDIO + 60;
    public static final int ATTENUATION = AUDIO + 65;
    public static final int VU = AUDIO + 70;
    public static final int AUDIOSET = AUDIO + 75;
    public static final int EMBEDDED = AUDIO + 80;
    public static final int AUDIOCARD = AUDIO + 85;


    /**
     * This group spans 20000 to 20210. Most steps are 5, with two exceptions. ERROR_DETECTION uses
     * +34, one below SENSITIVITY at 20035. HEIGHT uses +180, which leaves 20175 unused after COLOR
     * at 20170.
     */
    public static final int ANCILLARY = 20000;
    public static final int AES = ANCILLARY + 5;
    public static final int EBU = ANCILLARY + 10;
    public static final int CODE = ANCILLARY + 15;
    public static final int FREQUENCY = ANCILLARY + 20;
    public static final int EMPHASIS = ANCILLARY + 25;
    public static final int WORD_LENGTH = ANCILLARY + 30;
    public static final int ERROR_DETECTION = ANCILLARY + 34;
    public static final int SENSITIVITY = ANCILLARY + 35;
    public static final int FULL_FIELD = ANCILLARY + 40;
    public static final int ACTIVE_PICTURE = ANCILLARY + 45;
    public static final int EDH = ANCILLARY + 50;
    public static final int EDA = ANCILLARY + 55;
    public static final int IDH = ANCILLARY + 60;
    public static final int IDA = ANCILLARY + 65;
    public static final int UES = ANCILLARY + 70;
    public static final int CLOSED_CAPTIONING = ANCILLARY + 75;
    public static final int GPS = ANCILLARY + 80;
    public static final int COUNTER = ANCILLARY + 85;
    public static final int TIME_CODE = ANCILLARY + 90;
    public static final int LTC = ANCILLARY + 95;
    public static final int ATC = ANCILLARY + 100;
    public static final int RTC = ANCILLARY + 105;
    public static final int DATE = ANCILLARY + 110;
    public static final int TIME = ANCILLARY + 115;
    public static final int HOUR = ANCILLARY + 120;
    public static final int MINUTES = ANCILLARY + 125;
    public static final int SECONDS = ANCILLARY + 130;
    public static final int LATCHED = ANCILLARY + 135;
    public static final int VITC = ANCILLARY + 140;
    public static final int OSD = ANCILLARY + 145;
    public static final int VICC = ANCILLARY + 150;
    public static final int MODEM = ANCILLARY + 155;
    public static final int LANGUAGE = ANCILLARY + 160;
    public static final int CHARACTER = ANCILLARY + 165;
    public static final int COLOR = ANCILLARY + 170;
    public static final int HEIGHT = ANCILLARY + 180;
    public static final int BACKGROUND_COLOR = ANCILLARY + 185;
    public static final int JAM = ANCILLARY + 190;
    public static final int GRATICULE = ANCILLARY + 195;
    public static final int SAFE_ACTION = ANCILLARY + 200;
    public static final int SAFE_TITLE = ANCILLARY + 205;
    public static final int CENTER = ANCILLARY + 210;

    /**
     * VANC is a literal 50225 rather than an ANCILLARY offset, which places this group inside the
     * range derived from DELAY. VANC, HANC, EXTERNAL and INTERNAL (50225, 50230, 50235, 50240)
     * have the same values as AUTOMATIC, MANUAL, VALID and SWAPPED. An int comparison cannot tell
     * these pairs apart, and one switch cannot use both names of a pair as case labels, because
     * duplicate case values do not compile.
     */
    public static final int VANC = 50225;
    public static final int HANC = VANC + 5;
    public static final int EXTERNAL = VANC + 10;
    public static final int INTERNAL = VANC + 15;

    /**
     * The BAUD_RATE group is based on the literal 25215 and runs to OCCURRENCE at 25305. That
     * places it between the top of ANCILLARY (20210) and LOGO (30000).
     */
    public static final int BAUD_RATE = 25215;
    public static final int DATA_RATE = BAUD_RATE + 5;
    public static final int SAMPLE_RATE = BAUD_RATE + 10;
    public static final int PARITY = BAUD_RATE + 15;
    public static final int ASYNCHRONOUS = BAUD_RATE + 20;
    public static final int SYNCHRONOUS = BAUD_RATE + 25;
    public static final int MUX = BAUD_RATE + 30;
    public static final int DEMUX = BAUD_RATE + 35;
    public static final int RECEIVING = BAUD_RATE + 40;
    public static final int TRANSMITING = BAUD_RATE + 45;
    public static final int ENCODING = BAUD_RATE + 50;
    public static final int DECODING = BAUD_RATE + 55;
    public static final int SERIAL_PORT = BAUD_RATE + 60;
    public static final int PROTOCOL = BAUD_RATE + 65;
    public static final int CHECKSUM = BAUD_RATE + 70;
    public static final int MPEG = BAUD_RATE + 75;
    /**
     * Offset +80 is skipped, so 25295 is unused between MPEG at 25290 and SAMPLES at 25300.
     */
    public static final int SAMPLES = BAUD_RATE + 85;
    public static final int OCCURRENCE = BAUD_RATE + 90;


    /**
     * LOGO covers 30000 to 30020 in steps of 5.
     */
    public static final int LOGO = 30000;
    public static final int SIZE = LOGO + 5;
    public static final int NUMBER = LOGO + 10;
    public static final int ANIMATION = LOGO + 15;
    public static final int MISMATCH = LOGO + 20;

    /**
     * This group covers 35000 to ID at 35035.
     */
    public static final int POWER_ON_SELF_TEST = 35000;
    public static final int POWER_SUPPLY = POWER_ON_SELF_TEST + 5;
    public static final int GOOD = POWER_ON_SELF_TEST + 10;
    public static final int FRONT_PANEL = POWER_ON_SELF_TEST + 15;
    public static final int TEMPERATURE = POWER_ON_SELF_TEST + 20;
    public static final int SENSOR = POWER_ON_SELF_TEST + 25;
    public static final int MEZZANINE = POWER_ON_SELF_TEST + 30;
    public static final int ID = POWER_ON_SELF_TEST + 35;

    /**
     * VECTORSCOPE covers 40000 to 40010.
     */
    public static final int VECTORSCOPE= 40000;
    public static final int WAVEFORMSCOPE = VECTORSCOPE + 5;
    public static final int AUDIOSCOPE = VECTORSCOPE + 10;

    /**
     * OUTPUT, GENERAL and ALARM take 50005, 50006 and 50007. They fill single steps before
     * IMPEDANCE resumes the step of 5 at 50010.
     */
    public static final int INPUT = 50000;
    public static final int OUTPUT = INPUT + 5;
    public static final int GENERAL = INPUT + 6;
    public static final int ALARM = INPUT + 7;
    public static final int IMPEDANCE = INPUT + 10;
    public static final int SOURCE = INPUT + 15;
    public static final int DESTINATION = INPUT + 20;
    /**
     * EXT_REF is the literal 50025. It equals INPUT + 25 but is not derived from INPUT. Changing
     * INPUT would therefore leave EXT_REF, and everything chained from it, where it is.
     */
    public static final int EXT_REF = 50025;
    public static final int REF_USED = EXT_REF + 1;
    public static final int INT_REF = EXT_REF + 5;
    public static final int EXT_REF_TYPE = EXT_REF + 10;
    public static final int REF_SELECTION = EXT_REF + 15;
    public static final int SYNC_TYPE = EXT_REF + 20;
    public static final int AMPLITUDE = EXT_REF + 25;
    /**
     * DELAY = EXT_REF + 30 = 50055 anchors the long chain that follows. Some members are derived
     * in two steps, through GAIN, ANALOG, VALUE, PRESENT or SWAPPED, so a shift of EXT_REF moves
     * all of them by the same amount. For example, OVER_ALL_GAIN = (50055 + 25) + 1 = 50081.
     */
    public static final int DELAY = EXT_REF + 30;
    public static final int DELAY_STEP = DELAY + 5;
    public static final int LEVEL = DELAY + 10;
    public static final int MODE = DELAY + 15;
    public static final int SCOPE = DELAY + 20;
    public static final int GAIN = DELAY + 25;
    public static final int OVER_ALL_GAIN = GAIN + 1;
    public static final int OFFSET = DELAY + 30;
    public static final int PHASE = DELAY + 35;
    public static final int CONTROL = DELAY + 40;
    public static final int FINE = DELAY + 45;
    public static final int COARSE = DELAY + 50;
    public static final int MAXIMUM = DELAY + 55;
    public static final int LIMIT = DELAY + 60;
    public static final int MINIMUM = DELAY + 65;
    public static final int LOCAL = DELAY + 70;
    public static final int REMOTE = DELAY + 75;
    public static final int STANDARD = DELAY + 80;
    public static final int FORMAT = DELAY + 85;
    public static final int LEFT = DELAY + 90;
    public static final int RIGHT = DELAY + 95;
    public static final int TOLERANCE = DELAY + 100;
    public static final int INTERVAL = DELAY + 105;
    public static final int DIGITAL = DELAY + 110;
    public static final int ANALOG = DELAY + 115;
    /**
     * CAV = ANALOG + 1 = 50171. That stays below VALUE at 50175, so offsets +2 to +4 above ANALOG
     * are still free.
     */
    public static final int CAV = ANALOG + 1;
    public static final int VALUE = DELAY + 120;
    /**
     * INFO = VALUE + 1 = 50176, and IN_PROGRESS follows at 50180.
     */
    public static final int INFO = VALUE + 1;
    public static final int IN_PROGRESS = DELAY + 125;
    public static final int RUNNING = DELAY + 130;
    public static final int PRESENT = DELAY + 135;
    /**
     * PRESENCE = PRESENT + 2 = 50192, which sits between PRESENT (50190) and SUCCEEDED (50195).
     * PRESENT + 1 = 50191 is unused.
     */
    public static final int PRESENCE = PRESENT + 2;
    public static final int SUCCEEDED = DELAY + 140;
    public static final int SELECTED = DELAY + 145;
    public static final int CALIBRATION = DELAY + 150;
    public static final int PARAMETER = DELAY + 155;
    public static final int GROUP = DELAY + 160;
    public static final int STATE = DELAY + 165;
    public static final int AUTOMATIC = DELAY + 170;
    public static final int MANUAL = DELAY + 175;
    public static final int VALID = DELAY + 180;
    public static final int SWAPPED = DELAY + 185;
    /**
     * CONFIG through SINGLE take SWAPPED + 1 to + 6, which is 50241 to 50246. PROFESSIONAL goes
     * back to DELAY + 195 = 50250, which equals SWAPPED + 10. Any SWAPPED offset of 10 or more
     * would collide with PROFESSIONAL or later members.
     */
    public static final int CONFIG = SWAPPED + 1;
    public static final int BYPASS_RELAY = SWAPPED + 2;
    public static final int SAVE = SWAPPED + 3;
    public static final int ALIAS = SWAPPED + 4;
    public static final int ALL = SWAPPED + 5;
    public static final int SINGLE = SWAPPED + 6;
    public static final int PROFESSIONAL = DELAY + 195;
    public static final int FILTER = DELAY + 200;
    public static final int USER = DELAY + 205;
    public static final int STATUS = DELAY + 210;
    public static final int POSITION = DELAY + 215;
    public static final int MEMORY = DELAY + 220;
    public static final int VIEW = DELAY + 225;
    public static final int SPLIT = DELAY + 230;
    public static final int TYPE = DELAY + 235;
    public static final int OPTION = DELAY + 240;
    public static final int PRIORITY = DELAY + 245;
    public static final int SELECTION = DELAY + 250;
    public static final int MONITORING = DELAY + 255;
    public static final int DIRECTION = DELAY + 260;
    public static final int RECLOCKER = DELAY + 265;
    public static final int RECLOCKING = DELAY + 270;
    public static final int SETUP = DELAY + 275;
    public static final int SYNCHRONISATION = DELAY + 280;
    public static final int RESET = DELAY + 285;
    public static final int SWITCH = DELAY + 290;
    public static final int SWITCHED = DELAY + 295;
    public static final int CLEAR = DELAY + 300;
    public static final int DETECTION = DELAY + 305;
    public static final int TEST = DELAY + 310;
    public static final int INSERT = DELAY + 315;
    public static final int EEPROM_CONFIGURATION = DELAY + 320;
    public static final int SUBCARRIER = DELAY + 325;
    public static final int DE_EMPHASIS = DELAY + 330;
    public static final int SATELLITE = DELAY + 335;
    public static final int OSCILLATOR = DELAY + 340;
    public static final int THRESHOLD = DELAY + 345;
    public static final int BALANCE = DELAY + 350;
    public static final int ROUTING = DELAY + 355;
    public static final int USED = DELAY + 360;
    public static final int PROCESS = DELAY + 365;
    public static final int EQUALIZATION = DELAY + 370;
    /**
     * SYSTEM = 50055 + 375 = 50430 is the highest value derived from DELAY. Nothing else is
     * defined until CROSSPOINT at 60000.
     */
    public static final int SYSTEM = DELAY + 375;
    /**
     * XOFFSET and YOFFSET are written as 50000 + 35 and 50000 + 40, giving 50035 and 50040. These
     * equal EXT_REF_TYPE (EXT_REF + 10) and REF_SELECTION (EXT_REF + 15), so each pair compares
     * equal. Because XOFFSET and YOFFSET do not use INPUT or EXT_REF, they do not move when those
     * bases change.
     */
    public static final int XOFFSET = 50000 + 35;
    public static final int YOFFSET = 50000 + 40;


    /**
     * The CROSSPOINT group consists of literals from 60000 to 60025.
     */
    public static final int CROSSPOINT = 60000;
    public static final int NAME = 60005;
    public static final int SALVO = 60010;
    public static final int LOCK = 60015;
    public static final int EXCLUSION = 60020;
    public static final int TEXTMESSAGE = 60025;

    /**
     * WINDOW_POS to ASPECT_RATIO cover 70000 to 70020. The codes then jump to USER_BIT_FORMAT at
     * 100000, leaving 70025 to 99999 unused.
     */
    public static final int WINDOW_POS = 70000;
    public static final int REF_CLOCK = 70005;
    public static final int UNDERSCAN = 70010;
    public static final int VIRTUAL_ADDRESS = 70015;
    public static final int ASPECT_RATIO = 70020;
    /**
     * Literals run from 100000 to NONE at 100095 in steps of 5, with no derived members.
     */
    public static final int USER_BIT_FORMAT = 100000;
    public static final int PARAM_DEPENDENCY = 100005;
    public static final int PARAM_PRIO = 100010;
    public static final int REMOTE_PRIO = 100015;
    public static final int INVALID_SAMPLES = 100020;
    public static final int GPI = 100025;
    public static final int ADC = 100030;
    public static final int CHANGE_OVER_RETURN_TIME = 100035;
    public static final int GENERATOR_ADDRESS = 100040;
    public static final int LABEL = 100045;
    public static final int MEDIA = 100050;
    public static final int DEFAULT = 100055;
    public static final int BANDWIDTH = 100060;
    public static final int TSL = 100065;
    public static final int UMD = 100070;
    public static final int TALLY = 100075;
    public static final int ERROR_CORBA = 100080;
    public static final int LABEL_LR = 100085;
    public static final int CPU = 100090;
    public static final int NONE = 100095;

    /**
     * The steps are 5 up to CONNECTION at 110040, then drop to 1 from CC_TEXT at 110045 to
     * STATION_ID at 110057. Within that run, DATA holds 110050 between CC2 at 110049 and CC3 at
     * 110051. The step of 5 resumes at V_CHIP, 110060.
     */
    public static final int MODIFIED = 110000;
    public static final int REMOVED = 110005;
    public static final int ADDED = 110010;
    public static final int LAYOUT = 110015;
    public static final int COMPONENT = 110020;
    public static final int ALARM_MONITOR = 110025;
    public static final int MAP = 110030;
    public static final int OVER_ALL_STATUS = 110035;
    public static final int CONNECTION = 110040;
    public static final int CC_TEXT = 110045;
    public static final int DVITC = 110046;
    public static final int CC_CARRIER = 110047;
    public static final int CC1 = 110048;
    public static final int CC2 = 110049;
    public static final int DATA = 110050;
    public static final int CC3 = 110051;
    public static final int CC4 = 110052;
    public static final int T1 = 110053;
    public static final int T2 = 110054;
    public static final int CC_VALIDITY = 110055;
    public static final int TSID = 110056;
    public static final int STATION_ID = 110057;
    public static final int V_CHIP = 110060;

    /**
     * The final group continues in steps of 5 from 110065 to RAW_DATA at 110105. So 110110 is the
     * next number that follows the pattern without colliding with anything defined here.
     */
    public static final int INSTANTANEOUS = 110065;
    public static final int _10MS = 110070;
    public static final int UNDO_REDO = 110075;
    public static final int COMPONENTS = 110080;
    public static final int AUDIO_SCALE = 110085;
    public static final int HDSDTYPE = 110090;
    public static final int SCHEDULE = 110095;
    public static final int HOLD_TIME = 110100;
    public static final int RAW_DATA = 110105;
}
