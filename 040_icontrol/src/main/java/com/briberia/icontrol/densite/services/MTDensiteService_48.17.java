package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_48 extends MTDensiteCardService2
 implements
 FRS1101_0048Interface,
 RGBGenericProcampListener,
 GenericControlParameterListener,
 MSBRelationInterface,
 Thumbnail_LineGrabber_Param_Listener,
 MTRawDataProducer,
 LightCCParserAlarmListener,
 com.briberia.icontrol.tools.vbi.XDSListener
{

  private int probeOption = -1;
  protected HashMap dataToSave = new HashMap();
  private int probingFormat = -1;
  private HashMap ssTable = new HashMap();
  private int[][] enables_vid;
  private int[][] values_vid;
  private int[][] setDurations_vid;
  private int[][] clearDurations_vid;
  private boolean probeDataInitialized;

  private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm logID_ccValidity;
  private OverallStatusSupportedAlarm logID_ccText;
  private OverallStatusSupportedAlarm logID_vli;
  private OverallStatusSupportedAlarm logID_wss;
  private OverallStatusSupportedAlarm logID_vitc;

  /**
   * Sends header 16, 82 followed by the three cached detect bytes for the format, with one bit
   * replaced in byte idxByte (0 to 2). vbiDetectBytes[idxFormat] must already hold at least three
   * bytes.
   */
  private void insertAndSend(int idxFormat, int idxByte, int idxBit, int val, String key) {
    byte[] rec = vbiDetectBytes[idxFormat];
    byte[] msg = new byte[] {
     16, 82, rec[0], rec[1], rec[2]};
    byte b = DensiteByteParser.insertBitInByte(rec[idxByte], val, idxBit);
    msg[2+idxByte] = b;
    setCommand(4178, msg, key, false);
  }

  private byte[][] vbiDetectBytes = new byte[2][];
  private byte[][] vbiExtractBytes = new byte[2][];
  private byte[][] teletextBytes = new byte[4][2];

  private boolean _1064(byte[] m, HashMap exMap) {
    vbiStatusBytes = m;
    return processVBI(exMap);
  }

  private int[] vbi_VITC_Det = new int[] {-1, -1};
  private int[] vbi_VITC_Ext = new int[] {-1, -1};
  private int[] vbi_625_WST_Det = new int[] {-1, -1, -1, -1};
  private int vbi_ccValidity_Det = -1;
  private int vbi_ccValidity_Ext = -1;
  private int vbi_625_wss_Det = -1;
  private int vbi_625_wss_Ext = -1;
  private int vbi_525_vli_Det = -1;
  private int vbi_625_vli_Det = -1;
  private int vbi_525_vli_Ext = -1;
  private int vbi_625_vli_Ext = -1;
  private int vbiStatus_CC = -3;
  private int vbiStatus_VITC = -3;
  /**
   * Slots 0 to 3 hold the byte 2 WST bits and slots 4 to 7 hold the byte 0 bits.
   */
  private int[] vbiStatus_WST = new int[] {-3, -3, -3, -3, -3, -3, -3, -3};
  private int vbiStatus_VLI = -3;
  private int vbiStatus_WSS = -3;

  private byte[] vbiStatusBytes;
  /**
   * Runs only once all data is ready, exactly three status bytes are cached and probeOption is 1.
   * It returns true whenever processing ran, even if nothing changed.
   */
  private boolean processVBI(Map map) {
    if (allDataReady && vbiStatusBytes != null && vbiStatusBytes.length == 3 && probeOption == 1) {
      long time = System.currentTimeMillis();
      // probingFormat 0 is the 525 path and 1 is the 625 path. Any other value skips both, but CC
      // and WST detection below still run on the old statuses.
      if (probingFormat == 0) {
        process525VBI_Status(map, time);
      } else if (probingFormat == 1) {
        process625VBI_Status(map, time);
      }
      processCCDetect(map);
      processWSTDetect(map);
      return true;
    } else {
      return false;
    }
  }

  private boolean process525VBI_Status(Map map, long time) {
    boolean ret = checkCC(true, map, vbi_ccValidity_Det, vbiStatusBytes[2] & 0x01, time);
    ret = checkVITC(true, map, vbi_VITC_Det[0], vbiStatusBytes[2] & 0x02, time) || ret;
    // On 525, WSS and WST are forced to -1 by passing probingEnabled false.
    ret = checkWSS(false, map, -1, -1, time) || ret;
    ret = checkVLI(true, map, vbi_525_vli_Det, vbiStatusBytes[2] & 0x08, time) || ret;
    ret = checkWST(false, map, time) || ret;

    processVBI_ExtractedData_525(map);
    return ret;
  }

  private boolean process625VBI_Status(Map map, long time) {
    // On 625, CC is forced to -1 in the same way.
    boolean ret = checkCC(false, map, -1, -1, time);
    ret = checkVITC(true, map, vbi_VITC_Det[1], vbiStatusBytes[2] & 0x02, time) || ret;
    ret = checkWSS(true, map, vbi_625_wss_Det, vbiStatusBytes[2] & 0x04, time) || ret;
    ret = checkVLI(true, map, vbi_625_vli_Det, vbiStatusBytes[2] & 0x08, time) || ret;
    ret = checkWST(true, map, time) || ret;

    processVBI_ExtractedData_625(map);
    return ret;
  }

  /**
   * Only caches the CC status and always returns false. Alarm dispatch happens later in
   * processCCDetect.
   */
  private boolean checkCC(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_CC != tmp) {
      vbiStatus_CC = tmp;
    }
    return false;
  }

  private boolean checkVITC(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);

    if (vbiStatus_VITC != tmp) {
      vbiStatus_VITC = tmp;

      // The time of each transition to present is latched: index 42 for VITC, 43 for WSS and 44
      // for VLI.
      if (vbiStatus_VITC == 1) {
        latchParams[42] = time;
      }
      dispatchAlarm(logID_vitc, vbiStatus_VITC);
      map.put("vVITCPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_VITC)]);
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }

  private boolean checkWSS(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_WSS != tmp) {
      vbiStatus_WSS = tmp;
      if (vbiStatus_WSS == 1) {
        latchParams[43] = time;
      }
      dispatchAlarm(logID_wss, vbiStatus_WSS);
      map.put("vWSSPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_WSS)]);
      // When WSS drops out while extraction is enabled, getVBI_WSS is called.
      if (vbi_625_wss_Ext == 1 && vbiStatus_WSS == 0) {
        getVBI_WSS();
      }
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }

  private boolean checkVLI(boolean probingEnabled, Map map, int enable, int status, long time) {
    int tmp = checkVBIStatus(probingEnabled, enable, status);
    if (vbiStatus_VLI != tmp) {
      vbiStatus_VLI = tmp;
      if (vbiStatus_VLI == 1) {
        latchParams[44] = time;
      }
      dispatchAlarm(logID_vli, vbiStatus_VLI);
      map.put("vVLIPres", ServiceConstants.IntegerParams[convertLogToStatus(vbiStatus_VLI)]);
      if (vbiStatus_VLI == 0) {
        if (probingFormat == 1 && vbi_625_vli_Ext == 1) {
          getVBI_VLI();
        } else if (probingFormat == 0 && vbi_525_vli_Ext == 1) {
          getVBI_VLI();
        }
      }
      checkGlobal_Video(map);
      return true;
    }
    return false;
  }

  private boolean checkWST(boolean probingEnabled, Map map, long time) {
    boolean ret = false;
    for (int i = 0; i < 4; i++) {
      // Slots 0 to 3 read byte 2 bits 4 to 7. For example, service 2 uses mask 0x40.
      int tmp = checkVBIStatus(probingEnabled, vbi_625_WST_Det[i], vbiStatusBytes[2] & (1 << (4 + i)));
      if (vbiStatus_WST[i] != tmp) {
        vbiStatus_WST[i] = tmp;
        ret = true;
      }
    }
    for (int i = 0; i < 4; i++) {
      int tmp;
      if (vbiStatus_WST[i] == 1) {
        tmp = 1;
      } else {
        // Slots 4 to 7 read byte 0 bits 3 down to 0, so service 0 uses mask 0x08 and service 3
        // uses 0x01. A slot already present in byte 2 forces its twin to 1.
        tmp = checkVBIStatus(probingEnabled, vbi_625_WST_Det[i], vbiStatusBytes[0] & (1 << (3 - i)));
      }
      if (vbiStatus_WST[4 + i] != tmp) {
        vbiStatus_WST[4 + i] = tmp;
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Result codes are -1 for disabled or not probed, -2 for an error while enabled, 0 for absent
   * and 1 for present. Fields start at -3, which this never returns, so the first evaluation
   * always counts as a change.
   */
  private int checkVBIStatus(boolean probingEnabled, int enabled, int status) {
    int nStatus = 0;
    if (!probingEnabled) {
      nStatus = -1;
    } else if (inError()) {
      if (enabled == 0) {
        nStatus = -1;
      } else {
        nStatus = -2;
      }
    } else if (enabled == 0) {
      nStatus = -1;
    } else {
      nStatus = (status == 0) ? 0 : 1;
    }
    return nStatus;
  }

  /**
   * Holds transition timestamps indexed by parameter number. Indexes 42 to 44 are set here.
   */
  private long[] latchParams = new long[54];

  private void processCCDetect(Map map) {
    boolean sendAlarm = false;
    // Disabled and error codes pass straight into ccValidityStatus. Present and absent both report
    // 0 and differ only in the timer call, so the alarm is sent only when the reported status
    // changes.
    if (vbiStatus_CC == -2 || vbiStatus_CC == -1) {
      ccValidityAlarm.setActive(0, false);
      if (ccValidityStatus != vbiStatus_CC) {

        ccValidityStatus = vbiStatus_CC;

        sendAlarm = true;
      }
    } else {
      if (vbiStatus_CC == 1) {
        ccValidityAlarm.setActive(1, false);
        if (ccValidityStatus != 0) {
          ccValidityStatus = 0;
          sendAlarm = true;
        }
      } else {
        ccValidityAlarm.setActive(0, true);
        if (ccValidityStatus != 0) {
          ccValidityStatus = 0;
          sendAlarm = true;
        }
      }
    }

    if (sendAlarm) {
      dispatchAlarm(logID_ccValidity, ccValidityStatus);
      map.put("vCCValidity", ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
    }
  }

  private void processWSTDetect(Map map) {
    for (int i = 0; i < 8; i++) {
      boolean sendAlarm = false;
      if (vbiStatus_WST[i] == -2 || vbiStatus_WST[i] == -1) {
        wstValidityAlarm.setActive(i, 0, false);
        if (wstValidityStatus[i] != vbiStatus_WST[i]) {
          wstValidityStatus[i] = vbiStatus_WST[i];
          sendAlarm = true;
        }
      } else {
        // If the stored status is already 1, the present case does nothing, so a latched 1 stays
        // until something else resets it.
        if (vbiStatus_WST[i] == 1) {
          if (wstValidityStatus[i] != 1) {
            wstValidityAlarm.setActive(i, 1, false);
            if (wstValidityStatus[i] != 0) {
              wstValidityStatus[i] = 0;
              sendAlarm = true;
            }
          }
        } else {
          wstValidityAlarm.setActive(i, 0, true);
          if (wstValidityStatus[i] != 0) {
            wstValidityStatus[i] = 0;
            sendAlarm = true;
          }
        }
      }
      if (sendAlarm) {
        dispatchAlarm(logID_wstServices[i], wstValidityStatus[i]);
        map.put(WST_PAGES_PRESENCE[i], ServiceConstants.IntegerParams[convertLogToStatus(wstValidityStatus[i])]);
        checkGlobal_Video(map);
      }
    }
  }

  private boolean _1061(byte[] m, HashMap map) {
    // Byte 0 selects teletext page slot 0 to 3. Other values are ignored, yet the method still
    // returns true. The message needs at least three bytes.
    if (m[0] >= 0 && m[0] <= 3) {
      teletextBytes[m[0]][0] = m[1];
      teletextBytes[m[0]][1] = m[2];
      parseTeletextPage(m[0], map);
    }
    return true;
  }

  private void parseTeletextPage(int page, Map map) {
    byte[] m = teletextBytes[page];
    int v;
    if (m[0] >= 0 && m[0] <= 7) {
      // A wire magazine of 0 means 7, and 1 to 7 mean 0 to 6. For example, wire 0 gives 7 and wire
      // 3 gives 2.
      v = (m[0] == 0) ? 7 : m[0] - 1;
      if (wst_Mag[page] != v) {
        wst_Mag[page] = v;
        map.put(WST_MAGAZINE[page], ServiceConstants.IntegerParams[v]);
      }
    }
    // Pages outside 0 to 99 are ignored. Only changed values are published to the map.
    if (m[1] >= 0 && m[1] <= 99) {
      if (wst_Pages[page] != m[1]) {
        wst_Pages[page] = m[1];
        map.put(WST_PAGE[page], ServiceConstants.IntegerParams[m[1]]);
      }
    }
  }

  private int[] wst_Mag = new int[] {-1, -1, -1, -1};
  private int[] wst_Pages = new int[] {-1, -1, -1, -1};

  public void setWST_Mag_0(String type, Object val) {
    setWST_Mag(0, type, val);
  }

  public void setWST_Mag_1(String type, Object val) {
    setWST_Mag(1, type, val);
  }

  public void setWST_Mag_2(String type, Object val) {
    setWST_Mag(2, type, val);
  }

  public void setWST_Mag_3(String type, Object val) {
    setWST_Mag(3, type, val);
  }

  private void setWST_Mag(int idx, String type, Object val) {
    // Integer.MAX_VALUE from getNewIntVal is treated as nothing to send.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.wst_Mag[idx], 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // This is the inverse of the receive mapping, so 7 is sent as 0 and 2 as 3. The command
    // carries both magazine and page, so the cached page is sent alongside.
    v = (v == 7) ? 0 : v + 1;
    byte[] msg = new byte[5];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte) idx;
    msg[3] = (byte) v;
    msg[4] = (byte) this.wst_Pages[idx];
    setCommand(4194, msg, WST_MAGAZINE[idx], false);
  }

  public void setWST_Page_0(String type, Object val) {
    setWST_Page(0, type, val);
  }

  public void setWST_Page_1(String type, Object val) {
    setWST_Page(1, type, val);
  }

  public void setWST_Page_2(String type, Object val) {
    setWST_Page(2, type, val);
  }

  public void setWST_Page_3(String type, Object val) {
    setWST_Page(3, type, val);
  }

  private void setWST_Page(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.wst_Pages[idx], 0, 99);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[5];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte) idx;
    // The cached magazine is re-encoded with the same mapping so the page change does not alter
    // it.
    msg[3] = (byte) ((wst_Mag[idx] == 7) ? 0 : wst_Mag[idx] + 1);
    msg[4] = (byte) v;
    setCommand(4194, msg, WST_PAGE[idx], false);
  }

  public void setVBI_CC_X(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_ccValidity_Ext, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Uses extract format 0 (525), byte 1, bit 0.
    insertAndSend_X(0, 1, 0, v, "vCCPresAlarm_E");
  }

  /**
   * Same pattern with header 16, 85 and two cached extract bytes, so idxByte must be 0 or 1.
   */
  private void insertAndSend_X(int idxFormat, int idxByte, int idxBit, int val, String key) {
    byte[] rec = this.vbiExtractBytes[idxFormat];
    byte[] msg = new byte[] {
     16, 85, rec[0], rec[1]};
    msg[2+idxByte] = com.briberia.icontrol.service.cardcontrol.DensiteByteParser.insertBitInByte(rec[idxByte], val, idxBit);
    this.setCommand(4181, msg, key, false);
  }

  public void setVBI_CC_X_D(String type, Object val) {
    // ssTable is a shared scratch map, cleared before every use.
    ssTable.clear();
    setCCTextDuration(((Integer) val).intValue(), ssTable);
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
  }

  private int ccTextDuration = 9;
  private LightCCParserAlarm ccTextAlarm;
  private int ccTextStatus = -3;

  private void setCCTextDuration(int value, Map map) {
    // Values of 250 or more are ignored, but the table is still pushed and the proxy notified.
    if (value < 250) {
      ccTextDuration = value;
      if (ccTextAlarm != null) {
        // The timeout is one more than the duration, so 9 gives 10.
        ccTextAlarm.setSecondesTimeout(value + 1);
      }
      map.put("vCCTextAlarm_D", new MTParameter(new Integer(value), 1, true, 1));
      dataToSave.put("vCCTextAlarm_D", new Integer(ccTextDuration));
      saveData();
    }
  }

  void reset_CCText(Map map) {
    // Acts only when the CC text status is latched at 1. ccTextAlarm must be non-null in that
    // case.
    if (ccTextStatus == 1) {
      ccTextStatus = 0;
      ccTextAlarm.reset();
      dispatchAlarm(logID_ccText, ccTextStatus);
      map.put("vCCPresAlarm", ServiceConstants.IntegerParams[convertLogToStatus(ccTextStatus)]);
      checkGlobal_Video(map);
    }
  }

  public void setVBI_WSS_X_625(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_625_wss_Ext, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    insertAndSend_X(1, 1, 2, v, "vWSS_E");
  }

  public void setVBI_VITC_X(String type, Object val) {
    // probingFormat must be 0 or 1 here, since it indexes the VITC arrays and selects the extract
    // record.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vbi_VITC_Ext[probingFormat], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    insertAndSend_X(probingFormat, 1, 1, v, "vVITCExtract");
  }

  public void setVBI_VLI_X(String type, Object val) {
    int v =
     DensiteByteParser.getNewIntVal(
      type,
      ((Integer) val).intValue(),
      (probingFormat == 0) ? vbi_525_vli_Ext : vbi_625_vli_Ext,
      0,
      1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // VLI extraction is bit 3 of extract byte 1 for the current format.
    insertAndSend_X(probingFormat, 1, 3, v, "vVLIExtract");
  }

  public void setWST_Duration(String type, Object val) {
    ssTable.clear();
    int value = ((Integer) val).intValue();
    // Durations of 250 or more leave wstDuration unchanged. The old value is still saved.
    if (value < 250) {
      wstDuration = value;
      reset_WST(ServiceStateTable);
      ssTable.put("vWST_Duration", new MTParameter(new Integer(value), 1, true, 1));
    }
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
    dataToSave.put("vWST_Duration", new Integer(wstDuration));
    saveData();
  }

  private void refreshProbingParameters(Map map) {
    // Does nothing until the per-format probe tables are loaded. probingFormat must then be 0 or
    // 1.
    if (!probeDataInitialized) {
      return;
    }
    // Parameter indexes 36 to 39 map to columns 0 to 3 of the current format's tables.
    refreshProbingParameter(36, map, 0);
    refreshProbingParameter(37, map, 1);
    refreshProbingParameter(38, map, 2);
    refreshProbingParameter(39, map, 3);
    if (probingFormat == 0) {
      map.put("vVLI_E", ServiceConstants.IntegerParams[vbi_525_vli_Det]);
      map.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_525_vli_Ext]);
    } else {
      map.put("vVLI_E", ServiceConstants.IntegerParams[vbi_625_vli_Det]);
      map.put("vVLIExtract", ServiceConstants.IntegerParams[vbi_625_vli_Ext]);
    }
    map.put("vVITC_E", ServiceConstants.IntegerParams[vbi_VITC_Det[probingFormat]]);
    map.put("vVITCExtract", ServiceConstants.IntegerParams[vbi_VITC_Ext[probingFormat]]);
    // Re-evaluates the VBI statuses so presence values match the refreshed enables.
    processVBI(map);
  }

  private void refreshProbingParameter(int idx, Map map, int idxP) {
    map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[enables_vid[probingFormat][idxP]]);
    checkStatus_vid(idx, map);
    map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[setDurations_vid[probingFormat][idxP]]);
    map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[clearDurations_vid[probingFormat][idxP]]);
    map.put(PARAMS_V[idx], ServiceConstants.IntegerParams[values_vid[probingFormat][idxP]]);
  }

  private void processGlobalStatuses(Map map) {
  }

  private int[] mAUDIO_LOCK_PROBING =
   new int[] {
     0, 0, 0, 0
   };

  public void setAUDIO_LOCK_PROBING_0(String type, Object val) {
    setAUDIO_LOCK_PROBING(0, type, val);
  }

  public void setAUDIO_LOCK_PROBING_1(String type, Object val) {
    setAUDIO_LOCK_PROBING(1, type, val);
  }

  public void setAUDIO_LOCK_PROBING_2(String type, Object val) {
    setAUDIO_LOCK_PROBING(2, type, val);
  }

  public void setAUDIO_LOCK_PROBING_3(String type, Object val) {
    setAUDIO_LOCK_PROBING(3, type, val);
  }

  public void setAUDIO_LOCK_PROBING(int idx, String type, Object val) {
    synchronized (ServiceStateTable) {
      // The value doubles as an index into IntegerParams, so it must be within that table.
      ServiceStateTable.put(AUDIO_LOCK_PROBING[idx], ServiceConstants.IntegerParams[((Integer) val).intValue()]);
    }
    mAUDIO_LOCK_PROBING[idx] = ((Integer) val).intValue();
    notifyProxy();
    dataToSave.put(AUDIO_LOCK_PROBING[idx], val);
    saveData();
  }

  private int[] wstValidityStatus = new int[] {-3, -3, -3, -3, -3, -3, -3, -3};

  private int ccValidityDuration = 9;
  private CC_TimerAlarm ccValidityAlarm = new CC_TimerAlarm();

  private int ccValidityStatus = -3;

  public void setVBI_CC_525_Duration(String type, Object val) {
    ssTable.clear();
    this.ccValidityDuration = ((Integer) val).intValue();
    reset_CCValidity(ssTable);
    ssTable.put("vCCPresAlarm_D", new MTParameter(new Integer(this.ccValidityDuration), 1, true, 1));
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(ssTable);
    }
    notifyProxy();
    dataToSave.put("vCCPresAlarm_D", new Integer(this.ccValidityDuration));
    saveData();
  }

  private void reset_CCValidity(Map map) {
    // Like the CC text timer, the validity timer runs one unit longer than the configured
    // duration, so 9 gives 10.
    ccValidityAlarm.setDuration(ccValidityDuration + 1);
    // A latched status of 1 is cleared to 0 and re-dispatched once the timer is refreshed.
    if (ccValidityStatus == 1) {
      ccValidityAlarm.refresh(true);
      ccValidityStatus = 0;
      dispatchAlarm(logID_ccValidity, ccValidityStatus);
      map.put("vCCValidity", ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
    }
  }

  private WST_TimerAlarm wstValidityAlarm = new WST_TimerAlarm();
  private int wstDuration = 9;
}
