package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service that decodes audio status, audio processing and audio mixer messages into parameter
 * updates placed in the caller's map; cached values are compared so only changes are published.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
						                                                  GenericControlParameterListener {

    /**
     * Stays -1 until set; any value above 0 enables the audio controls for channels 0-15 in the
     * same way as aud_option == 1.
     */
    private int cardSystem = -1;
    
 
    // target audio values are indexed here
    int[] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * 24 entries, two per mixer pair (2*pair and 2*pair+1) for pairs 0-11; the -1 start value
     * makes the first received value always differ and get published.
     */
    int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * One entry per mixer pair, read only from the first channel's byte.
     */
    int[] mix_Swap = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    
   
 
	/**
	* audio mixer matrixes values are stored here
	*/
    private byte[][] audMixer_Bytes = new byte[12][14];
    
    protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
    protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];
    

    private int aud_option = -1;
    
  
    private byte[] audioStatusBytes;

    /**
     * Only the value 1 counts as a present source; the -10 start value reads as missing until
     * status arrives.
     */
    private int[] aes_status = {-10, -10, -10, -10};
    private int[] grp_status = {-10, -10, -10, -10};
    /**
     * Per channel: 0 when the source is missing, otherwise the two PCM bits plus one, so 1..4.
     */
    private int[] chPcmStatus = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] nPcmStatus = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private int audIOMux = -1;

    /**
     * Eight pairs of 16 bytes, filled all at once by _1202 or one pair at a time by _1094.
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
    private GenericControlParameterClass[] param_AP_LVL =  new GenericControlParameterClass[16];

    private MTChoice[] dnMixChChoices;
    
 
    /**
     * Added to the raw two-byte coarse delay before conversion; 0 leaves it unchanged.
     */
    private int delayCoarseSubstract = 0;

	private void refreshPCM(Map exMap) {

        boolean _changed = false;

        boolean aud_opt = (aud_option == 1) || (cardSystem > 0);

        if(!isAudioProcessingActive()) {
            for(int i=0;i<16;i++) {
                if(chPcmStatus[i]!=0) {
                    chPcmStatus[i] = 0;
                    _changed = true;
                }
            }
        }
        else {

            // base pair 1 - 4
            for(int i=0;i<4;i++)
		{
                // The call comes before || so it always runs; with _changed first,
                // short-circuiting would skip updating chPcmStatus. Two bits per channel, e.g. i=2
                // reads bits 4-5 of byte 6.
                _changed = checkPCMAlarm(43+i, i, grp_status[0]==1, (audioStatusBytes[6]>>(i*2)&3)) || _changed;
		}

            // base pair 5 - 8
            for(int i=4,j=0;i<8;i++,j++) {
                _changed = checkPCMAlarm(43+i, i, grp_status[1]==1, (audioStatusBytes[7]>>(j*2)&3))|| _changed;
            }

            // optionals pair I - IV
            if(aud_option == 1 && (audIOMux == 1)) {
		// hd/2aes
                _changed = checkPCMAlarm(51, 8, aes_status[0]==1, audioStatusBytes[8]         &3) || _changed;
                // >> binds tighter than &, so this is (byte >> 2) & 3; the mask also removes sign
                // bits of a negative byte.
                _changed = checkPCMAlarm(52, 9, aes_status[0]==1, audioStatusBytes[8]>>2      &3) || _changed;
                _changed = checkPCMAlarm(53,10, aes_status[1]==1, audioStatusBytes[8]>>4      &3) || _changed;
                _changed = checkPCMAlarm(54,11, aes_status[1]==1, audioStatusBytes[8]>>6      &3) || _changed;
                _changed = checkPCMAlarm(55,12, aes_status[2]==1, audioStatusBytes[9]         &3) || _changed;
                _changed = checkPCMAlarm(56,13, aes_status[2]==1, audioStatusBytes[9]>>2      &3) || _changed;
                _changed = checkPCMAlarm(57,14, aes_status[3]==1, audioStatusBytes[9]>>4      &3) || _changed;
                _changed = checkPCMAlarm(58,15, aes_status[3]==1, audioStatusBytes[9]>>6      &3) || _changed;
            }
            else {
		// base
                for(int i=0;i<4;i++) {
                    // Without the HD/2AES option, channels 8-11 take bytes 8 and groups 2,
                    // channels 12-15 byte 9 and group 3.
                    int idx = i+8;
                    _changed = checkPCMAlarm(43+idx, idx, grp_status[2]==1, (audioStatusBytes[8]>>(i*2)&3)) || _changed;
                }
                for(int i=4,j=0;i<8;i++,j++) {
                    int idx = i+8;
                    _changed = checkPCMAlarm(43+idx, idx, grp_status[3]==1, (audioStatusBytes[9]>>(j*2)&3)) || _changed;
                }
            }
        }

        // The whole 16-entry array is sent, and only when at least one entry changed.
        if(_changed) {
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1, true, 1));
        }

        for(int i=0;i<8;i++) {
            // One bit per channel, byte 4 for channels 0-7 and byte 5 for 8-15; a 0 bit enables
            // the mute, phase and level controls, but only when aud_opt holds.
            int val = audioStatusBytes[4]>>i&1;
            if(nPcmStatus[i]!=val) {
                nPcmStatus[i]=val;
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], (val==0)&&aud_opt, null);
            }
        }
        for(int i=0;i<8;i++) {
            int ch = 8+i;
            int val = audioStatusBytes[5]>>i&1;
            if(nPcmStatus[ch]!=val) {
                nPcmStatus[ch]=val;
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val==0)&&aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val==0)&&aud_opt, null);
            }
        }
    }

	/**
	 * Returns true only when the stored value changed; e.g. a present source with PCM bits 2
	 * stores 3.
	 */
	private boolean checkPCMAlarm(int idxAlarm, int pcmIdx, boolean srcOK, int pcmBit) {
        // 0 when the source is missing, otherwise the PCM bits plus one

        int val = 0;
        if(!srcOK) val = 0;
        else {
            val = pcmBit+1;
        }

        boolean ret = false;
        if(chPcmStatus[pcmIdx]!=val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }
        return ret;
    }

	private boolean _1086(byte[] m, Map exMap) {
        // Bit 0 of m[0] selects the row of CH_DNMIX and CH_DNMIX_RCP; m must hold at least one
        // byte and dnMixChChoices 16 entries.
        if(audIOMux!=(m[0]&1)) {
            audIOMux=m[0]&1;

            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for(int i=0;i<16;i++) {
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];

            }
            // The choices were changed in place, so the INFO entries are put again to go out with
            // this update.
            exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
            exMap.put("dDnMixInRight_INFO", parameters.get("dDnMixInRight_INFO"));
            exMap.put("dDnMixInCenter_INFO", parameters.get("dDnMixInCenter_INFO"));
            exMap.put("dDnMixInLFE_INFO", parameters.get("dDnMixInLFE_INFO"));
            exMap.put("dDnMixInLs_INFO", parameters.get("dDnMixInLs_INFO"));
            exMap.put("dDnMixInRs_INFO", parameters.get("dDnMixInRs_INFO"));

            refreshAudioStatus(exMap);
            return true;
        }
        return false;
    }

	private boolean _1202(byte[] m, Map exMap){
        // 128 bytes = 8 pairs of 16; any other length is rejected with nothing changed.
        if(m.length!=128) return false;

        for(int i=0;i<8;i++)
	    {
            int stIdx = 16*i;
            System.arraycopy(m, stIdx, audProcBytes[i], 0, 16);
        }

        for(int i=0;i<8;i++) {
            processAudioProc(i, exMap);
        }
        return true;
    }


	private boolean _1094(byte[] m, Map exMap) {
        // m[0] is the pair 0-7 and 16 bytes follow, so m needs at least 17 bytes or the copy
        // throws IndexOutOfBoundsException.
        if(m[0]<0 || m[0]>7) return false;
        System.arraycopy(m, 1, audProcBytes[m[0]], 0, 16);
        return processAudioProc(m[0], exMap);
    }


	/**
	 * Pair layout: byte 0 link, channel A from byte 1, B from byte 9; per channel level, flags
	 * (bit 0 phase, bit 1 mute, bit 2 detect), coarse delay at +2..+3, fine delay at +4, threshold
	 * at +5, no-signal delay at +6.
	 */
	private boolean processAudioProc(int pair,Map exMap) {
        int[] idx = {2*pair, 2*pair+1};

        byte[] m = audProcBytes[pair];
        int[] IDX = {1,9};

        for(int i=0;i<2;i++)
	    {
            int idxByte = IDX[i];

            // level
            int val = (m[idxByte]<0)?(256+m[idxByte]):m[idxByte];
            // The byte was read as unsigned, e.g. -1 becomes 255; Integer.MAX_VALUE from the
            // conversion means nothing is published.
            val = param_AP_LVL[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
		exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));

            // phase
            idxByte++;
            val = m[idxByte]&1;
            if(phase_val[idx[i]]!=val)
	    {
                phase_val[idx[i]] = val;
                exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
            }

            //mute
            val = (m[idxByte]>>1)&1;
            if(mute_val[idx[i]]!=val)
	    {
                mute_val[idx[i]] = val;
                exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
            }

            //audDet_val
            val = (m[idxByte]>>2)&1;
            if(audDet_val[idx[i]]!=val)
					{
                audDet_val[idx[i]] = val;
                exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
                // Detection changes also alter the overall audio status, so it is recomputed here.
                refreshAudioStatus(exMap);
            }

            // delay
            if(allDataReady)
		{
                processAudioDelay(pair, exMap, false);
		}

            // signal threshold
            idxByte+=4;

            val = checkRange(m[idxByte], 0, 4);
            if(sigThreshold[idx[i]]!=val)
					{
                sigThreshold[idx[i]]=val;
                exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
            }
            idxByte++;
            val = checkRange(m[idxByte], 0, 15);
            if(noSigDelay[idx[i]]!=val)
					{
                noSigDelay[idx[i]]=val;
                exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);

            }

        }

        // link
	    int val = (m[0]==0)?0:1;
	    
	    // Any nonzero link byte counts as linked; on linking, the A-minus-B differences are taken
	    // from the current values, e.g. levels 190 and 180 give 10.
	    if(lock_val[pair]!=val)
		{
		    lock_val[pair] = val;
		    exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
		    
		    if(val==1)
					{
			    diff_val[pair]    = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
			    diff_fine[pair]   = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
			    diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}

        return true;
    }


	/**
	 * With forceIt, the current parameter value is republished when the raw value does not
	 * convert.
	 */
	private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
        int[] idx = {2*pair, 2*pair+1};

        byte[] m = audProcBytes[pair];
        int[] IDX = {1,9};

        int val;
        for(int i=0;i<2;i++)
					{
            int idxByte = IDX[i]+2;

            // Coarse delay spans two bytes.
            val = DensiteByteParser.get2BytesVal(m[idxByte], m[idxByte+1]);
            val += delayCoarseSubstract;
            val = param_AP_DelayC[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
					{
                exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
            }
	    else if(forceIt)
		{
                exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()), 1, true, 1));
            }

            idxByte+=2;

            // The fine delay byte is signed and offset by 100, so -128..127 becomes -28..227, e.g.
            // -5 gives 95.
            val = m[idxByte]+100;
            val = param_AP_DelayF[idx[i]].getParameterValue(val);
            if(val!=Integer.MAX_VALUE)
					{
                exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val), 1, true, 1));
            }
	    else if(forceIt)
		{
                exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()), 1, true, 1));
            }
        }
    }


	/**
	 *
	 * @param m  (byte array) "MIXER AUDIO FULL VALUES"
	 * @param exMap
	 * @return false if the array does not hold 112 bytes
	 */

	private boolean _1205(byte[] m, Map exMap) {
        // 8 pairs of 14 bytes fill mixer pairs 0-7.
        if(m.length!=112) return false;

        for(int i=0;i<8;i++)
	    {
            int stIdx = 14*i;
            System.arraycopy(m, stIdx, audMixer_Bytes[i], 0, 14);
        }

        for(int i=0;i<8;i++) 
	    {
            processAudioMixer(i, exMap);
        }

        return true;
    }


	private boolean _1089(byte[] m, Map exMap) {
        if(m[0]<0 || m[0]>7) return false;
        System.arraycopy(m, 1, audMixer_Bytes[m[0]], 0, 14);
        
        return processAudioMixer(m[0], exMap);
    }

	
	private boolean _1208(byte[] m, Map exMap) {
        // 56 bytes = 4 pairs of 14, stored in mixer pairs 8-11.
        if(m.length!=56) return false;

        for(int i=0;i<4;i++)
            {
            int stIdx = 14*i;
            System.arraycopy(m, stIdx, audMixer_Bytes[8+i], 0, 14);
        }

        for(int i=0;i<4;i++) {
            processAudioMixer(8+i, exMap);
        }
        return true;
    }

	
	private boolean _108C(byte[] m, Map exMap) {
        // m[0] 0-3 selects mixer pairs 8-11.
        if(m[0]<0 || m[0]>3) return false;
        System.arraycopy(m, 1, audMixer_Bytes[8+m[0]], 0, 14);
        return processAudioMixer(8+m[0], exMap);
    }

	
	/**
	 * Channel A's byte block starts at 0, B's at 7; the first byte holds mode in bits 0-2, mute in
	 * bit 3 and, for A only, swap in bit 4; level A sits 3 bytes later, level B 6.
	 */
	private boolean processAudioMixer(int pair, Map exMap) {
		int[] idx = {2 * pair, 2 * pair + 1};

		byte[] m = audMixer_Bytes[pair];
		int[] IDX = {0, 7};

		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];

			// mode
			int val = m[idxByte] & 7;
			// Dependents are re-evaluated only when the mode changes.
			if (mix_mode_HD[idx[i]] != val) {
				mix_mode_HD[idx[i]] = val;
				exMap.put(AUD_OP_MODE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
                                
				// enable or disable the parameters that depend on the mode
				updateMixDependents(idx[i], exMap);
                                
				// When channel B's mode is 4, A's mode control is disabled and the pair's swap
				// control enabled.
				if (i == 1) {
					changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I
							[idx[0]], (val != 4), null);
                                        // idx[1] / 2 equals the pair index.
                                        changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[
							     idx[1] / 2], (val == 4), null);
				}

			}

			// mute
			val = ((m[idxByte] & 8) == 0) ? 0 : 1;
			if (mix_mute_HD[idx[i]] != val) {
				mix_mute_HD[idx[i]] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
			}

			//swap HD
			if (i == 0) {
				int idxSwap = idx[i] / 2;

				val = ((m[idxByte] & 16) == 0) ? 0 : 1;
				if (mix_Swap[idxSwap] != val) {
					mix_Swap[idxSwap] = val;
					exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap], ServiceConstants.IntegerParams[val]);
				}
			}

			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);
                        
			idxByte+=3;

			// level A
			val = (m[idxByte] < 0) ? (256 + m[idxByte]) : m[idxByte];            
			val = mix_aLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			    {
				exMap.put(AUD_LVL_SRC_A_KEYS[idx[i]], new MTParameter(new Integer(val),
										 1, true,
										 1));
				// Sum class from level A: up to 180 gives 0, 181-186 gives 1, above gives 2; e.g.
				// 183 gives 1.
				val = computeMixVal(val);
				if (mix_mixLvl_HD[idx[i]] != val) {
					mix_mixLvl_HD[idx[i]] = val;
					exMap.put(AUD_LEVEL_SUM_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
				}
			    }

			// level B
			idxByte+=3;

			val = (m[idxByte] < 0) ? (256 + m[idxByte]) : m[idxByte];
			val = mix_bLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			    {
				exMap.put(AUD_LVL_SRC_B_KEYS[idx[i]], new MTParameter(new Integer(val),
										 1, true,
										 1));
			    }
		}

		return true;

	}

    
   private int computeMixVal(int val) {
       return (val<=180)?0:((val<=186)?1:2);
    }
    
    protected void updateMixDependents(int ch, Map exMap) {
        // Channels 0-15 are active with aud_option == 1 or cardSystem > 0; channels 16-23 need
        // aud_option == 1.
        boolean isActive = ch<16?((aud_option == 1)||(cardSystem>0)):(aud_option==1);
            
        // Mode 0 disables all, 1 enables only source A controls, 2 enables both selections, mute
        // and sum but no levels, 3 and 4 enable all but sum; modes 5-7 leave controls as they
        // were.
        switch(mix_mode_HD[ch]) {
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

}
