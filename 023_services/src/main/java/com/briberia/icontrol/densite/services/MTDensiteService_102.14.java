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

/**
 * Card service that decodes status, audio and video-processing messages into parameters and
 * alarms, and builds the video-processing commands sent back to the card.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
        RGBGenericProcampListener, MTRawDataProducer,MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener,
        MillisCountTimerClient
{

    /**
     * -1 means the card system has not been received yet; refreshAudioStatus does nothing until it
     * is set.
     */
    private int cardSystem = -1;

    private int[] abusPres = { -1, -1, -1, -1 };

    private int aud_option = -1;

    private byte[] audioStatusBytes;

    /**
     * Starting at -10, outside every value the code can compute, makes the first comparison differ
     * so every group and AES entry is published once.
     */
    private int[] aes_status = { -10, -10, -10, -10 };

    private int[] grp_status = { -10, -10, -10, -10 };

    private int[] grp_Alarms = { -10, -10, -10, -10 };

    private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1 };

    private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, };

    private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, };

    private int audIOMux = -1;

    private byte[][] audProcBytes = new byte[8][16];

    private int[] audDet_val = new int[16];

    private int selectedOK = -1;

    private byte[] videoProcBytes;
    
    private RGBGenericProcampClass rgbSupport;

    private GenericControlParameterClass hueParameter;
    
    private GenericControlParameterClass gOffsetParameter;
    
    private GenericControlParameterClass bOffsetParameter;
    
    private GenericControlParameterClass rOffsetParameter;

    private GenericControlParameterClass gammaCorrParameter;

    private int videoMode = -1;

    private int rgbGammut = -1;

    private MTChoice[] dnMixChChoices;

    /**
     * Indexed directly by alarm number (AES 23..26, silence 27..42), so the array holds 44 entries
     * rather than one per used alarm.
     */
    private byte[] alarmBytes = new byte[60 - 16];
	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[60 - 16];
    private OverallStatusSupportedAlarm[] logID_AudGrp =
        new OverallStatusSupportedAlarm[4];
    private boolean audioProcMessageReady = false;

    private void processSat(Map exMap)
    {
        MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param != null) {
            exMap.put("vChroma_INFO", param);
        }
        exMap.put("vChroma", rgbSupport.getSat());
        processChromaAlarm(((Integer) ((MTParameter) exMap.get("vChroma")).getValue()).intValue());
    }

    private void processAll(Map exMap)
    {
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            exMap.put("vAllGain_INFO", param);
        }
        exMap.put("vAllGain", rgbSupport.getAll());
        processAllAlarm(((Integer) ((MTParameter) exMap.get("vAllGain")).getValue()).intValue());
    }

    private void setAllGain(String type, Object val)
    {
        rgbSupport.setAll(type, val);
    }

    private void setLuma(String type, Object val)
    {
        rgbSupport.setGGain(type, val);
    }

    private void setBGain(String type, Object val)
    {
        rgbSupport.setBGain(type, val);
    }

    private void setRGain(String type, Object val)
    {
        rgbSupport.setRGain(type, val);
    }

    private void setChroma(String type, Object val)
    {
        rgbSupport.setSat(type, val);
    }
    
    private void setHue(String type, Object val)
    {
        hueParameter.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setHue(int val)
    {
        // Hue is sent offset by 180, so 180 goes out as 0 and 0 as -180. Index 8 lands at block
        // byte 6 because setVideoProc counts its two header bytes.
        byte[] bytes = DensiteByteParser.set2BytesVal(val - 180);
        setVideoProc(bytes, 8, "vHue");
    }

    private void setGOffset(String type, Object val)
    {
        gOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setBOffset(String type, Object val)
    {
        bOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setROffset(String type, Object val)
    {
        rOffsetParameter.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setOffset(int byteIdx, int val, String key)
    {
        // Offsets are sent as one signed byte offset by 100, so 100 becomes 0. The cast keeps only
        // the low 8 bits of val - 100.
        setVideoProc(new byte[]{(byte)( val - 100)}, byteIdx, key);
    }

    private void setVideoMode(String type, Object val)
    {
        int v =
            DensiteByteParser
                    .getNewIntVal(type, ((Integer) val).intValue(), videoMode,
                            0, 1);
        // MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
        if (v == Integer.MAX_VALUE)
            return;

        // Byte 14 packs video mode in bit 0 and RGB gamut in bit 1, so the cached gamut is re-sent
        // with the new mode. For example, mode 1 with gamut 1 gives 3.
        setVideoProc(new byte[]{(byte)( v | (rgbGammut << 1))}, 14, "vVideoMode");
    }

    private void setGammaCorrection(String type, Object val)
    {
        gammaCorrParameter.setParameterValue(type, ((Integer) val).intValue());
    }

    private void setRgbGammut(String type, Object val)
    {
        int v =
            DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                    rgbGammut, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        // Same packed byte as setVideoMode, with the cached video mode kept in bit 0.
        setVideoProc(new byte[]{(byte)( videoMode | (v << 1))}, 14, "vRgbGammut");
    }

    /**
     * Each gain is sent as a 2-byte value offset by 800, in the order G, B, R. Index 2 is the
     * first byte of the block, so 800 for all three writes six bytes that decode to 0.
     */
    public void setGBRValues(int g, int b, int r)
    {
        byte[] msg = new byte[6];
        byte[] bytes = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = bytes[0];
        msg[1] = bytes[1];
        bytes = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = bytes[0];
        msg[3] = bytes[1];
        bytes = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = bytes[0];
        msg[5] = bytes[1];
        setVideoProc(msg, 2, "vAllGain");
    }

    // sends the whole video processing block with the given bytes patched in at idxInitial
    private void setVideoProc(byte[] data, int idxInitial, String key)
    {
        // The full cached block is always sent with data patched over it. idxInitial is measured
        // from the start of msg, header included, so data must end within the block.
        byte[] msg = new byte[videoProcBytes.length + 2];
        msg[0] = 16;
        msg[1] = 52;
        System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
        System.arraycopy(data, 0, msg, idxInitial, data.length);
        setCommand(4148, msg, key, false);
    }

    private boolean _0104(byte[] data, HashMap exMap)
    {
        String[] parts = DensiteByteParser.parseSerialNumber(data);
        if (parts != null) {
            // Serial is parts 0+1, a dash, then parts 2+3. A null parse leaves the parameter
            // unchanged and reports no change.
            exMap.put("serialNumber", new MTParameter(parts[0] + parts[1]
                    + "-" + parts[2] + parts[3], 1, true, 1));
            return true;
        }
        else
            return false;
    }

    private boolean _1081(byte[] data, Map exMap)
    {
        int tmp = data[0];

        // Any system value above 1 is reported as 2.
        if (tmp > 1)
            tmp = 2;

        if (cardSystem != tmp) {
            // cardSystem must be stored before the refresh calls, because isAudioProcessingActive
            // and refreshPCM read it.
            cardSystem = tmp;
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);

            processCardSystemDep(exMap);
 
            refreshAudioMsg(exMap);
            checkAudioOption(exMap);
               return true;
        }
        return false;
    }

    private boolean _1084(byte[] data, Map exMap)
    {
        // Kept raw so later card-system or mux changes can re-derive audio state without a new
        // status message.
        audioStatusBytes = data;
        refreshAudioMsg(exMap);
        return true;
    }

    private void refreshAudioMsg(Map exMap)
    {
        int val;
        if (allDataReady) {
            boolean refreshAbus = false;
            // Bus presence bits are not in bus order. Bus 0 reads bit 2, bus 1 bit 3, bus 2 bit 0
            // and bus 3 bit 1.
            int[] x = { 2, 3, 0, 1 };
            for (int i = 0; i < 4; i++) {
                val = (audioStatusBytes[1] >> x[i]) & 0x01;
                if (abusPres[i] != val) {
                    abusPres[i] = val;
                    exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);
                    refreshAbus = true;
                }
            }

            refreshAudioStatus(exMap);
        }
    }

    private void refreshAudioStatus(Map exMap)
    {
        // Runs only once audio option, card system and I/O mux are known and status bytes have
        // arrived, because the derived values depend on all of them.
        if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1
                && audIOMux != -1 && allDataReady) {
            refreshAesGrpsStatus(exMap);
            refreshSilence(exMap);
            refreshPCM(exMap);
            processGlobalAudioStatus(exMap);
        }
    }

    private void refreshAesGrpsStatus(Map exMap)
    {
        boolean isAudioActive = isAudioProcessingActive();
        int val;
        for (int i = 0; i < 4; i++) {

            // Byte 0 bits 0..3 give group presence. When audio processing is inactive and
            // selectedOK is not 0, groups are shown absent.
            val = selectedOK != 0 && !isAudioActive ? 0: (audioStatusBytes[0] >> i) & 0x01;
            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
            }

            if (isAudioActive) {
                // An absent group raises the alarm only when selectedOK is 1. Otherwise the alarm
                // is -2, the same value used while processing is inactive.
                val = grp_status[i] == 0 ? selectedOK == 1 ? 1 : -2 : 0;
            } else
                val = -2;

            if (grp_Alarms[i] != val) {
                grp_Alarms[i] = val;
                dispatchAlarm(logID_AudGrp[i],grp_Alarms[i]);
            }
            checkAesStatus(i, exMap);
        }
    }

    private void checkAesStatus(int aes, Map exMap)
    {
        int idxAlarm, val = 0, alarmVal = 0;
        // AES alarms occupy indices 23..26, and presence is read from byte 0 bits 4..7.
        idxAlarm = 23 + aes;

        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else if (((audioStatusBytes[0] >> (aes + 4)) & 0x01) == 1) {

            val = 1;
            alarmVal = 0;

        } else {

            alarmVal = 1;
            // On an absent input the shown status reflects the configured severity in alarmBytes:
            // 0 gives 0, 1 gives 2, and anything else gives 3.
            val =
                alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);

        }

        if (aes_status[aes] != val) {
            aes_status[aes] = val;
                exMap.put(AUD_PRESENCE_AES[aes], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal)
        {
        	alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);
        }

    }

    private boolean isAudioProcessingActive()
    {
		// Active with the audio option, or on a card system above 0 when bus 0 or bus 1 is
		// present.
		return aud_option == 1
				|| (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1));
	}

	private void refreshSilence(Map exMap)
    {
        int val, idxAlarm;

        if (!isAudioProcessingActive()) {

            // While inactive, all 16 channels show 0 and their alarms are set to -2.
            val = 0;
            int alarmVal = -2;

            for (int i = 0; i < 16; i++) {
                idxAlarm = 27 + i;

                if (chSilDet[i] != val) {
                    chSilDet[i] = val;
                        exMap.put(IC_StringKeys.AUD_SILENCE[i], ServiceConstants.IntegerParams[val]);
                }

                if (alarmsVals[idxAlarm] != alarmVal) {
                	alarmsVals[idxAlarm] = alarmVal;
                    dispatchAlarm(alarms[idxAlarm], alarmVal);
                }
            }

        } else {

            for (int i = 0; i < 4; i++)
                checkSilenceAlarm(27 + i, i, grp_status[0] == 1,
                        (audioStatusBytes[2] >> i) & 0x01, exMap);

            for (int i = 4; i < 8; i++)
                checkSilenceAlarm(27 + i, i, grp_status[1] == 1,
                        (audioStatusBytes[2] >> i) & 0x01, exMap);

            // With the option present and mux 1, channels 8..15 follow the AES inputs in pairs (8
            // and 9 on AES 0, and so on) instead of groups 3 and 4. Their silence bits are in byte
            // 3.
            if (aud_option == 1 && audIOMux == 1) {
                checkSilenceAlarm(35, 8, aes_status[0] == 1,
                        audioStatusBytes[3] & 0x01, exMap);
                checkSilenceAlarm(36, 9, aes_status[0] == 1,
                        (audioStatusBytes[3] >> 1) & 0x01, exMap);
                checkSilenceAlarm(37, 10, aes_status[1] == 1,
                        (audioStatusBytes[3] >> 2) & 0x01, exMap);
                checkSilenceAlarm(38, 11, aes_status[1] == 1,
                        (audioStatusBytes[3] >> 3) & 0x01, exMap);
                checkSilenceAlarm(39, 12, aes_status[2] == 1,
                        (audioStatusBytes[3] >> 4) & 0x01, exMap);
                checkSilenceAlarm(40, 13, aes_status[2] == 1,
                        (audioStatusBytes[3] >> 5) & 0x01, exMap);
                checkSilenceAlarm(41, 14, aes_status[3] == 1,
                        (audioStatusBytes[3] >> 6) & 0x01, exMap);
                checkSilenceAlarm(42, 15, aes_status[3] == 1,
                        (audioStatusBytes[3] >> 7) & 0x01, exMap);
            } else {
                for (int i = 0; i < 4; i++) {
                    int idx = i + 8;
                    checkSilenceAlarm(27 + idx, idx, grp_status[2] == 1,
                            (audioStatusBytes[3] >> i) & 0x01, exMap);
                }

                for (int i = 4; i < 8; i++) {
                    int idx = i + 8;
                    checkSilenceAlarm(27 + idx, idx, grp_status[3] == 1,
                            (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
            }

        }
    }

    private void checkSilenceAlarm(int idxAlarm, int detectIdx,
            boolean srcOK, int detectBit,  Map exMap)
    {
        int val = 0, alarmVal = 0;

        // A detection setting of 0 disables the channel, so its alarm is -1 whatever the bit says.
        if (audDet_val[detectIdx] == 0) {

            val = 0;
            alarmVal = -1;

        } else if (detectBit == 0) {

            val = 1;
            alarmVal = 0;

        } else {

            alarmVal = 1;
            val =
                alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);

        }

        if (chSilDet[detectIdx] != val) {
            chSilDet[detectIdx] = val;
                exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal)
        {
        alarmsVals[idxAlarm] = alarmVal;

        dispatchAlarm(alarms[idxAlarm], alarmVal);

        }

    }

    private void refreshPCM(Map exMap)
    {
		boolean changed = false;
		// Unlike isAudioProcessingActive, this test ignores bus presence. It only decides whether
		// per-channel controls are editable.
		boolean aud_opt = (aud_option == 1 || cardSystem > 0);

		if (!isAudioProcessingActive()) {

			for (int i = 0; i < 16; i++) {
				if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    changed = true;
                }
            }

        } else {

			for (int i = 0; i < 4; i++) {
				// Two bits per channel: byte 6 holds channels 0..3, byte 7 holds 4..7, and bytes 8
				// and 9 hold 8..15. Putting "|| changed" after the call keeps every channel
				// evaluated instead of short-circuiting.
				changed = checkPCMAlarm(43 + i, i, grp_status[0] == 1,
						(audioStatusBytes[6] >> (i * 2)) & 0x03) || changed;
			}

			for (int i = 4, j = 0; i < 8; i++, j++) {
				changed = checkPCMAlarm(43 + i, i, grp_status[1] == 1,
						(audioStatusBytes[7] >> (j * 2)) & 0x03) || changed;
			}

			if (aud_option == 1 && audIOMux == 1) {
				changed = checkPCMAlarm(51, 8, aes_status[0] == 1,
						audioStatusBytes[8] & 0x03)
						|| changed;
				changed = checkPCMAlarm(52, 9, aes_status[0] == 1,
						(audioStatusBytes[8] >> 2) & 0x03)
						|| changed;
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
                    changed = checkPCMAlarm(43 + idx, idx, grp_status[2] == 1,
                            (audioStatusBytes[8] >> (i * 2)) & 0x03) || changed;
                }

                for (int i = 4, j = 0; i < 8; i++, j++) {
                    int idx = i + 8;
                    changed = checkPCMAlarm(43 + idx, idx, grp_status[3] == 1,
                            (audioStatusBytes[9] >> (j * 2)) & 0x03) || changed;
                }

            }
        }

        if (changed) {
            // The whole 16-entry array is published once if any channel changed.
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus, 1, true, 1));
        }

        int val;
        int ch;
        for (int i = 0; i < 8; i++) {
            val = (audioStatusBytes[4] >> i) & 0x01;
            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;
                // Bytes 4 and 5 give one bit per channel. Mute, phase and level are editable only
                // when the bit is 0 and aud_opt holds.
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], val == 0
                        && aud_opt, null);
               changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], val == 0
                        && aud_opt, null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], val == 0
                        && aud_opt, null);
            }
        }

        for (int i = 0; i < 8; i++) {
            ch = 8 + i;
            val = (audioStatusBytes[5] >> (i)) & 0x01;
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
			// Shifts the 2-bit code to 1..4 so 0 stays reserved for an absent source. For example,
			// bits 10 give 3.
			val = pcmBit + 1;
		}

		boolean ret = false;
		if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }

        return ret;
    }

    private boolean _1086(byte[] data, Map exMap)
    {
        // Only bit 0 of the mux byte is used.
        if (audIOMux != (data[0] & 0x01)) {
            audIOMux = (data[0] & 0x01);
            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for (int i = 0; i < 16; i++) {
                // The 16 down-mix choices are relabelled in place from the row for the new mux.
                // The six input INFO parameters are then re-sent, and audio status is re-derived
                // because the channel-to-source mapping depends on the mux.
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
            }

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

    private boolean _1202(byte[] data, Map exMap)
    {
        // Any length other than 128 is rejected without touching the cache.
        if (data.length != 128) return false;

        // 8 blocks of 16 bytes, one per processing pair
        for (int i = 0; i < 8; i++) {
            int stIdx = 16 * i;
            System.arraycopy(data, stIdx, audProcBytes[i], 0, 16);
        }
        // Set before processing so processAudioProc sees the full block as loaded.
        audioProcMessageReady = true;
        for(int i = 0 ; i < 8 ; i ++)
            processAudioProc(i, exMap);
        return true;
     }

    private boolean _1094(byte[] data, Map exMap)
    {
        // Any byte outside 0..7 is rejected before it is used as an array index. The message must
        // carry 16 more bytes after it.
        if (data[0] < 0 || data[0] > 7) return false;  //data[0] is the processing pair index

        System.arraycopy(data, 1, audProcBytes[data[0]], 0, 16);
        return processAudioProc(data[0], exMap);
    }

}
