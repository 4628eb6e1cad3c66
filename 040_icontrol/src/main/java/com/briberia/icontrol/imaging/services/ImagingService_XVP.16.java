package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Card service base for this XVP family. It reads the card's pages, keeps the alarm tree and
 * leaves the mixer and card-system handling to subclasses.
 */
public abstract class ImagingService_XVP
    extends MTGenImagingService_32
    implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
               GenericControlParameterListener,RGBGenericProcampListener
{
  protected static String SET_S = "SET";

  protected java.util.HashMap parameters = new HashMap();

  //alarm objects*********************************
  protected OverallStatusSupportedAlarm logID_Test;
  protected OverallStatusSupportedAlarm logID_CardSystem;

   protected OverallStatusSupportedAlarm logID_InputError;
   protected OverallStatusSupportedAlarm logID_AudioAlarm;
   protected StatusLogAlarm logID_In1Sel;
   protected StatusLogAlarm logID_In2Sel;
   protected OverallStatusSupportedAlarm logID_Input1Presence;
   protected OverallStatusSupportedAlarm logID_Input2Presence;
   /**
    * One alarm per audio group, 4 groups.
    */
   protected OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
   /**
    * One alarm per audio channel, 16 channels.
    */
   protected OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
   protected OverallStatusSupportedAlarm logID_ref;
   protected OverallStatusSupportedAlarm logID_cc;
   protected StatusLogAlarm csTextAlarm;
   protected OverallStatusSupportedAlarm logID_a1Presence;
   protected OverallStatusSupportedAlarm logID_a2Presence;
   protected OverallStatusSupportedAlarm logID_failover;
   private OverallStatusSupportedAlarm logID_Timecode;

   private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
   protected OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
   protected OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];
   private StatusLogAlarm logID_InputFormat;
   private OverallStatusSupportedAlarm logID_RefMismatch;

   protected ServiceAlarmGroup grpAudioProc;

  protected int aud_option = 0;
  /**
   * -1 until the card system is known. checkAOption treats any value of 0 or below as absent.
   */
  protected int cardSystem = -1;

  // Timecode detect variables
  protected int tcDetVal;

  // audioControl variables

   protected int audioOption_v = -1;

  protected void checkSpecialCases(byte[] data)
  {
   // Commands are queued only while the tested bit is clear. data must hold at least 3 bytes.
   if ((data[2] & 0x40) == 0)
   {
     reqQueue.send(getCommand(6));
   }

   if ((data[1] & 0x10) == 0)
   {
     reqQueue.send(getCommand(4));
   }
  }

  protected Object getTCDetect_INFO()
  {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Timecode Detect Line";
    // A 3-bit field at bit 48 of page 0. Its parity selects which line table applies, and the same
    // test is repeated in getTcDet and setTcDet.
    int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
    MTChoice[] choice;
    if (inFormat % 2 == 0)
    {
      // Even format: Auto plus labels 10..20, 12 entries. Index i maps to raw value i+9, so Auto
      // is raw 9.
      choice = new MTChoice[12];
      choice[0] = new MTChoice("Auto", "AUTO", true);
      for (int i = 1; i < choice.length; i++)
      {
        choice[i] = new MTChoice(String.valueOf(9 + i), null, true);
      }
    }
    else
    {
      // Odd format: Auto plus labels 7..22, 17 entries. Index i maps to raw value i+6, so Auto is
      // raw 6.
      choice = new MTChoice[17];
      choice[0] = new MTChoice("Auto", "AUTO", true);
      for (int i = 1; i < choice.length; i++)
      {
        choice[i] = new MTChoice(String.valueOf(6 + i), null, true);
      }
    }

    chInfo.choices = choice;
    return new MTParameter(chInfo, 22, chInfo.isActive, 1);
  }

  public Object getTcDet(Object item)
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try
    {
      int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
      // stat is the raw line value. tcDetVal holds the choice index derived from it.
      int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      if (inFormat % 2 == 0)
      {
        if (stat >= 9 && stat <= 20)
        {
          tcDetVal = stat - 9;
        }
        else
        {
          // An out-of-range raw value is written back as Auto (raw 9) and reported as index 0, so
          // the card and the UI agree again.
          setTcDet(9);
          tcDetVal = 0;
        }

      }
      else
      {
        if (stat >= 6 && stat <= 22)
        {
          tcDetVal = stat - 6;
        }
        else
        {
          // Same recovery for the odd table, where Auto is raw 6.
          setTcDet(6);
          tcDetVal = 0;
        }
      }

      ret = new MTParameter(new Integer(tcDetVal), 1, true, 2);
    }
    catch (ParameterException ex)
    {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Takes a raw line value, not a choice index.
   */
  protected void setTcDet(int val)
  {
    doSet("setTcDet", SET_S, 7, 0, 22, val, 75, 79, new int[]
          { 74
        });
  }

  /**
   * Any type other than SET or "inc" is treated as a decrement. val must be an Integer even for
   * inc/dec, because it is unboxed first.
   */
  public void setTcDet(String type, Object val, Object item)
  {
    pItem pi = (pItem) item;

    int tmp = ( (Integer) val);
    int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

    if (type.compareTo(SET_S) == 0)
    {
      if (inFormat % 2 == 0)
      {
        if (tmp < 0 || tmp > 12)
        {
          return;
        }
        else
        {
          tcDetVal = tmp;
          tmp = tcDetVal + 9;
        }
      }
      else
      {
        if (tmp < 0 || tmp > 17)
        {
          return;
        }
        else
        {
          tcDetVal = tmp;
          tmp = tcDetVal + 6;
        }
      }
    }
    else if (type.equalsIgnoreCase("inc"))
    {
      if (inFormat % 2 == 0)
      {
        // Index 11 is the last entry of the 12-entry even table.
        if (tcDetVal == 11)
        {
          return;
        }
        else
        {
          tcDetVal++;
          tmp = tcDetVal + 9;
        }
      }
      else
      {
        // Index 16 is the last entry of the 17-entry odd table.
        if (tcDetVal == 16)
        {
          return;
        }
        else
        {
          tcDetVal++;
          tmp = tcDetVal + 6;
        }
      }

    }
    else
    {
      // Index 0 (Auto) is the floor, so a decrement there writes nothing.
      if (tcDetVal == 0)
      {
        return;
      }
      else
      {

        if (inFormat % 2 == 0)
        {
          tcDetVal--;
          tmp = tcDetVal + 9;
        }
        else
        {
          tcDetVal--;
          tmp = tcDetVal + 6;
        }
      }
    }

    // tmp is now the raw value, index plus 9 or 6 depending on format parity.
    doSet(pi.key, SET_S, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  public Object getAudioOption(Object item)
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try
    {
      // The raw value is used as an index into IntegerParams, so it must fall inside that array.
      // On ParameterException, null is returned and aud_option keeps the read value only if doGet
      // succeeded.
      aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      // Called after the read so the derived aControl state follows the latest aud_option.
      checkAOption();

      ret = ServiceConstants.IntegerParams[aud_option];
    }
    catch (ParameterException ex)
    {
      ex.printStackTrace();
    }
    return ret;
  }

  protected void checkAOption()
  {
    int val = 0;

    // aControl is 1 when aud_option is 1 or any positive cardSystem is known. cardSystem starts at
    // -1, which counts as 0 here.
    if (aud_option == 1)
    {
      val = 1;
    }
    else if (cardSystem > 0)
    {
      val = 1;
    }

    // Publishes only on change. audioOption_v starts at -1, so the first call always publishes.
    if (audioOption_v != val)
    {
      audioOption_v = val;
      addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
    }
  }

  protected void readSerial(byte[] data)
  {
    StringBuffer sb = new StringBuffer("076201-");

    // Bytes 4..6 form a little-endian serial, e.g. 0x39,0x30,0x00 gives 12345. With data[3]=7 the
    // result is "076201-12345007". data must hold at least 7 bytes.
    int wo = (data[4] & 0xFF) | ( (data[5] & 0xFF) << 8) | ( (data[6] & 0xFF) << 16);

    // wo is built from three bytes, so it lies in 0..0xFFFFFF.
    if (wo == 0xFFFFFFFF)
    {
      sb.append("Invalid Serial Number");
    }
    else
    {
      String tmp = String.valueOf(wo);
      // Left-pads the serial to 5 digits, e.g. 42 becomes "00042". Longer values are appended
      // whole.
      if (tmp.length() < 5)
      {
        char[] pad = new char[5 - tmp.length()];
        Arrays.fill(pad, '0');
        sb.append(pad);
      }
      sb.append(wo);

      // data[3] is signed; adding 256 maps it to 0..255 before it is padded to 3 digits.
      int sr = ( (data[3]));
      if (sr < 0)
      {
        sr += 256;
      }
      tmp = String.valueOf(sr);
      if (tmp.length() < 3)
      {
        char[] pad = new char[3 - tmp.length()];
        Arrays.fill(pad, '0');
        sb.append(pad);
      }

      sb.append(sr);
    }

    addSST("serialNumber", new MTParameter(sb.toString(), 1, true, 1));
  }

   public void cancelAudioKey(Object key, Object val)
   {
   }

   public void cancelXcKey(Object key, Object val)
   {
   }

  protected void fillSpecificParams() { }
  protected void fillSpecificInfoParams() {}
  protected abstract void checkMixer_HD(int channel, byte[] data);
  protected abstract void checkMixer_SD(int channel, byte[] data);
  protected abstract boolean checkCardSystem(boolean force);
  protected abstract void checkCardSystemStatus();
  protected abstract void setMixAbusA_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusB_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusA_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusB_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixLevel_a_HD(int channel, int level);
  protected abstract void setMixLevel_b_HD(int channel, int level);
  protected abstract void setMixLevel_a_SD(int channel, int level);
  protected abstract void setMixLevel_b_SD(int channel, int level);
  protected abstract void setMixChA_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChB_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChA_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChB_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixSum_HD(int channel, String key, int page, int min, int max);
  protected abstract void setMixSum_SD(int channel, String key, int page, int min, int max);
  protected abstract String getAdditionnalDelayTitle();

  protected void checkFormatDependents(){}
  protected void setKey(Object key, Object val){}
  protected void checkExtraProcData(int pageID, byte[] data){}
  protected void checkOverload(int ch) {}
  protected void checkAudioAlarm(){}
  protected void toggleSignalPresence(boolean present) {}
  protected boolean isPcmLock(int idx)
  {
    return false;
  }
  protected void initSpecificVars(){}
  protected String getSilenceAlarmName(){return "Silence or Overload Detected";}
  protected void updateHDOutAlarm(){}

  protected void initAlarms()
  {
    // Must run first: fillAlarms replaces alarmGrp, and anything added to the old group would be
    // lost.
    fillAlarms();

    // The LED alarm is created without mapAccessAlarms, so it is registered in that map by its key
    // here.
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(serviceType));
    // Published under the same key as the root group's name.
    parameters.put("dServiceAlarmGroup", alarmGrp);
      mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  protected void fillAlarms()
  {
      String device = serviceType;
      //Signal Presence
      logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence",device, mapAccessAlarms);
      logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence",device, mapAccessAlarms);

      // Assumes AUD_SILENCE and TITLE_CH_SILENCE hold at least 16 entries.
      for(int i=0;i<16;i++)
      {
          logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
              IC_StringKeys.AUD_SILENCE[i],LEX.TITLE_CH_SILENCE[i],device, mapAccessAlarms);
      }
      logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", "Audio Group 1 Presence",device, mapAccessAlarms);
      logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", "Audio Group 2 Presence",device, mapAccessAlarms);
      logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", "Audio Group 3 Presence",device, mapAccessAlarms);
      logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", "Audio Group 4 Presence",device, mapAccessAlarms);
      logID_Input2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD2", "Input 2 Carrier",device, mapAccessAlarms);
      logID_Input1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD1", "Input 1 Carrier",device, mapAccessAlarms);
      logID_In1Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput1Selected", "Input 1 Selected",device, mapAccessAlarms);
      logID_In2Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput2Selected", "Input 2 Selected",device, mapAccessAlarms);
      logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error",device, mapAccessAlarms);
      logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", getSilenceAlarmName(),device, mapAccessAlarms);

      String test = "Color Bars & Tone";
      logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", test, device, mapAccessAlarms);
      logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);
      csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245],device, mapAccessAlarms);
      logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],device, mapAccessAlarms);
      logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],device, mapAccessAlarms);
      logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", "Fail Over Mode Detected",device, mapAccessAlarms);
      logID_Timecode = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode",device, mapAccessAlarms);

      // Bounded by the 16-slot arrays. The three key and three title tables must each hold at
      // least 16 entries.
      for (int i = 0; i < logID_AudProcMute.length; i++)
      {
          logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
          logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, mapAccessAlarms);
          logID_AudMix_SD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_SD[i], LEX.TITLE_CH_MUTE_MIXER_SD[i], device, mapAccessAlarms);
      }
      logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95],device, mapAccessAlarms);
      logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200],device, mapAccessAlarms);

      ServiceAlarmGroup grpInput = new ServiceAlarmGroup("GRP_CARRIER", LEX.GenericAlarmGroupNames[9]);
      ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
      ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
      ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
      ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
      // Kept in a field so other code can attach audio processing alarms after this tree is built.
      grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
      ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
      ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
      ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
      ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
      ServiceAlarmGroup grpSDOut = new ServiceAlarmGroup("GRP_SD_OUT", "SD Output Mute");


      // Root of the tree. Each leaf below is attached once, under exactly one group.
      alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
      alarmGrp.addAlarmGroup(grpInput);
      alarmGrp.addAlarmGroup(grpRef);
      alarmGrp.addAlarmGroup(grpAudio);
      alarmGrp.addAlarmGroup(grpTest);
      alarmGrp.addAlarmGroup(grpCS);

      grpInput.addLeafAlarm(logID_InputError);
      grpInput.addLeafAlarm(logID_InputFormat);
      grpInput.addLeafAlarm(logID_Input1Presence);
      grpInput.addLeafAlarm(logID_Input2Presence);
      grpInput.addLeafAlarm(logID_In1Sel);
      grpInput.addLeafAlarm(logID_In2Sel);
      grpInput.addLeafAlarm(logID_cc);
      grpInput.addLeafAlarm(logID_Timecode);
      grpInput.addLeafAlarm(logID_failover);

      grpRef.addLeafAlarm(logID_ref);
      grpRef.addLeafAlarm(logID_RefMismatch);

      grpAudio.addAlarmGroup(grpAudioProc);
      grpAudio.addAlarmGroup(grpHDOut);
      grpAudio.addAlarmGroup(grpSDOut);

      grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
      grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
      grpAudioProc.addAlarmGroup(grpAudioProcMute);

      for(int i=0;i<4;i++){grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);}
      grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);
      for(int i=0;i<16;i++){grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);}
      for (int i = 0; i < logID_AudProcMute.length; i++){grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);}

      for (int i = 0; i < logID_AudMix_HD_Mute.length; i++){grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);}
      for (int i = 0; i < logID_AudMix_SD_Mute.length; i++){grpSDOut.addLeafAlarm(logID_AudMix_SD_Mute[i]);}

      grpTest.addLeafAlarm(logID_Test);

      grpCS.addLeafAlarm(logID_CardSystem);
      grpCS.addLeafAlarm(logID_a1Presence);
      grpCS.addLeafAlarm(logID_a2Presence);
      grpCS.addLeafAlarm(csTextAlarm);
}

  /**
   * One-shot refresh: after delayMillis, reloads key into ServiceStateTable and notifies proxy
   * listeners.
   */
  public class RcpTask
      extends java.util.TimerTask
  {
    java.util.Timer timer;
    String key;

    RcpTask(String keyName, int delayMillis)
    {
      key = keyName;

      // Each task owns its Timer thread, and that thread runs until cancel is called in run.
      timer = new java.util.Timer();
      timer.schedule(this, delayMillis);
    }

    public void run()
    {
      try
      {
        // Locks the service so the table update and notification do not interleave with other
        // synchronized service code.
        synchronized (ImagingService_XVP.this)
        {
          ImagingService_XVP.this.ServiceStateTable.put(key, getParam(key));
          notifyProxyListeners();
          timer.cancel();
          timer = null;
        }
      }
      catch (Exception e)
      {
        // Any failure is swallowed, but the timer is still cancelled so its thread does not
        // linger.
        if (timer != null)
        {
          timer.cancel();
          timer = null;
        }
      }
    }
  }
}
