package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the DCO-17x1 card: publishes its lookup entries, builds the alarm tree and routes
 * parameter writes to the per-input, global or reflective handlers.
 */
public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {
	/**
	 * Static, so all instances of this service share one lookup from parameter name to its int[]
	 * descriptor.
	 */
	static HashMap FastAccessAlarmMap = new HashMap();

	private com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm logsID[][] = new com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm[2][72];
	private com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm logsID2[] = new com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm[5];

	private com.briberia.icontrol.service.alarm.StatusLogAlarm csSelectedInput;
	private com.briberia.icontrol.service.alarm.StatusLogAlarm switchModeAlarm;

	private com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm logID_In1Sel;
	private com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm logID_In2Sel;

	private HashMap serviceCommands = new HashMap();
	private int serviceVersion = -1;

	private TakeTimer takeTimer = new TakeTimer();
	private int meterStatus[] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
	private String audioTokens[];
	private HashMap dataToSave = new HashMap();
	private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[16];
	private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[16];
	/**
	 * One started flag per transmitter slot: 16 slots for 8 meters, two each.
	 */
	private boolean tramitterStarted[] = new boolean[]{false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false};
	private SDI_MSBAdapter msbAdapter;

	private boolean deprecated;

	boolean apologyInProgress;

	@Override
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("DCO-17x1", "DCO-17x1", "DCO-17x1");

		// Slot 2 stays empty until the version is parsed, because the service type depends on the
		// firmware version.
		entrys = new Entry[5];
		entrys[0] = new Name("DCO-1781");
		entrys[1] = new Comment("AES Changeover");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("DCO-1781", "Miranda Technologies Inc.", "Miranda Technologies Inc.",
				"2.20", "DCO-1781", "0879-9900-100 [1.0.0] (fw: " + firmware_version + ")");

		parseVersion();

		// Majors 0 and 1 get the DCO1781_99 panel; only major 1 with a middle version above 0 is
		// flagged deprecated. A negative major also takes the second branch but keeps
		// serviceVersion at -1.
		if ((majorVersion == 0)) {
			serviceVersion = 100;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else if (1 >= majorVersion) {
			if ((majorVersion == 1))
				serviceVersion = 100;

			if ((1 == majorVersion) && (0 < middleVersion))
				deprecated = true;

			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else {
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// The card directory is created before reading, and persisted values are merged over the
		// defaults. A null read means nothing was saved.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap saveData = LatchUtilities.readPresistantData(data.token);
		if (saveData != null)
			dataToSave.putAll(saveData);

		// Alarms are built before init(), so the alarm tree and mapAccessAlarms are already filled
		// when init runs.
		initAlarms();
		init();

	}

	@Override
	protected void stopCommand() {
		super.stopCommand();
		takeTimer.stop();
		try {
			// Meter i owns transmitters 2i and 2i+1, so meter 3 owns slots 6 and 7. meterStatus
			// starts at -1, which counts as nonzero here, so untouched meters are still closed;
			// closeTransmitter ignores empty slots.
			for (int _i = 0; _i < 8; _i++) {
				if (meterStatus[_i] != 0) {
					closeTransmitter(_i * 2);
					closeTransmitter((_i * 2) + 1);
				}
			}
		} catch (Exception ex) {
		}

		// Exceptions above are swallowed so the adapter is always cleaned up. After this the field
		// is null, and nothing that uses msbAdapter may run after stop.
		msbAdapter.cleanUp();
		msbAdapter = null;
	}

	/**
	 * Calling this twice is harmless: the second call finds the slot null. Failures are logged,
	 * not thrown.
	 */
	void closeTransmitter(int idx) {
		try {
			if (transmitter[idx] != null) {
				transmitter[idx].stop();
				transmitter[idx].dispose();
				transmitter[idx] = null;
				tramitterStarted[idx] = false;
			}
		} catch (Exception ex) {
			log.error("startTransmuitter", ex);
		}
	}

	/**
	 * Overwrites slot idx without closing what it held. idx must be 0..15 and audioTokens must
	 * already hold a token for it. On failure the started flag stays unchanged, but
	 * meterStream[idx] may already be replaced.
	 */
	void startTransmitter(int idx) {
		try {
			meterStream[idx] = new MTAudioMeterDataStream(this);
			transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
			transmitter[idx].init();
			transmitter[idx].start();
			tramitterStarted[idx] = true;
		} catch (Exception ex) {
			log.error("startTransmuitter", ex);
		}
	}

	/**
	 * Row 0 of logsID holds input 1 (INPUT_PREFIX2[0]) and row 1 holds input 2, and both rows
	 * share one PARAMS_ST index. Indices 0..71 are split into consecutive groups, matching the
	 * width of 72.
	 */
	private void initAlarms() {
		String device = "DCO-17x1";

		alarmGrp = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"dServiceAlarmGroup", device);
		ServiceAlarmGroup grpAES = new com.briberia.icontrol.service.ServiceAlarmGroup("GRP_AES", "AES");
		alarmGrp.addAlarmGroup(grpAES);
		for (int _i = 0; _i <= 3; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDataType = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DATATYPE", "Data Type");
		alarmGrp.addAlarmGroup(grpDataType);
		for (int _i = 4; _i <= 11; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpOverload = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_OVERLOAD", "Overload");
		alarmGrp.addAlarmGroup(grpOverload);
		for (int _i = 12; _i <= 19; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpMxLevels = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_MXLVL", "Max Level");
		alarmGrp.addAlarmGroup(grpMxLevels);
		for (int _i = 20; _i <= 27; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpMnLevels = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_MNLVL", "Min Level");
		alarmGrp.addAlarmGroup(grpMnLevels);
		for (int _i = 28; _i <= 35; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpSilence = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_SILENCE", "Silence");
		alarmGrp.addAlarmGroup(grpSilence);
		for (int _i = 36; _i <= 43; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDynamics = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DYNA", "Low Dynamics");
		alarmGrp.addAlarmGroup(grpDynamics);
		for (int _i = 44; _i <= 51; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpImb = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_IMB", "Imbalance");
		alarmGrp.addAlarmGroup(grpImb);
		for (int _i = 52; _i <= 55; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpPhase = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PHASE", "Phase");
		alarmGrp.addAlarmGroup(grpPhase);
		for (int _i = 56; _i <= 59; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpStw = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PSTW", "Stereo Width");
		alarmGrp.addAlarmGroup(grpStw);
		for (int _i = 60; _i <= 63; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpProgConfig = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_PSTW", "Program Config");
		alarmGrp.addAlarmGroup(grpProgConfig);
		for (int _i = 64; _i <= 67; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpDialnorm = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_DIALNORM", "Dialnorm");
		alarmGrp.addAlarmGroup(grpDialnorm);
		for (int _i = 68; _i <= 71; _i++) {
			logsID[0][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[0] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][0], device, mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[0][_i]);
			logsID[1][_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(INPUT_PREFIX2[1] + PARAMS_ST[_i],
							PARAMS_NAME_2[_i][1], device, mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[1][_i]);
		}
		ServiceAlarmGroup grpGlobal = new com.briberia.icontrol.service.ServiceAlarmGroup(
				"GRP_Global", "Global");
		alarmGrp.addAlarmGroup(grpGlobal);


		// Global alarms continue the PARAMS_ST numbering after the per-input range: logsID2[i]
		// uses PARAMS_ST[72 + i], so the last one, i = 4, uses PARAMS_ST[76]. PARAMS_ST must
		// therefore have at least 77 entries.
		for (int _i = 0, _j = 72; _i < logsID2.length; _i++, _j++) {
			logsID2[_i] = com.briberia.icontrol.service.ServiceAlarmHandler
					.createOverallStatusAlarm_Critical(PARAMS_ST[_j], PARAMS_NAME2[_i],
							device, mapAccessAlarms);
			grpGlobal.addLeafAlarm(logsID2[_i]);
		}


		csSelectedInput = com.briberia.icontrol.service.ServiceAlarmHandler
				.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);
		switchModeAlarm = com.briberia.icontrol.service.ServiceAlarmHandler
				.createTextAlarm("aSwitchConfig", "Switch Mode", device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(csSelectedInput);
		alarmGrp.addLeafAlarm(switchModeAlarm);

		logID_In1Sel = com.briberia.icontrol.service.ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected",
						device, mapAccessAlarms);

		logID_In2Sel = com.briberia.icontrol.service.ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected",
						device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(logID_In1Sel);
		alarmGrp.addLeafAlarm(logID_In2Sel);

		// The LED alarm is created without the map and is added to mapAccessAlarms explicitly
		// below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}


	/**
	 * Routing order matters: the apology gate first, then registered command methods, then
	 * "prefix:name" per-input keys, then plain global keys, and "dProfile" last. A command method
	 * that throws is only logged and falls through to the later routes.
	 */
	protected void setParam(Object paramID, String type, Object val) {

		// While an apology runs, only the abort request is accepted
		if (apologyInProgress) {
			if (paramID.equals("dAPOLOGY_FILE_ABORT")) {
				abortApology();
			}
			return;
		}

		// Commands run while holding the map lock, so two command writes never run at the same
		// time.
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method) x;
				try {
					m.invoke(this, new Object[]{type, val});
					return;
				} catch (Exception ex) {
					log.error("setParam", ex);
				}
			}
		}

		String key = paramID.toString();

		// String.split never returns null and drops trailing empty parts, so a key like "x:"
		// yields one part and takes the global branch; a key with two or more colons also goes
		// global with the whole string.
		String keys[] = key.split(":");
		if ((keys != null) && (keys.length == 2)) {
			// Only the exact INPUT_PREFIX[1] selects input 1; any other prefix is treated as input
			// 0.
			byte input = 0;
			if ((keys[0] + ":").equals(INPUT_PREFIX[1])) {
				input = 1;
			}
			int tmp[] = (int[]) FastAccessAlarmMap.get(keys[1]);
			if (tmp != null) {
				// The per-input and global routes cast val to Integer, so a non-Integer value for
				// a mapped key throws ClassCastException here.
				setProbeParameter(input, tmp, keys[1], type, ((Integer) val).intValue());
				return;
			}
		} else {
			int tmp[] = (int[]) FastAccessAlarmMap.get(key);

			if (tmp != null) {
				setParameterGlobal(tmp, key, type, ((Integer) val).intValue());
				return;
			}
		}

		if (key.equals("dProfile")) {
			setProfileData((MTProfileData) val);
		}
	}

}
