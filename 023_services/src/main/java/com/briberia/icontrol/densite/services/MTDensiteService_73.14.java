package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements
    XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
    MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
    AR_ConverterListener, MillisCountTimerClient {

  private static MTChoice[] abusSel_V = {
    new MTChoice (LEX.GenericKeys[121], null, true),
  };

  private static MTChoice[] abusSel_V_A1 = {
    new MTChoice (LEX.GenericKeys[121], null, true),
    new MTChoice (LEX.GenericKeys[119], null, true),
  };

  private static MTChoice[] abusSel_V_A1_A2 = {
    new MTChoice (LEX.GenericKeys[121], null, true),
    new MTChoice (LEX.GenericKeys[119], null, true),
    new MTChoice (LEX.GenericKeys[120], null, true)
  };

  private int userMode = 0;
  private int factoryParams = 0;
  private int factoryAlarms = 0;
  private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
  private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
  /**
   * Indexed by meter. An entry is true only between a successful start and a stop in
   * processAlmActivation.
   */
  private boolean[] tramitterStarted = {false,false,false,false};
  private int meterFreqVal = -1;
  /**
   * -1 means not reported yet, 0 means disabled, and 1 to 16 is the decoded enable value.
   */
  private int[] meterStatus = {-1,-1,-1,-1};
  private int freqMillis ;
  private String[] audioTokens;
  private byte[] meterBytes;

  private HashMap dataToSave = new HashMap ();
  private HashMap serviceCommandsCustom = new HashMap ();
  private HashMap serviceCommands = new HashMap ();
  private long lastLoadTime;
  private boolean isLoaded;

  private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
  private byte[] thBytes;
  private int thumbnailEnabled = -1;
  private int format = -1;
  private int quality = -1;
  private int rate = -1;
  private int header_W = -1;
  private int cardSystem = -1;
  private int[] abusPres = {-1,-1,-1,-1};
  private int srcType = -1;
  private int maxAbusValue;

  int[] mix_aBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
  int[] mix_bBus_HD = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

  private int aud_option = -1;
  private int[] aes_status = {-10,-10,-10,-10};
  private int[] chSilDet = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                            -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
  private int[] chPcmStatus = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

  private int[] alarmsVals = new int[59];

  protected boolean processCardSystemDep (Map exMap) {

    // Card system = 0 -> 1 bus source
    // Card system = 1 -> up to 2 bus sources
    // Any other card system -> up to 3 bus sources

    if (abusPres[0] == -1|| cardSystem == -1) {
      return false;
    }
    
    int i, pair;
    MTParameter param;
    MTChoiceInfo choiceInfo;
    MTChoice[] abusSel;
    
    if(cardSystem==0) {
      abusSel = abusSel_V;
      srcType = 0;
      maxAbusValue = 0;

    }
    else if(cardSystem==1) {
      abusSel = abusSel_V_A1;
      srcType = 1;
      maxAbusValue = 1;
    }
    else {
      abusSel = abusSel_V_A1_A2;
      srcType = 3;
      maxAbusValue = 2;
    }

    /*
     * Changing bus selection depending on card system
     */
    boolean updateChoices = false;
    // All 24 A and B selectors are always given the same choice array together, so checking the
    // labels of the first one is enough to detect a change.
    param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
    choiceInfo = (MTChoiceInfo) param.getValue();
    if(choiceInfo.choices.length == abusSel.length) {
      for(i=0;i<choiceInfo.choices.length;i++) {
        if(!choiceInfo.choices[i].label.equals(abusSel[i].label)) {
          updateChoices = true;
          break;
        }
      }
    }
    else {
      updateChoices = true;
    }

    if(updateChoices) {
      for (i = 0; i < 24; i++) {
        param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
        choiceInfo = (MTChoiceInfo) param.getValue();
        choiceInfo.choices = abusSel;
        exMap.put (AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
        // A selection past the end of the new choice list is reset to the first choice and
        // republished. For example, it falls back to 0 when the card system drops from 2 to 0.
        if (mix_aBus_HD[i] >= choiceInfo.choices.length) {
          mix_aBus_HD[i] = 0;
          exMap.put (AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
        }

        param = (MTParameter) parameters.get (AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
        choiceInfo = (MTChoiceInfo) param.getValue();
        choiceInfo.choices = abusSel;
        exMap.put (AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
        if (mix_bBus_HD[i] >= choiceInfo.choices.length) {
          mix_bBus_HD[i] = 0;
          exMap.put (AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
        }
      }
    }

    for (pair = 0; pair < 12; pair++ ) {
      refreshMixerSrcChannels_A (exMap, pair);
      refreshMixerSrcChannels_B (exMap, pair);
    }

    return true;
  }
  
  private void checkCardSystemStatus(Map exMap) {
    
  }

  private void processGlobalAudioStatus (Map exMap) {

    if (!allDataReady) {
      return;
    }

    // Checks run in priority order: system mismatch, then disabled audio control, then errors
    // (level 3) before warnings (level 2). The first match is the only status sent.
    if (alarmsVals[10] == 1) {
      sendDashboardStatus (3,
                           0,
                           "Card System Mismatch",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    if (aud_option == 0
        && cardSystem == 0){
      sendDashboardStatus (0,
                           1,
                           "Audio Control Disabled",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }


    //  first check AES absence
    int i, st = -1, mxAES = 0, mxSil = 0;
    for(i=0;i<4;i++) {
      if(aes_status[i] > st)
        st = aes_status[i];
    }

    if(st >= 3) {
      sendDashboardStatus (3,
                           1,
                           "AES (s) Absent",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    mxAES = st;

    //  then check CH silence
    for(i=0;i<16;i++) {
      if(chSilDet[i] > st)
        st = chSilDet[i];
    }

    if(st >= 3) {
      sendDashboardStatus (3,
                           1,
                           "CH(s) Silence",
                           "aAudioStatus_INFO",
                           exMap, null);
      return;
    }

    mxSil = st;

    //  no errors so check PCM status also
    for(i=0;i<16;i++) {
      if(chPcmStatus[i] > st)
        st = chPcmStatus[i];
    }

    // An AES warning is reported in preference to a silence warning when both are at level 2.
    if(mxAES == 2
        || mxSil == 2) {
      if(mxAES == 2) {
        sendDashboardStatus (2,
                             1,
                             "AES (s) Absent",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
      else if(mxSil == 2) {
        sendDashboardStatus (2,
                             1,
                             "CH(s) Silence",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
    }
    else {
      if(mxAES == 0
          && mxSil == 0) {
        sendDashboardStatus (0,
                             1,
                             "All Audio Disabled",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
      else {
        sendDashboardStatus (1,
                             1,
                             "Audio OK",
                             "aAudioStatus_INFO",
                             exMap, null);
      }
    }

  }

  private boolean _1001 (byte[] data, HashMap exMap) {

    // Only a 5-byte thumbnail report is accepted.
    if (data.length != 5) {
      return false;
    }

    boolean changed = false;

    // thBytes is the same array as data, so the masking below also alters the caller's array. The
    // rate is limited to 7 bits and byte 4 is forced to 1.
    thBytes = data;
    thBytes[3] = (byte) (thBytes[3] & (byte) 0x7f);
    thBytes[4] = (byte) 1;
    try {
      if (thumbnailEnabled != thBytes[0]) {
        thumbnailEnabled = thBytes[0];
        exMap.put ("vThumb_M",
                   ServiceConstants.IntegerParams[thumbnailEnabled]);
        changed = true;

        // In mode 2 the first and third format choices are disabled. Any other mode enables them
        // again.
        boolean enableSmallLarge = !(thumbnailEnabled==2);
        MTParameter p = (MTParameter) parameters.get ("vThumb_F_INFO");

        if (p != null && p.getValue() != null) {
          MTChoiceInfo info = (MTChoiceInfo) p.getValue();
          if (info.choices[0].active != enableSmallLarge) {
            info.choices[0].active = enableSmallLarge;
            info.choices[2].active = enableSmallLarge;
            exMap.put ("vThumb_F_INFO", p);
          }
        }
      }
      if (format != thBytes[1]) {
        // Stopping on a format change lets the start below begin again with the new format. The
        // very first report does not stop anything.
        if (format != -1) {
          mediaControl.setStarted (false);
        }
        format = thBytes[1];
        exMap.put ("vThumb_F", ServiceConstants.IntegerParams[format]);
        changed = true;
      }
      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put ("vThumb_Q", ServiceConstants.IntegerParams[quality]);
        changed = true;
      }
      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put ("vThumb_R", ServiceConstants.IntegerParams[rate]);
        changed = true;
      }

      if (thumbnailEnabled != 0) {
        // The JPEG header is discarded and requested again only when setStarted(true) returns
        // true.
        if (mediaControl.setStarted (true)) {
          header_W = -1;
          getJPEGHeader ();
        }
      }

      if (changed) {
        saveThumbnailData ();
      }

    } catch (Exception eX) {
      log.error ("_1001", eX);
    }

    return changed;

  }

  private boolean _10A1 (byte[] data, HashMap exMap) {

    // The report is kept as-is. The setters copy it into bytes 2 onward of a 7-byte command, so it
    // must be present and no longer than 5 bytes before a meter setter runs.
    meterBytes = data;

    boolean isChanged = false;

    for (int i = 0; i < 4; i++) {

      int tmp;
      
      // A meter byte has bit 7 as its enable flag and the value minus one in its low nibble.
      // Stored status is 0 when disabled, else 1 to 16. getMeterByte builds the reverse encoding.
      if ( (data[i] & 0x80) == 0) {
        tmp = 0;
      }
      else {
        tmp = (data[i] & (byte) 0x0f) + 1;
      }

      if (meterStatus[i] != tmp) {
        // The RTP transmitter is only started or stopped on the first report or on an
        // enable/disable change. Moving between two enabled values, such as 1 to 3, keeps the
        // running transmitter.
        if ( (meterStatus[i] == 0) //  leading disabled -> enabled OR enabled -> disabled
             || (tmp == 0) || meterStatus[i] == -1) {
          meterStatus[i] = tmp;
          processAlmActivation (i);
        }
        else {
          meterStatus[i] = tmp;
        }

        exMap.put (IC_StringKeys.METER_ENABLED[i],
                   ServiceConstants.IntegerParams[meterStatus[i]]);
        isChanged = true;
      }
    }

    // The raw rate byte maps to a soft value: up to 10 gives 2, 11 to 15 gives 1, above 15 gives
    // 0. getSetFreq maps back as 0 -> 20, 1 -> 15, 2 -> 10. A raw byte above 127 is negative here
    // and gives 2.
    int v = data[4];
    if (v <= 10) {
      v = 2;
    }
    else if (v <= 15) {
      v = 1;
    }
    else {
      v = 0;
    }

    if (meterFreqVal != v) {
      meterFreqVal = v;
      isChanged = true;
      exMap.put ("aMeter_freq",
                 new MTParameter (new Integer (meterFreqVal),
                                  1, true,
                                  1));
    }

    updateRalmTiming ();

    if (isChanged && allDataReady) {
      for (int i = 0; i < 4; i++) {
        dataToSave.put (IC_StringKeys.METER_ENABLED[i],
                        new Integer (meterStatus[i]));
      }
      dataToSave.put ("aMeter_freq", new Integer (meterFreqVal));
      saveData ();
    }

    return isChanged;

  }

  //  starts or stops the RTP transmitter of the given meter
  private void processAlmActivation (int idx) {

    try{
      if(meterStatus[idx]==0) {
        if(transmitter[idx] != null) {
          transmitter[idx].stop();
          transmitter[idx].dispose();
          transmitter[idx] = null;
          tramitterStarted[idx] = false;
        }
      }
      else {
        meterStream[idx]  = new MTAudioMeterDataStream(this);
        transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
        transmitter[idx].init();
        transmitter[idx].start();
        tramitterStarted[idx] = true;
      }
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
  }

  //  refresh the current sampling time [ms]
  private void updateRalmTiming() {

    if(meterBytes != null){
      if (is60HzIn()) {
        // The count in byte 4 is converted to milliseconds using one period of 16.67 ms at 60 Hz
        // or 20 ms at 50 Hz. For example, 15 at 50 Hz gives 300 ms.
        freqMillis = (int) (meterBytes[4] * 16.67);
      } else {
        freqMillis = (int) (meterBytes[4] * 20.0);
      }
    }
  }

  public void setMeterE_0 (String type, Object val) {
    setMeterEnable (0, type, val);
  }

  public void setMeterE_1 (String type, Object val) {
    setMeterEnable (1, type, val);
  }

  public void setMeterE_2 (String type, Object val) {
    setMeterEnable (2, type, val);
  }

  public void setMeterE_3 (String type, Object val) {
    setMeterEnable (3, type, val);
  }

  /**
   * Sends the meter command for all 4 pairs, with the current enable and
   * frequency bytes and the new enable value for the given pair.
   * @param idx the index for enable register
   * @param key the key of the command
   * @param val the value of the command
   */
  private void setMeterEnable (int idx, String key, Object val) {
    int v = DensiteByteParser.getNewIntVal ("SET", ( (Integer) val).intValue(),
        meterStatus[idx], 0, 12);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;

    // The other three enable bytes and the rate byte are resent as last reported, so only the
    // selected pair changes.
    System.arraycopy (meterBytes, 0, msg, 2, meterBytes.length);

    msg[2 + idx] = getMeterByte (v);
    setCommand (0x10a2, msg, key, false);
  }

  /**
   * Takes an array of enable values and sends the global meter command
   * (frequency & enable).
   * @param meterEn enable values
   */
  private void activateMeter (int[] meterEn, int meterFr) {
    // The soft choice (0 to 2) is converted to the raw count before it is placed in byte 6.
    meterFr = getSetFreq (meterFr);
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;
    for (int i = 0; i < 4; i++) {
      msg[2 + i] = getMeterByte (meterEn[i]);
    }
    msg[6] = (byte) meterFr;

    setCommand (0x10a2, msg, "aMeter_E", false);
  }

  /**
   * Returns the command byte for the given enable value. For example, enable
   * value 1 gives 0x80 (bit #7 set, value - 1 in the low bits).
   * @param meterEn int the enable value
   * @return byte the command byte
   */
  private byte getMeterByte (int meterEn) {
    if (meterEn == 0) {
      return 0;
    }

    // Enable value 5 gives 0x84. The accepted range of 0 to 12 tops out at 0x8B.
    return (byte) (0x80 | (meterEn - 1));
  }

  private void setMeterFreq (String type, Object val) {
    int v = DensiteByteParser.getNewIntVal (type, ( (Integer) val).intValue(),
                                            meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    // Command byte 6 takes the raw count (20, 15 or 10), not the soft choice index.
    v = getSetFreq (v);
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = (byte) 0xa2;

    System.arraycopy (meterBytes, 0, msg, 2, meterBytes.length);

    msg[6] = (byte) v;
    setCommand (0x10a2, msg, "aMeter_freq", false);
  }

  private int getSetFreq (int soft) {
    return soft == 0 ? 20 : soft == 1 ? 15 : 10;
  }

  private void almData (byte[] data) { //  48 bytes shared among the active streams

    try{

      int numberOfActiveStreams = 0;

      int extra = 4;
      /*
       * Find number of active streams
       */
      for (int i=0;i<4;i++) {
        if (meterStatus[i]!=0) {
          numberOfActiveStreams++;
        }
      }

      // Each active stream gets an equal share of the 48 data bytes. For example, 2 active streams
      // give 24 bytes per channel and msgLen = 48 + 12 + 4 = 64. With 3 streams it is 16 bytes and
      // 32 + 8 + 4 = 44. Any count of 1 to 4 divides 48 evenly.
      int numberOfBytesPerChannel = 48/numberOfActiveStreams;
      int msgLen = (  (numberOfBytesPerChannel*2) + //  2 channels: 1 sample / byte
          (numberOfBytesPerChannel/2) + //  each 5th byte has 1 status bit / channel
          extra); //  header bytes

      byte[][] contents = new byte[numberOfActiveStreams][msgLen];

      //  create messages for all enabled streams
      int byteIdx = 0, msgIdx = extra;
      // Each pass writes one 5-byte group per stream: 2 six-bit samples, 2 zero bytes, then the
      // top 2 bits of each sample. Inside a pass the streams take consecutive byte pairs from
      // data, so every pass consumes 2 * numberOfActiveStreams input bytes.
      for (int i = 0; i < numberOfBytesPerChannel; i+=2) {
        for (int j = 0; j < numberOfActiveStreams; j++) {
          contents[j][msgIdx] = (byte) (data[byteIdx] & (byte) 0x3f); //  take only lowest 6 bits
          contents[j][msgIdx + 1] = (byte) (data[byteIdx + 1] & (byte) 0x3f);
          contents[j][msgIdx + 2] = (byte) 0;
          contents[j][msgIdx + 3] = (byte) 0;
          // The top two bits of the first byte land in bits 2-3 and those of the second byte land
          // in bits 0-1. The masks also drop the sign extension that >> applies to a negative
          // byte.
          contents[j][msgIdx + 4] = (byte) ( ( (data[byteIdx] >> 4)                  //  move top bits down
                                               & (byte) 0x0c)
                                            | ( (data[byteIdx + 1] >> 6) & (byte) 0x03)); //  move top bits to LSB

          byteIdx += 2;
        }
        msgIdx += 5;
      }

      for (int i = 0; i < numberOfActiveStreams; i++) {
        // The header is bit 7 set plus the number of 5-byte groups. For example, 2 streams give
        // 0x80 | 12.
        contents[i][0] = (byte) ( (byte) 0x80 |
                                 (byte) (numberOfBytesPerChannel / 2));
        contents[i][1] = (byte) freqMillis;
        contents[i][2] = (byte) 0x98;
        contents[i][3] = (byte) 0x00;
      }

      //  send the data if enabled
      int idxContents = 0;
      // Message blocks go to meters in index order. Only a meter with a positive status and a
      // started transmitter takes a block.
      for(int idx=0; idx<meterStatus.length; idx++){
        if(meterStatus[idx]>0
          && tramitterStarted[idx]
          && contents.length>idxContents
          ){

          meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
          idxContents++;
        }
      }
    }
    catch(Exception ex){
      log.error ("almData", ex);
    }
  }

  private void saveThumbnailData () {

    if (!allDataReady) {
      return;
    }

    dataToSave.put ("vThumb_M", new Integer (thBytes[0]));
    dataToSave.put ("vThumb_F", new Integer (thBytes[1]));
    dataToSave.put ("vThumb_Q", new Integer (thBytes[2]));
    dataToSave.put ("vThumb_R", new Integer (thBytes[3]));
    saveData ();
  }

  protected void setParam (Object paramID, String type, Object val) {
    // Registered handlers are tried first, then custom ones. Each is invoked with (type, val), and
    // each map is locked only while it is being used.
    synchronized (serviceCommands) {
      Object m = serviceCommands.get (paramID);
      if (m != null) {
        Method method = (Method) m;
        try {
          method.invoke (this, new Object[] {type, val});
        } catch (Exception e) {
          log.error ("setParam", e);
        }
        return;
      }
    }
    synchronized (serviceCommandsCustom) {
      Object m = serviceCommandsCustom.get (paramID);
      if (m != null) {
        Method method = (Method) m;
        try {
          method.invoke (this, new Object[] {type, val});
        } catch (Exception e) {
          log.error ("setParam", e);
        }
        return;
      }
    }

    if (paramID instanceof String) {
      String key = (String) paramID;
      if (key.equals ("dLoadConfig")) {
        if (userMode < 5) {
          loadConfig (val, type, key);
        }
      }
      else if (key.equals ("dSaveConfig")) {
        if (userMode < 5) {
          saveConfig (val, type, key);
        }
      }
      else if (key.equals ("dProfile")) {
        setProfileData ( (MTProfileData) val);
      }
    }
  }

  protected void loadFact (String type, Object val) {
    long t = System.currentTimeMillis();

    // lastLoadTime is shared with loadConfig and saveConfig, so any of the three blocks the others
    // for 1 second. Here the time is recorded even when the type is neither SET nor INC.
    if(t - lastLoadTime < 1000){
      return;
    }

    lastLoadTime = t;

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {
      // isLoaded stays true while the loading state is published, and is cleared once the command
      // has been queued.
      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put ("dLoadFactory", getLoad_V(null));
      }
      notifyProxyListeners();
    }

    if (type.equalsIgnoreCase ("SET")) {
      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x1c;
      msg[2] = ( (Integer) val).byteValue();
      setCommand(0x001c, msg, "dLoadFactory", false);
      isLoaded = false;
      waitAndSendNo("dLoadFactory");
    }
    else if (type.equalsIgnoreCase ("INC")) {
      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x1c;
      // Bit 1 carries the alarms flag and bit 0 the params flag. For example, alarms 1 and params
      // 0 give 0x02.
      msg[2] = (byte) ( (factoryAlarms << 1) | factoryParams);
      setCommand(0x001c, msg, "dLoadFactory", false);
      isLoaded = false;
      waitAndSendNo("dLoadFactory");
    }
  }

  public void loadConfig (Object val, String type, String key) {
    int v = ( (Integer) val).intValue();

    // val only gates the request to 0 or 1. The command byte carries userMode.
    if (v < (byte) 0x00 || v > (byte) 0x01) {
      return;
    }

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {

      long t = System.currentTimeMillis();
      if (t - lastLoadTime < 1000) {
        return;
      }
      lastLoadTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put (key, getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x33;
      msg[2] = (byte) userMode;
      setCommand(0x1133, msg, key, false);
      isLoaded = false;
      waitAndSendNo(key);
    }
  }

  public void setTake (String type, Object val) {
    int v = ( (Integer) val).intValue();
    byte[] msg = new byte[3];
    msg[0] = (byte) 0xff;
    msg[1] = (byte) 0xff;
    // Only the low byte of the value is sent.
    msg[2] = (byte) v;
    setCommand(0xffff, msg, "dTakeStreamCtrl", false);
  }

  public void saveConfig (Object val, String type, String key) {
    int v = ( (Integer) val).intValue();

    if (v < (byte) 0x00 || v > (byte) 0x01) {
      return;
    }

    if (type.equalsIgnoreCase ("SET")
        || type.equalsIgnoreCase ("INC")) {

      long t = System.currentTimeMillis();
      if (t - lastLoadTime < 1000) {
        return;
      }
      lastLoadTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put (key, getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x34;
      msg[2] = (byte) userMode;
      setCommand(0x1134, msg, key, false);
      isLoaded = false;
      waitAndSendNo(key);
    }
  }

  private void setUserMode (String type, Object val) {
    int v = DensiteByteParser.getNewIntVal (type,
        ( (Integer) val).intValue(), userMode, 0, 4);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    userMode = v;

    synchronized (ServiceStateTable) {
      ServiceStateTable.put ("dUserMode",
                             new MTParameter (new Integer (userMode),
                                              1,
                                              true, 2));
    }

    // Finally, notify the proxy
    notifyProxy();
  }

}
