package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;

/**
 * Service that describes this card's parameters to the control layer. fillInfo builds a map from
 * parameter key to MTParameter. Keys ending in "_INFO" hold a choice, slider or status descriptor,
 * and a few plain keys hold an initial value.
 */
public class ImagingService_0125 extends MTGenImagingService_32
    implements FRS801i_125Interface, 
    GenericControlParameterListener,
    RGBGenericProcampListener{

    /**
     * Static, so every instance shares it, and so do all 32 mixer source A/B descriptors built in
     * fillInfo. The label order here (121, 119, 120) is not the index order, so keep it when
     * editing.
     */
    private static MTChoice[] abusSel_V_A1_A2 = {
    										new MTChoice(LEX.GenericKeys[121], null, true),
    										new MTChoice(LEX.GenericKeys[119], null, true),
    										new MTChoice(LEX.GenericKeys[120], null, true)};

    
    /**
     * Label for the channel level slider. One slider object serves all 16 channels, so every
     * channel shows this same label.
     */
    private static String _CH = "CH";
    
    /**
     * Keys are parameter name strings. A second put with the same key replaces the earlier entry,
     * so if two key arrays share a string, the last write wins.
     */
    private HashMap parameters = new HashMap();
    
    /**
     * Read by fillInfo to pick the initial dUserMode value, so its value at the time fillInfo runs
     * is what gets stored.
     */
    private int selectedUser = 0;
    /**
     * One static object is stored under uUC, dLoadConfig and dLoadFactory in every instance. Any
     * change made through one key shows under all three.
     */
    private static MTParameter UPDATE_VAL_ZERO = new MTParameter(new Integer(0),1,true,1);
    // Card specific
    private static String[] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec",
                                         "40 sec","50 sec","60 sec","90 sec","120 sec","180 sec",
                                         "210 sec","240 sec","255 sec"};

    /**
     * Fills the parameter map. In the MTParameter constructor, slider descriptors are passed 21,
     * choice descriptors 22 and status descriptors 23; keep that pairing when adding entries.
     */
    private void fillInfo(){

      MTChoiceInfo chInfo;
      MTSliderInfo slInfo;
      MTChoice[] onOffChoice = new MTChoice[2];
      onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
      // Same labels as onOffChoice but as status entries. It is shared by vCD1_INFO and vCD2_INFO.
      MTStatus[] onOffStatus = new MTStatus[2];
      onOffStatus[0] = new MTStatus(LEX.GenericKeys[19],null,0);
      onOffStatus[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      MTStatus[] status;
      // Shared by avWarning_INFO and aMonitAlarmEnable_INFO, so editing it changes both.
      MTStatus[] okWarningStatus = new MTStatus[2];
      okWarningStatus[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      okWarningStatus[1] = new MTStatus(LEX.GenericKeys[3],null,2);
      MTStatusInfo stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[0];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[1],null,3);
      parameters.put("avError_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[1];
      stInfo.status = okWarningStatus;
      parameters.put("avWarning_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericKeys[168];
      stInfo.status = onOffStatus;
      parameters.put("vCD1_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericKeys[169];
      stInfo.status = onOffStatus;
      parameters.put("vCD2_INFO",new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[2];
      // The array size must equal the number of entries set below (10). Adding one without growing
      // the array throws, and any slot left unset stays null.
      stInfo.status = new MTStatus[10];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[146],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[147],null,1);
      stInfo.status[2] = new MTStatus(LEX.GenericKeys[148],null,1);
      stInfo.status[3] = new MTStatus(LEX.GenericKeys[149],null,1);
      stInfo.status[4] = new MTStatus(LEX.GenericKeys[150],null,1);
      stInfo.status[5] = new MTStatus(LEX.GenericKeys[151],null,1);
      stInfo.status[6] = new MTStatus("Fail Over Mode Detected",null,3);
      stInfo.status[7] = new MTStatus(LEX.GenericKeys[173],null,3);
      stInfo.status[8] = new MTStatus(LEX.GenericTitles[57],null,3);
      stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16],null,3);
      parameters.put("avStatusIn_INFO",new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[140];
      // Same labels as onOffStatus but with different third arguments (3 and 1 instead of 0 and
      // 1), so it cannot reuse that array.
      status = new MTStatus[2];
      status[0] = new MTStatus(LEX.GenericKeys[19],null,3);
      status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      stInfo.status = status;
      // One descriptor object is stored under all four group keys.
      MTParameter paramAudio = new MTParameter(stInfo,23,true, 1);
      parameters.put("aDetectGrp1_INFO",paramAudio);
      parameters.put("aDetectGrp2_INFO",paramAudio);
      parameters.put("aDetectGrp3_INFO",paramAudio);
      parameters.put("aDetectGrp4_INFO",paramAudio);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[96];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[152],null,true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[153],null,true);
      parameters.put("vHDOutFormat_INFO",new MTParameter(chInfo,22,true, 2));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[30];
      // Size 8 matches the eight entries that follow; resize it together with them.
      stInfo.status = new MTStatus[8];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[154],null,0);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[38],null,1);
      stInfo.status[2] = new MTStatus(LEX.GenericKeys[39],null,1);
      stInfo.status[3] = new MTStatus(LEX.GenericKeys[148],null,1);
      stInfo.status[4] = new MTStatus(LEX.GenericKeys[149],null,1);
      stInfo.status[5] = new MTStatus(LEX.GenericKeys[150],null,1);
      stInfo.status[6] = new MTStatus(LEX.GenericKeys[151],null,1);
      stInfo.status[7] = new MTStatus(LEX.GenericKeys[155],null,2);
      parameters.put("avRefFormat_INFO",
          new MTParameter(stInfo,23,true, 1));

      // Rgb mode info
      chInfo = new MTChoiceInfo();
      chInfo.name = "RGB Mode";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice("YCbCr",null,true);
      chInfo.choices[1] = new MTChoice("GBR",null,true);
      
      parameters.put("vRgbMode_INFO",new MTParameter(chInfo,22,true, 2));
      // vRgbMode is one of the few plain keys given a starting value here. The others are uUC,
      // dLoadConfig, dLoadFactory and dLocalConfig, and dUserMode is passed to addSST.
      parameters.put("vRgbMode",ServiceConstants.IntegerParams[0]);
      
      slInfo = new MTSliderInfo(LEX.GenericTitles[109],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vLuma_INFO",new MTParameter(
          slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[110],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vChroma_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[111],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vAllGain_INFO",new MTParameter(slInfo,21,true, 1));


      slInfo = new MTSliderInfo(LEX.GenericTitles[114],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vGGain_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[118],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vBGain_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[119],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vRGain_INFO",new MTParameter(slInfo,21,true, 1));


      slInfo = new MTSliderInfo(LEX.GenericTitles[164],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetG_INFO",
          new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[121],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetB_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[122],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetR_INFO",new MTParameter(slInfo,21,true, 1));

	  // The upper bound is 1125.0, unlike the symmetric ranges of the gain and offset sliders.
	  MTSliderInfo slInfoTimingVertical = new MTSliderInfo (
	  		LEX.GenericTitles[52],
	        0.0,1125.0,1.0,100,0.0,LEX.GenericUnits[7]);
	  parameters.put(
            "vVTiming_HD_INFO",
            new MTParameter(slInfoTimingVertical,21,true, 2)
            );
      
      chInfo = new MTChoiceInfo();
      chInfo.name = "Additional Frame Delay";
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0]
              = new MTChoice(LEX.GenericKeys[71],
                             LEX.GenericKeys_RCP[71],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[72],
                           LEX.GenericKeys_RCP[72],true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[73],
                           LEX.GenericKeys_RCP[73],true);
      parameters.put("dFieldMode_INFO", new MTParameter(chInfo,22,true, 2));
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[131];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[75],
                           LEX.GenericKeys_RCP[75],true);
      parameters.put("vAUDInsert_HD_INFO",
              new MTParameter(chInfo,22,true, 2));

      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[100];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[168],
                           "1",true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[169],
                           "2",true);
      parameters.put("dSrcSelIn_INFO",
              new MTParameter(chInfo,22,true, 2));
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[101];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[18],
                           null,true);
      parameters.put("dAutoSwitch_INFO",
              new MTParameter(chInfo,22,true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "75% Color Bars & Tone";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[18],
                           null,true);
      parameters.put("vTest_INFO",
              new MTParameter(chInfo,22,true, 2));
      
     
      
      slInfo = new MTSliderInfo(LEX.GenericTitles[102],
                                  0.0,15.0,1.0,3,0.0,LEX.GenericUnits[0]);
      
      parameters.put("dAutoSwitchDelay_INFO",
              new MTParameter(slInfo,21,true, 2));
      
      slInfo = new MTSliderInfo(LEX.GenericTitles[104],
    		  					-180.0,180.0,1.0,10,0.0,LEX.GenericUnits[11]);
      parameters.put("vHue_INFO",
              new MTParameter(slInfo,21,true, 2));
      
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[60];
      chInfo.choices = new MTChoice[4];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84],
                                       LEX.GenericKeys_RCP[84],true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85],
                                       LEX.GenericKeys_RCP[85],true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86],
                                       LEX.GenericKeys_RCP[86],true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87],
                                       LEX.GenericKeys_RCP[87],true);
      parameters.put("dUserMode_INFO",new MTParameter(chInfo,22,true, 2));

      // The value comes from selectedUser, which is 0 unless it was changed before fillInfo ran.
      addSST("dUserMode",ServiceConstants.IntegerParams[selectedUser]);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[59];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[89],
                           LEX.GenericKeys_RCP[89],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[90],
                           LEX.GenericKeys_RCP[90],true);
      parameters.put("uUC_INFO",
              new MTParameter(chInfo,22,true, 2));
      // Shares UPDATE_VAL_ZERO with dLoadConfig and dLoadFactory.
      parameters.put("uUC", UPDATE_VAL_ZERO);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[58];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[88],
                           LEX.GenericKeys_RCP[88],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[33],
                           LEX.GenericKeys_RCP[33],true);
      parameters.put("dLoadConfig_INFO",
              new MTParameter(chInfo,22,true, 2));
      parameters.put("dLoadConfig", UPDATE_VAL_ZERO);
      
      
      
      
      
      chInfo = new MTChoiceInfo();
      chInfo.name =  LEX.GenericTitles[105];
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[172],
                           LEX.GenericKeys_RCP[172],true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[82],
                           LEX.GenericKeys_RCP[82],true);
      parameters.put("vFrzMode_INFO",
              new MTParameter(chInfo,22,true, 2));


      stInfo = new MTStatusInfo();
      stInfo.name =  "Input Fail";
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,3);
      parameters.put("vInputFail_INFO",
          new MTParameter(stInfo,23,true, 1));

      

      
      chInfo = new MTChoiceInfo();
      chInfo.name = "Threshold";
      chInfo.choices = new MTChoice[5];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175],null,true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176],null,true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177],null,true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178],null,true);
      chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179],null,true);
      parameters.put("aNoSignalThreshold_INFO",
              new MTParameter(chInfo,22,true, 2));


      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[25];
      // The fixed size must match DELAY_SEC.length, which is 16: its labels fill indices 0 to 15.
      // A longer DELAY_SEC overflows this array, and a shorter one leaves null choices at the end.
      chInfo.choices = new MTChoice[16];
      for (int i=0;i<DELAY_SEC.length;i++)
        chInfo.choices[i] = new MTChoice(DELAY_SEC[i],null,true);

      parameters.put("aNSAlarmDelay_INFO",
              new MTParameter(chInfo,22,true, 2));
      stInfo = new MTStatusInfo();
      stInfo.name =  "Communication Status";
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus("OK",null,1);
      stInfo.status[1] = new MTStatus("Busy",null,2);
      
      parameters.put("ALERT_INFO",
          new MTParameter(stInfo,23,true, 1));
      //-------------------------
      // Audio specific
      //-------------------------
      
      // NOTE: same object for all channels!
      // Force LOCK
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[14];
      chInfo.choices = onOffChoice;
      // One object serves the eight lock keys filled in the loop below.
      MTParameter chLockParam = new MTParameter(chInfo,22,true, 2);

      // Channel mute
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[5];
      chInfo.choices = onOffChoice;
      MTParameter chMuteParam = new MTParameter(chInfo,22,true, 2);

      // Channel Non-PCM detection
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[123];
      chInfo.choices = onOffChoice;
      MTParameter chNonPcmDet = new MTParameter(chInfo,22,true, 2);

      // Channel Level
      slInfo = new MTSliderInfo(_CH, -96.0,
                                  12.0,0.5,10,0.0,LEX.GenericUnits[4]);
      MTParameter lvlParam = new MTParameter(slInfo,21,true, 1);

      // Channel Phase invert
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[76];
      chInfo.choices = onOffChoice;
      MTParameter chPhInvertParam = new MTParameter(chInfo,22,true, 2);
      
      // Audio Delay coarse channel 1
      slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0,
          2000.0,1.0,200,0.0,LEX.GenericUnits[1]);
      MTParameter coarseDelayCh1Param = new MTParameter(slInfo,21,true, 1);

      // Audio Delay fine channel 1
      slInfo = new MTSliderInfo(LEX.GenericTitles[75],0.0,
          47.0,1.0,3,0.0,LEX.GenericUnits[8]);
      MTParameter fineDelayCh1Param = new MTParameter(slInfo,21,true, 1);


      // Runs 8 times: i takes 0, 2, ..., 14 and j takes 0 to 7. Each per-channel key array needs
      // at least 16 entries and AUDIO_LOCK_KEYS_I needs at least 8. Channels 2j and 2j+1 get one
      // lock key between them, so for j=3 that covers i=6 and 7.
      for (int i=0,j=0;i<16;i+=2,j++){
        parameters.put(AUDIO_LVL_KEYS_I[i],lvlParam);
        parameters.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
        
        parameters.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
        parameters.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);

        parameters.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
        parameters.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);

        parameters.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
        parameters.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);

        parameters.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
        parameters.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);

        parameters.put(AUDIO_PCM_KEYS_I[i],chNonPcmDet);
        parameters.put(AUDIO_PCM_KEYS_I[i+1],chNonPcmDet);
        
        parameters.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
    	}

      // Audio operation mode
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[84];
      chInfo.choices = new MTChoice[4];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
      MTParameter opModeParam = new MTParameter(chInfo,22,true, 2);

      // opModeParam is shared by all 16 keys. The mixer source descriptors get a new MTParameter
      // per index, but their choice arrays (abusSel_V_A1_A2, channelSel_A) are the same objects
      // every time.
      for (int i=0;i<16;i++){
        parameters.put(AUD_OP_MODE_KEYS_I_HD[i],opModeParam);
        // Mixer
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[85];
        chInfo.choices = abusSel_V_A1_A2;
        MTParameter param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[85];
        chInfo.choices = abusSel_V_A1_A2;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[86];
        chInfo.choices = channelSel_A;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[86];
        chInfo.choices = channelSel_A;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i],param);

        // The upper bound here is 0.0, while the per-channel level slider goes up to 12.0.
        slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0,
                                  0.0,0.5,10,0.0,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo,21,true,1);
        parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i],param);

        slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0,
                                  0.0,0.5,10,0.0,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo,21,true, 1);
        parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i],param);


      }
      // One array shared by all 16 level-sum descriptors.
      MTChoice[] sumChoices = new MTChoice[3];
      sumChoices[0] = new MTChoice("-6 dB",null,true);
      sumChoices[1] = new MTChoice("-3 dB",null,true);
      sumChoices[2] = new MTChoice("0 dB",null,true);

      // Each index gets its own mute and level-sum MTParameter. Only onOffChoice and sumChoices
      // are shared.
      for (int i=0;i<16;i++){
        // Mixer mute
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i],param);
        // Mixer level sum
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[87];
        chInfo.choices = sumChoices;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i],param);

        
      }
      chInfo = new MTChoiceInfo();
      chInfo.name = "LOAD";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericTitles[28],
                           LEX.GenericKeys_RCP[32],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[33],
                           LEX.GenericKeys_RCP[33],true);
      parameters.put("dLoadFactory_INFO",
              new MTParameter(chInfo,22,true, 2));
      // Shares UPDATE_VAL_ZERO with uUC and dLoadConfig.
      parameters.put("dLoadFactory", UPDATE_VAL_ZERO);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[245];
      chInfo.choices = new MTChoice[3];
      // The second arguments "V", "A1" and "A1A2" follow the order of choices 0 to 2; keep them
      // aligned if the list changes.
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[252],
                           "V",true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[253],
                           "A1",true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[254],
                           "A1A2",true);
      
      parameters.put("dCardSystemConfig_INFO",
              new MTParameter(chInfo,22,true, 2));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[247];
      // Shared by dAbusA1Pres_INFO and dAbusA2Pres_INFO. Only the names differ.
      MTStatus[] st = new MTStatus[2];
      st[0] = new MTStatus(
          LEX.GenericKeys[19],null,0);
      st[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      stInfo.status = st;
      parameters.put("dAbusA1Pres_INFO",
          new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[248];
      stInfo.status = st;
      parameters.put("dAbusA2Pres_INFO",
          new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[246];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[255],null,3);
      parameters.put("dCardSystemStatus_INFO",
                     new MTParameter(stInfo,23,true, 1));

      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[72];
      status = new MTStatus[2];
      // Third arguments run 2 then 1 here, the reverse of the two-entry status arrays above that
      // start at 0 or 1.
      status[0] = new MTStatus(LEX.GenericKeys[103],null,2);
      status[1] = new MTStatus(LEX.GenericKeys[104],null,1);
      stInfo.status = status;
      parameters.put("dAudOptionStatus_INFO",
          new MTParameter(stInfo,23,true, 1));
      
      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[73];
      status = new MTStatus[2];
      status[0] = new MTStatus(LEX.GenericKeys[256],null,2);
      status[1] = new MTStatus(LEX.GenericKeys[257],null,1);
      stInfo.status = status;
      parameters.put("dVidOptionStatus_INFO",
          new MTParameter(stInfo,23,true, 1));
      
      
      chInfo = new MTChoiceInfo();
      chInfo.name = "Lock Input Selection";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice("Update Input Select with User Preset",LEX.GenericKeys[19],true);
      chInfo.choices[1] =
              new MTChoice("Do not change Input Select with User Preset",LEX.GenericKeys[18],true);
      parameters.put("dGpiConfig_INFO",
              new MTParameter(chInfo,22,true, 2));

      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[259];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
      parameters.put("dLocalConfig_INFO",
          new MTParameter(stInfo,23,true, 1));
      // dLocalConfig gets a starting value next to its descriptor.
      parameters.put("dLocalConfig",ServiceConstants.IntegerParams[0]);

      

      
      stInfo = new MTStatusInfo();
      stInfo.name = "Audio Silence Alarm";
      stInfo.status = okWarningStatus;
      parameters.put("aMonitAlarmEnable_INFO",new MTParameter(stInfo,23,true, 1));

      // CHANNELS_ALARMS_TITLES must have at least as many entries as CHANNELS_ALARMS_INFO, because
      // it is read at the same index. Each key gets its own MTParameter, and all of them share
      // onOffChoice.
      for (int i=0;i<CHANNELS_ALARMS_INFO.length;i++){
        chInfo = new MTChoiceInfo();
        chInfo.name = CHANNELS_ALARMS_TITLES[i];
        chInfo.choices = onOffChoice;
        parameters.put(CHANNELS_ALARMS_INFO[i],new MTParameter(chInfo,22,true, 2));
      }


      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[140];
      // Three entries with third arguments 0, 1 and 2, unlike the two-entry array under the same
      // title used for aDetectGrp.
      status = new MTStatus[3];
      status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
      status[1] = new MTStatus(LEX.GenericKeys[0],null,1);
      status[2] = new MTStatus(LEX.GenericKeys[3],null,2);
      stInfo.status = status;
      MTParameter paramAudioAbs = new MTParameter(stInfo,23,true, 1);
      
      // Every AUD_SILENCE_I key gets the same paramAudioAbs object. An empty key array adds
      // nothing.
      for (int i=0;i<AUD_SILENCE_I.length;i++)
    	parameters.put(AUD_SILENCE_I[i],paramAudioAbs);

      }

}
