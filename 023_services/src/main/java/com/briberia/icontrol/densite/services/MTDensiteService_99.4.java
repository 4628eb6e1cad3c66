package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that decodes status messages, named by message id, into changed parameters in the
 * map passed in, and encodes operator changes as commands.
 */
public class MTDensiteService_99 extends MTDensiteCardService2 implements
		DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

	private StatusLogAlarm csSelectedInput;

	private StatusLogAlarm switchModeAlarm;

	private OverallStatusSupportedAlarm logID_In1Sel, logID_In2Sel;

	private int rearType = -1;

	private int ssOption_val = -1;

	private int ssEnabled = -1, ssEnabled_usrVal = -1;

	private int selectInput = -1;

	private int payload = -1;

	private int switchMode = -1;

	private int testProgOutput = -1;

	private int testMonitorOut = -1;

	private int aud_path = -1;

	private int takeStatus = -10;

	private int armedInput = -10;

	private TakeTimer takeTimer = new TakeTimer();

	private int alarmMode = -1;

	private int previewOutput = -1;

	private byte[] opConfigBytes;

	private int switchModeDuration = -1;

	private int[] aesEnabled = { -1, -1, -1, -1, -1, -1, -1, -1 };

	private AESProbeAlarm aesAlarms;

	private DataTypeProbeAlarm dataTypeAlarms;

	private OverloadProbeAlarm overloadAlarms;

	private MaxLevelProbeAlarm maxLevelAlarms;

	private MinLevelProbeAlarm minLevelAlarms;

	private SilenceProbeAlarm silenceAlarms;

	private DynamicsProbeAlarm dynamicsAlarms;

	private ImbalanceProbeAlarm imbalanceAlarms;

	private PhaseProbeAlarm phaseAlarms;

	private StwProbeAlarm stwAlarms;

	private ProgConfigProbeAlarm progConfigAlarms;

	private DialnormProbeAlarm dialnormAlarms;

	private BasicProbeAlarm[] allAlarms;

	private int abus_status = -1;
	
	private int abus_configVal = -1;

	private int refSignal = -1;

	private int masterRefSelected = -1;

	/**
	 * Starts outside the computed range (0 or 2), so the first evaluation always publishes.
	 */
	private int refAbus_val = -3;

	private int refSlot10 = -1;

	private int refSlot20 = -1;

	private int refAES = -1;

	private int urs10Status = -1;

	private int urs20Status = -1;

	private static final int[] MRSEL = { 0, 3, 1, 2, 4 };

	private static final int[] MRSEL_H = { 0, 2, 3, 1, 4 };

	private byte[] aesStatusBytes;

	/**
	 * The first matching test wins, so disabled beats no signal, and bit 0 beats the error bits
	 * (0x03 gives 0). A byte with only bit 7 set falls through to 0.
	 */
	private int getAESStatus(int idx, int idxByte) {
		if (aesEnabled[idx] == 0) {
			return 6; // disabled
		} else if (aesStatusBytes[idxByte] == 0) {
			return 5; // no signal
		} else if ((aesStatusBytes[idxByte] & 1) == 1) {
			return 0; // no errors
		} else if (((aesStatusBytes[idxByte] >> 1) & 1) == 1) {
			return 1; // pcm
		} else if (((aesStatusBytes[idxByte] >> 2) & 3) != 0) {
			return 2; // overload
		} else if (((aesStatusBytes[idxByte] >> 4) & 3) != 0) {
			return 3; // imbalance
		} else if (((aesStatusBytes[idxByte] >> 6) & 1) == 1) {
			return 4;
		}

		return 0;
	}

	/**
	 * Indices 0-3 are input 0 and 4-7 are input 1, rebased (idx 5 is input 1, channel 1). Any
	 * alarm reporting 1 returns 1 at once. The result is -1 only if every alarm reports -1,
	 * including when allAlarms is empty.
	 */
	private int getAESStatus2(int idx) {
		if (aesEnabled[idx] == 0)
			return -1;

		int in = 0;
		if (idx > 3) {
			in = 1;
			idx = idx - 4;
		}

		boolean allDisabled = true;
		for (int i = 0; i < allAlarms.length; i++) {
			int val = allAlarms[i].getError(in, idx);
			if (val == 1)
				return 1;
			else
				allDisabled = val == -1 && allDisabled;
		}

		return allDisabled ? -1 : 0;
	}

	/**
	 * Codes 4, 1 and 0 map to 0, 2 and 1; anything else maps to 3. This returns true only on a
	 * change.
	 */
	private boolean _1181(byte[] data, Map exMap) {
		int tmp = 3;
		if (data[0] == 4) {
			tmp = 0;
		} else if (data[0] == 1) {
			tmp = 2;
		} else if (data[0] == 0) {
			tmp = 1;
		}

		if (rearType != tmp) {
			rearType = tmp;

			exMap.put("dRearType",
					ServiceConstants.IntegerParams[rearType]);
			return true;
		}

		return false;
	}

	/**
	 * Bits 0-2 of byte 0 are presence flags, and bytes 1 and 2 carry URS status, so three bytes
	 * are needed. This always returns true.
	 */
	private boolean _1171(byte[] data, HashMap exMap) {
		int b;
		b = data[0] & 1;
		if (refAES != b) {
			refAES = b;
			exMap.put("dAES1RefPresence",
					ServiceConstants.IntegerParams[refAES]);
		}

		b = (data[0] >> 1) & 1;
		if (refSlot10 != b) {
			refSlot10 = b;
			exMap.put("vUrsRefPresSlot10",
					ServiceConstants.IntegerParams[refSlot10]);
		}

		b = (data[0] >> 2) & 1;
		if (refSlot20 != b) {
			refSlot20 = b;
			exMap.put("vUrsRefPresSlot20",
					ServiceConstants.IntegerParams[refSlot20]);
		}

		b = getUrsStatusVal(data[1]);
		if (urs10Status != b) {
			urs10Status = b;
			exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[urs10Status]);
		}

		b = getUrsStatusVal(data[2]);
		if (urs20Status != b) {
			urs20Status = b;
			exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[urs20Status]);
		}

		return true;
	}

	// Bit 7 flags a present reference; the low nibble gives its type.
	private int getUrsStatusVal(int v) {
		if ((v & 0x80) == 0)
			return 0;

		v = v & 0xF;
		if (v == 15)
			return 9;
		if (v == 0)
			return 1;
		if (v <= 7)
			return v + 1;

		return 1;
	}

	private boolean _1101(byte[] data, HashMap exMap) {
		int val = checkRange(data[0], 0, 5);
		if (refSignal != val) {
			refSignal = val;
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refSignal]);
			checkAbusRef(exMap);
			return true;
		}

		return false;
	}

	private boolean _1106(byte[] data, Map map) {
		int tmp = checkRange(data[0], 0, 4);
		// MRSEL maps the device index to the parameter value and MRSEL_H is its inverse (device 1
		// -> 3 -> 1).
		tmp = MRSEL[tmp];
		if (masterRefSelected != tmp) {
			masterRefSelected = tmp;
			map.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
			checkAbusRef(map);
			return true;
		}
		return false;
	}

	private void setRefType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				masterRefSelected, 0, 4);

		// getNewIntVal returns Integer.MAX_VALUE when there is nothing to send; no command goes
		// out then.
		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x07;
		msg[2] = (byte) MRSEL_H[v];
		setCommand(0x1107, msg, "vRefType", false);
	}

	/**
	 * This runs only once A-bus status, reference origin and master selection are all known. Each
	 * of their handlers calls it because any may arrive last. Master 0 matches every origin except
	 * 3.
	 */
	private void checkAbusRef(Map map) {
		if (abus_status == -1 || refSignal == -1 || masterRefSelected == -1) {
			return;
		}

		int tmp;
		if ((masterRefSelected == 4 && refSignal == 3)
				|| (masterRefSelected == 2 && refSignal == 2)
				|| (masterRefSelected == 1 && refSignal == 1)
				|| (masterRefSelected == 3 && refSignal == 0)
				|| (masterRefSelected == 0 && refSignal != 3)) {
			tmp = 0;
		} else {
			tmp = 2;
		}

		if (refAbus_val != tmp) {
			refAbus_val = tmp;
			map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
		}
	}

	private boolean _1166(byte[] data, HashMap exMap) {
		int val = checkRange((data[0] & 7), 0, 5);
		if (abus_configVal != val) {
			abus_configVal = val;
			exMap.put("aBusOUTCfg",
					ServiceConstants.IntegerParams[abus_configVal]);

			// Config 1 or 2 gives 2, 3 or 5 gives 3, 4 gives 1, and 0 stays 0. Any status up to 2
			// is labelled A2.
			int tmpABus_status = 0;
			if (val == 1 || val == 2) // A2
			{
				tmpABus_status = 2;
			} else if (val == 3 || val == 5) // A1
			{
				tmpABus_status = 3;
			} else if (val == 4) {
				tmpABus_status = 1;
			}

			if (abus_status != tmpABus_status) {
				abus_status = tmpABus_status;
				changeParameterInfo(exMap, "aAbusDetExternal_INFO", true,
						(abus_status <= 2) ? "A2 Presence" : "A1 Presence");
				checkAbusRef(exMap);
			}
		}
		return true;
	}

	public void setAbus(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				abus_configVal, 0, 5);

		if (v == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x67;
		msg[2] = (byte) v;
		setCommand(0x1167, msg, "aBusOUTCfg", false);
	}

	private boolean _0009(byte[] data, HashMap exMap) {
		if (data.length != 1)
			return false;

		// This accepts exactly one byte. Bits 0-1 are rear type and bits 3-4 are the LED. The
		// reported value is the type minus one, with 0 kept (0,1,2,3 -> 0,0,1,2).
		int v = data[0] & 3;

		checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) & 3), exMap);

		if (rearType != v) {
			rearType = v;
			exMap.put("dRearType", new MTParameter(
					new Integer(rearType == 0 ? 0 : rearType - 1), 1, true, 1));
		}

		return true;
	}

	private boolean _0104(MTDensiteCommand message, HashMap exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if (x != null) {
			// The serial is shown as x0+x1, a dash, then x2+x3. A null parse sends nothing and
			// returns false.
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2]
					+ x[3], 1, true, 1));
			return true;
		}

		return false;
	}

	private boolean _10B1(byte[] data, Map exMap) {
		int tmp = data[0] & 1;
		if (ssOption_val != tmp) {
			ssOption_val = tmp;
			exMap.put("dSilentSwitchStatus",
					ServiceConstants.IntegerParams[ssOption_val]);

			changeParameterInfo(exMap, "vSSOEnabled_INFO", (tmp == 1), null);
			processSSEnabled(exMap);
			return true;
		}
		return false;
	}

	private boolean _1811(byte[] data, Map exMap) {
		// Byte 0 bits: 0-1 payload, 2 selected input, 3 test prog, 4 audio path, 5 SS enabled, 6
		// alarm mode, 7 test monitor. Byte 1 is preview, byte 3 switch mode and byte 4 duration,
		// so data needs at least five bytes. It is kept for processSSEnabled. The setters write
		// these at offsets two higher.
		opConfigBytes = data;

		int tmp = checkRange((data[0] & 3), 0, 2);
		if (payload != tmp) {
			payload = tmp;
			exMap.put("aSwitchConfig", ServiceConstants.IntegerParams[payload]);
			dispatchAlarm(
					switchModeAlarm,
					tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75]
							: LEX.GenericKeys[343]);

			changeParameterInfo(exMap, "vInput1Selection_INFO", (payload == 0), null);
			changeParameterInfo(exMap, "vInput2Selection_INFO", (payload == 0), null);
			// A payload change clears any armed manual selection.
			normalTake(exMap);
			changeParameterInfo(exMap, "vManualSwitchRCP_INFO", (payload == 0), null);

			changeParameterInfo(exMap, "aAudPath_INFO", (payload != 2), null);

			processOpModeStatus(exMap);
		}

		tmp = (data[0] >> 2) & 1;
		if (selectInput != tmp) {
			if (selectInput == -1) {
				selectInput = tmp;
			} else {
				selectInput = tmp;
			}

			exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
			exMap.put("vManualSwitchRCP",
					ServiceConstants.IntegerParams[selectInput]);
			dispatchAlarm(
					csSelectedInput,
					selectInput == 0 ? LEX.GenericKeys[168]
							: LEX.GenericKeys[169]);

			if (selectInput == 0)
				dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
						new int[] { 0, 1 });
			else
				dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
						new int[] { 1, 0 });
		}

		// A status report reflects the live input, so any pending take is dropped and its timer
		// stopped. takeStatus starts at -10, so the first report always resets the take
		// parameters.
		if (takeStatus != 0) {
			normalTake(exMap);
		}
		takeTimer.stopCount();

		processMSBStatus();

		tmp = (data[0] >> 3) & 1;
		if (testProgOutput != tmp) {
			testProgOutput = tmp;
			exMap.put("dTestProg", ServiceConstants.IntegerParams[tmp]);

			processAESOutStatus(0, exMap);
			processAESOutStatus(1, exMap);
			processAESOutStatus(2, exMap);
			processAESOutStatus(3, exMap);
		}

		tmp = (data[0] >> 4) & 1;
		if (aud_path != tmp) {
			aud_path = tmp;
			exMap.put("aAudPath", ServiceConstants.IntegerParams[tmp]);
		}

		processSSEnabled(exMap);

		tmp = (data[0] >> 6) & 1;
		if (alarmMode != tmp) {
			alarmMode = tmp;
			exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);

			refreshAlarms(exMap);
		}

		tmp = (data[0] >> 7) & 1;
		if (testMonitorOut != tmp) {
			testMonitorOut = tmp;
			exMap.put("dTestMntr", ServiceConstants.IntegerParams[tmp]);
		}

		// Device 0 maps to 3 and 1-3 map to 0-2; setAUD_PREVIEW_OUT applies the inverse.
		tmp = checkRange(data[1], 0, 3);
		if (tmp == 0)
			tmp = 3;
		else
			tmp = tmp - 1;

		if (previewOutput != tmp) {
			previewOutput = tmp;
			exMap.put("aPreviewOutput",
					ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(data[3], 0, 2);
		if (switchMode != tmp) {
			switchMode = tmp;
			exMap.put("aSwitchMode", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(data[4], 0, 69);
		if (switchModeDuration != tmp) {
			switchModeDuration = tmp;
			exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		return true;
	}

	private void processSSEnabled(Map exMap) {
		if (ssOption_val != -1 && opConfigBytes != null) {
			// The reported value is forced to 0 while the option is absent. Both _10B1 and _1811
			// must have been seen, so both call this.
			ssEnabled = (opConfigBytes[0] >> 5) & 1;
			int tmp;
			if (ssOption_val == 0)
				tmp = 0;
			else
				tmp = ssEnabled;

			if (ssEnabled_usrVal != tmp) {
				ssEnabled_usrVal = tmp;
				exMap.put("vSSOEnabled", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}

	private void normalTake(Map map) {
		takeStatus = 0;
		map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);

		// -1 matches neither input, so no selection stays armed.
		armedInput = -1;
		map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
	}

	private void setTake(String type, Object val) {
		if (takeStatus == 1 && this.selectInput != armedInput) {
			setManualSwitchVal(armedInput);
		}
	}

	private void setManualSwitch1(String type, Object val) {
		if (this.selectInput == 1 && armedInput != 0) {
			setManualSwitch(1, 0);
		}
	}

	private void setManualSwitch2(String type, Object val) {
		if (this.selectInput == 0 && armedInput != 1) {
			setManualSwitch(0, 1);
		}
	}

	private void setManualSwitch(int v1, int v2) {
		// The armed input is the index whose selection flag is 0: setManualSwitch1 passes (1, 0)
		// and arms input 0.
		armedInput = v1 == 1 ? 0 : 1;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vInput1Selection",
					ServiceConstants.IntegerParams[v1]);
			ServiceStateTable.put("vInput2Selection",
					ServiceConstants.IntegerParams[v2]);

			// A take is pending only when the armed input differs from the live one. The counter
			// restarts at 0 each time.
			if (armedInput == selectInput) {
				takeStatus = 0;
			} else {
				takeStatus = 1;
				ServiceStateTable.put("vTakeCounter",
						ServiceConstants.IntegerParams[0]);
			}
			ServiceStateTable.put("vTakeStatus",
					ServiceConstants.IntegerParams[(takeStatus)]);
		}

		// Listeners are notified after the table lock is released, then the timer follows the new
		// take state.
		notifyProxy();

		if (takeStatus == 1)
			takeTimer.startCount();
		else
			takeTimer.stopCount();
	}

	private void setManualSwitch_RCP(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				selectInput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setManualSwitchVal(v);
	}

	private void setManualSwitchVal(int val) {
		// The whole byte is rebuilt from cached fields with only bit 2 replaced. Those fields hold
		// -1 until the first _1811 report, and -1 shifted still sets every higher bit, so this
		// needs that report first.
		int v = payload | (val << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dTestProg");
	}

	private void refreshAlarms(Map exMap) {
		if (aesAlarms != null) {
			aesAlarms.refresh(exMap);

			// PCM is derived after the AES refresh, and processAesStatus2 runs last because it
			// reads every alarm. The other alarm objects are assumed to exist whenever aesAlarms
			// does.
			processPCM(exMap);

			dataTypeAlarms.refresh(exMap);
			overloadAlarms.refresh(exMap);
			maxLevelAlarms.refresh(exMap);
			minLevelAlarms.refresh(exMap);
			silenceAlarms.refresh(exMap);
			dynamicsAlarms.refresh(exMap);
			imbalanceAlarms.refresh(exMap);
			phaseAlarms.refresh(exMap);
			stwAlarms.refresh(exMap);
			progConfigAlarms.refresh(exMap);
			dialnormAlarms.refresh(exMap);

			processAesStatus2(exMap);
		}
	}

	private void setPayload(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				payload, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;
		
		v = v | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "aSwitchConfig");
	}

	private void setTEST_PROG(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				testProgOutput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (v << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dTestProg");
	}

	private void setAUD_PATH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				aud_path, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;
	
		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (v << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);
		setOpConfigMsg(0x2, v, "aAudPath");
	}

	private void setSSO_ENABLED(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				ssEnabled, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (v << 5) | (alarmMode << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "vSSOEnabled");
	}

	private void setALARM_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				alarmMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (v << 6)
				| (testMonitorOut << 7);

		setOpConfigMsg(0x2, v, "dAlarmMode");
	}

	private void setTEST_MNTR(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				testMonitorOut, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		v = payload | (selectInput << 2) | (testProgOutput << 3)
				| (aud_path << 4) | (ssEnabled << 5) | (alarmMode << 6)
				| (v << 7);

		setOpConfigMsg(0x2, v, "dTestMntr");
	}

	private void setAUD_PREVIEW_OUT(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				previewOutput, 0, 3);

		if (v == Integer.MAX_VALUE)
			return;

		// This inverts the mapping applied when byte 1 is decoded.
		if (v == 3)
			v = 0;
		else
			v = v + 1;

		setOpConfigMsg(0x3, v, "aPreviewOutput");
	}

	private void setAUD_SWITCH_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				switchMode, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		setOpConfigMsg(0x5, v, "aSwitchMode");
	}

	private void setSwitchDuration(String type, Object val) {
		// The value is sent as given, with no range check.
		setOpConfigMsg(0x6, ((Integer) val).intValue(), "dSwitchToRet_D");
	}
}
