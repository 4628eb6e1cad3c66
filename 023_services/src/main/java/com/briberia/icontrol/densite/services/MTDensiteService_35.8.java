package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import java.util.HashMap;
import java.util.Iterator;

public class MTDensiteService_35 extends MTDensiteCardService2 implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface {

  private OverallStatusSupportedAlarm[] logID_status;

  private long startTime = System.currentTimeMillis();
  private int[] status = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
  private int[] logValues = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,};
  private int[] modes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};

  private int[] values = {
      m, m, m, m, m, m, m, m, m, m, m, m, m, m, m,};

  private int meterEnVal = -1;
  private int meterFreqVal = -1;

  private MTAudioMeterDataStream meterStream;
  private boolean tramitterStarted;
  private long[] latchParams;

  private int aesPres = -1;
  private int alarmVal = -1;

  static byte[] IDLE_METER_RALM = new byte[74];

  private HashMap dataToSave = new HashMap();

  private boolean waitForProfile;

  private Object waitProfileObject = new Object();

  private MTProfileData pData;

  private boolean waitForWritingProfile;

  private Object waitWritingProfileObject = new Object();
  private boolean writeProfileFailed;

  private int profile_length = 153;

  MSBRelationListener msbRelationListener;

  MSBRelationData_AES msbData;
  MSBRelationCommand_AES msbCommand;
  boolean msbNotificationReady = false;

  private void setMeterFrequency(String key, String type, Object val) {
    // Frequency changes are ignored while the meter is disabled.
    if (meterEnVal == 0)
      return;
    int v = ((Integer) val).intValue();
    // Selections outside 0 to 2 are dropped without sending a command.
    if ( (v >= 0) && (v <= 2)) {
      if (v == 0)
        v = 10;
      else if (v == 1)
        v = 9;
      else if (v == 2)
        v = 8;
      byte[] msg = new byte[4];
      msg[0] = (byte) (0x10);
      msg[1] = (byte) (0x42);
      msg[2] = (byte) (0x01);
      msg[3] = (byte) (v);
      setCommand(0x1042, msg, key, false);
    }
  }

  private void setMonitorSelection(String key, String type, Object val) {
    int v = ((Integer) val).intValue();
    if ( (v >= 0) && (v <= 1)) {
      byte[] msg = new byte[3];
      msg[0] = (byte) (0x00);
      msg[1] = (byte) (0x2f);
      msg[2] = (byte) (v);
      setCommand(0x2f, msg, key, false);
    }
  }

  /**
   * This is the inverse of the unpacking in getParameter. Only column 0 is read from rows 0 and 8
   * to 10.
   */
  private void saveClientConfig(String ipClient, int[][] values) {

    int[] val = new int[18];
    val[0] = values[0][0];
    for (int i = 1; i <= 7; i++) { // two values per row
      int idx = 1 + (i - 1) * 2;
      val[idx] = values[i][0];
      val[idx + 1] = values[i][1];

    }
    val[15] = values[8][0];
    val[16] = values[9][0];
    val[17] = values[10][0];

    LatchUtilities.saveClientLatchData(data.token, ipClient, val);
  }

  public Object getParameter(Object paramID) {
    if (paramID instanceof String) {
      String key = (String) paramID;
      if (key.startsWith("getLatch")) {
        // The rest of the key after "getLatch" is used as the client identifier for the latch
        // data.
        String ipClient = key.substring("getLatch".length());
        int[] inData = new int[18];
        if (LatchUtilities.computeClientLatchData(data.token, ipClient, latchParams, inData, startTime)) {
          // The 18 stored values are spread over 11 rows. Row 0 holds 1, rows 1 to 7 hold 2 each
          // (14), and rows 8 to 10 hold 1 each: 1 + 14 + 3 = 18. Unused second cells are set to
          // -1.
          int[][] inDataToSend = new int[11][2];
          inDataToSend[0][0] = inData[0];
          inDataToSend[0][1] = -1;
          int j = 1;
          for (int i = 1; i <= 7; i++) {
            inDataToSend[i][0] = inData[j++];
            inDataToSend[i][1] = inData[j++];
          }
          inDataToSend[8][0] = inData[j++];
          inDataToSend[8][1] = -1;
          inDataToSend[9][0] = inData[j++];
          inDataToSend[9][1] = -1;
          inDataToSend[10][0] = inData[j++];
          inDataToSend[10][1] = -1;
          MTParameter p = new MTParameter(inDataToSend, 1, true, 2);
          return p;
        } else {
          // When no latch data can be computed, the current status array is stored as this
          // client's baseline and nothing is returned.
          LatchUtilities.saveClientLatchData(data.token, ipClient, status);
          return null;
        }
      } else if (key.equals("dLongID")) {
        return data.token;
      }
    } else if (paramID instanceof Integer) {
      int x = ( (Integer) paramID).intValue();
      if (x == 1000) {
        return new Integer(super.getProgressPercentage());
      }
    } else if (paramID instanceof MTFirmwareData) {
      MTFirmwareData fdata = (MTFirmwareData) paramID;
      if (fdata.actionType == 100) {
        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
        return fdata;
      } else if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      } else if (fdata.actionType == 105) {
        // Write status: 106 means the last write timed out, 107 means it is still waiting, and 108
        // means it was acknowledged.
        int x = 105;
        if (writeProfileFailed) {
          x = 106;
        } else {
          if (waitForWritingProfile) {
            x = 107;
          } else {
            x = 108;
          }
        }
        return new MTFirmwareData(x);

      }

    } else if (paramID instanceof MTProfileData) {
      return getProfileData( (MTProfileData) paramID);
    }
    return super.getParameter(paramID);
  }

  private void send_0Meter() {
    if ( (meterStream != null) && tramitterStarted) {
      meterStream.updateData(IDLE_METER_RALM, 0, IDLE_METER_RALM.length);
      try {
        Thread.sleep(300);
        // The stream is checked again because the transmitter may stop during the 300 ms sleep.
        // The idle frame is sent twice.
        if ( (meterStream != null) && tramitterStarted) {
          meterStream.updateData(IDLE_METER_RALM, 0, IDLE_METER_RALM.length);
        }
      }
      catch (Exception e) {}
    }
  }

  protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
    showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
    // A NACK for upcode 0x103 counts as handled and is not passed to the base class.
    if (lastCommandSent.upcode == 0x103) {
      return true;
    }
    return super.processUnusedNack(lastCommandSent);
  }

  protected void processPostInit() {
    super.processPostInit();
    HashMap savedData = LatchUtilities.readPresistantData(data.token);
    if (savedData != null) {
      Iterator it = savedData.keySet().iterator();
      while (it.hasNext()) {
        String k = (String) it.next();
        Integer val = (Integer) savedData.get(k);

        if (k.equals("aMeter_E")) {
          int meterEn = val.intValue();
          if (meterEn == 1) {
            // A saved enable of 1 requires "aMeter_freq" to be stored as an Integer as well, or
            // unboxing fails.
            int meterFr = ( (Integer) savedData.get("aMeter_freq")).intValue();
            activateMeter(1, meterFr);
          }
        }

      }
    }

    // MSB attributes are verified before the relation source is announced and its status pushed.
    readAttributes();

    processDataToMSB();

    processMSBStatus();

    initServiceAlarmHandler(data.token, alarmGrp);
  }

  /**
   * Unlike setMeterFrequency, this does no range check. Values other than 0 to 2 are sent to the
   * device unchanged.
   */
  private void activateMeter(int act, int meterFr) {
    // map the frequency selection 0..2 to the device values 10..8
    if (meterFr == 0)
      meterFr = 10;
    else if (meterFr == 1)
      meterFr = 9;
    else if (meterFr == 2)
      meterFr = 8;
    byte[] msg = new byte[4];
    msg[0] = (byte) (0x10);
    msg[1] = (byte) (0x42);
    msg[2] = (byte) (act);
    msg[3] = (byte) (meterFr);
    setCommand(0x1042, msg, "aMeter_E", false);
  }

  private void saveData() {
    // Nothing is persisted until all device data has been received.
    if (!allDataReady)
      return;

    LatchUtilities.writePresistantData(data.token, dataToSave);
  }

  private void initializeMSBParameters() {
    msbData = new MSBRelationData_AES(data.slot, "DCP-1721", "DCP-1721", "DCP-1721");
    msbData.setNumberOfChannels(1);
    msbData.setChannelsNames(new String[] {
        "AES1",});

    msbCommand = new MSBRelationCommand_AES(data.slot);
    msbCommand.setChannelSource(0);
    msbCommand.setChannelDestination(0);
  }

  private void processDataToMSB() {
    if (msbRelationListener == null)
      return;
    msbRelationListener.relationSourceReady(new Integer(data.slot), this);
    msbNotificationReady = true;
  }

  public void setRelationListener(MSBRelationListener rtl) {
    msbRelationListener = rtl;
    // A listener registered after data is ready is notified at once. Otherwise processPostInit
    // announces the source.
    if (allDataReady)
      processDataToMSB();
  }

  public String getToken() {
    return data.token;
  }

  public MSBRelationData getMSBRelationData() {
    return msbData;
  }

  public MSBRelationCommand getMSBRelationCommand(HashMap map) {
    if (map != null) {
      // A non-null map must hold an Integer under DESTINATION.
      int dst = ( (Integer) map.get(MSBPersistancyKeys.DESTINATION)).intValue();
      msbCommand.setChannelDestination(dst);
      MSBTool.processGenericMSBParameters_Read(map, msbCommand);
    }

    // it works also with null values
    return msbCommand;
  }

  public HashMap setMSBRelationCommand(MSBRelationCommand command) {
    if (command instanceof MSBRelationCommand_AES) {
      MSBRelationCommand_AES tmp = (MSBRelationCommand_AES) command;
      HashMap map = new HashMap();
      MSBTool.processGenericMSBParameters_Write(map, command);
      map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
      if (map != null)
        msbCommand = tmp;
      return map;
    }
    return null;
  }

  public boolean isPersistanceRequired() {
    return true;
  }

  private void processMSBStatus() {
    // Status is 1 only when aesPres is 0. Any other value, including the initial -1, gives 3.
    int x = (aesPres == 0) ? 1 : 3;
    if (msbCommand.getStatus() != x)
      msbCommand.setStatus(x);
    // Updates go out only after processDataToMSB has announced this source to a listener.
    if (msbNotificationReady && (msbRelationListener != null)) {
      msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
    }

  }

  private void readAttributes() {
    MSBServiceEntryVerifier.verifyAttributes(msbData, joinManager.getAttributes());
  }

  protected boolean writeServiceAttributes(PersistentData state) {
    if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)) {
      if (msbNotificationReady && allDataReady && (msbRelationListener != null)) {
        msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
      }
    }
    return super.writeServiceAttributes(state);
  }

  private void setAlarmsEnabled(boolean b, HashMap exMap) {
    // Index 0 is the global status, so it is skipped here. processStatusActivation handles it.
    for (int i = 1; i < configParam.length; i++) {
      String key = configParam[i] + "_ST_INFO";
      MTParameter param = (MTParameter) parameters.get(key);
      MTStatusInfo info = (MTStatusInfo) param.getValue();
      boolean newStatus = b && (modes[i] == 1);
      if (info.isActive != newStatus) {
        info.isActive = newStatus;
        exMap.put(key, new MTParameter(info, 23, info.isActive, 1));
      }
      checkLog(i);
    }
  }

  private void processStatusActivation(int idx, HashMap exMap) {
    String key = configParam[idx] + "_ST_INFO";
    MTParameter param = (MTParameter) parameters.get(key);
    MTStatusInfo info = (MTStatusInfo) param.getValue();
    if (idx != 0) {
      // From aesPres 5 upward, per-channel statuses are deactivated and only the global entry
      // follows its mode.
      boolean st = ( (modes[idx] == 1) && (aesPres < 5));
      if (info.isActive != st) {
        info.isActive = st;
        exMap.put(key, new MTParameter(info, 23, st, 1));
      }
    } else { // global
      boolean st = (modes[idx] == 1);
      if (info.isActive != st) {
        info.isActive = st;
        exMap.put(key, new MTParameter(info, 23, st, 1));
      }
    }
    checkLog(idx);
  }

  private void checkLog(int idxStatus) { // verify if the alarm appears or
    // disappear in the log
    if ( (modes[0] == -1) || (status[0] == -1) || (aesPres == -1))
      return;
    int logValue;
    if ( (aesPres >= 5) && (idxStatus != 0)) {
      // When aesPres is 5 or more, channel entries log -2 (uncertain) instead of a real status.
      logValue = (modes[idxStatus] == 0) ? -1 : -2; // uncertain status
    } else {
      if (modes[idxStatus] == 0) {
        logValue = -1; // not active status
      } else {
        logValue = status[idxStatus];
      }
    }
    // Log values start at -3, which is distinct from the -1 and -2 markers, so the first computed
    // value is normally dispatched.
    if (logValues[idxStatus] != logValue) {
      logValues[idxStatus] = logValue;
      dispatchAlarm(logID_status[idxStatus], logValues[idxStatus]);
    }

  }

  private void checkGlobalAlarm(HashMap exMap) {
    if ( (modes[0] == -1) || (aesPres == -1) || (status[0] == -1))
      return;
    // With aesPres below 5, the alarm is 1 if any status equals 1. Otherwise only the global
    // status counts.
    if (aesPres < 5) {
      int v1 = 0;
      for (int i = 0; i < status.length; i++) {
        if (status[i] == 1) {
          v1 = 1;
          break;
        }
      }
      if (alarmVal != v1) {
        alarmVal = v1;

        exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
      }

    } else {
      if (modes[0] == 0) {
        // When global mode is off, 0 is published on every call, even if it has not changed.
        alarmVal = 0;
        exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
      } else {
        if (alarmVal != status[0]) {
          alarmVal = status[0];
          exMap.put("dAlarmErrStatus", new MTParameter(new Integer(alarmVal), 1, true, 1));
        }
      }
    }
  }

  private MTProfileData getProfileData(MTProfileData param) {
    byte[] msg = new byte[] {
        (byte) (0x10), (byte) (0x32), (byte) (0),};
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      msg[2] = (byte) (0xff);
    } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
      msg[2] = (byte) (0x01);
    } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
      msg[2] = (byte) (0x02);
    } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
      msg[2] = (byte) (0x03);
    } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
      msg[2] = (byte) (0x04);
    } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
      msg[2] = (byte) (0x05);
    } else
      return null;

    waitForProfile = true;
    int counter = 0;
    // A fresh empty profile is created before the request goes out, so the reply handler fills
    // this object and not one left from an earlier call.
    pData = new MTProfileData(param.presetID, null); // empty profile
    // The device needs longer to answer profile requests. The normal 3000 ms timeout is put back
    // once waiting ends.
    TIMEOUT_ON_RECEIVE = 15000;
    setCommand(0x1032, msg, "PROFILE_GET", true);
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      HashMap extra = new HashMap();
      extra.put("aMeter_E", new byte[] {
          (byte) meterEnVal,
          (byte) meterFreqVal,});

      if (alarmGrp != null)
        extra.put("dServiceAlarmGroup", alarmGrp);

      pData.parameters = extra;
    }
    // Polls up to 30 times at 500 ms, about 15 s, which matches the raised receive timeout. The
    // loop ends early once _1033 clears waitForProfile.
    synchronized (waitProfileObject) {
      while (waitForProfile && (counter++ < 30)) {
        try {
          waitProfileObject.wait(500);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    TIMEOUT_ON_RECEIVE = 3000;
    // A reply whose length is not profile_length (153 bytes) is treated as no profile, and the
    // caller gets a profile with null data.
    if ( (pData.data != null) && ( ( (byte[]) pData.data).length != profile_length)) {
      pData.data = null; // empty profile
    }

    return pData;
  }

  private boolean _1033(MTDensiteCommand message, HashMap exMap) {
    // A 0x1033 reply that arrives when no profile read is pending is ignored.
    if (!waitForProfile) {
      return false;
    }
    // skip the first byte of the received message
    byte[] profileBytes = new byte[message.message.length - 1];
    System.arraycopy(message.message, 1, profileBytes, 0, message.message.length - 1);
    pData.data = profileBytes;
    synchronized (waitProfileObject) {
      waitForProfile = false;
    }
    return false;
  }

  private void setProfileData(MTProfileData param) {
    byte[] newData = ( (byte[]) param.data);
    // Three header bytes come before the profile. A 153-byte profile gives a 156-byte message.
    byte[] msg = new byte[newData.length + 3];
    msg[0] = (byte) (0x10);
    msg[1] = (byte) (0x34);
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      msg[2] = (byte) (0xff);
    } else if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
      msg[2] = (byte) (0x01);
    } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
      msg[2] = (byte) (0x02);
    } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
      msg[2] = (byte) (0x03);
    } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
      msg[2] = (byte) (0x04);
    } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
      msg[2] = (byte) (0x05);
    } else
      return;

    System.arraycopy(newData, 0, msg, 3, newData.length);
    TIMEOUT_ON_RECEIVE = 15000;
    writeProfileFailed = false;
    waitForWritingProfile = true;
    setCommand(0x1034, msg, "PROFILE_SET", false);
    int counter = 0;
    synchronized (waitWritingProfileObject) {
      while (waitForWritingProfile && (counter++ < 30)) {
        try {
          waitWritingProfileObject.wait(500);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      TIMEOUT_ON_RECEIVE = 3000;
      // If no acknowledgement arrives in about 15 s, the write is flagged as failed. getParameter
      // then reports 106 for action 105.
      if (waitForWritingProfile) {
        writeProfileFailed = true;
      } else {
        // Meter and alarm-group extras are applied only after an acknowledged write, and only for
        // the current profile.
        if ( (param.parameters != null) && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
          setExtraProfileParameters(param.parameters);
      }
    }
  }

  private void setExtraProfileParameters(HashMap params) {
    Iterator it = params.keySet().iterator();
    while (it.hasNext()) {
      String k = (String) it.next();
      if (k.equals("aMeter_E")) {
        byte[] vals = (byte[]) params.get(k);
        activateMeter(vals[0], vals[1]);
      } else if (k.equals("dServiceAlarmGroup")) {
        ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
        copyAlarmGroup(alarmGroup, null);
      }
    }
  }

  protected void ackReception() {
    // This releases the wait in setProfileData. It has no effect when no profile write is pending.
    synchronized (waitWritingProfileObject) {
      if (waitForWritingProfile) {
        waitForWritingProfile = false;
      }
    }
  }

}
