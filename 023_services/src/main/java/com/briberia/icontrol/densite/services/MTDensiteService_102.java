package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.rmi.RemoteException;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.UP_Converter;
import java.util.Map;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTValInfo;
import java.net.InetAddress;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import java.net.URI;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmImpl;

/**
 * Card service that keeps the card's last known settings and status in the fields below. Most
 * start at -1 until a value is stored.
 */
/**
 * Card service for this model. Each incoming parameter key is bound to a handler method, and the
 * service holds the parameter objects and cached per-channel values those handlers work with. The
 * class is also the listener for its own parameter objects and a client of the millisecond timer.
 */
/**
 * Card service whose getParamInfos describes the audio, video, downmix, AFD, VBI and routing
 * parameters it exposes, keyed by parameter name.
 */
/**
 * Caches the last-known card state in fields where -1 means not yet received. Only changed values
 * are put into the exchange maps.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {
	
	/**** Constants *****/
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 0;
	
	/**
	 * Not final and package-visible, so other classes in this package can change it at run time.
	 */
	/**
	 * Milliseconds after initMajorLoad during which processor messages are stored without linked
	 * or group propagation.
	 */
	static int GAP_LOAD_TIME = 3000;
	/**
	 * RATIO_DN and RATIO_UP are reciprocals, 0.75 x 1.333... = 1. The float literals 3f/4f give
	 * exactly 0.75, so nothing is lost when the value is widened to double.
	 */
    /**
     * 1f and 0.75f are exact in float, so widening them to double keeps their values. 4d / 3d is
     * about 1.3333.
     */
	private static  double RATIO_AR = 1.0;
	private static double RATIO_DN = 3f/4f;
	private static  double RATIO_UP = 4.0/3.0;
	/**
	 * Number of counting steps before a thumbnail size is latched; see header_W.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

    private static final Logger log = Logger.getLogger(MTDensiteService_73.class);
    
    private static final String IN1_STATUSS = "Input 1 status";
    private static final String IN2_STATUSS = "Input 2 status";
    private static final String STATUS_NOT_USED = "Status available in Key/Fill mode only";
	/**
	 * The three selector lists each start with the same key 121, and each longer list adds one
	 * more entry, so an index valid in a shorter list keeps its meaning in the longer ones.
	 */
	private static MTChoice[] abusSel_V = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true) 
	};
	/**
	 * Each row is a channel pair and matches the same row of paramExt, so row 0 pairs channels 1
	 * and 2 with parameters 17 and 18. Both tables must keep the same row count and order.
	 */
   private static String[][] chExt = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}};
   private static String[][] paramExt = {{"17", "18"}, {"19", "20"}, {"21", "22"}, {"23", "24"}};
	/**
	 * Output 1 pairs channels 1 to 16 with parameters 1 to 16, and output 2 pairs the same
	 * channels with parameters 25 to 40. With paramExt's 17 to 24 that makes 16 + 8 + 16 = 40
	 * parameters, the length of the mix_*_HD arrays and of both level-parameter arrays.
	 */
   private static String[][] chExtOu1 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] paramExtOu1 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] chExtOu2 = {{"1", "2"}, {"3", "4"}, {"5", "6"}, {"7", "8"}, {"9", "10"}, {"11", "12"},
         {"13", "14"}, {"15", "16"}};
   private static String[][] paramExtOu2 = {{"25", "26"}, {"27", "28"}, {"29", "30"}, {"31", "32"}, {"33", "34"},
         {"35", "36"}, {"37", "38"}, {"39", "40"}};
	private static MTChoice[] abusSel_V_A1 = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true) 
	};
	/**
	 * Three choices, shared by the source A and source B selectors of all 40 entries.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true), 
		new MTChoice(LEX.GenericKeys[120], null, true) 
	};
	
	/**
	 * These are the first eight entries of channelSel_16. The ninth and later keys jump from 129
	 * to 192, so the two lists cannot be built from one contiguous key range.
	 */
	private static final MTChoice[] channelSel_8={
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true)
	};
	
	private static final MTChoice[] channelSel_16 = {
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true),
		new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true),
		new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true),
		new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true),
		new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true),
		new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true),
		new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true),
		new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true),
		new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true)
	};
    private static final String[] REF_PRESENCE_STR = {LEX.GenericKeys[38], LEX.GenericKeys[39],
            "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz",
            "URS 29.97 Hz", "URS 25 Hz",

    };
	/**
	 * Parallel arrays: entry i of META_DATA_RCP is the short text for entry i of META_DATA.
	 */
	private static final String[]META_DATA={"From ABUS","Fixed PCM"};
	/**
	 * Short forms for the same index as META_DATA. Keep the two arrays the same length and order.
	 */
	private static final String[]META_DATA_RCP={"ABUS","PCM"};
	/**
	 * The steps are uneven (-26, -27, -28, then -30, -31), so a level cannot be computed from the
	 * index. Look it up in this table.
	 */
	/**
	 * The order here is the choice order shown for both SD and HD dialnorm.
	 */
	private static final String[] DIALNORM_DATA = {"-20","-22","-24","-26","-27","-28","-30","-31"};
	
	/**
	 * Sixteen entries with uneven gaps, ending at 255 rather than a round value, so the seconds
	 * must be taken from the table and not derived from the index.
	 */
	/**
	 * Sixteen choices. Position i is the index of the no-signal alarm delay choice.
	 */
	private static String[] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec","40 sec","50 sec","60 sec","90 sec","120 sec","180 sec","210 sec","240 sec","255 sec"};

	/**
	 * Row 0 lists sixteen V channels. Row 1 lists eight V channels followed by eight A channels.
	 * CH_DNMIX_RCP holds the same labels without spaces, at the same row and column.
	 */
	private static final String[][] CH_DNMIX = {{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","V - 9","V - 10","V - 11","V - 12","V - 13","V - 14","V - 15","V - 16"},{"V - 1","V - 2","V - 3","V - 4","V - 5","V - 6","V - 7","V - 8","A - 1","A - 2","A - 3","A - 4","A - 5","A - 6","A - 7","A - 8"}};
	private static final String[][] CH_DNMIX_RCP = {{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","V-9","V-10","V-11","V-12","V-13","V-14","V-15","V-16"},{"V-1","V-2","V-3","V-4","V-5","V-6","V-7","V-8","A-1","A-2","A-3","A-4","A-5","A-6","A-7","A-8"}};
	/**
	 * Seventeen labels for 0 to 16 frames, the same count as DELAY_FRAMES_RCP and DELAY_FRAMES_50,
	 * so one index selects the same delay in all three. The milliseconds are rounded from 1000/30
	 * per frame, e.g. 5 frames = 166.7, shown as 167, and 16 frames = 533.3, shown as 533.
	 */
	final static String[] DELAY_FRAMES_5997 = {
			"0 Frame",
			"1 Frame (33 msec)",
			"2 Frames (67 msec)",
			"3 Frames (100 msec)",
			"4 Frames (133 msec)",
			"5 Frames (167 msec)",
			"6 Frames (200 msec)",
			"7 Frames (233 msec)",
			"8 Frames (267 msec)",
			"9 Frames (300 msec)",
			"10 Frames (333 msec)",
			"11 Frames (367 msec)",
			"12 Frames (400 msec)",
			"13 Frames (433 msec)",
			"14 Frames (467 msec)",
			"15 Frames (500 msec)",
			"16 Frames (533 msec)"
	
	};
	
	/**
	 * Same indices as DELAY_FRAMES_5997, at 40 ms per frame, e.g. 16 frames = 640 msec.
	 */
	final static String[] DELAY_FRAMES_50 = {
			"0 Frame",
			"1 Frame (40 msec)",
			"2 Frames (80 msec)",
			"3 Frames (120 msec)",
			"4 Frames (160 msec)",
			"5 Frames (200 msec)",
			"6 Frames (240 msec)",
			"7 Frames (280 msec)",
			"8 Frames (320 msec)",
			"9 Frames (360 msec)",
			"10 Frames (400 msec)",
			"11 Frames (440 msec)",
			"12 Frames (480 msec)",
			"13 Frames (520 msec)",
			"14 Frames (560 msec)",
			"15 Frames (600 msec)",
			"16 Frames (640 msec)"
	};
	static final String[] DELAY_FRAMES_RCP = {"0FRM","1FRM","2FRM","3FRM","4FRM","5FRM","6FRM","7FRM","8FRM","9FRM","10FRM","11FRM","12FRM","13FRM","14FRM","15FRM","16FRM"};
	
	
	/**
	 * These values 0 to 6 are consecutive, so code can treat them as an ordered range.
	 */
	private static final int SRC_TYPE_V=0;// only video
	private static final int SRC_TYPE_V_A1=1;//Video and aBus
	private static final int SRC_TYPE_V_A1_E1=2;//Video, aBus and embedded
	private static final int SRC_TYPE_V_A1_A2=3;//Video and two aBus inputs
	private static final int SRC_TYPE_V_A1_E1_A2=4;//Video, aBus, embedded, aBus
	private static final int SRC_TYPE_V_A1_A2_E2=5;//Video, aBus, aBus, embedded
	private static final int SRC_TYPE_V_A1_E1_A2_E2=6;//Video, aBus, embedded, aBus, embedded
	
	
	private static final String SET_S = "SET";
	private static final String INC_S = "INC";
	private static final String DEC_S = "DEC";
	
    /**
     * The decimal separator follows the default locale.
     */
	/**
	 * A shared static DecimalFormat is not thread-safe. Callers on different threads must not
	 * format with it at the same time without their own synchronization.
	 */
    private static DecimalFormat decimalTimingFormat = ((DecimalFormat) NumberFormat.getInstance());
	
	/**
	 * staticMap is only read in this class and never assigned. It must hold a map before
	 * initStaticMap runs, or the first put throws NullPointerException.
	 */
	private static HashMap staticMap = new HashMap();
	
	/**
	 * onOffChoice and onOffStatus are copied by reference into many descriptors when initStaticMap
	 * runs, so both must be filled first. If not, those descriptors keep null arrays, and
	 * assigning the fields later does not reach the copies already stored.
	 */
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	private static MTChoice[] choicesOffAuto;
	private boolean deprecated = false;
	/**
	 * A value of -1 makes getParamInfos return only the firmware-warning descriptions.
	 */
	private int serviceVersion;	

	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	/**
	 * meterStream, transmitter, tramitterStarted and meterStatus all have length 4, so an index
	 * valid for one is valid for the others.
	 */
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[] tramitterStarted = {false, false, false,false};
	private int meterFreqVal = -1;
	private int[] meterStatus = new int[] {-1,-1,-1,-1};
	private int freqMillis;
	/**
	 * Filled only inside getParamInfos, once the local host address is found. It is null before
	 * that.
	 */
	private String[] audioTokens;
  // ********************************************************************************************************************************************************
  // dynamic features
  // ********************************************************************************************************************************************************
	private byte[] meterBytes;
	private int dynamicAlmEnabled = -1;
	private HashMap dataToSave = new HashMap();
	
    private boolean isMySlot = true;
    private int rearVal = -1;
    
    /**
 * Key-to-handler tables. Every key below goes into exactly one of the two maps, so moving a key to
 * the other map changes which table it is found in.
 */
    private HashMap serviceCommandsCustom = new HashMap();
    private HashMap serviceCommands = new HashMap();     

    private boolean waitForProfile;
    /**
     * Used as a monitor for wait and notify. Reassigning it would leave waiting and notifying
     * threads on different objects.
     */
    private Object waitProfileObject = new Object();    
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    /**
     * Monitor for profile writes. The same rule applies: never reassign it.
     */
    private Object waitWritingProfileObject = new Object();    
    private boolean writeProfileFailed;
    
    private long lastLoadTime;
    private boolean isLoaded;
    /**
     * Monitor object shared by the threads that wait on it. Do not replace it.
     */
    private Object syncWait = new Object();
    private boolean prossPostInitInProgress;
    
    //Thumbnails 
	// MSB Relation Stuff
	private SDI_MSBAdapter msbAdapter;
	/**
	 * mediaControls, thumbnailEnabled, header_W, header_H and playerStarting all have length 2, so
	 * one index covers all of them.
	 */
	/**
	 * Two slots, 0 and 1, matching the handlers registered as setTh_Enable_0 and setTh_Enable_1.
	 */
	/**
	 * Entry 0 gets the token suffix _1 and entry 1 gets _2 in getParamInfos.
	 */
	/**
	 * Two player slots, indexed by the thumbnail source index sid (0 or 1).
	 */
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
	private byte[] thBytes;	
	/**
	 * Index 0 is thumbnail input 1 and index 1 is input 2; -1 means no value is known yet, as for
	 * the other -1 fields.
	 */
	private int[] thumbnailEnabled = new int[] {-1, -1};
	private int thumbnailType = -1;
	private int format = -1;
	private int quality = -1;
	/**
	 * A cached value of -1 means nothing has been received yet, so the first status always gets
	 * reported.
	 */
	private int rate = -1;
	/**
	 * Width starts at -1 while height starts at 0, so a test for the initial state has to use the
	 * matching value for each.
	 */
	/**
	 * A value of -1 per slot means no size is latched yet. It counts down to
	 * -MAX_COUNTER_SCRAP_THUMBNAIL while frames are dropped, then holds the width.
	 */
   private int[] header_W = {-1, -1};
   private int[] header_H = {0, 0};
	private boolean[] playerStarting = {false, false};
	/**
	 * -1 means the card system has not been received yet; refreshAudioStatus does nothing until it
	 * is set.
	 */
	private int cardSystem = -1;
	
	/**
	 * Only the first two entries are read here, as AES presence; -1 is unknown.
	 */
    private int[] abusPres = { -1, -1, -1, -1 };
	/**
	 * Starts at -1, which matches no branch of getMixerSrcHardValue, so the source is 0 and the
	 * channel is unchanged.
	 */
	private int srcType = -1;
	/**
	 * Upper bound passed to getNewIntVal for both A and B bus selections, so one limit covers both
	 * buses.
	 */
	private int maxAbusValue;
    /**
     * One entry per mixer channel; -1 until a value is known. setMixMode reads the even partner's
     * entry when an odd channel changes.
     */
    /**
     * Cached per-channel values, indexed by channel 0..39. All entries start at -1. The setters
     * read them as the current value for getNewIntVal, and some also read them to fill
     * neighbouring bytes of a block.
     */
    int mix_mode_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_aBus_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_aCh_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_bBus_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    /**
     * One entry per channel (0..39), passed to getNewIntVal as the reference value when a source B
     * channel is changed.
     */
    int mix_bCh_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_mute_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
    int mix_mixLvl_HD[] = new int[]{
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
    };
	/**
	 * 20 entries and 20 byte rows: one per channel pair across the pair tables above, 4 + 8 + 8 =
	 * 20, which is half of the 40 parameters.
	 */
    /**
     * One swap flag per pair, packed into bit 4 of the pair's byte 0.
     */
    /**
     * One entry per pair (0..19), passed to getNewIntVal by setMixSwap.
     */
    /**
     * One swap value per channel pair, indexed 0..19. It is packed into bit 4 of the even
     * channel's flag byte only.
     */
    int mix_Swap[] = new int[]{-1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1};
	/**
	 * Mixer state, one row of 14 bytes per channel pair (40 channels, 20 pairs). The even channel
	 * uses bytes 0, 3 and 6 and the odd channel bytes 7, 10 and 13, so the whole row is resent
	 * when either channel changes.
	 */
    // One 14-byte mixer block per channel pair: bytes 0..6 for the even channel, 7..13 for the odd one.
    // Bytes transmis sur le mixer
    // 20 Pairs
	private byte[][] audMixer_Bytes = new byte[20][14];	
	/**
	 * Indexed by channel 0..39, as is the B array below. Each slot must hold an object before its
	 * setMixLevelA_/setMixLevelB_ setter runs, because the setter calls it directly.
	 */
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];
	
	private int aud_option = -1;
	private int keyFill_option = -1;
	private int option_iap = -1;
	private int option_loudness = -1;
	private int option_full = -1;
	
	private byte[] audioStatusBytes;	
	/**
	 * These start at -10, not -1 like most cached fields, so a check for the initial state must
	 * compare with -10.
	 */
	/**
	 * Starting at -10, outside every value the code can compute, makes the first comparison differ
	 * so every group and AES entry is published once.
	 */
	/**
	 * -10 is below the scan's starting value of -1, so AES entries not yet reported never raise
	 * the level.
	 */
    private int[] aes_status = { -10, -10, -10, -10 };
    private int[] grp_status = { -10, -10, -10, -10 };
    private int[] grp_Alarms = { -10, -10, -10, -10 };
	/**
	 * 32 entries, twice the 16 of chPcmStatus and nPcmStatus.
	 */
    private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1 };
    private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, };
    private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, };
	private int audIOMux = -1;
	
	/**
	 * Eight rows of 16 bytes. The per-channel arrays below hold 16 entries, and lock_val and the
	 * diff arrays hold 8, one per channel pair.
	 */
	/**
	 * Audio processor state, one row of 16 bytes per channel pair (16 channels, 8 pairs). The odd
	 * channel's fields sit 8 bytes after the even channel's: level 1/9, coarse delay 3-4/11-12,
	 * fine delay 5/13.
	 */
	// audio processing variables:
	private byte[][] audProcBytes = new byte[8][16];
	/**
	 * The 16-entry arrays are indexed per audio channel, 0 to 15, like the 16-pass loops below. The
	 * 8-entry arrays match the 8 lock keys.
	 */
	private int[] audSil_val = new int[16];
	/**
	 * Current value per channel, passed to getNewIntVal as the base for a new value. Each array
	 * has 16 entries, indexed by channel.
	 */
	private int[] audDet_val = new int[16];
	/**
	 * Indexed by pair. When lock_val is 1, a level or coarse-delay change on one channel also
	 * moves its partner so that diff_val / diff_coarse stays the same.
	 */
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	private int[] diff_fine = new int[8];
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];
	
	/**
	 * Sixteen delay parameters in pairs; pair i uses indices 2i and 2i+1.
	 */
	/**
	 * Entries start null and the delay setters dereference them, so each slot must be filled
	 * before its setter is called.
	 */
	/**
	 * 16 entries, one per channel; the index is the channel and index / 2 is the pair.
	 */
	/**
	 * Every slot is filled in the constructor, so after construction none of these 48 entries is null.
	 */
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];	
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];	
    // Autoinput
	private GenericControlParameterClass parame_inFailDelay;

	byte[] vidInOutBytes;
	/**
	 * -1 marks a value not yet received, so the first decoded value always differs and is
	 * published.
	 */
	private int inSelected = -1;
	/**
	 * The MSB signal status counts as OK only when this is 0, so the starting -1 reports not OK.
	 */
	private int selectedOK = -1;
	private int gpiValue = -1;
	private int keyFillOutValue = -1;
	
	private byte[] videoProcBytes;
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	
	private int videoMode = -1;
	private int rgbGammut = -1;
	
	/**
	 * -1 marks the value as not yet known. processCardOption does nothing while either field is
	 * still -1.
	 */
	/**
	 * All cached values start at -1, so the first parse differs from every cache and each
	 * parameter is reported once.
	 */
    ///////////// VALUES //////////////
    /**
     * A value of -1 in this and the other int fields means nothing has been received yet, so the
     * first message always differs and publishes every parameter.
     */
	private int in1Format = -1;// input format
    private int in1Status = -1;
  private int in2Status = -1;
	private byte[] inStatusBytes;
	private int xvpMode = -1; // background color mode
	private double aspectRatio = -1;
	private double aspectRatio_SD = -1;
	/**
	 * -1 marks a presence flag not yet received. Index 0 gates AFD input handling, and index 2 set
	 * to 1 means AFD detection is on.
	 */
	private int[] metaPresence = {-1,-1,-1,-1,-1,-1};
	private int nameDropperPres = -1;
	
	private int manFreeze = -1;
	private int frzType = -1;
	private int frzAuto = -1;
	private int vidTest = -1;
	
	private int opMode = -1;
	private byte[] dnMixBytes;
    private int dnmix_Mode= -1;
    private int dnmix_OutCh= -1;
    private int dnmix_LvlMode= -1;
    private int dnmix_CenterLevel= -1;
    private int dnmix_SurrLevel= -1;
    private int dnmix_LFELevel= -1;
    private int dnmix_InLeft= -1;
    private int dnmix_InRight= -1;
    private int dnmix_InCenter= -1;
    private int dnmix_InLFE= -1;
    private int dnmix_InLs= -1;
    private int dnmix_InRs= -1;
    private int dnmix_NormLevel= -1;
	
	private MTChoice[] dnMixChChoices;

	private int deglitcher = -1;
    // time and phase
	private GenericControlParameterClass param_VTiming_SD;
	private GenericControlParameterClass param_HTiming_SD;
	private GenericControlParameterClass param_VTiming_HD;
	private GenericControlParameterClass param_HTiming_HD;
	private int fieldDelay = -1;
	
    private int horizontalTimingMax_SD= -1;
    private int horizontalTimingMax_HD= -1;
	
	private int outFormat = -1;

    private byte[] metadataBytes; // metadata series of bytes
	private int vbiInsert_HD = -1;
	private int vbiInsert_SD = -1;
	private int ccInsert_HD = -1;
	private int ccInsert_SD = -1;
    private int tcInsert_HD= -1;
    private int tcInsert_SD= -1;
    private int tcInsertLine_SD= -1;
    private int tcDetectLine_SD= -1;
    private int tcDetectLine_HD= -1;
	private int tcDupInsert = -1;
	private int afdInsert_SD=-1;
	private int afdInsertLine_SD = -1;
    private int afdInsert_HD= -1;
    private int afdInsertLine_HD= -1;
	private int audioInsert_SD = -1;
    private int audioInsert_HD= -1;
	private int sdLine_21_23_Insert = -1;
	private int hdLine_21_23_Insert = -1;
	private int dolbyDetect_SD = -1;
    private int dolbyDetect_HD= -1;
	private int dolbyInsert_SD = -1;
    private int dolbyInsert_HD= -1;
	private int dolbyMode_SD = -1;
    private int dolbyMode_HD= -1;
	private int dolbyDialnorm_SD = -1;
    private int dolbyDialnorm_HD= -1;
	
    // detail
	private GenericControlParameterClass param_DetEnhancer_H; // Adv Video Detail for HD input // hd
	private GenericControlParameterClass param_DetEnhancer_H_SD; // Adv Video Detail  for SD input // sd
	private GenericControlParameterClass param_DetEnhancer_V; // Adv Video Vertical detail
	private int mpegMode = -1;
	private int horizEnhancerMode = -1;
	private int vertEnhancerMode = -1;
	
	private byte[] bgColorBytes; // bytes for background color
    private byte[] videoAspectBytes; // Aspect ratio and AFD
	private int afdMode = -1;
	private int afdMode2 = -1;
	private int afdSD = -1;
	/**
	 * Only the SD path reads this. When it is 0, the SD message carries horizontal position in the
	 * third parameter and vertical position or size in the fourth; otherwise the two swap.
	 */
	private int outAspectRatio = -1;
	private int alternateArc = -1;
	private int keepLast_val = -1; // keep last AFD flag
    private int afdVal=-1; // afd val    
	/**
	 * Starts at 0, unlike afdVal and afdIn, which start at -1.
	 */
	/**
	 * Kept apart from afdVal so that turning keep-last off can resend the last real AFD value
	 * instead of the 0xFF marker.
	 */
	private int lastAFD_val = 0;
	private int afdIn = -1;
	private byte[] afdStatusBytes;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	/**
	 * Starts at -10, like the audio status arrays, not -1.
	 */
	/**
	 * Starts at -10 instead of -1, but still outside the 0..3 that two bits can carry, so the
	 * first _1057 always publishes dUrsType.
	 */
	private int ursFormat_val = -10;
	/**
	 * Shared by the HD and SD paths: a timeout on either one clears it for both.
	 */
	/**
	 * Set by the setters before they drive the converter. The converter-value handlers forward to
	 * the card only while it is true, and clear it when a callback brings no card value.
	 */
	//--------------------ARC----------------------------
	private boolean sending_state = false;

	private AR_Converter converter;
	private HashMap mapArc = new HashMap();
	/**
	 * Copied into the message after the 2-byte header, then bytes 2..7 are overwritten. It must
	 * hold at least 6 bytes or the writes go past the array.
	 */
	private byte[] arcBytes;
	
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal=-1;
	private int typeConv = -1;
	private double ratioConv = -1;
	
	private int idx_Vcrop = -1;
	private int idx_Hcrop = -1;
	
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;
	
	/**
	 * -1 until the first send. If nothing has been sent yet, a fallback writes -1, which goes out
	 * as 0xFF.
	 */
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;
	private int vsize_sent = -1;
	
	private int center_v = -1;
	private int center_h = -1;
	private boolean ana_lock, side_lock, vcrop_lock, hcrop_lock;
	private int rcp_lock,
	masks_val[]={-1,-1,-1,-1};
	


/**
 * 16 entries each, indexed like the dynamic-processing keys registered per channel.
 */
private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
  /**
   * Slots start null. Each must be filled before its setDynProcCompTh_N setter runs, or the call
   * throws NullPointerException.
   */
  private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
  /**
   * Same rule as dynaProcCompTh: every slot must be filled before its setter is called.
   */
  private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
  /**
   * Same rule as dynaProcCompTh: every slot must be filled before its setter is called.
   */
  private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
/**
 * The constructor order is fixed. Handler tables come first, then the MSB adapter, then cached
 * values and parameter objects, then timer registration and the alarm handler last.
 */
public MTDensiteService_102() throws RemoteException{
	
	
	mediaControls[0] = new ThumbnailMediaControl();
	mediaControls[1] = new ThumbnailMediaControl();
	
	// A single failure here is logged and ends registration. Every key after the failing one stays
	// unregistered, while the rest of the constructor still runs. An index past the end of a key
	// array ends up here too.
	try{
		// every handler takes (String, Object)
		Class args[] = {
				Class.forName("java.lang.String"),
				Class.forName("java.lang.Object")
			};
		
		
		// All handlers share the same (String, Object) argument list held in args.
		registerHandler(serviceCommands,"dUserMode","setUserMode",args);
		
		registerHandler(serviceCommandsCustom,"dAutoSwitchDelay","setAutoSwitchDelay",args);
		
		
		
		
		
		registerHandler(serviceCommandsCustom,"dInput2Mode","setInput2Mode",args);
		
		registerHandler(serviceCommandsCustom,"dSrcSelIn","setSrcSelection",args);
		
		registerHandler(serviceCommandsCustom,"dGpiConfig","setGpiValue",args);
		
		registerHandler(serviceCommandsCustom,"vFrzMode","setFrzAuto",args);
		
		registerHandler(serviceCommandsCustom,"vFrzType","setFrzType",args);
		
		registerHandler(serviceCommandsCustom,"vFrzManual","setManFrz",args);
		
		registerHandler(serviceCommandsCustom,"vDeglitcher","setDeglitcher",args);
		
		registerHandler(serviceCommandsCustom,"vInput1Source","setIn1Source",args);
		registerHandler(serviceCommandsCustom,"vInput2Source","setIn2Source",args);
		registerHandler(serviceCommandsCustom,"vOutput1Source","setOut1Source",args);
		registerHandler(serviceCommandsCustom,"vOutput2Source","setOut2Source",args);
		registerHandler(serviceCommandsCustom,"vFiber1Source","setFib1Source",args);
		registerHandler(serviceCommandsCustom,"vFiber2Source","setFib2Source",args);		
		
		// The handler name is built from the index. For example, i = 3 gives "setMeterE_3", so
		// METER_ENABLED needs at least 4 entries.
		for(int i=0;i<4;i++){
			registerHandler(serviceCommands, IC_StringKeys.METER_ENABLED[i], "setMeterE_"+i, args);
		}
		
		registerHandler(serviceCommands,"aMeter_freq","setMeterFreq",args);
		
		/* thumbnail */
		registerHandler(serviceCommands,"vThumb_Type","setTh_Type",args);
		registerHandler(serviceCommands,"dThumbnailInput1","setTh_Enable_0",args);
		registerHandler(serviceCommands,"dThumbnailInput2","setTh_Enable_1",args);
		
		registerHandler(serviceCommands,"vThumb_F","setTh_Format",args);
		registerHandler(serviceCommands,"vThumb_Q","setTh_Quality",args);
		registerHandler(serviceCommands,"vThumb_R","setTh_Rate",args);
		
		
		
		
		/* system status configuration*/
		registerHandler(serviceCommandsCustom,"dCardSystemConfig","setCardSystem",args);
		
		/* audio Mux */
		registerHandler(serviceCommandsCustom,"aIODemux","setIOMux",args);
		
		
		
		
		// One pass per audio channel registers eight keys. Each key array read here needs at least
		// 16 entries, or registration stops at the first short array.
		for(int i=0;i<16;i++){
			
			registerHandler2(serviceCommandsCustom,AUDIO_LVL_KEYS[i],"setLevel_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_MUTE_KEYS[i],"setMute_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_PHASE_KEYS[i],"setPhase_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_DLY_C_KEYS[i],"setDelay_C_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUDIO_DLY_F_KEYS[i],"setDelay_F_"+i,args);
			
			registerHandler2(serviceCommandsCustom,CHANNELS_ALARMS[i],"setSilenceDet_"+i,args);
			
			
			
			registerHandler2(serviceCommandsCustom,AUD_NO_SIGNAL_THRESHOLDS[i],"setNSD_Threshold_"+i,args);
			
			registerHandler2(serviceCommandsCustom,AUD_NO_SIGNAL_ALARM_DELAYS[i],"setNSD_Delay_"+i,args);
			
		}
		
		// Only 8 passes, matching the sizes of lock_val and the diff arrays.
		for(int i=0;i<8;i++){
			registerHandler2(serviceCommandsCustom,AUDIO_LOCK_KEYS[i],"setLock_"+i,args);
		}
		
		// 40 mixer entries per key array. Method names run from "setMixMode_0" to "setMixMode_39",
		// and the same range applies to each of the other eight handlers.
		for(int i=0;i<40;i++){
			registerHandler(serviceCommandsCustom, AUD_OP_MODE_KEYS[i], "setMixMode_"+i, args);
			
			registerHandler(serviceCommandsCustom,AUD_ABUS_SEL_SRC_A_KEYS[i],"setMixAbusA_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_ABUS_SEL_SRC_B_KEYS[i],"setMixAbusB_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_CH_SEL_SRC_A_KEYS[i],"setMixChA_"+i,args);
			registerHandler(serviceCommandsCustom,AUD_CH_SEL_SRC_B_KEYS[i],"setMixChB_"+i,args);
			
			registerHandler(serviceCommandsCustom, AUD_LVL_SRC_A_KEYS[i], "setMixLevelA_"+i, args);
			registerHandler(serviceCommandsCustom, AUD_LVL_SRC_B_KEYS[i], "setMixLevelB_"+i, args);
			
			registerHandler(serviceCommandsCustom, AUD_MUTE_MIX_KEYS[i], "setMixMute_"+i, args);
			registerHandler(serviceCommandsCustom, AUD_LEVEL_SUM_KEYS[i], "setMixSum_"+i, args);
		}
		
		// Only 20 swap keys, half the 40 mixer entries above.
		for(int i=0;i<20;i++){
			registerHandler(serviceCommandsCustom, IC_StringKeys.MIXER_SWAP_KEYS[i], "setMixSwap_"+i, args);
		}
		
		
		registerHandler(serviceCommandsCustom, "vAllGain", "setAllGain", args);
		registerHandler(serviceCommandsCustom, "vLuma", "setLuma", args);
		// vLuma and vYGain share the setLuma handler, so both keys end in the same method.
		registerHandler(serviceCommandsCustom, "vYGain", "setLuma", args);
		
		registerHandler(serviceCommandsCustom, "vBGain", "setBGain", args);
		registerHandler(serviceCommandsCustom, "vRGain", "setRGain", args);
		registerHandler(serviceCommandsCustom, "vChroma", "setChroma", args);
		registerHandler(serviceCommandsCustom, "vHue", "setHue", args);
		
		registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", args);
		registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", args);
		registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", args);
		
		registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", args);
		registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", args);
		
		
		registerHandler(serviceCommandsCustom, "vRgbGammut", "setRgbGammut", args);
		
		
		registerHandler(serviceCommands, "dAudOptionKeys", "setAudioKey", args);
		registerHandler(serviceCommands, "dFullptionKeys", "setFullKey", args);
		registerHandler(serviceCommands, "dAudOptionCancel", "cancelAudioOption", args);
		
		registerHandler(serviceCommands, "dKeyFillOptionKeys", "setKeyFillKey", args);
		
		registerHandler(serviceCommands, "dIAPKeys", "setIAPKey", args);
		registerHandler(serviceCommands, "dLOUDKeys", "setLoudnessKey", args);
		
		registerHandler(serviceCommandsCustom, "vTest", "setTest", args);
		
		
		registerHandler(serviceCommandsCustom, "dDnMixMode", "setDnMix_MODE", args);
		registerHandler(serviceCommandsCustom, "dDnMixOutCH", "setDnMix_OU_CH", args);
		registerHandler(serviceCommandsCustom, "dDnMixLvl", "setDnMix_LEVEL", args);
		registerHandler(serviceCommandsCustom, "dDnMixCenter", "setDnMix_CENTER", args);
		registerHandler(serviceCommandsCustom, "dDnMixSurround", "setDnMix_SURROUND", args);
		registerHandler(serviceCommandsCustom, "dDnMixLFE", "setDnMix_LFE", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLeft", "setDnMix_IN_LEFT", args);
		registerHandler(serviceCommandsCustom, "dDnMixInRight", "setDnMix_IN_RIGHT", args);
		registerHandler(serviceCommandsCustom, "dDnMixInCenter", "setDnMix_IN_CENTER", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLFE", "setDnMix_IN_LFE", args);
		registerHandler(serviceCommandsCustom, "dDnMixInLs", "setDnMix_IN_Ls", args);
		registerHandler(serviceCommandsCustom, "dDnMixInRs", "setDnMix_IN_Rs", args);
		registerHandler(serviceCommandsCustom, "dDnMixNormLevel", "setDnMix_NORM_LEVEL", args);
		
		registerHandler(serviceCommandsCustom, "vOutFormat", "setOutputFormat", args);
		
		registerHandler(serviceCommandsCustom, "vVTiming_HD", "setVTiming_HD", args);
		registerHandler(serviceCommandsCustom, "vHTiming_HD", "setHTiming_HD", args);
		registerHandler(serviceCommandsCustom, "vVTiming_SD", "setVTiming_SD", args);
		registerHandler(serviceCommandsCustom, "vHTiming_SD", "setHTiming_SD", args);
		registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", args);
		
		
		registerHandler(serviceCommandsCustom, "vVBIInsert_SD", "setVbiInsert_SD", args);
		registerHandler(serviceCommandsCustom, "vCCInsert_SD", "setCCInsert_SD", args);
		
		
		registerHandler(serviceCommandsCustom, "vTCInsertLine", "setTCInsertLine", args);
		registerHandler(serviceCommandsCustom, "vTCInsert_SD", "setTCInsert_SD", args);
		registerHandler(serviceCommandsCustom, "vTcDetectLine_SD", "setTCDetect_SD", args);
		registerHandler(serviceCommandsCustom, "dTCDuplicate", "setTCDuplicate", args);
		
		registerHandler(serviceCommandsCustom, "dAFDInsertion_SD", "setAFDInsert_SD", args);
		registerHandler(serviceCommandsCustom, "dAFDInsertionLine_SD", "setAFDInsertLine_SD", args);
		
		registerHandler(serviceCommandsCustom, "vLine21Blank", "setLine21Blanking_SD", args);
		// Second key for the same handler as the line above.
		registerHandler(serviceCommandsCustom, "vLine21Blank2", "setLine21Blanking_SD", args);
		registerHandler(serviceCommandsCustom, "vLine21RCP_SD", "setLine21_RCP_SD", args);
		registerHandler(serviceCommandsCustom, "vLine23RCP_SD", "setLine23_RCP_SD", args);
		
		registerHandler(serviceCommandsCustom, "aDolbyLineDetect_SD", "setDolbyLineDetect_SD", args);
		registerHandler(serviceCommandsCustom, "aDolbyLineInsert_SD", "setDolbyLineInsert_SD", args);
		
		registerHandler(serviceCommandsCustom, "dMetaDataInsert_SD", "setMetadataInsert_SD", args);
		registerHandler(serviceCommandsCustom, "dDolbyDialNorm_SD", "setDialnorm_SD", args);
		registerHandler(serviceCommandsCustom, "vAUDInsert_SD", "setAudioInsert_SD", args);
		
		/* HD */
		registerHandler(serviceCommandsCustom, "vVBIInsert_HD", "setVbiInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vCCInsert_HD", "setCCInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vTCInsert_HD", "setTCInsert_HD", args);
		registerHandler(serviceCommandsCustom, "vTcDetectLine_HD", "setTCDetect_HD", args);
		
		registerHandler(serviceCommandsCustom, "dAFDInsertion_HD", "setAFDInsert_HD", args);
		registerHandler(serviceCommandsCustom, "dAFDInsertionLine_HD", "setAFDInsertLine_HD", args);
		
		registerHandler(serviceCommandsCustom, "aDolbyLineDetect_HD", "setDolbyLineDetect_HD", args);
		registerHandler(serviceCommandsCustom, "aDolbyLineInsert_HD", "setDolbyLineInsert_HD", args);
		
		registerHandler(serviceCommandsCustom, "dMetaDataInsert_HD", "setMetadataInsert_HD", args);
		registerHandler(serviceCommandsCustom, "dDolbyDialNorm_HD", "setDialnorm_HD", args);
		registerHandler(serviceCommandsCustom, "vAUDInsert_HD", "setAudioInsert_HD", args);
		
		
		
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerSD", "setHAdvDetail_SD_RCP", args);
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerHD", "setHAdvDetail_HD_RCP", args);
		
		
		registerHandler(serviceCommandsCustom, "vHDetailEnhancer", "setAdvDetail_H", args);
		registerHandler(serviceCommandsCustom, "vVDetailEnhancer", "setAdvDetail_V", args);
		registerHandler(serviceCommandsCustom, "vHDetailEnhancerMODE", "setAdvDetail_Mode", args);
		registerHandler(serviceCommandsCustom, "vVDetailEnhancerMODE", "setAdvDetail_Mode_V", args);
		
		registerHandler(serviceCommandsCustom, "vMPEGProcMode", "setAdvDetail_Mpeg", args);
		
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Mode", "setBGColorMode", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR", "setBGColor", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_SD", "setBGColor_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Y", "setBGColor_Y", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb", "setBGColor_Cb", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr", "setBGColor_Cr", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Y_SD", "setBGColor_Y_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cb_SD", "setBGColor_Cb_SD", args);
		registerHandler(serviceCommandsCustom, "vBG_COLOR_Cr_SD", "setBGColor_Cr_SD", args);
		
		
		/* AFD */
		registerHandler(serviceCommandsCustom, "dAFDMode2", "setAFDMode", args);
		registerHandler(serviceCommandsCustom, "dAFDKeepLast", "setKeepAFDLast", args);
		registerHandler(serviceCommandsCustom, "dAFDValue", "setAFD", args);
		registerHandler(serviceCommandsCustom, "dAFDType", "setSDAFDSource", args);
		
		registerHandler(serviceCommandsCustom, "vAspectRatioOut", "setOuputAR", args);
		
		registerHandler(serviceCommandsCustom, "dUrsType", "setURS", args);
		
		
		registerHandler(serviceCommandsCustom,"avRefOrigin","setRefOrigin",args);
		registerHandler(serviceCommandsCustom,"vPreset","setPreset",args);
		registerHandler(serviceCommandsCustom,"vPreset_SD","setPreset_SD",args);
		
		
		
		registerHandler(serviceCommandsCustom,"vHcrop","setHcrop",args);
		registerHandler(serviceCommandsCustom,"vVcrop","setVcrop",args);
		registerHandler(serviceCommandsCustom,"vHpos_IC","setHpos",args);
		// vHpos_IC and vHpos both route to setHpos. vVpos_IC and vVpos below share setVpos in the
		// same way.
		registerHandler(serviceCommandsCustom,"vHpos","setHpos",args);		
		registerHandler(serviceCommandsCustom,"vVpos_IC","setVpos",args);
		registerHandler(serviceCommandsCustom,"vVpos","setVpos",args);
		registerHandler(serviceCommandsCustom,"vHSize","setHsize",args);
		registerHandler(serviceCommandsCustom,"vVSize","setVsize",args);
		registerHandler(serviceCommandsCustom,"vAna","setAna",args);
		registerHandler(serviceCommandsCustom,"vVcropLock","setLock_Vcrop",args);
		
		registerHandler(serviceCommandsCustom,"vHcropLock","setLock_Hcrop",args);
		registerHandler(serviceCommandsCustom,"vAnaLock","setLock_Ana",args);
		
		registerHandler(serviceCommandsCustom,"vHVSizeLock","setLock_HV",args);
		
		//centering
		registerHandler(serviceCommandsCustom,"vVcropCenter","setCenter_V",args);
		registerHandler(serviceCommandsCustom,"vHcropCenter","setCenter_H",args);
		
		
		
		
		
		registerHandler(serviceCommandsCustom,"vMaskT","setMask_T",args);
		registerHandler(serviceCommandsCustom,"vMaskL","setMask_L",args);
		registerHandler(serviceCommandsCustom,"vMaskB","setMask_B",args);
		registerHandler(serviceCommandsCustom,"vMaskR","setMask_R",args);
		
		
		
		registerHandler(serviceCommandsCustom,"vRCPLock","setLock_RCP",args);
		
		registerHandler(serviceCommandsCustom,"dLoadFactory","loadFact",args);
		
		
		registerHandler(serviceCommandsCustom,"dFactoryParam","setFactoryParameters_RCP",args);
		registerHandler(serviceCommandsCustom,"dFactoryAlarm","setFactoryAlarms_RCP",args);
		
        registerHandler(serviceCommandsCustom, "vFilmMode","setFilmMode", args);
		
        registerHandler(serviceCommandsCustom, "vVOF","setVOF", args);
        registerHandler(serviceCommandsCustom, "vMode32Disable","set32Disable", args);
        registerHandler(serviceCommandsCustom, "vMode22Disable","set22Disable", args);
        registerHandler(serviceCommandsCustom, "vMode55Disable","set55Disable", args);
        registerHandler(serviceCommandsCustom, "aAfdAlternateARC","setAlternateArc", args);
        
        registerHandler(serviceCommandsCustom, "dDolbyDelayNow","setDolbyDelayNow", args);
        
        registerHandler(serviceCommandsCustom, "dDveH", "setHpos_out", args);
        registerHandler(serviceCommandsCustom, "dDveV", "setVpos_out", args);
		
        
        registerHandler(serviceCommandsCustom, "vHcrop_SD","setHcrop_SD", args);
		registerHandler(serviceCommandsCustom, "vVcrop_SD","setVcrop_SD", args);
		
        registerHandler(serviceCommandsCustom, "vHpos_IC_SD","setHpos_SD", args);
        // Paired with vHpos_IC_SD; both SD keys reach setHpos_SD. The vertical pair below does the
        // same with setVpos_SD.
        registerHandler(serviceCommandsCustom, "vHpos_SD","setHpos_SD", args);
        
        registerHandler(serviceCommandsCustom, "vVpos_IC_SD","setVpos_SD", args);
        registerHandler(serviceCommandsCustom, "vVpos_SD","setVpos_SD", args);
        
        registerHandler(serviceCommandsCustom, "vHSize_SD","setHsize_SD", args);
        registerHandler(serviceCommandsCustom, "vVSize_SD","setVsize_SD", args);
        
        registerHandler(serviceCommandsCustom, "vAna_SD","setAna_SD", args);
        registerHandler(serviceCommandsCustom, "vVcropLock_SD","setLock_Vcrop_SD", args);
        registerHandler(serviceCommandsCustom, "vHcropLock_SD","setLock_Hcrop_SD", args);
        
        registerHandler(serviceCommandsCustom, "vAnaLock_SD","setLock_Ana_SD", args);
        registerHandler(serviceCommandsCustom, "vHVSizeLock_SD","setLock_HV_SD", args);
        
        //centering
        registerHandler(serviceCommandsCustom, "vVcropCenter_SD","setCenter_V_SD", args);
        registerHandler(serviceCommandsCustom, "vHcropCenter_SD","setCenter_H_SD", args);
        
        registerHandler(serviceCommandsCustom, "vMaskT_SD","setMask_T_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskL_SD","setMask_L_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskB_SD","setMask_B_SD", args);
        registerHandler(serviceCommandsCustom, "vMaskR_SD","setMask_R_SD", args);

        registerHandler(serviceCommandsCustom, "vRCPLock_SD","setLock_RCP_SD", args);
        
        
        registerHandler(serviceCommandsCustom, "dDveH_SD", "setHpos_out_SD", args);
        registerHandler(serviceCommandsCustom, "dDveV_SD", "setVpos_out_SD", args);
        
        
        
        registerHandler(serviceCommandsCustom, "dGpiConfigUser1","setGPIConfig_User1", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser2","setGPIConfig_User2", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser3","setGPIConfig_User3", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigUser4","setGPIConfig_User4", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigIn1","setGPIConfig_Input1", args);
        registerHandler(serviceCommandsCustom, "dGpiConfigIn2","setGPIConfig_Input2", args);
        
        
        
        // Dynamic-processing keys go into serviceCommands, not serviceCommandsCustom, and are
        // registered through registerHandler2. Each IC_StringKeys array used here needs at least
        // 16 entries.
        for(int i=0;i<16;i++){
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i], "setDynProcMode_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i], "setDynProcBypass_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i], "setDynProcLimiterTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i], "setDynProcCompAttackTime_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i], "setDynProcCompReleaseTime_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i], "setDynProcCompTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i], "setDynProcCompRatio_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i], "setDynProcExpTh_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i], "setDynProcExpRatio_"+i, args);
			registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i], "setDynProcGain_"+i, args);
		}
        
        registerHandler2(serviceCommands, "dDynamicAlmEnabled", "setStartDynamicALm", args);
        
        // Registered last, so any earlier failure in this block leaves this key without a handler.
        registerHandler(serviceCommandsCustom,"dKeyFillOut","setKeyFillOut",args);
		
		
	}catch(Exception ex){
		log.error("init", ex);
	}
	
	
	
	// The adapter receives this before the parameter objects below are built. At this point those
	// fields are still null.
	msbAdapter = new SDI_MSBAdapter(this);
	
	
	
	// Cached per-channel values start at -1 instead of Java's default 0.
	for(int i=0;i<16;i++){
		mute_val[i]=-1;
		phase_val[i] = -1;
		audSil_val[i] = -1;
		audDet_val[i] = -1;
		sigThreshold[i]=-1;
		noSigDelay[i]=-1;
	}
	
	for(int i=0;i<8;i++){
		lock_val[i]=-1;
		// The diff arrays are set to 0 here, while lock_val in the same loop starts at -1.
		diff_val[i] = 0;
		diff_coarse[i] = 0;
		diff_fine[i] = 0;
		
	}
	
	// One fine-delay, coarse-delay and level object per audio channel. Each one reports to this
	// service through setListener.
	for(int i=0;i<16;i++){
		param_AP_DelayF[i] = new GenericControlParameterClass(0,200,10);
		
		param_AP_DelayC[i] = new GenericControlParameterClass(0,2000,200);
		
		
		param_AP_LVL[i] = new GenericControlParameterClass(0,216,20);
		
		param_AP_DelayC[i].setListener(this);
		param_AP_DelayF[i].setListener(this);
		param_AP_LVL[i].setListener(this);
	}
	
	
	
	// A single object, not per channel.
	parame_inFailDelay = new GenericControlParameterClass(0,15,1);
	parame_inFailDelay.setListener(this);
	
	
	// The RGB procamp object reports through the RGBGenericProcampListener interface this class
	// implements, not through GenericControlParameterListener.
	rgbSupport = new RGBGenericProcampClass(-800,800);
	
	rgbSupport.setListener(this);
	
	
	// From here on each parameter object is registered with this service as its listener
	// immediately after creation.
	hueParameter = new GenericControlParameterClass(0,360,25);
	
	hueParameter.setListener(this);
	
	
	gOffsetParameter = new GenericControlParameterClass(0,200,12);
	gOffsetParameter.setListener(this);
	
	bOffsetParameter = new GenericControlParameterClass(0,200,12);
	bOffsetParameter.setListener(this);
	
	rOffsetParameter = new GenericControlParameterClass(0,200,12);
	rOffsetParameter.setListener(this);
	
	
	
	gammaCorrParameter = new GenericControlParameterClass(0,8,2);
	gammaCorrParameter.setListener(this);
	
	
	// The HD and SD timing objects are built with different arguments. The vertical ones use
	// (0,31,1) for HD and (0,15,1) for SD, while the horizontal ones share (0,10,200).
	param_VTiming_HD = new GenericControlParameterClass(0,31,1);
	param_VTiming_HD.setListener(this);
	
	param_HTiming_HD = new GenericControlParameterClass(0,10,200);
	param_HTiming_HD.setListener(this);
	
	
	param_VTiming_SD = new GenericControlParameterClass(0,15,1);
	param_VTiming_SD.setListener(this);
	
	param_HTiming_SD = new GenericControlParameterClass(0,10,200);
	param_HTiming_SD.setListener(this);
	
	
	
	// The H detail enhancer has separate HD and SD objects with the same arguments. The V enhancer
	// has one object only.
	param_DetEnhancer_H = new GenericControlParameterClass(0,7,1);
	param_DetEnhancer_H.setListener(this);
	
	param_DetEnhancer_H_SD = new GenericControlParameterClass(0,7,1);
	param_DetEnhancer_H_SD.setListener(this);
	
	param_DetEnhancer_V = new GenericControlParameterClass(0,15,1);
	param_DetEnhancer_V.setListener(this);
	
	
	
	
	// Four dynamic-processing objects per audio channel, filled for all 16 indices. This matches
	// the 16 channel keys registered above.
	for(int i=0;i<16;i++){
		
		
		dynaProcLimiterTh[i] = new GenericControlParameterClass(0,20,4);
		dynaProcLimiterTh[i].setListener(this);
		
		
		dynaProcCompTh[i] = new GenericControlParameterClass(0,60,5);
		dynaProcCompTh[i].setListener(this);
		
		dynaProcExpTh[i] = new GenericControlParameterClass(0,40,5);
		dynaProcExpTh[i].setListener(this);
		
		
		dynaProcDynaGain[i] = new GenericControlParameterClass(0,24,4);
		dynaProcDynaGain[i].setListener(this);
		
		
	}
	
	
	
	// Registered after every parameter object exists, so no timer callback can reach a null
	// parameter field.
	MillisCountTimer.register(this, 2);
	
	// Alarm handler creation is the final step, after the timer is registered.
	createServiceAlarmHandler();
	
	
}


   private int cardModel = -1;
   private boolean isGPIConfigSupported = false;
   /**
    * Thumbnails are forwarded to a slot only while its value is 1.
    */
	private int[] thBusyState = {1, 1};
   public boolean checkForRestart() {
      // firmware_version is refreshed from the card data before the version is reparsed.
      firmware_version = data.firmware_version;

      // -1 means no version was parsed yet, which always asks for a restart.
      if (majorVersion == -1)
         return true;

      int oldMajor = majorVersion;

      parseVersion();

      showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

      // Only a change in major version forces a restart. Middle or minor changes keep the running
      // service.
      if (oldMajor != majorVersion)
         return true;

      return false;
   }
   protected void doExtraInit() {
      msbAdapter.setData(data);
      msbAdapter.initializeParameters("XVP-3901", "XVP-3901", "XVP-3901");
      Entry[] tmp = new Entry[5];

      tmp[0] = new Name("XVP-3901");
      tmp[1] = new Comment("HD up/down/cross converter");

      tmp[3] = new MirandaServiceStatus("OK");

      tmp[4] = new ServiceInfo("XVP-3901", "Example Video Systems", "Example Video Systems", "1.00", "XVP-3901", "0886-0100-100 [1.0.0] (fw: " + firmware_version + ")");

      // entrys is the same array as tmp, so the tmp[2] entry set below after parsing the version
      // still lands in entrys.
      entrys = tmp;

      parseVersion();
      isGPIConfigSupported = true;

      // Major versions up to 1 use serviceVersion 100, and 1.x with a middle version above 0 is
      // flagged deprecated. Major 2 and above get serviceVersion -1, the firmware warning panel
      // type, and no updates processed.
      if (majorVersion == 0) {
         serviceVersion = 100;
         tmp[2] = new BasicServiceType("densite.XVP3901_102");
      } else if (SUPPRTED_MAJOR >= majorVersion) {
         serviceVersion = 100;

         if (majorVersion == SUPPRTED_MAJOR && SUPPRTED_MIDDLE < middleVersion) {
            deprecated = true;
         }

         tmp[2] = new BasicServiceType("densite.XVP3901_102");
      } else {
         serviceVersion = -1;
         tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
         canProcessUpdate = false;
      }

      // Both 40-slot mix arrays are filled here and report back to this service. stopCommand
      // expects every slot to be non-null.
      for (int i = 0;i < mix_aLevelParameters.length;i++) {
         mix_aLevelParameters[i] = new GenericControlParameterClass(0,216, 0x0F);
         mix_aLevelParameters[i].setListener(this);
         mix_bLevelParameters[i] = new GenericControlParameterClass(0,216, 0x0F);
         mix_bLevelParameters[i].setListener(this);
      }

      LatchUtilities.createDirectoryForCard(data.token);

      HashMap savedData = LatchUtilities.readPresistantData(data.token);

      // A null result means nothing was saved for this card, and dataToSave stays as it was.
      if (savedData != null)
         dataToSave.putAll(savedData);
      
      initAlarms();
      publishTolerenceAlarms();

      proxy = new VirtualControlGenProxy(this, nameList);
      VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
      CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "XVP-3901");

      CompositeControl ccAudioProc;

      String AUD_SILENCE[] =
         new String[16];

      // Only the first 16 silence keys are copied. System.arraycopy throws
      // IndexOutOfBoundsException if IC_StringKeys.AUD_SILENCE has fewer.
      System.arraycopy(
         IC_StringKeys.AUD_SILENCE,
         0,
         AUD_SILENCE,
         0,
         16);

      ccAudioProc = VirtualControlUtil.initAudioProcessing(8, data.token, AUD_SILENCE, "XVP-3901");

      // Each mixer row pairs two channel labels with two parameter numbers. The HD mixer maps
      // channels 1–16 to parameters 1–16, the SD mixer maps the same channels to 25–40, and the
      // AES mixer maps channels 1–8 to 17–24. For example, the fourth SD row maps channels 7 and 8
      // to parameters 31 and 32.
      CompositeControl ccAudioMixerOUT1 =
         VirtualControlUtil.initAudioMixer(
            data.token,
            "XVP-3901",
            "HD Mixer",
            chExtOu1,
            paramExtOu1);

      CompositeControl ccAudioMixerOUT2 =
            VirtualControlUtil.initAudioMixer(
               data.token,
               "XVP-3901",
               "SD Mixer",
               chExtOu2,
               paramExtOu2);

      CompositeControl ccAudioMixerAES =
         VirtualControlUtil.initAudioMixer(
            data.token,
            "XVP-3901",
            "AES Mixer",
            chExt,
            paramExt);

      CompositeControl ccUsers =
         VirtualControlUtil.initUserPresets(data.token,  "dUserMode", "dSaveConfig", "dLoadConfig", "XVP-3901");

      // The title, key and number arrays are read by position, so they must stay the same length
      // (five) and in the same order.
      CompositeControl ccDashboard = 
         VirtualControlUtil.initDashboardStatusParameter(data.token,
           
            new String[] {
               "Input 1 Status",
               "Input 2 Status",
               "Audio Status",
               "Health Monitoring",
               LEX.GenericTitles[30]},
            
            new String[] {
               "dIn1St",
               "dIn2St",
               "aAudioStatus",
               "dHardwareFailure",
               "avRefFormat",               
            },
            
            new int[]{
               0,
               0,
               27,
               0x4C,
               13,
            },
            "XVP-3901");      

      CompositeControl[] controls = { ccDashboard, cc, ccAudioProc, ccAudioMixerOUT1, ccAudioMixerOUT2, ccAudioMixerAES, ccUsers };

      p.setControls(controls);

      ((VirtualControlGenProxy) proxy).setVirtualproxy(p);

      // init() runs last, after the virtual proxy holds its controls.
      init();
   }
   protected void stopCommand() {
      super.stopCommand();
      // Each player is stopped and its slot cleared, so later thumbnail frames are dropped. An
      // exception is logged and the rest of the shutdown still runs.
      try {
         for (int i = 0;i < 2;i++) {
            if (mediaControls[i] != null)
               mediaControls[i].setStarted(false);
            
            mediaControls[i] = null;
         }
      } catch (Exception ex) {
         log.error("stopCommand",ex);
      }
      
      for (int i = 0;i < transmitter.length;i++) {
         if (transmitter[i] != null) {
            try {
               transmitter[i].stop();
               transmitter[i].dispose();
            } catch (Exception ex) {
               log.error("stopCommand",ex);
            }
            transmitter[i] = null;
         }
         tramitterStarted[i] = false;
         meterStream[i] = null;
      }
      
      msbAdapter.cleanUp();
      msbAdapter = null;

      // Listeners are detached before each reference is dropped, so the parameter objects stop
      // calling back into this service. Every slot must be non-null here, or a
      // NullPointerException ends the shutdown before MillisCountTimer.unregister.
      for (int i = 0;i < 16;i++){
         this.param_AP_DelayC[i].setListener(null);
         this.param_AP_DelayF[i].setListener(null);
         this.param_AP_LVL[i].setListener(null);

         this.param_AP_DelayC[i] = null;
         this.param_AP_DelayF[i] = null;
         this.param_AP_LVL[i] = null;
      }
      
      for (int i = 0;i < mix_aLevelParameters.length;i++) {
         mix_aLevelParameters[i].setListener(null);
         mix_bLevelParameters[i].setListener(null);

         mix_aLevelParameters[i] = null;
         mix_bLevelParameters[i] = null;
      }

      this.parame_inFailDelay.setListener(null);
      this.parame_inFailDelay = null;

      rgbSupport.setListener(null);
      rgbSupport = null;
      hueParameter.setListener(null);
      hueParameter = null;
      gOffsetParameter.setListener(null);
      gOffsetParameter = null;
      bOffsetParameter.setListener(null);
      bOffsetParameter = null;
      rOffsetParameter.setListener(null);
      rOffsetParameter = null;
      gammaCorrParameter.setListener(null);
      gammaCorrParameter = null;
       
      param_VTiming_HD.setListener(null);
      param_VTiming_HD = null;
       
      param_HTiming_HD.setListener(null);
      param_HTiming_HD = null;
       
      param_VTiming_SD.setListener(null);
      param_VTiming_SD = null;
       
      param_HTiming_SD.setListener(null);
      param_HTiming_SD = null;
       
      this.param_DetEnhancer_H.setListener(null);
      this.param_DetEnhancer_H = null;
      this.param_DetEnhancer_H_SD.setListener(null);
      this.param_DetEnhancer_H_SD = null;
      this.param_DetEnhancer_V.setListener(null);
      this.param_DetEnhancer_V = null;

      for (int i = 0;i < 16;i++) {
         dynaProcLimiterTh[i].setListener(null);
         dynaProcLimiterTh[i] = null;

         dynaProcCompTh[i].setListener(null);
         dynaProcCompTh[i] = null;

         dynaProcExpTh[i].setListener(null);
         dynaProcExpTh[i] = null;

         dynaProcDynaGain[i].setListener(null);
         dynaProcDynaGain[i] = null;
      }

      MillisCountTimer.unregister(this);
   }
   protected MTDensiteCommand[] getInitializationCommands() {
      // A serviceVersion of -1 is set for major versions 2 and up. No queries are sent to the card
      // in that case.
      if (serviceVersion == -1)
         return null;

      ArrayList lst = new ArrayList();

      // The first two bytes of each command match a request opcode in getReceptionOpcode. For
      // example, {0x10, 0xB0} is 0x10b0, which is answered by 0x10b1 and handled by _10B1.
      lst.add(createCommand(new byte[] { 0, 8 }, 10));
      lst.add(createCommand(new byte[] { 1, 3 }, 10));

      // Values above 0x7F need the (byte) cast because Java bytes are signed.
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xB0 }, 10));

      lst.add(createCommand(new byte[] { 0x11, 0x38 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x38 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x80 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x83 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0x85 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x00 }, 10));
      // These share opcode 0x1203 and differ only in the last byte, so both replies come back as
      // 0x1205.
      lst.add(createCommand(new byte[] { 0x12, 0x03, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x03, 0x01 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x06 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x35 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x32 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA0 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x1C }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x00 }, 10));

      lst.add(createCommand(new byte[] { 0x10, (byte) 0x90 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x4C }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x43 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x40 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x22 }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x56 }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x49, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x49, 0x01 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x46, 0x00 }, 10));
      lst.add(createCommand(new byte[] { 0x10, 0x46, 0x01 }, 10));

      lst.add(createCommand(new byte[] { 0x11, 0x2D }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x2B }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x26 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x24 }, 10));
      lst.add(createCommand(new byte[] { 0x11, 0x2F }, 10));

      lst.add(createCommand(new byte[] { 0x10, 0x59 }, 10));

      lst.add(createCommand(new byte[] { 0x12, 0x20 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA7 }, 10));
      lst.add(createCommand(new byte[] { 0x10, (byte) 0xA4 }, 10));
      lst.add(createCommand(new byte[] { 0x12, 0x17 }, 10));
      
      // Sixteen 0x1500 queries, one per index 0–15 in the third byte. Each reply arrives as
      // 0x1501.
      for (int i = 0;i < 16;i++) 
         lst.add(createCommand(new byte[] { 0x15, 0x00, (byte) i }, 10));
      
      MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];

      lst.toArray(cmds);

      return cmds;
   }
   protected int getReceptionOpcode(int opc) {
      // Most replies use the request opcode plus one. 0x1200, 0x1203 and 0x1206 are answered at
      // plus two. Opcodes not listed return -1.
      switch (opc) {
         case 0x08:
            return 0x9;

         case 0x1000:
            return 0x1001;

         case 0x1030:
            return 0x1031;

         case 0x1032:
            return 0x1033;

         case 0x1035:
            return 0x1036;

         case 0x1038:
            return 0x1039;

         case 0x1040:
            return 0x1041;

         case 0x1043:
            return 0x1044;

         case 0x1046:
            return 0x1047;

         case 0x1049:
            return 0x104A;

         case 0x104C:
            return 0x104D;

         case 0x1056:
            return 0x1057;

         case 0x1059:
            return 0x105A;

         case 0x1080:
            return 0x1081;

         case 0x1083:
            return 0x1084;
         case 0x1085:
            return 0x1086;

         case 0x1090:
            return 0x1091;

         case 0x1100:
            return 0x1101;

         case 0x10a0:
            return 0x10A1;

         case 0x10a4:
            return 0x10A5;

         case 0x10a7:
            return 0x10a8;

         case 0x10b0:
            return 0x10b1;

         case 0x111c:
            return 0x111d;

         case 0x1122:
            return 0x1123;

         case 0x1124:
            return 0x1125;

         case 0x1126:
            return 0x1127;

         case 0x112b:
            return 0x112c;
         case 0x112d:
            return 0x112e;
         case 0x112f:
            return 0x1130;

         case 0x1138:
            return 0x1139;

         case 0x1200:
            return 0x1202;

         case 0x1203:
            return 0x1205;

         case 0x1206:
            return 0x1208;

         case 0x1217:
            return 0x1218;

         case 0x1220:
            return 0x1221;

         case 0x1500:
            return 0x1501;
      }

      return -1;
   }
   protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
      // Locked on the service, so replies are decoded one at a time against this service's state.
      synchronized (this) {
         // Cases 0x15, 0x0104, 0x0121, 0x1089, 0x108c, 0x1094, 0x10A3, 0x1129, 0x1136 and 0x1544
         // are not produced by any mapping in getReceptionOpcode. Unknown opcodes fall through to
         // false.
         switch (message.upcode) {
            case 0x09 :
               {
                  return _0009(message.message, exMap);
               }

            case 0x15 :
               {
                  return _0015(message.message, exMap);
               }

            case 0x0104 :
               {
                  return _0104(message.message, exMap);
               }
            case 0x0121 :
               {
                  return _0121(message.message, exMap);
               }
            case 0x1001 :
               {
                  return _1001(message.message, exMap);
               }

            case 0x1031 :
               {
                  return _1031(message.message, exMap);
               }

            case 0x1033 :
               {
                  return _1033(message.message, exMap);
               }

            case 0x1036 :
               {
                  return _1036(message.message, exMap);
               }
            case 0x1039 :
               {
                  return _1039(message.message, exMap);
               }

            case 0x1041 :
               {
                  return _1041(message.message, exMap);
               }

            case 0x1044 :
               {
                  return _1044(message.message, exMap);
               }

            case 0x1047 :
               {
                  return _1047(message.message, exMap);
               }
            case 0x104A :
               {
                  return _104A(message.message, exMap);
               }

            case 0x104D :
               {
                  return _104D(message.message, exMap);
               }

            case 0x1057 :
               {
                  return _1057(message.message, exMap);
               }

            case 0x105A :
               {
                  return _105A(message.message, exMap);
               }

            case 0x1081 :
               {
                  return _1081(message.message, exMap);
               }

            case 0x1084 :
               {
                  return _1084(message.message, exMap);
               }
            case 0x1086 :
               {
                  return _1086(message.message, exMap);
               }

            case 0x1089 :
               {
                  return _1089(message.message, exMap);
               }

            case 0x108c :
               {
                  return _108C(message.message, exMap);
               }

            case 0x1091 :
               {
                  return _1091(message.message, exMap);
               }

            case 0x1094 :
               {
                  return _1094(message.message, exMap);
               }
            case 0x1101 :
               {
                  return _1101(message.message, exMap);
               }

            case 0x10A1 :
               {
                  return _10A1(message.message, exMap);
               }

            case 0x10A3 :
                  {
                     // Alarm data goes to almData and never into exMap, hence the false.
                     almData(message.message);
                     
                     return false;
                  }

            case 0x10A5 :
               {

                  return _10A5(message.message, exMap);
               }
            case 0x10A8 :
               {
                  return _10A8(message.message, exMap);
               }

            case 0x10b1 :
               {
                  return _10B1(message.message, exMap);
               }

            case 0x111d :
               {
                  return _111D(message.message, exMap);
               }

            case 0x1123 :
               {
                  return _1123(message.message, exMap);
               }

            case 0x1125 :
               {
                  return _1125(message.message, exMap);
               }

            case 0x1127 :
               {
                  return _1127(message.message, exMap);
               }

            case 0x1129 :
               {
                  return _1129(message.message, exMap);
               }

            case 0x112c :
               {
                  return _112C(message.message, exMap);
               }
            case 0x112e :
               {
                  return _112E(message.message, exMap);
               }
            case 0x1130 :
               {
                  return _1130(message.message, exMap);
               }

            case 0x1136 :
               {
                  return _1136(message.message, exMap);
               }

            case 0x1139 :
               {
                  return _1139(message.message, exMap);
               }

            case 0x1202 :
               {
                  return _1202(message.message, exMap);
               }

            case 0x1205 :
               {
                  return _1205(message.message, exMap);
               }

            case 0x1208 :
               {
                  return _1208(message.message, exMap);
               }

            case 0x1218 :
               {
                  return _1218(message.message, exMap);
               }
            case 0x1221 :
               {
                  return _1221(message.message, exMap);
               }

            case 0x1501 :
               {
                  return _1501(message.message, exMap, false);
               }
            case 0x1544 :
            {
               exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));

               return true;
            }            
            // Thumbnail frames never report parameter changes, so this case always ends in the
            // return false below.
            case 1229997383 :
               {
                  // Frames are ignored until cardModel has been set.
                  if (cardModel == -1)
                     return false;
                  
                  byte[] m = message.message;
                  
                  // The source index comes from the third-last byte, counted from 1, so a byte of
                  // 1 gives slot 0. Models other than 0 always use slot 0. Any result other than 0
                  // or 1 makes the frame ignored.
                  int sid = m[m.length - 3] - 1;
                  
                  if (cardModel != 0)
                     sid = 0;

                  if (sid == 0 || sid == 1) {
                     // Height and width are big-endian unsigned 16-bit values at bytes 163–164 and
                     // 165–166. The & 0xFF stops Java sign-extending bytes above 0x7F.
                     int H = ((m[163] & 0xFF) << 8) | (m[164] & 0xFF);
                     int W = ((m[165] & 0xFF) << 8) | (m[166] & 0xFF);
                  
                     // skip the first frames, then latch the thumbnail size and drop frames of another size
                     if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                        // With header_W starting at -1 and the limit at 3, frames one and two only
                        // count down (-1 to -2, then -2 to -3) and are dropped. Frame three
                        // latches its size and is the first frame shown.
                        header_W[sid] = W;
                        header_H[sid] = H;
                     } else if (header_W[sid] < 0) {
                        header_W[sid]--;
                        
                        return false;
                     } else if ((header_W[sid] != W || header_H[sid] != H))
                        return false;
                  
                     // && binds tighter than ||, so this means model 3, model 1, or model 2 with
                     // in1Format above 1.
                     boolean isHDOut = cardModel == 3 || cardModel == 1 || cardModel == 2 && in1Format > 1;
                     
                     // Reads as (model 0 and sid 0) or isHDOut. Any other frame passes through
                     // with its size untouched.
                     if (cardModel == 0 && sid == 0 || isHDOut) {
                        if (outFormat == 1) {
                           if (W == 408){
                           
                           }
                           else {
                              if (W == 102)
                                 W = 104;
                              else
                                 W = 200;
                              
                              // header_W and header_H keep the size as received, so later frames
                              // are compared against the size from before this rewrite. Only the
                              // outgoing bytes carry the corrected size. For example, a 102-wide
                              // frame leaves as 104, and any other width except 408 leaves as 200.
                              m[165] = (byte) ((W >> 8) & 0xFF);
                              m[166] = (byte) (W & 0xFF);
                   
                              if (H == 60) {
                                 H = 56;
                                 m[163] = (byte) ((H >> 8) & 0xFF);
                                 m[164] = (byte) (H & 0xFF);
                              }
                           }
                        }
                        else if (outFormat == 0) {
                              
                           if (H == 67) {
                              H = 64;
                              m[163] = (byte) ((H >> 8) & 0xFF);
                              m[164] = (byte) (H & 0xFF);
                           }
                        }
                     }
                  
                     try {
                        // A frame is handed over only when the slot has a player, that player is
                        // not starting, and thBusyState for the slot is 1. A failure here is
                        // logged, and the method still returns false.
                        if (mediaControls[sid] != null && !playerStarting[sid] && thBusyState[sid] == 1)
                           mediaControls[sid].setData(m);
                        
                     }
                     catch (Exception eX) {
                        log.error(eX);
                     }
                  }
               }
         }

         return false;
      }
   }

	private AR_Converter converter_SD;
	private HashMap mapArc_SD = new HashMap();
	/**
	 * Must hold at least 8 bytes, since the SD message writes up to index 9.
	 */
	private byte[] arcBytes_SD;
	private double ratioConv_SD = -1;
	private byte[] timingBytes;
	private int currentPreset = -1;
	private int filmMode = -1;
	private int vidOverFilm = -1;
	private int film32Mode = -1;
	private int film22Mode = -1;
	private int film55Mode = -1;
	private int hPos_out = -1;
	private int vPos_out = -1;
	private int hPos_out_SD = -1;
	private int vPos_out_SD = -1;
	private int outFib1Source = -1;
	private int outFib2Source = -1;
	private int fiberModulePresence = -1;
	private int fiberInputSelections = -1;
	private boolean _1218(byte[] data, Map exMap)
	{
		MTChoiceInfo chInfo;
		MTParameter p;
		fiberModulePresence = checkRange(data[0], 0, 5);
		exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence] );
		boolean activeIn1, activeIn2;
		// Rear types 0, 2, 4 and 5 have no fiber input. Each input then offers only its first
		// choice and fiber source handling is skipped.
		if(rearVal == 0 || rearVal == 2 || rearVal >= 4)
		{
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput1Source_INFO", p);
			chInfo.isActive = false;
			
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput2Source_INFO", p);
			chInfo.isActive = false;
			
			refreshFiberWarning(exMap);
			
		}
		else
		{
			// The second choice of input 1 (and of input 2) is enabled for presence values 2, 3
			// and 4. The third choice of input 2 is enabled only for 2.
			activeIn1 = fiberModulePresence == 2 || fiberModulePresence == 3 || fiberModulePresence == 4; 
			activeIn2 = fiberModulePresence == 2; 

			
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_1[1], INPUTS_1_RCP[1], activeIn1);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput1Source_INFO", p);

			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_2[1], INPUTS_2_RCP[1], activeIn1);
			chInfo.choices[2] = new MTChoice(INPUTS_2[2], INPUTS_2_RCP[2], activeIn2);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput2Source_INFO", p);
			
			
			processFiberSourceInfo(exMap, false);

		}
		
		
		return true;
	}	
	private void processFiberSourceInfo(Map exMap, boolean forced)
	{
		if(rearVal == 0 || rearVal == 2 || rearVal >= 4)
			return;
		// Fiber lists need presence, model and input format to be known. Until then the call does
		// nothing.
		if(fiberModulePresence == -1 || cardModel == -1 || in1Format == -1 )
			return;
		
		MTChoiceInfo chInfo, chInfo2;
		MTParameter p, p2;
		MTChoice []choices, choices2;
		int nChoices;
		boolean activeOut1, activeOut2;
		
		// Fiber output 1 choices are active only for presence 1. Fiber output 2 choices are active
		// for presence 1, 3 or 5. Choice 0 is always active.
		activeOut1 = fiberModulePresence == 1;
		activeOut2 = fiberModulePresence == 1 || fiberModulePresence == 3 || fiberModulePresence == 5;


		// Both fiber INFO entries must already be in parameters. Their choice lists are replaced
		// or edited in place and then republished.
		p = (MTParameter)parameters.get("vFiber1Source_INFO");
		chInfo = (MTChoiceInfo)p.getValue();
		p2 = (MTParameter)parameters.get("vFiber2Source_INFO");
		chInfo2 = (MTChoiceInfo)p2.getValue();
		nChoices = chInfo.choices.length;
		// Rebuild the fiber lists when their length does not fit the model (model 0 takes 3
		// choices, others 2), when forced, or on the first pass.
		if( (cardModel == 0 && nChoices == 2) || (cardModel != 0 && nChoices == 3) ||
			forced || fiberInputSelections == -1 )
		{
			fiberInputSelections = cardModel == 0 ? 3 : 2;
			choices = new MTChoice[fiberInputSelections];
			choices2 = new MTChoice[fiberInputSelections];
			
			choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
			choices2[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
			if(cardModel == 2)
			{
				// On model 2 the second choice follows the input: OUTPUTS[2] for an SD input,
				// otherwise OUTPUTS[1].
				int f = isSDIn() ? 2 : 1;
				choices[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
				choices2[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
			}
			else if(cardModel == 4)
			{
				choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
				choices2[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
			}
			else
			{
				if(fiberInputSelections > 1)
				{
					choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
					choices2[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
				}
				if(fiberInputSelections > 2)
				{
					choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					choices2[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
				}
			}
			chInfo.choices = choices;
			chInfo2.choices = choices2;
		}
		if(fiberInputSelections > 1)
		{
			chInfo.choices[1].active = activeOut1;
			chInfo2.choices[1].active = activeOut2;
		}
		if(fiberInputSelections > 2)
		{
			chInfo.choices[2].active = activeOut1;
			chInfo2.choices[2].active = activeOut2;
		}

		exMap.put("vFiber1Source_INFO", p);
		exMap.put("vFiber2Source_INFO", p2);
		processFiberOutput(exMap);
		
		
		refreshFiberWarning(exMap);
	}
	private void processFiberOutput(Map exMap)
	{
		if(vidInOutBytes == null || cardModel == -1)
			return;
		// The low nibble of byte 3 is the fiber 1 source and the high nibble is fiber 2, each
		// clamped to 0..2. Models other than 0 have two choices, so any nonzero source maps to 1.
		// For example, 0x21 gives 1 and 2, or 1 and 1 on those models.
		int tmp = checkRange(vidInOutBytes[3]& 0xF, 0, 2);
		if(cardModel != 0)
			tmp = (tmp == 0) ? 0 : 1;
		
		// Publish only on change, so repeated status bytes add nothing to exMap.
		if(outFib1Source != tmp)
		{
			outFib1Source = tmp;
			exMap.put("vFiber1Source", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = checkRange((vidInOutBytes[3]  >> 4) &0xF, 0, 2);
		if(cardModel != 0)
			tmp = (tmp == 0) ? 0 : 1;
		if(outFib2Source != tmp)
		{
			outFib2Source = tmp;
			exMap.put("vFiber2Source", ServiceConstants.IntegerParams[tmp]);
		}
	}
	private void setHpos_out(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), hPos_out, 0,  2);
		// Integer.MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg(7, valeur, "dDveH");
	}
	private void setHpos_out_SD(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), hPos_out_SD, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg_SD(7, valeur, "dDveH_SD");
	}
	private void setVpos_out(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vPos_out, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg(9, valeur, "dDveV");
	}
	private void setVpos_out_SD(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vPos_out_SD, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg_SD(9, valeur, "dDveV_SD");
	}
	private boolean _1221(byte[] data, Map exMap)
	{

		exMap.put("dDolbyDelay", new MTParameter(data, 1, true, 1));
		return true;
			
	}
	private void setDolbyDelayNow(String type, Object val) {
		int idx = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x26;
		// This is a one-hot mask, e.g. idx 2 gives 0x04. An idx above 7 leaves no bit inside the
		// byte.
		msg[2] = (byte)(1 << idx);
		
		setCommand(4646, msg, "dDolbyDelayNow" , false);
	}
	private boolean _105A(byte[] data, Map exMap)
	{
		int val = data[1]&1;
		if(filmMode != val)
		{
			filmMode = val;
			exMap.put("vFilmMode", ServiceConstants.IntegerParams[val]);
			// The video-over-film control is enabled only while film mode is 1.
			changeParameterInfo(exMap, "vVOF_INFO", val == 1, null);
		}
		val = (data[1]>>1) &1;
		if(vidOverFilm != val)
		{
			vidOverFilm = val;
			exMap.put("vVOF", ServiceConstants.IntegerParams[val]);
		}
		val = data[0]&1;
		if(film32Mode != val)
		{
			film32Mode = val;
			exMap.put("vMode32Disable", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>1)&1;
		if(film22Mode != val)
		{
			film22Mode = val;
			exMap.put("vMode22Disable", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>2)&1;
		if(film55Mode != val)
		{
			film55Mode = val;
			exMap.put("vMode55Disable", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	private void setFilmMode(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), filmMode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		
		// The byte is rebuilt from the cached bits with one bit replaced, so _105A must have
		// filled them first. While a cached bit is still -1, the shift and OR set every bit.
		setDeinterlacer(valeur | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vFilmMode");
	}
	private void setVOF(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vidOverFilm, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (valeur << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vVOF");
	}
	private void set32Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film32Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), valeur | (film22Mode << 1) | (film55Mode << 2), "vMode32Disable");
	}
	private void set22Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film22Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (valeur << 1) | (film55Mode << 2), "vMode22Disable");
	}
	private void set55Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film55Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (valeur << 2), "vMode55Disable");
	}
	/**
	 * The argument order is the reverse of the wire order. Byte 2 carries the disable bits and
	 * byte 3 the mode bits, matching data[0] and data[1] in _105A.
	 */
	private void setDeinterlacer(int v, int v2, String key)
	{
		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 0x5B;
		msg[2] = (byte)v2;
		msg[3] = (byte)v;

		
		setCommand(4187, msg, key , false);		
	}
	private boolean _1139(byte[] data, Map exMap)
	{
		int val = checkRange(data[0], 0, 4);
		if(cardModel != val)
		{
			cardModel = val;
			// A model change clears header_W and rebuilds every model-dependent list. An unchanged
			// model returns false and skips all of this.
			header_W[0] = header_W[1] = -1;
			// Aspect ratios are recomputed here only for model 0 and only after all data has
			// arrived.
			if(allDataReady && cardModel == 0)
			{
				updateAspectRatio_SD(exMap);
				updateAspectRatio(exMap);
			}

			updateRALM_Info(exMap);
			exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel] );
			
			processFiberSourceInfo(exMap, false);
			processCardOption(exMap);
			processKeyFillInfo(exMap, false);
			processThumbnailInfo(exMap);
			
			return true;
		}
		return false;
		
	}
	private void processThumbnailInfo(Map exMap)
	{
		// Only model 0 has a separate SD output thumbnail. Other models hide the second thumbnail
		// input.
		if(cardModel == 0)
		{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "HD Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", true, "SD Output");
		}
		else
		{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", false, "SD Output");
		}
	}
	private boolean _1130(byte[] data, Map exMap)
	{
		// The preset index is clamped to 0..6 and published only when it changes.
		int val = checkRange(data[0], 0, 6);
		if(currentPreset != val)
		{
			currentPreset = val;
			exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset] );
			return true;
		}
		return false;
		
	}
	private boolean _0009(byte[] data, Map exMap)
	{
		checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) &3), exMap);
		// Bits 5-6 of data[0] drop to bits 3-4 and join bits 0-2 as a 5-bit code, e.g. 0x7F gives
		// 0x18 | 0x07 = 0x1F. Bit 0 is the fiber flag and the upper four bits the rear code. Bits
		// 3-4 of data[0] carry the LED state.
		int val5Bits = ((data[0] & 0x60) >> 2) | (data[0] & 0x07) &0x1F;
		int fib = val5Bits & 0x1;
		int tmp = (val5Bits >> 1);
		if(tmp == 0xF)
			rearVal = 4;
		else if(tmp == 1)
		{
			rearVal = 0;
			if(fib == 1)
				rearVal = 1;
		}
		else if(tmp == 3)
		{
			rearVal = 2;
			if(fib == 1)
				rearVal = 3;
		}
		// An unmatched rear code keeps the previous rearVal. Only before any match does it fall
		// back to 5.
		if(rearVal == -1)
			rearVal = 5;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal] );
		
		return true;
	}
	private boolean _112E(byte[] data, Map exMap)
	{
		timingBytes = data;	
		checkTimingValue(exMap);
		return true;
	}
	private boolean _1047(byte[] data, Map exMap)
	{
		// The last byte selects the target: 0 updates the HD converter and any other value the SD
		// one.
		if(data[data.length -1] == 0)
		{
			arcBytes = data;
			checkARC(exMap);
			// While sending_state is set, the converter is not reloaded from the card.
			if(converter != null && !sending_state) 
				converter.getValues(mapArc);
			processVideoAdv(exMap);
			processBGColor(exMap);
		}
		else
		{
			arcBytes_SD = data;
			checkARC_SD(exMap);
			if(converter_SD != null && !sending_state) 
				converter_SD.getValues(mapArc_SD);
			processVideoAdv_SD(exMap);
			processBGColor_SD(exMap);
		}
		
		return true;
	}
	private void initArcParameters(Map exMap)
	{
		// Nothing runs until allDataReady. The converters are replaced here, so ratio, values,
		// centers and lock are set on the new instances after checkARC.
		if(allDataReady)
		{
			mapArc.clear();	
			mapArc_SD.clear();	

			updateConverters();
	
			updatePresets(exMap);		
			checkPresetsChange(exMap);
			checkARC(exMap);
			converter.setRatio(ratioConv);
			converter.getValues(mapArc);
			converter.checkForCenters();
			converter.setLock(ANA_P);
			
			enable_RCP_ARC(exMap);
			
			updateConverter_SD();
			
			updatePresets_SD(exMap);		
			checkPresetsChange_SD(exMap);
			checkARC_SD(exMap);
			converter_SD.setRatio(ratioConv_SD);
			converter_SD.getValues(mapArc_SD);
			converter_SD.checkForCenters();
			converter_SD.setLock(ANA_P);
			
			enable_RCP_ARC_SD(exMap);
		}
	}
	private boolean isInput43()
	{
		if(afdMode == 0 )
		{
			return true;
		}
		else
		{
			if(afdMode == 1 )
			{
				return false;
			}
			else
			{
				// afdMode 0 forces a 4:3 input and 1 forces a non-4:3 input. Otherwise the AFD
				// code decides, e.g. afdIn 0x0A counts as 4:3 and 0x10 does not.
				return  afdIn <= 0xF;
			}
		}
	}
	private void updateConverters()
	{
		if(converter != null)
		{
			converter.cleanup(); 
			converter = null;
		}
		
		updateConverter_HD();
		
		if(converter_SD != null)
		{
			converter_SD.cleanup(); 
			converter_SD = null;
		}
		
		updateConverter_SD();	
	}
	protected void updateConverter_HD()
	{
		// A format outside 0..5 keeps the previous table indexes. Those start at -1, so a valid
		// format must arrive before the first build.
		switch(in1Format)
		{
			case 0:
				idx_Hcrop = 0;
				idx_Vcrop = 0;
				idx_Hmax_IN = 0;
				idx_Vmax_IN = 0;
				// outFormat 0 selects output indexes 2/3 and any other value selects 1/2, whatever
				// the input format.
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			case 1:
				idx_Hcrop = 0;
				idx_Vcrop = 1;
				idx_Hmax_IN = 0;
				idx_Vmax_IN = 1;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			case 2:
			case 3:
				idx_Hcrop = 2;
				idx_Vcrop = 3;
				idx_Hmax_IN = 2;
				idx_Vmax_IN = 3;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
				break;
			case 4:
			case 5:
				idx_Hcrop = 1;
				idx_Vcrop = 2;
				idx_Hmax_IN = 1;
				idx_Vmax_IN = 2;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			default:
			break;
		}
		
		// A 4:3 input uses UP_Converter with ratio 4/3 (about 1.333). Any other input uses
		// AR_Converter with ratio 1.0.
		if(isInput43() )
		{
			typeConv = 1;
			ratioConv = RATIO_UP;
			converter = new UP_Converter();
		}
		else
		{
			typeConv = 0;
			ratioConv = RATIO_AR;
			converter = new AR_Converter();
		}
		converter.setListener(this);
		
		converter.setStep_Hcrop(8);
		converter.setStep_Vcrop(4);

		
		// Every limit comes from the same index tables. The output size limits share the output
		// indexes with the Hmax/Vmax tables.
		converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
		converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
		converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
		converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
		converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
		converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
		
		converter.setStep_HSize(8);
		converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
		converter.setStep_VSize(4);
		converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
		
		
	}


    private int[] current_presets_SD;
    private int typeConv_SD = -1;
    private int idx_Vcrop_SD = -1;
    private int idx_Hcrop_SD = -1;
    private int idx_Vmax_IN_SD = -1;
    private int idx_Hmax_IN_SD = -1;
    private int idx_Vmax_OUT_SD = -1;
    private int idx_Hmax_OUT_SD = -1;
    private int vcrop_sent_SD = -1;
    private int hcrop_sent_SD = -1;
    private int vpos_sent_SD = -1;
    private int hpos_sent_SD = -1;
    private int hsize_sent_SD = -1;
    private int vsize_sent_SD = -1;
    // mask values in the order: top, left, bottom, right
    private int[] masks_val_SD = new int[]
        {
        -1, -1, -1, -1
  };
    /**
     * typeConv_SD 0 keeps the size (RATIO_AR), 1 uses UP_Converter (RATIO_UP), 2 uses DN_Converter
     * (RATIO_DN). Formats above 1 ignore isInput43. A new converter replaces the old one on every
     * call, so its limits are all set again below.
     */
    protected void updateConverter_SD()
      {

	// table for max values
	switch(in1Format)
	    {
	    case 0:
		idx_Hcrop_SD = 0;
		idx_Vcrop_SD = 0;
		idx_Hmax_IN_SD = 0;
		idx_Vmax_IN_SD = 0;
		idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
		idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
		break;

	    case 1:
		idx_Hcrop_SD = 0;
		idx_Vcrop_SD = 1;
		idx_Hmax_IN_SD = 0;
		idx_Vmax_IN_SD = 1;
		idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
		idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
		break;

	    case 2:
	    case 3:
		idx_Hcrop_SD = 2;
		idx_Vcrop_SD = 3;
		idx_Hmax_IN_SD = 2;
		idx_Vmax_IN_SD = 3;
		// Formats 2..5 share the output limits of formats 0 and 1: even formats take Vmax index 0,
		// odd ones index 1.
		idx_Hmax_OUT_SD = 0;
		if(in1Format == 2)
		    idx_Vmax_OUT_SD = 0;
		else
		    idx_Vmax_OUT_SD = 1;
		break;

	    case 4:
	    case 5:
		idx_Hcrop_SD = 1;
		idx_Vcrop_SD = 2;
		idx_Hmax_IN_SD = 1;
		idx_Vmax_IN_SD = 2;
		idx_Hmax_OUT_SD = 0;
		if(in1Format == 4)
			idx_Vmax_OUT_SD = 0;
		else
			idx_Vmax_OUT_SD = 1;
		break;

	    // Any other format keeps the indices of the previous call. They start at -1, so in1Format
	    // must be 0..5 before the first call, or the table lookups below fail.
	    default:
		break;
	    }

	// Check the format to select the type of conv
	if(in1Format<=1) {

	    if(outAspectRatio==0) {
		if(isInput43()) { // SAME IN/OUT SIZE HERE
		    typeConv_SD = 0;
		    ratioConv_SD = RATIO_AR;
		    converter_SD = new AR_Converter();
		    converter_SD.setHcropWindow(1);
		} else {
		    typeConv_SD = 2;
		    ratioConv_SD = RATIO_DN;
		    converter_SD = new DN_Converter();
		}
	    } else {
		if(isInput43()) {
		    typeConv_SD = 1;
		    ratioConv_SD = RATIO_UP;
		    converter_SD = new UP_Converter();
		} else {
		    typeConv_SD = 0;
		    ratioConv_SD = RATIO_AR;
		    converter_SD = new AR_Converter();
		}
	    }
	} else {
	    if(outAspectRatio==0) {
		typeConv_SD = 2;
		ratioConv_SD = RATIO_DN;
		converter_SD = new DN_Converter();
	    } else {
		typeConv_SD = 0;
		ratioConv_SD = RATIO_AR;
		converter_SD = new AR_Converter();
	    }
	}

	// init
	converter_SD.setListener(this);

	// Horizontal crop and size move in steps of 8, vertical ones in steps of 4.
	converter_SD.setStep_Hcrop(8);
	converter_SD.setStep_Vcrop(4);

	converter_SD.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop_SD]);
	converter_SD.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop_SD]);


	converter_SD.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN_SD]);
	converter_SD.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN_SD]);
	converter_SD.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]);
	converter_SD.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]);

	converter_SD.setStep_HSize(8);
	converter_SD.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT_SD]);
	converter_SD.setStep_VSize(4);
	converter_SD.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT_SD]);

      }
    private void updatePresets(Map exMap)
      {
	int [] psets = null;

	// current_presets and the choice list always have the same length, 5 or 2. psets picks entries
	// of PRESET_KEYS and RCP_PRESET_KEYS by position.
	if(in1Format<=1) {
	    if(isInput43()) {
		current_presets = new int[] {3, 1, 2, 4, 0};
		//All values for PRESETS 's SB
		psets = new int[] {0, 1, 2, 3, 4};
	    } else {
		current_presets = new int[] {1, 0};
		//All values for PRESETS 's SB
		psets = new int[] {5, 4};
	    }
	} else {
	    current_presets = new int[] {1, 0};
	    //All values for PRESETS 's SB
	    psets = new int[] {5, 4};
	}

	if(psets != null) {
	    MTChoiceInfo chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[126];
	    chInfo.choices = new MTChoice[psets.length];

	    for (int i = 0; i < psets.length; i++) {
		chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]],
						 RCP_PRESET_KEYS[psets[i]], true);
	    }

	    exMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
	}
    }
    private void updatePresets_SD(Map exMap)
    {
	int[] psets = null;

	if (in1Format<=1)
	{
		if (outAspectRatio==0)
		{
			if (isInput43())
			{
				current_presets_SD = new int[] {1, 0};
				//All values for PRESETS 's SB
				psets = new int[] {5, 4};
			}
			else
			{
				// This layout puts key 9 in the second slot, where the 4:3 up-conversion layout
				// uses key 1.
				current_presets_SD = new int[] {3, 1, 2, 4, 0};
				//All values for PRESETS 's SB
				psets = new int[] {0, 9, 2, 3, 4};
			}
		}
		else
		{
			if (isInput43())
			{
				current_presets_SD = new int[] {3, 1, 2, 4, 0};
				//All values for PRESETS 's SB
				psets = new int[] {0, 1, 2, 3, 4};
			}
			else
			{
				current_presets_SD = new int[] {1, 0};
				//All values for PRESETS 's SB
				psets = new int[] {5, 4};
			}
		}
	}
	else
	{
		if (outAspectRatio==0)
		{
			current_presets_SD = new int[] {3, 1, 2, 4, 0};
			//All values for PRESETS 's SB
			psets = new int[] {0, 9, 2, 3, 4};
		}
		else
		{
			current_presets_SD = new int[] {1, 0};
			//All values for PRESETS 's SB
			psets = new int[] {5, 4};
		}
	}

	if(psets != null)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		chInfo.choices = new MTChoice[psets.length];

		for (int i = 0; i < psets.length; i++) {
			chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
		}

		exMap.put("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
	}
    }
    private void checkARC(Map exMap)
    {
	int tmp;

	// Each byte is masked into 0..255, e.g. byte -1 becomes 255. Layout: 0 hcrop, 1 hpos, 2 vcrop,
	// 3 vpos, 4 hsize, 5 horizontal output position, 6 vsize, 7 vertical output position, 8..11
	// masks.
	if(arcBytes != null) {
	    // update the converter values from the received bytes
	    mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xff));

	    // While a send is pending, the device echo must not overwrite the last value sent. The
	    // value is taken from the bytes only when it is unset (-1) or when no send is pending, so
	    // timeout_HD can tell whether the user's value still differs.
	    if(hcrop_sent==-1 || !sending_state) {
		hcrop_sent=arcBytes[0]&0xff;
	    }


	    mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xff));

	    if(vcrop_sent==-1 || !sending_state) {
		vcrop_sent=arcBytes[2]&0xff;
	    }

	    mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xff));

	    if(vpos_sent==-1 || !sending_state) {
		vpos_sent=arcBytes[3]&0xff;
	    }




	    if(typeConv==0) {

		mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xff));

		if(hpos_sent==-1 || !sending_state) {
		    hpos_sent=arcBytes[1]&0xff;
		}


	    } else {


		mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xff));

		// The result indexes IntegerParams. hPos_out starts at -1, so the first reading is always
		// put in exMap.
		tmp = checkRange(arcBytes[5], 0,2);

		if(hPos_out!=tmp) {
		    hPos_out = tmp;
		    exMap.put("dDveH", ServiceConstants.IntegerParams[tmp]);
		}



		if(hsize_sent==-1 || !sending_state) {
		    hsize_sent=arcBytes[4]&0xff;
		}
	    }

	}



	checkMask(exMap);
    }
    private void checkARC_SD(Map exMap)
    {
	int tmp;

	// Masks are only read once SD bytes have arrived.
	if(arcBytes_SD != null)
	{
		// update the converter values from the received bytes
		mapArc_SD.put(H_CROP_P, new Integer(arcBytes_SD[0]&0xff));

		if(hcrop_sent_SD==-1 || !sending_state) {
			hcrop_sent_SD=arcBytes_SD[0]&0xff;
		}

		mapArc_SD.put(V_CROP_P, new Integer(arcBytes_SD[2]&0xff));

		if(vcrop_sent_SD==-1 || !sending_state) {
			vcrop_sent_SD=arcBytes_SD[2]&0xff;
		}

		// With outAspectRatio 0, the horizontal position comes from byte 1. DN conversion forces
		// the vertical position to 0 and reads the vertical size from byte 6 and the vertical
		// output position from byte 7. Other ratios mirror this on the horizontal axis with bytes
		// 3, 4 and 5.
		if(outAspectRatio == 0)
		{
			mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1]&0xff));

			if(hpos_sent_SD==-1|| !sending_state) {
				hpos_sent_SD=arcBytes_SD[1]&0xff;
			}

			if(typeConv_SD == 0)
			{
				mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3]&0xff));

				if(vpos_sent_SD==-1 || !sending_state) {
					vpos_sent_SD=arcBytes_SD[3]&0xff;
				}

				mapArc_SD.put(V_SIZE_P, new Integer(0));

				vsize_sent_SD = 0;
			}
			else
			{
				mapArc_SD.put(V_POS_P, new Integer(0));
				vpos_sent_SD = 0;

				if (typeConv_SD == 2)
				{
					mapArc_SD.put(V_SIZE_P, new Integer(arcBytes_SD[6]&0xff));

					tmp = checkRange(arcBytes_SD[7], 0,2);

					if(vPos_out_SD!=tmp) {
						vPos_out_SD = tmp;
						exMap.put("dDveV_SD", ServiceConstants.IntegerParams[tmp]);
					}

					if(vsize_sent_SD==-1 || !sending_state) {
						vsize_sent_SD=arcBytes_SD[6]&0xff;
					}

					mapArc_SD.put(V_POS_P, new Integer(0));
					vpos_sent_SD = 0;

				}
			}
		}
		else
		{
			mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3]&0xff));

			if(vpos_sent_SD==-1 || !sending_state) {
				vpos_sent_SD=arcBytes_SD[3]&0xff;
			}

			if(typeConv_SD == 0)
			{
				mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1]&0xff));

				if(hpos_sent_SD==-1|| !sending_state) {
					hpos_sent_SD=arcBytes_SD[1]&0xff;
				}

				mapArc_SD.put(H_SIZE_P, new Integer(0));

				hsize_sent_SD = 0;
			}
			else
			{
				mapArc_SD.put(H_POS_P, new Integer(0));
				hpos_sent_SD = 0;

				if (typeConv_SD == 1)
				{
					mapArc_SD.put(H_SIZE_P, new Integer(arcBytes_SD[4]&0xff));

					tmp = checkRange(arcBytes_SD[5], 0,2);

					if(hPos_out_SD!=tmp) {
						hPos_out_SD = tmp;
						exMap.put("dDveH_SD", ServiceConstants.IntegerParams[tmp]);
					}

					if(hsize_sent_SD==-1 || !sending_state) {
						hsize_sent_SD=arcBytes_SD[4]&0xff;
					}

					mapArc_SD.put(H_POS_P, new Integer(0));
					hpos_sent_SD = 0;
				}
			}
		}

		checkMask_SD(exMap);
	}
    }
    private void checkMask(Map exMap)
    {
	int x;

	// The bytes come in the order top, bottom, left, right, while masks_val is top, left, bottom,
	// right. arcBytes must hold at least 12 bytes. masks_val starts at -1, so the first received
	// mask (always 0..255) differs and is reported.
	x = arcBytes[8]&0xff;
	if(masks_val[0]!=x) {
	    masks_val[0]=x;
	    exMap.put("vMaskT",new MTParameter(new Integer(masks_val[0]),1,true, 1));
	}
	x = arcBytes[9]&0xff;
	if(masks_val[2]!=x) {
	    masks_val[2]=x;
	    exMap.put("vMaskB",new MTParameter(new Integer(masks_val[2]),1,true, 1));
	}
	x = arcBytes[10]&0xff;
	if(masks_val[1]!=x) {
	    masks_val[1]=x;
	    exMap.put("vMaskL",new MTParameter(new Integer(masks_val[1]),1,true, 1));
	}
	x = arcBytes[11]&0xff;
	if(masks_val[3]!=x) {
	    masks_val[3]=x;
	    exMap.put("vMaskR",new MTParameter(new Integer(masks_val[3]),1,true, 1));
	}
    }
    private void checkMask_SD(Map exMap)
    {
	int x;

	x = arcBytes_SD[8]&0xff;
	if(masks_val_SD[0]!=x) {
	    masks_val_SD[0]=x;
	    exMap.put("vMaskT_SD",new MTParameter(new Integer(masks_val_SD[0]),1,true, 1));
	}
	x = arcBytes_SD[9]&0xff;
	if(masks_val_SD[2]!=x) {
	    masks_val_SD[2]=x;
	    exMap.put("vMaskB_SD",new MTParameter(new Integer(masks_val_SD[2]),1,true, 1));
	}
	x = arcBytes_SD[10]&0xff;
	if(masks_val_SD[1]!=x) {
	    masks_val_SD[1]=x;
	    exMap.put("vMaskL_SD",new MTParameter(new Integer(masks_val_SD[1]),1,true, 1));
	}
	x = arcBytes_SD[11]&0xff;
	if(masks_val_SD[3]!=x) {
	    masks_val_SD[3]=x;
	    exMap.put("vMaskR_SD",new MTParameter(new Integer(masks_val_SD[3]),1,true, 1));
	}
    }
    public void timeout(int idx) {

	// Index 0 selects the HD path; any other index selects SD.
	if(idx==0) {
	    timeout_HD();
	} else {
	    timeout_SD();
	}

    }
    /**
     * Clears the pending-send state and passes mapArc to the converter only if a watched value
     * differs from the one last sent. Expects checkARC to have put every key read here: H_POS_P
     * for typeConv 0, otherwise H_SIZE_P.
     */
    private void timeout_HD() {
	sending_state = false;
	boolean sendIt = false;

	int tmp = ((Integer)mapArc.get(H_CROP_P)).intValue();
	if(hcrop_sent!=tmp) {
	    hcrop_sent = tmp;
	    mapArc.put(H_CROP_P, new Integer(hcrop_sent));
	    sendIt = true;
	}



	tmp = ((Integer)mapArc.get(V_CROP_P)).intValue();
	if(vcrop_sent!=tmp) {
	    vcrop_sent = tmp;
	    mapArc.put(V_CROP_P, new Integer(vcrop_sent));
	    sendIt = true;
	}


	tmp = ((Integer)mapArc.get(V_POS_P)).intValue();
	if(vpos_sent!=tmp) {
	    vpos_sent = tmp;
	    mapArc.put(V_POS_P, new Integer(vpos_sent));
	    sendIt = true;
	}

	if(typeConv==0) {
	    tmp = ((Integer)mapArc.get(H_POS_P)).intValue();
	    if(hpos_sent!=tmp) {
		hpos_sent = tmp;
		mapArc.put(H_POS_P, new Integer(hpos_sent));
		sendIt = true;
	    }

	} else {

	    tmp = ((Integer)mapArc.get(H_SIZE_P)).intValue();
	    if(hsize_sent!=tmp) {
		hsize_sent = tmp;
		mapArc.put(H_SIZE_P, new Integer(hsize_sent));
		sendIt = true;
	    }
	}

	if(sendIt && converter != null)
	    converter.getValues(mapArc);
    }
    private void timeout_SD()
    {
	sending_state = false;
	boolean sendIt = false;

	int tmp = ((Integer)mapArc_SD.get(H_CROP_P)).intValue();
	if(hcrop_sent_SD!=tmp) {
	    hcrop_sent_SD = tmp;
	    mapArc_SD.put(H_CROP_P, new Integer(hcrop_sent_SD));
	    sendIt = true;
	}



	tmp = ((Integer)mapArc_SD.get(V_CROP_P)).intValue();
	if(vcrop_sent_SD!=tmp) {
	    vcrop_sent_SD = tmp;
	    mapArc_SD.put(V_CROP_P, new Integer(vcrop_sent_SD));
	    sendIt = true;
	}

	// Each conversion type watches the keys checkARC_SD fills for it: 0 both positions, 1 vertical
	// position and horizontal size, 2 horizontal position and vertical size.
	if(typeConv_SD == 0)
	{
		tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
		if(vpos_sent_SD!=tmp) {
			vpos_sent_SD = tmp;
			mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
			sendIt = true;
		}

		tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
		if(hpos_sent_SD!=tmp) {
			hpos_sent_SD = tmp;
			mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
			sendIt = true;
		}
	}
	else if (typeConv_SD == 1)
	{
		tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
		if(vpos_sent_SD!=tmp) {
			vpos_sent_SD = tmp;
			mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
			sendIt = true;
		}

		tmp = ((Integer)mapArc_SD.get(H_SIZE_P)).intValue();
		if(hsize_sent_SD!=tmp) {
			hsize_sent_SD = tmp;
			mapArc_SD.put(H_SIZE_P, new Integer(hsize_sent_SD));
			sendIt = true;
		}
	}
	else
	{

		 tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
		 if(hpos_sent_SD!=tmp) {
			 hpos_sent_SD = tmp;
			 mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
			 sendIt = true;
		 }

		tmp = ((Integer)mapArc_SD.get(V_SIZE_P)).intValue();

		if(vsize_sent_SD!=tmp) {
			vsize_sent_SD = tmp;
			mapArc_SD.put(V_SIZE_P, new Integer(vsize_sent_SD));
			sendIt = true;
		}
	}

	if(sendIt && converter_SD != null)
	{
		converter_SD.getValues(mapArc_SD);
	}
    }
    public void updateParameters(AR_Converter source, Map data) {

	// Routed by identity: any source other than converter_SD updates the HD values.
	if (source == converter_SD)
	{
		updateSDConverterValues(data);
	}
	else
	{
		updateHDConverterValues(data);
	}
    }


	private int center_v_SD = -1;
	private int center_h_SD = -1;
	private int rcp_lock_SD;
	/**
	 * Copies one converter callback into the HD state keys. It sends an ARC update to the card
	 * only if an integer crop, position or size value arrived and a setter raised sending_state.
	 */
	protected void updateHDConverterValues(Map data) {
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;

		boolean isUpdateCard = false;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			Object x;

			// Horizontal Crop
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_CROP_P_INT);
				if(x != null) {
					ServiceStateTable.put("vHcropInt", new MTParameter(x, 1, true, 1) );
					// Card units are the converter value divided by 8, truncated: 64 gives 8, 71
					// also gives 8.
					bits_32 = ((Integer)x).intValue()/8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_CROP_P);
				if(x != null) {
					ServiceStateTable.put("vHcrop", new MTParameter(x, 1, true, 1) );
				}
			}
			else {
				ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHcrop", new MTParameter(new Double(0), 1, true, 1) );
			}

			// Horizontal Crop Position
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_POS_P);
				if(x != null) {
					ServiceStateTable.put("vHpos_IC", new MTParameter(x, 1, true, 1) );
					ServiceStateTable.put("vHpos", new MTParameter(x, 1, true, 1) );
					// bits_56 carries horizontal position (/4) when typeConv is 0 and horizontal
					// size (/8) when it is 1. Only one of them is ever filled.
					bits_56 = ((Integer)x).intValue()/4;
					isUpdateCard = true;
				}
			}
			else {
				ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHpos", new MTParameter(new Integer(0), 1, true, 1) );
			}

			// Vertical Crop
			x = data.get(AR_ConverterConstants.V_CROP_P_INT);
			if(x != null) {
				ServiceStateTable.put("vVcropInt", new MTParameter(x, 1, true, 1) );
				// Vertical crop is divided by 4 and vertical position by 2: 100 gives 25 and 50.
				bits_40 = ((Integer)x).intValue()/4;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.V_CROP_P);
			if(x != null) {
				ServiceStateTable.put("vVcrop", new MTParameter(x, 1, true, 1) );
			}
			
			// Vertical Crop Position
			x = data.get(AR_ConverterConstants.V_POS_P);
			if(x != null) {
				ServiceStateTable.put("vVpos_IC", new MTParameter(x, 1, true, 1) );
				ServiceStateTable.put("vVpos", new MTParameter(x, 1, true, 1) );
				bits_48 = ((Integer)x).intValue()/2;
				isUpdateCard = true;
			}
			
			// Horizontal Size
			if(typeConv == 1) {
				x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
				if(x != null) {
					ServiceStateTable.put("vHSizeInt", new MTParameter(x, 1, true, 1) );
					bits_56 = ((Integer)x).intValue()/8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_SIZE_P);
				if(x != null) {
					ServiceStateTable.put("vHSize", new MTParameter(x, 1, true, 1) );
				}
			}
			else {
				ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHSize", new MTParameter(new Double(0), 1, true, 1) );
			}
			
			
			// Anamorphic
			x = data.get(AR_ConverterConstants.ANA_P);
			if(x != null) {
				ServiceStateTable.put("vAna", new MTParameter(x, 1, true, 1) );
			}
			
			// Centers
			x = data.get(AR_ConverterConstants.V_CENTER_P);
			if(x != null) {
				center_v = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vVcropCenter", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}
			// The horizontal center flag is kept only when typeConv is 0; otherwise the stored
			// center_h is left as it was.
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_CENTER_P);
				if(x != null) {
					center_h = (((Boolean)x).booleanValue()) ? 1 : 0;
					ServiceStateTable.put("vHcropCenter", (((Boolean)x).booleanValue()) ?
						ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				}
			}
			
			// Param locking
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if(x != null) {
				vcrop_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vVcropLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(vcrop_lock) {
					rcp_lock = 0;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if(x != null) {
				hcrop_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vHcropLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(hcrop_lock) {
					rcp_lock = 1;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if(x != null) {
				side_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vHVSizeLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(side_lock) {
					rcp_lock = 2;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
				}
			}

			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if(x != null) {
				ana_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vAnaLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(ana_lock) {
					rcp_lock = 4;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		// Called after the table lock is released, so listeners are not notified while it is held.
		notifyProxy();

		if(isUpdateCard) {
			if(sending_state) {
				updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
			}
		}
		else {
			// A callback with no card value ends the sending state, so later callbacks are not
			// forwarded until a setter runs again.
			sending_state = false;
		}
	}
	/**
	 * SD counterpart. typeConv_SD 0 crops both axes, 1 crops vertically and sizes horizontally,
	 * and 2 crops horizontally and sizes vertically. Keys of an unused axis are reset to zero.
	 */
	private void updateSDConverterValues(Map data) {
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;
		
		boolean isUpdateCard = false;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			Object x;

			// Horizontal Crop
		    if(typeConv_SD == 0 || typeConv_SD == 2) {
		    	x = data.get(AR_ConverterConstants.H_CROP_P_INT);
		    	if(x != null) {
		    		ServiceStateTable.put("vHcropInt_SD", new MTParameter(x, 1, true, 1) );
		    		bits_32 = ((Integer)x).intValue()/8;
		    		isUpdateCard = true;
		    	}
			    x = data.get(AR_ConverterConstants.H_CROP_P);
				if(x != null) {
				    ServiceStateTable.put("vHcrop_SD", new MTParameter(x, 1, true, 1) );
				    // Unlike HD, the fractional H crop alone also triggers a send. bits_32 then
				    // stays -1, and the last sent H crop is reused.
				    isUpdateCard = true;
				}
		    }
		    else {
		    	ServiceStateTable.put("vHcropInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
			    ServiceStateTable.put("vHcrop_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vHpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1) );
			    ServiceStateTable.put("vHpos_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVSize_SD", new MTParameter(new Double(0), 1, true, 1) );
			    ServiceStateTable.put("vVSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
		    }

		    // Vertical Crop
		    if(typeConv_SD == 0 || typeConv_SD == 1) {
		    	x = data.get(AR_ConverterConstants.V_CROP_P_INT);
		    	if(x != null) {
		    		ServiceStateTable.put("vVcropInt_SD", new MTParameter(x, 1, true, 1) );
		    		bits_40 = ((Integer)x).intValue()/4;
		    		isUpdateCard = true;
		    	}
		    	x = data.get(AR_ConverterConstants.V_CROP_P);
		    	if(x != null) {
		    		ServiceStateTable.put("vVcrop_SD", new MTParameter(x, 1, true, 1) );
		    	}
		    }
			else {
				ServiceStateTable.put("vVcropInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVcrop_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vVpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVpos_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHSize_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vHSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
			}

		    
		    // Horizontal Position
		    if(outAspectRatio == 0) {
		    	if(typeConv_SD == 0 || typeConv_SD == 2) {
		    		x = data.get(AR_ConverterConstants.H_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_48 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
		    	}
		    }
		    else {
			    // Vertical Position
			    if(typeConv_SD == 0 || typeConv_SD == 1) {
			    	x = data.get(AR_ConverterConstants.V_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_48 = ((Integer)x).intValue()/2;
			    		isUpdateCard = true;
			    	}
		    	}
		    }

		    // Vertical Position or Vertical Size
		    if(outAspectRatio == 0) {
		    	if(typeConv_SD == 0) {
		    		x = data.get(AR_ConverterConstants.V_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/2;
			    		isUpdateCard = true;
			    	}
		    	}
		    	else if(typeConv_SD == 2) {
			    	x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
			    	if(x != null) {
			    		ServiceStateTable.put("vVSizeInt_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
			    	x = data.get(AR_ConverterConstants.V_SIZE_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVSize_SD", new MTParameter(x, 1, true, 1) );
			    	}
		    	}
			}
		    else {
				// Horizontal Position or Horizontal Size
			    if(typeConv_SD == 0) {
			    	x = data.get(AR_ConverterConstants.H_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
			    }
			    else if(typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
					if(x != null) {
						ServiceStateTable.put("vHSizeInt_SD", new MTParameter(x, 1, true, 1) );
						bits_56 = ((Integer)x).intValue()/8;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.H_SIZE_P);
					if(x != null) {
						ServiceStateTable.put("vHSize_SD", new MTParameter(x, 1, true, 1) );
					}
				}
		    }

			// Anamorphic
			x = data.get(AR_ConverterConstants.ANA_P);
			if(x != null) {
				ServiceStateTable.put("vAna_SD", new MTParameter(x, 1, true, 1) );
			}

			// Centers
		    x = data.get(AR_ConverterConstants.V_CENTER_P);
			if(x != null) {
				center_v_SD = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vVcropCenter_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}
			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if(x != null) {
				center_h_SD = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vHcropCenter_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}

			// Param locking
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if(x != null) {
				ServiceStateTable.put("vVcropLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 0;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[0]);
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if(x != null) {
				ServiceStateTable.put("vHcropLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 1;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if(x != null) {
				ServiceStateTable.put("vHVSizeLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					// The side lock maps to 3 for type 2 and 2 for type 1. For type 0 the RCP lock
					// is left unchanged.
					if(typeConv_SD == 2) {
						rcp_lock_SD = 3;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[3]);
					}
					else if(typeConv_SD == 1) {
						rcp_lock_SD = 2;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[2]);
					}
				}
			}

			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if(x != null) {
				ServiceStateTable.put("vAnaLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 4;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		notifyProxy();

		if(isUpdateCard) {
			if(sending_state) {
				updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
			}
		}
		else {
			sending_state = false;
		}
	}
	/**
	 * Message layout: 0x10 0x48 header, then 2 = H crop, 3 = H pos, 4 = V crop, 5 = V pos, 6 = H
	 * size, 7 = hPos_out. The rest comes from arcBytes. Any argument of -1 is replaced by the last
	 * sent value.
	 */
	private void updateCard_ARC_HD(int hcropValue, int vcropValue, int vposValue, int hposSizeValue) {
		byte[] msg = new byte[arcBytes.length + 2];
		msg[0] = (byte)0x10; msg[1] = (byte)0x48;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		
		// -1 means "unchanged": reuse the last value sent
		if(hcropValue == -1) {
			hcropValue = hcrop_sent;
		} 
		// The cast keeps the low 8 bits, so values above 255 wrap.
		msg[2] = (byte)hcropValue;

		if(vcropValue == -1) {
			vcropValue = vcrop_sent;
		} 
		msg[4] = (byte)vcropValue;

		if(vposValue == -1) {	
			vposValue = vpos_sent;

		} 
		msg[5] = (byte)vposValue;
		
		if(hposSizeValue == -1) {
			// Only the slot for the current typeConv is written. The other keeps its arcBytes
			// content.
			if(typeConv == 0) {
				hposSizeValue = hpos_sent;
				msg[3] = (byte)hposSizeValue;

			}
			else {
				hposSizeValue = hsize_sent;
				msg[6] = (byte)hposSizeValue;
				msg[7] = (byte)hPos_out;
			}
		}
		else {
			
			if(typeConv == 0) {
				
				msg[3] = (byte)hposSizeValue;
			}
			else {
				msg[6] = (byte)hposSizeValue;
				msg[7] = (byte)hPos_out;
			}
		}
		
		// The sent values are updated after the message is built. The slot unused by the current
		// typeConv is recorded as 0, so switching type starts that slot from 0 rather than a stale
		// value.
		hcrop_sent = hcropValue;
		vcrop_sent = vcropValue;
		vpos_sent = vposValue;
		if(typeConv == 0) {
			hpos_sent = hposSizeValue;
			hsize_sent = 0;
		}
		else {
			hsize_sent = hposSizeValue;
			hpos_sent = 0;
		}

		setCommand(0x1048, msg, "ARC_UPDATE", false);
		// Timer id 0 is the HD path and 1 is the SD path, both 1000 ms.
		MillisCountTimer.startCount(this, 0, 1000);
	}
	/**
	 * Same layout, plus 8 = V size and 9 = vPos_out_SD. vposValue and hposSizeValue land in
	 * different slots depending on outAspectRatio and typeConv_SD, matching how
	 * updateSDConverterValues filled them.
	 */
	private void updateCard_ARC_SD(int hcropValue, int vcropValue, int vposValue, int hposSizeValue) {
		byte[] msg = new byte[arcBytes_SD.length + 2];
		msg[0] = (byte)0x10; msg[1] = (byte)0x48;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);

		// -1 means "unchanged": reuse the last value sent
		if(hcropValue == -1) {
			hcropValue = hcrop_sent_SD;
		} 
		else {
			// Here the sent value is stored per branch, unlike HD. A -1 leaves the stored value
			// untouched.
			hcrop_sent_SD = hcropValue;
		}
		msg[2] = (byte)hcropValue;

		if(vcropValue == -1) {
			vcropValue = vcrop_sent_SD;
		} 
		else {
			vcrop_sent_SD = vcropValue;
		}
		msg[4] = (byte)vcropValue;

		// With outAspectRatio 0, this argument is horizontal position and its fallback is
		// hpos_sent_SD.
		if(vposValue == -1) {
			if(outAspectRatio == 0) {
				vposValue = hpos_sent_SD;
				msg[3] = (byte)vposValue;
			}
			else {
				vposValue = vpos_sent_SD;
				msg[5] = (byte)vposValue;
			}
		}
		else {
			if(outAspectRatio == 0) {
				hpos_sent_SD = vposValue;
				msg[3] = (byte)vposValue;
			}
			else {
				vpos_sent_SD = vposValue;
				msg[5] = (byte)vposValue;
			}
		}

		if(hposSizeValue == -1) {
			// A typeConv_SD that does not match the aspect (1 with outAspectRatio 0, 2 otherwise)
			// writes no fourth parameter.
			if(outAspectRatio == 0) {
				if(typeConv_SD == 0) {
					hposSizeValue = vpos_sent_SD;
					msg[5] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 2){
					hposSizeValue = vsize_sent_SD;
					msg[8] = (byte)hposSizeValue;
					msg[9] = (byte)vPos_out_SD;
				}
			}
			else {
				if(typeConv_SD == 0) {
					hposSizeValue = hpos_sent_SD;
					msg[3] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 1) {
					hposSizeValue = hsize_sent_SD;
					msg[6] = (byte)hposSizeValue;
					msg[7] = (byte)hPos_out_SD;
				}
			}
		}
		else {
			if(outAspectRatio == 0) {
				if(typeConv_SD == 0) {
					vpos_sent_SD = hposSizeValue;
					
					msg[5] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 2){
					vsize_sent_SD = hposSizeValue;
					msg[8] = (byte)hposSizeValue;
					msg[9] = (byte)vPos_out_SD;
				}
			}
			else {
				if(typeConv_SD == 0) {
					hpos_sent_SD = hposSizeValue;
					msg[3] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 1) {
					hsize_sent_SD = hposSizeValue;
					msg[6] = (byte)hposSizeValue;
					msg[7] = (byte)hPos_out_SD;
				}
			}
		}

		setCommand(0x1048, msg, "ARC_UPDATE", false);
		MillisCountTimer.startCount(this, 1, 1000);
	}
	/**
	 * Key is matched case-insensitively. An unknown key does nothing, but sending_state is still
	 * left true.
	 */
	public void setHcrop(String key, Object val) {
		// Raised before driving the converter; the converter-value handlers forward to the card
		// only while it is set.
		sending_state = true;
		if(key.equalsIgnoreCase("INC")) {
			converter.inc(H_CROP_P);
		}
		else if(key.equalsIgnoreCase("DEC")) {
			converter.dec(H_CROP_P);
		}
		else if(key.equalsIgnoreCase("SET")) {
			// val must be a Double or the cast throws ClassCastException.
			converter.set(H_CROP_P, (Double)val);
		}
	}


	private byte[] presetBytes_SD;
	private int current_presetsVal_SD=-1;
	private StatusLogAlarm afdInTextAlarm,
	afdOutTextAlarm_SD,
	afdOutTextAlarm_HD;
	private String afdDetectedVal,afdInsertedVal_HD,afdInsertedVal_SD;
	/**
	 * Starts at -10 so it differs from -1, the value that makes mask limits follow the input rate.
	 */
	/**
	 * refStatus starts at -10, not -1. Until refOK is 1, updateOutputFormats still uses the input
	 * rate.
	 */
	/**
	 * Starts outside any byte-sized code range used here.
	 */
    private int refStatus= -10;
	/**
	 * type is INC, DEC or SET, and any other value changes nothing. SET requires a Double in nVal.
	 */
	public void setHcrop_SD(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_CROP_P, (Double)nVal);
		}
	}
	public void setVcrop(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(V_CROP_P, (Double)nVal);
		}
	}
	public void setVcrop_SD(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_CROP_P, (Double)nVal);
		}
	}
	public void setHpos(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(H_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(H_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			// The SET value is divided by 4 with integer division, so 7 gives 1. INC and DEC
			// ignore val.
			converter.set(H_POS_P, ((Integer)val).intValue()/4);
		}
	}
	public void setHpos_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_POS_P, ((Integer)val).intValue()/4);
		}
	}
	public void setVpos(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			// The SET value is divided by 2 with integer division, so 5 gives 2.
			converter.set(V_POS_P, ((Integer)val).intValue()/2);
		}
	}
	public void setVpos_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_POS_P, ((Integer)val).intValue()/2);
		}
	}
	public void setHsize(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(H_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(H_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(H_SIZE_P, (Double)val);
		}
	}
	public void setHsize_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_SIZE_P, (Double)val);
		}
	}
	public void setVsize(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(V_SIZE_P, (Double)val);
		}
	}
	public void setVsize_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_SIZE_P, (Double)val);
		}
	}
	public void setAna(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(ANA_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(ANA_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(ANA_P, (Double)val);
		}
	}
	public void setAna_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(ANA_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(ANA_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(ANA_P, (Double)val);
		}
	}
	public void setLock_Vcrop(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(V_CROP_P);
	}
	public void setLock_Vcrop_SD(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(V_CROP_P);
	}
	/**
	 * Horizontal crop cannot be locked when typeConv is 1. DEC never locks.
	 */
	public void setLock_Hcrop(String type, Object val){
		if(typeConv==1)return;
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(H_CROP_P);
	}
	public void setLock_Hcrop_SD(String type, Object val){
		if(typeConv_SD==1)return;
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(H_CROP_P);
	}
	public void setLock_Ana(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(ANA_P);
	}
	public void setLock_Ana_SD(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(ANA_P);
	}
	/**
	 * typeConv 2 locks vertical size and 1 locks horizontal size. typeConv 0 has no size lock.
	 */
	public void setLock_HV(String type, Object val){
		if(typeConv==0)return;
		if(type.equalsIgnoreCase("DEC"))return;
		if(typeConv==2)converter.setLock(V_SIZE_P);
		else if(typeConv==1)converter.setLock(H_SIZE_P);

	}
	public void setLock_HV_SD(String type, Object val){
		if(typeConv_SD==0)return;
		if(type.equalsIgnoreCase("DEC"))return;
		if(typeConv_SD==2)converter_SD.setLock(V_SIZE_P);
		else if(typeConv_SD==1)converter_SD.setLock(H_SIZE_P);
	}
	/**
	 * The value is limited to 0..1, and only 1 turns vertical centering on.
	 */
	public void setCenter_V(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_v, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter.setCenter_V((v==1));
	}
	public void setCenter_V_SD(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_v_SD, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter_SD.setCenter_V((v==1));
	}
	public void setCenter_H(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_h, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter.setCenter_H((v==1));
	}
	public void setCenter_H_SD(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_h_SD, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter_SD.setCenter_H((v==1));
	}
	/**
	 * Steps the remote-panel lock through the values allowed for the current typeConv: 0 allows 0,
	 * 1, 4; 1 allows 0, 2, 4; 2 allows 1, 3, 4. INC from the lowest value goes to the middle one
	 * and from any other value to 4. DEC from 4 goes to the middle one and from any other value to
	 * the lowest. For example, with typeConv 1 and rcp_lock 0, INC gives 2 and then 4. SET and
	 * unknown typeConv change nothing. rcp_lock is only read here.
	 */
	public void setLock_RCP(String type, Object val){
		int temp=rcp_lock;
		if(typeConv==0){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==0)?1:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?1:0;
			}
		}else if(typeConv==1){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==0)?2:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?2:0;
			}
		}else if(typeConv==2){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==1)?3:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?3:1;
			}
		}else{
			return;
		}
		// Nothing is sent when the step lands on the current lock, such as INC while already at 4.
		if(temp==rcp_lock)return;
		switch (temp) {
		case 0:
			converter.setLock(V_CROP_P);
			break;
		case 1:
			converter.setLock(H_CROP_P);
			break;
		case 2:
			converter.setLock(H_SIZE_P);
			break;
		case 3:
			converter.setLock(V_SIZE_P);
			break;
		case 4:
			converter.setLock(ANA_P);
			break;
		default:
			converter.setLock(ANA_P);
			break;
		}
	}
	/**
	 * Same stepping as setLock_RCP, applied to the SD converter state.
	 */
	public void setLock_RCP_SD(String type, Object val){
		int temp=rcp_lock_SD;
		if(typeConv_SD==0){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==0)?1:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?1:0;
			}
		}else if(typeConv_SD==1){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==0)?2:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?2:0;
			}
		}else if(typeConv_SD==2){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==1)?3:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?3:1;
			}
		}else{
			return;
		}
		if(temp==rcp_lock_SD)return;
		switch (temp) {
		case 0:
			converter_SD.setLock(V_CROP_P);
			break;
		case 1:
			converter_SD.setLock(H_CROP_P);
			break;
		case 2:
			converter_SD.setLock(H_SIZE_P);
			break;
		case 3:
			converter_SD.setLock(V_SIZE_P);
			break;
		case 4:
			converter_SD.setLock(ANA_P);
			break;
		default:
			converter_SD.setLock(ANA_P);
			break;
		}
	}
	public void setMask_T(String type, Object val){
		setMask("vMaskT", type, 0, ((Integer)val).intValue(), 10,  getMaxTB());
	}
	public void setMask_L(String type, Object val){
		setMask("vMaskL", type, 1, ((Integer)val).intValue(), 12, getMaxLR());
	}
	public void setMask_B(String type, Object val){
		setMask("vMaskB", type, 2, ((Integer)val).intValue(), 11,  getMaxTB());
	}
	public void setMask_R(String type, Object val){
		setMask("vMaskR", type, 3, ((Integer)val).intValue(), 13, getMaxLR());
	}
	public void setMask_T_SD(String type, Object val){
		setMask_SD("vMaskT_SD", type, 0, ((Integer)val).intValue(), 10, getMaxTB_SD());
	}
	public void setMask_L_SD(String type, Object val){
		setMask_SD("vMaskL_SD", type, 1, ((Integer)val).intValue(), 12, getMaxLR_SD());
	}
	public void setMask_B_SD(String type, Object val){
		setMask_SD("vMaskB_SD", type, 2, ((Integer)val).intValue(), 11, getMaxTB_SD());
	}
	public void setMask_R_SD(String type, Object val){
		setMask_SD("vMaskR_SD", type, 3, ((Integer)val).intValue(), 13, getMaxLR_SD());
	}
	private int getMaxLR(){
		if(outFormat!=-1){
			return MASK_LR_MAX[outFormat];
		}
		return 128;
	}
	/**
	 * The SD output always uses column 2 of the limit tables, whatever outFormat is.
	 */
	private int getMaxLR_SD(){
		return MASK_LR_MAX[2];
	}
	/**
	 * Row 0 of MASK_TB_MAX is for 60 Hz and row 1 for the other rate. The input rate is used when
	 * refStatus is -1, otherwise the reference rate. The local rate hides the field of the same
	 * name. 128 is the limit while outFormat is still unknown.
	 */
	private int getMaxTB(){
		if(outFormat!=-1){
			int rate;
			if(refStatus == -1){
				rate=(is60HzIn())?0:1;
			}else{
				rate=(isRef60HzIn())?0:1;
			}
			return MASK_TB_MAX[rate][outFormat];
		}
		return 128;
	}
	private int getMaxTB_SD(){
		int rate;
		if(refStatus == -1){
			rate=(is60HzIn())?0:1;
		}else{
			rate=(isRef60HzIn())?0:1;
		}
		return MASK_TB_MAX[rate][2];
	}
	/**
	 * idx selects the cached mask in masks_val (T, L, B, R), while idxByte is its position in the
	 * message (T 10, B 11, L 12, R 13), so the two orders differ. Integer.MAX_VALUE from
	 * getNewIntVal means no new value, and nothing is sent.
	 */
	private void setMask(String key, String type, int idx, int nVal, int idxByte, int mx){
		int val = DensiteByteParser.getNewIntVal(type,	nVal,masks_val[idx], 0, mx);
		if(val==Integer.MAX_VALUE)return;
		sendArcMsg(idxByte, val, key);
	}
	/**
	 * Builds the ARC write: a two-byte header (16, 72) followed by the last ARC block read back,
	 * so the card gets every setting unchanged except the byte at idxByte. idxByte counts from the
	 * header, so byte 10 is arcBytes[8]. arcBytes must already be filled.
	 */
	private void sendArcMsg(int idxByte, int val, String key){
		byte[] msg = new byte[arcBytes.length+2];
		msg[0]=16;  msg[1]  = 72;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		msg[idxByte]=(byte)val;
		setCommand(4168, msg,key,false);
	}
	private void setMask_SD(String key, String type, int idx, int nVal, int idxByte, int mx){
		int val = DensiteByteParser.getNewIntVal(type, nVal,masks_val_SD[idx], 0, mx);
		if(val==Integer.MAX_VALUE)return;
		sendArcMsg_SD(idxByte, val, key);
	}
	private void sendArcMsg_SD(int idxByte, int val, String key){
		byte[] msg = new byte[arcBytes_SD.length+2];
		msg[0]=16;  msg[1]  = 72;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
		msg[idxByte]=(byte)val;
		setCommand(4168, msg,key,false);
	}
	/**
	 * bytes[1] selects the output: 0 updates the main presets, any other value updates the SD
	 * presets. The same value is written as byte 3 of the preset command.
	 */
	private boolean _104A(byte[] bytes, Map exMap){
		if(bytes[1]==0){
			presetBytes=bytes;
			checkPresetsChange(exMap);
		}else{
			presetBytes_SD=bytes;
			checkPresetsChange_SD(exMap);
		}
		return true;
	}
	/**
	 * The preset code in presetBytes[0] is read as a signed byte and looked up in current_presets.
	 * Its index is published as vPreset only when it changes. A code not in the list is ignored.
	 */
	protected void checkPresetsChange(Map exMap){
		if(current_presets==null)return;
		int tmp=presetBytes[0];
		int val=-1;
		for(int i=0;i<current_presets.length;i++){
			if(tmp==current_presets[i]){
				val=i;break;
			}
		}
		if(val==-1)return;
		if(current_presetsVal!=val){
			current_presetsVal=val;
			exMap.put("vPreset", ServiceConstants.IntegerParams[val]);
		}
	}
	protected void checkPresetsChange_SD(Map exMap){
		if(current_presets_SD==null)return;
		int tmp=presetBytes_SD[0];
		int val=-1;
		for(int i=0;i<current_presets_SD.length;i++){
			if(tmp==current_presets_SD[i]){
				val=i;break;
			}
		}
		if(val==-1)return;
		if(current_presetsVal_SD!=val){
			current_presetsVal_SD=val;
			exMap.put("vPreset_SD", ServiceConstants.IntegerParams[val]);
		}
	}
	/**
	 * Byte 3 is 0 for the main output and 1 for SD, matching bytes[1] in _104A.
	 */
	public void setPreset(String type, Object nVal){
		if(current_presets==null)return;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(), current_presetsVal, 0, current_presets.length-1);
		if(v==Integer.MAX_VALUE)return;
		sending_state=false;
		byte[] msg=new byte[4];
		msg[0] = 16; msg[1] = 75;
		msg[2] = (byte) current_presets[v];
		msg[3] = 0;
		setCommand(4171, msg,type,false);
	}
	public void setPreset_SD(String type, Object nVal){
		if(current_presets_SD==null)return;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(), current_presetsVal_SD, 0, current_presets_SD.length-1);
		if(v==Integer.MAX_VALUE)return;
		sending_state=false;
		byte[] msg=new byte[4];
		msg[0] = 16; msg[1] = 75;
		msg[2] = (byte) current_presets_SD[v];
		msg[3] = 1;
		setCommand(4171, msg,type,false);
	}
	/**
	 * processAfdIn runs first because a change of afdIn calls initArcParameters. enable_RCP_ARC
	 * then runs on the updated state.
	 */
	private boolean _1123(byte[] afdBytes, Map map){
		afdStatusBytes=afdBytes;
		processAfdIn(map);
		processAfdOut_SD(map);
		processAfdOut_HD(map);
		enable_RCP_ARC(map);
		return true;
	}
	/**
	 * SD insertion reads status byte 2. The text is "N/A" when insertion is off or the code is
	 * outside 0..31. It is sent and alarmed only on change.
	 */
	private void processAfdOut_SD(Map map){
		if(afdStatusBytes==null || afdInsert_SD==-1) return;
		String afdInsertion="N/A";
		if(afdInsert_SD!=0){//afd insertion on
			int val=afdStatusBytes[2];
			if(val>=0 && val<=31){
				afdInsertion=AFD_NAME_SMPTE[val];
			}
		}
		if(afdInsertedVal_SD != null && afdInsertedVal_SD.equals(afdInsertion)) return;
		if(afdInsertedVal_SD == null || !afdInsertedVal_SD.equals(afdInsertion)){
			afdInsertedVal_SD = afdInsertion;
			map.put("dOutputAFDInserted_SD", new MTParameter(afdInsertedVal_SD,1, true, 1));
			dispatchAlarm(afdOutTextAlarm_SD,afdInsertedVal_SD);
		}
	}
	/**
	 * HD insertion reads status byte 1. The rules are the same as for SD.
	 */
	private void processAfdOut_HD(Map map){
		if(afdStatusBytes==null || afdInsert_HD==-1) return;
		String afdInsertion="N/A";
		if(afdInsert_HD!=0){//afd insertion on
			int val=afdStatusBytes[1];
			if(val>=0 && val<=31){
				afdInsertion=AFD_NAME_SMPTE[val];
			}
		}
		if(afdInsertedVal_HD != null && afdInsertedVal_HD.equals(afdInsertion)) return;
		if(afdInsertedVal_HD == null || !afdInsertedVal_HD.equals(afdInsertion)){
			afdInsertedVal_HD = afdInsertion;
			map.put("dOutputAFDInserted_HD", new MTParameter(afdInsertedVal_HD,1, true, 1));
			dispatchAlarm(afdOutTextAlarm_HD,afdInsertedVal_HD);
		}
	}
	/**
	 * Does nothing until afdMode, the status bytes and metaPresence[0] are all known. afdMode 0
	 * forces AFD 8 and 1 forces AFD 24. Any higher mode takes status byte 0, limited by checkRange
	 * to 0..31.
	 */
	private void processAfdIn(Map map){
		if(afdMode==-1 || afdStatusBytes==null || metaPresence[0]==-1)return;
		int val;
		if(afdMode<2){//only one
			val=(afdMode==0)?8:24;
		}else{//auto
			val=checkRange(afdStatusBytes[0], 0, 31);
		}
		if(afdIn!=val){
			afdIn=val;
			map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
			initArcParameters(map);
		}
		String afdDetected="N/A";
		if(metaPresence[2]==1){//afd detection on
			// A status byte of -1 (0xFF) means no AFD was detected, so the text stays "N/A".
			if(afdStatusBytes[3]!=-1){
				val=checkRange(afdStatusBytes[3], 0, 31);
				afdDetected=AFD_NAME_SMPTE[val];
			}
		}
		// The text and its alarm are sent only when the detected AFD name changes.
		if(afdDetectedVal != null && afdDetectedVal.equals(afdDetected)) return;
		if(afdDetectedVal == null || !afdDetectedVal.equals(afdDetected)){
			afdDetectedVal = afdDetected;
			map.put("dInputAFDDetected", new MTParameter(afdDetectedVal,1, true, 1));
			dispatchAlarm(afdInTextAlarm,afdDetectedVal);
		}
	}


    /**
     * This function is called when a byte series matches for the Ref Origin
     * processing
     * 
     * @param bytes
     *            byte series
     * @param exMap
     *            modified params
     * @return true = was processed, false = invalid series
     */
    public boolean _1057( byte[] bytes, Map exMap) {
        
        // Bits 0-1 of byte 0 are the ref origin (0..3) and bits 4-5 are the URS format. setRefMsg
        // packs them back the same way.
        int val = (bytes[0] & 0x03);
        if (refOrigin_val != val) {
            refOrigin_val = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
        }
        
        val = ((bytes[0] >> 4) & 0x03);
        if (ursFormat_val != val) {
            ursFormat_val = val;
            exMap.put( "dUrsType", ServiceConstants.IntegerParams[val]);
            // When the URS format is 0, choice 2 of the ref origin list is shown as inactive.
            // setRefOrigin passes {2} to getNewIntVal in that same case.
            MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
            chInfo.choices[2].active = (val != 0);
            exMap.put("avRefOrigin_INFO", p);
        }
        // Runs on every message, even when neither field changed.
        checkReference(exMap);
        return true;
    }
    private void setRefOrigin(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              refOrigin_val,
                              0,
                              3,
                              (ursFormat_val == 0 ? new int[] { 2 } : null));
        // Integer.MAX_VALUE is the sentinel for which no command is sent.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setRefMsg(v, ursFormat_val, "avRefOrigin");
    }
    private void setURS(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,
                                               ((Integer) val).intValue(),
                                               ursFormat_val,
                                               0,
                                               2);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        setRefMsg(refOrigin_val, v, "dUrsType");        
    }
    /**
     * The card takes both fields in one byte, so the field not being set is taken from the last
     * received state. Example: orig 1, urs 2 gives 0x21.
     */
    private void setRefMsg(int orig, int urs, String key) {
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x58;
        msg[2] = (byte) (orig | (urs << 4));
        setCommand(0x1058, msg, key, false);
    }
    /**
     * This function is called when a byte series matches for the Video Aspect
     * processing
     * 
     * @param bytes
     *            byte series
     * @param exMap
     *            modified params
     * @return true = was processed, false = invalid series
     */
    public boolean _1041(byte[] bytes, Map exMap) {
        // Must be stored before processAFD, which reads it and returns early from processAFDMode
        // while it is null. sendAFDMsg also echoes this array back.
        videoAspectBytes = bytes;
        processAFD(exMap);
        
        // Byte 5 is optional. A series of five bytes or fewer leaves alternateArc unchanged.
        if (bytes.length >= 6) {
            int tmp = (bytes[5] & 0x01);
            if (alternateArc != tmp) {
                alternateArc = tmp;
                exMap.put("aAfdAlternateARC", ServiceConstants.IntegerParams[tmp]);
            }
        }        
        return true;
    }
    public void setAlternateArc(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              alternateArc,
                              0,
                              1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Index 7 of the command is payload byte 5, after the two header bytes. The write is
        // skipped when the cached series is too short to hold it.
        if (videoAspectBytes.length >= 6) {
            sendAFDMsg(7, tmp, "aAfdAlternateARC");
        }
    }
    /**
     * This function checked the received AFD and calculates other references
     * @param exMap
     */
    private void processAFD(Map exMap) {
        boolean changed = processAFDMode(exMap, false);
        int val;
        // 0xFF means "keep last"
        val = videoAspectBytes[1] == -1 ? 32 : checkRange(videoAspectBytes[1], 0, 31);
        if(val == 32)
        {
            if(keepLast_val == 0 || keepLast_val == -1)
            {
                keepLast_val = 1;
                exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
                // The AFD value is editable only in modes 2 and up and only while keep-last is
                // off.
                changeParameterInfo(exMap, "dAFDValue_INFO", (afdMode >= 2 && keepLast_val == 0), null);
            }
        } else
        {
            if(keepLast_val == 1 || keepLast_val == -1)
            {
                keepLast_val = 0;
                exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap, "dAFDValue_INFO", (afdMode >= 2 && keepLast_val == 0), null);
                // On the first switch away from keep-last, the value is published only if none has
                // been seen yet. Later changes go through the branch below.
                if(afdVal == -1)
                {
                    afdVal = val;
                    lastAFD_val = val;
                    exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
                }
            } else if(afdVal != val)
            {
                afdVal = val;
                lastAFD_val = val;
                exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
            }
        }
        
        checkAFDAlarm();        
        processAFDType(exMap);
        
        // Byte 3 is the output aspect ratio (0..1). A change rebuilds the ARC parameters.
        // Otherwise presets are refreshed only when the AFD mode changed.
        val = checkRange(videoAspectBytes[3], 0, 1);
        if (outAspectRatio != val) {
            outAspectRatio = val;
            updateAspectRatio_SD(exMap);
            exMap.put("vAspectRatioOut", ServiceConstants.IntegerParams[outAspectRatio]);
            initArcParameters(exMap);
        } else {
            if (changed) {
                updatePresets(exMap);
                updatePresets_SD(exMap);
            }
        }
        
    }
    /**
     * This function processes the AFD mode. THis function should be called when
     * new Afd_values are received. It calculates the AFD mode values and also the information message
     * @param exMap updated parameters
     * @param forceIt force to calculate the modes dispite the awd_param has not been modified
     * @return true if the afd_mode_value was changed
     */
    private boolean processAFDMode(Map exMap, boolean forceIt) {
        boolean afdModeChanged = false;
        int val;
        // Needs both the aspect series and the input format. Until both are known, nothing is
        // computed and false is returned.
        if (videoAspectBytes == null || in1Format == -1) {
            return false; // incorrect order
        }
        val = checkRange(videoAspectBytes[0], 0, 3);
        // The editability flags are recomputed on every call, even when the mode is unchanged.
        changeParameterInfo(exMap, "dAFDValue_INFO", (val >= 2 && keepLast_val == 0), null);
        changeParameterInfo(exMap, "dAFDKeepLast_INFO", (val == 2), null);      
        if (afdMode != val || forceIt) {
            afdMode = val;            
            // For in1Format above 1, the list shown has no first entry (see processAFDMode_INFO),
            // so the card mode is shifted down by one. Example: card mode 2 becomes choice 1. Card
            // mode 0 would become -1 before the range check.
            if (in1Format > 1) {
                val--;
                val = checkRange(val, 0, 2);
            }
            if (afdMode2 != val) {
                afdMode2 = val;
                afdModeChanged = true;                 
                exMap.put("dAFDMode2", ServiceConstants.IntegerParams[val]);
                // Alternate ARC is editable from choice 1 upward for in1Format above 1, and from
                // choice 2 upward otherwise. Both cases are card mode 2 and above.
                boolean manual = (in1Format > 1 ? 
                                    afdMode2 != 0 :  afdMode2 >= 2);
                
                changeParameterInfo(exMap, "aAfdAlternateARC_INFO", 
                        manual , null);
            }
            // dAFDMode carries the raw card mode, while dAFDMode2 carries the list index shown to
            // the user.
            exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
            processAfdIn(exMap);
            enable_RCP_ARC(exMap);
        }
        
        return afdModeChanged;
    }
    /**
     * This function builds the AFD information text; the result is not used
     *
     */
    private void checkAFDAlarm() {
        // Modes 0 and 1 are manual, 2 is auto, and any other value is reported as forced. The AFD
        // name is used only when afdVal indexes AFD_NAME_SMPTE.
        String newVal;
        if (afdMode == 0) {
            newVal = "Manual - 4:3";
        } else if (afdMode == 1) {
            newVal = "Manual - 16:9";
        } else if (afdMode == 2) {
            if (keepLast_val == 1) {
                newVal = "Auto - Keep Last";
            } else if (afdVal >= 0 && afdVal < AFD_NAME_SMPTE.length) {
                newVal = new StringBuffer().append("Auto - ").append(AFD_NAME_SMPTE[afdVal]).toString();
            } else {
                newVal = "Auto - N/A";
            }
        } else {
            if (afdVal >= 0 && afdVal < AFD_NAME_SMPTE.length) {
                newVal = new StringBuffer().append("Forced - ").append(AFD_NAME_SMPTE[afdVal]).toString();
            } else {
                newVal = "Forced - N/A";
            }
        }
    }
    /**
     * This function regenerates the AFD MODE description depending on the input
     * format
     * @param exMap
     */
    private void processAFDMode_INFO(Map exMap) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        // The choice count must match the upper bound used in setAFDMode: 4 entries for in1Format
        // up to 1, 3 entries above.
        if (in1Format <= 1) {
            chInfo.choices = new MTChoice[4];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],
                    null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], 
                    null, true);
            chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], 
                    LEX.GenericKeys_RCP[75], true);
            chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
            
        } else {
            chInfo.choices = new MTChoice[3];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], 
                                             null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], 
                                             LEX.GenericKeys_RCP[75], true);
            chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
        }
        exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 
                                                    22, 
                                                    true, 
                                                    2));
    }
    public void setKeepAFDLast(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              keepLast_val,
                              0,
                              1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Sending -1 writes 0xFF, which the card reports back as keep-last (see processAFD).
        if (tmp == 1) { // keep the last value
            sendAFDValue(-1);
        }else
        {
            sendAFDValue(lastAFD_val);
        }
    }
    public void setAFD(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type, ((Integer) val).intValue(), afdVal, 0, 31);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        sendAFDValue(tmp);
    }
    public void setSDAFDSource(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,((Integer) val).intValue(),afdSD,0,2);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        sendAFDMsg(4, tmp, "dAFDType");
    }   
    public void setAFDMode(String type, Object val) {
        // Works in list indices: the bound is 4 or 3 to match the choice list built in
        // processAFDMode_INFO.
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              afdMode2,
                              0,
                              (in1Format <= 1 ? 4 : 3));
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Reverses the shift in processAFDMode, so list index 1 is sent as card mode 2 when
        // in1Format is above 1.
        if (in1Format > 1) {
            tmp++;
        }
        sendAFDMsg(2, tmp, "dAFDMode2_INFO");
    }
    public void setOuputAR(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,((Integer) val).intValue(), outAspectRatio, 0,1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }        
        sendAFDMsg(5, tmp, "vAspectRatioOut");
    }
    private void sendAFDValue(int val)
    {
        sendAFDMsg(3, val, "dAFDValue");
    }
    /**
     * This function builds an AFD command and sends it to the card
     * @param idx the byte index that will be modifed
     * @param val the value for the byte indexed on "idx"
     * @param key the parameter key of the command
     */
    private void sendAFDMsg(int idx, int val, String key) {        
        // Command index idx maps to payload byte idx-2. The indices used are 2 for mode, 3 for AFD
        // value, 4 for SD source, 5 for output AR and 7 for alternate ARC. All other bytes keep
        // their last received values.
        byte[] msg = new byte[2 + videoAspectBytes.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x42;
        System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
        // Values above 127 and -1 are cut to one byte, so -1 is sent as 0xFF.
        msg[idx] = (byte)val;
        setCommand(0x1042, msg, key, false);
    }    
    /**
     * Turns a signed byte into 0..255. Example: -1 becomes 255, and 0x80 read as -128 becomes 128.
     */
    private int getColorFromByte(int x, int substract) {
        if (x < 0) {
            x = x + 0x0100;
        }
        return x;
    }    
    private void setBGColorMode(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              xvpMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        bgColorBytes[0] = (byte)(v);        
        setBgColorMsg("vBG_COLOR_Mode");        
    }    
    private int getColorToByte(int x , int add) {
        x += add;
        return x;
    }
    private void setBGColor(String type, Object val) {
        // Each component is cut to 8 bits. Example: y 16, cb 128, cr 128 packs to 0x808010, giving
        // bytes 17, 18 and 19 = 0x10, 0x80 and 0x80.
        int[] yCbCr = (int[]) val;
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        int v = y;
        v |= (cb << 8); 
        v |= (cr << 16);
        arcBytes[17] = (byte)v;
        arcBytes[18] = (byte)(v >> 8);
        arcBytes[19] = (byte)(v >> 16);
        setBgColorMsg("vBG_COLOR");
    }
    private void setBGColor_Y(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[8],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[17] = (byte)v;
        setBgColorMsg("vBG_COLOR_Y");
    }
    private void setBGColor_Cb(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[9],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[18] = (byte)v;
        setBgColorMsg("vBG_COLOR_Cb");
    }
    private void setBGColor_Cr(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[10],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[19] = (byte)v;
        setBgColorMsg("vBG_COLOR_Cr");
        
    }
    private void setBgColorMsg(String key) {
        // Resends the whole cached ARC series under command 0x1048, so only the bytes changed by
        // the caller differ from the card's state.
        byte[] msg = new byte[2 + arcBytes.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x48;
        System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
        setCommand(0x1048, msg,key, false);
    }
    private void setBGColor_SD(String type, Object val) {
        int[] yCbCr = (int[]) val;
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        int v = y;
        v |= (cb << 8); 
        v |= (cr << 16);
        arcBytes_SD[17] = (byte)v;
        arcBytes_SD[18] = (byte)(v >> 8);
        arcBytes_SD[19] = (byte)(v >> 16);
        setBgColorMsg_SD("vBG_COLOR_SD");
    }
    private void setBGColor_Y_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[8],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[17] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Y_SD");
    }
    private void setBGColor_Cb_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[9],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[18] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Cb_SD");
    }
    private void setBGColor_Cr_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[10],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[19] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Cr_SD");
        
    }
    /**
     * Same command as the HD variant, built from the SD series.
     */
    private void setBgColorMsg_SD(String key) {
        byte[] msg = new byte[2 + arcBytes_SD.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x48;
        System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
        setCommand(0x1048, msg,key, false);
    }
    /**
     * This function is called to process ADVANCED VIDEO MESSAGES parameters for HD
     * inputs
     * @param map updated parameters
     * @return always true
     */
    private boolean processVideoAdv(Map map) {
        // Advanced video fields start at byte 12. Byte 13 holds the horizontal detail and bit 0 of
        // byte 15 holds the MPEG mode.
        int idx = 12;
        int val;
        // bit enhancer
        val = param_DetEnhancer_H.getParameterValue(arcBytes[idx+1]); 
        // Integer.MAX_VALUE from getParameterValue means nothing is published.
        if (val != Integer.MAX_VALUE) {
            map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
        }              
        val = (arcBytes[idx+3] & 0x01);
        if (mpegMode != val) {
            mpegMode = val;
            map.put("vMPEGProcMode",ServiceConstants.IntegerParams[val]);
        }	
       
        return true;
    }    
    /**
     * This function is called to process ADVANCED VIDEO MESSAGES parameters for 
     * SD inputs
     * @param map updated parameters
     * @return always true
     */
    private boolean processVideoAdv_SD(Map map) {
        int idx = 12;
        int val;
        // bit enhancer
        val = param_DetEnhancer_H_SD.getParameterValue(arcBytes_SD[idx+1]); 
        if (val != Integer.MAX_VALUE) {
            map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
        }
        // vertical detail enhancer value is offset by 8
        val = param_DetEnhancer_V.getParameterValue(arcBytes_SD[idx+2] 
                + 8); 
        if (val != Integer.MAX_VALUE) {
            map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
        }
        val = (arcBytes_SD[idx+3] & 0x01);
        if (horizEnhancerMode != val) {
            horizEnhancerMode = val;
            map.put("vHDetailEnhancerMODE",ServiceConstants.IntegerParams[val]);
        }
        val = (arcBytes_SD[idx+4] & 0x01);
        if (vertEnhancerMode != val) {
            vertEnhancerMode = val;
            map.put("vVDetailEnhancerMODE",ServiceConstants.IntegerParams[val]);
        }               
        return true;
    }
    private void setAdvDetail_H(String type, Object val) {        
        param_DetEnhancer_H.setParameterValue(type, (Integer)val);        
    }
    private void setAdvDetail_H_SD(String type, Object val) {        
        param_DetEnhancer_H_SD.setParameterValue(type, (Integer)val);        
    }
    private void setAdvDetail_V(String type, Object val) {        
        param_DetEnhancer_V.setParameterValue(type, (Integer)val);        
    }
    private void setAdvDetail_Mode(String type, Object val){       
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              horizEnhancerMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg_SD(17, v, "vHDetailEnhancerMODE");
    }
    private void setAdvDetail_Mode_V(String type, Object val) {
        
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              vertEnhancerMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg_SD(18, v, "vVDetailEnhancerMODE");
        
    }
    private void setAdvDetail_Mpeg(String type, Object val) {
        
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              mpegMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg(17, v, "vMPEGProcMode");
    }
    /**
     * Processes the BG Color bytes of the ARC message
     *
     */
    private void processBGColor(Map exMap) {
        // Components are reported as 0..255. The second argument does not change the result.
        int y = getColorFromByte(arcBytes[17], 16);
        int cb = getColorFromByte(arcBytes[18], 128);
        int cr = getColorFromByte(arcBytes[19], 128);
        exMap.put("vBG_COLOR", new MTParameter(new int[] { y, cb, cr }, 
                                               1, 
                                               true, 2));
        exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y),  
                                                 1, 
                                                 true, 1));
        exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb),  
                                                  1, 
                                                  true, 1));
        exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr),  
                                                  1, 
                                                  true, 1));
    }
    /**
     * processes the BG_Color bytes for SD
     *
     */
    private void processBGColor_SD(Map exMap) {
        int y = getColorFromByte(arcBytes_SD[17], 16);
        int cb = getColorFromByte(arcBytes_SD[18], 128);
        int cr = getColorFromByte(arcBytes_SD[19], 128);
        exMap.put("vBG_COLOR_SD", new MTParameter(new int[] { y, cb, cr }, 
                                               1, 
                                               true, 2));
        exMap.put("vBG_COLOR_Y_SD", new MTParameter(new Integer(y),  
                                                 1, 
                                                 true, 1));
        exMap.put("vBG_COLOR_Cb_SD", new MTParameter(new Integer(cb),  
                                                  1, 
                                                  true, 1));
        exMap.put("vBG_COLOR_Cr_SD", new MTParameter(new Integer(cr),  
                                                  1, 
                                                  true, 1));
    }
    /**
     * This function is called when a byte series matches for the Metadata
     * processing
     * @param bytes byte series
     * @param exMap modified params
     * @return true = was processed, false = invalid series
     */
    private boolean _104D(byte[] bytes, Map exMap) {
        // A series shorter than 16 bytes is rejected and the previous metadata is kept.
        if (bytes.length < 16) {
            return false;
        }
        metadataBytes = bytes;
        // SD is processed before HD, and both read the series stored just above.
        processMetadataBytes_SD(exMap);
        processMetadataBytes_HD(exMap);
        return true;
    }


	private int lineWarning = -1;
	/**
	 * Needs a non-null metadataBytes of at least 16 bytes, because processAfdInsert_SD reads index
	 * 15. Only values that differ from the cache go into exMap.
	 */
	private void processMetadataBytes_SD(Map exMap) {
		int val = (metadataBytes[3] & 0x01);
		if(vbiInsert_SD != val) {
			vbiInsert_SD = val;
			exMap.put("vVBIInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[3] >> 1 & 0x01) == 0 ? 0 : 1;
		if(ccInsert_SD != val) {
			ccInsert_SD = val;
			exMap.put("vCCInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		// TC and AFD values are refreshed here, before checkLineWarning_SD runs at the end, so the
		// warning is computed from this parse and not the previous one.
		processTC_Values_SD(exMap);
		val = (metadataBytes[3] >> 3 & 0x01) == 0 ? 0 : 1;
		if(tcDupInsert != val) {
			tcDupInsert = val;
			exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
		}
		processAfdInsert_SD(exMap);
		// Bits 4-5 hold the audio mode as written by setAudioInsert_SD: 0 is both clear, 1 is bit
		// 4 only, 2 is bit 5 only.
		val = checkRange(metadataBytes[3] >> 4 & 0x03, 0, 2);
		if(audioInsert_SD != val) {
			audioInsert_SD = val;
			exMap.put("vAUDInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[3] >> 6 & 0x01) == 0 ? 0 : 1;		
        if(sdLine_21_23_Insert != val) {
			sdLine_21_23_Insert = val;
			exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21Blank2", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21RCP_SD", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine23RCP_SD", ServiceConstants.IntegerParams[val]);
			
			// A change of line 21/23 blanking also re-evaluates the CC info for both SD and HD.
			processCC_SD_Info(exMap);
			processCC_HD_Info(exMap);
		}
		// Byte 6 holds a line number. Subtracting 9 turns it into a choice index, e.g. line 9 -> 0
		// and line 20 -> 11; the HD parse reads the same byte.
		val = checkRange(metadataBytes[6] - 9, 0, 11);
		if(dolbyDetect_SD != val) {
			dolbyDetect_SD = val;
			exMap.put("aDolbyLineDetect_SD", ServiceConstants.IntegerParams[val]);
		}
		updateDolbyInsertLine_SD(exMap);
		val = checkRange(metadataBytes[12], 0, 2);
		if(dolbyMode_SD != val) {
			dolbyMode_SD = val;
			exMap.put("dMetaDataInsert_SD", ServiceConstants.IntegerParams[val]);
			// The dialnorm info parameter is updated with (mode == 2) only when the mode changes.
			changeParameterInfo(exMap, "dDolbyDialNorm_SD_INFO", dolbyMode_SD == 2, null);		
		}
		val = checkRange(metadataBytes[13], 0, 7);
		if(dolbyDialnorm_SD != val) {
			dolbyDialnorm_SD = val;
			exMap.put("dDolbyDialNorm_SD", ServiceConstants.IntegerParams[val]);
		}
		checkLineWarning_SD(exMap);
	}
	private void updateDolbyInsertLine_SD_INFO(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("aDolbyLineInsert_SD_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		
		// Java gives -1 % 2 == -1, so with an unknown format (-1) neither branch runs and the
		// parameter is put back unchanged.
		if(in1Format % 2 == 0 && info.choices.length != 8) {
		    MTChoice[] choicesLinesSDDetect = new MTChoice[8];
		    for(int i = 0; i < choicesLinesSDDetect.length; i++) {
		    	// Even formats list lines 12..19; odd formats list lines 8..22.
		    	choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12 + i), null, true);
		    }
		    
		    info.choices = choicesLinesSDDetect;
		}else if(in1Format % 2 == 1 && info.choices.length != 15) {
			MTChoice[] choicesLinesSDDetect = new MTChoice[15];
		    for(int i = 0; i < choicesLinesSDDetect.length; i++) {
		    	choicesLinesSDDetect[i] = new MTChoice(String.valueOf(8 + i), null, true);
		    }
		    
		    info.choices = choicesLinesSDDetect;
		}
		
		exMap.put("aDolbyLineInsert_SD_INFO", p);
	}
	private void updateDolbyInsertLine_SD(Map exMap) {
		// Without a block or a known format, the line offset (12 or 8) cannot be chosen.
		if(metadataBytes != null && in1Format != -1) {
			int val;
			if(in1Format % 2 == 0) {
				val = metadataBytes[11] - 12;
				val = checkRange(val, 0, 7);
			} else {
				val = metadataBytes[11] - 8;
				val = checkRange(val, 0, 14);
			}
			if(dolbyInsert_SD != val) {
				dolbyInsert_SD = val;
				exMap.put("aDolbyLineInsert_SD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	/**
	 * Needs metadataBytes of at least 15 bytes, because processAfdInsert_HD reads index 14.
	 */
	private void processMetadataBytes_HD(Map exMap) {
		int val = (metadataBytes[1] & 0x01);
		if(vbiInsert_HD != val) {
			vbiInsert_HD = val;
			exMap.put("vVBIInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[1] >> 1 & 0x01) == 0 ? 0 : 1;
		if(ccInsert_HD != val) {
			ccInsert_HD = val;
			exMap.put("vCCInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		processTC_Values_HD(exMap);
		processAfdInsert_HD(exMap);     
		val = metadataBytes[1] >> 3 & 0x01;
		if(audioInsert_HD != val) {
			audioInsert_HD = val;
			exMap.put("vAUDInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[6] - 9, 0, 11);
		if(dolbyDetect_HD != val) {
			dolbyDetect_HD = val;
			exMap.put("aDolbyLineDetect_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[7] - 9, 0, 11);
		if(dolbyInsert_HD != val) {
			dolbyInsert_HD = val;
			exMap.put("aDolbyLineInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[8], 0, 2);
		if(dolbyMode_HD != val) {
			dolbyMode_HD = val;
			exMap.put("dMetaDataInsert_HD", ServiceConstants.IntegerParams[val]);
			changeParameterInfo(exMap, "dDolbyDialNorm_HD_INFO", dolbyMode_HD == 2, null);
		}
		val = checkRange(metadataBytes[9], 0, 7);
		if(dolbyDialnorm_HD != val) {
			dolbyDialnorm_HD = val;
			exMap.put("dDolbyDialNorm_HD", ServiceConstants.IntegerParams[val]);
		}
    }
	/**
	 * Rebuilds the SD AFD mode choices for the input format: even formats get 3 choices, odd
	 * formats add WSS as a fourth. It then re-reads the mode so the value matches the new list.
	 */
	private void processAfdInsert_I(Map exMap) {
		if(in1Format != -1 && outFormat != -1) {
			MTParameter p = (MTParameter)parameters.get("dAFDInsertion_SD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
		  	if(in1Format % 2 == 0 && chInfo.choices.length != 3) {
	    		chInfo.choices = new MTChoice[3];
	    		chInfo.choices[0] = new MTChoice("OFF", null, true);
	    		chInfo.choices[1] = new MTChoice("AFD", null, true);
	    		chInfo.choices[2] = new MTChoice("VLI", null, true);
	    		p.setValue(chInfo);
	    		exMap.put("dAFDInsertion_SD_INFO", p);
	    	} else if(in1Format % 2 == 1 && chInfo.choices.length != 4) {
	    		chInfo.choices = new MTChoice[4];
	    		chInfo.choices[0] = new MTChoice("OFF", null, true);
	    		chInfo.choices[1] = new MTChoice("AFD", null, true);
	    		chInfo.choices[2] = new MTChoice("VLI", null, true);
	    		chInfo.choices[3] = new MTChoice("WSS", null, true);
	    		p.setValue(chInfo);
	    		exMap.put("dAFDInsertion_SD_INFO", p);
	    	}
			
			processAfdInsert_SD(exMap);
		}
	}
	private void processAfdInsert_SD(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			int val = -1;
			if(in1Format % 2 == 0) {
				val = checkRange(metadataBytes[2] & 0x07, 0, 2);
			} else {
				val = checkRange(metadataBytes[2] & 0x07, 0, 3);
			}	
			if(afdInsert_SD != val) {
				afdInsert_SD = val;
				exMap.put("dAFDInsertion_SD", ServiceConstants.IntegerParams[val]);	
				changeParameterInfo(exMap, "dAFDInsertionLine_SD_INFO", val == 1, null);
				// A mode change also updates the line-info flag (on only for mode 1) and the AFD
				// output.
				processAfdOut_SD(exMap);
			}
			
			// Byte 15 is a line number. Even formats use offset 12 (range 0..7), odd formats
			// offset 8 (range 0..11); e.g. odd line 10 -> index 2.
			val = metadataBytes[15];
            if(in1Format % 2 == 0) {
            	val -= 12;
            }else {
            	val -= 8;
            }
			val = checkRange(val, 0, in1Format % 2 == 0 ? 7 : 11);
			if(afdInsertLine_SD != val) {
				afdInsertLine_SD = val;
				exMap.put("dAFDInsertionLine_SD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	private void processAfdInsert_HD(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			int val = -1;
			val = metadataBytes[1] >> 4 & 0x01;
			if(afdInsert_HD != val) {
				afdInsert_HD = val;
				exMap.put("dAFDInsertion_HD", ServiceConstants.IntegerParams[val]);
				changeParameterInfo(exMap, "dAFDInsertionLine_HD_INFO", val == 1, null);
				processAfdOut_HD(exMap);
			}
			
			// Byte 14 is the HD AFD line. Offset 9 maps lines 9..19 to indexes 0..10.
			val = metadataBytes[14];
			val -= 9;
			val = checkRange(val, 0, 10);
			if(afdInsertLine_HD != val) {
				afdInsertLine_HD = val;
				exMap.put("dAFDInsertionLine_HD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	/**
	 * Sets dWarningLineInsert to 0 when there is no conflict. Codes 1-3 are for formats 0 and 1,
	 * codes 4-6 for all later formats. Nothing is computed until allDataReady.
	 */
	private void checkLineWarning_SD(Map exMap) {
		if(allDataReady) {
			int tmp = 0;
			// This check must stay ahead of the parity tests, because formats 0 and 1 would
			// otherwise fall into them.
			if(in1Format <= 1) {
				if(dolbyMode_SD >= 1 && afdInsert_SD == 1 && vbiInsert_SD == 1) {
					tmp = 0x01;
				} else if(dolbyMode_SD >= 1 && vbiInsert_SD == 1) {
					tmp = 0x02;
				} else if(afdInsert_SD == 1 && vbiInsert_SD == 1) {
					tmp = 0x03;
				}
			} else if(in1Format % 2 == 0) {
				// The cached values are indexes. With the setter offsets (TC +10, Dolby/AFD +12),
				// TC index == Dolby index + 2 means the same line. With duplicate on, equal
				// indexes mean the TC line is two below.
				boolean condDolby = dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcInsertLine_SD == dolbyInsert_SD + 2;
				condDolby = condDolby || dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == dolbyInsert_SD; 
				boolean condAFD =  afdInsert_SD == 1 && tcInsert_SD == 1 && tcInsertLine_SD == afdInsertLine_SD + 2;
				condAFD = condAFD || afdInsert_SD == 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == afdInsertLine_SD;
				
				if(condDolby && condAFD) {
					tmp = 0x04;
				} else if(condDolby) {
					tmp = 0x05;
				} else if (condAFD) {
					tmp = 0x06;
				} 
			} else {
				// Odd formats use offsets TC +7 and Dolby/AFD +8, so index + 1 means the same
				// line, and index - 1 with duplicate means two lines below.
				boolean condDolby = dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcInsertLine_SD == dolbyInsert_SD + 1;
				condDolby = condDolby || dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == dolbyInsert_SD  - 1; 
				boolean condAFD =  afdInsert_SD == 1 && tcInsert_SD == 1 && tcInsertLine_SD == afdInsertLine_SD + 1;
				condAFD = condAFD || afdInsert_SD == 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == afdInsertLine_SD - 1;
				
				if(condDolby && condAFD) {
					tmp = 0x04;
				} else if(condDolby) {
					tmp = 0x05;
				} else if (condAFD) {
					tmp = 0x06;
				}
			}
			if(lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	//metadata_bytes_SD
	private void setVbiInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiInsert_SD, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send, so the block is left
		// untouched.
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 0);                  
	    setMetadataMsg_SD("vVBIInsert_SD");
    }
	private void setCCInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ccInsert_SD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 1);                  
	    setMetadataMsg_SD("vCCInsert_SD");
    }
	private void setTCInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsertLine_SD, 0, in1Format % 2 == 0 ? 11 : 16);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// Turns the choice index into a line number, e.g. index 3 becomes line 13 on even formats
		// and line 10 on odd formats.
		v += in1Format % 2 == 0 ? 10 : 7;
	    metadataBytes[5] = (byte)v;                  
	    setMetadataMsg_SD("vTCInsertLine");
	 }
	private void setTCInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsert_SD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 2);                  
	    setMetadataMsg_SD("vTCInsert_SD");
	}
	private void setTCDetect_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDetectLine_SD, 0, in1Format % 2 == 0 ? 11 : 18);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// The SD and HD TC detect setters both write byte 4 with the same offsets (9 or 6).
		metadataBytes[4] = (byte)(v + (in1Format % 2 == 0 ? 9 : 6));
		setMetadataMsg_SD("vTcDetectLine_SD");
	}
	private void setTCDuplicate(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDupInsert, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 3);                  
	    setMetadataMsg_SD("dTCDuplicate");
	}
	private void setAFDInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsert_SD, 0, 3);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// keep bit 3, replace the AFD insertion mode in the low bits
		metadataBytes[2] = (byte)(metadataBytes[2] & 0x08);
		// v is at most 3, so OR-ing it into bits 0-1 leaves the kept bit 3 intact.
		metadataBytes[2] = (byte)(metadataBytes[2] | v);                  
	    setMetadataMsg_SD("dAFDInsertion_SD");
	}	
	private void setAFDInsertLine_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine_SD, 0, in1Format % 2 == 0 ? 8 : 12);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    int add = 0;
	    if(in1Format % 2 == 0) {
	    	add = 12;
    	 } else {
	    	add = 8;
    	 }
	    metadataBytes[15] = (byte)(v + add);                  
	    setMetadataMsg_SD("dAFDInsertionLine_SD");
	}
	private void setLine21Blanking_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), sdLine_21_23_Insert, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 6);                  
	    setMetadataMsg_SD("vLine21Blank");	
	}
	private void setAudioInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioInsert_SD, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// Mode 2 sets bit 5 only and mode 1 sets bit 4 only. This encoding must match the parse in
		// processMetadataBytes_SD.
		int bitMSB = v == 2 ? 0x01 : 0x00;
		int bitLSB = v == 1 ? 0x01 : 0x00;
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], bitMSB, 5);
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], bitLSB, 4); 
	    setMetadataMsg_SD("vAUDInsert_SD");
	}
	private void setDolbyLineDetect_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect_SD, 0, 11);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// Inverse of the parse offset: index 0 is written as line 9.
		metadataBytes[6] = (byte)(v + 9);
		setMetadataMsg_SD("aDolbyLineDetect_SD");
	}
	private void setDolbyLineInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert_SD, 0, in1Format % 2 == 0 ? 8 : 14);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// Inverse of updateDolbyInsertLine_SD, e.g. index 2 becomes line 14 on even formats and
		// line 10 on odd formats.
		metadataBytes[11] = (byte)(v + (in1Format % 2 == 0 ? 12 : 8));
		setMetadataMsg_SD("aDolbyLineInsert_SD");
	}
	private void setMetadataInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyMode_SD, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
	    metadataBytes[12] = (byte)v;                  
	    setMetadataMsg_SD("dMetaDataInsert_SD");
	}
	private void setDialnorm_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDialnorm_SD, 0, 7);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
	    metadataBytes[13] = (byte)v;                  
	    setMetadataMsg_SD("dDolbyDialNorm");
	}
	/**
	 * Every setter sends the whole block, so each byte it did not touch is resent as last cached.
	 * The message is the block length plus 2 header bytes.
	 */
	private void setMetadataMsg_SD(String key) {
		// two header bytes followed by the whole metadata block
		byte[] msg = new byte[metadataBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 0x4E;
		
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(4174, msg, key, false);
	}
	//metadata_bytes_HD
	private void setVbiInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 0);                  
	    setMetadataMsg_HD("vVBIInsert_HD");	
	}
	private void setCCInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ccInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 1);                  
	    setMetadataMsg_HD("vCCInsert_HD");	
	}
	private void setTCDetect_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDetectLine_HD, 0, in1Format % 2 == 0 ? 11 : 18);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[4] = (byte)(v + (in1Format % 2 == 0 ? 9 : 6));
		setMetadataMsg_HD("vTcDetectLine_HD");
	}
	private void setTCInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 2);                  
	    setMetadataMsg_HD("vTCInsert_HD");	
	}
    private int refOK = -1;
    private byte[] fModeBytes;
    private int outFormatRate= -1;
    private void setAFDInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), afdInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE)
            return;
        // Byte 1 packs several flags: bit 4 is AFD insert, bit 3 is audio insert, and bit 2 is
        // read back as HD timecode insert. Only the target bit is changed.
        metadataBytes[1]= DensiteByteParser.insertBitInByte(metadataBytes[1], val, 4);
        setMetadataMsg_HD("dAFDInsertion_HD");
    }
    private void setAFDInsertLine_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), afdInsertLine_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        // The choice index 0..11 is stored as line 9..20. For example, choice 3 writes 12.
        int add= 9;
        metadataBytes[14]= (byte) (val+add);
        setMetadataMsg_HD("dAFDInsertionLine_HD");
    }
    private void setAudioInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), audioInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[1]= DensiteByteParser.insertBitInByte(metadataBytes[1], val, 3);
        setMetadataMsg_HD("vAUDInsert_HD");
    }
    private void setDolbyLineDetect_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyDetect_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[6]= (byte) (val+9);
        setMetadataMsg_HD("aDolbyLineDetect_HD");
    }
    private void setDolbyLineInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyInsert_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[7]= (byte) (val+9);
        setMetadataMsg_HD("aDolbyLineInsert_HD");
    }
    private void setMetadataInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyMode_HD, 0, 2);
        if (val == Integer.MAX_VALUE)
            return;
        // The current value comes from dolbyMode_HD, so the range check uses that field.
        metadataBytes[8]= (byte) val;
        setMetadataMsg_HD("dMetaDataInsert_HD");
    }
    private void setDialnorm_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyDialnorm_HD, 0, 7);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[9]= (byte) val;
        setMetadataMsg_HD("dDolbyDialNorm_HD");
    }
    private void setMetadataMsg_HD(String key) {
        // HD and SD share one metadata message and buffer.
        setMetadataMsg_SD(key);
    }
    private void processTC_Values_SD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int iVal;
        iVal= ((metadataBytes[3]>>2)&1) == 0 ? 0 : 1;
        if (tcInsert_SD != iVal) {
            tcInsert_SD= iVal;
            exMap.put("vTCInsert_SD", ServiceConstants.IntegerParams[iVal]);
        }
        // Even formats map line 10..20 to index 0..10, and odd formats map line 7..23 to index
        // 0..16. For example, an even format with byte 5 = 14 gives index 4, labelled "14".
        iVal= (in1Format%2 == 0) ? checkRange(metadataBytes[5], 10, 20)-10 : checkRange(metadataBytes[5],
                7, 23)-7;
        if (tcInsertLine_SD != iVal) {
            tcInsertLine_SD= iVal;
            exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[tcInsertLine_SD]);
        }
        // The range starts one below the first numbered line, so the lowest raw value selects
        // choice 0, the non-numeric entry. For example, in an even format, raw 9 gives 0 and raw
        // 10 gives 1, labelled "10".
        iVal= (in1Format%2 == 0) ? checkRange(metadataBytes[4], 9, 20)-9 : checkRange(metadataBytes[4], 6,
                23)-6;

        if (tcDetectLine_SD != iVal) {
            tcDetectLine_SD= iVal;
            exMap.put("vTcDetectLine_SD", ServiceConstants.IntegerParams[tcDetectLine_SD]);
        }
    }
    private void processTC_Values_HD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int iVal;
        iVal= ((metadataBytes[1]>>2)&1) == 0 ? 0 : 1;

        if (tcInsert_HD != iVal) {
            tcInsert_HD= iVal;
            exMap.put("vTCInsert_HD", ServiceConstants.IntegerParams[iVal]);
        }

        // HD detection reads the same byte 4 as SD and uses the same choice list.
        iVal= (in1Format%2 == 0) ? checkRange(metadataBytes[4], 9, 20)-9 : checkRange(metadataBytes[4], 6,
                23)-6;

        if (tcDetectLine_HD != iVal) {
            tcDetectLine_HD= iVal;
            exMap.put("vTcDetectLine_HD", ServiceConstants.IntegerParams[tcDetectLine_HD]);
        }
    }
    private void processVBIInsertHD_I(Map exMap) {
        if (in1Format == -1)
            return;

        boolean enabled= (!isSDIn());
        changeParameterInfo(exMap, "vVBIInsert_HD_INFO", enabled, null);
    }
    private void processVBIInsertSD_I(Map exMap) {
        if (in1Format == -1)
            return;

        boolean enabled= isSDIn();
        changeParameterInfo(exMap, "vVBIInsert_SD_INFO", enabled, null);
    }
    /**
     * There is no in1Format guard here. In Java, -1 % 2 is -1, so an unknown format builds the
     * odd-format lists.
     */
    private void processTC_INFO(Map exMap) {

        MTChoiceInfo chInfo= new MTChoiceInfo();
        chInfo.name= "SD Insertion Line";
        MTChoice[] choice;
        if (in1Format%2 == 0) {
            choice= new MTChoice[11];
            for (int i= 0; i<choice.length; i++)
                choice[i]= new MTChoice(String.valueOf(10+i), null, true);

        } else {
            choice= new MTChoice[16];
            for (int i= 0; i<choice.length; i++)
                choice[i]= new MTChoice(String.valueOf(7+i), null, true);
        }

        chInfo.choices= choice;
        exMap.put("vTCInsertLine_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo= new MTChoiceInfo();
        chInfo.name= "SD Detection Line";
        if (in1Format%2 == 0) {
            choice= new MTChoice[12];
            choice[0]= new MTChoice(LEX.GenericKeys[75], null, true);

            for (int i= 0; i<11; i++)
                choice[i+1]= new MTChoice(String.valueOf(10+i), null, true);

        } else {
            choice= new MTChoice[17];
            choice[0]= new MTChoice(LEX.GenericKeys[75], null, true);

            for (int i= 0; i<16; i++)
                choice[i+1]= new MTChoice(String.valueOf(7+i), null, true);
        }

        chInfo.choices= choice;
        exMap.put("vTcDetectLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo= new MTChoiceInfo();
        chInfo.name= "SD Detection Line";

        // The same choice array instance is used for the SD and HD detection info, so changing one
        // list changes both.
        chInfo.choices= choice;
        exMap.put("vTcDetectLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));
        // This copies every entry in exMap into parameters, including entries the caller added
        // earlier, before processTimecodeInfo runs.
        parameters.putAll(exMap);
        processTimecodeInfo(exMap);

    }
    private void updateTiming_SD(Map exMap) {
        if (in1Format == -1)
            return;

        // An existing slider info is reused and changed in place, so its name, unit and fstep stay
        // as first set.
        MTParameter param= (MTParameter) parameters.get("vHTiming_SD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo= new MTSliderInfo();
            slInfo.name= LEX.GenericTitles[53];
            slInfo.unit= LEX.GenericUnits[2];
            slInfo.min= 0;

            slInfo.fstep= 170;
            slInfo.nominal= 0;

        } else
            slInfo= (MTSliderInfo) param.getValue();

        boolean is60Hz= is60HzIn();

        if (is60Hz) {
            horizontalTimingMax_SD= 1715;
            // Both rates use step 1/27. The max is 1715/27 ≈ 63.52 at 60 Hz and 1727/27 ≈ 63.96
            // otherwise.
            slInfo.step= 1.0/27;

        } else {
            horizontalTimingMax_SD= 1727;
            slInfo.step= 1.0/27;
        }
        slInfo.max= horizontalTimingMax_SD*slInfo.step;
        // The parameter keeps the raw sample max, while the slider max is in display units.
        param_HTiming_SD.setMax(horizontalTimingMax_SD);

        exMap.put("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));

        exMap.put("vHTiming_SD", new MTParameter(new Integer(param_HTiming_SD.getValue()), 1, true, 1));
    }
    private void updateTiming_HD(Map exMap) {
        // The HD limits depend on outFormat, which _1039 only ever sets to 0 or 1. _1039 calls
        // this method again when outFormat changes.
        if (outFormat == -1 || in1Format == -1)
            return;

        MTParameter param= (MTParameter) parameters.get("vHTiming_HD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo= new MTSliderInfo();
            slInfo.name= LEX.GenericTitles[53];
            slInfo.unit= LEX.GenericUnits[2];
            slInfo.min= 0;

            slInfo.fstep= 170;
            slInfo.nominal= 0;

        } else
            slInfo= (MTSliderInfo) param.getValue();

        boolean is60Hz= is60HzIn();

        if (is60Hz) {
            if (outFormat == 0) {
                horizontalTimingMax_HD= 2199;
                // The 60 Hz max is 2199 × step ≈ 29.65 for format 0 and 1649 × step ≈ 22.23 for
                // format 1.
                slInfo.step= 0.01348148148148148;
            } else if (outFormat == 1) {
                horizontalTimingMax_HD= 1649;
                slInfo.step= 0.01348148148148148;
            }
        } else {
            if (outFormat == 0) {
                horizontalTimingMax_HD= 2639;
                // The max is 2639 × step ≈ 35.54 for format 0 and 1979 × step ≈ 26.65 for format
                // 1.
                slInfo.step= 0.013468013468013467;
            } else if (outFormat == 1) {
                horizontalTimingMax_HD= 1979;
                slInfo.step= 0.013468013468013467;
            }
        }
        slInfo.max= horizontalTimingMax_HD*slInfo.step;
        param_HTiming_HD.setMax(horizontalTimingMax_HD);
        exMap.put("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));

        exMap.put("vHTiming_HD", new MTParameter(new Integer(param_HTiming_HD.getValue()), 1, true, 1));
    }
    // Timing status: HD and SD vertical/horizontal timing, then field delay
    private boolean _1044(byte[] bytes, HashMap exMap) {
        fModeBytes= bytes;
        // A signed offset of -16..15 becomes 0..31. For example, raw -3 gives 13. setFrameDelay
        // subtracts 16 again.
        int val= bytes[0]+16;
        val= checkRange(val, 0, 31);

        val= param_VTiming_HD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vVTiming_HD", ServiceConstants.IntegerParams[val]);

        val= DensiteByteParser.get2BytesVal(bytes[1], bytes[2]);
        // The clamp applies only after updateTiming_HD has set the max.
        if (horizontalTimingMax_HD != -1)
            val= checkRange(val, 0, horizontalTimingMax_HD);

        val= param_HTiming_HD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vHTiming_HD", new MTParameter(new Integer(val), 1, true, 1));

        // The SD vertical offset of -8..7 becomes 0..15.
        val= bytes[3]+8;
        val= checkRange(val, 0, 15);

        val= param_VTiming_SD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vVTiming_SD", ServiceConstants.IntegerParams[val]);

        val= DensiteByteParser.get2BytesVal(bytes[4], bytes[5]);
        if (horizontalTimingMax_SD != -1)
            val= checkRange(val, 0, horizontalTimingMax_SD);

        val= param_HTiming_SD.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
            exMap.put("vHTiming_SD", new MTParameter(new Integer(val), 1, true, 1));

        // The mask reads the byte as unsigned, so 0x80 and above limit to 15 instead of going
        // negative.
        val= checkRange(bytes[6]&0xff, 0, 15);

        if (fieldDelay != val) {
            fieldDelay= val;
            exMap.put("dFieldMode", ServiceConstants.IntegerParams[fieldDelay]);
            // The coarse delay info depends on the field delay, so it is refreshed only when the
            // delay changes.
            updateCoarseDelay_I(exMap);
        }
        return true;
    }
    private void setVTiming_SD(String cmdKey, Object value) {
        param_VTiming_SD.setParameterValue(cmdKey, (Integer) value);
    }
    private void setHTiming_SD(String cmdKey, Object value) {
        param_HTiming_SD.setParameterValue(cmdKey, (Integer) value);
    }
    private void setVTiming_HD(String cmdKey, Object value) {
        param_VTiming_HD.setParameterValue(cmdKey, (Integer) value);
    }
    private void setHTiming_HD(String cmdKey, Object value) {
        param_HTiming_HD.setParameterValue(cmdKey, (Integer) value);
    }
    private void setFrameDelay(String cmdKey, Object value) {
        // One command carries all five timing fields, so changing the field delay resends the
        // current V and H values. The vertical values drop their +16 and +8 offsets.
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), fieldDelay, 0, 15);
        if (val == Integer.MAX_VALUE)
            return;

        setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), param_VTiming_SD.getValue()-8,
                param_HTiming_SD.getValue(), val, "dFieldMode");
    }
    /**
     * The layout matches the 0x1044 status: vHD, hHD (2 bytes), vSD, hSD (2 bytes), field delay,
     * after the two command bytes.
     */
    private void setTimingMsg(int vHD, int hHD, int vSD, int hSD, int f, String messageKey) {
        byte[] hBytesHD= DensiteByteParser.set2BytesVal(hHD);
        byte[] hBytesSD= DensiteByteParser.set2BytesVal(hSD);
        byte[] msg= new byte[9];
        msg[0]= (byte) 0x10;
        msg[1]= (byte) 0x45;
        // A negative offset keeps its low 8 bits. For example, -3 is sent as 0xFD and reads back
        // as -3.
        msg[2]= (byte) vHD;
        msg[3]= hBytesHD[0];
        msg[4]= hBytesHD[1];
        msg[5]= (byte) vSD;
        msg[6]= hBytesSD[0];
        msg[7]= hBytesSD[1];
        msg[8]= (byte) f;
        setCommand(0x1045, msg, messageKey, false);
    }
    // Output format status: 1 or 4 map to choice 0, anything else to choice 1
    private boolean _1039(byte[] bytes, HashMap exMap) {

        int val= (int) bytes[0];
        // Codes 1 and 4 are the first choice of each family that setOutputFormat sends.
        if (val == 1 || val == 4)
            val= 0;
        else
            val= 1;

        if (outFormat != val) {
            outFormat= val;
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[outFormat]);
            // HD timing limits, aspect ratio and ARC parameters all depend on outFormat.
            updateTiming_HD(exMap);
            updateAspectRatio(exMap);
            initArcParameters(exMap);
        }

        return true;
    }
    private void updateAFDInsert_SD_INFO(Map exMap) {
        MTChoice[] choicesLinesSDDetect;
        if (is60HzIn()) {
            // At 60 Hz there are 8 choices, lines 12..19. Otherwise there are 12 choices, lines
            // 8..19.
            choicesLinesSDDetect= new MTChoice[8];
            for (int i= 0; i<choicesLinesSDDetect.length; i++)
                choicesLinesSDDetect[i]= new MTChoice(String.valueOf(12+i), null, true);
        } else {
            choicesLinesSDDetect= new MTChoice[12];
            for (int i= 0; i<choicesLinesSDDetect.length; i++)
                choicesLinesSDDetect[i]= new MTChoice(String.valueOf(8+i), null, true);
        }

        // The INFO entry must already be in parameters. Its choice info is replaced in place.
        MTParameter p= (MTParameter) parameters.get("dAFDInsertionLine_SD_INFO");
        MTChoiceInfo info= (MTChoiceInfo) p.getValue();
        info.choices= choicesLinesSDDetect;
        exMap.put("dAFDInsertionLine_SD_INFO", p);
    }
    private void setOutputFormat(String cmdKey, Object value) {

        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), outFormat, 0, 1);

        if (val == Integer.MAX_VALUE)
            return;
        // card codes start at 1; odd input formats use the codes 3 higher
        val++;
        // This yields 1 or 2 for even formats and 4 or 5 for odd ones. Because -1 % 2 is -1, an
        // unknown format counts as even.
        if (in1Format%2 == 1)
            val+= 3;
        byte[] msg= new byte[3];
        msg[0]= 0x10;
        msg[1]= (byte) 0x3A;
        msg[2]= (byte) val;
        setCommand(0x103A, msg, "vOutFormat", false);

    }
    private void updateOutputFormats(Map exMap) {
        // Labels change only after all data has arrived.
        if (!allDataReady)
            return;
        MTParameter p= (MTParameter) parameters.get("vOutFormat_INFO");
        MTChoiceInfo chInfo= (MTChoiceInfo) p.getValue();
        // This local variable hides the field rate.
        int rate;
        // The reference rate is used only when refStatus is not -1 and refOK is 1. A rate of 0
        // means 60 Hz.
        if (refStatus == -1 || refOK != 1)
            rate= is60HzIn() ? 0 : 1;
        else
            rate= isRef60HzIn() ? 0 : 1;

        // Labels and RCP values are rewritten only when the rate changes.
        if (outFormatRate != rate) {
            outFormatRate= rate;
            chInfo.choices[0].label= FORMATS_STR[rate][0];
            chInfo.choices[1].label= FORMATS_STR[rate][1];
            chInfo.choices[0].rcpVal= FORMATS_STR_RCP[rate][0];
            chInfo.choices[1].rcpVal= FORMATS_STR_RCP[rate][1];
            exMap.put("vOutFormat_INFO", p);
        }
    }
    // Down-mix status: mode, output channels, levels and input routing
    private boolean _1091(byte[] bytes, HashMap exMap) {
        dnMixBytes= bytes;
        int val;

        // Bits 0..1 give the mode, and a value of 3 is limited to 2.
        val= checkRange(bytes[0]&0x03, 0, 2);

        if (dnmix_Mode != val) {
            dnmix_Mode= val;
            exMap.put("dDnMixMode", ServiceConstants.IntegerParams[dnmix_Mode]);
            // Mode 0 disables the output-channel choice. Mode 2 labels it "LoRo", and other modes
            // label it "LtRt".
            changeParameterInfo(exMap, "dDnMixOutCH_INFO", dnmix_Mode != 0, dnmix_Mode == 2 ? "LoRo" : "LtRt");
        }

        // Bit 2 is the output channels and bit 3 is the level mode. setDnMix_MODE rebuilds byte 0
        // with this same layout.
        val= (bytes[0]>>2)&1;
        if (dnmix_OutCh != val) {
            dnmix_OutCh= val;
            exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[dnmix_OutCh]);
        }
        val= (bytes[0]>>3)&1;
        if (dnmix_LvlMode != val) {
            dnmix_LvlMode= val;
            exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[dnmix_LvlMode]);
        }
        // Level bytes are read as signed, so values outside the range are limited.
        val= checkRange(bytes[1], 0, 7);
        if (dnmix_CenterLevel != val) {
            dnmix_CenterLevel= val;
            exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[dnmix_CenterLevel]);
        }
        val= checkRange(bytes[2], 0, 7);
        if (dnmix_SurrLevel != val) {
            dnmix_SurrLevel= val;
            exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[dnmix_SurrLevel]);
        }
        val= checkRange(bytes[3], 0, 12);
        if (dnmix_LFELevel != val) {
            dnmix_LFELevel= val;
            exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[dnmix_LFELevel]);
        }
        val= checkRange(bytes[4], 0, 15);
        if (dnmix_InLeft != val) {
            dnmix_InLeft= val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[dnmix_InLeft]);
        }
        val= checkRange(bytes[5], 0, 15);
        if (dnmix_InRight != val) {
            dnmix_InRight= val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[dnmix_InRight]);
        }
        val= checkRange(bytes[6], 0, 15);
        if (dnmix_InCenter != val) {
            dnmix_InCenter= val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[dnmix_InCenter]);
        }
        val= checkRange(bytes[7], 0, 15);
        if (dnmix_InLFE != val) {
            dnmix_InLFE= val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[dnmix_InLFE]);
        }
        val= checkRange(bytes[8], 0, 15);
        if (dnmix_InLs != val) {
            dnmix_InLs= val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[dnmix_InLs]);
        }
        val= checkRange(bytes[9], 0, 15);
        if (dnmix_InRs != val) {
            dnmix_InRs= val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[dnmix_InRs]);
        }

        // Only bit 0 of byte 10 is used.
        val= bytes[10]&0x1;
        if (dnmix_NormLevel != val) {
            dnmix_NormLevel= val;
            exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[dnmix_NormLevel]);
        }

        return true;
    }
    private void setDnMix_MODE(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dnmix_Mode, 0, 2);
        if (val == Integer.MAX_VALUE)
            return;
        // Byte 0 is rebuilt from the cached output-channel and level-mode values, so they must
        // come from the last status.
        setDnMix(2, val|(dnmix_OutCh<<2)|(dnmix_LvlMode<<3), "dDnMixMode");

    }


    private DensiteGPISupportedAlarm[] alarms;
    /**
     * One cached state per alarm index; a dispatch happens only when the value changes.
     */
    private int[] alarmsVals = new int[44];
  private OverallStatusSupportedAlarm logID_cc;
  private OverallStatusSupportedAlarm logID_tc;
  private OverallStatusSupportedAlarm logID_dolby;
  private OverallStatusSupportedAlarm logID_afd;
    private int input2Mode = -1;
    private int ref_ext = -1, ref_urs = -1;
    private byte[] systemStatusBytes;
    /**
     * Coarse delay in ms derived from fieldDelay; it widens the audio delay limits.
     */
    /**
     * Added to the coarse-delay upper limit and subtracted from every coarse-delay value before it
     * is encoded.
     */
    private int delayCoarseSubstract = 0;
    private void setDnMix_OU_CH(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_OutCh, 0, 1);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (v == Integer.MAX_VALUE) return;
        // Packs mode in the low bits, output channel at bit 2 and level mode at bit 3, keeping the
        // cached values of the other two fields. For example mode 1, outCh 1, level 0 gives 5.
        setDnMix(2, (dnmix_Mode | (v << 2) | (dnmix_LvlMode << 3)), "dDnMixOutCH");
    }
    private void setDnMix_LEVEL(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LvlMode, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(2, (dnmix_Mode | (dnmix_OutCh << 2) | (v << 3)), "dDnMixLvl");
    }
    private void setDnMix_CENTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_CenterLevel, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(3, v, "dDnMixCenter");
    }
    private void setDnMix_SURROUND(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_SurrLevel, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(4, v, "dDnMixSurround");
    }
    private void setDnMix_LFE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_LFELevel, 0, 12);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(5, v, "dDnMixLFE");
    }
    private void setDnMix_IN_LEFT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLeft, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(6, v, "dDnMixInLeft");
    }
    private void setDnMix_IN_RIGHT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRight, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(7, v, "dDnMixInRight");
    }
    private void setDnMix_IN_CENTER(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InCenter, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(8, v, "dDnMixInCenter");
    }
    private void setDnMix_IN_LFE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLFE, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(9, v, "dDnMixInLFE");
    }
    private void setDnMix_IN_Ls(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InLs, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(10, v, "dDnMixInLs");
    }
    private void setDnMix_IN_Rs(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_InRs, 0, 15);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(11, v, "dDnMixInRs");
    }
    private void setDnMix_NORM_LEVEL(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dnmix_NormLevel, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setDnMix(12, v, "dDnMixNormLevel");
    }
    /**
     * Message is a two-byte header followed by the last received down-mix block, so idx counts
     * from the message start and idx 2 is the block's first byte. Only one byte changes; the rest
     * are resent as last reported. dnMixBytes must have been received first.
     */
    private void setDnMix(int idx, int val, String key) {
        byte[] msg = new byte[dnMixBytes.length + 2];
        msg[0] = (byte)0x10;
        msg[1] = (byte)0x92;
        System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
        msg[idx] = (byte)val;
        setCommand(4242, msg, key, false);
    }
    /**
     * Bit 0 is the test flag. Returns true only when it changed, after also recomputing the
     * operation mode.
     */
    private boolean _1101(byte[] m, Map exMap) {
        int tmp = m[0] & 0x01;
        if (vidTest != tmp) {
            vidTest = tmp;
            exMap.put("vTest", ServiceConstants.IntegerParams[m[0] & 0x01]);
            processOperationMode(exMap);
            return true;
        }
        return false;
    }
    /**
     * Test takes priority over freeze: 1 for test, 2 for freeze, otherwise 0. The value indexes
     * IntegerParams.
     */
    private void processOperationMode(Map exMap) {
        int tmp = 0;
        if (vidTest == 1) tmp = 1;
        else if (manFreeze == 1) tmp = 2;
        if (opMode != tmp) {
            opMode = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }
    private void setTest(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, vidTest, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = (byte)0x11;
        msg[1] = (byte)0x02;
        msg[2] = (byte)v;
        setCommand(264, msg, "vTest", false);
    }
    /**
     * Bits 0 to 3 are metadata presence flags, each raising its log alarm when absent, and bit 7
     * is name-dropper presence. Always returns true so that AFD and ARC processing run on every
     * message.
     */
    private boolean _111D(byte[] m, Map exMap) {
        int val = m[0] & 0x01;
        if (metaPresence[0] != val) {
            metaPresence[0] = val;
            exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 1) & 0x01;
        if (metaPresence[1] != val) {
            metaPresence[1] = val;
            exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 2) & 0x01;
        if (metaPresence[2] != val) {
            metaPresence[2] = val;
            exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
        }
        val = (m[0] >> 3) & 0x01;
        if (metaPresence[3] != val) {
            metaPresence[3] = val;
            exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
            dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
        }
        int tmp = (m[0] >> 7) & 0x01;
        if (nameDropperPres != tmp) {
            nameDropperPres = tmp;
            exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[tmp]);
        }

        processAfdIn(exMap);
        enable_RCP_ARC(exMap);
        return true;
    }
    private boolean _1031(byte[] m, Map exMap) {
        inStatusBytes = m;
        return processInputStatus(exMap);
    }
    /**
     * Codes 0 and 1 are SD. An unknown format (-1) also counts as SD here.
     */
    private boolean isSDIn() {
        return in1Format <= 1;
    }
    private boolean is60HzIn() {
        // Even format codes are 60 Hz. An unknown format (-1) gives -1 % 2 == -1, so it counts as
        // not 60 Hz.
        return (in1Format % 2) == 0;
    }
    private boolean isRef60HzIn() {
        // Reference codes 0 to 5 follow the even-means-60 Hz rule; above 5, only 13 counts as 60
        // Hz. The byte is signed, so negative codes take the first branch.
        if (inStatusBytes[2] <= 5) return (inStatusBytes[2] % 2) == 0;
        else return inStatusBytes[2] == 13;
    }
    /**
     * Nothing is decoded until inSelected, input status and input2Mode are all known; until then
     * this returns false. Byte 1 carries flags, byte 2 reference status, byte 5 input format and
     * byte 6 reference origin.
     */
    private boolean processInputStatus(Map exMap) {
        if ((inSelected != -1) && (inStatusBytes != null) && (input2Mode != -1)) {
            int cd1 = (inStatusBytes[1] >> 2) & 0x01;
            int cd2 = (inStatusBytes[1] >> 3) & 0x01;
            int tmp = 0;
            if ((inSelected == 0) && (cd1 == 1)) tmp = 1;
            else if ((inSelected == 1) && (cd2 == 1)) tmp = 1;
            // selectedOK is 1 only when the carrier of the currently selected input is present.
            if (selectedOK != tmp) {
                selectedOK = tmp;
                checkMSBStatus();
                refreshAudioStatus(exMap);
            }
            tmp = cd1;
            if (in1Status != tmp) {
                in1Status = tmp;
                exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
                dispatchAlarm(alarms[17], tmp == 0 ? 1 : 0);
            }

            tmp = (inStatusBytes[1] >> 4) & 0x01;
            if (ref_ext != tmp) {
                ref_ext = tmp;
                exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (inStatusBytes[1] >> 5) & 0x01;
            if (ref_urs != tmp) {
                ref_urs = tmp;
                exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
            }

            processInputsStatus(exMap);
            processInput2CarrierStatus(exMap);

            tmp = ((inStatusBytes[1] & 0x01) == 1) ? 1 : 0;
            if (alarmsVals[21] != tmp) {
                alarmsVals[21] = tmp;
                dispatchAlarm(alarms[21], tmp);
            }

            processVideoError2();

            refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
            // Format-dependent parameters are rebuilt only when byte 5 holds a valid code from 0
            // to 5 and differs from the cache. in1Format must be assigned before the calls below,
            // since they read it.
            if (inStatusBytes[5] >= 0 && inStatusBytes[5] <= 5 && in1Format != inStatusBytes[5]) {
                in1Format = inStatusBytes[5];

                processFiberSourceInfo(exMap, true);
                updateRALM_Info(exMap);
                processCardOption(exMap);

                checkFieldModeInfo(exMap);
                exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
                boolean isHD = in1Format > 1;

                changeParameterInfo(exMap, "vHue_INFO", !isHD, null);

                changeParameterInfo(exMap, "aDolbyLineDetect_HD_INFO", isHD, null);
                changeParameterInfo(exMap, "aDolbyLineDetect_SD_INFO", !isHD, null);

                updateCoarseDelay_I(exMap);

                updateAspectRatio(exMap);
                updateAspectRatio_SD(exMap);
                updateRalmTiming();

                updateTiming_HD(exMap);
                updateTiming_SD(exMap);
                processTC_INFO(exMap);

                processLine21_23_SD(exMap);
                processLine21_23_RCP_HD(exMap);
                processLine21_23_RCP_SD(exMap);

                processVBIInsertHD_I(exMap);
                processVBIInsertSD_I(exMap);

                processTimecodeInfo(exMap);
                processTC_Values_HD(exMap);
                processTC_Values_SD(exMap);

                processAFDMode_INFO(exMap);
                processAFDMode(exMap, true);

                // On HD input lastAFD_val is raised to at least 8.
                if (in1Format > 1 && lastAFD_val < 8) {
                    lastAFD_val = 8;
                }
                processAFDType_I(exMap);
                processAfdInsert_I(exMap);

                processCC_HD_Info(exMap);
                processCC_SD_Info(exMap);
                changeParameterInfo(exMap, "vLine21Blank2_INFO", in1Format <= 1, null);

                initArcParameters(exMap);

                refStatus = inStatusBytes[2];

                updateAFDInsert_SD_INFO(exMap);
                checkLineWarning_SD(exMap);
            } else {
                // refStatus always ends equal to byte 2, whether or not the format changed.
                if (refStatus != inStatusBytes[2]) {
                    refStatus = inStatusBytes[2];
                }
            }
            // Reference and output checks run on every valid status message, not only on a format
            // change.
            checkReference(exMap);
            updateOutputFormats(exMap);

            updateDolbyInsertLine_SD_INFO(exMap);
            updateDolbyInsertLine_SD(exMap);

            return true;
        }
        return false;
    }
    private void processAFDType_I(Map exMap) {
        MTParameter p = (MTParameter)parameters.get("dAFDType_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
        // The choice list is sized by format: 2 entries for format 0, 3 for format 1 and 1 for HD.
        // It is rebuilt only when the count differs, so repeated messages send no update.
        if (in1Format == 0 && chInfo.choices.length != 2) {
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        } else if (in1Format == 1 && chInfo.choices.length != 3) {
            chInfo.choices = new MTChoice[3];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            chInfo.choices[2] = new MTChoice("WSS", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        } else if (in1Format > 1 && chInfo.choices.length != 1) {
            chInfo.choices = new MTChoice[1];
            chInfo.choices[0] = new MTChoice("AFD", null, true);
            p.setValue(chInfo);
            exMap.put("dAFDType_INFO", p);
        }
        processAFDType(exMap);
    }
    private void processAFDType(Map exMap) {
        if (videoAspectBytes != null && in1Format != -1) {
            int val = 0;
            // Byte 2 is clamped to the range of the current choice list; HD keeps 0.
            if (in1Format == 0) val = checkRange(videoAspectBytes[2], 0, 1);
            else if (in1Format == 1) val = checkRange(videoAspectBytes[2], 0, 2);
            if (afdSD != val) {
                afdSD = val;
                exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
            }
        }
    }
    private void checkFieldModeInfo(Map exMap) {
        if (in1Format == -1) return;
        MTParameter p = (MTParameter)parameters.get("dFieldMode_INFO");
        MTChoiceInfo chInf = (MTChoiceInfo)p.getValue();
        boolean is60 = is60HzIn();
        // Assumes at least 16 choices and 16-entry label tables.
        for (int i=0 ; i<16 ; ++i)
            chInf.choices[i].label = is60 ? DELAY_FRAMES_5997[i] : DELAY_FRAMES_50[i];
        exMap.put("dFieldMode_INFO", p);
    }
    private void updateCoarseDelay_I(Map exMap) {
        if ((fieldDelay != -1) && (in1Format != -1)) {
            // Frame duration in ms, about 33.40 at 60 Hz and 40 at 50 Hz, times fieldDelay and
            // truncated. For example fieldDelay 3 gives 100 at 60 Hz and 120 at 50 Hz. The result
            // shifts the slider minimum to -v and the maximum of all 16 delay parameters to
            // 2000+v.
            double val = is60HzIn() ? 33.4001336005344 : 40.0d;
            val *= fieldDelay;
            int v = (int)val;
            if (delayCoarseSubstract != v) {
                delayCoarseSubstract = v;
                MTParameter p = (MTParameter)parameters.get(AUDIO_DLY_C_KEYS_I[0]);
                MTSliderInfo slInfo = (MTSliderInfo)p.getValue();
                if (delayCoarseSubstract == 0) slInfo.min = 0;
                else slInfo.min = (-delayCoarseSubstract);
                for (int i=0 ; i<8 ; ++i) {
                    int idx1 = (i * 2);
                    int idx2 = (i * 2) + 1;
                    param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
                    param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
                    exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
                    exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
                    processAudioDelay(i, exMap, true);
                }
            }
        }
    }
    private void processCC_HD_Info(Map exMap) {
        if (sdLine_21_23_Insert != -1) {
            // CC insertion is shown active only for 60 Hz input with line 21/23 insertion enabled.
            boolean act = is60HzIn() && (sdLine_21_23_Insert == 1);
            changeParameterInfo(exMap, "vCCInsert_HD_INFO", act, null);
        }
    }
    private void processCC_SD_Info(Map exMap) {
        if (sdLine_21_23_Insert != -1) {
            boolean act = is60HzIn() && (sdLine_21_23_Insert == 1);
            changeParameterInfo(exMap, "vCCInsert_SD_INFO", act, null);
        }
    }
    private void processVideoError2() {
        if (inStatusBytes != null && input2Mode != -1) {
            // Alarm 22 is -2 while input 2 has no carrier; otherwise it follows bit 1 of byte 1.
            int tmp, cd2 = (inStatusBytes[1] >> 3) & 0x01;
            if (cd2 == 0) tmp = -2;
            else tmp = ((inStatusBytes[1] >> 1) & 0x01) == 1 ? 1 : 0;
            if (alarmsVals[22] != tmp) {
                alarmsVals[22] = tmp;
                dispatchAlarm(alarms[22], tmp);
            }
        }
    }
    private void processIn2FormatMismatch() {
        if (systemStatusBytes != null && input2Mode != -1) {
            int tmp;
            // Alarm 15 is -1 unless input2Mode is 2; otherwise it follows bit 6 of system status
            // byte 0.
            if (input2Mode != 2) tmp = -1;
            else tmp = ((systemStatusBytes[0] >> 6) & 0x01) == 1 ? 1 : 0;
            if (alarmsVals[15] != tmp) {
                alarmsVals[15] = tmp;
                dispatchAlarm(alarms[15], tmp);
            }
        }
    }
    /**
     * Indexed directly by alarm number (AES 23..26, silence 27..42), so the array holds 44 entries
     * rather than one per used alarm.
     */
  /**
   * Holds one configuration byte per alarm index, copied from the full alarm block or patched one
   * entry at a time.
   */
    private byte[] alarmBytes = new byte[44];
    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm refTextAlarm;
    private String inTextAlarmVal;
    private void processInputsStatus(Map exMap){
        // Nothing runs until the status bytes, alarm bytes, input 2 mode and selected input are
        // all known. A value of -2 in alarmsVals[12] also skips the update.
        if(inStatusBytes == null || alarmBytes == null || input2Mode == -1 ||
                inSelected == -1 || alarmsVals[12] == -2) return;
        // Bits 0 to 3 of status byte 1 are input 1 error, input 2 error, input 1 carrier detect
        // and input 2 carrier detect.
        int cd1 = (inStatusBytes[1]>>2) & 0x1;
        int cd2 = (inStatusBytes[1]>>3) & 0x1;
        int in1Error = (inStatusBytes[1] & 0x1);
        int in2Error = ((inStatusBytes[1]>>1) & 0x1);
        int in1_Format = checkRange(inStatusBytes[3],0,5);
        int in2_Format = checkRange(inStatusBytes[4],0,5);
        int in2AlarmLevel  = checkRange(alarmBytes[18],0,2);
        int in2AlarmLevelModeFailover = in2AlarmLevel;
        String tmpInStatus = "N/A";
      
        // Rear codes 4 and 5 override every per-input check, and both inputs get the same status 3
        // message.
        if(rearVal == 4){
              sendDashboardStatus(3,0,MSG_NO_REAR, "dIn1St_INFO",exMap,null);
              sendDashboardStatus(3,0,MSG_NO_REAR, "dIn2St_INFO",exMap,null);
              tmpInStatus = MSG_NO_REAR;
        }else if(rearVal == 5){
              sendDashboardStatus(3,0,"Undefined Rear", "dIn1St_INFO",exMap,null);
              sendDashboardStatus(3,0,"Undefined Rear", "dIn2St_INFO",exMap,null);
              tmpInStatus = "Undefined Rear";
        }else if(input2Mode == 0){
            if(inSelected == 0 ){
                // The selected input always passes level 2. Its faults are reported as status 3
                // whatever alarm level is configured.
                tmpInStatus = "Input 1 :"+checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus("dIn2St_INFO",cd2,in2Error,in2_Format,in2AlarmLevel,exMap,"Input 2 status");
            }else{
                tmpInStatus =  "Input 1 :"+checkInputStatus("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus_Selected("dIn2St_INFO",cd2,in2Error,in2_Format,2,exMap,"Input 2 status");
            }           
        }else if(input2Mode == 1){
               if(inSelected == 0 ){
                tmpInStatus = "Input 1 :"+ checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus("dIn2St_INFO",cd2,in2Error,in2_Format,in2AlarmLevelModeFailover,exMap,"Input 2 status");
            }else{
                tmpInStatus = "Input 1 :"+ checkInputStatus("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkCardMsgSelected_FailOver(cd2,in2Error,exMap);
            }           
        }else{
          tmpInStatus ="Input 1 :"+checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
          tmpInStatus += " Input 2 :"+checkCardMsgSelected_KeyFill(cd2,in2Error,exMap);
        }
        // The format text alarm is dispatched on the first pass and after that only when the
        // combined text changes.
        if((inTextAlarmVal != null)&&(!tmpInStatus.equals(inTextAlarmVal))
             ||(inTextAlarmVal == null))
        {inTextAlarmVal = tmpInStatus;
        dispatchAlarm(formatTextAlarm,inTextAlarmVal);}
    }
    private String checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error,Map exMap){
        if(carrierDetect == 0){
            sendDashboardStatus(3,0,MSG_NO_CARRIER, "dIn2St_INFO",exMap,"Input 2 status");
            return MSG_NO_CARRIER;
        }else if(in2Error == 1){
            // The raw byte is range-checked before it indexes FORMATS_OK, because a signed byte
            // can be negative or above 5.
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error";}
            else {
                sendDashboardStatus(3,0,"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Video/TRS Error";
            }
        } else if(alarmsVals[15] == 1){
            int tmp = checkRange(alarmBytes[15],0,2);
            // Alarm level 0 maps to status 1. Levels 1 and 2 go through ERROR_STATUS.
            tmp = (tmp == 0)?1:ERROR_STATUS[tmp];
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(tmp,FORMATS_OK[inStatusBytes[4]],"Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]];}
            else {
                sendDashboardStatus(tmp,0,"Input 2 Format Mismatch ", "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Mismatch ";
            }

        }
        else {
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return MSG_FORMATS_OK[inStatusBytes[4]];}
            else {
                sendDashboardStatus(3,0,"Input 2 Format Not Supported", "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Not Supported";
            }

        }
    }
    /**
     * Failover checks run in priority order: no carrier, reference mismatch, video error, then the
     * alarm level in alarmBytes[16]. Only the first match is reported.
     */
    private String checkCardMsgSelected_FailOver(int carrierDetect, int in2Error,Map exMap){

        if(carrierDetect == 0){
            sendDashboardStatus(3,0,"Failover Detected, "+MSG_NO_CARRIER, "dIn2St_INFO",exMap,"Input 2 status");
            return "Failover Detected, "+MSG_NO_CARRIER;}
        else if(alarmsVals[12] == 1){
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]]+", "+MSG_REF_MISMATCH, "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]]+", "+MSG_REF_MISMATCH;}
            else {
                sendDashboardStatus(3,0,"Failover Detected, "+MSG_REF_MISMATCH, "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+MSG_REF_MISMATCH;}

        }else if(in2Error == 1){
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error";
            }
            else {
                sendDashboardStatus(3,0,"Failover Detected, "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+"Video/TRS Error";
            }

        }
        else {
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
            int tmp = checkRange(alarmBytes[16],0,2);
            if(tmp == 0 ){
                sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]];
            }
            else {
                sendDashboardStatus(ERROR_STATUS[tmp],FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]];
            }
            }else{
                sendDashboardStatus(3,0,"Failover Detected, Format Not Supported", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ "Format Not Supported";
            }
           
        }
    }
    /**
     * Checks are made in the order carrier, reference mismatch, video error. Format must be within
     * FORMATS_OK because it indexes both tables.
     */
    private String checkInputStatus_Selected(String keyInfo,int carrierDetect,int error,int format,int alarmLevel,Map exMap,String title){
        if(carrierDetect == 0){
            sendDashboardStatus(3,0,MSG_NO_CARRIER, keyInfo,exMap,title);
            return MSG_NO_CARRIER;
        }if(alarmsVals[12] == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+MSG_REF_MISMATCH, keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH;

        }else if(error == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+"Video/TRS Error", keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
        }
        else {
            sendDashboardStatus(1,FORMATS_OK[format],MSG_FORMATS_OK[format], keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format];
        }
    }
    /**
     * alarmLevel indexes ERROR_STATUS, and callers clamp it to 0..2 with checkRange. A reference
     * mismatch is always status 3 regardless of level.
     */
    private String checkInputStatus(String keyInfo,int carrierDetect,int error,int format,int alarmLevel,Map exMap,String title){
        if(carrierDetect == 0){
            sendDashboardStatus(ERROR_STATUS[alarmLevel],
                    0,MSG_NO_CARRIER, keyInfo,exMap,title);
            return MSG_NO_CARRIER;
        }else if(alarmsVals[12] == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH, keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH;}
        else if(error == 1){
            sendDashboardStatus(ERROR_STATUS[alarmLevel],FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+"Video/TRS Error", keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+"Video/TRS Error";}
        else {
            sendDashboardStatus(1,FORMATS_OK[format],MSG_FORMATS_OK[format], keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format];
        }

    }
    private void sendDashboardStatus(int type,int format,String msg, String keyInfo, Map exMap, String title){

        String rcp_msg = String.valueOf(format);
        // keyInfo must name an existing MTStatusInfo parameter, because p and its value are
        // dereferenced without a null check.
        MTParameter p = (MTParameter) parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];
        // && binds tighter than ||, so the title is compared only when one is given. The parameter
        // goes into exMap only when status, message, rcpVal or title differs, so unchanged values
        // are not re-sent.
        if (st.status != type || (!st.message.equals(msg)) ||
                (!st.rcpVal.equals(rcp_msg)) || (title != null) &&
                (!stInfo.name.equals(title))) {
              if(title != null)stInfo.name = title;
                stInfo.status[0].status = type;
                stInfo.status[0].message = msg;
                stInfo.status[0].rcpVal = rcp_msg;
                exMap.put(keyInfo,p);
            }
   
    }
    private void processTimecodeInfo(Map exMap) {
        if(in1Format == -1) return;
        // Input formats 0 and 1 count as SD. Each group of info parameters is turned on for one
        // kind of input and off for the other.
        boolean isSDIn = in1Format<=1;
        changeParameterInfo(exMap, "vTCInsertLine_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "dTCDuplicate_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "vTCInsert_SD_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "vTcDetectLine_HD_INFO", isSDIn, null);
        changeParameterInfo(exMap, "vTcDetectLine_SD_INFO", isSDIn, null);
    }
    private void checkReference(Map exMap){
        if (inStatusBytes == null || refOrigin_val == -1 ||
                alarmsVals[11] == -2){return;}   
        String x = null;
        int st = 1;
        if(alarmsVals[11] == 1){x = "Missing"; st = 3;}
        else{
            int tmp = inStatusBytes[2];
            // Reference codes 13 and 14 are folded onto indices 6 and 7, the two URS entries of
            // REF_PRESENCE_STR. Any other code outside 0..7 takes the else branch.
            if(tmp == 13) tmp = 6;else if(tmp == 14) tmp = 7;
            if (tmp >=0 && tmp <= 7){
                if(refOrigin_val == 0){
                    if(refOrigin_used == 0){ x = "External Used, Format: "+
                        REF_PRESENCE_STR[tmp];}
                    else if(refOrigin_used == 1){ x = "URS Used, Format: "+
                        REF_PRESENCE_STR[tmp];}
                    else{x = "Input Used, Format: "+REF_PRESENCE_STR[tmp];
                    st = 0;}
                }else if(refOrigin_val == 1){ x = "External, Format: "+
                    REF_PRESENCE_STR[tmp];}
                else if(refOrigin_val == 2){ x = "URS, Format: "+
                    REF_PRESENCE_STR[tmp];}
                else {x = "Input, Format: "+ REF_PRESENCE_STR[tmp];
                st = 0;}
                
            }else{ if(refOrigin_val == 0) {x = LEX.GenericKeys[154];st = 0;}
            else {x = LEX.GenericKeys[154]; st = 0;}
            }
        }
        MTParameter p = ((MTParameter) parameters.get("avRefFormat_INFO"));
        if(p!= null){
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        if(stInfo.status[0].status != st || (!stInfo.status[0].message.equals(x))){
          // The text alarm fires only when the message changes. A status change with the same text
          // updates the parameter without raising an alarm.
          if(!stInfo.status[0].message.equals(x))     dispatchAlarm(refTextAlarm,x);
           stInfo.status[0].status = st;
           stInfo.status[0].message = x;
           exMap.put("avRefFormat_INFO",p);}}
        if(refOK != st){refOK = st;
        // st is 0, 1 or 3 here and indexes ServiceConstants.IntegerParams. avRefPres is sent only
        // when that value changes.
        exMap.put("avRefPres",ServiceConstants.IntegerParams[refOK]);}   
        checkTimingValue(exMap);
    }
    private void updateAspectRatio(Map exMap) {
        if(in1Format == -1 || outFormat == -1) return;
         if(cardModel == 0){
            // This value depends only on outFormat: 0 gives 1.25, and any other value gives
            // 1.0457516339869282.
            double tmp = getHDApectRatio();
            if(aspectRatio != tmp){
                aspectRatio = tmp;
                // The header width for channel 0 is cleared before the new ratio is applied.
                // getJPEGHeader(0) runs once the change is done.
                this.header_W[0] = -1;
                processAspectRatio();
            }
         }else{
             updateAspectRatio_singleChannel(exMap);
         }

    }
    private void updateAspectRatio_SD(Map exMap) {
        if(in1Format == -1 || outAspectRatio == -1) return;
        if(cardModel == 0){
        double tmp = getSDApectRatio();
        if (tmp != -1 && aspectRatio_SD != tmp) {
            aspectRatio_SD = tmp;
            this.header_W[1] = -1;
           processAspectRatio_SD();
        }
        }else{
            updateAspectRatio_singleChannel(exMap);

        }
    }
    private double getHDApectRatio(){
      return (outFormat == 0) ? 1.25d : 1.0457516339869282d;
   }
    private double getSDApectRatio() {
        // An even in1Format takes the first pair and an odd one the second. Within each pair,
        // outAspectRatio 0 picks the smaller value, for example 0.909 against 1.159.
        if (in1Format % 2 == 0) {
            return
                    (outAspectRatio == 0) ? 0.9090909090909091d : 1.1590909090909092d;
        }
        else {
            return
                    (outAspectRatio == 0) ? 1.0909090909090908d : 1.3409090909090908d;
        }
    }
    private void updateAspectRatio_singleChannel(Map exMap) {
               // -1 means no ratio applies. Card models other than 1 to 4 leave it unset and
               // return without touching the player.
               double tmp = -1; 
        if (cardModel == 2) {
            // Model 2 follows the input: SD formats 0 and 1 use the SD ratio, and all others use
            // the HD ratio.
            if (in1Format <= 1) {tmp = getSDApectRatio();}
            else{ tmp = getHDApectRatio();}
            }
        else if (cardModel == 3 || cardModel == 1) {
           tmp = getHDApectRatio();
               }
          else if (cardModel == 4) {
              tmp = getSDApectRatio();
                        }
        if(tmp == -1) return;
              if(aspectRatio != tmp){
                  aspectRatio = tmp;
                  this.header_W[0] = -1;
                  processAspectRatio();
              }
  
    }
    private void processAspectRatio() {
        // Busy state is published before the background work starts, so clients see the thumbnail
        // as busy for the whole change.
        playerStarting[0] = true;
        // thumbnail busy while the aspect ratio is applied
        thBusyState[0] = 0;
        // ServiceStateTable is also written from the pool thread below, so every put holds its
        // lock.
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,
                    1, true, 1));
        }
        notifyProxy();
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    mediaControls[0].setAspectRatio(aspectRatio);
                }catch(Exception ex){log.error("updateAspectRatio",ex);}

                // Busy is cleared even when setAspectRatio throws, because the exception is caught
                // and logged above.
                thBusyState[0] = 1;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("thDynaState",
                                          new MTParameter(thBusyState, 1, true,
                            1));
                }
                notifyProxy();
                // playerStarting is reset only after the idle state has been published and the
                // proxy notified.
                playerStarting[0] = false;
                getJPEGHeader(0);
            }}, "processAspectRatio");
    }


	private StatusLogAlarm selectedInputTextAlarm;
	private int in1Source = -1;
	private int in2Source = -1;
	private int out1Source = -1;
	private int out2Source = -1;
	private int fiberWarningVal = -2;
	/**
	 * Marks thumbnail 1 busy (0) and publishes thDynaState before the aspect ratio is applied on a
	 * pool thread. The worker sets it back to 1 and clears playerStarting[1] even if
	 * setAspectRatio throws, then requests the JPEG header for player 1.
	 */
	private void processAspectRatio_SD() {
		playerStarting[1] = true;
		thBusyState[1] = 0;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,1,true,1));
        }
        notifyProxy();
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[1].setAspectRatio(aspectRatio_SD);
				} catch (Exception ex) {
					log.error("updateAspectRatio",ex);
				}
				thBusyState[1] = 1;
		        synchronized (ServiceStateTable) {
		            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,1,true,1));
		        }
		        notifyProxy();
		        playerStarting[1] = false;
		        getJPEGHeader(1);
			}
		},"processAspectRatio");
	}
	// Option presence flags: audio, key/fill, IAP and loudness
	private boolean _10B1(byte[] data, Map exMap) {
		// Bits 0-3 of data[0] are the audio, key/fill, IAP and loudness options.
		int val = data[0]&0x1;
		if (aud_option != val) {
			aud_option = val;
			exMap.put("dAudOptionStatus", 
					ServiceConstants.IntegerParams[aud_option]);
			// Once all data is ready, an audio option change re-sends alarms 23 to 26 and then
			// empties ServiceStateTable.
			if (allDataReady) {
				alarmCommandList.clear();
				for (int i = 23; i < 27; i++) {
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized(ServiceStateTable) {
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, 
							ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", (aud_option == 1), null);
			checkAudioOption(exMap);
		}
		val = (data[0]>>1)&0x1;
		if (keyFill_option != val) {
			keyFill_option = val;
			exMap.put("dKeyFillOptionStatus", ServiceConstants.IntegerParams[val]);
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Input 2 Mode";
			// The Key / Fill choice is offered only when the key/fill option is present.
			chInf.choices = new MTChoice[(val == 1)?3:2];
			chInf.choices[0] = new MTChoice("2x1 Switch","2x1",true);
			chInf.choices[1] = new MTChoice("Failover","FAIL",true);
			if (val == 1) {
				chInf.choices[2] = new MTChoice("Key / Fill","FILL",true);
			}
			exMap.put("dInput2Mode_INFO", new MTParameter(chInf,22,true,2));
		}
		val = (data[0]>>2)&0x1;
		if (option_iap != val) {
			option_iap = val;
			exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
		}
		val = (data[0]>>3)&0x1;
		if (option_loudness != val) {
			option_loudness = val;
			exMap.put("dLOUDStatus", ServiceConstants.IntegerParams[option_loudness]);
		}
		return true;
	}
	private void setAudioKey(String key, Object val) {
		setKey("dAudOptionKeys",0,val);
	}
	private void setFullKey(String key, Object val) {
		setKey("dFullptionKeys",4,val);
	}
	private void setKeyFillKey(String key, Object val) {
		setKey("dKeyFillOptionKeys",1,val);
	}
	private void setIAPKey(String key, Object val) {
		setKey("dIAPKeys",2,val);
	}
	private void setLoudnessKey(String key, Object val) {
		setKey("dLOUDKeys",3,val);
	}
	// Sends an 8 hex digit option key as 4 bytes
	private void setKey(String key, int idx, Object val) {
		String v = (String)val;
		if (v.length() == 8) {
			byte[] msg = new byte[7];
			msg[0] = 1;
			msg[1] = 8;
			msg[2] = (byte)idx;
			for (int i = 0; i < 4; i++) {
				msg[3+i] = (byte)Integer.decode("0x"+v.substring(i*2,i*2+2)).intValue();
			}
			setCommand(264,msg,key,false);			
		}
	}
	// Video input/output configuration bytes
	private boolean _1036(byte[] data, Map exMap) {
		vidInOutBytes = data;
		// The fields start at -1, so the first block publishes every value.
		Integer tmp = new Integer(data[0]&0x1);
		if (inSelected != tmp.intValue()) {
			inSelected = tmp.intValue();
			exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[tmp.intValue()]);
			dispatchAlarm(selectedInputTextAlarm, 
					((inSelected==0)?LEX.GenericKeys[168]:LEX.GenericKeys[169]));
			processInputStatus(exMap);
		}
		tmp = new Integer((data[0]&0x80)==0?0:1);
		if (gpiValue != tmp.intValue()) {
			gpiValue = tmp.intValue();
			exMap.put("dGpiConfig",ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[0]>>3)&0xf);
		// Bits 3-6 go through parame_inFailDelay. Integer.MAX_VALUE means the value is not
		// published.
		tmp = parame_inFailDelay.getParameterValue(tmp.intValue());
		if (tmp.intValue() != Integer.MAX_VALUE) {
			exMap.put("dAutoSwitchDelay", ServiceConstants.IntegerParams[tmp.intValue()]);			
		}
		tmp = new Integer((data[0]>>1)&0x3);
		// Input 2 mode is clamped to 0-2.
		tmp = checkRange(tmp.intValue(),0,2);
		if (input2Mode != tmp.intValue()) {
			input2Mode = tmp.intValue();
			processInputStatus(exMap);
			processIn2FormatMismatch();
			exMap.put("dInput2Mode", ServiceConstants.IntegerParams[tmp.intValue()]);
			// The auto switch delay is shown only in mode 1 (Failover).
			changeParameterInfo(exMap, "dAutoSwitchDelay_INFO", (input2Mode==1), null);
			processKeyFillInfo(exMap,false);
			MTParameter p = (MTParameter)parameters.get("dSrcSelIn_INFO");
			if (p!=null) {
				// In Key / Fill mode (2), choice 1 of the source selector is made inactive.
				boolean act = (input2Mode != 2);
				MTChoiceInfo info = (MTChoiceInfo)p.getValue();
				if (info.choices[1].active != act) {
					info.choices[1].active = act;
					exMap.put("dSrcSelIn_INFO", p);
				}
			}
			processInputStatus(exMap);
		}
		tmp = new Integer(data[1]&0x1);
		if (in1Source != tmp.intValue()) {
			in1Source = tmp.intValue();
			exMap.put("vInput1Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[1]>>4)&0xf);
		tmp = checkRange(tmp.intValue(),0,2);
		if (in2Source != tmp.intValue()) {
			in2Source = tmp.intValue();
			exMap.put("vInput2Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer(data[2]&0x1); 
		if (out1Source != tmp.intValue()) {
			out1Source = tmp.intValue();
			exMap.put("vOutput1Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[2]>>4)&0x1);
		if (out2Source != tmp.intValue()) {
			out2Source = tmp.intValue();
			exMap.put("vOutput2Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		processFiberOutput(exMap);
		tmp = new Integer(data[4]&0x1); 
		if (deglitcher != tmp.intValue()) {
			deglitcher = tmp.intValue();
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[tmp.intValue()]);
			checkTimingValue(exMap);
		}
		tmp = new Integer(data[5]&0x1); 
		if (frzAuto != tmp.intValue()) {
			frzAuto = tmp.intValue();
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}
		tmp = new Integer((data[5]>>1)&0x3); 
		if (frzType != tmp.intValue()) {
			frzType = tmp.intValue();
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}
		tmp = new Integer((data[5]>>3)&0x1); 
		if (manFreeze != tmp.intValue()) {
			manFreeze = tmp.intValue();
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}
		refreshFiberWarning(exMap);
		tmp = new Integer(data[6]&0x1); 
		if (keyFillOutValue != tmp.intValue()) {
			keyFillOutValue = tmp.intValue();
			exMap.put("dKeyFillOut", ServiceConstants.IntegerParams[keyFillOutValue]);
		}
		return true;
	}
	private void processKeyFillInfo(Map exMap, boolean updateFormat) {
		// The key/fill output is shown only for input 2 mode 2 on card model 0.
		changeParameterInfo(exMap, "dKeyFillOut_INFO",(input2Mode == 2)&&(cardModel==0),null);		
	}
	private void refreshFiberWarning(Map exMap) {
		// For example, module presence 3 enables fiber input 1 and fiber output 2 only.
		boolean activeIn1 = (fiberModulePresence == 2)||(fiberModulePresence == 3)||(fiberModulePresence == 4);
		boolean activeIn2 = (fiberModulePresence == 2);
		boolean activeOut1 = (fiberModulePresence == 1);
		boolean activeOut2 = (fiberModulePresence == 1)||(fiberModulePresence == 3)||(fiberModulePresence == 5);
		int tmp = -1;
		// The fiber warning is evaluated only for rear values 1 and 3. Otherwise it stays -1 and
		// is published as 0. Starting from -2 makes the first call always publish.
		if ((rearVal == 1)||(rearVal == 3)) {
			if (((in1Source >= 1)&&(!activeIn1))||
					((in2Source > 1)&&(!activeIn2))||
					((outFib1Source >= 1)&&(!activeOut1))||
					((outFib2Source >= 1)&&(!activeOut2))) {
				tmp = 1;
			} else {
				tmp = 0;
			}
		}
		if (fiberWarningVal != tmp) {
			fiberWarningVal = tmp;
			exMap.put("dFiberSelWarning", 
					ServiceConstants.IntegerParams[(tmp==1)?1:0]);
			dispatchAlarm(alarms[43], tmp);			
		}
	}
	private void setSrcSelection(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				inSelected,0,1);
		// Integer.MAX_VALUE from getNewIntVal means no command is sent. The setters below follow
		// the same rule.
		if (v == Integer.MAX_VALUE) return;
		// Rebuilds data[0]: bit 0 is the selected input, bits 1-2 the input 2 mode, bits 3-6 the
		// fail delay and bit 7 GPI. For example input 1, mode 2, delay 5 and GPI 1 give 1|4|40|128
		// = 173. The byte cast keeps the same bits.
		v = (v)|(input2Mode<<1)|(parame_inFailDelay.getValue()<<3)|(gpiValue<<7);
		setVidInOut(2,v,"dSrcSelIn");
	}
	private void setInput2Mode(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				input2Mode,0,2);
		if (v == Integer.MAX_VALUE) return;
		v = (inSelected)|(v<<1)|(parame_inFailDelay.getValue()<<3)|(gpiValue<<7);
		setVidInOut(2,v,"dInput2Mode");
	}
	private void setGpiValue(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				gpiValue,0,1);
		if (v == Integer.MAX_VALUE) return;
		v = (inSelected)|(input2Mode<<1)|(parame_inFailDelay.getValue()<<3)|(v<<7);
		setVidInOut(2,v,"dGpiConfig");
	}
	private void setAutoSwitchDelay(String key, Object val) {
		// parame_inFailDelay handles the value check and sending.
		parame_inFailDelay.setParameterValue(key,(Integer)val);
	}
	private void setFrzAuto(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				frzAuto,0,1);
		if (v == Integer.MAX_VALUE) return;
		// Freeze byte data[5]: bit 0 is auto, bits 1-2 the type and bit 3 manual freeze. For
		// example auto 1, type 2 and manual 1 give 1|4|8 = 13.
		v = v|frzType<<1|manFreeze<<3;
		setVidInOut(7,v,"vFrzMode");
	}
	private void setFrzType(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				frzType,0,3);
		if (v == Integer.MAX_VALUE) return;
		v = frzAuto|v<<1|manFreeze<<3;
		setVidInOut(7,v,"vFrzType");		
	}
	private void setManFrz(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				manFreeze,0,1);
		if (v == Integer.MAX_VALUE) return;
		v = frzAuto|frzType<<1|v<<3;
		setVidInOut(7,v,"vFrzManual");		
	}	
	private void setDeglitcher(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				deglitcher,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(6,v,"vDeglitcher");		
	}	
	private void setIn1Source(String key, Object val) {
		// Input source changes are dropped for rear values 0 and 2.
		if ((rearVal == 0)||(rearVal == 2)) return;
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				in1Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		// data[1] holds input 1 in bit 0 and input 2 in the high nibble.
		setVidInOut(3,v|in2Source<<4,"vInput1Source");		
	}	
	private void setIn2Source(String key, Object val) {
		if ((rearVal == 0)||(rearVal == 2)) return;
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				in2Source,0,2);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(3,in1Source|v<<4,"vInput2Source");		
	}	
	private void setOut1Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				out1Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		// data[2] holds output 1 in bit 0 and output 2 in bit 4.
		setVidInOut(4,v|out2Source<<4,"vOutput1Source");		
	}	
	private void setOut2Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				out2Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(4,out1Source|v<<4,"vOutput2Source");		
	}	
	private void setFib1Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				outFib1Source,0,(cardModel==0)?2:1);
		if (v == Integer.MAX_VALUE) return;
		if (v != 0) {
			v = getFiberSource(v);
		}
		// data[3] holds fiber 1 in the low nibble and fiber 2 in the high nibble.
		setVidInOut(5,v|outFib2Source<<4,"vFiber1Source");		
	}	
	private int getFiberSource(int v) {
		// Models 0, 1 and 3 keep the requested source. Model 4 always uses 2. Other models use 2
		// with an SD input and 1 otherwise.
		if ((cardModel == 0)||(cardModel == 1)||(cardModel == 3)) return v;
		else if (cardModel == 4) return  2;
		else if (isSDIn()) return 2;
		else return 1;
	}
	private void setFib2Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				outFib2Source,0,(cardModel==0)?2:1);
		if (v == Integer.MAX_VALUE) return;
		if (v != 0) {
			v = getFiberSource(v);
		}
		setVidInOut(5,outFib1Source|v<<4,"vFiber2Source");		
	}	
	private void setKeyFillOut(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				keyFillOutValue,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(8,v,"dKeyFillOut");
	}
	// Resends the last received in/out bytes with one byte replaced
	private void setVidInOut(int idx, int val, String key) {
		if (vidInOutBytes==null) return;
		byte[] msg = new byte[vidInOutBytes.length+2];
		msg[0] = 0x10;
		msg[1] = 0x37;
		System.arraycopy(vidInOutBytes,0,msg,2,vidInOutBytes.length);
		msg[idx]=(byte)(val);
		setCommand(0x1057,msg,key,false);
	}
	private void setFreeze(int auto, int type, int man, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		msg[2] = (byte)(auto|type<<1| man<<3);
		setCommand(0x1098,msg,key,false);
	}
	// Video processing (procamp) bytes
	private boolean _1033(byte[] data, Map exMap) {
		videoProcBytes = data;
		Integer x;
		int val;
		// Each gain is a 2-byte value offset by 800. For example, raw 200 gives 1000 before
		// rgbSupport maps it. A null result means the value is not published and its alarm is not
		// run.
		x = new Integer(DensiteByteParser.get2BytesVal(data[0],data[1])+800);
		MTParameter paramG = rgbSupport.getGGain(x.intValue());
		if (paramG != null) {
			exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
			processLumaAlarm(x.intValue());
			processGGainAlarm(x.intValue());
		}
		x = new Integer(DensiteByteParser.get2BytesVal(data[2],data[3])+800);
		MTParameter paramB = rgbSupport.getBGain(x.intValue());
		if (paramB != null) {
			exMap.put("vBGain",paramB);
			processBGainAlarm(x.intValue());
		}
		x = new Integer(DensiteByteParser.get2BytesVal(data[4],data[5])+800);
		MTParameter paramR = rgbSupport.getRGain(x.intValue());
		if (paramR != null) {
			exMap.put("vRGain",paramR);
			processRGainAlarm(x.intValue());
		}
		// Saturation is recomputed when either B or R gain produced a value.
		if ((paramB != null)||(paramR != null)) {
			processSat(exMap);
		}
		processAll(exMap);
		// Hue is offset by 180.
		val = DensiteByteParser.get2BytesVal(data[6],data[7])+180;
		val = hueParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
			processHueAlarm(val);
		}
		// data[8..10] are signed bytes, so the offsets span -28 to 227. For example, raw -20 gives
		// 80.
		val = data[8]+100;
		val = gOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
			processGOffsetAlarm(val);
		}
		val = data[9]+100;
		val = bOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetB",new MTParameter(new Integer(val),1,true,1));
			processBOffsetAlarm(val);
		}
		val = data[10]+100;
		val = rOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
			processROffsetAlarm(val);
		}
		// The signed byte makes raw values above 127 negative, so they fail this 0-8 check.
		val = data[11];
		if ((val >= 0)&&(val <= 8)) {
			val = gammaCorrParameter.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
			}
		}
		val = data[12]&0x1;
		if (videoMode != val) {
			videoMode = val;
			exMap.put("vVideoMode",ServiceConstants.IntegerParams[videoMode]);
			// Mode 0 uses Y/Cb/Cr labels and mode 1 uses RGB labels. Y gain and chroma are shown
			// only in mode 0, and hue only in mode 0 with in1Format at most 1.
			changeParameterInfo(exMap, "vLuma_INFO", true, videoMode==0?"Y Gain":"G Gain");
			changeParameterInfo(exMap, "vBGain_INFO", true, videoMode==0?"Cb Gain":"B Gain");
			changeParameterInfo(exMap, "vRGain_INFO", true, videoMode==0?"Cr Gain":"R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO", true, videoMode==0?"Black Offset":"G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO", true, videoMode==0?"Cb Offset":"B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO", true, videoMode==0?"Cr Offset":"R Offset");
			changeParameterInfo(exMap, "vYGain_INFO", videoMode==0,null);
			changeParameterInfo(exMap, "vHue_INFO", (videoMode==0)&&(in1Format <= 1),null);
			changeParameterInfo(exMap, "vChroma_INFO", videoMode==0,null);
		}
		val = (data[12]>>1)&0x1;
		if (rgbGammut != val) {
			rgbGammut = val;
			exMap.put("vRgbGammut",ServiceConstants.IntegerParams[rgbGammut]);
		}
		return true;
	}
    private OverallStatusSupportedAlarm[] logID_AudGrp =
        new OverallStatusSupportedAlarm[4];
    private boolean audioProcMessageReady = false;
    private void processSat(Map exMap)
    {
        MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param != null) {
            exMap.put("vChroma_INFO", param);
        }
        exMap.put("vChroma", rgbSupport.getSat());
        processChromaAlarm(((Integer) ((MTParameter) exMap.get("vChroma")).getValue()).intValue());
    }
    private void processAll(Map exMap)
    {
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            exMap.put("vAllGain_INFO", param);
        }
        exMap.put("vAllGain", rgbSupport.getAll());
        processAllAlarm(((Integer) ((MTParameter) exMap.get("vAllGain")).getValue()).intValue());
    }
    private void setAllGain(String type, Object val)
    {
        rgbSupport.setAll(type, val);
    }
    private void setLuma(String type, Object val)
    {
        rgbSupport.setGGain(type, val);
    }
    private void setBGain(String type, Object val)
    {
        rgbSupport.setBGain(type, val);
    }
    private void setRGain(String type, Object val)
    {
        rgbSupport.setRGain(type, val);
    }
    private void setChroma(String type, Object val)
    {
        rgbSupport.setSat(type, val);
    }
    private void setHue(String type, Object val)
    {
        hueParameter.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setHue(int val)
    {
        // Hue is sent offset by 180, so 180 goes out as 0 and 0 as -180. Index 8 lands at block
        // byte 6 because setVideoProc counts its two header bytes.
        byte[] bytes = DensiteByteParser.set2BytesVal(val - 180);
        setVideoProc(bytes, 8, "vHue");
    }
    private void setGOffset(String type, Object val)
    {
        gOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setBOffset(String type, Object val)
    {
        bOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setROffset(String type, Object val)
    {
        rOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setOffset(int byteIdx, int val, String key)
    {
        // Offsets are sent as one signed byte offset by 100, so 100 becomes 0. The cast keeps only
        // the low 8 bits of val - 100.
        setVideoProc(new byte[]{(byte)( val - 100)}, byteIdx, key);
    }
    private void setVideoMode(String type, Object val)
    {
        int v =
            DensiteByteParser
                    .getNewIntVal(type, ((Integer) val).intValue(), videoMode,
                            0, 1);
        // MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
        if (v == Integer.MAX_VALUE)
            return;

        // Byte 14 packs video mode in bit 0 and RGB gamut in bit 1, so the cached gamut is re-sent
        // with the new mode. For example, mode 1 with gamut 1 gives 3.
        setVideoProc(new byte[]{(byte)( v | (rgbGammut << 1))}, 14, "vVideoMode");
    }
    private void setGammaCorrection(String type, Object val)
    {
        gammaCorrParameter.setParameterValue(type, ((Integer) val).intValue());
    }
    private void setRgbGammut(String type, Object val)
    {
        int v =
            DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                    rgbGammut, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        // Same packed byte as setVideoMode, with the cached video mode kept in bit 0.
        setVideoProc(new byte[]{(byte)( videoMode | (v << 1))}, 14, "vRgbGammut");
    }
    /**
     * Each gain is sent as a 2-byte value offset by 800, in the order G, B, R. Index 2 is the
     * first byte of the block, so 800 for all three writes six bytes that decode to 0.
     */
    public void setGBRValues(int g, int b, int r)
    {
        byte[] msg = new byte[6];
        byte[] bytes = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = bytes[0];
        msg[1] = bytes[1];
        bytes = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = bytes[0];
        msg[3] = bytes[1];
        bytes = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = bytes[0];
        msg[5] = bytes[1];
        setVideoProc(msg, 2, "vAllGain");
    }
    // sends the whole video processing block with the given bytes patched in at idxInitial
    private void setVideoProc(byte[] data, int idxInitial, String key)
    {
        // The full cached block is always sent with data patched over it. idxInitial is measured
        // from the start of msg, header included, so data must end within the block.
        byte[] msg = new byte[videoProcBytes.length + 2];
        msg[0] = 16;
        msg[1] = 52;
        System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
        System.arraycopy(data, 0, msg, idxInitial, data.length);
        setCommand(4148, msg, key, false);
    }
    private boolean _0104(byte[] data, HashMap exMap)
    {
        String[] parts = DensiteByteParser.parseSerialNumber(data);
        if (parts != null) {
            // Serial is parts 0+1, a dash, then parts 2+3. A null parse leaves the parameter
            // unchanged and reports no change.
            exMap.put("serialNumber", new MTParameter(parts[0] + parts[1]
                    + "-" + parts[2] + parts[3], 1, true, 1));
            return true;
        }
        else
            return false;
    }
    private boolean _1081(byte[] data, Map exMap)
    {
        int tmp = data[0];

        // Any system value above 1 is reported as 2.
        if (tmp > 1)
            tmp = 2;

        if (cardSystem != tmp) {
            // cardSystem must be stored before the refresh calls, because isAudioProcessingActive
            // and refreshPCM read it.
            cardSystem = tmp;
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);

            processCardSystemDep(exMap);
 
            refreshAudioMsg(exMap);
            checkAudioOption(exMap);
               return true;
        }
        return false;
    }
    private boolean _1084(byte[] data, Map exMap)
    {
        // Kept raw so later card-system or mux changes can re-derive audio state without a new
        // status message.
        audioStatusBytes = data;
        refreshAudioMsg(exMap);
        return true;
    }
    private void refreshAudioMsg(Map exMap)
    {
        int val;
        if (allDataReady) {
            boolean refreshAbus = false;
            // Bus presence bits are not in bus order. Bus 0 reads bit 2, bus 1 bit 3, bus 2 bit 0
            // and bus 3 bit 1.
            int[] x = { 2, 3, 0, 1 };
            for (int i = 0; i < 4; i++) {
                val = (audioStatusBytes[1] >> x[i]) & 0x01;
                if (abusPres[i] != val) {
                    abusPres[i] = val;
                    exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);
                    refreshAbus = true;
                }
            }

            refreshAudioStatus(exMap);
        }
    }
    private void refreshAudioStatus(Map exMap)
    {
        // Runs only once audio option, card system and I/O mux are known and status bytes have
        // arrived, because the derived values depend on all of them.
        if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1
                && audIOMux != -1 && allDataReady) {
            refreshAesGrpsStatus(exMap);
            refreshSilence(exMap);
            refreshPCM(exMap);
            processGlobalAudioStatus(exMap);
        }
    }
    private void refreshAesGrpsStatus(Map exMap)
    {
        boolean isAudioActive = isAudioProcessingActive();
        int val;
        for (int i = 0; i < 4; i++) {

            // Byte 0 bits 0..3 give group presence. When audio processing is inactive and
            // selectedOK is not 0, groups are shown absent.
            val = selectedOK != 0 && !isAudioActive ? 0: (audioStatusBytes[0] >> i) & 0x01;
            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
            }

            if (isAudioActive) {
                // An absent group raises the alarm only when selectedOK is 1. Otherwise the alarm
                // is -2, the same value used while processing is inactive.
                val = grp_status[i] == 0 ? selectedOK == 1 ? 1 : -2 : 0;
            } else
                val = -2;

            if (grp_Alarms[i] != val) {
                grp_Alarms[i] = val;
                dispatchAlarm(logID_AudGrp[i],grp_Alarms[i]);
            }
            checkAesStatus(i, exMap);
        }
    }
    private void checkAesStatus(int aes, Map exMap)
    {
        int idxAlarm, val = 0, alarmVal = 0;
        // AES alarms occupy indices 23..26, and presence is read from byte 0 bits 4..7.
        idxAlarm = 23 + aes;

        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else if (((audioStatusBytes[0] >> (aes + 4)) & 0x01) == 1) {

            val = 1;
            alarmVal = 0;

        } else {

            alarmVal = 1;
            // On an absent input the shown status reflects the configured severity in alarmBytes:
            // 0 gives 0, 1 gives 2, and anything else gives 3.
            val =
                alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);

        }

        if (aes_status[aes] != val) {
            aes_status[aes] = val;
                exMap.put(AUD_PRESENCE_AES[aes], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal)
        {
        	alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);
        }

    }
    private boolean isAudioProcessingActive()
    {
		// Active with the audio option, or on a card system above 0 when bus 0 or bus 1 is
		// present.
		return aud_option == 1
				|| (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1));
	}
	private void refreshSilence(Map exMap)
    {
        int val, idxAlarm;

        if (!isAudioProcessingActive()) {

            // While inactive, all 16 channels show 0 and their alarms are set to -2.
            val = 0;
            int alarmVal = -2;

            for (int i = 0; i < 16; i++) {
                idxAlarm = 27 + i;

                if (chSilDet[i] != val) {
                    chSilDet[i] = val;
                        exMap.put(IC_StringKeys.AUD_SILENCE[i], ServiceConstants.IntegerParams[val]);
                }

                if (alarmsVals[idxAlarm] != alarmVal) {
                	alarmsVals[idxAlarm] = alarmVal;
                    dispatchAlarm(alarms[idxAlarm], alarmVal);
                }
            }

        } else {

            for (int i = 0; i < 4; i++)
                checkSilenceAlarm(27 + i, i, grp_status[0] == 1,
                        (audioStatusBytes[2] >> i) & 0x01, exMap);

            for (int i = 4; i < 8; i++)
                checkSilenceAlarm(27 + i, i, grp_status[1] == 1,
                        (audioStatusBytes[2] >> i) & 0x01, exMap);

            // With the option present and mux 1, channels 8..15 follow the AES inputs in pairs (8
            // and 9 on AES 0, and so on) instead of groups 3 and 4. Their silence bits are in byte
            // 3.
            if (aud_option == 1 && audIOMux == 1) {
                checkSilenceAlarm(35, 8, aes_status[0] == 1,
                        audioStatusBytes[3] & 0x01, exMap);
                checkSilenceAlarm(36, 9, aes_status[0] == 1,
                        (audioStatusBytes[3] >> 1) & 0x01, exMap);
                checkSilenceAlarm(37, 10, aes_status[1] == 1,
                        (audioStatusBytes[3] >> 2) & 0x01, exMap);
                checkSilenceAlarm(38, 11, aes_status[1] == 1,
                        (audioStatusBytes[3] >> 3) & 0x01, exMap);
                checkSilenceAlarm(39, 12, aes_status[2] == 1,
                        (audioStatusBytes[3] >> 4) & 0x01, exMap);
                checkSilenceAlarm(40, 13, aes_status[2] == 1,
                        (audioStatusBytes[3] >> 5) & 0x01, exMap);
                checkSilenceAlarm(41, 14, aes_status[3] == 1,
                        (audioStatusBytes[3] >> 6) & 0x01, exMap);
                checkSilenceAlarm(42, 15, aes_status[3] == 1,
                        (audioStatusBytes[3] >> 7) & 0x01, exMap);
            } else {
                for (int i = 0; i < 4; i++) {
                    int idx = i + 8;
                    checkSilenceAlarm(27 + idx, idx, grp_status[2] == 1,
                            (audioStatusBytes[3] >> i) & 0x01, exMap);
                }

                for (int i = 4; i < 8; i++) {
                    int idx = i + 8;
                    checkSilenceAlarm(27 + idx, idx, grp_status[3] == 1,
                            (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
            }

        }
    }
    private void checkSilenceAlarm(int idxAlarm, int detectIdx,
            boolean srcOK, int detectBit,  Map exMap)
    {
        int val = 0, alarmVal = 0;

        // A detection setting of 0 disables the channel, so its alarm is -1 whatever the bit says.
        if (audDet_val[detectIdx] == 0) {

            val = 0;
            alarmVal = -1;

        } else if (detectBit == 0) {

            val = 1;
            alarmVal = 0;

        } else {

            alarmVal = 1;
            val =
                alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);

        }

        if (chSilDet[detectIdx] != val) {
            chSilDet[detectIdx] = val;
                exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal)
        {
        alarmsVals[idxAlarm] = alarmVal;

        dispatchAlarm(alarms[idxAlarm], alarmVal);

        }

    }
    private void refreshPCM(Map exMap)
    {
		boolean changed = false;
		// Unlike isAudioProcessingActive, this test ignores bus presence. It only decides whether
		// per-channel controls are editable.
		boolean aud_opt = (aud_option == 1 || cardSystem > 0);

		if (!isAudioProcessingActive()) {

			for (int i = 0; i < 16; i++) {
				if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    changed = true;
                }
            }

        } else {

			for (int i = 0; i < 4; i++) {
				// Two bits per channel: byte 6 holds channels 0..3, byte 7 holds 4..7, and bytes 8
				// and 9 hold 8..15. Putting "|| changed" after the call keeps every channel
				// evaluated instead of short-circuiting.
				changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
						(audioStatusBytes[6] >> (i * 2)) & 0x03) || changed;
			}

			for (int i = 4, j = 0; i < 8; i++, j++) {
				changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
						(audioStatusBytes[7] >> (j * 2)) & 0x03) || changed;
			}

			if (aud_option == 1 && audIOMux == 1) {
				changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
						audioStatusBytes[8] & 0x03)
						|| changed;
				changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
						(audioStatusBytes[8] >> 2) & 0x03)
						|| changed;
				changed = checkPCMAlarm(53, 10, aes_status[1] == 1,
						(audioStatusBytes[8] >> 4) & 0x03) || changed;
                changed = checkPCMAlarm(54, 11, aes_status[1] == 1,
                        (audioStatusBytes[8] >> 6) & 0x03) || changed;
                changed = checkPCMAlarm(55, 12, aes_status[2] == 1,
                        audioStatusBytes[9] & 0x03) || changed;
                changed = checkPCMAlarm(56, 13, aes_status[2] == 1,
                        (audioStatusBytes[9] >> 2) & 0x03) || changed;
                changed = checkPCMAlarm(57, 14, aes_status[3] == 1,
                        (audioStatusBytes[9] >> 4) & 0x03) || changed;
                changed = checkPCMAlarm(58, 15, aes_status[3] == 1,
                        (audioStatusBytes[9] >> 6) & 0x03) || changed;
            } else {
                for (int i = 0; i < 4; i++) {
                    int idx = i + 8;
                    changed = checkPCMAlarm(43 + idx, idx, grp_status[2] == 1,
                            (audioStatusBytes[8] >> (i * 2)) & 0x03) || changed;
                }

                for (int i = 4, j = 0; i < 8; i++, j++) {
                    int idx = i + 8;
                    changed = checkPCMAlarm(43 + idx, idx, grp_status[3] == 1,
                            (audioStatusBytes[9] >> (j * 2)) & 0x03) || changed;
                }

            }
        }

        if (changed) {
            // The whole 16-entry array is published once if any channel changed.
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1, true, 1));
        }

        int val;
        int ch;
        for (int i = 0; i < 8; i++) {
            val = (audioStatusBytes[4] >> i) & 0x01;
            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;
                // Bytes 4 and 5 give one bit per channel. Mute, phase and level are editable only
                // when the bit is 0 and aud_opt holds.
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], val == 0
                        && aud_opt, null);
               changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], val == 0
                        && aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], val == 0
                        && aud_opt, null);
            }
        }

        for (int i = 0; i < 8; i++) {
            ch = 8 + i;
            val = (audioStatusBytes[5] >> (i)) & 0x01;
            if (nPcmStatus[ch] != val) {
                nPcmStatus[ch] = val;
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], val == 0
                        && aud_opt, null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], val == 0
                        && aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], val == 0
                        && aud_opt, null);
            }
        }

	}
	private boolean checkPCMAlarm(int idxAlarm, int pcmIdx, boolean srcOK,
			int pcmBit) {
		int val = 0;

		if (!srcOK) {

			val = 0;

		} else {
			// Shifts the 2-bit code to 1..4 so 0 stays reserved for an absent source. For example,
			// bits 10 give 3.
			val = pcmBit + 1;
		}

		boolean ret = false;
		if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }

        return ret;
    }
    private boolean _1086(byte[] data, Map exMap)
    {
        // Only bit 0 of the mux byte is used.
        if (audIOMux != (data[0] & 0x01)) {
            audIOMux = (data[0] & 0x01);
            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for (int i = 0; i < 16; i++) {
                // The 16 down-mix choices are relabelled in place from the row for the new mux.
                // The six input INFO parameters are then re-sent, and audio status is re-derived
                // because the channel-to-source mapping depends on the mux.
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
            }

            exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
            exMap.put("dDnMixInRight_INFO", parameters.get("dDnMixInRight_INFO"));
            exMap.put("dDnMixInCenter_INFO", parameters.get("dDnMixInCenter_INFO"));
            exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
            exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
            exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));
                        
            refreshAudioStatus(exMap);
            return true;
        }
        return false;
    }
    private boolean _1202(byte[] data, Map exMap)
    {
        // Any length other than 128 is rejected without touching the cache.
        if (data.length != 128) return false;

        // 8 blocks of 16 bytes, one per processing pair
        for (int i = 0; i < 8; i++) {
            int stIdx = 16 * i;
            System.arraycopy(data, stIdx, audProcBytes[i], 0, 16);
        }
        // Set before processing so processAudioProc sees the full block as loaded.
        audioProcMessageReady = true;
        for(int i = 0 ; i < 8 ; i ++)
            processAudioProc(i, exMap);
        return true;
     }
    private boolean _1094(byte[] data, Map exMap)
    {
        // Any byte outside 0..7 is rejected before it is used as an array index. The message must
        // carry 16 more bytes after it.
        if (data[0] < 0 || data[0] > 7) return false;  //data[0] is the processing pair index

        System.arraycopy(data, 1, audProcBytes[data[0]], 0, 16);
        return processAudioProc(data[0], exMap);
    }


	/**
	 * Decodes one 16-byte audio-processing block for pair p, which covers channels 2p and 2p+1.
	 * The first channel's fields start at byte 1 and the second's at byte 9; byte 0 is the pair
	 * lock flag.
	 */
	private boolean processAudioProc(int pair, Map exMap) {
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audProcBytes[pair];

		int val;
		int[] IDX = new int[] { 1, 9 };
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			// Reads the byte as unsigned, so -56 becomes 200.
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
			
			// The flags byte follows the level: bit 0 is phase, bit 1 is mute and bit 2 is signal
			// detect.
			idxByte++;
			val = bytes[idxByte] & 1;
			if (phase_val[idx[i]] != val) {
				phase_val[idx[i]] = val;
				exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			val = (bytes[idxByte] >> 1) & 1;
			if (mute_val[idx[i]] != val) {
				mute_val[idx[i]] = val;
				exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			val = (bytes[idxByte] >> 2) & 1;
			if (audDet_val[idx[i]] != val) {
				audDet_val[idx[i]] = val;
				exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
				refreshAudioStatus(exMap);
			}

			// Delays are decoded only once the input format is known. This runs once per channel
			// half, so both channels' delays are re-sent each time.
			if (in1Format != -1) {
				processAudioDelay(pair, exMap, false);
			}
			
			// This skips the two coarse-delay bytes and the fine-delay byte to reach the no-signal
			// threshold at base+5. The alarm delay follows at base+6.
			idxByte+=4;
			val = checkRange(bytes[idxByte],0, 4);
			if (sigThreshold[idx[i]] != val) {
				sigThreshold[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			idxByte++;
			val = checkRange(bytes[idxByte],0, 15);
			if (noSigDelay[idx[i]] != val) {
				noSigDelay[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}		
		}
		// The lock flag is 1 for any non-zero byte.
		val = (bytes[0] == 0) ? 0 : 1;
		if (lock_val[pair] != val) {
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
			// On a transition to locked, the current level and delay differences between the two
			// channels are captured. Later changes to either channel do not update them.
			if (val == 1) {
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		return true;
	}
	/**
	 * When forceIt is set, a value that getParameterValue reports as Integer.MAX_VALUE is replaced
	 * by the stored parameter value, so the key is always written.
	 */
	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
		if (!audioProcMessageReady) {
			return;
		}
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audProcBytes[pair];

		int val;
		int[] IDX = new int[] { 1, 9 };
		for (int i = 0; i < 2; i++) {
			// Coarse delay is the 2-byte value at base+2 and base+3, offset by
			// delayCoarseSubstract.
			int idxByte = IDX[i] +2;
					
			val = DensiteByteParser.get2BytesVal(bytes[idxByte], bytes[idxByte + 1]);
			val += delayCoarseSubstract;
			val = param_AP_DelayC[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()), 1, true, 1));
			}
			idxByte+=2;
			// Fine delay is a signed byte shifted by 100, so -3 becomes 97 and the range -128..127
			// maps to -28..227.
			val = bytes[idxByte] + 100 ;
			val = param_AP_DelayF[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
			}			
		}
	}
	/**
	 * 113 bytes hold eight 14-byte mixer blocks followed by a bank selector at index 112. A zero
	 * selector fills mixers 0-7, and any other value fills mixers 12-19.
	 */
	private boolean _1205(byte[] bytes, Map exMap) {
		final int len = 113;
		if (bytes.length != len) {
			return false;
		}
		if (bytes[len - 1] == 0) { // mixers 0 - 7
			for (int i=0; i< 8; i++) {
				int stIdx = 14 * i;
				System.arraycopy(bytes,stIdx,audMixer_Bytes[i], 0, 14);
			}
			for (int i=0; i< 8; i++) { processAudioMixer(i, exMap); }					
		} else { // mixers 12 - 19
			for (int i=0; i< 8; i++) {
				int stIdx = 14 * i;
				System.arraycopy(bytes,stIdx,audMixer_Bytes[i + 12], 0, 14);
			}
			for (int i=0; i< 8; i++) { processAudioMixer(i + 12, exMap); }					
		}
		return true;
	}
	/**
	 * Byte 0 is the mixer index 0..7, bytes 1..14 are its block and byte 15 selects the bank. The
	 * array must hold at least 16 bytes.
	 */
	private boolean _1089(byte[] bytes, Map exMap){
		if ((bytes[0] >= 0) && (bytes[0] <= 7)) { // mixers 0 - 7
			if (bytes[15] == 0) {
				System.arraycopy(bytes,1,audMixer_Bytes[bytes[0]], 0, 14);				
				return processAudioMixer(bytes[0], exMap);
			} 
			// mixers 12 - 19
			System.arraycopy(bytes,1,audMixer_Bytes[12 + bytes[0]], 0, 14);				
			return processAudioMixer(12 + bytes[0], exMap);
		}
		return false;
	}
	/**
	 * 56 bytes are exactly four 14-byte blocks, for mixers 8-11.
	 */
	private boolean _1208(byte[] bytes, Map exMap) {
		final int len = 56;
		if (bytes.length != len) {
			return false;
		}
		for (int i=0; i< 4; i++) {
			int stIdx = 14 * i;
			System.arraycopy(bytes,stIdx,audMixer_Bytes[8+i], 0, 14);
		}
		for (int i=0; i< 4; i++) { processAudioMixer(8+i, exMap); }					
		return true;
	}
	/**
	 * Byte 0 selects mixer 8..11 by its offset 0..3.
	 */
	private boolean _108C(byte[] bytes, Map exMap){
		if ((bytes[0] >= 0) && (bytes[0] <= 3)) { 
			System.arraycopy(bytes,1,audMixer_Bytes[8+bytes[0]], 0, 14);				
			return processAudioMixer(8+bytes[0], exMap);
		}
		return false;
	}
	/**
	 * Each 14-byte mixer block has two 7-byte halves at offsets 0 and 7, one per output channel.
	 * In each half, byte 0 holds mode bits 0-2, mute bit 3 and swap bit 4. Bytes 1 and 2 are
	 * source A and its channel, byte 3 is level A, bytes 4 and 5 are source B and its channel, and
	 * byte 6 is level B.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audMixer_Bytes[pair];
		
		int val;
		int[] IDX = new int[] { 0, 7 };
		// All cached arrays start at -1, so the first block decoded always reports every field.
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			val = bytes[idxByte] & 7; // mix mode
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);	
				updateMixDependents(idx[i],exMap);
				// The mode key info is set to true when the mode is anything other than 4, and the
				// pair's swap key info only when the mode is 4.
				changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[idx[0]], (val != 4), null);
				changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1] / 2], (val == 4), null);
			}

			val = ((bytes[idxByte] & 8) == 0) ? 0 : 1;		// mute		
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			
			// Swap exists once per mixer, so only the first half's bit 4 is read.
			if (i == 0) {			
				int idxSwap = idx[i] / 2;
				val = ((bytes[idxByte] & 0x10) == 0) ? 0 : 1;	// swap ch
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}
	
			// Both halves' sources are refreshed on each pass. The cached values keep the second
			// pass from sending anything that has not changed.
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);

			idxByte+=3;						
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = mix_aLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
				// The mixed level bucket is derived only from level A.
				val = computeMixVal(val);
				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}	
			}
			
			idxByte+=3;			
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = mix_bLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}			
		}

		return true;
	}		
	/**
	 * Maps a level to a sum state: up to 180 gives 0, 181..186 gives 1 and higher gives 2. For
	 * example, 183 gives 1.
	 */
	private int computeMixVal(int v) {
		return (v <= 180) ? 0 : (v <= 186) ? 1 : 2;
	}
	protected void updateMixDependents(int ch, Map exMap) {
		// Channels 16..23, which are mixers 8-11, depend only on aud_option. The other channels
		// are also active when cardSystem is above zero.
		boolean isActive = (ch >= 16 && (ch <= 23)) ? aud_option == 1 : ((aud_option==1) || (cardSystem > 0));

		switch (mix_mode_HD[ch]) {
		// In mode 0 every mixer control is turned off.
		case 0:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;
		// Mode 1 uses source A only.
		case 1:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;
		// Mode 2 selects both sources and shows the level sum, but not the individual levels.
		case 2:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], isActive, null);
			break;
		// Modes 3 and 4 select both sources and their levels, without the sum.
		case 3:
		case 4:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;
		}
	}
	private void refreshMixerSrcChannels_A(Map exMap, int pair) {
		// Nothing is decoded until the first mixer mode and the source type are both known.
		if ((mix_mode_HD[0] == -1) || (srcType == -1)) {
			return;
		}
		
		byte[] bytes = audMixer_Bytes[pair];
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		int[] idxByte = new int[] { 1, 8 };

		int src, ch;
		for (int i = 0; i < 2; i++) {
			src = bytes[idxByte[i]] & 3; // Audio HD source 	
			ch = bytes[idxByte[i]+1]; // audio channel  

			// srcType 0 allows source 0, 1 allows sources 0..1 and 3 allows sources 0..2. Any
			// other type, or a source outside its list, leaves the cached state unchanged.
			if (srcType == SRC_TYPE_V) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
			} else if (srcType == SRC_TYPE_V_A1) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
			} else if (srcType == SRC_TYPE_V_A1_A2) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
			} 
		}
	}
	/**
	 * The channel is passed through checkRange with 0..chMax only after the source matches the
	 * list. Since every chMax passed is 15, the 16-entry choice list is always picked.
	 */
	private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_aBus_HD[idxCh] != srcVal) {
					mix_aBus_HD[idxCh] = srcVal;
					MTChoice[] nChoices = (chMax[i] == 8) ? channelSel_8 : channelSel_16;
					checkForChannelInfo_A(idxCh, nChoices, exMap);
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_aCh_HD[idxCh] != chVal) {
					mix_aCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}
	/**
	 * The choice list is replaced, and its info re-sent, only when its length differs from the new
	 * one.
	 */
	private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap){
		MTParameter param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);			
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();		
		if(chInfo.choices.length != nChoices.length){
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
		}
	}
	private void refreshMixerSrcChannels_B(Map exMap, int pair) {
		if ((mix_mode_HD[0] == -1) || (srcType == -1)) {
			return;
		}
		
		byte[] bytes = audMixer_Bytes[pair];
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		// Source B fields sit three bytes after source A in each half, at offsets 4 and 11.
		int[] idxByte = new int[] { 4, 11 };

		int src, ch;
		for (int i = 0; i < 2; i++) {
			src = bytes[idxByte[i]] & 3; // Audio HD source 	
			ch = bytes[idxByte[i]+1]; // audio channel  

			if (srcType == SRC_TYPE_V) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
			} else if (srcType == SRC_TYPE_V_A1) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
			} else if (srcType == SRC_TYPE_V_A1_A2) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
			} 
		}
	}
	private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_bBus_HD[idxCh] != srcVal) {
					mix_bBus_HD[idxCh] = srcVal;
					MTChoice[] nChoices = (chMax[i] == 8) ? channelSel_8 : channelSel_16;
					checkForChannelInfo_B(idxCh, nChoices, exMap);
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_bCh_HD[idxCh] != chVal) {
					mix_bCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}


	private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap)
	{
		MTParameter param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
		// Only the choice count is compared, so a list with the same length but different labels
		// is kept.
		if(chInfo.choices.length != nChoices.length)
		{
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
		}
	}
	protected boolean processCardSystemDep(Map exMap)
	{
		if (cardSystem == -1)
			return false;
		
		MTChoice[] abusSel;
		// cardSystem 0 allows V only, 1 adds A1, and any other value adds A2.
		if (cardSystem == 0)
		{
			abusSel = abusSel_V;
			srcType = SRC_TYPE_V;
			maxAbusValue = 0;
		}
		else if (cardSystem == 1)
		{
			abusSel = abusSel_V_A1;
			srcType = SRC_TYPE_V_A1;
			maxAbusValue = 1;
		}
		else
		{
			abusSel = abusSel_V_A1_A2;
			srcType = SRC_TYPE_V_A1_A2;
			maxAbusValue = 2;
		}
		
		boolean updateChoices = false;
		MTParameter param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
		// The choice lists are only rebuilt when the count or any label differs from the target
		// list for this card system.
		if (chInfo.choices.length == abusSel.length)
		{
			for (int i = 0; i < chInfo.choices.length; i++)
			{	
				if (!chInfo.choices[i].label.equals(abusSel[i].label))
				{
					updateChoices = true;
					break;
				}
			}
		}
		else
			updateChoices = true;
		
		if (updateChoices)
		{
			for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++)
			{
				param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
				chInfo = (MTChoiceInfo)param.getValue();
				
				chInfo.choices = abusSel;
				exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
				
				// A selection past the end of the new list is reset to 0 and pushed.
				if (mix_aBus_HD[i] >= chInfo.choices.length)
				{
					mix_aBus_HD[i] = 0;
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
				}
				
				
				param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
				chInfo = (MTChoiceInfo)param.getValue();
				
				chInfo.choices = abusSel;
				exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
				
				if (mix_bBus_HD[i] >= chInfo.choices.length)
				{
					mix_bBus_HD[i] = 0;
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
				}
			}
		}

		//Don't want to send all the channels, only that ones that has changed
		for (int pair = 0; pair < 20; pair++)
		{
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);
		}	
		
		
		return true;
	}
	private void checkCardSystemStatus(Map exMap)
	{

	}
	/**
	 * Priority runs: system mismatch, disabled audio, AES absent, channel silence, then warnings,
	 * all disabled, and OK.
	 */
	private void processGlobalAudioStatus(Map exMap)
	{
		if (allDataReady)
		{
			if (alarmsVals[10] == 1)
				sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap,null);
			else if (aud_option == 0 && cardSystem == 0)
				sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap,null);
			else
			{	
				int st = -1;
				int mxAES = 0;
				int mxSil = 0;


				for (int i = 0; i < 4; i++)
				{
					if (aes_status[i] > st)
						st = aes_status[i];
				}

				if (st >= 3)
					sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap,null);
				else
				{
					mxAES = st; //check only for warning
					for (int i = 0; i < 16; i++)
					{
						if (chSilDet[i] > st)
							st = chSilDet[i];
					}
					if (st >= 3)
						sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap,null);
					else
					{
						// st is not reset, so mxSil is the maximum over both AES and silence. That
						// is why mxAES is tested first below.
						mxSil = st; //check only for warning
						for (int i = 0; i < 16; i++)
							if (chPcmStatus[i] > st)
								st = chPcmStatus[i];
						
						if (mxAES == 2 || mxSil == 2)
						{
							if ( mxAES == 2) 
								sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap,null);							
							else if ( mxSil == 2) 
								sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap,null);
						}
						else
						{
							if (mxAES == 0 && mxSil== 0)
								sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap,null);
							else
								sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap,null);
						}	
					}	
				}
			}			
	}
}
	private boolean _1001( byte[] m, HashMap exMap) 
    {
        showMessage("1001",m);
		if (m.length != 5)
			return false;

		boolean changed = false;
        
		// thBytes shares the caller's array, so the bit 7 mask also changes m.
		thBytes = m;
		//bit 7 not used
		thBytes[3] &= 0x7f;
		
		try
		{
			if (thumbnailType != thBytes[0])
			{
				thumbnailType = thBytes[0];
				// Type 2 maps to choice 1; every other type maps to 0.
				exMap.put("vThumb_Type", ServiceConstants.IntegerParams[thumbnailType == 2 ? 1 : 0]);
				changed = true;
				
				// Choices 0 and 2 of the format list are only available when the type is not 2.
				boolean enableSmallLarge = (thumbnailType != 2);
				MTParameter p = (MTParameter)parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null)
				{
					MTChoiceInfo info = (MTChoiceInfo)p.getValue();
					if (info.choices[0].active != enableSmallLarge)
					{
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}
			
			// Bits 0 and 1 of byte 4 enable inputs 1 and 2. Type 0 forces both off.
			int val = ((thBytes[4] & 1) !=  0 && thumbnailType != 0) ? 1 : 0;
			if (thumbnailEnabled[0] != val)
			{
				thumbnailEnabled[0] = val;
				exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[thumbnailEnabled[0]]);
				changed = true;
			}
        
			val = ((thBytes[4] & 2) !=  0 && thumbnailType != 0) ? 1 : 0;
			if (thumbnailEnabled[1] != val)
			{
				thumbnailEnabled[1] = val;
				exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[thumbnailEnabled[1]]);
				changed = true;
			}
        
			if (format != thBytes[1])
			{			
				// On a format change after the first report, both streams are stopped so the
				// enabled ones are restarted below with the new format.
				if (format != -1)
				{
					mediaControls[0].setStarted(false);
					mediaControls[1].setStarted(false);
				}
			
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			
			if (quality != thBytes[2])
			{
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}
        
			if (rate != thBytes[3])
			{
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
        
			//turn on thumbnails 
			if (thumbnailEnabled[0] != 0)
			{
				boolean imgChanged = mediaControls[0].setStarted(true);
				if (imgChanged)
				{
					//request the header for W
					header_W[0] = -1;
					getJPEGHeader(0);
				}
			}
			
			if (thumbnailEnabled[1] != 0)
			{
				boolean imgChanged =mediaControls[1].setStarted(true);
				if (imgChanged)
				{
					header_W[1] = -1;
					getJPEGHeader(1);
				}
			}
        
			if (changed)
				saveThumbnailData();
		}
		catch (Exception eX)
		{
			log.error("_1001", eX);
		}
		
		return changed;
	}
	private boolean _10A1( byte[] m, HashMap exMap)
	{
		meterBytes = m;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++)
		{
			// Bit 7 enables the meter and the low 7 bits hold a zero-based source, stored here
			// one-based with 0 meaning off. For example, 0x83 becomes 4.
			int tmp = (m[i] & 0x80) == 0? 0 : (m[i] & 0x7f) + 1;
			
			// On card models other than 0, values above 8 are lowered by 8, e.g. 12 becomes 4.
			if(cardModel != 0 && tmp > 8)
				tmp -= 8;
			
			if (meterStatus[i] != tmp)
			{
				// The RTP stream is only started or stopped when a meter turns on or off, or on
				// its first report. A change of source keeps the running transmitter.
				if (meterStatus[i] == 0 || tmp ==0 || meterStatus[i] == -1)
				{
					meterStatus[i] = tmp;
					processAlmActivation(i);
				}
				else
					meterStatus[i] = tmp;
				
				exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
				isChanged = true;
			}
		}
		
		// The low 7 bits of byte 4 are the update period, mapped to a choice index. For example,
		// 12 maps to 1 and getSetFreq sends 1 back as 15.
		int v = m[4] & 0x7f;
		if (v <= 10)
			v = 2;
		else if (v <= 15)
			v = 1;
		else
			v = 0;
		
		if(meterFreqVal != v)
		{
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer((meterFreqVal)), 1, true, 1));
		}
		
		updateRalmTiming();
		
		v = (meterBytes[4] & 0x80) == 0? 0 : 1;
		if(v != dynamicAlmEnabled)
		{
			dynamicAlmEnabled = v;
			exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
			isChanged = true;
		}
		
		// The commands at setMeterEnable and setMeterFreq copy meterBytes, so clearing bit 7 here
		// keeps the flag out of them.
		if (dynamicAlmEnabled == 1) //received as 1 but send as 0
			meterBytes[4] &= 0x7f;

		// Values are only persisted once all card data has been received.
		if (isChanged && allDataReady)
		{
			for (int i = 0; i < 4; i++)
			{
				dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
			}

			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}
	private void processAlmActivation(int idx)
	{
		try
		{
			if (meterStatus[idx] == 0)
			{
				if (transmitter[idx] != null)
				{
					transmitter[idx].stop();
					// Clearing the slot makes the next activation build a new stream and
					// transmitter.
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
				}
			}
			else
			{
				meterStream[idx] = new MTAudioMeterDataStream(this);

				// audioTokens[idx] must be set before a meter is switched on.
				transmitter[idx] = MTRtpTransmitter.newInstance( audioTokens[idx], meterStream[idx]);

				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx]= true;
			}
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
	}
	private void updateRalmTiming()
	{
		if(meterBytes != null)
		{
			if(is60HzIn())
				freqMillis = (int) (meterBytes[4] * 16.67);
			else
				freqMillis = (int) (meterBytes[4] * 20.0);
		}
	}
	public void setMeterE_0(String type, Object val)
	{
		 setMeterEnable(0, type, val);
	}
	public void setMeterE_1(String type, Object val)
	{
		 setMeterEnable(1, type, val);
	}
	public void setMeterE_2(String type, Object val)
	{
		 setMeterEnable(2, type, val);
	}
	public void setMeterE_3(String type, Object val)
	{
		 setMeterEnable(3, type, val);
	}
	private void setMeterEnable(int idx, String key, Object val)
	{
		// Integer.MAX_VALUE is treated as no new value, so nothing is sent.
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 20);
		
		if (v == Integer.MAX_VALUE)
			return;
		
		// On card models other than 0, values above 8 are raised by 8 before encoding, e.g. 10 is
		// sent as 18.
		if(v > 8 &&  cardModel != 0)
			v += 8;
		
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;
		// meterBytes from the last 0x10A1 message must already be present and hold 5 bytes to fill
		// offsets 2-6. The entry for idx is then overwritten.
		System.arraycopy(meterBytes, 0, msg, 0x02, meterBytes.length);
		msg[0x02 + idx] = getMeterByte(v); 
		
		setCommand(0x1062, msg, key, false);
	}
	private void activateMeter(int[] meterEn, int meterFr)
	{
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;

		for (int i = 0; i < 4; i++)
			msg[0x02 + i] = getMeterByte(meterEn[i]);

		msg[0x06] = (byte) meterFr;

		setCommand(0x1062, msg, "aMeter_E", false);
	}
	private byte getMeterByte(int meterEn)
	{
		if (meterEn == 0)
			return 0x00;
		
		// For example, 1 encodes as 0x80 and 8 as 0x87.
		return (byte)(0x80 | (meterEn-1)); //0 -----> 0   //1-8---> 0-7
	}
	private void setMeterFreq( String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		v = getSetFreq(v);
		
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;
		System.arraycopy(meterBytes, 0, msg, 0x02, meterBytes.length);
 
		msg[0x06] = (byte) v;
		setCommand(0x1062, msg, "aMeter_freq", false);
	}
	private int getSetFreq(int soft)
	{
		if(soft == 0)
			return 20;
		
		if(soft == 1)
			return 15;
		
		return 10;
	}
	private void almData(byte[] m)
	{
		try
		{

			int numberOfActiveStreams = 0;

			int extra = 4;

			for (int i = 0; i < 4; i++)
				if (meterStatus[i] != 0)
					numberOfActiveStreams++;

			// The 48 meter bytes are split evenly across enabled meters. With 2 meters each gets
			// 24 bytes, giving 12 groups of 5 plus 4 header bytes, so msgLen = 48 + 12 + 4 = 64.
			// With 4 meters it is 12 bytes, so 6 groups and 34.
			int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
			int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
			byte[][] contents = new byte[numberOfActiveStreams][msgLen];

			int byteIdx = 0;
			int msgIdx = extra;

			for (int i = 0; i < numberOfBytesPerChannel; i += 2)
			{
				for (int j = 0; j < numberOfActiveStreams; j++)
				{
					// Only the low 6 bits carry the level; the top two bits are packed separately
					// into the fifth byte of the group.
					contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3f);
					contents[j][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
					contents[j][msgIdx + 2] = 0;
					contents[j][msgIdx + 3] = 0;
					// Bits 6-7 of the first byte land in bits 2-3 and bits 6-7 of the second in
					// bits 0-1. The masks drop the sign extension of the shifted bytes.
					contents[j][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0x0c) | ((m[byteIdx + 1] >> 6) & 0x03));
					byteIdx += 2;
				}

				msgIdx += 5;
			}

			for (int i = 0; i < numberOfActiveStreams; i++)
			{
				// The header counts 5-byte groups, e.g. 0x80 | 12 when two meters share the data.
				contents[i][0] = (byte) (0x80 | numberOfBytesPerChannel / 2);
				contents[i][1] = (byte) freqMillis;
				contents[i][2] = (byte) 0x98;
				contents[i][3] = 0;
			}
			int idxContents = 0;
			// Data blocks are handed out in meter index order, so block n goes to the n-th enabled
			// meter with a started transmitter.
			for(int idx = 0; idx < meterStatus.length; idx ++)
			{
				if (meterStatus[idx] > 0)
				{
					if(tramitterStarted[idx] && contents.length > idxContents)
					{

						meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
						idxContents++;

					}
				}
			}
		}
		catch(Exception ex)
		{
			log.error("almData",ex);
		}
	}
	private void saveThumbnailData()
	{
		if (allDataReady)
		{
			dataToSave.put("vThumb_M", new Integer(thBytes[0]));
			dataToSave.put("vThumb_F", new Integer(thBytes[1]));
			dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
			dataToSave.put("vThumb_R", new Integer(thBytes[3]));
			// Input 1 is bit 0 and input 2 is bit 1, so both enabled saves 3.
			dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] |( thumbnailEnabled[1] << 1)));
			saveData();
		}
	}
	//service specific ----> 
	protected void setParam( Object  paramID, String type, Object val)
	{
		// Lookup order is the common command table, then the custom table, then the fixed string
		// keys. Mapped methods are invoked with (type, val).
		synchronized (serviceCommands)
		{
			Object x = serviceCommands.get(paramID);
			if (x != null)
			{
				Method m = (Method) x;
				try
				{
					m.invoke(this, new Object[] { type, val });
				}
				catch (Exception e)
				{
					log.error("setParam",e);
				}
				return;
			}
		}
		
		synchronized (serviceCommandsCustom)
		{
			Object x = serviceCommandsCustom.get(paramID);
			if (x != null)
			{
				Method m = (Method) x;
				try
				{
					m.invoke(this, new Object[] { type, val });
				}
				catch (Exception e)
				{
					log.error("setParam",e);
				}
				
				return;
			}
		}
		
		if (paramID instanceof String)
		{
			String key = (String)paramID;
			if (key.equals("dLoadConfig"))
			{
				// Config load and save are only accepted when userMode is below 5.
				if(userMode < 5)
					loadConfig(val, type, key);
			}
			else if (key.equals("dSaveConfig"))
			{
				if(userMode < 5)
					saveConfig(val, type, key);
			}
		
			else if (key.equals("dProfile"))
			{
				setProfileData((MTProfileData)val);
			}
		}
		
	}
	protected void loadFact(String type, Object val)
	{
		long t = System.currentTimeMillis();
		//ignore repeated requests within one second
		if (t - lastLoadTime < 1000L)
			return;
		
		lastLoadTime = t;
		
		// The loading state is published to listeners before the command goes out. It is reset to
		// false after sending.
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			isLoaded = true;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			initMajorLoad();
		}
		
		if (type.equalsIgnoreCase("SET"))
		{
			byte[] msg = new byte[3];
			msg[0x00] = 0;
			msg[0x01] = 0x1c;
			msg[0x02] = ((Integer) val).byteValue();
			setCommand(0x1c, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
		else if (type.equalsIgnoreCase("INC"))
		{
			byte[] msg = new byte[3];
			msg[0x00] = 0;
			msg[0x01] = 0x1c;
			// Bit 1 carries factoryAlarms and bit 0 factoryParams, so both set sends 3.
			msg[0x02] = (byte) ((factoryAlarms << 1) | factoryParams);
			setCommand(0x1c, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}


	public void loadConfig(Object val, String type, String key) {
		
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			// Load and save share lastLoadTime, so any second request within 1000 ms of the
			// previous one is dropped.
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			// isLoaded stays true only while getLoad_V builds the state shown to listeners, then
			// is cleared before waitAndSendNo.
			isLoaded = true;

			synchronized(ServiceStateTable){
				ServiceStateTable.put(key, getLoad_V(null));
			}
			
			notifyProxyListeners();
			initMajorLoad();
					
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x33;
			msg[2] = (byte)userMode;
			
			// The upcode repeats the first two message bytes: 0x11, 0x33 gives 0x1133 = 4403. The
			// other commands follow the same rule, e.g. 0x11, 0x37 gives 4407.
			setCommand(4403, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);		
		}
	}
	public void saveConfig(Object val, String type, String key) {
		
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {

			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			
			synchronized(ServiceStateTable){
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x34;
			msg[2] = (byte)userMode;
			
			setCommand(4404, msg, key, false);
			isLoaded = false;
			waitAndSendNo(key);		
		}
	}
	private void setUserMode(String type, Object val){

		// Accepts 0..4. Integer.MAX_VALUE is the parser's reject value, and the field is then left
		// unchanged.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE) return;
		userMode = v;
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}
	protected void processPostInit(){
		
		
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		
		
		if (savedData != null) {
			// While this flag is set, saveData writes nothing, so replaying the saved settings
			// does not rewrite the saved data.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while (it.hasNext()){
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);
				
				if (k.equals("vThumb_M")) {
				
					int thumbEn = val.intValue();
					// A saved enable of 0 is not replayed. A non-zero enable needs vThumb_F,
					// vThumb_Q, vThumb_R and THUMBNAIL_CH in the same map.
					if (thumbEn == 0) continue;
					int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
					int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
					int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
					int thumb_Mask = ((Integer)savedData.get("THUMBNAIL_CH")).intValue();
					activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
				} else
				if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
					
					int[] meterEn = new int  [] {val.intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
						((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()
					};
					
					// The meter is replayed only if at least one of the four channels was enabled.
					if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1 || meterEn[3] == 1) {
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);

					}					
				}
				
				
				
			}
			
			prossPostInitInProgress = false;
			
			
		}
		
		
		// The adapter is set up before checkMSBStatus reports the first signal status through it.
		msbAdapter.initAdapter();
		checkMSBStatus();
		
		
		// All derived state is rebuilt under one table lock, so readers never see only part of it.
		synchronized(ServiceStateTable){
			initArcParameters(ServiceStateTable);
			refreshAudioMsg(ServiceStateTable);
			processTimecodeInfo(ServiceStateTable);
			checkTimingValue(ServiceStateTable);
			processAFDType_I(ServiceStateTable);
			processAfdInsert_I(ServiceStateTable);
			checkLineWarning_SD(ServiceStateTable);
			updateOutputFormats(ServiceStateTable);
			processFactorySelection_RCP(ServiceStateTable);
			
			for(int i=0; i<8; i++){
				processAudioDelay(i, ServiceStateTable, true);
			}
			processFiberSourceInfo(ServiceStateTable, true);
		}
		
		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
	}
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_Mask){
		
		byte[] msg = new byte[7];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		msg[6] = (byte)thumb_Mask;
		
		setCommand(4098, msg, "vThumb_M", false);

	}
	private void saveData(){
		// Nothing is written until the service has all its data.
		if (allDataReady && !prossPostInitInProgress){
			LatchUtilities.writePresistantData(data.token, dataToSave);
		}		
	}
	public JoinManager getJoinManager(){
		return joinManager;
	}
	public boolean isServiceInitialized(){
		return allDataReady;
	}
	protected void processSignal() {

		
	}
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
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface#setMSBRelationCommand(com.briberia.icontrol.service.msb.MSBRelationCommand)
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		((MSBRelationCommand_SDI)command).getSignal();
		// The command must be an MSBRelationCommand_SDI, or the cast throws.
		return msbAdapter.setMSBRelationCommand(command);
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface#isPersistanceRequired()
	 */
	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	protected boolean writeServiceAttributes(PersistentData state){
		// The adapter writes its attributes before the parent does.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	private void checkMSBStatus() {
		msbAdapter.signalStatusChanged(selectedOK ==0);
	}	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
	    String str = new StringBuffer().append("processUnusedNack ")
	            .append(Integer.toHexString(lastCommandSent.upcode))
	            .toString();
	    showDebugMessage(str);
	    // NACKs for 4100, 4102 and 4422 count as handled here and are not passed to the parent.
	    if (lastCommandSent.upcode == 4100)
	        return true;
	    if (lastCommandSent.upcode == 4102)
	        return true;
	    if (lastCommandSent.upcode == 4422)
	        return true;
	    return super.processUnusedNack(lastCommandSent);
	}
	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#addConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {

	}
	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#isConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.briberia.streaming.tools.MTRawDataProducer#removeConsumer(com.briberia.streaming.tools.MTRawDataConsumer)
	 */
	public void removeConsumer(MTRawDataConsumer mtrdc) {

	}
	public Object getParameter(Object paramID){

		
		if(paramID instanceof MTFirmwareData){

			MTFirmwareData fdata = (MTFirmwareData)paramID;
			// Each request code has a reply code: 100 returns the firmware version tagged 101, and
			// 102 returns 103.
			if(fdata.actionType == 100){
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;				
			}else if(fdata.actionType == 102){
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if(fdata.actionType == 105){
				int x = 105;
				// Write status: 106 means failed, 107 means a write is still pending, 108 means
				// done.
				if(writeProfileFailed) x= 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}


		} else if (paramID instanceof MTProfileData){

			return getProfileData((MTProfileData)paramID);
		} else if (paramID.equals("dLongID")){
			return data.token;
		}


	    return super.getParameter(paramID);
		
	}
	private MTProfileData getProfileData(MTProfileData param){
		
		pData = new MTProfileData(param.presetID, null);
		
		// The receive timeout is raised to 15000 ms while a profile moves. Every return path sets
		// it back to 3000.
		TIMEOUT_ON_RECEIVE = 15000;
		// The flag is set before the command goes out, so a fast reply is not lost.
		waitForProfile =true;
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			
			if(!doGetRestorePoint()){
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
				return null;				
			}
			
			
		} else {
			
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
				
				// The current profile uses upcode 20 (0x14). User presets use 0x1135 with a slot
				// byte: USER1..USER5 map to 0..4.
				msg = new byte[] {0, 0x14};
			} else {
				msg = new byte[] {0x11, 0x35, 0};
				if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
					msg[2] = 0;
				} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
					msg[2] = 1;
				} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
					msg[2] = 2;
				} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
					msg[2] = 3;
				} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
					msg[2] = 4;
				} else {
					// An unknown preset ID returns null at once and sends nothing.
					waitForProfile = false;
					TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
					return null;
				}
				
			}
			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(20, msg, "PROFILE_GET", true);
			} else 
				setCommand(4405, msg, "PROFILE_GET", true);	
			
		}
		
		
		// The current profile also carries cached thumbnail bytes, meter bytes and the alarm
		// group. ALL_PROFILE carries only the alarm group.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if(thBytes != null) extra.put("vThumb_M", thBytes);
			if(meterBytes != null) extra.put("aMeter_E", meterBytes);
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		} else if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp != null) extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters = extra;
		}		
		
		int counter = 0;
		synchronized(waitProfileObject){
			// Polls at most 30 × 500 ms = 15 s, which matches the raised timeout. The reply
			// handlers do not notify, so the wait ends at the next 500 ms poll. On timeout, pData
			// is returned with no data.
			while(waitForProfile && counter++ < 30){
				try{
					waitProfileObject.wait(500);
				}catch(Exception e){e.printStackTrace();}
			}
		}
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		return pData;
	}
	// Stores the received profile and releases the waiting request
	private boolean _0015(byte[] reply, HashMap exMap){
		// A reply that arrives when nothing is waiting is ignored. Returning false is the same on
		// every path.
		if(!waitForProfile) return false;
		pData.data = reply;
		
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		
		return false;
	}
	// Stores the received profile and releases the waiting request
	private boolean _0121(byte[] reply, HashMap exMap){
		if(!waitForProfile) return false;
		pData.data = reply;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		
		return false;
	}
	protected void restorePointDone(int completed){
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		// The restore list and its error code are attached only if a request is still waiting. The
		// wait is always released.
		if(waitForProfile){
			pData.restorePointError = completed;
			pData.data = restorePointList;
		}
		synchronized(waitProfileObject){
			waitForProfile = false;
		}
		
		
	}
	// Stores the received profile without its first byte and releases the waiting request
	private boolean _1136(byte[] reply, HashMap exMap){
		
		if(!waitForProfile) return false;
		
		// The first byte is dropped, so the reply must hold at least one byte.
		byte[] trimmed = new byte[reply.length-1];
		System.arraycopy(reply, 1, trimmed, 0, reply.length-1);
		pData.data = trimmed;
		
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}
	private void setProfileData(MTProfileData param){
		TIMEOUT_ON_RECEIVE = 15000;
		// Status is reset first, so getParameter(105) reports 107 while this write runs.
		writeProfileFailed = false;
		waitForWritingProfile = true;
		
		
		
		if(param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			initMajorLoad();
			if(!doSetRestorePoint((List)param.data))
				waitForWritingProfile =false;
			
		} else {
			
			byte[] newData = (byte[])param.data;
			
			byte[] msg;

			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){


				// The current profile is sent with the 4-byte header 0, 22, 0, 67. Upcode 22
				// matches byte 1.
				msg = new byte[newData.length +4];
				msg[0] = (byte)0;
				msg[1] = (byte)22;
				msg[2] = 0;
				msg[3] = 67;
				System.arraycopy(newData, 0, msg, 4, newData.length);
			} else {
				msg = new byte[newData.length +3];
				msg[0] = (byte)0x11;
				msg[1] = (byte)0x37;
				if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
					msg[2] = 0;
				} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
					msg[2] = 1;
				} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
					msg[2] = 2;
				} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
					msg[2] = 3;
				} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
					msg[2] = 4;
				} else {
					// An unknown preset marks the write as failed without sending anything.
					TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
					waitForWritingProfile = false;
					writeProfileFailed = true;
					return;
				}
				System.arraycopy(newData, 0, msg, 3, newData.length);
			}


			initMajorLoad();

			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setCommand(22, msg, "PROFILE_SET", false);
			else
				setCommand(4407, msg, "PROFILE_SET", false);
		}

		int counter = 0;
		synchronized(waitWritingProfileObject){
			while(waitForWritingProfile && counter++ < 30){
				try{
					waitWritingProfileObject.wait(500);
				}catch(Exception e){e.printStackTrace();}
			}
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

			// A wait that runs out of time counts as a failure. Extra parameters are applied only
			// after the card confirms a current-profile write.
			if(waitForWritingProfile || writeProfileFailed) writeProfileFailed = true;
			else if(param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setExtraProfileParameters(param.parameters);
		}
	}
	private void setExtraProfileParameters(HashMap params){
		Iterator it = params.keySet().iterator();
		while(it.hasNext()){
			String k = (String)it.next();
			if(k.equals("vThumb_M")) setThumbnail_Copy((byte[])params.get(k));
			else if(k.equals("aMeter_E")) setMeter_Copy((byte[])params.get(k));
			else if(k.equals("dServiceAlarmGroup")){
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}		
	}
	protected void ackReception(){
		synchronized(waitWritingProfileObject){
			if(waitForWritingProfile){
				TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
				waitForWritingProfile = false;
			}
		}
	}
	protected void nackReception(){
		synchronized(waitWritingProfileObject){
			if(waitForWritingProfile){
				TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
				waitForWritingProfile = false;
				// A NACK ends the profile write wait, marks the write as failed, and also clears
				// nack.
				writeProfileFailed = true;
				nack = false;
			}
		}
	}
	private void setThumbnail_Copy(byte[] data){
		byte[] msg = new byte[data.length+2];
		msg[0] = 16;
		msg[1] = 2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4098, msg, "vThumb_M", false);		
	}
	private void setMeter_Copy(byte[] data){
		byte[] msg = new byte[data.length+2];
		msg[0] = 16;
		msg[1] = (byte)0xa2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x10a2, msg, "aMeter_E", false);		
	}
	private void setTh_Enable_0(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[0], 0, 1);
        if(v ==Integer.MAX_VALUE) return;
        // Turning on an input while the type is 0 also sets the cached type byte to 1.
        if(v == 1 && thumbnailType == 0) thBytes[0] = 1;
        // Bit 0 is input 1 and bit 1 is input 2. Example: enabling input 1 while input 2 is on
        // sends 1 | (1 << 1) = 3.
        sendThMsg(4, "dThumbnailInput1", v | (thumbnailEnabled[1]<< 1));        
    }
	private void setTh_Enable_1(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[1], 0, 1);        
        if(v ==Integer.MAX_VALUE) return;
        if(v == 1 && thumbnailType == 0) thBytes[0] = 1;
        sendThMsg(4, "dThumbnailInput2", thumbnailEnabled[0] | (v << 1));
    }
	private void setTh_Type(String type, Object val){
		int v = ((Integer)val).intValue();        
        // No range check here. The UI index is shifted by one, so 0 is sent as 1.
        sendThMsg(0, "vThumb_Type", v+1);       
    }
	private void setTh_Format(String type, Object val){
		// Type 2 ignores format changes, because sendThMsg forces format and quality to 1 for that
		// type.
		if(thumbnailType == 2) return;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, 0, 2);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(1, "vThumb_F", v);        
    }
	private void setTh_Quality(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, 0, 2);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(2, "vThumb_Q", v);        
    }
	private void setTh_Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, 0, 11);
        if(v ==Integer.MAX_VALUE) return;
        sendThMsg(3, "vThumb_R", v);  
	}
	private void sendThMsg(int param, String key, int val){
		// Payload offsets: 0 type, 1 format, 2 quality, 3 rate, 4 input mask. thBytes must already
		// hold the card's current thumbnail bytes.
		byte[] msg = new byte[thBytes.length +2];
		msg[0] = 16;
		msg[1] = 2;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2+param] = (byte)val;
		// type 2 forces format and quality to 1
		if(msg[2] == 2) {
			msg[3] = 1;
			msg[4] = 1;
		}
		setCommand(4098, msg, key, false);  
	}
	private void setCardSystem(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v ==Integer.MAX_VALUE) return;
		byte[] msg = new byte [3];
		msg[0] = 16;
		msg[1] = (byte)0x82;
				
		msg[2] = (byte) v;
		setCommand(0x1082, msg, "dCardSystemConfig", false);  
	}
	private void setIOMux(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, 0, 1);
		if(v ==Integer.MAX_VALUE) return;
		byte[] msg = new byte [3];
		msg[0] = 16;
		msg[1] = (byte)0x87;
				
		msg[2] = (byte) v;
		setCommand(0x1087, msg, "aIODemux", false);  
	}	
	private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max){
		int ret = val;
		if (lock_val[idxLock] == 1){
			if (type.equalsIgnoreCase("INC")){
				// When locked, a step is cut so that neither linked level leaves [min, max].
				// Example: max 216, levels 200 and 210, INC 10 gives min(16, 6) = 6.
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if (val > mx) ret = mx;
			} else if (type.equalsIgnoreCase("DEC")){
				// Example: min 0, levels 5 and 20, DEC 10 gives min(5, 20) = 5.
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue()- min);
				if (val > mn) ret = mn;
			}
		}
		return ret;
	}
	private void sendLevel(int ch, int oCh, String type, int val){
		// SET writes the value directly. Only INC and DEC are limited by the lock.
		if (!type.equalsIgnoreCase("SET")){
			val = checkLockDependent(type,val, ch/2, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
			// A step cut to 0 means a linked level is already at its limit, so nothing is sent.
			if (val== 0) return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}


	// ////////////////////////////////////////////////////////////////////////////////////////////
	// SETTERS - INPUT DATA
	// ////////////////////////////////////////////////////////////////////////////////////////////

	public void setLevel_0(String type, Object val) {
		// The second argument is the other channel of the same pair, ch ^ 1: 0 goes with 1, 6 with
		// 7 and 7 with 6.
		sendLevel(0, 1, type, (Integer) val);
	}
	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, (Integer) val);
	}
	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, (Integer) val);
	}
	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, (Integer) val);
	}
	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, (Integer) val);
	}
	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, (Integer) val);
	}
	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, (Integer) val);
	}
	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, (Integer) val);
	}
	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, (Integer) val);
	}
	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, (Integer) val);
	}
	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, (Integer) val);
	}
	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, (Integer) val);
	}
	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, (Integer) val);
	}
	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, (Integer) val);
	}
	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, (Integer) val);
	}
	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, (Integer) val);
	}
	/**
	 * val must be an Integer, because setMute casts it before parsing.
	 */
	public void setMute_0(String type, Object val) {
		setMute(0, type, val);
	}
	public void setMute_1(String type, Object val) {
		setMute(1, type, val);
	}
	public void setMute_2(String type, Object val) {
		setMute(2, type, val);
	}
	public void setMute_3(String type, Object val) {
		setMute(3, type, val);
	}
	public void setMute_4(String type, Object val) {
		setMute(4, type, val);
	}
	public void setMute_5(String type, Object val) {
		setMute(5, type, val);
	}
	public void setMute_6(String type, Object val) {
		setMute(6, type, val);
	}
	public void setMute_7(String type, Object val) {
		setMute(7, type, val);
	}
	public void setMute_8(String type, Object val) {
		setMute(8, type, val);
	}
	public void setMute_9(String type, Object val) {
		setMute(9, type, val);
	}
	public void setMute_10(String type, Object val) {
		setMute(10, type, val);
	}
	public void setMute_11(String type, Object val) {
		setMute(11, type, val);
	}
	public void setMute_12(String type, Object val) {
		setMute(12, type, val);
	}
	public void setMute_13(String type, Object val) {
		setMute(13, type, val);
	}
	public void setMute_14(String type, Object val) {
		setMute(14, type, val);
	}
	public void setMute_15(String type, Object val) {
		setMute(15, type, val);
	}
	/**
	 * Channel n here maps to pair n / 2, and the send carries that pair's whole block.
	 */
	public void setPhase_0(String type, Object val) {
		setPhase(0, type, val);
	}
	public void setPhase_1(String type, Object val) {
		setPhase(1, type, val);
	}
	public void setPhase_2(String type, Object val) {
		setPhase(2, type, val);
	}
	public void setPhase_3(String type, Object val) {
		setPhase(3, type, val);
	}
	public void setPhase_4(String type, Object val) {
		setPhase(4, type, val);
	}
	public void setPhase_5(String type, Object val) {
		setPhase(5, type, val);
	}
	public void setPhase_6(String type, Object val) {
		setPhase(6, type, val);
	}
	public void setPhase_7(String type, Object val) {
		setPhase(7, type, val);
	}
	public void setPhase_8(String type, Object val) {
		setPhase(8, type, val);
	}
	public void setPhase_9(String type, Object val) {
		setPhase(9, type, val);
	}
	public void setPhase_10(String type, Object val) {
		setPhase(10, type, val);
	}
	public void setPhase_11(String type, Object val) {
		setPhase(11, type, val);
	}
	public void setPhase_12(String type, Object val) {
		setPhase(12, type, val);
	}
	public void setPhase_13(String type, Object val) {
		setPhase(13, type, val);
	}
	public void setPhase_14(String type, Object val) {
		setPhase(14, type, val);
	}
	public void setPhase_15(String type, Object val) {
		setPhase(15, type, val);
	}
	public void setDelay_C_0(String type, Object val) {
		// Coarse delay goes through the generic parameter object rather than the audio processing
		// block, so no sendAudProcCommand happens here.
		param_AP_DelayC[0].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_1(String type, Object val) {
		param_AP_DelayC[1].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_2(String type, Object val) {
		param_AP_DelayC[2].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_3(String type, Object val) {
		param_AP_DelayC[3].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_4(String type, Object val) {
		param_AP_DelayC[4].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_5(String type, Object val) {
		param_AP_DelayC[5].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_6(String type, Object val) {
		param_AP_DelayC[6].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_7(String type, Object val) {
		param_AP_DelayC[7].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_8(String type, Object val) {
		param_AP_DelayC[8].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_9(String type, Object val) {
		param_AP_DelayC[9].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_10(String type, Object val) {
		param_AP_DelayC[10].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_11(String type, Object val) {
		param_AP_DelayC[11].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_12(String type, Object val) {
		param_AP_DelayC[12].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_13(String type, Object val) {
		param_AP_DelayC[13].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_14(String type, Object val) {
		param_AP_DelayC[14].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_15(String type, Object val) {
		param_AP_DelayC[15].setParameterValue(type, (Integer) val);
	}
	public void setDelay_C_16(String type, Object val) {
		param_AP_DelayC[16].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_0(String type, Object val) {
		// Fine delay goes through its own parameter object, separate from coarse delay, in the
		// same way.
		param_AP_DelayF[0].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_1(String type, Object val) {
		param_AP_DelayF[1].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_2(String type, Object val) {
		param_AP_DelayF[2].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_3(String type, Object val) {
		param_AP_DelayF[3].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_4(String type, Object val) {
		param_AP_DelayF[4].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_5(String type, Object val) {
		param_AP_DelayF[5].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_6(String type, Object val) {
		param_AP_DelayF[6].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_7(String type, Object val) {
		param_AP_DelayF[7].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_8(String type, Object val) {
		param_AP_DelayF[8].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_9(String type, Object val) {
		param_AP_DelayF[9].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_10(String type, Object val) {
		param_AP_DelayF[10].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_11(String type, Object val) {
		param_AP_DelayF[11].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_12(String type, Object val) {
		param_AP_DelayF[12].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_13(String type, Object val) {
		param_AP_DelayF[13].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_14(String type, Object val) {
		param_AP_DelayF[14].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_15(String type, Object val) {
		param_AP_DelayF[15].setParameterValue(type, (Integer) val);
	}
	public void setDelay_F_16(String type, Object val) {
		param_AP_DelayF[16].setParameterValue(type, (Integer) val);
	}
	/**
	 * Lock is set per pair, not per channel, so these setters cover pairs 0 to 7.
	 */
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}
	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}
	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}
	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}
	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}
	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}
	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}
	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	// IMPL Setters: Audio Detectors
	public void setSilenceDet_0(String type, Object val) {
		// Silence detection shares the channel's flag byte with phase and mute.
		setSilenceDet(0, type, val);
	}
	public void setSilenceDet_1(String type, Object val) {
		setSilenceDet(1, type, val);
	}
	public void setSilenceDet_2(String type, Object val) {
		setSilenceDet(2, type, val);
	}
	public void setSilenceDet_3(String type, Object val) {
		setSilenceDet(3, type, val);
	}
	public void setSilenceDet_4(String type, Object val) {
		setSilenceDet(4, type, val);
	}
	public void setSilenceDet_5(String type, Object val) {
		setSilenceDet(5, type, val);
	}
	public void setSilenceDet_6(String type, Object val) {
		setSilenceDet(6, type, val);
	}
	public void setSilenceDet_7(String type, Object val) {
		setSilenceDet(7, type, val);
	}
	public void setSilenceDet_8(String type, Object val) {
		setSilenceDet(8, type, val);
	}
	public void setSilenceDet_9(String type, Object val) {
		setSilenceDet(9, type, val);
	}
	public void setSilenceDet_10(String type, Object val) {
		setSilenceDet(10, type, val);
	}
	public void setSilenceDet_11(String type, Object val) {
		setSilenceDet(11, type, val);
	}
	public void setSilenceDet_12(String type, Object val) {
		setSilenceDet(12, type, val);
	}
	public void setSilenceDet_13(String type, Object val) {
		setSilenceDet(13, type, val);
	}
	public void setSilenceDet_14(String type, Object val) {
		setSilenceDet(14, type, val);
	}
	public void setSilenceDet_15(String type, Object val) {
		setSilenceDet(15, type, val);
	}
	public void setSilenceDet_16(String type, Object val) {
		setSilenceDet(16, type, val);
	}
	// IMPL Setters: No-Signal Detector
	public void setNSD_Threshold_0(String type, Object val) {
		// The threshold is a separate byte of the pair block and does not touch the flag byte.
		setNSD_Threshold(0, type, val);
	}
	public void setNSD_Threshold_1(String type, Object val) {
		setNSD_Threshold(1, type, val);

	}
	public void setNSD_Threshold_2(String type, Object val) {
		setNSD_Threshold(2, type, val);
	}
	public void setNSD_Threshold_3(String type, Object val) {
		setNSD_Threshold(3, type, val);
	}
	public void setNSD_Threshold_4(String type, Object val) {
		setNSD_Threshold(4, type, val);
	}
	public void setNSD_Threshold_5(String type, Object val) {
		setNSD_Threshold(5, type, val);
	}
	public void setNSD_Threshold_6(String type, Object val) {
		setNSD_Threshold(6, type, val);
	}
	public void setNSD_Threshold_7(String type, Object val) {
		setNSD_Threshold(7, type, val);
	}
	public void setNSD_Threshold_8(String type, Object val) {
		setNSD_Threshold(8, type, val);
	}
	public void setNSD_Threshold_9(String type, Object val) {
		setNSD_Threshold(9, type, val);
	}
	public void setNSD_Threshold_10(String type, Object val) {
		setNSD_Threshold(10, type, val);
	}
	public void setNSD_Threshold_11(String type, Object val) {
		setNSD_Threshold(11, type, val);
	}
	public void setNSD_Threshold_12(String type, Object val) {
		setNSD_Threshold(12, type, val);
	}
	public void setNSD_Threshold_13(String type, Object val) {
		setNSD_Threshold(13, type, val);
	}
	public void setNSD_Threshold_14(String type, Object val) {
		setNSD_Threshold(14, type, val);
	}
	public void setNSD_Threshold_15(String type, Object val) {
		setNSD_Threshold(15, type, val);
	}
	/**
	 * The delay occupies the byte right after the threshold: 7 for even channels and 15 for odd
	 * ones.
	 */
	public void setNSD_Delay_0(String type, Object val) {
		setNSD_Delay(0, type, val);
	}
	public void setNSD_Delay_1(String type, Object val) {
		setNSD_Delay(1, type, val);
	}
	public void setNSD_Delay_2(String type, Object val) {
		setNSD_Delay(2, type, val);
	}
	public void setNSD_Delay_3(String type, Object val) {
		setNSD_Delay(3, type, val);
	}
	public void setNSD_Delay_4(String type, Object val) {
		setNSD_Delay(4, type, val);
	}
	public void setNSD_Delay_5(String type, Object val) {
		setNSD_Delay(5, type, val);
	}
	public void setNSD_Delay_6(String type, Object val) {
		setNSD_Delay(6, type, val);
	}
	public void setNSD_Delay_7(String type, Object val) {
		setNSD_Delay(7, type, val);
	}
	public void setNSD_Delay_8(String type, Object val) {
		setNSD_Delay(8, type, val);
	}
	public void setNSD_Delay_9(String type, Object val) {
		setNSD_Delay(9, type, val);
	}
	public void setNSD_Delay_10(String type, Object val) {
		setNSD_Delay(10, type, val);
	}
	public void setNSD_Delay_11(String type, Object val) {
		setNSD_Delay(11, type, val);
	}
	public void setNSD_Delay_12(String type, Object val) {
		setNSD_Delay(12, type, val);
	}
	public void setNSD_Delay_13(String type, Object val) {
		setNSD_Delay(13, type, val);
	}
	public void setNSD_Delay_14(String type, Object val) {
		setNSD_Delay(14, type, val);
	}
	public void setNSD_Delay_15(String type, Object val) {
		setNSD_Delay(15, type, val);
	}
	private void setLock(int ch, String type, Object val) {
		// lock_val has 8 entries, one per pair, and the accepted range is 0 to 1.
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				lock_val[ch], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means no new value, so nothing is written or sent.
		// The same check guards every setter below.
		if (v == Integer.MAX_VALUE)
			return;
		// Here ch indexes the pair block directly and one value goes into both halves, so both
		// channels of the pair share one lock setting.
		audProcBytes[ch][0] = (byte) v;
		audProcBytes[ch][8] = (byte) v;
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}
	private void setPhase(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				phase_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Phase, mute and silence detection share one byte per channel: byte 2 for even channels
		// and byte 10 for odd ones. Channel 7 lands in pair 3, byte 10.
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 0 holds phase; insertBitInByte keeps bits 1 and 2 so mute and silence detection are
		// not cleared.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 0);
		sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
	}
	private void setMute(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				mute_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 1 holds mute, beside phase in bit 0 and silence detection in bit 2 of the same byte.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 1);
		sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
	}
	private void setSilenceDet(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				audDet_val[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		int pair = ch / 2;
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 2 holds silence detection, beside phase and mute in bits 0 and 1 of the same byte.
		audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(
				audProcBytes[pair][idxByte], v, 2);
		sendAudProcCommand(pair, CHANNELS_ALARMS[ch]);
	}
	public void setNSD_Threshold(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				sigThreshold[ch], 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		// Threshold and delay use the same even/odd split as the flag byte: the odd channel's
		// offset is the even one plus 8.
		int idxByte = ch % 2 == 0 ? 6 : 14;
		int pair = ch / 2;
		audProcBytes[pair][idxByte] = (byte) v;

		// Each channel has its own key, so the resend of the whole pair block is reported under
		// the channel that changed.
		sendAudProcCommand(pair, AUD_NO_SIGNAL_THRESHOLDS[ch]);
	}
	public void setNSD_Delay(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val,
				noSigDelay[ch], 0, 15);
		if (v == Integer.MAX_VALUE)
			return;
		int idxByte = ch % 2 == 0 ? 7 : 15;
		int pair = ch / 2;
		audProcBytes[pair][idxByte] = (byte) v;

		sendAudProcCommand(pair, AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
	}
	// ////////////////////////////////////////////////////////////////////////////////////////////
	// Set Audio Processing Command
	// ////////////////////////////////////////////////////////////////////////////////////////////
	private void sendAudProcCommand(int pair, String key) {
		// The message is 3 header bytes followed by the pair's whole 16-byte block, so 3 + 16 = 19
		// bytes. For pair 3, msg[2] is 3 and msg[3..18] copy audProcBytes[3][0..15].
		byte[] msg = new byte[19];
		msg[0] = 0x10;
		msg[1] = (byte) 0x95;
		msg[2] = (byte) pair;
		// The full block is resent on every change, so the partner channel's stored bytes go out
		// with it and must already hold its current settings.
		for (int i = 0; i < 16; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		setCommand(4245, msg, key, false);
	}


    /**
     * Routes a control change to the card. The source is matched by reference, first against the
     * single parameters and then array by array, so a parameter object stored in two places only
     * reaches the first match.
     */
    public void setParameterValue(final GenericControlParameterClass source, int val ) {
        if (parame_inFailDelay == source) {
            // Packs the auto-switch word: bit 0 inSelected, bits 1-2 input2Mode, bits 3-6 the
            // delay, bit 7 gpiValue. For example 1, 2, 5, 1 gives 1 | 4 | 40 | 128 = 173. Each
            // field has to fit its slot or it spills into the next one.
            val = inSelected | input2Mode << 1 | val << 3 | gpiValue << 7;
            setVidInOut(2, val, "dAutoSwitchDelay");
            return;
        } else if (hueParameter == source) {
            setHue(val);
            return;
        } else if (gOffsetParameter == source) {
            setOffset(10, val, "vOffsetG");
            return;
        } else if (bOffsetParameter == source) {
            setOffset(11, val, "vOffsetB");
            return;
        } else if (rOffsetParameter == source) {
            setOffset(12, val, "vOffsetR");
            return;
        } else if (gammaCorrParameter == source) {
            setVideoProc(new byte[]{(byte)val}, 13, "dGammaCorrection");
            return;
        }
        int ch;
        ch = -1;
        
        // Index i is the audio channel. Each loop resets ch to -1 first so a miss falls through to
        // the next group.
        for (int i=0;i<param_AP_LVL.length;i++) {
            if (param_AP_LVL[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_Level(ch, val);
            return;
        }
        /* coarse delay */
        ch = -1;
        for (int i=0;i<param_AP_DelayC.length;i++) {
            if (param_AP_DelayC[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_DelayC(ch, val);
            return;
        }
        /* fine delay */
        ch = -1;
        for (int i=0;i<param_AP_DelayF.length;i++) {
            if (param_AP_DelayF[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioProc_DelayF(ch, val);
            return;
        }
        /* mixer level a*/
        ch = -1;
        for (int i=0;i<mix_aLevelParameters.length;i++) {
            if (mix_aLevelParameters[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioMixerLevelA(ch, val);
            return;
        }
        /* mixer level b*/
        ch = -1;
        for (int i=0;i<mix_bLevelParameters.length;i++) {
            if (mix_bLevelParameters[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setAudioMixerLevelB(ch, val);
            return;
        }
        // Synchro Timming
        if (source == param_VTiming_HD) {
            // All four timing values go out in one message, so changing one resends the others
            // from their current parameters. Every timing parameter must therefore be set. HD
            // vertical is sent minus 16 and SD vertical minus 8, so a control value of 16 (HD) or
            // 8 (SD) is sent as 0.
            setTimingMsg(val -16 , param_HTiming_HD.getValue(), param_VTiming_SD.getValue() -8 , param_HTiming_SD.getValue(), fieldDelay, "vVTiming_HD");
            
        } else if (source == param_HTiming_HD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, val, param_VTiming_SD.getValue() -8, param_HTiming_SD.getValue(), fieldDelay, "vHTiming_HD");
            
            
        } else  if (source == param_VTiming_SD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), val - 8, param_HTiming_SD.getValue(), fieldDelay, "vVTiming_SD");
            
            
        } else if (source == param_HTiming_SD) {
            setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), param_VTiming_SD.getValue() -8, val, fieldDelay, "vHTiming_SD");
            
        }
        // Detail Enhancer
        else if (source == param_DetEnhancer_H) {
            sendArcMsg(15,val, "vHDetailEnhancerHD");
        } else if (source == param_DetEnhancer_H_SD) {
            sendArcMsg_SD(15, val, "vHDetailEnhancerSD");
            
        } else if (source == param_DetEnhancer_V) {
            // Vertical detail is sent with an offset of 8: a control value of 8 goes out as 0.
            sendArcMsg_SD(16, val - 8, "vVDetailEnhancer");
            
        } else {
            // Dynamic processor thresholds
            ch = -1;
            for (int i=0;i<dynaProcLimiterTh.length;i++) {
                if (dynaProcLimiterTh[i] == source) {
                    ch = i;
                    break;
                }
            }
            if (ch != -1) {
                // Thresholds are sent inverted against a fixed top: limiter 20 - val, compressor
                // 60 - val, expander 80 - val. For example a limiter value of 5 is sent as 15.
                setDynaProcChannel(ch, 2, (byte)(20-val), IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch]);
                return;
            }
            ch = -1;
            for (int i=0;i<dynaProcCompTh.length;i++) {
                if (dynaProcCompTh[i] == source) {
                    ch = i;
                    break;
                }
            }
            if (ch != -1) {
                setDynaProcChannel(ch, 5, (byte)(60-val), IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch]);
                return;
            }
            ch = -1;
            for (int i=0;i<dynaProcExpTh.length;i++) {
                if (dynaProcExpTh[i] == source) {
                    ch = i;
                    break;
                }
            }
        }
        // Also reached after a timing or detail-enhancer branch. ch is still -1 from the mixer-B
        // search then, so nothing is sent here.
        if (ch != -1) {
            setDynaProcChannel(ch, 7, (byte)(80-val), IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch]);
            return;
        }
        ch = -1;
        for (int i=0;i<dynaProcDynaGain.length;i++) {
            if (dynaProcDynaGain[i] == source) {
                ch = i;
                break;
            }
        }
        if (ch != -1) {
            setDynaProcChannel(ch, 9, (byte)val, IC_StringKeys.AUD_DYN_PROC_GAIN[ch]);
            return;
        }
    }
    /**
     * AudioProc Level
     */
    private void setAudioProc_Level(int ch, int val) {
        // Lock on: the partner channel is set to val -/+ diff_val and clamped to 0..216. val is
        // then moved so the difference is kept. Only the partner is clamped. Example: diff 10,
        // even channel val 5 gives partner -5, clamped to 0, so val becomes 10.
        if (ch != -1) {
            int pair = ch / 2;
            int oVal = 0;  // level of the other channel of the pair, kept at the locked difference
            if (lock_val[pair]==1) { // lock is on
                if (ch % 2 == 0) {  // if this is first in pair condition, the second will be diff
                    oVal = val - diff_val[pair];
                    if (oVal > 216) {
                        oVal =216;
                        val = oVal + diff_val[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[pair];
                    }
                    audProcBytes[pair][1] = (byte)val;
                    audProcBytes[pair][9] = (byte)oVal;
                } else  {
                    oVal = val + diff_val[pair];
                    if (oVal > 216) {
                        oVal =216;
                        val = oVal - diff_val[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[pair];
                    }
                    audProcBytes[pair][9] = (byte)val;
                    audProcBytes[pair][1] = (byte)oVal;
                }
                // when lock is off
            } else {
                if (ch % 2 == 0) {
                    audProcBytes[pair][1] = (byte)val;
                } else {
                    audProcBytes[pair][9] = (byte)val;
                }
            }
            
            // Sends the whole pair row. The key names the channel that was changed.
            sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
        }
    }
    /**
     * AudioProc Coarse Delay
     */
    private void setAudioProc_DelayC(int ch, int val) {
        if (ch != -1) {
            int pair = ch / 2;
            int oVal = 0;  // delay of the other channel of the pair, kept at the locked difference
            if (lock_val[pair]==1) { // lock is on
                // Upper limit in control units, before the offset is removed.
                final int mx = 2000 + delayCoarseSubstract;
                if (ch % 2 == 0) {  // if this is first in pair condition, the second will be diff
                    // Same clamping as the level, with 0..mx. Example with offset 0: diff 100, odd
                    // channel val 1950 gives partner 2050, clamped to 2000, so val becomes 1900.
                    oVal = val - diff_coarse[pair];
                    if (oVal > mx) {
                        oVal =mx;
                        val = oVal + diff_coarse[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[pair];
                    }
                    // remove the coarse delay offset
                    val = val - delayCoarseSubstract;
                    oVal = oVal - delayCoarseSubstract;
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
                    audProcBytes[pair][3] = xx[0];
                    audProcBytes[pair][4] = xx[1];
                    audProcBytes[pair][11] = oxx[0];
                    audProcBytes[pair][12] = oxx[1];
                } else  {
                    oVal = val + diff_coarse[pair];
                    if (oVal > mx) {
                        oVal =mx;
                        val = oVal - diff_coarse[pair];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[pair];
                    }
                    // remove the coarse delay offset
                    val = val - delayCoarseSubstract;
                    oVal = oVal - delayCoarseSubstract;
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
                    // On the odd channel the partner is the even one, so the partner bytes go to
                    // 3-4 and this channel's bytes to 11-12.
                    audProcBytes[pair][3] = oxx[0];
                    audProcBytes[pair][4] = oxx[1];
                    audProcBytes[pair][11] = xx[0];
                    audProcBytes[pair][12] = xx[1];
                }
                // when lock is off
            } else {
                // Lock off: only this channel's bytes change and the partner keeps its stored
                // value.
                val = val -  delayCoarseSubstract;
                if (ch % 2 == 0) {
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    audProcBytes[pair][3] = xx[0];
                    audProcBytes[pair][4] = xx[1];
                } else {
                    byte[] xx = DensiteByteParser.set2BytesVal(val);
                    audProcBytes[pair][11] = xx[0];
                    audProcBytes[pair][12] = xx[1];
                }
            }
            
            sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
        }
    }
    /**
     * AudioProc Fine Delay
     */
    private void setAudioProc_DelayF(int ch, int val) {
        if (ch != -1) {
            int pair = ch / 2;
            if (ch % 2 == 0) {
                // Fine delay is sent relative to 100 as a signed byte. For example 90 is stored as
                // -10 and 100 as 0. The lock is not applied to fine delay.
                audProcBytes[pair][5] = (byte)(val - 100);
            } else {
                audProcBytes[pair][13] = (byte)(val - 100);
            }
            sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
        }
    }
    /**
     * One entry point per mixer channel, each with a fixed index. val must be an Integer. Anything
     * else fails the cast, and null fails the unboxing.
     */
    public void setMixMode_0(final String type,final Object val) {
        setMixMode(0, type, ((Integer)val).intValue());
    }
    public void setMixMode_1(final String type,final Object val) {
        setMixMode(1, type, ((Integer)val).intValue());
    }
    public void setMixMode_2(final String type,final Object val) {
        setMixMode(2, type, ((Integer)val).intValue());
    }
    public void setMixMode_3(final String type,final Object val) {
        setMixMode(3, type, ((Integer)val).intValue());
    }
    public void setMixMode_4(final String type,final Object val) {
        setMixMode(4, type, ((Integer)val).intValue());
    }
    public void setMixMode_5(final String type,final Object val) {
        setMixMode(5, type, ((Integer)val).intValue());
    }
    public void setMixMode_6(final String type,final Object val) {
        setMixMode(6, type, ((Integer)val).intValue());
    }
    public void setMixMode_7(final String type,final Object val) {
        setMixMode(7, type, ((Integer)val).intValue());
    }
    public void setMixMode_8(final String type,final Object val) {
        setMixMode(8, type, ((Integer)val).intValue());
    }
    public void setMixMode_9(final String type,final Object val) {
        setMixMode(9, type, ((Integer)val).intValue());
    }
    public void setMixMode_10(final String type,final Object val) {
        setMixMode(10, type, ((Integer)val).intValue());
    }
    public void setMixMode_11(final String type,final Object val) {
        setMixMode(11, type, ((Integer)val).intValue());
    }
    public void setMixMode_12(final String type,final Object val) {
        setMixMode(12, type, ((Integer)val).intValue());
    }
    public void setMixMode_13(final String type,final Object val) {
        setMixMode(13, type, ((Integer)val).intValue());
    }
    public void setMixMode_14(final String type,final Object val) {
        setMixMode(14, type, ((Integer)val).intValue());
    }
    public void setMixMode_15(final String type,final Object val) {
        setMixMode(15, type, ((Integer)val).intValue());
    }
    public void setMixMode_16(final String type,final Object val) {
        setMixMode(16, type, ((Integer)val).intValue());
    }
    public void setMixMode_17(final String type,final Object val) {
        setMixMode(17, type, ((Integer)val).intValue());
    }
    public void setMixMode_18(final String type,final Object val) {
        setMixMode(18, type, ((Integer)val).intValue());
    }
    public void setMixMode_19(final String type,final Object val) {
        setMixMode(19, type, ((Integer)val).intValue());
    }
    public void setMixMode_20(final String type,final Object val) {
        setMixMode(20, type, ((Integer)val).intValue());
    }
    public void setMixMode_21(final String type,final Object val) {
        setMixMode(21, type, ((Integer)val).intValue());
    }
    public void setMixMode_22(final String type,final Object val) {
        setMixMode(22, type, ((Integer)val).intValue());
    }
    public void setMixMode_23(final String type,final Object val) {
        setMixMode(23, type, ((Integer)val).intValue());
    }
    public void setMixMode_24(final String type,final Object val) {
        setMixMode(24, type, ((Integer)val).intValue());
    }
    public void setMixMode_25(final String type,final Object val) {
        setMixMode(25, type, ((Integer)val).intValue());
    }
    public void setMixMode_26(final String type,final Object val) {
        setMixMode(26, type, ((Integer)val).intValue());
    }
    public void setMixMode_27(final String type,final Object val) {
        setMixMode(27, type, ((Integer)val).intValue());
    }
    public void setMixMode_28(final String type,final Object val) {
        setMixMode(28, type, ((Integer)val).intValue());
    }
    public void setMixMode_29(final String type,final Object val) {
        setMixMode(29, type, ((Integer)val).intValue());
    }
    public void setMixMode_30(final String type,final Object val) {
        setMixMode(30, type, ((Integer)val).intValue());
    }
    public void setMixMode_31(final String type,final Object val) {
        setMixMode(31, type, ((Integer)val).intValue());
    }
    public void setMixMode_32(final String type,final Object val) {
        setMixMode(32, type, ((Integer)val).intValue());
    }
    public void setMixMode_33(final String type,final Object val) {
        setMixMode(33, type, ((Integer)val).intValue());
    }
    public void setMixMode_34(final String type,final Object val) {
        setMixMode(34, type, ((Integer)val).intValue());
    }
    public void setMixMode_35(final String type,final Object val) {
        setMixMode(35, type, ((Integer)val).intValue());
    }
    public void setMixMode_36(final String type,final Object val) {
        setMixMode(36, type, ((Integer)val).intValue());
    }
    public void setMixMode_37(final String type,final Object val) {
        setMixMode(37, type, ((Integer)val).intValue());
    }
    public void setMixMode_38(final String type,final Object val) {
        setMixMode(38, type, ((Integer)val).intValue());
    }
    public void setMixMode_39(final String type,final Object val) {
        setMixMode(39, type, ((Integer)val).intValue());
    }
    /**
     * getNewIntVal resolves the request against the current mode within 0..4. Integer.MAX_VALUE
     * means there is nothing to apply, and nothing is sent.
     */
    private void setMixMode(int idx, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, this.mix_mode_HD[idx], 0, 4);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int pair = idx / 2;
        
        // Mode 4 on an odd channel rewrites the even partner's byte 0 to mode 3, keeping the
        // partner's swap and mute bits, unless the partner is already in mode 3.
        if (val == 4 && idx%2==1 && this.mix_mode_HD[idx-1]!=3) {
            this.audMixer_Bytes[pair][0] = (byte) (
                    this.mix_Swap[idx/2]<<4 | this.mix_mute_HD[idx-1] << 3 | 3
                    );
        } else if (val == 2) {
        	// Mode 2 snaps this channel's A level to 180, 186 or 192 and writes it to both of the
        	// channel's level bytes. For example a level of 183 becomes 186, and anything above
        	// 186 becomes 192.
        	int v = this.mix_aLevelParameters[idx].getValue();
            if(v <= 180 ) v = 180;
            else if(v <= 186 ) v = 186;
            else v = 192;
            audMixer_Bytes[pair][idx%2==0?3:10] = (byte)(v);
            audMixer_Bytes[pair][idx%2==0?6:13] = (byte)(v);
        }
        // The even channel's byte 0 carries the pair's swap flag (bit 4) as well as mute (bit 3)
        // and mode. The odd channel's byte 7 carries only mute and mode.
        final int idxByte = idx%2==0?0:7;
        if (idxByte == 0) {
            this.audMixer_Bytes[pair][idxByte] = (byte)(
                    this.mix_Swap[idx/2]<<4 | this.mix_mute_HD[idx] << 3 | val
                    );

        } else {
            this.audMixer_Bytes[pair][idxByte] = (byte)(
                    this.mix_mute_HD[idx] << 3 | val
                    );
        }
        // The key is chosen by pair, not by channel.
        sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
    }
    /**
     * One entry point per mixer channel, each with a fixed index, with the same Integer
     * requirement on val as setMixMode_0.
     */
    public void setMixMute_0(final String type,final Object val) {
        setMixMute(0, type, ((Integer)val).intValue());
    }
    public void setMixMute_1(final String type,final Object val) {
        setMixMute(1, type, ((Integer)val).intValue());
    }
    public void setMixMute_2(final String type,final Object val) {
        setMixMute(2, type, ((Integer)val).intValue());
    }
    public void setMixMute_3(final String type,final Object val) {
        setMixMute(3, type, ((Integer)val).intValue());
    }
    public void setMixMute_4(final String type,final Object val) {
        setMixMute(4, type, ((Integer)val).intValue());
    }
    public void setMixMute_5(final String type,final Object val) {
        setMixMute(5, type, ((Integer)val).intValue());
    }
    public void setMixMute_6(final String type,final Object val) {
        setMixMute(6, type, ((Integer)val).intValue());
    }
    public void setMixMute_7(final String type,final Object val) {
        setMixMute(7, type, ((Integer)val).intValue());
    }
    public void setMixMute_8(final String type,final Object val) {
        setMixMute(8, type, ((Integer)val).intValue());
    }
    public void setMixMute_9(final String type,final Object val) {
        setMixMute(9, type, ((Integer)val).intValue());
    }
    public void setMixMute_10(final String type,final Object val) {
        setMixMute(10, type, ((Integer)val).intValue());
    }
    public void setMixMute_11(final String type,final Object val) {
        setMixMute(11, type, ((Integer)val).intValue());
    }
    public void setMixMute_12(final String type,final Object val) {
        setMixMute(12, type, ((Integer)val).intValue());
    }
    public void setMixMute_13(final String type,final Object val) {
        setMixMute(13, type, ((Integer)val).intValue());
    }
    public void setMixMute_14(final String type,final Object val) {
        setMixMute(14, type, ((Integer)val).intValue());
    }
    public void setMixMute_15(final String type,final Object val) {
        setMixMute(15, type, ((Integer)val).intValue());
    }
    public void setMixMute_16(final String type,final Object val) {
        setMixMute(16, type, ((Integer)val).intValue());
    }
    public void setMixMute_17(final String type,final Object val) {
        setMixMute(17, type, ((Integer)val).intValue());
    }
    public void setMixMute_18(final String type,final Object val) {
        setMixMute(18, type, ((Integer)val).intValue());
    }
    public void setMixMute_19(final String type,final Object val) {
        setMixMute(19, type, ((Integer)val).intValue());
    }
    public void setMixMute_20(final String type,final Object val) {
        setMixMute(20, type, ((Integer)val).intValue());
    }
    public void setMixMute_21(final String type,final Object val) {
        setMixMute(21, type, ((Integer)val).intValue());
    }
    public void setMixMute_22(final String type,final Object val) {
        setMixMute(22, type, ((Integer)val).intValue());
    }
    public void setMixMute_23(final String type,final Object val) {
        setMixMute(23, type, ((Integer)val).intValue());
    }
    public void setMixMute_24(final String type,final Object val) {
        setMixMute(24, type, ((Integer)val).intValue());
    }
    public void setMixMute_25(final String type,final Object val) {
        setMixMute(25, type, ((Integer)val).intValue());
    }
    public void setMixMute_26(final String type,final Object val) {
        setMixMute(26, type, ((Integer)val).intValue());
    }
    public void setMixMute_27(final String type,final Object val) {
        setMixMute(27, type, ((Integer)val).intValue());
    }
    public void setMixMute_28(final String type,final Object val) {
        setMixMute(28, type, ((Integer)val).intValue());
    }
    public void setMixMute_29(final String type,final Object val) {
        setMixMute(29, type, ((Integer)val).intValue());
    }
    public void setMixMute_30(final String type,final Object val) {
        setMixMute(30, type, ((Integer)val).intValue());
    }
    public void setMixMute_31(final String type,final Object val) {
        setMixMute(31, type, ((Integer)val).intValue());
    }
    public void setMixMute_32(final String type,final Object val) {
        setMixMute(32, type, ((Integer)val).intValue());
    }
    public void setMixMute_33(final String type,final Object val) {
        setMixMute(33, type, ((Integer)val).intValue());
    }
    public void setMixMute_34(final String type,final Object val) {
        setMixMute(34, type, ((Integer)val).intValue());
    }
    public void setMixMute_35(final String type,final Object val) {
        setMixMute(35, type, ((Integer)val).intValue());
    }
    public void setMixMute_36(final String type,final Object val) {
        setMixMute(36, type, ((Integer)val).intValue());
    }
    public void setMixMute_37(final String type,final Object val) {
        setMixMute(37, type, ((Integer)val).intValue());
    }
    public void setMixMute_38(final String type,final Object val) {
        setMixMute(38, type, ((Integer)val).intValue());
    }
    public void setMixMute_39(final String type,final Object val) {
        setMixMute(39, type, ((Integer)val).intValue());
    }


    /**
     * Rebuilds the flag byte of channel idx: bit 3 is mute (0 or 1), the low bits are the cached
     * mode, and bit 4 is the pair's swap on the even channel only. Example: idx 5, val 1, mode 2
     * gives pair 2, offset 7, byte (1 << 3) | 2 = 10.
     */
    private void setMixMute(int idx, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, mix_mute_HD[idx], 0, 1);
        // Integer.MAX_VALUE is the no-change result of getNewIntVal. Returning here leaves the
        // block untouched and sends nothing.
        if (val == Integer.MAX_VALUE)
            return;

        int channelPair = idx / 2;

        // Even channels own offset 0 and odd channels offset 7, so each pair keeps one flag byte
        // per channel.
        int idxByte = idx % 2 == 0 ? 0 : 7;

        // Swap applies to the whole pair, so it is folded in only when the even channel's byte is
        // rebuilt.
        if (idxByte == 0)
            audMixer_Bytes[channelPair][idxByte] = (byte)((mix_Swap[idx / 2] << 4) | (val << 3) | mix_mode_HD[idx]);
        else
            audMixer_Bytes[channelPair][idxByte] = (byte)((val << 3) | mix_mode_HD[idx]);
        // The whole pair block is sent, so the other channel's bytes go out again with their last
        // stored contents.
        sendAudMixerCommand(channelPair, AUD_MUTE_MIX_KEYS[channelPair]);
    }
    /**
     * One public setter per channel. Each casts val to Integer, so a non-Integer value throws
     * ClassCastException and a null throws NullPointerException on unboxing.
     */
    public void setMixSum_0(String type, Object val) { setMixSum(0, type, (Integer)val); }
    public void setMixSum_1(String type, Object val) { setMixSum(1, type, (Integer)val); }
    public void setMixSum_2(String type, Object val) { setMixSum(2, type, (Integer)val); }
    public void setMixSum_3(String type, Object val) { setMixSum(3, type, (Integer)val); }
    public void setMixSum_4(String type, Object val) { setMixSum(4, type, (Integer)val); }
    public void setMixSum_5(String type, Object val) { setMixSum(5, type, (Integer)val); }
    public void setMixSum_6(String type, Object val) { setMixSum(6, type, (Integer)val); }
    public void setMixSum_7(String type, Object val) { setMixSum(7, type, (Integer)val); }
    public void setMixSum_8(String type, Object val) { setMixSum(8, type, (Integer)val); }
    public void setMixSum_9(String type, Object val) { setMixSum(9, type, (Integer)val); }
    public void setMixSum_10(String type, Object val) { setMixSum(10, type, (Integer)val); }
    public void setMixSum_11(String type, Object val) { setMixSum(11, type, (Integer)val); }
    public void setMixSum_12(String type, Object val) { setMixSum(12, type, (Integer)val); }
    public void setMixSum_13(String type, Object val) { setMixSum(13, type, (Integer)val); }
    public void setMixSum_14(String type, Object val) { setMixSum(14, type, (Integer)val); }
    public void setMixSum_15(String type, Object val) { setMixSum(15, type, (Integer)val); }
    public void setMixSum_16(String type, Object val) { setMixSum(16, type, (Integer)val); }
    public void setMixSum_17(String type, Object val) { setMixSum(17, type, (Integer)val); }
    public void setMixSum_18(String type, Object val) { setMixSum(18, type, (Integer)val); }
    public void setMixSum_19(String type, Object val) { setMixSum(19, type, (Integer)val); }
    public void setMixSum_20(String type, Object val) { setMixSum(20, type, (Integer)val); }
    public void setMixSum_21(String type, Object val) { setMixSum(21, type, (Integer)val); }
    public void setMixSum_22(String type, Object val) { setMixSum(22, type, (Integer)val); }
    public void setMixSum_23(String type, Object val) { setMixSum(23, type, (Integer)val); }
    public void setMixSum_24(String type, Object val) { setMixSum(24, type, (Integer)val); }
    public void setMixSum_25(String type, Object val) { setMixSum(25, type, (Integer)val); }
    public void setMixSum_26(String type, Object val) { setMixSum(26, type, (Integer)val); }
    public void setMixSum_27(String type, Object val) { setMixSum(27, type, (Integer)val); }
    public void setMixSum_28(String type, Object val) { setMixSum(28, type, (Integer)val); }
    public void setMixSum_29(String type, Object val) { setMixSum(29, type, (Integer)val); }
    public void setMixSum_30(String type, Object val) { setMixSum(30, type, (Integer)val); }
    public void setMixSum_31(String type, Object val) { setMixSum(31, type, (Integer)val); }
    public void setMixSum_32(String type, Object val) { setMixSum(32, type, (Integer)val); }
    public void setMixSum_33(String type, Object val) { setMixSum(33, type, (Integer)val); }
    public void setMixSum_34(String type, Object val) { setMixSum(34, type, (Integer)val); }
    public void setMixSum_35(String type, Object val) { setMixSum(35, type, (Integer)val); }
    public void setMixSum_36(String type, Object val) { setMixSum(36, type, (Integer)val); }
    public void setMixSum_37(String type, Object val) { setMixSum(37, type, (Integer)val); }
    public void setMixSum_38(String type, Object val) { setMixSum(38, type, (Integer)val); }
    public void setMixSum_39(String type, Object val) { setMixSum(39, type, (Integer)val); }
    /**
     * Maps a sum level of 0..2 to a fixed byte code and stores it at offset 3 or 10. Example: ch
     * 7, val 1 gives pair 3, offset 10, code 186, which is stored as the signed byte -70.
     */
    private void setMixSum(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
        if (val == Integer.MAX_VALUE)
            return;

        // Only 0, 1 or 2 reach this point after the range check, so every value other than 0 and 1
        // means 2.
        if (val == 0)
            val = 180;
        else
        if (val == 1)
            val = 186;
        else
            val = 192;

        int channelPair = ch / 2;
        if (ch % 2 == 0)
            audMixer_Bytes[channelPair][3] = (byte)val;
        else
            audMixer_Bytes[channelPair][10] = (byte)val;

        // This key table is indexed by channel, not by pair.
        sendAudMixerCommand(channelPair, AUD_LEVEL_SUM_KEYS[ch]);
    }
    /**
     * One public setter per channel for the A bus; val must be an Integer.
     */
    public void setMixAbusA_0(String type, Object val) { setMixAbusA(0, type, val); }
    public void setMixAbusA_1(String type, Object val) { setMixAbusA(1, type, val); }
    public void setMixAbusA_2(String type, Object val) { setMixAbusA(2, type, val); }
    public void setMixAbusA_3(String type, Object val) { setMixAbusA(3, type, val); }
    public void setMixAbusA_4(String type, Object val) { setMixAbusA(4, type, val); }
    public void setMixAbusA_5(String type, Object val) { setMixAbusA(5, type, val); }
    public void setMixAbusA_6(String type, Object val) { setMixAbusA(6, type, val); }
    public void setMixAbusA_7(String type, Object val) { setMixAbusA(7, type, val); }
    public void setMixAbusA_8(String type, Object val) { setMixAbusA(8, type, val); }
    public void setMixAbusA_9(String type, Object val) { setMixAbusA(9, type, val); }
    public void setMixAbusA_10(String type, Object val) { setMixAbusA(10, type, val); }
    public void setMixAbusA_11(String type, Object val) { setMixAbusA(11, type, val); }
    public void setMixAbusA_12(String type, Object val) { setMixAbusA(12, type, val); }
    public void setMixAbusA_13(String type, Object val) { setMixAbusA(13, type, val); }
    public void setMixAbusA_14(String type, Object val) { setMixAbusA(14, type, val); }
    public void setMixAbusA_15(String type, Object val) { setMixAbusA(15, type, val); }
    public void setMixAbusA_16(String type, Object val) { setMixAbusA(16, type, val); }
    public void setMixAbusA_17(String type, Object val) { setMixAbusA(17, type, val); }
    public void setMixAbusA_18(String type, Object val) { setMixAbusA(18, type, val); }
    public void setMixAbusA_19(String type, Object val) { setMixAbusA(19, type, val); }
    public void setMixAbusA_20(String type, Object val) { setMixAbusA(20, type, val); }
    public void setMixAbusA_21(String type, Object val) { setMixAbusA(21, type, val); }
    public void setMixAbusA_22(String type, Object val) { setMixAbusA(22, type, val); }
    public void setMixAbusA_23(String type, Object val) { setMixAbusA(23, type, val); }
    public void setMixAbusA_24(String type, Object val) { setMixAbusA(24, type, val); }
    public void setMixAbusA_25(String type, Object val) { setMixAbusA(25, type, val); }
    public void setMixAbusA_26(String type, Object val) { setMixAbusA(26, type, val); }
    public void setMixAbusA_27(String type, Object val) { setMixAbusA(27, type, val); }
    public void setMixAbusA_28(String type, Object val) { setMixAbusA(28, type, val); }
    public void setMixAbusA_29(String type, Object val) { setMixAbusA(29, type, val); }
    public void setMixAbusA_30(String type, Object val) { setMixAbusA(30, type, val); }
    public void setMixAbusA_31(String type, Object val) { setMixAbusA(31, type, val); }
    public void setMixAbusA_32(String type, Object val) { setMixAbusA(32, type, val); }
    public void setMixAbusA_33(String type, Object val) { setMixAbusA(33, type, val); }
    public void setMixAbusA_34(String type, Object val) { setMixAbusA(34, type, val); }
    public void setMixAbusA_35(String type, Object val) { setMixAbusA(35, type, val); }
    public void setMixAbusA_36(String type, Object val) { setMixAbusA(36, type, val); }
    public void setMixAbusA_37(String type, Object val) { setMixAbusA(37, type, val); }
    public void setMixAbusA_38(String type, Object val) { setMixAbusA(38, type, val); }
    public void setMixAbusA_39(String type, Object val) { setMixAbusA(39, type, val); }
    /**
     * Stores the A bus at offset 1 or 8, then copies the cached A channel into the next byte so
     * bus and channel always go out together. Example: ch 4 gives pair 2, offsets 1 and 2.
     */
    private void setMixAbusA(int ch, String type, Object v) {
        int val = (Integer)v;
        // The accepted range is 0..maxAbusValue, so changing that field changes which bus numbers
        // are accepted.
        val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 1 : 8;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;
        // The channel byte is refilled from the cache rather than the block, so it follows
        // mix_aCh_HD even if the block held something else.
        audMixer_Bytes[channelPair][idxByte + 1] = (byte)mix_aCh_HD[ch];

        sendAudMixerCommand(channelPair, AUD_ABUS_SEL_SRC_A_KEYS[channelPair]);
    }
    /**
     * One public setter per channel for the B bus; val must be an Integer.
     */
    public void setMixAbusB_0(String type, Object val) { setMixAbusB(0, type, val); }
    public void setMixAbusB_1(String type, Object val) { setMixAbusB(1, type, val); }
    public void setMixAbusB_2(String type, Object val) { setMixAbusB(2, type, val); }
    public void setMixAbusB_3(String type, Object val) { setMixAbusB(3, type, val); }
    public void setMixAbusB_4(String type, Object val) { setMixAbusB(4, type, val); }
    public void setMixAbusB_5(String type, Object val) { setMixAbusB(5, type, val); }
    public void setMixAbusB_6(String type, Object val) { setMixAbusB(6, type, val); }
    public void setMixAbusB_7(String type, Object val) { setMixAbusB(7, type, val); }
    public void setMixAbusB_8(String type, Object val) { setMixAbusB(8, type, val); }
    public void setMixAbusB_9(String type, Object val) { setMixAbusB(9, type, val); }
    public void setMixAbusB_10(String type, Object val) { setMixAbusB(10, type, val); }
    public void setMixAbusB_11(String type, Object val) { setMixAbusB(11, type, val); }
    public void setMixAbusB_12(String type, Object val) { setMixAbusB(12, type, val); }
    public void setMixAbusB_13(String type, Object val) { setMixAbusB(13, type, val); }
    public void setMixAbusB_14(String type, Object val) { setMixAbusB(14, type, val); }
    public void setMixAbusB_15(String type, Object val) { setMixAbusB(15, type, val); }
    public void setMixAbusB_16(String type, Object val) { setMixAbusB(16, type, val); }
    public void setMixAbusB_17(String type, Object val) { setMixAbusB(17, type, val); }
    public void setMixAbusB_18(String type, Object val) { setMixAbusB(18, type, val); }
    public void setMixAbusB_19(String type, Object val) { setMixAbusB(19, type, val); }
    public void setMixAbusB_20(String type, Object val) { setMixAbusB(20, type, val); }
    public void setMixAbusB_21(String type, Object val) { setMixAbusB(21, type, val); }
    public void setMixAbusB_22(String type, Object val) { setMixAbusB(22, type, val); }
    public void setMixAbusB_23(String type, Object val) { setMixAbusB(23, type, val); }
    public void setMixAbusB_24(String type, Object val) { setMixAbusB(24, type, val); }
    public void setMixAbusB_25(String type, Object val) { setMixAbusB(25, type, val); }
    public void setMixAbusB_26(String type, Object val) { setMixAbusB(26, type, val); }
    public void setMixAbusB_27(String type, Object val) { setMixAbusB(27, type, val); }
    public void setMixAbusB_28(String type, Object val) { setMixAbusB(28, type, val); }
    public void setMixAbusB_29(String type, Object val) { setMixAbusB(29, type, val); }
    public void setMixAbusB_30(String type, Object val) { setMixAbusB(30, type, val); }
    public void setMixAbusB_31(String type, Object val) { setMixAbusB(31, type, val); }
    public void setMixAbusB_32(String type, Object val) { setMixAbusB(32, type, val); }
    public void setMixAbusB_33(String type, Object val) { setMixAbusB(33, type, val); }
    public void setMixAbusB_34(String type, Object val) { setMixAbusB(34, type, val); }
    public void setMixAbusB_35(String type, Object val) { setMixAbusB(35, type, val); }
    public void setMixAbusB_36(String type, Object val) { setMixAbusB(36, type, val); }
    public void setMixAbusB_37(String type, Object val) { setMixAbusB(37, type, val); }
    public void setMixAbusB_38(String type, Object val) { setMixAbusB(38, type, val); }
    public void setMixAbusB_39(String type, Object val) { setMixAbusB(39, type, val); }
    /**
     * Same layout as the A bus, shifted by three: bus at offset 4 or 11, cached B channel in the
     * next byte. Example: ch 9 gives pair 4, offsets 11 and 12.
     */
    private void setMixAbusB(int ch, String type, Object v) {
        int val = (Integer)v;
        val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[ch], 0, maxAbusValue);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 4 : 11;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;
        audMixer_Bytes[channelPair][idxByte + 1] = (byte)mix_bCh_HD[ch];

        // This key table is indexed by channel.
        sendAudMixerCommand(channelPair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }
    /**
     * One public setter per channel for the A channel selection; val must be an Integer.
     */
    public void setMixChA_0(String type, Object val) { setMixChA(0, type, val); }
    public void setMixChA_1(String type, Object val) { setMixChA(1, type, val); }
    public void setMixChA_2(String type, Object val) { setMixChA(2, type, val); }
    public void setMixChA_3(String type, Object val) { setMixChA(3, type, val); }
    public void setMixChA_4(String type, Object val) { setMixChA(4, type, val); }
    public void setMixChA_5(String type, Object val) { setMixChA(5, type, val); }
    public void setMixChA_6(String type, Object val) { setMixChA(6, type, val); }
    public void setMixChA_7(String type, Object val) { setMixChA(7, type, val); }
    public void setMixChA_8(String type, Object val) { setMixChA(8, type, val); }
    public void setMixChA_9(String type, Object val) { setMixChA(9, type, val); }
    public void setMixChA_10(String type, Object val) { setMixChA(10, type, val); }
    public void setMixChA_11(String type, Object val) { setMixChA(11, type, val); }
    public void setMixChA_12(String type, Object val) { setMixChA(12, type, val); }
    public void setMixChA_13(String type, Object val) { setMixChA(13, type, val); }
    public void setMixChA_14(String type, Object val) { setMixChA(14, type, val); }
    public void setMixChA_15(String type, Object val) { setMixChA(15, type, val); }
    public void setMixChA_16(String type, Object val) { setMixChA(16, type, val); }
    public void setMixChA_17(String type, Object val) { setMixChA(17, type, val); }
    public void setMixChA_18(String type, Object val) { setMixChA(18, type, val); }
    public void setMixChA_19(String type, Object val) { setMixChA(19, type, val); }
    public void setMixChA_20(String type, Object val) { setMixChA(20, type, val); }
    public void setMixChA_21(String type, Object val) { setMixChA(21, type, val); }
    public void setMixChA_22(String type, Object val) { setMixChA(22, type, val); }
    public void setMixChA_23(String type, Object val) { setMixChA(23, type, val); }
    public void setMixChA_24(String type, Object val) { setMixChA(24, type, val); }
    public void setMixChA_25(String type, Object val) { setMixChA(25, type, val); }
    public void setMixChA_26(String type, Object val) { setMixChA(26, type, val); }
    public void setMixChA_27(String type, Object val) { setMixChA(27, type, val); }
    public void setMixChA_28(String type, Object val) { setMixChA(28, type, val); }
    public void setMixChA_29(String type, Object val) { setMixChA(29, type, val); }
    public void setMixChA_30(String type, Object val) { setMixChA(30, type, val); }
    public void setMixChA_31(String type, Object val) { setMixChA(31, type, val); }
    public void setMixChA_32(String type, Object val) { setMixChA(32, type, val); }
    public void setMixChA_33(String type, Object val) { setMixChA(33, type, val); }
    public void setMixChA_34(String type, Object val) { setMixChA(34, type, val); }
    public void setMixChA_35(String type, Object val) { setMixChA(35, type, val); }
    public void setMixChA_36(String type, Object val) { setMixChA(36, type, val); }
    public void setMixChA_37(String type, Object val) { setMixChA(37, type, val); }
    public void setMixChA_38(String type, Object val) { setMixChA(38, type, val); }
    public void setMixChA_39(String type, Object val) { setMixChA(39, type, val); }
    public void setMixChA_40(String type, Object val) { setMixChA(40, type, val); }
    /**
     * Stores an A channel number in the range 0..15 at offset 2 or 9, the byte that setMixAbusA
     * fills from the cache. The bus byte before it is left as it is.
     */
    private void setMixChA(int ch, String type, Object v) {
        int val = (Integer)v;
        val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        int channelPair = ch / 2;
        int idxByte = ch % 2 == 0 ? 2 : 9;
        audMixer_Bytes[channelPair][idxByte] = (byte)val;

        // This key table is indexed by channel, while the block sent is the pair's block.
        sendAudMixerCommand(channelPair, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }
    public void setMixChB_0(String type, Object val) { setMixChB(0, type, val); }


    public void setMixChB_1(String type, Object val) { setMixChB(1,  type, val); }
    public void setMixChB_2(String type, Object val) { setMixChB(2,  type, val); }
    public void setMixChB_3(String type, Object val) { setMixChB(3,  type, val); }
    public void setMixChB_4(String type, Object val) { setMixChB(4,  type, val); }
    public void setMixChB_5(String type, Object val) { setMixChB(5,  type, val); }
    public void setMixChB_6(String type, Object val) { setMixChB(6,  type, val); }
    public void setMixChB_7(String type, Object val) { setMixChB(7,  type, val); }
    public void setMixChB_8(String type, Object val) { setMixChB(8,  type, val); }
    public void setMixChB_9(String type, Object val) { setMixChB(9,  type, val); }
    public void setMixChB_10(String type, Object val) { setMixChB(10,  type, val); }
    public void setMixChB_11(String type, Object val) { setMixChB(11,  type, val); }
    public void setMixChB_12(String type, Object val) { setMixChB(12,  type, val); }
    public void setMixChB_13(String type, Object val) { setMixChB(13,  type, val); }
    public void setMixChB_14(String type, Object val) { setMixChB(14,  type, val); }
    public void setMixChB_15(String type, Object val) { setMixChB(15,  type, val); }
    public void setMixChB_16(String type, Object val) { setMixChB(16,  type, val); }
    public void setMixChB_17(String type, Object val) { setMixChB(17,  type, val); }
    public void setMixChB_18(String type, Object val) { setMixChB(18,  type, val); }
    public void setMixChB_19(String type, Object val) { setMixChB(19,  type, val); }
    public void setMixChB_20(String type, Object val) { setMixChB(20,  type, val); }
    public void setMixChB_21(String type, Object val) { setMixChB(21,  type, val); }
    public void setMixChB_22(String type, Object val) { setMixChB(22,  type, val); }
    public void setMixChB_23(String type, Object val) { setMixChB(23,  type, val); }
    public void setMixChB_24(String type, Object val) { setMixChB(24,  type, val); }
    public void setMixChB_25(String type, Object val) { setMixChB(25,  type, val); }
    public void setMixChB_26(String type, Object val) { setMixChB(26,  type, val); }
    public void setMixChB_27(String type, Object val) { setMixChB(27,  type, val); }
    public void setMixChB_28(String type, Object val) { setMixChB(28,  type, val); }
    public void setMixChB_29(String type, Object val) { setMixChB(29,  type, val); }
    public void setMixChB_30(String type, Object val) { setMixChB(30,  type, val); }
    public void setMixChB_31(String type, Object val) { setMixChB(31,  type, val); }
    public void setMixChB_32(String type, Object val) { setMixChB(32,  type, val); }
    public void setMixChB_33(String type, Object val) { setMixChB(33,  type, val); }
    public void setMixChB_34(String type, Object val) { setMixChB(34,  type, val); }
    public void setMixChB_35(String type, Object val) { setMixChB(35,  type, val); }
    public void setMixChB_36(String type, Object val) { setMixChB(36,  type, val); }
    public void setMixChB_37(String type, Object val) { setMixChB(37,  type, val); }
    public void setMixChB_38(String type, Object val) { setMixChB(38,  type, val); }
    public void setMixChB_39(String type, Object val) { setMixChB(39,  type, val); }
    /**
     * Sets the source B channel for channel ch. Public setters exist only for 1..39, so channel 0
     * is never set through this path. v must be a non-null Integer, or the cast throws.
     */
    private void setMixChB(int ch, String type, Object v){
        int val = ((Integer)v).intValue();

        // The bounds 0 and 15 are passed to getNewIntVal along with the stored entry for this
        // channel.
        val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);
        // Integer.MAX_VALUE means no change: the buffer is left as is and no command is sent.
        if (val == Integer.MAX_VALUE) return;

        // Example: channel 7 maps to pair 3 as the odd channel (byte 12), and channel 8 maps to
        // pair 4 as the even channel (byte 5).
        int pair = ch / 2;
        // Each pair's 14 bytes hold the even channel's fields at 3, 5 and 6 and the odd channel's
        // at 10, 12 and 13, an offset of 7. Bit 4 of byte 0 is the pair's swap flag.
        int idxByte = (ch % 2 == 0) ? 5 : 12;

        // Only the low 8 bits of val are stored.
        audMixer_Bytes[pair][idxByte] = (byte)val;
        // The key is looked up by channel, while the command is sent for the whole pair.
        sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }
    /**
     * Convertit la source et le canal du mixer en valeurs hard
     * (source, canal) suivant le srcType courant.
     */
    private byte[] getMixerSrcHardValue(int src, int ch) {
        // Worked values: srcType 2, src 1, ch 10 gives {1, 2}; srcType 2, src 2, ch 3 gives {1,
        // 11}; srcType 6, src 4, ch 5 gives {2, 13}. Any srcType outside 1..6 gives {0, ch}.
        int retSrc = 0;
        int retCH = ch;
        // Gestion différente suivant les Types

        if (srcType == SRC_TYPE_V_A1) {
            // Any non-zero source, negatives included, maps to 1, and the channel passes through
            // unchanged.
            retSrc = (src == 0) ? 0 : 1;
        } else if (srcType == SRC_TYPE_V_A1_E1) {
            // Source 1 uses the low channel half, so 8..15 fold down to 0..7. Source 2 uses the
            // high half, so 0..7 lift up to 8..15.
            retSrc = (src == 0) ? 0 : 1;
            if ((src == 1) && (ch > 7))
                retCH = ch - 8;
            if ((src == 2) && (ch < 8))
                retCH = ch + 8;
        }
        else if (srcType == SRC_TYPE_V_A1_A2) {
            // The source goes through checkRange with bounds 0 and 2. The channel folds only above
            // 8, so channel 8 is sent as 8.
            retSrc = checkRange(src, 0, 2);
            if ((src != 0) && (ch > 8))
                retCH = ch - 8;

        } else if (srcType == SRC_TYPE_V_A1_E1_A2) {
            // Sources 1 and 2 become 1, sources 3 and above become 2, and anything else stays 0.
            if ((src == 1) || (src == 2))
                retSrc = 1;
            else if (src > 2)
                retSrc = 2;

            // Odd sources fold channels 8..15 down by 8. Source 2 lifts 0..7 up by 8. Other
            // sources keep the channel.
            if (((src == 1) || (src == 3)) && (ch > 7))
                retCH = ch - 8;
            if ((src == 2) && (ch < 8))
                retCH = ch + 8;
        } else if (srcType == SRC_TYPE_V_A1_A2_E2) {
            // Sources above 1 become 2 and all others stay 0. Sources 1 and 2 fold channels 8..15
            // down, and source 3 lifts 0..7 up.
            if (src > 1)
                retSrc = 2;
            if (((src == 1) || (src == 2)) && (ch > 7))
                retCH = ch - 8;
            if ((src == 3) && (ch < 8))
                retCH = ch + 8;
        } else if (srcType == SRC_TYPE_V_A1_E1_A2_E2) {
            // Sources 1 and 2 become 1 and sources above 2 become 2. Odd sources 1 and 3 fold
            // channels down by 8, and even sources 2 and 4 lift them up by 8.
            if (src > 2)
                retSrc = 2;
            else if (src > 0)
                retSrc = 1;
            if (((src == 1) || (src == 3)) && (ch > 7))
                retCH = ch - 8;
            if (((src == 2) || (src == 4)) && (ch < 8))
                retCH = ch + 8;
        }
        
        // Both values are narrowed to a byte and returned in a new array as {source, channel}.
        byte[] bytes = new byte[]{(byte)retSrc, (byte)retCH};

        return bytes ;
    }
    /* AUDIO MIXER LEVEL A (0 to 39)*/

    public void setMixLevelA_0(String type, Object val) { mix_aLevelParameters[ 0].setParameterValue(type, ((Integer)val).intValue()); }
    /**
     * Each of these setters hands the value to the level A parameter at the same channel index.
     * val must be a non-null Integer.
     */
    public void setMixLevelA_1(String type, Object val) { mix_aLevelParameters[ 1].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_2(String type, Object val) { mix_aLevelParameters[ 2].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_3(String type, Object val) { mix_aLevelParameters[ 3].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_4(String type, Object val) { mix_aLevelParameters[ 4].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_5(String type, Object val) { mix_aLevelParameters[ 5].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_6(String type, Object val) { mix_aLevelParameters[ 6].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_7(String type, Object val) { mix_aLevelParameters[ 7].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_8(String type, Object val) { mix_aLevelParameters[ 8].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_9(String type, Object val) { mix_aLevelParameters[ 9].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_10(String type, Object val) { mix_aLevelParameters[ 10].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_11(String type, Object val) { mix_aLevelParameters[ 11].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_12(String type, Object val) { mix_aLevelParameters[ 12].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_13(String type, Object val) { mix_aLevelParameters[ 13].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_14(String type, Object val) { mix_aLevelParameters[ 14].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_15(String type, Object val) { mix_aLevelParameters[ 15].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_16(String type, Object val) { mix_aLevelParameters[ 16].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_17(String type, Object val) { mix_aLevelParameters[ 17].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_18(String type, Object val) { mix_aLevelParameters[ 18].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_19(String type, Object val) { mix_aLevelParameters[ 19].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_20(String type, Object val) { mix_aLevelParameters[ 20].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_21(String type, Object val) { mix_aLevelParameters[ 21].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_22(String type, Object val) { mix_aLevelParameters[ 22].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_23(String type, Object val) { mix_aLevelParameters[ 23].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_24(String type, Object val) { mix_aLevelParameters[ 24].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_25(String type, Object val) { mix_aLevelParameters[ 25].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_26(String type, Object val) { mix_aLevelParameters[ 26].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_27(String type, Object val) { mix_aLevelParameters[ 27].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_28(String type, Object val) { mix_aLevelParameters[ 28].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_29(String type, Object val) { mix_aLevelParameters[ 29].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_30(String type, Object val) { mix_aLevelParameters[ 30].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_31(String type, Object val) { mix_aLevelParameters[ 31].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_32(String type, Object val) { mix_aLevelParameters[ 32].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_33(String type, Object val) { mix_aLevelParameters[ 33].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_34(String type, Object val) { mix_aLevelParameters[ 34].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_35(String type, Object val) { mix_aLevelParameters[ 35].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_36(String type, Object val) { mix_aLevelParameters[ 36].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_37(String type, Object val) { mix_aLevelParameters[ 37].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_38(String type, Object val) { mix_aLevelParameters[ 38].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelA_39(String type, Object val) { mix_aLevelParameters[ 39].setParameterValue(type, ((Integer)val).intValue()); }
    /**
     * Stores a level A value for channel ch (0..39) at byte 3 (even channel) or byte 10 (odd
     * channel) of pair ch/2. Only the low 8 bits are kept; for example, 200 is stored as the byte
     * 0xC8.
     */
    private void setAudioMixerLevelA(int ch, int val){
        int pair = ch / 2;

        // Sauvegarde de la valeur dans le buffer
        if(ch % 2 == 0)
            audMixer_Bytes[pair][3] = (byte)val;
        else
            audMixer_Bytes[pair][10] = (byte)val;

        // The key is looked up by channel, as in setMixChB.
        sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
    }
    /* AUDIO MIXER LEVEL B (0 to 39)*/

    public void setMixLevelB_0(String type, Object val) { mix_bLevelParameters[ 0].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_1(String type, Object val) { mix_bLevelParameters[ 1].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_2(String type, Object val) { mix_bLevelParameters[ 2].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_3(String type, Object val) { mix_bLevelParameters[ 3].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_4(String type, Object val) { mix_bLevelParameters[ 4].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_5(String type, Object val) { mix_bLevelParameters[ 5].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_6(String type, Object val) { mix_bLevelParameters[ 6].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_7(String type, Object val) { mix_bLevelParameters[ 7].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_8(String type, Object val) { mix_bLevelParameters[ 8].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_9(String type, Object val) { mix_bLevelParameters[ 9].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_10(String type, Object val) { mix_bLevelParameters[ 10].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_11(String type, Object val) { mix_bLevelParameters[ 11].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_12(String type, Object val) { mix_bLevelParameters[ 12].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_13(String type, Object val) { mix_bLevelParameters[ 13].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_14(String type, Object val) { mix_bLevelParameters[ 14].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_15(String type, Object val) { mix_bLevelParameters[ 15].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_16(String type, Object val) { mix_bLevelParameters[ 16].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_17(String type, Object val) { mix_bLevelParameters[ 17].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_18(String type, Object val) { mix_bLevelParameters[ 18].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_19(String type, Object val) { mix_bLevelParameters[ 19].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_20(String type, Object val) { mix_bLevelParameters[ 20].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_21(String type, Object val) { mix_bLevelParameters[ 21].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_22(String type, Object val) { mix_bLevelParameters[ 22].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_23(String type, Object val) { mix_bLevelParameters[ 23].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_24(String type, Object val) { mix_bLevelParameters[ 24].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_25(String type, Object val) { mix_bLevelParameters[ 25].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_26(String type, Object val) { mix_bLevelParameters[ 26].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_27(String type, Object val) { mix_bLevelParameters[ 27].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_28(String type, Object val) { mix_bLevelParameters[ 28].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_29(String type, Object val) { mix_bLevelParameters[ 29].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_30(String type, Object val) { mix_bLevelParameters[ 30].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_31(String type, Object val) { mix_bLevelParameters[ 31].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_32(String type, Object val) { mix_bLevelParameters[ 32].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_33(String type, Object val) { mix_bLevelParameters[ 33].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_34(String type, Object val) { mix_bLevelParameters[ 34].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_35(String type, Object val) { mix_bLevelParameters[ 35].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_36(String type, Object val) { mix_bLevelParameters[ 36].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_37(String type, Object val) { mix_bLevelParameters[ 37].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_38(String type, Object val) { mix_bLevelParameters[ 38].setParameterValue(type, ((Integer)val).intValue()); }
    public void setMixLevelB_39(String type, Object val) { mix_bLevelParameters[ 39].setParameterValue(type, ((Integer)val).intValue()); }
    /**
     * Same layout as level A, but using bytes 6 and 13 of the pair.
     */
    private void setAudioMixerLevelB(int ch, int val) {
        int pair = ch / 2;

        //Sauvegarde de la valeur dans le buffer
        if (ch % 2 == 0) {
            audMixer_Bytes[pair][6] = (byte) val;
        } else {
            audMixer_Bytes[pair][13] = (byte) val;
        }

        sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
    }
    /* AUDIO MIXER SWAP (0 to 19)*/

    public void setMixSwap_0(String type, Object val) { setMixSwap(0, type, ((Integer)val).intValue()); }
    /**
     * Unlike the channel setters, these are numbered by pair (0..19).
     */
    public void setMixSwap_1(String type, Object val) { setMixSwap(1, type, ((Integer)val).intValue()); }
    public void setMixSwap_2(String type, Object val) { setMixSwap(2, type, ((Integer)val).intValue()); }
    public void setMixSwap_3(String type, Object val) { setMixSwap(3, type, ((Integer)val).intValue()); }
    public void setMixSwap_4(String type, Object val) { setMixSwap(4, type, ((Integer)val).intValue()); }
    public void setMixSwap_5(String type, Object val) { setMixSwap(5, type, ((Integer)val).intValue()); }
    public void setMixSwap_6(String type, Object val) { setMixSwap(6, type, ((Integer)val).intValue()); }
    public void setMixSwap_7(String type, Object val) { setMixSwap(7, type, ((Integer)val).intValue()); }
    public void setMixSwap_8(String type, Object val) { setMixSwap(8, type, ((Integer)val).intValue()); }
    public void setMixSwap_9(String type, Object val) { setMixSwap(9, type, ((Integer)val).intValue()); }
    public void setMixSwap_10(String type, Object val) { setMixSwap(10, type, ((Integer)val).intValue()); }
    public void setMixSwap_11(String type, Object val) { setMixSwap(11, type, ((Integer)val).intValue()); }
    public void setMixSwap_12(String type, Object val) { setMixSwap(12, type, ((Integer)val).intValue()); }
    public void setMixSwap_13(String type, Object val) { setMixSwap(13, type, ((Integer)val).intValue()); }
    public void setMixSwap_14(String type, Object val) { setMixSwap(14, type, ((Integer)val).intValue()); }
    public void setMixSwap_15(String type, Object val) { setMixSwap(15, type, ((Integer)val).intValue()); }
    public void setMixSwap_16(String type, Object val) { setMixSwap(16, type, ((Integer)val).intValue()); }
    public void setMixSwap_17(String type, Object val) { setMixSwap(17, type, ((Integer)val).intValue()); }
    public void setMixSwap_18(String type, Object val) { setMixSwap(18, type, ((Integer)val).intValue()); }
    public void setMixSwap_19(String type, Object val) { setMixSwap(19, type, ((Integer)val).intValue()); }
    /**
     * idx is the pair itself, not a channel, so it indexes both mix_Swap and the buffer directly.
     * Bounds 0 and 1 are passed because the swap setting is a single bit.
     */
    private void setMixSwap(int idx, String type, int val) {
        // Integer.MAX_VALUE from getNewIntVal means nothing is stored or sent.
        val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
        if (val == Integer.MAX_VALUE)
            return;

        // Sauvegarde de la valeur dans le buffer
        audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);

        // The swap key is indexed by pair, not by channel.
        sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
    }
    /**
     * Builds and sends the full state of one pair. All 14 buffered bytes go out on every call, so
     * any setter also resends the other channel of the pair and the swap bit with their last
     * stored values, which are zero until set. pair must lie in 0..19, or the buffer lookup
     * throws.
     */
    private void sendAudMixerCommand(int pair, String key) {

        byte[] msg;

        // Pairs 8 to 11 use a 17-byte frame with header byte 0x8D and command 4237. Every other
        // pair uses an 18-byte frame with 0x8A and command 4234.
        if (pair >= 8 && pair <= 11) {
            // 3 header bytes followed by 14 state bytes, with no trailing bank byte.
            msg = new byte[17];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x8D;

            // index sur la puce (8-11 -> 0-3).
            msg[2] = (byte) (pair - 8);

        } else {
            // 3 header bytes, the 14 state bytes at 3..16, then the bank byte at 17, which the
            // copy loop below never touches. Example: pair 14 gives chip index 2 and bank 1.
            msg = new byte[18];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x8A;

            //index sur la puce (0-7 -> 0-7, 12-19 -> 0-7)
            msg[2] = (byte) (pair < 8 ? pair : (pair - 12));

            //0 pour les paires 0-7, 1 pour les paires 12-19
            msg[17] = (byte) (pair < 8 ? 0 : 1);

        }

        // Right & Left Destinations
        for (int i = 0; i < 14; i++)
            msg[3 + i] = audMixer_Bytes[pair][i];

        // The command number is chosen by the same pair test as the frame above, so the two
        // branches must be changed together.
        if (pair >= 8 && pair <= 11)
            setCommand(4237, msg, key, false);
        else
            setCommand(4234, msg, key, false);
    }


	/**
	 * Fills staticMap with one parameter descriptor per "_INFO" key. Running it again builds new
	 * objects and replaces the values under the same keys, since HashMap.put overwrites.
	 */
	private static void initStaticMap(){//static initialization
		MTStatusInfo stInfo;
		MTParameter param;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTStatus[] status,st;
		MTParamInfo stringInfo;
		MTSliderInfo slInfoTimingVertical;
		
		onOffChoice = new MTChoice[] {new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice(LEX.GenericKeys[18],null,true)};
		onOffStatus = new MTStatus[] {new MTStatus(LEX.GenericKeys[19],null,0),new MTStatus(LEX.GenericKeys[18],null,1)};
		choicesOffAuto = new MTChoice[] {new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true)};
		
		stInfo=new MTStatusInfo();
		stInfo.name="Rear Type";
		status=new MTStatus[6];
		status[0]=new MTStatus(XVP3901_REARS[0],null,1);
		status[1]=new MTStatus(XVP3901_REARS[1],null,1);
		status[2]=new MTStatus(XVP3901_REARS[2],null,1);
		status[3]=new MTStatus(XVP3901_REARS[3],null,1);
		// The first four rear types pass 1 as the last argument, and the last two pass 3.
		status[4]=new MTStatus(XVP3901_REARS[4],null,3);
		status[5]=new MTStatus(XVP3901_REARS[5],null,3);
		stInfo.status=status;
		// Throughout this method the second MTParameter argument follows the descriptor kind. It
		// is 21 for MTSliderInfo, 22 for MTChoiceInfo, 23 for MTStatusInfo and 24 for plain
		// MTParamInfo. Keep that pairing when adding entries.
		staticMap.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		
		//Thumbnail Parameters
		
		chInf=new MTChoiceInfo();
		// vThumb_Type_INFO below reuses this title with a different, two-entry choice list.
		chInf.name=LEX.GenericTitles[61];
		chInf.choices=new MTChoice[3];
		// Only choice 1 carries RCP text. Choices 0 and 2 pass null.
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
		chInf.choices[2]=new MTChoice("Test",null,true);
		staticMap.put("vThumb_M_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[62];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO",new MTParameter(chInf,22,true,2));
		//time in seconds
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[63];
		chInf.choices=new MTChoice[11];
		chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		// For indices 1 to 10 the index is the delay in seconds, so choice 3 reads "3 sec". Index
		// 0 is "Fast", and the array length of 11 caps the list at "10 sec".
		for(int i=1;i<chInf.choices.length;i++)
			chInf.choices[i]=new MTChoice(""+i+" sec",null,true);
		staticMap.put("vThumb_R_INFO",new MTParameter(chInf,22,true,2));
		
		//RTSP
		stringInfo=new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO",new MTParameter(stringInfo,24,true,1));
		
		
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[27];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status=status;
		staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[28];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[60];
		chInf.choices=new MTChoice[5];
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each hold at least 5 entries, or this
		// loop throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<chInf.choices.length;i++)
			chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);			
		staticMap.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
					
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[234];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[242],null,true);
		staticMap.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22,true, 2));
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[ 4];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[18],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
		// Entries 2 and 3 show the same text and differ only in the last constructor argument.
		status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status=status;
		MTParameter paramAudio=new MTParameter(stInfo,23,true,1);
		
		// Every key in AUD_PRESENCE_AES_INFO maps to this one MTParameter object. Mutating it
		// through any key shows under all of them.
		for(int i=0;i<AUD_PRESENCE_AES_INFO.length;i++)
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		
		
		//AUDIO GROUPS PRESENCE
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[154],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[ 0],null,1);
		stInfo.status=status;
		// Reassigning paramAudio creates a second object. The AES presence keys put above keep the
		// first one.
		paramAudio=new MTParameter(stInfo,23,true,1);
		for(int i=0;i<AUD_GRPS_I.length;i++)
			staticMap.put(AUD_GRPS_I[i],paramAudio);
	
	
		//AES SILENCE
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[4];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[ 0],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
		status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status=status;
		param=new MTParameter(stInfo,23,true,1);
		// The count 16 is fixed here, so IC_StringKeys.AUD_SILENCE_I needs at least 16 entries or
		// this loop throws ArrayIndexOutOfBoundsException. Entries past index 15 get no
		// descriptor.
		for(int i=0;i<16;i++)
			staticMap.put(IC_StringKeys.AUD_SILENCE_I[i],param);
		
			
		
		//ABUS 1 and 2 presence
		stInfo=new MTStatusInfo();
		stInfo.name="A1 Card Presence";
		// This status array is shared by the four A1/A2 presence entries below. Each entry gets
		// its own MTStatusInfo and name, but editing an element of st changes all four.
		st=new MTStatus[2];
		st[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		st[1]=new MTStatus(LEX.GenericKeys[18],null,1);
		stInfo.status=st;
		staticMap.put("dAbusA1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A2 Card Presence";
		stInfo.status=st;
		staticMap.put("dAbusA2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A1 Module Presence";
		stInfo.status=st;
		staticMap.put("dAbusE1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A2 Module Presence";
		stInfo.status=st;
		staticMap.put("dAbusE2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[72];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[103],null,2);
		status[1]=new MTStatus(LEX.GenericKeys[104],null,1);
		stInfo.status=status;
		staticMap.put("dAudOptionStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		stInfo=new MTStatusInfo();
		stInfo.name="Key/Fill Option";
		status=new MTStatus[2];
		status[0]=new MTStatus("Key/Fill Option is Not Activated",null,2);
		status[1]=new MTStatus("Key/Fill Option is Activated",null,1);
		stInfo.status=status;
		staticMap.put("dKeyFillOptionStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		stInfo=new MTStatusInfo();
		stInfo.name="IAP Option";
		status=new MTStatus[2];
		status[0]=new MTStatus("IAP Option is Not Activated",null,2);
		status[1]=new MTStatus("IAP Option is Activated",null,1);
		stInfo.status=status;
		staticMap.put("dIAPStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		chInf=new MTChoiceInfo();
		chInf.name="Lock Input Selection";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Update Input Select with User Preset",LEX.GenericKeys[18],true);
		chInf.choices[1]=new MTChoice("Do not change Input Select with User Preset",LEX.GenericKeys[19],true);
		staticMap.put("dGpiConfig_INFO",new MTParameter(chInf,22,true,2));

		
		slInfo=new MTSliderInfo("Gamma Correction", 0.6, 1.4, 0.1, 3, 1, "");
		staticMap.put("dGammaCorrection_INFO",new MTParameter(slInfo,21,true, 1));
		
		chInf=new MTChoiceInfo();
		chInf.name="Proc Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("YCbCr","YBR",true);
		chInf.choices[1]=new MTChoice("RGB","RGB",true);
		staticMap.put("vVideoMode_INFO",new MTParameter(chInf,22,true,2));

		MTStatus[] inStatuses=new MTStatus[2];
		inStatuses[0]=new MTStatus(LEX.GenericKeys[173],null,3);
		inStatuses[1]=new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo=new MTStatusInfo();stInfo.name="Input 1";stInfo.status=inStatuses;
		staticMap.put("vCD1_INFO",new MTParameter(stInfo,23,true,1));
		
		
		inStatuses=new MTStatus[4];
		inStatuses[0]=new MTStatus(LEX.GenericKeys[173],null,0);
		// Three entries share one text and differ only in the last argument. Input 1 above has
		// just two statuses.
		inStatuses[1]=new MTStatus(LEX.GenericKeys[173],null,2);
		inStatuses[2]=new MTStatus(LEX.GenericKeys[173],null,3);
		inStatuses[3]=new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo=new MTStatusInfo();stInfo.name="Input 2";stInfo.status=inStatuses;
		staticMap.put("vCD2_INFO",new MTParameter(stInfo,23,true,1));

		
		// One MTStatusInfo backs four separate MTParameter objects, so renaming it renames all
		// four keys.
		stInfo=new MTStatusInfo();
		stInfo.name=" "+LEX.GenericTitles[140];
		stInfo.status=onOffStatus;
		staticMap.put("vDOLBYPres_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("dCCPresence_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("vSdiTimecode_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("vNameDropperPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Color Bars & Tone";//"Color Bars & Tone"
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		staticMap.put("vTest_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Freeze Type";//"Freeze Type"
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice("Field 1","FLD1",true);
		chInf.choices[1]=new MTChoice("Field 2","FLD2",true);
		chInf.choices[2]=new MTChoice("Frame","FRM",true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		staticMap.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Auto Freeze";//"Auto Freeze"
		chInf.choices= onOffChoice;
		staticMap.put("vFrzMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Activate Manual Freeze";//"Activate Manual Freeze"
		chInf.choices= onOffChoice;
		staticMap.put("vFrzManual_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Deglitcher";//"Deglitcher"
		chInf.choices= onOffChoice;
		param=new MTParameter(chInf,22,true,2);
		staticMap.put("vDeglitcher_INFO",param);
		
		
		
		
		// The HD range -16..15 in steps of 1 gives 32 positions. The SD range below, -8..7, gives
		// 16.
		slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],-16,15, 1, 5, 0, LEX.GenericUnits[7]);
		MTParameter p=new MTParameter(slInfoTimingVertical, 21, true, 2);
		staticMap.put("vVTiming_HD_INFO", p);
		
		slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],-8,7, 1, 2, 0, LEX.GenericUnits[7]);
		p=new MTParameter(slInfoTimingVertical, 21, true, 2);
		staticMap.put("vVTiming_SD_INFO", p);
		
		
		
	
		chInf=new MTChoiceInfo();
		chInf.name="Aspect";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[166],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[167],null,true);
		staticMap.put("vAspectRatioOut_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3]; 
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19],true);
		// The RCP text drops the decimal point, so "URS 29.97 Hz" is sent as "2997 Hz".
		chInf.choices[1] = new MTChoice( "URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice( "URS 25 Hz","25 Hz",true);
		staticMap.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[99];
		chInf.choices= onOffChoice;
		p=new MTParameter(chInf,22,true,2);
		// One MTParameter serves both crop directions for the HD and SD keys. A change to it
		// affects all four.
		staticMap.put("vVcropCenter_INFO",p);
		staticMap.put("vHcropCenter_INFO", p);
		staticMap.put("vVcropCenter_SD_INFO",p);
		staticMap.put("vHcropCenter_SD_INFO", p);
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		stInfo.status=onOffStatus;
		staticMap.put("dAFDStatus_INFO",new MTParameter(stInfo,23,true,1));
		
			
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[84];
		stInfo.status=new MTStatus[3];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],1);
		stInfo.status[1]=new MTStatus("Color Bars and Tone","",2);
		stInfo.status[2]=new MTStatus(LEX.GenericTitles[275],LEX.GenericKeys_RCP[83],2);
		staticMap.put("avTestStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="External";//"External"
		stInfo.status=onOffStatus;
		staticMap.put("dRefExtPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo=new MTStatusInfo();
		stInfo.name="URS";//"URS"
		stInfo.status=onOffStatus;
		staticMap.put("dRefURSPres_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name="RGB Gamut";//"RGB Gamut"
		chInf.choices=onOffChoice;
		staticMap.put("vRgbGammut_INFO",new MTParameter(chInf,22,true,2));
		
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[59];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Save...",LEX.GenericKeys_RCP[89],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		// The third MTParameter argument is false only here and for dLoadConfig_INFO. Every other
		// entry passes true.
		staticMap.put("dSaveConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[58];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Load...",LEX.GenericKeys_RCP[88],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadConfig_INFO",new MTParameter(chInf,22,false,2));
		
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Film Mode";//"Film Mode"
		chInf.choices=onOffChoice;
		staticMap.put("vFilmMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="3:2 Mode Disabled";//"3:2 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode32Disable_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="2:2 Mode Disabled";//"2:2 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode22Disable_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="5:5 Mode Disabled";//"5:5 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode55Disable_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Card Parameters";//"Card Parameters"
		chInf.choices=onOffChoice;
		staticMap.put("dFactoryParam_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Card Alarms";//"Card Alarms"
		chInf.choices=onOffChoice;
		staticMap.put("dFactoryAlarm_INFO",new MTParameter(chInf,22,true,2));
		
		stringInfo=new MTParamInfo("AFD Detected");
		staticMap.put("dInputAFDDetected_INFO",new MTParameter(stringInfo,24,true,1));
		
		stringInfo=new MTParamInfo("AFD Inserted");
		// The two AFD Inserted keys get separate MTParameter objects built on the same stringInfo.
		staticMap.put("dOutputAFDInserted_SD_INFO",new MTParameter(stringInfo,24,true,1));
		staticMap.put("dOutputAFDInserted_HD_INFO",new MTParameter(stringInfo,24,true,1));
		
	
		
			
		//GPI status
		stInfo=new MTStatusInfo();
		// All six GPI status entries carry an empty name and share onOffStatus.
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusIn1_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusIn2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser1_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser3_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser4_INFO",new MTParameter(stInfo,23,true,1));
		
		
		
		//GPI configuration
		chInf=new MTChoiceInfo();
		chInf.name="Input Select 1";//"Input Select 1"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigIn1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Input Select 2";//"Input Select 2"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigIn2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 1";//"User Preset 1"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 2";//"User Preset 2"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 3";//"User Preset 3"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser3_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 4";//"User Preset 4"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser4_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=new MTChoice[]{new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice("AFD",null,true)};
		staticMap.put("dAFDInsertion_HD_INFO",new MTParameter(chInf,22,true,2));
				
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[131];
		chInf.choices=new MTChoice[2];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		staticMap.put("vAUDInsert_HD_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[131];
		chInf.choices=new MTChoice[3];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice("Auto 20 bits","20BT",true);
		chInf.choices[2]=new MTChoice("Auto 24 bits","24BT",true);
		staticMap.put("vAUDInsert_SD_INFO",new MTParameter(chInf,22,true,2));

		
		// 0..255 in steps of 1 covers one 8-bit value per component. The _INFO and _SD_INFO keys
		// of each component share one MTParameter object.
		slInfo=new MTSliderInfo("BgColor_Y", 0.0,255.0,1.0, 1, 0, null);
		p=(new MTParameter(slInfo,21,true, 1));
		staticMap.put("vBG_COLOR_Y_INFO",p);
		staticMap.put("vBG_COLOR_Y_SD_INFO", p);
		
		slInfo=new MTSliderInfo("BgColor_Cb", 0.0,255.0,1.0, 1, 0, null);
		p=new MTParameter(slInfo,21,true, 1);
		staticMap.put("vBG_COLOR_Cb_INFO",p);
		staticMap.put("vBG_COLOR_Cb_SD_INFO",p);
		
		slInfo=new MTSliderInfo("BgColor_Cr", 0.0,255.0,1.0, 1,0, null);		
		p=(new MTParameter(slInfo,21,true, 1));
		staticMap.put("vBG_COLOR_Cr_INFO",p);
		staticMap.put("vBG_COLOR_Cr_SD_INFO",p);
		
	
				
		//Thumbnail Params
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[61];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[91],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericTitles[8],null,true);
		staticMap.put("vThumb_Type_INFO",new MTParameter(chInf,22,true,2));
		
		
		//MetaData Insertion
		chInf=new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		// META_DATA and META_DATA_RCP are read with the same index. Both arrays must keep matching
		// order and length.
		chInf.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);//"From ABUS"
		chInf.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);//"Fixed PCM"
		p=new MTParameter(chInf,22,true,2);
		staticMap.put("dMetaDataInsert_HD_INFO",p);
		staticMap.put("dMetaDataInsert_SD_INFO",p);
		
		
		
		//Audio dynamics processing
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Mode";
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[312],LEX.GenericKeys_RCP[312],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[311],LEX.GenericKeys_RCP[311],true);
		chInf.choices[2]=new MTChoice("Group 1","GRP1",true);//"Group 1"
		chInf.choices[3]=new MTChoice("Group 2","GRP2",true);//"Group 2"
		MTParameter paramMode=new MTParameter(chInf,22,true,2);
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Bypass Settings";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		MTParameter paramBypass=new MTParameter(chInf,22,true,2);
		
		
		//Limiter
		slInfo=new MTSliderInfo("Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS");
		MTParameter paramThLim=new MTParameter(slInfo,21,true, 1);

		
		//Compressor
		
		chInf=new MTChoiceInfo();
		chInf.name="Attack Time";//"Attack Time"
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice("1 ms",null,true);
		chInf.choices[1]=new MTChoice("10 ms",null,true);
		chInf.choices[2]=new MTChoice("40 ms",null,true);
		chInf.choices[3]=new MTChoice("160 ms",null,true);
		MTParameter paramCompAttack=new MTParameter(chInf,22,true,2);
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Release Time";//"Release Time"
		chInf.choices=new MTChoice[4];
		// Release rates halve at each step, from 48 down to 6 dB/s. Attack times above grow
		// fourfold after the first step: 10, 40, then 160 ms.
		chInf.choices[0]=new MTChoice("48 dB/s",null,true);
		chInf.choices[1]=new MTChoice("24 dB/s",null,true);
		chInf.choices[2]=new MTChoice("12 dB/s",null,true);
		chInf.choices[3]=new MTChoice("6 dB/s",null,true);
		MTParameter paramCompRelease=new MTParameter(chInf,22,true,2);
		
		//Threshold
		slInfo=new MTSliderInfo("Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS");
		MTParameter paramThComp=new MTParameter(slInfo,21,true, 1);
		//Ratio
		chInf=new MTChoiceInfo();
		chInf.name="Ratio";
		chInf.choices=new MTChoice[9];
		// Compressor ratios are not evenly spaced. The RCP text is the divisor alone, so choice 6
		// "1/4" is sent as "4" and choice 0 as "1".
		chInf.choices[0]=new MTChoice("1/1 (OFF)","1",true);
		chInf.choices[1]=new MTChoice("1/1.25","1.25",true);
		chInf.choices[2]=new MTChoice("1/1.5","1.5",true);
		chInf.choices[3]=new MTChoice("1/1.75","1.75",true);
		chInf.choices[4]=new MTChoice("1/2","2",true);
		chInf.choices[5]=new MTChoice("1/3","3",true);
		chInf.choices[6]=new MTChoice("1/4","4",true);
		chInf.choices[7]=new MTChoice("1/8","8",true);
		chInf.choices[8]=new MTChoice("1/16","16",true);
		MTParameter paramCompRatio=new MTParameter(chInf,22,true,2);
		
		
		//Expander
		//Threshold
		
		slInfo=new MTSliderInfo("Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS");
		MTParameter paramThExp=new MTParameter(slInfo,21,true, 1);
		
		//Dynamic Gain
		slInfo=new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
		MTParameter paramDynGain=new MTParameter(slInfo,21,true, 1);
		//Ratio
		chInf=new MTChoiceInfo();
		chInf.name="Ratio";
		chInf.choices=new MTChoice[9];
		chInf.choices[0]=new MTChoice("1/1 (OFF)","1",true);
		// Expander ratios climb in steps of 0.125, so choice i is (1 + 0.125*i)/1. For example,
		// choice 4 is 1.5/1 and choice 8 is 2/1.
		chInf.choices[1]=new MTChoice("1.125/1","1.125",true);
		chInf.choices[2]=new MTChoice("1.25/1","1.25",true);
		chInf.choices[3]=new MTChoice("1.375/1","1.375",true);
		chInf.choices[4]=new MTChoice("1.5/1","1.5",true);
		chInf.choices[5]=new MTChoice("1.625/1","1.625",true);
		chInf.choices[6]=new MTChoice("1.75/1","1.75",true);
		chInf.choices[7]=new MTChoice("1.875/1","1.875",true);
		chInf.choices[8]=new MTChoice("2/1","2",true);
		MTParameter paramExpRatio=new MTParameter(chInf,22,true,2);

		
		
		
		// Each AUD_DYN_PROC_*_INFO array needs at least 16 entries, as above. All 16 channels
		// receive the same descriptor objects, so changing one channel's descriptor changes it for
		// every channel.
		for(int i=0;i<16;i++){
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i],paramBypass);
			
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],paramCompAttack);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],paramCompRelease);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i],paramCompRatio);
			
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i],paramExpRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
		}
		
		
		
		
	}


	// Builds the map of parameter descriptions (audio, video, Dolby, AFD and routing settings)
	protected HashMap getParamInfos() {
		// With serviceVersion at -1 the method returns the firmware-warning map at once. None of
		// the fields filled later here (mediaControls keys, audioTokens, dnMixChChoices) are
		// touched in that case.
		if (serviceVersion== -1)  return getFirwareWarningInfos();

		HashMap x = new HashMap();

		// The static entries go in first, so any key put later in this method replaces the static
		// value for that key. staticMap must be set before this runs, because HashMap.putAll
		// rejects null.
		x.putAll(staticMap);
		MTParameter p;
		MTSliderInfo slInfo;
		MTChoiceInfo chInfo;
		MTStatusInfo stInfo;
		MTChoiceInfo chInf;

		MTChoice[] chAlm;

		// local Off/On choices, used instead of the static field in this method
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1]=new MTChoice(LEX.GenericKeys[18],null,true);

		// AUDIO LEVELS/DELAY ALL CHANNELS
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[14];
		chInfo.choices=onOffChoice;
		MTParameter chLockParam=new MTParameter(chInfo,22,true,2);
		
	
		
		// Coarse delay runs from 0 to 2000 in steps of 1. Fine delay, below, runs from -100 to
		// 100.
		slInfo = new MTSliderInfo(LEX.GenericTitles[74],0,2000,1,200,0d,LEX.GenericUnits[1]);
		MTParameter coarseDelayCh1Param = new MTParameter(slInfo,21,true,1);


		slInfo = new MTSliderInfo(LEX.GenericTitles[75],-100,100,1,30,0d,LEX.GenericUnits[8]);
		MTParameter fineDelayCh1Param = new MTParameter(slInfo,21,true,1);
		

		// i walks the 16 channels two at a time and j counts the pairs 0..7. So the AUDIO_*_KEYS_I
		// arrays need at least 16 entries and AUDIO_LOCK_KEYS_I needs at least 8. For example, i=6
		// gives j=3, which covers channels 6 and 7 plus lock entry 3.
		for (int i=0,j=0;i<16;i+=2,j++) {
			// The level runs from -96 to +12 in 0.5 steps, which is 217 positions.
			slInfo = new MTSliderInfo("CH",-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i],lvlParam);

			slInfo = new MTSliderInfo("CH",-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			lvlParam = new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			MTParameter chMuteParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			chMuteParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);


			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			MTParameter chPhInvertParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			chPhInvertParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);

			
			// One coarse and one fine delay parameter object is stored under every channel key,
			// and one lock object under every pair key. Changing one of these shared objects
			// changes it for all channels. Levels, mutes and phase each get a fresh object per
			// channel.
			x.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);
			
			x.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);
			
			x.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
		}



		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[26];
		chInfo.choices=new MTChoice[5];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[175],null, true );		
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[176],null, true );
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[177],null, true );		
		chInfo.choices[3]=new MTChoice(LEX.GenericKeys[178],null, true );
		chInfo.choices[4]=new MTChoice(LEX.GenericKeys[179],null, true );	
		MTParameter chSigThresholdParam=new MTParameter(chInfo,22,true,2);
		
		// A single threshold parameter with five choices is shared by every key in
		// AUD_NO_SIGNAL_THRESHOLDS_INFO.
		for (int i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++) {
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],chSigThresholdParam);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[25];
		// The choices follow DELAY_SEC order, so index 0 is "3 sec" and index 15 is "255 sec".
		// Reordering DELAY_SEC changes which delay an index shows.
		chInfo.choices=new MTChoice[DELAY_SEC.length];
		for (int i=0;i<DELAY_SEC.length;i++) {
			chInfo.choices[i]=new MTChoice(DELAY_SEC[i],null, true );
		}
		MTParameter chNoSigDelayParam=new MTParameter(chInfo,22,true,2);
		
		for (int i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++) {
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],chNoSigDelayParam);
		}
		
		
		// Any exception in this block is swallowed, and the steps run in order. If getLocalHost
		// fails, neither RTSP entry is stored and mediaControls and audioTokens are left as they
		// were. If a mediaControls entry is null, rtspURL_Thumb is already in the map but
		// audioTokens and rtspURL_Audio are not.
		try{
			String rtspStr=InetAddress.getLocalHost().getHostAddress();
			
			String[] rtspKeys = { "rtsp://"+rtspStr+"/"+data.token+"_1",
					"rtsp://"+rtspStr+"/"+data.token+"_2"};

			x.put("rtspURL_Thumb",new MTParameter(rtspKeys,1,true,1));
			
			// Audio
			
			mediaControls[0].setRtspKey(data.token+"_1");
			mediaControls[1].setRtspKey(data.token+"_2");
			
			// There are four audio stream tokens with the suffixes _1_A to _4_A. ALM_RTSP[i] below
			// is built from audioTokens[i], so the two arrays stay in the same order.
			audioTokens= new String[]{data.token+"_1_A",data.token+"_2_A",data.token+"_3_A",data.token+"_4_A"};
			
			String ALM_RTSP[]={"rtsp://"+rtspStr+"/"+audioTokens[0],
								"rtsp://"+rtspStr+"/"+audioTokens[1],
								"rtsp://"+rtspStr+"/"+audioTokens[2],
								"rtsp://"+rtspStr+"/"+audioTokens[3]};

			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
			
			
		}catch(Exception e){};
		


		MTChoice[] infChoices= new MTChoice[4];
		infChoices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);

		MTChoice[] infChoices4= new MTChoice[5];
		infChoices4[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices4[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices4[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices4[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		infChoices4[4]=new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344],true);

		MTChoice[] sumChoices= new MTChoice[3];
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);

		// Each of the AUD_*_KEYS_I arrays used in this loop needs at least 40 entries.
		for(int idx=0;idx<40;idx++){
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[84];
			// Even indices get the 4-choice mode list and odd indices get the 5-choice list, which
			// adds GenericKeys[344]. For example, idx 0 and 2 offer four modes, while idx 1 and 3
			// offer five.
			if (idx%2 == 0){
				chInfo.choices=infChoices;
				MTParameter opModeParam=new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[idx],opModeParam);
			}else{
				chInfo.choices=infChoices4;
				MTParameter opModeParam=new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[idx],opModeParam);
			}
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[idx],abusSelSrcAParam);

			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[idx],abusSelSrcBParam);
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			// channelSel_16 is not defined in this class; every A and B channel selector uses it.
			chInf.choices=channelSel_16;
			MTParameter abusSelChAParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[idx],abusSelChAParam);

			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			MTParameter abusSelChBParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[idx],abusSelChBParam);


			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[idx],audLvlAParam);
		
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[idx],audLvlBParam);
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[5];
			chInf.choices=onOffChoice;
			MTParameter audMuteMixParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[idx],audMuteMixParam);
				
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[87];
			chInf.choices=sumChoices;
			MTParameter audLvlSumParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[idx],audLvlSumParam);


		}


		// The swap slots are labelled in three groups. Slots 0-7 use 1-based pairs, so idx 7 gives
		// "(15 & 16)". Slots 8-11 use 0-based pairs, so slot 11 gives "(6 & 7)". Slots 12-19 are
		// also 0-based, so slot 19 gives "(14 & 15)". MIXER_SWAP_KEYS_INFO needs at least 20
		// entries.
		for (int idx = 0; idx < 8; idx++) {
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2+1)+" & "+(idx*2+2)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx],param);
		}
		for(int idx=0,slot=8;idx<4;idx++,slot++){
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2)+" & "+(idx*2+1)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[slot],param);
		}
		for(int idx=0,slot=12;idx<8;idx++,slot++){
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2)+" & "+(idx*2+1)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[slot],param);
		}

		chInf=new MTChoiceInfo();
		chInf.name="Silence detect";
		chInf.choices=onOffChoice;
		MTParameter param = new MTParameter(chInf,22,true,2);
		// A single "Silence detect" parameter object is shared by every key in
		// CHANNELS_ALARMS_INFO.
		for (int i=0;i<CHANNELS_ALARMS_INFO.length;i++) {
			x.put(CHANNELS_ALARMS_INFO[i],param);
		}


		// Each of these gain sliders spans -800 to 800 in steps of 1, which is 1601 positions.
		slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800,800,1,25,0d,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));

		slInfo = new MTSliderInfo("Y Gain",-800,800,1,25,0d,"");
		x.put("vYGain_INFO",new MTParameter(slInfo,21,true,1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800,800,1,25,0d,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));


		slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800,800,1,25,0d,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[112],-800,800,1,25,0d,"");
		x.put("vBGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[113],-800,800,1,25,0d,"");
		x.put("vRGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180,180,1,10,0d,"degrees");
		x.put("vHue_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100,100,1,20,0d,"");
		x.put("vOffsetG_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cb Level",-100,100,1,20,0d,"");
		x.put("vOffsetB_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cr Level",-100,100,1,20,0d,"");
		x.put("vOffsetR_INFO",new MTParameter(slInfo,21,true,1));
		

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[264];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(MIX_MODE[0],null,true);
		chInf.choices[2]=new MTChoice(MIX_MODE[1],null,true);
		// The mode is Off followed by MIX_MODE[0] and MIX_MODE[1], so MIX_MODE needs at least two
		// entries.
		x.put("dDnMixMode_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Levels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		x.put("dDnMixLvl_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Center";
		chInf.choices=new MTChoice[8];
		// There are eight choices in 1.5 steps from +3.0 down to -6.0, with Mute last. Index 2 is
		// 0 dB and index 7 is Mute. The Surround list below has the same layout.
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixCenter_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Surround";
		chInf.choices=new MTChoice[8];
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixSurround_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="LFE";
		chInf.choices=new MTChoice[13];
		// There are thirteen choices. The first step, from +10.0 to +9.0, is 1.0; after that the
		// steps are 1.5 down to -6.0, with Mute at index 12. Index 7 is 0 dB here, not 2 as for
		// Center and Surround.
		chInf.choices[0]=new MTChoice("+10.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+9.0 dB",null,true);
		chInf.choices[2]=new MTChoice("+7.5 dB",null,true);
		chInf.choices[3]=new MTChoice("+6.0 dB",null,true);
		chInf.choices[4]=new MTChoice("+4.5 dB",null,true);
		chInf.choices[5]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[6]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[7]=new MTChoice("0 dB",null,true);
		chInf.choices[8]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[9]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[10]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[11]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[12]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixLFE_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Level Normalization";
		chInf.choices=onOffChoice;
		x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));


		// The field is rebuilt on every call from row 0 of CH_DNMIX and CH_DNMIX_RCP, and both
		// rows need 16 entries. The same array backs all six downmix input selectors below.
		dnMixChChoices=new MTChoice[16];
		for (int i=0;i<16;i++) {
			dnMixChChoices[i]=new MTChoice(CH_DNMIX[0][i],CH_DNMIX_RCP[0][i],true);
		}

		chInf=new MTChoiceInfo();
		chInf.name="Left";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Right";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Center";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="LFE";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Ls";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Rs";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[91];
		chInf.choices=new MTChoice[2];
		for (int i=0;i<2;i++) {
			// Only the first two entries of row 0 of FORMATS_STR and FORMATS_STR_RCP are offered.
			chInf.choices[i]=new MTChoice(FORMATS_STR[0][i], FORMATS_STR_RCP[0][i],true );
		}
		x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));


		chInf=new MTChoiceInfo();
		chInf.name="SD Duplicate";
		chInf.choices=onOffChoice;
		x.put("dTCDuplicate_INFO",new MTParameter(chInf,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21Blank_INFO", new MTParameter(chInfo,22,true,2));

		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21Blank2_INFO", new MTParameter(chInfo,22,true,2));

		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21RCP_INFO", new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[244];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine23RCP_INFO", new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name="Dialnorm";
		// The eight dialnorm choices follow DIALNORM_DATA order, and one array serves both SD and
		// HD.
		MTChoice[] dnchoices=new MTChoice[DIALNORM_DATA.length];
		for (int i=0;i<DIALNORM_DATA.length;i++) {
			dnchoices[i]=new MTChoice(DIALNORM_DATA[i],null,true);
		}
		chInfo.choices=dnchoices;
		x.put("dDolbyDialNorm_SD_INFO",new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name="Dialnorm";
		chInfo.choices=dnchoices;
		x.put("dDolbyDialNorm_HD_INFO",new MTParameter(chInfo,22,true,2));
		
		
		
		// Active Format
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[284];
		chInfo.choices=new MTChoice[4];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[166], null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[167], null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInfo.choices[3]=new MTChoice("Forced", "FORC",true);
		x.put("dAFDMode2_INFO",new MTParameter(chInfo, 22,true,2));
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Keep Last";
		chInfo.choices=onOffChoice;
		p=new MTParameter(chInfo, 22,true,2);
		x.put("dAFDKeepLast_INFO",p);
		// Besides its _INFO description, this key also gets a value entry taken from
		// ServiceConstants.IntegerParams[0]. The same pairing is used below for avRefFormat,
		// dIn1St, dIn2St and aAudioStatus.
		x.put("dAFDKeepLast",ServiceConstants.IntegerParams[0]);
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Source";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("AFD",null,true);
		chInfo.choices[1]=new MTChoice("VLI",null,true);
		chInfo.choices[2]=new MTChoice("WSS",null,true);
		x.put("dAFDType_INFO",new MTParameter(chInfo, 22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name= LEX.GenericTitles[30];
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
		x.put("avRefFormat", ServiceConstants.IntegerParams[0]);

			
		chInf = new MTChoiceInfo();
		chInf.name="Keyer";
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice("Background color","BG",true);
		chInf.choices[1]=new MTChoice("Second video input","IN2",true);				
		x.put("vBG_COLOR_Mode_INFO",new MTParameter(chInf,22,true,2));
		
		// dAutoSwitch
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[101];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("dAutoSwitch_INFO",new MTParameter(chInf, 22,true,2));
		
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0,7,1,2,0d,"");
		x.put("vHDetailEnhancerSD_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[134],0,7,1,2,0d,"");
		x.put("vHDetailEnhancerHD_INFO",new MTParameter(slInfo,21,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name="Default";
		chInf.choices=new MTChoice[AFD_NAME_SMPTE.length];
		for (int i=0;i<AFD_NAME_SMPTE.length;i++) {
			chInf.choices[i]=new MTChoice(AFD_NAME_SMPTE[i],AFD_NAME_SMPTE_RCP[i],true);
		}
		x.put("dAFDValue_INFO", new MTParameter(chInf,22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[130];
		chInf.choices=onOffChoice;
		x.put("vMPEGProcMode_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Horz. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Vert. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vVDetailEnhancerMODE_INFO",new MTParameter(chInf, 22,true,2));
		
		
		// 0 to 15 in steps of 1 gives 16 positions.
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0,15,1,3,0d,LEX.GenericUnits[0]);
		x.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo,21,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Output Channels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("CH 7&8","7&8",true);
		chInf.choices[1]=new MTChoice("CH 15&16","1516",true);
		x.put("dDnMixOutCH_INFO",new MTParameter(chInf,22,true,2));
		
		// INPUT 1 & 2 STATUS STRINGS
		stInfo = new MTStatusInfo();
		stInfo.name= "Input 1 status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn1St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn1St", ServiceConstants.IntegerParams[0]);
		
		stInfo = new MTStatusInfo();
		stInfo.name= "Input 2 status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn2St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn2St", ServiceConstants.IntegerParams[0]);
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[55];
		chInf.choices=new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		x.put("avRefOrigin_INFO",new MTParameter(chInf, 22,true,2));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name= "Audio Status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("aAudioStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAudioStatus", ServiceConstants.IntegerParams[0]);
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[100];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[168],"1",true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[169],"2",true);
		x.put("dSrcSelIn_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Channels 9-16";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Embedded CH 9-16","9-16",true);
		chInf.choices[1]=new MTChoice("Discrete AES 1-4","AES",true);
		x.put("aIODemux_INFO",new MTParameter(chInf, 22,true,2));
		
		// Twelve choices, for lines 9 to 20. This one array is shared by the HD detection, SD
		// detection and HD insertion selectors.
		MTChoice[] choicesLinesHDDetect=new MTChoice[12];
		for (int i=0;i<choicesLinesHDDetect.length;i++) {
			choicesLinesHDDetect[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		chInf =new MTChoiceInfo();
		chInf.name="HD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="SD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineInsert_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		// Eight choices, for lines 12 to 19, used only for SD Dolby insertion.
		MTChoice[] choicesLinesSDDetect=new MTChoice[8];
		for (int i=0;i<choicesLinesSDDetect.length;i++) {
			choicesLinesSDDetect[i]=new MTChoice(String.valueOf(12+i),null,true);
		}
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=choicesLinesSDDetect;
		x.put("aDolbyLineInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		
		//11 options
		chInf=new MTChoiceInfo();
		chInf.name="Insertion Line";
		// Eleven choices, for lines 9 to 19, built separately for the HD and SD AFD insertion
		// lines.
		chInf.choices=new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] =new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInf,22,true,2));
		
		//11 options
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] =new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInf,22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_HD_INFO",new MTParameter(chInf, 22,true,2));


		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		p=new MTParameter(chInf, 22,true,2);
		x.put("vCCInsert_SD_INFO",p);
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		p=new MTParameter(chInf, 22,true,2);
		x.put("vCCInsert_HD_INFO",p);


		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[65];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		x.put("vThumb_F_INFO",new MTParameter(chInf, 22,true,2));
		

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		// The SD AFD insertion offers a single choice, with the same label as the first Off/On
		// entry.
		chInf.choices=new MTChoice[] { new MTChoice(LEX.GenericKeys[19],null,true) };
		p=new MTParameter(chInf, 22,true,2);
		x.put("dAFDInsertion_SD_INFO",p);
		
		//vVDetailEnhancer
		slInfo = new MTSliderInfo(LEX.GenericTitles[138],-8,7,1f,2,0d,"");
		x.put("vVDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		//health monitoring
		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Video Over Film";
		chInf.choices=onOffChoice;
		x.put("vVOF_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="16:9_8 to 4:3";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Letter Box","LBOX",true);
		chInf.choices[1]=new MTChoice("Center Cut","CUT",true);
		x.put("aAfdAlternateARC_INFO",new MTParameter(chInf,22,true,2));
		
		// The Integer values come from userMode, factoryParams and factoryAlarms as they are when
		// the map is built. A later change to those fields shows only after getParamInfos runs
		// again.
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode", new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig", new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),1,true,2));
		// The key is used exactly as spelled. The deprecated flag selects entry 1 or 0 of
		// ServiceConstants.IntegerParams.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated? 1:0]);
		
		
		// The left and right masks run from 0 to 128 in steps of 2, which is 65 positions.
		slInfo = new MTSliderInfo("MaskL",0,128,2,4,0d,LEX.GenericUnits[12]);
		x.put("vMaskL_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskR",0,128,2,4,0d,LEX.GenericUnits[12]);
		x.put("vMaskR_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskT",0,75,2,4,0d,LEX.GenericUnits[7]);
		x.put("vMaskT_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskB",0,75,2,4,0d,LEX.GenericUnits[7]);
		x.put("vMaskB_INFO", new MTParameter(slInfo,21,true,1));
		

		x.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101, 100),3,true,2));
		x.put("vHcrop_INFO",new MTParameter(new MTValInfo("hcrop",101, 100),3,true,2));
		x.put("vHpos_INFO",new MTParameter(new MTValInfo("hpos_RCP",100, 1),1, true,2));
		x.put("vVpos_INFO",new MTParameter(new MTValInfo("vpos_RCP",100, 1),1, true,2));
		x.put("vHSize_INFO",new MTParameter(new MTValInfo("hsize",101, 100),3,true,2));
		x.put("vVSize_INFO",new MTParameter(new MTValInfo("vsize",101, 100),3,true,2));
		
		x.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101, 100),3, true,2));
		
		x.put("dFactoryParam",new MTParameter(new Integer(factoryParams),1, true,2));
		x.put("dFactoryAlarm",new MTParameter(new Integer(factoryAlarms),1, true,2));

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[14];
		chInf.choices=new MTChoice[5];
		chInf.choices[0]=new MTChoice("VCRP",null,true);
		chInf.choices[1]=new MTChoice("HCRP",null,true);
		chInf.choices[2]=new MTChoice("SIDE",null,true);
		chInf.choices[3]=new MTChoice("LBOX",null,true);
		chInf.choices[4]=new MTChoice("ANAM",null,true);
		x.put("vRCPLock_INFO",new MTParameter(chInf,22,true,2));
		

		chInf = new MTChoiceInfo();
		chInf.name="Fiber 1";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(OUTPUTS[0],OUTPUTS_RCP[0],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[2]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		MTParameter p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vFiber1Source_INFO",p4);
		
		chInf = new MTChoiceInfo();
		chInf.name="Fiber 2";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(OUTPUTS[0],OUTPUTS_RCP[0],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[2]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vFiber2Source_INFO",p4);
		
		x.put("thDynaState", new MTParameter(thBusyState,1,true,1));
		
		x.put("dOpticFiberModule", ServiceConstants.IntegerParams[0]);
		
		chInf = new MTChoiceInfo();
		chInf.name="Key/Fill Output";
		chInf.choices=new MTChoice[2];
		chInf.choices[0] = new MTChoice("HD Output",null,true);
		chInf.choices[1] = new MTChoice("SD Output",null,true);
		p4 = new MTParameter(chInf,22,true,2);
		x.put("dKeyFillOut_INFO",p4);
		
		// Each RALM choice uses the same string as its label and its RCP token. The one array is
		// shared by all four meter-enable selectors.
		chAlm = new MTChoice[RALM_CH_3901.length];
		for (int i=0;i<chAlm.length;i++) {
			chAlm[i]=new MTChoice(RALM_CH_3901[i],RALM_CH_3901[i],true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 1";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[0],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 2";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[1],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 3";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[2],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 4";
		chInf.choices=chAlm;

		x.put(IC_StringKeys.METER_ENABLED_INFO[3],new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name="Output A";
		chInf.choices=new MTChoice[2];
		// Outputs A and B offer only OUTPUTS[1] and OUTPUTS[2]. The fiber selectors above also
		// offer OUTPUTS[0].
		chInf.choices[0]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vOutput1Source_INFO",p4);
		
		
		chInf = new MTChoiceInfo();
		chInf.name="Output B";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vOutput2Source_INFO",p4);
		
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Additional Frame Delay";
		chInf.choices=new MTChoice[16];		
		// Indices 0..15 are read from DELAY_FRAMES_5997 and DELAY_FRAMES_RCP, so DELAY_FRAMES_5997
		// needs at least 16 entries. Choice i pairs the label at i with the RCP token at i.
		for (int i=0;i<16;i++)
			chInf.choices[i]=new MTChoice(DELAY_FRAMES_5997[i],DELAY_FRAMES_RCP[i],true);
		x.put("dFieldMode_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="HD Output";
		chInf.choices=onOffChoice;
		x.put("dThumbnailInput1_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="SD Output";
		chInf.choices=onOffChoice; 
		x.put("dThumbnailInput2_INFO",new MTParameter(chInf, 22,true,2));
		
		return x;
	}


  private OverallStatusSupportedAlarm alarmAllGain_min;
  private static HashMap mapAccessIndxAlarm;
  /**
   * Requests the video header of the given source.
   *
   * @param sid  source index (sent as sid + 1)
   */
  private void getJPEGHeader(int sid) {
    // Command 4099 is 0x1003, the same value as the first two message bytes.
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = 0x03;
    // Source 0 is sent as 1; the byte cast wraps, so sid 255 is sent as 0.
    msg[2] = (byte) (sid + 1);
    setCommand(4099, msg, "GET_HEADER" + String.valueOf(sid), false);
  }
  /** Creates the alarms and builds the service alarm group tree. */
  private void initAlarms() {
    String device = "XVP-3901";
    alarms = new DensiteGPISupportedAlarm[44];
    for (int i = 0; i < alarmsVals.length; i++) {
      // -10 can never equal a collapsed 0 or 1 value, so the first report for every alarm always
      // dispatches.
      alarmsVals[i] = -10;
    }

    alarms[0] =
        ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device,
            mapAccessAlarms);
    for (int i = 9; i < 14; i++) {
      alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device,
          mapAccessAlarms);
    }

    alarms[14] =
        ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device,
            mapAccessAlarms);
    alarms[15] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device,
            mapAccessAlarms);
    alarms[16] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device,
            mapAccessAlarms);
    alarms[17] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device,
            mapAccessAlarms);
    alarms[21] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device,
            mapAccessAlarms);
    alarms[22] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device,
            mapAccessAlarms);

    alarms[18] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[18], ALARM_STR[18], device,
            mapAccessAlarms);
    for (int i = 23; i < 43; i++) {
      alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device,
          mapAccessAlarms);
    }

    alarms[43] =
        ServiceAlarmHandler.createGPIAlarm_Minor("dFiberSelError", "Fiber Selection Error", device,
            mapAccessAlarms);

    logID_AudGrp[0] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0],
            LEX.GenericLogTitles[18], device, mapAccessAlarms);
    logID_AudGrp[1] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1],
            LEX.GenericLogTitles[19], device, mapAccessAlarms);
    logID_AudGrp[2] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2],
            LEX.GenericLogTitles[20], device, mapAccessAlarms);
    logID_AudGrp[3] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3],
            LEX.GenericLogTitles[21], device, mapAccessAlarms);

    afdInTextAlarm =
        ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device,
            mapAccessAlarms);
    afdOutTextAlarm_HD =
        ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_HD", "HD Out AFD Inserted", device,
            mapAccessAlarms);
    afdOutTextAlarm_SD =
        ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_SD", "SD Out AFD Inserted", device,
            mapAccessAlarms);
    formatTextAlarm =
        ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
            mapAccessAlarms);

    refTextAlarm =
        ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device,
            mapAccessAlarms);

    logID_cc =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device,
            mapAccessAlarms);
    // These presence alarms start with overall status and logging off and both levels set to -1.
    logID_cc.setOverallStatusEnabled(false);
    logID_cc.setLogEnabled(false);
    logID_cc.setOverallStatusLevel((byte) -1);
    logID_cc.setLogLevel((byte) -1);

    logID_tc =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode Presence",
            device, mapAccessAlarms);
    logID_tc.setOverallStatusEnabled(false);
    logID_tc.setLogEnabled(false);
    logID_tc.setOverallStatusLevel((byte) -1);
    logID_tc.setLogLevel((byte) -1);

    logID_dolby =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDOLBYPres",
            "Dolby Metadata Presence", device, mapAccessAlarms);
    logID_dolby.setOverallStatusEnabled(false);
    logID_dolby.setLogEnabled(false);
    logID_dolby.setOverallStatusLevel((byte) -1);
    logID_dolby.setLogLevel((byte) -1);

    logID_afd =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "AFD Presence", device,
            mapAccessAlarms);
    logID_afd.setOverallStatusEnabled(false);
    logID_afd.setLogEnabled(false);
    logID_afd.setOverallStatusLevel((byte) -1);
    logID_afd.setLogLevel((byte) -1);

    selectedInputTextAlarm =
        ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device,
            mapAccessAlarms);
    alarmAllGain_min =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "All Gain min", device,
            mapAccessAlarms);

    // all alarms
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
    // input group
    ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
    alarmGrp.addAlarmGroup(grpIn);
    grpIn.addLeafAlarm(alarms[17]);
    grpIn.addLeafAlarm(alarms[18]);
    grpIn.addLeafAlarm(alarms[21]);
    grpIn.addLeafAlarm(alarms[22]);
    grpIn.addLeafAlarm(alarms[15]);
    grpIn.addLeafAlarm(alarms[16]);
    grpIn.addLeafAlarm(alarms[43]);
    grpIn.addLeafAlarm(formatTextAlarm);
    grpIn.addLeafAlarm(logID_cc);
    grpIn.addLeafAlarm(logID_tc);
    grpIn.addLeafAlarm(logID_dolby);
    grpIn.addLeafAlarm(selectedInputTextAlarm);
    // reference
    ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
    alarmGrp.addAlarmGroup(grpRef);
    grpRef.addLeafAlarm(alarms[11]);
    grpRef.addLeafAlarm(alarms[12]);
    grpRef.addLeafAlarm(refTextAlarm);
    // audio group
    ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
    alarmGrp.addAlarmGroup(grpAudio);
    // aes presence
    ServiceAlarmGroup grpAudiAESPres =
        new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
    grpAudio.addAlarmGroup(grpAudiAESPres);
    for (int i = 23; i < 27; i++) {
      grpAudiAESPres.addLeafAlarm(alarms[i]);
    }
    // audio processing
    ServiceAlarmGroup grpAudioProc =
        new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
    grpAudio.addAlarmGroup(grpAudioProc);
    // audio processing / group presence
    ServiceAlarmGroup grpAudioProcGrpPres =
        new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
    grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
    for (int i = 0; i < 4; i++) {
      grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
    }
    // audio processing / silence detection
    ServiceAlarmGroup grpAudioProcSilDet =
        new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
    grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
    for (int i = 27; i < 43; i++) {
      grpAudioProcSilDet.addLeafAlarm(alarms[i]);
    }

    // Alarms 9, 10, 13 and 14 hang directly under the root group instead of a subgroup.
    alarmGrp.addLeafAlarm(alarms[9]);
    alarmGrp.addLeafAlarm(alarms[10]);
    alarmGrp.addLeafAlarm(alarms[13]);
    alarmGrp.addLeafAlarm(alarms[14]);

    // Hardware failure and the error flag alarm keep their LED level fixed.
    alarms[0].setLEDLevelLocked(true);
    alarms[9].setLEDLevelLocked(true);
    alarmGrp.addLeafAlarm(alarms[0]);
    alarmGrp.addLeafAlarm(logID_afd);
    alarmGrp.addLeafAlarm(afdInTextAlarm);
    alarmGrp.addLeafAlarm(afdOutTextAlarm_HD);
    alarmGrp.addLeafAlarm(afdOutTextAlarm_SD);

    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    parameters.put("dServiceAlarmGroup", alarmGrp);
    // The LED status alarm is created without the access map, so it is registered here by hand.
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }
  /**
   * The map must already exist. It maps ALARM_KEYS[0..42] to their index and the fiber selection
   * key to 43, which setLedLevel sends as the card-side index.
   */
  static void initMapAccessIndxAlarm() {
    for (int i = 0; i < 43; i++) {
      mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));
    }
    mapAccessIndxAlarm.put("dFiberSelError", new Integer(43));
  }
  /**
   * Needs at least 44 bytes and reads only the first 44. Shorter data returns false and leaves all
   * state unchanged.
   */
  private boolean _112C(byte[] data, Map exMap) {
    if (data.length > 43) {
      alarmBytes = new byte[44];
      System.arraycopy(data, 0, alarmBytes, 0, alarmBytes.length);
      alarmCommandList.clear();
      // Indexes 18 to 20 are skipped here; alarm 18 is set by processInput2CarrierStatus from
      // alarmBytes[18].
      for (int i = 0; i < 18; i++) {
        processAlarmConfig(i, data[i], alarmCommandList);
      }
      for (int i = 21; i <= 43; i++) {
        processAlarmConfig(i, data[i], alarmCommandList);
      }
      processInputsStatus(exMap);
      processInput2CarrierStatus(exMap);
      refreshAudioStatus(exMap);

      // Commands go out only after all initial data has arrived and only if something changed; the
      // state table is emptied once listeners are notified.
      if (allDataReady && alarmCommandList.size() > 0) {
        synchronized (ServiceStateTable) {
          ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }
      return true;
    }
    return false;
  }
  /**
   * Data is [index, value] with the index from 0 to 43; the value is stored in alarmBytes before
   * any alarm is evaluated.
   */
  private boolean _1129(byte[] data, Map exMap) {
    if ((data.length == 2) && (data[0] >= 0) && (data[0] <= 43)) {
      alarmBytes[data[0]] = data[1];
      alarmCommandList.clear();
      if (data[0] == 18) {
        processAlarmConfig(18, alarmBytes[18], alarmCommandList);
        if (data[0] == 0x12) {
          processInputsStatus(exMap);
          processInput2CarrierStatus(exMap);
        }
      } else if (data[0] == 0x10 || data[0] == 0x0f) {
        processAlarmConfig(data[0], data[1], alarmCommandList);
        processInputsStatus(exMap);
      } else if (data[0] >= 23) {
        processAlarmConfig(data[0], data[1], alarmCommandList);
        refreshAudioStatus(exMap);
      } else {
        processAlarmConfig(data[0], data[1], alarmCommandList);
      }


      if (allDataReady && alarmCommandList.size() > 0) {
        synchronized (ServiceStateTable) {
          ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }
      return true;
    }
    return false;
  }
  /**
   * Process alarm bits<br>
   *
   * @param  idx   Alarm Index
   * @param  val   alarm value (only the two low bits are used)
   * @param  list  alarm command list
   * @return       result of checkAlarmConfig
   */
  private boolean processAlarmConfig(int idx, byte val, List list) {
    // Only the two low bits count, so a value of 0x07 is handled as 3.
    return checkAlarmConfig(alarms[idx], (val & 3), list);
  }
  /**
   * Process alarm bits<br>
   *
   * @param  idx     Alarm Index
   * @param  val     alarm value (only the two low bits are used)
   * @param  list    alarm command list
   * @param  notify  passed on to checkAlarmConfig
   * @return         result of checkAlarmConfig
   */
  private boolean processAlarmConfig(int idx, byte val, List list, boolean notify) {
    return checkAlarmConfig(alarms[idx], (val & 3), list, notify);
  }
  /**
   * @param  list  alarm command list
   * @return       always false
   */
  private boolean processAlarmConfig_CD2(List list) {
    if (alarmBytes != null && input2Mode != -1) {
    }
    return false;
  }
  /** Updates the input 2 carrier status and its alarm. */
  private void processInput2CarrierStatus(Map exMap) {
    // Runs only after both the input status and the alarm block have arrived and input2Mode is
    // known.
    if (inStatusBytes != null) {
      if (alarmBytes != null && input2Mode != -1) {
        int tmp;
        // Bit 3 of the second status byte marks input 2 as absent, so 0x08 gives 3.
        tmp = (inStatusBytes[1] >> 3) & 1;
        if (tmp == 0) {
          if (input2Mode == 0) {
            if (inSelected == 1) {
              tmp = 2;
            } else {
              // In mode 0 with input 2 not selected, the configured alarm byte, passed through
              // checkRange with 0 and 2, is used as the status.
              tmp = checkRange(alarmBytes[18], 0, 2);
            }
          } else {
            tmp = 2;
          }
        } else {//absent
          tmp = 3;
        }
        // in2Status starts at -1, so the first computed status is always published; after that
        // only changes are sent.
        if (in2Status != tmp) {
          in2Status = tmp;
          exMap.put("vCD2", ServiceConstants.IntegerParams[tmp]);
          // Alarm 18 is dispatched as 0 when input 2 is absent and as 1 for any other status.
          dispatchAlarm(alarms[18], in2Status == 3 ? 0 : 1);
        }
      }
    }
  }
  /**
   * @param  alarm  the alarm whose LED level changes
   * @param  level  the new level
   * @see           com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm#getLEDLevel
   */
  public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm,
                                  byte level) {
    // The alarm level is converted to the card's value before it is sent.
    level = MTDensiteService.getCardValFromGSMAlamLevel(level);
    setLedLevel(alarm, level);
  }
  /**
   * @param  alarm    the alarm whose LED is enabled or disabled
   * @param  enabled  true to use the alarm's LED level, false for level 0
   */
  public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,
                                    boolean enabled) {
    // Disabling sends level 0; enabling resends the alarm's stored LED level, converted.
    byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
    setLedLevel(alarm, level);
  }
  private void setLedLevel(LEDConfigSupportedAlarm alarm,
                           byte level) {
    // Alarms with no entry in the index map send nothing.
    Integer i = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
    if (i != null) {
      // Indexes stop at 43, so the byte conversion does not wrap.
      byte xx = i.byteValue();
      byte[] msg = new byte[4];
      msg[0] = 0x11;
      msg[1] = (byte) 0x2a;
      msg[2] = xx;
      msg[3] = level;
      // 4394 is 0x112A, matching the first two message bytes.
      setCommand(4394, msg, alarm.getKey(), false);
    }
  }
  /**
   * Reads only data[0], one flag per bit; bit 6 is handled by processIn2FormatMismatch and bit 7
   * drives alarm 16.
   */
  private boolean _1125(byte[] data, Map exMap) {
    systemStatusBytes = data;
    checkAlarm(9, data[0] & 1);//Error Flag

    // Audio status is refreshed only when the audio transmission flag actually changed.
    boolean ckeckAllAudio = checkAlarm(10, (data[0] >> 1) & 1);//Audio Transmission Error Flag
    checkAlarm(11, (data[0] >> 2) & 1);//Reference Error Flag
    checkAlarm(12, (data[0] >> 3) & 1);//SD DEJ Error Flag
    checkAlarm(13, (data[0] >> 4) & 1);//HD DEJ Error Flag
    checkAlarm(14, (data[0] >> 5) & 1);//Fiber Input Signal Error

    processIn2FormatMismatch();

    checkAlarm(16, (data[0] >> 7) & 1);
    processInputsStatus(exMap);
    checkReference(exMap);
    if (ckeckAllAudio) {
      refreshAudioStatus(exMap);
    }

    return true;
  }
  /**
   * Needs at least 4 bytes. Any bit in bytes 0, 2 or 3, or above the two low bits of byte 1, is a
   * critical failure.
   */
  private boolean _1127(byte[] data, Map exMap) {
    int val = 0;
    if ((data[0] != 0
        || (data[1] & 0xfc) != 0
        || data[2] != 0
        || data[3] != 0)) {
      String hex0 = Integer.toHexString(0xff & data[0]);
      if (hex0.length() == 1) {
        hex0 = "0" + hex0;
      }
      String hex1 = Integer.toHexString(0xff & data[1]);
      if (hex1.length() == 1) {
        hex1 = "0" + hex1;
      }
      String hex2 = Integer.toHexString(0xff & data[2]);
      if (hex2.length() == 1) {
        hex2 = "0" + hex2;
      }
      String hex3 = Integer.toHexString(0xff & data[3]);
      if (hex3.length() == 1) {
        hex3 = "0" + hex3;
      }
      // The code is shown as bytes 3, 2, 0, 1; data {0x01, 0, 0, 0} reads "00000100".
      String allHex = hex3 + hex2 + hex0 + hex1;
      sendDashboardStatus(3, 0, "Critical Hardware Failure ( " + allHex.toUpperCase() + " )", "dHardwareFailure_INFO", exMap, null);
      val = 4;
    } else {
      // The two low bits of byte 1 are the fan error bits; val 1 means both fans, 2 fan 1, 3 fan
      // 2.
      if ((data[1] & 0x3) != 0) {//fan failure bits
        String txt = "Failure";
        int fan1Err = data[1] & 0x01;
        int fan2Err = (data[1] >> 1) & 0x01;
        if (fan1Err == 1) {
          if (fan2Err == 1) {
            txt = "Cooling Fan #1 & #2 Error";
            val = 1;
          } else {
            txt = "Cooling Fan #1 Error";
            val = 2;
          }
        } else if (fan2Err == 1) {
          txt = "Cooling Fan #2 Error";
          val = 3;
        }
        sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
      } else {
        sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap, null);
      }
    }

    if (val == 0 && (data[0] != 0 || data[1] != 0)) {
      val = 4;
    }
    // Every failure kind collapses to 1, so a change between failure kinds does not redispatch the
    // alarm.
    val = val == 0 ? 0 : 1;
    if (alarmsVals[0] != val) {
      alarmsVals[0] = val;
      dispatchAlarm(alarms[0], alarmsVals[0]);
    }
    return true;
  }
  /**
   * Any nonzero value counts as 1. The alarm is dispatched and true returned only when the stored
   * value changes.
   */
  private boolean checkAlarm(int idx, int val) {
    val = val == 0 ? 0 : 1;
    if (alarmsVals[idx] != val) {
      alarmsVals[idx] = val;
      dispatchAlarm(alarms[idx], val);
      return true;
    }
    return false;
  }
  /**
   * Big-endian: {0x00, 0x00, 0x01, 0x02} gives 258. Needs at least 4 bytes; a set top bit yields a
   * negative int.
   */
  private static int get4BytesVal(byte[] x) {
    return ((x[0] & 0xff) << 24) | ((x[1] & 0xff) << 16) | ((x[2] &
        0xff) << 8) |
        ((x[3] & 0xff));
  }


    private String timingValue = "";
    private String timingValue2 = "";
    private int gpi_status_input1 = -1;
    private int gpi_status_input2 = -1;
    private int gpi_status_user1 = -1;
    private int gpi_status_user2 = -1;
    private int gpi_status_user3 = -1;
    private int gpi_status_user4 = -1;
    private byte[] gpiConfigBytes;
    /**
     * A value of -1 means not yet read from the card, so the first decoded value always counts as
     * a change and is published.
     */
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_user1 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;
    /**
     * Returns false until deglitcher, refOK and timingBytes are all known. It returns true only
     * when a displayed value changed and was put into exMap. A deglitcher of 0 overrides
     * everything. A refOK other than 1, or timing bytes of any length other than 16, leaves both
     * values null and clears what was shown.
     */
    private boolean checkTimingValue(Map exMap) {
        if (this.deglitcher == -1 || this.refOK == -1 || this.timingBytes == null) {
            return false;
        }
        String value1 = null;
        String value2 = null;
        if (this.deglitcher == 0) {
            value1 = "Deglitcher Disabled";
            value2 = "Deglitcher Disabled";
        } else if (this.refOK != 1) {
            value1 = null;
            value2 = null;
        } else if (this.timingBytes != null && this.timingBytes.length == 16) {
            // bytes 0-7: input 1 (lines, pixel offset as float bits); bytes 8-15: input 2
            if (this.in1Status == 0) {
                value1 = "No Carrier";
            } else {
                byte[] lineBytes = new byte[4];
                byte[] pixelBytes = new byte[4];
                System.arraycopy(this.timingBytes, 0, lineBytes, 0, 4);
                System.arraycopy(this.timingBytes, 4, pixelBytes, 0, 4);
                StringBuffer buffer = new StringBuffer();
                int lineCount = get4BytesVal(lineBytes);
                float pixelOffset = Float.intBitsToFloat(get4BytesVal(pixelBytes));
                buffer.append(lineCount);
                // The plural test uses the absolute value, so -1 and 0 read "line". Example: 3
                // lines with offset 1.5 gives "3 lines 1.5 " followed by the unit.
                if (Math.abs(lineCount) > 1) {
                    buffer.append(" lines ");
                } else {
                    buffer.append(" line ");
                }
                buffer.append(decimalTimingFormat.format(pixelOffset));
                buffer.append(" ").append(LEX.GenericUnits[2]);
                value1 = buffer.toString();
            }
            if (this.in2Status != 3) {
                value2 = "No Carrier";
            } else {
                byte[] lineBytes2 = new byte[4];
                byte[] pixelBytes2 = new byte[4];
                System.arraycopy(this.timingBytes, 8, lineBytes2, 0, 4);
                System.arraycopy(this.timingBytes, 12, pixelBytes2, 0, 4);
                StringBuffer buffer2 = new StringBuffer();
                int lineCount2 = get4BytesVal(lineBytes2);
                float pixelOffset2 = Float.intBitsToFloat(get4BytesVal(pixelBytes2));
                buffer2.append(lineCount2);
                if (Math.abs(lineCount2) > 1) {
                    buffer2.append(" lines ");
                } else {
                    buffer2.append(" line ");
                }
                buffer2.append(decimalTimingFormat.format(pixelOffset2));
                buffer2.append(" ").append(LEX.GenericUnits[2]);
                value2 = buffer2.toString();
            }
        }
        boolean sendIt = false;
        if (value1 != null) {
            // Going from null to a value and from a value to null both count as changes. Because
            // the fields start as "", the first computed result is always sent, even a null one.
            if ((this.timingValue != null && !value1.equals(this.timingValue)) || this.timingValue == null) {
                this.timingValue = value1;
                sendIt = true;
            }
        } else if (this.timingValue != null) {
            this.timingValue = null;
            sendIt = true;
        }
        if (value2 != null) {
            if ((this.timingValue2 != null && !value2.equals(this.timingValue2)) || this.timingValue2 == null) {
                this.timingValue2 = value2;
                sendIt = true;
            }
        } else if (this.timingValue2 != null) {
            this.timingValue2 = null;
            sendIt = true;
        }
        if (!sendIt) {
            return false;
        }
        // A null parameter is sent only when both values are null. When one is null, the array
        // still carries a null entry.
        if (this.timingValue == null && this.timingValue2 == null) {
            exMap.put("dTimingValue", new MTParameter((Object) null, 1, true, 1));
        } else {
            exMap.put("dTimingValue", new MTParameter(new String[]{this.timingValue, this.timingValue2}, 1, true, 1));
        }
        return true;
    }
    private void cancelAudioOption(String type, Object val) {
        // Sends the same fixed message on every call, whatever the arguments.
        byte[] msg = new byte[7];
        msg[0] = 1;
        msg[1] = 8;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = 0;
        msg[5] = 0;
        msg[6] = 0;
        setCommand(264, msg, "dAudOptionKeys", false);
    }
    private int getImageProviderIndex() {
        // Example: afdMode 0 gives 8, 1 gives 24, and anything else, including -1, gives afdIn.
        return this.afdMode == 0 ? 8 : this.afdMode == 1 ? 24 : this.afdIn;
    }
    private void enable_RCP_ARC(Map exMap) {
        // An unknown afdMode (-1) counts as manual. Each crop/position pair is disabled for one
        // conversion type: horizontal for 1, vertical for 2, and horizontal size for 0. Vertical
        // size is always disabled.
        boolean manual = this.afdMode < 2;
        changeParameterInfo(exMap, "vHcrop_INFO", manual && this.typeConv != 1, (String) null);
        changeParameterInfo(exMap, "vHpos_INFO", manual && this.typeConv != 1, (String) null);
        changeParameterInfo(exMap, "vVcrop_INFO", manual && this.typeConv != 2, (String) null);
        changeParameterInfo(exMap, "vVpos_INFO", manual && this.typeConv != 2, (String) null);
        changeParameterInfo(exMap, "vHSize_INFO", manual && this.typeConv != 0, (String) null);
        changeParameterInfo(exMap, "vVSize_INFO", false, (String) null);
        changeParameterInfo(exMap, "vAna_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vRCPLock_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vPreset_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskL_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskR_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskT_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskB_INFO", manual, (String) null);
    }
    private void enable_RCP_ARC_SD(Map exMap) {
        boolean manual = this.afdMode < 2;
        changeParameterInfo(exMap, "vHcrop_SD_INFO", manual && this.typeConv_SD != 1, (String) null);
        changeParameterInfo(exMap, "vHpos_SD_INFO", manual && this.typeConv_SD != 1, (String) null);
        changeParameterInfo(exMap, "vVcrop_SD_INFO", manual && this.typeConv_SD != 2, (String) null);
        changeParameterInfo(exMap, "vVpos_SD_INFO", manual && this.typeConv_SD != 2, (String) null);
        // Only the size control matching the SD conversion type is enabled; any other type
        // disables both.
        if (this.typeConv_SD == 1) {
            changeParameterInfo(exMap, "vHSize_SD_INFO", manual, (String) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", false, (String) null);
        } else if (this.typeConv_SD == 2) {
            changeParameterInfo(exMap, "vHSize_SD_INFO", false, (String) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", manual, (String) null);
        } else {
            changeParameterInfo(exMap, "vHSize_SD_INFO", false, (String) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", false, (String) null);
        }
        changeParameterInfo(exMap, "vAna_SD_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vRCPLock_SD_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vPreset_SD_INFO", manual, (String) null);
        if (!manual) {
            // masks stay available for some image provider indexes even in AFD mode
            int imageProviderIndex = getImageProviderIndex();
            // With afdMode at 2 or more, getImageProviderIndex returns afdIn, so this list is
            // tested against afdIn only. Index 8 from afdMode 0 never gets here, because manual is
            // already true then.
            if (imageProviderIndex == 0 || imageProviderIndex == 1 || imageProviderIndex == 5 || imageProviderIndex == 6 || imageProviderIndex == 8 || imageProviderIndex == 9 || imageProviderIndex == 13 || imageProviderIndex == 14) {
                manual = true;
            }
        }
        changeParameterInfo(exMap, "vMaskL_SD_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskR_SD_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskT_SD_INFO", manual, (String) null);
        changeParameterInfo(exMap, "vMaskB_SD_INFO", manual, (String) null);
    }
    private void setFactoryParameters_RCP(String type, Object val) {
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to apply. val must be an
        // Integer.
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.factoryParams, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        this.factoryParams = newIntVal;
        // The stored value and the derived load-factory info are updated under one lock. The proxy
        // is notified after the lock is released.
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dFactoryParam", new MTParameter(new Integer(this.factoryParams), 1, true, 2));
            processFactorySelection_RCP(this.ServiceStateTable);
        }
        notifyProxy();
    }
    private void setFactoryAlarms_RCP(String type, Object val) {
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.factoryAlarms, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        this.factoryAlarms = newIntVal;
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dFactoryAlarm", new MTParameter(new Integer(this.factoryAlarms), 1, true, 2));
            processFactorySelection_RCP(this.ServiceStateTable);
        }
        notifyProxy();
    }
    private void processFactorySelection_RCP(Map exMap) {
        // Loading factory settings is enabled when either selection is 1. Callers already hold the
        // ServiceStateTable lock.
        changeParameterInfo(this.ServiceStateTable, "dLoadFactory_INFO", this.factoryParams == 1 || this.factoryAlarms == 1, (String) null);
    }
    private Object getLoad_V(Object item) {
        return new MTParameter(this.isLoaded ? new Integer(1) : new Integer(0), 1, true, 2);
    }
    /**
     * Blocks the caller for up to one second, or until syncWait is notified. It then republishes
     * the key with the current isLoaded value. An interrupt or other exception is printed and the
     * update is skipped.
     */
    private void waitAndSendNo(String key) {
        try {
            synchronized (this.syncWait) {
                this.syncWait.wait(1000);
            }
            synchronized (this.ServiceStateTable) {
                if (this.ServiceStateTable.get(key) != null) {
                    this.ServiceStateTable.remove(key);
                }
                this.ServiceStateTable.put(key, getLoad_V((Object) null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setHAdvDetail_HD_RCP(String type, Object val) {
        this.param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }
    private void setHAdvDetail_SD_RCP(String type, Object val) {
        this.param_DetEnhancer_H_SD.setParameterValue(type, (Integer) val);
    }
    private void checkAudioOption(Map exMap) {
        boolean aesOption = this.aud_option == 1;
        // An unknown option (-1) with cardSystem 0 or less disables every mix control. The loops
        // assume the key arrays hold at least 16 and 8 entries and that 40 mix dependents exist.
        boolean mixOption = this.aud_option == 1 || this.cardSystem > 0;
        for (int i = 0; i < 16; i++) {
            changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i], mixOption, (String) null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mixOption, (String) null);
        }
        for (int i = 0; i < 8; i++) {
            changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mixOption, (String) null);
        }
        changeParameterInfo(exMap, "dDnMixMode_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixLvl_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixCenter_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixSurround_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixLFE_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInLeft_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInRight_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInCenter_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInLFE_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInLs_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixInRs_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "dDnMixOutCH_INFO", mixOption, (String) null);
        changeParameterInfo(exMap, "aIODemux_INFO", mixOption, (String) null);
        for (int i = 0; i < 40; i++) {
            updateMixDependents(i, exMap);
        }
        updateRALM_Info(exMap);
    }
    private void updateRALM_Info(Map exMap) {
        // Skips until option, model and input format are all known, so the meter lists are never
        // built from a partial state.
        if (this.aud_option == -1 || this.cardModel == -1 || this.in1Format == -1) {
            return;
        }
        boolean aesIncluded = this.aud_option == 1 || this.abusPres[0] == 1 || this.abusPres[1] == 1;
        MTParameter param = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[0]);
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        MTChoice[] choices = null;
        boolean changed = false;
        if (this.cardModel == 0) {
            // Model 0 uses the whole list, or 4 fewer choices without AES. Only the length is
            // compared to detect a change.
            if ((aesIncluded && info.choices.length != RALM_CH_3901.length) || (!aesIncluded && info.choices.length == RALM_CH_3901.length)) {
                int length = RALM_CH_3901.length - (aesIncluded ? 0 : 4);
                choices = new MTChoice[length];
                for (int i = 0; i < length; i++) {
                    choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
                }
                changed = true;
            }
        } else if (this.cardModel != 3 && this.cardModel != 1 && (this.cardModel != 2 || isSDIn())) {
            // first choice, followed by the choices starting at index 9
            int length = 9 + (aesIncluded ? 4 : 0);
            // The label at index 1 tells this layout apart from the plain prefix layout of the
            // same length. The length test runs first, so index 1 is only read when the current
            // list has at least 9 entries.
            if (info.choices.length != length || !info.choices[1].label.equals(RALM_CH_3901[9])) {
                choices = new MTChoice[length];
                choices[0] = new MTChoice(RALM_CH_3901[0], RALM_CH_3901[0], true);
                for (int i = 1, j = 9; i < length; i++, j++) {
                    choices[i] = new MTChoice(RALM_CH_3901[j], RALM_CH_3901[j], true);
                }
                changed = true;
            }
        } else {
            // Models 1 and 3, and model 2 with non-SD input, use the first 9 choices, or 13 with
            // AES.
            int length = 9 + (aesIncluded ? 4 : 0);
            if (info.choices.length != length || !info.choices[1].label.equals(RALM_CH_3901[1])) {
                choices = new MTChoice[length];
                for (int i = 0; i < length; i++) {
                    choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
                }
                changed = true;
            }
        }
        if (changed) {
            // One array is shared by all four meter parameters, and each info is changed in place.
            // The parameters map therefore holds the new list as well as exMap.
            info.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[0], param);
            MTParameter param2 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[1]);
            MTChoiceInfo info2 = (MTChoiceInfo) param2.getValue();
            info2.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[1], param2);
            MTParameter param3 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[2]);
            MTChoiceInfo info3 = (MTChoiceInfo) param3.getValue();
            info3.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[2], param3);
            MTParameter param4 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[3]);
            MTChoiceInfo info4 = (MTChoiceInfo) param4.getValue();
            info4.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[3], param4);
        }
    }
    private void processLine21_23_SD(Map exMap) {
        // There is no -1 guard here, and in Java -1 % 2 is -1. An unknown format therefore takes
        // the title 244 branch.
        MTParameter param = (MTParameter) this.parameters.get("vLine21Blank_INFO");
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        if (this.in1Format % 2 == 0) {
            info.name = LEX.GenericTitles[243];
        } else {
            info.name = LEX.GenericTitles[244];
        }
        param.setValue(info);
        exMap.put("vLine21Blank_INFO", param);
        MTParameter param2 = (MTParameter) this.parameters.get("vLine21Blank2_INFO");
        MTChoiceInfo info2 = (MTChoiceInfo) param2.getValue();
        if (this.in1Format % 2 == 0) {
            info2.name = LEX.GenericTitles[243];
        } else {
            info2.name = LEX.GenericTitles[244];
        }
        param2.setValue(info2);
        exMap.put("vLine21Blank2_INFO", param2);
    }
    private void processLine21_23_RCP_SD(Map exMap) {
        if (this.in1Format == -1) {
            return;
        }
        boolean is525 = this.in1Format % 2 == 0;
        // Only formats 0 and 1 enable either line. Example: 0 enables line 21, 1 enables line 23,
        // and 2 or more disables both.
        boolean isActive = this.in1Format <= 1;
        changeParameterInfo(exMap, "vLine21RCP_SD_INFO", is525 && isActive, (String) null);
        changeParameterInfo(exMap, "vLine23RCP_SD_INFO", !is525 && isActive, (String) null);
    }
    private void processLine21_23_RCP_HD(Map exMap) {
        if (this.in1Format == -1) {
            return;
        }
        boolean is525 = this.in1Format % 2 == 0;
        boolean isActive = this.in1Format <= 1;
        changeParameterInfo(exMap, "vLine21RCP_HD_INFO", is525 && isActive, (String) null);
        changeParameterInfo(exMap, "vLine23RCP_HD_INFO", !is525 && isActive, (String) null);
    }
    private void setLine21_RCP_SD(String type, Object val) {
        // Lines 21 and 23 share one blanking setter.
        setLine21Blanking_SD(type, val);
    }
    private void setLine23_RCP_SD(String type, Object val) {
        setLine21Blanking_SD(type, val);
    }
    /**
     * Only m[0] is read: bits 0-3 are users 1-4, bits 4-5 are inputs 1-2, and higher bits are
     * ignored. Each bit indexes IntegerParams as 0 or 1. Example: m[0] = 0x12 sets user 2 and
     * input 1. An empty array throws.
     */
    private boolean _10A8(byte[] m, Map exMap) {
        int user1 = m[0] & 1;
        if (this.gpi_status_user1 != user1) {
            this.gpi_status_user1 = user1;
            exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[user1]);
        }
        int user2 = (m[0] >> 1) & 1;
        if (this.gpi_status_user2 != user2) {
            this.gpi_status_user2 = user2;
            exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[user2]);
        }
        int user3 = (m[0] >> 2) & 1;
        if (this.gpi_status_user3 != user3) {
            this.gpi_status_user3 = user3;
            exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[user3]);
        }
        int user4 = (m[0] >> 3) & 1;
        if (this.gpi_status_user4 != user4) {
            this.gpi_status_user4 = user4;
            exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[user4]);
        }
        int input1 = (m[0] >> 4) & 1;
        if (this.gpi_status_input1 != input1) {
            this.gpi_status_input1 = input1;
            exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[input1]);
        }
        int input2 = (m[0] >> 5) & 1;
        // The early return skips only the last put; the method returns true either way.
        if (this.gpi_status_input2 == input2) {
            return true;
        }
        this.gpi_status_input2 = input2;
        exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[input2]);
        return true;
    }
    // a cleared bit means the GPI is enabled
    private boolean _10A5(byte[] m, Map exMap) {
        // Stores the received array itself, not a copy. Example: m[0] = 0x3E leaves only bit 0
        // clear, so only user 1 reads as enabled.
        this.gpiConfigBytes = m;
        int user1 = m[0] & 1;
        if (user1 != 0) {
            user1 = 0;
        } else {
            user1 = 1;
        }
        if (this.gpi_enable_user1 != user1) {
            this.gpi_enable_user1 = user1;
            exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[user1]);
        }
        int user2 = (m[0] >> 1) & 1;
        if (user2 != 0) {
            user2 = 0;
        } else {
            user2 = 1;
        }
        if (this.gpi_enable_user2 != user2) {
            this.gpi_enable_user2 = user2;
            exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[user2]);
        }
        int user3 = (m[0] >> 2) & 1;
        if (user3 != 0) {
            user3 = 0;
        } else {
            user3 = 1;
        }
        if (this.gpi_enable_user3 != user3) {
            this.gpi_enable_user3 = user3;
            exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[user3]);
        }
        int user4 = (m[0] >> 3) & 1;
        if (user4 != 0) {
            user4 = 0;
        } else {
            user4 = 1;
        }
        if (this.gpi_enable_user4 != user4) {
            this.gpi_enable_user4 = user4;
            exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[user4]);
        }
        int input1 = (m[0] >> 4) & 1;
        if (input1 != 0) {
            input1 = 0;
        } else {
            input1 = 1;
        }
        if (this.gpi_enable_input1 != input1) {
            this.gpi_enable_input1 = input1;
            exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[input1]);
        }
        int input2 = (m[0] >> 5) & 1;
        if (input2 != 0) {
            input2 = 0;
        } else {
            input2 = 1;
        }
        if (this.gpi_enable_input2 == input2) {
            return true;
        }
        this.gpi_enable_input2 = input2;
        exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[input2]);
        return true;
    }
    private void setGPIConfig_User1(String type, Object val) {
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.gpi_enable_user1, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        // Turns the enable value back into the inverted hardware bit, so enabled (1) sends bit 0.
        // Bit index 0 is user 1, as read in _10A5.
        int configBit = newIntVal == 0 ? 1 : 0;
        setGPIConfig(0, configBit, "dGpiConfigUser1");
    }


    private long lastMajorLoadTime;
  /**
   * One cached channel block per processor. Rows stay null until the block is known, and
   * setDynaProcChannel checks for that.
   */
  private byte[][] dynaProcBytes = new byte[16][];
    private int[] dynaProcMode = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] dynaProcBypass = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] dynaProcCompAttackTime = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * -1 lies outside the 0..3 and 0..8 ranges the setters accept, so it cannot be mistaken for an
   * accepted setting. There is one slot per processor 0..15.
   */
  private int[] dynaProcCompRelTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1, -1 };
  private int[] dynaProcCompRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1 };
  private int[] dynaProcExpRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1 };
    /**
     * A value of -1 means no master is known for that group. Otherwise this is the index of the
     * processor whose settings new members copy.
     */
    private int idxMasterGroup1 = -1;
    private int idxMasterGroup2 = -1;
    private void setGPIConfig_User2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user2, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // The card bit is the inverse of the requested value, so 1 is sent as 0 and 0 as 1.
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
        v = (v == 0) ? 1 : 0;
        setGPIConfig(1, v, "dGpiConfigUser2");
    }
    private void setGPIConfig_User3(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user3, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(2, v, "dGpiConfigUser3");
    }
    private void setGPIConfig_User4(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_user4, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(3, v, "dGpiConfigUser4");
    }
    private void setGPIConfig_Input1(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_input1, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(4, v, "dGpiConfigIn1");
    }
    private void setGPIConfig_Input2(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, gpi_enable_input2, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = (v == 0) ? 1 : 0;
        setGPIConfig(5, v, "dGpiConfigIn2");
    }
    /**
     * Insere uma entrada de palavra de bit no byteArray e envia para o card.
     *
     * @param bitIdx bit a ser considerado.
     * @param val    valor do bit que deve ser inserido. (0 ou 1)
     * @param key    chave se aplicavel do bit para envio.
     */
    private void setGPIConfig(int bitIdx, int val, String key) {
        // Requires gpiConfigBytes to have been received. The message is the 0x10 0xa6 header
        // followed by a copy of the last config bytes.
        byte[] msg = new byte[gpiConfigBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa6;
        System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
        // Only the first config byte is changed. Bit positions are 1-3 for users 2-4 and 4-5 for
        // inputs 1-2. The cached gpiConfigBytes is left untouched.
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);
        setCommand(0x10a6, msg, key, false);
    }
    /**
     * Processa os processos independentes 0 - 15.
     *
     * @param msg       mensagem a ser lida.
     * @param exMap     extrataMap a ser encaminhado para expor as informacoes no Adaptador.
     * @param cardMessage caso a mensagem se refira a uma mensagem carregada do Card.
     */
    private boolean _1501(byte[] msg, HashMap exMap, boolean cardMessage) {
        // Byte 0 is the processor index. Messages outside 0-15 are ignored but still return true.
        if ((msg[0] >= 0) && (msg[0] <= 15)) {
            long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
            // The array itself is kept as this processor's last raw message. It later serves as
            // the template when settings are copied between processors.
            dynaProcBytes[msg[0]] = msg;
            // Bits 0-1 hold the mode: 0 unlinked, 1 linked pair, 2 group 1, 3 group 2.
            int val = msg[1] & 0x03;
            boolean modeModified = false;
            if (dynaProcMode[msg[0]] != val) {
                dynaProcMode[msg[0]] = val;
                modeModified = true;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_MODE[msg[0]], ServiceConstants.IntegerParams[val]);
                // During the initial load, or within GAP_LOAD_TIME ms of a major load, the group
                // master is only recorded and no settings are copied. A later processor reported
                // in the same mode replaces the earlier index.
                if ((allDataReady == false) || (timeGap < GAP_LOAD_TIME)) {
                    if (val == 2) idxMasterGroup1 = msg[0];
                    else if (val == 3) idxMasterGroup2 = msg[0];
                }
            }
            // Bit 7 of byte 1 is the bypass flag.
            val = ((msg[1] & 0x80) == 0) ? 0 : 1;
            if (dynaProcBypass[msg[0]] != val) {
                dynaProcBypass[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The card sends the limiter threshold inverted from 20. For example, a byte of 5
            // becomes 15. An Integer.MAX_VALUE result means nothing is published.
            val = dynaProcLimiterTh[msg[0]].getParameterValue(20 - msg[2]);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = msg[3] & 0x03;
            if (dynaProcCompAttackTime[msg[0]] != val) {
                dynaProcCompAttackTime[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = msg[4] & 0x03;
            if (dynaProcCompRelTime[msg[0]] != val) {
                dynaProcCompRelTime[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The compressor threshold is inverted from 60 and clamped to 0-60. For example, a
            // byte of 10 becomes 50.
            val = checkRange(60 - msg[5], 0, 60);
            val = dynaProcCompTh[msg[0]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The ratio is clamped to 0-8 before it is used as an index into IntegerParams.
            val = checkRange(msg[6], 0, 8);
            if (dynaProcCompRatio[msg[0]] != val) {
                dynaProcCompRatio[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            // The expander threshold is inverted from 80 and clamped to 0-80. For example, a byte
            // of 30 becomes 50.
            val = checkRange(80 - msg[7], 0, 80);
            val = dynaProcExpTh[msg[0]].getParameterValue(val);
            if (val != Integer.MAX_VALUE) {
                exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[msg[0]], ServiceConstants.IntegerParams[val]);
            }
            val = checkRange(msg[8], 0, 8);
            if (dynaProcExpRatio[msg[0]] != val) {
                dynaProcExpRatio[msg[0]] = val;
                exMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[msg[0]], ServiceConstants.IntegerParams[val]);
            }

            // Gain makeup....
            val = dynaProcDynaGain[msg[0]].getParameterValue(msg[9]);
            // Makeup gain is published only when it is known and not negative.
            if (val != Integer.MAX_VALUE)
                if (val >= 0) exMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN[msg[0]], ServiceConstants.IntegerParams[val]);

            // This key is set on every processed message, replayed ones included, even when no
            // value changed.
            exMap.put("dAudioLimiterUpdate", ServiceConstants.IntegerParams[1]);

            // Linked and grouped propagation runs only for card-originated messages once all data
            // is ready and more than GAP_LOAD_TIME ms have passed since the last major load. Every
            // recursive call below passes cardMessage=false, so a replayed message never
            // propagates again; this is what stops the recursion from looping.
            if (cardMessage && allDataReady && (timeGap > GAP_LOAD_TIME)) {
                if (dynaProcMode[msg[0]] == 0) { // excluir Pares Linkados.
                    // The partner of a processor is the other member of its even/odd pair. For
                    // example, 4 pairs with 5 and 7 pairs with 6.
                    int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1;
                    // The same bytes, with mode 0 in bits 0-1, are replayed under the partner's
                    // index. A partner that was linked (mode 1) therefore drops to mode 0 as well.
                    if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                        msg[0] = (byte) otherIndex;
                        _1501(msg, exMap, false);
                    }
                    checkForGrpIndex();
                } else if (dynaProcMode[msg[0]] == 1) { // pares Linkados mantendo os mesmos dados recebidos...
                    int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1;
                    msg[0] = (byte) otherIndex;
                    _1501(msg, exMap, false);
                    checkForGrpIndex();
                } else if (dynaProcMode[msg[0]] == 2) {  // grupo 1 mixado...
                    if (modeModified) {
                        int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1; // o indice do par é colocado em modo excluir.
                        if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                            // Clearing bits 0-1 puts the partner into mode 0 before it is
                            // replayed, so it leaves the link when this processor joins group 1.
                            dynaProcBytes[otherIndex][1] = (byte) (dynaProcBytes[otherIndex][1] & 0xFC);
                            _1501(dynaProcBytes[otherIndex], exMap, false);
                        }
                        if (idxMasterGroup1 == -1) idxMasterGroup1 = msg[0];
                        else {
                            // This processor adopts the group 1 master's settings, mode bits
                            // included. The copy starts at byte 1 so the processor index in byte 0
                            // is kept. It requires the master's array to be at least msg.length
                            // bytes.
                            System.arraycopy(dynaProcBytes[idxMasterGroup1], 1, dynaProcBytes[msg[0]], 1, msg.length - 1);
                            _1501(dynaProcBytes[msg[0]], exMap, false);
                        }
                        // This processor may have been group 2's master before switching, so group
                        // 2's master index is revalidated.
                        checkForGrp2Index();
                    } else {
                        // A settings change on a member that stays in group 1 is replayed to every
                        // processor in mode 2, including the sender. msg[0] is overwritten on each
                        // pass.
                        for (int i = 0; i < 16; i++) {
                            if (dynaProcMode[i] == 2) {
                                msg[0] = (byte) i;
                                _1501(msg, exMap, false);
                            }
                        }
                    }
                } else if (dynaProcMode[msg[0]] == 3) {  // grupo 2 mixado...
                    if (modeModified) {
                        int otherIndex = ((msg[0] % 2) == 0) ? msg[0] + 1 : msg[0] - 1; // o indice do par é colocado em modo excluir.
                        if (dynaProcMode[otherIndex] == 1) { // tornar-se um grupo linkado.
                            // Same as for group 1: the linked partner is set to mode 0 before this
                            // processor joins group 2.
                            dynaProcBytes[otherIndex][1] = (byte) (dynaProcBytes[otherIndex][1] & 0xFC);
                            _1501(dynaProcBytes[otherIndex], exMap, false);
                        }
                        if (idxMasterGroup2 == -1) idxMasterGroup2 = msg[0];
                        else {
                            // The processor takes the group 2 master's settings from byte 1
                            // onward, so its own index byte stays intact.
                            System.arraycopy(dynaProcBytes[idxMasterGroup2], 1, dynaProcBytes[msg[0]], 1, msg.length - 1);
                            _1501(dynaProcBytes[msg[0]], exMap, false);
                        }
                        checkForGrp1Index();
                    } else {
                        for (int i = 0; i < 16; i++) {
                            if (dynaProcMode[i] == 3) {
                                msg[0] = (byte) i;
                                _1501(msg, exMap, false);
                            }
                        }
                    }
                }
                // If no master is known, the highest-indexed processor in mode 2 becomes master,
                // because the loop keeps the last match.
                if (idxMasterGroup1 == -1) {
                    for (int i = 0; i < 16; i++)
                        if (dynaProcMode[i] == 2) idxMasterGroup1 = i;
                }
                if (idxMasterGroup2 == -1) {
                    for (int i = 0; i < 16; i++)
                        if (dynaProcMode[i] == 3) idxMasterGroup2 = i;
                }
            }
        }
        return true;
    }
    private void checkForGrpIndex() {
        checkForGrp1Index();
        checkForGrp2Index();
    }
    /**
     * Keeps idxMasterGroup1 only while that processor is still in mode 2. Otherwise it is reset to
     * -1, which includes the case where no processor is in mode 2.
     */
    private void checkForGrp1Index() {
        for (int i = 0; i < 16; i++) {
            if (dynaProcMode[i] == 2) {
                if (idxMasterGroup1 == i) return;
            }
        }
        idxMasterGroup1 = -1;
    }
    /**
     * Keeps idxMasterGroup2 only while that processor is still in mode 3. Otherwise it is reset to
     * -1.
     */
    private void checkForGrp2Index() {
        for (int i = 0; i < 16; i++) {
            if (dynaProcMode[i] == 3) {
                if (idxMasterGroup2 == i) return;
            }
        }
        idxMasterGroup2 = -1;
    }
    private void initMajorLoad() {
        // Restarts the GAP_LOAD_TIME window that suppresses propagation in _1501.
        lastMajorLoadTime = System.currentTimeMillis();
    }
    // Independent Gain Processors....
    public void setDynProcMode_0(String type, Object val) {
        setDynProcMode(0, type, val);
    }
    public void setDynProcMode_1(String type, Object val) {
        setDynProcMode(1, type, val);
    }
    public void setDynProcMode_2(String type, Object val) {
        setDynProcMode(2, type, val);
    }
    public void setDynProcMode_3(String type, Object val) {
        setDynProcMode(3, type, val);
    }
    public void setDynProcMode_4(String type, Object val) {
        setDynProcMode(4, type, val);
    }
    public void setDynProcMode_5(String type, Object val) {
        setDynProcMode(5, type, val);
    }
    public void setDynProcMode_6(String type, Object val) {
        setDynProcMode(6, type, val);
    }
    public void setDynProcMode_7(String type, Object val) {
        setDynProcMode(7, type, val);
    }
    public void setDynProcMode_8(String type, Object val) {
        setDynProcMode(8, type, val);
    }
    public void setDynProcMode_9(String type, Object val) {
        setDynProcMode(9, type, val);
    }
    public void setDynProcMode_10(String type, Object val) {
        setDynProcMode(10, type, val);
    }
    public void setDynProcMode_11(String type, Object val) {
        setDynProcMode(11, type, val);
    }
    public void setDynProcMode_12(String type, Object val) {
        setDynProcMode(12, type, val);
    }
    public void setDynProcMode_13(String type, Object val) {
        setDynProcMode(13, type, val);
    }
    public void setDynProcMode_14(String type, Object val) {
        setDynProcMode(14, type, val);
    }
    public void setDynProcMode_15(String type, Object val) {
        setDynProcMode(15, type, val);
    }
    private void setDynProcMode(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcMode[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // The current bypass bit is merged into byte 1 so that changing the mode keeps the bypass
        // state. While bypass is still -1, the shift sets bit 7.
        setDynaProcChannel(ch, 1, (byte) ((dynaProcBypass[ch] << 7) | v), IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
    }
    public void setDynProcBypass_0(String type, Object val) {
        setDynProcBypass(0, type, val);
    }
    public void setDynProcBypass_1(String type, Object val) {
        setDynProcBypass(1, type, val);
    }
    public void setDynProcBypass_2(String type, Object val) {
        setDynProcBypass(2, type, val);
    }
    public void setDynProcBypass_3(String type, Object val) {
        setDynProcBypass(3, type, val);
    }
    public void setDynProcBypass_4(String type, Object val) {
        setDynProcBypass(4, type, val);
    }
    public void setDynProcBypass_5(String type, Object val) {
        setDynProcBypass(5, type, val);
    }
    public void setDynProcBypass_6(String type, Object val) {
        setDynProcBypass(6, type, val);
    }
    public void setDynProcBypass_7(String type, Object val) {
        setDynProcBypass(7, type, val);
    }
    public void setDynProcBypass_8(String type, Object val) {
        setDynProcBypass(8, type, val);
    }
    public void setDynProcBypass_9(String type, Object val) {
        setDynProcBypass(9, type, val);
    }
    public void setDynProcBypass_10(String type, Object val) {
        setDynProcBypass(10, type, val);
    }
    public void setDynProcBypass_11(String type, Object val) {
        setDynProcBypass(11, type, val);
    }
    public void setDynProcBypass_12(String type, Object val) {
        setDynProcBypass(12, type, val);
    }
    public void setDynProcBypass_13(String type, Object val) {
        setDynProcBypass(13, type, val);
    }
    public void setDynProcBypass_14(String type, Object val) {
        setDynProcBypass(14, type, val);
    }
    public void setDynProcBypass_15(String type, Object val) {
        setDynProcBypass(15, type, val);
    }
    private void setDynProcBypass(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcBypass[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // The current mode is kept in bits 0-1. While the mode is still -1, the OR sets every bit
        // of the byte.
        setDynaProcChannel(ch, 1, (byte) ((v << 7) | dynaProcMode[ch]), IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
    }
    public void setDynProcLimiterTh_0(String type, Object val) {
        // The parameter object handles range and sending. It must have been created before this
        // setter is called, because the array starts out empty.
        dynaProcLimiterTh[0].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_1(String type, Object val) {
        dynaProcLimiterTh[1].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_2(String type, Object val) {
        dynaProcLimiterTh[2].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_3(String type, Object val) {
        dynaProcLimiterTh[3].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_4(String type, Object val) {
        dynaProcLimiterTh[4].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_5(String type, Object val) {
        dynaProcLimiterTh[5].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_6(String type, Object val) {
        dynaProcLimiterTh[6].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_7(String type, Object val) {
        dynaProcLimiterTh[7].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_8(String type, Object val) {
        dynaProcLimiterTh[8].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_9(String type, Object val) {
        dynaProcLimiterTh[9].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_10(String type, Object val) {
        dynaProcLimiterTh[10].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_11(String type, Object val) {
        dynaProcLimiterTh[11].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_12(String type, Object val) {
        dynaProcLimiterTh[12].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_13(String type, Object val) {
        dynaProcLimiterTh[13].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_14(String type, Object val) {
        dynaProcLimiterTh[14].setParameterValue(type, (Integer) val);
    }
    public void setDynProcLimiterTh_15(String type, Object val) {
        dynaProcLimiterTh[15].setParameterValue(type, (Integer) val);
    }
    public void setDynProcCompAttackTime_0(String type, Object val) {
        setDynProcCompAttackTime(0, type, val);
    }
    public void setDynProcCompAttackTime_1(String type, Object val) {
        setDynProcCompAttackTime(1, type, val);
    }
    public void setDynProcCompAttackTime_2(String type, Object val) {
        setDynProcCompAttackTime(2, type, val);
    }
    public void setDynProcCompAttackTime_3(String type, Object val) {
        setDynProcCompAttackTime(3, type, val);
    }
    public void setDynProcCompAttackTime_4(String type, Object val) {
        setDynProcCompAttackTime(4, type, val);
    }
    public void setDynProcCompAttackTime_5(String type, Object val) {
        setDynProcCompAttackTime(5, type, val);
    }
    public void setDynProcCompAttackTime_6(String type, Object val) {
        setDynProcCompAttackTime(6, type, val);
    }
    public void setDynProcCompAttackTime_7(String type, Object val) {
        setDynProcCompAttackTime(7, type, val);
    }
    public void setDynProcCompAttackTime_8(String type, Object val) {
        setDynProcCompAttackTime(8, type, val);
    }
    public void setDynProcCompAttackTime_9(String type, Object val) {
        setDynProcCompAttackTime(9, type, val);
    }
    public void setDynProcCompAttackTime_10(String type, Object val) {
        setDynProcCompAttackTime(10, type, val);
    }
    public void setDynProcCompAttackTime_11(String type, Object val) {
        setDynProcCompAttackTime(11, type, val);
    }
    public void setDynProcCompAttackTime_12(String type, Object val) {
        setDynProcCompAttackTime(12, type, val);
    }
    public void setDynProcCompAttackTime_13(String type, Object val) {
        setDynProcCompAttackTime(13, type, val);
    }
    public void setDynProcCompAttackTime_14(String type, Object val) {
        setDynProcCompAttackTime(14, type, val);
    }
    public void setDynProcCompAttackTime_15(String type, Object val) {
        setDynProcCompAttackTime(15, type, val);
    }
    private void setDynProcCompAttackTime(int ch, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, dynaProcCompAttackTime[ch], 0, 3);
        if (v == Integer.MAX_VALUE) return;
        // Attack time goes to byte 3 with a range of 0-3, matching the 0x03 mask used when
        // decoding.
        setDynaProcChannel(ch, 3, (byte) v, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch]);
    }
    public void setDynProcCompReleaseTime_0(String type, Object val) {
        setDynProcCompReleaseTime(0, type, val);
    }
    public void setDynProcCompReleaseTime_1(String type, Object val) {
        setDynProcCompReleaseTime(1, type, val);
    }
    public void setDynProcCompReleaseTime_2(String type, Object val) {
        setDynProcCompReleaseTime(2, type, val);
    }
    public void setDynProcCompReleaseTime_3(String type, Object val) {
        setDynProcCompReleaseTime(3, type, val);
    }
    public void setDynProcCompReleaseTime_4(String type, Object val) {
        setDynProcCompReleaseTime(4, type, val);
    }
    public void setDynProcCompReleaseTime_5(String type, Object val) {
        setDynProcCompReleaseTime(5, type, val);
    }


  // ********************************************************************************************************************************************************
  // Tolerance Alarms
  // ********************************************************************************************************************************************************

  private AlarmDescriptor alarmAllGain;
  private byte alarmAllGain_val;
  private AlarmDescriptor alarmChromaGain;
  private byte alarmChromaGain_val;
  private AlarmDescriptor alarmLumaGain;
  private byte alarmLumaGain_val;
  private AlarmDescriptor alarmHue;
  private byte alarmHue_val;
  private AlarmDescriptor alarmGGain;
  private byte alarmGGain_val;
  /**
   * Each descriptor is paired with a byte holding its last published state. It starts at 0, and
   * a check only yields 10 or 25, so the first check always dispatches.
   */
	private AlarmDescriptor	alarmBGain;
	private byte			alarmBGain_val;
	private AlarmDescriptor	alarmRGain;
	private byte			alarmRGain_val;
	private AlarmDescriptor	alarmGOffset;
	private byte			alarmGOffset_val;
	private AlarmDescriptor	alarmBOffset;
	private byte			alarmBOffset_val;
	private AlarmDescriptor	alarmROffset;
	private byte			alarmROffset_val;
  private AlarmDescriptor[] allToleranceAlarms;
  // ********************************************************************************************************************************************************
  // dynamic processing functions
  // ********************************************************************************************************************************************************
  public void setDynProcCompReleaseTime_6(String parameterId,
          Object parameterValue) {
    // Each numbered setter fixes the processor index. The suffix must match the slot in the
    // 16-entry arrays and in the IC_StringKeys tables.
    setDynProcCompReleaseTime(6, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_7(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(7, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_8(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(8, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_9(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(9, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_10(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(10, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_11(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(11, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_12(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(12, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_13(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(13, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_14(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(14, parameterId, parameterValue);
  }
  public void setDynProcCompReleaseTime_15(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(15, parameterId, parameterValue);
  }
  private void setDynProcCompReleaseTime(int processor, String parameterId,
          Object parameterValue) {
    // The stored value and the accepted range 0..3 go to the parser along with the incoming value.
    // parameterValue must be a non-null Integer, or the cast throws.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcCompRelTime[processor],
            0, 3);
    // Integer.MAX_VALUE from the parser is taken as no new value, so neither the cache nor the
    // card is touched.
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Release time sits at byte 4 of the channel block. Values 0..3 pass the byte cast unchanged.
    setDynaProcChannel(processor, 4, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[processor]);
  }
  /**
   * Threshold setters hand the value to the per-processor control object instead of editing the
   * cached block directly.
   */
  public void setDynProcCompTh_0(String parameterId, Object parameterValue) {
    dynaProcCompTh[0].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_1(String parameterId, Object parameterValue) {
    dynaProcCompTh[1].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_2(String parameterId, Object parameterValue) {
    dynaProcCompTh[2].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_3(String parameterId, Object parameterValue) {
    dynaProcCompTh[3].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_4(String parameterId, Object parameterValue) {
    dynaProcCompTh[4].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_5(String parameterId, Object parameterValue) {
    dynaProcCompTh[5].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_6(String parameterId, Object parameterValue) {
    dynaProcCompTh[6].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_7(String parameterId, Object parameterValue) {
    dynaProcCompTh[7].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_8(String parameterId, Object parameterValue) {
    dynaProcCompTh[8].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_9(String parameterId, Object parameterValue) {
    dynaProcCompTh[9].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcCompTh_10(String parameterId, Object parameterValue) {
    dynaProcCompTh[10].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompTh_11(String parameterId, Object parameterValue) {
    dynaProcCompTh[11].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompTh_12(String parameterId, Object parameterValue) {
    dynaProcCompTh[12].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompTh_13(String parameterId, Object parameterValue) {
    dynaProcCompTh[13].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompTh_14(String parameterId, Object parameterValue) {
    dynaProcCompTh[14].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompTh_15(String parameterId, Object parameterValue) {
    dynaProcCompTh[15].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcCompRatio_0(String parameterId, Object parameterValue) {
    setDynProcCompRatio(0, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_1(String parameterId, Object parameterValue) {
    setDynProcCompRatio(1, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_2(String parameterId, Object parameterValue) {
    setDynProcCompRatio(2, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_3(String parameterId, Object parameterValue) {
    setDynProcCompRatio(3, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_4(String parameterId, Object parameterValue) {
    setDynProcCompRatio(4, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_5(String parameterId, Object parameterValue) {
    setDynProcCompRatio(5, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_6(String parameterId, Object parameterValue) {
    setDynProcCompRatio(6, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_7(String parameterId, Object parameterValue) {
    setDynProcCompRatio(7, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_8(String parameterId, Object parameterValue) {
    setDynProcCompRatio(8, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_9(String parameterId, Object parameterValue) {
    setDynProcCompRatio(9, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_10(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(10, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_11(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(11, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_12(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(12, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_13(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(13, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_14(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(14, parameterId, parameterValue);
  }
  public void setDynProcCompRatio_15(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(15, parameterId, parameterValue);
  }
  private void setDynProcCompRatio(int processor, String parameterId,
          Object parameterValue) {
    // Same parser contract as the release time, with the range widened to 0..8.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcCompRatio[processor],
            0, 8);
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Compressor ratio sits at byte 6 of the channel block.
    setDynaProcChannel(processor, 6, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[processor]);
  }
  public void setDynProcExpTh_0(String parameterId, Object parameterValue) {
    dynaProcExpTh[0].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_1(String parameterId, Object parameterValue) {
    dynaProcExpTh[1].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_2(String parameterId, Object parameterValue) {
    dynaProcExpTh[2].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_3(String parameterId, Object parameterValue) {
    dynaProcExpTh[3].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_4(String parameterId, Object parameterValue) {
    dynaProcExpTh[4].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_5(String parameterId, Object parameterValue) {
    dynaProcExpTh[5].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_6(String parameterId, Object parameterValue) {
    dynaProcExpTh[6].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_7(String parameterId, Object parameterValue) {
    dynaProcExpTh[7].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_8(String parameterId, Object parameterValue) {
    dynaProcExpTh[8].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_9(String parameterId, Object parameterValue) {
    dynaProcExpTh[9].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_10(String parameterId, Object parameterValue) {
    dynaProcExpTh[10].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_11(String parameterId, Object parameterValue) {
    dynaProcExpTh[11].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_12(String parameterId, Object parameterValue) {
    dynaProcExpTh[12].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_13(String parameterId, Object parameterValue) {
    dynaProcExpTh[13].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_14(String parameterId, Object parameterValue) {
    dynaProcExpTh[14].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpTh_15(String parameterId, Object parameterValue) {
    dynaProcExpTh[15].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcExpRatio_0(String parameterId, Object parameterValue) {
    setDynProcExpRatio(0, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_1(String parameterId, Object parameterValue) {
    setDynProcExpRatio(1, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_2(String parameterId, Object parameterValue) {
    setDynProcExpRatio(2, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_3(String parameterId, Object parameterValue) {
    setDynProcExpRatio(3, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_4(String parameterId, Object parameterValue) {
    setDynProcExpRatio(4, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_5(String parameterId, Object parameterValue) {
    setDynProcExpRatio(5, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_6(String parameterId, Object parameterValue) {
    setDynProcExpRatio(6, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_7(String parameterId, Object parameterValue) {
    setDynProcExpRatio(7, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_8(String parameterId, Object parameterValue) {
    setDynProcExpRatio(8, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_9(String parameterId, Object parameterValue) {
    setDynProcExpRatio(9, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_10(String parameterId, Object parameterValue) {
    setDynProcExpRatio(10, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_11(String parameterId, Object parameterValue) {
    setDynProcExpRatio(11, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_12(String parameterId, Object parameterValue) {
    setDynProcExpRatio(12, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_13(String parameterId, Object parameterValue) {
    setDynProcExpRatio(13, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_14(String parameterId, Object parameterValue) {
    setDynProcExpRatio(14, parameterId, parameterValue);
  }
  public void setDynProcExpRatio_15(String parameterId, Object parameterValue) {
    setDynProcExpRatio(15, parameterId, parameterValue);
  }
  private void setDynProcExpRatio(int processor, String parameterId,
          Object parameterValue) {
    // Same range 0..8 as the compressor ratio, checked against this processor's stored expander
    // ratio.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcExpRatio[processor], 0,
            8);
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Expander ratio sits at byte 8 of the channel block.
    setDynaProcChannel(processor, 8, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[processor]);
  }
  public void setDynaProcChannel(int processor, int index, byte val,
          String infoKey) {
    // Writing needs the cached block because sendDynaProcMsg resends it whole. A null row means
    // the block has not arrived yet.
    if (dynaProcBytes[processor] != null) {
      dynaProcBytes[processor][index] = val;
      // The whole cached block is resent, not just the changed byte. Every other byte in
      // dynaProcBytes[processor] must therefore still match the card, or it is overwritten with
      // stale data.
      sendDynaProcMsg(processor, infoKey);
    } else {
      // channel data not known yet: request it from the card
      byte[] stab = new byte[3];
      // This request shares the leading byte and the processor slot with the write in
      // sendDynaProcMsg. It carries 0 instead of 2 in the second byte and uses a different command
      // code.
      stab[0] = 21;
      stab[1] = 0;
      stab[2] = (byte) processor;
      setCommand(5376, stab, infoKey, true);
    }

  }
  /**
   * Gain setters go through the per-processor control object in the same way as the thresholds.
   */
  public void setDynProcGain_0(String parameterId, Object parameterValue) {
    dynaProcDynaGain[0].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_1(String parameterId, Object parameterValue) {
    dynaProcDynaGain[1].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_2(String parameterId, Object parameterValue) {
    dynaProcDynaGain[2].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_3(String parameterId, Object parameterValue) {
    dynaProcDynaGain[3].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_4(String parameterId, Object parameterValue) {
    dynaProcDynaGain[4].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_5(String parameterId, Object parameterValue) {
    dynaProcDynaGain[5].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_6(String parameterId, Object parameterValue) {
    dynaProcDynaGain[6].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_7(String parameterId, Object parameterValue) {
    dynaProcDynaGain[7].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_8(String parameterId, Object parameterValue) {
    dynaProcDynaGain[8].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_9(String parameterId, Object parameterValue) {
    dynaProcDynaGain[9].setParameterValue(parameterId, (Integer) parameterValue);
  }
  public void setDynProcGain_10(String parameterId, Object parameterValue) {
    dynaProcDynaGain[10].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcGain_11(String parameterId, Object parameterValue) {
    dynaProcDynaGain[11].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcGain_12(String parameterId, Object parameterValue) {
    dynaProcDynaGain[12].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcGain_13(String parameterId, Object parameterValue) {
    dynaProcDynaGain[13].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcGain_14(String parameterId, Object parameterValue) {
    dynaProcDynaGain[14].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  public void setDynProcGain_15(String parameterId, Object parameterValue) {
    dynaProcDynaGain[15].setParameterValue(parameterId,
            (Integer) parameterValue);
  }
  private void sendDynaProcMsg(int processor, String infoKey) {
    // Three header bytes plus up to nine channel bytes. The setters write cache indices 4, 6 and
    // 8, which are sent at st[6], st[8] and st[10].
    byte[] st = new byte[12];
    st[0] = 21;
    st[1] = 2;
    st[2] = (byte) processor;
    // Byte 0 of the cached block is skipped and the rest lands from st[3] on, so cached index i
    // goes out at st[i + 2]. A 10-byte block fills st[3..11] with 9 bytes. A longer block
    // overflows st and throws, and a shorter one leaves the tail of st at zero.
    System.arraycopy(dynaProcBytes[processor], 1, st, 3,
            dynaProcBytes[processor].length - 1);
    setCommand(5378, st, infoKey, false);
  }
  public void setStartDynamicALm(String parameterId, Object parameterValue) {
    // meterBytes must be set and hold at least five bytes, or st[6] below falls outside the array.
    // The two extra slots at the front take the header.
    byte[] st = new byte[meterBytes.length + 2];
    System.arraycopy(meterBytes, 0, st, 2, meterBytes.length);
    st[0] = 16;
    st[1] = (byte) 0xA2;
    // After the two-byte shift, st[6] would hold meterBytes[4]. It is replaced by meterBytes[1]
    // with the top bit set, e.g. 0x05 becomes 0x85. meterBytes[1] itself is still sent unchanged
    // at st[3].
    st[6] = (byte) (meterBytes[1] | 0x80);
    setCommand(4162, st, parameterId, false);
  }
  // ********************************************************************************************************************************************************
  // Card Option
  // ********************************************************************************************************************************************************

  private void processCardOption(Map exMap) {
    // Both inputs must be known. With either still at -1, no parameter info is changed.
    if (cardModel == -1 || in1Format == -1) {
      return;
    }

    // False for model 2, or for model 3 with in1Format above 1. Model 3 with in1Format 2 gives
    // false, and with in1Format 1 gives true. Models 0 and 1 always give true.
    boolean outlf = (!(cardModel == 2 || (cardModel == 3 && in1Format > 1)));

    {
      changeParameterInfo(exMap, "vOutFormat_INFO", outlf, null);
    }
    // Only model 0 sets this flag, and it applies to both output source entries.
    boolean isOutXVP = (cardModel == 0);
    {
      changeParameterInfo(exMap, "vOutput1Source_INFO", isOutXVP, null);
    }
    {
      changeParameterInfo(exMap, "vOutput2Source_INFO", isOutXVP, null);
    }

  }
  // ********************************************************************************************************************************************************
  // Tolerance alarms
  // ********************************************************************************************************************************************************
  private void publishTolerenceAlarms() {
    try {
      // These path nodes place the alarms in the tree. The device token appears both here and as
      // the prefix of each alarm URI.
      String[] cNodes = new String[] { "iControl", "Parameter tolerances",
              data.token, "VIDEO PROC", "BASIC", "GAIN" };
      // Each alarm URI is token@parameterName. A token that is not valid URI syntax throws, and
      // the rest of the block is skipped.
      alarmAllGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vAllGain"), "All Gain", cNodes, "XVP-3901", new URI(
              data.token), 1);
      // All ten stored values start at 0x28. checkToleranceAlarm's result later replaces them.
      alarmAllGain_val = 0x28;
      alarmChromaGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vChroma"), "Chroma Gain", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmChromaGain_val = 0x28;
      alarmLumaGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vLuma"), "Luma Gain", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmLumaGain_val = 0x28;
      // A new array is assigned rather than the old one edited, so descriptors already built keep
      // the GAIN path.
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "BASIC", "OFFSET" };
      alarmGOffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetG"), "Black/G Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmGOffset_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "BASIC", "HUE" };
      alarmHue = new AlarmDescriptorImpl(new URI(data.token + "@" + "vHue"),
              "Hue", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmHue_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "ADVANCED", "GAIN" };
      alarmGGain = new AlarmDescriptorImpl(new URI(data.token + "@" + "vYGain"),
              "Y Gain", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmGGain_val = 0x28;
      alarmBGain = new AlarmDescriptorImpl(
              new URI(data.token + "@" + "vBGain"), "Cb/B Gain", cNodes,
              "XVP-3901", new URI(data.token), 1);
      alarmBGain_val = 0x28;
      alarmRGain = new AlarmDescriptorImpl(
              new URI(data.token + "@" + "vRGain"), "Cr/R Gain", cNodes,
              "XVP-3901", new URI(data.token), 1);
      alarmRGain_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "ADVANCED", "OFFSET" };
      alarmBOffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetB"), "Cb/B Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmBOffset_val = 0x28;
      alarmROffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetR"), "Cr/R Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmROffset_val = 0x28;
      // Reached only when all ten descriptors were built. After a failure above, the array keeps
      // its previous value and nothing is added to the registry.
      allToleranceAlarms = new AlarmDescriptor[] { alarmAllGain,
              alarmChromaGain, alarmLumaGain, alarmHue, alarmGGain, alarmBGain,
              alarmRGain, alarmGOffset, alarmBOffset, alarmROffset };
      AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(
              allToleranceAlarms);
    } catch (Exception e) {
      // The failure is only logged, and the service carries on without tolerance alarms.
      log.error("publishTolerenceAlarms", e);
    }
  }
  private void unpublishGSMAlarms() {
    // Null when publishing never ran, or failed before the array was assigned.
    if (allToleranceAlarms != null) {
      AlarmPublisher.getInstance().getLocalAlarmRegistry()
              .removeAlarmDescriptors(allToleranceAlarms);
    }
  }
  private void processAllAlarm(int val) {
    // The returned byte replaces the stored one, so the next check starts from the last result.
    // Dropping the assignment would leave the start value in place.
    alarmAllGain_val = checkToleranceAlarm(alarmAllGain, alarmAllGain_val, val,
            "vAllGain_INFO");
  }
  private void processChromaAlarm(int val) {
    alarmChromaGain_val = checkToleranceAlarm(alarmChromaGain,
            alarmChromaGain_val, val, "vChroma_INFO");
  }
  private void processLumaAlarm(int val) {
    alarmLumaGain_val = checkToleranceAlarm(alarmLumaGain, alarmLumaGain_val,
            val, "vLuma_INFO");
  }
  private void processHueAlarm(int val) {
    alarmHue_val = checkToleranceAlarm(alarmHue, alarmHue_val, val, "vHue_INFO");
  }
  private void processGGainAlarm(int val) {
    alarmGGain_val = checkToleranceAlarm(alarmGGain, alarmGGain_val, val,
            "vYGain_INFO");
  }


	/**
	 * Static, so every instance shares one tolerance.
	 */
	private static double							TOLERANCE_PERCENT;
	/**
	 * Each process method checks against its own _INFO slider and must store the returned state,
	 * or the same change is dispatched again.
	 */
	private void processBGainAlarm(int val) {
		alarmBGain_val = checkToleranceAlarm(alarmBGain, alarmBGain_val, val, "vBGain_INFO");
	}
	private void processRGainAlarm(int val) {
		alarmRGain_val = checkToleranceAlarm(alarmRGain, alarmRGain_val, val, "vRGain_INFO");
	}
	private void processGOffsetAlarm(int val) {
		alarmGOffset_val = checkToleranceAlarm(alarmGOffset, alarmGOffset_val, val, "vOffsetG_INFO");
	}
	private void processBOffsetAlarm(int val) {
		alarmBOffset_val = checkToleranceAlarm(alarmBOffset, alarmBOffset_val, val, "vOffsetB_INFO");
	}
	private void processROffsetAlarm(int val) {
		alarmROffset_val = checkToleranceAlarm(alarmROffset, alarmROffset_val, val, "vOffsetR_INFO");
	}
	// Raises the alarm when the value is further from the slider's nominal position
	// than TOLERANCE_PERCENT of the slider range; returns the new alarm state.
	private byte checkToleranceAlarm(AlarmDescriptor alarm, byte curVal, int val, String keyI) {
		MTParameter pI = (MTParameter) parameters.get(keyI);
		// With no slider parameter, the state is returned unchanged and nothing is dispatched.
		if (pI != null) {
			MTSliderInfo sl = (MTSliderInfo) pI.getValue();
			if (pI != null) {
				// val is in step units. For example, min 0, max 200, step 2 and nominal 100 give
				// range 100 and nominal 50, so val 60 is a 10% gap.
				double range = (sl.max - sl.min) / sl.step;
				double nominal = (sl.nominal - sl.min) / sl.step;
				double gapPercent = 100.0 * Math.abs(val - nominal) / range;
				byte nVal = 10;
				if (gapPercent > TOLERANCE_PERCENT) {
					nVal = 25;
				}
				// Dispatches only on a state change, carrying both the old and new values.
				if (nVal != curVal) {
					Alarm al = new AlarmImpl(alarm, curVal, nVal, System.currentTimeMillis());
					curVal = nVal;
					AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[] { al });
				}
			}
		}
		return curVal;
	}

	// the descriptors of getParamInfos, filled once the other static fields are set
	static {
		initStaticMap();
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}
	
}
