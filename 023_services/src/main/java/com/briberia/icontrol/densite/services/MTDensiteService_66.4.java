package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MTDensiteService_66 extends MTDensiteCardService2
    implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

  // aspect ratio for each input format code 0..12
  private static double[] ASPECT_RATIO = new double[]{
        0.9090909090909091,
        1.0909090909090908,
        1.25,
        1.25,
        1.0457516339869282,
        1.0457516339869282,
        1.25,
        1.25,
        1.25,
        1.0457516339869282,
        1.0457516339869282,
        1.25,
        1.0457516339869282
    };

  private final static int[] FORMAT_HARD_VALS = new int[]{
        0, 1, 2, 3, 4, 5, 28, 29
    };

  static HashMap FastAccessAlarmMap = new HashMap();

  private boolean[] alarmLevelsReady = new boolean[60];
  private boolean checkCompleteInProgress;

  private HashMap serviceCommands = new HashMap();

  private int rearType = -1;

  private int selectInput = -1;
  private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte)0);
  private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte)1);
  private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte)2);
  private TimingAlarm alarmTiming = new TimingAlarm((byte)3);
  private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte)4);
  private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm(
        (byte)5, BLACK_MIN_MAX);
  private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm(
        (byte)6, FREEZE_MIN_MAX);
  private BasicProbeAlarm[] inputAlarms;
  private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[4];
  private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];

  private int switchModeDuration = -1;

  private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte)27, true);
  private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte)28, true);
  private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte)29);
  private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm((byte)30);
  private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte)31);
  private BasicProbeAlarm alarmCardFan = new CardFanProbeAlarm((byte)32);

  private int[] abusPres = {-1, -1};
  private int[] inStatus = {-1, -1};
  private int[] inWanted = {-1, -1};
  private int opMode = -1;
  private int[] workingFormat = {-1, -1};
  private int[] lastWorkingFormat = {-1, -1};

  private byte[][] inputStatusbytes = new byte[2][];

  private int cleanSwitchValue = -10;

  private int[][] globalLevelAlarms = new int[][]{{-10, -10}, {-10, -10}};

  private boolean[] globalInputEnabled = new boolean[]{false, false};

  private int alarmMode = -1;

  private double[] aspectRatio = new double[]{1.0, 1.0};

  private int[] crcAlarmStatus = new int[]{-1, -1};

  private int cardHM = -1;

  private boolean processSwitchToAndReturn(byte[] msg, HashMap exMap) {
    // The low six bits carry the duration and bit 6 adds 59 to it. For example, 0x45 gives 5 + 59
    // = 64. The value is published only when it changes.
    int tmp = msg[3] & 0x3F;
    int mask = (msg[3] >> 6) & 1;
    if (mask == 1) tmp += 59;
    if (switchModeDuration != tmp) {
      switchModeDuration = tmp;
      exMap.put(
            "dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true, 1));
      return true;
    }
    return false;
  }

  private boolean _111C(byte[] msg, HashMap exMap) {
    BasicProbeAlarm alarm = null;

    byte input = 0;
    int relativeIndex = msg[0];
    // Codes 0..53 are per-input levels, 27 per input, so 27 maps to input 1 with relative index 0.
    // Codes 54..58 are card-wide alarms and always use input 0.
    if (msg[0] <= 53) {
      if (msg[0] > 26) {
        input = 1;
        relativeIndex -= 27;
      }
      if (relativeIndex == 0) {
        alarm = alarmVideoLoss;
      }
      else if (relativeIndex == 1) {
        alarm = alarmCRC;
      }
      else if (relativeIndex == 2) {
        alarm = alarmFormatMismatch;
      }
      else if (relativeIndex == 3) {
        alarm = alarmTiming;
      }
      else if (relativeIndex == 4) {
        alarm = alarmRefMismatch;
      }
      else if (relativeIndex == 5) {
        alarm = alarmBlack;
      }
      else if (relativeIndex == 6) {
        alarm = alarmFreeze;
      }
      else if (relativeIndex >= 7 && relativeIndex <= 10) {
        alarm = alarmAudGrp[relativeIndex - 7];
      }
      else if (relativeIndex >= 11 && relativeIndex <= 26) {
        alarm = alarmSilence[relativeIndex - 11];
      }
    }
    else {
      if (msg[0] == 54) {
        alarm = alarmRefPresence;
      }
      else if (msg[0] == 55) {
        alarm = alarmBackupInput;
      }
      else if (msg[0] == 56) {
        alarm = alarmBypassMode;
      }
      else if (msg[0] == 57) {
        alarm = alarmGPIPowerBox;
      }
      else if (msg[0] == 58) {
        alarm = alarmAudioChangeOver;
      }
    }
    if (alarm != null) {
      alarm.processAlarmMessage(input, msg[1], exMap);
      // This is indexed by the raw code, so msg[0] must lie in 0..59 or this throws.
      alarmLevelsReady[msg[0]] = true;

      //con alarmMode == 1 i livelli dell'ingresso 1 aggiornano anche lo stato dell'ingresso 2
      if (input == 0 && alarmMode == 1 && msg[0] <= 53) {
        alarm.updateStatus((byte)1, exMap);
      }
    }

    //determino lo status complessivo

    if (relativeIndex <= 53) {
      processInputStatus(input, exMap);
    }
    else if (alarm == alarmRefPresence) {
      processRefStatus(exMap);
    }
    else if (alarm == alarmBackupInput) {
      processOpModeStatus(exMap);
    }
    else if (alarm == alarmGPIPowerBox) {
      updateHMStatus(exMap);
    }

    //se dobbiamo controllare determiniamo i livelli di allarme
    if (checkCompleteInProgress) {
      checkForProbeParametersReady();
    }
    //determino gli allarmi complessivi
    if (allDataReady) {
      checkInputGlobalAlarms(exMap);
    }
    return true;
  }

  private void checkInputGlobalAlarms(HashMap exMap) {
    int[] status1 = checkInputGlobalAlarms(0, 0);

    // Only a change is published, as a two-element array of the converted level-1 and level-2
    // statuses.
    if (globalLevelAlarms[0][0] != status1[0] || globalLevelAlarms[0][1] != status1[1]) {
      globalLevelAlarms[0][0] = convertLogToStatus(status1[0]);
      globalLevelAlarms[0][1] = convertLogToStatus(status1[1]);
      exMap.put("vInputAlarm1", new MTParameter(globalLevelAlarms[0], 1, true, 1));
    }

    int[] status2;
    // In alarmMode 0 input 2 is judged by its own levels. Otherwise input 1's levels are applied
    // to input 2's status.
    if (alarmMode == 0) {
      status2 = checkInputGlobalAlarms(1, 1);
    }
    else {
      status2 = checkInputGlobalAlarms(0, 1);
    }

    if (globalLevelAlarms[1][0] != status2[0] || globalLevelAlarms[1][1] != status2[1]) {
      globalLevelAlarms[1][0] = convertLogToStatus(status2[0]);
      globalLevelAlarms[1][1] = convertLogToStatus(status2[1]);
      exMap.put("vInputAlarm2", new MTParameter(globalLevelAlarms[1], 1, true, 1));
    }

  }

  /**
   * Returns the highest status among alarms at level 1 in slot 0 and at level 2 in slot 1. -10
   * means no alarm contributed. Any alarm at another level raises both slots to at least -1.
   */
  private int[] checkInputGlobalAlarms(int inputLvl, int inputStatus) {
    int i;
    int[] status = new int[]{-10, -10};
    for (i = 0; i < inputAlarms.length; i++) {
      if (inputAlarms[i].level[inputLvl] == 1) {
        if (status[0] < inputAlarms[i].status[inputStatus]) {
          status[0] = inputAlarms[i].status[inputStatus];
        }
      }
      else if (inputAlarms[i].level[inputLvl] == 2) {
        if (status[1] < inputAlarms[i].status[inputStatus]) {
          status[1] = inputAlarms[i].status[inputStatus];
        }
      }
      else {
        //disabled fault
        if (status[0] < -1) status[0] = -1;
        if (status[1] < -1) status[1] = -1;
      }
    }
    return status;
  }

  private void enableCRCAlarmDependence(int in, int val) {
    crcAlarmStatus[in]=val;  }

  private boolean _1331(byte[] msg, HashMap exMap) {
    //byte[0] -> serve a capire se CH 1 o CH 2
    //byte[0]=0 --> CH 1
    //byte[2] -> se 0x10 freeze on !
    byte in = (byte)(msg[0] == 0 ? 0 : 1);
    if (alarmCRC.processStatus(in, (msg[1] >> 4) & 0x01, exMap)) {}
    if (alarmVideoLoss.processStatus(in, msg[4] & 0x01, exMap)) {}
    alarmFreeze.processStatus(in, (msg[2] >> 4) & 0x01, exMap);
    alarmBlack.processStatus(in, msg[1] & 0x01, exMap);
    if (alarmFormatMismatch.processStatus(in, (msg[4] >> 1) & 0x01, exMap)) {}
    if (alarmTiming.processStatus(in, (msg[4] >> 2) & 0x01, exMap)) {}
    if (alarmRefMismatch.processStatus(in, (msg[4] >> 3) & 0x01, exMap)) {}
    int i, j;
    // Silence flags 0..7 come from byte 6 and 8..15 from byte 5. Audio groups 0..3 come from the
    // low bits of byte 8.
    for (i = 0; i < 8; i++) {
      alarmSilence[i].processStatus(in, (msg[6] >> i) & 0x01, exMap);
    }
    for (i = 8, j = 0; i < 16; i++, j++) {
      alarmSilence[i].processStatus(in, (msg[5] >> j) & 0x01, exMap);
    }
    for (i = 0; i < 4; i++) {
      alarmAudGrp[i].processStatus(in, (msg[8] >> i) & 0x01, exMap);
    }

    processInputStatus(in, exMap);
    checkInputGlobalAlarms(exMap);

    return true;
  }

  private boolean _1334(byte[] msg, HashMap exMap) {
    // Timing depends on reference presence, so a reference change re-evaluates timing on both
    // inputs before their statuses are recomputed.
    if (alarmRefPresence.processStatus((byte)0, msg[1] & 0x01, exMap)) {
      alarmTiming.updateStatus((byte)0, exMap);
      alarmTiming.updateStatus((byte)1, exMap);
      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
      processRefStatus(exMap);
    }
    if (alarmBackupInput.processStatus((byte)0, (msg[1] >> 2) & 0x01, exMap)) {
      processOpModeStatus(exMap);
    }
    alarmBypassMode.processStatus((byte)0, (msg[1] >> 3) & 0x01, exMap);
    alarmGPIPowerBox.processStatus((byte)0, (msg[1] >> 4) & 0x01, exMap);
    alarmCardFan.processStatus((byte)0, (msg[1] >> 6) & 0x01, exMap);

    updateHMStatus(exMap);

    return true;
  }

  private void updateHMStatus(HashMap exMap) {
    int tmp = 0;
    // The fan fault takes precedence over the GPI power box; 0 means neither is active.
    if (alarmCardFan.status[0] == 1) {
      tmp = 1;
    }
    else if (alarmGPIPowerBox.status[0] == 1) {
      tmp = 2;
    }
    if (cardHM != tmp) {
      cardHM = tmp;
      exMap.put("vCardHealth", ServiceConstants.IntegerParams[cardHM]);
    }
  }

  private boolean _1341(byte[] msg, HashMap exMap) {
    int tmp = msg[0] & 0x01;
    if (abusPres[0] != tmp) {
      abusPres[0] = tmp;
      exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
    }
    tmp = (msg[0] & 0x02) == 0 ? 0 : 1;
    if (abusPres[1] != tmp) {
      abusPres[1] = tmp;
      exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
    }
    return true;
  }

  private boolean _1311(byte[] msg, HashMap exMap) {
    // The raw status frame is kept because processInputStatus reads bytes 2 and 3 from it. Nothing
    // is computed for an input until its first frame arrives.
    int input = (msg[0] == 0 ? 0 : 1);
    inputStatusbytes[input] = msg;
    processInputStatus(input, exMap);
    processMSBStatus();
    return true;
  }

  private int computeInputStatus(int input) {
    int tmp = -1;
    //se non ho ancora determinato questi allarmi e' inutile che vada avanti
    if (alarmRefMismatch.status[input] != -10 &&
        alarmTiming.status[input] != -10 &&
        alarmVideoLoss.status[input] != -10
        && cleanSwitchValue != -10
        && alarmCRC.status[input] != -10
        && alarmFormatMismatch.status[input] != -10
        && rearType != -1
        && opMode != -1
        ) {

      // Checks run in priority order: rear type 3, then video loss, then the opMode 0 specific
      // faults.
      if (rearType == 3) {
        tmp = 18;
      }
      else if (alarmVideoLoss.status[input] == 1) {
        tmp = 14;
      }
      else if (opMode==0&&alarmCRC.status[input] == 1) {
        tmp = 15;
      }
      else if (opMode==0&&alarmRefMismatch.status[input] == 1) {
        tmp = 16;
      }
      else if(opMode==0){
        if (isVideoALarmInError(input)){
          if (isAudioAlarmInError(input)){
            tmp = 25;
          }
          else{
            tmp = 23;
          }
        }
        else if (isAudioAlarmInError(input)){
          tmp= 24;
        }
        else if (inputStatusbytes[input][2] == 0x1F) {
          tmp = 13;
        }
        else {
          tmp=inputStatusbytes[input][2];
        }
       }
      else if (alarmCRC.status[input] == 1) {
        tmp = 21;
      }
      else {
        tmp = 13;
      }
      // A raw format byte of 0xFF reads as -1 here and is reported as 15.
      if (tmp == -1) {
        tmp = 15;
      }
    }
    return tmp;
  }

  private boolean isVideoALarmInError(int input) {
    int i;
    // The first six inputAlarms entries are treated as video alarms; the rest are treated as audio
    // alarms.
    for(i=0;i<6;i++){
      if(inputAlarms[i].status[input]==1) return true;
    }
    return false;
  }

  private boolean isAudioAlarmInError(int input) {
    int i;
    for(i=6;i<inputAlarms.length;i++){
      if(inputAlarms[i].status[input]==1) return true;
    }
    return false;
  }

  private void processInputStatus(int input, HashMap exMap) {
    if (inputStatusbytes[input] == null) {
      return;
    }
    int tmp = computeInputStatus(input);
    if (inStatus[input] != tmp) {
      inStatus[input] = tmp;
      // Alarm activation depends on inStatus, and timing may change afterwards, so the status is
      // computed a second time before it is published. Both branches publish the recomputed value.
      processActivateAlarms(input, exMap);
      //the timing alarm update may change the status, so it is computed again
      alarmTiming.updateStatus((byte) 0, exMap);
      alarmTiming.updateStatus((byte) 1, exMap);
      tmp = computeInputStatus(input);
      if (inStatus[input] != tmp) {
        inStatus[input] = tmp;
        exMap.put(input == 0 ? "vPresIn1" : "vPresIn2", ServiceConstants.IntegerParams[
              tmp]);
      }
      else {
        exMap.put(input == 0 ? "vPresIn1" : "vPresIn2", ServiceConstants.IntegerParams[
              tmp]);
      }

    }
    tmp = -1;
    // Bytes 0..0x0C are valid formats and 0x1F is a special state. Anything else keeps the last
    // working format, or 0 if none is known yet.
    if (inputStatusbytes[input][2] <= 0x0C || inputStatusbytes[input][2] == 0x1F) {
      tmp = inputStatusbytes[input][2];
    }
    //input in stato invalido ignoro il format, mantengo l'ultimo
    if (tmp == -1) {
      if (workingFormat[input] == -1) tmp = 0;
      else tmp = workingFormat[input];
    }
    if (tmp >= 0 && tmp <= 0x0C) {
      if (workingFormat[input] != tmp) {
        try {
          // ASPECT_RATIO covers only codes 0..12. A failure here is logged and the format is still
          // updated.
          aspectRatio[input] = ASPECT_RATIO[tmp];
          refreshAspectRatio(input, exMap, state == 101,
                             selectInput);
        } catch (Exception eX) {
          log.error("processInputStatus", eX);
        }
        workingFormat[input] = tmp;
        processAudioEmbedParameters(input, exMap);
        exMap.put(input == 0 ? "vFormatInCh1" : "vFormatInCh2", ServiceConstants.IntegerParams[
              tmp]);
        updateRalmTiming(input);
      }
    }
    else if (tmp == 0x1F && workingFormat[input] != 0x0D) {
      // The format before entering 0x1F is saved in lastWorkingFormat. The published value becomes
      // 0x0D.
      if (workingFormat[input] == -1) lastWorkingFormat[input] = 0;
      else lastWorkingFormat[input] = workingFormat[input];
      workingFormat[input] = 0x0D;
      exMap.put(input == 0 ? "vFormatInCh1" : "vFormatInCh2", ServiceConstants.IntegerParams[
              workingFormat[input]
                                                                                                      ]);
    }
    tmp = inputStatusbytes[input][3];
    // Hardware codes 0x1C and 0x1D map to indexes 6 and 7, for example 0x1D gives 6 + 1 = 7. This
    // matches FORMAT_HARD_VALS, so index and hardware code convert both ways.
    if (tmp == 0x1C || tmp == 0x1D) {
      tmp = 6 + tmp - 0x1C;
      process_HD_SD(input, tmp, exMap);
    }
    else if (tmp <= 0x05) {
      process_HD_SD(input, tmp, exMap);
    }
  }

  private boolean isTimingDisabled(int input) {
    if (inStatus[input] == -1) return false;
    // Statuses 0x0E..0x16, except 0x11, count as timing disabled. An unknown status (-1) never
    // does.
    return (inStatus[input] >= 0x0E &&
            inStatus[input] != 0x11 &&
            inStatus[input] < 0x17);
  }

  private boolean isInputSD(int input) {
    // Format codes 0 and 1 count as SD.
    return workingFormat[input] <= 1;
  }

  private void processActivateAlarms(HashMap exMap) {
    processActivateAlarms(0, exMap);
    processActivateAlarms(1, exMap);
    alarmRefPresence.updateStatus((byte)0, exMap);
    alarmBackupInput.updateStatus((byte)0, exMap);
  }

  private void processActivateAlarms(int input, HashMap exMap) {
    // Nothing changes until both opMode and the input status are known.
    if (opMode == -1||inStatus[input] == -1) return;
    boolean x = true;

    // Input alarms are enabled only in opMode 0 and when the status is neither 0x0E (video loss)
    // nor 0x12 (rear type 3).
    if (opMode == 1) {
      x = false;
    }
   else if (inStatus[input] == 0x0E||inStatus[input] == 0x12) {
      x = false;
    }
    // Alarms are refreshed only when the enabled state actually flips.
    if (globalInputEnabled[input] != x) {
      globalInputEnabled[input] = x;
      refreshAlarms(input, exMap);
    }
  }

  private void refreshAlarms(int input, HashMap exMap) {
    int i;
    for (i = 0; i < inputAlarms.length; i++) {
      inputAlarms[i].updateStatus((byte)input, exMap);
    }
  }

  private void process_HD_SD(int input, int tmp, HashMap exMap) {
    if (inWanted[input] != tmp) {
      inWanted[input] = tmp;
      exMap.put(INPUT_PREFIX[input] + "vFormatTypeIn",
                ServiceConstants.IntegerParams[
                tmp]);
    }
  }

  private boolean _1351(byte[] msg, HashMap exMap) {
    int tmp = msg[0] == 0 ? 0 : 1;
    if (opMode != tmp) {
      opMode = tmp;
      exMap.put("vFormatTypeIn", ServiceConstants.IntegerParams[tmp]);
      // The format type control for both inputs is active only in opMode 0, so the same info
      // object is published for each.
      MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)
            parameters.get(INPUT_PREFIX[0] + "vFormatTypeIn" + "_INFO"),
            opMode == 0, null);
      if (p != null) {
        exMap.put(INPUT_PREFIX[0] + "vFormatTypeIn" + "_INFO", p);
        exMap.put(INPUT_PREFIX[1] + "vFormatTypeIn" + "_INFO", p);
      }
      // Alarm activation runs first because the global alarms and input statuses computed next
      // depend on it.
      processActivateAlarms(exMap);
      processRefStatus(exMap);
      checkInputGlobalAlarms(exMap);
      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
      changeParamCSO(exMap);
      processCSO(exMap);
      changeParamInfo(exMap, "avRefOrigin_INFO", opMode == 0);
      changeParamInfo(exMap, "dUrsType_INFO", opMode == 0);
      return true;
    }
    return false;
  }

  private void setOpMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), opMode,
                                           0, 1);
    // Integer.MAX_VALUE from getNewIntVal means there is no valid new value in 0..1, so no command
    // is sent.
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 0x13;
    msg[1] = 0x52;
    msg[2] = (byte)v;
    setCommand(0x1352, msg, "vFormatTypeIn", false);
  }

  private void setWanted1(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), inWanted[0],
                                           0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // v is limited to 0..7 and indexes FORMAT_HARD_VALS; for example index 6 sends hardware code
    // 28.
    sendFormatMessage(0, FORMAT_HARD_VALS[v]);
  }

  private void setWanted2(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), inWanted[1],
                                           0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendFormatMessage(1, FORMAT_HARD_VALS[v]);
  }

  private void sendFormatMessage(int input, int hardValue) {
    // The frame is command 0x13 0x12, then the input, a fixed 0x01, then the hardware format code.
    byte[] msg = new byte[5];
    msg[0] = 0x13;
    msg[1] = 0x12;
    msg[2] = (byte)input;
    msg[3] = 0x01;
    msg[4] = (byte)hardValue;
    setCommand(0x1312, msg,
               INPUT_PREFIX[input] + "vFormatTypeIn", false);
  }

  private void changeParamInfo(HashMap exMap, String key, boolean isActive) {
    MTParameter p = (MTParameter) parameters.get(key);
    p = ServiceParamTool.changeParamInfo(p, isActive, null);
    if (p != null) {
      exMap.put(key, p);
    }
  }

  private void processCSModeDependents(HashMap exMap) {
    processAudioEmbedParameters(0, exMap);
    processAudioEmbedParameters(1, exMap);

    alarmTiming.updateStatus((byte)0, exMap);
    alarmTiming.updateStatus((byte)1, exMap);
    processInputStatus(0, exMap);
    processInputStatus(1, exMap);
    processRefStatus(exMap);

  }

  private void processAudioEmbedParameters(int input, HashMap exMap) {
    if (workingFormat[input] == -1) return;
    // The word length output is editable only with clean switch value 1 and an SD input.
    boolean enabled =  cleanSwitchValue == 1 && isInputSD(input);
    String key=input==0?"aWordLenOut1L_INFO":"aWordLenOut2L_INFO";
    MTParameter p = (MTParameter) parameters.get(key);
    p = ServiceParamTool.changeParamInfo(p, enabled, null);
    if(p!=null) exMap.put(key,p);
  }

  protected void setParam(Object paramID, String type, Object val) {
    // Reflective handlers are tried first under the lock. If invocation throws, the error is
    // logged and the key is parsed below.
    synchronized (serviceCommands) {
      Object x = serviceCommands.get(paramID);
      if (x != null) {
        Method m = (Method) x;
        try {
          m.invoke(this, new Object[] {type, val});
          return;
        } catch (Exception e) {
          log.error("setParam", e);
        }
      }
    }
    String key = paramID.toString();
    String[] keys = key.split(":");
    // A "prefix:name" key targets input 1 only when its prefix matches INPUT_PREFIX[1]; any other
    // prefix means input 0. The value must be an Integer.
    if (keys != null && keys.length == 2) {
      byte input = 0;
      if ( (keys[0] + ":").equals(INPUT_PREFIX[1])) {
        input = 1;
      }
      Integer tmp;
      tmp = (Integer) FastAccessAlarmMap.get(keys[1]);
      if (tmp != null) {
        setProbeParameter(input, tmp.intValue(), keys[1], type,
                          ( (Integer) val).intValue());
        return;
      }
    }
    else {
      Integer tmp = (Integer) FastAccessAlarmMap.get(key);
      if (tmp != null) {
        setProbeParameter( (byte)0, tmp.intValue(), key, type, ( (Integer) val).intValue());
        return;
      }
    }

    // Keys that are not probe parameters fall through to these named settings; unknown keys are
    // ignored.
    if (key.equals("dSwitchToRet_D")) {
      setSwitchDuration(key, type, val);
    }
    else if (key.equals("dLoadFactory")) {
      loadFactory(val, type, key);
    }
    else if (key.equals("dProfile")) {
      setProfileData( (MTProfileData) val);
    }
  }

}
