/*
 * Defines the parameter keys the encoder services share, in three parallel forms: a String
 * constant per key, an int ID per key, and ID_INDEXED_KEYS, an array that turns an ID back into
 * its String. The three lists must stay aligned, so that ID_INDEXED_KEYS[ID_x] equals x for every
 * key. For example, ID_FRAME_RATE is 8 and element 8 of the array is FRAME_RATE, "frameRate".
 * Element 0 holds an empty string because the IDs start at 1. Classes such as ImageParameters
 * implement the interface to use the constants without qualifying them.
 */
package com.briberia.icontrol.streaming.services;

/**
 * All fields are implicitly public, static and final; being compile-time constants, their values
 * are copied into the classes that use them, so changing a value means recompiling those classes
 * too.
 */
public interface EncoderParameterKeys
{
  /**
   * Key strings are matched by exact content, so spelling and case matter; a constant name and its
   * string can differ, as with DESTINATION_HOST, whose value is "destHost".
   */
  final static public String INPUT_CHANNEL = "inputChannel";
  /**
   * Unlike the other keys this value contains a space, so lookups must go through the constant
   * rather than a camel-case spelling.
   */
  final static public String SETTINGS_MAP = "settings map";
  final static public String IS_VIDEO_ENABLED = "isVideoEnabled";
  final static public String IS_AUDIO_ENABLED = "isAudioEnabled";
  /**
   * Each grouped-settings key has a companion _INDEX key; in the ID list the pairs are split, the
   * index keys getting IDs 5 and 6 and the grouped keys 69 and 70.
   */
  final static public String VIDEO_GROUPED_SETTINGS = "videoGroupedSettings";
  final static public String VIDEO_GROUPED_SETTINGS_INDEX = "videoGroupedSettingsIndex";
  final static public String AUDIO_GROUPED_SETTINGS = "audioGroupedSettings";
  final static public String AUDIO_GROUPED_SETTINGS_INDEX = "audioGroupedSettingsIndex";
  final static public String IS_AUDIO_SUPPORTED = "isAudioSupported";
  final static public String FRAME_RATE = "frameRate";
  final static public String VIDEO_QUALITY = "videoQuality";
  final static public String INPUT_VIDEO_FORMAT = "inputVideoFormat";
  final static public String INPUT_PIXEL_RATIO = "inputPixelRatio";
  /**
   * Brightness, contrast, saturation and hue each have a value key followed by a MAX_ and a MIN_
   * key; the MAX_ and MIN_ IDs sit at 71 to 78, away from the value IDs 12 to 15.
   */
  final static public String BRIGHTNESS = "brightness";
  final static public String MAX_BRIGHTNESS = "maxBrightness";
  final static public String MIN_BRIGHTNESS = "minBrightness";
  final static public String CONTRAST = "contrast";
  final static public String MAX_CONTRAST = "maxContrast";
  final static public String MIN_CONTRAST = "minContrast";
  final static public String SATURATION = "saturation";
  final static public String MAX_SATURATION = "maxSaturation";
  final static public String MIN_SATURATION = "minSaturation";
  final static public String HUE = "hue";
  final static public String MAX_HUE = "maxHue";
  final static public String MIN_HUE = "minHue";
  final static public String IS_ON_PAUSE = "isOnPause";
  final static public String DESTINATION_HOST = "destHost";
  final static public String PORT_BASE = "destPortBase";
  final static public String LOCAL_PORT_BASE = "localPortBase";
  final static public String SAVE_SETTINGS_TO_FILE = "saveSettingsToFile";
  final static public String LOAD_SETTINGS_FROM_FILE = "loadSettingsFromFile";
  final static public String CC_VBI_MODE = "ccVbiMode";
  final static public String CC_SOURCE = "ccSource";
  /**
   * IS_VIDEO_PRESENT, CC_GLOBAL_STATUS, the four STATUS_CC_ keys and the four load keys have the
   * same strings as the alarm names in EncoderServiceAlarms; that file writes them as literals, so
   * changing a value here does not change the matching alarm name.
   */
  final static public String IS_VIDEO_PRESENT = "isVideoPresent";
  final static public String EXPECTED_VIDEO_BIT_RATE = "expectedVideoBitRate";
  final static public String EXPECTED_AUDIO_BIT_RATE = "expectedAudioBitRate";
  final static public String CURRENT_VIDEO_BIT_RATE = "currentVideoBitRate";
  final static public String CURRENT_AUDIO_BIT_RATE = "currentAudioBitRate";
  final static public String PROCESS_CPU_LOAD = "processCpuLoad";
  final static public String HOST_CPU_LOAD = "hostCpuLoad";
  final static public String PROCESS_MEMORY_LOAD = "processMemoryLoad";
  final static public String HOST_MEMORY_LOAD = "hostMemoryLoad";
  /**
   * The closed-caption keys form parallel groups for ODD and EVEN: IS_CC_ flags, CC_..._CONFIG
   * keys and, further down, STATUS_CC_ keys, each group ordered odd present, odd error, even
   * present, even error.
   */
  final static public String IS_CC_ODD_PRESENT = "isCcOddPresent";
  final static public String IS_CC_ODD_ERROR = "isCcOddError";
  final static public String IS_CC_EVEN_PRESENT = "isCcEvenPresent";
  final static public String IS_CC_EVEN_ERROR = "isCcEvenError";
  final static public String CC_ODD_PRESENT_CONFIG = "ccOddPresentConfig";
  final static public String CC_ODD_ERROR_CONFIG = "ccOddErrorConfig";
  final static public String CC_EVEN_PRESENT_CONFIG = "ccEvenPresentConfig";
  final static public String CC_EVEN_ERROR_CONFIG = "ccEvenErrorConfig";
  final static public String CC_GLOBAL_STATUS = "ccGlobalStatus";
  /**
   * The three SS_ constant names are shorter than their strings, which all begin with
   * "ssReflector".
   */
  final static public String SS_RTP_TIMEOUT = "ssReflectorRTPTimeout";
  final static public String SS_RTSP_TIMEOUT = "ssReflectorRTSPTimeout";
  final static public String SS_SOURCE_TIMEOUT = "ssReflectorSourceTimeout";
  final static public String STREAM_URL = "streamURL";
  /**
   * Preset keys: two ALL_ keys, then five keys named after operations on one preset: load factory,
   * load user, add, save and remove.
   */
  final static public String ALL_FACTORY_PRESETS = "allFactoryPresets";
  final static public String ALL_USER_PRESETS = "allUserPresets";
  final static public String LOAD_FACTORY_PRESET = "loadFactoryPreset";
  final static public String LOAD_USER_PRESET = "loadUserPreset";
  final static public String ADD_USER_PRESET = "addUserPreset";
  final static public String SAVE_USER_PRESET = "saveUserPreset";
  final static public String REMOVE_USER_PRESET = "removeUserPreset";
  final static public String IS_CC_AVAILABLE = "isCcAvailable";
  final static public String STATUS_CC_ODD_PRESENT = "statusCcOddPresent";
  final static public String STATUS_CC_ODD_ERROR = "statusCcOddError";
  final static public String STATUS_CC_EVEN_PRESENT = "statusCcEvenPresent";
  final static public String STATUS_CC_EVEN_ERROR = "statusCcEvenError";
  final static public String CLEAR_CC = "clearCc";
  final static public String BIT_RATE = "bitRate";
  final static public String IS_CBR_ENABLED = "isCBREnabled";
  final static public String AUDIO_RESTART_TIMEOUT = "audioRestartTimeout";
  final static public String IS_DEINTERLACED = "isDeInterlaced";
  final static public String INPUT_VIDEO_SOURCE = "inputVideoSource";
  final static public String IS_FULL_QUALITY_ENABLED = "isFullQualityEnabled";
  /**
   * The four RTSP_URL_ strings keep an underscore before the suffix, for example "rtspURL_Thumb",
   * unlike the camel-case form of most keys.
   */
  final static public String RTSP_URL_THUMB = "rtspURL_Thumb";
  final static public String RTSP_URL_AUDIO = "rtspURL_Audio";
  final static public String RTSP_URL_VBI = "rtspURL_VBI";
  final static public String RTSP_URL_LINE21 = "rtspURL_Line21";
  final static public String CAPTURE_INPUT = "captureInput";
  final static public String GOP = "gop";
  final static public String B_FRAMES = "bFrames";
  final static public String BIT_RATE_TOLERANCE = "bitRateTolerance";
  final static public String MOTION_ESTIMATION = "motionEst";
  /**
   * CAPTURE_CONTROLS and CAPTURE_CONTROL differ only by the final s, both in the constant name and
   * in the string.
   */
  final static public String CAPTURE_CONTROLS = "captureControls";
  final static public String CAPTURE_CONTROL = "captureControl";
  /**
   * PHASE, HOR_SCALE, HOR_OFFSET and VER_OFFSET are the last keys, with IDs 86 to 89 and the last
   * four elements of ID_INDEXED_KEYS.
   */
  final static public String PHASE = "phase";
  final static public String HOR_SCALE = "horScale";
  final static public String HOR_OFFSET = "horOffset";
  final static public String VER_OFFSET = "verOffset";

