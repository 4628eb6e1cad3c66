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

	static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
	static MTChoice[] OFF_AUTO_CHOICES;
	static MTChoice[] TUNER_DVB_S_QPSK_Choices;
	static MTChoice[] TUNER_DVB_S2_QPSK_Choices;
	static MTChoice[] TUNER_DVB_S2_8PSK_Choices; 
	
	static MTChoice[] selectedChoices;
	
	//Input fixed Labels
	static final String[] INPUT_SEL_STATUS;
	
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
	private static final int[] PARAM_TO_OFFSET;
	/**
	 * Same value as I_AUD_CHANNEL_0_DELAY.
	 */
	private static final int PARAM_START_OFFSET_900 = 160;
	private static final int[] PARAM_TO_OFFSET_900;
	private static final int[] AUD_SHUFFLERS_PARAM;
	private static final int[] AUD_SHUFFLERS_SET;
	static String[] AUD_TYPES;
	static HashMap staticInfo;
	static Map FIXED_NAMES_MAP;
	private static final int TR101_ALARM_TIMEOUT = 2000;
	protected int rearVal = -1;
	protected int inStatusVal = -1;
	/**
	 * 14 rows of 3 bytes each.
	 */
	private byte[][] alarmBytes = new byte[14][3];
	private static HashMap mapAccessIndxAlarm;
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
	private StatusLogAlarm tnrATSC_ber;
	private StatusLogAlarm tnrATSC_cnr;
	private OverallStatusSupportedAlarm tnrATSC_SignalStatus;
	private StatusLogAlarm tnrDVB_ber;
	private StatusLogAlarm tnrDVB_esNo;
	private StatusLogAlarm tnrDVB_SignalStrength;
	private StatusLogAlarm tnrDVB_SignalState;
	private StatusLogAlarm logID_Input;
	private String tnrATSC_ber_val;
	private String tnrATSC_cnr_val;
	/**
	 * Starts at -10 rather than -1.
	 */
	private int tnrATSC_SignalStatus_val = -10;
	private String tnrDVB_ber_val;
	private String tnrDVB_esNo_val;
	private String tnrDVB_SignalStrength_val;
	private static final String ALARM_TUNER_NA = "Not Applicable";
	private static NumberFormat berNumberFormat;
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
	private OverallStatusSupportedAlarm[] logID_TR101290Error;
	private String currentSwitchMode = null;
	private HashMap serviceCommands = new HashMap<>();
	private boolean waitForProfile;
	/**
	 * Used as a monitor. A wait and its notify must use the same instance, so this field must not
	 * be reassigned while any thread may be waiting on it.
	 */
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private long lastLoadTime;
	private boolean isLoaded;
	/**
	 * Monitor object under the same rule as waitProfileObject. It must stay the same instance for
	 * as long as it is waited on.
	 */
	private Object syncWait = new Object();
	private int userMode = 0;
	private int optFS = -1;
	private int optETH = -1;
	private int optUDC = -1;
	private int optANALOG = -1;
	private int optPROB = -1;
	private int optBB = -1;
	private int optDolbyE = -1;
	/**
	 * Starts as an empty array rather than null, so its length reads 0 before any data is stored.
	 */
	private byte[] allBytes = new byte[0];
	/**
	 * Sized to match the 4-byte block at I_TR101_ALARM_EN.
	 */
	private byte[] trAlarmBytes = new byte[4];
	/**
	 * 17 entries, all starting at -1 before any alarm-enable value is stored.
	 */
	private int[] trAlarmEn = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Most state fields start at -1, meaning no value has been stored yet.
	 */
	private int vid_in_src = -1;
	private int inAutoMode = -1;
	private int ref_src = -1;
	private int urs_format = -1;
	private int tuner_freq = -1;
	private int tuner_channel = -1;
	private int qpsk_tuner_channel = -1;
	private int qpsk_fec_mode = -1;
	private GenericControlParameterClass rf_sig_threashold;
	private int udp_port = -1;
	private int eth_fec = -1;
	private int eth_fec_d = -1;
	private int eth_fec_l = -1;
	private int eth_fec_l_Max = 1;
	private int eth_dhcp = -1;
	private int eth_mode = -1;
	private int progNumber_to_dec = -1;
	private int decoded_vid_pid = -1;
	private int decoded_aud_pid = -1;
	private int out_line_length = -1;
	private int forced_in_afd = -1;
	private int closed_caption = -1;
	private int vchip_insert = -1;
	private int dolby_md_insert = -1;
	private int dolby_dialnorm = -1;
	private int dolby_dialnorm2 = -1;
	private int[] dolby_downmix = {-1, -1};
	private int[] dolbyProfileSource = {-1, -1};
	private int dolby_mdSource = -1;
	private int sid_line = -1;
	private int[] aud_ch_src = new int[4];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];
	private int aud_out_channel = -1;
	private int[] aud_mix_levels = new int[3];
	private int err_mode = -1;
	private int default_out_format = -1;
	private int analog_cvbs_mode = -1;
	private byte[][] statusBytes;
	private int lastOffset = -1;
	private boolean getStatusCalled;
	/**
	 * Volatile so a flag set on one thread is seen by readers on other threads. It does not make a
	 * check followed by a set atomic.
	 */
	private volatile boolean parseAllCalled;
	private int input_status = -1;
	private int output_status = -1;
	private int ref_status = -1;
	private int ref_selected = -1;
	private int tsInput_status = -1;
	private int aspect_ratio = -1;
	private int vid_in_src_status = -1;
	private int rear_type = -1;
	private int vidSync_status = -1;
	private int aud_status = -1;
	private int audSync_status = -1;
	private int audSync_status2 = -1;
	private int tsChannelCount = -1;
	private int tunerSignalStrength = -1;
	private int tsSelectedMpegStream = -1;
	private int tsSelectedVidPID = -1;
	/**
	 * Starts at -10 rather than the usual -1, as does tsSelectedAud2Pid.
	 */
	private int tsSelectedAudPid = -10;
	private Object WAIT_OBJ = new Object();
	private int tsLimitErr2 = -1;
	/**
	 * Volatile for the same visibility reason as parseAllCalled.
	 */
	private volatile boolean mpegTablesReceived;
	private ArrayList tablesList = new ArrayList<>();
	private ArrayList pmtTableList = new ArrayList<>();
	private ArrayList sdtTableList = new ArrayList<>();
	private PATData patData;
	private BitStreamReader vctTableBitStream;
	private BitStreamReader mgtTableBitStream;
	private byte[] patBytes;
	private byte[] patCRC;
	private boolean get_all_sent;
	/**
	 * Volatile, like allParamsMsgSent below, so the two flags are read fresh on each access.
	 */
	private volatile boolean allParamsReceived;
	private volatile boolean allParamsMsgSent;
	private int cardModel = -1;
	private int refMismatch = -1;
	private int tsInputType = -1;
	private int tsEncryption = -1;
	private int tsEncryptionAud = -1;
	private int invalidIP = -1;
	/**
	 * Starts at -2, unlike tsLimitErr2, which starts at -1.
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
	private int aspect169To43 = -1;
	private GenericControlParameterClass parame_inFailDelay;
	private int audEmbed = -1;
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
	private int mpegSync = -1;
	private int msbSrc = -1;
	private int afdInsert = -1;
	private int afdInsertLine = -1;
	private int protocol_RtpUdp = -1;
	/**
	 * Holds up to 30 messages, and debugMessagesInsertIdx starts at the first slot.
	 */
	private String[] debugMessages = new String[30];
	private int debugMessagesInsertIdx = 0;
	private boolean initDone;
	private int ac3Service = -1;
	private int ac3SrcChannel = -1;
	private int lfePresence = -1;
	private int sampleRate = -1;
	private int bitRate = -1;
	private SDI_MSBAdapter msbAdapter;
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
	private int tsSelectedAud2Pid = -10;
	private int serviceVersion = 100;
	private int maxLenStatus;
	private int ac3Service_sec = -1;
	private int ac3SrcChannel_sec = -1;
	private int lfePresence_sec = -1;
	private int sampleRate_sec = -1;
	private int bitRate_sec = -1;
	private int vidMpegType = -1;
	private int vctMajor = -1;
	private int vctMinor = -1;
	private int vctModulation = -1;
	private int vctServiceType = -1;
	private int secAudStatus = -1;
	private int afdPresence = -1;
	private byte[][] tr290Bytes;
	private int maxLenTr290Bytes;
	/**
	 * Volatile for cross-thread visibility, like parseAllCalled.
	 */
	private volatile boolean parseTR290Called;
	private RateData unreferencedRateData;
	private RateData totalRateData;
	private ArrayList availChannelList = new ArrayList<>();
	private int tunerChannel = -1;
	private int tunerType = -1;
	private int tunerModulation = -1;
	private int tunerChLock = -1;
	private int tunerChSignal = -1;
}
