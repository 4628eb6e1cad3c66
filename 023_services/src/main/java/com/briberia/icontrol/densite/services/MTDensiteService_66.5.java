package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_66
    extends MTDensiteCardService2
    implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

  static HashMap FastAccessDurationMap = new HashMap();
  static HashMap FastAccessThresholdMap = new HashMap();

  private StatusLogAlarm csSelectedInput;
  private OverallStatusSupportedAlarm logID_In1Sel;
  private OverallStatusSupportedAlarm logID_In2Sel;

  private int serviceVersion = -1;

  private int userMode = 0;

  // Limit sending mult command
  private long lastPresetTime;

  private int csEnabled = -1;
  private int selectInput = -1; // Indicates the current in or for TAKE: input set
  private int refOrigin_val = -1, ursFormat_val = -10,
      verticalTiming = -1; // Dropdowns values
  private int wordLen[] = { -1, -1}, payload = -1, switchMode = -1;

  // probe alarms
  private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm( (byte) 0);
  private BasicProbeAlarm alarmCRC = new VideoCRCAlarm( (byte) 1);
  private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm( (byte) 2);
  private TimingAlarm alarmTiming = new TimingAlarm( (byte) 3);
  private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm( (byte) 4);
  private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm( (byte) 5,
      MTDensiteService_66.BLACK_MIN_MAX);
  private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm( (byte) 6,
      MTDensiteService_66.FREEZE_MIN_MAX);
  private BasicProbeAlarm[] inputAlarms;
  private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[4];
  private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];
  private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm( (byte) 27, true);
  private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm( (byte) 28, true);
  private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm( (byte) 29);
  private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm( (byte) 30);
  private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm( (byte) 31);

  /**
   * Indicates if Take has been pressed or not. 1 is the value pressed and
   * zero is normal take
   */
  private int takeStatus = -10; // -10 not used. 0 =: NORM, 1 =: ARMED
  private int armedInput = -10;
  private TakeTimer takeTimer = new TakeTimer();

  /**
   * One 0/1 flag per meter (16 meters), used directly as an index into IntegerParams.
   */
  private byte[] meterStatusUser = {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };
  private boolean prossPostInitInProgress;

  private SDI_MSBAdapter msbAdapter;

  private boolean isLoaded;
  private Object syncWait = new Object();

  private int cpEvent1[] = {
      0xEA60, 0xC446, 0, 0
  };
  private static int[] umdEvent1;

  /**
   * Shares the one-second throttle in lastPresetTime with saveConfig and loadFactory, so any of
   * the three within a second of another is dropped. Only values 0 and 1 with a SET or INC type
   * are acted on.
   */
  private void loadConfig(String type, Object val) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        // The load state is published as 1 before the command and set back to 0 after, so
        // waitAndSend later republishes 0 and the control returns to idle.
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[3];
        msg[0] = 17;
        msg[1] = 51;
        msg[2] = (byte) userMode;
        setCommand(4403, msg, "dLoadConfig", false);
        isLoaded = false;
        waitAndSend("dLoadConfig");
      }
    }
  }

  private void saveConfig(String type, Object val) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dSaveConfig", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[3];
        msg[0] = 17;
        msg[1] = 52;
        msg[2] = (byte) userMode;
        setCommand(4404, msg, "dSaveConfig", false);
        isLoaded = false;
        waitAndSend("dSaveConfig");
      }
    }
  }

  public void setUserMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           userMode, 0, 4);
    // Integer.MAX_VALUE from getNewIntVal means there is no valid new value, so nothing changes.
    if (v == Integer.MAX_VALUE) {
      return;
    }
    userMode = v;
    synchronized (ServiceStateTable) {
      ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
    }
    notifyProxy();
  }

  private Object getLoad_V(Object item) {
    Integer val;
    if (isLoaded) {
      val = new Integer(1);
    }
    else {
      val = new Integer(0);
    }
    return new MTParameter(val, 1, true, 2);
  }

  // waits up to one second, then republishes the load state for the key
  private void waitAndSend(String key) {
    // Blocks the calling thread for up to one second unless syncWait is notified first.
    try {
      synchronized (syncWait) {
        syncWait.wait(1000L);
      }
      synchronized (ServiceStateTable) {
        // The old entry is removed before the new one is put, so the key is stored again even if
        // the value looks the same.
        if (ServiceStateTable.get(key) != null) {
          ServiceStateTable.remove(key);
        }
        ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadFactory(Object val, String type, String key) {
    int v = ( (Integer) val).intValue();
    if (v >= 0 && v <= 1) {
      if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
        long t = System.currentTimeMillis();
        if (t - lastPresetTime < 1000L) {
          return;
        }
        lastPresetTime = t;
        isLoaded = true;
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        }
        notifyProxyListeners();
        byte[] msg = new byte[2];
        msg[0] = 0;
        msg[1] = 28;
        setCommand(28, msg, key, false);
        isLoaded = false;
        waitAndSend("dLoadFactory");
      }
    }
  }

  // key is 8 hex digits, sent as 4 bytes
  private void setCSKey(String type, Object val) {
    String v = (String) val;
    if (v.length() == 8) {
      byte[] msg = new byte[7];
      msg[0] = 1;
      msg[1] = 8;
      msg[2] = 0;
      for (int i = 0; i < 4; i++) {
        msg[3 + i] = (byte) Integer.decode("0x" + v.substring(i * 2, i * 2 + 2)).
            intValue();
      }
      setCommand(264, msg, "dCleanSwitchKeys", false);
    }
  }

  private void setRefOrigin(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           refOrigin_val, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 38;
    // Card codes are 1, 2, 4, 6 for choices 0, 1, 2, 3.
    msg[2] = (byte) (v == 0 ? 1 : v * 2);
    setCommand(4390, msg, "avRefOrigin", false);
  }

  private void setURS(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           ursFormat_val, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 41;
    msg[2] = (byte) v;
    setCommand(4393, msg, "dUrsType", false);
  }

  private void setVertTiming(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           verticalTiming, 0, 6);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 44;
    msg[2] = (byte) v;
    setCommand(4396, msg, "vVTiming", false);
  }

  private void setWordLen_0(String type, Object val) {
    setWordLen(0, type, val);
  }

  private void setWordLen_1(String type, Object val) {
    setWordLen(1, type, val);
  }

  private void setWordLen(int input, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           wordLen[input], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[4];
    msg[0] = 17;
    msg[1] = 69;
    msg[2] = (byte) input;
    msg[3] = (byte) v;
    setCommand(4421, msg, input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", false);
  }

  private void setPayload(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           payload, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // first two choices are swapped on the card
    if (v == 0) {
      v = 1;
    }
    else if (v == 1) {
      v = 0;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 2;
    // After the swap, choice 0 sends 2, choice 1 sends 1 and choice 2 sends 3.
    msg[2] = (byte) (v + 1);
    setCommand(4866, msg, "vPayLoad", false);
  }

  private void setSwitchMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           switchMode, 0,
                                           serviceVersion >= 130 ? 2 : 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 5;
    msg[2] = (byte) v;
    setCommand(4869, msg, "vSwitchMode", false);
  }

  // selected input status
  private boolean _1314(byte[] m, HashMap exMap) {
    // Only bit 0 is used: 0 means input 1 and 1 means input 2.
    int tmp = m[0] & 1;
    if (selectInput != tmp) {
      // The first report after start only records the input. Timing alarms and preview are
      // refreshed only on a real change while state is 101.
      if (selectInput == -1) {
        selectInput = tmp;
      }
      else {
        selectInput = tmp;
        if (state == 101) {
          if (csEnabled == 1) {
            alarmTiming.updateStatus( (byte) 0, exMap);
            alarmTiming.updateStatus( (byte) 1, exMap);
          }
          processProgramPreviewStream(exMap);
        }
      }
      exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
      exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);
      exMap.put(cpEvent1, new Integer(selectInput));
      exMap.put(umdEvent1, new Integer(selectInput));
      dispatchAlarm(csSelectedInput, selectInput == 0 ? LEX.GenericKeys[168] :
                    LEX.GenericKeys[169]);
      if (selectInput == 0) {
        dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel},
                       new int[] {0, 1});
      }
      else {
        dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel},
                       new int[] {1, 0});
      }
    }
    // Any input report ends a pending take, even when the input did not change.
    if (takeStatus != 0) {
      normalTake(exMap);
    }
    takeTimer.stopCount();
    processMSBStatus();
    return true;
  }

  private void normalTake(HashMap map) {
    takeStatus = 0;
    map.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
    // -1 means no input is armed. Both selection controls are then cleared.
    armedInput = -1;
    map.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    map.put("vInput2Selection", ServiceConstants.IntegerParams[0]);
  }

  private void setManualSwitchVal(int val) {
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 21;
    msg[2] = (byte) val;
    setCommand(4885, msg, "vManualSwitch", false);
  }

  private void setManualSwitch1(String type, Object val) {
    // Arms input 1 only while input 2 is on air and input 1 is not already armed.
    if (selectInput == 1 && armedInput != 0) {
      setManualSwitch(1, 0);
    }
  }

  private void setManualSwitch2(String type, Object val) {
    if (selectInput == 0 && armedInput != 1) {
      setManualSwitch(0, 1);
    }
  }

  private void setManualSwitch(int v1, int v2) {
    // v1 == 1 means input 1 was chosen, so armedInput is 0; otherwise it is 1.
    armedInput = v1 == 1 ? 0 : 1;
    synchronized (ServiceStateTable) {
      ServiceStateTable.put("vInput1Selection", ServiceConstants.IntegerParams[v1]);
      ServiceStateTable.put("vInput2Selection", ServiceConstants.IntegerParams[v2]);
      // Arming the input already on air leaves no take pending, and the counter stops.
      if (armedInput == selectInput) {
        takeStatus = 0;
      }
      else {
        takeStatus = 1;
        ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[0]);
      }
      ServiceStateTable.put("vTakeStatus", ServiceConstants.IntegerParams[takeStatus]);
    }
    notifyProxy();
    if (takeStatus == 1) {
      takeTimer.startCount();
    }
    else {
      takeTimer.stopCount();
    }
  }

  private void setTake(String type, Object val) {
    // Sends the switch only while armed and the armed input differs from the one on air.
    if (takeStatus == 1 && selectInput != armedInput) {
      setManualSwitchVal(armedInput);
    }
  }

  private void setManualSwitch_RCP(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           selectInput, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setManualSwitchVal(v);
  }

  // alarms of input 2 are offset by 27
  private static byte getAlarmIdx(int input, int idx) {
    return (byte) (input == 0 ? idx : idx + 27);
  }

  private void setProbeParameter(byte in, int idxParam, String key, String type,
                                 int val) {
    BasicProbeAlarm alarm = null;
    byte idxAlarm = 0;
    if (idxParam == 0) {
      alarm = alarmVideoLoss;
      idxAlarm = getAlarmIdx(in, 0);
    }
    else if (idxParam == 1) {
      alarm = alarmCRC;
      idxAlarm = getAlarmIdx(in, 1);
    }
    else if (idxParam == 2) {
      alarm = alarmFormatMismatch;
      idxAlarm = getAlarmIdx(in, 2);
    }
    else if (idxParam == 3) {
      alarm = alarmTiming;
      idxAlarm = getAlarmIdx(in, 3);
    }
    else if (idxParam == 4) {
      alarm = alarmRefMismatch;
      idxAlarm = getAlarmIdx(in, 4);
    }
    else if (idxParam == 5) {
      alarm = alarmBlack;
      idxAlarm = getAlarmIdx(in, 5);
    }
    else if (idxParam == 6) {
      alarm = alarmFreeze;
      idxAlarm = getAlarmIdx(in, 6);
    }
    else if (idxParam >= 7 && idxParam <= 10) {
      alarm = alarmAudGrp[idxParam - 7];
      idxAlarm = getAlarmIdx(in, idxParam);
    }
    else if (idxParam >= 11 && idxParam <= 26) {
      alarm = alarmSilence[idxParam - 11];
      idxAlarm = getAlarmIdx(in, idxParam);
    }
    else if (idxParam == 27) {
      alarm = alarmRefPresence;
      idxAlarm = 54;
    }
    else if (idxParam == 28) {
      alarm = alarmBackupInput;
      idxAlarm = 55;
    }
    else if (idxParam == 29) {
      alarm = alarmBypassMode;
      idxAlarm = 56;
    }
    else if (idxParam == 30) {
      alarm = alarmGPIPowerBox;
      idxAlarm = 57;
    }
    else if (idxParam == 31) {
      alarm = alarmAudioChangeOver;
      idxAlarm = 58;
    }
    if (alarm != null) {
      // The key is checked against the enable, LED, level, duration and threshold names in that
      // order. The first one that yields a value is sent, and the method returns.
      if (PARAMS_E[idxParam] != null && PARAMS_E[idxParam].equals(key)) {
        int tmp = alarm.setAlarmEnabled(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          // Enabling an alarm asks the card for a fresh status, so the new alarm reflects the
          // current state.
          if (val == 1) {
            if (idxAlarm < 27) {
              setCommand(4912, new byte[] {19, 48, in}, "GET_STATUS", true);
            }
            else {
              setCommand(4915, new byte[] {19, 51}, "GET_STATUS", true);
            }
          }
          return;
        }
      }
      if (PARAMS_LED[idxParam] != null && PARAMS_LED[idxParam].equals(key)) {
        int tmp = alarm.setAlarmLED(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          return;
        }
      }
      if (PARAMS_LEVEL[idxParam] != null && PARAMS_LEVEL[idxParam].equals(key)) {
        int tmp = alarm.setAlarmLevel(in, val, type);
        if (tmp != Integer.MAX_VALUE) {
          sendAlarmConfigMessage(idxAlarm, tmp, key);
          return;
        }
      }
      if (PARAMS_D[idxParam] != null && PARAMS_D[idxParam].equals(key)) {
        byte[] b = alarm.setAlarmDuration(in, val, type);
        if (b != null) {
          // A duration or threshold key with no entry in the fast-access map is accepted but not
          // sent.
          Integer idx = (Integer) FastAccessDurationMap.get(key);
          if (idx != null) {
            setSystemParameter(in, idx.intValue(), b, key);
          }
          return;
        }
      }
      if (PARAMS_V[idxParam] != null && PARAMS_V[idxParam].equals(key)) {
        byte[] b = alarm.setAlarmThreshold(in, val, type);
        if (b != null) {
          Integer idx = (Integer) FastAccessThresholdMap.get(key);
          if (idx != null) {
            setSystemParameter(in, idx.intValue(), b, key);
          }
          return;
        }
      }
    }
  }

  private void sendAlarmConfigMessage(int idx, int val, String key) {
    byte[] msg = new byte[4];
    msg[0] = 17;
    msg[1] = 29;
    msg[2] = (byte) idx;
    msg[3] = (byte) val;
    setCommand(4381, msg, key, false);
  }

  private void setSystemParameter(byte in, int idx, byte[] bytes, String key) {
    byte[] msg = new byte[6];
    msg[0] = 19;
    msg[1] = 34;
    // Input 2 is flagged with 0x40 in the input byte. bytes must hold at least two entries.
    msg[2] = (byte) (in == 0 ? 0 : 64);
    msg[3] = (byte) idx;
    msg[4] = bytes[0];
    msg[5] = bytes[1];
    setCommand(4898, msg, key, false);
  }

  private void setSwitchDuration(String key, String type, Object val) {
    int tmp = ( (Integer) val).intValue();
    // values 60..69 are encoded with bit 0x40
    if (tmp > 59 && tmp <= 69) {
      tmp = 0x40 | tmp - 59;
    }
    byte[] toSend = setBytes(tmp);
    // Always written as system parameter 9 of input 1, whatever key is passed.
    setSystemParameter( (byte) 0, 9, toSend, "dSwitchToRet_D");
  }

  protected void processPostInit() {
    super.processPostInit();
    checkForProbeParametersReady();
    // Alarm and input state for both inputs is rebuilt under one lock, so proxies see a consistent
    // table on the next notify.
    synchronized (ServiceStateTable) {
      processActivateAlarms(0, ServiceStateTable);
      processActivateAlarms(1, ServiceStateTable);
      for (int i = 0; i < inputAlarms.length; i++) {
        inputAlarms[i].updateStatus( (byte) 0, ServiceStateTable);
        inputAlarms[i].updateStatus( (byte) 1, ServiceStateTable);
      }
      alarmRefMismatch.updateStatus( (byte) 0, ServiceStateTable);
      alarmRefMismatch.updateStatus( (byte) 1, ServiceStateTable);
      checkInputGlobalAlarms(ServiceStateTable);
      processInputStatus(0, ServiceStateTable);
      processInputStatus(1, ServiceStateTable);
      processMSBStatus();
    }
    super.notifyProxy();
    // read saved persistent data
    boolean callRefreshTh = true;
    HashMap map = LatchUtilities.readPresistantData(data.token);
    if (map != null) {
      // Marks that saved settings are being replayed while meters and thumbnails are restarted.
      prossPostInitInProgress = true;
      Integer val = (Integer) map.get("aMeter_E"), valAes = (Integer) map.get(
          "aMeter_AES");
      int tmpI;
      // Without aMeter_AES, aMeter_E is translated and bit k enables meter 2k. For example, 0x05
      // enables meters 0 and 4.
      if (valAes == null) {
        if (val != null) {
          tmpI = val.intValue();
          if (tmpI != 0) {
            byte translated = translateAlm(tmpI);
            for (int i = 0; i < 16; i += 2) {
              int idxBit = i / 2;
              if ( ( (translated >> idxBit) & 0x01) == 0x01) {
                meterStatusUser[i] = 1;
                startTransmitter(i);
              }
            }
            // aMeter_freq must be present whenever a meter is enabled, or the unboxing throws.
            tmpI = (Integer) map.get("aMeter_freq");
            activateMeter(val.intValue(), tmpI);
          }
        }
      }
      else {
        if (val != null) {
          tmpI = val.intValue();
          int val2 = valAes.intValue();
          if (tmpI != 0) {
            // With aMeter_AES present, bit i enables meter i for all 16 meters.
            for (int i = 0; i < 16; i++) {
              meterStatusUser[i] = (byte) ( ( (val2 & (0x1 << i)) == 0) ? 0 : 1);
              if (meterStatusUser[i] == 1) {
                startTransmitter(i);
              }
            }
            tmpI = (Integer) map.get("aMeter_freq");
            activateMeter(val.intValue(), tmpI);
          } // end if
        }
      }
      synchronized (ServiceStateTable) {
        // All 16 meter flags are published, including those left at 0.
        for (int i = 0; i < 16; i++) {
          ServiceStateTable.put(METER_ENABLED[i],
                                ServiceConstants.IntegerParams[meterStatusUser[i]]);
        }
      }
      super.notifyProxy();

      // process presistent thumb
      val = (Integer) map.get("vThumb_M");
      if (val != null) {
        int thumbEn = val.intValue();
        // When a saved thumbnail is enabled, vThumb_F, vThumb_Q, vThumb_R and THUMBNAIL_CH must
        // all be present. The later thumbnail refresh is then skipped.
        if (thumbEn != 0) {
          int thumb_F = ( (Integer) map.get("vThumb_F")).intValue();
          int thumb_Q = ( (Integer) map.get("vThumb_Q")).intValue();
          int thumb_R = ( (Integer) map.get("vThumb_R")).intValue();
          int thumb_Mask = ( (Integer) map.get("THUMBNAIL_CH")).intValue();
          activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
          callRefreshTh = false;
        }
      }
      prossPostInitInProgress = false;
    }
    HashMap refreshMap = new HashMap();
    // An aspect ratio failure is logged and does not stop the rest of initialisation.
    try {
      refreshAspectRatio(0, refreshMap, false, selectInput);
      refreshAspectRatio(1, refreshMap, false, selectInput);
    }
    catch (Exception ex) {
      log.error("processPostInit", ex);
    }
    msbAdapter.initAdapter();
    if (callRefreshTh) {
      // call for thumb
      processThumbnailMessage(refreshMap);
    } // end if
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(refreshMap);
    }
    super.notifyProxy();
    initServiceAlarmHandler(data.token, alarmGrp);
  }

}
