package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_80 extends MTDensiteCardService2  implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
  private HashMap serviceCommands = new HashMap();

  protected int rearType = -1;

  //Audio Mixer Variables
  private static int SRC_V_IDX = 0;
  private static int SRC_A1_IDX = 1;
  private static int SRC_A2_IDX = 2;

  private byte[][] audMixBytes;
  private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  /**
   * The -1 start values make the first value from the card always differ, so it is always
   * published.
   */
  private int[] mix_mode = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_aBus = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_aCh = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_bBus = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_bCh = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_mute = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] mix_mixLvl = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};

  private int abus_status = -1;
  private int abus_configVal = -1;
  private int abus_configPanel = -1;
  private int[] abusDetect = new int[]{-1,-1,-1,-1};

  private int alrmCardSystemErrorStatus = -10;

  protected boolean[] validChannels = new boolean[]{false,false,false,false,false,false,false,false};
  final static String[] CS_AUDIO_VALS;

  protected int serviceVersion = -1;

  private int[] pcmValue = new int[72];
  private int[] pcmValueOut = new int[8];
  private int[] chst_aes_error = new int[]{-1,-1,-1,-1};
  private int[] chst_aes_freq = new int[]{-1,-1,-1,-1};

  //ALarms
  protected DensiteGPISupportedAlarm alrmCardSystemError;
  protected DensiteGPISupportedAlarm[] alrmAesNoLock;
  protected DensiteGPISupportedAlarm[] alrmAesBiPhase;
  protected DensiteGPISupportedAlarm[] alrmAesParity;
  protected DensiteGPISupportedAlarm[] alrmAesCRCC;
  protected DensiteGPISupportedAlarm[] alrmAesValidity;
  protected DensiteGPISupportedAlarm[] alrmAesPcm;
  protected DensiteGPISupportedAlarm[] alrmAesNPcm;
  protected DensiteGPISupportedAlarm[] alrmAesDolbyE;
  protected DensiteGPISupportedAlarm[] alrmAesAC3;
  protected DensiteGPISupportedAlarm[] alrmMute;

  protected StatusLogAlarm csTextAlarm;

  private int abusInSel = -1;
  private int[][] pcmAlarmVals = new int[][]{{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}};

  private void updateMixDependents(int ch, Map exMap) {
    // Level controls are offered only for PCM outputs, which are values 0 and 4.
    boolean pcm = pcmValueOut[ch] == 0 || pcmValueOut[ch] == 4;
    boolean outEnable = true;
    // Channels 0 and 1 are always enabled. The others are enabled only for rear types 0, 1, 3, 5
    // and 6.
    if (ch > 1){
      outEnable = rearType == 0 || rearType == 1 || rearType == 3 || rearType == 5 || rearType == 6;
    }

    changeParam(exMap, AUD_OP_MODE_KEYS_I[ch], outEnable, null);

    // Mode 0 disables every mix control. Mode 1 uses source A only. Mode 2 uses A and B with a
    // summed level. Modes 3 and 4 use A and B with separate levels.
    switch (mix_mode[ch]){
      case 0:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
      case 1:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
      case 2:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], outEnable && pcm, null);
        break;
      case 3:
      case 4:
        changeParam(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LVL_SRC_A_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_LVL_SRC_B_KEYS_I[ch], outEnable && pcm, null);
        changeParam(exMap, AUD_MUTE_MIX_KEYS_I[ch], outEnable, null);
        changeParam(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
        break;
    }

    // Fade-out selection is offered only in mode 3.
    boolean autoMixEnabled = mix_mode[ch] == 3;
    changeParam(exMap, OUT_FADE_OUT_SEL_CH_I[ch], autoMixEnabled, null);
  }

  /**
   * This method returns the SRC Selection for a given Bus and Channel
   * @param m The Mixer Source byte
   * @return The Mixer Source Selection
   */
  private int[] getSource(byte m){

    // Bits 4-5 select the source code and the low nibble the channel, so the sign of m never leaks
    // through the 0x03 mask. A code of 3 is treated as 2.
    int src = (m >> 4) & 0x03;
    if (src > 2) src = 2;

    int ch = m & 0x0F;

    // Code 1 is always video. Codes 0 and 2 map to A1 and A2 while abus_status is 2 or less, and
    // swap above that. For example, m = 0x25 gives code 2 and channel 5, which becomes
    // {SRC_A1_IDX, 5} when abus_status is 3.
    if (src == 1){
      src = SRC_V_IDX;
    } else if (src == 0){
      if(abus_status <= 2){
        src = SRC_A1_IDX;
      } else {
        src = SRC_A2_IDX;
      }
    } else {
      if(abus_status <= 2){
        src = SRC_A2_IDX;
      } else {
        src = SRC_A1_IDX;
      }
    }

    return new int[]{src, ch};
  }

  private void updateSrcA(int ch, HashMap exMap){
    // Needs both the bus status from the config message and the stored mixer bytes. Byte 2 holds
    // source A.
    if (abus_status == -1) return;
    if (audMixBytes == null) return;

    int[] srcA = getSource(audMixBytes[ch][2]);
    boolean changed = false;

    if (mix_aBus[ch] != srcA[0]){
      mix_aBus[ch] = srcA[0];
      exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aBus[ch]]);
      changed = true;
    }

    if (mix_aCh[ch] != srcA[1]){
      mix_aCh[ch] = srcA[1];
      exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mix_aCh[ch]]);
      changed = true;
    }

    // Only a source A change refreshes the output audio type.
    if (changed) updateOutAudType(ch, exMap);
  }

  private void updateSrcB(int ch, HashMap exMap){
    if (abus_status == -1) return;
    if (audMixBytes == null) return;

    // Byte 4 holds source B.
    int[] srcB = getSource(audMixBytes[ch][4]);

    if (mix_bBus[ch] != srcB[0]){
      mix_bBus[ch] = srcB[0];
      exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bBus[ch]]);
    }
    if (mix_bCh[ch] != srcB[1]){
      mix_bCh[ch] = srcB[1];
      exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mix_bCh[ch]]);
    }
  }

  private boolean _1141(byte[] data, HashMap exMap) {
    int ch = data[0];
    if (ch < 0 || ch > 7) return false;
    if (data.length != 7) return false;

    // Rows not yet reported stay zero-filled, so getSource reads them as code 0, channel 0. Each
    // reported row holds the caller's array itself, and the write into it below changes that
    // array.
    if (audMixBytes == null) audMixBytes = new byte[8][data.length];
    audMixBytes[ch] = data;

    int val = data[1] & 7;
    if (mix_mode[ch] != val) {
      mix_mode[ch] = val;
      exMap.put(AUD_OP_MODE_KEYS[ch], ServiceConstants.IntegerParams[mix_mode[ch]]);

      //an odd channel in mode 4 (swap) changes the parameters of its paired even channel
      if (ch % 2 == 1) {
        changeParameterInfo(exMap, AUD_OP_MODE_KEYS_I[ch-1], val != 4, null);
        changeParameterInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch / 2], val == 4, null);

        //when swapping, the paired even channel is forced to mode 3
        if (val == 4) {
          // Only the stored byte is patched before the command is sent. mix_mode[ch - 1] is left
          // unchanged here.
          if (mix_mode[ch - 1] != 3) {
            audMixBytes[ch - 1][1] = 3;
            sendAudMixCommand(ch - 1, AUD_OP_MODE_KEYS[ch - 1]);
          }
        }

      }
      // Enable states are recomputed only when the mode changes; source or PCM changes alone do
      // not trigger it.
      updateMixDependents(ch, exMap);
    }

    updateSrcA(ch, exMap);

    // Turns the signed byte into 0..255; for example, -56 becomes 200.
    int tmp = data[3] < 0 ? data[3] + 256 : data[3];
    // Each mix_aLevelParameters and mix_bLevelParameters entry must be set before any mixer
    // message arrives, since the arrays start out holding nulls. Integer.MAX_VALUE means no
    // mapping, and the level is then left unpublished.
    val = mix_aLevelParameters[ch].getParameterValue(tmp);
    if (val != Integer.MAX_VALUE)
      exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val),
          1, true, 1));

    updateSrcB(ch, exMap);

    tmp = data[5] < 0 ? data[5] + 256 : data[5];
    val = mix_bLevelParameters[ch].getParameterValue(tmp);
    if (val != Integer.MAX_VALUE)
      exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val),
          1, true, 1));

    // Values outside 0..2 are treated as 0.
    val = data[6];
    if (val < 0 || val > 2) val = 0;
    if (mix_mixLvl[ch] != val) {
      mix_mixLvl[ch] = val;
      exMap.put(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mix_mixLvl[ch]]);
    }

    return true;
  }

  private boolean _1147(MTDensiteCommand message, HashMap exMap) {
    boolean[] changed = {false,false,false,false,false,false,false,false};
    int num=0;
    for (int i=0;i<8;i++){
      // Bit i of the first byte is the mute state of channel i, so 0x05 mutes channels 0 and 2.
      // Channels that are not present are ignored.
      int val = (message.message[0] & (1 << i)) == 0 ? 0 : 1;
      if (isMixerChannelPresent(i) && mix_mute[i] != val){
        mix_mute[i] = val;
        exMap.put(AUD_MUTE_MIX_KEYS[i], ServiceConstants.IntegerParams[val]);
        changed[i] = true;
        num++;
      }
    }
    if (num > 0){
      // Only the changed channels are dispatched, all in one batch.
      ServiceAlarm2[] alarms = new ServiceAlarm2[num];
      int[] vals = new int[num];
      int idx = 0;
      for (int i=0;i<8;i++){
        if (changed[i]){
          alarms[idx] = alrmMute[i];
          vals[idx] = mix_mute[i] == 0 ? 0 : 1;
          idx++;
        }
      }
      dispatchAlarms(alarms, vals);
    }
    return true;
  }

  private boolean _1166(byte[] data, HashMap exMap) {
    // Low three bits hold the output config, capped at 5 below version 300 and at 6 from 300.
    int val = checkRange(data[0] & 7, 0, serviceVersion < 300 ? 5 : 6);
    if (abus_configVal != val){
      // Runs while abus_configVal still holds the previous value.
      checkUpdateInfoDelay(val, exMap);
      abus_configVal = val;

      if (serviceVersion < 300){
        abus_configPanel = abus_configVal;
        exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configVal]);
      } else {
        //panel order differs from the card value for 4, 5 and 6
        switch (abus_configVal){
          case 4:
            abus_configPanel = 5;
            break;
          case 5:
            abus_configPanel = 6;
            break;
          case 6:
            abus_configPanel = 4;
            break;
          default:
            abus_configPanel = abus_configVal;
            break;
        }
        exMap.put("aBusOUTCfg", ServiceConstants.IntegerParams[abus_configPanel]);
      }

      // Config 1 or 2 gives status 2; 3, 5 or 6 gives 3; 4 gives 1; 0 gives 0.
      int tmpABus_status = 0;
      if (val == 1 || val == 2){
        tmpABus_status = 2;
      } else if (val == 3 || val == 5 || val == 6){
        tmpABus_status = 3;
      } else if (val == 4){
        tmpABus_status = 1;
      }

      // Sources, alarms and PCM state all depend on abus_status. Assign it before the loop below
      // so that getSource re-derives every channel's bus with the new mapping.
      if (abus_status != tmpABus_status){
        abus_status = tmpABus_status;

        changeParam(exMap, "aAbusDetExternal_INFO", true, abus_status <= 2 ? "A2 Presence" : "A1 Presence");

        checkAbusRef(exMap);
        // Indexed by the card value val, not by the remapped panel value.
        dispatchAlarm(csTextAlarm, CS_AUDIO_VALS[val]);

        processCardSystemALarms();

        processPcmMessage(exMap);

        for (int ch=0;ch<8;ch++){
          updateSrcA(ch, exMap);
          updateSrcB(ch, exMap);
        }
      }

      checkGPIParams(exMap);
      checkAbusInConfig(exMap);
    }

    // Bit 3 holds the input select.
    val = (data[0] >> 3) & 1;
    if (abusInSel != val){
      abusInSel = val;
      exMap.put("aBusInCfg", ServiceConstants.IntegerParams[abusInSel]);
    }

    return true;
  }

  private void checkGPIParams(Map exMap) {
    if (serviceVersion < 310) return;

    boolean enable = abus_configVal == 1 || abus_configVal == 2 || abus_configVal == 3 || abus_configVal == 6;
    changeParam(exMap, "dGpiConfig1_INFO", enable, null);
    changeParam(exMap, "dGpiConfig2_INFO", enable, null);
    changeParam(exMap, "dGpiConfig3_INFO", enable, null);
    changeParam(exMap, "dGpiConfig4_INFO", enable, null);
    changeParam(exMap, "dGpiConfig5_INFO", enable, null);
    changeParam(exMap, "dGpiStatus1_INFO", enable, null);
    changeParam(exMap, "dGpiStatus2_INFO", enable, null);
    changeParam(exMap, "dGpiStatus3_INFO", enable, null);
    changeParam(exMap, "dGpiStatus4_INFO", enable, null);
    changeParam(exMap, "dGpiStatus5_INFO", enable, null);
  }

  private void checkAbusInConfig(Map exMap) {
    boolean enable = abus_configVal != 6;

    changeParam(exMap, "aBusInCfg_INFO", enable, null);
  }

  private void processCardSystemALarms() {
    int tmp;

    // Sets 1 when the detected bus presence contradicts the status. A status of -1 falls into the
    // last branch.
    if (abus_status == 0){

      tmp = abusDetect[2] == 1 || abusDetect[3] == 1 ? 1 : 0;

    } else if (abus_status == 1){

      tmp = abusDetect[2] == 1 || abusDetect[3] == 0 ? 1 : 0;

    } else {

      tmp = abusDetect[2] == 0 && abusDetect[3] == 0 ? 1 : 0;

    }

    if (alrmCardSystemErrorStatus != tmp){
      alrmCardSystemErrorStatus = tmp;
      dispatchAlarm(alrmCardSystemError, tmp);
    }
  }

  private boolean _1061(MTDensiteCommand message, HashMap exMap) {
    // Channel status is ignored until the rear type is known.
    if (rearType == -1){
      return false;
    }

    int idx = checkRange(message.message[0], 0, 3);

    // Each AES input covers the channel pair starting at idx*2. Rear type 6 always reports 5, a
    // pair that is not valid reports 6, and otherwise the card value is clamped to 0..5.
    int val = rearType == 6 ? 5 : validChannels[idx*2] ? checkRange(message.message[1],0,5) : 6;
    if (chst_aes_error[idx] != val){

      // Receives the new value before chst_aes_error is updated. processPcmStatusAlarms below
      // reads the stored value, so it has to run after the assignment.
      processChStLog(idx, val);

      chst_aes_error[idx] = val;
      exMap.put(AUD_PRESENCE_AES[idx], ServiceConstants.IntegerParams[val]);

      processPcmStatusAlarms(idx);
    }

    val = checkRange(message.message[2], 0, 5);
    if (chst_aes_freq[idx] != val){
      chst_aes_freq[idx] = val;
      exMap.put(AUD_INPUT_SAMPLE_RATE_AES[idx], ServiceConstants.IntegerParams[val]);
    }

    processInputStatus(exMap);

    return true;
  }

  protected void processChStLog(int aesIdx, int val) {
    if (rearType == -1){
      return;
    }

    if (validChannels[aesIdx*2]){
      boolean isNoLock = val == 5;
      // Only one of the five alarms can be 1, chosen by val from 1 to 5. On no lock the other four
      // get -2, the same value processPcmStatusAlarms uses for status 5.
      dispatchAlarms(new ServiceAlarm2[]{
          alrmAesNoLock[aesIdx], alrmAesBiPhase[aesIdx], alrmAesParity[aesIdx], alrmAesCRCC[aesIdx],
          alrmAesValidity[aesIdx]
      }, new int[]{
          isNoLock ? 1 : 0,
          val == 4 ? 1 : isNoLock ? -2 : 0,
          val == 3 ? 1 : isNoLock ? -2 : 0,
          val == 2 ? 1 : isNoLock ? -2 : 0,
          val == 1 ? 1 : isNoLock ? -2 : 0
      });
    } else {
      dispatchAlarms(new ServiceAlarm2[]{
          alrmAesNoLock[aesIdx], alrmAesBiPhase[aesIdx], alrmAesParity[aesIdx], alrmAesCRCC[aesIdx],
          alrmAesValidity[aesIdx]
      }, new int[]{
          -1,
          -1,
          -1,
          -1,
          -1
      });
    }
  }

  /**
   * @param aesIdx the AES input index
   */
  protected void processPcmStatusAlarms(int aesIdx){
    // Nothing is dispatched until a channel status has been received for this input.
    if (chst_aes_error[aesIdx] == -1) return;
    int[] vals = new int[]{-10,-10,-10,-10};
    if (chst_aes_error[aesIdx] == 5){
      vals[3] = -2;
      vals[2] = -2;
      vals[1] = -2;
      vals[0] = -2;
    } else if (chst_aes_error[aesIdx] == 6){
      vals[3] = -1;
      vals[2] = -1;
      vals[1] = -1;
      vals[0] = -1;
    } else {
      // The PCM type of the pair's first channel decides the result: 0, 1, 2 and 3 raise the PCM,
      // non-PCM, Dolby E and AC3 alarms respectively.
      int idx = aesIdx*2;
      vals[0] = pcmValue[idx] == 0 ? 1 : 0;
      vals[1] = pcmValue[idx] == 1 ? 1 : 0;
      vals[2] = pcmValue[idx] == 2 ? 1 : 0;
      vals[3] = pcmValue[idx] == 3 ? 1 : 0;
    }

    // Alarms are dispatched only on change. The -10 start values force the first real value
    // through.
    if (pcmAlarmVals[aesIdx][0] != vals[0]){
      pcmAlarmVals[aesIdx][0] = vals[0];
      dispatchAlarm(alrmAesPcm[aesIdx], pcmAlarmVals[aesIdx][0]);
    }
    if (pcmAlarmVals[aesIdx][1] != vals[1]){
      pcmAlarmVals[aesIdx][1] = vals[1];
      dispatchAlarm(alrmAesNPcm[aesIdx], pcmAlarmVals[aesIdx][1]);
    }
    if (pcmAlarmVals[aesIdx][2] != vals[2]){
      pcmAlarmVals[aesIdx][2] = vals[2];
      dispatchAlarm(alrmAesDolbyE[aesIdx], pcmAlarmVals[aesIdx][2]);
    }
    if (pcmAlarmVals[aesIdx][3] != vals[3]){
      pcmAlarmVals[aesIdx][3] = vals[3];
      dispatchAlarm(alrmAesAC3[aesIdx], pcmAlarmVals[aesIdx][3]);
    }
  }

  protected void setParam(Object paramID, String type, Object val) {
    synchronized (serviceCommands) {
      // A registered reflective handler takes precedence. If invoking it throws, the key falls
      // through to the name checks below.
      Object x = serviceCommands.get(paramID);
      if(x != null) {
        Method m = (Method)x;
        try {
          m.invoke(this, new Object[]{type, val});
          return;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      String key = paramID.toString();
      if (key.equalsIgnoreCase("dLoadFactory")) {
        if (serviceVersion < 300){ //versions below 300 use the old Load Factory logic
          loadFactory(val, type, key);
        } else {
          loadFact(type, val);
        }
      } else if (key.equals("dProfile")) {
        setProfileData((MTProfileData) val);
      } else if (key.equalsIgnoreCase("dIAPKeys")) {
        setOptionKey(0, val, type, key);
      } else if (key.equalsIgnoreCase("dUpDownMixKeys")) {
        setOptionKey(1, val, type, key);
      } else if (key.equalsIgnoreCase("dIAPCancel")) {
        cancelKey(0, val, type, key);
      } else if (key.equalsIgnoreCase("dUpDownMixCancel")) {
        cancelKey(1, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_DECKeys")) {
        setOptionKey(2, val, type, key);
      } else if (key.equalsIgnoreCase("dDUP701Keys")) {
        setOptionKey(5, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_ENCEKeys")) {
        setOptionKey(3, val, type, key);
      } else if (key.equalsIgnoreCase("dDOLBY_ENCDKeys")) {
        setOptionKey(4, val, type, key);
      } else if (key.equalsIgnoreCase("dLM100Keys")) {
        setOptionKey(6, val, type, key);
      }
    }
  }

}
