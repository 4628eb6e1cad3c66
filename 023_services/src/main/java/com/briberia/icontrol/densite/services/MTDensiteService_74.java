/*
 * Runs the control service for one ADC-1101 unit: it asks the unit for its state, turns the status
 * replies into parameter values for clients, and turns client changes into command bytes sent
 * back. Startup runs in this order: the constructor maps parameter keys to handler methods,
 * doExtraInit builds the MSB data, entries, thumbnail helper, timer, saved data and alarms, and
 * the two command lists request every status. Each reply upcode comes from getReceptionOpcode and
 * is routed by messageReceived to a process method, which compares it with a cached field and puts
 * only changed values into exMap. Set requests go through setParam to a reflected handler or the
 * mixer lookup; the handler patches raw byte arrays kept from earlier replies and resends them
 * whole.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADC1101_0074Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * One object plays several roles here: it is the listener for its own gain, offset and level
 * controls, for the thumbnail and line-grabber helper, for the MSB relation and for the
 * millisecond timer. Each of those parts calls back into methods of this class.
 */
public class MTDensiteService_74 extends MTDensiteCardService2 implements ADC1101_0074Interface,
		LumaChromaProcampListener, GenericControlParameterListener,
		MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
		MillisCountTimerClient, MTRawDataProducer {

	static Logger log = Logger.getLogger(MTDensiteService_74.class);
	
	/**
	 * The supported firmware version is compared with majorVersion and middleVersion in
	 * getEntries. A major version above 1 switches the service to the firmware warning panel.
	 * Major 1 with a middle version above 0 still works but sets deprecated, which getParamInfos
	 * reports as "ddeprecatd".
	 */
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 0;

	/**
	 * Chooses which set of VBI line choices is offered. checkVBILines picks VBI_SEL_10_20 for
	 * working format codes 0 to 4, which FORMATS_RCP labels 525, and VBI_SEL_6_22 for the codes
	 * above 4.
	 */
	private static final int VBI_SEL_10_20 = 0;
	private static final int VBI_SEL_6_22 = 1;

	/**
	 * setLumaChromaValues sends its command under this key, so replies and nacks for it are
	 * tracked under that name.
	 */
	private static final String VID_GAINS = "VID_GAINS";

	/**
	 * Choice lists for a mixer bus selector. checkAbusSelection_A and checkAbusSelection_B assign
	 * these arrays by reference and test them with != to see whether the list already matches. A
	 * copied array would never compare equal and would cause a republish on every check.
	 */
	private static MTChoice[] abusSel_A1 = new MTChoice[] { new MTChoice(
			LEX.GenericKeys[119], null, true), };

	/**
	 * The second entry is shown but not selectable. checkAbusSelection uses this list when card
	 * system 1 is set and the mixer still points at the second bus, so the current value can be
	 * displayed without being offered as a choice.
	 */
	private static MTChoice[] abusSel_A1_2A = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, false) };

	private static MTChoice[] abusSel_A1_A2 = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true) };

	/**
	 * Holds the labels "6" to "22": entry i is i+6. For example, index 4 is "10" and index 16 is
	 * "22".
	 */
	private static String[] VBI_LINES = new String[17];

	static {
		for (int i = 0; i < VBI_LINES.length; i++) {
			VBI_LINES[i] = String.valueOf(i + 6);
		}
	}

	/**
	 * Indexed by the format code that the device reports in the input status. Indexes 0 to 4 and 5
	 * to 7 form the two ranges that processForcedFormat_I and processForcedFormat switch between.
	 */
	private static final String[] FORMATS = new String[] { "GBR Without Setup",// 0-525_GBR

			"GBR With Setup",// 1-525_GBR_With_Setup

			"SMPTE",// 2-525_SMPTE

			"Beta Without Setup",// 3-525_Beta

			"Beta With Setup",// 4-525_Beta_With_Setup


			"EBU",// 5-625_EBU

			"GBR",// 6-625_GBR

			"Beta"// 7-625_Beta

	};
	
	/**
	 * Parallel to FORMATS with the same index. Each entry supplies the short label for a
	 * forced-format choice.
	 */
	private static final String[] FORMATS_RCP = new String[] {
			"525 GBR",// 0-525_GBR

			"525 GBR With Setup",// 1-525_GBR_With_Setup

			"525 SMPTE",// 2-525_SMPTE

			"525 Beta",// 3-525_Beta

			"525 Beta With Setup",// 4-525_Beta_With_Setup

			"625 EBU",// 5-625_EBU

			"625 GBR",// 6-625_GBR

			"625 Beta"// 7-625_Beta

	};

	
    //holds the parameter that cannot be send, only changed from service (data only)
	private static HashMap staticMap;
	// input presence state (1 = no signal)
	private int inputPresenceAlarm_S = -1;
	// param: holds the format of working channel( input) 
	private int workingFormat= -1;
    //param: holds the selected rcp format   
	private int  forcedFormat=-1;
    // param: holds the current encoder format 
	private int forcedFormatPanel=-1;
    //holds the local Y CB CR gains
	private byte[] videoProcBytes;
	// hold the local Y CB CR offsets
	private byte[] videoOffsetBytes;
	
	//param: on input error (kill/pass) 
	private int onInError=-1;
	// param: test signal at output
	private int test_val=-1;
	// param: vbi blanking mode
	private int vbiMode_val=-1;
	/**
	 * Starts as true, and processVbiData flips it when the blanking mode enters or leaves value 3.
	 * The RCP line selector and the value parameter are enabled only while it is true.
	 */
	private boolean vbiLine_isActive=true;
	// param: vbi line selections
	private int vbiLineSel_val=VBI_SEL_10_20;
	// param: selected rcp line 
	private int rcpLine=0;		
	//holds the local VBI line values;
	private int[] vbiLineVals=new int[17];
    // param: Coring filter activation
	private int coringVal=-1;
	// holds the VBI line processing bytes
	private byte[] vbiProcbytes=new byte[5];

	//  holds the current user mode
	private int userMode=0;
	//group mux embedder
	private int[] grp_embed = new int[] { 		
			-1,
			-1
		  };
	//holds the current audio test activations 
	private int[] audTest=new int[]{-1,-1,-1,-1};
  // holds the port(output) CC/WSS  configuration 525/625
	private int vWSS_CC_val=-1;
	//holds the rear presence status( hardware)
	private int rearVal=-1;
	// used for timed waits
	private Object syncWait=new Object();
	/**
	 * There is one level control per mixer for the A side and one for the B side. The constructor
	 * creates all eight pairs with a range of 0 to 96. processAudioMix shifts the signed dB byte
	 * by 96 into that range, and setParameterValue shifts it back.
	 */
	private GenericControlParameterClass []mix_aLevelParameters=new GenericControlParameterClass[8];
	private GenericControlParameterClass [] mix_bLevelParameters=new GenericControlParameterClass[8];
	/**
	 * These six controls are matched by identity in setParameterValue to decide which bytes of
	 * videoProcBytes or videoOffsetBytes to rewrite. stopCommand sets them to null.
	 */
	private GenericControlParameterClass yOffsetParameter;
	private GenericControlParameterClass cbOffsetParameter; 
	private GenericControlParameterClass crOffsetParameter;
	private GenericControlParameterClass yGainParameter;
	private GenericControlParameterClass cbGainParameter;
	private GenericControlParameterClass crGainParameter;
	// scope option status
	private int scopeOption_val=-1;

	/**
	 * Holds the thumbnail and line-grabber state. doExtraInit registers this service as its
	 * listener, and raw thumbnail and line data reach it from messageReceived. stopCommand closes
	 * it and clears the reference.
	 */
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

	// value sent when the thumbnail stream restarts
	private MTParameter mtParam1 = new MTParameter(new Integer(1),
			1, true, 2);

	// has data for msb:
	MSBRelationListener msbRelationListener;
	/**
	 * msbData describes this slot's eight audio channels. msbCommand carries the source,
	 * destination and signal status that processMSBStatus pushes to the relation listener.
	 */
	MSBRelationData_SDI msbData;
	MSBRelationCommand_SDI msbCommand;
	/**
	 * Becomes true once processDataToMSB has told a listener that this source is ready.
	 * processMSBStatus and writeServiceAttributes send updates only after that.
	 */
	boolean msbNotificationReady = false;
	// used in processing audio mixer 
	byte[][]audProcBytes=new byte[8][9];
	byte[] noSignalByte;
	// used for the mixer bytes
	byte[][]audMixBytes=new byte[8][10];
	
	/**
	 * The per-mixer values from the last 0x1150 reply, indexed by mixer 0 to 7, hold the operation
	 * mode. The starting value -1 never matches a parsed value, so the first reply for each mixer
	 * publishes every field.
	 */
	int [] mix_mode =new int[]{
		 -1,
		 -1, 
		 -1,
		 -1, 
		 -1,
		 -1,
		 -1,
		 -1
		
	};
	/**
	 * Holds the A-side bus as a panel index: 0 when the reply byte is 1, otherwise 1.
	 */
	int [] mix_aBus =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	/**
	 * Holds the A-side channel, 0 to 15. Reply values above 15 are stored as 0.
	 */
	int [] mix_aCh =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	/**
	 * Holds the B-side bus, decoded the same way as mix_aBus.
	 */
	int [] mix_bBus =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	/**
	 * Holds the B-side channel, 0 to 15.
	 */
	int [] mix_bCh =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	/**
	 * Holds the mute flag, 0 or 1. A change also raises or clears logID_MixerMute for that mixer.
	 */
	int [] mix_mute =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	/**
	 * Holds the sum-level choice, 0 to 2.
	 */
	int [] mix_mixLvl =new int[]{
			 -1,
			 -1, 
			 -1,
			 -1, 
			 -1,
			 -1,
			 -1,
			 -1
			
		};
	

	// alarms
	
	// no signal at input
	private DensiteGPISupportedAlarm logID_NoSignal,logID_Test;
	/**
	 * Text alarms. csTextAlarm receives the LEX.CS_VALS text for the card system. formatTextAlarm
	 * is only placed in the input group by initAlarms.
	 */
	private StatusLogAlarm csTextAlarm,formatTextAlarm;	
	private DensiteGPISupportedAlarm 				alarmCardSystem;
	/**
	 * There is one mute alarm per mixer, indexed like mix_mute and created in initAlarms with the
	 * AUD_MUTE_MIX_KEYS keys.
	 */
	private OverallStatusSupportedAlarm logID_MixerMute[] =new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_a1Presence,logID_a2Presence,log_Test[]=new OverallStatusSupportedAlarm[4],logID_hardFail;
	
	/**
	 * Tracks calibration state. 0 means idle and 1 means running, which blocks setParam and
	 * doTimeout. 2 means it could not start. 3 and 4 come from the result reply. These values
	 * index the five vCalibration_INFO choices.
	 */
	private int calibVal=0;
	

	/**
	 * isMySlot records whether the latest stream-control message named this slot. lastLoadTime is
	 * shared by loadConfig, saveConfig and loadFactory, so any of the three is ignored if it comes
	 * within 1000 ms of another.
	 */
	private boolean isMySlot=true;
	private boolean isLoaded;
	private long lastLoadTime;

    /**
     * There is one audio meter stream and one RTP transmitter per meter, and tramitterStarted
     * marks which ones almData may feed. processAlmActivation creates and removes them when the
     * enable bits in a meter reply change.
     */
    private MTAudioMeterDataStream[] meterStream =new MTAudioMeterDataStream[4];
    private MTRtpTransmitter []transmitter =new MTRtpTransmitter[4];
    private boolean []tramitterStarted = new boolean[] {false,false,false,false};
    /**
     * meterFreqVal is the panel frequency index, 0 to 2. meterStatus holds one enable bit per
     * meter from the last 0x10A1 reply, and starts at -1 so the first reply publishes every meter.
     */
    private int meterFreqVal= -1;
    private int[] meterStatus= new int[] {-1,-1,-1,-1} ;
    /**
     * freqMillis is the interval written into every meter packet header. updateRalmTiming derives
     * it from the reply's frequency byte. meterBytes keeps that whole reply so setMeterEnable and
     * setMeterFreq can change one byte and resend the other.
     */
    private int freqMillis;
    private String[] audioTokens;
    private byte[] meterBytes;
    
    /**
     * cardSystem is the configured bus layout, 0 to 2, and abusPres holds presence of buses A1 and
     * A2. checkCardSystemStatus compares them. srcSelType starts at 2, so the bus selectors offer
     * both buses until the first check.
     */
    private int cardSystem=-1; 
    private int cardSystemStatus=-1;
    private int[] abusPres=new int[]{-1,-1}; 
    private int globalTest;
    private int srcSelType=2;
    private int wordLen=-1;
    
    /**
     * serviceVersion is set in getEntries. -1 means the firmware is not supported, and then the
     * command lists are null and getParamInfos returns only the warning infos.
     */
    private int serviceVersion=-1;
    private boolean deprecated=false;
    
    /**
     * Holds the meter, thumbnail and line-grabber settings that saveData writes to the card's
     * persistent file. doExtraInit loads the previous contents first, so each write keeps keys
     * that were not touched this run.
     */
    private HashMap dataToSave=new HashMap();
    /**
     * Set while processPostInit replays saved settings. saveData then writes nothing, so replies
     * to the replayed commands cannot rewrite the file mid-replay.
     */
    private boolean prossPostInitInProgress;
    
    private static  final String LINE_GRABBER_BYTE0="lgb0";
    private static  final String LINE_GRABBER_BYTE1="lgb1";
    private static  final String LINE_GRABBER_BYTE2="lgb2";
    
    /**
     * These fields pair a flag with a monitor for the two blocking profile calls. getProfileData
     * waits until processProfileData clears waitForProfile. setProfileData waits until
     * ackReception clears waitForWritingProfile, and records writeProfileFailed when the wait runs
     * out.
     */
    private boolean waitForProfile;
    private Object waitProfileObject=new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject=new Object();
    private boolean writeProfileFailed;
    
    /**
     * Maps parameter keys to reflected handler methods and is filled in the constructor. setParam
     * reads it under a lock on the map itself.
     */
    private HashMap serviceCommands=new HashMap();
    
    static{
	    // map of the static parameter infos
		staticMap = new HashMap();
		// Runs once per class load. It fills the parameter infos that do not depend on the
		// instance, and getParamInfos copies them into each fresh map.
		initStaticMap();
     }
	
    /**
     * Holds the last alarm-config reply for each alarm index 0 to 3. setLedLevel copies three of
     * these bytes back out, so it depends on a 0x111C reply having arrived for that index.
     */
    private  byte alarmBytes[][]=new byte[4][3];
    /**
     * Maps an alarm key to its row in alarmBytes. Keys missing from this map make setLedLevel send
     * nothing.
     */
    private static  HashMap mapAccessIndxAlarm;
    static{
    	mapAccessIndxAlarm=new HashMap();
    	initMapAccessIndxAlarm();
    }

	/**
	 * Each registration maps a parameter key to the name of a private method taking (String type,
	 * Object value). setParam finds the method by key and calls it by reflection. Several keys may
	 * share a method, such as the three CC/WSS keys that all go to setWSS_CC.
	 */
	public MTDensiteService_74() throws RemoteException {
		super();
		log.info("Service ADC-1101 Started");
		try {
			// The parameter types must match the handler signatures exactly for the method lookup
			// to succeed.
			Class []params=new Class[] {
				Class.forName("java.lang.String"),
				Class.forName("java.lang.Object")
			};
			registerHandler(serviceCommands,"vYGain","setYGain",params);
			registerHandler(serviceCommands,"vCbGain","setCBGain",params);
			registerHandler(serviceCommands,"vCrGain","setCRGain",params);
			registerHandler(serviceCommands,"vYOffset","setYOffset",params);
			registerHandler(serviceCommands,"vCbOffset","setCBOffset",params);
			registerHandler(serviceCommands,"vCrOffset","setCROffset",params);
			registerHandler(serviceCommands,"vFormatEncoderForced","setForcedFormat",params);
			registerHandler(serviceCommands,"vTest","setTest",params);
			// Registers AUDIO_TEST_KEYS[0] to [3] against setAudTest_0 to setAudTest_3, so each
			// audio test key reaches setAudTest with its own index.
			for (int i=0;i<4;i++)
				registerHandler(serviceCommands,AUDIO_TEST_KEYS[i],"setAudTest_"+i,params);
			
			registerHandler(serviceCommands,"vFrzType","setFreeze",params);
			registerHandler(serviceCommands,"aGrpToMux1","setMux_0",params);
			registerHandler(serviceCommands,"aGrpToMux2","setMux_1",params);
			registerHandler(serviceCommands,"vVBlankMode","setBlankingMode",params);
			registerHandler(serviceCommands,"vVbiLineData","setVBI_iControl",params);
			registerHandler(serviceCommands,"dCardSystemConfig","setCardConfig",params);
			registerHandler(serviceCommands,"aMeter_freq","setMeterFreq",params);
			registerHandler(serviceCommands,"aMeter_E_1","setMeterEnable_1",params);
			registerHandler(serviceCommands,"aMeter_E_2","setMeterEnable_2",params);
			registerHandler(serviceCommands,"aMeter_E_3","setMeterEnable_3",params);
			registerHandler(serviceCommands,"aMeter_E_4","setMeterEnable_4",params);
			registerHandler(serviceCommands,"vCalibration","setCalibration",params);
			registerHandler(serviceCommands,"vWSSModeOut","setWSS_CC",params);
			registerHandler(serviceCommands,"vCC","setWSS_CC",params);
			registerHandler(serviceCommands,"vWssCC","setWSS_CC",params);
			registerHandler(serviceCommands,"dTakeStreamCtrl","setControlSlot",params);
			registerHandler(serviceCommands,"vCoringFilter","setCoringFilter",params);
			registerHandler(serviceCommands,"vThumb_M","setTH_E",params);
			registerHandler(serviceCommands,"vThumb_F","setTH_F",params);
			registerHandler(serviceCommands,"vThumb_Q","setTH_Q",params);
			registerHandler(serviceCommands,"vThumb_R","setTH_R",params);
			registerHandler(serviceCommands,"vLineGrabberEnable","setLG_E",params);
			registerHandler(serviceCommands,"vLineGrabberLine","setLG_L",params);
			registerHandler(serviceCommands,"vLineGrabberRate","setLG_R",params);
			registerHandler(serviceCommands,"dSaveConfig","saveConfig",params);
			registerHandler(serviceCommands,"dLoadConfig","loadConfig",params);
			registerHandler(serviceCommands,"dUserMode","setUserMode",params);		
			registerHandler(serviceCommands,"aEmbedType","setAudioEmbed",params);		
			
			
		}catch(Exception e) {
			// A failed registration is only printed. Construction goes on, and a key that failed
			// to register falls through to the string checks in setParam.
			e.printStackTrace();
		}

		// Setting every line to -1 makes the first processVbiData call report each line as
		// changed. refreshRCPData also uses the -1 in entry 0 to tell that no VBI data has arrived
		// yet.
		for (int i =0; i<vbiLineVals.length;i++)
			vbiLineVals[i]=-1;
		
		// prepare gain and offset parameters
		yGainParameter=new GenericControlParameterClass(0,1600,80);
		yGainParameter.setListener(this);
		cbGainParameter=new GenericControlParameterClass(0,1600,80);
		cbGainParameter.setListener(this);
		crGainParameter=new GenericControlParameterClass(0,1600,80);
		crGainParameter.setListener(this);
		yOffsetParameter=new GenericControlParameterClass(0,250,10);
		yOffsetParameter.setListener(this);
		cbOffsetParameter=new GenericControlParameterClass(0,246,10);
		cbOffsetParameter.setListener(this);
		crOffsetParameter=new GenericControlParameterClass(0,246,10);
		crOffsetParameter.setListener(this);
		
		// The A and B level controls for mixer i are built in the same pass, so both arrays hold
		// eight controls that setParameterValue can search by identity.
		for (int i=0;i<mix_aLevelParameters.length;i++){
			mix_aLevelParameters[i]=new GenericControlParameterClass(0,96,5);
			mix_aLevelParameters[i].setListener(this);
			mix_bLevelParameters[i]=new GenericControlParameterClass(0,96,5);
			mix_bLevelParameters[i].setListener(this);
			
		}
		createServiceAlarmHandler();
		
	}

	/**
	 * Clearing rearVal makes processInputStatus ignore input status until the next rear-presence
	 * reply after a reinit.
	 */
	protected void reinit(){
		rearVal=-1;
		super.reinit();
	}
	
	
	/**
	 * The order of these steps matters. parseVersion must run before getEntries, which reads the
	 * parsed version. initAlarms must create the alarm objects before init starts sending commands
	 * whose replies dispatch them.
	 */
	protected void doExtraInit() {
		initializeMSBParameters();
		parseVersion();
		entrys=getEntries();// depend on firmware version
		lgth.setThumbnailKeys(
				"vThumb_M",
				"vThumb_F",
				"vThumb_Q",
				"vThumb_R");

		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine",
				"vLineGrabberRate");
		lgth.setListener(this);
		
		// The two stream names match the rtsp URLs built in getParamInfos: the token alone for the
		// thumbnail, and the token plus "_S" for the line grabber.
		lgth.setRtspKeys(data.token,data.token+"_S");
		// Registers one timer slot for this service. Slot 0 is the calibration watchdog that
		// setCalibration starts and that reports back through timeout.
		MillisCountTimer.register(this,1);
		LatchUtilities.createDirectoryForCard(data.token);
		// Reloads what earlier runs saved so dataToSave starts complete. processPostInit reads the
		// file again to replay it once the device is ready.
		HashMap savedData=LatchUtilities.readPresistantData(data.token);
		if (savedData!=null){
			dataToSave.putAll(savedData);
		}
		initAlarms();
		init();
		
				
	}
	
	
	// get supported entity
    protected Entry[] getEntries() {
		// Builds the five lookup entries. The fifth entry, the service type, depends on firmware.
		// For example, majorVersion 0 or 1 gives the normal type with serviceVersion 1, and
		// majorVersion 2 gives the firmware warning panel with serviceVersion -1.
		Entry[]tmp= new Entry[5];
		tmp[0] = new Name("ADC-1101");
		tmp[1] = new Comment(
				"Component Analog Video to SDI Converter");
		tmp[2] = new MirandaServiceStatus("OK");
		tmp[3] = new ServiceInfo("ADC1101",
				"Example Devices Inc.",
				"Example Devices Inc.", "2.00", "ADC1101",
				"0836-9900-100 [1.0.0] (fw: "
						+ firmware_version + ")");

		// A zero major version is treated as the supported version.
		if(majorVersion==0){// unknown
			serviceVersion=1;
			tmp[4] = new BasicServiceType("densite.ADC1101_74");
		}else	if(SUPPRTED_MAJOR >= majorVersion){
			serviceVersion=1;
			// Major 1 with middle 1 sets deprecated. Major 1 with middle 0 does not.
			if (majorVersion == SUPPRTED_MAJOR && SUPPRTED_MIDDLE < middleVersion)
				deprecated = true;
			tmp[4] = new BasicServiceType("densite.ADC1101_74");
		}else{
			serviceVersion=-1;// set to be accsessed as "firmware warning panel"
			tmp[4] = new BasicServiceType("densite.FirmwareWarningPanel");
			// Turning off canProcessUpdate, together with serviceVersion -1, keeps the unsupported
			// firmware from being driven as this device.
			canProcessUpdate = false;
		}
		return tmp;
	}
	

	// cleanup
	protected void stopCommand() {

		// Base cleanup runs first. Then each meter transmitter is stopped unless its status is 0,
		// which includes meters still at -1 whose transmitter is null and is skipped.
		super.stopCommand();
		try {
			for (int i = 0; i < 4; i++) {
				if (meterStatus[i] != 0 && transmitter[i] != null) {
					transmitter[i].stop();
					transmitter[i].dispose();
					transmitter[i] = null;
				}
			}

		} catch (Exception e) {
		}
		// Closing the helper and detaching each control stops later callbacks into this service.
		// The references are set to null afterwards.
		lgth.close();
		lgth=null;
		yGainParameter.setListener(null);
		yGainParameter=null;
		cbGainParameter.setListener(null);
		cbGainParameter=null;
		crGainParameter.setListener(null);
		crGainParameter=null;
		yOffsetParameter.setListener(null);
		yOffsetParameter=null;
		cbOffsetParameter.setListener(null);
		cbOffsetParameter=null;
		crOffsetParameter.setListener(null);
		crOffsetParameter=null;
		for (int j=0;j<mix_aLevelParameters.length;j++){
			mix_aLevelParameters[j].setListener(null);
			mix_aLevelParameters[j]=null;
			mix_bLevelParameters[j].setListener(null);
			mix_bLevelParameters[j]=null;
		}	
		MillisCountTimer.unregister(this);
	}
		
	
	
	//initialization commands
	protected MTDensiteCommand[] getInitialSetCommands() {
		// Unsupported firmware gets no startup commands.
		if (serviceVersion==-1)// it is not supported
			return null;
		// those one are different to the densite card services, 
		// no parameter will be involved
		initialCommands = new MTDensiteCommand[2];
		int idx=0;
		
        initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x02, 0x00, 0x01,
				0x01, 0x05 };
		initialCommands[idx].upcode = 0x1002;// set thumbnail srceen
		initialCommands[idx].commandType = 20;
		
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x06, 0x00, 0x00,
				0x01 };
		initialCommands[idx].upcode = 0x1006;// line grabber on scope
		initialCommands[idx].commandType = 20;
	
		idx++;
	
		return initialCommands;

	}

	/**
	 * Each two-byte request is answered under the upcode that getReceptionOpcode returns, and
	 * messageReceived routes it from there. The rear-presence request comes first because
	 * processInputStatus discards input status while rearVal is still -1.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion==-1)// it is not supported
			return null;
		ArrayList lst = new ArrayList();
		
		lst.add(createCommand(new byte[] { 0x00, (byte) 0x08 },
				10));
		lst.add(createCommand(new byte[] { 0x01, (byte) 0x03 },
				10));
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xB0 },
				10));

		lst.add(createCommand(new byte[] { 0x10, (byte) 0x00 },
				10)); 

		lst.add(createCommand(new byte[] { 0x10, (byte) 0x04 },
				10)); 

		lst.add(createCommand( new byte[] { 0x10, (byte) 0x30 },
				10)); 
				
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x00 },
				10)); 
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x06 },
				10)); 
		
		
		// Requests the alarm configuration for indexes 0 to 2. Each reply arrives as 0x111C with
		// the index in its first byte and is stored in alarmBytes.
		for (int i = 0; i < 3; i++) {
			lst.add(createCommand(
					new byte[] { 0x11, (byte) 0x1B, (byte) i },
					10));
		}

		lst.add(createCommand( new byte[] { 0x11, (byte) 0x1E },
				10)); 		

		lst.add(createCommand(new byte[] { 0x11, (byte) 0x21 },
				10));			

		lst.add(createCommand(new byte[] { 0x11, (byte) 0x30 },
				10));			

		// group embedding
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x43 },
				10));
		
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x4C },
				10));
		// audio mixers
		for (int i = 0; i < 8; i++) {
			lst.add(createCommand(new byte[] { 0x11, (byte) 0x4F,
					(byte) i }, 10));
		}
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x55 },
				10));

		lst.add(createCommand( new byte[] { 0x11, (byte) 0x83 },
				10));
	
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x60 },
				10)); 
						
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x92 },
				10)); 		
		
		
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x86 },
				10)); 

		lst.add(createCommand(new byte[] { 0x10, (byte) 0xA0 },
				10));
		
		
		lst.add(createCommand( new byte[] { 0x12, (byte) 0x03 },
				10));
		lst.add(createCommand( new byte[] { 0x12, (byte) 0x05 },
				10));
	

		// The list is copied into an array in the order the requests were added, which is the
		// order they are returned.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	// upcodes defines
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		synchronized(this){
		switch (message.upcode) {
        case -2: // the stream switch latch control: only load paremeters if it is on your slot.
        {           
            // Returns the result of getControlSlot, which records whether this slot holds the
            // stream control.
            return getControlSlot(message.message,exMap);
        }
		case 0x0009:
			return processRearStatus(message.message, exMap);
		case 0x0104:
			return processSerialNumber(message.message, exMap);		
		case 0x1001:
			return processThumbnailMessage(message,exMap);
		case 0x1005:
			return processLineGrabberMessage(message,exMap);
		case 0x1031:
			return processInputStatus(message.message, exMap);				
		case 0x10A1:
			return processMeterData(message.message, exMap);
		case 0x10A3:
            // Meter sample data goes to the RTP streams and not into exMap, so nothing is reported
            // as changed.
            almData(message.message);
            return false;
		case 0x10B1:
			return processScopeStatus(message.message, exMap);
		case 0x1101:
			return processVideoProcData(message.message, exMap);
		case 0x1107:
			return processVideoOffsetData(message.message, exMap);
		case 0x111C:
			return processAlarmData(message.message, exMap);	
		case 0x111F:
			return processTestStatus(message.message, exMap);
		case 0x1122:
			return processFreezeStatus(message.message, exMap);
		case 0x1131:
			return processVbiData(message.message, exMap);
		case 0x1136:
		    return processProfileData(message.message,exMap);
		//Audio group embedding
		case 0x1144:
			return processGroupEmbed(message.message, exMap);
		case 0x114D:
			return processAudioTest(message.message, exMap);
		case 0x1150:
			return processAudioMix(message.message, exMap);	
		case 0x1156:
			return processAbusPresence(message.message, exMap);
		//Forced Format
		case 0x1161:
			return processForcedFormatStatus(message.message, exMap);	
		case 0x1184:
			return processCardSystem(message.message,exMap);
		//coring filter
		case 0x1187:
			return processCoringStatus(message.message,exMap);
		case 0x1191:
			return processCalibrationStatus(message.message,exMap);
		//CC/WSS
		case 0x1193:
			return processWssCcStatus(message.message, exMap);
		case 0x1204:
			return processHardFailure(message.message, exMap);	
		case 0x1206:
			return processEmbedType(message.message, exMap);
		// Raw line-grabber and thumbnail data are handed to lgth, which handles their publication
		// itself.
		case 0x10000:
			lgth.setLineGrabberData(message.message);
			return false;
		case 0x49504547:
			lgth.setThumbnailData(message.message);
			return false;
		default:
			break;
		}
		return false;
	}
	}

	
			
	//decide how each message will be received in regard of its upcode
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
		case 0x0008:
			return 0x0009;//Rear Presence
		case 0x0103:
			return 0x0104;// serial number
		case 0x1000:
			return 0x1001;
		case 0x1004:
			return 0x1005;
		case 0x1030:
			return 0x1031;
		case 0x10A0:
			return 0x10A1;
		case 0x10B0:
			return 0x10B1;
		case 0x1100:
			return 0x1101;
		case 0x1103:
			return 0x1104;
		case 0x1106:
			return 0x1107;
		case 0x1118:
		    return  0x1119;
		case 0x111B:
			return 0x111C;
		case 0x111E:
			return 0x111F;
		case 0x1121:
			return 0x1122;
		case 0x1124:
			return 0x1125;
		case 0x1127:
			return 0x1128;
		case 0x1130:
			return 0x1131;
		case 0x1143:
			return 0x1144;
		case 0x114C:
			return 0x114D;
		case 0x114F:
			return 0x1150;
		case 0x1155:
			return 0x1156;
		case 0x1160:
			return 0x1161;
		case 0x1163:
			return 0x1164;
		case 0x1166:
			return 0x1167;
		case 0x116C:
			return 0x116D;
		case 0x1183:
			return 0x1184;
		case 0x1186:
			return 0x1187;
		case 0x1192:
			return 0x1193;
		case 0x1203:
			return 0x1204;
		case 0x1205:
			return 0x1206;
	    default:
			return -1;
		}
	}

	// PARAMETER STATUS RESPONSE PARSING
	private boolean getControlSlot(byte[] m,Map exMap) {
	    
	    isMySlot= m[0] == data.slot;
	    
	    exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(m[0]),
				1, true, 1));
	    exMap.put("dTakeStreamCtrl",
				new MTParameter(new Integer(isMySlot?1:0), 1, true,
						1));
	    return true;
    }

    /**
     * Only bit 0 of the reply is used, so any byte maps to choice 0 or 1 of the audio embed type.
     */
    private boolean processEmbedType(byte []m,Map exMap){
		int tmp=m[0]&0x1;
		if (wordLen!=tmp){
			wordLen=tmp;
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[tmp]);
			return true;
		}
		return false;
	}
	
	/**
	 * getNewIntVal applies the SET, INC or DEC request to the current value within 0 to 1.
	 * Integer.MAX_VALUE is its signal that there is nothing to send.
	 */
	private void setAudioEmbed(String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), wordLen,0,1);		
		if (v == Integer.MAX_VALUE)
			return;
		byte []msg=new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x07;
		msg[2] = (byte)v;
		setCommand(0x1207, msg, "aEmbedType", false);
	}
	
	/**
	 * A zero byte clears the hardware-failure alarm, and any other byte raises it. The method
	 * reports true even when nothing changed.
	 */
	private boolean processHardFailure(byte[] m, Map map) {
		
		dispatchAlarm(logID_hardFail,m[0]==0?0:1);
		
		return true;
	}

	private boolean processFreezeStatus(byte []m,Map exMap){
		
		// checkRange keeps the index inside 0 to 1 before it indexes
		// ServiceConstants.IntegerParams.
		int tmp=checkRange(m[0], 0, 1);		
		if (onInError!=tmp){
			onInError=tmp;
			exMap.put("vFrzType",ServiceConstants.IntegerParams[tmp]);
			return true;
		}
		return  false;
	}
	
	/**
	 * Bits 0 and 1 give the rear type, and codes 1 to 3 shift down by one to index the Double,
	 * Single and No Rear statuses. Bits 3 and 4 carry the LED state. For example, 0x0A gives rear
	 * code 2, which publishes 1, and LED value 1.
	 */
	private boolean processRearStatus(byte[] m, Map exMap) {
		rearVal=m[0]&0x3;		
		exMap.put("dRearType", new MTParameter(new Integer(rearVal==0?0:rearVal-1),
		    		1, true,
					1));
		// check led status
		int _led= (m[0]>>0x3)&0x3;	
		checkLedAlarm(cardLedAlarm, getLedNativeValue(_led),exMap);
		return true;
	}
	
	private boolean processCoringStatus(byte []m,Map exMap){
				
		// Clamps the coring filter value to 0 or 1 and publishes it only when it differs from
		// coringVal.
		int tmp=checkRange(m[0], 0, 1);
		
		if (coringVal!=tmp){
			coringVal=tmp;
			exMap.put("vCoringFilter",ServiceConstants.IntegerParams[tmp]);
			return true;
		}
		return  false;
	
	}
	
	/**
	 * The parser returns four parts, which are joined as parts 0 and 1, a dash, then parts 2 and
	 * 3. A null result publishes nothing and returns false.
	 */
	private boolean processSerialNumber(byte[] m, Map exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(m);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(new StringBuffer().append(
					x[0]).append(x[1]).append("-").append(x[2]).append(x[3])
					.toString(), 1, true,
					1));
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Only bit 0 matters. scopeOption_val 1 is what allows the line-grabber setters and the
	 * line-grabber replay to send anything. The method returns true even when nothing changed.
	 */
	private boolean processScopeStatus(byte[] m, Map exMap) {
		int tmp = m[0] & 0x1;
		if (scopeOption_val != tmp) {
			scopeOption_val = tmp;
			exMap.put("dScopeStatus", new MTParameter(new Integer(
					scopeOption_val), 1, true,
					1));
		}
		return true;
		
	}
	

	
	/**
	 * Byte 1 is the signal state, and byte 0 is the format code. Values 0 and 1 are published as
	 * they are. Anything else publishes status 2 and marks no signal, which drives the alarm and
	 * the MSB status only when presence changes.
	 */
	private boolean processInputStatus(byte[] m, Map exMap) {
		if (rearVal == -1)
			return false;
//check failure of input
		int tmpPresence=0;
		if (m[1]>=0 && m[1]<= 1){
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[m[1]]);
		}else{
			 exMap.put("avStatusIn", ServiceConstants.IntegerParams[2]);
			 tmpPresence=1;
		}
		
		
		if (inputPresenceAlarm_S != tmpPresence) {
			inputPresenceAlarm_S = tmpPresence;
			dispatchAlarm(logID_NoSignal,inputPresenceAlarm_S==1?1:0);
			processMSBStatus();
		}
		
		// Infos that depend on format are rebuilt only when the format crosses between codes 0 to
		// 4 and codes 5 to 7, or on the first format. For example, 2 to 3 only records the code,
		// while 2 to 6 rebuilds the aspect ratio, forced-format list, CC/WSS label and VBI lines.
		if (workingFormat != m[0]) {
			if (workingFormat <= 4 && m[0] > 4 || 
				workingFormat > 4 && m[0] <= 4 ||
				workingFormat == -1 ) {
				
				lgth.setAspectRatioByFormat(m[0] <= 4 ? 0 : 1, exMap);
				processForcedFormat_I(exMap, m[0]);
				// The new code is passed in because workingFormat still holds the old format until
				// the assignment below.
				processForcedFormat(exMap, m[0]);
				processCC_WSS_I(exMap, m[0]);
				checkVBILines(exMap,m[0]);
			}
			workingFormat = m[0];
		}
		return true;
	}
		
	/**
	 * The raw forced format is kept as sent by the device, 0 to 7. processForcedFormat converts it
	 * to the panel index for the current working format.
	 */
	private boolean processForcedFormatStatus(byte[] m, Map exMap) {
		forcedFormat= m[0]; 
		return processForcedFormat(exMap,workingFormat);		
	}
	
   	/**
   	 * The shared CC/WSS info is relabelled with the line used by the current format range.
   	 */
   	private void processCC_WSS_I(Map map,int _workingFormat){
   	changeParameterInfo(map, "vWssCC_INFO", true,
				_workingFormat <= 4 ? "CC Line 21" : "WSS Line 23");
	}
	
	/**
	 * Builds the forced-format choices for the current range. Codes up to 4 offer FORMATS entries
	 * 0 to 4. Higher codes offer entries 5 to 7 as choices 0 to 2, so a panel index is the device
	 * code minus 5 in that range.
	 */
	private void  processForcedFormat_I(Map map, int _workingFormat){
		MTChoiceInfo chInf = new MTChoiceInfo();	
		chInf.name=LEX.GenericTitles[95];
		if ( _workingFormat<=4){
			chInf.choices = new MTChoice[5];
			for (int i = 0; i < 5; i++) {
				chInf.choices[i] = new MTChoice(FORMATS[i], FORMATS_RCP[i], true);
			}
		}else{
			chInf.choices = new MTChoice[3];
			for (int i = 5, j = 0; i < FORMATS.length; i++, j++) {
				chInf.choices[j] = new MTChoice(FORMATS[i], FORMATS_RCP[i], true);
			}
		}
		map.put("vFormatEncoderForced_INFO",new MTParameter(chInf,
				22,
					true,			
					2));					
	}
	
	/**
	 * Converts the device's forced format into a panel index. For example, forcedFormat 7 with
	 * working format 6 gives 2. forcedFormat 3 with working format 6 gives -2, which is out of
	 * range and falls back to 0. Nothing is published until both formats have been received.
	 */
	private boolean processForcedFormat(Map map,int _workingFormat){
		
		if (forcedFormat == -1 || workingFormat ==-1)
			return false;
		
		int tmp = forcedFormat;
		
		if (_workingFormat > 4)
			tmp -= 5;
		if (_workingFormat <= 4) {
			if (tmp < 0 || tmp > 4)
				tmp = 0;
		} else {
			if (tmp < 0 || tmp > 2)
				tmp = 0;
		}
		if (forcedFormatPanel != tmp) {
			forcedFormatPanel= tmp;
			map.put("vFormatEncoderForced", ServiceConstants.IntegerParams[tmp]);
			return true;
		}
		return false;
	}
	
	/**
	 * This is the reverse of processForcedFormat. The index is limited to 0 to 4 or 0 to 2
	 * depending on the range, and 5 is added back when the working format is above 4. For example,
	 * panel 1 in that range sends 6.
	 */
	private void setForcedFormat(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), forcedFormatPanel,0,workingFormat<=4?4:2);
		
		if (v == Integer.MAX_VALUE)
			return;
		if (workingFormat>4)
			v+=5;
		byte[]msg=new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x62;
		msg[2] = (byte)v;
		setCommand(0x1162, msg, "vFormatEncoderForced", false);
	}
	
	
	/**
	 * Picks the line range for the format and rebuilds the line selector only when the range
	 * actually changes.
	 */
	private void checkVBILines(Map exMap,int _workingFormat){
		int type=-1;
		if (_workingFormat<=4)
			type=VBI_SEL_10_20;
		else
			type=VBI_SEL_6_22;
		if (vbiLineSel_val!=type){
			vbiLineSel_val=type;
			updateVbiLinesData(exMap);
		}
		
	}
	
	 /**
	  * Rebuilds the RCP line choices and keeps the active flag from the current info in
	  * parameters, so the lookup must succeed. In the 10_20 range the ten choices are VBI_LINES[4]
	  * to [13], which are "10" to "19". In the other range all seventeen are offered.
	  */
	 private void updateVbiLinesData(Map exMap) {
		MTParameter param = (MTParameter) parameters.get("dRCP_LineSelect_INFO");
		MTParamInfo info = (MTParamInfo) param.getValue();
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "";

		if (vbiLineSel_val == VBI_SEL_10_20) {
			chInf.choices = new MTChoice[10];
			for (int i = 0; i < chInf.choices.length; i++) {
				chInf.choices[i] = new MTChoice(VBI_LINES[4 + i], null, true);
			}
		} else if (vbiLineSel_val == VBI_SEL_6_22) {
			chInf.choices = new MTChoice[17];
			for (int i = 0; i < chInf.choices.length; i++) {
				chInf.choices[i] = new MTChoice(VBI_LINES[i], null, true);
			}
		}
		chInf.isActive = info.isActive;
		exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf,
				22, info.isActive,
				2));
		if (chInf.isActive)
			refreshRCPData(exMap);
	}

	/**
	 * The RCP line is an index into the current choice list. In the 10_20 range it is offset by 4
	 * to reach vbiLineVals. For example, rcpLine 2 there is line "12" and reads vbiLineVals[6].
	 */
	private void refreshRCPData(Map exMap) {
		exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine),
				1, true, 1));
		if (vbiLineVals[0] != -1) {
			exMap.put("vRcpVBI_Val", new MTParameter(new Integer(
					vbiLineVals[vbiLineSel_val == VBI_SEL_10_20 ? rcpLine + 4 : rcpLine]), 1, true,
					1));
		}
	}
	
	/**
	 * Each gain is a 16-bit big-endian pair minus 224. The reply array is kept so
	 * setParameterValue can change one pair and resend all six bytes. For example, 0x03 0x20 is
	 * 800, giving 576 before the control applies its own conversion.
	 */
	private boolean processVideoProcData(byte []m,Map exMap){
		videoProcBytes=m;
		//Y gain
		
		int val = ((( ((int) m[0]) & 0xFF) << 8) | (((int) m[1]) & 0xff))-224;
		val=yGainParameter.getParameterValue(val);
		// The control returns Integer.MAX_VALUE when there is nothing to publish.
		if (val !=Integer.MAX_VALUE)
			exMap.put("vYGain", new MTParameter(new Integer(val), 1,true, 1));			
		//cb gaim
		val = ((( ((int) m[2]) & 0xFF) << 8) | (((int) m[3]) & 0xff))-224;
		val=cbGainParameter.getParameterValue(val);
		if (val !=Integer.MAX_VALUE)
			exMap.put("vCbGain", new MTParameter(new Integer(val), 1,true, 1));
		//cr gain
		val = ((( ((int) m[4]) & 0xFF) << 8) | (((int) m[5]) & 0xff))-224;
		val=crGainParameter.getParameterValue(val);
		if (val !=Integer.MAX_VALUE)
			exMap.put("vCrGain", new MTParameter(new Integer(val), 1,true, 1));
		return true;
	}
	
	/**
	 * The Y offset byte is used as it is, while Cb and Cr are reduced by 5 first.
	 * setParameterValue adds the 5 back. The reply array is kept for resending.
	 */
	private boolean processVideoOffsetData(byte []m,Map exMap){
		videoOffsetBytes=m;
		// prepare Y offset
		int val =yOffsetParameter.getParameterValue(((int)m[0]) & 0xFF);
		if (val !=Integer.MAX_VALUE)
			exMap.put("vYOffset", new MTParameter(new Integer(val), 1,
				true, 1));		
		//cb offset
		
		val=cbOffsetParameter.getParameterValue((((int)m[1]) & 0xFF)-5);
		if (val !=Integer.MAX_VALUE)
			exMap.put("vCbOffset", new MTParameter(new Integer(val), 1,
					true, 1));
		
		//cr offset
		val=crOffsetParameter.getParameterValue((((int)m[2]) & 0xFF)-5);
		if (val !=Integer.MAX_VALUE)
			exMap.put("vCrOffset", new MTParameter(new Integer(val), 1,
					true, 1));
		return true;
	}
	
	/**
	 * None of these setters builds a message itself. The control applies the request and reports
	 * the resulting value through setParameterValue, the listener set in the constructor, which
	 * patches the cached bytes and sends them.
	 */
	private void setYGain(String type, Object val){
		//send y gain
		yGainParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setCBGain(String type, Object val){
		//send cb gain
		cbGainParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setCRGain(String type, Object val){
		//send cr gain
		crGainParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setYOffset(String type, Object val){
		//send y offset
		yOffsetParameter.setParameterValue(type, (Integer)val);
	}
	
	private void setCBOffset(String type, Object val){
		//send cb offset
		cbOffsetParameter.setParameterValue(type, (Integer)val);		
	}
	
	private void setCROffset(String type, Object val){
		//send cr offset
		crOffsetParameter.setParameterValue(type, (Integer)val);
	}
	
	
	/**
	 * Joins two bytes big-endian and reads them as a signed 16-bit value. For example, 0xFF 0xFE
	 * gives 0xFFFE, which becomes -2.
	 */
	private int getVal(byte msb,byte lsb){
		int tmp=((int)msb&0xff)<<8 |((int)lsb&0xff) ;
		if ((tmp&0x8000)!=0)
			tmp=-((~tmp&0xffff)+1);				
		return tmp;
	}

	/**
	 * Reads one byte as signed. For example, 0xA0 gives -96 and 0x7F gives 127.
	 */
	private int getVal(byte b){
		int tmp=((int)b)&0xff ;
		if ((tmp&0x80)!=0)
			tmp=-((~tmp&0xff)+1);				
		return tmp;
	}
	
	/**
	 * Copies the stored parameter with a new active flag or name. The copy goes into exMap only
	 * when the tool returns one, so unknown keys are skipped.
	 */
	private void changeParamInfo(Map exMap, String key,
			 boolean isActive, String name) {
		
		MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), isActive, name);
		
		if (p!=null)
			exMap.put(key, p);
		
	}
	
	/**
	 * A changed test state is published, folded into the combined test status, and sent to the
	 * test alarm as the raw value.
	 */
	private boolean processTestStatus(byte []m,Map exMap){
		if (test_val!= m[0])
		{
			test_val= m[0];
			exMap.put("vTest", new MTParameter(new Integer(test_val),1, true, 1));
			processTest(exMap);
			dispatchAlarm(logID_Test,test_val );
			return true;
		}
		
		
		return  false;
	}
		
	
	// process vbi data from the card
	private boolean processVbiData(byte[] m, Map exMap) {
		int tmp1 = m[0];
		if (tmp1 > 2)
			tmp1 = 3;
		if (vbiMode_val != tmp1) {
			vbiMode_val = tmp1;
			exMap.put("vVBlankMode", new MTParameter(
					new Integer(vbiMode_val), 1,
					true, 1));
		}
		
		// The line selectors are enabled only in blanking mode 3, and their infos are re-sent only
		// on the transition into or out of that mode.
		if (vbiLine_isActive && vbiMode_val != 3 || !vbiLine_isActive
				&& vbiMode_val == 3) {
			vbiLine_isActive = vbiMode_val == 3;
			changeParamInfo(exMap, "dRCP_LineSelect_INFO",vbiLine_isActive, null);
			changeParamInfo(exMap, "vRcpVBI_Val_INFO",vbiLine_isActive, null);
			
		}
		
		//initialize procbytes
		vbiProcbytes[0] = m[1];
		vbiProcbytes[1] = m[2];
		vbiProcbytes[2] = m[3];
		vbiProcbytes[3] = m[4];
		vbiProcbytes[4] = m[5];
		
		// Bit i of mult is set when line index i changed. For example, a change on line indexes 1
		// and 5 gives 0x22.
		int mult = 0;// multiplicator: if line is change mult= mult | 1 << idx;
		
		for (int i = 0; i < 4; i++) {
			int tmp = getVBIVal(vbiProcbytes[4], i);
			if (vbiLineVals[i] != tmp) {
				vbiLineVals[i] = tmp;
				mult = mult | 1 << i;
			}
		}
		for (int i = 0; i < 4; i++) {
			int tmp = getVBIVal(vbiProcbytes[3], i);
			if (vbiLineVals[i + 4] != tmp) {
				vbiLineVals[i + 4] = tmp;
				mult = mult | 1 << i + 4;
			}
		}
		for (int i = 0; i < 4; i++) {
			int tmp = getVBIVal(vbiProcbytes[2], i);
			if (vbiLineVals[i + 8] != tmp) {
				vbiLineVals[i + 8] = tmp;
				mult = mult | 1 << i + 8;
			}
		}
		for (int i = 0; i < 4; i++) {
			int tmp = getVBIVal(vbiProcbytes[1], i);
			
			if (vbiLineVals[i + 12] != tmp) {
				vbiLineVals[i + 12] = tmp;
				
				mult = mult | 1 << i + 12;
			}			
		}
		{
			// Only the lowest bit pair of the first data byte is used, and it holds line index 16.
			int tmp = getVBIVal(vbiProcbytes[0], 0);
			if (vbiLineVals[16] != tmp) {
				vbiLineVals[16] = tmp;
				mult = mult | 1 << 16;
			}
		}
		
		if (vbiLineSel_val == VBI_SEL_10_20) {
			if ((mult | 1 << rcpLine + 4) != 0)
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(
						vbiLineVals[rcpLine + 4]), 1,
						true, 1));
		} else if (vbiLineSel_val == VBI_SEL_6_22) {
			if ((mult | 1 << rcpLine) != 0)
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(
						vbiLineVals[rcpLine]), 1,
						true, 1));
		}
		// The whole array of 17 line values is published every time, whether or not a line
		// changed.
		exMap.put("vVbiLineData", new MTParameter(vbiLineVals,
				1, true, 1));
		return true;
	}
	
	/**
	 * Extracts the two bits for position idx, and a pair value of 3 is read as 0. For example,
	 * 0xE4 gives 0, 1, 2 and then 0 for positions 0 to 3.
	 */
	private int getVBIVal(int theByte,int idx) {
		int ret=(theByte>>(idx*2))&0x3;
		if (ret==3)
			ret=0;
		return ret;
	}

	//parse thumbnail set status command response
	private boolean processThumbnailMessage(MTDensiteCommand message,Map exMap) {
	
		boolean isChanged=lgth.getThumbnailMessage(message, exMap);
		if(isChanged)
			saveThumbnailData();
		return isChanged;		
	}
	
	/**
	 * Nothing is stored until allDataReady, so the replies seen during startup do not overwrite
	 * what was saved. saveData also returns early during the processPostInit replay.
	 */
	private void saveThumbnailData(){
		if (allDataReady){ 
			
			byte[] thumbVals=lgth.getThumbBytes();
			dataToSave.put("vThumb_M",new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F", new Integer(thumbVals[1]) );
			dataToSave.put("vThumb_Q", new Integer(thumbVals[2]) );
			dataToSave.put("vThumb_R", new Integer(thumbVals[3]) );
			saveData();			
		}
	}
	
	private boolean processLineGrabberMessage(MTDensiteCommand message, Map exMap) {
       
		boolean isChanged=lgth.getLineGrabberMessage(message, exMap);
		if(isChanged)
			saveLineGrabberData();
		return isChanged;
	}
	
	/**
	 * Stores the three line-grabber bytes under the lgb keys that processPostInit reads back in
	 * order to replay them.
	 */
	private void saveLineGrabberData(){
		if (allDataReady){ 
			
			byte[] grabberVals=lgth.getLineGrabberBytes();
			dataToSave.put(LINE_GRABBER_BYTE0,new Integer(grabberVals[0]));
			dataToSave.put(LINE_GRABBER_BYTE1,new Integer(grabberVals[1]));
			dataToSave.put(LINE_GRABBER_BYTE2,new Integer(grabberVals[2]));
			saveData();
			
		}
	}
	 

	/**
	 * Each byte is the group for one embedder. Values above 4 are shown as 0, and each embedder is
	 * published only when it changes.
	 */
	private boolean processGroupEmbed(byte []m,Map exMap){
		int tmp=m[0]>4?0:(int)m[0];
		
		if (grp_embed[0]!=tmp){
			grp_embed[0]=tmp;
			exMap.put("aGrpToMux1", new MTParameter(new Integer(grp_embed[0]),1, true, 1));
		}
		
		tmp=m[1]>4?0:(int)m[1];
		
		if (grp_embed[1]!=tmp){
			grp_embed[1]=tmp;
			exMap.put("aGrpToMux2", new MTParameter(new Integer(grp_embed[1]),1, true,1));
		}
		
		return true;
	}
	
	/**
	 * Compares each of the four test flags with its cached value and publishes only the changed
	 * ones. The combined status is recomputed every time.
	 */
	private boolean processAudioTest(byte []m,Map exMap){
		
		for (int i=0;i<4;i++){
			if (audTest[i]!=m[i]){
				audTest[i]=m[i];
				exMap.put(AUDIO_TEST_KEYS[i], new MTParameter(new Integer(audTest[i]),1, true, 1));
				dispatchAlarm( log_Test[i], audTest[i]);
			}
		}
		
		
		processTest(exMap);
		return true;
	}
	
	
	/**
	 * Folds the video test and the four audio tests into one status. 0 is none, 1 is audio only, 2
	 * is video only and 3 is both. For example, video on with audio test 2 on gives 3. Nothing is
	 * computed until both replies have arrived.
	 */
	private void processTest(Map exMap){
		if (test_val==-1 ||audTest[0]==-1)
			return;
		
		boolean audio=audTest[0]==1||audTest[1]==1||audTest[2]==1||audTest[3]==1;
		
		int tmp;
		
		if (test_val==1){
			if (audio)
				tmp=3;
			else
				tmp=2;
		}else{
			if (audio)
				tmp=1;
			else
				tmp=0;
		}
		
		if (globalTest!=tmp){
			globalTest=tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);
		}
	}
	//change param info's for abus C,abus D, Channels 
	private void updateMixDependents(int ch,Map exMap){
		
		switch (mix_mode[ch]){
		case 0:
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			
		break;
		case 1:			
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & srcSelType > 0, null);
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);				
		break;
		case 2:			
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & srcSelType > 0, null);
			changeParamInfo(exMap,  AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & srcSelType > 0, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
			changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);	
		break;
						
		case 3:			
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & srcSelType > 0, null);
			changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & srcSelType > 0, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
			changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
							
		break;
		}		
	}
	
	/**
	 * Reply layout is mixer, mode, A bus, A channel, A level, B bus, B channel, B level, mute and
	 * sum. The array itself is kept in audMixBytes, so sendMixCommand resends these bytes with any
	 * edits. Mixer numbers outside 0 to 7 are rejected.
	 */
	private boolean processAudioMix(byte []m,Map exMap){
		int ch=m[0];
		if (ch >=0  && ch<=7){
			audMixBytes[ch]=m;
			int val=m[1]>3?0:(int)m[1];
			if (mix_mode[ch]!=val){
				mix_mode[ch]=val;				
				exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]),1, true, 1));
				updateMixDependents(ch,exMap);
			}
			//audio abus a
			val=(m[2]==1?0:1);//Process index of C/D  instead of index C-1
			if (mix_aBus[ch]!=val){
				mix_aBus[ch]=val;
				//update choice for selection
				checkAbusSelection_A(ch, exMap);
				exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]),1, true, 1));
			}
			
			// Channels above 15 are shown as 0.
			val=m[3]>15?0:(int)m[3];
			if (mix_aCh[ch]!=val){
				mix_aCh[ch]=val;
				exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]),1, true, 1));				
			}
			
			// The level byte is signed and shifted by 96 into the control's 0 to 96 range. For
			// example, 0xF6 is -10, which becomes 86. The control returns Integer.MAX_VALUE when
			// there is nothing to publish.
			val=mix_aLevelParameters[ch].getParameterValue(getVal(m[4])+96);
			if (val !=Integer.MAX_VALUE)
				exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1,true, 1));
			
			//bbus
			
			val=(m[5]==1?0:1);//Process index of C/D  instead of index C-1
			if (mix_bBus[ch]!=val){
				mix_bBus[ch]=val;				
				checkAbusSelection_B(ch, exMap);				
				exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]),1, true, 1));				
			}
			val=m[6]>15?0:(int)m[6];
			if (mix_bCh[ch]!=val){
				mix_bCh[ch]=val;
				exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]),1, true, 1));				
			}
			
			val=mix_bLevelParameters[ch].getParameterValue(getVal(m[7])+96);
			if (val !=Integer.MAX_VALUE)
				exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1,true, 1));
			
			// Mute values above 1 are treated as unmuted. The new value also drives the mixer's
			// mute alarm.
			val=m[8]>1?0:(int)m[8];
			if (mix_mute[ch]!=val){
				mix_mute[ch]=val;				
				exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]),1, true, 1));
				dispatchAlarm(logID_MixerMute[ch],val );
			}
			
			val=m[9]>2?0:(int)m[9];
			if (mix_mixLvl[ch]!=val){
				mix_mixLvl[ch]=val;			
				exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]), 1, true, 1));				
			}						
		}else{
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * One device flag is published under all three CC/WSS keys. The CC info is active only for
	 * format codes up to 4, and the WSS info only for the others.
	 */
	private boolean processWssCcStatus(byte []m,Map exMap){
		vWSS_CC_val=(m[0]==0?0:1);
		
		exMap.put("vWssCC", ServiceConstants.IntegerParams[vWSS_CC_val]);
		
		boolean in525=workingFormat<=4;
		
		changeParamInfo(exMap,"vCC_INFO",in525, null);
		changeParamInfo(exMap,"vWSSModeOut_INFO",!in525, null);		
		
		exMap.put("vCC", ServiceConstants.IntegerParams[vWSS_CC_val]);
		exMap.put("vWSSModeOut", ServiceConstants.IntegerParams[vWSS_CC_val]);
		
		return true;
	}
	
	
	/**
	 * The result reply stops the 30-second watchdog, and a zero byte maps to state 4, anything
	 * else to 3. The state is pushed straight to listeners, and then cancelCalibration waits two
	 * seconds before returning to 0. That is why the method returns false.
	 */
	private boolean processCalibrationStatus(byte []m,Map exMap){
		MillisCountTimer.stopCount(this, 0);
		calibVal=(m[0]==0?4:3);
		synchronized(ServiceStateTable) {
			ServiceStateTable.clear();
			ServiceStateTable
					.put("vCalibration", new MTParameter(new Integer(calibVal),
							1, true,
							2));
			super.notifyProxyListeners();
		}
		cancelCalibration();
		return false;
	}
	//END PARAMETER PARSING
	
	//PARAMETER SENDING HANDLER
	protected void setParam(Object paramID, String type, Object val) {
		if (calibVal==1)//wait for calibration to be done.
			return;
		// A registered handler is called with the request type and value. If the call throws, the
		// error is printed and the key goes on to the named special cases and the mixer lookup.
		synchronized(serviceCommands){
			Object x=serviceCommands.get(paramID);
			if (x!=null) {
				Method m=(Method)x;
				try{
					m.invoke(this, new Object[]{type,val});
					return;
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			String key=paramID.toString();
			
			if (key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
			} else if (key.equals("dProfile")) {
			    setProfileData((MTProfileData)val);
			} else if (key.equalsIgnoreCase("dScopeKey")) {
				setOptionKey(0, val, type, key);
			} else if (key.equalsIgnoreCase("dScopeCancel")) {
				cancelKey(0,val, type, key);
			} else if (key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
			}else {
				//Process Mixer parameters
				int[]mixParam = findMixParam(key);
				if (mixParam != null) {
					setMixParam(key, mixParam, type, ((Integer) val).intValue());
					return;
				}
			}
			return;
		}
				
	}	

	
	/**
	 * Each thumbnail setter passes its field position, 0 to 3, to the helper.
	 */
	private void setTH_E(String type, Object val){
		lgth.setThmbnailCommand(0, val, type, "vThumb_M");		
	}
	
	private void setTH_F(String type, Object val){
		lgth.setThmbnailCommand(1, val, type, "vThumb_F");		
	}
	
	private void setTH_Q(String type, Object val){
		lgth.setThmbnailCommand(2, val, type, "vThumb_Q");				
	}

	private void setTH_R(String type, Object val){
		lgth.setThmbnailCommand(3, val, type, "vThumb_Q");				
	}
	
	/**
	 * The line-grabber setters act only when the scope option reports 1, and otherwise the request
	 * is dropped.
	 */
	private void setLG_E(String  type, Object val){
		if (scopeOption_val==1)
			lgth.setEnableGrabber(val, type, "vLineGrabberEnable");
		
	}
	
	private void setLG_L(String type, Object val){
		if (scopeOption_val==1)
			lgth.setLineGrabber(val, type,"vLineGrabberLine");			
	}
	
	private void setLG_R(String type, Object val){
		if (scopeOption_val==1)
			lgth.setRateGrabber(val, type, "vLineGrabberRate");			
	}
	
	/**
	 * A single CC/WSS flag, 0 or 1, is sent under the vWssCC key no matter which of the three keys
	 * was set.
	 */
	private void setWSS_CC(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
				vWSS_CC_val, 0, 1);
		
		if (v==Integer.MAX_VALUE)
			return;
						
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)0x94;
		msg[2] = (byte)v;
		setCommand(0x1194, msg, "vWssCC",false);		
	}
	
	/**
	 * The value is a slot number, sent after two 0xFF header bytes to upcode 0xFFFF. The reply
	 * comes back as the -2 case in messageReceived.
	 */
	private void setControlSlot(String type,Object val){
	    int v=(Integer)val;
	    byte msg[]=new byte[3];
	    msg[0]=-1;
	    msg[1]=-1;
	    msg[2]=(byte)v;
	    
	    setCommand(0xFFFF, msg, "dTakeStreamCtrl",false);
	}
	
	/**
	 * audParam[0] selects the mixer field and audParam[1] the mixer. Each case checks the request
	 * against the cached value, writes the result into the cached reply bytes and resends the
	 * whole mixer. Level fields go through their control objects instead.
	 */
	private void setMixParam(final String key, final int[] audParam,final String type,
			final int val){
		
		int v = 0;
		
		switch (audParam[0]) {
		case 0:
			v = DensiteByteParser.getNewIntVal(type, val, mix_mode[audParam[1]],0,3);
			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][1] = (byte) v;
			sendMixCommand(audParam[1],key);			
			break;
		case 1:// abus a
			v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]],0,1);
			
			if (v == Integer.MAX_VALUE)
				return;
			
			// This reverses processAudioMix, which maps device value 1 to panel index 0. For
			// example, panel index 1 writes 2.
			audMixBytes[audParam[1]][2] = (byte) (v+1);// there is no abus-c
			sendMixCommand(audParam[1],key);			
			break;
		case 2:// abus a channel
			v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[audParam[1]],0,15);
			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][3] = (byte) v;
			sendMixCommand(audParam[1],key);			
			break;
		case 3:// send a
			mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
			return;
		case 4:// abus b
			v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]],0,1);
			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][5] = (byte) (v+1);// index is 1 point higher due c and D
			sendMixCommand(audParam[1],key);			
			break;
		case 5:// abus b channel
			v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[audParam[1]],0,15);			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][6] = (byte) v;			
			sendMixCommand(audParam[1],key);
			break;
		case 6:// send b
			mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
			return;
		case 7:// mute
			v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]],0,1);			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][8] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 8:// send level
			v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]],0,2);			
			if (v == Integer.MAX_VALUE)
				return;
			audMixBytes[audParam[1]][9] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		}
	}
	
	/**
	 * Resends bytes 1 to 9 of the cached reply for this mixer after the header and mixer number,
	 * 12 bytes in all. Before any 0x1150 reply for that mixer, the cached row is all zeros.
	 */
	private void sendMixCommand(int ch, String key) {
		byte[] msg = new byte[12];
		msg[0] = 0x11;
		msg[1] = (byte) 0x51;
		msg[2] = (byte) ch;
		for (int i = 0; i < 9; i++) {
			msg[3 + i] = this.audMixBytes[ch][1 + i];
		}
		setCommand(0x1151, msg, key, false);
	}
	
	/**
	 * Searches the key tables in a fixed order, and the table where a key is found gives the field
	 * code used by setMixParam. For example, a match in AUD_MUTE_MIX_KEYS[5] returns {7, 5}.
	 */
	private int[] findMixParam(String key) {
		for (int i = 0; i < AUD_OP_MODE_KEYS.length; i++)
			if (key.equals(AUD_OP_MODE_KEYS[i]))
				return new int[] { 0, i };

		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++)
			if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))
				return new int[] { 1, i };

		for (int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++)
			if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))
				return new int[] { 2, i };

		for (int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++)
			if (key.equals(AUD_LVL_SRC_A_KEYS[i]))
				return new int[] { 3, i };

		for (int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++)
			if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))
				return new int[] { 4, i };

		for (int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++)
			if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))
				return new int[] { 5, i };

		for (int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++)
			if (key.equals(AUD_LVL_SRC_B_KEYS[i]))
				return new int[] { 6, i };

		for (int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++)
			if (key.equals(AUD_MUTE_MIX_KEYS[i]))
				return new int[] { 7, i };

		for (int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++)
			if (key.equals(AUD_LEVEL_SUM_KEYS[i]))
				return new int[] { 8, i };
		
		return null;
	}

	private void setAudTest_0(String type, Object val){
		
		setAudTest(0, type, val);		
	}
	
	private void setAudTest_1(String type, Object val){
		setAudTest(1, type, val);		
	}
	
	private void setAudTest_2(String type, Object val){
		setAudTest(2, type, val);
	}
	
	private void setAudTest_3(String type, Object val){
		setAudTest(3, type, val);
	}
	
	/**
	 * The device takes all four audio test flags together, so the request replaces one flag and
	 * the other three are sent from cache. For example, index 2 set to 1 with cache 0,1,0,0 sends
	 * 0,1,1,0.
	 */
	private void setAudTest(int idx,String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),audTest[idx],0,1 );
		
		if (v == Integer.MAX_VALUE)
			return;
		byte[] msg = new byte[6];
		msg[0] = 0x11;
		msg[1] = 0x4E;
		msg[2] = (byte) (idx == 0 ? v : audTest[0]);
		msg[3] = (byte) (idx == 1 ? v : audTest[1]);
		msg[4] = (byte) (idx == 2 ? v : audTest[2]);
		msg[5] = (byte) (idx == 3 ? v : audTest[3]);
	
		setCommand(0x114E, msg, AUDIO_TEST_KEYS[idx], false);
	}
	
	/**
	 * Keeps the two embedders from using the same nonzero group. A SET onto the other embedder's
	 * group is refused with -1. An INC or DEC that lands on it is applied once more from there,
	 * unless it is already at 4 or at 0. A result of 0 is always accepted.
	 */
	private int getMuxVal(String type,int newVal,int myVal,int otherVal){
		int v = DensiteByteParser.getNewIntVal(type, newVal,myVal, 0,4);
		// if supposed = 0 ok
		if (v == 0)
			return v;
		
		if (v == otherVal) {
			if (type.equals("SET"))
				return -1;
			else if (type.equalsIgnoreCase("inc")) {
				if (v < 4)
					return DensiteByteParser.getNewIntVal(type, newVal, v, 0,
							4);
				else
					return -1;
			} else if (type.equalsIgnoreCase("dec")) {
				if (v > 0)
					return DensiteByteParser.getNewIntVal(type, newVal, v, 0,
							4);
				else
					return -1;
			}
		}
		return v;
	}
	
	private void setMux_0(String type, Object val){
		setMux(0, type, val);		
	}
	
	private void setMux_1(String type, Object val){
		setMux(1, type, val);		
	}
	
	/**
	 * Both embedder groups go in one message, and the untouched group is taken from cache. A
	 * refused or unchanged value sends nothing.
	 */
	private void setMux(int idx, String type, Object val){
	
		int v;
		
		if ( idx==0)
		    v = getMuxVal(type, ((Integer) val).intValue(),grp_embed[0],grp_embed[1]);
		
		else
		    v = getMuxVal(type, ((Integer) val).intValue(),grp_embed[1],grp_embed[0]);		    
				
		if (v == -1|| v == Integer.MAX_VALUE)
			return;
						
		byte[] msg = new byte[4];// send both groups
		msg[0] = 0x11;
		msg[1] = 0x45;
		msg[2] =(byte) (idx==0?v: grp_embed[0]);
		msg[3] =(byte) (idx==1?v: grp_embed[1]);		
		setCommand(0x1145, msg, idx==0?"aGrpToMux1":"aGrpToMux2", false);
	}
	
	
	/**
	 * Panel choice 3 is sent as device value 4. processVbiData maps any reply above 2 back to 3.
	 */
	private void setBlankingMode(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
				vbiMode_val,0,3);
		if (v==Integer.MAX_VALUE)
			return;
		
		if (v==3)
			v=4;
		sendVBIMessage(v);
	}

	@SuppressWarnings("unused")
    private void setVBI_RCP(String type, Object val){
			
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),vbiLineVals[rcpLine],0,2);
		
		if (v==Integer.MAX_VALUE)
			return;
		int idxByte=4-rcpLine/4; 
		int idxInByte=rcpLine%4;
		
		if (updateByte(idxByte, idxInByte, v))			
		    sendVBIMessage(vbiMode_val==3?4:vbiMode_val);
		
	}

    /**
     * vals[0] is the line index, 0 to 16, and vals[1] is its value, 0 to 2. Index i lives in byte
     * 4 - i/4 at pair i%4. For example, index 9 is byte 2, pair 1, bits 2 and 3.
     */
    private void setVBI_iControl(String type,Object val){
        int []vals=(int[])val;
        int idxByte=4-vals[0]/4;
        int idxInByte=vals[0]%4;

        if(updateByte(idxByte,idxInByte,vals[1]))
            sendVBIMessage(vbiMode_val==3?4:vbiMode_val);
            
    }

    /**
     * Writes the value as two bits. The low bit is set for 1 and the high bit for 2 or more, so 0,
     * 1 and 2 become 00, 01 and 10, which getVBIVal reads back the same way.
     */
    private boolean updateByte(int idxByte,int idxInByte,int val){

        vbiProcbytes[idxByte]=DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte],val==1?1:0,idxInByte*2);
        vbiProcbytes[idxByte]=DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte],val<2?0:1,1+idxInByte*2);
        return true;
    }
	
	/**
	 * The mode byte is followed by the five cached line bytes, so the message carries the whole
	 * VBI state.
	 */
	private void sendVBIMessage(int mode ){
		//		send command
		byte[] msg = new byte[8];
		msg[0] = 0x11;
		msg[1] = 0x32;
		msg[2] = (byte) mode;
		msg[3] = vbiProcbytes[0];
		msg[4] = vbiProcbytes[1];
		msg[5] = vbiProcbytes[2];
		msg[6] = vbiProcbytes[3];
		msg[7] = vbiProcbytes[4];
		setCommand(0x1132, msg, "vVbiLineData", false);
		
	}
	
	/**
	 * Each value is sent as a big-endian pair after subtracting 800. For example, 1000 becomes
	 * 200, which is 0x00 0xC8. Only two pairs are written here, into bytes 2 to 5.
	 */
	public void setLumaChromaValues(int g, int b) {
		byte[] msg = new byte[6];
		byte[] x = new byte[2];

		setBytes((g - 800), x);
		msg[2] = x[0];
		msg[3] = x[1];

		setBytes((b - 800), x);
		msg[4] = x[0];
		msg[5] = x[1];

		msg[0] = 0x11;
		msg[1] = 0x02;
		setCommand(0x1102, msg, VID_GAINS, false);
	}

	/**
	 * Writes the low 16 bits big-endian. Negative values wrap, so -1 becomes 0xFF 0xFF.
	 */
	private void setBytes(int val, byte[] b) {
		b[0] = (byte) ((val >> 8) & 0xff);// msb first
		b[1] = (byte) (val & 0xff);// then lsb
	}
	
	
	/**
	 * Turns the video test on or off. The reply is parsed by processTestStatus.
	 */
	private void setTest(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),test_val,0,1);
		
		if (v==Integer.MAX_VALUE)
			return;
		byte []msg=new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x20;
		msg[2] = (byte)v;
		setCommand(0x1120, msg, "vTest", false);
	}
	
	
	/**
	 * An 8-character key is split into four two-character hex bytes. For example, "0A1B2C3D" sends
	 * 0x0A, 0x1B, 0x2C, 0x3D. Any other length sends nothing, and characters that are not hex make
	 * Integer.decode throw.
	 */
	private void setOptionKey(int option,Object val,String type,String key){
		
		String v = (String) val;
		if (v.length() == 8) {
			byte[] msg = new byte[7];
			msg[0] = 0x01;
			msg[1] = 0x08;
			msg[2] = (byte) option;
			for (int i = 0; i < 4; i++) {
				msg[3 + i] = (byte) Integer.decode(
						"0x" + v.substring(i * 2, i * 2 + 2)).intValue();
			}
			setCommand(0x0108, msg, key, false);
		}
	}
	
	/**
	 * Sends the same message as setOptionKey with all four key bytes set to zero.
	 */
	private void cancelKey(int option,Object val,String type,String key){
		byte[] msg = new byte[7];
		msg[0] = 0x01;
		msg[1] = 0x08;
		msg[2] = (byte) option;
		msg[3] = 0x00;
		msg[4] = 0x00;
		msg[5] = 0x00;
		msg[6] = 0x00;
		setCommand(0x0108, msg, key, false);
	}
	
	
	
	/**
	 * Selects what happens on input error, 0 or 1. The reply is parsed by processFreezeStatus.
	 */
	private void setFreeze(String type,Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),onInError,0,1 );
		
		if (v == Integer.MAX_VALUE)
			return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x23;
		msg[2] = (byte) v;
		setCommand(0x1123, msg, "vFrzType", false);
	}
	
	
	/**
	 * Turns the coring filter on or off. The reply is parsed by processCoringStatus.
	 */
	private void setCoringFilter(String type,Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),coringVal,0,1 );
		
		if (v == Integer.MAX_VALUE)
			return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte)0x88;
		msg[2] = (byte) v;
		setCommand(0x1188, msg, "vCoringFilter", false);
	}
	
	//parameter sending from Gain controller
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// check if it is Y
		if (source == yGainParameter) {
			// change gain list value
			byte[] x = new byte[2];
			setBytes(val + 224, x);
			// adapt changed values
			videoProcBytes[0] = x[0];
			videoProcBytes[1] = x[1];

			sendVprocMessage("vYGain");
		} else
		// check if it from CBhannel
		if (source == cbGainParameter) {
			byte[] x = new byte[2];
			setBytes(val + 224, x);

			videoProcBytes[2] = x[0];
			videoProcBytes[3] = x[1];
			
			
			sendVprocMessage("vCbGain");
			
		} else if (source == crGainParameter) {
			byte[] x = new byte[2];
			setBytes(val + 224, x);

			videoProcBytes[4] = x[0];
			videoProcBytes[5] = x[1];
			
			
			sendVprocMessage("vCrGain");
		} else if (source == yOffsetParameter) {
			videoOffsetBytes[0]=(byte)val;
			
			sendOffsetMessage("vYOffset");
		} 
		else if (source == cbOffsetParameter) {
			videoOffsetBytes[1]=(byte)(val+5);
			sendOffsetMessage("vCbOffset");
		}else if (source == crOffsetParameter) {
			videoOffsetBytes[2]=(byte)(val+5);
			sendOffsetMessage("vCrOffset");
		}else{
			// Searches the A-level controls first and then the B-level controls, and a control
			// found in neither list sends nothing.
			int idx=-1;
			for (int i=0;i<mix_aLevelParameters.length;i++){
				if (mix_aLevelParameters[i]==source){
					idx=i;
					break;
				}
			}
			if (idx !=-1){
				audMixBytes[idx][4]=(byte)(val-96);
				sendMixCommand(idx,AUD_LVL_SRC_A_KEYS[idx]);
				
			}else{//check next list
				for (int i=0;i<mix_bLevelParameters.length;i++){
					if (mix_bLevelParameters[i]==source){
						idx=i;
						break;
					}
				}
				if (idx !=-1){
					audMixBytes[idx][7]=(byte)(val-96);
					sendMixCommand(idx,AUD_LVL_SRC_B_KEYS[idx]);
					
				}					
			}
	
		}		
	}
	
	/**
	 * Sends all three gain pairs from videoProcBytes, so that array must already have been filled
	 * by a 0x1101 reply.
	 */
	private void sendVprocMessage(String key){
		byte[] msg = new byte[8];
		msg[0] = 0x11;
		msg[1] = 0x02;

		System.arraycopy(videoProcBytes, 0, msg, 2, 6);
		setCommand(0x1102, msg, key, false);

	}
	
	/**
	 * Sends the three offset bytes from videoOffsetBytes, which the 0x1107 reply provides.
	 */
	private void sendOffsetMessage(String key){
		byte[] msg = new byte[5];
		msg[0] = 0x11;
		msg[1] = 0x08;

		System.arraycopy(videoOffsetBytes, 0, msg, 2, 3);
		setCommand(0x1108, msg, key, false);
	}
	
	/**
	 * Loads the preset selected by userMode. Only values 0 or 1 with SET or INC act, and requests
	 * within 1000 ms of the previous load, save or factory reset are ignored. Listeners see 1
	 * first and then, after the wait, 0.
	 */
	private void loadConfig(String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000)
				return;
			lastLoadTime = t;

			isLoaded = true;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[]msg=new byte[3];
			msg[0]=0x11;
			msg[1]=0x33;
			msg[2]=(byte)userMode;
			setCommand(0x1133, msg, "dLoadConfig", false);
			isLoaded = false;

			waitAndSendNo("dLoadConfig");
		}
	}

	/**
	 * Works like loadConfig, but saves the current settings into the userMode slot using upcode
	 * 0x1134.
	 */
	private void saveConfig(String type, Object val) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000)
				return;
			lastLoadTime = t;
			isLoaded = true;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig",getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[]msg=new byte[3];
			msg[0]=0x11;
			msg[1]=0x34;
			msg[2]=(byte)userMode;
			setCommand(0x1134, msg, "dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	
	/**
	 * Changes only the stored slot index, 0 to 4, and publishes it. No device message is sent. The
	 * value is used later by loadConfig and saveConfig.
	 */
	protected void setUserMode(String type,Object val){
		
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		
		if (v==Integer.MAX_VALUE)
			return;
		userMode=v;
		
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),
					1, true,
					2));
		}
		notifyProxy();
	}
	
	/**
	 * Uses the same debounce and 1-then-0 sequence as loadConfig, sending a two-byte message to
	 * upcode 28.
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000)
				return;
			lastLoadTime = t;
			isLoaded = true;
			
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory",getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte []msg=new byte[2];
			msg[0]=0;
			msg[1]=28;
			setCommand(28, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

	/**
	 * Wraps the current isLoaded flag as 1 or 0. The argument is not read.
	 */
	private Object getLoad_V(Object item) {

		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);

		return new MTParameter(val, 1, true,
				2);
	}

	/**
	 * Waits up to 1000 ms on syncWait, then replaces the key with the value from getLoad_V.
	 * isLoaded was cleared just before the call, so that value is 0.
	 */
	private void waitAndSendNo(String key) {
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);
			}

			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@SuppressWarnings("unchecked")
	protected void processPostInit(){
		super.processPostInit();
		 synchronized (ServiceStateTable) {
		     processForcedFormat_I(ServiceStateTable, workingFormat);
		     processForcedFormat(ServiceStateTable, workingFormat);
		     super.notifyProxy();
		 }
		 
		
		 HashMap savedData=LatchUtilities.readPresistantData(data.token);
		 if (savedData!=null){
		     // Saving is suspended while the replay runs, and the flag is cleared after the loop.
		     prossPostInitInProgress=true;

		     
			 Iterator it=savedData.keySet().iterator();
			 String k;
			 Integer val;
			 while(it.hasNext()){
				 k=(String)it.next();
				 val=(Integer)savedData.get(k);
				 
				 // A saved meter mask of 0 sends nothing. A nonzero mask is sent together with the
				 // saved frequency index.
				 if (k.equals("aMeter_E")){
					 int meterEn=val.intValue();
					
					 if (meterEn!= 0){
						 int meterFr= ((Integer)savedData.get("aMeter_freq")).intValue();
						 activateMeter(meterEn,meterFr);
					 }
					 continue;
				 } 
				 
				 // A thumbnail mode of 0 sends nothing. Otherwise the saved mode, F, Q and R bytes
				 // are sent together.
				 if (k.equals("vThumb_M")){
				     int thumbEn=val.intValue();
					 
					 if (thumbEn!= 0){
						 int thumb_F= ((Integer)savedData.get("vThumb_F")).intValue();
						 int thumb_Q=((Integer)savedData.get("vThumb_Q")).intValue();
						 int thumb_R=((Integer)savedData.get("vThumb_R")).intValue();
						 activateThumbnail(thumbEn,thumb_F,thumb_Q,thumb_R);
					 }
					 continue;
				 }
				 
				 // The line grabber is replayed when either saved byte 0 or 1 is nonzero. This key
				 // is used to trigger it so that the three lgb keys produce a single send.
				 if (k.equals("lgb1")){
				     int lineb1=val.intValue();
				     int lineb0=((Integer)savedData.get("lgb0")).intValue();
				     
				     if (lineb1!=0 || lineb0!=0){
				         int lineb2=((Integer)savedData.get("lgb2")).intValue();
				         activateLine(lineb0,lineb1,lineb2);
				     }
				 }
			 }
			 prossPostInitInProgress = false;

		 }
		 lgth.setAllDataReady();
		 processDataToMSB();
		 initServiceAlarmHandler(data.token, alarmGrp);
	}	
	
   /**
    * Maps frequency index 0, 1 and 2 to device values 14, 10 and 6. processMeterData reverses
    * that: up to 6 is 2, up to 10 is 1, anything else is 0. Indexes outside 0 to 2 send nothing.
    */
   private void activateMeter(final int meterEn, int meterFr){
			
		if (meterFr < 0 || meterFr > 2)
				return;
		meterFr = getSetFreq(meterFr);
		byte []msg=new byte[4];
		msg[0]=0x10;
		msg[1]=(byte)0xA2;
		msg[2]=(byte)meterEn;
		msg[3]=(byte)meterFr;
		setCommand(0x10A2, msg, "aMeter_E",false);		
			
	}
	
	private int getSetFreq(int soft){
		if ( soft==0)
			return 14;
		if ( soft==1)
			return 10;
		return 6;
	}
	
	/**
	 * Sends the four saved thumbnail bytes to upcode 0x1002.
	 */
	private void activateThumbnail(int thumbEn,int thumb_F,int thumb_Q,int thumb_R){
		byte []msg=new byte[6];
		msg[0]=0x10;
		msg[1]=(byte)0x02;
		msg[2]=(byte)thumbEn;
		msg[3]=(byte)thumb_F;
		msg[4]=(byte)thumb_Q;
		msg[5]=(byte)thumb_R;
		setCommand(0x1002, msg, "vThumb_M",false);
	}
	
	/**
	 * Like the line-grabber setters, this sends only when the scope option is 1.
	 */
	private void activateLine(int lineb0,int lineb1, int lineb2 ){	    
	    if (scopeOption_val==1) {
            byte [] msg=new byte[5];
            msg[0]=0x10;
            msg[1]=0x06;
            msg[2]=(byte)lineb0; 
            msg[3]=(byte)lineb1; 
            msg[4]=(byte)lineb2; 
            // set control
            setCommand(0x1006, msg, "vLineGrabberEnable",false);                
	    }        
	}
	
	
	
	/**
	 * Writes the whole dataToSave map to the card's persistent file, but only after allDataReady
	 * and never during the processPostInit replay.
	 */
	private void saveData(){
	    if (!allDataReady || prossPostInitInProgress)
	        return;
	    LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	
	// MSB implementation

	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot, "ADC-1101",
				"ADC-1101", "ADC-1101");
		msbData.setNumberOfChannels(8);

		msbData.setChannelsNames(new String[] { "GR1: AES1", "GR1: AES2",
				"GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2",
				"GR4: AES1", "GR4: AES2" });
		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}

	/**
	 * Tells the listener this slot is ready as a relation source and opens the way for later
	 * status updates. Nothing happens without a listener.
	 */
	private void processDataToMSB() {
		if (msbRelationListener == null)
			return;
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
		msbNotificationReady = true;
	}

	/**
	 * A listener set after data is ready is notified at once. One set earlier is notified from
	 * processPostInit.
	 */
	public void setRelationListener(MSBRelationListener rtl) {
		msbRelationListener = rtl;
		if (allDataReady)
			processDataToMSB();
	}

	public String getToken() {
		return data.token;
	}

	public MSBRelationData getMSBRelationData() {
		return msbData;
	}

	/**
	 * With no map, the current command is returned. Otherwise the source and destination stored
	 * under the persistence keys, plus the generic fields, are loaded into the same command
	 * object.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
		if (map == null)
			return msbCommand;

		int src = ((Integer) map.get(MSBPersistancyKeys.SOURCE)).intValue();
		int dst = ((Integer) map.get(MSBPersistancyKeys.DESTINATION))
				.intValue();
		msbCommand.setChannelSource(src);
		msbCommand.setChannelDestination(dst);
		MSBTool.processGenericMSBParameters_Read(map, msbCommand);

		return msbCommand;
	}

	/**
	 * Only SDI relation commands are accepted. Each is written to a new map that becomes the
	 * current command. Any other kind returns null and keeps the current command.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		HashMap map = null;
		if (command instanceof MSBRelationCommand_SDI) {
			MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) command;
			map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, command);
			map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp
					.getChannelSource()));
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp
					.getChannelDestination()));
		}
		if (map != null)
			msbCommand = (MSBRelationCommand_SDI) command;
		return map;
	}

	public boolean isPersistanceRequired() {
		return true;
	}
	
	/**
	 * MSB status is 3 when the input has no signal and 1 otherwise. The update is sent only after
	 * the relation is ready and a listener exists.
	 */
	private void processMSBStatus(){
	    int x=inputPresenceAlarm_S==1?3:1;
		if (msbCommand.getStatus() != x) {
			msbCommand.setStatus(x);
		}
		
		if (!msbNotificationReady || msbRelationListener == null)
			return;
		msbRelationListener.relationUpdate(new Integer(data.slot),msbCommand);
	}

	
	/**
	 * When the attribute check passes and the relation is live, the MSB data is pushed to the
	 * listener before the base class writes the attributes.
	 */
	protected boolean   writeServiceAttributes(PersistentData state){
	     
	    if (MSBServiceEntryVerifier.verifyAttributes(msbData,state.attrs)){
	        if  (msbNotificationReady  && allDataReady && msbRelationListener != null){
	            msbRelationListener.relationUpdate(new Integer(data.slot),msbData);
	        }
	    }
	    return super.writeServiceAttributes(state);
	}
	
	// END MSB
	private boolean processAbusPresence(byte []m,Map exMap){
		int tmp=m[0]&1;
		
		if (abusPres[0]!=tmp){
			abusPres[0]=tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm( logID_a1Presence,tmp==0?1:0);
			
		}
		tmp=(m[0]&2)==0?0:1;
		if (abusPres[1]!=tmp){
			abusPres[1]=tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm( logID_a2Presence,tmp==0?1:0);
		}
		
		if (cardSystem!=-1)
			checkCardSystemStatus(exMap);
		return  true;
	}
	
	/**
	 * Values above 1 are stored as 2. A change publishes the config, updates the text alarm and
	 * checks the status again once bus presence is known.
	 */
	private boolean processCardSystem(byte[] m, Map exMap) {
		int tmp = m[0];

		if (tmp > 1)
			tmp = 2;

		if (cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm( csTextAlarm,LEX.CS_VALS[tmp]);
			if (abusPres[0] != -1)
				checkCardSystemStatus(exMap);
			return true;
		}
		return false;

	}
	
	/**
	 * Compares the configuration with the buses present. Config 0 expects neither bus, 1 expects
	 * A1 only and 2 expects both. For example, config 1 with both present gives status 1, which
	 * raises the card-system alarm.
	 */
	private void checkCardSystemStatus(Map exMap){
		
		
		int newVal=0;
		if (  cardSystem==0 &&  abusPres[0]==0 && abusPres[1]==0 ||
			  cardSystem==1 &&  abusPres[0]==1 && abusPres[1]==0 ||
			  cardSystem==2 &&  abusPres[0]==1 && abusPres[1]==1	
			  )
		{
			newVal=0;
			
		}else{
			newVal=1;
		}
		
		if (cardSystemStatus!=newVal){
			cardSystemStatus=newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(alarmCardSystem,cardSystemStatus);
		}
		
		// A new card system rebuilds the bus choices of all mixers. srcSelType follows cardSystem
		// from then on.
		if (srcSelType!=cardSystem){
			// update mixers choices
			srcSelType=cardSystem;
			for (int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I.length;i++){
			    checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}
		
		// The audio test controls stay disabled under config 0, or when no configured bus is
		// present.
		boolean activate=true;
		
		if ( cardSystem==0||
			 cardSystem==1 && abusPres[0]==0||
			 cardSystem==2 && abusPres[0]==0 && abusPres[1]==0)
			activate=false;
		
		for (int i=0;i<AUDIO_TEST_KEYS_I.length;i++)
			changeParamInfo(exMap,AUDIO_TEST_KEYS_I[i], activate, null);
	    
	}
	
	/**
	 * Adjusts the stored A-bus selector in place and publishes it only when its choices or active
	 * flag change. Card system 0 disables it. System 1 shows A1 alone, or A1 with a disabled
	 * second entry while that bus is selected. System 2 offers both buses. It is active for any
	 * mode above 0.
	 */
	private void checkAbusSelection_A(int chnl,Map exMap){
		MTParameter p= (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		MTChoiceInfo ch=(MTChoiceInfo)p.getValue();
		if (srcSelType==0){
		    if (ch.isActive){
                ch.isActive=false;
                p.setEnabled(false);
            }
		}else if (srcSelType==1){
			if (mix_aBus[chnl] == 0 && ch.choices!=abusSel_A1) {
				ch.choices = abusSel_A1;
				ch.isActive=mix_mode[chnl]>0;
				p.setEnabled(ch.isActive);
			} else if (mix_aBus[chnl] == 1 && ch.choices!=abusSel_A1_2A) {
				ch.choices = abusSel_A1_2A;
				ch.isActive=mix_mode[chnl]>0;		
				p.setEnabled(ch.isActive);
			}else{
				if (ch.isActive==mix_mode[chnl]>0)
					return;
				ch.isActive=mix_mode[chnl]>0;
				p.setEnabled(ch.isActive);
			}
		}else {
			if (ch.choices!=abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive=mix_mode[chnl]>0;
				p.setEnabled(ch.isActive);
			}else{
				if (ch.isActive==mix_mode[chnl]>0)
					return;
				ch.isActive=mix_mode[chnl]>0;
				p.setEnabled(ch.isActive);
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);		
	}
	
	/**
	 * Works like the A side, but the B selector is active only for modes above 1, since mode 1
	 * uses only the A side.
	 */
	private void checkAbusSelection_B(int chnl,Map exMap){
		MTParameter p= (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		MTChoiceInfo ch=(MTChoiceInfo)p.getValue();
		if (srcSelType==0){
		    if (ch.isActive){
		        ch.isActive=false;
		        p.setEnabled(false);
		    }
		}else if (srcSelType==1){
			if (mix_bBus[chnl] == 0 && ch.choices!=abusSel_A1) {
				ch.choices = abusSel_A1;
				ch.isActive=mix_mode[chnl]>1;		
				p.setEnabled(ch.isActive);
			} else if (mix_bBus[chnl] == 1 && ch.choices!=abusSel_A1_2A) {
				ch.choices = abusSel_A1_2A;
				ch.isActive=mix_mode[chnl]>1;		
				p.setEnabled(ch.isActive);
			}else{
				if (ch.isActive==mix_mode[chnl]>1)
					return;
				ch.isActive=mix_mode[chnl]>1;
				p.setEnabled(ch.isActive);
			}
		}else {
			if (ch.choices!=abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive=mix_mode[chnl]>1;		
				p.setEnabled(ch.isActive);
			}else{
				if (ch.isActive==mix_mode[chnl]>1)
					return;
				ch.isActive=mix_mode[chnl]>1;
				p.setEnabled(ch.isActive);
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);		
	}
	
	
	/**
	 * Sets the card system, 0 to 2. When serviceVersion is 1, panel index 2 goes to the device as
	 * 3, while 0 and 1 go as they are.
	 */
	private void setCardConfig(String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
				cardSystem, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;
		// check if version==1
		if (serviceVersion == 1 && v == 2)
			v = 3;
		byte[]msg=new byte[3];
		msg[0]=0x11;
		msg[1]=(byte)0x85;
		msg[2]=(byte)v;
		setCommand(0x1185, msg, "dCardSystemConfig", false);
		
	}
	
	

    //	-------------------------------------------------THUMBNAIL-------------------------------------------------------
	// this method is callback from lineGrabber

	public void getJpegHeader() {
		byte[]msg=new byte[2];
		msg[0]=0x10;
		msg[1]=(byte)0x03;
		setCommand(0x1003, msg, "HEADER", true);
		
	}

	/**
	 * Writes the forced rate back into the caller's array before sending it.
	 */
	public void setThumbnailMessage(byte[] msg, String key) {
	
	    // force the rate value to 1 when the mode is 2
		if (msg[2] == 2 && msg[3] != 1) {
			msg[3] = 1;
		}
		setCommand(0x1002, msg, key, false);
	}

	/**
	 * The restart marker is sent to listeners on its own, because the state table is cleared right
	 * after the notification.
	 */
	public void thumbnailStreamRestarted() {
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	public void notifyThumbnailStreamEnabled(boolean b) {
	}

	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}

	public void setColorFieldMode(int cfm) {
	}
	
	/**
	 * Changes the maximum of the stored line slider object in place and republishes it, so every
	 * later copy of that info also carries the new maximum.
	 */
	public void setMaxLine(int l, Map exMap) {
		
		MTParameter param =(MTParameter)parameters.get("vLineGrabberLine_INFO");
		
		MTSliderInfo sl=(MTSliderInfo)param.getValue();
		
		sl.max=l;
		
		exMap.put("vLineGrabberLine_INFO", param);
	}

	public void notifyLineGrabberStreamEnabled(boolean b) {
	}

	/**
	 * Nacks for the line-grabber status request, the line-grabber set and 0x116C are absorbed here
	 * and go no further. Any other nack goes to the base class.
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack "
				+ Integer.toHexString(lastCommandSent.upcode));
		if (lastCommandSent.upcode == 0x1004)
			return true;
		if (lastCommandSent.upcode == 0x1006)
			return true;
		if (lastCommandSent.upcode == 0x116C)
			return true;
		return super.processUnusedNack(lastCommandSent);
	}
	
	
	/**
	 * Only SET with 1, or INC, starts a calibration. It needs an input that is known and present.
	 * It sends the working format, shows state 1 and starts the 30-second watchdog. Without a
	 * usable input, state 2 is shown and then reset.
	 */
	private void setCalibration(String type, Object val){
		// only start calibration
		int v=((Integer)val).intValue();
		
		if (type.equalsIgnoreCase("SET")){
			if (v!=1)
				return;
		}else if (!type.equalsIgnoreCase("inc")){
			return;
		}
		if (inputPresenceAlarm_S !=1  && inputPresenceAlarm_S != -1){
			calibVal=1;
			
			synchronized(ServiceStateTable) {
				ServiceStateTable.clear();
				ServiceStateTable
						.put("vCalibration", new MTParameter(new Integer(
								calibVal),
								1, true,
								2));
				super.notifyProxyListeners();
			}	
			byte []msg=new byte[3];
			msg[0]=0x11;
			msg[1]=(byte)0x90;
			msg[2]=(byte)workingFormat;
					
			setCommand(0x1190, msg, "vCalibration", false);
			MillisCountTimer.startCount(this, 0,30000);
			showMessage("VID_CALIBRATION", msg);			
		}else{
			calibVal=2;
			synchronized(ServiceStateTable) {
				ServiceStateTable.clear();
				ServiceStateTable
						.put("vCalibration", new MTParameter(new Integer(
								calibVal),
								1, true,
								2));
				super.notifyProxyListeners();
			}
			cancelCalibration();
		}
		
	}
	/**
	 * Blocks the calling thread for up to two seconds, so the final state is visible, then
	 * publishes state 0 through the cleared state table.
	 */
	private void cancelCalibration(){
		try{
			synchronized (syncWait) {
				syncWait.wait(2000);
			}
			calibVal=0;
			synchronized(ServiceStateTable) {
				ServiceStateTable.clear();
				ServiceStateTable
						.put("vCalibration", new MTParameter(new Integer(
								calibVal),
								1, true,
								2));
				super.notifyProxyListeners();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	
	 /**
	  * Only slot 0 is handled. If calibration is still in state 1 when the watchdog fires, it is
	  * cancelled.
	  */
	 public void timeout(int idx) {	       	
         if (idx==0) {// calibration timeout
             if (calibVal==1)
            	 cancelCalibration();
         }
     } 

	// END CALIBRATION
	
	//AUDIO METER
	
	private boolean processMeterData(byte[] m, Map exMap) {
		meterBytes = m;

		boolean isChanged = false;
		for (int i = 0; i < 4; i++) {
			int val = ((int) meterBytes[0]) & (1 << i);
			val = val == 0 ? 0 : 1;
			if (meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true,
						1));
			}
		}
		{
			// For example, a code of 10 becomes frequency index 1, and 14 or more becomes 0.
			int v = meterBytes[1];
			if (v <= 0x06) {
				v =2;
			} else if (v <= 0x0A) {
				v =1;
			} else
				v =0;

			if (meterFreqVal != v) {
				meterFreqVal = v;
				isChanged = true;
				exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),1, true,
						1));
			}
		}
		updateRalmTiming();
		if (isChanged && allDataReady) {
			dataToSave.put("aMeter_E", new Integer(((int)meterBytes[0])&0xf));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}

	/**
	 * Converts the interval code to milliseconds: 16.67 per step for format codes up to 4, and 20
	 * per step otherwise. For example, code 6 gives 100 ms or 120 ms.
	 */
	private void updateRalmTiming() {
		if (meterBytes != null) {
			if (workingFormat <= 4)
				freqMillis = ((int) (meterBytes[1] * 16.67));
			else
				freqMillis = (int) (meterBytes[1] * 20.0);
		}
	}

	private void setMeterEnable_1(String type, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);
	}

	private void setMeterEnable_2(String type, Object val) {
		setMeterEnable(1, "aMeter_E_2", val);
	}

	private void setMeterEnable_3(String type, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);
	}

	private void setMeterEnable_4(String type, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);
	}

	/**
	 * Always treats the request as SET, whatever its type. It changes one enable bit in the cached
	 * byte 0 and resends that byte with the cached frequency byte, so a meter reply must already
	 * have arrived.
	 */
	private void setMeterEnable(int idx, final String key, Object val) {
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer) val)
				.intValue(), meterStatus[idx],0,1);

		if (v == Integer.MAX_VALUE)
			return;

		byte b0 = DensiteByteParser
				.insertBitInByte(meterBytes[0], v, idx);

		byte []msg=new byte[4];
		msg[0]=0x10;
		msg[1]=(byte)0xA2;
		msg[2]=b0;
		msg[3]=meterBytes[1];
		setCommand(0x10A2, msg, key, false);
	}

	/**
	 * Converts panel index 0, 1 or 2 to device value 14, 10 or 6, and keeps the cached enable
	 * byte.
	 */
	private void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(),meterFreqVal,0,2);

		if (v == Integer.MAX_VALUE)
			return;
		
		if ( v== 2)
			v=6;
		else if ( v==1)
			v=10;
		else
			v=14;
		byte []msg=new byte[4];
		msg[0]=0x10;
		msg[1]=(byte)0xA2;
		msg[2]=meterBytes[0];
		msg[3]=(byte)v;
		setCommand(0x10A2, msg, "aMeter_freq", false);
	}
	
	
    
    //  -----------------------------------------------------------------DATA STREAMING PART------------------------------------------------------------------
    
    public void addConsumer(MTRawDataConsumer mtrdc) {
    }

    public boolean isConsumer(MTRawDataConsumer mtrdc) {
     return false;
    }

    public void removeConsumer(MTRawDataConsumer mtrdc) {
    }
     
    /**
     * Splits one meter reply into RTP payloads. Bits 0 to 3 of byte 0 mark the active streams, and
     * the 48 data bytes that follow are shared among them.
     */
    private void almData(byte[]m){
        final int extra=4;// header bytes
        boolean [] presence=new boolean[4];
        
        int numberOfActiveStreams=0;
        // the number of active streams is given by m[0]; 
        for (int i=0;i<4;i++){
            presence[i]=(m[0]&(1<<i))!=0;
            if (presence[i])
                numberOfActiveStreams+=1;
        }
        // 48 data bytes are shared by the active streams
        int  numberOfBytesPerChannel= 48/numberOfActiveStreams;
        
        // Each pair of samples becomes five bytes after the 4 header bytes. For example, two
        // streams get 24 bytes each, so the length is 48 + 12 + 4 = 64.
        int msgLen=numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra;
        byte[][] contents=new byte[numberOfActiveStreams][msgLen];
        
        // preparing data samples
        int byteIdx=1;
        int msgIdx=extra;
        // Source bytes are interleaved by stream, two bytes per stream per step. The low 6 bits of
        // each byte are kept, and the top two bits of both bytes are packed into the fifth byte.
        for (int i=0;i<numberOfBytesPerChannel;i+=2){
           for( int j=0;j<numberOfActiveStreams;j++){
               contents[j][msgIdx]=(byte)(m[byteIdx]&0x3F);
               contents[j][msgIdx+1]=(byte)(m[byteIdx+1]&0x3F);
               // remaining parts
               contents[j][msgIdx+2]=0;
               contents[j][msgIdx+3]=0;
               contents[j][msgIdx+4]=(byte)(((m[byteIdx]>>4)&0xc)|((m[byteIdx+1]>>6)&0x3));
               byteIdx+=2;
           }
           msgIdx+=5;
       }
       
       // config bytes
       // byte[0] => sample numbers
       // byte[1] => frequency
       // byte[2] = 0x98
       // byte[3] = 0
       for(int i=0;i<numberOfActiveStreams;i++){
           // The first header byte carries 0x80 together with the number of sample pairs. For
           // example, two streams give 0x80 | 12.
           contents[i][0]=(byte)(0x80|(numberOfBytesPerChannel/2));
           contents[i][1]=(byte)(freqMillis);
           contents[i][2]=(byte)0x98;
           contents[i][3]=0;
       }
       
       int idxContents=0;       
      
       // Payload rows are handed out in bit order, but only to streams that are both present and
       // started. A row is used up only when a stream takes it.
       for (int idx=0;idx<presence.length;idx++){
           if (!presence[idx] || !tramitterStarted[idx] || contents.length<=idxContents)
               continue;
           meterStream[idx].updateData(contents[idxContents],0,contents[idxContents].length);
           idxContents+=1;
       }
       
    }
    
    /**
     * A disabled meter stops and releases its transmitter and reports its SDP as not ready. An
     * enabled meter gets a new stream and transmitter named by audioTokens, which getParamInfos
     * fills in. Errors are only printed.
     */
    private void processAlmActivation(final int idx,Map exMap) {
		try {

			if (meterStatus[idx] == 0) {
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			} else {
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(
						audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();

				tramitterStarted[idx] = true;
				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}

		} catch (Exception x) {
			x.printStackTrace();
		}
	}

    /**
     * Handles firmware, profile and long-ID queries here, and passes everything else to the base
     * class. Firmware action 100 answers 101 with the version, and 102 answers 103. For 105, the
     * answer is 106 if the last profile write failed, 107 while one is pending, and 108 otherwise.
     */
    @Override
    public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData){
            MTFirmwareData fdata=(MTFirmwareData) paramID;
            if (fdata.actionType ==100) {
                fdata = new MTFirmwareData(this.majorVersion, this.middleVersion,
                    this.minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            }else if (fdata.actionType ==105) {
            	int x=105;
            	if (writeProfileFailed)
            		x=106;
            	else if (waitForWritingProfile)
            		x=107;
            	else 
            		x=108;
            	
            	return new MTFirmwareData(x);
            }
        }else if (paramID instanceof MTProfileData){
            return getProfileData((MTProfileData)paramID);
        }else  if (paramID.equals("dLongID")) {
			return data.token;
		}
        return super.getParameter(paramID);
    }
    
  //-----------------------------------------Profile--------------------profile stuff---------------------------
    private MTProfileData getProfileData(MTProfileData param){
        byte [] msg=new byte[]{0x11,0x35,0};
        
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            msg[2]=-1;
        }else if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
            msg[2]=0;
        }else if (param.presetID.equals(MTProfileData.USER2_PROFILE)){
            msg[2]=1;
        }else if (param.presetID.equals(MTProfileData.USER3_PROFILE)){
            msg[2]=2;
        } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)){
            msg[2]=3;
        } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)){
            msg[2]=4;
        }else{
            return null;
        }
        waitForProfile= true;
        int counter=0;
        pData=new MTProfileData(param.presetID,null);
        // set profile timeout
        TIMEOUT_ON_RECEIVE=5000*3;
        setCommand(0x1135, msg, "PROFILE_GET", true);
        
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if (lgth != null)
				extra.put("vThumb_M", lgth.getThumbBytes());
			if (meterBytes != null)
				extra.put("aMeter_E", meterBytes);
			if (scopeOption_val == 1 && lgth != null)
				extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
			if (alarmGrp != null) {
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			
			pData.parameters = extra;
		}
       
        synchronized(waitProfileObject){
            // The wait is polled, so pData is returned even if no reply came. In that case its
            // data is still null.
            while(waitForProfile && counter++<30){
                try{
                    waitProfileObject.wait( 500);
                }catch(Exception e){
                    e.printStackTrace();
                }
                
            }
        }       
        TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
        return pData;
        
    }
    
    /**
     * A reply that arrives when no request is waiting is ignored. Otherwise the first byte is
     * dropped, and the remaining bytes become the profile data that releases getProfileData.
     */
    private boolean processProfileData(byte []m,Map exMap){
        if (!waitForProfile)
            return false;
        byte [] c =new byte[m.length-1];
        System.arraycopy(m, 1, c, 0, m.length-1);
        pData.data=c;// now clients decompress or get the data.
        // so now profile data is ready
        synchronized(waitProfileObject){
            waitForProfile=false;
        }
        return false;
    }
    
    /**
     * Sends the profile bytes after the preset slot byte, which is -1 or 0 to 4. It waits up to 15
     * s for ackReception. With no acknowledge it marks the write failed. With one, and for the
     * current profile, it also applies the attached thumbnail, meter, line and alarm settings.
     */
    private void setProfileData(MTProfileData param){
        byte[] newData= (byte[])param.data;
        byte [] msg=new byte[newData.length+3];
        msg[0]=0x11;
        msg[1]=0x37;

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            msg[2]=-1;
        }else if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
            msg[2]=0;
        }else if (param.presetID.equals(MTProfileData.USER2_PROFILE)){
            msg[2]=1;
        }else if (param.presetID.equals(MTProfileData.USER3_PROFILE)){
            msg[2]=2;
        } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)){
            msg[2]=3;
        } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)){
            msg[2]=4;
        }else{
            return;
        }
        System.arraycopy(newData, 0, msg, 3, newData.length);
        TIMEOUT_ON_RECEIVE=5000*3;
        writeProfileFailed=false;
        
        waitForWritingProfile= true;
        
        
        setCommand(0x1137,msg, "PROFILE_SET", false);
        int counter=0;
        // wait for the write acknowledge
        synchronized(waitWritingProfileObject){
            while(waitForWritingProfile && counter++<30){
                try{
                    waitWritingProfileObject.wait( 500);
                }catch(Exception e){
                    e.printStackTrace();
                }
                
            }
        
        
        
        TIMEOUT_ON_RECEIVE=TIMEOUT_ON_RECEIVE_BASIC;
        if (waitForWritingProfile){
        	writeProfileFailed=true;
        }else{
        	if (param.parameters != null) {
        		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        			setExtraProfileParameters(param.parameters);
        		}
        	}
        }
        }
    }
    
    /**
     * Each known key is applied through its copy sender, and unknown keys are skipped.
     */
    private void setExtraProfileParameters(HashMap params) {
    	Iterator it=params.keySet().iterator();
    	String k;
    	while(it.hasNext()) {
    		k=(String)it.next();
    		if (k.equals("vThumb_M")) {
    			setThumbnail_Copy((byte[])params.get(k));
    		}else if (k.equals("aMeter_E")) {
    			setMeter_Copy((byte[])params.get(k));
    		}else if (k.equals("vLineGrabberEnable")) {
    			setLineGrabber_Copy((byte[])params.get(k));
    		}else if (k.equals("dServiceAlarmGroup")) {
    			ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);    			
    			copyAlarmGroup(alarmGroup, null);
    		}
    		
    	}
    }
    
    private void setThumbnail_Copy(byte []data) {
    	byte []msg=new byte[6];
		msg[0]=0x10;
		msg[1]=(byte)0x02;
		msg[2]=data[0];
		msg[3]=data[1];
		msg[4]=data[2];
		msg[5]=data[3];
		setCommand(0x1002, msg, "vThumb_M",false);
    }
    
    private void setMeter_Copy(byte []data) {
    	byte []msg=new byte[4];
		msg[0]=0x10;
		msg[1]=(byte)0xA2;
		msg[2]=data[0];
		msg[3]=data[1];
		setCommand(0x10A2, msg, "aMeter_E",false);
    }
    
    /**
     * Line-grabber settings are applied only when the scope option is present. The top bit of byte
     * 2 is cleared before sending.
     */
    private void setLineGrabber_Copy(byte []data) {
    	if (scopeOption_val==1) {
            byte [] msg=new byte[5];
            msg[0]=0x10;
            msg[1]=0x06;
            msg[2]=data[0];
            msg[3]=data[1];
            
            msg[4]=(byte)(data[2]&0x7f);
            // set control
            setCommand(0x1006, msg, "vLineGrabberEnable",false);                
		}
    }

    
    /**
     * Any acknowledge that arrives while a profile write is pending ends that wait.
     */
    protected void ackReception(){
        synchronized(waitWritingProfileObject){
            if (waitForWritingProfile){
                waitForWritingProfile=false;
            }
        }
    }
    
    
    
    //--------------------------------------------ALARM PART--------------------------------------------------
    
    private static  void initMapAccessIndxAlarm(){        
        mapAccessIndxAlarm.put("avErrorIn", new Integer(0));
        mapAccessIndxAlarm.put("vTest", new Integer(1));
        mapAccessIndxAlarm.put("dCardSystemStatus", new Integer(2) );        
    }
    
    /**
     * Stores the reply for its alarm index, 0 to 3, and applies the level, clamped to 0 to 2, to
     * the matching alarm. Index 3 is stored but has no alarm. Commands reach exMap only after
     * allDataReady.
     */
    private boolean processAlarmData(byte[] m,Map exMap) {
		if (m[0] < 0 || m[0] > 3)
			return false;
		
		alarmBytes[m[0]] = m; 
		alarmCommandList.clear();
		
		int val =checkRange(m[1], 0, 2);
	    DensiteGPISupportedAlarm alarm=null;
		switch (m[0]) {
		
		case 0:
			alarm=logID_NoSignal;
			break;
		case 1:
			alarm=logID_Test;
			break;
		case 2:
			alarm=alarmCardSystem;
			break;
		default:
			break;
		}
		
		if (alarm !=null)
			checkAlarmConfig(alarm,val,alarmCommandList);
		if (allDataReady){
			ServiceAlarmHandler.addServiceAlarmCommandToMap(
					alarmCommandList,
					exMap);
		}
		return true;
	}
    
    /**
     * Creates every alarm under its parameter key and builds the tree: input, test, mixer and
     * card-system groups under one root, with the hardware-failure and LED alarms placed directly
     * on the root.
     */
    private void initAlarms() {
        
        final String device="ADC-1101";

        // Create alarmIDs
        
        logID_NoSignal = ServiceAlarmHandler.createGPIAlarm_Critical(
        		"avErrorIn", LEX.GenericLogTitles[0], 
        		device,
        		mapAccessAlarms);
        logID_Test=ServiceAlarmHandler.createGPIAlarm_Minor(
        		"vTest",
        		LEX.GenericLogTitles[15], 
        		device,
        		mapAccessAlarms);
        
        alarmCardSystem=ServiceAlarmHandler.createGPIAlarm_Critical(
        		"dCardSystemStatus", 
        		LEX.GenericTitles[246], 
        		device, 
        		mapAccessAlarms);
        
        csTextAlarm=ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245],
        		device, 
        		mapAccessAlarms);
        
        formatTextAlarm=ServiceAlarmHandler.createTextAlarm("vFormatIn",
        		LEX.GenericTitles[95],
        		device,
        		mapAccessAlarms);
        
        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        		"dAbusA1Pres", 
        		LEX.GenericTitles[247], 
        		device, 
        		mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        		"dAbusA2Pres", 
        		LEX.GenericTitles[248], 
        		device, 
        		mapAccessAlarms);
        
        for (int i=0;i<8;i++)
        	logID_MixerMute[i]= ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
        			AUD_MUTE_MIX_KEYS[i], 
        			LEX.TITLE_CH_MUTE_MIXER[i], 
        			device, 
        			mapAccessAlarms);
        log_Test[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        		AUDIO_TEST_KEYS[0], 
        		LEX.GenericTitles[80],
        		device, 
        		mapAccessAlarms);
        log_Test[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        		AUDIO_TEST_KEYS[1],
        		LEX.GenericTitles[81], 
        		device, 
        		mapAccessAlarms);
        log_Test[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        		AUDIO_TEST_KEYS[2], 
        		LEX.GenericTitles[82], 
        		device, 
        		mapAccessAlarms);
        log_Test[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        		AUDIO_TEST_KEYS[3],
        		LEX.GenericTitles[83], 
        		device,
        		mapAccessAlarms);
        logID_hardFail = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        		"dHardwareFailure", 
        		LEX.GenericKeys[353],
        		device,
        		mapAccessAlarms);
        
	   //Create groups
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device,true);

        ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN",
        		LEX.GenericAlarmGroupNames[9]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST",
        		LEX.GenericAlarmGroupNames[2]);
        
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM",
        		LEX.GenericAlarmGroupNames[5]);
        
        ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX",
        		LEX.GenericAlarmGroupNames[30]);
        
       // Add group to parent group
        alarmGrp.addAlarmGroup(grpCarrier);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMixer);
        alarmGrp.addAlarmGroup(grpCS);
       	
        // add leaf alarms
        grpCarrier.addLeafAlarm(logID_NoSignal);
        grpCarrier.addLeafAlarm(formatTextAlarm);
        
        grpTest.addLeafAlarm(logID_Test);
        
        grpCS.addLeafAlarm(alarmCardSystem);
        
        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(csTextAlarm);
        
        for (int i=0;i<8;i++)
        	grpMixer.addLeafAlarm(logID_MixerMute[i]);
        
        for (int i=0;i< 4;i++)
        	grpTest.addLeafAlarm(log_Test[i]);
        
       
        
        alarmGrp.addLeafAlarm(logID_hardFail);
        
   
         
        // add led alarm
        cardLedAlarm =ServiceAlarmHandler.createLedStatusAlarm(device);      
        alarmGrp.addLeafAlarm(cardLedAlarm);
        // keep the alarm group to create his own parameter
        parameters.put("dServiceAlarmGroup", alarmGrp);
        
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);

        
	 }
	
    public void changeAlarmLEDLevel(
			LEDConfigSupportedAlarm alarm,
			byte level){
	
    	// Converts the alarm level to the device's LED value and sends it for that alarm.
    	byte _newLevel= MTDensiteService.getCardValFromGSMAlamLevel(level);
    	setLedLevel(alarm, _newLevel);
	}
	
	
	public void changeAlarmLEDEnabled(
			LEDConfigSupportedAlarm alarm,
			boolean enabled) {
		
		
		// A disabled alarm sends LED level 0.
		byte level = enabled? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):(byte)0;
		
		setLedLevel((alarm),level);
		
	}
	
	/**
	 * Rebuilds the alarm-config message from the cached reply row and overwrites its middle byte
	 * with the level. An alarm with no row index, such as the LED alarm, sends nothing.
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
		
		Integer index=(Integer)mapAccessIndxAlarm.get(alarm.getKey());
		
		if (index!=null){
			
			byte msg[]=new byte[5];
            msg[0]=0x11;
            msg[1]=0x1D;
            System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
            msg[3]=level;
            setCommand(0x111D, msg, alarm.getKey(), false);
			
		}		
	}
	
	//----------------------------------INITIALIZATION PART--------------------------------------  
		private static void  initStaticMap(){
		
			// This one on/off choice array is shared by several infos below, including the test,
			// meter enable and coring filter infos.
			MTChoice[]onOffChoice=new MTChoice[2];
			onOffChoice[0]=new MTChoice(LEX.GenericKeys[19], null, true);
			onOffChoice[1]=new MTChoice(LEX.GenericKeys[18], null, true);
			
			MTStatusInfo stInfo=new MTStatusInfo();
			stInfo.name="Rear Type";
			MTStatus[] status=new MTStatus[3];				
			status[0]=new MTStatus("Double",LEX.GenericKeys_RCP[45],1);
			status[1]=new MTStatus("Single",LEX.GenericKeys_RCP[44],1);
			status[2]=new MTStatus("No Rear",LEX.GenericKeys_RCP[46],3);
			stInfo.status=status;
			staticMap.put("dRearType_INFO", new MTParameter(stInfo,23,
					true,1));
			
			MTParamInfo stringInfo=new MTParamInfo("serialNumber");
			staticMap.put("serialNumber_INFO", new MTParameter(stringInfo,24,
					true,1));
			
			stInfo=new MTStatusInfo();
			stInfo.name=LEX.GenericTitles[49];
			status=new MTStatus[2];				
			status[0]=new MTStatus(LEX.GenericKeys[68],null,2);
			status[1]=new MTStatus(LEX.GenericKeys[67],null,1);
			stInfo.status=status;
			staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo,23,
					true,1));
			
			
			
			// Defines the thumbnail mode, F, Q and rate choices. The rate offers "Fast" plus 1 to
			// 10 seconds, so index n above 0 is n seconds.
			MTChoiceInfo chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[61];
        	chInf.choices=new MTChoice[3];
        	chInf.choices[0]=new MTChoice(LEX.GenericKeys[19], null, true);
        	chInf.choices[1]=new MTChoice(LEX.GenericKeys[91], null, true);
        	chInf.choices[2]=new MTChoice( new StringBuffer().append(LEX.GenericTitles[8]).append(" ( Medium only )").toString(), null, true);			
			staticMap.put("vThumb_M_INFO", new MTParameter(chInf,
					22,
					true,			
					2));	
			
			chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[65];
        	chInf.choices=new MTChoice[3];
        	chInf.choices[0]=new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
        	chInf.choices[1]=new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
        	chInf.choices[2]=new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);			
			staticMap.put("vThumb_F_INFO", new MTParameter(chInf,
					22,
					true,			
					2));
			
			chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[62];
        	chInf.choices=new MTChoice[3];
        	chInf.choices[0]=new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
        	chInf.choices[1]=new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
        	chInf.choices[2]=new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);			
			staticMap.put("vThumb_Q_INFO", new MTParameter(chInf,
					22,
					true,			
					2));
		
			
			chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[63];
        	chInf.choices=new MTChoice[11];
        	chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98], true);
        	for (int i=1;i<11;i++)
        		chInf.choices[i]=new MTChoice( new StringBuffer().append(i).append(" sec").toString(), null, true);			
			staticMap.put("vThumb_R_INFO", new MTParameter(chInf,
					22,
					true,			
					2));
			
			stringInfo=new MTParamInfo(LEX.GenericTitles[66]);
			staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo,24,
					true,1));
			
			stringInfo=new MTParamInfo(LEX.GenericTitles[67]);
			staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo,24,
					true,1));			
			
			chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[63];
        	chInf.choices=new MTChoice[11];
        	chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98], true);
        	for (int i=1;i<11;i++)
        		chInf.choices[i]=new MTChoice( new StringBuffer().append(i).append(" sec").toString(), null, true);			
			staticMap.put("vLineGrabberRate_INFO", new MTParameter(chInf,
					22,
					true,			
					2));			
			

			// The gain sliders span -800 to 800, and the offset sliders span -100 to 100 mV with
			// their own step sizes.
			MTSliderInfo slInfo=new MTSliderInfo("Y", -800.0, 800.0, 1.0, 25, 0.0, "");
			staticMap.put("vYGain_INFO", new MTParameter(slInfo,21,
					true,1));			
			slInfo=new MTSliderInfo("Pb", -800.0, 800.0, 1.0, 25, 0.0, "");
			staticMap.put("vCbGain_INFO", new MTParameter(slInfo,21,
					true,1));	
			slInfo=new MTSliderInfo("Pr", -800.0, 800.0, 1.0, 25, 0.0, "");
			staticMap.put("vCrGain_INFO", new MTParameter(slInfo,21,
					true,1));	
					
			slInfo=new MTSliderInfo("Y", -100.0, 100.0, 0.8, 12, 0.0, "mV");
			staticMap.put("vYOffset_INFO", new MTParameter(slInfo,21,
					true,1));			
			slInfo=new MTSliderInfo("Pb", -100.0, 100.0, 0.8130081300813008, 12, 0.0, "mV");
			staticMap.put("vCbOffset_INFO", new MTParameter(slInfo,21,
					true,1));	
			slInfo=new MTSliderInfo("Pr", -100.0, 100.0, 0.8130081300813008, 12, 0.0, "mV");
			staticMap.put("vCrOffset_INFO", new MTParameter(slInfo,21,
					true,1));	
				
			
			
						
			chInf =new MTChoiceInfo();		
			chInf.name=LEX.GenericTitles[9];
			chInf.choices=onOffChoice;
			staticMap.put("vTest_INFO", new MTParameter(chInf, 22,true,
					2));
			
			
			// The four VBI blanking choices are indexed 0 to 3, the same panel values that
			// processVbiData publishes and setBlankingMode sends.
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[44];
			chInf.choices = new MTChoice[4];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
			chInf.choices[2]=new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
			chInf.choices[3]=new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
			staticMap.put("vVBlankMode_INFO", new MTParameter(chInf,
					22,
					true,
					2));	
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Manual Card Configuration";
			status = new MTStatus[2];
			status[0]=new MTStatus("OFF", "OFF" ,1);// off
			status[1]=new MTStatus("ON", "ON" , 2);//on
			stInfo.status = status;
			staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo,
					23, true,
					1));	
			
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[28];
			chInf.choices=new MTChoice[2];			
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32],true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);			
			staticMap.put("dLoadFactory_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[60];
			chInf.choices=new MTChoice[5];			
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84],true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85],true);
			chInf.choices[2]=new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86],true);
			chInf.choices[3]=new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87],true);
			chInf.choices[4]=new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115],true);
			
			staticMap.put("dUserMode_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[58];
			chInf.choices=new MTChoice[2];			
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);			
			staticMap.put("dLoadConfig_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[59];
			chInf.choices=new MTChoice[2];			
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);			
			staticMap.put("dSaveConfig_INFO", new MTParameter(chInf,22,true,
					2));
			
			// The same info object is used for both embedders, with choice 0 for none and 1 to 4
			// for the groups that processGroupEmbed accepts.
			chInf =new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[79];
		
			chInf.choices=new MTChoice[5];
			
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
			
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
			
			chInf.choices[2]=new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
			
			chInf.choices[3]=new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
			
			chInf.choices[4]=new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);
			staticMap.put("aGrpToMux1_INFO", new MTParameter(chInf, 22,true,
					2));	
			staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22,true,
					2));	
			
			
			MTChoiceInfo chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[245];
			chInfo.choices=new MTChoice[3];
			 chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252],LEX.GenericKeys_RCP[252], true);
			 chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253],LEX.GenericKeys_RCP[253], true);
			 chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254],LEX.GenericKeys_RCP[254], true);
			 staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInfo,22,
			   true,2));
			 
			 // The same status array serves both bus-presence infos.
			 stInfo=new MTStatusInfo();
			 stInfo.name=LEX.GenericTitles[247];
			 MTStatus[] st=new MTStatus[2];
			 st[0]=new MTStatus(LEX.GenericKeys[19],null, 0);
			 st[1]=new MTStatus(LEX.GenericKeys[18],null, 1);
			 stInfo.status=st;
			 staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo,23,
			   true,1));
			 
			 stInfo=new MTStatusInfo();
			 stInfo.name=LEX.GenericTitles[248];
			 stInfo.status=st;
			 staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo,23,
			   true,1));
			 
			 stInfo=new MTStatusInfo();
			 stInfo.name=LEX.GenericTitles[246];
			 stInfo.status=new MTStatus[2];
			 stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],null, 1);
			 stInfo.status[1]=new MTStatus(LEX.GenericKeys[255],null, 3);
			 
			 staticMap.put("dCardSystemStatus_INFO", new MTParameter(
					 stInfo,
					 23,
					 true,
					 1));
			 
			 stInfo=new MTStatusInfo();
			 stInfo.name=LEX.GenericTitles[267];
			 stInfo.status=new MTStatus[4];
			 stInfo.status[0]=new MTStatus(LEX.GenericKeys[63],null, 1);
			 stInfo.status[1]=new MTStatus(LEX.GenericKeys[276],null, 2);
			 stInfo.status[2]=new MTStatus(LEX.GenericKeys[91],null, 2);
			 stInfo.status[3]=new MTStatus(LEX.GenericKeys[279],null, 2);
			 
			 staticMap.put("avTestStatus_INFO", new MTParameter(
					 stInfo,
					 23,
					 true,
					 1));
			 
			 
			// The five calibration choices are indexed by calibVal, 0 to 4.
			chInf =new MTChoiceInfo();
		 	chInf.name="Calibration";
			chInf.choices=new MTChoice[5];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[142],LEX.GenericKeys_RCP[142], true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[145],LEX.GenericKeys_RCP[145], true);
			chInf.choices[2]=new MTChoice("Unable to Start",LEX.GenericKeys_RCP[5], true);
			chInf.choices[3]=new MTChoice(LEX.GenericKeys[143],LEX.GenericKeys_RCP[143], true);
			chInf.choices[4]=new MTChoice(LEX.GenericKeys[144],LEX.GenericKeys_RCP[144], true);
			staticMap.put("vCalibration_INFO", new MTParameter(chInf,
					22,
					true,
					2));
			
			MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
			staticMap.put("dTakeStreamCtrlSlot_INFO",
					new MTParameter(slotNumberInfo,
							24, true,
							1));
			
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[239];
			chInf.choices=onOffChoice;			
			staticMap.put("aMeter_E_1_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[240];
			chInf.choices=onOffChoice;			
			staticMap.put("aMeter_E_2_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[241];
			chInf.choices=onOffChoice;			
			staticMap.put("aMeter_E_3_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[242];
			chInf.choices=onOffChoice;			
			staticMap.put("aMeter_E_4_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[234];
			chInf.choices=new MTChoice[3];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[241],null,true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],null,true);
			chInf.choices[2]=new MTChoice(LEX.GenericKeys[242],null,true);
			staticMap.put("aMeter_freq_INFO", new MTParameter(chInf,22,true,
					2));
			
			chInf=new MTChoiceInfo();
			chInf.name="Coring Filter";
			chInf.choices=onOffChoice;			
			staticMap.put("vCoringFilter_INFO", new MTParameter(chInf,22,true,
					2));
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[2];
			stInfo.status = new MTStatus[3];
			stInfo.status[0]=new MTStatus(LEX.GenericKeys[79],null, 1);
			stInfo.status[1]=new MTStatus(LEX.GenericKeys[80],null, 1);
			stInfo.status[2]=new MTStatus(LEX.GenericKeys[5],null, 3);
			staticMap.put("avStatusIn_INFO", new MTParameter(stInfo,
					23, true,
					1));	
			
			
			chInf=new MTChoiceInfo();
			chInf.name="Audio Embed";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice("20 Bits","20BT",true);
			chInf.choices[1]=new MTChoice("24 Bits","24BT",true);
			
			staticMap.put("aEmbedType_INFO", new MTParameter(chInf,22,true,
					2));
		}

	

	
	
	/**
	 * Builds a fresh parameter map for each call. Unsupported firmware gets only the warning
	 * infos. Otherwise the static infos are copied in and the per-instance infos are added,
	 * including the RTSP URLs and the mixer controls.
	 */
	protected HashMap getParamInfos() {

		
		if (serviceVersion==-1 )
			return getFirwareWarningInfos();
		
		HashMap x = new HashMap();
		x.putAll(staticMap);
		
		x.put("avStatusIn", new MTParameter(new Integer(0),
				1, true, 1));

		MTChoice[]onOffChoice=new MTChoice[2];
		onOffChoice[0]=new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1]=new MTChoice(LEX.GenericKeys[18], null, true);
		
		MTStatus[] onOffStatus=new MTStatus[2];
		onOffStatus[0]=new MTStatus(LEX.GenericKeys[18], null,0);
		onOffStatus[1]=new MTStatus(LEX.GenericKeys[19], null,1);
		
		try{
			// The URLs use this host's address and the card token. audioTokens is set here, and
			// processAlmActivation needs it. If the address lookup fails, the URLs and tokens are
			// left unset.
			String rtspStr=InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb", new MTParameter(
					new StringBuffer().append("rtsp://")
					.append(rtspStr)
					.append("/")
					.append(data.token)
					.toString(),
					1, true,
					1));	
			x.put("rtspURL_LineGrabber", new MTParameter(
					new StringBuffer().append("rtsp://")
					.append(rtspStr)
					.append("/")
					.append(data.token)
					.append("_S")
					.toString(),
					1, true,
					1));
		
				audioTokens=new String[]{
				new StringBuffer(data.token).append("_1_A").toString(),
				new StringBuffer(data.token).append("_2_A").toString(),
				new StringBuffer(data.token).append("_3_A").toString(),
				new StringBuffer(data.token).append("_4_A").toString(),
			};
			String []ALM_RTSP=new String[]{
				new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(audioTokens[0]).toString(),
				new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(audioTokens[1]).toString(),
				new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(audioTokens[2]).toString(),
				new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(audioTokens[3]).toString()
			};
			x.put("rtspURL_Audio", new MTParameter(
					ALM_RTSP,					
					4,
					true,
					1));
		}catch(Exception e){
			
		}

		// The line slider starts at a maximum of 525, and setMaxLine later changes that maximum.
		MTSliderInfo slInfo=new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
		x.put("vLineGrabberLine_INFO", new MTParameter(slInfo,21,
				true,1));		
		
		x.put("vLineGrabberLine", new MTParameter(new Integer(0), 1,
				true, 2));

		MTChoiceInfo chInf =new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[61];
	
		chInf.choices=onOffChoice;
		x.put("vLineGrabberEnable_INFO", new MTParameter(chInf, 22,true,2));
	
		
		// The RCP line selector starts with the ten choices of the 10_20 range, "10" to "19".
		// updateVbiLinesData replaces them when the format range changes.
		chInf =new MTChoiceInfo();	
		chInf.name=LEX.GenericTitles[48];
		chInf.choices=new MTChoice[10];
		for (int i=0;i<chInf.choices.length;i++){
			chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null, true);
		}
		x.put("dRCP_LineSelect_INFO", new MTParameter(chInf,22,true,
				2));
		
		
		chInf =new MTChoiceInfo();	
		chInf.name=LEX.GenericTitles[48];
		chInf.choices=new MTChoice[3];
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
		
		x.put("vRcpVBI_Val_INFO", new MTParameter(chInf,22,true,
				2));
		
		chInf =new MTChoiceInfo();	
		chInf.name="CC Line 21";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
				
		x.put("vWssCC_INFO", new MTParameter(chInf,22,true,
				2));
		
		chInf =new MTChoiceInfo();	
		chInf.name=LEX.GenericTitles[48];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
				
		x.put("vCC_INFO", new MTParameter(chInf,22,true,
				2));
		
		chInf =new MTChoiceInfo();	
		chInf.name=LEX.GenericTitles[48];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
			
		x.put("vWSSModeOut_INFO", new MTParameter(chInf,22,true,
				2));
				
			
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[57];
		chInf.choices=new MTChoice[2];
		
		chInf.choices[1]=new MTChoice("Pass",LEX.GenericKeys_RCP[267],true);
		chInf.choices[0]=new MTChoice("Kill",LEX.GenericKeys_RCP[81],true);
		
		x.put("vFrzType_INFO", new MTParameter(chInf,22,true,
				2));
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1,
				true, 1));

		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,
				true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1,
				true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1,
				true, 2));

		x.put("dSaveConfig", new MTParameter(new Integer(0), 1,
				true, 2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[80];
		chInf.choices=onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[0], new MTParameter(chInf,22,true,
				2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[81];
		chInf.choices=onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[1], new MTParameter(chInf,22,true,
				2));
		
		chInf=new MTChoiceInfo();
		chInf.choices=onOffChoice;
		chInf.name=LEX.GenericTitles[82];
		x.put(AUDIO_TEST_KEYS_I[2], new MTParameter(chInf,22,true,
				2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[83];
		chInf.choices=onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[3], new MTParameter(chInf,22,true,
				2));
		
		
		//mixer parameters
				
		chInf =new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[84];
	
		chInf.choices=new MTChoice[4];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
		
		// The same operation-mode parameter object is stored for all eight mixers.
		MTParameter opModeParam = new MTParameter(chInf, 22,true,
					2);
		
		// Holds the sixteen source channels, indexed 0 to 15, which is the range processAudioMix
		// accepts.
		MTChoice[] channelSel=new MTChoice[16];
		
		channelSel[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122] ,true);
		channelSel[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123],true);
		channelSel[2] = new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124],true);
		channelSel[3] = new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125],true);
		
		channelSel[4] = new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126],true);
		channelSel[5] = new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127],true);
		channelSel[6] = new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128],true);
		channelSel[7] = new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129],true);
		
		channelSel[8] = new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192],true);
		channelSel[9] = new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193],true);
		channelSel[10] = new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194],true);
		channelSel[11] = new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195],true);
		
		channelSel[12] = new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196],true);
		channelSel[13] = new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197],true);
		channelSel[14] = new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198],true);
		channelSel[15] = new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199],true);
						
		for (int i=0;i<8;i++){
			// Each mixer gets its own bus selector parameters, because checkAbusSelection changes
			// them in place one mixer at a time.
			x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
						
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_A1_A2;
			MTParameter param=new MTParameter(chInf,22,true,
					2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_A1_A2;
			param=new MTParameter(chInf,22,true,
					2);
			
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
			
			
			chInf=new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel;
			param=new MTParameter(chInf,22,true,
					2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
			
			chInf=new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel;
			
			param=new MTParameter(chInf,22,true,
					2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);
			
			slInfo= new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
			param=new MTParameter(slInfo,21,true,
					1);
			
			x.put(AUD_LVL_SRC_A_KEYS_I[i], param);
			
			slInfo= new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
			param=new MTParameter(slInfo,21,true,
					1);
			
			x.put(AUD_LVL_SRC_B_KEYS_I[i], param);			
		}
		
		// The three sum-level choices match the 0 to 2 range that processAudioMix accepts.
		MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204],true);
		
		for (int i=0;i<8;i++){
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[5];
			chInf.choices=onOffChoice;
			MTParameter param=new MTParameter(chInf,22,true,
					2);			
			x.put(AUD_MUTE_MIX_KEYS_I[i], param);
					
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[87];
			chInf.choices=sumChoices;
			param=new MTParameter(chInf,22,true,
					2);			
			x.put(AUD_LEVEL_SUM_KEYS_I[i], param);	
		}

		x.put("vCalibration",new MTParameter(new Integer(0), 1,
				true, 2));
		
		// Every meter starts with its SDP marked not ready until processAlmActivation starts a
		// transmitter.
		for (int i = 0; i < 4; i++) {

			x.put(ALM_SDP_READY[i],ServiceConstants.IntegerParams[0]);
		}
		
		x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated?1:0]);
		
		return x;

	}
	
	/**
	 * The base timeout handling is skipped while calibration is in state 1.
	 */
	protected void doTimeout(){
	    if (calibVal!=1)
	        super.doTimeout();
	}
}
