package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service that acts as listener for every parameter object it creates and as a timer client.
 * It dispatches commands through maps of reflected methods.
 */
public class ImagingService_0139
    extends MTGenImagingService_32
    implements FRS801i_125Interface, GenericControlParameterListener,
    RGBGenericProcampListener, MillisCountTimerClient
{

  /**
   * Lock for serviceStopped. Code that reads the flag should take this same lock to see the value
   * stopCommand writes.
   */
  private Object syncAllData = new Object();

  static HashMap[]
      params = new HashMap[8];

  private HashMap parameters = new HashMap();
  private boolean serviceStopped = false;

  /**
   * Procamp Specific Command Map
   */
  private Map procampCommands = new HashMap();

  /**
   * Audio Specific Command Map
   */
  private Map procampCommands_audio = new HashMap();

    /**
     * Audio Specific Software mixer Command Map -- just for HD for now
     */
    private Map mixerCommands_audio = new HashMap();

  // Audio Silence Detector Parameters

  private int[] audSil_val = new int[16];

  private int[] lock_val = new int[8];
  private int[] diff_val = new int[8];
  private int[] diff_coarse = new int[8];

  // Procamp Path Interface Parameters

  private int[] mute_val = new int[16];
  private int[] phase_val = new int[16];

  // Combined Audio/Procamp Parameter Integer Classes

    private GenericControlParameterClass parame_inFailDelay;

  // -----------------------------------------------------
  // Procamp Channel Parameter Integer Classes

  private GenericControlParameterClass param_Hue;
  private GenericControlParameterClass param_HTiming_HD;
  private GenericControlParameterClass param_G_Offset;


  // -----------------------------------------------------
  // Procamp Channel Parameter RGB Classes

  private RGBGenericProcampClass rgbSupport;

  // -----------------------------------------------------
  private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
  private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
  private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    // -----------------------------------------------------

    private GenericControlParameterClass[]
        mix_aLevelParameters_HD = new GenericControlParameterClass[16],
        mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    // -----------------------------------------------------

  // -----------------------------------------------------
  // Specific Alarms
  // General

  private OverallStatusSupportedAlarm logID_Test;
  private OverallStatusSupportedAlarm logID_CardSystem;

  private OverallStatusSupportedAlarm logID_InputError;
  private OverallStatusSupportedAlarm logID_AudioAlarm;
  private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
  private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
  private OverallStatusSupportedAlarm logID_ref;

  private StatusLogAlarm csTextAlarm;

    private OverallStatusSupportedAlarm logID_failover, logID_a1Presence, logID_a2Presence, logID_e1Presence,
      logID_e2Presence;

    private StatusLogAlarm logID_InputFormat;
    private OverallStatusSupportedAlarm logID_RefMismatch;

  private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];

    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new
      OverallStatusSupportedAlarm[16];

    // -----------------------------------------------------


  public ImagingService_0139() throws RemoteException
  {
    super();

    // Runs before any handler registration or parameter set-up below.
    fillInfo();

    // -----------------------------------------------------
    // Procamp Commands
    try
    {

      // This local hides the static params field. Every handler is looked up with the signature
      // (String, Object), so each method named below must be declared with exactly those two
      // parameter types.
      Class[] params = new Class[2];
      params[0] = Class.forName("java.lang.String");
      params[1] = Class.forName("java.lang.Object");

      // Both vLuma and vGGain dispatch to the same method, setG_Gain.
      registerHandler(procampCommands, "vLuma", "setG_Gain", params);
      registerHandler(procampCommands, "vGGain", "setG_Gain", params);
      registerHandler(procampCommands, "vBGain", "setB_Gain", params);
      registerHandler(procampCommands, "vRGain", "setR_Gain", params);
      registerHandler(procampCommands, "vChroma", "setChroma", params);
      registerHandler(procampCommands, "vAllGain", "setAll_Gain", params);

            // AUDIO_MUTE_KEYS, AUDIO_PHASE_KEYS, AUDIO_DLY_C_KEYS, AUDIO_DLY_F_KEYS and
            // AUDIO_LVL_KEYS need at least 16 entries, and setMute_0 to setMute_15 and the other
            // numbered methods must all exist. A shorter array or a missing method throws, and the
            // catch below skips every registration after it.
            for (int i = 0; i < 16; i++)
            {
                registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
            }

            // Only 8 lock entries exist, so AUDIO_LOCK_KEYS needs just 8 entries.
            for (int i = 0; i < 8; i++)
            {
                registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i,
                  params);
            }

            // All nine HD mixer key arrays need at least 16 entries.
            for (int i = 0; i < 16; i++)
            {
                registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i],
                  "setMixMode_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i],
                  "setMixAbusA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i],
                  "setMixAbusB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i],
                  "setMixChA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i],
                  "setMixChB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i],
                  "setMixLevelA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i],
                  "setMixLevelB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i],
                  "setMixMute_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], "setMixSum_HD_" +
                  i, params);
            }

            registerHandler(mixerCommands_audio, "dMetaDataInsert", "setMD_Insetion", params);
            registerHandler(mixerCommands_audio, "dDolbyDialNorm", "setMD_Dialnorm", params);
    }
    catch (Exception e)
    {
      // Failures are only printed. Construction goes on with whatever handlers were registered
      // before the failure.
      e.printStackTrace();
    }

    // -----------------------------------------------------
    // Combined Procamp/Audio Parameters


    parame_inFailDelay = new GenericControlParameterClass(0, 63, 5);
    parame_inFailDelay.setListener(this);

    // -----------------------------------------------------
    // ProcAmp Parameters

    param_Hue = new GenericControlParameterClass(0, 360, 5);
    param_Hue.setListener(this);

    param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
    param_HTiming_HD.setListener(this);

    rgbSupport = new RGBGenericProcampClass(-800, 800);
    rgbSupport.setListener(this);

    param_G_Offset = new GenericControlParameterClass(0, 200, 10);
    param_G_Offset.setListener(this);

    // Path flags start at -1, while the diff values below start at 0.
    for (int i = 0; i < 16; i++)
    {
      mute_val[i] = -1;
      phase_val[i] = -1;
      audSil_val[i] = -1;
    }

    for (int i = 0; i < 8; i++)
    {
      lock_val[i] = -1;
      diff_val[i] = 0;
      diff_coarse[i] = 0;
    }

    // -----------------------------------------------------
    // Audio Parameters

    for (int i = 0; i < 16; i++)
    {

      param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
      param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
      param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);

      param_AP_DelayC[i].setListener(this);
      param_AP_DelayF[i].setListener(this);
      param_AP_LVL[i].setListener(this);
    }

        // -----------------------------------------------------
        // HD  Parameters

        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
            mix_aLevelParameters_HD[i].setListener(this);

            mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
            mix_bLevelParameters_HD[i].setListener(this);
        }
        // -----------------------------------------------------

    AutoSaver.register(this);


    // The alarm handler is created before initAlarms, which fills mapAccessAlarms and alarmGrp.
    createServiceAlarmHandler();
    initAlarms();

    // Registered last, so the first timer callback finds every parameter and alarm field already
    // assigned.
    MillisCountTimer.register(this, 1);

  }

  /**
   * Creates every alarm and registers it in mapAccessAlarms under its key. It then builds the
   * group tree: root holds input, reference, audio (processing with presence, silence and mute
   * subgroups, plus HD output mute), test and card system. The LED status alarm is a leaf directly
   * under the root.
   */
  private void initAlarms()
  {
    String device = "FRS-801i_139";

    //----- Reference Error

    logID_ref =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, mapAccessAlarms);

    // Needs IC_StringKeys.AUD_SILENCE and LEX.TITLE_CH_SILENCE to have at least 16 entries, the
    // length of logID_AudSilence.
    for (int i = 0; i < logID_AudSilence.length; i++)
      logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i], LEX.TITLE_CH_SILENCE[i], device, mapAccessAlarms);

    logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
    logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
    logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
    logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);

    //----- Input Error

    logID_InputError =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device, mapAccessAlarms);

    //----- Audio Silence Detector Alarm

    logID_AudioAlarm =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, mapAccessAlarms);

    //----- Test Generator Active

    logID_Test =  ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars & Tone", device, mapAccessAlarms);

    //----- Mismatch Between Interfaces

    logID_CardSystem =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);

    csTextAlarm =  ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);

    //----- Failover

    logID_failover =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", "Fail Over Mode Detected", device, mapAccessAlarms);

    //----- Presence Status

    logID_a1Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, mapAccessAlarms);
    logID_a2Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, mapAccessAlarms);
    logID_e1Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE1Pres", "E1 Presence", device, mapAccessAlarms);
    logID_e2Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE2Pres", "E2 Presence", device, mapAccessAlarms);

    logID_InputFormat =  ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95], device, mapAccessAlarms);
    logID_RefMismatch =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device, mapAccessAlarms);

    // One loop fills both mute arrays, which relies on logID_AudMix_HD_Mute being at least as long
    // as logID_AudProcMute. The key arrays are shared with the command maps, so a mute key names
    // both a command and its alarm.
    for (int i = 0; i < logID_AudProcMute.length; i++)
    {
      logID_AudProcMute[i] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
      logID_AudMix_HD_Mute[i] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, mapAccessAlarms);
    }

    ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
    ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
    ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
    ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
    ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
    ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
    ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
    ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
    ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
    ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");

    grpAudio.addAlarmGroup(grpAudioProc);
    grpAudio.addAlarmGroup(grpHDOut);
    grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
    grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
    grpAudioProc.addAlarmGroup(grpAudioProcMute);

    // alarmGrp is an inherited field. It is replaced here, and the child groups are attached to it
    // afterwards.
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addAlarmGroup(grpIn);
    alarmGrp.addAlarmGroup(grpRef);
    alarmGrp.addAlarmGroup(grpAudio);
    alarmGrp.addAlarmGroup(grpTest);
    alarmGrp.addAlarmGroup(grpCS);

    grpIn.addLeafAlarm(logID_InputError);
    grpIn.addLeafAlarm(logID_InputFormat);
    grpIn.addLeafAlarm(logID_failover);

    grpRef.addLeafAlarm(logID_ref);
    grpRef.addLeafAlarm(logID_RefMismatch);

    for (int i = 0; i < logID_AudGrp.length; i++)
      grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);

    grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);

    for (int i = 0; i < logID_AudSilence.length; i++)
      grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);

    for (int i = 0; i < logID_AudProcMute.length; i++)
      grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);

    for (int i = 0; i < logID_AudMix_HD_Mute.length; i++)
      grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);

    grpTest.addLeafAlarm(logID_Test);

    grpCS.addLeafAlarm(logID_CardSystem);
    grpCS.addLeafAlarm(csTextAlarm);
    grpCS.addLeafAlarm(logID_a1Presence);
    grpCS.addLeafAlarm(logID_a2Presence);
    grpCS.addLeafAlarm(logID_e1Presence);
    grpCS.addLeafAlarm(logID_e2Presence);

    // createLedStatusAlarm takes no alarm map, so this alarm is added to mapAccessAlarms by hand
    // just below.
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));


    // The root group is also exposed through the parameters map under its own id.
    parameters.put("dServiceAlarmGroup", alarmGrp);

    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

  }

  /**
   * Stops timer and autosave callbacks first, then detaches and drops every listener, marks the
   * service stopped, and calls the superclass last. It may run only once: a second call reaches
   * param_Hue.setListener on a null field and throws NullPointerException.
   */
  public void stopCommand()
  {
    MillisCountTimer.unregister(this);
    AutoSaver.remove(this);

    parame_inFailDelay.setListener(null);
    parame_inFailDelay = null;

        // -----------------------------------------------------
        // ProcAmp Parameters
    param_Hue.setListener(null);
    param_Hue = null;

    param_HTiming_HD.setListener(null);
    param_HTiming_HD = null;

    rgbSupport.setListener(null);
    rgbSupport = null;

    param_G_Offset.setListener(null);
    param_G_Offset = null;

        // -----------------------------------------------------
        // Audio Parameters

    for (int i = 0; i < 16; i++)
    {
      param_AP_DelayC[i].setListener(null);
      param_AP_DelayF[i].setListener(null);
      param_AP_LVL[i].setListener(null);

      param_AP_DelayC[i] = null;
      param_AP_DelayF[i] = null;
      param_AP_LVL[i] = null;
    }

        // -----------------------------------------------------
        // HD  Parameters

        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            mix_aLevelParameters_HD[i].setListener(null);
            mix_bLevelParameters_HD[i].setListener(null);

            mix_aLevelParameters_HD[i] = null;
            mix_bLevelParameters_HD[i] = null;
        }
        // -----------------------------------------------------

    synchronized (syncAllData)
    {
      // Written under syncAllData so that readers holding the same lock see the stopped state.
      serviceStopped = true;
    }

    super.stopCommand();
  }

  /**
   * Looks up the method of this class with the given name and parameter types
   * and stores it in the map under the given key.
   */

  private void registerHandler(Map map, String key, String methodName, Class[] params)
      throws NoSuchMethodException
  {
    // getDeclaredMethod searches only the runtime class, at any access level, and ignores
    // inherited methods. If a subclass were instantiated, methods declared here would not be
    // found. A missing method throws NoSuchMethodException to the caller.
    Method method = this.getClass().getDeclaredMethod(methodName, params);
    // A repeated key replaces the earlier method, so the last registration for a key wins.
    map.put(key, method);
  }


}
