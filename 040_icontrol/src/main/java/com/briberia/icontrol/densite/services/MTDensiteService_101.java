/*
 * Runs a service for one keyer card that talks a byte protocol in which each message starts with
 * its two opcode bytes. The constructor registers setter methods by parameter key, and setParam
 * calls them by reflection. Each setter builds a message and passes it to setCommand. Card replies
 * come back through messageReceived, which picks an underscore-named parser by reply opcode. That
 * parser updates cached fields, puts changed values into the exMap and dispatches alarms. Cached
 * fields start at -1, so the first value the card reports counts as a change and is published.
 * doExtraInit, getInitializationCommands and processPostInit set up version, alarms, startup
 * queries and the restored thumbnail stream.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.LGK3901_0100Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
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

public class MTDensiteService_101 extends MTDensiteCardService2 
													implements LGK3901_0100Interface {
	
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(MTDensiteService_101.class);
	/**
	 * Limits checked in doExtraInit: a firmware major above 3 gets the warning panel and -1 as the
	 * version, and major 3 with a middle version above 1 is flagged deprecated.
	 */
	protected int SUPPORTED_MAJOR = 3;
	protected int SUPPORTED_MIDDLE = 1;
	/**
	 * Set in doExtraInit: 100 for firmware major 0 to 2, 300 for major 3, -1 when unsupported.
	 * Values of 300 or more enable the extra option keys in setParam and the extra option bits in
	 * _1331.
	 */
	protected int serviceVersion;
	protected boolean deprecated = false;
	
	/**
	 * Maps a parameter key to the reflected setter that handles it. setParam also locks on it, so
	 * setters run one at a time.
	 */
	private HashMap serviceCommands = new HashMap(); 
	
	/**
	 * Rear module code from _0009: 0 to 2 as reported, 3 for any larger code (treated as no rear),
	 * -1 until the first report. Input and reference status updates do nothing while it is -1.
	 */
	private int rearType = -1;
	/**
	 * Reference source in use (0..3, from _1125) and preferred source (0..1, from _1127).
	 * updateRefStatus needs both before it builds the reference text.
	 */
	private int refInUse = -1;
	private int refPrefered = -1;
	private int ursRefPresence = -1;
	private int ursRefMode = -1;
	/**
	 * Raw bytes of the last external reference reply. updateExtRefStatus keeps them so it can run
	 * again later.
	 */
	private byte[] extRefStatusBytes;
	private int extRefStandard = -1;
	private int extRefMismatch = -1;
	/**
	 * Raw bytes of the last input status reply. updateInputStatus parses them for the input index
	 * it is given.
	 */
	private byte[] inStatusBytes;
	/**
	 * Per-input arrays indexed 0 PGM In, 1 Fill-1, 2 Key-1, 3 Fill-2, 4 Key-2, the order used by
	 * the setInputMode wrappers and the alarm switch. inFormat holds a standard 0..9, 10 for no
	 * signal or 11 for an unknown signal.
	 */
	private int[] inFormat = {-1, -1, -1, -1, -1};
	private int[] inLock = {-1, -1, -1, -1, -1};
	private int[] inTimingLines = {-1, -1, -1, -1, -1};
	private int[] inTimingFrames = {-1, -1, -1, -1, -1};
	private int[] inAudioType = {-1, -1, -1, -1, -1};
	private int[] inMismatch = {-1, -1, -1, -1, -1};
	private int[] inStatus = {-1, -1, -1, -1, -1};
	private int videoStandard = -1;
	private int[] inputMode = {-1, -1, -1, -1, -1};
	private int previewInput = -1;
	private int previewOutput = -1;
	/**
	 * Keyer arrays have five slots, but _1231 and _1234 accept only layers 0 and 1. Fade and cut
	 * command modes use 0 NONE, 1 ARMED, 2 OFF and 3 FADE or CUT, as the setFade and setCut
	 * comments show.
	 */
	private int[] faderState = {-1, -1, -1, -1, -1};
	private int[] faderRate = {-1, -1, -1, -1, -1};
	private int[] faderArmState = {-1, -1, -1, -1, -1};
	private int[] fadeCmdMode = {-1, -1, -1, -1, -1};
	private int[] cutCmdMode = {-1, -1, -1, -1, -1};
	private int[] faderTransType = {-1, -1, -1, -1, -1};
	/**
	 * Fade-to-black state, rate and command mode. Only index 1 is filled, because _1241 and _1244
	 * reject any other layer.
	 */
	private int[] ftbState = {-1, -1, -1, -1, -1};
	private int[] ftbRate = {-1, -1, -1, -1, -1};
	private int[] ftbCmdMode = {-1, -1, -1, -1, -1};
	/**
	 * 1 when any fade or cut on layer 0 or 1 is armed (mode 1 or 3), computed by updateTAKE.
	 * setTake sends only while it is 1.
	 */
	private int faderTake = -1;
	/**
	 * Option flags decoded from _1331. reinit puts them back to -1 so the next option reply is
	 * published again.
	 */
	private int lgk_txt_option = -1;
	private int lgk_cf8g_option = -1;
	private int lgk_sd_option = -1;
	private int lgk_hd_option = -1;
	private int lgk_eas_option = -1;
	private int lgk_aud_option = -1;
	private int lgk_temp_option = -1;
	private int lgk_abmix_option = -1;
	private int dsk_sd_option = -1;
	private int dsk_hd_option = -1;
	private int dsk_aud_option = -1;
	private int dsk_abmix_option = -1;
	String cardIPAddr = null;
	private int ethStatus = -1;
	/**
	 * Memory and partition sizes in MB from _1051. They are compared with each new reply so that
	 * unchanged sizes are not published again.
	 */
	int ramSize = -1;
	int cfSize = -1;
	int fsSize = -1;
	int mediaSize = -1;
	private int videoTest = -1;
	private int opMode = -1;
	/**
	 * Image name per layer from _1281, which accepts layers 0 to 2. Entries start null, so the
	 * first name received always counts as a change.
	 */
	private String[] imageName = new String[5];
	private int tc_source = -1;
	private int tc_status = -1;
	private int tc_dropframe = -1;
	private int tc_direction = -1;
	private int storeKeyerCfg = -1;
	//thumbnail
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	/**
	 * Last five-byte thumbnail config from _1001 (enable, format, quality, rate, 1-based source).
	 * sendThMsg copies it so one field can change while the others are resent as they are.
	 */
	private byte[] thBytes;
	private int thumbnailEnabled = -1;
	private int thumbnailSource = -1;
	private int thumbnailFormat = -1;
	private int thumbnailQuality = -1;
	private int thumbnailRate = -1;
	/**
	 * header_W also drives frame skipping: -1 asks for a fresh header, and each frame counts it
	 * down to -MAX_COUNTER_SCRAP_THUMBNAIL. The frame that arrives at that value sets the width
	 * and height that later frames must match.
	 */
	private int header_W=-1, header_H=0;
	/**
	 * True while the processAspectRatio task runs. updateThumbnailMessage passes no frames to the
	 * media control during that time.
	 */
	private boolean playerStarting= false;
	private double aspectRatio=-1;
	private static int MAX_COUNTER_SCRAP_THUMBNAIL=3;
	/**
	 * Set while processPostInit replays saved thumbnail settings. saveData skips writing during
	 * that time, so the replay does not rewrite the file it is reading.
	 */
	private boolean prossPostInitInProgress;
	/**
	 * Persistent settings for this card, filled from disk in doExtraInit and written back by
	 * saveData.
	 */
	private HashMap dataToSave = new HashMap();

	
	//Static Map
	private static HashMap staticMap = new HashMap();
	
	//Alarm stuff
	//mapAccessIndxAlarm - maps the alarm keys to the card alarm numbers
	private static HashMap mapAccessIndxAlarm = null;
	/**
	 * Last alarm configuration reply for each card alarm number, stored by _111C. setLedLevel
	 * copies three of its bytes into the LED level command.
	 */
	private byte[][] alarmLedBytes = new byte[ALARMS_NR.length][3];
	private DensiteGPISupportedAlarm[] alarms;
	/**
	 * Last raised (1) or cleared (0) value per card alarm number, -1 when unknown. _111F
	 * dispatches an alarm only when this changes.
	 */
	private int[] alarmStatusVals = new int[ALARMS_NR.length];
	static{
		// The map must exist before initMapAccessIndxAlarm fills it, which is why it is created
		// between the two calls.
		initStaticMap();
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}
	//Alarms key
	private DensiteGPISupportedAlarm alarm_ExtRefLock;
	private DensiteGPISupportedAlarm alarm_ExtRefMismatch;
	private DensiteGPISupportedAlarm alarm_VideoInLoss_PGMIn;
	private DensiteGPISupportedAlarm alarm_VideoInLoss_Fill1;
	private DensiteGPISupportedAlarm alarm_VideoInLoss_Key1;
	private DensiteGPISupportedAlarm alarm_VideoInLoss_Fill2;
	private DensiteGPISupportedAlarm alarm_VideoInLoss_Key2;
	private DensiteGPISupportedAlarm alarm_VideoInMism_PGMIn;
	private DensiteGPISupportedAlarm alarm_VideoInMism_Fill1;
	private DensiteGPISupportedAlarm alarm_VideoInMism_Key1;
	private DensiteGPISupportedAlarm alarm_VideoInMism_Fill2;
	private DensiteGPISupportedAlarm alarm_VideoInMism_Key2;
	private DensiteGPISupportedAlarm alarm_VideoInTiming_PGMIn;
	private DensiteGPISupportedAlarm alarm_VideoInTiming_Fill1;
	private DensiteGPISupportedAlarm alarm_VideoInTiming_Key1;
	private DensiteGPISupportedAlarm alarm_VideoInTiming_Fill2;
	private DensiteGPISupportedAlarm alarm_VideoInTiming_Key2;
	private DensiteGPISupportedAlarm alarm_OverallInTiming;
	private DensiteGPISupportedAlarm alarm_Temperature;
	private DensiteGPISupportedAlarm alarm_Voltage;
	private DensiteGPISupportedAlarm alarm_Network;
	private DensiteGPISupportedAlarm alarm_CompactFlash;
	private DensiteGPISupportedAlarm alarm_NoRear;	
	private DensiteGPISupportedAlarm alarm_FadeToBlack;
	/**
	 * Two-element alarm arrays hold DSK 1 at index 0 and DSK 2 at index 1, matching the keyer
	 * layer numbers.
	 */
	private StatusLogAlarm[]			alarmtxt_Keyer_FadeRate 			= 	new StatusLogAlarm[2];	
	private OverallStatusSupportedAlarm[]  	alarmtxt_Keyer_TransType 			= 	new OverallStatusSupportedAlarm[2];
	private OverallStatusSupportedAlarm[]  	alarm_Keyer_State						= 	new OverallStatusSupportedAlarm[2];
	private OverallStatusSupportedAlarm[]  	alarm_Keyer_TransState				= 	new OverallStatusSupportedAlarm[2];
	/**
	 * Last keyer-active and transition-type values sent to the alarms, kept so that repeated card
	 * reports do not dispatch again.
	 */
	private int[] alarm_Keyer_State_Vals = {-1,-1};
	private int[] alarm_Keyer_TransType_Vals = {-1,-1};
	/**
	 * Program and preview on/off per layer as computed by updateDSK. Only entries that change are
	 * written to the state table.
	 */
	int[] stateDSK = {-1, -1, -1, -1, -1};
	int[] stateDSKp = {-1, -1, -1, -1, -1};
	//profile
	private boolean waitForProfile;
	/**
	 * Profile read handshake: _0015 stores the card bytes in pData and clears waitForProfile
	 * inside this lock.
	 */
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	/**
	 * Profile write handshake: setProfileData sets the flag and waits on this object, ackReception
	 * clears it, and writeProfileFailed records a timeout.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	/**
	 * Used only by getCardOptions to pause between option queries.
	 */
	private Object syncWait = new Object();
	
	
	public MTDensiteService_101() throws RemoteException {
		try {
			// Every registered setter takes (String type, Object val), the same shape setParam
			// passes to Method.invoke.
			Class[] params = new Class[]{
				Class.forName("java.lang.String"),
				Class.forName("java.lang.Object")
			};
			
			//register the parameter handlers
			registerHandler2(serviceCommands, "vThumb_M", "setTh_Enable", params);
			registerHandler2(serviceCommands, "vThumb_F", "setTh_Format", params);
			registerHandler2(serviceCommands, "vThumb_Q", "setTh_Quality", params);
			registerHandler2(serviceCommands, "vThumb_R", "setTh_Rate", params);
			registerHandler2(serviceCommands, "vThumb_Source", "setTh_Source", params);
			registerHandler2(serviceCommands, IN_MODE[0], "setInputModePGM", params);
			registerHandler2(serviceCommands, IN_MODE[1], "setInputModeFill1", params);
			registerHandler2(serviceCommands, IN_MODE[2], "setInputModeKey1", params);
			registerHandler2(serviceCommands, IN_MODE[3], "setInputModeFill2", params);
			registerHandler2(serviceCommands, IN_MODE[4], "setInputModeKey2", params);
			registerHandler2(serviceCommands, "vVideoStandard", "setVideoStandard", params);
			registerHandler2(serviceCommands, "dUrsType", "setURS", params);
			registerHandler2(serviceCommands, "dPreviewInput", "setPreviewInput", params);
			registerHandler2(serviceCommands, "dPreviewOutput", "setPreviewOutput", params);
			registerHandler2(serviceCommands, FADE_RATE[0], "setFaderRateDSK1", params);
			registerHandler2(serviceCommands, FADE_RATE[1], "setFaderRateDSK2", params);
			registerHandler2(serviceCommands, FADE_MODE[0], "setFadeDSK1", params);
			registerHandler2(serviceCommands, FADE_MODE[1], "setFadeDSK2", params);
			registerHandler2(serviceCommands, CUT_MODE[0], "setCutDSK1", params);
			registerHandler2(serviceCommands, CUT_MODE[1], "setCutDSK2", params);
			registerHandler2(serviceCommands, "dTake", "setTake", params);
			registerHandler2(serviceCommands, "vFtbMode", "setFtbDSK2", params);
			registerHandler2(serviceCommands, "vFtbRate", "setFtbRateDSK2", params);
			registerHandler2(serviceCommands, "vAllKeysOff", "setAllKeysOff", params);
			
			registerHandler2(serviceCommands, "vTest", "setTest", params);
			registerHandler2(serviceCommands, "dTimecodeSource", "setTimecodeSource", params);
			registerHandler2(serviceCommands, "dRestartCard", "restartCard", params);
		} catch (Exception ex) {
			log.error("init", ex);
		}
		// -1 marks each alarm status as unknown, so _111F dispatches the first value the card
		// reports.
		for (int i=0;i<ALARMS_NR.length;i++){
			alarmStatusVals[i] = -1;
		}
		createServiceAlarmHandler();
	}

	protected void stopCommand(){
		// The media control is stopped before the reference is dropped. updateThumbnailMessage
		// checks for null, so frames that arrive later are ignored.
		super.stopCommand();
		try{
			//stop the thumbnail media control
			if( mediaControl!=null )mediaControl.setStarted(false);
			mediaControl = null;
		}
		catch(Exception ex){
			log.error("stopCommand", ex);
		}
	}
	
	protected void reinit(){
		// Clearing the alarm values and option flags makes the replies after a reconnect count as
		// changes, so they are dispatched and published again.
		super.reinit();
		//reset alarm status
		for (int i=0;i<ALARMS_NR.length;i++){
			alarmStatusVals[i] = -1;
		}
		lgk_txt_option = -1;
		lgk_cf8g_option = -1;
		lgk_sd_option = -1;
		lgk_hd_option = -1;
		lgk_eas_option = -1;
		lgk_aud_option = -1;
		lgk_temp_option = -1;
		lgk_abmix_option = -1;
		dsk_sd_option = -1;
		dsk_hd_option = -1;
		dsk_aud_option = -1;
		dsk_abmix_option = -1;
	}
	
	protected void doExtraInit(){
		
		// The entries are built before the version is parsed, so tmp[2], the BasicServiceType
		// entry, can be replaced when the firmware is too new.
		Entry[] tmp = getEntries();
		
		parseVersion();
		//determine service type
		if (majorVersion == 0) {
			serviceVersion = 100;
		} else if (SUPPORTED_MAJOR >= majorVersion) {
			if (majorVersion == 1) {
				serviceVersion = 100;
			} else if (majorVersion == 2) {
				serviceVersion = 100;
			} else if (majorVersion == 3) {
				serviceVersion = 300;
			}				

			if (SUPPORTED_MAJOR == majorVersion)
				if (SUPPORTED_MIDDLE < middleVersion)
					deprecated = true;
		} else {
			serviceVersion = -1;						
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		entrys = tmp;
	
		//pass the card key to the thumbnail media control
		mediaControl.setRtspKey(data.token);
		
		//create directory for the card data
		LatchUtilities.createDirectoryForCard(data.token);
		
		//read the saved thumbnail settings
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		// Saved values are merged, not swapped in, so keys already in dataToSave survive unless
		// the file overrides them.
		if( savedData!=null ) dataToSave.putAll(savedData);
		
		// -put service version
		ServiceStateTable.put("dServiceVersion",
								new MTParameter(new Integer(serviceVersion), 1, 
												true, 1));
			
		// The proxy is notified of the version entry before the alarms and the rest of init are
		// built.
		notifyProxy();
		initAlarms();
		init();
	}

	//returns the entries of the service
	protected Entry[] getEntries(){	
		// Each call logs the start and builds a new entry array. Its version string includes
		// firmware_version as it stands at call time.
		log.info("Service DSK-3901 Started");
		Entry[] tmp = 
		{ 
			new Name("DSK-3901"), 
			new Comment("3G/HD/SD Downstream Keyer"),
			new BasicServiceType("densite.DSK3901_101"),
			new ServiceInfo(
				"DSK-3901",					//product
				"Northwind Video Systems Corp.",	//manufacturer 
				"Northwind Video Systems Corp.",	//vendor
				"1.00",							//version
				"DSK3901",						//model
				"0887-0100-100 [2.1.0] (fw: " + firmware_version + ")") };
		return tmp;
	}
	
	protected String getDeviceName(){
		return "DSK-3901";
	}
	
	protected void initAlarms(){
		//init the alarms
		String device = getDeviceName();
		// Alarms are created in ALARM_KEYS order, and each one is registered in mapAccessAlarms
		// under its key. Indices 17 to 21 have no alarm here, the same numbers
		// getInitializationCommands skips.
		alarm_ExtRefLock 			= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[0], ALARMS_STR[0], device, mapAccessAlarms);
		alarm_ExtRefMismatch		= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[1], ALARMS_STR[1], device, mapAccessAlarms);		
		alarm_VideoInLoss_PGMIn	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[2], ALARMS_STR[2], device, mapAccessAlarms);		
		alarm_VideoInLoss_Fill1	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[3], ALARMS_STR[3], device, mapAccessAlarms);		
		alarm_VideoInLoss_Key1	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[4], ALARMS_STR[4], device, mapAccessAlarms);			
		alarm_VideoInLoss_Fill2	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[5], ALARMS_STR[5], device, mapAccessAlarms);		
		alarm_VideoInLoss_Key2	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[6], ALARMS_STR[6], device, mapAccessAlarms);		
		alarm_VideoInMism_PGMIn	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[7], ALARMS_STR[7], device, mapAccessAlarms);			
		alarm_VideoInMism_Fill1	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[8], ALARMS_STR[8], device, mapAccessAlarms);			
		alarm_VideoInMism_Key1		= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[9], ALARMS_STR[9], device, mapAccessAlarms);			
		alarm_VideoInMism_Fill2	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[10], ALARMS_STR[10], device, mapAccessAlarms);		
		alarm_VideoInMism_Key2		= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[11], ALARMS_STR[11], device, mapAccessAlarms);
		alarm_VideoInTiming_PGMIn	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[12], ALARMS_STR[12], device, mapAccessAlarms);		
		alarm_VideoInTiming_Fill1	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[13], ALARMS_STR[13], device, mapAccessAlarms);			
		alarm_VideoInTiming_Key1	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[14], ALARMS_STR[14], device, mapAccessAlarms);		
		alarm_VideoInTiming_Fill2	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[15], ALARMS_STR[15], device, mapAccessAlarms);		
		alarm_VideoInTiming_Key2	= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[16], ALARMS_STR[16], device, mapAccessAlarms);		
		
		alarm_OverallInTiming		= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[22], ALARMS_STR[22], device, mapAccessAlarms);
		alarm_Temperature			= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[23], ALARMS_STR[23], device, mapAccessAlarms);
		alarm_Voltage				= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[24], ALARMS_STR[24], device, mapAccessAlarms);		
		alarm_Network				= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[25], ALARMS_STR[25], device, mapAccessAlarms);		
		alarm_CompactFlash			= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[26], ALARMS_STR[26], device, mapAccessAlarms);		
		alarm_NoRear				= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[27], ALARMS_STR[27], device, mapAccessAlarms);					
		alarm_FadeToBlack					= ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[28], ALARMS_STR[28], device, mapAccessAlarms);
		
		
		// The fade rate alarms carry text, and the transition type alarms are overall status
		// alarms that updateAlarmStatus feeds a value and a label.
		alarmtxt_Keyer_FadeRate[0]					= ServiceAlarmHandler.createTextAlarm(ALARMS_KEYER_FADE_RATE[0], "DSK 1 Fade Rate", device, mapAccessAlarms);
		alarmtxt_Keyer_FadeRate[1]					= ServiceAlarmHandler.createTextAlarm(ALARMS_KEYER_FADE_RATE[1], "DSK 2 Fade Rate", device, mapAccessAlarms);
		alarmtxt_Keyer_TransType[0]					= ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_KEYER_TRANSITION_TYPE[0], "DSK 1 Arm Mode", device, 5, mapAccessAlarms);
		alarmtxt_Keyer_TransType[1]					= ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_KEYER_TRANSITION_TYPE[1], "DSK 2 Arm Mode", device, 5, mapAccessAlarms);
		alarm_Keyer_TransState[0]   = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_TRAN_STATE[0], "DSK 1 In Transition", device,  mapAccessAlarms);
		alarm_Keyer_TransState[1]   = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_TRAN_STATE[1], "DSK 2 In Transition", device,  mapAccessAlarms);
		alarm_Keyer_State[0]	= ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_STATE[0], "DSK 1 Active", device,  mapAccessAlarms);
		alarm_Keyer_State[1]	= ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_STATE[1], "DSK 2 Active", device,  mapAccessAlarms);
		
		
		
		//create alarm group
		alarmGrp 					= new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

		ServiceAlarmGroup grpExtRef = new ServiceAlarmGroup("GRP_REF", "External Reference");	
		grpExtRef.addLeafAlarm(alarm_ExtRefLock);
		grpExtRef.addLeafAlarm(alarm_ExtRefMismatch);
		alarmGrp.addAlarmGroup(grpExtRef);
		
		
		ServiceAlarmGroup grpPgmIn = new ServiceAlarmGroup("GRP_PGM_IN", "PGM In Input");	
		grpPgmIn.addLeafAlarm(alarm_VideoInLoss_PGMIn);
		grpPgmIn.addLeafAlarm(alarm_VideoInMism_PGMIn);
		grpPgmIn.addLeafAlarm(alarm_VideoInTiming_PGMIn);
		alarmGrp.addAlarmGroup(grpPgmIn);
		
		ServiceAlarmGroup grpFill1 = new ServiceAlarmGroup("GRP_FILL1", "Fill-1 Input");	
		grpFill1.addLeafAlarm(alarm_VideoInLoss_Fill1);
		grpFill1.addLeafAlarm(alarm_VideoInMism_Fill1);
		grpFill1.addLeafAlarm(alarm_VideoInTiming_Fill1);		
		alarmGrp.addAlarmGroup(grpFill1);
		
		ServiceAlarmGroup grpKey1 = new ServiceAlarmGroup("GRP_KEY1", "Key-1 Input");	
		grpKey1.addLeafAlarm(alarm_VideoInLoss_Key1);
		grpKey1.addLeafAlarm(alarm_VideoInMism_Key1);
		grpKey1.addLeafAlarm(alarm_VideoInTiming_Key1);
		alarmGrp.addAlarmGroup(grpKey1);
		
		ServiceAlarmGroup grpFill2 = new ServiceAlarmGroup("GRP_FILL2", "Fill-2 Input");	
		grpFill2.addLeafAlarm(alarm_VideoInLoss_Fill2);
		grpFill2.addLeafAlarm(alarm_VideoInMism_Fill2);
		grpFill2.addLeafAlarm(alarm_VideoInTiming_Fill2);		
		alarmGrp.addAlarmGroup(grpFill2);
		
		ServiceAlarmGroup grpKey2 = new ServiceAlarmGroup("GRP_KEY2", "Key-2 Input");	
		grpKey2.addLeafAlarm(alarm_VideoInLoss_Key2);
		grpKey2.addLeafAlarm(alarm_VideoInMism_Key2);
		grpKey2.addLeafAlarm(alarm_VideoInTiming_Key2);
		alarmGrp.addAlarmGroup(grpKey2);
		
		
		alarmGrp.addLeafAlarm(alarm_OverallInTiming);
		alarmGrp.addLeafAlarm(alarm_FadeToBlack);
		alarmGrp.addLeafAlarm(alarm_NoRear);
		
		
		ServiceAlarmGroup grpDSK1 = new ServiceAlarmGroup("GRP_DSK1", "DSK 1");
		grpDSK1.addLeafAlarm(alarmtxt_Keyer_FadeRate[0]);
		grpDSK1.addLeafAlarm(alarmtxt_Keyer_TransType[0]);
		grpDSK1.addLeafAlarm(alarm_Keyer_State[0]);
		grpDSK1.addLeafAlarm(alarm_Keyer_TransState[0]);
		alarmGrp.addAlarmGroup(grpDSK1);

		ServiceAlarmGroup grpDSK2 = new ServiceAlarmGroup("GRP_DSK2", "DSK 2");
		grpDSK2.addLeafAlarm(alarmtxt_Keyer_FadeRate[1]);
		grpDSK2.addLeafAlarm(alarmtxt_Keyer_TransType[1]);
		grpDSK2.addLeafAlarm(alarm_Keyer_State[1]);
		grpDSK2.addLeafAlarm(alarm_Keyer_TransState[1]);
		alarmGrp.addAlarmGroup(grpDSK2);
		
		ServiceAlarmGroup grpHealthState = new ServiceAlarmGroup("HEALTH_STATE", "Health State");
		grpHealthState.addLeafAlarm(alarm_Temperature);
		grpHealthState.addLeafAlarm(alarm_Voltage);
		grpHealthState.addLeafAlarm(alarm_Network);
		grpHealthState.addLeafAlarm(alarm_CompactFlash);
		alarmGrp.addAlarmGroup(grpHealthState);
		
		//create the card led alarm
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
		alarmGrp.addLeafAlarm(cardLedAlarm);
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm); 		
	}
	
	private static void initMapAccessIndxAlarm(){
		// Pairs each alarm key with its card alarm number by position, so the two arrays must stay
		// in step. setLedLevel uses this map to reach the stored LED bytes.
		for(int i=0;i<ALARM_KEYS.length;i++){
			mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(ALARMS_NR[i]));			
		}
	}
	
	protected MTDensiteCommand[] getInitializationCommands(){
		ArrayList lst = new ArrayList();
		// Queries sent at start-up. Their replies come back through messageReceived under the
		// opcodes listed in getReceptionOpcode.
		lst.add(createCommand(GET_CARD_OPTIONS,10));
		lst.add(createCommand(GET_CARD_STATUS,10));
		lst.add(createCommand(GET_SERIAL_NUMBER,10));		
		lst.add(createCommand(GET_IP_CONFIG,10));
		lst.add(createCommand(GET_HOSTNAME,10));
		lst.add(createCommand(GET_REF_SOURCE,10));
		lst.add(createCommand(GET_URS_ENABLE,10));
		lst.add(createCommand(GET_URS_REF_STATUS,10));
		lst.add(createCommand(GET_EXT_REF_STATUS,10));		
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_A,10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_FILL1,10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_KEY1,10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_FILL2,10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_KEY2,10));
		lst.add(createCommand(GET_INPUT_MODE_PGMIN,10));
		lst.add(createCommand(GET_INPUT_MODE_FILL1,10));
		lst.add(createCommand(GET_INPUT_MODE_KEY1,10));
		lst.add(createCommand(GET_INPUT_MODE_FILL2,10));
		lst.add(createCommand(GET_INPUT_MODE_KEY2,10));		
		lst.add(createCommand(GET_VIDEO_STANDARD,10));
		lst.add(createCommand(GET_THUMBNAIL_CONFIG,10));
		lst.add(createCommand(GET_ETH_STATUS,10));
		lst.add(createCommand(GET_HARDWARE_CONFIG,10));	
		lst.add(createCommand(GET_PREVIEW_INPUT,10));
		lst.add(createCommand(GET_PREVIEW_OUTPUT,10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK1,10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK2,10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK1,10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK2,10));
		lst.add(createCommand(GET_LAYER_FTB_POSITION_DSK2,10));
		lst.add(createCommand(GET_LAYER_FTB_RATE_DSK2,10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK1,10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK2,10));		
		
		//alarm config (alarms 17 to 21 are not used)
		for (int i=0;i<ALARMS_NR.length;i++){
		    // Skips indices 17 to 21 so that no config query is sent for alarms that have no
		    // object in initAlarms.
		    if( i>16 && i<22)continue;
			// Builds an alarm config query: the two opcode bytes, then the card alarm number. For
			// example i = 22 asks about ALARMS_NR[22], which _111C maps to alarm_OverallInTiming
			// when that number is 0x16.
			byte[] msg = new byte[3];
			msg[0] = GET_ALARM_CONFIG[0];
			msg[1] = GET_ALARM_CONFIG[1];
			msg[2] = ALARMS_NR[i];
			lst.add(createCommand(msg,10));
		}
		//alarm status queries
		lst.add(createCommand(GET_ALARM_STATUS_REF_EXT_SYNC,10));
		
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_PGM_IN,10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_1,10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_1,10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_2,10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_2,10));		
		lst.add(createCommand(GET_ALARM_STATUS_IN_OVERALL_TIMING_RANGE,10));
		lst.add(createCommand(GET_ALARM_STATUS_TEMPERATURE_FAILURE,10));
		lst.add(createCommand(GET_ALARM_STATUS_VOLTAGE_FAILURE,10));
		lst.add(createCommand(GET_ALARM_STATUS_NETWORK_FAILURE,10));
		lst.add(createCommand(GET_ALARM_STATUS_COMPACT_FLASH_USAGE,10));	
		lst.add(createCommand(GET_TEST_PATTERN,10));
		lst.add(createCommand(GET_TIMECODE_SOURCE,10));
		lst.add(createCommand(GET_STORE_KEYER_CONFIG,10));	
			
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	//maps a query opcode to the opcode of its answer
	protected int getReceptionOpcode(int opc) {
		// Each listed reply opcode is the query opcode plus one, for example 0x1110 gives 0x1111.
		// Any other query gets -1.
		switch (opc) {
			case 0x0008 :
				return 0x0009;
			case 0x0103 :
				return 0x0104;
			case 0x1000 :
				return 0x1001;
			case 0x1006 :
				return 0x1007;
			case 0x1029 :
				return 0x102A;
			case 0x1050 :
				return 0x1051;
			case 0x1110 :
				return 0x1111;
			case 0x1112 :
				return 0x1113;
			case 0x111B :
				return 0x111C;
			case 0x111E :
				return 0x111F;
			case 0x1124 :
				return 0x1125;
			case 0x1126 :
				return 0x1127;
			case 0x1129 :
				return 0x112A;
			case 0x1140 :
				return 0x1141;
			case 0x1200 :
				return 0x1201;
			case 0x1210 :
				return 0x1211;
			case 0x1220 :
				return 0x1221;
			case 0x1230 :
				return 0x1231;
			case 0x1233 :
				return 0x1234;
			case 0x1240 :
				return 0x1241;
			case 0x1243 :
				return 0x1244;
			case 0x1260 :
				return 0x1261;
			case 0x1270 :
				return 0x1271;
			case 0x1280 :
				return 0x1281;
			case 0x1290 :
				return 0x1291;
			case 0x1320 :
				return 0x1321;
			case 0x1330 :
				return 0x1331;
			case 0x1350 :
				return 0x1351;
		}
		return -1;
	}
		
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {		
		// Returns the parser's own result. Most parsers return true on success, and several return
		// false when nothing changed or the bytes are out of range. Unknown opcodes return false.
		switch (message.upcode) {
			case 0x0009:
				return _0009(message.message, exMap);
			case 0x0015:
				return _0015(message.message, exMap);
			case 0x0104:
				return _0104(message.message, exMap);
			case 0x1001:
				return _1001(message.message, exMap);
			case 0x1007:
				return _1007(message.message, exMap);
			case 0x102A:
				return _102A(message.message, exMap);
			case 0x1051:
				return _1051(message.message, exMap);
			case 0x1111:
				return _1111(message.message, exMap);
			case 0x1113:
				return _1113(message.message, exMap);
			case 0x111C:
				return _111C(message.message, exMap);
			case 0x111F:
				return _111F(message.message, exMap);
			case 0x1125:
				return _1125(message.message, exMap);
			case 0x1127:
				return _1127(message.message, exMap);
			case 0x112A:
				return _112A(message.message, exMap);
			case 0x1141:
				return _1141(message.message, exMap);
			case 0x1201:
				return _1201(message.message, exMap);
			case 0x1211:
				return _1211(message.message, exMap);
			case 0x1221:
				return _1221(message.message, exMap);
			case 0x1231:
				return _1231(message.message, exMap);
			case 0x1234:
				return _1234(message.message, exMap);
			case 0x1241:
				return _1241(message.message, exMap);
			case 0x1244:
				return _1244(message.message, exMap);
			case 0x1261:
				return _1261(message.message, exMap);
			case 0x1271:
				return _1271(message.message, exMap);
			case 0x1281:
				return _1281(message.message, exMap);
			case 0x1291:
				return _1291(message.message, exMap);
			case 0x1321:
				return _1321(message.message, exMap);
			case 0x1331:
				return _1331(message.message, exMap);
			case 0x1351:
				return _1351(message.message, exMap);
			// Thumbnail frames use their own large opcode. updateThumbnailMessage handles them and
			// always returns false.
			case 1229997383: //thumbnail
				return updateThumbnailMessage(message,exMap);
		}

		return false;
	}
	
	protected void processPostInit(){
		// Runs after the initial replies, so the DSK and TAKE states computed here use the modes
		// the card reported.
		super.processPostInit();
		//init service alarm handler
		initServiceAlarmHandler(data.token, alarmGrp);
		//update the table with DSK
		for(int i=0;i<5;i++){
			// Layers 2 to 4 never get fade or cut modes, so updateDSK returns at once for them.
			updateDSK(i);
		}
		//update the table with TAKE
		updateTAKE();
		// The file is read again here, and only the vThumb_M entry starts a replay. A nonzero
		// enable value resends the whole saved thumbnail config in one message.
		HashMap savedData = LatchUtilities.readPresistantData(data.token); 
		if( savedData!=null ){
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while( it.hasNext() ){
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);
			    int thumbEn;
				if( k.equals("vThumb_M") ){
					if((thumbEn = val.intValue())!=0 ){
				    	//thumbnail is active
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						int thumb_Mask = ((Integer)savedData.get("THUMBNAIL_CH")).intValue();
						thumb_Mask += 1;//saved source is 0-based, the card expects 1-based
						activateThumbnail(thumbEn,thumb_F,thumb_Q,thumb_R,thumb_Mask);
				    }					
				}
			}
			prossPostInitInProgress = false;
		}
	}
	
	private boolean _0009(byte[] m, Map exMap){
		// Only one-byte replies are accepted. Bits 3 and 4 carry the LED state and bits 0 to 2 the
		// rear type.
		if( m.length!=1 ){
			return false;
		}
		//alarm led for rear
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0]>>>3)&3), exMap);
		
		int v = m[0]&7;
		if( v>2 ) v = 3;
		rearType = v;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		//alarms
		dispatchAlarm(alarm_NoRear, rearType==3?1:0);

		return true;
	}

	private boolean _0104(byte[] m, HashMap exMap) {
		// The serial number is shown as the first two parts joined, a dash, then the last two
		// parts. A null from the parser returns false.
		String[] x = DensiteByteParser.parseSerialNumber(m);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, 
												   true, 1));
			return true;
		}
		return false;
	}

	private boolean _1007(byte[] m, Map exMap) {
		// Layout: bytes 0 to 3 IP, 4 to 7 mask, 8 to 11 gateway, 12 to 17 MAC. Shorter replies
		// publish nothing but still return true.
		if (m.length >= 18) {
			cardIPAddr = readIP(m, 0);
			exMap.put("dIPAddress", new MTParameter(cardIPAddr, 1, 
												   true, 1));
			exMap.put("dIPMask", new MTParameter(readIP(m, 4), 1, 
												   true, 1));
			exMap.put("dIPGateway", new MTParameter(readIP(m, 8), 1, 
												   true, 1));
			exMap.put("dMACAddress", new MTParameter(readMAC(m, 12), 1, 
												   true, 1));
		}
		return true;
	}

	/**
	 * Writes four unsigned bytes as a dotted string. The & 0xff turns a byte such as (byte)0xFF
	 * into 255 rather than -1.
	 */
	private String readIP(byte[] m, int idx) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			int x = m[idx + i] & 0xff;
			x = checkRange(x, 0, 255);
			sb.append(x);
			sb.append(".");
		}
		int x = m[idx + 3] & 0xff;
		x = checkRange(x, 0, 255);
		sb.append(x);
		return sb.toString();
	}
	
	/**
	 * Writes six bytes as hex pairs joined by colons, without zero padding, so byte 0x0A comes out
	 * as "a".
	 */
	private String readMAC(byte[] m, int idx) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			String x = Integer.toHexString(m[idx + i] & 0xff);
			sb.append(x);
			sb.append(":");
		}
		String x = Integer.toHexString(m[idx + 5] & 0xff);
		sb.append(x);
		return sb.toString();
	}	
	
	private boolean _1125(byte[] m, HashMap exMap){
		//in use ref
		int v = checkRange(m[0], 0, 3);
		if( refInUse!=v ){
			refInUse = v;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[v]);
			updateRefStatus(exMap);
			return true;
		}

		return false;
	}
	
	private boolean _1127(byte[] m, HashMap exMap) {
		// Publishes the preferred source and updates the reference text only when it changes. A
		// repeated value returns false.
		int v = checkRange(m[0], 0, 1);
		if (refPrefered != v) {
			refPrefered = v;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[refPrefered]);
			updateRefStatus(exMap);
			return true;
		}
		return false;
	}
	
	
	public void setURS(String type,Object val){
		// getNewIntVal returns Integer.MAX_VALUE when no command should go out, and every setter
		// in this class checks for that.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refPrefered, 0, 1);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x28;
		msg[2] = (byte)v;
		setCommand(0x1128, msg, "dUrsType",false);
	}
	
	private boolean _112A(byte[] m, HashMap exMap){
		// Byte 0 is URS presence (0..1). Byte 1 is the URS mode, with any value above 3 folded to
		// 4, the last entry of the URS mode status list.
		int v = checkRange(m[0], 0, 1);
		if( ursRefPresence!=v ){
		    ursRefPresence = v;			
		    exMap.put("dRefURSPres", ServiceConstants.IntegerParams[ursRefPresence]);
		}

		v = m[1]&0xff;
		if( v>3 ) v = 4;
		if( ursRefMode!=v ){
		    ursRefMode = v;
		    exMap.put("dRefUrsMode", ServiceConstants.IntegerParams[ursRefMode]);
		    updateRefStatus(exMap);
		}
			return true;
	}
	
	private boolean _1111(byte[] m, HashMap exMap) {
		// Card input IDs are 0, 1, 2, 4 and 5. ID 3 and anything above 5 are rejected, and IDs 4
		// and 5 drop by one, so ID 5 becomes index 4 (Key-2).
		int inputID = m[0];
		
		if (inputID == 0x03 || inputID > 0x05) {
			log.error("_1111 - byte INPUT_ID out of range:" + m[0]);
			return false;
		}
		
		if (inputID > 0x03) 
			inputID--;
		inStatusBytes = m;
		updateInputStatus(exMap, inputID);
		return true;
	}
	
	private void updateInputStatus(Map exMap, int idx) {
		// Nothing is parsed until both the raw bytes and the rear type are known, because the
		// status text and alarms depend on the rear.
		if (inStatusBytes == null || rearType == -1) 
			return;
			
		boolean changed = false;	
		// The low 7 bits of byte 1 are the standard: 0 to 9 as is, 0x7E to 10 (no signal), 0x7F to
		// 11 (unknown). Values from 10 to 0x7D are logged and the old format is kept.
		int v = inStatusBytes[1] & 0x7F;
		if (v > 0x09 && v < 0x7E) {
			log.error("_1111 - byte VIDEO STANDARD  out of range:" + inStatusBytes[1]);
		} else {
			if (v == 0x7E) 
				v = 0x0A;
			else if (v == 0x7F) 
				v = 0x0B;
			if (inFormat[idx] != v) {
				inFormat[idx] = v;
				changed = true;
				// Only PGM In (index 0) can serve as the reference, so only its format change
				// updates the reference text.
				if (idx == 0) 
					updateRefStatus(exMap);
			}
		}
		
		v = (inStatusBytes[1] & 0x80) == 0 ? 0 : 1;
		if (inLock[idx] != v) {
			inLock[idx] = v;
			changed = true;
		}
		
		// Bytes 2-3 and 4-5 are big-endian timing values; for example 0x01, 0x2C gives 300 lines.
		// These are published directly and do not set changed.
		v = (inStatusBytes[2] & 0xFF) << 8 | inStatusBytes[3] & 0xFF;
        if (inTimingLines[idx] != v) {
            inTimingLines[idx] = v;
		    exMap.put(IN_TIMING_LINES[idx], new MTParameter(new Integer(v), 1, 
								   true, 1));
        }
		
		v = (inStatusBytes[4] & 0xFF) << 8 | inStatusBytes[5] & 0xFF;
        if (inTimingFrames[idx] != v) {
            inTimingFrames[idx] = v;
			exMap.put(IN_TIMING_FRAMES[idx], new MTParameter(new Integer(v), 1, 
								   true, 1));
        }
		
		// Byte 6 is the audio type. Only values up to 4 are published, because they index
		// IntegerParams.
		v = inStatusBytes[6];
		if (v > 4) {
			log.error("_1111 - byte AUDIO TYPE  out of range:" + inStatusBytes[6]);
		} else {			
			if (inAudioType[idx] != v) {
				inAudioType[idx] = v;
				exMap.put(IN_AUDIO_TYPE[idx], ServiceConstants.IntegerParams[v]);
			}
		}
		
		v = inStatusBytes[7] & 1;
		if (inMismatch[idx] != v) {
			inMismatch[idx] = v;
			changed = true;
		}
		
		// The status text and alarms are rebuilt only when format, lock or mismatch changed. st is
		// 1 for a clean signal and 3 for any error part appended.
		if (changed) {
			int st = 1;
			StringBuffer x = new StringBuffer("");
			if (rearType == 3) {
				//no rear
				x.append(INPUT_STATUS_STR[14]);
				st = 3;
			} else {
				if (inFormat[idx] == 0x0A) {
				//no signal
				x.append(INPUT_STATUS_STR[10]);
				st = 3;
				} else if (inFormat[idx] == 0x0B) {
					//unknown signal
					x.append(INPUT_STATUS_STR[11]);
					st = 3;
				} else if (inFormat[idx]  < 0x0A) {
						x.append(INPUT_STATUS_STR[inFormat[idx] ]);
						if (inLock[idx] == 0) {
							x.append(", ");
							x.append(INPUT_STATUS_STR[12]);
							st = 3;
						}
						if (inMismatch[idx] == 1) {
							x.append(", ");
							x.append(INPUT_STATUS_STR[13]);
							st = 3;
						}
				}
			}
			
			int stat = st == 1 ? 1 : 0;
			if (inStatus[idx] != stat) {
				inStatus[idx] = stat;
				exMap.put(IN_STATUS[idx], ServiceConstants.IntegerParams[stat]);
		    }
			
			// The format info is edited in place and put back into exMap, so clients get the new
			// text without a new parameter object.
			MTParameter p = (MTParameter)parameters.get(IN_FORMAT_INFO[idx]);
			if (p != null) {
				MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
				String newVal = x.toString();
				if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(newVal)) {
					stInfo.status[0].status = st;
					stInfo.status[0].message = newVal;
					exMap.put(IN_FORMAT_INFO[idx], p);
				}
			}
			
			DensiteGPISupportedAlarm alarm1 = null, alarm2 = null;
			switch (idx) {
				case 0x00:  alarm1 = alarm_VideoInLoss_PGMIn;
							alarm2 = alarm_VideoInMism_PGMIn;
							break;
				case 0x01:  alarm1 = alarm_VideoInLoss_Fill1;
							alarm2 = alarm_VideoInMism_Fill1;
							break;
				case 0x02: 	alarm1 = alarm_VideoInLoss_Key1;
							alarm2 = alarm_VideoInMism_Key1;
							break;
				case 0x03: 	alarm1 = alarm_VideoInLoss_Fill2;
							alarm2 = alarm_VideoInMism_Fill2;
							break;
				case 0x04: 	alarm1 = alarm_VideoInLoss_Key2;
							alarm2 = alarm_VideoInMism_Key2;
							break;
			}

			// The loss alarm is disabled (-1) without a rear. The mismatch alarm is also disabled
			// when there is no signal or an unknown one, so only one alarm reports a single fault.
			int state;
			if( rearType == 3 ) 
			    state = -1;
			else 
			    state = (inFormat[idx] == 0x0A || inFormat[idx] == 0x0B) ? 1 : 0; 
			if( alarm1!=null )
			    dispatchAlarm(alarm1, state);
			
			if( rearType == 3 || inFormat[idx] == 0x0A || inFormat[idx] == 0x0B ) 
			    state = -1;
			else 
			    state = (inMismatch[idx] == 1) ? 1 : 0;
			
			if( alarm2!=null )
			    dispatchAlarm(alarm2, state);
		}	
	}
	
	private boolean _1113(byte[] m, HashMap exMap){
		// Stores the reply and parses it at once. The same bytes are parsed again if the rear type
		// was still unknown at first.
		extRefStatusBytes = m;
		updateExtRefStatus(exMap);
		return true;
	}
	
		
	private boolean _1271(byte[] m, HashMap exMap){
		// Card input IDs above 2 drop by one, so ID 4 maps to index 3 (Fill-2) and ID 5 to index 4
		// (Key-2), the reverse of setInputMode.
		int in = m[0];
		if( in>2 ) in--;

		int v = m[1];
		if( inputMode[in]!=v ){
		    inputMode[in] = v;
		    exMap.put(IN_MODE[in], ServiceConstants.IntegerParams[v]);
		}
		return true;
	}
		
	public void setInputModePGM(String type,Object val){
		setInputMode(type,val,0);
	}
	
	public void setInputModeFill1(String type,Object val){
		setInputMode(type,val,1);
	}
	
	public void setInputModeKey1(String type,Object val){
		setInputMode(type,val,2);
	}
	
	public void setInputModeFill2(String type,Object val){
		setInputMode(type,val,3);
	}
	
	public void setInputModeKey2(String type,Object val){
		setInputMode(type,val,4);
	}
	
	private void setInputMode(String type,Object val,int in) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), inputMode[in], 0, 4);
		if( v==Integer.MAX_VALUE ) return;
		
		// Index 3 or 4 goes out as card ID 4 or 5, skipping ID 3, the same gap that _1111 rejects.
		int input = (in<3)?in:(in+1);
		byte[] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x72;
		msg[2] = (byte)input;
		msg[3] = (byte)v;
		setCommand(0x1272, msg,IN_MODE[in],false);
	}
	
	private boolean _1291(byte[] m, HashMap exMap){
		// Standards above 7 are rejected. A change restarts the aspect-ratio check, which also
		// resets thumbnail header capture.
		int v = m[0]&0xff;
		if( v>7 ) return false;
		if( videoStandard!=v ){
			videoStandard = v;
			exMap.put("vVideoStandard", ServiceConstants.IntegerParams[v]);
			processAspectRatio();
		}
		return true;
	}
	
	public void setVideoStandard(String type,Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), videoStandard, 0, 7);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = (byte)0x92;
		msg[2] = (byte)v;
		setCommand(0x1292, msg, "vVideoStandard",false);
	}
	
	private boolean _1141(byte[] m, HashMap exMap) {
		// The reply needs no parsing; returning true only confirms that it arrived.
		return true;
	}
	
	private boolean _102A(byte[] m, HashMap exMap){
		// Link states 0 to 4 match the five entries of the ethernet status list. Anything larger
		// is rejected.
		int v = m[0]&0xff;
		if( v>4 ) return false;
		if( ethStatus!=v ){
			ethStatus = v;
			exMap.put("dEthPortStatus2", ServiceConstants.IntegerParams[v]);
		}
		return true;
	}

	private boolean _1051(byte[] m, HashMap exMap){
		String val="";
	    // Four big-endian pairs give RAM, compact flash, file system and media sizes. Each is
	    // published as text such as "512 MB" only when it changes.
	    int tmp = DensiteByteParser.get2BytesVal(m[0], m[1]);
	    if( ramSize!=tmp ){
		    ramSize = tmp;
		    val = ramSize+" MB";
			exMap.put("dCardRamSize", new MTParameter(val, 4, 
			   								true, 1));
	    }
	    tmp = DensiteByteParser.get2BytesVal(m[2], m[3]);
	    if( cfSize!=tmp ){
		    cfSize = tmp;
		    val = cfSize+" MB";
			exMap.put("dCardCfSize", new MTParameter(val, 4, 
			   								true, 1));
	    }
	    tmp = DensiteByteParser.get2BytesVal(m[4], m[5]);
	    if( fsSize!=tmp ){
		    fsSize = tmp;
		    val = fsSize+" MB";
			exMap.put("dCardFsPartitionSize", new MTParameter(val, 4, 
			   								true, 1));
	    }
	    tmp = DensiteByteParser.get2BytesVal(m[6], m[7]);
	    if( mediaSize!=tmp ){
		    mediaSize = tmp;
		    val = mediaSize+" MB";
			exMap.put("dCardMediaPartitionSize", new MTParameter(val, 4, 
			   								true, 1));
	    }
	    
	    return true;
	}
	
	private boolean _1201(byte[] m,HashMap exMap){
		int v = m[0];
		// Any positive card value shows as choice 1. setPreviewInput sends 4 for that choice, so
		// the two directions agree.
		if( v>0 ) v = 1;
		if( previewInput!=v ){
			previewInput = v;
			exMap.put("dPreviewInput", ServiceConstants.IntegerParams[v]);
			return true;
		}
		
		return false;
	}
	
	public void setPreviewInput(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),previewInput,0,1);
		if( v==Integer.MAX_VALUE ) return;
		
		// UI choice 1 is sent to the card as 4 and choice 0 as 0.
		if( v!=0 ) v = 4;
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x02;
		msg[2] = (byte)v;
		setCommand(0x1202,msg,"dPreviewInput",false);
	}
	
	private boolean _1211(byte[] m,HashMap exMap){
	    int v = m[0]&0xff;
	    // Maps card output codes to the six preview output choices, for example 0x07 to 2 (SDI
	    // Fill-1). Unknown codes are logged and return false.
	    if( v==0x0B ) v = 0;
	    else if( v==0x03 ) v = 1;
	    else if( v==0x07 ) v = 2;
	    else if( v==0x08 ) v = 3;
	    else if( v==0x0C ) v = 4;
	    else if( v==0x0D ) v = 5;
	    else{
	        log.error("_1211 - byte OUTPUT out of range:"+m[0]);
	        return false;
	    }
	    
	    if( previewOutput!=v ){
	        previewOutput = v;
	        exMap.put("dPreviewOutput", ServiceConstants.IntegerParams[v]);
	        return true;
	    }
	    
	    return false;
	}
	
	public void setPreviewOutput(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), previewOutput, 0, PREVIEW_OUTPUT_HARD_DSK.length - 1);
		if( v==Integer.MAX_VALUE ) return;
		
		// The chosen index is turned back into the card code through PREVIEW_OUTPUT_HARD_DSK, the
		// reverse of the table in _1211.
		byte hardval = PREVIEW_OUTPUT_HARD_DSK[v];
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x12;
		msg[2] = hardval;
		setCommand(0x1212, msg, "dPreviewOutput",false);
	}

	private boolean _1221(byte[] m, HashMap exMap) {
	    // The reply needs no parsing and is accepted as is.
	    return true;
	}
	
	private boolean _1231(byte[] m,HashMap exMap){
	    // Layout: byte 0 layer (0 or 1), byte 1 fader state 0..2 (2 is in progress), byte 2 bit 0
	    // transition type, byte 3 arm state 0..3.
	    int layer = (m[0]&0xff);
		if( layer>1 ){
		    log.error("_1231 - byte LAYER out of range:"+m[0]);
		    return false;
		}
		
		int t = m[2]&0x01;
		if( t!=faderTransType[layer] ){
			faderTransType[layer] = t;
		}
		
		int v = m[3]&0xff;
		if( v>3 ){
		    log.error("_1231 - byte ARM_STATE out of range:"+m[3]);
		    return false;
		}
		if( faderArmState[layer]!=v ){
			faderArmState[layer] = v;
		}
		v = m[1]&0xff;
		if( v>2 ){
		    log.error("_1231 - byte FADER_STATE out of range:"+m[1]);
		    return false;
		}
		
		int fmode = 0;
		int cmode = 0;
		int mode = 0;
		
		// On the first report, state 0 gives NONE or FADE ARMED and state 1 gives OFF or FADE,
		// depending on whether arm state is 1.
		if (faderState[layer] == -1) {//first time only
			if (v == 0) {
				if (faderArmState[layer] == 1) {
					mode = 1;//FADE ARMED
				} else {
					mode = 0;//NONE
				}
			} else if (v == 1) {
				if (faderArmState[layer] == 1) {
					mode = 3;//FADE
				} else {
					mode = 2;//OFF
				}
			}				
			
			// The active alarm is raised when the state is 1 or 2. An in-progress first report
			// returns before the state is stored, so the next report is treated as the first
			// again.
			dispatchAlarm(alarm_Keyer_TransState[layer], v == 2 ? 1 : 0);
			int tmpAlarmState = 0;
			if (v == 2) tmpAlarmState = 0;
			else if (v == 1) tmpAlarmState = 0;
			else if (v == 0) tmpAlarmState = 1;
			
			if (tmpAlarmState != alarm_Keyer_State_Vals[layer]) {
				alarm_Keyer_State_Vals[layer] = tmpAlarmState;
				dispatchAlarm(alarm_Keyer_State[layer], alarm_Keyer_State_Vals[layer] == 0 ? 1 : 0);
			}
			if (v == 2) {//TRANSITION in progress
				return false;
			}
			
			faderState[layer]  = v;
			fadeCmdMode[layer] = mode;
			if (faderState[layer] == 1) {
				cutCmdMode[layer] = 2;
			} else {
				cutCmdMode[layer] = 0;
			}
			
			exMap.put(FADE_MODE[layer], ServiceConstants.IntegerParams[fadeCmdMode[layer]]);
			exMap.put(CUT_MODE[layer], ServiceConstants.IntegerParams[cutCmdMode[layer]]);
			
			
			updateDSK(layer);
			updateTAKE();
			return true;
		}
		
		// Later reports keep an armed mode only while the state still matches it. When a
		// transition is in progress, each mode moves to its other side: ARMED (1) and NONE (0)
		// become OFF (2), and FADE/CUT (3) and OFF (2) become NONE (0).
		if (v == 0) {
			if (fadeCmdMode[layer] == 1) {
				fmode = fadeCmdMode[layer];
			} else {
				fmode = 0;
			}
			if (cutCmdMode[layer] == 1) {
				cmode = cutCmdMode[layer];
			} else {
				cmode = 0;
			}
		} else if (v == 1) {
			if (fadeCmdMode[layer] == 3) {
				fmode = fadeCmdMode[layer];
			} else {
				fmode = 2;//OFF
			}
			if (cutCmdMode[layer] == 3) {
				cmode = cutCmdMode[layer];
			} else {
				cmode = 2;
			}
		} else if (v == 2) {//in progress
			if (fadeCmdMode[layer] == 1) {
				fmode = 2;
			} else if (fadeCmdMode[layer] == 3) {
				fmode = 0;//none
			} else if (fadeCmdMode[layer] == 0) {
				fmode = 2;
			} else if (fadeCmdMode[layer] == 2) {
				fmode = 0;
			}
			
			if (cutCmdMode[layer] == 1) {
				cmode = 2;//OFF
			} else if (cutCmdMode[layer] == 3) {
				cmode = 0;//NONE
			} else if (cutCmdMode[layer] == 0) {
				cmode = 2;//OFF
			} else if (cutCmdMode[layer] == 2) {
				cmode = 0;//none
			}
		}
		
		// The transition alarm is dispatched only when the state changes, and the active alarm
		// only when its computed value changes.
		if (faderState[layer] != v) 
			dispatchAlarm(alarm_Keyer_TransState[layer], v == 2 ? 1 : 0);
		int tmpAlarmState = 0;
		if (v == 2) tmpAlarmState = 0;
		else if (v == 1) tmpAlarmState = 0;
		else if (v == 0) tmpAlarmState = 1;
	   
		if (tmpAlarmState != alarm_Keyer_State_Vals[layer]) {
			alarm_Keyer_State_Vals[layer] = tmpAlarmState;
			dispatchAlarm(alarm_Keyer_State[layer], alarm_Keyer_State_Vals[layer] == 0 ? 1 : 0);
		}
		
		faderState[layer]  = v;
		// New modes go to exMap only when they change. updateDSK and updateTAKE then recompute the
		// program, preview and take states from them.
		if (fadeCmdMode[layer] != fmode) {
			fadeCmdMode[layer] = fmode;
			exMap.put(FADE_MODE[layer], ServiceConstants.IntegerParams[fmode]);
		}
		if (cutCmdMode[layer] != cmode) {
			cutCmdMode[layer] = cmode;
			exMap.put(CUT_MODE[layer], ServiceConstants.IntegerParams[cmode]);
		}
		
		
		updateDSK(layer);
		updateTAKE();
		return true;
	}
	
	private void updateAlarmStatus(int layer) {
		//update txt alarms
		int tmp = 0;
		
		boolean fadeArmed = false, cutArmed = false;
		// A mode of 1 (ARMED) or 3 (FADE or CUT) counts as armed. The label index is 0 for none, 1
		// for cut and 2 for fade.
		if (fadeCmdMode[layer] == 3 || fadeCmdMode[layer] == 1) fadeArmed = true;
		if (cutCmdMode[layer] == 3 || cutCmdMode[layer] == 1) cutArmed = true;
		
		if (!fadeArmed && !cutArmed) tmp = 0;//NONE
		else if (!fadeArmed && cutArmed) tmp = 1;// CUT;
		else if (fadeArmed && !cutArmed) tmp = 2;//FADE;
		
		// Sends the alarm, with value 1 and a label for anything armed, only when the computed
		// type changes, then notifies the proxy.
		if (tmp != alarm_Keyer_TransType_Vals[layer]) {
			alarm_Keyer_TransType_Vals[layer] = tmp;
			int alarmVal = (tmp == 0) ? 0 : 1;
			String s = ALARM_KEYER_TRANS_TYPE_TXT[tmp];
			
			if (alarmtxt_Keyer_TransType[layer] != null) {
				dispatchAlarm(alarmtxt_Keyer_TransType[layer], alarmVal, s);							
				notifyProxy();
			}
		}
	}
	
		private boolean _1234(byte[] m,HashMap exMap){
	    // Bytes 1-2 are the big-endian rate, for example 0x00, 0x1E gives 30. A new rate is
	    // published and its text, "30", goes to that layer's fade rate alarm.
	    int layer = (m[0]&0xff);
		if( layer>1 ){
		    log.error("_1234 - byte LAYER out of range:"+m[0]);
		    return false;
		}
		
		int v = ((m[1]&0xff)<<8) | (m[2]&0xff);
		if( faderRate[layer]!=v ){
			faderRate[layer] = v;
			exMap.put(FADE_RATE[layer], new MTParameter(
					new Integer(v), 1, 
					true, 1));

			String alarmTxt = Integer.toString(faderRate[layer]);			
			dispatchAlarm(alarmtxt_Keyer_FadeRate[layer],alarmTxt);
		}
		
		v = m[2];
		
		return true;
	}
	
	public void setFaderRate(String type,Object val,int layer){
	    // Range 0 to 999. The message carries the layer, the rate's high byte, its low byte and a
	    // trailing zero.
	    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), faderRate[layer], 0, 999);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x35;
		msg[2] = (byte)layer;
		msg[3] = (byte)((v>>8)&0xff);
		msg[4] = (byte)(v&0xff);
		msg[5] = 0x00;
		setCommand(0x1235,msg,FADE_RATE[layer],false);
	}
	
	public void setFaderRateDSK1(String type,Object val) {
		setFaderRate(type,val,0);
    }
	
	public void setFaderRateDSK2(String type,Object val) {
		setFaderRate(type,val,1);
	}

	public void setFadeDSK1(String type, Object val){
	    setFade(type,val,0,faderRate[0],0);
	}
	
	public void setFadeDSK2(String type, Object val){
	    setFade(type,val,1,faderRate[1],0);
	}
	
	private void setFade(String type, Object val, int layer, int rate, int trans) {				
		// Nothing is sent before _1231 has reported this layer's mode. Layer values above 4 are
		// ignored.
		if (layer > 4) return;
		if (fadeCmdMode[layer] == -1) return;
		
		// Message bytes after the opcode: layer, side (1 preview, 0 program), 1 for fade, then 1
		// to arm or 2 to disarm.
		boolean toSend = false;
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x32;
		msg[2] = (byte)layer;
		msg[4] = 1;


		switch (fadeCmdMode[layer]) {
							// The new mode is written to the state table before the card answers.
							// _1231 later corrects it from the reported fader state.
							case 0://NONE -> FADE ARMED
								msg[3] = 1;
								msg[5] = 1;//arm
								toSend = true;
								
								fadeCmdMode[layer] = 1;
								
								ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[1]);
								
								// Arming a fade clears an armed cut on the same layer, so only one
								// transition type is armed at a time.
								if (cutCmdMode[layer] == 1) {
									cutCmdMode[layer] = 0;//NONE
									ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[0]);
								}
								
								
								notifyProxy();
								updateTAKE();

								break;
							case 1://FADE ARMED -> NONE
								msg[3] = 1;
								msg[5] = 2;//disarm
								
								fadeCmdMode[layer] = 0;
								
								ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[0]);
								
								if (cutCmdMode[layer] == 1) {}
								
								toSend = true;
								notifyProxy();
								updateTAKE();
								break;
							case 2://OFF -> FADE
								msg[3] = 0;
								msg[5] = 1;//arm
								toSend = true;
								
								fadeCmdMode[layer] = 3;
								ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[3]);
								
								// Arming a fade on the program side moves an armed cut back to
								// OFF, matching the preview case above.
								if (cutCmdMode[layer] == 3) {
									cutCmdMode[layer] = 2;//OFF
									ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[2]);
								}
								
								
								notifyProxy();
								updateTAKE();
								break;
							case 3://FADE -> OFF
								msg[3] = 0;
								msg[5] = 2;//disarm
								toSend = true;
								
								fadeCmdMode[layer] = 2;
								
								ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[2]);
								
								notifyProxy();
								updateTAKE();
								
								break;
							}

		// updateDSK runs before the command is sent, so the program and preview states follow the
		// mode just set.
		if (toSend) {
			updateDSK(layer);//update DSK			
			setCommand(0x1232,msg,FADE_MODE[layer],false);
		}
	}
	
					
		    
	public void setAllKeysOff(String type, Object val){
		// Sends a zeroed key command for layers 0 and 1, using the setCommand form that takes an
		// extra boolean.
		for (int t =0;t<2;t++){
		 byte[] msg = new byte[6];
		 msg[0] = 0x12;
		 msg[1] = 0x32;
		 msg[2] = (byte)t;
		 msg[3] = 0x00; 
		 msg[4] = 0x00;
		 msg[5] = 0x00;
		 setCommand(0x1232, msg, "vAllKeysOff",false,false);
		}
	}
	

	public void setCutDSK1(String type,Object val){
	    setCut(type,val,0,1);
	}
	
	public void setCutDSK2(String type,Object val){
	    setCut(type,val,1,1);
	}
		
	private void setCut(String type, Object val, int layer, int rate) {
		// Same rules as setFade, except byte 4 is 0 to mark a cut; rate is not written into the
		// message.
		if( layer>4 ) return;
		if (cutCmdMode[layer] == -1) return;

		boolean toSend = false;
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x32;
		msg[2] = (byte)layer;
		msg[4] = 0;
		
		
				//0 - NONE
				//1 - CUT ARMED
				//2 - OFF
				//3 - CUT
		
		switch(cutCmdMode[layer]) {
				case 0://NONE -> CUT ARMED
					msg[3] = 1;
					msg[5] = 1;//arm
					toSend = true;
					cutCmdMode[layer]  = 1;
					
					ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[1]);
					
					// Arming a cut clears an armed fade on the same layer, the mirror of setFade.
					if (fadeCmdMode[layer] == 1) {
						fadeCmdMode[layer] = 0;//NONE
						ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[0]);
					}
				
					notifyProxy();
					updateTAKE();
					break;
				case 1://CUT ARMED -> NONE
					msg[3] = 1;
					msg[5] = 2;//disarm
					
					cutCmdMode[layer] = 0;
					
					ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[0]);
					
					if (fadeCmdMode[layer] == 1) {}
					
					toSend = true;
					notifyProxy();
					updateTAKE();
					
					break;
				case 2://OFF -> CUT
					msg[3] = 0;
					msg[5] = 1;//arm
					toSend = true;
					
					cutCmdMode[layer] = 3;
					
					ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[3]);
					
					if (fadeCmdMode[layer] == 3) {
						fadeCmdMode[layer] = 2;//off
						ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[2]);
					}
					
					
					notifyProxy();
					updateTAKE();
					break;
				case 3://CUT -> OFF
					msg[3] = 0;
					msg[5] = 2;//disarm
					
					cutCmdMode[layer] = 2;
					
					ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[2]);
					
					if (fadeCmdMode[layer] == 3) {}
					
					toSend = true;
					notifyProxy();
					updateTAKE();
					
					break;
		}
		
		if (toSend) {
			updateDSK(layer);
			setCommand(0x1232,msg,FADE_MODE[layer],false);	
		}
	}
	
	private void updateDSK(int layer) {		
		int newStateDSK = 0, newStateDSKp = 0;
		boolean changed = false;
		// Does nothing until both modes for this layer are known.
		if (cutCmdMode[layer] == -1 || fadeCmdMode[layer] == -1) return;
		
		// Maps the mode pair to program and preview on/off; for example cut 2 with fade 3 (FADE)
		// gives program 1 and preview 0. Pairs not listed leave both 0.
		if (cutCmdMode[layer] == 0 && fadeCmdMode[layer] == 0) {//NONE
					newStateDSK = 0;
					newStateDSKp = 0;
		} else if (cutCmdMode[layer] == 0 && fadeCmdMode[layer] == 1) {//Fade arm
					newStateDSK = 0;
					newStateDSKp = 1;
		} else if (cutCmdMode[layer] == 1 && fadeCmdMode[layer] == 0) {//Cut arm
					newStateDSK = 0;
					newStateDSKp = 1;
		} else if (cutCmdMode[layer] == 2 && fadeCmdMode[layer] == 2) {//OFF
					newStateDSK = 1;
					newStateDSKp = 1;
		} else if (cutCmdMode[layer] == 2 && fadeCmdMode[layer] == 3) {//FADE
					newStateDSK = 1;
					newStateDSKp = 0;
		} else if (cutCmdMode[layer] == 3 && fadeCmdMode[layer] == 2) {//CUT
					newStateDSK = 1;
					newStateDSKp = 0;
		}
		
		
		// Writes straight to ServiceStateTable rather than exMap, and notifies the proxy only if
		// either value changed.
		if (newStateDSK != stateDSK[layer]) {						
					stateDSK[layer] = newStateDSK;
					ServiceStateTable.put(DSK_PROGRAM_STATE[layer], ServiceConstants.IntegerParams[newStateDSK]);
					changed = true;
		}
		
		if (newStateDSKp != stateDSKp[layer]) {
					stateDSKp[layer] = newStateDSKp;
					ServiceStateTable.put(DSK_PREVIEW_STATE[layer], ServiceConstants.IntegerParams[newStateDSKp]);
					changed = true;
		}
		
		if (changed) {
			notifyProxy();
		}
	}
	
	private boolean _1241(byte[] m,HashMap exMap){
	    int layer = (m[0]&0xff);
		// Only layer 1 carries fade to black. Byte 1 is 0 for faded, 1 for normal and 2 for in
		// progress.
		if( layer!=1 ) return false;
		
		int v = m[1];
		if( v>2 ){
		    log.error("_1241 - byte FTB_STATE out of range:"+m[1]);
		    return false;
		}
		
		int mode = 0;
		// The first report maps normal to 0 and faded to 1. An in-progress first report returns
		// without storing, so the next report is treated as the first again.
		if (ftbState[layer] == -1) {//first time only
			if (v == 1) {
				mode = 0;//none
			} else if (v == 0) {
				mode = 1;//faded to black
			} else if (v == 2) {//in progress
				 return false;
			}
			ftbState[layer] = v;
			ftbCmdMode[layer] = mode;
			exMap.put("vFtbMode", ServiceConstants.IntegerParams[ftbCmdMode[layer]]);
			dispatchAlarm(alarm_FadeToBlack, mode == 1 ? 1 : 0);
			return true;
		}
		
		if (v == 1) {//normal - on
			mode = 0;//NONE
		} else if (v == 0) {//FADED
			mode = 1;//FADE TO BLACK
		} else if (v == 2) {//in progress
			// During a transition the mode follows the direction: from normal (1) it becomes 1
			// because the layer is heading to black, and from faded (0) it becomes 0.
			if (ftbState[layer] == 1) {
				mode = 1;//Fade to BLACK
			} else if (ftbState[layer] == 0) {
				mode = 0;
			} else {
				mode = ftbCmdMode[layer];
			}
		}
		
		ftbState[layer] = v;
		// The mode and the fade-to-black alarm change only on a real change, so repeated
		// in-progress reports are silent.
		if (ftbCmdMode[layer] != mode) {
			ftbCmdMode[layer] = mode;
			exMap.put("vFtbMode", ServiceConstants.IntegerParams[mode]);
			dispatchAlarm(alarm_FadeToBlack, mode == 1 ? 1 : 0);
		}
		
		return true;
	}
	
	private boolean _1244(byte[] m,HashMap exMap){
	    int layer = (m[0]&0xff);
		if( layer!=1 ) return false;
		
		// Big-endian rate in bytes 1-2, published only when it changes.
		int v = ((m[1]&0xff)<<8) | (m[2]&0xff);
		if( ftbRate[layer]!=v ){
			ftbRate[layer] = v;
			exMap.put("vFtbRate", new MTParameter(new Integer(v), 1, 
					   true, 1));
		}	
		
		return true;
	}
	
	public void setFtbDSK2(String type,Object val){
	    setFTB(type,val,1,ftbRate[1]);
	}
	
	private void setFTB(String type,Object val,int layer,int rate){
	    // Nothing is sent before _1241 reports a mode. Mode 0 sends byte 3 = 0 and mode 1 sends 1,
	    // with no local state change. The card's reply then updates ftbCmdMode.
	    if( ftbCmdMode[layer]==-1 ) return;
		boolean toSend = false;
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)layer;
		msg[4] = 1;
		
		switch(ftbCmdMode[layer]) {
						case 0:
							msg[3] = 0;
							msg[5] = 0;
							toSend = true;
							break;
						case 1:
							msg[3] = 1;
							msg[5] = 0;
							toSend = true;
							break;
		}
		
		if( toSend ) {
			setCommand(0x1242, msg, "vFtbMode",false);
		}
	}
	
	public void setFtbRateDSK2(String type,Object val){
	    setFtbRate(type,val,1);
	}
	
	public void setFtbRate(String type,Object val,int layer){
	    // Range 0 to 999, sent as layer, high byte, low byte, then zero.
	    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ftbRate[layer], 0, 999);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x45;
		msg[2] = (byte)layer;
		msg[3] = (byte)((v>>8)&0xff);
		msg[4] = (byte)(v&0xff);
		msg[5] = 0x00;
		setCommand(0x1245, msg,"vFtbRate",false);
	}
	
	public void updateTAKE() {
		// Take is 1 when any fade or cut on layer 0 or 1 is ARMED or FADE/CUT. The transition type
		// alarms are refreshed on every call.
		int v = 0;
		for (int i = 0; i < 2; i++) {
			if (fadeCmdMode[i] == 1 || fadeCmdMode[i] == 3) v = 1;
		}
		for (int i = 0; i < 2; i++) {
			if (cutCmdMode[i] == 1 || cutCmdMode[i] == 3) v = 1;
		}
		
		if (faderTake != v) {
			faderTake = v;
			ServiceStateTable.put("dTake", ServiceConstants.IntegerParams[v]);
			notifyProxy();
		}
		updateAlarmStatus(0);
		updateAlarmStatus(1);
	}
	
	public void setTake(String type,Object val) {
		// Sends the take only while something is armed. The value passed in is ignored.
		if( faderTake==1 ) {
			byte[] msg = new byte[2];
			msg[0] = 0x12;
			msg[1] = 0x50;
			setCommand(0x1250, msg, "dTake",false);
		}
	}
	
	private boolean _1281(byte[] m,HashMap exMap){
	    // Byte 0 is the layer (0 to 2), followed by a name ending in a zero byte.
	    int layer = m[0]&0xff;
	    
	    if( layer>2 ) return false;
	   	
	    //the name is zero terminated
	    int len = 0;
	    // The search starts at index 1. For bytes {0x01, 'A', 'B', 0} len ends at 3 and the name
	    // is "AB", decoded with the platform default charset.
	    do{
	        len++;
	    }while(m[len]!=0);
	    
	    String str = "";
	    try{
	        //skip first byte (layer number)
	        str = new String(m,1,len-1);
	    }catch(Exception e){
	        log.error("_1281-",e);
	    }
	    
	    if( !str.equals(imageName[layer]) ){
	    	imageName[layer] = str;
	        exMap.put(IMAGE_NAME[layer], new MTParameter(new String(str), 1, 
	   				   true, 1));
	    }
	    
	    return true;
	}
	
	private boolean _1321(byte[] m,HashMap exMap){
	    // Only bit 0 is used. A change is mirrored into the test status through
	    // processOperationMode.
	    int tmp = m[0]&0x01;
	    if( videoTest!=tmp ){
	    	videoTest = tmp;
	    	exMap.put("vTest", ServiceConstants.IntegerParams[tmp]);
	    	processOperationMode(exMap);
	    	return true;
	    }
	    return false;
	}
	
    private void processOperationMode(Map exMap){
        // The test status simply follows videoTest and is published only when it changes.
        if( opMode!=videoTest ){
            opMode = videoTest;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }
	
	
	
	public void setTest(String type,Object val) {		
		// Test pattern on or off (0 or 1), sent as one value byte after the opcode.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), videoTest, 0, 1);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		msg[2] = (byte)v;
		setCommand(0x1322, msg, "vTest",false);
	}
	
	//alarm status
	private boolean _111F(byte[] m,HashMap exMap) {
		// Byte 0 is the card alarm number (up to 0x1C) and bit 0 of byte 1 means raised. An
		// unchanged value returns false before any alarm is touched.
		boolean changed = false;
		int stat = -2;
		
		int idx = m[0]&0xff;
		int val = m[1]&0x01;
		
		if( idx > 0x1C ) return false;
		
		
		if(val != alarmStatusVals[idx]) {
			alarmStatusVals[idx] = val;
			if (alarmStatusVals[idx]  == 0) stat = 0;//OK;
			else stat = 1; // Alarm raise
			
			changed = true;
		}
		
		
		
		if( !changed ) return false;
		
		//update the alarms
		
		switch(idx) {
				// The reference lock alarm is disabled when there is no rear, because the no-rear
				// alarm already covers it.
				case 0x00:
					if (rearType == 3) stat = -1;//'No rear ' alarm is active
					dispatchAlarm(alarm_ExtRefLock, stat);
					break;
				// Each input timing alarm is disabled when there is no rear, no signal (10), an
				// unknown signal (11) or a mismatch, faults that the loss and mismatch alarms
				// already report.
				case 0x0C:
					if (rearType == 3 || inFormat[0] == 10 || inFormat[0] == 11 || inMismatch[0] == 1) stat = -1;
					dispatchAlarm(alarm_VideoInTiming_PGMIn, stat);
					break;
				case 0x0D:
					if (rearType == 3 || inFormat[1] == 10 || inFormat[1] == 11 || inMismatch[1] == 1) stat = -1;
					dispatchAlarm(alarm_VideoInTiming_Fill1, stat);
					break;
				case 0x0E:	
					if (rearType == 3 || inFormat[2] == 10 || inFormat[2] == 11 || inMismatch[2] == 1) stat = -1;
					dispatchAlarm(alarm_VideoInTiming_Key1, stat);
					break;
				case 0x0F:
					if (rearType == 3 || inFormat[3] == 10 || inFormat[3] == 11 || inMismatch[3] == 1) stat = -1;
					dispatchAlarm(alarm_VideoInTiming_Fill2, stat);
					break;
				case 0x10:
					if (rearType == 3 || inFormat[4] == 10 || inFormat[4] == 11 || inMismatch[4] == 1) stat = -1;
					dispatchAlarm(alarm_VideoInTiming_Key2, stat);
					break;
				case 0x16:
					// The overall timing alarm is disabled when every input has no signal or an
					// unknown one, or when any input with a valid format is mismatched.
					boolean noInputPresent = ((inFormat[0] == 10) || (inFormat[0] == 11)) && ((inFormat[1] == 10) || (inFormat[1] == 11)) &&  ((inFormat[2] == 10) || (inFormat[2] == 11)) && ((inFormat[3] == 10) || (inFormat[3] == 11)) && ((inFormat[4] == 10) || (inFormat[4] == 11));
					boolean anyInputMismatch = ((inFormat[0] < 10) && inMismatch[0] == 1) ||  ((inFormat[1] < 10) && inMismatch[1] == 1) ||  ((inFormat[2] < 10) && inMismatch[2] == 1) ||  ((inFormat[3] < 10) && inMismatch[3] == 1) ||  ((inFormat[4] < 10) && inMismatch[4] == 1);  
					if (rearType == 3 || noInputPresent || anyInputMismatch) {
						stat = -1;//alarm is disabled	
					}					
					
					dispatchAlarm(alarm_OverallInTiming, stat);
					break;
				case 0x17:
					dispatchAlarm(alarm_Temperature, stat);
					break;
				case 0x18:
					dispatchAlarm(alarm_Voltage, stat);
					break;
				case 0x19:
					dispatchAlarm(alarm_Network, stat);
					break;
				case 0x1A:
					dispatchAlarm(alarm_CompactFlash, stat);
					break;
		}
				
		return true;
	} 
				
					
	//alarm led configuration
	private boolean _111C(byte[] m,HashMap exMap){
	    // Byte 0 is the card alarm number (up to 28) and byte 1 the LED level, passed through
	    // checkRange with 0 and 3. The whole reply is kept for setLedLevel.
	    if( m[0]>28 ) return false;
	    alarmLedBytes[m[0]] = m; 
	    
	    //gsm alarms mapping
		alarmCommandList.clear();
		
		int val = checkRange(m[1],0,3);
	    DensiteGPISupportedAlarm alarm = null;
	    switch (m[0]) {
			case 0x00:
					alarm = alarm_ExtRefLock;
					break;
			case 0x01:
					alarm = alarm_ExtRefMismatch;
					break;
			case 0x02:
					alarm = alarm_VideoInLoss_PGMIn;
					break;
			case 0x03:
					alarm = alarm_VideoInLoss_Fill1;
					break;
			case 0x04:
					alarm = alarm_VideoInLoss_Key1;
					break;
			case 0x05:
					alarm = alarm_VideoInLoss_Fill2;
					break;
			case 0x06:
					alarm = alarm_VideoInLoss_Key2;
					break;
			case 0x07:
					alarm = alarm_VideoInMism_PGMIn;
					break;
			case 0x08:
					alarm = alarm_VideoInMism_Fill1;
					break;
			case 0x09:
					alarm = alarm_VideoInMism_Key1;
					break;
			case 0x0A:
					alarm = alarm_VideoInMism_Fill2;
					break;
			case 0x0B:
					alarm = alarm_VideoInMism_Key2;
					break;
			case 0x0C:
					alarm = alarm_VideoInTiming_PGMIn;
					break;
			case 0x0D:
					alarm = alarm_VideoInTiming_Fill1;
					break;
			case 0x0E:
					alarm = alarm_VideoInTiming_Key1;
					break;
			case 0x0F:
					alarm = alarm_VideoInTiming_Fill2;
					break;
			case 0x10:
					alarm = alarm_VideoInTiming_Key2;
					break;
			case 0x16:
					alarm = alarm_OverallInTiming;
					break;
			case 0x17:
					alarm = alarm_Temperature;
					break;
			case 0x18:
					alarm = alarm_Voltage;
					break;
			
			case 0x19:
					alarm = alarm_Network;
					break;
			case 0x1A:
					alarm = alarm_CompactFlash;
					break;
			case 0x1B:
					alarm = alarm_NoRear;
					break;
			case 0x1C:
					alarm = alarm_FadeToBlack;
					break;
			
	    }
	    
	    if( alarm!=null ){
		    checkAlarmConfig(alarm,val,alarmCommandList);
	    }
	    
	    // Commands go into exMap only once allDataReady is set. Earlier replies just update the
	    // stored bytes and alarm config.
	    if( allDataReady ) ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
	    
	    return true;
	    	    
	}
	
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm,byte level) {
        //need to be translated from gsm level
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm,level);
	}
	
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,boolean enabled) {
		//need to be translated from on/off to level
		byte level = enabled?
						MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel())
						:0;
        setLedLevel(alarm,level);
	}
	
	private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
	    // Only alarms with a card number in mapAccessIndxAlarm can be sent. The text, overall
	    // status and LED alarms are not in that map.
	    Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
        if( index!=null ){
            byte[] msg = new byte[5];
            msg[0] = 0x11;
            msg[1] = 0x1D;
            // Copies the first three bytes of the stored config reply (alarm number, level, next
            // byte), then overwrites the level with the new one.
            System.arraycopy(alarmLedBytes[index.intValue()], 0, msg, 2, 3);
            msg[3] = level;
            setCommand(0x111D, msg, alarm.getKey(),false);    
        }
	}
	
	protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			// Registered keys go through their setter. If that call throws, the error is logged
			// and the key is still tried against the option keys below.
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, type, val);
					return;
				} catch (Exception e) {
					log.error("setParam", e);
				}
			}
			
			if( paramID==null || !(paramID instanceof String) )
				return;
			
			String key = (String)paramID;
	        if (key.equalsIgnoreCase("dLoadFactory")) {
			    loadFactory(key,type,val);
				return;
			}
	        // dProfile is matched only so that it does nothing. Each option key is sent with its
	        // own card option index.
	        if (key.equals("dProfile")) {
			} else if (key.equalsIgnoreCase("dDSKSDOptionKeys")) {
				 setOptionKey(key, 0x09, val);
				 return;
			} else if (key.equalsIgnoreCase("dDSKHDOptionKeys")) {
				 setOptionKey(key, 0x0B, val);
				 return;
			} else if (key.equalsIgnoreCase("dSDOptionKeys")) {
				 setOptionKey(key, 0x0A, val);
				 return;
			} else if (key.equalsIgnoreCase("dHDOptionKeys")) {
				 setOptionKey(key, 0x0C, val);
				 return;
			} else if (key.equalsIgnoreCase("dTXTOptionKeys")) {
				 setOptionKey(key, 0x03, val);
				 return;
			} else if (key.equalsIgnoreCase("dCF8GOptionKeys")) {
				 setOptionKey(key, 0x04, val);
				 return;
			}
			
			// These option keys are accepted only for service version 300 and up. Other keys are
			// ignored.
			if (serviceVersion >= 300) {
				 if (key.equalsIgnoreCase("dDSKAUDOptionKeys")) {
					 setOptionKey(key, 0x07, val);
					 return;
				 } else if (key.equalsIgnoreCase("dDSKABMIXOptionKeys")) {
					 setOptionKey(key, 0x0E, val);
					 return;
				 } else if (key.equalsIgnoreCase("dEASOptionKeys")) {
					 setOptionKey(key, 0x02, val);
					 return;
				 } else if (key.equalsIgnoreCase("dAUDOptionKeys")) {
					 setOptionKey(key, 0x08, val);
					 return;
				 } else if (key.equalsIgnoreCase("dTEMPOptionKeys")) {
					 setOptionKey(key, 0x0D, val);
					 return;
				 } else if (key.equalsIgnoreCase("dABMIXOptionKeys")) {
					 setOptionKey(key, 0x0F, val);
					 return;
				 }
			}		
		}	
	}
	
	
	private static void initStaticMap(){
		// Static descriptors shared by all instances. Infos built from MTChoiceInfo use type 22,
		// MTStatusInfo 23, MTParamInfo 24 and MTSliderInfo 21 throughout.
		MTStatus[] off_on = new MTStatus[2];
		off_on[0] = new MTStatus(LEX.GenericKeys[19],null,1);
		off_on[1] = new MTStatus(LEX.GenericKeys[18],null,2);
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = off_on;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		
		// Index 3 is the no-rear entry, matching rearType 3 from _0009.
		MTStatus[] status = new MTStatus[4];
		status[0] = new MTStatus(LGK_REARS[0],LGK_REARS[0],1);
		status[1] = new MTStatus(LGK_REARS[1],LGK_REARS[1],1);
		status[2] = new MTStatus(LGK_REARS[2],LGK_REARS[2],1);
		status[3] = new MTStatus(LEX.GenericKeys[46],LEX.GenericKeys_RCP[46],3);
		stInfo.status = status;
		
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//Preferred reference source
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Preferred Reference Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);		
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//URS presence
		stInfo = new MTStatusInfo();
		stInfo.name = "URS Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("URS Missing",null,3);
		stInfo.status[1] = new MTStatus("URS Available",null,1);
		staticMap.put("dRefURSPres_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//URS mode
		stInfo = new MTStatusInfo();
		stInfo.name = "URS Mode";
		stInfo.status = new MTStatus[5];
		stInfo.status[0] = new MTStatus("25 Hz",null,3);
		stInfo.status[1] = new MTStatus("29.97 Hz",null,1);
		stInfo.status[2] = new MTStatus("Free Run",null,1);
		stInfo.status[3] = new MTStatus("URS Ext. Ref. Missing",null,3);
		stInfo.status[4] = new MTStatus("Unknown/Not Present",null,3);
		staticMap.put("dRefUrsMode_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//is output ref mismatching input ref
		MTStatus[] outMismatch = new MTStatus[3];
		outMismatch[0] = new MTStatus(LEX.GenericKeys[0],null,1);
		outMismatch[1] = new MTStatus(LEX.GenericKeys[1],null,3);
		outMismatch[2] = new MTStatus("N/A",null,0);
		stInfo = new MTStatusInfo();
		stInfo.name = "Output Ref Mismatch";
		stInfo.status = outMismatch;
		staticMap.put("avRefMis_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		
		//ext ref presence/lock info
		stInfo = new MTStatusInfo();
		stInfo.name = "External Reference";
		// Index 6 (Absent) and 7 (No Rear) sit after the six reference formats; updateExtRefStatus
		// folds any reply above 5 to 6.
		stInfo.status = new MTStatus[8];
		stInfo.status[0] = new MTStatus("Black Burst 59.94",null,1);
		stInfo.status[1] = new MTStatus("Black Burst 50",null,1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94",null,1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50",null,1); 
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94",null,1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50",null,1);
		stInfo.status[6] = new MTStatus("Absent",null,3);
		stInfo.status[7] = new MTStatus("No Rear",null,3);		
		staticMap.put("dRefExtPres_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//input format
		MTStatus[] inStatus = new MTStatus[2];
		inStatus[0] = new MTStatus(LEX.GenericKeys[1],null,3);
		inStatus[1] = new MTStatus(LEX.GenericKeys[0],null,1);
		for (int i = 0; i < 5; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = IN_FORMAT_ID[i];
			stInfo.status = inStatus;
			staticMap.put(IN_STATUS_INFO[i], new MTParameter(stInfo, 23,
					   true, 1));
		}
		 
		// Builds program and preview infos for five layers, though only layers 0 and 1 ever get a
		// state.
		for (int i = 0; i < 5; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = "DSK" + i;
			stInfo.status = off_on;
			staticMap.put(DSK_PROGRAM_STATE_INFO[i], new MTParameter(stInfo, 23,
					   true, 1));
			
			stInfo = new MTStatusInfo();
			stInfo.name = "DSKp" + i;
			stInfo.status = off_on;
			staticMap.put(DSK_PREVIEW_STATE_INFO[i], new MTParameter(stInfo, 23,
					   true, 1));
		}
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Take";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF",null,1);
		stInfo.status[1] = new MTStatus("ON",null,1);				
		staticMap.put("dTake_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//ethernet status
		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Status";
		status = new MTStatus[5];
		status[0] = new MTStatus("Link is down",null,3);
		status[1] = new MTStatus("100BASE-T - Full duplex",null,1);
		status[2] = new MTStatus("100BASE-T - Half duplex",null,1);
		status[3] = new MTStatus("10BASE-T - Full duplex",null,1);
		status[4] = new MTStatus("10BASE-T - Half duplex",null,1);
		stInfo.status = status;
		staticMap.put("dEthPortStatus2_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//ref used
		stInfo = new MTStatusInfo();
		stInfo.name = "Used Reference";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[77],null,1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[76],null,1);
		stInfo.status[2] = new MTStatus("PGM In",null,1);
		stInfo.status[3] = new MTStatus("Free Run",null,1);
		staticMap.put("avRefOrigin_INFO", new MTParameter(stInfo, 23,
				   true, 1));
	
		//video standard
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Standard";
		// Lists the ten named standards (0 to 9) from INPUT_STATUS_STR, the same values _1111
		// reports per input.
		stInfo.status = new MTStatus[10];
    	for (int i = 0; i < 10; i++) {
    		stInfo.status[i] = new MTStatus(INPUT_STATUS_STR[i],null,1);
    	}
    	staticMap.put("vVideoStandard_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		
		//thumbnail enable/disable
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[91],true);
				
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//format thumbnail
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		staticMap.put("vThumb_F_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//thumbnail quality
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22,
				   true, 2));

		//thumbnail refresh
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		// Choice 0 is "Fast" and choices 1 to 10 read as seconds, giving 11 entries for the
		// refresh rate.
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec",null,true);
		}				
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//rtsp
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24,
				   true, 1));
		
		//thumbnail
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[162];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Program","PROG",true);
		chInf.choices[1] = new MTChoice("Preview","PREV",true);
		staticMap.put("vThumb_Source_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		
		//input modes
		for (int i = 0; i < 5; i++) {
				MTChoiceInfo inModeInf = new MTChoiceInfo();
				inModeInf.name = IN_LABELS_LGK[i];
				inModeInf.choices = new MTChoice[5];
				inModeInf.choices[0] = new MTChoice("Pass SDI","SDI",true);
				inModeInf.choices[1] = new MTChoice("Color Field 1","FLD1",true);
				inModeInf.choices[2] = new MTChoice("Color Field 2","FLD2",true);
				inModeInf.choices[3] = new MTChoice("Color Field 3","FLD3",true);
				inModeInf.choices[4] = new MTChoice("Test Pattern 1","TEST",true);
				staticMap.put(IN_MODE_INFO[i], new MTParameter(inModeInf, 22,
						   true, 2));
			}
		
		//test pattern
					chInf = new MTChoiceInfo();
					chInf.name = "Test Pattern";
					chInf.choices = new MTChoice[2];
					chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
					chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
					staticMap.put("vTest_INFO", new MTParameter(chInf, 22,
							   true, 2));
				
		//test pattern status
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],1);
		stInfo.status[1] = new MTStatus("Color Bars","",2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275],LEX.GenericKeys_RCP[83],2);
		staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		
		//timecode source
		chInf = new MTChoiceInfo();
		chInf.name = "Timecode Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("LTC",null,true);
		chInf.choices[1] = new MTChoice("VITC",null,true);
		staticMap.put("dTimecodeSource_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//timecode status
		stInfo = new MTStatusInfo();
		stInfo.name = "Timecode Status";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Error - Internal clock used",null,3);
		stInfo.status[1] = new MTStatus("OK",null,1);
		staticMap.put("dTimecodeStatus_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//timecode drop frame
		stInfo = new MTStatusInfo();
		stInfo.name = "Timecode Drop Frame";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Not Applicable",null,1);
		stInfo.status[1] = new MTStatus("Not Drop Frame",null,1);
		stInfo.status[2] = new MTStatus("Drop Frame",null,1);
		staticMap.put("dTimecodeDropFrame_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		
		//timecode direction
		stInfo = new MTStatusInfo();
		stInfo.name = "Timecode Direction";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Forwards",null,1);
		stInfo.status[1] = new MTStatus("Backwards",null,1);
		staticMap.put("dTimecodeDirection_INFO", new MTParameter(stInfo, 23,
				   true, 1));
	}

	protected HashMap getParamInfos(){
		// Starts from a copy of the static map and adds entries that must belong to this instance.
		HashMap x = new HashMap();
		x.putAll(staticMap);
		
		MTParamInfo stringInfo = new MTParamInfo("Ram Size");
		x.put("dCardRamSize_INFO", new MTParameter(stringInfo, 24,
												   true, 1));

		stringInfo = new MTParamInfo("Compact Flash Size");
		x.put("dCardCfSize_INFO", new MTParameter(stringInfo, 24,
												   true, 1));

		stringInfo = new MTParamInfo("File System Partition Size");
		x.put("dCardFsPartitionSize_INFO", new MTParameter(stringInfo, 24,
												   true, 1));

		stringInfo = new MTParamInfo("Media Partition Size");
		x.put("dCardMediaPartitionSize_INFO", new MTParameter(stringInfo, 24,
												   true, 1));

		//input format
		for (int i = 0; i < 5; i++) {
			MTStatus[] inStatus = new MTStatus[1];
			inStatus[0] = new MTStatus(LEX.GenericKeys[0],null,0);
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = IN_FORMAT_ID[i];
			stInfo.status = inStatus;
			x.put(IN_FORMAT_INFO[i], new MTParameter(stInfo, 23,
					   true, 1));
			x.put(IN_FORMAT[i], ServiceConstants.IntegerParams[0]);
		}
		
		//refPres
		MTStatus[] inStatus = new MTStatus[1];
		inStatus[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = inStatus;
		x.put("avRefPres_INFO", new MTParameter(stInfo, 23,
				   true, 1));
		x.put("avRefPres", ServiceConstants.IntegerParams[0]);
		
		//preview input
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Preview Input";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("PGM In",null,true);
		chInf.choices[1] = new MTChoice("Fill 2",null,true);
		x.put("dPreviewInput_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//preview output
		chInf = new MTChoiceInfo();
		chInf.name = "Preview Output";
		chInf.choices = new MTChoice[6];
		chInf.choices[0] = new MTChoice("Preview o/p",null,true);
		chInf.choices[1] = new MTChoice("Program o/p ",null,true);
		chInf.choices[2] = new MTChoice("SDI Fill-1",null,true);
		chInf.choices[3] = new MTChoice("SDI Key-1",null,true);
		chInf.choices[4] = new MTChoice("SDI Fill-2",null,true);
		chInf.choices[5] = new MTChoice("SDI Key-2",null,true);
		x.put("dPreviewOutput_INFO", new MTParameter(chInf, 22,
				   true, 2));
		
		//local cfg
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, 
				   true, 1));
		
		//rates
		MTSliderInfo slInfo = new MTSliderInfo("FadeRate DSK1", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put(FADE_RATE_INFO[0], new MTParameter(slInfo, 21,
					   true, 1));
		slInfo = new MTSliderInfo("Fade Rate DSK2", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put(FADE_RATE_INFO[1], new MTParameter(slInfo, 21,
			   true, 1));
		
		slInfo = new MTSliderInfo("Fade Rate DSK3", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put(FADE_RATE_INFO[2], new MTParameter(slInfo, 21,
			   true, 1));
		
		slInfo = new MTSliderInfo("Fade Rate DSK4", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put(FADE_RATE_INFO[3], new MTParameter(slInfo, 21,
			   true, 1));
		
		slInfo = new MTSliderInfo("Fade Rate DSK5", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put(FADE_RATE_INFO[4], new MTParameter(slInfo, 21,
			   true, 1));
		
		//ftb rate
		slInfo = new MTSliderInfo("Fade Rate FTB", 0, 999, 1, 1, 0, LEX.GenericUnits[0]);
		x.put("vFtbRate_INFO", new MTParameter(slInfo, 21,
				   true, 1));
		
		for (int i = 0; i < 5; i++) {
			x.put(IN_TIMING_LINES[i], new MTParameter(new Integer(0), 1, 
					   true, 1));
			x.put(IN_TIMING_FRAMES[i], new MTParameter(new Integer(0), 1, 
					   true, 1));
		}
		
		x.put("dTake", new MTParameter(new Integer(0), 1, 
				   true, 1));
		x.put("vFtbMode", new MTParameter(new Integer(0), 1, 
				   true, 1));
		
		
		try{
			//thumbnail stream URL: rtsp://<host address>/<card token>
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb", new MTParameter("rtsp://"+
													rtspStr+
													"/"+
													data.token,
					   								1, 
					   								true, 1));
		}
		catch(Exception e){
			log.error("getParamInfos - ", e);
		}
		
		return x;
	}
	
	  /**
	 * Updates the external reference status 
	 * @param exMap
	 */
	private void updateExtRefStatus(Map exMap){
	    // Waits until both the rear type and a reference reply are known.
	    if( rearType==-1 || extRefStatusBytes==null ) return;
	    
	    boolean changed = false;
	    // Byte 0 is the reference format 0..5, and any higher value becomes 6 (absent). Byte 1 bit
	    // 0 is the mismatch flag.
	    int v = extRefStatusBytes[0] & 0xff;
		if (v > 0x05) {
			v = 0x06;//invalid video standard
		}
		if (extRefStandard != v) {
			extRefStandard = v;
			exMap.put("dRefExtPres", ServiceConstants.IntegerParams[v]);
			changed = true;
		}

		v = extRefStatusBytes[1] & 0x01;
		// With no rear or no reference, the mismatch is shown as 2 (N/A) and its alarm is
		// disabled.
		if (rearType == 3 || extRefStandard == 6) {
			v = 0x02;
		}
		if (extRefMismatch != v) {
			extRefMismatch = v;
			changed = true;
			
			exMap.put("avRefMis", ServiceConstants.IntegerParams[v]);
			int state;
			if( rearType==3 || extRefStandard==6 )
			    state = -1;
			else 
			    state = (extRefMismatch==0)?0:1;
			dispatchAlarm(alarm_ExtRefMismatch, state);
		}

		if( !changed ) return;
	    
		// The reference text is rebuilt only when format or mismatch changed.
		updateRefStatus(exMap);
	}
	
	private void updateRefStatus(Map exMap){
		// Every input to the reference text must be known, otherwise the method returns.
		if (refPrefered == -1 || refInUse == -1 || extRefStandard == -1 || inFormat[0] == -1 || ursRefMode == -1) return;
			
		boolean changed = false;
			
		int st = 0;
			
		// Example: preferred 0 with PGM In in use (2) gives st 2, and free run (3) gives 3. The
		// preferred source in use gives 1.
		if (refPrefered == 1) {
			if (refInUse == 0) {
				st = 1;
			} else if (refInUse == 1) {
				st = 2;
			} else if (refInUse == 2) {
				st = 2;
			} else if (refInUse == 3) {
					st = 3;
			}
		} else if (refPrefered == 0) {
				if (refInUse == 1) {
					st = 1;
				} else if (refInUse == 2) {
					st = 2;
				} else if (refInUse == 3) {
					st = 3;
				}
		}
			
		// The text names the source in use and its format. For example, external with a format
		// above 5 shows the absent text.
		StringBuffer x = new StringBuffer("");			
			if (refInUse == 1) {//ext
					x.append(REF_SOURCE_STR[1]);
					x.append(", ");
					if (extRefStandard >= 6) {
						x.append(REF_STATUS_STR[6]);
					} else {
						x.append("Format: ");
						x.append(REF_STATUS_STR[extRefStandard]);
					}
			} else if (refInUse == 2) {
					x.append(REF_SOURCE_STR[2]);
					x.append(", ");
					x.append("Format: ");				
					x.append(INPUT_STATUS_STR[inFormat[0]]);					
			} else if (refInUse == 3) {
				x.append(REF_SOURCE_STR[3]);
						
			} else if (refInUse == 0) {
				x.append(REF_SOURCE_STR[0]);
				x.append(", ");
				x.append(REF_URS_STR[ursRefMode]);
			}
			
			// The info is edited in place and put into exMap only when status or text changed.
			MTParameter p = (MTParameter)parameters.get("avRefPres_INFO");
			if (p != null) {
			   	MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
			   	String newVal = x.toString();
			   	if (stInfo.status[0].status != st || !stInfo.status[0].message.equals(newVal)) {
					stInfo.status[0].status = st;
					stInfo.status[0].message = newVal;
					changed = true;
				}
				
				if( !changed ) return;
				
				exMap.put("avRefPres_INFO", p);
			}		
	}
	
	//timecode status
	private boolean _1261(byte[] m,HashMap exMap) {
		// Bytes 0 to 3 hold source, status, drop frame (two bits) and direction. Each is published
		// on its own when it changes.
		int val;
		
		//timecode source
		val = m[0]&0x01;
		if( tc_source!=val ){
		    tc_source = val;
		    exMap.put("dTimecodeSource", ServiceConstants.IntegerParams[tc_source]);
		}
		
		//timecode status
		val = m[1]&0x01;
		if( tc_status!=val ){
		    tc_status = val;
		    exMap.put("dTimecodeStatus", ServiceConstants.IntegerParams[tc_status]);
		}
		
		//drop frame
		val = m[2]&0x03;
		if( tc_dropframe!=val ){
		    tc_dropframe = val;
		    exMap.put("dTimecodeDropFrame", ServiceConstants.IntegerParams[tc_dropframe]);
		}
		
		//direction
		val = m[3]&0x01;
		if( tc_direction!=val ){
		    tc_direction = val;
		    exMap.put("dTimecodeDirection", ServiceConstants.IntegerParams[tc_direction]);
		}
		
		return true;
	}

	public void setTimecodeSource(String type,Object val) {
		// LTC or VITC (0 or 1), sent as one value byte.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tc_source, 0, 1);
		if( v==Integer.MAX_VALUE ) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x62;
		msg[2] = (byte)v;
		setCommand(0x1262, msg, "dTimecodeSource",false);
	}
	
	//get store keyer config
	private boolean _1351(byte[] m,HashMap exMap){
	    // The whole byte is the stored keyer config, published only when it changes.
	    int val = m[0]&0xff;
	    if( storeKeyerCfg!=val ){
	        storeKeyerCfg = val;
	        exMap.put("dStoreKeyerCfg", ServiceConstants.IntegerParams[storeKeyerCfg]);
	    }
	    
	    return true;
	}
	
	//card options
	private boolean _1331(byte[] m, HashMap exMap) {
		// Option flags are single bits of bytes 2 and 3. For example m[2] = 0x0A sets bits 1 and
		// 3, so both DSK options read 1 and bits 2 and 4 read 0.
		showMessage("_1331", m);
	    int val = (m[2]>>1)&0x01;
	    if( dsk_sd_option!=val ){
		    dsk_sd_option = val;
	    	exMap.put("dDSKSDOptionStatus", ServiceConstants.IntegerParams[dsk_sd_option]);
	    }

	    val = (m[2]>>3)&0x01;
	    if( dsk_hd_option!=val ){
		    dsk_hd_option = val;
	    	exMap.put("dDSKHDOptionStatus", ServiceConstants.IntegerParams[dsk_hd_option]);
	    }

	    val = (m[2]>>2)&0x01;
	    if( lgk_sd_option!=val ){
		    lgk_sd_option = val;
	    	exMap.put("dSDOptionStatus", ServiceConstants.IntegerParams[lgk_sd_option]);
	    }
	    
	   	val = (m[2]>>4)&0x01;
	    if( lgk_hd_option!=val ){
		    lgk_hd_option = val;
	    	exMap.put("dHDOptionStatus", ServiceConstants.IntegerParams[lgk_hd_option]);
	    }
	   	
	   	val = (m[3]>>4)&0x01;
	    if( lgk_cf8g_option!=val ){
	    	lgk_cf8g_option = val;
	    	exMap.put("dCF8GOptionStatus", ServiceConstants.IntegerParams[lgk_cf8g_option]);
	    }
	   	
	   	val = (m[3]>>3)&0x01;
	    if( lgk_txt_option!=val ){
	    	lgk_txt_option = val;
	    	exMap.put("dTXTOptionStatus", ServiceConstants.IntegerParams[lgk_txt_option]);
	    }
		
		// These bits are read only for service version 300 and up.
		if (serviceVersion >= 300) {			
			val = (m[3]>>2)&0x01;
			if( lgk_eas_option!=val ){
			    lgk_eas_option = val;
			    exMap.put("dEASOptionStatus", ServiceConstants.IntegerParams[lgk_eas_option]);
		    }
			
			val = m[2]&0x01;
		    if( lgk_aud_option!=val ){
			    lgk_aud_option = val;
		    	exMap.put("dAUDOptionStatus", ServiceConstants.IntegerParams[lgk_aud_option]);
			}
			
			val = (m[2]>>5)&0x01;
		    if( lgk_temp_option!=val ){
			    lgk_temp_option = val;
		    	exMap.put("dTEMPOptionStatus", ServiceConstants.IntegerParams[lgk_temp_option]);
			}
			
			val = (m[2]>>7)&0x01;
		    if( lgk_abmix_option!=val ){
			    lgk_abmix_option = val;
		    	exMap.put("dABMIXOptionStatus", ServiceConstants.IntegerParams[lgk_abmix_option]);
			}
			
			val = (m[3]>>7)&0x01;
		    if( dsk_aud_option!=val ){
			    dsk_aud_option = val;
		    	exMap.put("dDSKAUDOptionStatus", ServiceConstants.IntegerParams[dsk_aud_option]);
			}
			
			val = (m[2]>>6)&0x01;
		    if( dsk_abmix_option!=val ){
			    dsk_abmix_option = val;
		    	exMap.put("dDSKABMIXOptionStatus", ServiceConstants.IntegerParams[dsk_abmix_option]);
			}
		    
		}
	    
	   	return true;
	}
	
	/**
	 * received the thumbnail configuration
	 */
	private boolean _1001(byte[] m,HashMap exMap){
		// Layout: enable, format, quality, rate (bit 7 cleared in place), and a 1-based source in
		// the low two bits of byte 4.
		showMessage("1001",m);
		
		if( m.length!=5 ) return false;
		boolean changed = false;
		thBytes = m;
		thBytes[3] = (byte) (thBytes[3] & 0x7f);
		try{
			if( thumbnailEnabled!=thBytes[0] ){
			    thumbnailEnabled = thBytes[0];
			    exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				//notify the UI
				changed = true;
			}
			//Source
			int val = thBytes[4]&3;
			val -= 1;
			if( thumbnailSource!=val ){
			    thumbnailSource = val; 	
			    exMap.put("vThumb_Source", ServiceConstants.IntegerParams[val]);
				//notify the UI
				changed = true;
			}
			
			// A format change after the first report stops the stream so it can restart with the
			// new format.
			if( thumbnailFormat!=thBytes[1] ){
				//format changed - stop the media control
				if( thumbnailFormat!=-1 ) mediaControl.setStarted(false);
			    thumbnailFormat = thBytes[1];
			    exMap.put("vThumb_F", ServiceConstants.IntegerParams[thumbnailFormat]);
				//notify the UI
				changed = true;
			}
			if( thumbnailQuality!=thBytes[2] ){
			    thumbnailQuality = thBytes[2];
			    exMap.put("vThumb_Q", ServiceConstants.IntegerParams[thumbnailQuality]);
				//notify the UI
				changed = true;
			}
			if( thumbnailRate!=thBytes[3] ){
			    thumbnailRate = thBytes[3];
			    exMap.put("vThumb_R", ServiceConstants.IntegerParams[thumbnailRate]);				
				changed = true;
			}
			
			// When enabled on program or preview, the stream is started. If setStarted returns
			// true, header capture restarts and a header for the 1-based source is requested.
			if( thumbnailEnabled!=0 && thumbnailSource==0 ){
				//program source
				//start the media control
				if( mediaControl.setStarted(true) ){
				    //get the header
					header_W = -1;
				    getJPEGHeader(thumbnailSource+1);//card source ids are 1-based
				}
			}
			else if( thumbnailEnabled!=0 && thumbnailSource==1 ){
				//preview source
				if( mediaControl.setStarted(true) ){
					header_W = -1;
				    getJPEGHeader(thumbnailSource+1);
				}
			}
			
			// The changed settings are saved, and saveThumbnailData writes them only once
			// allDataReady is set.
			if( changed ){
				//save the persistent data
				saveThumbnailData();
			}
			
		}
		catch(Exception eX){
			log.error("_1001", eX);
		}
		return changed;
	}

	
	private void getJPEGHeader(int sid){
		// Asks the card for a JPEG header for source sid. The command key includes sid, so the two
		// sources are tracked apart.
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x03;
		msg[2] = (byte)sid;
		setCommand(0x1003, msg, "GET_HEADER"+sid,false);
	}
	
	public void setTh_Enable(String type,Object val){
		// Each thumbnail setter checks its own range (enable 0..1, format and quality 0..2, rate
		// 0..11) before sending its byte position.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled, 0, 1);
		if( v==Integer.MAX_VALUE ) return;
		
		sendThMsg(0,"vThumb_M",v);
	}
	
	public void setTh_Format(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailFormat, 0, 2);
		if( v==Integer.MAX_VALUE ) return;
		
		sendThMsg(1,"vThumb_F",v);
	}
	
	public void setTh_Quality(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailQuality, 0, 2);
		if( v==Integer.MAX_VALUE ) return;
		
		sendThMsg(2,"vThumb_Q",v);
	}

	public void setTh_Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailRate, 0, 11);
		if( v==Integer.MAX_VALUE ) return;
		
		sendThMsg(3,"vThumb_R",v);
	}
	
	public void setTh_Source(String type, Object val){
		// UI source 0 or 1 becomes card value 1 or 2. Other values are ignored.
		int newVal = (Integer)val;
		if( newVal<0 || newVal>1 ) return;
		newVal = newVal + 1;
		
		int oldVal = thumbnailSource+1;
		int v = DensiteByteParser.getNewIntVal(type,newVal, oldVal, 1, 2);
		if( v==Integer.MAX_VALUE ) return;
		
		sendThMsg(4,"vThumb_Source",v);
	}
	
	private void sendThMsg(int param,String key,int val){
		// Nothing is sent before the first config reply. param is the byte position, so param 3
		// with 5 writes msg[5] = 5.
		if( thBytes==null ) return;
		
		byte[] msg = new byte[thBytes.length+2];
		msg[0] = 0x10;
		msg[1] = 0x02;
		
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2+param] = (byte)val;
		
		setCommand(0x1002, msg,key,false);
		showMessage("sendThMsg",msg);
	}
	
	private void saveThumbnailData(){
		// The source is saved 0-based, and processPostInit adds one when it replays it.
		if( allDataReady ){
			dataToSave.put("vThumb_M", new Integer(thBytes[0]));
			dataToSave.put("vThumb_F", new Integer(thBytes[1]));
			dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
			dataToSave.put("vThumb_R", new Integer(thBytes[3]));
			dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailSource));
			saveData();
		}
	}
	
	private void activateThumbnail(int thumbEn,int thumb_F,int thumb_Q,int thumb_R,int thumb_Mask){
		// Sends a full thumbnail config in one message, without needing a prior reply to copy
		// from.
		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		msg[6] = (byte)thumb_Mask;
		setCommand(0x1002, msg, "vThumb_M",false);
		showMessage("activateThumbnail",msg);
	}
	
	private boolean updateThumbnailMessage(MTDensiteCommand message,Map exMap){
		byte[] m = message.message;
		//get the header
		int H = ((m[163]&0xff)<<8) | (m[164]&0xff);
	   	int W = ((m[165]&0xff)<<8) | (m[166]&0xff);
	   		   	   	
		// After header_W is set to -1, it steps to -2 and then -3 while two frames are dropped.
		// The next frame then fixes the size that later frames must match.
		if( header_W==-1*MAX_COUNTER_SCRAP_THUMBNAIL ){
			//init only the first time!
			header_W = W;
			header_H = H;
		}
		else if( header_W<0 ){
			//scraping frames
			header_W--;
			return false;
		}
		else if( (header_W!=W) || (header_H!=H) ){
			//scraping frames
			return false;
		}		

		//adjust the thumbnail dimensions to the video standard
		if( videoStandard==0x04 || videoStandard==0x05 ){
			if( W!=408 ){
		   		if( W==102 ) W = 104;
		   		else W = 200;
				m[165] = (byte)((W>>8)&0xff);
				m[166] = (byte)(W&0xff);
		   		if( H==60 ){
		   			H = 56;
		   			m[163] = (byte)((H>>8)&0xff);
					m[164] = (byte)(H&0xff);
		   		}
		   	}
		}
		else if( videoStandard==0x02 || videoStandard==0x03 || videoStandard==0x06 || videoStandard==0x07 ){
			if( H==67 ) H = 64;
			else if( H==135 ) H = 128;
			else if( H==270 ) H = 264;
			
		   	m[163] = (byte)((H>>8)&0xff);
			m[164] = (byte)(H&0xff);
		}
	   	
	   	H = ((m[163]&0xff)<<8) | (m[164]&0xff);
	   	W = ((m[165]&0xff)<<8) | (m[166]&0xff);
		
		try{
			// Frames go to the media control only while no aspect-ratio task is running.
			if( mediaControl!=null && !playerStarting) mediaControl.setData(m);
		}
		catch(Exception eX){
			log.error("updateThumbnailMessage-", eX);
		}
		
		return false;
	}

	
	/**
	 * Verifies the aspect ratio and notifies the media control
	 */
	private void processAspectRatio(){
		// Frames are held back while the task runs. Each call starts one pooled thread named
		// processAspectRatio.
		playerStarting = true;
		ThreadPool.start(new Runnable(){
			public void run() {
				try{
					 double aspectRatioTmp = 0;
					 // Standard 0 gives 0, standard 1 gives 1, standards 2, 3, 6 and 7 give 1.25,
					 // and all others get the fixed fraction below.
					 if( videoStandard==0 ) aspectRatioTmp = 0;
					 else if( videoStandard==1 ) aspectRatioTmp = 1;
					 else if( videoStandard==2 || videoStandard==3 || videoStandard==6 || videoStandard==7){
					 	aspectRatioTmp = 1.25;					 	
					 }
					 else aspectRatioTmp = 1.0457516339869281045751633986928;
					
					//notify the media control only when the AspectRatio is different 
					if( aspectRatio!=aspectRatioTmp ){							
					    // A new ratio resets header capture, so frames with the old size are
					    // dropped until a new header arrives.
					    aspectRatio = aspectRatioTmp;
					    //the header of the thumbnail has to be read again
					    header_W = -1;
					    mediaControl.setAspectRatio(aspectRatio);			
					}
				}
				catch(Exception ex){
					log.error("updateAspectRatio",ex);
				}					
				
				// The flag is cleared even after an error, then the header is requested again for
				// the current source.
				playerStarting = false;
				
				if( thumbnailEnabled!=0 ){
					//get the header
					getJPEGHeader(thumbnailSource+1);
				}
				//get the header, aspect ratio was changed
				getJPEGHeader(thumbnailSource+1);

			}				
		}, "processAspectRatio");
	}
	
	
	private void saveData(){
		//save to disk if necessary
		if( !allDataReady || prossPostInitInProgress ) 
			return;
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	
	
	private boolean _0015(byte[] message, HashMap exMap){
		// Ignored unless a profile read is pending. The bytes are kept in pData before the wait
		// flag is cleared.
		if( !waitForProfile ) return false;
		
		pData.data = message;
		
		synchronized(waitProfileObject){
			waitForProfile = false;
		}
		return false;
	}
	
	private void setProfileData(MTProfileData param) {
		byte[] newData = (byte [])param.data;
		byte[] msg  = null;
		
		// Only the current profile gets a message: four prefix bytes, then the profile data.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
					   msg = new byte[newData.length + 4];
					   msg[0] = 0x00;
					   msg[1] = 0x16;
					   msg[2] = 0x00;
					   msg[3] = 0x41;
					   System.arraycopy(newData, 0, msg, 4, newData.length);
		}
 
		// The receive timeout is raised to 15000 during the write and put back to 3000 at the end.
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE) && msg != null) {
			setCommand(0x16, msg, "PROFILE_SET",false);
		}
		
		int counter = 0;
		synchronized(waitWritingProfileObject){
		    // Waits up to 30 rounds of 500 ms, about 15 s, for ackReception to clear the flag. If
		    // it is still set, the write is marked failed.
		    while(waitForWritingProfile&&(counter++)<30){
			    try{
				    waitWritingProfileObject.wait(500);
			    }
			    catch(Exception e){
			        e.printStackTrace();
			    }
		    }
			
			if (waitForWritingProfile) 
					writeProfileFailed = true;
			else {	
				 if( param.parameters!=null && param.presetID.equals(MTProfileData.CURRENT_PROFILE) ){
				    setExtraProfileParameters(param.parameters);
				}
			}
		}
        TIMEOUT_ON_RECEIVE = 3000;
	}
	
	private void setExtraProfileParameters(HashMap params){
	}
	
	/**
	 * The card's ACK ends the wait of a pending profile write.
	 */
	protected void ackReception(){
		// Clears the pending write flag under the same lock that setProfileData waits on, which
		// ends its wait loop.
		synchronized(waitWritingProfileObject){
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}
	
	private void setOptionKey(String key, int idx, Object val) {
		 String v = (String)val;
		 
		 // Only keys of exactly eight characters are sent. Each hex pair becomes one byte, so
		 // "0A1B2C3D" gives 0x0A, 0x1B, 0x2C, 0x3D.
		 if (v.length() == 8) {
			 byte[] msg = new byte[7];
			 msg[0] = 0x01;
			 msg[1] = 0x08;
			 msg[2] = (byte)idx;
			 int i;
			 //the key is given as 8 hex digits
			 for (i = 0; i < 4; i++) {
				 msg[3 + i] = (byte)(Integer.decode("0x" + v.substring(i * 2, i * 2 + 2))).intValue();
			 }		
			 
			 // The option reply is fetched after sending the key, so the new option status shows
			 // up.
			 setCommand(0x108, msg, key,false);
			 getCardOptions();
		 }
	}
	
	private void getCardOptions() {
	 	try {
		 	// Waits two seconds, queries the options, waits two more and queries again. This runs
		 	// inside setParam's lock, so other setters wait behind it.
		 	synchronized (syncWait) {
		 		syncWait.wait(2000);
		 	}
		 	
		 	byte[] msg = {0x13, 0x30};
		 	setCommand(0x1330, msg, "dCardOptionStatus",false,false);
		 	
		 	synchronized (syncWait) {
		 		syncWait.wait(2000);
		 	}
		 	setCommand(0x1330, msg, "dCardOptionStatus",false,false);
	 	} catch (Exception ex) {
	 		log.error("getLGKCardOptions", ex);
	 	}
	 }
	
	public void restartCard(String type,Object val){
		// Sends the restart opcode with a single zero byte. The value passed in is not used.
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x00;
		msg[2] = 0x00;
		setCommand(0x1300, msg, "dRestartCard",false);
	} 
}
