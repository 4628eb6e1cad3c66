package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements
        XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
        MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
        AR_ConverterListener, MillisCountTimerClient,
        DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
        GenericParamClassOwner {
    private int in1Format = -1;
    private int outFormat = -1;
    private StatusLogAlarm outFormatAlarm;

    private String outFormatAlarmValue;

    private int cardModel = -1;

    private int outFormatRate = -1;



    private byte meterBytes[];


    private int gpi_status_input1 = -1;
    private int gpi_status_input2 = -1;
    private int gpi_status_user1 = -1;
    private int gpi_status_user2 = -1;
    private int gpi_status_user3 = -1;
    private int gpi_status_user4 = -1;
    private byte gpiConfigBytes[];
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_input2_2 = -1;
    private int gpi_enable_user1 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;
    private int gpi_enable_user5 = -1;

    /**
     * Decodes GPI status from data[0]: bits 0-3 are user1-4 and bits 4-5 are input1-2; bits 6-7
     * are ignored. The fields start at -1, so the first report publishes all six, and later
     * reports publish only changes. val is always 0 or 1, so it is a valid IntegerParams index.
     */
    private boolean _10A8(byte[] data, Map exMap) {
        int val = data[0] & 1;
        if (gpi_status_user1 != val) {
            gpi_status_user1 = val;
            exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 1) & 1;
        if (gpi_status_user2 != val) {
            gpi_status_user2 = val;
            exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 2) & 1;
        if (gpi_status_user3 != val) {
            gpi_status_user3 = val;
            exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 3) & 1;
        if (gpi_status_user4 != val) {
            gpi_status_user4 = val;
            exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 1;
        if (gpi_status_input1 != val) {
            gpi_status_input1 = val;
            exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 5) & 1;
        if (gpi_status_input2 != val) {
            gpi_status_input2 = val;
            exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }

    /**
     * Decodes the GPI configuration byte and keeps the raw bytes for setGPIConfig. Bits 0-3 are
     * user1-4, bit 4 input1, bit 5 input2, bit 6 user5 and bit 7 input2_2; the setters pass the
     * same indexes. Only values that changed are put in exMap.
     */
    private boolean _10A5(byte[] data, Map exMap) {
        gpiConfigBytes = data;
        // the card reports "disabled" bits, so each value is inverted
        int val = data[0] & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user1 != val) {
            gpi_enable_user1 = val;
            exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 1) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user2 != val) {
            gpi_enable_user2 = val;
            exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 2) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user3 != val) {
            gpi_enable_user3 = val;
            exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 3) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user4 != val) {
            gpi_enable_user4 = val;
            exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input1 != val) {
            gpi_enable_input1 = val;
            exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 5) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input2 != val) {
            gpi_enable_input2 = val;
            exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 6) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user5 != val) {
            gpi_enable_user5 = val;
            exMap.put("dGpiConfigUser5", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 7) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input2_2 != val) {
            gpi_enable_input2_2 = val;
            exMap.put("dGpiConfigIn2_2", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }

    /**
     * A MAX_VALUE result from getNewIntVal means nothing is sent. Otherwise the enable value is
     * inverted before writing, so enabling (1) writes a 0 into bit 0.
     */
    public void setGPIConfig_User1(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user1, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(0, value, "dGpiConfigUser1");
    }

    public void setGPIConfig_User2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(1, value, "dGpiConfigUser2");
    }

    public void setGPIConfig_User3(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user3, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(2, value, "dGpiConfigUser3");
    }

    public void setGPIConfig_User4(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user4, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(3, value, "dGpiConfigUser4");
    }

    public void setGPIConfig_User5(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user5, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(6, value, "dGpiConfigUser5");
    }

    public void setGPIConfig_Input1(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input1, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(4, value, "dGpiConfigIn1");
    }

    public void setGPIConfig_Input2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(5, value, "dGpiConfigIn2");
    }

    public void setGPIConfig_Input2_2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input2_2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(7, value, "dGpiConfigIn2_2");
    }

    /**
     * Resends the whole last-reported GPI configuration under opcode 0x10A6 with one bit changed,
     * so the other seven enables keep their current values. gpiConfigBytes must already hold a
     * 0x10A5 report; msg[2] is its first byte, the one _10A5 decodes.
     */
    private void setGPIConfig(int bitIdx, int val, String key) {
        byte msg[] = new byte[gpiConfigBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa6;
        System
                .arraycopy(gpiConfigBytes, 0, msg, 2,
                        gpiConfigBytes.length);

        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);

        setCommand(0x10a6, msg, key, false);

    }

    /**
     * Nothing is changed until both the card model and the input 1 format have been reported.
     * Output format is disabled for model 2, and for model 3 when in1Format > 1 (e.g. model 3 with
     * format 2 disables it, with format 1 enables it). Every other model enables it. The two
     * output source choices are enabled only for model 0.
     */
    private void processCardOption(Map exMap) {

        if (cardModel == -1 || in1Format == -1)
            return;

        boolean outFormatEnabled = (cardModel == 2)
                ? false
                : ((cardModel == 3 && in1Format > 1) ? false : true);
        changeParameterInfo(exMap, "vOutFormat_INFO", outFormatEnabled, null);

        boolean bncOutputEnabled = (cardModel == 0) ? true : false;
        changeParameterInfo(exMap, "vOutput1Source_INFO", bncOutputEnabled,
                null);
        changeParameterInfo(exMap, "vOutput2Source_INFO", bncOutputEnabled,
                null);
    }

    /**
     * Waits until both the output format and its rate are known. The alarm fires only when the
     * label for outFormat differs from the last one dispatched, so repeated reports of the same
     * format raise no new alarm. The length check keeps outFormat inside the choice list.
     */
    private void processOutputFormatAlarm() {
        if (outFormat == -1 || outFormatRate == -1)
            return;

        MTParameter param = (MTParameter) parameters.get("vOutFormat_INFO");
        if (param != null) {
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
            if (chInfo != null && chInfo.choices.length > outFormat) {
                if (outFormatAlarmValue == null
                        || !outFormatAlarmValue
                                .equals(chInfo.choices[outFormat].label)) {
                    outFormatAlarmValue = chInfo.choices[outFormat].label;
                    dispatchAlarm(outFormatAlarm, outFormatAlarmValue);
                }
            }
        }
    }



    /**
     * The two dynamic-alarm flags live in meterBytes[4], which lands at msg[6] after the 2-byte
     * opcode header. Each key sets its own bit and clears the other's, so at most one flag is sent
     * on. For example, meterBytes[4] = 0x40 with "dDynamicAlmEnabled" sends 0x80. Any other key
     * resends the meter bytes unchanged. meterBytes must hold at least 5 bytes.
     */
    public void setStartDynamicALm(String key) {
        byte msg[] = new byte[meterBytes.length + 2];

        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;

        if (key.equals("dDynamicAlmEnabled")) {
            msg[6] = (byte) (meterBytes[4] | 0x80);
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, 6);
        } else if (key.equals("dDynamicAlmEnabled2")) {
            msg[6] = (byte) (meterBytes[4] | 0x40);
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, 7);
        }

        setCommand(0x10a2, msg, key, false);

    }

    public void setDynamicProcCommand(int opcode, byte[] msg, String key,
            boolean isGet) {
        setCommand(opcode, msg, key, isGet, 0);
    }

}
