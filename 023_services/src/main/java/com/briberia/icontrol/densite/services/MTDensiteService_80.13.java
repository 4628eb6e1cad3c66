package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that turns raw status bytes from the card into parameter updates in exMap and alarm
 * dispatches. Each handler keeps the last value it reported and publishes only when the new value
 * differs.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements
        UAP1781_0042Interface, GenericControlParameterListener,
    MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    /**
     * A -1 start value means not yet received, so the first real value always counts as a change.
     */
    private int rearVal = -1;
    protected int rearType = -1;
    private byte[] nsBytes;
    private byte[] ovProcByte;
    private int[] inStatus_val_int = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1 };
    private int[] nsdThreshold_val = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1 };
    private int[] tone_val = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int zero_dbfs_val = -1;
    private int zero_dbfs_out_val = -1;
    private int trackingDelay = -1;
    private GenericControlParameterClass[] nsDelayParam;
    private byte[][] audProcBytes = new byte[16][9];
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
    private int[] audProc_mutes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1 };
    private int[] audProc_inverts = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1 };
    private int[] audProc_locks = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] audProc_swaps = { -1, -1, -1, -1 };
    private int abus_configVal = -1;
    private int refSignal = -1;
    /**
     * The -3 start value never equals a computed log value (-1, 0 or 1), so the first pass reports
     * every present channel once.
     */
    private int[] logID_NSD_S = { -3, -3, -3, -3, -3, -3, -3, -3 };
    private int[] logID_NSD_ABus_S = { -3, -3, -3, -3, -3, -3, -3, -3 };
    private int[] logID_OV_PROC_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,
            -3, -3, -3, -3, -3, -3 };
    private int[] logID_OV_Mixer_S = { -3, -3, -3, -3, -3, -3, -3, -3 };
    private int[] logID_OV_Mixer_AB_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3,
            -3, -3, -3, -3, -3, -3, -3 };
    private int[] abusDetect = { -1, -1, -1, -1 };
    protected boolean[] validChannels = { false, false, false, false, false,
            false, false, false };
    protected boolean[] validChannelsOut = { false, false, false, false,
            false, false, false, false };
    protected int serviceVersion = -1;
    private int[] chst_aes_error = { -1, -1, -1, -1 };
    private byte[][] mixerSrc = new byte[8][4];
    private byte[][] mixerDst = new byte[8][4];
    private int[] mixerOutSrcID_Overwrite = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] mixerOutDstID_Overwrite = { -1, -1, -1, -1, -1, -1, -1, -1 };
    protected DensiteGPISupportedAlarm[] alrmInStatus;
    protected DensiteGPISupportedAlarm[] alrmAbusInStatus;
    protected OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[16];
    protected DensiteGPISupportedAlarm[] alrmOverloadProc;
    protected DensiteGPISupportedAlarm[] alrmTone;
    protected DensiteGPISupportedAlarm[] alrmOverloadMixer;
    protected DensiteGPISupportedAlarm[] alrmOverloadMixer_AB;
    private int currentFrameRate = -1;

    public void setMixerOverwriteDst_4(String type, Object val) {
        setMixerOverwriteDst(4, type, ((Integer) val).intValue());
    }

    public void setMixerOverwriteDst_5(String type, Object val) {
        setMixerOverwriteDst(5, type, ((Integer) val).intValue());
    }

    public void setMixerOverwriteDst_6(String type, Object val) {
        setMixerOverwriteDst(6, type, ((Integer) val).intValue());
    }

    public void setMixerOverwriteDst_7(String type, Object val) {
        setMixerOverwriteDst(7, type, ((Integer) val).intValue());
    }

    private void setMixerOverwriteSrc(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val,
                mixerOutSrcID_Overwrite[ch], 0, 1);

        // Integer.MAX_VALUE from getNewIntVal means there is no value to apply, and nothing is
        // sent.
        if (val == Integer.MAX_VALUE) {
            return;
        }

        // The destination flag is taken from its stored value, so both overwrite bits are always
        // sent together.
        sendMixerIDMessage(ch, val, mixerOutDstID_Overwrite[ch], mixerSrc[ch],
                mixerDst[ch]);
    }

    private void setMixerOverwriteDst(int ch, String type, int val) {
        val = DensiteByteParser.getNewIntVal(type, val,
                mixerOutDstID_Overwrite[ch], 0, 1);

        if (val == Integer.MAX_VALUE) {
            return;
        }

        sendMixerIDMessage(ch, mixerOutSrcID_Overwrite[ch], val, mixerSrc[ch],
                mixerDst[ch]);
    }

    /**
     * The 11-byte frame is the command pair 0x10 0x77, then the channel as ch + 0x10 (channel 4
     * gives 0x14), then 4 source bytes and 4 destination bytes.
     */
    private void sendMixerIDMessage(int ch, int overwriteS, int overwriteD,
            byte[] src, byte[] dst) {
        byte[] msg = new byte[11];
        msg[0] = 0x10;
        msg[1] = 0x77;
        msg[2] = (byte) (ch + 0x10);

        for (int i = 0; i < 4; i++) {
            msg[3 + i] = src[i];
            msg[7 + i] = dst[i];
        }

        // The overwrite flags live in bit 7 of the first source and destination bytes
        msg[3] = DensiteByteParser.insertBitInByte(msg[3], overwriteS, 7);
        msg[7] = DensiteByteParser.insertBitInByte(msg[7], overwriteD, 7);

        setCommand(0x1077, msg, MIXER_OUT_SRC_ID_OVERWRITE[ch], false);
    }

    /**
     * The stored no-signal bytes feed both the alarm log and the per-channel status.
     */
    private boolean _0081(MTDensiteCommand message, HashMap exMap) {
        nsBytes = message.message;
        processNSLog(exMap);
        processInputStatus(exMap);
        return true;
    }

    private void processNSLog(HashMap exMap) {
        // Returns until the no-signal bytes, the A-bus detection and the rear type have all
        // arrived. The 0x1181 handler calls this again once the rear type is set.
        if ((nsBytes == null) || (abusDetect[0] == -1) || (rearType == -1)) {
            return;
        }

        boolean[] changed = { false, false, false, false, false, false, false,
                false };
        int num = 0;

        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (!validChannels[i]) {
                logVal = -1;
            } else {
                // Byte 0 holds one no-signal bit per input channel 0..7. An invalid channel logs
                // -1 rather than a bit value.
                logVal = (nsBytes[0] & (1 << i)) == 0 ? 0 : 1;
            }

            if (isInputChPresent(i) && (logID_NSD_S[i] != logVal)) {
                logID_NSD_S[i] = logVal;
                changed[i] = true;
                num++;
            }
        }

        // Only the changed channels are dispatched, as one batch in channel order.
        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmInStatus[i];
                    vals[idx] = logID_NSD_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            // The changed flags are reused for the A-bus pass, so they are cleared here before the
            // second pass.
            changed[i] = false;

            int logVal = -1;

            // With no A-bus detected, all eight A-bus channels log -1 whatever byte 1 holds.
            if (abusDetect[2] == 0) {
                logVal = -1;
            } else {
                logVal = (nsBytes[1] & (1 << i)) == 0 ? 0 : 1;
            }

            if (logID_NSD_ABus_S[i] != logVal) {
                logID_NSD_ABus_S[i] = logVal;
                changed[i] = true;
                num++;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmAbusInStatus[i];
                    vals[idx] = logID_NSD_ABus_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }
    }

    protected boolean isInputChPresent(int ch) {
        return true;
    }

    private void processOVLog(HashMap exMap) {
        boolean sendOvProc = false;
        boolean sendOvMix = false;
        boolean sendOvMixAB = false;
        boolean[] changed = { false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false };
        int num = 0;

        // Overload bits go to indices 0..7 from byte 0 (inputs) and 8..15 from byte 1 (A-bus),
        // using the same rules as the no-signal log.
        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (!validChannels[i]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[0] & (1 << i)) == 0 ? 0 : 1;
            }

            if (isProcChPresent(i) && (logID_OV_PROC_S[i] != logVal)) {
                logID_OV_PROC_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvProc = true;
            }
        }

        for (int i = 0; i < 8; i++) {
            int logVal = -1;

            if (abusDetect[2] == 0) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[1] & (1 << i)) == 0 ? 0 : 1;
            }

            if (logID_OV_PROC_S[8 + i] != logVal) {
                logID_OV_PROC_S[8 + i] = logVal;
                changed[8 + i] = true;
                num++;
                sendOvProc = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 16; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadProc[i];
                    vals[idx] = logID_OV_PROC_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            changed[i] = false;

            int logVal = -1;

            if (!validChannelsOut[i]) {
                logVal = -1;
            } else {
                // The & 0x1 mask drops the sign bits that >> copies in from a negative byte, so
                // bit 7 reads as 0 or 1.
                logVal = (ovProcByte[2] >> i) & 0x1;
            }

            if (isMixerChannelPresent(i) && (logID_OV_Mixer_S[i] != logVal)) {
                logID_OV_Mixer_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvMix = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 8; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadMixer[i];
                    vals[idx] = logID_OV_Mixer_S[i];
                    idx++;
                    sendOvMix = true;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        num = 0;

        for (int i = 0; i < 8; i++) {
            changed[i] = false;

            int logVal = -1;

            // Byte 3 carries two bits per mixer output for outputs 0..3. Index i/2 picks the
            // output, so bits 2 and 3 both follow validChannelsOut[1].
            if (!validChannelsOut[i / 2]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[3] >> i) & 0x1;
            }

            if (isMixerChannelPresent(i) && (logID_OV_Mixer_AB_S[i] != logVal)) {
                logID_OV_Mixer_AB_S[i] = logVal;
                changed[i] = true;
                num++;
                sendOvMixAB = true;
            }
        }

        // Byte 4 covers outputs 4..7 at indices 8..15. For example j = 13 checks
        // validChannelsOut[6].
        for (int i = 0, j = 8; i < 8; i++, j++) {
            changed[j] = false;

            int logVal = -1;

            if (!validChannelsOut[j / 2]) {
                logVal = -1;
            } else {
                logVal = (ovProcByte[4] >> i) & 0x1;
            }

            if (isMixerChannelPresent(j / 2)
                    && (logID_OV_Mixer_AB_S[j] != logVal)) {
                logID_OV_Mixer_AB_S[j] = logVal;
                changed[j] = true;
                num++;
                sendOvMixAB = true;
            }
        }

        if (num > 0) {
            ServiceAlarm2[] alarms = new ServiceAlarm2[num];
            int[] vals = new int[num];
            int idx = 0;

            for (int i = 0; i < 16; i++) {
                if (changed[i]) {
                    alarms[idx] = alrmOverloadMixer_AB[i];
                    vals[idx] = logID_OV_Mixer_AB_S[i];
                    idx++;
                }
            }

            dispatchAlarms(alarms, vals);
        }

        // The full array is published only when at least one element of it changed.
        if (sendOvProc) {
            exMap.put("aOverloadProc", new MTParameter(logID_OV_PROC_S, 1,
                    true, 1));
        }

        if (sendOvMix) {
            exMap.put("aOverloadMixer", new MTParameter(logID_OV_Mixer_S, 1,
                    true, 1));
        }

        if (sendOvMixAB) {
            exMap.put("aOverloadMixerAB", new MTParameter(logID_OV_Mixer_AB_S,
                    1, true, 1));
        }
    }

    protected boolean isProcChPresent(int ch) {
        return true;
    }

    protected boolean isMixerChannelPresent(int ch) {
        return true;
    }

    private boolean _008F(MTDensiteCommand message, HashMap exMap) {
        ovProcByte = message.message;

        // The bytes are kept even when the rear type is unknown, so the 0x1181 handler can process
        // them later.
        if (rearType != -1) {
            processOVLog(exMap);
        }

        return true;
    }

    /**
     * Checks run in priority order: rear value 6 gives 3, an invalid channel gives 4, an AES error
     * of 5 on the channel's pair gives 5, and otherwise the no-signal bit gives 1 or 0.
     */
    private int getChannelStatus(int ch) {
        if (rearVal == 6) {
            return 3;
        }

        if (!validChannels[ch]) {
            return 4;
        }

        if (chst_aes_error[ch / 2] == 5) {
            return 5;
        }

        boolean ns = (nsBytes[0] & (1 << ch)) == 0 ? false : true;

        if (ns) {
            return 1;
        } else {
            return 0;
        }
    }

    private int getChannelStatus2(int ch) {
        if (abusDetect[2] == 0) {
            return 4;
        }

        // Channels 8..15 map to bits 0..7 of byte 1. For example channel 10 reads bit 2.
        return (nsBytes[1] & (1 << (ch - 8))) == 0 ? 0 : 1;
    }

    private void processInputStatus(HashMap exMap) {
        // Nothing is published until all card data has been received.
        if (!allDataReady) {
            return;
        }

        int val = 0;

        for (int i = 0; i < 8; i++) {
            val = getChannelStatus(i);

            if (inStatus_val_int[i] != val) {
                inStatus_val_int[i] = val;
                exMap.put(AUDIO_CH_STATUS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }

        for (int i = 8; i < 16; i++) {
            val = getChannelStatus2(i);

            if (inStatus_val_int[i] != val) {
                inStatus_val_int[i] = val;
                exMap.put(AUDIO_CH_STATUS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }
    }

    private boolean _0089(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        int val = checkRange(data[1], 0, 4);

        if (nsdThreshold_val[ch] != val) {
            nsdThreshold_val[ch] = val;
            exMap.put(AUD_NO_SIGNAL_THRESHOLDS[ch],
                    ServiceConstants.IntegerParams[nsdThreshold_val[ch]]);
            return true;
        }

        return false;
    }

    private boolean _008C(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        // The byte is read as unsigned and is 1-based on the card. 0xFF gives 255 and then 254,
        // and 0 would become -1, which is held at 0.
        int val = data[1] < 0 ? 256 + (int) data[1] : (int) data[1];
        val--;

        if (val < 0) {
            val = 0;
        }

        val = nsDelayParam[ch].getParameterValue(val);

        // Integer.MAX_VALUE from getParameterValue means no value is available, so nothing is
        // published.
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[ch], new MTParameter(
                    new Integer(val), 1, true, 1));
            return true;
        }

        return false;
    }

    private boolean _00B6(MTDensiteCommand message, HashMap exMap) {
        int val = checkRange(message.message[0], 0, 24);

        if (zero_dbfs_val != val) {
            zero_dbfs_val = val;
            exMap.put("a0dBFSScaling",
                    ServiceConstants.IntegerParams[zero_dbfs_val]);
        }

        val = checkRange(message.message[1], 0, 24);

        if (zero_dbfs_out_val != val) {
            zero_dbfs_out_val = val;
            exMap.put("a0dBFSScalingOut",
                    ServiceConstants.IntegerParams[zero_dbfs_out_val]);
        }

        return true;
    }

    private boolean _1101(MTDensiteCommand message,
            HashMap exMap) {
        boolean ret = false;

        int val = checkRange(message.message[0], 0, 5);

        if (refSignal != val) {
            refSignal = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
            // A changed reference source also changes what the A-bus reference and frame rate
            // checks report, so both are rerun.
            checkAbusRef(exMap);
            checkFrameRate(exMap);
            ret = true;
        }

        // Only service version 300 and later sends the current frame rate in the second byte.
        if (serviceVersion >= 300) {
            val = checkRange(message.message[1], 0, 4);

            if (currentFrameRate != val) {
                currentFrameRate = val;
                exMap.put("dCurrentFrameRate",
                        ServiceConstants.IntegerParams[val]);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Rear type must be set before the valid-channel masks are rebuilt. The status, no-signal and
     * overload passes are then rerun because they return early or give different results until the
     * rear type is known.
     */
    private boolean _1181(MTDensiteCommand message, HashMap exMap) {
        rearType = checkRange(message.message[0], 0, 7);

        checkRear(exMap);
        processMetaDataConfig_Info(exMap);
        initValidChannels();

        processInputStatus(exMap);
        processNSLog(exMap);

        if (ovProcByte != null) {
            processOVLog(exMap);
        }

        updateInputProcDependents(exMap);

        for (int ch = 0; ch < 8; ch++) {
            updateMixDependents(ch, exMap);
        }

        return true;
    }

    /**
     * Raw values above 1 shift down by one, so raw 2 and raw 1 both become 1, and raw 7 becomes 6.
     * Anything still outside 0..5 becomes 6, which initValidChannels treats as every channel
     * present.
     */
    protected void checkRear(HashMap exMap) {
        if (rearType > 1) {
            // Rear type values above 1 are shifted down by one
            rearType--;
        }

        if ((rearType < 0) || (rearType > 5)) {
            rearType = 6;
        }

        exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
    }

    /**
     * Input 0 and outputs 0 and 1 are always valid. The rest depend on the rear type after
     * checkRear.
     */
    protected void initValidChannels() {
        validChannels[0] = true;

        boolean present = (rearType == 0) || (rearType == 1) ||
                (rearType == 2) || (rearType == 4) || (rearType == 6);
        validChannels[7] = validChannels[6] = validChannels[5] = validChannels[4] = validChannels[3] = validChannels[2] = validChannels[1] =
                present;

        validChannelsOut[1] = validChannelsOut[0] = true;

        present = (rearType == 0) || (rearType == 1) ||
                (rearType == 3) || (rearType == 5) || (rearType == 6);
        validChannelsOut[7] = validChannelsOut[6] = validChannelsOut[5] = validChannelsOut[4] = validChannelsOut[3] = validChannelsOut[2] =
                present;
    }

    private boolean _1111(MTDensiteCommand message, HashMap exMap) {
        // The flag is inverted: 0 from the card publishes 1.
        trackingDelay = message.message[0] == 0 ? 1 : 0;
        exMap.put("aTrackDelayAES1",
                ServiceConstants.IntegerParams[trackingDelay]);
        return true;
    }

    private void changeParam(Map exMap, String key, boolean enabled,
            String name) {
        // Reading and replacing the stored parameter happen under the parameters lock, so they are
        // seen as one step.
        synchronized (parameters) {
            MTParameter x = ServiceParamTool.changeParamInfo(
                    (MTParameter) parameters.get(key), enabled, name);

            if (x != null) {
                exMap.put(key, x);
            }
        }
    }

    private boolean _1134(byte[] data, HashMap exMap) {
        int ch = checkRange(data[0], 0, 15);
        // The received array itself is stored, so later writes into audProcBytes also change that
        // array.
        audProcBytes[ch] = data;
        int val = -1;

        // The level byte is passed as unsigned 0..255.
        val = audLevelsParameters[ch].getParameterValue(data[1] < 0 ? data[1] + 256
                : (int) data[1]);

        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[ch], new MTParameter(new Integer(val), 1,
                    true, 1));
        }

        val = (data[2] == 0 ? 0 : 1);

        if (isProcChPresent(ch) && (audProc_mutes[ch] != val)) {
            audProc_mutes[ch] = val;
            exMap.put(AUDIO_MUTE_KEYS[ch], new MTParameter(new Integer(val), 1,
                    true, 1));
            dispatchAlarm(ch_procMute[ch], val);
        }

        val = data[3] == 0 ? 0 : 1;

        if (audProc_inverts[ch] != val) {
            audProc_inverts[ch] = val;
            exMap.put(AUDIO_PHASE_KEYS[ch], new MTParameter(new Integer(val),
                    1, true, 1));
        }

        processAudioProcDelay(ch, exMap, abus_configVal);

        int pair = ch / 2;

        // Each channel pair has one tone flag, read only from the even channel's frame. For
        // example channels 4 and 5 share pair 2.
        if ((ch % 2) == 0) {
            val = data[7] == 0 ? 0 : 1;

            if (isToneChPresent(pair) && (tone_val[pair] != val)) {
                tone_val[pair] = val;
                exMap.put(AUD_TESTS_8[pair],
                        ServiceConstants.IntegerParams[val]);
                dispatchAlarm(alrmTone[pair], val);
            }
        }

        // Copying the lock byte into the partner's stored frame keeps both channels of a pair
        // reporting the same lock state.
        if ((ch % 2) == 0) // the lock byte is shared by both channels of a pair
        {
            audProcBytes[ch + 1][8] = data[8];
        } else {
            audProcBytes[ch - 1][8] = data[8];
        }

        val = audProcBytes[ch][8] == 0 ? 0 : 1;

        if ((audProc_locks[pair] != val)) {
            audProc_locks[pair] = val;
            exMap.put(AUDIO_LOCK_KEYS[pair], new MTParameter(
                    new Integer(val), 1, true, 1));
        }

        return true;
    }

    protected boolean isToneChPresent(int ch) {
        return true;
    }

    /**
     * Bits 0..3 of the first byte each hold one swap flag, one per channel pair.
     */
    private boolean _1137(MTDensiteCommand message, HashMap exMap) {
        for (int i = 0; i < 4; i++) {
            int val = (message.message[0] >> i) & 0x1;

            if (audProc_swaps[i] != val) {
                audProc_swaps[i] = val;
                exMap.put(AUDIO_SWAP_KEYS[i],
                        ServiceConstants.IntegerParams[val]);
            }
        }

        return true;
    }

}
