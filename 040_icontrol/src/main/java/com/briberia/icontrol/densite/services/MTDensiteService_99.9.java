package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.Map;

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer,
        MSBRelationInterface, MSBAdapterParent {

  /**
   * This starts at -1, which is not 0, so the alarms mirror the first input onto both inputs until
   * a mode is set.
   */
  private int alarmMode = -1;

  /**
   * Throws any Throwable without declaring it, because the unchecked cast to T is erased. The
   * RuntimeException return type lets a caller write throw rethrow$(e).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Helper class to manage timer for apology....
   */
  class ApologyTimer implements MillisCountTimerClient {

    /**
     * set once the timer has been cleaned up
     */
    volatile boolean stopped;

    /**
     * internal counter
     */
    int counter;

    ApologyTimer() {
      // The timer is registered once when the object is built, and cleanUp releases it.
      MillisCountTimer.register(this, 1);
    }

    public void timeout(int idx) {
      MTDensiteService_99.this.abortApology(1);
    }

    /**
     * starts timercount
     */
    synchronized void startCount() {
      // Each call starts count 0 with 5000. When it runs out, timeout aborts the apology.
      MillisCountTimer.startCount(this, 0, 5000);
    }

    /**
     * free up the timer
     */
    void cleanUp() {
      MillisCountTimer.unregister(this);
      // This is set after unregistering, so readers of the volatile flag only see true once the
      // timer is released.
      stopped = true;
    }

  }

  class DialnormProbeAlarm extends BasicProbeAlarm {

    int[][] tresholdLower;

    int[][] tresholdHigher;

    DialnormProbeAlarm() {
      super(4, 68);

      tresholdLower = new int[2][4];
      tresholdHigher = new int[2][4];

      for (int i = 0; i < 2; ++i) {
        Arrays.fill(tresholdLower[i], -10);
        Arrays.fill(tresholdHigher[i], -10);
      }
    }

    void processMessage(byte[] m, Map map) {

      dataBytes[m[1]] = m;

      // The channel byte m[1] is 0..3 for the first input and 4..7 for the second.
      int in = m[1] >= 4 ? 1 : 0;        // first stereo is 0, second stereo is 1
      int idx = m[1] >= 4 ? m[1] - 4 : m[1];

      processTresholdDurationMsg(in, idx, map, false);
    }

    void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {
      // With alarmMode 0, each input has its own stored message at idx + in * chCount. Otherwise
      // only the first input's message is used and applied to both inputs, so calls with in == 1
      // do nothing.
      if (alarmMode == 0) {
        int idxBytes = idx + in * chCount;
        byte[] m = dataBytes[idxBytes];
        processTresholdDurationMsg(in, idx, m, forceIt, map);
      } else if (in == 0) {   //only once
        byte[] m = dataBytes[idx];
        processTresholdDurationMsg(0, idx, m, forceIt, map);
        processTresholdDurationMsg(1, idx, m, forceIt, map);
      }
    }

    void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
      // hardware thresholds 1..31 are shown as 30..0
      byte tmp = (byte) (30 - (MTDensiteCardService2.checkRange(data[4], 1, 31) - 1));
      // The stored values start at -10, so the first message always publishes both thresholds.
      // After that, only changes are published.
      if (tresholdLower[in][idx] != tmp) {
        tresholdLower[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DCO17x1_0099Interface.PARAMS_V[68 + idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (byte) (30 - (MTDensiteCardService2.checkRange(data[5], 1, 31) - 1));
      if (tresholdHigher[in][idx] != tmp) {
        tresholdHigher[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DIALNORM_UPPER[idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 68 + idx, data, map);

      // forceIt does not republish unchanged thresholds here. It only adds the status refresh.
      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      if (dataBytes != null) {
        for (int i = 0; i < 8; ++i) {
          int in = dataBytes[i][1] > 3 ? 1 : 0;        // first stereo is 0, second stereo is 1
          int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];

          processTresholdDurationMsg(in, idx, map, true);
        }
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      int chSoft = idxParam[0] - 68;
      int idxDataByte = idxParam[0] - 68;
      if (in == 1) {
        idxDataByte += 4;
      }

      if (idxParam[1] == 4) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdLower[in][chSoft], 0, 30);
        if (tmp != Integer.MAX_VALUE) {
          // Inverse of the mapping in processTresholdDurationMsg: a displayed 0 becomes hardware
          // 31 and a displayed 30 becomes hardware 1. For example, displayed 10 gives 30 - 10 + 1
          // = 21.
          tmp = 30 - tmp;
          // The lower threshold is read from data[4] but written at offset 6.
          setAlarmMsg(m, tmp + 1, 6, key);
        }
      } else if (idxParam[1] == 5) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = DensiteByteParser.getNewIntVal(type, val, tresholdHigher[in][chSoft], 0, 30);
        if (tmp != Integer.MAX_VALUE) {
          tmp = 30 - tmp;
          // The upper threshold is read from data[5] but written at offset 7.
          setAlarmMsg(m, tmp + 1, 7, key);
        }
      } else {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    private void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 17, exMap, true);
    }

  }

  class ProgConfigProbeAlarm extends ThresholdDurationProbeAlarm {

    ProgConfigProbeAlarm() {
      super(4, 64);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 16, exMap, true);
    }

    protected byte getSoftThreshold(byte hard) {
      return (byte) MTDensiteCardService2.checkRange(hard, 0, 36);
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 36);
    }


  }

  class StwProbeAlarm extends ThresholdDurationProbeAlarm {

    StwProbeAlarm() {
      super(4, 60);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 15, exMap, true);
    }

    protected byte getSoftThreshold(byte hard) {
      return (byte) MTDensiteCardService2.checkRange(hard, 0, 11);
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 11);
    }


  }

  class PhaseProbeAlarm extends ThresholdDurationProbeAlarm {

    PhaseProbeAlarm() {
      super(4, 56);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 14, exMap, true);
    }

    /**
     * 95..180
     */
    protected byte getSoftThreshold(byte hard) {
      // Mask to unsigned first, because hardware values above 127, such as 180, are negative as a
      // Java byte.
      int tmp = hard & 0xFF;
      tmp = MTDensiteCardService2.checkRange(tmp, 95, 180);
      // Hardware steps of 5 from 95 to 180 become displayed 0..17. For example, 130 gives (130 -
      // 95) / 5 = 7.
      tmp -= 95;
      tmp /= 5;
      return (byte) tmp;
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 17);
      if (tmp != Integer.MAX_VALUE) {
        // Inverse of getSoftThreshold: displayed 7 gives 95 + 35 = 130.
        tmp = 95 + tmp * 5;
      }
      return tmp;
    }


  }


  class ImbalanceProbeAlarm extends ThresholdDurationProbeAlarm {

    ImbalanceProbeAlarm() {
      super(4, 52);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 13, exMap, true);
    }

    protected byte getSoftThreshold(byte hard) {
      return (byte) MTDensiteCardService2.checkRange(hard, 0, 10);
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 10);
    }

  }

  class DynamicsProbeAlarm extends ThresholdDurationProbeAlarm {

    DynamicsProbeAlarm() {
      super(8, 44);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 11, exMap, true);
    }

    /**
     * displayed values are not in the same format as thresholds (thresholds have a +1 offset)
     */
    protected byte getSoftThreshold(byte hard) {
      // Hardware 1..20 is shown as 0..19.
      return (byte) MTDensiteCardService2.checkRange(hard - 1, 0, 19);
    }

    /**
     * displayed values are not in the same format as thresholds (thresholds have a +1 offset)
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 19);
      if (tmp != Integer.MAX_VALUE) {
        tmp += 1;
      }
      return tmp;
    }
  }

  class SilenceProbeAlarm extends ThresholdDurationProbeAlarm {

    SilenceProbeAlarm() {
      super(8, 36);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 9, exMap, true);
    }

    /**
     * displayed value is 80 minus the threshold, limited to 0..40
     */
    protected byte getSoftThreshold(byte hard) {
      // For example, hardware 60 is shown as 20. Hardware values outside 40..80 are clamped to the
      // ends of the range.
      return (byte) MTDensiteCardService2.checkRange(80 - hard, 0, 40);
    }

    /**
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 40);
      if (tmp != Integer.MAX_VALUE) {
        tmp = 80 - tmp;
      }
      return tmp;
    }
  }

  class MinLevelProbeAlarm extends ThresholdDurationProbeAlarm {

    MinLevelProbeAlarm() {
      super(8, 28);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 7, exMap, true);
    }

    /**
     * displayed value is 40 minus the threshold, limited to 0..20
     */
    protected byte getSoftThreshold(byte hard) {
      // For example, hardware 30 is shown as 10.
      return (byte) MTDensiteCardService2.checkRange(40 - hard, 0, 20);
    }

    /**
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 20);
      if (tmp != Integer.MAX_VALUE) {
        tmp = 40 - tmp;
      }
      return tmp;
    }


  }

  class MaxLevelProbeAlarm extends ThresholdDurationProbeAlarm {

    MaxLevelProbeAlarm() {
      super(8, 20);
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 5, exMap, true);
    }

    /**
     * displayed value is 20 minus the threshold, limited to 0..20
     */
    protected byte getSoftThreshold(byte hard) {
      // For example, hardware 5 is shown as 15.
      return (byte) MTDensiteCardService2.checkRange(20 - hard, 0, 20);
    }

    /**
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 20);
      if (tmp != Integer.MAX_VALUE) {
        tmp = 20 - tmp;
      }
      return tmp;
    }


  }

  class OverloadProbeAlarm extends ThresholdDurationProbeAlarm {

    OverloadProbeAlarm() {
      super(8, 12);
      // This is the only alarm here that sets minDuration, and it sets it to 0.
      minDuration = 0;
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 3, exMap, true);
    }

    /**
     * displayed value is 12 minus the threshold, limited to 0..12
     */
    protected byte getSoftThreshold(byte hard) {
      // Hardware 12 is shown as 0, and hardware 0 is shown as 12.
      return (byte) MTDensiteCardService2.checkRange(12 - hard, 0, 12);
    }

    /**
     * inverse of above
     */
    protected int getHardThreshold(String type, int soft, int currentValue) {
      int tmp = DensiteByteParser.getNewIntVal(type, soft, currentValue, 0, 12);
      if (tmp != Integer.MAX_VALUE) {
        tmp = 12 - tmp;
      }
      return tmp;
    }
  }

  class ThresholdDurationProbeAlarm extends BasicProbeAlarm {

    /**
     * Treshold level
     */
    byte[][] treshold;

    ThresholdDurationProbeAlarm(int numberOfChannels, int startParamIndex) {
      super(numberOfChannels, startParamIndex);
      treshold = new byte[2][numberOfChannels];
      for (int i = 0; i < 2; ++i) Arrays.fill(treshold[i], (byte) -10);
    }

    void processMessage(byte[] m, Map map) {
      // A message whose channel byte is past the stored table is dropped.
      if (m[1] < dataBytes.length) {
        dataBytes[m[1]] = m;

        int in = m[1] >= chCount ? 1 : 0;        // first stereo is 0, second stereo is 1
        int idx = m[1] >= chCount ? m[1] - chCount : m[1];

        processTresholdDurationMsg(in, idx, map, false);
      }
    }

    void processTresholdDurationMsg(int in, int idx, Map map, boolean forceIt) {
      // Same rule as in DialnormProbeAlarm: alarmMode 0 keeps the inputs separate. Any other mode
      // mirrors the first input's settings onto both inputs.
      if (alarmMode == 0) {
        int idxBytes = idx + in * chCount;
        byte[] m = dataBytes[idxBytes];
        processTresholdDurationMsg(in, idx, m, forceIt, map);
      } else if (in == 0) {   //only once
        byte[] m = dataBytes[idx];
        processTresholdDurationMsg(0, idx, m, forceIt, map);
        processTresholdDurationMsg(1, idx, m, forceIt, map);
      }
    }

    void processTresholdDurationMsg(int in, int idx, byte[] data, boolean forceIt, Map map) {
      byte tmp = getSoftThreshold(data[4]);
      // The array starts at -10, which no clamped value can equal, so the first message always
      // publishes the parameter.
      if (treshold[in][idx] != tmp) {
        treshold[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DCO17x1_0099Interface.PARAMS_V[startParamIndex + idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, startParamIndex + idx, data, map);
      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      if (dataBytes != null) {
        // The stored table has 2 * chCount slots: 16 for 8 channels and 8 for 4 channels. Every
        // slot is read, so all of them must hold a message.
        if (chCount == 8) {
          for (int i = 0; i < 16; ++i) {
            int in = dataBytes[i][1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
            int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];

            processTresholdDurationMsg(in, idx, map, true);
          }
        } else {
          for (int i = 0; i < 8; ++i) {
            int in = dataBytes[i][1] > 3 ? 1 : 0;        // first stereo is 0, second stereo is 1
            int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];

            processTresholdDurationMsg(in, idx, map, true);
          }
        }
      }
    }

    /**
     * idxParam[1] == 4 sets the threshold, other values go to the common parameters
     */
    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      // idxParam[0] is an absolute parameter index, so subtracting startParamIndex gives the
      // channel within one input.
      int chSoft = idxParam[0] - startParamIndex;
      int idxDataByte = idxParam[0] - startParamIndex;
      // The second input's messages are stored after the first input's, chCount slots later.
      if (in == 1) idxDataByte += chCount;
      if (idxParam[1] == 4) {
        byte[] m = dataBytes[idxDataByte];
        int tmp = getHardThreshold(type, val, treshold[in][chSoft]);
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send. Subclasses pass it
        // through without remapping it.
        if (tmp != Integer.MAX_VALUE) {
          setAlarmMsg(m, tmp, 6, key);
        }
      } else // channelSetup
      {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    /**
     * The base class has no mapping. Subclasses override both conversions with their own ranges.
     */
    protected byte getSoftThreshold(byte hard) {
      return 0;
    }

    protected int getHardThreshold(String type, int soft, int currentValue) {
      return Integer.MAX_VALUE;
    }

  }

  class DataTypeProbeAlarm extends BasicProbeAlarm {

    int[][] pcm;

    int[][] dolbyE;

    int[][] dolbyD;

    int[][] nonPcm;

    DataTypeProbeAlarm() {
      super(8, 4);

      pcm = new int[2][8];
      dolbyE = new int[2][8];
      dolbyD = new int[2][8];
      nonPcm = new int[2][8];

      for (int i = 0; i < 2; ++i) {
        Arrays.fill(pcm[i], -10);
        Arrays.fill(dolbyE[i], -10);
        Arrays.fill(dolbyD[i], -10);
        Arrays.fill(nonPcm[i], -10);
      }
    }

    void processMessage(byte[] m, Map map) {

      dataBytes[m[1]] = m;

      int in = m[1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
      int idx = m[1] > 7 ? m[1] - 8 : m[1];

      processDataType(in, idx, map, false);
    }

    void processDataType(int in, int idx, Map map, boolean forceIt) {
      if (alarmMode == 0) {
        int idxBytes = idx + in * 8;
        byte[] m = dataBytes[idxBytes];
        processDataType(in, idx, m, forceIt, map);
      } else if (in == 0) //alarmMode != 0 --> only dataBytes at index 0..7 are used
      {
        byte[] m = dataBytes[idx];
        processDataType(0, idx, m, forceIt, map);
        processDataType(1, idx, m, forceIt, map);
      }
    }

    void processDataType(int in, int idx, byte[] data, boolean forceIt, Map map) {
      // Flags in data[4]: bit 0 is PCM, bit 1 is non-PCM, bit 2 is Dolby E and bit 3 is Dolby D.
      int tmp = data[4] & 0x01;
      // Unlike the threshold alarms, forceIt here republishes every flag even when it is
      // unchanged.
      if (pcm[in][idx] != tmp || forceIt) {
        pcm[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_PCM[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 2) & 0x01;
      if (dolbyE[in][idx] != tmp || forceIt) {
        dolbyE[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_DE[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 3) & 0x01;
      if (dolbyD[in][idx] != tmp || forceIt) {
        dolbyD[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_DD[idx], ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (data[4] >> 1) & 0x01;
      if (nonPcm[in][idx] != tmp || forceIt) {
        nonPcm[in][idx] = tmp;
        map.put(INPUT_PREFIX[in] + DATA_TYPE_NPCM[idx], ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 4 + idx, data, map);
      if (forceIt) {
        refreshStatus(in, idx, map);
      }
    }

    protected void refresh(Map map) {
      if (dataBytes != null) {
        for (int i = 0; i < 16; ++i) {
          int in = dataBytes[i][1] > 7 ? 1 : 0;        // first stereo is 0, second stereo is 1
          int idx = dataBytes[i][1] > 7 ? dataBytes[i][1] - 8 : dataBytes[i][1];

          processDataType(in, idx, map, true);
        }
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      int chSoft = idxParam[0] - 4;
      int idxDataByte = idxParam[0] - 4;
      if (in == 1) idxDataByte += 8;
      // Values 5..8 of idxParam[1] select the PCM, Dolby E, Dolby D and non-PCM flags. Lower
      // values go to the common channel setup.
      if (idxParam[1] >= 5) {
        byte[] m = dataBytes[idxDataByte];
        if (idxParam[1] == 5) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, pcm[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            // Only the chosen bit is replaced, and the other flags in m[4] are kept. The whole
            // byte is then written at offset 6.
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 6) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyE[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 7) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, dolbyD[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 8) {
          int tmp = DensiteByteParser.getNewIntVal(type, val, nonPcm[in][chSoft], 0, 1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
            setAlarmMsg(m, config, 6, key);
          }
        }
      } else // channelSetup
      {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 1, exMap, true);
    }

  }

}
