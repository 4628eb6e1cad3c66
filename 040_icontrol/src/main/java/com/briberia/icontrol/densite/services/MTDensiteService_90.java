package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.LEX;
import java.text.DecimalFormat;
import java.util.List;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.rmi.RemoteException;
import java.util.Arrays;
import com.briberia.icontrol.densite.interfaces.VideoAudioProbingInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SDTData;
import com.briberia.icontrol.asi.mpegts.ServiceDescriptor;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.tools.MTDensiteMW;

/**
 * Card service that keeps every setting and status value of one card in fields. The I_ constants
 * are byte offsets into the card's parameter block, and most fields stay at their initial value
 * until data arrives.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 
implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, 
			MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

	/**
	 * Fixed so that serialized instances stay compatible while the class keeps the same fields.
	 */
	private static final long serialVersionUID = 1L;
	private static final String CHANNE_DEFAULT_NAME = "Unknown Name";
	private static final Logger log = Logger.getLogger(MTDensiteService_90.class);
	private static final int SUPPRTED_MAJOR = 3;
	private static final int SUPPRTED_MIDDLE = 1;

	/**
	 * Many on/off parameters below share this array by reference, among them closed captions,
	 * metadata insertion, DHCP, color bars, tone and the switch conditions. Replacing one element
	 * changes all of them at once. The array starts with two empty slots, so it must have its
	 * entries before any of those parameters are displayed.
	 */
	/**
	 * Both OFF tables put LEX.GenericKeys[19] at index 0, so index 0 shows the same label in
	 * either table.
	 */
	static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
	/**
	 * This field is read only once, when vTeletextInsert_INFO is built, and the reference it holds
	 * at that moment is what the info keeps. It must be assigned before initStaticInfoparams runs.
	 * Assigning it later does not reach the stored info.
	 */
    static MTChoice[] OFF_AUTO_CHOICES = new MTChoice[2];
    /**
     * Index 0 is "Auto" here but a real rate in both DVB-S2 tables, and the 8PSK table leaves out
     * 1/2 and 4/5. The same index therefore means different rates per table: index 2 is "2/3" here
     * and in DVB-S2 QPSK but "3/4" in DVB-S2 8PSK.
     */
	// The code rate choices for each tuner mode:
	// DVB-S
    static MTChoice[] TUNER_DVB_S_QPSK_Choices = new MTChoice[6];
	// DVB-S2 QPSK
    static MTChoice[] TUNER_DVB_S2_QPSK_Choices = new MTChoice[8];
	// DVB-S2 8-PSK
    static MTChoice[] TUNER_DVB_S2_8PSK_Choices = new MTChoice[6];
	
	/**
	 * Every run of initStaticInfoparams replaces this with a fresh 68-entry array. That same array
	 * becomes the choice list of dSelectChannel_INFO.
	 */
	/* *********************************************************
	 * 
	 * ATSC Channel Management
	 *
	 * *********************************************************
	 */
	static MTChoice selectedChoices[];
	
    /**
     * A label's position is its index, so inserting or removing one shifts every label after it.
     */
    /**
     * Indexed up to 5 by the input choices, so it needs at least six entries.
     */
	/**
	 * Needs at least five entries, because dSrcSelIn_INFO reads indices 0 to 4.
	 */
	//Input fixed Labels
    static final String[] INPUT_SEL_STATUS = new String[] {
        "Internal",
        "ASI1",
        "ASI2",
        "Ethernet",
        "Tuner",
        "Auto",
    };
	
	// Parameter offsets
	private static final int I_RESERVED = -1;

	private static final int I_VID_IN_SRC 		= 0;
	private static final int I_REF_SRC 			= 1;
	private static final int I_URS_FORMAT 		= 2;
	/**
	 * Spans 3..11, which is 9 bytes, up to I_AVAIL_CHANNELS.
	 */
	private static final int I_CARD_LABEL 		= 3;
	private static final int I_AVAIL_CHANNELS 	= 12;
	private static final int I_TUNER_FREQ = 44;
	private static final int I_TUNER_CHANNEL = 48;
	private static final int I_QPSK_TUNER_CHANNEL = 49;
	private static final int I_QPSK_FEC_MODE = 50;
	private static final int I_RF_SIG_THRESHOLD = 51;
	private static final int I_RF_RESERVED = -1;
	/**
	 * Address, mask, gateway and destination each take 4 bytes, 60, 64, 68 and 72, with the UDP
	 * port following at 76.
	 */
	private static final int I_CARD_IP_ADDR = 60;
	private static final int I_CARD_IP_MASK = 64;
	private static final int I_CARD_IP_GATEWAY = 68;
	private static final int I_IP_DST_ADDR = 72;
	private static final int I_UDP_PORT = 76;
	private static final int I_ETH_FEC = 80;
	private static final int I_ETH_DHCP = 81;
	private static final int I_PROGNUMBER_TO_DEC = 92;
	private static final int I_DECODED_VID_PID = 96;
	private static final int I_DECODED_AUD_PID = 100;
	private static final int I_OUT_LINE_LENGHT = 104;
	private static final int I_FORCED_IN_AFD = 108;
	private static final int I_CLOSED_CAPTION = 109;
	private static final int I_VCHIP_INSERT = 110;
	private static final int I_DOLBY_MD_INSERT = 111;
	private static final int I_DOLBY_GEN1PROFILE = 112;
	private static final int I_DOLBY_DIALNORM = 113;
	private static final int I_DOLBY_DOWNMIX = 114;
	private static final int I_DOLBY_GEN2PROFILE = 115;
	private static final int I_DOLBY_METADATA_SRC = 116;
	private static final int I_SID_LINE = 119;
	private static final int I_GAIN_Y = 120;
	private static final int I_OUT_VID_DELAY = 132;
	private static final int I_HUE_CORRECTION = 136;
	private static final int I_BRIGHTNESS_ADJ = 140;
	/**
	 * Four consecutive one-byte sources, 144..147, one for each slot of aud_ch_src.
	 */
	private static final int I_AUD_CHANNEL_0_SRC = 144;
	private static final int I_AUD_CHANNEL_1_SRC = 145;
	private static final int I_AUD_CHANNEL_2_SRC = 146;
	private static final int I_AUD_CHANNEL_3_SRC = 147;
	/**
	 * Delay and gain blocks are each 24 bytes wide, 160..183 and 184..207.
	 */
	private static final int I_AUD_CHANNEL_0_DELAY = 160;
	private static final int I_AUD_CHANNEL_0_GAIN = 184;
	private static final int I_AUD_OUT_CHANNELS = 208;
	/**
	 * Occupies 209..211, one byte per entry of aud_mix_levels, so the next field starts at 212.
	 */
	private static final int I_AUD_MIX_LEVELS = 209; // matrix - 3 bytes
	private static final int I_DVBCI_CAM_CLOCK = 212;
	private static final int I_ERR_MODE = 216; 
	private static final int I_DEFAULT_OUT_FORMAT = 217;
	private static final int I_ANALOG_CVBS_MODE = 218;
	private static final int I_ALARM_CONFIG = 219;
	private static final int I_TABLE_VER = 248;
	private static final int I_169TO43_CONVERTION = 252;
	private static final int I_FAILOVER_DELAY = 253;
	private static final int I_AUD_EMBED = 254;
	/**
	 * Offsets are not declared in ascending order. This one, I_ETH_RTP_UDP, I_UNICAST_MULTICAST
	 * and I_ETH_PORT_SPEED fill 82..85 next to I_ETH_FEC and I_ETH_DHCP. Check the whole list
	 * before reusing a byte.
	 */
	private static final int I_ETH_MODE = 82;
	private static final int I_HORIZ_DELAY = 256;
	private static final int I_FRAME_DELAY = 260;
	private static final int I_COLOR_BARS = 261;
	private static final int I_DVITC_INS_LINE = 262;
	private static final int I_DVITC_DBL_LINE = 263;
	private static final int I_TC_EMBED = 264;
	private static final int I_ETH_RTP_UDP = 83;
	private static final int I_TC_OFFSET = 265;
	private static final int I_DNMIX_MODE = 266;
	private static final int I_MPEG_SYNC = 267;
	private static final int I_MSB_SRC = 268;
	private static final int I_AFD_WSS_INSERTION = 269;
	private static final int I_AFD_LINE_INSERTION = 272;
	private static final int I_AR_MODE = 276;
	private static final int I_MULTICAST_ADDRESS = 277;
	private static final int I_ASI_OUT_SIG = 281; 
	private static final int I_TELETEXT = 282; 
	private static final int I_NTSC_SETUP = 283; 
	private static final int I_ANALOG_AUD_SRC1 = 284;
	private static final int I_ANALOG_AUD_SRC_L = 285;
	private static final int I_ANALOG_AUD_SRC_R = 286;
	private static final int I_AUX_AC3_DNMIX_MODE = 288;
	private static final int I_DECODED_AUD_AUX_PID = 292;
	private static final int I_AC3_COMPR_MODE = 296;
	private static final int I_AC3_DRC = 297;
	private static final int I_AUD2_DEC_OP = 298;
	private static final int I_DRC_BOOST_FACTOR = 299;
	private static final int I_CC_LINE_MASK = 300;
	/**
	 * Spans 304..307, the same 4 bytes that trAlarmBytes holds.
	 */
	private static final int I_TR101_ALARM_EN = 304;
	/**
	 * The 32 PID timeouts are 4-byte fields in one contiguous run, 308 + 31 * 4 = 432. Inserting
	 * or removing an entry shifts every later PID offset.
	 */
	private static final int I_PID1_TIMEOUT = 308;
	private static final int I_PID2_TIMEOUT = 312;
	private static final int I_PID3_TIMEOUT = 316;
	private static final int I_PID4_TIMEOUT = 320;
	private static final int I_PID5_TIMEOUT = 324;
	private static final int I_PID6_TIMEOUT = 328;
	private static final int I_PID7_TIMEOUT = 332;
	private static final int I_PID8_TIMEOUT = 336;
	private static final int I_PID9_TIMEOUT = 340;
	private static final int I_PID10_TIMEOUT = 344;
	private static final int I_PID11_TIMEOUT = 348;
	private static final int I_PID12_TIMEOUT = 352;
	private static final int I_PID13_TIMEOUT = 356;
	private static final int I_PID14_TIMEOUT = 360;
	private static final int I_PID15_TIMEOUT = 364;
	private static final int I_PID16_TIMEOUT = 368;
	private static final int I_PID17_TIMEOUT = 372;
	private static final int I_PID18_TIMEOUT = 376;
	private static final int I_PID19_TIMEOUT = 380;
	private static final int I_PID20_TIMEOUT = 384;
	private static final int I_PID21_TIMEOUT = 388;
	private static final int I_PID22_TIMEOUT = 392;
	private static final int I_PID23_TIMEOUT = 396;
	private static final int I_PID24_TIMEOUT = 400;
	private static final int I_PID25_TIMEOUT = 404;
	private static final int I_PID26_TIMEOUT = 408;
	private static final int I_PID27_TIMEOUT = 412;
	private static final int I_PID28_TIMEOUT = 416;
	private static final int I_PID29_TIMEOUT = 420;
	private static final int I_PID30_TIMEOUT = 424;
	private static final int I_PID31_TIMEOUT = 428;
	private static final int I_PID32_TIMEOUT = 432;
	
	private static final int I_UNICAST_MULTICAST = 84;
	private static final int I_ETH_PORT_SPEED = 85;
	/**
	 * Follows directly after the last PID timeout, which occupies 432..435.
	 */
	private static final int I_CVBS_BLANKING_MODE = 436;
	private static final int I_CVBS_LUMA_RANGE = 437;
	private static final int I_SD_MONITOR_ASPECT_RATIO = 438;
	private static final int I_AV_SYNC_OFFSET = 439;
	private static final int I_CVBS_MONITOR_AR = 440;
	private static final int I_DOLBY_DIALNORM2 = 441;
	
	private static final int I_PROXY_OUT_CONFIG = 442;
	private static final int I_PROXY_PROFILE = 443;
	private static final int I_AV_SYNC_CONTROL = 444;

	private static final int I_PROXY_AUD_CONTROL = 445;
	private static final int I_PROXY_AUD_SRC_LEFT = 446;
	private static final int I_PROXY_AUD_SRC_RIGHT = 447;
	
	private static final int I_PROXY_FRAME_RATE = 448;
	private static final int I_PROXY_RESOLUTION = 449;

	private static final int I_DVB_S2_S_DTV_TR_FREQ = 452;
	private static final int I_DVB_S2_S_DTV_TR_SIG = 456;
	private static final int I_DVB_S2_S_DTV_TR_MOD = 457;
	private static final int I_DVB_S2_QPSK_CODE_RATE = 458;
	private static final int I_DVB_S2_8PSK_CODE_RATE = 459;
	private static final int I_DVB_S2_SYMBOL_RATE = 460;
	private static final int I_DVB_S_CODE_RATE = 462;
	private static final int I_DVB_S_SYMBOL_RATE = 464;
	private static final int I_DTV_CODE_RATE = 466;
	private static final int I_DVB_S2_S_DTV_TR_FREQ_RANGE = 468;
	private static final int I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR = 470;
	private static final int I_DVB_S2_S_DTV_LNB_VOLTAGE = 471;
	private static final int I_DVB_S2_S_DTV_LNB_TONE = 472;
	private static final int I_DVB_S2_S_DTV_PILOT = 473;
	private static final int I_DVB_S2_S_DTV_SPCT_INV = 474;
	
	/**
	 * Spans 475..491, which is 17 bytes, up to the CA list at 492.
	 */
	private static final int I_DVB_S2_S_DTV_CURR_CH_NAME = 475;
	
	/**
	 * Spans 492..539, which is 48 bytes.
	 */
	private static final int I_CA_DECRIPTION_LIST = 492;
	private static final int I_CA_MOD_SERVICE_SEL_METHOD = 540;
	
	/**
	 * The gaps between these offsets give each field's width. The probing parameters span
	 * 542..1069 (528 bytes), the probing zone 1070..1201 (132 bytes) and the session word
	 * 1202..1209 (8 bytes).
	 */
	private static final int I_BASEBAND_PROBING_PARAM = 542;

	private static final int I_BASEBAND_PROBING_ZONE = 1070;
	private static final int I_BISS_SESSION_WORD = 1202;
	
	/**
	 * A single byte stored just ahead of the list it describes.
	 */
	private static final int I_IGMP_ACCESS_LIST_LEN = 1210;

	/**
	 * The access list fills 1211..1466, which is 256 bytes, and ends right before
	 * I_IGMP_ACCESS_MODE at 1467.
	 */
	private static final int I_IGMP_ACCESS_LIST = 1211;

	private static final int I_IGMP_ACCESS_MODE = 1467;

	private static final int I_AUD1_DEC_OP = 1468;
	private static final int I_SERVICE_SELECT_MODE = 1469;

	private static final int I_DIALNORM_REPLACE = 1470;
	private static final int I_INPUT_SELECT_MASTER = 1470;
	private static final int I_INPUT_SELECT_BACKUP = 1471;
	/**
	 * Five 4-byte timeouts, 1472 through 1488, ending before the one-byte switch settings at 1492.
	 */
	private static final int I_PAT_TIMEOUT = 1472;
	private static final int I_PMT_TIMEOUT = 1476;
	private static final int I_PID_ERROR_TIMEOUT = 1480;
	private static final int I_PCR_ERROR_TIMEOUT = 1484;
	private static final int I_PTS_ERROR_TIMEOUT = 1488;
	private static final int I_SWITCH_MODE_AUTO = 1492;
	private static final int I_SWITCH_CONDITION = 1493;

	/**
	 * Five times TR101_ALARM_TIMEOUT, 10000 against 2000, in the same unit.
	 */
	private static final int REFRESF_UNREF_PID_TIMEOUT = 10000;
    // Maps parameter indexes to offsets in the card data; -1 marks a parameter without an offset
    /**
     * Maps a parameter index to the key that parseParam switches on. An index outside the array
     * throws ArrayIndexOutOfBoundsException before any parse runs.
     */
    private static final int[] PARAM_TO_OFFSET = new int[] { 0, 1, 2, 3, 12, 44, 48, 49, 50, 51, -1, 60, 64, 68, 72,
            76, 80, 81, 92, 96, 100, 104, 108, 109, 110, 111, 112, 113, 114, 115, 116, 119, 120, 132, 136, 140, -1,
            160, 184, 208, 209, 212, 216, 217, 218, 219, 248, 252, 253, 254, 82, 256, 260, 261, 262, 263, 264, 83,
            265, 266, 267, 268, 269, 272, 276, 277, 281, 282, 283, 284, 285, 286, -1, 288, 292, 296, 297, 298, 299,
            300, 304, 308, 312, 316, 320, 324, 328, 332, 336, 340, 344, 348, 352, 356, 360, 364, 368, 372, 376, 380,
            384, 388, 392, 396, 400, 404, 408, 412, 416, 420, 424, 428, 432, 84, 436, 437, 438, 439, 440, 441, 442,
            443, 444, 445, 446, 447, 448, 449, 452, 456, 457, 458, 459, 460, 462, 464, 466, 468, 470, 471, 472, 473,
            474, 475, 492, 540, -1, 542, 1070, -1, -1, 1202, 1210, 1211, 1467, 1468, 144, 145, 146, 147, 1469, 1470,
            1471, 1472, 1476, 1480, 1484, 1488, 1492, 1493, 85 };
	/**
	 * Same value as I_AUD_CHANNEL_0_DELAY.
	 */
	private static final int PARAM_START_OFFSET_900 = 160;
    /**
     * 1470 also appears in PARAM_TO_OFFSET. That table is not sorted (82 sits between 254 and
     * 256), so neither table can be searched by value with a binary search.
     */
    private static final int[] PARAM_TO_OFFSET_900 = new int[] { 1470 };
    private static final int[] AUD_SHUFFLERS_PARAM = new int[] { 156, 157, 158, 159 };
    /**
     * Each entry is a two-bit mask: 3 covers bits 0-1, 12 bits 2-3, 48 bits 4-5 and 192 bits 6-7.
     * Together they fill one byte (255) without overlap. It holds four entries, the same count as
     * AUD_SHUFFLERS_PARAM.
     */
    private static final int[] AUD_SHUFFLERS_SET = new int[] { 3, 12, 48, 192 };
    /**
     * Lookups go by position, as in INPUT_SEL_STATUS, so new types belong at the end.
     */
    /**
     * From service version 220 on, this is indexed directly by selAudType. Older versions skip
     * slot 3 (see parse_SELECTED_AUD_TYPE).
     */
    /**
     * getParamInfos reads up to index 5 at every version and index 6 from version 230 on, so this
     * array needs at least 6 or 7 entries.
     */
    static String[] AUD_TYPES = new String[] { "MPEG1", "AC3", "MPEG2", "AAC", "Unsupported", "Not Present",
            "PCM" };
	/**
	 * Maps an info name to its MTParameter. It must already hold a map when initStaticInfoparams
	 * runs, since that method only calls put on it. Keys are matched exactly, case included.
	 */
	/**
	 * These static blocks run top to bottom, so FIXED_NAMES_MAP is already created when the put
	 * below adds the NULL PID entry.
	 */
	static HashMap staticInfo;
	/**
	 * Fixed PID names, copied into mapPidToName before the tables are parsed
	 */
	static Map FIXED_NAMES_MAP;
	private static final int TR101_ALARM_TIMEOUT = 2000;
	/**
	 * reinit sets this back to -1.
	 */
	protected int rearVal = -1;
	protected int inStatusVal = -1;
	/**
	 * 14 rows of 3 bytes each.
	 */
	/**
	 * One 3-byte row per alarm index 0..13, filled by _100B; rows start as zeros.
	 */
	private byte[][] alarmBytes =new byte[14][3];
	private static HashMap mapAccessIndxAlarm;
  //alarms
	private DensiteGPISupportedAlarm logID_VidPresence;
	private DensiteGPISupportedAlarm logID_RefPresence;
	private DensiteGPISupportedAlarm logID_RefMismatch;
	private DensiteGPISupportedAlarm logID_Test;
	private DensiteGPISupportedAlarm logID_NoRear;
	private DensiteGPISupportedAlarm logID_TSLimit;
	private DensiteGPISupportedAlarm logID_AudioPresence;
	private DensiteGPISupportedAlarm logID_MpegSynchro;
	private DensiteGPISupportedAlarm logID_TSPresence;
	private OverallStatusSupportedAlarm logID_Encryption;
	private OverallStatusSupportedAlarm logID_audioSync;
	private StatusLogAlarm logID_AudioType;
	private OverallStatusSupportedAlarm logID_EthStatus;
	private OverallStatusSupportedAlarm logID_StreamingError;
	private StatusLogAlarm msgDebugAlarm;
   // ATSC TUNER PARAMS
	private StatusLogAlarm 			tnrATSC_ber;
	private StatusLogAlarm 			tnrATSC_cnr;
	private OverallStatusSupportedAlarm 	tnrATSC_SignalStatus;
   // DVB TUNER PARAMS
	/* *************************************************************************************************************************
	 * Recurring alarms
	 * *************************************************************************************************************************
	 */
	// Tuner Alarms
	private StatusLogAlarm 			tnrDVB_ber;//Bit Error Rate(BER) 
	private StatusLogAlarm 			tnrDVB_esNo;//SNR
	private StatusLogAlarm 			tnrDVB_SignalStrength;//Signal Strength 
	private StatusLogAlarm 			tnrDVB_SignalState;//Acquisition = lock etc
	private StatusLogAlarm logID_Input;
   private String 	     tnrATSC_ber_val;
   private String 	     tnrATSC_cnr_val;
	/**
	 * Starts at -10 rather than -1.
	 */
	/**
	 * -10 means no signal status has been dispatched yet.
	 */
   private int 	     tnrATSC_SignalStatus_val = -10;
	/**
	 * This holds the last value sent for the alarm, so an unchanged status is not dispatched
	 * again.
	 */
   private String 	     tnrDVB_ber_val;
   private String 	     tnrDVB_esNo_val;
   private String 	     tnrDVB_SignalStrength_val;
	private static final String ALARM_TUNER_NA = "Not Applicable";
	/**
	 * Assigned in the static block above, which Java allows before the declaration. Static
	 * initializers run top to bottom, so adding an initializer here would run after that block and
	 * replace the formatter.
	 */
	private static NumberFormat berNumberFormat;
	/**
	 * With an English-style default locale, this prints 1234567.891 as "1,234,567.89", and
	 * berNumberFormat prints 0.000123 as "1.23E-4".
	 */
	private static NumberFormat bandwidthNumberFormat;
	private int atsc_ber_intVal;
	private int atsc_cnr_intVal;
	private int dvb_ber_intVal;
	private int dvb_cnr_intVal;
	private int dvb_sig_intVal;
	private String tnrDVB_SignalState_val;
	private StatusLogAlarm logID_StreamingStatus;
	private StatusLogAlarm logID_SwitchMode;
	private StatusLogAlarm logID_SelectedInput;
	private StatusLogAlarm logID_MasterBackupSelection;
	/**
	 * Alarm for each TR 101 290 error
	 */
    //=====================================================================================================
    // Alarms and descriptors
	private OverallStatusSupportedAlarm[] logID_TR101290Error;
	private String currentSwitchMode=null;
	/**
	 * Handlers of the service commands, by command name
	 */
	private HashMap serviceCommands = new HashMap();
	private boolean waitForProfile;
	/**
	 * Used as a monitor. A wait and its notify must use the same instance, so this field must not
	 * be reassigned while any thread may be waiting on it.
	 */
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	/** used to signal that the service received confirmation of the
	 * profile write operations.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private long lastLoadTime;
	private boolean isLoaded;
	/**
	 * Monitor object under the same rule as waitProfileObject. It must stay the same instance for
	 * as long as it is waited on.
	 */
	private Object syncWait=new Object();
	private int userMode = 0;
	//*************************************************************************
	// Configured modes for decoder.
    // option status flags
	private int optFS = -1;
	//configuration options
	private int optETH = -1;
	private int optUDC = -1;
	private int optANALOG = -1;
	/**
	 * Probing option, alarms are dispatched when 1
	 */
  //params
    //=====================================================================================================
    // Options Variables
	private int optPROB = -1;
	private int optBB = -1;
	private int optDolbyE = -1;
	/**
	 * Starts as an empty array rather than null, so its length reads 0 before any data is stored.
	 */
	/**
	 * Holds the latest status bytes from the card. It is empty until the first read, and the
	 * parsers index fixed offsets in it.
	 */
	/**
	 * Empty until a status image is stored. The parse methods index up to offset 472, so they need
	 * a full image.
	 */
	/**
	 * Starts empty, and every parser reads fixed offsets of it, so parsers must only run once a
	 * full status block has been loaded here.
	 */
    // raw data from the service
    // other card data
    //=====================================================================================================
    // Internal Data Storages
	private byte[] allBytes = new byte[0];
	/**
	 * Sized to match the 4-byte block at I_TR101_ALARM_EN.
	 */
	/**
	 * This holds the device alarm-enable mask. Byte 3 holds alarms 0-7, byte 2 holds 8-15, and bit
	 * 0 of byte 1 holds alarm 16.
	 */
	private byte[] trAlarmBytes = new byte[4];
	/**
	 * 17 entries, all starting at -1 before any alarm-enable value is stored.
	 */
	/**
	 * There is one entry per TR 101 290 alarm index, 0-16. -1 means not yet read from the device.
	 */
	/**
	 * TR 290 alarm enable flags
	 */
    private int[] trAlarmEn = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Most state fields start at -1, meaning no value has been stored yet.
	 */
	/**
	 * -1 marks a value not yet received, so the first parse of each field always differs and gets
	 * published.
	 */
	//*************************************************************************
	// Mode for decoder.
  private int vid_in_src=-1; //set selection
	/**
	 * Input selectors are active only when this is 0, so they start out inactive.
	 */
  private int inAutoMode=-1;//set selection
  private int ref_src=-1; //set selection
	private int urs_format = -1;
	private int tuner_freq = -1;
	/* *************************************************************************************************************************
	 * Tuner Specific support for the DVB
	 * *************************************************************************************************************************
	 */
	private int tuner_channel=-1;
	private int qpsk_tuner_channel = -1;
	private int qpsk_fec_mode = -1;
	private GenericControlParameterClass rf_sig_threashold;
	private int udp_port = -1;
	private int eth_fec = -1;
	private int eth_fec_d = -1;
	private int eth_fec_l = -1;
	/**
	 * Holds the number of L choices for the current D, and is also the upper bound setFEC_L passes
	 * to getNewIntVal.
	 */
	private int eth_fec_l_Max = 1;
  private int eth_dhcp=-1;
	private int eth_mode = -1;
	private int progNumber_to_dec = -1;
	private int decoded_vid_pid = -1;
	private int decoded_aud_pid = -1;
  private int out_line_length=-1; 
	private int forced_in_afd = -1;
	private int closed_caption = -1;
	private int vchip_insert = -1;
	private int dolby_md_insert = -1;
	private int dolby_dialnorm = -1;
	private int dolby_dialnorm2 = -1;
    private int[] dolby_downmix = { -1, -1 };
    private int[] dolbyProfileSource = { -1, -1 };
	private int dolby_mdSource = -1;
	private int sid_line = -1;
	private int[] aud_ch_src = new int[4];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];
	private int aud_out_channel = -1;
	private int[] aud_mix_levels = new int[3];
	private int err_mode = -1;
	private int default_out_format = -1;
  private int analog_cvbs_mode=-1;
	/**
	 * Indexed by status block id. In each block the data starts at byte 2.
	 */
	//*************************************************************************
	// Status table for decoder.
	//*************************************************************************
	private byte[][] statusBytes;
	/**
	 * Starts at -1 so the first block expected in order is offset 0.
	 */
	private int lastOffset = -1;
	private boolean getStatusCalled;
	/**
	 * Volatile so a flag set on one thread is seen by readers on other threads. It does not make a
	 * check followed by a set atomic.
	 */
	private volatile boolean parseAllCalled;
	/**
	 * Cached states start at -1 so the first value parsed always differs and is published.
	 */
	//*************************************************************************
	// Shadows for video, ref and input status.
	//*************************************************************************
	private int input_status = -1;
	private int output_status = -1;
	private int ref_status = -1;
	private int ref_selected = -1;
	// TS input status.
	//Transport Stream Input status
	private int tsInput_status = -1;
	//*************************************************************************
	// Shadows Aspect ratio.
	//*************************************************************************
	private int aspect_ratio = -1;
  //I/O status
  private int vid_in_src_status=-1;
	// 3 -> Ethernet
	private int rear_type = -1;
	//*************************************************************************
	// Video sync and audio sync.
	//*************************************************************************
	private int vidSync_status=-1;
	private int aud_status=-1;
	private int audSync_status=-1;
	private int audSync_status2=-1;
	//*************************************************************************
	// TS,Tuner params
	//*************************************************************************
	private int tsChannelCount=-1;
	private int tunerSignalStrength=-1;
	/**
	 * -1 means no decoded stream has been selected.
	 */
	private int tsSelectedMpegStream=-1;
	private int tsSelectedVidPID=-1;
	/**
	 * Starts at -10 rather than the usual -1, as does tsSelectedAud2Pid.
	 */
	/**
	 * -10 means the PID has not been received yet, which blocks processDecoded_Audio.
	 */
   private int tsSelectedAudPid     = -10;
	private Object WAIT_OBJ = new Object();
	private int tsLimitErr2 = -1;
	/**
	 * Volatile for the same visibility reason as parseAllCalled.
	 */
	private volatile boolean mpegTablesReceived;
        private java.util.ArrayList tablesList = new java.util.ArrayList();
	/**
	 * Table of PMT tables to monitor
	 */
	private ArrayList pmtTableList = new ArrayList();
	/**
	 * Table of SDT tables to monitor
	 */
	private ArrayList sdtTableList = new ArrayList();
	/**
	 * PAT table
	 */
	private PATData patData;
	/**
	 * VCT table if any
	 */
	private BitStreamReader vctTableBitStream;
        private com.briberia.icontrol.asi.mpegts.BitStreamReader mgtTableBitStream;
	private byte[] patBytes;
	private byte[] patCRC;
	private boolean get_all_sent;
	/**
	 * Volatile, like allParamsMsgSent below, so the two flags are read fresh on each access.
	 */
	// received when the read of allbytes is completed
	private volatile boolean allParamsReceived;
	private volatile boolean allParamsMsgSent;
	private int cardModel = -1;
	private int refMismatch=-1;
	private int tsInputType = -1;
	private int tsEncryption = -1;
	private int tsEncryptionAud = -1;
	private int invalidIP = -1;
	/**
	 * Starts at -2, unlike tsLimitErr2, which starts at -1.
	 */
	/**
	 * Starts at -2, not -1, because -1 is a real "not applicable" reading and must still count as
	 * a change on the first parse.
	 */
	private int tsLimitErr = -2;
	private int selAudType = -1;
	private int selAudType2 = -1;
	private int pcrProblem = -1;
	private int asi1Carrier = -1;
	private int asi2Carrier = -1;
	private int eth1Carrier = -1;
	private int tunerCarrier = -1;
	private int asi1CarrierExt = -1;
	private int asi2CarrierExt = -1;
	private int eth1CarrierExt = -1;
	private int tunerCarrierExt = -1;
	private int ccPresence = -1;
  private int aspect169To43=-1;
	private GenericControlParameterClass parame_inFailDelay;
  private int audEmbed=-1;
	private int frameDelay = -1;
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	private int horizontalTimingMax = -1;
	private int test = -1;
	private int vitcLine = -1;
	private int vitcDouble = -1;
	private int tcInsert = -1;
	private int tcOffset = -1;
	private int dnMixMode = -1;
    ///////////////////////////////////
	private int mpegSync = -1;
    /////////////////////////////////////
	private int msbSrc = -1;
	private int afdInsert = -1;
	private int afdInsertLine = -1;
	private int protocol_RtpUdp = -1;
	/**
	 * Holds up to 30 messages, and debugMessagesInsertIdx starts at the first slot.
	 */
	/**
	 * The map from getParamInfos holds this array itself rather than a copy, so later writes to it
	 * are visible through that map.
	 */
	/** Holds value of property debugMessages. */
	private String[] debugMessages = new String[30];
	/** Holds value of property debugMessagesInsertIdx. */
	private int debugMessagesInsertIdx = 0;
	private boolean initDone;
	private int ac3Service = -1;
	private int ac3SrcChannel = -1;
	private int lfePresence = -1;
	private int sampleRate = -1;
	private int bitRate = -1;
	private SDI_MSBAdapter msbAdapter;
    /////////////////////////////////////////
	private int i_ar_mode = -1;
	private int ntscSetup = -1;
	private int analogAudSrc1 = -1;
	private int analogAudSrcL = -1;
	private int analogAudSrcR = -1;
	private int auxAc3Mode = -1;
	private int decoded_aud_aux_pid = -1;
	private int ac3ComprMode = -1;
	private int ac3Drc = -1;
	private int cvbsBlakingMode = -1;
	private int cvbsLumaRange = -1;
	private int sdMonitorAR = -1;
	private int unicastMulticast = -1;
	private int asiOutSource = -1;
	/**
	 * Starts at -10 so that the first PID read counts as a change.
	 */
   private int tsSelectedAud2Pid    = -10;
	/**
	 * parseAll compares this against the thresholds 200, 230, 310, 320, 323 and 330, and against
	 * exactly 900. At 100, only the parameters before the first version check are parsed.
	 */
	/**
	 * The thresholds 220, 230, 300, 330 and 900 in getParamInfos are checked against this value,
	 * and -1 switches to the firmware warning set.
	 */
	/** Holds value of property version number. */
	/**
	 * Below 200 secondary audio is skipped; below 300 the older audio sync rule applies.
	 */
	/**
	 * Compared against the thresholds 220, 230, 310 and 323 to pick decoding rules.
	 */
	private int serviceVersion = 100;
	private int maxLenStatus;
	private int ac3Service_sec = -1;
	private int ac3SrcChannel_sec = -1;
	private int lfePresence_sec = -1;
	// ------------------------- AUDIO
	// ----------------------------
	// sample rate values: 0 - 32kHz, 1 - 44kHz, 2 - 48kHz, 3 - n/a
	private int sampleRate_sec = -1;
	private int bitRate_sec = -1;
	private int vidMpegType = -1;
	// ------------------------- VCT
	// ----------------------------
	private int vctMajor = -1;
	private int vctMinor = -1;
	private int vctModulation = -1;
	private int vctServiceType = -1;
	private int secAudStatus=-1;
	private int afdPresence = -1;
	/**
	 * TR 290 error messages last received
	 */
	private byte [][] tr290Bytes;
	/**
	 * max size of tr290 message
	 */
	private int maxLenTr290Bytes;
	/**
	 * Volatile for cross-thread visibility, like parseAllCalled.
	 */
	/**
	 * flag set true once parseTR290 message is called
	 */
    //Flag
	private volatile boolean parseTR290Called;
	/**
	 * unreferenced PID bitrate
	 */
	private RateData unreferencedRateData;
	/**
	 * total bitrate
	 */
	private RateData totalRateData;
    private ArrayList availChannelList = new ArrayList();
	private int tunerChannel = -1;
	// ------------------------- TUNER------------------------
	// 0 -> none, 1 -> ATSC, 2 -> DVB
   private int tunerType              = -1;
	private int tunerModulation = -1;
	private int tunerChLock = -1;
	private int tunerChSignal = -1;


    static {
        OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    }
    //=====================================================================================================
    // Scan Status Stuff
    private int currScanedChannel = -1;
    private int scanStatus = -1;
    private int teletextPresence = -1;
    private int lineWarning = -1;
    private int tt_insert = -1;
    private int[] dolbyGenProg = new int[] {
            -1, -1
    };
    private int dolbyGenProgConfig = -1;
	private int[] dolbyGenProgCodingMode = new int[]{ -1, -1 };
	private int[] dolbyGenProgLFE = new int[]{ -1, -1 };
	private int[] dolbyGenProgDialnorm = new int[]{ -1, -1 };
        private int[] dolbyGenProgDialnorm_BSI = new int[]{ -1, -1 };
    private int cvbsAR = -1;
    private int audio2DecoderOp = -1;
	/**
	 * Unlike the other control parameters, this one is built at field initialisation. Its listener
	 * is still attached in the constructor.
	 */
  private GenericControlParameterClass avSyncOffset = new GenericControlParameterClass(0, 100, 5);
    private GenericControlParameterClass vLuma;
    private GenericControlParameterClass vChroma;
    private GenericControlParameterClass vHue;
    private GenericControlParameterClass vAdjust;
	// ------------------------- AUDIO OUT MODE 1/2 -----------
    private int aud_pri_mode = -1;
    private int aud_sec_mode = -1;
    /*
     * Proxy Specific Variables
     */
    private int proxy_outConfig = -1;
    private int proxy_profile = -1;
    private int avSyncControl = -1;
    private int proxy_audControl = -1;
    private int proxy_audSrcLeft = -1;
    private int proxy_audSrcRight = -1;
    private int proxy_frameRate = -1;
    private int proxy_resolution = -1;
    private int proxy_frameRateStatus = -1;
	//vThumb_M configuration
	private int thumbEn = -1;
    private HashMap dataToSave = new HashMap();
    private boolean prossPostInitInProgress;
	// If this service has active streams connected to it, and due to some change of
	// information within the card, these streams get invalidated or restarted, then
	// they will be told so via this bridge object.
    //=====================================================================================================
    // Streaming
    private IRDRawDataStream realtimeStream;
    private int rawDataVal = -1;
    private int ethPortSelection = -1;
	/**
	 * The two per-mode symbol rates start at -2, not -1. checkDVB_SYMBOL_RATE treats -2 as "not
	 * read yet" and reports nothing until both have been parsed.
	 */
    private int mDVB_S2_S_DTV_TR_FREQ = -1;
    private int mDVB_S2_S_DTV_TR_SIG = -1;
    private int mDVB_S2_S_DTV_TR_MOD = -1;
    private int mDVB_S2_QPSK_CODE_RATE = -1;
    private int mDVB_S2_8PSK_CODE_RATE = -1;
    private int mDVB_S_CODE_RATE = -1;
    private int mDVB_CODE_RATE = -1;
    private int mDVB_TunerMode = -1;
    private int mDVB_S2_SYMBOL_RATE = -2;
    private int mDVB_S_SYMBOL_RATE = -2;
    private int mDVB_SYMBOL_RATE = -1;
    private int mDVB_S2_S_DTV_TR_FREQ_RANGE = -1;
    private int mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR = -1;
    private int mDVB_S2_S_DTV_LNB_VOLTAGE = -1;
    private int mDVB_S2_S_DTV_LNB_TONE = -1; // 0..1
    private int mDVB_S2_S_DTV_PILOT = -1; // 0..1
    private int mDVB_S2_S_DTV_SPCT_INV = -1; // 0..2
    private int mDVB_S2_S_DTV_TR_FREQ_STATUS = -1;
    private int mDVB_SYMBOL_RATE_STATUS = -1;
    private int mDVB_BIT_RATE_STATUS = -1;
    private int mDVB_CODE_RATE_STATUS = -1;
    private int mTUNER_DVBS2_USER_PRESETS = 0;
    private int mTUNER_LOCK_STATE = -1;
    private int mTUNER_AQUISITION_STATE = -1;
    private int mTunerAquisitionGlobal = -1;
    private int optDVB_CI = -1;
    private int mDVBCI_CAM_STATUS = -1;
    private int mDVBCI_CAM_ERROR_STATUS = -1;
    private int mDVBCI_CAM_ID = -1;
    private int mDVBCI_CAM_MANUF_ID = -1;
    private int mCA_MOD_SERVICE_SEL_METHOD; // 0-1
    private int mDVBCI_CAM_CLOCK = -1; //0-5
    private int mTUNER_VOLTAGE_STATUS = -1;
    private int mIGMP_ACCESS_MODE  = -1;
    private int mIGMP_ACCESS_LIST_LEN = -1;
    /**
     * 59 entries of 4 bytes each. It stays null until the status data is long enough to hold the
     * list.
     */
    private byte[][] mIGMP_ACCESS_LIST; // 59 * 4 bytes
    private int mAUD1_DEC_OP = -1;
    private int mHEALTH_STATUS = -1;
    private String buildNumber;
    /**
     * While this is false, the baseband probing parameter is never parsed, either in parseAll or
     * through case 542 of parseParam.
     */
	// Baseband probinig related.
    /////////////////////// Probing class //////////////////////
    private boolean basebandProbingSupported = false;
    /**
     * Used only when basebandProbingSupported is true.
     */
    //==============================================
    //Baseband Probing    
    private VideoAudioProbingClass basebandProbingClass;
    private byte[] probingBytes;
    //=============================================
    // Sequential Patch Handler    
    private boolean streamingPatchInProgress = false;
    private int streamingPatchCounter = 0;
  //////////////////////////////////////////////////////
    private int mSERVICE_SELECT_MODE = -1; // 0-1
    private int mINPUT_SELECT_MASTER = -1; // 0-2
    private int mINPUT_SELECT_BACKUP = -1; // 0-2
    /**
     * Holds five timeout slots, indexed 0..4 in the order PAT, PMT, PID error, PCR error and PTS
     * error. A value of -1 means the slot has not been read yet, so the first parse reports any
     * value other than -1.
     */
    /**
     * -1 marks a value not yet read from the card.
     */
    private int[] mTR290Timeouts = new int[] { -1, -1, -1, -1, -1 }; // 0..65535
    private int mSWITCH_MODE_AUTO = -1; // 0-1
    private int[] mSwitchCondition = new int[] { -1, -1, -1, -1, -1 };
    private byte mSwitchConditionByte;
    /**
     * A value of -1 means the speed has not been read yet, so the first parse reports any read
     * value that differs from it.
     */
    private int mETH_PORT_SPEED = -1;
    private int mETH_ADDRESS_STATUS = -1;
    private boolean ethInputSupported_3811 = false;
	/**
	 * Maps
	 * v1: list of program entries from the PMT tables
	 * v2: list of program ID to Channel Name
	 * v3: Flag: If flag is Integer value, this indicates that channel names are taken from SDT table
	 */
	private Object[] channelMaps;
    private String[] programs;
    private int tsSelectedService = -1;
    private String asiPcrPID = null;
	/**
	 * PMT table list
	 */
   // programs and their associated stream types and es pids
   // as obtained from SDT and PMT
   // first element of list is in the form decProgramId:decPcrPid
	private List pmtList;
    private String[] audioPrograms;
    private String[] audioPrograms1;
    private String[] audioPrograms2;
   /**
    * -10 means not found. processDecoded_Audio resets both to a valid choice index.
    */
	private int idxAud1=-10; // -10 is invalid
	private int idxAud2=-10; // -10 is invalid
    final private static String NONE = "None";
    private static final String AVAIL_CH = "Available Channels";
    private static final String ALL_CH = "All Channels";
    /**
     * These four tables each hold 17 slots. Resizing one without the others leaves indexes that
     * fit some tables and overrun the rest. tr_status starts at -2, unlike the -1 used by
     * tr_status_time and tr_statusPID.
     */
    /**
     * Transport Stream status
     */
    /**
     * Alarm Status of TR_101290 Alarms
      -2: UNKNOWN<p>
      -1: DISABLED<p>
       0: ALARM
     */
	private int[] tr_status = new int[]{ -2, -2, -2,-2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
    /**
     * Last count seen for each TR 290 offset 0 to 16. A change in count is what raises or clears
     * an error.
     */
	private int[] tr_status_count = new int[]{ 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Milliseconds Tick for last TR101 Alarm check 
     */
    private long [] tr_status_time = new long[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Transport Stream alarm status - PID of the stream in error
     */
	private int[] tr_statusPID = new int[]{ -1, -1, -1,-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] tr_Unrefstatus;
	/**
	 * Burst Enabled
	 */
	private int burstEnabled = -1;
    long bitrateTotal;
    ArrayList bitRateList = new ArrayList();
    /**
     * Both maps are keyed by Integer PID with RateData values. processBW updates the bitRateMap
     * entries in place.
     */
	//A map of PID to bandwidth in bits/second
    Map bitRateMap = new HashMap();
    final static int PACKET_LENGTH = 1504;
    long timeGetMinMax = 0;
    static final String MIN_MAX_PACKET = "MIN_MAX_PACKET";
	//A map of PID to its name
    Map mapPidToName = new HashMap();
    MTChoice[] availChoices;
	MTChoice atscAllChannelList[];
    /**
     * Rate values
     */
    static int[] RATES = new int[] {
            30,
            25,
            20,
            15,
            10,
            5,
    };
	/**
	 * Maps the first character (0-5) to the ISO character set id.
	 */
    private static final int[] ISO_CHARSET_ID = new int[] {
            1,
            5,
            6,
            7,
            8,
            9,
    };


	/**
	 * Creates a new MTDensiteService_90 object.
	 */
	public MTDensiteService_90() throws RemoteException {
		super();
		try {
			// Every handler is registered with the same (String, Object) signature. Class.forName
			// can throw, which is one reason the registrations sit inside this try.
			Class params[] = { Class.forName("java.lang.String"),
					Class.forName("java.lang.Object") };

			registerHandler(serviceCommands, "dLoadFactory", "loadFact", params );
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params );
			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params );
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params );
			registerHandler(serviceCommands, "dOutLineLen", "setOutputLen", params );
			
			registerHandler(serviceCommands, "dPognumberToDec", "setProgToDec", params );
			registerHandler(serviceCommands, "dDecodedVidPID", "setVidProgToDec", params );
			registerHandler(serviceCommands, "dDecodedAudPID", "setAudProgToDec", params );
			
			registerHandler(serviceCommands, "dAvailChannels", "setTunerChannel", params );
			registerHandler(serviceCommands, "dSelectChannel", "setSelectChannel", params );
			registerHandler(serviceCommands, "dTunerScan", "setTunerScan", params );
			registerHandler(serviceCommands, "dFrameSyncKeys", "setOption_FS", params );
			registerHandler(serviceCommands, "dBBKeys", "setOption_BB", params );
			registerHandler(serviceCommands, "dUDCKeys", "setOption_UDC", params );
			registerHandler(serviceCommands, "dANALOGKeys", "setOption_ANALOG", params );
			registerHandler(serviceCommands, "dProbeKeys", "setOption_PROB", params );
			registerHandler(serviceCommands, "dETH_PORTKeys", "setOption_ETH", params );
			registerHandler(serviceCommands, "dDolbyOptKeys", "setOption_Dolby", params );
			
			registerHandler(serviceCommands, "dDhcpMode", "setEthDHCP", params );
			registerHandler(serviceCommands, "dEthMode", "setEthMode", params );
			registerHandler(serviceCommands, "dIPAddress", "setIPAddress", params );
			registerHandler(serviceCommands, "dIPMask", "setIPMask", params );
			registerHandler(serviceCommands, "dIPGateway", "setIPGateway", params );
			registerHandler(serviceCommands, "dIPDestAddress", "setIPDestAddress", params );
			registerHandler(serviceCommands, "dIPDestPort", "setIPDestPort", params );
			
			registerHandler(serviceCommands, "vSelectTypeIn", "setInputSelect", params );
			registerHandler(serviceCommands, "dAutoSwitchMode", "setAUTO_SWITCH_MODE", params );
			
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", params);
			registerHandler(serviceCommands, "dAspectConv169To43", "setAspect169", params);
			registerHandler(serviceCommands, "dFailOver", "setAutoSwitchDelay", params);

			registerHandler(serviceCommands, "aEmbedType", "setAudEmbed", params);
			registerHandler(serviceCommands, "vVTiming", "setVTiming", params);
			registerHandler(serviceCommands, "vHTiming", "setHTiming", params);
			registerHandler(serviceCommands, "dFieldMode", "setFrameDelay", params);
			registerHandler(serviceCommands, "vTest", "setVidTest", params);
		
			registerHandler(serviceCommands, "vTCInsertLine", "setTCInsertLine", params);
			registerHandler(serviceCommands, "vTCInsert", "setTCInsert", params);
			registerHandler(serviceCommands, "dVITCDoubleLine", "setDVITCDblLine", params);
			
			registerHandler(serviceCommands, "dFecModeD", "setFEC_D", params);
			registerHandler(serviceCommands, "dFecModeL", "setFEC_L", params);
			registerHandler(serviceCommands, "dProtocolRTP_UDP", "set_I_RTP_UDP", params);
			
			registerHandler(serviceCommands, "vCCInsert", "setCCInsert", params);
			registerHandler(serviceCommands, "vTeletextInsert", "setTT_INSERT", params);
			
			registerHandler(serviceCommands, "vFrzType", "setFreezeType", params);
			registerHandler(serviceCommands, "vTCOffset", "setTCOffset", params);
			registerHandler(serviceCommands, "aDnMixMode", "setDnmixMode", params);
			
			registerHandler(serviceCommands, "dClockRecoveryControl", "set_I_MpegSynchroCONTROL", params);
			registerHandler(serviceCommands, "vChipInsert", "set_VChipInsert", params);

			registerHandler(serviceCommands, "vArMode", "set_I_AR_MODE", params);
			registerHandler(serviceCommands, "vNTSCSetup", "set_I_NTSC_SETUP", params);
			
			registerHandler(serviceCommands, "aAudSrc1", "set_I_ANALOG_AUD_SRC1", params);
			registerHandler(serviceCommands, "aAudSrcL", "set_I_ANALOG_AUD_SRC_L", params);
			registerHandler(serviceCommands, "aAudSrcR", "set_I_ANALOG_AUD_SRC_R", params);
			registerHandler(serviceCommands, "aAuxAc3Mode", "set_I_AUD_AUX_AC3_MODE", params);
			
			registerHandler(serviceCommands, "dDecodedAudAuxPID", "setAudProgToDecAux", params);

			registerHandler(serviceCommands, "aAc3ComprMode", "set_I_AC3_COMPR_MODE", params);
			registerHandler(serviceCommands, "aAc3DRC", "set_I_AC3_DRC", params);
			
			registerHandler(serviceCommands, "aDecOp2", "set_I_AUD2_DEC_OP", params);
			registerHandler(serviceCommands, "aDRC_BoostFactor", "set_I_DRC_BOOST_FACTOR", params);
			registerHandler(serviceCommands, "vCVBSBlankingMode", "set_I_CVBS_BLANKING_MODE", params);
			registerHandler(serviceCommands, "vCVBSLumaRange", "set_I_CVBS_LUMA_RANGE", params);
			registerHandler(serviceCommands, "vForcedInAFD", "set_I_FORCED_IN_AFD", params);
			registerHandler(serviceCommands, "vAfdWssInsert", "set_I_AFD_WSS_INSERTION", params);
			registerHandler(serviceCommands, "vAfdLineInsert", "set_I_AFD_LINE_INSERTION", params);
			registerHandler(serviceCommands, "vSDMonitorAR", "set_I_SD_MONITOR_ASPECT_RATIO", params);
			registerHandler(serviceCommands, "vUnicastMlticast", "set_I_UNICAST_MULTICAST", params);
			registerHandler(serviceCommands, "vMulticastAddress", "setMulticastIPAddress", params);
			
			registerHandler(serviceCommands, "vTS_TR290_RESET_ERRORS", "setResetTR290Errors" , params);
			registerHandler(serviceCommands, "vTS_RESET_UNREF_PID_LIST", "setResetUnref" , params);
			
			registerHandler(serviceCommands, "vTR290_BURST_ACTIVE", "setBurstActive", params);
			
			// This loop runs i from 0 to 16 inclusive, which is 17 registrations. ALARMS_EN
			// therefore needs at least 17 entries, and methods setEnableAlarm_0 through
			// setEnableAlarm_16 must exist. A shorter array throws into the catch below, and every
			// registration after this one is skipped.
			for (int i = 0; i <= 16; i++) {
				registerHandler(serviceCommands, ALARMS_EN[i], "setEnableAlarm_"+i , params);
			}
			registerHandler(serviceCommands, "vAsiOutSel", "set_I_ASI_OUT_SIG", params);
			registerHandler(serviceCommands, "dSelectAllP1", "set_SELECT_ALL_P1", params);
			registerHandler(serviceCommands, "dSelectAllP2", "set_SELECT_ALL_P2", params);
			
			registerHandler(serviceCommands, "dMetaDataInsert", "set_DOLBY_MD_INSERT", params);
			registerHandler(serviceCommands, "dSDIDLine", "set_SID_LINE", params);
			registerHandler(serviceCommands, "dDolbyMdSource", "set_DOLBY_METADATA_SRC", params);
			// DMIX_OU_CH needs at least two entries. Index 0 maps to set_DOLBY_DOWNMIX_0 and index
			// 1 to set_DOLBY_DOWNMIX_1.
			registerHandler(serviceCommands, DMIX_OU_CH[0], "set_DOLBY_DOWNMIX_0", params);
			registerHandler(serviceCommands, DMIX_OU_CH[1], "set_DOLBY_DOWNMIX_1", params);			
			registerHandler(serviceCommands, "dGen1Profile", "set_DOLBY_GEN1PROFILE", params);
			registerHandler(serviceCommands, "dGen2Profile", "set_DOLBY_GEN2PROFILE", params);
			registerHandler(serviceCommands, "dDialNorm", "set_DOLBY_DIALNORM", params);
			registerHandler(serviceCommands, "dDialNorm2", "set_DOLBY_DIALNORM2", params);
			registerHandler(serviceCommands, "dCVBSMonitorAR", "set_CVBS_MONITOR_AR", params);
		
			registerHandler(serviceCommands, "aVSyncOffset", "set_I_AV_SYNC_OFFSET", params);
			registerHandler(serviceCommands, "vLuma", "setVidLuma", params);
			registerHandler(serviceCommands, "vChroma", "setVidChroma", params);
			registerHandler(serviceCommands, "vYOffset", "setVidYOffset", params);
			registerHandler(serviceCommands, "vHue", "setVidHue", params);
			
			registerHandler(serviceCommands, "dProxyOutConfig", "set_PROXY_OUT_CONFIG", params);
			registerHandler(serviceCommands, "dProxyProfile", "set_PROXY_PROFILE", params);
			registerHandler(serviceCommands, "dAVSyncControl", "set_AV_SYNC_CONTROL", params);
			registerHandler(serviceCommands, "dAudControl", "set_PROXY_AUD_CONTROL", params);
			registerHandler(serviceCommands, "dProxyAudSrcLeft", "set_PROXY_AUD_SRC_LEFT", params);
			registerHandler(serviceCommands, "dProxyAudSrcRight", "set_PROXY_AUD_SRC_RIGHT", params);
			registerHandler(serviceCommands, "dProxyFrameRate", "set_PROXY_FRAME_RATE", params);
			registerHandler(serviceCommands, "dProxyResolution", "set_PROXY_RESOLUTION", params);
			
			registerHandler(serviceCommands, "vThumb_M", "set_THUMBNAIL_E", params);

			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_FREQ", "set_I_DVB_S2_S_DTV_TR_FREQ", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_SIG", "set_I_DVB_S2_S_DTV_TR_SIG", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_MOD", "set_I_DVB_S2_S_DTV_TR_MOD", params);
			registerHandler(serviceCommands, "dDVB_CODE_RATE", "set_DVB_CODE_RATE", params);
			registerHandler(serviceCommands, "dDVB_SYMBOL_RATE", "set_DVB_SYMBOL_RATE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_FREQ_RANGE", "set_I_DVB_S2_S_DTV_TR_FREQ_RANGE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_LNB_VOLTAGE", "set_I_DVB_S2_S_DTV_LNB_VOLTAGE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", "set_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_LNB_TONE", "set_I_DVB_S2_S_DTV_LNB_TONE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_PILOT", "set_I_DVB_S2_S_DTV_PILOT", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_SPCT_INV", "set_I_DVB_S2_S_DTV_SPCT_INV", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_CURR_CH_NAME", "set_I_DVB_S2_S_DTV_CURR_CH_NAME", params);
			
			registerHandler(serviceCommands, "dTunerDVBS2Presets", "seTunetDVBS2Preset", params);
			registerHandler(serviceCommands, "dTunerDVBS2LoadPreset", "loadTunerDVBS2Config", params);
			registerHandler(serviceCommands, "dTunerDVBS2SavePreset", "saveTunerDVBS2Config", params);
			
			registerHandler(serviceCommands, "dCA_DECRIPTION_LIST", "set_I_CA_DECRIPTION_LIST", params);
			registerHandler(serviceCommands, "dDvbciMmiCmd", "set_SEND_DVBCI_MMI", params);
			registerHandler(serviceCommands, "dDvciSelMethod", "set_I_CA_MOD_SERVICE_SEL_METHOD", params);
			registerHandler(serviceCommands, "dDvbciMmiReportPIN", "set_DVBCI_MMI_REPORT_PIN", params);
			registerHandler(serviceCommands, "dDVBCICamClock", "set_DVBCI_CAM_CLOCK", params);
			
			registerHandler(serviceCommands, "dIGMPAccessList", "set_IGMP_ACCESS_LIST", params);
			registerHandler(serviceCommands, "dIGMPAccessListMode", "set_IGMP_ACCESS_MODE", params);
			
			registerHandler(serviceCommands, "aDecOp1", "set_AUD1_DEC_OP", params);
			
			// Indices 0 to 3 are read from AUD_SRC, so it needs at least 4 entries. Each index n
			// is bound to set_AUD_SRC_n.
			for (int i = 0; i < 4; i++) {
				registerHandler(serviceCommands, AUD_SRC[i], "set_AUD_SRC_"+i , params);
			}
			
			registerHandler(serviceCommands, "dCardReset", "set_CARD_RESET", params);
			
			registerHandler(serviceCommands, "aDialnormReplace", "set_I_DIALNORM_REPLACE", params);
			registerHandler(serviceCommands, "dInputSelectBackup", "set_I_INPUT_SELECT_BACKUP", params);
			registerHandler(serviceCommands, "dInputSelectMaster", "set_I_INPUT_SELECT_MASTER", params);
			registerHandler(serviceCommands, "dServiceSelectMode", "set_I_SERVICE_SELECT_MODE", params);
			registerHandler(serviceCommands, "vSwitchMode", "set_I_SWITCH_MODE_AUTO", params);
			
			// This loop follows the array length. Adding an entry to SWITCH_CONDITION needs a
			// matching set_SWITCH_CONDITION_n method, where n is its index.
			for (int i = 0; i <  SWITCH_CONDITION.length; i++) {
				registerHandler(serviceCommands, SWITCH_CONDITION[i], "set_SWITCH_CONDITION_"+i , params);
			}
			registerHandler(serviceCommands, "dTakeMaster", "set_TAKE_MASTER", params);
			
			// This loop also follows the array length. Each TR290_TIMEOUT entry at index n needs a
			// set_TR290Timeout_n method.
			for (int i = 0; i <  TR290_TIMEOUT.length; i++) {
				registerHandler(serviceCommands, TR290_TIMEOUT[i], "set_TR290Timeout_"+i , params);
			}
			registerHandler(serviceCommands, "dEthPortSpeed", "set_ETH_PORT_SPEED", params);
			registerHandler(serviceCommands, "dASIDecodedService", "set_ASI_DECODED_SERVICE", params);
			registerHandler(serviceCommands, "dAud1Decoded", "set_AUD1_DECODED", params);
			registerHandler(serviceCommands, "dAud2Decoded", "set_AUD2_DECODED", params);
			
			registerHandler(serviceCommands, "dAtscChannel", "set_ATSC_TUNER_CHANNEL", params);
			registerHandler(serviceCommands, "testRestart", "set_testRestart", params);
			
		} catch (Exception ex) {
			// A failure is only logged and construction goes on. Commands after the failing
			// registration stay unregistered, but the control parameters below are still created.
			log.error("cinit", ex);
		}
		// These parameters are built outside the try, so they exist even when registration failed.
		// stopCommand relies on this, because it dereferences them without null checks.
		rf_sig_threashold = new GenericControlParameterClass(0, 50, 5);
		rf_sig_threashold.setListener(this);

		// The bound 7 matches the length of both arrays and the loop in stopCommand. Change all
		// three together.
		for (int i = 0; i < 7; i++) {
			audLevelsParameters[i] = new GenericControlParameterClass(0,
					216, 10);
			audLevelsParameters[i].setListener(this);
			audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(
					0, 2400, 100);
			audFixedDelayCoarseParameters[i].setListener(this);
		}
		parame_inFailDelay = new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);
		param_VTiming = new GenericControlParameterClass(0, 200, 10);
		param_VTiming.setListener(this);
		param_HTiming = new GenericControlParameterClass(0, 1000, 200);
		param_HTiming.setListener(this);
		avSyncOffset.setListener(this);
		
		for (int i = 0; i < debugMessages.length; i++) {
			debugMessages[i] = null;
		}
		// The adapter gets this service as its parent. stopCommand calls its cleanUp and then
		// drops it.
		msbAdapter = new SDI_MSBAdapter(this);
		// This registration is undone by MillisCountTimer.unregister at the end of stopCommand.
		MillisCountTimer.register(this, 4);
		
		createServiceAlarmHandler();
		
        unreferencedRateData = new RateData();
        unreferencedRateData.name = "Unreferenced PIDs";
        unreferencedRateData.type = 4;
        totalRateData = new RateData();
        totalRateData.name = "Total";
        totalRateData.type = 4;
        
        // Like the other control parameters, each of these gets this service as its listener.
        // stopCommand detaches each one before dropping it.
        vLuma = new GenericControlParameterClass(0, 100, 10);
        vLuma.setListener(this);
        vChroma = new GenericControlParameterClass(0, 200, 20);
        vChroma.setListener(this);
        vHue = new GenericControlParameterClass(0, 100, 20);
        vHue.setListener(this);
        vAdjust = new GenericControlParameterClass(0, 200, 10);
        vAdjust.setListener(this);   
        
        realtimeStream = new IRDRawDataStream(this);
        // A new int array starts at 0, so every audio channel source is set to -1 instead.
        Arrays.fill(aud_ch_src, -1);
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#stopCommand()
	 */
	protected void stopCommand() {
		// The superclass stop runs before anything owned here is released.
		super.stopCommand();
		// msbAdapter and the control parameters are dereferenced without null checks. This expects
		// the state the constructor sets up, not a state already cleared by an earlier stop.
		msbAdapter.cleanUp();		
		msbAdapter = null;
		// Each listener is detached before the reference is dropped. After this the parameter no
		// longer calls back into this service.
		rf_sig_threashold.setListener(null);
		rf_sig_threashold = null;
		for (int i = 0; i < 7; i++) {
			audLevelsParameters[i].setListener(null);
			audLevelsParameters[i]= null;
			audFixedDelayCoarseParameters[i].setListener(null);
			audFixedDelayCoarseParameters[i] = null ;
		}
		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;
		param_VTiming.setListener(null);
		param_VTiming = null;
		param_HTiming.setListener(null);
		param_HTiming = null;
		avSyncOffset.setListener(null);
		avSyncOffset = null;
		
		vLuma.setListener(null);
		vLuma = null;
        vChroma.setListener(null);
        vChroma = null;
        vHue.setListener(null);
        vHue = null;
        vAdjust.setListener(null);
        vAdjust = null;
        // Of the objects released here, only realtimeStream is checked for null first.
        if(realtimeStream!=null) {
        	realtimeStream.cleanUp();
        	realtimeStream = null;
        }

		// The timer is unregistered last, after every other object has been released.
		MillisCountTimer.unregister(this);
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#reinit()
	 */
	protected void reinit() {
		// Both values are reset to -1, the same as at construction. This happens before
		// super.reinit() runs, so they already read -1 during the superclass reinit.
		rearVal = -1;
		inStatusVal = -1;
		super.reinit();
	}


	protected void doExtraInit()
	{
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("IRD-38x1",
										"IRD-38x1",
										"IRD-38x1");
		// Signal names and signal types are parallel arrays and must keep the same length.
		msbAdapter.setSDISignals(new String [] {"SDI","CVBS"});
		msbAdapter.setSDISignalTypes(new int [] {2,1});
		
		parseVersion();
		if (majorVersion  == 9)
		{
			serviceVersion = 900;
			maxLenStatus = 99;
		}
		else
		if (majorVersion  > 3)
		{
			// A major version above 3 other than 9 is not supported. Updates are turned off and
			// the entries are rebuilt so that the warning panel type is published. maxLenStatus
			// stays 0, so statusBytes gets a single slot.
			serviceVersion = -1;
			canProcessUpdate = false;
			entrys = getEntries();
		}else
		if (majorVersion == 3)
		{
			serviceVersion = 300;
			maxLenStatus = 78;
			
			if (middleVersion == 1)
			{
				serviceVersion = 310;
				maxLenStatus = 92;
			}
			else
			if (middleVersion == 2)
			{
				serviceVersion = 320;
				maxLenStatus = 98;
				// 3.2.3 and later within 3.2 use the 323 layout with 101 status bytes.
				if (minorVersion >= 3)
				{
					serviceVersion = 323;
				maxLenStatus = 101;
				}
			}
			else
			if (middleVersion >= 3)
			{
				basebandProbingSupported = true;
				serviceVersion = 330;
				maxLenStatus = 101;
			}
		}
		else
		if (majorVersion == 2)
		{
			serviceVersion = 200;

			if (middleVersion >= 0)
			{
				// Only 2.0.0 has the 64-byte status; every later 2.x has 67.
				if (middleVersion == 0 && minorVersion == 0)
				{
					maxLenStatus = 64;
				}
				else
				{
					maxLenStatus = 67;
				}

				if (middleVersion >= 1)
				{
					serviceVersion = 210;

					if (middleVersion >= 2)
					{
						serviceVersion = 220;
					}
				}
			}
		}
		else
		{
			// Any major version below 2 falls back to the 100 layout.
			serviceVersion = 100;
			maxLenStatus = 35;
		}
		
		if(3 == majorVersion && 1 < middleVersion)
		{
		}

		// The array is sized one larger so that index maxLenStatus itself is valid. For example,
		// 3.1 gives 93 slots, 0..92.
		statusBytes = new byte [maxLenStatus+1][];

		// TR 101 290 storage exists only from 2.0 on; every status entry starts at -2 and not at
		// 0.
		if (serviceVersion >= 200)
		{
			maxLenTr290Bytes = 144;
			tr290Bytes = new byte [maxLenTr290Bytes+1][];
			
			tr_Unrefstatus = new int[128];
			
			for(int i =0;i< tr_Unrefstatus.length;i++)
				tr_Unrefstatus[i]=-2;
		}

		LatchUtilities.createDirectoryForCard(data.token);
		// When nothing is stored, nothing is merged and dataToSave stays empty.
		Map savedData = LatchUtilities.readPresistantData(data.token);
		
		if (savedData != null)
		{
			dataToSave.putAll(savedData);
		}
		
		if (basebandProbingSupported)
		{
			// The probing object has to exist before initAlarms runs, because initAlarms hands it
			// its alarms through setAlarms; swapping these two steps would fail when probing is
			// supported.
			basebandProbingClass = new VideoAudioProbingClass(this, new int [] {4,2,3}, true);
		}
		
		initAlarms("IRD-38x1");
		init();
	}
	protected Entry[] getEntries()
	{
		// Slot 2 is always filled by the chain below, which ends in a plain else.
		Entry[] tmp = new Entry[5];
		
		tmp[0] = new Name(getCardName());
		tmp[1] = new Comment("Integrated Receiver & Decoder");
		tmp[3] = new MirandaServiceStatus("OK");
		
		String fwInfo = "0837-9900-100 [3.3.0] (fw: " + firmware_version;
		if (this.buildNumber==null)
			fwInfo += ")";
		else
			fwInfo += " build " + this.buildNumber + ")";
		tmp[4] = new ServiceInfo(getCardName(), "Miranda Technologies Inc.", "Miranda Technologies Inc.", "3.30", getCardName(), fwInfo);
		// The 900 check must come first, because 900 would also pass the >= 330 test. Worked
		// examples: 300 gives "densite.IRD3811_90_3", 220 gives "densite.IRD3811_90_2", and -1
		// gives the firmware warning panel.
		if (serviceVersion == 900)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_900"); 
		}
		else
		if (serviceVersion >= 330)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_3"); 
		}
		else
		if (serviceVersion >= 323)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_2_3");
		}
		else		
		if (serviceVersion >= 320)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_2");
		}
		else
		if (serviceVersion >= 310)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3_1");
		}
		else
		if (serviceVersion >= 230)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_3");
		}
		else
		if (serviceVersion >= 200)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90_2");
		}
		else
		if (serviceVersion == 100)
		{
			tmp[2] = new BasicServiceType("densite.IRD3811_90");
		}
		else
		{
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
		}

		return tmp;
	}
	protected String  getCardName()
	{
		// Falls back to the generic name until a model is known or when the firmware is
		// unsupported.
		if (serviceVersion != -1 && cardModel != -1)
		{
			return CARD_MODELS[cardModel];
		}
		
		return "IRD-38XX";
	}
	protected boolean  registerBeforeInit()
	{
		return serviceVersion == -1;
	}
	protected void initAlarms(String dev)
	{
		logID_VidPresence    	= 	ServiceAlarmHandler.createGPIAlarm_Critical("vPresIn","Video Presence", dev,mapAccessAlarms);
		logID_RefPresence  		= 	ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres",LEX.GenericLogTitles[17],dev,mapAccessAlarms);
		logID_RefMismatch   	= 	ServiceAlarmHandler.createGPIAlarm_Minor("avRefMis",LEX.GenericLogTitles[16],dev,mapAccessAlarms);
		logID_Test   			= 	ServiceAlarmHandler.createGPIAlarm_Minor("vTest","Colorbars active",dev,mapAccessAlarms);
		logID_Test.setLEDLevelLocked(true);
		logID_Test.setLEDEnabled(true);
		logID_Test.setLEDLevel((byte)20);
		logID_NoRear   			= 	ServiceAlarmHandler.createGPIAlarm_Critical("dRearType", "No Rear",dev,mapAccessAlarms);
		logID_NoRear.setLEDLevelLocked(true);
		logID_NoRear.setLEDEnabled(true);
		logID_NoRear.setLEDLevel((byte)30);
		logID_TSLimit          =  ServiceAlarmHandler.createGPIAlarm_Minor("dTSLimitErr", "TS Limit", dev,mapAccessAlarms);
		logID_AudioPresence =   ServiceAlarmHandler.createGPIAlarm_Minor("dAudioPresence", "Audio Presence", dev,mapAccessAlarms);
		logID_MpegSynchro   =   ServiceAlarmHandler.createGPIAlarm_Minor("dMpegSynchro","Program Synchronization", dev,mapAccessAlarms);
		
		logID_TSPresence	= 	ServiceAlarmHandler.createGPIAlarm_Critical("dTSPresence","TS Presence",dev,mapAccessAlarms);
		alarmGrp				=	new ServiceAlarmGroup("dServiceAlarmGroup",dev,true);
		
		ServiceAlarmGroup grpLed = new ServiceAlarmGroup("dLedAlarms","General");
		alarmGrp.addAlarmGroup(grpLed);
		grpLed.addLeafAlarm(logID_NoRear);
		grpLed.addLeafAlarm(logID_TSPresence);
		grpLed.addLeafAlarm(logID_VidPresence);
		grpLed.addLeafAlarm(logID_Test);
		grpLed.addLeafAlarm(logID_RefPresence);
		grpLed.addLeafAlarm(logID_RefMismatch);
		grpLed.addLeafAlarm(logID_AudioPresence);
		grpLed.addLeafAlarm(logID_MpegSynchro);
		grpLed.addLeafAlarm(logID_TSLimit);
		
		logID_Input = ServiceAlarmHandler.createTextAlarm("vSelectTypeInStatus","Selected Input",dev,mapAccessAlarms);
		grpLed.addLeafAlarm(logID_Input);
			
		ServiceAlarmGroup grpTuners = new ServiceAlarmGroup("dTuner","Tuner");
		alarmGrp.addAlarmGroup(grpTuners);
		
		//ATSC
		tnrATSC_ber 			=	ServiceAlarmHandler.createTextAlarm("dTunerBitErrorRate", "ATSC BER",dev,mapAccessAlarms);
		tnrATSC_cnr				=	ServiceAlarmHandler.createTextAlarm("dTunerRF_IN_SNR","ATSC CNR",dev,mapAccessAlarms);
		tnrATSC_SignalStatus  	= 	ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTunerATSCSigStatus", "ATSC Signal Status",dev,mapAccessAlarms);

		//DVB
		tnrDVB_ber				=	ServiceAlarmHandler.createTextAlarm("dTunerBitErrorRate_DVB", "DVB BER",dev,mapAccessAlarms);
		tnrDVB_esNo				=	ServiceAlarmHandler.createTextAlarm("dTunerRF_IN_SNR_DVB", "DVB Es/No",dev,mapAccessAlarms);
		tnrDVB_SignalStrength	=	ServiceAlarmHandler.createTextAlarm("dTunerSignalStrength", "DVB Signal Stength",dev,mapAccessAlarms);
		tnrDVB_SignalState		=	ServiceAlarmHandler.createTextAlarm("dTunerAquisitionState", "Signal Lock",dev,mapAccessAlarms);
	

		grpTuners.addLeafAlarm(tnrATSC_ber);
		grpTuners.addLeafAlarm(tnrATSC_cnr);
		grpTuners.addLeafAlarm(tnrATSC_SignalStatus);
		
		grpTuners.addLeafAlarm(tnrDVB_ber);
		grpTuners.addLeafAlarm(tnrDVB_esNo);
		grpTuners.addLeafAlarm(tnrDVB_SignalStrength);
		grpTuners.addLeafAlarm(tnrDVB_SignalState);
		
		msgDebugAlarm			=	ServiceAlarmHandler.createTextAlarm("dMSGDEBUG", "Card Message",dev,mapAccessAlarms);

		logID_Encryption        =   ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTSEncryption", "Program Encryption", dev,mapAccessAlarms);
		logID_audioSync         =    ServiceAlarmHandler.createOverallStatusAlarm_Critical("aSyncStatus", "Audio Sync", dev,mapAccessAlarms);
		logID_AudioType			=	ServiceAlarmHandler.createTextAlarm("aSelSudType", "Selected Audio Type", dev,mapAccessAlarms);
		logID_EthStatus		= 	ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEthPortStatus2", "Ethernet Port Status", dev,mapAccessAlarms);
		
		if (serviceVersion >= 210)
		{
			ServiceAlarmGroup grpP = new ServiceAlarmGroup("dProbing","TR 101 290 Alarms");
			alarmGrp.addAlarmGroup(grpP);

			logID_TR101290Error      =  new OverallStatusSupportedAlarm[17];
			
			for (int i = 0; i< logID_TR101290Error.length; i++)
			{
				logID_TR101290Error[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_ST[i], ALARM_NAMES[i], dev,mapAccessAlarms);
			}

			// Alarms are created in index order but added to the group in TR101290Order order, so
			// TR101290Order must hold each of 0..16 exactly once; a repeat would list one alarm
			// twice and leave another out, and any value of 17 or more would go out of bounds.
			for (int i = 0; i< logID_TR101290Error.length; i++)
			{
				grpP.addLeafAlarm (logID_TR101290Error[TR101290Order[i]]);
			}
		}
		
		if (basebandProbingSupported)
		{
			ServiceAlarmGroup grpBB = new ServiceAlarmGroup("dBBProbing","Baseband Probing");
			alarmGrp.addAlarmGroup(grpBB);
			// One alarm is made for each probing parameter, so PARAMS_ST must be at least as long
			// as PARAMS_NAME.
			ServiceAlarm2 [] alarms = new ServiceAlarm2 [VideoAudioProbingInterface.PARAMS_NAME.length];
			
			for (int i = 0; i < alarms.length; i++)
			{
				alarms[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(VideoAudioProbingInterface.PARAMS_ST[i], VideoAudioProbingInterface.PARAMS_NAME[i], dev,mapAccessAlarms);
				grpBB.addLeafAlarm(alarms[i]);
			}
			basebandProbingClass.setAlarms(alarms);
		}
		
		alarmGrp.addLeafAlarm(msgDebugAlarm);
		alarmGrp.addLeafAlarm(logID_Encryption);
		alarmGrp.addLeafAlarm(logID_AudioType);
		alarmGrp.addLeafAlarm(logID_audioSync);
		alarmGrp.addLeafAlarm(logID_EthStatus);
		
		if (serviceVersion >= 300)
		{
			logID_StreamingError = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dStreamingStatus", "Streaming Interruption", dev,mapAccessAlarms);
			alarmGrp.addLeafAlarm(logID_StreamingError);
			logID_StreamingStatus = 	ServiceAlarmHandler.createTextAlarm("dStreamingStatusText", "Streaming State", dev,mapAccessAlarms);
			alarmGrp.addLeafAlarm(logID_StreamingStatus);
			
			// Switch alarms exist only for 330 up to but not including 900, the same range that
			// chooses _113C_2 in messageReceived.
			if (serviceVersion >= 330 && serviceVersion < 900)
			{
				logID_SwitchMode 	= 	ServiceAlarmHandler.createTextAlarm("dAutoSwitchMode", "Switch Mode", dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_SwitchMode);
				logID_SelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_SelectedInput);
				logID_MasterBackupSelection = ServiceAlarmHandler.createTextAlarm("dSwitchSourceType", "Auto Switch Current Input", dev,mapAccessAlarms);
				alarmGrp.addLeafAlarm(logID_MasterBackupSelection);
			}
		}

		// cardLedAlarm is assigned inside this call, and is then also registered in
		// mapAccessAlarms below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(dev));
		
		
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		// These match the init commands {17,89} and {17,85}, since 0x11 is 17, 0x59 is 89 and 0x55
		// is 85. A NACK to either is absorbed here and is not passed to the base handling.
		if ( lastCommandSent.upcode == 0x1159 ||
			 lastCommandSent.upcode == 0x1155)
			return true;
		
		return super.processUnusedNack(lastCommandSent);
	}
	protected MTDensiteCommand[] getInitializationCommands() 
	{
		// Unsupported firmware sends no initialization commands.
		if (serviceVersion == -1)
			return null;
		
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte [] {0,8},10));
		lst.add(createCommand(new byte [] {1,3},10));

		lst.add(createCommand(new byte [] {16,4},10));

		lst.add(createCommand(new byte [] {17,89},10));

		lst.add(createCommand(new byte [] {17,85},10));

		lst.add(createCommand(new byte [] {16,10,2},10));
		
		lst.add(createCommand(new byte [] {16,10,3},10));
		lst.add(createCommand(new byte [] {16,10,4},10));
		lst.add(createCommand(new byte [] {16,10,5},10));

		lst.add(createCommand(new byte [] {16,10,6},10));
		lst.add(createCommand(new byte [] {16,10,8},10));
		lst.add(createCommand(new byte [] {16,10,12},10));
		lst.add(createCommand(new byte [] {16,10,13},10));
		
		
		if (serviceVersion >= 300)
		{
			// Only sent from 3.0 on.
			lst.add(createCommand(new byte [] {0x10,0},10));
		}
		
		
		MTDensiteCommand [] cmds = new MTDensiteCommand[lst.size()];
		
		lst.toArray(cmds);
		
		return cmds;
	}
	/**
	 * Opcodes that are not listed return false.
	 */
	protected boolean messageReceived(MTDensiteCommand message,HashMap exMap) 
	{
		switch (message.upcode)
		{
			case 0x0009 : return _0009(message.message,exMap);
			case 0x0015 : return _0015(message.message,exMap);
			case 0x0104 : return _0104(message.message,exMap);
			case 0x0121 : return _0121(message.message,exMap);
			
			case 0x1001 :return _1001(message.message,exMap);//vThumb_M
			case 0x1005 :return _1005(message.message,exMap);
			case 0x100B : return _100B(message.message,exMap);
			case 0x100E : return _100E(message.message,exMap);
			case 0x1011 : return _1011(message.message,exMap);
			
			case 0x1015 : return _1015(message.message,exMap);
			
			case 0x1136 : return _1136(message.message,exMap);
			case 0x113C: 
				// 3.3 and later, but not 900, use the newer 0x113C layout.
				if (serviceVersion >= 330 && serviceVersion < 900)
					return _113C_2(message.message,exMap);
				return _113C(message.message,exMap);
			case 0x113E : return _113E(message.message,exMap);
			case 0x1150 : return _1150(message.message, exMap);
			// Only parsed as TR 101 290 once parseTR290Called is set; the flag is volatile so a
			// change made by another thread is seen here. Otherwise the switch breaks and the
			// message goes to _1153 below.
			case 0x1151 : if (parseTR290Called) return _1151(message.message, exMap);break;//TR101 290 alarms
			case 0x1153 : return _1153(message.message,exMap);
			case 0x1156 : return _1156(message.message,exMap);
			case 0x1158 : return _1158(message.message,exMap);
			case 0x1160 : return _1160(message.message,exMap);
			case 0x1161 : return _1161(message.message,exMap);
			case 0x1183 : return _1183(message.message,exMap);//DVB-S2 Presets
			
			case 0x1202 : return _1202(message.message,exMap);
			case 0x1203 : return _1203(message.message,exMap);
			case 0x1205 : return _1205(message.message,exMap);
			
			case 0x1301 : return _1301(message.message,exMap);
			case 0x1304 : return _1304(message.message,exMap);
			
			default :return false;
		}
		
		// reached when 0x1151 arrives before the TR 101 290 parsing is enabled
		return _1153(message.message,exMap);
	}
	/**
	 * Still reports the message as handled when baseband probing is not supported.
	 */
	private boolean _1301(byte [] m,HashMap exMap)
	{
		if (basebandProbingSupported)
		{
			basebandProbingClass.setMessage(1, m, exMap);
		}
		return true;
	}
	private boolean _1304(byte [] m,HashMap exMap)
	{
		if (basebandProbingSupported)
		{
			basebandProbingClass.setMessage(0,m, exMap);
		}
		
		return true;
	}
	private boolean _1183(byte [] m,Map exMap)
	{
		// Five 16-byte labels need at least 80 bytes. A shorter message changes nothing but is
		// still reported as handled. choices must hold at least 5 entries.
		if (m.length>=5*16)
		{
			MTParameter p = (MTParameter)parameters.get("dTunerDVBS2Presets_INFO");
			
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			
		
			for (int i = 0;i < 5;i++)
			{
				byte [] b = new byte [16];
				
				System.arraycopy(m, i * 16, b, 0, 16);
				
				// The label keeps all 16 bytes, including any padding, and is decoded with the
				// platform default charset.
				info.choices[i].label = new String(b);
			}
			
			// The parameter is changed in place and then put in exMap so the new labels are sent
			// out.
			exMap.put("dTunerDVBS2Presets_INFO", p);
		}
		return true;
	}
	private boolean _1001(byte [] m,HashMap exMap) 
	{
		// Only bit 0 is used; the result is 0 or 1, which is also a valid IntegerParams index.
		int val = m[0]&0x01; //only last bit got the info
		
		// While a streaming patch is in progress, only a "1" ends it, stopping timer 3 and
		// resetting the counter. Every message returns false here and thumbEn is not updated, so
		// the next message after the patch is compared with the state from before it.
		if(streamingPatchInProgress)
		{
			if(val == 1)
			{
				streamingPatchInProgress = false;
				streamingPatchCounter = 0;
				MillisCountTimer.stopCount(MTDensiteService_90.this,3);//stream re-enable timer				
				dispatchAlarm(logID_StreamingStatus,"Active");
			}
			
			return false;
		}
		
		// thumbEn starts at -1, so the first message always reports a state, dispatches an alarm
		// and saves it.
		if (thumbEn != val)
		{
			thumbEn = val;
			dispatchAlarm(logID_StreamingStatus,val==1?"Active":"Stopped");
			exMap.put("vThumb_M",ServiceConstants.IntegerParams[val]);
			saveThumbnailData();//persist state of thumbnail
			
			//start/stop the raw stream
			if (realtimeStream != null)
			{
				realtimeStream.setStreamEnabled(val == 1);
			}
			
			return true;
		}
		
		return false;
	}


        /**
         * Saves the Thumbnail flag.
         */
        private void saveThumbnailData() {
          // Only saved once all data is ready. saveData also skips writing during post-init, and
          // each write sends the whole map.
          if(allDataReady) {
	          dataToSave.put("vThumb_M", new Integer(thumbEn));
            saveData();
          }
        }
        private void saveData() {
          if(allDataReady && !prossPostInitInProgress) {
            LatchUtilities.writePresistantData(data.token, dataToSave);
          }
        }
        private boolean _100B(byte[] b, java.util.HashMap exMap)
        {
        	// Byte 0 is the alarm index and must fit the 14 rows of alarmBytes; anything outside
        	// 0..13 is rejected.
        	if((b[0]<0) || (b[0]>13))
        			return false;
        	
        	// Stores the received bytes as the template that setLedLevel later copies 3 bytes
        	// from, so b must hold at least 3 bytes.
        	alarmBytes[b[0]] =b;           	
          
        	// The shared command list is cleared so commands from an earlier call are not sent
        	// again.
        	alarmCommandList.clear();
        	int val =checkRange(b[ 1], 0, 2);			 				 
          DensiteGPISupportedAlarm alarm =null;
          // Indices 0, 1, 7 and 9 to 12 are stored but raise no alarm here.
          switch (b[ 0]){
	          case 2:
	          	alarm =logID_TSPresence;
	          	break;	          	
	          case 3:
	          	alarm =logID_VidPresence;
	          	break;
	          case 4:
	          	alarm =logID_AudioPresence;
	          	 break;
	          case 5:
	          	alarm =logID_RefPresence;
	          	break;
	          case 6:
	          	alarm =logID_RefMismatch;
	          	break;
	          case 8:
	            alarm =logID_MpegSynchro;
	            break;
	          case 13:
	          	alarm =logID_TSLimit;
	          	break;
		      }
          
          if(alarm !=null){
          	checkAlarmConfig(alarm, val, alarmCommandList);
		      }
          
          // Commands are only sent once all data is ready. The state table is cleared after
          // notifying so the next update carries only new entries.
          if(allDataReady && alarmCommandList.size() > 0){
        		synchronized(ServiceStateTable){
        			//send alarm now
        			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        		}
        		notifyProxyListeners();
		        ServiceStateTable.clear();
        	}
        	return true;
        }      
        public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte led_level)
        {
        	//change the LED level for the alarm AND send it to the card
        	led_level =MTDensiteService.getCardValFromGSMAlamLevel(led_level);        	
        	    	
        	setLedLevel(alarm, led_level);  
        }
        public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean b)
        {
        	//change the LED enabled state for the alarm AND send it to the card
        	byte led_level =0x00;
        	// A disabled LED is sent as 0x00 without conversion; an enabled one sends the alarm's
        	// own level converted to the card value.
        	if(b){
        		led_level =alarm.getLEDLevel(); 
        		led_level =MTDensiteService.getCardValFromGSMAlamLevel(led_level);
        	}        
        	setLedLevel(alarm, led_level);
        }
		/**
		 * Returns the live key set of the static map, shared by all instances.
		 */
		protected java.util.Set getAlarmSet() { 
			return mapAccessIndxAlarm.keySet();
		}
				protected void setLedLevel(LEDConfigSupportedAlarm alarm, byte val){
					java.lang.Integer indx =(java.lang.Integer)mapAccessIndxAlarm.get(alarm.getKey());
                                        
                                        // Keys without an index in mapAccessIndxAlarm send
                                        // nothing.
                                        if(indx !=null) {
                                          byte[] b_data =new byte[5];
                                          b_data[0] =0x10;
                                          b_data[1] =0x0C;
                                          // The frame is 0x10, 0x0C, then the 3 stored alarm bytes
                                          // with the middle one replaced by the level. For
                                          // example, stored {5, 1, 0} and level 2 give {0x10,
                                          // 0x0C, 5, 2, 0]. Opcode 4108 is 0x100C, matching the
                                          // first two bytes. An alarm whose index never arrived
                                          // uses the initial three zero bytes.
                                          System.arraycopy(alarmBytes[indx.intValue()], 0, b_data, 2, 3);
                                          b_data[3] =val;					
                                          setCommand(4108, b_data, alarm.getKey(), false);
                                        }				
				}
   protected int getReceptionOpcode(int opc) {
     // Maps a request opcode to the opcode of its reply, usually the next value. 4441 is answered
     // by 4448, and an unknown opcode gives -1.
     switch(opc) {
	    case 8:
		    return 9;
	    case 259:
		    return 260;
	    case 4096:
		    return 4097;
	    case 4100:
		    return 4101;
	    case 4106:
		    return 4107;
	    case 4109:
		    return 4110;
	    case 4441:
		    return 4448;
	    case 4482:
		    return 4483;
	    case 4609:
		    return 4610;
        }
        return -1;
   }
   private boolean _0009(byte[] b, java.util.Map exMap)
   {
           // Bits 3 and 4 of byte 0 give the LED value, and bits 0 and 1 both set raise the
           // no-rear alarm. For example, 0x1B gives LED value 3 and alarm value 1, while 0x1A
           // gives alarm 0.
           this.checkLedAlarm(cardLedAlarm, 
         
                              getLedNativeValue((b[0]>>3)&0x03), 
             
                              exMap);
         
                   dispatchAlarm(logID_NoRear, ((b[0]&0x03)==0x03 ?1 :0));
         
           return true;
   }
        private boolean _113E(byte[] b, java.util.Map exMap) {
	        if(b.length>1) {
		        // Byte 0 is a severity character and the rest is the text, decoded with the
		        // platform default charset. A message of one byte or less is rejected.
		        String msg =new String(b, 1, b.length-1);
                msg =getSeverity(b[0])+":"+msg;
                String mmsg =new java.util.Date(System.currentTimeMillis())+" - "+msg;
		        exMap.put("dMSGDEBUG", new MTParameter(mmsg, 1, true, 1));
		        
		        //save the debug message in my buffer
		        debugMessages[debugMessagesInsertIdx] =mmsg;
		        debugMessagesInsertIdx++;
		        debugMessagesInsertIdx %=debugMessages.length;
		        // The slot after the newest message is always cleared, so a null marks where the
		        // ring wraps and at most 29 of the 30 slots hold messages. For example, after
		        // writing slot 29 the index wraps to 0 and slot 0 is emptied.
		        debugMessages[debugMessagesInsertIdx] =null;
                        dispatchAlarm(msgDebugAlarm, msg);
                        return true;
	        }
	        return false;
        }
        private void clearDebugMsgs() {
          for(int i = 0; i < debugMessages.length; i++) {
	          debugMessages[i] =null;
	          debugMessagesInsertIdx =0;
          }
        }
        private static String getSeverity(int s){
        	// Only 'C' and 'W' have their own entries; any other byte maps to SEVERITY[2].
        	if(s=='C')
        		return SEVERITY[0];
        	else
        		if(s=='W')
        			return SEVERITY[1];
        	else
        		return SEVERITY[2];
        }
        private void initTSData() {
	        // Does not touch patBytes, patData or mgtTableBitStream; callers clear
	        // mgtTableBitStream themselves.
	        bitRateMap.clear();
	        mapPidToName.clear();
	        
	        patCRC =null;
	        pmtTableList.clear();
	        tablesList.clear();
	        vctTableBitStream =null;
    	    	sdtTableList.clear();	    	
    	    }
	private boolean _113C_2(byte[] b, Map exMap) {
        	if(b.length ==0)
        		return false;
        	
        	// Byte 0 is the table id, not a packet PID, and it selects the branch below.
        	final int PID =b[0]&0xFF;
        	if(PID ==0x00) { // PAT Table
                    if(b.length<4)
        		return false;
                    
                    // the last 4 bytes hold the PAT CRC; an unchanged PAT is ignored
                    if(patCRC !=null){
        		if(patCRC[0] ==b[b.length-4] && patCRC[1] ==b[b.length-3] && patCRC[2] ==b[b.length-2] && patCRC[3] ==b[b.length-1])
        			return false;
        		else
        			System.arraycopy(b, b.length-4, patCRC, 0, 4);
                    }                    
        	else {
        		patCRC =new byte[4];
                        System.arraycopy(b, b.length-4, patCRC, 0, 4);
        	}
                
        	patBytes =b;                  
                sendTSResetToProxy();                    
                // initTSData sets patCRC back to null, so the next PAT after this one is accepted
                // whatever its CRC.
                initTSData();

        	mgtTableBitStream =null;
        	mapPidToName.clear();
                // Timer 1 fires after 10000 ms and requests status and statistics for the new
                // stream.
                MillisCountTimer.startCount(this, 1, 10000);

        	} else if(PID ==0x02) { // PMT Table
                com.briberia.icontrol.asi.mpegts.PMTData pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
                int id =pmtData.id;

                // Keeps one PMT per program id. An older one with the same id is removed and the
                // new one appended, so order follows arrival. Each stored PMT is parsed again for
                // the comparison.
                for(Iterator it =pmtTableList.iterator(); it.hasNext(); ) {
        	        byte[] xxx =(byte[])it.next();
        	        pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(xxx));
        	        if(pmtData.id ==id) {
    	        	        it.remove();
        	        
        	        	      break;
        	        }
                }

              pmtTableList.add(b);

              constructServiceContents(exMap);
      } else if(PID ==0xC8) { // VCT
          vctTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
          constructServiceContents(exMap);
      } else if(PID ==0xC7) { // MGT
        mgtTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
      } else if(PID ==0x42) {
        // SDT-type tables are kept both raw for buildTStables and parsed in sdtTableList. Repeats
        // are not deduplicated until initTSData.
        tablesList.add(b);
        
        com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
        sdtTableList.add(d);
      } else if(PID ==0x46) {
        tablesList.add(b);
        
        com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
        sdtTableList.add(d);
      } else {
    	  // At most one stored entry whose first byte is 0 is removed per call, and b is appended
    	  // whatever its id.
    	  for(Iterator it =tablesList.iterator(); it.hasNext();) {
	  	    byte[] xx =(byte[])it.next();
      
	  	    if((xx[0]&0xFF) ==0) {
      		  it.remove();
      		  break;
	  	    }
        	  }
                  tablesList.add(b);
      }
       
       // Until the index-0 timer has fired, tables are only collected and false is returned. The
       // timer is started with 5000 ms on every table received.
       if(!mpegTablesReceived) {
          MillisCountTimer.startCount(this, 0, 5000);
    
          return false;
        }
       
       buildTStables(exMap);
       
       return true;
    }
   private boolean _113C(byte[] b, java.util.Map exMap) {
        	if(b.length ==0)
        		return false;
        	
        	final int PID =b[0]&0xFF;
        	if(PID ==0x00) { // PAT Table
                    if(b.length<4)
        		return false;
                    
                    // the last 4 bytes hold the PAT CRC; an unchanged PAT is ignored
                    if(patCRC !=null){
        		if(patCRC[0] ==b[b.length-4] && patCRC[1] ==b[b.length-3] && patCRC[2] ==b[b.length-2] && patCRC[3] ==b[b.length-1])
        			return false;
        		else
        			System.arraycopy(b, b.length-4, patCRC, 0, 4);
                    }                    
        	else {
        		patCRC =new byte[4];
                        System.arraycopy(b, b.length-4, patCRC, 0, 4);
        	}
                
        	patBytes =b;
                // a new PAT resets the TS data and requests all tables from the card
                if(!get_all_sent) {                    
                  sendTSResetToProxy();

                  initTSData();

    	          get_all_sent =true;    		
                  mgtTableBitStream =null;
    	          mapPidToName.clear();
                  MillisCountTimer.startCount(this, 1, 10000);

                  byte[] msg =new byte[2];
                  msg[0] =0x11;
                  msg[1] =0x3F;
    		        setCommand(4415, msg, "GET_ALL_TABLES", true);
  
                  return false;
                }
                
                get_all_sent =false;
    } else if(PID ==0x02) { // PMT Table
      com.briberia.icontrol.asi.mpegts.PMTData pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
      int id =pmtData.id;

      for(Iterator it =pmtTableList.iterator(); it.hasNext(); ) {
        byte[] xxx =(byte[])it.next();
        pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(xxx));
        if(pmtData.id ==id) {
          it.remove();
        
          break;
        }
      }

      pmtTableList.add(b);

      constructServiceContents(exMap);
    } else if(PID ==0xC8) { // VCT
      vctTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
      constructServiceContents(exMap);
    } else if(PID ==0xC7) { // MGT
      mgtTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
    } else if(PID ==0x42) {
      tablesList.add(b);
        
      com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
      sdtTableList.add(d);
    } else if(PID ==0x46) {
          tablesList.add(b);
        
          com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
          sdtTableList.add(d);
    } else {
    	  for(Iterator it =tablesList.iterator(); it.hasNext();) {
	  	    byte[] xx =(byte[])it.next();
      
	  	    if((xx[0]&0xFF) ==0) {
      		  it.remove();
      		  break;
	  	    }
        }
        tablesList.add(b);
    }

    // Until the index-0 timer has fired, tables are only collected and false is returned. The
    // timer is started with 5000 ms on every table received.
    if(!mpegTablesReceived) {
      MillisCountTimer.startCount(this, 0, 5000);
        
      return false;
    }

    buildTStables(exMap);
    
    return true;
    }
        private void sendTSResetToProxy() {
            // Skipped until all data is ready. The table is cleared so the reset flag is not sent
            // again with later updates.
            if(allDataReady) {
                synchronized(ServiceStateTable){
                    ServiceStateTable.put("dResetTS", ServiceConstants.IntegerParams[0]);
                    notifyProxyListeners();
                    ServiceStateTable.clear();
                }
          }
    }
        private void buildTStables(java.util.Map exMap) {
            // -1 means the TS input status is not yet known, and nothing is built.
            if(tsInput_status ==-1) {
                return;
            }

            com.briberia.icontrol.asi.mpegts.BitStreamReader[] bs;

            switch(tsInput_status) {
                case 2 :
                    // The PAT comes first, then PMTs, other tables, VCT and MGT in that order. For
                    // example, 3 PMTs, 2 other tables and a VCT give 1+2+3+1 = 7 readers. patBytes
                    // must already be set here.
                    int len =1+tablesList.size()+pmtTableList.size();
                    if(vctTableBitStream !=null)
                        len++;
                    if(mgtTableBitStream !=null)
                        len++;

                    bs =new com.briberia.icontrol.asi.mpegts.BitStreamReader[len];
    	    bs[0] =new com.briberia.icontrol.asi.mpegts.BitStreamReader(patBytes);
    	    patData =new com.briberia.icontrol.asi.mpegts.PATData(bs[0]);
    
    	    int idx =1;

    	    for(int i =0; i<pmtTableList.size(); i++) {
    	        bs[idx++] =new com.briberia.icontrol.asi.mpegts.BitStreamReader((byte[])pmtTableList.get(i));	    
    	    }

          	for(int i =0; i<tablesList.size(); i++) {
          	    bs[idx++] =new com.briberia.icontrol.asi.mpegts.BitStreamReader((byte[])tablesList.get(i));
          	}
    	    if(vctTableBitStream !=null)
    		    bs[idx++] =vctTableBitStream;	      
    	    if(mgtTableBitStream !=null)
    	  	    bs[idx++] =mgtTableBitStream;
    
      	    break;
            default :
      	    // Any status other than 2 publishes an empty table array and null stats and drops the
      	    // raw lists. mpegTablesReceived is reset so the next batch again waits for the index-0
      	    // timer.
      	    bs =new com.briberia.icontrol.asi.mpegts.BitStreamReader[0];
      	    exMap.put("0:MPEG:Tables", bs);
      	    exMap.put("0:tsStats", null);
      		
    	    tablesList.clear();
      	    pmtTableList.clear();
      		
      	    mpegTablesReceived =false;

      	    processProgramLists(exMap);
      		
      	    return;
            }
            
            

            exMap.put("0:MPEG:Tables", bs);
            constructServiceContents(exMap);
            processProgramLists(exMap);
        }
        public void timeout(int idx) {
          if(idx ==0) {
          	boolean not =false;
            // One index-0 timeout serves only one of the two waits. While an all-params request is
            // pending, that request is marked received and mpegTablesReceived is left false, so
            // the tables wait for a later index-0 timeout.
            if(allParamsMsgSent && !allParamsReceived) {
            	allParamsReceived =true;

              not =true;
            } else if(!mpegTablesReceived) {
	      mpegTablesReceived =true;
            
	      not =true;

              if(initDone) {
	      	synchronized(ServiceStateTable) {
		        buildTStables(ServiceStateTable);
		      }
                  
		      notifyProxy();
            	}
          	}
            
            if(not) {
            	synchronized(WAIT_OBJ) {
    	    	  try { 
   	               	WAIT_OBJ.notify();
                	} catch(Exception ex) {log.error("timeout",ex);}
              }
            }
          } else if(idx ==1) {
            // Each opcode equals the two bytes sent: 4434 is 0x1152, 4437 is 0x1155 and 4422 is
            // 0x1146.
            setCommand(4434, new byte[] {0x11,0x52}, "vTS_TR290_UNREF_STATUS", true);
            setCommand(4437, new byte[] {0x11,0x55}, "tsStats", true);
            
            setCommand(4422, new byte[] {0x11,0x46}, "TR290_UNREF_RESET", true);
            processTS_GET_Msgs(null);
          } else if(idx ==2) {
            java.util.Map map =new java.util.HashMap();
            checkAlarmExpiration(System.currentTimeMillis(), map);
            // The proxy is notified only when some alarm state changed on expiry.
            if(map.size() >0) {
          	  synchronized(ServiceStateTable) {
          	    ServiceStateTable.putAll(map);
          	    notifyProxy();
    	        }
    	      }
    	    } else if(idx ==3) {
            timeoutStreamingStart();
          }
    }
    private boolean _0104(byte[] b, java.util.Map exMap) {	     
        java.lang.String[] x =DensiteByteParser.parseSerialNumber(b);
                
      if(x !=null) {
        // The serial is shown as the first two parts, a dash, then the last two; for example,
        // "AB", "12", "34", "56" gives "AB12-3456". A null parse result is rejected.
        exMap.put("serialNumber", new MTParameter(x[0]+x[1]+"-"+x[2]+x[3], 1, true, 1));

        return true;
	    }
                
      return false;
    }
    private boolean _1015(byte[] b, java.util.Map exMap) {
        // This is a big-endian 16-bit block offset from bytes 0 and 1; for example, 0x01, 0x02
        // gives 258. The mask keeps it in 0..65535, and a block above maxLenStatus is ignored but
        // still reported as handled.
        int offset =(b[0]&0xFF)<<8|b[1]&0xFF;
        
        if((offset<0) || (offset>maxLenStatus))
    	return true;
        
        // The whole frame, offset bytes included, is stored, so statusBytes needs maxLenStatus+1
        // entries.
        statusBytes[offset] =b;
                
        if(parseAllCalled) {
      	  parseStatus(offset, exMap);
        } else if(getStatusCalled) {
      	  // Before the full parse, blocks must arrive in order from offset 0. A gap stops
      	  // lastOffset, and later blocks are only stored. Once the last block arrives in order,
      	  // everything is parsed once and each later block is parsed alone.
      	  if(lastOffset+1 ==offset) {
	      	lastOffset =offset;
            
	      	if(offset ==maxLenStatus) {
                  parseAllStatus(exMap);
            
                  parseAllCalled =true;
                }
              }
        }
        
        return true;
    }
    private void parseAllStatus(java.util.Map exMap) {
    	    parse_INPUT_STATUS(exMap);
    	    parse_OUTPUT_STATUS(exMap);
    	    parse_REF_STATUS(exMap);
			parse_REF_Selected(exMap);
    	    parse_TS_INPUT_STATUS(exMap);
    	    parse_REAR_TYPE(exMap);
    	    parse_VID_ASPECT_RATIO_INPUT(exMap);
    	    parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
			parse_VID_SYNC_STATUS(exMap);
 		    parse_AUD_SYNC_STATUS(exMap);
			parse_TS_CHANNEL_COUNT(exMap);
    	    parse_TUNER_INPUT_STRENGTH(exMap);
    	    parse_TS_SELECTED_MPEG_PROGRAM(exMap);
 			parse_TS_SELECTED_VID_PID(exMap);
    	    parse_TS_SELECTED_AUD_PID(exMap);
    	    parse_REF_MISMATCH(exMap);
    	    parse_BOARD_REV(exMap);
    	    parse_TS_INPUT_TYPE(exMap);
    	    parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
 			parse_TS_LIMIT_ERR_STATUS(exMap);
 			parse_SELECTED_AUD_TYPE(exMap);
			parse_ETH_PORT_STATUS(exMap);
    	    parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
			parse_INPUT_STATUSES(exMap);
			parse_CC_PRESENCE(exMap);
			parse_CARD_MODEL(exMap);
			parse_CARD_IP_Status(exMap);
			parse_CARD_IP_Mask_Status(exMap);
			parse_CARD_IP_Gateway_Status(exMap);
			// Sections are nested by service version, and each threshold includes all lower ones.
			// So 900 runs every section from 200 to 320 plus the dialnorm value, but not the ones
			// capped below 900. With the default of 100, only the base set is parsed.
			if(serviceVersion>=200)
			{				
                parse_VIDEO_MPEG_TYPE(exMap);
				parse_PSIP_PRESENCE_VALIDITY(exMap);
				parse_AFD_IN_STATUS(exMap);
				parse_AFD_OUT_STATUS(exMap);
				parse_SEC_AUD_TYPE(exMap);
				parse_SEC_AUD_STATUS(exMap);
				parse_SEC_AUD_PID(exMap);
				parse_SEC_AUD_AC3_SERVICE(exMap);
				parse_SEC_AUD_AC3_SRC_CH(exMap);
				parse_SEC_AUD_AC3_LFE_PRES(exMap); 			
				parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
				parse_SEC_AUD_AC3_BIT_RATE(exMap);
				parse_ADVISORY_VCHIP(exMap);
				parse_TR101_290_WARNING(exMap);
				parse_TR101_290_ERROR(exMap);
				parse_TUNER_CURRENT_MODULATION(exMap);
				parse_TUNER_SELECTED_FREQ(exMap);
				parse_TUNER_CH_LOCK_STATE(exMap);
				parse_TUNER_TYPE_INSTALLED(exMap);
				parse_CARD_LABEL(exMap);
				parse_VCT_CHANNEL_NAME(exMap);
				parse_VCT_CHANNEL_MAJOR_NUM(exMap);
				parse_VCT_CHANNEL_MINOR_NUM(exMap);
				parse_VCT_MODULATION_MODE(exMap);
				parse_VCT_SERVICE_TYPE(exMap);
				parse_PSIP_TSID(exMap);
				parse_PSIP_STT(exMap);
				parse_DECODED_PROG_NAME(exMap);
				parse_CH_ETT(exMap);
                if(serviceVersion>=210)
                { 
                    parse_TUNER_BIT_ERROR_RATE(exMap);
                    parse_TUNER_RF_IN_SNR(exMap);
                    parse_TUNER_RF_CH_NAME(exMap);                    
                    if(serviceVersion>=230) {
                        parseDolyGenProg(exMap);
                        parseDolyProgConfig(exMap);
                        parseDolyProg1CodingMode(exMap);
                        parseDolyProg2CodingMode(exMap);
                        parseDolyProgLFE(exMap);
                        parseDolyProg1Dialnorm(exMap);
                        parseDolyProg2Dialnorm(exMap);
                        parseSECAudStatus(exMap);
						if(serviceVersion >= 300) {
  		          	parseProxyFrameRateStatus(exMap);
  		          	parseEthPortSelection(exMap);
  		          	if(serviceVersion >= 310) {
                    		parseDVBS2_RealFreq(exMap);
                    		parseDVB_SYMBOL_RATE_STATUS(exMap);
                    		parseDVB_BIT_RATE_STATUS(exMap);
                    		parseDVB_CODE_RATE_STATUS(exMap);
                    		parseTUNER_BIT_ERROR_RATE_DVB(exMap);
	            			parse_TUNER_DVB_IN_SNR(exMap);
	            			parse_TUNER_SIGNAL_STRENGTH(exMap);
	            			parse_TUNER_AQUISITION_STATE(exMap);
	            			parse_TUNER_LOCK_STATE(exMap);
	            			parse_TUNER_VOLTAGE_STATUS(exMap);
                                        parse_DVBCI_CAM_STATUS(exMap);
                                        parse_HEALTH_STATUS(exMap);                                            
                                              if(serviceVersion>=320) {
                                                parsePrimaryAudStatus(exMap);
                                                if(serviceVersion ==900) {
                                                  parse_DIALNORM_VALUE(exMap);
                                                }
                                                        
                                                 if(basebandProbingSupported) {
	                                                 }
	                                                 if((serviceVersion >=323)&&(serviceVersion<900))
	                                                	 {
	                                                	 parseEthPortSpeedStatus(exMap);
	                                                	 parseEthAddressStatus(exMap);
	                                                 }
	                                                 if((serviceVersion >=330)&&(serviceVersion<900))
	                                                	 parseInputStatusExt(exMap);
                                               }
                         	}
					}
                }
            }
        }
	}


	// routes a status block index to the parser for that block
	private void parseStatus(
			int id
			, Map exParams
		) {
		int currCmdIndex = id;
		// Block ids that have no case here are ignored.
		switch (currCmdIndex) {
		case 0:
			parse_INPUT_STATUS(exParams);
			break;
		case 1:
			parse_OUTPUT_STATUS(exParams);
			break;		
		case 2:
			parse_REF_STATUS(exParams);
			break;
		case 3:
			parse_REF_Selected(exParams);
			break;
		case 4:
			parse_TS_INPUT_STATUS(exParams);
			break;
		case 5:
			parse_REAR_TYPE(exParams);
			break;
		case 6:
			parse_VID_ASPECT_RATIO_INPUT(exParams);		
			break;
		case 7:
			parse_VID_SELECT_TYPE_INPUT_STATUS(exParams);
			break;			
		case 8:
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exParams);
			break;			
		case 9:
			parseSECAudStatus(exParams);
			break;			
		case 10:
			parse_VID_SYNC_STATUS(exParams);
			break;			
		case 11:
			parse_AUD_SYNC_STATUS(exParams);
			break;
		case 12:
			parse_TS_CHANNEL_COUNT(exParams);
			break;			
		case 13:
			parse_TUNER_INPUT_STRENGTH(exParams);				
			break;
		case 14:
			parse_TS_SELECTED_MPEG_PROGRAM(exParams);		
			break;
		case 15:
			parse_TS_SELECTED_VID_PID(exParams);		
			break;
		case 16:
			parse_TS_SELECTED_AUD_PID(exParams);		
			break;
		case 17:
			parse_REF_MISMATCH(exParams);
			break;
		case 18:
			parse_BOARD_REV(exParams);
			break;
		case 19:
			parse_TS_INPUT_TYPE(exParams);		
			break;
		case 20:
			parse_SELECTED_VID_STREAM_ENCRYPTION(exParams);		
			break;
		case 21:
			parse_TS_LIMIT_ERR_STATUS(exParams);		
			break;
		case 22:
			parse_SELECTED_AUD_TYPE(exParams);		
			break;
		case 23:
			parse_ETH_PORT_STATUS(exParams);		
			break;
		case 24:
			parse_PCR_CLOCK_RCVRY_PROBLEM(exParams);		
			break;
		case 25:
			parse_INPUT_STATUSES(exParams);		
			break;
		case 26:
			parse_CC_PRESENCE(exParams);
			break;
		case 27:
			parse_CARD_MODEL(exParams);
			break;
		case 28:
			parse_CARD_IP_Status(exParams);
			break;
		case 29:
			parse_AC3Service(exParams);
			break;			
		case 30:
			parse_AC3SrcChannel(exParams);		
			break;
		case 31:
			parse_LFEPresence(exParams);
			break;
		case 32:
			parse_SampleRate(exParams);
			break;			
		case 33:
			parse_BitRate(exParams);				
			break;
		case 34:
			parse_CARD_IP_Mask_Status(exParams);		
			break;
		case 35:
			parse_CARD_IP_Gateway_Status(exParams);		
			break;
		case 36:
			parse_VIDEO_MPEG_TYPE(exParams);		
			break;
		case 37:
			parse_PSIP_PRESENCE_VALIDITY(exParams);		
			break;
		case 38:
			parse_AFD_IN_STATUS(exParams);		
			break;
		case 39:
			parse_AFD_OUT_STATUS(exParams);		
			break;
		case 40:
			parse_SEC_AUD_TYPE(exParams);		
			break;
		case 41:
			parse_SEC_AUD_STATUS(exParams);		
			break;			
		case 42:
			parse_SEC_AUD_PID(exParams);		
			break;
		case 43:
			parse_SEC_AUD_AC3_SERVICE(exParams);		
			break;			
		case 44:
			parse_SEC_AUD_AC3_SRC_CH(exParams);		
			break;
		case 45:
			parse_SEC_AUD_AC3_LFE_PRES(exParams);		
			break;
		case 46:
			parse_SEC_AUD_AC3_SAMPL_RATE(exParams);		
			break;
		case 47:
			parse_SEC_AUD_AC3_BIT_RATE(exParams);					
			break;
		case 48:
			parse_ADVISORY_VCHIP(exParams);
			break;			
		case 49:
			parse_TR101_290_WARNING(exParams);
			break;
		case 50:
			parse_TR101_290_ERROR(exParams);
			break;
		case 51:
			parse_TUNER_CURRENT_MODULATION(exParams);
			break;			
		case 52:
			parse_TUNER_SELECTED_FREQ(exParams);
			break;				
		case 53:
			parse_TUNER_CH_LOCK_STATE(exParams);
			break;
		case 54:
			parse_TUNER_TYPE_INSTALLED(exParams);
			break;
		case 55:
			parse_CARD_LABEL(exParams);
			break;			
		case 56:
			parse_VCT_CHANNEL_NAME(exParams);
			break;
		case 57:
			parse_VCT_CHANNEL_MAJOR_NUM(exParams);
			break;	
		case 58:
			parse_VCT_CHANNEL_MINOR_NUM(exParams);
			break;
		case 59:
			parse_VCT_MODULATION_MODE(exParams);
			break;
		case 60:
			parse_VCT_SERVICE_TYPE(exParams);
			break;
		case 61:
			parse_PSIP_TSID(exParams);
			break;			
		case 62:
			parse_PSIP_STT(exParams);
			break;			
		case 63:
			parse_DECODED_PROG_NAME(exParams);
			break;
		case 64:
			parse_CH_ETT(exParams);
			break;			
		case 65:
			parse_TUNER_BIT_ERROR_RATE(exParams);
			break;			
		case 66:
			parse_TUNER_RF_IN_SNR(exParams);
			break;
		case 67:
			parse_TUNER_RF_CH_NAME(exParams);
			break;
		case 68:
			parseDolyProgConfig(exParams);
			break;
		case 69:
			parseDolyProg1CodingMode(exParams);
			break;			
		case 70:
			parseDolyProg2CodingMode(exParams);				
			break;
		case 71:
			parseDolyProgLFE(exParams);
			break;
		case 72:
			parseDolyProg1Dialnorm(exParams);
			break;			
		case 73:
			parseDolyProg2Dialnorm(exParams);				
			break;
		case 74:
			parseDolyGenProg(exParams);
			break;
		case 75:
			parseDolyProg1Dialnorm_BSI(exParams);
			break;
		case 77:
			parseEthPortSelection(exParams);
			break;
		case 78:
			parseProxyFrameRateStatus(exParams);
			break;
		case 79:
			parseDVBS2_RealFreq(exParams);
			break;
		case 80:
			parseDVB_CODE_RATE_STATUS(exParams);
			break;
		case 82:
			parseDVB_SYMBOL_RATE_STATUS(exParams);
			break;
		case 83:
			parseDVB_BIT_RATE_STATUS(exParams);
			break;		
		case 85:
			parse_TUNER_DVB_IN_SNR(exParams);
			break;
		case 86:
			parseTUNER_BIT_ERROR_RATE_DVB(exParams);
			break;
		case 87:
			parse_TUNER_SIGNAL_STRENGTH(exParams);
			break;
		case 88:
			parse_TUNER_AQUISITION_STATE(exParams);
			break;
		case 89:
			parse_TUNER_LOCK_STATE(exParams);
			break;
		case 90:
			parse_TUNER_VOLTAGE_STATUS(exParams);
			break;		
		case 91:
			parse_DVBCI_CAM_STATUS(exParams);
			break;			
		case 92:
			parse_HEALTH_STATUS(exParams);
			break;	
		case 98:
			parsePrimaryAudStatus(exParams);
			break;					
		case 99:
			// block 99 carries different data depending on the service version
			if (serviceVersion >= 330 && serviceVersion < 900) {
				parseInputStatusExt(exParams);
			} else if (serviceVersion == 900) {
				parse_DIALNORM_VALUE(exParams);
			}
			break;		
		case 100: 
			parseEthAddressStatus(exParams);
		case 101: 
			parseEthPortSpeedStatus(exParams);
			break;		
		default: 
			break;
		}
	}
	private void parseEthAddressStatus(Map exParams) {
		processEthStatus(exParams);
	}	
	private void processEthStatus(Map exParams) {
		// Block 100 may be absent or null, so both are checked before it is read.
		if (statusBytes.length > 100 && statusBytes[100] !=  null) {
			// Bit 0 of the payload gives 1 or 2. It is reported only while the port acts as an
			// output; otherwise it is 0, which removes the LED.
			int tmp = 1 + (statusBytes[100][2] & 1);
			boolean isOut = eth_mode == 2;
			// Model 0 without Ethernet input support flags output with eth_mode 1 instead of 2.
			if (cardModel == 0 && !ethInputSupported_3811) {
				isOut = eth_mode == 1;
			}
			if (!isOut) {
				tmp = 0; // simply remove the LED 
			}
			if (mETH_ADDRESS_STATUS != tmp) {
				mETH_ADDRESS_STATUS = tmp;				
				exParams.put("dEthAddressStatus", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	private void parseEthPortSpeedStatus(Map exParams) {
		if (statusBytes.length > 101 ) {
			// 6 is reported whenever invalidIP is not 1.
			int tmp = 6;
			if (invalidIP == 1) {
				// map the raw speed code onto the displayed speed index
				tmp = checkRange(statusBytes[101][2], 0, 7);
				if (tmp > 4) {
					tmp --;
				}
				tmp--;
				tmp = checkRange(tmp, 0, 5); 
			}
			exParams.put("dEthPortSpeedStatus", ServiceConstants.IntegerParams[tmp]);
		}
	}
	// each input carrier state is a 2-bit field of the same byte
	private void parseInputStatusExt(Map exParams) {
		// Masking after each shift keeps the field in 0..3 even though the signed byte
		// sign-extends. For example, 0x93 gives ASI1 3, ASI2 0, ETH 1, tuner 2.
		int tmp = statusBytes[99][2] & 0x03;
		if (asi1CarrierExt != tmp) {
			asi1CarrierExt = tmp;
			exParams.put("dInputStatusASI1Ext", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 2) & 0x03;
		if (asi2CarrierExt != tmp) {
			asi2CarrierExt = tmp;
			exParams.put("dInputStatusASI2Ext", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 4) & 0x03;
		if (eth1CarrierExt != tmp) {
			eth1CarrierExt = tmp;			
			exParams.put("dInputStatusETHExt", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (statusBytes[99][2] >> 6) & 0x03;
		if (tunerCarrierExt != tmp) {
			tunerCarrierExt = tmp;
			exParams.put("dInputStatusTunerExt", ServiceConstants.IntegerParams[tmp]);
		}
	}
	private void parse_DIALNORM_VALUE(Map exParams) {
		if (statusBytes.length > 99) {
			// Bytes 0..1 are not part of the dialnorm payload.
			byte[] d = new byte[statusBytes[99].length-2];
			System.arraycopy(statusBytes[99], 2, d, 0, d.length);
			exParams.put("aDialnormValue", new MTParameter(d, 1, true, 1));	
		}
	}	
	private void parse_HEALTH_STATUS(Map exParams) {
		if (statusBytes.length > 92) {
			int tmp = checkRange(statusBytes[92][2], 0, 2);
			if (mHEALTH_STATUS != tmp) {
				mHEALTH_STATUS = tmp;
				exParams.put("dHardwareFailure",ServiceConstants.IntegerParams[tmp]);				
			}
		}
	}
	private void parse_TUNER_VOLTAGE_STATUS(Map exParams) {
		if (statusBytes.length > 90) {
			int tmp = checkRange(statusBytes[90][2], 0, 5);
			// 0 and 1 pass through, and raw 2..5 all collapse into state 2.
			if (tmp > 1 ) {
				tmp = 2;
			}		
			if (mTUNER_VOLTAGE_STATUS != tmp) {
				mTUNER_VOLTAGE_STATUS = tmp;
				exParams.put("dTunerVoltageStatus", ServiceConstants.IntegerParams[tmp]);
			}		
		}
	}
	private void parse_DVBCI_CAM_STATUS(Map exParams) {
		if (statusBytes.length > 91) {
			// Bit 0 of byte 2 is the presence flag. It is used only when the low two bits of byte
			// 3 are 0.
			int tmp =  statusBytes[91][2] &  0x0001;
			int present = tmp;
			tmp = statusBytes[91][3] &  0x0003;
			// The low bits of byte 3 map as 1->1, 2->0, 3->2. A value of 0 becomes 3 if the flag
			// is set and stays 0 otherwise.
			if (tmp == 1) {
				tmp = 1;
			} else if (tmp == 2) {
				tmp = 0;
			} else if (tmp == 3) {
				tmp = 2;
			} else {
				if ((present) == 1) {
					tmp = 3;
				}
			}
			if (mDVBCI_CAM_STATUS != tmp) {
				mDVBCI_CAM_STATUS = tmp;
				exParams.put("dDVBCICamStatus", ServiceConstants.IntegerParams[mDVBCI_CAM_STATUS]);
			}
			tmp = checkRange(statusBytes[91][3], 0, 3);
			// The error status is cached but not published.
			if (mDVBCI_CAM_ERROR_STATUS != tmp) {
				mDVBCI_CAM_ERROR_STATUS = tmp;
			}
			// Bytes 4..5 hold the CAM ID and bytes 6..7 the manufacturer ID, low byte first.
			tmp = getLittleEndian(statusBytes[91][4], statusBytes[91][5]);
			if (mDVBCI_CAM_ID != tmp) {
				mDVBCI_CAM_ID = tmp;
				exParams.put("dDVBCICamID", new MTParameter(new Integer(mDVBCI_CAM_ID), 1, true, 1));
			}
			tmp = getLittleEndian(statusBytes[91][6], statusBytes[91][7]);
			if (mDVBCI_CAM_MANUF_ID != tmp) {
				mDVBCI_CAM_MANUF_ID = tmp;
				exParams.put("dDVBCICamManufID", new MTParameter(new Integer(mDVBCI_CAM_MANUF_ID), 1, true, 1));
			}
			// number of supported CA systems, at most 10
			int len = statusBytes[91][8];
			// The cap limits reads to bytes 10..29. Each entry takes two bytes, read high byte
			// first.
			if (len > 10) {
				len = 10;
			}
			int[] caList = new int[len];
			int idx = 10;
			for (int i=0; i < caList.length; i++) { 
				caList[i] = getBigIndian(statusBytes[91][idx], statusBytes[91][idx+1]);
				idx = idx + 2;
			}
			// The CA list is republished on every parse, not only on change.
			exParams.put("dDVBCISuppCASystems", new MTParameter(caList, 1, true, 1));
		}
	}
	private void parse_TUNER_AQUISITION_STATE(Map exParams) {
		if (statusBytes.length > 88) {
			this.mTUNER_AQUISITION_STATE = statusBytes[88][2];
			processAquisitionState(exParams);
		}
	}
	private void parse_TUNER_LOCK_STATE(Map exParams) {
		if (statusBytes.length > 89) {
			this.mTUNER_LOCK_STATE = statusBytes[89][2];
			processAquisitionState(exParams);
		}
	}
	private void processAquisitionState(Map exParams) {
		// Lock state, acquisition state and modulation must all be known first. Both tuner parsers
		// call this, so the later of the two triggers the mapping.
		if (mTUNER_LOCK_STATE != -1 && mTUNER_AQUISITION_STATE != -1 && vctModulation != -1) {
			// Acquisition 0->1, 1->2, 3->4, 2->3..10. Any other acquisition value reports 0.
			int tmp = 0;
			if (mTUNER_AQUISITION_STATE == -1) {
				tmp = 0;
			} else if (mTUNER_AQUISITION_STATE == 0) {
				tmp = 1;
			} else if (mTUNER_AQUISITION_STATE == 1) {
				tmp = 2;
			} else if (mTUNER_AQUISITION_STATE == 3) {
				tmp = 4;
			} else if (mTUNER_AQUISITION_STATE == 2) {
				tmp = 3;
				// the more low lock bits are set, the higher the reported state
				if ((mTUNER_LOCK_STATE & 0x0F) == 0x0F) {
					tmp = vctModulation == 9 ? 10 : 9; 
				} else
				if ((mTUNER_LOCK_STATE & 0x07) == 0x07) {
					tmp = vctModulation == 9 ? 8 : 7; 
				} else
				if ((mTUNER_LOCK_STATE & 0x03) == 0x03) {
					tmp = 6; 
				} else
				if ((mTUNER_LOCK_STATE & 0x01) == 0x01) {
					tmp = 5; 
				} 
				
			}
			if (mTunerAquisitionGlobal != tmp) {
				mTunerAquisitionGlobal = tmp;			
				exParams.put("dTunerAquisitionState", ServiceConstants.IntegerParams[tmp]);
				// The DVB acquisition dispatch runs only on a change, right after the new value is
				// cached.
				dispatchDVBTunerAquisitionState();
			}
		}
	}
	private void parse_TUNER_SIGNAL_STRENGTH(Map exParams) {
		if (statusBytes.length > 87) {
			// The raw byte is signed. It is published and dispatched on every parse, with no
			// change check.
			this.dvb_sig_intVal = statusBytes[87][2];
			exParams.put("dTunerSignalStrength", new MTParameter(new Integer(dvb_sig_intVal), 1, true, 1));
			dispatchDVBAlarm_SIG();
		}
	}
	private void parse_TUNER_DVB_IN_SNR(Map exParams) {
		if (statusBytes.length > 85) {
			byte[] b;
			b = statusBytes[85];			
			if (b.length >= 4) {
				// Unsigned 16 bits, low byte first. For example, b[2]=0x34 and b[3]=0x12 give
				// 4660.
				dvb_cnr_intVal =  (b[2] & 0xFF)|((b[3] & 0xFF) << 8);
				exParams.put("dTunerRF_IN_SNR_DVB", new MTParameter(new Integer(dvb_cnr_intVal), 1, true, 1));
				dispatchDVBAlarm_EsNo();
			}
		}
	}
	private void parseTUNER_BIT_ERROR_RATE_DVB(Map exParams) {
		if (statusBytes.length > 86) {
			byte[] b;
			b = statusBytes[86];			
			if (b.length >= 6) {
				// 32 bits, low byte first. A top byte of 0x80 or more yields a negative int.
				dvb_ber_intVal = (b[2] & 0xFF)|((b[3] & 0xFF) << 8)|((b[4] & 0xFF) << 16)|((b[5] & 0xFF) << 24);
				exParams.put("dTunerBitErrorRate_DVB", new MTParameter(new Integer(dvb_ber_intVal), 1, true, 1));
				dispatchDVBAlarm_BER();
			}			
		}
	}
	private void parseDVB_CODE_RATE_STATUS(Map exParams) {
		if (statusBytes.length > 80) {
			// Raw 0 and 1 both give 0, and raw values above 5 give 4.
			int tmp = checkRange(statusBytes[80][2] - 1, 0, 4); // in case the result will be < 0
			if (mDVB_CODE_RATE_STATUS != tmp) {
				mDVB_CODE_RATE_STATUS = tmp;
				exParams.put("dDVB_CODE_RATE_STATUS", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	private void parseDVB_BIT_RATE_STATUS(Map exParams) {
		int val = -1;
		if (statusBytes.length > 83) {
			// Each byte is masked to 0..255 before it is combined, so a high byte cannot
			// sign-extend into the value.
			val = getLittleEndian_4(statusBytes[83][2] & 0xFF, statusBytes[83][3] & 0xFF,statusBytes[83][4] & 0xFF, statusBytes[83][5] & 0xFF);
			if (this.mDVB_BIT_RATE_STATUS != val) {
				mDVB_BIT_RATE_STATUS = val;
				exParams.put("dDVB_BIT_RATE_STATUS", new MTParameter(new Integer(val), 1, true, 1));
			}
		}
	}
	private void parseDVB_SYMBOL_RATE_STATUS(Map exParams) {
		int val = -1;
		if (statusBytes.length > 82) {
			val = getLittleEndian_4(statusBytes[82][2] & 0xFF, statusBytes[82][3] & 0xFF,statusBytes[82][4] & 0xFF, statusBytes[82][5] & 0xFF);
			if (mDVB_SYMBOL_RATE_STATUS != val) {
				mDVB_SYMBOL_RATE_STATUS  = val; 
				exParams.put("dDVB_SYMBOL_RATE_STATUS", new MTParameter(new Integer(val), 1, true, 1));
			}
		}
	}
	private void parseDVBS2_RealFreq(Map exParams) {
		int val = -1;
		if (statusBytes.length > 79) {
			val = getLittleEndian_4(statusBytes[79][2] & 0xFF, statusBytes[79][3] & 0xFF,statusBytes[79][4] & 0xFF, statusBytes[79][5] & 0xFF);
			if (mDVB_S2_S_DTV_TR_FREQ_STATUS != val) {
				mDVB_S2_S_DTV_TR_FREQ_STATUS = val;
				exParams.put("dDVB_S2_S_DTV_TR_FREQ_STATUS", new MTParameter(new Integer(val), 1, true, 1));				
			}
		}
	}
	private void parse_INPUT_STATUS(Map exParams) {
		// Nothing is reported until the ref mismatch and encryption statuses have been parsed.
		if (refMismatch == -1 || tsEncryption == -1) {
			return;
		}
		int val = 0;
		// Priority is: a TS input status other than 2 gives 17, then encryption gives 0x10, then
		// ref mismatch gives 0x0F. After that, a raw value of 1..14 passes through, a negative raw
		// value gives 18, and anything else gives 0.
		if (tsInput_status == 2) {
			if (tsEncryption == 1) {
				val = 0x10;
			} else {
				if (refMismatch == 1) {
					val = 0x0F;
				} else {			
					if (statusBytes[0][2] > 0 && statusBytes[0][2] <= 0x0E) {
						val = statusBytes[0][2];
					} else {
						if (statusBytes[0][2] < 0) {
							val = 18;
						}
					}
				}
			}
		} else {
			val = 17;
		}
		if (input_status != val) {	
			// The presence alarm and MSB status are refreshed only on the first value or when
			// moving into or out of 0 or the 0x0F+ range. Changes between 1..14 skip both.
			if (input_status == 0 || 
					val == 0 || 
					(input_status == -1) ||
					(val >= 0x0F) || input_status >= 0x0F) {
				// The alarm is raised for 0 (no signal) and for every value from 0x0F up.
				dispatchAlarm(logID_VidPresence, (val == 0 || val >= 0x0F) ? 1 : 0);
				checkMSBStatus(val);
			}
			// input_status is updated before the dependent statuses are recomputed so that they
			// read the new value.
			input_status = val;
			exParams.put("avStatusIn", ServiceConstants.IntegerParams[val]);
			processDependentInputStatuses(exParams);
		}
	}
	private void processDependentInputStatuses(Map exParams) {
		// These derived statuses depend on input_status, so they are re-evaluated whenever it
		// changes.
		parse_CC_PRESENCE(exParams);
		parse_VID_SYNC_STATUS(exParams);
		checkLineWarning(exParams);
		parse_VID_ASPECT_RATIO_INPUT(exParams);
		processAudioSyncStatus(exParams);
	}


	/**
	 * The field mode list is rebuilt only when its size is wrong for the scan type: 2 choices for
	 * interlaced, 4 for progressive. Repeated calls with the same scan type publish nothing.
	 */
	private void processFrameDelay_I(Map exMap){
		MTParameter p=(MTParameter)parameters.get("dFieldMode_INFO");
	    if(p!=null){
	    	MTChoiceInfo info=(MTChoiceInfo)p.getValue();
	    	boolean interlace=isInterlaced();
	    	if(interlace && info.choices.length!=2){
		    	info.choices=new MTChoice[2];
		    	info.choices[0]=new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
		    	info.choices[1]=new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
		    	exMap.put("dFieldMode_INFO",p);
		    	parse_I_FRAME_DELAY(exMap);
	    	}else if(!interlace && info.choices.length!=4){
			    	info.choices=new MTChoice[4];
			    	info.choices[0]=new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
			    	info.choices[1]=new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
			    	info.choices[2]=new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
			    	info.choices[3]=new MTChoice(LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true);
			    	exMap.put("dFieldMode_INFO",p);
			    	parse_I_FRAME_DELAY(exMap);
		    	}
	    }
   }
	/**
	 * Output format codes 1, 3, 4, 7 and 10 count as interlaced; every other code, including 0,
	 * counts as progressive.
	 */
	private boolean isInterlaced(){
		return statusBytes[1][2]==1 || statusBytes[1][2]==3 || statusBytes[1][2]==4
		|| statusBytes[1][2]==7 || statusBytes[1][2]==10;
	}
   private void parse_OUTPUT_STATUS(Map exMap){
   	int val=0;
   	// A missing or short row, or a code outside 1..14, becomes 0. This keeps the IntegerParams
   	// index in range.
   	if(statusBytes[1]!=null && statusBytes[1].length>2 && statusBytes[1][2]>0 && statusBytes[1][2]<=14){
   		val=statusBytes[1][2];
   	}   	
   	if(output_status!=val){
   		   output_status=val;
	   	   
		   exMap.put("vOutputStatus", ServiceConstants.IntegerParams[val]);
		   
		   processFrameDelay_I(exMap);
		   parse_I_FRAME_DELAY(exMap);
		   updateTiming(exMap);
		   processTC_INFO(exMap);
		   parse_I_DVITC_INS_LINE(exMap);
		   processWSSelection(exMap);
		   checkLineWarning(exMap);
		   
	   //Go to baseband probing.
		   if(basebandProbingSupported){
			   if(isFormat1080()){
				   basebandProbingClass.setWorkingFormat(1,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else if(isFormat720()){
				   basebandProbingClass.setWorkingFormat(2,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else if(isFormatSD()){
				   basebandProbingClass.setWorkingFormat(0,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else{//set this when no format
				   basebandProbingClass.setInputSignalPresence(0, exMap);
			   }		   		    				   
		   }

   	}
   }
    private void parse_REF_STATUS(Map exMap){
    	int val=0;
    	if(statusBytes[2][2]>0 && statusBytes[2][2]<=14){
    		val=statusBytes[2][2];
    	}    	
        if(ref_status!=val){
            ref_status=val;
            processReferenceStatus(exMap);
        }
    }
 	private void parse_REF_Selected(Map exMap){
 		int val=checkRange(statusBytes[3][2],0,2);
 		
 		if(ref_selected!=val){
 			ref_selected=val;
 			processReferenceStatus(exMap);
 		}
 		
 	}
 	private void processReferenceStatus(Map exMap){
 		// Both the ref status and ref selection parsers call this, so nothing is reported until
 		// all four shadows have left -1. The last one to arrive triggers the first report.
 		if(ref_status==-1 || ref_selected==-1 || ref_src==-1 || optFS==-1) return;
 		String x=null;
 		//0 means disabled. 1 means OK. 2- not used. 3 - missing.
 		int st=1;
 		if(optFS==0){
 			x="Frame Sync Disabled";
 			st=0;
 		}else{
 			if(ref_status==0){
 				if(ref_src==4/*input*/){
 					x="Absent";
 					st=0;
 				}else{
 					x="Missing";
 					st=3;
 				}
 			}else{//Status OK.
 				if(ref_src==0){
 					if(ref_selected==1){//ext selected.
 						x="External Used, Format: "+SIGNAL_STATUS[ref_status];
 					}else if(ref_selected==2/*a*/ || ref_selected==3/*b*/){
 						x="URS Used, Format: "+SIGNAL_STATUS[ref_status];
 					}else{//should not happen.
 						x="Missing";
 						st=3;
 					}
 				}else if(ref_src==1/*ext*/){
 					x="External, Format: "+SIGNAL_STATUS[ref_status];
 				}else if(ref_src==2/*a*/ || ref_src==3/*b*/){
 					x="URS, Format: "+SIGNAL_STATUS[ref_status];
 				}else{
 					x="Input Used";
 					st=2;
 				}
 			}
 		}
 		//0 means disabled. 1 means OK. 2- not used. 3 - missing.
 		this.dispatchAlarm(this.logID_RefPresence,(st==1) ? 0 : (st==0) ? -1 : 1);		
 		
 		MTParameter p=(MTParameter)parameters.get("avRefFormat_INFO");
 		if(p!=null){
 			MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
 			if(stInfo.status[0].status!=st || !stInfo.status[0].message.equals(x)){
 				stInfo.status[0].status=st;
 				stInfo.status[0].message=x;
 				exMap.put("avRefFormat_INFO",p);
 			}
 		}
 		
 	}
	private void parse_TS_INPUT_STATUS(Map exMap){

		// Only the low two bits are used. 2 is the only value treated as TS present.
		int val=checkRange(statusBytes[4][2] & 0x03,0,2);		
		if(tsInput_status!=val){
			tsInput_status=val;
			
			// Losing the TS clears the TS data and marks the TR290 unreferenced status -2 before
			// the tables are rebuilt.
			if(val!=2){
			    //Clear TS data.
			    initTSData();
			    exMap.put("vTS_TR290_UNREF_STATUS",new MTParameter(new int[]{-2},1,true,1));
			}
			
			exMap.put("tsInputStatus", ServiceConstants.IntegerParams[val]);
			
			// tsInput_status is already updated here, which the audio status parser reads.
			parse_INPUT_STATUS(exMap);
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
            // Secondary audio parsing exists only from service version 200.
            if(serviceVersion>=200){
               parse_SEC_AUD_STATUS(exMap);
            }
		    parse_SELECTED_AUD_TYPE(exMap);
            if(serviceVersion>=200){
               parse_SEC_AUD_TYPE(exMap);
            }
			
			this.dispatchAlarm(this.logID_TSPresence, (val==2) ? 0 : 1);

			    buildTStables(exMap);			    
			    parseTSInputDependents(exMap);
				
				if(val!=2){
				  // The proxy is reset only when the TS is lost, after the tables are rebuilt.
				  sendTSResetToProxy();
				}
			        
		    processTS_GET_Msgs(exMap);
			
		}

	}
	private void parseTSInputDependents(Map exMap){
	        parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
		    parse_TS_INPUT_TYPE(exMap);
		    parse_TS_LIMIT_ERR_STATUS(exMap);
		    
		    parse_PSIP_TSID(exMap);
		    parse_PSIP_STT(exMap);
		    parse_PSIP_PRESENCE_VALIDITY(exMap);
		    
		    parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
		    parse_VCT_MODULATION_MODE(exMap);
		    parse_VCT_CHANNEL_NAME(exMap);
		    parse_VCT_CHANNEL_MAJOR_NUM(exMap);
		    parse_VCT_CHANNEL_MINOR_NUM(exMap);
		    
	        parse_VCT_SERVICE_TYPE(exMap);
	        parse_VID_ASPECT_RATIO_INPUT(exMap);
	        parse_VIDEO_MPEG_TYPE(exMap);
	}
	private void parse_REAR_TYPE(Map exMap){
		int x=checkRange(statusBytes[5][2],0,3);
		if(rear_type!=x){
			rear_type=x;
			//Change based on the rear type.
			exMap.put("dRearType",ServiceConstants.IntegerParams[rear_type]);
		}
	}
	private void buildInputSelections(Map exMap){
		// Needs both eth_mode and cardModel. Choice positions differ from INPUT_SEL_STATUS
		// indexes. Model 0 offers entries 1, 4 and 5. Other models offer 1, 2, 3 and 5, with entry
		// 3 enabled only when eth_mode is 1.
		if(this.eth_mode==-1 || cardModel==-1) return;
		MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="Input";
		if(cardModel==0){//no ETH inside.	
			chInf.choices=new MTChoice[3];
			chInf.choices[0]=new MTChoice(INPUT_SEL_STATUS[1],null,true);
			chInf.choices[1]=new MTChoice(INPUT_SEL_STATUS[4],null,true);
			chInf.choices[2]=new MTChoice(INPUT_SEL_STATUS[5],null,true);	
		}else{//eth inside.
			chInf.choices=new MTChoice[4];
			chInf.choices[0]=new MTChoice(INPUT_SEL_STATUS[1],null,true);
			chInf.choices[1]=new MTChoice(INPUT_SEL_STATUS[2],null,true);
			chInf.choices[2]=new MTChoice(INPUT_SEL_STATUS[3],null,(this.eth_mode==1));
			chInf.choices[3]=new MTChoice(INPUT_SEL_STATUS[5],null,true);
		}
         exMap.put("vSelectTypeIn_INFO", new MTParameter(chInf,22,true,2));
         parse_I_VID_IN_SRC(exMap);
	}
	private void parse_VID_ASPECT_RATIO_INPUT(Map exMap){
		int val=0;//NA
		// Read only with TS present and video OK; otherwise 0.
		if(tsInput_status==2 && isVideoStatusOK()){
			val=checkRange(statusBytes[6][2], 0, 4);
			// A raw 0 on the very first reading is published as 1. Later it stays 0: first read 0
			// gives 1, a following 0 gives 0 because aspect_ratio is no longer -1.
			if(val==0 && aspect_ratio==-1){
				val=1;
			}
		}
		
		if(aspect_ratio!=val){
			aspect_ratio=val;
			exMap.put("vAspectRatioIn",ServiceConstants.IntegerParams[aspect_ratio]);
		}				
	}
	/**
	 * Which vid_in_src value means auto depends on the model. Model 0 uses 2, or 3 when
	 * ethInputSupported_3811 is set. Model 1 uses 3 when eth_mode is 1 and 2 when eth_mode is 0.
	 */
	private boolean isAutoSelected(){
		return (cardModel==0 && vid_in_src==2 && !ethInputSupported_3811)
		   || (cardModel==0 && vid_in_src==3 && ethInputSupported_3811)
		   || (cardModel==1 && eth_mode==1 && vid_in_src==3)
		   || (cardModel==1 && eth_mode==0 && vid_in_src==2);    		   	   
	}
	private void parse_VID_SELECT_TYPE_INPUT_STATUS(Map exMap){
		if(this.cardModel==-1 || this.eth_mode==-1) return;
		if(statusBytes[7]==null) return;

		int vid_in_src_statusTmp = checkRange(statusBytes[7][2],0,4);
		String x=null; int st=1;
		
		boolean isAuto=isAutoSelected();
		// x stays null for status 0 and for any model/eth combination not listed, leaving the
		// status info and logID_Input as they were.
		if(vid_in_src_statusTmp == 1){//externally selected.
			if(vid_in_src==0 || isAuto) {
				x=INPUT_SEL_STATUS[1];
			}
		}else if(vid_in_src_statusTmp == 2){// auto	
			if(cardModel==0){//error. Auto should not be selected.
				x="Error "+INPUT_SEL_STATUS[4]+" should be used";
				st=3;
			}else{//correct. 
			    if(vid_in_src==2 || isAuto) x=INPUT_SEL_STATUS[2];
			}
		    
		}else if(vid_in_src_statusTmp == 3 ){//eth
		   if(cardModel==1 && eth_mode==1){
			   if(vid_in_src == 2 || vid_in_src == 3){//ok.
				   x=INPUT_SEL_STATUS[3];
			   }else{
				   x="Error "+INPUT_SEL_STATUS[3]+" should be used";
				   st=3;
			   }
		   }else if (cardModel==0 && ethInputSupported_3811 && eth_mode==1){
              if(vid_in_src==2){
                   x=INPUT_SEL_STATUS[3];
              } else {
		          	x="Error "+INPUT_SEL_STATUS[3]+" should be used";
					st=3;
		      }
		   }
		}else if(vid_in_src_statusTmp == 4){
			if(cardModel==0){
				x=INPUT_SEL_STATUS[4];
			}else{
				x="Error "+INPUT_SEL_STATUS[4]+" should be used";
				st=3;
			}
		}
		
		if(x!=null){
	    	MTParameter p=(MTParameter)parameters.get("vSelectTypeInStatus_INFO");    	
	    	if(p!=null){
				MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
				// If the stored message is null, only a status change republishes it.
				if(stInfo.status[0].status != st || (stInfo.status[0].message!=null && !stInfo.status[0].message.equals(x))){
					stInfo.status[0].status =st;    		
					stInfo.status[0].message=x;
					exMap.put("vSelectTypeInStatus_INFO",p);
					dispatchAlarm(this.logID_Input,x);
				}
	    	}
		}
		
		
    	// dSrcSelIn follows the raw status even when x stayed null above and the status info was
    	// left untouched.
    	if(vid_in_src_status!=vid_in_src_statusTmp){//filter changes only.
    		vid_in_src_status=vid_in_src_statusTmp;
    		exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[vid_in_src_status]);
    		
    		if(this.logID_SelectedInput!=null)
    			dispatchAlarm(this.logID_SelectedInput,INPUT_SEL_STATUS[vid_in_src_status]);
    		if(this.logID_MasterBackupSelection!=null) {    			
    			// Master is tested first, so it wins when both master and backup match. Both
    			// models map master codes 0/1/2 to status 1/4/3. For backup code 1, model 0
    			// expects status 4 and other models expect status 2. With no match, or either
    			// selection still -1, the mode is N/A.
    			String selModeTmp="N/A";
    			if(cardModel==0){
    				if((vid_in_src_status == 1 && mINPUT_SELECT_MASTER == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_MASTER == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_MASTER == 2)){
    					selModeTmp="Master";    					
    				}else if((vid_in_src_status == 1 && mINPUT_SELECT_BACKUP == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_BACKUP == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_BACKUP == 2)){
    					selModeTmp="Slave";
    				}
    			}else{
    				if((vid_in_src_status == 1 && mINPUT_SELECT_MASTER == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_MASTER == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_MASTER == 2)){
    					selModeTmp="Master";
    				}else if((vid_in_src_status == 1 && mINPUT_SELECT_BACKUP == 0) 
    				 	|| (vid_in_src_status == 2 && mINPUT_SELECT_BACKUP == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_BACKUP == 2)){
    					selModeTmp="Slave";
    				}
    			}
    			// The master/backup alarm fires only when the mode text changes, not on every
    			// status change.
    			if(currentSwitchMode==null || !currentSwitchMode.equals(selModeTmp)){
    				currentSwitchMode=selModeTmp;
    			    dispatchAlarm(this.logID_MasterBackupSelection,currentSwitchMode);    				    			
    			}
    		}
    	}    				
    }  
    private void parse_AUD_SELECT_TYPE_INPUT_STATUS(Map exMap){
	      int val;
	    
        // Without a TS the audio status is forced to 3 instead of being read.
        if(tsInput_status==2){
		   val=checkRange(statusBytes[8][2], 0, 2);
		}else{
           val=3;
		}		
		if(aud_status!=val){
			aud_status=val;
			exMap.put("aAudStatus", ServiceConstants.IntegerParams[aud_status]);
						
		    parse_SELECTED_AUD_TYPE(exMap);

			// The audio presence alarm clears only for status 1.
			this.dispatchAlarm(this.logID_AudioPresence, (val==1) ? 0 : 1);
			this.processAudioSyncStatus(exMap);
		}
	}
	private boolean isVideoStatusOK(){
		// Video counts as OK for input status 1..15; -1 (unknown) and 0 are not OK.
		return input_status>0 && input_status<=15;
	}
	private void parse_VID_SYNC_STATUS(Map exMap) {
		// 2 marks not applicable when video is not OK. The alarm maps 1 to 0, 0 to 1 and 2 to -2.
		int val=2; //NA
		if(isVideoStatusOK()){
			val=checkRange(statusBytes[10][2],0,1);	
		}
		
		if(vidSync_status!=val){
			vidSync_status=val;
			exMap.put("vSyncStatus",ServiceConstants.IntegerParams[vidSync_status]);
			dispatchAlarm(logID_MpegSynchro,(val==1)? 0 : (val==0)? 1:-2);
		}
	}
	private void parse_AUD_SYNC_STATUS(Map exMap){
		int val=checkRange(statusBytes[11][2],0,1);

		if(audSync_status!=val){
			audSync_status=val;
			this.processAudioSyncStatus(exMap);
		}
	}
	private void processAudioSyncStatus(Map exMap) {
		// From version 300 only the primary audio gates sync. Below it, video must be OK and
		// either audio may report. Otherwise 2 is published.
		int v=2;
		if(serviceVersion>=300){
			if(aud_status==1/*audio informs*/){
				v=audSync_status;
			}
		}else{
	        if(isVideoStatusOK()){
	           if(aud_status==1/*audio informs*/ 
	        		   || secAudStatus==1/*sec audio informs*/){
	        	   v=audSync_status;
	           }
	        }
		}
		
		// v is -1 only when the primary or secondary audio reports but no sync reading has arrived
		// yet (audSync_status still -1); nothing is published until one does.
		if(v==-1) return;
		if(audSync_status2!=v){
			audSync_status2=v;
			exMap.put("aSyncStatus",ServiceConstants.IntegerParams[audSync_status2]);
			// The alarm maps 0 to 1, 1 to 0 and 2 to -2.
			dispatchAlarm(this.logID_audioSync,(v==0) ? 1 : (v==1)? 0 : -2);
		}
	}
	private void parse_TS_CHANNEL_COUNT(Map exMap){
		// Masking reads the byte as unsigned 0..255, so byte -1 gives 255.
		int val=(statusBytes[12][2] & 0xff);
		if(tsChannelCount!=val){
			tsChannelCount=val;
			exMap.put("tsChannelCount",ServiceConstants.IntegerParams[val]);
		}
				
	}
	private void parse_TUNER_INPUT_STRENGTH(Map exMap){
		int val=(statusBytes[13][2] & 0xff);
		if(tunerSignalStrength!=val){
			tunerSignalStrength=val;
			exMap.put("dTunerInputStrenght", new MTParameter(new Integer(tunerSignalStrength),1, true, 1));
		}
	}
	private void parse_TS_SELECTED_MPEG_PROGRAM(Map exMap){
		// Both bytes are masked so a high bit does not sign-extend before combining.
		int val=this.getLittleEndian((statusBytes[14][2] & 0xff),(statusBytes[14][3] & 0xff));
		
    	if(tsSelectedMpegStream!=val){
    		tsSelectedMpegStream=val;
            exMap.put("tsSelectedMpegProgram",new MTParameter(new Integer(tsSelectedMpegStream),1, true, 1));
    		updateSelectedProgramIndex(exMap);
    	}
	}	
	private void parse_TS_SELECTED_VID_PID(Map exMap){		
		
    	int val=this.getLittleEndian((statusBytes[15][2] & 0xff),(statusBytes[15][3] & 0xff));

    	if(tsSelectedVidPID!=val){
    		tsSelectedVidPID=val;
            exMap.put("tsSelectedVidPid",new MTParameter(new Integer(tsSelectedVidPID),1, true, 1));
    	}
		
	}	
	private void parse_TS_SELECTED_AUD_PID(Map exMap){		
		
		int val=this.getLittleEndian((statusBytes[16][2] & 0xff),(statusBytes[16][3] & 0xff));
		
		if(tsSelectedAudPid!=val){
			tsSelectedAudPid=val;
            exMap.put("tsSelectedAudPid",new MTParameter(new Integer(tsSelectedAudPid),1, true, 1));
			processDecodedSelection(exMap);
            parseDolyProg1Dialnorm_BSI(exMap);
		}
	}	
	private void parse_REF_MISMATCH(Map exMap){
	 if(statusBytes[17]==null) return;
	 	int r=statusBytes[17][2];
		
		// Only bit 0 is used. With frame sync disabled the value is forced to 2, giving alarm -1.
		int val=r & 0x0001;
		if(optFS==0) val=2;
		
		if(refMismatch!=val){
			refMismatch=val;
			exMap.put("avRefMis",ServiceConstants.IntegerParams[refMismatch]);
			dispatchAlarm(this.logID_RefMismatch, (val==1) ? 1 : (val==0) ? 0 : -1);
			// The input status is re-evaluated on every mismatch change.
			parse_INPUT_STATUS(exMap);
		}
	}


    private void parse_BOARD_REV(Map exMap) {
        // A short row leaves buildNumber unchanged, but dBoardRev is still read from byte 2 and
        // published on every call.
        if (this.statusBytes[18].length >= 9) {
            int cpu = getLittleEndian(statusBytes[18][3] & 0xFF, statusBytes[18][4] & 0xFF);
            int fpga = getLittleEndian(statusBytes[18][5] & 0xFF, statusBytes[18][6] & 0xFF);
            int xilinx = getLittleEndian(statusBytes[18][7] & 0xFF, statusBytes[18][8] & 0xFF);
            
            this.buildNumber = new StringBuffer().append(String.valueOf(cpu)).append("-").toString();
            
            // Pads the hex to at least three digits and keeps the last three. fpga 0x1A gives
            // "001A", then "01A". 0x1234 gives "234", so higher digits are dropped.
            String x = new StringBuffer().append("00").append(Integer.toHexString(fpga)).toString();
            x = x.substring(x.length() - 3);
            this.buildNumber = new StringBuffer().append(buildNumber).append(x).toString();
            this.buildNumber = new StringBuffer().append(buildNumber).append("-").toString();
            
            x = new StringBuffer().append("00").append(Integer.toHexString(xilinx)).toString();
            x = x.substring(x.length() - 3);
            this.buildNumber = new StringBuffer().append(buildNumber).append(x).toString();

            // Example: cpu 12, fpga 0x1A, xilinx 0x5 give "12-01A-005".
            this.buildNumber = this.buildNumber.toUpperCase();
        }
        exMap.put("dBoardRev", 
                new MTParameter(String.valueOf(statusBytes[18][2]), 1, true, 1));
    }
    private void parse_TS_INPUT_TYPE(Map exMap) {
        // 4 is reported whenever the TS input status is not 2.
        int val = 4;

        if (this.tsInput_status == 2) {
            val = checkRange(this.statusBytes[19][2] & 0xFF, 0, 3);
        }

        if (this.tsInputType != val) {
            this.tsInputType = val;
            exMap.put("dTSInputType",
                    ServiceConstants.IntegerParams[this.tsInputType]);

            // The VCT parsers depend on tsInputType, so they rerun only when it changes.
            parse_VCT_SERVICE_TYPE(exMap);
            parse_VCT_CHANNEL_MAJOR_NUM(exMap);
            parse_VCT_CHANNEL_MINOR_NUM(exMap);
            parse_VCT_MODULATION_MODE(exMap);
        }
    }
    private void parse_SELECTED_VID_STREAM_ENCRYPTION(Map exMap) {
        // An empty row means nothing is reported, and the cached values are kept.
        if (this.statusBytes[20].length == 0) {
            return;
        }

        int val = 2;

        if(this.tsInput_status == 2) {
            // Bit 0 is video encryption. 2 means unknown while the TS input status is not 2.
            val = this.statusBytes[20][2] & 0x01;
        }
        if (this.tsEncryption != val) {
            this.tsEncryption = val;

            parse_INPUT_STATUS(exMap);
            exMap.put("dTSEncryption",
                    ServiceConstants.IntegerParams[this.tsEncryption]);
            // Alarm mapping: encrypted 1 gives 1, unknown 2 gives -2, clear 0 gives -1.
            this.dispatchAlarm(this.logID_Encryption,
                    this.tsEncryption == 1 ? 1
                            : (this.tsEncryption == 2 ? -2
                                    : -1));
        }
        if (this.serviceVersion >= 310) {
            val = 2;
            if (this.tsInput_status == 2) {
                // Bit 1 is audio encryption, reported only from service version 310.
                val = (this.statusBytes[20][2] >> 1) & 0x01;
            }
            if (this.tsEncryptionAud != val) {
                this.tsEncryptionAud = val;
                exMap.put("dAudEncryption",
                        ServiceConstants.IntegerParams[val]);
            }
        }
    }
    private void parse_TS_LIMIT_ERR_STATUS(Map exMap) {
        int val = -1;

        if(this.tsInput_status == 2) {
            // The byte is read signed, so 0xFF arrives as -1, the same value as "not applicable".
            val = this.statusBytes[21][2];
        }
        if (this.tsLimitErr != val) {
            this.tsLimitErr = val;

            // The raw value is published before it is remapped for the alarm.
            exMap.put("dTSLimitErr",
                    new MTParameter(new Integer(val), 1, true, 1));

            // dTSLimitErr2 uses 0 for not applicable, 1 for pass and 2 for fail.
            int tsLimitErr2Tmp = 0;
            if (val == -1) {
                // not applicable
                val = -2;
            } else if (val == 0) {
                // pass
                val = 0;
                tsLimitErr2Tmp = 1;
            } else {
                // fail
                val = 1;
                tsLimitErr2Tmp = 2;
            }

            this.dispatchAlarm(this.logID_TSLimit, val);

            if (this.tsLimitErr2 != tsLimitErr2Tmp) {
                this.tsLimitErr2 = tsLimitErr2Tmp;

                exMap.put("dTSLimitErr2",
                        ServiceConstants.IntegerParams[this.tsLimitErr2]);
            }
        }
    }
    private void parse_SELECTED_AUD_TYPE(Map exMap) {
        if (this.statusBytes[22].length == 0) {
            return;
        }
        int val;

        // Raw codes by version. From 230: 1, 2, 3, 6, 0, 5 map to 0, 1, 2, 3, 5, 6, and anything
        // else maps to 4. From 220 code 5 is not mapped, and before 220 only 1, 2, 3, 0 are
        // mapped, giving 0, 1, 2, 4, with the rest 3. Without valid TS input and audio status 1
        // the default is 5, or 4 before 220.
        if (this.serviceVersion >= 230) {
            val = 5;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else if (val == 5) {
                    val = 6;
                } else {
                    val = 4;
                }
            }
        } else if (this.serviceVersion >= 220) {
            val = 5;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else {
                    val = 4;
                }
            }
        } else {
            val = 4;
            if (this.tsInput_status == 2 && this.aud_status == 1) {
                val = this.statusBytes[22][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 0) {
                    val = 4;
                } else {
                    val = 3;
                }
            }
        }

        if (this.selAudType != val) {
            this.selAudType = val;

            exMap.put("aSelSudType",
                    ServiceConstants.IntegerParams[this.selAudType]);

            if (this.serviceVersion >= 220) {
                this.dispatchAlarm(this.logID_AudioType, AUD_TYPES[this.selAudType]);
            } else {
                // Before 220 the types use no AUD_TYPES slot 3, so values above 2 shift up by one:
                // 3 goes to slot 4 and 4 to slot 5.
                int set = this.selAudType > 2 ? this.selAudType + 1 : this.selAudType;
                this.dispatchAlarm(this.logID_AudioType, AUD_TYPES[set]);
            }

            // These parsers branch on selAudType, so they must run after it is updated.
            this.parse_AC3Service(exMap);
            this.parse_AC3SrcChannel(exMap);
            this.parse_LFEPresence(exMap);
            this.parse_SampleRate(exMap);
            this.parse_BitRate(exMap);

            this.parsePrimaryAudStatus(exMap);
        }
    }
//    0–IP Address VALID
//    1–IP Address IN-VALID

    private void parse_ETH_PORT_STATUS(Map exMap) {
        int val = this.statusBytes[23][2] & 0x01;
        if (this.invalidIP != val) {
            this.invalidIP = val;

            exMap.put("dEthPortStatus2",
                    ServiceConstants.IntegerParams[this.invalidIP]);
            // The alarm is inverted: an invalid address gives 0 and a valid one gives 1.
            this.dispatchAlarm(this.logID_EthStatus, this.invalidIP == 1 ? 0 : 1);

            this.parseEthPortSpeedStatus(exMap);
        }
    }
//    0–PCR recovered
//    1–PCR recovery problem

    private void parse_PCR_CLOCK_RCVRY_PROBLEM(Map exMap) {
        // by default unknown
        int val = 2;

        if (this.tsInput_status == 2) {
            // Bit 0. It stays 2 (unknown) unless the TS input status is 2.
            val = this.statusBytes[24][2] & 0x01;
        }
        if (this.pcrProblem != val) {
            this.pcrProblem = val;

            exMap.put("dPCRRecoveryProblem",
                    ServiceConstants.IntegerParams[this.pcrProblem]);
        }
    }
    private void parse_INPUT_STATUSES(Map exMap) {
        // Bits 0 to 3 of one byte give carrier for ASI 1, ASI 2, Ethernet and Tuner, each cached
        // separately.
        int val = this.statusBytes[25][2] & 0x01;

        if (this.asi1Carrier != val) {
            this.asi1Carrier = val;

            exMap.put("dInputStatusASI1",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 1) & 0x01;

        if (this.asi2Carrier != val) {
            this.asi2Carrier = val;

            exMap.put("dInputStatusASI2",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 2) & 0x01;

        if (this.eth1Carrier != val) {
            this.eth1Carrier = val;

            exMap.put("dInputStatusETH",
                    ServiceConstants.IntegerParams[val]);
        }

        val = (this.statusBytes[25][2] >> 3) & 0x01;

        if (this.tunerCarrier != val) {
            this.tunerCarrier = val;

            exMap.put("dInputStatusTuner",
                    ServiceConstants.IntegerParams[val]);
        }
        
        processInputStatusExt(exMap);
    }
    private void processInputStatusExt(Map exMap) {
    }
    // input status codes 4..12 are treated as 60Hz formats
    private boolean is60HzIn() {
        return this.input_status >= 0x04 && this.input_status <= 0x0C;
	}
    private void parse_CC_PRESENCE(Map exMap) {
        if (this.statusBytes[26].length == 0) {
            return;
        }
        int val = 0;
        // Closed captions come from bit 0, only for 60Hz inputs. Input statuses 0 and 0x11 always
        // report absent.
        if (this.input_status != 0 && this.input_status != 0x11) {
            if (this.is60HzIn()) {
                val = this.statusBytes[26][2] & 0x01;
            }
        }
        if (this.ccPresence != val) {
            this.ccPresence = val;

            exMap.put("dCCPresence",
                    ServiceConstants.IntegerParams[this.ccPresence]);
        }

        // teletext presence
        val = 0;
        if (this.input_status != 0 && this.input_status != 0x11) {
            if (!this.is60HzIn()) {
                // Teletext comes from bit 2, only for inputs that are not 60Hz.
                val = (this.statusBytes[26][2] >> 2) & 1;
            }
        }
        if (this.teletextPresence != val) {
            this.teletextPresence = val;

            exMap.put("vTeletextPresence",
                    ServiceConstants.IntegerParams[this.teletextPresence]);
            // A line warning check follows only a teletext change, not a CC change.
            this.checkLineWarning(exMap);
        }
    }
    private void parse_CARD_MODEL(Map exMap) {
        int val = checkRange(this.statusBytes[27][2] & 0xFF, 0, 3);

        if (this.cardModel != val) {
            this.cardModel = val;

            // cardModel == 0 - 3811
            this.ethInputSupported_3811 = this.cardModel == 0 && this.serviceVersion >= 323 && this.serviceVersion < 900;

            // renew audio options
            this.updateAudioDependency(exMap);

            exMap.put("dCardModelVal",
                    ServiceConstants.IntegerParams[this.cardModel]);

            // refresh input drop down lists
            this.buildInputSelections(exMap);

            boolean active = this.inAutoMode == 0;

            if (this.cardModel == 0) {
                // The limited ETH Mode list (Disabled or Output) is sent only when model 0 lacks
                // Ethernet input support.
                if (!this.ethInputSupported_3811) {
                    MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "ETH Mode";
                    chInf.choices = new MTChoice [2];
                    chInf.choices[0] = new MTChoice("Disabled", null, true);
                    chInf.choices[1] = new MTChoice("Output", null, true);

                    
                    exMap.put("dEthMode_INFO",
                        new MTParameter(chInf, 
                                22, true, 2));
                }

                // Model 0 offers Tuner where other models offer ASI 2. The master and backup lists
                // share one choices array.
                MTChoice [] choices = new MTChoice [3];
                choices[0] = new MTChoice("ASI 1", null, true);
                choices[1] = new MTChoice("Tuner", null, true);
                choices[2] = new MTChoice("Ethernet", null, true);

                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Master Input";
                chInf.choices = choices;

                exMap.put("dInputSelectMaster_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));

                chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Backup Input";
                chInf.choices = choices;

                exMap.put("dInputSelectBackup_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));

            }
            else {
                MTChoice [] choices = new MTChoice [3];
                choices[0] = new MTChoice("ASI 1", null, true);
                choices[1] = new MTChoice("ASI 2", null, true);
                choices[2] = new MTChoice("Ethernet", null, true);

                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name = "Master Input";
                chInf.isActive = active;
                chInf.choices = choices;

                exMap.put("dInputSelectMaster_INFO",
                        new MTParameter(chInf, 
                                22, active, 2));

                chInf = new MTChoiceInfo();
                chInf.isActive = active;
                chInf.name = "Backup Input";
                chInf.choices = choices;

                exMap.put("dInputSelectBackup_INFO",
                    new MTParameter(chInf, 
                            22, active, 2));
            }

            this.processETHControl_Info(exMap);
            this.parse_I_ETH_MODE(exMap, true);
        }
    }
    private void parse_CARD_IP_Status(Map exMap) {
        String s = this.getIPAddressStatus(28);
        exMap.put("dIPAddressStatus",
                new MTParameter(s, 1, true, 1));
    }
    private void parse_CARD_IP_Mask_Status(Map exMap) {
        String s = this.getIPAddressStatus(34);
        exMap.put("dIPMaskStatus",
                new MTParameter(s, 1, true, 1));
    }
    private void parse_CARD_IP_Gateway_Status(Map exMap) {
        String s = this.getIPAddressStatus(35);
        exMap.put("dIPGatewayStatus",
                new MTParameter(s, 1, true, 1));
    }
    private String getIPAddressStatus(int idx) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < 3; i++) {
            int x = checkRange(this.statusBytes[idx][2 + i] & 0xFF, 0, 255);
            sb.append(x);
            sb.append(".");
        }
        int x = checkRange(this.statusBytes[idx][5] & 0xFF, 0, 255);
        sb.append(x);

        return sb.toString();
    }
    private void parse_AC3Service(Map exMap) {
        // -1 means no audio type has been parsed yet, so nothing is published.
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        // Only type 1 reads AC3 details from the card. Other types report the last entry of
        // AC3_SERVICES.
        if (this.selAudType == 1) {
            // Low nibble, limited to 0..8.
            val = checkRange(this.statusBytes[29][2] & 0xF, 0, 8);
        }
        else {
            val = AC3_SERVICES.length - 1;
        }
        if (this.ac3Service != val) {
            this.ac3Service = val;
            exMap.put("aAC3Service",
                    ServiceConstants.IntegerParams[this.ac3Service]);
        }
    }
    private void parse_AC3SrcChannel(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            // The low 3 bits select the source channel. Other types use the last AC3_SRC_CHANNELS
            // entry.
            val = this.statusBytes[30][2] & 0x7;
        }
        else {
            val = AC3_SRC_CHANNELS.length - 1;
        }
        if (this.ac3SrcChannel != val) {
            this.ac3SrcChannel = val;
            exMap.put("aAC3SrcChannel",
                    ServiceConstants.IntegerParams[this.ac3SrcChannel]);
        }
    }
//    0–LFE Not Present
//    1–LFE Present

    private void parse_LFEPresence(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            val = this.statusBytes[31][2] & 0x1;
        }
        else {
            val = 0;
        }
        if (this.lfePresence != val) {
            this.lfePresence = val;
            exMap.put("aLFEPresence",
                    ServiceConstants.IntegerParams[this.lfePresence]);
        }
    }
    private void parse_SampleRate(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        // Types 0, 1, 2 and 6 read the rate from the card's low nibble, limited to 0..2. All other
        // types report 3.
        if (this.selAudType > 2 && this.selAudType != 6) {
            val = 3;
        }
        else {
            val = checkRange(this.statusBytes[32][2] & 0xF, 0, 2);
        }
        if (this.sampleRate != val) {
            this.sampleRate = val;
            exMap.put("aSampleRateOutAES1",
                    ServiceConstants.IntegerParams[this.sampleRate]);
        }
    }
    private void parse_BitRate(Map exMap) {
        if (this.selAudType == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType == 1) {
            val = getLittleEndian(this.statusBytes[33][2] & 0xFF, this.statusBytes[33][3] & 0xFF);
        }
        else {
            // -1 is shown as "N/A".
            val = -1;
        }
        if (this.bitRate != val) {
            this.bitRate = val;
            // update
            MTParameter p = (MTParameter) this.parameters.get("aBitRate_INFO");
            // info
            MTStatusInfo info = (MTStatusInfo)p.getValue();
            info.status[0].message = (val == -1 ? "N/A" : new StringBuffer().append(String.valueOf(val)).append(" kbps").toString());
            // put back
            exMap.put("aBitRate_INFO", p);
        }
    }
    private void parse_VIDEO_MPEG_TYPE(Map exMap) {
        int val = 3; // if TS is invalid

        if (this.tsInput_status == 2) {
            // A 2-bit value. 3 is used when the TS input status is not 2.
            val = this.statusBytes[36][2] & 0x3;
        }

        if (this.vidMpegType != val) {
            this.vidMpegType = val;

            exMap.put("vMpegType",
                    ServiceConstants.IntegerParams[this.vidMpegType]);
        }
    }
    private void parse_PSIP_PRESENCE_VALIDITY(Map exMap) {
        int val = 2; //unknown

        if (this.tsInput_status == 2) {
            val = this.statusBytes[37][2] & 0x1;
        }
        // Not change-gated, so it is published on every call.
        exMap.put("vPsipPresValid",
                new MTParameter(new Integer(val), 1, true, 1));
    }
    private void parse_AFD_IN_STATUS(Map exMap) {
        // Read signed. Both -1 and 0 count as AFD absent for vAfdPresence2222, while the raw value
        // is always published.
        int tmp = this.statusBytes[38][2];
        exMap.put("vAfdStatusIn", new MTParameter(new Integer(
                tmp), 1, true, 1));

        tmp = (tmp != -1 && tmp != 0) ? 1 : 0;

        if (this.afdPresence != tmp) {
            this.afdPresence = tmp;

            exMap.put("vAfdPresence2222", ServiceConstants.IntegerParams[this.afdPresence]);
        }
    }
    private void parse_AFD_OUT_STATUS(Map exMap) {
        exMap.put("vAfdStatusOut", new MTParameter(new Integer(
                this.statusBytes[39][2]), 1, true, 1));
    }
    private void parse_SEC_AUD_TYPE(Map exMap) {
        if (this.statusBytes[40].length == 0) {
            return;
        }
        int val = 4;

        // Read only when the TS input status is 2 and the secondary audio status is 1. The mapping
        // matches the primary type for version 230 and for versions before 220. The default is 5
        // from 230 on, otherwise 4.
        if (this.tsInput_status == 2 && this.secAudStatus == 1) {
            if (this.serviceVersion >= 230) {
                val = this.statusBytes[40][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 6) {
                    val = 3;
                } else if (val == 0) {
                    val = 5;
                } else if (val == 5) {
                    val = 6;
                } else {
                    val = 4;
                }
            } else {
                val = this.statusBytes[40][2] & 0xFF;
                if (val == 1) {
                    val = 0;
                } else if (val == 2) {
                    val = 1;
                } else if (val == 3) {
                    val = 2;
                } else if (val == 0) {
                    val = 4;
                } else {
                    val = 3;
                }
            }

        }
        else if (this.serviceVersion >= 230) {
            val = 5;
        }

        if (this.selAudType2 != val) {

            this.selAudType2 = val;
            exMap.put("aSecAudType",
                    ServiceConstants.IntegerParams[this.selAudType2]);

            // These parsers branch on selAudType2, so they must run after it is updated.
            this.parse_SEC_AUD_AC3_SERVICE(exMap);
            this.parse_SEC_AUD_AC3_SRC_CH(exMap);
            this.parse_SEC_AUD_AC3_LFE_PRES(exMap);
            this.parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
            this.parse_SEC_AUD_AC3_BIT_RATE(exMap);

            this.parseSECAudStatus(exMap);
        }
    }
    private void parse_SEC_AUD_STATUS(Map exMap) {
        int val;

        // Model 1 always reports 4, whatever the input status.
        if (this.cardModel == 1) {
            val = 4;
        } else if (this.tsInput_status == 2) {
            val = checkRange(this.statusBytes[41][2] & 0xFF, 0, 2);
        }
        else {
            val = 3;
        }

        if (this.secAudStatus != val) {
            this.secAudStatus = val;
            exMap.put("aSecAudStatus",
                    ServiceConstants.IntegerParams[this.secAudStatus]);

            // The secondary type depends on secAudStatus, so it is reparsed after every status
            // change.
            this.parse_SEC_AUD_TYPE(exMap);
            this.processAudioSyncStatus(exMap);
        }
    }
    private void parse_SEC_AUD_PID(Map exMap) {
        int val = getLittleEndian(this.statusBytes[42][2] & 0xFF,
                this.statusBytes[42][3] & 0xFF);

        if (this.tsSelectedAud2Pid != val) {
            this.tsSelectedAud2Pid = val;

            exMap.put("tsSelectedAudAuxPid",
                    new MTParameter(new Integer(this.tsSelectedAud2Pid), 1, true, 1));

            // A PID change refreshes the decoded selection and the second program's dialnorm.
            this.processDecodedSelection(exMap);
            this.parseDolyProg2Dialnorm_BSI(exMap);
        }
    }
    private void parse_SEC_AUD_AC3_SERVICE(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            // Same rules as the primary AC3 fields, read from rows 43 to 45 and gated on
            // selAudType2.
            val = checkRange(this.statusBytes[43][2] & 0xF, 0, 8);
        }
        else {
            val = AC3_SERVICES.length - 1;
        }
        if (this.ac3Service_sec != val) {
            this.ac3Service_sec = val;
            exMap.put("aSecAudAc3Service",
                    ServiceConstants.IntegerParams[this.ac3Service_sec]);
        }
    }
    private void parse_SEC_AUD_AC3_SRC_CH(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            val = this.statusBytes[44][2] & 0x7;
        }
        else {
            val = AC3_SRC_CHANNELS.length - 1;
        }
        if (this.ac3SrcChannel_sec != val) {
            this.ac3SrcChannel_sec = val;
            exMap.put("aSecAudAc3SrcCH",
                    ServiceConstants.IntegerParams[this.ac3SrcChannel_sec]);
        }
    }
//    0–LFE Not Present
//    1–LFE Present

    private void parse_SEC_AUD_AC3_LFE_PRES(Map exMap) {
        if (this.selAudType2 == -1) {
            return;
        }
        int val = 0;
        if (this.selAudType2 == 1) {
            val = this.statusBytes[45][2] & 0x1;
        }
        else {
            val = 0;
        }
        if (this.lfePresence_sec != val) {
            this.lfePresence_sec = val;
            exMap.put("aSecAudAc3LFEPres",
                    ServiceConstants.IntegerParams[this.lfePresence_sec]);
        }
    }


	private void parse_SEC_AUD_AC3_SAMPL_RATE(Map exMap) {
		if (selAudType2 != -1) {

			int val = 0;
			if (selAudType2 > 2 && selAudType2 != 6)
				val = 3;
			else {
				val = checkRange(0x0f & statusBytes[46][2], 0, 2);
			}

			if (sampleRate_sec != val) {
				sampleRate_sec = val;
				exMap.put("aSecAudAc3SamplRate",
						ServiceConstants.IntegerParams[val]);
			}

		}
	}
	private void parse_SEC_AUD_AC3_BIT_RATE(Map exMap) {
		if (selAudType2 != -1) {
			int val = 0;

			// compute only for AC3
			if (selAudType2 == 1)
				val = getLittleEndian(0xff & statusBytes[47][2],
						0xff & statusBytes[47][3]);
			else
				val = -1;

			if (bitRate_sec != val) {
				bitRate_sec = val;
				MTParameter p = (MTParameter) parameters
						.get("aSecAudAc3BitRate_INFO");
				MTStatusInfo info = (MTStatusInfo) p.getValue();
				info.status[0].message = (val == -1) ? "N/A"
						: new StringBuffer().append(String.valueOf(val))
								.append(" kbps").toString();

				exMap.put("aSecAudAc3BitRate_INFO", p);
			}
		}
	}
	private void parse_ADVISORY_VCHIP(Map exMap) {
		exMap.put("vAdvisoryVship", new MTParameter(convertText(statusBytes[48]),
				1, true, 1));
	}
	private void parse_TR101_290_WARNING(Map exMap) {
	}
	private void parse_TR101_290_ERROR(Map exMap) {
	}
	private void parse_TUNER_CURRENT_MODULATION(Map exMap) {
		int val = checkRange(statusBytes[51][2], 1, 3) - 1;
		if (tunerModulation != val) {
			tunerModulation = val;
			exMap.put("dTunerCurrentModulation",
					ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_TUNER_SELECTED_FREQ(Map exMap) {
		byte[] b = statusBytes[52];
		if (b.length >= 6) {
			int val = (b[2] & 0xff) + ((b[3] & 0xff) << 8)
					+ ((b[4] & 0xff) << 16) + ((b[5] & 0xff) << 24);
			exMap.put("dTunerCurrentFreq", new MTParameter(new Integer(val),
					1, true, 1));
		}
	}
	private void parse_TUNER_CH_LOCK_STATE(Map exMap) {
		int val = statusBytes[53][2] & 0x01;
		if (tunerChSignal != val) {
			tunerChSignal = val;
			exMap.put("dTunerCH_SignalState",
					ServiceConstants.IntegerParams[val]);
		}

		val = (statusBytes[53][2] >> 1) & 0x01;
		if (tunerChLock != val) {
			tunerChLock = val;
			exMap.put("dTunerCH_LockState", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_TUNER_TYPE_INSTALLED(Map exMap) {
		int val = 0;
		if (statusBytes[54][2] == 2)
			val = 1;
		else if (serviceVersion >= 310 && statusBytes[54][2] == 6)
			val = 2;

		if (tunerType != val) {
			tunerType = val;
			exMap.put("dTunerTypeInstalled",
					ServiceConstants.IntegerParams[val]);

			if (tunerType == 1) { // ATSC Tuner
				dispatchATSCAlarms();
				disableDVBAlarms();
			} else if (tunerType == 2) { // DVB Tuner
				disableATSCAlarms();
				dispatchDVBAlarms();
			} else { // no Tuner
				disableDVBAlarms();
				disableATSCAlarms();
			}
		}
	}
	private void parse_CARD_LABEL(Map exMap) {
		exMap.put("dCardLabel", new MTParameter(new String(statusBytes[55]),
				1, true, 1));
	}
	private void parse_VCT_CHANNEL_NAME(Map exMap) {
		if (tsInput_status == 2) // TS in OK
			exMap.put("dVctChannelName", new MTParameter(
					statusBytes[56], 1, true,
					1));
		else
			exMap.put("dVctChannelName", new MTParameter(
					new byte[] { 0 }, 1, true,
					1));
	}
	private void parse_VCT_CHANNEL_MAJOR_NUM(Map exMap) {
		int val = 0;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType != 1) {
				exMap.put("dVctChannelMajorNumber", new MTParameter(
						"N/A", 1, true,
						1));
				return;
			}

			val = statusBytes[57][2] & 0xff;
		}

		if (vctMajor != val) {
			vctMajor = val;
			exMap.put("dVctChannelMajorNumber",
					ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_VCT_CHANNEL_MINOR_NUM(Map exMap) {
		int val = 0;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType != 1) {
				exMap.put("dVctChannelMinorNumber", new MTParameter(
						"N/A", 1, true,
						1));
				return;
			}

			val = statusBytes[58][2] & 0xff;
		}

		if (vctMinor != val) {
			vctMinor = val;
			exMap.put("dVctChannelMinorNumber", new MTParameter(
					new Integer(val), 1, true,
					1));
		}
	}
	private void parse_VCT_MODULATION_MODE(Map exMap) {
		int val = 7;

		if (tsInput_status == 2) { // TS in OK
			if (tsInputType == 1) {
				val = statusBytes[59][2] & 0xff;
				if (val >= 0x8f) // ATSC_with Carrier is mapped to index 6
					val = 6; // (Modulation unknown)
				else if (val > 0x05) // convert to default index
					val = 0;
			}
			else if (tsInputType == 2) { // DVB selected
				val = 8 + ((statusBytes[59][2] >> 7) & 0x01);
			}
		}

		if (vctModulation != val) {
			vctModulation = val;
			exMap.put("dVctModulationMode",
					ServiceConstants.IntegerParams[val]);

			if (serviceVersion >= 310)
				processAquisitionState(exMap);

		}
	}
	private void parse_VCT_SERVICE_TYPE(Map exMap) {
		int val = 5;

		if (tsInput_status == 2 && tsInputType == 1) { // ATSC TS in OK
			val = statusBytes[60][2] & 0xff;
			if (val > 0x04) // convert to default index
				val = 0;
		}

		if (vctServiceType != val) {
			vctServiceType = val;
			exMap.put("dVctServiceType", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_PSIP_TSID(Map exMap) {
		int val;
		if (tsInput_status == 2) { // TS in OK
			val = getLittleEndian(statusBytes[61][2] & 0xff,
					statusBytes[61][3] & 0xff);
		} else
			val = -1;

		exMap.put("dPsipTsid", new MTParameter(new Integer(val),
				1, true, 1));

	}
	private void parse_PSIP_STT(Map exMap) {
		int val;
		if (tsInput_status == 2) // TS in OK
			val = (statusBytes[62][2] & 0xff)
					+ ((statusBytes[62][3] & 0xff) << 8)
					+ ((statusBytes[62][4] & 0xff) << 16)
					+ ((statusBytes[62][5] & 0xff) << 24);
		else
			val = -1;

		exMap.put("dPsipSTT", new MTParameter(new Integer(val),
				1, true, 1));

	}
	private void parse_DECODED_PROG_NAME(Map exMap) {
		byte[] b = statusBytes[63];
		String x = convertText(b);
		exMap.put("dDecodedProgName", new MTParameter(x, 1,
				true, 1));
	}
	private void parse_CH_ETT(Map exMap) {
		byte[] b = statusBytes[64];
		exMap.put("dPSIP_CH_ETT", new MTParameter(b, 1,
				true, 1));

	}
	private void parse_TUNER_BIT_ERROR_RATE(Map exMap)
	{
         if(statusBytes.length>65) {
		byte[] b = statusBytes[65];
	     if(b.length>=6) {
	     	atsc_ber_intVal = (b[2] & 0xff) +
			         ((b[3] & 0xff) <<8) +
			         ((b[4] & 0xff) <<16) +
			         ((b[5] & 0xff) <<24);
			 exMap.put("dTunerBitErrorRate", 
                                     new MTParameter( new Integer(atsc_ber_intVal), 1,true, 1));
             dispatchATSCAlarm_BER();
            }
         }
	}
        private void parse_TUNER_RF_IN_SNR(Map exMap)
	{
         if(statusBytes.length>66) {
		byte[] b = statusBytes[66];
	     if(b.length>=6) {
	     	atsc_cnr_intVal = (b[2] & 0xff) +
			         ((b[3] & 0xff) <<8) +
			         ((b[4] & 0xff) <<16) +
			         ((b[5] & 0xff) <<24);
			 exMap.put("dTunerRF_IN_SNR", 
                                     new MTParameter( new Integer(atsc_cnr_intVal), 1,true, 1));
             dispatchATSCAlarm_CNR_SIG();
            }
         }
	}
        private void parse_TUNER_RF_CH_NAME(Map exMap)
	{
         if(statusBytes.length>67) {
		byte[] b = statusBytes[67];
                     exMap.put("dTunerRF_CH_NAME", 
                                     new MTParameter( b, 1,true, 1));
            }
        }
	private void parseDolyGenProg(Map exMap)
	{
         if(statusBytes.length>74) {
			int tmp = (statusBytes[74][2] & 0x01);
			if(dolbyGenProg[0] != tmp) {
				dolbyGenProg[0] = tmp;
				exMap.put(DOLBY_PRG_GEN[0],
					ServiceConstants.IntegerParams[tmp]);
			}
			tmp = ((statusBytes[74][2] >> 1) & 0x01);
			if(dolbyGenProg[1] != tmp) {
				dolbyGenProg[1] = tmp;
				exMap.put(DOLBY_PRG_GEN[1],
					ServiceConstants.IntegerParams[tmp]);
			}
         }
	}
	private void parseDolyProgConfig(Map exMap)
	{
         if(statusBytes.length>68 && statusBytes[68]!=null) {
		if(dolby_md_insert!=-1) {
			int tmp = 5;	// OFF
			if(dolby_md_insert==1) // ON
			{
				tmp = statusBytes[68][2];
				if(tmp ==11)
					tmp = 1;
				else if(tmp ==12)
					tmp = 2;
				else if(tmp ==18)
					tmp = 3;
				else if(tmp ==19)
					tmp = 4;
				else tmp = 0;
			}

			if(dolbyGenProgConfig != tmp) {
				dolbyGenProgConfig = tmp;
				exMap.put("dDolbyProgConfig",
					ServiceConstants.IntegerParams[tmp]);
				parseDolyProg2CodingMode(exMap);
				parseDolyProgLFE(exMap);
				parseDolyProg2Dialnorm(exMap);
			}
		}
         }
	}
	private void parseDolyProg1CodingMode(Map exMap)
	{
         if(statusBytes.length>69 && statusBytes[69]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = checkRange(statusBytes[69][2], 0, 7);
			if(dolby_md_insert==0) // OFF
				tmp = 8;// N/A

			if(dolbyGenProgCodingMode[0] != tmp) {
				dolbyGenProgCodingMode[0] = tmp;
				exMap.put(DOLBY_PRG_CODING_MODE[0],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	private void parseDolyProg2CodingMode(Map exMap)
	{
         if(statusBytes.length>70 && statusBytes[70]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 8; //N/A
			if(dolby_md_insert==1 && dolbyGenProgConfig%2==0) // ON
				tmp = checkRange(statusBytes[70][2], 0, 7);

			if(dolbyGenProgCodingMode[1] != tmp) {
				dolbyGenProgCodingMode[1] = tmp;
				exMap.put(DOLBY_PRG_CODING_MODE[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	private void parseDolyProgLFE(Map exMap)
	{
         if(statusBytes.length>71 && statusBytes[71]!=null) {
            if(dolby_md_insert!=-1) {
			int tmp = statusBytes[71][2] & 0x01;
			if(dolby_md_insert==0) // OFF
				tmp = 0; //LFE OFF

			if(dolbyGenProgLFE[0] != tmp) {
				dolbyGenProgLFE[0] = tmp;
				exMap.put(DOLBY_PRG_LFE[0],
					ServiceConstants.IntegerParams[tmp]);
			}

			if(dolby_md_insert==0) // OFF
				tmp = 0; //LFE OFF
			else if(dolbyGenProgConfig%2==0)
				tmp = (statusBytes[71][2] >> 1)&0x01;
			else // LFE not present
				tmp = 0; //LFE OFF

			if(dolbyGenProgLFE[1] != tmp) {
				dolbyGenProgLFE[1] = tmp;
				exMap.put(DOLBY_PRG_LFE[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	private void parseDolyProg1Dialnorm(Map exMap)
	{
         if(statusBytes.length>72 && statusBytes[72]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 32; // N/A
			if(dolby_md_insert==1) // ON
				tmp = checkRange(statusBytes[72][2], 0, 31);

			if(dolbyGenProgDialnorm[0] != tmp) {
				dolbyGenProgDialnorm[0] = tmp;
				exMap.put(DOLBY_PRG_DIALNORM[0],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	private void parseDolyProg2Dialnorm(Map exMap)
	{
         if(statusBytes.length>73 && statusBytes[73]!=null) {
           if(dolby_md_insert!=-1) {
			int tmp = 32;
			if(dolby_md_insert==1 && dolbyGenProgConfig%2==0) // ON
				tmp = checkRange(statusBytes[73][2], 0, 31);

			if(dolbyGenProgDialnorm[1] != tmp) {
				dolbyGenProgDialnorm[1] = tmp;
				exMap.put(DOLBY_PRG_DIALNORM[1],
					ServiceConstants.IntegerParams[tmp]);
			}
		}
         }
	}
	private void parseDolyProg1Dialnorm_BSI(Map exMap)
	{
         int tmp = 32;
         if(statusBytes.length>75 && statusBytes[75]!=null && idxAud1!=-10 && 
            audioPrograms1!=null && audioPrograms1.length>idxAud1) {
	    String type;
	    String selAudio1 = audioPrograms1[idxAud1];
	    int idxSep = selAudio1.indexOf("-");
	    if(idxSep!=-1) {
		type = selAudio1.substring(idxSep+1);
		if(type.trim().equals("AC3"))
			tmp = checkRange(statusBytes[75][2], 0, 31);
	     }
         }
         if(dolbyGenProgDialnorm_BSI[0] != tmp) {
                        dolbyGenProgDialnorm_BSI[0] = tmp;
                        exMap.put(DOLBY_PRG_DIALNORM_BSI[0],
                                ServiceConstants.IntegerParams[tmp]);
         }
	}
	private void parseDolyProg2Dialnorm_BSI(Map exMap)
	{
         int tmp = 32;
         if(statusBytes.length>76 && statusBytes[76]!=null && idxAud2!=-10 && 
            audioPrograms2!=null && audioPrograms2.length>idxAud2) {
	    String type;
	    String selAudio1 = audioPrograms2[idxAud2];
	    int idxSep = selAudio1.indexOf("-");
	    if(idxSep!=-1) {
		type = selAudio1.substring(idxSep+1);
		if(type.trim().equals("AC3"))
			tmp = checkRange(statusBytes[76][2], 0, 31);
	     }
         }
         if(dolbyGenProgDialnorm_BSI[1] != tmp) {
                        dolbyGenProgDialnorm_BSI[1] = tmp;
                        exMap.put(DOLBY_PRG_DIALNORM_BSI[1],
                                ServiceConstants.IntegerParams[tmp]);
         }
	}
    private void parseSECAudStatus(Map exMap)
    {
         if(selAudType2 != -1) {
             int val = 2;
             if(selAudType2 > 2 && selAudType2!=6)
                val = 2;
             else
                val = statusBytes[9][2] & 0x01;

             if(aud_sec_mode != val) {
                aud_sec_mode = val;
                exMap.put("aOutMode2", ServiceConstants.IntegerParams[val]);
             }
          }
    }
    private void parsePrimaryAudStatus(Map exMap)
    {
         if(statusBytes.length>98 && selAudType != -1) {
             int val = 2;
             if(selAudType > 2  && selAudType!=6)
                val = 2;
             else
                val = statusBytes[98][2] & 0x01;

             if(aud_pri_mode != val) {
                aud_pri_mode = val;
                exMap.put("aOutMode1", ServiceConstants.IntegerParams[val]);
             }
         }
    }
    private void parseProxyFrameRateStatus(Map exMap)
    {
		if(statusBytes.length>78) {
         int val = checkRange(statusBytes[78][2],0,4);
         if(val == 0) {
             val = is60HzOut() ? 0 : 1;
         } else
           val ++;

         if(proxy_frameRateStatus != val) {
           proxy_frameRateStatus = val;
           exMap.put("dProxyFrameRateStatus", ServiceConstants.IntegerParams[val]);
		 realtimeStream.setFrameDelay(getRate());
         }
		}
    }
    private void parseEthPortSelection(Map exMap)
    {
         int val=2;
         if(rear_type!=3)
         { // N/A
                val = 2;
         }
         else if( statusBytes.length>77)
             val = (statusBytes[77][2] & 0x01);

         if(ethPortSelection != val) {
            ethPortSelection = val;
            exMap.put("dEthPortUsed",
				ServiceConstants.IntegerParams[val]);
         }
    }
   int getRate()
  {
	return RATES[proxy_frameRateStatus];
  }
    // stores a chunk of the status byte block at the offset given in its first two bytes
    private boolean _100E(byte[] msg, Map exMap) {
		if (msg == null || msg.length < 2)
			return false;
		int offset = ((msg[0] & 0xff) << 8)
				| (msg[1] & 0xff);
		int dataLen = msg.length - 2;
		if (allBytes.length >= offset + dataLen)
			System.arraycopy(msg, 2, allBytes, offset, dataLen);
		else {
			byte[] grown = new byte[Math.max(allBytes.length + dataLen,
					offset + dataLen)];
			System.arraycopy(allBytes, 0, grown, 0, allBytes.length);
			System.arraycopy(msg, 2, grown, offset, dataLen);
			allBytes = grown;
		}
		if (allParamsReceived) {
			parseAll(exMap);
			return true;
		}
		return false;
	}
	// stores a single parameter whose index is given in the first two bytes
	private boolean _1011(byte[] msg, Map exMap) {
		if (msg == null || msg.length < 2)
			return false;
		int idxParam = ((msg[0] & 0xff) << 8)
				| (msg[1] & 0xff);
		if (idxParam < PARAM_TO_OFFSET.length && serviceVersion < 900) {
			if (PARAM_TO_OFFSET[idxParam] < 0
					|| PARAM_TO_OFFSET[idxParam] + msg.length - 2 > allBytes.length)
				return false;
			// important: first copy msg then call parseParam
			System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET[idxParam],
					msg.length - 2);
			parseParam(idxParam, exMap);
			return true;
		} else if (serviceVersion == 900) { // only the dialnorm replace parameter
			idxParam -= 160;
			if (idxParam == 0) {
				if (PARAM_TO_OFFSET_900[idxParam] < 0
						|| PARAM_TO_OFFSET_900[idxParam] + msg.length - 2 > allBytes.length)
					return false;
				System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET_900[idxParam],
						msg.length - 2);
				parse_I_DIALNORM_REPLACE(exMap);
				return true;
			}
		}
		return false;
	}


    /**
     * Initialize data values.
     * 
     * @param exMap change map to be filled
     */
    private void parseAll(Map exMap) {

        /** I_VID_IN_SRC */
        parse_I_VID_IN_SRC(exMap);

        /** I_REF_SRC */
        parse_I_REF_SRC(exMap);

        /** I_URS_FORMAT */
        parse_I_URS_FORMAT(exMap);

        /** I_AVAIL_CHANNELS */
        parse_I_AVAIL_CHANNELS(exMap);
        
        /** I_TUNER_FREQ */
        parse_I_TUNER_FREQ(exMap);

        /** I_TUNER_CHANNEL */
        parse_I_TUNER_CHANNEL(exMap);

        /** I_QPSK_TUNER_CHANNEL */
        parse_I_QPSK_TUNER_CHANNEL(exMap);

        /** I_QPSK_FEC_MODE */
        parse_I_QPSK_FEC_MODE(exMap);

        /** I_RF_SIG_THRESHOLD */
        parse_I_RF_SIG_THRESHOLD(exMap);

        /** IP Settings */
        parse_I_CARD_IP_ADDR(exMap);
        parse_I_CARD_IP_MASK(exMap);
        parse_I_CARD_IP_GATEWAY(exMap);
        parse_I_IP_SRC_ADDR(exMap);
        parse_I_UDP_PORT(exMap);
        parse_I_ETH_FEC(exMap);
        parse_I_ETH_DHCP(exMap);

        /** I_ETH_MODE */
        parse_I_ETH_MODE(exMap, true);

        /** I_PROGNUMBER_TO_DEC */
        parse_I_PROGNUMBER_TO_DEC(exMap);

        /** I_DECODED_VID_PID */
        parse_I_DECODED_VID_PID(exMap);

        /** I_OUT_LINE_LENGHT */
        parse_I_OUT_LINE_LENGHT(exMap);

        /** I_FORCED_IN_AFD */
        parse_I_FORCED_IN_AFD(exMap);

        /** I_CLOSED_CAPTION */
        parse_I_CLOSED_CAPTION(exMap);

        /** I_VCHIP_INSERT */
        parse_I_VCHIP_INSERT(exMap);

        /** I_DOLBY_MD_INSERT */
        parse_I_DOLBY_MD_INSERT(exMap);
        
        /** DOlby GEN1 profile for I_DOLBY_MD_INSERT option */
        parse_DOLBY_GEN1PROFILE(exMap);
        
        /** I_DOLBY_DIALNORM */
        parse_I_DOLBY_DIALNORM(exMap);

        /** I_DOLBY_DOWNMIX */
        parse_I_DOLBY_DOWNMIX(exMap);
        
        /** Dolby GEN2 profile */
        parse_DOLBY_GEN2PROFILE(exMap);

        /** I_DOLBY_METADATA_SRC */
        parse_I_DOLBY_METADATA_SRC(exMap);

        /** I_SID_LINE */
        parse_I_SID_LINE(exMap);

        /** I_GAIN_Y */
        parse_I_GAIN_Y(exMap);

        /** I_OUT_VID_DELAY */
        parse_I_OUT_VID_DELAY(exMap);

        /** I_HUE_CORRECTION */
        parse_I_HUE_CORRECTION(exMap);

        /** I_BRIGHTNESS_ADJ */
        parse_I_BRIGHTNESS_ADJ(exMap);

        /** I_AUD_CHANNEL_SRC */
        parse_I_AUD_CHANNEL_SRC(0, exMap);
        // Source channels 0..3 are the same channels that parseParam dispatches on keys 144..147.
        parse_I_AUD_CHANNEL_SRC(1, exMap);
        parse_I_AUD_CHANNEL_SRC(2, exMap);
        parse_I_AUD_CHANNEL_SRC(3, exMap);

        /** I_AUD_CHANNEL_0_DELAY */
        parse_I_AUD_CHANNEL_0_DELAY(exMap);

        /** I_AUD_CHANNEL_0_GAIN */
        parse_I_AUD_CHANNEL_0_GAIN(exMap);

        /** I_AUD_OUT_CHANNELS */
        parse_I_AUD_OUT_CHANNELS(exMap);

        /** I_AUD_MIX_LEVELS */
        parse_I_AUD_MIX_LEVELS(exMap);

        /** I_ETH_ASI_OUT_PROG_SEL */
        parse_I_ETH_ASI_OUT_PROG_SEL(exMap);

        /** I_ERR_MODE */
        parse_I_ERR_MODE(exMap);

        /** I_DEFAULT_OUT_FORMAT */
        parse_I_DEFAULT_OUT_FORMAT(exMap);

        /** I_ANALOG_CVBS_MODE */
        parse_I_ANALOG_CVBS_MODE(exMap);

        /** I_169TO43_CONVERTION */
        parse_I_169TO43_CONVERTION(exMap);

        /** I_FAILOVER_DELAY */
        parse_I_FAILOVER_DELAY(exMap);

        /** I_AUD_EMBED */
        parse_I_AUD_EMBED(exMap);

        /** I_HORIZ_DELAY */
        parse_I_HORIZ_DELAY(exMap);

        /** I_FRAME_DELAY */
        parse_I_FRAME_DELAY(exMap);

        /** I_COLOR_BARS */
        parse_I_COLOR_BARS(exMap);

        /** I_DVITC_INS_LINE */
        parse_I_DVITC_INS_LINE(exMap);

        parse_I_DVITC_DBL_LINE(exMap);

        parse_I_TC_EMBED(exMap);

        /** I_TC_OFFSET */
        parse_I_TC_OFFSET(exMap);

        /** I_DNMIX_MODE */
        parse_I_DNMIX_MODE(exMap);

        /** I_RTP_UDP */
        parse_I_RTP_UDP(exMap);

        // Each nested block raises the minimum version. A parameter in the 320 block is parsed
        // only when the 200, 230, 310 and 320 checks all pass.
        if (serviceVersion >= 200) {

            parse_I_MpegSynchroCONTROL(exMap);

            parse_I_MSB_SRC(exMap);

            parse_I_AR_MODE(exMap);

            parse_I_MULTICAST_ADDRESS(exMap);

            parse_I_ASI_OUT_SIG(exMap);

            parse_I_AFD_WSS_INSERTION(exMap);

            parse_I_AFD_LINE_INSERTION(exMap);

            parse_I_NTSC_SETUP(exMap);

            parse_I_ANALOG_AUD_SRC1(exMap);

            parse_I_ANALOG_AUD_SRC_L(exMap);

            parse_I_ANALOG_AUD_SRC_R(exMap);
            parse_I_AUD_AUX_AC3_MODE(exMap);

            parse_I_DECODED_AUD_AUX_PID(exMap);
            
            parse_I_AC3_COMPR_MODE(exMap);
            
            parse_I_AC3_DRC(exMap);
            
            parse_I_AUD2_DEC_OP(exMap);
            
            parse_I_DRC_BOOST_FACTOR(exMap);
            
            parse_I_TR101_ALARM_EN(exMap);

            parse_I_CVBS_BLANKING_MODE(exMap);

            parse_I_CVBS_LUMA_RANGE(exMap);
            
            parse_SD_MONITOR_ASPECT_RATIO(exMap);
            
            parse_I_UNICAST_MULTICAST(exMap);
            
            parse_I_TELETEXT(exMap);
            
            if (serviceVersion >= 230) {
                parse_I_DOLBY_DIALNORM2(exMap);
                parse_I_CVBS_MONITOR_AR(exMap);
                process_I_AV_SYNC_OFFSET(exMap);
                parse_I_PROXY_OUT_CONFIG(exMap);
                parse_I_PROXY_PROFILE(exMap);
                parse_I_AV_SYNC_CONTROL(exMap);
                parse_I_PROXY_AUD_CONTROL(exMap);
                parse_I_PROXY_AUD_SRC_LEFT(exMap);
                parse_I_PROXY_AUD_SRC_RIGHT(exMap);
                parse_I_PROXY_FRAME_RATE(exMap);
                parse_I_PROXY_RESOLUTION(exMap);
              
                if (serviceVersion >= 310) {
                    parse_I_DVB_S2_S_DTV_TR_FREQ(exMap);                    
                    parse_I_DVB_S2_S_DTV_TR_SIG(exMap);
                    parse_I_DVB_S2_S_DTV_TR_MOD(exMap);
                    parse_I_DVB_S2_QPSK_CODE_RATE(exMap);
                    parse_I_DVB_S2_8PSK_CODE_RATE(exMap);
                    parse_I_DVB_S2_SYMBOL_RATE(exMap);
                    parse_I_DVB_S_CODE_RATE(exMap);
                    parse_I_DVB_S_SYMBOL_RATE(exMap);
                    parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE(exMap);
                    parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(exMap);
                    parse_I_DVB_S2_S_DTV_LNB_VOLTAGE(exMap);
                    parse_I_DVB_S2_S_DTV_LNB_TONE(exMap);
                    parse_I_DVB_S2_S_DTV_PILOT(exMap);
                    parse_I_DVB_S2_S_DTV_SPCT_INV(exMap);
                    parse_I_DVB_S2_S_DTV_CURR_CH_NAME(exMap);
                    
                    //CA MODULE CONFIGURATION
                    parse_I_CA_DECRIPTION_LIST(exMap);
                    parse_I_CA_MOD_SERVICE_SEL_METHOD(exMap);
                    
                    //param V3.10 FOR DVBCI
                    parse_DVBCI_CAM_CLOCK(exMap);
                    
                    if (serviceVersion >= 320) {
                    
                        parse_I_IGMP_ACCESS_LIST(exMap);
                        
                        parse_I_IGMP_ACCESS_MODE(exMap);
                        
                        parse_I_AUD1_DEC_OP(exMap);
                        
                        // Only a service at exactly 900 gets this parameter. The 323 and 330
                        // blocks below exclude 900, so that service skips the timeouts, service
                        // select, port speed and input switching.
                        if (serviceVersion == 900) {
                            parse_I_DIALNORM_REPLACE(exMap);
                        }
                        
                        // This parameter needs both version 320 or later and the probing flag.
                        if(basebandProbingSupported) {
                            parse_I_BASEBAND_PROBING_PARAM(exMap);
                        }
                        
                        if (serviceVersion >= 323 && serviceVersion < 900) {
                            parse_I_PAT_TIMEOUT(exMap);
                            parse_I_PMT_TIMEOUT(exMap);
                            parse_I_PID_ERROR_TIMEOUT(exMap);
                            parse_I_PCR_ERROR_TIMEOUT(exMap);
                            parse_I_PTS_ERROR_TIMEOUT(exMap);
                            
                            parse_I_SERVICE_SELECT_MODE(exMap);
                            //I_ETH_PORT_SPEED
                            parse_I_ETH_PORT_SPEED(exMap);
                        }
                        
                        if(serviceVersion >= 330 && serviceVersion < 900) {
                            parse_I_INPUT_SELECT_MASTER(exMap);
                            parse_I_INPUT_SELECT_BACKUP(exMap);
                            parse_I_SWITCH_MODE_AUTO(exMap);
                            parse_I_SWITCH_CONDITION(exMap);
                        }
                    }
                }
            }
        }       
    }
    /**
     * Modify single parameter of the service
     * 
     * @param idxParam parameter index to be modified
     * @param exMap change map to be filled
     */
    private void parseParam(int idxParam, Map exMap) {
        
        // Unlike parseAll, this switch checks no serviceVersion, so a known key runs its parse on
        // any version. Case 542 is the only case with a gate. Unknown keys reach the default
        // branch and leave exMap unchanged.
        switch (PARAM_TO_OFFSET[idxParam]) {
        case 0 : { parse_I_VID_IN_SRC(exMap); break; }
        case 1 : { parse_I_REF_SRC(exMap); break; }
        case 2 : { parse_I_URS_FORMAT(exMap); break; }

        case 12 : { parse_I_AVAIL_CHANNELS(exMap); break; }


        case 44: {
            parse_I_TUNER_FREQ(exMap);
            break;
        }
        case 48 : { parse_I_TUNER_CHANNEL(exMap); break; }
        case 49 : { parse_I_QPSK_TUNER_CHANNEL(exMap); break; }
        case 50: { parse_I_QPSK_FEC_MODE(exMap); break; }
        case 51: { parse_I_RF_SIG_THRESHOLD(exMap); break; }

        case 60 : { parse_I_CARD_IP_ADDR(exMap); break; }
        case 64 : { parse_I_CARD_IP_MASK(exMap); break; }
        case 68 : { parse_I_CARD_IP_GATEWAY(exMap); break; }

        case 72 : { parse_I_IP_SRC_ADDR(exMap); break; }
        case 76 : { parse_I_UDP_PORT(exMap); break; }
        // Case order does not affect dispatch, so 85 can sit ahead of 80.
        case 85: {
            parse_I_ETH_PORT_SPEED(exMap);
            break;
        }
        case 80: {
            parse_I_ETH_FEC(exMap);
            break;
        }
        case 81 : { parse_I_ETH_DHCP(exMap); break; }
        case 82: { parse_I_ETH_MODE(exMap, true); break; }
        case 83 : { parse_I_RTP_UDP(exMap); break; }
        case 84: { parse_I_UNICAST_MULTICAST(exMap); break; }
        
        case 92: { parse_I_PROGNUMBER_TO_DEC(exMap); break; }
        case 96: { parse_I_DECODED_VID_PID(exMap); break; }
        // Through this switch this parse is reached only on key 100, because parseAll never calls
        // it.
        case 100: { parse_I_DECODED_AUD_PID(exMap); break; }
        case 104: { parse_I_OUT_LINE_LENGHT(exMap); break; }
        case 108: { parse_I_FORCED_IN_AFD(exMap); break; }
        case 109: { parse_I_CLOSED_CAPTION(exMap); break; }
        case 110: { parse_I_VCHIP_INSERT(exMap); break; }
        case 111: { parse_I_DOLBY_MD_INSERT(exMap); break; }
        case 112: { parse_DOLBY_GEN1PROFILE(exMap); break; }
        case 113: { parse_I_DOLBY_DIALNORM(exMap); break; }
        case 114: { parse_I_DOLBY_DOWNMIX(exMap); break; }
        case 115: { parse_DOLBY_GEN2PROFILE(exMap); break; }
        case 116: { parse_I_DOLBY_METADATA_SRC(exMap); break; }
        case 119: { parse_I_SID_LINE(exMap); break; }
        case 120: { parse_I_GAIN_Y(exMap); break; }
        case 132: { parse_I_OUT_VID_DELAY(exMap); break; }
        case 136: { parse_I_HUE_CORRECTION(exMap); break; }
        case 140: { parse_I_BRIGHTNESS_ADJ(exMap); break; }
        case 144: { parse_I_AUD_CHANNEL_SRC(0, exMap); break; }
        case 145: { parse_I_AUD_CHANNEL_SRC(1, exMap); break; }
        case 146: { parse_I_AUD_CHANNEL_SRC(2, exMap); break; }
        case 147: { parse_I_AUD_CHANNEL_SRC(3, exMap); break; }
        case 160: { parse_I_AUD_CHANNEL_0_DELAY(exMap); break; }
        case 184: { parse_I_AUD_CHANNEL_0_GAIN(exMap); break; }
        case 208: { parse_I_AUD_OUT_CHANNELS(exMap); break; }
        case 209: { parse_I_AUD_MIX_LEVELS(exMap); break; }
        case 216: { parse_I_ERR_MODE(exMap); break; }
        case 217: { parse_I_DEFAULT_OUT_FORMAT(exMap); break; }
        case 218: { parse_I_ANALOG_CVBS_MODE(exMap); break; }
        case 252: { parse_I_169TO43_CONVERTION(exMap); break; }
        case 253: { parse_I_FAILOVER_DELAY(exMap); break; }
        case 254: { parse_I_AUD_EMBED(exMap); break; }
        case 256: { parse_I_HORIZ_DELAY(exMap); break; }
        case 260: { parse_I_FRAME_DELAY(exMap); break; }
        case 261: { parse_I_COLOR_BARS(exMap); break; }
        case 262: { parse_I_DVITC_INS_LINE(exMap); break; }
        case 263: { parse_I_DVITC_DBL_LINE(exMap); break; }
        case 264: { parse_I_TC_EMBED(exMap); break; }
        case 265: { parse_I_TC_OFFSET(exMap); break; }
        case 266: { parse_I_DNMIX_MODE(exMap); break; }
        case 267 : { parse_I_MpegSynchroCONTROL(exMap); break; }
        case 268 : {parse_I_MSB_SRC(exMap); break; }
        case 269: { parse_I_AFD_WSS_INSERTION(exMap); break; }
        case 272: { parse_I_AFD_LINE_INSERTION(exMap); break; }
        case 276: { parse_I_AR_MODE(exMap); break; }
        case 277: { parse_I_MULTICAST_ADDRESS(exMap); break; }
        case 281: { parse_I_ASI_OUT_SIG(exMap); break; }
        case 282: { parse_I_TELETEXT(exMap); break; }
        case 283: { parse_I_NTSC_SETUP(exMap); break; }
        case 284: { parse_I_ANALOG_AUD_SRC1(exMap); break; }
        case 285: { parse_I_ANALOG_AUD_SRC_L(exMap); break; }
        case 286: { parse_I_ANALOG_AUD_SRC_R(exMap); break; }
        case 288: { parse_I_AUD_AUX_AC3_MODE(exMap); break; }
        case 292: { parse_I_DECODED_AUD_AUX_PID(exMap); break; }
        case 296: {    parse_I_AC3_COMPR_MODE(exMap); break; }
        case 297:{parse_I_AC3_DRC(exMap);break;}
        case 298:{parse_I_AUD2_DEC_OP(exMap);break;}
        case 299:{parse_I_DRC_BOOST_FACTOR(exMap);break;}        
        case 304: { parse_I_TR101_ALARM_EN(exMap); break; }
        case 436: { parse_I_CVBS_BLANKING_MODE(exMap); break; }
        case 437: { parse_I_CVBS_LUMA_RANGE(exMap); break; }
        case 438:{parse_SD_MONITOR_ASPECT_RATIO(exMap); break;}
        case 439:{ process_I_AV_SYNC_OFFSET(exMap);break;}
        case 440:{ parse_I_CVBS_MONITOR_AR(exMap);break;}
        case 441: { parse_I_DOLBY_DIALNORM2(exMap); break; }
        case 442: { parse_I_PROXY_OUT_CONFIG(exMap); break; }
        case 443: { parse_I_PROXY_PROFILE(exMap); break; }
        case 444: { parse_I_AV_SYNC_CONTROL(exMap); break; }
        case 445: { parse_I_PROXY_AUD_CONTROL(exMap); break; }
        case 446: { parse_I_PROXY_AUD_SRC_LEFT(exMap); break; }
        case 447: { parse_I_PROXY_AUD_SRC_RIGHT(exMap); break; }
        case 448: { parse_I_PROXY_FRAME_RATE(exMap); break; }
        case 449: { parse_I_PROXY_RESOLUTION(exMap); break; }
        case 452: { parse_I_DVB_S2_S_DTV_TR_FREQ( exMap); 
                                               break; }        
        case 456:{parse_I_DVB_S2_S_DTV_TR_SIG( exMap);
                                           break;}
        case 457:{parse_I_DVB_S2_S_DTV_TR_MOD( exMap);
                                           break;}
        case 458:{parse_I_DVB_S2_QPSK_CODE_RATE( exMap);
                                             break;}
        case 459:{parse_I_DVB_S2_8PSK_CODE_RATE( exMap);
                                             break;}
        case 460:{parse_I_DVB_S2_SYMBOL_RATE( exMap);
                                          break;}
        case 462:{parse_I_DVB_S_CODE_RATE( exMap);
                                       break;}
        case 464:{parse_I_DVB_S_SYMBOL_RATE( exMap);
                                         break;}
        case 468:{parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE( exMap);
                                                  break;}
        case 470:{parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR( exMap);
                                                       break;}
        case 471:{parse_I_DVB_S2_S_DTV_LNB_VOLTAGE( exMap);
                                                break;}
        case 472:{parse_I_DVB_S2_S_DTV_LNB_TONE( exMap);
                                             break;}
        case 473:{parse_I_DVB_S2_S_DTV_PILOT( exMap); 
                                          break;}
        case 474:{parse_I_DVB_S2_S_DTV_SPCT_INV( exMap);
                                             break;}
        case 475:{parse_I_DVB_S2_S_DTV_CURR_CH_NAME(exMap); break;} 
        case 492:{parse_I_CA_DECRIPTION_LIST(exMap);  break;}
        case 540:{parse_I_CA_MOD_SERVICE_SEL_METHOD(exMap); break;}
        case 212:{parse_DVBCI_CAM_CLOCK(exMap); break;}
        // Keys 1210 and 1211 are separate. Key 1210 runs the length parse and key 1211 runs the
        // list parse.
        case 1211:{parse_I_IGMP_ACCESS_LIST(exMap);  break;}        
        case 1210: {parse_I_IGMP_ACCESS_LIST_LEN(exMap); break;}
        case 1467: {parse_I_IGMP_ACCESS_MODE(exMap); break;}
        case 1468:{parse_I_AUD1_DEC_OP(exMap); break;}
            
        // This case keeps the same probing gate that parseAll uses. With the flag off, the key is
        // accepted but nothing is parsed.
        case 542: {
            if(basebandProbingSupported) {
                parse_I_BASEBAND_PROBING_PARAM(exMap);
            }
            break;
        }
        // Unlike key 542, the zone parse has no probing gate. It runs only when parseParam is
        // called, because parseAll never calls it.
        case 1070: {
            parse_I_BASEBAND_PROBING_ZONE(exMap);
            break;
        }
        // Like the zone parse, the session word is parsed only through parseParam.
        case 1202:{parse_I_BISS_SESSION_WORD(exMap); break;}
        case 1469: {parse_I_SERVICE_SELECT_MODE(exMap); break;} 
        case 1470: {parse_I_INPUT_SELECT_MASTER(exMap);break;}
        case 1471: {parse_I_INPUT_SELECT_BACKUP(exMap); break;}
        case 1472: {parse_I_PAT_TIMEOUT(exMap); break;}    
        case 1476: {parse_I_PMT_TIMEOUT(exMap); break;}    
        case 1480: {parse_I_PID_ERROR_TIMEOUT(exMap); break;}    
        case 1484: {parse_I_PCR_ERROR_TIMEOUT(exMap); break;}    
        case 1488: {parse_I_PTS_ERROR_TIMEOUT(exMap); break;}    
        case 1492: {parse_I_SWITCH_MODE_AUTO(exMap); break;}
        case 1493: {parse_I_SWITCH_CONDITION(exMap); break;}
        
        default : {
            break;
        }
        }
    }
    /** check and update changed data */
    private void parse_I_ETH_PORT_SPEED(Map exMap) {
        // Byte 85 is read with the bounds 0..4, the same bounds that set_ETH_PORT_SPEED passes on.
        // The result indexes ServiceConstants.IntegerParams.
        int tmp = checkRange(allBytes[85], 0, 4);
        // A change is reported only when the value differs, so polling the same bytes again adds
        // nothing to exMap. The field is updated before the put.
        if (mETH_PORT_SPEED != tmp) {
            mETH_PORT_SPEED = tmp;
            exMap.put("dEthPortSpeed", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void set_ETH_PORT_SPEED(String type, Object val) {
        // Integer.MAX_VALUE is the value that signals no write. A null val throws
        // NullPointerException, and a val that is not an Integer throws ClassCastException.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mETH_PORT_SPEED, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        
        // The write goes to parameter 170, while the read side takes byte 85. The two numbers are
        // not interchangeable.
        setOneParameterByteVal("dEthPortSpeed", 170, v);
    }
    /**
     * Timeout offsets are 4 apart (1472, 1476, 1480, 1484, 1488) and match their parseParam keys.
     * Each read uses the offset byte and the one after it, so index 2 reads bytes 1480 and 1481.
     */
    private void parse_I_PAT_TIMEOUT(Map exMap) {
        parse_TR290Timeout(0, 1472, exMap);
    }
    private void parse_I_PMT_TIMEOUT(Map exMap) {
        parse_TR290Timeout(1, 1476, exMap);
    }
    private void parse_I_PID_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(2, 1480, exMap);
    }
    private void parse_I_PCR_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(3, 1484, exMap);
    } 
    private void parse_I_PTS_ERROR_TIMEOUT(Map exMap) {
        parse_TR290Timeout(4, 1488, exMap);
    } 
    // Reads a 16-bit little-endian timeout and reports it when it changed
    private void parse_TR290Timeout(int idx, int idxParam, Map exMap) {
        // The & 0xFF masks keep each byte unsigned, so a stored byte of 0xC8 enters as 200 rather
        // than -56. The byte at idxParam + 1 must also lie inside allBytes.
        int val = getLittleEndian(allBytes[idxParam] & 0xFF, allBytes[idxParam + 1] & 0xFF);
        // idx must be 0..4 because it indexes both mTR290Timeouts and TR290_TIMEOUT. The slot is
        // updated before the put, so a repeat read of the same value reports nothing.
        if (mTR290Timeouts[idx] != val) {
            mTR290Timeouts[idx] = val;
            exMap.put(TR290_TIMEOUT[idx], new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    /**
     * The write uses parameter 163 for slot 0, a number separate from the read offset 1472.
     */
    private void set_TR290Timeout_0(String type, Object val) {
        set_TR290Timeout(0, 163, type, val);
    }
    /**
     * The write uses parameter 164 for slot 1, a number separate from the read offset 1476.
     */
    private void set_TR290Timeout_1(String type, Object val) {
        set_TR290Timeout(1, 164, type, val);
    }


    /**
     * getNewIntVal returns Integer.MAX_VALUE when there is nothing to send. The timeout goes out
     * little-endian to the TR290_TIMEOUT entry for idx.
     */
    private void set_TR290Timeout(int idx, int idxParam, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mTR290Timeouts[idx], 0, 65535);
        // values below 1 are not sent to the card
        if (v == Integer.MAX_VALUE || v < 1)
            return;
        byte[] b = getBytesLittleEndian(v);
        setBytes(b, TR290_TIMEOUT[idx], idxParam);
    }
    /**
     * Timeout indexes 2, 3 and 4 map to parameters 165, 166 and 167.
     */
    private void set_TR290Timeout_2(final String type, final Object val) {
        set_TR290Timeout(2, 165, type, val);
    }
    private void set_TR290Timeout_3(final String type, final Object val) {
        set_TR290Timeout(3, 166, type, val);
    }
    private void set_TR290Timeout_4(final String type, final Object val) {
        set_TR290Timeout(4, 167, type, val);
    }
    /**
     * Bit i of byte 1493 is switch condition i, for bits 0-4. Only conditions whose bit changed
     * are put in exMap.
     */
    private void parse_I_SWITCH_CONDITION(Map exMap) {
        mSwitchConditionByte = allBytes[1493];
        for(int i = 0; i < 5; i++) {
            int tmp = (mSwitchConditionByte >> i) & 0x01;
            if(mSwitchCondition[i] != tmp) {
                mSwitchCondition[i] = tmp;
                exMap.put(SWITCH_CONDITION[i],
                        ServiceConstants.IntegerParams[tmp]);
            }
        }
    }
    private void set_SWITCH_CONDITION(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mSwitchCondition[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        
        // The other four bits come from the byte last read at offset 1493, so the whole byte
        // written to parameter 169 keeps the card's settings for the conditions not being changed.
        // A set before the first parse starts from a zero byte.
        v = DensiteByteParser.insertBitInByte(mSwitchConditionByte, v, idx);
        setOneParameterByteVal(SWITCH_CONDITION[idx], 169, v);
    }
    private void set_SWITCH_CONDITION_0(final String type, final Object val) {
        set_SWITCH_CONDITION(0, type, val);
    }
    private void set_SWITCH_CONDITION_1(final String type, final Object val) {
        set_SWITCH_CONDITION(1, type, val);
    }
    private void set_SWITCH_CONDITION_2(final String type, final Object val) {
        set_SWITCH_CONDITION(2, type, val);
    }
    private void set_SWITCH_CONDITION_3(final String type, final Object val) {
        set_SWITCH_CONDITION(3, type, val);
    }
    private void set_SWITCH_CONDITION_4(final String type, final Object val) {
        set_SWITCH_CONDITION(4, type, val);
    }
    /**
     * Only bit 0 of byte 1492 is used.
     */
    private void parse_I_SWITCH_MODE_AUTO(Map exMap) {
        int val = allBytes[1492] & 0x01;
        if(mSWITCH_MODE_AUTO != val) {
            mSWITCH_MODE_AUTO = val;
            exMap.put("vSwitchMode",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_SWITCH_MODE_AUTO(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mSWITCH_MODE_AUTO, 1, "vSwitchMode", 168);
    }
    private void parse_I_INPUT_SELECT_BACKUP(Map exMap) {
        int val = checkSelectedInput(allBytes[1471]);
        if(mINPUT_SELECT_BACKUP != val) {
            mINPUT_SELECT_BACKUP = val;
            exMap.put("dInputSelectBackup", ServiceConstants.IntegerParams[val]);
        }
    }
      private void set_I_INPUT_SELECT_BACKUP(String type, Object val) {
          int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                  mINPUT_SELECT_BACKUP, 0, 2);
          if (v == Integer.MAX_VALUE)
              return;
          // The 0..2 index from the user is turned back into the card's input code before sending.
          v = checkSelectedInput_Hard(v);
          setOneParameterByteVal("dInputSelectBackup", 162, v);
      }
    private void parse_I_INPUT_SELECT_MASTER(Map exMap) {
        int val = checkSelectedInput(allBytes[1470]);
        if(mINPUT_SELECT_MASTER != val) {
            mINPUT_SELECT_MASTER = val;
            exMap.put("dInputSelectMaster",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    /**
     * type and val are ignored. The command code 0x1140 is also sent as its two payload bytes.
     */
    private void set_TAKE_MASTER(final String type, final Object val) {
         setCommand(0x1140, new byte[]{0x11, 0x40}, 
                 "dTakeMaster", false);
    }
    private void set_I_INPUT_SELECT_MASTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mINPUT_SELECT_MASTER, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        v = checkSelectedInput_Hard(v);
        setOneParameterByteVal("dInputSelectMaster", 161, v);
    }
    // Maps the card's input code to the 0-2 index shown to the user.
    private int checkSelectedInput(int v) {
        // Model 0 uses codes 1, 4 and 3 for indexes 0, 1 and 2. Other models use 1, 2 and 3. An
        // unknown code shows as index 0. cardModel starts at -1, so the second table applies until
        // it is set.
        if(cardModel == 0) {
            if(v == 0x01)
                return 0;
            if(v == 0x03)
                return 2;
            if(v == 0x04)
                return 1;
            return 0;
        } 
        if(v == 0x01)
            return 0;
        if(v == 0x02)
            return 1;
        if(v == 0x03)
            return 2;
        return 0;
    }
    // Maps a 0-2 input index back to the card's input code.
    private int checkSelectedInput_Hard(int v) {
        // Inverse of checkSelectedInput, and both tables must stay in step. For model 0, index 1
        // is sent as code 4 and index 2 as code 3. Any other index falls back to code 1.
        if(cardModel == 0) {
            if(v == 0)
                return 1;
            if(v == 2)
                return 3;
            if(v == 1)
                return 4;
            return 1;
        } 
        if(v == 0)
            return 1;
        if(v == 1)
            return 2;
        if(v == 2)
            return 3;
        return 1;
    }
    private void parse_I_SERVICE_SELECT_MODE(Map exMap) {
        int val = allBytes[1469] & 0x01;
        if(mSERVICE_SELECT_MODE != val) {
            mSERVICE_SELECT_MODE = val;
            exMap.put("dServiceSelectMode",
                    ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_SERVICE_SELECT_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mSERVICE_SELECT_MODE, 1, "dServiceSelectMode", 160);
    }
    private void parse_I_BASEBAND_PROBING_PARAM(Map exMap) {
        probingBytes = new byte[528];
        // Copies the 528 probing bytes from offset 542 on every parse, even when probing is not
        // supported.
        System.arraycopy(allBytes, 542, probingBytes, 0, 528);
        
        if (basebandProbingSupported)
            basebandProbingClass.setProbingBytes(probingBytes, exMap, allDataReady);
        
    }
    private void parse_I_BASEBAND_PROBING_ZONE(Map exMap) {
    }
    private void parse_I_DIALNORM_REPLACE(Map exMap) {
        int caListDialnorm[] = new int[24];
        int caListDialnormValue[] = new int[24];
        int caListDialnormReplace[] = new int[24];
        Arrays.fill(caListDialnorm, -1);
        Arrays.fill(caListDialnormValue, -1);
        Arrays.fill(caListDialnormReplace, -1);
        // 24 entries of 4 bytes from offset 1470 end at 1566, so shorter data leaves every entry
        // at -1.
        if (allBytes.length > 1566) {
            int idx = 1470;
            for (int i = 0; i < 24; i++) {
                int id = getLittleEndian(allBytes[idx] & 0xff,
                        allBytes[idx + 1] & 0xff) & 0xffff;
                caListDialnorm[i] = id;
                idx += 2;
                // An id of 0xffff ends the list. That entry keeps 0xffff, and the entries after it
                // stay -1.
                if ((id & 0xffff) == 0xffff)
                    break;
                // The low five bits hold the value plus one. For example 0x05 gives 4, and 0 is
                // clamped to 0. set_I_DIALNORM_REPLACE adds the one back.
                int x = (allBytes[idx] & 0x1f) - 1;
                caListDialnormValue[i] = (x < 0) ? 0 : x;
                caListDialnormReplace[i] = allBytes[idx + 1] & 0x01;
                idx += 2;
            }
        }

        exMap.put("aDialnormReplace", new MTParameter(
                new Object[] { caListDialnorm, caListDialnormValue,
                        caListDialnormReplace }, 1, true,
                1));
    }
    private void set_I_DIALNORM_REPLACE(String type, Object val) {
        Object[] xx = (Object[]) val;
        int caListDialnorm[] = (int[]) xx[0];
        int caListDialnormValue[] = (int[]) xx[1];
        int caListDialnormReplace[] = (int[]) xx[2];
        
        // 4 header bytes plus 24 entries of 4 bytes gives 100. The 0xff fill makes unused and -1
        // entries read back as the 0xffff end marker.
        byte[] msg = new byte[100];
        Arrays.fill(msg, (byte) 0xff);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0xa0;
        int j = 4;
        for (int i = 0; i < caListDialnorm.length; i++) {
            if (caListDialnorm[i] != -1) {
                byte[] b = getBytesLittleEndian(caListDialnorm[i]);
                msg[j] = b[0];
                msg[j+1] = b[1];
                msg[j+2] = (byte) (caListDialnormValue[i]+1);
                msg[j+3] = (byte) (caListDialnormReplace[i]);
            }
            // Advances even for a skipped entry, so entry i always sits at byte 4 + 4*i.
            j += 4;
        }

        this.setCommand(0x1012, msg, "aDialnormReplace", false);
    }
    private void parse_I_AUD1_DEC_OP(Map exMap) {
        int val = allBytes[1468] & 0x01;
        if(mAUD1_DEC_OP != val) {
            mAUD1_DEC_OP = val;
            exMap.put("aDecOp1", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_AUD1_DEC_OP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(),
                mAUD1_DEC_OP, 1, "aDecOp1", 155);
    }
    /**
     * type and val are ignored. The command code 0xf009 is also sent as its two payload bytes.
     */
    private void set_CARD_RESET(String type, Object val) {
        setCommand(0xf009, new byte[]{(byte) 0xf0, 0x09}, "dCardReset", false);
    }
    private void parse_I_BISS_SESSION_WORD(Map exMap) {}
    private void parse_I_IGMP_ACCESS_LIST_LEN(Map exMap) {
        int tmp = allBytes[1210];
        tmp = checkRange(tmp, 0, 59);
        if (mIGMP_ACCESS_LIST_LEN != tmp) {
            mIGMP_ACCESS_LIST_LEN = tmp;
        }
            
        // Published on every parse, unlike the single-value parameters, because the list and its
        // length go out together.
        exMap.put("dIGMPAccessList", new MTParameter(
                new Object[] {mIGMP_ACCESS_LIST, new Integer(mIGMP_ACCESS_LIST_LEN)},
                1, true, 1));
    }
    private void parse_I_IGMP_ACCESS_LIST(Map exMap) {
        // 59 entries of 4 bytes from offset 1211 end at 1447. With shorter data the previous list
        // is kept, which is null before the first full read.
        if (allBytes.length > 1447) {
            mIGMP_ACCESS_LIST = new byte[59][4];
            int idx = 1211;
            
            for (int i = 0; i < 59; i++) {
                System.arraycopy(allBytes, idx, mIGMP_ACCESS_LIST[i], 0, 4);
                idx += 4;
            }
        }
        
        // Fills in the length only when the length parser has not run yet, so the published pair
        // has a usable count.
        if (mIGMP_ACCESS_LIST_LEN == -1)
            mIGMP_ACCESS_LIST_LEN = checkRange(allBytes[1210], 0, 59);
            
        exMap.put("dIGMPAccessList", new MTParameter(
                new Object[] {mIGMP_ACCESS_LIST, new Integer(mIGMP_ACCESS_LIST_LEN)},
                1, true, 1));
    }
    private void set_IGMP_ACCESS_LIST(String type, Object val) {
        byte[][] list = (byte[][])val;
        
        // 4 header bytes plus 59 addresses of 4 bytes gives 240, so the list may hold at most 59
        // entries. Unused slots stay zero.
        byte[] msg = new byte[240];
        Arrays.fill(msg, (byte)0x00);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x99;
        
        for (int i = 0; i < list.length; i++) {
            System.arraycopy(list[i], 0, msg, 4 + i*4, 4);
        }
        
        this.setCommand(0x1012, msg, "dIGMPAccessList", false);
        // The length is sent as its own parameter after the list, and parsing clamps it to 0..59.
        mIGMP_ACCESS_LIST_LEN = list.length;
        setOneParameterByteVal("dIGMPAccessListLength", 152, list.length);
    }
    private void set_IGMP_ACCESS_LIST_LEN(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mIGMP_ACCESS_LIST_LEN, 0, 59);
        if (v == Integer.MAX_VALUE)
            return;
        mIGMP_ACCESS_LIST_LEN = v;
        setOneParameterByteVal("dIGMPAccessListLength", 152, v);
    }
    private void parse_I_IGMP_ACCESS_MODE(Map exMap) {
        int tmp = allBytes[1467];
        // Card code 3 shows as 0. Any other code shows as 1. The setter writes 3 or 4 back.
        tmp = tmp == 3 ? 0 : 1;
        if(mIGMP_ACCESS_MODE != tmp) {
            mIGMP_ACCESS_MODE = tmp;
            exMap.put("dIGMPAccessListMode", ServiceConstants.IntegerParams[tmp]);
        }
        
    }
    private void set_IGMP_ACCESS_MODE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mIGMP_ACCESS_MODE, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dIGMPAccessListMode", 154, v == 0 ? 3 : 4);
    }
    private void set_DVBCI_CAM_CLOCK(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVBCI_CAM_CLOCK, 0, 5);
        if (v == Integer.MAX_VALUE)
            return;
        
        // Parameter 0x29 takes a 4-byte value. Only the low byte carries the 0..5 clock setting.
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x29;
        msg[4] = (byte) v;
        msg[5] = 0;
        msg[6] = 0;
        msg[7] = 0;
        
        this.setCommand(0x1012, msg, "dDVBCICamClock", false);
    }
    private void parse_DVBCI_CAM_CLOCK(Map exMap) {
        int tmp = allBytes[0xd4];
        tmp = checkRange(tmp, 0, 5);
        if(mDVBCI_CAM_CLOCK != tmp) {
            mDVBCI_CAM_CLOCK = tmp;
            exMap.put("dDVBCICamClock", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void set_I_CA_MOD_SERVICE_SEL_METHOD(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mCA_MOD_SERVICE_SEL_METHOD, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDvciSelMethod", 145, v);        
    }
    private void parse_I_CA_MOD_SERVICE_SEL_METHOD(Map exMap) {
        int tmp = checkRange(allBytes[0x21c], 0, 1);
        if(mCA_MOD_SERVICE_SEL_METHOD != tmp) {
            mCA_MOD_SERVICE_SEL_METHOD = tmp;
            exMap.put("dDvciSelMethod", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void parse_I_CA_DECRIPTION_LIST(Map exMap) {
        int caList[] = new int[24];
        Arrays.fill(caList, -1);
        // 24 ids of 2 bytes from 0x1ec (492) end at 540.
        if (allBytes.length > 540) {
            int idx = 0x1ec;
            for (int i = 0; i < 24; i++) {
                int id = getLittleEndian(allBytes[idx] & 0xff,
                        allBytes[idx + 1] & 0xff) & 0xffff;
                caList[i] = id;
                idx += 2;
                if ((id & 0xffff) == 0xffff)
                    break;
            }
        }

        exMap.put("dCA_DECRIPTION_LIST", new MTParameter(caList,
                1, true, 1));
    }
    private void set_I_CA_DECRIPTION_LIST(String type, Object val) {
        int[] vals = (int[]) val;
        // 4 header bytes plus 24 ids of 2 bytes gives 52. Gaps and -1 entries stay 0xffff.
        byte[] msg = new byte[52];
        Arrays.fill(msg, (byte) 0xff);
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = (byte) 0x90;
        int j = 4;
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] != -1) {
                byte[] b = getBytesLittleEndian(vals[i]);
                msg[j] = b[0];
                msg[j+1] = b[1];
            }
            j += 2;
        }

        this.setCommand(0x1012, msg, "dCA_DECRIPTION_LIST", false);
    }
    private void saveTunerDVBS2Config(String type, Object val) {
        int v = ((Integer) val).intValue();
        // val only gates the call to 0 or 1. The preset sent comes from mTUNER_DVBS2_USER_PRESETS.
        if (v < 0 || v > 1)
            return;
        
        long t = System.currentTimeMillis();
        // Shares lastLoadTime with loadTunerDVBS2Config, so a save or load within one second of
        // the last one is dropped.
        if (t - lastLoadTime < 1000L)
            return;
        lastLoadTime = t;
    
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x81;
        msg[2] = (byte) mTUNER_DVBS2_USER_PRESETS;
        
        setCommand(0x1181, msg, "dTunerDVBS2Presets", false);

        // Asks for the stored user names again after the save.
        setCommand(0x1182, new byte[] { (byte) 0x11, (byte) 0x82 },
                "GET_USER_NAMES", true);
    }
    private void loadTunerDVBS2Config(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000L)
            return;
        lastLoadTime = t;

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        // -0x80 is the byte 0x80, the low half of command 0x1180.
        msg[1] = -0x80;
        msg[2] = (byte) mTUNER_DVBS2_USER_PRESETS;

        setCommand(0x1180, msg, "dTunerDVBS2Presets", false);
    }
    /**
     * Only records the chosen preset (0..4) and publishes it. Nothing goes to the card until a
     * save or load.
     */
    private void seTunetDVBS2Preset(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mTUNER_DVBS2_USER_PRESETS, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        mTUNER_DVBS2_USER_PRESETS = v;
        // ServiceStateTable is shared, so it is updated under its own lock before the proxy is
        // told.
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dTunerDVBS2Presets",
                    ServiceConstants.IntegerParams[mTUNER_DVBS2_USER_PRESETS]);
        }
        notifyProxy();
    }
    private void set_I_DVB_S2_S_DTV_CURR_CH_NAME(String type, Object val) {
        byte b[] = val.toString().getBytes();
        // An empty name is not sent.
        if (b == null || b.length <= 0)
            return;
        byte nb[] = new byte[16];
        Arrays.fill(nb, (byte)0x20);
        // Longer names are cut at 16 bytes, which can split a multi-byte character. Shorter ones
        // are padded with the spaces from the fill.
        System.arraycopy(b, 0, nb, 0, b.length > 16 ? 16 : b.length);
        setNBytes(nb, "dDVB_S2_S_DTV_CURR_CH_NAME", 143);
    }
    private void setNBytes(byte[] x, String key, int param) {
        byte[] msg = new byte[4 + x.length];
        msg[0] = 0x10;
        msg[1] = 0x12;
        // The parameter number goes big-endian after the 0x10 0x12 header. For example, 143
        // becomes 0x00 0x8f. The hand-built messages in this class use the same layout.
        msg[2] = (byte)((param >> 8) & 0xff);
        msg[3] = (byte)(param & 0xff);
        System.arraycopy(x, 0, msg, 4, x.length);
        
        setCommand(0x1012, msg, key, false);
    }
    private void parse_I_DVB_S2_S_DTV_CURR_CH_NAME(Map exMap) {
        byte b[] = new byte[16];
        int nameBegin = 0x1db; 
        // The name sits at 0x1db (475) for 16 bytes, so at least 491 bytes are needed. Otherwise
        // "N/A" is shown.
        if(allBytes.length >= nameBegin + 16) {
            System.arraycopy(allBytes, nameBegin, b, 0, 16);
            // Padding spaces are kept in the shown string.
            exMap.put("dDVB_S2_S_DTV_CURR_CH_NAME", new MTParameter(new String(b), 1, true, 1));
        } else
            exMap.put("dDVB_S2_S_DTV_CURR_CH_NAME", new MTParameter("N/A", 1, true, 1));
    }
    private void set_I_DVB_S2_S_DTV_SPCT_INV(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_SPCT_INV, 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_SPCT_INV", 142, v);
    }
    private void parse_I_DVB_S2_S_DTV_SPCT_INV(Map exMap) {
        int tmp = checkRange(allBytes[0x1da], 0, 2);
        if(mDVB_S2_S_DTV_SPCT_INV != tmp) {
            mDVB_S2_S_DTV_SPCT_INV = tmp;
            exMap.put("dDVB_S2_S_DTV_SPCT_INV", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void set_I_DVB_S2_S_DTV_PILOT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_PILOT, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_PILOT", 141, v);
    }
    private void parse_I_DVB_S2_S_DTV_PILOT(Map exMap) {
        int tmp = allBytes[0x1d9] & 0x01;
        if(mDVB_S2_S_DTV_PILOT != tmp) {
            mDVB_S2_S_DTV_PILOT = tmp;
            exMap.put("dDVB_S2_S_DTV_PILOT", ServiceConstants.IntegerParams[tmp]);
        }
    }
    private void set_I_DVB_S2_S_DTV_LNB_TONE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                mDVB_S2_S_DTV_LNB_TONE, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setOneParameterByteVal("dDVB_S2_S_DTV_LNB_TONE", 140, v);
    }


	private void parse_I_DVB_S2_S_DTV_LNB_TONE(Map exMap) {
		// Only bit 0 is kept, so the cached value is always 0 or 1.
		int tmp = allBytes[472]&0x0001;
		if (mDVB_S2_S_DTV_LNB_TONE != tmp) {	
			mDVB_S2_S_DTV_LNB_TONE = tmp;	
			exMap.put("dDVB_S2_S_DTV_LNB_TONE", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_LNB_TONE]);
		}
	}
	private void set_I_DVB_S2_S_DTV_LNB_VOLTAGE(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent. The same check guards every
		// setter below.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_LNB_VOLTAGE, 0, 2);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_LNB_VOLTAGE", 0x8B, v);
	}	
	private void parse_I_DVB_S2_S_DTV_LNB_VOLTAGE(Map exMap) {
		int tmp = checkRange((int)allBytes[471], 0x0, 0x2);
		if (mDVB_S2_S_DTV_LNB_VOLTAGE != tmp) {	
			mDVB_S2_S_DTV_LNB_VOLTAGE = tmp;	
			exMap.put("dDVB_S2_S_DTV_LNB_VOLTAGE", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_LNB_VOLTAGE]);
		}
	}
	private void set_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR, 0, 2);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", 0x8A, v);
	}	
	private void parse_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR(Map exMap) {
		int tmp = checkRange((int)allBytes[470], 0x0, 0x2);
		if (mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR != tmp) {	
			mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR]);
		}
	}
	/**
	 * The card holds the range as a 16-bit little-endian count. The index is the count divided by
	 * 1000, minus 1, clamped to 0..9. For example, 3000 becomes 3, then index 2.
	 */
	private void parse_I_DVB_S2_S_DTV_TR_FREQ_RANGE(Map exMap) {
		int val = getLittleEndian((allBytes[468]&0xFF), (allBytes[469]&0xFF));

		val=val/1000;
		val--;
		val = checkRange(val, 0x0, 0x9);
		
		if (mDVB_S2_S_DTV_TR_FREQ_RANGE != val) {
			mDVB_S2_S_DTV_TR_FREQ_RANGE = val;
			exMap.put("dDVB_S2_S_DTV_TR_FREQ_RANGE", ServiceConstants.IntegerParams[val]);
		}
	}
	private void set_I_DVB_S2_S_DTV_TR_FREQ_RANGE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_FREQ_RANGE, 0, 9);
		if (v == Integer.MAX_VALUE) { return; }
		// This is the inverse of the parse. For example, index 2 becomes (1+2)*1000 = 3000, sent
		// as little-endian bytes.
		v = (1+v);
		v *= 1000;
		
		byte[] b = getBytesLittleEndian(v);
		setBytes(b, "dDVB_S2_S_DTV_TR_FREQ_RANGE", 0x89);
	}
	private void set_DVB_SYMBOL_RATE(String type, Object val) {
		((Integer)val).intValue();
		byte[] b = getBytesLittleEndian((Integer)val);
		// Only mode 0 writes the DVB-S rate. Modes 1 and 2, and an unknown mode of -1, write the
		// DVB-S2 rate.
		if (mDVB_TunerMode == 0) { // DVB-S
			setBytes(b, "dDVB_SYMBOL_RATE", 0x87);
		}
		else { // DVB-S2 either 8PSK or QPSK
			setBytes(b, "dDVB_SYMBOL_RATE", 0x85);
		}
	}	
	private void parse_I_DVB_S2_SYMBOL_RATE(Map exMap) {
		// DVB S2 symbol rate
		int val = getLittleEndian((allBytes[460]&0xFF), (allBytes[461]&0xFF));
		
		if (mDVB_S2_SYMBOL_RATE != val) {
			mDVB_S2_SYMBOL_RATE = val;
			checkDVB_SYMBOL_RATE(exMap);
		}
		
	}
	private void parse_I_DVB_S_SYMBOL_RATE(Map exMap) {
		// DVB S symbol rate
		int val = getLittleEndian((allBytes[464]&0xFF), (allBytes[465]&0xFF));
		
		if (mDVB_S_SYMBOL_RATE != val) {
			mDVB_S_SYMBOL_RATE = val;
			checkDVB_SYMBOL_RATE(exMap);
		}
		
	}
	/**
	 * Publishes one symbol rate, taken from the active tuner mode. It waits until both stored
	 * rates and the tuner mode are known, and reports only when the chosen value differs from the
	 * last one sent.
	 */
	private void checkDVB_SYMBOL_RATE(Map exMap) {
		if ((mDVB_S_SYMBOL_RATE == -2) ||
			(mDVB_S2_SYMBOL_RATE == -2) ||
			(mDVB_TunerMode == -1)) {
			
			return;
		}
		
		int val;
		if (mDVB_TunerMode == 0) { // DVB-S
			val = mDVB_S_SYMBOL_RATE;
		}
		else { // DVB-S2 either 8PSK or QPSK
			val = mDVB_S2_SYMBOL_RATE;
		}
		
		if (mDVB_SYMBOL_RATE != val) {
			mDVB_SYMBOL_RATE = val;
			exMap.put("dDVB_SYMBOL_RATE", new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Derives the tuner mode: 0 for DVB-S, 1 for DVB-S2 QPSK, 2 for DVB-S2 8PSK. It does nothing
	 * until the modulation byte has been read.
	 */
	private void checkTuner_FEC_Info(Map exMap) {
		if (mDVB_S2_S_DTV_TR_MOD == -1) {
			return;
		}
		
		int tmp;
		if (mDVB_S2_S_DTV_TR_SIG == 0) { // DVB-S
			tmp = 0;
		}
		else { // DVB-S2 either 8PSK or QPSK
			if (mDVB_S2_S_DTV_TR_MOD == 0) { // QPSK
				tmp = 1;
			}
			else { // 8PSK
				tmp = 2;
			}
		}
		
		// A mode change swaps the code rate choice list first. It then re-selects the code rate
		// and symbol rate, because both are stored per mode and the visible value must follow the
		// new mode.
		if (mDVB_TunerMode != tmp) {
			mDVB_TunerMode = tmp;
			
			// Add new Info structure
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Selected";
			if (mDVB_TunerMode == 0) { // TUNER_DVB_S_QPSK_Choices
				chInf.choices = TUNER_DVB_S_QPSK_Choices;
			}
			else if (mDVB_TunerMode == 1) {
				chInf.choices = TUNER_DVB_S2_QPSK_Choices;
			}
			else if (mDVB_TunerMode == 2) { // TUNER_DVB_S2_8PSK_Choices
				chInf.choices = TUNER_DVB_S2_8PSK_Choices;
			}

			exMap.put("dDVB_CODE_RATE_INFO", new MTParameter(chInf, 22, true, 2));

			checkTuner_FEC(exMap);
			checkDVB_SYMBOL_RATE(exMap);
		}
	}
	/**
	 * Picks the code rate stored for the active mode. While the mode is unknown, nothing is
	 * reported.
	 */
	private void checkTuner_FEC(Map exMap) {
		if (mDVB_TunerMode == -1) {
			return;
		}
		
		int val=0;
		if (mDVB_TunerMode == 0) { // DVB-S
			val = mDVB_S_CODE_RATE;
		}
		else if (mDVB_TunerMode == 1) { // DVB-S2 QPSK
			val = mDVB_S2_QPSK_CODE_RATE;
		}
		else if (mDVB_TunerMode == 2) { // DVB-S2 8PSK
			val = mDVB_S2_8PSK_CODE_RATE;
		}
		
		if (mDVB_CODE_RATE != val) {
			mDVB_CODE_RATE = val;
			exMap.put("dDVB_CODE_RATE", new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * The per-mode rate is always cached, but checkTuner_FEC reports a change only when it belongs
	 * to the active mode.
	 */
	private void parse_I_DVB_S2_QPSK_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S2 QPSK mode
		mDVB_S2_QPSK_CODE_RATE = checkRange((int)allBytes[458], 0x0, 0x7);
		checkTuner_FEC(exMap);
	}
	private void parse_I_DVB_S2_8PSK_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S2 8PSK mode
		mDVB_S2_8PSK_CODE_RATE = checkRange((int)allBytes[459], 0x0, 0x5);
		checkTuner_FEC(exMap);
	}
	private void parse_I_DVB_S_CODE_RATE(Map exMap) {
		// Code Rate used in DVB S mode
		mDVB_S_CODE_RATE = checkRange((int)allBytes[462], 0x0, 0x5);
		checkTuner_FEC(exMap);
	}
	/**
	 * The upper bound matches the parse ranges: 0..7 in DVB-S2 QPSK and 0..5 otherwise. The
	 * command code depends on the mode, so no write happens while the mode is still -1.
	 */
	private void set_DVB_CODE_RATE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_CODE_RATE, 0, (mDVB_TunerMode==1)?7:5);
		if (v == Integer.MAX_VALUE) { return; }
		if (mDVB_TunerMode == 0) { // TUNER_DVB_S_QPSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x86, v);
		}
		else if (mDVB_TunerMode == 1) { // TUNER_DVB_S2_QPSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x83, v);
		}
		else if (mDVB_TunerMode == 2) { // TUNER_DVB_S2_8PSK_Choices
			setOneParameterByteVal("dDVB_CODE_RATE", 0x84, v);
		}
	}	
	private void set_I_DVB_S2_S_DTV_TR_MOD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_MOD, 0, 1);
		if (v == Integer.MAX_VALUE) { return; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_MOD", 0x82, v);
	}	
	private void parse_I_DVB_S2_S_DTV_TR_MOD(Map exMap) {
		// DVB S2 Modulation
		int tmp = checkRange((int)allBytes[457], 0x0, 0x1);
		
		if (mDVB_S2_S_DTV_TR_MOD != tmp) {	
			mDVB_S2_S_DTV_TR_MOD = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_MOD", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_MOD]);

			checkTuner_FEC_Info(exMap);
		}
	}
	/**
	 * The user picks 0 or 1, but DVB-S2 is written to the card as 2. parse_I_DVB_S2_S_DTV_TR_SIG
	 * folds any nonzero byte back to 1.
	 */
	private void set_I_DVB_S2_S_DTV_TR_SIG(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mDVB_S2_S_DTV_TR_SIG, 0, 1);
		if (v == Integer.MAX_VALUE) { return; }
		if (v == 1) { v = 2; }
		setOneParameterByteVal("dDVB_S2_S_DTV_TR_SIG", 0x81, v);
	}
	/**
	 * Card values 1 and 2 both read as 1, so only 0 (DVB-S) and 1 (DVB-S2) are cached. For
	 * example, a byte of 2 is cached as 1.
	 */
	private void parse_I_DVB_S2_S_DTV_TR_SIG(Map exMap) {
		// DVB S2 Signal Type
		int tmp = checkRange((int)allBytes[456], 0x0, 0x2);
		if (tmp != 0) {
			tmp = 1;
		}
		
		if (mDVB_S2_S_DTV_TR_SIG != tmp) {
			
			mDVB_S2_S_DTV_TR_SIG = tmp;	
			exMap.put("dDVB_S2_S_DTV_TR_SIG", ServiceConstants.IntegerParams[mDVB_S2_S_DTV_TR_SIG]);
			
			// Modulation, roll-off and pilot apply only to DVB-S2. The code rate status applies
			// only to DVB-S.
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_TR_MOD_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);
			changeParameterInfo(exMap, "dDVB_CODE_RATE_STATUS_INFO", mDVB_S2_S_DTV_TR_SIG==0, null);
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);
			changeParameterInfo(exMap, "dDVB_S2_S_DTV_PILOT_INFO", mDVB_S2_S_DTV_TR_SIG==1, null);

			checkTuner_FEC_Info(exMap);
		}
	}
	/**
	 * The frequency is sent as 4 little-endian bytes, matching the 4-byte read at offsets 452 to
	 * 455.
	 */
	private void set_I_DVB_S2_S_DTV_TR_FREQ(String type, Object val) {
		// DVB S2 transponder frequency
		
		byte[] b = getBytesLittleEndian_4((Integer)val);
		setBytes(b, "dDVB_S2_S_DTV_TR_FREQ", 0x80);
	}	
	private void parse_I_DVB_S2_S_DTV_TR_FREQ(Map exMap) {
		// DVB S2 transponder frequency
		int val = getLittleEndian_4((allBytes[452]&0xFF), (allBytes[453]&0xFF), (allBytes[454]&0xFF), (allBytes[455]&0xFF));
		
		if (mDVB_S2_S_DTV_TR_FREQ != val) {
			mDVB_S2_S_DTV_TR_FREQ = val;
			exMap.put("dDVB_S2_S_DTV_TR_FREQ", new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * The payload repeats the command code as two bytes and then the 0/1 value.
	 */
	private void set_THUMBNAIL_E(String type, Object val) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbEn, 0, 1);
			if (v == Integer.MAX_VALUE) { return; }
			setCommand(0x1002, 
					new byte[] { (byte) 0x10, 
								(byte) 0x02, 
								(byte)v}, 
					"vThumb_M", 
					false
			);
	}	
	/**
	 * Changing the proxy resolution restarts the real-time stream. The first parse always counts
	 * as a change, so realtimeStream must be set before it runs.
	 */
	private void parse_I_PROXY_RESOLUTION(Map exMap) {
		int tmp = checkRange((int)allBytes[449], 0x0, 0x1);
		if (proxy_resolution != tmp) {		
			proxy_resolution = tmp;		
			exMap.put("dProxyResolution", ServiceConstants.IntegerParams[proxy_resolution]);

			// Let  real-time stream processor know
			realtimeStream.restart();
			
		}
	}
	/**
	 * Command codes 0x78 to 0x7F pair with status offsets 442 to 449 in the same order. Each
	 * setter's maximum matches its parse range.
	 */
	private void set_PROXY_RESOLUTION(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_resolution, 1, "dProxyResolution", 0x7F);
	}	
	private void parse_I_PROXY_FRAME_RATE(Map exMap) {
		int tmp = checkRange((int)allBytes[448], 0x0, 0x4);
		if (proxy_frameRate != tmp) {		
			proxy_frameRate = tmp;		
			exMap.put("dProxyFrameRate", ServiceConstants.IntegerParams[proxy_frameRate]);
		}
	}
	private void set_PROXY_FRAME_RATE(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_frameRate, 4, "dProxyFrameRate", 0x7E);
	}	
	private void parse_I_PROXY_AUD_SRC_RIGHT(Map exMap) {
		int tmp = checkRange((int)allBytes[447], 0x0, 0x7);
		if (proxy_audSrcRight != tmp) {		
			proxy_audSrcRight = tmp;		
			exMap.put("dProxyAudSrcRight", ServiceConstants.IntegerParams[proxy_audSrcRight]);
		}
	}
	private void set_PROXY_AUD_SRC_RIGHT(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audSrcRight, 7, "dProxyAudSrcRight", 0x7D);
	}	
	private void parse_I_PROXY_AUD_SRC_LEFT(Map exMap) {
		int tmp = checkRange((int)allBytes[446], 0x0, 0x7);
		if (proxy_audSrcLeft != tmp) {		
			proxy_audSrcLeft = tmp;		
			exMap.put("dProxyAudSrcLeft", ServiceConstants.IntegerParams[proxy_audSrcLeft]);
		}
	}
	private void set_PROXY_AUD_SRC_LEFT(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audSrcLeft, 7, "dProxyAudSrcLeft", 0x7C);
	}	
	private void parse_I_PROXY_AUD_CONTROL(Map exMap) {
		int tmp = allBytes[445]&0x0001;
		if (proxy_audControl != tmp) {	
			proxy_audControl = tmp;		
			exMap.put("dAudControl", ServiceConstants.IntegerParams[proxy_audControl]);
		}
	}
	private void set_PROXY_AUD_CONTROL(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_audControl, 1, "dAudControl", 0x7B);
	}	
	private void parse_I_AV_SYNC_CONTROL(Map exMap) {
		int tmp = allBytes[444]&0x0001;
		if (avSyncControl != tmp) {	
			avSyncControl = tmp;		
			exMap.put("dAVSyncControl", ServiceConstants.IntegerParams[avSyncControl]);
		}
	}
	private void set_AV_SYNC_CONTROL(String type, Object val) {
			setGenericParameter(type, (Integer)val, avSyncControl, 1, "dAVSyncControl", 0x7A);
	}	
	private void parse_I_PROXY_PROFILE(Map exMap) {
		int tmp = checkRange((int)allBytes[443], 0x0, 0x3);
		if (proxy_profile != tmp) {		
			proxy_profile = tmp;		
			exMap.put("dProxyProfile", ServiceConstants.IntegerParams[proxy_profile]);
		}
	}
	private void set_PROXY_PROFILE(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_profile, 3, "dProxyProfile", 0x79);
	}	
	private void parse_I_PROXY_OUT_CONFIG(Map exMap) {
		int tmp = allBytes[442]&0x0001;
		if (proxy_outConfig != tmp) {	
			proxy_outConfig = tmp;		
			exMap.put("dProxyOutConfig", ServiceConstants.IntegerParams[proxy_outConfig]);
		}
	}
	private void set_PROXY_OUT_CONFIG(String type, Object val) {
			setGenericParameter(type, (Integer)val, proxy_outConfig, 1, "dProxyOutConfig", 0x78);
	}	
	/**
	 * The byte is clamped to 0..100, the same range avSyncOffset is built with.
	 */
	private void process_I_AV_SYNC_OFFSET(Map exMap) {
		int val = checkRange((int)allBytes[439], 0x0, +100);
		
		val = avSyncOffset.getParameterValue(val);
		
		if (val != Integer.MAX_VALUE) { // Means value has changed at least once
			exMap.put("aVSyncOffset", new MTParameter(new Integer(val), 1, true, 1));
		}
	}	
	private void set_I_AV_SYNC_OFFSET(String type, Object val) {
		avSyncOffset.setParameterValue(type, (Integer)val);
	}
	/**
	 * How byte 0 maps to an index depends on the card model and, for model 0, on Ethernet support.
	 * Any unlisted code means Auto and takes the last index. For example, model 0 without Ethernet
	 * maps 1 to 0, 4 to 1 and anything else to 2.
	 */
	private void parse_I_VID_IN_SRC(Map exMap) {
		int val=-1, valAuto=0;
		if (cardModel == 0) {
			if (ethInputSupported_3811){
				if (allBytes[0] == 1) {
					val=0; // SDI
				}
				else if (allBytes[0] == 4) {
					val=1; // ASI
				}
				else if (allBytes[0] == 3) {
					val=2;
				}
				else {
					val=3; 
					valAuto=1; // Auto
				}	
			}else{
				if (allBytes[0] == 1) {
					val=0; // SDI
				}
				else if (allBytes[0] == 4) {
					val=1; // ASI
				}
				else {
					val=2; 
					valAuto=1; // Auto
				}
			}
		}
		else {
			if (allBytes[0] == 1) {
				val=0; // SDI
			}
			else if (allBytes[0] == 2) {
				val=1;
			}
			else if (allBytes[0] == 3) {
				val=2;
			}
			else {
				val=3; 
				valAuto=1; // Auto
			}	
		}
		
		
		if (vid_in_src != val) {
			vid_in_src = val;
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[vid_in_src]);
			
			// Update the ETH input ready flags:
			parse_I_ETH_MODE(exMap, false);
			
		}
	
		// inAutoMode starts at -1, so the first parse also raises the switch-mode alarm when
		// logID_SwitchMode is set.
		if (inAutoMode != valAuto) {
			inAutoMode = valAuto;			
			exMap.put("dAutoSwitchMode", ServiceConstants.IntegerParams[inAutoMode]);
			
			if (logID_SwitchMode != null) {
				this.dispatchAlarm(logID_SwitchMode, (inAutoMode==0)?"Manual":"Auto");
			}	
			
			// Master and backup selection are enabled only in manual mode, and only on cards that
			// define these parameters.
			if (parameters.get("dInputSelectMaster_INFO") != null) {
				changeParameterInfo(exMap, "dInputSelectMaster_INFO", inAutoMode==0, null);
				changeParameterInfo(exMap, "dInputSelectBackup_INFO", inAutoMode==0, null);
			}
		}

		// Scan to Selected vid_in_src 
		parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
	}
	/**
	 * The card's values 0 and 4 are swapped for the display index, and 1 to 3 pass through
	 * unchanged. For example, a byte of 0 shows as 4.
	 */
	private void parse_I_REF_SRC(Map exMap) {
		int val = checkRange((int)allBytes[1], 0x0, 0x4);
		if (val == 0) {
			val = 4;
		}
		else if (val == 4) {
			val = 0;
		}
		if (ref_src != val) {
			ref_src = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[ref_src]);
			processReferenceStatus(exMap);
		}
	}
	private void parse_I_URS_FORMAT(Map exMap) {
		int val = checkRange((int)allBytes[2], 0x0, 0x2);
		if (urs_format != val) {
			urs_format = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[urs_format]);
		}
	}


    /**
     * Bytes 12..43 form a bitmap of channel indexes, least significant bit first. Since idx stops
     * at 68, only bits 0..67 are read (bytes 12..20), and the later bytes add nothing.
     */
    private void parse_I_AVAIL_CHANNELS(Map exMap) {
        int idx = 0;
        availChannelList.clear();
        for (int i = 12; i <= 43; i++) {
            int j = 0;
            for (; j < 8 && idx < 68; idx++, j++) {
                boolean av = ((allBytes[i] >> j) & 0x1) == 1;
                if (av) {
                    availChannelList.add(new Integer(idx));
                }
            }
        }
        if (availChannelList.size() == 0) {
            log.info("parse_I_AVAIL_CHANNELS - No channel detected");
        }
        // One slot more than the channel count, so the array is never empty even when no channel
        // is detected.
        availChoices = new MTChoice[availChannelList.size() + 1];
        idx = 0;
        for (Iterator it = availChannelList.iterator(); it.hasNext();) {
            // The shown channel name is the index plus 2, so bit 0 is listed as "2".
            String chName = String.valueOf(((Integer) it.next()).intValue() + 2);
            availChoices[idx] = new MTChoice(chName, null, true);
            idx++;
        }
        availChoices[idx] = new MTChoice("_________________", null, true);
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Channel Select";
        chInfo.choices = availChoices;
        exMap.put("dAvailChannels_INFO", new MTParameter(chInfo, 22, true, 2));
        processAvailableChannel(exMap);
        // Scan is published as 0 each time the channel list is rebuilt.
        exMap.put("dTunerScan", ServiceConstants.IntegerParams[0]);
        refreshAtscChannelList(exMap);
    }
    private void processAvailableChannel(Map exMap) {
        exMap.put("dAvailChannels", new MTParameter(new Integer(availChannelList.size()), 1, true, 1));
    }
    private void processSelectChannel(Map exMap) {
        if (tuner_channel != -1) {
            exMap.put("dSelectChannel", new MTParameter(new Integer(tuner_channel), 1, true, 1));
            refreshAtscChannelList(exMap);
        }
    }
    /**
     * val is a position in availChannelList, not a channel number. The chosen channel index is
     * what gets written for byte 6.
     */
    private void setTunerChannel(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v >= availChannelList.size()) {
            return;
        }
        // Integer.MAX_VALUE is the sentinel for "no new value" and is checked right after.
        v = DensiteByteParser.getNewIntVal(type, v, tunerChannel, 0, availChannelList.size());
        if (v == Integer.MAX_VALUE) {
            return;
        }
        int ch = ((Integer) (availChannelList.get(v))).intValue();
        setOneParameterByteVal("dAvailChannels", 6, ch);
    }
    private void setSelectChannel(String type, Object val) {
        // 0..67 matches the 68 channel bits read in parse_I_AVAIL_CHANNELS.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tunerChannel, 0, 67);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setOneParameterByteVal("dSelectChannel", 6, v);
    }
    /**
     * Always sends the same two-byte command; type and val are ignored.
     */
    private void setTunerScan(String type, Object val) {
        byte[] msg = new byte[2];
        msg[0] = 0x11;
        msg[1] = 0x45;
        setCommand(4421, msg, "dTunerScan", false);
    }
    private void parse_I_TUNER_FREQ(Map exMap) {
        // Four bytes, most significant first at 44. Example: bytes 00 00 01 02 give 258.
        int val = (allBytes[47] & 0xff) | ((allBytes[46] & 0xff) << 8) | ((allBytes[45] & 0xff) << 16) | ((allBytes[44] & 0xff) << 24);
        if (tuner_freq != val) {
            tuner_freq = val;
            exMap.put("dTunerFreq", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_TUNER_CHANNEL(Map exMap) {
        // Compares the signed byte, so stored channel values above 127 appear as negative ints.
        if (tuner_channel != allBytes[48]) {
            tuner_channel = allBytes[48];
            processAvailableChannel(exMap);
            processSelectChannel(exMap);
        }
    }
    private void parse_I_QPSK_TUNER_CHANNEL(Map exMap) {
        int val = checkRange(allBytes[49], 0, 2);
        if (qpsk_tuner_channel != val) {
            qpsk_tuner_channel = val;
            exMap.put("dQPSKTunerChannel", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_QPSK_FEC_MODE(Map exMap) {
        int val = checkRange(allBytes[50], 0, 5);
        if (qpsk_fec_mode != val) {
            qpsk_fec_mode = val;
            exMap.put("dQPSKFECMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_RF_SIG_THRESHOLD(Map exMap) {
        // Only read when the block reaches byte 51. rf_sig_threashold must be set before this
        // runs.
        if (allBytes.length > 51) {
            int tmp = rf_sig_threashold.getParameterValue(allBytes[51]);
            if (tmp != Integer.MAX_VALUE) {
                exMap.put("dRFSigThreshold", new MTParameter(new Integer(tmp), 1, true, 1));
            }
        }
    }
    private void parse_I_CARD_IP_ADDR(Map exMap) {
        readIP(60, exMap, "dIPAddress");
    }
    private void parse_I_CARD_IP_MASK(Map exMap) {
        readIP(64, exMap, "dIPMask");
    }
    private void parse_I_CARD_IP_GATEWAY(Map exMap) {
        readIP(68, exMap, "dIPGateway");
    }
    private void parse_I_IP_SRC_ADDR(Map exMap) {
        readIP(72, exMap, "dIPDestAddress");
    }
    /**
     * Always publishes, with no change check. Each byte is masked to unsigned, so 0xC0 prints as
     * 192, not -64.
     */
    private void readIP(int param, Map exMap, String key) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            int x = checkRange(allBytes[param + i] & 0xff, 0, 0xff);
            sb.append(x);
            sb.append(".");
        }

        int x = checkRange(allBytes[param + 3] & 0xff, 0, 0xff);
        sb.append(x);
        exMap.put(key, new MTParameter(sb, 1, true, 1));
    }
    private void parse_I_UDP_PORT(Map exMap) {
        int val = getLittleEndian(allBytes[76] & 0xff, allBytes[77] & 0xff);
        if (udp_port != val) {
            udp_port = val;
            exMap.put("dIPDestPort", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    /**
     * Byte 80 packs D and L together. Each D owns a contiguous range, and L is the offset within
     * it minus 3. Example: 25 is in 21..40, so d=2 and l=25-20-3=2, which becomes index 1 after
     * the decrement below.
     */
    private void parse_I_ETH_FEC(Map exMap) {
        int val = allBytes[80] & 0xff;
        if (eth_fec != val) {
            eth_fec = val;
            int d = 0;
            int l = 1;
            int ad = 3;
            if ((val > 0) && (val < 21)) {
                d = 1;
                l = val - ad;
                eth_fec_l_Max = 21;
            }
            else if ((val > 20) && (val < 41)) {
                d = 2;
                l = val - 20 - ad;
                eth_fec_l_Max = 21;
            }
            else if ((val > 40) && (val < 57)) {
                d = 3;
                l = val - 40 - ad;
                eth_fec_l_Max = 17;
            }
            else if ((val > 56) && (val < 71)) {
                d = 4;
                l = val - 56 - ad;
                eth_fec_l_Max = 15;
            }
            else if ((val > 70) && (val < 83)) {
                d = 5;
                l = val - 70 - ad;
                eth_fec_l_Max = 13;
            }
            else if ((val > 82) && (val < 94)) {
                d = 6;
                l = val - 82 - ad;
                eth_fec_l_Max = 12;
            }
            else if ((val > 93) && (val < 104)) {
                d = 7;
                l = val - 93 - ad;
                eth_fec_l_Max = 11;
            }
            else if ((val > 103) && (val < 113)) {
                d = 8;
                l = val - 103 - ad;
                eth_fec_l_Max = 10;
            }
            else if ((val > 112) && (val < 121)) {
                d = 9;
                l = val - 112 - ad;
                eth_fec_l_Max = 9;
            }
            else if ((val > 120) && (val < 128)) {
                d = 10;
                l = val - 120 - ad;
                eth_fec_l_Max = 8;
            }
            else if ((val > 127) && (val < 135)) {
                d = 11;
                l = val - 127 - ad;
                eth_fec_l_Max = 8;
            }
            else if ((val > 134) && (val < 141)) {
                d = 12;
                l = val - 134 - ad;
                eth_fec_l_Max = 7;
            }
            else if ((val > 140) && (val < 147)) {
                d = 13;
                l = val - 140 - ad;
                eth_fec_l_Max = 7;
            }
            else if ((val > 146) && (val < 152)) {
                d = 14;
                l = val - 146 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 151) && (val < 157)) {
                d = 15;
                l = val - 151 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 156) && (val < 162)) {
                d = 16;
                l = val - 156 - ad;
                eth_fec_l_Max = 6;
            }
            else if ((val > 161) && (val < 167)) {
                d = 17;
                l = val - 161 - ad;
                eth_fec_l_Max = 6;
            }
            else {
                eth_fec_l_Max = 4;
            }
            // Ranges count 4 more than the number of L choices. For d=1 that gives 21-4=17
            // choices, labelled "4".."20".
            eth_fec_l_Max -= 4;
            eth_fec_d = d;
            exMap.put("dFecModeD", ServiceConstants.IntegerParams[eth_fec_d]);
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Pro-MPEG FEC (L)";
            chInf.choices = new MTChoice[eth_fec_l_Max];
            // Label is index plus 4, so index 1 for val 25 shows "5", which is val minus the range
            // base of 20.
            for (int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(String.valueOf(4 + i),
                                                null,
                                                true);
            }
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            exMap.put("dFecModeL_INFO", p);
            // Also stored in parameters so later lookups see the choice list matching the new D.
            parameters.put("dFecModeL_INFO", p);
            // The L choice list is published before the L value, so the new index exists in the
            // list it refers to.
            changeParameterInfo_FEC(exMap);
            // Converts the range offset to a 0-based choice index: val 4 with d=1 gives l=1, so
            // index 0.
            l--;
            if (eth_fec_l != l) {
                eth_fec_l = l;
                exMap.put("dFecModeL", ServiceConstants.IntegerParams[eth_fec_l]);
            }
        }
    }
    private void setFEC_D(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), eth_fec_d, 0, 17);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps the current L when changing D.
        int toSend = getFECVal(v, eth_fec_l);
        // If the combined value exceeds 100, L falls back to index 0. Example: d=6 with L index 16
        // gives 83+16+3=102, so 86 is sent instead.
        if (toSend > 100) {
            toSend = getFECVal(v, 0);
        }
        setOneParameterByteVal("dFecMode", 16, toSend);
    }
    private void setFEC_L(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), eth_fec_l, 0, eth_fec_l_Max);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Keeps the current D when changing L.
        v = getFECVal(eth_fec_d, v);
        setOneParameterByteVal("dFecMode", 16, v);
    }
    // inverse of the D/L decoding done in parse_I_ETH_FEC
    private int getFECVal(int d, int l) {

        // Example: d=2 and L index 1 give 21+1+3=25, which parse_I_ETH_FEC decodes back to d=2,
        // index 1.
        int ad = 3;
        switch (d) {
            case 0:
                return 0;
            case 1:
                return 1 + l + ad;
            case 2:
                return 21 + l + ad;
            case 3:
                return 41 + l + ad;
            case 4:
                return 57 + l + ad;
            case 5:
                return 71 + l + ad;
            case 6:
                return 83 + l + ad;
            case 7:
                return 94 + l + ad;
            case 8:
                return 104 + l + ad;
            case 9:
                return 113 + l + ad;
            case 10:
                return 121 + l + ad;
            case 11:
                return 128 + l + ad;
            case 12:
                return 135 + l + ad;
            case 13:
                return 141 + l + ad;
            case 14:
                return 147 + l + ad;
            case 15:
                return 152 + l + ad;
            case 16:
                return 157 + l + ad;
            case 17:
                return 162 + l + ad;
            default:
                return 0;
        }
    }
    private void parse_I_ETH_DHCP(Map exMap) {
        int val = allBytes[81] & 0x01;
        if (eth_dhcp != val) {
            eth_dhcp = val;
            exMap.put("dDhcpMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_ETH_MODE(Map exMap, boolean callRefreshSelection) {
        // On model 0 without Ethernet input, raw 2 maps to 1 and 0 or 1 map to 0, so only two
        // modes are published.
        if ((cardModel == 0) && !ethInputSupported_3811) {
            int val = checkRange(allBytes[82], 0, 2);
            val = (val == 2)
                  ? 1
                  : 0;
            if (eth_mode != val) {
                eth_mode = val;
                exMap.put("dEthMode", ServiceConstants.IntegerParams[val]);
                processEthStatus(exMap);
            }
        }
        else {
            int val = checkRange(allBytes[82], 0, 2);

            if (eth_mode != val) {

                boolean sendCommand = false;
                // Decided before eth_mode is overwritten, since the check needs the previous mode.
                if (eth_mode == 1 && vid_in_src == 2) {
                    // reselect the video input once the Ethernet mode has changed
                    sendCommand = true;
                }

                eth_mode = val;
                exMap.put("dEthMode", ServiceConstants.IntegerParams[val]);
                processEthStatus(exMap);
                if (callRefreshSelection) {
                    buildInputSelections(exMap);
                }
                if (sendCommand) {
                    // Sent on its own thread so the parse returns without waiting for the command
                    // to go out.
                    new Thread(new Runnable() {
                        public void run() {
                            setOneParameterByteVal("vSelectTypeIn", 0, 5);
                        }
                    }).start();
                }
            }

        }
        processMasterBackupInfos(exMap);
    }
    private void processMasterBackupInfos(Map exMap) {
        // Applies only for service versions 330 through 899.
        if ((serviceVersion >= 330) && (serviceVersion < 900)) {
            if (!(cardModel == 0) || ethInputSupported_3811) {
                boolean ethInActive = (eth_mode == 1);
                MTParameter p = (MTParameter) parameters.get("dInputSelectMaster_INFO");
                if (p != null) {
                    MTChoiceInfo info = (MTChoiceInfo) p.getValue();
                    // Choice 2 is active only while eth_mode is 1. The map is touched only when
                    // that flag actually flips.
                    if (info.choices[2].active != ethInActive) {
                        info.choices[2].active = ethInActive;
                        // The same info object is published under both the master and backup keys.
                        exMap.put("dInputSelectMaster_INFO",
                                  p);
                        exMap.put("dInputSelectBackup_INFO",
                                  p);
                    }
                }
            }
        }
    }
    private int getBigEndianValue_2Bytes(int idx) {
        // The byte at idx is the low byte and idx+1 is the high byte. Example: 0x34, 0x12 give
        // 0x1234 = 4660.
        return (allBytes[idx] & 255) | ((allBytes[idx + 1] & 255) << 8);
    }
    private void parse_I_PROGNUMBER_TO_DEC(Map exMap) {
        int val = getBigEndianValue_2Bytes(92);
        if (progNumber_to_dec != val) {
            progNumber_to_dec = val;
            exMap.put("dPognumberToDec", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_DECODED_VID_PID(Map exMap) {
        int val = getBigEndianValue_2Bytes(96);
        if (decoded_vid_pid != val) {
            decoded_vid_pid = val;
            exMap.put("dDecodedVidPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_DECODED_AUD_PID(Map exMap) {
        int val = getBigEndianValue_2Bytes(100);
        if (decoded_aud_pid != val) {
            decoded_aud_pid = val;
            exMap.put("dDecodedAudPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_OUT_LINE_LENGHT(Map exMap) {
        int val = checkRange(allBytes[104], 0, 3);
        if (out_line_length != val) {
            out_line_length = val;
            exMap.put("dOutLineLen", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_FORCED_IN_AFD(Map exMap) {
        // Only the low nibble is used, so the value is always 0..15.
        int val = allBytes[108] & 0x0F;
        if (forced_in_afd != val) {
            forced_in_afd = val;
            exMap.put("vForcedInAFD", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_FORCED_IN_AFD(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), forced_in_afd, 0x0F, "vForcedInAFD", 22);
    }
    private void parse_I_CLOSED_CAPTION(Map exMap) {
        int val = checkRange(allBytes[109], 0, 1);
        if (closed_caption != val) {
            closed_caption = val;
            exMap.put("vCCInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void setCCInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), closed_caption, 1, "vCCInsert", 23);
    }
    private void parse_I_TELETEXT(Map exMap) {
        int val = checkRange(allBytes[282], 0, 1);
        if (tt_insert != val) {
            tt_insert = val;
            exMap.put("vTeletextInsert", ServiceConstants.IntegerParams[val]);
            // Teletext and metadata insertion both re-run the line warning check, since each
            // changes the same warning state.
            checkLineWarning(exMap);
        }
    }
    private void setTT_INSERT(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), tt_insert, 1, "vTeletextInsert", 67);
    }
    private void parse_I_VCHIP_INSERT(Map exMap) {
        int val = allBytes[110] & 0x01;
        if (vchip_insert != val) {
            vchip_insert = val;
            exMap.put("vChipInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_VChipInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), vchip_insert, 1, "vChipInsert", 24);
    }
    private void parse_I_DOLBY_MD_INSERT(Map exMap) {
        int val = allBytes[111] & 0x01;
        if (dolby_md_insert != val) {
            dolby_md_insert = val;
            exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
            checkLineWarning(exMap);
            // Re-derives all Dolby program statuses whenever the insertion flag changes.
            checkMetadataStatuses(exMap);
        }
    }
    private void checkMetadataStatuses(Map exMap) {
        parseDolyProg1CodingMode(exMap);
        parseDolyProg2CodingMode(exMap);
        parseDolyProgLFE(exMap);
        parseDolyProg1Dialnorm(exMap);
        parseDolyProg2Dialnorm(exMap);
        parseDolyProgConfig(exMap);
    }
    private void set_DOLBY_MD_INSERT(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), dolby_md_insert, 1, "dMetaDataInsert", 25);
    }
    private void parse_I_DOLBY_DIALNORM(Map exMap) {
        // The byte holds 31 minus the shown index. Example: byte 31 gives index 0, byte 1 gives
        // index 30.
        int val = 31 - allBytes[113];
        val = checkRange(val, 0, 30);
        if (dolby_dialnorm != val) {
            dolby_dialnorm = val;
            exMap.put("dDialNorm", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_DOLBY_DIALNORM(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolby_dialnorm, 0, 30);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Inverse of the parse: index 0 is written as 31, and index 30 as 1.
        v = 31 - v;
        setOneParameterByteVal("dDialNorm", 27, v);
    }
    private void parse_I_DOLBY_DIALNORM2(Map exMap) {
        // Same 31-minus encoding as byte 113, read from byte 441.
        int val = 31 - allBytes[441];
        val = checkRange(val, 0, 30);
        if (dolby_dialnorm2 != val) {
            dolby_dialnorm2 = val;
            exMap.put("dDialNorm2", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_DOLBY_DIALNORM2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dolby_dialnorm2, 0, 30);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        v = 31 - v;
        setOneParameterByteVal("dDialNorm2", 119, v);
    }
    private void parse_I_DOLBY_DOWNMIX(Map exMap) {
        // Bit 0 of byte 114 is downmix for output 0, and bit 1 is downmix for output 1.
        int val = allBytes[114] & 0x01;
        if (dolby_downmix[0] != val) {
            dolby_downmix[0] = val;
            exMap.put(DMIX_OU_CH[0], ServiceConstants.IntegerParams[val]);
            processDialnormInfo(0, exMap);
        }
        val = (allBytes[114] >> 1) & 0x01;
        if (dolby_downmix[1] != val) {
            dolby_downmix[1] = val;
            exMap.put(DMIX_OU_CH[1], ServiceConstants.IntegerParams[val]);
            processDialnormInfo(1, exMap);
        }
    }
    private void processDialnormInfo(int idx, Map exMap) {
        // Waits until both downmix and metadata source have been read. The flag is true only for
        // downmix on with source 0.
        if ((dolby_downmix[idx] != -1) && (dolby_mdSource != -1)) {
            changeParameterInfo(exMap,
                                DIAL_NORMS_INFO[idx],
                                ((dolby_downmix[idx] == 1) && (dolby_mdSource == 0)),
                                null);
        }
    }
    private void set_DOLBY_DOWNMIX_0(String type, Object val) {
        int v = ((Integer) val).intValue();
        v = DensiteByteParser.getNewIntVal(type, v, dolby_downmix[0], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Both bits share one byte, so the other output's bit is rebuilt into the value to keep it
        // unchanged.
        v = v | (dolby_downmix[1] << 1);
        setOneParameterByteVal(DMIX_OU_CH[0], 28, v);
    }
    private void set_DOLBY_DOWNMIX_1(String type, Object val) {
        int v = ((Integer) val).intValue();
        v = DensiteByteParser.getNewIntVal(type, v, dolby_downmix[1], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Mirror of set_DOLBY_DOWNMIX_0: the new bit goes to position 1 and output 0's bit is kept
        // at position 0.
        v = (v << 1) | dolby_downmix[0];
        setOneParameterByteVal(DMIX_OU_CH[1], 28, v);
    }
    private void parse_DOLBY_GEN1PROFILE(Map exMap) {
        int val = checkRange(allBytes[112], 0, 3);
        if (dolbyProfileSource[0] != val) {
            dolbyProfileSource[0] = val;
            exMap.put("dGen1Profile", ServiceConstants.IntegerParams[val]);
        }
    }


  private void parse_DOLBY_GEN2PROFILE(Map exMap) {
    // Card byte 2..4 maps to 0..2; anything outside is clamped. set_DOLBY_GEN2PROFILE adds the 2
    // back.
    int val = checkRange(allBytes[115] - 2, 0, 2);
    if (dolbyProfileSource[1] != val) {
      dolbyProfileSource[1] = val;
      exMap.put("dGen2Profile", ServiceConstants.IntegerParams[val]);
    }
  }
  private void set_DOLBY_GEN1PROFILE(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        dolbyProfileSource[0], 3, "dGen1Profile", 26);
  }
  private void set_DOLBY_GEN2PROFILE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           dolbyProfileSource[1], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Writes v + 2 to undo the offset that parse_DOLBY_GEN2PROFILE subtracts.
    setOneParameterByteVal("dGen1Profile", 29, v + 2);
  }
  private void parse_I_DOLBY_METADATA_SRC(Map exMap) {
    int val = allBytes[116] & 0x01;
    if (dolby_mdSource != val) {
      dolby_mdSource = val;
      exMap.put("dDolbyMdSource", ServiceConstants.IntegerParams[val]);
      // Downmix output channel settings are active only while metadata source is 0.
      changeParameterInfo(exMap, DMIX_OU_CH_INFO[0], val == 0, null);
      changeParameterInfo(exMap, DMIX_OU_CH_INFO[1], val == 0, null);

      processDialnormInfo(0, exMap);
      processDialnormInfo(1, exMap);
    }
  }
  private void set_DOLBY_METADATA_SRC(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        dolby_mdSource, 1, "dDolbyMdSource", 30);
  }
  private void parse_I_SID_LINE(Map exMap) {
    // Byte 9..21 maps to choice 0..12; set_SID_LINE adds 9 back before sending.
    int tmp = checkRange(allBytes[119] - 9, 0, 12);
    if (sid_line != tmp) {
      sid_line = tmp;
      exMap.put("dSDIDLine", ServiceConstants.IntegerParams[tmp]);
      checkLineWarning(exMap);
    }
  }
  private void set_SID_LINE(String type, Object val) {
    setGenericParameter(type, 9 + ( (Integer) val).intValue(),
                        sid_line, 20, "dSDIDLine", 31);
  }
  private void parse_I_CVBS_MONITOR_AR(Map exMap) {
    int tmp = allBytes[440] & 0x01;
    if (cvbsAR != tmp) {
      cvbsAR = tmp;
      exMap.put("dCVBSMonitorAR", ServiceConstants.IntegerParams[tmp]);
    }
  }
  private void set_CVBS_MONITOR_AR(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        cvbsAR, 1, "dCVBSMonitorAR", 118);
  }
  private void parse_I_GAIN_Y(Map exMap) {
    // Luma byte is read signed (-128..127), unlike chroma below, which is masked to 0..255.
    int val = allBytes[120];
    val = vLuma.getParameterValue(val);
    // getParameterValue returning Integer.MAX_VALUE is taken as nothing to report.
    if (val != Integer.MAX_VALUE) {
      exMap.put("vLuma", new MTParameter(new Integer(val), 1, true, 1));
    }

    val = allBytes[124] & 0xff;
    val = vChroma.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vChroma", new MTParameter(new Integer(val), 1, true, 1));
    }
  }
  private void parse_I_BRIGHTNESS_ADJ(Map exMap) {
    int val = allBytes[140] & 0xff;
    val = vAdjust.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vYOffset", new MTParameter(new Integer(val), 1, true, 1));
    }
  }
  private void parse_I_HUE_CORRECTION(Map exMap) {
    // Subtract 50, then keep the low 8 bits. Example: byte 60 gives 10, byte 40 gives -10 & 0xff =
    // 246.
    int val = (allBytes[136] - 50) & 0xff;
    val = vHue.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
    }
  }
  private void setVidLuma(String type, Object val) {
    vLuma.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void setVidChroma(String type, Object val) {
    vChroma.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void setVidYOffset(String type, Object val) {
    vAdjust.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void setVidHue(String type, Object val) {
    vHue.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void parse_I_OUT_VID_DELAY(Map exMap) {
    int tmp = allBytes[132] & 0xff;
    tmp = checkRange(tmp, 0, 200);
    tmp = param_VTiming.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
    }
  }
  /**
   * output_status codes 4, 5, 6, 7, 10, 11, 12 are treated as 60 Hz; all others as 50 Hz.
   */
  boolean is60HzOut() {
    return output_status == 4 || output_status == 5 || output_status == 6 ||
        output_status == 7 || output_status == 10 || output_status == 11 ||
        output_status == 12;
  }
  boolean isFormatSD() {
    return output_status == 3 || output_status == 7;
  }
  boolean isFormat1080() {
    return output_status == 1 || output_status == 4 ||
        output_status == 9 || output_status == 10;
  }
  boolean isFormat720() {
    return output_status == 2 || output_status == 5 ||
        output_status == 6 || output_status == 8 || output_status == 11 ||
        output_status == 12 || output_status == 13 || output_status == 14;
  }
  private void updateTiming(Map exMap) {
    // Nothing is built until an output status has been decoded.
    if (output_status == -1) {
      return;
    }
    MTSliderInfo slInfo;
    // An existing slider info is reused so only step and max are overwritten; a new one gets the
    // fixed defaults.
    MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
    if (param == null) {
      slInfo = new MTSliderInfo();
      slInfo.name = LEX.GenericTitles[53];
      slInfo.unit = LEX.GenericUnits[2];
      slInfo.min = 0;
      slInfo.fstep = 170;
      slInfo.nominal = 0;
    }
    else {
      slInfo = (MTSliderInfo) param.getValue();
    }
    boolean is60Hz = is60HzOut();
    if (is60Hz) {
      if (output_status == 4 || output_status == 10) {
        // 1080i 60hz
        horizontalTimingMax = 2199;
        // This step equals 1.001 / 74.25, the 50 Hz step scaled by 1.001.
        slInfo.step = 0.01348148148148148;
      }
      else if (output_status == 5 || output_status == 6 ||
               output_status == 11 ||
               output_status == 12) {
        // 720p 60hz
        horizontalTimingMax = 1649;
        slInfo.step = 0.01348148148148148;
      }
      else {
        // 480i 60hz
        horizontalTimingMax = 1715;
        slInfo.step = 2 / 54.0;
      }
    }
    else {
      if (output_status == 1 || output_status == 9) {
        // 1080i 50hz
        horizontalTimingMax = 2639;
        slInfo.step = 1.0 / 74.25;
      }
      else if (output_status == 2 || output_status == 8 ||
               output_status == 13 ||
               output_status == 14) {
        // 720p 50hz
        horizontalTimingMax = 1979;
        slInfo.step = 1.0 / 74.25;
      }
      else {
        // 576i 50hz
        horizontalTimingMax = 1727;
        slInfo.step = 2 / 54.0;
      }
    }

    // Slider max is in step units, e.g. 2199 * 0.013481 = about 29.65 for 1080i 60 Hz, or 1727 *
    // 2/54 = about 63.96 for 576i.
    slInfo.max = horizontalTimingMax * slInfo.step;

    // The control parameter keeps the raw count limit, while the slider info above gets the scaled
    // one.
    param_HTiming.setMax(horizontalTimingMax);
    exMap.put("vHTiming_INFO", new MTParameter(slInfo, 21, true, 2));

    // Horizontal delay is re-parsed so it is clamped against the new horizontalTimingMax.
    parse_I_HORIZ_DELAY(exMap);

  }
  private void processTC_INFO(Map exMap) {
    boolean isSD = isFormatSD();
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "VITC Insertion Line";
    MTChoice[] choice;
    boolean is60Hz = is60HzOut();
    if (is60Hz) {
      // 60 Hz offers lines 10..20 (11 choices), 50 Hz lines 7..22 (16 choices);
      // parse_I_DVITC_INS_LINE and setTCInsertLine use the same bases.
      choice = new MTChoice[11];
      for (int i = 0; i < choice.length; i++) {
        choice[i] = new MTChoice(String.valueOf(10 + i), null, true);
      }
    }
    else {
      choice = new MTChoice[16];
      for (int i = 0; i < choice.length; i++) {
        choice[i] = new MTChoice(String.valueOf(7 + i), null, true);
      }
    }
    chInfo.choices = choice;
    // The insertion line choice, the double-line choice and the SD monitor aspect are active only
    // for SD output.
    MTParameter p = new MTParameter(chInfo, 22, isSD, 2);
    chInfo.isActive = isSD;
    exMap.put("vTCInsertLine_INFO",
              p);
    changeParameterInfo(exMap, "dVITCDoubleLine_INFO", isSD, null);
    changeParameterInfo(exMap, "vSDMonitorAR_INFO", isSD, null);
  }
  private void parse_I_AUD_CHANNEL_SRC(int idx, Map exMap) {
    int val = allBytes[144 + idx] & 0xff;
    // Masks 0x03, 0x0c and 0x30 become sources 0, 1, 2; any other byte shows as 3. set_AUD_SRC
    // writes back through AUD_SHUFFLERS_SET.
    if (val == 0x03) {
      val = 0;
    }
    else if (val == 0x0c) {
      val = 1;
    }
    else if (val == 0x30) {
      val = 2;
    }
    else {
      val = 3;
    }
    if (aud_ch_src[idx] != val) {
      aud_ch_src[idx] = val;
      exMap.put(AUD_SRC[idx],
                ServiceConstants.IntegerParams[val]);
    }
  }
  private void set_AUD_SRC_0(String type, Object val) {
    set_AUD_SRC(0, type, val);
  }
  private void set_AUD_SRC_1(String type, Object val) {
    set_AUD_SRC(1, type, val);
  }
  private void set_AUD_SRC_2(String type, Object val) {
    set_AUD_SRC(2, type, val);
  }
  private void set_AUD_SRC_3(String type, Object val) {
    set_AUD_SRC(3, type, val);
  }
  private void set_AUD_SRC(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           aud_ch_src[idx], 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setOneParameterByteVal(AUD_SRC[idx], AUD_SHUFFLERS_PARAM[idx],
                           AUD_SHUFFLERS_SET[v]);
  }
  private void parse_I_AUD_CHANNEL_0_DELAY(Map exMap) {
    // Six channels, each 4 bytes apart, each a 2-byte value; array entry 6 is not read here.
    for (int i = 0; i < 6; i++) {
      int val;
      int idx = 160 + i * 4;
      val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);

      val = audFixedDelayCoarseParameters[i].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_C_KEYS[i],
                  new MTParameter(new Integer(val), 1, true, 1));
      }
    }
  }
  private void parse_I_AUD_CHANNEL_0_GAIN(Map exMap) {
    for (int i = 0; i < 6; i++) {
      int val;
      int idx = 184 + i * 4;
      val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);

      val = audLevelsParameters[i].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_LVL_KEYS[i],
                  new MTParameter(new Integer(val), 1, true, 1));
      }

    }
  }
  private void parse_I_AUD_OUT_CHANNELS(Map exMap) {
    int val = checkRange(allBytes[208], 0, 100);
    if (aud_out_channel != val) {
      aud_out_channel = val;
      exMap.put(
          "aAudOutChanCount", ServiceConstants.IntegerParams[val]);
    }

  }
  private void parse_I_AUD_MIX_LEVELS(Map exMap) {
    int val = checkRange(allBytes[209], 0, 8);
    if (aud_mix_levels[0] != val) {
      aud_mix_levels[0] = val;
      exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
    }
    val = checkRange(allBytes[210], 0, 8);
    if (aud_mix_levels[1] != val) {
      aud_mix_levels[1] = val;
      exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
    }
    val = checkRange(allBytes[211], 0, 8);
    if (aud_mix_levels[2] != val) {
      aud_mix_levels[2] = val;
      exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
    }
  }
  private void parse_I_ETH_ASI_OUT_PROG_SEL(Map exMap) {
  }
  private void parse_I_ERR_MODE(Map exMap) {
    // Card values 1..2 are shown as 0..1; setFreezeType adds 1 back.
    int val = checkRange(allBytes[216], 1, 2);
    if (err_mode != val) {
      err_mode = val;
      exMap.put("vFrzType", ServiceConstants.IntegerParams[val - 1]);
    }
  }
  private void setFreezeType(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue() + 1,
                        err_mode, 2, "vFrzType", 42);
  }
  private void parse_I_DEFAULT_OUT_FORMAT(Map exMap) {
    // Byte clamped to 1..11; values above 7 are shifted down by 2, then every value by 1. Example:
    // byte 9 gives 7, then 6; byte 5 gives 4.
    int val = checkRange(allBytes[217], 1, 11);
    if (val > 7) {
      val -= 2;
    }
    val--;
    if (default_out_format != val) {
      default_out_format = val;
      exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
      // The realtime stream is restarted whenever the default output format changes.
      realtimeStream.restart();
    }
  }
  private void parse_I_ANALOG_CVBS_MODE(Map exMap) {
    int val = checkRange(allBytes[218], 0, 4);
    if (analog_cvbs_mode != val) {
      analog_cvbs_mode = val;
      exMap.put("dAnalogCVBSMode", ServiceConstants.IntegerParams[val]);
    }
  }
  private void parse_I_ALARM_CONFIG(Map exMap) {
  }
  private void parse_I_TABLE_VER(Map exMap) {
  }
  private void parse_I_169TO43_CONVERTION(Map exMap) {
    int val = checkRange(allBytes[252], 0, 5);
    if (aspect169To43 != val) {
      aspect169To43 = val;
      exMap.put("dAspectConv169To43", ServiceConstants.IntegerParams[val]);
    }
  }
  private void parse_I_FAILOVER_DELAY(Map exMap) {
    int tmp = checkRange(allBytes[253], 0, 15);
    tmp = parame_inFailDelay.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("dFailOver", ServiceConstants.IntegerParams[tmp]);
    }
  }
  private void parse_I_AUD_EMBED(Map exMap) {
    int val = allBytes[254] & 0x01;
    if (audEmbed != val) {
      audEmbed = val;
      exMap.put("aEmbedType", ServiceConstants.IntegerParams[val]);
    }
  }
  private void parse_I_HORIZ_DELAY(Map exMap) {
    int tmp = allBytes[256] & 0xff;
    // 16-bit little endian: byte 256 is low, 257 high. Example: 0x34, 0x12 gives 0x1234 = 4660.
    tmp = getLittleEndian(tmp, allBytes[257] & 0xff);
    // Clamping only starts once updateTiming has set a maximum.
    if (horizontalTimingMax != -1) {
      tmp = checkRange(tmp, 0, horizontalTimingMax);
    }
    tmp = param_HTiming.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
    }
  }
  /**
   * b0 is the low byte. Arguments are expected as 0..255; an unmasked negative byte would set the
   * high bits.
   */
  static int getLittleEndian(int b0, int b1) {
    return b0 | (b1 << 8);
  }
  /**
   * b0 is the high byte here. Example: 0x12, 0x34 gives 0x1234.
   */
  static int getBigIndian(int b0, int b1) {
    return b1 | (b0 << 8);
  }
  /**
   * Only the low 16 bits are kept. Example: 0x12345 gives {0x45, 0x23}.
   */
  static byte[] getBytesLittleEndian(int val) {
    byte[] b = new byte[2];
    b[1] = (byte) ( (val >> 8) & 0xff);
    b[0] = (byte) (val & 0xff);
    return b;
  }
  /**
   * b3 << 24 fills the sign bit, so b3 at 0x80 or above gives a negative result.
   */
  static int getLittleEndian_4(int b0, int b1, int b2, int b3) {
    return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
  }
  static byte[] getBytesLittleEndian_4(int val) {
    byte[] b = new byte[4];
    b[3] = (byte) ( (val >> 24) & 0xff);
    b[2] = (byte) ( (val >> 16) & 0xff);
    b[1] = (byte) ( (val >> 8) & 0xff);
    b[0] = (byte) (val & 0xff);
    return b;
  }
  private void parse_I_FRAME_DELAY(Map exMap) {
    // Needs a known output format and a block longer than 260 bytes.
    if (output_status != -1 && allBytes.length > 260) {
      // Interlaced output allows 0..1, progressive 0..3.
      int val = checkRange(allBytes[260], 0, isInterlaced() ? 1 : 3);
      if (frameDelay != val) {
        frameDelay = val;
        exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
      }
    }
  }
  private void setFrameDelay(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        frameDelay, isInterlaced() ? 1 : 3, "dFieldMode", 52);
  }
  private void setVTiming(String type, Object val) {
    param_VTiming.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void setHTiming(String type, Object val) {
    param_HTiming.setParameterValue(type, ( (Integer) val).intValue());
  }
  private void parse_I_COLOR_BARS(Map exMap) {
    int val = allBytes[261] & 0x01;
    if (test != val) {
      test = val;
      exMap.put("vTest", ServiceConstants.IntegerParams[val]);
      // The alarm is raised only when the colour bars bit changes.
      dispatchAlarm(logID_Test, val);
    }
  }
  private void setVidTest(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        test, 1, "vTest", 53);
  }
  private void parse_I_DVITC_INS_LINE(Map exMap) {
    if (output_status != -1) {
      int val;
      if (is60HzOut()) {
        // 60 Hz lines 10..20 map to 0..10; 50 Hz lines 7..22 map to 0..15.
        val = checkRange(allBytes[262], 10, 20) - 10;
      }
      else {
        val = checkRange(allBytes[262], 7, 22) - 7;
      }
      if (vitcLine != val) {
        vitcLine = val;
        exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[val]);
        checkLineWarning(exMap);
      }
    }
  }
  private void setTCInsertLine(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           vitcLine, 0, is60HzOut() ? 11 : 16);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Adds the line base back before the byte is sent.
    v += is60HzOut() ? 10 : 7;
    setOneParameterByteVal("vTCInsertLine", 54, v);
  }
  private void parse_I_DVITC_DBL_LINE(Map exMap) {
    int val = allBytes[263] & 0x01;
    if (vitcDouble != val) {
      vitcDouble = val;
      exMap.put("dVITCDoubleLine", ServiceConstants.IntegerParams[val]);
      checkLineWarning(exMap);
    }
  }
  private void setDVITCDblLine(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        vitcDouble, 1, "dVITCDoubleLine", 55);
  }
  private void parse_I_TC_EMBED(Map exMap) {
    int val = allBytes[264] & 0x01;
    if (tcInsert != val) {
      tcInsert = val;
      exMap.put("vTCInsert", ServiceConstants.IntegerParams[val]);
      checkLineWarning(exMap);
    }
  }
  private void parse_I_TC_OFFSET(Map exMap) {
    int val = checkRange(allBytes[265], 0, 21);
    if (tcOffset != val) {
      tcOffset = val;
      exMap.put("vTCOffset", ServiceConstants.IntegerParams[val]);
    }
  }
  private void setTCOffset(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        tcOffset, 21, "vTCOffset", 58);
  }
  private void parse_I_DNMIX_MODE(Map exMap) {
    int val;
    // With the Dolby E option, modes 0..2 are stored as they are; otherwise card values 1..2 show
    // as 0..1, and setDnmixMode adds 1 back.
    if (optDolbyE == 1) {
      val = checkRange(allBytes[266], 0, 2);
    }
    else {
      val = checkRange(allBytes[266], 1, 2);
      val--;
    }
    if (dnMixMode != val) {
      dnMixMode = val;
      exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
    }
  }
  private void setDnmixMode(String type, Object val) {
    if (optDolbyE == 1) {
      setGenericParameter(type, ( (Integer) val).intValue(),
                          dnMixMode, 2, "aDnMixMode", 59);
    }
    else {
      int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                             dnMixMode, 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      setOneParameterByteVal("aDnMixMode", 59, v + 1);
    }
  }
  private void setTCInsert(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        tcInsert, 1, "vTCInsert", 56);
  }
  private void parse_I_RTP_UDP(Map exMap) {
    int val = allBytes[83] & 0x01;
    if (protocol_RtpUdp != val) {
      protocol_RtpUdp = val;
      exMap.put("dProtocolRTP_UDP", ServiceConstants.IntegerParams[val]);
      // FEC mode is active only when the protocol bit is 0.
      changeParameterInfo(exMap, "dFecModeD_INFO", val == 0, null);
      changeParameterInfo_FEC(exMap);
    }
  }


    private void changeParameterInfo_FEC(Map exMap) {
        // This is left alone until both values have been parsed, since -1 means nothing received
        // yet.
        if(eth_fec_d != -1 && protocol_RtpUdp != -1) {
            // editable only when FEC is on and protocol is 0
            changeParameterInfo(exMap, "dFecModeL_INFO", eth_fec_d != 0 && protocol_RtpUdp == 0, null);
        }
    }
    private void set_I_RTP_UDP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), protocol_RtpUdp, 1, "dProtocolRTP_UDP", 57);
    }
    private void parse_I_MpegSynchroCONTROL(Map exMap) {

        int val = checkRange(allBytes[267], 0, 1);

        if (mpegSync != val) {

            mpegSync = val;

            exMap.put("dClockRecoveryControl", ServiceConstants.IntegerParams[mpegSync]);
        }
    }
    private void set_I_MpegSynchroCONTROL(String type, Object val) {
        setGenericParameter(type, ((Integer)val), mpegSync, 1, "dClockRecoveryControl", 60);
    }
    private void parse_I_MSB_SRC(Map exMap) {

        // Byte 1 or 2 selects source 0 or 1; after subtracting 1, checkRange clamps anything
        // outside 0 to 1.
        int val = checkRange(allBytes[268] - 1, 0, 1);

        if (msbSrc != val) {

            msbSrc = val;

            exMap.put("dMSBSrcSel", ServiceConstants.IntegerParams[msbSrc]);

            // This happens only on a change, so the adapter and MSB status are not refreshed on
            // every message.
            updateSrcSelection();
        }
    }
    private void updateSrcSelection(){
        // Nothing is sent to msbAdapter or checked before initDone is set.
        if (initDone){
            msbAdapter.updateSignal(msbSrc);
            checkMSBStatus(input_status);
        }
    }
    ///////////////////////////////////
    private void parse_I_AFD_WSS_INSERTION(Map exMap) {

        // The choice labels need output_status, and the value needs at least 270 status bytes.
        // Otherwise nothing is published and afdInsert keeps its old value.
        if (output_status == -1 || allBytes.length <= 269) return;

        int val = checkRange(allBytes[269], 0, 2); // 0, 1, 2

        if (afdInsert != val) {

            afdInsert = val;

            exMap.put("vAfdWssInsert", ServiceConstants.IntegerParams[afdInsert]);

            // if AFD is selected then enable AFD line parameter
            changeParameterInfo(exMap, "vAfdLineInsert_INFO", afdInsert == 1, null);

            checkLineWarning(exMap);
        }
    }
    private void processWSSelection(Map exMap) {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Insertion";

        if (isFormatSD()) {
            chInf.choices = new MTChoice[3];
        } else {
            chInf.choices = new MTChoice[2];
        }
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInf.choices[1] = new MTChoice("AFD", "AFD", true);
        if (chInf.choices.length > 2) {
            // On SD the third choice is VLI when output_status is 7 and VLI/WSS otherwise; HD
            // offers only the first two.
            if (output_status == 7) {
                chInf.choices[2] = new MTChoice("VLI", "VLI", true);
            } else {
                chInf.choices[2] = new MTChoice("VLI/WSS", "VLI/WSS", true);
            }
        }
        exMap.put(
                "vAfdWssInsert_INFO",
                new MTParameter(chInf, 22, true, 2)
        );

        // The choice list depends on format and output_status, so the current value is checked
        // again against it, but it is only published if it differs from afdInsert.
        parse_I_AFD_WSS_INSERTION(exMap);
    }
    private void set_I_AFD_WSS_INSERTION(String type, Object val) {
        setGenericParameter(type, ((Integer)val), afdInsert, 2, "vAfdWssInsert", 62);
    }
    //////////////////////////////////
    private void parse_I_AFD_LINE_INSERTION(Map exMap) {
        // Lines 9 to 20 are shown as indices 0 to 11, e.g. line 14 becomes index 5.
        int val = checkRange(allBytes[272], 9, 20); // 9 ... 20
        val -= 9;

        if (afdInsertLine != val) {

            afdInsertLine = val;

            exMap.put("vAfdLineInsert", ServiceConstants.IntegerParams[afdInsertLine]);

            checkLineWarning(exMap);
        }
    }
    private void set_I_AFD_LINE_INSERTION(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine, 0, 12); // 0 ... 12

        // When getNewIntVal returns Integer.MAX_VALUE there is nothing to write.
        if (v == Integer.MAX_VALUE) return;

        // This turns the index back into a line number, so index 0 writes line 9.
        setOneParameterByteVal("vAfdLineInsert", 63, v + 9);
    }
    private void parse_I_AR_MODE(Map exMap) {

        // Masking with 1 keeps only the low bit, so the index is always 0 or 1 and needs no range
        // check.
        int val = allBytes[276] & 1; // 0, 1

        if (i_ar_mode != val) {

            i_ar_mode = val;

            exMap.put("vArMode", ServiceConstants.IntegerParams[i_ar_mode]);
        }
    }
    private void set_I_AR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), i_ar_mode, 1, "vArMode", 64);
    }
    ///////////////////////////////////////
    private void parse_I_MULTICAST_ADDRESS(Map exMap) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 3; i++) {

            // Masking with 0xFF turns the signed byte into 0 to 255, e.g. byte -64 gives 192, so
            // checkRange leaves it as is.
            int x = checkRange(allBytes[277 + i] & 0xFF, 0, 255);

            sb.append(x);
            sb.append(".");
        }

        int x = checkRange(allBytes[280] & 0xFF, 0, 255);

        sb.append(x);

        // Unlike the other values, which are sent only on a change, the address is published on
        // every parse.
        exMap.put("vMulticastAddress", new MTParameter(sb.toString(), 1, true, 1));
    }
    private void setMulticastIPAddress(String type, Object val) {
        byte[] x = (byte[])val;

        setBytes(x, "vMulticastAddress", 65);
    }
    ///////////////////////////////////////////
    private void parse_I_ASI_OUT_SIG(Map exMap) {

        int val = checkRange(allBytes[281], 0, 2); // 0, 1, 2

        // Models other than 0 offer only two choices, so raw 1 and 2 both show as index 1.
        if (cardModel != 0 && val != 0) {
            val = 1;
        }

        if (asiOutSource != val) {

            asiOutSource = val;

            exMap.put("vAsiOutSel", ServiceConstants.IntegerParams[asiOutSource]);
        }
    }
    private void set_I_ASI_OUT_SIG(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), asiOutSource, 0, 2); // 0 ... 2

        if (v == Integer.MAX_VALUE) return;

        // On these models index 1 is written as raw 2, the inverse of the collapse in the parse.
        if (cardModel != 0 && v == 1) { // only mso has tuner
            v = 2;
        }

        setOneParameterByteVal("vAsiOutSel", 66, v);
    }
    ////////////////////////////////////////////
    private void parse_I_NTSC_SETUP(Map exMap) {

        int val = allBytes[283] & 1; // 0, 1

        if (ntscSetup != val) {

            ntscSetup = val;

            exMap.put("vNTSCSetup", ServiceConstants.IntegerParams[ntscSetup]);
        }
    }
    private void set_I_NTSC_SETUP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), ntscSetup, 1, "vNTSCSetup", 68);
    }
    //////////////////////////////////////////////////////////////////
    private void parse_I_ANALOG_AUD_SRC1(Map exMap) {

        int val = allBytes[284] & 1; // 0, 1

        if (analogAudSrc1 != val) {

            analogAudSrc1 = val;

            exMap.put("aAudSrc1", ServiceConstants.IntegerParams[analogAudSrc1]);
        }
    }
    private void set_I_ANALOG_AUD_SRC1(String type, Object val) {
        setGenericParameter(type, ((Integer)val), analogAudSrc1, 1, "aAudSrc1", 69);
    }
    //////////////////////////////////////////////////////////
    // 4 ...7 invisble
    private void parse_I_ANALOG_AUD_SRC_L(Map exMap) {

        // Without the Dolby E option only raw values 0, 1, 6 and 7 are offered, as choices 0 to 3:
        // raw 6 becomes 2 and raw 7 becomes 3. Raw 2 to 4 fall to zero or below and are clamped to
        // 0, and raw 5 becomes 1.
        int val = checkRange(allBytes[285], 0, 7); // invisible

        if (optDolbyE == 0 && val > 1) {
            val -= 4;
        }

        if (val < 0) val = 0;

        if (analogAudSrcL != val) {
            analogAudSrcL = val;
            exMap.put("aAudSrcL", ServiceConstants.IntegerParams[analogAudSrcL]);
        }
    }
    private void set_I_ANALOG_AUD_SRC_L(String type, Object val) {
        if (optDolbyE == 0) {

            int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), analogAudSrcL, 0, 3);

            if (v == Integer.MAX_VALUE) return;

            // This reverses the parse mapping, so choice 2 is written as 6 and choice 3 as 7. With
            // the Dolby E option the raw value 0 to 7 is written unchanged.
            if (v > 1) v += 4;

            setOneParameterByteVal("aAudSrcL", 70, v);
        } else {
            setGenericParameter(type, ((Integer)val), analogAudSrcL, 7,"aAudSrcL", 70);
        }
    }
    /////////////////////////////////////////////////////////////
    private void parse_I_ANALOG_AUD_SRC_R(Map exMap) {

        // This uses the same mapping as the left channel: without Dolby E, raw 6 and 7 appear as
        // choices 2 and 3.
        int val = checkRange(allBytes[286], 0, 7); // invisible

        if (optDolbyE == 0 && val > 1) {
            val -= 4;
        }

        if (val < 0) val = 0;

        if (analogAudSrcR != val) {
            analogAudSrcR = val;
            exMap.put("aAudSrcR", ServiceConstants.IntegerParams[analogAudSrcR]);
        }
    }
    private void set_I_ANALOG_AUD_SRC_R(String type, Object val) {

        if (optDolbyE == 0) {

            int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), analogAudSrcR, 0, 3);

            if (v == Integer.MAX_VALUE) return;

            // Choice 2 is written as 6 and choice 3 as 7.
            if (v > 1) v += 4;

            setOneParameterByteVal("aAudSrcR", 71, v);
        } else {
            setGenericParameter(type, ((Integer)val), analogAudSrcR, 7, "aAudSrcR", 71);
        }
    }
    ////////////////////////////////////////////////////////////
    private void parse_I_AUD_AUX_AC3_MODE(Map exMap) {

        // Byte 1 or 2 becomes index 0 or 1, and the setter adds 1 back.
        int val = checkRange(allBytes[288], 1, 2) - 1; // 1, 2

        if (auxAc3Mode != val) {

            auxAc3Mode = val;

            exMap.put("aAuxAc3Mode", ServiceConstants.IntegerParams[auxAc3Mode]);
        }
    }
    private void set_I_AUD_AUX_AC3_MODE(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), auxAc3Mode, 0, 1); // 0 ... 1

        if (v == Integer.MAX_VALUE) return;

        setOneParameterByteVal("aAuxAc3Mode", 73, v +1);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void parse_I_DECODED_AUD_AUX_PID(Map exMap) {

        // This reads two bytes at 292 and 293, high byte first, e.g. 0x01 0x00 gives 256.
        int val = getBigEndianValue_2Bytes(292);

        if (decoded_aud_aux_pid != val) {

            decoded_aud_aux_pid = val;

            exMap.put("dDecodedAudAuxPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    ///////////////////////////////
    private void parse_I_AC3_COMPR_MODE(Map exMap) {

        // Byte 2 or 3 becomes index 0 or 1, and the setter adds 2 back.
        int val = checkRange(allBytes[296] - 2, 0, 1); // 2, 3

        if (ac3ComprMode != val) {

            ac3ComprMode = val;

            exMap.put("aAc3ComprMode", ServiceConstants.IntegerParams[ac3ComprMode]);
        }
    }
    private void set_I_AC3_COMPR_MODE(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ac3ComprMode, 0, 1); // 0 ... 1

        if (v == Integer.MAX_VALUE) return;

        setOneParameterByteVal("aAc3ComprMode", 75, v + 2);
    }
    //////////////////////////////////////////////////
    private void parse_I_AC3_DRC(Map exMap) {

        int val = allBytes[297] & 1; // 0, 1

        if (ac3Drc!= val) {

            ac3Drc = val;

            exMap.put("aAc3DRC", ServiceConstants.IntegerParams[ac3Drc]);
        }
    }
    private void set_I_AC3_DRC(String type, Object val) {
        setGenericParameter(type, ((Integer)val), ac3Drc, 3, "aAc3DRC", 76);
    }
    ////////////////////////////////////////////////
    private void parse_I_AUD2_DEC_OP(Map exMap) {

        int val = allBytes[298] & 1; // 0, 1

        if (audio2DecoderOp != val) {

            audio2DecoderOp = val;

            exMap.put("aDecOp2", ServiceConstants.IntegerParams[audio2DecoderOp]);
        }
    }
    private void set_I_AUD2_DEC_OP(String type, Object val) {
        setGenericParameter(type, ((Integer)val), audio2DecoderOp, 1, "aDecOp2", 77);
    }
    ////////////////////////////////////////////////////////////////
    private
    void parse_I_DRC_BOOST_FACTOR(Map exMap) {
    }
    private
    void set_I_DRC_BOOST_FACTOR(String type, Object val) {
    }
    private void parse_I_CVBS_BLANKING_MODE(Map exMap) {

        int val = allBytes[436] & 1; // 0, 1

        if (cvbsBlakingMode != val) {

            cvbsBlakingMode = val;

            exMap.put("vCVBSBlankingMode", ServiceConstants.IntegerParams[cvbsBlakingMode]);
        }
    }
    private void set_I_CVBS_BLANKING_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), cvbsBlakingMode, 1, "vCVBSBlankingMode", 114);
    }
    private void parse_I_CVBS_LUMA_RANGE(Map exMap) {

        int val = allBytes[437] & 1; // 0, 1

        if (cvbsLumaRange != val) {

            cvbsLumaRange = val;

            exMap.put("vCVBSLumaRange", ServiceConstants.IntegerParams[cvbsLumaRange]);
        }
    }
    private void set_I_CVBS_LUMA_RANGE(String type, Object val) {
        setGenericParameter(type, ((Integer)val), cvbsLumaRange, 1, "vCVBSLumaRange", 115);
    }
    private
    void parse_SD_MONITOR_ASPECT_RATIO(Map exMap) {
        int val = allBytes[438] & 1;

        if(sdMonitorAR != val) {
            sdMonitorAR = val;
            exMap.put("vSDMonitorAR", ServiceConstants.IntegerParams[sdMonitorAR]);
        }
    }
    private
    void set_I_SD_MONITOR_ASPECT_RATIO(String type, Object val) {
        setGenericParameter(type, ((Integer)val), sdMonitorAR, 1, "vSDMonitorAR", 116);
    }
    private void parse_I_UNICAST_MULTICAST(Map exMap) {

        int val = allBytes[84] & 1; // 0, 1

        if (unicastMulticast != val) {

            unicastMulticast = val;

            exMap.put("vUnicastMlticast", ServiceConstants.IntegerParams[unicastMulticast]);
        }
    }
    private void set_I_UNICAST_MULTICAST(String type, Object val) {

        setGenericParameter(
                type, ((Integer)val), unicastMulticast, 1, "vUnicastMlticast", 113
        );
    }
    /**
     * Each option is the low bit of one status byte in fixed order: FS, BB, UDC, analog audio,
     * probe, ETH, Dolby E, then DVB CI when present. This always returns true.
     */
    private boolean _1005(byte[] statusBytes, Map exMap) {
        // options are one per byte.
        // parse every byte and activate/deactivate parameters

        int val;

        // FS
        //=========================================================================
        val = statusBytes[0] & 1;

        if (optFS != val) {

            optFS = val;

            exMap.put("dFrameSyncStatus", ServiceConstants.IntegerParams[optFS]);

            // Reference-related parameters depend on the frame sync option, so they are recomputed
            // when it changes.
            processReferenceStatus(exMap);
            parse_REF_MISMATCH(exMap);
        }


        // BB
        //=========================================================================
        val = statusBytes[1] & 1;

        if (optBB != val) {

            optBB = val;

            exMap.put("dBBStatus", ServiceConstants.IntegerParams[val]);

            processProbeOption(exMap);
        }



        // UDC
        //==================================================================================================
        val = statusBytes[2] & 1;

        if (optUDC != val) {

            optUDC = val;

            exMap.put("dUDCStatus", ServiceConstants.IntegerParams[val]);


            // parameter info changes enabling
            changeParameterInfo(exMap, "dOutLineLen_INFO", val == 1, null);
            changeParameterInfo(exMap, "dAspectConv169To43_INFO", val == 1, null);
        }



        // ANALOG AUDIO
        //==================================================================================================
        val = statusBytes[3] & 1;

        if (optANALOG != val) {

            optANALOG = val;

            exMap.put("dANALOGStatus", ServiceConstants.IntegerParams[val]);

        }

        // This uses the current byte rather than a detected change, so the three analog source
        // parameters are enabled or disabled again on each message.
        boolean analogEn = (val == 1);

        changeParameterInfo(exMap, "aAudSrc1_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcL_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcR_INFO", analogEn, null);



        // PROB
        //==================================================================================================
        val = statusBytes[4] & 1;

        if (optPROB != val) {

            // when the option goes from 0 to 1 the alarms are initialized
            boolean newActivation = (optPROB == 0 && val == 1);

            optPROB = val;

            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[val]);

            // Going from the initial -1 straight to 1 is not a new activation. The alarms are set
            // to 0 only after a 0 was seen first, and disabling sends -1 to every TR 101 290
            // alarm.
            if (optPROB == 0 && logID_TR101290Error != null) { // option just disabled
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], -1);
                }
            } else if (newActivation && logID_TR101290Error != null) { // just activated
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], 0);
                }
            }
        }



        // ETH
        //==================================================================================================
        val = statusBytes[5] & 1;

        if (optETH != val) {

            optETH = val;

            exMap.put("dETH_PORTStatus", ServiceConstants.IntegerParams[val]);


            // because of changed option status, this information can be processed.
            processETHControl_Info(exMap);


        }



        // DOLBY OPT
        //==================================================================================================
        val = statusBytes[6] & 1;

        if (optDolbyE != val) {

            optDolbyE = val;

            exMap.put("dDolbyOptStatus", ServiceConstants.IntegerParams[val]);


            // The analog audio source choices depend on the Dolby E option, as the raw 6 and 7
            // mapping in their parsers shows.
            updateAudioDependency(exMap);

            processTS_GET_Msgs(exMap); // audio dependent
        }



        // DVB CI
        if (statusBytes.length >= 8) {
            val = statusBytes[7] & 1; // 0, 1
            if (optDVB_CI != val) {
                optDVB_CI = val;
                exMap.put("dDVBCIOptStatus", ServiceConstants.IntegerParams[optDVB_CI]);
            }
        } else {
            // Short status messages carry no DVB CI byte. Since -2 never equals a masked bit,
            // processASIOutputChoices falls back to the list without DVB-CI, and a later
            // eight-byte message is always seen as a change.
            optDVB_CI = -2; // invalidate
        }
        // This runs on every status message, not only on a change, so the ASI choice list follows
        // cardModel and the DVB CI option as soon as both are known.
        processASIOutputChoices(exMap);


        return true;
    }
    private void processASIOutputChoices(Map exMap) {

        // cardModel indexes CARD_MODELS, so nothing is published until all data is ready and the
        // model is known.
        if (!allDataReady) return;
        if (cardModel == -1) return;

        String x = CARD_MODELS[cardModel];


        if (optDVB_CI == 1) { // opt is active. need to list DVB CI.

            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "ASI Output Source";

            if (cardModel == 0) {
                // mso has tuner
                chInf.choices = new MTChoice[3];
                chInf.choices[0] = new MTChoice("Selected Input", null, true);
                chInf.choices[1] = new MTChoice("Tuner", null, true);
                chInf.choices[2] = new MTChoice("DVB-CI", null, true);
            } else {
                chInf.choices = new MTChoice[2];
                chInf.choices[0] = new MTChoice("Selected Input", null, true);
                chInf.choices[1] = new MTChoice("DVB-CI", null, true);
            }

            exMap.put(
                    "vAsiOutSel_INFO",
                    new MTParameter(chInf, 22, true, 2)
            );

        } else { // no dvb ci option

            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "ASI Output Source";
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Selected Input", null, true);
            chInf.choices[1] = new MTChoice("Tuner", null, true);

            exMap.put(
                    "vAsiOutSel_INFO",
                    new MTParameter(chInf, 22, true, 2)
            );
        }

        // The ASI byte is parsed again after the choice list is replaced so the shown index fits
        // the new list. The parse only publishes when the index differs from asiOutSource.
        parse_I_ASI_OUT_SIG(exMap);
    }


	private void updateAudioDependency(Map exMap){
		
		// Nothing is rebuilt until both the analog option and the card model are known.
		if(optANALOG != -1 && cardModel != -1){
			boolean analogEn = (optANALOG == 1);
			MTChoiceInfo chInf1 = new MTChoiceInfo();
			chInf1.name = "Audio 1";
			MTChoiceInfo chInf2 = new MTChoiceInfo();
			chInf2.name = "Audio 2";
			
		
			// With Dolby E, Audio 1 gets an extra first choice and the source list gains the four
			// surround channels.
			if(optDolbyE == 1){
				
				MTChoice[] choices = new MTChoice[3];
				
			
				choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
				choices[1] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[2] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);

				chInf1.choices = choices;
				
				
				choices = new MTChoice[2];
				
				choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
				
				chInf2.choices = choices;
				
				//sources
				
				choices = new MTChoice[cardModel==1? 6:8];
				
				choices[0] = new MTChoice("Left", null, true);
				choices[1] = new MTChoice("Right", null, true);
				choices[2] = new MTChoice("Center", null, true);
				choices[3] = new MTChoice("LFE", null, true);
				choices[4] = new MTChoice("Left Surround", null, true);
				choices[5] = new MTChoice("Right Surround", null, true);
				
				if(cardModel!=1){
					choices[6] = new MTChoice("Auxiliary Audio Left", null, true);
					choices[7] = new MTChoice("Auxiliary Audio Right", null, true);
				}
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "Left Source";
				chInf.choices = choices;
				exMap.put("aAudSrcL_INFO",new MTParameter(chInf, 22, analogEn , 2 ));
				chInf.isActive = analogEn;
				chInf = new MTChoiceInfo();
				chInf.name = "Right Source";
				// Left and Right source share the same choices array, so a change to one list
				// shows in both.
				chInf.choices = choices;
				exMap.put("aAudSrcR_INFO",new MTParameter(chInf, 22, analogEn, 2 ));
				chInf.isActive = analogEn;
				
				
			} else {
				
				MTChoice[] choices = new MTChoice[2];
				
				choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
				choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);

				chInf1.choices = choices;
				chInf2.choices = choices;
				
				//sources
				
				choices = new MTChoice[cardModel==1? 2:4];
				
				choices[0] = new MTChoice("Left", null, true);
				choices[1] = new MTChoice("Right", null, true);
				if(cardModel!=1){				
					choices[2] = new MTChoice("Auxiliary Audio Left", null, true);
					choices[3] = new MTChoice("Auxiliary Audio Right", null, true);
				}
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "Left Source";
				chInf.choices = choices;
				exMap.put("aAudSrcL_INFO",new MTParameter(chInf, 22, analogEn , 2 ));
				chInf.isActive = analogEn;
				chInf = new MTChoiceInfo();
				chInf.name = "Right Source";
				chInf.choices = choices;
				exMap.put("aAudSrcR_INFO",new MTParameter(chInf, 22, analogEn, 2 ));
				chInf.isActive = analogEn;
				
				
			}
			exMap.put("aDnMixMode_INFO",new MTParameter(chInf1, 22, true, 2 ));
			exMap.put("aAuxAc3Mode_INFO",new MTParameter(chInf2, 22, true, 2 ));
			
			
		}
		
	}
	private void processETHControl_Info(Map exMap) {
		if (optETH != -1 && cardModel != -1) {	
			// Ethernet mode is enabled when the option is present or the 3811 Ethernet input is
			// supported.
			changeParameterInfo(
					exMap,
					"dEthMode_INFO",
					((optETH == 1) || (this.ethInputSupported_3811)), null);
			
		}
	}
	/* ***************************************************
	 * configuration commands
	 * ***************************************************/
	
	private void setOption_FS(String type, Object val) {
		setKey("dFrameSyncKeys",0,val);
	}
	private void setOption_BB(String type, Object val) {
		setKey("dBBKeys",1,val);
	}
	private void setOption_UDC(String type, Object val) {
		setKey("dUDCKeys",2,val);
	}
	private void setOption_ANALOG(String type, Object val) {
		setKey("dANALOGKeys",3,val);
	}
	private void setOption_PROB(String type, Object val) {
		setKey("dProbeKeys",4,val);
	}
	private void setOption_ETH(String type, Object val) {
		setKey("dETH_PORTKeys",5,val);
	}
	private void setOption_Dolby(String type, Object val) {
		setKey("dDolbyOptKeys",6,val);
	}
	/**
	 * Expects exactly 8 hex digits, sent as 4 bytes; e.g. "0A1B2C3D" gives msg[3..6] =
	 * 0x0A,0x1B,0x2C,0x3D, and "FF" becomes the signed byte -1. Any other length is dropped
	 * silently, and a non-hex digit makes Integer.decode throw.
	 */
	private void setKey(String key, int idx, Object val) {
		String v = (String)val;
		if(v.length()==8) {
			byte[] msg = new byte[7];
			msg[0] = 1;
			msg[1] = 8;
			msg[2] = (byte)idx;
			//the key is given as 8 hex digits, sent as 4 bytes
			for(int i=0;i<4;i++) {
				msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, i*2+2)).intValue();
			}
			setCommand(264, msg, key, false);
		}
	}
	private void setUserMode(String type, Object val) {
		// Values outside 0..4 come back as Integer.MAX_VALUE and leave the mode unchanged.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.userMode,
				0, 4);
		
		if(v==Integer.MAX_VALUE)
			return;
		
		userMode=v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}
	private void loadFact(String type, Object val) {
		
		// The window is restarted for any call type, not only SET or INC. lastLoadTime is shared
		// with loadConfig and saveConfig, so any of the three within 1000 ms of another is
		// ignored.
		long t = System.currentTimeMillis();
		//max 1 sec
		if((t-lastLoadTime)<1000)
			return; //don't do twice without update
		
		lastLoadTime = t;
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			// dLoadFactory is published as 1, the command is sent, then after up to a second it is
			// published as 0 again.
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg = new byte[] {0,28};
			setCommand(28, msg , "dLoadFactory", false);
			
			isLoaded=false;
			waitAndSendNo("dLoadFactory");
			
		}
	}
	private void loadConfig(String type,Object val) {
		
		int v = ((Integer)val).intValue();
		if(v<0 || v>1){
			return;
		}
		
		
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			//max 1 sec
			if((t-lastLoadTime)<1000)
				return; //don't do twice without update
			lastLoadTime = t;
			
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg;
			
			
			// userMode 0..4 is sent as 1..5.
			msg = new byte[] {17,51,(byte)(userMode + 1)}; 
			setCommand(4403, msg, "dLoadConfig", false);
			
			isLoaded=false;			
			waitAndSendNo("dLoadConfig");			
		}
		
	}
	private void saveConfig(String type,Object val) {
		
		int v = ((Integer)val).intValue();
		if(v<0 || v>1){
			return;
		}
		
		
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			//max 1 sec
			if((t-lastLoadTime)<1000)
				return; //don't do twice without update
			lastLoadTime = t;
			
			isLoaded=true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig",getLoad_V(null));
			}
			notifyProxyListeners();			
			//send the command
			byte[] msg;
			
			
			msg = new byte[] {17,52,(byte)(userMode + 1)}; 
			setCommand(4404, msg, "dSaveConfig", false);
			
			isLoaded=false;			
			waitAndSendNo("dSaveConfig");			
		}
		
	}
	private Object getLoad_V(Object item) {
		Integer val;		
		// 1 while a load or save is in progress, 0 otherwise.
		if(isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		
		return new MTParameter(val,1,true,2);
	}
	/**
	 * Waits up to one second, less if syncWait is notified, then republishes the key with isLoaded
	 * already false.
	 */
	private void waitAndSendNo(String key){
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);						
			}
			//send no info message
			synchronized(ServiceStateTable) {
				if(ServiceStateTable.get(key)!=null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setParam(Object paramID, String type, Object val) {
		// Everything runs under this lock, so handlers run one at a time. The load and save
		// commands hold it through their one-second waitAndSendNo pause, which delays every other
		// setParam.
		synchronized(this.serviceCommands) {
			Object x = this.serviceCommands.get(paramID);
			if(x!=null) {
				Method m = (Method)x;
				try {					
					// If a registered handler throws, control falls through to the key checks
					// below instead of returning.
					m.invoke(this,new Object[]{type,val});
					return;
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
		
		
			String key=paramID.toString();
			
			if(key.equals("dProfile")) {
					
					setProfileData((MTProfileData)(val));
					
			}else if(key.equalsIgnoreCase("dClearDebugMsg")){
				clearDebugMsgs();
			}			
			else if(this.basebandProbingClass!=null){
					
				this.basebandProbingClass.setParam(paramID, type, val);
					
			}
		
			return;
		}
	}
	private MTProfileData getProfileData(MTProfileData param) {
		
		pData = new MTProfileData(param.presetID, null);
		//longer receive timeout while the profile is transferred
		this.TIMEOUT_ON_RECEIVE = 15000;
		this.waitForProfile =true;
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			if(!doGetRestorePoint()) {
				this.waitForProfile=false;
				this.TIMEOUT_ON_RECEIVE = 3000;
				return null;
			}
			
		}else {
			byte[] msg; 
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				msg = new byte[] {0,20};
			}else {
				msg = new byte[] {17,53,0 };
				// USER1..USER5 map to preset index 0..4. Any other ID aborts with null.
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
					msg[2] = 0;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 1;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 2;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 3;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 4;
				else { //unknown param
					this.waitForProfile=false;
					this.TIMEOUT_ON_RECEIVE = 3000;
					return null;
				}
			}
			//set the command
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				setCommand(20, msg, "PROFILE_GET", true);
			}
			else
				setCommand(4405, msg, "PROFILE_GET", true);
		}
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra = new HashMap();
			if(alarmGrp!=null){ 
				extra.put("dServiceAlarmGroup",alarmGrp);
			}
			if(this.serviceVersion >= 300){
					// thumbEn is still -1 until configured, which is stored as the byte 0xFF.
					extra.put("vThumb_M",new byte[] {(byte)this.thumbEn});
			}
			
			pData.parameters = extra;
		} else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp!=null){ 
				extra.put("dServiceAlarmGroup",alarmGrp);
			}
			if(this.serviceVersion >= 300){
					extra.put("vThumb_M",new byte[] {(byte)this.thumbEn});
			}
			
			pData.parameters = extra;
		}
		
		// Polls up to 30 x 500 ms, about 15 s, matching the longer timeout. On timeout pData is
		// still returned, possibly with data null.
		int counter =0;
		synchronized (this.waitProfileObject) {
			while(waitForProfile && counter++ <30) {
				try {
					this.waitProfileObject.wait(500);
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
		}
			this.TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}
	/**stores the profile data received from the card*/
	private boolean _0015(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		pData.data = data;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}
	private boolean _0121(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		pData.data = data;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}
	/**
	 * Fills pData only while a read is pending, but always ends the wait.
	 */
	protected void restorePointDone(int completed) {
		
		this.TIMEOUT_ON_RECEIVE = 3000;
		if(this.waitForProfile) {
			this.pData.restorePointError = completed;
			pData.data = this.restorePointList;
		}
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
	
	}
	/**stores the received profile data without its first byte*/
	private boolean _1136(byte[] data, HashMap extraMap) {
		if(!waitForProfile)
			return false;
		
		byte[] payload = new byte[data.length -1];
		System.arraycopy(data, 1,payload, 0,data.length -1);
		
		pData.data = payload;
		
		synchronized(this.waitProfileObject) {
			this.waitForProfile = false;
			
		}
		return false;
	}
	private void setProfileData(MTProfileData param) {
		
		//longer receive timeout while the profile is transferred
		this.TIMEOUT_ON_RECEIVE = 15000;
		this.writeProfileFailed=false;
		this.waitForWritingProfile = true;
		
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			// If the restore point cannot start, the wait ends at once with writeProfileFailed
			// still false.
			if(!doSetRestorePoint((List)param.data)) {
				this.waitForWritingProfile = false;
			}
			
		}else {
			byte[] msg;
			byte[] newData = (byte[])param.data;
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				// The current profile gets a 4-byte header before the data, e.g. 10 data bytes
				// give a 14-byte message. User presets use a 3-byte header ending in the preset
				// index.
				msg = new byte[newData.length+4];
				msg[0] = 0;
				msg[1] = 22;
                msg[2] = 0;
				msg[3] = 57;
				System.arraycopy(newData,0,msg,4 , newData.length);
			}else {
				msg = new byte[newData.length+3];
				msg[0] = 17;
				msg[1] = 55;
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 0;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 1;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 2;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 3;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 4;
				else { //unknown param
					this.TIMEOUT_ON_RECEIVE = 3000;
					this.waitForWritingProfile = false;
					this.writeProfileFailed=true;
					return;
				}
				System.arraycopy(newData,0,msg,3 , newData.length);
			}
			
			//set the command
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				setCommand(22, msg, "PROFILE_SET", false);
			}
			else
				setCommand(4407, msg, "PROFILE_SET", false);
		
		}
		
		int counter =0;
		synchronized (this.waitWritingProfileObject) {
			while(this.waitForWritingProfile && counter++ <30) {
				try {
					this.waitWritingProfileObject.wait(500);
				}catch(Exception ec) {
					ec.printStackTrace();
				}
			}
			this.TIMEOUT_ON_RECEIVE = 3000;
			// Still waiting after the polls means no ack or nack came, and a nack means the card
			// refused it: either way the write counts as failed. Extra parameters are applied only
			// after an acknowledged write of the current or all profile.
			if(this.waitForWritingProfile || this.writeProfileFailed) {
				this.writeProfileFailed=true;
			}else if (param.parameters != null
					&& (param.presetID.equals(MTProfileData.CURRENT_PROFILE) || param.presetID.equals(MTProfileData.ALL_PROFILE))) {
				setExtraProfileParameters(param.parameters);
				
			}
		}
	}
	/**
	 * used to set extra Profile parameters, currently only the 
	 * service alarm group and the vThumb_M setting are allowed.
	 * The other fields are ignored
	 */
	private void setExtraProfileParameters(HashMap params ) {
		Iterator it = params.keySet().iterator();
		
		while(it.hasNext()) {
			String k = (String)it.next();
			if(k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}else if(k.equals("vThumb_M") && this.serviceVersion >= 300) {
				byte[] thumb = (byte[])params.get(k); 
				if(thumb.length==1) 
					setCommand(4098,new byte[] 
									{(byte)(0x10),(byte)2,thumb[0]}, "vThumb_M",false);
			}
			
		}
	}
	protected void ackReception(){
		
		synchronized(this.waitWritingProfileObject) {
			if(this.waitForWritingProfile){
				this.TIMEOUT_ON_RECEIVE = 3000;
				this.waitForWritingProfile = false;
			
			}
		}
	}
	/**
	 * A nack ends the write wait and marks the write as failed.
	 */
	protected void nackReception(){
		
		synchronized(this.waitWritingProfileObject) {
			if(this.waitForWritingProfile) {
				this.TIMEOUT_ON_RECEIVE = 3000;
				this.waitForWritingProfile = false;
				this.writeProfileFailed = true;
				this.nack=false;
				
				
			}
		}
		
		
	}
	public Object getParameter(Object paramID) {
		if(paramID instanceof Integer) {
			int x = ((Integer)paramID).intValue();
			if(x==1000)
				return new Integer(super.getProgressPercentage());
		}
		else if(paramID instanceof MTFirmwareData) { 
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}else if(fdata.actionType==102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			}else if(fdata.actionType == 105) {
				// Status order matters: failure (106) is reported before in-progress (107), and
				// otherwise 108.
				int x = 105;
				if(writeProfileFailed)
					x = 106;
				else if(this.waitForWritingProfile)
					x = 107;
				else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		}else if(paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData)paramID);
		}else if(paramID.equals("dLongID")){
			return this.data.token;
		}else if("get_profiles".equals(paramID)){
			return PROFILES_LIST;
		}
		
		
		return super.getParameter(paramID);
	}


    protected void processPostInit() {
        if (serviceVersion == -1) {
          return;
        }
        super.processPostInit();
        
        
        // Startup runs off the caller's thread: after a 2 s pause it requests parameters, tables,
        // status and optionally TR 101 290 data in that order, then names the alarms and registers
        // the proxy. An interrupted sleep is ignored and startup continues.
        new Thread() {
              public void run() {
                  try {
                      Thread.sleep(2000);
                  } catch (Exception ex) {
                  }
                  prossPostInitInProgress = true;
                  int counter=0;
                  //get all params
                  byte[] msg;
          
                  allParamsMsgSent = true;
                  MillisCountTimer.startCount(MTDensiteService_90.this, 0, 5000);
                  msg=new byte[2];
                  msg[0]=0x10;msg[1] = 0x0D;
                  // The command id repeats the first two message bytes, high byte first: 0x100D is
                  // {0x10, 0x0D}.
                  setCommand(0x100D, msg, "GET_ALL_PARAMETERS", true);  
                  // Waits at most 10 passes of up to 1 s each, so about 10 s. Startup goes on even
                  // if the parameters never arrive.
                  while (!allParamsReceived && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  counter=0;
                  MillisCountTimer.startCount(MTDensiteService_90.this, 0, 10000);
                  msg=new byte[2];
                  msg[0]=0x11;msg[1] = 0x3F;
                  setCommand(0x113F, msg, "GET_ALL_TABLES", true);  
                  while (!mpegTablesReceived && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  
                  MillisCountTimer.stopCount(MTDensiteService_90.this, 0);
                  // Parameters are parsed only if they arrived, but the TS tables are built and
                  // the proxy notified either way.
                  if (allParamsReceived) {
                         parseAll(ServiceStateTable);
                  }
                  buildTStables(ServiceStateTable);
                  notifyProxy();
                  
                  //now get status
                  getStatusCalled = true;
                  msg=new byte[2];
                  msg[0]=0x0;msg[1] = 0x0A;
                  setCommand(0x000A, msg, "GET_ALL_STATUS", true);
                  counter=0;
                  // Input source and Ethernet mode are parsed after this wait, whether or not the
                  // status reply came in.
                  while (!parseAllCalled && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  parse_I_VID_IN_SRC(ServiceStateTable);
                  parse_I_ETH_MODE(ServiceStateTable, true);
                  notifyProxy();

                  // TR290 data is requested only from service version 200 upward and only when
                  // optPROB is 1.
                  if (serviceVersion >= 200 && optPROB == 1) {
                     msg=new byte[2];
                     msg[0]=0x11;msg[1] = 0x48;
                     setCommand(0x1148, msg, "GET_TR290", true);
                     counter=0;
                     while (!parseTR290Called && counter++ < 10) {
                          synchronized(WAIT_OBJ) {
                               try {
                                 WAIT_OBJ.wait(1000);
                               }catch (Exception ex) {
                                  log.error("processPostInit", ex);
                               }
                          }
                     }
                  }
                  processASIOutputChoices(ServiceStateTable);
                  refreshAtscChannelList(ServiceStateTable);
                  //We now know card type so we now get card name and set it into the device name
                  String cName = getCardName();
                  ServiceStateTable.put("dIrdCardModel", cName);
                  //fire the update event to update proxy and get servicable CUI
                  notifyProxy();
                  entrys = getEntries();
                  registerProxy();

                  //now all proxy settings have been done we can set names in active alarm
                  //set device name in active alarms
                  logID_VidPresence.setDevice(cName);
                  logID_RefPresence.setDevice(cName);
                  logID_RefMismatch.setDevice(cName);
                  logID_Test.setDevice(cName);
                  logID_NoRear.setDevice(cName);
                  logID_TSLimit.setDevice(cName);
                  logID_AudioPresence.setDevice(cName);
                  logID_MpegSynchro.setDevice(cName);
                  logID_TSPresence.setDevice(cName);
                  cardLedAlarm.setDevice(cName);
                  msgDebugAlarm.setDevice(cName);
                  logID_AudioType.setDevice(cName);
                  logID_audioSync.setDevice(cName);
                  logID_Encryption.setDevice(cName);
                  logID_EthStatus.setDevice(cName);
                  // This array can be null, and then no TR 101 290 alarm is named.
                  if (logID_TR101290Error != null) {
                      for (int i=0;i<logID_TR101290Error.length;i++) {
                        logID_TR101290Error[i].setDevice(cName);
                      }
                  }
                  alarmGrp.setTitle(cName);
                  initServiceAlarmHandler(data.token,alarmGrp);
          
                  // initDone is set before the MSB adapter is initialised, so the adapter starts
                  // with the service already marked ready.
                  initDone = true;
                  msbAdapter.initAdapter();
                  
                    updateSrcSelection();
                    //Restore the persisted thumbnail setting.
                    
                    HashMap savedData=LatchUtilities.readPresistantData(data.token);
                    if (savedData != null) {
                         Integer th = (Integer)savedData.get("vThumb_M");
                         if (th != null && th.intValue() == 1) {
                            msg = new byte[3];
                            msg[0] = 0x10; msg[1] = 0x02; msg[2] = 0x01;
                            setCommand(0x1002, msg, "SET_THUMB", false);
                         }
                    }
                    
                   // The in-progress flag is cleared before the user presets request and the
                   // baseband probe setup that follow.
                   prossPostInitInProgress = false;
                   if (serviceVersion >= 310) {
                       msg=new byte[2];
                       msg[0]=0x11;msg[1] = (byte)0x82;
                       setCommand(0x1182, msg, "GET_dvb_user_presets", true);
                   }
                   if (basebandProbingSupported) {
                        Map exMap = new HashMap();
                        basebandProbingClass.processProbeOption(optBB, exMap);
                   }
        } // end run
        }.start();
        
        
    }
//parameter setters

  public void setParameterValue(GenericControlParameterClass source,int val) {
        if (source == rf_sig_threashold) {
        }else if (parame_inFailDelay == source) {
              setOneParameterByteVal("dFailOver",0x30, val);
        } else if (source == param_VTiming) {
              setOneParameterByteVal("vVTiming",0x21, val);
        } else if (source == param_HTiming) {
              // Horizontal timing is sent as four bytes, low byte first.
              byte[] b = getBytesLittleEndian(val);
              setBytes(b, "vHTiming",0x33);
        } else if (source == avSyncOffset) {
              setOneParameterByteVal("aVSyncOffset",0x75, val);
        } else if (source == vLuma) {
              // Luma and chroma go out in one message, so changing one resends the current value
              // of the other.
              setLumaChroma(val, vChroma.getValue(), "vLuma");
        } else if (source == vChroma) {
              setLumaChroma(vLuma.getValue(), val, "vChroma");
        } else if (source == vAdjust) {
              setOneParameterByteVal("vYOffset",0x23, val);
        } else if (source == vHue) {
              // Example: a hue of -10 is sent as 40.
              setOneParameterByteVal("vHue",0x22, val+50);  //shift the signed value up by 50.
        }
  }
  void setLumaChroma(int luma, int chroma, String key) {
        byte[] msg = new byte[12];
        Arrays.fill(msg, (byte)0);
        // Bytes 2-3 hold parameter 0x0020. Luma goes in byte 4 and chroma in byte 8, and the other
        // bytes stay zero.
        msg[0]=0x10;msg[1] = 0x12;msg[3]=0x20;
        msg[4]=(byte)luma;msg[8]=(byte)chroma;
        setCommand(0x1012, msg, key,false); 
  }
  private void setOutputLen(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), out_line_length, 3, "dOutLineLen",0x15);
  }
    private void setCVBSMode(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), analog_cvbs_mode, 4, "dAnalogCVBSMode",0x2C);
  }
  private void setProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x12,"dPognumberToDec");    
  }
  private void setVidProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x13,"dDecodedVidPID");    
  }
  private void setAudProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x14,"dDecodedAudPID");    
  }
  private void setAudProgToDecAux(String type,Object val) {
      setProg(((Integer)val).intValue(),0x4A,"dDecodedAudAuxPID");    
  }
  private void setEthDHCP(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), eth_dhcp, 1, "dDhcpMode",0x11);
  }
  private void setEthMode(String type,Object val) {
    int v;
    int mx=2;
    // On card model 0 the range is 0..1 without the 3811 Ethernet input and 0..2 with it. Other
    // models always allow 0..2.
    if (cardModel == 0) {
        mx = (ethInputSupported_3811) ? 2 : 1;
    }
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),eth_mode, 0,mx);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Without the 3811 Ethernet input, index 1 on card model 0 is sent to the device as 2.
    if (v==1 && cardModel == 0 && !ethInputSupported_3811) {
        v=2;
    }
    setOneParameterByteVal("dEthMode",0x32, v);
  }
  private void setIPAddress(String type,Object val) {
      byte[] x =(byte[])val;
      setBytes(x, "dIPAddress",0x0B);
  }
  private void setIPMask(String type,Object val) {
      byte[] x =(byte[])val;
      setBytes(x, "dIPMask",0x0C);
  }
  private void setIPGateway(String type,Object val) {
      byte[] x =(byte[])val;
      setBytes(x, "dIPGateway",0x0D);
  }
  private void setIPDestAddress(String type,Object val) {
      byte[] x =(byte[])val;
      setBytes(x, "dIPDestAddress",0x0E);
  }
  private void setIPDestPort(String type,Object val) {
      // The port is sent low byte first in the four data bytes.
      byte[] b = MTDensiteService_90.getBytesLittleEndian(((Integer)val).intValue());
      setBytes(b, "dIPDestPort",0x0F);
  }
  /**
   * Builds a SET message: 0x10 0x12, the parameter id high byte first, then four data bytes.
   * Shorter arrays are padded with zero and bytes past the fourth are dropped. Example: param 0x0B
   * gives msg[2]=0x00, msg[3]=0x0B.
   */
  private void setBytes(byte[] x,String key, int param) {
      byte[] msg = new byte[8];
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)x.length > 0 ? x[0] : 0;
        msg[5]=(byte)x.length > 1 ? x[1] : 0;
        msg[6]=(byte)x.length > 2 ? x[2] : 0;
        msg[7]=(byte)x.length > 3 ? x[3] : 0;
        setCommand(0x1012, msg, key,false);  
  }
  /**
   * Only the low 16 bits of v are sent, low byte first. Example: 0x1234 goes out as 0x34 then
   * 0x12.
   */
  private void setProg(int v,int param, String key) {
      byte[] msg = new byte[8]; 
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)(v & 0xFF);
        msg[5]=(byte)((v >> 8) & 0xFF);
        msg[6]=0;
        msg[7]=0;
        setCommand(0x1012, msg, key,false); 
  }
  private void setInputSelect(String type,Object val) {
    int v;
    // Card model 0 allows indexes 0..2 and other models 0..3. The 3811 Ethernet input always
    // raises this to 0..3.
    int mx= cardModel == 0 ? 2 : 3;
    mx = ethInputSupported_3811 ? 3 : mx;
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),vid_in_src, 0,mx);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Until both Ethernet mode and card model are known, the index is sent without the device
    // mapping below.
    if (eth_mode == -1 || cardModel == -1) {
        //do nothing we are not ready.
    }else {
            if (cardModel == 0) {
                // Model 0 with Ethernet input: 0->1, 1->4, 2->3, 3->5.
                if (ethInputSupported_3811) {
                    if (v==0)v=1;
                    else if(v==1) v=4; //eth
                    else if (v==2) v=3;//optical1
                    else v=5;//auto
                }else {
                    // Model 0 without it: 0->1, 1->4, 2->5.
                    if (v==0)v=1;
                    else if(v==1) v=4; //eth
                    else v=5;//auto
                }
            }else {
              // Other models: 0->1, 1->2, 2->3, 3->5.
              if (v==0)v=1;//back
              else if(v==1) v=2; //front
              else if (v==2) v=3;//optical1
              else v=5;//auto
            }
    }

    setOneParameterByteVal("vSelectTypeIn",0x0,v);
  }
  private void setAUTO_SWITCH_MODE(String type,Object val) {
    int v;
    v = DensiteByteParser.getNewIntVal (type,((Integer)val).intValue(),inAutoMode, 0, 1);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Turning auto on sends 5. Turning it off sends the last reported source status, and while
    // that is still -1 the byte 0xFF is sent.
    if (v==1) v=5;
    else v=vid_in_src_status;//turn off auto mode so resume last src
    setOneParameterByteVal("vSelectTypeIn",0x0,v);
  }
  private void setRefOrigin(String type,Object val) {
    int v;
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),ref_src, 0, 4);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Indexes 0 and 4 are swapped for the device, and 1..3 pass through unchanged.
    if (v==0) v=4;
    else if (v==4) v=0;
    setOneParameterByteVal("avRefOrigin",0x1,v);

  }
  private void setAspect169(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), aspect169To43, 5, "dAspectConv169To43",0x2F);
  }
  private void setAutoSwitchDelay(String type,Object val){
      // The delay goes through its parameter object, which reports back through setParameterValue
      // as dFailOver (0x30).
      parame_inFailDelay.setParameterValue(type,((Integer)val).intValue() );
  }
  private void setAudEmbed(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), audEmbed, 1, "aEmbedType",0x31);
  }
  /**
   * getNewIntVal bounds the value to 0..maxVal. Integer.MAX_VALUE means there is nothing to send,
   * and then no command goes out.
   */
  private void setGenericParameter(String type,int newVal,int oldVal,int maxVal,String key, int param) {
    int v;
    v = DensiteByteParser.getNewIntVal(type, newVal,oldVal, 0,maxVal);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    setOneParameterByteVal(key,param, v);
  }
  /**
   * Only the low 8 bits of v are sent. Example: 300 goes out as 44.
   */
  private void setOneParameterByteVal(String key,int param, int v) {
        byte[] msg = new byte[8]; 
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)v;
        msg[5]=0;
        msg[6]=0;
        msg[7]=0;
        setCommand(0x1012, msg, key,false);
  }


	// Builds the static parameter descriptions (choices, status, sliders) keyed by parameter info name
	private static void initStaticInfoparams() {

		// Several entries below share one MTParameter, or one status or choice array, under more
		// than one key. Editing a shared object changes every parameter that uses it. A put with a
		// key already present replaces the earlier value, so keys must stay unique across this
		// method or the later put wins. The second MTParameter argument always follows the kind of
		// info: 21 with sliders, 22 with choices and 23 with statuses. Status entries always pass
		// 1 as the last argument and choices pass 2; sliders use both.
		MTChoiceInfo chInf; 
		MTStatusInfo stInfo;
		MTSliderInfo slInfo;

		//dLoadFactory as ChoicesInfo[22]
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticInfo.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));		
		
		//dUserMode as ChoicesInfo[22]
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I each need at least five entries for this
		// loop.
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		staticInfo.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));


		//dLocalConfig_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],LEX.GenericKeys[19],1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],LEX.GenericKeys[18],2);

		staticInfo.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		
		//avRefOrigin
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[244],LEX.GenericKeys_RCP[244],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[245],LEX.GenericKeys_RCP[245],true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);		
		staticInfo.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));

		// dUrsType
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice("URS 25 Hz","25 Hz",true);
		staticInfo.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "QPSK Tuner Channel";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("L-Band",null,true);
		chInf.choices[1] = new MTChoice("Ku Band",null,true);
		chInf.choices[2] = new MTChoice("C-Band",null,true);

		staticInfo.put("dQPSKTunerChannel_INFO",new MTParameter(chInf,22,true,2));

			chInf = new MTChoiceInfo();
		chInf.name = "QPSK FEC Mode";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("Auto",null,true);
		chInf.choices[1] = new MTChoice("1/2",null,true);
		chInf.choices[2] = new MTChoice("2/3",null,true);
		chInf.choices[3] = new MTChoice("3/4",null,true);
		chInf.choices[4] = new MTChoice("5/6",null,true);
		chInf.choices[5] = new MTChoice("7/8",null,true);

		staticInfo.put("dQPSKFECMode_INFO",new MTParameter(chInf,22,true,2));


	staticInfo.put("dRFSigThreshold_INFO",new MTParameter(new MTSliderInfo("RF Signal Threshold",0,50,1,10,0,""),21,true,2));

		//vCCInsert
		chInf = new MTChoiceInfo();
		chInf.name = "Closed Captions";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vCCInsert_INFO",new MTParameter(chInf,22,true,2));

		//vTeletextInsert
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		// The current value of OFF_AUTO_CHOICES is copied into the info here. If it is still null
		// at this point, the info keeps null.
		chInf.choices = OFF_AUTO_CHOICES;

		staticInfo.put("vTeletextInsert_INFO",new MTParameter(chInf,22,true,2));	

		//vChipInsert
		chInf = new MTChoiceInfo();
		chInf.name = "V-Chip Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Pass","PASS",true);
		chInf.choices[1] = new MTChoice("Replace","RPLC",true);

		staticInfo.put("vChipInsert_INFO",new MTParameter(chInf,22,true,2));




		//dMetaDataInsert_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("dMetaDataInsert_INFO",new MTParameter(chInf,22,true,2));

		//DolbyChannelCode

		chInf = new MTChoiceInfo();
		chInf.name = "Channel Code";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("3/2",null,true);
		chInf.choices[1] = new MTChoice("2/0",null,true);
		chInf.choices[2] = new MTChoice("2/2",null,true);
		chInf.choices[3] = new MTChoice("3/1",null,true);
		chInf.choices[4] = new MTChoice("2/1",null,true);
		chInf.choices[5] = new MTChoice("3/0",null,true);
		chInf.choices[6] = new MTChoice("1/0",null,true);
		chInf.choices[7] = new MTChoice("1/1",null,true);

		staticInfo.put("dDolbyChannelCode_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Program 1";
		chInf.choices = OFF_ON_CHOICES;

		// DMIX_OU_CH_INFO needs at least two entries. Both programs share OFF_ON_CHOICES.
		staticInfo.put(DMIX_OU_CH_INFO[0],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Program 2";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put(DMIX_OU_CH_INFO[1],new MTParameter(chInf,22,true,2));


		//dGen1Profile_INFO / dGen2Profile_INFO as ChoicesInfo
		MTParameter p;

		chInf = new MTChoiceInfo();
		chInf.name = "Profile Generator";
		chInf.choices = new MTChoice[4];
		for(int i = 0; i < chInf.choices.length; i++) {
			// Labels run from "Profile 1" to "Profile 4" because of i+1.
			chInf.choices[i] = new MTChoice("Profile "+(i+1),null,true);
		}
		p = new MTParameter(chInf, 22, true,2);
		staticInfo.put("dGen1Profile_INFO",p);



		chInf = new MTChoiceInfo();
		chInf.name = "Profile Generator";
		// dGen2Profile offers only the last two profiles. Its index 0 is "Profile 3", so index i
		// here matches index i+2 in dGen1Profile.
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Profile 3",null,true);
		chInf.choices[1] = new MTChoice("Profile 4",null,true);
		p = new MTParameter(chInf, 22, true,2);
		staticInfo.put("dGen2Profile_INFO",p);


		//vLuma_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Contrast",-50,50,1,5,0,"");
		staticInfo.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		//vChroma_INFO as MTSliderInfo
		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-100,100,1,25,0,"");
		staticInfo.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		//vYOffset_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Y Offset",-100,100,1,25,0,"");
		staticInfo.put("vYOffset_INFO",new MTParameter(slInfo,21,true,1));
		//vHue_INFO as MTSliderInfo
		slInfo = new MTSliderInfo("Hue Offset",-50,50,1,10,0,"");
		staticInfo.put("vHue_INFO",new MTParameter(slInfo,21,true,1));


		//dAllAudioSource as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Shuffler";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("A1 L/R/AC3",null,true);
		chInf.choices[1] = new MTChoice("A1 C/LFE",null,true);
		chInf.choices[2] = new MTChoice("A1 LsRs",null,true);
		chInf.choices[3] = new MTChoice("A2 L/R/AC3",null,true);
		
		p = new MTParameter(chInf, 22, true,2);
		// One MTParameter is stored under four keys, so AUD_SRC_I needs at least four entries. If
		// two of those keys are equal, they collapse into one map entry.
		for(int i = 0; i < 4; i++) {
			staticInfo.put(AUD_SRC_I[i],p);
		}


		MTSliderInfo slInfo1 = new MTSliderInfo(LEX.GenericTitles[74],0,2400,1,50,0,LEX.GenericUnits[1]);


		p = new MTParameter(slInfo1,21,true,1);
		// The six delay keys share a single slider parameter, so AUDIO_DLY_C_KEYS_I needs at least
		// six entries.
		for(int i = 0; i < 6; i++) {
			staticInfo.put(AUDIO_DLY_C_KEYS_I[i],p);
		}


		// This is the only slider in this method built with a fractional argument, 0.5f. All six
		// level keys below share it.
		slInfo1 = new MTSliderInfo(LEX.GenericTitles[86],-96,12,0.5f,10,0,LEX.GenericUnits[4]);

		p = new MTParameter(slInfo1,21,true,1);
		// AUDIO_LVL_KEYS_I needs at least six entries.
		for(int i = 0; i < 6; i++) {

			staticInfo.put(AUDIO_LVL_KEYS_I[i],p);
		}


		//dDnMixCenter
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		// For index i from 0 to 6 the label reads 3.0 - 1.5·i dB; for example, index 4 is -3.0 dB.
		// Index 7 is Mute. Surround and LFE repeat these eight labels in arrays of their own, so
		// editing one list leaves the other two unchanged.
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixCenter_INFO",new MTParameter(chInf, 22, true,2));

		//dDnMixSurround
		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixSurround_INFO",new MTParameter(chInf, 22, true,2));

		//dDnMixLFE
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB",null,true);
		chInf.choices[1] = new MTChoice("+1.5 dB",null,true);
		chInf.choices[2] = new MTChoice("0 dB",null,true);
		chInf.choices[3] = new MTChoice("-1.5 dB",null,true);
		chInf.choices[4] = new MTChoice("-3.0 dB",null,true);
		chInf.choices[5] = new MTChoice("-4.5 dB",null,true);
		chInf.choices[6] = new MTChoice("-6.0 dB",null,true);
		chInf.choices[7] = new MTChoice("Mute","MUTE",true);

		staticInfo.put("dDnMixLFE_INFO",new MTParameter(chInf, 22, true,2));

		//vFrzType
		chInf = new MTChoiceInfo();
		chInf.name = "Output On Error";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);
		staticInfo.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));

		//dAnalogCVBSMode_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "CVBS Output Format";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("NTSC/PAL",null,true);
		chInf.choices[1] = new MTChoice("NTSCJ/PAL",null,true);
		chInf.choices[2] = new MTChoice("NTSC_443/PAL",null,true);
		chInf.choices[3] = new MTChoice("PALM/PALN",null,true);
		chInf.choices[4] = new MTChoice("NTSC/SECAM",null,true);

		// This entry and dSwitchCondInput_INFO are the only ones that set isActive to false. They
		// are also the only ones that pass false to MTParameter, and the two settings are kept in
		// step in both places.
		chInf.isActive = false;
		staticInfo.put("dAnalogCVBSMode_INFO",new MTParameter(chInf,22,false,2));

			//avStatusIn_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Decoded Video Status";
		// SIGNAL_STATUS needs at least five entries. Index 0 and the last four get fixed levels:
		// 3, then 3, 3, 0, 2 from the fourth-last to the last. Every index in between gets 1. With
		// 8 entries, for example, indices 1 to 3 get 1 and indices 4 to 7 get 3, 3, 0, 2. With
		// three or fewer entries, the fixed indices go negative.
		MTStatus[] tmp = new MTStatus[SIGNAL_STATUS.length];
		tmp[0] = new MTStatus(SIGNAL_STATUS[0],null,3);
		for(int i = 1; i < SIGNAL_STATUS.length - 4; i++) {
			tmp[i] = new MTStatus(SIGNAL_STATUS[i],null,1);
		}
		tmp[SIGNAL_STATUS.length - 4] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 4],null,3);
		tmp[SIGNAL_STATUS.length - 3] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 3],null,3);
		tmp[SIGNAL_STATUS.length - 2] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 2],null,0);
		tmp[SIGNAL_STATUS.length - 1] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 1],null,2);		
		stInfo.status = tmp;

		staticInfo.put("avStatusIn_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Output Status";
		// This is the same array as the decoded video status, so the two parameters share every
		// entry.
		stInfo.status = tmp;
		
		staticInfo.put("vOutputStatus_INFO",new MTParameter(stInfo,23,true,1));		

		// TSInputStatus as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "TS Input Status";
		// Across this method the last MTStatus argument is broadly 1 on OK or valid states, 3 on
		// error states, 2 on degraded or warning states and 0 on absent, off or N/A states.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No TS at Stream Demux", null, 3);
		stInfo.status[1] = new MTStatus("Error / No Lock", null, 2);
		stInfo.status[2] = new MTStatus("TS OK", null, 1);
			

		staticInfo.put("tsInputStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

	
		//dRearType_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear";
		stInfo.status = new MTStatus[4];

		// REAR_TYPES needs at least four entries.
		stInfo.status[0] = new MTStatus(REAR_TYPES[0],null,3);
		stInfo.status[1] = new MTStatus(REAR_TYPES[1],null,1);
		stInfo.status[2] = new MTStatus(REAR_TYPES[2],null,1);
		stInfo.status[3] = new MTStatus(REAR_TYPES[3],null,1);		

		staticInfo.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		//vAspectRatioIn_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Aspect Ratio";
		stInfo.status = new MTStatus[5];

		// ASPECT_RATIO_2 needs at least five entries.
		stInfo.status[0] = new MTStatus(ASPECT_RATIO_2[0],null,1);
		stInfo.status[1] = new MTStatus(ASPECT_RATIO_2[1],null,1);
		stInfo.status[2] = new MTStatus(ASPECT_RATIO_2[2],null,1);
		stInfo.status[3] = new MTStatus(ASPECT_RATIO_2[3],null,1);
		stInfo.status[4] = new MTStatus(ASPECT_RATIO_2[4],null,1);

		staticInfo.put("vAspectRatioIn_INFO",new MTParameter(stInfo,23,true,1));

		// vMpegType_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Type";
		// The size follows VIDEO_MPEG_TYPES, so an empty array gives an info with no states.
		stInfo.status = new MTStatus[VIDEO_MPEG_TYPES.length];
		for (int i = 0; i < VIDEO_MPEG_TYPES.length; i++) {
			stInfo.status[i] = new MTStatus(VIDEO_MPEG_TYPES[i], null, 1);
		}
		staticInfo.put("vMpegType_INFO", new MTParameter(stInfo,
				23, true, 1));

		// aStatusIn1 as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No Audio", null, 2);
		stInfo.status[1] = new MTStatus("OK", null, 1);
		stInfo.status[2] = new MTStatus("Format Not Supported", null, 2);
		// This key has no _INFO suffix, unlike its neighbours, so lookups must use this exact
		// string.
		staticInfo.put("aStatusIn1", new MTParameter(stInfo, 23,
				true, 1));

		// vSyncStatus_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Sync";

		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Free Run", null, 2);
		stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
		stInfo.status[2] = new MTStatus("No Signal", null, 0);

		p = new MTParameter(stInfo, 23, true, 1);
		
		staticInfo.put("vSyncStatus_INFO", p);

		// aSyncStatus_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Sync";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Free Run",null,2);
		stInfo.status[1] = new MTStatus("Locked with Video",null,1);
		stInfo.status[2] = new MTStatus("N/A",null,0);
		p = new MTParameter(stInfo, 23, true, 1);

		staticInfo.put("aSyncStatus_INFO",p);

		//dFrameSyncStatus
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[50];
		// tmp is pointed at a new array rather than written into. That way avStatusIn_INFO and
		// vOutputStatus_INFO keep the array they were given. Writing into tmp's elements instead
		// would change both of them.
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus(LEX.GenericKeys[70],null,2);
		tmp[1] = new MTStatus(LEX.GenericKeys[69],null,1);
		stInfo.status = tmp;
		staticInfo.put("dFrameSyncStatus_INFO",new MTParameter(stInfo, 23, true, 1));

		//dBBStatus as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Broadband Probing Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Broadband Probing is Not Activated",null,2);
		tmp[1] = new MTStatus("Broadband Probing is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dBBStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dUdcConv as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "UP/DOWN Conversion Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("UP/DOWN Conversion is Not Activated",null,2);
		tmp[1] = new MTStatus("UP/DOWN Conversion is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dUDCStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dAnalogOutput as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Analog Output Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Analog Output is Not Activated",null,2);
		tmp[1] = new MTStatus("Analog Output is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dANALOGStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dTsProbing as StatusInfo		
		stInfo = new MTStatusInfo();
		stInfo.name = "TS Probing Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("TS Probing is Not Activated",null,2);
		tmp[1] = new MTStatus("TS Probing is Activated",null,1);
		stInfo.status = tmp;			
		staticInfo.put("dProbeStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dEthPort as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("ETH is Not Activated",null,2);
		tmp[1] = new MTStatus("ETH is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dETH_PORTStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dDolbyOptStatus as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby-E Option";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Dolby-E is Not Activated",null,2);
		tmp[1] = new MTStatus("Dolby-E is Activated",null,1);
		stInfo.status = tmp;
		staticInfo.put("dDolbyOptStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dDhcpMode_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "DHCP";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("dDhcpMode_INFO",new MTParameter(chInf,22,true,2));

		//avRefMis as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Reference Mismatch";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("OK",null,1);
		tmp[1] = new MTStatus("Mismatch",null,3);
		tmp[2] = new MTStatus("Disabled",null,0);

		stInfo.status = tmp;
		staticInfo.put("avRefMis_INFO",new MTParameter(stInfo,23,true,1));

		//dTSInputType
		stInfo = new MTStatusInfo();
		stInfo.name = "TS Input Type";
		tmp = new MTStatus[5];
		tmp[0] = new MTStatus("ISO13818-1",null,1);
		tmp[1] = new MTStatus("ATSC",null,1);
		tmp[2] = new MTStatus("DVB",null,1);
		tmp[3] = new MTStatus("HDV",null,1);
		tmp[4] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
		staticInfo.put("dTSInputType_INFO",new MTParameter(stInfo,23,true,1));

		//dTSEncryption
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Encryption";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Clear",null,0);
		tmp[1] = new MTStatus("Encrypted",null,3);
		tmp[2] = new MTStatus("N/A",null,0);

		stInfo.status = tmp;
		staticInfo.put("dTSEncryption_INFO",new MTParameter(stInfo,23,true,1));

		//dAudEncryption
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Encryption";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Clear",null,0);
		tmp[1] = new MTStatus("Encrypted",null,3);
		tmp[2] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
		staticInfo.put("dAudEncryption_INFO",new MTParameter(stInfo,23,true,1));

		//dPCRRecoveryProblem_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Clock Recovery Status";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Cannot lock on PCR's",null,2);
		tmp[1] = new MTStatus("Locked on PCR's",null,1);
		tmp[2] = new MTStatus("No TS",null,0);
		stInfo.status = tmp;
		staticInfo.put("dPCRRecoveryProblem_INFO",new MTParameter(stInfo,23,true,1));

		//dInputStatusASI1_INFO -- Map as StatusInfo

		MTStatus[]ts1 = new MTStatus[2];
		ts1[0] = new MTStatus("OK",null,1);
		ts1[1] = new MTStatus("Error",null,3);
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI Carrier Detect";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusASI1_INFO",p);

		//dInputStatusASI2_INFO -- Map as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "ASI Carrier Detect";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusASI2_INFO",p);

		//dInputStatusETH_INFO as StatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Input Valid";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusETH_INFO", p);

		//dInputStatusTuner_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Input Valid";
		stInfo.status = ts1;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dInputStatusTuner_INFO", p);

//		dCCPresence1_INFO  
		
		MTStatus [] ccTmp  = new MTStatus[2];
		stInfo = new MTStatusInfo();
		stInfo.name = "NTSC CC";		
		ccTmp[1] = new MTStatus("OK",null,1);
		ccTmp[0] = new MTStatus("Absent",null,0);
		stInfo.status = ccTmp;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence1_INFO",p);
		
		//dCCPresence2_INFO
		
		stInfo = new MTStatusInfo();
		stInfo.name = "DTVCC";
		stInfo.status = ccTmp;		

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence2_INFO",p);
		
		//dCCPresence_INFO as StatusInfo 	
		stInfo = new MTStatusInfo();
		stInfo.name = "Closed Caption Presence";
		stInfo.status = ccTmp;	

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("dCCPresence_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Teletext Presence";
		stInfo.status = ccTmp;

		p = new MTParameter(stInfo, 23, true, 1);
		staticInfo.put("vTeletextPresence_INFO",p);
		
	
		//dFailover_INFO as MTSliderInfo
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0,15,1,3,5,LEX.GenericUnits[0]);
		// The map key is dFailOver_INFO with a capital O. HashMap lookups need this exact case.
		staticInfo.put("dFailOver_INFO",new MTParameter(slInfo,21,true,2));

		//aEmbedType_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Embed";
		chInf.choices = OFF_ON_CHOICES;

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aEmbedType_INFO",p);

		//vVTiming_INFO as MTSliderInfo
		MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52],0,200,1,20,0,LEX.GenericUnits[7]);
		p = new MTParameter(slInfoTimingVertical,21,true,2);
		staticInfo.put("vVTiming_INFO",p);

		//vTest_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vTest_INFO",new MTParameter(chInf,22,true,2));

		//vTcInsert_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = OFF_ON_CHOICES;

		// The key uses an upper-case TC. Lookups must match that case.
		staticInfo.put("vTCInsert_INFO",new MTParameter(chInf,22,true,2));

		//dProtocolRTP_UDP_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Encapsulation";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("RTP",null,true);
		chInf.choices[1] = new MTChoice("UDP",null,true);

		staticInfo.put("dProtocolRTP_UDP_INFO",new MTParameter(chInf,22,true,2));

		//aAudStatus_INFO / aSecAudStatus_INFO as StatusInfo
		tmp = new MTStatus[5];
		tmp[0] = new MTStatus("No Audio in program",null,2);
		tmp[1] = new MTStatus("OK",null,1);
		tmp[2] = new MTStatus("Format Not Supported",null,2);
		tmp[3] = new MTStatus("No Signal",null,0);
		tmp[4] = new MTStatus("N/A",null,0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Primary Audio Status";
		stInfo.status = tmp;

		staticInfo.put("aAudStatus_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Secondary Audio Status";
		stInfo.status = tmp;

		staticInfo.put("aSecAudStatus_INFO",new MTParameter(stInfo,23,true,1));

		//dLoadConfig_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);

		staticInfo.put("dLoadConfig_INFO",new MTParameter(chInf,22,true,2));

		
		//dSaveConfig_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);


		staticInfo.put("dSaveConfig_INFO",new MTParameter(chInf,22,true,2));

		//dEthPortStatus2_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH Port Status";
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("Link is down",null,3);
		tmp[1] = new MTStatus("Link is OK",null,1);

		stInfo.status = tmp;

		staticInfo.put("dEthPortStatus2_INFO",new MTParameter(stInfo,23,true,1));

		//alfe_presence - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "LFE Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);

		p = new MTParameter(stInfo,23,true,1);
		// Each parameter from here to the source-channel block is stored under both a primary key
		// and a secondary AC3 key.
		staticInfo.put("aLFEPresence_INFO",p);
		staticInfo.put("aSecAudAc3LFEPres_INFO",p);
		
		//aSampleRate_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Sample Rate";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48KHz",null,1);
		stInfo.status[1] = new MTStatus("44.1KHz",null,1);
		stInfo.status[2] = new MTStatus("32kHz",null,1);
		stInfo.status[3] = new MTStatus("N/A",null,0);
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aSampleRateOutAES1_INFO",p);
    	staticInfo.put("aSecAudAc3SamplRate_INFO",p);
				
		//aService_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Service";
		// The size follows AC3_SERVICES, so an empty array gives an info with no states.
		stInfo.status = new MTStatus[AC3_SERVICES.length];
		for(int i = 0; i < AC3_SERVICES.length; i++) {
			stInfo.status[i] = new MTStatus(AC3_SERVICES[i],null,1);
		}		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aAC3Service_INFO",p);
		staticInfo.put("aSecAudAc3Service_INFO",p);
		
		//aSourceCh_INFO - map as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Source Channel";
		// The size follows AC3_SRC_CHANNELS in the same way.
		stInfo.status = new MTStatus[AC3_SRC_CHANNELS.length];
		for(int i = 0; i < AC3_SRC_CHANNELS.length; i++) {
			stInfo.status[i] = new MTStatus(AC3_SRC_CHANNELS[i],null,1);
		}		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aAC3SrcChannel_INFO",p);
		staticInfo.put("aSecAudAc3SrcCH_INFO",p);

		//dSrcSelIn_INFO as statusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "Selected Input";
		stInfo.status = new MTStatus[5];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(INPUT_SEL_STATUS[i],null,1);
		}
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dSrcSelIn_INFO",p);

		//dClockRecoveryControl_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Clock Recovery";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice("From PCR","PCR",true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dClockRecoveryControl_INFO",p);		
		
		//vArMode_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "AFD Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vArMode_INFO",p);
		
		//vNtscSetup_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "NTSC Setup";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vNTSCSetup_INFO",new MTParameter(chInf,22,true,2));

		//aAc3DRC_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Dynamic Range Compression (DRC)";
		chInf.choices = OFF_ON_CHOICES;
		
		staticInfo.put("aAc3DRC_INFO",new MTParameter(chInf,22,true,2));

		//vCVBSBlankingMode_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Blanking Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Narrow",null,true);
		chInf.choices[1] = new MTChoice("Wide",null,true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vCVBSBlankingMode_INFO",p);
		
		//vCVBSLumaRange_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Luma Range";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Normal",null,true);
		chInf.choices[1] = new MTChoice("Allow Super Whites & Blacks",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vCVBSLumaRange_INFO",p);
		
		//aDecOp2_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Decoder Operation 2";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Decode",null,true);
		chInf.choices[1] = new MTChoice("Pass-Through",null,true);


		staticInfo.put("aDecOp2_INFO",new MTParameter(chInf,22,true,2));

		//aDecOp1_INFO as ChoicesInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Decoder Operation 1";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Decode",null,true);
		chInf.choices[1] = new MTChoice("Pass-Through",null,true);
		staticInfo.put("aDecOp1_INFO",new MTParameter(chInf,22,true,2));

		//aDRC_BoostFactor_INFO as Slider
		slInfo = new MTSliderInfo("Boost Factor",0,100,1,10,0,"");
		staticInfo.put("aDRC_BoostFactor_INFO",new MTParameter(slInfo,21,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name = "VCT modulation mode";
		// The size follows VCT_MODULATION_MODES; VCT_SERVICE_TYPES below works the same way.
		stInfo.status = new MTStatus[VCT_MODULATION_MODES.length];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(VCT_MODULATION_MODES[i],null,1);
		}
		staticInfo.put("dVctModulationMode_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "VCT service mode";
		stInfo.status = new MTStatus[VCT_SERVICE_TYPES.length];
		for(int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(VCT_SERVICE_TYPES[i],null,1);
		}
		staticInfo.put("dVctServiceType_INFO",new MTParameter(stInfo,23,true,1));


		stInfo = new MTStatusInfo();
		stInfo.name = "PSIP Presence/Validity";
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("Not Present",null,3);
		tmp[1] = new MTStatus("Valid",null,1);
		tmp[2] = new MTStatus("N/A",null,0);
		stInfo.status = tmp;
	
		staticInfo.put("vPsipPresValid_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Absent",null,0);
		stInfo.status[1] = new MTStatus("Present",null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("vAfdPresence2222_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Streaming Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Unicast","UNIC",true);
		chInf.choices[1] = new MTChoice("Multicast","MULT",true);

		 
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vUnicastMlticast_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "TR 101 290 Errors Update Display";
		chInf.choices = OFF_ON_CHOICES;

		staticInfo.put("vTR290_BURST_ACTIVE_INFO",new MTParameter(chInf,22,true,2));


		stInfo = new MTStatusInfo();
		stInfo.name = "Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Unknown",null,0);
		stInfo.status[1] = new MTStatus("Disabled",null,0);
		stInfo.status[2] = new MTStatus("OK",null,1);
		stInfo.status[3] = new MTStatus("Error",null,3);


		p = new MTParameter(stInfo,23,true,1);
		
		// Every alarm key shares one parameter. The loop covers the whole array, so an empty
		// ALARMS_ST_I adds nothing.
		for(int i = 0; i < ALARMS_ST_I.length; i++) {
			staticInfo.put(ALARMS_ST_I[i],p);
		}		

		stInfo = new MTStatusInfo();
		stInfo.name = "TS Limit";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("No Transport Stream",null,0);
		stInfo.status[1] = new MTStatus("No Errors",null,1);
		stInfo.status[2] = new MTStatus("Error",null,3);


		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTSLimitErr2_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Modulation";
		stInfo.status = new MTStatus[3];
		// TUNER_CURRENT_MODULATIONS needs at least three entries.
		stInfo.status[0] = new MTStatus(TUNER_CURRENT_MODULATIONS[0],null,1);
		stInfo.status[1] = new MTStatus(TUNER_CURRENT_MODULATIONS[1],null,1);
		stInfo.status[2] = new MTStatus(TUNER_CURRENT_MODULATIONS[2],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCurrentModulation_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Signal Presence";
		stInfo.status = new MTStatus[2];
		// TUNER_CH_SIGNAL_STATES needs at least two entries: index 0 gets level 3 and index 1 gets
		// 1. TUNER_CH_LOCK_STATES below follows the same rule.
		stInfo.status[0] = new MTStatus(TUNER_CH_SIGNAL_STATES[0],null,3);
		stInfo.status[1] = new MTStatus(TUNER_CH_SIGNAL_STATES[1],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCH_SignalState_INFO",p);

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Signal Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(TUNER_CH_LOCK_STATES[0],null,3);
		stInfo.status[1] = new MTStatus(TUNER_CH_LOCK_STATES[1],null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dTunerCH_LockState_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Select Channel";
		selectedChoices = new MTChoice[68];
		// Label = index + 2. Index 0 reads "2" and index 67 reads "69".
		for (int i = 0; i < 68; i++) {
			selectedChoices[i] = new MTChoice(String.valueOf(i + 2), null, true);
		}

		chInf.choices = selectedChoices;

		staticInfo.put("dSelectChannel_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices = new MTChoice[12];
		// Twelve labels from "9" to "20", so label = index + 9.
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(i+9),null,true);

		}

		staticInfo.put("dSDIDLine_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		// Set in reverse. Index 0 is Auto and index 1 is Generator.
		chInf.choices[1] = new MTChoice("Generator","GENR",true);
		chInf.choices[0] = new MTChoice("Auto","AUTO",true);

		staticInfo.put("dDolbyMdSource_INFO",new MTParameter(chInf,22,true,2));


		stInfo = new MTStatusInfo();
			stInfo.name = "Program Config";
			stInfo.status = new MTStatus[6];
			stInfo.status[0] = new MTStatus("5.1+2",null,1);
			stInfo.status[1] = new MTStatus("5.1",null,1);
			stInfo.status[2] = new MTStatus("4+2",null,1);
			stInfo.status[3] = new MTStatus("4",null,1);
			stInfo.status[4] = new MTStatus("2+2",null,1);
			stInfo.status[5] = new MTStatus("N/A",null,1);

			p = new MTParameter(stInfo,23,true,1);
			staticInfo.put("dDolbyProgConfig_INFO",p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Coding Mode";
			stInfo.status = new MTStatus[9];
			stInfo.status[0] = new MTStatus("1+1  (CH1,CH2)",null,1);
			stInfo.status[1] = new MTStatus("1/0 (Center)",null,1);
			stInfo.status[2] = new MTStatus("2/0 (L, R)",null,1);
			stInfo.status[3] = new MTStatus("3/0 (L, C, R)",null,1);
			stInfo.status[4] = new MTStatus("2/1 (L, R, S)",null,1);
			stInfo.status[5] = new MTStatus("3/1 (L, C, R, S)",null,1);
			stInfo.status[6] = new MTStatus("2/2 (L, R, SL, SR)",null,1);
			stInfo.status[7] = new MTStatus("3/2 (L,C,R,SL,SR)",null,1);
			stInfo.status[8] = new MTStatus("N/A",null,0);

			p = new MTParameter(stInfo,23,true,1);
			// DOLBY_PRG_CODING_MODE_INFO needs two entries, and both keys share one parameter. The
			// LFE and dialnorm key arrays below follow the same rule.
			staticInfo.put(DOLBY_PRG_CODING_MODE_INFO[0],p);
			staticInfo.put(DOLBY_PRG_CODING_MODE_INFO[1],p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Coding Mode";
			stInfo.status = new MTStatus[2];
			stInfo.status[0] = new MTStatus("Absent",null,0);
			stInfo.status[1] = new MTStatus("Present",null,1);

			p = new MTParameter(stInfo,23,true,1);
			staticInfo.put(DOLBY_PRG_LFE_INFO[0],p);
			staticInfo.put(DOLBY_PRG_LFE_INFO[1],p);

			stInfo = new MTStatusInfo();
			stInfo.name = "Dialnorm";
			// The loop writes 33 labels from "0 dBFS" down to "-32 dBFS". Index 32 is then
			// replaced by N/A, so indices 0 to 31 map to 0 down to -31 dBFS. Because -0 is just 0,
			// index 0 prints "0 dBFS".
			int s = 33;
			stInfo.status = new MTStatus[s];
			for(int i = 0; i < stInfo.status.length; i++) {
		stInfo.status[i] = new MTStatus(""+(-i)+" dBFS",null,1);
			}
		stInfo.status[32] = new MTStatus("N/A",null,0);

			p = new MTParameter(stInfo,23,true,1);
			// Four keys share this dialnorm parameter.
			staticInfo.put(DOLBY_PRG_DIALNORM_INFO[0],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_INFO[1],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_BSI_INFO[0],p);
			staticInfo.put(DOLBY_PRG_DIALNORM_BSI_INFO[1],p);
		
		//OSD
		chInf = new MTChoiceInfo();
		chInf.name = "CVBS Monitor Aspect Ratio";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3","4:3",true);
		chInf.choices[1] = new MTChoice("16:9","16:9",true);
		staticInfo.put("dCVBSMonitorAR_INFO",new MTParameter(chInf,22,true,2));
		
		//aVSyncOffset_INFO
		slInfo = new MTSliderInfo("A / V Sync Offset",0,100,1,20,0,LEX.GenericUnits[1]);
		p = new MTParameter(slInfo,21,true,2);
		staticInfo.put("aVSyncOffset_INFO",p);
		
		//aOutMode2_INFO
		tmp = new MTStatus[3];
		tmp[0] = new MTStatus("PCM",null,1);
		tmp[1] = new MTStatus("AC3",null,1);
		tmp[2] = new MTStatus("N/A",null,0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Secondary Audio Mode";
		stInfo.status = tmp;

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aOutMode2_INFO",p);
		
		//aOutMode1_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Primary Audio Mode";
		stInfo.status = tmp;

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("aOutMode1_INFO",p);
		
		// H.264 Proxy as Choices
		
		chInf = new MTChoiceInfo();
		chInf.name = "H.264 Proxy Enable";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("H.264 Proxy",null,true);		
		
		staticInfo.put("vThumb_M_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Size";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Small",null,true);
		chInf.choices[1] = new MTChoice("Medium",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyResolution_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Frame Rate";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("As Input",null,true);
		chInf.choices[1] = new MTChoice("20 fps",null,true);
		chInf.choices[2] = new MTChoice("15 fps",null,true);
		chInf.choices[3] = new MTChoice("10 fps",null,true);
		chInf.choices[4] = new MTChoice("5 fps",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyFrameRate_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAudControl_INFO",p);
		
		// The left and right proxy audio sources share this choice array.
		MTChoice[] choices = new MTChoice[8];				
		choices[0] = new MTChoice("Left",null,true);
		choices[1] = new MTChoice("Right",null,true);
		choices[2] = new MTChoice("Center",null,true);
		choices[3] = new MTChoice("LFE",null,true);
		choices[4] = new MTChoice("Left Surr.",null,true);
		choices[5] = new MTChoice("Right Surr.",null,true);
		choices[6] = new MTChoice("Aux Left",null,true);
		choices[7] = new MTChoice("Aux Right",null,true);
				

		chInf = new MTChoiceInfo();
		chInf.name = "Left Src";
		chInf.choices = choices;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyAudSrcLeft_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Right Src";
		chInf.choices = choices;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dProxyAudSrcRight_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Current Frame Rate";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("30",null,1);
		stInfo.status[1] = new MTStatus("25",null,1);
		stInfo.status[2] = new MTStatus("20 fps",null,1);
		stInfo.status[3] = new MTStatus("15 fps",null,1);
		stInfo.status[4] = new MTStatus("10 fps",null,1);
		stInfo.status[5] = new MTStatus("5 fps",null,1);
		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dProxyFrameRateStatus_INFO",p);
		
		//AVSyncControl
		
		chInf = new MTChoiceInfo();
		chInf.name = "A / V Sync Quality";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Normal",null,true);
		chInf.choices[1] = new MTChoice("Best",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAVSyncControl_INFO",p);

		//dWarningLineInsert_INFO as statusInfo
		tmp = new MTStatus[2];
		tmp[0] = new MTStatus("No AFD / Dolby / Timecode / Teletext Insertion conflicts",null,1);
		tmp[1] = new MTStatus("AFD / Dolby / Timecode / Teletext Insertion conflicts",null,2);

		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Insertion";
		stInfo.status = tmp;

		staticInfo.put("dWarningLineInsert_INFO",new MTParameter(stInfo,23,true,1));

		//dRawDataPresence_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "RAW DATA presence";
		stInfo.status = new MTStatus[2];
		// Set in reverse. Index 0 is LOST and index 1 is OK.
		stInfo.status[1] = new MTStatus("OK",null,1);
		stInfo.status[0] = new MTStatus("LOST",null,0);
		staticInfo.put("dRawDataPresence_INFO",new MTParameter(stInfo,23,true,1));
  
		//dEthPortUsed_INFO as StatusInfo
		stInfo = new MTStatusInfo();
		stInfo.name = "RJ45 Socket";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Port 1",null,1);
		stInfo.status[1] = new MTStatus("Port 2",null,1);
		stInfo.status[2] = new MTStatus("N/A",null,0);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dEthPortUsed_INFO",p);

		choices = new MTChoice[8];				
		choices[0] = new MTChoice("Left",null,true);
		choices[1] = new MTChoice("Right",null,true);
		choices[2] = new MTChoice("Center",null,true);
		choices[3] = new MTChoice("LFE",null,true);
		choices[4] = new MTChoice("Left Surr.",null,true);
		choices[5] = new MTChoice("Right Surr.",null,true);
		choices[6] = new MTChoice("Aux Left",null,true);
		choices[7] = new MTChoice("Aux Right",null,true);

		chInf = new MTChoiceInfo();
		chInf.name = "Tuning Type";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("DVB-S",null,true);
		chInf.choices[1] = new MTChoice("DVB-S2",null,true);




		staticInfo.put("dDVB_S2_S_DTV_TR_SIG_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Voltage";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("13 V",null,true);
		chInf.choices[2] = new MTChoice("18 V",null,true);



		staticInfo.put("dDVB_S2_S_DTV_LNB_VOLTAGE_INFO",new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Tone";
		chInf.choices = OFF_ON_CHOICES;


		staticInfo.put("dDVB_S2_S_DTV_LNB_TONE_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Spectral Inversion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Not Inverted",null,true);
		chInf.choices[1] = new MTChoice("Inverted",null,true);
		chInf.choices[2] = new MTChoice("Automatic",null,true);

		staticInfo.put("dDVB_S2_S_DTV_SPCT_INV_INFO",new MTParameter(chInf,22,true,2));

//		dTunerAquisitionState
		stInfo = new MTStatusInfo();
		stInfo.name = "Signal Lock";
		// The array is sized by TUNER_AQUISITION_STATES_VAL.length, but only indices 0 to 10 are
		// filled here. The source array needs at least eleven entries.
		stInfo.status = new MTStatus[TUNER_AQUISITION_STATES_VAL.length];
		stInfo.status[0] = new MTStatus(TUNER_AQUISITION_STATES_VAL[0],null,0);
		stInfo.status[1] = new MTStatus(TUNER_AQUISITION_STATES_VAL[1],null,0);
		stInfo.status[2] = new MTStatus(TUNER_AQUISITION_STATES_VAL[2],null,0);
		stInfo.status[3] = new MTStatus(TUNER_AQUISITION_STATES_VAL[3],null,2);
		stInfo.status[4] = new MTStatus(TUNER_AQUISITION_STATES_VAL[4],null,0);
		stInfo.status[5] = new MTStatus(TUNER_AQUISITION_STATES_VAL[5],null,2);
		stInfo.status[6] = new MTStatus(TUNER_AQUISITION_STATES_VAL[6],null,2);
		stInfo.status[7] = new MTStatus(TUNER_AQUISITION_STATES_VAL[7],null,2);
		stInfo.status[8] = new MTStatus(TUNER_AQUISITION_STATES_VAL[8],null,2);
		stInfo.status[9] = new MTStatus(TUNER_AQUISITION_STATES_VAL[9],null,1);
		stInfo.status[10] = new MTStatus(TUNER_AQUISITION_STATES_VAL[10],null,1);


		staticInfo.put("dTunerAquisitionState_INFO", new MTParameter(stInfo,23,true,1));

//		dCAMStatus
		stInfo = new MTStatusInfo();
		stInfo.name = "CAM Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Absent",null,0);
		stInfo.status[1] = new MTStatus("Error During Boot",null,3);
		stInfo.status[2] = new MTStatus("Booting",null,2);
		stInfo.status[3] = new MTStatus("Present",null,1);

		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dDVBCICamStatus_INFO",p);
		
		//dDvciSelMethod
		chInf = new MTChoiceInfo();
		chInf.name = "Service Select Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ONLY/ADD/ADD",null,true);
		chInf.choices[1] = new MTChoice("FIRST/MORE/LAST",null,true);


		staticInfo.put("dDvciSelMethod_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Dialnorm Replacement";
		chInf.choices = OFF_ON_CHOICES;

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aDialnormReplace_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "Dialnorm Value";
		chInf.choices = new MTChoice[32];
		// j starts at -31 and climbs, so label = index - 31 dB. Index 0 reads "-31 dB" and index
		// 31 reads "0 dB". This runs the opposite way to the dialnorm status above, where the
		// level falls as the index grows.
		int j = -31;
		for(int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(j)+" dB",null,true);
			j++;

		}

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("aDialnormValue_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Scan Range";
		chInf.choices = new MTChoice[10];
		// Ten labels from "1 MHz" to "10 MHz", so label = index + 1.
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice((i + 1) + " MHz", null, true);
		}

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dDVB_S2_S_DTV_TR_FREQ_RANGE_INFO",p);


		chInf = new MTChoiceInfo();
		chInf.name = "CAM TS Clock";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("10 MHz",null,true);
		chInf.choices[1] = new MTChoice("9 MHz",null,true);
		chInf.choices[2] = new MTChoice("8.33 MHz",null,true);
		chInf.choices[3] = new MTChoice("6.25 MHz",null,true);
		chInf.choices[4] = new MTChoice("5 MHz",null,true);
		chInf.choices[5] = new MTChoice("4.16 MHz",null,true);


		staticInfo.put("dDVBCICamClock_INFO",new MTParameter(chInf,22,true,2));

//		dTunerVoltageStatus
		stInfo = new MTStatusInfo();
		stInfo.name = " Overlaod";
		// Set out of order. Index 0 is OFF, 1 is Overload Error and 2 is OK.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("OFF",null,0);
		stInfo.status[2] = new MTStatus("OK",null,1);
		stInfo.status[1] = new MTStatus("Overload Error",null,3);


		staticInfo.put("dTunerVoltageStatus_INFO",new MTParameter(stInfo,23,true,1));

//		Multicast
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Accept",null,true);
		chInf.choices[1] = new MTChoice("Reject",null,true);

		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dIGMPAccessListMode_INFO",p);		
		
		
//		Switch mode
			
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Switch Enable";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dAutoSwitchMode_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Switch to",null,true);
		chInf.choices[1] = new MTChoice("Toggle",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("vSwitchMode_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Input";
		chInf.choices = OFF_ON_CHOICES;
		// As with dAnalogCVBSMode_INFO, isActive false goes with a false MTParameter argument.
		chInf.isActive =false;

		p = new MTParameter(chInf,22,false,2);
		staticInfo.put("dSwitchCondInput_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Video";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dSwitchCondMissingVideo_INFO",p);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Missing Audio";
		chInf.choices = OFF_ON_CHOICES;
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dSwitchCondMissingAudio_INFO",p);


//		dInputStatusASI1Ext
		tmp = new MTStatus[4];
		tmp[0] = new MTStatus("OK",null,1);
		tmp[1] = new MTStatus("No Signal",null,3);
		tmp[2] = new MTStatus("No Video",null,2);
		tmp[3] = new MTStatus("No Video/Audio",null,2);
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI1 Status";
		stInfo.status = tmp;

		staticInfo.put("dInputStatusASI1Ext_INFO", new MTParameter(stInfo,23,true,1));

//		dInputStatusASI2Ext_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "ASI2 Status";

		stInfo.status =tmp;
		
		staticInfo.put("dInputStatusASI2Ext_INFO", new MTParameter(stInfo,23,true,1));


//		dInputStatusTunerExt_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Tuner Status";

		stInfo.status = tmp;
		
		staticInfo.put("dInputStatusTunerExt_INFO", new MTParameter(stInfo,23,true,1));
		
		
//		dInputStatusETHExt_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Eth Status";
		
		stInfo.status = tmp;
		
		staticInfo.put("dInputStatusETHExt_INFO", new MTParameter(stInfo,23,true,1));
		
//		dServiceSelectMode_INFO 
		chInf = new MTChoiceInfo();
		chInf.name = "Service Selection Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Auto",null,true);
		chInf.choices[1] = new MTChoice("Manual",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dServiceSelectMode_INFO",p);
		
//		configuration : dEthPortSpeed(CHOISES) + dEthPortSpeedStatus (status)
		
		
		chInf = new MTChoiceInfo();
		chInf.name ="Ethernet Speed";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("Auto-Negotiate",null,true);
		chInf.choices[1] = new MTChoice("10 Half Duplex",null,true);
		chInf.choices[2] = new MTChoice("10 Full Duplex",null,true);
		chInf.choices[3] = new MTChoice("100 Half Duplex",null,true);
		chInf.choices[4] = new MTChoice("100 Full Duplex",null,true);
		
		p = new MTParameter(chInf,22,true,2);
		staticInfo.put("dEthPortSpeed_INFO",p);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Eth Speed";
		// Every entry but the last gets level 1, and the last gets 3. ETH_SPEED needs at least one
		// entry, since an empty array makes the final index -1.
		stInfo.status = new MTStatus[ETH_SPEED.length];
		for(int i = 0; i < ETH_SPEED.length-1; i++) {
			stInfo.status[i] = new MTStatus(ETH_SPEED[i],null,1);
		}	
		stInfo.status[ETH_SPEED.length-1] = new MTStatus(ETH_SPEED[ETH_SPEED.length-1],null,3);
		
		p = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dEthPortSpeedStatus_INFO",p);
		
	}


    /**
     * Slot commands and parameters.
     */
    protected HashMap getParamInfos()
    {
    	// With version -1 only the firmware warning parameters are published and nothing below
    	// runs, so no alarm is dispatched either.
    	if (serviceVersion == -1) {
    		return getFirwareWarningInfos ();
    	}
    	
    	HashMap x = new HashMap();
    	
    	
    	// Common entries go in first so that any key put below with the same name replaces the
    	// shared one. staticInfo must not be null, since putAll throws on null.
    	x.putAll(staticInfo); // add common parameters

        x.put("dSwitchCondInput"    ,  ServiceConstants.IntegerParams[1]);

        x.put("dLoadFactory"       , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dLoadConfig"    , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dSaveConfig"       , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dUserMode" , new MTParameter(new Integer(0), 1, true, 2));

        x.put("dLocalConfig"       , new MTParameter(new Integer(0), 1, true, 1));
             
    	x.put("dTunerDVBS2Presets" , new MTParameter(new Integer(0), 1, true, 2));
		
		MTSliderInfo slInfo = new MTSliderInfo (LEX.GenericTitles[111],-800d,800d,1d,25,0d,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
        x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
        
		 stInfo = new MTStatusInfo();
         stInfo.name = "Selected MPEG Input";
         stInfo.status = new MTStatus[1];
         stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("vSelectTypeInStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		x.put("vSelectTypeInStatus",ServiceConstants.IntegerParams[0]);
        
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[91];
        chInf.choices = new MTChoice[8];
        chInf.choices[0] = new MTChoice("1080i50",null,true);
        chInf.choices[1] = new MTChoice("720p50",null,true);
        chInf.choices[2] = new MTChoice("625",null,true);
        chInf.choices[3] = new MTChoice("1080i59_94",null,true);
        chInf.choices[4] = new MTChoice("720p59_94",null,true);
        chInf.choices[5] = new MTChoice("525",null,true);
        chInf.choices[6] = new MTChoice("1080i60",null,true);
        chInf.choices[7] = new MTChoice("720p60",null,true);
        x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("As Input",null,true);
        chInf.choices[1] = new MTChoice("1080i",null,true);
        chInf.choices[2] = new MTChoice("720p",null,true);
        chInf.choices[3] = new MTChoice("SD",null,true);
        x.put("dOutLineLen_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Additional Frame Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],LEX.GenericKeys_RCP[74],true);
        x.put("dFieldMode_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "ETH Mode";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Disabled",null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[78],null,true);
        chInf.choices[2] = new MTChoice("Output",null,true);
        x.put("dEthMode_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Timecode Offset";
        chInf.choices = new MTChoice[21];
        // Index i shows i-10, so index 0 is "-10", index 10 is "0" and index 20 is "10".
        for (int i=0; i < 21; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(i-10),null,true);
        x.put("vTCOffset_INFO",new MTParameter(chInf,22, true, 2));
        
		stInfo = new MTStatusInfo();
        stInfo.name= "Bit Rate";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("N/A",null,1);
        x.put("aBitRate_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name= "Bit Rate";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("N/A",null,1);
        x.put("aSecAudAc3BitRate_INFO",new MTParameter(stInfo,23,true,1));
        
        x.put("aBitRate",ServiceConstants.IntegerParams[0]);
        x.put("aSecAudAc3BitRate",ServiceConstants.IntegerParams[0]);
        
        x.put("dALL_MSG_DEBUG", debugMessages);
        
        chInf = new MTChoiceInfo();
        chInf.name = "Duplicate";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dVITCDoubleLine_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("4:3","4:3",true);
        chInf.choices[1] = new MTChoice("16:9","16:9",true);
        x.put("vSDMonitorAR_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "AFD Insertion Line";
        chInf.choices = new MTChoice[12];
        for (int i=0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
        x.put("vAfdLineInsert_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Synchronization";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("With CVBS",null,true);
        chInf.choices[1] = new MTChoice("With SDI",null,true);
        x.put("aAudSrc1_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect Ratio Scaling Mode";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("OFF","OFF",true);
        chInf.choices[1] = new MTChoice("Auto","AUTO",true);
        chInf.choices[2] = new MTChoice("Stretch","STCH",true);
        chInf.choices[3] = new MTChoice("Center Cut","CNCT",true);
        chInf.choices[4] = new MTChoice("Letter Box","LBOX",true);
        chInf.choices[5] = new MTChoice("Pillar Box","PLLR",true);
        x.put("dAspectConv169To43_INFO",new MTParameter(chInf,22, true,2));
        
        x.put("dTunerScan",ServiceConstants.IntegerParams[0]);
        x.put("dScanStatus",ServiceConstants.IntegerParams[0]);
        
        MTStatus[] status;
        // Below 220 the list skips AUD_TYPES[3], so positions 3 and 4 show AUD_TYPES[4] and [5].
        // The same position means a different type depending on the version.
        if (serviceVersion >= 230) {
        	status = new MTStatus[7];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[3],null,1);
        	status[4] = new MTStatus(AUD_TYPES[4],null,3);
        	status[5] = new MTStatus(AUD_TYPES[5],null,3);
        	status[6] = new MTStatus(AUD_TYPES[6],null,1);
        } else if (serviceVersion >= 220) {
        	status = new MTStatus[6];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[3],null,1);
        	status[4] = new MTStatus(AUD_TYPES[4],null,3);
        	status[5] = new MTStatus(AUD_TYPES[5],null,3);
        } else {
        	status = new MTStatus[5];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[4],null,3);
        	status[4] = new MTStatus(AUD_TYPES[5],null,3);
        }
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio 1";
        // Audio 1 and Audio 2 share one status array, so a change to an element affects both
        // parameters.
        stInfo.status = status;
        MTParameter param = new MTParameter(stInfo,23,true, 1);
        x.put("aSelSudType_INFO", param);
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio 2";
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true, 1);
        x.put("aSecAudType_INFO",param);
        
    	chInf = new MTChoiceInfo();
        chInf.name = "DRC Profile";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Line Mode",null,true);
        chInf.choices[1] = new MTChoice("RF Mode",null,true);
        x.put("aAc3ComprMode_INFO",new MTParameter(chInf,22, true,2));
        
        // Index i shows -31+i dBFS, so index 0 is "-31 dBFS" and index 30 is "-1 dBFS". The same
        // array backs both Dialnorm parameters.
        MTChoice[] choices = new MTChoice[31];
        for (int i=0; i < choices.length; i++) {
        	choices[i] = new MTChoice(String.valueOf(-31+i) + " dBFS",null,true);
        }
        
        chInf = new MTChoiceInfo();
        chInf.name = "Dialnorm";
        chInf.choices = choices;
        MTParameter p = new MTParameter(chInf,22, true,2);
        x.put("dDialNorm_INFO",p);

        chInf = new MTChoiceInfo();
        chInf.name = "Dialnorm";
        chInf.choices = choices;
        p = new MTParameter(chInf,22, true,2);
        x.put("dDialNorm2_INFO",p);
  
        chInf = new MTChoiceInfo();
        chInf.name = "Pro-MPEG FEC (D)";
        chInf.choices = new MTChoice[18];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        // Index 0 uses a lexicon label. Indices 1 to 17 show 3+i, which gives 4 to 20.
        for (int i=1; i <= 17; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(3+i),null,true);
        x.put("dFecModeD_INFO",new MTParameter(chInf,22, true,2));

        // The raw data stream adds its own entries to x only from version 300 on. This must run
        // before any later put that should replace one of its keys.
        if (serviceVersion >= 300 && realtimeStream != null)
            realtimeStream.init(data,x);
        x.put("dRawDataPresence",ServiceConstants.IntegerParams[0]);

        // This side effect runs every time the map is built, as long as the alarm exists.
        if(logID_StreamingError != null)
        	dispatchAlarm(logID_StreamingError,1);

        chInf = new MTChoiceInfo();
        chInf.name = "Demod Type";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("QPSK",null,true);
        chInf.choices[1] = new MTChoice("8PSK",null,true);
        x.put("dDVB_S2_S_DTV_TR_MOD_INFO",new MTParameter(chInf,22, true,2));

        MTParamInfo info = new MTParamInfo("Code Rate");
        x.put("dDVB_CODE_RATE_STATUS_INFO",new MTParameter(info,24, true,1));

        chInf = new MTChoiceInfo();
        chInf.name = "Roll Off";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("0.20",null,true);
        chInf.choices[1] = new MTChoice("0.25",null,true);
        chInf.choices[2] = new MTChoice("0.35",null,true);
        x.put("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        for (int i=0; i < chInf.choices.length; i++) {
            // USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each hold at least 5 entries.
            chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
        }
        x.put("dTunerDVBS2Presets_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "ASI Output Source";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Selected Input",null,true);
        chInf.choices[1] = new MTChoice("Tuner",null,true);
        x.put("vAsiOutSel_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "DVB-S2 Pilot";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dDVB_S2_S_DTV_PILOT_INFO",new MTParameter(chInf,22, true,2));

        // Entries added by the probing class replace any earlier entry with the same key, and puts
        // after this line replace theirs.
        if (basebandProbingClass != null)
            basebandProbingClass.initInfo(x);

        // Auto switch mode is published only for versions 330 to 899.
        if (serviceVersion >= 330 && serviceVersion < 900)
            x.put("dAutoSwitchMode",ServiceConstants.IntegerParams[0]);

        chInf = new MTChoiceInfo();
        chInf.name = "Video Freeze";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondFreeze_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Video Black";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondBlack_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Audio Silence";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondSilence_INFO",new MTParameter(chInf,22, true,2));

        return x;
    }
    public JoinManager getJoinManager() {
        return joinManager;
    }
    public boolean isServiceInitialized() {
        return allDataReady;
    }
    protected void processSignal() {
    }
    /**
     * Every MSB relation method delegates to msbAdapter, so the adapter must be assigned before
     * any of them is called.
     */
    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }
    public String getToken() {
        return msbAdapter.getToken();
    }
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // The command must be an MSBRelationCommand_SDI, or this cast throws ClassCastException.
        int src = ((MSBRelationCommand_SDI)command).getSignal();
        // sources other than 0 and 1 are handled by the adapter
        if (src != 0 && src != 1)
            return msbAdapter.setMSBRelationCommand(command);
    	
        // msbSrc is the current value passed to the parser, and it starts at -1. A result of
        // Integer.MAX_VALUE is treated as nothing to write.
        int v = DensiteByteParser.getNewIntVal("SET",src, msbSrc, 0, 1);
        if (v == Integer.MAX_VALUE)
            return null;
        
        // The written byte is one above the parsed value, so 0 is sent as 1 and 1 as 2.
        setOneParameterByteVal("dMSBSrcSel", 61, v+1);
        
        // For signals 0 and 1 the caller always gets null, whether or not anything was written.
        return null;
    }
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter's attributes are written before the superclass's, and only the superclass
        // result is returned.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    private void checkMSBStatus(int x) {
    	// signal is considered present for 0 or values of 15 and above
    	msbAdapter.signalStatusChanged(x == 0 || x >= 15);			
    }
	/**
	 * Shows the decimal value followed by its hex form padded to at least four upper-case digits,
	 * for example 26 gives "26 [001AH]". Values above 0xFFFF get five or more digits, and negative
	 * values give eight.
	 */
	static String decAndHex(int num) {
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();

		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}

		return "" + num + " [" + x + "H]";
	}
	/**
	 * Same padding as decAndHex but without the decimal part, for example 255 gives "[00FFH]".
	 */
	static String toHex(int num) {
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();

		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}

		return "[" + x + "H]";
	}


	/**
	 * Rebuilds the PID name map and, when PMTs are known, the channel maps. The rate maps are
	 * rebuilt in every case.
	 */
	private  void constructServiceContents(Map exMap){
		mapPidToName.clear();
		// Fixed names go in first, so names found in the PAT, PMTs and VCT replace them for the
		// same PID.
		mapPidToName.putAll(FIXED_NAMES_MAP);

		if (patData != null)
		{
			RateData data = new RateData();
			data.id= 0;
			data.name = "PAT";    //pat
			data.type = 1;
			mapPidToName.put(new Integer(data.id), data);

			Iterator it = patData.programs.iterator();
			while(it.hasNext())
			{
				PATData.Program p = (PATData.Program) it.next();
				data = new RateData();
				data.id= p.networkPMTPID;
				// PID 16 is the NIT PID, so a PAT entry pointing there is labelled NIT.
				data.name = data.id == 16?"NIT":"PMT";    //pmt
				data.type = 1;
				mapPidToName.put(new Integer(data.id), data);
			}
		}

		//set channel maps
		if (pmtTableList.size() > 0)
		{
			//Note a map used purely for getting CA state for a PID
			Map pmtID_CA_Map = new HashMap();

			//New sequence channel maps
			ArrayList pmtList = new ArrayList();


			Iterator it = pmtTableList.iterator();

			ArrayList pmtProgs = new ArrayList();

			while(it.hasNext())
			{
				byte[] b = (byte[]) it.next();

				try
				{
					BitStreamReader bs = new BitStreamReader(b);
					PMTData pmtData = new PMTData(bs);
					int prog = pmtData.id;
					pmtID_CA_Map.put(new Integer(prog), new Integer(pmtData.getCA()));


					ArrayList lst = new ArrayList();

					//first element is rate data
					String firstElt = prog + ":" +pmtData.pcrPid;
					// Each program list starts with "program:PCR PID", followed by one
					// "streamType:PID" per elementary stream, for example "2:256".
					lst.add(firstElt);

					if (pmtData.elementaryStreams.size() > 0)
					{
						boolean add =false;

						Iterator en =pmtData.elementaryStreams.iterator();
						while(en.hasNext())
						{
							PMTData.ES es = (PMTData.ES) en.next();
								if(isValidES(es.streamType))
								{
									add = true;
								}
								String val = es.streamType + ":" +es.esPID;
							lst.add(val);

							// Private data (type 6) with descriptor 106 or 124 gets a second entry
							// for the same PID, as type 129 or type 15.
							if (es.streamType == 6 && es.descriptors != null)
							{

								if (es.descriptors .getDescriptors(106) != null)
								{
									//an AC3 descriptor (0x6A) in the elementary stream makes it an AC3_Audio ES
									val = 129 + ":" +es.esPID;
									lst.add(val);
								}
								else if (es.descriptors.getDescriptors(124) != null)
								{
									//make it an AAC_Audio ES
									val = 15 + ":" +es.esPID;
									lst.add(val);
								}
							}

							RateData data = new RateData();
							data.id= es.esPID;
							data.name = getESStreamType(es.streamType) + "[" + prog + "]";
							data.type = 1;
							mapPidToName.put(new Integer(data.id), data);
						}

						// A program is listed only if at least one stream type passes isValidES,
						// but every stream's PID is named either way.
						if (add )
						{

							pmtProgs.add(new Integer(prog));
							pmtList.add(lst);
						}
					}
				}
				catch(Exception ex){
										// A PMT that fails to parse is logged and skipped; the
										// others are still built.
										log.error("constructServiceContents", ex);

				}
			}

			ArrayList vctList = null;
			ArrayList sdtNameList = null;

			//Vct Array
			if (vctTableBitStream != null)
			{
				// VCT names take precedence over SDT names. The stored reader is rewound before
				// parsing because the same reader is used on every rebuild.
				vctList = new ArrayList();
				//VCT Programs to Service Names - channel map array, extended channel maps
				vctTableBitStream.reset();
				ATSCData_VCT vct = new ATSCData_VCT(vctTableBitStream);

				Iterator en = vct.channelsVector.iterator();
				while(en.hasNext())
				{
					ATSCData_VCT.Channel ch = (ATSCData_VCT.Channel) en.next();
					int prog = ch.program_number;

					if (pmtProgs.contains(new Integer(prog)))
					{
						String chName = ch.channelName;
						vctList.add(prog + ":" + chName);

						RateData data = new RateData();
						data.id= ch.channel_TSID;
						data.name = chName;
						data.type = 3;
						// VCT entries are keyed by channel_TSID with type 3, unlike the PID
						// entries, which use type 1.
						mapPidToName.put(new Integer(data.id), data);

						// A named program leaves pmtProgs, so each program is named once and the
						// rest get a placeholder.
						pmtProgs.remove(new Integer(prog));
					}
				}

				//check for missed program maps and add dummy entries
				Iterator left = pmtProgs.iterator();
				while(left.hasNext())
				{
					int id = ((Integer) left.next()).intValue();
					vctList.add(id + ":" + "Channel name not available");
				}
			}
			else if (sdtTableList != null && sdtTableList.size() > 0)
			{
				sdtNameList= new ArrayList();
				ArrayList nameList= new ArrayList();

				Iterator iter = sdtTableList.iterator();
				while(iter.hasNext())
				{
					SDTData data = (SDTData)iter.next();
					List v = data.services;

					Iterator servIt = v.iterator();
					while(servIt.hasNext())
					{
						SDTData.Service s = (SDTData.Service)servIt.next();

						if (pmtProgs.contains(new Integer(s.serviceId))&& s.descriptors != null)
						{
							//Find service descriptor [0x48]
							List vDesc = s.descriptors.getDescriptors(72);
							// A name is taken only from a service with exactly one service
							// descriptor.
							if (vDesc != null && vDesc.size() == 1)
							{
								ServiceDescriptor sd = (ServiceDescriptor)vDesc.get(0);
								sdtNameList.add(s.serviceId + ":" +sd.name );
								pmtProgs.remove(new Integer(s.serviceId));
							}
						}
					}
				}

				if (pmtProgs.size() > 0)
				{
					Iterator left = pmtProgs.iterator();
					while(left.hasNext())
					{
						int id = ((Integer) left.next()).intValue();
						sdtNameList.add(id + ":" + "Channel name not available");
					}
				}
			}

			//Return the Objects from which the update map can be made
			if (vctList != null)
			{
				// The array shape tells consumers where names came from: two elements for VCT,
				// three ending in Integer 1 for SDT, and one when there are no names.
				channelMaps = new Object[]{pmtList, vctList};
			}
			else if (sdtNameList != null)
			{
				channelMaps = new Object[]{pmtList, sdtNameList, new Integer(1)};
			}
			else
			{
				channelMaps = new Object[]{pmtList};

			}

			exMap.put("CHANNEL_MAPS", new MTParameter(channelMaps,  1, true, 1));
			exMap.put("dPmtCaMap", new MTParameter(pmtID_CA_Map,  1, true, 1));
		}

		//Construct the rate data maps
		processBW(exMap);
	}
	final static String getESStreamType(int streamType)
	{
		switch(streamType)
		{
			case 0x01:
				return "MPEG-1 Video";
			case 0x02:
				return "MPEG-2 Video";
			case 0x10:
				return "MPEG-4 Video";
			case 0x1b:
				return "H264 Video";

			case 0x03:
				return "MPEG-1 Audio";
			case 0x04:
				return "MPEG-2 Audio";
			case 0x81:
				return "AC3 Audio";
			case 0x0f:
				return "AAC Audio";
			case 0x8a:
				return "DTS Audio";

			case 0x05:
				return "Private Section";
			case 0x06:
				return "Private Data";
			/** Subtitle stream */
			case 0x100:
				return "Subtitle DVB";
		}
		return "Unknown [" + streamType + "]";
	}
	/**
	 * Accepted stream types are 2, 3, 4, 0x0F, 0x10, 0x1B, 129 and 6; type 1 is not accepted.
	 */
	private static boolean isValidES(int st)
	{
		return st == 2 || st == 3 || st== 4 || st == 0x0F || st == 0x10 || st == 0x1b || st == 129 || st == 6;
	}
	/**
	 * Parse a single TR 290 message, prefixed by its offset
	 */
	private boolean _1150(byte[] data, Map exMap)
	{
		if (tr290Bytes == null || data.length < 2)
		{
			return false;
		}
		//We return here the current state of the TR290 messages
		int offset = ((data[0] & 0xff) << 8) | (data[1] & 0xff);

		// The offset comes from the first two bytes, high byte first, so 0x00 0x11 is offset 17.
		// An offset past the table is dropped, but the message still counts as handled.
		if (offset < 0 || offset > maxLenTr290Bytes || offset >= tr290Bytes.length)
		{
			return true;
		}

		//In order to save space just store the byte array
		tr290Bytes[offset] = data;

		// Until the message at maxLenTr290Bytes arrives, messages are only stored. That last one
		// triggers a parse of every offset at once, and after that each message is parsed as it
		// arrives. Offsets 0 to 16 are error counters; higher offsets are unreferenced PID
		// entries.
		if (parseTR290Called == true)
		{
			if (offset <= 16)
			{
				parseTR290Status(offset, exMap);
			}
			else
			{
				parseTR290UnrefStatus(offset, exMap);
			}
		}
		//If the flag is not yet set and this is the last message indicate the messageSequence is complete
		else if (offset == maxLenTr290Bytes)
		{
			parseTR290Called = true;
			parseAllTR290Status(exMap);

			//Start or stop polling from TR messages
			processTS_GET_Msgs(exMap);
		}

		return true;

	}
	/**
	 * Parse TR messages sent as a single batch, each prefixed by its offset
	 */

	private boolean _1151(byte[] data, Map exMap)
	{
		if (tr290Bytes == null || data.length == 0)
		{
			return false;
		}

		//Sequence: <TRMSG Offset + Data>
		for (int idx=0; idx < data.length; )
		{
			if (idx + 2 > data.length)
			{
				break;
			}
			int offset = ((data[idx] & 0xff) << 8) | (data[idx+1] & 0xff);
			int len = getMsgLen(offset);
			// getMsgLen is 0 for any offset outside 0 to 16, so an unreferenced PID entry or an
			// unknown offset ends the batch. A truncated last message or an offset beyond the
			// table also ends it, and messages stored before it are kept.
			if (len == 0 || idx + len > data.length || offset >= tr290Bytes.length)
			{
				break;
			}
			byte[] msg = new byte[len];
			System.arraycopy(data, idx, msg, 0, len);
			tr290Bytes[offset] = msg;

			idx+= len;

			//Note dont set parseTR290Called to true as we want these to be called on individually thereafter
			if (len == 4)
			{
				parseTR_Error(offset, exMap);
			}
			else
			{
				parseTR_Error_PID(offset, exMap);
			}
		}

		return true;
	}
	/**
	 * Parse the status of all TR messages
	 */
	private void parseAllTR290Status(Map exMap)
	{
		// Offsets 0 to 16 are re-read, split by message length, followed by the 128 unreferenced
		// PID slots 17 to 144.
		parseTR_Error(0, exMap);
		parseTR_Error(1, exMap);
		parseTR_Error(3, exMap);
		parseTR_Error(4, exMap);
		parseTR_Error(5, exMap);
		parseTR_Error(6, exMap);
		parseTR_Error(7, exMap);
		parseTR_Error(11, exMap);
		parseTR_Error(12, exMap);
		parseTR_Error(13, exMap);
		parseTR_Error(14, exMap);
		parseTR_Error(15, exMap);
		parseTR_Error(16, exMap);

		parseTR_Error_PID(2, exMap);
		parseTR_Error_PID(8, exMap);
		parseTR_Error_PID(9, exMap);
		parseTR_Error_PID(10, exMap);

		//Unref
		for (int i=17; i <= 144;i++)
		{
			parseTR290UnrefStatus(i, exMap);
		}
	}
	private void parseTR290UnrefStatus(int idx, Map exMap)
	{
		//PID List
		if (tr_Unrefstatus == null)
		{
			return;
		}

		// The status is read only while tsInput_status is 2; otherwise -2 is stored. Offsets 17 to
		// 144 map to slots 0 to 127 of tr_Unrefstatus.
		int val = -2;
		if (tsInput_status == 2)
		{
			val = getTR290Bytes_2(idx);
		}

		//Check in list
		idx -= 17;
		if (idx < 0 || idx >= tr_Unrefstatus.length)
		{
			return;
		}
		if (tr_Unrefstatus[idx] != val)
		{
			// The whole array is republished whenever any slot changes.
			tr_Unrefstatus[idx] = val;
			//put the whole status list into the state table
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus,  1, true, 1));
		}

	}
	/**
	 *  Returns the length of a TR290 message
	 */
	private int getMsgLen(int idx)
	{
		switch(idx)
		{
			//Long messages
			case 2:
			case 8:
			case 9:
			case 10:
				return 8;

			//Short messages
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return 6;

		}

		return 0;
	}
	/**
	 *  Parses a TR290 message and returns its data length
	 */
	private int parseTR290Status(int idx, Map exMap)
	{
		switch(idx)
		{
			//Long messages
			case 2:
			case 8:
			case 9:
			case 10:
			{
				parseTR_Error_PID(idx, exMap);
				return 6;
			}
			//4 byte messages
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			{
				parseTR_Error(idx, exMap);
				return 4;
			}
		}

		return 0;
	}
	/**
	 * Parse a short TR message
	 * OFFSET(2)\COUNT(4)
	 */
	private void parseTR_Error(int idx, Map exMap)
	{
		//Dont parse any messages until we have received the last message
		if (parseTR290Called == false)
		{
			return;
		}

		// -10 means nothing to publish, -1 disabled, 0 no error and 1 error. Adding 2 turns these
		// into indexes 1 to 3 of IntegerParams.
		int val = -10;

		//If not enabled return off
		if (trAlarmEn[idx] == 0)
		{
			val = -1;
		}
		else
		{
			int v = getTR290Bytes_4(idx);
			// A count that differs from the last one raises or clears the error. An unchanged
			// count clears a standing error, so a later pass that sees no new errors drops the
			// alarm.
			if (tr_status_count[idx]!= v)
			{
				//Update the count param
				tr_status_count[idx]  = v;
				//Set param in state table
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),  1, true, 1));

				//If the count is 0 reset the status
				val = (v == 0)?0:1;
			}
			else if (tr_status[idx] != 0)
			{
				//If the count has not changed reset it
				val = 0;
			}
		}

		if (val != -10)
		{
			//put value in state table if it has changed
			if (tr_status[idx] != val)
			{
				// Alarms are dispatched only when the state changes and only in probing mode. The
				// state table is updated either way.
				tr_status[idx] = val;

				//raise error message
				if (optPROB == 1 && logID_TR101290Error != null)
				{
					dispatchAlarm(logID_TR101290Error[idx], val);
				}
				exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
			}
		}

		//If we have detected an error start the reset timer
		if (val == 1)
		{
			startTimer(idx, exMap);
		}
	}
	/**
	 * Parse an 8 byte TR messaage
	 */
	private void parseTR_Error_PID(int idx, Map exMap)
	{
		//Dont parse any messages until we have received the last message
		if (parseTR290Called == false)
		{
			return;
		}

		int val = -10;
		int pid = -10;

		if (trAlarmEn[idx] == 0)
		{
			val = -1;
		}
		else
		{
			int v = getTR290Bytes_4(idx);
			if (tr_status_count[idx]!= v)
			{


				//Update the count param
				tr_status_count[idx]  = v;
				//Set param in state table
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),  1, true, 1));

				//If the count is 0 reset the status
				val = (v == 0)?0:1;

				//Update PID from bytes 6 and 7
				if (val == 1)
				{
					byte[] b = tr290Bytes[idx];
					if (b.length >= 8)
					{
						// The PID sits in bytes 6 and 7, low byte first: 0x11 0x01 gives 0x0111,
						// which is PID 273. It is read only when the count has changed to a
						// non-zero value.
						pid =  (b[6] & 0xff)  | ((b[7] & 0xff)  << 8);
					}

				}
			}
			else if (tr_status[idx] != 0)
			{
				//If the count has not changed reset it
				val = 0;
			}
		}

		if (val != -10)
		{
			//put value in state table if it has changed
			if (tr_status[idx] != val)
			{
				tr_status[idx] = val;

				//raise error message
				if (optPROB == 1 && logID_TR101290Error != null)
				{
					dispatchAlarm(logID_TR101290Error[idx], val);
				}
				exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
			}
		}

		//PID Update
		if (pid != -10)
		{
			if (tr_statusPID[idx] != pid)
			{
				tr_statusPID[idx] = pid;
				exMap.put(ALARMS_PID[idx], new MTParameter(new Integer(pid),  1, true, 1));

			}
		}

		//If we have detected an error start the reset timer
		if (val == 1)
		{
			startTimer(idx, exMap);
		}
	}
	/**
	 * Get a 32 bit status
	 * OFFSET(2)\COUNT[0]\COUNT[1]\COUNT[2]\COUNT[3]
	 * backwards
	 */
	private int getTR290Bytes_4(int idx)
	{
		if (tr290Bytes[idx] == null || tr290Bytes[idx].length < 6)
		{
			return -1;
		}

		//reverse order
		byte[] b = tr290Bytes[idx];
		// Bytes 2 to 5 hold the count, low byte first: 0x05 0x01 0x00 0x00 gives 261. A missing or
		// short message reads as -1.
		return (b[2] & 0xff)  | ((b[3] & 0xff)  << 8)| ((b[4] & 0xff)  << 16)| ((b[5] & 0xff)  << 24);
	}
	/**
	 * Get a 16 bit staatus
	 * OFFSET(2)\COUNT[0]\COUNT[1]
	 * reversed order
	 */
	private int getTR290Bytes_2(int idx)
	{
		if (idx >= tr290Bytes.length || tr290Bytes[idx] == null || tr290Bytes[idx].length < 4)
		{
			return -1;
		}

		//reverse order
		byte[] b = tr290Bytes[idx];
		// Bytes 2 and 3, low byte first: 0x2C 0x01 gives 300.
		return (b[2] & 0xff)  | ((b[3] & 0xff)  << 8);
	}
	private void setResetTR290Errors(String type, Object val)
	{
		//Reset all PIDs
		synchronized(ServiceStateTable)
		{
			for (int i=0; i< trAlarmEn.length; i++)
			{
				// Counts are zeroed in the state table while holding its lock. PID params exist
				// only for the long messages at offsets 2, 8, 9 and 10.
				ServiceStateTable.put(ALARMS_COUNT[i], ServiceConstants.IntegerParams[0]);
			}

			tr_statusPID[2] = -1;
			tr_statusPID[8] = -1;
			tr_statusPID[9] = -1;
			tr_statusPID[10] = -1;
			ServiceStateTable.put(ALARMS_PID[2], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[8], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[9], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[10], new MTParameter(new Integer(-1),  1, true, 1));
			notifyProxy();
		}


		//Reset errors
		setCommand(4423  , new byte[]{(byte) 0x11, 0x47}, "vTS_TR290_RESET_ERRORS", false);
		//GET TR290
		setCommand(4424  , new byte[]{(byte) 0x11, 0x48}, "GET_TR290", true);
	}
	private void setResetUnref(String type, Object val)
	{
		//Reset unreferenced PID list
		setCommand(4422  , new byte[]{(byte) 0x11, 0x46}, "vTS_RESET_UNREF_PID_LIST", false);
		//GET TR290
		setCommand(4434  , new byte[]{(byte) 0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true);
	}
	/**
	 * Parse batched GET tr290 unreferenced PID messages from a single message
	 */
	private boolean _1153(byte[] data, Map exMap)
	{
		if (tr_Unrefstatus == null)
		{
			return false;
		}

		int val = -2;

		int idx = 0;
		int mx = Math.min(data.length/2, tr_Unrefstatus.length);
		boolean ch = false;
		for (int i=0; i < mx;i++)
		{
			if (tsInput_status == 2)
			{
				// Here each 2-byte entry is high byte first, unlike the per-offset messages: 0x01
				// 0x2C gives 300. Entries past the end of tr_Unrefstatus and an odd last byte are
				// ignored.
				val = (data[idx+1] & 0xff)  | (  ((data[idx + 0] & 0xff)  << 8)  &  0x1FFFF);
			}
			else
			{
				val = -2;
			}

			if (tr_Unrefstatus[idx/2] != val)
			{
				tr_Unrefstatus[idx/2] = val;
				ch = true;
			}

			//Increment offset
			idx+= 2;
		}

		if (ch)
		{
			//put the whole status list into the state table
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus,  1, true, 1));
		}

		return true;
	}
	private void processTS_GET_Msgs(Map exMap)
	{
	  	//Check for OPT prob mode
	   	if (optPROB==1)
	   	{

	   		if (parseTR290Called == true)
	   		{

	   			// Timer 1 polls every 10 seconds only while tsInput_status is 2. Otherwise it is
	   			// stopped and tsStats is blanked.
	   			if (tsInput_status == 2)
	   			{
					//Start timer to keep polling
					MillisCountTimer.startCount( this, 1, 10000);
	   			}
	   			else
	   			{
	   				//Stop timers
	   				MillisCountTimer.stopCount( this, 1);

					//Blank strings
					if (exMap != null)
					{
						exMap.put("0:tsStats", null)	;
					}
	   			}
	   		}
	   	} //end if
	  }
	  /**
		 * Parse the burst active message
		 */
		private boolean _1160(byte[] data, Map exMap)
		{
			// Only bit 0 of the first byte is used, so tmp is 0 or 1 and indexes IntegerParams
			// directly.
			int tmp = data[0] & 0x01;
			if (burstEnabled != tmp)
			{
				burstEnabled  = tmp;

				exMap.put("vTR290_BURST_ACTIVE", ServiceConstants.IntegerParams[tmp]);
			}

			return true;
		}
		/**
		 * Set the Burst Active State
		 */
		private void setBurstActive(String type, Object val)
		{
			// When getNewIntVal returns Integer.MAX_VALUE, no command is sent.
			int v = DensiteByteParser.getNewIntVal(type,  ((Integer)val).intValue(), burstEnabled, 0, 1);

			if (v == Integer.MAX_VALUE)
			{
				return;
			}

			 setCommand(4436  , new byte[]{(byte) 0x11, (byte)0x54,  (byte) v}, "vTR290_BURST_ACTIVE", false);
		}
		/**
		 * Parse batched GET TS_BW_OUT messages from a single message
		 */
		private boolean _1156(byte[] data, Map exMap)
		{
			Map tmpMap = new HashMap();


			//TOTAL
			if (data.length >= 4)
			{
				// The total is taken from up to the first four bytes, high byte first, so shorter
				// payloads still give a total. An empty payload keeps the previous total.
				bitrateTotal = (data[3] & 0xff)  | ((data[2] & 0xff)  << 8)| ((data[1] & 0xff)  << 16)| ((data[0] & 0xff)  << 24);
			}
			//TOTAL
			//3 bytes
			else if (data.length == 3)
			{
				bitrateTotal = (data[2] & 0xff)  | ((data[1] & 0xff)  << 8)| ((data[0] & 0xff)  << 16);
			}
			//TOTAL
			//2 bytes
			else if (data.length == 2)
			{
				bitrateTotal = (data[1] & 0xff)  | ((data[0] & 0xff)  << 8);
			}
			//TOTAL
			//1 bytes
			else if (data.length == 1)
			{
				bitrateTotal = (data[0] & 0xff) ;
			}

			//each RATES entry in stream
			int total = 0;
			// Per-PID entries start at byte 4. Each is a 2-byte PID and a 2-byte rate, both high
			// byte first. An incomplete trailing entry is skipped.
			for (int i=4; i <= data.length; i+=4)
			{
				if (i + 4 <= data.length)
				{
					Integer id = new Integer(((data[i] & 0xff)<<8)  | (data[i+1] & 0xff));
					int val = ((data[i+2] & 0xff)<<8)  | (data[i+3] & 0xff);

					// total stays in device units before scaling: a rate of 1000 adds 1000 here
					// and becomes 1,504,000 bits/s below.
					total+=val;

					//The bitrates are scaled by 1504
					val*=1504;

					// An existing RateData is reused so that the min and max stored by _1158
					// survive each rate update.
					RateData x= (RateData)  bitRateMap.get(id);
					if (x ==null)
					{
						x= new RateData() ;
					}

					x.id = id.intValue();
					x.current = val;

					// Truncated share of the total: 1,504,000 of 10,000,000 gives 15.
					x.percentage = (int) (((double)val*(double)100) /  ((double)bitrateTotal));
					//Map id to pid bitrate
					tmpMap.put(id, x);
				}
			}

			// The unreferenced rate is whatever the listed PIDs don't account for, floored at 0. A
			// total of 10,000,000 with 5000 listed units leaves 10,000,000 - 7,520,000 =
			// 2,480,000.
			unreferencedRateData.current = (int)(bitrateTotal - (total*1504));
			unreferencedRateData.current = (unreferencedRateData.current < 0)?0:unreferencedRateData.current;


			totalRateData.current = (int)bitrateTotal;


			//Switch the rate map to the new rate map
			bitRateMap.clear();
			bitRateMap.putAll(tmpMap);

			//CONDITIONALLY REBUILD THE RATE DATA MAPS

		   	long time = System.currentTimeMillis();

		   	//Request min\max at most every 10 seconds
		   	if (timeGetMinMax == 0 || time - timeGetMinMax > 10000)
		   	{
		   		// When min and max are requested, processBW waits for the reply in _1158 so the
		   		// rebuild carries fresh limits.
		   		timeGetMinMax = time;
				//Set command, not a notify
				setCommand(4439  , new byte[]{ (byte) 0x11, (byte)0x57}, MIN_MAX_PACKET, true);
		   	}
		   	else
		   	{
			   //refresh now
			   processBW(exMap);

		   	}



			return true;
		}
		/**
		 * parse GET MIN*\MAX response and already mapped rates for min\max
		 */
		private boolean _1158(byte[] data, Map exMap)
		{
			Integer id;
			int min;
			int max;
			for (int i=0; i < data.length; i+=6)
			{
				if (i + 5 <= data.length)
				{
					id = new Integer(((data[i] & 0xff)<<8)  | (data[i+1] & 0xff));
					// The PID is high byte first, but min and max are low byte first.
					min = ((data[i+2] & 0xff)) | ((data[i+3] & 0xff)<<8);
					//All data is * by 1504
					min*= 1504;
					max = (data[i+4] & 0xff) | (((data[i+5] & 0xff))<<8);
					//All data is * by 1504
					max*= 1504;


					RateData x= (RateData)  bitRateMap.get(id);
					if (x ==null)
					{
						//Problem if the bitrates has not yet been populated as this will be called before
						//the bitrates are listed
						timeGetMinMax = 0;
						return false;
					}
					//assign the min and max
					x.min = min;
					x.max = max;


				}
			}

			processBW(exMap);

			return true;

		}


    //==============================================
    
    private void processBW(Map params){
        // Statistics exist only when the TS input status is 2. Otherwise the table is cleared and
        // both summary rates are sent as zero.
        if (tsInput_status != 2){
            params.put("0:tsStats", null);
            totalRateData.current = 0;
            unreferencedRateData.current = 0;
            params.put("dRateDateSummary",new MTParameter(new int[]{totalRateData.current,unreferencedRateData.current},1,true,1));
            return;
        }
        
        ArrayList buffer = new ArrayList();
        Iterator it = bitRateMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            Integer pid = (Integer) pairs.getKey();
            RateData bw = (RateData) pairs.getValue();
            RateData pidName = (RateData) mapPidToName.get(pid);
            
            if (pidName != null) {
                // The name is rebuilt on every pass as the hex PID followed by the mapped name, so
                // it does not grow between calls.
                bw.name = new StringBuffer().append(MTDensiteService_90.toHex(pid.intValue())).append(pidName.name).toString();
                bw.type = pidName.type;  
            } else if (bw.name == null || bw.name.trim().equals("")){
                bw.name = toHex(pid);
                bw.type = 1;
            }        
            buffer.add((Object)bw);
        }
        
        // The unreferenced and total rows are always the last two entries, with unreferenced
        // before total.
        buffer.add(this.unreferencedRateData);
        
        buffer.add(this.totalRateData);
        RateData[] streams = new RateData[buffer.size()];
        buffer.toArray(streams);
        params.put("0:tsStats", streams);
        
        params.put("dRateDateSummary",new MTParameter(new int[]{totalRateData.current,unreferencedRateData.current},1,true,1));
        
        

    }     
    //=====================================================================================================
    //                                    I Command
    //=====================================================================================================

    private void setEnableAlarm_0(String key, Object val){    
        setEnableAlarm(0, key, val);
    } 
    private void setEnableAlarm_1(String key, Object val){    
        setEnableAlarm(1, key, val);
    } 
    private void setEnableAlarm_2(String key, Object val){    
        setEnableAlarm(2, key, val);
    } 
    private void setEnableAlarm_3(String key, Object val){    
        setEnableAlarm(3, key, val);
    } 
    private void setEnableAlarm_4(String key, Object val){    
        setEnableAlarm(4, key, val);
    } 
    private void setEnableAlarm_5(String key, Object val){    
        setEnableAlarm(5, key, val);
    } 
    private void setEnableAlarm_6(String key, Object val){    
        setEnableAlarm(6, key, val);
    } 
    private void setEnableAlarm_7(String key, Object val){    
        setEnableAlarm(7, key, val);
    } 
    private void setEnableAlarm_8(String key, Object val){    
        setEnableAlarm(8, key, val);
    } 
    private void setEnableAlarm_9(String key, Object val){    
        setEnableAlarm(9, key, val);
    } 
    private void setEnableAlarm_10(String key, Object val){    
        setEnableAlarm(10, key, val);
    } 
    private void setEnableAlarm_11(String key, Object val){    
        setEnableAlarm(11, key, val);
    } 
    private void setEnableAlarm_12(String key, Object val){    
        setEnableAlarm(12, key, val);
    } 
    private void setEnableAlarm_13(String key, Object val){    
        setEnableAlarm(13, key, val);
    } 
    private void setEnableAlarm_14(String key, Object val){    
        setEnableAlarm(14, key, val);
    } 
    private void setEnableAlarm_15(String key, Object val){    
        setEnableAlarm(15, key, val);
    } 
    private void setEnableAlarm_16(String key, Object val){    
        setEnableAlarm(16, key, val);
    }  
    private void setEnableAlarm(int idx, String key,Object val){
        // When the parser returns Integer.MAX_VALUE, nothing is changed or sent. val must be an
        // Integer.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),trAlarmEn[idx], 0, 1);
        if (v == Integer.MAX_VALUE){
            return;
        }
        
        // Alarm index to mask byte: 0-7 go to byte 3, 8-15 to byte 2, and 16 to byte 1, always at
        // bit idx%8. For example, idx 9 is byte 2 bit 1 and idx 16 is byte 1 bit 0.
        int idxByte = (idx>7)?((idx>15)?1:2):3;
        int bitToChange = idx%8;
        
        trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        // The whole 4-byte mask is sent every time, with trAlarmBytes[3] first. This is the
        // reverse of storage, so it matches the order read in parse_I_TR101_ALARM_EN. trAlarmBytes
        // must therefore mirror the current state of every alarm, not just the one being changed.
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, ALARMS_EN[idx], false);
    }
    private void set_SELECT_ALL_P1(String key, Object val){
        int v = ((Integer)val).intValue();
        int idxByte = 3;
        // Alarms 0-7 are bits 0-7 of byte 3. Together with bit 0 of byte 2 below, this group
        // covers alarm indices 0-8.
        for(int i=0;i<8;i++){       
            int bitToChange = i%8;
            trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        }

        //Last alarm of this group is the first bit of the next byte
        idxByte = 2;
        trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,0);                
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP1", false);    
    }  
    private void set_SELECT_ALL_P2(String key, Object val){
        int v = ((Integer)val).intValue();
        int idxByte = 2;
        // Bits 1-7 of byte 2 are alarms 9-15. Bit 0 of byte 2 is alarm 8, which set_SELECT_ALL_P1
        // owns. So this group is alarms 9-16.
        for(int i=9;i<16;i++){              
            int bitToChange = i%8;
            trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        }
        
        //Last alarm of this group is the first bit of the next byte
        idxByte = 1;
        trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,0);       

        
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP2", false);                
    }
    private void parse_I_TR101_ALARM_EN(Map exMap){
        //4 bytes of alarms mask, stored in reverse order
        for(int i=0;i<=3;i++){
            // The mask is read from allBytes[304..307] in reverse, so allBytes[307] lands in
            // trAlarmBytes[0] and allBytes[304] in trAlarmBytes[3]. allBytes must hold at least
            // 308 bytes here.
            trAlarmBytes[i]=allBytes[307-i];               
        }
        
        //Alarm Priority 1
        int idxAlarm = 0;       
        for(int i=0;i<8;i++){          
            int v = ((trAlarmBytes[3]>>i)&0x01);
            // Only bits that changed are published. trAlarmEn starts at -1, so the first parse
            // publishes all 17 entries.
            if(trAlarmEn[idxAlarm]!=v){
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm,exMap);
            }
            idxAlarm++;
        }
        
        //Alarm Priority 2
        for(int i=0;i<8;i++){          
            int v = ((trAlarmBytes[2]>>i)&0x01);
            if(trAlarmEn[idxAlarm]!=v){
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm,exMap);
            }
            idxAlarm++;
        }
        
        //Alarm Critical
        int v = (trAlarmBytes[1]&0x01);
        if(trAlarmEn[idxAlarm]!=v){
            trAlarmEn[idxAlarm] = v;
            exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
            parseTR290Status(idxAlarm,exMap);
        }             
    }
    /**
     * Does nothing until parseTR290Called is set. An alarm whose timestamp is 2000 ms or older
     * falls back to -1 if disabled or 0 (alarm) if enabled. Because tr_status_time starts at -1,
     * every alarm expires on the first pass.
     */
    private void checkAlarmExpiration(long time,Map exMap){
        if (!parseTR290Called) {
            return;
        }
        
        for(int i=0;i<tr_status.length;i++){
            int val = -10;             
            long diff = time - tr_status_time[i];
            if (diff >= 2000){                
                if (this.trAlarmEn[i] == 0){
                    val = -1;  //Disabled
                } else {
                    val = 0;  //Alarm ON
                }
                
                if (this.tr_status[i] != val){
                    this.tr_status[i] = val;  
                    if (this.optPROB == 1 && this.logID_TR101290Error != null){
                        this.dispatchAlarm(this.logID_TR101290Error[i],val);
                    }
                    
                    // val+2 maps -1 to IntegerParams[1] and 0 to IntegerParams[2]. The parameter
                    // is published even when optPROB is not 1 and no alarm is dispatched.
                    exMap.put(ALARMS_ST[i],ServiceConstants.IntegerParams[val+2]);
                }
            }
        }
    }
    private void startTimer(int idxAlarm,Map exMap){
        long t = System.currentTimeMillis();

        // The refreshed alarm gets a fresh timestamp before the sweep, so only the other, stale
        // alarms can expire here. Timer 2 is then restarted for another 2000 ms.
        this.tr_status_time[idxAlarm] = t;
        checkAlarmExpiration(t, exMap); //Check status of all alarms
        MillisCountTimer.startCount(this, 2, 2000);
    }
    //=====================================================================================================
    //                                    P Command
    //=====================================================================================================
    
    private boolean _1161(byte[] payload, Map exMap){
        // Raw 2-bit status mapping: 0 becomes 1, 1 (in progress) becomes 2, and 2 or 3 become 0.
        int tmpStatus = (payload[0]&0x03);
        if (tmpStatus == 0){
            tmpStatus = 1;
        } else if (tmpStatus ==1){ //IN PROGRESS
            tmpStatus = 2;
        } else {
            tmpStatus = 0;
        }
        
        // The channel byte goes through checkRange with bounds 0 and 67.
        int tmpChannel = checkRange(payload[1],0,67);
        if (tmpStatus != this.scanStatus){
            this.scanStatus = tmpStatus;
            exMap.put("dScanStatus",ServiceConstants.IntegerParams[tmpStatus]);
            exMap.put("dTunerScan",ServiceConstants.IntegerParams[tmpStatus]);
        }
        
        // Progress is published only while a scan is in progress and the channel moves. Resetting
        // to -1 on status 0 makes the next scan republish its first channel, even if it is the
        // same one.
        if (tmpStatus == 2){
            if (tmpChannel != this.currScanedChannel){
                this.currScanedChannel = tmpChannel;
                exMap.put("dScanProgress",ServiceConstants.IntegerParams[this.currScanedChannel]);
            }
        } else if (tmpStatus == 0){
            this.currScanedChannel = -1;
        }

        return true;
    }
    //=====================================================================================================
    //                                    CHECKS IF EXISTS LINE INSERTION WARNING
    //=====================================================================================================
    
    private void checkLineWarning(Map exMap){
        // Nothing is computed until allDataReady. When the format is not SD, tmp stays 0 and any
        // warning is cleared.
        if (!this.allDataReady){
            return;
        }
        
        int tmp = 0;
        
        if (this.isFormatSD()){
            boolean isSDIn = ((this.input_status==3) || (this.input_status==7));
            if (this.is60HzOut()){
                // The 60 Hz rule flags AFD on the line right after VITC, or three lines after when
                // VITC is doubled. For example, VITC on 14 with AFD on 15 warns.
                boolean afd_tc      = (this.afdInsertLine -1 == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc ||      ((this.afdInsertLine -3 == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                boolean dolby_tc    = (this.sid_line -1 == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1);
                dolby_tc    = dolby_tc ||    ((this.sid_line -3 == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                // VLI AFD mode (afdInsert 2) clashes with Dolby metadata on line 5 at 60 Hz, and
                // on line 2 otherwise.
                boolean vli_dolby   = (this.afdInsert == 2) &&     (this.dolby_md_insert == 1) && (this.sid_line == 5);
                tmp = ((afd_tc    || dolby_tc || vli_dolby)?1:0) ;
            } else {
                // The other-rate rule flags AFD two lines before VITC, or on the VITC line itself
                // when VITC is doubled. For example, VITC on 20 with AFD on 18 warns.
                boolean afd_tc      = (this.afdInsertLine == this.vitcLine -2) && (this.afdInsert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc ||      ((this.afdInsertLine == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                boolean dolby_tc    = (this.sid_line == this.vitcLine -2) && (this.dolby_md_insert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc || ((this.sid_line == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1) && (this.vitcDouble == 1));
                // Teletext only counts in this branch, and only when at least one other insertion
                // is enabled.
                boolean teletext    = (this.teletextPresence == 1) && (this.tt_insert == 1) && ((this.afdInsert == 1) || (this.tcInsert == 1) || (this.dolby_md_insert == 1));
                boolean vli_dolby   = (this.afdInsert == 2) &&     (this.dolby_md_insert == 1) && (this.sid_line == 2);
                tmp = ((afd_tc    || dolby_tc || vli_dolby)?1:0) ;
                tmp = ((afd_tc    || dolby_tc || teletext || vli_dolby)?1:0) ;
            }
        }
        
        // lineWarning starts at -1, so the first evaluation always publishes.
        if (this.lineWarning != tmp){
            this.lineWarning = tmp;
            exMap.put("dWarningLineInsert",ServiceConstants.IntegerParams[this.lineWarning]);
        }     
        
        
    }
    public void sendProxyMessage(Object key,Object value){
        // The locks are taken one after the other, never nested. parameters receives the whole
        // state table, not just the new key.
        synchronized(ServiceStateTable){ServiceStateTable.put(key,value);}
        synchronized(parameters){parameters.putAll(ServiceStateTable);}
        notifyProxyListeners();
    }
    public void setRealtimeData(MTDensiteMW cmd) {
        if (realtimeStream != null){
            realtimeStream.setData(cmd.getMessage());
        }
    }
    public void rawDataAbsent(){
        // Only transitions are reported. rawDataVal starts at -1, so the first call always fires.
        if (this.rawDataVal != 0){
            this.rawDataVal = 0;
            this.sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[this.rawDataVal]);
            this.notifyStreamingErrorStatus(rawDataVal);
        }
    }
    public void rawDataPresent(){
        if (this.rawDataVal != 1){
            this.rawDataVal = 1;
            this.sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[this.rawDataVal]);
            this.notifyStreamingErrorStatus(rawDataVal);
         }    
    }
    public String getLongID() {
        return this.data.token;
    }    
    void notifyStreamingErrorStatus(int error){
        // The streaming-error alarm is the inverse of raw data presence: present (1) clears it to
        // 0, and anything else raises it to 1.
        this.dispatchAlarm(this.logID_StreamingError,  ((error==1)?0:1));
        this.notifyProxy();         
    }
    //=====================================================================================================
    //                                   DVBCI MMI FUNCTIONALITY
    //=====================================================================================================
    
    private boolean _1203(byte[] payload, Map params){
        params.put("dDvbciMmiReport",new MTParameter(payload,1,true,1));
        params.put("dDvbciMmiReportClose",ServiceConstants.IntegerParams[0]);
        params.put("dDvbciMmiReportPIN",ServiceConstants.IntegerParams[0]);
        
        return true;
    }
  /*  
   *  BYTE 0 (MESSAGE TYPE)
   *  CLOSE : 1
   *  ENTER PIN: 2
   *  
   *  BYTE 1 (BLIND)
   *  
   *  BYTE 2 (MAX LENGTH)
   *  
   *  BYTE 3-X (MESSAGE)
   *  
   *  BYTE X+1 (0x00)
   *  
   */
    private boolean _1205(byte[] payload, Map params){
        // Close is recognised only as a one-byte payload of 0x01. Message types other than 1 and 2
        // publish nothing.
        if ((payload.length == 1) && (payload[0] == 0x01)){
            params.put("dDvbciMmiReportClose",ServiceConstants.IntegerParams[1]);
            params.put("dDvbciMmiReportPIN",ServiceConstants.IntegerParams[0]);
        } else if (payload[0] == 0x02){
            int blind = -1;
            int len = -1;
            byte[] inputPrompt = null;
            
            if (payload.length > 1){
                blind = payload[1];
                len = payload[2] &0xFF;
                int st = 3;
                // The start index stays at 3, so every 0x00 after it redefines the prompt, and the
                // last terminator wins. For example, {2,0,4,'A','B',0} gives the prompt "AB". With
                // no terminator after index 3, the prompt stays null.
                for(int i=3;i<payload.length;i++){
                    if (payload[i]==0x00){
                        if (i > st){
                            inputPrompt = new byte[i-st];
                            System.arraycopy(payload,st,inputPrompt,0,i-st);
                        }
                    }
                }
            } 
            
            Object[] obj = new Object[3];
            obj[0] = new Integer(blind);
            obj[1] = new Integer(len);
            obj[2] = inputPrompt;

            params.put("dDvbciMmiReportPIN",new MTParameter(obj,1,true,1));       
        }
                
        return true;
    }
    private void set_SEND_DVBCI_MMI(String key,Object val){
        int cmd = -1;
        int choice = -1;
        
        if (val instanceof int[]){
            cmd = ((int[])val)[0];
            choice = ((int[])val)[1];
        } else {
            cmd = ((Integer)val).intValue();
        }
                
        // An int[] value adds a choice byte, making 4 bytes. A plain Integer, or a choice of -1,
        // sends 3 bytes. Both values are truncated to their low 8 bits.
        byte[] msg = new byte[(choice==-1)?3:4];
        msg[0] = 0x12;
        msg[1] = 0x04;
        msg[2] = (byte) cmd;
        if (choice != -1) {
            msg[3] = (byte) choice;
        } 
        setCommand(4612, msg, "dDvbciMmiCmd", false);    
    }
    private void set_DVBCI_MMI_REPORT_PIN(String key,Object val){
        if (val != null){
            // The PIN is sent as the platform default charset bytes after the 0x12 0x04 0x03
            // header. A null or empty value sends nothing.
            byte[] pin = val.toString().getBytes();
            if (pin.length > 0){        
                byte[] msg = new byte[3+pin.length];
                msg[0] = 0x12;
                msg[1] = 0x04;
                msg[2] = 0x03;
                System.arraycopy(pin,0,msg,3,pin.length);
                setCommand(4612, msg, "dDvbciMmiCmd", false);    
            }
        }
    }    
    //=====================================================================================================
    // PROCESSINS METHODS TO DIFFERNT SERVICE OPTIONS
    //=====================================================================================================
    
    private boolean _1202(byte[] payload, Map exMap){
        return false;
    }
    private void processProbeOption(Map exMap){
        if (basebandProbingClass != null){
            basebandProbingClass.processProbeOption(this.optBB,exMap);
        
            // When the option is disabled, every probing alarm is driven to -1.
            if (this.optBB == 0){ //Option disabled
               //Clear all alarms
               int[] DISBLE_ALARM_ARRAY = new int[VideoAudioProbingInterface.PARAMS_NAME.length];
               Arrays.fill(DISBLE_ALARM_ARRAY,-1);
               dispatchAlarms(basebandProbingClass.getAlarms(),DISBLE_ALARM_ARRAY);    
            }   
            
            // The switch conditions at indices 2-4 are active only when optBB is exactly 1. Both 0
            // and the initial -1 deactivate them.
            boolean b = (this.optBB == 1);
            for(int i=2;i<5;i++){
                changeParameterInfo(exMap, SWITCH_CONDITION_I[i],b, null);
            }     
        }
    }    
    public void setVideoAudioProbingCommand(VideoAudioProbingClass source,byte[] msg,String key){
        return;
    }
    public void sendGetProbingStatusCommand(VideoAudioProbingClass source){
        byte[] msg = new byte[] {0x13,0x03};
        setCommand(4867,msg,"GET_MES_STATUS",true);
    }
    public void changeParameterI(Map exMap, String key, boolean isActive, String name){
        this.changeParameterInfo(exMap,key,isActive,name);
    }
    public void setCardCommand(GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet){
    	this.setCommand(opcode,msg,key,isGet);
    }
    public Map getParameters(){
    	return null;
    }
    public void notifyParameters(Map map){
    	synchronized(this.ServiceStateTable){
    		this.ServiceStateTable.putAll(map);
    	}
    	this.notifyProxy();
    }
    public void dispatchServiceAlarm(ServiceAlarm2 alarm,int nativeValue,long timecode){
    	this.dispatchAlarm(alarm,nativeValue,timecode);
    }
    public void dispatchServiceAlarm(ServiceAlarm2 alarm,String text,long timecode){
    	this.dispatchAlarm(alarm,text,timecode);
    }
    public void executeStreamingPatch(String restartReason){
        // This guard stops a second restart while one is pending. timeoutStreamingStart clears the
        // flag before retrying so that the retry passes.
        if (streamingPatchInProgress == true){ //If is running just quit
            return;
        }
        
        // Timer 3 gives each restart attempt 20 seconds.
        MillisCountTimer.startCount(this,3,20000); 
         
        dispatchAlarm(this.logID_StreamingStatus,new StringBuffer().append("Auto Restart In Progress[").append(restartReason).append("]").toString());            
        streamingPatchInProgress = true;
        streamingPatchCounter++;
        
        long t = System.currentTimeMillis();
        // The current time is appended to the key so that every restart command gets a distinct
        // key.
        setCommand(4098, new byte[]{0x10,0x02,0x01}, new StringBuffer().append("vThumb_M").append(t).toString(),false);
    }
    private void timeoutStreamingStart(){
        if (streamingPatchInProgress == true){
            // A sequence allows at most two attempts. After the first timeout the counter is 1, so
            // it retries. After the second it is 2, so the sequence is reported as failed and the
            // counter is reset to 0.
            if (streamingPatchCounter < 2){
                streamingPatchInProgress = false;
                executeStreamingPatch("Service Timeout");
            } else {
                streamingPatchInProgress = false;
                streamingPatchCounter = 0;
                dispatchAlarm(this.logID_StreamingStatus,"Auto Restart Failed");  
            }
        }         
    }  
    private void set_testRestart(String key, Object val){
        if (realtimeStream != null) {
            realtimeStream.testRestart();
        }
    }
    public Object setGenericParam(Object key,Object val){
        return null;
    }
    public Object getGenericParam(Object key){
        return null;
    }
    private boolean isTS_OK(){
        return (this.tsInput_status == 2);
    }


   /**
    * Process prop services values
    * @param exMap map receiving the updated parameters
    */
   private void processProgramLists(final Map exMap)
   {
      java.util.List sdtNameList = null;
      pmtList              = null;
      java.util.List vctList = null;
      String[] xx          = null;

      if ( !isTS_OK() || channelMaps == null )
      {
         programs          = new String[0];
         exMap.put( "dAsiServices", new MTParameter( programs,
                                                     1,
                                                     true,
                                                     1 ) );
      }
      else
      {
         // channelMaps shapes: three entries give PMT at [0] and SDT names at [1]; two entries
         // give PMT at [0] and VCT names at [1]; any other length gives PMT only. Entry [2] is not
         // read here.
         if ( channelMaps.length == 3 )
         {
            sdtNameList = (java.util.List)channelMaps[1];
            pmtList     = (java.util.List)channelMaps[0];
         }
         else if ( channelMaps.length == 2 )
         {
            vctList     = (java.util.List)channelMaps[1];
            pmtList     = (java.util.List)channelMaps[0];
         }
         else
         {
            pmtList     = (java.util.List)channelMaps[0];
         }

         String[] tmpPrograms = null;

         // VCT names win over SDT names. PMT ids are used only when neither name list exists.
         if ( vctList != null )
         {
            tmpPrograms = new String[ vctList.size() ];
            vctList.toArray( tmpPrograms );
         }
         // Only SDT names if there are no VCT names
         else if ( sdtNameList != null )
         {
            tmpPrograms = new String[ sdtNameList.size() ];
            sdtNameList.toArray( tmpPrograms );
         }
         else
         {
            tmpPrograms = new String[ pmtList.size() ];

            java.util.List l;
            Iterator it = pmtList.iterator();
            int idx     = 0;
            String firstPMTElt;
            String[] split;

            while ( it.hasNext() )
            {
               l = (java.util.List)it.next();

               firstPMTElt = (String)l.get(0);
               split = firstPMTElt.split(":");

               // A first PMT element "3:256" becomes "3:Unknown Name", so every entry keeps the
               // "id:name" form that the sort and the lookups below split on.
               tmpPrograms[idx] = split[0] + ":" + "Unknown Name";

               idx++;
            }
         }

         // Sort list
         {
             int i, j;
             int idxMin;
             String min, tmp;

             // Selection sort on the numeric id before the first ':'. Ids that fail to parse rank
             // as Integer.MAX_VALUE and end up last. Example: ["10:B", "2:A", "x:C"] sorts to
             // ["2:A", "10:B", "x:C"].
             for (i = 0; i < tmpPrograms.length - 1; i++)
             {
                idxMin = i;
                min    = tmpPrograms[i];

                for (j = i + 1; j < tmpPrograms.length; j++)
                {
                   if ((lessThan(tmpPrograms[j], min)))
                   {
                       min = tmpPrograms[j];
                       idxMin = j;
                   }
                }

                tmp = tmpPrograms[i];
                tmpPrograms[i] = min;
                tmpPrograms[idxMin] = tmp;
             }
         }

         programs = new String[ tmpPrograms.length ];
         System.arraycopy( tmpPrograms, 0, programs, 0, tmpPrograms.length );

         exMap.put( "dAsiServices", new MTParameter( programs,
                                                     1,
                                                     true,
                                                     1 ) );


         // construct complete PMT info ( serviceName:decProgNo:pcrPid, then str_type:es_pid )
         if ( pmtList != null )
         {
            java.util.List l;
            java.util.List xList;
            String firstPMTElt;
            String[] split;
            java.util.List pmtListNames = new ArrayList( pmtList.size() );
            Iterator it = pmtList.iterator();
            int decProgNo, pcrPid;

            while ( it.hasNext() )
            {
               l      = (java.util.List)it.next();

               xx       = new String[ l.size() ];
               l.toArray( xx );

               // first element of the new list holds the service name
               xList  = new ArrayList();
               firstPMTElt = xx[0];
               split    = firstPMTElt.split(":");

               try
               {
                  // The header element is "progNo:pcrPid". If it fails to parse, no name entry is
                  // added, but the stream entries below are still copied.
                  decProgNo = Integer.parseInt( split[0] );
                  pcrPid    = Integer.parseInt( split[1] );

                  for ( int i = 0; i < programs.length; i++ )
                  {
                     String[] serviceID_name = programs[i].split(":");

                     try
                     {
                        int progNo = Integer.parseInt( serviceID_name[0] );

                        if ( decProgNo == progNo )
                        {
                           // Only the text between the first and second ':' of the program entry
                           // is kept as the name, giving for example "News:3:256".
                           xList.add( serviceID_name[1] + ":" + decProgNo + ":" + pcrPid );
                           break;
                        }
                     }
                     catch ( Exception ex )
                     {
                        log.error( "parsing error", ex );
                     }
                  }

               }
               catch (Exception ex)
               {
                  log.error("parsing error", ex);
               }

               for ( int i = 1; i < xx.length; i++ )
               {
                  xList.add( xx[i] );
               }

               pmtListNames.add( xList );
            }
         }
      }

      // set decoded service info
      MTChoiceInfo info = new MTChoiceInfo();
      info.name         = "Decoded Service";
      // One choice per program in sorted order, so a choice index is an index into programs.
      // tsSelectedService and set_ASI_DECODED_SERVICE rely on this.
      info.choices      = new MTChoice[programs.length];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i]  = new MTChoice( programs[i], null, true );
      }

      exMap.put( "dASIDecodedService_INFO", new MTParameter( info,
                                                             22,
                                                             true,
                                                             2 ) );


      // Runs after programs is rebuilt, because both calls look up tsSelectedMpegStream in the new
      // sorted list.
      updateSelectedProgramIndex( exMap );
      processDecodedSelection( exMap );
   }
   /**
    * Process decoded selection
    * - processDecoded_Audio_Info
    * - clearDecoderAudio
    */
   private void processDecodedSelection ( final Map exMap )
   {
      // With no PMT or no selected stream, both audio choice lists are reset to a single blank
      // entry.
      if ( pmtList == null || tsSelectedMpegStream == -1 )
      {
         clearDecoderAudio( exMap );

         return;
      }

      int idxProg = -1;

      if ( programs != null )
      {
         for ( int i = 0; i < programs.length; i++ )
         {
            String[] id_name = programs[i].split(":");

            // Entries whose name holds another ':' split into more than two parts and can never
            // match the selection.
            if ( id_name != null && id_name.length == 2)
            {
               // Integer.parseInt throws here on a non-numeric id. Nothing in this method catches
               // it.
               int id = Integer.parseInt( id_name[0] );

               if ( tsSelectedMpegStream == id )
               {
                  idxProg = i;
                  break;
               }
            }
         }
      }


      // If the selected id is not among programs, the audio parameters are left as they were.
      if ( idxProg != -1 )
      {
         // selected service is known: process its audio
         processDecoded_Audio_Info( exMap );
      }
      else
      {
         // the decoded service may be unknown OR OFF
         if (tsSelectedMpegStream == 65535)
         {
         }
      }
   }
   /**
    * Process decoded audio info
    * - clearDecoderAudio
    * - processDecoded_Audio
    */
   private void processDecoded_Audio_Info ( final Map exMap )
   {
      java.util.List l = null;
      java.util.List tmp;
      String[] streamType_esPID;
      String firstPMTElt;
      int streamType, id;

      // see if the description for the selected service is available
      Iterator it = pmtList.iterator();
      while ( it.hasNext() )
      {
         tmp   = (java.util.List)it.next();

         firstPMTElt   = (String)tmp.get( 0 );
         String[] split = firstPMTElt.split(":");
         id        = Integer.parseInt( split[0] );

         if ( id == tsSelectedMpegStream )
         {
            l = tmp;
            break;
         }
      }


      // If no PMT entry matches the selection, audioPrograms and the audio parameters keep their
      // previous values.
      if ( l != null ) // info is available
      {
         ArrayList values = new ArrayList();
         Iterator itAudio = l.iterator();
         String prog;

         // The first element is the "progNo:pcrPid" header, not a stream.
         if ( itAudio.hasNext() ) // skip first element
         {
            itAudio.next();
         }

         // retrieve list of audio program ids (decimal)
         while ( itAudio.hasNext() )
         {
            prog  = (String)itAudio.next();

            streamType_esPID = prog.split(":");

            if ( streamType_esPID != null && streamType_esPID.length == 2 )
            {
               streamType  = Integer.parseInt( streamType_esPID[0] );

               if ( isStreamTypeAudio(streamType) )
                  values.add( prog );
            }
         }

         if ( values.size() > 0 )
         {
            // One slot more than the audio streams, for the trailing "None". Example: stream type
            // 129 on PID 20 gives "20 [0014H] - AC3".
            audioPrograms = new String[values.size()+1];

            itAudio = values.iterator();
            int idx = 0;

            while ( itAudio.hasNext() )
            {
               prog          = (String)itAudio.next();

               streamType_esPID = prog.split(":");

               audioPrograms[idx] =
                  decAndHex( Integer.parseInt( streamType_esPID[1] ),
                             true )
                        + " - "
                        + getAudioType( Integer.parseInt( streamType_esPID[0] ) );
               idx++;
            }

            audioPrograms[values.size()] = "None";


            // ready to process the decoded audio
            processDecoded_Audio( exMap );
         }
         else // no audio programs available for selected service
         {
            clearDecoderAudio( exMap );
         }
      }
   }
   /**
    * Clear decoder audio
    */
   private void clearDecoderAudio ( final Map exMap )
   {
      MTChoiceInfo info;
      int i;

      MTParameter p = (MTParameter)parameters.get( "dAud1Decoded_INFO" );
      if (p != null)
      {
         info = (MTChoiceInfo)p.getValue();
         if (info.choices.length == 1 && info.choices[0].label.equals(" "))
         {
            // already cleared! return now!
            return;
         }
      }


      // set decoded Aud1 info
      info = new MTChoiceInfo();
      info.name         = "Aud 1";
      info.choices      = new MTChoice[1];

      for ( i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( "", null, true );
      }

      exMap.put( "dAud1Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );



      // set decoded Aud2 info
      info = new MTChoiceInfo();
      info.name         = "Aud 2";
      info.choices      = new MTChoice[1];

      for ( i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( "", null, true );
      }

      exMap.put( "dAud2Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );



      // update decoded Aud1
      exMap.put( "dAud1Decoded", ServiceConstants.IntegerParams[0] );

      // update decoded Aud2
      exMap.put( "dAud2Decoded", ServiceConstants.IntegerParams[0] );

   }
   /**
    * Process decoded audio
    */
   protected void processDecoded_Audio ( final Map exMap )
   {
      // -10 means that PID has not been received yet. Nothing is published until both PIDs and the
      // list are known.
      if (tsSelectedAudPid == -10 ||
          audioPrograms    == null ||
          tsSelectedAud2Pid == -10)
      {
         return;
      }

      // find the indexes of the selected audio pids
      idxAud1 = -10;
      idxAud2 = -10;

      for ( int i = 0; i < audioPrograms.length; i++ )
      {
         int intVal = -1;

         if ( !"None".equals(audioPrograms[i]) )
         {
            // Reads the decimal PID before '[', which depends on decAndHex being called with
            // addNum true.
            String s = audioPrograms[i].substring
                        (0,  audioPrograms[i].indexOf('[') );

            intVal = Integer.parseInt( s.trim() );
         }


         if ( tsSelectedAudPid == intVal )
         {
            idxAud1 = i;
         }

         if ( tsSelectedAud2Pid == intVal )
         {
            idxAud2 = i;
         }

         // Stops early once both selections are found. A PID that appears nowhere leaves its index
         // at -10.
         if ( idxAud1 != -10 && idxAud2 != -10 )
         {
            break;
         }
      }

      // list of audio pids Aud1 should not contain None
      audioPrograms1 = new String[ audioPrograms.length - 1 ];
      // Aud2 keeps the trailing "None" entry. Aud1 drops it through the shorter copy below.
      audioPrograms2 = new String[ audioPrograms.length ];

      System.arraycopy( audioPrograms, 0, audioPrograms1, 0, audioPrograms.length - 1 );
      System.arraycopy( audioPrograms, 0, audioPrograms2, 0, audioPrograms.length );

      // Aud1 falls back to the first stream and Aud2 falls back to "None", the last entry. The
      // index picks the ServiceConstants.IntegerParams value published for the choice.
      if ( idxAud1 < 0 || idxAud1 >= audioPrograms1.length )
      {
         idxAud1 = 0;
      }

      if ( idxAud2 < 0 || idxAud2 >= audioPrograms2.length )
      {
         idxAud2 = audioPrograms2.length - 1;
      }

      // set decoded Aud1 info key
      MTChoiceInfo info = new MTChoiceInfo();
      info.name         = "Aud 1";
      info.choices      = new MTChoice[ audioPrograms1.length ];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( audioPrograms1[i], null, true );
      }

      exMap.put( "dAud1Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );


      // set decoded Aud2 info key
      info       				   = new MTChoiceInfo();
      info.name  						= "Aud 2";
      info.choices      			= new MTChoice[ audioPrograms2.length ];

      for ( int i = 0; i < info.choices.length; i++ )
      {
         info.choices[i] = new MTChoice( audioPrograms2[i], null, true );
      }

      exMap.put( "dAud2Decoded_INFO", new MTParameter( info,
                                                       22,
                                                       true,
                                                       2 ) );

      // set choice of Aud1 decoded
      exMap.put( "dAud1Decoded", ServiceConstants.IntegerParams[idxAud1] );

      // set choice of Aud2 decoded
      exMap.put( "dAud2Decoded", ServiceConstants.IntegerParams[idxAud2] );
   }
   /**
    * Set ip command listener method for key dAud1Decoded
    */
   private void set_AUD1_DECODED ( String type, Object val )
   {
      // Integer.MAX_VALUE from getNewIntVal is treated as nothing to apply. v indexes
      // audioPrograms1, which has no "None" entry.
      int v = DensiteByteParser.getNewIntVal
                          ( type,
                            ((Integer)val).intValue(),
                            idxAud1,
                            0,
                            audioPrograms1.length );

      if ( v == Integer.MAX_VALUE )
      {
         return;
      }

      // Ex. "20 [0014H]"
      String s = audioPrograms1[v].substring
         ( 0, audioPrograms1[v].indexOf("[") );

      int id = Integer.parseInt( s.trim() );

      setProg( id, 20,
                "dDecodedAudPID" );
   }
   /**
    * Set ip command listener method for key dAud2Decoded
    */
   private void set_AUD2_DECODED( String type, Object val )
   {
      int v = DensiteByteParser.getNewIntVal
                      ( type,
                        ((Integer)val).intValue(),
                        idxAud2,
                        0,
                        audioPrograms2.length );

      if ( v == Integer.MAX_VALUE )
      {
         return;
      }

      int id = -1;

      // Choosing "None" sends -1 as the auxiliary PID.
      if ( !audioPrograms2[v].equals("None") )
      {
         // Ex. "20 [0014H]"
         String s = audioPrograms2[v].substring
            ( 0, audioPrograms1[v].indexOf("[") );

         id = Integer.parseInt( s.trim() );
      }

      setProg( id, 74,
               "dDecodedAudAuxPID" );
   }
   /**
    * Get audio type
    */
   String getAudioType(int type)
   {
      if (type == 3)
      {
         return "MPEG1";
      }
      else if (type == 4)
      {
         return "MPEG2";
      }
      else if (type == 129)
      {
         return "AC3";
      }
      else if (serviceVersion >= 220 && type == 15)
      {
         return "AAC";
      }

      return "";
   }
   /**
    * Is stream type audio?
    */
   boolean isStreamTypeAudio(int streamType)
   {
      // Stream type 15 counts as audio only from serviceVersion 220 on. getAudioType must follow
      // the same rule or the label is empty.
      if (serviceVersion >= 220)
      {
         return ((streamType == 3) ||
                (streamType  == 4) ||
                (streamType  == 129) ||
                (streamType  == 15));
      }
      else
      {
         return ((streamType == 3) ||
                (streamType  == 4) ||
                (streamType  == 129));
      }
   }
   /**
    * Formats a number as "num [XXXXH]" (or " [XXXXH]" without the number)
    */
   static String decAndHex (int num, boolean addNum )
   {
      // Pads to at least four upper-case hex digits without truncating. For example 20 gives "20
      // [0014H]" and 256 gives "256 [0100H]". A negative num gives eight digits, such as
      // "FFFFFFFF".
      final String x = Integer.toHexString( num ).toUpperCase();
      final int len  = x.length();

      String tmpStr = null;

      if ( len == 1 )
      {
         tmpStr = "000" + x;
      }
      else if ( len == 2 )
      {
         tmpStr = "00" + x;
      }
      else if ( len == 3 )
      {
         tmpStr = "0" + x;
      }
      else
      {
         tmpStr = x;
      }

      if ( addNum )
         return new StringBuffer().append( num ).
                  append( " [" ).
                  append( tmpStr ).append( "H]" ).
                  toString();
      else
         return new StringBuffer().append( " [" ).
                  append( tmpStr ).append( "H]" ).
                  toString();
   }
   /**
    * Update selected program index
    */
   private void updateSelectedProgramIndex( final Map exMap )
   {
      if (programs == null) return;

      int i;
      int idxProg = -1;
      String decodedServName = "";

      if (tsSelectedMpegStream != -1)
      {
         for (i = 0; i < programs.length; i++)
         {
            String[] id_name = programs[i].split(":");

            if (id_name != null && id_name.length == 2)
            {
               int id = Integer.parseInt(id_name[0]);

               if (tsSelectedMpegStream == id)
               {
                  // found program
                  idxProg = i;
                  decodedServName = id_name[1];
                  break;
               }
            }
         }

         // The selected service name and PCR PID are republished only when the selected index
         // changes.
         if (idxProg != -1 && tsSelectedService != idxProg)
         {
            tsSelectedService   = idxProg;
            exMap.put( "dASIDecodedService", new MTParameter( new Integer( tsSelectedService ),
                                                              1,
                                                              true,
                                                              1 ) );


            exMap.put( "dAsiDecodedServiceName", new MTParameter( decodedServName,
                                                                  1,
                                                                  true,
                                                                  1 ) );


            String tmpPcrPID = null;
            java.util.List l     = null;

            // update asiPcrPID for selected program
            if ( pmtList != null )
            {


               Iterator it = pmtList.iterator();

               while ( it.hasNext() )
               {
                  l = (java.util.List)it.next();

                  String firstPMTElt = (String)l.get(0);
                  String[] split = firstPMTElt.split(":");


                  if ( tsSelectedMpegStream == Integer.parseInt(split[0]) )
                  {
                     // Keeps the low 13 bits, the width of a transport stream PID. Example: 0xE100
                     // & 0x1fff = 0x0100, which gives "256 [0100H]".
                     final int pcrPidVal = Integer.parseInt( split[1] ) & 0x1fff;
                     tmpPcrPID = decAndHex( pcrPidVal, true );
                  }
               }
            }
            else
            {
               tmpPcrPID = "";
            }

            // Skips the put when the formatted PCR PID is unchanged.
            if ( asiPcrPID != null && tmpPcrPID.equals( asiPcrPID ) )
            {
               return;
            }

            // set asiPcrPID
            asiPcrPID = tmpPcrPID;
            exMap.put( "dAsiPcrPID", new MTParameter( asiPcrPID,
                                                      1,
                                                      true,
                                                      1 ) );
         }
      }
   }
   /**
    * Set ip command listener method for key dASIDecodedService
    */
   private void set_ASI_DECODED_SERVICE(String type, Object val)
   {
      int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
            tsSelectedService, 0, programs.length);

      if (v == Integer.MAX_VALUE) return;

      String[] id_name = programs[v].split(":");

      if (id_name != null && id_name.length == 2)
      {
         int id = Integer.parseInt(id_name[0]);

         setProg(id, 18, "dPognumberToDec");
      }
   }
   /**
    * Is string1 less than string2 ?
    */
   protected static boolean lessThan(String st1, String st2)
   {
      // Integer.MAX_VALUE makes strings without a parsable id compare as largest. Integer.decode
      // also accepts "0x" hex and a leading 0 as octal, so "010" reads as 8.
      int st1Number = Integer.MAX_VALUE;
      int st2Number = Integer.MAX_VALUE;

      int idx;

      idx = st1.indexOf(":");
      if (idx != -1)
      {
         try
         {
            st1Number = Integer.decode(st1.substring(0, idx));
         }
         catch (Exception e)
         {
           log.error("lessThan", e);
         }
      }

      idx = st2.indexOf(":");
      if (idx != -1)
      {
         try
         {
            st2Number = Integer.decode(st2.substring(0, idx));
         }
         catch (Exception e)
         {
           log.error("lessThan", e);
         }
      }

      return (st1Number < st2Number);
   }
   // ALARM DISPATCHING ---------------------------------------------------------

   // TUNER DECODER ALARMS ------------------------------------------------------

   /**
    * Dispatches ATSC alarms
    */
   private void dispatchATSCAlarms()
   {
      dispatchATSCAlarm_BER();
      dispatchATSCAlarm_CNR_SIG();
   }
   /**
    * Dispatches DVB alarms
    */
   private void dispatchDVBAlarms()
   {
      dispatchDVBAlarm_BER();
      dispatchDVBAlarm_EsNo();
      dispatchDVBAlarm_SIG();
      dispatchDVBTunerAquisitionState();
   }
   /**
    * Dispatches ATSC alarm: BER
    */
   private void dispatchATSCAlarm_BER()
   {
      // ATSC values are dispatched only when tunerType is 1, and DVB values only when it is 2.
      if (tunerType != 1) return;

      // The raw int holds float bits. A negative result is shown as "N/A".
      final float f = Float.intBitsToFloat(atsc_ber_intVal);

      final String value;
      if (f < 0)
      {
         value = "N/A";
      }
      else
      {
         value = berNumberFormat.format(f);
      }

      if (tnrATSC_ber_val == null || !tnrATSC_ber_val.equals(value))
      {
         tnrATSC_ber_val = value;

         dispatchAlarm(tnrATSC_ber, tnrATSC_ber_val);
      }
   }
   /**
    * Dispatches ATSC alarm: CNR / SIG status
    */
   private void dispatchATSCAlarm_CNR_SIG()
   {
      if (tunerType != 1) return;

      // The value is in hundredths of a dB, capped at 4500 (45.00 dB), and -1 means not available.
      // Example: 2350 is formatted from 23.5.
      int x = (atsc_cnr_intVal > 4500 ? 4500 : atsc_cnr_intVal);
      String cnrVal = "N/A";

      // -2 is the signal status sent when CNR is not available.
      int sigVal = -2;

      if (x != -1)
      {
         cnrVal = bandwidthNumberFormat.format( x / 100.0 ) + " dB";

         // A CNR at or below 16.00 dB gives status 1, and anything above gives status 0.
         if (x <= 1600)
         {
            sigVal = 1;
         }
         else
         {
            sigVal = 0;
         }
      }

      if (tnrATSC_cnr_val == null || !tnrATSC_cnr_val.equals(cnrVal))
      {
         tnrATSC_cnr_val = cnrVal;

         dispatchAlarm(tnrATSC_cnr, tnrATSC_cnr_val);
      }

      // -10 marks a status that has never been dispatched. The other values dispatched are 1, 0,
      // -2 and -1 (disabled).
      if (tnrATSC_SignalStatus_val == -10 || tnrATSC_SignalStatus_val != sigVal)
      {
         tnrATSC_SignalStatus_val = sigVal;

         dispatchAlarm(tnrATSC_SignalStatus, tnrATSC_SignalStatus_val);
      }
   }
   /**
    * Dispatches DVB alarm: BER
    */
   private void dispatchDVBAlarm_BER()
   {
      if (tunerType != 2) return;

      final float f = Float.intBitsToFloat(dvb_ber_intVal);

      final String value;
      if (Float.isNaN(f) || f < 0)
      {
         value = "N/A";
      }
      else
      {
         value = berNumberFormat.format(f);
      }

      if (tnrDVB_ber_val == null || !tnrDVB_ber_val.equals(value))
      {
         tnrDVB_ber_val = value;

         dispatchAlarm(tnrDVB_ber, tnrDVB_ber_val);
      }
   }
   // Es / No
   private void dispatchDVBAlarm_EsNo()
   {
      if (tunerType != 2) return;

      String value = "N/A";



      // Same hundredths-of-dB scale, 4500 cap and -1 meaning "N/A" as the ATSC CNR.
      int x = (dvb_cnr_intVal > 4500 ? 4500 : dvb_cnr_intVal);
      if (x != -1)
      {
        value = bandwidthNumberFormat.format( x / 100.0 ) + " dB";
      }

      if (tnrDVB_esNo_val == null || !tnrDVB_esNo_val.equals(value))
      {
         tnrDVB_esNo_val = value;

         dispatchAlarm(tnrDVB_esNo, tnrDVB_esNo_val);
      }
   }
   // SIG DBM
   private void dispatchDVBAlarm_SIG()
   {
      if (tunerType != 2) return;

      // Shown as a raw integer with no "N/A" case.
      final String value = String.valueOf(dvb_sig_intVal) + " dBm";
      if (tnrDVB_SignalStrength_val == null ||
          !tnrDVB_SignalStrength_val.equals(value))
      {
         tnrDVB_SignalStrength_val = value;

         dispatchAlarm(tnrDVB_SignalStrength,
                       tnrDVB_SignalStrength_val);
      }
   }
   // Signal State
   private void dispatchDVBTunerAquisitionState()
   {
      if ( (tunerType != 2) ||
           (mTunerAquisitionGlobal == -1))
      {
        return;
      }

      // mTunerAquisitionGlobal is used directly as an index, so it must lie within
      // TUNER_AQUISITION_STATES_VAL. -1 is excluded by the check above.
      final String value = TUNER_AQUISITION_STATES_VAL[
                              mTunerAquisitionGlobal];

      if (tnrDVB_SignalState_val == null ||
          !tnrDVB_SignalState_val.equals(value))
      {
         tnrDVB_SignalState_val = value;

         dispatchAlarm(tnrDVB_SignalState, tnrDVB_SignalState_val);
      }
   }
   /**
    * Sets the ATSC alarms to Not Applicable
    */
   private void disableATSCAlarms()
   {
      // both BER & CNR become Not Applicable
      if (tnrATSC_ber_val == null || !tnrATSC_ber_val.equals(ALARM_TUNER_NA))
      {
         // "Not Applicable" is different from the "N/A" set while the tuner is active, so
         // switching to it causes a dispatch.
         tnrATSC_ber_val = ALARM_TUNER_NA;

         dispatchAlarm(tnrATSC_ber, tnrATSC_ber_val);
      }

      if (tnrATSC_cnr_val == null || !tnrATSC_cnr_val.equals(ALARM_TUNER_NA))
      {
         tnrATSC_cnr_val = ALARM_TUNER_NA;

         dispatchAlarm(tnrATSC_cnr, tnrATSC_cnr_val);
      }

      // SIG status becomes -1
      if (tnrATSC_SignalStatus_val == -10 || tnrATSC_SignalStatus_val != -1)
      {
         // -1 marks the disabled state and is distinct from 1, 0 and -2.
         tnrATSC_SignalStatus_val = -1;

         dispatchAlarm(tnrATSC_SignalStatus, tnrATSC_SignalStatus_val);
      }
   }


	private void disableDVBAlarms(){
		
		// A null cached value always counts as a change, so the first call dispatches all four
		// alarms and later calls send nothing until another value is stored.
		if(tnrDVB_ber_val!=null && tnrDVB_ber_val.equals(ALARM_TUNER_NA))
		{
            // don't repeat this status update
		}
		else
		{
		    tnrDVB_ber_val=ALARM_TUNER_NA;
		    dispatchAlarm(tnrDVB_ber, tnrDVB_ber_val);
		}
		if(tnrDVB_esNo_val!=null && tnrDVB_esNo_val.equals(ALARM_TUNER_NA))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_esNo_val=ALARM_TUNER_NA;
		    dispatchAlarm(tnrDVB_esNo, tnrDVB_esNo_val);
		}
		if(tnrDVB_SignalStrength_val!=null && tnrDVB_SignalStrength_val.equals(ALARM_TUNER_NA))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_SignalStrength_val=ALARM_TUNER_NA;
		    dispatchAlarm(tnrDVB_SignalStrength, tnrDVB_SignalStrength_val);
		}
		
		if(tnrDVB_SignalState_val!=null && tnrDVB_SignalState_val.equals(ALARM_TUNER_NA))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_SignalState_val=ALARM_TUNER_NA;
		    dispatchAlarm(tnrDVB_SignalState, tnrDVB_SignalState_val);
		}
		
	}
	// used to repopulate the dropdowns
    private void refreshAtscChannelList( Map exMap)
    {	    
		// dAtscChannel 
		// there are two lists, available channels and selected channels, we need to offer both combined
		List  cmbSelectedChannelsList= new ArrayList();
	
		// headings to separate the list
		cmbSelectedChannelsList.add(AVAIL_CH);
		
		if(availChoices!=null)
		for(int i=0; i<availChoices.length; i++)
		{
			 cmbSelectedChannelsList.add(availChoices[i].label);
		}   
		cmbSelectedChannelsList.add(ALL_CH);
		// This is the index of the first selected channel. With 3 available channels, the heading
		// sits at 0, the available channels at 1 to 3, "All Channels" at 4, and selected channels
		// start at 5.
		int cmbSelectedChannelsStartAllIndex=cmbSelectedChannelsList.size();
		
		if(selectedChoices!=null)
		for(int i=0; i<selectedChoices.length; i++)
		{
			cmbSelectedChannelsList.add(selectedChoices[i].label);
		
		}

		
		String xx []= new String[cmbSelectedChannelsList.size()];
		
		cmbSelectedChannelsList.toArray(xx);

		atscAllChannelList=new MTChoice[xx.length];
		for(int i=0; i<atscAllChannelList.length; i++)
		{
			atscAllChannelList[i]=new MTChoice(xx[i],null,true);
		}
		MTChoiceInfo chInfo=new MTChoiceInfo();
		chInfo.name="Selected Channel";
		chInfo.choices=atscAllChannelList;
		exMap.put("dAtscChannel_INFO",new MTParameter(chInfo,22,true,2));
		if (tuner_channel!=-1){
			// tuner_channel counts from the start of the selected part of the combined list.
			int idx = tuner_channel+cmbSelectedChannelsStartAllIndex;
			if (idx!=-1){
				exMap.put("dAtscChannel",new MTParameter( new Integer(idx), 1,true,1)); // All channels
			}
		}
    }
	private void set_ATSC_TUNER_CHANNEL(String type,Object val){

		int v = ((Integer)val).intValue();

	 	// Indexes past the combined list are ignored.
	 	if (v<atscAllChannelList.length){

			String selectedItem=atscAllChannelList[v].label;

			if (selectedItem!=null){
				// section headings are not selectable
				if(selectedItem.equals(AVAIL_CH)) return;
				else if(selectedItem.equals(ALL_CH)) return;
				else if (v<availChoices.length){ //  When the index in All channels list is less than available list size, it is an available channel.
		 	 	 	// Subtracting 1 skips the leading "Available Channels" heading.
		 	 	 	setTunerChannel("SET", new Integer(v-1));
				}
				else{
					int offset = availChoices.length;
					setSelectChannel("SET", new Integer(v-offset));
				}
			}

		}
	}
	/* *********************************************************
	 * 
	 * n-Cellz utility stuff
	 *
	 * *********************************************************
	 */

	static String convertText(byte[] b) {
		// The first two bytes are skipped, so arrays of length 2 or less give "".
		if (b.length > 2) {
			byte[] d = new byte[b.length - 2];
			System.arraycopy(b, 2, d, 0, d.length);
			return toText(d);
		} else
			return ("");
	}	
	/**
	 * Converts a byte array to a string.
	 *
	 * @param b the byte array.
	 *
	 * @return the string value.
	 */
	private static String toText(byte[] b) {
		try {
			// A first byte of 0 to 5 selects a character set through ISO_CHARSET_ID, 17 marks
			// UTF-16 for the remaining bytes, and any other value means the whole array is
			// ISO-8859-1 text. An empty array throws here and ends in the catch, which returns "".
			if ((b[0] < 0 || b[0] > 5) && b[0] != 17) {
				// The first zero byte ends the text, so trailing padding is dropped.
				for (int i = 0; i < b.length; i++) {
					if (b[i] == 0) {
						if (i > 0) {
							byte[] bb = new byte[i];
							System.arraycopy(b, 0, bb, 0, i);
							return new String(bb, "ISO-8859-1");
						} else
							return ("");
					}
				}

				return new String(b, "ISO-8859-1");
			}
			else if (b[0] == 17) {
				byte[] nb = new byte[b.length - 1];
				System.arraycopy(b, 1, nb, 0, nb.length);
				return new String(nb, "UTF-16");
			} else {
				// Text starts after the selector byte and must be zero-terminated. Without a zero
				// byte this branch returns "", and a zero right after the selector also gives "".
				for (int i = 1; i < b.length; i++) {
					if (b[i] == 0) {
						if (i > 1) {
							byte[] bb = new byte[i-1];
							System.arraycopy(b, 1, bb, 0, i-1);
							return new String(bb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
						} else
							return ("");
					}
				}

				return ("");
			}
		} catch (Exception ex) {
			log.error("parseNames", ex);
			return ("");
		}
	}

    // static initialisers of the merged pieces
    static {
        OFF_AUTO_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        OFF_AUTO_CHOICES[1] = new MTChoice(LEX.GenericKeys[75], null, true);
    }

    static {
        TUNER_DVB_S_QPSK_Choices[0] = new MTChoice("Auto", null, true);
        TUNER_DVB_S_QPSK_Choices[1] = new MTChoice("1/2", null, true);
        TUNER_DVB_S_QPSK_Choices[2] = new MTChoice("2/3", null, true);
        TUNER_DVB_S_QPSK_Choices[3] = new MTChoice("3/4", null, true);
        TUNER_DVB_S_QPSK_Choices[4] = new MTChoice("5/6", null, true);
        TUNER_DVB_S_QPSK_Choices[5] = new MTChoice("7/8", null, true);
    }

    static {
        TUNER_DVB_S2_QPSK_Choices[0] = new MTChoice("1/2", null, true);
        TUNER_DVB_S2_QPSK_Choices[1] = new MTChoice("3/5", null, true);
        TUNER_DVB_S2_QPSK_Choices[2] = new MTChoice("2/3", null, true);
        TUNER_DVB_S2_QPSK_Choices[3] = new MTChoice("3/4", null, true);
        TUNER_DVB_S2_QPSK_Choices[4] = new MTChoice("4/5", null, true);
        TUNER_DVB_S2_QPSK_Choices[5] = new MTChoice("5/6", null, true);
        TUNER_DVB_S2_QPSK_Choices[6] = new MTChoice("8/9", null, true);
        TUNER_DVB_S2_QPSK_Choices[7] = new MTChoice("9/10", null, true);
    }

    static {
        TUNER_DVB_S2_8PSK_Choices[0] = new MTChoice("3/5", null, true);
        TUNER_DVB_S2_8PSK_Choices[1] = new MTChoice("2/3", null, true);
        TUNER_DVB_S2_8PSK_Choices[2] = new MTChoice("3/4", null, true);
        TUNER_DVB_S2_8PSK_Choices[3] = new MTChoice("5/6", null, true);
        TUNER_DVB_S2_8PSK_Choices[4] = new MTChoice("8/9", null, true);
        TUNER_DVB_S2_8PSK_Choices[5] = new MTChoice("9/10", null, true);
    }

    static {
        staticInfo = new HashMap();
        FIXED_NAMES_MAP = new HashMap();

        initStaticInfoparams();

        RateData data;
        data = new RateData();
        // 8191 is 0x1FFF, the largest 13-bit PID, which MPEG transport streams reserve for null
        // packets.
        data.id = 8191;
        data.name = "NULL PID";
        data.type = -3;
        // The key is a boxed Integer, so lookups must pass an Integer of the same value; a Long or
        // String key will not match.
        MTDensiteService_90.FIXED_NAMES_MAP.put(new Integer(data.id), data);

    }

    static {
        mapAccessIndxAlarm = new HashMap();
        mapAccessIndxAlarm.put("vPresIn", new Integer(3));
        mapAccessIndxAlarm.put("avRefPres", new Integer(5));
        mapAccessIndxAlarm.put("avRefMis", new Integer(6));
        mapAccessIndxAlarm.put("dTSLimitErr", new Integer(13));
        mapAccessIndxAlarm.put("dAudioPresence", new Integer(4));
        mapAccessIndxAlarm.put("dMpegSynchro", new Integer(8));
        mapAccessIndxAlarm.put("dTSPresence", new Integer(2));

        // Create formatter for BER Values
        berNumberFormat = new DecimalFormat("0.00E0");

        // Create formatter for Bandwidth Values
        bandwidthNumberFormat = new DecimalFormat("#,##0.00");

    }
}
