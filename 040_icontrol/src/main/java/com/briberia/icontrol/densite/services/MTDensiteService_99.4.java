package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Service for this card. It decodes card reports into parameters and alarms, and encodes setter
 * values into card commands.
 */
public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

    /**
     * Maps the card's master reference code to the vRefType index; MRSEL_H is its inverse, so card
     * code 1 shows as index 3 and index 3 is sent back as code 1.
     */
    private static final int[] MRSEL = new int[] {0, 3, 1, 2, 4};

    private static final int[] MRSEL_H = new int[] {0, 2, 3, 1, 4};

    /**
     * the selected input
     */
    protected StatusLogAlarm csSelectedInput;

    protected StatusLogAlarm switchModeAlarm;

    protected OverallStatusSupportedAlarm logID_In1Sel;

    protected OverallStatusSupportedAlarm logID_In2Sel;

    /**
     * the rear type
     */
    private int rearType = -1;

    private int ssOption_val = -1;

    private int ssEnabled = -1;

    private int ssEnabled_usrVal = -1;

    private int selectInput = -1;

    private int payload = -1;

    private int switchMode = -1;

    private int testProgOutput = -1;

    private int testMonitorOut = -1;

    private int aud_path = -1;

    /**
     * -10 differs from every value set later, so the first configuration report always runs
     * normalTake.
     */
    private int takeStatus = -10;

    private int armedInput = -10;

    private TakeTimer takeTimer = new TakeTimer();
    
    private int alarmMode = -1;

    private int previewOutput = -1;

    private byte[] opConfigBytes;
    
    private int switchModeDuration = -1;
    
    /**
     * One entry per AES channel; -1 means not yet reported, and only 0 marks a channel as
     * disabled.
     */
    private int[] aesEnabled = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};

    private AESProbeAlarm aesAlarms;

    private DataTypeProbeAlarm dataTypeAlarms;

    private OverloadProbeAlarm overloadAlarms;

    private MaxLevelProbeAlarm maxLevelAlarms;

    private MinLevelProbeAlarm minLevelAlarms;

    private SilenceProbeAlarm silenceAlarms;

    private DynamicsProbeAlarm dynamicsAlarms;

    private ImbalanceProbeAlarm imbalanceAlarms;

    private PhaseProbeAlarm phaseAlarms;

    private StwProbeAlarm stwAlarms;

    private ProgConfigProbeAlarm progConfigAlarms;

    private DialnormProbeAlarm dialnormAlarms;

    private BasicProbeAlarm[] allAlarms;

    private int abus_status = -1;

    private int abus_configVal = -1;

    private int refSignal = -1;

    private int masterRefSelected = -1;

    /**
     * Starts outside 0 and 2, so the first evaluation in checkAbusRef always publishes.
     */
    private int refAbus_val = -3;

    private int refSlot10 = -1;

    private int refSlot20 = -1;

    private int refAES = -1;

    private int urs10Status = -1;

    private int urs20Status = -1;

    private byte[] aesStatusBytes;

    private int bypassStatus = -1;


    /**
     * Bits are tested in priority order, so the lowest set bit wins. 0x03 gives 0, 0x0C gives 2,
     * and 0x80 alone falls through to 0. A disabled channel gives 6 and an all-zero byte gives 5.
     */
    private int getAESStatus(int idx, int idxByte) {
        if(aesEnabled[idx] == 0) {
            return 6;
        }
        if(aesStatusBytes[idxByte] == 0) {
            return 5;
        }
        
        if((aesStatusBytes[idxByte] & 0x01) == 0x01) {
            return 0;
        }
        if(((aesStatusBytes[idxByte] >> 1) & 0x01) == 0x01) {
            return 1;
        }
        if(((aesStatusBytes[idxByte] >> 2) & 0x03) != 0) {
            return 2;
        }
        if(((aesStatusBytes[idxByte] >> 4) & 0x03) != 0) {
            return 3;
        }
        if(((aesStatusBytes[idxByte] >> 6) & 0x01) == 0x01) {
            return 4;
        }
        return 0;        
    }

    /**
     * Channels 0-7 split into two blocks of four, so idx 5 reads block 1, entry 1. Any alarm
     * reporting 1 gives 1. If every alarm reports -1, the result is 2. Rear type 3 overrides
     * everything with 3.
     */
    private int getAESStatus2(int idx) {
        if(rearType == 3) {
            return 3;
        }
        if(aesEnabled[idx] == 0) {
            return 2;
        }
        int block = 0;
        if(idx > 3) {
            block = 1;
            idx -= 4;
        }
        boolean allDisabled = true;
        for(int i = 0; i < allAlarms.length; i++) {
            int val = allAlarms[i].getError(block, idx);
            if(val == 1) {
                return 1;
            }
            // Stays true only if every alarm returned -1.
            allDisabled = val == -1 && allDisabled;
        }
        if(allDisabled) {
            return 2;
        }
        return 0;
    }

    /**
     * Rear code 0x04 maps to 0, 0x01 to 2, 0x00 to 1, and anything else to 3. Type 3 forces
     * getAESStatus2 to 3, so all AES statuses are recomputed on a change.
     */
    private boolean _1181(byte[] data, Map exMap) {
        int tmp = 3;
        if(data[0] == 0x04) {
            tmp = 0;
        } else if(data[0] == 0x01) {
            tmp = 2;
        } else if(data[0] == 0x00) {
            tmp = 1;
        } 
        if(rearType != tmp) {
            rearType = tmp;
            exMap.put("dRearType", ServiceConstants.IntegerParams[tmp]);
            // now change all the AES status'
            processAesStatus2(exMap);
            return true;
        }
        return false;
    }

    private boolean _1171(byte[] data, HashMap exMap) {
        int b;
        b = data[0] & 0x01;
        if(refAES != b) {
            refAES = b;
            exMap.put("dAES1RefPresence", ServiceConstants.IntegerParams[b]);
        }
        b = (data[0] >> 1) & 0x01;
        if(refSlot10 != b) {
            refSlot10 = b;
            exMap.put("vUrsRefPresSlot10", ServiceConstants.IntegerParams[b]);
        }
        b = (data[0] >> 2) & 0x01;
        if(refSlot20 != b) {
            refSlot20 = b;
            exMap.put("vUrsRefPresSlot20", ServiceConstants.IntegerParams[b]);
        }
        // refSlot10 is updated above, so an absent slot reports 10 for this same message.
        b = refSlot10 == 0 ? 10 : getUrsStatusVal(data[1]);
        if(urs10Status != b) {
            urs10Status = b;
            exMap.put(URS_REF_TYPES[0], ServiceConstants.IntegerParams[b]);
        }
        b = (refSlot20 == 0 ? 10 : getUrsStatusVal(data[2]));
        if(urs20Status != b) {
            urs20Status = b;
            exMap.put(URS_REF_TYPES[1], ServiceConstants.IntegerParams[b]);
        }
        return true;
    }

    /**
     * Bit 7 clear gives 0. Otherwise the low nibble maps as 15 to 9, 0 to 1, 1..7 to 2..8, and
     * 8..14 to 1. For example, 0x83 gives 4.
     */
    private int getUrsStatusVal(int v) {
        if((v & 0x80) == 0) {
            return 0;
        }
        v = v & 0x0F;
        if(v == 15) {
            return 9;
        }
        if(v == 0) {
            return 1;
        }
        if(v <= 7) {
            return v + 1;
        }
        return 1;
    }

    private boolean _1101(byte[] data, HashMap exMap) {
        int val = checkRange(data[0], 0, 5);
        if(refSignal != val) {
            refSignal = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
            checkAbusRef(exMap);
            return true;
        }      
        return false;
    }

    private boolean _1106(byte[] data, Map map) {
        int tmp = checkRange(data[0], 0, 4);
        tmp = MRSEL[tmp];
        if(masterRefSelected != tmp) {
            masterRefSelected = tmp;
            map.put("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
            checkAbusRef(map);
            return true;
        }
        return false;
    }

    /**
     * getNewIntVal returns Integer.MAX_VALUE when there is nothing to send.
     */
    public void setRefType(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), masterRefSelected, 0, 4);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x07;
        msg[2] = (byte) MRSEL_H[v];
        setCommand(0x1107, msg, "vRefType", false);
    }

    /**
     * Runs only once the A-bus status, reference signal and master reference have all been
     * reported. The status is 0 when the selected master matches the detected signal; master 0
     * matches any signal but 3. Otherwise it is 2.
     */
    private void checkAbusRef(Map map) {
        if(abus_status == -1 || refSignal == -1 || masterRefSelected == -1) {
            return;
        }
        int tmp;
        if(!(masterRefSelected == 4 && refSignal == 3 ||
              masterRefSelected == 2 && refSignal == 2 ||
              masterRefSelected == 1 && refSignal == 1 ||
              masterRefSelected == 3 && refSignal == 0 ||
              masterRefSelected == 0 && refSignal != 3)) {
            tmp = 2;
        } else {
            tmp = 0;
        }
        if(refAbus_val != tmp) {
            refAbus_val = tmp;
            map.put("avRefStatus", ServiceConstants.IntegerParams[refAbus_val]);
        }
    }

    private boolean _1166(byte[] data, HashMap exMap) {
        int val = checkRange(data[0] & 0x07, 0, 5);
        if(abus_configVal != val) {
            abus_configVal = val;
            exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configVal]);
            int tmpABus_status = 0;
            // Configuration 0 maps to status 0, 1 and 2 to 2, 3 and 5 to 3, and 4 to 1.
            switch(val) {
                case 1:
                case 2:
                    tmpABus_status = 2;
                    break;
                case 3:
                case 5:
                    tmpABus_status = 3;
                    break;
                case 4:
                    tmpABus_status = 1;
                    break;
            } 
            if(abus_status != tmpABus_status) {
                abus_status = tmpABus_status;
                
                // Statuses 0-2 label the external detection as A2 and status 3 as A1.
                if(abus_status <= 2) {
                    changeParameterInfo( exMap, "aAbusDetExternal_INFO", true, "A2 Presence");
                } else changeParameterInfo(exMap, "aAbusDetExternal_INFO", true, "A1 Presence");
                
                checkAbusRef(exMap);
            }
        }
        return true;
    }

    public void setAbus(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), abus_configVal, 0, 5);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x67;
        msg[2] = (byte) v;
        setCommand(0x1167, msg, "aBusOUTCfg", false);
    }

    private boolean _0009(byte[] data, HashMap exMap) {
        if(data.length != 1) {
            return false;
        }
        // The LED state is taken from bits 3-4.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) & 0x3), exMap);
        return true;
    }

    private boolean _0104(MTDensiteCommand message, HashMap exMap) {
        String[] parts = DensiteByteParser.parseSerialNumber(message.message);
        if(parts != null) {
            // Serial number is formatted as parts 0 and 1, a dash, then parts 2 and 3.
            exMap.put("serialNumber", new MTParameter(parts[0] + parts[1] + "-" + parts[2] + parts[3], 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean _10B1(byte[] data, Map exMap) {
        int tmp = data[0] & 0x01;
        if(ssOption_val != tmp) {
            ssOption_val = tmp;
            exMap.put("dSilentSwitchStatus", ServiceConstants.IntegerParams[ssOption_val]);
            changeParameterInfo(exMap, "vSSOEnabled_INFO", tmp == 1 , null);
            processSSEnabled(exMap);
            return true;
        }
        return false;
    }

    /**
     * Byte 0 holds the packed settings: bits 0-1 payload, bit 2 selected input, bit 3 test
     * program, bit 4 audio path, bit 5 silent switch, bit 6 alarm mode, bit 7 test monitor. Bytes
     * 1, 3 and 4 are also read, so data needs at least five bytes.
     */
    private boolean _1811(byte[] data, Map exMap) {
        // Stored first, because processSSEnabled and every setter that calls setOpConfigMsg read
        // these bytes.
        opConfigBytes = data;
        int tmp = checkRange(data[0] & 0x03, 0, 2);
        if(payload != tmp) {
            payload = tmp;
            exMap.put("aSwitchConfig", ServiceConstants.IntegerParams[payload]);
            dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343]);
            changeParameterInfo(exMap, "vInput1Selection_INFO", payload == 0 , null);
            changeParameterInfo(exMap, "vInput2Selection_INFO", payload == 0 , null);
            normalTake(exMap);
            changeParameterInfo(exMap, "vManualSwitchRCP_INFO",payload == 0, null);
            changeParameterInfo(exMap, "aAudPath_INFO",payload != 2, null);
            processOpModeStatus(exMap);
            processBypassStatus(exMap);
        }
        
        // Shift binds tighter than the mask, so this is (data[0] >> 2) & 1. Sign extension of the
        // byte does not affect the masked bit.
        tmp = data[0] >> 2 & 0x01;
        if(selectInput != tmp) {
            if(selectInput == -1) {
                selectInput = tmp;
            } else {
                selectInput = tmp;
            }
            exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
            exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);
            dispatchAlarm(csSelectedInput, selectInput == 0 ? LEX.GenericKeys[168] : LEX.GenericKeys[169]);
            if(selectInput == 0) {
                dispatchAlarms(
                    new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] {0, 1}); 
            } else {
                dispatchAlarms(
                    new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] {1, 0});
            }
        }
        
        // Every configuration report clears any pending armed take and stops its timer.
        if(takeStatus != 0) {
            normalTake(exMap);
        }
        takeTimer.stopCount();
        
        tmp = data[0] >> 3 & 0x01;
        if(testProgOutput != tmp) {
            testProgOutput = tmp;
            exMap.put("dTestProg", ServiceConstants.IntegerParams[tmp]);
            processAESOutStatus(0, exMap);
            processAESOutStatus(1, exMap);
            processAESOutStatus(2, exMap);
            processAESOutStatus(3, exMap);
        }
        
        tmp = data[0] >> 4 & 0x01;
        if(aud_path != tmp) {
            aud_path = tmp;
            exMap.put("aAudPath", ServiceConstants.IntegerParams[tmp]);
            processBypassStatus(exMap);
            
        }
        processSSEnabled(exMap);
        
        tmp = data[0] >> 6 & 0x01;
        if(alarmMode != tmp) {
            alarmMode = tmp;
            exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);
            refreshAlarms(exMap);
        }
        
        tmp = data[0] >> 7 & 0x01;
        if(testMonitorOut != tmp) {
            testMonitorOut = tmp;
            exMap.put("dTestMntr", ServiceConstants.IntegerParams[tmp]);
        }
        
        // Card value 0 is shown as preview index 3, and 1..3 as 0..2. setAUD_PREVIEW_OUT applies
        // the reverse.
        tmp = checkRange(data[1], 0, 3);
        if(tmp == 0) {
            tmp = 3;
        } else tmp -= 1;
        if(previewOutput != tmp) {
            previewOutput = tmp;
            exMap.put("aPreviewOutput", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp = checkRange(data[3], 0, 2);
        if(switchMode != tmp) {
            switchMode = tmp;
            exMap.put("aSwitchMode", ServiceConstants.IntegerParams[tmp]);
        }

        // Byte 4 of the report; setSwitchDuration writes it through idx 6.
        tmp = checkRange(data[4], 0, 69);
        if(switchModeDuration != tmp) {
        	switchModeDuration = tmp;
        	exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp),
        			1,
        			true,
        			1)); 
        }
        
        return true;
    }

    /**
     * Audio path 0 gives 0..2 and path 1 gives 3..5. For example, payload 2 on path 1 gives 5.
     */
    private void processBypassStatus(Map exMap) {
        if(aud_path == -1 || payload == -1) {
            return;
        }
        int tmp = payload;
        if(aud_path == 1) {
            tmp = 3 + payload;
        } 
        if(bypassStatus != tmp) {
            bypassStatus = tmp;
            exMap.put("dBypassStatus", ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * The user-visible silent-switch value is forced to 0 when the option is absent. It waits for
     * both the option report and a configuration report.
     */
    private void processSSEnabled(Map exMap) {
        if(ssOption_val == -1 || opConfigBytes == null) {
            return;
        }
        ssEnabled = (opConfigBytes[0] >> 5 & 0x01);
        int tmp;
        if(ssOption_val == 0) {
            tmp = 0;
        } else {
            tmp = ssEnabled;
        }
        if(ssEnabled_usrVal != tmp) {
            ssEnabled_usrVal = tmp;
            exMap.put("vSSOEnabled", ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Clears any armed input and turns off both input selection buttons.
     */
    private void normalTake(Map map) {
        takeStatus = 0;
        map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
        armedInput = -1;
        map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
        map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
    }

    /**
     * A take is sent only while armed and only if the armed input differs from the current one.
     */
    public void setTake(String type, Object val) {
        if(takeStatus != 1) {
            return;
        }
        if(selectInput == armedInput) {
            return;
        }
        setManualSwitchVal(armedInput);
    }

    /**
     * Acts only while input 1 is on air and input 0 is not already armed.
     */
    public void setManualSwitch1(String type, Object val) {
        if(selectInput != 1) {
            return;
        }
        if(armedInput == 0) {
            return;
        }
        setManualSwitch(1, 0);
    }

    /**
     * Acts only while input 0 is on air and input 1 is not already armed.
     */
    public void setManualSwitch2(String type, Object val) {
        if(selectInput != 0) {
            return;
        }
        if(armedInput == 1) {
            return;
        }
        setManualSwitch(0, 1);
    }

    /**
     * v1 == 1 arms input 0, otherwise input 1. Arming the input already on air cancels the take
     * instead of starting the counter. The state table is updated under its lock; notifyProxy and
     * the timer run after it is released.
     */
    private void setManualSwitch(int v1, int v2) {
        armedInput = v1 == 1 ? 0 : 1;
        synchronized(ServiceStateTable) {
            ServiceStateTable.put("vInput1Selection", ServiceConstants.IntegerParams[v1]);
            ServiceStateTable.put("vInput2Selection", ServiceConstants.IntegerParams[v2]);
            if(armedInput == selectInput) {
                takeStatus = 0;
            } else {
                takeStatus = 1;
                ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[0]);
            }
            ServiceStateTable.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
        }
        notifyProxy();
        if(takeStatus == 1) {
            takeTimer.startCount();
        } else {
            takeTimer.stopCount();
        }
    }

    public void setManualSwitch_RCP(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), selectInput, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        setManualSwitchVal(v);
    }

    /**
     * Rebuilds byte 0 from the cached fields with a new input bit, so those fields should reflect
     * the last report.
     */
    private void setManualSwitchVal(int val) {
        int v = payload | val << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dTestProg");
    }

    /**
     * aesAlarms is null until the probe alarms are created. processAesStatus2 runs last because it
     * reads every alarm in allAlarms.
     */
    private void refreshAlarms(Map exMap) {
        if(aesAlarms == null) {
            // not initialized yet
            return;
        }
        aesAlarms.refresh(exMap);
        processPCM(exMap);
        
        dataTypeAlarms.refresh(exMap);
        overloadAlarms.refresh(exMap);
        maxLevelAlarms.refresh(exMap);
        minLevelAlarms.refresh(exMap);
        silenceAlarms.refresh(exMap);
        
        dynamicsAlarms.refresh(exMap);
        imbalanceAlarms.refresh(exMap);
        phaseAlarms.refresh(exMap);
        stwAlarms.refresh(exMap);
        progConfigAlarms.refresh(exMap);
        dialnormAlarms.refresh(exMap);
        
        processAesStatus2(exMap);
    }

    public void setPayload(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), payload, 0, 2);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = v | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "aSwitchConfig");
    }

    public void setTEST_PROG(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testProgOutput, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | v << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dTestProg");
    }

    public void setAUD_PATH(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aud_path, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | v << 4 | ssEnabled << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "aAudPath");
    }

    public void setSSO_ENABLED(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ssEnabled, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | v << 5 | alarmMode << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "vSSOEnabled");        
    }

    public void setALARM_MODE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), alarmMode, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | v << 6 | testMonitorOut << 7;
        setOpConfigMsg(2, v, "dAlarmMode"); 
    }

    public void setTEST_MNTR(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), testMonitorOut, 0, 1);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        v = payload | selectInput << 2 | testProgOutput << 3 | aud_path << 4 | ssEnabled << 5 | alarmMode << 6 | v << 7;
        setOpConfigMsg(2, v, "dTestMntr");        
    }

    public void setAUD_PREVIEW_OUT(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), previewOutput, 0, 3);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        if(v == 3) {
            v = 0;
        } else v += 1;
        setOpConfigMsg(3, v, "aPreviewOutput");        
    }

    public void setAUD_SWITCH_MODE(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), switchMode, 0, 2);
        if(v == Integer.MAX_VALUE) { 
            return;
        }
        setOpConfigMsg(5, v, "aSwitchMode");
    }

    public void setSwitchDuration(String type, Object val) {
    	setOpConfigMsg(6, ((Integer) val).intValue(), "dSwitchToRet_D");
    }

    /**
     * Sends 0x18 0x12 followed by the last 0x1811 report with one byte replaced. idx counts the
     * two header bytes, so idx 2 is report byte 0, 3 is byte 1, 5 is byte 3 and 6 is byte 4.
     * opConfigBytes must already be set by a report.
     */
    private void setOpConfigMsg(int idx, int val, String key) {
        byte[] b = new byte[2 + opConfigBytes.length];
        b[0] = 0x18;
        b[1] = 0x12;
        System.arraycopy(opConfigBytes, 0, b, 2, opConfigBytes.length);
        b[idx] = (byte) val;
        setCommand(0x1812, b, key, false);
    }
}
