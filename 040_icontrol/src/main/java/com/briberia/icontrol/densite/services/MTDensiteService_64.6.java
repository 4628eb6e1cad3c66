package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;

/**
 * Status handlers decode card messages and put only changed values into exMap. State fields start
 * at -1 so the first message always publishes.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements
        AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
	private int logID_InputErrorStatus = -1;
	private int rearVal = -1;

	private int inFormat_SD = 0;

	private int format_IN = -1;
	private int signalPres = -1;

	private byte formatByte;
	private int[] muteVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte muteByte;
	private int[] swapVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte swapByte;
	private int testVal = -1;
	private int embedAudVal = -1;
	private int autoBlackVal = -1;
	private int[] aesInSourceVal = new int[] { -1, -1, -1, -1 };
	private int dvitcLine = -1;
	private int embedLTC = -1;
	private int dvticDuplicate = -1;
	private int audioDelayVal = -1;
	private int ltcDelayVal = -1;
	private int audioGrpPres[] = new int[] { -1, -1, -1, -1 };
	private int ltcInVal = -1;
	private int[] testAesVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private byte testAesByte = (byte) 0xf6; // sentinel: no test AES status received yet
	private int[] aesFormatVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] aesEnAudioVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] aesPresence = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] aesEncodVal = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int metaDataLineType = -1;
	private byte _1A06Byte;
	private boolean delayProgressif = false;

	private byte[] _1A07Bytes;

	/**
	 * Audio part alarms (parameter info).
	 */
	private DensiteGPISupportedAlarm logID_InputError;
	private DensiteGPISupportedAlarm logID_LtcIn;
	private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_Test_V;
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
	protected OverallStatusSupportedAlarm logID_GPIStatus;

	private byte namedropByte;
	private int namedrop_mode = -1;
	private int namedrop_gpi1 = -1;
	private int ndManInsert = -1;
	private int ndEventType = -1;

	private boolean afd_vli_supported = false;

	private static final int[] FORMATS_MASKS;

	/**
	 * Parses the namedrop status byte, puts the changed values into the map and
	 * updates the related parameters and alarm.
	 * @param m byte[]
	 * @param exMap HashMap
	 */
	private boolean _1321(byte[] m, HashMap exMap) {
		boolean ret = false;
		namedropByte = m[0];
		int tmp;

		tmp = (m[0] & 1) == 0 ? 0 : 1;
		if (namedrop_mode != tmp) {
			namedrop_mode = tmp;
			exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (m[0] & 0x10) == 0 ? 0 : 1;
		if (namedrop_gpi1 != tmp) {
			namedrop_gpi1 = tmp;
			exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
			if (logID_GPIStatus != null)
				dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
			ret = true;
		}

		tmp = (m[0] & 0x20) == 0 ? 0 : 1;
		if (ndManInsert != tmp) {
			ndManInsert = tmp;

			exMap.put("dNameDropManInsert", ServiceConstants.IntegerParams[tmp]);
			ret = true;

		}
		// Bits 6 and 7 are collapsed: any non-zero value counts as event type 1.
		tmp = (m[0] >> 6) & 3;
		tmp = tmp == 0 ? 0 : 1;
		if (ndEventType != tmp) {
			ndEventType = tmp;
			exMap.put("dNameDropEventType", ServiceConstants.IntegerParams[tmp]);

			// Event type 0 enables the time, crawl and animation entries; type 1 enables the show,
			// logo and system logo entries.
			changeParameterInfo(exMap, "dNameDropTime_INFO", ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropCrawl_INFO", ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropAnimation_INFO", ndEventType == 0, null);

			changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO", ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO", ndEventType == 1, null);

			ret = true;

		}
		return ret;
	}

	public void setNamedrop_Mode(String type, Object val) {

		// values 0, 1 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(0, v, "dNameDropMode");

	}

	public void setNamedrop_ManInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndManInsert, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(5, v, "dNameDropManInsert");
	}

	public void setNamedrop_EventType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndEventType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		sendNamedropMsg_200(6, v, "dNameDropEventType");
	}

	/**
	 * The message is built from the last received namedrop byte with one bit replaced. Before any
	 * status arrives, namedropByte is 0. Bit 4 is read as GPI1 on receipt but is always sent
	 * cleared.
	 */
	private void sendNamedropMsg_200(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 19;
		msg[1] = 34;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);//clear trigger bit
		setCommand(4898, msg, key, false);

	}

	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		if (m.length != 1)
			return false;
		// Bits 3 and 4 carry the LED value and bits 0 and 1 the rear value. A message that is not
		// exactly one byte is ignored.
		checkLedAlarm(cardLedAlarm, getLedNativeValue(((message.message[0]) >> 3) & 3), exMap);

		int v = m[0] & 3;

		if (rearVal != v) {
			rearVal = v;
			// Input status needs both rear and signal status before it can be computed.
			if (signalPres != -1) // means a signal status was already received
				processInputStatus(exMap);
		}
		return true;
	}

	private boolean _0060(MTDensiteCommand message, HashMap exMap) {

		formatByte = (byte) (message.message[0] & 0xff);

		int v = formatByte & 1;
		if (signalPres != v) {
			signalPres = v;
		}
		// The alarm status is the inverse of signal presence, so equality means presence changed.
		// For example, presence 1 stores status 0, and a later presence 0 equals it and flips the
		// status to 1. -1 forces the first dispatch.
		if ((logID_InputErrorStatus == -1) || (logID_InputErrorStatus == signalPres)) {
			logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			processSignal();
		}
		// Returns true only when the input status could be recomputed.
		if (rearVal != -1) { // means a rear status was already received
			processInputStatus(exMap);
			return true;
		}
		return false;
	}

	private void processInputStatus(HashMap exMap) {
		int tmp = -1;

		// Result index: 15 when the rear value is 3, 14 with no signal, 11 or 12 for the two
		// top-bit patterns, 0 to 10 for an exact FORMATS_MASKS match, and 13 for anything else.
		if (rearVal == 3) {
			tmp = 15;
		} else if (signalPres == 0) {
			tmp = 14;
		} else {
			int idxFormat = -1;
			// 0xd0 is tested before 0xc0 because any byte matching 0xd0 also matches 0xc0, so
			// reversing the order would never yield index 11.
			if ((formatByte & 0xd0) == 0xd0) {
				idxFormat = 11;
			} else if ((formatByte & 0xc0) == 0xc0) {
				idxFormat = 12;
			} else {
				for (int i = 0; i <= 10; i++) {
					if ((formatByte & 0xff) == FORMATS_MASKS[i]) {
						idxFormat = i;
						break;
					}
				}
			}
			if (idxFormat == -1) { // invalid signal
				tmp = 13;
			} else {
				tmp = idxFormat;
			}
		}

		if (format_IN != tmp) {
			format_IN = tmp;
			checkProgressifFormat(tmp, exMap);

			updateSD_HD((tmp == 11) || (tmp == 12), exMap); // will run for NO SIGNAL too
			if (tmp == 11 || tmp == 12) {
				int fSD = tmp == 11 ? 0 : 1;
				if (inFormat_SD != fSD) {
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			if (afd_vli_supported) {
				processAFDLines_Fields(exMap);
				changeAFDDependents(exMap);
			}
			// metadata line type for the detected format, -2 when there is none
			if (format_IN <= 2)
				tmp = 1;
			else if (format_IN <= 10)
				tmp = 0;
			else if (format_IN == 11)
				tmp = 2;
			else if (format_IN == 12)
				tmp = 3;
			else
				tmp = -2;

			// -2 keeps the previous line type. When no type was ever set, it falls back to 0 so
			// updateMetaDataLine always indexes max with 0 to 3.
			if ((tmp != -2) && (metaDataLineType != tmp)) {
				metaDataLineType = tmp;
				updateMetaDataLine(exMap);
			} else if (metaDataLineType == -1) { // no signal on start
				metaDataLineType = 0;
				updateMetaDataLine(exMap);
			}

			// Forced, because the shown DVITC line depends on inFormat_SD, which may just have
			// changed.
			process1A07(exMap, true);
			process1A10(exMap, true);
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);

			processMetadataWarning2(exMap);
		}
	}

	private void updateMetaDataLine(HashMap exMap) {
		int min = getMetadataLineMin();
		int[] max = getMetadataLineMax();
		int defaultLine = metaDataLineType < 2 ? 10 : 12;

		MTParameter param = (MTParameter) parameters.get("aRs422MetaLine_INFO");
		MTChoiceInfo ch = (MTChoiceInfo) param.getValue();

		// Choices run from min to min plus max for this type, inclusive. With min 7 and max 6,
		// that gives 7 to 13, with 10 marked as default for types 0 and 1.
		MTChoice[] choices = new MTChoice[max[metaDataLineType] + 1];
		for (int i = 0; i < max[metaDataLineType] + 1; i++) {
			if (min + i == defaultLine) {
				choices[i] = new MTChoice(String.valueOf(min + i) + " ( default )", null, true);
			} else {
				choices[i] = new MTChoice(String.valueOf(min + i), null, true);
			}
		}
		ch.choices = choices;
		exMap.put("aRs422MetaLine_INFO", param);
	}

	private boolean _0071(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		muteByte = m[0];
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (muteVal[i] != v) {
				muteVal[i] = v;
				exMap.put(AUD_MUTE_AES[i], ServiceConstants.IntegerParams[muteVal[i]]);
				dispatchAlarm(logID_Mute[i], v);
				ret = true;
			}
		}
		return ret;
	}

	private boolean _0077(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		swapByte = m[0];
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (swapVal[i] != v) {
				swapVal[i] = v;
				exMap.put(AUD_SWAP_AES[i], ServiceConstants.IntegerParams[swapVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	private boolean _009D(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The low 3 bits of m[0] select AES 0 to 7; bit 7 of m[1] is presence. This handler always
		// returns true.
		int idx = m[0] & 7;
		String key = AUD_PRESENCE[idx];
		int tmp = (m[1] & 0x80) == 0 ? 0 : 1;
		if (aesPresence[idx] != tmp) {
			aesPresence[idx] = tmp;
			exMap.put(key, ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AES[idx], tmp);
		}
		return true;
	}

	private boolean _00A9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;

		if (testVal != m[1]) {
			testVal = m[1];
			exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
			dispatchAlarm(logID_Test_V, testVal);

			// processLogTest runs only once a test AES status has replaced the 0xf6 sentinel;
			// _00B3 checks the reverse order.
			if (testAesByte != (byte) 0xf6)
				processLogTest(exMap);
			return true;
		}
		return false;
	}

	private boolean _00BC(MTDensiteCommand message, HashMap exMap) {
		if (embedAudVal != message.message[0]) {
			embedAudVal = message.message[0];
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[embedAudVal]);
			return true;
		}
		return false;
	}

	private boolean _00D7(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[0] & 1;
		if (autoBlackVal != v) {
			autoBlackVal = v;
			exMap.put("vAutoBlack", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}

	private boolean _00DA(MTDensiteCommand message, HashMap exMap) {

		byte[] m = message.message;

		boolean ret = false;
		for (int i = 0; i < 4; i++) {
			int v = valueOfColumn(m, 0, 3, i);
			// Values outside 0 to 5 are ignored and keep the old selection.
			if ((aesInSourceVal[i] != v) && (v >= 0) && (v <= 5)) {
				aesInSourceVal[i] = v;
				exMap.put(AUD_ASSIGN_GRP[i], ServiceConstants.IntegerParams[aesInSourceVal[i]]);
				ret = true;
			}
		}
		// These run on every message, even when no selection changed.
		processRs422Selections(exMap);
		processMetadataWarning2(exMap);

		return ret;
	}

	private boolean _1A07(MTDensiteCommand message, HashMap exMap) {
		// The raw bytes are kept so process1A07 can republish them when the input format changes.
		_1A07Bytes = message.message;

		return process1A07(exMap, false);
	}

	private boolean process1A07(HashMap exMap, boolean forceIt) {
		if (_1A07Bytes == null)
			return false;

		boolean ret = false;

		int v = (_1A07Bytes[0] & 0x40) == 0 ? 0 : 1;
		if ((embedLTC != v) || forceIt) {
			embedLTC = v;
			exMap.put("dLtcEmbed", ServiceConstants.IntegerParams[embedLTC]);
			ret = true;
		}
		v = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
		if ((dvticDuplicate != v) || forceIt) {
			dvticDuplicate = v;
			exMap.put("dVITCDuplicate", ServiceConstants.IntegerParams[dvticDuplicate]);
			ret = true;
		}
		v = _1A07Bytes[0] & 0x1f;
		if ((dvitcLine != v) || forceIt) {
			dvitcLine = v;
			// The raw line is shown with an offset that depends on inFormat_SD, clamped at 0. For
			// example, raw 20 shows 10 when inFormat_SD is 0 and 13 when it is 1; raw 5 shows 0.
			v = inFormat_SD == 0 ? dvitcLine - 10 : dvitcLine - 7;
			if (v < 0)
				v = 0;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[v]);
			ret = true;
		}
		// _1A06Byte mirrors the received byte, except that a line of 0 has 0xa OR-ed in.
		if (dvitcLine == 0)
			_1A06Byte = (byte) ((_1A07Bytes[0] | 0xa));
		else _1A06Byte = _1A07Bytes[0];

		return ret;
	}

	private boolean _00E0(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];

		// Only 0 to 6 is accepted. When delayProgressif is set, the index is halved, so 5 shows as
		// 2.
		if ((audioDelayVal != v) && (v >= 0) && (v <= 6)) {
			audioDelayVal = v;
			if (delayProgressif) {
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal / 2]);
			} else {
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			}
			return true;
		}
		return false;
	}

	private boolean _00E3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = m[2];

		// 2, 4 and 6 map to 1, 2 and 3; every other value maps to 0.
		if (v == 2)
			v = 1;
		else if (v == 4)
			v = 2;
		else if (v == 6)
			v = 3;
		else
			v = 0;

		if (ltcDelayVal != v) {
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", ServiceConstants.IntegerParams[ltcDelayVal]);
			return true;
		}
		return false;
	}

	private boolean _00E9(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;

		for (int i = 0; i < 4; i++) {
			int v = m[i] & 1;
			if (audioGrpPres[i] != v) {
				audioGrpPres[i] = v;
				exMap.put(AUD_GRP[i], ServiceConstants.IntegerParams[audioGrpPres[i]]);
				// Inverted: a missing group raises the alarm with 1.
				dispatchAlarm(logID_Grps[i], v == 0 ? 1 : 0);
				ret = true;
			}
		}
		return ret;
	}

	private boolean _00EB(MTDensiteCommand message, HashMap exMap) {
		int v = (message.message[0] & 2) == 0 ? 0 : 1;

		if (ltcInVal != v) {
			ltcInVal = v;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 1, true, 1));
			// Inverted: a missing LTC input raises the alarm with 1.
			dispatchAlarm(logID_LtcIn, ltcInVal == 0 ? 1 : 0);
			return true;
		}
		return false;
	}

	private boolean _00B3(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Only three-byte messages are accepted; bit i of m[2] is the test flag of AES i.
		if (m.length != 3)
			return false;
		boolean ret = false;
		testAesByte = m[2];
		for (int i = 0; i < 8; i++) {
			int v = (testAesByte & (1 << i)) == 0 ? 0 : 1;
			if (testAesVal[i] != v) {
				testAesVal[i] = v;
				exMap.put(AUD_TEST_AES[i], ServiceConstants.IntegerParams[v]);
				dispatchAlarm(logID_TestAudioAES[i], v);
				ret = true;
			}
		}
		// The log test runs only after a video test status has been received.
		if (ret && (testVal != -1)) {
			processLogTest(exMap);
		}
		return ret;
	}

	private boolean _00C2(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		for (int i = 0; i < 8; i++) {
			int v = (m[0] & (1 << i)) == 0 ? 0 : 1;
			if (aesFormatVal[i] != v) {
				aesFormatVal[i] = v;
				exMap.put(AUD_FORMAT_AES[i], ServiceConstants.IntegerParams[aesFormatVal[i]]);
				ret = true;
			}
			v = (m[1] & (1 << i)) == 0 ? 0 : 1;
			if (aesEnAudioVal[i] != v) {
				aesEnAudioVal[i] = v;
				exMap.put(AUD_ENCODING_AES[i], ServiceConstants.IntegerParams[aesEnAudioVal[i]]);
				updatePcmDependents(i, exMap);
				ret = true;
			}
		}
		return ret;
	}

	private void updatePcmDependents(int aesIdx, HashMap exMap) {
		// Dependents are enabled only while the encoding bit is 0. Each AES owns two phase and two
		// level keys, for example AES 3 uses 6 and 7.
		boolean enable = aesEnAudioVal[aesIdx] == 0;
		changeParam(AUD_SWAP_AES_I[aesIdx], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2], enable, exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx * 2 + 1], enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2], enable, exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx * 2 + 1], enable, exMap);
	}

	private void changeParam(String key_I, boolean enable, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key_I), enable, null);
		// Only a non-null result is published.
		if (p != null)
			exMap.put(key_I, p);

	}

	private boolean _00C5(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		for (int i = 0; i < 8; i++) {
			int v = valueOfColumn(m, 0, 4, i);
			// Values above 4 are clamped to 5.
			if (v > 4)
				v = 5;
			if (aesEncodVal[i] != v) {
				aesEncodVal[i] = v;
				exMap.put(AUD_Mode_Data_AES[i], ServiceConstants.IntegerParams[aesEncodVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Maps 4, 6 and 7 to 1, 2 and 3; every other value maps to 0.
	 */
	private int getEmphVal(int v) {
		if (v == 4)
			return 1;
		else if (v == 6)
			return 2;
		else if (v == 7)
			return 3;
		return 0;
	}

}
