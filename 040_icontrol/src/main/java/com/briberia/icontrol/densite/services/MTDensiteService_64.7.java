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
import java.util.Map;
import java.util.Vector;

/**
 * Card service that turns status messages into parameter changes and parameter requests into card
 * commands. Cached fields start at -1 so the first message always reports every value.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface , MSBRelationInterface , MSBAdapterParent, GenericControlParameterListener {
    private int format_IN = -1;
    private int[] muteVal = {
                            -1,-1,-1,-1,-1,-1,-1,-1
                            };
    private byte muteByte; // 114
    private int[] aesEmphVal = {
                               -1, -1, -1, -1, -1, -1, -1, -1
                               };
    private int[] aesLenVal = {
                              -1, -1, -1, -1, -1, -1, -1, -1
                              };
    private int monitorSelectionVal = -1;
    private int tcLoopVal = -1;
    private int rs422EmbedVal = -1; // 1A
    private int rs422RateVal = -1; // 1A
    private int rs422ParityVal = -1; // 1A
    private int rs422Line = -1; // 1A
    private int metaDataLineType = -1; // 1A
    private byte[] rs422Message;
    private int gpiModeVal = -1;
    private int[] gpiEmbedVal = {
                                -1, -1
                                };
    private int[] aesSRConvVal = {
                                 -1, -1, -1, -1, -1, -1, -1, -1
                                 };
    private byte aesSRByte;
    private int userMode = 0;
    private boolean isLoaded;
    private Object syncWait = new Object();
    private long lastPresetTime;
    private HashMap serviceCommands = new HashMap();
    /**
     * Holds the last raw process message per AES pair (8 pairs), indexed by the value in byte 0 of
     * that message.
     */
    private byte[][] AES_PROC = new byte[8][4]; // for getting current Audio settings
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    private int[] ap_Lock = {
                            -1, -1, -1, -1, -1, -1, -1, -1
                            }; // lock mode
    private int[] diff_val = new int[8]; // difference of levels - if ap_lock is in effect.
    private int[] ap_invert = {
                              -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
                              }; // invert channel
    private int namedrop_mode = -1;
    private boolean afd_vli_supported = false;

    private int mdWarning2 = -1;

    /**
     * Each 3-bit column i of the message gives the emphasis of AES i. Only AES entries whose value
     * changed go into exMap, and the result is true if any did.
     */
    private boolean _00C8(final MTDensiteCommand message, final HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        for (int i = 0; i < 8; ++i) {
            int v = getEmphVal(valueOfColumn(m, 0, 3, i));
            if (aesEmphVal[i] != v) {
                aesEmphVal[i] = v;
                exMap.put(AUD_EMPHASIS_AES[i], ServiceConstants.IntegerParams[aesEmphVal[i]]);
                ret = true;
            }
        } // for
        return ret;
    }

    /**
     * Maps the 3-bit length code to a word-length index through one of two tables picked by the
     * bypass column. For example, code 1 gives 4 when bypass is 0 or 2 and 8 otherwise. Codes
     * above 5 give 0. The result indexes IntegerParams, so it must stay in that array's range.
     */
    private int getLen(byte[] b, int idx) {
        int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx); // bypass
        int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx); // length
        int ret = 0;
        if (v1 != 0 && v1 != 2) {
            switch (v2) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 8;
                break;
            case 2:
                ret = 7;
                break;
            case 3:
                ret = 6;
                break;
            case 4:
                ret = 5;
                break;
            case 5:
                ret = 9;
                break;
            default:
                break;
            }
        } else {
            switch (v2) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 3;
                break;
            case 3:
                ret = 2;
                break;
            case 4:
                ret = 1;
                break;
            case 5:
                ret = 5;
                break;
            default:
                break;
            } // switch
        } // else
        return ret;
    }

    private boolean _00CE(final MTDensiteCommand message, final HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        for (int i = 0; i < 8; ++i) {
            int v = getLen(m, i);
            if (aesLenVal[i] != v) {
                aesLenVal[i] = v;
                exMap.put(AUD_WORD_LEN_AES[i], ServiceConstants.IntegerParams[aesLenVal[i]]);
                ret = true;
            }
        }
        return ret;
    }

    private boolean _1A40(final MTDensiteCommand message, final HashMap exMap) {
        // The raw byte is signed, so values 128-255 are kept as negatives here.
        if (monitorSelectionVal != message.message[0]) {
            // The field is set before updateSrcSelection so that call sees the new selection.
            monitorSelectionVal = message.message[0];
            updateSrcSelection();
            exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean _1A03(final MTDensiteCommand message, final HashMap exMap) {
        if (tcLoopVal != message.message[0]) {
            tcLoopVal = message.message[0];
            // Needs message[0] to be a valid IntegerParams index.
            exMap.put("aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
            return true;
        }
        return false;
    }

    /*
     * 0x1A
     */
    private boolean _1A10(final MTDensiteCommand message, final HashMap exMap) {
        // The raw message is kept so process1A10 can be run again with forceIt once the line type
        // or format is known.
        rs422Message = message.message;
        return process1A10(exMap, false);
    }

    /**
     * Does nothing until both the RS422 message and metaDataLineType are set, because the line
     * clamp indexes max by the line type. With forceIt set, every value is reported even if it did
     * not change.
     */
    private boolean process1A10(final HashMap exMap, final boolean forceIt) {
        if (rs422Message != null && metaDataLineType != -1) {
            boolean ret = false;
            int tmp = rs422Message[0] & 3;
            // Bits 0-1 give the embed mode. Code 3 has no mode and is reported as 0.
            if (tmp > 2) {
                tmp = 0;
            }
            if (rs422EmbedVal != tmp || forceIt) {
                rs422EmbedVal = tmp;
                // SD input without VLI support falls back to mode 0
                if(rs422EmbedVal == 2 && (format_IN == 11 || format_IN == 12) && !afd_vli_supported){
                    rs422EmbedVal = 0;
                }
                exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal]);

                // Runs after the override above so the INFO flags follow the mode actually
                // reported.
                processMetaDataStatus(exMap);
                ret = true;
            }
            // Runs on every message, even when the mode did not change, because format_IN can
            // change on its own.
            processMetadataWarning2(exMap);
            tmp = (rs422Message[0] & 4) == 0 ? 0 : 1; // baudRate
            if (rs422RateVal != tmp || forceIt) {
                rs422RateVal = tmp;
                exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
                ret = true;
            }
            tmp = (rs422Message[0] >> 3) & 3; // parity
            // Bits 3-4 give the parity. Code 3 is reported as 0.
            if (tmp == 3) {
                tmp = 0;
            }
            if (rs422ParityVal != tmp || forceIt) {
                rs422ParityVal = tmp;
                exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
                ret = true;
            }
            // The low 5 bits of byte 1 are a line number, shifted so the first line is 0. If
            // getMetadataLineMin() returned 9, a raw 0x2C would give 12 - 9 = 3. The result is
            // then clamped to 0..max[metaDataLineType].
            tmp = (rs422Message[1] & 31) - getMetadataLineMin();// metadata line (lineMin --> lineMax)
            int[] max = getMetadataLineMax();
            if (tmp < 0) {
                tmp = 0;
            } else if (tmp > max[metaDataLineType]) {
                tmp = max[metaDataLineType];
            }
            if (rs422Line != tmp || forceIt) {
                rs422Line = tmp;
                exMap.put("aRs422MetaLine", ServiceConstants.IntegerParams[rs422Line]);
                ret = true;
            }
            return ret;
        }
        return false;
    }

    private void processMetadataWarning2(final Map exMap){
        // warning2 activates when Metadata external selected in a SD card
        boolean isSD = (format_IN == 11 || format_IN == 12);
        int tmp = 0;
        if (isSD && rs422EmbedVal == 1) { // now external
            tmp = 1;
        }
        // Reported only on change. The field starts at -1, so the first call always reports.
        if (mdWarning2 != tmp) {
            mdWarning2 = tmp;
            exMap.put("dMetadataWarning2", ServiceConstants.IntegerParams[mdWarning2]);
        }
    }

    /**
     * changeParamInfo returns null when nothing needs sending, and only non-null results go into
     * exMap.
     */
    private void processMetaDataStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422MetaLine_INFO"),
            (rs422EmbedVal == 2), null);
        if (p != null) {
            exMap.put("aRs422MetaLine_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422BaudRate_INFO"),
            (rs422EmbedVal == 1), null);
        if (p != null) {
            exMap.put("aRs422BaudRate_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422Parity_INFO"),
            (rs422EmbedVal == 1), null);
        if (p != null) {
            exMap.put("aRs422Parity_INFO", p);
        }
    }

    private boolean _1311(final MTDensiteCommand message, final HashMap exMap) {
        byte b = message.message[0];
        int v = b & 1;
        if (gpiModeVal != v) {
            gpiModeVal = v;
            exMap.put("dGPIEmbedMode", ServiceConstants.IntegerParams[gpiModeVal]);
            // The GPI embed INFO flags depend on gpiModeVal, so they are refreshed right after it
            // changes.
            processEmbedGpiStatus(exMap);
            return true;
        }
        return false;
    }

    private void processEmbedGpiStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"),
            (gpiModeVal == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"),
            (gpiModeVal == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }

    private boolean _1A20(final MTDensiteCommand message, final HashMap exMap) {
        boolean ret = false;
        byte b = message.message[0];
        // Bit 0 is GPI 1 and bit 1 is GPI 2.
        int v = b & 1;
        if (gpiEmbedVal[0] != v) {
            gpiEmbedVal[0] = v;
            exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
            ret = true;
        }
        v = (b & 2) == 0 ? 0 : 1;
        if (gpiEmbedVal[1] != v) {
            gpiEmbedVal[1] = v;
            exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
            ret = true;
        }
        return ret;
    }

    private boolean _1A30(final MTDensiteCommand message, final HashMap exMap) {
        boolean ret = false;
        // Bit i gives the rate conversion for AES i. For example, 0x05 turns on AES 0 and AES 2.
        aesSRByte = message.message[0];
        for (int i = 0; i < 8; ++i) {
            int v = (aesSRByte & (1 << i)) == 0 ? 0 : 1;
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                ret = true;
            }
        }
        return ret;
    }

    // byte 0: AES index, bytes 1-2: channel levels, byte 3: lock and phase invert bits
    private boolean _1241(final MTDensiteCommand message, final HashMap exMap) {
        int tmp;
        // Only the low nibble is the AES index. Indexes 8-15 are dropped, because the arrays below
        // hold 8 pairs or 16 channels.
        int idxAes = message.message[0] & 15;
        if (idxAes < 0 || idxAes > 7) {
            return false;
        }
        AES_PROC[idxAes] = message.message;
        // AES n carries channels 2n and 2n+1.
        int idxCh1 = idxAes * 2;
        int idxCh2 = idxAes * 2 + 1;

        int val = message.message[1];
        // Turns the signed byte into 0..255. For example, a raw -1 becomes 255.
        if (val < 0) {
            val += 256;
        }
        val = param_AP_LVL[idxCh1].getParameterValue(val);
        // Integer.MAX_VALUE from getParameterValue means no value to report.
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
        }
        val = message.message[2];
        if (val < 0) {
            val += 256;
        }
        val = param_AP_LVL[idxCh2].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
        }
        // Bit 4 is the pair lock.
        tmp = (message.message[3] & 16) == 0 ? 0 : 1;
        if (ap_Lock[idxAes] != tmp) {
            ap_Lock[idxAes] = tmp;
            exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
            if (ap_Lock[idxAes] == 1) {
                // When the lock turns on, the level gap at that moment (ch1 - ch2) is kept in
                // diff_val.
                diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
            }
        }
        // Bit 1 inverts the first channel of the pair and bit 0 the second.
        tmp = (message.message[3] & 2) == 0 ? 0 : 1;
        if (ap_invert[idxCh1] != tmp) {
            ap_invert[idxCh1] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = (message.message[3] & 1) == 0 ? 0 : 1;
        if (ap_invert[idxCh2] != tmp) {
            ap_invert[idxCh2] = tmp;
            exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
        }
        // Returns true even when nothing changed, because the message was still taken in.
        return true;
    }

    private void processNamedropStatus(final HashMap exMap) {
        MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropTime_INFO"),
            (namedrop_mode == 1), null);
        if (p != null) {
            exMap.put("dNameDropTime_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dNameDropCrawl_INFO"),
            (namedrop_mode == 1), null);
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
        // On format 11 or 12 the GPI embed flags are set no matter what the name-drop mode is.
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbedMode_INFO"), (format_IN == 11
            || format_IN == 12 || namedrop_mode == 0), null);
        if (p != null) {
            exMap.put("dGPIEmbedMode_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed1_INFO"), (format_IN == 11
            || format_IN == 12 || (namedrop_mode == 0 && gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed1_INFO", p);
        }
        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed2_INFO"), (format_IN == 11
            || format_IN == 12 || (namedrop_mode == 0 && gpiModeVal == 0)), null);
        if (p != null) {
            exMap.put("dGPIEmbed2_INFO", p);
        }
    }

    /**
     * Sets a service parameter.
     * @param paramID The service parameter id.
     * @param type The kind of change.
     * @param val The parameter value.
     */
    protected void setParam(final Object paramID, final String type, final Object val) {
        // All parameter requests are handled one at a time under this lock. The preset paths sleep
        // and wait while they hold it.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            // A method registered for the id is tried first. If invoking it throws, the id falls
            // through to the named cases below.
            if (x != null) {
                Method m = (Method)x;
                try {
                    m.invoke(this, new Object[] {
                        type, val});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String key = paramID.toString();
            // Only this key is matched without regard to case.
            if (key.equalsIgnoreCase("dLoadFactory")) {
                loadFactory(val, type, key);
            } else if (key.equals("dProfile")) {
                setProfileData((MTProfileData)val);
            } else if (key.equals("afdPresets")) {
                // With VLI support the second preset format is used.
                if (afd_vli_supported) {
                    setAfdPresets2((Vector)val);
                } else {
                    setAfdPresets((Vector)val);
                }
            } else if (key.equals("afdPreset")) {
                if (afd_vli_supported) {
                    setAfdPreset2((int[])val);
                } else {
                    setAfdPreset((int[])val);
                }
            }
        }
    }

    private void loadFactory(final Object val, final String type, final String key) {
        int v = ((Integer)val).intValue();
        // Only values 0 and 1 with a SET or INC request start a load. Anything else is ignored.
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                // Publishes 1 before the command and 0 after the wait, so listeners see the
                // operation start and end.
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dLoadFactory", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[2];
                msg[0] = 0;
                // Command 28 as two header bytes, 0 and 28.
                msg[1] = 28;
                setCommand(28, msg, key, false);
                isLoaded = false;
                waitAndSend("dLoadFactory");
            }
        }
    }

    private void setUserMode(final String type, final Object val) {
        // Allowed range is 0..4. Integer.MAX_VALUE means the request was rejected. Only local
        // state changes here; no command goes to the card.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }

    private void checkWaitTime() {
        long t = System.currentTimeMillis();
        // Keeps at least 3 s between preset operations. If the last one was 1200 ms ago, this
        // sleeps 1800 ms.
        long waitTime = t - lastPresetTime;
        if (waitTime < 3000) {
            try {
                Thread.sleep(3000 - waitTime);
            } catch (Exception ex) {
                log.error("loadConfig", ex);
            }
        }
        // Stores the request time, not the time after the sleep.
        lastPresetTime = t;
    }

    private void loadConfig(final String type, final Object val) {
        int v = ((Integer)val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dLoadConfig", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[3];
                // The header bytes are 0x1133 split into high and low bytes (0x11 = 17, 0x33 =
                // 51). The third byte is the user mode.
                msg[0] = 17;
                msg[1] = 51;
                msg[2] = (byte)userMode;
                setCommand(0x1133, msg, "dLoadConfig", false);
                isLoaded = false;
                waitAndSend("dLoadConfig");
            }
        }
    }

    private void saveConfig(final String type, final Object val) {
        int v = ((Integer)val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                checkWaitTime();
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("dSaveConfig", getLoad_V(null));
                }
                notifyProxyListeners();
                byte[] msg = new byte[3];
                // 0x1134 gives 17 and 52. The third byte is the user mode.
                msg[0] = 17;
                msg[1] = 52;
                msg[2] = (byte)userMode;
                setCommand(0x1134, msg, "dSaveConfig", false);
                isLoaded = false;
                waitAndSend("dSaveConfig");
            }
        }
    }

    private Object getLoad_V(final Object item) {
        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }

    private void waitAndSend(final String key) {
        try {
            synchronized (syncWait) {
                // Waits at most 1 s. A notify on syncWait ends the wait early.
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                // The entry is removed and put again so the table holds a new entry.
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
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
        // AES 1-4 use literal keys and 5-8 use the AUD_MUTE_AES entries.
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
        // The range is 0..1, and Integer.MAX_VALUE means no change is applied.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteVal[idx], 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Only bit idx is replaced. The other AES mute bits keep their values from muteByte, the
        // last stored mute byte.
        byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);
        byte[] msg = new byte[3];
        msg[0] = 0;
        // Command 114 as two header bytes, 0 and 114, followed by the mute bits.
        msg[1] = 114;
        msg[2] = b;
        setCommand(114, msg, key, false);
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
}
