package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Keeps a byte image of each audio pair's mixer and processor state and resends a whole pair's
 * image whenever any field of it changes.
 */
public class MTDensiteService_98
	extends MTDensiteCardService2
	implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
	MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

// Audio Mixer
	int[] mix_mode_HD = {
		-1, -1, -1, -1, -1, -1, //Mod0A, ...MOD2B
		-1, -1, -1, -1, -1, -1, //Mod3A, ...MOD5B
		-1, -1, -1, -1, -1, -1, //Mod6A, ...MOD8B
		-1, -1, -1, -1, -1, -1, //Mod9A, ...MOD11B
	};

	/**
	 * These are indexed by channel 0..23. Even entries are channel A and odd entries are B, and
	 * pair = index / 2.
	 */
	int[] mix_mute_HD = {
		-1, -1, -1, -1, -1, -1, //MUTE*
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1 };
	int[] mix_mixLvl_HD = {
		-1, -1, -1, -1, -1, -1, //Mix*
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1 };
	/**
	 * There is one swap flag per pair, indexed by index / 2.
	 */
	int[] mix_Swap = {
		-1, -1, -1, -1, -1, -1, //Swap*
		-1, -1, -1, -1, -1, -1
	};

	/**
	 * Each pair has 14 bytes. Channel A fields start at 0 and channel B's at 7, so A's 0 and 3
	 * match B's 7 and 10.
	 */
	private byte[][] audMixer_Bytes = new byte[12][14]; //12 pairs / 14bytes each...

	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24]; //channel a
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24]; //channel b

	// AudioProc...
	private byte[][] audProcBytes = new byte[8][16];
	/**
	 * lock_val, diff_val and diff_coarse are indexed by pair 0..7. The NSD arrays below are
	 * indexed by channel 0..15.
	 */
	private int[] lock_val = new int[8]; // lock audio...
	private int[] diff_val = new int[8];
	private int[] diff_coarse = new int[8];
	private int[] sigThreshold = new int[16];
	private int[] noSigDelay = new int[16];

	private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	private GenericControlParameterClass param_VTiming;
	private GenericControlParameterClass param_HTiming;
	private GenericControlParameterClass param_FTiming;

	private int fieldDelayMode = -1;
	/**
	 * delayCoarseSubstract is taken off every coarse delay before it is encoded, and it raises the
	 * locked clamp limit by the same amount.
	 */
	private int delayCoarseSubstract = 0;

	public void setNSD_Threshold(int ch, String type, Object val) {
		// The threshold is limited to 0..4.
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, sigThreshold[ch], 0, 4);
		// Integer.MAX_VALUE from getNewIntVal means there is no change, so no command is sent.
		if (v == Integer.MAX_VALUE) {
			return; //nothing changed...
		}
		// Channel A uses byte 6 of the pair and channel B byte 14. For example, ch 5 is pair 2,
		// byte 14.
		int idxByte = ch % 2 == 0 ? 6 : 14; //channel is even: A else B
		int pair = ch / 2;

		audProcBytes[pair][idxByte] = (byte) v;
		sendAudProcCommand(pair, AUD_NO_SIGNAL_THRESHOLDS[ch]);
	}

	public void setNSD_Delay(int ch, String type, Object val) {
		// The delay is limited to 0..15.
		int v = DensiteByteParser.getNewIntVal(type, (Integer) val, noSigDelay[ch], 0, 15);
		if (v == Integer.MAX_VALUE) {
			return; //nothing changed...
		}
		// Channel B fields sit 8 bytes after channel A's in a pair: 1/9, 3-4/11-12, 5/13, 6/14 and
		// 7/15.
		int idxByte = ch % 2 == 0 ? 7 : 15; //channel is even: A else B
		int pair = ch / 2;

		audProcBytes[pair][idxByte] = (byte) v;
		sendAudProcCommand(pair, AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
	}

	/**
	 * The message is 2 opcode bytes, the pair index and all 16 state bytes of that pair, 19 bytes
	 * in all. Every setter must update audProcBytes first, because the whole pair is resent each
	 * time.
	 */
	private void sendAudProcCommand(int pair, String key) {
		byte[] msg = new byte[19];
		msg[0] = (byte) 0x10; //OPCODE;
		msg[1] = (byte) 0x95; //OPCODE;
		msg[2] = (byte) pair;
		for (int i = 0; i < 16; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		setCommand(4245, msg, key, false);
	}

	/**
	 * Dispatches a parameter change to the matching video, audio or timing setter.
	 *
	 * @param source GenericControlParameterClass
	 * @param val int
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Each source is matched by reference, not by equals, so it must be the very instance held
		// in these fields.
		if (hueParameter == source) {
			setHue(val);
			return;
		}
		else if (gOffsetParameter == source) {
			setOffset(10, val, "vOffsetG");
			return;
		}
		else if (bOffsetParameter == source) {
			setOffset(11, val, "vOffsetB");
			return;
		}
		else if (rOffsetParameter == source) {
			setOffset(12, val, "vOffsetR");
			return;
		}
		else if (gammaCorrParameter == source) {
			setVideoProc(new byte[] {
				(byte) val}, 13, "dGammaCorrection");
			return;
		}

		// idx is shared by all the lookups. It can only be -1 on reaching each later loop, because
		// every match returns at once.
		int idx = -1;
		// ---------------------------- AUDIO PROCESSING --------------------------------------
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (param_AP_LVL[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_Level(idx, val);
			return;
		}
		// delay C
		for (int i = 0; i < param_AP_DelayC.length; i++) {
			if (param_AP_DelayC[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_DelayC(idx, val);
			return;
		}
		// delay F
		for (int i = 0; i < param_AP_DelayF.length; i++) {
			if (param_AP_DelayF[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioProc_DelayF(idx, val);
			return;
		}
		//-------------------------------- END AUDIO PROCESSING---------------------------------

		//Mixer Level A
		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			if (mix_aLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelA(idx, val);
			return;
		}
		//Mixer Level B
		for (int i = 0; i < mix_bLevelParameters.length; i++) {
			if (mix_bLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelB(idx, val);
			return;
		}

		// -------------------------- Timings ----------------------------------------
		int min = getMinDelay();
		if (source == param_VTiming) {
			setTimingMsg(val + min, param_HTiming.getValue(), param_FTiming.getValue(), fieldDelayMode, "vVTiming");
		}
		else if (source == param_HTiming) {
			setTimingMsg(param_VTiming.getValue() + min, val, param_FTiming.getValue(), fieldDelayMode, "vHTiming");
		}
		else if (source == param_FTiming) {
			setTimingMsg(param_VTiming.getValue() + min, param_HTiming.getValue(), val, fieldDelayMode, "dFieldMode");
		}
		//---------------------------------------------------------------------------------
	}

// -----------------------------------------------AUDIO PROCESSING----------------------------------------------------------
	// LEVELS ETC
	private void setAudioProc_Level(int ch, int val) {
		if (ch == -1) {
			return;
		}

		int pair = ch / 2;
		// When the pair is locked, moving one channel moves its partner by diff_val, and the
		// partner is clamped to 0..216. If the partner clamps, the moved channel is pulled back so
		// the gap stays intact. For example, with diff_val 10, setting A to 230 gives partner 220,
		// which clamps to 216, so A becomes 226.
		if (lock_val[pair] == 1) {
			int oVal = 0;
			if (ch % 2 == 0) {
				oVal = val - diff_val[pair];
				if (oVal > 216) {
					oVal = 216;
					val = oVal + diff_val[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal + diff_val[pair];
				}
				audProcBytes[pair][1] = (byte) val;
				audProcBytes[pair][9] = (byte) oVal;
			}
			else {
				oVal = val + diff_val[pair];
				if (oVal > 216) {
					oVal = 216;
					val = oVal - diff_val[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal - diff_val[pair];
				}
				audProcBytes[pair][9] = (byte) val;
				audProcBytes[pair][1] = (byte) oVal;
			}
		}
		else {
			if (ch % 2 == 0) {
				audProcBytes[pair][1] = (byte) val;
			}
			else { //channel B
				audProcBytes[pair][9] = (byte) val;
			}
		}
		sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
	}

	private void setAudioProc_DelayC(int ch, int val) { //delay Coarse
		if (ch == -1) {
			return;
		}
		int pair = ch / 2;
		// The locked pair keeps a fixed coarse-delay gap of diff_coarse, and the partner is
		// limited to 0..2000+delayCoarseSubstract. For example, with diff_coarse 100 and an offset
		// of 0, setting B to 1950 gives A 2050, which clamps to 2000, so B becomes 1900.
		if (lock_val[pair] == 1) {
			int oVal = 0;
			int mx = 2000 + delayCoarseSubstract;
			if (ch % 2 == 0) {
				oVal = val - diff_coarse[pair];
				if (oVal > mx) {
					oVal = mx;
					val = oVal + diff_coarse[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal + diff_coarse[pair];
				}
				// The offset is taken off only after clamping, so the limits apply to the
				// displayed value and the bytes carry the shifted value.
				val = val - delayCoarseSubstract;
				oVal = oVal - delayCoarseSubstract;
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
				audProcBytes[pair][3] = xx[0];
				audProcBytes[pair][4] = xx[1];
				audProcBytes[pair][11] = oxx[0];
				audProcBytes[pair][12] = oxx[1];
			}
			else { //CHANNEL B
				oVal = val + diff_coarse[pair];
				if (oVal > mx) {
					oVal = mx;
					val = oVal - diff_coarse[pair];
				}
				if (oVal < 0) {
					oVal = 0;
					val = oVal - diff_coarse[pair];
				}
				val = val - delayCoarseSubstract;
				oVal = oVal - delayCoarseSubstract;
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
				// On channel B the roles swap: the partner value goes to A's bytes 3-4 and the
				// requested value to B's bytes 11-12.
				audProcBytes[pair][3] = oxx[0];
				audProcBytes[pair][4] = oxx[1];
				audProcBytes[pair][11] = xx[0];
				audProcBytes[pair][12] = xx[1];
			}
		}
		else {
			// In the unlocked case the offset is still removed before encoding, so both paths
			// write the same scale.
			val = val - delayCoarseSubstract;
			if (ch % 2 == 0) {
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				audProcBytes[pair][3] = xx[0];
				audProcBytes[pair][4] = xx[1];
			}
			else { //channel B
				byte[] xx = DensiteByteParser.set2BytesVal(val);
				audProcBytes[pair][11] = xx[0];
				audProcBytes[pair][12] = xx[1];
			}
		}
		sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
	}

	private void setAudioProc_DelayF(int ch, int val) { //delay Fine...
		if (ch == -1) {
			return;
		} //error
		int pair = ch / 2;
		if (ch % 2 == 0) {
			// The fine delay is stored with 100 taken off, so a control value of 100 is sent as 0
			// and 50 as -50.
			audProcBytes[pair][5] = (byte) (val - 100);
		}
		else {
			audProcBytes[pair][13] = (byte) (val - 100);
		}
		sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
	}

//-------------------------------------------------------------------------------------------------------------------------
	public void setMixMode_0(String type, Object val) {
		setMixMode(0, type, (Integer) val);
	}

	public void setMixMode_1(String type, Object val) {
		setMixMode(1, type, (Integer) val);
	}

	public void setMixMode_2(String type, Object val) {
		setMixMode(2, type, (Integer) val);
	}

	public void setMixMode_3(String type, Object val) {
		setMixMode(3, type, (Integer) val);
	}

	public void setMixMode_4(String type, Object val) {
		setMixMode(4, type, (Integer) val);
	}

	public void setMixMode_5(String type, Object val) {
		setMixMode(5, type, (Integer) val);
	}

	public void setMixMode_6(String type, Object val) {
		setMixMode(6, type, (Integer) val);
	}

	public void setMixMode_7(String type, Object val) {
		setMixMode(7, type, (Integer) val);
	}

	public void setMixMode_8(String type, Object val) {
		setMixMode(8, type, (Integer) val);
	}

	public void setMixMode_9(String type, Object val) {
		setMixMode(9, type, (Integer) val);
	}

	public void setMixMode_10(String type, Object val) {
		setMixMode(10, type, (Integer) val);
	}

	public void setMixMode_11(String type, Object val) {
		setMixMode(11, type, (Integer) val);
	}

	public void setMixMode_12(String type, Object val) {
		setMixMode(12, type, (Integer) val);
	}

	public void setMixMode_13(String type, Object val) {
		setMixMode(13, type, (Integer) val);
	}

	public void setMixMode_14(String type, Object val) {
		setMixMode(14, type, (Integer) val);
	}

	public void setMixMode_15(String type, Object val) {
		setMixMode(15, type, (Integer) val);
	}

	public void setMixMode_16(String type, Object val) {
		setMixMode(16, type, (Integer) val);
	}

	public void setMixMode_17(String type, Object val) {
		setMixMode(17, type, (Integer) val);
	}

	public void setMixMode_18(String type, Object val) {
		setMixMode(18, type, (Integer) val);
	}

	public void setMixMode_19(String type, Object val) {
		setMixMode(19, type, (Integer) val);
	}

	public void setMixMode_20(String type, Object val) {
		setMixMode(20, type, (Integer) val);
	}

	public void setMixMode_21(String type, Object val) {
		setMixMode(21, type, (Integer) val);
	}

	public void setMixMode_22(String type, Object val) {
		setMixMode(22, type, (Integer) val);
	}

	public void setMixMode_23(String type, Object val) {
		setMixMode(23, type, (Integer) val);
	}

	private void setMixMode(int idx, String type, int val) {
		// The mode is limited to 0..4.
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx], 0, 4);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		int pair = idx / 2;
		// mode 4 on channel B forces channel A of the pair to mode 3
		if ( (val == 4) &&
			(idx % 2 == 1) &&
			(mix_mode_HD[idx - 1] != 3)) {
			audMixer_Bytes[pair][0] = (byte) ( (mix_Swap[idx / 2] << 4) |
											  (mix_mute_HD[idx - 1] << 3) | 0x03);

		}
		else if (val == 2) {
			audMixer_Bytes[pair][idx % 2 == 0 ? 3 : 10] = (byte) (0xC0); //audLevelSum to 0xC0
		}

		// Byte 0 packs swap<<4, mute<<3 and the mode for channel A. Byte 7 packs only mute<<3 and
		// the mode for B. The swap flag is per pair, so it lives only in A's byte.
		int idxByte = (idx % 2 == 0 ? 0 : 7);
		if (idxByte == 0) { //we are on Channel 0, keep the SWAP...
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_Swap[idx / 2] << 4) |
													(mix_mute_HD[idx] << 3)
													| val);

		}
		else {
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_mute_HD[idx] << 3) |
													val);
		}

		// The mode key is looked up by pair, because both channels share one mixer message.
		sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
	}

	// MUTE
	public void setMixMute_0(String type, Object val) {
		setMixMute(0, type, (Integer) val);
	}

	public void setMixMute_1(String type, Object val) {
		setMixMute(1, type, (Integer) val);
	}

	public void setMixMute_2(String type, Object val) {
		setMixMute(2, type, (Integer) val);
	}

	public void setMixMute_3(String type, Object val) {
		setMixMute(3, type, (Integer) val);
	}

	public void setMixMute_4(String type, Object val) {
		setMixMute(4, type, (Integer) val);
	}

	public void setMixMute_5(String type, Object val) {
		setMixMute(5, type, (Integer) val);
	}

	public void setMixMute_6(String type, Object val) {
		setMixMute(6, type, (Integer) val);
	}

	public void setMixMute_7(String type, Object val) {
		setMixMute(7, type, (Integer) val);
	}

	public void setMixMute_8(String type, Object val) {
		setMixMute(8, type, (Integer) val);
	}

	public void setMixMute_9(String type, Object val) {
		setMixMute(9, type, (Integer) val);
	}

	public void setMixMute_10(String type, Object val) {
		setMixMute(10, type, (Integer) val);
	}

	public void setMixMute_11(String type, Object val) {
		setMixMute(11, type, (Integer) val);
	}

	public void setMixMute_12(String type, Object val) {
		setMixMute(12, type, (Integer) val);
	}

	public void setMixMute_13(String type, Object val) {
		setMixMute(13, type, (Integer) val);
	}

	public void setMixMute_14(String type, Object val) {
		setMixMute(14, type, (Integer) val);
	}

	public void setMixMute_15(String type, Object val) {
		setMixMute(15, type, (Integer) val);
	}

	public void setMixMute_16(String type, Object val) {
		setMixMute(16, type, (Integer) val);
	}

	public void setMixMute_17(String type, Object val) {
		setMixMute(17, type, (Integer) val);
	}

	public void setMixMute_18(String type, Object val) {
		setMixMute(18, type, (Integer) val);
	}

	public void setMixMute_19(String type, Object val) {
		setMixMute(19, type, (Integer) val);
	}

	public void setMixMute_20(String type, Object val) {
		setMixMute(20, type, (Integer) val);
	}

	public void setMixMute_21(String type, Object val) {
		setMixMute(21, type, (Integer) val);
	}

	public void setMixMute_22(String type, Object val) {
		setMixMute(22, type, (Integer) val);
	}

	public void setMixMute_23(String type, Object val) {
		setMixMute(23, type, (Integer) val);
	}

	private void setMixMute(int idx, String type, int val) {
		// Mute is limited to 0..1 and fills bit 3 of the packed byte.
		val = DensiteByteParser.getNewIntVal(type, val, mix_mute_HD[idx], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		int pair = idx / 2;
		int idxByte = (idx % 2 == 0 ? 0 : 7);
		// Mute rebuilds the same packed byte as setMixMode, so the stored mode and swap must be
		// kept so they are not lost.
		if (idxByte == 0) { //we are on Channel 0, keep the SWAP...
			audMixer_Bytes[pair][idxByte] = (byte) ( (mix_Swap[idx / 2] << 4) |
													(val << 3)
													| mix_mode_HD[idx]);
		}
		else {
			audMixer_Bytes[pair][idxByte] = (byte) ( (val << 3) |
													mix_mode_HD[idx]);
		}

		sendAudMixerCommand(pair, AUD_MUTE_MIX_KEYS[pair]);
	}

	// MIXER LEVELS
	// Sum
	public void setMixSum_0(String type, Object val) {
		setMixSum(0, type, (Integer) val);
	}

	public void setMixSum_1(String type, Object val) {
		setMixSum(1, type, (Integer) val);
	}

	public void setMixSum_2(String type, Object val) {
		setMixSum(2, type, (Integer) val);
	}

	public void setMixSum_3(String type, Object val) {
		setMixSum(3, type, (Integer) val);
	}

	public void setMixSum_4(String type, Object val) {
		setMixSum(4, type, (Integer) val);
	}

	public void setMixSum_5(String type, Object val) {
		setMixSum(5, type, (Integer) val);
	}

	public void setMixSum_6(String type, Object val) {
		setMixSum(6, type, (Integer) val);
	}

	public void setMixSum_7(String type, Object val) {
		setMixSum(7, type, (Integer) val);
	}

	public void setMixSum_8(String type, Object val) {
		setMixSum(8, type, (Integer) val);
	}

	public void setMixSum_9(String type, Object val) {
		setMixSum(9, type, (Integer) val);
	}

	public void setMixSum_10(String type, Object val) {
		setMixSum(10, type, (Integer) val);
	}

	public void setMixSum_11(String type, Object val) {
		setMixSum(11, type, (Integer) val);
	}

	public void setMixSum_12(String type, Object val) {
		setMixSum(12, type, (Integer) val);
	}

	public void setMixSum_13(String type, Object val) {
		setMixSum(13, type, (Integer) val);
	}

	public void setMixSum_14(String type, Object val) {
		setMixSum(14, type, (Integer) val);
	}

	public void setMixSum_15(String type, Object val) {
		setMixSum(15, type, (Integer) val);
	}

	public void setMixSum_16(String type, Object val) {
		setMixSum(16, type, (Integer) val);
	}

	public void setMixSum_17(String type, Object val) {
		setMixSum(17, type, (Integer) val);
	}

	public void setMixSum_18(String type, Object val) {
		setMixSum(18, type, (Integer) val);
	}

	public void setMixSum_19(String type, Object val) {
		setMixSum(19, type, (Integer) val);
	}

	public void setMixSum_20(String type, Object val) {
		setMixSum(20, type, (Integer) val);
	}

	public void setMixSum_21(String type, Object val) {
		setMixSum(21, type, (Integer) val);
	}

	public void setMixSum_22(String type, Object val) {
		setMixSum(22, type, (Integer) val);
	}

	public void setMixSum_23(String type, Object val) {
		setMixSum(23, type, (Integer) val);
	}

	private void setMixSum(int ch, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[ch], 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		// The three sum choices map to the codes 0xB4, 0xBA and 0xC0. Any value other than 0 or 1
		// gives 0xC0.
		if (val == 0) {
			val = 0xB4;
		}
		else if (val == 1) {
			val = 0xBA;
		}
		else {
			val = 0xC0;
		}

		int pair = ch / 2;
		if (ch % 2 == 0) { //channel A
			audMixer_Bytes[pair][3] = (byte) val;
		}
		else {
			audMixer_Bytes[pair][10] = (byte) val;
		}
		//send the command...
		sendAudMixerCommand(pair, AUD_LEVEL_SUM_KEYS[ch]);
	}

	//--------------------------------------------------------------------------------

	public void setMixAbusA_0(String type, Object val) {
		setMixAbusA(0, type, val);
	}

	public void setMixAbusA_1(String type, Object val) {
		setMixAbusA(1, type, val);
	}

	public void setMixAbusA_2(String type, Object val) {
		setMixAbusA(2, type, val);
	}

	public void setMixAbusA_3(String type, Object val) {
		setMixAbusA(3, type, val);
	}

	public void setMixAbusA_4(String type, Object val) {
		setMixAbusA(4, type, val);
	}

	public void setMixAbusA_5(String type, Object val) {
		setMixAbusA(5, type, val);
	}

	public void setMixAbusA_6(String type, Object val) {
		setMixAbusA(6, type, val);
	}

	public void setMixAbusA_7(String type, Object val) {
		setMixAbusA(7, type, val);
	}

	public void setMixAbusA_8(String type, Object val) {
		setMixAbusA(8, type, val);
	}

	public void setMixAbusA_9(String type, Object val) {
		setMixAbusA(9, type, val);
	}

	public void setMixAbusA_10(String type, Object val) {
		setMixAbusA(10, type, val);
	}

	public void setMixAbusA_11(String type, Object val) {
		setMixAbusA(11, type, val);
	}

	public void setMixAbusA_12(String type, Object val) {
		setMixAbusA(12, type, val);
	}

	public void setMixAbusA_13(String type, Object val) {
		setMixAbusA(13, type, val);
	}

	public void setMixAbusA_14(String type, Object val) {
		setMixAbusA(14, type, val);
	}

	public void setMixAbusA_15(String type, Object val) {
		setMixAbusA(15, type, val);
	}

	public void setMixAbusA_16(String type, Object val) {
		setMixAbusA(16, type, val);
	}

	public void setMixAbusA_17(String type, Object val) {
		setMixAbusA(17, type, val);
	}

}
