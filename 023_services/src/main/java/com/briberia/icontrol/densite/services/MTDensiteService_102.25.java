package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * Caches the last-known card state in fields where -1 means not yet received. Only changed values
 * are put into the exchange maps.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {
    /**
     * The decimal separator follows the default locale.
     */
    private static DecimalFormat decimalTimingFormat = ((DecimalFormat) NumberFormat.getInstance());
    private int factoryParams = 0;
    private int factoryAlarms = 0;
    private boolean isLoaded;
    private Object syncWait = new Object();
    private int cardSystem = -1;
    /**
     * Only the first two entries are read here, as AES presence; -1 is unknown.
     */
    private int[] abusPres = {-1, -1, -1, -1};
    private int aud_option = -1;
    private int in1Format = -1;
    private int in1Status = -1;
    private int in2Status = -1;
    private int deglitcher = -1;
    private GenericControlParameterClass param_DetEnhancer_H;
    private GenericControlParameterClass param_DetEnhancer_H_SD;
    private int afdMode = -1;
    private int afdIn = -1;
    private int typeConv = -1;
    private int typeConv_SD = -1;
    private int refOK = -1;
    private String timingValue = "";
    private String timingValue2 = "";
    private byte[] timingBytes;
    private int cardModel = -1;
    private int gpi_status_input1 = -1;
    private int gpi_status_input2 = -1;
    private int gpi_status_user1 = -1;
    private int gpi_status_user2 = -1;
    private int gpi_status_user3 = -1;
    private int gpi_status_user4 = -1;
    private byte[] gpiConfigBytes;
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_user1 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;

    /**
     * Returns false until deglitcher, refOK and timingBytes are all known. It returns true only
     * when a displayed value changed and was put into exMap. A deglitcher of 0 overrides
     * everything. A refOK other than 1, or timing bytes of any length other than 16, leaves both
     * values null and clears what was shown.
     */
    private boolean checkTimingValue(Map exMap) {
        if (this.deglitcher == -1 || this.refOK == -1 || this.timingBytes == null) {
            return false;
        }
        String value1 = null;
        String value2 = null;
        if (this.deglitcher == 0) {
            value1 = "Deglitcher Disabled";
            value2 = "Deglitcher Disabled";
        } else if (this.refOK != 1) {
            value1 = null;
            value2 = null;
        } else if (this.timingBytes != null && this.timingBytes.length == 16) {
            // bytes 0-7: input 1 (lines, pixel offset as float bits); bytes 8-15: input 2
            if (this.in1Status == 0) {
                value1 = "No Carrier";
            } else {
                byte[] lineBytes = new byte[4];
                byte[] pixelBytes = new byte[4];
                System.arraycopy(this.timingBytes, 0, lineBytes, 0, 4);
                System.arraycopy(this.timingBytes, 4, pixelBytes, 0, 4);
                StringBuffer buffer = new StringBuffer();
                int lineCount = get4BytesVal(lineBytes);
                float pixelOffset = Float.intBitsToFloat(get4BytesVal(pixelBytes));
                buffer.append(lineCount);
                // The plural test uses the absolute value, so -1 and 0 read "line". Example: 3
                // lines with offset 1.5 gives "3 lines 1.5 " followed by the unit.
                if (Math.abs(lineCount) > 1) {
                    buffer.append(" lines ");
                } else {
                    buffer.append(" line ");
                }
                buffer.append(decimalTimingFormat.format(pixelOffset));
                buffer.append(" ").append(LEX.GenericUnits[2]);
                value1 = buffer.toString();
            }
            if (this.in2Status != 3) {
                value2 = "No Carrier";
            } else {
                byte[] lineBytes2 = new byte[4];
                byte[] pixelBytes2 = new byte[4];
                System.arraycopy(this.timingBytes, 8, lineBytes2, 0, 4);
                System.arraycopy(this.timingBytes, 12, pixelBytes2, 0, 4);
                StringBuffer buffer2 = new StringBuffer();
                int lineCount2 = get4BytesVal(lineBytes2);
                float pixelOffset2 = Float.intBitsToFloat(get4BytesVal(pixelBytes2));
                buffer2.append(lineCount2);
                if (Math.abs(lineCount2) > 1) {
                    buffer2.append(" lines ");
                } else {
                    buffer2.append(" line ");
                }
                buffer2.append(decimalTimingFormat.format(pixelOffset2));
                buffer2.append(" ").append(LEX.GenericUnits[2]);
                value2 = buffer2.toString();
            }
        }
        boolean sendIt = false;
        if (value1 != null) {
            // Going from null to a value and from a value to null both count as changes. Because
            // the fields start as "", the first computed result is always sent, even a null one.
            if ((this.timingValue != null && !value1.equals(this.timingValue)) || this.timingValue == null) {
                this.timingValue = value1;
                sendIt = true;
            }
        } else if (this.timingValue != null) {
            this.timingValue = null;
            sendIt = true;
        }
        if (value2 != null) {
            if ((this.timingValue2 != null && !value2.equals(this.timingValue2)) || this.timingValue2 == null) {
                this.timingValue2 = value2;
                sendIt = true;
            }
        } else if (this.timingValue2 != null) {
            this.timingValue2 = null;
            sendIt = true;
        }
        if (!sendIt) {
            return false;
        }
        // A null parameter is sent only when both values are null. When one is null, the array
        // still carries a null entry.
        if (this.timingValue == null && this.timingValue2 == null) {
            exMap.put("dTimingValue", new MTParameter((Object) null, 1, true, 1));
        } else {
            exMap.put("dTimingValue", new MTParameter(new String[]{this.timingValue, this.timingValue2}, 1, true, 1));
        }
        return true;
    }

    private void cancelAudioOption(String type, Object val) {
        // Sends the same fixed message on every call, whatever the arguments.
        byte[] msg = new byte[7];
        msg[0] = 1;
        msg[1] = 8;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = 0;
        msg[5] = 0;
        msg[6] = 0;
        setCommand(264, msg, "dAudOptionKeys", false);
    }

    private int getImageProviderIndex() {
        // Example: afdMode 0 gives 8, 1 gives 24, and anything else, including -1, gives afdIn.
        return this.afdMode == 0 ? 8 : this.afdMode == 1 ? 24 : this.afdIn;
    }

    private void enable_RCP_ARC(Map exMap) {
        // An unknown afdMode (-1) counts as manual. Each crop/position pair is disabled for one
        // conversion type: horizontal for 1, vertical for 2, and horizontal size for 0. Vertical
        // size is always disabled.
        boolean manual = this.afdMode < 2;
        changeParameterInfo(exMap, "vHcrop_INFO", manual && this.typeConv != 1, (Object) null);
        changeParameterInfo(exMap, "vHpos_INFO", manual && this.typeConv != 1, (Object) null);
        changeParameterInfo(exMap, "vVcrop_INFO", manual && this.typeConv != 2, (Object) null);
        changeParameterInfo(exMap, "vVpos_INFO", manual && this.typeConv != 2, (Object) null);
        changeParameterInfo(exMap, "vHSize_INFO", manual && this.typeConv != 0, (Object) null);
        changeParameterInfo(exMap, "vVSize_INFO", false, (Object) null);
        changeParameterInfo(exMap, "vAna_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vRCPLock_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vPreset_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskL_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskR_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskT_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskB_INFO", manual, (Object) null);
    }

    private void enable_RCP_ARC_SD(Map exMap) {
        boolean manual = this.afdMode < 2;
        changeParameterInfo(exMap, "vHcrop_SD_INFO", manual && this.typeConv_SD != 1, (Object) null);
        changeParameterInfo(exMap, "vHpos_SD_INFO", manual && this.typeConv_SD != 1, (Object) null);
        changeParameterInfo(exMap, "vVcrop_SD_INFO", manual && this.typeConv_SD != 2, (Object) null);
        changeParameterInfo(exMap, "vVpos_SD_INFO", manual && this.typeConv_SD != 2, (Object) null);
        // Only the size control matching the SD conversion type is enabled; any other type
        // disables both.
        if (this.typeConv_SD == 1) {
            changeParameterInfo(exMap, "vHSize_SD_INFO", manual, (Object) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", false, (Object) null);
        } else if (this.typeConv_SD == 2) {
            changeParameterInfo(exMap, "vHSize_SD_INFO", false, (Object) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", manual, (Object) null);
        } else {
            changeParameterInfo(exMap, "vHSize_SD_INFO", false, (Object) null);
            changeParameterInfo(exMap, "vVSize_SD_INFO", false, (Object) null);
        }
        changeParameterInfo(exMap, "vAna_SD_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vRCPLock_SD_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vPreset_SD_INFO", manual, (Object) null);
        if (!manual) {
            // masks stay available for some image provider indexes even in AFD mode
            int imageProviderIndex = getImageProviderIndex();
            // With afdMode at 2 or more, getImageProviderIndex returns afdIn, so this list is
            // tested against afdIn only. Index 8 from afdMode 0 never gets here, because manual is
            // already true then.
            if (imageProviderIndex == 0 || imageProviderIndex == 1 || imageProviderIndex == 5 || imageProviderIndex == 6 || imageProviderIndex == 8 || imageProviderIndex == 9 || imageProviderIndex == 13 || imageProviderIndex == 14) {
                manual = true;
            }
        }
        changeParameterInfo(exMap, "vMaskL_SD_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskR_SD_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskT_SD_INFO", manual, (Object) null);
        changeParameterInfo(exMap, "vMaskB_SD_INFO", manual, (Object) null);
    }

    private void setFactoryParameters_RCP(String type, Object val) {
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to apply. val must be an
        // Integer.
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.factoryParams, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        this.factoryParams = newIntVal;
        // The stored value and the derived load-factory info are updated under one lock. The proxy
        // is notified after the lock is released.
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dFactoryParam", new MTParameter(new Integer(this.factoryParams), 1, true, 2));
            processFactorySelection_RCP(this.ServiceStateTable);
        }
        notifyProxy();
    }

    private void setFactoryAlarms_RCP(String type, Object val) {
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.factoryAlarms, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        this.factoryAlarms = newIntVal;
        synchronized (this.ServiceStateTable) {
            this.ServiceStateTable.put("dFactoryAlarm", new MTParameter(new Integer(this.factoryAlarms), 1, true, 2));
            processFactorySelection_RCP(this.ServiceStateTable);
        }
        notifyProxy();
    }

    private void processFactorySelection_RCP(Map exMap) {
        // Loading factory settings is enabled when either selection is 1. Callers already hold the
        // ServiceStateTable lock.
        changeParameterInfo(this.ServiceStateTable, "dLoadFactory_INFO", this.factoryParams == 1 || this.factoryAlarms == 1, (Object) null);
    }

    private Object getLoad_V(Object item) {
        return new MTParameter(this.isLoaded ? new Integer(1) : new Integer(0), 1, true, 2);
    }

    /**
     * Blocks the caller for up to one second, or until syncWait is notified. It then republishes
     * the key with the current isLoaded value. An interrupt or other exception is printed and the
     * update is skipped.
     */
    private void waitAndSendNo(String key) {
        try {
            synchronized (this.syncWait) {
                this.syncWait.wait(1000);
            }
            synchronized (this.ServiceStateTable) {
                if (this.ServiceStateTable.get(key) != null) {
                    this.ServiceStateTable.remove(key);
                }
                this.ServiceStateTable.put(key, getLoad_V((Object) null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHAdvDetail_HD_RCP(String type, Object val) {
        this.param_DetEnhancer_H.setParameterValue(type, (Integer) val);
    }

    private void setHAdvDetail_SD_RCP(String type, Object val) {
        this.param_DetEnhancer_H_SD.setParameterValue(type, (Integer) val);
    }

    private void checkAudioOption(Map exMap) {
        boolean aesOption = this.aud_option == 1;
        // An unknown option (-1) with cardSystem 0 or less disables every mix control. The loops
        // assume the key arrays hold at least 16 and 8 entries and that 40 mix dependents exist.
        boolean mixOption = this.aud_option == 1 || this.cardSystem > 0;
        for (int i = 0; i < 16; i++) {
            changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_THRESHOLDS_INFO[i], mixOption, (Object) null);
            changeParameterInfo(exMap, AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], mixOption, (Object) null);
        }
        for (int i = 0; i < 8; i++) {
            changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i], mixOption, (Object) null);
        }
        changeParameterInfo(exMap, "dDnMixMode_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixLvl_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixCenter_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixSurround_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixLFE_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixNormLevel_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInLeft_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInRight_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInCenter_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInLFE_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInLs_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixInRs_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "dDnMixOutCH_INFO", mixOption, (Object) null);
        changeParameterInfo(exMap, "aIODemux_INFO", mixOption, (Object) null);
        for (int i = 0; i < 40; i++) {
            updateMixDependents(i, exMap);
        }
        updateRALM_Info(exMap);
    }

    private void updateRALM_Info(Map exMap) {
        // Skips until option, model and input format are all known, so the meter lists are never
        // built from a partial state.
        if (this.aud_option == -1 || this.cardModel == -1 || this.in1Format == -1) {
            return;
        }
        boolean aesIncluded = this.aud_option == 1 || this.abusPres[0] == 1 || this.abusPres[1] == 1;
        MTParameter param = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[0]);
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        MTChoice[] choices = null;
        boolean changed = false;
        if (this.cardModel == 0) {
            // Model 0 uses the whole list, or 4 fewer choices without AES. Only the length is
            // compared to detect a change.
            if ((aesIncluded && info.choices.length != RALM_CH_3901.length) || (!aesIncluded && info.choices.length == RALM_CH_3901.length)) {
                int length = RALM_CH_3901.length - (aesIncluded ? 0 : 4);
                choices = new MTChoice[length];
                for (int i = 0; i < length; i++) {
                    choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
                }
                changed = true;
            }
        } else if (this.cardModel != 3 && this.cardModel != 1 && (this.cardModel != 2 || isSDIn())) {
            // first choice, followed by the choices starting at index 9
            int length = 9 + (aesIncluded ? 4 : 0);
            // The label at index 1 tells this layout apart from the plain prefix layout of the
            // same length. The length test runs first, so index 1 is only read when the current
            // list has at least 9 entries.
            if (info.choices.length != length || !info.choices[1].label.equals(RALM_CH_3901[9])) {
                choices = new MTChoice[length];
                choices[0] = new MTChoice(RALM_CH_3901[0], RALM_CH_3901[0], true);
                for (int i = 1, j = 9; i < length; i++, j++) {
                    choices[i] = new MTChoice(RALM_CH_3901[j], RALM_CH_3901[j], true);
                }
                changed = true;
            }
        } else {
            // Models 1 and 3, and model 2 with non-SD input, use the first 9 choices, or 13 with
            // AES.
            int length = 9 + (aesIncluded ? 4 : 0);
            if (info.choices.length != length || !info.choices[1].label.equals(RALM_CH_3901[1])) {
                choices = new MTChoice[length];
                for (int i = 0; i < length; i++) {
                    choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
                }
                changed = true;
            }
        }
        if (changed) {
            // One array is shared by all four meter parameters, and each info is changed in place.
            // The parameters map therefore holds the new list as well as exMap.
            info.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[0], param);
            MTParameter param2 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[1]);
            MTChoiceInfo info2 = (MTChoiceInfo) param2.getValue();
            info2.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[1], param2);
            MTParameter param3 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[2]);
            MTChoiceInfo info3 = (MTChoiceInfo) param3.getValue();
            info3.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[2], param3);
            MTParameter param4 = (MTParameter) this.parameters.get(IC_StringKeys.METER_ENABLED_INFO[3]);
            MTChoiceInfo info4 = (MTChoiceInfo) param4.getValue();
            info4.choices = choices;
            exMap.put(IC_StringKeys.METER_ENABLED_INFO[3], param4);
        }
    }

    private void processLine21_23_SD(Map exMap) {
        // There is no -1 guard here, and in Java -1 % 2 is -1. An unknown format therefore takes
        // the title 244 branch.
        MTParameter param = (MTParameter) this.parameters.get("vLine21Blank_INFO");
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        if (this.in1Format % 2 == 0) {
            info.name = LEX.GenericTitles[243];
        } else {
            info.name = LEX.GenericTitles[244];
        }
        param.setValue(info);
        exMap.put("vLine21Blank_INFO", param);
        MTParameter param2 = (MTParameter) this.parameters.get("vLine21Blank2_INFO");
        MTChoiceInfo info2 = (MTChoiceInfo) param2.getValue();
        if (this.in1Format % 2 == 0) {
            info2.name = LEX.GenericTitles[243];
        } else {
            info2.name = LEX.GenericTitles[244];
        }
        param2.setValue(info2);
        exMap.put("vLine21Blank2_INFO", param2);
    }

    private void processLine21_23_RCP_SD(Map exMap) {
        if (this.in1Format == -1) {
            return;
        }
        boolean is525 = this.in1Format % 2 == 0;
        // Only formats 0 and 1 enable either line. Example: 0 enables line 21, 1 enables line 23,
        // and 2 or more disables both.
        boolean isActive = this.in1Format <= 1;
        changeParameterInfo(exMap, "vLine21RCP_SD_INFO", is525 && isActive, (Object) null);
        changeParameterInfo(exMap, "vLine23RCP_SD_INFO", !is525 && isActive, (Object) null);
    }

    private void processLine21_23_RCP_HD(Map exMap) {
        if (this.in1Format == -1) {
            return;
        }
        boolean is525 = this.in1Format % 2 == 0;
        boolean isActive = this.in1Format <= 1;
        changeParameterInfo(exMap, "vLine21RCP_HD_INFO", is525 && isActive, (Object) null);
        changeParameterInfo(exMap, "vLine23RCP_HD_INFO", !is525 && isActive, (Object) null);
    }

    private void setLine21_RCP_SD(String type, Object val) {
        // Lines 21 and 23 share one blanking setter.
        setLine21Blanking_SD(type, val);
    }

    private void setLine23_RCP_SD(String type, Object val) {
        setLine21Blanking_SD(type, val);
    }

    /**
     * Only m[0] is read: bits 0-3 are users 1-4, bits 4-5 are inputs 1-2, and higher bits are
     * ignored. Each bit indexes IntegerParams as 0 or 1. Example: m[0] = 0x12 sets user 2 and
     * input 1. An empty array throws.
     */
    private boolean _10A8(byte[] m, Map exMap) {
        int user1 = m[0] & 1;
        if (this.gpi_status_user1 != user1) {
            this.gpi_status_user1 = user1;
            exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[user1]);
        }
        int user2 = (m[0] >> 1) & 1;
        if (this.gpi_status_user2 != user2) {
            this.gpi_status_user2 = user2;
            exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[user2]);
        }
        int user3 = (m[0] >> 2) & 1;
        if (this.gpi_status_user3 != user3) {
            this.gpi_status_user3 = user3;
            exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[user3]);
        }
        int user4 = (m[0] >> 3) & 1;
        if (this.gpi_status_user4 != user4) {
            this.gpi_status_user4 = user4;
            exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[user4]);
        }
        int input1 = (m[0] >> 4) & 1;
        if (this.gpi_status_input1 != input1) {
            this.gpi_status_input1 = input1;
            exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[input1]);
        }
        int input2 = (m[0] >> 5) & 1;
        // The early return skips only the last put; the method returns true either way.
        if (this.gpi_status_input2 == input2) {
            return true;
        }
        this.gpi_status_input2 = input2;
        exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[input2]);
        return true;
    }

    // a cleared bit means the GPI is enabled
    private boolean _10A5(byte[] m, Map exMap) {
        // Stores the received array itself, not a copy. Example: m[0] = 0x3E leaves only bit 0
        // clear, so only user 1 reads as enabled.
        this.gpiConfigBytes = m;
        int user1 = m[0] & 1;
        if (user1 != 0) {
            user1 = 0;
        } else {
            user1 = 1;
        }
        if (this.gpi_enable_user1 != user1) {
            this.gpi_enable_user1 = user1;
            exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[user1]);
        }
        int user2 = (m[0] >> 1) & 1;
        if (user2 != 0) {
            user2 = 0;
        } else {
            user2 = 1;
        }
        if (this.gpi_enable_user2 != user2) {
            this.gpi_enable_user2 = user2;
            exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[user2]);
        }
        int user3 = (m[0] >> 2) & 1;
        if (user3 != 0) {
            user3 = 0;
        } else {
            user3 = 1;
        }
        if (this.gpi_enable_user3 != user3) {
            this.gpi_enable_user3 = user3;
            exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[user3]);
        }
        int user4 = (m[0] >> 3) & 1;
        if (user4 != 0) {
            user4 = 0;
        } else {
            user4 = 1;
        }
        if (this.gpi_enable_user4 != user4) {
            this.gpi_enable_user4 = user4;
            exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[user4]);
        }
        int input1 = (m[0] >> 4) & 1;
        if (input1 != 0) {
            input1 = 0;
        } else {
            input1 = 1;
        }
        if (this.gpi_enable_input1 != input1) {
            this.gpi_enable_input1 = input1;
            exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[input1]);
        }
        int input2 = (m[0] >> 5) & 1;
        if (input2 != 0) {
            input2 = 0;
        } else {
            input2 = 1;
        }
        if (this.gpi_enable_input2 == input2) {
            return true;
        }
        this.gpi_enable_input2 = input2;
        exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[input2]);
        return true;
    }

    private void setGPIConfig_User1(String type, Object val) {
        int newIntVal = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.gpi_enable_user1, 0, 1);
        if (newIntVal == Integer.MAX_VALUE) {
            return;
        }
        // Turns the enable value back into the inverted hardware bit, so enabled (1) sends bit 0.
        // Bit index 0 is user 1, as read in _10A5.
        int configBit = newIntVal == 0 ? 1 : 0;
        setGPIConfig(0, configBit, "dGpiConfigUser1");
    }
}
