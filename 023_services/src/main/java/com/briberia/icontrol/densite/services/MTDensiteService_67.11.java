package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import net.jini.lookup.JoinManager;

public class MTDensiteService_67
    extends MTDensiteCardService2
    implements HCO1821_0066Interface, MTRawDataProducer,
    GenericControlParameterListener, RGBGenericProcampListener,
    MSBRelationInterface, MSBAdapterParent {

  private int selectInput = -1;
  //bitu 0=0, 1=2, 2=4, 3=6
  //bitu 4=1, 5=3, 6=5, 7=7
  static int[] ALM_BIT_POS_INV = {
      0, 2, 4, 6, 1,
      3, 5, 7};
  private BasicProbeAlarm[] inputAlarms;
  private int[] inStatus = {
      -1, -1};
  private byte[] meterBytes;
  private byte firstMeterByte;
  private int meterFreqVal = -1;
  private int[] meterStatus = {
      -1, -1,
      -1, -1,
      -1, -1,
      -1, -1};
  private byte[] meterStatusUser = {
      0, 0, 0, 0,
      0, 0, 0, 0,
      0, 0, 0, 0,
      0, 0, 0, 0};
  private int[] freqMillis = {
      -1, -1};

  private HashMap dataToSave = new HashMap();
  private MTAudioMeterDataStream[] meterStream = new
      MTAudioMeterDataStream[16];

  private boolean[] tramitterStarted = {
      false, false, false, false, false, false,
      false, false, false, false, false, false,
      false, false, false, false};

  private SDI_MSBAdapter msbAdapter;
  private int alarmMode = -1;
  private byte[] thBytes;
  private int mainEnabled = -1;
  private int thumbnailType = -1;
  private int[] enabledSID = {
      -1, -1};
  private int format = -1;
  private int quality = -1;
  private int rate = -1;
  private int[] enableCH = {
      0, 0, 0, 0
  };

// define MediaControl
  private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
  private Object thSync = new Object();

  private boolean waitThumbnailMessage;
  private int[] header_W = {
      -1, -1};

  private void setMeterEnabled_4(String type, Object val) {
    setMeterEnable(4, type, val);
  }

  private void setMeterEnabled_5(String type, Object val) {
    setMeterEnable(5, type, val);
  }

  private void setMeterEnabled_6(String type, Object val) {
    setMeterEnable(6, type, val);
  }

  private void setMeterEnabled_7(String type, Object val) {
    setMeterEnable(7, type, val);
  }

  private void setMeterEnabled_8(String type, Object val) {
    setMeterEnable(8, type, val);
  }

  private void setMeterEnabled_9(String type, Object val) {
    setMeterEnable(9, type, val);
  }

  private void setMeterEnabled_10(String type, Object val) {
    setMeterEnable(10, type, val);
  }

  private void setMeterEnabled_11(String type, Object val) {
    setMeterEnable(11, type, val);
  }

  private void setMeterEnabled_12(String type, Object val) {
    setMeterEnable(12, type, val);
  }

  private void setMeterEnabled_13(String type, Object val) {
    setMeterEnable(13, type, val);
  }

  private void setMeterEnabled_14(String type, Object val) {
    setMeterEnable(14, type, val);
  }

  private void setMeterEnabled_15(String type, Object val) {
    setMeterEnable(15, type, val);
  }

  private void setMeterEnable(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           meterStatusUser[idx], 0, 1);
    // A result of Integer.MAX_VALUE from the parser aborts the set, and nothing is sent.
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Meters come in pairs that share one device enable bit. For example, idx 7 belongs to group 3
    // with partner 6.
    int idxGrp = idx / 2;
    int i;
//v=1
    if (v == 1) {
      // If the pair is already on, only the user flag changes and the data is saved, up to four
      // user meters in total. A pair that is off needs a device message, and at most two pairs may
      // be on.
      if (meterStatus[idxGrp] == 1) {
        int numActv = 0;
        for (int ii = 0; ii < meterStatusUser.length; ii++) {
          if (meterStatusUser[ii] == 1) {
            numActv++;
          }
        }
        if (numActv >= 4) {
          return;
        }
        meterStatusUser[idx] = 1;
        startTransmitter(idx);
        notifyProxyAlm(idx);
        saveAlmData();
      }
      else {
        int numActv = 0;
        for (i = 0; i < meterStatus.length; i++) {
          if (meterStatus[i] == 1) {
            numActv++;
          }
        }
        if (numActv >= 2) {
          return;
        }
        meterStatusUser[idx] = 1;
        startTransmitter(idx);
        notifyProxyAlm(idx);
        sendAlmMsg(idxGrp, 1);
      }
    }
    else { //v=0
      // The device bit is cleared only when the partner meter of the pair is also off; otherwise
      // only the user flag and the saved data change.
      int idxO = (idx % 2 == 0) ? (idx + 1) : (idx - 1);
      if (meterStatusUser[idxO] == 1) {
        meterStatusUser[idx] = 0;
        closeTransmitter(idx);
        notifyProxyAlm(idx);
        saveAlmData();
      }
      else {
        meterStatusUser[idx] = 0;
        closeTransmitter(idx);
        notifyProxyAlm(idx);
        sendAlmMsg(idxGrp, 0);
      }
    }
  }

  private void sendAlmMsg(int idx, int val) {
    // The new bit is set at the group position and then scattered through ALM_BIT_POS_INV. For
    // example, group 1 (bit 1) becomes bit 2, value 0x04.
    byte x = DensiteByteParser.insertBitInByte(firstMeterByte, val, idx);
    byte nByte = 0;
    for (int i = 0; i < 8; i++) {
      int value = (x >> i) & 1;
      if (value == 1) {
        nByte |= (1 << ALM_BIT_POS_INV[i]);
      }
    }
    byte[] msg = new byte[4];
    msg[0] = 0x10;
    msg[1] = (byte) 0xA2;
    msg[2] = nByte;
    // The second data byte is resent unchanged, so only the enable byte changes on the device.
    msg[3] = meterBytes[1];
    setCommand(0x10A2, msg, METER_ENABLED[idx], false);
  }

  private void notifyProxyAlm(int idx) {
    synchronized (ServiceStateTable) {
      ServiceStateTable.put(METER_ENABLED[idx],
                            ServiceConstants.
                            IntegerParams[meterStatusUser[idx]]);
    }
    notifyProxy();
  }

  private void setMeterFreq(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    v = getSetFreq(v);

    byte[] msg = new byte[4];
    msg[0] = 0x10;
    msg[1] = (byte) 0xA2;
    // The enable byte is resent unchanged, so only the frequency byte changes.
    msg[2] = meterBytes[0];
    msg[3] = (byte) v;
    setCommand(0x10A2, msg, "aMeter_freq", false);
  }

  private void almData(byte[] m) {
    // Meter data is dropped until all service data is ready.
    if (!allDataReady) {
      return;
    }
    m[0] = translateAlm(m[0]);
    int i, idx = 1, j;

    int extra = 4;

    //extrage canale
    int[] presence = {
        -1, -1, -1, -1};
    int[] freq = new int[4];
    int numberOfActiveStreams = 0;
    // Bit i of m[0] stands for the stream pair 2i and 2i+1. Bits 0-3 take freqMillis[0] and bits
    // 4-7 take freqMillis[1]. presence has four slots, so at most two bits can be set.
    for (i = 0; i < 8; i++) { //toti bitii de pe prima pozitie
      if ( (m[0] & (1 << i)) != 0) { //exist alarma!!!pe acest canal
        presence[numberOfActiveStreams] = i * 2;
        freq[numberOfActiveStreams] = i < 4 ? freqMillis[0] : freqMillis[1];
        numberOfActiveStreams++;
        presence[numberOfActiveStreams] = i * 2 + 1;
        freq[numberOfActiveStreams] = i < 4 ? freqMillis[0] : freqMillis[1];
        numberOfActiveStreams++;
      }
    }

    // The 48 sample bytes of the message are split evenly among the active streams, so m[0] needs
    // at least one bit set. For example, two bits give four streams of 12 bytes each and msgLen =
    // 12*2 + 6 + 4 = 34; one bit gives two streams and msgLen 64.
    int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
    int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 +
        extra;

    byte[][] contents = new byte[numberOfActiveStreams][msgLen];

    idx = 1;
    int msgIdx = extra;
    for (i = 0; i < numberOfBytesPerChannel; i += 2) {
      for (j = 0; j < numberOfActiveStreams; j++) {
        // Each pair of input bytes keeps its low 6 bits as two sample bytes. Bits 7-6 of m[idx] go
        // to bits 3-2 of the fifth byte, and bits 7-6 of m[idx+1] go to bits 1-0. Input bytes
        // interleave stream by stream, so the whole block reads m[1..48].
        contents[j][msgIdx] = (byte) (m[idx] & 0x3f);
        contents[j][msgIdx + 1] = (byte) (m[idx + 1] & 0x3f);
        contents[j][msgIdx + 2] = 0;
        contents[j][msgIdx + 3] = 0;
        contents[j][msgIdx + 4] = (byte) (( (m[idx] >> 4) & 0x0c) |
                                          ( (m[idx + 1] >> 6) & 0x03));
        idx += 2;
      }
      msgIdx += 5;
    }

    for (i = 0; i < numberOfActiveStreams; i++) {
      // Header byte 0 holds the sample count per stream with bit 7 set; 12 bytes per channel give
      // 0x86.
      contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
      contents[i][1] = (byte) (freq[i]);
      contents[i][2] = (byte) (0x98);
      contents[i][3] = 0x00;
    }
    int idxContents = 0;
    for (idx = 0; idx < presence.length; idx++) {
      if (presence[idx] != -1 && tramitterStarted[presence[idx]] &&
          contents.length > idxContents) {
        meterStream[presence[idx]].updateData(contents[idxContents], 0,
                                              contents[idxContents].length);
      }
      // The counter advances even for skipped slots, so contents[k] always stays paired with
      // presence[k].
      idxContents++;
    }
  }

  public JoinManager getJoinManager() {
    return joinManager;
  }

  public boolean isServiceInitialized() {
    return allDataReady;
  }

  private void processMSBStatus() {

    // Nothing is reported until both input statuses and the selected input are known. selectInput
    // indexes inStatus, so it must be 0 or 1.
    if (inStatus[0] == -1 || inStatus[1] == -1 || selectInput == -1) {
      return;
    }
    // A status above 13 on the selected input is reported as true.
    msbAdapter.signalStatusChanged( (inStatus[selectInput] > 13) ? true : false);

  }

  public void setRelationListener(MSBRelationListener rtl) {
    msbAdapter.setRelationListener(rtl);
  }

  public String getToken() {
    return msbAdapter.getToken();
  }

  public MSBRelationData getMSBRelationData() {
    return msbAdapter.getMSBRelationData();
  }

  public MSBRelationCommand getMSBRelationCommand(HashMap map) {
    return msbAdapter.getMSBRelationCommand(map);
  }

  public HashMap setMSBRelationCommand(MSBRelationCommand command) {
    return msbAdapter.setMSBRelationCommand(command);
  }

  public boolean isPersistanceRequired() {
    return msbAdapter.isPersistanceRequired();
  }

  protected boolean writeServiceAttributes(PersistentData state) {
    msbAdapter.writeServiceAttributes(state);
    return super.writeServiceAttributes(state);
  }

