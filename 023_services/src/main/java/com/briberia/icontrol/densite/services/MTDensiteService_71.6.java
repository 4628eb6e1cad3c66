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

public class MTDensiteService_71 extends MTDensiteCardService2 implements 
        AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

    private int inFormat_SD = 0;
    private int format_IN = -1;

    /**
     * -1 marks a value that has not been received yet, so the first decoded status always differs
     * from it.
     */
    private int[] muteVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte muteByte;

    private int[] swapVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte swapByte;

    private int testVal = -1;
    private int embedAudVal = -1;
    private int autoBlackVal = -1;
    private int[] aesInSourceVal = { -1, -1, -1, -1 };
    private int dvitcLine = -1;
    private int embedLTC = -1;
    private int dvticDuplicate = -1;
    private int audioDelayVal = -1;
    private int ltcDelayVal = -1;
    private int gpiModeVal = -1;
    /**
     * Starts at -1 so the first 0x1A30 message reports every pair.
     */
    private int[] aesSRConvVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte aesSRByte;

    private byte _1A06Byte;

    private int userMode = 0;
    private boolean isLoaded;
    private Object syncWait = new Object();
    private long lastPresetTime;

    private HashMap serviceCommands = new HashMap();

    private boolean delayProgressif = false;

    private byte[][] AES_PROC = new byte[8][4];
    /**
     * Two entries per AES pair: channel idx*2 and idx*2+1.
     */
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[] diff_val = new int[8];
    /**
     * One entry per channel (16). ap_Lock and diff_val hold one entry per pair (8).
     */
    private int[] ap_invert = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    /**
     * Below 200, including the initial -1, name drop status uses the single-byte layout.
     */
    protected int serviceVersion = -1;

    // Decodes the sample-rate converter bit of each AES pair
    private boolean _1A30(MTDensiteCommand message, HashMap exMap) {
        boolean ret = false;
        aesSRByte = message.message[0];
        for (int i = 0; i < 8; i++) {
            // Bit i of byte 0 belongs to AES pair i. For example, 0x05 sets pairs 0 and 2 to 1.
            int v = (aesSRByte & (1 << i)) == 0 ? 0 : 1;
            // Only changed bits are reported. The method returns true if at least one changed.
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }

    // Decodes level, lock and phase status of one AES pair
    private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        // The low nibble selects the AES pair. Values 8..15 are dropped and the method returns
        // false.
        int idxAes = message.message[0] & 0x0F;
        if (idxAes < 0 || idxAes > 7) {
            return false;
        }
        // Keeps a reference to the received array itself, not a copy.
        AES_PROC[idxAes] = message.message;
        int idxCh1 = idxAes * 2;
        int idxCh2 = idxAes * 2 + 1;

        // Bytes are signed, so adding 256 maps them to 0..255. For example, -56 becomes 200.
        int val = message.message[1];
        if (val < 0)
            val += 256;

        // Integer.MAX_VALUE from the level parameter means nothing is reported for this channel.
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
        }

        val = message.message[2];
        if (val < 0)
            val += 256;
        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
        }

        // Bit 4 of byte 3 is the pair lock flag. It is reported only when it changes.
        int tmp = (message.message[3] & 0x10) == 0 ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
            if (ap_Lock[idxAes] == 1) {
                // On each change to locked, stores the current level difference between the pair's
                // two channels. For example, 10 and 7 give 3.
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }

        // Bit 1 is the phase flag of the pair's first channel and bit 0 that of its second.
        tmp = (message.message[3] & 0x02) == 0 ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
        }

        tmp = (message.message[3] & 0x01) == 0 ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
        }

        // Returns true for any valid pair, even when no value changed.
        return true;
    }


    private byte namedropByte;

    private int namedrop_mode = -1, namedrop_time = -1, namedrop_crawl = -1, namedrop_animation = -1, namedrop_gpi1 = -1;

    // Decodes the name drop flags; newer service versions use another layout
    private boolean _1321(MTDensiteCommand message, HashMap exMap) {
        // From service version 200 the raw bytes are decoded by __1321 instead.
        if (serviceVersion >= 200) {
            return __1321(message.message, exMap);
        }
        boolean ret = false;
        namedropByte = message.message[0];
        int tmp = (message.message[0] & 0x01) == 0 ? 0 : 1;
        if (namedrop_mode != tmp) {
            namedrop_mode = tmp;
            exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
            // The dependent _INFO entries are refreshed only when the mode bit changes, not when
            // the other name drop bits do.
            processNamedropStatus(exMap);
            ret = true;
        }
        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (namedrop_time != tmp) {
            namedrop_time = tmp;
            exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x04) == 0 ? 0 : 1;
        if (namedrop_crawl != tmp) {
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x08) == 0 ? 0 : 1;
        if (namedrop_animation != tmp) {
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (message.message[0] & 0x10) == 0 ? 0 : 1;
        if (namedrop_gpi1 != tmp) {
            namedrop_gpi1 = tmp;
            exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        return ret;
    }

    /**
     * For each _INFO parameter, a non-null result from changeParamInfo is queued in exMap. A null
     * result leaves that entry out.
     */
    private void processNamedropStatus(HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropTime_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropTime_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropCrawl_INFO"), (namedrop_mode == 1),
                null);
        if (p != null) {
            exMap.put("dNameDropCrawl_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropAnimation_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropAnimation_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropGPI1_INFO"),
                (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropGPI1_INFO", p);
        }
        // The GPI embed flags depend on format_IN being 11 or 12 as well as on the name drop mode.
        // dGPIEmbed1 and dGPIEmbed2 additionally require gpiModeVal to be 0.
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbedMode_INFO"),
                ((format_IN == 11) || (format_IN == 12)) || (namedrop_mode == 0),
                null);
        if (p != null) {
            exMap.put("dGPIEmbedMode_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo(
                (MTParameter) parameters.get("dGPIEmbed1_INFO"),
                ((format_IN == 11) || (format_IN == 12))
                        || ((namedrop_mode == 0) && (gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo(
                (MTParameter) parameters.get("dGPIEmbed2_INFO"),
                ((format_IN == 11) || (format_IN == 12))
                        || ((namedrop_mode == 0) && (gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }


    /**
     * A reflective setter registered in serviceCommands takes priority and is invoked as (type,
     * val). If it throws, the exception is printed and the name checks below still run. Only
     * dLoadFactory is matched case-insensitively.
     */
    protected void setParam(Object paramID, String type, Object val) {
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[] { type, val });
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            } else if (key.equals("dProfile")) {
                this.setProfileData((MTProfileData) val);
            } else if (key.equals("afdPresets")) {
                setAfdPresets((Vector) val);
            } else if (key.equals("afdPreset")) {
                setAfdPreset((int[]) val);
            }
        }
    }

    private void loadFactory(Object val, String type, String key) {
        // Only 0 or 1 is accepted, and only SET or INC triggers the load.
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            // lastPresetTime is shared by factory load, config load and config save, so any of
            // them within 1000 ms of another is ignored.
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            // Order matters: publish 1, send the command, clear the flag, then let waitAndSend
            // publish 0 after the wait.
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[2];
            msg[0] = (byte) 0;
            msg[1] = (byte) 28;
            this.setCommand(28, msg, key, false);
            isLoaded = false;
            waitAndSend("dLoadFactory");
        }
    }

    public void setUserMode(String type, Object val) {
        // The user mode is limited to 0..4. Integer.MAX_VALUE means the request is rejected and
        // nothing changes.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }

    public void loadConfig(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x33;
            // The current userMode selects which configuration slot is loaded.
            msg[2] = (byte) userMode;
            this.setCommand(0x1133, msg, "dLoadConfig", false);
            isLoaded = false;
            waitAndSend("dLoadConfig");
        }
    }

    public void saveConfig(String type, Object val) {
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000) {
                return;
            }
            lastPresetTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg = new byte[3];
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x34;
            // The current userMode selects which configuration slot is saved.
            msg[2] = (byte) userMode;
            this.setCommand(0x1134, msg, "dSaveConfig", false);
            isLoaded = false;
            waitAndSend("dSaveConfig");
        }
    }

    /**
     * Returns 1 while isLoaded is set and 0 otherwise. The argument is ignored.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Blocks the calling thread for up to 1000 ms, or until syncWait is notified. It then
     * republishes the key with the current isLoaded value, which the callers have already reset to
     * 0. When reached through setParam, the serviceCommands lock is held for the whole wait.
     */
    private void waitAndSend(String key) {
        try {
            synchronized (syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if ((ServiceStateTable.get(key)) != null)
                    ServiceStateTable.remove(key);
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setMute_0(String type, Object val) {
        setMute(0, "aMuteAES1", type, val);
    }

    public void setMute_1(String type, Object val) {
        setMute(1, "aMuteAES2", type, val);
    }

    public void setMute_2(String type, Object val) {
        setMute(2, "aMuteAES3", type, val);
    }

    public void setMute_3(String type, Object val) {
        setMute(3, "aMuteAES4", type, val);
    }

    public void setMute_4(String type, Object val) {
        setMute(4, AUD_MUTE_AES[4], type, val);
    }

    public void setMute_5(String type, Object val) {
        setMute(5, AUD_MUTE_AES[5], type, val);
    }

    public void setMute_6(String type, Object val) {
        setMute(6, AUD_MUTE_AES[6], type, val);
    }

    public void setMute_7(String type, Object val) {
        setMute(7, AUD_MUTE_AES[7], type, val);
    }

    private void setMute(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), muteVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Only bit idx changes. The other seven bits come from muteByte as last cached, and this
        // setter does not update muteByte or muteVal.
        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);
        byte[] msg = new byte[3];
        msg[0] = (byte) 0;
        msg[1] = (byte) 0x72;
        msg[2] = (byte) (b);
        this.setCommand(0x72, msg, key, false);

    }

    public void setSwap_0(String type, Object val) {
        setSwap(0, "aSwapAES1", type, val);
    }

    public void setSwap_1(String type, Object val) {
        setSwap(1, "aSwapAES2", type, val);
    }

    public void setSwap_2(String type, Object val) {
        setSwap(2, "aSwapAES3", type, val);
    }

    public void setSwap_3(String type, Object val) {
        setSwap(3, "aSwapAES4", type, val);
    }

    public void setSwap_4(String type, Object val) {
        setSwap(4, AUD_SWAP_AES[4], type, val);
    }

    public void setSwap_5(String type, Object val) {
        setSwap(5, AUD_SWAP_AES[5], type, val);
    }

    public void setSwap_6(String type, Object val) {
        setSwap(6, AUD_SWAP_AES[6], type, val);
    }

    public void setSwap_7(String type, Object val) {
        setSwap(7, AUD_SWAP_AES[7], type, val);
    }

    private void setSwap(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), swapVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Only bit idx changes. The other bits come from the cached swapByte, which this setter
        // leaves as is.
        byte b = DensiteByteParser.insertBitInByte(swapByte, v, idx);
        byte[] msg = new byte[5];
        msg[0] = (byte) 0;
        msg[1] = (byte) 0x78;
        msg[2] = (byte) (b);
        msg[3] = 0;
        msg[4] = 0;
        this.setCommand(0x78, msg, key, false);
    }

    public void setTest(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xAA;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) v;
        msg[4] = (byte) 0x00;
        this.setCommand(0xAA, msg, "vTest", false);
    }

    public void setAudioEmbed(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), embedAudVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xBD;
        msg[2] = (byte) v;
        this.setCommand(0xBD, msg, "aEmbedType", false);
    }

    public void setAutoBlack(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), autoBlackVal, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xD8;
        msg[2] = (byte) v;
        this.setCommand(0xD8, msg, "vAutoBlack", false);
    }

    public void setAssignGrp_0(String type, Object val) {
        setAesInSource(0, AUD_ASSIGN_GRP[0], type, val);
    }

    public void setAssignGrp_1(String type, Object val) {
        setAesInSource(1, AUD_ASSIGN_GRP[1], type, val);
    }

    public void setAssignGrp_2(String type, Object val) {
        setAesInSource(2, AUD_ASSIGN_GRP[2], type, val);
    }

    public void setAssignGrp_3(String type, Object val) {
        setAesInSource(3, AUD_ASSIGN_GRP[3], type, val);
    }

    private void setAesInSource(int idx, String key, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesInSourceVal[idx], 0, 5);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[4];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xDB;
        // The device numbers groups from 1, so idx 0 is sent as 1. The source value is limited to
        // 0..5.
        msg[2] = (byte) (idx + 1);
        msg[3] = (byte) v;
        this.setCommand(0xDB, msg, key, false);
    }



    public void setTC_Line(String type, Object val) {
        int tmp = ((Integer) val).intValue();
        // DVITC line range starts at 10 for SD input, at 7 otherwise
        if (inFormat_SD == 0) {
            tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 10, 0, 10);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 7, 0, 15);
        }
        if (tmp == Integer.MAX_VALUE)
            return;
        // Converts the zero-based UI step back to an absolute line. Step 3 becomes line 13 when
        // inFormat_SD is 0 and line 10 otherwise, so the reachable lines are 10..20 and 7..22.
        if (inFormat_SD == 0)
            tmp += 10;
        else
            tmp += 7;

        // Packs the DVITC control byte: bit 6 is LTC embedding, bit 5 is duplicate, and the low
        // bits hold the absolute line. For example, embedLTC 1, duplicate 0 and line 13 give 0x40
        // | 13 = 0x4D.
        byte toSend = (byte) ((embedLTC << 6) | (dvticDuplicate << 5) | tmp);

        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        msg[2] = toSend;

        this.setCommand(0x1A08, msg, "dDVITCLine", false);
    }

    public void setTC_Duplicate(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dvticDuplicate, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        // The other bits, including the DVITC line, come from _1A06Byte. Bit 5 carries the
        // duplicate flag.
        msg[2] = (byte) DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);
        this.setCommand(0x1A08, msg, "dVITCDuplicate", false);
    }

    public void setTC_Inserion(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), embedLTC, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x1A;
        msg[1] = (byte) 0x08;
        // The other bits come from _1A06Byte. Bit 6 carries the insertion flag.
        msg[2] = (byte) DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);
        this.setCommand(0x1A08, msg, "dLtcEmbed", false);
    }


    public void setAudioDelay(String type, Object val) {
        int tmp;
        // In progressive mode the UI offers steps 0..3 and the device value is twice that, so step
        // 2 is sent as 4. Otherwise the values 0..6 are sent unchanged.
        if (delayProgressif) {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioDelayVal / 2, 0, 3);
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audioDelayVal, 0, 6);
        }

        if (tmp == Integer.MAX_VALUE)
            return;
        if (delayProgressif)
            tmp = tmp * 2;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xE1;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) tmp;
        this.setCommand(0xE1, msg, "aGlobalDelay", false);
    }

    public void setLtcDelay(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ltcDelayVal, 0, 3);
        if (v == Integer.MAX_VALUE)
            return;
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xE4;
        msg[2] = 0;
        msg[3] = (byte) 0;
        // The device value is twice the UI step, so steps 0..3 are sent as 0, 2, 4 and 6.
        msg[4] = (byte) (v * 2);
        this.setCommand(0xE4, msg, "dLtcAtcDelay", false);
    }


    public void setTestAes_0(String type, Object val) {
        setTestAes(0, AUD_TEST_AES[0], type, val);
    }

}
