package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alarm slots follow the card's alarm index (0 to 43); slots 1 to 8, 19 and 20 are never created
 * and stay null.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
                                                                           RGBGenericProcampListener, MTRawDataProducer,
                                                                           MSBAdapterParent,
                                                                           GenericControlParameterListener,
                                                                           AR_ConverterListener, MillisCountTimerClient {
  private int inSelected = -1;
  private int in2Status = -1;
  private byte[] inStatusBytes;
  /**
   * Holds one configuration byte per alarm index, copied from the full alarm block or patched one
   * entry at a time.
   */
  private byte[] alarmBytes = new byte[44];
  private DensiteGPISupportedAlarm[] alarms;
  private int[] alarmsVals = new int[44];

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

  private OverallStatusSupportedAlarm alarmAllGain_min;
  private int input2Mode = -1;
  private byte[] systemStatusBytes;

  private static HashMap mapAccessIndxAlarm;

  /**
   * Requests the video header of the given source.
   *
   * @param sid  source index (sent as sid + 1)
   */
  private void getJPEGHeader(int sid) {
    // Command 4099 is 0x1003, the same value as the first two message bytes.
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = 0x03;
    // Source 0 is sent as 1; the byte cast wraps, so sid 255 is sent as 0.
    msg[2] = (byte) (sid + 1);
    setCommand(4099, msg, "GET_HEADER" + String.valueOf(sid), false);
  }

  /** Creates the alarms and builds the service alarm group tree. */
  private void initAlarms() {
    String device = "XVP-3901";
    alarms = new DensiteGPISupportedAlarm[44];
    for (int i = 0; i < alarmsVals.length; i++) {
      // -10 can never equal a collapsed 0 or 1 value, so the first report for every alarm always
      // dispatches.
      alarmsVals[i] = -10;
    }

    alarms[0] =
        ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device,
            mapAccessAlarms);
    for (int i = 9; i < 14; i++) {
      alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device,
          mapAccessAlarms);
    }

    alarms[14] =
        ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device,
            mapAccessAlarms);
    alarms[15] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device,
            mapAccessAlarms);
    alarms[16] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device,
            mapAccessAlarms);
    alarms[17] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device,
            mapAccessAlarms);
    alarms[21] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device,
            mapAccessAlarms);
    alarms[22] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device,
            mapAccessAlarms);

    alarms[18] =
        ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[18], ALARM_STR[18], device,
            mapAccessAlarms);
    for (int i = 23; i < 43; i++) {
      alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device,
          mapAccessAlarms);
    }

    alarms[43] =
        ServiceAlarmHandler.createGPIAlarm_Minor("dFiberSelError", "Fiber Selection Error", device,
            mapAccessAlarms);

    logID_AudGrp[0] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0],
            LEX.GenericLogTitles[18], device, mapAccessAlarms);
    logID_AudGrp[1] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1],
            LEX.GenericLogTitles[19], device, mapAccessAlarms);
    logID_AudGrp[2] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2],
            LEX.GenericLogTitles[20], device, mapAccessAlarms);
    logID_AudGrp[3] =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3],
            LEX.GenericLogTitles[21], device, mapAccessAlarms);

    afdInTextAlarm =
        ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device,
            mapAccessAlarms);
    afdOutTextAlarm_HD =
        ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_HD", "HD Out AFD Inserted", device,
            mapAccessAlarms);
    afdOutTextAlarm_SD =
        ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_SD", "SD Out AFD Inserted", device,
            mapAccessAlarms);
    formatTextAlarm =
        ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
            mapAccessAlarms);

    refTextAlarm =
        ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device,
            mapAccessAlarms);

    logID_cc =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device,
            mapAccessAlarms);
    // These presence alarms start with overall status and logging off and both levels set to -1.
    logID_cc.setOverallStatusEnabled(false);
    logID_cc.setLogEnabled(false);
    logID_cc.setOverallStatusLevel((byte) -1);
    logID_cc.setLogLevel((byte) -1);

    logID_tc =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode Presence",
            device, mapAccessAlarms);
    logID_tc.setOverallStatusEnabled(false);
    logID_tc.setLogEnabled(false);
    logID_tc.setOverallStatusLevel((byte) -1);
    logID_tc.setLogLevel((byte) -1);

    logID_dolby =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDOLBYPres",
            "Dolby Metadata Presence", device, mapAccessAlarms);
    logID_dolby.setOverallStatusEnabled(false);
    logID_dolby.setLogEnabled(false);
    logID_dolby.setOverallStatusLevel((byte) -1);
    logID_dolby.setLogLevel((byte) -1);

    logID_afd =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "AFD Presence", device,
            mapAccessAlarms);
    logID_afd.setOverallStatusEnabled(false);
    logID_afd.setLogEnabled(false);
    logID_afd.setOverallStatusLevel((byte) -1);
    logID_afd.setLogLevel((byte) -1);

    selectedInputTextAlarm =
        ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device,
            mapAccessAlarms);
    alarmAllGain_min =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "All Gain min", device,
            mapAccessAlarms);

    // all alarms
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
    // input group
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
    // reference
    ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
    alarmGrp.addAlarmGroup(grpRef);
    grpRef.addLeafAlarm(alarms[11]);
    grpRef.addLeafAlarm(alarms[12]);
    grpRef.addLeafAlarm(refTextAlarm);
    // audio group
    ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
    alarmGrp.addAlarmGroup(grpAudio);
    // aes presence
    ServiceAlarmGroup grpAudiAESPres =
        new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
    grpAudio.addAlarmGroup(grpAudiAESPres);
    for (int i = 23; i < 27; i++) {
      grpAudiAESPres.addLeafAlarm(alarms[i]);
    }
    // audio processing
    ServiceAlarmGroup grpAudioProc =
        new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
    grpAudio.addAlarmGroup(grpAudioProc);
    // audio processing / group presence
    ServiceAlarmGroup grpAudioProcGrpPres =
        new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
    grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
    for (int i = 0; i < 4; i++) {
      grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
    }
    // audio processing / silence detection
    ServiceAlarmGroup grpAudioProcSilDet =
        new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
    grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
    for (int i = 27; i < 43; i++) {
      grpAudioProcSilDet.addLeafAlarm(alarms[i]);
    }

    // Alarms 9, 10, 13 and 14 hang directly under the root group instead of a subgroup.
    alarmGrp.addLeafAlarm(alarms[9]);
    alarmGrp.addLeafAlarm(alarms[10]);
    alarmGrp.addLeafAlarm(alarms[13]);
    alarmGrp.addLeafAlarm(alarms[14]);

    // Hardware failure and the error flag alarm keep their LED level fixed.
    alarms[0].setLEDLevelLocked(true);
    alarms[9].setLEDLevelLocked(true);
    alarmGrp.addLeafAlarm(alarms[0]);
    alarmGrp.addLeafAlarm(logID_afd);
    alarmGrp.addLeafAlarm(afdInTextAlarm);
    alarmGrp.addLeafAlarm(afdOutTextAlarm_HD);
    alarmGrp.addLeafAlarm(afdOutTextAlarm_SD);

    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    parameters.put("dServiceAlarmGroup", alarmGrp);
    // The LED status alarm is created without the access map, so it is registered here by hand.
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  /**
   * The map must already exist. It maps ALARM_KEYS[0..42] to their index and the fiber selection
   * key to 43, which setLedLevel sends as the card-side index.
   */
  static void initMapAccessIndxAlarm() {
    for (int i = 0; i < 43; i++) {
      mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));
    }
    mapAccessIndxAlarm.put("dFiberSelError", new Integer(43));
  }

  /**
   * Needs at least 44 bytes and reads only the first 44. Shorter data returns false and leaves all
   * state unchanged.
   */
  private boolean _112C(byte[] data, Map exMap) {
    if (data.length > 43) {
      alarmBytes = new byte[44];
      System.arraycopy(data, 0, alarmBytes, 0, alarmBytes.length);
      alarmCommandList.clear();
      // Indexes 18 to 20 are skipped here; alarm 18 is set by processInput2CarrierStatus from
      // alarmBytes[18].
      for (int i = 0; i < 18; i++) {
        processAlarmConfig(i, data[i], alarmCommandList);
      }
      for (int i = 21; i <= 43; i++) {
        processAlarmConfig(i, data[i], alarmCommandList);
      }
      processInputsStatus(exMap);
      processInput2CarrierStatus(exMap);
      refreshAudioStatus(exMap);

      // Commands go out only after all initial data has arrived and only if something changed; the
      // state table is emptied once listeners are notified.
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

  /**
   * Data is [index, value] with the index from 0 to 43; the value is stored in alarmBytes before
   * any alarm is evaluated.
   */
  private boolean _1129(byte[] data, Map exMap) {
    if ((data.length == 2) && (data[0] >= 0) && (data[0] <= 43)) {
      alarmBytes[data[0]] = data[1];
      alarmCommandList.clear();
      if (data[0] == 18) {
        processAlarmConfig(18, alarmBytes[18], alarmCommandList);
        if (data[0] == 0x12) {
          processInputsStatus(exMap);
          processInput2CarrierStatus(exMap);
        }
      } else if (data[0] == 0x10 || data[0] == 0x0f) {
        processAlarmConfig(data[0], data[1], alarmCommandList);
        processInputsStatus(exMap);
      } else if (data[0] >= 23) {
        processAlarmConfig(data[0], data[1], alarmCommandList);
        refreshAudioStatus(exMap);
      } else {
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
    }
    return false;
  }

  /**
   * Process alarm bits<br>
   *
   * @param  idx   Alarm Index
   * @param  val   alarm value (only the two low bits are used)
   * @param  list  alarm command list
   * @return       result of checkAlarmConfig
   */
  private boolean processAlarmConfig(int idx, byte val, List list) {
    // Only the two low bits count, so a value of 0x07 is handled as 3.
    return checkAlarmConfig(alarms[idx], (val & 3), list);
  }

  /**
   * Process alarm bits<br>
   *
   * @param  idx     Alarm Index
   * @param  val     alarm value (only the two low bits are used)
   * @param  list    alarm command list
   * @param  notify  passed on to checkAlarmConfig
   * @return         result of checkAlarmConfig
   */
  private boolean processAlarmConfig(int idx, byte val, List list, boolean notify) {
    return checkAlarmConfig(alarms[idx], (val & 3), list, notify);
  }

  /**
   * @param  list  alarm command list
   * @return       always false
   */
  private boolean processAlarmConfig_CD2(List list) {
    if (alarmBytes != null && input2Mode != -1) {
    }
    return false;
  }

  /** Updates the input 2 carrier status and its alarm. */
  private void processInput2CarrierStatus(Map exMap) {
    // Runs only after both the input status and the alarm block have arrived and input2Mode is
    // known.
    if (inStatusBytes != null) {
      if (alarmBytes != null && input2Mode != -1) {
        int tmp;
        // Bit 3 of the second status byte marks input 2 as absent, so 0x08 gives 3.
        tmp = (inStatusBytes[1] >> 3) & 1;
        if (tmp == 0) {
          if (input2Mode == 0) {
            if (inSelected == 1) {
              tmp = 2;
            } else {
              // In mode 0 with input 2 not selected, the configured alarm byte, passed through
              // checkRange with 0 and 2, is used as the status.
              tmp = checkRange(alarmBytes[18], 0, 2);
            }
          } else {
            tmp = 2;
          }
        } else {//absent
          tmp = 3;
        }
        // in2Status starts at -1, so the first computed status is always published; after that
        // only changes are sent.
        if (in2Status != tmp) {
          in2Status = tmp;
          exMap.put("vCD2", ServiceConstants.IntegerParams[tmp]);
          // Alarm 18 is dispatched as 0 when input 2 is absent and as 1 for any other status.
          dispatchAlarm(alarms[18], in2Status == 3 ? 0 : 1);
        }
      }
    }
  }


  /**
   * @param  alarm  the alarm whose LED level changes
   * @param  level  the new level
   * @see           com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm#getLEDLevel
   */
  public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm,
                                  byte level) {
    // The alarm level is converted to the card's value before it is sent.
    level = MTDensiteService.getCardValFromGSMAlamLevel(level);
    setLedLevel(alarm, level);
  }

  /**
   * @param  alarm    the alarm whose LED is enabled or disabled
   * @param  enabled  true to use the alarm's LED level, false for level 0
   */
  public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,
                                    boolean enabled) {
    // Disabling sends level 0; enabling resends the alarm's stored LED level, converted.
    byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
    setLedLevel(alarm, level);
  }

  private void setLedLevel(LEDConfigSupportedAlarm alarm,
                           byte level) {
    // Alarms with no entry in the index map send nothing.
    Integer i = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
    if (i != null) {
      // Indexes stop at 43, so the byte conversion does not wrap.
      byte xx = i.byteValue();
      byte[] msg = new byte[4];
      msg[0] = 0x11;
      msg[1] = (byte) 0x2a;
      msg[2] = xx;
      msg[3] = level;
      // 4394 is 0x112A, matching the first two message bytes.
      setCommand(4394, msg, alarm.getKey(), false);
    }
  }

  /**
   * Reads only data[0], one flag per bit; bit 6 is handled by processIn2FormatMismatch and bit 7
   * drives alarm 16.
   */
  private boolean _1125(byte[] data, Map exMap) {
    systemStatusBytes = data;
    checkAlarm(9, data[0] & 1);//Error Flag

    // Audio status is refreshed only when the audio transmission flag actually changed.
    boolean ckeckAllAudio = checkAlarm(10, (data[0] >> 1) & 1);//Audio Transmission Error Flag
    checkAlarm(11, (data[0] >> 2) & 1);//Reference Error Flag
    checkAlarm(12, (data[0] >> 3) & 1);//SD DEJ Error Flag
    checkAlarm(13, (data[0] >> 4) & 1);//HD DEJ Error Flag
    checkAlarm(14, (data[0] >> 5) & 1);//Fiber Input Signal Error

    processIn2FormatMismatch();

    checkAlarm(16, (data[0] >> 7) & 1);
    processInputsStatus(exMap);
    checkReference(exMap);
    if (ckeckAllAudio) {
      refreshAudioStatus(exMap);
    }

    return true;
  }

  /**
   * Needs at least 4 bytes. Any bit in bytes 0, 2 or 3, or above the two low bits of byte 1, is a
   * critical failure.
   */
  private boolean _1127(byte[] data, Map exMap) {
    int val = 0;
    if ((data[0] != 0
        || (data[1] & 0xfc) != 0
        || data[2] != 0
        || data[3] != 0)) {
      String hex0 = Integer.toHexString(0xff & data[0]);
      if (hex0.length() == 1) {
        hex0 = "0" + hex0;
      }
      String hex1 = Integer.toHexString(0xff & data[1]);
      if (hex1.length() == 1) {
        hex1 = "0" + hex1;
      }
      String hex2 = Integer.toHexString(0xff & data[2]);
      if (hex2.length() == 1) {
        hex2 = "0" + hex2;
      }
      String hex3 = Integer.toHexString(0xff & data[3]);
      if (hex3.length() == 1) {
        hex3 = "0" + hex3;
      }
      // The code is shown as bytes 3, 2, 0, 1; data {0x01, 0, 0, 0} reads "00000100".
      String allHex = hex3 + hex2 + hex0 + hex1;
      sendDashboardStatus(3, 0, "Critical Hardware Failure ( " + allHex.toUpperCase() + " )", "dHardwareFailure_INFO", exMap, null);
      val = 4;
    } else {
      // The two low bits of byte 1 are the fan error bits; val 1 means both fans, 2 fan 1, 3 fan
      // 2.
      if ((data[1] & 0x3) != 0) {//fan failure bits
        String txt = "Failure";
        int fan1Err = data[1] & 0x01;
        int fan2Err = (data[1] >> 1) & 0x01;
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
    }

    if (val == 0 && (data[0] != 0 || data[1] != 0)) {
      val = 4;
    }
    // Every failure kind collapses to 1, so a change between failure kinds does not redispatch the
    // alarm.
    val = val == 0 ? 0 : 1;
    if (alarmsVals[0] != val) {
      alarmsVals[0] = val;
      dispatchAlarm(alarms[0], alarmsVals[0]);
    }
    return true;
  }

  /**
   * Any nonzero value counts as 1. The alarm is dispatched and true returned only when the stored
   * value changes.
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

  /**
   * Big-endian: {0x00, 0x00, 0x01, 0x02} gives 258. Needs at least 4 bytes; a set top bit yields a
   * negative int.
   */
  private static int get4BytesVal(byte[] x) {
    return (((int) (x[0] & 0xff)) << 24) | (((int) (x[1] & 0xff)) << 16) | (((int) (x[2] &
        0xff)) << 8) |
        (((int) (x[3] & 0xff)));
  }

}
