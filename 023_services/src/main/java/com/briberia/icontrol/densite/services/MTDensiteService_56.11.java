package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_56 extends MTDensiteCardService2 implements
		DEC1002_0056Interface, LumaChromaProcampListener,
		GenericControlParameterListener, MSBRelationInterface,
		Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,
		MTRawDataProducer, LightCCParserAlarmListener, XDSListener {

	/**
	 * -1 means the input format is not known yet.
	 */
	protected int inputFormat = -1;
	private boolean in525;
	private boolean isNTSC;

	private HashMap probesCommands;
	private int probeOption = -1;

	private int[] enables;
	private int[] values;
	private int[] durations;
	private int[] occurences;
	private int[] intervals;
	private int[] intervalsSoft;
	private int[] status_C;
	private byte probingBytes[][] = new byte[38][6];

	private boolean probeDataReady = false;
	private boolean probeDataReady2 = false;
	private boolean[] probeResponsesReceived;

	/**
	 * Both are indexes into ServiceConstants.IntegerParams.
	 */
	private int ccAlarm_D = 9;
	private int ccTextAlarm_D = 9;
	private int vitcAlarm_Line = -1;

	private ProbeParametersTimer probeTimer;

	/**
	 * Drives the probe read while replies are slow. Each timeout forces checkProbeDataReady, so a
	 * request is resent even when linkedList is not empty.
	 */
	class ProbeParametersTimer implements MillisCountTimerClient {
		boolean stopped = false;

		ProbeParametersTimer() {
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			checkProbeDataReady(true);
		}

		void startCount() {
			MillisCountTimer.startCount(this, 0, 1000);
		}

		void stopCount() {
			MillisCountTimer.stopCount(this, 0);
		}

		/**
		 * The stopped flag, checked under the lock, makes a second call a no-op, so the timer is
		 * unregistered only once.
		 */
		void stop() {
			synchronized (this) {
				if (!stopped) {
					showDebugMessage("UNREGISTERED");
					MillisCountTimer.unregister(this);
					stopped = true;
					showDebugMessage22("ProbeParametersTimer UNREGISTERED");
				}
			}
		}
	}

	private void initProbeParameters() {
		// There are 38 slots, one per probe index 0 to 37, the same as probingBytes.
		enables = new int[38];
		values = new int[38];
		durations = new int[38];
		occurences = new int[38];
		intervals = new int[38];
		intervalsSoft = new int[38];
		status_C = new int[38];
		for (int i = 0; i < enables.length; i++) {
			enables[i] = -1;
			// Integer.MAX_VALUE can never equal a byte, so the first reply for each probe always
			// counts as a change.
			values[i] = Integer.MAX_VALUE;
			durations[i] = -1;
			occurences[i] = -1;
			intervals[i] = -1;
			status_C[i] = -3;
		}

		probesCommands = new HashMap();
		// If any lookup or registration throws, the remaining handlers are not registered; the
		// error is only logged.
		try {
			Class[] params = { Class.forName("java.lang.String"),
					Class.forName("java.lang.Object") };
			// Channel i is registered at PARAMS_V[i], [8+i], [16+i] and [24+i]. getAllProbeInfo
			// and _1021 use the same layout.
			for (int i = 0; i < 8; i++) {
				registerHandler2(probesCommands, PARAMS_V[0 + i], ("setOverload_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[8 + i], ("setSilence_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[16 + i], ("setMinLevel_" + i),
						params);
				registerHandler2(probesCommands, PARAMS_V[24 + i], ("setMaxLevel_" + i),
						params);
			}

			registerHandler2(probesCommands, PARAMS_V[32], "setWhiteMax", params);
			registerHandler2(probesCommands, PARAMS_V[33], "setLumaMin", params);
			registerHandler2(probesCommands, PARAMS_V[34], "setLumaMax", params);
			registerHandler2(probesCommands, PARAMS_V[35], "setChromaMax", params);
			registerHandler2(probesCommands, PARAMS_V[36], "setFreezeDet", params);
			registerHandler2(probesCommands, PARAMS_V[37], "setBlack", params);

			registerHandler2(probesCommands, "dReset_Current_A", "resetA_C", params);
			registerHandler2(probesCommands, "dReset_Current_V", "resetV_C", params);

			registerHandler2(probesCommands, "vCCPresAlarm_E", "setEnableCC", params);
			registerHandler2(probesCommands, "vCCPresAlarm_D", "setDurationCC", params);
			registerHandler2(probesCommands, "vCCTextAlarm_E", "setExtractCC", params);
			registerHandler2(probesCommands, "vCCTextAlarm_D", "setExtractDurationCC", params);
			registerHandler2(probesCommands, "vWSSExtract", "setExtractCC", params);
			registerHandler2(probesCommands, "vVITCPres_E", "setEnableVitc", params);
			registerHandler2(probesCommands, "vVITCPres_Line", "setLineVitc", params);
		} catch (Exception e) {
			log.error("initProbeParameters", e);
		}
	}

	/**
	 * Probe parameters are added only when probeOption is 1. The format-dependent ranges and the
	 * VITC line list wait until inputFormat is known, that is, not -1.
	 */
	private void prepareProbeInfoParameters(Map exMap) {
		if (probeOption == 1) {
			HashMap probe = getAllProbeInfo();
			exMap.putAll(probe);
			if (inputFormat != -1) {
				updateProbesInfo_FormatChanges(exMap);
				updateVitcLine(exMap);
			}
		}
	}

	/**
	 * Asks the card again for the first probe index with no reply yet, one request at a time. It
	 * runs when linkedList is empty or when the timer forces it. Once every PARAMS_E index has
	 * answered, it moves on to the second stage.
	 */
	private void checkProbeDataReady(boolean forceIt) {
		if (forceIt || linkedList.size() == 0) {
			boolean finished = true;
			int idxToSend = -1;
			for (int i = 0; i < PARAMS_E.length; i++) {
				if (!probeResponsesReceived[i]) {
					finished = false;
					idxToSend = i;
					break;
				}
			}
			if (finished) {
				probeDataReady = true;
				checkProbeDataReady2(true);
			} else {
				byte[] msg = { (byte) 0x10, (byte) 0x20, (byte) idxToSend };
				setCommand2(0x1020, msg, PARAMS_E[idxToSend], true);
			}
		}
	}

	/**
	 * Second stage of the probe read. Each call issues only the first request still outstanding:
	 * current status, then WSS presence, then VITC presence, then the WSS get step. The last
	 * branch runs once all four flags are set.
	 */
	private void checkProbeDataReady2(boolean forceIt) {
		if (forceIt || linkedList.size() == 0) {
			if (!probeResponsesReceived[PARAMS_E.length]) {
				setCommand2(0x1010, new byte[] { (byte) 0x10, (byte) 0x10 },
						"dCurrent_Status", true);
			} else if (!probeResponsesReceived[PARAMS_E.length + 1]) {
				setCommand2(0x1013, new byte[] { (byte) 0x10, (byte) 0x13 },
						"vWSSPres", true);

			} else if (!probeResponsesReceived[PARAMS_E.length + 2]) {
				setCommand2(0x1200, new byte[] { (byte) 0x12, (byte) 0 },
						"vVITCPres", true);
			} else if (!probeResponsesReceived[PARAMS_E.length + 3]) {
				checkWssForGet();
				// The WSS get step has no reply to wait for, so it is marked done here so the next
				// call can finish.
				probeResponsesReceived[PARAMS_E.length + 3] = true;
			} else {
				showDebugMessage22("Probe Init Finished");
				probeDataReady2 = true;
				// The counter is stopped before the timer unregisters. After this the timer field
				// is null and no further timeouts arrive.
				probeTimer.stopCount();
				probeTimer.stop();
				probeTimer = null;
				// The alarm handler is set up only after every probe value has been read.
				if (!alarmsHandlerInitialized) {
					initServiceAlarmHandler(data.token, this.alarmGrp);
				}
			}
		}
	}

	/**
	 * Resets every flag and starts a fresh timer, then requests all probes at once. The flag array
	 * has PARAMS_E.length + 4 entries to cover the second stage.
	 */
	private void getAllProbeData() {
		// one flag per probe, plus current status, WSS, VITC and the WSS get step
		probeResponsesReceived = new boolean[PARAMS_E.length + 4];
		probeTimer = new ProbeParametersTimer();
		for (int i = 0; i < probeResponsesReceived.length; i++) {
			probeResponsesReceived[i] = false;
		}
		for (int i = 0; i < PARAMS_E.length; i++) {
			byte[] msg = { (byte) 0x10, (byte) 0x20, (byte) i };
			setCommand2(0x1020, msg, PARAMS_E[i], true);
		}
	}

	private HashMap getAllProbeInfo() {
		HashMap map = new HashMap(100);
		MTStatus[] status_ST = new MTStatus[2];
		status_ST[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status_ST[1] = new MTStatus(LEX.GenericKeys[1], null, 0);

		MTStatus[] status_ST_ER = new MTStatus[3];
		status_ST_ER[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		status_ST_ER[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		status_ST_ER[2] = new MTStatus(LEX.GenericKeys[267], null, 0);

		MTStatus[] status_ST_OK_ERR = new MTStatus[2];
		status_ST_OK_ERR[0] = new MTStatus(LEX.GenericKeys[0], null,
				1);
		status_ST_OK_ERR[1] = new MTStatus(LEX.GenericKeys[1], null,
				3);

		MTChoice[] offOnChoices = new MTChoice[2];
		offOnChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		offOnChoices[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "VITC Presence";
		stInfo.status = status_ST_ER;
		map.put("vVITCPres_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "WSS Presence";
		stInfo.status = status_ST_ER;
		map.put("vWSSPres_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Immediate Status";
		stInfo.status = status_ST_ER;
		map.put("vCCPresAlarm_Immediate_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "CC Validity";
		stInfo.status = status_ST_ER;
		map.put("vCCPresAlarm_ST_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Immediate Status";
		stInfo.status = status_ST_ER;
		map.put("vCCTextAlarm_Immediate_INFO", new MTParameter(stInfo,
				23, true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "CC Text";
		stInfo.status = status_ST_ER;
		map.put("vCCTextAlarm_ST_INFO", new MTParameter(stInfo,
				23, true,
				1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices = offOnChoices;
		MTParameter enableParameter = new MTParameter(chInf,
				22, true,
				2);

		// One parameter object is shared by these keys, so changing it changes all of them.
		map.put("vWSSPres_E_INFO", enableParameter);
		map.put("vVITCPres_E_INFO", enableParameter);
		map.put("vCCPresAlarm_E_INFO", enableParameter);
		map.put("vCCTextAlarm_E_INFO", enableParameter);

		chInf = new MTChoiceInfo();
		chInf.name = "Extract & Display";
		chInf.choices = offOnChoices;
		map.put("vWSSExtract_INFO", new MTParameter(chInf,
				22, true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = "Line";
		// The default list has 16 entries, lines 7 to 22. The stored value is the choice index, so
		// index 0 means line 7.
		chInf.choices = new MTChoice[16];
		int i = 0;
		int line = 7;
		while (i < chInf.choices.length) {
			chInf.choices[i] = new MTChoice(String.valueOf(line++), null, true);
			i++;
		}
		map.put("vVITCPres_Line_INFO", new MTParameter(chInf,
				22, true,
				2));

		MTSliderInfo slInfo = new MTSliderInfo("Error Duration", (double) 1,
				(double) 250, (double) 1, 5, (double) 10, "sec");
		// Both CC presence and CC text durations share this slider.
		MTParameter durationCC = new MTParameter(slInfo,
				21, true,
				1);
		map.put("vCCPresAlarm_D_INFO", durationCC);
		map.put("vCCPresAlarm_D",
				ServiceConstants.IntegerParams[this.ccAlarm_D]);

		map.put("vCCTextAlarm_D_INFO", durationCC);
		map.put("vCCTextAlarm_D",
				ServiceConstants.IntegerParams[this.ccTextAlarm_D]);

		slInfo = new MTSliderInfo("Error Duration", (double) 0, (double) 90,
				(double) 1, 5, (double) 10, "sec");
		MTParameter duration0Parameter = new MTParameter(slInfo,
				21, true,
				1);

		slInfo = new MTSliderInfo("Error Duration", (double) 1, (double) 90,
				(double) 1, 5, (double) 10, "sec");
		MTParameter duration1Parameter = new MTParameter(slInfo,
				21, true,
				1);

		slInfo = new MTSliderInfo("Occurrence", (double) 1, (double) 16,
				(double) 1, 3, (double) 5, "");
		MTParameter occurencyParameter = new MTParameter(slInfo,
				21, true,
				1);

		slInfo = new MTSliderInfo("Detection Window", (double) 1, (double) 83,
				(double) 1, 5, (double) 5, "");
		MTParameter intervalParameter = new MTParameter(slInfo,
				21, true,
				1);

		for (int i1 = 0; i1 < PARAMS_NAME.length; i1++) {
			map.put(PARAMS_E_INFO[i1], enableParameter);
			map.put(PARAMS_O_INFO[i1], occurencyParameter);
			map.put(PARAMS_I_INFO[i1], intervalParameter);
			// These probe indexes get a duration slider that starts at 1; all the others start at
			// 0.
			if (i1 == 33 || i1 == 34 || i1 == 36 || i1 == 37) {
				map.put(PARAMS_D_INFO[i1], duration1Parameter);
			} else {
				map.put(PARAMS_D_INFO[i1], duration0Parameter);
			}
		}

		slInfo = new MTSliderInfo("Overload", (double) -12, (double) 0,
				(double) 1, 5, (double) -12, "dB");
		MTParameter paramOverload = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Silence", (double) -80, (double) -40,
				(double) 1, 5, (double) -80, "dB");
		MTParameter paramSilence = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Min Level", (double) -40, (double) -20,
				(double) 1, 5, (double) -40, "dB");
		MTParameter paramMinLevel = new MTParameter(slInfo,
				21, true,
				2);

		slInfo = new MTSliderInfo("Max Level", (double) -20, (double) 0,
				(double) 1, 5, (double) -20, "dB");
		MTParameter paramMaxLevel = new MTParameter(slInfo,
				21, true,
				2);

		for (int i1 = 0; i1 < 8; i1++) {
			map.put(PARAMS_V_INFO[0 + i1], paramOverload);
			map.put(PARAMS_V_INFO[8 + i1], paramSilence);
			map.put(PARAMS_V_INFO[16 + i1], paramMinLevel);
			map.put(PARAMS_V_INFO[24 + i1], paramMaxLevel);
		}

		slInfo = new MTSliderInfo("White Max", (double) 80, (double) 105,
				(double) 1, 5, (double) 80, "IRE");
		MTParameter param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[32], param);

		slInfo = new MTSliderInfo("Luma Min", (double) 0, (double) 20,
				(double) 1, 5, (double) 0, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[33], param);

		slInfo = new MTSliderInfo("Luma Max", (double) 80, (double) 100,
				(double) 1, 5, (double) 80, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[34], param);

		slInfo = new MTSliderInfo("Chroma Max", (double) 75, (double) 105,
				(double) 5, 2, (double) 75, "%");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[35], param);

		slInfo = new MTSliderInfo("Black Detect", (double) 0, (double) 20,
				(double) 1, 5, (double) 0, "IRE");
		param = new MTParameter(slInfo,
				21, true,
				2);
		map.put(PARAMS_V_INFO[37], param);

		chInf = new MTChoiceInfo();
		chInf.name = "Image Quality";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Noisy", null, true);
		chInf.choices[1] = new MTChoice("Normal", null, true);
		chInf.choices[2] = new MTChoice("HiQ", null, true);

		param = new MTParameter(chInf, 22, true,
				2);
		map.put(PARAMS_V_INFO[36], param);

		return map;
	}

	private void updateProbesInfo_FormatChanges(Map exMap) {
		// NTSC sliders use IRE with step 1; other formats use mV with step 10. For example, White
		// Max is 80 to 105 IRE or 550 to 760 mV.
		changeSlider(PARAMS_V_INFO[32], isNTSC ? 80 : 550, isNTSC ? 105 : 760,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[33], 0, isNTSC ? 20 : 140,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[34], isNTSC ? 80 : 570, isNTSC ? 100 : 700,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		changeSlider(PARAMS_V_INFO[37], 0, isNTSC ? 20 : 140,
				isNTSC ? 1 : 10, isNTSC ? "IRE" : "mV", exMap);
		// Recomputes the displayed values in the new units after the ranges change.
		whiteLimitMax(exMap);
		lumaMin(exMap);
		lumaMax(exMap);
		blackDetection(exMap);
	}

	private void updateVitcLine(Map exMap) {

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Line";
		// With 525 lines the list has 11 entries, lines 10 to 20, so index 0 means line 10.
		// Otherwise it has 16 entries, lines 7 to 22.
		chInf.choices = new MTChoice[in525 ? 11 : 16];

		if (in525) {
			int i = 0;
			int line = 10;
			while (i < chInf.choices.length) {
				chInf.choices[i] = new MTChoice(String.valueOf(line++), null,
						true);
				i++;
			}
			// An index outside the accepted range is reset to 0 and published.
			if (vitcAlarm_Line < 0 || vitcAlarm_Line > 15) {
				vitcAlarm_Line = 0;
				exMap.put("vVITCPres_Line",
						ServiceConstants.IntegerParams[vitcAlarm_Line]);
			}
		} else {
			int i = 0;
			int line = 7;
			while (i < chInf.choices.length) {
				chInf.choices[i] = new MTChoice(String.valueOf(line++), null,
						true);
				i++;
			}

			if (vitcAlarm_Line < 0 || vitcAlarm_Line > 9) {
				vitcAlarm_Line = 0;
				exMap.put("vVITCPres_Line",
						ServiceConstants.IntegerParams[vitcAlarm_Line]);
			}
		}

		exMap.put("vVITCPres_Line_INFO", new MTParameter(chInf,
				22, true,
				2));

		// Requests VITC presence again so its status matches the current line list.
		setCommand(0x1200, new byte[] { (byte) 0x12, (byte) 0 }, "vVITCPres",
				true);
	}

	/**
	 * Changes the live slider in parameters in place. It reports the key only when min or max
	 * changed, so a change to only the step or unit is not applied. An unknown key is ignored.
	 */
	private void changeSlider(String key, int min, int max, int stepSize,
			String unit, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(key);
		if (param != null) {
			MTSliderInfo sl = (MTSliderInfo) param.getValue();
			if ((sl.min != min) || (sl.max != max)) {
				sl.min = min;
				sl.max = max;
				sl.step = stepSize;
				sl.unit = unit;
				exMap.put(key, param);
			}
		}
	}

	private boolean _1021(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Probe replies are exactly 6 bytes, and byte 0 is the probe index. Bytes are signed in
		// Java, so the range check also rejects negative indexes before they are used on the
		// 38-entry arrays.
		if ((probeResponsesReceived != null) && message.message.length == 6) {
			if (message.message[0] >= 0 && message.message[0] <= 37) {
				// This stores a reference to the message array rather than a copy.
				probingBytes[message.message[0]] = message.message;
				// During the initial read, each reply marks its index and triggers the request for
				// the next missing index. After that, replies only update the values.
				if (!probeDataReady) {
					probeResponsesReceived[message.message[0]] = true;
					checkProbeDataReady(false);
				}
				// The index ranges follow the PARAMS_V layout: 8 channels each of overload,
				// silence, min level and max level, then the six video probes 32 to 37.
				if (message.message[0] <= 7) {
					return getOverload(message.message, exMap);
				} else if (message.message[0] <= 15) {
					return getSilence(message.message, exMap);
				} else if (message.message[0] <= 23) {
					return getMinLevel(message.message, exMap);
				} else if (message.message[0] <= 31) {
					return getMaxLevel(message.message, exMap);
				} else if (message.message[0] == 32) {
					return whiteLimitMax(message.message, exMap);
				} else if (message.message[0] == 33) {
					return lumaMin(message.message, exMap);
				} else if (message.message[0] == 34) {
					return lumaMax(message.message, exMap);
				} else if (message.message[0] == 35) {
					return chromaMax(message.message, exMap);
				} else if (message.message[0] == 36) {
					return freezeDetection(message.message, exMap);
				} else if (message.message[0] == 37) {
					return blackDetection(message.message, exMap);
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true if checkExceptValue reports a change or the cached value changed. The value
	 * byte msg[2] is signed, -128 to 127. The display is recomputed only when it differs from
	 * values[msg[0]].
	 */
	private boolean whiteLimitMax(byte[] msg, HashMap exMap) {
		boolean ret = false;
		if (checkExceptValue(msg, exMap)) {
			ret = true;
		}
		if (values[msg[0]] != msg[2]) {
			values[msg[0]] = msg[2];
			whiteLimitMax(exMap);
			ret = true;
		}
		return ret;
	}
}
