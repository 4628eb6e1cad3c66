/*
 * Drives a five-layer keyer card through a byte command protocol. User changes enter setParam,
 * which invokes a reflective handler registered in the constructor or one of its fixed key
 * branches; the setters encode a command as the two opcode bytes followed by data and hand it to
 * setCommand. Card replies enter messageReceived, which routes them by opcode to the _XXXX
 * parsers; most parsers compare each field with a cached value, put changes into the exchange map
 * and dispatch alarms. Startup work is split among doExtraInit (firmware version, saved thumbnail
 * data, alarm tree), the status queries from getInitializationCommands, and processPostInit, which
 * replays saved thumbnail settings. The per-layer fadeCmdMode and cutCmdMode arrays are shared by
 * the fader setters and the 0x1231 parser, and they feed updateDSK, updateTAKE and the arm mode
 * alarms, while thumbnail frames reach the media control through updateThumbnailMessage.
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

public class MTDensiteService_100 extends MTDensiteCardService2 implements LGK3901_0100Interface
{
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(MTDensiteService_100.class);
	/**
	 * Firmware version ceiling checked in doExtraInit: a major version above SUPPORTED_MAJOR is
	 * refused, and firmware at exactly this major with a middle version above SUPPORTED_MIDDLE
	 * still runs but sets deprecated.
	 */
	protected int SUPPORTED_MAJOR = 3;
	protected int SUPPORTED_MIDDLE = 1;
	/**
	 * Derived once in doExtraInit from the firmware major version: 100 for majors 0 to 2, 300 for
	 * major 3 and -1 when the firmware is newer than supported. setParam and _1331 handle the
	 * extra option keys and option bits only when it is at least 300.
	 */
	protected int serviceVersion;
	protected boolean deprecated = false;

	/**
	 * Parameter key to reflective handler, filled by the constructor and read by setParam while
	 * holding this map's own lock.
	 */
	private HashMap serviceCommands = new HashMap();
	
	/**
	 * Rear module code from the 0x09 reply: 0 to 2 as reported, with any higher code folded to 3,
	 * which the input, reference and alarm code treats as no rear and answers with -1 alarm
	 * states. It stays -1 until that reply arrives, and updateInputStatus and updateExtRefStatus
	 * do nothing while it is -1.
	 */
	private int rearType = -1;
	
	/**
	 * Reference state from replies 0x1125 (refInUse, 0 to 3), 0x1127 (refPrefered, 0 or 1) and
	 * 0x112A (URS presence and mode 0 to 4). -1 means not yet received, and updateRefStatus builds
	 * nothing until all of these, plus extRefStandard and inFormat[0], are known.
	 */
	private int refInUse = -1;
	private int refPrefered = -1;
	private int ursRefPresence = -1;
	private int ursRefMode = -1;

	/**
	 * Last raw 0x1113 payload, kept so updateExtRefStatus can parse it. extRefStandard becomes 0
	 * to 5, or 6 for absent; extRefMismatch becomes 0, 1, or 2 for not applicable.
	 */
	private byte[] extRefStatusBytes;
	private int extRefStandard = -1;
	private int extRefMismatch = -1;
	
	/**
	 * Last raw 0x1111 payload. The five-slot arrays below are indexed by input: 0 PGM In, 1
	 * Fill-1, 2 Key-1, 3 Fill-2, 4 Key-2, the same order updateInputStatus uses to pick alarms. -1
	 * in a slot means not yet reported, and inFormat holds 0 to 9 for a standard and 10 or 11 for
	 * the two no-signal codes.
	 */
	private byte[] inStatusBytes;
	private int[] inFormat = {-1,-1,-1,-1,-1};
	private int[] inLock = {-1,-1,-1,-1,-1};
	private int[] inTimingLines = {-1,-1,-1,-1,-1};
	private int[] inTimingFrames = {-1,-1,-1,-1,-1};
	private int[] inAudioType = {-1,-1,-1,-1,-1};
	private int[] inMismatch = {-1,-1,-1,-1,-1};
	private int[] inStatus = {-1,-1,-1,-1,-1};

	private int videoStandard = -1;

	/**
	 * Per-input mode from 0x1271, an index 0 to 4 into the five Pass SDI, color field and test
	 * pattern choices, in the same input order as the status arrays.
	 */
	private int[] inputMode = {-1,-1,-1,-1,-1};

	/**
	 * previewInput is 0 for PGM In and 1 for any positive card value; previewOutput is an index 0
	 * to 15 into the dPreviewOutput choices, not the hardware code.
	 */
	private int previewInput = -1;
	private int previewOutput = -1;
	
	/**
	 * Per-layer keyer state for five layers. faderState is the last reported position (0 off, 1
	 * on, 2 in transition). fadeCmdMode and cutCmdMode record what the next fade or cut press
	 * does: 0 off and idle, 1 off and armed to go on, 2 on and idle, 3 on and armed to go off.
	 * Each is -1 until the first steady 0x1231 report, and setFade and setCut ignore a layer while
	 * its mode is -1.
	 */
	private int[] faderState = {-1,-1,-1,-1,-1};
	private int [] faderRate = {-1,-1,-1,-1,-1};
	/**
	 * faderArmState and faderTransType cache bytes 3 and 2 of the 0x1231 report; only an arm state
	 * of 1 changes the modes derived from the first report.
	 */
	private int [] faderArmState = {-1,-1,-1,-1,-1};
	private int [] fadeCmdMode = {-1,-1,-1,-1,-1};
	private int [] cutCmdMode = {-1,-1,-1,-1,-1};
	private int [] faderTransType = {-1,-1,-1,-1,-1};

	/**
	 * Fade-to-black state; the handlers in this class only use slot 4, the fifth layer. ftbCmdMode
	 * is 1 when the card reports state 0 and 0 when it reports state 1, and setFTB sends the mode
	 * value as the requested state.
	 */
	private int [] ftbState = {-1,-1,-1,-1,-1};
	private int [] ftbRate = {-1,-1,-1,-1,-1};
	private int [] ftbCmdMode = {-1,-1,-1,-1,-1};

	/**
	 * 1 when any layer has a fade or cut armed (mode 1 or 3), else 0, and setTake sends only while
	 * it is 1. It is -1 until updateTAKE first runs, so the first computed value is always
	 * published.
	 */
	private int faderTake = -1;

	/**
	 * Licensed option flags decoded from bits of the 0x1331 reply, each 0 or 1. reinit resets them
	 * to -1 so the next reply reports every flag again. The eas, aud, temp and abmix flags and the
	 * dsk aud and abmix flags are only decoded when serviceVersion is at least 300.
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

	/**
	 * Dotted IPv4 text from the last 0x1007 reply, null until then.
	 */
	String cardIPAddr = null;
	private int ethStatus = -1;

	/**
	 * Memory sizes in megabytes from 0x1051, each reported only when it changes.
	 */
	int ramSize = -1;
	int cfSize = -1;
	int fsSize = -1;
	int mediaSize = -1;
	
	/**
	 * Test pattern bit from 0x1321; opMode mirrors it into avTestStatus.
	 */
	private int videoTest = -1;
	
	private int opMode = -1;
	/**
	 * Per-layer image name from 0x1281. Slots start null and never equal a string, so the first
	 * reply for each layer is always reported.
	 */
	private String [] imageName = new String [5];
	
	/**
	 * Timecode fields from 0x1261: source, status and direction are single bits, and drop frame is
	 * two bits.
	 */
	private int tc_source = -1;
	private int tc_status = -1;
	private int tc_dropframe = -1;
	private int tc_direction = -1;

	//thumb
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	/**
	 * Last 5-byte thumbnail configuration: enable, format, quality, rate with its top bit cleared,
	 * and source on the wire as 1 or 2. sendThMsg uses it as the template for every thumbnail
	 * change, so the thumbnail setters send nothing until the first 0x1001 reply.
	 */
	private byte[] thBytes;
	private int thumbnailEnabled = -1;
	/**
	 * Thumbnail source as a choice index: the wire value minus one, so 0 for Program and 1 for
	 * Preview.
	 */
	private int thumbnailSource = -1;
	private int thumbnailFormat = -1;
	private int thumbnailQuality = -1;
	private int thumbnailRate = -1;
	
	/**
	 * header_W doubles as a frame countdown. Setting it to -1 makes updateThumbnailMessage drop
	 * frames while decrementing it. When it reaches -MAX_COUNTER_SCRAP_THUMBNAIL, the frame's
	 * width and height are latched here, and later frames with other dimensions are dropped.
	 */
	private int header_W = -1;
	private int header_H = 0;
	
	/**
	 * True while the background task of processAspectRatio runs; frames are not forwarded to
	 * mediaControl meanwhile.
	 */
	private boolean playerStarting = false;
	
	/**
	 * Last ratio given to mediaControl; -1 makes the first computed ratio count as a change.
	 */
	private double aspectRatio = -1;
	/**
	 * With the countdown starting at -1, two frames are dropped and the third is latched: -1
	 * becomes -2, then -3, and the next frame meets the equality test.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
	
	// persistent data
	private boolean prossPostInitInProgress;	
	/**
	 * Thumbnail settings persisted per card token and merged from disk in doExtraInit. saveData
	 * writes them unless allDataReady is false or processPostInit is replaying saved settings,
	 * which it flags in prossPostInitInProgress.
	 */
	private HashMap dataToSave = new HashMap();
		
	/**
	 * Descriptors shared by every instance, built once when the class loads; getParamInfos copies
	 * them into each new map.
	 */
	private static HashMap staticMap = new HashMap();
	static {
		initStaticMap();
	}

	/**
	 * Alarm key to card alarm number, paired by position from ALARM_KEYS and ALARMS_NR;
	 * setLedLevel uses it to find the stored LED configuration for an alarm.
	 */
	private static HashMap mapAccessIndxAlarm = new HashMap();
	static {
		initMapAccessIndxAlarm();
	}

	/**
	 * Last 0x111C payload per alarm number, replaced whole on each reply; setLedLevel copies its
	 * first three bytes into the change command.
	 */
	private byte[][] alarmLedBytes = new byte[ALARMS_NR.length][3];
	private DensiteGPISupportedAlarm[] alarms;
	
	/**
	 * Last status bit per alarm number from 0x111F. It is filled with -1 in the constructor and in
	 * reinit, so the first reply for each alarm always counts as a change and is dispatched.
	 */
	private int[] alarmStatusVals = new int[ALARMS_NR.length];
	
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
	 * Per-layer alarms shown under the DSK groups: fade rate text, arm mode, in-transition and
	 * active.
	 */
	private StatusLogAlarm[] alarmtxt_Keyer_FadeRate = new StatusLogAlarm[5];
	private OverallStatusSupportedAlarm[] alarmtxt_Keyer_TransType = new OverallStatusSupportedAlarm[5];
	private OverallStatusSupportedAlarm[] alarm_Keyer_State = new OverallStatusSupportedAlarm[5];
	private OverallStatusSupportedAlarm[] alarm_Keyer_TransState = new OverallStatusSupportedAlarm[5];

	/**
	 * Last dispatched values of the per-layer alarms. The keyer state is 1 while the layer is off
	 * and 0 while it is on or in transition. The trans type is 0 with nothing armed, 1 with only a
	 * cut armed and 2 with only a fade armed. -1 forces the first value through.
	 */
	private int[] alarm_Keyer_State_Vals = new int[]{-1,-1,-1,-1,-1};
	private int[] alarm_Keyer_TransType_Vals = new int[]{-1,-1,-1,-1,-1};
	
	/**
	 * Per-layer program (stateDSK) and preview (stateDSKp) on/off states derived by updateDSK; -1
	 * forces the first value through.
	 */
	int [] stateDSK ={-1,-1,-1,-1,-1};
	int [] stateDSKp ={-1,-1,-1,-1,-1};   

	/**
	 * Store keyer configuration 0 to 9 from 0x1351, used as a row index into
	 * LGK_STORE_KEYER_CFG_ENABLED.
	 */
	private int storeKeyerCfg = -1;
	
	/**
	 * Profile transfer state. waitForWritingProfile is set by setProfileData and cleared under
	 * waitWritingProfileObject by ackReception; _0015 only stores a read reply into pData while
	 * waitForProfile is true.
	 */
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	/**
	 * Used only as a timed sleep in getCardOptions, where each wait runs its full two seconds
	 * unless something notifies this object.
	 */
	private Object syncWait = new Object();

	public MTDensiteService_100() throws RemoteException
	{
		super();
		try
		{
			// Every handler is looked up with the signature (String, Object), the pair setParam
			// passes when it invokes one, so each named method must take exactly those two
			// arguments. All registrations share one try, so a failure is logged and the remaining
			// keys stay unregistered.
			Class [] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			registerHandler2(serviceCommands, "vThumb_M", "setTh_Enable", params);
			registerHandler2(serviceCommands, "vThumb_F", "setTh_Format", params);
			registerHandler2(serviceCommands, "vThumb_Q", "setTh_Quality", params);
			registerHandler2(serviceCommands, "vThumb_R", "setTh_Rate", params);
			registerHandler2(serviceCommands, "vThumb_Source", "setTh_Source", params);
			
			// IN_MODE slots 0 to 4 map to PGM In, Fill-1, Key-1, Fill-2 and Key-2, matching the
			// index each wrapper passes to setInputMode.
			registerHandler2(serviceCommands, IN_MODE[0], "setInputModePGM", params);
			registerHandler2(serviceCommands, IN_MODE[1], "setInputModeFill1", params);
			registerHandler2(serviceCommands, IN_MODE[2], "setInputModeKey1", params);
			registerHandler2(serviceCommands, IN_MODE[3], "setInputModeFill2", params);
			registerHandler2(serviceCommands, IN_MODE[4], "setInputModeKey2", params);
			
			registerHandler2(serviceCommands, "vVideoStandard", "setVideoStandard", params);
			registerHandler2(serviceCommands, "dUrsType", "setURS", params);
			
			registerHandler2(serviceCommands, "dPreviewInput", "setPreviewInput", params);
			registerHandler2(serviceCommands, "dPreviewOutput", "setPreviewOutput", params);
						
			// Per-layer keys: slot n of FADE_RATE, FADE_MODE and CUT_MODE goes to the handler for
			// layer n, with the DSK numbers in the method names counting from 1.
			registerHandler2(serviceCommands, FADE_RATE[0], "setFaderRateDSK1", params);
			registerHandler2(serviceCommands, FADE_RATE[1], "setFaderRateDSK2", params);
			registerHandler2(serviceCommands, FADE_RATE[2], "setFaderRateDSK3", params);
			registerHandler2(serviceCommands, FADE_RATE[3], "setFaderRateDSK4", params);
			registerHandler2(serviceCommands, FADE_RATE[4], "setFaderRateDSK5", params);

			registerHandler2(serviceCommands, FADE_MODE[0], "setFadeDSK1", params);
			registerHandler2(serviceCommands, FADE_MODE[1], "setFadeDSK2", params);
			registerHandler2(serviceCommands, FADE_MODE[2], "setFadeDSK3", params);
			registerHandler2(serviceCommands, FADE_MODE[3], "setFadeDSK4", params);
			registerHandler2(serviceCommands, FADE_MODE[4], "setFadeDSK5", params);
			
			registerHandler2(serviceCommands, CUT_MODE[0], "setCutDSK1", params);
			registerHandler2(serviceCommands, CUT_MODE[1], "setCutDSK2", params);
			registerHandler2(serviceCommands, CUT_MODE[2], "setCutDSK3", params);
			registerHandler2(serviceCommands, CUT_MODE[3], "setCutDSK4", params);
			registerHandler2(serviceCommands, CUT_MODE[4], "setCutDSK5", params);
			
			registerHandler2(serviceCommands, "dTake", "setTake", params);
			// Fade to black exists only for the fifth layer, so only its handlers are registered.
			registerHandler2(serviceCommands, "vFtbMode", "setFtbDSK5", params);
			registerHandler2(serviceCommands, "vFtbRate", "setFtbRateDSK5", params);
			
			registerHandler2(serviceCommands, "vAllKeysOff", "setAllKeysOff", params);
			registerHandler2(serviceCommands, "vTest", "setTest", params);
			
			registerHandler2(serviceCommands, "dTimecodeSource", "setTimecodeSource", params);
			
			registerHandler2(serviceCommands, "dRestartCard", "restartCard", params);
		}
		catch (Exception ex)
		{
			log.error("init", ex);
		}
		// Every alarm status starts at -1 so _111F dispatches the first value it receives for each
		// alarm.
		for (int i=0;i<ALARMS_NR.length;i++)
		{
			alarmStatusVals[i] = -1;
		}
		createServiceAlarmHandler();
	}
	
	protected void stopCommand()
	{
		// After the base stop, thumbnail streaming is switched off and the media control is
		// dropped. updateThumbnailMessage checks for null before forwarding, so frames arriving
		// later are discarded.
		super.stopCommand();
		try
		{
			if (mediaControl != null)
			{
				mediaControl.setStarted(false);
			}
			mediaControl = null;
		}
		catch (Exception ex)
		{
			log.error("stopCommand", ex);
		}
	}

	protected void reinit()
	{
		// Clears the cached alarm states and option flags so the replies after a reinit are
		// reported as changes; the per-input, fader and thumbnail caches keep their values.
		super.reinit();

		for (int i=0;i<ALARMS_NR.length;i++)
		{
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

	protected void doExtraInit()
	{
		// The entries are built before the version check so that, for unsupported firmware, the
		// service type entry at index 2 can be replaced by the warning panel type before entrys is
		// published.
		Entry[] tmp = getEntries();
		parseVersion();
		// Version mapping: majors 0 to 2 give 100 and major 3 gives 300. For example, firmware 3.2
		// gives 300 and sets deprecated because 2 is above SUPPORTED_MIDDLE, while 4.0 takes the
		// else branch and gets -1.
		if (majorVersion == 0)
		{
			serviceVersion = 100;
		}
		else if (SUPPORTED_MAJOR >= majorVersion)
		{
			if (majorVersion == 1)
			{
				serviceVersion = 100;
			}
			else if (majorVersion == 2)
			{
				serviceVersion = 100;
			}
			else if (majorVersion == 3)
			{
				serviceVersion = 300;
			}
			if (SUPPORTED_MAJOR == majorVersion && SUPPORTED_MIDDLE < middleVersion)
			{
				deprecated = true;
			}
		}
		else
		{
			serviceVersion = -1; // incorrect version
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		
		entrys = tmp;

		// The card token keys the thumbnail stream, the per-card directory and the persisted data.
		// The directory is created before the read, so a first run also has a place to save to
		// later.
		mediaControl.setRtspKey(data.token);
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		// Saved settings are merged into dataToSave, so a later saveData keeps keys that this run
		// has not touched.
		if (savedData != null)
		{
			dataToSave.putAll(savedData);
		}
		
		// The chosen version is published first. initAlarms runs before init, so the alarm fields
		// exist by the time init starts.
		ServiceStateTable.put("dServiceVersion", new MTParameter(new Integer(serviceVersion), 1, true, 1));
		notifyProxy();
		initAlarms();
		init();
	}

	protected Entry [] getEntries()
	{
		log.info("Service LGK-3901 Started");
		// Index 2 holds the service type that doExtraInit overwrites for unsupported firmware;
		// firmware_version is read at call time into the service info text.
		Entry[] tmp = {
				new Name("LGK-3901"),
				new Comment("3G/HD/SD Logo Inserter/Downstream Keyer"),
				new BasicServiceType("densite.LGK3901_100"),
				new ServiceInfo("LGK-3901", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "LGK3901", "0887-0100-100 [2.1.0] (fw: "+firmware_version+")")};
		return tmp;
	}
	
	protected String getDeviceName()
	{
		return "LGK-3901";
	}

	protected void initAlarms()
	{
		String device = getDeviceName();
		// GPI alarms for card alarm numbers 0 to 16 and 22 to 28 start disabled and are registered
		// in mapAccessAlarms by key. ALARM_KEYS slots 17 to 21 get no alarm, the same gap that
		// getInitializationCommands skips.
		alarm_ExtRefLock = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[0], ALARMS_STR[0], device, mapAccessAlarms);
		alarm_ExtRefMismatch = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[1], ALARMS_STR[1], device, mapAccessAlarms);
		
		alarm_VideoInLoss_PGMIn = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[2], ALARMS_STR[2], device, mapAccessAlarms);
		alarm_VideoInLoss_Fill1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[3], ALARMS_STR[3], device, mapAccessAlarms);
		alarm_VideoInLoss_Key1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[4], ALARMS_STR[4], device, mapAccessAlarms);
		alarm_VideoInLoss_Fill2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[5], ALARMS_STR[5], device, mapAccessAlarms);
		alarm_VideoInLoss_Key2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[6], ALARMS_STR[6], device, mapAccessAlarms);

		alarm_VideoInMism_PGMIn = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[7], ALARMS_STR[7], device, mapAccessAlarms);
		alarm_VideoInMism_Fill1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[8], ALARMS_STR[8], device, mapAccessAlarms);
		alarm_VideoInMism_Key1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[9], ALARMS_STR[9], device, mapAccessAlarms);
		alarm_VideoInMism_Fill2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[10], ALARMS_STR[10], device, mapAccessAlarms);
		alarm_VideoInMism_Key2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[11], ALARMS_STR[11], device, mapAccessAlarms);		

		alarm_VideoInTiming_PGMIn = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[12], ALARMS_STR[12], device, mapAccessAlarms);
		alarm_VideoInTiming_Fill1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[13], ALARMS_STR[13], device, mapAccessAlarms);
		alarm_VideoInTiming_Key1 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[14], ALARMS_STR[14], device, mapAccessAlarms);
		alarm_VideoInTiming_Fill2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[15], ALARMS_STR[15], device, mapAccessAlarms);
		alarm_VideoInTiming_Key2 = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[16], ALARMS_STR[16], device, mapAccessAlarms);		

		alarm_OverallInTiming = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[22], ALARMS_STR[22], device, mapAccessAlarms);
		alarm_Temperature = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[23], ALARMS_STR[23], device, mapAccessAlarms);
		alarm_Voltage = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[24], ALARMS_STR[24], device, mapAccessAlarms);
		alarm_Network = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[25], ALARMS_STR[25], device, mapAccessAlarms);
		alarm_CompactFlash = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[26], ALARMS_STR[26], device, mapAccessAlarms);
		alarm_NoRear = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[27], ALARMS_STR[27], device, mapAccessAlarms);
		alarm_FadeToBlack = ServiceAlarmHandler.createGPIAlarm_Disabled(ALARM_KEYS[28], ALARMS_STR[28], device, mapAccessAlarms);

		// alarmGrp must exist before the groups below are attached. The tree holds the reference,
		// per-input, DSK and health groups plus three top-level leaves and the LED alarm.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device, true);
		// Per layer, the fade rate alarm carries only text, the arm mode alarm reports a status
		// with a message, and the transition and active alarms start disabled.
		for (int i=0;i<5;i++)
		{
			alarmtxt_Keyer_FadeRate[i] = ServiceAlarmHandler.createTextAlarm(ALARMS_KEYER_FADE_RATE[i], "DSK "+(i+1)+" Fade Rate", device, mapAccessAlarms);
			alarmtxt_Keyer_TransType[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_KEYER_TRANSITION_TYPE[i], "DSK "+(i+1)+" Arm Mode", device, 5, mapAccessAlarms);
			alarm_Keyer_TransState[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_TRAN_STATE[i], "DSK "+(i+1)+" In Transition", device, mapAccessAlarms);
			alarm_Keyer_State[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMS_KEYER_STATE[i], "DSK "+(i+1)+" Active", device, mapAccessAlarms);
		}
		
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
		
		ServiceAlarmGroup grpDSK3 = new ServiceAlarmGroup("GRP_DSK3", "DSK 3");
		grpDSK3.addLeafAlarm(alarmtxt_Keyer_FadeRate[2]);
		grpDSK3.addLeafAlarm(alarmtxt_Keyer_TransType[2]);
		grpDSK3.addLeafAlarm(alarm_Keyer_State[2]);
		grpDSK3.addLeafAlarm(alarm_Keyer_TransState[2]);
		alarmGrp.addAlarmGroup(grpDSK3);
		
		ServiceAlarmGroup grpDSK4 = new ServiceAlarmGroup("GRP_DSK4", "DSK 4");
		grpDSK4.addLeafAlarm(alarmtxt_Keyer_FadeRate[3]);
		grpDSK4.addLeafAlarm(alarmtxt_Keyer_TransType[3]);
		grpDSK4.addLeafAlarm(alarm_Keyer_State[3]);
		grpDSK4.addLeafAlarm(alarm_Keyer_TransState[3]);
		alarmGrp.addAlarmGroup(grpDSK4);
		
		ServiceAlarmGroup grpDSK5 = new ServiceAlarmGroup("GRP_DSK5", "DSK 5");
		grpDSK5.addLeafAlarm(alarmtxt_Keyer_FadeRate[4]);
		grpDSK5.addLeafAlarm(alarmtxt_Keyer_TransType[4]);
		grpDSK5.addLeafAlarm(alarm_Keyer_State[4]);
		grpDSK5.addLeafAlarm(alarm_Keyer_TransState[4]);
		alarmGrp.addAlarmGroup(grpDSK5);
		
		ServiceAlarmGroup grpHealthState = new ServiceAlarmGroup("HEALTH_STATE", "Health State");
		grpHealthState.addLeafAlarm(alarm_Temperature);
		grpHealthState.addLeafAlarm(alarm_Voltage);
		grpHealthState.addLeafAlarm(alarm_Network);
		grpHealthState.addLeafAlarm(alarm_CompactFlash);
		alarmGrp.addAlarmGroup(grpHealthState);
		
		// The card LED alarm is attached last and also registered by key next to the GPI alarms;
		// _0009 reports its state through cardLedAlarm.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup", alarmGrp);

		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	private static void initMapAccessIndxAlarm()
	{
		// Keys and numbers are paired by position, so ALARM_KEYS and ALARMS_NR must stay the same
		// length and order.
		for (int i=0;i<ALARM_KEYS.length;i++)
		{
			mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(ALARMS_NR[i]));
		}		
	}

	protected MTDensiteCommand [] getInitializationCommands()
	{
		// Queries are listed in the order they are created: card identity and network first, then
		// reference and input status, input modes, video standard and thumbnail, preview routing,
		// per-layer fader position, rate and image name, alarm configuration and status, and last
		// test pattern, timecode and store keyer configuration.
		ArrayList lst = new ArrayList();
		lst.add(createCommand(GET_CARD_OPTIONS, 10));
		lst.add(createCommand(GET_CARD_STATUS, 10));
		lst.add(createCommand(GET_SERIAL_NUMBER, 10));
		lst.add(createCommand(GET_IP_CONFIG, 10));
		lst.add(createCommand(GET_HOSTNAME, 10));
		lst.add(createCommand(GET_REF_SOURCE, 10));
		lst.add(createCommand(GET_URS_ENABLE, 10));
		lst.add(createCommand(GET_URS_REF_STATUS, 10));
		lst.add(createCommand(GET_EXT_REF_STATUS, 10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_A, 10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_FILL1, 10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_KEY1, 10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_FILL2, 10));
		lst.add(createCommand(GET_VIDEO_INPUT_STATUS_KEY2, 10));
		
		lst.add(createCommand(GET_INPUT_MODE_PGMIN, 10));		
		lst.add(createCommand(GET_INPUT_MODE_FILL1, 10));		
		lst.add(createCommand(GET_INPUT_MODE_KEY1, 10));		
		lst.add(createCommand(GET_INPUT_MODE_FILL2, 10));		
		lst.add(createCommand(GET_INPUT_MODE_KEY2, 10));		

		lst.add(createCommand(GET_VIDEO_STANDARD, 10));
		lst.add(createCommand(GET_THUMBNAIL_CONFIG, 10));
		lst.add(createCommand(GET_ETH_STATUS, 10));
		lst.add(createCommand(GET_HARDWARE_CONFIG, 10));
		lst.add(createCommand(GET_PREVIEW_INPUT, 10));
		lst.add(createCommand(GET_PREVIEW_OUTPUT, 10));

		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK1, 10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK2, 10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK3, 10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK4, 10));
		lst.add(createCommand(GET_LAYER_FADER_POSITION_DSK5, 10));
		
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK1, 10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK2, 10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK3, 10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK4, 10));
		lst.add(createCommand(GET_LAYER_FADER_RATE_DSK5, 10));
		
		lst.add(createCommand(GET_LAYER_FTB_POSITION_DSK5, 10));
		lst.add(createCommand(GET_LAYER_FTB_RATE_DSK5, 10));
		
		lst.add(createCommand(GET_IMAGE_NAME_DSK1, 10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK2, 10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK3, 10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK4, 10));
		lst.add(createCommand(GET_IMAGE_NAME_DSK5, 10));
		
		// Alarm configuration is queried per alarm number by appending it to the two-byte
		// GET_ALARM_CONFIG opcode; slots 17 to 21 are skipped to match the alarms built in
		// initAlarms.
		for (int i=0;i<ALARMS_NR.length;i++)
		{
			if (i<=16 || i>=22)
			{
				byte [] msg = {GET_ALARM_CONFIG[0], GET_ALARM_CONFIG[1], ALARMS_NR[i]};
				lst.add(createCommand(msg, 10));
			}
		}

		lst.add(createCommand(GET_ALARM_STATUS_REF_EXT_SYNC, 10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_PGM_IN, 10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_1, 10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_1, 10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_FILL_2, 10));
		lst.add(createCommand(GET_ALARM_STATUS_IN_TIMING_RANGE_KEY_2, 10));		
		lst.add(createCommand(GET_ALARM_STATUS_IN_OVERALL_TIMING_RANGE, 10));
		lst.add(createCommand(GET_ALARM_STATUS_TEMPERATURE_FAILURE, 10));
		lst.add(createCommand(GET_ALARM_STATUS_VOLTAGE_FAILURE, 10));
		lst.add(createCommand(GET_ALARM_STATUS_NETWORK_FAILURE, 10));
		lst.add(createCommand(GET_ALARM_STATUS_COMPACT_FLASH_USAGE, 10));
		
		lst.add(createCommand(GET_TEST_PATTERN, 10));
		lst.add(createCommand(GET_TIMECODE_SOURCE, 10));
		lst.add(createCommand(GET_STORE_KEYER_CONFIG, 10));
		
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}
	
	protected int getReceptionOpcode(int opc)
	{
		// Maps a request opcode to the opcode of the reply that answers it. In every listed case
		// the reply is the request plus one, for example 0x1230 to 0x1231, and any opcode not
		// listed gives -1.
		switch (opc)
		{
		case 0x08:
			return 0x09;
		case 0x0103:
			return 0x0104; //return GET_SERIAL_NUMBER;
		case 0x1000:
			return 0x1001; //return GET_THUMBNAIL;
		case 0x1006:
			return 0x1007; //return GET_IP_CONFIG;
		case 0x1029:
			return 0x102a;
		case 0x1050:
			return 0x1051;
		case 0x1110:
			return 0x1111; //return GET_VIDEO_INPUT_STATUS_A;
		case 0x1112:
			return 0x1113; //return GET_EXT_REF_STATUS;
		case 0x111b:
			return 0x111c;
		case 0x111e:
			return 0x111f;
		case 0x1124:
			return 0x1125;
		case 0x1126:
			return 0x1127;
		case 0x1129:
			return 0x112a;
		case 0x1140:
			return 0x1141;
		case 0x1200:
			return 0x1201; // GET_PREVIEW_INPUT
		case 0x1210:
			return 0x1211; // GET_PREVIEW_OUTPUT
		case 0x1220:
			return 0x1221;
		case 0x1230:
			return 0x1231; // GET_LAYER_FADER_POSITION
		case 0x1233:
			return 0x1234; // GET_LAYER_FADER_RATE
		case 0x1240:
			return 0x1241; // GET_LAYER_FTB_STATE
		case 0x1243:
			return 0x1244; // GET_LAYER_FTB_RATE
		case 0x1260:
			return 0x1261; // GET_TIMECODE_SOURCE
		case 0x1270:
			return 0x1271; // GET_INPUT_MODE
		case 0x1280:
			return 0x1281; // GET_IMAGE_NAME
		case 0x1290:
			return 0x1291; // GET_VIDEO_STANDARD
		case 0x1320:
			return 0x1321; // GET_TEST_PATTERN
		case 0x1330:
			return 0x1331; // GET_CARD_OPTION
		case 0x1350:
			return 0x1351; // GET_STORE_KEYER_CFG
		}
		return -1;
	}
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
	{
		// Routes a reply by opcode to its parser and returns that parser's result. Many parsers
		// return true when they accepted the payload or something changed; updateThumbnailMessage
		// and _0015 always return false. 0x0015 carries profile data and has no entry in
		// getReceptionOpcode.
		switch (message.upcode)
		{
		case 0x09:
			return _0009(message.message, exMap);
		case 0x0015:
			return _0015(message.message, exMap);
		case 0x0104:
			return _0104(message.message, exMap);
		case 0x1001:
			return _1001(message.message, exMap);
		case 0x1007:
			return _1007(message.message, exMap);
		case 0x102a:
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
		// Thumbnail frames arrive under this fixed code rather than a request-plus-one opcode.
		case 1229997383: // thumbnail data
			return updateThumbnailMessage(message, exMap);
		}
		return false;
	}
	
	protected void processPostInit()
	{
		super.processPostInit();
		// Runs after the base post-init. The DSK and take states are pushed with whatever fader
		// modes the replies have set so far, then the saved thumbnail settings are replayed.
		initServiceAlarmHandler(data.token, alarmGrp);
		
		for (int layer=0;layer<5;layer++)
		{
			updateDSK(layer);
		}		
		
		updateTAKE();
		
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null)
		{
			// saveData writes nothing while this flag is set, so the replay cannot rewrite the
			// data being read.
			prossPostInitInProgress = true;
			
			Iterator it = savedData.keySet().iterator();
			String k;
			int thumbEn;
			int thumb_Mask;
			int thumb_F;
			int thumb_Q;
			int thumb_R;
			Integer val;
			while (it.hasNext()) 
			{
				k = (String)it.next();
				val = (Integer)savedData.get(k);
				// Only the vThumb_M key triggers the replay, and only when it is nonzero; the
				// format, quality, rate and channel are then read from the same map. The saved
				// channel is the 0-based thumbnail source, so one is added to get the 1 or 2 the
				// card expects in the source byte, as setTh_Source does.
				if (k.equals("vThumb_M"))
			    {	
					thumbEn = val.intValue();
					if (thumbEn != 0)
					{
						thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						thumb_Mask = ((Integer)savedData.get("THUMBNAIL_CH")).intValue();
						thumb_Mask++;
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
					}
				}
			}
			prossPostInitInProgress = false;
		}
	}
	
	//----------------------------- incoming
	private boolean _0009(byte[] m, Map exMap)
	{
		// The payload is one byte: bits 3 and 4 carry the LED state and bits 0 to 2 the rear type.
		// For example, 0x1D gives LED value 3 and rear code 5; the code is folded to 3, so the
		// no-rear alarm is dispatched with 1.
		if (m.length!=1){return false;}
		
		//LED alarm
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0]>>3)&3), exMap);
		
		int v = m[0]&7;
		if (v>2)
		{
			v = 3;
		}
		rearType = v;
		
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		
		dispatchAlarm(alarm_NoRear, rearType == 3?1:0);
		
		return true;
	}
	
	private boolean _0104(byte[] m, HashMap exMap)
	{
    	// The serial parts come from DensiteByteParser. The first two and the last two are joined
    	// around a hyphen, and a null result reports nothing.
    	String x[] = DensiteByteParser.parseSerialNumber(m);
    	if (x!=null)
    	{
            exMap.put("serialNumber", new MTParameter(x[0]+x[1]+"-"+x[2]+x[3], 1, true, 1));
            return true;
    	}
    	return false;
	}

	
	private boolean _1007(byte[] m, Map exMap)
	{
		// Needs at least 18 bytes: address at 0, mask at 4, gateway at 8 and a six-byte MAC at 12.
		// A shorter payload is still accepted, but nothing is reported.
		if (m.length>=18)
    	{
			cardIPAddr = readIP(m, 0);
            exMap.put("dIPAddress", new MTParameter(cardIPAddr, 1, true, 1));
            exMap.put("dIPMask", new MTParameter(readIP(m, 4), 1, true, 1));
            exMap.put("dIPGateway", new MTParameter(readIP(m, 8), 1, true, 1));
            exMap.put("dMACAddress", new MTParameter(readMAC(m, 12), 1, true, 1));
    	}
        return true;
	}
	
	private String readIP(byte[] m, int idx)
	{
		// Reads four bytes as unsigned values joined by dots; masking with 0xff turns a byte such
		// as 0xFF into 255 rather than -1.
		StringBuffer sb = new StringBuffer();
		int x;
		for (int i=0;i<3;i++)
		{
			x = checkRange(m[idx+i]&0xff, 0, 255);
			sb.append(x);
			sb.append(".");
		}
		x = checkRange(m[idx+3]&0xff, 0, 255);
		sb.append(x);
		return sb.toString();
	}
	
	private String readMAC(byte[] m, int idx)
	{
		// Six unsigned bytes in hexadecimal joined by colons. Integer.toHexString does not pad, so
		// 0x0A prints as a rather than 0a.
		StringBuffer sb = new StringBuffer();
		String x;
		for (int i=0;i<5;i++)
		{
			x = Integer.toHexString(m[idx+i]&0xff);
			sb.append(x);
			sb.append(":");
		}
		x = Integer.toHexString(m[idx+5]&0xff);
		sb.append(x);
		return sb.toString();
	}

	private boolean _1125(byte[] m, HashMap exMap)
	{
		// checkRange bounds the reference in use to 0..3 before it indexes IntegerParams. A change
		// also refreshes the reference summary; an unchanged value returns false.
		int v = checkRange(m[0], 0, 3);
		if (refInUse != v)
		{
			refInUse = v;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refInUse]);
			updateRefStatus(exMap);
			return true;
		}
		return false;
	}
	
	private boolean _1127(byte[] m, HashMap exMap)
	{
		// The preferred reference, 0 or 1, is shown as dUrsType; a change refreshes the reference
		// summary.
		int v = checkRange(m[0], 0, 1);
		if (refPrefered != v)
		{
			refPrefered = v;
			exMap.put("dUrsType", ServiceConstants.IntegerParams[refPrefered]);
			updateRefStatus(exMap);
			return true;
		}
		return false;
	}
	
	public void setURS(String type, Object val)
	{
		// getNewIntVal returns Integer.MAX_VALUE when there is nothing to send, after checking
		// range 0..1 against the current value. The command is the two opcode bytes followed by
		// the value, the layout the setters here share.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), refPrefered, 0, 1);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x28;
		msg[2] = (byte)v;
		setCommand(0x1128, msg, "dUrsType", false);
	}
	
	private boolean _112A(byte[] m, HashMap exMap)
	{
		// Byte 0 is URS presence. Byte 1 is the URS mode, where any value above 3 becomes 4, the
		// Unknown/Not Present entry of dRefUrsMode_INFO. Only a mode change refreshes the
		// reference summary, since the summary text does not use presence.
		int v = checkRange(m[0], 0, 1);
		if (ursRefPresence != v)
		{
			ursRefPresence = v;
			exMap.put("dRefURSPres", ServiceConstants.IntegerParams[ursRefPresence]);
		}
		v = m[1]&0xff;
		if (v>3)
		{
			v=4;
		}
		if (ursRefMode != v)
		{
			ursRefMode = v;
			exMap.put("dRefUrsMode", ServiceConstants.IntegerParams[ursRefMode]);
			updateRefStatus(exMap); //update reference status
		}
		return true;
	}
	
	private boolean _1111(byte[] m, HashMap exMap)
	{
		// Input ids on the wire are 0, 1, 2, 4 and 5; 3 and anything above 5 are rejected. Ids 4
		// and 5 shift down to slots 3 and 4, so, for example, id 5 updates the Key-2 slot.
		int inputID = m[0];
		if (inputID==3 || inputID>5)
		{
    		log.error("_1111 - byte INPUT_ID out of range:"+m[0]);
			return false;
		}
		if (inputID>3)
		{
			inputID--;
		}

		// The raw payload is stored before parsing because updateInputStatus reads it from the
		// field.
		inStatusBytes = m;
		updateInputStatus(exMap, inputID);

		return true;
	}
	
	private void updateInputStatus(Map exMap, int idx)
	{
		// Nothing is parsed until the rear type is known, because the status text and every alarm
		// state depend on it.
		if (inStatusBytes!=null && rearType!=-1)
		{
			boolean changed = false;
			int v;
			// Byte 1 holds the standard in its low seven bits and the lock flag in the top bit.
			// Values 0 to 9 are standards, 126 and 127 become 10 and 11 (no signal), and 10 to 125
			// are logged and skip the format update. For example, 0x83 gives standard 3, locked.
			v = inStatusBytes[1]&0x7f;
			if (v>9 && v<126)
			{
				log.error("_1111 - byte VIDEO STANDARD  out of range:"+inStatusBytes[1]);
			}
			else
			{
				if (v==126)
				{
					v=10;
				}
				else if (v==127)
				{
					v=11;
				}
				if (inFormat[idx] != v)
				{
					inFormat[idx] = v;
					changed = true;
					// A new format on input 0 also refreshes the reference summary, which names
					// the PGM In format when that input is the reference.
					if (idx==0)
					{
						updateRefStatus(exMap);
					}
				}				
			}
			
			v = (inStatusBytes[1]&0x80)==0?0:1;
			if (inLock[idx] != v)
			{
				inLock[idx] = v;
				changed = true;
			}
			
			// Timing offsets in lines (bytes 2 and 3) and frames (bytes 4 and 5) are big-endian
			// 16-bit values; for example, 0x01 0x2C gives 300. They are reported on change but do
			// not affect the status text or alarms.
			v = ((inStatusBytes[2]&0xff)<<8)|(inStatusBytes[3]&0xff);
			if (inTimingLines[idx] != v)
			{
				inTimingLines[idx] = v;
				exMap.put(IN_TIMING_LINES[idx],new MTParameter(new Integer(v), 1, true, 1));
			}

			v = ((inStatusBytes[4]&0xff)<<8)|(inStatusBytes[5]&0xff);
			if (inTimingFrames[idx] != v)
			{
				inTimingFrames[idx] = v;
				exMap.put(IN_TIMING_FRAMES[idx],new MTParameter(new Integer(v), 1, true, 1));
			}
			
			// An audio type of 0 to 4 is reported directly; a larger value is logged, and the
			// cache keeps its old value.
			v = inStatusBytes[6];
			if (v>4)
			{
	    		log.error("_1111 - byte AUDIO TYPE  out of range:"+inStatusBytes[6]);
			}
			else if (inAudioType[idx] != v)
			{
				inAudioType[idx] = v;
				exMap.put(IN_AUDIO_TYPE[idx],ServiceConstants.IntegerParams[v]);
			}

			v = inStatusBytes[7]&1;
			if (inMismatch[idx] != v)
			{
				inMismatch[idx] = v;
				changed = true;
			}
			
			// Only a change in format, lock or mismatch rebuilds the status text and the alarm
			// states.
			if (changed)
			{
				// Status text and level: no rear or no signal gives a single error message with
				// level 3. A valid standard gives its name, and an unlock or a mismatch each
				// appends its message and raises the level to 3. Level 1 means no problem was
				// found.
				StringBuffer x = new StringBuffer("");
				int st = 1;
				if (rearType == 3)
				{
					x.append(INPUT_STATUS_STR[14]);
					st = 3;
				}
				else if (inFormat[idx] == 10)
				{
					x.append(INPUT_STATUS_STR[10]);
					st = 3;
				}
				else if (inFormat[idx] == 11)
				{
					x.append(INPUT_STATUS_STR[11]);
					st = 3;
				}
				else if (inFormat[idx]<10)
				{
					x.append(INPUT_STATUS_STR[inFormat[idx]]);
					if (inLock[idx] == 0)
					{
						x.append(", ");
						x.append(INPUT_STATUS_STR[12]);
						st = 3;
					}
					if (inMismatch[idx] == 1)
					{
						x.append(", ");
						x.append(INPUT_STATUS_STR[13]);
						st = 3;
					}
				}

				// IN_STATUS is 1 only when the level stayed 1, matching the OK entry at index 1 of
				// the input status descriptors built in initStaticMap.
				int stat = st==1?1:0;
				if (inStatus[idx] != stat)
				{
					inStatus[idx] = stat;
					exMap.put(IN_STATUS[idx], ServiceConstants.IntegerParams[stat]);
				}
				
				// The IN_FORMAT_INFO descriptor is edited in place and re-put so that listeners
				// see the new level and text; it is re-put only when either of them differs.
				MTParameter p = (MTParameter)parameters.get(IN_FORMAT_INFO[idx]);
				if (p != null)
				{
					MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
					String newVal = x.toString();
					if (stInfo.status[0].status!=st || !stInfo.status[0].message.equals(newVal))
					{
						stInfo.status[0].status = st;
						stInfo.status[0].message = newVal;
						exMap.put(IN_FORMAT_INFO[idx], p);
					}
				}
				
				DensiteGPISupportedAlarm alarm1 = null;
				DensiteGPISupportedAlarm alarm2 = null;
				switch (idx)
				{
				case 0:
					alarm1 = alarm_VideoInLoss_PGMIn;
					alarm2 = alarm_VideoInMism_PGMIn;
					break;
				case 1:
					alarm1 = alarm_VideoInLoss_Fill1;
					alarm2 = alarm_VideoInMism_Fill1;
					break;
				case 2:
					alarm1 = alarm_VideoInLoss_Key1;
					alarm2 = alarm_VideoInMism_Key1;
					break;
				case 3:
					alarm1 = alarm_VideoInLoss_Fill2;
					alarm2 = alarm_VideoInMism_Fill2;
					break;
				case 4:
					alarm1 = alarm_VideoInLoss_Key2;
					alarm2 = alarm_VideoInMism_Key2;
					break;
				}

				//Loss
				int state;
				// Loss alarm: -1 with no rear, 1 when the input has no signal (format 10 or 11), 0
				// otherwise. The mismatch alarm below is -1 with no rear or no signal and
				// otherwise follows the mismatch bit.
				if (rearType == 3)
				{
					state = -1;
				}
				else if (inFormat[idx] == 10 || inFormat[idx] == 11)
				{
					state = 1;
				}
				else
				{
					state = 0;
				}
				if (alarm1!=null)
				{
					dispatchAlarm(alarm1, state);
				}

				//Mismatch
				if (rearType == 3 || (inFormat[idx] == 10 || inFormat[idx] == 11))
				{
					state = -1;
				}
				else if (inMismatch[idx] == 1)
				{
					state = 1;
				}
				else
				{
					state = 0;
				}
				if (alarm2!=null)
				{
					dispatchAlarm(alarm2, state);
				}
			}
		}
	}

	
	private boolean _1113(byte[] m, HashMap exMap)
	{
		// The payload is stored and then parsed at once; if the rear type is still unknown,
		// nothing is reported until the next reply.
		extRefStatusBytes = m;
		updateExtRefStatus(exMap);
		return true;
	}
	
	private boolean _1271(byte[] m, HashMap exMap)
	{
		// Input ids above 2 shift down by one, the same mapping as in _1111, so id 4 is Fill-2 and
		// id 5 is Key-2.
		int inputIdx = m[0];
		if (inputIdx>2)
		{
			inputIdx--;
		}
		int v = m[1];
		if (inputMode[inputIdx] != v)
		{
			inputMode[inputIdx] = v;
			exMap.put(IN_MODE[inputIdx], ServiceConstants.IntegerParams[v]);
		}

		return true;
	}
	
	public void setInputModePGM(String type, Object val)
	{
		setInputMode(type, val, 0);
	}

	public void setInputModeFill1(String type, Object val)
	{
		setInputMode(type, val, 1);
	}

	public void setInputModeKey1(String type, Object val)
	{
		setInputMode(type, val, 2);
	}

	public void setInputModeFill2(String type, Object val)
	{
		setInputMode(type, val, 3);
	}

	public void setInputModeKey2(String type, Object val)
	{
		setInputMode(type, val, 4);
	}
		
	private void setInputMode(String type, Object val, int inputIdx)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), inputMode[inputIdx], 0, 4);
		if (v==Integer.MAX_VALUE){return;}
		// Reverses that mapping: slots 3 and 4 are sent as ids 4 and 5, so id 3 is never sent. The
		// mode range 0..4 covers the five choices in IN_MODE_INFO.
		int input = (inputIdx<3?inputIdx:inputIdx+1);
		byte [] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x72;
		msg[2] = (byte)input;
		msg[3] = (byte)v;
		setCommand(0x1272, msg, IN_MODE[inputIdx], false);
	}

	private boolean _1291(byte[] m, HashMap exMap)
	{
		int v = m[0]&0xff;
		// Standards above 7 are rejected. A change starts the aspect ratio task for the thumbnail
		// player, whose ratio depends on the standard.
		if (v>7){return false;}
		if (videoStandard != v)
		{
			videoStandard = v;
			exMap.put("vVideoStandard", ServiceConstants.IntegerParams[v]);
			processAspectRatio();
		}
		return true;
	}
	
	public void setVideoStandard(String type, Object val)
	{
		// Range 0..7, the same set that _1291 accepts.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoStandard, 0, 7);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = (byte)0x92;
		msg[2] = (byte)v;
		setCommand(0x1292, msg, "vVideoStandard", false);
	}
	
	private boolean _1141(byte[] m, HashMap exMap)
	{
		// The reply is acknowledged without parsing its payload.
		return true;
	}
	
	private boolean _102A(byte[] m, HashMap exMap)
	{
		// Link status 0 to 4 matches the five entries of dEthPortStatus2_INFO; larger values are
		// rejected.
		int v = m[0]&0xff;
		if (v>4){return false;}
		if (ethStatus != v)
		{
			ethStatus = v;
			exMap.put("dEthPortStatus2", ServiceConstants.IntegerParams[v]);
		}
		return true;
	}
	
	private boolean _1051(byte[] m, HashMap exMap)
	{
		String val = "";
		
		int tmp;
		// Four 16-bit sizes come from byte pairs 0-1, 2-3, 4-5 and 6-7. Each is shown as text with
		// an MB suffix and reported only when it changes.
		tmp = DensiteByteParser.get2BytesVal(m[0], m[1]);
		if (ramSize != tmp)
		{
			ramSize = tmp;
			val = ramSize+" MB";
			exMap.put("dCardRamSize", new MTParameter(val, 4, true, 1));
		}
		tmp = DensiteByteParser.get2BytesVal(m[2], m[3]);
		if (cfSize != tmp)
		{
			cfSize = tmp;
			val = cfSize+" MB";
			exMap.put("dCardCfSize", new MTParameter(val, 4, true, 1));
		}
		tmp = DensiteByteParser.get2BytesVal(m[4], m[5]);
		if (fsSize != tmp)
		{
			fsSize = tmp;
			val = fsSize+" MB";
			exMap.put("dCardFsPartitionSize", new MTParameter(val, 4, true, 1));
		}
		tmp = DensiteByteParser.get2BytesVal(m[6], m[7]);
		if (mediaSize != tmp)
		{
			mediaSize = tmp;
			val = mediaSize+" MB";
			exMap.put("dCardMediaPartitionSize", new MTParameter(val, 4, true, 1));
		}

		return true;
	}
	
	private boolean _1201(byte[] m, HashMap exMap)
	{
		// Any positive value becomes 1, the Fill 2 choice, and 0 is PGM In. Returns true only on a
		// change.
		int v = m[0];
		if (v>0)
		{
			v=1;
		}
		if (previewInput != v)
		{
			previewInput = v;
			exMap.put("dPreviewInput", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}
	
	public void setPreviewInput(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), previewInput, 0, 1);
		if (v==Integer.MAX_VALUE){return;}
		// Choice 1 is sent as 4 on the wire; _1201 reads any positive value back as 1.
		if (v !=0){v=4;}
		byte [] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x02;
		msg[2] = (byte)v;
		setCommand(0x1202, msg, "dPreviewInput", false);
	}

	private boolean _1211(byte[] m, HashMap exMap)
	{
		// Translates the card's output code into the choice index of dPreviewOutput_INFO, as the
		// comments on each branch name. For example, code 15 becomes 3, PGM DSK2 o/p. Unknown
		// codes are logged and rejected.
		int v = m[0]&0xff;
		if (v==11) //Preview o/p
		{
			v = 0;
		}
		else if (v==3) //Program o/p
		{
			v = 1;
		}
		else if (v==2) //PGM DSK1
		{
			v = 2;
		}
		else if (v==15) //PGM DSK2
		{
			v = 3;
		}
		else if (v==16) //PGM DSK3
		{
			v = 4;
		}
		else if (v==17) //PGM DSK4
		{
			v = 5;
		}
		else if (v==7) //SDI FILL-1
		{
			v = 6;
		}
		else if (v==8) //SDI KEY-1
		{
			v = 7;
		}
		else if (v==12) //SDI FILL-2
		{
			v = 8;
		}
		else if (v==13) //SDI KEY-2
		{
			v = 9;
		}
		else if (v==5) //Store 1 FILL
		{
			v = 10;
		}
		else if (v==0) //Store 1 KEY
		{
			v = 11;
		}
		else if (v==4) //Store 2 FILL
		{
			v = 12;
		}
		else if (v==1) //Store 2 KEY
		{
			v = 13;
		}
		else if (v==19) //Store 3 FILL
		{
			v = 14;
		}
		else if (v==20) //Store 3 KEY
		{
			v = 15;
		}
		else
		{
			log.error("_1211 - byte OUTPUT out of range:"+m[0]);
			return false;
		}
		if (previewOutput != v)
		{
			previewOutput = v;
			exMap.put("dPreviewOutput", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}

	public void setPreviewOutput(String type, Object val)
	{
		// The choice index selects the hardware code from PREVIEW_OUTPUT_HARD_LGK; the table must
		// agree with the mapping in _1211 for the value read back to match the choice.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), previewOutput, 0, PREVIEW_OUTPUT_HARD_LGK.length-1);
		if (v==Integer.MAX_VALUE){return;}
		byte hardval = PREVIEW_OUTPUT_HARD_LGK[v];
		
		byte [] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x12;
		msg[2] = hardval;
		setCommand(0x1212, msg, "dPreviewOutput", false);
	}

	private boolean _1221(byte[] m, HashMap exMap)
	{
		// The reply is acknowledged without parsing its payload.
		return true;
	}
 
	private boolean _1231(byte[] m, HashMap exMap)
	{
		// Payload: byte 0 is the layer 0 to 4, byte 1 the fader state (0 off, 1 on, 2 in
		// transition), bit 0 of byte 2 the transition type, and byte 3 the arm state 0 to 3. Any
		// value out of range rejects the message.
		int layer = m[0]&0xff;
		if (layer>4)
		{
			log.error("_1231 - byte LAYER out of range:"+m[0]);
			return false;
		}
		
		int t = m[2]&0x01;
		if (t != faderTransType[layer])
		{
			faderTransType[layer] = t;
		}

		int v = m[3]&0xff;
		if (v>3)
		{
			log.error("_1231 - byte ARM_STATE out of range:"+m[3]);
			return false;
		}
		if (faderArmState[layer] != v)
		{
			faderArmState[layer] = v;
		}

		v = m[1]&0xff;
		if (v>2)
		{
			log.error("_1231 - byte FADER_STATE out of range:"+m[1]);
			return false;
		}
		int fmode = 0;
		int cmode = 0;
		int mode = 0;
		// First steady report for the layer: the modes are derived from state and arm state alone.
		// Off becomes 1 when armed (arm state 1), else 0; on becomes 3 when armed, else 2. The cut
		// mode starts unarmed: 2 if on, else 0.
		if (faderState[layer] == -1)
		{
			if (v==0)
			{
				if (faderArmState[layer]==1)
				{
					mode = 1;
				}
				else
				{
					mode = 0; //Hard-Off
				}
			}
			else if (v==1)
			{
				if (faderArmState[layer]==1)
				{
					mode = 3;
				}
				else
				{
					mode = 2; //Hard-On
				}
			}
			
			// On a first report the transition alarm is always dispatched. The active alarm is
			// dispatched only when its stored value changes, and it is raised (1) while the layer
			// is on or in transition.
			dispatchAlarm(alarm_Keyer_TransState[layer], v==2?1:0);
			
			int tmpAlarmState = 0;
			if (v==2)
			{
				tmpAlarmState = 0;  
			}
			else if (v==1)
			{
				tmpAlarmState = 0;  
			}
			else if (v==0)
			{
				tmpAlarmState = 1;  
			}
			if (tmpAlarmState != alarm_Keyer_State_Vals[layer])
			{
				alarm_Keyer_State_Vals[layer] = tmpAlarmState;
				dispatchAlarm(alarm_Keyer_State[layer], alarm_Keyer_State_Vals[layer]==0?1:0);
			}

			// A first report that is in transition is not stored, so faderState stays -1 and the
			// next report is again handled as the first.
			if (v==2)
			{
				return false; //no first fader digest
			}
			
			faderState[layer] = v;
			fadeCmdMode[layer] = mode;
			if (faderState[layer] == 1)
			{
				cutCmdMode[layer] = 2;
			}
			else
			{
				cutCmdMode[layer] = 0;
			}
			exMap.put(FADE_MODE[layer], ServiceConstants.IntegerParams[fadeCmdMode[layer]]);
			exMap.put(CUT_MODE[layer], ServiceConstants.IntegerParams[cutCmdMode[layer]]);
			updateDSK(layer);
			updateTAKE();
			return true;
		}
		
		// Later reports reconcile the commanded modes with the reported state. Steady off keeps an
		// armed-on mode 1 and otherwise becomes 0; steady on keeps an armed-off mode 3 and
		// otherwise becomes 2. In transition, each mode moves to the opposite steady state: 0 or 1
		// become 2, and 2 or 3 become 0. For example, fade mode 1 with cut mode 0 and a report of
		// 2 gives fade 2 and cut 2.
		if (v==0)
		{
			if (fadeCmdMode[layer]==1)
			{
				fmode = fadeCmdMode[layer];
			}
			else
			{
				fmode = 0;
			}
			if (cutCmdMode[layer]==1)
			{
				cmode = cutCmdMode[layer];
			}
			else
			{
				cmode = 0;
			}
		}
		else if (v==1)
		{
			if (fadeCmdMode[layer]==3)
			{
				fmode = fadeCmdMode[layer];
			}
			else
			{
				fmode = 2;
			}
			if (cutCmdMode[layer]==3)
			{
				cmode = cutCmdMode[layer];
			}
			else
			{
				cmode = 2;
			}
		}
		else if (v==2)
		{
			if (fadeCmdMode[layer]==1)
			{
				fmode = 2;
			}
			else if (fadeCmdMode[layer]==3)
			{
				fmode = 0;
			}
			else if (fadeCmdMode[layer]==0)
			{
				fmode = 2;
			}
			else if (fadeCmdMode[layer]==2)
			{
				fmode = 0;
			}
			if (cutCmdMode[layer]==1)
			{
				cmode = 2;
			}
			else if (cutCmdMode[layer]==3)
			{
				cmode = 0;
			}
			else if (cutCmdMode[layer]==0)
			{
				cmode = 2;
			}
			else if (cutCmdMode[layer]==2)
			{
				cmode = 0;
			}
		}
		
		// Unlike on the first report, the transition alarm is dispatched only when the reported
		// state changes.
		if (faderState[layer] != v)
		{
			dispatchAlarm(alarm_Keyer_TransState[layer], v==2?1:0);
		}
		
		int tmpAlarmState = 0;
		if (v==2)
		{
			tmpAlarmState = 0;  
		}
		else if (v==1)
		{
			tmpAlarmState = 0;  
		}
		else if (v==0)
		{
			tmpAlarmState = 1;  
		}
		if (tmpAlarmState != alarm_Keyer_State_Vals[layer])
		{
			alarm_Keyer_State_Vals[layer] = tmpAlarmState;
			dispatchAlarm(alarm_Keyer_State[layer], alarm_Keyer_State_Vals[layer]==0?1:0);
		}
		
		// Modes are reported only when they change; then the DSK states, the take flag and the arm
		// mode alarms are refreshed.
		faderState[layer] = v;
		if (fadeCmdMode[layer] != fmode)
		{
			fadeCmdMode[layer] = fmode;
			exMap.put(FADE_MODE[layer], ServiceConstants.IntegerParams[fmode]);
		}
		if (cutCmdMode[layer] != cmode)
		{
			cutCmdMode[layer] = cmode;
			exMap.put(CUT_MODE[layer], ServiceConstants.IntegerParams[cmode]);
		}
		updateDSK(layer);
		updateTAKE();
		return true;
	}
	
	private void updateAlarmStatus(int layer)
	{
		// Summarises the layer's arm mode: 0 with neither fade nor cut armed, 1 with only a cut
		// armed, 2 with only a fade armed. A new value is dispatched with alarm level 0 for 0 and
		// 1 otherwise, carrying the text from ALARM_KEYER_TRANS_TYPE_TXT. The null check skips
		// layers whose alarm has not been built.
		int tmp = 0;
		boolean fadeArmed = false;
		boolean cutArmed = false;
		if (fadeCmdMode[layer]==3 || fadeCmdMode[layer]==1)
		{
			fadeArmed = true;
		}	
		if (cutCmdMode[layer]==3 || cutCmdMode[layer]==1)
		{
			cutArmed = true;
		}
		if (!fadeArmed && !cutArmed)
		{
			tmp = 0;
		}
		else if (!fadeArmed && cutArmed)
		{
			tmp = 1;
		}
		else if (fadeArmed && !cutArmed)
		{
			tmp = 2;
		}
		if (tmp != alarm_Keyer_TransType_Vals[layer])
		{
			alarm_Keyer_TransType_Vals[layer] = tmp;
			int alarmVal = tmp==0?0:1;
			String s = ALARM_KEYER_TRANS_TYPE_TXT[tmp];
			if (alarmtxt_Keyer_TransType[layer] != null)
			{
		    	dispatchAlarm(alarmtxt_Keyer_TransType[layer], alarmVal, s);
				notifyProxy();
			}
		}
	}
	
	private boolean _1234(byte[] m, HashMap exMap)
	{
		// The layer is in byte 0 (0 to 4), and the rate is a big-endian 16-bit value in bytes 1
		// and 2; for example, 0x03 0xE7 gives 999. A change updates the parameter and the fade
		// rate text alarm with the decimal value.
		int layer = m[0]&0xff;
		if (layer>4)
		{
			log.error("_1234 - byte LAYER out of range:"+m[0]);
			return false;
		}
		int v = ((m[1]&0xff)<<8) | (m[2]&0xff);
		if (faderRate[layer]!= v)
		{
			faderRate[layer]= v;
			exMap.put(FADE_RATE[layer],new MTParameter(new Integer(v), 1, true, 1));
			String alarmTxt = Integer.toString(faderRate[layer]);
			dispatchAlarm(alarmtxt_Keyer_FadeRate[layer], alarmTxt);
	    }
		v = m[2];
		return true;
	}
	
	public void setFaderRate(String type, Object val, int layer)
	{
		log.debug("setFaderRate layer="+layer+" newVal="+((Integer) val).intValue());
		// Range 0..999, sent big-endian in bytes 3 and 4 with a zero byte after, so 300 goes out
		// as 0x01 0x2C 0x00.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), faderRate[layer], 0, 999);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x35;
		msg[2] = (byte)layer;
		msg[3] = (byte)((v>>8)&0xff);
		msg[4] = (byte)(v&0xff);
		msg[5] = (byte)0;
		setCommand(0x1235, msg, FADE_RATE[layer], false);
	}

	public void setFaderRateDSK1(String type, Object val)
	{
		setFaderRate(type, val, 0);
	}

	public void setFaderRateDSK2(String type, Object val)
	{
		setFaderRate(type, val, 1);
	}

	public void setFaderRateDSK3(String type, Object val)
	{
		setFaderRate(type, val, 2);
	}

	public void setFaderRateDSK4(String type, Object val)
	{
		setFaderRate(type, val, 3);
	}

	public void setFaderRateDSK5(String type, Object val)
	{
		setFaderRate(type, val, 4);
	}

	//------------------------------------------------------------ fade
	public void setFadeDSK1(String type, Object val)
	{
		// Each wrapper passes its layer and its current fade rate.
		setFade(type, val, 0, faderRate[0], 0);
	}

	public void setFadeDSK2(String type, Object val)
	{
		setFade(type, val, 1, faderRate[1], 0);
	}

	public void setFadeDSK3(String type, Object val)
	{
		setFade(type, val, 2, faderRate[2], 0);
	}

	public void setFadeDSK4(String type, Object val)
	{
		setFade(type, val, 3, faderRate[3], 0);
	}

	public void setFadeDSK5(String type, Object val)
	{
		setFade(type, val, 4, faderRate[4], 0);
	}

	private void setFade(String type, Object val, int layer, int rate, int trans)
	{
		// A layer whose mode is still -1 has had no steady fader report, so nothing is sent. Byte
		// 4 is 1 for a fade; setCut sends the same command with 0.
		if (layer>4){return;}
		if (fadeCmdMode[layer]==-1){return;}
		boolean toSend = false;
		byte [] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x32;
		msg[2] = (byte)layer;
		msg[4] = (byte)1;
		// Each press toggles the arm. From 0 it sends on and arms (mode 1); from 1 it sends on and
		// disarms (mode 0); from 2 it sends off and arms (mode 3); from 3 it sends off and disarms
		// (mode 2). Byte 5 is 1 when arming and 2 when disarming. Arming a fade cancels a cut
		// armed in the same direction. Local modes and the take flag change before sending, and
		// the next 0x1231 report reconciles them.
		switch (fadeCmdMode[layer])
		{
		case 0: //Hard-off
			msg[3] = (byte)1; //on
			msg[5] = (byte)1;
			toSend = true;
			
			fadeCmdMode[layer] = 1;
			ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[1]);
			if (cutCmdMode[layer] == 1)
			{
				cutCmdMode[layer] = 0;
				ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[0]);
			}
			notifyProxy();
			updateTAKE();
			break;
		case 1:
			msg[3] = (byte)1; //on
			msg[5] = (byte)2;
			toSend = true;
			
			fadeCmdMode[layer] = 0;
			ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[0]);
			if (cutCmdMode[layer] == 1)
			{
			}
			notifyProxy();
			updateTAKE();
			break;
		case 2: //Hard-on
			msg[3] = (byte)0; //off
			msg[5] = (byte)1;
			toSend = true;

			fadeCmdMode[layer] = 3;
			ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[3]);
			if (cutCmdMode[layer]==3)
			{
				cutCmdMode[layer] = 2;
				ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[2]);
			}
			notifyProxy();
			updateTAKE();
			break;
		case 3:
			msg[3] = (byte)0; //off
			msg[5] = (byte)2;
			toSend = true;

			fadeCmdMode[layer] = 2;
			ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[2]);
			notifyProxy();
			updateTAKE();
			break;
		}
		// updateDSK runs before the command is sent, so the preview state follows the new arm at
		// once.
		if (toSend)
		{
			updateDSK(layer);
			setCommand(0x1232, msg, FADE_MODE[layer], false);
		}
	}

	public void setAllKeysOff(String type, Object val)
	{
		//move all keys to off
		for (int i=0;i<5;i++)
		{
			// Each layer gets an off command with bytes 4 and 5 zero. The local modes are not
			// touched, so they change only when the 0x1231 reports arrive.
			byte [] msg = new byte[6];
			msg[0] = 0x12;
			msg[1] = 0x32;
			msg[2] = (byte)i;
			msg[3] = (byte)0; //off
			msg[4] = (byte)0;
			msg[5] = (byte)0;
			setCommand(0x1232, msg, "vAllKeysOff", false, false);
		}		
	}
	//------------------------------------------------------------ cut
	public void setCutDSK1(String type, Object val)
	{
		setCut(type, val, 0, 1);
	}

	public void setCutDSK2(String type, Object val)
	{
		setCut(type, val, 1, 1);
	}

	public void setCutDSK3(String type, Object val)
	{
		setCut(type, val, 2, 1);
	}

	public void setCutDSK4(String type, Object val)
	{
		setCut(type, val, 3, 1);
	}

	public void setCutDSK5(String type, Object val)
	{
		setCut(type, val, 4, 1);
	}

	private void setCut(String type, Object val, int layer, int rate)
	{
		if (layer>4){return;}
		// Mirrors setFade with byte 4 set to 0: the same toggle from 0 to 1, 1 to 0, 2 to 3 and 3
		// to 2, and arming a cut cancels a fade armed in the same direction.
		if (cutCmdMode[layer]==-1){return;}
		boolean toSend = false;
		byte [] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x32;
		msg[2] = (byte)layer;
		msg[4] = (byte)0;
		switch (cutCmdMode[layer])
		{
		case 0: //Hard-off
			msg[3] = (byte)1; //on
			msg[5] = (byte)1;
			toSend = true;
			
			cutCmdMode[layer] = 1;
			ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[1]);
			if (fadeCmdMode[layer] == 1)
			{
				fadeCmdMode[layer] = 0;
				ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[0]);
			}
			notifyProxy();
			updateTAKE();
			break;
		case 1:
			msg[3] = (byte)1; //on
			msg[5] = (byte)2;
			toSend = true;
			
			cutCmdMode[layer] = 0;
			ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[0]);
			if (fadeCmdMode[layer] == 1)
			{
			}
			notifyProxy();
			updateTAKE();
			break;
		case 2: //Hard-on
			msg[3] = (byte)0; //off
			msg[5] = (byte)1;
			toSend = true;

			cutCmdMode[layer] = 3;
			ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[3]);
			if (fadeCmdMode[layer]==3)
			{
				fadeCmdMode[layer] = 2;
				ServiceStateTable.put(FADE_MODE[layer], ServiceConstants.IntegerParams[2]);
			}
			notifyProxy();
			updateTAKE();
			break;
		case 3:
			msg[3] = (byte)0; //off
			msg[5] = (byte)2;
			toSend = true;

			cutCmdMode[layer] = 2;
			ServiceStateTable.put(CUT_MODE[layer], ServiceConstants.IntegerParams[2]);

			if (fadeCmdMode[layer]==3)
			{
			}
			notifyProxy();
			updateTAKE();
			break;
		}
		if (toSend)
		{
			updateDSK(layer);
			setCommand(0x1232, msg, FADE_MODE[layer], false);
		}
	}

	private void updateDSK(int layer)
	{
		// Program state is 1 while the key is on (mode 2 or 3). Preview state shows the program
		// state after a take: off with a fade or cut armed gives 1, on with either armed gives 0,
		// and unarmed layers show the current state. Any other combination leaves both at 0.
		// Changes go straight to ServiceStateTable with notifyProxy, because the setters that call
		// this have no exchange map.
		int newStateDSK = 0;
		int newStateDSKp = 0;
		boolean changed = false;
		
		if (cutCmdMode[layer]!=-1 && fadeCmdMode[layer]!=-1)
		{
			if (cutCmdMode[layer] == 0 && fadeCmdMode[layer] == 0)
			{
				newStateDSK = 0;
				newStateDSKp = 0;
			}
			else if (cutCmdMode[layer] == 0 && fadeCmdMode[layer] == 1)
			{
				newStateDSK = 0;
				newStateDSKp = 1;
			}
			else if (cutCmdMode[layer] == 1 && fadeCmdMode[layer] == 0)
			{
				newStateDSK = 0;
				newStateDSKp = 1;
			}
			else if (cutCmdMode[layer] == 2 && fadeCmdMode[layer] == 2)
			{
				newStateDSK = 1;
				newStateDSKp = 1;
			}
			else if (cutCmdMode[layer] == 2 && fadeCmdMode[layer] == 3)
			{
				newStateDSK = 1;
				newStateDSKp = 0;
			}
			else if (cutCmdMode[layer] == 3 && fadeCmdMode[layer] == 2)
			{
				newStateDSK = 1;
				newStateDSKp = 0;
			}
			if (newStateDSK!=stateDSK[layer])
			{
				stateDSK[layer] = newStateDSK;
				ServiceStateTable.put(DSK_PROGRAM_STATE[layer], ServiceConstants.IntegerParams[newStateDSK]);
				changed = true;
			}
			if (newStateDSKp!=stateDSKp[layer])
			{
				stateDSKp[layer] = newStateDSKp;
				ServiceStateTable.put(DSK_PREVIEW_STATE[layer], ServiceConstants.IntegerParams[newStateDSKp]);
				changed = true;
			}
			if (changed)
			{
				notifyProxy();				
			}
		}
	}

	//------------------------------------------------------------ fader FTB
	private boolean _1241(byte[] m, HashMap exMap)
	{
		// Only layer 4 carries fade to black, so other layers are rejected; the state byte must be
		// 0 to 2.
		int layer = m[0]&0xff;
		if (layer!=4)
		{
			return false;
		}
		int v = m[1];
		if (v>2)
		{
			log.error("_1241 - byte FTB_STATE out of range:"+m[1]);
			return false;
		}
		
		int mode = 0;
		// First report: state 1 gives mode 0 and state 0 gives mode 1. A first report that is in
		// transition is ignored without being stored. The fade to black alarm is raised while the
		// mode is 1.
		if (ftbState[layer] == -1)
		{
			if (v==1)
			{
				mode=0; //Hard-off
			}
			else if (v==0)
			{
				mode=1; //Hard-on
			}
			else if (v==2)
			{
				return false;
			}
			ftbState[layer] = v;
			ftbCmdMode[layer]  = mode;
			exMap.put("vFtbMode", ServiceConstants.IntegerParams[ftbCmdMode[layer]]);
		    dispatchAlarm(alarm_FadeToBlack, mode ==1 ?1:0);
			return true;
		}

		if (v==1)
		{
			mode=0; //Hard-off
		}
		else if (v==0)
		{
			mode=1; //Hard-on
		}
		else if (v==2)
		{
			// In transition, the mode takes the value of the state being left, which is the mode
			// of the other steady state: a previous state of 1 gives mode 1, and a previous state
			// of 0 gives mode 0. For example, state 1 with mode 0 followed by a report of 2 gives
			// mode 1 and raises the alarm. A repeated 2 keeps the current mode.
			if (ftbState[layer] == 1)
			{
				mode = 1;
			}
			else if (ftbState[layer] == 0)
			{
				mode = 0;
			}
			else
			{
				mode = ftbCmdMode[layer];
			}
		}
		ftbState[layer] = v;

		if (ftbCmdMode[layer] != mode)
		{
			ftbCmdMode[layer] = mode;
			exMap.put("vFtbMode", ServiceConstants.IntegerParams[mode]);
			dispatchAlarm(alarm_FadeToBlack, mode ==1 ?1:0);
		}
		return true;
	}
	
	private boolean _1244(byte[] m, HashMap exMap)
	{
		int layer = m[0]&0xff;
		if (layer!=4)
		{
			return false;
		}
		// The fade to black rate is a big-endian 16-bit value in bytes 1 and 2, for layer 4 only.
		int v = ((m[1]&0xff)<<8) | (m[2]&0xff);
		if (ftbRate[layer]!= v)
		{
			ftbRate[layer]= v;
			exMap.put("vFtbRate",new MTParameter(new Integer(v), 1, true, 1));
	    }
		return true;
	}
	
	public void setFtbDSK5(String type, Object val)
	{
		setFTB(type, val, 4, ftbRate[4]);
	}
	
	private void setFTB(String type, Object val, int layer, int rate)
	{
		// Nothing is sent before the first fade to black report. Byte 3 carries the current mode
		// value, which is the opposite of the state that produced it in _1241, so each call asks
		// for the other state. The mode itself changes only when the next report arrives.
		if (ftbCmdMode[layer]==-1){return;}
		
		boolean toSend = false;
		byte [] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)layer;
		msg[4] = (byte)1;
		switch (ftbCmdMode[layer])
		{
		case 0: //Hard-off
			msg[3]=(byte)0;
			msg[5]=(byte)0;
			toSend = true;
			break;
		case 1: //Hard-on
			msg[3]=(byte)1;
			msg[5]=(byte)0;
			toSend = true;
			break;
		}
		if (toSend)
		{
			setCommand(0x1242, msg, "vFtbMode", false);
		}
	}

	public void setFtbRateDSK5(String type, Object val)
	{
		setFtbRate(type, val, 4);
	}

	public void setFtbRate(String type, Object val, int layer)
	{
		log.debug("setFtbRate layer="+layer+" newVal="+((Integer) val).intValue());
		// Range 0..999, sent big-endian like the fader rate.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ftbRate[layer], 0, 999);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x45;
		msg[2] = (byte)layer;
		msg[3] = (byte)((v>>8)&0xff);
		msg[4] = (byte)(v&0xff);
		msg[5] = (byte)0;
		setCommand(0x1245, msg, "vFtbRate", false);
	}

	//------------------------------------------------------------ TAKE
	public void updateTAKE()
	{
		// Take is 1 when any layer has a fade or cut armed. On a change it is written straight to
		// ServiceStateTable, and every call refreshes the arm mode alarms of all five layers.
		int v = 0;
		for (int i=0;i<fadeCmdMode.length;i++)
		{
			if (fadeCmdMode[i]==1 || fadeCmdMode[i]==3)
			{
				v = 1;
			}
		}
		for (int i=0;i<cutCmdMode.length;i++)
		{
			if (cutCmdMode[i]==1 || cutCmdMode[i]==3)
			{
				v = 1;
			}
		}
		if (faderTake != v)
		{
			faderTake = v;
			log.debug("updateTAKE: "+v);
			ServiceStateTable.put("dTake", ServiceConstants.IntegerParams[v]);
			notifyProxy();
		}
		//update arm mode alarms
		for (int i=0;i<5;i++)
		{
			updateAlarmStatus(i);
		}		
	}
	
	public void setTake(String type, Object val)
	{
		log .debug("setTake - faderTake="+faderTake);
		// The take command has no payload and is sent only while something is armed; the card's
		// fader reports then update the modes.
		if (faderTake == 1)
		{
			byte [] msg = new byte[2];
			msg[0] = 0x12;
			msg[1] = 0x50;
			setCommand(0x1250, msg, "dTake", false);
		}
	}
	
	private boolean _1281(byte[] m, HashMap exMap)
	{
		// The layer is in byte 0, followed by a zero-terminated name from byte 1. The loop stops
		// at the first zero after byte 0, so {2, 'a', 'b', 0} gives len 3 and the name ab. The
		// bytes are decoded with the platform default charset.
		int layer = m[0]&0xff;
		if (layer>4)
		{
			return false;
		}
		int len = 0;
		do
		{
			len++;
		}
		while (m[len]!=0);

		String str = "";
		try
		{
			str = new String(m, 1, len-1);
		}
		catch (Exception e)
		{
			log.error("_1281-", e);
		}

		// imageName slots start null, so the first name for each layer always counts as a change.
		if (!str.equals(imageName[layer]))
		{
			imageName[layer] = str;
			exMap.put(IMAGE_NAME[layer], new MTParameter(new String(str), 1, true, 1));
		}
		return true;
	}	
	
	private boolean _1321(byte[] m, HashMap exMap)
	{
		// Only bit 0 is used; a change also updates avTestStatus through processOperationMode.
		int tmp = m[0]&1;
		if (videoTest != tmp)
		{
			videoTest = tmp;
			exMap.put("vTest", ServiceConstants.IntegerParams[tmp]);
			processOperationMode(exMap);
			return true;
		}
		return false;
	}
	
	private void processOperationMode(Map exMap)
	{
		if (opMode != videoTest)
		{
			opMode = videoTest;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
		}
	}

	public void setTest(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoTest, 0, 1);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		msg[2] = (byte)v;
		setCommand(0x1322, msg, "vTest", false);
	}
	
	private boolean _111F(byte[] m, HashMap exMap)
	{
		boolean changed = false;
		int stat = -2;
		// Byte 0 is the alarm number 0 to 28, and bit 0 of byte 1 is its state. An unchanged state
		// returns false without dispatching.
		int idx = m[0]&0xff;
		int val = m[1]&0x01;
		
		if (idx>28)
		{
			return false;
		}
		
		if (val != alarmStatusVals[idx])
		{
			alarmStatusVals[idx] = val;
			if (alarmStatusVals[idx] == 0)
			{
				stat = 0;
			}
			else
			{
				stat = 1;
			}
			changed = true;
		}
		
		if (!changed)
		{
			return false;
		}
		
		// Numbers without a case here (1 to 11, 17 to 21, 27 and 28) are cached but dispatch
		// nothing from this reply. The cases below replace the state with -1 when the alarm cannot
		// apply: the external reference lock with no rear, and an input timing alarm with no rear,
		// no signal or a format mismatch on that input.
		switch (idx)
		{
		case 0:
			if (rearType == 3)
			{
				stat = -1;
			}
			dispatchAlarm(alarm_ExtRefLock, stat);
			break;
		// The input conditions use the cached input values at the time of this reply; a later
		// input change does not dispatch these timing alarms again.
		case 12:
			if (rearType == 3 || (inFormat[0] == 10 || inFormat[0] == 11) || (inMismatch[0] == 1))
			{
				stat = -1;
			}
			dispatchAlarm(alarm_VideoInTiming_PGMIn, stat);
			break;
		case 13:
			if (rearType == 3 || (inFormat[1] == 10 || inFormat[1] == 11) || (inMismatch[1] == 1))
			{
				stat = -1;
			}
			dispatchAlarm(alarm_VideoInTiming_Fill1, stat);
			break;
		case 14:
			if (rearType == 3 || (inFormat[2] == 10 || inFormat[2] == 11) || (inMismatch[2] == 1))  
			{
				stat = -1;
			}
			dispatchAlarm(alarm_VideoInTiming_Key1, stat);
			break;
		case 15:
			if (rearType == 3 || (inFormat[3] == 10 || inFormat[3] == 11) || (inMismatch[3] == 1))
			{
				stat = -1;
			}
			dispatchAlarm(alarm_VideoInTiming_Fill2, stat);
			break;
		case 16:
			if (rearType == 3 || (inFormat[4] == 10 || inFormat[4] == 11) || (inMismatch[4] == 1))
			{
				stat = -1;
			}
			dispatchAlarm(alarm_VideoInTiming_Key2, stat);
			break;
		case 22:
			// Overall timing is -1 with no rear, when all five inputs have no signal, or when any
			// input with a valid standard is mismatched. For example, inputs 0 to 3 lost and input
			// 4 on a standard with mismatch 1 gives -1.
			boolean noInputPresent = (inFormat[0] == 10 || inFormat[0] == 11) && (inFormat[1] == 10 || inFormat[1] == 11) && (inFormat[2] == 10 || inFormat[2] == 11) && (inFormat[3] == 10 || inFormat[3] == 11) && (inFormat[4] == 10 || inFormat[4] == 11);
			boolean anyInputMismatch = (inFormat[0]<10 && inMismatch[0]==1) ||
							   (inFormat[1]<10 && inMismatch[1]==1) ||
							   (inFormat[2]<10 && inMismatch[2]==1) ||
							   (inFormat[3]<10 && inMismatch[3]==1) ||
							   (inFormat[4]<10 && inMismatch[4]==1);
			
			if (rearType == 3 || noInputPresent || anyInputMismatch)
			{
				stat = -1;
			}
			dispatchAlarm(alarm_OverallInTiming, stat);
			break;
		case 23:
			dispatchAlarm(alarm_Temperature, stat);
			break;
		case 24:
			dispatchAlarm(alarm_Voltage, stat);
			break;
		case 25:
			dispatchAlarm(alarm_Network, stat);
			break;
		case 26:
			dispatchAlarm(alarm_CompactFlash, stat);
			break;
		}
		return true;
	}
	
	private boolean _111C(byte[] m, HashMap exMap)
	{
		// Byte 0 is the alarm number, and byte 1 is the LED level, checked to 0..3. The whole
		// payload is stored for setLedLevel before the alarm is matched.
		if (m[0]>28)
		{
			return false;
		}
		
		alarmLedBytes[m[0]]=m;
		
		// alarmCommandList is reused for every reply, so it is cleared first. The commands that
		// checkAlarmConfig adds are passed into the exchange map only once allDataReady is true.
		alarmCommandList.clear();
		int val = checkRange(m[1], 0, 3);
		DensiteGPISupportedAlarm alarm = null;
		
		// Numbers 17 to 21 have no alarm, so for them only the payload is stored.
		switch (m[0])
		{
		case 0:
			alarm = alarm_ExtRefLock;
			break;
		case 1:
			alarm = alarm_ExtRefMismatch;
			break;
		case 2:
			alarm = alarm_VideoInLoss_PGMIn;
			break;
		case 3:
			alarm = alarm_VideoInLoss_Fill1;
			break;
		case 4:
			alarm = alarm_VideoInLoss_Key1;
			break;
		case 5:
			alarm = alarm_VideoInLoss_Fill2;
			break;
		case 6:
			alarm = alarm_VideoInLoss_Key2;
			break;
		case 7:
			alarm = alarm_VideoInMism_PGMIn;
			break;
		case 8:
			alarm = alarm_VideoInMism_Fill1;
			break;
		case 9:
			alarm = alarm_VideoInMism_Key1;
			break;
		case 10:
			alarm = alarm_VideoInMism_Fill2;
			break;
		case 11:
			alarm = alarm_VideoInMism_Key2;
			break;
		case 12:
			alarm = alarm_VideoInTiming_PGMIn;
			break;
		case 13:
			alarm = alarm_VideoInTiming_Fill1;
			break;
		case 14:
			alarm = alarm_VideoInTiming_Key1;
			break;
		case 15:
			alarm = alarm_VideoInTiming_Fill2;
			break;
		case 16:
			alarm = alarm_VideoInTiming_Key2;
			break;
		case 22:
			alarm = alarm_OverallInTiming;
			break;
		case 23:
			alarm = alarm_Temperature;
			break;
		case 24:
			alarm = alarm_Voltage;
			break;
		case 25:
			alarm = alarm_Network;
			break;
		case 26:
			alarm = alarm_CompactFlash;
			break;
		case 27:
			alarm = alarm_NoRear;
			break;
		case 28:
			alarm = alarm_FadeToBlack;
			break;
		}
		
		if (alarm != null)
		{
			checkAlarmConfig(alarm, val, alarmCommandList);
		}
		
		if (allDataReady)
		{
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
		}
		return true;
	}
		
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		// The level from the alarm framework is converted to the card's value before sending.
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}
	
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled)
	{
		// Disabling sends level 0; enabling sends the alarm's stored LED level, converted the same
		// way.
		byte level = enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):0;
		setLedLevel(alarm, level);
	}
	
	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		// Keys not in mapAccessIndxAlarm send nothing. The command copies the first three bytes of
		// the alarm's last 0x111C payload after the two opcode bytes, then overwrites msg[3],
		// which holds stored byte 1, the level. Before any reply the row is the three-byte array
		// allocated with the field.
		Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
		if (index != null)
		{
			byte [] msg = new byte[5];
			msg[0] = 0x11;
			msg[1] = 0x1d;
			System.arraycopy(alarmLedBytes[index.intValue()], 0, msg, 2, 3);
			msg[3]= level;
			setCommand(0x111d, msg, alarm.getKey(), false);
		}
	}

	protected void setParam(Object paramID, String type, Object val)
    {
		// Registered handlers come first; a handler that throws is logged, and the key then falls
		// through to the fixed keys below. Everything runs while holding the serviceCommands lock,
		// including the blocking waits in setProfileData and getCardOptions, so other parameter
		// changes wait behind them.
		synchronized (serviceCommands)
		{
	        Object x = serviceCommands.get(paramID);
	        if (x != null)
	        {
	            Method m = (java.lang.reflect.Method) x;
	            try
	            {
	                m.invoke(this, new Object[]{type, val});
					return;
	            }
	            catch (Exception e)
	            {
	                log.error("setParam", e);
	            }
	        }
			if (paramID!=null && (paramID instanceof String))
			{
				String key = (String)paramID;
				// The remaining keys are matched without regard to case, except dProfile. Each
				// option key goes to setOptionKey with its slot number on the card, and six of
				// them are accepted only when serviceVersion is at least 300.
				if (key.equalsIgnoreCase("dLoadFactory"))
				{
					loadFactory(key, type, val);
				}
				else if (key.equals("dProfile"))
				{
					setProfileData((MTProfileData)val);
				}									
				else if (key.equalsIgnoreCase("dDSKSDOptionKeys"))
				{
					setOptionKey(key, 9, val);
				}
				else if (key.equalsIgnoreCase("dDSKHDOptionKeys"))
				{
					setOptionKey(key, 11, val);
				}
				else if (key.equalsIgnoreCase("dSDOptionKeys"))
				{
					setOptionKey(key, 10, val);
				}
				else if (key.equalsIgnoreCase("dHDOptionKeys"))
				{
					setOptionKey(key, 12, val);
				}
				else if (key.equalsIgnoreCase("dTXTOptionKeys"))
				{
					setOptionKey(key, 3, val);
				}
				else if (key.equalsIgnoreCase("dCF8GOptionKeys"))
				{
					setOptionKey(key, 4, val);
				}
				else if (serviceVersion>=300)
				{
					if (key.equalsIgnoreCase("dDSKAUDOptionKeys"))
					{
						setOptionKey(key, 7, val);
					}
					else if (key.equalsIgnoreCase("dDSKABMIXOptionKeys"))
					{
						setOptionKey(key, 14, val);
					}
					else if (key.equalsIgnoreCase("dEASOptionKeys"))
					{
						setOptionKey(key, 2, val);
					}
					else if (key.equalsIgnoreCase("dAUDOptionKeys"))
					{
						setOptionKey(key, 8, val);
					}
					else if (key.equalsIgnoreCase("dTEMPOptionKeys"))
					{
						setOptionKey(key, 13, val);
					}
					else if (key.equalsIgnoreCase("dABMIXOptionKeys"))
					{
						setOptionKey(key, 15, val);
					}
				}
			}
		}
    }
	    
	private static void initStaticMap()
	{
		// This off/on array is shared by several descriptors, so editing one of its entries would
		// change all of them.
		MTStatus [] off_on = new MTStatus[2];
		off_on[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		off_on[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		
		MTStatusInfo stInfo;	

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = off_on; //MTStatus[2]
		staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		// Entries 0 to 3 line up with the rear codes from _0009, with 3 as the no-rear error.
		MTStatus [] status = new MTStatus[4];
		status[0] = new MTStatus(LGK_REARS[0], LGK_REARS[0], 1);
		status[1] = new MTStatus(LGK_REARS[1], LGK_REARS[1], 1);
		status[2] = new MTStatus(LGK_REARS[2], LGK_REARS[2], 1);
		status[3] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);
		stInfo.status = status;
		staticMap.put("dRearType_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Preferred Reference Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[64+11], LEX.GenericKeys_RCP[64+11], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[64+13], LEX.GenericKeys_RCP[64+13], true);
		staticMap.put("dUrsType_INFO",new MTParameter(chInf, 22, true, 2));//MTChoiceInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "URS Presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[0]=new MTStatus("URS Missing", null, 3);
		stInfo.status[1]=new MTStatus("URS Available", null, 1);
		staticMap.put("dRefURSPres_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo
		
		stInfo = new MTStatusInfo();
		stInfo.name = "URS Mode";
		// Five URS mode entries line up with _112A, which folds larger values into entry 4.
		stInfo.status = new MTStatus[5];
		stInfo.status[0]=new MTStatus("25 Hz", null, 3);
		stInfo.status[1]=new MTStatus("29.97 Hz", null, 1);
		stInfo.status[2]=new MTStatus("Free Run", null, 1);
		stInfo.status[3]=new MTStatus("URS Ext. Ref. Missing", null, 3);
		stInfo.status[4]=new MTStatus("Unknown/Not Present", null, 3);
		staticMap.put("dRefUrsMode_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		// Index 2 is the not-applicable entry that updateExtRefStatus reports with no rear or no
		// reference.
		MTStatus outMismatch[] = new MTStatus[3];
		outMismatch[0]=new MTStatus(LEX.GenericKeys[0], null, 1);
		outMismatch[1]=new MTStatus(LEX.GenericKeys[1], null, 3);
		outMismatch[2]=new MTStatus("N/A", null, 0);
		stInfo = new MTStatusInfo();
		stInfo.name = "Output Ref Mismatch";
		stInfo.status = outMismatch;
		staticMap.put("avRefMis_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "External Reference";
		// Entries 0 to 5 are standards, and 6 is Absent, the value updateExtRefStatus uses for any
		// byte above 5.
		stInfo.status = new MTStatus[8];
		stInfo.status[0]=new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1]=new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2]=new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3]=new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4]=new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5]=new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6]=new MTStatus("Absent", null, 3);
		stInfo.status[7]=new MTStatus("No Rear", null, 3);

		staticMap.put("dRefExtPres_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		// Index 0 is the error entry and index 1 the OK entry, so IN_STATUS value 1 from
		// updateInputStatus reads as OK. The same array is shared by all five inputs.
		MTStatus[] inStatus = new MTStatus[2];
		inStatus[0]=new MTStatus(LEX.GenericKeys[1], null, 3);
		inStatus[1]=new MTStatus(LEX.GenericKeys[0], null, 1);

		for (int i=0;i<5;i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = IN_FORMAT_ID[i];
			stInfo.status = inStatus;
			staticMap.put(IN_STATUS_INFO[i],new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo
		}			

		// The DSK program and preview descriptors reuse the off/on array.
		for (int i=0;i<5;i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "DSK"+i;
			stInfo.status = off_on; //MTStatus[2]
			staticMap.put(DSK_PROGRAM_STATE_INFO[i],new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

			stInfo = new MTStatusInfo();
			stInfo.name = "DSKp"+i;
			stInfo.status = off_on; //MTStatus[2]
			staticMap.put(DSK_PREVIEW_STATE_INFO[i],new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo
		}
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Take";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF", null, 1);
		stInfo.status[1] = new MTStatus("ON", null, 1);
		staticMap.put("dTake_INFO", new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Status";
		// Five entries for the link codes 0 to 4 accepted by _102A.
		status = new MTStatus[5];
		status[0]=new MTStatus("Link is down", null, 3);
		status[1]=new MTStatus("100BASE-T - Full duplex", null, 1);
		status[2]=new MTStatus("100BASE-T - Half duplex", null, 1);
		status[3]=new MTStatus("10BASE-T - Full duplex", null, 1);
		status[4]=new MTStatus("10BASE-T - Half duplex", null, 1);
		stInfo.status = status; //MTStatus[5]
		staticMap.put("dEthPortStatus2_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "Used Reference";
		// Four entries for the reference in use, 0 to 3, from _1125.
		stInfo.status = new MTStatus[4];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[77], null, 1);
		stInfo.status[1]=new MTStatus(LEX.GenericKeys[76], null, 1);
		stInfo.status[2]=new MTStatus("PGM In", null, 1);
		stInfo.status[3]=new MTStatus("Free Run", null, 1);

		staticMap.put("avRefOrigin_INFO",new MTParameter(stInfo, 23, true, 1)); //MTStatusInfo

		stInfo = new MTStatusInfo();
		stInfo.name = "Video Standard";
		// Ten entries for standards 0 to 9; the no-signal codes 10 and 11 have no entry here.
		stInfo.status = new MTStatus[10];
		for (int i=0;i<10;i++)
		{
			stInfo.status[i] = new MTStatus(INPUT_STATUS_STR[i],null, 1);
		}
		staticMap.put("vVideoStandard_INFO",new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[91], true);
		staticMap.put("vThumb_M_INFO",new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
		staticMap.put("vThumb_F_INFO",new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO",new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		// Rate choices: index 0 is Fast, and indices 1 to 10 read as that many seconds.
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++)
		{
			chInf.choices[i] = new MTChoice(i+" sec", null, true);
		}
		staticMap.put("vThumb_R_INFO",new MTParameter(chInf, 22, true, 2));

		MTParamInfo stringInfo;
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1)); //MTParamInfo

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[162];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Program", "PROG", true);
		chInf.choices[1] = new MTChoice("Preview", "PREV", true);
		staticMap.put("vThumb_Source_INFO",new MTParameter(chInf, 22, true, 2));

		// Each input gets its own choice list holding the five modes that setInputMode accepts.
		for (int i=0;i<5;i++)
		{
			MTChoiceInfo inModeInf = new MTChoiceInfo();
			inModeInf.name = IN_LABELS_LGK[i];
			inModeInf.choices = new MTChoice[5];
			inModeInf.choices[0] = new MTChoice("Pass SDI", "SDI", true);
			inModeInf.choices[1] = new MTChoice("Color Field 1", "FLD1", true);
			inModeInf.choices[2] = new MTChoice("Color Field 2", "FLD2", true);
			inModeInf.choices[3] = new MTChoice("Color Field 3", "FLD3", true);
			inModeInf.choices[4] = new MTChoice("Test Pattern 1", "TEST", true);
			staticMap.put(IN_MODE_INFO[i],new MTParameter(inModeInf, 22, true, 2));
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "Test Pattern";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		staticMap.put("vTest_INFO",new MTParameter(chInf, 22, true, 2));

		// processOperationMode reports 0 or 1 into this descriptor.
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
		stInfo.status[1] = new MTStatus("Color Bars", "", 2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83], 2);

		staticMap.put("avTestStatus_INFO",new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Time Code Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("LTC", null, true);
		chInf.choices[1] = new MTChoice("VITC", null, true);
		staticMap.put("dTimecodeSource_INFO",new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Time Code Status";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Error - Internal clock used", null, 3);
		stInfo.status[1] = new MTStatus("OK", null, 1);
		staticMap.put("dTimecodeStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Time Code Drop Frame";
		// Drop frame entries 0 to 2 for the two-bit value from _1261.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Not Applicable", null, 1);
		stInfo.status[1] = new MTStatus("Not Drop Frame", null, 1);
		stInfo.status[2] = new MTStatus("Drop Frame", null, 1);
		staticMap.put("dTimecodeDropFrame_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Time Code Direction";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Forwards", null, 1);
		stInfo.status[1] = new MTStatus("Backwards", null, 1);
		staticMap.put("dTimecodeDirection_INFO", new MTParameter(stInfo, 23, true, 1));
	}
	
	protected HashMap getParamInfos()
    {
    	// Starts from a copy of the shared descriptors and adds per-instance ones. The
    	// IN_FORMAT_INFO and avRefPres_INFO descriptors are created on each call because
    	// updateInputStatus and updateRefStatus edit their single status entry in place; a shared
    	// instance in staticMap would carry those edits across instances.
    	HashMap x = new HashMap();
    	x.putAll(staticMap);

		MTParamInfo stringInfo;
		stringInfo = new MTParamInfo("RAM Size");
		x.put("dCardRamSize_INFO", new MTParameter(stringInfo, 24, true, 1)); //MTParamInfo
		
		stringInfo = new MTParamInfo("CompactFlash Size");
		x.put("dCardCfSize_INFO", new MTParameter(stringInfo, 24, true, 1)); //MTParamInfo
		
		stringInfo = new MTParamInfo("File System Partition Size");
		x.put("dCardFsPartitionSize_INFO", new MTParameter(stringInfo, 24, true, 1)); //MTParamInfo
		
		stringInfo = new MTParamInfo("Media Partition Size");
		x.put("dCardMediaPartitionSize_INFO", new MTParameter(stringInfo, 24, true, 1)); //MTParamInfo
    			
		for (int i=0;i<5;i++)
		{
			// Each input starts with one entry at level 0 and an IN_FORMAT value of 0 until the
			// first status reply rewrites it.
			MTStatus[] inStatus = new MTStatus[1];
			inStatus[0]=new MTStatus(LEX.GenericKeys[0], null, 0);
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = IN_FORMAT_ID[i];
			stInfo.status = inStatus;
			x.put(IN_FORMAT_INFO[i], new MTParameter(stInfo, 23, true, 1));
			x.put(IN_FORMAT[i], ServiceConstants.IntegerParams[0]);
		}
	
		MTStatus[] inStatus = new MTStatus[1];
		inStatus[0]=new MTStatus(LEX.GenericKeys[0], null, 0);
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = inStatus;
		x.put("avRefPres_INFO", new MTParameter(stInfo, 23, true, 1));
		x.put("avRefPres", ServiceConstants.IntegerParams[0]);

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Preview Input";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("PGM In", null, true);
		chInf.choices[1] = new MTChoice("Fill 2", null, true);
		x.put("dPreviewInput_INFO",new MTParameter(chInf, 22, true, 2)); //MTChoiceInfo

		chInf = new MTChoiceInfo();
		chInf.name = "Preview Output";
		chInf.choices = new MTChoice[16];
		chInf.choices[0] = new MTChoice("Preview o/p", null, true);
		chInf.choices[1] = new MTChoice("Program o/p ", null, true);
		chInf.choices[2] = new MTChoice("PGM DSK1 o/p", null, true);
		chInf.choices[3] = new MTChoice("PGM DSK2 o/p", null, true);
		chInf.choices[4] = new MTChoice("PGM DSK3 o/p", null, true);
		chInf.choices[5] = new MTChoice("PGM DSK4 o/p", null, true);
		chInf.choices[6] = new MTChoice("SDI Fill-1", null, true);
		chInf.choices[7] = new MTChoice("SDI Key-1", null, true);
		chInf.choices[8] = new MTChoice("SDI Fill-2", null, true);
		chInf.choices[9] = new MTChoice("SDI Key-2", null, true);
		chInf.choices[10] = new MTChoice("Store 1 Fill", null, true);
		chInf.choices[11] = new MTChoice("Store 1 Key", null, true);
		chInf.choices[12] = new MTChoice("Store 2 Fill", null, true);
		chInf.choices[13] = new MTChoice("Store 2 Key", null, true);
		chInf.choices[14] = new MTChoice("Store 3 Fill", null, true);
		chInf.choices[15] = new MTChoice("Store 3 Key", null, true);
		x.put("dPreviewOutput_INFO",new MTParameter(chInf, 22, true, 2)); //MTChoiceInfo

		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1)); 

		
        // The fade rate sliders run from 0 to 999 in steps of 1, the range the rate setters
        // accept.
        MTSliderInfo slInfo = new MTSliderInfo("FadeRate DSK1", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put(FADE_RATE_INFO[0], new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Fade Rate DSK2", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put(FADE_RATE_INFO[1], new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Fade Rate DSK3", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put(FADE_RATE_INFO[2], new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Fade Rate DSK4", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put(FADE_RATE_INFO[3], new MTParameter(slInfo, 21, true, 1));
        slInfo = new MTSliderInfo("Fade Rate DSK5", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put(FADE_RATE_INFO[4], new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo("Fade Rate FTB", 0.0, 999.0, 1.0, 1, 0.0, LEX.GenericUnits[0]);
        x.put("vFtbRate_INFO", new MTParameter(slInfo, 21, true, 1));		

		for (int i=0;i<5;i++)
		{
			x.put(IN_TIMING_LINES[i],new MTParameter(new Integer(0), 1, true, 1));
			x.put(IN_TIMING_FRAMES[i],new MTParameter(new Integer(0), 1, true, 1));
		}
		x.put("dTake",new MTParameter(new Integer(0), 1, true, 1));
		x.put("vFtbMode",new MTParameter(new Integer(0), 1, true, 1));

		try
		{		
			// The thumbnail URL is built from this host's address and the card token. If the
			// address cannot be resolved, the error is logged and the URL is left out.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb", new MTParameter("rtsp://"+rtspStr+"/"+data.token, 1, true, 1));
		}
		catch (Exception e)
		{
			log.error("getParamInfos - ", e);
		}
		return x;
    }

	private void updateExtRefStatus(Map exMap)
	{
		// Waits for the rear type and a stored payload. Byte 0 is the reference standard, with any
		// value above 5 becoming 6 (absent); bit 0 of byte 1 is the mismatch flag.
		if (rearType != -1)
		{
			if (extRefStatusBytes == null){return;}
			boolean changed = false;
			int v;
			
			v = extRefStatusBytes[0]&0xff;
			
			if (v>5)
			{
				v = 6;
			}
			if (extRefStandard != v)
			{
				extRefStandard = v;
				exMap.put("dRefExtPres", ServiceConstants.IntegerParams[v]);
				changed = true;
			}
	
			v = extRefStatusBytes[1]&1;
			
			// With no rear or no reference, the mismatch is reported as 2 (not applicable) and its
			// alarm as -1; otherwise the alarm follows the flag.
			if (rearType == 3 || extRefStandard == 6)
			{
				v = 2; //Unknown - no rear or no reference
			}
			if (extRefMismatch != v)
			{
				extRefMismatch = v;
				changed = true;
				exMap.put("avRefMis", ServiceConstants.IntegerParams[v]);
				int state;
				if (rearType == 3 || extRefStandard == 6)
				{
					state = -1;
				}
				else 
				{
					if (extRefMismatch == 0)
					{
						state = 0;
					}
					else
					{
						state = 1;
					}
				}
				dispatchAlarm(alarm_ExtRefMismatch, state);
			}
			
			// The reference summary is refreshed only when the standard or the mismatch changed.
			if (!changed){return;}
			updateRefStatus(exMap);
		}
	}

	private void updateRefStatus(Map exMap)
	{
		// Returns until every input of the summary has been reported at least once.
		if (refPrefered == -1 || refInUse == -1 || extRefStandard == -1 || inFormat[0] == -1 || ursRefMode == -1)
		{
			return;			
		}
		
		// Level 1 when the reference in use is 0 with preference 1, or 1 with preference 0. Level
		// 2 when it is 2 (PGM In), or 1 with preference 1. Level 3 in free run (3). Level 0 when
		// it is 0 with preference 0.
		int st = 0;
		
		if (refPrefered == 1)
		{
			if (refInUse==0)
			{
				st = 1;
			}
			else if (refInUse==1)
			{
				st = 2;
			}
			else if (refInUse==2)
			{
				st = 2;
			}
			else if (refInUse==3)
			{
				st = 3;
			}
		}
		else if (refPrefered == 0)
		{
			if (refInUse==1)
			{
				st = 1;
			}
			else if (refInUse==2)
			{
				st = 2;
			}
			else if (refInUse==3)
			{
				st = 3;
			}
		}

		// The text names the source and its detail: the external standard or Absent for source 1,
		// the PGM In format for source 2, the URS mode for source 0, and nothing more for free
		// run. For example, source 2 with inFormat[0] 3 gives REF_SOURCE_STR[2], then ", Format: "
		// and INPUT_STATUS_STR[3].
		StringBuffer x = new StringBuffer("");
		if (refInUse == 1)
		{
			x.append(REF_SOURCE_STR[1]);
			x.append(", ");
			if (extRefStandard >= 6)
			{
				x.append(REF_STATUS_STR[6]);
			}
			else
			{
				x.append("Format: ");
				x.append(REF_STATUS_STR[extRefStandard]);
			}
		}
		else if (refInUse == 2)
		{
			x.append(REF_SOURCE_STR[2]);
			x.append(", ");
			x.append("Format: ");
			x.append(INPUT_STATUS_STR[inFormat[0]]);
		}
		else if (refInUse == 3)
		{
			x.append(REF_SOURCE_STR[3]);
		}
		else if (refInUse == 0)
		{
			x.append(REF_SOURCE_STR[0]);
			x.append(", ");
			x.append(REF_URS_STR[ursRefMode]);
		}
		
		// The descriptor is edited in place and re-put only when the level or the text differs.
		MTParameter p = (MTParameter)parameters.get("avRefPres_INFO");
		if (p != null)
		{
			MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
			String newVal = x.toString();
			if (stInfo.status[0].status!=st || !stInfo.status[0].message.equals(newVal))
			{
				stInfo.status[0].status = st;
				stInfo.status[0].message = newVal;
				exMap.put("avRefPres_INFO", p);
			}
		}		
	}
	
	private boolean _1261(byte[] m, HashMap exMap)
	{
		int val;
		
		// Bit 0 of byte 0 is the source, bit 0 of byte 1 the status (0 error, 1 OK), byte 2 the
		// two-bit drop frame value, and bit 0 of byte 3 the direction. Each is reported only on a
		// change.
		val = m[0]&1;
		if (tc_source != val)
		{
			tc_source = val;
			exMap.put("dTimecodeSource", ServiceConstants.IntegerParams[tc_source]);
		}

		val = m[1]&1;
		if (tc_status != val)
		{
			tc_status = val;
			exMap.put("dTimecodeStatus", ServiceConstants.IntegerParams[tc_status]);
		}

		val = m[2]&3;
		if (tc_dropframe != val)
		{
			tc_dropframe = val;
			exMap.put("dTimecodeDropFrame", ServiceConstants.IntegerParams[tc_dropframe]);
		}
		
		val = m[3]&1;
		if (tc_direction != val)
		{
			tc_direction = val;
			exMap.put("dTimecodeDirection", ServiceConstants.IntegerParams[tc_direction]);
		}

		return true;
	}

	public void setTimecodeSource(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tc_source, 0, 1);
		if (v==Integer.MAX_VALUE){return;}
		byte [] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x62;
		msg[2] = (byte)v;
		setCommand(0x1262, msg, "dTimecodeSource", false);
	}
	
	private boolean _1351(byte[] m, HashMap exMap)
	{
		// Values above 9 are rejected. The value selects a row of LGK_STORE_KEYER_CFG_ENABLED,
		// which is sent as an int array.
		int val = m[0]&0xff;
		
		if (val>9)
		{
			return false;
		}
			
		if (storeKeyerCfg != val)
		{
			storeKeyerCfg = val;
			int [] newVal = LGK_STORE_KEYER_CFG_ENABLED[storeKeyerCfg];
			exMap.put("dStoreKeyerCfg", new MTParameter(newVal, 1, true, 1));
		}

		return true;
	}
	
	private boolean _1331(byte[] m, HashMap exMap)
	{
		// Option flags are single bits of bytes 2 and 3. For example, byte 2 equal to 0x0A sets
		// dDSKSDOptionStatus (bit 1) and dDSKHDOptionStatus (bit 3) to 1, and dSDOptionStatus and
		// dHDOptionStatus (bits 2 and 4) to 0.
		int val;
		val = (m[2]>>1)&1;
		if (dsk_sd_option != val)
		{
			dsk_sd_option = val;
			exMap.put("dDSKSDOptionStatus", ServiceConstants.IntegerParams[dsk_sd_option]);
		}
			
		val = (m[2]>>3)&1;
		if (dsk_hd_option != val)
		{
			dsk_hd_option = val;
			exMap.put("dDSKHDOptionStatus", ServiceConstants.IntegerParams[dsk_hd_option]);
		}

		val = (m[2]>>2)&1;
		if (lgk_sd_option != val)
		{
			lgk_sd_option = val;
			exMap.put("dSDOptionStatus", ServiceConstants.IntegerParams[lgk_sd_option]);
		}

		val = (m[2]>>4)&1;
		if (lgk_hd_option != val)
		{
			lgk_hd_option = val;
			exMap.put("dHDOptionStatus", ServiceConstants.IntegerParams[lgk_hd_option]);
		}

		val = (m[3]>>4)&1;
		if (lgk_cf8g_option != val)
		{
			lgk_cf8g_option = val;
			exMap.put("dCF8GOptionStatus", ServiceConstants.IntegerParams[lgk_cf8g_option]);
		}

		val = (m[3]>>3)&1;
		if (lgk_txt_option != val)
		{
			lgk_txt_option = val;
			exMap.put("dTXTOptionStatus", ServiceConstants.IntegerParams[lgk_txt_option]);
		}

		// The remaining bits are read only for firmware mapped to serviceVersion 300.
		if (serviceVersion>=300)
		{
			val = (m[3]>>2)&1;
			if (lgk_eas_option != val)
			{
				lgk_eas_option = val;
				exMap.put("dEASOptionStatus", ServiceConstants.IntegerParams[lgk_eas_option]);
			}
			
			val = (m[2])&1;
			if (lgk_aud_option != val)
			{
				lgk_aud_option = val;
				exMap.put("dAUDOptionStatus", ServiceConstants.IntegerParams[lgk_aud_option]);
			}
			
			val = (m[2]>>5)&1;
			if (lgk_temp_option != val)
			{
				lgk_temp_option = val;
				exMap.put("dTEMPOptionStatus", ServiceConstants.IntegerParams[lgk_temp_option]);
			}
			
			val = (m[2]>>7)&1;
			if (lgk_abmix_option != val)
			{
				lgk_abmix_option = val;
				exMap.put("dABMIXOptionStatus", ServiceConstants.IntegerParams[lgk_abmix_option]);
			}

			val = (m[3]>>7)&1;
			if (dsk_aud_option != val)
			{
				dsk_aud_option = val;
				exMap.put("dDSKAUDOptionStatus", ServiceConstants.IntegerParams[dsk_aud_option]);
			}
				
			val = (m[2]>>6)&1;
			if (dsk_abmix_option != val)
			{
				dsk_abmix_option = val;
				exMap.put("dDSKABMIXOptionStatus", ServiceConstants.IntegerParams[dsk_abmix_option]);
			}
		}
		return true;
	}
	
	//--------------------------- thumbnail
	private boolean _1001(byte[] m, HashMap exMap)
	{
		showMessage("_1001", m);
		// The configuration reply must be exactly 5 bytes: enable, format, quality, rate and
		// source.
		if (m.length!=5)
		{
			log.error("wrong thumbnail length msg length="+m.length);
			return false;
		}
		boolean changed = false;
		// The payload array itself is kept, with the top bit of its rate byte cleared, so thBytes
		// and the saved data hold the masked rate.
		thBytes = m;
		thBytes[3] = (byte)(thBytes[3]&0x7f);
		//process message;
		try
		{
			if (thumbnailEnabled != thBytes[0])
			{
				thumbnailEnabled = thBytes[0];
				exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
				changed = true;
			}
			// The source byte carries 1 or 2 in its low two bits; subtracting one gives the choice
			// index 0 or 1. Other values start no stream below.
			int val = thBytes[4]&3;
			val--;
			if (thumbnailSource != val)
			{
				thumbnailSource = val;
				exMap.put("vThumb_Source", ServiceConstants.IntegerParams[val]);
				changed = true;
			}
			if (thumbnailFormat != thBytes[1])
			{
				// A format change after the first reply stops the running stream; the start call
				// below can then restart it.
				if (thumbnailFormat != -1)
				{
					//stop receive thumbnail
					mediaControl.setStarted(false);
				}
				thumbnailFormat = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[thumbnailFormat]);
				changed = true;
			}
			if (thumbnailQuality != thBytes[2])
			{
				thumbnailQuality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[thumbnailQuality]);
				changed = true;
			}
			if (thumbnailRate != thBytes[3])
			{
				thumbnailRate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[thumbnailRate]);
				changed = true;
			}

			// When thumbnails are enabled with a valid source, streaming is started. If setStarted
			// reports a start, the header countdown restarts and a JPEG header is requested for
			// the wire source id.
			if (thumbnailEnabled != 0 && thumbnailSource == 0)
			{
				if (mediaControl.setStarted(true))
				{
					header_W = -1;
					getJPEGHeader(thumbnailSource+1);
				}
			}
			else if (thumbnailEnabled != 0 && thumbnailSource == 1)
			{
				if (mediaControl.setStarted(true))
				{
					header_W = -1;
					getJPEGHeader(thumbnailSource+1);
				}
			}

			// Settings are saved only after a change, and saveThumbnailData itself waits for
			// allDataReady.
			if (changed)
			{
				saveThumbnailData();
			}
		}
		catch (Exception eX)
		{
			log.error("_1001", eX);
		}
		return changed;
	}
	
	private void getJPEGHeader(int sid)
	{
		// Header request 0x1003 for source id 1 or 2; the key includes the id, so each source uses
		// its own key.
		byte [] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x03;
		msg[2] = (byte) sid;
		setCommand(0x1003, msg, "GET_HEADER"+sid, false);
	}

	public void setTh_Enable(String type, Object val)
	{
		// Enable is checked against 0..1, format and quality against 0..2 and rate against 0..11,
		// each against its cached value; each setter changes one byte of the stored configuration.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailEnabled, 0, 1);
		if (v==Integer.MAX_VALUE){return;}
		sendThMsg(0, "vThumb_M", v); 
	}
	
	public void setTh_Format(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailFormat, 0, 2);
		if (v==Integer.MAX_VALUE){return;}
		sendThMsg(1, "vThumb_F", v); 
	}
	
	public void setTh_Quality(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailQuality, 0, 2);
		if (v==Integer.MAX_VALUE){return;}
		sendThMsg(2, "vThumb_Q", v); 
	}
	
	public void setTh_Rate(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), thumbnailRate, 0, 11);
		if (v==Integer.MAX_VALUE){return;}
		sendThMsg(3, "vThumb_R", v); 
	}
	
	public void setTh_Source(String type, Object val)
	{
		int newVal = ((Integer)val).intValue();
		// The 0/1 choice is shifted to the 1/2 wire value before it is compared with the cached
		// source, which is shifted the same way; out-of-range choices are ignored.
		if (newVal<0 || newVal>1){return;}
		newVal++;
		int oldVal = thumbnailSource+1;
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 1, 2);
		if (v==Integer.MAX_VALUE){return;}
		sendThMsg(4, "vThumb_Source", v); 
	}
	
	private void sendThMsg(int param, String key, int val)
	{
		// Without a configuration reply there is no template, so nothing is sent. The command is
		// the opcode bytes followed by the last 5 configuration bytes with one replaced: param 0
		// enable, 1 format, 2 quality, 3 rate, 4 source. For example, a rate change to 5 sends
		// 0x10 0x02, then enable, format, quality, 5 and source.
		if (thBytes == null){return;}
		byte [] msg = new byte[thBytes.length+2];
		msg[0] = 0x10;
		msg[1] = 0x02;
        System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
        msg[2+param] = (byte)val;
        setCommand(0x1002, msg, key, false);
		showMessage("sendThMsg", msg);
	}

	private void saveThumbnailData()
	{
		// Stores the 0-based source, not the wire byte; processPostInit adds one back when it
		// replays.
		if (!allDataReady){return;}
		dataToSave.put("vThumb_M", new Integer(thBytes[0]));
		dataToSave.put("vThumb_F", new Integer(thBytes[1]));
		dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
		dataToSave.put("vThumb_R", new Integer(thBytes[3]));
		dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailSource));
		saveData();
	}
	    
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_Mask)
    {
		// Same layout as sendThMsg, but built entirely from the arguments, so it does not need
		// thBytes.
		byte [] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		msg[6] = (byte)thumb_Mask;
		setCommand(0x1002, msg, "vThumb_M", false);
		showMessage("activateThumbnail", msg);
	}

	private boolean updateThumbnailMessage(MTDensiteCommand message, Map exMap)
	{
        byte[] m = message.message;

        // Frame dimensions are big-endian 16-bit values: height at bytes 163-164 and width at
        // bytes 165-166.
        int H = ((m[163]&0xff)<<8)|(m[164]&0xff);
        int W = ((m[165]&0xff)<<8)|(m[166]&0xff);
        
		// Countdown handling: at -MAX_COUNTER_SCRAP_THUMBNAIL the dimensions are latched, and at
		// other negative values the frame is dropped and the counter moves down. After latching,
		// frames whose raw dimensions differ from the latched ones are dropped.
		if (header_W == -MAX_COUNTER_SCRAP_THUMBNAIL)
		{
			header_W = W;
			header_H = H;
		}
		else if (header_W<0)
		{
			header_W--;
			return false;
		}
		else if (header_W!=W || header_H!=H)
		{
			return false;
		}
		
		// For standards 4 and 5, a width other than 408 is rewritten as 104 when it is 102 and as
		// 200 otherwise, and a height of 60 becomes 56. For standards 2, 3, 6 and 7, heights 67,
		// 135 and 270 become 64, 128 and 264. The new values are written back into the frame
		// bytes, so, for example, standard 2 with height 135 forwards 128.
		if (videoStandard==4 || videoStandard==5)
		{
			if (W!=408)
			{
				if (W==102)
				{
					W = 104;
				}
				else
				{
					W = 200;
				}
				m[165] = (byte)((W>>8)&0xff);
				m[166] = (byte)(W&0xff);
				if (H==60)
				{
					H = 56;
					m[163] = (byte)((H>>8)&0xff);
					m[164] = (byte)(H&0xff);
				}
			}
		}
		else if (videoStandard==2 || videoStandard==3 || videoStandard==6 || videoStandard==7)
		{
			if (H==67)
			{
				H = 64;
			}
			else if (H==135)
			{
				H = 128;
			}
			else if (H==270)
			{
				H = 264;
			}
			m[163] = (byte)((H>>8)&0xff);
			m[164] = (byte)(H&0xff);
		}
		
		H = ((m[163]&0xff)<<8)|(m[164]&0xff);
        W = ((m[165]&0xff)<<8)|(m[166]&0xff);
        
		try
		{
			// Frames are not forwarded while the processAspectRatio task runs or after
			// stopCommand; the method returns false in every case.
			if (mediaControl != null && !playerStarting)
			{
				mediaControl.setData(m);
			}
		}
		catch (Exception eX)
		{
			log.error("updateThumbnailMessage-", eX);
		}
		
		return false;
	}

	private void processAspectRatio()
	{
		// playerStarting is set before the task starts, so frames arriving meanwhile are not
		// forwarded; the task clears it when done, even after an error.
		playerStarting = true;
		ThreadPool.start(new Runnable()
		{
			public void run()
			{
				try
				{
					double aspectRatioTmp = 0;
					// The ratio depends only on the video standard. A new ratio restarts the
					// header countdown and is passed to the player; afterwards a fresh header is
					// requested if thumbnails are enabled.
					if (videoStandard == 0)
					{
						aspectRatioTmp = 0.0;
					}
					else if (videoStandard == 1)
					{
						aspectRatioTmp = 1.0;
					}
					else if (videoStandard == 2 || videoStandard == 3 || videoStandard == 6 || videoStandard == 7)
					{
						aspectRatioTmp = 1.25;
					}
					else 
					{
						aspectRatioTmp = 1.0457516339869282;
					}					
					if (aspectRatio != aspectRatioTmp) 
					{
						aspectRatio = aspectRatioTmp;
						header_W = -1;
						mediaControl.setAspectRatio(aspectRatio);
					}
				}
				catch (Exception ex)
				{
					log.error("updateAspectRatio", ex);
				}
				playerStarting = false;
				if (thumbnailEnabled != 0)
				{
					getJPEGHeader(thumbnailSource+1);
				}
			}
		}, "processAspectRatio");
	}
	
