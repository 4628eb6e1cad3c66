package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public abstract class MTDensiteService_3981 extends MTDensiteCardService2 implements XVP1801_0073Interface, XVP3901_0102Interface,
        GenericParamClassOwner, VideoTimingClass.VideoTimingClassOwner, AudioProcClass.AudioProcClassOwner,
        MixerParamClass.MixerParamClassOwner, AudioDownmixClass.AudioDownmixClassOwner,
        MetadataGeneratorClass.MetadataGeneratorClassOwner,
        DolbyDecoderClass.DolbyDecoderClassOwner, DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
        DolbyD_EncoderClass.DolbyD_EncoderClassOwner, DSP700Class.DSP700ClassOwner, AGCClass.AGCClassOwner,
        AudioDynamicProcClass.AudioDynamicProcClassOwner, MTRawDataProducer, ThumbnailClass.ThumbnailClassOwner,
        RALMClass.RALMClassOwner, VideoMetadataClass.VideoMetadataClassOwner,
        LoudnessParamClass.LoudnessParamClassOwner {


    /**
     * Collects the thumbnail and RALM entries passed to saveData. The shown code never clears it.
     */
    protected java.util.HashMap dataToSave = new java.util.HashMap();

    protected int rearVal = -1;

    protected VideoTimingClass timingDelayClass;

    protected AudioDownmixClass downmixClass;

    protected int option_iap = -1;

    private int option_loudness = -1;

    protected int opt_agc = -1;

    protected AGCClass agcHandler = new AGCClass(this);

    protected AudioDynamicProcClass dynaProcClass = new AudioDynamicProcClass(
            this, 32);

    protected int userMode = 0;

    protected int currentPreset = -1;

    protected int refMissing = -1;

    protected int refMismatch = -1;

    protected ThumbnailClass thClass = new ThumbnailClass(this);

    protected RALMClass ralmClass = new RALMClass(this);

    protected VideoMetadataClass vidMDClass;

    protected DensiteGPISupportedAlarm alarms[];

    protected int alarmsVals[];

    private StatusLogAlarm currentPresetTextAlarm;

    private StatusLogAlarm hardwareFailureTextAlarm;

    private String hardwareFailureTextAlarmText;

    protected LoudnessParamClass mLoudnessMeter;
    
    private byte[] dolbyDelayBytes;

    private byte[] instantLoudnessMsg = null;

    private boolean prossPostInitInProgress;

    /**
     * Indexed by currentPreset - 2, so entry 0 belongs to preset 2. The labels are kept as listed,
     * repeats included.
     */
    private String[] presetLabels = {"U1", "U2", "U3", "U4", "U5", "U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9", "U10", "JA1", "JA2", "JA3", "JA4", "JA5"};

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        byte payload[] = message.message;

        switch (message.opcode) {
            case 9:
                return _0009(payload, exMap);
            case 21:
                return _0015(payload, exMap);
            case 260:
                return _0104(payload, exMap);
            case 289:
                return _0121(payload, exMap);
            case 4097:
                // The payload is changed in place before the thumbnail handler reads it. It must
                // be at least 5 bytes long.
                payload[4] = 1;
                return thClass.processMessage(0, payload, exMap);
            case 4145:
                return _1031(payload, exMap);
            case 4150:
                return _1036(payload, exMap);
            case 4161:
                vidMDClass.processMessage(4, payload, exMap);
                checkConflictMessage(exMap);
                return true;
            case 4164:
                return timingDelayClass.processMessage(0, payload, exMap);
            case 4167:
                return vidMDClass.processMessage(6, payload, exMap);
            case 4173:
                vidMDClass.processMessage(0, payload, exMap);
                checkConflictMessage(exMap);
                return true;
            case 4180:
                return _1054(payload, exMap);
            case 4183:
                return _1057(payload, exMap);
            case 4225:
                return _1081(payload, exMap);
            case 4228:
                return _1084(payload, exMap);
            case 4233:
                return _1089(payload, exMap);
            case 4241:
                return downmixClass.processMessage(0, payload, exMap);
            case 4244:
                return _1094(payload, exMap);
            case 4257:
                return ralmClass.processMessage(0, payload, exMap);
            case 4259:
                // These cases return false whatever the handler does with the data.
                ralmClass.almData(payload);
                return false;
            case 4261:
                return vidMDClass.processMessage(2, payload, exMap);
            case 4264:
                return vidMDClass.processMessage(3, payload, exMap);
            case 4273:
                return _10B1(payload, exMap);
            case 4353:
                return _1101(payload, exMap);
            case 4381:
                return vidMDClass.processMessage(1, payload, exMap);
            case 4387:
                return vidMDClass.processMessage(5, payload, exMap);
            case 4389:
                return _1125(payload, exMap);
            case 4391:
                return _1127(payload, exMap);
            case 4393:
                return _1129(payload, exMap);
            case 4396:
                return _112C(payload, exMap);
            case 4398:
                return _112E(payload, exMap);
            case 4400:
                return _1130(payload, exMap);
            case 4406:
                return _1136(payload, exMap);
            case 4610:
                return _1202(payload, exMap);
            case 4613:
                return _1205(payload, exMap);
            case 4632:
                return _1218(payload, exMap);
            case 4641:
                return _1221(payload, exMap);
            case 4833:
                return _12E1(message, exMap);
            case 4839:
                return _12E7(payload, exMap);
            case 4841:
                return _12E9(payload, exMap);
            case 4844:
                return _12EC(payload, exMap);
            case 4849:
                return _12F1(payload, exMap);
            case 4852:
                return _12F4(payload, exMap);
            case 4854:
                return _12F6(payload, exMap);
            case 4856:
                return _12F8(payload, exMap);
            case 4860:
                return downmixClass.processMessage(1, payload, exMap);
            case 4862:
                return _12FE(payload, exMap);
            case 4865:
                return _1301(payload, exMap);
            case 4993:
                return _1381(payload, exMap);
            case 5105:
                return _13F1(payload, exMap);
            case 5185:
                return _1441(payload, exMap);
            case 5198:
                return _144E(payload, exMap);
            case 5201:
                return _1451(payload, exMap);
            case 5204:
                return _1454(payload, exMap);
            case 5206:
                return _1456(payload, exMap);
            case 5209:
                return _1459(payload, exMap);
            case 5249:
                return _1481(payload, exMap);
            case 5252:
                return _1484(payload, exMap);
            case 5255:
                return _1487(payload, exMap);
            case 5377:
                return dynaProcClass.processMessage(payload, exMap, false);
            case 5382:
                if (agcHandler != null) {
                    return agcHandler.processMessage(1, payload, exMap);
                }
                break;
            case 5387:
                if (agcHandler != null) {
                    return agcHandler.processMessage(0, payload, exMap);
                }
                break;
            case 5389:
                if (agcHandler != null) {
                    return agcHandler.processMessage(2, payload, exMap);
                }
                break;
            case 5390:
                // The latest message is kept and handed to the AGC handler before it processes the
                // update, so the update works on this payload.
                instantLoudnessMsg = payload;
                exMap.put("dInstantLoudness", new MTParameter(payload, 1, true, 1));
                if (agcHandler != null) {
                    agcHandler.updateInstantLoudnessMsg(instantLoudnessMsg);
                    agcHandler.processInstantLoudnessUpdate();
                }
                return true;
            case 5444:
                exMap.put("dInstantMeter", new MTParameter(payload, 1, true, 1));
                return true;
            case 5633:
                return _1601(payload, exMap);
            case 5649:
                return _1611(payload, exMap);
            case 5652:
                return _1614(payload, exMap);
            case 5656:
                return _1618(payload, exMap);
            case 5658:
                return _161A(payload, exMap);
            case 5665:
                return _1621(payload, exMap);
            case 5889:
                return _1701(payload, exMap);
            case 5893:
                return mLoudnessMeter._1705(payload, exMap);
            case 5895:
                return mLoudnessMeter._1707(payload, exMap);
            case 5969:
                return _1751(payload, exMap);
            case 6951:
                return procDSP700_JA_Msg(2, payload, exMap);
            case 6957:
                // Bit 0 of byte 0 picks one of two MODULES prefixes, so each module gets its own
                // instant-loudness key.
                int module = payload[0] & 0x01;
                exMap.put(MODULES[module] + "dInstantLoudnessJA",
                        new MTParameter(payload, 1, true, 1));
                procDSP700_JA_Msg(5, payload, exMap);
                return true;
            case 6959:
                return procDSP700_JA_Msg(4, payload, exMap);
            case 6965:
                return procDSP700_JA_Msg(3, payload, exMap);
            case 1229997383:
                thClass.setData(payload);
                return false;
            default:
                break;
        }

        return false;
    }


    private boolean _1127(byte[] m, Map exMap) {


        int val = 0;
        String tmpText;


        // Only bit 0 of byte 3 may be set for a non-critical report: set means fan error, clear
        // means OK. Any other set bit in the four bytes is reported as a critical failure with the
        // bytes as an 8-digit hex code.
        if (m[0] == 0 && (m[3] & 0xFE) == 0 && m[1] == 0 && m[2] == 0) {
            if ((m[3] & 0x01) != 0) {
                String txt = "Cooling Fan Error";
                val = 2;
                tmpText = txt;
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                tmpText = "Hardware OK";
                sendDashboardStatus(1, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            }
        } else {

            // Each byte is padded to two hex digits so the code keeps byte positions. Example:
            // bytes 00 00 01 0A give "Critical Hardware Failure ( 0000010A )".
            String m4 = Integer.toHexString(m[0] & 0xFF);
            if (m4.length() == 1) {
                m4 = "0" + m4;
            }
            String m3 = Integer.toHexString(m[1] & 0xFF);
            if (m3.length() == 1) {
                m3 = "0" + m3;
            }
            String m2 = Integer.toHexString(m[2] & 0xFF);
            if (m2.length() == 1) {
                m2 = "0" + m2;
            }
            String m1 = Integer.toHexString(m[3] & 0xFF);
            if (m1.length() == 1) {
                m1 = "0" + m1;
            }

            String m0 = m4 + m3 + m2 + m1;

            tmpText = "Critical Hardware Failure ( " + m0.toUpperCase() + " )";
            sendDashboardStatus(3, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            val = 4;
        }
        if (val == 0 && (m[0] != 0 || m[1] != 0)) {
            val = 4; // failure flagged in byte 0 or byte 1
        }
        // Alarm 0 takes only 0 or 1, so the fan error (2) and the critical failure (4) both raise
        // it.
        val = val == 0 ? 0 : 1;
        checkAlarm(0, val);

        // The text alarm is sent only when the text changes. It starts null, so the first report
        // always goes out.
        if (hardwareFailureTextAlarmText == null || !hardwareFailureTextAlarmText.equals(tmpText)) {
            hardwareFailureTextAlarmText = tmpText;
            dispatchAlarm(hardwareFailureTextAlarm, hardwareFailureTextAlarmText);
        }


        return true;
    }

    /**
     * Changes the shared MTStatusInfo in place and puts it in exMap only when the type, message,
     * format or a non-null title differs, so repeated identical reports publish nothing.
     * parameters must already hold key_info with an MTStatusInfo that has status[0].
     */
    private void sendDashboardStatus(int type, int format, String msg, String key_info, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);
        MTParameter p = (MTParameter) parameters.get(key_info);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];
        if (st.status != type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title != null && !stInfo.name.equals(title))) {
            if (title != null)
                stInfo.name = title;
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;
            exMap.put(key_info, p);
        }
    }

    /**
     * sid is zero-based but the card counts from 1, so sid 0 is sent as 1. The key carries sid so
     * requests for different streams stay apart.
     */
    public void getJPEGHeader(ThumbnailClass source, int sid) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        msg[2] = (byte) (sid + 1);
        setCommand(4099, msg, "GET_HEADER" + sid, false);
    }

    public void saveThumbnailData(ThumbnailClass source, Map map) {
        if (allDataReady) {
            dataToSave.putAll(map);
            saveData();
        }
    }

    public void setThumbnailCommand(ThumbnailClass source, byte[] data, String key) {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[4] = 0x01;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4098, msg, key, false);
    }

    public void setRALMCommand(RALMClass source, byte[] data, String key) {
        byte[]msg = new byte[7];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        // The message has 2 header bytes and room for 5 data bytes. Longer data throws.
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4258, msg, key, false);
    }

    public void saveRALMData(RALMClass source, Map map) {
        if(allDataReady){
            dataToSave.putAll(map);
            saveData();
        }
    }

    /**
     * Nothing is written before all data is ready or while post-init is running. dataToSave keeps
     * every entry across calls, so each write carries all earlier entries.
     */
    private void saveData() {
        if (!allDataReady || prossPostInitInProgress) return;
        LatchUtilities.writePresistantData(data.token, dataToSave);
    }


    protected boolean _0009(byte[] m, Map exMap) {

        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 0x3) & 0x03), exMap);

        // The 5-bit rear code takes bits 2..0 of byte 0 as its low bits and bits 6..5 as bits
        // 4..3, skipping the LED bits 4..3 read above. Example: 0x03 gives 3, so fib = 1 and tmp =
        // 1, which maps to rear type 1.
        int val5Bits = (((m[0] & 0x7) & 0x1F) | ((m[0] & 0x60) >> 2));

        // Bit 0 picks the second type of a pair. Codes 1, 0, 3 and 2 map to 0, 2, 4 and 6, plus
        // fib. Code 15 is 8 whatever fib is, and codes 4..14 all give 9.
        int fib = val5Bits & 0x01;
        int tmp = val5Bits >> 1;
        if (tmp == 15) {
            tmp = 8;
        } else if (tmp <= 3) {
            if (tmp == 1) {
                tmp = 0;
            } else if (tmp == 0) {
                tmp = 2;
            } else if (tmp == 3) {
                tmp = 4;
            } else if (tmp == 2) {
                tmp = 6;
            }
            if (fib == 1) {
                tmp++;
            }
        } else {
            tmp = 9;
        }


        // rearVal starts at -1, so the first message always publishes dRearType. The fiber warning
        // is refreshed only when the rear type changes.
        if (rearVal != tmp) {
            rearVal = tmp;
            exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
            refreshFiberWarning(exMap);
        }

        
        return true;
    }

    private boolean _1125(byte[] m, Map exMap) {
        checkAlarm(1, m[0] & 0x01);
        checkAlarm(2, (m[0] >> 1) & 0x01);
        checkAlarm(3, (m[0] >> 2) & 0x01);
        checkAlarm(4, (m[0] >> 3) & 0x01);
        checkAlarm(5, (m[0] >> 4) & 0x01);

        // Bit 1 drives both alarm 2 and the reference-missing state, and bit 2 drives alarm 3 and
        // the mismatch state. Both states start at -1, so the first message runs both checks.
        // After that they run only on a change.
        int val = (m[0] >> 1) & 0x01;
        if (refMissing != val) {
            refMissing = val;
            checkReference(exMap);
        }


        val = (m[0] >> 2) & 0x01;
        if (refMismatch != val) {
            refMismatch = val;
            checkInputStatus(exMap);
        }
        return true;
    }

    /**
     * Returns true only when the value changed, so each alarm is dispatched once per transition.
     * alarms and alarmsVals must both cover indices 0..5.
     */
    private boolean checkAlarm(int idx, int val) {
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }


    private boolean _1221(byte[] m, Map exMap) {
        dolbyDelayBytes = m;
        exMap.put("dDolbyDelay",
                new MTParameter(m, 1, true, 1));
        rcp200_processDolbyDelayValues(exMap);
        return true;
    }

    public void setDolbyDelayNow(String type, Object val) {
        int idx = ((Integer) val).intValue();
        byte msg[] = new byte[4];
        msg[0] = (byte) 0x12;
        msg[1] = (byte) 0x26;
        // The index is sent one-hot across two bytes: 0..7 go in byte 3 and 8..15 in byte 2.
        // Example: idx 10 sets byte 2 to 0x04.
        if (idx < 8) {
            msg[3] = (byte) (0x01 << idx);
        } else {
            msg[2] = (byte) (0x01 << (idx - 8));
        }

        setCommand(4646, msg, "dDolbyDelayNow", false);
    }

    private boolean _1130(byte[] m, Map exMap) {


        // currentPreset also indexes IntegerParams, so it must hold a value within that table.
        int val = checkRange(m[0], 0, 6);

        if (currentPreset != val) {
            currentPreset = val;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            processCurrentPresetAlarm();
            return true;
        }

        return false;
    }

    /**
     * -1 means no preset has been reported yet, so nothing is dispatched.
     */
    private void processCurrentPresetAlarm() {
        if (presetLabels == null || currentPreset == -1) return;

        // 0 and 1 are fixed names. Higher values index presetLabels from 2, so preset 3 gives
        // "U2".
        if (currentPreset == 0) {
            dispatchAlarm(currentPresetTextAlarm, "Custom");
        } else if (currentPreset == 1) {
            dispatchAlarm(currentPresetTextAlarm, "Factory");
        } else {
            dispatchAlarm(currentPresetTextAlarm, presetLabels[currentPreset - 2]);
        }
    }

    public void setUserMode(String type, Object val) {
        // A result of Integer.MAX_VALUE is treated as rejected and leaves userMode and the state
        // table unchanged. The accepted range passed is 0..4.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),
                    1, true, 2));
        }
        notifyProxy();
    }

    public void loadConfig(String type, Object val) {

        long t = System.currentTimeMillis();
        // Load, save and factory load share lastLoadTime. Any of them within 1000 ms of another is
        // dropped without a command.
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        // Only the load paths call initMajorLoad before the card reloads its settings. saveConfig
        // leaves the dynamic-processing state alone.
        dynaProcClass.initMajorLoad();
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x33;
        // The user mode fits in one byte because it is kept within 0..4.
        msg[2] = (byte) userMode;
        setCommand(4403, msg, "dLoadConfig", false);
    }

    public void saveConfig(String type, Object val) {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x11;
        msg[1] = (byte) 0x34;
        msg[2] = (byte) userMode;
        setCommand(4404, msg, "dSaveConfig", false);
    }

    public void loadFact(String type, Object val) {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        dynaProcClass.initMajorLoad();
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte) 0x1c;
        // The factory-load argument is sent as its low byte only.
        msg[2] = ((Integer) val).byteValue();
        setCommand(28, msg, "dLoadFactory", false);
    }


    private boolean _0104(byte[] m, HashMap exMap) {
        String x[] = DensiteByteParser.parseSerialNumber(m);
        if (x != null) {
            // The four serial parts are joined as x0x1-x2x3. A null parse reports nothing and
            // returns false.
            exMap.put("serialNumber",
                    new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true,
                            1));
            return true;
        }
        return false;
    }

    private boolean _10B1(byte[] m, Map exMap) {

        // Bit 0 is the IAP option and bit 1 the loudness option. Each is published only on a
        // change, and both start at -1 so the first message publishes them.
        int val = m[0] & 0x01;

        if (option_iap != val) {
            option_iap = val;
            exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
        }

        val = (m[0] >> 1) & 0x01;

        if (option_loudness != val) {
            option_loudness = val;
            exMap.put("dLoudOptStatus", ServiceConstants.IntegerParams[option_loudness]);
        }

        // Byte 1 is optional. A one-byte message leaves the AGC option as it was.
        if (m.length >= 2) {
            // highest set bit among bits 7..3 of byte 1 selects the option
            if (((m[1] >> 7) & 0x01) == 1) {
                // Bits 7 and 6 both give option 4, bit 5 gives 3, bit 4 gives 2 and bit 3 gives 0.
                // With none of them set the option is 6.
                val = 4;
            } else if (((m[1] >> 6) & 0x01) == 1) {
                val = 4;
            } else if (((m[1] >> 5) & 0x01) == 1) {
                val = 3;
            } else if (((m[1] >> 4) & 0x01) == 1) {
                val = 2;
            } else if (((m[1] >> 3) & 0x01) == 1) {
                val = 0;
            } else {
                val = 6;
            }

            if (opt_agc != val) {
                opt_agc = val;
                exMap.put("dALCOptStatus", ServiceConstants.IntegerParams[val]);
                if (agcHandler != null) {
                    agcHandler.setOption(val, exMap);
                }
            }
        }
        // Runs on every message, even when no option changed.
        processAudioDelay(exMap, true);
        return true;
    }


}
