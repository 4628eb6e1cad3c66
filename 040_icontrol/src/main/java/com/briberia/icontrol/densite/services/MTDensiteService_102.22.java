package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 
  extends MTDensiteCardService2
  implements XVP1801_0073Interface, MSBRelationInterface,
  RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
  GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient,DynamicProcClass.DynamicProcClassOwner,XVP3901_0102Interface,
  GenericParamClassOwner
{
  
  private boolean deprecated = false;
  private int serviceVersion;
  private String[] audioTokens;
  private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];

  //per pair processing bytes
  private byte[][] audProcBytes;
  private int numberOfChannels;

  private void setSilenceDet(int ch,String type,Object val)
    {
     // Integer.MAX_VALUE is the "no new value" result, and nothing is sent then. val must be an
     // Integer; any other type throws ClassCastException, and null throws NullPointerException.
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audDet_val[ch], 0, 1);
     if(vv==Integer.MAX_VALUE) return;

     final int pair = ch/2;
     // In each pair's 16 bytes, the even channel's field sits 8 bytes before the odd channel's:
     // level 1/9, silence bit 2/10, coarse delay 3-4/11-12, fine delay 5/13, threshold 6/14, delay
     // 7/15.
     final int idxByte = (ch%2==0 ? 2 : 10);

     audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte],
       vv,2);

     //commit
     sendAudProcCommand(pair,CHANNELS_ALARMS[ch]);
    }

  public void setNSD_Threshold(int ch,String type,Object val)
    {
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), sigThreshold[ch], 0, 4);
     if(vv==Integer.MAX_VALUE) return;

    final int idxByte = ch%2==0 ? 6 : 14;
    final int pair = ch/2;
    audProcBytes[pair][idxByte] = (byte)vv;

    //commit
    sendAudProcCommand(pair,AUD_NO_SIGNAL_THRESHOLDS[ch]);
    }

  public void setNSD_Delay(int ch,String type,Object val)
    {
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), noSigDelay[ch], 0, 15);
     if(vv==Integer.MAX_VALUE) return;

    final int idxByte = ch%2==0 ? 7 : 15;
    final int pair = ch/2;
    audProcBytes[pair][idxByte] = (byte)vv;

    //commit
    sendAudProcCommand(pair,AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
    }

  /**
   * Sends the whole 16-byte image of one pair, not just the changed field. Every setter must
   * update audProcBytes before calling this, or stale values for the other channel go out with it.
   */
  private void sendAudProcCommand(int pair,String key)
  {
    // The 19 bytes are a 3-byte header (two fixed bytes, then the pair index) followed by the 16
    // processing bytes.
    byte[] msg = new byte[19];
    msg[0] = 0x10;
    msg[1] = (byte) 0x95;
    msg[2] = (byte)pair;

    //copy the pair's processing bytes after the header
    for(int i=0;i<16;i++)
    	msg[3+i] = audProcBytes[pair][i];

    setCommand(4245,msg,key,false);
  }

  /**
   * Sources are matched by identity (==), so only the exact parameter objects held in these fields
   * are recognised. The first match wins.
   */
  public void setParameterValue(GenericControlParameterClass source,int val)
  {
    if(parame_inFailDelay ==source)
    {
      //inSel|input2Mode<<1|input2Delay<<3|gpi<<7
      val =inSelected|input2Mode<<1|val<<3|gpiValue<<7;
      setVidInOut(2,val,"dAutoSwitchDelay");
      return;
    }
    
    if(hueParameter ==source)
    {
      setHue(val);
      return;
    }
    
    
    if(gOffsetParameter ==source)
    {
      setOffset(10,val,"vOffsetG");
      return;
    }
    
    if(bOffsetParameter ==source)
    {
      setOffset(11,val,"vOffsetB");
      return;
    }
    
    if(rOffsetParameter ==source)
    {
      setOffset(12,val,"vOffsetR");
      return;
    }

    if(gammaCorrParameter ==source)
    {
      setVideoProc(new byte[] { (byte)val },13,"dGammaCorrection");
      return;
    }
    
    // idx stays -1 unless a loop matches, so the three audio arrays are tried in turn: level, then
    // coarse delay, then fine delay.
    int idx = -1;
    for(int i = 0; i<param_AP_LVL.length;i++)
    {
     if(param_AP_LVL[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_Level(idx,val);
     return;
    }

    for(int i = 0; i<param_AP_DelayC.length;i++)
    {
     if(param_AP_DelayC[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_DelayC(idx,val);
     return;
    }

    for(int i = 0; i<param_AP_DelayF.length;i++)
    {
     if(param_AP_DelayF[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_DelayF(idx,val);
     return;
    }

    // All four timing values go out together. The changed one comes from val and the rest are
    // re-read from their parameters. HD vertical is sent minus 16 and SD vertical minus 8, so an
    // HD vertical value of 20 is sent as 4.
    if(source==param_VTiming_HD)
    {
        setTimingMsg(val-16,param_HTiming_HD.getValue(),param_VTiming_SD.getValue()-8,param_HTiming_SD.getValue(),fieldDelay,"vVTiming_HD");
    }
    else if(source==param_HTiming_HD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,val,param_VTiming_SD.getValue()-8,param_HTiming_SD.getValue(),fieldDelay,"vHTiming_HD");
    }
    else if(source==param_VTiming_SD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,param_HTiming_HD.getValue(),val-8,param_HTiming_SD.getValue(),fieldDelay,"vVTiming_SD");
    }
    else if(source==param_HTiming_SD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,param_HTiming_HD.getValue(),param_VTiming_SD.getValue()-8,val,fieldDelay,"vHTiming_SD");
    }
    else if(source==param_DetEnhancer_H)
    {
      sendArcMsg(15,val,"vHDetailEnhancerHD");
    }
    else if(source==param_DetEnhancer_H_SD)
    {
      sendArcMsg_SD(15,val,"vHDetailEnhancerSD");
    }
    else if(source==param_DetEnhancer_V)
    {
      // The vertical enhancer goes through the SD message, offset by -8.
      sendArcMsg_SD(16,val-8,"vVDetailEnhancer");
    }
  }

  private void setAudioProc_Level(int ch,int val)
  {
    // An index of -1 means no matching parameter was found, and nothing is sent.
    if(ch==-1) return;

    final int pair = ch/2;
    // When the pair is locked, the other channel follows and keeps diff_val[pair] as even minus
    // odd. The follower is clamped to 0..216 and the edited channel is moved back so the
    // difference still holds. Example: diff 10 and the even channel set to 230 give odd 220,
    // clamped to 216, so even becomes 226. While setTolerTargetInProgress is set, the lock is
    // ignored.
    if(lock_val[pair]==1 && !setTolerTargetInProgress)
    {
      //locked pair: the other channel follows, keeping the difference
      int oVal = 0;
      if(ch%2==0)
      {
        oVal = val-diff_val[pair];
        if(oVal>216)
        {
          oVal = 216;
          val = oVal+diff_val[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal+diff_val[pair];
        }
        audProcBytes[pair][1] = (byte)val;
        audProcBytes[pair][9] = (byte)oVal;
      }
      else
      {
        oVal = val+diff_val[pair];
        if(oVal>216)
        {
          oVal = 216;
          val = oVal-diff_val[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal-diff_val[pair];
        }
        audProcBytes[pair][9] = (byte)val;
        audProcBytes[pair][1] = (byte)oVal;
      }
    }
    else if(ch%2==0)
    {
      audProcBytes[pair][1] = (byte)val;
    }
    else
    {
      audProcBytes[pair][9] = (byte)val;
    }

    //commit
    sendAudProcCommand(pair,AUDIO_LVL_KEYS[ch]);
  }

  private void setAudioProc_DelayC(int ch,int val)
  {
    if(ch==-1) return;

    final int pair = ch/2;
    // The lock works as for level, using diff_coarse and a ceiling of 2000+delayCoarseSubstract.
    // Example with offset 0: diff 100 and the odd channel set to 1950 give even 2050, clamped to
    // 2000, so odd becomes 1900.
    if(lock_val[pair]==1 && !setTolerTargetInProgress)
    {
      //locked pair: the other channel follows, keeping the difference
      int oVal = 0;
      final int mx = 2000+delayCoarseSubstract;
      if(ch%2==0)
      {
        oVal = val-diff_coarse[pair];
        if(oVal>mx)
        {
          oVal = mx;
          val = oVal+diff_coarse[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal+diff_coarse[pair];
        }
        // The offset is removed only after clamping, so the clamp works in parameter units and
        // both channels are encoded as two bytes each.
        val -= delayCoarseSubstract;
        oVal -= delayCoarseSubstract;
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
        audProcBytes[pair][3] = xx[0];
        audProcBytes[pair][4] = xx[1];
        audProcBytes[pair][11] = oxx[0];
        audProcBytes[pair][12] = oxx[1];
      }
      else
      {
        oVal = val+diff_coarse[pair];
        if(oVal>mx)
        {
          oVal = mx;
          val = oVal-diff_coarse[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal-diff_coarse[pair];
        }
        val -= delayCoarseSubstract;
        oVal -= delayCoarseSubstract;
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
        audProcBytes[pair][3] = oxx[0];
        audProcBytes[pair][4] = oxx[1];
        audProcBytes[pair][11] = xx[0];
        audProcBytes[pair][12] = xx[1];
      }
    }
    else
    {
      val -= delayCoarseSubstract;
      if(ch%2==0)
      {
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        audProcBytes[pair][3] = xx[0];
        audProcBytes[pair][4] = xx[1];
      }
      else
      {
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        audProcBytes[pair][11] = xx[0];
        audProcBytes[pair][12] = xx[1];
      }
    }

    //commit
    sendAudProcCommand(pair,AUDIO_DLY_C_KEYS[ch]);
  }

  private void setAudioProc_DelayF(int ch,int val)
  {
    if(ch==-1) return;

    final int pair = ch/2;
    if(ch%2==0)
      audProcBytes[pair][5] = (byte)(val-100);
    else
      audProcBytes[pair][13] = (byte)(val-100);

    //commit
    sendAudProcCommand(pair,AUDIO_DLY_F_KEYS[ch]);
  }

  private static void initStaticMap()
  {
    // staticMap is static, so this fills one map shared by every instance.
    XVP3911_ToolClass.initStaticMap(staticMap);
  }

  private int[] audDet_val;
  private int[] lock_val;
  private int[] diff_val;
  private int[] diff_coarse;
  private int[] sigThreshold;
  private int[] noSigDelay;

  private GenericControlParameterClass[] param_AP_DelayC;
  private GenericControlParameterClass[] param_AP_DelayF;
  private GenericControlParameterClass[] param_AP_LVL;

  private GenericControlParameterClass parame_inFailDelay;
  private int inSelected = -1;
  private int input2Mode = -1;
  private int gpiValue = -1;


  private GenericControlParameterClass hueParameter;
  private GenericControlParameterClass gOffsetParameter;
  private GenericControlParameterClass bOffsetParameter;
  private GenericControlParameterClass rOffsetParameter;
  private GenericControlParameterClass gammaCorrParameter;
  
  private GenericControlParameterClass param_VTiming_SD;
  private GenericControlParameterClass param_HTiming_SD;
  private GenericControlParameterClass param_VTiming_HD;
  private GenericControlParameterClass param_HTiming_HD;
  private int fieldDelay = -1;
  
  private GenericControlParameterClass param_DetEnhancer_H;
  private GenericControlParameterClass param_DetEnhancer_H_SD;
  private GenericControlParameterClass param_DetEnhancer_V;

  private int delayCoarseSubstract = 0;


  //-------------- values for dyna
  private int[] thBusyState = new int[] {1,1};
  //****************************************************************************
  
  private int phase;


 private XVP3901_LoudnessMeter mLoudnessMeter;
 private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

 protected HashMap getParamInfos()
 {

  // With serviceVersion -1, only the firmware warning entries are returned.
  if(serviceVersion==-1)
    {
     return(getFirwareWarningInfos());
    }

  HashMap x = new HashMap();
  // Order matters: toolClass entries override the static map, and everything put afterwards
  // overrides both.
  x.putAll(staticMap);
  x.putAll(toolClass.currentMap); //toolClass updates
  x.put("dServiceVersion",new MTParameter(new Integer(serviceVersion),1,true,1));
  
  // Versions 230..899 get the preset lists. Both keys of each pair share one MTParameter instance.
  if(serviceVersion>=230&&serviceVersion<900)
   {
    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name="Load to Generator";
    chInf.choices=new MTChoice[7];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    chInf.choices[5]=new MTChoice("Factory 2.0","FACT",true);
    chInf.choices[6]=new MTChoice("Factory 5.1","FACT",true);
    MTParameter param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_LOAD_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_LOAD_PRESET_INFO[1],param);

    chInf = new MTChoiceInfo();
    chInf.name="Save Generator";
    chInf.choices=new MTChoice[5];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_SAVE_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_SAVE_PRESET_INFO[1],param);

    chInf = new MTChoiceInfo();
    chInf.name="Save Input";
    chInf.choices=new MTChoice[7];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    chInf.choices[5]=new MTChoice("Generator 1","GEN1",true);
    chInf.choices[6]=new MTChoice("Generator 2","GEN2",true);

    param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_INPUT_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_INPUT_PRESET_INFO[1],param);
   }

   
   
  //rtsp
  try
  {
   // Any exception in this block is swallowed. The RTSP entries are then missing and audioTokens
   // may stay unset, but the rest of the map is still built.
   String rtspStr = InetAddress.getLocalHost().getHostAddress();
   String[] rtspKeys = new String[]
   {
    "rtsp://"+rtspStr + "/" + data.token+"_1",
    "rtsp://"+rtspStr + "/" + data.token+"_2"
   };
   x.put("rtspURL_Thumb",new MTParameter(rtspKeys,1,true,1));
   // Both mediaControls slots must hold objects by now.
   mediaControls[0].setRtspKey(data.token+"_1");
   mediaControls[1].setRtspKey(data.token+"_2");
   audioTokens= new String[]
                           {
                            this.data.token+"_1_A",
                            this.data.token+"_2_A",
                            this.data.token+"_3_A",
                            this.data.token+"_4_A"
                           };
   String[] ALM_RTSP = new String[]
   {
    "rtsp://"+ rtspStr +"/"+audioTokens[0],
    "rtsp://"+ rtspStr +"/"+audioTokens[1],
    "rtsp://"+ rtspStr +"/"+audioTokens[2],
    "rtsp://"+ rtspStr +"/"+audioTokens[3]
   };

  x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));

  }
  catch(Exception e) {}

  
  //Down mix ------------------------------------------------------------------------
  MTChoice[] dnMixChChoices = new MTChoice[numberOfChannels];
  // CHANNEL_NAMES must have at least numberOfChannels entries. All six downmix inputs share this
  // one choice array.
  for(int i = 0; i<numberOfChannels;i++) dnMixChChoices[i]= new MTChoice(CHANNEL_NAMES[i],null,true);
  MTChoiceInfo chInf = new MTChoiceInfo();
  chInf.name="Left";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Right";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Center";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="LFE";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Ls";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Rs";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Output Channels";
  // Phase 1 and above adds two more output pairs.
  chInf.choices= new MTChoice[phase>=1?4:2];
  chInf.choices[0]= new MTChoice("CH 7&8","7&8",true);
  chInf.choices[1]= new MTChoice("CH 15&16","1516",true);
  if(phase>=1)
  {
      chInf.choices[2]= new MTChoice("CH 23&24","2324",true);
      chInf.choices[3]= new MTChoice("CH 31&32","3132",true);
  }
  x.put("dDnMixOutCH_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Apply Dialnorm";
  chInf.choices= XVP3911_ToolClass.onOffChoice;
  x.put("dDnMixApplyDn_INFO",new MTParameter(chInf,22,true,2));

//------------------------------------------------------------------
  MTParameter paramCompAttack,paramCompRelease;
  
    //==========================================================================================
  if(serviceVersion>=210&&serviceVersion<900)
   {
    // Versions 210..899 get seven-step attack and release lists, and others get four. The same
    // index maps to different labels, e.g. index 1 is 5 ms in the long list and 10 ms in the short
    // one.
    chInf = new MTChoiceInfo();
    chInf.name="Normalization";
    chInf.choices= new MTChoice[3];
    chInf.choices[0]= new MTChoice("OFF",null,true);
    chInf.choices[1]= new MTChoice("Level A",null,true);
    chInf.choices[2]= new MTChoice("Level B",null,true);
    x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));
    
   // comp attack
    chInf = new MTChoiceInfo();
    chInf.name="Attack Time";
    chInf.choices= new MTChoice[7];
    chInf.choices[0]= new MTChoice("1 ms",null,true);
    chInf.choices[1]= new MTChoice("5 ms",null,true);
    chInf.choices[2]= new MTChoice("10 ms",null,true);
    chInf.choices[3]= new MTChoice("20 ms",null,true);
    chInf.choices[4]= new MTChoice("40 ms",null,true);
    chInf.choices[5]= new MTChoice("80 ms",null,true);
    chInf.choices[6]= new MTChoice("160 ms",null,true);
    paramCompAttack = new MTParameter(chInf,22,true,2);
    
   // comp release
    chInf = new MTChoiceInfo();
    chInf.name="Release Time";
    chInf.choices= new MTChoice[7];
    chInf.choices[0]= new MTChoice("48 dB/s",null,true);
    chInf.choices[1]= new MTChoice("36 dB/s",null,true);
    chInf.choices[2]= new MTChoice("24 dB/s",null,true);
    chInf.choices[3]= new MTChoice("18 dB/s",null,true);
    chInf.choices[4]= new MTChoice("12 dB/s",null,true);
    chInf.choices[5]= new MTChoice("9 dB/s",null,true);
    chInf.choices[6]= new MTChoice("6 dB/s",null,true);
    paramCompRelease = new MTParameter(chInf,22,true,2);
    
   }
  else
   {
    chInf = new MTChoiceInfo();
    chInf.name="Attack Time";
    chInf.choices= new MTChoice[4];
    chInf.choices[0]= new MTChoice("1 ms",null,true);
    chInf.choices[1]= new MTChoice("10 ms",null,true);
    chInf.choices[2]= new MTChoice("40 ms",null,true);
    chInf.choices[3]= new MTChoice("160 ms",null,true);
    paramCompAttack = new MTParameter(chInf,22,true,2);

    chInf = new MTChoiceInfo();
    chInf.name="Release Time";
    chInf.choices= new MTChoice[4];
    chInf.choices[0]= new MTChoice("48 dB/s",null,true);
    chInf.choices[1]= new MTChoice("24 dB/s",null,true);
    chInf.choices[2]= new MTChoice("12 dB/s",null,true);
    chInf.choices[3]= new MTChoice("6 dB/s",null,true);
    paramCompRelease = new MTParameter(chInf,22,true,2);
   }
   // The same parameter is shared by all 32 channels, so both key arrays need at least 32 entries.
   for(int i =0;i<32;i++)
    {
        x.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],paramCompAttack);
        x.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],paramCompRelease);
    }

  //dynamic----------------------------------------------------------------------
  //thBusyState
  x.put("thDynaState",new MTParameter(thBusyState,1,true,1));

  //deprecated
  x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated?1:0]);
  
  // Loudness entries are added last and override any earlier entries with the same keys.
  if(mLoudnessMeter!=null)
  	{
  		mLoudnessMeter.dialNormParamInfo(x);
        mLoudnessMeter.internalParamInfo(x);
  	}

   return(x);
 }

 static Map staticMap = new HashMap();


}
