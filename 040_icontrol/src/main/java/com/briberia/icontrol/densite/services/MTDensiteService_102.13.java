package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
    RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
    AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
    GenericParamClassOwner {

  private int serviceVersion;

  private int numberOfChannelPairs;
  private int numberOfChannels;
  // coarse audio delay parameters, two per channel pair
  private GenericControlParameterClass[] param_AP_DelayC;
  //input selected (first/second)
  private int inSelected = -1;
  // carrier detected on the selected input
  private int selectedOK = -1;
  // first input format (SD/HD)
  private int in1Format = -1;
  // first input status
  private int in1Status = -1;
  private byte[] inStatusBytes;
  // meta presence array
  // cc/tc1/afd/dolby
  private int[] metaPresence = new int[]{-1, -1, -1, -1, -1, -1};
  // tc2 presence
  private int tc2Presence = -1;
  // name dropper pres
  private int nameDropperPres = -1;
  // manual freeze param
  private int manFreeze = -1;
  private int vidTest = -1;
  // operation mode: 0 = normal, 1 = video test, 2 = manual freeze
  private int opMode = -1;
  // dnmix bytes
  private byte[] dnMixBytes;
  // dnmix mode
  private int dnmix_Mode = -1;
  // dnmix output channel
  private int dnmix_OutCh = -1;
  // dnmix gain mode
  private int dnmix_LvlMode = -1;
  // dnmix levels
  private int dnmix_CenterLevel = -1;
  private int dnmix_SurrLevel = -1;
  // dnmix lfe level
  private int dnmix_LFELevel = -1;
  // dnmix left right center channel in selection
  private int dnmix_InLeft = -1;
  private int dnmix_InRight = -1;
  private int dnmix_InCenter = -1;
  // dnmix lfe / Ls / Rs
  private int dnmix_InLFE = -1;
  private int dnmix_InLs = -1;
  private int dnmix_InRs = -1;
  // norm level
  private int dnmix_NormLevel = -1;
  // DIALNORM LEVEL
  private int dialnormLevel = -1;

  //FIELD DELAY param
  private int fieldDelay = -1;
  // Line 21/23 param
  private int sdLine_21_23_Insert = -1;
  // video aspect byte values
  private byte[] videoAspectBytes;
  // current SD AFD type
  private int afdSD = -1;
  // last used AFD value
  private int lastAFD_val = 0x00;

  private int refOrigin_used = -1;
  // alarm traps
  private DensiteGPISupportedAlarm[] alarms;
  // ALARM binary values
  private int[] alarmsVals;
  // log alarms for metadata presence
  private OverallStatusSupportedAlarm logID_cc;
  private OverallStatusSupportedAlarm logID_tc;
  private OverallStatusSupportedAlarm logID_dolby;
  private OverallStatusSupportedAlarm logID_afd;
  private OverallStatusSupportedAlarm logID_nameDropper;
  //input 2 mode
  private int input2Mode = -1;
  //external reference present
  private int ref_ext = -1;
  //reference URS present
  private int ref_urs = -1;
  // COARSE delay in ms
  private int delayCoarseSubstract = 0;
  // reference status
  private int refStatus = -10;
  // max valid index for the input video format
  private int forcedFormatMaxIndex;

  // service phase
  private int phase;
  // reference urs 2997fps and 25fps
  private int refURS_2997 = -1;
  private int refURS_25 = -1;
  // MD generator
  private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);

  /**
   * Meta data interface
   *
   * @param type parameter type
   * @param val  new value
   */
  public void setDnMix_LEVEL(String type, Object val) {
    if (phase >= 1) {
      int nVal = ((Integer) val).intValue();
      // From phase 1 on, values above 1 select a metadata path. The generator gets nVal - 2, so 2
      // gives 0 and 3 gives 1. It is sent a change only when that differs from bit 0 of config
      // byte 16.
      int path = mdGenerator.metaDataConfigBytes[16] & 0x01;
      // values 0 and 1 are sent directly as down mix level
      if (nVal == 0) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 0, "dDnMixLvl");
      } else if (nVal == 1) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 1, "dDnMixLvl");
      } else if (dnmix_LvlMode == 0) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, nVal, "dDnMixLvl");
        // also update MD GEN param
        if (path != (nVal - 2)) {
          mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
        }
      } else if (dnmix_LvlMode == 1) {
        // In gain mode 1 the card always receives level 2, and the actual choice goes only to the
        // MD generator.
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 2, "dDnMixLvl");
        // also update MD GEN param
        if (path != (nVal - 2)) {
          mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
        }
      } else {
        // send as metadata
        mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
      }
    } else {
      // Before phase 1 the level is bounded to 0..1 and packed together with the mode and output
      // channel.
      int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      // Byte 2 packs the mode from bit 0, the output channel shifted to bit 2 and the level
      // shifted to bit 3. For example, mode 1, channel 1 and level 1 give 1 | 4 | 8 = 13.
      setDnMix(2, dnmix_Mode | dnmix_OutCh << 2 | v << 3, "dDnMixLvl");
    }
  }

  /**
   * Meta data interface
   *
   * @param type parameter type
   * @param val  new value
   */
  public void setDnMix_CENTER(String type, Object val) {
    // Integer.MAX_VALUE from getNewIntVal means there is no new value, and the command is skipped.
    // The same rule holds in every setter below.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_CenterLevel, 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(3, v, "dDnMixCenter");
  }

  public void setDnMix_SURROUND(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_SurrLevel, 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(4, v, "dDnMixSurround");
  }

  public void setDnMix_LFE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LFELevel, 0, 12);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(5, v, "dDnMixLFE");
  }

  public void setDnMix_IN_LEFT(String type, Object val) {
    // Input channel selections are indexes bounded to 0..numberOfChannels - 1, for example 0..15
    // with 16 channels.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLeft, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(6, v, "dDnMixInLeft");
  }

  public void setDnMix_IN_RIGHT(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InRight, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(7, v, "dDnMixInRight");
  }

  public void setDnMix_IN_CENTER(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InCenter, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(8, v, "dDnMixInCenter");
  }

  public void setDnMix_IN_LFE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLFE, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(9, v, "dDnMixInLFE");
  }

  public void setDnMix_IN_Ls(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLs, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(10, v, "dDnMixInLs");
  }

  public void setDnMix_IN_Rs(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InRs, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(11, v, "dDnMixInRs");
  }

  public void setDnMix_NORM_LEVEL(String type, Object val) {
    int max = 1;
    // A third norm-level choice (max 2) exists only for service versions 210 through 899.
    if (serviceVersion >= 210 && serviceVersion < 900) {
      max = 2;
    }
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_NormLevel, 0, max);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(12, v, "dDnMixNormLevel");
  }

  public void stDMIX_DIALNORM_MODE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dialnormLevel, 0, 31);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(13, v, "dDnMixDialnormMode");
  }

  // private methods

  private void setDnMix(int idx, int val, String key) {
    // The message is a two-byte header (0x10, 0x92) followed by a copy of the last received
    // down-mix bytes, so idx counts from the start of the message: idx 2 overwrites dnMixBytes[0]
    // and idx 13 overwrites dnMixBytes[11]. Every other field is resent unchanged. Requires
    // dnMixBytes to be set and idx below dnMixBytes.length + 2.
    byte[] msg = new byte[dnMixBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = (byte) 0x92;
    // build new command
    System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
    // insert new elements into array
    msg[idx] = (byte) val;
    setCommand(4242, msg, key, false);
  }

  private boolean _1101(byte[] m, Map exMap) {
    // Bit 0 is the video test state. Returns true only when it changed, so an unchanged message
    // produces no update.
    int tmp = m[0] & 0x01;
    if (vidTest != tmp) {
      vidTest = tmp;
      exMap.put("vTest", ServiceConstants.IntegerParams[m[0] & 0x01]);
      processOperationMode(exMap);
      return true;
    }
    return false;
  }

  private void processOperationMode(Map exMap) {
    // Video test takes precedence over manual freeze when both are on.
    int tmp = 0x00;
    if (vidTest == 1) {
      tmp = 0x01;
    } else if (manFreeze == 1) {
      tmp = 0x02;
    }
    if (opMode != tmp) {
      opMode = tmp;
      exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
    }
  }

  public void setTest(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vidTest, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Command layout is 0x11, 0x02, then the test value 0 or 1.
    byte[] msg = new byte[3];
    msg[0] = 0x11;
    msg[1] = (byte) 0x02;
    msg[2] = (byte) v;
    setCommand(264, msg, "vTest", false);
  }

  private boolean _111D(byte[] m, Map exMap) {
    // Bits 0 to 3 are CC, timecode, AFD and Dolby presence. Each alarm is raised (1) when its bit
    // is 0, and only changed bits are reported.
    int val = m[0] & 0x01;
    if (metaPresence[0] != val) {
      metaPresence[0] = val;
      exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 1) & 0x01;
    if (metaPresence[1] != val) {
      metaPresence[1] = val;
      exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 2) & 0x01;
    if (metaPresence[2] != val) {
      metaPresence[2] = val;
      exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 3) & 0x01;
    if (metaPresence[3] != val) {
      metaPresence[3] = val;
      exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
    }
    // Bit 7 is name dropper presence and bit 6 the second timecode. The second timecode has no
    // alarm.
    int tmp = (m[0] >> 7) & 0x01;
    if (nameDropperPres != tmp) {
      nameDropperPres = tmp;
      exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_nameDropper, tmp == 0 ? 1 : 0);
    }
    tmp = (m[0] >> 6) & 0x01;
    if (tc2Presence != tmp) {
      tc2Presence = tmp;
      exMap.put("vSdiTimecode2", ServiceConstants.IntegerParams[tmp]);
    }
    processAfdIn(exMap);
    enable_RCP_ARC(exMap);
    // Always reports a change, so AFD and ARC state are reprocessed on every message.
    return true;
  }

  private boolean _1031(byte[] m, Map exMap) {
    inStatusBytes = m;
    return processInputStatus(exMap);
  }

  /**
   * Format indexes 0 and 1 are SD, and anything above is HD.
   */
  private boolean isSDIn() {
    return in1Format <= 1;
  }

  private boolean is60HzIn() {
    // even format indexes are 60 Hz formats
    return in1Format % 2 == 0;
  }

  private boolean isRef60HzIn() {
    // Reference indexes up to 5 follow the even-is-60 Hz rule. Above 5, only 13 counts as 60 Hz.
    if (inStatusBytes[2] <= 5) {
      return inStatusBytes[2] % 2 == 0;
    }
    return (inStatusBytes[2] == 13);
  }

  // states
  private boolean processInputStatus(Map exMap) {
    // Status bytes are ignored until the selected input, the status bytes and the input 2 mode are
    // all known, and false reports that nothing changed. Byte 0 holds the URS presence bits, byte
    // 1 the carrier, reference and error bits, byte 2 the reference status, byte 5 the input
    // format and byte 6 the reference in use.
    if (inSelected == -1 || inStatusBytes == null || input2Mode == -1) {
      return false;
    }

    // CD1 + CD2
    int cd1 = (inStatusBytes[1] >> 2) & 0x01;
    int cd2 = (inStatusBytes[1] >> 3) & 0x01;

    // The selected input counts as OK only when its own carrier bit is set: bit 2 for input 0, bit
    // 3 for input 1.
    int tmp = 0x00;
    if (inSelected == 0 && cd1 == 1) {
      tmp = 0x01;
    } else if (inSelected == 1 && cd2 == 1) {
      tmp = 0x01;
    }
    // A change here also refreshes the MSB status and the audio status.
    if (selectedOK != tmp) {
      selectedOK = tmp;
      checkMSBStatus();
      refreshAudioStatus(exMap);
    }

    // ref URS 2997fps presence
    tmp = inStatusBytes[0] & 0x01;
    if (refURS_2997 != tmp) {
      refURS_2997 = tmp;
      exMap.put("vRefURS2997Presence", ServiceConstants.IntegerParams[tmp]);
    }
    // ref URS 25fps presence
    tmp = (inStatusBytes[0] >> 1) & 0x01;
    if (refURS_25 != tmp) {
      refURS_25 = tmp;
      exMap.put("vRefURS25Presence", ServiceConstants.IntegerParams[tmp]);
    }
    tmp = cd1;
    if (in1Status != tmp) {
      in1Status = tmp;
      exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(alarms[17], tmp == 0 ? 1 : 0);
    }
    // external reference presence
    tmp = (inStatusBytes[1] >> 4) & 0x01;
    if (ref_ext != tmp) {
      ref_ext = tmp;
      exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
    }
    // reference URS presence
    tmp = (inStatusBytes[1] >> 5) & 0x01;
    if (ref_urs != tmp) {
      ref_urs = tmp;
      exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
    }
    processInputsStatus(exMap);
    processInput2CarrierStatus(exMap);
    // Bit 0 of byte 1 feeds alarm 21 directly as 0 or 1.
    tmp = ((inStatusBytes[1]) & 0x01) == 1 ? 0x01 : 0x00;
    if (alarmsVals[21] != tmp) {
      alarmsVals[21] = tmp;
      dispatchAlarm(alarms[21], tmp);
    }
    processVideoError2();
    // vRefSelected
    refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
    // vFormatIn field 1
    if (inStatusBytes[5] >= 0 && inStatusBytes[5] <= forcedFormatMaxIndex && in1Format != inStatusBytes[5]) {
      // Reached only when byte 5 is a format index within 0..forcedFormatMaxIndex that differs
      // from the stored one. An out-of-range index keeps the previous format. in1Format is stored
      // first because every update below reads it.
      in1Format = inStatusBytes[5];
      processFiberSourceInfo(exMap, true);
      updateRALM_Info(exMap);
      processCardOption(exMap);
      checkFieldModeInfo(exMap);
      exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
      boolean isHD = in1Format > 1;
      changeParameterInfo(exMap, "aDolbyLineDetect_HD_INFO", isHD, null);
      changeParameterInfo(exMap, "aDolbyLineDetect_SD_INFO", !isHD, null);
      updateCoarseDelay_I(exMap);
      updateAspectRatio(exMap);
      updateAspectRatio_SD(exMap);
      updateRalmTiming();
      updateTiming_HD(exMap);
      updateTiming_SD(exMap);
      processTC_INFO(exMap);
      processLine21_23_SD(exMap);
      processLine21_23_RCP_HD(exMap);
      processLine21_23_RCP_SD(exMap);
      processTC_Values_HD(exMap);
      processTC_Values_SD(exMap);
      processAFDMode_INFO(exMap);
      processAFDMode(exMap, true);
      // HD input: last AFD value is at least 0x08
      if (in1Format > 1 && lastAFD_val < 0x08) {
        lastAFD_val = 0x08;
      }
      processAFDType_I(exMap);
      processAfdInsert_I(exMap);
      processCC_HD_Info(exMap);
      processCC_SD_Info(exMap);
      changeParameterInfo(exMap, "vLine21Blank2_INFO", in1Format <= 1, null);
      initArcParameters(exMap);
      // let reference update parameter
      refStatus = inStatusBytes[2];
      // update AFD insert SD info parameter
      updateAFDInsert_SD_INFO(exMap);
      checkLineWarning_SD(exMap);
      rcp200_processDolbyDelayValues(exMap);
      rcp200_updateAfdValue_INFO(exMap);
    } else {
      // always update reference status
      refStatus = inStatusBytes[2];
    }
    processVBIInsertHD_I(exMap);
    processVBIInsertSD_I(exMap);

    // refStatus has been copied from byte 2 in either branch above, so the reference check sees
    // the current value.
    checkReference(exMap);
    updateOutputFormats(exMap);
    updateDolbyInsertLine_SD_INFO(exMap);
    updateDolbyInsertLine_SD(exMap);
    processTimecodeInfo(exMap);
    checkLineWarning_SD(exMap);
    return true;
  }

  private void processAFDType_I(Map exMap) {
    // AFD type choices depend on the input format
    MTParameter p = (MTParameter) parameters.get("dAFDType_INFO");
    MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
    // The list is rebuilt only when its size does not match the format: 2 choices for format 0, 3
    // for format 1 and 1 for HD formats. An unchanged list is not resent.
    if (in1Format == 0 && chInfo.choices.length != 2) {
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      chInfo.choices[1] = new MTChoice("VLI", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    } else if (in1Format == 1 && chInfo.choices.length != 3) {
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      chInfo.choices[1] = new MTChoice("VLI", null, true);
      chInfo.choices[2] = new MTChoice("WSS", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    } else if (in1Format > 1 && chInfo.choices.length != 1) {
      chInfo.choices = new MTChoice[1];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    }
    // continue with process afd type, using the appropriate choices that are now ready
    processAFDType(exMap);
  }

  private void processAFDType(Map exMap) {
    // check if video aspect bytes is present
    if (videoAspectBytes == null || in1Format == -1) {
      return;
    }
    // HD formats always report 0. The SD ranges match the choice counts set for each format.
    int val = 0;
    if (in1Format == 0) {
      val = checkRange(videoAspectBytes[2], 0, 1);
    } else if (in1Format == 1) {
      val = checkRange(videoAspectBytes[2], 0, 2);
    }
    if (afdSD != val) {
      afdSD = val;
      exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
    }
  }

  private void checkFieldModeInfo(Map exMap) {
    // field delay info
    if (in1Format == -1) {
      return;
    }
    MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
    MTChoiceInfo chInf = (MTChoiceInfo) p.getValue();
    boolean is60 = is60HzIn();
    // Relabels the first 16 choices in place, so the choice list must hold at least 16 entries.
    for (int i = 0; i < 16; i++) {
      chInf.choices[i].label = is60 ? XVP3911_ToolClass.DELAY_FRAMES_5997[i] : XVP3911_ToolClass.DELAY_FRAMES_50[i];
    }
    exMap.put("dFieldMode_INFO", p);
  }

  private void updateCoarseDelay_I(Map exMap) {
    if (fieldDelay == -1 || in1Format == -1) {
      return;
    }
    // coarse delay in ms depends on detected format 60/50;
    // it is subtracted from the fine delay minimum
    double val = is60HzIn() ? 33.4001336005344 : 40.0;
    // One field delay step is 33.4001336005344 ms at 60 Hz and 40 ms at 50 Hz, truncated to whole
    // ms. For example, fieldDelay 3 gives 100 ms at 60 Hz (slider min -100, max 2100) and 120 ms
    // at 50 Hz.
    val = val * fieldDelay;
    int v = (int) val;
    if (delayCoarseSubstract != v) {
      delayCoarseSubstract = v;
      double min;
      if (delayCoarseSubstract == 0) {
        min = 0d;
      } else {
        min = -delayCoarseSubstract;
      }
      // Each channel pair owns two coarse delay entries, indexes 2i and 2i+1. Both get the same
      // bounds before the pair's delay is reprocessed.
      for (int i = 0; i < numberOfChannelPairs; i++) {
        int idx1 = i * 2;
        int idx2 = i * 2 + 1;
        MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idx1]);
        MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
        slInfo.min = min;
        exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
        p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idx2]);
        slInfo = (MTSliderInfo) p.getValue();
        slInfo.min = min;
        exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
        param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
        param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
        processAudioDelay(i, exMap, true);
      }
      // sent value also to md generator param
      mdGenerator.setAdditionalDelay(delayCoarseSubstract, exMap);
    }
  }

  // ==========================LINE 21 INFO TO VISIBILITY ======================

  // enable closed caption INFO parameter for HD
  private void processCC_HD_Info(Map exMap) {
    if (sdLine_21_23_Insert == -1) {
      return;
    }
    boolean act = false;
    // Only 60 Hz inputs enable the HD CC info. Format 0 additionally needs sdLine_21_23_Insert set
    // to 1.
    if (is60HzIn()) {
      if (in1Format == 0) {
        act = sdLine_21_23_Insert == 1;
      } else {
        act = true;
      }
    }
    changeParameterInfo(exMap, "vCCInsert_HD_INFO", act, null);
  }

  // enable closed caption INFO parameter for SD
  private void processCC_SD_Info(Map exMap) {
    if (sdLine_21_23_Insert == -1) {
      return;
    }
    boolean act = is60HzIn() && sdLine_21_23_Insert == 1;
    changeParameterInfo(exMap, "vCCInsert_SD_INFO", act, null);
  }

  //===========================================
  //alarms processing

  // input 2 video error; -2 when no carrier on input 2
  private void processVideoError2() {
    if (inStatusBytes == null || input2Mode == -1) {
      return;
    }
    int cd2 = (inStatusBytes[1] >> 3) & 0x01;
    int tmp;
    if (cd2 == 0) {
      tmp = -2;
    } else {
      tmp = ((inStatusBytes[1] >> 1) & 0x01) == 1 ? 0x01 : 0x00;
    }
    // Dispatched only on change, including moves to and from -2.
    if (alarmsVals[22] != tmp) {
      alarmsVals[22] = tmp;
      dispatchAlarm(alarms[22], tmp);
    }
  }

}
