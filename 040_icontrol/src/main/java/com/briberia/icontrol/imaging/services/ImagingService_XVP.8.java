package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

public abstract class ImagingService_XVP
    extends
        MTGenImagingService_32
    implements
        XVP801i_124Interface,
        AR_ConverterListener,
        MillisCountTimerClient,
        GenericControlParameterListener,
        RGBGenericProcampListener {

    protected static String SET_S = "SET";

    protected static String INC_S = "INC";

    protected static String DEC_S = "DEC";

    protected boolean pagesReady = false;

    protected int inFormat_val = -1;

    protected AR_Converter sdConverter;

    protected HashMap sd_mapArc = new HashMap();

    protected int sdOut_val = -1;

    /**
     * 0 uses both crops, 1 uses Vcrop with Hsize, and 2 uses Hcrop with Vsize. -1 means unknown.
     */
    protected int sd_type = -1;

    protected int presetSD_val = -1;

    /**
     * The last value sent to or confirmed by the card for each field. -1 means none yet.
     */
    protected int sd_vcrop_sent = -1, sd_hcrop_sent = -1, sd_vpos_sent = -1,
            sd_hpos_sent = -1, sd_hsize_sent = -1, sd_vsize_sent = -1;

    protected int sd_center_v = -1, sd_center_h = -1;

    protected boolean presetSD_val_Modified;

    protected boolean sending_state_SD = false;

    /**
     * Mask values in the order top, left, bottom, right. -1 means not yet read.
     */
    protected int masks_SD_val[] = {-1, -1, -1, -1};

    /**
     * 0 is Vcrop, 1 is Hcrop, 2 is Hsize, 3 is Vsize and 4 is Ana.
     */
    protected int sd_rcp_lock;

    protected void checkARC_SD() {
        // [Hcrop] 32 math/byte power
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 32, 8);
        sd_mapArc.put(H_CROP_P, new Integer(tmp));
        // A value read from the card replaces the last sent value only if none has been recorded
        // yet or no user edit is in flight. This keeps a card echo from overwriting a pending
        // converter change.
        if (sd_hcrop_sent == -1 || !sending_state_SD)
            sd_hcrop_sent = tmp;

        // [Vcrop] 40 math/byte power
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 40, 8);
        sd_mapArc.put(V_CROP_P, new Integer(tmp));
        if (sd_vcrop_sent == -1 || !sending_state_SD)
            sd_vcrop_sent = tmp;

        // [Hpos / Vpos] 48 math/byte power
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 48, 8);
        // The byte at bit 48 means Hpos when sdOut_val is 0 and Vpos otherwise. For any sd_type
        // other than 0, the other position axis is forced to 0.
        if (sdOut_val == 0) {
            sd_mapArc.put(H_POS_P, new Integer(tmp));
            if (sd_hpos_sent == -1 || !sending_state_SD)
                sd_hpos_sent = tmp;

            if (sd_type != 0) {
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        } else {
            sd_mapArc.put(V_POS_P, new Integer(tmp));
            if (sd_vpos_sent == -1 || !sending_state_SD)
                sd_vpos_sent = tmp;

            if (sd_type != 0) {
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }

        // [Vpos / Vsize] 56 math/byte power

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 56, 8);
        // The byte at bit 56 depends on sdOut_val and sd_type. With sdOut_val 0, type 0 reads it
        // as Vpos with Vsize 0, and any type other than 0 or 1 reads it as Vsize. Otherwise, type
        // 0 reads it as Hpos with Hsize 0, and type 1 reads it as Hsize. In the remaining
        // combinations this byte is not used.
        if (sdOut_val == 0) {
            if (sd_type == 0) {
                sd_mapArc.put(V_POS_P, new Integer(tmp));
                if (sd_vpos_sent == -1 || !sending_state_SD)
                    sd_vpos_sent = tmp;

                sd_mapArc.put(V_SIZE_P, new Integer(0));
                sd_vsize_sent = 0;
            } else if (sd_type != 1) {
                sd_mapArc.put(V_SIZE_P, new Integer(tmp));
                if (sd_vsize_sent == -1 || !sending_state_SD)
                    sd_vsize_sent = tmp;

                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        } else {
            if (sd_type == 0) {
                sd_mapArc.put(H_POS_P, new Integer(tmp));
                if (sd_hpos_sent == -1 || !sending_state_SD)
                    sd_hpos_sent = tmp;

                sd_mapArc.put(H_SIZE_P, new Integer(0));
                sd_hsize_sent = 0;
            } else if (sd_type == 1) {
                sd_mapArc.put(H_SIZE_P, new Integer(tmp));
                if (sd_hsize_sent == -1 || !sending_state_SD)
                    sd_hsize_sent = tmp;

                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }
    }

    protected void checkMask_SD() {
        // The 4-bit mask fields sit at bits 64 (top), 72 (left), 68 (bottom) and 76 (right). They
        // are stored in the order top, left, bottom, right. The initial -1 guarantees the first
        // read is always published, and later reads are published only on change.
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 64, 4);
        if (masks_SD_val[0] != tmp) {
            masks_SD_val[0] = tmp;
            addSST("vSD_MaskT", new MTParameter(new Integer(masks_SD_val[0]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 72, 4);
        if (masks_SD_val[1] != tmp) {
            masks_SD_val[1] = tmp;
            addSST("vSD_MaskL", new MTParameter(new Integer(masks_SD_val[1]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 68, 4);
        if (masks_SD_val[2] != tmp) {
            masks_SD_val[2] = tmp;
            addSST("vSD_MaskB", new MTParameter(new Integer(masks_SD_val[2]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 76, 4);
        if (masks_SD_val[3] != tmp) {
            masks_SD_val[3] = tmp;
            addSST("vSD_MaskR", new MTParameter(new Integer(masks_SD_val[3]),
                    1, true, 1));
        }
    }

    /*************************************************************************
     * 
     * [PRESET] section
     *  
     */
    public Object getPrstSD(Object item) {
        // The preset mapping depends on the input format, so nothing is reported until it is
        // known.
        if (inFormat_val == -1)
            return null;

        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // For inFormat_val 0 or 1, the raw card value maps to a preset 0..5. Raw 0 gives 0,
            // raw 1..4 gives 0..3, and raw 5 and up gives raw-2. Anything above 5 falls back to 0,
            // so raw 7 gives 5 and raw 8 gives 0. For other formats, raw 4..7 gives 0..3.
            if (inFormat_val <= 1) {
                if (val == 0)
                    val = 0;
                else if (val <= 4)
                    val--;
                else
                    val -= 2;

                if (val > 5)
                    val = 0;
            } else {
                val -= 4;
                if (val > 3)
                    val = 0;
            }

            if (val < 0)
                val = 0;

            // Returning null when the preset is unchanged means listeners are only told about real
            // changes. If doGet throws, presetSD_val is left untouched.
            if (presetSD_val == val)
                return null;

            presetSD_val = val;

            // Changes that arrive before pagesReady count as the initial load, not as a
            // modification.
            if (pagesReady) {
                presetSD_val_Modified = true;
            }

            ret = new MTParameter(new Integer(presetSD_val), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    public void setPrstSD(String type, Object value, Object item) {
        pItem pi = (pItem) item;

        int val = 0;
        if (inFormat_val <= 1) {
            val = DensiteByteParser.getNewIntVal(type,
                    ((Integer) value).intValue(), presetSD_val, 0, 5);
            // Integer.MAX_VALUE from getNewIntVal means there is nothing to write.
            if (val == Integer.MAX_VALUE)
                return;

            // This is the inverse of the getPrstSD mapping: 0 stays 0, 1..3 become 2..4, and 4..5
            // become 6..7. Raw values 1 and 5 are never written.
            if (val == 1 || val == 2 || val == 3)
                val++;
            else if (val == 4 || val == 5)
                val += 2;
        } else {
            val = DensiteByteParser.getNewIntVal(type,
                    ((Integer) value).intValue(), presetSD_val, 0, 3);
            if (val == Integer.MAX_VALUE)
                return;

            val += 4;
        }
        // This always writes with SET_S, because INC and DEC have already been resolved into an
        // absolute value above.
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, val, pi.lsb, pi.msb,
                pi.wb);
    }

    /*************************************************************************
     * 
     * 
     * [CONVERTER] Interface section
     * 
     */

    public void setHcrop_SD(String key, Object val) {
        // Flags a user-driven change, so checkARC_SD keeps the sent values and
        // updateSDConverterValues forwards the result to the card. The flag is set even when the
        // key matches none of the branches.
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_CROP_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_CROP_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_CROP_P, (Double) val);
    }

    public void setVcrop_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_CROP_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_CROP_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_CROP_P, (Double) val);
    }

    public void setHpos_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_POS_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_POS_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_POS_P, ((Integer) val).intValue());
    }

    public void setVpos_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_POS_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_POS_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_POS_P, ((Integer) val).intValue());
    }

    public void setHsize_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_SIZE_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_SIZE_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_SIZE_P, (Double) val);
    }

    public void setVsize_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_SIZE_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_SIZE_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_SIZE_P, (Double) val);
    }

    public void setAna_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(ANA_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(ANA_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(ANA_P, (Double) val);
    }

    /*************************************************************************
     * 
     * setting Lock buttons for
     * 
     * [Vcrop] [Hcrop] [HVCrop] [Ana] [H center] [V center]
     * 
     */

    public void setLock_Vcrop_SD(String key, Object val) {
        // Only SET and INC apply a lock; DEC is ignored.
        if (key.equalsIgnoreCase(DEC_S))
            return;
        sdConverter.setLock(V_CROP_P);
    }

    public void setLock_Hcrop_SD(String key, Object val) {
        // Hcrop lock is ignored for sd_type 1, where updateSDConverterValues reports Hcrop as 0.
        if (sd_type == 1)
            return;
        if (key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(H_CROP_P);
    }

    public void setLock_Ana_SD(String key, Object val) {
        if (key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(ANA_P);
    }

    public void setLock_HV_SD(String key, Object val) {
        if (sd_type == 0)
            return;

        if (key.equalsIgnoreCase(DEC_S))
            return;

        // The HV lock targets Vsize for sd_type 2 and Hsize for sd_type 1, and is ignored for
        // sd_type 0.
        if (sd_type == 2)
            sdConverter.setLock(V_SIZE_P);
        else if (sd_type == 1)
            sdConverter.setLock(H_SIZE_P);
    }

    public void setCenter_V_SD(String key, Object val) {
        sending_state_SD = true;

        // The current value sd_center_v is -1 until the converter first reports V_CENTER_P.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
                sd_center_v, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sdConverter.setCenter_V(v == 1);
    }

    public void setCenter_H_SD(String key, Object val) {
        sending_state_SD = true;
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
                sd_center_h, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sdConverter.setCenter_H(v == 1);
    }

    protected void updateSDConverterValues(Map data) {
        int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
        boolean isUpdateCard = false;

        addSST("SD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);

        Object x = null;

        // Hcrop
        if (sd_type == 0 || sd_type == 2) {
            x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if (x != null) {
                addSST("vSD_HcropInt", new MTParameter(x, 1, true, 1));
                // Integer values are scaled back to the byte fields read by checkARC_SD: Hcrop and
                // Hsize by 8, Vcrop, Hpos and Vsize by 4, Vpos by 2. For example, H_CROP_P_INT 80
                // becomes 10 at bit 32. Integer division truncates, and -1 means the field was not
                // supplied.
                bits_32 = ((Integer) x).intValue() / 8;
                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.H_CROP_P);
            if (x != null) {
                addSST("vSD_Hcrop", new MTParameter(x, 1, true, 1));
                // The Double Hcrop value on its own also counts as a card update, leaving bits_32
                // at -1.
                isUpdateCard = true;
            }

        } else {
            // sd_type 1 has no Hcrop, so Hcrop, Hpos and Vsize are reported as 0.
            addSST("vSD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hcrop", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_VSize", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_VSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        // Vcrop
        if (sd_type == 0 || sd_type == 1) {
            x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if (x != null) {
                addSST("vSD_VcropInt", new MTParameter(x, 1, true, 1));
                bits_40 = ((Integer) x).intValue() / 4;
                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.V_CROP_P);
            if (x != null)
                addSST("vSD_Vcrop", new MTParameter(x, 1, true, 1));

        } else {
            // sd_type 2 has no Vcrop, so Vcrop, Vpos and Hsize are reported as 0.
            addSST("vSD_VcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vcrop", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_Vpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_HSize", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        // Hpos_IC / Vpos_IC
        if (sdOut_val == 0) {
            if (sd_type == 0 || sd_type == 2) {
                x = data.get(AR_ConverterConstants.H_POS_P);
                if (x != null) {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));
                    bits_48 = ((Integer) x).intValue() / 4;

                    isUpdateCard = true;
                }
            }
        } else { // sdOut_val!=0
            if (sd_type == 0 || sd_type == 1) {
                x = data.get(AR_ConverterConstants.V_POS_P);
                if (x != null) {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));
                    bits_48 = ((Integer) x).intValue() / 2;
                    isUpdateCard = true;
                }
            }
        }

        if (sdOut_val == 0) {
            if (sd_type == 0) { // Vpos
                x = data.get(AR_ConverterConstants.V_POS_P);
                if (x != null) {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    bits_56 = ((Integer) x).intValue() / 2;

                    isUpdateCard = true;
                }
            } else if (sd_type == 2) // Vsize
            {
                x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                if (x != null) {
                    addSST("vSD_VSizeInt", new MTParameter(x, 1, true, 1));

                    bits_56 = ((Integer) x).intValue() / 4;

                    isUpdateCard = true;
                }

                x = data.get(AR_ConverterConstants.V_SIZE_P);
                if (x != null)
                    addSST("vSD_VSize", new MTParameter(x, 1, true, 1));

            }
        } else if (sd_type == 0) { // Hpos
            x = data.get(AR_ConverterConstants.H_POS_P);
            if (x != null) {
                addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));
                bits_56 = ((Integer) x).intValue() / 4;

                isUpdateCard = true;
            }
        } else if (sd_type == 1) // Hsize
        {
            x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
            if (x != null) {
                addSST("vSD_HSizeInt", new MTParameter(x, 1, true, 1));

                bits_56 = ((Integer) x).intValue() / 8;

                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.H_SIZE_P);
            if (x != null)
                addSST("vSD_HSize", new MTParameter(x, 1, true, 1));

        }

        // Ana
        x = data.get(AR_ConverterConstants.ANA_P);
        if (x != null)
            addSST("vSD_Ana", new MTParameter(x, 1, true, 1));

        // v center
        x = data.get(AR_ConverterConstants.V_CENTER_P);
        if (x != null) {
            sd_center_v = (((Boolean) x).booleanValue() ? 1 : 0);

            addSST("vSD_VcropCenter",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
        }

        // H center
        x = data.get(AR_ConverterConstants.H_CENTER_P);
        if (x != null) {
            sd_center_h = (((Boolean) x).booleanValue() ? 1 : 0);

            addSST("vSD_HcropCenter",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
        }

        // Vcrop LOCK
        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        if (x != null) {
            addSST("vSD_VcropLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            // Only an engaged lock sets sd_rcp_lock. The checks run in the order Vcrop (0), Hcrop
            // (1), side (3 or 2), Ana (4), so if several locks are reported as true, the last one
            // wins.
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 0;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
            }
        }

        // Hcrop LOCK
        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if (x != null) {
            addSST("vSD_HcropLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 1;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[1]);
            }
        }

        // Side LOCK
        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if (x != null) {
            addSST("vSD_HVSizeLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                if (sd_type == 2) {
                    sd_rcp_lock = 3;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[3]);
                } else if (sd_type == 1) {
                    sd_rcp_lock = 2;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[2]);
                }
            }
        }

        // Ana LOCK
        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if (x != null) {
            addSST("vSD_AnaLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 4;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[4]);
            }
        }

        // Listeners are notified before the card write is attempted.
        notifyP_Listeners();
        if (isUpdateCard) {
            if (sending_state_SD)
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
        } else {
            sending_state_SD = false;
        }
    }

};
