package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {

    protected static String SET_S = "SET";

    protected static String ARC_SD_KEY = "ARC_SD_KEY";

    protected boolean pagesReady = false;

    protected int inFormat_val = -1;

    protected int inputFailed_val = 0;

    protected boolean inputFailedModified = false;

    protected int sdOut_val = -1;

    protected int sd_type = -1;

    // SD output aspectRatio management variables
    protected int presetSD_val = -1;

    protected int sd_vcrop_sent = -1;

    protected int sd_hcrop_sent = -1;

    protected int sd_vpos_sent = -1;

    protected int sd_hpos_sent = -1;

    protected int sd_hsize_sent = -1;

    protected int sd_vsize_sent = -1;

    protected boolean presetSD_val_Modified = false;

    protected boolean sending_state_SD = false;

    protected int inErr_val = -1;

    protected int[] audSil_val = new int[16];

    protected int[] audDet_val = new int[16];

    protected int[] current_presets_HD = null;

    protected int[] current_presets_SD = null;

    protected int preset_SD_PR_val = -1;

    protected int[] masks_SD_val = { -1, -1, -1, -1 };

    protected OverallStatusSupportedAlarm logID_Test = null;

    protected StatusLogAlarm logID_In1Sel = null;

    protected StatusLogAlarm logID_In2Sel = null;

    protected OverallStatusSupportedAlarm logID_Input1Presence = null;

    protected OverallStatusSupportedAlarm logID_Input2Presence = null;

    protected OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

    protected OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];

    protected OverallStatusSupportedAlarm logID_ref = null;

    protected OverallStatusSupportedAlarm logID_cc = null;

    protected OverallStatusSupportedAlarm logID_a1Presence = null;

    protected OverallStatusSupportedAlarm logID_a2Presence = null;

    protected OverallStatusSupportedAlarm logID_failover = null;

    private OverallStatusSupportedAlarm logID_Timecode = null;

    protected int[] abusPres = { -1, -1 };

    protected boolean srcSelModified = false;

    protected int ccInsert_HD = -1;

    protected int[] grpPresence_val = { -1, -1, -1, -1 };

    /**
     * Sends the four SD aspect-ratio values as one 32-bit word to page 3, bits 32..63. An argument
     * of -1 means "keep what was last sent", and any other value is remembered for the next call.
     */
    protected void updateCard_ARC_SD(int x, int y, int width, int height) {
        // first check if we have to send any change or if we use current values
        if (x == -1) {
            x = sd_hcrop_sent;
        } else {
            sd_hcrop_sent = x;
        }
        if (y == -1) {
            y = sd_vcrop_sent;
        } else {
            sd_vcrop_sent = y;
        }
        // Width is stored in the horizontal slot when sdOut_val is 0, otherwise in the vertical
        // one.
        if (width == -1) {
            if (this.sdOut_val == 0) {
                width = sd_hpos_sent;
            } else {
                width = sd_vpos_sent;
            }
        } else if (this.sdOut_val == 0) {
            sd_hpos_sent = width;
        } else {
            sd_vpos_sent = width;
        }
        // Which slot holds height depends on both sdOut_val and sd_type. If sd_type matches
        // neither branch, height stays -1 and nothing is remembered.
        if (height == -1) {
            if (this.sdOut_val == 0) {
                if (this.sd_type == 0) {
                    height = sd_vpos_sent;
                } else if (this.sd_type == 2) {
                    height = sd_vsize_sent;
                }
            } else {
                if (this.sd_type == 0) {
                    height = sd_hpos_sent;
                } else if (this.sd_type == 1) {
                    height = sd_hsize_sent;
                }
            }
        } else if (this.sdOut_val == 0) {
            if (this.sd_type == 0) {
                sd_vpos_sent = height;
            } else if (this.sd_type == 2) {
                sd_vsize_sent = height;
            }
        } else {
            if (this.sd_type == 0) {
                sd_hpos_sent = height;
            } else if (this.sd_type == 1) {
                sd_hsize_sent = height;
            }
        }
        // Packs one byte per value: x in bits 0-7, y in 8-15, width in 16-23, height in 24-31. For
        // example, x=10, y=20, width=30, height=40 gives 0x281E140A. Each value must stay within
        // 0..255 or it spills into its neighbour.
        int val = x;
        val |= y << 8;
        val |= width << 16;
        val |= height << 24;
        // The full int range is allowed because a height of 128 or more sets the sign bit.
        doSet(ARC_SD_KEY, SET_S, 3, Integer.MIN_VALUE, Integer.MAX_VALUE, val, 32, 63, new int[] { 31 });
        MillisCountTimer.startCount(this, 1, 1000);
    }

    /**
     * Rebuilds the SD preset choice list from input format, SD output and presetSD_val.
     * current_presets_SD[i] is the card value for choice i. psets[i] indexes the label in
     * PRESET_KEYS/RCP_PRESET_KEYS, so both arrays must stay the same length and order.
     */
    protected void updatePresets_SD() {
        int[] psets = null;
        if (this.inFormat_val <= 1) {
            if (this.sdOut_val == 0) {
                switch (this.presetSD_val) {
                    case 0:
                        this.current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 0, 9, 2, 3, 4 };
                        break;
                    case 4:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 5:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                }
            } else if (this.sdOut_val == 1) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 11, 1, 2, 3, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 4:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 5:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                }
            }
        } else {
            if (this.sdOut_val == 0) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 10, 9, 2, 3, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 12, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                }
            } else if (this.sdOut_val == 1) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 3, 4, 0 };
                        psets = new int[] { 5, 1, 2, 3, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                }
            }
        }
        // A presetSD_val with no case leaves psets null. Nothing is published, and
        // current_presets_SD keeps its previous contents.
        if (psets != null) {
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            for (int i = 0; i < psets.length; i++) {
                chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
            }
            addSST("vSDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }

    /**
     * val is an index into the published choice list, and the card receives the mapped value
     * current_presets_SD[v] in bits 27..29 of page 3. Requires updatePresets_SD to have filled
     * current_presets_SD.
     */
    public void setPresets_SD(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), this.preset_SD_PR_val, 0, this.current_presets_SD.length - 1);
        // Integer.MAX_VALUE from the parser means there is no new value to send.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sending_state_SD = false;
        doSet("vSDPresets", SET_S, 3, 0, this.current_presets_SD.length - 1, this.current_presets_SD[v], 27, 29, new int[] { 26 });
    }

    /**
     * Reverse of setPresets_SD: reads the 3-bit card value and finds its position in the list.
     * With {3, 1, 2, 4, 0}, a card value of 4 gives index 3. A value not in the list leaves the
     * shown preset unchanged.
     */
    protected void checkPresetsChange_SD() {
        if (this.current_presets_SD == null) {
            return;
        }
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 27, 3);
        int val = -1;
        for (int i = 0; i < this.current_presets_SD.length; i++) {
            if (tmp == this.current_presets_SD[i]) {
                val = i;
                break;
            }
        }
        if (val != -1) {
            // Publishes only on change, to avoid resending the same index on every page refresh.
            if (this.preset_SD_PR_val != val) {
                this.preset_SD_PR_val = val;
                addSST("vSDPresets", new MTParameter(new Integer(this.preset_SD_PR_val), 1, true, 1));
            }
        }
    }

    /**
     * Flags the SD preset state as modified, because the preset list depends on the SD output
     * value.
     */
    public Object getOutSD(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            this.sdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            this.presetSD_val_Modified = true;
            ret = new MTParameter(new Integer(this.sdOut_val), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Mask order in masks_SD_val is top, left, bottom, right. Their bit offsets are 64, 72, 68 and
     * 76, so they are not in ascending order.
     */
    public void setMask_SD_T(String type, Object val) {
        setMask("vSD_MaskT", type, this.masks_SD_val[0], ((Integer) val).intValue(), 3, 64);
    }

    public void setMask_SD_L(String type, Object val) {
        setMask("vSD_MaskL", type, this.masks_SD_val[1], ((Integer) val).intValue(), 3, 72);
    }

    public void setMask_SD_B(String type, Object val) {
        setMask("vSD_MaskB", type, this.masks_SD_val[2], ((Integer) val).intValue(), 3, 68);
    }

    public void setMask_SD_R(String type, Object val) {
        setMask("vSD_MaskR", type, this.masks_SD_val[3], ((Integer) val).intValue(), 3, 76);
    }

    /**
     * Bits 60..63 of page 0 are presence flags for the four audio groups. Each alarm is set to 1
     * when its group reads 0, and only on change.
     */
    protected void checkSilence() {
        int tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 60, 1);
        if (this.grpPresence_val[0] != tmp) {
            this.grpPresence_val[0] = tmp;
            addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[0], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 61, 1);
        if (this.grpPresence_val[1] != tmp) {
            this.grpPresence_val[1] = tmp;
            addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[1], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 62, 1);
        if (this.grpPresence_val[2] != tmp) {
            this.grpPresence_val[2] = tmp;
            addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[2], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 63, 1);
        if (this.grpPresence_val[3] != tmp) {
            this.grpPresence_val[3] = tmp;
            addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[3], (tmp == 0) ? 1 : 0);
        }
        // Runs after the group flags are updated, because each channel's result depends on its
        // group's presence.
        for (int i = 0; i < 16; i++) {
            checkSilence(i);
        }
    }

    /**
     * Channel ch uses bit 64+ch and belongs to group ch/4, so channels 0-3 map to group 0 and
     * channels 12-15 to group 3. Result codes are 0, 1 and 2. log -2 is used when detection is on
     * but the group is absent or inErr_val is non-zero.
     */
    protected void checkSilence(int ch) {
        int value = DataParser.getValueFromBitStream(this.pageBuf[0], 64 + ch, 1);
        int result = 0;
        int log = -1;
        if (this.inErr_val == 0) {
            if (this.grpPresence_val[ch / 4] == 0) {
                // not present
                if (this.audDet_val[ch] == 1) {
                    result = 2;
                    log = -2;
                } else {
                    result = 0;
                }
            } else {
                // A zero bit gives result 1 whatever audDet_val is. A non-zero bit gives result 2
                // only when detection is on for the channel.
                if (value == 0) {
                    result = 1;
                    log = 0;
                } else {
                    if (this.audDet_val[ch] == 1) {
                        result = 2;
                        log = 1;
                    } else {
                        result = 0;
                    }
                }
            }
        } else {
            // no video input
            if (this.audDet_val[ch] == 1) {
                log = -2;
            }
        }
        // The alarm and overload check follow changes of result only. A new log value with an
        // unchanged result is not dispatched.
        if (this.audSil_val[ch] != result) {
            this.audSil_val[ch] = result;
            addSST(IC_StringKeys.AUD_SILENCE[ch], ServiceConstants.IntegerParams[this.audSil_val[ch]]);
            dispatchAlarm(logID_AudSilence[ch], log);
            checkOverload(ch);
        }
    }

    public Object getGenInt_ChDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Detection flags start at bit 56, so lsb 56..71 maps to channels 0..15.
            int ch = pi.lsb - 56;
            this.audDet_val[ch] = tmp;
            ret = ServiceConstants.IntegerParams[tmp];
            // Until pagesReady is set, only the flag is stored and silence is not re-evaluated.
            if (this.pagesReady) {
                checkSilence(ch);
                checkOverload(ch);
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt_tc(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Alarm state is 1 when the read value is 0.
            dispatchAlarm(logID_Timecode, (tmp == 0) ? 1 : 0);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getGenInt_cc(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            dispatchAlarm(logID_cc, (tmp == 0) ? 1 : 0);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getInputFiled(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            this.inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            this.inputFailedModified = true;
            ret = new MTParameter(new Integer(this.inputFailed_val), 1, true, 2);
            // The read value is passed straight through as the failover alarm state.
            dispatchAlarm(logID_failover, this.inputFailed_val);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Rounds half down. 2.6 gives 3, while 2.5 and 2.4 give 2. Negative input is truncated toward
     * zero, so -2.6 gives -2.
     */
    protected static int round(double d) {
        if (d - (int) d > 0.5) {
            return (int) Math.round(d);
        } else {
            return (int) d;
        }
    }

    /**
     * Y, Cb and Cr are 8-bit fields at bits 56, 64 and 72. The offsets 16 and 128 are removed, so
     * a raw (16, 128, 128) reads as (0, 0, 0).
     */
    public Object getBGColor(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int y = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 56, 8);
        int cb = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 64, 8);
        int cr = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 72, 8);
        y -= 16;
        cb -= 128;
        cr -= 128;
        ret = new MTParameter(new int[] { y, cb, cr }, 1, true, 2);
        return ret;
    }

    /**
     * Inverse of getBGColor: adds the offsets back and packs Y, Cb and Cr into bits 56..79. For
     * example, (0, 0, 0) becomes 0x808010. The last argument depends on whether the page is 4.
     */
    public void setBGColor(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int[] yCbCr = (int[]) ((int[]) val);
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        y += 16;
        cb += 128;
        cr += 128;
        int v = y;
        v |= cb << 8;
        v |= cr << 16;
        doSet(pi.key, SET_S, pi.page, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 56, 79, new int[] { (pi.page == 4) ? 50 : 47 });
    }

    public Object getAudInsert(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Card value 2 is shown as 0 and card value 3 as 2. Values 0 and 1 pass through
            // unchanged.
            if (val == 2)
                val = 0;
            else if (val == 3)
                val = 2;
            ret = ServiceConstants.IntegerParams[val];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public void setAudInsert(String type, Object val, Object item) {
        int v = ((Integer) val).intValue();
        // Choice 2 is written as card value 3, the reverse of getAudInsert. Other choices are
        // written as they are.
        if (v == 2)
            v = 3;
        setGenInt(type, new Integer(v), item);
    }

    public Object getSrcSel(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = ServiceConstants.IntegerParams[tmp];
            this.srcSelModified = true;
            // A single dispatch keeps the two selection alarms opposite each other. Value 0 gives
            // (In1Sel 0, In2Sel 1), and any other value gives the reverse.
            if (tmp == 0) {
                dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] { 0, 1 });
            } else {
                dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] { 1, 0 });
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getCCInsert_HD(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = ServiceConstants.IntegerParams[tmp];
            this.ccInsert_HD = tmp;
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt_Det(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // lsb 56 is input 1. Any other lsb is treated as input 2.
            if (pi.lsb == 56) {
                dispatchAlarm(logID_Input1Presence, (tmp == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_Input2Presence, (tmp == 0) ? 1 : 0);
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getGenInt_Abus(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Stores the value before the card-system checks so they see it. lsb 52 goes to slot
            // 0, and any other lsb to slot 1.
            this.abusPres[(pi.lsb == 52) ? 0 : 1] = val;
            this.checkCardSystem(true);
            this.checkCardSystemStatus();
            ret = ServiceConstants.IntegerParams[val];
            if (pi.lsb == 52) {
                dispatchAlarm(logID_a1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_a2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenIntTest(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            dispatchAlarm(logID_Test, tmp);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Clamps to [min, max] before indexing IntegerParams.
            if (tmp > pi.max) {
                tmp = pi.max;
            }
            if (tmp < pi.min) {
                tmp = pi.min;
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getRefFormat(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Every value above 6 is folded into 7. The alarm state is 1 for 0 or 7 and 0
            // otherwise.
            if (tmp > 6) {
                tmp = 7;
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
            dispatchAlarm(logID_ref, (tmp != 0 && tmp != 7) ? 0 : 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
