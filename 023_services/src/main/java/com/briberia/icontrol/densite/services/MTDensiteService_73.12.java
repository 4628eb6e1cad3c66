package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
		GenericControlParameterListener, AR_ConverterListener,
		MillisCountTimerClient {
	private int serviceVersion;

	private int cardSystem = -1;
	private int[] abusPres = { -1, -1, -1, -1 };
	private int aud_option = -1;
	private byte[] audioStatusBytes;
	/**
	 * -10 matches no computed value, so the first refresh always publishes and dispatches.
	 */
	private int[] aes_status = { -10, -10, -10, -10 };

	private int[] grp_status = { -10, -10, -10, -10 };

	private int[] grp_Alarms = { -10, -10, -10, -10 };

	private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1 };

	private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1 };
	private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1 };

	private int audIOMux = -1;

	private byte[][] audProcBytes = new byte[8][16];

	private int[] audDet_val = new int[16];

	private int selectedOK = -1;

	private byte[] videoProcBytes;
	private RGBGenericProcampClass rgbSupport;

	private GenericControlParameterClass hueParameter,
			gOffsetParameter, bOffsetParameter, rOffsetParameter,
			gammaCorrParameter;
	private int videoMode = -1, rgbGammut = -1;

	private MTChoice[] dnMixChChoices;

	private byte[] alarmBytes = new byte[59];

	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[59];
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[] {
			null, null, null, null };
	private boolean audioProcMessageReady = false;

	private void processSat(Map exMap) {
		MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param != null) {
			exMap.put("vChroma_INFO", param);
		}
		exMap.put("vChroma", rgbSupport.getSat());
	}

	private void processAll(Map exMap) {
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param != null) {
			exMap.put("vAllGain_INFO", param);
		}
		exMap.put("vAllGain", rgbSupport.getAll());
	}

	private void setAllGain(String type, Object val) {
		rgbSupport.setAll(type, val);
	}

	private void setLuma(String type, Object val) {
		rgbSupport.setGGain(type, val);
	}

	private void setBGain(String type, Object val) {
		rgbSupport.setBGain(type, val);
	}

	private void setRGain(String type, Object val) {
		rgbSupport.setRGain(type, val);
	}

	private void setChroma(String type, Object val) {
		rgbSupport.setSat(type, val);
	}

	private void setHue(String type, Object val) {
		hueParameter.setParameterValue(type, (Integer) val);
	}

	private void setHue(int val) {
		// Hue goes out as a signed 2-byte value offset by 180; for example, 200 is sent as 20.
		byte[] bytes = DensiteByteParser.set2BytesVal(val - 180);
		this.setVideoProc(bytes, 8, "vHue");
	}

	private void setGOffset(String type, Object val) {
		gOffsetParameter.setParameterValue(type, (Integer) val);
	}

	private void setBOffset(String type, Object val) {
		bOffsetParameter.setParameterValue(type, (Integer) val);
	}

	private void setROffset(String type, Object val) {
		rOffsetParameter.setParameterValue(type, (Integer) val);
	}

	private void setOffset(int byteIdx, int val, String key) {
		// Offsets go out as one byte offset by 100; for example, 130 is sent as 30.
		this.setVideoProc(new byte[] { (byte) (val - 100) }, byteIdx, key);
	}

	private void setVideoMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), videoMode, 0, 1);
		// MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;
		// Byte 14 packs videoMode in bit 0 and rgbGammut in bit 1. For example, mode 1 with gamut
		// 1 sends 3. Both bits go out together, so the other field's cached value is resent.
		this.setVideoProc(new byte[] { ((byte) (v | (rgbGammut << 1))) }, 14,
				"vVideoMode");
	}

	private void setGammaCorrection(String type, Object val) {
		gammaCorrParameter.setParameterValue(type, (Integer) val);
	}

	private void setRgbGammut(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), rgbGammut, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		this.setVideoProc(new byte[] { ((byte) (videoMode | (v << 1))) }, 14,
				"vRgbGammut");
	}

	public void setGBRValues(int g, int b, int r) {
		byte[] msg = new byte[6];
		// Each gain is offset by 800 into two bytes (for example, 1000 is sent as 200). G, B and R
		// then fill six bytes starting at message offset 2.
		byte[] x = DensiteByteParser.set2BytesVal(g - 800);
		msg[0] = x[0];
		msg[1] = x[1];

		x = DensiteByteParser.set2BytesVal(b - 800);
		msg[2] = x[0];
		msg[3] = x[1];

		x = DensiteByteParser.set2BytesVal(r - 800);
		msg[4] = x[0];
		msg[5] = x[1];
		this.setVideoProc(msg, 2, "vAllGain");
	}

	// Sends the whole video processing block with the given bytes patched in
	private void setVideoProc(byte[] data, int idxInitial, String key) {
		// The message is two header bytes (0x10 0x34, which is 4148, the command id) followed by a
		// full copy of videoProcBytes. idxInitial is an offset into that message, so it counts the
		// header: offset 8 overwrites videoProcBytes[6..7]. videoProcBytes must already hold the
		// card's current block.
		byte[] msg = new byte[videoProcBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 0x34;
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(data, 0, msg, idxInitial, data.length);
		this.setCommand(4148, msg, key, false);
	}

	private boolean _0104(byte[] data, HashMap exMap) {
		String[] x = DensiteByteParser.parseSerialNumber(data);

		if (x != null) {
			// The serial number is shown as the first two parts joined, a dash, then the last two
			// parts.
			exMap
					.put(
							"serialNumber",
							new MTParameter(
									x[0] + x[1] + "-" + x[2] + x[3], 1,
									true, 1));
			return true;
		}
		return false;
	}

	private boolean _1081(byte[] data, Map exMap) {
		// Any value above 1 collapses to 2, so the IntegerParams lookup stays within 0..2.
		int tmp = data[0];
		if (tmp > 1)
			tmp = 2;
		if (cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig",
					ServiceConstants.IntegerParams[tmp]);
			// Abus-dependent parameters are refreshed before the audio status that reads them.
			processCardSystemDep(exMap);
			refreshAudioMsg(exMap);
			checkAudioOption(exMap);
			return true;
		}
		return false;
	}

	private boolean _1084(byte[] data, Map exMap) {
		audioStatusBytes = data;

		refreshAudioMsg(exMap);
		return true;
	}

	private void refreshAudioMsg(Map exMap) {

		if (allDataReady) {

			boolean refreshAbus = false;
			// Maps the presence bits of status byte 1: abus 0 comes from bit 2, 1 from bit 3, 2
			// from bit 0 and 3 from bit 1.
			int[] x = { 2, 3, 0, 1 };

			for (int i = 0; i < 4; i++) {
				int val = (audioStatusBytes[1] >> x[i]) & 1;
				if (abusPres[i] != val) {
					abusPres[i] = val;
					exMap.put(ABUS_PRESENCE[i],
							ServiceConstants.IntegerParams[val]);
					refreshAbus = true;
				}
			}

			if (refreshAbus) {
				processCardSystemDep(exMap);

			}
			refreshAudioStatus(exMap);
		}

	}

	private void refreshAudioStatus(Map exMap) {

		// -1 marks a value not yet received from the card. Status is derived only once every input
		// is known.
		if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1
				&& audIOMux != -1 && allDataReady) {
			refreshAesGrpsStatus(exMap);

			refreshSilence(exMap);
			refreshPCM(exMap);

			processGlobalAudioStatus(exMap);
		}
	}

	private void refreshAesGrpsStatus(Map exMap) {

		boolean isAudioActive = isAudioProcessingActive();
		for (int i = 0; i < 4; i++) {
			// Group presence is bit i of status byte 0. It is forced to 0 while the selection is
			// not OK and audio processing is inactive.
			int val = (selectedOK != 0 && !isAudioActive) ? 0
					: ((audioStatusBytes[0] >> i) & 1);
			if (grp_status[i] != val) {
				grp_status[i] = val;
				exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
			}

			if (isAudioActive) {

				// With processing active, a present group clears its alarm. A missing group raises
				// the alarm only when selectedOK is 1, and otherwise reports -2. With processing
				// inactive it is always -2.
				val = (grp_status[i] == 0) ? ((selectedOK == 1) ? 1 : -2) : 0;
			} else {
				val = -2;
			}
			if (grp_Alarms[i] != val) {

				grp_Alarms[i] = val;

				dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]);
			}
			checkAesStatus(i, exMap);
		}
	}

	private void checkAesStatus(int aes, Map exMap) {
		int val = 0;
		int alarmVal = 0;
		// Alarm slots are laid out as 23..26 for AES inputs, 27..42 for channel silence and 43..58
		// for channel PCM. That is why alarmsVals and alarmBytes hold 59 entries.
		int idxAlarm = 23 + aes;
		if (aud_option == 0) {

			val = 0;
			alarmVal = -2;
		} else {
			val = (audioStatusBytes[0] >> (aes + 4)) & 1;
			if (val == 1) {
				alarmVal = 0;
			} else {

				alarmVal = 1;
				// With the input absent, the shown value comes from the alarm byte: 0 gives 0, 1
				// gives 2, anything else gives 3.
				val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2
						: 3;
			}
		}

		if (aes_status[aes] != val) {
			aes_status[aes] = val;
			exMap.put(AUD_PRESENCE_AES[aes],
					ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm] != alarmVal) {
			alarmsVals[idxAlarm] = alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmVal);
		}

	}

	private boolean isAudioProcessingActive() {
		// Processing counts as active with the audio option, or on a non-zero card system when
		// abus 0 or 1 is present.
		return (aud_option == 1 || (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1)));
	}

	private void refreshSilence(Map exMap) { // 16 alarms
		if (!isAudioProcessingActive()) {
			int val = 0;
			int alarmVal = -2;
			for (int i = 0; i < 16; i++) {
				int idxAlarm = 27 + i;

				if (chSilDet[i] != val) {
					chSilDet[i] = val;
					exMap.put(IC_StringKeys.AUD_SILENCE[i],
							ServiceConstants.IntegerParams[val]);
				}
				if (alarmsVals[idxAlarm] != alarmVal) {
					alarmsVals[idxAlarm] = alarmVal;
					dispatchAlarm(alarms[idxAlarm], alarmVal);
				}
			}

		} else {

			// Check silence on audio embedded, channels 1-8

			for (int i = 0; i < 4; i++) {
				// Embedded channels 1-4 follow group 0 and 5-8 follow group 1. Each uses bit i of
				// status byte 2.
				checkSilenceAlarm(27 + i, i, grp_status[0] == 1,
						(audioStatusBytes[2] >> i) & 1, exMap);
			}
			for (int i = 4; i < 8; i++) {
				checkSilenceAlarm(27 + i, i, grp_status[1] == 1,
						(audioStatusBytes[2] >> i) & 1, exMap);
			}

			// In AES mode each AES input feeds two consecutive channels (9-10 from AES 0, and so
			// on). Otherwise channels 9-16 follow groups 2 and 3.
			if (aud_option == 1 && audIOMux == 1) { // AES: 8

				checkSilenceAlarm(35, 8, aes_status[0] == 1,
						(audioStatusBytes[3]) & 1, exMap);
				checkSilenceAlarm(36, 9, aes_status[0] == 1,
						(audioStatusBytes[3] >> 1) & 1, exMap);
				checkSilenceAlarm(37, 10, aes_status[1] == 1,
						(audioStatusBytes[3] >> 2) & 1, exMap);
				checkSilenceAlarm(38, 11, aes_status[1] == 1,
						(audioStatusBytes[3] >> 3) & 1, exMap);
				checkSilenceAlarm(39, 12, aes_status[2] == 1,
						(audioStatusBytes[3] >> 4) & 1, exMap);
				checkSilenceAlarm(40, 13, aes_status[2] == 1,
						(audioStatusBytes[3] >> 5) & 1, exMap);
				checkSilenceAlarm(41, 14, aes_status[3] == 1,
						(audioStatusBytes[3] >> 6) & 1, exMap);
				checkSilenceAlarm(42, 15, aes_status[3] == 1,
						(audioStatusBytes[3] >> 7) & 1, exMap);

			} else { // AUDIO ABUS : 8

				for (int i = 0; i < 4; i++) {
					int idx = i + 8;
					checkSilenceAlarm(27 + idx, idx, grp_status[2] == 1,
							(audioStatusBytes[3] >> i) & 1, exMap);
				}
				for (int i = 4; i < 8; i++) {
					int idx = i + 8;
					checkSilenceAlarm(27 + idx, idx, grp_status[3] == 1,
							(audioStatusBytes[3] >> i) & 1, exMap);
				}
			}
		}

	}

	private void checkSilenceAlarm(int idxAlarm, int detectIdx, boolean srcOK,
			int detectBit, Map exMap) {
		int val = 0;
		int alarmVal = 0;
		// Detection off for this channel gives alarm -1. A detect bit of 0 means audio is present,
		// shown as 1.
		if (audDet_val[detectIdx] == 0) {
			val = 0;
			alarmVal = -1;
		} else {

			if (detectBit == 0) {
				val = 1;
				alarmVal = 0;
			} else {

				alarmVal = 1;
				val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2
						: 3;
			}
		}

		if (chSilDet[detectIdx] != val) {
			chSilDet[detectIdx] = val;
			exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],
					ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm] != alarmVal) {
			alarmsVals[idxAlarm] = alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmVal);
		}

	}

	private void refreshPCM(Map exMap) { // 16 PCM states + 16 channel states
		boolean changed = false;
		// This is broader than isAudioProcessingActive: it ignores abus presence. It only gates
		// the mute, phase and level controls below.
		boolean aud_opt = aud_option == 1 || cardSystem > 0;
		if (!isAudioProcessingActive()) {
			for (int i = 0; i < 16; i++) {
				if (chPcmStatus[i] != 0) {
					chPcmStatus[i] = 0;
					changed = true;
				}
			}

		} else {
			// Versions 110 to 899 and 910 and up report PCM as 2-bit fields in bytes 6 to 9. Every
			// other version reports 1 bit per channel in bytes 4 and 5.
			if (serviceVersion >= 110
					&& ((serviceVersion < 900) || (serviceVersion >= 910))) {

				// PCM: 2 bits per channel, audio 1-8
				for (int i = 0; i < 4; i++) {
					// The call comes before "|| changed" so every channel is evaluated. Written
					// the other way round, short-circuiting would skip updates once one channel
					// had changed.
					changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
							(audioStatusBytes[6] >> (i * 2)) & 0x03)
							|| changed;
				}
				for (int i = 4, j = 0; i < 8; i++, j++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
							(audioStatusBytes[7] >> (j * 2)) & 0x03)
							|| changed;
				}

				if (aud_option == 1 && audIOMux == 1) { // AES

					changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
							audioStatusBytes[8] & 0x03) || changed;
					changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
							(audioStatusBytes[8] >> 2) & 0x03) || changed;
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
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[2] == 1,
								(audioStatusBytes[8] >> (i * 2)) & 0x03)
								|| changed;
					}
					for (int i = 4, j = 0; i < 8; i++, j++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[3] == 1,
								(audioStatusBytes[9] >> (j * 2)) & 0x03)
								|| changed;
					}
				}
			} else {
				// PCM: 1 bit per channel, audio 1-8
				for (int i = 0; i < 4; i++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
							(audioStatusBytes[4] >> i) & 1) || changed;
				}
				for (int i = 4; i < 8; i++) {
					changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
							(audioStatusBytes[4] >> i) & 1) || changed;
				}

				if (aud_option == 1 && audIOMux == 1) { // AES

					changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
							audioStatusBytes[5] & 1) || changed;
					changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
							(audioStatusBytes[5] >> 1) & 1) || changed;
					changed = checkPCMAlarm(53, 10, aes_status[1] == 1,
							(audioStatusBytes[5] >> 2) & 1) || changed;
					changed = checkPCMAlarm(54, 11, aes_status[1] == 1,
							(audioStatusBytes[5] >> 3) & 1) || changed;
					changed = checkPCMAlarm(55, 12, aes_status[2] == 1,
							(audioStatusBytes[5] >> 4) & 1) || changed;
					changed = checkPCMAlarm(56, 13, aes_status[2] == 1,
							(audioStatusBytes[5] >> 5) & 1) || changed;
					changed = checkPCMAlarm(57, 14, aes_status[3] == 1,
							(audioStatusBytes[5] >> 6) & 1) || changed;
					changed = checkPCMAlarm(58, 15, aes_status[3] == 1,
							(audioStatusBytes[5] >> 7) & 1) || changed;
				} else {
					for (int i = 0; i < 4; i++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[2] == 1,
								(audioStatusBytes[5] >> i) & 1) || changed;
					}
					for (int i = 4; i < 8; i++) {
						int idx = i + 8;
						changed = checkPCMAlarm(43 + idx, idx,
								grp_status[3] == 1,
								(audioStatusBytes[5] >> i) & 1) || changed;
					}
				}
			}
		}
		if (changed) {
			exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1,
					true, 1));
		}

		// Enable states always come from bytes 4 and 5, whatever the version. A control is enabled
		// only when its bit is 0 and aud_opt holds.
		for (int i = 0; i < 8; i++) { // states: update only on change

			int val = (audioStatusBytes[4] >> i) & 1;

			if (nPcmStatus[i] != val) {
				nPcmStatus[i] = val;
				changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i],
						val == 0 && aud_opt, null);
				changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i],
						val == 0 && aud_opt, null);
				changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i],
						val == 0 && aud_opt, null);

			}
		}
		for (int i = 0; i < 8; i++) { // states: update only on change
			int ch = 8 + i;
			int val = (audioStatusBytes[5] >> i) & 1;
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
			// Shifting by one keeps 0 for "source absent". A 2-bit field 0..3 becomes 1..4; a
			// 1-bit field becomes 1..2.
			val = pcmBit + 1;
		}

		boolean ret = false;
		if (chPcmStatus[pcmIdx] != val) {
			chPcmStatus[pcmIdx] = val;
			ret = true;
		}

		return ret;
	}

	private boolean _1086(byte[] data, Map exMap) {
		// Only bit 0 selects the demux. A change relabels all 16 downmix choices. The six _INFO
		// parameters are then republished so clients receive the new labels.
		if (audIOMux != (data[0] & 1)) {
			audIOMux = data[0] & 1;
			exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

			for (int i = 0; i < 16; i++) {
				dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
				dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
			}
			exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
			exMap.put("dDnMixInRight_INFO", parameters
					.get("dDnMixInRight_INFO"));
			exMap.put("dDnMixInCenter_INFO", parameters
					.get("dDnMixInCenter_INFO"));
			exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
			exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
			exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));

			refreshAudioStatus(exMap);

			return true;
		}
		return false;
	}

	private boolean _1202(byte[] data, Map exMap) {

		// The block must be exactly 8 processors of 16 bytes (128 bytes). Any other length is
		// rejected, and the cached bytes are left untouched.
		if (data.length != (8 * 16)) {
			return false;
		}

		for (int i = 0; i < 8; i++) {
			int stIdx = (16) * i;

			System.arraycopy(data, stIdx, audProcBytes[i], 0, 16);

		}

		// The ready flag is set before processAudioProc runs, so that processing sees a complete
		// cache.
		audioProcMessageReady = true;

		for (int i = 0; i < 8; i++) {

			processAudioProc(i, exMap);

		}
		return true;
	}

}
