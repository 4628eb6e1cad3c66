package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card service for the XVP-3901. It keeps one GPI alarm per card alarm index, mirrors the card's
 * alarm configuration bytes, and turns status frames into alarm and dashboard updates.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements 
        XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
        MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
        AR_ConverterListener, MillisCountTimerClient,
        DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {
    /**
     * -1 means no status has been seen yet. The computed value is never -1, so the first carrier
     * status always dispatches.
     */
    private int inSelected = -1;
    private int in2Status = -1;

    private byte[] inStatusBytes;
    private byte[] alarmBytes;

    private DensiteGPISupportedAlarm[] alarms;
    private int[] alarmsVals;

    /**
     * One overall-status alarm per audio group, indexed 0 to 3.
     */
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

    private StatusLogAlarm afdInTextAlarm;
    private StatusLogAlarm afdOutTextAlarm_SD;
    private StatusLogAlarm afdOutTextAlarm_HD;

    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm refTextAlarm;
    private StatusLogAlarm selectedInputTextAlarm;
    private OverallStatusSupportedAlarm logID_cc;
    private OverallStatusSupportedAlarm logID_tc;
    private OverallStatusSupportedAlarm logID_dolby;
    private OverallStatusSupportedAlarm logID_afd;
    private OverallStatusSupportedAlarm logID_nameDropper;
    private StatusLogAlarm hardwareFailureTextAlarm;
    private String hardwareFailureTextAlarmText;
    private StatusLogAlarm outFormatAlarm;
    private StatusLogAlarm currentPresetTextAlarm;
    private OverallStatusSupportedAlarm alarmAllGain_min;

    private int input2Mode = -1;
    private byte[] systemStatusBytes;

    /**
     * Shared by all instances and null until it is created. initMapAccessIndxAlarm fills it but
     * does not create it.
     */
    private static HashMap mapAccessIndxAlarm = null;
    private int phase;
    
    private void getJPEGHeader(int sid) {
        // Bytes 0x10 0x03 repeat the command code 0x1003. The header id is sent one-based, so sid
        // 0 goes out as 1.
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        msg[2] = (byte) (sid + 1);
        setCommand(0x1003, msg, "GET_HEADER" + sid, false);
    }

    private void initAlarms() {
        String device = "XVP-3901";
        // Indices 44 to 59 exist only from phase 1 on. In phase 0 the array stops at 43, the fiber
        // selection alarm.
        int count = (phase == 0) ? 44 : 60;
        alarms = new DensiteGPISupportedAlarm[count];
        alarmsVals = new int[alarms.length];
        Arrays.fill(alarmsVals, -1);

        //system
        alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device, mapAccessAlarms);
        hardwareFailureTextAlarm = ServiceAlarmHandler.createTextAlarm("dHardwareFailureDesc", "Harware Failure Description", device, mapAccessAlarms);

        for (int i = 9; i < 14; i++)
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        alarms[14] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device, mapAccessAlarms);
        alarms[15] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device, mapAccessAlarms);
        alarms[16] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device, mapAccessAlarms);
        alarms[17] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device, mapAccessAlarms);
        alarms[21] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device, mapAccessAlarms);
        alarms[22] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device, mapAccessAlarms);
        alarms[18] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[18], ALARM_STR[18], device, mapAccessAlarms);

        for (int i = 23; i < 43; i++)
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        if (phase>=1) {
            for (int i = 44; i < 60; i++)
                alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }

        // Index 43 has its own key instead of ALARM_KEYS[43]. initMapAccessIndxAlarm maps this key
        // to 43 so LED commands can reach it.
        alarms[43] = ServiceAlarmHandler.createGPIAlarm_Minor("dFiberSelError", "Fiber Selection Error", device, mapAccessAlarms);

        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);


        afdInTextAlarm = ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device, mapAccessAlarms);

        afdOutTextAlarm_HD = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_HD", "HD Out AFD Inserted", device, mapAccessAlarms);
        afdOutTextAlarm_SD = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_SD", "SD Out AFD Inserted", device, mapAccessAlarms);
        
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device, mapAccessAlarms);

        // presence alarms, disabled by default
        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device, mapAccessAlarms);
        // Presence alarms start with overall status and log disabled and both levels set to -1.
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
        
        logID_nameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vNameDropperPres", "Name Dropper Presence", device, mapAccessAlarms);

        selectedInputTextAlarm = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);
        
        currentPresetTextAlarm = ServiceAlarmHandler.createTextAlarm("dCurrentPreset", "Current Preset", device, mapAccessAlarms);

        alarmAllGain_min = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "All Gain min", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        //INPUT
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpIn);

        grpIn.addLeafAlarm(alarms[17]);
        grpIn.addLeafAlarm(alarms[18]);
        grpIn.addLeafAlarm(alarms[21]);
        grpIn.addLeafAlarm(alarms[22]);
        grpIn.addLeafAlarm(alarms[15]);
        grpIn.addLeafAlarm(alarms[16]);
        grpIn.addLeafAlarm(alarms[43]);

        grpIn.addLeafAlarm(formatTextAlarm);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_tc);
        grpIn.addLeafAlarm(logID_dolby);
        grpIn.addLeafAlarm(selectedInputTextAlarm);

        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(alarms[11]);
        grpRef.addLeafAlarm(alarms[12]);
        grpRef.addLeafAlarm(refTextAlarm);


        //AUDIO

        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        alarmGrp.addAlarmGroup(grpAudio);


        ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
        grpAudio.addAlarmGroup(grpAudiAESPres);

        for (int i = 23; i < 27; i++)
            grpAudiAESPres.addLeafAlarm(alarms[i]);


        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
        grpAudio.addAlarmGroup(grpAudioProc);


        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        for (int i = 0; i < 4; i++)
            grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);

        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        for (int i = 27; i < 43; i++)
            grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        if (phase>=1) {
            for (int i = 44; i < 60; i++)
                grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        }

        //global
        alarmGrp.addLeafAlarm(alarms[9]);
        alarmGrp.addLeafAlarm(alarms[10]);
        alarmGrp.addLeafAlarm(alarms[13]);
        alarmGrp.addLeafAlarm(alarms[14]);
        
        // The LED level of the hardware failure alarm and of alarm 9 cannot be changed.
        alarms[0].setLEDLevelLocked(true);
        alarms[9].setLEDLevelLocked(true);
        alarmGrp.addLeafAlarm(alarms[0]);
        alarmGrp.addLeafAlarm(hardwareFailureTextAlarm);
        alarmGrp.addLeafAlarm(logID_afd);
        
        alarmGrp.addLeafAlarm(logID_nameDropper);
        alarmGrp.addLeafAlarm(afdInTextAlarm);
        alarmGrp.addLeafAlarm(afdOutTextAlarm_HD);
        alarmGrp.addLeafAlarm(afdOutTextAlarm_SD);
        
        outFormatAlarm = ServiceAlarmHandler.createTextAlarm("vOutFormat", "HD Output Format", device, mapAccessAlarms);
        alarmGrp.addLeafAlarm(outFormatAlarm);
        alarmGrp.addLeafAlarm(currentPresetTextAlarm);
        buildToleranceAlarms(device);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * mapAccessIndxAlarm must be non-null and ALARM_KEYS must hold at least 60 keys.
     * "dFiberSelError" is added after the loop so it resolves to 43 as well.
     */
    static void initMapAccessIndxAlarm() {
        for (int i = 0; i < 60; i++)
            mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));

        mapAccessIndxAlarm.put("dFiberSelError", new Integer(43));
    }

    // full set of alarm configuration bytes
    private boolean _112C(byte[] m, Map exMap) {
        if (m.length > 43) {

            alarmBytes = new byte[60];
            System.arraycopy(m, 0, alarmBytes, 0, Math.min(m.length, alarmBytes.length));

            alarmCommandList.clear();
            for (int i = 0; i < 18; i++)
                processAlarmConfig(i, m[i], alarmCommandList);
            for (int i = 21; i <= 43; i++)
                processAlarmConfig(i, m[i], alarmCommandList);
            if (phase >= 1) {
                for (int i = 44; i < 60; i++) {
                }
            }

            processInputsStatus(exMap);
            processInput2CarrierStatus(exMap);
            refreshAudioStatus(exMap);
            // Commands are pushed only once allDataReady is set. The table is cleared after
            // notifying so the next frame starts empty.
            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }

    // single alarm configuration byte: {index, value}
    private boolean _1129(byte[] m, Map exMap) {
        // Frame is {index, value}. The index must also be below alarms.length, so the highest
        // accepted index is 43 in phase 0 and 59 after. alarmBytes must already have been filled
        // by _112C.
        int max = (phase == 0) ? 43 : 60;
        if (m.length == 2 && m[0] >= 0 && m[0] <= max && m[0] < alarms.length) {
            alarmBytes[m[0]] = m[1];

            alarmCommandList.clear();

            // Index 18 is the input 2 carrier alarm. Its byte feeds processInput2CarrierStatus, so
            // both input statuses are recomputed.
            if (m[0] == 18) {
                processAlarmConfig(18, alarmBytes[18], alarmCommandList);
                if (m[0] == 18) {
                    processInputsStatus(exMap);
                    processInput2CarrierStatus(exMap);
                }
            } else if (m[0] == 16 || m[0] == 15) {
                processAlarmConfig(m[0], m[1], alarmCommandList);
                processInputsStatus(exMap);
            } else if (m[0] >= 23) {
                processAlarmConfig(m[0], m[1], alarmCommandList);
                refreshAudioStatus(exMap);
            } else {
                processAlarmConfig(m[0], m[1], alarmCommandList);
            }

            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }

    private boolean processAlarmConfig(int idx, byte val, List list) {
        // Only the two low bits carry the configuration. For example, 0x07 becomes 3.
        return checkAlarmConfig(alarms[idx], val & 0x03, list);
    }

    private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
        return checkAlarmConfig(alarms[idx], val & 0x03, list, b);
    }

    private boolean processAlarmConfig_CD2(List list) {

        if (alarmBytes != null && input2Mode != -1) {
        }
        return false;
    }

    /**
     * Bit 3 of inStatusBytes[1] set gives 3, and the alarm clears with 0. Otherwise the result is
     * 2 when input2Mode is not 0 or input 1 is selected. If neither holds, alarmBytes[18] is
     * passed through checkRange with 0 to 2. Example: inStatusBytes[1] = 0x08 gives 3 and
     * dispatches 0. Nothing is sent unless the value changes.
     */
    private void processInput2CarrierStatus(Map exMap) {
        if (inStatusBytes != null && alarmBytes != null && input2Mode != -1) {
            int tmp = (inStatusBytes[1] >> 3) & 0x01;

            if (tmp == 0) {
                if (input2Mode == 0)
                    if (inSelected == 1)
                        tmp = 2;
                    else
                        tmp = checkRange(alarmBytes[18], 0, 2);
                else
                    tmp = 2;
            } else {
                tmp = 3;
            }
            if (in2Status != tmp) {
                in2Status = tmp;
                exMap.put("vCD2", ServiceConstants.IntegerParams[tmp]);
                dispatchAlarm(alarms[18], tmp == 3 ? 0 : 1);
            }
        }
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // The GSM alarm level is converted to the card's value before sending.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // A disabled LED is sent as level 0. An enabled one resends its current level.
        byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
        setLedLevel(alarm, level);
    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // Keys without an index entry send nothing. Indices are at most 59, so byteValue does not
        // truncate.
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte xx = index.byteValue();
            byte[] msg = new byte[4];
            // 17 is 0x11, so bytes 0x11 0x2A repeat the command code 0x112a.
            msg[0] = 17;
            msg[1] = 0x2a;
            msg[2] = xx;
            msg[3] = level;
            setCommand(0x112a, msg, alarm.getKey(), false);
        }
    }

    // system status bits
    private boolean _1125(byte[] m, Map exMap) {
        boolean ckeckAllAudio;
        systemStatusBytes = m;
        checkAlarm(9, m[0] & 0x01);
        ckeckAllAudio = checkAlarm(10, (m[0] >> 1) & 0x01);
        checkAlarm(11, (m[0] >> 2) & 0x01);
        checkAlarm(12, (m[0] >> 3) & 0x01);
        checkAlarm(13, (m[0] >> 4) & 0x01);
        checkAlarm(14, (m[0] >> 5) & 0x01);
        processIn2FormatMismatch();
        checkAlarm(16, (m[0] >> 7) & 0x01);
        processInputsStatus(exMap);
        checkReference(exMap);     
        if (ckeckAllAudio) refreshAudioStatus(exMap);
        return true;
    }

    // hardware status: fan errors or critical failure code
    private boolean _1127(byte[] m, Map exMap) {
        int val = 0;
        String tmpText;


        if (m[0] != 0 || (m[1] & 0xfc) != 0 || m[2] != 0 || m[3] != 0) {

            String m4 = Integer.toHexString(m[0] & 0xff);
            if (m4.length() == 1)
                m4 = "0" + m4;
            String m3 = Integer.toHexString(m[1] & 0xff);
            if (m3.length() == 1)
                m3 = "0" + m3;
            String m2 = Integer.toHexString(m[2] & 0xff);
            if (m2.length() == 1)
                m2 = "0" + m2;
            String m1 = Integer.toHexString(m[3] & 0xff);
            if (m1.length() == 1)
                m1 = "0" + m1;
            // The code is shown as m[3] m[2] m[0] m[1], two hex digits each. Example: {0x01, 0, 0,
            // 0} shows as "00000100".
            String m0 = m1 + m2 + m4 + m3;

            tmpText = "Critical Hardware Failure ( " + m0.toUpperCase() + " )";
            sendDashboardStatus(3, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            // Internally 4 is critical, and 1 to 3 are fan cases: both fans, fan 1 only, fan 2
            // only.
            val = 4;
        } else {
            if ((m[1] & 0x03) != 0) {
                int fan1Err;
                int fan2Err;
                String txt = "Failure";
                fan1Err = m[1] & 0x01;
                fan2Err = (m[1] >> 1) & 0x01;
                if (fan1Err == 1) {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #1 & #2 Error";
                        val = 1;
                    } else {
                        txt = "Cooling Fan #1 Error";
                        val = 2;
                    }
                } else {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #2 Error";
                        val = 3;
                    }
                }
                tmpText = txt;
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                tmpText = "Hardware OK";
                sendDashboardStatus(1, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            }
        }
        if (val == 0 && (m[0] != 0 || m[1] != 0))
            val = 4;
        
        // Every failure case collapses to alarm value 1, and OK is 0.
        val = val == 0 ? 0 : 1;
        if (alarmsVals[0] != val) {
            alarmsVals[0] = val;
            dispatchAlarm(alarms[0], val);
        }
        // The text alarm is sent only when the text changes. The field starts null, so the first
        // frame always sends it.
        if (hardwareFailureTextAlarmText == null || !hardwareFailureTextAlarmText.equals(tmpText)) {
            hardwareFailureTextAlarmText = tmpText;
            dispatchAlarm(hardwareFailureTextAlarm, hardwareFailureTextAlarmText);
        }
        return true;
    }

    /**
     * alarmsVals starts at -1, so the first report of each index always dispatches. Returns true
     * only when the value changed.
     */
    private boolean checkAlarm(int idx, int val) {
        val = val == 0 ? 0 : 1;
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }

}
