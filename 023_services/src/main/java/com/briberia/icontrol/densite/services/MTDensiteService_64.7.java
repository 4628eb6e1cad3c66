package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface,
        MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

    /**
     * Most state fields start at -1, meaning no value yet, so the first status report always
     * counts as a change.
     */
    private int inFormat_SD    = 0;
    private int format_IN      = -1;
    private int[] muteVal      = { -1, -1, -1, -1, -1, -1, -1, -1};
    private byte muteByte;
    private int[] swapVal      = { -1, -1, -1, -1, -1, -1, -1, -1};
    private byte swapByte;
    private int testVal        = -1;
    private int embedAudVal    = -1;
    private int autoBlackVal   = -1;
    private int[] aesInSourceVal = { -1, -1, -1, -1};
    private int dvitcLine      = -1;
    private int embedLTC   = -1;
    private int dvticDuplicate = -1;
    private int audioDelayVal         = -1;
    private int ltcDelayVal         = -1;
    private int[] testAesVal   = {-1 , -1, -1, -1, -1, -1, -1, -1};
    private byte testAesByte   = -1;
    private int monitorSelectionVal   = -1;
    private int gpiModeVal   = -1;
    private int[] aesSRConvVal   = {-1 , -1, -1, -1, -1, -1, -1, -1};
    private byte aesSRByte;
    private byte _1A06Byte;
    private int userMode	   = 0;
    private boolean isLoaded;
    private Object syncWait 	   = new Object();
    private long lastPresetTime      = 0l;

    // commands mapping == parameter declared in stateTable
    private HashMap serviceCommands = new HashMap();

    private boolean delayProgressif = false;

    private byte[][] AES_PROC 	   = new byte[8][4];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    private int[] ap_Lock 	   = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] diff_val 	   = new int[8];
    private int[] ap_invert 	   = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int namedrop_mode	   = -1;

    private boolean afd_vli_supported = false;


    /**
     * Each bit i of byte 0 is the sample rate converter state for AES i; for example, 0x05 gives 1
     * for AES 0 and 2 and 0 for the rest. Only values that changed are put in exMap, and the
     * method returns true if at least one did.
     */
    private boolean _1A30(MTDensiteCommand message, HashMap exMap) {
        boolean ret   = false;

        aesSRByte = message.message[0];

        for (int i=0;i<8; i++) {
            int v = ((aesSRByte & (1<<i))==0) ? 0 : 1;

            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i],ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Parses one AES pair status. The low nibble of byte 0 selects pair 0..7, and the pair feeds
     * channels idx*2 and idx*2+1; for example, pair 3 drives channels 6 and 7.
     */
    private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        int val;
        int tmp;
        int idxAes   = message.message[0]&0x000F;
        int idxCh1;
        int idxCh2;

        // The mask gives 0..15, so only nibbles 8..15 are rejected here. Returns true for every
        // accepted message, even when no value changed.
        if ( (idxAes <0) || (idxAes >7)) {
            return false;
        }

        // Stores the message array itself, not a copy.
        AES_PROC[idxAes] = message.message;

        idxCh1 = idxAes*2;
        idxCh2 = (idxAes*2) +1;

        // audio level
        val = message.message[1];
        // Bytes are signed in Java, so a raw level of -56 becomes 200 here.
        if (val < 0) {
            val += 256;
        }

        // A result of Integer.MAX_VALUE from getParameterValue is not reported.
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        if ( val != Integer.MAX_VALUE ) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1],new MTParameter( new Integer(val), 1, true, 1) );
        }

        val = message.message[2];
        if (val < 0) {
            val += 256;
        }

        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if ( val != Integer.MAX_VALUE ) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2],new MTParameter( new Integer(val), 1, true, 1) );
        }

        // channel pair lock
        tmp = ((message.message[3] & 0x10) == 0) ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes],ServiceConstants.IntegerParams[tmp]);
            // When the lock turns on, diff_val keeps channel 1's current value minus channel 2's.
            if (ap_Lock[idxAes] == 1) {
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }

        // Ch1_inverted
        tmp = ((message.message[3] & 0x02) == 0) ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1],ServiceConstants.IntegerParams[tmp]);
        }

        // Ch2_inverted
        tmp = ((message.message[3] & 0x01) == 0) ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2],ServiceConstants.IntegerParams[tmp]);
        }

        return true;
    }

    /**
     * Sets the availability of the name-drop and GPI embed items from namedrop_mode, format_IN and
     * gpiModeVal. A null result from changeParamInfo is taken as nothing to report and is not
     * added.
     */
    private void processNamedropStatus(HashMap exMap) {
        MTParameter p;

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropTime_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropTime_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropCrawl_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropCrawl_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropAnimation_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropAnimation_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dNameDropGPI1_INFO"),namedrop_mode==1, null);
        if (p!=null) {
            exMap.put("dNameDropGPI1_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbedMode_INFO"),(format_IN==11) || (format_IN==12) || (namedrop_mode==0), null);
        if (p!=null) {
            exMap.put("dGPIEmbedMode_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"),(format_IN==11) || (format_IN==12) || ((namedrop_mode==0) && (gpiModeVal==0)), null);
        if (p!=null) {
            exMap.put("dGPIEmbed1_INFO",p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"),(format_IN==11) || (format_IN==12) || ((namedrop_mode==0) && (gpiModeVal==0)), null);
        if (p!=null) {
            exMap.put("dGPIEmbed2_INFO",p);
        }
    }

    /**
     * Runs under the serviceCommands lock. A mapped Method is invoked with (type, val) and ends
     * the call on success. If invoke throws, the stack trace is printed and the string keys below
     * are checked instead. dLoadFactory matches case-insensitively and the others match exactly.
     * Any other key is ignored, and val must have the type each branch casts it to.
     */
    protected void setParam(Object paramID, String type, Object val) {
        synchronized(serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method)x;
                try {
                    m.invoke(this, new Object[] { type, val });
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            }

            else if (key.equals("dProfile")) {
                setProfileData((MTProfileData)val);
            }

            else if (key.equals("afdPresets")) {
                // The afd_vli_supported flag selects which preset encoder is used.
                if (afd_vli_supported) {
                    setAfdPresets2((Vector)val);
                }
                else {
                    setAfdPresets((Vector)val);
                }
            }
            else if (key.equals("afdPreset")) {
                if (afd_vli_supported) {
                    setAfdPreset2((int[])val);
                }
                else {
                    setAfdPreset((int[])val);
                }
            }
        }
    }

    private void loadFactory(Object val, String type, String key) {
        int v  = ((Integer)val).intValue();

        // Only 0 or 1 is accepted, and only SET or INC requests act on it.
        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            // The 1000 ms throttle shares lastPresetTime with loadConfig and saveConfig, so a
            // factory load, config load or config save within one second of any of them is dropped
            // without notice.
            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            // The order matters: the busy value 1 is published and listeners are notified before
            // the command goes out, then isLoaded is cleared so that waitAndSend publishes 0
            // afterwards.
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[2];

            msg[0] = 0x00;
            msg[1] = (byte)0x1C;

            // 28 is 0x1C, the same as the header bytes.
            setCommand(28, msg, key,false);

            isLoaded  = false;

            waitAndSend("dLoadFactory");

        }
    }

    /**
     * Only stores and publishes the mode, range 0..4. No command is sent; the value is later sent
     * as byte 2 by loadConfig and saveConfig.
     */
    private void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), userMode, 0 ,4);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }

        notifyProxy();
    }

    private void loadConfig(String type, Object val) {
        int v  = ((Integer)val).intValue();

        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[3];

            msg[0] = 0x11;
            msg[1] = (byte)0x33;
            msg[2] = (byte)userMode;

            // 4403 is 0x1133, matching bytes 0 and 1.
            setCommand(4403, msg, "dLoadConfig",false);

            isLoaded  = false;

            waitAndSend("dLoadConfig");

        }
    }

    private void saveConfig(String type, Object val) {
        int v  = ((Integer)val).intValue();

        if ((v < 0) || (v > 1)) {
            return;
        }

        if (type.equalsIgnoreCase("SET")|| type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();

            if ((t-lastPresetTime) < 1000) {
                return;
            }
            else {
                lastPresetTime = t;
            }

            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[3];

            msg[0] = 0x11;
            msg[1] = (byte)0x34;
            msg[2] = (byte)userMode;

            // 4404 is 0x1134, matching bytes 0 and 1.
            setCommand(4404, msg, "dSaveConfig",false);

            isLoaded  = false;

            waitAndSend("dSaveConfig");

        }
    }

    /**
     * Ignores its argument and returns 1 while isLoaded is set, 0 otherwise.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        }
        else {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Blocks the calling thread for up to one second, less if syncWait is notified, then
     * republishes the key. Callers clear isLoaded first, so the value published here is 0.
     */
    private void waitAndSend(String key) {

        try {
            synchronized(syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMute_0(String type, Object val) {
        setMute(0, "aMuteAES1", type, val);
    }

    private void setMute_1(String type, Object val) {
        setMute(1, "aMuteAES2", type, val);
    }

    private void setMute_2(String type, Object val) {
        setMute(2, "aMuteAES3", type, val);
    }

    private void setMute_3(String type, Object val) {
        setMute(3, "aMuteAES4", type, val);
    }

    private void setMute_4(String type, Object val) {
        setMute(4, AUD_MUTE_AES[4], type, val);
    }

    private void setMute_5(String type, Object val) {
        setMute(5, AUD_MUTE_AES[5], type, val);
    }

    private void setMute_6(String type, Object val) {
        setMute(6, AUD_MUTE_AES[6], type, val);
    }

    private void setMute_7(String type, Object val) {
        setMute(7, AUD_MUTE_AES[7], type, val);
    }

    private void setMute(int idx, String key, String type, Object val) {
        // getNewIntVal returns Integer.MAX_VALUE when the request yields no valid value; nothing
        // is sent then. This applies to every setter here.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), muteVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        // The whole mute byte is sent, built from muteByte with v placed at position idx, so the
        // other AES mute states travel with it.
        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0x72;
        msg[2] = b;

        // The command number equals the two header bytes read as one 16-bit value: 0x00, 0x72
        // gives 114. The same holds for the other setters.
        setCommand(114, msg,key , false);
    }

    private void setSwap_0(String type, Object val) {
        setSwap(0, "aSwapAES1", type, val);
    }

    private void setSwap_1(String type, Object val) {
        setSwap(1, "aSwapAES2", type, val);
    }

    private void setSwap_2(String type, Object val) {
        setSwap(2, "aSwapAES3", type, val);
    }

    private void setSwap_3(String type, Object val) {
        setSwap(3, "aSwapAES4", type, val);
    }

    private void setSwap_4(String type, Object val) {
        setSwap(4, AUD_SWAP_AES[4], type, val);
    }

    private void setSwap_5(String type, Object val) {
        setSwap(5, AUD_SWAP_AES[5], type, val);
    }

    private void setSwap_6(String type, Object val) {
        setSwap(6, AUD_SWAP_AES[6], type, val);
    }

    private void setSwap_7(String type, Object val) {
        setSwap(7, AUD_SWAP_AES[7], type, val);
    }

    private void setSwap(int idx, String key, String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), swapVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte b = DensiteByteParser.insertBitInByte(swapByte, v, idx);

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0x78;
        msg[2] = b;
        msg[3] = 0;
        msg[4] = 0;

        setCommand(120, msg,key , false);
    }

    private void setTest(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), testVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xAA;
        msg[2] = 0;
        // The test value goes in byte 3; bytes 2 and 4 stay 0.
        msg[3] = (byte)v;
        msg[4] = 0;

        setCommand(170, msg,"vTest" , false);
    }

    private void setAudioEmbed(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), embedAudVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xBD;
        msg[2] = (byte)v;

        setCommand(189, msg,"aEmbedType" , false);
    }

    private void setAutoBlack(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), autoBlackVal, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xD8;
        msg[2] = (byte)v;

        setCommand(216, msg,"vAutoBlack" , false);
    }

    private void setAssignGrp_0(String type, Object val) {
        setAesInSource(0, AUD_ASSIGN_GRP[0], type, val);
    }

    private void setAssignGrp_1(String type, Object val) {
        setAesInSource(1, AUD_ASSIGN_GRP[1], type, val);
    }

    private void setAssignGrp_2(String type, Object val) {
        setAesInSource(2, AUD_ASSIGN_GRP[2], type, val);
    }

    private void setAssignGrp_3(String type, Object val) {
        setAesInSource(3, AUD_ASSIGN_GRP[3], type, val);
    }

    private void setAesInSource(int idx, String key, String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), aesInSourceVal[idx], 0, 5);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0xDB;
        // The group number in the message is 1-based, so idx 0 is sent as 1. The source value must
        // be in 0..5.
        msg[2] = (byte)(idx+1);
        msg[3] = (byte)v;

        setCommand(219, msg, key, false);
    }

    /**
     * The user value is an offset from a base line: 10 with range 0..10 when inFormat_SD is 0,
     * otherwise 7 with range 0..15. For example, offset 4 with inFormat_SD 0 sends line 14.
     */
    public void setTC_Line(String type, Object val) {
        int tmp =  ((Integer)val).intValue();

        if (inFormat_SD == 0) {
            tmp  = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine-10, 0, 10);
        }
        else {
            tmp  = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine-7, 0, 15);
        }

        if (tmp==Integer.MAX_VALUE) {
            return;
        }

        if (inFormat_SD == 0) {
            tmp+=10;
        }
        else {
            tmp+=7;
        }

        // Packs embedLTC into bit 6 and dvticDuplicate into bit 5, with the line in the low bits.
        // The highest line, 22, fits in 5 bits.
        byte toSend = (byte) (embedLTC<<6 | dvticDuplicate << 5 | tmp );
        byte[] msg = new byte[3];

        msg[0] = 0x1a;
        msg[1] = 0x08;
        msg[2] = toSend;

        setCommand(0x1A08, msg,"dDVITCLine" , false);
    }

    private void setTC_Duplicate(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ( ((Integer)val).intValue()), dvticDuplicate, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x1a;
        msg[1] = 0x08;
        msg[2] = (byte) DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);

        setCommand(0x1A08, msg,"dVITCDuplicate" , false);
    }

    private void setTC_Inserion(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ( ((Integer)val).intValue()), embedLTC, 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x1A;
        msg[1] = 0x08;
        msg[2] = (byte)DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);

        setCommand(0x1A08, msg,"dLtcEmbed" , false);
    }

    private void setAudioDelay(String type, Object val) {
        int tmp;

        // In this mode the user picks steps 0..3 and the device gets twice that, so step 2 sends
        // 4. Otherwise 0..6 is sent as given.
        if (delayProgressif) {
            tmp = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), audioDelayVal/2, 0 , 3);
        }
        else {
            tmp = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), audioDelayVal, 0 , 6);
        }

        if (tmp==Integer.MAX_VALUE) {
            return;
        }

        if (delayProgressif) {
            tmp =tmp*2;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE1;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = (byte)tmp;

        setCommand(225, msg, "aGlobalDelay", false);
    }

    private void setLtcDelay(String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), ltcDelayVal, 0, 3);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE4;
        msg[2] = 0;
        msg[3] = 0;
        // The user range 0..3 is sent doubled, as 0, 2, 4 or 6.
        msg[4] = (byte)(v*2);

        setCommand(228, msg,"dLtcAtcDelay" , false);
    }

    private void setTestAes_0(String type, Object val) {
        setTestAes(0, AUD_TEST_AES[0], type, val);
    }

    private void setTestAes_1(String type, Object val) {
        setTestAes(1, AUD_TEST_AES[1], type, val);
    }

    private void setTestAes_2(String type, Object val) {
        setTestAes(2, AUD_TEST_AES[2], type, val);
    }

    private void setTestAes_3(String type, Object val) {
        setTestAes(3, AUD_TEST_AES[3], type, val);
    }

    private void setTestAes_4(String type, Object val) {
        setTestAes(4, AUD_TEST_AES[3], type, val);
    }

    private void setTestAes_5(String type, Object val) {
        setTestAes(5, AUD_TEST_AES[3], type, val);
    }

    private void setTestAes_6(String type, Object val) {
        setTestAes(6, AUD_TEST_AES[3], type, val);
    }

    private void setTestAes_7(String type, Object val) {
        setTestAes(7, AUD_TEST_AES[3], type, val);
    }

    private void setTestAes(int idx, String key, String type, Object val) {
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), testAesVal[idx], 0, 1);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xB4;
        msg[2] = 0;
        msg[3] = 0;
        // One bit per AES pair in byte 4, built from testAesByte with v at position idx.
        msg[4] = (byte)DensiteByteParser.insertBitInByte(testAesByte, v, idx);

        setCommand(180, msg, key, false);
    }

    private void setMonitorSelection(String type, Object val) {
        // The monitor selection must be in 0..7.
        int v  = DensiteByteParser.getNewIntVal(type,(((Integer)val).intValue()), monitorSelectionVal, 0, 7);

        if (v==Integer.MAX_VALUE) {
            return;
        }

        byte[] msg = new byte[3];
        msg[0] = 0x1A;
        msg[1] = (byte)0x42;
        msg[2] = (byte)v;

        setCommand(0x1A42, msg,"aSelMntr" , false);
    }
}
