/*
 * Connects one receiver/decoder card to a remote proxy over a byte-message protocol. Outgoing
 * setters and requests go through setCommand. The card's replies reach messageReceived, which
 * routes each by its upcode to a parser that turns card bytes into keyed MTParameter values, alarm
 * states and MPEG transport-stream data. Card state is held in three byte images: allBytes for
 * parameters (addressed by the I_ offsets and PARAM_TO_OFFSET), statusBytes for status records,
 * and tr290Bytes for TR 101 290 counters. The parse_ methods read one slice each, and most of them
 * publish only values that differ from a cached field. Start-up in processPostInit fetches
 * parameters, then tables, then status, then TR 101 290 data, waiting on WAIT_OBJ with timer slot
 * 0 as the fallback; after that, timer slots 1 and 2 drive periodic bitrate requests and the
 * two-second expiry of TR 101 290 errors.
 */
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
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Date;
import java.util.Iterator;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTFirmwareData;
import java.util.List;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import java.util.Enumeration;
import net.jini.lookup.JoinManager;

/**
 * The class is its own callback target for every helper it creates. Slider helpers call
 * setParameterValue, the timer calls timeout with slot 0, 1 or 2, and the MSB relation methods are
 * forwarded to msbAdapter.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener,RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface,MSBAdapterParent {

	static Logger log = Logger.getLogger(MTDensiteService_90.class);

	private static final int SUPPRTED_MAJOR = 2;
	private static final int SUPPRTED_MIDDLE = 1;
	
	/**
	 * Byte offsets into allBytes. A multi-byte parameter runs up to the next constant, so
	 * I_TUNER_FREQ at 44 covers bytes 44..47, and I_AUD_CHANNEL_0_SRC at 144 covers the sixteen
	 * source bytes up to 159.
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
	 * A negative offset marks a reserved parameter index. _1011 refuses to store a value at such
	 * an index, and parseParam has no case for it.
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
	
	/**
	 * Used three times in PARAM_TO_OFFSET, at indexes 30, 41 and 72, so that every later parameter
	 * keeps the index the card uses in its replies and that the setters pass as their param
	 * number.
	 */
	private static final int I_RESERVED					= -1;
	
	private static final int I_SID_LINE					= 119;
	/**
	 * Three 4-byte gain slots start here: G at 120, B at 124 and R at 128. parse_I_GAIN_Y reads
	 * the first two bytes of each slot.
	 */
	private static final int I_GAIN_Y 					= 120;
	private static final int I_OUT_VID_DELAY       		= 132;
	private static final int I_HUE_CORRECTION			= 136;
	private static final int I_BRIGHTNESS_ADJ           = 140;
	/**
	 * Sixteen one-byte audio sources at 144..159, then six 4-byte coarse delays from 160 and six
	 * 4-byte gains from 184. The loops step by four, so channel 2's delay starts at 168.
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
	 * Declared out of numeric order with its neighbours. A parameter's index comes from its
	 * position in PARAM_TO_OFFSET (50 for this one, matching the 0x32 sent by setEthMode), not
	 * from where the constant is declared here.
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
	
	/**
	 * Four bytes, 304..307, of TR 101 290 enable bits. parse_I_TR101_ALARM_EN copies them in
	 * reverse order into trAlarmBytes, so trAlarmBytes[3] holds byte 304, which carries alarms
	 * 0..7.
	 */
	private static final int I_TR101_ALARM_EN = 304;
	
	/**
	 * Thirty-two 4-byte slots running from 308 to 435. In PARAM_TO_OFFSET they take indexes
	 * 81..112, which is why I_UNICAST_MULTICAST lands at index 113, the number
	 * set_I_UNICAST_MULTICAST sends.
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
	
	/**
	 * These three one-byte settings take PARAM_TO_OFFSET indexes 114, 115 and 116, matching the
	 * param numbers used by their setters.
	 */
	private static final int I_CVBS_BLANKING_MODE = 436;
	private static final int I_CVBS_LUMA_RANGE = 437;
	private static final int I_SD_MONITOR_ASPECT_RATIO = 438;
	private static final int I_UNICAST_MULTICAST = 84;
	
	private static final int REFRESF_UNREF_PID_TIMEOUT = 10000;
	
	private static final int SCAN_TIMEOUT = 60000;

	/** map of parameter indexes to their offsets in allBytes */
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
     * Order must match the index mapping in parse_SELECTED_AUD_TYPE and parse_SEC_AUD_TYPE. Card
     * type 1 becomes 0 (MPEG1), 2 becomes 1 (AC3), 3 becomes 2 (MPEG2), 0 becomes 4 (Not Present),
     * and any other value becomes 3.
     */
    static String[] AUD_TYPES			= {"MPEG1","AC3","MPEG2","Unsupported","Not Present"};
    
    /**
     * One array instance is shared by many _INFO entries built in initStaticInfoparams. Changing
     * one of its elements therefore changes every choice list that references it.
     */
    static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
    static MTChoice[] OFF_AUTO_CHOICES;

    static {
    	// This block runs before the static block that calls initStaticInfoparams, which is
    	// required because that method reads OFF_ON_CHOICES and OFF_AUTO_CHOICES.
    	OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    	OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    	OFF_AUTO_CHOICES = new MTChoice[2];
    	OFF_AUTO_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    	OFF_AUTO_CHOICES[1] = new MTChoice(LEX.GenericKeys[75], null, true);
    }
    
    /**
     * Index order is relied on elsewhere: 1 is the first SDI choice, 4 is the tuner, 5 is Auto,
     * and dSrcSelIn_INFO takes the first five entries as its status labels.
     */
    final static String[] INPUT_SEL_STATUS = {"Internal", "ASI1", "ASI2", "Ethernet", "ATSC Tuner", "Auto"};

	/**
	 * Both values go back to -1 in reinit so that the next received values count as changes.
	 */
	protected int 						rearVal 						= -1;
	protected int 						inStatusVal 					= -1;
    

    /**
     * One row per card alarm index 0..13, holding the last 0x100B reply for that alarm.
     * setLedLevel copies three bytes of a row into its outgoing message.
     */
    private byte[][] alarmBytes = new byte[14][3];

    /**
     * Shared by all instances; getParamInfos copies it into each instance's parameter map.
     */
    static HashMap staticInfo = new HashMap();
    
    /**
     * Names that constructServiceContents adds to mapPidToName before any table-derived name, so
     * these PIDs are labelled even when no table mentions them.
     */
    static Map FIXED_NAMES_MAP = new HashMap();
    
    static {
    	// Runs after the OFF_ON_CHOICES block above, because static initialisers execute in source
    	// order and initStaticInfoparams reads those arrays.
    	initStaticInfoparams();
        RateData pidNrData = new RateData();
        // 8191 is 0x1FFF, the PID that MPEG transport streams reserve for null packets. Type -3
        // sets it apart from the types 1, 3 and 4 used for other entries.
        pidNrData.id = 8191;
        pidNrData.name = "NULL PID";
        pidNrData.type = -3;
        FIXED_NAMES_MAP.put(new Integer(pidNrData.id), pidNrData);
    }
    

    private final static int TR101_ALARM_TIMEOUT = 2000;
    
    	/**
    	 * Maps an alarm key to the card's alarm index. The numbers are the same ones _100B
    	 * switches on, so setLedLevel can find the cached config row for an alarm by its key.
    	 */
    	private static HashMap mapAccessIndxAlarm = new HashMap(); //Map alarm ID to its internal position
    
    static {
    	mapAccessIndxAlarm.put("vPresIn", new Integer(3));
    	mapAccessIndxAlarm.put("avRefPres", new Integer(5));
    	mapAccessIndxAlarm.put("avRefMis", new Integer(6));
    	mapAccessIndxAlarm.put("dTSLimitErr", new Integer(13));
    	mapAccessIndxAlarm.put("dAudioPresence", new Integer(4));
    	mapAccessIndxAlarm.put("dMpegSynchro", new Integer(8));
    	mapAccessIndxAlarm.put("dTSPresence", new Integer(2));
    }
    
	///////////////////////////////////////////////////
	//
	//		ALARMS
    // alarms
    // Alarm Log
    private DensiteGPISupportedAlarm
         logID_VidPresence,
         logID_RefPresence,
         logID_RefMismatch,
         logID_Test,
         logID_NoRear,
         logID_TSLimit;
    /**
     * These alarms are created in initAlarms and then only written through dispatchAlarm. Until
     * initAlarms runs, every one of them is null.
     */
    private DensiteGPISupportedAlarm         logID_AudioPresence;
    private DensiteGPISupportedAlarm         logID_MpegSynchro;
    private DensiteGPISupportedAlarm         logID_TSPresence;
    private OverallStatusSupportedAlarm      logID_Encryption;
    private StatusLogAlarm                   logID_AudioType;
    private OverallStatusSupportedAlarm      logID_EthStatus;
    private StatusLogAlarm                   msgDebugAlarm;
    /**
     * Stays null unless serviceVersion is at least 210; every dispatch loop over it checks for
     * null first.
     */
    private OverallStatusSupportedAlarm[] logID_TR101290Error;
    
	/**
	 * Client key to the java.lang.reflect.Method filled in by registerHandler. setParam reads it
	 * while holding a lock on this same map.
	 */
	private HashMap 					serviceCommands 				= new HashMap();
    
    /**
     * Set while getProfileData waits. The reply parsers _0015, _0121 and _1136 and
     * restorePointDone clear it to end the wait.
     */
    private boolean waitForProfile = false;
    private Object           waitProfileObject = new Object();
    /**
     * Filled by whichever profile reply arrives; getProfileData creates it again before each
     * request.
     */
    private MTProfileData    pData;


    /**
     * Set while setProfileData waits for the card. ackReception and nackReception clear it under
     * waitWritingProfileObject.
     */
    private boolean waitForWritingProfile = false;
    private Object           waitWritingProfileObject = new Object();
    /**
     * Read back through getParameter with action type 105, which reports 106 when this flag is
     * set.
     */
    private boolean          writeProfileFailed;
    /**
     * Shared by loadFact, loadConfig and saveConfig, so any two of these actions less than one
     * second apart leave the second one ignored.
     */
    private long lastLoadTime;
    /**
     * getLoad_V reports 1 while this is set and 0 otherwise, giving the client a short pulse
     * around each load or save command.
     */
    private boolean isLoaded;
    private Object syncWait = new Object();

    /**
     * User preset index 0..4. loadConfig and saveConfig send it plus one.
     */
    private int userMode = 0;
    // statuses
    private int optFS = -1; // 0-disable, 1-enable
    /**
     * Option flags stay at -1 until the first 0x1005 reply arrives, and several builders return
     * early while a flag they need is still -1.
     */
    private int optETH = -1;
    private int optUDC = -1;
    private int optANALOG = -1;
    private int optPROB = -1;
    private int optBB = -1;
    private int optDolbyE = -1;
    
    /**
     * Starts empty and is grown by _100E when chunks arrive. _1011 writes only inside the current
     * length.
     */
    private byte[] allBytes = new byte[0];
    /**
     * Index 3 holds alarms 0..7, index 2 holds alarms 8..15, and bit 0 of index 1 holds alarm 16.
     * Messages are sent in the order [3], [2], [1], [0].
     */
    private byte[] trAlarmBytes = new byte[4];
    /**
     * Seventeen enable flags, one per TR 101 290 alarm, with -1 meaning not read yet.
     * parseTR_Error reports an alarm as disabled when its flag is 0.
     */
    private int[] trAlarmEn = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    /**
     * The client's selection index, not the card's input code. parse_I_VID_IN_SRC and
     * setInputSelect translate between the two.
     */
    private int vid_in_src = -1;
    /**
     * Client index after the swap of 0 and 4 done in parse_I_REF_SRC.
     */
    private int ref_src = -1;
    private int urs_format = -1;
    /**
     * processing of I_TUNER_FREQ
     *
     * @param map
     */
    private int tuner_freq = -1;
    /**
     * processing of I_TUNER_CHANNEL
     *
     * @param map
     */
    private int tuner_channel = -1;
    /**
     * processing of I_QPSK_TUNER_CHANNEL
     *
     * @param map
     */
    private int qpsk_tuner_channel = -1;
    /**
     * processing of I_QPSK_FEC_MODE
     *
     * @param map
     */
    private int qpsk_fec_mode = -1;
    /**
     * processing of I_RF_SIG_THRESHOLD
     *
     * @param map
     */
    private GenericControlParameterClass rf_sig_threashold;
    /**
     * processingof I_UDP_PORT
     *
     * @param map
     */
    private int udp_port = -1;
    /**
     * processing of I_ETH_FEC, creation and processing dFecModeD, dFecModeL, dFecModeL_INFO
     *
     * @param map
     */
    private int eth_fec = -1;
    /**
     * The D choice index 0..17, where 0 means FEC is off; derived from the byte at offset 80.
     */
    private int eth_fec_d = -1;
    /**
     * The L choice index, so choice i stands for L = i + 4.
     */
    private int eth_fec_l = -1;
    /**
     * Number of L choices once the 4 is subtracted in parse_I_ETH_FEC. It is also the upper bound
     * setFEC_L passes to getNewIntVal.
     */
    private int eth_fec_l_Max = 1;
    private int eth_dhcp            = -1;
    /**
     * processing of I_ETH_MODE, I_ETH_MODE
     *
     * @param map
     */
    private int eth_mode = -1;

    /**
     * processing of I_PROGNUMBER_TO_DEC
     *
     * @param map
     */
    private int progNumber_to_dec = -1;
    /**
     * Read from bytes 96..97, low byte first.
     */
    private int decoded_vid_pid = -1;
    /**
     * processing of I_DECODED_AUD_PID
     *
     * @param map
     */
    private int decoded_aud_pid = -1;
    /**
     * processing of I_OUT_LINE_LENGHT
     *
     * @param map
     */
    private int out_line_length     = -1;
    /**
     * Only the low nibble of byte 108 is kept, giving 0..15, which is the range
     * set_I_FORCED_IN_AFD allows.
     */
    private int forced_in_afd = -1;
    /**
     * processing of I_CLOSED_CAPTION
     *
     * @param map
     */
    private int closed_caption = -1;
    /**
     * processing of I_VCHIP_INSERT command
     *
     * @param map
     */
    private int vchip_insert = -1;
    /**
     * processing of I_DOLBY_MD_INSERT
     *
     * @param map
     */
    private int dolby_md_insert = -1;
    /**
     * processing of I_DOLBY_CHANNEL_CODE
     *
     * @param map
     */
    private int dolby_channel_code = -1;
    /**
     * processing of I_DOLBY_DIALNORM
     *
     * @param map
     */
    private int dolby_dialnorm = -1;
    /**
     * processing of I_DOLBY_DOWNMIX
     *
     * @param map
     */
    private int dolby_downmix = -1;
    /**
     * processing of I_DOLBY_SURROUND
     *
     * @param map
     */
    private int dolby_surround = -1;
    private int sid_line = -1;

	/* **********************************************************************
	* RGB controls Work
	*
	* RGB\GRB controls support in other class
	*
	* ********************************************************************** */
	private RGBGenericProcampClass					rgbSupport;
	/**
	 * Hue is held in 0..360, and parse_I_HUE_CORRECTION adds 180 to the card's signed value to fit
	 * that range.
	 */
	private GenericControlParameterClass			hueParameter;
	/**
	 * Black level is held in 0..200, and parse_I_BRIGHTNESS_ADJ adds 100 to the card's signed byte
	 * to fit that range.
	 */
	private GenericControlParameterClass			blackLevelParam;

    /**
     * One entry per source byte 144..159, each range-checked to 0..6.
     */
    private int[] aud_ch_src = new int[16];
	private GenericControlParameterClass[] 			audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
	private GenericControlParameterClass[] 			audLevelsParameters = new GenericControlParameterClass[7];
    private int[] aud_ch_gain = new int[6];
    private int aud_out_channel = -1;
    /**
     * Downmix levels for the center, surround and LFE channels, read from bytes 209, 210 and 211.
     */
    private int[] aud_mix_levels = new int[3];
    private int eth_asi_out_prog_sel = -1;
    private int err_mode = -1;
    private int default_out_format = -1;
    private int analog_cvbs_mode    = -1;
    /**
     * Sized to the card's fourteen alarm indexes 0..13.
     */
    private int[] alarm_config = new int[14];
    
    
    
    private String card_label = null;
    private String card_ip_address = null;
    private String card_ip_mask = null;
    private String card_ip_gateway = null;
    private String ip_src_address = null;

    /**
     * One raw reply per status offset, allocated in doExtraInit with maxLenStatus + 1 rows. In
     * each row bytes 0..1 repeat the offset and the value starts at byte 2.
     */
    private byte[][] statusBytes;

    /**
     * Last offset accepted in sequence during the first full status read.
     */
    private int lastOffset = -1;

    /**
     * Set by processPostInit just before it requests all status; until then _1015 only stores the
     * rows it receives.
     */
    private boolean getStatusCalled;
    /**
     * Once true, every status row is parsed on arrival through parseStatus. processPostInit polls
     * it to end its status wait.
     */
    private volatile boolean parseAllCalled;

    /**
     * 0 means no valid format, 1..14 are formats, 15 is a reference mismatch, 16 is an encrypted
     * program, and 17 means the TS is not OK. -1 means not yet known.
     */
    private int input_status = -1;
    private int output_status = -1;
    private int ref_status = -1;
    private int ref_selected = -1;
    private int tsInput_status = -1;
    private int aspect_ratio = -1;

    /**
     * Raw selected-input status 0..4 from status offset 7.
     */
    private int vid_in_src_status = -1;
    private int rear_type = -1;
    /**
     * 0 or 1 from the card, or 2 when there is no valid input.
     */
    private int vidSync_status = -1;
    /**
     * 0..2 from the card, or 3 when there is no TS.
     */
    private int aud_status = -1;
    private int audSync_status = -1;
    
    /**
     * Each of these caches a status value and is compared against the next reading so that only
     * changes are published.
     */
    private int tsChannelCount = -1;
    private int tunerSignalStrength = -1;
    private int tsSelectedMpegStream = -1;
    private int tsSelectedVidPID = -1;
    private int tsSelectedAudPid = -1;
    /**
     * Neither flag is read or written elsewhere in this class; WAIT_OBJ below is the object
     * processPostInit waits on.
     */
    private volatile boolean mpegPIDReceived;
    private volatile boolean mpegPIDMsgSent;
    /**
     * processPostInit waits on this object between start-up phases, and timeout(0) notifies it
     * once a phase's deadline expires.
     */
    private Object WAIT_OBJ         = new Object();

    private Map pidMap = new HashMap();
    
    /**
     * 0 for no TS, 1 for no errors, 2 for error, matching dTSLimitErr2_INFO.
     */
    private int tsLimitErr2 = -1;
    
    /**
     * Set only by timeout(0). Once it is true, every table received rebuilds the table array right
     * away.
     */
    private volatile boolean mpegTablesReceived;
    /**
     * Raw table messages other than PAT, PMT, VCT and MGT, in arrival order.
     */
    private ArrayList tablesList = new ArrayList();
    /**
     * Raw PMT messages, at most one per program id.
     */
    private ArrayList pmtTableList = new ArrayList();
    
    /**
     * Parsed from patBytes in buildTStables and read by constructServiceContents for the PAT and
     * PMT PIDs.
     */
    private PATData patData;
    private ATSCData_VCT vctTable;

	/**
	 * Stored VCT and MGT readers; constructServiceContents resets the VCT reader before parsing it
	 * again.
	 */
	private BitStreamReader vctTableBitStream;
    
	private BitStreamReader mgtTableBitStream;
	
    /**
     * The last PAT message stored, which buildTStables places at index 0.
     */
    private byte patBytes[];
    
    /**
     * Alternates on each PAT. The first one starts a full table refresh, and the next one clears
     * the flag and is processed normally.
     */
    private boolean get_all_sent;
    /** when true, every stored chunk triggers a full parse */
    private volatile boolean allParamsReceived;
    /**
     * Set by processPostInit before it requests parameters, so timeout(0) knows the parameter
     * phase is running.
     */
    private volatile boolean allParamsMsgSent;
    
    /** CardModel */
    private int cardModel = -1;
    /**
     * 0 or 1 from status offset 17, or 2 when the frame sync option is off.
     */
    private int refMismatch = -1;
    /**
     * 0..3 from the card, or 4 for not applicable when there is no TS.
     */
    private int tsInputType = -1;
    /**
     * 0 clear, 1 encrypted, 2 not applicable. parse_INPUT_STATUS waits until this is known.
     */
    private int tsEncryption = -1;
    /**
     * Bit 0 of status offset 23, where 1 dispatches the Ethernet alarm as 0.
     */
    private int invalidIP = -1;
    private int tsLimitErr = -1;
    /**
     * Index into AUD_TYPES, or -1 before the first reading, which makes the five primary AC3
     * parsers return early.
     */
    private int selAudType = -1;
    private int selAudType2 = -1;
    /**
     * 0 or 1 from the card, or 2 when there is no TS.
     */
    private int pcrProblem = -1;
    /**
     * Bits 0..3 of status offset 25, in that order.
     */
    private int asi1Carrier = -1;
    private int asi2Carrier = -1;
    private int eth1Carrier = -1;
    private int tunerCarrier = -1;
    /**
     * The combined value is 1 when either caption flag is 1.
     */
    private int ccPresence1 = -1;
    private int ccPresence2 = -1;
    private int ccPresence = -1;
    private int aspect169To43 = -1;
    private GenericControlParameterClass parame_inFailDelay;
    private int audEmbed = -1;
    private int frameDelay = -1;
    
    /**
     * variables to hold max horizontal and vertical timings
     */
    private GenericControlParameterClass param_VTiming;
    private GenericControlParameterClass param_HTiming;
    /**
     * Highest horizontal timing value for the current output format, or -1 until updateTiming
     * runs; parse_I_HORIZ_DELAY clamps only when it is known.
     */
    private int horizontalTimingMax = -1;
   
    /**
     * Colour bars on or off, mirrored into logID_Test through dispatchAlarm.
     */
    private int test = -1;
    private int vitcLine = -1;
    private int vitcDouble = -1;
    private int tcInsert = -1;
    private int tcOffset = -1;
    private int dnMixMode = -1;
    private int mpegSync = -1;
    /**
     * 0 or 1 after subtracting one from the card's byte 268; updateSrcSelection passes it to
     * msbAdapter.
     */
    private int msbSrc = -1; // for SDI relation
    private int afdInsert = -1;
    private int afdInsertLine = -1;
    
    private int protocol_RtpUdp = -1;
    /**
     * Ring buffer of the last debug messages, exposed as dALL_MSG_DEBUG. One null slot always
     * follows the newest entry.
     */
    private String debugMessages[] = new String[30];
    private int debugMessagesInsertIdx = 0;

    /**
     * Set at the end of processPostInit; MSB updates and the table push from timeout(0) wait for
     * it.
     */
    private boolean initDone;
   
    /**
     * Primary AC3 details from status offsets 29..33; each is reset to a not-applicable value when
     * the audio type is not AC3.
     */
    private int ac3Service = -1;
    private int ac3SrcChannel = -1;
    private int lfePresence = -1;
    private int sampleRate = -1;
    private int bitRate = -1; //AC3 bitrate
   
    /**
     * Handles the MSB relation for the SDI and CVBS signals; created in the constructor and
     * released in stopCommand.
     */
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
    
    /**
     * Cut and boost factors share the range 0..100 and report through setParameterValue.
     */
    private GenericControlParameterClass drcCutFactor = new GenericControlParameterClass(0, 100, 5);
    private GenericControlParameterClass drcBoostFactor = new GenericControlParameterClass(0, 100, 5);
    
    /**
     * Read from status offset 42, low byte first.
     */
    private int tsSelectedAud2Pid = -1;

	/** current service version */
    private int serviceVersion=100;		//by default use a high version number
	/**
	 * Highest status offset, fixed by the firmware version in doExtraInit: 35, 64 or 67.
	 */
	private int 										maxLenStatus;
    
    /**
     * Secondary audio counterparts of the AC3 fields above, read from status offsets 43..47.
     */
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
	private int secAudStatus = -1;
	private int afdPresence = -1;
    /**
     * Rows 0..16 hold alarm records and rows 17..144 hold unreferenced PID values. Allocated only
     * for major version 2.
     */
    private byte[][] tr290Bytes;
	private int 										maxLenTr290Bytes;
    /**
     * Set when the last TR 101 290 row arrives for the first time. Until then parseTR_Error and
     * parseTR_Error_PID return immediately.
     */
    private volatile boolean parseTR290Called;
	/**
	 * Rows appended by processBW after the per-PID rates: unreferenced traffic and the total.
	 */
	private RateData                                     unreferencedRateData;
	private RateData                                     totalRateData;
    
	//reception status
    private ArrayList availChannelList = new ArrayList();
    private int tunerChannel = -1;
    private int tunerType = -1;
    private int tunerModulation = -1;
    private int tunerChLock = -1;
    private int tunerChSignal = -1;
    private int tunerScan = 0;
    /**
     * Channel being scanned, reset to -1 when _1161 reports status 0.
     */
    private int currScanedChannel = -1;
    /**
     * 0, 1 or 2 after _1161 remaps the card's scan bits.
     */
    private int scanStatus = -1;
    
    /**
     * Entries of the form "program:channel name" from the VCT, or null when no VCT is held.
     */
    ArrayList vctList;
    /**
     * One list per PMT, starting with "program:pcrPid" and followed by "streamType:pid" for each
     * elementary stream.
     */
    ArrayList pmtList;
    
    /**
     * Per TR 101 290 alarm: -2 unknown, -1 disabled, 0 OK, 1 error. Adding 2 gives the index into
     * the four-entry status list.
     */
    private int tr_status[] = new int[] {-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2};
    /**
     * Last error count seen per alarm. A change in the count is what raises an error.
     */
    private int tr_status_count[] = new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Time of the last error per alarm, in milliseconds; checkAlarmExpiration clears an alarm 2000
     * ms after this.
     */
    private long tr_status_time[] = new long[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * PID reported with errors for alarms 2, 8, 9 and 10 only.
     */
    private int tr_statusPID[] = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * One slot per unreferenced PID, filled by _1153 and parseTR290UnrefStatus, with -2 when there
	 * is no TS.
	 */
	private int[] tr_Unrefstatus;
    private int burstEnabled = -1;

    /**
     * Total bitrate from the first four bytes of the latest 0x1156 reply.
     */
    double bitrateTotal; //total for media AND non media pids
    ArrayList bitRateList = new ArrayList();
    /**
     * PID to RateData, replaced as a whole on each 0x1156 reply; _1158 then adds min and max to
     * those entries.
     */
    Map bitRateMap = new HashMap();
	final static int PACKET_LENGTH = 188*8;
    /**
     * Time of the last min/max request. _1156 asks again once more than 10 s have passed, or when
     * _1158 has reset it to 0.
     */
    long timeGetMinMax = 0;
	final static String MIN_MAX_PACKET="MIN_MAX_PACKET";
	
    /**
     * PID to name and type, rebuilt by constructServiceContents and read by processBW for labels.
     */
    Map mapPidToName = new HashMap();


	/**
	 * Registers a handler for every parameter key, builds the slider helpers that report back
	 * through setParameterValue, registers with the timer and creates the alarm handler. An
	 * exception during registration is printed, and the rest of that try block is skipped.
	 */
	public MTDensiteService_90() throws RemoteException
	{
		
		int index 										= 0;
		int dummy;
		
		try{

            // Parameter types every handler must declare, (String, Object), matching the
            // two-element array that setParam passes to Method.invoke.
            Class[] theOS2_ARGS = 
            	{
                	Class.forName("java.lang.String"),
                	Class.forName("java.lang.Object")

            	};
			
			
			// Each call maps a client key to the name of a private method below. The names are
			// plain strings, so renaming a handler method requires changing its string here as
			// well.
			registerHandler(serviceCommands, "dLoadFactory", "loadFact", theOS2_ARGS );
			registerHandler(serviceCommands, "dUserMode", "setUserMode", theOS2_ARGS );
			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", theOS2_ARGS );
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", theOS2_ARGS );
			registerHandler(serviceCommands, "dOutLineLen", "setOutputLen", theOS2_ARGS );
			registerHandler(serviceCommands, "dPognumberToDec", "setProgToDec", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedVidPID", "setVidProgToDec", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedAudPID", "setAudProgToDec", theOS2_ARGS );
			
			// Tuner controls: choosing from the available list, choosing a channel number
			// directly, and starting a scan.
			registerHandler(serviceCommands, "dAvailChannels", "setTunerChannel", theOS2_ARGS );
			registerHandler(serviceCommands, "dSelectChannel", "setSelectChannel", theOS2_ARGS );
			registerHandler(serviceCommands, "dTunerScan", "setTunerScan", theOS2_ARGS );
			
			
			
			// The seven option-key handlers all call setKey, with option numbers 0..6 in this
			// order.
			registerHandler(serviceCommands, "dFrameSyncKeys", "setOption_FS", theOS2_ARGS );
			registerHandler(serviceCommands, "dBBKeys", "setOption_BB", theOS2_ARGS );
			registerHandler(serviceCommands, "dUDCKeys", "setOption_UDC", theOS2_ARGS );
			registerHandler(serviceCommands, "dANALOGKeys", "setOption_ANALOG", theOS2_ARGS );
			registerHandler(serviceCommands, "dProbeKeys", "setOption_PROB", theOS2_ARGS );
			registerHandler(serviceCommands, "dETH_PORTKeys", "setOption_ETH", theOS2_ARGS );
			registerHandler(serviceCommands, "dDolbyOptKeys", "setOption_Dolby", theOS2_ARGS );
			

			
			// Network settings. The address setters take a byte[] value, and the port setter takes
			// an Integer.
			registerHandler(serviceCommands, "dDhcpMode", "setEthDHCP", theOS2_ARGS );
			registerHandler(serviceCommands, "dEthMode", "setEthMode", theOS2_ARGS );

			registerHandler(serviceCommands, "dIPAddress", "setIPAddress", theOS2_ARGS);
            registerHandler(serviceCommands, "dIPMask", "setIPMask", theOS2_ARGS);
			registerHandler(serviceCommands, "dIPGateway", "setIPGateway", theOS2_ARGS );
            
			registerHandler(serviceCommands, "dIPDestAddress", "setIPDestAddress", theOS2_ARGS );
			registerHandler(serviceCommands, "dIPDestPort", "setIPDestPort", theOS2_ARGS );

			
			registerHandler(serviceCommands, "vSelectTypeIn", "setInputSelect", theOS2_ARGS );
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", theOS2_ARGS );
			registerHandler(serviceCommands, "dAspectConv169To43", "setAspect169", theOS2_ARGS );
			registerHandler(serviceCommands, "dFailOver", "setAutoSwitchDelay", theOS2_ARGS );

			registerHandler(serviceCommands, "aEmbedType", "setAudEmbed", theOS2_ARGS );
			registerHandler(serviceCommands, "vVTiming", "setVTiming", theOS2_ARGS );
			registerHandler(serviceCommands, "vHTiming", "setHTiming", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dFieldMode", "setFrameDelay", theOS2_ARGS );
			registerHandler(serviceCommands, "vTest", "setVidTest", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vTCInsertLine", "setTCInsertLine", theOS2_ARGS );
			registerHandler(serviceCommands, "vTCInsert", "setTCInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "dVITCDoubleLine", "setDVITCDblLine", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dFecModeD", "setFEC_D", theOS2_ARGS );
			registerHandler(serviceCommands, "dFecModeL", "setFEC_L", theOS2_ARGS );
			registerHandler(serviceCommands, "dProtocolRTP_UDP", "set_I_RTP_UDP", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vCCInsert", "setCCInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "vFrzType", "setFreezeType", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vTCOffset", "setTCOffset", theOS2_ARGS );
			registerHandler(serviceCommands, "aDnMixMode", "setDnmixMode", theOS2_ARGS );
			
			registerHandler(serviceCommands, "dMpegSynchroControl", "set_I_MpegSynchroCONTROL", theOS2_ARGS );
			registerHandler(serviceCommands, "vChipInsert", "set_VChipInsert", theOS2_ARGS );
			registerHandler(serviceCommands, "vArMode", "set_I_AR_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "vNTSCSetup", "set_I_NTSC_SETUP", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrc1", "set_I_ANALOG_AUD_SRC1", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrcL", "set_I_ANALOG_AUD_SRC_L", theOS2_ARGS );
			registerHandler(serviceCommands, "aAudSrcR", "set_I_ANALOG_AUD_SRC_R", theOS2_ARGS );
			registerHandler(serviceCommands, "aAuxAc3Mode", "set_I_AUD_AUX_AC3_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "dDecodedAudAuxPID", "setAudProgToDecAux", theOS2_ARGS );
			
			registerHandler(serviceCommands, "aAc3ComprMode", "set_I_AC3_COMPR_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "aAc3DRC", "set_I_AC3_DRC", theOS2_ARGS );
			registerHandler(serviceCommands, "aDRC_CutFactor", "set_I_DRC_CUT_FACTOR", theOS2_ARGS );
			registerHandler(serviceCommands, "aDRC_BoostFactor", "set_I_DRC_BOOST_FACTOR", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vCVBSBlankingMode", "set_I_CVBS_BLANKING_MODE", theOS2_ARGS );
			registerHandler(serviceCommands, "vCVBSLumaRange", "set_I_CVBS_LUMA_RANGE", theOS2_ARGS );
			registerHandler(serviceCommands, "vForcedInAFD", "set_I_FORCED_IN_AFD", theOS2_ARGS );
			registerHandler(serviceCommands, "vAfdWssInsert", "set_I_AFD_WSS_INSERTION", theOS2_ARGS );
			registerHandler(serviceCommands, "vAfdLineInsert", "set_I_AFD_LINE_INSERTION", theOS2_ARGS );
			registerHandler(serviceCommands, "vSDMonitorAR", "set_I_SD_MONITOR_ASPECT_RATIO", theOS2_ARGS );
			
			registerHandler(serviceCommands, "vUnicastMlticast", "set_I_UNICAST_MULTICAST", theOS2_ARGS );			
			registerHandler(serviceCommands, "vMulticastAddress", "setMulticastIPAddress", theOS2_ARGS );			
			registerHandler(serviceCommands, "vTS_TR290_RESET_ERRORS", "setResetTR290Errors", theOS2_ARGS );		
			registerHandler(serviceCommands, "vTS_RESET_UNREF_PID_LIST", "setResetUnref", theOS2_ARGS );		
			
			registerHandler(serviceCommands, "vTR290_BURST_ACTIVE", "setBurstActive", theOS2_ARGS );		
			
			
			// Registers setEnableAlarm_0 to setEnableAlarm_16, one per ALARMS_EN key. The bound of
			// 16 matches the seventeen methods at the end of the class and the seventeen-entry TR
			// 101 290 arrays.
			for (dummy = 0; dummy <=16; dummy++)
			{
				registerHandler(serviceCommands, ALARMS_EN[dummy], new StringBuffer().append("setEnableAlarm_").append(dummy).toString(), theOS2_ARGS );		
				
			}

			
			// MSB Related
			registerHandler(serviceCommands, "vAsiOutSel", "set_I_ASI_OUT_SIG", theOS2_ARGS );
			// Handlers that switch alarms 0..8 (P1) or 9..16 (P2) on or off together.
			registerHandler(serviceCommands, "dSelectAllP1", "set_SELECT_ALL_P1", theOS2_ARGS );
			registerHandler(serviceCommands, "dSelectAllP2", "set_SELECT_ALL_P2", theOS2_ARGS );
				
			
			
		} catch ( Exception e ) {
			
			e.printStackTrace();
			
		}
			
		
		
		
		
		// RF threshold slider with bounds 0..50.
		rf_sig_threashold			= new GenericControlParameterClass(0, 50, 5);
		rf_sig_threashold.setListener(this);
		
		
		// Holds the G, B and R gains in -800..800 and derives the saturation and all-gain values
		// read by processSat and processAll.
		rgbSupport					= new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);

		// Hue is held in 0..360 and the black level in 0..200; the parsers shift the card's signed
		// values into these ranges.
		hueParameter				= new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);

		blackLevelParam				= new GenericControlParameterClass(0, 200, 12);
		blackLevelParam.setListener(this);
	
		// Audio gain helpers cover 0..216, and coarse delay helpers cover 0..2400.
		for (index = 0; index < 7; index++)
		{
			
			audLevelsParameters[index]	= new GenericControlParameterClass(0, 216, 10);
			audLevelsParameters[index].setListener(this);

			audFixedDelayCoarseParameters[index]	= new GenericControlParameterClass(0, 2400, 100);
			audFixedDelayCoarseParameters[index].setListener(this);
		}
		
		// Failover delay is 0..15, the same range parse_I_FAILOVER_DELAY checks the card byte
		// against.
		parame_inFailDelay			= new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);
		
		param_VTiming				= new GenericControlParameterClass(0, 200, 10);
		param_VTiming.setListener(this);
		
		// The 0..1000 range is only a starting value; updateTiming replaces the maximum with
		// horizontalTimingMax once the output format is known.
		param_HTiming				= new GenericControlParameterClass(0, 1000, 200);
		param_HTiming.setListener(this);
		
		drcCutFactor.setListener(this);
		drcBoostFactor.setListener(this);
		
		
		for (index = 0; index < debugMessages.length; index++)
			debugMessages[index] 	= null;


		// MSB FEATURES
		msbAdapter					= new SDI_MSBAdapter(this);
		
		// Registers this client with the timer service; timeout later arrives with slot 0, 1 or 2.
		MillisCountTimer.register(this,4);
		
		createServiceAlarmHandler();	// Hookup alarms
		
		
		// Two fixed rows that processBW appends after the per-PID rates. Both use type 4, which is
		// not used for any table-derived name.
		unreferencedRateData = new RateData();
		unreferencedRateData.name = "Unreferenced PIDs";
		unreferencedRateData.type = 4;	
		
		totalRateData = new RateData();
		totalRateData.name = "Total";
		totalRateData.type = 4;	
		
		
		
		
	}
	/**
	 * Undoes the constructor's wiring after super.stopCommand: the adapter is cleaned up, each
	 * helper's listener is cleared before the field is nulled, and the timer registration is
	 * removed. Because the fields end up null, this must run at most once.
	 */
	protected void stopCommand()
	{
		
		super.stopCommand();

		msbAdapter.cleanUp();		
		msbAdapter				= null;
		
    	rf_sig_threashold.setListener(null);
    	rf_sig_threashold 					= null;
    	
    	rgbSupport.setListener(null);
    	rgbSupport = null;

    	hueParameter.setListener(null);
    	hueParameter				= null;

    	blackLevelParam.setListener(null);
    	blackLevelParam				= null;
    	
    	for (int index = 0; index < 7; index++)
    	{
    		audLevelsParameters[index].setListener(null);
    		audLevelsParameters[index] = null;

    		audFixedDelayCoarseParameters[index].setListener(null);
    		audFixedDelayCoarseParameters[index] = null;
    		
    	}

		parame_inFailDelay.setListener(null);
		parame_inFailDelay			= null;

		param_VTiming.setListener(null);
		param_VTiming = null;

		param_HTiming.setListener(null);
		param_HTiming = null;

		drcCutFactor.setListener(null);
		drcCutFactor = null;

		drcBoostFactor.setListener(null);
		drcBoostFactor = null;
		
		
		MillisCountTimer.unregister(this);

	}
    /**
     * Resets the two cached values before the base class reinitialises, so that the next values
     * received are treated as changes.
     */
    protected void reinit()
    {

		rearVal 										= -1;
		inStatusVal 									= -1;
		
		super.reinit();
    	
		
    	
    }
    /**
     * Sets up the MSB adapter, then derives serviceVersion and the buffer sizes from the firmware
     * version. initAlarms and init run last because both depend on serviceVersion.
     */
    protected void doExtraInit()
    {
    	msbAdapter.setData(data);
        msbAdapter.initializeParameters("IRD-38x1", "IRD-38x1", "IRD-38x1");
    	
        // Signal names are paired by position with their types: SDI gets 2 and CVBS gets 1.
        msbAdapter.setSDISignals(new String[] {"SDI", "CVBS"});
        msbAdapter.setSDISignalTypes(new int[] {2, 1});
    	    	
    	// Fills majorVersion, middleVersion and minorVersion, which everything below depends on.
    	parseVersion();
    	
    	// Handles only major versions up to 2. A higher major version sets serviceVersion to -1
    	// and clears canProcessUpdate, and getEntries then advertises the warning-panel type.
    	if (2 >= majorVersion)
    	{
    	
        		if (majorVersion == 2)
        		{	//TR 101 290 alarms available from version 2
        			serviceVersion								= 200;
        			
        			if (middleVersion >= 0)
        			{	//TR 101 290 alarms changes on 2.0.0
        				// Example: version 2.0.0 gets 64 status offsets; 2.0.1 or any 2.1.x gets
        				// 67, which matches the highest case, 67, in parseStatus.
        				if (middleVersion == 0 && minorVersion == 0)
        					maxLenStatus				= 64;
        				else
        					maxLenStatus				= 67;
        				
        				// 210 is the threshold initAlarms uses to build the TR 101 290 alarm
        				// group.
        				if (middleVersion >= 1)
                			serviceVersion				= 210;
        				
        				
        				
        				
        			}
        			
        			// 36 * 4 = 144. Offsets 0..16 are alarm records, and offsets 17..144 are the
        			// 128 unreferenced-PID slots. _1150 waits for offset 144 before its first full
        			// parse.
        			maxLenTr290Bytes							= 36 * 4;
        			
        			tr290Bytes 							= new byte[maxLenTr290Bytes + 1][];
        			
        			// 128 slots, one per offset 17..144; parseTR290UnrefStatus subtracts 17 to
        			// index into them.
        			tr_Unrefstatus						= new int[127 + 1];
        			
        			// -2 marks a slot as unknown, the same value that is reported when there is no
        			// TS.
        			for (int i = 0; i < tr_Unrefstatus.length; i++)   // default value
        				tr_Unrefstatus[i] = -2;
        			
        			
        		}
        		else
        		{
        			serviceVersion								= 100;
        			maxLenStatus								= 35;
        		}
        		
        		// One row per offset 0..maxLenStatus, so a 2.1 card gets 68 rows.
        		statusBytes 							= new byte[maxLenStatus + 1][];
        		
        		
        		
        		
        		if (2 == majorVersion && 1 < middleVersion)
        		{
        			
        		}
        	}
    	else
    	{
    		serviceVersion								= -1;
    		canProcessUpdate							= false;
    	}
    	
    	
		// Must come after serviceVersion is set, because it builds the TR 101 290 alarms only when
		// the version is 210 or more.
		initAlarms("IRD-38x1");
		
    	init();
    }
    /**
     * Builds the five lookup entries used when the proxy registers. Index 2 is filled last because
     * its service type depends on serviceVersion: 200 and above, exactly 100, or anything else for
     * the warning panel. processPostInit calls this after the card model has been read, which
     * getCardName needs.
     */
    protected Entry[] getEntries()
    {
 
    	Entry[]									tmpEntries						= new Entry[5];
    	
    	
    	tmpEntries[0] 							= new Name(getCardName());
    	tmpEntries[1] 							= new Comment("Integrated Receiver & Decoder");
    	tmpEntries[3] 							= new MirandaServiceStatus("OK");
    	tmpEntries[4] 							= new ServiceInfo(getCardName(), "Miranda Technologies Inc.", "Miranda Technologies Inc.", "2.00", getCardName(), new StringBuffer().append("0888-9900-100 (fw: ").append(firmware_version).append(")").toString());
    	
    	

    	if (serviceVersion >= 200)
    		tmpEntries[2] 							= new BasicServiceType("densite.IRD3811_90_2");
    	else if (serviceVersion == 100)
    		tmpEntries[2] 							= new BasicServiceType("densite.IRD3811_90");
    	else
    		tmpEntries[2] 							= new BasicServiceType("densite.FirmwareWarningPanel");
    	
    	
    	return tmpEntries;
    	
    }
    /**
     * Needs cardModel from status offset 27; -1 is not a valid index into CARD_MODELS.
     */
    protected String getCardName()
    {
    	return CARD_MODELS[cardModel];
    }
    /**
     * processPostInit registers the proxy itself once the card name is known.
     */
    protected boolean registerBeforeInit()
	{
		return false;
	}
	/**
	 * Creates each alarm under its key in mapAccessAlarms and adds it to alarmGrp in a fixed
	 * order. The TR 101 290 sub-group is added only for serviceVersion 210 or more. The group is
	 * stored as the dServiceAlarmGroup parameter.
	 */
	protected void initAlarms(String device)
	{
		
		ServiceAlarmGroup grpP;


		logID_VidPresence = ServiceAlarmHandler.createGPIAlarm_Critical("vPresIn", "Video Presence", device, mapAccessAlarms);
		logID_RefPresence = ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createGPIAlarm_Minor("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("vTest", "Colorbars active", device, mapAccessAlarms);
		// The colour-bar and no-rear alarms get a fixed, locked LED setting instead of one the
		// user can change.
		logID_Test.setLEDLevelLocked(true);
		logID_Test.setLEDEnabled(true);
		logID_Test.setLEDLevel((byte)20);
		
		logID_NoRear = ServiceAlarmHandler.createGPIAlarm_Critical("dRearType", "No Rear", device, mapAccessAlarms);
		logID_NoRear.setLEDLevelLocked(true);
		logID_NoRear.setLEDEnabled(true);
		logID_NoRear.setLEDLevel((byte)30);

		logID_TSLimit = ServiceAlarmHandler.createGPIAlarm_Minor("dTSLimitErr", "TS Limit", device, mapAccessAlarms);
		
		logID_AudioPresence = ServiceAlarmHandler.createGPIAlarm_Minor("dAudioPresence", "Audio Presence", device, mapAccessAlarms);
		logID_MpegSynchro = ServiceAlarmHandler.createGPIAlarm_Minor("dMpegSynchro", "Program Synchronization", device, mapAccessAlarms);
		logID_TSPresence = ServiceAlarmHandler.createGPIAlarm_Critical("dTSPresence", "TS Presence", device, mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
		alarmGrp.addLeafAlarm(logID_NoRear);
		alarmGrp.addLeafAlarm(logID_TSPresence);
		alarmGrp.addLeafAlarm(logID_VidPresence);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_RefPresence);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_AudioPresence);
		alarmGrp.addLeafAlarm(logID_MpegSynchro);
		alarmGrp.addLeafAlarm(logID_TSLimit);
		
		msgDebugAlarm = ServiceAlarmHandler.createTextAlarm("dMSG_DEBUG", "Card Message", device, mapAccessAlarms);
		
		logID_Encryption = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dTSEncryption", "Program Encryption", device, mapAccessAlarms);
		logID_AudioType = ServiceAlarmHandler.createTextAlarm("aSelSudType", "Selected Audio Type", device, mapAccessAlarms);
		
		logID_EthStatus = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEthPortStatus2", "Ethernet Port Status", device, mapAccessAlarms);

		//	PROBING ALARMS
        if (serviceVersion >= 210)
        {
			// Sub-group created only when the firmware supports TR 101 290 alarms; it is nested
			// inside alarmGrp.
			grpP							= new ServiceAlarmGroup("dProbing", "TR 101 290 Alarms");
			
			alarmGrp.addAlarmGroup(grpP);
			
			logID_TR101290Error = new OverallStatusSupportedAlarm[17]; 
				
			for (int i = 0; i < logID_TR101290Error.length; i++)				
			{
				// Alarm i is built from ALARMS_ST[i] and ALARM_NAMES[i], so the array stays
				// indexed by the card's alarm number, which parseTR_Error and checkAlarmExpiration
				// use.
				logID_TR101290Error[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_ST[i], ALARM_NAMES[i], device, mapAccessAlarms);
			}

			// TR101290Order changes only the order in which the alarms are added to the group, not
			// their positions in logID_TR101290Error.
			for (int i = 0; i < logID_TR101290Error.length; i++)
				grpP.addLeafAlarm(logID_TR101290Error[TR101290Order[i]]);
			
        }
		

		alarmGrp.addLeafAlarm(msgDebugAlarm);
		alarmGrp.addLeafAlarm(logID_Encryption);
		alarmGrp.addLeafAlarm(logID_AudioType);
		
		alarmGrp.addLeafAlarm(logID_EthStatus);
		
		
		// The card LED alarm is added last and also stored in mapAccessAlarms under its own key.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		parameters.put("dServiceAlarmGroup", alarmGrp);
		
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
	}
    /**
     * The first two bytes of each request form its opcode; for example, {0x10, 10} is 0x100A.
     * getReceptionOpcode maps each request to the upcode of its reply.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
    	ArrayList lst 						= new ArrayList();
    	MTDensiteCommand[] res;
    	
    	    	
		// 0x0008 is answered by 0x0009, which _0009 reads for the LED and rear state.
		lst.add(createCommand(new byte[]{0 & 0xFF, 8 & 0xFF},10));
		// 0x0103 is answered by 0x0104, which holds the serial number.
		lst.add(createCommand(new byte[]{1 & 0xFF, 3 & 0xFF},10));
		
		// 0x1004 is answered by 0x1005 with the seven option flags.
		lst.add(createCommand(new byte[]{0x10, 4 & 0xFF},10));
		// 0x1159 is answered by 0x1160 with the TR 101 290 burst flag.
		lst.add(createCommand(new byte[]{0x11, 89 & 0xFF},10));
		lst.add(createCommand(new byte[]{0x11, 85 & 0xFF},10));
		
		// 0x100A carries an alarm index as its third byte and is answered by 0x100B with that
		// alarm's configuration. Indexes 2..6, 8, 12 and 13 are requested.
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 2},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 3},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 4},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 5},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 6},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 8},10));

		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 12},10));
		lst.add(createCommand(new byte[]{0x10, 10 & 0xFF, 13},10));
		
		res 								= new MTDensiteCommand[lst.size()];
		lst.toArray(res);
		
		return res; 
    }


    /**
     * Routes a reply by its upcode to the matching parser and returns that parser's result.
     * Unknown upcodes return false.
     */
    protected boolean messageReceived( MTDensiteCommand message, HashMap exMap ) {
        switch( message.upcode ) {
            case 0x0009:
                return _0009( message.message, exMap );
            case 0x0015:
                return _0015( message.message, exMap );
            case 0x0104:
                return _0104( message.message, exMap );
            case 0x0121:
                return _0121( message.message, exMap );
            case 0x1005:
                return _1005( message.message, exMap );
            case 0x100B:
                return _100B( message.message, exMap );
            case 0x100E:
                return _100E( message.message, exMap );
            case 0x1011:
                return _1011( message.message, exMap );
            case 0x1015:
                return _1015( message.message, exMap );
            case 0x1136:
                return _1136( message.message, exMap );
            case 0x113C:
                return _113C( message.message, exMap );
            case 0x113E:
                return _113E( message.message, exMap );
            case 0x1150:
                return _1150( message.message, exMap );
            case 0x1151:
                // Before the first full TR 101 290 read, 0x1151 replies are handled by the
                // unreferenced-PID parser below.
                if( parseTR290Called ) {
                    return _1151( message.message, exMap );
                }
                break;
            case 0x1153:
                break;
            case 0x1156:
                return _1156( message.message, exMap );
            case 0x1158:
                return _1158( message.message, exMap );
            case 0x1160:
                return _1160( message.message, exMap );
            case 0x1161:
                return _1161( message.message, exMap );
            default:
                return false;
        }
        // 0x1153 and 0x1151 while TR290 parsing is off
        return _1153( message.message, exMap );
    }
    /**
     * command receiver
     * <p/>
     * alarm configuration of one alarm index
     *
     * @param data
     * @param exMap
     * @return
     */
    private boolean _100B( byte[] data, HashMap exMap ) {
        // Index 0..13 matches the rows of alarmBytes; any other index is rejected with false.
        if( data[0] >= 0 && data[0] <= 13 ) {
            // The whole reply is kept so that setLedLevel can reuse its first three bytes when
            // writing an LED level back.
            alarmBytes[data[0]] = data;
            alarmCommandList.clear();
            // Byte 1 is the alarm configuration and is range-checked to 0..2.
            int val = checkRange( data[1], 0, 2 );

            DensiteGPISupportedAlarm alarm = null;
            // Same index-to-alarm pairs as mapAccessIndxAlarm; other indexes are only stored.
            switch( data[0] ) {
                case 2:
                    alarm = logID_TSPresence;
                    break;
                case 3:
                    alarm = logID_VidPresence;
                    break;
                case 4:
                    alarm = logID_AudioPresence;
                    break;
                case 5:
                    alarm = logID_RefPresence;
                    break;
                case 6:
                    alarm = logID_RefMismatch;
                    break;
                case 8:
                    alarm = logID_MpegSynchro;
                    break;
                case 13:
                    alarm = logID_TSLimit;
                    break;
                default:
                    break;
            }
            if( ( alarm != null ) ) {
                checkAlarmConfig( alarm, val, alarmCommandList );
            }
            // Commands reach the proxy only once allDataReady is set. They are copied into
            // ServiceStateTable under its lock, then the proxy is notified and the table cleared.
            if( ( allDataReady ) && ( alarmCommandList.size() > 0 ) ) {
                synchronized( ServiceStateTable ) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap( alarmCommandList, ServiceStateTable );
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }
    /**
     * Converts the level from the client's alarm scale to the card's before sending.
     */
    public void changeAlarmLEDLevel( LEDConfigSupportedAlarm alarm, byte level ) {
        level = MTDensiteService.getCardValFromGSMAlamLevel( level );

        setLedLevel( alarm, level );
    }
    public void changeAlarmLEDEnabled( LEDConfigSupportedAlarm alarm, boolean enabled ) {
        byte level;
        // Disabling sends level 0; enabling resends the alarm's stored level, converted to the
        // card's scale.
        if( !enabled ) {
            level = 0; // OFF
        }
        else {
            level = MTDensiteService.getCardValFromGSMAlamLevel( alarm.getLEDLevel() );
        }
        setLedLevel( alarm, level );
    }
    private void setLedLevel( LEDConfigSupportedAlarm alarm, byte level ) {
        // Alarms without an entry in mapAccessIndxAlarm send nothing.
        Integer index = (Integer) mapAccessIndxAlarm.get( alarm.getKey() );
        if( index != null ) {
            byte[] msg = new byte[5];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x0c;

            // Copies the cached config bytes into msg[2..4], then overwrites msg[3]. For alarm
            // index 5 the message becomes 0x10 0x0C 5 level, followed by byte 2 of that alarm's
            // last 0x100B reply.
            System.arraycopy( alarmBytes[index.intValue()], 0, msg, 2, 3 );
            msg[3] = level;

            setCommand( 0x100C, msg, alarm.getKey(), false );
        }
    }
    /**
     * @param opc sent opcode
     * @return opcode of the reply, -1 if none
     */
    protected int getReceptionOpcode( int opc ) {
        // Request-to-reply pairs. Note that 0x1159 is answered by 0x1160, not 0x115A. -1 means no
        // reply is expected.
        switch( opc ) {
            case 0x0008:
                return 0x0009;
            case 0x0103:
                return 0x0104;
            case 0x1004:
                return 0x1005;
            case 0x100A:
                return 0x100B;
            case 0x100D:
                return 0x100E;
            case 0x1159:
                return 0x1160;

        }
        return -1;
    }
    private boolean _0009( byte[] data, Map exMap ) {
        final int val = data[0];
        // Bits 3..4 give the LED state. Example: 0x1B gives (0x1B >> 3) & 3 = 3.
        checkLedAlarm( cardLedAlarm, getLedNativeValue( ( val >> 3 ) & 0x03 ), exMap );
        // Both low bits set, as in 0x1B & 3 = 3, raises the no-rear alarm; any other combination
        // clears it.
        dispatchAlarm( logID_NoRear, ( ( val & 0x03 ) == 0x03 ) ? 1 : 0 );
        return true;
    }
    private boolean _113E( byte[] data, Map exMap ) {
        // Byte 0 is a severity character, and the text follows. A reply without text is rejected.
        if( data.length > 1 ) {
            // Decoded with the platform's default charset.
            String msg = new String( data, 1, data.length - 1 );
            msg = new StringBuffer( "" ).append( getSeverity( data[0] ) ).append( ":" ).append( msg ).toString();

            // The timestamp is prefixed only to the stored and published copy; the alarm receives
            // "severity:text" without it.
            String mmsg = new StringBuffer( "" ).append( ( new Date( System.currentTimeMillis() ) ) ).append( " - " ).append( msg ).toString();
            exMap.put( "dMSG_DEBUG", new MTParameter( mmsg, 1, true, 1 ) );

            // Writes the message and advances the index modulo 30.
            debugMessages[debugMessagesInsertIdx] = mmsg;
            debugMessagesInsertIdx++;
            debugMessagesInsertIdx %= debugMessages.length;
            // Clears the next slot so that readers find the oldest entry just after the single
            // null; at most 29 messages are visible.
            debugMessages[debugMessagesInsertIdx] = null;

            dispatchAlarm( msgDebugAlarm, msg );
            return true;
        }
        return false;
    }
    private void clearDebugMsgs() {
        // Also resets the write index so that the next message lands in slot 0.
        for( int i = 0; i < debugMessages.length; i++ ) {
            debugMessages[i] = null;
        }
        debugMessagesInsertIdx = 0;
    }
    private static String getSeverity( int s ) {
        // 'C' selects SEVERITY[0], 'W' selects SEVERITY[1], and any other byte selects
        // SEVERITY[2].
        if( s == 'C' ) {
            return SEVERITY[0];
        }
        if( s == 'W' ) {
            return SEVERITY[1];
        }
        return SEVERITY[2];
    }
    // MPEG TABLES
    private boolean _113C( byte[] data, Map exMap ) {
        if( data.length == 0 ) {
            return false;
        }
        // The first byte selects how the table is stored: 0 is the PAT, 2 a PMT, 0xC8 the VCT and
        // 0xC7 the MGT.
        int PID = data[0] & 0xFF;

        // PATs alternate in role. The first PAT starts a full refresh and returns false; the next
        // PAT clears get_all_sent and is stored like any other table.
        if( PID == 0 ) {
            patBytes = data;
            if( !get_all_sent ) {
                // Tells the proxy to drop its TS view, then discards every stored table except
                // this PAT.
                sendTSResetToProxy();
                get_all_sent = true;
                pmtTableList.clear();
                tablesList.clear();
                vctTableBitStream = null;
                mgtTableBitStream = null;
                mapPidToName.clear();
                // timeout in 10 sec
                MillisCountTimer.startCount( this, 1, 10000 );

                byte msg[] = new byte[2];
                msg[0] = 0x11;
                msg[1] = (byte) 0x3F; // all tables
                // The PAT's bytes stay in patBytes, but the table array is not rebuilt until the
                // refreshed tables arrive.
                setCommand( 0x113F, msg, "GET_ALL_TABLES", true );
                return false;
            }
            else {
                get_all_sent = false;
            }
        }
        else if( PID == 0x0002 ) {
            // A new PMT replaces a stored PMT with the same program id. If PMTs for programs 1 and
            // 2 are held and another PMT for 2 arrives, the old PMT for 2 is removed first.
            PMTData pmtData = new PMTData( new BitStreamReader( data ) );
            int id = pmtData.id;
            Iterator it = pmtTableList.iterator();
            while( it.hasNext() ) {
                byte[] bx = (byte[]) it.next();
                pmtData = new PMTData( new BitStreamReader( bx ) );
                if( pmtData.id == id ) {
                    it.remove();
                    break;
                }
            }
            pmtTableList.add( data );
            constructServiceContents( exMap );
        }
        else if( PID == 0x00c8 ) {
            // A VCT or PMT changes the channel and PID names, so constructServiceContents runs at
            // once.
            vctTableBitStream = new BitStreamReader( data );
            constructServiceContents( exMap );
        }
        else if( PID == 0x00c7 ) {
            mgtTableBitStream = new BitStreamReader( data );
        }
        else {
            Iterator it = tablesList.iterator();
            while( it.hasNext() ) {
                byte[] xx = (byte[]) it.next();
                int xxx = xx[0] & 0xFF;
                if( xxx == 0 ) {
                    it.remove();
                    break;
                }
            }
            // Other tables keep their arrival order and follow the PMTs in the array built by
            // buildTStables.
            tablesList.add( data );
        }

        // Until the table phase has ended, each table calls startCount on slot 0 with 5000 ms, and
        // timeout(0) sets mpegTablesReceived.
        if( !mpegTablesReceived ) {
            // timeout in 5 sec
            MillisCountTimer.startCount( this, 0, 5000 );

            return false;
        }
        else {
            buildTStables( exMap );
        }
        return true;
    }
    private void sendTSResetToProxy() {
        // Nothing is sent before allDataReady; the reset is published under the ServiceStateTable
        // lock and the table is cleared afterwards.
        if( allDataReady ) {
            synchronized( ServiceStateTable ) {
                ServiceStateTable.put( "dResetTS", ServiceConstants.IntegerParams[0] );

                notifyProxyListeners();
                ServiceStateTable.clear();
            }
        }
    }
    private void buildTStables( Map exMap ) {
        // -1 means the TS status has not been read yet, so nothing is built.
        if( tsInput_status == -1 ) {
            return;
        }
        // Without a valid TS, every table held is dropped and the proxy gets an empty table array
        // and no stats.
        if( tsInput_status != 2 ) {
            exMap.put( "0:MPEG:Tables", new BitStreamReader[0] );
            exMap.put( "0:tsStats", null );
            tablesList.clear();
            pmtTableList.clear();
            mpegTablesReceived = false;
            return;
        }
        // PAT, then PMTs, then other tables, then the VCT and MGT if present. Example: 3 PMTs, 1
        // other table and a VCT give 1 + 3 + 1 + 1 = 6 entries.
        int len = 1 + tablesList.size() + pmtTableList.size();

        if( vctTableBitStream != null ) {
            len++;
        }
        if( mgtTableBitStream != null ) {
            len++;
        }

        BitStreamReader[] bs = new BitStreamReader[len];

        // Assumes a PAT has been stored; it always goes at index 0.
        bs[0] = new BitStreamReader( patBytes );
        // Refreshes patData, which constructServiceContents reads for the PMT PIDs.
        patData = new PATData( bs[0] );

        int idx = 1;
        for( int i = 0; i < pmtTableList.size(); i++ ) {
            bs[idx++] = new BitStreamReader( (byte[]) pmtTableList.get( i ) );
        }
        for( int i = 0; i < tablesList.size(); i++ ) {
            bs[idx++] = new BitStreamReader( (byte[]) tablesList.get( i ) );
        }
        if( vctTableBitStream != null ) {
            bs[idx++] = vctTableBitStream;
        }
        if( mgtTableBitStream != null ) {
            bs[idx++] = mgtTableBitStream;
        }
        exMap.put( "0:MPEG:Tables", bs );

        constructServiceContents( exMap );
    }
    /**
     * timer callback: 0 = wait for params/tables, 1 = TR290 and TS stats requests, 2 = alarm expiration
     */
    public void timeout( int idx ) {
        if( idx == 0 ) {
            boolean not = false;
            // Slot 0 serves both of processPostInit's waits. While the parameter phase is running
            // it ends that phase; otherwise it ends the table phase.
            if( allParamsMsgSent && !allParamsReceived ) {
                allParamsReceived = true;
                not = true;
            }
            else {
                if( !mpegTablesReceived ) {
                    mpegTablesReceived = true;
                    not = true;
                    // After start-up, tables that finish late are pushed to the proxy directly.
                    if( initDone ) {
                        synchronized( ServiceStateTable ) {
                            buildTStables( ServiceStateTable );
                        }
                        notifyProxy();
                    }
                }
            }

            if( not ) {
                // Wakes processPostInit, which waits on WAIT_OBJ between phases.
                synchronized( WAIT_OBJ ) {
                    try {
                        WAIT_OBJ.notify();
                    }
                    catch( Exception ex ) {
                        log.error( "timeout", ex );
                    }
                }
            }
        }
        else if( idx == 1 ) {
            // Slot 1 sends three requests and then calls processTS_GET_Msgs, which restarts slot 1
            // for another 10 s while probing is on and the TS is OK, so the requests repeat.
            setCommand( 0x1152, new byte[]{0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true );
            setCommand( 0x1155, new byte[]{0x11, 0x55}, "tsStats", true );
            setCommand( 0x1146, new byte[]{0x11, 0x46}, "TR290_UNREF_RESET", true ); // reset

            processTS_GET_Msgs( null );

        }
        else if( idx == 2 ) {
            // Slot 2 clears TR 101 290 errors that have had no new error for 2 s.
            synchronized( ServiceStateTable ) {
                MTDensiteService_90.this.checkAlarmExpiration( System.currentTimeMillis(), ServiceStateTable );
                notifyProxy();
            }
        }
    }
    /**
     * command receiver
     * <p/>
     * serial number
     *
     * @param data
     * @param exMap
     * @return
     */
    private boolean _0104( byte[] data, Map exMap ) {
        // The four parts are joined as part0 + part1 + "-" + part2 + part3. A null result rejects
        // the reply.
        String[] x = DensiteByteParser.parseSerialNumber( data );
        if( x != null ) {
            exMap.put( "serialNumber",
                       new MTParameter( new StringBuffer( "" ).append( x[0] ).append( x[1] ).append( "-" ).append
                           ( x[2] ).append( x[3] ).toString(), 1, true, 1 ) );
            return true;
        }
        return false;
    }
    /**
     * command receiver
     * return status MSG
     *
     * @param data
     * @param exMap
     * @return
     */

    private boolean _1015( byte[] data, Map exMap ) {
        // The first two bytes give the status offset, high byte first; for example, 0x00 0x11 is
        // offset 17.
        int offset = ( ( data[0] & 0xFF ) << 8 ) | ( data[1] & 0xFF );
        if( offset >= 0 && offset <= maxLenStatus ) {
            statusBytes[offset] = data;
            // After the first full read, every row is parsed as soon as it arrives.
            if( parseAllCalled ) {
                parseStatus( offset, exMap );
            }
            else if( ( getStatusCalled ) && ( ( lastOffset + 1 ) == offset ) ) {
                lastOffset = offset;
                if( offset == maxLenStatus ) {
                    parseAllStatus( exMap );
                    parseAllCalled = true;
                }
            }
        }
        return true;
    }
    private void parseAllStatus( Map exMap ) {
        // Order matters. parse_INPUT_STATUS returns early until refMismatch and tsEncryption are
        // known; the parsers for offsets 17 and 20 call it again once those values change.
        parse_INPUT_STATUS( exMap );
        parse_OUTPUT_STATUS( exMap );
        parse_REF_STATUS( exMap );
        parse_REF_Selected( exMap );
        parse_TS_INPUT_STATUS( exMap );
        parse_REAR_TYPE( exMap );
        parse_VID_ASPECT_RATIO_INPUT( exMap );
        parse_VID_SELECT_TYPE_INPUT_STATUS( exMap );
        parse_AUD_SELECT_TYPE_INPUT_STATUS( exMap );
        parse_VID_SYNC_STATUS( exMap );
        parse_AUD_SYNC_STATUS( exMap );
        parse_TS_CHANNEL_COUNT( exMap );
        parse_TUNER_INPUT_STRENGTH( exMap );
        parse_TS_SELECTED_MPEG_PROGRAM( exMap );
        parse_TS_SELECTED_VID_PID( exMap );
        parse_TS_SELECTED_AUD_PID( exMap );
        parse_REF_MISMATCH( exMap );
        // The AC3 rows 29..33 are not parsed here; parse_SELECTED_AUD_TYPE parses them whenever
        // the audio type changes.
        parse_BOARD_REV( exMap );
        parse_TS_INPUT_TYPE( exMap );
        parse_SELECTED_VID_STREAM_ENCRYPTION( exMap );
        parse_TS_LIMIT_ERR_STATUS( exMap );
        parse_SELECTED_AUD_TYPE( exMap );
        parse_ETH_PORT_STATUS( exMap );
        parse_PCR_CLOCK_RCVRY_PROBLEM( exMap );
        parse_INPUT_STATUSES( exMap );
        parse_CC_PRESENCE( exMap );
        parse_CARD_MODEL( exMap );
        parse_CARD_IP_Status( exMap );
        parse_CARD_IP_Mask_Status( exMap );
        parse_CARD_IP_Gateway_Status( exMap );

        // Offsets 36 and above exist only in the version 2 layout, where maxLenStatus is 64 or 67.
        if( serviceVersion >= 200 ) {

            parse_VIDEO_MPEG_TYPE( exMap );
            parse_PSIP_PRESENCE_VALIDITY( exMap );
            parse_AFD_IN_STATUS( exMap );
            parse_AFD_OUT_STATUS( exMap );

            parse_SEC_AUD_TYPE( exMap );
            parse_SEC_AUD_STATUS( exMap );
            parse_SEC_AUD_PID( exMap );
            parse_SEC_AUD_AC3_SERVICE( exMap );
            parse_SEC_AUD_AC3_SRC_CH( exMap );
            parse_SEC_AUD_AC3_LFE_PRES( exMap );
            parse_SEC_AUD_AC3_SAMPL_RATE( exMap );
            parse_SEC_AUD_AC3_BIT_RATE( exMap );
            parse_ADVISORY_VCHIP( exMap );

            parse_TR101_290_WARNING( exMap );
            parse_TR101_290_ERROR( exMap );
            parse_TUNER_CURRENT_MODULATION( exMap );
            parse_TUNER_SELECTED_FREQ( exMap );
            parse_TUNER_CH_LOCK_STATE( exMap );
            parse_TUNER_TYPE_INSTALLED( exMap );
            parse_CARD_LABEL( exMap );

            parse_VCT_CHANNEL_NAME( exMap );
            parse_VCT_CHANNEL_MAJOR_NUM( exMap );
            parse_VCT_CHANNEL_MINOR_NUM( exMap );
            parse_VCT_MODULATION_MODE( exMap );
            parse_VCT_SERVICE_TYPE( exMap );
            parse_PSIP_TSID( exMap );
            parse_PSIP_STT( exMap );

            parse_DECODED_PROG_NAME( exMap );
            parse_CH_ETT( exMap );

            // Offsets 65..67 are present only when maxLenStatus is 67; each of these parsers
            // checks statusBytes.length first.
            parse_TUNER_BIT_ERROR_RATE( exMap );
            parse_TUNER_RF_IN_SNR( exMap );
            parse_TUNER_RF_CH_NAME( exMap );

        }

    }


    // call back custom parse for each SetGet status group
    private void parseStatus(int ix, Map exMap) {
        // One case per status offset; offset 9 has no parser.
        switch (ix) {
            case 0:
                parse_INPUT_STATUS(exMap);
                break;
            case 1:
                parse_OUTPUT_STATUS(exMap);
                break;
            case 2:
                parse_REF_STATUS(exMap);
                break;
            case 3:
                parse_REF_Selected(exMap);
                break;
            case 4:
                parse_TS_INPUT_STATUS(exMap);
                break;
            case 5:
                parse_REAR_TYPE(exMap);
                break;
            case 6:
                parse_VID_ASPECT_RATIO_INPUT(exMap);
                break;
            case 7:
                parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
                break;
            case 8:
                parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
                break;
            case 10:
                parse_VID_SYNC_STATUS(exMap);
                break;
            case 11:
                parse_AUD_SYNC_STATUS(exMap);
                break;
            case 12:
                parse_TS_CHANNEL_COUNT(exMap);
                break;
            case 13:
                parse_TUNER_INPUT_STRENGTH(exMap);
                break;
            case 14:
                parse_TS_SELECTED_MPEG_PROGRAM(exMap);
                break;
            case 15:
                parse_TS_SELECTED_VID_PID(exMap);
                break;
            case 16:
                parse_TS_SELECTED_AUD_PID(exMap);
                break;
            case 17:
                parse_REF_MISMATCH(exMap);
                break;
            case 18:
                parse_BOARD_REV(exMap);
                break;
            case 19:
                parse_TS_INPUT_TYPE(exMap);
                break;
            case 20:
                parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
                break;
            case 21:
                parse_TS_LIMIT_ERR_STATUS(exMap);
                break;
            case 22:
                parse_SELECTED_AUD_TYPE(exMap);
                break;
            case 23:
                parse_ETH_PORT_STATUS(exMap);
                break;
            case 24:
                parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
                break;
            case 25:
                parse_INPUT_STATUSES(exMap);
                break;
            case 26:
                parse_CC_PRESENCE(exMap);
                break;
            case 27:
                parse_CARD_MODEL(exMap);
                break;
            case 28:
                parse_CARD_IP_Status(exMap);
                break;
            case 29:
                parse_AC3Service(exMap);
                break;
            case 30:
                parse_AC3SrcChannel(exMap);
                break;
            case 31:
                parse_LFEPresence(exMap);
                break;
            case 32:
                parse_SampleRate(exMap);
                break;
            case 33:
                parse_BitRate(exMap);
                break;
            case 34:
                parse_CARD_IP_Mask_Status(exMap);
                break;
            case 35:
                parse_CARD_IP_Gateway_Status(exMap);
                break;
            case 36:
                parse_VIDEO_MPEG_TYPE(exMap);
                break;
            case 37:
                parse_PSIP_PRESENCE_VALIDITY(exMap);
                break;
            case 38:
                parse_AFD_IN_STATUS(exMap);
                break;
            case 39:
                parse_AFD_OUT_STATUS(exMap);
                break;
            case 40:
                parse_SEC_AUD_TYPE(exMap);
                break;
            case 41:
                parse_SEC_AUD_STATUS(exMap);
                break;
            case 42:
                parse_SEC_AUD_PID(exMap);
                break;
            case 43:
                parse_SEC_AUD_AC3_SERVICE(exMap);
                break;
            case 44:
                parse_SEC_AUD_AC3_SRC_CH(exMap);
                break;
            case 45:
                parse_SEC_AUD_AC3_LFE_PRES(exMap);
                break;
            case 46:
                parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
                break;
            case 47:
                parse_SEC_AUD_AC3_BIT_RATE(exMap);
                break;
            case 48:
                parse_ADVISORY_VCHIP(exMap);
                break;
            case 49:
                parse_TR101_290_WARNING(exMap);
                break;
            case 50:
                parse_TR101_290_ERROR(exMap);
                break;
            case 51:
                parse_TUNER_CURRENT_MODULATION(exMap);
                break;
            case 52:
                parse_TUNER_SELECTED_FREQ(exMap);
                break;
            case 53:
                parse_TUNER_CH_LOCK_STATE(exMap);
                break;
            case 54:
                parse_TUNER_TYPE_INSTALLED(exMap);
                break;
            case 55:
                parse_CARD_LABEL(exMap);
                break;
            case 56:
                parse_VCT_CHANNEL_NAME(exMap);
                break;
            case 57:
                parse_VCT_CHANNEL_MAJOR_NUM(exMap);
                break;
            case 58:
                parse_VCT_CHANNEL_MINOR_NUM(exMap);
                break;
            case 59:
                parse_VCT_MODULATION_MODE(exMap);
                break;
            case 60:
                parse_VCT_SERVICE_TYPE(exMap);
                break;
            case 61:
                parse_PSIP_TSID(exMap);
                break;
            case 62:
                parse_PSIP_STT(exMap);
                break;
            case 63:
                parse_DECODED_PROG_NAME(exMap);
                break;
            case 64:
                parse_CH_ETT(exMap);
                break;
            case 65:
                parse_TUNER_BIT_ERROR_RATE(exMap);
                break;
            case 66:
                parse_TUNER_RF_IN_SNR(exMap);
                break;
            case 67:
                parse_TUNER_RF_CH_NAME(exMap);
                break;
        }
    }
    private void parse_INPUT_STATUS(Map exMap) {
        // Waits until both dependencies have been read at least once.
        if (refMismatch == -1 || tsEncryption == -1)
            return;

        int val = 0;
        // Priority order: encryption gives 16, then a reference mismatch gives 15, then an
        // out-of-range format gives 0. Without a valid TS the value is 17.
        if (tsInput_status == 2) {
            if (tsEncryption == 1) {
                val = 16;
            } else if (refMismatch == 1) {
                val = 15;
            } else if (statusBytes[0][2] <= 0 || statusBytes[0][2] > 14) {
                val = 0;
            } else {
                val = statusBytes[0][2];
            }
        } else {
            val = 17;
        }

        if (this.input_status != val) {
            // The alarm is dispatched only when crossing between a valid format (1..14) and
            // anything else, or when the previous value was unknown. A change from 3 to 5 sends
            // nothing; 3 to 16 sends 1; 16 to 3 sends 0.
            if ((input_status == 0) || (val == 0) || (this.input_status == -1) || (val >= 15) || (this.input_status >= 15)) {
                dispatchAlarm(logID_VidPresence,val == 0 || val >= 15 ? 1 : 0);
                // The MSB adapter receives the same good-or-bad condition through checkMSBStatus.
                checkMSBStatus(val);
            }

            // Stored before the follow-up parsers run, since parse_I_FRAME_DELAY and the caption
            // and sync parsers read input_status.
            this.input_status = val;
            exMap.put("avStatusIn", ServiceConstants.IntegerParams[val]);

            processFrameDelay_I(exMap); // dField mode constraints
            parse_I_FRAME_DELAY(exMap);

            processDependentInputStatuses(exMap);
        }
    }
    /**
     * Re-parses the statuses that depend on the input status.
     */
    private void processDependentInputStatuses(Map exMap) {
        // Both of these parsers force their values to defaults when input_status is 0 or means no
        // TS, so they have to be rerun whenever it changes.
        parse_CC_PRESENCE(exMap);
        parse_VID_SYNC_STATUS(exMap);
    }
    private void processFrameDelay_I(Map exMap) {
        // Only adjusts an existing _INFO entry; nothing happens before getParamInfos has supplied
        // it.
        MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
        if (p != null) {
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            boolean interlace = isInterlaced();
            // Interlaced input allows two frame-delay choices and progressive input allows four,
            // matching the maximum of 1 or 3 used in parse_I_FRAME_DELAY and setFrameDelay.
            if (interlace && (info.choices.length != 2)) {
                info.choices = new MTChoice[2];
                info.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
                info.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
                exMap.put("dFieldMode_INFO", p);
                parse_I_FRAME_DELAY(exMap);
            } else if (!interlace && (info.choices.length != 4)) {
                info.choices = new MTChoice[4];
                info.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
                info.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
                info.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
                info.choices[3] = new MTChoice(LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true);
                exMap.put("dFieldMode_INFO", p);
                parse_I_FRAME_DELAY(exMap);
            }
        }
    }
    private boolean isInterlaced() {
        // Input format codes 1, 3, 4, 7 and 10 count as interlaced.
        return statusBytes[0][2] == 1 || statusBytes[0][2] == 3 || statusBytes[0][2] == 4 || statusBytes[0][2] == 7 || statusBytes[0][2] == 10;
    }
    private void parse_OUTPUT_STATUS(Map exMap) {
        int val = 0;
        // Out-of-range or missing values are reported as 0.
        if (statusBytes[1] != null && statusBytes[1].length > 2 && statusBytes[1][2] > 0 && statusBytes[1][2] <= 14) {
            val = statusBytes[1][2];
        }
        if (this.output_status != val) {
            this.output_status = val;
            exMap.put("vOutputStatus", ServiceConstants.IntegerParams[val]);
            // update the statuses
            updateTiming(exMap);
            // The output format decides the timing slider range, the timecode line choices and the
            // AFD/WSS choices, so all of these are rebuilt.
            processTC_INFO(exMap);
            parse_I_DVITC_INS_LINE(exMap);
            processWSSelection(exMap);
        }
    }
    // format of the reference signal
    private void parse_REF_STATUS(Map exMap) {
        // Only formats 1..14 are kept; anything else is reported as 0, meaning no valid reference.
        int val = 0;
        if (statusBytes[2][2] <= 0 || statusBytes[2][2] > 14) {
            val = 0;
        } else {
            val = statusBytes[2][2];
        }

        if (ref_status != val) {
            ref_status = val;
            processReferenceStatus(exMap);
        }
    }
    // checked reference source
    private void parse_REF_Selected(Map exMap) {
        // Which reference the card actually selected, range-checked to 0..2.
        int val = checkRange(statusBytes[3][2], 0, 2);

        if (ref_selected != val) {
            ref_selected = val;
            processReferenceStatus(exMap);
        }
    }
    private void processReferenceStatus(Map exMap) {
        // Needs all four values; one -1 leaves the status untouched.
        if (  (ref_status == -1)  ||  (ref_selected == -1) || (ref_src == -1) || (optFS == -1) )
            return;

        String x = null;
        int st = 1;

        // Example: with frame sync on, reference format 5 and ref_src 1, the text becomes
        // "External, Format: " followed by SIGNAL_STATUS[5], with status 1.
        if (optFS == 0) { // frame sync disabled
            x = "Frame Sync Disabled";
            st = 0;
        } else if (ref_status == 0) { // no valid reference format
            // ref_src 4 is the client index for card code 0 after the swap in parse_I_REF_SRC;
            // without a signal that case is reported as "Absent" with status 0.
            if (ref_src == 4) {
                x = "Absent";
                st = 0;
            } else {
                x = "Missing";
                st = 3;
            }
        } else { // valid reference signal
            if (ref_src == 0) {
                if (ref_selected == 1) { // external
                    x = (new StringBuffer()).append("External Used, Format: ").append(SIGNAL_STATUS[ref_status]).toString();
                } else if ((ref_selected == 2) || (ref_selected == 3)) { // URS
                    x = (new StringBuffer()).append("URS Used").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
                } else {
                    x = "Missing";
                    st = 3;
                }
            } else if (ref_src == 1) { // external
                x = (new StringBuffer()).append("External").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
            } else if ((ref_src == 2) || (ref_src == 3)) { // URS
                x = (new StringBuffer()).append("URS").append(", Format: ").append(SIGNAL_STATUS[ref_status]).toString();
            } else { // video input
                x = "Input Used";
                st = 2;
            }
        }

        // Status 1 dispatches 0, status 0 dispatches -1, and statuses 2 and 3 dispatch 1.
        dispatchAlarm(logID_RefPresence, st == 1 ? 0 : st == 0 ? -1 : 1);

        // dispatch the reference status
        MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
        if (p != null) {
            MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
            // The shared _INFO object is changed and published only when its status or text
            // actually differs.
            if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
                stInfo.status[0].status = st;
                stInfo.status[0].message = x;
                exMap.put("avRefFormat_INFO", p);
            }
        }
    }
    private void parse_TS_INPUT_STATUS(Map exMap) {
        // Only the low two bits are used; 2 means TS OK, as in tsInputStatus_INFO.
        int val = checkRange(statusBytes[4][2] & 3, 0, 2);
        if (this.tsInput_status != val) {
            this.tsInput_status = val;
            // When the TS is lost, the bitrate map, the PID names and the unreferenced list are
            // cleared.
            if (this.tsInput_status != 2) { // Clear TR 101-290 and MPEG tables
                bitRateMap.clear();
                mapPidToName.clear();
                exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(new int[]{-2}, 1, true, 1));
            }
            exMap.put("tsInputStatus", ServiceConstants.IntegerParams[val]);
            // Many parsers substitute defaults when there is no TS, so each of them is rerun, then
            // the alarm, tables, TS-dependent statuses and periodic requests are updated.
            parse_INPUT_STATUS(exMap);
            parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
            parse_SEC_AUD_STATUS(exMap);
            parse_SELECTED_AUD_TYPE(exMap);
            parse_SEC_AUD_TYPE(exMap);
            dispatchAlarm(logID_TSPresence, val == 2 ? 0 : 1);
            buildTStables(exMap);
            parseTSInputDependents(exMap);
            if (this.tsInput_status != 2) {
                sendTSResetToProxy(); 
            }
            processTS_GET_Msgs(exMap);
        }
    }
    private void parseTSInputDependents(Map exMap) { // based on change in TS input status
        // Every one of these parsers checks tsInput_status, so all of them are rerun whenever it
        // changes.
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
    private void parse_REAR_TYPE(Map exMap) {
        // 0 no rear, 1 and 2 are the two rear types in dRearType_INFO.
        int x = checkRange(statusBytes[5][2], 0, 2);
        if (this.rear_type != x) {
            this.rear_type = x;
            exMap.put("dRearType", ServiceConstants.IntegerParams[this.rear_type]);
        }
    }
    private void buildInputSelections(Map exMap) {
        // Needs both the ETH mode and the card model, since the choice list differs between the
        // two card models.
        if (eth_mode == -1 || cardModel == -1)
            return;

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Input";
        // Model 0 offers SDI, tuner and Auto. Model 1 offers two ASI inputs, Ethernet (enabled
        // only in ETH mode 1) and Auto.
        if (cardModel == 0) {
            chInf.choices = new MTChoice[3];
            chInf.choices[0] = new MTChoice(INPUT_SEL_STATUS[1], null, true);// SDI
            chInf.choices[1] = new MTChoice(INPUT_SEL_STATUS[4], null, true);
            chInf.choices[2] = new MTChoice(INPUT_SEL_STATUS[5], null, true);
        } else {
            chInf.choices = new MTChoice[4];
            chInf.choices[0] = new MTChoice(INPUT_SEL_STATUS[1], null, true);// SDI
            chInf.choices[1] = new MTChoice(INPUT_SEL_STATUS[2], null, true);// Manual
            chInf.choices[2] = new MTChoice(INPUT_SEL_STATUS[3], null, eth_mode == 1);// enabled in GigaE mode only
            chInf.choices[3] = new MTChoice(INPUT_SEL_STATUS[5], null, true);
        }

        exMap.put("vSelectTypeIn_INFO", new MTParameter(chInf, 22, true, 2));
        // The selection index depends on the card model, so the current value is parsed again
        // against the new list.
        parse_I_VID_IN_SRC(exMap);
    }
    private void parse_VID_ASPECT_RATIO_INPUT(Map exMap) {
        int val = 0;
        if (tsInput_status == 2) {
            val = checkRange(statusBytes[6][2], 0, 4);
            // The first zero received while the value is still unset is shown as 1.
            if (val == 0 && aspect_ratio == -1) {
                val = 1;
            }
        }
        if (aspect_ratio != val) {
            aspect_ratio = val;
            exMap.put("vAspectRatioIn", ServiceConstants.IntegerParams[val]);
        }
    }
    private boolean isAutoSelected() {
        // True when the client index points at the Auto choice for this card model and ETH mode.
        return (cardModel == 0 && vid_in_src == 2) || (cardModel == 1 && eth_mode == 1 && vid_in_src == 3) || (cardModel == 1 && eth_mode == 0 && vid_in_src == 2);
    }
    private void parse_VID_SELECT_TYPE_INPUT_STATUS(Map exMap) {
        // Skips until the model, the ETH mode and status row 7 are all known.
        if ( (cardModel == -1) || (eth_mode == -1) || (statusBytes[7] == null) )
            return;

        int vid_in_src_statusTmp = checkRange(statusBytes[7][2], 0, 4);
        String x = null;
        int st = 1;

        boolean isAuto = isAutoSelected();

        // Each status is checked against the current selection. A mismatch that cannot happen on
        // this model yields an "Error … should be used" text with status 3; for example, a model 0
        // card reporting status 2 asks for the tuner.
        if (vid_in_src_statusTmp == 1) {//Status: SDI Selected
            if (vid_in_src == 0 || isAuto) {
                x = INPUT_SEL_STATUS[1];
            }
        } else if (vid_in_src_statusTmp == 2) {//Status: Manual Selected
            if (cardModel == 0) {
                x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[4]).append(" should be used").toString();
                st = 3;
            } else if (vid_in_src == 2 || isAuto) {
                x = INPUT_SEL_STATUS[2];
            }
        } else if (vid_in_src_statusTmp == 3) {//Status: GigaE Selected
            if (cardModel == 1 && eth_mode == 1) {
                if (vid_in_src == 2 || vid_in_src == 3) {
                    x = INPUT_SEL_STATUS[3];
                } else {
                    x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[3]).append(" should be used").toString();
                    st = 3;
                }
            }
        } else if (vid_in_src_statusTmp == 4) {//Status: TS Selected
            if (cardModel == 0) {
                x = INPUT_SEL_STATUS[4];
            } else {
                x = (new StringBuffer()).append("Error ").append(INPUT_SEL_STATUS[4]).append(" should be used").toString();
                st = 3;
            }
        }

        // Combinations with no matching branch leave x null and keep the previous text.
        if (x != null) {
            MTParameter p = (MTParameter) parameters.get("vSelectTypeInStatus_INFO");
            if (p != null) {
                MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
                if (stInfo.status[0].status != st || stInfo.status[0].message != null && !stInfo.status[0].message.equals(x)) {
                    stInfo.status[0].status = st;
                    stInfo.status[0].message = x;
                    exMap.put("vSelectTypeInStatus_INFO", p);
                }
            }
        }

        if (this.vid_in_src_status != vid_in_src_statusTmp) {
            this.vid_in_src_status = vid_in_src_statusTmp;
            exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[vid_in_src_status]);
        }
    }
    private void parse_AUD_SELECT_TYPE_INPUT_STATUS(Map exMap) {
        // 3 is shown when there is no TS; otherwise the card's value is range-checked to 0..2.
        int val = 3;
        if (tsInput_status == 2) {
            val = statusBytes[8][2];
            val = checkRange(val, 0, 2);
        }
        if (this.aud_status != val) {
            this.aud_status = val;
            exMap.put("aAudStatus", ServiceConstants.IntegerParams[val]);
            parse_SELECTED_AUD_TYPE(exMap);
            // Only value 1 clears the audio presence alarm.
            dispatchAlarm(this.logID_AudioPresence, val == 1 ? 0 : 1);
        }
    }
    private void parse_VID_SYNC_STATUS(Map exMap) {
        int val = 2;
        // Sync is read only for a valid input (status 1..15); otherwise 2 is shown.
        if (input_status > 0 && input_status <= 15) {
            val = statusBytes[10][2];
            val = checkRange(val, 0, 1);
        }
        if (this.vidSync_status != val) {
            this.vidSync_status = val;
            exMap.put("vSyncStatus", ServiceConstants.IntegerParams[val]);
            // 1 sends 0, 0 sends 1, and 2 sends -2.
            dispatchAlarm(this.logID_MpegSynchro, val == 1 ? 0 : val == 0 ? 1 : -2);
        }
    }
    private void parse_AUD_SYNC_STATUS(Map exMap) {
        int val = statusBytes[11][2];
        val = checkRange(val, 0, 1);
        if (this.audSync_status != val) {
            this.audSync_status = val;
            exMap.put("aSyncStatus", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_TS_CHANNEL_COUNT(Map exMap) {
        // Masked to 0..255 so that a count above 127 is not read as negative.
        int val = statusBytes[12][2] & 255;
        if (this.tsChannelCount != val) {
            this.tsChannelCount = val;
            exMap.put("tsChannelCount", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_TUNER_INPUT_STRENGTH(Map exMap) {
        int val = statusBytes[13][2] & 255;

        if (this.tunerSignalStrength != val) {
            this.tunerSignalStrength = val;
            exMap.put("dTunerInputStrenght", new MTParameter(new Integer(this.tunerSignalStrength), 1, true, 1));
        }
    }


	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_MPEG_PROGRAM(Map exMap) {
		// Low byte first: bytes 0x31 0x00 give 49.
		int val = getLittleEndian(
			statusBytes[14][2] & 0xff,
			statusBytes[14][3] & 0xff);
		if (tsSelectedMpegStream != val) {
			tsSelectedMpegStream = val;
			exMap.put("tsSelectedMpegProgram",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_VID_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[15][2] & 0xff,
			statusBytes[15][3] & 0xff);
		if (tsSelectedVidPID != val) {
			tsSelectedVidPID = val;
			exMap.put("tsSelectedVidPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_AUD_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[16][2] & 0xff,
			statusBytes[16][3] & 0xff);
		if (tsSelectedAudPid != val) {
			tsSelectedAudPid = val;
			exMap.put("tsSelectedAudPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_REF_MISMATCH(Map exMap) {
		if (statusBytes[17] != null) {
			// Only bit 0 is used.
			int val = statusBytes[17][2] & 0x01;
			if (optFS == 0) {
				// reported as not applicable when optFS is 0
				val = 2;
			}
			if (refMismatch != val) {
				refMismatch = val;
				exMap.put("avRefMis",
					ServiceConstants.IntegerParams[val]);
				// 1 sends 1, 0 sends 0, and 2 sends -1.
				dispatchAlarm(logID_RefMismatch, (val==1 ? 1 : (val==0 ? 0 : -1)));
				// The mismatch feeds input_status code 15, so input status is recomputed.
				parse_INPUT_STATUS(exMap);
			}
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_BOARD_REV(Map exMap) {
		// Published on every call, without comparing against a previous value.
		exMap.put("dBoardRev",
			new MTParameter(String.valueOf(statusBytes[18][2]), 1, true, 1));
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_INPUT_TYPE(Map exMap) {
		int val = 4;
		if (tsInput_status == 2) {
			// Without a TS the type is 4, not applicable.
			val = checkRange(statusBytes[19][2] & 0xFF, 0, 3);
		}
		if (tsInputType != val) {
			tsInputType = val;
			exMap.put("dTSInputType",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SELECTED_VID_STREAM_ENCRYPTION(Map exMap) {
		// An empty row means no data has been received for this offset yet.
		if (statusBytes[20].length == 0) {
			return ;
		}
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[20][2] & 0x01;
		}
		if (tsEncryption != val) {
			tsEncryption = val;
			// input_status uses encryption for code 16, so it is recomputed before the alarm.
			parse_INPUT_STATUS(exMap);
			exMap.put("dTSEncryption",
				ServiceConstants.IntegerParams[val]);
			// 1 sends 1, 2 sends -2, and 0 sends -1.
			dispatchAlarm(logID_Encryption, (tsEncryption == 1 ? 1 : (tsEncryption == 2 ? -2 : -1)));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_LIMIT_ERR_STATUS(Map exMap) {
		int val = -1;
		if (tsInput_status == 2) {
			// Raw count or flag from the card; -1 when there is no TS.
			val = statusBytes[21][2];
		}
		if (tsLimitErr != val) {
			tsLimitErr = val;
			exMap.put("dTSLimitErr",
				new MTParameter(new Integer(val), 1, true, 1));
			int tsLimitErr2Tmp = 0;
			// Mapping to the alarm and the three-state status: no TS gives -2 and 0, a raw 0 gives
			// 0 and 1, and any other value, such as 5, gives 1 and 2.
			if (val == -1) {
				val = -2;
			}
			else if (val == 0) {
				val = 0;
				tsLimitErr2Tmp = 1;
			}
			else {
				val = 1;
				tsLimitErr2Tmp = 2;
			}
			dispatchAlarm(logID_TSLimit, val);
			if (tsLimitErr2 != tsLimitErr2Tmp) {
				tsLimitErr2 = tsLimitErr2Tmp;
				exMap.put("dTSLimitErr2",
					ServiceConstants.IntegerParams[tsLimitErr2]);
			}
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SELECTED_AUD_TYPE(Map exMap) {
		if (statusBytes[22].length == 0) {
			return ;
		}
		int val = 4;
		// The type is read only when the TS is valid and primary audio is OK; otherwise 4, not
		// present.
		if (tsInput_status == 2 && aud_status == 1) {
			val = statusBytes[22][2] & 0xFF;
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
		if (selAudType != val) {
			selAudType = val;
			exMap.put("aSelSudType",
				ServiceConstants.IntegerParams[val]);
			// The alarm text is the AUD_TYPES name for the mapped index.
			dispatchAlarm(logID_AudioType, AUD_TYPES[val]);
			// Each AC3 detail falls back to a not-applicable value when the type is not AC3, so
			// all five are recomputed.
			parse_AC3Service(exMap);
			parse_AC3SrcChannel(exMap);
			parse_LFEPresence(exMap);
			parse_SampleRate(exMap);
			parse_BitRate(exMap);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_ETH_PORT_STATUS(Map exMap) {
		int val = statusBytes[23][2] & 0x01;
		if (invalidIP != val) {
			invalidIP = val;
			exMap.put("dEthPortStatus2",
				ServiceConstants.IntegerParams[val]);
			// 1 sends 0, meaning the link is OK; 0 sends 1.
			dispatchAlarm(logID_EthStatus, (val == 1 ? 0 : 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_PCR_CLOCK_RCVRY_PROBLEM(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			// Without a TS the value is 2, meaning no TS.
			val = statusBytes[24][2] & 0x01;
		}
		if (pcrProblem != val) {
			pcrProblem = val;
			exMap.put("dPCRRecoveryProblem",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_INPUT_STATUSES(Map exMap) {
		// Bits 0..3 of one byte. Example: 0x0A gives ASI1 0, ASI2 1, ETH 0 and tuner 1.
		int val = statusBytes[25][2] & 0x01;
		if (asi1Carrier != val) {
			asi1Carrier = val;
			exMap.put("dInputStatusASI1",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[25][2] >> 1) & 0x01;
		if (asi2Carrier != val) {
			asi2Carrier = val;
			exMap.put("dInputStatusASI2",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[25][2] >> 2) & 0x01;
		if (eth1Carrier != val) {
			eth1Carrier = val;
			exMap.put("dInputStatusETH",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[25][2] >> 3) & 0x01;
		if (tunerCarrier != val) {
			tunerCarrier = val;
			exMap.put("dInputStatusTuner",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_CC_PRESENCE(Map exMap) {
		if (statusBytes[26].length == 0) {
			return ;
		}
		int val = 0;
		// When input_status is 0 or 0x11 (17, no TS), both caption flags read 0.
		if (input_status == 0 || input_status == 0x11) {
			val = 0;
		} else {
			val = statusBytes[26][2] & 0x01;
		}
		if (ccPresence1 != val) {
			ccPresence1 = val;
			exMap.put("dCCPresence1",
				ServiceConstants.IntegerParams[val]);
		}

		if (input_status == 0 || input_status == 0x11) {
			val = 0;
		} else {
			val = (statusBytes[26][2] >> 1) & 0x01;
		}
		if (ccPresence2 != val) {
			ccPresence2 = val;
			exMap.put("dCCPresence2",
				ServiceConstants.IntegerParams[val]);
		}

		// The combined flag is 1 when either source has captions.
		val = ((ccPresence1 == 1 || ccPresence2 == 1) ? 1 : 0);
		if (ccPresence != val) {
			ccPresence = val;
			exMap.put("dCCPresence",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_CARD_MODEL(Map exMap) {
		// Range-checked to 0..3 and used as the CARD_MODELS index.
		int val = checkRange(statusBytes[27][2] & 0xFF, 0, 3);
		if (cardModel != val) {
			cardModel = val;
			// Audio source lists, input choices and ETH choices all depend on the model, so each
			// is rebuilt.
			updateAudioDependency(exMap);
			exMap.put("dCardModelVal",
				ServiceConstants.IntegerParams[val]);
			// build Video/Audio Input Selection
			buildInputSelections(exMap);
			// Model 0 gets two ETH mode choices instead of the default three, matching the mapping
			// of 0 and 2 in parse_I_ETH_MODE and setEthMode.
			if (cardModel == 0) {
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "ETH Mode";
				chInf.choices = new MTChoice[2];
				chInf.choices[0] = new MTChoice("Disabled", null, true);
				chInf.choices[1] = new MTChoice("Output", null, true);
				exMap.put("dEthMode_INFO", new MTParameter(chInf, 22, true, 2));
			}
			processETHControl_Info(exMap);
			parse_I_ETH_MODE(exMap, true);
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Status(Map exMap) {
		String s = getIPAddressStatus(28);
		exMap.put("dIPAddressStatus",
			new MTParameter(s, 1, true, 1));
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Mask_Status(Map exMap) {
		String s = getIPAddressStatus(34);
		exMap.put("dIPMaskStatus",
			new MTParameter(s, 1, true, 1));
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Gateway_Status(Map exMap) {
		String s = getIPAddressStatus(35);
		exMap.put("dIPGatewayStatus",
			new MTParameter(s, 1, true, 1));
	}
	/**
	 * Builds an IP string from the proper command status bytes.
	 * @param idx the index of the command status in the status array.
	 * @return the IP string.
	 */
	private String getIPAddressStatus(int idx) {
		// Bytes 2..5 of the status row are joined with dots, so bytes a, b, c, d give the string
		// "a.b.c.d".
		StringBuffer sb = new StringBuffer();
		int x;
		for (int i = 0; i < 3; i ++) {
			x = checkRange(statusBytes[idx][2 + i] & 0xFF, 0, 255);
			sb.append(x);
			sb.append(".");
		}
		x = checkRange(statusBytes[idx][5] & 0xFF, 0, 255);
		sb.append(x);
		return sb.toString();
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_AC3Service(Map exMap) {
		// Nothing is shown until the audio type is known.
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		// Read only for AC3 (index 1). Any other type shows the last AC3_SERVICES entry.
		if (selAudType == 1) {
			val = checkRange(statusBytes[29][2] & 0x0F, 0, 8);
		} else {
			val = AC3_SERVICES.length - 1;
		}
		if (ac3Service != val) {
			ac3Service = val;
			exMap.put("aAC3Service",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_AC3SrcChannel(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			// Low three bits, 0..7, for AC3; otherwise the last source-channel entry.
			val = statusBytes[30][2] & 0x07;
		} else {
			val = AC3_SRC_CHANNELS.length - 1;
		}
		if (ac3SrcChannel != val) {
			ac3SrcChannel = val;
			exMap.put("aAC3SrcChannel",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_LFEPresence(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			val = statusBytes[31][2] & 0x01;
		} else {
			val = 0;
		}
		if (lfePresence != val) {
			lfePresence = val;
			exMap.put("aLFEPresence",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SampleRate(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		// Types 0..2, MPEG1, AC3 and MPEG2, report a sample rate; 3 shows N/A.
		if (selAudType <= 2) {
			val = checkRange(statusBytes[32][2] & 0x0F, 0, 2);
		} else {
			val = 3;
		}
		if (sampleRate != val) {
			sampleRate = val;
			exMap.put("aSampleRateOutAES1",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_BitRate(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			// Low byte first, in kbps. Bytes 0x80 0x01 give 384, shown as "384 kbps".
			val = getLittleEndian(
				statusBytes[33][2] & 0xff,
				statusBytes[33][3] & 0xff);
		} else {
			val = -1; // Not Applicable
		}
		if (bitRate != val) {
			bitRate = val;
			// Changes the text of the shared _INFO object in place and republishes it; the entry
			// must already be in parameters.
			MTParameter p = (MTParameter)parameters.get("aBitRate_INFO");
			MTStatusInfo info = (MTStatusInfo)p.getValue();
			info.status[0].message = (val == -1 ? "N/A" : String.valueOf(val) + " kbps");
			exMap.put("aBitRate_INFO", p);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_VIDEO_MPEG_TYPE(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			// Without a TS the value is 2.
			val = statusBytes[36][2] & 0x01;
		}
		if (vidMpegType != val) {
			vidMpegType = val;
			exMap.put("vMpegType",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_PSIP_PRESENCE_VALIDITY(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[37][2] & 0x01;
		}
		// Published on every call.
		exMap.put("vPsipPresValid",
			new MTParameter(new Integer(val), 1, true, 1));
	}
	/**
	 * Dispatches the AFD input status and updates the AFD presence, if different from the previous one.
	 */
	private void parse_AFD_IN_STATUS(Map exMap) {
		int tmp = statusBytes[38][2];
		exMap.put("vAfdStatusIn",
			new MTParameter(new Integer(tmp), 1, true, 1));
		// Card values 0 and -1 count as absent; any other value counts as present.
		if ((tmp == -1) || (tmp == 0)) {
			tmp = 0;
		}
		else {
			tmp = 1;
		}
		if (afdPresence != tmp) {
			afdPresence = tmp;
			exMap.put("vAfdPresence2222",
				ServiceConstants.IntegerParams[tmp]);
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_AFD_OUT_STATUS(Map exMap) {
		exMap.put("vAfdStatusOut",
			new MTParameter(new Integer(statusBytes[39][2]), 1, true, 1));
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_TYPE(Map exMap) {
		if (statusBytes[40].length == 0) {
			return ;
		}
		int val = 4;
		// Same mapping as parse_SELECTED_AUD_TYPE, applied when the secondary status is 1.
		if (tsInput_status == 2 && secAudStatus == 1) {
			val = statusBytes[40][2] & 0xFF;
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
		if (selAudType2 != val) {
			selAudType2 = val;
			exMap.put("aSecAudType",
				ServiceConstants.IntegerParams[val]);
			parse_SEC_AUD_AC3_SERVICE(exMap);
			parse_SEC_AUD_AC3_SRC_CH(exMap);
			parse_SEC_AUD_AC3_LFE_PRES(exMap);
			parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
			parse_SEC_AUD_AC3_BIT_RATE(exMap);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_STATUS(Map exMap) {
		int val;
		// Model 1 always shows 4, not applicable. Model 0 shows 3 without a TS.
		if (cardModel == 1) {
			val = 4;
		} else {
			if (tsInput_status == 2) {
				val = checkRange(statusBytes[41][2] & 0xFF, 0, 2);
			} else {
				val = 3;
			}
		}
		if (secAudStatus != val) {
			secAudStatus = val;
			exMap.put("aSecAudStatus",
				ServiceConstants.IntegerParams[val]);
			// The secondary type depends on this status, so it is recomputed.
			parse_SEC_AUD_TYPE(exMap);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[42][2] & 0xff,
			statusBytes[42][3] & 0xff);
		if (tsSelectedAud2Pid != val) {
			tsSelectedAud2Pid = val;
			exMap.put("tsSelectedAudAuxPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SERVICE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			// Same rules as the primary AC3 parsers, applied to the secondary rows 43..47.
			val = checkRange(statusBytes[43][2] & 0x0F, 0, 8);
		} else {
			val = AC3_SERVICES.length - 1;
		}
		if (ac3Service_sec != val) {
			ac3Service_sec = val;
			exMap.put("aSecAudAc3Service", 
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SRC_CH(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = statusBytes[44][2] & 0x07;
		} else {
			val = AC3_SRC_CHANNELS.length - 1;
		}
		if (ac3SrcChannel_sec != val) {
			ac3SrcChannel_sec = val;
			exMap.put("aSecAudAc3SrcCH", 
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_LFE_PRES(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = statusBytes[45][2] & 0x01;
		} else {
			val = 0;
		}
		if (lfePresence_sec != val) {
			lfePresence_sec = val;
			exMap.put("aSecAudAc3LFEPres",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SAMPL_RATE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 <= 2) {
			val = checkRange(statusBytes[46][2] & 0x0F, 0, 2);
		} else {
			val = 3;
		}
		if (sampleRate_sec != val) {
			sampleRate_sec = val;
			exMap.put("aSecAudAc3SamplRate",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_BIT_RATE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			// Same little-endian kbps reading as parse_BitRate, using row 47.
			val = getLittleEndian(
				statusBytes[47][2] & 0xff,
				statusBytes[47][3] & 0xff);
		} else {
			val = -1; // Not Applicable
		}
		if (bitRate_sec != val) {
			bitRate_sec = val;
			MTParameter p = (MTParameter)parameters.get("aSecAudAc3BitRate_INFO");
			MTStatusInfo info = (MTStatusInfo)p.getValue();
			info.status[0].message = (val == -1 ? "N/A" : String.valueOf(val) + " kbps");
			exMap.put("aSecAudAc3BitRate_INFO", p);
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_ADVISORY_VCHIP(Map exMap) {
		byte [] b = statusBytes[48];
		// The whole raw row, including its two offset bytes, is passed on.
		exMap.put("vAdvisoryVship",
			new MTParameter(b, 1, true, 1));
	}
	private void parse_TR101_290_WARNING(Map exMap) {
	}
	private void parse_TR101_290_ERROR(Map exMap) {
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TUNER_CURRENT_MODULATION(Map exMap) {
		// Card values 1..3 are shifted to choices 0..2.
		int val = checkRange(statusBytes[51][2], 1, 3) - 1;
		if (tunerModulation != val) {
			tunerModulation = val;
			exMap.put("dTunerCurrentModulation",
				ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Dispatches the parameter value.
	 */
	private void parse_TUNER_SELECTED_FREQ(Map exMap) {
		byte[] b = statusBytes[52];
		if (b.length >= 6) {
			// Four bytes, little-endian: 0x40 0x42 0x0F 0x00 give 1,000,000.
			int val =   (b[2] & 0xff) |
						((b[3] & 0xff) << 8) |
						((b[4] & 0xff) << 16) |
						((b[5] & 0xff) << 24); // little-endian
			exMap.put("dTunerCurrentFreq",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}
	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TUNER_CH_LOCK_STATE(Map exMap) {
		// Bit 0 is signal presence and bit 1 is lock.
		int val = statusBytes[53][2] & 0x01;
		if (tunerChSignal != val) {
			tunerChSignal = val;
			exMap.put("dTunerCH_SignalState",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[53][2] >> 1) & 0x01;
		if (tunerChLock != val) {
			tunerChLock = val;
			exMap.put("dTunerCH_LockState",
				ServiceConstants.IntegerParams[val]);
		}
	}


	private void parse_TUNER_TYPE_INSTALLED(Map exMap) {
		int val = checkRange(statusBytes[54][2], 0, 1);
		if (tunerType != val) {
			tunerType = val;
			exMap.put("dTunerTypeInstalled", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_CARD_LABEL(Map exMap) {
		// The whole row, offset bytes included, decoded with the platform's default charset.
		exMap.put("dCardLabel", new MTParameter(new String(statusBytes[55]), 1, true, 1));
	}
	private void parse_VCT_CHANNEL_NAME(Map exMap) {
		//Digital
		if (tsInput_status == 2) {
			// The raw row is passed through with a valid TS; otherwise a single zero byte.
			exMap.put("dVctChannelName", new MTParameter(statusBytes[56], 1, true, 1));
		} else {
			exMap.put("dVctChannelName", new MTParameter(new byte[]{0x00}, 1, true, 1));
		}
	}
	private void parse_VCT_CHANNEL_MAJOR_NUM(Map exMap) {
		//Digital
		int val = 0;
		// Shown as 0 without a TS.
		if (tsInput_status == 2) {
			val = statusBytes[57][2] & 0xff;
		}
		if (vctMajor != val) {
			vctMajor = val;
			exMap.put("dVctChannelMajorNumber", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_VCT_CHANNEL_MINOR_NUM(Map exMap) {
		//Digital
		int val = 0;
		if (tsInput_status == 2) {
			val = statusBytes[58][2] & 0xff;
		}
		if (vctMinor != val) {
			vctMinor = val;
			exMap.put("dVctChannelMinorNumber", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_VCT_MODULATION_MODE(Map exMap) {
		//Digital
		int val = 0x07;		//Unknown;
		// 0x07 when there is no TS; card values above 5 are shown as 0.
		if (tsInput_status == 2) {
			val = statusBytes[59][2] & 0xff;
			if (val > 0x05) {
				val = 0x00;		// 0 relates to NAK
			} else if (val >= 0x8F) {
				val = 0x06;		// 6 relates to Unknown
			}
		}
		if (vctModulation != val) {
			vctModulation = val;
			exMap.put("dVctModulationMode", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_VCT_SERVICE_TYPE(Map exMap) {
		//Digital
		int val = 0x05;  // Reserved 0x05
		// 0x05 when there is no TS; card values above 4 are shown as 0.
		if (tsInput_status == 2) {
			val = statusBytes[60][2] & 0xff;
			if (val > 0x04) {
				val = 0x00;		//(info missing (error))
			}
		}
		if (vctServiceType != val) {
			vctServiceType = val;
			exMap.put("dVctServiceType", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_PSIP_TSID(Map exMap) {
		//Digital
		int val;
		if (tsInput_status == 2) {
			// Little-endian 16-bit value, or -1 without a TS.
			val = getLittleEndian(statusBytes[61][2] & 0xff, statusBytes[61][3] & 0xff);
		} else {
			val = -1;
		}
		exMap.put("dPsipTsid", new MTParameter(new Integer(val), 1,
				true, 1));
	}
	private void parse_PSIP_STT(Map exMap) {
		//Digital
		int val;
		if (tsInput_status == 2) {
			// Little-endian 32-bit value, or -1 without a TS.
			val = (statusBytes[62][2] & 0xff) | ((statusBytes[62][3] & 0xff) << 8) | ((statusBytes[62][4] & 0xff) << 16) | ((statusBytes[62][5] & 0xff) << 24);
		} else {
			val = -1;
		}
		exMap.put("dPsipSTT", new MTParameter(new Integer(val), 1,
				true, 1));
	}
	private void parse_DECODED_PROG_NAME(Map exMap) {
		//Digital
		byte[] b = statusBytes[63];
		exMap.put("dDecodedProgName", new MTParameter(b, 1, true, 1));
	}
	private void parse_CH_ETT(Map exMap) {
		//Digital
		byte[] b = statusBytes[64];
		exMap.put("dPSIP_CH_ETT", new MTParameter(b, 1, true, 1));
	}
	private void parse_TUNER_BIT_ERROR_RATE(Map exMap) {
		//ANALOG && DIGITAL
		if ((statusBytes.length > 65)) {
			byte[] b;
			b = statusBytes[65];
			if (b.length >= 6) {
				int val = (b[2] & 0xff) | (b[3] & 0xff) << 8 | (b[4] & 0xff) << 16 | (b[5] & 0xff) << 24;
				exMap.put("dTunerBitErrorRate", new MTParameter(new Integer(val), 1,
						true, 1));
			}
		}
	}
	private void parse_TUNER_RF_IN_SNR(Map exMap) {
		//Digital
		if ((statusBytes.length > 66)) {
			byte[] b;
			b = statusBytes[66];
			if (b.length >= 6) {
				int val = ((b[2] & 0xff)) | (((b[3] & 0xff)) << 8) | (((b[4] & 0xff)) << 16) | (((b[5] & 0xff)) << 24);
				exMap.put("dTunerRF_IN_SNR", new MTParameter(new Integer(val), 1,
						true, 1));
			}
		}
	}
	private void parse_TUNER_RF_CH_NAME(Map exMap) {
		//Analog
		if ((statusBytes.length > 67)) {
			byte[] b;
			b = statusBytes[67];
			exMap.put("dTunerRF_CH_NAME", new MTParameter(b, 1, true, 1));
		}
	}
	/**
	 * Stores a chunk of parameter bytes at the offset given in its first two bytes,
	 * growing the buffer when needed, and parses everything once all parameters were received.
	 * @param msg received byte array
	 */
	private boolean _100E(byte[] msg, Map exMap) {
		if (msg.length < 2) {
			return false;
		}
		// The first two bytes give the offset, high byte first. Example: 0x01 0x00 with ten data
		// bytes writes allBytes[256..265].
		int offset = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);
		int dataLen = msg.length - 2;
		if (allBytes.length >= offset + dataLen) {
			System.arraycopy(msg, 2, allBytes, offset, dataLen);
		} else {
			// If the chunk ends past the buffer, a new array exactly long enough is made and the
			// old bytes copied over; a 200-byte buffer with that chunk becomes 266 bytes.
			byte[] n = new byte[offset + dataLen];
			System.arraycopy(allBytes, 0, n, 0, allBytes.length);
			System.arraycopy(msg, 2, n, offset, dataLen);
			allBytes = n;
		}
		// During the start-up parameter phase chunks are only stored. After timeout(0) sets the
		// flag, every chunk triggers a full parse.
		if (allParamsReceived) {
			parseAll(exMap);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Stores the value of the parameter whose index is given in the first two bytes
	 * and parses that parameter.
	 */
	private boolean _1011(byte[] msg, Map exMap) {
		if (msg.length < 2) {
			return false;
		}
		// Parameter index, high byte first; the same numbering the setters send as their param
		// argument.
		int idx_param = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);

		// Reserved indexes (offset -1) and values that would run past the current buffer are
		// rejected with false.
		if (idx_param < PARAM_TO_OFFSET.length
				&& PARAM_TO_OFFSET[idx_param] >= 0
				&& PARAM_TO_OFFSET[idx_param] + (msg.length - 2) <= allBytes.length) {
			System.arraycopy(msg, 2, allBytes, PARAM_TO_OFFSET[idx_param], msg.length - 2);

			parseParam(idx_param, exMap);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Parses the Status conditions that were saved in AllBytes buffer.
	 */
	private void parseAll(Map exMap) {
		// Parses every parameter from allBytes. The items after the version check exist only for
		// serviceVersion 200 and above.
		parse_I_VID_IN_SRC(exMap);
		parse_I_REF_SRC(exMap);
		parse_I_URS_FORMAT(exMap);
		parse_I_AVAIL_CHANNELS(exMap);
		parse_I_TUNER_FREQ(exMap);
		parse_I_TUNER_CHANNEL(exMap);
		parse_I_QPSK_TUNER_CHANNEL(exMap);
		parse_I_QPSK_FEC_MODE(exMap);
		parse_I_RF_SIG_THRESHOLD(exMap);
		parse_I_CARD_IP_ADDR(exMap);
		parse_I_CARD_IP_MASK(exMap);
		parse_I_CARD_IP_GATEWAY(exMap);
		parse_I_IP_SRC_ADDR(exMap);
		parse_I_UDP_PORT(exMap);
		parse_I_ETH_FEC(exMap);
		parse_I_ETH_DHCP(exMap);
		// Rebuilds the input choices too, since the input source parsed above depends on the ETH
		// mode.
		parse_I_ETH_MODE(exMap, true);
		parse_I_PROGNUMBER_TO_DEC(exMap);
		parse_I_DECODED_VID_PID(exMap);
		parse_I_OUT_LINE_LENGHT(exMap);
		parse_I_FORCED_IN_AFD(exMap);
		parse_I_CLOSED_CAPTION(exMap);
		parse_I_VCHIP_INSERT(exMap);
		parse_I_DOLBY_MD_INSERT(exMap);
		parse_I_DOLBY_CHANNEL_CODE(exMap);
		parse_I_DOLBY_DIALNORM(exMap);
		parse_I_DOLBY_DOWNMIX(exMap);
		parse_I_DOLBY_SURROUND(exMap);
		parse_I_SID_LINE(exMap);
		parse_I_GAIN_Y(exMap);
		parse_I_OUT_VID_DELAY(exMap);
		parse_I_HUE_CORRECTION(exMap);
		parse_I_BRIGHTNESS_ADJ(exMap);
		parse_I_AUD_CHANNEL_0_SRC(exMap);
		parse_I_AUD_CHANNEL_0_DELAY(exMap);
		parse_I_AUD_CHANNEL_0_GAIN(exMap);
		parse_I_AUD_OUT_CHANNELS(exMap);
		parse_I_AUD_MIX_LEVELS(exMap);
		parse_I_ETH_ASI_OUT_PROG_SEL(exMap);
		parse_I_ERR_MODE(exMap);
		parse_I_DEFAULT_OUT_FORMAT(exMap);
		parse_I_ANALOG_CVBS_MODE(exMap);
		parse_I_169TO43_CONVERTION(exMap);
		parse_I_FAILOVER_DELAY(exMap);
		parse_I_AUD_EMBED(exMap);
		parse_I_HORIZ_DELAY(exMap);
		parse_I_FRAME_DELAY(exMap);
		parse_I_COLOR_BARS(exMap);
		parse_I_DVITC_INS_LINE(exMap);
		parse_I_DVITC_DBL_LINE(exMap);
		parse_I_TC_EMBED(exMap);
		parse_I_TC_OFFSET(exMap);
		parse_I_DNMIX_MODE(exMap);
		parse_I_RTP_UDP(exMap);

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
			parse_I_DRC_CUT_FACTOR(exMap);
			parse_I_DRC_BOOST_FACTOR(exMap);
			parse_I_TR101_ALARM_EN(exMap);
			parse_I_CVBS_BLANKING_MODE(exMap);
			parse_I_CVBS_LUMA_RANGE(exMap);
			parse_SD_MONITOR_ASPECT_RATIO(exMap);
			parse_I_UNICAST_MULTICAST(exMap);
		}


	}
	/**
	 * Parses the single parameter at the given index.
	 * @param idx_param parameter index
	 */
	private void parseParam(int idx_param, Map exMap) {

		// Switches on the byte offset rather than the index, so each case value is an I_ offset.
		// Offsets without a case fall to default.
		switch (PARAM_TO_OFFSET[idx_param]) {
			case 0:
				// I_VID_IN_SRC
				parse_I_VID_IN_SRC(exMap);
				break;

			case 1:
				// I_REF_SRC
				parse_I_REF_SRC(exMap);
				break;

			case 2:
				// I_URS_FORMAT
				parse_I_URS_FORMAT(exMap);
				break;

			case 12:
				// I_AVAIL_CHANNELS
				parse_I_AVAIL_CHANNELS(exMap);
				break;

			case 44:
				// I_TUNER_FREQ
				parse_I_TUNER_FREQ(exMap);
				break;

			case 48:
				// I_TUNER_CHANNEL
				parse_I_TUNER_CHANNEL(exMap);
				break;

			case 49:
				// I_QPSK_TUNER_CHANNEL
				parse_I_QPSK_TUNER_CHANNEL(exMap);
				break;
			case 50:
				// I_QPSK_FEC_MODE
				parse_I_QPSK_FEC_MODE(exMap);
				break;
			case 51:
				// I_RF_SIG_THRESHOLD
				parse_I_RF_SIG_THRESHOLD(exMap);
				break;
			case 60:
				// I_CARD_IP_ADDR
				parse_I_CARD_IP_ADDR(exMap);
				break;

			case 64:
				// I_CARD_IP_MASK
				parse_I_CARD_IP_MASK(exMap);
				break;
			case 68:
				// I_CARD_IP_GATEWAY
				parse_I_CARD_IP_GATEWAY(exMap);
				break;
			case 72:
				// I_IP_SRC_ADDR
				parse_I_IP_SRC_ADDR(exMap);
				break;

			case 76:
				// I_UDP_PORT
				parse_I_UDP_PORT(exMap);
				break;

			case 80:
				// I_ETH_FEC
				parse_I_ETH_FEC(exMap);
				break;

			case 81:
				// I_ETH_DHCP
				parse_I_ETH_DHCP(exMap);
				break;

			case 82:
				// I_ETH_MODE
				parse_I_ETH_MODE(exMap, true);
				break;

			case 83:
				// I_RTP_UDP
				parse_I_RTP_UDP(exMap);
				break;

			case 84:
				// I_UNICAST_MULTICAST
				parse_I_UNICAST_MULTICAST(exMap);
				break;

			case 92:
				// I_PROGNUMBER_TO_DEC
				parse_I_PROGNUMBER_TO_DEC(exMap);
				break;

			case 96:
				// I_DECODED_VID_PID
				parse_I_DECODED_VID_PID(exMap);
				break;

			case 100:
				//DECODED_AUD_PID
				parse_I_DECODED_AUD_PID(exMap);
				break;

			case 104:
				// I_OUT_LINE_LENGHT
				parse_I_OUT_LINE_LENGHT(exMap);
				break;

			case 108:
				// I_FORCED_IN_AFD
				parse_I_FORCED_IN_AFD(exMap);
				break;

			case 109:
				// I_CLOSED_CAPTION
				parse_I_CLOSED_CAPTION(exMap);
				break;

			case 110:
				// I_VCHIP_INSERT
				parse_I_VCHIP_INSERT(exMap);
				break;

			case 111:
				// I_DOLBY_MD_INSERT
				parse_I_DOLBY_MD_INSERT(exMap);
				break;

			case 112:
				// I_DOLBY_CHANNEL_CODE
				parse_I_DOLBY_CHANNEL_CODE(exMap);
				break;

			case 113:
				// I_DOLBY_DIALNORM
				parse_I_DOLBY_DIALNORM(exMap);
				break;

			case 114:
				// I_DOLBY_DOWNMIX
				parse_I_DOLBY_DOWNMIX(exMap);
				break;

			case 115:
				// I_DOLBY_SURROUND
				parse_I_DOLBY_SURROUND(exMap);
				break;

			case 119:
				// I_SID_LINE
				parse_I_SID_LINE(exMap);
				break;

			case 120:
				// I_GAIN_Y
				parse_I_GAIN_Y(exMap);
				break;

			case 132:
				// I_OUT_VID_DELAY
				parse_I_OUT_VID_DELAY(exMap);
				break;

			case 136:
				// I_HUE_CORRECTION
				parse_I_HUE_CORRECTION(exMap);
				break;

			case 140:
				// I_BRIGHTNESS_ADJ
				parse_I_BRIGHTNESS_ADJ(exMap);
				break;

			case 144:
				// I_AUD_CHANNEL_0_SRC
				parse_I_AUD_CHANNEL_0_SRC(exMap);
				break;

			case 160:
				// I_AUD_CHANNEL_0_DELAY
				parse_I_AUD_CHANNEL_0_DELAY(exMap);
				break;

			case 184:
				// I_AUD_CHANNEL_0_GAIN
				parse_I_AUD_CHANNEL_0_GAIN(exMap);
				break;

			case 208:
				// I_AUD_OUT_CHANNELS
				parse_I_AUD_OUT_CHANNELS(exMap);
				break;

			case 209:
				// I_AUD_MIX_LEVELS
				parse_I_AUD_MIX_LEVELS(exMap);
				break;

			case 216:
				// I_ERR_MODE
				parse_I_ERR_MODE(exMap);
				break;

			case 217:
				// I_DEFAULT_OUT_FORMAT
				parse_I_DEFAULT_OUT_FORMAT(exMap);
				break;

			case 218:
				// I_ANALOG_CVBS_MODE
				parse_I_ANALOG_CVBS_MODE(exMap);
				break;

			case 252:
				// I_169TO43_CONVERTION
				parse_I_169TO43_CONVERTION(exMap);
				break;

			case 253:
				// I_FAILOVER_DELAY
				parse_I_FAILOVER_DELAY(exMap);
				break;

			case 254:
				// I_AUD_EMBED
				parse_I_AUD_EMBED(exMap);
				break;

			case 256:
				// I_HORIZ_DELAY
				parse_I_HORIZ_DELAY(exMap);
				break;

			case 260:
				// I_FRAME_DELAY
				parse_I_FRAME_DELAY(exMap);
				break;

			case 261:
				// I_COLOR_BARS
				parse_I_COLOR_BARS(exMap);
				break;

			case 262:
				// I_DVITC_INS_LINE
				parse_I_DVITC_INS_LINE(exMap);
				break;

			case 263:
				// I_DVITC_DBL_LINE
				parse_I_DVITC_DBL_LINE(exMap);
				break;

			case 264:
				// I_TC_EMBED
				parse_I_TC_EMBED(exMap);
				break;

			case 265:
				// I_TC_OFFSET
				parse_I_TC_OFFSET(exMap);
				break;

			case 266:
				// I_DNMIX_MODE
				parse_I_DNMIX_MODE(exMap);
				break;

			case 267:
				// I_MpegSynchroCONTROL
				parse_I_MpegSynchroCONTROL(exMap);
				break;

			case 268:
				// I_MSB_SRC
				parse_I_MSB_SRC(exMap);
				break;

			case 269:
				// I_AFD_WSS_INSERTION
				parse_I_AFD_WSS_INSERTION(exMap);
				break;

			case 272:
				// I_AFD_LINE_INSERTION
				parse_I_AFD_LINE_INSERTION(exMap);
				break;

			case 276:
				// I_AR_MODE
				parse_I_AR_MODE(exMap);
				break;

			case 277:
				// I_MULTICAST_ADDRESS
				parse_I_MULTICAST_ADDRESS(exMap);
				break;

			case 281:
				// I_ASI_OUT_SIG
				parse_I_ASI_OUT_SIG(exMap);
				break;

			case 283:
				// I_NTSC_SETUP
				parse_I_NTSC_SETUP(exMap);
				break;

			case 284:
				// I_ANALOG_AUD_SRC1
				parse_I_ANALOG_AUD_SRC1(exMap);
				break;

			case 285:
				// I_ANALOG_AUD_SRC_L
				parse_I_ANALOG_AUD_SRC_L(exMap);
				break;

			case 286:
				// I_ANALOG_AUD_SRC_R
				parse_I_ANALOG_AUD_SRC_R(exMap);
				break;

			case 288:
				// I_AUD_AUX_AC3_MODE
				parse_I_AUD_AUX_AC3_MODE(exMap);
				break;

			case 292:
				// I_DECODED_AUD_AUX_PID
				parse_I_DECODED_AUD_AUX_PID(exMap);
				break;

			case 296:
				// I_AC3_COMPR_MODE
				parse_I_AC3_COMPR_MODE(exMap);
				break;

			case 297:
				// I_AC3_DRC
				parse_I_AC3_DRC(exMap);
				break;

			case 298:
				// I_DRC_CUT_FACTOR
				parse_I_DRC_CUT_FACTOR(exMap);
				break;

			case 299:
				// I_DRC_BOOST_FACTOR
				parse_I_DRC_BOOST_FACTOR(exMap);
				break;

			case 304:
				// I_TR101_ALARM_EN
				parse_I_TR101_ALARM_EN(exMap);
				break;

			case 436:
				// I_CVBS_BLANKING_MODE
				parse_I_CVBS_BLANKING_MODE(exMap);
				break;

			case 437:
				// I_CVBS_LUMA_RANGE
				parse_I_CVBS_LUMA_RANGE(exMap);
				break;

			case 438:
				// I_SD_ASPECT_RATIO
				parse_SD_MONITOR_ASPECT_RATIO(exMap);
				break;
			default:
				break;

		}
	}
	// 000
	private void parse_I_VID_IN_SRC(Map exMap) {
		int val;
		// Translates the card's input code into the client index. Model 0 maps 1 to 0, 4 to 1 and
		// anything else to 2; model 1 maps 1, 2 and 3 to 0, 1 and 2, and anything else to 3.
		if (cardModel == 0) {
			if (allBytes[0] == 0x01) {
				val = 0;
			} else if (allBytes[0] == 0x04) {
				val = 1;
			} else {
				val = 2;
			}
		} else {
			if (allBytes[0] == 0x01) {
				val = 0;
			} else if (allBytes[0] == 0x02) {
				val = 1;
			} else if (allBytes[0] == 0x03) {
				val = 2;
			} else {
				val = 3;
			}
		}
		if (vid_in_src != val) {
			vid_in_src = val;
			exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[val]);
			// Passes false so that only the ETH mode cache is updated, without rebuilding the
			// input choices.
			parse_I_ETH_MODE(exMap, false);
		}
		// Runs on every call, because the displayed status depends on the selection even when the
		// selection has not changed.
		parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
	}
	private void parse_I_REF_SRC(Map exMap) {
		// Example: card code 0 is shown as index 4, and code 4 as index 0. setRefOrigin swaps them
		// back.
		int val = checkRange(allBytes[1], 0, 4);
		// card values 0 and 4 are swapped for the client
		if (val == 0) {
			val = 4;
		} else if (val == 4) {
			val = 0;
		}
		if (ref_src != val) {
			ref_src = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
			this.processReferenceStatus(exMap);
		}
	}
	private void parse_I_URS_FORMAT(Map exMap) {
		int val = checkRange(allBytes[2], 0, 2);
		if (urs_format != val) {
			urs_format = val;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
		}
	}
	private void parse_I_AVAIL_CHANNELS(Map exMap) {
		int idx = 0;
		// Rebuilt from scratch on every call.
		availChannelList.clear();
		// bytes 12..43 form a bit mask of the available channels
		for (int i = 12; i <= 43; i++) {
			// Only the first 68 bits are read, from bytes 12..20; bit j of byte i is channel index
			// (i - 12) * 8 + j.
			for (int j = 0; (j < 8) && (idx < 68); ++j, ++idx) {
				boolean av = ((allBytes[i] >> j) & 0x01) == 1;
				if (av) {
					availChannelList.add(new Integer(idx));
				}
			}
		}
		if (availChannelList.size() == 0) {
			log.info("parse_I_AVAIL_CHANNELS - No channel detected");
		}

		// One extra slot for a trailing separator, so the list is never empty. Example: byte 12 =
		// 0x05 gives channels "2" and "4".
		MTChoice[] choices = new MTChoice[availChannelList.size() + 1];
		idx = 0;
		for (Iterator it = availChannelList.iterator(); it.hasNext(); ++idx) {

			String chName = String.valueOf(((Integer) it.next()).intValue() + 2);
			choices[idx] = new MTChoice(chName, null, true);

		}
		choices[idx] = new MTChoice("_________________", null, true);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Channel Select";
		chInfo.choices = choices;
		exMap.put("dAvailChannels_INFO", new MTParameter(chInfo, 22, true, 2));

		// Publishes the channel count and resets dTunerScan to 0 after every rebuild.
		this.processAvailableChannel(exMap);
		exMap.put("dTunerScan", ServiceConstants.IntegerParams[0]);
	}
	private void processAvailableChannel(Map exMap) {
		// The value published is the number of available channels.
		exMap.put("dAvailChannels", new MTParameter(new Integer(availChannelList.size()), 1, true, 1));
	}
	private void processSelectChannel(Map exMap) {
		if (tuner_channel != -1) {
			exMap.put("dSelectChannel", new MTParameter(new Integer(tuner_channel), 1, true, 1));
		}
	}
	//handle notification
	private void setTunerChannel(String prefix, Object val) {

		int v = ((Integer) val).intValue();

		// Values past the end of the list are ignored.
		if (v >= this.availChannelList.size()) {
			return;
		}
		v = DensiteByteParser.getNewIntVal(prefix, v, tunerChannel, 0, this.availChannelList.size());
		if (v == Integer.MAX_VALUE) {
			return;
		}

		// Sends the channel's bit index, not its list position. With available bits [0, 2, 5],
		// position 2 sends 5, which is displayed as "7".
		int ch = ((Integer) this.availChannelList.get(v)).intValue();
		setOneParameterByteVal("dAvailChannels", 6, ch);
	}


    /**
     * processing of dSlectChannel command
     *
     * @param key
     * @param value
     */
    private void setSelectChannel(String key, Object value) {
        // Channel numbers are limited to 0..67, the 68 entries of dSelectChannel_INFO.
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, tunerChannel, 0, 67);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        setOneParameterByteVal("dSelectChannel", 0x6, val);
    }
    private void setTunerScan(String key, Object value) {
        byte[] sendMsg = new byte[2];
        sendMsg[0] = 0x11;
        sendMsg[1] = 0x45;
        // Opcode 4421 is 0x1145, matching the two message bytes.
        setCommand(4421, sendMsg, "dTunerScan", false);
    }
    private void parse_I_TUNER_FREQ(Map<String, Object> map) {
        // High byte first, the reverse of most status values. Bytes 0x00 0x0F 0x42 0x40 at 44..47
        // give 1,000,000.
        int val = (allBytes[47] & 0xFF) | ((allBytes[46] & 0xFF) << 8) | ((allBytes[45] & 0xFF) << 16) | ((allBytes[44] & 0xFF) << 24);
        if (tuner_freq != val) {
            tuner_freq = val;
            map.put("dTunerFreq", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_TUNER_CHANNEL(Map map) {
        // Compared as a signed byte, so values above 127 are stored as negative numbers.
        if (tuner_channel != allBytes[48]) {
            tuner_channel = allBytes[48];
            processAvailableChannel(map);
            processSelectChannel(map);
        }
    }
    private void parse_I_QPSK_TUNER_CHANNEL(Map map) {
        int val = checkRange(allBytes[49], 0, 2);
        if (qpsk_tuner_channel != val) {
            qpsk_tuner_channel = val;
            map.put("dQPSKTunerChannel", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_QPSK_FEC_MODE(Map map) {
        int val = checkRange(allBytes[50], 0, 5);
        if (qpsk_fec_mode != val) {
            qpsk_fec_mode = val;
            map.put("dQPSKFECMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_RF_SIG_THRESHOLD(Map<String, Object> map) {
        // The helper rejects a value with Integer.MAX_VALUE, in which case nothing is published.
        int tmp = rf_sig_threashold.getParameterValue(allBytes[51]);
        if (tmp != Integer.MAX_VALUE) {
            map.put("dRFSigThreshold", ServiceConstants.IntegerParams[tmp]);
        }
    }
    /**
     * processing of I_CARD_IP_ADDR
     *
     * @param map
     */
    private void parse_I_CARD_IP_ADDR(Map<String, Object> map) {
        // Offsets 60, 64, 68 and 72 each hold four address bytes.
        readIP(60, map, "dIPAddress");
    }
    /**
     * processing of I_CARD_IP_MASK
     *
     * @param map
     */
    private void parse_I_CARD_IP_MASK(Map<String, Object> map) {
        readIP(64, map, "dIPMask");
    }
    /**
     * processing of I_CARD_IP_GATEWAY
     *
     * @param map
     */
    private void parse_I_CARD_IP_GATEWAY(Map<String, Object> map) {
        readIP(68, map, "dIPGateway");
    }
    /**
     * processing of I_IP_SRC_ADDR
     *
     * @param map
     */
    private void parse_I_IP_SRC_ADDR(Map<String, Object> map) {
        readIP(72, map, "dIPDestAddress");
    }
    /**
     * @param param - param number
     * @param map   - map to put parameter
     * @param key   - key for map
     */
    private void readIP(int param, Map<String, Object> map, String key) {
        StringBuffer sb = new StringBuffer();
        int x = 0;
        for (int i = 0; i < 3; i++) {
            // Each byte is masked to 0..255 before being joined with dots.
            x = checkRange((allBytes[param + i] & 0xFF), 0, 255);
            sb.append(x);
            sb.append(".");
        }
        x = checkRange((allBytes[param + 3] & 0xFF), 0, 255);
        sb.append(x);
        map.put(key, new MTParameter(sb, 1, true, 1));
    }
    private void parse_I_UDP_PORT(Map<String, Object> map) {
        // Low byte first: 0xD2 0x04 gives port 1234.
        int val = getLittleEndian((allBytes[76] & 0xFF), (allBytes[77] & 0xFF));
        if (udp_port != val) {
            udp_port = val;
            map.put("dIPDestPort", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_ETH_FEC(Map<String, Object> map) {
        // One byte encodes both D and L: each D owns a band of values, and L is the position
        // inside the band, less three.
        int val = allBytes[80] & 0xFF;
        if (eth_fec != val) {
            eth_fec = val;
            int d = 0;
            int l = 1;
            int ad = 3; // L additional value
            // Example: 25 lies in the second band, so D = 2 and l = 25 - 20 - 3 = 2. After the
            // decrement below the L index is 1, and the band maximum 21 - 4 gives 17 L choices.
            if (val > 0 && val < 21) {
                d = 1;
                l = val - ad;
                eth_fec_l_Max = 21;
            } else if (val > 20 && val < 41) {
                d = 2;
                l = val - 20 - ad;
                eth_fec_l_Max = 21;
            } else if (val > 40 && val < 57) {
                d = 3;
                l = val - 40 - ad;
                eth_fec_l_Max = 17;
            } else if (val > 56 && val < 71) {
                d = 4;
                l = val - 56 - ad;
                eth_fec_l_Max = 15;
            } else if (val > 70 && val < 83) {
                d = 5;
                l = val - 70 - ad;
                eth_fec_l_Max = 13;
            } else if (val > 82 && val < 94) {
                d = 6;
                l = val - 82 - ad;
                eth_fec_l_Max = 12;
            } else if (val > 93 && val < 104) {
                d = 7;
                l = val - 93 - ad;
                eth_fec_l_Max = 11;
            } else if (val > 103 && val < 113) {
                d = 8;
                l = val - 103 - ad;
                eth_fec_l_Max = 10;
            } else if (val > 112 && val < 121) {
                d = 9;
                l = val - 112 - ad;
                eth_fec_l_Max = 9;
            } else if (val > 120 && val < 128) {
                d = 10;
                l = val - 120 - ad;
                eth_fec_l_Max = 8;
            } else if (val > 127 && val < 135) {
                d = 11;
                l = val - 127 - ad;
                eth_fec_l_Max = 8;
            } else if (val > 134 && val < 141) {
                d = 12;
                l = val - 134 - ad;
                eth_fec_l_Max = 7;
            } else if (val > 140 && val < 147) {
                d = 13;
                l = val - 140 - ad;
                eth_fec_l_Max = 7;
            } else if (val > 146 && val < 152) {
                d = 14;
                l = val - 146 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 151 && val < 157) {
                d = 15;
                l = val - 151 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 156 && val < 162) {
                d = 16;
                l = val - 156 - ad;
                eth_fec_l_Max = 6;
            } else if (val > 161 && val < 167) {
                d = 17;
                l = val - 161 - ad;
                eth_fec_l_Max = 6;
            } else { // None mode
                // Values outside every band mean FEC is off; D stays 0 and the maximum 4 becomes 0
                // choices.
                eth_fec_l_Max = 4;
            }
            eth_fec_l_Max -= 4;
            eth_fec_d = d;
            map.put("dFecModeD", ServiceConstants.IntegerParams[eth_fec_d]);
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Pro-MPEG FEC (L)";
            chInf.choices = new MTChoice[eth_fec_l_Max];

            for (int i = 0; i < chInf.choices.length; i++) {
                // Choice i is labelled L = i + 4.
                chInf.choices[i] = new MTChoice(String.valueOf(4 + i), null, true);
            }
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            map.put("dFecModeL_INFO", p);
            // Kept in parameters as well, so later changeParameterInfo calls see the new list.
            parameters.put("dFecModeL_INFO", p);
            // The L list is active only while D is not 0.
            changeParameterInfo(map, "dFecModeL_INFO", eth_fec_d != 0, null);
            l--;
            if (eth_fec_l != l) {
                eth_fec_l = l;
                map.put("dFecModeL", ServiceConstants.IntegerParams[eth_fec_l]);
            }
        }
    }
    /**
     * Combines the new D with the current L index. If the sum exceeds 100 the L index is reset to
     * 0; for example D 5 with L index 30 gives 104, so 74 is sent instead.
     */
    private void setFEC_D(String key, Object value) {
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, eth_fec_d, 0, 17);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int toSend = getFECVal(val, eth_fec_l);
        if (toSend > 100) {
            toSend = getFECVal(val, 0);
        }
        setOneParameterByteVal("dFecMode", 0x10, toSend);
    }
    private void setFEC_L(String key, Object value) {
        // The upper bound is the L choice count for the current D.
        int val = DensiteByteParser.getNewIntVal(key, (Integer) value, eth_fec_l, 0, eth_fec_l_Max);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        val = getFECVal(eth_fec_d, val);
        setOneParameterByteVal("dFecMode", 0x10, val);
    }
    private int getFECVal(int d, int l) {
        // Inverse of the band decoding in parse_I_ETH_FEC: getFECVal(2, 1) = 21 + 1 + 3 = 25,
        // which decodes back to D 2 with L index 1.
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
        }
        return 0;
    }
    /**
     * processing of I_ETH_DHCP
     *
     * @param map
     */
    private void parse_I_ETH_DHCP(Map<String, Object> map) {
        int val = allBytes[81] & 1;
        if (eth_dhcp != val) {
            eth_dhcp = val;
            map.put("dDhcpMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_ETH_MODE(Map<String, Object> map, boolean callRefreshSelection) {
        // Model 0 has only two choices: card code 2 is shown as 1, and anything else as 0.
        if (cardModel == 0) {
            int val = checkRange(allBytes[82], 0, 2);
            val = val == 2 ? 1 : 0;
            if (eth_mode != val) {
                eth_mode = val;
                map.put("dEthMode", ServiceConstants.IntegerParams[val]);
            }
            return;
        }

        int val = checkRange(allBytes[82], 0, 2);
        if (eth_mode != val) {
            boolean sendCommand = false;
            // Leaving ETH mode 1 while the Ethernet input (index 2) is selected sends card code 5,
            // Auto, as the new input.
            if (eth_mode == 1 && vid_in_src == 2) {
                sendCommand = true;
            }
            eth_mode = val;
            map.put("dEthMode", ServiceConstants.IntegerParams[val]);
            // if there was change need to change input selection
            if (callRefreshSelection) {
                buildInputSelections(map);
            }

            if (sendCommand) {
                // The command is sent from a new thread, outside the parse that detected the
                // change.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setOneParameterByteVal("vSelectTypeIn", 0, 5);
                    }
                }).start();
            }
        }
    }
    private int getBigEndianValue_2Bytes(int idx) {
        // Reads idx as the low byte and idx + 1 as the high byte, so 0x31 0x00 gives 49.
        return allBytes[idx] & 0xFF | (allBytes[idx + 1] & 0xFF) << 8;
    }
    private void parse_I_PROGNUMBER_TO_DEC(Map<String, Object> map) {
        // Program number from bytes 92..93.
        int val = getBigEndianValue_2Bytes(92);
        if (progNumber_to_dec != val) {
            progNumber_to_dec = val;
            map.put("dPognumberToDec", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    /**
     * processing of I_DECODED_VID_PID
     *
     * @param map
     */
    private void parse_I_DECODED_VID_PID(Map<String, Object> map) {
        int val = getBigEndianValue_2Bytes(96);
        if (decoded_vid_pid != val) {
            decoded_vid_pid = val;
            map.put("dDecodedVidPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_DECODED_AUD_PID(Map<String, Object> map) {
        int val = getBigEndianValue_2Bytes(100);
        if (decoded_aud_pid != val) {
            decoded_aud_pid = val;
            map.put("dDecodedAudPID", new MTParameter(new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_OUT_LINE_LENGHT(Map<String, Object> map) {
        // Range 0..3, matching the four entries in dOutLineLen_INFO.
        int val = checkRange(allBytes[104], 0, 3);
        if (out_line_length != val) {
            out_line_length = val;
            map.put("dOutLineLen", ServiceConstants.IntegerParams[val]);
        }
    }
    /**
     * processing of I_FORCED_IN_AFD
     *
     * @param map
     */
    private void parse_I_FORCED_IN_AFD(Map<String, Object> map) {
        int val = allBytes[108] & 0x0F;
        if (forced_in_afd != val) {
            forced_in_afd = val;
            map.put("vForcedInAFD", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_FORCED_IN_AFD(String key, Object value) {
        // 0x16 is index 22, I_FORCED_IN_AFD; values up to 15 are accepted.
        setGenericParameter(key, (Integer) value, forced_in_afd, 15, "vForcedInAFD", 0x16);
    }
    private void parse_I_CLOSED_CAPTION(Map<String, Object> map) {
        int val = checkRange(allBytes[109], 0, 1);
        if (closed_caption != val) {
            closed_caption = val;
            map.put("vCCInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void setCCInsert(String key, Object value) {
        setGenericParameter(key, (Integer) value, closed_caption, 1, "vCCInsert", 0x17);
    }
    private void parse_I_VCHIP_INSERT(Map<String, Object> map) {
        int val = allBytes[110] & 1;
        if (vchip_insert != val) {
            vchip_insert = val;
            map.put("vChipInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_VChipInsert(String key, Object value) {
        setGenericParameter(key, (Integer) value, vchip_insert, 1, "vChipInsert", 0x18);
    }
    private void parse_I_DOLBY_MD_INSERT(Map<String, Object> map) {
        int val = allBytes[111] & 1;
        if (dolby_md_insert != val) {
            dolby_md_insert = val;
            map.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_DOLBY_CHANNEL_CODE(Map<String, Object> map) {
        int val = checkRange(allBytes[112], 0, 7);
        if (dolby_channel_code != val) {
            dolby_channel_code = val;
            map.put("dDolbyChannelCode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_DOLBY_DIALNORM(Map<String, Object> map) {
        int val = checkRange(allBytes[113], 0, 11);
        if (dolby_dialnorm != val) {
            dolby_dialnorm = val;
            map.put("dDialNorm", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_DOLBY_DOWNMIX(Map<String, Object> map) {
        int val = checkRange(allBytes[114], 0, 2);
        if (dolby_downmix != val) {
            dolby_downmix = val;
            map.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_DOLBY_SURROUND(Map<String, Object> map) {
        int val = checkRange(allBytes[115], 0, 2);
        if (dolby_surround != val) {
            dolby_surround = val;
            map.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
        }
    }
    /**
     * I_SID_LINE is not processed
     *
     * @param map
     */
    private void parse_I_SID_LINE(Map<String, Object> map) {
    }
    /**
     * processing of I_GAIN_Y
     *
     * @param map
     */
    private void parse_I_GAIN_Y(Map<String, Object> map) {
        // The card's signed gain is shifted by +800 before being handed to rgbSupport, so -800
        // becomes 0. A null result means there is nothing new to publish.
        MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(allBytes[120], allBytes[121]) + 800);
        if (paramG != null) {
            map.put("vLuma", paramG);
        }
        MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(allBytes[124], allBytes[125]) + 800);
        if (paramB != null) {
            map.put("vBGain", paramB);
        }
        MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(allBytes[128], allBytes[129]) + 800);
        if (paramR != null) {
            map.put("vRGain", paramR);
        }
        // Saturation comes from B and R, so it is recomputed only when one of them changed; the
        // all-gain value is recomputed every time.
        if (paramB != null || paramR != null)
            processSat(map);
        processAll(map);
    }
    private void processSat(Map map) {
        // Publishes the saturation _INFO only when rgbSupport returns one.
        MTParameter p = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (p != null) {
            map.put("vChroma_INFO", p);
        }
        map.put("vChroma", rgbSupport.getSat());
    }
    private void processAll(Map map) {
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            map.put("vAllGain_INFO", param);
        }
        map.put("vAllGain", rgbSupport.getAll());
    }
    /**
     * builds the message for the G, B and R gains at once
     *
     * @param g
     * @param b
     * @param r
     */
    public void setGBRValues(final int g, final int b, final int r) {
        byte[] msg = new byte[6];
        byte[] x = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = x[0];
        msg[1] = x[1];

        x = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = x[0];
        msg[3] = x[1];

        x = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = x[0];
        msg[5] = x[1];
    }
    /**
     * processing of OUT_VID_DELAY
     *
     * @param map
     */
    private void parse_I_OUT_VID_DELAY(Map<String, Object> map) {
        int tmp = allBytes[132] & 0xFF;
        // Range-checked to 0..200, the range of param_VTiming.
        tmp = checkRange(tmp, 0, 200);
        tmp = param_VTiming.getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            map.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
        }
    }
    boolean is60HzOut() {
        // Output codes 4, 5, 6, 7, 10, 11 and 12 count as 60 Hz.
        return (output_status == 4 || output_status == 5 || output_status == 6 || output_status == 7 || output_status == 10 || output_status == 11 || output_status == 12);
    }
    boolean isFormatSD() {
        // Output codes 3 and 7 count as standard definition.
        return (output_status == 3 || output_status == 7);
    }
    /**
     * rebuilds the horizontal timing slider for the current output format
     */
    private void updateTiming(Map map) {
        // Nothing is built until the output format is known.
        if (output_status == -1) {
            return;
        }

        MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
        MTSliderInfo slInfo;
        // The first call builds a new slider description; later calls reuse the one already in
        // parameters.
        if (param == null) {
            slInfo = new MTSliderInfo();

            slInfo.name = LEX.GenericTitles[53];
            slInfo.unit = LEX.GenericUnits[2];
            slInfo.min = 0;
            slInfo.fstep = 170;
            slInfo.nominal = 0;
        } else {
            slInfo = (MTSliderInfo) param.getValue();
        }

        boolean is60Hz = is60HzOut();
        // get settings for horizontal
        if (is60Hz) {
            // Each format family gets its own maximum count and step. Example: output code 4 gives
            // 2199 with step 0.013481…, and code 7 gives 1715 with step 1/27.
            if (output_status == 4 || output_status == 10) {
                horizontalTimingMax = 2199;
                slInfo.step = 0.01348148148148148;
            } else if (output_status == 5 || output_status == 6 || output_status == 11 || output_status == 12) {
                horizontalTimingMax = 1649;
                slInfo.step = 0.01348148148148148;
            } else {
                horizontalTimingMax = 1715;
                slInfo.step = 1.0 / 27.0;
            }
        } else {
            if (output_status == 1 || output_status == 9) {
                horizontalTimingMax = 2639;
                slInfo.step = 0.013468013468013467;
            } else if (output_status == 2 || output_status == 8 || output_status == 13 || output_status == 14 || output_status == 15) {
                horizontalTimingMax = 1979;
                slInfo.step = 0.013468013468013467;
            } else {
                horizontalTimingMax = 1727;
                slInfo.step = 1.0 / 27.0;
            }
        }

        // The slider maximum is count × step; 2199 × 0.013481… ≈ 29.65, and 1727 × 1/27 ≈ 63.96.
        slInfo.max = horizontalTimingMax * slInfo.step;
        // set max value for parameter
        param_HTiming.setMax(horizontalTimingMax);
        // send info to map
        param = new MTParameter(slInfo, 21, true, 2);
        map.put("vHTiming_INFO", param);
        // send horizontal timing to process
        parse_I_HORIZ_DELAY(map);
    }
    private void processTC_INFO(Map map) {
        // The line choices depend only on the frame rate; whether they are active depends on the
        // output being SD.
        boolean isSD = isFormatSD();
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "VITC Insertion Line";
        boolean is60Hz = is60HzOut();
        // 60 Hz output
        if (is60Hz) {
            MTChoice[] choice = new MTChoice[11];
            for (int i = 0; i < choice.length; i++) {
                choice[i] = new MTChoice(String.valueOf(10 + i), null, true);
            }
            chInfo.choices = choice;
        } else {
            MTChoice[] choice = new MTChoice[16];
            for (int i = 0; i < choice.length; i++) {
                choice[i] = new MTChoice(String.valueOf(7 + i), null, true);
            }
            chInfo.choices = choice;
        }

        // The active flag is set both on the parameter and on the choice info.
        MTParameter p = new MTParameter(chInfo, 22, isSD, 2);
        chInfo.isActive = isSD;
        map.put("vTCInsertLine_INFO", p);
        // Line doubling and the SD monitor aspect choice are enabled only for SD outputs.
        changeParameterInfo(map, "dVITCDoubleLine_INFO", isSD, null);
        changeParameterInfo(map, "vSDMonitorAR_INFO", isSD, null);
    }


    private void parse_I_HUE_CORRECTION(Map exMap) {
        // The card's signed value plus 180 gives the helper's 0..360 range, so -180 becomes 0.
        int val = DensiteByteParser.get2BytesVal(allBytes[136], allBytes[137]) + 180;
        val = hueParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("vHue", new MTParameter(new Integer(val), 1, 
                                true, 1));
        }
    }
    private void parse_I_BRIGHTNESS_ADJ(Map exMap) {
        // Signed byte plus 100: -20 becomes 80 in the helper's 0..200 range.
        int val = allBytes[140] + 100;
        val = blackLevelParam.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("vSetup", new MTParameter(new Integer(val), 1, 
                                true, 1));
        }
    }
    private void parse_I_AUD_CHANNEL_0_SRC(Map exMap) {
    	// Each source byte 144..159 is range-checked to 0..6 and published under its own key.
    	for(int i = 0; i < aud_ch_src.length; i++) {		//for 16 iterations
            int val = checkRange(allBytes[144 + i], 0, 6);
            if (aud_ch_src[i] != val) {
                aud_ch_src[i] = val;
                exMap.put(AUD_SRC[i], ServiceConstants.IntegerParams[val]);
            }
        }
    }
    private void parse_I_AUD_CHANNEL_0_DELAY(Map exMap) {
    	for(int i = 0; i < 6; i++) {					//for 6 iterations
            // Six channels at four-byte spacing, so channel i starts at 160 + 4i; only the first
            // two bytes are read.
            int idx = 160 + i * 4;
            int val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);
            val = audFixedDelayCoarseParameters[i].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(AUDIO_DLY_C_KEYS[i], new MTParameter(new Integer(val), 1, 
                                                true, 1));
            }
        }
    }
    private void parse_I_AUD_CHANNEL_0_GAIN(Map exMap) {
    	for(int i = 0; i < 6; i++) {					//for 6 iterations
            // Same layout as the delays, starting at 184.
            int idx = 184 + i * 4;
            int val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);
            val = audLevelsParameters[i].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(AUDIO_LVL_KEYS[i], new MTParameter(new Integer(val), 1, 
                                        true, 1));
            }
        }
    }
    private void parse_I_AUD_OUT_CHANNELS(Map exMap) {
        int val = checkRange(allBytes[208], 0, 100);
        if (aud_out_channel != val) {
            aud_out_channel = val;
            exMap.put("aAudOutChanCount", ServiceConstants.IntegerParams[val]);
        }
    }
    private void parse_I_AUD_MIX_LEVELS(Map exMap) {
        int val = checkRange(allBytes[209], 0, 8);
        // Bytes 209, 210 and 211 hold the center, surround and LFE levels, each range-checked to
        // 0..8.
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
        // Card values 1..2 are stored as read; the published choice index subtracts one.
        int val = checkRange(allBytes[216], 1, 2);
        if (err_mode != val) {
            err_mode = val;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[val - 1]);
        }
    }
    private void setFreezeType(String type, Object val) {
        // Adds one so that the value stays in the card's 1-based numbering, like err_mode.
        setGenericParameter(type, ((Integer)val).intValue() + 1, err_mode, 2, "vFrzType", 42);
    }
    private void parse_I_DEFAULT_OUT_FORMAT(Map exMap) {
        // Device codes are range-checked to 1..11.
        int val = checkRange(allBytes[217], 1, 11);
        // device codes above 7 skip two values; then shift to a zero-based choice index
        if (val > 7) {
            val = val - 2;
        }
        val = val - 1;
        // Example: code 5 becomes index 4, and code 9 becomes 9 - 2 - 1 = 6.
        if (default_out_format != val) {
            default_out_format = val;
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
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
        // Range-checked to 0..15 before the helper converts the value.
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
    private void parse_I_FRAME_DELAY(Map exMap) {
        // Depends on the input format, so it waits for input_status and for byte 260 to exist in
        // the growing buffer.
        if (input_status != -1) {
            if (allBytes.length > 260) {
                // Interlaced input allows indexes 0..1, progressive 0..3.
                int val = checkRange(allBytes[260], 0, isInterlaced() ? 1 : 3);
                if (frameDelay != val) {
                    frameDelay = val;
                    exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
                }
            }
        }
    }
    private void setFrameDelay(String type, Object val) {
        // Uses the same interlace-dependent maximum as the parser; param 52 is I_FRAME_DELAY's
        // index.
        setGenericParameter(type, ((Integer) val).intValue(), frameDelay, isInterlaced() ? 1 : 3, "dFieldMode", 52);
    }
    private void setVTiming(String type, Object val) {
        // The helper reports the result back through setParameterValue, which sends it.
        param_VTiming.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setHTiming(String type, Object val) {
        param_HTiming.setParameterValue(type, ((Integer) val).intValue());
    }
    private void parse_I_HORIZ_DELAY(Map exMap) {
        int tmp = (allBytes[256] & 0xFF);
        // Little-endian 16-bit value from bytes 256..257, clamped to horizontalTimingMax once
        // updateTiming has set it.
        tmp = getLittleEndian(tmp, allBytes[257] & 0xFF);
        if (horizontalTimingMax != -1) {
			tmp = checkRange(tmp, 0, horizontalTimingMax);
		}		
        tmp = param_HTiming.getParameterValue(tmp);
        if (tmp != Integer.MAX_VALUE) {
            exMap.put("vHTiming", new MTParameter(new Integer(tmp), 
                            1, true, 1));
        }    }
    static int getLittleEndian(int b0, int b1) {
        // b0 is the low byte: 0x34 and 0x12 give 0x1234 = 4660. Callers mask with 0xFF first.
        return b0 | (b1 << 8);
    }
    static byte[] getBytesLittleEndian(int val) {
        // Low byte at index 0: 1500 (0x05DC) becomes {0xDC, 0x05}.
        byte[] b = new byte[2]; 
        b[1] = (byte)((val >> 8) & 0xFF);
        b[0] = (byte)(val & 0xFF);
        return b;
    }
    private void parse_I_COLOR_BARS(Map exMap) {
        int val = allBytes[261] & 0x01;
        if (test != val) {
            test = val;
            exMap.put("vTest", ServiceConstants.IntegerParams[val]);
            // The colour-bar state drives logID_Test directly with 0 or 1.
            dispatchAlarm(logID_Test, val);
        }
    }
    private void setVidTest(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), test, 1, "vTest", 53);
    }
    private void parse_I_DVITC_INS_LINE(Map exMap) {
        if (output_status != -1) {
            int val;
            if (is60HzOut()) {
                val = checkRange(allBytes[262], 10, 20) - 10;
            } else {
                val = checkRange(allBytes[262], 7, 22) - 7;
            }
            if (vitcLine != val) {
                vitcLine = val;
                exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[val]);
            }
        }
    }
    private void setTCInsertLine(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vitcLine, 0, is60HzOut() ? 11 : 16);
        if (v == Integer.MAX_VALUE) {
			return;
		}
        v += is60HzOut() ? 10 : 7;
        setOneParameterByteVal("vTCInsertLine", 54, v);
    }
    private void parse_I_DVITC_DBL_LINE(Map exMap) {
        int val = allBytes[263] & 0x01;
        if (vitcDouble != val) {
            vitcDouble = val;
            exMap.put("dVITCDoubleLine", ServiceConstants.IntegerParams[val]);
        }
    }
    private void setDVITCDblLine(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), vitcDouble, 1, "dVITCDoubleLine", 55);
    }
    private void parse_I_TC_EMBED(Map exMap) {
        int val = allBytes[264] & 0x01;
        if (tcInsert != val) {
            tcInsert = val;
            exMap.put("vTCInsert", ServiceConstants.IntegerParams[val]);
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
        setGenericParameter(type, ((Integer) val).intValue(), tcOffset, 21, "vTCOffset", 58);
    }
    private void parse_I_DNMIX_MODE(Map exMap) {
        int val;
        // With the optDolbyE option on, three choices map directly; without it, card codes 1..2
        // become indexes 0..1.
        if (optDolbyE == 1) {
            val = checkRange(allBytes[266], 0, 2);
        } else {
            val = checkRange(allBytes[266], 1, 2);
            val = val - 1;
        }
        if (dnMixMode != val) {
            dnMixMode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void setDnmixMode(String type, Object val) {
        if (optDolbyE == 1) {
            setGenericParameter(type, ((Integer) val).intValue(), dnMixMode, 2, "aDnMixMode", 59);
        } else {
            // Without the option, index 0 or 1 is sent as card code 1 or 2.
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnMixMode, 0, 1);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            setOneParameterByteVal("aDnMixMode", 59, v + 1);
        }
    }
    private void setTCInsert(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), tcInsert, 1, "vTCInsert", 56);
    }
    private void parse_I_RTP_UDP(Map exMap) {
        int val = allBytes[83] & 0x01;
        if (protocol_RtpUdp != val) {
            protocol_RtpUdp = val;
            exMap.put("dProtocolRTP_UDP", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_RTP_UDP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), protocol_RtpUdp, 1, "dProtocolRTP_UDP", 57);
    }
    private void parse_I_MpegSynchroCONTROL(Map exMap) {
        int val = allBytes[267] & 0x01;
        if (mpegSync != val) {
            mpegSync = val;
            exMap.put("dMpegSynchroControl", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_MpegSynchroCONTROL(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), mpegSync, 1, "dMpegSynchroControl", 60);
    }
    private void parse_I_MSB_SRC(Map exMap) {
        // Card codes 1..2 become 0..1; setMSBRelationCommand adds the one back.
        int val = checkRange(allBytes[268] - 1, 0, 1);
        if (msbSrc != val) {
            msbSrc = val;
            exMap.put("dMSBSrcSel", ServiceConstants.IntegerParams[val]);
            updateSrcSelection();
        }
    }
    private void updateSrcSelection() {
        // The adapter is told about the source only after start-up has finished.
        if (initDone) {
            msbAdapter.updateSignal(msbSrc);
            checkMSBStatus(input_status);
        }
    }
    private void parse_I_AFD_WSS_INSERTION(Map exMap) {
        // The allowed values depend on the output format, so nothing is parsed until it is known.
        if (output_status == -1) {
			return;
		}
        int val = checkRange(allBytes[269], 0, 3);
        // Non-SD outputs allow only off and AFD, so any non-zero value is shown as 1. Output code
        // 7 caps at 2 (VLI); the other SD code allows WSS (3).
        if (!isFormatSD()) {									//format not SD: only off or AFD
            val = (val == 0) ? 0 : 1;
        } else {												//format is SD
            if (output_status == 7) {
                val = val > 2 ? 2 : val;
            }
        }
        if (afdInsert != val) {
            afdInsert = val;
            exMap.put("vAfdWssInsert", ServiceConstants.IntegerParams[val]);
            // The line choice is active only while AFD (1) is selected.
            changeParameterInfo(exMap, "vAfdLineInsert_INFO", afdInsert == 1, null);
        }
    }
    private void processWSSelection(Map exMap) {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Insertion";
        // Builds Off, AFD, then VLI and WSS when the output format allows them, so the list length
        // matches the caps in the parser.
        if (isFormatSD()) {							//format is SD
            if (output_status == 7) {
                chInf.choices = new MTChoice[3];
            } else {
                chInf.choices = new MTChoice[4];
            }
        } else {
            chInf.choices = new MTChoice[2];
        }
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInf.choices[1] = new MTChoice("AFD", "AFD", true);
        if (chInf.choices.length > 2) {
            chInf.choices[2] = new MTChoice("VLI", "VLI", true);
            if (chInf.choices.length > 3) {
                chInf.choices[3] = new MTChoice("WSS", "WSS", true);
            }
        }
        exMap.put("vAfdWssInsert_INFO", new MTParameter(chInf, 22, true, 2) );
        parse_I_AFD_WSS_INSERTION(exMap);
    }
    private void set_I_AFD_WSS_INSERTION(String type, Object val) {
        // Same caps as processWSSelection: 1 for non-SD, 2 for output code 7, 3 otherwise.
        int mx = 1;
        if (isFormatSD()) {
            if (output_status == 7) {
                mx = 2;
            } else {
                mx = 3;
            }
        }
        setGenericParameter(type, ((Integer) val).intValue(), afdInsert, mx, "vAfdWssInsert", 62);
    }
    private void parse_I_AFD_LINE_INSERTION(Map exMap) {
        int val = checkRange(allBytes[272], 9, 20);
        val = val - 9;
        if (afdInsertLine != val) {
            afdInsertLine = val;
            exMap.put("vAfdLineInsert", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_AFD_LINE_INSERTION(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdInsertLine, 0, 12);
        if (v == Integer.MAX_VALUE) {
			return;
		}
        setOneParameterByteVal("vAfdLineInsert", 63, v + 9);
    }
    private void parse_I_AR_MODE(Map exMap) {
        int val = allBytes[276] & 0x01;
        if (i_ar_mode != val) {
            i_ar_mode = val;
            exMap.put("vArMode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_AR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), i_ar_mode, 1, "vArMode", 64);
    }
    private void parse_I_MULTICAST_ADDRESS(Map exMap) {
        // Bytes 277..280, each masked to 0..255 and joined with dots.
        StringBuffer sb = new StringBuffer();
        int x;
        for (int i = 0; i < 3; i++) {
            x = checkRange(allBytes[277 + i] & 0xFF, 0, 255);
            sb.append(x);
            sb.append(".");
        }
        x = checkRange(allBytes[280] & 0xFF, 0, 255);
        sb.append(x);
        exMap.put("vMulticastAddress", new MTParameter(sb.toString(), 
                        1, true, 1));
    }
    private void setMulticastIPAddress(String type, Object val) {
        // The value arrives as a byte array and is sent as four bytes under index 65.
        byte[] x = (byte[]) val;
        setBytes(x, "vMulticastAddress", 65);
    }
    private void parse_I_ASI_OUT_SIG(Map exMap) {
        int val = allBytes[281] & 0x01;
        if (asiOutSource != val) {
            asiOutSource = val;
            exMap.put("vAsiOutSel", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_ASI_OUT_SIG(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), asiOutSource, 1, "vAsiOutSel", 66);
    }
    private void parse_I_NTSC_SETUP(Map exMap) {
        int val = allBytes[283] & 0x01;
        if (ntscSetup != val) {
            ntscSetup = val;
            exMap.put("vNTSCSetup", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_NTSC_SETUP(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ntscSetup, 1, "vNTSCSetup", 68);
    }   
    private void parse_I_ANALOG_AUD_SRC1(Map exMap) {
        int val = allBytes[284] & 0x01;
        if (analogAudSrc1 != val) {
            analogAudSrc1 = val;
            exMap.put("aAudSrc1", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_ANALOG_AUD_SRC1(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), analogAudSrc1, 1, "aAudSrc1", 69);
    }
    private void parse_I_ANALOG_AUD_SRC_L(Map exMap) {
        // Range-checked to 0..7; the optDolbyE flag decides how many of those codes are choices.
        int val = checkRange(allBytes[285], 0, 7);
        // without Dolby E, device codes 6 and 7 map to choices 2 and 3
        if (optDolbyE == 0) {
            if (val > 1) {
                val = val - 4;
            }
        }
        if (analogAudSrcL != val) {
            analogAudSrcL = val;
            exMap.put("aAudSrcL", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_ANALOG_AUD_SRC_L(String type, Object val) {
        // Without the option, indexes 2 and 3 are sent as card codes 6 and 7; with it, all eight
        // codes are sent as they are.
        if (optDolbyE == 0) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), analogAudSrcL, 0, 3);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            if (v > 1) {
                v = v + 4;
            }
            setOneParameterByteVal("aAudSrcL", 70, v);
        } else {
            setGenericParameter(type, ((Integer) val).intValue(), analogAudSrcL, 7, "aAudSrcL", 70);
        }
    }
    private void parse_I_ANALOG_AUD_SRC_R(Map exMap) {
        int val = checkRange(allBytes[286], 0, 7);
        // without Dolby E, device codes 6 and 7 map to choices 2 and 3
        if (optDolbyE == 0) {
            if (val > 1) {
                val = val - 4;
            }
        }
        if (analogAudSrcR != val) {
            analogAudSrcR = val;
            exMap.put("aAudSrcR", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_ANALOG_AUD_SRC_R(String type, Object val) {
        if (optDolbyE == 0) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), analogAudSrcR, 0, 3);
            if (v == Integer.MAX_VALUE) {
				return;
			}
            if (v > 1) {
                v = v + 4;
            }
            setOneParameterByteVal("aAudSrcR", 71, v);
        } else {
            setGenericParameter(type, ((Integer) val).intValue(), analogAudSrcR, 7, "aAudSrcR", 71);
        }
    }


    private void parse_I_AUD_AUX_AC3_MODE(Map exMap) {
        // Card codes 1..2 become choices 0..1; the setter adds the one back.
        int val = checkRange(allBytes[288], 1, 2);
        val--;
        if (auxAc3Mode != val) {
            auxAc3Mode = val;
            exMap.put("aAuxAc3Mode", ServiceConstants.IntegerParams[val]);
        }
    }
    private void set_I_AUD_AUX_AC3_MODE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                auxAc3Mode, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setOneParameterByteVal("aAuxAc3Mode", 73, v + 1);
    }
    private void parse_I_DECODED_AUD_AUX_PID(Map exMap) {
        // Auxiliary audio PID from bytes 292..293, low byte first.
        int val = getBigEndianValue_2Bytes(292);
        if (decoded_aud_aux_pid != val) {
            decoded_aud_aux_pid = val;
            exMap.put("dDecodedAudAuxPID", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }
    private void parse_I_AC3_COMPR_MODE(Map exMap) {
        int val = checkRange(allBytes[296], 0, 3);
        if (ac3ComprMode != val) {
            ac3ComprMode = val;
            exMap.put("aAc3ComprMode", ServiceConstants.IntegerParams[ac3ComprMode]);
        }
    }
    private void set_I_AC3_COMPR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ac3ComprMode, 3, "aAc3ComprMode", 75);
    }
    private void parse_I_AC3_DRC(Map exMap) {
        int val = allBytes[297] & 0x01;
        if (ac3Drc != val) {
            ac3Drc = val;
            exMap.put("aAc3DRC", ServiceConstants.IntegerParams[ac3Drc]);
        }
    }
    private void set_I_AC3_DRC(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ac3Drc, 3, "aAc3DRC", 76);
    }
    private void parse_I_DRC_CUT_FACTOR(Map exMap) {
        // Range-checked to 0..100 before the helper converts the value.
        int val = checkRange(allBytes[298], 0, 100);
        val = drcCutFactor.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("aDRC_CutFactor", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }
    private void set_I_DRC_CUT_FACTOR(String type, Object val) {
        drcCutFactor.setParameterValue(type, (Integer) val);
    }
    private void parse_I_DRC_BOOST_FACTOR(Map exMap) {
        int val = checkRange(allBytes[299], 0, 100);
        val = drcBoostFactor.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("aDRC_BoostFactor", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }
    private void set_I_DRC_BOOST_FACTOR(String type, Object val) {
        drcBoostFactor.setParameterValue(type, (Integer) val);
    }
    private void parse_I_CVBS_BLANKING_MODE(Map exMap) {
        int val = allBytes[436] & 0x01;
        if (cvbsBlakingMode != val) {
            cvbsBlakingMode = val;
            exMap.put("vCVBSBlankingMode", ServiceConstants.IntegerParams[cvbsBlakingMode]);
        }
    }
    private void set_I_CVBS_BLANKING_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), cvbsBlakingMode, 1, "vCVBSBlankingMode", 114);
    }
    private void parse_I_CVBS_LUMA_RANGE(Map exMap) {
        int val = allBytes[437] & 0x01;
        if (cvbsLumaRange != val) {
            cvbsLumaRange = val;
            exMap.put("vCVBSLumaRange", ServiceConstants.IntegerParams[cvbsLumaRange]);
        }
    }
    private void set_I_CVBS_LUMA_RANGE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), cvbsLumaRange, 1, "vCVBSLumaRange", 115);
    }
    private void parse_SD_MONITOR_ASPECT_RATIO(Map exMap) {
        int val = allBytes[438] & 0x01;
        if (sdMonitorAR != val) {
            sdMonitorAR = val;
            exMap.put("vSDMonitorAR", ServiceConstants.IntegerParams[sdMonitorAR]);
        }
    }
    private void set_I_SD_MONITOR_ASPECT_RATIO(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), sdMonitorAR, 1, "vSDMonitorAR", 116);
    }
    private void parse_I_UNICAST_MULTICAST(Map exMap) {
        int val = allBytes[84] & 0x01;
        if (unicastMulticast != val) {
            unicastMulticast = val;
            exMap.put("vUnicastMlticast", ServiceConstants.IntegerParams[unicastMulticast]);
        }
    }
    private void set_I_UNICAST_MULTICAST(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), unicastMulticast, 1, "vUnicastMlticast", 113);
    }
    // Option status bytes: one enable flag per option.
    private boolean _1005(byte[] status, Map exMap) {
        // One byte per option, in the same order as the option numbers setKey sends: frame sync,
        // broadband, conversion, analog, probing, Ethernet, then the optDolbyE flag.
        int val = status[0] & 0x01;
        if (optFS != val) {
            optFS = val;
            exMap.put("dFrameSyncStatus", ServiceConstants.IntegerParams[optFS]);
            // Both the reference status and the mismatch depend on the frame sync option.
            processReferenceStatus(exMap);
            parse_REF_MISMATCH(exMap);
        }
        val = status[1] & 0x01;
        if (optBB != val) {
            optBB = val;
            exMap.put("dBBStatus", ServiceConstants.IntegerParams[val]);
        }
        val = status[2] & 0x01;
        if (optUDC != val) {
            optUDC = val;
            exMap.put("dUDCStatus", ServiceConstants.IntegerParams[val]);
            // The output line length and the aspect conversion are usable only with the conversion
            // option.
            changeParameterInfo(exMap, "dOutLineLen_INFO", val == 1, null);
            changeParameterInfo(exMap, "dAspectConv169To43_INFO", val == 1, null);
        }
        val = status[3] & 0x01;
        if (optANALOG != val) {
            optANALOG = val;
            exMap.put("dANALOGStatus", ServiceConstants.IntegerParams[val]);
        }

        // Applied on every options message, not only when the analog flag changes.
        boolean analogEn = val == 1;
        changeParameterInfo(exMap, "aAudSrc1_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcL_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcR_INFO", analogEn, null);

        val = status[4] & 0x01;

        // An alarm change is only sent on a real toggle. Going to 0 sends -1 for every TR101290
        // alarm. Going from 0 to 1 sends 0 for each. The first status after start (-1 to 1) sends
        // nothing. Nothing is sent while logID_TR101290Error is null.
        if (optPROB != val) {

            boolean newActivation = (optPROB == 0) && (val == 1);

            optPROB = val;
            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[val]);

            if (optPROB == 0 && logID_TR101290Error != null) {
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], -1);
                }
            } else {
                if (newActivation && logID_TR101290Error != null) {
                    for (int i = 0; i < logID_TR101290Error.length; i++) {
                        dispatchAlarm(logID_TR101290Error[i], 0);
                    }
                }
            }
        }
        val = status[5] & 0x01;
        if (optETH != val) {
            optETH = val;
            exMap.put("dETH_PORTStatus", ServiceConstants.IntegerParams[val]);
            // The ETH mode choice is enabled only with the Ethernet option.
            processETHControl_Info(exMap);
        }
        val = status[6] & 0x01;
        if (optDolbyE != val) {
            optDolbyE = val;
            exMap.put("dDolbyOptStatus", ServiceConstants.IntegerParams[val]);
            // The audio choice lists and the bitrate polling both depend on this option.
            updateAudioDependency(exMap);
            processTS_GET_Msgs(exMap);
        }
        return true;
    }
    private void updateAudioDependency(Map exMap) {
        // Needs both the analog option and the card model.
        if (optANALOG != -1 && cardModel != -1) {

            boolean analogEn = optANALOG == 1;

            MTChoiceInfo chInf_1 = new MTChoiceInfo();
            chInf_1.name = "Audio 1";
            MTChoiceInfo chInf_2 = new MTChoiceInfo();
            chInf_2.name = "Audio 2";

            // With the option, Audio 1 offers three choices and Audio 2 two, and the source lists
            // include the four extra channels.
            if (optDolbyE == 1) {
                MTChoice[] choices = new MTChoice[3];
                choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
                choices[1] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[2] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_1.choices = choices;

                choices = new MTChoice[2];
                choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_2.choices = choices;

                // Model 1 omits the two auxiliary sources: 6 versus 8 entries with the option, 2
                // versus 4 without.
                choices = new MTChoice[(cardModel == 1) ? 6 : 8];
                choices[0] = new MTChoice("Left", null, true);
                choices[1] = new MTChoice("Right", null, true);
                choices[2] = new MTChoice("Center", null, true);
                choices[3] = new MTChoice("LFE", null, true);
                choices[4] = new MTChoice("Left Surround", null, true);
                choices[5] = new MTChoice("Right Surround", null, true);

                if (cardModel != 1) {
                    choices[6] = new MTChoice("Auxiliary Audio Left", null, true);
                    choices[7] = new MTChoice("Auxiliary Audio Right", null, true);
                }

                MTChoiceInfo chInf = new MTChoiceInfo();

                chInf.name = "Left Source";
                chInf.choices = choices;

                // The left and right lists share the same choices array, and both are active only
                // with the analog option.
                exMap.put("aAudSrcL_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;

                chInf = new MTChoiceInfo();

                chInf.name = "Right Source";
                chInf.choices = choices;

                exMap.put("aAudSrcR_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;
            } else {
                MTChoice[] choices = new MTChoice[2];
                choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_1.choices = choices;
                chInf_2.choices = choices;

                choices = new MTChoice[(cardModel == 1) ? 2 : 4];
                choices[0] = new MTChoice("Left", null, true);
                choices[1] = new MTChoice("Right", null, true);

                if (cardModel != 1) {
                    choices[2] = new MTChoice("Auxiliary Audio Left", null, true);
                    choices[3] = new MTChoice("Auxiliary Audio Right", null, true);
                }

                MTChoiceInfo chInf = new MTChoiceInfo();

                chInf.name = "Left Source";
                chInf.choices = choices;

                exMap.put("aAudSrcL_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;

                chInf = new MTChoiceInfo();

                chInf.name = "Right Source";
                chInf.choices = choices;

                exMap.put("aAudSrcR_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;
            }

            // The downmix mode and the auxiliary AC3 mode use the Audio 1 and Audio 2 lists built
            // above.
            exMap.put("aDnMixMode_INFO", new MTParameter(chInf_1, 22, true, 2));
            exMap.put("aAuxAc3Mode_INFO", new MTParameter(chInf_2, 22, true, 2));
        }
    }
    private void processETHControl_Info(Map exMap) {
        // Waits until both the Ethernet option and the card model are known.
        if (optETH != -1 && cardModel != -1) {
            changeParameterInfo(exMap, "dEthMode_INFO", optETH == 1, null);
        }
    }
    private void setOption_FS(String type, Object val) {
        setKey("dFrameSyncKeys", 0, val);
    }
    private void setOption_BB(String type, Object val) {
        setKey("dBBKeys", 1, val);
    }
    private void setOption_UDC(String type, Object val) {
        setKey("dUDCKeys", 2, val);
    }
    private void setOption_ANALOG(String type, Object val) {
        setKey("dANALOGKeys", 3, val);
    }
    private void setOption_PROB(String type, Object val) {
        setKey("dProbeKeys", 4, val);
    }
    private void setOption_ETH(String type, Object val) {
        setKey("dETH_PORTKeys", 5, val);
    }
    private void setOption_Dolby(String type, Object val) {
        setKey("dDolbyOptKeys", 6, val);
    }
    private void setKey(String key, int idx, Object val) {
        String v = (String) val;
        // Only 8-character keys are sent; any other length is dropped.
        if (v.length() == 8) {
            byte[] msg = new byte[7];
            msg[0] = 0x01;
            msg[1] = 0x08;
            msg[2] = (byte) idx;
            for (int i = 0; i < 4; i++) {
                // Each pair of hex digits becomes one byte: "0A1B2C3D" gives 0x0A, 0x1B, 0x2C,
                // 0x3D.
                msg[3 + i] = (byte) Integer.decode("0x" + v.substring(i * 2, (i * 2) + 2)).intValue();
            }

            // The option number in msg[2] selects which option the key applies to.
            setCommand(0x108, msg, key, false);
        }
    }
    private void setUserMode(String type, Object val) {
        // Stored here only and published to the proxy; no card message is sent.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }

        notifyProxy();
    }
    private void loadFact(String type, Object val) {
        long t = System.currentTimeMillis();
        // Checked before the type test, so any call within a second of the last load or save is
        // dropped.
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        // Only SET and INC requests trigger the command.
        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        // Publishes 1, sends the reset, then waitAndSendNo publishes 0, so the client sees a short
        // pulse.
        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[2];
        msg[0] = 0;
        msg[1] = 0x1C;

        setCommand(msg[1], msg, "dLoadFactory", false);

        isLoaded = false;

        waitAndSendNo("dLoadFactory");
    }
    private void loadConfig(String type, Object val) {

        int v = ((Integer) val).intValue();
        // Only 0 and 1 are accepted.
        if (v < 0 || v > 1) {
            return;
        }


        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x33;
        // The user preset is sent one-based, so preset 0 is sent as 1.
        msg[2] = (byte) (userMode + 1);

        setCommand(0x1133, msg, "dLoadConfig", false);

        isLoaded = false;

        waitAndSendNo("dLoadConfig");
    }
    private void saveConfig(String type, Object val) {

        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1) {
            return;
        }

        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dSaveConfig", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x34;
        msg[2] = (byte) (userMode + 1);

        setCommand(0x1134, msg, "dSaveConfig", false);

        isLoaded = false;

        waitAndSendNo("dSaveConfig");
    }
    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }
    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                // Waits up to one second before publishing 0; any earlier value under the key is
                // removed first.
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }

                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void setParam(Object paramID, String type, Object val) {
        synchronized (serviceCommands) {
            // A registered handler is invoked through reflection. If it throws, the error is
            // printed and the key is still tried against the fallbacks below.
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String key = paramID.toString();
            // Profiles and clearing debug messages are handled here, not through registered
            // handlers.
            if (key.equals("dProfile")) {
                setProfileData((MTProfileData) val);
            } else if (key.equalsIgnoreCase("dClearDebugMsg")) {
                clearDebugMsgs();
            }
        }


    }
    private MTProfileData getProfileData(MTProfileData param) {
        // pData is created before the request, so the reply parsers have somewhere to store the
        // data.
        pData = new MTProfileData(param.presetID, null);
        // The receive timeout is raised to 15 s for the wait and put back to 3 s on every way out.
        TIMEOUT_ON_RECEIVE = 15000;

        waitForProfile = true;

        // The all-profile case uses the restore point mechanism, which ends through
        // restorePointDone.
        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }
        } else {
            byte[] msg;
            // The current profile uses 0x0014; the five user presets use 0x1135 with preset index
            // 0..4. Unknown ids return null.
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                msg = new byte[2];
                msg[0] = 0x00;
                msg[1] = 0x14;
            } else {
                msg = new byte[3];
                msg[0] = 0x11;
                msg[1] = 0x35;

                if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = 4;
                } else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                setCommand(0x0014, msg, "PROFILE_GET", true);
            } else {
                setCommand(0x1135, msg, "PROFILE_GET", true);
            }
        }

        // For the current and all profiles, the alarm group is attached so that it is saved along
        // with the card data.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();

            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }

            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            HashMap extra = new HashMap();

            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            pData.parameters = extra;
        }

        int counter = 0;

        synchronized (waitProfileObject) {
            // Up to 30 waits of 500 ms, 15 s in all. If no reply comes, pData is returned with its
            // data unset.
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;

        return pData;
    }
    // Stores the received profile data and ends the wait in getProfileData.
    private boolean _0015(byte[] data, HashMap exMap) {

        if (!waitForProfile) {
            return false;
        }

        // Only accepted while getProfileData is waiting; clearing the flag ends its loop on the
        // next check.
        pData.data = data;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }
    // Stores the received profile data and ends the wait in getProfileData.
    private boolean _0121(byte[] data, HashMap exMap) {

        if (!waitForProfile) {
            return false;
        }

        pData.data = data;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }


    protected void restorePointDone(int completed) {
        this.TIMEOUT_ON_RECEIVE = 3000;
        // Stores the restore point outcome and list when a profile read is waiting; the wait flag
        // is cleared in every case.
        if (waitForProfile) {
            this.pData.restorePointError  = completed;
            this.pData.data               = this.restorePointList;
        }
        synchronized (this.waitProfileObject) {
            waitForProfile = false;
        }
    }
    // profile content received from the card: drop the leading byte and keep the rest
    private boolean _1136(byte[] msg, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }

        // The reply's first byte is dropped, and the remaining bytes become the profile data.
        byte[] payload = new byte[msg.length - 1];
        System.arraycopy(msg, 1, payload, 0, msg.length - 1);

        this.pData.data = payload;

        synchronized (this.waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    private void setProfileData(MTProfileData param) {
        // The timeout is raised to 15 s for the write and restored when the write ends.
        this.TIMEOUT_ON_RECEIVE = 15000;
        this.writeProfileFailed = false;
        this.waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!this.doSetRestorePoint((List) param.data)) {
                waitForWritingProfile = false;
            }
        } else {
            byte[] msg = null;
            byte[] newData = (byte[]) (byte[]) param.data;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                // The current profile is sent as 0x00 0x16 0x00 0x39 followed by the data; a user
                // preset as 0x11 0x37, the preset index, then the data.
                msg = new byte[newData.length + 4];
                msg[0] = (byte) 0;
                msg[1] = (byte) 22; // 0x0016
                msg[2] = (byte) 0;
                msg[3] = (byte) 57; // 0x0039

                System.arraycopy(newData, 0, msg, 4, newData.length);
            } else {
                msg = new byte[newData.length + 3];
                msg[0] = (byte) 17; // 0x0011
                msg[1] = (byte) 55; // 0x0037
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 0; // 0x0000
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 1; // 0x0001
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 2; // 0x0002
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 3; // 0x0003
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 4; // 0x0004
                } else {
                    // ignore this
                    this.TIMEOUT_ON_RECEIVE = 3000;
                    waitForWritingProfile = false;
                    writeProfileFailed = true;
                    return;
                }

                System.arraycopy(newData, 0, msg, 3, newData.length);
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                setCommand(0x0016, msg, "PROFILE_SET", false);
            } else {
                setCommand(0x1137, msg, "PROFILE_SET", false);
            }
        }
        // Up to 30 waits of 500 ms for ackReception or nackReception to clear the flag.
        int counter = 0;
        synchronized(waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.TIMEOUT_ON_RECEIVE = 3000;
            // If the flag is still set after 30 waits, the write counts as failed. Extra
            // parameters are applied only after an ack, and only for the current profile.
            if (waitForWritingProfile || writeProfileFailed) {
                writeProfileFailed = true;
            } else {
              //~ check here for additional parameters
                if ((param.parameters != null) && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    this.setExtraProfileParameters(param.parameters);
                }
            }
        }
    }
    private void setExtraProfileParameters(HashMap params) {
        // Only the alarm group entry is applied; any other key is ignored.
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                this.copyAlarmGroup(alarmGroup, null);
            }
            
        }
    }
    protected void ackReception() {
        synchronized(this.waitWritingProfileObject) {
            // An ack ends the profile-write wait only when one is in progress.
            if (waitForWritingProfile) {
                this.TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }
    /**
     * A NACK ends the profile-write wait, marks the write as failed, and it also clears nack.
     */
    protected void nackReception() {
        synchronized(waitWritingProfileObject) {
            if (waitForWritingProfile) {
                this.TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                writeProfileFailed = true;
                nack = false;
            }
        }
    }
    public Object getParameter(Object paramID) {
        if (paramID instanceof Integer) {
            int x = ((Integer) paramID).intValue();
            // Integer 1000 asks for the progress percentage.
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            }
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)paramID;
            // Action 100 returns the version with action 101, 102 returns 103, and 105 returns the
            // write status: 106 failed, 107 still waiting, 108 done.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102){
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                } else if (waitForWritingProfile) {
                    x = 107;
                } else {
                    x = 108;
                }
                return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return this.getProfileData((MTProfileData) paramID);
        } else if (paramID.equals("dLongID")) {
            // dLongID returns the service token.
            return data.token;
        }


        return super.getParameter(paramID);
    }
    protected void processPostInit() {
        // Runs the start-up sequence on its own thread so that the caller does not block; each
        // phase waits at most about ten seconds.
        super.processPostInit();

        new Thread() {
            public void run() {
                try {
                    // Two-second pause before the first request.
                    Thread.sleep(2000);
                } catch (Exception ex) {}

                int counter = 0;
                // Marks the parameter phase, so timeout(0) will set allParamsReceived when slot 0
                // expires 5 s later.
                MTDensiteService_90.this.allParamsMsgSent = true;
                MillisCountTimer.startCount(MTDensiteService_90.this, 0, 5000);
                byte[] msg = new byte[2];
                msg[0] = (byte) 0x10;  // 16
                msg[1] = (byte) 0x0D; // 13
                MTDensiteService_90.this.setCommand(0x100D, msg, "GET_ALL_PARAMETERS", true);
                // Up to ten one-second waits; timeout(0) notifies WAIT_OBJ when it flips the flag.
                while (!MTDensiteService_90.this.allParamsReceived && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                counter = 0;
                // Slot 0 now times the table phase; each table that arrives restarts it for 5 s.
                MillisCountTimer.startCount(MTDensiteService_90.this, 0, 10000);
                msg = new byte[2];
                msg[0] = (byte) 0x11;  // 17
                msg[1] = (byte) 0x3F; // 63
                MTDensiteService_90.this.setCommand(0x113F, msg, "GET_ALL_TABLES", true);
                while (!MTDensiteService_90.this.mpegTablesReceived && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                // Stops slot 0 so that a late expiry cannot affect the later phases.
                MillisCountTimer.stopCount(MTDensiteService_90.this, 0);
                if (MTDensiteService_90.this.allParamsReceived) {
                    // Parameter chunks were only stored during the phase, so the full parse runs
                    // once here.
                    MTDensiteService_90.this.parseAll(MTDensiteService_90.this.ServiceStateTable);
                }
                MTDensiteService_90.this.buildTStables(MTDensiteService_90.this.ServiceStateTable);

                MTDensiteService_90.this.notifyProxy();

                // Set before the request so that _1015 starts its in-order count with offset 0.
                MTDensiteService_90.this.getStatusCalled = true;
                msg = new byte[2];
                msg[0] = (byte) 0x00;  // 0
                msg[1] = (byte) 0x0A; // 10
                MTDensiteService_90.this.setCommand(0x000A, msg, "GET_ALL_STATUS", true);
                counter = 0;
                // Ends when _1015 has parsed the last status offset, or after ten seconds.
                while (!MTDensiteService_90.this.parseAllCalled && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                // Both depend on the card model read from status, so they are parsed again now.
                MTDensiteService_90.this.parse_I_VID_IN_SRC(MTDensiteService_90.this.ServiceStateTable);
                MTDensiteService_90.this.parse_I_ETH_MODE(MTDensiteService_90.this.ServiceStateTable, true);

                MTDensiteService_90.this.notifyProxy();

                // TR 101 290 data is requested only on version 2 cards with the probing option on.
                if (MTDensiteService_90.this.serviceVersion >= 200) {
                    if (MTDensiteService_90.this.optPROB == 1) {
                        msg = new byte[2];
                        msg[0] = (byte) 0x11;  // 17
                        msg[1] = (byte) 0x48; // 72
                        MTDensiteService_90.this.setCommand(0x1148, msg, "GET_TR290", true);
                        counter = 0;
                        while (!MTDensiteService_90.this.parseTR290Called && counter++ < 10) {
                            synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                                try {
                                    MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                                } catch(Exception ex) {
                                    log.error("processPostInit", ex);
                                }
                            }
                        }
                    }
                }

                // The card name needs cardModel from status, so registration happens only after
                // status has been read.
                String cName = MTDensiteService_90.this.getCardName();
                MTDensiteService_90.this.ServiceStateTable.put("dIrdCardModel", cName);
                MTDensiteService_90.this.notifyProxy();

                // Lookup entries are built only now that the version and model are known, then the
                // proxy is registered.
                MTDensiteService_90.this.entrys = MTDensiteService_90.this.getEntries();
                MTDensiteService_90.this.registerProxy();

                // Every alarm is relabelled with the card name; the TR 101 290 alarms only when
                // they exist.
                MTDensiteService_90.this.logID_VidPresence.setDevice(cName);
                MTDensiteService_90.this.logID_RefPresence.setDevice(cName);
                MTDensiteService_90.this.logID_RefMismatch.setDevice(cName);
                MTDensiteService_90.this.logID_Test.setDevice(cName);
                MTDensiteService_90.this.logID_NoRear.setDevice(cName);
                MTDensiteService_90.this.logID_TSLimit.setDevice(cName);
                MTDensiteService_90.this.logID_AudioPresence.setDevice(cName);
                MTDensiteService_90.this.logID_MpegSynchro.setDevice(cName);
                MTDensiteService_90.this.logID_TSPresence.setDevice(cName);
                MTDensiteService_90.this.cardLedAlarm.setDevice(cName);
                MTDensiteService_90.this.msgDebugAlarm.setDevice(cName);
                MTDensiteService_90.this.logID_AudioType.setDevice(cName);
                MTDensiteService_90.this.logID_Encryption.setDevice(cName);
                MTDensiteService_90.this.logID_EthStatus.setDevice(cName);
                if (MTDensiteService_90.this.logID_TR101290Error != null) {
                    for (int i = 0; i < MTDensiteService_90.this.logID_TR101290Error.length; i++) {
                        MTDensiteService_90.this.logID_TR101290Error[i].setDevice(cName);
                    }
                }
                MTDensiteService_90.this.alarmGrp.setTitle(cName);

                MTDensiteService_90.this.initServiceAlarmHandler(MTDensiteService_90.this.data.token, MTDensiteService_90.this.alarmGrp);

                // initDone lets the MSB adapter start and unblocks the deferred work in timeout
                // and updateSrcSelection.
                MTDensiteService_90.this.initDone = true;
                MTDensiteService_90.this.msbAdapter.initAdapter();
                MTDensiteService_90.this.updateSrcSelection();
            }
        }.start();
    }
    public void setParameterValue(GenericControlParameterClass source, int val) {
        // Picks the parameter index by which helper called. Horizontal timing is sent as two
        // little-endian bytes through setBytes; the others as one byte.
        if (source != rf_sig_threashold) {
            if (parame_inFailDelay == source) {
                this.setOneParameterByteVal("dFailOver", 0x30, val);
            } else if (source == param_VTiming) {
                this.setOneParameterByteVal("vVTiming", 0x21, val);
            } else if (source == param_HTiming) {
                byte[] b = MTDensiteService_90.getBytesLittleEndian(val);
                this.setBytes(b, "vHTiming", 0x33);
            } else if (source == drcCutFactor) {
                this.setOneParameterByteVal("aDRC_CutFactor", 0x4D, val);
            } else if (source == drcBoostFactor) {
                this.setOneParameterByteVal("aDRC_BoostFactor", 0x4E, val);
            }
        }
    }
    private void setOutputLen(String type, Object val) {
        // 0x15 is index 21, I_OUT_LINE_LENGHT, with choices 0..3.
        this.setGenericParameter(type, ((Integer)val).intValue(), this.out_line_length, 3, "dOutLineLen", 0x15);
    }
    private void setCVBSMode(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.analog_cvbs_mode, 4, "dAnalogCVBSMode", 0x2C);
    }
    private void setProgToDec(String type, Object val) {
        // Program and PID setters send a 16-bit value, low byte first, under indexes 18, 19, 20
        // and 74.
        this.setProg(((Integer)val).intValue(), 0x12, "dPognumberToDec");
    }
    private void setVidProgToDec(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x13, "dDecodedVidPID");
    }
    private void setAudProgToDec(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x14, "dDecodedAudPID");
    }
    private void setAudProgToDecAux(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x4A, "dDecodedAudAuxPID");
    }
    private void setEthDHCP(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.eth_dhcp, 1, "dDhcpMode", 0x11);
    }
    private void setEthMode(String type, Object val) {
        // Model 0 offers indexes 0..1 and sends 1 as card code 2, the inverse of parse_I_ETH_MODE;
        // model 1 sends 0..2 as they are.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.eth_mode, 0, (this.cardModel==0)?1:2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        if ((v == 1) && (this.cardModel==0)) {
            v = 2;
        }
        this.setOneParameterByteVal("dEthMode", 0x32, v);
    }
    private void setIPAddress(String type, Object val) {
        // The address arrives as a byte array and is sent as four bytes.
        this.setBytes((byte[]) (byte[])val, "dIPAddress", 0x0B);
    }
    private void setIPMask(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPMask", 0x0C);
    }
    private void setIPGateway(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPGateway", 0x0D);
    }
    private void setIPDestAddress(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPDestAddress", 0x0E);
    }
    private void setIPDestPort(String type, Object val) {
        // Sent low byte first, so port 1234 becomes 0xD2 0x04.
        byte[] b = MTDensiteService_90.getBytesLittleEndian(((Integer)val).intValue());
        this.setBytes(b, "dIPDestPort", 0x0F);
    }
    private void setBytes(byte[] x, String key, int param) {
        // Writes opcode 0x1012, then the parameter index high and low, then four value bytes,
        // filling missing ones with 0.
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = ((byte)x.length>0)?x[0]:0;
        msg[5] = ((byte)x.length>1)?x[1]:0;
        msg[6] = ((byte)x.length>2)?x[2]:0;
        msg[7] = ((byte)x.length>3)?x[3]:0;
        this.setCommand(0x1012, msg, key, false);
     }
    private void setProg(int v, int param, String key) {
        // Same layout as setBytes, with v low byte first: PID 0x1FFF is sent as 0xFF 0x1F 0x00
        // 0x00.
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = (byte)(v & 0x00FF);
        msg[5] = (byte)(v >> 8 & 0x00FF);
        msg[6] = (byte)0x00;
        msg[7] = (byte)0x00;
        this.setCommand(0x1012, msg, key, false);
    }
    private void setInputSelect(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.vid_in_src, 0, (this.cardModel==0)?2:3);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // map the selection index to the card's input code
        if ((this.eth_mode != -1) && (this.cardModel!=-1)) {
            // Inverse of parse_I_VID_IN_SRC. Model 0 sends indexes 0, 1 and 2 as codes 1, 4 and 5;
            // model 1 sends 0..3 as 1, 2, 3 and 5. The index is sent unmapped while the model or
            // ETH mode is unknown.
            if (this.cardModel==0) {
                if (v == 0) {
                    v = 1;
                } else if (v == 1) {
                    v = 4;
                } else {
                    v = 5;
                }
            } else {
                if (v == 0) {
                    v = 1;
                } else if (v == 1) {
                    v = 2;
                } else if (v == 2) {
                    v = 3;
                } else {
                    v = 5;
                }
            }
        }
        this.setOneParameterByteVal("vSelectTypeIn", 0x00, v);
    }
    private void setRefOrigin(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ref_src, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Undoes the swap of 0 and 4 made in parse_I_REF_SRC before sending.
        if (v == 0) {
            v = 4;
        } else if (v == 4) {
            v= 0;
        }
        this.setOneParameterByteVal("avRefOrigin", 0x01, v);
    }
    private void setAspect169(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.aspect169To43, 5, "dAspectConv169To43", 0x2F);
    }
    private void setAutoSwitchDelay(String type, Object val) {
        this.parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
    }
    private void setAudEmbed(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.audEmbed, 1, "aEmbedType", 0x31);
    }
    private void setGenericParameter(String type, int newVal, int oldVal, int maxVal, String key, int param) {
        // getNewIntVal combines the request type with the new and current values within 0..maxVal;
        // a result of Integer.MAX_VALUE is treated as nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, maxVal);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.setOneParameterByteVal(key, param, v);
    }
    private void setOneParameterByteVal(String key, int param, int v) {
        // Single-byte form of the 0x1012 setter: only msg[4] carries the value, and bytes 5..7 are
        // zero.
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = (byte)(v);
        msg[5] = (byte)0x00;
        msg[6] = (byte)0x00;
        msg[7] = (byte)0x00;
        this.setCommand(0x1012, msg, key, false);
    }


  /**
   * Builds the display descriptors that do not depend on a card instance, once per class load. In
   * this class an MTChoiceInfo is wrapped with type 22, an MTStatusInfo with 23 and an
   * MTSliderInfo with 21.
   */
  private static void initStaticInfoparams()
  {
    MTChoiceInfo chInf;
    MTStatusInfo stInfo;
    MTStatus[] status;
    MTSliderInfo slInfo;


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
    // One choice per user preset, so indexes 0..4 match userMode.
    for (int i=0; i<chInf.choices.length; i++)
      chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i], true);
    staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[27];
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], LEX.GenericKeys[19], 1); 
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], LEX.GenericKeys[18], 2);
    staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));


    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[55];
    chInf.choices = new MTChoice[5];
    // Five reference choices, indexed by the client values that parse_I_REF_SRC produces after its
    // swap.
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[244], LEX.GenericKeys_RCP[244], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[245], LEX.GenericKeys_RCP[245], true);
    chInf.choices[4] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);

    staticInfo.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[56];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
    chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
    chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
    staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));    

    
    chInf = new MTChoiceInfo();
    chInf.name = "QPSK Tuner Channel";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("L-Band", null, true);
    chInf.choices[1] = new MTChoice("Ku Band", null, true);
    chInf.choices[2] = new MTChoice("C-Band", null, true);
    staticInfo.put("dQPSKTunerChannel_INFO", new MTParameter(chInf, 22, true, 2));    


    chInf = new MTChoiceInfo();
    chInf.name = "QPSK FEC Mode";
    chInf.choices = new MTChoice[6];
    chInf.choices[0] = new MTChoice("Auto", null, true);
    chInf.choices[1] = new MTChoice("1/2", null, true);
    chInf.choices[2] = new MTChoice("2/3", null, true);
    chInf.choices[3] = new MTChoice("3/4", null, true);
    chInf.choices[4] = new MTChoice("5/6", null, true);
    chInf.choices[5] = new MTChoice("7/8", null, true);
    staticInfo.put("dQPSKFECMode_INFO", new MTParameter(chInf, 22, true, 2));    


    // Slider for 0..50, the same bounds as rf_sig_threashold.
    slInfo = new MTSliderInfo("RF Signal Threshold", 0, 50, 1, 10, 0, "");
    staticInfo.put("dRFSigThreshold_INFO", new MTParameter(slInfo, 21, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Closed Caption";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vCCInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "V-Chip Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Pass", "PASS", true);
    chInf.choices[1] = new MTChoice("Replace", "RPLC", true);
    staticInfo.put("vChipInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Metadata Insertion";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("dMetaDataInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Channel Code";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("3/2", null, true);
    chInf.choices[1] = new MTChoice("2/0", null, true);
    chInf.choices[2] = new MTChoice("2/2", null, true);
    chInf.choices[3] = new MTChoice("3/1", null, true);
    chInf.choices[4] = new MTChoice("2/1", null, true);
    chInf.choices[5] = new MTChoice("3/0", null, true);
    chInf.choices[6] = new MTChoice("1/0", null, true);
    chInf.choices[7] = new MTChoice("1/1", null, true);    
    staticInfo.put("dDolbyChannelCode_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Dialnorm";
    // Index i is labelled -31 + i, so 0..11 covers -31..-20.
    chInf.choices = new MTChoice[12];
    for (int i=0; i<chInf.choices.length; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(-31+i), null, true);
    staticInfo.put("dDialNorm_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("LtRt", null, true);
    chInf.choices[1] = new MTChoice("LoRo", null, true);
    chInf.choices[2] = new MTChoice("Mono", null, true);
    staticInfo.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("LtRt", null, true);
    chInf.choices[1] = new MTChoice("LoRo", null, true);
    chInf.choices[2] = new MTChoice("Mono", null, true);
    staticInfo.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Downmix";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[267], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[18], null, true);
    staticInfo.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    // The gain sliders cover -800..800, and the black level covers -100..100, the card's signed
    // range before the parser's offset.
    slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800, 800, 1, 25, 0, "");
    staticInfo.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800, 800, 1, 25, 0, "");
    staticInfo.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800, 800, 1, 25, 0, "");
    staticInfo.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
    slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100, 100, 1, 20, 0, "");
    staticInfo.put("vSetup_INFO", new MTParameter(slInfo, 21, true, 1));


    MTChoice[] choices;

    // All sixteen source lists share one array of seven choices, matching the 0..6 range checked
    // in parse_I_AUD_CHANNEL_0_SRC.
    choices = new MTChoice[7];
    for (int i=0; i<choices.length; i++)
      choices[i] = new MTChoice("CH "+(i+1), null, true);

    for (int i=0; i<16; i++)
    {
      chInf = new MTChoiceInfo();
      chInf.name = "CH "+(i+1);
      chInf.choices = choices;
      staticInfo.put(AUD_SRC_I[i], new MTParameter(chInf, 22, true, 2));
    }
    
    // One parameter object is shared by all six coarse delay keys.
    MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2400, 1, 50, 0, LEX.GenericUnits[1]);
    MTParameter coarseDelayCParam = new MTParameter(slInfoDelayC, 21, true, 1);
    for (int i=0; i<6; i++)
      staticInfo.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCParam);
      
    // One shared slider for the six level keys, from -96 to 12 with a step of 0.5.
    slInfo = new MTSliderInfo(LEX.GenericTitles[86], -96, 12, 0.5f, 10, 0, LEX.GenericUnits[4]);
    MTParameter lvl1Param = new MTParameter(slInfo, 21, true, 1); 
    
    for (int i=0; i<6; i++)
      staticInfo.put(AUDIO_LVL_KEYS_I[i], lvl1Param);


    
    
    chInf = new MTChoiceInfo();
    chInf.name = "Center";
    chInf.choices = new MTChoice[8];
    // Index order runs from +3.0 dB down to Mute, for indexes 0..7.
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);        
    staticInfo.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    chInf = new MTChoiceInfo();
    chInf.name = "Surround";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);        
    staticInfo.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
    

    chInf = new MTChoiceInfo();
    chInf.name = "LFE";
    chInf.choices = new MTChoice[8];
    chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
    chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
    chInf.choices[2] = new MTChoice("0 dB", null, true);    
    chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
    chInf.choices[4] = new MTChoice("-3.0 dB", null, true);    
    chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
    chInf.choices[6] = new MTChoice("-6.0 dB", null, true);        
    chInf.choices[7] = new MTChoice("Mute", "MUTE", true);    
    staticInfo.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));


    chInf = new MTChoiceInfo();
    chInf.name = "Output On Error";

    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[83], LEX.GenericKeys_RCP[83], true);
    staticInfo.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "CVBS Output Format";
    chInf.choices = new MTChoice[5];
    chInf.choices[0] = new MTChoice("NTSC/PAL", null, true);
    chInf.choices[1] = new MTChoice("NTSCJ/PAL", null, true);
    chInf.choices[2] = new MTChoice("NTSC_443/PAL", null, true);
    chInf.choices[3] = new MTChoice("PALM/PALN", null, true);
    chInf.choices[4] = new MTChoice("NTSC/SECAM", null, true);
    // Created inactive.
    chInf.isActive = false;
    staticInfo.put("dAnalogCVBSMode_INFO", new MTParameter(chInf, 22, false, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = "Decoded Video Status";
    // The first entry and the two before the last get severity 3, the last gets 0, and everything
    // between gets 1.
    status = new MTStatus[SIGNAL_STATUS.length];
    status[0] = new MTStatus(SIGNAL_STATUS[0],
        null, 3);
    for (int i=1; i<SIGNAL_STATUS.length - 3; i++)
      status[i] = new MTStatus(SIGNAL_STATUS[i], null, 1);
    status[SIGNAL_STATUS.length - 3] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 3],
        null, 3);
    status[SIGNAL_STATUS.length - 2] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 2],
        null, 3);
    status[SIGNAL_STATUS.length - 1] = new MTStatus(SIGNAL_STATUS[SIGNAL_STATUS.length - 1],
        null, 0);
    stInfo.status = status;    
    staticInfo.put("avStatusIn_INFO",
        new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Output Status";
    // The output status shares the same status array as the input status.
    stInfo.status = status;
    
    staticInfo.put("vOutputStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Input Status";
    // Index 2 is the only healthy TS state, which is what parse_TS_INPUT_STATUS tests for.
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No TS at Stream Demux", null, 3);
    stInfo.status[1] = new MTStatus("Error / No Lock", null, 3);
    stInfo.status[2] = new MTStatus("TS OK", null, 1);
    staticInfo.put("tsInputStatus_INFO",
      new MTParameter(stInfo, 23, true, 1));
      
    stInfo = new MTStatusInfo();
    stInfo.name = "Rear";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Rear", null, 3);
    stInfo.status[1] = new MTStatus("IRD-3801", null, 3);
    stInfo.status[2] = new MTStatus("IRD-3811", null, 1);
    staticInfo.put("dRearType_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Aspect Ratio";
    stInfo.status = new MTStatus[5];
    stInfo.status[0] = new MTStatus(ASPECT_RATIO[0],
        null, 1);
    stInfo.status[1] = new MTStatus(ASPECT_RATIO[1],
        null, 1);
    stInfo.status[2] = new MTStatus(ASPECT_RATIO[2],
        null, 1);
    stInfo.status[3] = new MTStatus(ASPECT_RATIO[3],
        null, 1);
    stInfo.status[4] = new MTStatus(ASPECT_RATIO[4],
        null, 1);
    staticInfo.put("vAspectRatioIn_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio Status";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Audio", null, 2);
    stInfo.status[1] = new MTStatus("OK", null, 1);
    stInfo.status[2] = new MTStatus("Format Not Supported", null, 2);
    staticInfo.put("aStatusIn1", new MTParameter(stInfo, 23, true, 1));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "Video Sync";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("Free Run", null, 2);
    stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
    stInfo.status[2] = new MTStatus("No Signal", null, 0);
    staticInfo.put("vSyncStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio Sync";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("Free Run", null, 1);
    stInfo.status[1] = new MTStatus("Locked on incoming PCR", null, 1);
    staticInfo.put("aSyncStatus_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[50];
    // One two-entry layout is used for each option: 0 not activated, 1 activated.
    status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[70], null, 2);
    status[1] = new MTStatus(LEX.GenericKeys[69], null, 1);
    stInfo.status = status;    
    staticInfo.put("dFrameSyncStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Broadband Probing Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Broadband Probing is Not Activated", null, 2); 
    status[1] = new MTStatus("Broadband Probing is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dBBStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "UP/DOWN Conversion Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("UP/DOWN Conversion is Not Activated", null, 2); 
    status[1] = new MTStatus("UP/DOWN Conversion is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dUDCStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Analog Output Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Analog Output is Not Activated", null, 2); 
    status[1] = new MTStatus("Analog Output is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dANALOGStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Probing Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("TS Probing is Not Activated", null, 2); 
    status[1] = new MTStatus("TS Probing is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dProbeStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ETH Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("ETH is Not Activated", null, 2); 
    status[1] = new MTStatus("ETH is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dETH_PORTStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Dolby-E Option";
    status = new MTStatus[2];
    status[0] = new MTStatus("Dolby-E is Not Activated", null, 2); 
    status[1] = new MTStatus("Dolby-E is Activated", null, 1); 
    stInfo.status = status;    
    staticInfo.put("dDolbyOptStatus_INFO", 
        new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "DHCP";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("dDhcpMode_INFO", 
        new MTParameter(chInf, 22, true, 2));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Reference Mismatch";
    // Index 2 is what parse_REF_MISMATCH reports when frame sync is off.
    status = new MTStatus[3];
    status[0] = new MTStatus("OK", null, 1);
    status[1] = new MTStatus("Mismatch", null, 3);
    status[2] = new MTStatus("Disabled", null, 0);
    stInfo.status = status;  
    staticInfo.put("avRefMis_INFO",
        new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "TS Input Type";
    status = new MTStatus[5];
    status[0] = new MTStatus("ISO13818-1", null, 1);
    status[1] = new MTStatus("ATSC", null, 1);
    status[2] = new MTStatus("DVB", null, 1);
    status[3] = new MTStatus("HDV", null, 1);
    status[4] = new MTStatus("N/A", null, 0);
    stInfo.status = status;  
    staticInfo.put("dTSInputType_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Program Encryption";
    status = new MTStatus[3];
    status[0] = new MTStatus("Clear", null, 0);
    status[1] = new MTStatus("Encrypted", null, 3);
    status[2] = new MTStatus("N/A", null, 0);
    stInfo.status = status;  
    staticInfo.put("dTSEncryption_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    // Indexes follow AUD_TYPES: the first three are valid types, the last two are errors. The same
    // array serves Audio 1 and Audio 2.
    status = new MTStatus[5];
    status[0] = new MTStatus(AUD_TYPES[0], null, 1);
    status[1] = new MTStatus(AUD_TYPES[1], null, 1);
    status[2] = new MTStatus(AUD_TYPES[2], null, 1);
    status[3] = new MTStatus(AUD_TYPES[3], null, 3);
    status[4] = new MTStatus(AUD_TYPES[4], null, 3);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio 1";
    stInfo.status = status;    
    MTParameter param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSelSudType_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Audio 2";
    stInfo.status = status;    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSecAudType_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Clock Recovery Status";
    status = new MTStatus[3];
    // Index 2 is what parse_PCR_CLOCK_RCVRY_PROBLEM reports without a TS.
    status[0] = new MTStatus("Cannot lock on PCR's", null, 2);
    status[1] = new MTStatus("Locked on PCR's", null, 1);
    status[2] = new MTStatus("No TS", null, 0);
    stInfo.status = status;  
    staticInfo.put("dPCRRecoveryProblem_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ASI Carrier Detect";
    // One OK/Error array is shared by the four carrier statuses.
    status = new MTStatus[2];
    status[0] = new MTStatus("OK", null, 1);
    status[1] = new MTStatus("Error", null, 3);
    stInfo.status = status;  
    staticInfo.put("dInputStatusASI1_INFO",
      new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ASI Carrier Detect";
    stInfo.status = status;  
    staticInfo.put("dInputStatusASI2_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Ethernet Input Valid";
    stInfo.status = status;  
    staticInfo.put("dInputStatusETH_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Tuner Input Valid";
    stInfo.status = status;  
    staticInfo.put("dInputStatusTuner_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "NTSC CC";
    status = new MTStatus[2];
    // Index 1 is filled first, but the layout is still 0 Absent, 1 OK; the array is shared by the
    // three caption statuses.
    status[1] = new MTStatus("OK", null, 1);
    status[0] = new MTStatus("Absent", null, 0);
    stInfo.status = status;  
    staticInfo.put("dCCPresence1_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "DTVCC";
    stInfo.status = status;  
    staticInfo.put("dCCPresence2_INFO", 
        new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "CC Presence";
    stInfo.status = status;  
    staticInfo.put("dCCPresence_INFO",
          new MTParameter(stInfo, 23, true, 1));
    
    // Slider for 0..15, the range checked in parse_I_FAILOVER_DELAY.
    slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0, 15, 1, 3, 5, LEX.GenericUnits[0]);
    staticInfo.put("dFailOver_INFO", new MTParameter(slInfo, 21, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Audio Embed";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2));
    
    
    MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52], 0, 200, 1, 20, 0, LEX.GenericUnits[7]);
    staticInfo.put("vVTiming_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Color Bars";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Insertion";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTCInsert_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Pro-MPEG FEC (D)";
    chInf.choices = new MTChoice[18];
    // Index 0 is off, and index i is labelled 3 + i, so D choices run from 4 to 20.
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    for (int i=1; i<=17; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(3+i), null, true);
    staticInfo.put("dFecModeD_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Encapsulation";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("RTP", null, true);
    chInf.choices[1] = new MTChoice("UDP", null, true);
    staticInfo.put("dProtocolRTP_UDP_INFO", new MTParameter(chInf, 22, true, 2));

    status = new MTStatus[5];
    // Index 3 is reported without a TS and index 4 for model 1's secondary audio.
    status[0] = new MTStatus("No Audio in program", null, 2);
    status[1] = new MTStatus("OK", null, 1);
    status[2] = new MTStatus("Format Not Supported", null, 2);
    status[3] = new MTStatus("No Signal", null, 0); 
    status[4] = new MTStatus("N/A", null, 0);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Primary Audio Status";
    stInfo.status = status;
    MTParameter mtParam55 =
      new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aAudStatus_INFO",
                            mtParam55);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Secondary Audio Status";
    stInfo.status = status;
    MTParameter mtParam = 
      new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSecAudStatus_INFO",
                    mtParam);

    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
    staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "ETH Port Status";
    status = new MTStatus[2];
    status[0] = new MTStatus("Link is down", null, 3);
    status[1] = new MTStatus("Link is OK", null, 1);
    stInfo.status = status;    
    staticInfo.put("dEthPortStatus2_INFO", 
      new MTParameter(stInfo, 23, true, 1));
    

    status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    // One off/on status array is shared by the primary and secondary LFE presence.
    status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
    
    
    stInfo = new MTStatusInfo();
    stInfo.name = "LFE Presence";
    stInfo.status = status;    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aLFEPresence_INFO", param);
    staticInfo.put("aSecAudAc3LFEPres_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Sample Rate";
    stInfo.status = new MTStatus[4];
    // Index 3 (N/A) is what the sample-rate parsers report for types above 2.
    stInfo.status[0] = new MTStatus("48KHz", null, 1);
    stInfo.status[1] = new MTStatus("44.1KHz", null, 1);
    stInfo.status[2] = new MTStatus("32kHz", null, 1);
    stInfo.status[3] = new MTStatus("N/A", null, 0);    
    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aSampleRateOutAES1_INFO", param);
    staticInfo.put("aSecAudAc3SamplRate_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Service";
    stInfo.status = new MTStatus[AC3_SERVICES.length];
    // The last AC3_SERVICES entry is the one the parsers show when the type is not AC3.
    for (int i=0; i<AC3_SERVICES.length; i++)
      stInfo.status[i] = new MTStatus(AC3_SERVICES[i], null, 1);
    
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("aAC3Service_INFO", param);
    staticInfo.put("aSecAudAc3Service_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Source Channel";
    stInfo.status = new MTStatus[AC3_SRC_CHANNELS.length];
    for (int i=0; i<AC3_SRC_CHANNELS.length; i++)
      stInfo.status[i] = new MTStatus(AC3_SRC_CHANNELS[i], null, 1);
    
    param = new MTParameter(stInfo, 23, true, 1);      
    staticInfo.put("aAC3SrcChannel_INFO", param);
    staticInfo.put("aSecAudAc3SrcCH_INFO", param);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Selected Input";
    // Only the first five input names are statuses; Auto is a selection, not a reported status.
    stInfo.status = new MTStatus[5];
    for (int i=0; i<stInfo.status.length; i++)
      stInfo.status[i] = new MTStatus(INPUT_SEL_STATUS[i], null, 1);
    staticInfo.put("dSrcSelIn_INFO", 
        new MTParameter(stInfo, 23, true, 1));
    
    chInf = new MTChoiceInfo();
    chInf.name = "Mpeg Synchronization";
    chInf.choices = OFF_AUTO_CHOICES;
    staticInfo.put("dMpegSynchroControl_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "AFD Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    staticInfo.put("vArMode_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "NTSC Setup";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vNTSCSetup_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "ASI Output Source";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Selected Input", null, true);
    chInf.choices[1] = new MTChoice("Tuner", null, true);
    staticInfo.put("vAsiOutSel_INFO", new MTParameter(chInf, 22, true, 2));  
    
    chInf = new MTChoiceInfo();
    chInf.name = "Compression";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("Custom analog", null, true);
    // Index 3 is filled before index 2, but the final order is analog, digital, Line Mode, RF
    // Mode.
    chInf.choices[1] = new MTChoice("Custom digital", null, true);
    chInf.choices[3] = new MTChoice("RF Mode", null, true);
    chInf.choices[2] = new MTChoice("Line Mode", null, true);
    staticInfo.put("aAc3ComprMode_INFO", new MTParameter(chInf, 22, true, 2));  

    chInf = new MTChoiceInfo();
    chInf.name = "DRC";
    chInf.choices =OFF_ON_CHOICES;
    staticInfo.put("aAc3DRC_INFO", new MTParameter(chInf, 22, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Blanking Mode";
    chInf.choices = new MTChoice[2]; 
    chInf.choices[0] = new MTChoice("Narrow", null, true);
    chInf.choices[1] = new MTChoice("Wide", null, true);
    staticInfo.put("vCVBSBlankingMode_INFO", new MTParameter(chInf, 22, true, 2));    

    chInf = new MTChoiceInfo();
    chInf.name = "Luma Range";
    chInf.choices = new MTChoice[2];    
    chInf.choices[0] = new MTChoice("Normal", null, true);
    chInf.choices[1] = new MTChoice("Allow Super Whites & Blacks", null, true);
    staticInfo.put("vCVBSLumaRange_INFO", new MTParameter(chInf, 22, true, 2));    

    slInfo = new MTSliderInfo("Cut Factor", 0, 100, 1, 10, 0, "");
    staticInfo.put("aDRC_CutFactor_INFO", new MTParameter(slInfo, 21, true, 2));
    
    slInfo = new MTSliderInfo("Boost Factor", 0, 100, 1, 10, 0, "");
    staticInfo.put("aDRC_BoostFactor_INFO", new MTParameter(slInfo, 21, true, 2));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "VCT modulation mode";
    stInfo.status = new MTStatus[VCT_MODULATION_MODES.length ];
    for (int i=0; i<stInfo.status.length; i++)
      stInfo.status[i] = new MTStatus(VCT_MODULATION_MODES[i], null, 1);    
    
    staticInfo.put("dVctModulationMode_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "VCT service mode";
    stInfo.status = new MTStatus[VCT_SERVICE_TYPES.length ];
    for (int i=0; i<stInfo.status.length; i++)
        stInfo.status[i] = new MTStatus(VCT_SERVICE_TYPES[i], null, 1);    

    staticInfo.put("dVctServiceType_INFO", new MTParameter(stInfo, 23, true, 1));


    stInfo = new MTStatusInfo();
    stInfo.name = "PSIP Presence/Validity";
    status = new MTStatus[3];
    // Filled in reverse, but index 0 is Not Present, 1 Valid and 2 N/A.
    status[2] = new MTStatus("N/A", null, 0);
    status[1] = new MTStatus("Valid", null, 1);
    status[0] = new MTStatus("Not Present", null, 3);

    stInfo.status = status;

    staticInfo.put("vPsipPresValid_INFO", new MTParameter(stInfo, 23, true, 1));

    
    stInfo = new MTStatusInfo();
    stInfo.name = "Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("Absent", null, 0);
    stInfo.status[1] = new MTStatus("Present", null, 1);
    staticInfo.put("vAfdPresence2222_INFO", new MTParameter(stInfo, 23, true, 1));
      
    
    chInf = new MTChoiceInfo();
    chInf.name = "Streaming Mode";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Unicast", "UNIC", true);
    chInf.choices[1] = new MTChoice("Multicast", "MULT", true);
    staticInfo.put("vUnicastMlticast_INFO", new MTParameter(chInf, 22, true, 2));
    
    chInf = new MTChoiceInfo();
    chInf.name = "TR 101 290 Errors Update Display";
    chInf.choices = OFF_ON_CHOICES;
    staticInfo.put("vTR290_BURST_ACTIVE_INFO", 
        new MTParameter(chInf, 22, true, 2));
    

    stInfo = new MTStatusInfo();
    stInfo.name = "Status";
    stInfo.status = new MTStatus[4];
    // Indexed by status + 2: -2 unknown, -1 disabled, 0 OK, 1 error, as parseTR_Error publishes.
    stInfo.status[0] = new MTStatus("Unknown", null, 0);
    stInfo.status[1] = new MTStatus("Disabled", null, 0);
    stInfo.status[2] = new MTStatus("OK", null, 1);
    stInfo.status[3] = new MTStatus("Error", null, 3);
    
    MTParameter p = new MTParameter(stInfo, 23, true, 1);
    // One parameter object is shared by every TR 101 290 status key.
    for (int i=0; i<ALARMS_ST_I.length; i++)
      staticInfo.put(ALARMS_ST_I[i], p);

    stInfo = new MTStatusInfo();
    stInfo.name = "TS Limit";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("No Transport Stream", null, 0);
    stInfo.status[1] = new MTStatus("No Errors", null, 1);
    stInfo.status[2] = new MTStatus("Error", null, 3);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTSLimitErr2_INFO", p);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Tuner Modulation";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus(TUNER_CURRENT_MODULATIONS[0], null, 1);
    stInfo.status[1] = new MTStatus(TUNER_CURRENT_MODULATIONS[1], null, 1);
    stInfo.status[2] = new MTStatus(TUNER_CURRENT_MODULATIONS[2], null, 1);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCurrentModulation_INFO", p);
    

    
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Signal Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(TUNER_CH_SIGNAL_STATES[0], null, 3);
    stInfo.status[1] = new MTStatus(TUNER_CH_SIGNAL_STATES[1], null, 1);
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCH_SignalState_INFO", p);
    
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Signal Lock";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(TUNER_CH_LOCK_STATES[0], null, 3);
    stInfo.status[1] = new MTStatus(TUNER_CH_LOCK_STATES[1], null, 1);
    
    p = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put("dTunerCH_LockState_INFO", p);

    chInf = new MTChoiceInfo();
    chInf.name = "Select Channel";
    // Labels run from 2 to 69, matching the +2 offset used for the available channel names.
    chInf.choices = new MTChoice[68];
    for (int i=0; i<68; i++)
      chInf.choices[i] = new MTChoice(String.valueOf(i + 2), null, true) ;
    staticInfo.put("dSelectChannel_INFO", new MTParameter(chInf, 22, true, 2));
  }


	protected HashMap getParamInfos() {
		// Copies the shared static descriptors, then adds entries that must be separate objects
		// per card, because parsers later change their fields in place.
		HashMap x = new HashMap();

		x.putAll(staticInfo);

		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1,true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1,true, 2));

		x.put("dUserMode", new MTParameter(new Integer(0), 1,true, 2));		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1,true, 1));

		/* Proc_amp slider info */
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800.0,
				800.0, 1, 25, 0, "");
		// Saturation and all-gain sliders share the gain range -800..800.
		x.put("vChroma_INFO", new MTParameter(slInfo, 21,true, 1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800.0, 800.0, 1, 25,
				0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21,true, 1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0, 180.0, 1, 10,
				0, "degrees");
		x.put("vHue_INFO", new MTParameter(slInfo, 21,true, 1));

		// Single-status entries whose text and status processReferenceStatus and
		// parse_VID_SELECT_TYPE_INPUT_STATUS rewrite in place.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
		x.put("avRefFormat_INFO", new MTParameter(stInfo, 23,true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Selected MPEG Input";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
		x.put("vSelectTypeInStatus_INFO", new MTParameter(stInfo, 23,true, 1));
		x.put("vSelectTypeInStatus",
				ServiceConstants.IntegerParams[0]);

		// Eight output format choices, indexed as parse_I_DEFAULT_OUT_FORMAT computes.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("1080i50", null, true);
		chInf.choices[1] = new MTChoice("720p50", null, true);
		chInf.choices[2] = new MTChoice("625", null, true);
		chInf.choices[3] = new MTChoice("1080i59_94", null, true);
		chInf.choices[4] = new MTChoice("720p59_94", null, true);
		chInf.choices[5] = new MTChoice("525", null, true);
		chInf.choices[6] = new MTChoice("1080i60", null, true);
		chInf.choices[7] = new MTChoice("720p60", null, true);

		x.put("vOutFormat_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("As Input", null, true);
		chInf.choices[1] = new MTChoice("1080i", null, true);
		chInf.choices[2] = new MTChoice("720p", null, true);
		chInf.choices[3] = new MTChoice("SD", null, true);

		x.put("dOutLineLen_INFO", new MTParameter(chInf, 22,true, 2));

		// Four frame-delay choices as the starting list; processFrameDelay_I replaces it with two
		// for interlaced input.
		chInf = new MTChoiceInfo();
		chInf.name = "Additional Frame Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
				LEX.GenericKeys_RCP[71], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
				LEX.GenericKeys_RCP[72], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
				LEX.GenericKeys_RCP[73], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],
				LEX.GenericKeys_RCP[74], true);

		x.put("dFieldMode_INFO", new MTParameter(chInf, 22,true, 2));

		// Three ETH modes by default; parse_CARD_MODEL replaces this with two for model 0.
		chInf = new MTChoiceInfo();
		chInf.name = "ETH Mode";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Disabled", null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[78], null, true);
		chInf.choices[2] = new MTChoice("Output", null, true);

		x.put("dEthMode_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Timecode Offset";
		chInf.choices = new MTChoice[21];

		// Index i is an offset of i - 10, so index 10 means no offset.
		for (int i = 0; i < chInf.choices.length; i++) { // offsets from -10 to
															// 10
			chInf.choices[i] = new MTChoice(String.valueOf(i - 10), null, true);
		}

		x.put("vTCOffset_INFO", new MTParameter(chInf, 22,true, 2));

		// Separate instances for primary and secondary audio, since parse_BitRate and
		// parse_SEC_AUD_AC3_BIT_RATE each rewrite their own text.
		stInfo = new MTStatusInfo();
		stInfo.name = "Bit Rate";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("N/A", null, 1);

		x.put("aBitRate_INFO", new MTParameter(stInfo, 23,true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Bit Rate";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("N/A", null, 1);

		x.put("aSecAudAc3BitRate_INFO", new MTParameter(stInfo, 23,true, 1));

		x.put("aBitRate", ServiceConstants.IntegerParams[0]);
		x.put("aSecAudAc3BitRate", ServiceConstants.IntegerParams[0]);

		// The map holds the debugMessages array itself.
		x.put("dALL_MSG_DEBUG", debugMessages);

		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate";
		chInf.choices = OFF_ON_CHOICES;

		x.put("dVITCDoubleLine_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3", "4:3", true);
		chInf.choices[1] = new MTChoice("16:9", "16:9", true);

		x.put("vSDMonitorAR_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "AFD Insertion Line";
		chInf.choices = new MTChoice[12];

		for (int i = 0; i < chInf.choices.length; i++) { // lines from 9 to 20
			chInf.choices[i] = new MTChoice(String.valueOf((9 + i)), null, true);
		}

		x.put("vAfdLineInsert_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Synchronization";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("With CVBS", null, true);
		chInf.choices[1] = new MTChoice("With SDI", null, true);

		x.put("aAudSrc1_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect Ratio Scaling Mode";
		chInf.choices = new MTChoice[6];

		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Auto", "AUTO", true);
		chInf.choices[2] = new MTChoice("Stretch", "STCH", true);
		chInf.choices[3] = new MTChoice("Center Cut", "CNCT", true);
		chInf.choices[4] = new MTChoice("Letter Box", "LBOX", true);
		chInf.choices[5] = new MTChoice("Pillar Box", "PLLR", true);

		x.put("dAspectConv169To43_INFO", new MTParameter(chInf, 22,true, 2));

		// Scan state starts at 0 until _1161 reports.
		x.put("dTunerScan", ServiceConstants.IntegerParams[0]);
		x.put("dScanStatus", ServiceConstants.IntegerParams[0]);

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
	/*--- MSB Relation Start --- */

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}
	public String getToken() {
		return msbAdapter.getToken();
	}
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap paramInfo) {
		return msbAdapter.getMSBRelationCommand(paramInfo);
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand cmd) {
		// The command is taken to be the SDI variant created for this card.
		int src = ((MSBRelationCommand_SDI) cmd).getSignal();

		// Signals 0 and 1 switch the card's MSB source through parameter 61, sent one-based like
		// parse_I_MSB_SRC reads it; other signals go to the adapter.
		if (src == 0 || src == 1) { // special SDI signal
			int v = DensiteByteParser.getNewIntVal("SET", src, msbSrc, 0, 1);
			if (v != Integer.MAX_VALUE) {
				setOneParameterByteVal("dMSBSrcSel", 61, v + 1);
			}
			return null;
		}
		return msbAdapter.setMSBRelationCommand(cmd);
	}
	/* --- MSB Relation End --- */

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	private void checkMSBStatus(int msbSrc) {
		// true for input status 0 or 15 and above, the same condition that raises the video
		// presence alarm.
		msbAdapter.signalStatusChanged(msbSrc == 0 || msbSrc >= 15);
	}
	static String decAndHex(int num) {
		// Pads the upper-case hex to four digits: 256 gives "256 [0100H]".
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();
		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}
		return new StringBuffer().append(num).append(" [").append(x).append(
				"H]").toString();
	}
	static String toHex(int num) {
		// Same padding without the decimal: 8191 gives "[1FFFH]".
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();
		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}
		return new StringBuffer().append("[").append(x).append("H]")
				.toString();
	}
	private void constructServiceContents(Map exMap) {
		// Rebuilt from scratch: the fixed names first, then names from the PAT, the VCT and each
		// PMT, with later entries replacing earlier ones for the same PID.
		mapPidToName.clear();
		mapPidToName.putAll(FIXED_NAMES_MAP);

		// PAT-derived names need buildTStables to have parsed patData.
		if (patData != null) {
			RateData data = new RateData();
			data.id = 0;
			data.name = "PAT";
			data.type = 1;

			mapPidToName.put(new Integer(data.id), data);

			Iterator it = patData.programs.iterator();

			while (it.hasNext()) {
				PATData.Program p = (PATData.Program) it.next();
				data = new RateData();
				data.id = p.networkPMTPID;
				// PID 16 from the PAT is named NIT; any other program PID is named PMT.
				data.name = (data.id == 16) ? "NIT" : "PMT";
				data.type = 1;

				mapPidToName.put(new Integer(data.id), data);
			}
		}

		// Channel maps are published only when at least one PMT is held.
		if (pmtTableList.size() > 0) {
			if (vctTableBitStream != null) {
				vctList = new ArrayList();
				// The stored reader is rewound before every parse, since earlier calls have
				// advanced it.
				vctTableBitStream.reset();

				ATSCData_VCT vct = new ATSCData_VCT(vctTableBitStream);

				for (Enumeration en = vct.channelsVector.elements(); en
						.hasMoreElements();) {
					ATSCData_VCT.Channel ch = (ATSCData_VCT.Channel) en
							.nextElement();

					int prog = ch.program_number;
					String chName = ch.channelName;

					vctList
							.add(new StringBuffer().append(prog).append(":")
									.append(chName).toString());
					RateData data = new RateData();
					// VCT entries are keyed by the channel's TSID and get type 3.
					data.id = ch.channel_TSID;
					data.name = chName;
					data.type = 3;

					mapPidToName.put(new Integer(data.id), data);
				}
			} else {
				vctList = null;
			}
			pmtList = new ArrayList();

			for (Iterator it = pmtTableList.iterator(); it.hasNext();) {
				byte[] b = (byte[]) it.next();
				PMTData pmtData = new PMTData(new BitStreamReader(b));
				int prog = pmtData.id;

				ArrayList lst = new ArrayList();

				// Each program's list starts with "program:pcrPid", followed by one
				// "streamType:pid" per stream.
				String firstElt = new StringBuffer().append(prog).append(":")
						.append(pmtData.pcrPid).toString();
				lst.add(firstElt);

				for (Enumeration en = pmtData.elementaryStreams.elements(); en
						.hasMoreElements();) {
					PMTData.ES es = (PMTData.ES) en.nextElement();
					String val = new StringBuffer().append(es.streamType)
							.append(":").append(es.esPID).toString();
					lst.add(val);
					RateData data = new RateData();
					data.id = es.esPID;

					// Stream names look like "MPEG-2 Video[1]": the stream type label followed by
					// the program number.
					data.name = new StringBuffer().append(
							getESStreamType(es.streamType)).append("[").append(
							prog).append("]").toString();
					data.type = 1;

					mapPidToName.put(new Integer(data.id), data);
				}
				pmtList.add(lst);
			}

			// The VCT list is included only when a VCT is held.
			if (vctList != null) {
				exMap.put("CHANNEL_MAPS", new MTParameter(new Object[] {
						pmtList, vctList }, 1,
						true, 1));
			} else {
				exMap.put("CHANNEL_MAPS", new MTParameter(new Object[] {
						pmtList }, 1,
						true, 1));
			}
		}

		// Recomputes the bitrate rows so that they pick up the new names.
		processBW(exMap);
	}
	static final String getESStreamType(int streamType) {
		// Labels for common stream type values; unlisted values give "Unknown [n]".
		switch (streamType) {
		case 1:
			return "MPEG-1 Video";
		case 2:
			return "MPEG-2 Video";
		case 3:
			return "MPEG-1 Audio";
		case 4:
			return "MPEG-2 Audio";
		case 5:
			return "Private Section";
		case 6:
			return "Private Data";
		case 15:
			return "AAC Audio";
		case 16:
			return "MPEG-4 Video";
		case 27:
			return "H264 Video";
		case 0x81:
			return "AC3 Audio";
		case 0x8A:
			return "DTS Audio";
		case 256:
			return "Subtitle DVB";
		default:
			return new StringBuffer().append("Unknown [").append(streamType)
					.append("]").toString();
		}
	}
	private boolean _1150(byte[] msg, Map exMap) {
		if (tr290Bytes == null || msg.length == 0) {
			return false;
		}
		// Offset in the first two bytes, high byte first.
		int offset = ((int) (msg[0] & 255)) << 8 | (int) (msg[1] & 255);

		// Offsets beyond the buffer are acknowledged with true but not stored.
		if (offset < 0 || offset > maxLenTr290Bytes) {
			return true;
		}
		tr290Bytes[offset] = msg;
		if (parseTR290Called) {
			// After the first full read, offsets 0..16 are alarm records and later offsets are
			// unreferenced-PID slots.
			if (offset <= 16) {
				parseTR290Status(offset, exMap);
			} else {
				parseTR290UnrefStatus(offset, exMap);
			}
		} else {
			// The first full parse fires when offset 144 arrives, whatever the arrival order; it
			// then starts the periodic requests.
			if (offset == maxLenTr290Bytes) {
				parseTR290Called = true;
				parseAllTR290Status(exMap);

				processTS_GET_Msgs(exMap);
			}
		}
		return true;
	}
	private boolean _1151(byte[] msg, Map exMap) {
		if (tr290Bytes == null || msg.length == 0) {
			return false;
		}
		// Records are packed back to back, each starting with its 2-byte offset. A 6-byte record
		// at offset 0 followed by an 8-byte record at offset 2 spans 14 bytes.
		for (int idx = 0; idx < msg.length;) {
			int offset = ((int) (msg[idx] & 255)) << 8
					| (int) (msg[idx + 1] & 255);
			int len = getMsgLen(offset);
			// Without a known length the position cannot advance, so the rest of the message is
			// ignored.
			if (len == 0) { // unknown offset, cannot advance
				break;
			}
			byte[] m = new byte[len];
			System.arraycopy(msg, idx, m, 0, len);
			tr290Bytes[offset] = m;
			// 6-byte records carry a count only; 8-byte records also carry a PID.
			if (len == 6) {
				parseTR_Error(offset, exMap);
			} else {
				parseTR_Error_PID(offset, exMap);
			}
			idx += len;
		}
		return true;
	}
	private void parseAllTR290Status(Map exMap) {
		// Alarms 2, 8, 9 and 10 carry a PID and are parsed separately.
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

		// Offsets 17..144 fill the 128 unreferenced slots.
		for (int i = 17; i <= 144; i++) {
			parseTR290UnrefStatus(i, exMap);
		}
	}
	private void parseTR290UnrefStatus(int idx, Map exMap) {
		int val = -2;
		if (tsInput_status == 2) {
			// Read as two little-endian bytes, or -2 without a TS.
			val = getTR290Bytes_2(idx);
		}

		// Offset 17 maps to slot 0.
		idx -= 17;
		if (tr_Unrefstatus[idx] != val) {
			tr_Unrefstatus[idx] = val;
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus, 1,
					true, 1));
		}
	}
	private int getMsgLen(int idx) {
		// 6 bytes for count-only records and 8 for those with a PID; 0 for any offset outside
		// 0..16.
		switch (idx) {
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
		case 2:
		case 8:
		case 9:
		case 10:
			return 8;
		default:
			return 0;
		}
	}
	private int parseTR290Status(int idx, Map exMap) {
		// Returns the record's value length, 4 or 6, after parsing; 0 for unknown offsets.
		switch (idx) {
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
			parseTR_Error(idx, exMap);
			return 4;
		case 2:
		case 8:
		case 9:
		case 10:
			parseTR_Error_PID(idx, exMap);
			return 6;
		}
		return 0;
	}
	private void parseTR_Error(int idx, Map exMap) {
		// Nothing is parsed before the first full TR 101 290 read.
		if(!parseTR290Called) {
			return;
		}
		int val = -10;

		// A disabled alarm reports -1 whatever its count.
		if (trAlarmEn[idx] == 0) { // disabled
			val = -1;
		} else {
			int v = getTR290Bytes_4(idx);
			// A changed count means new errors when it is non-zero. An unchanged count brings a
			// non-OK alarm back to 0, and -10 means leave it as it is.
			if (tr_status_count[idx] != v) {
				tr_status_count[idx] = v;
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),
						1, true, 1));
				val = (v == 0) ? 0 : 1;
			} else if (tr_status[idx] != 0) {
				val = 0;
			}
		}

		if (val != -10 && tr_status[idx] != val) {
			tr_status[idx] = val;
                        // The alarm itself is dispatched only while probing is on and the alarm
                        // objects exist; the status key is published either way.
                        if(optPROB == 1 && logID_TR101290Error != null) {
                            dispatchAlarm(logID_TR101290Error[idx], val);
                        }

			// Shifted by 2 to index the four-entry status list: -1 becomes 1 (Disabled), 0 becomes
			// 2 (OK), 1 becomes 3 (Error).
			exMap.put(ALARMS_ST[idx],
					ServiceConstants.IntegerParams[val + 2]);
		}

		// Each new error restarts that alarm's two-second expiry.
		if (val == 1) {
			startTimer(idx, exMap);
		}
	}


    private void parseTR_Error_PID(int idx, Map exMap)
    {
        if (parseTR290Called == false)
        {
            return;
        }

        int val = -10;
        int pid = -10;
        if (trAlarmEn[idx] == 0)
        {
            val = -1; // ALARM not enabled
        }
        else
        {
            int v = getTR290Bytes_4(idx);

            if (tr_status_count[idx] != v)
            {
                tr_status_count[idx] = v;
                exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v), 1, true, 1));
                val = (v == 0 ? 0 : 1);

                if (val == 1) // If status set to alarm we need to load the PID
                {
                    byte[] b = tr290Bytes[idx];
                    if (b.length >= 8)
                    {
                        // The PID is in bytes 6..7, low byte first: 0x00 0x01 gives 256.
                        pid = ((b[6] & 0xFF) | ((b[7] & 0xFF) << 8));
                    }
                }
            }
            else if (tr_status[idx] != 0) // Count unchanged: back to OK
            {
                val =  0; // OK
            }
        }

        if (val != -10 && tr_status[idx] != val)
        {
            tr_status[idx] = val;

            if (optPROB == 1 && logID_TR101290Error != null)
            {
                dispatchAlarm(logID_TR101290Error[idx], val);
            }

            exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val + 2]);

        }

        // The PID is published only when it changes.
        if (pid != -10 && tr_statusPID[idx] != pid)
        {
            tr_statusPID[idx] = pid;
            exMap.put(ALARMS_PID[idx], new MTParameter(new Integer(pid), 1, true, 1));
        }

        if (val == 1)
        {
            startTimer(idx, exMap);
        }
    }
    private int getTR290Bytes_4(int idx)
    {
        // Bytes 2..5, little-endian; a missing or short row gives -1, which differs from any
        // stored count and so reads as a change.
        if (tr290Bytes[idx] != null && tr290Bytes[idx].length >= 6)
        {
            byte[] b = tr290Bytes[idx];
            return (((b[2]) & 0xFF) | (((b[3]) & 0xFF) << 8) | (((b[4]) & 0xFF) << 16) | (((b[5])
                & 0xFF) << 24));
        }
        else
        {
            return -1;
        }
    }
    private int getTR290Bytes_2(int idx)
    {
        // Bytes 2..3, little-endian, or -1 for a missing row.
        if (tr290Bytes[idx] != null && tr290Bytes[idx].length >= 4)
        {
            byte[] b = tr290Bytes[idx];
            return (((b[2]) & 0xFF) | (((b[3]) & 0xFF) << 8));
        }
        else
        {
            return -1;
        }
    }
    private void setResetTR290Errors(String type, Object val)
    {
        synchronized (ServiceStateTable)
        {
            // Publishes zero counts and -1 PIDs at once, then asks the card to reset and sends all
            // TR 101 290 data again.
            for (int i = 0; i < trAlarmEn.length; i++)
            {
                ServiceStateTable.put(ALARMS_COUNT[i], ServiceConstants.IntegerParams[0]);
            }
            tr_statusPID[2] = -1;
            tr_statusPID[8] = -1;
            tr_statusPID[9] = -1;
            tr_statusPID[10] = -1;

            ServiceStateTable.put(ALARMS_PID[2], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[8], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[9], new MTParameter(new Integer(-1), 1, true, 1));
            ServiceStateTable.put(ALARMS_PID[10], new MTParameter(new Integer(-1), 1, true, 1));
            notifyProxy();
        }

        // 4423 is 0x1147 (reset) and 4424 is 0x1148 (read all).
        setCommand(4423, new byte[]
            { 0x11, 0x47}, "vTS_TR290_RESET_ERRORS", false);
        setCommand(4424, new byte[]
            { 0x11, 0x48}, "GET_TR290", true);
    }
    // vTS_RESET_UNREF_PID_LIST 
    private void setResetUnref(String type, Object val)
    {
        // 4422 is 0x1146 (reset the list) and 4434 is 0x1152 (read it again).
        setCommand(4422, new byte[]
            { 0x11, 0x46}, "vTS_RESET_UNREF_PID_LIST", false); // DID 0x1146
        setCommand(4434, new byte[]
            { 0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true); // DID 0x1152
    }
    private boolean _1153(byte[] data, Map exMap)
    {
        int val = -2;
        int idx = 0;
        // Each 2-byte pair fills one slot. An odd trailing byte is ignored.
        int mx = data.length / 2;
        boolean ch = false;
        for (int i = 0; i < mx; i++)
        {
            if (this.tsInput_status == 2)
            {
                // High byte first: 0x1F 0xFF gives 8191 in the matching slot; without a TS the
                // slot is -2.
                val = (data[idx + 1] & 0xFF) | (((data[idx] & 0xFF) << 8) & 0x1FFFF);
            }
            else
            {
                val = -2;
            }
            if (tr_Unrefstatus[idx / 2] != val)
            {
                tr_Unrefstatus[idx / 2] = val;
                ch = true;
            }
            idx += 2;
        }

        // Published only when some slot changed.
        if (ch)
        {
            exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus, 1, true, 1));
        }

        return true;
    }
    private void processTS_GET_Msgs(Map exMap)
    {
        // Only after the first TR 101 290 read with probing on. A valid TS (re)starts the
        // 10-second slot 1 cycle; otherwise the cycle stops and the stats are cleared.
        if (this.optPROB == 1 && parseTR290Called)
        {
            if (this.tsInput_status == 2)
            {
                MillisCountTimer.startCount(this, 1, 10000);
            }
            else
            {
                MillisCountTimer.stopCount(this, 1);
                if(exMap != null)
                {
                    exMap.put("0:tsStats", null);
                }
            }
        }
    }
    private boolean _1160(byte data[], Map exMap)
    {
        // Bit 0 only; 1 means burst display is on.
        int tmp = data[0] & 0x01;
        if (burstEnabled != tmp)
        {
            burstEnabled = tmp;
            exMap.put("vTR290_BURST_ACTIVE", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }
    private void setBurstActive(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val)
            .intValue(), burstEnabled, 0, 1);

        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        // 4436 is 0x1154, with the new value as the third byte.
        setCommand(4436, new byte[]
            { 0x11, 0x54, (byte)v}, "vTR290_BURST_ACTIVE", false);
    }
    private boolean _1156(byte[] data, Map exMap)
    {
        Map tmpMap = new HashMap();
        // The first four bytes are the total rate, high byte first: 0x00 0x0F 0x42 0x40 gives
        // 1,000,000.
        this.bitrateTotal = (data[3] & 0xFF) | (data[2] & 0xFF) << 8 | (data[1] & 0xFF) << 16
            | (data[0] & 0xFF) << 24;
        int total = 0;
        // Then 4-byte records: PID and packet count, both high byte first. A partial trailing
        // record is skipped.
        for (int i = 4; i <= data.length; i += 4)
        {
            if ((i + 4) <= data.length)
            {
                Integer pid = new Integer(((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF));
                int val = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
                total += val;
                // Packets × 188 × 8 gives bits: 100 packets become 150,400.
                val = val * 188 * 8;
                RateData x = (RateData)bitRateMap.get(pid);
                if (x == null)
                {
                    x = new RateData();
                }
                x.id = pid;
                x.current = val;
                // Share of the total, truncated: 150,400 of 1,000,000 gives 15.
                x.percentage = (int)(val * 100.0 / bitrateTotal);
                tmpMap.put(pid, x);
            }
        }

        // The unreferenced row is the total minus all listed PIDs, never below 0; with that single
        // record, 849,600.
        this.unreferencedRateData.current = (int)(bitrateTotal - total * 188 * 8);
        this.unreferencedRateData.current = (this.unreferencedRateData.current < 0 ? 0
            : unreferencedRateData.current);
        this.totalRateData.current = (int)bitrateTotal;
        // Map switch
        bitRateMap.clear();
        // Existing RateData objects are reused, so min and max from _1158 survive until the next
        // request.
        bitRateMap.putAll(tmpMap);

        long time = System.currentTimeMillis();

        // Min and max are requested at most every 10 s; in between, rows are published with the
        // values they already have.
        if (timeGetMinMax != 0 && (time - timeGetMinMax) <= 10000)
        {
            processBW(exMap);
        }
        else
        {
            timeGetMinMax = time;
            // 4439 is 0x1157, answered by 0x1158.
            setCommand(4439, new byte[]
                { 0x11, 0x57}, "MIN_MAX_PACKET", true);
        }
        return true;
    }
    private boolean _1158(byte[] data, Map exMap)
    {
        // Each MSG_STRUCT size is 2 + 4 bytes = 6
        // PID MIN MAX

        for (int i = 0; i < data.length; i += 6)
        {
            if ((i + 6) <= data.length)
            {
                Integer pid = new Integer(((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF));
                // 6-byte records: PID high byte first, then min and max low byte first, each in
                // packets. A min of 0x0A 0x00 becomes 15,040 bits.
                int min = ((data[i + 2] & 0xFF)) | ((data[i + 3] & 0xFF) << 8);
                min = min * 188 * 8;
                int max = ((data[i + 4] & 0xFF)) | ((data[i + 5] & 0xFF) << 8);
                max = max * 188 * 8;
                RateData x = (RateData)bitRateMap.get(pid);
                if (x == null)
                { // We have an error
                    // A PID not in the current map clears timeGetMinMax, so the next 0x1156 asks
                    // again.
                    timeGetMinMax = 0;
                    return false;
                }
                x.min = min;
                x.max = max;
            }
        }
        processBW(exMap);
        return true;
    }
    private void processBW(Map map)
    {
        // Without a TS, the stats are cleared and both summary values are set to 0.
        if (this.tsInput_status != 2)
        {
            map.put("0:tsStats", null);
            this.totalRateData.current = 0;
            this.unreferencedRateData.current = 0;
            map.put("dRateDateSummary", new MTParameter(new int[]
                { this.totalRateData.current, this.unreferencedRateData.current}, 1, true, 1));
            return;
        }

        ArrayList list = new ArrayList();
        for (Iterator it = bitRateMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();

            Integer pid = (Integer)entry.getKey();
            RateData bw = (RateData)entry.getValue();

            RateData pidName = (RateData)mapPidToName.get(pid);
            if (pidName != null)
            {
                // Names look like "[0100H]PMT". PIDs without a known name keep an earlier name, or
                // get their hex form with type 1.
                bw.name = toHex(pid.intValue()) + pidName.name;
                bw.type = pidName.type;
            }
            else if (bw.name == null || bw.name.trim().equals(""))
            {
                bw.name = toHex(pid);
                bw.type = 1;
            }

            list.add(bw);
        }

        // The unreferenced and total rows always come last.
        list.add(this.unreferencedRateData);
        list.add(this.totalRateData);

        RateData[] rates =
            new RateData[list.size()];
        list.toArray(rates);
        map.put("0:tsStats", rates);
        map.put("dRateDateSummary", new MTParameter(new int[]
            { this.totalRateData.current, this.unreferencedRateData.current}, 1, true, 1));
    }
    private void setEnableAlarm_0(String type, Object val)
    {
        // One fixed method per alarm lets each ALARMS_EN key be bound by name; each only supplies
        // its index.
        setEnableAlarm(0, type, val);
    }
    private void setEnableAlarm_1(String type, Object val)
    {
        setEnableAlarm(1, type, val);
    }
    private void setEnableAlarm_2(String type, Object val)
    {
        setEnableAlarm(2, type, val);
    }
    private void setEnableAlarm_3(String type, Object val)
    {
        setEnableAlarm(3, type, val);
    }
    private void setEnableAlarm_4(String type, Object val)
    {
        setEnableAlarm(4, type, val);
    }
    private void setEnableAlarm_5(String type, Object val)
    {
        setEnableAlarm(5, type, val);
    }
    private void setEnableAlarm_6(String type, Object val)
    {
        setEnableAlarm(6, type, val);
    }
    private void setEnableAlarm_7(String type, Object val)
    {
        setEnableAlarm(7, type, val);
    }
    private void setEnableAlarm_8(String type, Object val)
    {
        setEnableAlarm(8, type, val);
    }
    private void setEnableAlarm_9(String type, Object val)
    {
    	setEnableAlarm(9, type, val);
    }
    private void setEnableAlarm_10(String type, Object val)
    {
    	setEnableAlarm(10, type, val);
    }
    private void setEnableAlarm_11(String type, Object val)
    {
    	setEnableAlarm(11, type, val);
    }
    private void setEnableAlarm_12(String type, Object val)
    {
    	setEnableAlarm(12, type, val);
    }
    private void setEnableAlarm_13(String type, Object val)
    {
    	setEnableAlarm(13, type, val);
    }
    private void setEnableAlarm_14(String type, Object val)
    {
    	setEnableAlarm(14, type, val);
    }
    private void setEnableAlarm_15(String type, Object val)
    {
    	setEnableAlarm(15, type, val);
    }
    private void setEnableAlarm_16(String type, Object val)
    {
    	setEnableAlarm(16, type, val);
    }
    private void setEnableAlarm(int idx, String type, Object val)
    {
        // Only 0 or 1 is accepted, combined with the current enable flag.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val)
            .intValue(), trAlarmEn[idx], 0, 1);

        if (v == Integer.MAX_VALUE)
        {
            return;
        }

        // Alarms 0..7 use trAlarmBytes[3], 8..15 use [2] and 16 uses [1], at bit idx % 8. Alarm 10
        // is byte 2, bit 2.
        int idxByte = idx > 7 ? (idx > 15 ? 1 : 2) : 3;
        int bitToChange = (idx % 8);
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v,
            bitToChange);

        // Index 80 (0x50) carries all four bytes, sent in offset order [3], [2], [1], [0].
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, ALARMS_EN[idx], false);
    }
    private void set_SELECT_ALL_P1(String type, Object val)
    {
        // Sets alarms 0..8: every bit of byte 3 and bit 0 of byte 2.
        int v = ((Integer)val).intValue();
        // INSERT ALL BITS in byte 3
        int idxByte = 3;
        for (int i = 0; i < 8; i++)
        {
            int bitToChange = (i % 8);
            this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(
                this.trAlarmBytes[idxByte], v, bitToChange);
        }
        // INSERT Bit 0 in byte 2
        idxByte = 2;
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v, 0);

        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP1", false);
    }
    private void set_SELECT_ALL_P2(String type, Object val)
    {
        // Sets alarms 9..16: bits 1..7 of byte 2 (from i % 8 for i = 9..15) and bit 0 of byte 1.
        int v = ((Integer)val).intValue();
        // INSERT Bits 1 to 7 in byte 2
        int idxByte = 2;
        for (int i = 9; i < 16; i++)
        {
            int bitToChange = (i % 8);
            this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(
                this.trAlarmBytes[idxByte], v, bitToChange);
        }
        // INSERT Bit 0 in byte 1
        idxByte = 1;
        this.trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(this.trAlarmBytes[idxByte], v, 0);

        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = 0x00;
        msg[3] = 0x50;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP2", false);
    }
    private void parse_I_TR101_ALARM_EN(Map exMap)
    {
        // Reverses the order: trAlarmBytes[0] takes allBytes[307] and [3] takes allBytes[304].
        for (int i = 0; i <= 3; i++)
        {
            this.trAlarmBytes[i] = this.allBytes[307 - i];
        }
        int idxAlarm = 0;
        int v;
        for (int i = 0; i < 8; i++)
        {
            // Alarm i's enable flag is bit i of byte 304, then of 305, then bit 0 of 306 for alarm
            // 16. Each changed flag reparses that alarm.
            v = (trAlarmBytes[3] >> i) & 0x01;

            if (trAlarmEn[idxAlarm] != v)
            {
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm, exMap);
            }
            idxAlarm++;
        }
        for (int i = 0; i < 8; i++)
        {
            v = (trAlarmBytes[2] >> i) & 0x01;
            if (trAlarmEn[idxAlarm] != v)
            {
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm, exMap);
            }
            idxAlarm++;
        }
        v = trAlarmBytes[1] & 0x01;
        if (trAlarmEn[idxAlarm] != v)
        {
            trAlarmEn[idxAlarm] = v;
            exMap.put(ALARMS_EN[idxAlarm], ServiceConstants.IntegerParams[v]);
            parseTR290Status(idxAlarm, exMap);
        }
    }
    private void checkAlarmExpiration(long time, Map exMap)
    {
        // Nothing expires before the first full TR 101 290 read.
        if (this.parseTR290Called == false)
        {
            return;
        }
        for (int i = 0; i < tr_status.length; i++)
        {
            int val = -10;
            long diff = time - tr_status_time[i];
            // An alarm with no new error for 2000 ms returns to OK, or to -1 if disabled. Error at
            // 10,000 ms, check at 11,500: kept; at 12,000: cleared.
            if (diff >= 2000)
            {
                if (trAlarmEn[i] == 0)
                {
                    val = -1; // ALARM not enabled
                }
                else
                {
                    val = (0); // OK
                }
                if (tr_status[i] != val)
                {
                    tr_status[i] = val;

                    if (optPROB == 1 && logID_TR101290Error != null)
                    {
                        dispatchAlarm(logID_TR101290Error[i], val);
                    }

                    exMap.put(ALARMS_ST[i], ServiceConstants.IntegerParams[val + 2]);
                }
            }
        }

    }
    private void startTimer(int idxAlarm, Map exMap)
    {
        long t = System.currentTimeMillis();
        // Stamps the error time, lets other alarms expire now, and starts slot 2 so this one is
        // checked again in 2 s.
        tr_status_time[idxAlarm] = t;
        this.checkAlarmExpiration(t, exMap);
        MillisCountTimer.startCount(this, 2, 2000);
    }
    private boolean _1161(byte[] data, Map exMap)
    {
        // Low two bits: 0 becomes 1, 1 becomes 2, and 2 or 3 become 0; dScanStatus and dTunerScan
        // both take this value.
        int tmpStatus = data[0] & 0x03;
        if (tmpStatus == 0)
        {
            tmpStatus = 1;
        }
        else if (tmpStatus == 1)
        {
            tmpStatus = 2;
        }
        else
        {
            tmpStatus = 0;
        }

        int tmpChannel = checkRange(data[1], 0, 67);

        if (tmpStatus != scanStatus)
        {
            scanStatus = tmpStatus;
            exMap.put("dScanStatus", ServiceConstants.IntegerParams[tmpStatus]);
            exMap.put("dTunerScan", ServiceConstants.IntegerParams[tmpStatus]);
        }

        // Progress is only reported while status is 2
        if (tmpStatus == 2)
        {
            if (tmpChannel != currScanedChannel)
            {
                currScanedChannel = tmpChannel;
                exMap.put("dScanProgress", ServiceConstants.IntegerParams[tmpChannel]);
            }
        }
        else if (tmpStatus == 0)
        {
            currScanedChannel = -1;
        }
        return true;
    }
}
