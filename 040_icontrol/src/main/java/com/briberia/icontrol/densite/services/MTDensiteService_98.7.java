package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service for this card type. Each status field caches the last value shown, so only changes
 * are put into exMap or dispatched as alarms.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements
        NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,
        RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener {

    private int cardSystem = -1;
    private int[] abusPres = { -1, -1, -1, -1 };

    // an array of mixer Card Bytes
    private byte audMixer_Bytes[][] = new byte[12][14];
    private int aud_option = -1;

    private byte[] audioStatusBytes;

    /**
     * Starting at -10, below every value the refresh code stores (-2 to 3), makes the first
     * refresh report all four entries.
     */
    private int[] aes_status = { -10, -10, -10, -10 }; // -10 is a flag value
    private int[] grp_status = { -10, -10, -10, -10 };
    private int[] grp_Alarms = { -10, -10, -10, -10 };

    /**
     * Starting at -1, outside the shown range of 0 to 3, makes the first refresh of each channel
     * write its silence value.
     */
    private int[] chSilDet = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1 };

    private int[] chPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1 };

    /**
     * Starting at -1 forces the mute, phase and level info of every channel to be sent on the
     * first status pass.
     */
    private int[] nPcmStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1 }; // 0 not present, 1 present

    private int audIOMux = -1;

    // Audio Processing Relation
    // =============================
    private byte[][] mAudProcParam = new byte[16][8];

    private int[] mCoarseDelay = new int[16];
    private int[] mFineDelay = new int[16];
    private int[] audDet_val = new int[16]; // comes from audio parameters
    private int[] lock_val = new int[8];
    private int[] diff_val = new int[8];
    private int[] diff_coarse = new int[8];
    private int[] diff_fine = new int[8];
    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];
    private int[] sigThreshold = new int[16]; // No Signal threshold
    private int[] noSigDelay = new int[16];

    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    private int selectedOK = -1;

    // Audio Downmixer Extra Relation
    // ==============================
    private MTChoice[] dnMixChChoices; // contains the choices (0..15)

    // HandleAlarms 0098 RELATION
    // ==========================================
    private byte[] alarmBytes = new byte[51];
    private DensiteGPISupportedAlarm[] alarms;
    private int[] alarmsVals = new int[51];

    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

    /**
     * Added to the raw coarse delay before it is mapped to a parameter value. At 0 the raw value
     * is used as is.
     */
    private int delayCoarseSubstract = 0;

    /**
     * Bits 0-3 of audioStatusBytes[0] give group presence. refreshSilence and refreshPCM read
     * grp_status and aes_status, so they only see current values if this runs before them.
     */
    private void refreshAesGrpsStatus(Map exMap) {
        int i, val;

        boolean isAudioActive = isAudioProcessingActive();


        for (i = 0; i < 4; ++i) {
            // 0 is absent, 1 is present
            if (selectedOK != 0 && !isAudioActive) {
                val = 0;
            } else {
                val = (audioStatusBytes[0] >> i) & 1;
            }

            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]); // SHOW
            }

            if (isAudioActive) {
                if (grp_status[i] == 0) {
                    // An absent group raises the alarm only when selectedOK is 1. Otherwise it
                    // dispatches -2, as when processing is inactive.
                    val = selectedOK == 1 ? 1 : -2;
                } else {
                    val = 0;
                }
            } else {
                val = -2;
            }

            if (grp_Alarms[i] != val) {
                grp_Alarms[i] = val;
                dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]); // ALARMS
            }

            checkAesStatus(i, exMap);
        }
    }

    private void checkAesStatus(int aes, Map exMap) {
        int alarmVal = 0;
        // AES alarms use slots 15-18, silence 19-34 and PCM 43-58 of the 51 alarm slots.
        int idxAlarm = 15 + aes;

        int val = 0;

        // With aud_option 0, no AES input is reported and its alarm gets -2.
        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else {
            // Bits 4-7 of audioStatusBytes[0] give AES 1-4 presence.
            val = (audioStatusBytes[0] >> (aes + 4)) & 1;

            if (val == 1) {
                alarmVal = 0;
            } else {
                alarmVal = 1;
                // Shown value 1 means present. For a missing input the shown value comes from the
                // alarm byte: 0 stays 0, 1 becomes 2, anything else becomes 3.
                val = alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);
            }
        }

        if (aes_status[aes] != val) {
            aes_status[aes] = val;
            exMap.put(AUD_PRESENCE_AES[aes],
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS

        }
    }
    
    private boolean isAudioProcessingActive() {
        // Processing counts as active with aud_option 1, or with cardSystem above 0 and audio bus
        // 0 or 1 present.
        return aud_option == 1 || (cardSystem > 0 && (abusPres[0] == 1 || abusPres[1] == 1));
    }
    
    private void refreshSilence(Map exMap) {
        // While inactive, all 16 channels show 0 and their silence alarms get -2.
        if (!isAudioProcessingActive()) {
            int val = 0;
            int alarmVal = -2;

            for (int i = 0; i < 16; ++i) {
                int idxAlarm = 19 + i;

                if (chSilDet[i] != val) {
                    chSilDet[i] = val;
                    exMap.put(IC_StringKeys.AUD_SILENCE[i],
                            ServiceConstants.IntegerParams[val]); // SHOW
                }

                if (alarmsVals[idxAlarm] != alarmVal) {
                    alarmsVals[idxAlarm] = alarmVal;
                    dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS
                }
            }
			
            return;
        }

        int i;

        // Channels 0-7 come from audioStatusBytes[2], one bit each. Channels 8-15 come from
        // audioStatusBytes[3].
        for (i = 0; i < 4; ++i)
            checkSilenceAlarm(19 + i, i,
                    grp_status[0] == 1, (audioStatusBytes[2] >> i) & 1, exMap); // AES1

        for (i = 4; i < 8; ++i)
            checkSilenceAlarm(19 + i, i,
                    grp_status[1] == 1, (audioStatusBytes[2] >> i) & 1, exMap);

        // With aud_option 1 and audIOMux 1, channels 8-15 are two per AES input. Otherwise they
        // belong to groups 3 and 4.
        if (aud_option == 1 && audIOMux == 1) {
            checkSilenceAlarm(19 + 8, 8,
                    aes_status[0] == 1, (audioStatusBytes[3] >> 0) & 1, exMap);
            checkSilenceAlarm(19 + 9, 9,
                    aes_status[0] == 1, (audioStatusBytes[3] >> 1) & 1, exMap);
            checkSilenceAlarm(19 + 10, 10,
                    aes_status[1] == 1, (audioStatusBytes[3] >> 2) & 1, exMap);
            checkSilenceAlarm(19 + 11, 11,
                    aes_status[1] == 1, (audioStatusBytes[3] >> 3) & 1, exMap);
            checkSilenceAlarm(19 + 12, 12,
                    aes_status[2] == 1, (audioStatusBytes[3] >> 4) & 1, exMap);
            checkSilenceAlarm(19 + 13, 13,
                    aes_status[2] == 1, (audioStatusBytes[3] >> 5) & 1, exMap);
            checkSilenceAlarm(19 + 14, 14,
                    aes_status[3] == 1, (audioStatusBytes[3] >> 6) & 1, exMap);
            checkSilenceAlarm(19 + 15, 15,
                    aes_status[3] == 1, (audioStatusBytes[3] >> 7) & 1, exMap);
        } else {
            for (i = 0; i < 4; ++i)
                checkSilenceAlarm(19 + 8 + i,
                        8 + i, grp_status[2] == 1, (audioStatusBytes[3] >> i)
                                & 1, exMap);

            for (i = 4; i < 8; ++i)
                checkSilenceAlarm(19 + 8 + i,
                        8 + i, grp_status[3] == 1, (audioStatusBytes[3] >> i)
                                & 1, exMap);
        }
    }

    /**
     * Silence detection off for the channel shows 0 and dispatches -1. A clear bit shows 1 with
     * alarm 0. A set bit raises the alarm and takes its shown value from the alarm byte.
     */
    private void checkSilenceAlarm(int idxAlarm, int detectIdx,
            boolean srcOK, int detectBit, Map exMap) {
        int val = 0;
        int alarmVal = 0;

        if (audDet_val[detectIdx] == 0) {
            val = 0;
            alarmVal = -1;
        } else {
            if (detectBit == 0) {
                val = 1;
                alarmVal = 0;
            } else {
                alarmVal = 1;
                val = alarmBytes[idxAlarm] == 0 ? 0
                        : (alarmBytes[idxAlarm] == 1 ? 2 : 3);
            }
        }

        if (chSilDet[detectIdx] != val) {
            chSilDet[detectIdx] = val;
            exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal); // ALARMS

        }
    }

    private void refreshPCM(Map exMap) {
        boolean changed = false;
        // audOpt does not require an audio bus to be present, unlike isAudioProcessingActive.
        boolean audOpt = aud_option == 1 || cardSystem > 0;

        if (!isAudioProcessingActive()) {

            for (int i = 0; i < 16; ++i)
                if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    changed = true;
                }
			
        } else {
            int i;

            // Two bits per channel, four channels per byte, in bytes 6-9. For example 0b10010011
            // in byte 6 yields raw 3, 0, 1, 2 for channels 0-3, stored as 4, 1, 2, 3. The call is
            // placed before "|| changed" so it still runs once changed is true.
            for (i = 0; i < 4; ++i)
                changed = checkPCMAlarm(43 + i, i,
                        grp_status[0] == 1, (audioStatusBytes[6] >> (i * 2)) & 3) || changed; // AES1

            int j = 0;
            for (i = 4; i < 8; ++i, ++j)
                changed = checkPCMAlarm(43 + i, i,
                        grp_status[1] == 1, (audioStatusBytes[7] >> (j * 2)) & 3) || changed;

            if (aud_option == 1 && audIOMux == 1) {
                changed = checkPCMAlarm(43 + 8, 8,
                        aes_status[0] == 1, (audioStatusBytes[8] >> 0) & 3) || changed;
                changed = checkPCMAlarm(43 + 9, 9,
                        aes_status[0] == 1, (audioStatusBytes[8] >> 2) & 3) || changed;
                changed = checkPCMAlarm(43 + 10, 10,
                        aes_status[1] == 1, (audioStatusBytes[8] >> 4) & 3) || changed;
                changed = checkPCMAlarm(43 + 11, 11,
                        aes_status[1] == 1, (audioStatusBytes[8] >> 6) & 3) || changed;
                changed = checkPCMAlarm(43 + 12, 12,
                        aes_status[2] == 1, (audioStatusBytes[9] >> 0) & 3) || changed;
                changed = checkPCMAlarm(43 + 13, 13,
                        aes_status[2] == 1, (audioStatusBytes[9] >> 2) & 3) || changed;
                changed = checkPCMAlarm(43 + 14, 14,
                        aes_status[3] == 1, (audioStatusBytes[9] >> 4) & 3) || changed;
                changed = checkPCMAlarm(43 + 15, 15,
                        aes_status[3] == 1, (audioStatusBytes[9] >> 6) & 3) || changed;
            } else {
                for (i = 0; i < 4; ++i) {
                    int idx = 8 + i;
                    changed = checkPCMAlarm(43 + idx,
                            idx, grp_status[2] == 1, (audioStatusBytes[8] >> (i * 2)) & 3) || changed;
                }

                j = 0;
                for (i = 4; i < 8; ++i, ++j) {
                    int idx = 8 + i;
                    changed = checkPCMAlarm(
                            43 + idx, idx,
                            grp_status[3] == 1, (audioStatusBytes[9] >> (j * 2)) & 3) || changed;
                }
            }
        }

        // The whole 16-entry array goes out as one parameter, only when some entry changed.
        if (changed)
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus,
                    1, true, 1)); // SHOW

        // PROCESSING RELATION STATUS
        for (int i = 0; i < 8; i++) {
            // One bit per channel, byte 4 for channels 0-7 and byte 5 for 8-15. audOpt is only
            // applied when a bit changes, so a change of aud_option or cardSystem alone does not
            // resend these infos.
            int val = (audioStatusBytes[4] >> i) & 1;

            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;

                changeParameterInfo(exMap,
                        "aMuteCH-" + i + "_INFO", val == 0 && audOpt, null); // EXIST
                changeParameterInfo(exMap,
                        "aPhaseCH-" + i + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aLevelCH-" + i + "_INFO", val == 0 && audOpt,
                        null); // EXIST
            }
        }

        for (int i = 0; i < 8; i++) {
            int ch = 8 + i;
            int val = (audioStatusBytes[5] >> i) & 1;

            if (nPcmStatus[ch] != val) {
                nPcmStatus[ch] = val;

                changeParameterInfo(exMap,
                        "aMuteCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aPhaseCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
                changeParameterInfo(exMap,
                        "aLevelCH-" + ch + "_INFO", val == 0 && audOpt,
                        null); // EXIST
            }
        }
    }

    /**
     * Stores 0 when the source is absent, otherwise the 2-bit value plus 1 (1 to 4). Returns true
     * only if the stored value changed.
     */
    private boolean checkPCMAlarm(int idxAlarm, int pcmIdx,
            boolean srcOK, int pcmBit) {
        int val = 0;

        if (!srcOK)
            val = 0;
        else
            val = pcmBit + 1;

        boolean ret = false;

        if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;

            ret = true;
        }

        // idxAlarm is an unactive ID now.
        return ret;
    }

    /**
     * Bit 0 of msg[0] selects the IO demux. A change relabels all 16 downmix choices and resends
     * the six downmix info parameters. It then refreshes status, because the mapping of channels
     * 8-15 depends on audIOMux. Returns false when the value is unchanged.
     */
    private boolean _1086(byte[] msg, Map exMap) {
        if (audIOMux != ((int) msg[0] & 0x0001)) {
            audIOMux = (int) msg[0] & 0x0001;

            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);

            for (int i = 0; i < 16; ++i) {
                dnMixChChoices[i].label = CH_DNMIX[audIOMux][i];
                dnMixChChoices[i].rcpVal = CH_DNMIX_RCP[audIOMux][i];
            }

            exMap.put("dDnMixInLeft_INFO", parameters.get("dDnMixInLeft_INFO"));
            exMap
                    .put("dDnMixInRight_INFO", parameters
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

    /**
     * 128 bytes hold 16 channels of 8 bytes each. Any other length is rejected without change.
     */
    private boolean _1202(byte[] msg, Map exMap) {
        if (msg.length != 128)
            return false;

        for (int i = 0; i < 16; ++i) {
            int startIdx = 8 * i;
            System.arraycopy(msg, startIdx, mAudProcParam[i], 0, 8);

            processAudioProc(i, exMap);
        }

        return true;
    }

    /**
     * msg[0] selects a channel pair 0-7. Bytes 1-8 go to channel 2n and bytes 9-16 to 2n+1. An
     * out-of-range pair is still reported as handled.
     */
    private boolean _1094(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 7)
            return true;

        int chanIdx = msg[0] * 2;
        System.arraycopy(msg, 1, mAudProcParam[chanIdx], 0, 8);
        processAudioProc(chanIdx, exMap);

        ++chanIdx;
        System.arraycopy(msg, 9, mAudProcParam[chanIdx], 0, 8);
        processAudioProc(chanIdx, exMap);

        return true;
    }

    private void processAudioProc(int chanIdx, Map exMap) {
        byte[] bytes = new byte[8];
        System.arraycopy(mAudProcParam[chanIdx], 0, bytes, 0, 8);

        // Reads the byte as unsigned, so -1 becomes 255.
        int val = bytes[1] < 0 ? (int) bytes[1] + 256 : (int) bytes[1];
        val = param_AP_LVL[chanIdx].getParameterValue(val);

        // Integer.MAX_VALUE from getParameterValue is treated as nothing to show.
        if (val != Integer.MAX_VALUE)
            exMap.put("aLevelCH-" + chanIdx, new MTParameter(new Integer(
                    val), 1, true, 1)); // SHOW

        // Phase
        val = bytes[2] & 1;

        if (phase_val[chanIdx] != val) {
            phase_val[chanIdx] = val;
            exMap.put("aPhaseCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // Mute
        val = (bytes[2] >> 1) & 1;

        if (mute_val[chanIdx] != val) {
            mute_val[chanIdx] = val;

            exMap.put("aMuteCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // AudDet like Silence
        val = (bytes[2] >> 2) & 1;

        if (audDet_val[chanIdx] != val) {
            audDet_val[chanIdx] = val;

            exMap.put("AlarmCh-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW

            // Silence alarms depend on audDet_val, so the status is refreshed right away.
            refreshAudioStatus(exMap);
        }

        // Delay
        if (allDataReady)
            processAudioDelay(chanIdx, exMap, false);

        // No SIgnal Threshold
        val = checkRange(bytes[6], 0, 4);

        if (sigThreshold[chanIdx] != val) {
            sigThreshold[chanIdx] = val;
            exMap.put("aNoSignalThresholdCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // No Signal Delay
        val = checkRange(bytes[7], 0, 15);

        if (noSigDelay[chanIdx] != val) {
            noSigDelay[chanIdx] = val;

            exMap.put("aNSAlarmDelayCH-" + chanIdx,
                    ServiceConstants.IntegerParams[val]); // SHOW
        }

        // Lock (read from the even channel of the pair)
        processAudioLock(chanIdx / 2, exMap);
    }

    /**
     * Lock type comes from byte 0 of the even channel of the pair. When this is reached while
     * handling the even channel, the odd channel's parameters still hold their previous values.
     */
    private void processAudioLock(int idx, Map exMap) {
        byte[] bytes = new byte[8];
        System.arraycopy(mAudProcParam[idx * 2], 0, bytes, 0, 8);

        int val = bytes[0];
        if (lock_val[idx] != val) {
            lock_val[idx] = val;

            exMap.put("aLockType-" + idx, ServiceConstants.IntegerParams[val]); // audio
                                                                                // lock

            if (val == 1) {
                int ch1 = 2 * idx;
                int ch2 = ch1 + 1;

                // On switching to lock type 1, the level and delay differences between the two
                // channels are recorded, even minus odd.
                diff_val[idx] = param_AP_LVL[ch1].getValue()
                        - param_AP_LVL[ch2].getValue();

                diff_fine[idx] = param_AP_DelayF[ch1].getValue()
                        - param_AP_DelayF[ch2].getValue();

                diff_coarse[idx] = param_AP_DelayC[ch1].getValue()
                        - param_AP_DelayC[ch2].getValue();
            }
        }
    }

    private void processAudioDelay(int chanIdx, Map exMap,
            boolean forceIt) {
        byte[] bytes = new byte[8];

        System.arraycopy(mAudProcParam[chanIdx], 0, bytes, 0, 8);

        // Coarse delay is the 2-byte value in bytes 3 and 4.
        mCoarseDelay[chanIdx] = DensiteByteParser.get2BytesVal(bytes[3],
                bytes[4]);

        int val = mCoarseDelay[chanIdx] + delayCoarseSubstract;
        val = param_AP_DelayC[chanIdx].getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("aFixDlyCoarseCH-" + chanIdx, new MTParameter(
                    new Integer(val), 1, true, 1)); // SHOW
        else if (forceIt)
            exMap.put("aFixDlyCoarseCH-" + chanIdx, new MTParameter(
                    new Integer(param_AP_DelayC[chanIdx].getValue()),
                    1, true, 1)); // SHOW

        mFineDelay[chanIdx] = bytes[5];
        // Fine delay is a signed byte shifted by 100: -100 gives 0, 0 gives 100, 27 gives 127.
        val = mFineDelay[chanIdx] - (-100);
        val = param_AP_DelayF[chanIdx].getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("aFixDlyFineCH-" + chanIdx, new MTParameter(
                    new Integer(val), 1, true, 1)); // SHOW
        else if (forceIt)
            exMap.put("aFixDlyFineCH-" + chanIdx, new MTParameter(
                    new Integer(param_AP_DelayF[chanIdx].getValue()),
                    1, true, 1)); // SHOW

        updateDelayOut(chanIdx, exMap);
    }

    /**
     * 112 bytes hold mixers 0-7 at 14 bytes each. Any other length is rejected.
     */
    private boolean _1205(byte[] msg, Map exMap) {
        if (msg.length != 112)
            return false;

        for (int i = 0; i < 8; ++i) {
            int stIdx = 14 * i;
            System.arraycopy(msg, stIdx, audMixer_Bytes[i], 0, 14);
        }

        for (int i = 0; i < 8; ++i)
            processAudioMixer(i, exMap);

        return true;
    }

    /**
     * msg[0] selects mixer 0-7, and its 14 bytes start at offset 1.
     */
    private boolean _1089(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 7)
            return false;

        System.arraycopy(msg, 1, audMixer_Bytes[msg[0]], 0, 14);

        return processAudioMixer(msg[0], exMap);
    }

    /**
     * 56 bytes hold mixers 8-11 at 14 bytes each.
     */
    private boolean _1208(byte[] msg, Map exMap) {
        if (msg.length != 56)
            return false;

        for (int i = 0; i < 4; ++i) {
            int stIdx = 14 * i;
            System.arraycopy(msg, stIdx, audMixer_Bytes[8 + i], 0, 14);
        }

        for (int i = 0; i < 4; ++i)
            processAudioMixer(8 + i, exMap);

        return true;
    }

    /**
     * msg[0] 0-3 selects mixer 8-11.
     */
    private boolean _108C(byte[] msg, Map exMap) {
        if (msg[0] < 0 || msg[0] > 3)
            return false;

        System.arraycopy(msg, 1, audMixer_Bytes[8 + msg[0]], 0, 14);

        return processAudioMixer(8 + msg[0], exMap);
    }

}
