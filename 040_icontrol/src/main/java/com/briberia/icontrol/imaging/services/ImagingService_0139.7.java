package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ImagingService_0139 extends MTGenImagingService_32
 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient
{
    private static String SET_S = "SET";

    private static MTParameter UPDATE_VAL_ONE = ServiceConstants.IntegerParams[1];
    private static MTParameter UPDATE_VAL_ZERO = ServiceConstants.IntegerParams[0];

    private static final int [] APROC_WEB = new int[]{21};

    private static final int [] MIX_WEB = new int[]{21};

    // linked audio delay (fine delay, coarse delay, other fine delay)
    private static final int [] minAud = new int[]{Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
    /**
     * 2000 is the same upper limit as the fine delay range.
     */
    private static final int [] maxAud = new int[]{2000,2000,2000};

    private static final int [] lsbAud = new int[]{36,47,53};
    /**
     * This gives msbAud = {46, 52, 63}, the last bit of each field.
     */
    private static final int [] msbAud = new int[] { lsbAud[0]+10, lsbAud[1]+5, lsbAud[2]+10};

    private static final int [][] webAud = new int[][]{
            new int[]{21},
            new int[]{21},
            new int[]{21}
    };

    static HashMap [] params = new HashMap[8];
    private HashMap parameters = new HashMap();
    private int inFormat_val = -1;

    private Map procampCommands = new HashMap();
    private Map procampCommands_audio = new HashMap();
    private Map mixerCommands_audio = new HashMap();
    // set when a parameter changed; triggers autoSave on "dSaveConfig"
    private boolean saveNeeded = false;
    private int horizontalTimingMin_HD = -1;

    private int [] lock_val = new int[8];
    private int [] diff_val = new int[8];
    private int [] diff_coarse = new int[8];
    private int [] phase_val = new int[16];

    private GenericControlParameterClass parame_inFailDelay;
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_HTiming_HD;

    private GenericControlParameterClass param_G_Offset;

    private GenericControlParameterClass [] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass [] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass [] param_AP_LVL = new GenericControlParameterClass[16];

    private GenericControlParameterClass [] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass [] mix_bLevelParameters_HD = new GenericControlParameterClass[16];


    // set by setAlert; blocks parameter changes
    private boolean blockAccess;


    /*
     * Preset control
     */
    private boolean readPresetON;
    private boolean writePresetON;
    private boolean  enterPreset;
    private boolean  exitPreset;

    // phase invert control

    private void setPhInv_7(String type, Object val) {
        // Channels 2k-1 and 2k share page k+7. The odd channel uses bit 28 and the even channel
        // bit 25.
        setPhInv(7,type, (Integer)val,11,28);
    }

    private void setPhInv_8(String type, Object val) {
        setPhInv(8,type, (Integer)val,12,25);
    }

    private void setPhInv_9(String type, Object val) {
        setPhInv(9,type, (Integer)val,12,28);
    }

    private void setPhInv_10(String type, Object val) {
        setPhInv(10,type, (Integer)val,13,25);
    }

    private void setPhInv_11(String type, Object val) {
        setPhInv(11,type, (Integer)val,13,28);
    }

    private void setPhInv_12(String type, Object val) {
        setPhInv(12,type, (Integer)val,14,25);
    }

    private void setPhInv_13(String type, Object val) {
        setPhInv(13,type, (Integer)val,14,28);
    }

    private void setPhInv_14(String type, Object val) {
        setPhInv(14,type, (Integer)val,15,25);
    }

    private void setPhInv_15(String type, Object val) {
        setPhInv(15,type, (Integer)val,15,28);
    }

    private void setPhInv(int idx, String type, int val, int page,int bit) {
        // The value is limited to 0..1, a single bit on the card.
        val = DensiteByteParser.getNewIntVal(type, val, phase_val[idx],0,1);
        // Integer.MAX_VALUE from getNewIntVal means no value to write, so nothing is sent.
        if(val == Integer.MAX_VALUE)
            return;
        doSet("AUDIOPROC_KEYP" + idx, SET_S, page, 0, 1,val, bit,bit, APROC_WEB); ;
    }

    // delay control

    private void setDelayC_0(String type, Object val) {
        param_AP_DelayC[0].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_1(String type, Object val) {
        param_AP_DelayC[1].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_2(String type, Object val) {
        param_AP_DelayC[2].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_3(String type, Object val) {
        param_AP_DelayC[3].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_4(String type, Object val) {
        param_AP_DelayC[4].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_5(String type, Object val) {
        param_AP_DelayC[5].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_6(String type, Object val) {
        param_AP_DelayC[6].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_7(String type, Object val) {
        param_AP_DelayC[7].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_8(String type, Object val) {
        param_AP_DelayC[8].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_9(String type, Object val) {
        param_AP_DelayC[9].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_10(String type, Object val) {
        param_AP_DelayC[10].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_11(String type, Object val) {
        param_AP_DelayC[11].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_12(String type, Object val) {
        param_AP_DelayC[12].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_13(String type, Object val) {
        param_AP_DelayC[13].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_14(String type, Object val) {
        param_AP_DelayC[14].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_15(String type, Object val) {
        param_AP_DelayC[15].setParameterValue(type,(Integer)val);
    }


    private void setDelayF_0(String type, Object val) {
        param_AP_DelayF[0].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_1(String type, Object val) {
        param_AP_DelayF[1].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_2(String type, Object val) {
        param_AP_DelayF[2].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_3(String type, Object val) {
        param_AP_DelayF[3].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_4(String type, Object val) {
        param_AP_DelayF[4].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_5(String type, Object val) {
        param_AP_DelayF[5].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_6(String type, Object val) {
        param_AP_DelayF[6].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_7(String type, Object val) {
        param_AP_DelayF[7].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_8(String type, Object val) {
        param_AP_DelayF[8].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_9(String type, Object val) {
        param_AP_DelayF[9].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_10(String type, Object val) {
        param_AP_DelayF[10].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_11(String type, Object val) {
        param_AP_DelayF[11].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_12(String type, Object val) {
        param_AP_DelayF[12].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_13(String type, Object val) {
        param_AP_DelayF[13].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_14(String type, Object val) {
        param_AP_DelayF[14].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_15(String type, Object val) {
        param_AP_DelayF[15].setParameterValue(type,(Integer)val);
    }

    // level control

    private void setLvl_0(String type, Object val) {
        param_AP_LVL[0].setParameterValue(type,(Integer)val);
    }

    private void setLvl_1(String type, Object val) {
        param_AP_LVL[1].setParameterValue(type,(Integer)val);
    }

    private void setLvl_2(String type, Object val) {
        param_AP_LVL[2].setParameterValue(type,(Integer)val);
    }

    private void setLvl_3(String type, Object val) {
        param_AP_LVL[3].setParameterValue(type,(Integer)val);
    }

    private void setLvl_4(String type, Object val) {
        param_AP_LVL[4].setParameterValue(type,(Integer)val);
    }

    private void setLvl_5(String type, Object val) {
        param_AP_LVL[5].setParameterValue(type,(Integer)val);
    }

    private void setLvl_6(String type, Object val) {
        param_AP_LVL[6].setParameterValue(type,(Integer)val);
    }

    private void setLvl_7(String type, Object val) {
        param_AP_LVL[7].setParameterValue(type,(Integer)val);
    }

    private void setLvl_8(String type, Object val) {
        param_AP_LVL[8].setParameterValue(type,(Integer)val);
    }

    private void setLvl_9(String type, Object val) {
        param_AP_LVL[9].setParameterValue(type,(Integer)val);
    }

    private void setLvl_10(String type, Object val) {
        param_AP_LVL[10].setParameterValue(type,(Integer)val);
    }

    private void setLvl_11(String type, Object val) {
        param_AP_LVL[11].setParameterValue(type,(Integer)val);
    }

    private void setLvl_12(String type, Object val) {
        param_AP_LVL[12].setParameterValue(type,(Integer)val);
    }

    private void setLvl_13(String type, Object val) {
        param_AP_LVL[13].setParameterValue(type,(Integer)val);
    }

    private void setLvl_14(String type, Object val) {
        param_AP_LVL[14].setParameterValue(type,(Integer)val);
    }

    private void setLvl_15(String type, Object val) {
        param_AP_LVL[15].setParameterValue(type,(Integer)val);
    }

    // lock control

    private void setLock_0(String type, Object val) {
        setLock(0,type, (Integer)val,8,22);
    }

    private void setLock_1(String type, Object val) {
        setLock(1,type, (Integer)val,9,22);
    }

    private void setLock_2(String type, Object val) {
        setLock(2,type, (Integer)val,10,22);
    }

    private void setLock_3(String type, Object val) {
        setLock(3,type, (Integer)val,11,22);
    }

    private void setLock_4(String type, Object val) {
        setLock(4,type, (Integer)val,12,22);
    }

    private void setLock_5(String type, Object val) {
        setLock(5,type, (Integer)val,13,22);
    }

    private void setLock_6(String type, Object val) {
        setLock(6,type, (Integer)val,14,22);
    }

    private void setLock_7(String type, Object val) {
        setLock(7,type, (Integer)val,15,22);
    }


    private void setLock(int idx, String type, int val, int page,int bit) {
        // A value of 1 locks the pair, and the delay and level handlers then move both channels
        // together.
        val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx],0,1);
        if(val == Integer.MAX_VALUE)
            return;

        doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 1,val, bit,bit, APROC_WEB); ;
    }


    /*
     * GenericControlParameterListener callback
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        if(source == parame_inFailDelay) {
            // Page 6, bits 51..56, range 0..15.
            doSet("dAutoSwitchDelay", SET_S, 6, 0,15,val, 51,56,new int[]{48});
            return;
        }

        if(source == param_Hue) {
            // The hue is sent as a signed 9-bit value offset by 180, so a negative result is kept
            // as its 9-bit two's complement: 100 gives -80, and -80 & 511 = 432.
            val -= 180;
            if(val < 0) val = val & 511;
            doSet("vHue", SET_S, 6, 0,511,val, 71,79,new int[]{70});
            return;
        }

        if(source == param_HTiming_HD) {
            // The card value is the control value plus horizontalTimingMin_HD, within 0..2639 in
            // bits 33..45 of page 4.
            doSet("vHTiming_HD", SET_S, 4, 0,2639,val + horizontalTimingMin_HD, 33,45,new int[]{21});
            return;
        }

        // Every branch that finds its source returns, so idx is still -1 when each later loop
        // starts.
        int idx = -1;

        if(source == param_G_Offset) {
            setCardOffset("vOffsetG", val, 56);
            return;
        }

        for (int i = 0; i < param_AP_DelayC.length; i++) {
            if(source == param_AP_DelayC[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            // Channels share a page in pairs: channels 0 and 1 use page 8, and 14 and 15 use page
            // 15. Even channels use bits 30..35 and odd channels bits 47..52, range 0..47.
            int page = idx/2+8;
            int idxBit = (idx % 2 == 0) ? 30:47;
            doSet("AUDIOPROC_KEYDc" + idx, SET_S, page, 0,47,val, idxBit,idxBit+5, APROC_WEB) ;
            return;
        }

        for (int i = 0; i < param_AP_DelayF.length; i++) {
            if(source == param_AP_DelayF[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            int page = idx/2+8;
            // The fine delay is 11 bits, range 0..2000. Even channels use bits 36..46 and odd
            // channels bits 53..63.
            int idxBit = (idx % 2 == 0) ? 36:53;
            // lock_val is indexed per pair, and setLock writes pair k to page k+8, the same page
            // as channels 2k and 2k+1.
            if(lock_val[idx/2] == 1) {
                // locked pair: keep the difference to the other channel
                int oIdx = 0;
                int oVal = 0;
                if(idx % 2 == 0) {
                    oIdx = idx + 1;
                    // Clamping moves both channels so the pair keeps its difference. With
                    // diff_coarse 100 and val 2200, oVal 2100 is cut to 2000 and val becomes 2100.
                    oVal = val - diff_coarse[idx/2];
                    if(oVal > 2000) {
                        oVal = 2000;
                        val = oVal + diff_coarse[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[idx/2];
                    }
                    // One write sets all three fields of the pair's page, in lsbAud/msbAud order:
                    // bits 36..46, 47..52 and 53..63.
                    doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud, new int[]{val,param_AP_DelayC[idx].getValue(),oVal}, lsbAud,msbAud,webAud);
                }
                else {
                    oIdx = idx -1;
                    // The odd channel is the reference here, so the sign of diff_coarse flips
                    // compared with the even branch.
                    oVal = val + diff_coarse[idx/2];
                    if(oVal > 2000) {
                        oVal = 2000;
                        val = oVal - diff_coarse[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[idx/2];
                    }
                    doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud, new int[]{oVal,param_AP_DelayC[oIdx].getValue(),val}, lsbAud,msbAud,webAud);
                }
                return;
            }


            doSet("AUDIOPROC_KEYDc" + idx, SET_S, page, 0, 2000,val, idxBit,idxBit+10, APROC_WEB); ;
            return;
        }

        for (int i = 0; i < param_AP_LVL.length; i++) {
            if(source == param_AP_LVL[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            int page = idx/2+8;
            int idxBit = (idx % 2 == 0) ? 64:72;
            if(lock_val[idx/2] == 1) {
                // locked pair: both levels written in one 16-bit value
                int oVal = 0;
                if(idx % 2 == 0) {
                    // Level range is 0..216. With diff_val -30 and val 200, oVal 230 is cut to 216
                    // and val becomes 186. The packed value is 186 | (216 << 8) = 55482.
                    oVal = val - diff_val[idx/2];
                    if(oVal > 216) {
                        oVal = 216;
                        val = oVal + diff_val[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[idx/2];
                    }
                    // The even channel always goes in the low byte (bits 64..71) and the odd
                    // channel in the high byte (bits 72..79), matching the unlocked layout.
                    val = val | (oVal << 8);
                }
                else {
                    oVal = val + diff_val[idx/2];
                    if(oVal > 216) {
                        oVal = 216;
                        val = oVal - diff_val[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[idx/2];
                    }
                    // In this branch val is the odd channel, so it goes in the high byte.
                    val = oVal | (val << 8);
                }
                doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 65535,val, 64,79, APROC_WEB); ;
            }
            else {

                doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 216,val,  idxBit,idxBit+7, APROC_WEB); ;
            }
            return;
        }

        for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
            if(source == mix_aLevelParameters_HD[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            setMixLevel_a_HD(idx, val);
            return;
        }

        for (int i = 0; i < mix_bLevelParameters_HD.length; i++) {
            if(source == mix_bLevelParameters_HD[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            setMixLevel_b_HD(idx, val);
            return;
        }
    }


    protected void setMixLevel_a_HD(int idx, int val) {
        // inFormat_val starts at -1, so the +8 offset applies until it is above 1. For idx 5 the
        // page is 18, or 26 with the offset.
        int page = idx/2 + 16;
        page = inFormat_val > 1 ? page:page + 8;
        // The A level is 7 bits, range 0..103. Even channels use bits 32..38 and odd channels bits
        // 65..71.
        int idxBit = (idx % 2 == 0) ? 32:65;
        doSet("AUDIOMIX_KEYLa" + idx, SET_S, page, 0, 103,val, idxBit,idxBit+6, MIX_WEB) ;
    }

    protected void setMixLevel_b_HD(int idx, int val) {
        int page = idx/2 + 16;
        page = inFormat_val > 1 ? page:page + 8;
        // The B level for even channels uses bits 40..46 and for odd channels bits 72..78.
        int idxBit = (idx % 2 == 0) ? 40:72;
        doSet("AUDIOMIX_KEYLb" + idx, SET_S, page, 0, 103,val, idxBit,idxBit+6, MIX_WEB) ;
    }


    protected void setAlert(boolean b) {
        // Listeners are notified only on an actual change, and ALERT is published as 1 or 0.
        if(blockAccess != b) {
            blockAccess = b;
            addSST("ALERT",b ? UPDATE_VAL_ONE:UPDATE_VAL_ZERO);
            notifyP_Listeners();
        }
    }

    public void setParameter(Object key, String type, Object val) {
        // Alarm and reference configuration are checked before the preset and alert guards, so
        // they still apply during a preset or an alert.
        if(checkAlarmConfigCommands(key, val)) {
            return; // alarm configuration command
        }
        if(checkRefConfigCommand(key, val))
            return; // card reference configuration

        // While a preset operation is active, every key except abortPreset is dropped.
        if(readPresetON || writePresetON || enterPreset || exitPreset) {
            // key must not be null, because equals is called on it here and below.
            if(key.equals("abortPreset")) {
                forceAbort();
            }
            return;
        }

        if(blockAccess) return;

        // check if procamp option is concerned
        Object x = procampCommands.get(key);

        if(x!=null) {
            Method m = (Method)x;
            try {
                // saveNeeded is set before invoke, so it stays set even if the call throws. An
                // exception falls through to the next lookup instead of returning.
                saveNeeded = true;
                // Methods in these maps must take (String, Object) in that order.
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){ e.printStackTrace();}
        }

        x = procampCommands_audio.get(key);

        if(x!=null) {
            Method m = (Method)x;
            try {
                saveNeeded = true;
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){ e.printStackTrace();}
        }

        x = mixerCommands_audio.get(key);
        if(x!=null) {
            Method m = (Method)x;
            try {
                saveNeeded = true;
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){e.printStackTrace();}
        }

        if(key.equals("writePreset")) {
            writePreset(val);
        }
        else if(key.equals("readPreset")) {
            readPreset();
        }
        else if(key.equals("dAudOptionKeys")) {
            setKey(key, val, 21);
        }
        else if(key.equals("dVidOptionKeys")) {
            setKey(key, val, 22);
        }
        else if(key.equals("dDnMixPresets")) {
            setDnMixPresets((Vector)val);
        }
        else if(key.equals("dDnMixPreset")) {
            setDnMixPreset((int[])val);
            // Among the explicit keys above, only dDnMixPreset marks the configuration as needing
            // a save.
            saveNeeded = true;
        }
        else synchronized (this) {

            pItem item = null;
            boolean found = false;

            // Keys that are not Strings reach this block and are ignored.
            if(key instanceof String) {
                if(((String)key).equalsIgnoreCase("dSaveConfig")) {
                    // dSaveConfig saves only if some change has set saveNeeded since startup.
                    if(saveNeeded) autoSave();
                    return;
                }

            //  Get associated field descriptor
                for (int i = 0; i < params.length; i++)
                    if(params[i].containsKey(key)) {
                        // The first of the eight tables that holds the key wins.
                        item = (pItem) params[i].get(key);
                        found = true;
                        break;
                    }

            //  Try to call set function associated to key
                if(item!=null && item.setfunc!=null) try {
                    Class [] setpars = new Class[] {
                        Class.forName("java.lang.String"),
                        Class.forName("java.lang.Object"),
                        Class.forName("java.lang.Object"),
                    };

                    Object [] values = new Object[] {
                        type,
                        val,
                        item
                    };

                    // getDeclaredMethod finds only methods declared on the runtime class itself,
                    // with the signature (String, Object, Object). The item is passed as the third
                    // argument.
                    Method m = getClass().getDeclaredMethod(item.setfunc, setpars);

                    if (m!=null) {
                        saveNeeded = true;
                        m.invoke(this, values);
                    }
                }
                catch(Exception exc) {
                    exc.printStackTrace();
                }

                // An unknown key, or an item without setfunc, returns without any effect.
                return;
            }
        }
    }

    public Object getParameter(Object key) {
        // Returns null when the key has no stored value.
        return parameters.get(key);
    }

}
