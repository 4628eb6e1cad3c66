package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import java.util.Arrays;
import java.util.Map;

public class DSP700_JAClass extends GenericParamClass
  implements GenericControlParameterListener
{
  protected GenericControlParameterClass dupC_Width;
  protected GenericControlParameterClass dupSurrDepth;
  protected GenericControlParameterClass dupC_LFELevel;
  protected GenericControlParameterClass dup2_THRESH;
  /**
   * The per-channel arrays below all have 8 entries, indexed the same way as CHANNELS_KEY and the
   * per-channel key arrays used in the constructor.
   */
  protected GenericControlParameterClass[] jaInputGain = new GenericControlParameterClass[8];
  /**
   * This int field and the other per-channel int fields start at -1, filled in the constructor.
   * The exception is loadSavePreset, which starts at 0.
   */
  protected int[] jaTargetLoudness = new int[8];
  protected GenericControlParameterClass[] jaZeroGainZoneAbove = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaZeroGainZoneBelow = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaFreezeLevel = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaSilentLevel = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaMaxGain = new GenericControlParameterClass[8];
  protected int[] jaReleaseTime = new int[8];

  protected int[] jaBypass = new int[8];
  protected GenericControlParameterClass[] jaTransMaxGain = new GenericControlParameterClass[8];
  protected int[] jaTransResponse = new int[8];
  protected int[] jaLimiterProc = new int[8];
  protected GenericControlParameterClass[] jaLimiterPeakLevel = new GenericControlParameterClass[8];
  protected int[] currentPreset = new int[8];

  protected int[] loadSavePreset = new int[8];
  protected int model;
  protected boolean isDup;
  public static final String[] MODULES = { "dMod1-", "dMod2-" };
  protected String[] CHANNELS_KEY;
  protected boolean onePathUsed;
  /**
   * Starts at 1 until setVersion is called.
   */
  protected int version = 1;

  protected boolean useS_atCH5;
  int moduleSlot;

  public void setUseS_atCH5(boolean b)
  {
    this.useS_atCH5 = b;
  }

  public void setVersion(int v) {
    this.version = v;
  }

  public void setOnePathUsed(boolean b) {
    this.onePathUsed = b;
  }

  /**
   * moduleSlot indexes XVP1801_0073Interface.MODULES. An out-of-range slot throws right after
   * super(owner), before any handler or control parameter is set up.
   */
  public DSP700_JAClass(GenericParamClassOwner owner, int moduleSlot)
  {
    super(owner);
    this.moduleSlot = moduleSlot;

    // The slots are filled out of index order. The resulting layout is 0 L, 1 R, 2 C, 3 LFE, 4 Ls,
    // 5 Rs, 6 L2, 7 R2, each prefixed with the module string for moduleSlot. So channel 3 always
    // maps to the LFE select key.
    this.CHANNELS_KEY = new String[8];
    this.CHANNELS_KEY[0] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLSelect_INFO");
    this.CHANNELS_KEY[2] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCSelect_INFO");
    this.CHANNELS_KEY[4] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLsSelect_INFO");

    this.CHANNELS_KEY[1] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRSelect_INFO");
    this.CHANNELS_KEY[3] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFESelect_INFO");
    this.CHANNELS_KEY[5] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPRsSelect_INFO");

    this.CHANNELS_KEY[6] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPL2Select_INFO");

    this.CHANNELS_KEY[7] = (XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPR2Select_INFO");

    // Any exception here skips every registration after the failing one. It is only logged, and
    // construction goes on to build the control parameters.
    try
    {
      // Every handler below is registered with this (String, Object) parameter list.
      Class[] params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };

      registerHandler2(this.serviceCommands, "dDUPCWidth", "setDUP_CWidth", params);

      registerHandler2(this.serviceCommands, "dDUPSurrDepth", "setSurrDepth", params);

      registerHandler2(this.serviceCommands, "dDUPLFELevel", "setLFELevel", params);

      registerHandler2(this.serviceCommands, "dDUPLSelect", "setLSelect", params);
      registerHandler2(this.serviceCommands, "dDUPCSelect", "setCSelect", params);
      registerHandler2(this.serviceCommands, "dDUPLsSelect", "setLsSelect", params);
      registerHandler2(this.serviceCommands, "dDUPRSelect", "setRSelect", params);
      registerHandler2(this.serviceCommands, "dDUPLFESelect", "setLFESelect", params);
      registerHandler2(this.serviceCommands, "dDUPRsSelect", "setRsSelect", params);

      registerHandler2(this.serviceCommands, "dDUPUpMixHardEnable", "setDUP_Hard_Upmix", params);

      registerHandler2(this.serviceCommands, "dDUPUpMixEnable", "setDUP_Upmix", params);

      registerHandler2(this.serviceCommands, "dDUPLFEEnable", "setDUP_LFEEnabled", params);

      registerHandler2(this.serviceCommands, "dDUPReversionMode", "setDUP_ReversionMode", params);

      registerHandler2(this.serviceCommands, "dDUPUpPassSpeed", "setDUP701_UP_PASS_SPEED", params);

      registerHandler2(this.serviceCommands, "dDUPPassUpSpeed", "setDUP701_PASS_UP_SPEED", params);

      registerHandler2(this.serviceCommands, "dDUPThresh", "setDUP701_THRESH", params);

      registerHandler2(this.serviceCommands, "dDUPDmixType", "setDUP701_DMIX_TYPE", params);

      registerHandler2(this.serviceCommands, "dDUPL2Select", "setL2Select", params);
      registerHandler2(this.serviceCommands, "dDUPR2Select", "setR2Select", params);

      // The per-channel keys come from the interface arrays at index i, and the method name gets
      // the same index as a suffix. For example, i = 2 pairs DSP700_JA_INPUT_GAIN[2] with
      // "setDSP700_JA_INPUT_GAIN_2". The bound of 8 must match the length of those arrays and of
      // the per-channel fields.
      for (int i = 0; i < 8; i++)
      {
        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[i], "setDSP700_JA_INPUT_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[i], "setDSP700_JA_TARGET_LOUDNESS_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i], "setDSP700_JA_ZERO_GAIN_ZONE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[i], "setDSP700_JA_ZERO_GAIN_ZONE_B_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[i], "setDSP700_JA_FREEZE_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[i], "setDSP700_JA_SILENT_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_MAX_GAIN[i], "setDSP700_JA_MAX_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[i], "setDSP700_JA_RELEASE_TIME_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_BYPASS[i], "setDSP700_JA_DSP700_JA_BYPASS_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[i], "setDSP700_JA_TRANS_MAX_GAIN_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[i], "setDSP700_JA_TRANS_RESPONSE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[i], "setDSP700_JA_TRANS_RESPONSE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[i], "setDSP700_JA_LIMITER_PROC_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[i], "setDSP700_JA_LIMITER_PEAK_LEVEL_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[i], "setJA_PRESET_LOAD_SAVE_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[i], "setDSP700_JA_PRESET_LOAD_" + i, params);

        registerHandler2(this.serviceCommands, XVP1801_0073Interface.DSP700_JA_PRESET_SAVE[i], "setDSP700_JA_PRESET_SAVE_" + i, params);
      }

      registerHandler2(this.serviceCommands, "dDSP700JaMonitor", "setDSP700_JA_MONITOR", params);

      registerHandler2(this.serviceCommands, "dDSP700JaProgConfig", "setDSP700_JA_PROGRAM_CONFIG", params);

      registerHandler2(this.serviceCommands, "dDSP700JaLinkMode", "setDSP700_JA_LINK_MODE", params);

      registerHandler2(this.serviceCommands, "aJAAgcITUFilterEnabledPGM1", "setDSP700_JA_AGC_ITU_FILER_ENABLED", params);
    }
    catch (Exception ex)
    {
      log.error("cinit", ex);
    }
    // This object is the listener of every control parameter created from here on, so their
    // changes come back through the GenericControlParameterListener methods of this class.
    this.dupC_Width = new GenericControlParameterClass(0, 100, 5);
    this.dupC_Width.setListener(this);

    this.dupSurrDepth = new GenericControlParameterClass(0, 100, 5);
    this.dupSurrDepth.setListener(this);

    this.dupC_LFELevel = new GenericControlParameterClass(0, 100, 5);
    this.dupC_LFELevel.setListener(this);

    this.dup2_THRESH = new GenericControlParameterClass(0, 90, 5);
    this.dup2_THRESH.setListener(this);

    // The int arrays are filled only after handler registration, so a handler invoked during
    // registration would still see zeros here.
    Arrays.fill(this.jaTargetLoudness, -1);

    Arrays.fill(this.jaReleaseTime, -1);
    Arrays.fill(this.jaBypass, -1);
    Arrays.fill(this.jaTransResponse, -1);
    Arrays.fill(this.jaLimiterProc, -1);
    Arrays.fill(this.currentPreset, -1);
    Arrays.fill(this.loadSavePreset, 0);

    // Each channel gets its own control parameter objects. No instance is shared between channels.
    for (int i = 0; i < 8; i++)
    {
      this.jaInputGain[i] = new GenericControlParameterClass(0, 40, 3);
      this.jaInputGain[i].setListener(this);

      this.jaZeroGainZoneAbove[i] = new GenericControlParameterClass(0, 12, 2);

      this.jaZeroGainZoneAbove[i].setListener(this);

      this.jaZeroGainZoneBelow[i] = new GenericControlParameterClass(0, 12, 2);

      this.jaZeroGainZoneBelow[i].setListener(this);

      this.jaFreezeLevel[i] = new GenericControlParameterClass(0, 70, 5);
      this.jaFreezeLevel[i].setListener(this);

      this.jaSilentLevel[i] = new GenericControlParameterClass(0, 70, 5);
      this.jaSilentLevel[i].setListener(this);

      this.jaMaxGain[i] = new GenericControlParameterClass(0, 20, 3);
      this.jaMaxGain[i].setListener(this);

      this.jaTransMaxGain[i] = new GenericControlParameterClass(0, 15, 2);
      this.jaTransMaxGain[i].setListener(this);

      this.jaLimiterPeakLevel[i] = new GenericControlParameterClass(0, 20, 2);
      this.jaLimiterPeakLevel[i].setListener(this);
    }
  }

  /**
   * Only models 12, 14 and 16 report support. This reads the model field, so it is only meaningful
   * after setModuleType has stored one.
   */
  protected boolean isDupSupported()
  {
    return (this.model == 12) || (this.model == 14) || (this.model == 16);
  }

  /**
   * isDup is recomputed on every call from the new model value and is not kept from earlier calls.
   */
  public void setModuleType(int v, Map programMap)
  {
    this.model = v;

    this.isDup = isDupSupported();
  }
}
