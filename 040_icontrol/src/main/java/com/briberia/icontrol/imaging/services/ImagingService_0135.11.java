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
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

public class ImagingService_0135 extends MTGenImagingService_32
                implements XVP801i_124Interface, AR_ConverterListener,
                MillisCountTimerClient, GenericControlParameterListener,
                RGBGenericProcampListener
{
    /**
     * Keys accepted by the setters, compared without regard to case.
     */
    protected static String SET_S = "SET";
    protected static String INC_S = "INC";
    protected static String DEC_S = "DEC";

    protected static String ARC_SD_KEY = "ARC_SD_KEY";

	protected boolean pagesReady = false;

	// SD vars
    protected AR_Converter sdConverter;
    protected HashMap sd_mapArc = new HashMap();
    /**
     * -1 means no value known yet.
     */
    protected int sdOut_val = -1, sd_type = -1;
    protected int presetSD_val = -1;
    protected int sd_vcrop_sent = -1, sd_hcrop_sent = -1;
    protected int sd_vpos_sent = -1, sd_hpos_sent = -1;
    protected int sd_hsize_sent = -1, sd_vsize_sent = -1;
    protected int sd_center_v = -1, sd_center_h = -1;
    protected boolean presetSD_val_Modified;

    /** pure sending state*/
    protected boolean sending_state_SD = false;

    protected int masks_SD_val[] = new int [] {-1,-1,-1,-1};
    protected int sd_rcp_lock;
    protected boolean deinterlaceSD;

    /**
     * Reads the four ARC bytes back from page 3. Offsets 32, 40, 48 and 56 are bits 0-7, 8-15,
     * 16-23 and 24-31 of the word written by updateCard_ARC_SD. A *_sent value takes the card
     * value only when it is still -1 or no send is in progress, so a readback does not overwrite
     * bytes the user is changing.
     */
    protected void checkARC_SD()
    {
        /* H crop bits 0-7 */
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 32, 8);
        sd_mapArc.put(H_CROP_P, new Integer(tmp));
        if(sd_hcrop_sent == -1 || !sending_state_SD)
            sd_hcrop_sent = tmp;

        /* V crop bits 8-15 */
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 40, 8);
        sd_mapArc.put(V_CROP_P, new Integer(tmp));
        if(sd_vcrop_sent == -1 || !sending_state_SD)
            sd_vcrop_sent = tmp;

        /* H position bits 16-23 */
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 48, 8);
        // Byte 3 holds H position when sdOut_val is 0 and V position otherwise. When sd_type is
        // not 0, the other position is forced to 0, because byte 4 then carries a size or nothing.
        if(sdOut_val == 0)
        {
            sd_mapArc.put(H_POS_P, new Integer(tmp));
            if(sd_hpos_sent == -1 || !sending_state_SD)
                sd_hpos_sent = tmp;
            if(sd_type != 0)
            {
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        }
        else
        {
            sd_mapArc.put(V_POS_P, new Integer(tmp));
            if(sd_vpos_sent == -1 || !sending_state_SD)
                sd_vpos_sent = tmp;
            if(sd_type != 0)
            {
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }

        /* V position bits 24-31  or prop. value*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 56, 8);
        // Byte 4 depends on both sdOut_val and sd_type. With sdOut_val 0, type 0 reads V position,
        // type 1 is ignored, and any other type reads V size. Otherwise, type 0 reads H position,
        // type 1 reads H size, and other types are ignored.
        if(sdOut_val == 0)
        {
            if(sd_type == 0)
            {
                sd_mapArc.put(V_POS_P, new Integer(tmp));
                if(sd_vpos_sent == -1 || !sending_state_SD)
                    sd_vpos_sent = tmp;
                sd_mapArc.put(V_SIZE_P, new Integer(0));
                sd_vsize_sent = 0;
            }
            else
            if(sd_type != 1)
            {
                sd_mapArc.put(V_SIZE_P, new Integer(tmp));
                if(sd_vsize_sent == -1 || !sending_state_SD)
                    sd_vsize_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        }
        else
        {
            if(sd_type == 0)
            {
                sd_mapArc.put(H_POS_P, new Integer(tmp));
                if(sd_hpos_sent == -1 || !sending_state_SD)
                    sd_hpos_sent = tmp;
                sd_mapArc.put(H_SIZE_P, new Integer(0));
                sd_hsize_sent = 0;
            }
            else if(sd_type == 1)
            {
                sd_mapArc.put(H_SIZE_P, new Integer(tmp));
                if(sd_hsize_sent == -1 || !sending_state_SD)
                    sd_hsize_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }
    }

    /**
     * Only changed masks are published. The -1 start values make the first read publish all four
     * 4-bit fields. The stream order is top, bottom, left, right, but the array order is top,
     * left, bottom, right.
     */
    protected void checkMask_SD()
    {
        /* SD mask top bits 64-67*/
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 64, 4);
        if(masks_SD_val[0]!= tmp)
        {
            masks_SD_val[0] = tmp;
            addSST("vSD_MaskT", new MTParameter(new Integer(masks_SD_val[0]), 1, true, 1));
        }

        /* SD mask left bits 72-75*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 72, 4);
        if(masks_SD_val[1]!= tmp)
        {
            masks_SD_val[1] = tmp;
            addSST("vSD_MaskL", new MTParameter(new Integer(masks_SD_val[1]), 1, true, 1));
        }

        /* SD mask bot bits 68-71*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 68, 4);
        if(masks_SD_val[2]!= tmp)
        {
            masks_SD_val[2] = tmp;
            addSST("vSD_MaskB", new MTParameter(new Integer(masks_SD_val[2]), 1, true, 1));
        }

        /* SD mask right bits 76-79*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 76, 4);
        if(masks_SD_val[3]!= tmp)
        {
            masks_SD_val[3] = tmp;
            addSST("vSD_MaskR", new MTParameter(new Integer(masks_SD_val[3]), 1, true, 1));
        }
    }

    public Object getAspectIn_SD(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try
        {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Returns null when the preset is unchanged, so nothing is published. Changes seen
            // before pagesReady do not set presetSD_val_Modified. On ParameterException this
            // returns null and keeps the old preset.
            if(presetSD_val == val) return null;

            presetSD_val = val;

            if (pagesReady)
            {
                presetSD_val_Modified = true;
            }

            ret = new MTParameter(new Integer(presetSD_val), 1, true, 2);
        }
        catch (ParameterException ex){ log.error("getAspectIn_SD", ex); }

        return ret;
    }

    public void setHcrop_SD(String key, Object val)
    {
        // Marks a send in progress. From here checkARC_SD keeps the *_sent values, and
        // updateSDConverterValues writes changes to the card. The flag is set even when the key
        // matches nothing.
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_CROP_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_CROP_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_CROP_P, ((Double)val).doubleValue());
    }

    public void setVcrop_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_CROP_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_CROP_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_CROP_P, ((Double)val).doubleValue());
    }

    public void setHpos_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_POS_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_POS_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_POS_P, ((Integer)val).intValue()/4);
    }

    public void setVpos_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_POS_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_POS_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_POS_P, ((Integer)val).intValue()/2);
    }

    public void setHsize_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_SIZE_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_SIZE_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_SIZE_P, ((Double)val).doubleValue());
    }

    public void setVsize_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_SIZE_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_SIZE_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_SIZE_P, ((Double)val).doubleValue());

    }

    public void setAna_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(ANA_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(ANA_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(ANA_P, ((Double)val).doubleValue());
    }

    public void setLock_Vcrop_SD(String key, Object val)
    {
        // DEC is ignored. INC, SET or any other key applies the lock.
        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(V_CROP_P);
    }
    public void setLock_Hcrop_SD(String key, Object val)
    {
        // H crop cannot be locked for type 1, which zeroes H crop.
        if(sd_type == 1)
            return;

        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(H_CROP_P);
    }

    public void setLock_Ana_SD(String key, Object val)
    {
        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(ANA_P);
    }

    public void setLock_HV_SD(String key, Object val)
    {
        // Type 0 has no size lock. Type 2 locks V size, type 1 locks H size, and other types lock
        // nothing.
        if(sd_type == 0)
            return;

        if(key.equalsIgnoreCase(DEC_S))
            return;

        if(sd_type == 2)
            sdConverter.setLock(V_SIZE_P);
        else if(sd_type == 1)
            sdConverter.setLock(H_SIZE_P);
    }

    public void setCenter_V_SD(String key, Object val)
    {
        sending_state_SD = true;
        // Integer.MAX_VALUE from getNewIntVal means there is no new value in the 0-1 range. The
        // converter is then left unchanged.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), sd_center_v, 0, 1);
        if(v == Integer.MAX_VALUE) return;

        sdConverter.setCenter_V(v==1);
    }

    public void setCenter_H_SD(String key, Object val)
    {
        sending_state_SD = true;
        int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), sd_center_h, 0, 1);
        if(v == Integer.MAX_VALUE) return;

        sdConverter.setCenter_H(v==1);

    }

    protected void updateSDConverterValues(Map data)
    {
        int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
        int sd_hpos_rcp;
        int sd_vpos_rcp;
        boolean isUpdateCard = false;

        addSST("SD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);

        // Types 0 and 2 use H crop. Type 1 zeroes H crop, H position and V size on the panel.
        if(sd_type == 0 || sd_type == 2 )
        {
            Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if(x != null)
            {
                addSST("vSD_HcropInt", new MTParameter(x, 1, true, 1));
                // Integer values are scaled down to one byte: H crop and H size by 8, V crop, V
                // size and H position by 4, V position by 2. For example an H crop of 200 becomes
                // 25.
                bits_32 = (((Integer)x).intValue()/8);
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.H_CROP_P);
            if(x != null)
            {
                addSST("vSD_Hcrop", new MTParameter(x, 1, true, 1));
                // The H crop display value alone still triggers a card write, which then uses the
                // last sent bytes. V crop's display value does not.
                isUpdateCard = true;
            }
        }
        else
        {
            addSST("vSD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hcrop", new MTParameter(new Double(0.0), 1, true, 1));

            addSST("vSD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hpos", new MTParameter(new Integer(0), 1, true, 1));

            addSST("vSD_VSize", new MTParameter(new Double(0.0), 1, true, 1));
            addSST("vSD_VSizeInt", new MTParameter(new Integer(0), 1, true, 1));

        }

        // Types 0 and 1 use V crop. Other types zero V crop, V position and H size.
        if(sd_type == 0 || sd_type == 1)
        {
            Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if(x != null)
            {
                addSST("vSD_VcropInt", new MTParameter(x, 1, true, 1));
                bits_40 = (((Integer)x).intValue()/4);
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.V_CROP_P);
            if(x != null)
            {
                addSST("vSD_Vcrop", new MTParameter(x, 1, true, 1));
            }
        }
        else
        {
            addSST("vSD_VcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vcrop", new MTParameter(new Double(0.0), 1, true, 1));

            addSST("vSD_Vpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vpos", new MTParameter(new Integer(0), 1, true, 1));

            addSST("vSD_HSize", new MTParameter(new Double(0.0), 1, true, 1));
            addSST("vSD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        if(sdOut_val == 0)
        {
            if(sd_type == 0 || sd_type == 2)
            {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if(x != null)
                {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_hpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)4/(double)3));
                    addSST("vSD_Hpos", new MTParameter(this.deinterlaceSD?new Integer(sd_hpos_rcp):x, 1, true, 1));

                    bits_48 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
            }
        }
        else
        {
            if(sd_type == 0 || sd_type == 1)
            {
                Object x = data.get(AR_ConverterConstants.V_POS_P);
                if(x != null)
                {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_vpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)3/(double)2));
                    addSST("vSD_Vpos", new MTParameter(this.deinterlaceSD?new Integer(sd_vpos_rcp):x, 1, true, 1));

                    bits_48 = (((Integer)x).intValue()/2);
                    isUpdateCard = true;
                }
            }
        }

        if(sdOut_val == 0)
        {
            if(sd_type == 0)
            {
                Object x = data.get(AR_ConverterConstants.V_POS_P);
                if(x != null)
                {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_vpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)3/(double)2));
                    addSST("vSD_Vpos", new MTParameter(this.deinterlaceSD?new Integer(sd_vpos_rcp):x, 1, true, 1));

                    bits_56 = (((Integer)x).intValue()/2);
                    isUpdateCard = true;
                }
            }
            else if(sd_type == 2)
            {
                Object x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                if(x != null)
                {
                    addSST("vSD_VSizeInt", new MTParameter(x, 1, true, 1));
                    bits_56 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.V_SIZE_P);
                if(x != null)
                {
                    addSST("vSD_VSize", new MTParameter(x, 1, true, 1));
                }
            }
        }
        else
        {
            if(sd_type == 0)
            {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if(x != null)
                {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_hpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)4/(double)3));
                    addSST("vSD_Hpos", new MTParameter(this.deinterlaceSD?new Integer(sd_hpos_rcp):x, 1, true, 1));

                    bits_56 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
            }
            else if(sd_type == 1)
            {
                Object x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                if(x != null)
                {
                    addSST("vSD_HSizeInt", new MTParameter(x, 1, true, 1));
                    bits_56 = (((Integer)x).intValue()/8);
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_SIZE_P);
                if(x != null)
                {
                    addSST("vSD_HSize", new MTParameter(x, 1, true, 1));
                }
            }
        }

        Object x = data.get(AR_ConverterConstants.ANA_P);
        if(x != null)
        {
            addSST("vSD_Ana", new MTParameter(x, 1, true, 1));
        }

        x = data.get(AR_ConverterConstants.V_CENTER_P);
        if(x != null)
        {
            sd_center_v = ((Boolean)x).booleanValue()?1:0;
            addSST("vSD_VcropCenter", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
        }

        x = data.get(AR_ConverterConstants.H_CENTER_P);
        if(x != null)
        {
            sd_center_h = ((Boolean)x).booleanValue()?1:0;
            addSST("vSD_HcropCenter", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
        }

        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        if(x != null)
        {
            addSST("vSD_VcropLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            // RCP lock codes: V crop 0, H crop 1, H size 2, V size 3, ANA 4. Only a lock reported
            // true changes it. If several are true, the later check in this method wins.
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 0;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
            }
        }

        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if(x != null)
        {
            addSST("vSD_HcropLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 1;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[1]);
            }
        }

        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if(x != null)
        {
            addSST("vSD_HVSizeLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                if(sd_type == 2)
                {
                    sd_rcp_lock = 3;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[3]);
                }
                else
                if(sd_type == 1)
                {
                    sd_rcp_lock = 2;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[2]);
                }
            }
        }

        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if(x != null)
        {
            addSST("vSD_AnaLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 4;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[4]);
            }
        }

        // Listeners are notified once, after all parameters are queued and before the card write.
        notifyP_Listeners();

        // A card write happens only when a card field changed while sending. A converter update
        // with no card field clears sending_state_SD, which lets checkARC_SD resume copying
        // readback values.
        if(isUpdateCard)
        {
            if(sending_state_SD)
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
        }
        else
            sending_state_SD = false;
    }

    /**
     * A -1 argument means "unchanged": the last sent byte for that field is reused. Any other
     * value is stored as the new sent value. Which sent field bytes 3 and 4 map to depends on
     * sdOut_val and sd_type, in the same way as checkARC_SD.
     */
    protected void updateCard_ARC_SD(int bits0_31, int bits32_63, int bits48_55, int bits56_63)
    {
        if(bits0_31 == -1)
            bits0_31 = this.sd_hcrop_sent;
        else
            sd_hcrop_sent = bits0_31;

        if(bits32_63 == -1)
            bits32_63 = this.sd_vcrop_sent;
        else
            sd_vcrop_sent = bits32_63;

        if(bits48_55 == -1)
        {
            if(sdOut_val == 0)
                bits48_55 = this.sd_hpos_sent;
            else
                bits48_55 = this.sd_vpos_sent;
        }
        else if(sdOut_val == 0)
            sd_hpos_sent = bits48_55;
        else
            sd_vpos_sent = bits48_55;

        if(bits56_63 == -1)
        {
            if (sdOut_val == 0)
            {
                if(sd_type == 0)
                    bits56_63 = this.sd_vpos_sent;
                else if(sd_type == 2)
                    bits56_63 = this.sd_vsize_sent;
            }
            else
            {
                if(sd_type == 0)
                    bits56_63 = this.sd_hpos_sent;
                else
                if(sd_type == 1)
                    bits56_63 = this.sd_hsize_sent;
            }
        }
        else if (sdOut_val == 0)
        {
            if(sd_type == 0)
                sd_vpos_sent = bits56_63;
            else if(sd_type == 2)
                sd_vsize_sent = bits56_63;
        }
        else
        {
            if(sd_type == 0)
                sd_hpos_sent = bits56_63;
            else if(sd_type == 1)
                sd_hsize_sent = bits56_63;
        }

        // Packs four one-byte fields into the 32-bit word that checkARC_SD reads back from page 3
        // bits 32-63: field 1 in bits 0-7, field 2 in 8-15, field 3 in 16-23, field 4 in 24-31.
        // For example 10, 5, 20, 30 gives 10 | 5<<8 | 20<<16 | 30<<24. Each field must be 0-255,
        // or it spills into its neighbours. A fourth byte of 128 or more sets the sign bit, and
        // the full int range passed to doSet accepts that.
        int bits_0_63 = bits0_31;

        bits_0_63 |= (bits32_63 << 8);
        bits_0_63 |= (bits48_55 << 16);
        bits_0_63 |= (bits56_63 << 24);

        /* write whole value at once */
        doSet(ARC_SD_KEY, SET_S, 3, Integer.MIN_VALUE, Integer.MAX_VALUE, bits_0_63, 32, 63, new int[] {31});

        // Starts a 1000 ms count with id 1 for this client after each card write.
        MillisCountTimer.startCount(this, 1, 1000);

    }
}