// ------------------------ Save data section	
	private void saveData() 
	{
		// Writes nothing before all data is ready or while processPostInit replays saved settings,
		// so the replay cannot overwrite the data it reads.
		if (!this.allDataReady){return;}
		if (prossPostInitInProgress){return;}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	private boolean _0015(byte[] m, HashMap exMap)
	{
		// Profile data is taken only while a read is waiting; the payload goes into pData, and the
		// flag is cleared under its lock. Returns false in every case.
		if (!waitForProfile)
		{
			return false;
		}
		
		pData.data = m;
		synchronized (waitProfileObject)
		{
			waitForProfile = false;
		}

		return false;
	}
	
	private void setProfileData(MTProfileData param)
	{
		byte[] newData = (byte[])param.data;
		byte [] msg = null;
		// Only the current profile is written: the data is sent after a four-byte header for
		// opcode 22, whose last byte is the character A.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{		
			msg = new byte[newData.length+4];
			msg[0] = 0; 
			msg[1] = 22; 
			msg[2] = 0; 
			msg[3] = 65; //A
			System.arraycopy(newData, 0, msg, 4, newData.length);
		}

		// The receive timeout is raised to 15000 for the write and set back to 3000 afterwards.
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			if (msg!=null)
			{
				setCommand(22, msg, "PROFILE_SET", false);
			}
		}

		// Polls up to 30 times with wait(500), about 15 seconds, until ackReception clears the
		// flag; wait releases the lock so ackReception can enter. If the flag is still set, the
		// write is marked failed. For any other presetID no command is sent, so the loop ends only
		// when ackReception clears the flag or the polls run out.
		int counter = 0;
		synchronized (waitWritingProfileObject)
	    {
			while(waitForWritingProfile && counter++<30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}			
			if (waitForWritingProfile)
			{
				writeProfileFailed = true;
			}
			else
			{
				if (param.parameters!=null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				{
					setExtraProfileParameters(param.parameters);
				}
			}
		}
		TIMEOUT_ON_RECEIVE = 3000;
	}
	
	private void setExtraProfileParameters(HashMap params)
	{
	}
	
	/**
	 * The card's ACK ends the wait of a pending profile write.
	 */
	protected void ackReception()
	{
		// Takes the lock that the wait in setProfileData releases, so the next poll sees the
		// cleared flag.
		synchronized (waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				waitForWritingProfile = false;
			}
		}
	}
	
	private void setOptionKey(String key, int idx, Object val)
	{
		// The key must be exactly 8 characters, read as 4 hexadecimal byte pairs, so 12345678
		// becomes 0x12 0x34 0x56 0x78; Integer.decode throws on a non-hex pair. The command
		// carries the slot number chosen in setParam before the key bytes, and the options are
		// then read back from the card.
		String v = (String)val;
		if (v.length() != 8){return;}
		byte [] msg = new byte[7];
		msg[0]=1;
		msg[1]=8;
		msg[2]=(byte)idx;
		for (int i = 0; i< 4; i++)
		{
			msg[3+i] = (byte)(Integer.decode("0x"+v.substring(i*2,i*2+2))).intValue();
		}
		setCommand(0x0108, msg, key, false);
		getCardOptions();
	}
	
	private void getCardOptions()
	{
		try
		{
            // Each wait(2000) pauses for up to two seconds. The option query is sent after the
            // first pause and again after the second, so the calling thread, which holds the
            // serviceCommands lock when called from setParam, is held for about four seconds.
            synchronized (syncWait)
            {
            	syncWait.wait(2000);
            }
	        byte [] msg = {0x13, 0x30};
	        setCommand(0x1330, msg, "dCardOptionStatus", false, false);
            synchronized (syncWait)
            {
            	syncWait.wait(2000);
            }
	        setCommand(0x1330, msg, "dCardOptionStatus", false, false);
		}
		catch (Exception ex)
		{
			log.error("getLGKCardOptions", ex);
		}
	}
	
	public void restartCard(String type, Object val)
	{
		// Sends restart command 0x1300 with a single zero byte, whatever value is passed.
		byte []msg = new byte [3];
		msg [0] = 0x13;
		msg [1] = 0x00;
		msg [2] = 0;
		setCommand(0x1300, msg, "dRestartCard", false);		
	}
}
