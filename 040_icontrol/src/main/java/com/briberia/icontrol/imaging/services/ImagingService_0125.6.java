package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImagingService_0125 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener,
    RGBGenericProcampListener
{
    private static String SET_S = "SET";
    
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
    private static MTParameter UPDATE_VAL_ZERO = new MTParameter(new Integer(0), 1, true, 1);
    
    private static final int APROC_WEB[] = new int[] {21};
    private static final int MIX_WEB[] = new int[] {21};

    private static final int minAud[] = new int[] {0, 0, 0};
    private static final int maxAud[] = new int[] {2000, 2000, 2000};
    private static final int lsbAud[] = new int[] {36, 47, 53};
    /**
     * These give the MSB of each field, 46, 52 and 63, making the fields 11, 6 and 11 bits wide.
     */
    private static final int msbAud[] = new int[] {lsbAud[0]+10, lsbAud[1]+5, lsbAud[2]+10};
    private static final int webAud[][] = new int[][] {{21}, {21}, {21}};

    private HashMap parameters = new HashMap();
    private HashMap[] params = new HashMap[8];
    private HashMap virtualParams = new HashMap();
    
    private Map procampCommands = new HashMap();
    private Map procampCommands_audio = new HashMap();
    private Map mixerCommands_audio = new HashMap();
    
    private boolean saveNeeded = false;

    private int horizontalTimingMin_HD = -1;
    
    private int[] lock_val = new int[8];
    private int[] diff_val = new int[8];
    private int[] diff_coarse = new int[8];

    // parms generic
    private GenericControlParameterClass parame_inFailDelay;

    // procamp parms
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_HTiming_HD;
    private GenericControlParameterClass param_G_Offset;
    private GenericControlParameterClass param_B_Offset;
    private GenericControlParameterClass param_R_Offset;
    
    // audio proc
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    
    // audio mix HD
    int[] mix_mode_HD = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aBus_HD = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    
    private boolean blockAccess;
    
    // lock flags for channel pairs 3..7, each on its own audio proc page
    private void setLock_3(String type, Object val) { setLock(3, type, (Integer) val, 11, 22); }
    
    private void setLock_4(String type, Object val) { setLock(4, type, (Integer) val, 12, 22); }
    
    private void setLock_5(String type, Object val) { setLock(5, type, (Integer) val, 13, 22); }
    
    private void setLock_6(String type, Object val) { setLock(6, type, (Integer) val, 14, 22); }
    
    private void setLock_7(String type, Object val) { setLock(7, type, (Integer) val, 15, 22); }
    
    private void setLock(int idx, String type, int val, int page, int bit)
    {
        // A return of Integer.MAX_VALUE means there is nothing to send, so no command goes out.
        val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx], 0, 1);
        if(val == Integer.MAX_VALUE) return;
        // Pairs 3..7 use pages 11..15, the same idx/2 + 8 mapping as the delays, with the lock
        // flag held in bit 22.
        doSet("AUDIOPROC_KEY", SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }
    
    public void setParameterValue(GenericControlParameterClass source, int val)
    {
        if (source == parame_inFailDelay)
        {
            doSet("dAutoSwitchDelay", SET_S, 6, 0, 15, val, 51, 56, new int[] {48});
            return;
        }

        /////////////////////////////////////////////////////////////
        // proc amp stuff
        /////////////////////////////////////////////////////////////
        if(source == param_Hue)
        {
            // Hue arrives offset by 180. A negative result is masked to 9 bits, so -90 becomes
            // 422, the two's-complement form that fits the 0..511 field in bits 71..79.
            val -= 180;
            if(val < 0) val = val & 511;
            doSet("vHue", SET_S, 6, 0, 511, val, 71, 79, new int[] {70});
            return;
        }

        if (source == param_HTiming_HD)
        {
            // The card field is absolute, so the control value is shifted by
            // horizontalTimingMin_HD, which starts at -1.
            doSet("vHTiming_HD", SET_S, 4, 0, 2639, val + horizontalTimingMin_HD, 33, 45, new int[] {21});
            return;
        }
        
        if (source == param_G_Offset)
        {
            setCardOffset("vOffsetG", val, 56);
            return;
        }

        if (source == param_B_Offset)
        {
            setCardOffset("vOffsetB", val, 64);
            return;
        }

        if (source == param_R_Offset)
        {
            setCardOffset("vOffsetR", val, 72);
            return;
        }
        
        /////////////////////////////////////////////////////////////////////
        // audio proc stuff
        /////////////////////////////////////////////////////////////////////
        int idx = -1;
        // Sources are matched by reference. Each match returns, so idx is still -1 when the next
        // array is scanned.
        for (int i = 0; i < param_AP_DelayC.length; i++)
        {
            if(source == param_AP_DelayC[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            // Channels are taken in pairs, one page per pair: channels 0..15 map to pages 8..15. A
            // channel's coarse delay is at bit 30 if it is even and bit 47 if it is odd, for
            // example channel 5 maps to page 10, bits 47..52.
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 30 : 47);
            doSet("AUDIOPROC_KEY", SET_S, page, 0, 47, val, idxBit, idxBit + 5, APROC_WEB);
            return;
        }

        
        for (int i = 0; i < param_AP_DelayF.length; i++)
        {
            if(source == param_AP_DelayF[i])
            {
                idx = i;
                break;
            }
        }

        if(idx != -1)
        {
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 36 : 53);
            // When a pair is locked, moving one channel's fine delay moves its partner by the
            // stored difference. diff_coarse holds even minus odd, so the even channel subtracts
            // it and the odd channel adds it.
            if (lock_val[idx/2] == 1) {
                int oIdx = 0;
                int oVal = 0;
                if (idx % 2 == 0) {
                    oIdx = idx + 1;
                    // The partner is clamped to 0..2000 and this channel is recomputed so the
                    // difference still holds. With a difference of 300 and an even value of 2400,
                    // the partner would be 2100, so it becomes 2000 and this channel becomes 2300.
                    oVal = val - diff_coarse[idx/2];
                    if (oVal > 2000) {
                        oVal = 2000;
                        val = oVal + diff_coarse[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[idx/2];
                    }
                    // One command writes three fields of the page using the lsbAud/msbAud bit
                    // ranges (36..46, 47..52, 53..63). The middle slot is filled from the coarse
                    // parameter, so that field is rewritten with its current value.
                    doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[] {val, param_AP_DelayC[idx].getValue(), oVal}, lsbAud, msbAud, webAud);
                }
                else {
                    oIdx = idx - 1;
                    oVal = val + diff_coarse[idx/2];
                    if (oVal > 2000) {
                        oVal = 2000;
                        val = oVal - diff_coarse[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[idx/2];
                    }
                    doSet("AUDIOPROC_KEY", page, SET_S, minAud, maxAud, new int[] {oVal, param_AP_DelayC[oIdx].getValue(), val}, lsbAud, msbAud, webAud);
                }
            }
            else doSet("AUDIOPROC_KEY", SET_S, page, 0, 2000, val, idxBit, idxBit + 10, APROC_WEB);
            return;
        }

        
        for (int i = 0; i < param_AP_LVL.length; i++)
        {
            if(source == param_AP_LVL[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 64 : 72);
            if (lock_val[idx/2] == 1) {
                int oVal = 0;
                if (idx % 2 == 0) {
                    oVal = val - diff_val[idx/2];
                    if (oVal > 216) {
                        oVal = 216;
                        val = oVal + diff_val[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[idx/2];
                    }
                    // Locked levels are packed into one 16-bit word, even channel in the low byte
                    // and odd channel in the high byte. With a difference of 10 and an even value
                    // of 100, the odd value is 90 and the word is 100 | 90<<8 = 23140.
                    val = val | (oVal << 8);
                }
                else {
                    oVal = val + diff_val[idx/2];
                    if (oVal > 216) {
                        oVal = 216;
                        val = oVal - diff_val[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[idx/2];
                    }
                    val = oVal | (val << 8);
                }
                // The packed word covers bits 64..79, so both channels' 8-bit level fields change
                // in a single write.
                doSet("AUDIOPROC_KEY", SET_S, page, 0, 65535, val, 64, 79, APROC_WEB);
            }
            else doSet("AUDIOPROC_KEY", SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
            return;
        }
        
        /////////////////////////////////////////////////////////////////////
        // audio mix stuff
        /////////////////////////////////////////////////////////////////////
        
        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            if(source == mix_aLevelParameters_HD[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            // Mixer pages are 16..23, one per channel pair. The A level sits at bits 48 (even) or
            // 64 (odd), and the B level at 56 or 72, each 8 bits wide with a range of 0..192.
            int page = idx/2 + 16;
            int idxBit = (idx % 2 == 0 ? 48 : 64);
            doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
            return;
        }
        

        for (int i = 0; i < mix_bLevelParameters_HD.length; i++)
        {
            if(source == mix_bLevelParameters_HD[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            int page = idx/2 + 16;
            int idxBit = (idx % 2 == 0 ? 56 : 72);
            doSet("AUDIOMIX_KEY", SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
            return;
        }
    }

    protected void setAlert(boolean b)
    {
        // The alert is published and listeners notified only when the state actually changes.
        if(blockAccess != b)
        {
            blockAccess = b;
            addSST("ALERT", b ? UPDATE_VAL_ONE : UPDATE_VAL_ZERO);
            notifyP_Listeners();
        }        
    }
    
    public void setParameter(Object key, String type, Object val)
    {
        // Alarm and reference config commands are handled before the blockAccess check, so they
        // still take effect while access is blocked.
        if (checkAlarmConfigCommands(key, val))
            return;
        if (checkRefConfigCommand(key, val))
            return;
        if(blockAccess) return;
        
        Object x = procampCommands.get(key);
        if (x != null)
        {
            Method m = (Method) x;
            try
            {
                // saveNeeded is set before the call, so a failed invocation still marks the config
                // dirty. After a failure the lookup continues with the next map.
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        x = procampCommands_audio.get(key);
        if (x != null)
        {
            Method m = (Method) x;
            try
            {
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        x = mixerCommands_audio.get(key);
        if (x != null)
        {
            Method m = (Method) x;
            try
            {
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (key.equals("dAudOptionKeys"))
        {
            setKey(key, val, 21);
            return;
        }
        
        if (key.equals("dAudOptionCancel"))
        {
            cancelAudioKey(key, val);
            return;
        }
        
        if (key.equals("dVidOptionKeys"))
        {
            setKey(key, val, 22);
            return;
        }
        
        if (key.equals("dVidOptionCancel"))
        {
            cancelXcKey(key, val);
            return;
        }
        
        synchronized (this)
        {
            pItem item = null;
            boolean found = false;
            if (key instanceof String)
            {
                if(((String)key).equalsIgnoreCase("dSaveConfig"))
                {
                    // Auto-save runs only if some setter has run since start-up.
                    if(saveNeeded)
                        autoSave();
                    return;
                }
                else
                {
                    for (int i = 0; i < 32; i++)
                    {
                        if (params[i].containsKey(key))
                        {
                            item = (pItem) params[i].get(key);
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        item = (pItem) virtualParams.get(key);
                    if (item != null && item.setfunc != null)
                    {
                        try
                        {
                            Class setpars[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
                                    Class.forName("java.lang.Object")};
                            Object values[] = {type, val, item};
                            // getDeclaredMethod looks only at the runtime class, so setfunc must
                            // be declared there with (String, Object, Object) and cannot be
                            // inherited.
                            Method m = ((Object) this).getClass().getDeclaredMethod(item.setfunc, setpars);
                            if (m != null)
                            {
                                saveNeeded = true;
                                m.invoke(this, values);
                            }
                            return;
                        }
                        catch (Exception exc)
                        {
                            exc.printStackTrace();
                        }
                        return;
                    }
                }
            }
            return;
        }
    }

    public Object getParameter(Object key)
    {
        // This returns the cached parameter table. It does not call the getfunc lookup in
        // getParam.
        return parameters.get(key);
    }

    /**
     * The item's getfunc must be declared on the runtime class with a single Object argument,
     * which receives the pItem. The method returns null when the key is unknown, has no getfunc,
     * or the call fails.
     */
    private Object getParam(Object key)
    {
        pItem item = null;
        boolean found = false;
        if (key instanceof String)
        {
            for (int i = 0; i < 32; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                if (virtualParams.containsKey(key))
                    item = (pItem) virtualParams.get(key);
            }
            if (item != null && item.getfunc != null)
            {
                try
                {
                    Class getpars[] = {Class.forName("java.lang.Object")};
                    Object values[] = {item};
                    // As with setters, an inherited method is not found here.
                    Method m = ((Object) this).getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null)
                        return null;
                    return m.invoke(this, values);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void updateMixDependents_HD(int ch)
    {
        // The flags follow the mode. Mode 0 sets every flag false. Mode 1 sets true only the
        // source-A select, channel and level flags plus mute. Mode 2 sets both selects, mute and
        // the sum true but the levels false. Mode 3 sets everything but the sum true. The unset
        // value -1 leaves all flags as they are.
        switch(mix_mode_HD[ch])
        {
        case 0:
            changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], false, null);
            changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], false, null);
            changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
            changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], false, null);
            changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
            break;
        case 1:
            changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
            break;
        case 2:
            changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
            changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
            changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
            changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], true, null);
            break;
        case 3:
            changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
            changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], true, null);
            changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
            changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
            break;
            default: break;
        }
    }
 
    private void updateChannelsA_HD(int ch)
    {
        MTParameter param = null;
        MTChoiceInfo chInfo = null;
        if(mix_aBus_HD[ch] == 0)
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            // The choices are replaced in place on the cached parameter's MTChoiceInfo, then the
            // same parameter is republished.
            chInfo.choices = channelSel_V;
        }
        else
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_A;
        }
        addSST(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], param);
    }
    
    private int checkABus_A_HD(int ch, int nVal)
    {
        int abusVal, retVal;
        // The incoming value encodes bus and channel. 0..15 is bus 0, 16..23 is bus 1 minus 16,
        // and 24 and above is bus 2 minus 24. For example, 27 gives bus 2, channel 3.
        if(nVal <= 15)
        {
            abusVal = 0;
            retVal = nVal;
        }
        else if(nVal <= 23)
        {
            abusVal = 1;
            retVal = nVal - 16;
        }
        else
        {
            abusVal = 2;
            retVal = nVal - 24;
        }
      
        if(mix_aBus_HD[ch] != abusVal)
        {
            // The channel choice list differs only between bus 0 and the other buses. It is
            // rebuilt on the first value (-1), or when crossing to or from bus 0. A move between
            // buses 1 and 2 only publishes the new bus.
            if(mix_aBus_HD[ch] == -1 ||
                (mix_aBus_HD[ch] == 0 && abusVal != 0) ||
                (mix_aBus_HD[ch] != 0 && abusVal == 0))
            {
                mix_aBus_HD[ch] = abusVal;
                addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
                updateChannelsA_HD(ch);
            }
            else
            {
                mix_aBus_HD[ch] = abusVal;
                addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
            }
        }
        
        return retVal;
    }

    private void updateChannelsB_HD(int ch)
    {
        MTParameter param = null;
        MTChoiceInfo chInfo = null;
        if(mix_bBus_HD[ch] == 0)
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            // Bus 0 offers channelSel_V, and every other bus offers channelSel_A.
            chInfo.choices = channelSel_V;
        }
        else
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_A;
        }
        addSST(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], param);
    }
}
