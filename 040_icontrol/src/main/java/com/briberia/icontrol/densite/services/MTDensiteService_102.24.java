package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Caches the card's reported state in fields and derives the enable flags of the *_INFO parameters
 * from that state.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements
                                                                XVP1801_0073Interface,
                                                                MSBRelationInterface,
                                                                RGBGenericProcampListener,
                                                                MTRawDataProducer,
                                                                MSBAdapterParent,
                                                                GenericControlParameterListener,
                                                                AR_ConverterListener,
                                                                MillisCountTimerClient,
                                                                DynamicProcClass.DynamicProcClassOwner,
                                                                XVP3901_0102Interface,
                                                                GenericParamClassOwner {

  /**
   * Both factory selections hold 0 or 1; these are the bounds passed to getNewIntVal.
   */
  private int factoryParams = 0;
  private int factoryAlarms = 0;
  private boolean isLoaded;
  /**
   * The wait in waitAndSendNo ends early when this monitor is notified.
   */
  private Object syncWait = new Object();

  /**
   * Big-endian int built from the first four bytes of the array.
   */
  private static int get4BytesVal(byte[] x) {
    // Each byte is masked with 0xFF before shifting, so a negative byte does not sign-extend over
    // the higher bits. For example, 00 00 01 02 gives 258.
    return ((x[0] & 0xFF) << 24) | ((x[1] & 0xFF) << 16) | ((x[2] & 0xFF) << 8) | (x[3] & 0xFF);
  }

  /**
   * In the int state fields below, -1 means the card has not reported that value yet.
   */
  int cardSystem = -1;

  // AUDIO:
  private int abusPres[] = new int[] {
    -1, -1, -1, -1};

  int aud_option = -1;

  private int numberOfChannelPairs;
  private int numberOfChannels;

  private int inSelected = -1;
  private int in1Format = -1;
  private int in1Status = -1;
  private int in2Status = -1;

  private int dnmix_LvlMode = -1;

  /**
   ************* Deglitcher ************
   */
  private int deglitcher = -1;

  private GenericControlParameterClass param_DetEnhancer_H;
  private GenericControlParameterClass param_DetEnhancer_H_SD;

  private int afdMode = -1;
  private int afdIn = -1;

  private int typeConv = -1;
  private int typeConv_SD = -1;
  private int refOK = -1;

  private String timingValue = "";
  private String timingValue2 = "";

  /**
   * 16 bytes: lines and pixels of input 1 (bytes 0..7), then of input 2 (bytes 8..15).
   */
  private byte[] timingBytes;

  private int cardModel = -1;

  private XVP3901_MixerClass mixerClass;
  private int phase;
  private int in1_Format;
  private int in2_Format;

  private void checkTimingValue(Map exMap) {

    // Nothing is computed until deglitcher, refOK and the timing bytes are all known. When refOK
    // is not 1, both values stay null, so a previously shown timing is cleared.
    if (deglitcher != -1 && refOK != -1 && timingBytes != null) {

      String val = null;
      String val2 = null;

      if (deglitcher == 0) {
        val = "Deglitcher Disabled";
        val2 = "Deglitcher Disabled";
      } else {
        if (refOK == 1) {

          if (isDeglitcherDisabled(in1_Format)) {
            val = "Deglitcher Disabled";
          } else {
            if (timingBytes != null && timingBytes.length == 16) {

              if (in1Status == 0) {
                val = "No Carrier";
              } else {

                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 0, lines, 0, 4);
                System.arraycopy(timingBytes, 4, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();
                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                // The pixel field holds IEEE 754 float bits, not an integer count. For example,
                // 0x3F800000 reads as 1.0.
                float f = Float.intBitsToFloat(p);

                sb.append(l);
                // Zero, 1 and -1 get the singular "line"; any larger magnitude gets "lines".
                if (Math.abs(l) > 1) {
                  sb.append(" lines ");
                } else {
                  sb.append(" line ");
                }

                sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);

                val = sb.toString();
              }

            }
          }

          // The two inputs are tested differently. Input 2 reports "No Carrier" unless in2Status
          // is exactly 3, and this check comes before its format check. Input 1 reports it only
          // when in1Status is 0, and only after its format check and the 16-byte length check.
          if (in2Status != 3) {
            val2 = "No Carrier";
          } else {

            if (isDeglitcherDisabled(in2_Format)) {
              val2 = "Deglitcher Disabled";
            } else {

              if (timingBytes != null && timingBytes.length == 16) {

                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 8, lines, 0, 4);
                System.arraycopy(timingBytes, 12, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();
                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                float f = Float.intBitsToFloat(p);

                sb.append(l);
                if (Math.abs(l) > 1) {
                  sb.append(" lines ");
                } else {
                  sb.append(" line ");
                }
                sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);

                val2 = sb.toString();

              }
            }
          }

        }
      }

      boolean sendIt = false;

      if (val != null) {
        // This comparison handles null. Because timingValue starts as "" and not null, the first
        // result is always sent, even when that result is null.
        if (timingValue != null && !val.equals(timingValue) || timingValue == null) {
          timingValue = val;
          sendIt = true;
        }
      } else {
        if (timingValue != null) {
          timingValue = null;
          sendIt = true;
        }
      }
      if (val2 != null) {
        if (timingValue2 != null && !val2.equals(timingValue2) || timingValue2 == null) {
          timingValue2 = val2;
          sendIt = true;
        }
      } else {
        if (timingValue2 != null) {
          timingValue2 = null;
          sendIt = true;
        }
      }

      if (sendIt) {
        // When both values are null, a parameter with a null value is sent instead of an array of
        // two nulls.
        if (timingValue == null && timingValue2 == null) {

          exMap.put("dTimingValue", new MTParameter(null, 1, true, 1));

        } else {
          exMap.put("dTimingValue", new MTParameter(new String[] {
                                                            timingValue, timingValue2}, 1, true, 1));
        }
      }

      // This runs on every call, not only when a timing string changed.
      boolean deglitDis = isSelectedInputDeglitcherDisabled();
      this.changeParameterInfo(exMap, "vDeglitcher_INFO", !deglitDis, null);

    }
  }

  private boolean isDeglitcherDisabled(int inFormat) {
    // Input formats 6 to 9 turn off the deglitcher.
    if (inFormat == 7 ||
        inFormat == 8 || inFormat == 6 ||
        inFormat == 9) {

      return true;

    } else {
      return false;
    }
  }

  private boolean isSelectedInputDeglitcherDisabled() {
    // An inSelected value other than 0 or 1, including -1, counts as not disabled.
    return ( (inSelected == 0 && (isDeglitcherDisabled(in1_Format))) ||
            (inSelected == 1 && (isDeglitcherDisabled(in2_Format)))
            );

  }

  /**
   * Both arguments are ignored. The message is always 1, 8, followed by five zero bytes.
   */
  public void cancelAudioOption(String type, Object val) {

    Integer index = 8;

    byte a1 = 1;
    byte b = 0;
    byte opt = (byte) (index.intValue());
    byte d = 0;
    byte e = 0;
    byte f = 0;
    byte g = 0;

    byte[] msg = new byte[] {
        a1, opt, b, d, e, f, g};

    this.setCommand(0x108, msg, "dAudOptionKeys", false);
  }

  /**
   * In afdMode 0 or 1 the index is fixed; in any other mode it follows afdIn.
   */
  private int getImageProviderIndex() {
    if (afdMode == 0) {
      return 8;
    } else if (afdMode == 1) {
      return 24;
    } else {
      return afdIn;
    }
  }

  /**
   ************ HD ***********************
   */
  private void enable_RCP_ARC(Map exMap) {
    // An afdMode of -1 (not yet reported) counts as below 2, so these controls stay enabled until
    // a mode arrives.
    boolean md = afdMode < 2;
    // Each typeConv value disables one group: 1 disables horizontal crop, 2 disables vertical
    // crop, and 0 disables the size controls.
    boolean x1 = md && typeConv != 1;

    this.changeParameterInfo(exMap, "vHcrop_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vHpos_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHcropCenter_INFO", x1, null);

    x1 = md && typeConv != 2;

    this.changeParameterInfo(exMap, "vVcrop_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vVpos_INFO", x1, null);
    this.changeParameterInfo(exMap, "vVcropCenter_INFO", x1, null);

    x1 = md && typeConv != 0;

    this.changeParameterInfo(exMap, "vHVSizeOutHD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHSize_INFO", x1, null);

    // vertical size is always disabled
    this.changeParameterInfo(exMap, "vVSize_INFO", false, null);

    this.changeParameterInfo(exMap, "vAna_INFO", md,
                             null);

    this.changeParameterInfo(exMap, "vRCPLock_INFO", md,
                             null);

    // masks
    this.changeParameterInfo(exMap, "vMaskL_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskR_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskT_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskB_INFO", md,
                             null);
    this.rcp200_updateRCPLock_HD_Info(exMap);
  }

  /**
   ************* SD *******************
   */
  private void enable_RCP_ARC_SD(Map exMap) {
    boolean md = afdMode < 2;

    boolean x1 = md && typeConv_SD != 1;

    this.changeParameterInfo(exMap, "vHcrop_SD_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vHpos_SD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHcropCenter_SD_INFO",
                             x1, null);

    x1 = md && typeConv_SD != 2;

    this.changeParameterInfo(exMap, "vVcrop_SD_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vVpos_SD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vVcropCenter_SD_INFO",
                             x1, null);

    x1 = md && typeConv_SD != 0;

    this.changeParameterInfo(exMap, "vHVSizeOutSD_INFO", x1, null);

    // The size controls here follow the opposite pattern to the crops above. Horizontal size is
    // enabled only when typeConv_SD is 1, and vertical size only when it is 2.
    if (typeConv_SD == 1) {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", md, null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", false,
                               null);

    } else if (typeConv_SD == 2) {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", false,
                               null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", md, null);

    } else {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", false,
                               null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", false,
                               null);

    }

    this.changeParameterInfo(exMap, "vAna_SD_INFO", md, null);

    this.changeParameterInfo(exMap, "vRCPLock_SD_INFO", md,
                             null);

    // masks stay enabled in auto mode for some image providers
    if (!md) {
      int x = getImageProviderIndex();
      // This override runs only when afdMode is 2 or more, so the index here is afdIn. It must
      // come after vAna and vRCPLock are set, because it changes md for the masks only.
      if (x == 0 || x == 1 || x == 5 || x == 6 || x == 8 || x == 9 || x == 13 || x == 14) {
        md = true;
      }
    }

    this.changeParameterInfo(exMap, "vMaskL_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskR_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskT_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskB_SD_INFO", md,
                             null);
    this.rcp200_updateRCPLock_SD_Info(exMap);

  }

  // ============= FACTORY PRESET ===============================

  private void setFactoryParameters_RCP(String type, Object val) {

    // Integer.MAX_VALUE is treated as "no usable value": the field, the state table and the proxy
    // are all left untouched. val must be an Integer; a null val throws on unboxing.
    int v = DensiteByteParser.
        getNewIntVal(
            type,
            ( ( (Integer) val).intValue()),
            factoryParams, 0, 1);

    if (v == Integer.MAX_VALUE) {
      return;
    }

    factoryParams = v;

    synchronized (ServiceStateTable) {

      this.
          ServiceStateTable.put("dFactoryParam",
                                new MTParameter(new Integer(factoryParams),
                                                1, true,
                                                2));

      // This is called while holding the ServiceStateTable lock, which covers its write to the
      // same table.
      processFactorySelection_RCP(ServiceStateTable);
    }
    notifyProxy();
  }

  private void setFactoryAlarms_RCP(String type, Object val) {

    int v = DensiteByteParser.
        getNewIntVal(
            type,
            ( ( (Integer) val).intValue()),
            factoryAlarms, 0, 1);

    if (v == Integer.MAX_VALUE) {
      return;
    }

    factoryAlarms = v;

    synchronized (ServiceStateTable) {

      this.
          ServiceStateTable.put("dFactoryAlarm",
                                new MTParameter(new Integer(factoryAlarms),
                                                1,
                                                true, 2));

      processFactorySelection_RCP(ServiceStateTable);
    }
    notifyProxy();

  }

  private void processFactorySelection_RCP(Map exMap) {

    // Loading factory settings is enabled when either the parameters or the alarms selection is 1.
    boolean x1 = (factoryParams == 1 || factoryAlarms == 1);

    changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO",
                        x1, null);

  }

  private Object getLoad_V(Object item) {
    // The argument is ignored. The result is 1 or 0 depending on isLoaded.
    return new MTParameter(isLoaded ? 1 : 0, true,
                           2);
  }

  private void waitAndSendNo(String key) {
    try {

      // This blocks the calling thread for up to one second, or less if syncWait is notified. The
      // monitor is released before the state table lock is taken.
      synchronized (syncWait) {
        syncWait.wait(1000);
      }

      synchronized (ServiceStateTable) {
        ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();

    } catch (Exception e) {
      log.error("waitAndSendNo", e);
    }

  }

  public void setHAdvDetail_HD_RCP(String type, Object val) {
    param_DetEnhancer_H.setParameterValue(type, ( (Integer) val));
  }

  public void setHAdvDetail_SD_RCP(String type, Object val) {
    param_DetEnhancer_H_SD.setParameterValue(type, ( (Integer) val));
  }

  // ================= AUDIO ================================

  private void checkAudioOption(Map exMap) {

    // An aud_option of -1 and a cardSystem of -1 both leave the mixer controls disabled.
    boolean mix_opt = aud_option == 1 ||
        (cardSystem > 0);

    int i = 0;

    // The per-channel key arrays must hold at least numberOfChannels entries, and the lock keys at
    // least numberOfChannelPairs.
    for (; i < numberOfChannels; i++) {

      this.changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i],
                               mix_opt, null);

      this.changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i],
                               mix_opt, null);

      this.changeParameterInfo(exMap,
                               AUD_NO_SIGNAL_THRESHOLDS_INFO[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap,
                               AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],
                               mix_opt, null);

    }

    for (i = 0; i < numberOfChannelPairs; i++) {

      this.changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i],
                               mix_opt, null);

    }

    this
        .
        checkAudioDownMixParameterInfo(
            exMap);

    changeParameterInfo(
        exMap,
        "aIODemux_INFO",
        mix_opt,
        null);

    // The mixer count (40) and the AES converter count (4) are fixed and do not depend on the
    // channel counts.
    for (i = 0; i < 40; i++) {
      mixerClass.updateMixDependents(i, exMap);
    }

    i = 0;
    for (; i < 4; i++) {
      this.changeParameterInfo(exMap,
                               AUD_SAMPLE_RATE_CONV_AES_I[
                               i], mix_opt, null);
    }

    // This runs last, after all the mixer-dependent flags are in exMap.
    this.updateRALM_Info(exMap);

  }

  private void checkAudioDownMixParameterInfo(Map exMap) {

    boolean mix_opt = aud_option == 1 ||
        (cardSystem > 0);

    // The level control uses the plain option state. The other downmix controls are narrowed by
    // dnmix_LvlMode from phase 1 onward.
    this.changeParameterInfo(exMap, "dDnMixLvl_INFO",
                             mix_opt, null);

    if (phase >= 1) {
      mix_opt = mix_opt && dnmix_LvlMode != 0;
    }

    this.changeParameterInfo(exMap, "dDnMixMode_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixCenter_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixSurround_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixLFE_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dDnMixNormLevel_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixDialnormMode_INFO",
                             mix_opt, null);

//Input Assignment
    this.changeParameterInfo(exMap, "dDnMixInLeft_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInRight_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInCenter_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInLFE_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInLs_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInRs_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dDnMixOutCH_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dMDCfgDnMix_INFO",
                             mix_opt, null);

    // Apply also requires dnmix_LvlMode to be greater than 1.
    this.
        changeParameterInfo(exMap, "dDnMixApplyDn_INFO",
                            ( (mix_opt &&
                              (dnmix_LvlMode > 1)))
                            , null);

  }

  private void updateRALM_Info(Map exMap) {
    // No meter choices are built until option, model and input format have all been reported.
    if (aud_option == -1 || cardModel == -1 || in1Format == -1) {
      return;
    }

    boolean aesInluded = (aud_option == 1 ||
                          (this.abusPres[0] == 1 || (this.abusPres[1] == 1)));

    MTParameter p = (MTParameter) parameters.get(
        IC_StringKeys.METER_ENABLED_INFO[0]);
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();

    MTChoice[] choices = null;

    if (cardModel == 0) {

      if (
          (aesInluded && info.choices.length != RALM_CH_3901.length) ||
          (!aesInluded && info.choices.length == RALM_CH_3901.length)
          ) {
        // Without AES, the last 4 entries of RALM_CH_3901 are dropped. The list is rebuilt only
        // when its length no longer matches the AES state.
        int len = RALM_CH_3901.length - (aesInluded ? 0 : 4);
        choices = new MTChoice[len];
        for (int i = 0; i < len; i++) {
          choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i],
                                    RALM_CH_3901_RCP200[i], true);

        }
      }

    } else if (cardModel != 3 &&
               cardModel != 1 &&
               (cardModel != 2 || isSDIn())) {

      // This layout is entry 0 followed by entries from 9 onward. With AES, len is 13 and y runs
      // from 9 to 20; without AES, len is 9 and y runs from 9 to 16.
      int len = 9 + (aesInluded ? 4 : 0);
      // The label at index 1 tells this layout apart from the one in the last branch, which starts
      // its index 1 at entry 1. The list is rebuilt only when the current one differs, which
      // avoids resending an unchanged list.
      if (info.choices.length != len ||
          !info.choices[1].label.equals(RALM_CH_3901[9])) {

        choices = new MTChoice[len];

        choices[0] = new MTChoice(RALM_CH_3901[0], RALM_CH_3901[0],
                                  RALM_CH_3901_RCP200[0], true);

        for (int i = 1, y = 9; i < len; i++, y++) {

          choices[i] = new MTChoice(RALM_CH_3901[y], RALM_CH_3901[y],
                                    RALM_CH_3901_RCP200[y], true);
        }
      }

    } else {

      int len = 9 + (aesInluded ? 4 : 0);
      if (info.choices.length != len ||
          !info.choices[1].label.equals(RALM_CH_3901[1])) {
        choices = new MTChoice[len];
        for (int i = 0; i < 9; i++) {
          choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i],
                                    RALM_CH_3901_RCP200[i], true);

        }

        // The four AES entries of this layout are entries 17 to 20.
        if (aesInluded) {
          choices[9] = new MTChoice(RALM_CH_3901[17],
                                    RALM_CH_3901[17],
                                    RALM_CH_3901_RCP200[17],
                                    true);
          choices[10] = new MTChoice(RALM_CH_3901[18],
                                     RALM_CH_3901[18],
                                     RALM_CH_3901_RCP200[18],
                                     true);
          choices[11] = new MTChoice(RALM_CH_3901[19],
                                     RALM_CH_3901[19],
                                     RALM_CH_3901_RCP200[19],
                                     true);
          choices[12] = new MTChoice(RALM_CH_3901[20],
                                     RALM_CH_3901[20],
                                     RALM_CH_3901_RCP200[20],
                                     true);
        }
      }
    }

    if (choices != null) {

      // The same choices array is shared by all four meter-enable parameters. Each parameter's
      // stored MTChoiceInfo is changed in place before it is put in exMap.
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[0], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[1]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[1], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[2]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[2], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[3]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[3], p);

    }

  }

  private void processLine21_23_SD(Map exMap) {

    MTParameter p = (MTParameter) parameters.get(
        "vLine21Blank_INFO");
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();

    // There is no -1 guard here. In Java, -1 % 2 is -1, so an unknown format takes the odd branch.
    if (in1Format % 2 == 0) {
      info.name = LEX.GenericTitles[243];
    } else {
      info.name = LEX.GenericTitles[244];
    }
    p.setValue(info);
    exMap.put("vLine21Blank_INFO", p);

    p = (MTParameter) parameters.get(
        "vLine21Blank2_INFO");
    info = (MTChoiceInfo) p.getValue();

    if (in1Format % 2 == 0) {
      info.name = LEX.GenericTitles[243];
    } else {
      info.name = LEX.GenericTitles[244];
    }
    p.setValue(info);
    exMap.put("vLine21Blank2_INFO", p);
  }

  private void processLine21_23_RCP_SD(Map exMap) {

    if (in1Format == -1) {
      return;
    }

    boolean is525 = in1Format % 2 == 0;
    boolean isActive = in1Format <= 1;

    changeParameterInfo(exMap,
                        "vLine21RCP_SD_INFO",
                        is525 && isActive,
                        null);
    changeParameterInfo(exMap,
                        "vLine23RCP_SD_INFO",
                        (!is525) && isActive,
                        null);
  }

  private void processLine21_23_RCP_HD(Map exMap) {

    if (in1Format == -1) {
      return;
    }

    boolean is525 = in1Format % 2 == 0;
    boolean isActive = in1Format <= 1;

    changeParameterInfo(exMap,
                        "vLine21RCP_HD_INFO",
                        is525 && isActive,
                        null);
    changeParameterInfo(exMap,
                        "vLine23RCP_HD_INFO",
                        (!is525) && isActive,
                        null);
  }

  public void setLine21_RCP_SD(String type, Object val) {
    setLine21Blanking_SD(type, val);
  }

  public void setLine23_RCP_SD(String type, Object val) {
    setLine21Blanking_SD(type, val);
  }

}
