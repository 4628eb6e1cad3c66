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

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {

	private int cardSystem = -1;
	private int srcType = -1;

	int[] mix_mode_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mute_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mixLvl_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_Swap = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private byte[][] audMixer_Bytes = new byte[20][14];

	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[40];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[40];

	private int aud_option = -1;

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
	private int delayCoarseSubstract = 0;

	private boolean audioProcMessageReady = false;

	
	/**
	 * Decodes one 16-byte audio-processing block for pair p, which covers channels 2p and 2p+1.
	 * The first channel's fields start at byte 1 and the second's at byte 9; byte 0 is the pair
	 * lock flag.
	 */
	private boolean processAudioProc(int pair, Map exMap) {
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audProcBytes[pair];

		int val;
		int[] IDX = new int[] { 1, 9 };
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			// Reads the byte as unsigned, so -56 becomes 200.
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}
			
			// The flags byte follows the level: bit 0 is phase, bit 1 is mute and bit 2 is signal
			// detect.
			idxByte++;
			val = bytes[idxByte] & 1;
			if (phase_val[idx[i]] != val) {
				phase_val[idx[i]] = val;
				exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			val = (bytes[idxByte] >> 1) & 1;
			if (mute_val[idx[i]] != val) {
				mute_val[idx[i]] = val;
				exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			val = (bytes[idxByte] >> 2) & 1;
			if (audDet_val[idx[i]] != val) {
				audDet_val[idx[i]] = val;
				exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
				refreshAudioStatus(exMap);
			}

			// Delays are decoded only once the input format is known. This runs once per channel
			// half, so both channels' delays are re-sent each time.
			if (in1Format != -1) {
				processAudioDelay(pair, exMap, false);
			}
			
			// This skips the two coarse-delay bytes and the fine-delay byte to reach the no-signal
			// threshold at base+5. The alarm delay follows at base+6.
			idxByte+=4;
			val = checkRange(bytes[idxByte],0, 4);
			if (sigThreshold[idx[i]] != val) {
				sigThreshold[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			idxByte++;
			val = checkRange(bytes[idxByte],0, 15);
			if (noSigDelay[idx[i]] != val) {
				noSigDelay[idx[i]] = val;
				exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}		
		}
		// The lock flag is 1 for any non-zero byte.
		val = (bytes[0] == 0) ? 0 : 1;
		if (lock_val[pair] != val) {
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
			// On a transition to locked, the current level and delay differences between the two
			// channels are captured. Later changes to either channel do not update them.
			if (val == 1) {
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		return true;
	}

	
	/**
	 * When forceIt is set, a value that getParameterValue reports as Integer.MAX_VALUE is replaced
	 * by the stored parameter value, so the key is always written.
	 */
	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
		if (!audioProcMessageReady) {
			return;
		}
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audProcBytes[pair];

		int val;
		int[] IDX = new int[] { 1, 9 };
		for (int i = 0; i < 2; i++) {
			// Coarse delay is the 2-byte value at base+2 and base+3, offset by
			// delayCoarseSubstract.
			int idxByte = IDX[i] +2;
					
			val = DensiteByteParser.get2BytesVal(bytes[idxByte], bytes[idxByte + 1]);
			val += delayCoarseSubstract;
			val = param_AP_DelayC[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()), 1, true, 1));
			}
			idxByte+=2;
			// Fine delay is a signed byte shifted by 100, so -3 becomes 97 and the range -128..127
			// maps to -28..227.
			val = bytes[idxByte] + 100 ;
			val = param_AP_DelayF[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			} else if (forceIt) {
				exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
			}			
		}
	}

	/**
	 * 113 bytes hold eight 14-byte mixer blocks followed by a bank selector at index 112. A zero
	 * selector fills mixers 0-7, and any other value fills mixers 12-19.
	 */
	private boolean _1205(byte[] bytes, Map exMap) {
		final int len = 113;
		if (bytes.length != len) {
			return false;
		}
		if (bytes[len - 1] == 0) { // mixers 0 - 7
			for (int i=0; i< 8; i++) {
				int stIdx = 14 * i;
				System.arraycopy(bytes,stIdx,audMixer_Bytes[i], 0, 14);
			}
			for (int i=0; i< 8; i++) { processAudioMixer(i, exMap); }					
		} else { // mixers 12 - 19
			for (int i=0; i< 8; i++) {
				int stIdx = 14 * i;
				System.arraycopy(bytes,stIdx,audMixer_Bytes[i + 12], 0, 14);
			}
			for (int i=0; i< 8; i++) { processAudioMixer(i + 12, exMap); }					
		}
		return true;
	}

	/**
	 * Byte 0 is the mixer index 0..7, bytes 1..14 are its block and byte 15 selects the bank. The
	 * array must hold at least 16 bytes.
	 */
	private boolean _1089(byte[] bytes, Map exMap){
		if ((bytes[0] >= 0) && (bytes[0] <= 7)) { // mixers 0 - 7
			if (bytes[15] == 0) {
				System.arraycopy(bytes,1,audMixer_Bytes[bytes[0]], 0, 14);				
				return processAudioMixer(bytes[0], exMap);
			} 
			// mixers 12 - 19
			System.arraycopy(bytes,1,audMixer_Bytes[12 + bytes[0]], 0, 14);				
			return processAudioMixer(12 + bytes[0], exMap);
		}
		return false;
	}
	
	/**
	 * 56 bytes are exactly four 14-byte blocks, for mixers 8-11.
	 */
	private boolean _1208(byte[] bytes, Map exMap) {
		final int len = 56;
		if (bytes.length != len) {
			return false;
		}
		for (int i=0; i< 4; i++) {
			int stIdx = 14 * i;
			System.arraycopy(bytes,stIdx,audMixer_Bytes[8+i], 0, 14);
		}
		for (int i=0; i< 4; i++) { processAudioMixer(8+i, exMap); }					
		return true;
	}

	/**
	 * Byte 0 selects mixer 8..11 by its offset 0..3.
	 */
	private boolean _108C(byte[] bytes, Map exMap){
		if ((bytes[0] >= 0) && (bytes[0] <= 3)) { 
			System.arraycopy(bytes,1,audMixer_Bytes[8+bytes[0]], 0, 14);				
			return processAudioMixer(8+bytes[0], exMap);
		}
		return false;
	}
		
	/**
	 * Each 14-byte mixer block has two 7-byte halves at offsets 0 and 7, one per output channel.
	 * In each half, byte 0 holds mode bits 0-2, mute bit 3 and swap bit 4. Bytes 1 and 2 are
	 * source A and its channel, byte 3 is level A, bytes 4 and 5 are source B and its channel, and
	 * byte 6 is level B.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		byte[] bytes = audMixer_Bytes[pair];
		
		int val;
		int[] IDX = new int[] { 0, 7 };
		// All cached arrays start at -1, so the first block decoded always reports every field.
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			val = bytes[idxByte] & 7; // mix mode
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);	
				updateMixDependents(idx[i],exMap);
				// The mode key info is set to true when the mode is anything other than 4, and the
				// pair's swap key info only when the mode is 4.
				changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[idx[0]], (val != 4), null);
				changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1] / 2], (val == 4), null);
			}

			val = ((bytes[idxByte] & 8) == 0) ? 0 : 1;		// mute		
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}
			
			// Swap exists once per mixer, so only the first half's bit 4 is read.
			if (i == 0) {			
				int idxSwap = idx[i] / 2;
				val = ((bytes[idxByte] & 0x10) == 0) ? 0 : 1;	// swap ch
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}
	
			// Both halves' sources are refreshed on each pass. The cached values keep the second
			// pass from sending anything that has not changed.
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);

			idxByte+=3;						
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = mix_aLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
				// The mixed level bucket is derived only from level A.
				val = computeMixVal(val);
				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}	
			}
			
			idxByte+=3;			
			val = (bytes[idxByte] < 0) ? bytes[idxByte] + 256 : bytes[idxByte]; // unsigned
			val = mix_bLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
			}			
		}

		return true;
	}		
	
	/**
	 * Maps a level to a sum state: up to 180 gives 0, 181..186 gives 1 and higher gives 2. For
	 * example, 183 gives 1.
	 */
	private int computeMixVal(int v) {
		return (v <= 180) ? 0 : (v <= 186) ? 1 : 2;
	}

	protected void updateMixDependents(int ch, Map exMap) {
		// Channels 16..23, which are mixers 8-11, depend only on aud_option. The other channels
		// are also active when cardSystem is above zero.
		boolean isActive = (ch >= 16 && (ch <= 23)) ? aud_option == 1 : ((aud_option==1) || (cardSystem > 0));

		switch (mix_mode_HD[ch]) {
		// In mode 0 every mixer control is turned off.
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
		// Mode 1 uses source A only.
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
		// Mode 2 selects both sources and shows the level sum, but not the individual levels.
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
		// Modes 3 and 4 select both sources and their levels, without the sum.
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
		// Nothing is decoded until the first mixer mode and the source type are both known.
		if ((mix_mode_HD[0] == -1) || (srcType == -1)) {
			return;
		}
		
		byte[] bytes = audMixer_Bytes[pair];
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		int[] idxByte = new int[] { 1, 8 };

		int src, ch;
		for (int i = 0; i < 2; i++) {
			src = bytes[idxByte[i]] & 3; // Audio HD source 	
			ch = bytes[idxByte[i]+1]; // audio channel  

			// srcType 0 allows source 0, 1 allows sources 0..1 and 3 allows sources 0..2. Any
			// other type, or a source outside its list, leaves the cached state unchanged.
			if (srcType == 0) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
			} else if (srcType == 1) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
			} else if (srcType == 3) {
				checkMixerSrcChannel_A(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
			} 
		}
	}

	/**
	 * The channel is passed through checkRange with 0..chMax only after the source matches the
	 * list. Since every chMax passed is 15, the 16-entry choice list is always picked.
	 */
	private void checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_aBus_HD[idxCh] != srcVal) {
					mix_aBus_HD[idxCh] = srcVal;
					MTChoice[] nChoices = (chMax[i] == 8) ? channelSel_8 : channelSel_16;
					checkForChannelInfo_A(idxCh, nChoices, exMap);
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_aCh_HD[idxCh] != chVal) {
					mix_aCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}

	/**
	 * The choice list is replaced, and its info re-sent, only when its length differs from the new
	 * one.
	 */
	private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap){
		MTParameter param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);			
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();		
		if(chInfo.choices.length != nChoices.length){
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
		}
	}
	
	private void refreshMixerSrcChannels_B(Map exMap, int pair) {
		if ((mix_mode_HD[0] == -1) || (srcType == -1)) {
			return;
		}
		
		byte[] bytes = audMixer_Bytes[pair];
		int[] idx = new int[] { pair * 2, pair * 2 + 1 };
		// Source B fields sit three bytes after source A in each half, at offsets 4 and 11.
		int[] idxByte = new int[] { 4, 11 };

		int src, ch;
		for (int i = 0; i < 2; i++) {
			src = bytes[idxByte[i]] & 3; // Audio HD source 	
			ch = bytes[idxByte[i]+1]; // audio channel  

			if (srcType == 0) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0 }, new int[] { 15 }, exMap);
			} else if (srcType == 1) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1 }, new int[] { 15, 15 }, exMap);
			} else if (srcType == 3) {
				checkMixerSrcChannel_B(idx[i], src, ch, new int[] { 0, 1, 2 }, new int[] { 15, 15, 15 }, exMap);
			} 
		}
	}

	private void checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap) {
		for (int i = 0; i < srcVals.length; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_bBus_HD[idxCh] != srcVal) {
					mix_bBus_HD[idxCh] = srcVal;
					MTChoice[] nChoices = (chMax[i] == 8) ? channelSel_8 : channelSel_16;
					checkForChannelInfo_B(idxCh, nChoices, exMap);
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
				}
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_bCh_HD[idxCh] != chVal) {
					mix_bCh_HD[idxCh] = chVal;
					exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}

}
