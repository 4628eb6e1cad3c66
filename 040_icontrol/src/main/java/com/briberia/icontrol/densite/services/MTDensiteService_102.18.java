package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2
implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
           MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener,
           MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
           GenericParamClassOwner {

  private int serviceVersion;

  // RALM.
  private MTAudioMeterDataStream [] meterStream = new MTAudioMeterDataStream[4];
  private MTRtpTransmitter [] transmitter = new MTRtpTransmitter[4];
  private boolean [] tramitterStarted = {false, false, false, false};
  private int meterFreqVal = -1;
  /**
   * -1 until the first meter message, 0 when off, otherwise the enable value.
   */
  private int [] meterStatus = {-1, -1, -1, -1};
  private int freqMillis;
  private String [] audioTokens;
  private byte [] meterBytes;
  private int dynamicAlmEnabled = -1;
  private int dynamicAlmEnabled2 = -1;
  private HashMap dataToSave = new HashMap();
  // THUMBNAIL.
  private ThumbnailMediaControl [] mediaControls = new ThumbnailMediaControl[2];
  private byte [] thBytes;
  private int [] thumbnailEnabled = {-1, -1};
  private int thumbnailType = -1;
  private int format = -1;
  private int quality = -1;
  private int rate = -1;
  private int [] header_W = {-1, -1};
  // Thumbnail type 2 on service versions 210 to 899.
  private boolean thSpecialCase210;

  // AUDIO.
  int cardSystem = -1;
  int aud_option = -1;
  // AUDIO input modulos.
  private int [] aes_status = {-10, -10, -10, -10};
  private int [] chSilDet;
  private int [] chPcmStatus;

  // AUDIO PROCESSOR.
  // Message per pair: [0] - lock. Channel data starts at [1] (first) and [9] (second):
  //  +0 - level
  //  +1 - bits: 0 phase, 1 mute, 2 detection
  //  +2, +3 - delay coarse
  //  +4 - delay fine (offset by 100)
  //  +5 - no signal threshold
  //  +6 - no signal alarm delay
  private byte [][] audProcBytes;
  private int [] audDet_val;
  private int [] lock_val;
  private int [] diff_val;
  private int [] diff_coarse;
  private int [] diff_fine;
  private int [] mute_val;
  private int [] phase_val;
  private int [] sigThreshold;
  private int [] noSigDelay;

  private GenericControlParameterClass [] param_AP_DelayC;
  private GenericControlParameterClass [] param_AP_DelayF;
  private GenericControlParameterClass [] param_AP_LVL;

  private int in1Format = -1;
  private int [] alarmsVals;
  private int cardModel = -1;

  /**
   * Added to every coarse delay read from the card.
   */
  private int delayCoarseSubstract = 0;

  private boolean audioProcMessageReady = false;

  private XVP3901_MixerClass mixerClass;
  private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

  private boolean processAudioProc(int pair, Map exMap) {
    // Pair p covers channels 2p and 2p+1. Lock and differences are kept per pair, the rest per
    // channel.
    int [] idx = {pair * 2, pair * 2 + 1};
    byte [] data = audProcBytes[pair];
    int [] IDX = {1, 9};
    for (int i = 0; i < 2; i++) {
      int idxByte = IDX[i];
      // Level byte read unsigned: -56 becomes 200.
      int val = data[idxByte] < 0 ? data[idxByte] + 256 : data[idxByte];
      val = param_AP_LVL[idx[i]].getParameterValue(val);
      // Integer.MAX_VALUE from getParameterValue means nothing to publish.
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                          1, true,
                                                          1));
        processToleranceValue(toolClass.audLevel[idx[i]], val); 
      }
      idxByte++;
      // Phase, mute and detection bits.
      val = data[idxByte] & 0x01;
      if (phase_val[idx[i]] != val) {
        phase_val[idx[i]] = val;
        exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      val = (data[idxByte] >> 1) & 0x01;
      if (mute_val[idx[i]] != val) {
        mute_val[idx[i]] = val;
        exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      val = (data[idxByte] >> 2) & 0x01;
      if (audDet_val[idx[i]] != val) {
        audDet_val[idx[i]] = val;
        exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
        refreshAudioStatus(exMap);
      }
      if (in1Format != -1) {
        processAudioDelay(pair, exMap, false);
      }

      // No signal threshold, 0..4.
      idxByte += 4;
      val = checkRange(data[idxByte], 0, 4);
      if (sigThreshold[idx[i]] != val) {
        sigThreshold[idx[i]] = val;
        exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      // No signal alarm delay, 0..15.
      idxByte++;
      val = checkRange(data[idxByte], 0, 15);
      if (noSigDelay[idx[i]] != val) {
        noSigDelay[idx[i]] = val;
        exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
    }
    // Any nonzero lock byte counts as locked.
    int val = (data[0] == 0) ? 0 : 1;
    // Differences are taken only when lock changes to 1, from the values held by the parameter
    // objects.
    if (lock_val[pair] != val) {
      lock_val[pair] = val;
      exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
      // Check difference parameter only if lock is true.
      if (val == 1) {
        // Diferences Level - Delay Coarse - Delay Fine.
        diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
        diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
        diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
      }
    }
    return true;
  }

  private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
    // Does nothing until audioProcMessageReady is set, even when forced.
    if (!audioProcMessageReady) {
      return;
    }

    int [] idx = {pair * 2, pair * 2 + 1};
    byte [] data = audProcBytes[pair];
    int [] IDX = {1, 9};
    for (int i = 0; i < 2; i++) {
      // Coarse delay is offset by delayCoarseSubstract.
      int idxByte = IDX[i] + 2;
      // Coarse delay is the two bytes at +2 and +3.
      int val = DensiteByteParser.get2BytesVal(data[idxByte], data[idxByte + 1]);
      val += delayCoarseSubstract;
      val = param_AP_DelayC[idx[i]].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.coarseDelay[idx[i]], val);
      } else if (forceIt) {
        exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.coarseDelay[idx[i]], param_AP_DelayC[idx[i]].getValue());
      }
      idxByte += 2;
      // The fine byte is signed: -100 gives 0 and 0 gives 100.
      val = data[idxByte] + 100;
      val = param_AP_DelayF[idx[i]].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.fineDelay[idx[i]], val);  
      } else if (forceIt) {
        exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.fineDelay[idx[i]], param_AP_DelayF[idx[i]].getValue()); 
      }
    }
  }

  private boolean _1205(byte [] data, Map exMap) {
    return mixerClass.processMessage_all(data, exMap);
  }

  private boolean _1089(byte [] data, Map exMap) {
    return mixerClass.processMessage(data, exMap);
  }

  private boolean _1208(byte [] data, Map exMap) {
    return mixerClass.processMessage_all_AES(data, exMap);
  }

  private boolean _108C(byte [] data, Map exMap) {
    return mixerClass.processMessage_AES(data, exMap);
  }

  public Map getParameters() {
    return parameters;
  }

  public void notifyParameters(Map map) {
    // The state table is updated under its lock; the proxy is notified after the lock is released.
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(map);
    }
    notifyProxy();
  }

  public void dispatchServiceAlarm(ServiceAlarm2 alarm, int nativeValue, long timecode) {}
  public void dispatchServiceAlarm(ServiceAlarm2 alarm, String text, long timecode) {}

  private void checkCardSystemStatus(Map exMap) {
  }

  private void processGlobalAudioStatus(Map exMap) {
    if (!allDataReady) {
      return;
    }
    // Checks run in priority order and the first match sets the status: card mismatch, audio
    // disabled, absent AES or channel silence at 3, then the same at 2.
    if (alarmsVals[10] == 1) {
      sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
      return;
    }
    if (aud_option == 0 && cardSystem == 0) {
      sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
      return;
    }
    int st = -1;
    int mxAES = 0;
    int mxSil = 0;
    for (int i = 0; i < 4; i++) {
      if (aes_status[i] > st) {
        st = aes_status[i];
      }
    }
    if (st >= 3) {
      sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
      return;
    }
    mxAES = st;
    // st keeps the AES maximum, so mxSil below is the worst of AES and silence together.
    for (int i = 0; i < 16; i++) {
      if (chSilDet[i] > st) {
        st = chSilDet[i];
      }
    }
    if (st >= 3) {
      sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
      return;
    }
    mxSil = st;
    for (int i = 0; i < 16; i++) {
      if (chPcmStatus[i] > st) {
        st = chPcmStatus[i];
      }
    }
    if (mxAES == 2 || mxSil == 2) {
      if (mxAES == 2) {
        sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
      } else if (mxSil == 2) {
        sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
      }
      return;
    }
    if (mxAES == 0 && mxSil == 0) {
      sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap, null);
      return;
    }
    sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
  }

  // THUMBNAIL processing.

  private boolean _1001(byte [] data, HashMap exMap) {
    // Layout: [0] type, [1] format, [2] quality, [3] rate, [4] bit 0 input 1 and bit 1 input 2.
    // Any other length is ignored.
    if (data.length != 5) {
      return false;
    }
    boolean changed = false;
    // thBytes shares the caller's array, so the masking below also changes data.
    thBytes = data;
    // Clear the top bit of the rate byte.
    thBytes[3] = (byte)(thBytes[3] & 127);
    try {
      if (thumbnailType != thBytes[0]) {
        thumbnailType = thBytes[0];
        boolean spCase = ((thumbnailType == 2) && serviceVersion >= 210 && serviceVersion < 900);
        // Moving in or out of the special case stops both media controls.
        if (thSpecialCase210 != spCase) {
          thSpecialCase210 = spCase;
          mediaControls[0].setStarted(false);
          mediaControls[1].setStarted(false);
        }
        exMap.put("vThumb_Type",ServiceConstants.IntegerParams[(thumbnailType == 2) ? 1:0]);
        changed = true;

        // Type 2 deactivates format choices 0 and 2. The stored parameter is changed in place and
        // sent again.
        boolean enableSmallLarge = (thumbnailType != 2) ? true : false;
        MTParameter p = (MTParameter)parameters.get("vThumb_F_INFO");
        if (p != null && p.getValue() != null) {
          MTChoiceInfo info = (MTChoiceInfo)p.getValue();
          if (info.choices[0].active != enableSmallLarge) {
            info.choices[0].active = enableSmallLarge;
            info.choices[2].active = enableSmallLarge;
            exMap.put("vThumb_F_INFO", p);
          }
        }
      }
      // Type 0 reports both inputs disabled whatever byte 4 holds.
      int val = ((thBytes[4] & 0x01) != 0 && thumbnailType != 0) ? 1 : 0;
      if (thumbnailEnabled[0] != val) {
        thumbnailEnabled[0] = val;
        exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[val]);
        changed = true;
      }
      val = ((thBytes[4] & 0x02) != 0 && thumbnailType != 0) ? 1 : 0;
      if (thumbnailEnabled[1] != val) {
        thumbnailEnabled[1] = val;
        exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[val]);
        changed = true;
      }

      if (format != thBytes[1]) {
        // Reset.
        if (format != -1) {
          mediaControls[0].setStarted(false);
          mediaControls[1].setStarted(false);
        }
        format = thBytes[1];
        exMap.put("vThumb_F",ServiceConstants.IntegerParams[format]);
        changed = true;
      }
      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put("vThumb_Q",ServiceConstants.IntegerParams[quality]);
        changed = true;
      }
      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put("vThumb_R",ServiceConstants.IntegerParams[rate]);
        changed = true;
      }
      // The header width is cleared and the JPEG header requested only when setStarted reports
      // true.
      if (thumbnailEnabled[0] != 0 && mediaControls[0].setStarted(true)) {
        header_W[0] = -1;
        getJPEGHeader(0);
      }
      if (thumbnailEnabled[1] != 0 && mediaControls[1].setStarted(true)) {
        header_W[1] = -1;
        getJPEGHeader(1);
      }
      if (changed)
        saveThumbnailData();
    } catch (Exception eX) {
        log.error("_1001", eX);
    }
    return changed;
  }

  // Meter processing.

  private boolean _10A1(byte [] data, HashMap exMap) {
    meterBytes  = data;
    // Set meter enable status.
    boolean isChanged = false;
    for (int i = 0; i < 4; i++) {
      // Bit 7 enables the meter and the low seven bits carry the value minus one, so 0x85 reads as
      // 6 and 0x05 as 0.
      int tmp = ((data[i] & 128) == 0) ? 0:((data[i] & 0x007F) + 1);
      // On a cardModel other than 0, values above 8 are stored 8 higher. setMeterEnable adds the 8
      // back, so 10 is sent as 18 (byte 0x91) and read back as 10.
      if (cardModel != 0 && tmp > 8) {
        tmp -= 8;
      }
      if (meterStatus[i] != tmp) {
        // The transmitter is only built or torn down when a meter turns on or off, or on the first
        // message. A change between two nonzero values keeps it running.
        if (meterStatus[i] == 0 || tmp == 0 || meterStatus[i] == -1) {
          meterStatus[i] = tmp;
          processAlmActivation(i);
        } else {
          meterStatus[i] = tmp;
        }
        exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
        isChanged = true;
      }
    }
    // Check frequency.
    int v = data[4] & 0x007F;
    // Maps the period in byte 4 back to the 0..2 index that getSetFreq turns into 20, 15 or 10.
    if (v <= 10) {
      v = 2;
    } else if (v <= 15) {
      v = 1;
    } else {
      v = 0;
    }
    if (meterFreqVal != v) {
      meterFreqVal = v;
      isChanged = true;
      exMap.put("aMeter_freq",new MTParameter(new Integer(meterFreqVal), 
        1, true, 1));    }
    // Update ralm timing.
    updateRalmTiming();
    v = ((meterBytes[4] & 0x80) == 0) ? 0:1;
    if (dynamicAlmEnabled != v) {
      dynamicAlmEnabled = v;
      exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
      isChanged = true;
    }
    v = (meterBytes[4] >> 6) & 0x01;
    if (dynamicAlmEnabled2 != v) {
      dynamicAlmEnabled2 = v;
      exMap.put("dDynamicAlmEnabled2", ServiceConstants.IntegerParams[dynamicAlmEnabled2]);
      isChanged = true;
    }
    // Only the low six bits are kept, so the copies sent by setMeterEnable and setMeterFreq carry
    // neither dynamic alarm flag.
    meterBytes[4] = (byte)(meterBytes[4] & 0x3F);
    if (isChanged && allDataReady) {
      for (int i = 0; i < 4; i++) {
        dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
      }
      dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
      saveData();
    }
    return isChanged;
  }

  private void processAlmActivation(int idx) {
    try {
      if (meterStatus[idx] == 0) {
        if (transmitter[idx] != null) {
          transmitter[idx].stop();
          transmitter[idx].dispose();
          transmitter[idx] = null;
          tramitterStarted[idx] = false;
        }
      }
      else {
        // A new stream and transmitter are made on each activation, and audioTokens[idx] must be
        // set by then.
        meterStream[idx] = new MTAudioMeterDataStream(this);
        transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
        transmitter[idx].init();
        transmitter[idx].start();
        tramitterStarted[idx] = true;
      }
    }
    catch (Exception x) {
      x.printStackTrace();
    }
  }

  private void updateRalmTiming() {
    if (meterBytes != null) {
      if (is60HzIn()) {
        freqMillis = (int)(meterBytes[4] * 16.67);
      } else {
        freqMillis = (int)(meterBytes[4] * 20);
      }
    }
  }

  public void setMeterE_0(String type, Object val) {
    setMeterEnable(0, type, val);
  } 

  public void setMeterE_1(String type, Object val) {
    setMeterEnable(1, type, val);
  }

  public void setMeterE_2(String type, Object val) {
    setMeterEnable(2, type, val);
  }

  public void setMeterE_3(String type, Object val) {
    setMeterEnable(3, type, val);
  }

  private void setMeterEnable(int idx, String key, Object val) {
    int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 20);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    if (v > 8 && cardModel != 0) {
      v += 8;
    }
    byte [] msg = new byte[7];
    // The first two bytes carry the 0x10A2 command code: 0x10, then 0xA2 as a signed byte.
    msg[0] = 16;
    msg[1] = -94;
    // Starts from the last received state so the other meters and the period are resent unchanged.
    // A 0x10A1 message must have arrived first, or meterBytes is null.
    System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
    msg[2 + idx] = getMeterByte(v);
    setCommand(0X10A2, msg, key, false);
  }

  private void activateMeter(int [] meterEn, int meterFr) {
    meterFr = getSetFreq(meterFr);
    byte [] msg = new byte[7];
    msg[0] = 16;
    msg[1] = -94;
    for (int i = 0; i < 4; i++) {
      msg[2 + i] = getMeterByte(meterEn[i]);
    }
    msg[6] = (byte)meterFr; 
    setCommand(0X10A2, msg, "aMeter_E", false);
  }

  private byte getMeterByte(int meterEn) {
    if (meterEn == 0) {
      return 0;
    }
    // 0 turns the meter off; any other value is sent with bit 7 set and stored minus one.
    return (byte)(0X80 | (meterEn - 1));
  }

  public void setMeterFreq(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    v = getSetFreq(v);
    byte [] msg = new byte[7];
    msg[0] = 16;
    msg[1] = -94;
    System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
    msg[6] = (byte)v; 
    setCommand(0X10A2, msg, "aMeter_freq", false);
  }

  /**
   * Inverse of the mapping in _10A1: index 0, 1 or 2 becomes 20, 15 or 10.
   */
  private int getSetFreq(int soft) {
    if (soft == 0) {
      return 20;
    }
    if (soft == 1) {
      return 15;
    }
    return 10;
  }

  private void almData(byte [] data) {
    try {
      int numberOfActiveStreams = 0;
      int extra = 4;
      for (int i = 0; i < 4; i++) {
        if (meterStatus[i] != 0) {
          numberOfActiveStreams++;
        }
      }
      // When every meterStatus is 0 this divides by zero, and the catch below logs it with no
      // stream fed. With 2 enabled meters: 24 bytes per channel, 12 groups of 5 bytes, msgLen 24*2
      // + 12 + 4 = 64.
      int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
      int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;

      byte [][] contents = new byte[numberOfActiveStreams][msgLen];
      int byteIdx = 0;
      int msgIdx = extra;
      // Input bytes are interleaved two per stream per group, so a full pass reads exactly 48
      // bytes of data whatever the stream count. Each group holds the two samples' low six bits,
      // two zero bytes, then their top two bits packed as bits 3-2 and 1-0.
      for (int i = 0; i < numberOfBytesPerChannel; i += 2) {
        for (int j = 0; j < numberOfActiveStreams; j++) {
          contents[j][msgIdx] = (byte)(data[byteIdx] & 0x3F);
          contents[j][msgIdx + 1] = (byte)(data[byteIdx + 1] & 0x3F);
          contents[j][msgIdx + 2] = 0;
          contents[j][msgIdx + 3] = 0;
          contents[j][msgIdx + 4] = (byte)(((data[byteIdx] >> 4) & 0x0C) | ((data[byteIdx + 1] >> 6) & 0x03));
          byteIdx += 2;
        }
        msgIdx += 5;
      }
      for (int i = 0; i < numberOfActiveStreams; i++) {
        // Header: group count with bit 7 set, the period in milliseconds truncated to a byte, then
        // two constant bytes.
        contents[i][0] = (byte)(0x80 | (numberOfBytesPerChannel / 2));
        contents[i][1] = (byte)freqMillis;
        contents[i][2] = (byte)(-104);
        contents[i][3] = (byte)0;
      }
      int idxContents = 0;
      // Contents are handed out in order to meters with a positive status and a started
      // transmitter, so the first such meter gets contents[0].
      for (int idx = 0; idx < meterStatus.length; idx++) {
        if (meterStatus[idx] > 0 && tramitterStarted[idx]) {
          if (contents.length > idxContents) {
            meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
            idxContents++;
          }
        }
      }
    } catch (Exception ex) {
      log.error("almData", ex);
    }
  }
  
  private void saveThumbnailData() {
    if (allDataReady) {
      dataToSave.put("vThumb_M", new Integer(thBytes[0]));
      dataToSave.put("vThumb_F", new Integer(thBytes[1]));
      dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
      dataToSave.put("vThumb_R", new Integer(thBytes[3]));
      // Both input flags packed as bits 0 and 1, so both on gives 3.
      dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] | (thumbnailEnabled[1] << 1)));
      saveData();
    }
  }

}
