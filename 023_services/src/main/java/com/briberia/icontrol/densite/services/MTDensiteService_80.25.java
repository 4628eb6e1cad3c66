package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface,
        GenericControlParameterListener, MSBRelationInterface,MSBAdapterParent,MTRawDataProducer {

    private boolean isLoaded;

    /**
     * Starts at -3 so the first frame's bits, which are always 0 or 1, differ and all 16 custom
     * alarms get dispatched once. Bits of b[15] map to entries 0-7 and bits of b[16] to entries
     * 8-15.
     */
    private int[] logID_CustomAlarm_S = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,-3};

    protected int serviceVersion = -1;

    protected DensiteGPISupportedAlarm[] alrmCustom;

    //loudness alarm monitoring
    private int mdLoudness_Source = -1;
    private int loudness_OpMode = -1;
    private int loudnessAlarm_UpperThrs = -1;
    private int loudnessAlarm_LowerThrs = -1;
    private int loudnessAlarm_OutDialnorm = -1;
    private int lm100_OpMode = -1;

    //parameters for sample rate conv
    private int[] aesSRConvVal = {-1, -1, -1, -1};
    private byte aesSRByte;
    private int lm100Status_pres = -1;

    //CAT559 Encoder parameters
    private int cat559E_bitDepth = -1;
    private int cat559E_pullMode = -1;
    private int cat559E_reversionMode = -1;
    private int cat559E_encoderStatus = -1;
    private int cat559E_syncStatus = -1;
    private int cat559E_refStatus = -1;
    private int cat559E_bitstreamStatus = -1;

    protected byte[] loudnessAlarmBytes;

    /* Bit Depth */
    public void setCAT559_E_BitDepth(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_bitDepth, 0, 1);
        // Integer.MAX_VALUE means there is no value to send, and nothing is sent.
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 1, newVal, "dDolbyEEncBitDepth");
    }

    /* Reversion Mode */
    public void setCAT559_E_ReversionMode(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_reversionMode, 0, 17);
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 3, newVal, "dDolbyeEncMetaReversionMode");
    }

    /* Pulldown Mode */
    public void setCAT559_E_PulldownMode(String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), cat559E_pullMode, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        setCAT559_E_CONFIG(3, 2, newVal, "dDolbyEEncPulldowmMode");
    }

    /* CAT559 encoder status */
    private boolean _1454(byte b[], Map exMap) {
        int newVal;
        //Encoder Status
        newVal = checkRange(b[0], 0, 2);
        if (cat559E_encoderStatus != newVal) {
            cat559E_encoderStatus = newVal;
            exMap.put("dDolbyEEncEncoderStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Sync Status
        newVal = checkRange(b[1], 0, 2);
        if (cat559E_syncStatus != newVal) {
            cat559E_syncStatus = newVal;
            exMap.put("dDolbyEEncSyncStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Reference status
        newVal = checkRange(b[2], 0, 8);
        if (cat559E_refStatus != newVal) {
            cat559E_refStatus = newVal;
            exMap.put("dDolbyEEncRefStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Bitstream status
        newVal = checkRange(b[3], 0, 4);
        if (cat559E_bitstreamStatus != newVal) {
            cat559E_bitstreamStatus = newVal;
            exMap.put("dDolbyEEncBitstreamStatus", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        return true;
    }

    /* Loudness alarm bytes */
    private boolean _1719(byte b[], Map exMap) {
        // The frame is kept so the alarms can be evaluated again from the stored bytes.
        loudnessAlarmBytes = b;
        processLoudnessAlarmBytes(exMap);
        return true;
    }

    //---
    private void processLoudnessAlarmBytes(Map exMap) {
        // Nothing is reported until the frame and the source and mode settings are all known,
        // since -1 means not yet received. lm100Status_pres is not checked here, and while it is
        // -1 the external path stays off.
        if ((loudnessAlarmBytes == null) || (mdLoudness_Source == -1) ||
                (loudness_OpMode == -1) || (lm100_OpMode == -1))
            return;

        boolean internalLoudness = (mdLoudness_Source == 0) && (loudness_OpMode == 1);
        boolean externalLoudness =  (mdLoudness_Source == 1) && (lm100Status_pres==1)
                && (lm100_OpMode == 1);
        boolean enable = internalLoudness || externalLoudness;
        //Check status
        int newVal;
        //Alarm OutDialnorm
        newVal = enable ? (loudnessAlarmBytes[0] & 0x01) : 2;				//-> 0 or 1
        if (loudnessAlarm_OutDialnorm != newVal) {
            loudnessAlarm_OutDialnorm = newVal;
            exMap.put("dMetaDataLoudnessDialnormDeltaAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Alarm UpperThrs
        newVal = enable ? ((loudnessAlarmBytes[0]>>1) & 0x01) : 2;					//-> 0 or 1
        if (loudnessAlarm_UpperThrs != newVal) {
            loudnessAlarm_UpperThrs = newVal;
            exMap.put("dMetaDataLoudnessUpLimitAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
        //Alarm LowerThrs
        newVal = enable ? ((loudnessAlarmBytes[0]>>2) & 0x01) : 2;					//-> 0 or 1
        if (loudnessAlarm_LowerThrs != newVal) {
            loudnessAlarm_LowerThrs = newVal;
            exMap.put("dMetaDataLoudnessLowLimitAlarm", new MTParameter(new Integer(newVal),
                    1, true, 1));
        }
    }

    /* Custom alarms, bytes 15 and 16 */
    private boolean _102A(byte b[], Map exMap) {
        // Custom alarms are decoded only from service version 300 up. Below that the frame is
        // reported as not handled. This needs b to hold at least 17 bytes and alrmCustom to hold
        // 16 entries.
        if (serviceVersion >= 300) {
            int newVal = 0;
            for (int i = 0, j = 0; i < 8; i++, j++) {
                newVal = (b[15] >> i) & 0x01;
                if (logID_CustomAlarm_S[j] != newVal) {
                    logID_CustomAlarm_S[j] = newVal;
                    // A clear bit dispatches level 0 and a set bit dispatches level 3. Nothing is
                    // dispatched while a bit keeps its value.
                    dispatchAlarm(alrmCustom[j], (newVal == 0)
                            ? 0
                            : 3);
                }
            }
            for (int i = 0, j = 8; i < 8; i++, j++) {
                newVal = (b[16] >> i) & 0x01;
                if (logID_CustomAlarm_S[j] != newVal) {
                    logID_CustomAlarm_S[j] = newVal;
                    dispatchAlarm(alrmCustom[j], (newVal == 0)
                            ? 0
                            : 3);
                }
            }
            return true;
        }
        return false;
    }

    //Factory loading
    protected void loadFact(String evt, Object val) {

        long time = System.currentTimeMillis();
        // Requests within 1000 ms of the previous one are dropped, whatever the event.
        if (time - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = time;

        // isLoaded stays true only while the load state is published. It is cleared once the
        // command has been sent.
        if (evt.equalsIgnoreCase("SET") || evt.equalsIgnoreCase("INC")) {
            isLoaded = true;

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            initMajorLoad();
        }

        if (evt.equalsIgnoreCase("SET")) {
            byte data[] = new byte[3];
            data[0] = (byte) 0x10;
            data[1] = (byte) 0x1c;
            data[2] = ((Integer) val).byteValue();
            setCommand(28, data, "dLoadFactory",false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        } else if (evt.equalsIgnoreCase("INC")) {
            byte data[] = new byte[3];
            data[0] = (byte) 0x10;
            data[1] = (byte) 0x1c;
            // Alarms go to bit 1 and parameters to bit 0. For example, alarms 1 with params 0
            // gives 2.
            data[2] = (byte) (factoryAlarms << 1 | factoryParams);
            // 4124 is 0x101C, matching data[0] and data[1].
            setCommand(4124, data, "dLoadFactory",false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }

    //Load Factory selection for parameters/alarms
    private int factoryParams = 0;
    private int factoryAlarms = 0;

    //Factory loading for param/alarm selection
    private void setFactoryParameters_RCP(String pn, Object val) {

        int newVal = DensiteByteParser.getNewIntVal(pn, ((Integer) val).intValue(), factoryParams, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        factoryParams = newVal;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dFactoryParam", new MTParameter(new Integer(newVal),
                    1, true, 2));
            // This runs under the same lock because it changes ServiceStateTable.
            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    }

    //Factory loading for param/alarm selection
    private void setFactoryAlarms_RCP(String pn, Object val) {

        int newVal = DensiteByteParser.getNewIntVal(pn, ((Integer) val).intValue(), factoryAlarms, 0, 1);
        if (newVal == Integer.MAX_VALUE) return;
        factoryAlarms = newVal;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dFactoryAlarm", new MTParameter(new Integer(newVal),
                    1, true, 2));

            processFactorySelection_RCP(ServiceStateTable);
        }
        notifyProxy();
    }

    //Factory loading for param/alarm selection
    private void processFactorySelection_RCP(Map exMap) {
        // The load-factory control is disabled while either selection is 1.
        boolean disabled = (factoryParams == 1) || (factoryAlarms == 1);
        changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO", disabled, null);
    }

    //AES Sample Rate Conversion status
    private boolean _11A1(byte b[], Map exMap) {
        boolean pp = false;
        aesSRByte = b[0];
        int newVal;
        for (int i = 0; i < 4; i++) {
            // Each AES entry takes two bits, with entry i at bits 2i and 2i+1. For example, 0x24
            // gives entries 0, 1, 2, 0.
            newVal = (aesSRByte >> (i * 2)) & 0x03;
            if (aesSRConvVal[i] != newVal) {
                aesSRConvVal[i] = newVal;
                // Only changed entries are put in exMap, and true is returned only if one changed.
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[aesSRConvVal[i]]);
                pp = true;
            }
        }
        return pp;
    }

    //AES Sample Rate Conversion
    private void setSRConv_0(String evt, Object val) {
        setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], evt, val);
    }

    private void setSRConv_1(String evt, Object val) {
        setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], evt, val);
    }

    private void setSRConv_2(String evt, Object val) {
        setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], evt, val);
    }

    private void setSRConv_3(String evt, Object val) {
        setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], evt, val);
    }

    private void setSRConv(int index, String fn, String evt, Object val) {
        int newVal = DensiteByteParser.getNewIntVal(evt, ((Integer) val).intValue(), aesSRConvVal[index], 0, 2);
        if (newVal == Integer.MAX_VALUE) return;

        // Values 0, 1 and 2 are encoded as bit pairs 00, 01 and 10. The bits are written into the
        // last received byte, so the other three entries are sent unchanged. For example, index 2
        // with value 2 sets bit 5 and clears bit 4.
        int bitMSB = (newVal == 2) ? 1 : 0;
        int bitLSB = (newVal == 1) ? 1 : 0;
        byte x = aesSRByte;
        x = DensiteByteParser.insertBitInByte(x, bitMSB, index * 2 + 1);
        x = DensiteByteParser.insertBitInByte(x, bitLSB, index * 2);
        byte data[] = new byte[3];
        data[0] = (byte) 0x11;
        data[1] = (byte) 0xa2;
        data[2] = x;

        this.showMessage("sending 11A2", data);

        // 4514 is 0x11A2, the same two bytes placed in data[0] and data[1].
        setCommand(4514, data, fn,false);
    }
}
