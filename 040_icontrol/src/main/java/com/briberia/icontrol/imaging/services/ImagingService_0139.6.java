package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {

    /**
     * This lock guards the wait on pagesReady and serviceStopped in getServiceDataObject.
     */
    private Object syncAllData = new Object(); //for getServiceDataObject()

    private HashMap parameters = new HashMap();
    private boolean pagesReady = false;
    private boolean serviceStopped = false;

    private int inputFailed_val = 0;
    private boolean inputFailedModified = false;

    private static String SET_S = "SET";
    private static MTParameter UPDATE_VAL_ONE = ServiceConstants.IntegerParams[1];
    private static MTParameter UPDATE_VAL_ZERO = ServiceConstants.IntegerParams[0];

    /**
     * The three procamp fields are 11 bits each, G, B and R in that order. They occupy bits 23-33,
     * 34-44 and 45-55.
     */
    private static final int minProcamp[] = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
    private static final int maxProcamp[] = {2047,2047,2047};
    private static final int lsbProcamp[] = {23,34,45};
    private static final int msbProcamp[] = {33,44,55};
    private static final int webProcamp[][] = {{21},{21},{21}};
    
    private static final int APROC_WEB[] = {21};

    protected int abusEPres[] = {-1,-1};

    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_ref;
    private OverallStatusSupportedAlarm logID_failover;
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;
    private OverallStatusSupportedAlarm logID_e1Presence;
    private OverallStatusSupportedAlarm logID_e2Presence;
    private OverallStatusSupportedAlarm logID_AudProcMute[] = new OverallStatusSupportedAlarm[16];

    private int abusPres[] = {-1, -1};

    private boolean srcSelModified;

    private Object getInputFailed(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            // When the read fails, inputFailed_val keeps its old value and null is returned.
            inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max); 
            //all changes inputFailed_val must be reflected in parameters
            inputFailedModified = true;
            ret = new MTParameter(Integer.valueOf(inputFailed_val), 1, true, 2);
            // The alarm receives the raw value.
            dispatchAlarm(logID_failover, inputFailed_val);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    private Object getSrcSel(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            // The raw value is used directly as the index. Only ParameterException is caught here.
            ret = ServiceConstants.IntegerParams[tmp];
            srcSelModified = true;
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    private Object getGenIntTest(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            dispatchAlarm(logID_Test, tmp);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    /** Reads the audio bus presence, rechecks the card system
     * and raises the matching presence alarm.
     */
    public Object getGenInt_Abus(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Bit 52 selects the first bus and its alarm. Every other bit selects the second bus.
            abusPres[pi.lsb == 52 ? 0 : 1] = val;
            checkCardSystem(true);
            checkCardSystemStatus();
            ret = ServiceConstants.IntegerParams[val];
            if (pi.lsb == 52) {
                // The alarm is inverted, so a value of 0 (bus absent) raises it.
                dispatchAlarm(logID_a1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_a2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            log.error("getGenInt_Abus", ex);
        }
        return ret;
    }

    /** Reads the audio bus presence of the other plug-in,
     * rechecks the card system and raises the matching presence alarm.
     */
    public Object getGenInt_Abus_E(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        int val;
        try {
            val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Bit 54 selects the first entry and its alarm. Every other bit selects the second.
            // Unlike getGenInt_Abus, checkCardSystemStatus is not called here.
            abusEPres[pi.lsb == 54 ? 0 : 1]= val;
            ret = ServiceConstants.IntegerParams[val];
            checkCardSystem(true);
            if (pi.lsb == 54) { // first audio input
                dispatchAlarm(logID_e1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_e2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            log.error("getGenInt_Abus_E", ex);
        }
        return ret;
    }

    /** returns the value clamped to the item's range */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            // The value is clamped into the item's range before it is used as an index into
            // IntegerParams.
            if (tmp < pi.min) {
                tmp = pi.min;
            }
            if (tmp > pi.max) {
                tmp = pi.max;
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    /** Reference Format: values above 6 are reported as 7 */
    private Object getRefFormat(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            
            // Every value above 6 is reported as 7. The reference alarm is raised for 0 and for 7.
            if (tmp > 6) {
                tmp = 7;
            }
            ret = new MTParameter(Integer.valueOf(tmp), 1, true, 2);

            dispatchAlarm(logID_ref, (((tmp == 0) || (tmp == 7))) ? 1 : 0);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    //setters

    private void setGenInt(String type, Object val, Object item) {
        int tmp = 1;        
        pItem pi = (pItem)item;
        if (type.compareTo(SET_S) == 0) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);        
    }    
    
    //-----------------------------

    public Object getServiceDataObject() {
        
        // Waits in one-second steps until the pages are ready or the service stops. It returns
        // null only when the service stopped before the pages were ready. An exception during the
        // wait is printed and the method falls through to the copy below.
        synchronized (syncAllData) {
    
            try {
                while (pagesReady == false && serviceStopped == false) {
                    syncAllData.wait(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            if (pagesReady == false && serviceStopped == true) {
                return null;
            }
        }
    
        // Callers get a new map, so adding or removing keys in it leaves parameters untouched. The
        // values themselves are shared.
        HashMap x = new HashMap();
        x.putAll(parameters);
        return x;
    }

    private int getVal(pItem pi) {

        // Integer.MAX_VALUE is returned when the read fails. Callers test for it before using the
        // value.
        int tmp = Integer.MAX_VALUE;

        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return tmp;
    }

    // delay value 

    private GenericControlParameterClass parame_inFailDelay;

    private Object getAutoSwitch(Object item) {

        int x = getVal((pItem)item);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            tmp = parame_inFailDelay.getParameterValue(x);
            if (tmp != Integer.MAX_VALUE) {                
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setAutoSwitch(String type, Object val, Object item) {
        parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
    }

    // hue value
    
    private GenericControlParameterClass param_Hue;

    private Object getHue(Object item) {

        int x = getVal((pItem)item);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            // Sign-extends the 9-bit field (bit 8 is the sign), then adds 180 to form the lookup
            // index. For example 0x1FF becomes -1 and index 179, and 0x100 becomes -256 and index
            // -76.
            if ((x & 0x0100) != 0) {
                x |= 0xFFFFFE00;
            }
            tmp = param_Hue.getParameterValue(x + 180);
            if (tmp != Integer.MAX_VALUE) {
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setHue(String type, Object val, Object item) {
        param_Hue.setParameterValue(type, ((Integer)val).intValue());
    }

    private GenericControlParameterClass param_HTiming_HD;
    
    private int horizontalTimingMin_HD = -1;

    private Object getHTiming(Object item) {
        
        // Readings are ignored until the pages are ready. The raw value is shifted by
        // horizontalTimingMin_HD before the lookup.
        if (pagesReady == false) {
            return null;
        }

        pItem it = (pItem)item;

        int x = getVal(it);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            tmp = param_HTiming_HD.getParameterValue(x - horizontalTimingMin_HD);
            if (tmp != Integer.MAX_VALUE) {                
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setHTiming(String type, Object val, Object item) {
        param_HTiming_HD.setParameterValue(type, ((Integer)val).intValue());
    }

    private int rgbMode_val=0;

    private void changeParam(String key, boolean b, String n) {
        // The info is stored only when changeParamInfo returns a new parameter.
        MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
        if (x != null) {
            addSST(key, x);
        }
    }

    /** Updates the gain parameter infos for the current RGB mode */
    private void changeRgbMode() {
        // Mode 0 shows luma and chroma and uses the first set of titles. Mode 1 hides them and
        // switches the titles. Any other mode changes nothing.
        switch (rgbMode_val) {
            case 0:
                changeParam("vLuma_INFO", true, null);
                changeParam("vChroma_INFO", true, null);
                changeParam("vGGain_INFO", true, LEX.GenericTitles[117]);
                changeParam("vBGain_INFO", true, LEX.GenericTitles[118]);
                changeParam("vRGain_INFO", true, LEX.GenericTitles[119]);
                changeParam("vOffsetG_INFO", true, LEX.GenericTitles[164]);
                break;
            case 1:
                changeParam("vLuma_INFO", false, null);
                changeParam("vChroma_INFO", false, null);
                changeParam("vGGain_INFO", true, LEX.GenericTitles[114]);
                changeParam("vBGain_INFO", true, LEX.GenericTitles[115]);
                changeParam("vRGain_INFO", true, LEX.GenericTitles[116]);
                changeParam("vOffsetG_INFO", true, LEX.GenericTitles[120]);
                break;
         }
    }

    private RGBGenericProcampClass rgbSupport;	

    private void checkProcampValues(byte[]data){
        MTParameter paramG;
        MTParameter paramB;
        MTParameter paramR;
        int val;

        val = DataParser.getValueFromBitStream(data, lsbProcamp[0],   11);
        
        // Sign-extends the 11-bit gain field (bit 10 is the sign), then adds 800 to form the
        // lookup index. For example 0x7FF becomes -1 and index 799, and 0x3FF stays 1023 and gives
        // index 1823.
        if ((val & 0x00000400) != 0) {
             val |= 0xFFFFF800;
        }

        // The green gain feeds both the luma and the green gain parameters.
        paramG = rgbSupport.getGGain(val + 800);
        if (paramG != null) {
            addSST("vLuma", paramG);
            addSST("vGGain", paramG);
        }

        val = DataParser.getValueFromBitStream(data, lsbProcamp[1],   11);
        if ((val & 0x00000400) != 0){
             val |= 0xFFFFF800;
        }
        paramB = rgbSupport.getBGain(val + 800);
        if (paramB != null) {
            addSST("vBGain", paramB);
        }

        val = DataParser.getValueFromBitStream(data, lsbProcamp[2],   11);
        if ((val & 0x00000400) != 0){
            val |= 0xFFFFF800;
        }	   
        paramR = rgbSupport.getRGain(val + 800);
        if (paramR != null) {
           addSST("vRGain", paramR);
        }
        
        // Saturation is recomputed only when the blue or red gain produced a new value. The
        // overall gain is always recomputed.
        if ( (paramB != null) || (paramR != null) ) {
             processSat();
        }
        processAll();
    }

    private void processSat() {
        MTParameter param;
        param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param != null) {
            addSST("vChroma_INFO", param);
        }
        addSST("vChroma", rgbSupport.getSat());
    }

    private void processAll() {
        MTParameter param;
        param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            addSST("vAllGain_INFO", param);
        }
        addSST("vAllGain", rgbSupport.getAll());
    }

    private void setG_Gain(String type, Object val) {
        rgbSupport.setGGain( type, val);
    }
    private void setB_Gain(String type, Object val){
        rgbSupport.setBGain(type, val);
    }
    private void setR_Gain(String type, Object val){
        rgbSupport.setRGain(type, val);
    }
    private void setChroma(String type, Object val){
        rgbSupport.setSat(type, val);
    }
    private void setAll_Gain(String type, Object val){
        rgbSupport.setAll(type, val);
    }
    
    public void setGBRValues(int g, int b, int r) {
        // This is the inverse of checkProcampValues: subtract 800, then keep 11 bits of a negative
        // result. For example g = 799 gives -1 and is written as 2047, which is the field maximum.
        g -= 800;
        if (g < 0) {
            g &= 0x7FF;
        }
        b -= 800;
        if (b < 0) {
            b &= 0x7FF;
        }
        r -= 800;
        if (r < 0) {
            r &= 0x7FF;
        }
	    doSet("VID_GAINS",   1,   SET_S, minProcamp, maxProcamp, new int[]{g, b, r}, lsbProcamp, msbProcamp, webProcamp);
    }

    private Object getOffset(Object item) {
        pItem it = (pItem)item;

        int x = getVal(it);
        int tmp ;

        if (x != Integer.MAX_VALUE) {
            // Sign-extends the 8-bit offset field, then adds 100. For example 0xFF becomes -1 and
            // index 99.
            if ((x & 0x80) != 0) {
                x |= 0xFFFFFF00;
            }
            tmp = param_G_Offset.getParameterValue(x + 100);
            if (tmp != Integer.MAX_VALUE) {
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private GenericControlParameterClass param_G_Offset;

    private void setOffset(String type, Object val, Object item) {
        pItem it = (pItem)item;

        // Only the item at bit 56 is written. Any other offset item is ignored.
        if (it.lsb == 56) {
            param_G_Offset.setParameterValue(type, ((Integer)val).intValue());
        }
    }

    private void setCardOffset(String key, int val, int lsb) {
        // This is the inverse of getOffset. For example 99 gives -1, which is written as 0xFF, and
        // 150 is written as 50. The field is the 8 bits from lsb to lsb + 7 on page 1.
        val -= 100;
        if (val < 0) {
            val &= 0xFF;
        }
        doSet(key, SET_S, 1, 0, 255, val, lsb, lsb + 7, new int[]{21});
    }

    private GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];

    //need lock    
    private int lock_val[] = new int[8];
    /**
     * These arrays are indexed by channel pair (0 to 7). The mute and phase arrays are indexed by
     * channel (0 to 15).
     */
    private int diff_val[] = new int[8];
    private int diff_coarse[] = new int[8];

    //mute 16
    private int mute_val[] = new int[16];
    //phase
    private int phase_val[] = new int[16];

    /** Reads the audio processing page of a channel pair and reports the changes */
    private void checkAudioProcamp(int pageID, byte[] data) {
        // Pages 8 to 15 each hold one channel pair. Page 10, for example, gives pair 2 and
        // channels 4 and 5. The setMute and setPhInv wrappers use the same layout.
        int offset = pageID - 8;
        int idx[] = {offset * 2, offset * 2 + 1};
        int val;

        val = DataParser.getValueFromBitStream(data, 24, 1);
        // Mute and phase are reported only when the bit changes. The arrays start at 0, so a first
        // reading of 0 sends nothing.
        if (mute_val[idx[0]] != val) {
            mute_val[idx[0]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[0]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[0]], val);
        }

        val = DataParser.getValueFromBitStream(data, 27, 1);
        if (mute_val[idx[1]] != val) {
            mute_val[idx[1]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[1]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[1]], val);
        }

        val = DataParser.getValueFromBitStream(data, 25, 1);
        if (phase_val[idx[0]] != val) {
            phase_val[idx[0]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[0]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        val = DataParser.getValueFromBitStream(data, 28, 1);
        if (phase_val[idx[1]] != val) {
            phase_val[idx[1]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[1]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        val = DataParser.getValueFromBitStream(data, 30, 6);
        val = param_AP_DelayC[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 47, 6);
        val = param_AP_DelayC[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 36, 11);
        val = param_AP_DelayF[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 53, 11);
        val = param_AP_DelayF[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 64, 8);
        val = param_AP_LVL[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 72, 8);
        val = param_AP_LVL[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }
        // The lock flag is kept per pair, not per channel.
        val = DataParser.getValueFromBitStream(data, 22, 1);
        if (lock_val[offset] != val) {
            lock_val[offset] = val;
            addSST(AUDIO_LOCK_KEYS[offset], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            // When lock turns on, the level and fine-delay differences between the two channels
            // are recorded. Turning lock off leaves the recorded differences unchanged.
            if (val == 1) {
                diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
                diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
            }

        }
    }

    //mute_0

    private void setMute_0(String type, Object val) {
        setMute(0, type, ((Integer)val).intValue(), 8, 24);
    }

    private void setMute_1(String type, Object val) {
        setMute(1, type, ((Integer)val).intValue(), 8, 27);
    }

    private void setMute_2(String type, Object val) {
        setMute(2, type, ((Integer)val).intValue(), 9, 24);
    }

    private void setMute_3(String type, Object val) {
        setMute(3, type, ((Integer)val).intValue(), 9, 27);
    }

    private void setMute_4(String type, Object val) {
        setMute(4, type, ((Integer)val).intValue(), 10, 24);
    }

    private void setMute_5(String type, Object val) {
        setMute(5, type, ((Integer)val).intValue(), 10, 27);
    }

    private void setMute_6(String type, Object val) {
        setMute(6, type, ((Integer)val).intValue(), 11, 24);
    }

    private void setMute_7(String type, Object val) {
        setMute(7, type, ((Integer)val).intValue(), 11, 27);
    }

    //mute_8

    private void setMute_8(String type, Object val) {
        setMute(8, type, ((Integer)val).intValue(), 12, 24);
    }

    private void setMute_9(String type, Object val) {
        setMute(9, type, ((Integer)val).intValue(), 12, 27);
    }

    private void setMute_10(String type, Object val) {
        setMute(10, type, ((Integer)val).intValue(), 13, 24);
    }

    private void setMute_11(String type, Object val) {
        setMute(11, type, ((Integer)val).intValue(), 13, 27);
    }

    //mute_12

    private void setMute_12(String type, Object val){
       setMute(12, type, ((Integer)val).intValue(), 14, 24);
    }

    private void setMute_13(String type, Object val){
       setMute(13, type, ((Integer)val).intValue(), 14, 27);
    }

    private void setMute_14(String type, Object val){
       setMute(14, type, ((Integer)val).intValue(), 15, 24);
    }

    private void setMute_15(String type, Object val){
       setMute(15, type, ((Integer)val).intValue(), 15, 27);
    }

    /** Writes the mute bit of one audio channel */
    private void setMute(int idx, String type, int val, int page, int bit) {
        // The new value is derived from the type and the cached mute state. Integer.MAX_VALUE
        // means there is nothing to write.
        val = DensiteByteParser.getNewIntVal(type, val, mute_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        // A single bit is written, so the lsb and msb are both set to bit.
        doSet("AUDIOPROC_KEYM" + idx, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    //phase

    private void setPhInv_0(String type, Object val) {
        setPhInv(0, type, ((Integer)val).intValue(), 8, 25);
    }

    private void setPhInv_1(String type, Object val) {
        setPhInv(1, type, ((Integer)val).intValue(), 8, 28);
    }

    private void setPhInv_2(String type, Object val) {
        setPhInv(2, type, ((Integer)val).intValue(), 9, 25);
    }

    private void setPhInv_3(String type, Object val) {
        setPhInv(3, type, ((Integer)val).intValue(), 9, 28);
    }

    private void setPhInv_4(String type, Object val) {
        setPhInv(4, type, ((Integer)val).intValue(), 10, 25);
    }

    private void setPhInv_5(String type, Object val) {
        setPhInv(5, type, ((Integer)val).intValue(), 10, 28);
    }

    private void setPhInv_6(String type, Object val) {
        setPhInv(6, type, ((Integer)val).intValue(), 11, 25);
    }

}
