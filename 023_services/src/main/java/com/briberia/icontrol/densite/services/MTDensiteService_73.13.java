package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * VP1801_0073 card service.
 */

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {

	private int cardSystem = -1;
	private int srcType = -1;

	/**
	 * One slot per mixer channel: 12 mixers of two channels each. -1 means no status has been
	 * received yet, so the first real value always counts as a change and is reported.
	 */
	int[] mix_mode_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_aBus_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_aCh_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_bBus_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_bCh_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_mute_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	int[] mix_mixLvl_HD = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	/**
	 * One slot per mixer pair, indexed by channel / 2.
	 */
	int[] mix_Swap = { -1, -1, -1,
			-1, -1, -1,
			-1, -1, -1,
			-1, -1, -1 };

	/**
	 * 14 bytes per mixer: channel 0 uses bytes 0..6 and channel 1 uses bytes 7..13. Rows 0..7 come
	 * from _1205/_1089 and rows 8..11 from _1208/_108C.
	 */
	private byte[][] audMixer_Bytes = new byte[12][14];

	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];

	private int aud_option = -1;

	/**
	 * 16 bytes per audio pair. Byte 0 is lock. Each channel block (from byte 1 or 9) holds level,
	 * flag bits, 2-byte coarse delay, fine delay, threshold and no-signal delay.
	 */
	private byte[][] audProcBytes = new byte[8][16];
	private int[] audDet_val = new int[16];
	private int[] lock_val = new int[8];
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	private int[] diff_fine = new int[8];
	private int[] mute_val = new int[16];
	private int[] phase_val = new int[16];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];
	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private int in1Format = -1;
	private int fieldDelay = -1;
	private int delayCoarseSubstract = 0;
	private boolean audioProcMessageReady = false;
	private boolean isMix4Supported;

	/**
	 * m[0] selects pair 0..7 and the next 16 bytes replace that pair's cached block. An index
	 * outside 0..7 returns false and changes no state.
	 */
	private boolean _1094(byte[] m, Map exMap) {
		if (m[0] >= 0 && m[0] <= 7) {
			System.arraycopy(m, 1, audProcBytes[m[0]], 0, 16);
		} else {
			return false;
		}
		return processAudioProc(m[0], exMap);
	}

	private boolean processAudioProc(int pair, Map exMap) {
		int i, idxByte, val;

		// Pair p drives channels 2p and 2p+1; for example, pair 3 updates channels 6 and 7.
		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audProcBytes[pair];

		int[] IDX = { 1, 9 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i];

			// Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			// Integer.MAX_VALUE from getParameterValue means nothing is published for this
			// channel.
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
			idxByte++;

			// Phase
			val = (m[idxByte] & 0x1);
			if (phase_val[idx[i]] != val) {
				phase_val[idx[i]] = val;
				exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Mute State
			val = (m[idxByte] >> 1) & 0x01;
			if (mute_val[idx[i]] != val) {
				mute_val[idx[i]] = val;
				exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Audio Presence > Alarm state
			val = (m[idxByte] >> 2) & 0x1;
			if (audDet_val[idx[i]] != val) {
				audDet_val[idx[i]] = val;
				exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);

				// Push notice that a specific audio presence info was updated
				refreshAudioStatus(exMap);
			}

			// Audio Delay
			if (fieldDelay != -1 && in1Format != -1) {
				// This runs once per loop pass and handles both channels each time, so one message
				// processes the pair's delays twice.
				processAudioDelay(pair, exMap, false);
			}

			idxByte += 4;

			// Threshold
			val = checkRange(m[idxByte], 0, 4); // [0..4]
			if (sigThreshold[idx[i]] != val) {
				sigThreshold[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			idxByte++;

			// No-signal alarm delay
			val = checkRange(m[idxByte], 0, 15); // [0..15]
			if (noSigDelay[idx[i]] != val) {
				noSigDelay[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
		}

		// audio pair Lock
		val = (m[0] == 0x00) ? 0 : 1;
		if (lock_val[pair] != val) {
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);

			// Only on the transition to locked, the pair's level and delay offsets (channel 2p
			// minus 2p+1) are captured.
			if (val == 1) {
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}

		return true;
	}

	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
		// Delays are ignored until audioProcMessageReady is set, even when forceIt is true.
		if (!audioProcMessageReady) {
			return;
		}

		int i, idxByte, val;

		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audProcBytes[pair];

		int[] IDX = { 1, 9 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i] + 2;

			// Coarse delay, compensated by delayCoarseSubstract
			val = DensiteByteParser.get2BytesVal(m[idxByte], m[idxByte + 1]);
			val += delayCoarseSubstract;
			val = param_AP_DelayC[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(
						param_AP_DelayC[idx[i]].getValue()), 1, true, 1));

			}
			idxByte += 2;

			// Fine delay, offset by 100
			val = 100 + m[idxByte];
			val = param_AP_DelayF[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

			} else if (forceIt) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(
						param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
			}
		}
	}

	/**
	 * Bulk status for mixers 0..7, 8 x 14 = 112 bytes with no index byte. Any other length is
	 * rejected before any row is touched.
	 */
	private boolean _1205(byte[] m, Map exMap) {
		int i, stIdx;

		if (m.length != 112) {
			return false;
		}

		for (i = 0; i < 8; i++) {
			stIdx = 14 * i;
			System.arraycopy(m, stIdx, audMixer_Bytes[i], 0, 14);
		}

		// Update all mixer status
		for (i = 0; i < 8; i++) {
			processAudioMixer(i, exMap);
		}

		return true;
	}

	/**
	 * m[0] selects mixer 0..7, followed by its 14 bytes.
	 */
	private boolean _1089(byte[] m, Map exMap) {
		if (m[0] >= 0 && m[0] <= 7) {
			System.arraycopy(m, 1, audMixer_Bytes[m[0]], 0, 14);
		} else {
			return false;
		}

		return processAudioMixer(m[0], exMap);
	}

	// Mixers 8 to 11
	private boolean _1208(byte[] m, Map exMap) {
		int i, stIdx;

		// 4 x 14 = 56 bytes for mixers 8..11.
		if (m.length != 56) {
			return false;
		}

		for (i = 0; i < 4; i++) {
			stIdx = 14 * i;
			System.arraycopy(m, stIdx, audMixer_Bytes[8 + i], 0, 14);
		}

		for (i = 0; i < 4; i++) {
			processAudioMixer(8 + i, exMap);
		}

		return true;
	}

	// Single mixer among mixers 8 to 11
	private boolean _108C(byte[] m, Map exMap) {
		// m[0] here is 0..3 and maps to mixer rows 8..11.
		if (m[0] >= 0 && m[0] <= 3) {
			System.arraycopy(m, 1, audMixer_Bytes[8 + m[0]], 0, 14);
		} else {
			return false;
		}

		return processAudioMixer(8 + m[0], exMap);
	}

	/**
	 * pair is a mixer index 0..11. Per channel, byte 0 holds mode (bits 0-2), mute (bit 3) and
	 * swap (bit 4); bytes 1-3 are A bus, channel and level; bytes 4-6 are B bus, channel and
	 * level.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int i, val, idxByte;

		int[] idx = { pair * 2, pair * 2 + 1 };
		byte[] m = audMixer_Bytes[pair];

		int[] IDX = { 0, 7 };

		for (i = 0; i < 2; i++) {
			idxByte = IDX[i];

			// Audio MODE
			val = (m[idxByte] & 0x07);
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);

				// also have to update other status depending on mixer mode!!
				updateMixDependents(idx[i], exMap);

				// When channel 2p+1 enters mode 4, channel 2p's mode control is disabled and the
				// pair's swap control is enabled. Leaving mode 4 reverses this.
				if (isMix4Supported && i == 1) {
					changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[idx[0]], val != 4, null);
					changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1] / 2], val == 4, null);

				}
			}

			// Mute

			val = ((m[idxByte] & 0x08) == 0) ? 0 : 1;
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			// Swap

			if (i == 0) {
				// Swap is taken from the first channel's byte only; idx[0] / 2 equals the mixer
				// index.
				int idxSwap = idx[i] / 2; // mixer pair index

				val = ((m[idxByte] & 0x10) == 0) ? 0 : 1;
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}

			// Both channels' sources are refreshed on each loop pass, so twice per mixer update.
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);

			idxByte += 3;

			// A_Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];

			val = mix_aLevelParameters[idx[i]].getParameterValue(val);

			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

				// update the Mixer Level Sum
				val = computeMixVal(val);

				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}
			}

			idxByte += 3;
			// B_Level
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];

			val = mix_bLevelParameters[idx[i]].getParameterValue(val);

			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
		}

		return true;
	}

	private int computeMixVal(int val) {
		if (val == 180) {
			return 0;
		} else if (val == 186) {
			return 1;
		} else {
			return 2;
		}
	}

	protected void updateMixDependents(int ch, Map exMap) {
		boolean isActive = false;

		// Channels 0..15 (mixers 0..7) are also enabled by cardSystem > 0; channels 16..23 need
		// aud_option == 1.
		if (ch < 16) {
			isActive = (aud_option == 1) || (cardSystem > 0);
		} else {
			isActive = (aud_option == 1);
		}

		// A mode outside 0..4, including the initial -1, leaves every control's info unchanged.
		switch (mix_mode_HD[ch]) {
		case 0:
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;

		case 1:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;

		case 2:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], isActive, null);
			break;

		case 3:

		case 4:

			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], isActive, null);

			changeParameterInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], isActive, null);
			changeParameterInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
			break;
		}
	}

	private void refreshMixerSrcChannels_A(Map exMap, int pair) {
		// Nothing is refreshed until mixer channel 0 has a mode and srcType is known.
		if (mix_mode_HD[0] != -1 && srcType != -1) {
			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair * 2, pair * 2 + 1 };
			int[] idxByte = { 1, 8 };
			int src, ch;

			for (int i = 0; i < 2; i++) {
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i] + 1];
				// srcType decides which bus values are accepted: 0 allows {0}, 1 allows {0,1}, 3
				// allows {0,1,2}. Any other srcType leaves the sources untouched.
				if (srcType == 0) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
				} else if (srcType == 1) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
				} else if (srcType == 3) {
					checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
				}
			}
		}

	}

	private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			// A bus value not in srcVals is skipped, so both the bus and channel states stay as
			// they were.
			if (srcVal == srcVals[i]) {
				if (mix_aBus_HD[idxCh] != srcVal) {
					mix_aBus_HD[idxCh] = srcVal;
					// Every caller passes 15, so channelSel_16 is always chosen here.
					checkForChannelInfo_A(idxCh, (chMax[i] == 8 ? channelSel_8 : channelSel_16), exMap);
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}

				// The channel is passed through checkRange with 0..chMax before it is stored and
				// used as an IntegerParams index.
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_aCh_HD[idxCh] != chVal) {
					mix_aCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				return;
			}
		}
	}

	/**
	 * This edits the shared parameter's choice list in place. It is republished only when the
	 * choice count differs.
	 */
	private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		if (chInfo.choices.length != nChoices.length) {
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
		}
	}

	private void refreshMixerSrcChannels_B(Map exMap, int pair) {
		if (mix_mode_HD[0] != -1 && srcType != -1) {
			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair * 2, pair * 2 + 1 };
			int[] idxByte = { 4, 11 };
			int src, ch;

			for (int i = 0; i < 2; i++) {
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i] + 1];

				if (srcType == 0) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
				} else if (srcType == 1) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
				} else if (srcType == 3) {
					checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
				}
			}
		}
	}

	private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_bBus_HD[idxCh] != srcVal) {
					mix_bBus_HD[idxCh] = srcVal;
					checkForChannelInfo_B(idxCh, (chMax[i] == 8 ? channelSel_8 : channelSel_16), exMap);
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}

				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_bCh_HD[idxCh] != chVal) {
					mix_bCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				return;
			}
		}
	}

	private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap) {
		MTParameter param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		if (chInfo.choices.length != nChoices.length) {

			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
		}
	}

}
