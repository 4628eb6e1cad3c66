package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MTDensiteService_64
        extends MTDensiteCardService2 implements  AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener{

    static final int[] META_DATA_MAX;
    static final int[] META_DATA_MAX_2;
    static final int[] META_DATA_MAX_211;

    private int format_IN = -1;

    private int metaDataLineType = -1;
    private boolean delayProgressif = false;

    private int serviceVersion = -1;

    private int lastInsertedAfdValue = -1;
    private int afdValue = -1;

    private DensiteGPISupportedAlarm logID_InputError;
    private DensiteGPISupportedAlarm logID_LtcIn;
    private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
    private DensiteGPISupportedAlarm logID_Test;

    private DensiteGPISupportedAlarm logID_AFD;
    private DensiteGPISupportedAlarm logID_VLI;
    private StatusLogAlarm afdOutTextAlarm;

    private boolean afd_vli_supported = false;
    private boolean afdReplaceSupported = false;

    private byte afdInsertByte;

    private byte[][] alarmBytes = new byte[14][2];

    private static HashMap mapAccessIndxAlarm;

    private int afdReplaceEnable = -1;
    private byte[] afdReplaceData;

    private int afdMode2 = -1;
    private int afdMode_AFD = -1;
    private int afdMode_VLI = -1;
    
    private int afdMode_AUTO = -1;

    private void cancelPreset() {

        // if a parameter in the preset is modified the preset is no more current...

        Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD_VLI");
        // Every stored AFD/VLI preset stops being current once a single parameter is changed by
        // hand.
        if (afdPreset != null) {
            for (int i = 0; i < afdPreset.size(); i++) {
                ParameterMap pm = (ParameterMap) afdPreset.get(i);
                pm.isCurrent = false;
            }
        }
        ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", afdPreset);

        synchronized (ServiceStateTable) {
            // The current-preset marker is reset to null, so no preset shows as selected.
            ServiceStateTable.put("afdCurrentPreset", new MTParameter(null, 1, true, 1));
        }
        notifyProxy();
    }

    private boolean _1301_2(byte[] m, HashMap exMap) {
        boolean ret = false;

        if (!afd_vli_supported) {
            return false;
        }

        afdInsertByte = m[0];

        int tmpAFD = getAFDVal(m[0] & 0x1, (m[0] >> 1) & 0x1);
        int tmpVLI = getAFDVal((m[0] >> 4) & 0x1, (m[0] >> 5) & 0x1);

        // AFD takes precedence: the mode is 1 when the AFD pair decodes to 2, otherwise 2 when the
        // VLI pair does, otherwise 0.
        int tmp = 0;
        if (tmpAFD == 2) {
            tmp = 1;
        } else if (tmpVLI == 2) {
            tmp = 2;
        }

        if (afdMode2 != tmp) {
            afdMode2 = tmp;
            exMap.put("dAFDMode2", ServiceConstants.IntegerParams[afdMode2]);

            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDValue_INFO"), afdMode2 > 0, null);
            if (p != null) {
                exMap.put("dAFDValue_INFO", p);
            }
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF1_AFD_INFO"), afdMode2 == 1, null);
            if (p != null) {
                exMap.put("dAFDLineF1_AFD_INFO", p);
            }
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif), null);
            if (p != null) {
                exMap.put("dAFDLineF2_AFD_INFO", p);
            }
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDMode_AFD_INFO"), afdMode2 == 0, null);
            if (p != null) {
                exMap.put("dAFDMode_AFD_INFO", p);
            }
            ret = true;
        }

        // Index 20 stands for "no list entry". It is used in mode 0 and for any code outside list
        // positions 0-19, so IntegerParams must reach index 20.
        if (afdMode2 == 0) {
            tmp = 20;
            lastInsertedAfdValue = m[1] & 0xFF;
        } else {
            lastInsertedAfdValue = m[1] & 0xFF;
            tmp = getAFDListIndex(m[1]);
            if (tmp < 0 || tmp > 19) {
                tmp = 20;
            }
        }

        if (afdValue != tmp) {
            afdValue = tmp;
            exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
            // Index 20 can be past the end of the string table, hence the "N/A" fallback.
            if(tmp < AFD_STR_SMPTE2016.length)
                dispatchAlarm(this.afdOutTextAlarm, AFD_STR_SMPTE2016[tmp]);
            else
                dispatchAlarm(this.afdOutTextAlarm, "N/A");
            ret = true;
        }

        tmpAFD = m[0] & 0x1;
        if (afdMode_AFD != tmpAFD) {
            afdMode_AFD = tmpAFD;
            exMap.put("dAFDMode_AFD", ServiceConstants.IntegerParams[afdMode_AFD]);
            ret = true;
        }

        tmpVLI = (m[0] >> 4) & 0x1;
        if (afdMode_VLI != tmpVLI) {
            afdMode_VLI = tmpVLI;
            exMap.put("dAFDMode_VLI", ServiceConstants.IntegerParams[afdMode_VLI]);
            ret = true;
        }

        if (ret) {
            updatePresets2(false, exMap);
        }
        
        if(serviceVersion >= 211) {
            
            // The auto flag is set if either bit 2 or bit 6 is set. setAFDModeAuto writes bit 2
            // and clears bit 6. This check runs after updatePresets2, so a change of auto mode
            // alone does not refresh presets.
            int tmpAUTO = (m[0] & 0x44)==0?0:1;
            if (afdMode_AUTO != tmpAUTO) {
                afdMode_AUTO = tmpAUTO;
                exMap.put("dAFDMode_AUTO", ServiceConstants.IntegerParams[afdMode_AUTO]);
                ret = true;
            }            
        }

        // Always reports the message as handled, even when nothing changed.
        return true;
    }

    private int getAfdValue() {
        // This fallback is used when the last received value is not in the AFD list. Formats 0xB
        // and 0xC use 0xC0 instead of 0xC4.
        int afdVal = 0xC4;
        int idx = getAFDListIndex((byte) lastInsertedAfdValue);
        if (idx < 0) {
            if (format_IN == 0xB || format_IN == 0xC) {
                afdVal = 0xC0;
            } else {
                afdVal = 0xC4;
            }
        } else {
            afdVal = lastInsertedAfdValue;
        }
        return afdVal;
    }

    public void setAFD_AFD(String type, Object val) {
        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_AFD, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 0);
        sendAFDMsg(x, getAfdValue(), "dAFDMode_AFD");
    }

    public void setAFD_VLI(String type, Object val) {
        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_VLI, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 4);
        sendAFDMsg(x, getAfdValue(), "dAFDMode_VLI");
    }

    public void setAFDValue2(String type, Object val) {

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdValue, 0, 19);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        byte hardAFDValue = AFD_CODES_SMPTE[v];
        // Bit 7 is forced on before the code is sent, as in setAfdPreset2.
        hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
        hardAFDValue &= 0xFF;
        sendAFDMsg(afdInsertByte, hardAFDValue, "dAFDValue");
    }

    public void setAFDMode2(String type, Object val) {

        if (!afd_vli_supported) {
            return;
        }

        cancelPreset();

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode2, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        byte x = 0;

        // Bits 1 and 5 encode the mode and are never both set: 0 clears both, 1 sets bit 1, and 2
        // sets bit 5.
        if (v == 0) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (v == 1) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 1, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (v == 2) {
            x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 1, 5);
        }
        sendAFDMsg(x, getAfdValue(), "dAFDMode2");
    }

    /**
     * set_vals is ordered as mode2, AFD mode, VLI mode, AFD value index. Any out-of-range entry
     * leaves the corresponding bits or value as they were last received.
     */
    void setAfdPreset2(int[] set_vals) {
        // mark the stored preset matching the new values as current
        Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD_VLI");
        String currentAfdPresetName = null;
        if (afdPreset != null) {
            for (int i = 0; i < afdPreset.size(); i++) {
                ParameterMap pm = (ParameterMap) afdPreset.get(i);
                // Each stored preset must hold all four keys, or unboxing a missing value throws.
                int ar_mode = (Integer) pm.mapContents.get("dAFDMode2");
                int afd_mode = (Integer) pm.mapContents.get("dAFDMode_AFD");
                int vli_mode = (Integer) pm.mapContents.get("dAFDMode_VLI");
                int val = (Integer) pm.mapContents.get("dAFDValue");

                pm.isCurrent = (set_vals[0] == ar_mode
                        && set_vals[1] == afd_mode
                        && set_vals[2] == vli_mode
                        && set_vals[3] == val);
            }
        }
        ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", afdPreset);

        // send setting
        byte hardAFDValue = (byte) lastInsertedAfdValue;
        if (set_vals[3] >= 0 && set_vals[3] < 20) {
            hardAFDValue = AFD_CODES_SMPTE[set_vals[3]];
            hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
            hardAFDValue &= 0xFF;

        }

        byte x = afdInsertByte;
        if (set_vals[0] == 0) {
            x = DensiteByteParser.insertBitInByte(x, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);            
        } else if (set_vals[0] == 1) {
            x = DensiteByteParser.insertBitInByte(x, 1, 1);
            x = DensiteByteParser.insertBitInByte(x, 0, 5);
        } else if (set_vals[0] == 2) {
            x = DensiteByteParser.insertBitInByte(x, 0, 1);
            x = DensiteByteParser.insertBitInByte(x, 1, 5);
        }

        if (set_vals[1] >= 0 && set_vals[1] < 2) {
            x = DensiteByteParser.insertBitInByte(x, set_vals[1], 0); // afd mode
        }
        if (set_vals[2] >= 0 && set_vals[2] < 2) {
            x = DensiteByteParser.insertBitInByte(x, set_vals[2], 4); // vli mode
        }
        sendAFDMsg(x, hardAFDValue, "afdPreset");
    }

    private void changeAFDDependents(Map exMap) {

        changeParameterInfo(exMap, "dAFDMode_VLI_INFO", (format_IN == 0xB || format_IN == 0xC), null);

        MTParameter p = (MTParameter) parameters.get("dAFDMode2_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        boolean add = false;
        // The third choice of mode2 (VLI) is only offered for input formats 0xB and 0xC.
        boolean act = (format_IN == 0xB || format_IN == 0xC);
        if (chInfo.choices[2].active != act) {
            chInfo.choices[2].active = act;
            add = true;
        }
        if (add) {
            exMap.put("dAFDMode2_INFO", p);
        }

        p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif), null);
        if (p != null) {
            exMap.put("dAFDLineF2_AFD_INFO", p);
        }
    }

    private static void initMapAccessIndxAlarm() {
        // Indices must match the switch in _0062: 1 validity, 2 LTC, 3-10 the eight audio
        // channels, 11 test, 12 AFD, 13 VLI.
        mapAccessIndxAlarm.put("avStatusIn", new Integer(1));
        mapAccessIndxAlarm.put("dLTCMonitoring", new Integer(2));
        for (int i = 0; i < 8; i++) {
            mapAccessIndxAlarm.put(AUD_PRESENCE[i], new Integer(i + 3));
        }
        mapAccessIndxAlarm.put("dVidAudTest", new Integer(11));
        mapAccessIndxAlarm.put("dAFDStatus", new Integer(12));
        mapAccessIndxAlarm.put("dDetect_VLI", new Integer(13));
    }

    private boolean _0062(byte[] m, HashMap exMap) {

        if (m[0] < 1 || m[0] > 13) {
            return false;
        }
        // The whole message is kept so that setLedLevel can send back byte 0 for this index. Index
        // 0 is never filled. Until a message arrives for an index, its stored byte 0 stays 0.
        alarmBytes[m[0]] = m;

        // alarmCommandList is a shared field, so commands from an earlier message are dropped
        // here.
        alarmCommandList.clear();

        int val = checkRange(m[1], 0, 3);

        DensiteGPISupportedAlarm alarm = null;
        switch (m[0]) {

            case 1:
                alarm = logID_InputError;
                break; // validity
            case 2:
                alarm = logID_LtcIn;
                break; // ltc
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                alarm = logID_AES[m[0] - 3];
                break; // audio
            case 11:
                alarm = logID_Test;
                break; // test
            case 12:
                alarm = logID_AFD;
                break; // afd
        }
        // Index 13 maps to an alarm only when AFD/VLI is supported. Otherwise the bytes are stored
        // but no alarm is checked.
        if (afd_vli_supported && m[0] == 13) {
            alarm = logID_VLI;
        }

        if (alarm != null) {
            checkAlarmConfig(alarm, val, alarmCommandList);
        }

        // Alarm commands are only forwarded once all data is ready, but the alarm state is still
        // updated before that.
        if (allDataReady) {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
        }

        return true;
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // Disabling the LED sends level 0 and keeps the stored level for a later re-enable.
        byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);
    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte[] msg = new byte[4];

            msg[0] = 0x00;
            msg[1] = 0x63;
            msg[2] = alarmBytes[index.intValue()][0];
            msg[3] = level;
            setCommand(0x63, msg, alarm.getKey(), false);
        }
    }

    
    private void setAFDModeAuto(String type, Object val) {
        if(serviceVersion < 211)
            return;
        
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdMode_AUTO, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        
        byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 2);
        x = DensiteByteParser.insertBitInByte(x, 0, 6);
        
        sendAFDMsg(x, getAfdValue(), "dAFDMode_AUTO");
    }
    
    private int getMetadataLineMin(){
        if(afd_vli_supported){
                // Before version 211, line types 2 and 3 share a minimum of 12. From version 211,
                // type 3 has its own minimum of 8.
                if(serviceVersion < 211){
                    return (metaDataLineType==2 || metaDataLineType==3) ? 12 : 9;  
                }else{
                    if(metaDataLineType==2)
                        return 12;
                    else if(metaDataLineType==3)
                        return 8;
                    else
                        return 9;
                }
                    
        }else{
            return metaDataLineType==2 ? 12 : 9;
        }
    }
    
    private int[] getMetadataLineMax(){
        if(afd_vli_supported){
                if(serviceVersion < 211){
                    return META_DATA_MAX_2;                
                }else{
                    return META_DATA_MAX_211;
                }
                    
        }else{
            return META_DATA_MAX;
        }
    }
    
    private int getAfdLineMin(){
        // Before version 211, formats 11 and 12 share line limits. From version 211, format 12 has
        // its own range, 8 to 11.
        if(serviceVersion < 211){
            return (format_IN==11 || format_IN==12) ? 12 : 9;
        }else{
            if(format_IN==11)
                return 12;
            else if(format_IN==12)
                return 8;
            else
                    return 9;
        }
    }

    private int getAfdLineMax(){
        if(serviceVersion < 211){
            return (format_IN==11 || format_IN==12) ? 7 : 10;
        }else{
            if(format_IN==11)
                return 7;
            else if(format_IN==12)
                return 11;
            else
                return 10;
        }
    }
    
    private boolean _1308(byte[] m, HashMap exMap) {

        afdReplaceData = m;

        int index = 0;

        int[] afdRep = new int[20];

        for (int i = 0; i < 6; i++) {
            int idx = i * 2;
            // Each 16-bit word is little-endian and packs three 5-bit values in bits 0-4, 5-9 and
            // 10-14. For example, bytes 0x21, 0x04 give s = 0x0421, which unpacks to 1, 1, 1. The
            // high byte is not masked, but sign extension only reaches bits above 14, which no
            // field reads.
            int s = (m[idx] & 0xFF) | (m[idx + 1] << 8);

            int afd1 = s & 0x1f;
            int afd2 = (s >> 5) & 0x1f;
            int afd3 = (s >> 10) & 0x1f;

            afdRep[index++] = afd1;
            afdRep[index++] = afd2;
            afdRep[index++] = afd3;
        }

        // Six words give 18 values, and the word in bytes 12-13 adds two more, so all 20 slots of
        // afdRep are filled. Bits 10-14 of this word are ignored.
        int idx = 12;
        int s = (m[idx] & 0xFF) | (m[idx + 1] << 8);
        int afd1 = s & 0x1f;
        int afd2 = (s >> 5) & 0x1f;

        afdRep[index++] = afd1;
        afdRep[index++] = afd2;

        // only a subset of the replacement entries is shown
        int[] valueToShow = new int[14];
        valueToShow[0] = afdRep[0];
        valueToShow[1] = afdRep[1];
        valueToShow[2] = afdRep[2];
        valueToShow[3] = afdRep[3];

        valueToShow[4] = afdRep[5];
        valueToShow[5] = afdRep[6];
        valueToShow[6] = afdRep[7];
        valueToShow[7] = afdRep[8];

        valueToShow[8] = afdRep[13];
        valueToShow[9] = afdRep[14];

        valueToShow[10] = afdRep[16];
        valueToShow[11] = afdRep[17];
        valueToShow[12] = afdRep[18];
        valueToShow[13] = afdRep[19];

        exMap.put("dAFDReplace", new MTParameter(valueToShow, 1, true, 1));

        // Bit 0 of byte 14 is the enable flag. setAFD_REPLACE_ENABLE copies this same byte into
        // b[16] and then overwrites it.
        int tmp = m[14] & 0x01;
        if (afdReplaceEnable != tmp) {
            afdReplaceEnable = tmp;
            exMap.put("dAFDReplaceEnable", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    private void setAFD_REPLACE_ENABLE(String type, Object val) {
        if (afdReplaceSupported) {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), afdReplaceEnable, 0, 1);
            if (v == Integer.MAX_VALUE) {
                return;
            }
            byte[] b = new byte[17];
            // The bytes last received by _1308 are replayed at offset 2, so that method must have
            // run first. The array is 17 bytes, so at most 15 bytes fit here.
            System.arraycopy(afdReplaceData, 0, b, 2, afdReplaceData.length);

            b[0] = 0x13;
            b[1] = 0x09;
            // Written after the copy so the requested state replaces the stored flag byte.
            b[16] = (byte) v;

            setCommand(0x1309, b, "dAFDReplaceEnable", false);
        }
    }

    private void setAFD_REPLACE(String type, Object val) {
        if (afdReplaceSupported) {

            int[] v = (int[]) val;

            byte[] b = new byte[17];

            b[0] = 0x13;
            b[1] = 0x09;

            int index = 0;

            for (int i = 0; i < 6; i++) {
                int idx = 2 + i * 2;
                // This is the inverse of the unpacking in _1308. Each value must fit in 5 bits or
                // it spills into the next field. v needs at least 20 entries, because v[19] is
                // read last.
                int afd = (int) v[index] | (int) (v[index + 1] << 5) | (int) (v[index + 2] << 10);
                b[idx + 1] = (byte) (afd >> 8);
                b[idx] = (byte) (afd);
                index += 3;
            }

            int idx = 14;
            int afd = (int) v[index] | (int) (v[index + 1] << 5);
            b[idx + 1] = (byte) (afd >> 8);
            b[idx] = (byte) (afd);

            // Resends the last enable state received, so changing the table never toggles the
            // enable flag.
            b[16] = (byte) afdReplaceEnable;

            setCommand(0x1309, b, "dAFDReplace", false);
        }
    }

}
