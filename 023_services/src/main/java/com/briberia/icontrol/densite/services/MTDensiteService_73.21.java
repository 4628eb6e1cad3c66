package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {

    //CONSTANTS
    private static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();

    //MEMEBR VARS
    private int inSelected = -1;
    private int in2Status = -1;
    private byte[] inStatusBytes = null;
    private int deglitcher = -1;
    private int afdMode = -1;
    private int afdIn = -1;
    private byte[] alarmBytes = new byte[59];
    private DensiteGPISupportedAlarm[] alarms;
    private int[] alarmsVals = new int[59];
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private StatusLogAlarm afdInTextAlarm;
    private StatusLogAlarm afdOutTextAlarm;
    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm refTextAlarm;
    private StatusLogAlarm selectedInputTextAlarm;
    private OverallStatusSupportedAlarm logID_cc, logID_tc, logID_dolby, logID_afd;
    private int input2Mode = -1;
    private int refOK = -1;
    private String timingValue = "";
    private byte[] timingBytes = null;
    private byte[] systemStatusBytes = null;
    private static HashMap mapAccessIndxAlarm;


    private void getJPEGHeader() {
        byte[] msg = new byte[3];
        // The first two message bytes repeat the command id 0x1003.
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x03;
        msg[2] = (byte) 0x01;
        setCommand(0x1003, msg, "GET_HEADER", false);
    }

    private void initAlarms() {
        String device = "XVP-1801";
        alarms = new DensiteGPISupportedAlarm[59];

        for (int i = 0; i < alarmsVals.length; i++) {
            // checkAlarm normalises values to 0 or 1, so -10 makes the first report of every alarm
            // dispatch.
            alarmsVals[i] = -10;//don't set -1 => not enabled
        }

        //setup alarm objects
        alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device, mapAccessAlarms);
        // Only slots 0, 9-17, 19, 21-22 and 23-42 get alarm objects. Any index passed to
        // processAlarmConfig or checkAlarm must be one of these.
        for (int i = 9; i < 14; i++) {
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }
        alarms[14] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device, mapAccessAlarms);
        alarms[15] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device, mapAccessAlarms);
        alarms[16] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device, mapAccessAlarms);
        alarms[17] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device, mapAccessAlarms);

        alarms[21] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device, mapAccessAlarms);
        alarms[22] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device, mapAccessAlarms);

        alarms[19] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[19], ALARM_STR[19], device, mapAccessAlarms);

        for (int i = 23; i < 43; i++) {
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }

        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);

        afdInTextAlarm = ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device, mapAccessAlarms);
        afdOutTextAlarm = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted", "AFD Inserted", device, mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device, mapAccessAlarms);

        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device, mapAccessAlarms);
        // The presence alarms start with overall status and logging off and level -1.
        logID_cc.setOverallStatusEnabled(false);
        logID_cc.setLogEnabled(false);
        logID_cc.setOverallStatusLevel((byte) -1);
        logID_cc.setLogLevel((byte) -1);

        logID_tc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode Presence", device, mapAccessAlarms);
        logID_tc.setOverallStatusEnabled(false);
        logID_tc.setLogEnabled(false);
        logID_tc.setOverallStatusLevel((byte) -1);
        logID_tc.setLogLevel((byte) -1);

        logID_dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDOLBYPres", "Dolby Metadata Presence", device, mapAccessAlarms);
        logID_dolby.setOverallStatusEnabled(false);
        logID_dolby.setLogEnabled(false);
        logID_dolby.setOverallStatusLevel((byte) -1);
        logID_dolby.setLogLevel((byte) -1);

        logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "AFD Presence", device, mapAccessAlarms);
        logID_afd.setOverallStatusEnabled(false);
        logID_afd.setLogEnabled(false);
        logID_afd.setOverallStatusLevel((byte) -1);
        logID_afd.setLogLevel((byte) -1);

        selectedInputTextAlarm = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);

        //build groups

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpIn);
        grpIn.addLeafAlarm(alarms[17]);
        grpIn.addLeafAlarm(alarms[19]); //CD2 status
        grpIn.addLeafAlarm(alarms[21]);
        grpIn.addLeafAlarm(alarms[22]);
        grpIn.addLeafAlarm(alarms[15]);
        grpIn.addLeafAlarm(alarms[16]);
        grpIn.addLeafAlarm(formatTextAlarm);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_tc);
        grpIn.addLeafAlarm(logID_dolby);
        grpIn.addLeafAlarm(selectedInputTextAlarm);

        // Card-driven alarms have their LED level locked.
        alarms[17].setLEDLevelLocked(true);
        alarms[21].setLEDLevelLocked(true);
        alarms[22].setLEDLevelLocked(true);
        alarms[15].setLEDLevelLocked(true);

        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(alarms[11]);
        grpRef.addLeafAlarm(alarms[12]);
        alarms[11].setLEDLevelLocked(true);
        alarms[12].setLEDLevelLocked(true);
        grpRef.addLeafAlarm(refTextAlarm);

        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        alarmGrp.addAlarmGroup(grpAudio);

        ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
        grpAudio.addAlarmGroup(grpAudiAESPres);
        for (int i = 23; i < 27; i++) {
            grpAudiAESPres.addLeafAlarm(alarms[i]);
        }

        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        grpAudio.addAlarmGroup(grpAudioProc);

        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        for (int i = 0; i < 4; i++) {
            grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
        }

        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        for (int i = 27; i < 43; i++) {
            grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        }

        alarmGrp.addLeafAlarm(alarms[9]);
        alarmGrp.addLeafAlarm(alarms[10]);
        alarmGrp.addLeafAlarm(alarms[13]);
        alarmGrp.addLeafAlarm(alarms[14]);

        alarms[9].setLEDLevelLocked(true);
        alarms[10].setLEDLevelLocked(true);
        alarms[13].setLEDLevelLocked(true);
        alarms[14].setLEDLevelLocked(true);

        alarms[0].setLEDLevelLocked(true);
        alarmGrp.addLeafAlarm(alarms[0]);

        alarmGrp.addLeafAlarm(logID_afd);
        alarmGrp.addLeafAlarm(afdInTextAlarm);
        alarmGrp.addLeafAlarm(afdOutTextAlarm);
        alarmGrp.addLeafAlarm(createManualConfigAlarm(device));
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    static void initMapAccessIndxAlarm() {
        // Alarm key to card slot index (0..42). setLedLevel uses it to address the slot.
        for (int i = 0; i < 43; i++) {
            mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));
        }
    }


    private boolean _112C(byte[] data, Map exMap) {
        // A full dump needs at least 43 bytes. Slots 1-8 have no alarm and are skipped. Slots
        // 18-20 are handled only through processAlarmConfig_CD2, because they all feed alarm 19.
        if (data.length >= 43) {
            // alarmBytes must be replaced before the CD2 and carrier steps below, since both read
            // it.
            alarmBytes = data;
            alarmCommandList.clear();

            processAlarmConfig(0, data[0], alarmCommandList);

            for (int i = 9; i < 18; i++) {
                processAlarmConfig(i, data[i], alarmCommandList);
            }
            for (int i = 21; i < 43; i++) {
                processAlarmConfig(i, data[i], alarmCommandList);
            }

            processInputsStatus(exMap);
            processAlarmConfig_CD2(alarmCommandList);
            processInput2CarrierStatus(exMap);

            refreshAudioStatus(exMap);

            // Changes are pushed only after all initial data has arrived and something changed.
            // The state table is cleared after the push so the next notification carries only new
            // entries.
            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }

            return true;
        } else
            return false;
    }

    private boolean _1129(byte[] data, Map exMap) {
        // Single-slot update: byte 0 is the slot index (0..42) and byte 1 its config. The 43-byte
        // size of alarmBytes comes from a full dump, so a single-slot update relies on one having
        // arrived first.
        if (data.length == 2 && data[0] >= 0 && data[0] < 43) {
            alarmBytes[data[0]] = data[1];
            alarmCommandList.clear();

            //bytes 18..20 all configure the input 2 alarm, depending on the input 2 mode
            if (data[0] == 18 || data[0] == 19 || data[0] == 20) {

                processAlarmConfig_CD2(alarmCommandList);

                // Only byte 19 also affects the carrier state, because mode 0 takes its alarm
                // level from it.
                if (data[0] == 19) {
                    processInputsStatus(exMap);
                    processInput2CarrierStatus(exMap);
                }
            }
            else if (data[0] == 16) {
                processAlarmConfig(data[0], data[1], alarmCommandList);
                processInputsStatus(exMap);
            }
            else if (data[0] >= 23) {
                processAlarmConfig(data[0], data[1], alarmCommandList);
                refreshAudioStatus(exMap);
            }
            else {
                processAlarmConfig(data[0], data[1], alarmCommandList);
            }

            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean processAlarmConfig(int idx, byte val, List list) {
        // Only the low two bits carry the config, giving values 0..3.
        return checkAlarmConfig(alarms[idx], val & 0x03, list);
    }

    private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
        return checkAlarmConfig(alarms[idx], val & 0x03, list, b);
    }

    private boolean processAlarmConfig_CD2(List list) {
        // Alarm 19 (input 2) takes its config from a different byte per input 2 mode: mode 0 uses
        // byte 19, mode 1 byte 20, mode 2 byte 18. Any other mode, or no mode received yet,
        // configures nothing.
        if (alarmBytes != null && input2Mode != -1) {
            if (input2Mode == 0) {
                return processAlarmConfig(19, alarmBytes[19], list, false);
            } else if (input2Mode == 1) {
                return processAlarmConfig(19, alarmBytes[20], list, true);

            } else if (input2Mode == 2) {
                return processAlarmConfig(19, alarmBytes[18], list, true);
            }
        }
        return false;
    }

    private void processInput2CarrierStatus(Map exMap) {
        if (inStatusBytes != null && alarmBytes != null && input2Mode != -1) {
            // Bit 3 of the second input-status byte is the input 2 carrier flag. When it is set
            // the state is 3 and the alarm clears. Otherwise the state is 2, unless input 2 mode
            // is 0 and input 1 is not selected; then it is the configured level from alarm byte
            // 19, clamped to 0..2.
            int tmp = (inStatusBytes[1] >> 3) & 1;

            if (tmp == 0) {
                if (input2Mode == 0) {
                    if (inSelected == 1) {
                        tmp = 2;
                    } else {
                        tmp = checkRange(alarmBytes[19], 0, 2);
                    }
                } else {
                    tmp = 2;
                }
            } else {
                tmp = 3;
            }

            // Reported only on change. in2Status starts at -1, so the first complete set of data
            // always publishes vCD2.
            if (in2Status != tmp) {
                in2Status = tmp;
                exMap.put("vCD2", ServiceConstants.IntegerParams[in2Status]);
                dispatchAlarm(alarms[19], (in2Status == 3) ? 0 : 1);
            }
        }
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // Disabling sends level 0. Enabling resends the alarm's stored level converted to the card
        // value.
        byte level = (enabled) ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);
    }


    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // An alarm with no slot index has no card LED setting, and the request is dropped.
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte[] msg = new byte[4];
            // The first two message bytes repeat the command id 0x112A.
            msg[0] = (byte) 0x11;
            msg[1] = (byte) 0x2A;
            msg[2] = (byte) index.byteValue();
            msg[3] = level;
            setCommand(0x112A, msg, alarm.getKey(), false);
        }

    }

    private boolean _1125(byte[] data, Map exMap) {
        systemStatusBytes = data;
        // Bits of status byte 0: bit 0 maps to alarm 9, bits 1-5 to alarms 10-14, bit 7 to alarm
        // 16. Bit 6 is not read here.
        checkAlarm(9, data[0] & 0x01);

        // A change in alarm 10 triggers a full audio status refresh at the end.
        boolean ckeckAllAudio = checkAlarm(10, (data[0] >> 1) & 0x01);
        checkAlarm(11, (data[0] >> 2) & 0x01);
        checkAlarm(12, (data[0] >> 3) & 0x01);
        checkAlarm(13, (data[0] >> 4) & 0x01);
        checkAlarm(14, (data[0] >> 5) & 0x01);

        processIn2FormatMismatch();

        checkAlarm(16, (data[0] >> 7) & 0x01);

        processInputsStatus(exMap);
        checkReference(exMap);

        if (ckeckAllAudio) {
            refreshAudioStatus(exMap);
        }

        return true;
    }

    private boolean _1127(byte[] data, Map exMap) {
        int val = 0;
        // Hardware is healthy only when byte 0 is zero and the upper six bits of byte 1 are zero.
        // The low two bits are fan 1 and fan 2 errors.
        if (data[0] == 0 && (data[1] & 0xFC) == 0) {
            String txt = "Failure";
            if ((data[1] & 0x03) != 0) {
                int fan1Err = data[1] & 0x01;//first fan
                int fan2Err = (data[1] >> 1) & 0x01;//second fan

                if (fan1Err == 1) {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #1 & #2 Error";
                        val = 1;
                    } else {
                        txt = "Cooling Fan #1 Error";
                        val = 2;
                    }
                } else if (fan2Err == 1) {
                    txt = "Cooling Fan #2 Error";
                    val = 3;
                }
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap, null);
            }
        } else {
            // Each byte becomes two hex digits, e.g. 0x0A and 0x05 give "0A05".
            String code0 = Integer.toHexString(((int) data[0]) & 0xFF);
            if (code0.length() == 1) {
                code0 = "0" + code0;
            }
            String code1 = Integer.toHexString(((int) data[1]) & 0xFF);
            if (code1.length() == 1) {
                code1 = "0" + code1;
            }
            code0 = code0 + code1;
            sendDashboardStatus(3, 0, "Critical Hardware Failure ( " + code0.toUpperCase() + " )", "dHardwareFailure_INFO", exMap, null);
            val = 4;
        }

        if (val == 0 && (data[0] != 0 || data[1] != 0))
            val = 4;

        // Fan codes 1-3 and failure code 4 all collapse to 1, so alarm 0 only sees on or off.
        val = (val == 0) ? 0 : 1;

        if (alarmsVals[0] != val) {
            alarmsVals[0] = val;
            dispatchAlarm(alarms[0], val);
        }

        return true;
    }

    private boolean checkAlarm(int idx, int val) {
        val = (val == 0) ? 0 : 1;
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }

    private static int get4BytesVal(byte[] x) {
        // Big-endian, e.g. bytes 00 00 01 2C give 300.
        return (x[0] & 0xFF) << 24 | (x[1] & 0xFF) << 16 | (x[2] & 0xFF) << 8 | (x[3] & 0xFF);
    }

    private boolean checkTimingValue(Map exMap) {
        // Nothing is computed until deglitcher, reference state and timing bytes have all been
        // received.
        if (deglitcher != -1 && refOK != -1 && timingBytes != null) {

            String val = null;

            if (deglitcher == 0) {
                val = "Deglitcher Disabled";
            } else if (deglitcher == 1 && refOK != 1) {
                val = null;
            } else if (timingBytes != null && timingBytes.length == 8) {
                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 0, lines, 0, 4);
                System.arraycopy(timingBytes, 4, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();

                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                // The second word is the bit pattern of a float, not an integer, e.g. 0x3F800000
                // gives 1.0. Together with 2 lines this gives "2 lines 1 " plus the unit.
                float f = Float.intBitsToFloat(p);
                sb.append(l);

                // Counts of 0, 1 and -1 use the singular.
                if (Math.abs(l) > 1) {
                    sb.append(" lines ");
                } else {
                    sb.append(" line ");
                }

                sb.append(decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);
                val = sb.toString();
            }

            if (val != null) {
                // Published only when the text changes. A null value is published once so clients
                // clear the field.
                if ((timingValue != null && !val.equals(timingValue)) || timingValue == null) {
                    timingValue = val;
                    exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
                    return true;
                }
            } else if (timingValue != null) {
                timingValue = null;
                exMap.put("dTimingValue", new MTParameter(timingValue, 1, true, 1));
                return true;
            }
        }
        return false;
    }


    //-------------------------- SPECIAL AUDIO ---------------------------

    private void cancelAudioOption(String type, Object val) {
        // Command 0x0108 is sent with an all-zero payload.
        byte[] msg = new byte[7];
        msg[0] = (byte) 0x01;
        msg[1] = (byte) 0x08;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) 0x00;
        msg[5] = (byte) 0x00;
        msg[6] = (byte) 0x00;

        setCommand(0x0108, msg, "dAudOptionKeys", false);
    }

    private int getImageProviderIndex() {
        // AFD mode 0 maps to provider 0 and mode 1 to provider 8. Otherwise the detected AFD input
        // is used, with 14 mapped to 8.
        if (afdMode == 0) {
            return 0;
        } else if (afdMode == 1) {
            return 8;
        } else {
            return (afdIn == 14) ? 8 : afdIn;
        }
    }
}
