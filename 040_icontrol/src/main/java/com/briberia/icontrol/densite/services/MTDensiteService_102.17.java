package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that decodes card messages into parameters placed in exMap and alarms. A value is
 * published or dispatched only when it differs from the cached one.
 */
public class MTDensiteService_102
        extends MTDensiteCardService2
        implements XVP1801_0073Interface, MSBRelationInterface,
        RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener,
        MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner,
        XVP3901_0102Interface, GenericParamClassOwner {

    int cardSystem = -1;

    private int[] abusPres = {-1, -1, -1, -1};

    int aud_option = -1;  // 0 - opt not present/embedded , 1 - opt present/aes
    private byte[] audioStatusBytes;

    /**
     * The -10 start value matches no computed status (0-3) or alarm (-2 to 1), so the first
     * refresh always publishes every group and AES.
     */
    private int[] aes_status = {-10, -10, -10, -10}; // present or not as a whole
    private int[] grp_status = {-10, -10, -10, -10};

    private int[] grp_Alarms = {-10, -10, -10, -10};

    private int[] chSilDet;
    private int[] chPcmStatus;
    private int[] nPcmStatus;
    private int audIOMux = -1;

    private byte[][] audProcBytes;

    /**
     * number of audio channel pairs
     */
    private int numberOfChannelPairs;

    /**
     * number of separate audio channels
     */
    private int numberOfChannels;

    private int[] audDet_val;  // deglob signal
    private int selectedOK = -1;

    private byte[] videoProcBytes;  // static procamp values
    private byte[] videoProcBytes_S;// dynamic procamp values

    private byte[] alarmBytes;
    private DensiteGPISupportedAlarm[] alarms;
    private int[] alarmsVals;
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

    private boolean audioProcMessageReady = false;

    private XVP3901_MixerClass mixerClass;

    private int phase;

    private int[] aesSRConvVal = {-1, -1, -1, -1};  // initial values

    /**
     * internal function to set video procamp values in the card
     * <p/>
     * force to transmit static values when a static values are written in polls
     *
     * @param _val
     * @param hPos
     * @param evID
     */
    private void setVideoProc(byte[] _val, int hPos, String evID) {

        // op is two header bytes followed by the procamp block, so hPos counts from the start of
        // op. hPos 2 is the first procamp byte, and hPos + _val.length must not exceed op.length.
        byte[] op = new byte[videoProcBytes.length + 2];
        op[0] = (byte) 0x10;
        op[1] = 52;

        if (setTolerTargetInProgress) {
            System.arraycopy(videoProcBytes_S, 0, op, 2, videoProcBytes_S.length);
        } else {
            System.arraycopy(videoProcBytes, 0, op, 2, videoProcBytes.length);
        }
        System.arraycopy(videoProcBytes, 0, op, 2, videoProcBytes.length);

        // The new value overlays the copied block at hPos before the whole block is sent.
        System.arraycopy(_val, 0, op, hPos, _val.length);
        setCommand(4148, op, evID, false);

        // During a tolerance target, the block just sent becomes the new dynamic values.
        if (setTolerTargetInProgress) {
            System.arraycopy(op, 2, videoProcBytes_S, 0, videoProcBytes_S.length);
        }
    }

    /**
     * handle serial number
     *
     * @param _val
     */
    private boolean _0104(byte[] _val, HashMap exMap) {
        // A null parse returns false and publishes nothing.
        String[] x = DensiteByteParser.parseSerialNumber(_val);
        if (x != null) {
            // Published as x[0]x[1]-x[2]x[3], which needs at least four parts.
            exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true, 1));
            return true;
        }
        return false;
    }


    /**
     * called when card system changes
     *
     * @param _val
     * @param exMap
     */
    private boolean _1081(byte[] _val, Map exMap) {
        // Values above 1 collapse to 2.
        int tmp = _val[0];
        if (tmp > 1) {
            tmp = 2;
        }
        // Dependent refreshes run only on a change. The mixer runs first, then bus presence and
        // audio status, then the option check, then downmix.
        if (cardSystem != tmp) {
            cardSystem = tmp;
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);
            mixerClass.processCardSystemDep(exMap);
            refreshAudioMsg(exMap);
            checkAudioOption(exMap);
            refreshDownMixStatusBytes(exMap);
            return true;
        }
        return false;
    }

    /**
     * handle audio status message
     *
     * @param _val
     */
    private boolean _1084(byte[] _val, Map exMap) {

        // The array is stored as passed; later refreshes read it directly.
        audioStatusBytes = _val;
        refreshAudioMsg(exMap);
        return true;
    }

    /**
     * refresh audio bus presence, then the audio status
     *
     * @param exMap
     */
    private void refreshAudioMsg(Map exMap) {
        // When allDataReady is true, audioStatusBytes is assumed to be set; it is read without a
        // null check.
        if (allDataReady) {
            // Byte 1 maps to the buses out of order: bus 0 is bit 2, bus 1 bit 3, bus 2 bit 0 and
            // bus 3 bit 1. Example: 0x05 gives abusPres {1,0,1,0}.
            int[] x = {2, 3, 0, 1};
            for (int i = 0; i < 4; i++) {
                int val = (audioStatusBytes[1] >> x[i]) & 0x01;
                if (abusPres[i] != val) { // changed
                    abusPres[i] = val; // info

                    // param
                    exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);

                }
            }

            refreshAudioStatus(exMap);
        }
    }

    /**
     * refresh status of all audio related alarms and parameters
     *
     * @param exMap
     */
    private void refreshAudioStatus(Map exMap) {
        // Nothing runs until the status bytes, option, card system and mux are all known. Any -1
        // here skips the whole refresh.
        if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1 && audIOMux != -1 && allDataReady) {
            // Group and AES status are refreshed first because the silence and PCM passes read
            // grp_status and aes_status.
            refreshAesGrpsStatus(exMap); // aes and audio grps status
            refreshSilence(exMap);// audio tones
            refreshPCM(exMap); // embed audio
            processGlobalAudioStatus(exMap);
        }
    }

    /**
     * refesh status of aes audio groups
     *
     * @param exMap
     */
    private void refreshAesGrpsStatus(Map exMap) {
        boolean isAudioActive = isAudioProcessingActive();

        for (int i = 0; i < 4; i++) {
            // When selectedOK is not 0 and audio processing is inactive, every group reads as
            // absent whatever bits 0-3 of byte 0 say.
            int val = (selectedOK != 0 && !isAudioActive) ? 0 : (audioStatusBytes[0] >> i) & 0x01;
            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
            }

            if (isAudioActive) {
                // Alarm is -2 when inactive and 0 when the group is present. An absent group
                // raises 1 only when selectedOK is 1, otherwise -2.
                val = (grp_status[i] == 0) ? (selectedOK == 1 ? 1 : -2) : 0;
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

    /**
     * check aes status
     *
     * @param aes
     * @param exMap
     */
    private void checkAesStatus(int aes, Map exMap) {
        int val = 0, alarmVal = 0;
        // AES 1-4 use alarms 23-26; silence alarms start at 27.
        int idxAlarm = 23 + aes;

        // With the embedded option, AES is reported absent and its alarm set to -2.
        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else {
            val = (audioStatusBytes[0] >> (aes + 4)) & 0x01; // bits 4-7
            if (val == 1) { // aes present
                alarmVal = 0;
            } else { // alarm check
                alarmVal = 1;

                // 0 - param normal , 1 - param alarm , 2 - alarm normal , 3 -
                // alarm alarm

                val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2 : 3;
            }
        }
        if (aes_status[aes] != val) {
            aes_status[aes] = val;
            exMap.put(AUD_PRESENCE_AES[aes], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);
        }
    }

    private boolean isAudioProcessingActive() {
        // Status is readable when the option is present, or when the card system is above 0 and
        // bus 0 or 1 is present.
        return aud_option == 1 || ((cardSystem > 0) && (abusPres[0] == 1 || abusPres[1] == 1));
    }

    /**
     * refresh audio tones
     *
     * @param exMap
     */
    private void refreshSilence(Map exMap) {
        // With no readable status, every channel is set to 0 with alarm -2.
        if (!isAudioProcessingActive()) { // no status to read from card
            int val = 0, alarmVal = -2;
            for (int i = 0; i < numberOfChannels; i++) { // all unknown state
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
            // 0-3
            for (int i = 0; i < 4; i++) { // input grp 1 , input 0-3
                checkSilenceAlarm(27 + i, i, (grp_status[0] == 1), (audioStatusBytes[2] >> i) & 0x01, exMap);
            }
            // 4-7
            for (int i = 4; i < 8; i++) { // input grp 2 ,4-7
                checkSilenceAlarm(27 + i, i, (grp_status[1] == 1), (audioStatusBytes[2] >> i) & 0x01, exMap);
            }

            // 8-15
            if (aud_option == 1 && audIOMux == 1) { // AES in 0
                checkSilenceAlarm(35, 8, (aes_status[0] == 1), audioStatusBytes[3] & 0x01, exMap); // aes1
                checkSilenceAlarm(36, 9, (aes_status[0] == 1),
                        (audioStatusBytes[3] >> 1) & 0x01, exMap); // aes1
                checkSilenceAlarm(37, 10, (aes_status[1] == 1),
                        (audioStatusBytes[3] >> 2) & 0x01, exMap); // aes2
                checkSilenceAlarm(38, 11, (aes_status[1] == 1),
                        (audioStatusBytes[3] >> 3) & 0x01, exMap); // aes2
                checkSilenceAlarm(39, 12, (aes_status[2] == 1),
                        (audioStatusBytes[3] >> 4) & 0x01, exMap); // aes3
                checkSilenceAlarm(40, 13, (aes_status[2] == 1),
                        (audioStatusBytes[3] >> 5) & 0x01, exMap); // aes3
                checkSilenceAlarm(41, 14, (aes_status[3] == 1),
                        (audioStatusBytes[3] >> 6) & 0x01, exMap); // aes4
                checkSilenceAlarm(42, 15, (aes_status[3] == 1),
                        (audioStatusBytes[3] >> 7) & 0x01, exMap); // aes4

            } else {  // Grp3,Grp4 in 8-15
                for (int i = 0; i < 4; i++) { // input grp 3
                    checkSilenceAlarm(27 + 8 + i, 8 + i,
                            (grp_status[2] == 1), (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
                for (int i = 4; i < 8; i++) { // input grp 4
                    checkSilenceAlarm(27 + 8 + i, 8 + i,
                            (grp_status[3] == 1), (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
            }

            // Phase 1 and later add channels 16-31 from bytes 4 and 5, with the source always
            // treated as present. Channel 16+i uses alarm 44+i and channel 24+i uses alarm 52+i.
            if (phase >= 1) {
                // 16-23
                for (int i = 0; i < 8; i++) {
                    checkSilenceAlarm(27 + 17 + i, 16 + i, true, (audioStatusBytes[4] >> i) & 0x01, exMap);
                }
                // 24-31
                for (int i = 0; i < 8; i++) {
                    checkSilenceAlarm(27 + 25 + i, 24 + i, true, (audioStatusBytes[5] >> i) & 0x01, exMap);
                }
            }
        }
    }

    /**
     * check the state of silence for particular group pair
     *
     * @param idxAlarm  index of  the alarm in logging table
     * @param detectIdx index of detect in inner var (alarmVal[] and audDet_val[]
     *                  ) perhaps not the same as idxAlarm
     * @param srcOK     as the source OK
     * @param detectBit correct value of channel silence detect bit
     * @param exMap
     */
    private void checkSilenceAlarm(int idxAlarm, int detectIdx, boolean srcOK, int detectBit, Map exMap) {
        int val = 0, alarmVal = 0;

        // Detection off gives param 0 and alarm -1. Bit 0 gives param 1 and no alarm. Bit 1 raises
        // the alarm, and alarmBytes picks param 0, 2 or 3 for values 0, 1 or other.
        if (audDet_val[detectIdx] == 0) { // GLOB is up in config
            val = 0;
            alarmVal = -1;
        } else if (detectBit == 0) {
            val = 1;
            alarmVal = 0;
        } else {
            alarmVal = 1;
            // idxAlarm indexes alarmBytes, alarmsVals and alarms alike.
            val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2 : 3;
        }
        if (chSilDet[detectIdx] != val) { // chk param
            chSilDet[detectIdx] = val;

            exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx], ServiceConstants.IntegerParams[val]);

        }
        if (alarmsVals[idxAlarm] != alarmVal) { // dispatch the alarm
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);

        }

    }

    /**
     * refresh embedded PCM status and the mute, phase and level parameters
     *
     * @param exMap
     */
    private void refreshPCM(Map exMap) {
        boolean _changed = false;
        // Unlike isAudioProcessingActive, this ignores bus presence. It only decides whether the
        // per-channel mute, phase and level keys are enabled.
        boolean aud_opt = (aud_option == 1) || (cardSystem > 0);

        if (!isAudioProcessingActive()) { // no status to read from card

            for (int i = 0; i < numberOfChannels; i++) { // all unknown state
                if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    _changed = true;
                }
            }
        } else {

            // PCM type uses 2 bits per channel, 4 channels per byte, starting at byte 6 in phase 0
            // and byte 10 otherwise. Example: 0x1B gives channels 0-3 the bits 3,2,1,0, stored as
            // status 4,3,2,1.
            int indexBytePCMType = (phase == 0) ? 6 : 10;

            for (int i = 0; i < 4; i++) { // input grp 1 , input 0-3
                // The `|| _changed` sits after the call so every channel is checked and stored;
                // with the operands swapped, short-circuiting would skip all checks after the
                // first change.
                _changed = checkPCMAlarm(i, (grp_status[0] == 1), (audioStatusBytes[indexBytePCMType] >> (i * 2)) & 0x03)
                        || _changed;
            }
            for (int i = 4, j = 0; i < 8; i++, j++) { // input grp 2 ,4-7
                _changed = checkPCMAlarm(i, (grp_status[1] == 1), (audioStatusBytes[indexBytePCMType + 1] >> (j * 2)) & 0x03)
                        || _changed;
            }
            // 8-15
            if (aud_option == 1 && audIOMux == 1) { // AES in 0
                _changed = checkPCMAlarm(8,
                        (aes_status[0] == 1), (audioStatusBytes[indexBytePCMType + 2]) & 0x03) || _changed;
                _changed = checkPCMAlarm(9,
                        (aes_status[0] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 2) & 0x03) || _changed;
                _changed = checkPCMAlarm(10,
                        (aes_status[1] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 4) & 0x03)
                        || _changed; // aes2
                _changed = checkPCMAlarm(11,
                        (aes_status[1] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 6) & 0x03)
                        || _changed; // aes2
                _changed = checkPCMAlarm(12,
                        (aes_status[2] == 1), (audioStatusBytes[indexBytePCMType + 3]) & 0x03) || _changed;
                _changed = checkPCMAlarm(13,
                        (aes_status[2] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 2) & 0x03)
                        || _changed; // aes3
                _changed = checkPCMAlarm(14,
                        (aes_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 4) & 0x03)
                        || _changed; // aes4
                _changed = checkPCMAlarm(15,
                        (aes_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 6) & 0x03)
                        || _changed; // aes4
            } else { // onboard
                for (int i = 0; i < 4; i++) { // input grp 3 , 8-11
                    _changed = checkPCMAlarm(8 + i,
                            (grp_status[2] == 1), (audioStatusBytes[indexBytePCMType + 2] >> (i * 2)) & 0x03) || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) { // input grp 4 ,
                    // 12-15
                    _changed = checkPCMAlarm(8 + i,
                            (grp_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> (j * 2)) & 0x03) || _changed;
                }
            }

            if (phase >= 1) {
                // 16-23, 2 bits for each
                for (int i = 0; i < 4; i++) {
                    _changed = checkPCMAlarm(16 + i, true, (audioStatusBytes[indexBytePCMType + 4] >> (i * 2)) & 0x03)
                            || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) {
                    _changed = checkPCMAlarm(16 + i, true, (audioStatusBytes[indexBytePCMType + 5] >> (j * 2)) & 0x03)
                            || _changed;
                }
                // 24-31
                for (int i = 0; i < 4; i++) {
                    _changed = checkPCMAlarm(24 + i, true, (audioStatusBytes[indexBytePCMType + 6] >> (i * 2)) & 0x03)
                            || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) {
                    _changed = checkPCMAlarm(24 + i, true, (audioStatusBytes[indexBytePCMType + 7] >> (j * 2)) & 0x03)
                            || _changed;
                }
            }

        }

        // The whole array is published, and Dolby delays are rechecked, once per refresh and only
        // if any channel changed.
        if (_changed) {
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus,
                    1, true, 1));
            rcp200_processDolbyDelayValues(exMap); // check audio delay
            // ranges
        }

        // process muteAudioEmb , mute phase , mute level parameters
        int initialPCMByte = (phase == 0) ? 4 : 6;
        for (int i = 0; i < 8; i++) {
            int val = (audioStatusBytes[initialPCMByte] >> i) & 0x01; // mute embedded
            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;

                // The three keys are enabled only when the mute bit is 0 and aud_opt holds. They
                // are only re-evaluated when the bit changes, so a change of aud_opt alone does
                // not update them.
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], (val == 0 && aud_opt), null);
            }
        }

        for (int i = 0; i < 8; i++) {
            int ch = 8 + i;
            int val = (audioStatusBytes[initialPCMByte + 1] >> i) & 0x01; // mute embedded
            if (nPcmStatus[ch] != val) {
                nPcmStatus[ch] = val;

                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
            }
        }

        if (phase >= 1) {
            for (int i = 0; i < 8; i++) {
                int ch = 16 + i;
                int val = (audioStatusBytes[initialPCMByte + 2] >> i) & 0x01; // mute embedded
                if (nPcmStatus[ch] != val) {
                    nPcmStatus[ch] = val;

                    changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
                }
            }
            for (int i = 0; i < 8; i++) {
                int ch = 24 + i;
                int val = (audioStatusBytes[initialPCMByte + 3] >> i) & 0x01; // mute embedded
                if (nPcmStatus[ch] != val) {
                    nPcmStatus[ch] = val;

                    changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
                }
            }
        }
    }

    /**
     * used to process embedded PCM status for one channel
     *
     * @param pcmIdx  represents index inside the pcm status array
     * @param srcOK   true if source of pcm is OK (for aes that are pairs then they are both
     *                the same)
     * @param pcmBits 2 bits of PCM status
     * @return true if status changed
     */
    private boolean checkPCMAlarm(int pcmIdx, boolean srcOK, int pcmBits) {
        // STATUS
        int val = 0;

        if (!srcOK) { // source missing
            val = 0;
        } else {
            // Shifting by one keeps 0 for a missing source, so status 0 is never a PCM type.
            val = pcmBits + 1; // from states 0-3 to 1-4
        }
        boolean ret = false;
        if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }
        return ret;

    }

    /**
     * sets audio mux
     *
     * @param _val
     * @param exMap
     */
    private boolean _1086(byte[] _val, Map exMap) {
        if (audIOMux != (_val[0] & 0x01)) {
            audIOMux = _val[0] & 0x01; // register inside internal param
            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);
            // The audio status is refreshed only when the mux bit changes.
            refreshAudioStatus(exMap);
        }

        // aesSRConvVal[i]
        for (int i = 0; i < 4; i++) {
            // Bits 1-4 hold AES 1-4 sample rate conversion, published inverted. Example: 0x03 sets
            // mux 1, publishes AES1 as 0 and the others as 1.
            int v = (_val[0] >> (i + 1)) & 0x01;
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;

                // inverted value is published
                v = (v == 0) ? 1 : 0;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[v]);
            }
        }

        return true;
    }

    /**
     * handle all pairs configuration
     *
     * @param _val content of audProcAll
     */
    private boolean _1202(byte[] _val, Map exMap) {

        // Exactly 16 bytes per pair are required, for example 128 for 8 pairs. Any other length
        // returns false with nothing changed.
        if (_val.length != (numberOfChannelPairs * 16)) {
            return (false);
        }

        for (int i = 0; i < numberOfChannelPairs; i++) {
            int stIdx = 16 * i;
            System.arraycopy(_val, stIdx, audProcBytes[i], 0, (16));
        }
        // The ready flag is set after all pairs are copied and before any pair is processed.
        audioProcMessageReady = true;
        for (int i = 0; i < numberOfChannelPairs; i++) {
            processAudioProc(i, exMap);
        }
        return true;
    }

    /**
     * handle individual pairs configuration
     *
     * @param _val
     */
    private boolean _1094(byte[] _val, Map exMap) {
        // The first byte is a signed pair index, so negative and out-of-range values are rejected.
        // The 16 pair bytes start at offset 1, so _val needs at least 17 bytes.
        if (_val[0] >= 0 && _val[0] < numberOfChannelPairs) {
            System.arraycopy(_val, 1, audProcBytes[_val[0]], 0, 16);
            return (processAudioProc(_val[0], exMap));
        }
        return (false);
    }

}