  /********************************************************************************
   * IDs to use instead of Strings as keys to store/retrieve the related variables
   ********************************************************************************/
  int ID_INPUT_CHANNEL = 1;
  /**
   * IDs run from 1 to 89 with no gaps or repeats, and each equals the position of its String in
   * ID_INDEXED_KEYS; a new key therefore takes ID 90 and must be appended at the end of the array,
   * because inserting it anywhere else shifts every later lookup by one.
   */
  int ID_SETTINGS_MAP = 2;
  int ID_IS_VIDEO_ENABLED = 3;
  int ID_IS_AUDIO_ENABLED = 4;
  int ID_VIDEO_GROUPED_SETTINGS_INDEX = 5;
  int ID_AUDIO_GROUPED_SETTINGS_INDEX = 6;
  int ID_IS_AUDIO_SUPPORTED = 7;
  int ID_FRAME_RATE = 8;
  int ID_VIDEO_QUALITY = 9;
  int ID_INPUT_VIDEO_FORMAT = 10;
  int ID_INPUT_PIXEL_RATIO = 11;
  int ID_BRIGHTNESS = 12;
  int ID_CONTRAST = 13;
  int ID_SATURATION = 14;
  int ID_HUE = 15;
  int ID_IS_ON_PAUSE = 16;
  int ID_DESTINATION_HOST = 17;
  int ID_PORT_BASE = 18;
  int ID_LOCAL_PORT_BASE = 19;
  int ID_SAVE_SETTINGS_TO_FILE = 20;
  int ID_LOAD_SETTINGS_FROM_FILE = 21;
  int ID_CC_VBI_MODE = 22;
  int ID_CC_SOURCE = 23;
  int ID_IS_VIDEO_PRESENT = 24;
  int ID_EXPECTED_VIDEO_BIT_RATE = 25;
  int ID_EXPECTED_AUDIO_BIT_RATE = 26;
  int ID_CURRENT_VIDEO_BIT_RATE = 27;
  int ID_CURRENT_AUDIO_BIT_RATE = 28;
  int ID_PROCESS_CPU_LOAD = 29;
  int ID_HOST_CPU_LOAD = 30;
  int ID_PROCESS_MEMORY_LOAD = 31;
  int ID_HOST_MEMORY_LOAD = 32;
  int ID_IS_CC_ODD_PRESENT = 33;
  int ID_IS_CC_ODD_ERROR = 34;
  int ID_IS_CC_EVEN_PRESENT = 35;
  int ID_IS_CC_EVEN_ERROR = 36;
  int ID_CC_ODD_PRESENT_CONFIG = 37;
  int ID_CC_ODD_ERROR_CONFIG = 38;
  int ID_CC_EVEN_PRESENT_CONFIG = 39;
  int ID_CC_EVEN_ERROR_CONFIG = 40;
  int ID_CC_GLOBAL_STATUS = 41;
  int ID_SS_RTP_TIMEOUT = 42;
  int ID_SS_RTSP_TIMEOUT = 43;
  int ID_SS_SOURCE_TIMEOUT = 44;
  int ID_STREAM_URL = 45;
  int ID_ALL_FACTORY_PRESETS = 46;
  int ID_ALL_USER_PRESETS = 47;
  int ID_LOAD_FACTORY_PRESET = 48;
  int ID_LOAD_USER_PRESET = 49;
  int ID_ADD_USER_PRESET = 50;
  int ID_SAVE_USER_PRESET = 51;
  int ID_REMOVE_USER_PRESET = 52;
  int ID_IS_CC_AVAILABLE = 53;
  int ID_STATUS_CC_ODD_PRESENT = 54;
  int ID_STATUS_CC_ODD_ERROR = 55;
  int ID_STATUS_CC_EVEN_PRESENT = 56;
  int ID_STATUS_CC_EVEN_ERROR = 57;
  int ID_CLEAR_CC = 58;
  int ID_BIT_RATE = 59;
  int ID_IS_CBR_ENABLED = 60;
  int ID_AUDIO_RESTART_TIMEOUT = 61;
  int ID_IS_DEINTERLACED = 62;
  int ID_INPUT_VIDEO_SOURCE = 63;
  int ID_IS_FULL_QUALITY_ENABLED = 64;
  int ID_RTSP_URL_THUMB = 65;
  int ID_RTSP_URL_AUDIO = 66;
  int ID_RTSP_URL_VBI = 67;
  int ID_RTSP_URL_LINE21 = 68;
  /**
   * IDs 69 to 78 break the order of the String declarations above; the array follows the ID order,
   * not the declaration order.
   */
  int ID_VIDEO_GROUPED_SETTINGS = 69;
  int ID_AUDIO_GROUPED_SETTINGS = 70;
  int ID_MAX_BRIGHTNESS = 71;
  int ID_MIN_BRIGHTNESS = 72;
  int ID_MAX_CONTRAST = 73;
  int ID_MIN_CONTRAST = 74;
  int ID_MAX_SATURATION = 75;
  int ID_MIN_SATURATION = 76;
  int ID_MAX_HUE = 77;
  int ID_MIN_HUE = 78;
  int ID_CAPTURE_INPUT = 79;
  int ID_GOP = 80;
  int ID_B_FRAMES = 81;
  int ID_BIT_RATE_TOLERANCE = 82;
  int ID_MOTION_ESTIMATION = 83;
  int ID_CAPTURE_CONTROLS = 84;
  int ID_CAPTURE_CONTROL = 85;
  int ID_PHASE = 86;
  int ID_HOR_SCALE = 87;
  int ID_HOR_OFFSET = 88;
  /**
   * ID_VER_OFFSET is the highest ID, so ID_INDEXED_KEYS has 90 elements; indexing it with 0 gives
   * the empty string, and a negative index or one above 89 throws ArrayIndexOutOfBoundsException.
   */
  int ID_VER_OFFSET = 89;

