package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Cached fields start at values no message can produce, so the first message publishes every
 * parameter. After that, only changes are put into exMap.
 */
public abstract class MTDensiteService_3981
    extends MTDensiteCardService2
    implements
    XVP1801_0073Interface,
    XVP3901_0102Interface,
    GenericParamClassOwner,
    VideoTimingClass.VideoTimingClassOwner,
    AudioProcClass.AudioProcClassOwner,
    MixerParamClass.MixerParamClassOwner,
    AudioDownmixClass.AudioDownmixClassOwner,
    MetadataGeneratorClass.MetadataGeneratorClassOwner,
    DolbyDecoderClass.DolbyDecoderClassOwner,
    DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
    DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
    DSP700Class.DSP700ClassOwner,
    AGCClass.AGCClassOwner,
    AudioDynamicProcClass.AudioDynamicProcClassOwner,
    MTRawDataProducer,
    ThumbnailClass.ThumbnailClassOwner,
    RALMClass.RALMClassOwner, VideoMetadataClass.VideoMetadataClassOwner,
    LoudnessParamClass.LoudnessParamClassOwner {

  /** maps the internal format number */
  protected static final int[] WORKING_FORMATS = {0, 1, 2, 3, 4, 5, 6, 7};

  // objects specific to input slot /output slot:
  protected int fiberModulePresence = -1;
  
  // ------------------------- INPUT SOURCES AND WARNINGS ---------------------
  /** params of the input status and valid refs */
  protected byte[] inStatusBytes;

  /** current status of the first input */
  protected int inStatus = -1;


  /** params of the video in and video out */
  protected byte[] vidInOutBytes;

  /** current input source of the input1: 0=BNC 1=FibreIn1 2=FibreIn2 */
  protected int in1Source = -1;

  /** current output source for fabre1 out: 0=IN1, 1=IN2 */
  protected int outFib1Source = -1;

  /** current output source for fabre2 out: 0=IN1, 1=IN2 */
  protected int outFib2Source = -1;

  /**
   * flag indicating Fibre source selection warning: -1 -> rear without fiber
   * support, 1 -> a selected fiber source is not available; 0 -> the rest
   */
  protected int fiberWarningVal = -2;

  /** deglitcher status */
  protected int deglitcher = -1;

  /** output level */
  protected int outputLevel = -1;

  // ------------------ end input sources ----------------------------------

  // ----------------- INPUT FORMAT -------------------------------------
  /** current format of the input 1 */
  protected int in1Format = -10;

  /** current carrier state */
  protected int in1Carrier = -1;

  /** current video error */
  protected int in1VidError = -1;

  /** current reference used */
  protected int refOrigin_used = -1;

  /** reference is 2997 URS presence */
  protected int refURS_2997 = -1;

  /** reference is 25 URS presence */
  protected int refURS_25 = -1;

  /** reference external */
  protected int ref_ext = -1;

  /** reference URS */
  protected int ref_urs = -1;

  /** audio processor handler */
  protected AudioProcClass audioProcClass;

  /** current manual freeze */
  protected int manFreeze = -1;

  /** current freezeType */
  protected int frzType = -1;

  /** current auto freeze state */
  protected int frzAuto = -1;

  /** the delay handler */
  protected VideoTimingClass timingDelayClass;

  // ------------------------ END OF INPUT FORMAT ---------------------------

  /** currently used channel numbers in rear slots */
  protected int[] outChannels = {-1, -1};

  /** current reference ok/mismatch value: 1=mismatch */
  protected int refMismatch = -1;

  /** Thumbnail handler */
  protected ThumbnailClass thClass = new ThumbnailClass(this);

  /** RALM Handler */
  protected RALMClass ralmClass = new RALMClass(this);

  /** The VideoMetadataClass handler */
  protected VideoMetadataClass vidMDClass;

  private StatusLogAlarm formatTextAlarm;
  /**
   * This caches the last published PCM values and stays null until the first report.
   */
  private int[] localTypes;
  /**
   * This holds the last input status text dispatched; null means none has been sent yet.
   */
  private String inTextAlarmVal;
  private int bypassRelay = -1;
  /**
   * Only the values 2 and 3 enable the silence channel refresh.
   */
  private int moduleInstalled_1 = -1;

  private void refreshAudioProcStatusChannels(Map exMap) {
    // The value -1 means no channel block is assigned, so there is nothing to refresh.
    if (outChannels[0] != -1) {
      refreshAudioProcStatusChannels(0, exMap);
    }
  }

  private void refreshAudioProcStatusChannels(int module, Map exMap) {
	// Only module 0 with moduleInstalled_1 set to 2 or 3 has silence channels to report.
	if (module == 0 && (moduleInstalled_1 == 2 || moduleInstalled_1 == 3)) {
      // The block of eight silence channels starts at outChannels[module] * 8. For example, a
      // value of 2 gives channels 16 to 23. AUD_SILENCE_I is indexed up to 31, so only values 0 to
      // 3 stay in range.
      int ch = outChannels[module] * 8;
      int[] channels =
          new int[] {ch, ch + 1, ch + 2, ch + 3, ch + 4, ch + 5, ch + 6, ch + 7};

      // Order matters here: every one of the 32 channels is first marked true, and then only the
      // eight channels of the current block are cleared, so a block that moves leaves no stale
      // false entries.
      for (int i = 0; i < 32; i++) {
        changeParameterI(exMap, IC_StringKeys.AUD_SILENCE_I[i], true, null);
      }
      for (int i = 0; i < 8; i++) {
        changeParameterI(exMap, IC_StringKeys.AUD_SILENCE_I[channels[i]], false,
            null);
      }
    }
  }

  /*
   * reports the PCM state of all embedded channels to RCP200
   */
  private void checkPCMForAll(Map exMap) {
    int[] types = audioProcClass.getAllChannelTypes();

    // The value -1 in the first entry means the types are not known yet, so nothing is published.
    if (types[0] == -1) {
      return;
    }
    // The first call sizes and fills the cache and always publishes it. Later calls publish only
    // if some converted value changed.
    if (localTypes == null) {
      localTypes = new int[types.length];
      for (int i = 0; i < localTypes.length; i++) {
        // Each channel type is used as an index, so it must lie inside RCP200_CONV_PCM.
        localTypes[i] = RCP200_CONV_PCM[types[i]];
      }
      exMap.put("dEmbedChPCMStatus", new MTParameter(localTypes, 1, true,
          1));
    }
    else {
      // checks for any change in array
      boolean changed = false;
      for (int i = 0; i < localTypes.length; i++) {
        if (localTypes[i] != RCP200_CONV_PCM[types[i]]) {
          localTypes[i] = RCP200_CONV_PCM[types[i]];
          changed = true;
        }
      }
      if (changed) {
        exMap.put("dEmbedChPCMStatus", new MTParameter(localTypes, 1, true,
            1));
      }
    }
  }

  /*
   * handles audio pair status messages
   */
  private boolean _1094(byte[] data, Map exMap) {
    // - value must be between 0 and 15
    if (audioProcClass != null && data[0] >= 0 && data[0] < 16) {
      // Pair indexes outside 0..15 are dropped, but the message is still reported as handled.
      audioProcClass.processMessagePair(data, exMap, data[0]);
    }
    return true;
  }

  /*
   * handles audio group status messages
   */
  private boolean _1202(byte[] data, Map exMap) {
    if (audioProcClass != null) {
      // Status is processed for all 16 groups, starting at group 0.
      audioProcClass.processMessageGroup(data, exMap, 0, 16);
    }
    return true;
  }

  /**
   * handles the freeze status message
   */
  private boolean _1054(byte[] data, Map exMap) {
    // Byte 0 holds the freeze type in bits 0-1, auto in bit 2 and manual in bit 3. For example,
    // 0x0D gives type 1, auto 1 and manual 1.
    int val = (data[0] >> 2) & 1;
    if (frzAuto != val) {
      frzAuto = val;
      exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
    }
    val = data[0] & 3;
    if (frzType != val) {
      frzType = val;
      exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
    }
    val = (data[0] >> 3) & 1;
    if (manFreeze != val) {
      manFreeze = val;
      exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);

      // The operation mode is recomputed only when the manual freeze changes.
      processOperationMode(exMap);
    }
    return true;
  }

  public void setFrzAuto(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzAuto, 0, 1);
    // Integer.MAX_VALUE means no new value was found, so no command is sent.
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // The full freeze byte is sent each time, so the current values of the other two fields must
    // be passed along with the new one.
    setFreeze(v, frzType, manFreeze, "vFrzMode");
  }

  public void setFrzType(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzType, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setFreeze(frzAuto, v, manFreeze, "vFrzType");
  }

  public void setManFrz(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), manFreeze, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setFreeze(frzAuto, frzType, v, "vFrzManual");
  }

  private void setFreeze(int auto, int type, int man, String key) {
    // freeze type in bits 0-1, auto in bit 2, manual in bit 3
    byte[] msg = new byte[3];
    // The first two bytes repeat the command code 0x1055.
    msg[0] = 0x10;
    msg[1] = 0x55;
    // For example, type 2, auto 1 and manual 0 encode as 2 | 4 = 6.
    msg[2] = (byte) (type | (auto << 2) | (man << 3));
    setCommand(0x1055, msg, key, false);
  }

  /*
   * handles the input status and reference presence message
   */
  private boolean _1031(byte[] data, Map exMap) {
    // The message is kept so that checkInputStatus can read it. Bytes 0, 1, 3, 5 and 6 are read,
    // so at least seven bytes are expected.
    inStatusBytes = data;

    // check carrier and video/trs error first
    int tmp = (inStatusBytes[1] >> 2) & 1; // carrier
    if (in1Carrier != tmp) {
      in1Carrier = tmp;
      exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
      // alarm
      tmp = (tmp == 0) ? 1 : 0;
      checkAlarm(6, tmp);
    }

    tmp = inStatusBytes[1] & 1; // Video Error
    if (in1VidError != tmp) {
      in1VidError = tmp;
      tmp = (tmp == 1) ? 1 : 0;
      checkAlarm(7, tmp);
    }

    tmp = inStatusBytes[0] & 1; // URS 2997
    if (refURS_2997 != tmp) {
      refURS_2997 = tmp;
      exMap.put("vRefURS2997Presence", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[0] >> 1) & 1; // URS 25
    if (refURS_25 != tmp) {
      refURS_25 = tmp;
      exMap.put("vRefURS25Presence", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[1] >> 4) & 1; // ref_ext
    if (ref_ext != tmp) {
      ref_ext = tmp;
      exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = (inStatusBytes[1] >> 5) & 1;// ref_urs
    if (ref_urs != tmp) {
      ref_urs = tmp;
      exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
    }

    refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
    // process input format
    boolean inFormatChanged = false;
    // Only formats 0..7 are accepted, and any other value leaves in1Format unchanged. Because
    // in1Format starts at -10, the first valid format is always treated as a change.
    if (inStatusBytes[5] >= 0 && inStatusBytes[5] < WORKING_FORMATS.length) {
      // check valid value
      if (in1Format != inStatusBytes[5]) {
        inFormatChanged = true;
        in1Format = inStatusBytes[5];
        exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
        thClass.setVideoFormat(in1Format, -1);
        ralmClass.setVideoFormat(in1Format);
        vidMDClass.setVideoFormat(in1Format, exMap);
        if (timingDelayClass != null) {
          timingDelayClass.setWorkingFormat(WORKING_FORMATS[in1Format], exMap, 20);
        }

        if (audioProcClass != null) {
          audioProcClass.setWorkingFormat(WORKING_FORMATS[in1Format], exMap);
        }
        // The handlers get the new format before the subclass hook and the Dolby delay update run.
        inputFormatChanged(exMap);
        
        rcp200_processDolbyDelayValues(exMap);
        
      }
    }
    boolean ret = checkReference(exMap);
    // generate dIn1St_INFO message
    checkInputStatus(exMap);
    checkConflictMessage(exMap);

    // The audio delay is recomputed once, even when both the format and the reference changed.
    if (inFormatChanged || ret) {
      processAudioDelay(exMap, true);
    }

    return true;
  }

  // hook for subclasses, called when the input format changes
  protected void inputFormatChanged(Map exMap) {

  }

  // computes the input status, sends the dashboard status and the status alarm
  private void checkInputStatus(Map exMap) {

    if (inStatusBytes == null) {
      return;
    }

    int tmp2;
    // The status code takes 0..13 from byte 3 for the format, then 14 for no carrier, 15 for a
    // video/TRS error, 16 for a reference mismatch and 17 for an absent or undefined rear. Carrier
    // loss takes priority over video error, and video error over mismatch.
    int format = checkRange(inStatusBytes[3], 0, 13);
    tmp2 = format;

    String tmpInStatus = null;
    if (!isRearAbsent() && !isRearUndefined()) {
      if (in1Carrier == 0) {
        tmp2 = 14;
        tmpInStatus = MSG_NO_CARRIER;
        sendDashboardStatus(3, 0, tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
      }
      else {
        if (in1VidError == 1) {
          tmp2 = 15;
          tmpInStatus = new StringBuffer().append(MSG_FORMATS_OK[format]).append(", ").append("Video/TRS Error").toString();
          sendDashboardStatus(3, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
        }
        else {
          if (isRefMismatch()) {
            tmp2 = 16;
            tmpInStatus = new StringBuffer().append(MSG_FORMATS_OK[format]).append(", ").append(MSG_REF_MISMATCH).toString();
            sendDashboardStatus(3, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
          }
          else {
            tmpInStatus = MSG_FORMATS_OK[format];
            sendDashboardStatus(1, FORMATS_OK[format], tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
          }
        }
      }
    }
    else {
      // no module,
      tmp2 = 17; // localized value
      tmpInStatus = IN_STATUSES_STR[tmp2];
      sendDashboardStatus(3, 0, tmpInStatus, "dIn1St_INFO", exMap, "Input Status");
    }

    // syncs the status info with the old status
    if (inStatus != tmp2) {
      inStatus = tmp2;
      exMap.put("vStatus", ServiceConstants.IntegerParams[inStatus]);
      processAudioStatusMessage(exMap, false);
    }

    // check the input status text message
    if ((inTextAlarmVal != null && !tmpInStatus.equals(inTextAlarmVal)) || inTextAlarmVal == null) {
      inTextAlarmVal = tmpInStatus;
      dispatchAlarm(formatTextAlarm, inTextAlarmVal);
    }

  }

  private boolean isSignalOK() {
    // This is also true for the initial -1, before any status has been computed.
    return inStatus <= 13;
  }

  private boolean isRefMismatch() {
    return refMismatch == 1;
  }

  /*
   * handles the optic fiber module presence message
   */
  private boolean _1218(byte[] data, Map exMap) {

    // Presence codes for the fiber module: IN1 is active for 2, 3 and 4; IN2 for 2; OUT1 for 1;
    // OUT2 for 1, 3 and 5.
    fiberModulePresence = checkRange(data[0], 0, 5);
    exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence]);

    // check for optic fiber module, process input info
     if(!isRearSupportFiber()) {
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Input";
      chInfo.choices = new MTChoice[1];
      // Without fiber support only the BNC choice is offered, and the warning resolves to -1,
      // which is shown as OK.
      chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
      MTParameter p = new MTParameter(chInfo, 22, false, 2);
      exMap.put("vInput1Source_INFO", p);
      chInfo.isActive = false;
      refreshFiberWarning(exMap);
    }
    else {
      boolean activeIn1 =
          (fiberModulePresence == 2) || (fiberModulePresence == 3)
              || (fiberModulePresence == 4);
      boolean activeIn2 = (fiberModulePresence == 2);

      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Input";
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] = new MTChoice("BNC", null, true);
      chInfo.choices[1] = new MTChoice("Fiber IN1", "FIB1", activeIn1);
      chInfo.choices[2] = new MTChoice("Fiber IN2", "FIB2", activeIn2);
      MTParameter p = new MTParameter(chInfo, 22, true, 2);
      exMap.put("vInput1Source_INFO", p);
      processFiberSourceInfo(exMap, false);
    }

    return true;
  }

  private void processFiberSourceInfo(Map exMap, boolean forced) {
    // This returns until a video in/out message has set outFib1Source, and whenever the rear
    // cannot carry fiber.
    if (!isRearSupportFiber() || isRearAbsent() || isRearUndefined() || outFib1Source == -1) {
      return;
    }

    if (fiberModulePresence != -1) {
      boolean activeOut1 = (fiberModulePresence == 1);
      boolean activeOut2 = (fiberModulePresence == 1) || (fiberModulePresence == 3) || (fiberModulePresence == 5);

      // update first channel
      MTParameter p = (MTParameter) exMap.get("vFiber1Source_INFO");
      // When the parameter is not pending in exMap, the last published one is edited in place and
      // republished only if its flag changed.
      if (p == null) {
        p = (MTParameter) parameters.get("vFiber1Source_INFO");
      }
      MTChoiceInfo info = (MTChoiceInfo) p.getValue();
      if (info.choices[1].active != activeOut1) {
        info.choices[1].active = activeOut1;
        exMap.put("vFiber1Source_INFO", p);
      }

      p = (MTParameter) exMap.get("vFiber2Source_INFO");
      if (p == null) {
        p = (MTParameter) parameters.get("vFiber2Source_INFO");
      }
      info = (MTChoiceInfo) p.getValue();
      if (info.choices[1].active != activeOut2) {
        info.choices[1].active = activeOut2;
        exMap.put("vFiber2Source_INFO", p);
      }
      refreshFiberWarning(exMap);
    }
  }

  private void refreshFiberWarning(Map exMap) {
    boolean activeIn1 =
        (fiberModulePresence == 2) || (fiberModulePresence == 3)
            || (fiberModulePresence == 4);
    boolean activeIn2 = (fiberModulePresence == 2);
    boolean activeOut1 = (fiberModulePresence == 1);
    boolean activeOut2 = (fiberModulePresence == 1) || (fiberModulePresence == 3) || (fiberModulePresence == 5);

    // check for warnings
    int tmp = -1;
    if (isRearSupportFiber()) {
      // A selected fiber source that the module cannot serve raises the warning. Input source 2
      // needs both IN1 and IN2 to be active. For example, presence 3 with in1Source 2 gives 1.
      if (((in1Source >= 1) && !activeIn1) || ((in1Source >= 2) && !activeIn2)
          || ((outFib1Source >= 1) && !activeOut1)
          || ((outFib2Source >= 1) && !activeOut2)) {
        tmp = 1;
      }
      else {
        tmp = 0;
      }
    }

    // The values -1 and 0 are both published as OK, but they are kept distinct, so a move from -1
    // to 0 still republishes.
    if (fiberWarningVal != tmp) {
      fiberWarningVal = tmp;
      // OK = 0: NOK=1
      exMap.put("dFiberSelWarning", ServiceConstants.IntegerParams[(tmp == 1) ? 1 : 0]);
    }
  }

  private boolean _1036(byte[] data, Map exMap) {
    // Messages shorter than four bytes are ignored entirely.
    if (data.length >= 4) {
      vidInOutBytes = data;

      // input 1 source
      int tmp = checkRange(data[1] & 3, 0, 2);
      if (in1Source != tmp) {
        in1Source = tmp;
        exMap.put("vInput1Source", ServiceConstants.IntegerParams[tmp]);
      }

      // fiber1 source
      tmp = data[2] & 1;
      if (outFib1Source != tmp) {
        outFib1Source = tmp;
        exMap.put("vFiber1Source", ServiceConstants.IntegerParams[tmp]);
      }

      // fiber2 source
      tmp = (data[2] >> 4) & 1;
      if (outFib2Source != tmp) {
        outFib2Source = tmp;
        exMap.put("vFiber2Source", ServiceConstants.IntegerParams[tmp]);
      }

      // bypass relay
      tmp = (data[3] >> 3) & 1;
      if (bypassRelay != tmp) {
        bypassRelay = tmp;
        exMap.put("dBypassRealy", ServiceConstants.IntegerParams[tmp]);
      }

      // deglitcher
      tmp = (data[3] >> 2) & 1;
      if (deglitcher != tmp) {
        deglitcher = tmp;
        exMap.put("vDeglitcher", ServiceConstants.IntegerParams[tmp]);

        // A change in the deglitcher affects the timing value, so the timing value is checked
        // again.
        checkTimingValue(exMap);
      }

      // output level
      tmp = checkRange(data[3] & 3, 0, 2);
      if (outputLevel != tmp) {
        outputLevel = tmp;
        exMap.put("vHDOutLevel", ServiceConstants.IntegerParams[tmp]);
      }

      if (timingDelayClass != null) {
        timingDelayClass.setMinDelay_Frame((data[3] >> 7) & 1, data[4], exMap);
      }

      // update fiber info
      processFiberSourceInfo(exMap, false);
    }
    return true;
  }

  public void setVID_INPUT_1_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in1Source, 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setVidInOut(3, v, "vInput1Source");
  }

  public void setFIBER_1_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), outFib1Source, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // The fiber byte is always sent whole, with fiber 1 in bit 0 and fiber 2 in bit 4, and the
    // other output keeps its cached value. For example, v=1 with outFib2Source=1 sends 0x11.
    setVidInOut(4, v | (outFib2Source << 4), "vFiber1Source");
  }

  public void setFIBER_2_SOURCE(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), outFib2Source, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // This is the mirror of the fiber 1 setter: the new value goes to bit 4 and the cached fiber 1
    // value stays in bit 0.
    setVidInOut(4, outFib1Source | (v << 4), "vFiber2Source");
  }

  public void setBYPASS_RELAY(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), bypassRelay, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // The new bit is inserted into the last received byte 3, so the deglitcher, output level and
    // minimum delay bits go back to the card unchanged. This needs a video in/out message to have
    // been received first.
    byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3], v, 3);
    setVidInOut(5, b, "dBypassRealy");
  }

  public void setDeglitcher(String type, Object val) {
    int v =
        DensiteByteParser
            .getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // As with the bypass relay, only bit 2 is replaced in the last received byte 3.
    byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3], v, 2);
    setVidInOut(5, b, "vDeglitcher");
  }

  /** converts audio channel types to the PCM status values sent to RCP200 */
  static final int[] RCP200_CONV_PCM;

}
