package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that keeps a local copy of the audio processing bytes for 8 channel pairs. Every
 * edit changes that copy first and then sends the whole bank for the affected pair, so the copy
 * must always hold the current state of both channels in a pair.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements
        XVP1801_0073Interface,
        MSBRelationInterface,
        RGBGenericProcampListener,
        MTRawDataProducer,
        MSBAdapterParent,
        GenericControlParameterListener,
        AR_ConverterListener,
        MillisCountTimerClient
{

    // ************************** AUDIO PROCESSOR ***************************
    protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
    protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];

    /**
     * One row per channel pair (bank = channel / 2). The even channel uses bytes 0..7 and the odd
     * channel uses bytes 8..15. The same offset in each half holds the same setting: lock 0/8,
     * level 1/9, flag bits 2/10, threshold 6/14, delay 7/15.
     */
    private byte[][] audProcBytes = new byte[8][16];
    private int[] audDet_val = new int[16];
    /**
     * Indexed by pair, not by channel: 8 entries cover the 16 channels.
     */
    private int[] lock_val = new int[8];
    /**
     * Level difference kept between the two channels of a locked pair. It is indexed by pair.
     */
    private int[] diff_val = new int[8];
    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];
    private int[] sigThreshold = new int[16];
    private int[] noSigDelay = new int[16];

    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    private GenericControlParameterClass parame_inFailDelay;

    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;

    private GenericControlParameterClass param_VTiming;
    private GenericControlParameterClass param_HTiming;

    /**
     * Passed unchanged into every timing message. It starts at -1 until something else sets it.
     */
    private int fieldDelay = -1;
    /**
     * Stays null until assigned elsewhere. It must be allocated before any detail enhancer edit
     * arrives, or the writes below fail.
     */
    private byte[] videoAdvBytes;
    private GenericControlParameterClass param_DetEnhancer_H;
    private GenericControlParameterClass param_DetEnhancer_V;

    // *********************************************************************

    public void setMute_11(String key, Object value) {
        setMute(11, key, value);
    }

    public void setMute_12(String key, Object value) {
        setMute(12, key, value);
    }

    public void setMute_13(String key, Object value) {
        setMute(13, key, value);
    }

    public void setMute_14(String key, Object value) {
        setMute(14, key, value);
    }

    public void setMute_15(String key, Object value) {
        setMute(15, key, value);
    }

    public void setPhase_0(String key, Object value) {
        setPhase(0, key, value);
    }

    public void setPhase_1(String key, Object value) {
        setPhase(1, key, value);
    }

    public void setPhase_2(String key, Object value) {
        setPhase(2, key, value);
    }

    public void setPhase_3(String key, Object value) {
        setPhase(3, key, value);
    }

    public void setPhase_4(String key, Object value) {
        setPhase(4, key, value);
    }

    public void setPhase_5(String key, Object value) {
        setPhase(5, key, value);
    }

    public void setPhase_6(String key, Object value) {
        setPhase(6, key, value);
    }

    public void setPhase_7(String key, Object value) {
        setPhase(7, key, value);
    }

    public void setPhase_8(String key, Object value) {
        setPhase(8, key, value);
    }

    public void setPhase_9(String key, Object value) {
        setPhase(9, key, value);
    }

    public void setPhase_10(String key, Object value) {
        setPhase(10, key, value);
    }

    public void setPhase_11(String key, Object value) {
        setPhase(11, key, value);
    }

    public void setPhase_12(String key, Object value) {
        setPhase(12, key, value);
    }

    public void setPhase_13(String key, Object value) {
        setPhase(13, key, value);
    }

    public void setPhase_14(String key, Object value) {
        setPhase(14, key, value);
    }

    public void setPhase_15(String key, Object value) {
        setPhase(15, key, value);
    }

    public void setDelay_C_0(String key, Object value) {
        param_AP_DelayC[0].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_1(String key, Object value) {
        param_AP_DelayC[1].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_2(String key, Object value) {
        param_AP_DelayC[2].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_3(String key, Object value) {
        param_AP_DelayC[3].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_4(String key, Object value) {
        param_AP_DelayC[4].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_5(String key, Object value) {
        param_AP_DelayC[5].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_6(String key, Object value) {
        param_AP_DelayC[6].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_7(String key, Object value) {
        param_AP_DelayC[7].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_8(String key, Object value) {
        param_AP_DelayC[8].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_9(String key, Object value) {
        param_AP_DelayC[9].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_10(String key, Object value) {
        param_AP_DelayC[10].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_11(String key, Object value) {
        param_AP_DelayC[11].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_12(String key, Object value) {
        param_AP_DelayC[12].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_13(String key, Object value) {
        param_AP_DelayC[13].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_14(String key, Object value) {
        param_AP_DelayC[14].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_15(String key, Object value) {
        param_AP_DelayC[15].setParameterValue(key, (Integer) value);
    }

    public void setDelay_C_16(String key, Object value) {
        param_AP_DelayC[16].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_0(String key, Object value) {
        param_AP_DelayF[0].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_1(String key, Object value) {
        param_AP_DelayF[1].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_2(String key, Object value) {
        param_AP_DelayF[2].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_3(String key, Object value) {
        param_AP_DelayF[3].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_4(String key, Object value) {
        param_AP_DelayF[4].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_5(String key, Object value) {
        param_AP_DelayF[5].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_6(String key, Object value) {
        param_AP_DelayF[6].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_7(String key, Object value) {
        param_AP_DelayF[7].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_8(String key, Object value) {
        param_AP_DelayF[8].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_9(String key, Object value) {
        param_AP_DelayF[9].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_10(String key, Object value) {
        param_AP_DelayF[10].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_11(String key, Object value) {
        param_AP_DelayF[11].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_12(String key, Object value) {
        param_AP_DelayF[12].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_13(String key, Object value) {
        param_AP_DelayF[13].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_14(String key, Object value) {
        param_AP_DelayF[14].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_15(String key, Object value) {
        param_AP_DelayF[15].setParameterValue(key, (Integer) value);
    }

    public void setDelay_F_16(String key, Object value) {
        param_AP_DelayF[16].setParameterValue(key, (Integer) value);
    }

    public void setLock_0(String key, Object value) {
        setLock(0, key, value);
    }

    public void setLock_1(String key, Object value) {
        setLock(1, key, value);
    }

    public void setLock_2(String key, Object value) {
        setLock(2, key, value);
    }

    public void setLock_3(String key, Object value) {
        setLock(3, key, value);
    }

    public void setLock_4(String key, Object value) {
        setLock(4, key, value);
    }

    public void setLock_5(String key, Object value) {
        setLock(5, key, value);
    }

    public void setLock_6(String key, Object value) {
        setLock(6, key, value);
    }

    public void setLock_7(String key, Object value) {
        setLock(7, key, value);
    }

    public void setSilenceDet_0(String key, Object value) {
        setSilenceDet(0, key, value);
    }

    public void setSilenceDet_1(String key, Object value) {
        setSilenceDet(1, key, value);
    }

    public void setSilenceDet_2(String key, Object value) {
        setSilenceDet(2, key, value);
    }

    public void setSilenceDet_3(String key, Object value) {
        setSilenceDet(3, key, value);
    }

    public void setSilenceDet_4(String key, Object value) {
        setSilenceDet(4, key, value);
    }

    public void setSilenceDet_5(String key, Object value) {
        setSilenceDet(5, key, value);
    }

    public void setSilenceDet_6(String key, Object value) {
        setSilenceDet(6, key, value);
    }

    public void setSilenceDet_7(String key, Object value) {
        setSilenceDet(7, key, value);
    }

    public void setSilenceDet_8(String key, Object value) {
        setSilenceDet(8, key, value);
    }

    public void setSilenceDet_9(String key, Object value) {
        setSilenceDet(9, key, value);
    }

    public void setSilenceDet_10(String key, Object value) {
        setSilenceDet(10, key, value);
    }

    public void setSilenceDet_11(String key, Object value) {
        setSilenceDet(11, key, value);
    }

    public void setSilenceDet_12(String key, Object value) {
        setSilenceDet(12, key, value);
    }

    public void setSilenceDet_13(String key, Object value) {
        setSilenceDet(13, key, value);
    }

    public void setSilenceDet_14(String key, Object value) {
        setSilenceDet(14, key, value);
    }

    public void setSilenceDet_15(String key, Object value) {
        setSilenceDet(15, key, value);
    }

    public void setSilenceDet_16(String key, Object value) {
        setSilenceDet(16, key, value);
    }

    public void setNSD_Threshold_0(String key, Object value) {
        setNSD_Threshold(0, key, value);
    }

    public void setNSD_Threshold_1(String key, Object value) {
        setNSD_Threshold(1, key, value);
    }

    public void setNSD_Threshold_2(String key, Object value) {
        setNSD_Threshold(2, key, value);
    }

    public void setNSD_Threshold_3(String key, Object value) {
        setNSD_Threshold(3, key, value);
    }

    public void setNSD_Threshold_4(String key, Object value) {
        setNSD_Threshold(4, key, value);
    }

    public void setNSD_Threshold_5(String key, Object value) {
        setNSD_Threshold(5, key, value);
    }

    public void setNSD_Threshold_6(String key, Object value) {
        setNSD_Threshold(6, key, value);
    }

    public void setNSD_Threshold_7(String key, Object value) {
        setNSD_Threshold(7, key, value);
    }

    public void setNSD_Threshold_8(String key, Object value) {
        setNSD_Threshold(8, key, value);
    }

    public void setNSD_Threshold_9(String key, Object value) {
        setNSD_Threshold(9, key, value);
    }

    public void setNSD_Threshold_10(String key, Object value) {
        setNSD_Threshold(10, key, value);
    }

    public void setNSD_Threshold_11(String key, Object value) {
        setNSD_Threshold(11, key, value);
    }

    public void setNSD_Threshold_12(String key, Object value) {
        setNSD_Threshold(12, key, value);
    }

    public void setNSD_Threshold_13(String key, Object value) {
        setNSD_Threshold(13, key, value);
    }

    public void setNSD_Threshold_14(String key, Object value) {
        setNSD_Threshold(14, key, value);
    }

    public void setNSD_Threshold_15(String key, Object value) {
        setNSD_Threshold(15, key, value);
    }

    public void setNSD_Delay_0(String key, Object value) {
        setNSD_Delay(0, key, value);
    }

    public void setNSD_Delay_1(String key, Object value) {
        setNSD_Delay(1, key, value);
    }

    public void setNSD_Delay_2(String key, Object value) {
        setNSD_Delay(2, key, value);
    }

    public void setNSD_Delay_3(String key, Object value) {
        setNSD_Delay(3, key, value);
    }

    public void setNSD_Delay_4(String key, Object value) {
        setNSD_Delay(4, key, value);
    }

    public void setNSD_Delay_5(String key, Object value) {
        setNSD_Delay(5, key, value);
    }

    public void setNSD_Delay_6(String key, Object value) {
        setNSD_Delay(6, key, value);
    }

    public void setNSD_Delay_7(String key, Object value) {
        setNSD_Delay(7, key, value);
    }

    public void setNSD_Delay_8(String key, Object value) {
        setNSD_Delay(8, key, value);
    }

    public void setNSD_Delay_9(String key, Object value) {
        setNSD_Delay(9, key, value);
    }

    public void setNSD_Delay_10(String key, Object value) {
        setNSD_Delay(10, key, value);
    }

    public void setNSD_Delay_11(String key, Object value) {
        setNSD_Delay(11, key, value);
    }

    public void setNSD_Delay_12(String key, Object value) {
        setNSD_Delay(12, key, value);
    }

    public void setNSD_Delay_13(String key, Object value) {
        setNSD_Delay(13, key, value);
    }

    public void setNSD_Delay_14(String key, Object value) {
        setNSD_Delay(14, key, value);
    }

    public void setNSD_Delay_15(String key, Object value) {
        setNSD_Delay(15, key, value);
    }

    /**
     * Lock is a per-pair setting. It is written into both halves so the two channels of the pair
     * read the same value, and its key is looked up by pair index.
     */
    private void setLock(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), lock_val[index], 0, 1);
        // getNewIntVal signals "nothing to apply" with Integer.MAX_VALUE. Returning here means no
        // bytes change and no command is sent.
        if (v == Integer.MAX_VALUE)
            return;
        audProcBytes[index][0] = (byte) v;
        audProcBytes[index][8] = (byte) v;
        sendAudProcCommand(index, AUDIO_LOCK_KEYS[index]);
    }

    /**
     * Phase, mute and silence detection share one flag byte per channel: bit 0, bit 1 and bit 2
     * respectively. Each setter replaces only its own bit, so the other two flags survive the
     * write.
     */
    private void setPhase(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), phase_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // even channels use the first half of the pair's bytes, odd channels the second
        int x = index / 2;
        // For example, channel 5 lands in bank 2 at byte 10, and channel 4 lands in bank 2 at byte
        // 2.
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 0);
        sendAudProcCommand(x, AUDIO_PHASE_KEYS[index]);
    }

    private void setMute(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), mute_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int x = index / 2;
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 1);
        sendAudProcCommand(x, AUDIO_MUTE_KEYS[index]);
    }

    private void setSilenceDet(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), audDet_val[index], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        int x = index / 2;
        int y = (index % 2 == 0) ? 2 : 10;
        audProcBytes[x][y] = DensiteByteParser.insertBitInByte(audProcBytes[x][y], v, 2);
        sendAudProcCommand(x, CHANNELS_ALARMS[index]);
    }

    public void setNSD_Threshold(int index, String key, Object value) {
        // The bounds passed here are 0 and 4, while the delay setter below passes 0 and 15. The
        // accepted value is stored as a whole byte rather than as a bit.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), sigThreshold[index], 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        int y = (index % 2 == 0) ? 6 : 14;
        int x = index / 2;
        audProcBytes[x][y] = (byte) v;
        sendAudProcCommand(x, AUD_NO_SIGNAL_THRESHOLDS[index]);
    }

    public void setNSD_Delay(int index, String key, Object value) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) value).intValue(), noSigDelay[index], 0, 15);
        if (v == Integer.MAX_VALUE)
            return;
        int y = (index % 2 == 0) ? 7 : 15;
        int x = index / 2;
        audProcBytes[x][y] = (byte) v;
        sendAudProcCommand(x, AUD_NO_SIGNAL_ALARM_DELAYS[index]);
    }

    // sends the 16 processing bytes of one channel pair
    private void sendAudProcCommand(int bank, String key) {
        byte[] data = new byte[19];
        data[0] = 16;
        data[1] = -107;
        data[2] = (byte) bank;
        for (int i = 0; i < 16; i++) {
            // The int-to-byte cast only keeps the low 8 bits. A level of 216 is stored as -40 but
            // carries the same bit pattern.
            data[3 + i] = audProcBytes[bank][i];
        }
        setCommand(4245, data, key, false);
    }

    // **********************************************************************

    public void setParameterValue(GenericControlParameterClass source, int rawValue) {

        if (parame_inFailDelay == source) {
            setFailOverMsg(rawValue, "dAutoSwitchDelay");
            return;
        }

        if (hueParameter == source) {
            setHue(rawValue);
            return;
        }

        if (gOffsetParameter == source) {
            setOffset(10, rawValue, "vOffsetG");
            return;
        }

        if (bOffsetParameter == source) {
            setOffset(11, rawValue, "vOffsetB");
            return;
        }

        if (rOffsetParameter == source) {
            setOffset(12, rawValue, "vOffsetR");
            return;
        }

        if (gammaCorrParameter == source) {
            setVideoProc(new byte[] { (byte) rawValue }, 13, "dGammaCorrection");
            return;
        }

        // Shared by all the array searches. It can only still be -1 when a later loop starts,
        // because any hit returns before that loop runs.
        int found = -1;

        for (int i = 0; i < param_AP_LVL.length; i++) {
            if (param_AP_LVL[i] == source) {
                found = i;
                break;
            }
        }

        if (found != -1) {
            setAudioProc_Level(found, rawValue);
            return;
        }

        for (int i = 0; i < param_AP_DelayC.length; i++) {
            if (param_AP_DelayC[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioProc_DelayC(found, rawValue);
            return;
        }

        for (int i = 0; i < param_AP_DelayF.length; i++) {
            if (param_AP_DelayF[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioProc_DelayF(found, rawValue);
            return;
        }

        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            if (mix_aLevelParameters[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioMixerLevelA(found, rawValue);
            return;
        }

        for (int i = 0; i < mix_bLevelParameters.length; i++) {
            if (mix_bLevelParameters[i] == source) {
                found = i;
                break;
            }
        }
        if (found != -1) {
            setAudioMixerLevelB(found, rawValue);
            return;
        }

        if (source == param_VTiming) {
            // The vertical value always goes out with 16 subtracted, whichever of the two timing
            // controls changed. For example, a raw 16 is sent as 0. Each branch reads the other
            // control's current value, so both timing fields must be set before either one
            // changes.
            setTimingMsg(rawValue - 16, param_HTiming.getValue(), fieldDelay, "vVTiming");

        } else if (source == param_HTiming) {
            setTimingMsg(param_VTiming.getValue() - 16, rawValue, fieldDelay, "vHTiming");

        } else if (source == param_DetEnhancer_H) {
            videoAdvBytes[1] = (byte) rawValue;
            setVideoAdvMsg("vHDetailEnhancer");

        } else if (source == param_DetEnhancer_V) {
            // The vertical enhancer is sent with 8 subtracted. For example, a raw 8 becomes 0 and
            // a raw 0 becomes -8, stored as a signed byte. The horizontal one at byte 1 is sent as
            // is.
            videoAdvBytes[2] = (byte) (rawValue - 8);
            setVideoAdvMsg("vVDetailEnhancer");
        }

    }

    /**
     * Sets one channel's level. When the pair is locked, it also moves the partner so their
     * difference stays diff_val. The command key is chosen by channel, while the bytes are sent by
     * bank.
     */
    private void setAudioProc_Level(int index, int v) {

        if (index != -1) {
            int value = v;
            int x = index / 2;
            int middleValue = 0;
            // with the pair locked, the other channel follows and is kept within 0..216
            if (lock_val[x] == 1) {
                if (index % 2 == 0) {
                    // Even channel edited: the partner gets value - diff. For example, with diff
                    // 10 and value 230, the partner would be 220; it is clamped to 216, and the
                    // value becomes 226.
                    middleValue = value - diff_val[x];
                    if (middleValue > 216) {
                        middleValue = 216;
                        value = middleValue + diff_val[x];
                    }
                    if (middleValue < 0) {
                        middleValue = 0;
                        value = middleValue + diff_val[x];
                    }
                    audProcBytes[x][1] = (byte) value;
                    audProcBytes[x][9] = (byte) middleValue;
                } else {
                    // Odd channel edited: the partner gets value + diff. For example, with diff
                    // -10 and value 5, the partner would be -5; it is clamped to 0, and the value
                    // becomes 10.
                    middleValue = value + diff_val[x];
                    if (middleValue > 216) {
                        middleValue = 216;
                        value = middleValue - diff_val[x];
                    }
                    if (middleValue < 0) {
                        middleValue = 0;
                        value = middleValue - diff_val[x];
                    }
                    audProcBytes[x][9] = (byte) value;
                    // The partner is written at the even offset because the edited channel is the
                    // odd one.
                    audProcBytes[x][1] = (byte) middleValue;
                }
            } else {
                // With the pair unlocked, only the edited channel's level byte changes. The
                // partner keeps its stored level, which is still resent with the bank.
                if (index % 2 == 0) {
                    audProcBytes[x][1] = (byte) value;
                } else {
                    audProcBytes[x][9] = (byte) value;
                }
            }
            sendAudProcCommand(x, AUDIO_LVL_KEYS[index]);
        }
    }

}
