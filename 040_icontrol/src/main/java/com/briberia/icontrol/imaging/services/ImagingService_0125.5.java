package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;

/**
 * Card service: RGB gains and offsets, plus per-channel audio processing. The audio channels come
 * in pairs on status pages 8..15.
 */
public class ImagingService_0125 extends MTGenImagingService_32 implements
        FRS801i_125Interface, GenericControlParameterListener,
        RGBGenericProcampListener {

    private static String SET_S = "SET";
    /**
     * These shared 0/1 parameters are reused for every flag update, so they must not be changed.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
    private static MTParameter UPDATE_VAL_ZERO = new MTParameter(new Integer(0), 1, true, 1);

    /**
     * The procamp arrays are in G, B, R order, matching the order setGBRValues passes its values.
     */
    private static final int[] minProcamp = { 0, 0, 0 };

    private static final int[] maxProcamp = { 2047, 2047, 2047 };

    /**
     * Each component is 11 bits wide (23..33, 34..44, 45..55), which fits the 0..2047 range in
     * maxProcamp.
     */
    private static final int[] lsbProcamp = { 23, 34, 45 };

    private static final int[] msbProcamp = { 33, 44, 55 };

    private static final int[][] webProcamp = { { 21 }, { 21 }, { 21 } };
    private static final int[] APROC_WEB = { 21 };

    /**
     * The lock and difference arrays hold one entry per page (8). The mute, phase and pcm arrays
     * hold one entry per channel (16).
     */
    private int[] lock_val = new int[8];
    private int[] diff_val = new int[8];
    private int[] diff_coarse = new int[8];
    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];
    private int[] pcm_val = new int[16];

    private GenericControlParameterClass param_G_Offset;
    private GenericControlParameterClass param_B_Offset;
    private GenericControlParameterClass param_R_Offset;

    private RGBGenericProcampClass rgbSupport;

    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    /**
     * All gain changes go through rgbSupport.
     */
    private void setAll_Gain(String type, Object val) {
        rgbSupport.setAll(type, val);
    }

    public void setGBRValues(int g, int b, int r) {
        // Gains are sent as an offset from 800, kept as an 11-bit two's complement value. For
        // example, 1000 is sent as 200, and 700 gives -100, which is sent as 1948.
        g -= 800;
        if (g < 0) g &= 0x07FF;
        b -= 800;
        if (b < 0) b &= 0x07FF;
        r -= 800;
        if (r < 0) r &= 0x07FF;

        doSet("VID_GAINS", 1, SET_S, minProcamp, maxProcamp, new int[] { g, b, r }, lsbProcamp, msbProcamp, webProcamp);
    }

    // Offset set/get - this is a messy I'm afraid.....
    private Object getOffset(Object item) {
        // Returns null when the card value is not available or the lookup has no entry for it.
        pItem it = (pItem) item;
        int x = getVal(it);
        if (x != Integer.MAX_VALUE) {
            // said to be -127 to 127 though is 1 byte - change to correct range
            if ((x & 0x80) != 0) x |= 0xFFFFFF00;
            // get seamless values from lookup and return
            int tmp;
            // The lookup index is the signed byte plus 100, so -2 looks up entry 98. The lsb picks
            // the colour: 56 is G, 64 is B, and any other value is R.
            if (it.lsb == 56) tmp = param_G_Offset.getParameterValue(x + 100);
            else if (it.lsb == 64) tmp = param_B_Offset.getParameterValue(x + 100);
            else tmp = param_R_Offset.getParameterValue(x + 100);
            if (tmp != Integer.MAX_VALUE) return new MTParameter(new Integer(tmp), 1, true, 1);
        }
        return null;
    }

    private void setOffset(String type, Object val, Object item) {
        pItem it = (pItem) item;
        // Any lsb other than 56 or 64 is treated as the R offset.
        if (it.lsb == 56) param_G_Offset.setParameterValue(type, (Integer) val);
        else if (it.lsb == 64) param_B_Offset.setParameterValue(type, (Integer) val);
        else param_R_Offset.setParameterValue(type, (Integer) val);
    }

    private void setCardOffset(String key, int val, int lsb) {
        // This is the reverse of getOffset. Take away 100 and keep the low byte, so 98 becomes -2,
        // which is sent as 0xFE (254).
        val -= 100;
        if (val < 0) val &= 0xFF;
        // The field is one byte wide, from lsb to lsb + 7, and holds 0..255.
        doSet(key, SET_S, 1, 0, 255, val, lsb, lsb + 7, new int[] { 21 });
    }

    /***************************************************************************
     * AUDIO PROCESS SUPPORT
     **************************************************************************/
    private void checkAudioProcamp(int pageID, byte[] data) {
        int val;
        // Pages 8..15 map to offsets 0..7. Each page carries two channels, offset*2 and offset*2 +
        // 1, so page 8 holds channels 0 and 1 and page 15 holds 14 and 15. pageID must be in 8..15
        // or the arrays are indexed out of range.
        int offset = pageID - 8;
        int[] idx = new int[] { offset * 2, offset * 2 + 1 };
        // Per-channel flags: the first channel uses bits 24 (mute), 25 (phase) and 26 (pcm). The
        // second channel uses bits 27, 28 and 29. The setMute_n and setPhInv_n methods write to
        // these same bits.
        val = DataParser.getValueFromBitStream(data, 24, 1);
        // An update is sent only when the bit changes. The cache arrays start at zero, so a zero
        // read on the first poll sends nothing.
        if (mute_val[idx[0]] != val) {
            mute_val[idx[0]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[0]], val);
        }
        val = DataParser.getValueFromBitStream(data, 27, 1);
        if (mute_val[idx[1]] != val) {
            mute_val[idx[1]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[1]], val);
        }
        val = DataParser.getValueFromBitStream(data, 25, 1);
        if (phase_val[idx[0]] != val) {
            phase_val[idx[0]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        val = DataParser.getValueFromBitStream(data, 28, 1);
        if (phase_val[idx[1]] != val) {
            phase_val[idx[1]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        val = DataParser.getValueFromBitStream(data, 26, 1);
        if (pcm_val[idx[0]] != val) {
            pcm_val[idx[0]] = val;
            addSST(AUDIO_PCM_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        val = DataParser.getValueFromBitStream(data, 29, 1);
        if (pcm_val[idx[1]] != val) {
            pcm_val[idx[1]] = val;
            addSST(AUDIO_PCM_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        // The delay and level fields have no change cache. Each one is sent on every poll, unless
        // its lookup returns Integer.MAX_VALUE.
        val = DataParser.getValueFromBitStream(data, 30, 6);
        val = param_AP_DelayC[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 47, 6);
        val = param_AP_DelayC[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
        // Per channel there is a 6-bit field at 30 and 47, an 11-bit field at 36 and 53, and an
        // 8-bit level at 64 and 72.
        val = DataParser.getValueFromBitStream(data, 36, 11);
        val = param_AP_DelayF[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 53, 11);
        val = param_AP_DelayF[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 64, 8);
        val = param_AP_LVL[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 72, 8);
        val = param_AP_LVL[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));

        // set lock stuff too
        val = DataParser.getValueFromBitStream(data, 22, 1);
        // There is one lock bit per page, shared by both channels. Its cache is indexed by offset
        // (0..7), not by channel.
        if (lock_val[offset] != val) {
            lock_val[offset] = val;
            addSST(AUDIO_LOCK_KEYS[offset], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            // The level and delay differences between the two channels are taken only when the
            // lock turns on. They are read after the fields above have been decoded in this same
            // pass. Turning the lock off leaves the stored differences unchanged.
            if (val == 1) {
                diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
                diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
            }
        }
    }

    /**
     * Channel n maps to page 8 + n/2. Even channels use bit 24 and odd channels bit 27, matching
     * the bits read in checkAudioProcamp.
     */
    private void setMute_0(String type, Object val) {
        setMute(0, type, ((Integer) val).intValue(), 8, 24);
    }

    private void setMute_1(String type, Object val) {
        setMute(1, type, ((Integer) val).intValue(), 8, 27);
    }

    private void setMute_2(String type, Object val) {
        setMute(2, type, ((Integer) val).intValue(), 9, 24);
    }

    private void setMute_3(String type, Object val) {
        setMute(3, type, ((Integer) val).intValue(), 9, 27);
    }

    private void setMute_4(String type, Object val) {
        setMute(4, type, ((Integer) val).intValue(), 10, 24);
    }

    private void setMute_5(String type, Object val) {
        setMute(5, type, ((Integer) val).intValue(), 10, 27);
    }

    private void setMute_6(String type, Object val) {
        setMute(6, type, ((Integer) val).intValue(), 11, 24);
    }

    private void setMute_7(String type, Object val) {
        setMute(7, type, ((Integer) val).intValue(), 11, 27);
    }

    private void setMute_8(String type, Object val) {
        setMute(8, type, ((Integer) val).intValue(), 12, 24);
    }

    private void setMute_9(String type, Object val) {
        setMute(9, type, ((Integer) val).intValue(), 12, 27);
    }

    private void setMute_10(String type, Object val) {
        setMute(10, type, ((Integer) val).intValue(), 13, 24);
    }

    private void setMute_11(String type, Object val) {
        setMute(11, type, ((Integer) val).intValue(), 13, 27);
    }

    private void setMute_12(String type, Object val) {
        setMute(12, type, ((Integer) val).intValue(), 14, 24);
    }

    private void setMute_13(String type, Object val) {
        setMute(13, type, ((Integer) val).intValue(), 14, 27);
    }

    private void setMute_14(String type, Object val) {
        setMute(14, type, ((Integer) val).intValue(), 15, 24);
    }

    private void setMute_15(String type, Object val) {
        setMute(15, type, ((Integer) val).intValue(), 15, 27);
    }

    private void setMute(int idx, String type, int val, int page, int bit) {
        // The requested value is resolved against the cached bit and the range 0..1.
        // Integer.MAX_VALUE means there is nothing to write.
        val = DensiteByteParser.getNewIntVal(type, val, mute_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // This is a single-bit field: the start and end bit are both bit.
        doSet("AUDIOPROC_KEY", SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    /**
     * Channel n maps to page 8 + n/2. Even channels use bit 25 and odd channels bit 28.
     */
    private void setPhInv_0(String type, Object val) {
        setPhInv(0, type, ((Integer) val).intValue(), 8, 25);
    }

    private void setPhInv_1(String type, Object val) {
        setPhInv(1, type, ((Integer) val).intValue(), 8, 28);
    }

    private void setPhInv_2(String type, Object val) {
        setPhInv(2, type, ((Integer) val).intValue(), 9, 25);
    }

    private void setPhInv_3(String type, Object val) {
        setPhInv(3, type, ((Integer) val).intValue(), 9, 28);
    }

    private void setPhInv_4(String type, Object val) {
        setPhInv(4, type, ((Integer) val).intValue(), 10, 25);
    }

    private void setPhInv_5(String type, Object val) {
        setPhInv(5, type, ((Integer) val).intValue(), 10, 28);
    }

    private void setPhInv_6(String type, Object val) {
        setPhInv(6, type, ((Integer) val).intValue(), 11, 25);
    }

    private void setPhInv_7(String type, Object val) {
        setPhInv(7, type, ((Integer) val).intValue(), 11, 28);
    }

    private void setPhInv_8(String type, Object val) {
        setPhInv(8, type, ((Integer) val).intValue(), 12, 25);
    }

    private void setPhInv_9(String type, Object val) {
        setPhInv(9, type, ((Integer) val).intValue(), 12, 28);
    }

    private void setPhInv_10(String type, Object val) {
        setPhInv(10, type, ((Integer) val).intValue(), 13, 25);
    }

    private void setPhInv_11(String type, Object val) {
        setPhInv(11, type, ((Integer) val).intValue(), 13, 28);
    }

    private void setPhInv_12(String type, Object val) {
        setPhInv(12, type, ((Integer) val).intValue(), 14, 25);
    }

    private void setPhInv_13(String type, Object val) {
        setPhInv(13, type, ((Integer) val).intValue(), 14, 28);
    }

    private void setPhInv_14(String type, Object val) {
        setPhInv(14, type, ((Integer) val).intValue(), 15, 25);
    }

    private void setPhInv_15(String type, Object val) {
        setPhInv(15, type, ((Integer) val).intValue(), 15, 28);
    }

    private void setPhInv(int idx, String type, int val, int page, int bit) {
        // This works the same as setMute: it resolves the value against the cached phase bit and
        // writes one bit when the result is in 0..1.
        val = DensiteByteParser.getNewIntVal(type, val, phase_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) return;
        doSet("AUDIOPROC_KEY", SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    /**
     * The delay and level setters make no card write here. They only pass the value to that
     * channel's parameter object.
     */
    private void setDelayC_0(String type, Object val) {
        param_AP_DelayC[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_1(String type, Object val) {
        param_AP_DelayC[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_2(String type, Object val) {
        param_AP_DelayC[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_3(String type, Object val) {
        param_AP_DelayC[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_4(String type, Object val) {
        param_AP_DelayC[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_5(String type, Object val) {
        param_AP_DelayC[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_6(String type, Object val) {
        param_AP_DelayC[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_7(String type, Object val) {
        param_AP_DelayC[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_8(String type, Object val) {
        param_AP_DelayC[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_9(String type, Object val) {
        param_AP_DelayC[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_10(String type, Object val) {
        param_AP_DelayC[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_11(String type, Object val) {
        param_AP_DelayC[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_12(String type, Object val) {
        param_AP_DelayC[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_13(String type, Object val) {
        param_AP_DelayC[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_14(String type, Object val) {
        param_AP_DelayC[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_15(String type, Object val) {
        param_AP_DelayC[15].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_0(String type, Object val) {
        param_AP_DelayF[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_1(String type, Object val) {
        param_AP_DelayF[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_2(String type, Object val) {
        param_AP_DelayF[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_3(String type, Object val) {
        param_AP_DelayF[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_4(String type, Object val) {
        param_AP_DelayF[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_5(String type, Object val) {
        param_AP_DelayF[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_6(String type, Object val) {
        param_AP_DelayF[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_7(String type, Object val) {
        param_AP_DelayF[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_8(String type, Object val) {
        param_AP_DelayF[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_9(String type, Object val) {
        param_AP_DelayF[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_10(String type, Object val) {
        param_AP_DelayF[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_11(String type, Object val) {
        param_AP_DelayF[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_12(String type, Object val) {
        param_AP_DelayF[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_13(String type, Object val) {
        param_AP_DelayF[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_14(String type, Object val) {
        param_AP_DelayF[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_15(String type, Object val) {
        param_AP_DelayF[15].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_0(String type, Object val) {
        param_AP_LVL[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_1(String type, Object val) {
        param_AP_LVL[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_2(String type, Object val) {
        param_AP_LVL[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_3(String type, Object val) {
        param_AP_LVL[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_4(String type, Object val) {
        param_AP_LVL[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_5(String type, Object val) {
        param_AP_LVL[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_6(String type, Object val) {
        param_AP_LVL[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_7(String type, Object val) {
        param_AP_LVL[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_8(String type, Object val) {
        param_AP_LVL[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_9(String type, Object val) {
        param_AP_LVL[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_10(String type, Object val) {
        param_AP_LVL[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_11(String type, Object val) {
        param_AP_LVL[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_12(String type, Object val) {
        param_AP_LVL[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_13(String type, Object val) {
        param_AP_LVL[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_14(String type, Object val) {
        param_AP_LVL[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_15(String type, Object val) {
        param_AP_LVL[15].setParameterValue(type, ((Integer) val).intValue());
    }

    /**
     * Lock index n maps to page 8 + n and bit 22. This is the bit read per page in
     * checkAudioProcamp.
     */
    private void setLock_0(String type, Object val) {
        setLock(0, type, ((Integer) val).intValue(), 8, 22);
    }

    private void setLock_1(String type, Object val) {
        setLock(1, type, ((Integer) val).intValue(), 9, 22);
    }

    private void setLock_2(String type, Object val) {
        setLock(2, type, ((Integer) val).intValue(), 10, 22);
    }

}
