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

/**
 * Card service for the HCO-1821 with two inputs, each carrying 27 per-input alarms (indices 0 to
 * 26), plus six global alarms (indices 27 to 32).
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

	private static final int SUPPRTED_MAJOR = 1;

	/**
	 * Filled completely by the static block: 4 + 7 + 32 = 43 entries. Any change to those ranges
	 * must keep this length.
	 */
	private static final int[] PARAM_IDX = new int[43];

	static HashMap staticInfo = new HashMap();

	static HashMap FastAccessAlarmMap = new HashMap();
	static HashMap FastAccessDurationMap = new HashMap();
	static HashMap FastAccessThresholdMap = new HashMap();

	static final int[] BLACK_MIN_MAX;
	static final int[] FREEZE_MIN_MAX;
	static final int[] SIL_MIN_MAX;

	static
	{
		initStaticInfoparams();

		for (int i = 0; i < 4; i++)
			PARAM_IDX[i] = i + 2;
		PARAM_IDX[4] = 9;
		PARAM_IDX[5] = 14;
		PARAM_IDX[6] = 15;
		PARAM_IDX[7] = 20;
		PARAM_IDX[8] = 21;
		PARAM_IDX[9] = 28;
		PARAM_IDX[10] = 29;
		// Slots 11 to 42 hold parameters 30 to 61, so PARAM_IDX[42] is 61.
		int k = 11;
		for (int i = 30; i <= 61; i++)
		{
			PARAM_IDX[k] = i;
			k++;
		}

		// Every enable, level, LED, duration and threshold name of alarm i maps back to i. Alarms
		// with no duration or threshold leave a null in PARAMS_D or PARAMS_V, which is skipped.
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

			// Alarm 1 is the CRC alarm, which has two extra parameter names.
			if (i == 1)
			{
				FastAccessAlarmMap.put("vCRCCheckAlarm_O", val);
				FastAccessAlarmMap.put("vCRCCheckAlarm_P", val);
			}
		}

		// The values here reuse entries of PARAM_IDX. For example, PARAMS_D[0] gives 28 and
		// PARAMS_D[1] gives 29, which are PARAM_IDX[9] and PARAM_IDX[10].
		FastAccessDurationMap.put(PARAMS_D[0], new Integer(28));
		FastAccessDurationMap.put(PARAMS_D[1], new Integer(29));
		FastAccessDurationMap.put(PARAMS_D[5], new Integer(15));
		FastAccessDurationMap.put(PARAMS_D[6], new Integer(21));
		for (int i = 7, k1 = 0; i < 11; i++, k1++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(2 + k1));
		// Silence durations: PARAMS_D[11] maps to 46 and PARAMS_D[26] maps to 61.
		for (int i = 11, k1 = 0; i < 27; i++, k1++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(46 + k1));

		FastAccessThresholdMap.put(PARAMS_V[5], new Integer(14));
		FastAccessThresholdMap.put(PARAMS_V[6], new Integer(20));
		// Silence thresholds: PARAMS_V[11] maps to 30 and PARAMS_V[26] maps to 45.
		for (int i = 11, k1 = 0; i < 27; i++, k1++)
			FastAccessThresholdMap.put(PARAMS_V[i], new Integer(30 + k1));

		// These ranges are assigned inside the static block, before any instance can pass them to
		// a ThresholdDurationProbeAlarm.
		BLACK_MIN_MAX = new int[]{0, 140};
		FREEZE_MIN_MAX = new int[]{1, 255};
		SIL_MIN_MAX = new int[]{-80, -40};
	}

	/**
	 * Polls checkForProbeParametersReady on counter 0 every 1000 of the MillisCountTimer's units
	 * while it is started.
	 */
	class ProbeParametersTimer
			implements
				MillisCountTimerClient
	{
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
			MillisCountTimer.startCount(this, 0, 1000);
		}
		void stopCount()
		{
			MillisCountTimer.stopCount(this, 0);
		}
		/**
		 * Idempotent: the client is unregistered at most once, even if stop is called repeatedly.
		 */
		void stop()
		{
			if (!stopped)
			{
				MillisCountTimer.unregister(this);
				stopped = true;
			}
		}
	}

	private int[] cpEvent1 = new int[]{60000, 50246, 0, 0};
	private static int[] umdEvent1 = new int[]{100045, 110040, 0, 0};

	// * CarrierDetectProbeAlarm
	class CarrierDetectProbeAlarm
			extends
				DurationProbeAlarm
	{
		CarrierDetectProbeAlarm(byte idx)
		{
			super(idx, true);
		}
		/**
		 * idx is the input (0 or 1) and picks the parameter prefix, while idxParam is the alarm
		 * index. Any non-zero hard status counts as 1. The map is written only on a change, and
		 * the return value tells the caller whether it was.
		 */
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
				map.put(INPUT_PREFIX[idx] + PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);
				// The log alarm is raised only for firmware 1.0 (serviceVersion 100).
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
	class NoMoreUsedProbeAlarm
			extends
				GlobalProbeAlarm
	{
		NoMoreUsedProbeAlarm(byte idx)
		{
			super(idx);
		}
		boolean processAlarmMessage(byte idx, byte value, Map map)
		{
			return false;
			// don't process alarms
		}
		boolean processStatus(byte idx, int st, Map map)
		{
			return updateStatus(idx, map);
		}
		boolean updateStatus(byte idx, Map map)
		{
			return false;
		}
	}

	// * CardFanProbeAlarm
	class CardFanProbeAlarm
			extends
				BasicProbeAlarm
	{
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
				// Global alarms 27 to 32 use logsID2[idxParam - 27], so the card fan (32) uses
				// logsID2[5].
				dispatchAlarm(logsID2[idxParam - 27], val);
				return true;
			}
			return false;
		}
	}

	/**
	 * Indexed by [input][alarm index 0..26].
	 */
	private OverallStatusSupportedAlarm logsID[][] = new OverallStatusSupportedAlarm[2][27];
	private OverallStatusSupportedAlarm logsID2[] = new OverallStatusSupportedAlarm[6];
	private StatusLogAlarm csSelectedInput;
	private StatusLogAlarm switchModeAlarm;
	private OverallStatusSupportedAlarm logID_In1Sel;
	private OverallStatusSupportedAlarm logID_In2Sel;

	/**
	 * One flag per PARAM_IDX slot, plus one extra.
	 */
	private boolean alarmParametersReadyIn1[] = new boolean[PARAM_IDX.length + 1];
	private boolean alarmParametersReadyIn2[] = new boolean[PARAM_IDX.length + 1];
	private boolean alarmLevelsReady[] = new boolean[60];

	private boolean checkCompleteInProgress = false;

	private ProbeParametersTimer probeParametersTimer;
	private HashMap serviceCommands = new HashMap();
	private int serviceVersion = -1;
	private int rearType = -1;
	private int userMode = 0;
	private long lastPresetTime;
	private int csOption_val = -1;
	private int csEnabled = -1;
	private int selectInput = -1;
	/**
	 * Kept distinct from the -1 used elsewhere for "not yet received". ursFormat_val starts at
	 * this same value.
	 */
	private static final int NOT_INITIALIZED = -10;
	private static final int CLEAN_SWITCH_NO = 0;
	private static final int CLEAN_SWITCH_YES = 1;
	private int refOrigin_val = -1;
	private static final int REF_EXTERNAL = 0;
	private static final int REF_URS = 1;
	private static final int REF_INPUT = 2;
	private int refOrigin_used = -1;
	private int ursFormat_val = -10;
	private int verticalTiming = -1;
	private int[] lines = new int[]{-1, -1};
	private int[] pixels = new int[]{-1, -1};
	private int[] wordLen = new int[]{-1, -1};
	private int payload = -1;
	private int switchMode = -1;
	private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte)0);
	private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte)1);
	private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte)2);
	private TimingAlarm alarmTiming = new TimingAlarm((byte)3);
	private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte)4);
	private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte)5, BLACK_MIN_MAX);
	private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte)6, FREEZE_MIN_MAX);
	/**
	 * Array position is not the alarm index. alarmRefMismatch (4) is left out, so inputAlarms[4]
	 * is alarmBlack, whose index is 5.
	 */
	private BasicProbeAlarm inputAlarms[];
	private BasicProbeAlarm alarmAudGrp[] = new DurationProbeAlarm[4];

	private BasicProbeAlarm alarmSilence[] = new ThresholdDurationProbeAlarm[16];

	private int switchModeDuration = -1;

	private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte)27, true);
	private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte)28, true);
	private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte)29);
	private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm((byte)30);
	private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte)31);
	private BasicProbeAlarm alarmCardFan = new CardFanProbeAlarm((byte)32);

	private int[] abusPres = new int[]{-1, -1};
	private int inStatus[] = new int[]{-1, -1};
	private int inWanted[] = new int[]{-1, -1};

	private int opMode = -1;
	private int workingFormat[] = new int[]{-1, -1};
	private int lastWorkingFormat[] = new int[]{-1, -1};

	private byte[][] inputStatusbytes = new byte[2][];
	private static final byte INPUT2 = 1;
	private static final int[] FORMAT_HARD_VALS = {0, 1, 2, 3, 4, 5, 28, 29};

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

	private int cleanSwitchValue = NOT_INITIALIZED;

	private byte refBytes[];
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;

	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private MTParameter inStatusParam;
	private int[][] globalLevelAlarms = {
			new int[]{NOT_INITIALIZED, NOT_INITIALIZED}, new int[]{NOT_INITIALIZED, NOT_INITIALIZED}};
	private int takeStatus = NOT_INITIALIZED;
	private int armedInput = NOT_INITIALIZED;
	private TakeTimer takeTimer = new TakeTimer();
	private boolean globalInputEnabled[] = {false, false};

	private byte[] meterBytes;
	private byte firstMeterByte;

	private byte[] meterStatusUser = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * The two tables are inverse permutations: ALM_BIT_POS[ALM_BIT_POS_INV[v]] == v. For example,
	 * ALM_BIT_POS_INV[1] is 2 and ALM_BIT_POS[2] is 1. Change both together.
	 */
	static int[] ALM_BIT_POS = {0, 4, 1, 5, 2, 6, 3, 7};
	static int[] ALM_BIT_POS_INV = {0, 2, 4, 6, 1, 3, 5, 7};
	private int meterFreqVal = -1;
	private int meterStatus[] = {-1, -1, -1, -1, -1, -1, -1, -1};
	private int[] freqMillis = new int[]{-1, -1};
	private String[] audioTokens;
	private HashMap dataToSave = new HashMap();

	private boolean prossPostInitInProgress = false;
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[16];
	/**
	 * One transmitter per meter channel. The eight meterStatus entries each cover channels 2i and
	 * 2i+1.
	 */
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[16];
	private boolean tramitterStarted[] = {
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false};
	private SDI_MSBAdapter msbAdapter;
	private int alarmMode = -1;

	private byte thBytes[];
	private int mainEnabled = -1;
	private int thumbnailType = -1;
	private int enabledSID[] = {-1, -1};
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
	private int[] enableCH = {0, 0, 0, 0};
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
	private double aspectRatio[] = new double[]{1, 1};
	private Object thSync = new Object();
	private static final String THUMBNAIL_CH = "THUMBNAIL_CH";
	private int[] thBusyState = {1, 1, 1, 1};
	private boolean waitThumbnailMessage;
	private boolean isLoaded;
	private Object syncWait = new Object();
	private int[] crcAlarmStatus = new int[]{-1, -1};
	private int[] header_W = {-1, -1};
	private int header_H[] = {0, 0};
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 2;
	private int opModeStatus = -1;
	private int cardHM = -1;
	private int previewOutput = -1;

	public MTDensiteService_66() throws java.rmi.RemoteException
	{
		log.info("<init> - Service HCO-1821 Started");
		final boolean log_alarms = true;
		msbAdapter = new SDI_MSBAdapter(this, log_alarms);
		try
		{
			// Every handler takes (String, Object). If any registration throws, the rest are
			// skipped and construction continues with only part of the command map.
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
			log.error("cinit", e);
		}

		for (int i = 0; i < alarmParametersReadyIn1.length; i++)
		{
			alarmParametersReadyIn1[i] = false;
			alarmParametersReadyIn2[i] = false;
		}
		// Input 2 never waits for slot 4 (parameter 9).
		alarmParametersReadyIn2[4] = true;

		for (int i = 0; i < alarmLevelsReady.length; i++)
			alarmLevelsReady[i] = false;

		for (int i = 0; i < alarmAudGrp.length; i++)
			alarmAudGrp[i] = new DurationProbeAlarm((byte)(7 + i), true, i);
		// four silence alarms per audio group
		for (int i = 0; i < alarmSilence.length; i++)
			alarmSilence[i] = new ThresholdDurationProbeAlarm((byte)(11 + i), SIL_MIN_MAX, i / 4);

		// 6 + 4 + 16 = 26 entries. The silence alarm with i = 13 has index 24 and belongs to audio
		// group 3.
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
		inStatusParam = new MTParameter(stInfo, 23, true, 1);

		for (int k = 0; k < 4; k++)
			mediaControls[k] = new ThumbnailMediaControl();
		// Runs last, once every alarm object above exists.
		createServiceAlarmHandler();
	}

	@Override
	protected void stopCommand()
	{
		super.stopCommand();
		takeTimer.stop();
		try
		{
			// A meter whose status is not 0, including the initial -1, has both of its channels
			// closed. Errors are ignored so the adapter and thumbnail cleanup below still run.
			for (int i = 0; i < 8; i++)
			{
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
		// The adapter is cleaned up before the reference is dropped.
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
		// majorVersion and middleVersion are read only after parseVersion.
		parseVersion();
		// A newer major version switches the service type to the warning panel and disables
		// updates. A major version below 1 also leaves serviceVersion at -1 but keeps the normal
		// type.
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
		// For firmware 1.0, slots 9 and 10 (parameters 28 and 29, the durations of alarms 0 and 1)
		// are treated as ready on both inputs.
		if (serviceVersion == 100)
		{
			this.alarmParametersReadyIn1[9] = true;
			this.alarmParametersReadyIn1[10] = true;
			this.alarmParametersReadyIn2[9] = true;
			this.alarmParametersReadyIn2[10] = true;
		}
		// Created only after the version, and therefore the service type, is settled.
		proxy = new HCO1821Proxy(this, nameList);

		LatchUtilities.createDirectoryForCard(data.token);
		// A null result means nothing was saved, and dataToSave stays empty. Saved values are
		// merged before initAlarms and init so both see them.
		HashMap saved = LatchUtilities.readPresistantData(data.token);
		if (saved != null) dataToSave.putAll(saved);
		initAlarms();
		init();
	}
}
