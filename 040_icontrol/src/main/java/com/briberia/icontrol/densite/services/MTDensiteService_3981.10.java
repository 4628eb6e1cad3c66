package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MTDensiteService_3981 extends MTDensiteCardService2
implements XVP1801_0073Interface,XVP3901_0102Interface,GenericParamClassOwner,
VideoTimingClass.VideoTimingClassOwner,AudioProcClass.AudioProcClassOwner,
MixerParamClass.MixerParamClassOwner,AudioDownmixClass.AudioDownmixClassOwner,
MetadataGeneratorClass.MetadataGeneratorClassOwner,
DolbyDecoderClass.DolbyDecoderClassOwner,
DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
DSP700Class.DSP700ClassOwner,AGCClass.AGCClassOwner,
AudioDynamicProcClass.AudioDynamicProcClassOwner,
MTRawDataProducer,ThumbnailClass.ThumbnailClassOwner,
RALMClass.RALMClassOwner,VideoMetadataClass.VideoMetadataClassOwner,
LoudnessParamClass.LoudnessParamClassOwner {

  protected MetadataGeneratorClass mdGenerator;

  //alc presets
  protected AGCClass agcHandler = new AGCClass(this);

  protected ThumbnailClass thClass = new ThumbnailClass(this);

  protected RALMClass ralmClass = new RALMClass(this);

  protected LoudnessParamClass mLoudnessMeter;

  private DSP700Class dup701_1;
  private DSP700Class dup701_2;
  private DSP700_JAClass dsp700JA_1;
  private DSP700_JAClass dsp700JA_2;


  //labelss of the presets
  private String[] presetLabels =
    {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7",
     "U8","U9","U10","JA1","JA2","JA3","JA4","JA5"};
  String[] pMeta = {"U1","U2","U3","U4","U5","U6","U7","U8","U9","U10"};
  String[] pALC = {"U1","U2","U3","U4","U5"};
  String[] pJA = {"JA1","JA2","JA3","JA4","JA5"};

  private int currentMetaPreset1 = -1;
  private int currentMetaPreset2 = -1;
  //OLD CARDS
  private int currentMetaPreset1_Last = -1;
  private int currentMetaPreset2_Last = -1;



  /**
   * update values of metadata module in afd presets in the system.
   * @param data byte[]
   * @param exMap Map
   * @return boolean true always
   */
  private boolean _12E7(byte[] data, Map exMap){
    // Values are clamped to 0..12 before they index IntegerParams. A value is published only when
    // it changes. The -1 start values make sure the first message always publishes.
    int tmp = checkRange(data[0],0,12);
    if(currentMetaPreset1 != tmp){
      currentMetaPreset1 = tmp;
      exMap.put(CURRENT_METADATA_PRESETS[0],
                ServiceConstants.IntegerParams[tmp]);
    }
    tmp = checkRange(data[1],0,12);
    if(currentMetaPreset2 != tmp){
      currentMetaPreset2 = tmp;
      exMap.put(CURRENT_METADATA_PRESETS[1],
                ServiceConstants.IntegerParams[tmp]);
    }

    // The two older-card presets are present only when the message carries at least 4 bytes.
    if(data.length>=4){

      tmp = checkRange(data[2],0,12);
      if(currentMetaPreset1_Last!=tmp){
        currentMetaPreset1_Last = tmp;
        exMap.put(CURRENT_METADATA_PRESETS_OLD[0],
                  ServiceConstants.IntegerParams[tmp]);
      }
      tmp = checkRange(data[3],0,12);
      if(currentMetaPreset2_Last!=tmp){
        currentMetaPreset2_Last = tmp;
        exMap.put(CURRENT_METADATA_PRESETS_OLD[1],
                  ServiceConstants.IntegerParams[tmp]);
      }
    }
    return true;
  }

  /**
   * get and update the names of the presets.
   * @param data byte[]
   * @param exMap Map
   * @return boolean true always
   */
  private boolean parseLabels(byte[] data,Map exMap){
    ArrayList lst = parseNames(data);

    // parseNames must return at least 20 entries. A null entry keeps the label already held for
    // that slot.
    for(int i=0;i<20;i++){
      String n = (String)lst.get(i);
      if(n!=null)
        presetLabels[i]=n;
    }

    // The per-group arrays take the plain names before the prefixing loops below run, so pMeta,
    // pALC and pJA never carry the "META n (...)" form. Only the first 5 of pMeta's 10 entries are
    // replaced.
    System.arraycopy(presetLabels,5,pMeta,0,5);
    System.arraycopy(presetLabels,10,pALC,0,5);
    System.arraycopy(presetLabels,15,pJA,0,5);

    String meta;
    String alc;
    String ja;

    // A custom name is wrapped with the group label; a name equal to the label, ignoring case and
    // spaces, is replaced by the label. For example "News" in slot 5 becomes "META 1 (News)" and "
    // meta 1 " becomes "META 1".
    for(int i=5,k=0;i<10;i++,k++){
      meta = "META "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(meta)){
        presetLabels[i]=meta;
        continue;
      }
      presetLabels[i] = meta + " ("+presetLabels[i].trim()+")";
    }

    for(int i=10,k=0;i<15;i++,k++){
      alc = "ALC "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(alc)){
        presetLabels[i]=alc;
        continue;
      }
      presetLabels[i] = alc + " ("+presetLabels[i].trim()+")";
    }

    for(int i=15,k=0;i<20;i++,k++){
      ja = "JA "+(k+1);
      if(presetLabels[i]==null||
         presetLabels[i].trim().equalsIgnoreCase(ja)){
        presetLabels[i]=ja;
        continue;
      }
      presetLabels[i] = ja + " ("+presetLabels[i].trim()+")";
    }


    exMap.put("dPresetsNamesMeta",new MTParameter(pMeta,1,true,1));
    exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));
    updatePresetNames(exMap);
    updateMetadataPresetNames(exMap);

    if(agcHandler!=null){
      // A separate copy of pALC is published, so later changes to pALC do not reach this
      // parameter.
      String[] agcPresets = new String[5];
      System.arraycopy(pALC,0,agcPresets,0,5);
      exMap.put(AGC_PRESETS[0],new MTParameter(agcPresets,1,true,1));
      updateAGCPresetNames(exMap);
      updateAGCCurrentNames(exMap,agcPresets);
    }


    exMap.put(JA_PRESETS[0],new MTParameter(pJA,1,true,1));
    updateJAPresetNames(exMap);
    updateJACurrentPresetNames(exMap);

    return true;
  }

  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1601(byte[] data, Map exMap){
    return procDUP701Msg(0,data,exMap);
  }

  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1611(byte[] data, Map exMap){
    return procDUP701Msg(1,data,exMap);
  }

  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1614(byte[] data, Map exMap){
    return procDUP701Msg(2,data,exMap);
  }

  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _1618(byte[] data, Map exMap){
    return procDUP701Msg(3,data,exMap);
  }

  /**
   * handle dup701 message
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean _161A(byte[] data, Map exMap){
    return procDUP701Msg(4,data,exMap);
  }

  /**
   * process dup701 messages in the specific module
   * @param msgType int
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean procDUP701Msg(int msgType,byte[] data,Map exMap){
    // The first payload byte selects module slot 0 or 1, so data must not be empty.
    int moduleSlot = checkRange(data[0],0,1);

    if(moduleSlot == 0){
      if(dup701_1!=null){
        return dup701_1.processMessage(msgType,data,exMap);
      } else if(dsp700JA_1!=null){
        dsp700JA_1.processMessage(msgType,data,exMap);
      }
    }

    if(moduleSlot == 1){
      if(dup701_2!=null){
        return dup701_2.processMessage(msgType,data,exMap);
      } else if(dsp700JA_2!=null){
        return dsp700JA_2.processMessage(msgType,data,exMap);
      }
    }
    // Messages not returned from above end here, and the metadata general parameters are
    // rechecked.
    checkMetadataGeneralParameters(exMap);
    return true;
  }

  /**
   * process messages for dsp700Ja
   * @param msgType int
   * @param data byte[]
   * @param exMap Map
   * @return boolean true in case the message was processed
   */
  private boolean procDSP700_JA_Msg(int msgType,byte[] data,Map exMap){
    int moduleSlot = checkRange(data[0],0,1);
    // Returns false when the slot has no JA module.
    if(moduleSlot==0&&dsp700JA_1!=null)
      return dsp700JA_1.processMessage(msgType,data,exMap);
    if(moduleSlot==1&&dsp700JA_2!=null)
      return dsp700JA_2.processMessage(msgType,data,exMap);
    return false;
  }


  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void loadDSP700Preset(GenericParamClass source,byte[] msg,String key){
    // Every command is two header bytes followed by the caller's payload. The command ID is the
    // two header bytes read as one 16-bit value: 0x16,0x16 gives 0x1616, which is 5654.
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x16; //load preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5654,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDSP700Command(GenericParamClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x15;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5653,cmd,key,false);
  }



  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDUP701Command(GenericParamClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x12;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5650,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.DSP700Class.DSP700ClassOwner
   */
  public void setDSP700Mode(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x16;
    cmd[1] = 0x1B;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5659,cmd,key,false);
  }


  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void loadAGCPreset(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x08; //load preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5384,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void saveAGCPreset(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x09; //save preset
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5385,cmd,key,false);
  }


  /**
   * @see com.briberia.icontrol.densite.services.commonparams.AGCClass.AGCClassOwner
   */
  public void setAGCCommand(GenericParamClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x15;
    cmd[1] = 0x07;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5383,cmd,key,false);
  }



  public void setAudioDynamicProcCommand(GenericParamClass source,
                                         byte[] msg,
                                         String key) {
    // The buffer is fixed at 12 bytes. A payload shorter than 10 bytes is zero-padded, and one
    // longer than 10 throws IndexOutOfBoundsException.
    byte[] cmd = new byte[12];
    cmd[0] = 0x15;
    cmd[1] = 0x02;
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(5378,cmd,key,false);
  }

  public void getAudioDynamicProcCommand(GenericParamClass source,
                                           int ch,String key) {
    byte[] msg = new byte[3];
    msg[0] = 0x15;
    msg[1] = 0x00;
    // The channel is truncated to one byte. The ID 5376 is 0x1500, the two header bytes.
    msg[2] = (byte)ch;
    setCommand(5376,msg,key,true);
  }


  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setMetadataCommand(VideoMetadataClass source,byte[] msg,String key){

    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x4E; //general
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4174,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setMetadataGPICommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    // The ID 4262 is 0x10A6, the two header bytes.
    cmd[1] = (byte)0xA6; //gpi
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4262,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setAFDCommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x42; //afd
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4162,cmd,key,false);
  }

  /**
   * @see com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass.VideoMetadataClassOwner
   */
  public void setAFDReplaceCommand(VideoMetadataClass source,byte[] msg,String key){
    byte[] cmd = new byte[msg.length+2];
    cmd[0] = 0x10;
    cmd[1] = 0x48; //afd
    System.arraycopy(msg,0,cmd,2,msg.length);
    setCommand(4168,cmd,key,false);
  }


  /**
   * @see com.briberia.icontrol.densite.services.commonparams.RALMClass.RALMClassOwner
   */
  public void setStartAudioDynamicALM(RALMClass source,
                                      byte[] data, String key) {
     // The payload is copied in first and the two header bytes follow. The ID 4258 is 0x10A2.
     byte[] msg = new byte[data.length+2];
     System.arraycopy(data, 0, msg, 2, data.length);
     msg[0] = 0x10;
     msg[1] = (byte)0xA2;
     setCommand(4258, msg, key, false);
  }



  /**
   * The consumer methods do nothing, and isConsumer always answers false.
   */
  public void addConsumer(MTRawDataConsumer mtrdc){
  }

  public boolean isConsumer(MTRawDataConsumer mtrdc) {
    return false;
  }

  public void removeConsumer(MTRawDataConsumer mtrdc){

  }

  /**
   * Loudness commands are accepted and dropped.
   */
  public void setLoudnessCommand(GenericParamClass source,byte[] msg,String key){

  }

  /**
   * update the data of the loudness meter
   * @param message byte[]
   * @param exMap HashMap
   * @return boolean true always
   */
  private boolean _1701(byte[] message,HashMap exMap){

    // mLoudnessMeter and mdGenerator must both be set before loudness messages arrive. Input
    // presence is read once and shared by the two calls that need it.
    mLoudnessMeter._1701(message,
                         exMap,
                         mdGenerator.mDolbyMetaInputSeg3,
                         mdGenerator.mDolbyMetaCurSeg3);
    boolean[] pres = isInputPresence();
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
                                 mdGenerator.mdCurrSEG1_Prog,
                                 pres,parameters,exMap);
    mLoudnessMeter.updateAcceptButton(exMap,parameters);
    mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3,
                                             mdGenerator.mDolbyMetaCurSeg3,
                                             mdGenerator.mdCurrSEG1_Prog,
                                             pres,
                                             exMap);
    return true;
  }

  private boolean waitForProfile;
  private Object waitProfileObject = new Object();
  private MTProfileData pData;

  private boolean waitForWritingProfile;

  private boolean writeProfileFailed;


  public Object getParameter(Object paramID){
    if(paramID instanceof MTFirmwareData){
      MTFirmwareData fdata = (MTFirmwareData)paramID;
      // Firmware queries: 100 returns the version with 101, and 102 returns 103. For 105 the
      // starting value is always replaced: 106 if the profile write failed, 107 while it is still
      // writing, and 108 otherwise. Any other action type goes on to the superclass.
      if(fdata.actionType==100){
        fdata = new MTFirmwareData(this.majorVersion,
                                   middleVersion,
                                   minorVersion,
                                   101);
        return fdata;
      }else if(fdata.actionType==102){
        fdata = new MTFirmwareData(103);
        return fdata;
      } else if(fdata.actionType == 105){
        int x = 105;
        if(this.writeProfileFailed){
          x = 106;
        } else if(this.waitForWritingProfile){
          x = 107;
        } else{
          x = 108;
        }
        return new MTFirmwareData(x);
      }
    } else if(paramID instanceof MTProfileData){
      return getProfileData((MTProfileData)paramID);
    } else if("get_profiles".equals(paramID)){
      return PROFILES_XVP;
    } else if(paramID.equals("dLongID")){
      return this.data.token;
    }
    return super.getParameter(paramID);
  }

  private MTProfileData getProfileData(MTProfileData param){
    pData = new MTProfileData(param.presetID,null);
    // The 15000 ms receive timeout applies only while a profile request is pending. Every exit
    // path of this method puts it back to 3000, and so does restorePointDone.
    TIMEOUT_ON_RECEIVE = 15000;
    waitForProfile = true;
    // presetID is unboxed here, so it must not be null.
    int id = param.presetID;


    if(id>=1000 && id<=1011){
      byte[] msg = new byte[]{0x12,(byte)0xE0,0};
      // Maps preset IDs 1000..1011 to a device byte. 1000 gives 0x10, 1011 gives 0x11, and
      // 1001..1010 give 0..9 (for example 1005 gives 4).
      msg[2] =   id ==1000 ? 0x10:
                 id ==1011 ? 0x11:
                 id ==1012 ? (byte)0xFF: (byte)(id-1001);

      setCommand(0x12E0,msg,"PROFILE_GET",true);
    } else if(param.presetID.equals(MTProfileData.ALL_PROFILE)){
      // For ALL_PROFILE the answer comes through restorePointDone, which stores restorePointList
      // as the data.
      if( !doGetRestorePoint()){
        this.waitForProfile = false;
        this.TIMEOUT_ON_RECEIVE = 3000;
        return null;
      }

    } else{
      byte msg[];
      // CURRENT_PROFILE uses a two-byte request sent as 0x14. USER1..USER5 use a request sent as
      // 0x1135 whose third byte is 0..4.
      if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
        msg = new byte[]{0x00,0x14};
      } else{
        msg = new byte[]{0x11,0x35,0};
        if(param.presetID.equals(MTProfileData.USER1_PROFILE))
          msg[2] = 0;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
          msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
          msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
          msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
          msg[2] = 4;
        else{
          // An unknown preset ID cancels the wait and returns null without sending anything.
          this.waitForProfile = false;
          this.TIMEOUT_ON_RECEIVE = 3000;
          return null;
        }
      }
      if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
        setCommand(0x14,msg,"PROFILE_GET",true);
      } else{
        setCommand(0x1135,msg,"PROFILE_GET",true);
      }
    }

    // Only the current and all-profile requests carry the local thumbnail, meter, alarm group and
    // tolerance settings.
    if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
      HashMap extra = new HashMap();
      if(thClass.getThumbnailConfigBytes()!=null)
        extra.put("vThumb_M",thClass.getThumbnailConfigBytes());
      if(ralmClass.getMeterConfigBytes()!=null)
        extra.put("aMeter_E",ralmClass.getMeterConfigBytes());
      if(alarmGrp!=null)
        extra.put("dServiceAlarmGroup", alarmGrp);
      if(tolerHandler!=null)
        extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

      // These extras are attached before waiting. The reply handlers set only pData.data, so both
      // survive together in the returned object.
      pData.parameters = extra;
    } else if(param.presetID.equals(MTProfileData.ALL_PROFILE)){
      HashMap extra = new HashMap();
      if(alarmGrp!=null)
        extra.put("dServiceAlarmGroup", alarmGrp);
      if(tolerHandler!=null)
        extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
      pData.parameters = extra;
    }


    int counter = 0;
    synchronized(waitProfileObject){
      // Polls up to 30 times at 500 ms, about 15 s in all, to match TIMEOUT_ON_RECEIVE. The reply
      // handlers only clear the flag and never call notify, so a reply is seen at the next
      // wake-up. On timeout pData is still returned, with no reply data set by this class.
      while(waitForProfile && counter++<30){
        try{
          waitProfileObject.wait(500);
        } catch(Exception e){
          e.printStackTrace();
        }

      }
    }
    TIMEOUT_ON_RECEIVE = 3000;
    return pData;
  }


  private boolean _12E1(
  MTDensiteCommand message,HashMap exMap){
    // Replies are accepted only while getProfileData is waiting. The first byte of the reply is
    // dropped and the rest becomes the profile data, so the message must have at least one byte.
    if(waitForProfile == false) return false;
    byte[] content = new byte[message.message.length-1];
    System.arraycopy(message.message,1,content,0,message.message.length-1);
    pData.data = content;

    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }

  private boolean _0015(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    pData.data = data;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }

  private boolean _0121(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    pData.data = data;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }


  /**
   * this is called when a restore point is done with or without error
   * @param errorCode the error code of the restore point transfer
   */
  protected void restorePointDone(int errorCode){
    TIMEOUT_ON_RECEIVE = 3000;
    // Data is stored only if a request is pending, but the flag is always cleared so that a
    // waiting getProfileData ends.
    if(waitForProfile){
      pData.restorePointError = errorCode;
      pData.data = restorePointList;
    }
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
  }



  private boolean _1136(byte[] data,HashMap exMap){
    if(waitForProfile == false) return false;
    byte[] content = new byte[data.length-1];
    System.arraycopy(data,1,content,0,data.length-1);
    pData.data = content;
    synchronized(waitProfileObject){
      waitForProfile = false;
    }
    return false;
  }

}