  /********************************************************************************
   * Indexed list of parameter keys
   ********************************************************************************/
  final static String[] ID_INDEXED_KEYS = {
    "",
    INPUT_CHANNEL,
    SETTINGS_MAP,
    IS_VIDEO_ENABLED,
    IS_AUDIO_ENABLED,
    VIDEO_GROUPED_SETTINGS_INDEX,
    AUDIO_GROUPED_SETTINGS_INDEX,
    IS_AUDIO_SUPPORTED,
    FRAME_RATE,
    VIDEO_QUALITY,
    INPUT_VIDEO_FORMAT,
    INPUT_PIXEL_RATIO,
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    HUE,
    IS_ON_PAUSE,
    DESTINATION_HOST,
    PORT_BASE,
    LOCAL_PORT_BASE,
    SAVE_SETTINGS_TO_FILE,
    LOAD_SETTINGS_FROM_FILE,
    CC_VBI_MODE,
    CC_SOURCE,
    IS_VIDEO_PRESENT,
    EXPECTED_VIDEO_BIT_RATE,
    EXPECTED_AUDIO_BIT_RATE,
    CURRENT_VIDEO_BIT_RATE,
    CURRENT_AUDIO_BIT_RATE,
    PROCESS_CPU_LOAD,
    HOST_CPU_LOAD,
    PROCESS_MEMORY_LOAD,
    HOST_MEMORY_LOAD,
    IS_CC_ODD_PRESENT,
    IS_CC_ODD_ERROR,
    IS_CC_EVEN_PRESENT,
    IS_CC_EVEN_ERROR,
    CC_ODD_PRESENT_CONFIG,
    CC_ODD_ERROR_CONFIG,
    CC_EVEN_PRESENT_CONFIG,
    CC_EVEN_ERROR_CONFIG,
    CC_GLOBAL_STATUS,
    SS_RTP_TIMEOUT,
    SS_RTSP_TIMEOUT,
    SS_SOURCE_TIMEOUT,
    STREAM_URL,
    ALL_FACTORY_PRESETS,
    ALL_USER_PRESETS,
    LOAD_FACTORY_PRESET,
    LOAD_USER_PRESET,
    ADD_USER_PRESET,
    SAVE_USER_PRESET,
    REMOVE_USER_PRESET,
    IS_CC_AVAILABLE,
    STATUS_CC_ODD_PRESENT,
    STATUS_CC_ODD_ERROR,
    STATUS_CC_EVEN_PRESENT,
    STATUS_CC_EVEN_ERROR,
    CLEAR_CC,
    BIT_RATE,
    IS_CBR_ENABLED,
    AUDIO_RESTART_TIMEOUT,
    IS_DEINTERLACED,
    INPUT_VIDEO_SOURCE,
    IS_FULL_QUALITY_ENABLED,
    RTSP_URL_THUMB,
    RTSP_URL_AUDIO,
    RTSP_URL_VBI,
    RTSP_URL_LINE21,
    VIDEO_GROUPED_SETTINGS,
    AUDIO_GROUPED_SETTINGS,
    MAX_BRIGHTNESS,
    MIN_BRIGHTNESS,
    MAX_CONTRAST,
    MIN_CONTRAST,
    MAX_SATURATION,
    MIN_SATURATION,
    MAX_HUE,
    MIN_HUE,
    CAPTURE_INPUT,
    GOP,
    B_FRAMES,
    BIT_RATE_TOLERANCE,
    MOTION_ESTIMATION,
    CAPTURE_CONTROLS,
    CAPTURE_CONTROL,
    PHASE,
    HOR_SCALE,
    HOR_OFFSET,
    VER_OFFSET

  };

}