/////////////////GLOBAL ALARM//////////////////////////////////
  private boolean _1119(byte[] m, HashMap exMap) {
    // The mode is clamped to 0..1. Only a change updates the alarms and returns true.
    int tmp = checkRange(m[0], 0, 1);
    if (alarmMode != tmp) {
      alarmMode = tmp;
      exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);
      processAlarmMode(exMap);
      checkInputGlobalAlarms(exMap);
      return true;
    }
    return false;
  }

  private void processAlarmMode(HashMap exMap) {
    byte in = 1;
    // Every input alarm gets status 1 again, so its state is re-evaluated under the new mode.
    for (int i = 0; i < inputAlarms.length; i++) {
      inputAlarms[i].updateStatus(in, exMap);
    }
  }

  private void setAlarmMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           alarmMode, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 0x11;
    msg[1] = 0x1A;
    msg[2] = (byte) v;
    setCommand(0x111A, msg, "dAlarmMode", false);
  }

  //////////////////////THUMBNAIL/////////////////////

  private boolean _1001(byte[] cmd, HashMap exMap) {
    thBytes = cmd;
    // thBytes keeps the received array itself. The top bit of the rate byte is cleared before it
    // is compared or resent.
    thBytes[3] = (byte) (thBytes[3] & 0x7f);

    // Thumbnail replies are handled only in state 101; any other state returns false.
    if (state == 101) {

      synchronized (thSync) {
        processThumbnailMessage(exMap);
        if (waitThumbnailMessage) {
          waitThumbnailMessage = false;
          for (int i = 0; i < 4; i++) {
            if (enableCH[i] == 1) {
              exMap.put(TH_ENABLE[i], ServiceConstants.IntegerParams[1]);
            }
          }
        }
      }
      return true;
    }
    else {
      return false;
    }
  }

  private void processThumbnailMessage(HashMap exMap) {
    try {

      // Replies longer than 5 bytes are ignored. Bytes 0-4 are read, so a shorter reply throws and
      // is logged below.
      if (thBytes.length > 5) {
        return;
      }
      int x;
      if (mainEnabled != thBytes[0]) {
        mainEnabled = thBytes[0];
        // Enable values 0 and 1 map to type 0 and anything else maps to type 1, matching
        // setTh_Enable, which sends v+1.
        x = (mainEnabled == 0 || mainEnabled == 1) ? 0 : 1;
        if (thumbnailType != x) {
          thumbnailType = x;
          exMap.put("vThumb_Type", ServiceConstants.IntegerParams[thumbnailType]);
        }
      }

      int val = (thBytes[4] & 0x01) == 0 ? 0 : 1;
      if (enabledSID[0] != val) {
        enabledSID[0] = val;
      }

      val = (thBytes[4] & 0x02) == 0 ? 0 : 1;
      if (enabledSID[1] != val) {
        enabledSID[1] = val;
      }

      if (format != thBytes[1]) {
        // When the format changes after the first reply, all running thumbnails are stopped before
        // the new format is stored.
        if (format != -1) {
          stopAllThumnbnails();
        }
        format = thBytes[1];
        exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
      }

      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
      }

      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);

      }
      for (int i = 0; i < 4; i++) {
        processThumbnailChannel(i, false, exMap);
      }
      saveThumbnailData();
    }
    catch (Exception eX) {
      log.error("_1001", eX);
    }
  }

  private void stopAllThumnbnails() {
    for (int i = 0; i < 4; i++) {
      try {
        if (mediaControls[i] != null) {
          mediaControls[i].setStarted(false);
        }
      }
      catch (Exception ex) {
        log.error("stopAllThumnbnails", ex);
      }
    }
  }

  private void saveThumbnailData() {
    if (allDataReady) {
      dataToSave.put("vThumb_M", new Integer(mainEnabled));
      dataToSave.put("vThumb_F", new Integer(format));
      dataToSave.put("vThumb_Q", new Integer(quality));
      dataToSave.put("vThumb_R", new Integer(rate));
      dataToSave.put("THUMBNAIL_CH",
                     new Integer(enableCH[0] | (enableCH[1] << 1) |
                                 (enableCH[2] << 2) | (enableCH[3] << 3)));
      saveData();
    }
  }

  private void saveAlmData() {
    if (allDataReady) {
      dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xff));
      dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
      int x = 0, i;
      for (i = 0; i < 16; i++) {
        // Bit i holds meterStatusUser[i] for all 16 meters.
        x |= (meterStatusUser[i] << i);
      }
      dataToSave.put("aMeter_AES", new Integer(x));
      saveData();
    }
  }

  private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q,
                                 int thumb_R, int thumb_Mask) {
    for (int i = 0; i < 4; i++) {
      enableCH[i] = (thumb_Mask & (1 << i)) == 0 ? 0 : 1;
    }
    // Bit 0 of b6 requests input 0 and bit 1 requests input 1. Channels 0 and 1 map straight to
    // those bits, channel 2 follows the selected input and channel 3 the other one. For example,
    // with selectInput 1 and channel 2 on, b6 is 2.
    int b6 = 0;
    if (enableCH[0] == 1) {
      b6 = 1;
    }
    if (enableCH[1] == 1) {
      b6 |= 2;
    }
    if (enableCH[2] == 1) {
      b6 |= (selectInput == 0 ? 1 : 2);
    }
    if (enableCH[3] == 1) {
      b6 |= (selectInput == 0 ? 2 : 1);
    }
    // The next thumbnail reply in _1001 publishes every enabled channel as on.
    waitThumbnailMessage = true;
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = 0x02;
    msg[2] = (byte) thumbEn;
    msg[3] = (byte) thumb_F;
    msg[4] = (byte) thumb_Q;
    msg[5] = (byte) thumb_R;
    msg[6] = (byte) b6;

    setCommand(0x1002, msg, "vThumb_M", false);
  }

  private void getJPEGHeader(int sid) {
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = (byte) 0x03;
    // The device numbers SIDs from 1.
    msg[2] = (byte) (sid + 1);
    setCommand(0x1003, msg, "GET_HEADER" + sid, false);
  }

  private void setTh_Enable(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           thumbnailType, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(0, "vThumb_Type", v + 1);
  }

  private void setTh_Format(String type, Object val) {
    // The format cannot be changed while the thumbnail type is 1.
    if (thumbnailType == 1) {
      return;
    }
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           format, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(1, "vThumb_F", v);
  }

  private void setTh_Quality(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           quality, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(2, "vThumb_Q", v);
  }

  private void setTh_Rate(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           rate, 0, 11);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(3, "vThumb_R", v);
  }

  private void sendThMsg(int param, String key, int val) {
    // The last received thumbnail bytes are resent, so only the chosen field changes. thBytes must
    // already hold a reply.
    byte[] msg = new byte[thBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x02;
    System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
    msg[2 + param] = (byte) val;
    // When the enable byte is 2, the format byte is forced to 1.
    if (msg[2] == 2) {
      msg[3] = 1;
    }
    setCommand(0x1002, msg, key, false);
  }

  private void setTh_EnableCH(int ch, String type, int v) {
    // enableCH is changed under thSync so it cannot mix with a reply being processed. The state
    // table is updated after the lock is released.
    synchronized (thSync) {
      v = DensiteByteParser.getNewIntVal(type, v, enableCH[ch], 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      enableCH[ch] = v;
      processThumbnailChannel(ch, true, null);
    }
    synchronized (ServiceStateTable) {
      ServiceStateTable.put(TH_ENABLE[ch],
                            ServiceConstants.IntegerParams[v]);
    }
    notifyProxy();
  }

  private void setTh_EnableCH_0(String type, Object val) {
    setTh_EnableCH(0, type, ( (Integer) val).intValue());
  }

  private void setTh_EnableCH_1(String type, Object val) {
    setTh_EnableCH(1, type, ( (Integer) val).intValue());
  }

  private void setTh_EnableCH_2(String type, Object val) {
    setTh_EnableCH(2, type, ( (Integer) val).intValue());
  }

  private void setTh_EnableCH_3(String type, Object val) {
    setTh_EnableCH(3, type, ( (Integer) val).intValue());
  }

  private void processThumbnailChannel(int ch, boolean setCall, HashMap map) {
    try {
      if (setCall) {
        processThumbnailChannel_set(ch);
      }
      else {
        processThumbnailChannel_get(ch, map);
      }
    }
    catch (Exception ex) {
      log.error("processThumbnailChannel", ex);
    }
  }

  private void processThumbnailChannel_set(int ch) throws Exception {
    int in = findThSID(ch);
    if (enableCH[ch] == 1) {
      if (mainEnabled == 1 && enabledSID[in] == 1) {
        if (mediaControls[ch].setStarted(true)) {
          saveThumbnailData();
        }
      }
      else {
        activateInput(in, false);
      }
    }
    else {

      // Turning off channel 0 or 1 leaves its input running while channel 2 or 3 still shows that
      // input; only the stream is stopped.
      if (ch == 0 || ch == 1) {
        if ( (enableCH[2] == 1 && selectInput == in) ||
            (enableCH[3] == 1 && selectInput != in)) {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          stopInput(in);
        }
      }
      else if (ch == 2) {
        // Channel 2 shows the selected input, so that input is stopped only when its own channel
        // is also off.
        if (enableCH[selectInput] == 0) {
          stopInput(in);
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
      }
      else if (ch == 3) {
        // Channel 3 shows the input that is not selected, so that input is stopped only when that
        // input's own channel is off.
        if (enableCH[ (selectInput == 0) ? 1 : 0] == 0) {
          stopInput(in);
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
      }
    }
  }

  private void processThumbnailChannel_get(int ch, HashMap map) throws
      Exception {
    int in = findThSID(ch);
    // A channel is forced off when thumbnails are off, or, for channels 0 and 1, when the SID of
    // its input is disabled. Channels 2 and 3 ignore the SID flag.
    if (mainEnabled < 1 ||
        (enabledSID[in] != 1 && (ch != 2 && ch != 3))) {
      enableCH[ch] = 0;
      mediaControls[ch].setStarted(false);
      synchronized (ServiceStateTable) {
        ServiceStateTable.put(TH_ENABLE[ch],
                              ServiceConstants.IntegerParams[0]);
      }
      notifyProxy();
    }
    else if (enableCH[ch] == 1) {
      // The header is reset and requested again only when this call actually starts the stream.
      if (mediaControls[ch].setStarted(true)) {
        header_W[in] = -1;
        getJPEGHeader(in);
      }
    }
  }

}
