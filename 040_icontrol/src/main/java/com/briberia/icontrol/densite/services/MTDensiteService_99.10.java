package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Arrays;
import java.util.Map;

public class MTDensiteService_99 extends MTDensiteCardService2
    implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

  /**
   * One alarm slot per status parameter per input, indexed by startParamIndex + channel.
   */
  protected OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];

  /** rear card type */
  private int rearType = -1;

  private int alarmMode = -1;

  /** AES enabled flags, 4 per input */
  private int[] aesEnabled = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };

  /** AES ALARMS */
  private AESProbeAlarm aesAlarms;

  private int[] mode = new int[] { -1, -1 };

  class BasicProbeAlarm {
    byte[][] enabled;

    byte[][] led;

    byte[][] level;

    byte[][] duration;

    int[][] status;

    int[][] hardStatus;

    int chCount;

    int startParamIndex;

    byte[][] dataBytes;

    int minDuration = 1;

    BasicProbeAlarm(int numberOfChannels, int startParamIndex) {
      this.startParamIndex = startParamIndex;
      chCount = numberOfChannels;
      enabled = new byte[2][chCount];
      duration = new byte[2][chCount];
      led = new byte[2][chCount];
      level = new byte[2][chCount];
      hardStatus = new int[2][chCount];
      status = new int[2][chCount];

      // -10 matches no decoded value, so the first message or status pass always puts every
      // parameter into the map.
      for (int i = 0; i < 2; i++) {
        Arrays.fill(enabled[i], (byte) -10);
        Arrays.fill(duration[i], (byte) -10);
        Arrays.fill(led[i], (byte) -10);
        Arrays.fill(level[i], (byte) -10);

        Arrays.fill(hardStatus[i], -10);

        Arrays.fill(status[i], -10);
      }
    }

    protected void refresh(Map map) {

    }

    protected void processCommonParameters(int in, int idx, int idxParam, byte[] data, Map map) {
      byte tmp = (byte) (data[2] & 1); // enabled
      if (enabled[in][idx] != tmp) {
        enabled[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_E[idxParam],
            ServiceConstants.IntegerParams[tmp]);
        refreshStatus(in, idx, map);
      }

      /** LEVEL */
      tmp = (byte) ((data[2] >> 1) & 3);
      // Raw level codes 1 and 2 are swapped on read while 0 and 3 pass through, e.g. data[2] =
      // 0x02 gives (0x02 >> 1) & 3 = 1, stored as level 2.
      if (tmp == 1)
        tmp = 2;
      else if (tmp == 2)
        tmp = 1;

      if (level[in][idx] != tmp) {
        level[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_LEVEL[idxParam],
            ServiceConstants.IntegerParams[tmp]);
      }

      /** LED */
      tmp = (byte) ((data[2] >> 3) & 3);
      if (led[in][idx] != tmp) {
        led[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_LED[idxParam],
            ServiceConstants.IntegerParams[tmp]);
      }

      /** DURATION */
      tmp =
          (byte) (checkRange(
              data[3],
              minDuration,
              90) - minDuration);
      if (duration[in][idx] != tmp) {
        duration[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + PARAMS_D[idxParam],
            ServiceConstants.IntegerParams[duration[in][idx]]);
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
    }

    protected boolean setCommonParameter(
        int in,
        int chSoft,
        int idxDataByte,
        int[] idxParam,
        String key,
        String type,
        int val) {
      byte m[] = dataBytes[idxDataByte];
      // ENABLE
      if (idxParam[1] == 0) {
        int tmp = DensiteByteParser.getNewIntVal(type, val, enabled[in][chSoft], 0, 1);
        // Integer.MAX_VALUE means no usable new value; nothing is sent and the method falls
        // through to false.
        if (tmp != Integer.MAX_VALUE) {
          byte mode = DensiteByteParser.insertBitInByte(m[2], tmp, 0);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 1) { // LEVEL
        int tmp = DensiteByteParser.getNewIntVal(type, val, level[in][chSoft], 0, 2);
        if (tmp != Integer.MAX_VALUE) {
          // Same 1/2 swap as on read, so the bits written read back as the requested level: level
          // 1 becomes 2 and sets only bit 2, which decodes as raw 2 and swaps back to 1.
          if (tmp == 1)
            tmp = 2;
          else if (tmp == 2)
            tmp = 1;
          int b1 = tmp == 1 ? 1 : 0;
          int b2 = tmp == 2 ? 1 : 0;
          byte mode = DensiteByteParser.insertBitInByte(m[2], b1, 1);
          mode = DensiteByteParser.insertBitInByte(mode, b2, 2);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 2) { // LED
        int tmp = DensiteByteParser.getNewIntVal(type, val, led[in][chSoft], 0, 3);
        if (tmp != Integer.MAX_VALUE) {
          // LED value 0..3 is split across bits 3 and 4, low bit first: 3 sets both, 2 sets only
          // bit 4.
          int b3 = tmp == 1 || tmp == 3 ? 1 : 0;
          int b4 = tmp >= 2 ? 1 : 0;
          byte mode = DensiteByteParser.insertBitInByte(m[2], b3, 3);
          mode = DensiteByteParser.insertBitInByte(mode, b4, 4);
          setAlarmMsg(m, mode, 4, key);
          return true;
        }
      } else if (idxParam[1] == 3) { // DURATION
        int tmp =
            DensiteByteParser.getNewIntVal(type, val, duration[in][chSoft], 0, 90 - minDuration);
        if (tmp != Integer.MAX_VALUE) {
          // minDuration is added back so the card receives the raw value; AES probes use
          // minDuration 0, so the raw 0..90 is sent unchanged.
          setAlarmMsg(m, tmp + minDuration, 5, key);
          return true;
        }
      }
      return false;
    }

    /**
     * Updates the hardware status of each channel from the status bits starting at startByte.
     *
     * @param m byte[]
     * @param startByte int
     * @param exMap Map
     * @param forceIt boolean
     */
    protected void checkStatus(byte[] m, int startByte, Map exMap, boolean forceIt) {

      // With 4 channels one byte holds both inputs, low nibble for input 0 and high nibble for
      // input 1; with 8 channels each input has its own byte, startByte then startByte + 1.
      if (chCount == 4) {
        byte b = m[startByte];
        int tmp = 0;
        for (int i = 0; i < 4; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[0][i] != tmp) {
            hardStatus[0][i] = tmp;
            refreshStatus(0, i, exMap);
          }
        }
        tmp = 0;
        for (int i = 0, j = 4; i < 4; i++, j++) {
          tmp = (b >> j) & 1;
          if (forceIt || hardStatus[1][i] != tmp) {
            hardStatus[1][i] = tmp;
            refreshStatus(1, i, exMap);
          }
        }
      } else if (chCount == 8) {
        byte b = m[startByte];
        int tmp = 0;
        for (int i = 0; i < 8; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[0][i] != tmp) {
            hardStatus[0][i] = tmp;
            refreshStatus(0, i, exMap);
          }
        }
        b = m[startByte + 1];
        tmp = 0;
        for (int i = 0; i < 8; i++) {
          tmp = (b >> i) & 1;
          if (forceIt || hardStatus[1][i] != tmp) {
            hardStatus[1][i] = tmp;
            refreshStatus(1, i, exMap);
          }
        }
      }
    }

    /**
     * getError
     *
     * @param in int
     * @param aesIndex int
     * @return int
     */
    int getError(int in, int aesIndex) {
      if (chCount == 4)
        return status[in][aesIndex];
      else {
        // With 8 channels each AES pair covers two channels, e.g. aesIndex 3 covers 6 and 7.
        // Either in error gives 1, otherwise either OK gives 0, otherwise -1.
        int[] chIndex = new int[] { aesIndex * 2, aesIndex * 2 + 1 };
        if (status[in][chIndex[0]] == 1 || status[in][chIndex[1]] == 1)
          return 1;
        else if (status[in][chIndex[0]] == 0 || status[in][chIndex[1]] == 0)
          return 0;
        else
          return -1;
      }
    }

    /**
     * processErrorLevel
     *
     * @param in int
     * @param aesIndex int
     * @param levelVals int[][]
     */
    void processErrorLevel(int in, int aesIndex, int[][] levelVals) {
      int[] l = levelVals[in];

      // Level 1..3 picks slot level - 1 of levelVals[in] and keeps the highest status seen there;
      // level 0 channels never contribute.
      if (chCount == 4) {
        if (level[in][aesIndex] != 0) {
          int idxL = level[in][aesIndex] - 1;
          if (l[idxL] < status[in][aesIndex])
            l[idxL] = status[in][aesIndex];
        }
      } else {
        int[] chIndex = new int[] { aesIndex * 2, aesIndex * 2 + 1 };
        if (level[in][chIndex[0]] != 0) {
          int idxL = level[in][chIndex[0]] - 1;
          if (l[idxL] < status[in][chIndex[0]])
            l[idxL] = status[in][chIndex[0]];
        }

        if (level[in][chIndex[1]] != 0) {
          int idxL = level[in][chIndex[1]] - 1;
          if (l[idxL] < status[in][chIndex[1]])
            l[idxL] = status[in][chIndex[1]];
        }
      }
    }

    protected boolean isAesValid(int in, int aes) {
      return aesAlarms.status[in][aes] == 0;
    }

    /**
     * OK (0), ERROR (1), NOT USED (-1), INVALID (-2)
     *
     * @param in int
     * @param idx int
     */
    protected void refreshStatus(int in, int idx, Map exMap) {
      int st;
      // Rear type 3 marks every channel invalid (-2) whatever its bits say.
      if (rearType == 3) {
        st = -2;
      } else if (alarmMode == 0 || in == 0) {
        // With 8 channels two channels share one AES, so idx / 2 gives its index.
        if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
          if (enabled[in][idx] == 0) {
            st = -1;
          } else if (hardStatus[in][idx] == 0) {
            st = 0;
          } else {
            st = 1;
          }
        } else {
          st = -2;
        }
      } else if (alarmMode == 1) {
        if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
          if (enabled[0][idx] == 0) {
            st = -1;
          } else if (hardStatus[in][idx] == 0) {
            st = 0;
          } else {
            st = 1;
          }
        } else {
          st = -2;
        }
      } else if (isAesValid(in, chCount == 4 ? idx : idx / 2)) {
        if (enabled[1][idx] == 0) {
          st = -1;
        } else if (hardStatus[in][idx] == 0) {
          st = 0;
        } else {
          st = 1;
        }
      } else {
        st = -2;
      }

      // Only a change is dispatched and published; the alarm fires only if a log entry exists at
      // startParamIndex + idx, which must stay below 72.
      if (status[in][idx] != st) {
        status[in][idx] = st;
        int idxParamStatus = startParamIndex + idx;
        if (logsID[in][idxParamStatus] != null) {
          dispatchAlarm(logsID[in][idxParamStatus], st);
        }
        exMap.put(
            INPUT_PREFIX[in] + PARAMS_ST[idxParamStatus],
            ServiceConstants.IntegerParams[MTDensiteService_99.convertLogToStatus(st)]);
      }

    }
  }

  class AESProbeAlarm extends BasicProbeAlarm {

    int[][] noLock;

    int[][] parity;

    int[][] crcc;

    int[][] validity;

    int[][] not48;

    AESProbeAlarm() {
      super(4, 0);
      noLock = new int[2][4];
      parity = new int[2][4];
      crcc = new int[2][4];
      validity = new int[2][4];
      not48 = new int[2][4];
      for (int i = 0; i < 2; i++) {
        Arrays.fill(noLock[i], -10);
        Arrays.fill(parity[i], -10);
        Arrays.fill(crcc[i], -10);
        Arrays.fill(validity[i], -10);
        Arrays.fill(not48[i], -10);
      }
      minDuration = 0;
    }

    void processMessage(byte[] m, Map map) {
      // m[1] is the AES number 0..7: 0..3 belong to input 0 and 4..7 to input 1 as index m[1] - 4.
      // The message is kept so later sets edit its bytes.
      dataBytes[m[1]] = m;
      int in = m[1] > 3 ? 1 : 0;
      int idx = m[1] > 3 ? m[1] - 4 : m[1];
      processAES(in, idx, map, false);
    }

    void processAES(int in, int idx, Map map, boolean forceIt) {
      // In mode 0 each input is decoded from its own message at idx + in * 4. In any other mode
      // only input 0 messages are used, and one message updates both inputs; input 1 messages are
      // stored but not decoded.
      if (alarmMode == 0) {
        int idxBytes = idx + in * 4;
        byte m[] = dataBytes[idxBytes];
        processAES(in, idx, m, forceIt, map);
      } else if (in == 0) {
        byte m[] = dataBytes[idx];
        processAES(0, idx, m, forceIt, map);
        processAES(1, idx, m, forceIt, map);
      }
    }

    void processAES(
        int in,
        int idx,
        byte[] m,
        boolean forceIt,
        Map map) {

      int tmp = m[4] & 1;
      if (noLock[in][idx] != tmp || forceIt) {
        noLock[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_NO_LOCK[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 1) & 1;
      if (parity[in][idx] != tmp || forceIt) {
        parity[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_PARITY[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 2) & 1;
      if (crcc[in][idx] != tmp || forceIt) {
        crcc[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_CRCC[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 3) & 1;
      if (validity[in][idx] != tmp || forceIt) {
        validity[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_VALIDITY[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      tmp = (m[4] >> 4) & 1;
      if (not48[in][idx] != tmp || forceIt) {
        not48[in][idx] = tmp;
        map.put(
            INPUT_PREFIX[in] + AES_NOT_48[idx],
            ServiceConstants.IntegerParams[tmp]);
      }
      processCommonParameters(in, idx, 0 + idx, m, map);

      // Forced refreshes re-evaluate status here; otherwise status only changes through an enable
      // change or checkStatus.
      if (forceIt) refreshStatus(in, idx, map);
    }

    protected void refresh(Map map) {
      if (dataBytes == null) return;
      // All 8 stored messages must be present here, or indexing dataBytes[i][1] throws.
      for (int i = 0; i < 8; i++) {
        int in = dataBytes[i][1] > 3 ? 1 : 0;
        int idx = dataBytes[i][1] > 3 ? dataBytes[i][1] - 4 : dataBytes[i][1];
        processAES(
            in,
            idx,
            map,
            true);
      }
    }

    protected void setParameter(int in, int[] idxParam, String key, String type, int val) {
      int chSoft = idxParam[0];
      int idxDataByte = idxParam[0];
      // Input 1 messages sit 4 entries after input 0 in dataBytes.
      if (in == 1) idxDataByte += 4;
      // idxParam[1] values 5..9 select check bits 0..4 of m[4]; lower values go to the shared
      // enable, level, LED and duration fields.
      if (idxParam[1] >= 5) {
        byte[] m = dataBytes[idxDataByte];
        if (idxParam[1] == 5) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  noLock[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 0);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 6) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  parity[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 1);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 7) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  crcc[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 2);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 8) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  validity[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 3);
            setAlarmMsg(m, config, 6, key);
          }
        } else if (idxParam[1] == 9) {
          int tmp =
              DensiteByteParser.getNewIntVal(
                  type,
                  val,
                  not48[in][chSoft],
                  0,
                  1);
          if (tmp != Integer.MAX_VALUE) {
            byte config = DensiteByteParser.insertBitInByte(m[4], tmp, 4);
            setAlarmMsg(m, config, 6, key);
          }
        }
      } else {
        setCommonParameter(in, chSoft, idxDataByte, idxParam, key, type, val);
      }
    }

    private void checkStatus(byte[] m, Map exMap) {
      checkStatus(m, 0, exMap, false);
    }

    /**
     * For AES probes validity comes from the per-input enable flags at in * 4 + aes, not from
     * another probe's status.
     */
    protected boolean isAesValid(int in, int aes) {
      if (in == 1)
        aes += 4;
      return aesEnabled[aes] == 1;
    }

  }

  class TakeTimer implements MillisCountTimerClient {
    /**
     * volatile so timeout can test it without taking the lock used by startCount and stopCount.
     */
    volatile boolean stopped;

    int counter;

    TakeTimer() {
      MillisCountTimer.register(this, 1);
    }

    /**
     * timeout
     *
     * @param idx int
     */
    public void timeout(int idx) {
      if (stopped)
        return;
      counter++;
      // The tenth one-second tick performs the take and stops; earlier ticks publish the count and
      // re-arm the timer.
      if (counter == 10) {
        // State table changes are made under its lock; notifyProxy is called after the lock is
        // released.
        synchronized (ServiceStateTable) {
          normalTake(ServiceStateTable);
        }
        notifyProxy();
        stopCount();
      } else {
        synchronized (ServiceStateTable) {
          ServiceStateTable.put("vTakeCounter", ServiceConstants.IntegerParams[counter]);
        }
        notifyProxy();
        MillisCountTimer.startCount(this, 0, 1000);
      }
    }

    synchronized void startCount() {
      counter = 0;
      stopped = false;
      MillisCountTimer.startCount(this, 0, 1000);
    }

    synchronized void stopCount() {
      if (!stopped) {
        stopped = true;
        MillisCountTimer.stopCount(this, 0);
      }
    }

    /** stop */
    void stop() {
      // Unregisters without calling stopCount; the flag set afterwards makes any late timeout
      // return at once.
      MillisCountTimer.unregister(this);
      stopped = true;
    }
  }

}
