/*
 * Runs the control service for a two-input change-over card with clean switch. At start-up it
 * queries the card, then messageReceived decodes each reply opcode into parameter updates in the
 * exchange map, while setParam and the reflective handlers turn client requests into card
 * commands. The inner BasicProbeAlarm family models per-input and card-wide probe alarms, and
 * their statuses feed the input status, the grouped service alarms and the level summaries. A
 * readiness walk, driven by a one-second timer, asks again for any probe parameter or alarm level
 * that has not arrived. JPEG thumbnail frames and audio meter data go out through media controls
 * and RTP transmitters, and take, profile, meter and thumbnail settings are held in shared state
 * and persisted per card token.
 */
package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.net.InetAddress;
import java.util.ArrayList;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import net.jini.lookup.JoinManager;

/**
 * State is kept in instance fields that are touched both by card reply decoders and by client
 * setters. Direct updates to ServiceStateTable hold its lock, and thSync guards thumbnail channel
 * state against frame routing.
 */
public class MTDensiteService_66
		extends MTDensiteCardService2
		implements
			HCO1821_0066Interface,
			MTRawDataProducer,
			MSBRelationInterface,
			MSBAdapterParent
{

	static Logger log = Logger.getLogger(MTDensiteService_66.class);

	/**
	 * Firmware majors above this value make doExtraInit show the firmware warning panel, keep
	 * serviceVersion at -1 and turn off update processing.
	 */
	private static final int SUPPRTED_MAJOR = 1;

	/**
	 * Holds one card probe parameter number per readiness slot: slots 0..3 hold 2..5, slot 4 holds
	 * 9, slots 5..10 hold 14, 15, 20, 21, 28 and 29, and slots 11..42 hold 30..61, so the 43
	 * entries fill the array exactly. _1321 marks the slot of each parameter it decodes, and
	 * sendInputMessage sends PARAM_IDX[slot] back to the card.
	 */
	private static final int[] PARAM_IDX = new int[43];

	/**
	 * Parameter descriptors shared by every instance. They are filled once in the static block,
	 * and each instance copies them into the map returned by getParamInfos.
	 */
	static HashMap staticInfo = new HashMap();

	/**
	 * Maps each alarm setting key (enable, level, LED, and duration or threshold where one exists)
	 * to its alarm index 0..32. setParam uses it to route a key, with or without the input prefix,
	 * to setProbeParameter.
	 */
	static HashMap FastAccessAlarmMap = new HashMap();
	/**
	 * Maps a duration key to the card parameter number that setSystemParameter sends. Keys of
	 * audio groups 7..10 map to 2..5, and keys of silence alarms 11..26 map to 46..61, the numbers
	 * that _1321 decodes back.
	 */
	static HashMap FastAccessDurationMap = new HashMap();
	/**
	 * Maps a threshold key to its card parameter number: black to 14, freeze to 20 and silence
	 * alarms 11..26 to 30..45. These mirror the numbers handled in _1321.
	 */
	static HashMap FastAccessThresholdMap = new HashMap();

	/**
	 * Raw card ranges (minimum, maximum) for the black, freeze and silence thresholds.
	 * ThresholdDurationProbeAlarm rejects received values outside them and derives the range a
	 * client may set from them.
	 */
	static final int[] BLACK_MIN_MAX;
	static final int[] FREEZE_MIN_MAX;
	static final int[] SIL_MIN_MAX;

	static
	{
		// Must run first so staticInfo is complete before any instance copies it.
		initStaticInfoparams();

		// Slots 0..3 receive 2, 3, 4 and 5.
		for (int i = 0; i < 4; i++)
			PARAM_IDX[i] = i + 2;
		PARAM_IDX[4] = 9;
		PARAM_IDX[5] = 14;
		PARAM_IDX[6] = 15;
		PARAM_IDX[7] = 20;
		PARAM_IDX[8] = 21;
		PARAM_IDX[9] = 28;
		PARAM_IDX[10] = 29;
		int k = 11;
		// k runs 11..42 while i runs 30..61, filling the last 32 slots.
		for (int i = 30; i <= 61; i++)
		{
			PARAM_IDX[k] = i;
			k++;
		}

		// Every key of alarm i maps to i. Duration and threshold keys that are null are skipped,
		// so the map never holds a null key.
		for (int i = 0; i < PARAMS_E.length; i++)
		{
			Integer val = new Integer(i);
			FastAccessAlarmMap.put(PARAMS_E[i], val);
			FastAccessAlarmMap.put(PARAMS_LEVEL[i], val);
			FastAccessAlarmMap.put(PARAMS_LED[i], val);

			if (PARAMS_D[i] != null)
				FastAccessAlarmMap.put(PARAMS_D[i], val);
			if (PARAMS_V[i] != null)
				FastAccessAlarmMap.put(PARAMS_V[i], val);

			// The CRC occurrence and detection window keys are routed to alarm 1 as well.
			if (i == 1)
			{
				FastAccessAlarmMap.put("vCRCCheckAlarm_O", val);
				FastAccessAlarmMap.put("vCRCCheckAlarm_P", val);
			}
		}

		FastAccessDurationMap.put(PARAMS_D[0], new Integer(28));
		FastAccessDurationMap.put(PARAMS_D[1], new Integer(29));
		FastAccessDurationMap.put(PARAMS_D[5], new Integer(15));
		FastAccessDurationMap.put(PARAMS_D[6], new Integer(21));
		// Maps i=7 to 2 and i=10 to 5.
		for (int i = 7, k1 = 0; i < 11; i++, k1++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(2 + k1));
		// Maps i=11 to 46 and i=26 to 61.
		for (int i = 11, k1 = 0; i < 27; i++, k1++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(46 + k1));

		FastAccessThresholdMap.put(PARAMS_V[5], new Integer(14));
		FastAccessThresholdMap.put(PARAMS_V[6], new Integer(20));
		// Maps i=11 to 30 and i=26 to 45.
		for (int i = 11, k1 = 0; i < 27; i++, k1++)
			FastAccessThresholdMap.put(PARAMS_V[i], new Integer(30 + k1));

		BLACK_MIN_MAX = new int[]{0, 140};
		FREEZE_MIN_MAX = new int[]{1, 255};
		SIL_MIN_MAX = new int[]{-80, -40};
	}

	/**
	 * One-second watchdog for the readiness walk. Each request restarts the count, and if the
	 * count expires, timeout runs checkForProbeParametersReady again, which asks once more for the
	 * first item still missing.
	 */
	class ProbeParametersTimer
			implements
				MillisCountTimerClient
	{
		/**
		 * Makes stop idempotent, so unregister runs only once even when stop is reached more than
		 * once.
		 */
		boolean stopped = false;
		ProbeParametersTimer()
		{
			MillisCountTimer.register(this, 1);
		}
		public void timeout(int id)
		{
			checkForProbeParametersReady();
		}
        void startCount()
        {
            // Counts 1000 ms on timer slot 0. sendInputMessage and sendLevelMessage call this
            // before every request, so a reply that comes in time is followed by a fresh count for
            // the next item.
            MillisCountTimer.startCount(this,0,1000);
		}
        void stopCount()
        {
            MillisCountTimer.stopCount(this,0);
		}
        void stop(){
        	if(!stopped)
        	{
				MillisCountTimer.unregister(this);
				stopped = true;
			}
		}
	}
  /**
   * An event key that _1314 puts into the exchange map, with the selected input as its value. The
   * array contents are passed on as given.
   */
  private int cpEvent1[] = {
      0xEA60, 0xC446, 0, 0
  };
	private static int[] umdEvent1 = new int[]{100045, 110040, 0, 0};

	// * CarrierDetectProbeAlarm
	class CarrierDetectProbeAlarm
			extends
				DurationProbeAlarm
	{
		/**
		 * Video loss alarm (index 0) with 0-based durations. Its status follows only the hardware
		 * bit and ignores the enable flag, the alarm mode and input activation.
		 */
		CarrierDetectProbeAlarm(byte idx)
		{
			super(idx, true);
		}
		boolean updateStatus(byte idx, Map map)
		{
			// Any nonzero hardware value gives status 1, and zero gives 0.
			int val = -1;
			if (hardStatus[idx] == 0)
				val = 0;
			else
				val = 1;
			if (status[idx] != val)
			{
				status[idx] = val;
				// The key carries the input prefix, so each input reports its own carrier status.
				map.put(INPUT_PREFIX[idx] + PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);
				// The log alarm is raised only for firmware 1.0 (serviceVersion 100).
                // The map is always updated, but the alarm is dispatched only when serviceVersion
                // is 100.
				if (serviceVersion == 100) dispatchAlarm(logsID[idx][idxParam], val);
				return true;
			}
			return false;
		}
	}

	/**
	 * Alarm 31 stays in the index layout but never reports: messages and status updates always
	 * return false and leave the map untouched.
	 */
    // --------------- for 0066 sub service ------------------------------------
	class NoMoreUsedProbeAlarm
			extends
				GlobalProbeAlarm
	{
		NoMoreUsedProbeAlarm(byte idx)
		{
			super(idx);
		}
        // impossible to update status
		boolean processAlarmMessage(byte idx, byte value, Map map)
		{
			// Returning before anything is stored keeps the level, enable and LED of alarm 31 at
			// their initial values.
			return false;
			// don't process alarms
		}
		boolean processStatus(byte idx, int st, Map map)
		{
			return updateStatus(idx, map);
		}
		boolean updateStatus(byte idx, Map map)
		{
            // force to return false
			return false;
		}
	}

	// * CardFanProbeAlarm
	class CardFanProbeAlarm
			extends
				BasicProbeAlarm
	{
		/**
		 * Card fan alarm (index 32). It is a card-wide alarm whose status follows only the
		 * hardware bit, with a key that has no input prefix.
		 */
		CardFanProbeAlarm(byte idx)
		{
			super(idx);
		}
		boolean updateStatus(byte idx, Map map)
		{
			int val = -1;
			if (hardStatus[idx] == 0)
				val = 0;
			else
				val = 1;
			if (status[idx] != val)
			{
				status[idx] = val;
				map.put(PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
				// Index 32 minus 27 gives slot 5, the last entry of logsID2.
				dispatchAlarm(logsID2[idxParam - 27], val);
				return true;
			}
			return false;
		}
	}

    /**
     * Service alarms per input, indexed like the probe alarms 0..26. Slot 4 is never created and
     * slot 0 exists only for firmware version 100, which is why BasicProbeAlarm.updateStatus
     * checks for null before dispatching.
     */
    private OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][27];
	/**
	 * Card-wide alarms for probe indexes 27..32, stored at index minus 27. initAlarms leaves slot
	 * 4 (alarm 31) null.
	 */
	private OverallStatusSupportedAlarm logsID2[] = new OverallStatusSupportedAlarm[6];
	/**
	 * Text alarms that report the name of the selected input and the switch mode.
	 */
	private StatusLogAlarm csSelectedInput;
	private StatusLogAlarm switchModeAlarm;
	/**
	 * Per-input selected alarms. Whenever the selected input changes they are dispatched together
	 * with opposite values.
	 */
	private OverallStatusSupportedAlarm logID_In1Sel;
	private OverallStatusSupportedAlarm  logID_In2Sel;

	// last slot of each array marks the whole group as ready
    //ALARM READINESS
	private boolean[] alarmParametersReadyIn1 = new boolean[MTDensiteService_66.PARAM_IDX.length + 1];
	/**
	 * Same layout for input 2. The constructor marks slot 4, the switch-and-return duration, as
	 * ready, so the walk never asks for it with the input 2 flag.
	 */
	private boolean[] alarmParametersReadyIn2 = new boolean[MTDensiteService_66.PARAM_IDX.length + 1];
  /**
   * Slots 0..58 track the alarm configuration bytes requested with index bytes 0..58 and marked by
   * _111C. Slot 59 marks the whole group as complete.
   */
  private boolean[] alarmLevelsReady = new boolean[60];

	/**
	 * True while the readiness walk is still requesting items. While it is set, _1321 and _111C
	 * call checkForProbeParametersReady after each reply so the walk moves on to the next missing
	 * item.
	 */
	private boolean checkCompleteInProgress = false;

	private ProbeParametersTimer probeParametersTimer;
	/**
	 * Maps a parameter key to its reflective handler Method. registerHandler fills it in the
	 * constructor, and setParam invokes the handler with (type, value) while holding this map's
	 * lock.
	 */
	private HashMap serviceCommands = new HashMap();
	/**
	 * Stays -1 until known and also for unsupported firmware. doExtraInit sets 100, 110, 120 or
	 * 130 from the middle version, and many decoders and setters branch on it.
	 */
	private int serviceVersion = -1;
	/**
	 * Low two bits of the 0x0009 reply. Value 3 forces input status 18 in computeInputStatus.
	 */
	private int rearType = -1;
	/**
	 * Preset slot 0..4 placed in the load and save configuration messages. setUserMode changes it
	 * locally without contacting the card.
	 */
	private int userMode = 0;
  // Limit sending mult command
	private long lastPresetTime;
	/**
	 * Clean switch option bit from the 0x10B1 reply, -1 until received. _1307 ignores the card's
	 * enable bit until this is known.
	 */
	private int csOption_val = -1;
	private int csEnabled = -1;
	private int selectInput = -1; // Indicates the current in or for TAKE: input set
	/**
	 * Marks the clean switch state and the URS format as not yet received. processRefStatus and
	 * computeInputStatus do nothing while either one still holds it.
	 */
	private static final int NOT_INITIALIZED = -10;
	private static final int CLEAN_SWITCH_NO = 0;
	private static final int CLEAN_SWITCH_YES = 1;
	/**
	 * Reference origin dropdown index 0..3 as decoded by _1125. refOrigin_used holds the source
	 * the card reports as actually in use, which picks the text shown by processRefStatus.
	 */
	private int refOrigin_val = -1; // Dropdowns values
	private static final int REF_EXTERNAL = 0;
	private static final int REF_URS = 1;
	private static final int REF_INPUT = 2;
	private int refOrigin_used = -1;
	private int ursFormat_val = NOT_INITIALIZED; //-10 means not received yet
	private int verticalTiming = -1;
	private int[] lines = new int[]{-1, -1};
	private int[] pixels = new int[]{-1, -1};
	private int[] wordLen = new int[]{-1, -1};
	/**
	 * Switch mode dropdown index. _1301 and setPayload swap the card values of the first two
	 * choices.
	 */
	private int payload = -1;
	private int switchMode = -1;
  // probe alarms
	private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte)0);
	private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte)1);
  private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm( (byte) 2);
  private TimingAlarm alarmTiming = new TimingAlarm( (byte) 3);
  private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm( (byte) 4);
  /**
   * Black and freeze also carry thresholds, checked against BLACK_MIN_MAX and FREEZE_MIN_MAX.
   */
  private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm( (byte) 5,
      MTDensiteService_66.BLACK_MIN_MAX);
  private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm( (byte) 6,
      MTDensiteService_66.FREEZE_MIN_MAX);
  /**
   * The 26 per-input alarms in a fixed order: slots 0..5 are video alarms (reference mismatch is
   * not among them), 6..9 the audio groups and 10..25 the silence alarms. The level summaries and
   * the video and audio error tests read this order.
   */
  private BasicProbeAlarm[] inputAlarms;
    /**
     * Audio group alarms 7..10 and silence alarms 11..26, built in the constructor.
     */
    private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[4];
    private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];

	/**
	 * Decoded switch-and-return duration, -1 until the card reports it.
	 */
	private int switchModeDuration = -1;

    /**
     * Card-wide alarms 27..32. The true flag makes reference presence and backup input report -2
     * instead of a hardware state while the card runs in ASI mode.
     */
    private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm(
            (byte) 27, true);
	private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte)28, true);
  private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm( (byte) 29);
  private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm( (byte) 30);
  private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm( (byte) 31);
	private BasicProbeAlarm alarmCardFan = new CardFanProbeAlarm((byte)32);

	/**
	 * Audio bus presence per input, taken from the two low bits of the 0x1341 reply.
	 */
	private int[] abusPres = new int[]{-1, -1};
    /**
     * Last computed status per input, an index into the 26 input status choices. It stays -1 until
     * computeInputStatus has everything it needs.
     */
    private int[] inStatus = new int[] { -1, -1 };
	/**
	 * Expected format choice per input, 0..7, matching the expected format dropdown.
	 */
	private int inWanted[] = new int[]{-1, -1};

	/**
	 * Operation format: 0 for HD/SD and 1 for ASI, from the 0x1351 reply. While it is -1, most
	 * derived processing waits.
	 */
	private int opMode = -1;
    /**
     * Current format per input: 0..12 for a valid format, or 13 once the card reports code 0x1F.
     * lastWorkingFormat keeps the last valid one for the thumbnail size rules.
     */
    private int[] workingFormat = new int[]{-1, -1};
    private int[] lastWorkingFormat = new int[]{-1, -1};

	/**
	 * Last 0x1311 reply per input. Byte 2 is the detected format code and byte 3 the expected
	 * format code, both read by processInputStatus.
	 */
	private byte[][] inputStatusbytes = new byte[2][];
	private static final byte INPUT2 = 1;
	/**
	 * Card codes for expected format choices 0..7. Choices 6 and 7 send 28 and 29 (0x1C, 0x1D),
	 * which processInputStatus turns back into 6 and 7 as 6 + code - 0x1C.
	 */
	private static final int[] FORMAT_HARD_VALS = {0, 1, 2, 3, 4, 5, 28, 29};

  // aspect ratio for each input format code 0..12
	private static double ASPECT_RATIO[] = new double[]{
			20.0 / 22.0,
			24.0 / 22.0,
			30.0 / 24.0,
			30.0 / 24,
			16.0 / 15.3,
			16.0 / 15.3,
			30.0 / 24.0,
			30.0 / 24.0,
			30.0 / 24.0,
			16.0 / 15.3,
			16.0 / 15.3,
			30.0 / 24.0,
			16.0 / 15.3,};

    /**
     * Derived clean switch state. processCSO sets CLEAN_SWITCH_YES only when the option is
     * present, enabled and the card runs HD/SD, and it stays NOT_INITIALIZED until all three are
     * known.
     */
    private int cleanSwitchValue = NOT_INITIALIZED;

    /**
     * Last 0x1121 payload. Byte 0 is the reference format index, and 255 is shown as No Reference.
     */
    private byte[] refBytes;
	// profile
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;

	/**
	 * Profile write handshake: setProfileData sets the flag, ackReception clears it, and
	 * writeProfileFailed records a timeout that getParameter reports.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private MTParameter inStatusParam;
  /**
   * Published level 1 and level 2 summaries per input. They start at -10 so the first computation
   * is always sent.
   */
  private int[][] globalLevelAlarms = new int[][]{{-10, -10}, {-10, -10}};
  /**
   * Indicates if Take has been pressed or not. 1 is the value pressed and
   * zero is normal take
   */
  private int takeStatus = -10; // -10 not used. 0 =: NORM, 1 =: ARMED
  /**
   * Input armed by setManualSwitch for the next take. It is -1 after normalTake and -10 before any
   * selection.
   */
  private int armedInput = -10;
	private TakeTimer takeTimer = new TakeTimer();
    /**
     * Whether the probe alarms of each input are active. When false, an enabled alarm reports -2.
     * processActivateAlarms clears it in ASI mode and for input statuses 14 and 18.
     */
    private boolean[] globalInputEnabled = {false, false};

	// meter
	private byte[] meterBytes;
	private byte firstMeterByte;
  /**
   * User enable flag per meter stream. Streams 2g and 2g+1 belong to meter group g, so the 16
   * flags cover eight groups.
   */
  private byte[] meterStatusUser = {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };
	/**
	 * Card bit i of a meter byte maps to logical bit ALM_BIT_POS[i]. ALM_BIT_POS_INV is the
	 * inverse permutation, which sendAlmMsg uses to return to card order.
	 */
	static int []ALM_BIT_POS = {0,4,1,5,2,6,3,7};
	static int[] ALM_BIT_POS_INV = {0, 2, 4, 6, 1, 3, 5, 7};
	/**
	 * Meter refresh dropdown index 0..2, decoded by getGetFreq.
	 */
	private int meterFreqVal = -1;
	/**
	 * Card enable state per meter group, taken from byte 0 of 0x10A1 after translation.
	 */
	private int[] meterStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Meter period per input in milliseconds, written into each audio packet header by almData.
     */
    private int[] freqMillis = new int[] { -1, -1 };
	private String audioTokens [];
	/**
	 * Values persisted per card token through LatchUtilities. saveData writes them only after
	 * initialisation and outside the post-init restore.
	 */
	private HashMap dataToSave = new HashMap();

	/**
	 * Set while processPostInit restores saved settings, so saveData does not write the
	 * half-restored state back.
	 */
	private boolean prossPostInitInProgress = false;
	// meter audio
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[16];
	private boolean[] tramitterStarted = {false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false};
	private SDI_MSBAdapter msbAdapter;
	/**
	 * In mode 1 the input 1 alarm settings also apply to input 2, as the dAlarmMode choice name
	 * says. It stays -1 until received.
	 */
	private int alarmMode = -1;

	// thumbnail
	private byte[] thBytes;
	/**
	 * mainEnabled is the raw card byte 0. thumbnailType is derived from it as 1 for any card value
	 * other than 0 and 1.
	 */
	private int mainEnabled = -1;
	private int thumbnailType = -1;
    // The state of the selected SID for each input
    private int[] enabledSID = {-1, -1};
	/**
	 * Thumbnail settings from bytes 1..3 of the last 0x1001 reply, -1 until received.
	 */
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
    // 4 regions
	private int[] enableCH={0,0,0,0};
    // The media stream, position from up+left to down+right
    // VO, VI, HS1, HS2
    private ThumbnailMediaControl[] mediaControls = 
            new ThumbnailMediaControl[4];
    // the media stream aspect ratio for each input
	private double aspectRatio[] = new double[]{1, 1};
	/**
	 * Guards frame routing and channel enable changes against each other.
	 */
	private Object thSync = new Object();
	private static final String THUMBNAIL_CH = "THUMBNAIL_CH";
	/**
	 * Per thumbnail channel: 1 while frames are delivered and 0 while an aspect ratio change is
	 * being applied. It is published as thDynaState.
	 */
	private int[] thBusyState = {1, 1, 1, 1};
	/**
	 * Set before a thumbnail configuration is sent, so the next 0x1001 reply republishes the
	 * enabled channels.
	 */
	private boolean waitThumbnailMessage;
	/**
	 * Drives the indicator returned by getLoad_V: 1 while a load, save or factory request is being
	 * sent, 0 afterwards.
	 */
	private boolean isLoaded;
	private Object syncWait = new Object();
	/**
	 * Last CRC alarm status per input. While it is 1, BasicProbeAlarm.updateStatus reports -2 for
	 * the other alarms of that input.
	 */
	private int[] crcAlarmStatus = new int[]{-1, -1};
	/**
	 * Thumbnail header width per input, or a negative countdown. It is reset to -1, and each frame
	 * decrements it until it equals -MAX_COUNTER_SCRAP_THUMBNAIL, when the frame size is latched.
	 * With the value 2, one frame is dropped and the second is latched.
	 */
	private int[] header_W = {-1, -1};
	private int header_H[] = {0, 0};
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 2;
	/**
	 * Published bypass status index: switch mode 0..2, or 3 while the backup input alarm is
	 * active.
	 */
	private int opModeStatus = -1;
	/**
	 * Card health index: 0 OK, 1 fan error, 2 GPI power box error.
	 */
	private int cardHM = -1;
	private int previewOutput = -1;

	/**
	 * Registers the reflective handlers, resets the readiness flags, builds the audio group and
	 * silence alarms and the ordered inputAlarms list, creates the reference status parameter and
	 * the four media controls, and creates the service alarm handler.
	 */
	public MTDensiteService_66() throws java.rmi.RemoteException
	{
		log.info("<init> - Service HCO-1821 Started");
		final boolean log_alarms = true;
		msbAdapter = new SDI_MSBAdapter(this, log_alarms);
		try
		{
			// Every handler takes (String type, Object value), the shape setParam uses to invoke
			// it.
			Class[] args = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};

			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", args);
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", args);
			registerHandler(serviceCommands, "dUserMode", "setUserMode", args);
			registerHandler(serviceCommands, "dCleanSwitchKeys", "setCSKey", args);

			// URS/Timing
			registerHandler(serviceCommands, "dUrsType", "setURS", args);
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", args);

			// vertical timing
			registerHandler(serviceCommands, "vVTiming", "setVertTiming", args);
			registerHandler(serviceCommands, "aWordLenOut1L", "setWordLen_0", args);
			registerHandler(serviceCommands, "aWordLenOut2L", "setWordLen_1", args);
			registerHandler(serviceCommands, "vPayLoad", "setPayload", args);

			// router
			registerHandler(serviceCommands, "vSwitchMode", "setSwitchMode", args);
			registerHandler(serviceCommands, "vManualSwitchRCP", "setManualSwitch_RCP", args);

			registerHandler(serviceCommands, "vInput1Selection", "setManualSwitch1", args);
			registerHandler(serviceCommands, "vInput2Selection", "setManualSwitch2", args);
			registerHandler(serviceCommands, "vFormatTypeIn", "setOpMode", args);
			registerHandler(serviceCommands, (INPUT_PREFIX[0] + "vFormatTypeIn"), "setWanted1", args);
			registerHandler(serviceCommands, (INPUT_PREFIX[1] + "vFormatTypeIn"), "setWanted2", args);
			registerHandler(serviceCommands, "vTakeStatus", "setTake", args);
			registerHandler(serviceCommands, "vCSOEnabled", "setCSOEnabled", args);

			// H/W meters
			for (int i = 0; i < 16; i++)
				registerHandler(serviceCommands, METER_ENABLED[i], "setMeterEnabled_" + i, args);

			registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", args);

			// ALARMS
			registerHandler(serviceCommands, "dAlarmMode", "setAlarmMode", args);

			// Thumnail
			registerHandler(serviceCommands, "vThumb_Type", "setTh_Enable", args);
			registerHandler(serviceCommands, "vThumb_F", "setTh_Format", args);
			registerHandler(serviceCommands, "vThumb_Q", "setTh_Quality", args);
			registerHandler(serviceCommands, "vThumb_R", "setTh_Rate", args);
			registerHandler(serviceCommands, "dThumbnailInput1", "setTh_EnableCH_0", args);
			registerHandler(serviceCommands, "dThumbnailInput2", "setTh_EnableCH_1", args);
			registerHandler(serviceCommands, "dThumbnailProgram", "setTh_EnableCH_2", args);
			registerHandler(serviceCommands, "dThumbnailPreview", "setTh_EnableCH_3", args);
			registerHandler(serviceCommands, "dTakeStreamCtrl", "setTakeSlot", args);
			registerHandler(serviceCommands, "vPreviewOutput", "setPreviewOut", args);

		}
		catch (Exception e)
		{
			// All registrations share one try, so an exception leaves every later key without a
			// handler. setParam then falls through to its other routes for those keys.
			log.error("cinit", e);
		}

		for (int i = 0; i < alarmParametersReadyIn1.length; i++)
		{
			alarmParametersReadyIn1[i] = false;
			alarmParametersReadyIn2[i] = false;
		}
		// Slot 4 of input 2 is the switch-and-return duration, a single card setting, so it is
		// treated as already received.
		alarmParametersReadyIn2[4] = true;

		for (int i = 0; i < alarmLevelsReady.length; i++)
			alarmLevelsReady[i] = false;

		// Audio groups are card alarms 7..10 with 0-based durations. The last argument links group
		// i to silence alarms 4i..4i+3, so a group status change refreshes those four.
		for (int i = 0; i < alarmAudGrp.length; i++)
			alarmAudGrp[i] = new DurationProbeAlarm((byte)(7 + i), true, i);
		// four silence alarms per audio group
		for (int i = 0; i < alarmSilence.length; i++)
			alarmSilence[i] = new ThresholdDurationProbeAlarm((byte)(11 + i), SIL_MIN_MAX, i / 4);

		// Six video alarms, four audio groups and 16 silence alarms give 26 slots.
		// isVideoALarmInError and isAudioAlarmInError rely on the video-first order.
		inputAlarms = new BasicProbeAlarm[6 + alarmAudGrp.length + alarmSilence.length];
		inputAlarms[0] = alarmVideoLoss;
		inputAlarms[1] = alarmCRC;
		inputAlarms[2] = alarmFormatMismatch;
		inputAlarms[3] = alarmTiming;
		inputAlarms[4] = alarmBlack;
		inputAlarms[5] = alarmFreeze;
		for (int i = 0, k = 6; i < alarmAudGrp.length; i++, k++)
			inputAlarms[k] = alarmAudGrp[i];
		for (int i = 0, k = 10; i < alarmSilence.length; i++, k++)
			inputAlarms[k] = alarmSilence[i];

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("OK", null, 1);
		// A single status entry reused for every reference message. putRefMessage edits it in
		// place and republishes the same parameter object.
		inStatusParam = new MTParameter(stInfo, 23, true, 1);

		for (int k = 0; k < 4; k++)
			mediaControls[k] = new ThumbnailMediaControl();
		createServiceAlarmHandler();
	}

	/**
	 * Stops the take timer, closes the meter transmitters of every group not known to be off,
	 * releases the relation adapter and stops the media controls. msbAdapter is null afterwards,
	 * so nothing may reach it after stopping.
	 */
	@Override
	protected void stopCommand()
	{
		super.stopCommand();
		takeTimer.stop();
		try
		{
			for (int i = 0; i < 8; i++)
			{
				// A group still at -1 also counts as not off, so both of its streams are closed.
				// closeTransmitter ignores streams that were never started.
				if (meterStatus[i] != 0)
				{
					closeTransmitter(i * 2);
					closeTransmitter(i * 2 + 1);
				}
			}
		}
		catch (Exception e)
		{
		}
		msbAdapter.cleanUp();
		msbAdapter = null;
		try
		{
			for (int k = 0; k < 4; k++)
			{
				if (mediaControls[k] != null) mediaControls[k].setStarted(false);
				mediaControls[k] = null;
			}
		}
		catch (Exception e)
		{
			log.error("stopCommand", e);
		}
	}

	/**
	 * Publishes the lookup entries, derives serviceVersion from the firmware version, creates the
	 * proxy, restores persisted data, then builds the alarms and runs init.
	 */
	@Override
	protected void doExtraInit()
	{
		msbAdapter.setData(this.data);
		msbAdapter.initializeParameters("HCO-1821", "HCO-1821", "HCO-1821");
		entrys = new Entry[5];
		entrys[0] = new Name("HCO-1821");
		entrys[1] = new Comment("HD/SD Change Over With Clean Switch");
		entrys[2] = new BasicServiceType("densite.HCO1821_66");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("HCO-1821", "Example Broadcast Systems Ltd", "Example Broadcast Systems Ltd", "2.20",
				"HCO-1821", "0805-9900-100 [1.2.0] (fw: " + firmware_version + ")");
		parseVersion();
		// For example, firmware 2.0 is above the supported major 1, so the warning panel type
		// replaces the normal one. 1.2 gives 120, and any middle version of 3 or more gives 130.
		if (SUPPRTED_MAJOR < majorVersion)
		{
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			this.canProcessUpdate = false;
		}
		else if (majorVersion == 1 && middleVersion == 0)
		{
			serviceVersion = 100;
		}
		else if (majorVersion == 1 && middleVersion == 1)
		{
			serviceVersion = 110;
		}
		else if (majorVersion == 1 && middleVersion == 2)
		{
			serviceVersion = 120;
		}
		else if (majorVersion == 1 && middleVersion >= 3)
		{
			serviceVersion = 130;
		}
		// Version 100 has no carrier and CRC duration parameters, so readiness slots 9 and 10 are
		// marked in advance on both inputs. _1321 also ignores those parameters at this version.
		if (serviceVersion == 100)
		{
			this.alarmParametersReadyIn1[9] = true;
			this.alarmParametersReadyIn1[10] = true;
			this.alarmParametersReadyIn2[9] = true;
			this.alarmParametersReadyIn2[10] = true;
		}
		proxy = new HCO1821Proxy(this, nameList);

		LatchUtilities.createDirectoryForCard(data.token);
		// Saved values are merged into dataToSave, so later saves of only meters or only
		// thumbnails keep the rest.
		HashMap saved = LatchUtilities.readPresistantData(data.token);
		if (saved != null) dataToSave.putAll(saved);
		// The alarms must exist before init, since the decoders dispatch through logsID and
		// logsID2.
		initAlarms();
		init();
	}


	/**
	 * Creates one critical overall-status alarm for each per-input and card-wide probe alarm, plus
	 * the text, selection and LED alarms. It then arranges them into a group tree stored under
	 * dServiceAlarmGroup.
	 */
	private void initAlarms()
	{
		final String device = "HCO-1821";

		for (int i = 0; i < 2; i++) {

			// Carrier detect service alarms exist only at version 100, matching
			// CarrierDetectProbeAlarm's dispatch rule.
			if (this.serviceVersion == 100) {
				this.logsID[i][0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						new StringBuffer().append(INPUT_PREFIX2[i]).append(PARAMS_ST[0]).toString(), 
						PARAMS_NAME_2[0][i], device, this.mapAccessAlarms);
			}

			for (int j = 1; j < 27; j++)
			{
				// Reference mismatch (alarm 4) gets no service alarm on either input.
				if (j == 4)
					continue;

				this.logsID[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						new StringBuffer().append(INPUT_PREFIX2[i]).append(PARAMS_ST[j]).toString(), 
						PARAMS_NAME_2[j][i], device, this.mapAccessAlarms);
			}
		}

		// general alarms use PARAMS_ST entries from 27 on; entry 31 has no alarm
		int idx2 = 27;
		for (int j = 0; j < logsID2.length; j++, idx2++)
		{
			if (idx2 == 31)
				continue;

			this.logsID2[j] = 
				ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						PARAMS_ST[idx2], PARAMS_NAME2[j], 
					device, this.mapAccessAlarms);
		}

		final  String sRes = LEX.GenericTitles[302];

		this.csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", sRes, 
				device, this.mapAccessAlarms);

		this.switchModeAlarm = ServiceAlarmHandler.createTextAlarm("vPayLoad", "Switch Mode", 
				device, this.mapAccessAlarms);

		
		// The root holds Input 1 and Input 2, each split into Video and Audio, then General
		// Alarms, then the loose selection, switch mode and LED alarms.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);		
		
		ServiceAlarmGroup grpInput1 = new ServiceAlarmGroup("GRP_IN1", "Input 1");
		ServiceAlarmGroup grpInput2 = new ServiceAlarmGroup("GRP_IN2", "Input 2");

		
		ServiceAlarmGroup grpInput1V = new ServiceAlarmGroup("GRP_IN1V", "Video");
		ServiceAlarmGroup grpInput1A = new ServiceAlarmGroup("GRP_IN1A", "Audio");
		
		ServiceAlarmGroup grpInput2V = new ServiceAlarmGroup("GRP_IN2V", "Video");
		ServiceAlarmGroup grpInput2A = new ServiceAlarmGroup("GRP_IN2A", "Audio");
				
		alarmGrp.addAlarmGroup(grpInput1);
		alarmGrp.addAlarmGroup(grpInput2);
		
		grpInput1.addAlarmGroup(grpInput1V);
		grpInput1.addAlarmGroup(grpInput1A);

		grpInput2.addAlarmGroup(grpInput2V);
		grpInput2.addAlarmGroup(grpInput2A);
				
		if (this.serviceVersion  == 100) {
				grpInput1V.addLeafAlarm(this.logsID[0][0]);
				grpInput2V.addLeafAlarm(this.logsID[1][0]);				
		}
		
		// Video leaves are alarms 1..6 except 4, plus alarm 0 at version 100. The two loops below
		// add 7..26 as audio leaves.
		for(int i = 1; i <= 6; i++)
		{
			if (i == 4 )
				continue;

			grpInput1V.addLeafAlarm(this.logsID[0][i]);
			grpInput2V.addLeafAlarm(this.logsID[1][i]);
		}

		for (int i = 7; i <= 10; i++)
		{
			grpInput1A.addLeafAlarm(this.logsID[0][i]);
			grpInput2A.addLeafAlarm(this.logsID[1][i]);			
		}

		
		for (int i = 11; i < 27; i++)
		{
			grpInput1A.addLeafAlarm(this.logsID[0][i]);
			grpInput2A.addLeafAlarm(this.logsID[1][i]);
		}

		
		ServiceAlarmGroup grpOther = new ServiceAlarmGroup("GRP_GEN", "General Alarms");
		
		alarmGrp.addAlarmGroup(grpOther);

		
		 idx2 = 27;
		for (int j = 0; j < this.logsID2.length; j++, idx2++)
		{
			if (idx2 == 31)
				continue;

			grpOther.addLeafAlarm(this.logsID2[j]);
		}

		alarmGrp.addLeafAlarm(this.csSelectedInput);
		alarmGrp.addLeafAlarm(this.switchModeAlarm);
		
		this.logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected", 
				device, this.mapAccessAlarms); 

		this.logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected", 
				device, this.mapAccessAlarms);
		
		alarmGrp.addLeafAlarm(this.logID_In1Sel);		
		alarmGrp.addLeafAlarm(this.logID_In2Sel);
		// The LED alarm is assigned and added in one step, and it is also registered in
		// mapAccessAlarms under its key at the end.
		alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		
		this.parameters.put("dServiceAlarmGroup", alarmGrp);	
		 
		this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), cardLedAlarm);
	}	
	/**
	 * Returns a single fixed command with command type 20, built fresh on every call.
	 */
	protected MTDensiteCommand[] getInitialSetCommands() 
	{
		 initialCommands = new MTDensiteCommand [1];
		
		int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {0x10,0x02,0x00,0x01,0x01, (byte) 0x05,0x00};
		initialCommands[idx].upcode = 0x1002;		
		initialCommands[idx].commandType = 20;
		
		
		return initialCommands;
	}
	/**
	 * Builds the start-up query list, all with command type 10. It returns null for unsupported
	 * firmware, so nothing is queried then.
	 */
	@Override
	protected MTDensiteCommand[] getInitializationCommands() 
	{
		if (this.serviceVersion == -1)
			return null;
		
		ArrayList lst = new ArrayList();
		
		lst.add(this.createCommand(new byte [] {0x00,0x08}, 10));
		
		lst.add(this.createCommand(new byte [] {0x13,0x50}, 10));								
		lst.add(this.createCommand(new byte [] {0x13,0x10,0x00}, 10));				
		lst.add(this.createCommand(new byte [] {0x13,0x10,0x01}, 10));				

		lst.add(this.createCommand(new byte [] {0x10,(byte)0xb0}, 10));

		lst.add(this.createCommand(new byte [] {0x13,0x13}, 10));

		lst.add(this.createCommand(new byte [] {0x11,0x24}, 10));				
		lst.add(this.createCommand(new byte [] {0x11,0x27}, 10));						
		lst.add(this.createCommand(new byte [] {0x11,0x20}, 10));	

		
		lst.add(this.createCommand(new byte [] {0x10,0x00}, 10));									
		lst.add(this.createCommand(new byte [] {0x11,0x2A}, 10));													
		
		lst.add(this.createCommand(new byte [] {0x11,0x30,0x00}, 10));	
		lst.add(this.createCommand(new byte [] {0x11,0x30,0x01}, 10));	

		
		lst.add(this.createCommand(new byte [] {0x11,0x43,0x00}, 10));	
		lst.add(this.createCommand(new byte [] {0x11,0x43,0x01}, 10));	
		
		
		lst.add(this.createCommand(new byte [] {0x13,0x00}, 10));					
		lst.add(this.createCommand(new byte [] {0x13,0x3}, 10));								
		lst.add(this.createCommand(new byte [] {0x13,0x6}, 10));								
		

		// At version 100 the input 1 requests skip parameters 28 and 29 and the input 2 requests
		// skip 29. In both branches the input 2 requests (flag 0x40) leave out slot 6, and the
		// readiness walk asks again for any slot whose reply has not arrived.
		if (this.serviceVersion == 100) {
			for (int i = 0; i < PARAM_IDX.length; i++)
			{
				if (PARAM_IDX[i] == 28 || PARAM_IDX[i] == 29){
					continue;
				}

				lst.add(this.createCommand(new byte [] {0x13,0x20,0x00, (byte) PARAM_IDX[i]}, 10));
			}

			for (int i = 0; i < 6; i++)
			{
				lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
			}			

			for (int i = 7; i < PARAM_IDX.length; i++)
			{
				if (PARAM_IDX[i] == 29){
					continue;
				}

				lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
			}

		}else {

		    for (int i = 0; i < PARAM_IDX.length; i++)
		    {
		    	lst.add(this.createCommand(new byte [] {0x13,0x20,0x00, (byte) PARAM_IDX[i]}, 10));
		    }

		    for (int i = 0; i < 6; i++)
		    {
			lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
		    }			

		    for (int i = 7; i < PARAM_IDX.length; i++)
		    {
			lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
		    }

		}
			
		
		// Requests alarm configuration bytes 0..58, one per alarmLevelsReady slot. Each reply
		// comes back through _111C.
		for (int i = 0; i <= 58; i++)
		{
			lst.add(this.createCommand(new byte [] {0x11,0x1b,(byte) i}, 10));	
		}
		
								
		lst.add(this.createCommand(new byte [] {0x13,0x30,0x00}, 10));				

		lst.add(this.createCommand(new byte [] {0x13,0x30,0x01}, 10));				
		
		lst.add(this.createCommand(new byte [] {0x1,0x3}, 10));

		
		lst.add(this.createCommand(new byte [] {0x10,(byte) 0xa0}, 10));
		
		lst.add(this.createCommand(new byte [] {0x11,0x18}, 10));				
		lst.add(this.createCommand(new byte [] {0x13,0x33}, 10));						
		
		// From version 120 the preview output is also read. Its reply, 0x1041, is decoded by
		// _1041.
		if (this.serviceVersion >= 120)
				lst.add(this.createCommand(new byte [] {0x10,0x40}, 10));

		MTDensiteCommand [] cmds = new MTDensiteCommand[lst.size()];
		
		lst.toArray(cmds);
		
		return cmds;
	}
	/**
	 * Returns the static descriptors plus the ones that depend on the instance: input selection,
	 * expected format, word length, clean switch, stream URLs, vertical timing, reference origin
	 * and switch mode. For unsupported firmware it returns only the warning descriptors.
	 */
	protected HashMap getParamInfos() 
	{
		if (this.serviceVersion == -1)
			return this.getFirwareWarningInfos();

		
		final int SELECTOR = 0;
		
		HashMap x = new HashMap();
		
		x.putAll(MTDensiteService_66.staticInfo);
		
		// One OFF/ON choice array shared by several descriptors below.
		final MTChoice[] chOffOn = new MTChoice[2];
			chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		
		chInf.name = "Input1";
		chInf.choices = chOffOn;

		
		MTParameter prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vInput1Selection_INFO", prt);
		
		chInf = new MTChoiceInfo();				
		chInf.name = "Input2";
		chInf.choices = chOffOn;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vInput2Selection_INFO", prt);

		
		x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

		
		// Eight choices: six formats, then SD and HD, in the order FORMAT_HARD_VALS translates for
		// the card.
		chInf = new MTChoiceInfo();		
		chInf.name = "Expected Format";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice (VALID_FORMATS[0],null, true);
		chInf.choices[1] = new MTChoice (VALID_FORMATS[1],null, true);
		chInf.choices[2] = new MTChoice (VALID_FORMATS[2],null, true);
		chInf.choices[3] = new MTChoice (VALID_FORMATS[3],null, true);
		chInf.choices[4] = new MTChoice (VALID_FORMATS[4],null, true);
		chInf.choices[5] = new MTChoice (VALID_FORMATS[5],null, true);
		chInf.choices[6] = new MTChoice ("SD",null, true);
		chInf.choices[7] = new MTChoice ("HD",null, true);

		prt = new MTParameter(chInf, 22, true,2);
		
		// Both inputs share one MTParameter, so _1351 publishes a single changed object under both
		// keys.
		x.put(new StringBuffer().append(INPUT_PREFIX[0]).append("vFormatTypeIn").append("_INFO").toString(), prt);
		x.put(new StringBuffer().append(INPUT_PREFIX[1]).append("vFormatTypeIn").append("_INFO").toString(), prt);
		
		chInf = new MTChoiceInfo();		
		chInf.name = "Audio Embed Input 1";			
			
		MTChoice [] choices = new MTChoice[2];		
		choices[0] = new MTChoice ("20 Bits","20BT", true);
		choices[1] = new MTChoice ("24 Bits","24BT", true);
		
		chInf.choices = choices;
						
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("aWordLenOut1L_INFO", prt);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Embed Input 2";
		chInf.choices = choices;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("aWordLenOut2L_INFO", prt);
		
		chInf = new MTChoiceInfo();		
		chInf.name = "Clean Switch Enable";
		chInf.choices = chOffOn;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vCSOEnabled_INFO", prt);
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1,true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,true,2));		
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1,true,2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1,true,2));		
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1,true,2));
		x.put("avRefStatus_INFO", this.inStatusParam);
		x.put("avRefStatus", new MTParameter(new Integer(0), 1,true,1));

		// Everything from here to the switch mode descriptor sits in one try. An exception, such
		// as a failed local host lookup, leaves those keys out of the returned map without any log
		// entry.
		try{
  		String rtspStr = InetAddress.getLocalHost().getHostAddress();
			final String [] rtspKeys = new String[] {
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_1").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_2").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_3").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_4").toString()
  		};
  		
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys, 1,true,1));        		  
			
			for (int i = 0; i < 4; i++)
			{
				mediaControls[i].setRtspKey(new StringBuffer().append(data.token).append("_").append(i + 1).toString());
			}			
			
			
			// One token per meter stream, token_1_A through token_16_A. startTransmitter names
			// each transmitter with the token of its stream.
			this.audioTokens = new String []{
  				new StringBuffer().append(data.token).append("_1_A").toString(),
  				new StringBuffer().append(data.token).append("_2_A").toString(),
  				new StringBuffer().append(data.token).append("_3_A").toString(),
  				new StringBuffer().append(data.token).append("_4_A").toString(),  				
  				
  				new StringBuffer().append(data.token).append("_5_A").toString(),
  				new StringBuffer().append(data.token).append("_6_A").toString(),
  				new StringBuffer().append(data.token).append("_7_A").toString(),
  				new StringBuffer().append(data.token).append("_8_A").toString(),  				
  				
  				new StringBuffer().append(data.token).append("_9_A").toString(),  					
  				new StringBuffer().append(data.token).append("_10_A").toString(),
  				new StringBuffer().append(data.token).append("_11_A").toString(),
  				new StringBuffer().append(data.token).append("_12_A").toString(),
  				
  				new StringBuffer().append(data.token).append("_13_A").toString(),
				  new StringBuffer().append(data.token).append("_14_A").toString(),
  				new StringBuffer().append(data.token).append("_15_A").toString(),
  				new StringBuffer().append(data.token).append("_16_A").toString()  				  

  			};

			
			final String [] ALM_RTSP = new String[16];
			
			for (int i = 0; i < 16; i++)
			ALM_RTSP[i] = new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.audioTokens[i]).toString();
			
			
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,4, true, 1));
			  			
		
		for (int i = 0; i < 4; i++)
		 {
		// All four thumbnail channel switches start as OFF.
		x.put(TH_ENABLE[i], ServiceConstants.IntegerParams[SELECTOR]);		
		}
		

		chInf = new MTChoiceInfo();
		
		chInf.name = LEX.GenericTitles[52];
		chInf.choices = new MTChoice [VERT_TIMINGS.length];
		for (int i = 0; i < chInf.choices.length; i++)
			chInf.choices[i] = new MTChoice (VERT_TIMINGS[i],null, true);

		x.put("vVTiming_INFO", new MTParameter(chInf,22, true, 2));
		
		// Publishes the live thBusyState array, so later republications of thDynaState carry its
		// current values.
		x.put("thDynaState", new MTParameter(this.thBusyState, 1, true, 1)); 
		
		chInf = new MTChoiceInfo();
		
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice [4];
		
		chInf.choices[0] = new MTChoice (LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);
		
		chInf.choices[1] = new MTChoice (LEX.GenericKeys[76],LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice (LEX.GenericKeys[77],LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice (LEX.GenericKeys[78],LEX.GenericKeys_RCP[78], true);

		x.put("avRefOrigin_INFO", new MTParameter(chInf,22, true, 2));
		
		x.put("rSwitcherName", new MTParameter(this.data.token, 4, true, 1));

		
		// The Toggle choice exists only from version 130, matching the 0..2 range that _1304 and
		// setSwitchMode allow there.
		if (this.serviceVersion >= 130) {
			chInf = new MTChoiceInfo();		
			chInf.name = "Switch Mode";
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice ("Switch To",null, true);
			chInf.choices[1] = new MTChoice ("Switch and return",null, true);
			chInf.choices[2] = new MTChoice ("Toggle",null, true);

			prt = new MTParameter(chInf, 22, true,2);
		}else {
			chInf = new MTChoiceInfo();		
			chInf.name = "Switch Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice ("Switch To",null, true);
			chInf.choices[1] = new MTChoice ("Switch and return",null, true);

			prt = new MTParameter(chInf, 22, true,2);
		}

		x.put("vSwitchMode_INFO", prt);

		}catch (Exception e) {
		}
		
		return x;
	}


    /**
     * Passes a card reply by opcode to its decoder, which puts changed parameters into exMap, and
     * returns the decoder's result. almData, the profile replies and thumbnail frames always
     * return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        switch(message.upcode)
        {
            case	0x0009: return _0009(message.message,exMap);			//dRearType
            case	0x0015: return _0015(message,exMap);
            // -2 is the control slot message, handled by getControlSlot.
            case -2: //control slot
                return getControlSlot(message, exMap);
            case	0x0104: return _0104(message,exMap);			//serialNumber
            case	0x1001: return _1001(message.message,exMap);
            case	0x1041: return _1041(message.message,exMap);			//vPreviewOutput
	
            case	0x10A1: return _10A1(message.message, exMap);
	
            //alarm data
            case    0x10A3: almData(message.message); return false;	
            case	0x1119: return _1119(message.message,exMap);
            case	0x111C: return _111C(message.message,exMap);
            case	0x1121: return _1121(message.message,exMap);			//avRefStatus
            case	0x1125: return _1125(message.message,exMap);			//avRefOrigin
            case	0x1128: return _1128(message.message,exMap);			//dUrsType
            case	0x112B: return _112B(message.message,exMap);			//vVTiming
            case	0x1131: return _1131(message.message,exMap);			//dLineTiming1, 2
            case	0x1136: return _1136(message,exMap);
            case	0x1144: return _1144(message.message,exMap);			//aWordLenOut1L, 2L
	
            case	0x10B1: return _10B1(message.message,exMap);		//dCleanSwitchStatus
            case	0x1307: return _1307(message.message,exMap);		//vCSOEnabled
	
            case	0x1301: return _1301(message.message,exMap);			//vPayLoad
            case	0x1304: return _1304(message.message,exMap);			//vSwitchMode
            case	0x1311: return _1311(message.message,exMap);
            case	0x1314: return _1314(message.message,exMap);
            case	0x1321: return _1321(message.message,exMap);
            case	0x1331: return _1331(message.message,exMap);
            case	0x1334: return _1334(message.message,exMap);
            case	0x1341: return _1341(message.message,exMap);
            case	0x1351: return _1351(message.message,exMap);
	
            // JPEG thumbnail frame. The byte three positions before the end is the input number
            // plus one, as requested by getJPEGHeader, and only inputs 0 and 1 are routed.
            case    0x49504547:
                synchronized (thSync) {
                    byte[] m = message.message;
                    int f = m[m.length-3];
                    int sid = f-1;
                    if (sid == 0 || sid == 1) {
                        // Height and width are big-endian 16-bit values at bytes 163..164 and
                        // 165..166.
                        int H = ((m[163] & 0x00FF) << 8) | (m[164] & 0x00FF);
                        int W = ((m[165] & 0x00FF) << 8) | (m[166] & 0x00FF);
                        //skip frames until the header size settles
                        if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                            // This is the frame where the countdown reaches its limit: its size is
                            // latched, and later frames of another size are dropped below.
                            header_W[sid] = W;
                            header_H[sid] = H;
                        } else if (header_W[sid] < 0) {
                            header_W[sid]--;
                            return false;
                        } else if (header_W[sid] != W || header_H[sid] != H) {
                            return false;
                        } 
                        // Size corrections use the current format, or the last valid one while the
                        // input is invalid (13). wFormat stays 0 if there is none.
                        int wFormat = 0;
                        //if not valid use last working format
                        if (workingFormat[sid] == 13) {
                            if (lastWorkingFormat[sid] != -1) {
                                wFormat = lastWorkingFormat[sid];
                            }
                        } else {
                            wFormat = workingFormat[sid];
                        }
                        // For formats 4, 5, 8, 9 and 11, a width other than 408 becomes 104 if it
                        // was 102 and 200 otherwise, and a height of 60 becomes 56. For example,
                        // width 102 and height 60 are rewritten in the frame bytes as 104 and 56.
                        if (wFormat == 4 || wFormat == 5 || wFormat == 8 || wFormat == 9 || wFormat == 11) {
                            if (W != 408) {
                                if (W == 102) {
                                    W = 104;
                                } else {
                                    W = 200;
                                }
                                m[165] = (byte)((W  >> 8) & 0xFF);
                                m[166] = (byte)(W  & 0xFF);
                                if (H == 60) {
                                    H = 56;
                                    m[163] = (byte)((H  >> 8) & 0xFF);
                                    m[164] = (byte)(H  & 0xFF);
                                }
                            }
                        } else if (wFormat == 2 || wFormat == 3 || wFormat == 6 || wFormat == 7 || wFormat == 10) {
                            if (H == 67) {
                                H = 64;
                                m[163] = (byte)((H  >> 8) & 0xFF);
                                m[164] = (byte)(H  & 0xFF);
                            }
                        }
                        
                        // The input's own channel receives the frame when it is enabled and not
                        // busy. Each delivery has its own try, so a failure on one channel does
                        // not stop the others.
                        try {
                            if (enableCH[sid] == 1 && thBusyState[sid] == 1) {
                                mediaControls[sid].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                        // Program (channel 2) shows the selected input and preview (channel 3)
                        // shows the other one, so each frame reaches at most one of them.
                        try {
                            if (selectInput == sid && enableCH[2] == 1 && thBusyState[2] == 1) {
                                mediaControls[2].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                        try {
                            if (selectInput != sid && enableCH[3] == 1 && thBusyState[3] == 1) {
                                mediaControls[3].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                    }
                    return false;
                }

            default: return false;
        }
    }
    /**
     * Maps each request opcode to its reply opcode, which in every listed case is the request plus
     * one (0x1118 gives 0x1119). Unlisted opcodes give -1.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch(opc) {
            case 0x8: return 0x9;
            case 0x103: return 0x104;
            case 0x1000: return 0x1001;
            case 0x1040: return 0x1041;
            case 0x10A0: return 0x10A1;
            case 0x10B0: return 0x10B1;
            case 0x1118: return 0x1119;
            case 0x111b: return 0x111C;
            case 0x1120: return 0x1121;
            case 0x1124: return 0x1125;
            case 0x1127: return 0x1128;
            case 0x112A: return 0x112B;
            case 0x1130: return 0x1131;
            case 0x1143: return 0x1144;
            case 0x1300: return 0x1301;
            case 0x1303: return 0x1304;
            case 0x1306: return 0x1307;
            case 0x1310: return 0x1311;
            case 0x1313: return 0x1314;
            case 0x1320: return 0x1321;
            case 0x1330: return 0x1331;
            case 0x1333: return 0x1334;
            case 0x1340: return 0x1341;
            case 0x1350: return 0x1351;
        }
        return -1;
    }
    private boolean _1041(byte[] m, HashMap exMap) {
        // The card value is passed through checkRange with the bounds of the four preview choices,
        // 0..3.
        int tmp = checkRange(m[0], 0, 3);
        if (previewOutput != tmp) {
            previewOutput = tmp;
            exMap.put("vPreviewOutput", ServiceConstants.IntegerParams[tmp]);
            return true;
        }
        return false;
    }
    private void setPreviewOut(String type, Object val) {
        // getNewIntVal combines the request type with the current value and the range, and returns
        // Integer.MAX_VALUE when nothing should be sent. Every setter here returns early on that
        // value.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, previewOutput, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = (byte)0x10;
        msg[1] = (byte)0x42;
        msg[2] = (byte)v;
        // The first two message bytes repeat the opcode, and the answer returns as 0x1041.
        setCommand(0x1042, msg, "vPreviewOutput", false);
    }
    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]), 1, true, 1));
        // dTakeStreamCtrl is 1 when the reported slot is this card's own slot.
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(message.message[0] == data.slot ? 1 : 0), 1, true, 1));
        return true;
    }
    public void setTakeSlot(String type, Object val) {
        // Unlike the other setters, the value is sent as given, under opcode 0xFFFF.
        int v = (Integer)val;
        byte[] msg = new byte[3];
        msg[0] = (byte)0xFF;
        msg[1] = (byte)0xFF;
        msg[2] = (byte)v;
        setCommand(0xFFFF, msg, "dTakeStreamCtrl", false);
    }    
    //SERIAL
    private boolean _0104(MTDensiteCommand message, HashMap exMap)
    {
        // The serial is shown as parts 0 and 1, a dash, then parts 2 and 3. A null parse result
        // publishes nothing.
        String[] x = DensiteByteParser.parseSerialNumber(message.message);
        if (x != null) {
            exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true, 1));
            return true;
        }
        return false;
    }
    private boolean _0009(byte[] m, HashMap exMap)
    {
        // Only one-byte replies are accepted. Bits 0..1 give the rear type and bits 3..4 the LED
        // state, which is checked on every reply.
        if (m.length != 1) return false;
        int v = m[0] & 0x03;
        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);

        if (rearType != v) {
            rearType = v;
            // Rear types 0 and 1 both publish 0, type 2 publishes 1 and type 3 publishes 2,
            // covering the three rear type choices.
            exMap.put("dRearType", new MTParameter(new Integer(rearType == 0 ? 0 : rearType - 1), 1, true, 1));
            //setting input status when rear type changes
            processInputStatus(0, exMap);
            processInputStatus(1, exMap);
        }
        return true;
    }
    private boolean _1304(byte[] m, HashMap exMap)
    {
        // The third switch mode exists only from version 130.
        int tmp = checkRange(m[0], 0, serviceVersion >= 130 ? 2 : 1);
        if(switchMode != tmp) {
            switchMode = tmp;
            exMap.put("vSwitchMode", ServiceConstants.IntegerParams[switchMode]);
            return true;
        }
        return false;
    }
    private boolean _1307(byte[] m, HashMap exMap) {
        // The card's enable bit is ignored until the option is known. While the option is absent,
        // clients see OFF whatever the card bit says.
        if (csOption_val != -1) {
            int tmp = m[0] & 0x01;
            if (csEnabled != tmp) {
                csEnabled = tmp;
                if (csOption_val == 0) {
                    exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
                } else {
                    exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[csEnabled]);
                }
                processCSO(exMap);
                return true;
            }
        }
        return false;
    }
    private void setCSOEnabled(String type, Object val) {
        // The enable switch takes 0 or 1.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, csEnabled, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x08;
        msg[2] = (byte)v;
        setCommand(0x1308, msg, "vCSOEnabled", false);
    }
    /**
     * Bit 0 is the clean switch option. A change updates the option status, the enable descriptor,
     * the shown enable value and the derived clean switch state.
     */
    private boolean _10B1(byte[] m, HashMap exMap) {
        int tmp = m[0] & 0x01;
        if (csOption_val != tmp) {
            csOption_val = tmp;
            exMap.put("dCleanSwitchStatus", ServiceConstants.IntegerParams[csOption_val]);
            changeParamCSO(exMap);
            if (csOption_val == 1 && csEnabled == 1) {
                exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[csEnabled]);
            } else {
                exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
            }
            processCSO(exMap);
            return true;
        }
        return false;
    }
    /**
     * The enable descriptor is active only when the option is present and the card runs HD/SD.
     */
    private void changeParamCSO(HashMap exMap) {
        if (csOption_val == -1 || opMode == -1) return;
        boolean en = (csOption_val == 1 && opMode == 0);
        changeParam("vCSOEnabled_INFO", en, null, exMap);
    }
    private void processCSO(HashMap exMap) {
        //cleanSwitchValue == -10 means not set, 1 means clean switch enabled, 0 means clean switch disabled
        if (csOption_val == -1 || csEnabled == -1 || opMode == -1) return;
        // For example, option 1, enabled 1 and opMode 0 give CLEAN_SWITCH_YES, and any other known
        // combination gives CLEAN_SWITCH_NO.
        int tmp = csOption_val == 1 && csEnabled == 1 && opMode == 0 ? CLEAN_SWITCH_YES : CLEAN_SWITCH_NO;
        if (cleanSwitchValue != tmp) {
            cleanSwitchValue = tmp;
            // Only a change re-evaluates the audio embed descriptors, timing alarms, input
            // statuses and reference status that depend on it.
            processCSModeDependents(exMap);
            // Vertical timing can be set only while clean switch is on.
            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("vVTiming_INFO"), cleanSwitchValue == CLEAN_SWITCH_YES, null);
            if (p != null) exMap.put("vVTiming_INFO", p);
            
            p = (MTParameter)parameters.get("avRefOrigin_INFO");
            if (p != null) {
                MTChoiceInfo info = (MTChoiceInfo)p.getValue();
                // Reference origin choice 3 is offered only while clean switch is off. The stored
                // descriptor is edited in place and republished.
                if (info.choices[3].active != (cleanSwitchValue == CLEAN_SWITCH_NO)) {
                    info.choices[3].active = (cleanSwitchValue == CLEAN_SWITCH_NO);
                    exMap.put("avRefOrigin_INFO", p);
                }
            }
        }
    }
    //REF ORIGIN
    private boolean _1125(byte[] m, HashMap exMap) {
        // If bit 0 is set, the choice is 0 and bits 1..3 tell which source is in use. Otherwise
        // the first set bit among 1..3 gives choice 1..3 and that source. For example, 0x05 gives
        // choice 0 using URS, and 0x08 gives choice 3 using the input.
        int tmp = 0;
        if ((m[0] & 1) == 1) {
            tmp = 0;
            if ((m[0] & 2) == 2) {
                refOrigin_used = REF_EXTERNAL;
            } else if ((m[0] & 4) == 4) {
                refOrigin_used = REF_URS;
            } else if ((m[0] & 8) == 8) {
                refOrigin_used = REF_INPUT;
            }
        } else if ((m[0] & 2) == 2) {
            tmp = 1;
            refOrigin_used = REF_EXTERNAL;
        } else if ((m[0] & 4) == 4) {
            tmp = 2;
            refOrigin_used = REF_URS;
        } else if ((m[0] & 8) == 8) {
            tmp = 3;
            refOrigin_used = REF_INPUT;
        }
        if (refOrigin_val != tmp) {
            refOrigin_val = tmp;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refOrigin_val]);
        }
        // The reference status is refreshed even when the choice is unchanged, since
        // refOrigin_used may have changed.
        processRefStatus(exMap);
        return true;
    }
    private boolean _1128(byte[] m, HashMap exMap) {
        // URS type takes 0..2, matching the three URS choices.
        int tmp = checkRange(m[0], 0, 2);
        if (ursFormat_val != tmp) {
            ursFormat_val = tmp;
            exMap.put("dUrsType", ServiceConstants.IntegerParams[ursFormat_val]);
            processRefStatus(exMap);
            return true;
        }
        return false;
    }
    private boolean _1121(byte[] m, HashMap exMap) {
        // The raw bytes are kept, because the text also depends on source, mode and presence state
        // that may arrive later.
        refBytes = m;
        processRefStatus(exMap);
        return true;
    }
    private void processRefStatus(HashMap exMap) {
        // Waits until the clean switch state, reference bytes, source, URS format, operation
        // format and reference presence status are all known.
        if (cleanSwitchValue == NOT_INITIALIZED || refBytes == null || refOrigin_used == -1 || ursFormat_val == NOT_INITIALIZED || opMode == -1 || alarmRefPresence.status[0] == -10) {
            return;
        }
        
        // Status 3 while the reference presence alarm is active, otherwise 1.
        int status = alarmRefPresence.status[0] == 1 ? 3 : 1;

        if (opMode == 1) {
            // In ASI mode the reference is not used and is shown with status 0.
            putRefMessage(exMap, "ASI Mode - Reference not used", 0);
        } else if ((refBytes[0]&0x00FF) == 255) {
            // No Reference keeps status 3 while the presence alarm is active, and 0 otherwise.
            status = status == 3 ? 3 : 0;
            if (cleanSwitchValue == CLEAN_SWITCH_YES) {
                putRefMessage(exMap, "No Reference", status);
            } else {
                putRefMessage(exMap, "No Reference", status);
            }
        } else {
            String strVal = null;
            // For example, format byte 2 with an external source shows "External [ " +
            // VALID_FORMATS[2] + " ]".
            int tmp = checkRange(refBytes[0], 0, 12);
            if (refOrigin_used == REF_INPUT) {
                strVal = "Lock to Input [ " + VALID_FORMATS[tmp] + " ]";
            } else if (refOrigin_used == REF_EXTERNAL) {
                strVal = "External [ " + VALID_FORMATS[tmp] + " ]";
            } else if (refOrigin_used == REF_URS) {
                strVal = "URS [ " + VALID_FORMATS[tmp] + " ]";
            }
            if (strVal != null) {
                putRefMessage(exMap, strVal, status);
            }
        }
    }
    /**
     * Edits the shared status entry and publishes it only when the text or the status changed.
     */
    private void putRefMessage(HashMap exMap, String str, int status) {
        MTStatusInfo info = (MTStatusInfo)inStatusParam.getValue();
        if (! info.status[0].message.equals(str) || info.status[0].status != status) {
            info.status[0].message = str;
            info.status[0].rcpVal = str;
            info.status[0].status = status;
            exMap.put("avRefStatus_INFO", inStatusParam);
        }
    }
    //VTiming
    private boolean _112B(byte[] m, HashMap exMap) {
        // Vertical timing takes choices 0..6.
        int tmp = checkRange(m[0], 0, 6);
        if (verticalTiming != tmp) {
            verticalTiming = tmp;
            exMap.put("vVTiming", ServiceConstants.IntegerParams[verticalTiming]);
            return true;
        }
        return false;
    }
    //LINE AND PIXEL TIMINGS
    private boolean _1131(byte[] m, HashMap exMap) {
        // Byte 0 picks the input, and line and pixel timings are signed 16-bit values decoded by
        // getVal.
        int input = checkRange(m[0], 0, 1);
        int l = getVal(m[1], m[2]);
        int p = getVal(m[3], m[4]);
        if (lines[input] != l) {
            lines[input] = l;
            exMap.put(input == 0 ? "dLineTiming1" : "dLineTiming2", new MTParameter(new Integer(l), 1, true, 1));
        }
        if (pixels[input] != p) {
            pixels[input] = p;
            exMap.put(input == 0 ? "dPixelTiming1" : "dPixelTiming2", new MTParameter(new Integer(p), 1, true, 1));
        }
        return true;
    }
    //WORD LENGTH
    private boolean _1144(byte[] m, HashMap exMap) {
        // Byte 0 picks the input and byte 1 gives the 20-bit or 24-bit choice.
        int input = checkRange(m[0], 0, 1);
        int val = checkRange(m[1], 0, 1);
        if (wordLen[input] != val) {
            wordLen[input] = val;
            exMap.put(input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", new MTParameter(new Integer(val), 1, true, 1));
            return true;
        }
        return false;
    }
    private boolean _1301(byte[] m, HashMap exMap) {
        // Card values 1..3 become 0..2, then 0 and 1 swap: card 1 gives 1, card 2 gives 0 and card
        // 3 gives 2. setPayload applies the reverse.
        int tmp = checkRange(m[0], 1, 3);
        --tmp;
        if (tmp == 0) tmp = 1; else if (tmp == 1) tmp = 0;
        if (payload != tmp) {
            payload = tmp;
            exMap.put("vPayLoad", ServiceConstants.IntegerParams[payload]);
            dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : 
                          ( tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343] ));
            // Manual input selection and RCP switching are enabled only for choice 0. A change
            // also cancels any armed take and refreshes the bypass status.
            changeParam("vInput1Selection_INFO", payload == 0, null, exMap);
            changeParam("vInput2Selection_INFO", payload == 0, null, exMap);
            normalTake(exMap);
            changeParam("vManualSwitchRCP_INFO", payload == 0, null, exMap);
            processOpModeStatus(exMap);
            return true;
        }
        return false;
    }
    /**
     * Needs the switch mode and a known backup input status. Choice 2 is shown as is, and
     * otherwise an active backup input shows 3. For example, payload 1 with the backup active
     * gives 3, and with the backup clear gives 1.
     */
    private void processOpModeStatus(HashMap exMap) {
        if (payload != -1 && alarmBackupInput.status[0] != -10) {
            int tmp;
            if (payload == 2) tmp = 2;
            else tmp = (alarmBackupInput.status[0] == 1 ? 3 : payload);
            if (opModeStatus != tmp) {
                opModeStatus = tmp;
                exMap.put("vBckBypassStatus", ServiceConstants.IntegerParams[opModeStatus]);
            }
        }
    }
    private boolean _1321(byte[] m, HashMap exMap) {
        // Bit 6 of byte 0 selects input 2, byte 1 is the card parameter number and bytes 2..3 hold
        // the big-endian value. Each case marks the readiness slot at that parameter's position in
        // PARAM_IDX.
        boolean ret = false;
        byte input = (byte)((m[0] & 0x40) == 0x40 ? 1 : 0);
        boolean[] rd = input == 0 ? alarmParametersReadyIn1 : alarmParametersReadyIn2;
        switch (m[1]) {
        case 2: //AUDIO GROUP DURATION
        case 3:
        case 4:
        case 5:
            ret = alarmAudGrp[m[1] - 2].processDurationMessage(input, m[2], m[3], exMap);
            rd[m[1] - 2] = true;
            break;
        case 9: //SWITCH TO AND RETURN
            ret = processSwitchToAndReturn(m, exMap);
            rd[4] = true;
            break;
        case 14: //BLACK LEVEL THRESHOLD
            ret = alarmBlack.processThresholdMessage(input, m[2], m[3], exMap);
            rd[5] = true;
            break;
        case 15: //BLACK LEVEL DURATION
            ret = alarmBlack.processDurationMessage(input, m[2], m[3], exMap);
            rd[6] = true;
            break;
        case 20: //FREEZE FRAME THRESHOLD
            ret = alarmFreeze.processThresholdMessage(input, m[2], m[3], exMap);
            rd[7] = true;
            break;
        case 21: //FREEZE FRAME DURATION
            ret = alarmFreeze.processDurationMessage(input, m[2], m[3], exMap);
            rd[8] = true;
            break;
        case 28: //CARRIER DETECT DURATION
            // At version 100 these two parameters are not decoded and their slots are not marked
            // here, as doExtraInit marks them in advance.
            if (serviceVersion > 100) {
                ret = alarmVideoLoss.processDurationMessage(input, m[2], m[3], exMap);
                rd[9] = true;
            }
            break;            
        case 29: //CRC ALARM DURATION
            if (serviceVersion > 100) {
                ret = alarmCRC.processDurationMessage(input, m[2], m[3], exMap);
                rd[10] = true;
            }
            break;            
        default:
            //SILENCE THRESHOLD
            if (m[1] >= 30 && m[1] <= 45) {
                // Parameter 30 is silence alarm 0 and 45 is silence alarm 15, in readiness slots
                // 11..26.
                int idx = m[1] - 30;
                ret = alarmSilence[idx].processThresholdMessage(input, m[2], m[3], exMap);
                rd[11 + idx] = true;
                break;
            }
            //SILENCE DURATION
            if (m[1] >= 46 && m[1] <= 61) {
                // Parameter 46 is silence alarm 0 and 61 is silence alarm 15, in readiness slots
                // 27..42.
                int idx = m[1] - 46;
                ret = alarmSilence[m[1] - 46].processDurationMessage(input, m[2], m[3], exMap);
                rd[27 + idx] = true;
            }
            break;
        }
        
        // Continues the walk so the next missing item is requested.
        if (checkCompleteInProgress)
            checkForProbeParametersReady();
        return ret;
    }


  /**
   * The low six bits of byte 3 are the duration, and bit 6 adds 59. For example, 0x45 decodes to 5
   * + 59 = 64, which is the value setSwitchDuration encodes for 64.
   */
  private boolean processSwitchToAndReturn(byte[] msg, HashMap exMap) {
    int tmp = msg[3] & 0x3F;
    int mask = (msg[3] >> 6) & 1;
    if (mask == 1) tmp += 59;
    if (switchModeDuration != tmp) {
      switchModeDuration = tmp;
      exMap.put(
            "dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true, 1));
      return true;
    }
    return false;
  }
  /**
   * Byte 0 is the card alarm number (0..26 input 1, 27..53 input 2, 54..58 card-wide) and byte 1
   * the alarm configuration byte. The alarm stores the level, enable and LED, and the matching
   * readiness slot is marked.
   */
  private boolean _111C(byte[] msg, HashMap exMap) {
    BasicProbeAlarm alarm = null;

    byte input = 0;
    int relativeIndex = msg[0];
    if (msg[0] <= 53) {
      // For example, 32 is input 2, relative alarm 5 (black).
      if (msg[0] > 26) {
        input = 1;
        relativeIndex -= 27;
      }
      if (relativeIndex == 0) {
        alarm = alarmVideoLoss;
      }
      else if (relativeIndex == 1) {
        alarm = alarmCRC;
      }
      else if (relativeIndex == 2) {
        alarm = alarmFormatMismatch;
      }
      else if (relativeIndex == 3) {
        alarm = alarmTiming;
      }
      else if (relativeIndex == 4) {
        alarm = alarmRefMismatch;
      }
      else if (relativeIndex == 5) {
        alarm = alarmBlack;
      }
      else if (relativeIndex == 6) {
        alarm = alarmFreeze;
      }
      else if (relativeIndex >= 7 && relativeIndex <= 10) {
        alarm = alarmAudGrp[relativeIndex - 7];
      }
      else if (relativeIndex >= 11 && relativeIndex <= 26) {
        alarm = alarmSilence[relativeIndex - 11];
      }
    }
    else {
      if (msg[0] == 54) {
        alarm = alarmRefPresence;
      }
      else if (msg[0] == 55) {
        alarm = alarmBackupInput;
      }
      else if (msg[0] == 56) {
        alarm = alarmBypassMode;
      }
      else if (msg[0] == 57) {
        alarm = alarmGPIPowerBox;
      }
      else if (msg[0] == 58) {
        alarm = alarmAudioChangeOver;
      }
    }
    if (alarm != null) {
      alarm.processAlarmMessage(input, msg[1], exMap);
      // Only numbers that resolve to an alarm are marked as ready.
      alarmLevelsReady[msg[0]] = true;

      //con alarmMode == 1 i livelli dell'ingresso 1 aggiornano anche lo stato dell'ingresso 2
      if (input == 0 && alarmMode == 1 && msg[0] <= 53) {
        alarm.updateStatus((byte)1, exMap);
      }
    }

    //determino lo status complessivo

    if (relativeIndex <= 53) {
      // For card-wide numbers relativeIndex still equals byte 0, so only per-input numbers take
      // this branch.
      processInputStatus(input, exMap);
    }
    else if (alarm == alarmRefPresence) {
      processRefStatus(exMap);
    }
    else if (alarm == alarmBackupInput) {
      processOpModeStatus(exMap);
    }
    else if (alarm == alarmGPIPowerBox) {
      updateHMStatus(exMap);
    }

    //se dobbiamo controllare determiniamo i livelli di allarme
    if (checkCompleteInProgress) {
      checkForProbeParametersReady();
    }
    //determino gli allarmi complessivi
    if (allDataReady) {
      checkInputGlobalAlarms(exMap);
    }
    return true;
  }
  /**
   * Input 1 is summarised from its own levels and statuses. Input 2 uses its own levels in alarm
   * mode 0 and input 1's levels otherwise, always with its own statuses.
   */
  private void checkInputGlobalAlarms(HashMap exMap) {
    int[] status1 = checkInputGlobalAlarms(0, 0);

    if (globalLevelAlarms[0][0] != status1[0] || globalLevelAlarms[0][1] != status1[1]) {
      // The stored values are the converted ones (0, 1, 2 or 3) that are published.
      globalLevelAlarms[0][0] = convertLogToStatus(status1[0]);
      globalLevelAlarms[0][1] = convertLogToStatus(status1[1]);
      exMap.put("vInputAlarm1", new MTParameter(globalLevelAlarms[0], 1, true, 1));
    }

    int[] status2;
    if (alarmMode == 0) {
      // In mode 0 input 2 is judged by its own levels; the else branch applies input 1's levels to
      // input 2's statuses.
      status2 = checkInputGlobalAlarms(1, 1);
    }
    else {
      status2 = checkInputGlobalAlarms(0, 1);
    }

    if (globalLevelAlarms[1][0] != status2[0] || globalLevelAlarms[1][1] != status2[1]) {
      globalLevelAlarms[1][0] = convertLogToStatus(status2[0]);
      globalLevelAlarms[1][1] = convertLogToStatus(status2[1]);
      exMap.put("vInputAlarm2", new MTParameter(globalLevelAlarms[1], 1, true, 1));
    }

  }
  /**
   * Returns the highest status among alarms at level 1 and among alarms at level 2. Any alarm at
   * another level, OFF or unknown, lifts both entries to at least -1. For example, with only three
   * alarms, level 1 statuses 0 and 1 plus one OFF alarm give {1, -1}.
   */
  private int[] checkInputGlobalAlarms(int inputLvl, int inputStatus) {
    int i;
    int[] status = new int[]{-10, -10};
    for (i = 0; i < inputAlarms.length; i++) {
      if (inputAlarms[i].level[inputLvl] == 1) {
        if (status[0] < inputAlarms[i].status[inputStatus]) {
          status[0] = inputAlarms[i].status[inputStatus];
        }
      }
      else if (inputAlarms[i].level[inputLvl] == 2) {
        if (status[1] < inputAlarms[i].status[inputStatus]) {
          status[1] = inputAlarms[i].status[inputStatus];
        }
      }
      else {
        //disabled fault
        if (status[0] < -1) status[0] = -1;
        if (status[1] < -1) status[1] = -1;
      }
    }
    return status;
  }
  /**
   * Records the CRC status that BasicProbeAlarm.updateStatus reads to suppress the other alarms of
   * the input.
   */
  private void enableCRCAlarmDependence(int in, int val) {
    crcAlarmStatus[in]=val;  }
  private boolean _1331(byte[] msg, HashMap exMap) {
    //byte[0] -> serve a capire se CH 1 o CH 2
    //byte[0]=0 --> CH 1
    //byte[2] -> se 0x10 freeze on !
    byte in = (byte)(msg[0] == 0 ? 0 : 1);
    // Bit 4 of byte 1 is CRC, bit 0 of byte 4 video loss, bit 4 of byte 2 freeze and bit 0 of byte
    // 1 black.
    if (alarmCRC.processStatus(in, (msg[1] >> 4) & 0x01, exMap)) {}
    if (alarmVideoLoss.processStatus(in, msg[4] & 0x01, exMap)) {}
    alarmFreeze.processStatus(in, (msg[2] >> 4) & 0x01, exMap);
    alarmBlack.processStatus(in, msg[1] & 0x01, exMap);
    // Bits 1, 2 and 3 of byte 4 are format mismatch, timing and reference mismatch.
    if (alarmFormatMismatch.processStatus(in, (msg[4] >> 1) & 0x01, exMap)) {}
    if (alarmTiming.processStatus(in, (msg[4] >> 2) & 0x01, exMap)) {}
    if (alarmRefMismatch.processStatus(in, (msg[4] >> 3) & 0x01, exMap)) {}
    int i, j;
    // Byte 6 bits 0..7 are silence alarms 0..7, and byte 5 bits 0..7 are silence alarms 8..15.
    for (i = 0; i < 8; i++) {
      alarmSilence[i].processStatus(in, (msg[6] >> i) & 0x01, exMap);
    }
    for (i = 8, j = 0; i < 16; i++, j++) {
      alarmSilence[i].processStatus(in, (msg[5] >> j) & 0x01, exMap);
    }
    // Byte 8 bits 0..3 are the four audio group alarms. A group change also refreshes its four
    // silence alarms.
    for (i = 0; i < 4; i++) {
      alarmAudGrp[i].processStatus(in, (msg[8] >> i) & 0x01, exMap);
    }

    // The input status and level summaries are recomputed once all bits have been applied.
    processInputStatus(in, exMap);
    checkInputGlobalAlarms(exMap);

    return true;
  }
  /**
   * Byte 1 carries the card-wide bits: 0 reference presence, 2 backup input, 3 bypass, 4 GPI power
   * box and 6 card fan.
   */
  private boolean _1334(byte[] msg, HashMap exMap) {
    if (alarmRefPresence.processStatus((byte)0, msg[1] & 0x01, exMap)) {
      // TimingAlarm reads reference presence, so the timing and status of both inputs are
      // refreshed when it changes.
      alarmTiming.updateStatus((byte)0, exMap);
      alarmTiming.updateStatus((byte)1, exMap);
      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
      processRefStatus(exMap);
    }
    if (alarmBackupInput.processStatus((byte)0, (msg[1] >> 2) & 0x01, exMap)) {
      processOpModeStatus(exMap);
    }
    alarmBypassMode.processStatus((byte)0, (msg[1] >> 3) & 0x01, exMap);
    alarmGPIPowerBox.processStatus((byte)0, (msg[1] >> 4) & 0x01, exMap);
    alarmCardFan.processStatus((byte)0, (msg[1] >> 6) & 0x01, exMap);

    updateHMStatus(exMap);

    return true;
  }
  /**
   * A fan error outranks a GPI power box error, so with both active the result is 1.
   */
  private void updateHMStatus(HashMap exMap) {
    int tmp = 0;
    if (alarmCardFan.status[0] == 1) {
      tmp = 1;
    }
    else if (alarmGPIPowerBox.status[0] == 1) {
      tmp = 2;
    }
    if (cardHM != tmp) {
      cardHM = tmp;
      exMap.put("vCardHealth", ServiceConstants.IntegerParams[cardHM]);
    }
  }
  private boolean _1341(byte[] msg, HashMap exMap) {
    // Bit 0 is bus presence for input 1 and bit 1 for input 2.
    int tmp = msg[0] & 0x01;
    if (abusPres[0] != tmp) {
      abusPres[0] = tmp;
      exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
    }
    tmp = (msg[0] & 0x02) == 0 ? 0 : 1;
    if (abusPres[1] != tmp) {
      abusPres[1] = tmp;
      exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
    }
    return true;
  }
  /**
   * Stores the status bytes for the input (byte 0 is zero for input 1), then refreshes its status
   * and the relation status.
   */
  private boolean _1311(byte[] msg, HashMap exMap) {
    int input = (msg[0] == 0 ? 0 : 1);
    inputStatusbytes[input] = msg;
    processInputStatus(input, exMap);
    processMSBStatus();
    return true;
  }
  /**
   * Returns -1 until the listed alarms, rear type, clean switch state and operation format are
   * known. Otherwise it returns an index into the input status choices: 0..12 are valid formats,
   * and 13 onward are the other input states, of which 14..25 carry status 3.
   */
  private int computeInputStatus(int input) {
    int tmp = -1;
    //se non ho ancora determinato questi allarmi e' inutile che vada avanti
    if (alarmRefMismatch.status[input] != -10 &&
        alarmTiming.status[input] != -10 &&
        alarmVideoLoss.status[input] != -10
        && cleanSwitchValue != NOT_INITIALIZED
        && alarmCRC.status[input] != -10
        && alarmFormatMismatch.status[input] != -10
        && rearType != -1
        && opMode != -1
        ) {

      // Priority order: rear type 3, then video loss, then CRC and reference mismatch in HD/SD,
      // then the combined video and audio alarms, then the reported format. In ASI mode only CRC
      // is checked.
      if (rearType == 3) {
        tmp = 18;
      }
      else if (alarmVideoLoss.status[input] == 1) {
        tmp = 14;
      }
      else if (opMode==0&&alarmCRC.status[input] == 1) {
        tmp = 15;
      }
      else if (opMode==0&&alarmRefMismatch.status[input] == 1) {
        tmp = 16;
      }
      else if(opMode==0){
        // Video and audio alarms together give 25, video alone gives 23 and audio alone gives 24.
        if (isVideoALarmInError(input)){
          if (isAudioAlarmInError(input)){
            tmp = 25;
          }
          else{
            tmp = 23;
          }
        }
        else if (isAudioAlarmInError(input)){
          tmp= 24;
        }
        else if (inputStatusbytes[input][2] == 0x1F) {
          tmp = 13;
        }
        else {
          tmp=inputStatusbytes[input][2];
        }
       }
      else if (alarmCRC.status[input] == 1) {
        tmp = 21;
      }
      else {
        tmp = 13;
      }
      if (tmp == -1) {
        tmp = 15;
      }
    }
    return tmp;
  }
  /**
   * Checks the six video alarms at the front of inputAlarms.
   */
  private boolean isVideoALarmInError(int input) {
    int i;
    for(i=0;i<6;i++){
      if(inputAlarms[i].status[input]==1) return true;
    }
    return false;
  }
  /**
   * Checks the audio group and silence alarms from slot 6 onward.
   */
  private boolean isAudioAlarmInError(int input) {
    int i;
    for(i=6;i<inputAlarms.length;i++){
      if(inputAlarms[i].status[input]==1) return true;
    }
    return false;
  }
  /**
   * Needs the 0x1311 bytes of the input. It recomputes the status, the working format and the
   * expected format and publishes whatever changed.
   */
  private void processInputStatus(int input, HashMap exMap) {
    if (inputStatusbytes[input] == null) {
      return;
    }
    int tmp = computeInputStatus(input);
    if (inStatus[input] != tmp) {
      inStatus[input] = tmp;
      // A new status can switch the input's alarms on or off, which changes alarm statuses and so
      // possibly the status itself.
      processActivateAlarms(input, exMap);
      //the timing alarm update may change the status, so it is computed again
      alarmTiming.updateStatus((byte) 0, exMap);
      alarmTiming.updateStatus((byte) 1, exMap);
      tmp = computeInputStatus(input);
      // The status is published whether or not the second computation changed it again.
      if (inStatus[input] != tmp) {
        inStatus[input] = tmp;
        exMap.put(input == 0 ? "vPresIn1" : "vPresIn2", ServiceConstants.IntegerParams[
              tmp]);
      }
      else {
        exMap.put(input == 0 ? "vPresIn1" : "vPresIn2", ServiceConstants.IntegerParams[
              tmp]);
      }

    }
    tmp = -1;
    // Only codes 0..12 and 0x1F are taken from byte 2. Other codes keep the last working format,
    // or 0 if there is none.
    if (inputStatusbytes[input][2] <= 0x0C || inputStatusbytes[input][2] == 0x1F) {
      tmp = inputStatusbytes[input][2];
    }
    //input in stato invalido ignoro il format, mantengo l'ultimo
    if (tmp == -1) {
      if (workingFormat[input] == -1) tmp = 0;
      else tmp = workingFormat[input];
    }
    if (tmp >= 0 && tmp <= 0x0C) {
      if (workingFormat[input] != tmp) {
        // refreshAspectRatio runs threaded only while state is 101. An exception is logged and the
        // new format is still stored.
        try {
          aspectRatio[input] = ASPECT_RATIO[tmp];
          refreshAspectRatio(input, exMap, state == 101,
                             selectInput);
        } catch (Exception eX) {
          log.error("processInputStatus", eX);
        }
        workingFormat[input] = tmp;
        // The audio embed descriptors depend on SD and the meter period on the frame rate, so both
        // follow the format.
        processAudioEmbedParameters(input, exMap);
        exMap.put(input == 0 ? "vFormatInCh1" : "vFormatInCh2", ServiceConstants.IntegerParams[
              tmp]);
        updateRalmTiming(input);
      }
    }
    else if (tmp == 0x1F && workingFormat[input] != 0x0D) {
      // Entering the invalid state remembers the last valid format, or 0, for the thumbnail size
      // rules.
      if (workingFormat[input] == -1) lastWorkingFormat[input] = 0;
      else lastWorkingFormat[input] = workingFormat[input];
      workingFormat[input] = 0x0D;
      exMap.put(input == 0 ? "vFormatInCh1" : "vFormatInCh2", ServiceConstants.IntegerParams[
              workingFormat[input]
                                                                                                      ]);
    }
    tmp = inputStatusbytes[input][3];
    // Expected format codes 0x1C and 0x1D become choices 6 and 7, codes 0..5 are taken directly,
    // and any other code is ignored.
    if (tmp == 0x1C || tmp == 0x1D) {
      tmp = 6 + tmp - 0x1C;
      process_HD_SD(input, tmp, exMap);
    }
    else if (tmp <= 0x05) {
      process_HD_SD(input, tmp, exMap);
    }
  }
  /**
   * True for input statuses 14..22 except 17. For example, 14 (video loss) disables timing while
   * 23 does not.
   */
  private boolean isTimingDisabled(int input) {
    if (inStatus[input] == -1) return false;
    return (inStatus[input] >= 0x0E &&
            inStatus[input] != 0x11 &&
            inStatus[input] < 0x17);
  }
  /**
   * Formats 0 and 1 count as SD.
   */
  private boolean isInputSD(int input) {
    return workingFormat[input] <= 1;
  }
  /**
   * Applies activation to both inputs and refreshes the two card-wide alarms that can depend on
   * the operation format.
   */
  private void processActivateAlarms(HashMap exMap) {
    processActivateAlarms(0, exMap);
    processActivateAlarms(1, exMap);
    alarmRefPresence.updateStatus((byte)0, exMap);
    alarmBackupInput.updateStatus((byte)0, exMap);
  }
  /**
   * Alarms are inactive in ASI mode and for input statuses 14 and 18. A change refreshes every
   * input alarm of that input.
   */
  private void processActivateAlarms(int input, HashMap exMap) {
    if (opMode == -1||inStatus[input] == -1) return;
    boolean x = true;

    if (opMode == 1) {
      x = false;
    }
   else if (inStatus[input] == 0x0E||inStatus[input] == 0x12) {
      x = false;
    }
    if (globalInputEnabled[input] != x) {
      globalInputEnabled[input] = x;
      refreshAlarms(input, exMap);
    }
  }
  /**
   * Re-evaluates all 26 input alarms of one input. Reference mismatch is not among them.
   */
  private void refreshAlarms(int input, HashMap exMap) {
    int i;
    for (i = 0; i < inputAlarms.length; i++) {
      inputAlarms[i].updateStatus((byte)input, exMap);
    }
  }
  /**
   * Publishes the expected format choice only when it changed.
   */
  private void process_HD_SD(int input, int tmp, HashMap exMap) {
    if (inWanted[input] != tmp) {
      inWanted[input] = tmp;
      exMap.put(INPUT_PREFIX[input] + "vFormatTypeIn",
                ServiceConstants.IntegerParams[
                tmp]);
    }
  }
  /**
   * Byte 0 zero means HD/SD. A change updates the expected format descriptors, then alarm
   * activation, reference status, level summaries, input statuses and clean switch state.
   * Activation runs first so the later steps read alarm statuses that already follow the new mode.
   */
  private boolean _1351(byte[] msg, HashMap exMap) {
    int tmp = msg[0] == 0 ? 0 : 1;
    if (opMode != tmp) {
      opMode = tmp;
      exMap.put("vFormatTypeIn", ServiceConstants.IntegerParams[tmp]);
      MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)
            parameters.get(INPUT_PREFIX[0] + "vFormatTypeIn" + "_INFO"),
            opMode == 0, null);
      if (p != null) {
        exMap.put(INPUT_PREFIX[0] + "vFormatTypeIn" + "_INFO", p);
        exMap.put(INPUT_PREFIX[1] + "vFormatTypeIn" + "_INFO", p);
      }
      processActivateAlarms(exMap);
      processRefStatus(exMap);
      checkInputGlobalAlarms(exMap);
      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
      changeParamCSO(exMap);
      processCSO(exMap);
      // Reference origin and URS type can be set only in HD/SD.
      changeParamInfo(exMap, "avRefOrigin_INFO", opMode == 0);
      changeParamInfo(exMap, "dUrsType_INFO", opMode == 0);
      return true;
    }
    return false;
  }
  private void setOpMode(String type, Object val) {
    // The operation format takes 0 (HD/SD) or 1 (ASI). The reply 0x1351 publishes the change.
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), opMode,
                                           0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 0x13;
    msg[1] = 0x52;
    msg[2] = (byte)v;
    setCommand(0x1352, msg, "vFormatTypeIn", false);
  }
  /**
   * The choice 0..7 is translated through FORMAT_HARD_VALS. For example, SD (choice 6) sends 28.
   */
  private void setWanted1(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), inWanted[0],
                                           0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendFormatMessage(0, FORMAT_HARD_VALS[v]);
  }
  /**
   * Same as setWanted1 for input 2.
   */
  private void setWanted2(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), inWanted[1],
                                           0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendFormatMessage(1, FORMAT_HARD_VALS[v]);
  }
  /**
   * The message carries the input number, a fixed 0x01 byte and the card format code.
   */
  private void sendFormatMessage(int input, int hardValue) {
    byte[] msg = new byte[5];
    msg[0] = 0x13;
    msg[1] = 0x12;
    msg[2] = (byte)input;
    msg[3] = 0x01;
    msg[4] = (byte)hardValue;
    setCommand(0x1312, msg,
               INPUT_PREFIX[input] + "vFormatTypeIn", false);
  }
  /**
   * Publishes only when ServiceParamTool returns a parameter.
   */
  private void changeParamInfo(HashMap exMap, String key, boolean isActive) {
    MTParameter p = (MTParameter) parameters.get(key);
    p = ServiceParamTool.changeParamInfo(p, isActive, null);
    if (p != null) {
      exMap.put(key, p);
    }
  }
  /**
   * Runs the audio embed descriptors, timing alarms, input statuses and then the reference status,
   * each reading the cleanSwitchValue that processCSO has just stored.
   */
  private void processCSModeDependents(HashMap exMap) {
    processAudioEmbedParameters(0, exMap);
    processAudioEmbedParameters(1, exMap);

    alarmTiming.updateStatus((byte)0, exMap);
    alarmTiming.updateStatus((byte)1, exMap);
    processInputStatus(0, exMap);
    processInputStatus(1, exMap);
    processRefStatus(exMap);

  }
  /**
   * Word length can be set only with clean switch on and an SD input. Nothing happens until the
   * format is known.
   */
  private void processAudioEmbedParameters(int input, HashMap exMap) {
    if (workingFormat[input] == -1) return;
    boolean enabled =  cleanSwitchValue == CLEAN_SWITCH_YES && isInputSD(input);
    String key=input==0?"aWordLenOut1L_INFO":"aWordLenOut2L_INFO";
    MTParameter p = (MTParameter) parameters.get(key);
    p = ServiceParamTool.changeParamInfo(p, enabled, null);
    if(p!=null) exMap.put(key,p);
  }
  /**
   * Routes a request first to a registered handler, then to alarm settings through
   * FastAccessAlarmMap, then to the switch duration, factory load and profile keys. A handler
   * exception is logged and the later routes are still tried.
   */
  protected void setParam(Object paramID, String type, Object val) {
    synchronized (serviceCommands) {
      Object x = serviceCommands.get(paramID);
      if (x != null) {
        Method m = (Method) x;
        try {
          m.invoke(this, new Object[] {type, val});
          return;
        } catch (Exception e) {
          log.error("setParam", e);
        }
      }
    }
    String key = paramID.toString();
    String[] keys = key.split(":");
    // Prefixed keys contain exactly one colon. The prefix is compared with INPUT_PREFIX[1] after
    // adding back the colon that split removed, so any other prefix means input 1.
    if (keys != null && keys.length == 2) {
      byte input = 0;
      if ( (keys[0] + ":").equals(INPUT_PREFIX[1])) {
        input = 1;
      }
      Integer tmp;
      tmp = (Integer) FastAccessAlarmMap.get(keys[1]);
      if (tmp != null) {
        setProbeParameter(input, tmp.intValue(), keys[1], type,
                          ( (Integer) val).intValue());
        return;
      }
    }
    else {
      // Keys without a prefix are card-wide alarm settings and are sent as input 0.
      Integer tmp = (Integer) FastAccessAlarmMap.get(key);
      if (tmp != null) {
        setProbeParameter( (byte)0, tmp.intValue(), key, type, ( (Integer) val).intValue());
        return;
      }
    }

    if (key.equals("dSwitchToRet_D")) {
      setSwitchDuration(key, type, val);
    }
    else if (key.equals("dLoadFactory")) {
      loadFactory(val, type, key);
    }
    else if (key.equals("dProfile")) {
      setProfileData( (MTProfileData) val);
    }
  }


  /**
   * Values 0..1 with SET or INC load preset userMode. The indicator shows 1, the command is sent,
   * and then waitAndSend republishes 0 after up to one second.
   */
  private void loadConfig(String type, Object val) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        // This rate limit is shared with save and factory load through lastPresetTime.
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[3];
        msg[0] = 17;
        msg[1] = 51;
        msg[2] = (byte) userMode;
        setCommand(4403, msg, "dLoadConfig", false);
        isLoaded = false;
        waitAndSend("dLoadConfig");
      }
    }
  }
  /**
   * Same sequence as loadConfig, storing the current settings into preset userMode.
   */
  private void saveConfig(String type, Object val) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dSaveConfig", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[3];
        msg[0] = 17;
        msg[1] = 52;
        msg[2] = (byte) userMode;
        setCommand(4404, msg, "dSaveConfig", false);
        isLoaded = false;
        waitAndSend("dSaveConfig");
      }
    }
  }
  /**
   * The mode is stored and published locally only, and the next load or save carries it to the
   * card.
   */
  public void setUserMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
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
  /**
   * Wraps isLoaded as 1 or 0. The item argument is not read.
   */
  private Object getLoad_V(Object item) {
    Integer val;
    if (isLoaded) {
      val = new Integer(1);
    }
    else {
      val = new Integer(0);
    }
    return new MTParameter(val, 1, true, 2);
  }
  // waits up to one second, then republishes the load state for the key
  private void waitAndSend(String key) {
    try {
      synchronized (syncWait) {
        // Blocks the calling thread for up to 1000 ms before republishing the indicator.
        syncWait.wait(1000L);
      }
      synchronized (ServiceStateTable) {
        if (ServiceStateTable.get(key) != null) {
          ServiceStateTable.remove(key);
        }
        ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Same sequence as loadConfig, with a two-byte command sent under the request key.
   */
  private void loadFactory(Object val, String type, String key) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[2];
        msg[0] = 0;
        msg[1] = 28;
        setCommand(28, msg, key, false);
        isLoaded = false;
        waitAndSend("dLoadFactory");
      }
    }
  }
  // key is 8 hex digits, sent as 4 bytes
  private void setCSKey(String type, Object val) {
    String v = (String) val;
    // Other lengths are ignored. For example, "0A1B2C3D" sends bytes 0x0A, 0x1B, 0x2C and 0x3D,
    // and text that is not hex makes Integer.decode throw NumberFormatException.
    if (v.length() == 8) {
      byte[] msg = new byte[7];
      msg[0] = 1;
      msg[1] = 8;
      msg[2] = 0;
      for (int i = 0; i < 4; i++) {
        msg[3 + i] = (byte) Integer.decode("0x" + v.substring(i * 2, i * 2 + 2)).
            intValue();
      }
      setCommand(264, msg, "dCleanSwitchKeys", false);
    }
  }
  private void setRefOrigin(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           refOrigin_val, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 38;
    // Card codes are 1, 2, 4, 8 for choices 0, 1, 2, 3.
    msg[2] = (byte) (1 << v);
    setCommand(4390, msg, "avRefOrigin", false);
  }
  private void setURS(String type, Object val) {
    // URS type takes 0..2, and the reply 0x1128 publishes the change.
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           ursFormat_val, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 41;
    msg[2] = (byte) v;
    setCommand(4393, msg, "dUrsType", false);
  }
  private void setVertTiming(String type, Object val) {
    // Vertical timing takes 0..6, and the reply 0x112B publishes it.
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           verticalTiming, 0, 6);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 44;
    msg[2] = (byte) v;
    setCommand(4396, msg, "vVTiming", false);
  }
  private void setWordLen_0(String type, Object val) {
    setWordLen(0, type, val);
  }
  private void setWordLen_1(String type, Object val) {
    setWordLen(1, type, val);
  }
  /**
   * The message carries the input and the word length choice, 0 or 1. The reply 0x1144 updates the
   * matching key.
   */
  private void setWordLen(int input, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           wordLen[input], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[4];
    msg[0] = 17;
    msg[1] = 69;
    msg[2] = (byte) input;
    msg[3] = (byte) v;
    setCommand(4421, msg, input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", false);
  }
  private void setPayload(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           payload, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // first two choices are swapped on the card
    if (v == 0) {
      v = 1;
    }
    else if (v == 1) {
      v = 0;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 2;
    // The card counts from 1. Client choice 0 becomes 1 after the swap and is sent as 2, which
    // _1301 decodes back to 0.
    msg[2] = (byte) (v + 1);
    setCommand(4866, msg, "vPayLoad", false);
  }
  /**
   * The range follows the firmware: 0..2 from version 130, otherwise 0..1.
   */
  private void setSwitchMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           switchMode, 0,
                                           serviceVersion >= 130 ? 2 : 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 5;
    msg[2] = (byte) v;
    setCommand(4869, msg, "vSwitchMode", false);
  }
  // selected input status
  private boolean _1314(byte[] m, HashMap exMap) {
    // Bit 0 is the input currently on air.
    int tmp = m[0] & 1;
    if (selectInput != tmp) {
      // The first report only records the input. Later changes while state is 101 refresh the
      // timing alarms (with clean switch enabled) and the program and preview thumbnails. The
      // publications below run in both cases.
      if (selectInput == -1) {
        selectInput = tmp;
      }
      else {
        selectInput = tmp;
        if (state == 101) {
          if (csEnabled == 1) {
            alarmTiming.updateStatus( (byte) 0, exMap);
            alarmTiming.updateStatus( (byte) 1, exMap);
          }
          processProgramPreviewStream(exMap);
        }
      }
      exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
      exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);
      // Event keys that carry the selected input to listeners of the exchange map.
      exMap.put(cpEvent1, new Integer(selectInput));
      exMap.put(umdEvent1, new Integer(selectInput));
      dispatchAlarm(csSelectedInput, selectInput == 0 ? LEX.GenericKeys[168] :
                    LEX.GenericKeys[169]);
      // The two input selected alarms always get opposite values.
      if (selectInput == 0) {
        dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel},
                       new int[] {0, 1});
      }
      else {
        dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel},
                       new int[] {1, 0});
      }
    }
    // Any report cancels a pending take and stops its countdown.
    if (takeStatus != 0) {
      normalTake(exMap);
    }
    takeTimer.stopCount();
    processMSBStatus();
    return true;
  }
  /**
   * Returns the take to normal and both selection buttons to 0. Decoders call it with exMap, and
   * TakeTimer calls it with the state table.
   */
  private void normalTake(HashMap map) {
    takeStatus = 0;
    map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
    armedInput = -1;
    map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
  }
  /**
   * Sends a direct switch to the given input. The 0x1314 reply then updates the selection.
   */
  private void setManualSwitchVal(int val) {
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 21;
    msg[2] = (byte) val;
    setCommand(4885, msg, "vManualSwitch", false);
  }
  /**
   * Arms input 1 only when input 2 is on air and input 1 is not already armed. setManualSwitch2 is
   * the mirror for input 2.
   */
  private void setManualSwitch1(String type, Object val) {
    if (selectInput == 1 && armedInput != 0) {
      setManualSwitch(1, 0);
    }
  }
  private void setManualSwitch2(String type, Object val) {
    if (selectInput == 0 && armedInput != 1) {
      setManualSwitch(0, 1);
    }
  }
  /**
   * v1 equal to 1 arms index 0, otherwise index 1. Arming the input already on air leaves the take
   * normal; otherwise the take is armed, the counter reset and TakeTimer started.
   */
  private void setManualSwitch(int v1, int v2) {
    armedInput = v1 == 1 ? 0 : 1;
    synchronized (ServiceStateTable) {
      ServiceStateTable.put("vInput1Selection", ServiceConstants.IntegerParams[v1]);
      ServiceStateTable.put("vInput2Selection", ServiceConstants.IntegerParams[v2]);
      if (armedInput == selectInput) {
        takeStatus = 0;
      }
      else {
        takeStatus = 1;
        ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[0]);
      }
      ServiceStateTable.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
    }
    notifyProxy();
    if (takeStatus == 1) {
      takeTimer.startCount();
    }
    else {
      takeTimer.stopCount();
    }
  }
  /**
   * Sends the switch only for an armed take whose input is not already on air. The resulting
   * 0x1314 reply ends the take.
   */
  private void setTake(String type, Object val) {
    if (takeStatus == 1 && selectInput != armedInput) {
      setManualSwitchVal(armedInput);
    }
  }
  /**
   * Switches directly, without arming a take.
   */
  private void setManualSwitch_RCP(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           selectInput, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setManualSwitchVal(v);
  }
  // alarms of input 2 are offset by 27
  private static byte getAlarmIdx(int input, int idx) {
    // For example, input 2 with alarm 5 gives 32.
    return (byte) (input == 0 ? idx : idx + 27);
  }
  /**
   * Finds the alarm and the card alarm number for idxParam, then tries the key against the enable,
   * LED, level, duration and threshold keys in that order. The first accepted value is sent and
   * the method returns.
   */
  private void setProbeParameter(byte in, int idxParam, String key, String type,
                                 int val) {
    BasicProbeAlarm alarm = null;
    byte idxAlarm = 0;
    if (idxParam == 0) {
      alarm = alarmVideoLoss;
      idxAlarm = getAlarmIdx(in, 0);
    }
    else if (idxParam == 1) {
      alarm = alarmCRC;
      idxAlarm = getAlarmIdx(in, 1);
    }
    else if (idxParam == 2) {
      alarm = alarmFormatMismatch;
      idxAlarm = getAlarmIdx(in, 2);
    }
    else if (idxParam == 3) {
      alarm = alarmTiming;
      idxAlarm = getAlarmIdx(in, 3);
    }
    else if (idxParam == 4) {
      alarm = alarmRefMismatch;
      idxAlarm = getAlarmIdx(in, 4);
    }
    else if (idxParam == 5) {
      alarm = alarmBlack;
      idxAlarm = getAlarmIdx(in, 5);
    }
    else if (idxParam == 6) {
      alarm = alarmFreeze;
      idxAlarm = getAlarmIdx(in, 6);
    }
    else if (idxParam >= 7 && idxParam <= 10) {
      alarm = alarmAudGrp[idxParam - 7];
      idxAlarm = getAlarmIdx(in, idxParam);
    }
    else if (idxParam >= 11 && idxParam <= 26) {
      alarm = alarmSilence[idxParam - 11];
      idxAlarm = getAlarmIdx(in, idxParam);
    }
    else if (idxParam == 27) {
      alarm = alarmRefPresence;
      // Card-wide alarms use the fixed card numbers 54..58.
      idxAlarm = 54;
    }
    else if (idxParam == 28) {
      alarm = alarmBackupInput;
      idxAlarm = 55;
    }
    else if (idxParam == 29) {
      alarm = alarmBypassMode;
      idxAlarm = 56;
    }
    else if (idxParam == 30) {
      alarm = alarmGPIPowerBox;
      idxAlarm = 57;
    }
    else if (idxParam == 31) {
      alarm = alarmAudioChangeOver;
      idxAlarm = 58;
    }
    if (alarm != null) {
      if (PARAMS_E[idxParam] != null && PARAMS_E[idxParam].equals(key)) {
        int tmp = alarm.setAlarmEnabled(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          // Turning an alarm on also asks for the current status: the per-input status for numbers
          // below 27, the card-wide status otherwise.
          if (val == 1) {
            if (idxAlarm < 27) {
              setCommand(4912, new byte[] {19, 48, in}, "GET_STATUS", true);
            }
            else {
              setCommand(4915, new byte[] {19, 51}, "GET_STATUS", true);
            }
          }
          return;
        }
      }
      if (PARAMS_LED[idxParam] != null && PARAMS_LED[idxParam].equals(key)) {
        int tmp = alarm.setAlarmLED(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          return;
        }
      }
      if (PARAMS_LEVEL[idxParam] != null && PARAMS_LEVEL[idxParam].equals(key)) {
        int tmp = alarm.setAlarmLevel(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          return;
        }
      }
      if (PARAMS_D[idxParam] != null && PARAMS_D[idxParam].equals(key)) {
        byte[] b = alarm.setAlarmDuration(in, val, type);
        if (b != null) {
          // Durations and thresholds go to the card parameter number from the fast-access maps. A
          // key with no entry is dropped.
          Integer idx = (Integer) FastAccessDurationMap.get(key);
          if (idx != null) {
            setSystemParameter(in, idx.intValue(), b, key);
          }
          return;
        }
      }
      if (PARAMS_V[idxParam] != null && PARAMS_V[idxParam].equals(key)) {
        byte[] b = alarm.setAlarmThreshold(in, val, type);
        if (b != null) {
          Integer idx = (Integer) FastAccessThresholdMap.get(key);
          if (idx != null) {
            setSystemParameter(in, idx.intValue(), b, key);
          }
          return;
        }
      }
    }
  }
  /**
   * Sends the whole rebuilt configuration byte for one card alarm number.
   */
  private void sendAlarmConfigMessage(int idx, int val, String key) {
    byte[] msg = new byte[4];
    msg[0] = 17;
    msg[1] = 29;
    msg[2] = (byte) idx;
    msg[3] = (byte) val;
    setCommand(4381, msg, key, false);
  }
  /**
   * Input 2 is flagged with 64 (bit 6), the same bit that _1321 reads. The value is two big-endian
   * bytes.
   */
  private void setSystemParameter(byte in, int idx, byte[] bytes, String key) {
    byte[] msg = new byte[6];
    msg[0] = 19;
    msg[1] = 34;
    msg[2] = (byte) (in == 0 ? 0 : 64);
    msg[3] = (byte) idx;
    msg[4] = bytes[0];
    msg[5] = bytes[1];
    setCommand(4898, msg, key, false);
  }
  private void setSwitchDuration(String key, String type, Object val) {
    int tmp = ( (Integer) val).intValue();
    // values 60..69 are encoded with bit 0x40
    if (tmp > 59 && tmp <= 69) {
      // For example, 65 becomes 0x40 | 6 = 0x46, while values up to 59 are sent unchanged.
      tmp = 0x40 | tmp - 59;
    }
    byte[] toSend = setBytes(tmp);
    setSystemParameter( (byte) 0, 9, toSend, "dSwitchToRet_D");
  }
  /**
   * Starts the readiness walk and evaluates all alarms and statuses into the state table. It then
   * restores persisted meters and thumbnails, refreshes aspect ratios, initialises the relation
   * adapter and finally starts the service alarm handler.
   */
  protected void processPostInit() {
    super.processPostInit();
    checkForProbeParametersReady();
    synchronized (ServiceStateTable) {
      processActivateAlarms(0, ServiceStateTable);
      processActivateAlarms(1, ServiceStateTable);
      for (int i = 0; i < inputAlarms.length; i++) {
        inputAlarms[i].updateStatus( (byte) 0, ServiceStateTable);
        inputAlarms[i].updateStatus( (byte) 1, ServiceStateTable);
      }
      // Reference mismatch is not in inputAlarms, so it is refreshed separately.
      alarmRefMismatch.updateStatus( (byte) 0, ServiceStateTable);
      alarmRefMismatch.updateStatus( (byte) 1, ServiceStateTable);
      checkInputGlobalAlarms(ServiceStateTable);
      processInputStatus(0, ServiceStateTable);
      processInputStatus(1, ServiceStateTable);
      processMSBStatus();
    }
    super.notifyProxy();
    // read saved persistent data
    boolean callRefreshTh = true;
    HashMap map = LatchUtilities.readPresistantData(data.token);
    if (map != null) {
      prossPostInitInProgress = true;
      // There are two saved layouts: aMeter_AES holds one bit per stream, while older data only
      // has the group byte aMeter_E.
      Integer val = (Integer) map.get("aMeter_E"), valAes = (Integer) map.get(
          "aMeter_AES");
      int tmpI;
      if (valAes == null) {
        if (val != null) {
          tmpI = val.intValue();
          if (tmpI != 0) {
            byte translated = translateAlm(tmpI);
            // In the older layout a set group bit enables only the first stream of that group. For
            // example, translated bit 2 enables stream 4.
            for (int i = 0; i < 16; i += 2) {
              int idxBit = i / 2;
              if ( ( (translated >> idxBit) & 0x01) == 0x01) {
                meterStatusUser[i] = 1;
                startTransmitter(i);
              }
            }
            tmpI = (Integer) map.get("aMeter_freq");
            activateMeter(val.intValue(), tmpI);
          }
        }
      }
      else {
        if (val != null) {
          tmpI = val.intValue();
          int val2 = valAes.intValue();
          if (tmpI != 0) {
            // For example, mask 0x0003 enables streams 0 and 1, the two streams of group 0.
            for (int i = 0; i < 16; i++) {
              meterStatusUser[i] = (byte) ( ( (val2 & (0x1 << i)) == 0) ? 0 : 1);
              if (meterStatusUser[i] == 1) {
                startTransmitter(i);
              }
            }
            tmpI = (Integer) map.get("aMeter_freq");
            activateMeter(val.intValue(), tmpI);
          } // end if
        }
      }
      synchronized (ServiceStateTable) {
        for (int i = 0; i < 16; i++) {
          ServiceStateTable.put(METER_ENABLED[i],
                                ServiceConstants.IntegerParams[meterStatusUser[i]]);
        }
      }
      super.notifyProxy();

      // process presistent thumb
      val = (Integer) map.get("vThumb_M");
      // A nonzero saved main enable restores the thumbnails and skips the refresh from the last
      // received message.
      if (val != null) {
        int thumbEn = val.intValue();
        if (thumbEn != 0) {
          int thumb_F = ( (Integer) map.get("vThumb_F")).intValue();
          int thumb_Q = ( (Integer) map.get("vThumb_Q")).intValue();
          int thumb_R = ( (Integer) map.get("vThumb_R")).intValue();
          int thumb_Mask = ( (Integer) map.get("THUMBNAIL_CH")).intValue();
          activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
          callRefreshTh = false;
        }
      }
      prossPostInitInProgress = false;
    }
    // These aspect ratio refreshes run in the calling thread. Their changes are collected in
    // refreshMap and published in one step below.
    HashMap refreshMap = new HashMap();
    try {
      refreshAspectRatio(0, refreshMap, false, selectInput);
      refreshAspectRatio(1, refreshMap, false, selectInput);
    }
    catch (Exception ex) {
      log.error("processPostInit", ex);
    }
    msbAdapter.initAdapter();
    if (callRefreshTh) {
      // call for thumb
      processThumbnailMessage(refreshMap);
    } // end if
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(refreshMap);
    }
    super.notifyProxy();
    initServiceAlarmHandler(data.token, alarmGrp);
  }


  // Fills the shared parameter descriptor map (status, choice, slider and integer infos).
  private static void initStaticInfoparams() {
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
    staticInfo.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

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
    stInfo.name = "Manual Card Configuration";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
    stInfo.status[1] = new MTStatus("ON", "ON", 2);
    staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
    chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
    staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[302];
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);
    staticInfo.put("vOutput1_INFO", new MTParameter(stInfo, 23, true, 1));
    staticInfo.put("vManualSwitchRCP_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[56];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
    // Choice 0 uses the OFF label, followed by 29.97 Hz and 25 Hz, matching the 0..2 range of
    // _1128 and setURS.
    chInf.choices[1] = new MTChoice("URS 29.97Hz", "2997 Hz", true);
    chInf.choices[2] = new MTChoice("URS 25Hz", "25 Hz", true);
    staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
    MTParameter param = new MTParameter(chInf, 22, true, 2);
    // The choice indexes match the decoded switch mode values, and the same texts label the switch
    // mode text alarm in _1301.
    staticInfo.put("vPayLoad_INFO", param);

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[84];
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
    stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
    staticInfo.put("vBckBypassStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    // The range 0..69 matches the encoding in setSwitchDuration and processSwitchToAndReturn.
    MTSliderInfo sldr = new MTSliderInfo("Duration", 0.0, 69.0, 1.0, 10, 0.0, null);
    param = new MTParameter(sldr, 21, true, 2);
    staticInfo.put("dSwitchToRet_D_INFO", param);

    // default duration range for every delay parameter of both inputs
    sldr = new MTSliderInfo("Duration", 1.0, 90.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    for (int i = 0; i < PARAMS_D_INFO.length; i++) {
      if (PARAMS_D_INFO[i] != null) {
        staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
        staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
      }
    }
    // Audio group durations are 0-based, 0..90.
    sldr = new MTSliderInfo("Duration", 0.0, 90.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    for (int i = 7; i < 11; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }
    // Carrier detect and CRC durations override the defaults with 0..13.
    sldr = new MTSliderInfo("Duration", 0.0, 13.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[0], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[0], param);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[1], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[1], param);

    // Card black values are multiples of 10 up to 140, and the published value is the card value
    // divided by 10.
    sldr = new MTSliderInfo("Black detect", 0.0, 140.0, 10.0, 3, 0.0, "mV");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[5], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[5], param);

    // The range 0..15 matches setAlarmThreshold, which sends 15 as 255 and 0 as 1.
    sldr = new MTSliderInfo("Freeze detect", 0.0, 15.0, 1.0, 1, 0.0, null);
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[6], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[6], param);

    // Published silence values are offsets from -80, so -60 is published as 20.
    sldr = new MTSliderInfo("Silence", -80.0, -40.0, 1.0, 2, -80.0, "dB");
    param = new MTParameter(sldr, 21, true, 1);
    for (int i = 11; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }

    sldr = new MTSliderInfo("Occurence", 1.0, 8.0, 1.0, 1, 1.0, "");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_O_INFO", param);
    staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_O_INFO", param);

    sldr = new MTSliderInfo("Detection Window", 1.0, 83.0, 1.0, 5, 5.0, "");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_P_INFO", param);
    staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_P_INFO", param);

    // alarm levels: the first 27 entries exist per input, the rest once for the card
    chInf = new MTChoiceInfo();
    chInf.name = "Level";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("1", null, true);
    chInf.choices[2] = new MTChoice("2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
    }
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_LEVEL_INFO[i], param);
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[61];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
    }
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_E_INFO[i], param);
    }

    chInf = new MTChoiceInfo();
    chInf.name = "LED Color";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
    chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
    chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
    chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
    }
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_LED_INFO[i], param);
    }

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[247];
    MTStatus[] st = new MTStatus[2];
    st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
    stInfo.status = st;
    staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[248];
    stInfo.status = st;
    staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

    // input status: valid formats first, then the other input states
    MTStatus[] stIn = new MTStatus[26];
    stIn[0] = new MTStatus(VALID_FORMATS[0], null, 1);
    stIn[1] = new MTStatus(VALID_FORMATS[1], null, 1);
    stIn[2] = new MTStatus(VALID_FORMATS[2], null, 1);
    stIn[3] = new MTStatus(VALID_FORMATS[3], null, 1);
    stIn[4] = new MTStatus(VALID_FORMATS[4], null, 1);
    stIn[5] = new MTStatus(VALID_FORMATS[5], null, 1);
    stIn[6] = new MTStatus(VALID_FORMATS[6], null, 1);
    stIn[7] = new MTStatus(VALID_FORMATS[7], null, 1);
    stIn[8] = new MTStatus(VALID_FORMATS[8], null, 1);
    stIn[9] = new MTStatus(VALID_FORMATS[9], null, 1);
    stIn[10] = new MTStatus(VALID_FORMATS[10], null, 1);
    stIn[11] = new MTStatus(VALID_FORMATS[11], null, 1);
    stIn[12] = new MTStatus(VALID_FORMATS[12], null, 1);
    stIn[13] = new MTStatus(VALID_OTHER_INPUT_STATUS[0], null, 1);
    // States from index 14 onward carry status 3.
    stIn[14] = new MTStatus(VALID_OTHER_INPUT_STATUS[1], null, 3);
    stIn[15] = new MTStatus(VALID_OTHER_INPUT_STATUS[2], null, 3);
    stIn[16] = new MTStatus(VALID_OTHER_INPUT_STATUS[3], null, 3);
    stIn[17] = new MTStatus(VALID_OTHER_INPUT_STATUS[4], null, 3);
    stIn[18] = new MTStatus(VALID_OTHER_INPUT_STATUS[5], null, 3);
    stIn[19] = new MTStatus(VALID_OTHER_INPUT_STATUS[6], null, 3);
    stIn[20] = new MTStatus(VALID_OTHER_INPUT_STATUS[7], null, 3);
    stIn[21] = new MTStatus(VALID_OTHER_INPUT_STATUS[8], null, 3);
    stIn[22] = new MTStatus(VALID_OTHER_INPUT_STATUS[9], null, 3);
    stIn[23] = new MTStatus(VALID_OTHER_INPUT_STATUS[10], null, 3);
    stIn[24] = new MTStatus(VALID_OTHER_INPUT_STATUS[11], null, 3);
    stIn[25] = new MTStatus(VALID_OTHER_INPUT_STATUS[12], null, 3);
    stInfo = new MTStatusInfo();
    stInfo.name = "Input 1 status";
    stInfo.status = stIn;
    staticInfo.put("vPresIn1_INFO", new MTParameter(stInfo, 23, true, 1));
    stInfo = new MTStatusInfo();
    stInfo.name = "Input 2 status";
    stInfo.status = stIn;
    staticInfo.put("vPresIn2_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "Operation Format";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("HD/SD", "HDSD", true);
    chInf.choices[1] = new MTChoice("ASI", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    staticInfo.put("vFormatTypeIn_INFO", new MTParameter(chInf, 22, true, 2));

    MTChoice[] chOffOn = new MTChoice[2];
    chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    for (int i = 0; i < 16; i++) {
      chInf = new MTChoiceInfo();
      chInf.name = ALM_NAME[i];
      chInf.choices = chOffOn;
      staticInfo.put(METER_ENABLED_INFO[i], new MTParameter(chInf, 22, true, 2));
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[234];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
    staticInfo.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input 1 Settings Apply to Input 2";
    chInf.choices = chOffOn;
    staticInfo.put("dAlarmMode_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[61];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);
    staticInfo.put("vThumb_Type_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[65];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
    staticInfo.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[62];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
    staticInfo.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[63];
    // "Fast" followed by 1 to 10 seconds.
    chInf.choices = new MTChoice[11];
    chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
    for (int i = 1; i < 11; i++) {
      chInf.choices[i] = new MTChoice(i + " sec", " sec", true);
    }
    staticInfo.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input 1";
    chInf.choices = chOffOn;
    staticInfo.put("vThumb_C_0_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = "Input 2";
    chInf.choices = chOffOn;
    staticInfo.put("vThumb_C_1_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[0];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[1];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[2];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailProgram_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[3];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailPreview_INFO", new MTParameter(chInf, 22, true, 2));

    MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
    staticInfo.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Clean Siwtch";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[346], LEX.GenericKeys_RCP[19], 2);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[345], LEX.GenericKeys_RCP[18], 1);
    staticInfo.put("dCleanSwitchStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Card Monitoring";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
    stInfo.status[1] = new MTStatus("Fan Error", null, 3);
    stInfo.status[2] = new MTStatus("GPI Power Box Error", null, 3);
    staticInfo.put("vCardHealth_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "Channel";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("Auto", "AUTO", true);
    chInf.choices[1] = new MTChoice("Input 1", "IN1", true);
    chInf.choices[2] = new MTChoice("Input 2", "IN2", true);
    chInf.choices[3] = new MTChoice("Program", "PROG", true);
    // Preview output choices 0..3, decoded by _1041 and set by setPreviewOut.
    staticInfo.put("vPreviewOutput_INFO", new MTParameter(chInf, 22, true, 2));
  }


	/**
	 * Decodes a signed big-endian 16-bit value. For example, 0xFF, 0xB0 gives -80 and 0x00, 0x45
	 * gives 69.
	 */
	private static int getVal(byte msb, byte lsb){
		int tmp = ((msb&0xff) << 8) | (lsb&0xff);
    	if( (tmp&0x8000) != 0 )
    		tmp = -( (~(tmp)&0xffff) + 1);
		return tmp;
	}
	/**
	 * Reads bits 1..2, capping 3 at 2. For example, 0x07 gives 2.
	 */
	private static byte getLevel(byte b) {
		int value = (b >> 1) & 0x03;
		if( value > 2 )  value = 2;
        return (byte)value;
	}
	/**
	 * Reads bits 4..5. For example, 0x31 gives 3.
	 */
	private static byte getLed(byte b) {
		int value = (b >> 4) & 0x03;
		return (byte)value;
	}
	/**
	 * Encodes the low 16 bits big-endian. For example, -60 gives 0xFF, 0xC4.
	 */
	protected byte[] setBytes(int val) {
		byte[] b = new byte[2];
		b[0] = (byte)((val>>8) & 0xff); 
		b[1] = (byte)(val & 0xff);

		return b;
	}
	/**
	 * Values 1..59 decode to the value minus 1, and 0x81..0x98 to the value minus 0x46. Zero,
	 * 0x3C..0x80 and anything above 0x98 decode to 0.
	 */
	private static int getInterval(byte b){
		int tmp = b&0xff;
		if(tmp >= 0x81 && tmp <= 0x98)
			tmp -= 0x45;
		else if(tmp>0x3b && tmp<0x81 || tmp>0x98)
			tmp = 1;
		tmp--;
		if(tmp < 0)
			tmp = 0;
		return tmp;
	}
	/**
	 * Inverse of getInterval. For example, 64 becomes 65 and then 65 + 0x45 = 0x86, while 58
	 * becomes 59 and is kept.
	 */
	private static int setInterval(int interval){
		interval++;
		if(interval>59) interval += 0x45;
		return interval;
	}
    /**
     * Runs three stages in fixed order: input 1 parameters, input 2 parameters, then alarm levels.
     * It requests the first missing item and returns, and the reply or the timer calls it again. A
     * stage with nothing missing sets its last slot so it is never scanned again, and once all are
     * done the walk ends and the timer is released.
     */
    private void checkForProbeParametersReady()
    {
    	if(!alarmParametersReadyIn1[alarmParametersReadyIn1.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmParametersReadyIn1.length-1;i++)
    		{
    			if(!alarmParametersReadyIn1[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendInputMessage(0,idxAlarm);
    			return;
    		}
    		alarmParametersReadyIn1[alarmParametersReadyIn1.length-1] = true;
    	}
    	if(!alarmParametersReadyIn2[alarmParametersReadyIn2.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmParametersReadyIn2.length-1;i++)
    		{
    			if(!alarmParametersReadyIn2[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendInputMessage(0x40,idxAlarm);
    			return;
    		}
    		alarmParametersReadyIn2[alarmParametersReadyIn2.length-1] = true;
    	}
    	if(!alarmLevelsReady[alarmLevelsReady.length-1])
    	{
    		int idxAlarm = -1;
    		for(int i=0;i<alarmLevelsReady.length-1;i++)
    		{
    			if(!alarmLevelsReady[i])
    			{
    				idxAlarm = i;
    				break;
    			}
    		}
    		if(idxAlarm != -1)
    		{
    			enterGetProcess();
    			sendLevelMessage(idxAlarm);
    			return;
    		}
    		alarmLevelsReady[alarmLevelsReady.length-1] = true;
    	}
    	checkCompleteInProgress = false;
    	if(probeParametersTimer != null)
    	{
    		probeParametersTimer.stop();
    		probeParametersTimer = null;
    	}
    }
    /**
     * Creates the timer lazily, once per walk.
     */
    private void enterGetProcess()
    {
		checkCompleteInProgress = true;
    	if(probeParametersTimer==null)
    		probeParametersTimer = new ProbeParametersTimer();
    }
    /**
     * input is 0 for input 1 or 0x40 for input 2. For example, slot 11 asks for parameter 30.
     */
    private void sendInputMessage(int input, int idxAlarm){
        byte[] msg = {0x13,0x20,(byte)input,(byte)PARAM_IDX[idxAlarm]};
        probeParametersTimer.startCount();
        setCommand(0x1320,msg,"GET_PROBE_PARAM",true);
    }
    private void sendLevelMessage(int idxAlarm){
        // Requests one alarm configuration byte by card alarm number; _111C decodes the reply.
        byte[] msg = {0x11,0x1b,(byte)idxAlarm};
        probeParametersTimer.startCount();
        setCommand(0x111b,msg,"GET_PROBE_PARAM",true);
    }
	/**
	 * 0 and 1 are kept, -1 gives 2, and any other value, such as -2 or -10, gives 3.
	 */
	private static int convertLogToStatus(int log){
		if( log == 0 )
			return 0;
		if( log == 1)
			return 1;
		if(log == -1)
			return 2;
		return 3;
	}
	//---------------- messages to object
	public Object getParameter(Object paramID)
	{
		// Integer 1000 returns the progress. Firmware action 100 returns the version with action
		// 101, and 102 returns 103. Action 105 reports the last profile write: 106 failed, 107 in
		// progress, 108 done.
		if( paramID instanceof Integer)
		{
			int x = ((Integer)paramID).intValue();
			if(x == 1000)
			{
				return new Integer(super.getProgressPercentage());
			}
		}
		else if( paramID instanceof MTFirmwareData ){
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100)
			{
				fdata = new MTFirmwareData(
					majorVersion,middleVersion,minorVersion,
					101);
				return fdata;
			}
			else if(fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if( fdata.actionType == 105)
			{
				int x = 105;
				if(writeProfileFailed) x = 106;
				else if(waitForWritingProfile) x = 107;
				else x = 108;
				return new MTFirmwareData(x);
			}
		}
		else if(paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}
		else if(paramID.equals("dLongID"))
		{
			return data.token;
		}
		return super.getParameter(paramID);
	}
	protected void changeParam(String key, boolean b, String n
									, HashMap map){
		// Publishes the changed descriptor only when ServiceParamTool returns one.
		MTParameter x = ServiceParamTool.changeParamInfo(	
										(MTParameter)parameters.get(key)
										,b,n);
		if(x!=null)map.put(key, x);
	}
	/**
	 * Blocks for up to 30 waits of 500 ms (15 s, matching the raised receive timeout) for the
	 * reply. It returns pData, whose data stays null on timeout, or null for an unknown preset.
	 */
	private MTProfileData getProfileData(MTProfileData param)
	{
			byte[] msg;
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
            	msg = new byte[]{0,20};
            }
            else
            {
            	msg = new byte[] {0x11,0x35,0};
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
                else
                	return null;
            }
            
    		waitForProfile = true;
			int counter = 0;
			pData = new MTProfileData(param.presetID, null);
			// The receive timeout is raised only for this transfer and restored afterwards.
			TIMEOUT_ON_RECEIVE = 15000;
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
    			setCommand(0x14,msg,"PROFILE_GET",true);
            }
            else
            {
    			setCommand(0x1135,msg,"PROFILE_GET",true);
            }
            // The current profile also carries settings held in the service: thumbnail bytes with
            // the channel mask appended, meter bytes, per-stream meter flags and the alarm group.
            if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
            	HashMap extra = new HashMap();
                if(thBytes != null)
                {
					byte[] x = new byte[thBytes.length + 1];
                	System.arraycopy(thBytes,0,x,0,thBytes.length);
                	// For example, channels 0 and 2 enabled give mask 0x05.
                	x[thBytes.length] = (byte)(enableCH[0] | enableCH[1] << 1 | enableCH[2]  << 2 | enableCH[3]  << 3);
                	extra.put("vThumb_M",x);
                }
                if(meterBytes != null)
                	extra.put("aMeter_E",meterBytes);
                extra.put("aMeter_AES",meterStatusUser);
                if(alarmGrp != null)
                	extra.put("dServiceAlarmGroup",alarmGrp);
                pData.parameters = extra;
            }
			synchronized( waitProfileObject )
			{
    			// The reply handlers send no notify, so completion is seen at the next 500 ms
    			// wake-up.
    			while( waitForProfile && counter++ < 30 ){
    				try{
        				waitProfileObject.wait(500);
        			}catch( Exception e ){
        			    log.error("getProfileData",e);
        			}
    			}
			}
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
			return pData;
	}
	private boolean _0015(MTDensiteCommand message, HashMap exMap){
		// Consumed only while a profile read is pending. It returns false, so nothing is
		// published.
		if( !waitForProfile)
		{
			return false;
		}
    	pData.data = message.message;
		synchronized( waitProfileObject ){
			waitForProfile = false;
		}
		return false;
	}
	// same as _0015, but the first byte of the reply is skipped
	private boolean _1136(MTDensiteCommand message, HashMap exMap){
		// A reply that arrives when no read is pending is ignored.
		if( !waitForProfile )
		{
			return false;
		}
		byte[] c = new byte[message.message.length-1];
		System.arraycopy(message.message,1,c,0,message.message.length-1);
		pData.data = c;
		synchronized( waitProfileObject ){
			waitForProfile = false;
		}
		return false;
	}
	/**
	 * Builds the write message with the preset header and sends it, then waits up to 15 s for
	 * ackReception. On success it applies the extra settings carried with the current profile.
	 */
	private void setProfileData(MTProfileData param)
	{	
    	byte[] newData = (byte[])param.data;
        byte[] msg;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
        	msg = new byte[newData.length + 4];
        	msg[0] = 0;
        	msg[1] = 22;
        	msg[2] = 0;
        	// The header byte differs between version 100 and later firmware.
        	if(serviceVersion == 100)
        		msg[3] = 0x2a;
        	else
        		msg[3] = 0x35;
        	System.arraycopy(newData,0,msg,4,newData.length);
        }
        else
        {
     	   msg = new byte[newData.length + 3];
     	   msg[0] = 17;
     	   msg[1] = 55;
           if( param.presetID.equals(MTProfileData.USER1_PROFILE))
           	msg[2] = 0;
           else if( param.presetID.equals(MTProfileData.USER2_PROFILE))
           	msg[2] = 1;
           else if( param.presetID.equals(MTProfileData.USER3_PROFILE))
              	msg[2] = 2;
           else if( param.presetID.equals(MTProfileData.USER4_PROFILE))
              	msg[2] = 3;
           else if( param.presetID.equals(MTProfileData.USER5_PROFILE))
              	msg[2] = 4;
           else
             	return;
           System.arraycopy(newData,0,msg,3,newData.length);
        }
		TIMEOUT_ON_RECEIVE = 15000;
     	writeProfileFailed = false;
		waitForWritingProfile = true;
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
     	   setCommand(0x16, msg,"PROFILE_SET",false);
        }
        else
        {
     	   setCommand(0x1137, msg,"PROFILE_SET",false);
        }
		int counter = 0;
		synchronized( waitWritingProfileObject )
		{
 			while( waitForWritingProfile && counter++ < 30 ){
 				try{
     				waitWritingProfileObject.wait(500);
     			}catch( Exception e ){
     			    log.error("setProfileData",e);
     			}
 			}
		
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		
			// A write still pending after the wait is recorded as failed, which getParameter
			// reports as 106.
			if(waitForWritingProfile)
				writeProfileFailed = true;
			else{
				if(param.parameters != null)
					if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
					{
						setExtraProfileParameters(param.parameters);
					}
			}				
		}
	}
	/**
	 * Applies the thumbnail setting, the per-stream meter flags, the meter group byte and the
	 * alarm group, in that order.
	 */
	private void setExtraProfileParameters(HashMap params){
		// set thumbnail
		byte[] b = (byte[])params.get("vThumb_M");
		if(b != null)
			setThumbnail_Copy(b);
		// set meter
		byte[] meterStatusUserTmp = (byte[])params.get("aMeter_AES");
		if(meterStatusUserTmp != null)
		{
			for(int i=0;i<16;i++)
			{
				// Only streams whose flag changed are started or closed.
				if(meterStatusUserTmp[i] != meterStatusUser[i])
				{
					if(meterStatusUserTmp[i] == 0)
						closeTransmitter(i);
					else
						startTransmitter(i);
				}
			}
			meterStatusUser = meterStatusUserTmp;
		}
		saveAlmData();
		synchronized(ServiceStateTable)
		{
			for(int i=0;i<16;i++)
			{
				ServiceStateTable.put(METER_ENABLED[i],ServiceConstants.IntegerParams[meterStatusUser[i]]);
			}
		}
		notifyProxy();
		b = (byte[])params.get("aMeter_E");
		if(b != null)
			setMeter_Copy(b);
		ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get("dServiceAlarmGroup");
		copyAlarmGroup(alarmGroup,null);
	}
	/**
	 * Expects the six bytes built by getProfileData: five thumbnail bytes then the channel mask,
	 * which is restored into enableCH.
	 */
	private void setThumbnail_Copy(byte[]data)
	{
        byte[] msg = new byte[7];
     	msg[0] = 16;
     	msg[1] = 2;
     	System.arraycopy(data,0,msg,2,data.length-1);
		waitThumbnailMessage = true;
		for(int i=0;i<4;i++)
		{
			enableCH[i] = (data[data.length-1] & 1 << i) == 0 ? 0 : 1;
		}
		setCommand(0x1002, msg,"vThumb_M",false);
	}
	private void setMeter_Copy(byte[]data)
	{
        byte[] msg = new byte[4];
     	msg[0] = 16;
     	msg[1] = (byte)0xa2;
     	msg[2] = data[0];
     	msg[3] = data[1];
		setCommand(0x10a2, msg,"aMeter_E",false);
	}
    /**
     * Clears the write flag, and the writer sees it at its next wake-up.
     */
    protected void ackReception() {
		synchronized( waitWritingProfileObject ){
			if( waitForWritingProfile)
			{
				waitForWritingProfile = false;
			}
		}
    }
    /**
     * Moves card bit i to logical bit ALM_BIT_POS[i]. For example, card byte 0x02 (bit 1) becomes
     * 0x10 (bit 4).
     */
    private byte translateAlm(int b){
    	byte x=0;
    	for(int i=0;i<8;i++)
    	{
    		int v = (b >> i) & 0x1;
    		if(v==1)
    			x |= 1 << ALM_BIT_POS[i];
    	}
    	return x;
    }
    /**
     * Stores the meter bytes, updates the group states and refresh choice, recomputes the meter
     * periods and saves on any change. It always returns true.
     */
    private boolean _10A1(byte[]message,HashMap exMap){
    	meterBytes = message;
		firstMeterByte = translateAlm(meterBytes[0]);
    	boolean isChanged = false;
    	for(int i=0;i<8;i++)
    	{
    		int val = (firstMeterByte & 1 << i) == 0 ? 0:1;
    		if(meterStatus[i] != val)
    		{
    			meterStatus[i] = val;
    			isChanged = true;
    		}
    	}
    	int v = meterBytes[1];
    	v = getGetFreq(v);
    	if(meterFreqVal != v)
    	{
    		meterFreqVal = v;
    		isChanged = true;
    		exMap.put("aMeter_freq",
    					new MTParameter(new Integer(meterFreqVal),
    								1,
    								true,
    								1));
    	}
    	updateRalmTiming();
    	if(isChanged)
    		saveAlmData();
       	return true;
    }
    /**
     * Group idx covers streams 2idx and 2idx+1. For example, group 3 handles streams 6 and 7.
     */
    private void processAlmActivation(int idx, HashMap exMap){
    	if(meterStatus[idx] == 0)
    	{
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Closing ALM In progress",Boolean.TRUE},null);
    		closeTransmitter(idx<<1);
    		closeTransmitter((idx<<1)+1);
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Finished",Boolean.FALSE},null);
    	}
    	else{
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Starting ALM In progress",Boolean.TRUE},null);
    		startTransmitter(idx<<1);
    		startTransmitter((idx<<1)+1);
    		sendProxyMessage("ALM_DYNAMIC_STATE", new Object[]{"Starting ALM In progress",Boolean.FALSE},null);
    	}
    }
    /**
     * Does nothing for a stream without a transmitter.
     */
    void closeTransmitter(int idx)
    {
    	try{
    		if(transmitter[idx] != null)
    		{
    			transmitter[idx].stop();
    			transmitter[idx].dispose();
    			transmitter[idx] = null;
    			tramitterStarted[idx] = false;
    		}
    		
    	}catch(Exception ex)
    	{
    		log.error("startTransmuitter",ex);
    	}
    }
    /**
     * Creates a fresh stream and transmitter on every call. An exception is logged and the stream
     * stays marked as not started.
     */
    void startTransmitter(int idx)
    {
    	try{
    		meterStream[idx] = new MTAudioMeterDataStream(this);
        	transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
        	transmitter[idx].init();
        	transmitter[idx].start();
        	tramitterStarted[idx] = true;
    	}catch(Exception ex)
    	{
    		log.error("startTransmuitter",ex);
    	}
    }
    private void updateRalmTiming(){
    	updateRalmTiming(0);
    	updateRalmTiming(1);
    }
    /**
     * For example, byte 1 equal to 10 gives 166 ms for a 60 Hz format and 200 ms otherwise.
     * Nothing happens until a meter reply has arrived.
     */
    private void updateRalmTiming(int input){
		if(meterBytes != null)
		{
			if(is60Hz(input)){
				freqMillis[input] = (int)(meterBytes[1]*16.67);
			}
			else{
				freqMillis[input] = (int)(meterBytes[1]*20.0);
			}
		}
    }
    /**
     * Formats 0, 2, 4, 6 and 10 count as 60 Hz.
     */
    private boolean is60Hz(int input){
    	return workingFormat[input] == 0 || workingFormat[input] == 2 || workingFormat[input] == 4
    					|| workingFormat[input] == 6 || workingFormat[input] == 10;
    }
    private void saveData(){
    	if(!allDataReady || prossPostInitInProgress) return;
    	LatchUtilities.writePresistantData(data.token,dataToSave);
    }
    /**
     * Choice 0..2 maps to 20, 15 or 10 through getSetFreq. Choices out of range send nothing.
     */
    private void activateMeter(int meterEn, int meterFr){
		if(meterFr < 0 || meterFr > 2) return;
		meterFr = getSetFreq(meterFr);

    	byte[] msg = new byte[4];
     	msg[0] = 16;
     	msg[1] = (byte)0xa2;
     	msg[2] = (byte)meterEn;
     	msg[3] = (byte)meterFr;
		setCommand(0x10a2, msg,"aMeter_E",false);
	}
    private int getSetFreq(int soft)
	{
		if(soft == 0)
			return 20;
		if(soft == 1)
			return 15;
		return 10;
	}
	/**
	 * Inverse of getSetFreq: up to 10 gives 2, up to 15 gives 1, and more gives 0.
	 */
	private int getGetFreq(int hard)
	{
		if(hard <= 10)
			return 2;
		if(hard <= 15)
			return 1;
		return 0;
	}
/**
 * The producer methods keep no consumers.
 */
public void addConsumer(MTRawDataConsumer mtrdc) {
}
public boolean isConsumer(MTRawDataConsumer mtrdc) {
	return false;
}
public void removeConsumer(MTRawDataConsumer mtrdc) {
}
	private void setMeterEnabled_0(String type, Object val)
	{
		setMeterEnable(0,type,val);
	}
	private void setMeterEnabled_1(String type, Object val)
	{
		setMeterEnable(1,type,val);
	}
	private void setMeterEnabled_2(String type, Object val)
	{
		setMeterEnable(2,type,val);
	}
	private void setMeterEnabled_3(String type, Object val)
	{
		setMeterEnable(3,type,val);
	}
	private void setMeterEnabled_4(String type, Object val)
	{
		setMeterEnable(4,type,val);
	}
	private void setMeterEnabled_5(String type, Object val)
	{
		setMeterEnable(5,type,val);
	}
	private void setMeterEnabled_6(String type, Object val)
	{
		setMeterEnable(6,type,val);
	}
	private void setMeterEnabled_7(String type, Object val)
	{
		setMeterEnable(7,type,val);
	}
	private void setMeterEnabled_8(String type, Object val)
	{
		setMeterEnable(8,type,val);
	}
	private void setMeterEnabled_9(String type, Object val)
	{
		setMeterEnable(9,type,val);
	}
	private void setMeterEnabled_10(String type, Object val)
	{
		setMeterEnable(10,type,val);
	}
	private void setMeterEnabled_11(String type, Object val)
	{
		setMeterEnable(11,type,val);
	}
	private void setMeterEnabled_12(String type, Object val)
	{
		setMeterEnable(12,type,val);
	}
	private void setMeterEnabled_13(String type, Object val)
	{
		setMeterEnable(13,type,val);
	}
	private void setMeterEnabled_14(String type, Object val)
	{
		setMeterEnable(14,type,val);
	}
	private void setMeterEnabled_15(String type, Object val)
	{
		setMeterEnable(15,type,val);
	}


    /**
     * Enables/Disables MeterStream
     * @param idx
     * @param type
     * @param val
     */
    private void setMeterEnable(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               meterStatusUser[idx], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Streams 2g and 2g+1 form group g. For example, stream 5 is in group 2 with partner 4.
        int idxGrp = idx / 2;
        if (v == 1) {
            // Inside a group already on, up to four streams may be on at once, and no card message
            // is needed.
            if (this.meterStatus[idxGrp] == 1) {
                // The group of this stream is already enabled on the card
                int numActv = 0;
                for (int i = 0; i < meterStatusUser.length; i++) {
                    if (meterStatusUser[i] == 1) {
                        numActv++;
                    }
                }
                if (numActv >= 4) {
                    // Maximum number of AudioStream's at once!
                    return;
                }
                this.meterStatusUser[idx] = 1;
                this.startTransmitter(idx);
                notifyProxyAlm(idx);
                saveAlmData();
            } else {
                // A new group needs fewer than two groups already on, and the card message
                // switches it on.
                int numActv = 0;
                for (int i = 0; i < meterStatus.length; i++) {
                    if (meterStatus[i] == 1) {
                        numActv++;
                    }
                }
                if (numActv >= 2) {
                    // Maximum number of AudioStream's at once!
                    return;
                }
                this.meterStatusUser[idx] = 1;
                this.startTransmitter(idx);
                notifyProxyAlm(idx);
                this.sendAlmMsg(idxGrp, 1);
            }
        } else {
            // Only if the other has been disabled, we can disable probe's
            int idxO = (idx % 2 == 0) ? idx + 1 : idx - 1;
            // The group stays on while the partner stream is on; otherwise it is switched off on
            // the card as well.
            if (this.meterStatusUser[idxO] == 1) {
                // Disabling stream only
                this.meterStatusUser[idx] = 0;
                this.closeTransmitter(idx);
                notifyProxyAlm(idx);
                saveAlmData();
            } else {
                this.meterStatusUser[idx] = 0;
                // Also disabling group
                this.closeTransmitter(idx);
                notifyProxyAlm(idx);
                this.sendAlmMsg(idxGrp, 0);
            }
        }
    }
    /**
     * Sends the meter group enable message to the card
     * @param idx
     * @param val
     */
    private void sendAlmMsg(int idx, int val) {
        // Sets the group bit in logical order, converts it back to card order with ALM_BIT_POS_INV
        // and keeps the refresh byte from the last reply.
        byte x = DensiteByteParser.insertBitInByte(this.firstMeterByte, val, idx);
        byte nByte = 0;
        for (int i = 0; i < 8; i++) {
            int value = (x >> i) & 0x01;
            if (value == 1) {
                nByte |= 0x01 << ALM_BIT_POS_INV[i];
            }
        }
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        msg[2] = nByte;
        msg[3] = this.meterBytes[1];
        this.setCommand(4258, msg, HCO1821_0066Interface.METER_ENABLED[idx], false);
    }
    private void notifyProxyAlm(int idx) {
        // Publishes one stream's user flag as the proxy value.
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(HCO1821_0066Interface.METER_ENABLED[idx],
                                  ServiceConstants.IntegerParams[this.meterStatusUser[idx]]);
        }
        this.notifyProxy();
    }
    /**
     * sets meter frequency
     * @param type
     * @param val
     */
    private void setMeterFreq(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        v = this.getSetFreq(v);
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        msg[2] = this.meterBytes[0];
        msg[3] = (byte) v;
        this.setCommand(4258, msg, "aMeter_freq", false);
    }
    /**
     * Splits the received meter data into one packet per active stream and
     * forwards each packet to its started transmitter.
     */
    private void almData(byte[] m) {
        // Ignored before initialisation. Byte 0 is the group mask in card order and is translated
        // in place first.
        if (!allDataReady || m == null || m.length < 1) {
            return;
        }
        m[0] = translateAlm(m[0]);
        int extra = 4;
        int[] presence = new int[] { -1, -1, -1, -1 };
        int[] freq = new int[4];
        int numberOfActiveStreams = 0;
        for (int i = 0; i < 8; i++) {
            if ((m[0] & (1 << i)) != 0) {
                // Only two groups (four streams) fit, so a third group ends processing of the
                // whole message.
                if (numberOfActiveStreams + 2 > presence.length) {
                    return;
                }
                presence[numberOfActiveStreams] = 2 * i;
                // Groups 0..3 use input 1's period and groups 4..7 input 2's.
                freq[numberOfActiveStreams] = (i < 4) ? freqMillis[0] : freqMillis[1];
                numberOfActiveStreams++;
                presence[numberOfActiveStreams] = 2 * i + 1;
                freq[numberOfActiveStreams] = (i < 4) ? freqMillis[0] : freqMillis[1];
                numberOfActiveStreams++;
            }
        }
        if (numberOfActiveStreams == 0) {
            return;
        }
        // The 48 sample bytes are shared: two streams get 24 each and four get 12. Each byte pair
        // becomes a 5-byte record, so with the 4-byte header a packet is 64 or 34 bytes long.
        int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
        int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
        // The message must hold the 48 sample bytes after byte 0.
        if (m.length < 1 + ((numberOfBytesPerChannel + 1) / 2) * 2 * numberOfActiveStreams) {
            return;
        }
        byte[][] contents = new byte[numberOfActiveStreams][msgLen];
        int byteIdx = 1;
        int msgIdx = extra;
        for (int i = 0; i < numberOfBytesPerChannel; i += 2) {
            for (int j = 0; j < numberOfActiveStreams; j++) {
                // Remeber to discard the first 2 bits (VALID-FREEZE flags)
                contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3f);
                contents[j][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
                // Setting to 0 the peak bytes
                contents[j][msgIdx + 2] = 0;
                contents[j][msgIdx + 3] = 0;
                // Assembling the peak bits
                contents[j][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0x0c)
                    | ((m[byteIdx + 1] >> 6) & 0x03));
                byteIdx += 2;
            }
            msgIdx += 5;
        }
        // Now we need a packet by channel!
        for (int i = 0; i < numberOfActiveStreams; i++) {
            // Header: 0x80 with the record count, then the period, a fixed type byte and 0.
            contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
            contents[i][1] = (byte) freq[i];
            contents[i][2] = (byte) 0x98;
            contents[i][3] = 0;
        }
        int idxContents = 0;
        // presence and contents were filled in the same order, so index i of one matches index i
        // of the other.
        for (int idx = 0; idx < presence.length; idx++) {
            if (presence[idx] != -1 && this.tramitterStarted[presence[idx]]
                    && contents.length > idxContents) {
                this.meterStream[presence[idx]].updateData(contents[idxContents], 0,
                                                           contents[idxContents].length);
            }
            idxContents++;
        }
    }
    /*****************************COMMON**************************************/
    public JoinManager getJoinManager() {
        return (joinManager);
    }
    public boolean isServiceInitialized() {
        return (this.allDataReady);
    }
    /**
     * Informs the treater about the actual status of the MSB service
     */
    private void processMSBStatus() {
        // Waits for both input statuses and the selected input. It signals true when the on-air
        // input's status index is above 13, one of the states 14..25.
        if (this.inStatus[0] == -1 || this.inStatus[1] == -1 || this.selectInput == -1) {
            return;
        }
        msbAdapter.signalStatusChanged((this.inStatus[this.selectInput] > 13));
    }
    /**
     * Adds the given listener for relation updates.
     * @param rtl The listener to be added.
     */
    public void setRelationListener(MSBRelationListener rtl) {
        this.msbAdapter.setRelationListener(rtl);
    }
    /**
     * Method that will return the token of the MSB card
     * @return token
     */
    public String getToken() {
        return this.msbAdapter.getToken();
    }
    /**
     * Method that will return the relative information of the MSB card
     * @return the relation data
     */
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    /**
     * Method that will be fired when the MSB need some information from the SDI, in order to change its config.
     * @param commands (1 or many)
     * @return the relation command
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap commands) {
        return this.msbAdapter.getMSBRelationCommand(commands);
    }
    /**
     * Method that will be fired when the MSB ask for a command but the SDI doesn't have the information
     * @param command MSBRelationCommand
     * @return commands (1 or many)
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        return this.msbAdapter.setMSBRelationCommand(command);
    }
    /**
     * Method that ask for persistance when this method return true
     * @return true/false
     */
    public boolean isPersistanceRequired() {
        return this.msbAdapter.isPersistanceRequired();
    }
    /**
     * Gets the service settings to be saved upon service closure
     * @param state The structure for storing the service attributes
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter's attributes are written before the base class ones.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    /**********************************************************************************/
    // ALARM CONTROL //

    /**
     * Processes the alarm mode message
     * @param m
     * @param exMap
     * @return true if the alarm mode changed
     */
    private boolean _1119(byte[] m, HashMap exMap) {
        // The alarm mode takes 0 or 1. A change re-evaluates input 2 alarms and the level
        // summaries.
        int tmp = checkRange(m[0], 0, 1);
        if (this.alarmMode != tmp) {
            this.alarmMode = tmp;
            exMap.put("dAlarmMode", ServiceConstants.IntegerParams[this.alarmMode]);
            this.processAlarmMode(exMap);
            this.checkInputGlobalAlarms(exMap);
            return (true);
        } else {
            return (false);
        }
    }
    /**
     * In mode 1 input 2 follows input 1's enable flag, so all input 2 alarms are re-evaluated.
     */
    private void processAlarmMode(HashMap exMap) {
        byte in = 1;
        for (int i = 0; i < this.inputAlarms.length; i++) {
            this.inputAlarms[i].updateStatus(in, exMap);
        }
    }
    private void setAlarmMode(String type, Object val) {
        // Alarm mode takes 0 or 1, and the reply 0x1119 publishes the change.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.alarmMode, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x1a;
        msg[2] = (byte) v;
        this.setCommand(4378, msg, "dAlarmMode", false);
    }
    /**********************************************************************************/
    // THUMBNAIL //
    private boolean _1001(byte[] cmd, HashMap exMap) {
        // The top bit of the rate byte is cleared before anything reads it. The message is
        // processed only while state is 101.
        this.thBytes = cmd;
        this.thBytes[3] = (byte) (this.thBytes[3] & 0x7f);
        if (this.state == 101) {
            synchronized (thSync) {
                this.processThumbnailMessage(exMap);
                // After a configuration sent by this service, the enabled channels are published
                // again.
                if (this.waitThumbnailMessage) {
                    this.waitThumbnailMessage = false;
                    for (int i = 0; i < 4; i++) {
                        if (this.enableCH[i] == 1) {
                            exMap.put(HCO1821_0066Interface.TH_ENABLE[i], ServiceConstants.IntegerParams[1]);
                        }
                    }
                }
            }
            return (true);
        } else {
            return (false);
        }
    }
    /**
     * Updates the thumbnail settings from the last received thumbnail message
     * @param exMap
     */
    private void processThumbnailMessage(HashMap exMap) {
        try {
            // Replies longer than five bytes are not processed.
            if (this.thBytes.length > 5) {
                return;
            }
            if (this.mainEnabled != this.thBytes[0]) {
                this.mainEnabled = this.thBytes[0];
                // Card values other than 0 and 1 mean type 1. setTh_Enable sends the choice plus
                // one, so choice 1 is sent as 2.
                int x = ((this.mainEnabled != 0) && (this.mainEnabled != 1)) ? 1 : 0;
                if (this.thumbnailType != x) {
                    this.thumbnailType = x;
                    exMap.put("vThumb_Type", ServiceConstants.IntegerParams[this.thumbnailType]);
                }
            }
            int val = (this.thBytes[4] & 0x01) == 0 ? 0 : 1;
            if (this.enabledSID[0] != val) {
                this.enabledSID[0] = val;
            }
            val = (this.thBytes[4] & 0x02) == 0 ? 0 : 1;
            if (this.enabledSID[1] != val) {
                this.enabledSID[1] = val;
            }
            if (this.format != this.thBytes[1]) {
                // A format change after the first one stops all streams before the new format is
                // published.
                if (this.format != -1) {
                    this.stopAllThumnbnails();
                }
                this.format = this.thBytes[1];
                exMap.put("vThumb_F", ServiceConstants.IntegerParams[this.format]);
            }
            if (this.quality != this.thBytes[2]) {
                this.quality = this.thBytes[2];
                exMap.put("vThumb_Q", ServiceConstants.IntegerParams[this.quality]);
            }
            if (this.rate != this.thBytes[3]) {
                this.rate = this.thBytes[3];
                exMap.put("vThumb_R", ServiceConstants.IntegerParams[this.rate]);
            }
            for (int i = 0; i < 4; i++) {
                this.processThumbnailChannel(i, false, exMap);
            }
            this.saveThumbnailData();
        } catch (Exception eX) {
            this.log.error("_1001", eX);
        }
    }
    private void stopAllThumnbnails() {
        // Each channel is stopped in its own try, so a failure does not keep the others running.
        for (int i = 0; i < 4; i++) {
            try {
                if (this.mediaControls[i] != null) {
                    this.mediaControls[i].setStarted(false);
                }
            } catch (Exception ex) {
                this.log.error("stopAllThumnbnails", ex);
            }
        }
    }
    private void saveThumbnailData() {
        if (!allDataReady) {
            return;
        }
        this.dataToSave.put("vThumb_M", new Integer(this.mainEnabled));
        this.dataToSave.put("vThumb_F", new Integer(this.format));
        this.dataToSave.put("vThumb_Q", new Integer(this.quality));
        this.dataToSave.put("vThumb_R", new Integer(this.rate));
        // For example, channels 0 and 2 on give 5.
        this.dataToSave.put("THUMBNAIL_CH", new Integer(this.enableCH[0] | (this.enableCH[1] << 1)
                | (this.enableCH[2] << 2) | (this.enableCH[3] << 3)));
        this.saveData();
    }
    private void saveAlmData() {
        if (!allDataReady) {
            return;
        }
        this.dataToSave.put("aMeter_E", new Integer(this.meterBytes[0] & 0xff));
        this.dataToSave.put("aMeter_freq", new Integer(this.meterFreqVal));
        // For example, streams 0 and 3 on give 9.
        int x = 0;
        for (int i = 0; i < 16; i++) {
            x |= this.meterStatusUser[i] << i;
        }
        this.dataToSave.put("aMeter_AES", new Integer(x));
        this.saveData();
    }
    /**
     * Configures Thumbnail's parameters
     * @param thumbEn
     * @param thumb_F
     * @param thumb_Q
     * @param thumb_R
     * @param thumb_Mask
     */
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R,
                                   int thumb_Mask) {
        // Program follows the input on air and preview the other one. For example, mask 0x04 with
        // input 2 on air sets only bit 1, so b6 is 2.
        for (int i = 0; i < 4; i++) {
            this.enableCH[i] = ((thumb_Mask & (1 << i)) == 0) ? 0 : 1;
        }
        int b6 = 0;
        if (this.enableCH[0] == 1) {
            b6 = 1;
        }
        if (this.enableCH[1] == 1) {
            b6 |= 1 << 1;
        }
        if (this.enableCH[2] == 1) {
            b6 |= (this.selectInput == 0) ? 1 : 2;
        }
        if (this.enableCH[3] == 1) {
            b6 |= (this.selectInput == 0) ? 2 : 1;
        }
        this.waitThumbnailMessage = true;
        byte[] msg = new byte[7];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = (byte) thumbEn;
        msg[3] = (byte) thumb_F;
        msg[4] = (byte) thumb_Q;
        msg[5] = (byte) thumb_R;
        msg[6] = (byte) b6;
        this.setCommand(4098, msg, "vThumb_M", false);
    }
    /**
     * Requests the JPEG Header of the given input
     */
    private void getJPEGHeader(int sid) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        // The input number plus one, the same value a frame carries three bytes before its end.
        msg[2] = (byte) (sid + 1);
        this.setCommand(4099, msg, new StringBuffer("GET_HEADER").append(sid).toString(), false);
    }
    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Enable(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                               this.thumbnailType, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Card byte 0 takes the choice plus one.
        this.sendThMsg(0, "vThumb_Type", v + 1);
    }
    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Format(String type, Object val) {
        // The format is fixed while type 1 is active.
        if (this.thumbnailType == 1) {
            return;
        }
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.format, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(1, "vThumb_F", v);
    }
    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Quality(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.quality,
                                               0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(2, "vThumb_Q", v);
    }
    /**
     * Sets the main parameters of Thumbnail stream
     * @param type
     * @param val
     */
    private void setTh_Rate(String type, Object val) {
        // Rate takes 0..11 and is written into byte 3 of the settings.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rate, 0, 11);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sendThMsg(3, "vThumb_R", v);
    }
    /**
     * Sends the thumbnail settings message with one parameter changed.
     * @param param 0 for type, 1 for format, 2 for quality, 3 for rate
     * @param key the service property key
     * @param val the new VALUE to set the property for
     */
    private void sendThMsg(int param, String key, int val) {
        byte[] msg = new byte[this.thBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        System.arraycopy(this.thBytes, 0, msg, 2, this.thBytes.length);
        // For example, param 3 writes the rate into byte 5. Choosing type 2 also forces the format
        // byte to 1.
        msg[2 + param] = (byte) val;
        if (msg[2] == 2) {
            msg[3] = 1;
        }
        this.setCommand(4098, msg, key, false);
    }
    /**
     * Enables/disables a thumbnail channel.
     * @param ch
     * @param type
     * @param v
     */
    private void setTh_EnableCH(int ch, String type, int v) {
        // The channel flag and the stream change happen under thSync, so frame routing sees a
        // consistent state.
        synchronized (thSync) {
            v = DensiteByteParser.getNewIntVal(type, v, this.enableCH[ch], 0, 1);
            if (v == Integer.MAX_VALUE) {
                return;
            }
            this.enableCH[ch] = v;
            this.processThumbnailChannel(ch, true, null);
        }
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(HCO1821_0066Interface.TH_ENABLE[ch],
                                  ServiceConstants.IntegerParams[v]);
        }
        this.notifyProxy();
    }
    /**
     * Enables/disables thumbnail channel 0.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_0(String type, Object val) {
        this.setTh_EnableCH(0, type, ((Integer) val).intValue());
    }
    /**
     * Enables/disables thumbnail channel 1.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_1(String type, Object val) {
        this.setTh_EnableCH(1, type, ((Integer) val).intValue());
    }
    /**
     * Enables/disables thumbnail channel 2.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_2(String type, Object val) {
        this.setTh_EnableCH(2, type, ((Integer) val).intValue());
    }
    /**
     * Enables/disables thumbnail channel 3.
     * @param type
     * @param val
     */
    private void setTh_EnableCH_3(String type, Object val) {
        this.setTh_EnableCH(3, type, ((Integer) val).intValue());
    }
    /**
     * Applies the state of a thumbnail channel.
     * @param ch
     * @param setCall true when called from a set request
     * @param map
     */
    private void processThumbnailChannel(int ch, boolean setCall, HashMap map) {
        try {
            if (setCall) {
                this.processThumbnailChannel_set(ch);
            } else {
                this.processThumbnailChannel_get(ch, map);
            }
        } catch (Exception ex) {
            this.log.error("processThumbnailChannel", ex);
        }
    }
    /**
     * Applies the state of a thumbnail channel after a set request.
     * @param ch
     */
    private void processThumbnailChannel_set(int ch) throws Exception {
        // When a channel turns on, its stream starts if main and input are enabled; otherwise the
        // card is asked to enable that input. When channel 0 or 1 turns off and program or preview
        // still shows that input, only the local stream stops; otherwise the input is stopped on
        // the card.
        int in = this.findThSID(ch);
        if (this.enableCH[ch] == 1) {
            if (this.mainEnabled == 1 && this.enabledSID[in] == 1) {
                if (this.mediaControls[ch].setStarted(true)) {
                    this.saveThumbnailData();
                }
            } else {
                this.activateInput(in, false);
            }
        } else {
            if ((ch == 0) || (ch == 1)) {
                if (
                        ((this.enableCH[2] == 1) &&
                         (this.selectInput == in))
                        ||
                        ((this.enableCH[3] == 1) &&
                         (this.selectInput != in))) {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.stopInput(in);
                }
            } else if (ch == 2) {
                // Program off also stops the on-air input on the card, but only when that input's
                // own channel is off too.
                if (this.enableCH[this.selectInput] == 0) {
                    this.stopInput(in);
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                }
            } else if (ch == 3) {
                // Preview off also stops the other input on the card, but only when that input's
                // own channel is off too.
                if (this.enableCH[(this.selectInput == 0) ? 1 : 0] == 0) {
                    this.stopInput(in);
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                } else {
                    this.mediaControls[ch].setStarted(false);
                    this.saveThumbnailData();
                }
            }
        }
    }
    /**
     * Applies the state of a thumbnail channel after a device update.
     * @param ch
     * @param map
     */
    private void processThumbnailChannel_get(int ch, HashMap map) throws Exception {
        int in = this.findThSID(ch);
        // When main is off, or when an input channel's input is disabled, the channel is turned
        // off and published. Program and preview are not turned off for a disabled input.
        if ((this.mainEnabled < 1) ||
            ((this.enabledSID[in] != 1) && (ch != 2) && (ch != 3))) {
            this.enableCH[ch] = 0;
            this.mediaControls[ch].setStarted(false);
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(HCO1821_0066Interface.TH_ENABLE[ch],
                                      ServiceConstants.IntegerParams[0]);
            }
            this.notifyProxy();
            return;
        }
        if (this.enableCH[ch] == 1) {
            // A newly started stream drops frames until a fresh header size is latched.
            if (this.mediaControls[ch].setStarted(true)) {
                this.header_W[in] = -1;
                this.getJPEGHeader(in);
            }
        }
    }
    /**
     * When the inputs differ in aspect ratio, program and preview are marked busy while a pool
     * thread applies the new ratios and marks them live. Then the input needed by program or
     * preview is enabled, and the other input is stopped when no input channel needs it.
     */
    private void processProgramPreviewStream(HashMap exMap) {
        try {
            final int prev = (selectInput == 0) ? 1 : 0;
            // DYNA STATE -> BLACK | LIVE
            if (this.aspectRatio[0] != this.aspectRatio[1]) {
                // Setting thumbnails BLACK
                if (this.enableCH[2] == 1) {
                    this.thBusyState[2] = 0;
                }
                if (this.enableCH[3] == 1) {
                    this.thBusyState[3] = 0;
                }
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("thDynaState", new MTParameter(this.thBusyState, 1, true, 1));
                }
                this.notifyProxy();
                ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            mediaControls[2].setAspectRatio(aspectRatio[selectInput]);
                            mediaControls[3].setAspectRatio(aspectRatio[prev]);
                            thBusyState[2] = 1;
                            thBusyState[3] = 1;
                            synchronized (ServiceStateTable) {
                                ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
                            }
                            notifyProxy();
                        } catch (Exception ex) {
                            log.error("processProgramPreviewStream", ex);
                        }
                    }
                }, "processProgramPreviewStream");
            }
            // With both on, both inputs are needed and nothing changes.
            if ((this.enableCH[2] == 1) && (this.enableCH[3] == 1)) {
                return;
            }
            if (this.enableCH[2] == 1) {
                // We need to monitor the ProgramPreviewStream
                if (this.enabledSID[this.selectInput] == 0) {
                    this.activateInput(this.selectInput,
                                       this.enableCH[0] == 0 && this.enableCH[1] == 0);
                } else {
                    if (this.enableCH[0] == 0 && this.enableCH[1] == 0) {
                        this.stopInput(prev);
                    }
                }
            } else if (this.enableCH[3] == 1) {
                if (this.enabledSID[prev] == 0) {
                    this.activateInput(prev, this.enableCH[0] == 0 && this.enableCH[1] == 0);
                } else {
                    if (this.enableCH[0] == 0 && this.enableCH[1] == 0) {
                        this.stopInput(this.selectInput);
                    }
                }
            }
        } catch (Exception ex) {
            this.log.error("processProgramPreviewStream", ex);
        }
    }
    /**
     * Returns the input used by the given thumbnail channel
     * @return the input index
     */
    private int findThSID(int ch) {
        // For example, channel 3 with input 1 on air gives 1 (the second input), and channel 2
        // gives 0.
        if (ch < 2) {
            return (ch);
        } else {
            if (ch == 2) {
                return (this.selectInput);
            } else {
                return ((this.selectInput == 0) ? 1 : 0);
            }
        }
    }
    /**
     * Activates an Input Stream to obtain the first chunk of data
     * @param in
     * @param stopOtherInput
     */
    private void activateInput(int in, boolean stopOtherInput) {
        // Sets the input's bit in the mask byte (thBytes[4], message byte 6) and can clear the
        // other one. A main enable of 0 is raised to 1 so frames flow.
        byte[] msg = new byte[this.thBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        // Adding previus values
        System.arraycopy(this.thBytes, 0, msg, 2, this.thBytes.length);
        // Changing the channels association
        msg[6] = DensiteByteParser.insertBitInByte(msg[6], 1, in);
        if (stopOtherInput) {
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, (in == 0) ? 1 : 0);
        }
        if (msg[2] == 0) {
            msg[2] = 1;
        }
        // Sending command
        this.setCommand(4098, msg, new StringBuffer("activateInput").append(in).toString(), false);
    }


    /**
     * Clears only the input's bit and keeps the rest of the last configuration.
     */
    private void stopInput(int in) {
        byte[] msg = new byte[2 + thBytes.length];
        msg[0] = 16;
        msg[1] = 2;
        System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
        msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in);
        setCommand(4098, msg, "stopInput" + in, false);
    }
    // -------------------------------------------- TH media processing methods

    private void refreshAspectRatio(final int input, HashMap exMap,
            boolean runInSeperateThread, final int selectedIn)
            throws Exception {

        // Does nothing unless state is 101. The threaded form marks the input's channel and its
        // program or preview channel busy until a pool thread has applied the change.
        if (state != 101) {
            return;
        }
        if (runInSeperateThread) {
            if (enableCH[input] == 1) {
                thBusyState[input] = 0;
            }
            if (selectedIn == input) {
                if (enableCH[2] == 1) {
                    thBusyState[2] = 0;
                }
            }
            else {
                if (enableCH[3] == 1) {
                    thBusyState[3] = 0;
                }
            }
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("thDynaState", new MTParameter(
                        thBusyState, 1, true, 1));
            }
            notifyProxy();
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        refreshAspectRatio(input, selectedIn);
                        if (enableCH[input] == 1) {
                            thBusyState[input] = 1;
                        }
                        if (selectedIn == input) {
                            if (enableCH[2] == 1) {
                                thBusyState[2] = 1;
                            }
                        }
                        else {
                            if (enableCH[3] == 1) {
                                thBusyState[3] = 1;
                            }
                        }
                        synchronized (ServiceStateTable) {
                            ServiceStateTable.put("thDynaState",
                                    new MTParameter(thBusyState, 1, true, 1));
                        }
                        notifyProxy();
                    }
                    catch (Exception ex) {
                        log.error("refreshAspectRatio", ex);
                    }
                }
            }, "refreshAspectRatio");
        }
        else {
            refreshAspectRatio(input, selectedIn);
        }
    }
    /**
     * Resets the header countdown so frames of the old size are dropped, and requests the header
     * when the input is enabled.
     */
    private void refreshAspectRatio(int input, int selectedIn) 
            throws Exception {

        // For VO and VI, change aspect ratio
        mediaControls[input].setAspectRatio(aspectRatio[input]);

        header_W[input] = -1;

        if (enabledSID[input] == 1) {
            // get the new width and height
            getJPEGHeader(input);
        }

        // for HS, change aspect ratio only
        // HS1 for the selected input, HS2 otherwise
        if (selectedIn == input) {
            mediaControls[2].setAspectRatio(aspectRatio[input]);
        }
        else {
            mediaControls[3].setAspectRatio(aspectRatio[input]);
        }
    }
    /**
     * Counts an armed take for ten seconds, publishing the counter each second. On the tenth tick
     * normalTake cancels the take.
     */
    class TakeTimer implements MillisCountTimerClient {

        volatile boolean stopped;

        int counter;

        TakeTimer() {
            MillisCountTimer.register(this, 1);
        }

        public void timeout(int idx) {
            // Ticks after stopCount are ignored.
            if (!stopped) {
                counter++;
                if (counter == 10) {
                    synchronized (ServiceStateTable) {
                        normalTake(ServiceStateTable);
                    }
                    notifyProxy();
                    stopCount();
                }
                else {
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.put("vTakeCounter",
                                ServiceConstants.IntegerParams[counter]);
                    }
                    notifyProxy();
                    // Each tick rearms a one-second count, the same way startCount does.
                    MillisCountTimer.startCount(this, 0, 1000);
                }
            }
        }

        synchronized void startCount() {
            counter = 0;
            stopped = false;
            MillisCountTimer.startCount(this, 0, 1000);
        }

        synchronized void stopCount() {
            if (!stopped) {
                stopped = true;
                MillisCountTimer.stopCount(this, 0);
            }
        }

        /**
         * Unregisters for good. stopCommand calls it.
         */
        void stop() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }
    }
    /**
     * Uses the single slot 0 for the card-wide alarms 27..32. Keys have no input prefix, and
     * statuses are dispatched to logsID2.
     */
    class GlobalProbeAlarm extends BasicProbeAlarm {

        boolean disableInASIMode = false;

        GlobalProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        GlobalProbeAlarm(byte idxParam, boolean disableInASIMode) {
            super(idxParam);
            this.disableInASIMode = disableInASIMode;
        }

        boolean processAlarmMessage(byte in, byte value, Map map) {
            alarmMsgByte[0] = value;
            byte tmp;
            boolean ret = false;
            tmp = getLevel(value);
            if (level[0] != tmp) {
                level[0] = tmp;
                map.put(PARAMS_LEVEL[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ret = true;
            }
            tmp = (byte) (((value & 0x01) == 0) ? 0 : 1);
            if (enabled[0] != tmp) {
                enabled[0] = tmp;
                map.put(PARAMS_E[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                updateStatus((byte) 0, map);
                ret = true;
            }
            tmp = getLed(value);
            if (led[0] != tmp) {
                led[0] = tmp;
                map.put(PARAMS_LED[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ret = true;
            }
            return ret;
        }

        boolean processStatus(byte in, int st, Map map) {
            hardStatus[0] = st;
            return updateStatus(in, map);
        }

        boolean updateStatus(byte in, Map map) {
            int val;

            if (disableInASIMode && opMode == 1) {
                // With the ASI flag set, ASI mode reports -1 when disabled and -2 otherwise,
                // ignoring the hardware bit.
                val = (enabled[0] == 0) ? -1 : -2;
            }
            else {
                val = (enabled[0] == 0) ? -1 : ((hardStatus[0] == 0) ? 0
                        : 1);
            }

            if (status[0] != val) {
                status[0] = val;
                map.put(PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                dispatchAlarm(logsID2[idxParam - 27], val);
                return true;
            }
            return false;
        }
    }
    /**
     * Adds a per-input threshold, MAX_VALUE until received, checked against the raw range minMax.
     * grpDep stores the audio group of a silence alarm.
     */
    class ThresholdDurationProbeAlarm extends DurationProbeAlarm {

        int[] threshold = {Integer.MAX_VALUE, Integer.MAX_VALUE};

        int[] minMax;

        int grpDep = -1;

        ThresholdDurationProbeAlarm(byte idxParam, int[] minMax) {
            super(idxParam);
            this.minMax = minMax;
        }

        ThresholdDurationProbeAlarm(byte idxParam, int[] minMax, int grpDep) {
            this(idxParam, minMax);
            this.grpDep = grpDep;
        }

        boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            if (tmp < minMax[0] || tmp > minMax[1]) {
                return false;
            }
            if (idxParam == 6) {
                // raw value 1 means 0, otherwise steps of 17
                if (tmp == 1) {
                    tmp = 0;
                }
                else {
                    tmp /= 17;
                }
                // For example, raw 255 gives 15 and raw 1 gives 0.
                if (threshold[in] != tmp) {
                    threshold[in] = tmp;
                    map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                            ServiceConstants.IntegerParams[tmp]);
                    return true;
                }
            }
            else if (idxParam == 5) {
                // raw value in steps of 10
                tmp /= 10;
                // For example, raw 140 gives 14.
                if (threshold[in] != tmp) {
                    threshold[in] = tmp;
                    map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                            ServiceConstants.IntegerParams[tmp]);
                    return true;
                }
            }
            else if (threshold[in] != tmp) {
                // Silence values are published as offsets from the minimum, so raw -60 gives 20.
                threshold[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_V[idxParam],
                        ServiceConstants.IntegerParams[tmp - minMax[0]]);
                return true;
            }
            return false;
        }

        /**
         * Inverse of processThresholdMessage. For example, freeze 15 sends 255, black 14 sends 140
         * and silence 20 sends -60.
         */
        byte[] setAlarmThreshold(byte in, int thresh, String type) {
            if (idxParam == 6) {
                int val = DensiteByteParser.getNewIntVal(type, thresh,
                        threshold[in], 0, 15);
                if (val == Integer.MAX_VALUE) {
                    return null;
                }
                return setBytes(val == 0 ? 1 : val * 17);
            }
            if (idxParam == 5) {
                int val = DensiteByteParser.getNewIntVal(type, thresh,
                        threshold[in], 0, (minMax[1] - minMax[0]) / 10);
                if (val == Integer.MAX_VALUE) {
                    return null;
                }
                return setBytes(val * 10);
            }
            int val = DensiteByteParser.getNewIntVal(type, thresh,
                    threshold[in], 0, minMax[1] - minMax[0]);
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            return setBytes(val + minMax[0]);
        }

        boolean updateStatus(byte in, Map map) {
            return super.updateStatus(in, map);
        }
    }
    /**
     * Adds a per-input duration. _0Based chooses between raw 0..90 and raw 1..90 shown as 0..89,
     * and aesDep links an audio group to its four silence alarms.
     */
    class DurationProbeAlarm extends BasicProbeAlarm {

        int[] duration = {-1, -1};

        boolean _0Based = false;

        int aesDep = -1;

        DurationProbeAlarm(byte idxParam) {
            super(idxParam);
        }

        DurationProbeAlarm(byte idxParam, boolean _0Based) {
            super(idxParam);
            this._0Based = _0Based;
        }

        DurationProbeAlarm(byte idxParam, boolean _0Based, int aesDep) {
            this(idxParam, _0Based);
            this.aesDep = aesDep;
        }

        boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            if (!_0Based) {
                // device sends 1-based durations
                if (tmp >= 1 && tmp <= 90) {
                    // For example, raw 1 gives 0 and raw 90 gives 89. Values outside 1..90 are
                    // kept as they are.
                    tmp--;
                }
            }
            else if (tmp < 0 || tmp > 90) {
                return false;
            }
            if (duration[in] != tmp) {
                duration[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_D[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                return true;
            }
            return false;
        }

        /**
         * Inverse of processDurationMessage. For a 1-based alarm, shown value 0 is sent as 1.
         */
        byte[] setAlarmDuration(byte in, int d, String type) {
            int val;
            if (_0Based) {
                val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                        90);
            }
            else {
                val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                        89);
            }
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            if (!_0Based) {
                val++;
            }
            return setBytes(val);
        }

        boolean updateStatus(byte in, Map map) {
            boolean x = super.updateStatus(in, map);
            if (aesDep != -1) {
                // refresh the dependent silence alarms of this group
                for (int i = 0; i < 4; i++) {
                    // For example, group 2 refreshes silence alarms 8..11 and skips those still
                    // unknown.
                    int idx = aesDep * 4 + i;
                    if (alarmSilence[idx].status[in] != -10) {
                        x = alarmSilence[idx].updateStatus(in, map) | x;
                    }
                }
            }
            return x;
        }
    }
    /**
     * In ASI mode the status follows the hardware bit alone. In HD/SD it is -1 when disabled, -2
     * when clear on an inactive input, and otherwise the hardware bit. In alarm mode 1, input 2
     * uses input 1's enable flag.
     */
    class VideoCRCAlarm extends BasicProbeAlarm {

        int[] duration = {-1, -1};

        VideoCRCAlarm(byte idxParam) {
            super(idxParam);
        }

        boolean updateStatus(byte in, Map map) {
            int val = status[in];
            if (opMode == 1) {
                val = (hardStatus[in] == 0) ? 0 : 1;
            }
            else {
                if (alarmMode == 1 && in != 0) {
                    if (enabled[0] == 0) {
                        val = -1;
                    }
                    else if (hardStatus[1] == 0 && !globalInputEnabled[in]) {
                        val = -2;
                    }
                    else {
                        val = (hardStatus[1] == 0) ? 0 : 1;
                    }
                }
                else {
                    if (enabled[in] == 0) {
                        val = -1;
                    }
                    else if (hardStatus[in] == 0 && !globalInputEnabled[in]) {
                        val = -2;
                    }
                    else {
                        val = (hardStatus[in] == 0) ? 0 : 1;
                    }
                }
            }
            if (status[in] != val) {

                status[in] = val;
                map.put(INPUT_PREFIX[in] + PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);
                dispatchAlarm(logsID[in][idxParam], val);
                // Stores the status so the other alarms of the input are suppressed while CRC is
                // active.
                enableCRCAlarmDependence(in, val);
                return true;
            }
            return false;
        }

        boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
            int tmp = getVal(b1, b0);
            // The duration is 0-based, 0..68.
            if (tmp < 0 || tmp > 68) {
                return false;
            }
            else if (duration[in] != tmp) {
                duration[in] = tmp;
                map.put(INPUT_PREFIX[in] + PARAMS_D[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                return true;
            }
            return false;
        }

        byte[] setAlarmDuration(byte in, int d, String type) {
            int val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0,
                    68);
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            else {
                return setBytes(val);
            }
        }
    }
    class TimingAlarm extends BasicProbeAlarm {
        boolean softDisabled = false;

        TimingAlarm(byte idxParam) {
            super(idxParam);
        }

        boolean updateStatus(byte in, Map map) {
            if (alarmRefMismatch.status[in] == -10 || level[in] == -10) {
                // nothing to do until the reference mismatch status and the
                // level of this input are known
                return false;
            }
            
            // isTimingDisabled is evaluated for both inputs, since both take part in the test
            // below.
            boolean in1Dis = isTimingDisabled(0);
            boolean in2Dis = isTimingDisabled(1);
            
            // timing is not applicable while the reference is mismatched or
            // missing, while the timing of the input is disabled, or while
            // CS is disabled
            if (alarmRefMismatch.status[in] == 1 || 
                    alarmRefPresence.status[0] == 1 || 
                    (in1Dis && in2Dis) || 
                    (in1Dis && (in == 0)) || 
                    (in2Dis && (in == 1)) ||
                    csEnabled == 0) {
                if (status[in] != -2) {
                    status[in] = -2;
                    map.put(INPUT_PREFIX[in] + PARAMS_ST[idxParam],
                                ServiceConstants.IntegerParams[convertLogToStatus(-2)]);
                    dispatchAlarm(logsID[in][idxParam], -2);
                    return true;
                }
                return false;
            }
            
            return super.updateStatus(in, map);
        }
    }


    /**
     * Per-input probe alarm with slots [0] and [1], where -10 marks values not yet received. The
     * status is -1 when disabled, -2 when inactive or suppressed by CRC, 0 when clear and 1 when
     * active, published through convertLogToStatus and dispatched to logsID.
     */
    private class BasicProbeAlarm {
        byte idxParam;
        byte[] enabled = {-10, -10};
        byte[] led = {-10, -10};
        byte[] level = {-10, -10};
        /**
         * Last configuration byte per input. The setters rebuild it, so bits they do not own keep
         * their received values.
         */
        byte[] alarmMsgByte = {0, 0};
        int[] status = {-10, -10};
        int[] hardStatus = {-10, -10};

        BasicProbeAlarm(byte idxParam) {
            this.idxParam = idxParam;
        }

        boolean processAlarmMessage(byte in, byte value, Map params) {
            alarmMsgByte[in] = value;
            boolean ok = false;
            byte tmp = MTDensiteService_66.getLevel(value);
            if (level[in] != tmp) {
                level[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LEVEL[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ok = true;
            }
            // bit 0 of the alarm byte is the enable flag
            tmp = (byte) ((value & 1) == 0 ? 0 : 1);
            if (enabled[in] != tmp) {
                enabled[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_E[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                updateStatus(in, params);
                ok = true;
            }
            tmp = MTDensiteService_66.getLed(value);
            if (led[in] != tmp) {
                led[in] = tmp;
                params.put(HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LED[idxParam],
                        ServiceConstants.IntegerParams[tmp]);
                ok = true;
            }
            return ok;
        }

        /**
         * Durations and thresholds are ignored unless a subclass overrides these methods.
         */
        boolean processDurationMessage(byte in, byte b1, byte b0, Map params) {
            return false;
        }

        boolean processThresholdMessage(byte in, byte b1, byte b0, Map params) {
            return false;
        }

        /**
         * Level 1 sets bit 1, level 2 sets bit 2 and OFF clears both, which getLevel reads back.
         */
        int setAlarmLevel(byte in, int nlevel, String type) {
            int val = DensiteByteParser.getNewIntVal(type, nlevel, level[in], 0, 2);
            if (val == Integer.MAX_VALUE) {
                return val;
            }
            // level is stored in bits 1 and 2
            int bit1 = val == 1 ? 1 : 0;
            int bit2 = val == 2 ? 1 : 0;
            byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in], bit1, 1);
            ret = DensiteByteParser.insertBitInByte(ret, bit2, 2);
            return ret;
        }

        int setAlarmEnabled(byte in, int en, String type) {
            int val = DensiteByteParser.getNewIntVal(type, en, enabled[in], 0, 1);
            if (val == Integer.MAX_VALUE) {
                return val;
            }
            return DensiteByteParser.insertBitInByte(alarmMsgByte[in], val, 0);
        }

        /**
         * LED 0 clears bits 4 and 5, 1 sets bit 4, 2 sets bit 5 and 3 sets both, which getLed
         * reads back as 0..3.
         */
        int setAlarmLED(byte in, int val, String type) {
            val = DensiteByteParser.getNewIntVal(type, val, led[in], 0, 3);
            if (val == Integer.MAX_VALUE) {
                return val;
            }
            // LED is stored in bits 4 and 5
            int bit4 = val != 0 && val != 2 ? 1 : 0;
            int bit5 = val > 1 ? 1 : 0;
            byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in], bit4, 4);
            ret = DensiteByteParser.insertBitInByte(ret, bit5, 5);
            return ret;
        }

        byte[] setAlarmDuration(byte in, int duration, String type) {
            return null;
        }

        byte[] setAlarmThreshold(byte in, int duration, String type) {
            return null;
        }

        boolean processStatus(byte in, int st, Map params) {
            // The hardware bit is stored, then the status is derived from it together with enable,
            // activation and CRC state.
            hardStatus[in] = st;
            return updateStatus(in, params);
        }

        boolean updateStatus(byte in, Map params) {
            int valToSet;
            // in alarm mode 1 the second input follows the enable flag of the first one
            if (alarmMode == 1 && in != 0) {
                if (globalInputEnabled[in]) {
                    if (crcAlarmStatus[in] == 1) {
                        valToSet = -2;
                    } else if (enabled[0] == 0) {
                        valToSet = -1;
                    } else if (hardStatus[1] == 0) {
                        valToSet = 0;
                    } else {
                        valToSet = 1;
                    }
                } else {
                    valToSet = enabled[0] == 0 ? -1 : -2;
                }
            } else if (globalInputEnabled[in]) {
                if (crcAlarmStatus[in] == 1) {
                    valToSet = -2;
                } else if (enabled[in] == 0) {
                    valToSet = -1;
                } else if (hardStatus[in] == 0) {
                    valToSet = 0;
                } else {
                    valToSet = 1;
                }
            } else {
                valToSet = enabled[in] == 0 ? -1 : -2;
            }
            if (status[in] != valToSet) {
                status[in] = valToSet;
                String oid
                    = HCO1821_0066Interface.INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam];
                params.put(oid, ServiceConstants.IntegerParams[MTDensiteService_66.convertLogToStatus(valToSet)]);
                if (logsID[in][idxParam] != null) {
                    dispatchAlarm(logsID[in][idxParam], valToSet);
                }
                return true;
            }
            return false;
        }
    }
}
