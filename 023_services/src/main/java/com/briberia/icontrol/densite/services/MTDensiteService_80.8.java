package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * This service tracks card state from incoming byte frames and publishes only changed values into
 * exMap. Each setter rebuilds a full command frame from the cached state.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface,
        GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    
    /**
     * A value of -1 means not yet received. That guarantees the first value read differs and gets
     * published.
     */
    protected int rearType = -1;
    protected int serviceVersion = -1;
    
    // PCM parameters
    private int pcmCodingMode = -1; 
    private int pcmBSMode = -1; 
    private int pcmDolbySurrMode = -1; 
    private int pcmDialNorm = -1;
    private int pcmOverModProt = -1; 
    private int pcmAF_ModeCompr = -1; 
    private int pcmAF_DynaRange = -1; 
        
    // digital
    private int cat552_insel = -1;
    private int dBitStreamMode_val = -1;
    private int ddigStreamSel_val = -1;
    private int ddigChSel_val = -1;
    private int ddigListen_val = -1;
    private int dProLogic_val = -1;
    
    // aux
    private int auxModeType = -1;
    private int auxModeConf = -1;
    private int auxProgSelect = -1;
    
    // metadata
    private byte[] metaDataConfigBytes;
    private int mdPresenceInput = -1;
    private int mdPresenceRS422 = -1;
    private int mdPresenceDecoder = -1;
    private int mdPresenceAbusIn = -1;
    private int mdBackupStatus = -1;
    private int mdConfig_Hold = -1;
    private int mdConfig_Generator = -1;
    private int mdConfig_Input = -1;
    private int mdConfig_Backup_users = -1;
    private GenericControlParameterClass mdConfig_DelayMsecParameter;
    private GenericControlParameterClass mdConfig_DelaySampleParameter;
    /**
     * 0 means a balanced range, -1 a negative-only range and 1 a positive-only range.
     */
    private int mdConfigFineDelayNeg = 0;
    
    // program
    private int progConfig = -1;
    private byte progConfigByte;
    private int progMax = -1;
    private int bitStreamF_val = -1;
    /**
     * These hold nine entries. Entries 0..7 are per program, and entry 8 is read by checkProgram.
     */
    private int[] progCodingMode = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] progExtPrefMixMode = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int deProgOutStatus = -1;
    
    public void setPcmBS(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmBSMode, 0, pcmCodingMode == 0? 6:7);
        // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(2, newIntVal, "dPCMBitStreamMode");
    }
    public void setPcmSurr(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmDolbySurrMode, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(4, newIntVal, "dPCMSurrMode");
    }
    public void setPcmDialNorm(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmDialNorm, 0, 30);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Dial norm is 0..30 in the UI and 1..31 on the device. The cached value is kept one
        // lower, which is why line 118 adds 1 too.
        setCAT552_PCM_METADATA(5, newIntVal + 1, "dPCMDialNorm");
    }
    public void setPcmCompr(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmAF_ModeCompr, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(7, newIntVal, "dPCMProgCompr");
    }
    public void setPcmDynaRange(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmAF_DynaRange, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(8, newIntVal, "dPCMDynaRange");
    }
    public void setPcmModProt(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), pcmOverModProt, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_PCM_METADATA(6, newIntVal, "dPCMDynaRange");
    }
    private void setCAT552_PCM_METADATA(int index, int newIntVal, String key) {
        // Every PCM command resends all seven cached fields after the 2-byte header, with only the
        // slot at index replaced. The other fields must already be known or -1 is sent.
        byte[] tmpBuf = new byte[9];
        tmpBuf[0] = 19;
        tmpBuf[1] = 114;
        tmpBuf[2] = (byte) pcmBSMode;
        tmpBuf[3] = (byte) pcmCodingMode;
        tmpBuf[4] = (byte) pcmDolbySurrMode;
        tmpBuf[5] = (byte) (pcmDialNorm + 1);
        tmpBuf[6] = (byte) pcmOverModProt;
        tmpBuf[7] = (byte) pcmAF_ModeCompr;
        tmpBuf[8] = (byte) pcmAF_DynaRange;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4978, tmpBuf, key, false);
    }
    private boolean _1361(byte[] buff, Map exMap) {
        // Bit 0 enables aux mode and bit 1 selects its kind. Bits 00 give 0, bits 01 give 1 and
        // bits 11 give 2, so a written 3 reads back as 2.
        int newIntVal = (buff[0] >> 1) & 1;
        int tmpVal = buff[0] & 1;
        tmpVal = tmpVal == 0 ? 0 : newIntVal + 1;
        if (auxModeType != tmpVal) {
            auxModeType = tmpVal;
            exMap.put("dAuxChModeType", ServiceConstants.IntegerParams[auxModeType]);
            // The aux config choice is enabled only when an aux mode type is set.
            changeParameterInfo(
                    exMap, "dAuxChModeConfig_INFO", auxModeType != 0, null
            );
        }
        
        newIntVal = checkRange(buff[1], 0, 2);
        if (auxModeConf != newIntVal) {
            auxModeConf = newIntVal;
            exMap.put("dAuxChModeConfig",
                    ServiceConstants.IntegerParams[auxModeConf]);
        }
        newIntVal = buff[2] & 7;
        if (auxProgSelect != newIntVal) {
            auxProgSelect = newIntVal;
            exMap.put("dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
            // The active downmix preference depends on the selected program, so it is refreshed
            // here.
            notifyDnMixPref_Active(exMap);
        }
        return true;
    }
    protected void notifyDnMixPref_Active(Map exMap) {
        if (allDataReady) {
            exMap.put("aDolbyActiveProgPrefDnMix",
                    ServiceConstants.IntegerParams[
                      progExtPrefMixMode[bitStreamF_val < 4? 0:auxProgSelect]  
                    ]
            );
        }
    }
    public void setAuxType(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxModeType, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
        // UI value 2 goes to the device as 3, matching the decoding in _1361.
        newIntVal = newIntVal == 2? 3:newIntVal;
        
        setCAT552_AUX_CONFIG(2, newIntVal, "dAuxChModeType");
    }
    public void setAuxConfig(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxModeConf, 0, 2);
        if (newIntVal == Integer.MAX_VALUE) return;
                
        setCAT552_AUX_CONFIG(3, newIntVal, "dAuxChModeConfig");
    }
    public void setAuxProgram(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), auxProgSelect, 0, progMax -1);
        if (newIntVal == Integer.MAX_VALUE) return;
                
        setCAT552_AUX_CONFIG(4, newIntVal, "dProgram");
    }
    private void setCAT552_AUX_CONFIG(int index, int newIntVal, String key) {
        byte[] tmpBuf = new byte[5];
        tmpBuf[0] = 19;
        tmpBuf[1] = 98;
        tmpBuf[2] = (byte) (auxModeType == 2? 3:auxModeType);
        tmpBuf[3] = (byte) auxModeConf;
        tmpBuf[4] = (byte) auxProgSelect;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4962, tmpBuf, key, false);
    }
    private boolean _1321(byte[] buff, Map exMap) {
        int newIntVal = checkRange(buff[0], 0, 6);
        if (ddigStreamSel_val != newIntVal) {
            ddigStreamSel_val = newIntVal;
            exMap.put("dStreamSelect", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = buff[1] & 1;
        if (ddigChSel_val != newIntVal) {
            ddigChSel_val = newIntVal;
            exMap.put("aInputSelect", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = checkRange(buff[2], 0, 5);
        if (ddigListen_val != newIntVal) {
            ddigListen_val = newIntVal;
            exMap.put("dListenMode", ServiceConstants.IntegerParams[newIntVal]);
        }
        
        newIntVal = buff[3] & 1;
        if (dProLogic_val != newIntVal) {
            dProLogic_val = newIntVal;
            exMap.put("dProLogicDecodeMode", ServiceConstants.IntegerParams[newIntVal]);
        }
        return true;
    }
    public void setStreamSelect(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigStreamSel_val, 0, 6);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(2, newIntVal, "dStreamSelect");
    }
    public void setChannelSelect(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigChSel_val, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setCAT552_D_CONFIG(3, newIntVal, "aInputSelect");
    }
    public void setListenMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), ddigListen_val, 0, 5);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(4, newIntVal, "dListenMode");
    }
    public void setProLogicMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), dProLogic_val, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;

        setCAT552_D_CONFIG(5, newIntVal, "dProLogicDecodeMode");
    }
    private void setCAT552_D_CONFIG(int index, int newIntVal, String key) {
        byte[] tmpBuf = new byte[6];
        tmpBuf[0] = 19;
        tmpBuf[1] = 34;
        tmpBuf[2] = (byte) ddigStreamSel_val;
        tmpBuf[3] = (byte) ddigChSel_val;
        tmpBuf[4] = (byte) ddigListen_val;
        tmpBuf[5] = (byte) dProLogic_val;
        
        tmpBuf[index] = (byte) newIntVal;
        setCommand(4898, tmpBuf, key, false);
    }
    private boolean _1311(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 3;
        if (dBitStreamMode_val != tmpInt) {
            dBitStreamMode_val = tmpInt;
            exMap.put("dDetMode", ServiceConstants.IntegerParams[tmpInt]);
            return true;
        }
        return false;
    }
    
    public void setDolbyMode(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), dBitStreamMode_val, 0, 3);
        if (newIntVal == Integer.MAX_VALUE) return;

        byte[] tmpBuf = new byte[3];
        tmpBuf[0] = 19;
        tmpBuf[1] = 18;
        tmpBuf[2] = (byte) newIntVal;

        setCommand(4882, tmpBuf, "dDetMode", false);
    }
    private boolean _1301(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 7;
        if (cat552_insel != tmpInt) {
            cat552_insel = tmpInt;
            exMap.put("aAESSel", ServiceConstants.IntegerParams[tmpInt]);
            return true;
        }
        return false;
    }
    
    public void setCAT552_InSel(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), cat552_insel, 0, 7);
        if (newIntVal == Integer.MAX_VALUE) return;

        byte[] tmpBuf = new byte[3];
        tmpBuf[0] = 19;
        tmpBuf[1] = 2;
        tmpBuf[2] = (byte) newIntVal;

        setCommand(4866, tmpBuf, "aAESSel", false);
    }
    private boolean isRearWithInSerial() {
        return rearType <= 2 || rearType == 4;
    }
    private void processMetaDataConfig_Info(Map exMap) {
        MTParameter p = (MTParameter)parameters.get("dMDCfgInput_INFO");
        MTChoiceInfo info =(MTChoiceInfo) p.getValue();

        MTParameter pBackup = (MTParameter)parameters.get("dMDCfgBackup_INFO");
        MTChoiceInfo infoBackup =(MTChoiceInfo) pBackup.getValue();
        
        // Choice 0 of both the input and backup lists is enabled only for rear types up to 2 or
        // equal to 4, and both lists are republished.
        info.choices[0] = new MTChoice("RS-422", "422", isRearWithInSerial());
        infoBackup.choices[0] = new MTChoice("RS-422", "422", isRearWithInSerial());
        
        exMap.put("dMDCfgInput_INFO", p);
        exMap.put("dMDCfgBackup_INFO", pBackup);
        
        processMetaDataConfig_Input(exMap);
    }
    private boolean _12F1(byte[] buff, Map exMap) {
        metaDataConfigBytes = buff;
        // The cache is replaced before the length check. processMetaDataConfig_Input ignores any
        // cache that is not exactly 6 bytes long.
        if (metaDataConfigBytes.length != 6) return false;
        
        int tmpInt = (buff[0] >> 1) & 1;
        if (mdConfig_Hold != tmpInt) {
            mdConfig_Hold = tmpInt;
            exMap.put("dMDCfgHold", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[1] >> 4) & 1;
        if (mdConfig_Generator != tmpInt) {
            mdConfig_Generator = tmpInt;
            exMap.put("dMDCfgGenerator", ServiceConstants.IntegerParams[tmpInt]);
        }
        // Input and backup depend on rearType and serviceVersion as well, so they are decoded
        // again on every config update.
        processMetaDataConfig_Input(exMap);
        
        // 24-bit signed delay in samples
        tmpInt = 
            (metaDataConfigBytes[3] & 0xFF) << 16 | 
            (metaDataConfigBytes[4] & 0xFF) << 8 |
            (metaDataConfigBytes[5] & 0xFF) ;
        
        if ((tmpInt & 0x800000) != 0) {
            // A 24-bit two's-complement value with bit 23 set is turned negative here. For
            // example, 0xFFFFD0 gives -((0xFFFFD0 ^ 0xFFFFFF) + 1) = -(0x2F + 1) = -48.
            tmpInt = -((tmpInt ^ 0xFFFFFF) + 1);
        }
        
        // Whole 48-sample steps are offset by 250, so 250 means zero milliseconds. Java division
        // truncates toward zero, so any delay from -47 to 47 samples lands on 250. For example, 96
        // gives 252 and -100 gives 248.
        int calculateVal = (tmpInt / 48) + 250;
        
        // check sample values range
        boolean checkMaxes = false;
        
        MTParameter p = (MTParameter)parameters.get("dMDCfgDelaySample_INFO");
        MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
        // The fine-sample slider range follows the sign of the coarse value: -47..47 at 250,
        // -47..0 below it and 0..47 above it. The range is only republished when it actually
        // changes.
        if (calculateVal == 250 && (slInfo.min != -47d || slInfo.max != 47d)){
            mdConfigFineDelayNeg = 0;
            slInfo.min = -47d;
            slInfo.max = 47d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(94);
        } else if (calculateVal < 250 && (slInfo.min != -47d || slInfo.max != 0d)) {
            mdConfigFineDelayNeg = -1;
            slInfo.min = -47d;
            slInfo.max = 0d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(47);
        } else if (calculateVal > 250 && (slInfo.min != 0d || slInfo.max != 47d)) {
            mdConfigFineDelayNeg = 1;
            slInfo.min = 0d;
            slInfo.max = 47d;
            exMap.put("dMDCfgDelaySample_INFO", p);
            checkMaxes = true;
            mdConfig_DelaySampleParameter.setMax(47);
        }
        
        // commit values 
        calculateVal = mdConfig_DelayMsecParameter
            .getParameterValue(calculateVal); 
        // Integer.MAX_VALUE from getParameterValue means nothing is published for this key.
        if (calculateVal != Integer.MAX_VALUE) {
            exMap.put("dMDCfgDelayMsec", 
                    new MTParameter(new Integer(calculateVal), 
                    1, true, 1));
        }
        
        // Java's remainder keeps the sign of tmpInt, so -50 % 48 = -2 while 50 % 48 = 2. The
        // adjustments below shift it into the slider's 0-based scale. In the balanced mode it
        // becomes 0..94. In negative mode a remainder of -2 becomes 45.
        calculateVal = tmpInt % 48;
        if (mdConfigFineDelayNeg == 0) {
            if (calculateVal<0) {
                calculateVal += 47;
            } else {
                calculateVal += 47;
            }
        } else {
            if (tmpInt < 0) {
                calculateVal += 47;   
            }
        }
        calculateVal = mdConfig_DelaySampleParameter
            .getParameterValue( calculateVal );
        if (calculateVal != Integer.MAX_VALUE) {
            exMap.put("dMDCfgDelaySample", 
                    new MTParameter(new Integer(calculateVal), 
                    1, true, 1));
        } else if (checkMaxes) {
            exMap.put("dMDCfgDelaySample", 
                    new MTParameter(new Integer(mdConfig_DelaySampleParameter
                            .getValue()), 
                            1, true, 1));
        }
        
        return true;
    }
    private void processMetaDataConfig_Input(Map exMap) {
        // Input and backup are only published for service versions 300 and up, and only after
        // rearType and a 6-byte config have arrived.
        if (serviceVersion < 300) return;
        
        if (metaDataConfigBytes == null || 
                metaDataConfigBytes.length != 6 ||
                rearType == -1) return;
        
        int tmpInt = metaDataConfigBytes[1] & 3;
        tmpInt = checkRange(tmpInt, 0, 2);
        if (mdConfig_Input != tmpInt) {
            mdConfig_Input = tmpInt;
            exMap.put("dMDCfgInput", ServiceConstants.IntegerParams[tmpInt]);
        }
        int tmpBackup = checkRange(metaDataConfigBytes[2] & 7, 0, 6);
        int tmpBackupUser = ((metaDataConfigBytes[2] >> 4) & 0x0F);
        // User counts above 10 collapse to 11, which maps to the last UI entry, 16.
        if (tmpBackupUser > 10) tmpBackupUser = 11;

        // converting backup value for UI
        if (tmpBackup > 2) tmpBackup-- ;
        if (tmpBackup == 3) {
            if (tmpBackupUser > 0) {
                tmpBackup = 5 + tmpBackupUser;    
            }
        }
        
        mdConfig_Backup_users = tmpBackup;
        exMap.put("dMDCfgBackup", 
        ServiceConstants.IntegerParams[tmpBackup]);
    }
    public void setMDConfig_Hold(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Hold, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Byte 0 is sent as just the hold flag in bit 1.
        setMDCommand(0, (byte) (newIntVal << 1), "dMDCfgHold");
    }
    public void setMDConfig_Generator(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Generator, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        // Only bit 4 of the cached byte 1 changes; its other bits are kept.
        newIntVal = DensiteByteParser.insertBitInByte(
                metaDataConfigBytes[1], newIntVal, 4);
        
        setMDCommand(1, (byte) newIntVal, "dMDCfgGenerator");
    }
    public void setMDConfig_Input(String text, Object value) {
        int max = 2;
        
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Input, 0, max);
        if (newIntVal == Integer.MAX_VALUE) return;
        
        setMDCommand(1, (byte) newIntVal, "dMDCfgInput");
    }
    public void setMDConfig_Backup(String text, Object value) {
        int newIntVal = DensiteByteParser.getNewIntVal(
                text, ((Integer)value).intValue(), mdConfig_Backup_users, 0, 16);

        int tmpFirst = 0;
        int tmpSecond = 0;

        // converting  UI backup value for program
        if (newIntVal <= 5) {
            tmpFirst = newIntVal;
            if (tmpFirst > 2) tmpFirst++;
        } else {
            tmpFirst = 4;
            tmpSecond = newIntVal - 5;
            if (tmpSecond == 11) tmpSecond = 15;
        }
        
        setMDCommand(2, (byte) (tmpFirst | tmpSecond << 4), "dMDCfgBackup");
    }
    public void setMDConfig_DelayMsec(String text, Object value) {
        mdConfig_DelayMsecParameter.setParameterValue(text, (Integer)value);
    }
    public void setMDConfig_DelaySample(String text, Object value) {
        mdConfig_DelaySampleParameter.setParameterValue(text, (Integer)value);
    }
    public void setMDCommand(int index, byte newVal, String key) {
        // The cache is updated before sending so that the frame carries all six config bytes: a
        // 2-byte header plus 6 bytes, which is 8.
        metaDataConfigBytes[index] = newVal;
        byte[] tmpBuf = new byte[8];
        tmpBuf[0] = 18;
        tmpBuf[1] = (byte) 0xF2;
        System.arraycopy(
            metaDataConfigBytes, 
            0, 
            tmpBuf, 
            2, 
            metaDataConfigBytes.length
        );
        setCommand(4850, tmpBuf, key, false);
    }
    private boolean _12F4(byte[] buff, Map exMap) {
        int tmpInt = buff[0] & 1;
        boolean needToChangeDownmix = false;
        
        if (mdPresenceInput != tmpInt) {
            mdPresenceInput = tmpInt;
            needToChangeDownmix = true;
            exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 1) & 1;
        if (mdPresenceRS422 != tmpInt) {
            mdPresenceRS422 = tmpInt;
            exMap.put("dMDStatusRS422", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 2) & 1;
        if (mdPresenceDecoder != tmpInt) {
            mdPresenceDecoder = tmpInt;
            exMap.put("dMDStatusDecoder", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 3) & 1;
        if (mdPresenceAbusIn != tmpInt) {
            mdPresenceAbusIn = tmpInt;
            exMap.put("dMDStatusAbusIn", ServiceConstants.IntegerParams[tmpInt]);
        }
        tmpInt = (buff[0] >> 4) & 1;
        if (mdBackupStatus != tmpInt) {
            mdBackupStatus = tmpInt;
            exMap.put("dMDStatusBackup", ServiceConstants.IntegerParams[tmpInt]);
        }
        
        tmpInt = (mdPresenceInput == 0) ? 24:checkRange(buff[1], 0, 23);
        // The raw program byte is cached before checkProgram runs.
        progConfigByte = buff[1];
        checkProgram(exMap);
        
        // The downmix status is refreshed only when input presence changed.
        if (needToChangeDownmix) {
            updateMetaDownmixStatus(exMap);
        }
        
        return true;
    }
    private void checkProgram(Map exMap) {
        // Nothing is derived until allDataReady, because the fields read below may still be -1.
        if (allDataReady) {
            int val;
            if (bitStreamF_val <= 3) {
                // Format up to 3 maps to 24 plus the coding mode in entry 8. Formats 4..6 use the
                // output status clamped to 0..23. Any other format uses 37. A change also rechecks
                // the program maximum.
                val = progCodingMode[8] + 24;
            } else if (bitStreamF_val <= 6) {
                val = checkRange(deProgOutStatus, 0, 23);
            } else {
                val = 37;
            }
            if (progConfig != val) {
                progConfig = val;
                exMap.put("dProgramConfig", ServiceConstants.IntegerParams[progConfig]);
                checkProgramMax(exMap);
            }
        }
    }
}
