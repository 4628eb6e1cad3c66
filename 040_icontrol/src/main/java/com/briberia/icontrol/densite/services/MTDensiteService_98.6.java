package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.DigitalVideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

  private VideoProcessing videoProc = new DigitalVideoProcessing(this, "FRS-1801");

  private final static String[] REF_PRESENCE_STR = {LEX.GenericKeys[38], LEX.GenericKeys[39], "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz", "URS 29.97 Hz", "URS 25 Hz"};

  private int serviceVersion;

  private int rearVal = -1;

  private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
  private int header_W = -1;
  private boolean playerStarting;

  private int cardSystem = -1;
  private int[] abusPres = {-1, -1, -1, -1};
  private int aud_option = -1;

  private int mLipSyncOption;

  private byte[] audioStatusBytes;

  private int audIOMux = -1;

  private byte[] videoProcBytes;
  private byte[] videoProcBytes_S;

  private RGBGenericProcampClass rgbSupport;

  private GenericControlParameterClass hueParameter;
  private GenericControlParameterClass gOffsetParameter, bOffsetParameter, rOffsetParameter;
  private GenericControlParameterClass gammaCorrParameter;

  private int videoMode = -1;
  private int rgbGammut = -1;

  private int in1Format = -1;
  private byte[] inStatusBytes;

  private double aspectRatio = -1;
  private byte[] afdStatusBytes;

  private int refOrigin_val = -1;
  private int refOrigin_used = -1;

  private DensiteGPISupportedAlarm[] alarms;
  private int[] alarmsVals = new int[51];

  private int refOK = -1;

  private void processInputsStatus(Map exMap) {
    if (inStatusBytes != null) {
      // Bit 1 of byte 1 is carrier detect and bit 0 is the input error flag.
      int cd1 = (inStatusBytes[1] >> 1) & 1;
      int in1Error = inStatusBytes[1] & 1;

      // Rear value 2 reports no rear module and 0 reports a mismatch. Only other values reach the
      // carrier and format checks.
      if (rearVal == 2) {
        sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
      } else if (rearVal == 0) {
        sendDashboardStatus(3, 0, "Rear Mismatch", "dIn1St_INFO", exMap, null);
      } else {
        checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap, "Input 1 status");
      }
    }
  }

  /**
   * Priority order: no carrier, then reference mismatch (alarm 10), then video error, then format.
   * Only format codes 0..5 index FORMATS_OK and MSG_FORMATS_OK.
   */
  private void checkCardMsgSelected(String keyInfo, int carrierDetect, int error, Map exMap, String title) {
    if (carrierDetect == 0) {
      sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
    } else if (alarmsVals[10] == 1) {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(
            3,
            FORMATS_OK[inStatusBytes[3]],
            new StringBuffer().append(MSG_FORMATS_OK[inStatusBytes[3]]).append(", ")
                .append(MSG_REF_MISMATCH).toString(), keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, MSG_REF_MISMATCH, keyInfo, exMap, title);
      }
    } else if (error == 1) {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(3, FORMATS_OK[inStatusBytes[3]],
            new StringBuffer().append(MSG_FORMATS_OK[inStatusBytes[3]]).append(", ")
                .append("Video/TRS Error").toString(), keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, "Video/TRS Error", keyInfo, exMap, title);
      }
    } else {
      if ((inStatusBytes[3] >= 0) && (inStatusBytes[3] <= 5)) {
        sendDashboardStatus(1, FORMATS_OK[inStatusBytes[3]], MSG_FORMATS_OK[inStatusBytes[3]],
            keyInfo, exMap, title);
      } else {
        sendDashboardStatus(3, 0, "Format Not Supported", keyInfo, exMap, title);
      }
    }
  }

  /**
   * keyInfo must name an existing status parameter. The parameter goes into exMap only when type,
   * message, format or title differ, so repeated identical status does not send an update.
   */
  private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
    String rcp_msg = String.valueOf(format);
    MTParameter p = (MTParameter) parameters.get(keyInfo);
    MTStatusInfo stInfo = (MTStatusInfo) p.getValue();

    MTStatus st = stInfo.status[0];
    if ((st.status != type) || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || ((title != null) && !stInfo.name.equals(title))) {
      if (title != null) {
        stInfo.name = title;
      }

      stInfo.status[0].status = type;
      stInfo.status[0].message = msg;
      stInfo.status[0].rcpVal = rcp_msg;
      exMap.put(keyInfo, p);
    }
  }

  /**
   * Does nothing until input status and reference origin are known and alarm 9 is no longer -10.
   * Status is 1 by default, 3 when the reference is missing, and 0 when the input is the source.
   */
  private void checkReference(Map exMap) {
    if ((inStatusBytes == null) || (refOrigin_val == -1) || (alarmsVals[9] == -10)) {
      // input status or reference origin not known yet
    } else {
      String x = null;
      int st = 1;

      if (alarmsVals[9] == 1) {
        x = "Missing";
        st = 3;
      } else {
        // reference present
        int tmp = inStatusBytes[2];

        // reduce number of formats
        if (tmp == 0x0d) {
          tmp = 6;
        } else if (tmp == 0x0e) {
          tmp = 7;
        }

        if ((tmp >= 0) && (tmp <= 7)) {
          // With origin setting 0, refOrigin_used tells which source is actually in use.
          if (refOrigin_val == 0) {
            if (refOrigin_used == 1) {
              x = new StringBuffer().append("External Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            } else if (refOrigin_used == 2) {
              x = new StringBuffer().append("URS Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            } else {
              x = new StringBuffer().append("Input Used, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
              st = 0;
            }
          } else if (refOrigin_val == 1) {
            x = new StringBuffer().append("External, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
          } else if (refOrigin_val == 2) {
            x = new StringBuffer().append("URS, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
          } else {
            x = new StringBuffer().append("Input, Format: ").append(REF_PRESENCE_STR[tmp]).toString();
            st = 0;
          }
        } else {
          if (refOrigin_val == 0) {
            x = LEX.GenericKeys[154];
            st = 0;
          } else {
            x = LEX.GenericKeys[154];
            st = 0;
          }
        }
      }

      MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
      if (p != null) {
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();

        if ((stInfo.status[0].status != st) || !stInfo.status[0].message.equals(x)) {
          stInfo.status[0].status = st;
          stInfo.status[0].message = x;
          exMap.put("avRefFormat_INFO", p);
        }
      }

      // avRefPres is sent only when the status changes. The timing updates below still run on
      // every call.
      if (refOK != st) {
        refOK = st;
        exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
      }

      updateCoarseDelay_I(exMap);
      updateTiming_V_INFO(exMap);
      updateTiming_V(exMap);
      updateTiming_F_INFO(exMap);
      updateTiming_F(exMap);

      checkTimingValue(exMap);

    }
  }

  private void updateAspectRatio(Map exMap) {
    if ((in1Format == -1) || (afdStatusBytes == null)) {
      // no input response
    } else {
      double tmp = -1;
      // Formats 2 and 3 share 5/4, and 4 and 5 share one ratio. Any other format leaves tmp at -1
      // and nothing changes.
      switch (in1Format) {
      case 0:
        tmp = 10.0 / 11.0;
        break;
      case 1:
        tmp = 12.0 / 11.0;
        break;
      case 2:
      case 3:
        tmp = 5.0 / 4.0;
        break;
      case 4:
      case 5:
        tmp = 1.0457516339869282;
        break;
      default:
        break;
      }

      // The player is reconfigured only on a real change. header_W is reset so the JPEG header is
      // read again.
      if ((tmp != -1) && (aspectRatio != tmp)) {
        aspectRatio = tmp;
        header_W = -1;
        processAspectRatio();
      }
    }

  }

  private void processAspectRatio() {
    // playerStarting stays true until the pool thread finishes. It is cleared even if
    // setAspectRatio throws, and the header is then re-read.
    playerStarting = true;
    ThreadPool.start(new Runnable() {
      public void run() {
        try {
          mediaControl.setAspectRatio(aspectRatio);
        } catch (Exception ex) {
          log.error("updateAspectRatio", ex);
        }
        playerStarting = false;
        // re-read the JPEG header
        getJPEGHeader();
      }
    }, "processAspectRatio");
  }

  private boolean _10B1(byte[] m, Map exMap) {
    // Bit 0 is the audio option. Absence (0) locks the LED levels of alarms 15..18.
    int val = (m[0]) & 1;
    if (aud_option != val) {
      aud_option = val;
      exMap.put("dAudOptionStatus", ServiceConstants.IntegerParams[aud_option]);

      // audio alarm LED levels are locked when the audio option is absent
      boolean locked = (aud_option == 0);

      for (int i = 15; i < 19; i++) {
        alarms[i].setLEDLevelLocked(locked);
      }
      // Alarm commands go out only once all data is ready. The list is cleared first so only these
      // four alarms are sent, and the state table is cleared after listeners are notified.
      if (allDataReady) {
        alarmCommandList.clear();
        for (int i = 15; i < 19; i++) {
          alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
        }

        // update alarms
        synchronized (ServiceStateTable) {
          ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }

      // update audio status
      refreshAudioStatus(exMap);

      // audio muxing info option update
      changeParameterInfo(exMap, "aIODemux_INFO", aud_option == 1, null);

      checkAudioOption(exMap);
    }

    // The lip-sync option bit exists only from service version 200 on.
    if (serviceVersion >= 200) {
      val = (m[0] >> 1) & 1;
      if (mLipSyncOption != val) {
        mLipSyncOption = val;
        exMap.put("dLipSyncOptionStatus", ServiceConstants.IntegerParams[mLipSyncOption]);
      }
    }

    return true;
  }

  private void setOptionKey(String key, int idx, Object val) {
    String v = (String) val;

    // Only 8-character keys are sent. Each hex pair becomes one byte, so "0A1B2C3D" gives 0x0A
    // 0x1B 0x2C 0x3D in msg[3..6]. Non-hex text makes Integer.decode throw.
    if (v.length() == 8) {
      byte[] msg = new byte[7];
      msg[0] = 0x01;
      msg[1] = 0x08;
      msg[2] = (byte) idx;

      for (int i = 0; i < 4; i++) {
        msg[3 + i] = ((Integer) Integer
            .decode(new StringBuffer().append("0x").append(v.substring(i * 2, (i * 2) + 2)).toString())
            .intValue()).byteValue();
      }

      setCommand(0x0108, msg, key, false);
    }
  }

  private boolean _1033(byte[] m, Map exMap) {
    // Both fields refer to the same array m until one of them is reassigned.
    videoProcBytes = m;
    videoProcBytes_S = m;

    // Gains travel as 2-byte values offset by 800. A wire value of 0 reads as 800, and
    // setGBRValues subtracts 800 again.
    MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(m[0], m[1]) + 800);
    if (paramG != null) {
      exMap.put("vLuma", paramG);
      exMap.put("vYGain", paramG);
      processToleranceValue(videoProc.getLumaInfo(), ((Integer) paramG.getValue()).intValue());
    }

    MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(m[2], m[3]) + 800);
    if (paramB != null) {
      exMap.put("vBGain", paramB);
      processToleranceValue(videoProc.getCbGainInfo(), ((Integer) paramB.getValue()).intValue());
    }

    MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(m[4], m[5]) + 800);
    if (paramR != null) {
      exMap.put("vRGain", paramR);
      processToleranceValue(videoProc.getCrGainInfo(), ((Integer) paramR.getValue()).intValue());
    }

    // Saturation is derived from the B and R gains, so it is refreshed only when one of them
    // produced a value. The combined gain is refreshed every time.
    if ((paramB != null) || (paramR != null)) {
      processSat(exMap);
    }

    processAll(exMap);

    // hue
    int val = DensiteByteParser.get2BytesVal(m[6], m[7]) + 180;
    val = hueParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getHueInfo(), val);
    }

    // offset g
    val = m[8] + 100;
    val = gOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getBlackOffsetInfo(), val);
    }

    // offset b
    val = m[9] + 100;
    val = bOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getCbOffsetInfo(), val);
    }

    // offset r
    val = m[10] + 100;
    val = rOffsetParameter.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));
      processToleranceValue(videoProc.getCrOffsetInfo(), val);
    }

    val = m[11];
    // Gamma values outside 0..8 are ignored.
    if ((val >= 0) && (val <= 8)) {
      val = gammaCorrParameter.getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put("dGammaCorrection",
            new MTParameter(new Integer(val), 1, true, 1));
      }
    }

    // Byte 12 packs video mode in bit 0 and RGB gamut in bit 1. setVideoMode and setRgbGammut
    // rewrite both bits at msg index 14, so each keeps the other's current value.
    val = m[12] & 1;
    if (videoMode != val) {
      videoMode = val;
      exMap.put("vVideoMode", ServiceConstants.IntegerParams[val]);

      // update colorspace dependend parameters
      changeParameterInfo(exMap, "vLuma_INFO", true, (videoMode == 0) ? "Y Gain" : "G Gain");
      changeParameterInfo(exMap, "vBGain_INFO", true, (videoMode == 0) ? "Cb Gain" : "B Gain");
      changeParameterInfo(exMap, "vRGain_INFO", true, (videoMode == 0) ? "Cr Gain" : "R Gain");
      changeParameterInfo(exMap, "vOffsetG_INFO", true, (videoMode == 0) ? "Black Offset" : "G Offset");
      changeParameterInfo(exMap, "vOffsetB_INFO", true, (videoMode == 0) ? "Cb Offset" : "B Offset");
      changeParameterInfo(exMap, "vOffsetR_INFO", true, (videoMode == 0) ? "Cr Offset" : "R Offset");
      changeParameterInfo(exMap, "vYGain_INFO", videoMode == 0, null);
      changeParameterInfo(exMap, "vHue_INFO", (videoMode == 0) && (in1Format < 2), null);
      changeParameterInfo(exMap, "vChroma_INFO", videoMode == 0, null);
    }

    val = (m[12] >> 1) & 1;
    if (rgbGammut != val) {
      rgbGammut = val;
      exMap.put("vRgbGammut", ServiceConstants.IntegerParams[val]);
    }

    return true;
  }

  private void processSat(Map exMap) {
    MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
    if (param != null) {
      exMap.put("vChroma_INFO", param);
    }

    param = rgbSupport.getSat();
    exMap.put("vChroma", param);
    processToleranceValue(videoProc.getChromaGainInfo(), ((Integer) param.getValue()).intValue());
  }

  private void processAll(Map exMap) {
    MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
    if (param != null) {
      exMap.put("vAllGain_INFO", param);
    }

    param = rgbSupport.getAll();
    exMap.put("vAllGain", param);
    processToleranceValue(videoProc.getAllGainInfo(), ((Integer) param.getValue()).intValue());
  }

  private void setAllGain(String type, Object val) {
    rgbSupport.setAll(type, val);
  }

  private void setLuma(String type, Object val) {
    rgbSupport.setGGain(type, val);
  }

  private void setBGain(String type, Object val) {
    rgbSupport.setBGain(type, val);
  }

  private void setRGain(String type, Object val) {
    rgbSupport.setRGain(type, val);
  }

  private void setChroma(String type, Object val) {
    rgbSupport.setSat(type, val);
  }

  private void setHue(String type, Object val) {
    hueParameter.setParameterValue(type, (Integer) val);
  }

  private void setHue(int val) {
    // Hue is sent offset by 180, so a hue of 180 goes out as 0.
    byte[] x = DensiteByteParser.set2BytesVal(val - 180);
    setVideoProc(x, 8, "vHue");
  }

  private void setGOffset(String type, Object val) {
    gOffsetParameter.setParameterValue(type, (Integer) val);
  }

  private void setBOffset(String type, Object val) {
    bOffsetParameter.setParameterValue(type, (Integer) val);
  }

  private void setROffset(String type, Object val) {
    rOffsetParameter.setParameterValue(type, (Integer) val);
  }

  private void setOffset(int byteIdx, int val, String key) {
    setVideoProc(new byte[] {(byte) (val - 100)}, byteIdx, key);
  }

  private void setVideoMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoMode, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    setVideoProc(new byte[] {(byte) (v | (rgbGammut << 1))}, 14, "vVideoMode");
  }

  private void setGammaCorrection(String type, Object val) {
    gammaCorrParameter.setParameterValue(type, (Integer) val);
  }

  private void setRgbGammut(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), rgbGammut, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    setVideoProc(new byte[] {(byte) (videoMode | (v << 1))}, 14, "vRgbGammut");
  }

  /**
   * Writes at msg index 2, which is block bytes 0..5, in the G, B, R order that _1033 reads. For
   * example, g = 800 is sent as 0.
   */
  public void setGBRValues(int g, int b, int r) {
    byte[] msg = new byte[6];

    byte[] x = DensiteByteParser.set2BytesVal(g - 800);
    msg[0] = x[0];
    msg[1] = x[1];

    x = DensiteByteParser.set2BytesVal(b - 800);
    msg[2] = x[0];
    msg[3] = x[1];

    x = DensiteByteParser.set2BytesVal(r - 800);
    msg[4] = x[0];
    msg[5] = x[1];

    setVideoProc(msg, 2, "vAllGain");
  }

  /**
   * Builds a full 0x10 0x34 command: two header bytes, then the whole cached video-processing
   * block, then m laid over it. idxInitial counts from the start of msg, so block byte k sits at
   * msg index k + 2. For example, setHue writes at 8, which is block bytes 6 and 7, the same bytes
   * _1033 reads hue from. videoProcBytes must already hold a block received by _1033.
   */
  private void setVideoProc(byte[] m, int idxInitial, String key) {
    byte[] msg = new byte[videoProcBytes.length + 2];

    msg[0] = 0x10;
    msg[1] = 0x34;

    if (setTolerTargetInProgress) {
      System.arraycopy(videoProcBytes_S, 0, msg, 2, videoProcBytes_S.length);
    } else {
      System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
    }
    System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
    System.arraycopy(m, 0, msg, idxInitial, m.length);

    setCommand(0x1034, msg, key, false);

    // While a tolerance target is being set, the sent block is copied back into videoProcBytes_S
    // so the next edit builds on this one.
    if (setTolerTargetInProgress) {
      System.arraycopy(msg, 2, videoProcBytes_S, 0, videoProcBytes_S.length);
    }
  }

  private boolean _0104(byte[] m, HashMap exMap) {
    String[] x = DensiteByteParser.parseSerialNumber(m);
    // The serial is shown as x0 x1 "-" x2 x3. A parse failure returns false and puts nothing.
    if (x != null) {
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-")
          .append(x[2]).append(x[3]).toString(), 1, true, 1));

      return true;
    }

    return false;
  }

  private boolean _1081(byte[] m, Map exMap) {
    // System values above 1 are folded to 2. Dependent parameters and audio are refreshed, and
    // true returned, only on a change.
    int tmp = m[0];
    if (tmp > 1) {
      tmp = 2;
    }

    if (cardSystem != tmp) {
      cardSystem = tmp;
      exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);

      // update parameters depending on the card system
      processCardSystemDep(exMap);

      // refresh audio status
      refreshAudioMsg(exMap);

      checkAudioOption(exMap);

      return true;
    }
    return false;
  }

  private boolean _1084(byte[] m, Map exMap) {
    audioStatusBytes = m;

    refreshAudioMsg(exMap);
    return true;
  }

  private void refreshAudioMsg(Map exMap) {
    if (allDataReady) {
      boolean refreshAbus = false;
      // Bus i is read from bit x[i] of status byte 1: bus 0 from bit 2, bus 1 from bit 3, bus 2
      // from bit 0, bus 3 from bit 1.
      int[] x = {2, 3, 0, 1};
      for (int i = 0; i < 4; i++) {
        int val = (audioStatusBytes[1] >> x[i]) & 1;
        if (abusPres[i] != val) {
          abusPres[i] = val;
          exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);

          refreshAbus = true;
        }
      }

      // A change in bus presence alters the card-system-dependent parameters, so they are
      // recomputed.
      if (refreshAbus) {
        processCardSystemDep(exMap);
      }

      // update audio status
      refreshAudioStatus(exMap);
    }
  }

  private void refreshAudioStatus(Map exMap) {
    // Audio status waits until status bytes, audio option, card system and mux are all known and
    // all data is ready.
    if ((audioStatusBytes == null) || (aud_option == -1) || (cardSystem == -1) || (audIOMux == -1) || !allDataReady) {
    } else {
      refreshAesGrpsStatus(exMap);
      refreshSilence(exMap);
      refreshPCM(exMap);
      processGlobalAudioStatus(exMap);
    }
  }

}
