package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Card service built on MTDensiteCardService2. It keeps the card's last known parameter and status
 * values in fields, and acts as control listener, millisecond timer client and MSB relation for
 * this card.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener,RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface,MSBAdapterParent {

	static Logger log = Logger.getLogger(MTDensiteService_90.class);

	/**
	 * Together these name 2.1 as the supported major and middle version.
	 */
	private static final int SUPPRTED_MAJOR = 2;
	private static final int SUPPRTED_MIDDLE = 1;
	
	/**
	 * Byte offsets of each parameter in the card's parameter block. The gap to the next offset
	 * bounds a field's width: the IP fields at 60, 64, 68 and 72 are four bytes apart.
	 */
	private static final int I_VID_IN_SRC				= 0;
	private static final int I_REF_SRC					= 1;
	private static final int I_URS_FORMAT				= 2;
	private static final int I_CARD_LABEL				= 3;
	private static final int I_AVAIL_CHANNELS			= 12;
	
	private static final int I_TUNER_FREQ				= 44;
	private static final int I_TUNER_CHANNEL			= 48;
	private static final int I_QPSK_TUNER_CHANNEL		= 49;
	private static final int I_QPSK_FEC_MODE			= 50;
	private static final int I_RF_SIG_THRESHOLD			= 51;
	/**
	 * -1 is a placeholder so the parameter indexes in PARAM_TO_OFFSET stay aligned. It cannot
	 * index a byte array, so any reader must skip it.
	 */
	private static final int I_RF_RESERVED 				= -1;
	
	private static final int I_CARD_IP_ADDR           	= 60;
	private static final int I_CARD_IP_MASK           	= 64;
	private static final int I_CARD_IP_GATEWAY        	= 68;
	private static final int I_IP_DST_ADDR 				= 72;
	private static final int I_UDP_PORT					= 76;
	private static final int I_ETH_FEC					= 80;
	private static final int I_ETH_DHCP					= 81;
	
	private static final int I_PROGNUMBER_TO_DEC		= 92;
	private static final int I_DECODED_VID_PID			= 96;
	private static final int I_DECODED_AUD_PID			= 100;
	private static final int I_OUT_LINE_LENGHT			= 104;
	private static final int I_FORCED_IN_AFD			= 108;
	private static final int I_CLOSED_CAPTION   		= 109;
	private static final int I_VCHIP_INSERT				= 110;
	private static final int I_DOLBY_MD_INSERT			= 111;
	private static final int I_DOLBY_CHANNEL_CODE		= 112;
	private static final int I_DOLBY_DIALNORM			= 113;
	private static final int I_DOLBY_DOWNMIX			= 114;
	private static final int I_DOLBY_SURROUND			= 115;
	
	private static final int I_RESERVED					= -1;
	
	private static final int I_SID_LINE					= 119;
	private static final int I_GAIN_Y 					= 120;
	private static final int I_OUT_VID_DELAY       		= 132;
	private static final int I_HUE_CORRECTION			= 136;
	private static final int I_BRIGHTNESS_ADJ           = 140;
	/**
	 * Per-channel blocks. The sources take 144..159 (16 bytes, matching the 16 entries of
	 * aud_ch_src). Delays take 160..183 and gains 184..207.
	 */
	private static final int I_AUD_CHANNEL_0_SRC		= 144;
	private static final int I_AUD_CHANNEL_0_DELAY 		= 160;
	private static final int I_AUD_CHANNEL_0_GAIN		= 184;
	private static final int I_AUD_OUT_CHANNELS			= 208;
	private static final int I_AUD_MIX_LEVELS			= 209;
	private static final int I_ERR_MODE					= 216;
	private static final int I_DEFAULT_OUT_FORMAT		= 217;
	private static final int I_ANALOG_CVBS_MODE			= 218;
	private static final int I_ALARM_CONFIG				= 219;
	
	private static final int I_TABLE_VER 				= 248;
	
	private static final int I_169TO43_CONVERTION 		= 252;
	private static final int I_FAILOVER_DELAY 			= 253;
	private static final int I_AUD_EMBED 				= 254;
	/**
	 * Offsets 82, 83 and 84 sit in the Ethernet block, but their entries come late in
	 * PARAM_TO_OFFSET. Their parameter indexes are set by array position, not by offset.
	 */
	private static final int I_ETH_MODE                 = 82;
	private static final int I_HORIZ_DELAY              = 256;
	private static final int I_FRAME_DELAY              = 260;
	private static final int I_COLOR_BARS               = 261;
	private static final int I_DVITC_INS_LINE           = 262;
	private static final int I_DVITC_DBL_LINE           = 263;
	private static final int I_TC_EMBED                 = 264;
	private static final int I_ETH_RTP_UDP              = 83;
	private static final int I_TC_OFFSET                = 265;
	private static final int I_DNMIX_MODE               = 266;
	private static final int I_MPEG_SYNC                = 267;
	private static final int I_MSB_SRC                  = 268;
	private static final int I_AFD_WSS_INSERTION        = 269;
	private static final int I_AFD_LINE_INSERTION       = 272;
	private static final int I_AR_MODE					= 276;
	private static final int I_MULTICAST_ADDRESS		= 277;
	private static final int I_ASI_OUT_SIG				= 281;
	private static final int I_TELETEXT					= 282;
	private static final int I_NTSC_SETUP				= 283;
	private static final int I_ANALOG_AUD_SRC1			= 284;
	private static final int I_ANALOG_AUD_SRC_L			= 285;
	private static final int I_ANALOG_AUD_SRC_R			= 286;
	private static final int I_AUX_AC3_DNMIX_MODE = 288;
	private static final int I_DECODED_AUD_AUX_PID = 292;
	private static final int I_AC3_COMPR_MODE = 296;
	
	private static final int I_AC3_DRC 					= 297;
	private static final int I_DRC_CUT_FACTOR			= 298;
	private static final int I_DRC_BOOST_FACTOR			= 299;
	private static final int I_CC_LINE_MASK             = 300;
	
	private static final int I_TR101_ALARM_EN = 304;
	
	/**
	 * 32 timeouts four bytes apart: 308 + 31 * 4 = 432. The block ends at 435, so
	 * I_CVBS_BLANKING_MODE starts at 436.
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
	
	private static final int I_CVBS_BLANKING_MODE = 436;
	private static final int I_CVBS_LUMA_RANGE = 437;
	private static final int I_SD_MONITOR_ASPECT_RATIO = 438;
	private static final int I_UNICAST_MULTICAST = 84;
	
	private static final int REFRESF_UNREF_PID_TIMEOUT = 10000;
	
	private static final int SCAN_TIMEOUT = 60000;

    /**
     * Maps a parameter index (the array position) to its byte offset. Index 0 gives offset 0 and
     * index 4 gives offset 12. Entries must never be reordered or removed, because that renumbers
     * every later parameter. New parameters go at the end, and reserved slots hold -1.
     */
    private static final int[] PARAM_TO_OFFSET = {
		I_VID_IN_SRC, I_REF_SRC, I_URS_FORMAT, I_CARD_LABEL, I_AVAIL_CHANNELS, 
		I_TUNER_FREQ, I_TUNER_CHANNEL, I_QPSK_TUNER_CHANNEL, I_QPSK_FEC_MODE, I_RF_SIG_THRESHOLD, I_RF_RESERVED,
		I_CARD_IP_ADDR, I_CARD_IP_MASK, I_CARD_IP_GATEWAY, I_IP_DST_ADDR, I_UDP_PORT, I_ETH_FEC, I_ETH_DHCP,
		I_PROGNUMBER_TO_DEC, I_DECODED_VID_PID, I_DECODED_AUD_PID, I_OUT_LINE_LENGHT, I_FORCED_IN_AFD, 
		I_CLOSED_CAPTION , I_VCHIP_INSERT , I_DOLBY_MD_INSERT , I_DOLBY_CHANNEL_CODE , I_DOLBY_DIALNORM, 
		I_DOLBY_DOWNMIX, I_DOLBY_SURROUND,
		I_RESERVED,
		I_SID_LINE , 
		I_GAIN_Y, 
		I_OUT_VID_DELAY,  
		I_HUE_CORRECTION, 
		I_BRIGHTNESS_ADJ, 
		I_AUD_CHANNEL_0_SRC, 
		I_AUD_CHANNEL_0_DELAY, 
		I_AUD_CHANNEL_0_GAIN, 
		I_AUD_OUT_CHANNELS, 
		I_AUD_MIX_LEVELS,
		I_RESERVED,
		I_ERR_MODE, 
		I_DEFAULT_OUT_FORMAT, 
		I_ANALOG_CVBS_MODE,
		I_ALARM_CONFIG,
		I_TABLE_VER, 
		I_169TO43_CONVERTION, 
		I_FAILOVER_DELAY , 
		I_AUD_EMBED,
		I_ETH_MODE,
		I_HORIZ_DELAY,
		I_FRAME_DELAY, I_COLOR_BARS,I_DVITC_INS_LINE, I_DVITC_DBL_LINE, I_TC_EMBED,
		I_ETH_RTP_UDP,
		I_TC_OFFSET, I_DNMIX_MODE, I_MPEG_SYNC, I_MSB_SRC, I_AFD_WSS_INSERTION, I_AFD_LINE_INSERTION, I_AR_MODE, I_MULTICAST_ADDRESS, 
		I_ASI_OUT_SIG, I_TELETEXT, I_NTSC_SETUP, I_ANALOG_AUD_SRC1, I_ANALOG_AUD_SRC_L, I_ANALOG_AUD_SRC_R, I_RESERVED, I_AUX_AC3_DNMIX_MODE, I_DECODED_AUD_AUX_PID, I_AC3_COMPR_MODE, I_AC3_DRC,I_DRC_CUT_FACTOR, I_DRC_BOOST_FACTOR, I_CC_LINE_MASK,
		I_TR101_ALARM_EN,
		I_PID1_TIMEOUT , I_PID2_TIMEOUT , I_PID3_TIMEOUT , I_PID4_TIMEOUT , I_PID5_TIMEOUT , I_PID6_TIMEOUT, I_PID7_TIMEOUT, I_PID8_TIMEOUT, 
		I_PID9_TIMEOUT , I_PID10_TIMEOUT , I_PID11_TIMEOUT , I_PID12_TIMEOUT , I_PID13_TIMEOUT , I_PID14_TIMEOUT, I_PID15_TIMEOUT, I_PID16_TIMEOUT,
		I_PID17_TIMEOUT , I_PID18_TIMEOUT , I_PID19_TIMEOUT , I_PID20_TIMEOUT , I_PID21_TIMEOUT , I_PID22_TIMEOUT, I_PID23_TIMEOUT, I_PID24_TIMEOUT,
		I_PID25_TIMEOUT , I_PID26_TIMEOUT , I_PID27_TIMEOUT , I_PID28_TIMEOUT , I_PID29_TIMEOUT , I_PID30_TIMEOUT, I_PID31_TIMEOUT, I_PID32_TIMEOUT,
		I_UNICAST_MULTICAST,
		I_CVBS_BLANKING_MODE,
		I_CVBS_LUMA_RANGE,
		I_SD_MONITOR_ASPECT_RATIO
    };
    
    /**
     * Five labels, so any index used on this array must lie in 0..4.
     */
    static String[] AUD_TYPES			= {"MPEG1","AC3","MPEG2","Unsupported","Not Present"};
    
    static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
    static MTChoice[] OFF_AUTO_CHOICES;

    static {
    	// The array index is the choice value. Slot 0 uses the same lexicon key here and in
    	// OFF_AUTO_CHOICES, so value 0 reads the same in both lists.
    	OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    	OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    	OFF_AUTO_CHOICES = new MTChoice[2];
    	OFF_AUTO_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    	OFF_AUTO_CHOICES[1] = new MTChoice(LEX.GenericKeys[75], null, true);
    }
    
    /**
     * Six labels for index values 0..5.
     */
    final static String[] INPUT_SEL_STATUS = {"Internal", "ASI1", "ASI2", "Ethernet", "ATSC Tuner", "Auto"};

    protected int rearVal = -1;
    
    protected int inStatusVal = -1;
    

    /**
     * Fourteen rows of three bytes each, one row per alarm position.
     */
    private byte[][] alarmBytes = new byte[14][3];

    static HashMap staticInfo = new HashMap();
    
    static Map FIXED_NAMES_MAP = new HashMap();
    
    static {
    	// Static initializers run in textual order. staticInfo and FIXED_NAMES_MAP are already
    	// constructed here, but if this block moved above their declarations it would see null
    	// maps.
    	initStaticInfoparams();
        RateData pidNrData = new RateData();
        // 8191 (0x1FFF) is the highest 13-bit PID, which MPEG transport streams reserve for null
        // packets.
        pidNrData.id = 8191;
        pidNrData.name = "NULL PID";
        pidNrData.type = -3;
        // Keys are Integer objects, so lookups must use an Integer of the PID.
        FIXED_NAMES_MAP.put(new Integer(pidNrData.id), pidNrData);
    }
    

    private final static int TR101_ALARM_TIMEOUT = 2000;
    
    	private static HashMap mapAccessIndxAlarm = new HashMap(); //Map alarm ID to its internal position
    
    static {
    	// All positions lie in 2..13, within the 14 entries of alarmBytes and alarm_config.
    	mapAccessIndxAlarm.put("vPresIn", new Integer(3));
    	mapAccessIndxAlarm.put("avRefPres", new Integer(5));
    	mapAccessIndxAlarm.put("avRefMis", new Integer(6));
    	mapAccessIndxAlarm.put("dTSLimitErr", new Integer(13));
    	mapAccessIndxAlarm.put("dAudioPresence", new Integer(4));
    	mapAccessIndxAlarm.put("dMpegSynchro", new Integer(8));
    	mapAccessIndxAlarm.put("dTSPresence", new Integer(2));
    }
    
    private DensiteGPISupportedAlarm
         logID_VidPresence,
         logID_RefPresence,
         logID_RefMismatch,
         logID_Test,
         logID_NoRear,
         logID_TSLimit;

    private DensiteGPISupportedAlarm
         logID_AudioPresence,
         logID_MpegSynchro,
         logID_TSPresence;

    private OverallStatusSupportedAlarm logID_Encryption;
    private StatusLogAlarm logID_AudioType;

    private OverallStatusSupportedAlarm logID_EthStatus;
    private StatusLogAlarm msgDebugAlarm;
    
    private OverallStatusSupportedAlarm[] logID_TR101290Error;
    
    private HashMap serviceCommands = new HashMap();
    
    /**
     * Each wait flag is paired with its own monitor object.
     */
    private boolean waitForProfile = false;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;


    private boolean waitForWritingProfile = false;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    private long lastLoadTime;
    private boolean isLoaded;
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
     * Starts empty rather than null, so length checks work before the first read.
     */
    private byte[] allBytes = new byte[0];
    private byte[] trAlarmBytes = new byte[4];
    /**
     * trAlarmEn and the tr_status arrays all hold 17 entries and are indexed in step. A length
     * change must be made to all of them.
     */
    private int[] trAlarmEn = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    /**
     * -1 marks a value not yet read from the card.
     */
    private int vid_in_src = -1;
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
    private int dolby_channel_code = -1;
    private int dolby_dialnorm = -1;
    private int dolby_downmix = -1;
    private int dolby_surround = -1;
    private int sid_line = -1;

	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackLevelParam;

    /**
     * Sized 16 to cover the 16 source bytes at I_AUD_CHANNEL_0_SRC.
     */
    private int[] aud_ch_src = new int[16];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];
    private int[] aud_ch_gain = new int[6];
    private int aud_out_channel = -1;
    private int[] aud_mix_levels = new int[3];
    private int eth_asi_out_prog_sel = -1;
    private int err_mode = -1;
    private int default_out_format = -1;
    private int analog_cvbs_mode = -1;
    private int[] alarm_config = new int[14];
    
    
    
    private String card_label = null;
    private String card_ip_address = null;
    private String card_ip_mask = null;
    private String card_ip_gateway = null;
    private String ip_src_address = null;

    private byte[][] statusBytes;

    private int lastOffset = -1;

    private boolean getStatusCalled;
    /**
     * volatile so a write from one thread is seen by other threads without locking.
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
    
    private int tsChannelCount = -1;
    private int tunerSignalStrength = -1;
    private int tsSelectedMpegStream = -1;
    private int tsSelectedVidPID = -1;
    private int tsSelectedAudPid = -1;
    private volatile boolean mpegPIDReceived;
    private volatile boolean mpegPIDMsgSent;

    private Object WAIT_OBJ = new Object();

    private Map pidMap = new HashMap();
    
    private int tsLimitErr2 = -1;
    
    private volatile boolean mpegTablesReceived;
    private ArrayList tablesList = new ArrayList();
    private ArrayList pmtTableList = new ArrayList();
    
    private PATData patData;
    private ATSCData_VCT vctTable;

	private BitStreamReader vctTableBitStream;
    
	private BitStreamReader mgtTableBitStream;
	
    private byte[] patBytes;
    
    private boolean get_all_sent;
    private volatile boolean allParamsReceived;
    private volatile boolean allParamsMsgSent;
    
    private int cardModel = -1;
    private int refMismatch = -1;
    private int tsInputType = -1;
    private int tsEncryption = -1;
    private int invalidIP = -1;
    private int tsLimitErr = -1;
    private int selAudType = -1;
    private int selAudType2 = -1;
    private int pcrProblem = -1;
    private int asi1Carrier = -1;
    private int asi2Carrier = -1;
    private int eth1Carrier = -1;
    private int tunerCarrier = -1;
    private int ccPresence1 = -1;
    private int ccPresence2 = -1;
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
     * A fixed 30-slot buffer. debugMessagesInsertIdx is the next slot to write and starts at 0.
     */
    private String[] debugMessages = new String[30];
    private int debugMessagesInsertIdx = 0;

    private boolean initDone;
   
    private int ac3Service = -1;
    private int ac3SrcChannel = -1;
    private int lfePresence = -1;
    private int sampleRate = -1;
    private int bitRate = -1; //AC3 bitrate
   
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
    
    private GenericControlParameterClass drcCutFactor = new GenericControlParameterClass(0,100,5);

    private GenericControlParameterClass drcBoostFactor = new GenericControlParameterClass(0,100,5);
    
    private int tsSelectedAud2Pid = -1;

    private int serviceVersion=100;		//by default use a high version number

    private int maxLenStatus;
    
    private int ac3Service_sec = -1;
    private int ac3SrcChannel_sec = -1;
    private int lfePresence_sec = -1;
    private int sampleRate_sec = -1;
    private int bitRate_sec = -1; //AC3 bitrate
    private int vidMpegType = -1;
    private int vctMajor = -1;
    private int vctMinor = -1;
    private int vctModulation = -1;
    private int vctServiceType = -1;
    
    private int secAudStatus=-1;
    
    private int afdPresence=-1;
    
    
    private byte[][] tr290Bytes;
    private int maxLenTr290Bytes;
    private volatile boolean parseTR290Called;
    
    private RateData unreferencedRateData;
    private RateData totalRateData;
    
    private ArrayList availChannelList = new ArrayList();
    private int tunerChannel = -1;
    private int tunerType = -1;
    private int tunerModulation = -1;
    private int tunerChLock = -1;
    private int tunerChSignal = -1;
    private int tunerScan = 0;
    private int currScanedChannel = -1;
    private int scanStatus = -1;
    
    ArrayList vctList;
    ArrayList pmtList;
    
    /**
     * tr_status starts at -2, apart from the -1 used elsewhere. tr_status_count starts at zero and
     * tr_status_time at -1.
     */
    private int tr_status[] = new int[] {-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2};
    private int tr_status_count[] = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    private long tr_status_time[] = new long[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int tr_statusPID[] = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int tr_Unrefstatus[];
    private int burstEnabled=-1;

    double bitrateTotal; //total for media AND non media pids
    ArrayList bitRateList = new ArrayList();
    Map bitRateMap = new HashMap();
	/**
	 * An MPEG transport stream packet is 188 bytes, so this is 188 * 8 = 1504 bits.
	 */
	final static int PACKET_LENGTH = 188*8;
	long timeGetMinMax=0;
	final static String MIN_MAX_PACKET="MIN_MAX_PACKET";
	
    Map mapPidToName = new HashMap();
}
