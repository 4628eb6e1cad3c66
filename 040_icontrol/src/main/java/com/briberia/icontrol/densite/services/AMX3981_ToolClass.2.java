package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter descriptions for this card into currentMap. The key arrays and tables used
 * unqualified, such as AUDIO_LOCK_KEYS_I and MODULES, come from XVP1801_0073Interface.
 */
public class AMX3981_ToolClass implements XVP1801_0073Interface {

      
    static MTChoice[]   onOffChoice             = new MTChoice[2];
    /**
     * Shared as the status list of both decoder status entries. It must be set before
     * fillParameterInfo, or those entries carry a null status array.
     */
    static MTStatus[]   onOffStatus;
    /**
     * Shared by the TC, CC, VBI and AES sample-rate entries. It must be set before
     * fillParameterInfo.
     */
    static MTChoice[]   choicesOffAuto;
    /**
     * Read for its length and entries by fillParameterInfo, so it must be non-null before that
     * call.
     */
    static String[]     DELAY_SEC ;
    /**
     * Shared as the source-choice list of every A and B bus source key. Changing an element
     * changes all 80 of those entries.
     */
    static MTChoice[]   abusSel_V_A1_A2;
    static final MTChoice[] channelSel_16;
    static final String[] DIALNORM_DATA;
    static final String[] DELAY_FRAMES_5997;
    static final String[] DELAY_FRAMES_RCP;

    
    /**
     * Raw map from key string to description. Most values are MTParameter. Some plain keys without
     * the _INFO suffix hold ServiceConstants.IntegerParams[0] instead. A second put for the same
     * key replaces the first.
     */
    Map currentMap = new HashMap();
    
    
    MTSliderInfo    slInfoTimingVertical_HD;
    MTSliderInfo    slInfoTimingVertical_SD;
    
    MTSliderInfo[]  coarseDelay = new MTSliderInfo[32];
    MTSliderInfo[]  fineDelay   = new MTSliderInfo[32];
    MTSliderInfo[]  audLevel    = new MTSliderInfo[32];
    
    
    MTSliderInfo   slInfoLuma ;                   
    MTSliderInfo   slInfoChroma;             
    MTSliderInfo   slInfoAllGain;            
    MTSliderInfo   slInfoCbGain;           
    MTSliderInfo   slInfoCrGain;            
    MTSliderInfo   slInfoHue;              
    MTSliderInfo   slInfoBlack_GLevel;     
    MTSliderInfo   slInfoCb_BLevel;        
    MTSliderInfo   slInfoCr_RLevel;

    /**
     * Fills currentMap with one description per parameter key. Any nonzero phase takes the same
     * branches as phase 1. Phase changes only dDnMixMode_INFO, dDnMixLvl_INFO, the names of the
     * center, surround and LFE mix entries, and vOutFormat_INFO. Every key is written again on
     * each call, so a second call with another phase replaces those entries and keeps the rest.
     * Throughout, slider infos are wrapped with 21, choice infos with 22, status infos with 23,
     * and Integer or MTValInfo values with 1 or 3.
     */
    void fillParameterInfo(int phase) {
    	
        // This local array hides the static onOffChoice field. Every onOffChoice used below is
        // this one, so all those entries share these two MTChoice objects.
        MTChoice[]   onOffChoice    = new MTChoice[2];
       
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        MTChoiceInfo  chInfo;
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        
        
        // One MTParameter instance is stored under all 16 lock keys, so a change to it shows under
        // every one of them. AUDIO_LOCK_KEYS_I needs at least 16 entries.
        MTParameter chLockParam    = new MTParameter(chInfo, 22, true, 2);
        
         for (int i = 0; i < 16; i++) {
            currentMap.put(AUDIO_LOCK_KEYS_I[i],    chLockParam);
        }
        
        // Covers 32 channels, with i one less than the channel number. Each AUDIO_*_KEYS_I array
        // used here needs at least 32 entries, and the three slider arrays are sized to match.
        for(int i = 0; i < 32; i++) {        	
            
            // The trailing space lets a title be appended directly. For i = 0 this gives "CH 1 "
            // followed by GenericTitles[74].
            String ch = new StringBuffer().append("CH ").append(i + 1).append(" ").toString();
            
            coarseDelay[i]     = new MTSliderInfo(new StringBuffer().append(ch).append(LEX.GenericTitles[74]).toString(),    0.0, 2000.0, 1.0, 200, 0.0, LEX.GenericUnits[1]);
            // A new parameter is built for each channel, unlike the shared lock parameter above.
            MTParameter coarseDelayCh1Param = new MTParameter(coarseDelay[i], 21, true, 1);
            
            fineDelay[i]       = new MTSliderInfo(new StringBuffer().append(ch).append( LEX.GenericTitles[75]).toString(),  -100.0,  100.0, 1.0,  30, 0.0, LEX.GenericUnits[8]);
            MTParameter fineDelayCh1Param   = new MTParameter(fineDelay[i], 21, true, 1);
            
            
            // The level slider's name is the bare channel label, trailing space included. Its
            // numeric arguments match the per-source level sliders at 204 and 209.
            audLevel[i]        = new MTSliderInfo( ch,  -96.0,   12.0, 0.5,  10, 0.0, LEX.GenericUnits[4]);
            MTParameter lvlParam = new MTParameter(audLevel[i], 21, true, 1);
            
            currentMap.put(AUDIO_LVL_KEYS_I[i],     lvlParam);
           
            // Mute and phase-invert get a fresh MTChoiceInfo per channel but share the onOffChoice
            // array, so editing one element of that array changes every channel.
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;
            MTParameter chMuteParam    = new MTParameter(chInfo, 22, true, 2);
            
            currentMap.put(AUDIO_MUTE_KEYS_I[i],    chMuteParam);
            
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[76];
            chInfo.choices = onOffChoice;
            MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);
            
            currentMap.put(AUDIO_PHASE_KEYS_I[i],   chPhInvertParam);
            
            currentMap.put(AUDIO_DLY_C_KEYS_I[i],   coarseDelayCh1Param);
            currentMap.put(AUDIO_DLY_F_KEYS_I[i],   fineDelayCh1Param);
        }
        
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[26];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        // One parameter serves every key in AUD_NO_SIGNAL_THRESHOLDS_INFO. The loop follows that
        // array's length, so an empty array stores nothing.
        MTParameter chSigThresholdParam = new MTParameter(chInfo, 22, true, 2);
        
        for (int i = 0; i < AUD_NO_SIGNAL_THRESHOLDS_INFO.length; i++) {
            currentMap.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],   chSigThresholdParam);
        }
        
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name    = LEX.GenericTitles[25];
        // The number of choices follows DELAY_SEC, so DELAY_SEC must be assigned before this
        // method runs. A null DELAY_SEC throws NullPointerException here, and an empty one yields
        // a choice list with no entries.
        chInfo.choices = new MTChoice[DELAY_SEC.length];
        
        for (int i = 0; i < DELAY_SEC.length; i++) {
            chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        }
        
        // Shared by all AUD_NO_SIGNAL_ALARM_DELAYS_INFO keys, the same way as the threshold
        // parameter.
        MTParameter chNoSigDelayParam    = new MTParameter(chInfo, 22, true, 2);
        
        for (int i = 0; i < AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; i++) {
            currentMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
        }
        
        // The two operating-mode lists differ only by GenericKeys[344], inserted at index 4 of
        // infChoices4. That pushes "Auto Mix" from index 4 to index 5, so the same index reads
        // differently on even and odd keys.
        MTChoice[] infChoices = new MTChoice[5];
        infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        infChoices[4] = new MTChoice("Auto Mix",           "Mix", true);
        
        MTChoice[] infChoices4 = new MTChoice[6];
        infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);
        infChoices4[5] = new MTChoice("Auto Mix",           "Mix", true);
        
        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
        sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
        sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);
        
        // Covers 40 mixer entries. Every AUD_*_KEYS_I array used in this loop needs at least 40
        // entries.
        for(int i = 0; i < 40; i++) {
            
            chInfo = new MTChoiceInfo();
            chInfo.name    = LEX.GenericTitles[84];
            
            // Even keys get the five-entry list and odd keys the six-entry list. For example, i =
            // 0 offers 5 choices and i = 1 offers 6.
            if (i % 2 == 0) {
                chInfo.choices = infChoices;
                MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
                currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            } else {
                chInfo.choices = infChoices4;
                MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
                currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
            }
            
            
            
            // Source A and source B each get their own MTChoiceInfo, but both point at
            // abusSel_V_A1_A2. Only the choice array is shared.
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            MTParameter abusSelSrcAParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],    abusSelSrcAParam);
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[85];
            chInf.choices = abusSel_V_A1_A2;
            

            MTParameter abusSelSrcBParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],   abusSelSrcBParam);
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[86];
            chInf.choices = channelSel_16;
            MTParameter abusSelChAParam = new MTParameter(chInf, 22, true, 2);
          
            currentMap.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[86];
            chInf.choices = channelSel_16;
            MTParameter abusSelChBParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);
            
            // A new slider object is made for each source of each entry, which is 80 in total.
            // None is shared between keys.
            MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
            MTParameter audLvlAParam = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put(AUD_LVL_SRC_A_KEYS_I[i],  audLvlAParam);

            slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
            MTParameter audLvlBParam = new MTParameter(slInfo, 21, true, 1);

            currentMap.put(AUD_LVL_SRC_B_KEYS_I[i],  audLvlBParam);
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[5];
            chInf.choices = onOffChoice;
            MTParameter audMuteMixParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_MUTE_MIX_KEYS_I[i],  audMuteMixParam);
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[87];
            chInf.choices = sumChoices;
            MTParameter audLvlSumParam = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put(AUD_LEVEL_SUM_KEYS_I[i],  audLvlSumParam);
        }
        
        
        
            // First swap group, keys 0 to 7. Labels run from "Channel Swap (1 & 2)" at i = 0 to
            // "(15 & 16)" at i = 7.
            for (int i = 0; i < 8; i++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
                
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2) + 1).append(" & ").append((i * 2) + 2).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
            }
            
            // Second group, keys 8 to 11, labelled from zero: i = 0 gives "Channel Swap (0 & 1)"
            // and i = 3 gives "(6 & 7)". Together the three loops need at least 20 entries in
            // MIXER_SWAP_KEYS_INFO.
            for (int i = 0, j = 8; i < 4; i++, j++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2)).append(" & ").append((i * 2) + 1).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
            }
            
            
            // Third group, keys 12 to 19, also labelled from zero: "(0 & 1)" at i = 0 up to "(14 &
            // 15)" at i = 7.
            for (int i = 0, j = 12; i < 8; i++, j++) {
                MTChoiceInfo chInf = new MTChoiceInfo();
               
                chInf.name= new StringBuffer().append("Channel Swap (").append((i * 2)).append(" & ").append((i * 2) + 1).append(")").toString();
                chInf.choices = onOffChoice;
                MTParameter param = new MTParameter(chInf, 22, true, 1);
                
                currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
            }
            
            // This single parameter is stored under every CHANNELS_ALARMS_INFO key.
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name= "Silence detect";
            chInf.choices = onOffChoice;
            MTParameter param = new MTParameter(chInf, 22, true, 2);
            
            for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++ ) {

                currentMap.put(CHANNELS_ALARMS_INFO[i],    param);
            }
        
            // The colour sliders are kept in fields as well as in the map. The Y Gain slider at
            // 274 is only local.
            slInfoLuma = new MTSliderInfo(LEX.GenericTitles[109], -800.0, 800.0, 1.0, 25, 0.0, "");
                currentMap.put("vLuma_INFO", new MTParameter(slInfoLuma, 21, true, 1));        
            
            // slInfo is reused for many later sliders. Each reassignment makes a new object, so
            // parameters already stored keep their own slider.
            MTSliderInfo   slInfo = new MTSliderInfo("Y Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
                currentMap.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));        
            
            slInfoChroma = new MTSliderInfo(LEX.GenericTitles[110], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vChroma_INFO", new MTParameter(slInfoChroma, 21, true, 1));        
            
            slInfoAllGain = new MTSliderInfo(LEX.GenericTitles[111], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vAllGain_INFO", new MTParameter(slInfoAllGain, 21, true, 1));        
            
            slInfoCbGain = new MTSliderInfo(LEX.GenericTitles[112], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vBGain_INFO", new MTParameter(slInfoCbGain, 21, true, 1));        
            
            slInfoCrGain = new MTSliderInfo(LEX.GenericTitles[113], -800.0, 800.0, 1.0, 25, 0.0, "");            
                currentMap.put("vRGain_INFO", new MTParameter(slInfoCrGain, 21, true, 1));        
            
            // Hue alone uses a ±180 range and the literal unit "degrees"; the other colour sliders
            // use ±800 or ±100 with an empty unit.
            slInfoHue = new MTSliderInfo(LEX.GenericTitles[104], -180.0, 180.0, 1.0, 10, 0.0, "degrees");    
                currentMap.put("vHue_INFO", new MTParameter(slInfoHue, 21, true, 1));        
            
            slInfoBlack_GLevel = new MTSliderInfo(LEX.GenericTitles[164], -100.0, 100.0, 1.0, 20, 0.0, "");
                currentMap.put("vOffsetG_INFO", new MTParameter(slInfoBlack_GLevel, 21, true, 1));        
            
            slInfoCb_BLevel = new MTSliderInfo("Cb Level", -100.0, 100.0, 1.0, 20, 0.0, "");             
                currentMap.put("vOffsetB_INFO", new MTParameter(slInfoCb_BLevel, 21, true, 1));        
            
            slInfoCr_RLevel = new MTSliderInfo("Cr Level", -100.0, 100.0, 1.0, 20, 0.0, "");    
                currentMap.put("vOffsetR_INFO", new MTParameter(slInfoCr_RLevel, 21, true, 1));        
            
            
            // In phase 0 a leading GenericKeys[19] choice shifts the MIX_MODE entries up by one.
            // MIX_MODE[0] is index 1 in phase 0 and index 0 otherwise, so a stored index means a
            // different choice after a phase change.
            if(phase == 0) {
                chInf = new MTChoiceInfo();
                chInf.name= LEX.GenericTitles[264];
                chInf.choices = new MTChoice[3];  
                
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],       null,  true);
                chInf.choices[1] = new MTChoice(MIX_MODE[0],   null,  true);
                chInf.choices[2] = new MTChoice(MIX_MODE[1],   null,  true);
                
                 currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
            } else {
                
                chInf = new MTChoiceInfo();
                chInf.name= LEX.GenericTitles[264];
                chInf.choices = new MTChoice[2];    
                chInf.choices[0] = new MTChoice(MIX_MODE[0],   null,  true);
                chInf.choices[1] = new MTChoice(MIX_MODE[1],   null,  true);
                
                 currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
                
                
            }
  
            // Both branches set the name and choices. GenericKeys[321] sits at index 1 in either
            // phase, while index 0 and the list length (2 or 4) change.
            chInf = new MTChoiceInfo();
            if(phase == 0) {
                chInf.name="Levels";
                chInf.choices = new MTChoice[2];     
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],         LEX.GenericKeys_RCP[75],   true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[321],        LEX.GenericKeys_RCP[321],   true);
               
            } else {
                chInf.name="Oper. Mode";
                chInf.choices = new MTChoice[4];     
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  LEX.GenericKeys_RCP[19],  true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
                chInf.choices[2] = new MTChoice("Follow Metadata Path1", "FOL1",  true);
                chInf.choices[3] = new MTChoice("Follow Metadata Path2", "FOL2",  true);
                
                
            }
            currentMap.put("dDnMixLvl_INFO", new MTParameter(chInf, 22, true, 2));
               
               
            
            
            chInf = new MTChoiceInfo();
            // Only the name depends on phase. In both lists "0 dB" is index 2 and "Mute" is index
            // 7, with RCP "MUTE".
            chInf.name= (phase == 0) ? "Center" : "Center Mix Level";
            chInf.choices = new MTChoice[8];     
            chInf.choices[0] = new MTChoice("+3.0 dB",  null,true);
            chInf.choices[1] = new MTChoice("+1.5 dB",  null,true);
            chInf.choices[2] = new MTChoice("0 dB",     null,true);
            chInf.choices[3] = new MTChoice("-1.5 dB",  null,true);
            chInf.choices[4] = new MTChoice("-3.0 dB",  null,true);
            chInf.choices[5] = new MTChoice("-4.5 dB",  null,true);
            chInf.choices[6] = new MTChoice("-6.0 dB",  null,true);
            chInf.choices[7] = new MTChoice("Mute",     "MUTE",true);
            
             currentMap.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));
            
           
            chInf = new MTChoiceInfo();
            chInf.name= (phase == 0) ? "Surround" : "Surround Mix Level";
            chInf.choices = new MTChoice[8];     
            chInf.choices[0] = new MTChoice("+3.0 dB", null,true);
            chInf.choices[1] = new MTChoice("+1.5 dB", null,true);
            chInf.choices[2] = new MTChoice("0 dB",    null,true);
            chInf.choices[3] = new MTChoice("-1.5 dB", null,true);
            chInf.choices[4] = new MTChoice("-3.0 dB", null,true);
            chInf.choices[5] = new MTChoice("-4.5 dB", null,true);
            chInf.choices[6] = new MTChoice("-6.0 dB",  null,true);
            chInf.choices[7] = new MTChoice("Mute",     "MUTE",true);
            
             currentMap.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            chInf = new MTChoiceInfo();
            // The LFE list has 13 entries: "0 dB" is index 7 and "Mute" index 12. The top steps go
            // +10 then +9 before the 1.5 dB spacing.
            chInf.name= (phase == 0) ? "LFE" : "LFE Mix Level";
            chInf.choices = new MTChoice[13];    
            chInf.choices[0] = new MTChoice("+10.0 dB", null,true);
            chInf.choices[1] = new MTChoice("+9.0 dB",  null,true);
            chInf.choices[2] = new MTChoice("+7.5 dB",  null,true);
            chInf.choices[3] = new MTChoice("+6.0 dB",  null,true);
            chInf.choices[4] = new MTChoice("+4.5 dB",  null,true);
            chInf.choices[5] = new MTChoice("+3.0 dB",  null,true);
            chInf.choices[6] = new MTChoice("+1.5 dB",  null,true);
            chInf.choices[7] = new MTChoice("0 dB",     null,true);
            chInf.choices[8] = new MTChoice("-1.5 dB",  null,true);
            chInf.choices[9] = new MTChoice("-3.0 dB",  null,true);
            chInf.choices[10] = new MTChoice("-4.5 dB", null,true);
            chInf.choices[11] = new MTChoice("-6.0 dB", null,true);
            chInf.choices[12] = new MTChoice("Mute",    "MUTE",true);
            
             currentMap.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Level Normalization";
            chInf.choices = onOffChoice;
            
             currentMap.put("dDnMixNormLevel_INFO", new MTParameter(chInf, 22, true, 2));
            
            

            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[91];
            
            // Only row 0 of each format table is read. Phase 0 takes the first 2 columns of
            // FORMATS_STR and FORMATS_STR_RCP; other phases take the first 4 of the PHASE2 tables.
            // Those rows must be at least that long.
            if(phase == 0) {
            
                chInf.choices = new MTChoice[2];
                for(int i = 0; i < chInf.choices.length; i++) {
                    chInf.choices[i] = new MTChoice(FORMATS_STR[0][i],FORMATS_STR_RCP[0][i],  true);
                }            
            } else {
                chInf.choices = new MTChoice[4];
                for(int i = 0; i < chInf.choices.length; i++) {
                    chInf.choices[i] = new MTChoice(FORMATS_STR_PHASE2[0][i], FORMATS_STR_RCP_PHASE2[0][i],  true);
                }
            }
            currentMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));


            // TC duplicate 1 and 2 get separate info objects with the same name and the shared
            // onOffChoice.
            chInf = new MTChoiceInfo();
            chInf.name="SD Duplicate";
            chInf.choices = onOffChoice;                
            currentMap.put("dTCDuplicate_INFO", new MTParameter(chInf, 22, true, 2));

            chInf = new MTChoiceInfo();
            chInf.name="SD Duplicate";
            chInf.choices = onOffChoice;                
            currentMap.put("dTCDuplicate2_INFO", new MTParameter(chInf, 22, true, 2));




            // Each of the four line-21/23 entries builds its own two-entry array with identical
            // content. Only vLine23RCP_INFO uses GenericTitles[244].
            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2));            

            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21Blank2_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[243];
            chInfo.choices = new MTChoice[2]; 
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine21RCP_INFO", new MTParameter(chInfo, 22, true, 2));            

            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[244];
            chInfo.choices = new MTChoice[2];  
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],                 "ACTV",  true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],                "BLNK",  true);
            
           
            currentMap.put("vLine23RCP_INFO", new MTParameter(chInfo, 22, true, 2));            

            chInfo = new MTChoiceInfo();
            chInfo.name="Dialnorm";
            // One choice array is built from DIALNORM_DATA and shared by the SD and HD dialnorm
            // entries. DIALNORM_DATA's length sets the count.
            MTChoice[] dnchoices = new MTChoice[DIALNORM_DATA.length];
            for(int i = 0; i < DIALNORM_DATA.length; i++) {
                dnchoices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
            }  
            chInfo.choices = dnchoices;
            
           
            currentMap.put("dDolbyDialNorm_SD_INFO", new MTParameter(chInfo, 22, true, 2));            

            
            chInfo = new MTChoiceInfo();
            chInfo.name="Dialnorm";
            
            chInfo.choices = dnchoices;              
           
            currentMap.put("dDolbyDialNorm_HD_INFO", new MTParameter(chInfo, 22, true, 2));            

            
            chInfo = new MTChoiceInfo();
            chInfo.name= LEX.GenericTitles[284];
            chInfo.choices = new MTChoice[4];                                            

            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
            chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
            chInfo.choices[3] = new MTChoice("Forced",  "FORC", true);
            currentMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Keep Last";
            chInfo.choices = onOffChoice;
            param = new MTParameter(chInfo, 22, true, 2);
            currentMap.put("dAFDKeepLast_INFO", param);            
            // The bare key is stored next to its _INFO description. The same pairing is used for
            // avRefFormat, dIn1St, dIn2St and aAudioStatus.
            currentMap.put("dAFDKeepLast",         ServiceConstants.IntegerParams[0]);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Source";
            chInfo.choices = new MTChoice[3];                                            

            chInfo.choices[0] = new MTChoice("AFD", null, true);
            chInfo.choices[1] = new MTChoice("VLI", null, true);
            chInfo.choices[2] = new MTChoice("WSS", null, true);
            
    
            currentMap.put("dAFDType_INFO", new MTParameter(chInfo, 22, true, 2));            
            
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name=LEX.GenericTitles[30];
            stInfo.status = new MTStatus[1];
            // This status entry passes 0 as the third argument. The input, audio and hardware
            // status entries below pass 1.
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
            
            
            currentMap.put("avRefFormat_INFO",    new MTParameter(stInfo, 23, true, 1));
            currentMap.put("avRefFormat",         ServiceConstants.IntegerParams[0]);
    
            chInf = new MTChoiceInfo();
            chInf.name="Keyer";
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Background color",    "BG",  true);
            chInf.choices[1] = new MTChoice("Second video input",    "IN2",  true);
            
            currentMap.put("vBG_COLOR_Mode_INFO",    new MTParameter(chInf, 22, true, 2));
            
            chInfo = new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[101];
            chInfo.choices = new MTChoice[2];                                            

            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    
            currentMap.put("dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2));            
            
        
            slInfo = new MTSliderInfo(LEX.GenericTitles[139], 0.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vHDetailEnhancerSD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[134], 0.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vHDetailEnhancerHD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Default";
            chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
            for(int i = 0; i < AFD_NAME_SMPTE.length; i++) {
                chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i],  true);
            }
            currentMap.put("dAFDValue_INFO", new MTParameter(chInf, 22, true, 2));
    
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[130];
            chInf.choices = onOffChoice;                
            currentMap.put("vMPEGProcMode_INFO", new MTParameter(chInf, 22, true, 2));
          
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Horz. Detail Enhancer Mode";
            chInf.choices    = new MTChoice[2];    
    
            chInf.choices[0] = new MTChoice("Medium Freq", "MED",  true);
            chInf.choices[1] = new MTChoice("High Freq",   "HIGH",    true);
            
            currentMap.put("vHDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));
    
     

            
            chInf = new MTChoiceInfo();
            chInf.name="Vert. Detail Enhancer Mode";
            chInf.choices    = new MTChoice[2];    

            chInf.choices[0] = new MTChoice("Medium Freq", "MED",  true);
            chInf.choices[1] = new MTChoice("High Freq",   "HIGH",    true);
             
            currentMap.put("vVDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));
    
            
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0.0, 15.0, 1.0, 3, 0.0,LEX.GenericUnits[0]);
            // This is the only slider in the fixed list here wrapped with 2 as the last
            // MTParameter argument, apart from the module, timing and metadata delay sliders.
            currentMap.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));
    
      
            
            stInfo = new MTStatusInfo();
            stInfo.name="Input 1 status";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
            currentMap.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("dIn1St",         ServiceConstants.IntegerParams[0]);
            
            

            stInfo = new MTStatusInfo();
            stInfo.name="Input 2 status";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
            currentMap.put("dIn2St_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("dIn2St",         ServiceConstants.IntegerParams[0]);
            
      
         
            
        	chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[55];
            chInf.choices = new MTChoice[3];  
            
                                    
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],         LEX.GenericKeys_RCP[75],   true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[77],        LEX.GenericKeys_RCP[77],   true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78],   true);
            
             currentMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));
            


            stInfo = new MTStatusInfo();
            stInfo.name="Audio Status";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);            
            
            
            
            currentMap.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
            currentMap.put("aAudioStatus",         ServiceConstants.IntegerParams[0]);
         
            
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[100];
            chInf.choices = new MTChoice[2]; 
            
                                    
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[168], "1", true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
            
            
             currentMap.put("dSrcSelIn_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Channels 9-16";
            chInf.choices = new MTChoice[2];    
            
                                    
            chInf.choices[0] = new MTChoice("Embedded CH 9-16", "9-16", true);
            chInf.choices[1] = new MTChoice("Discrete AES 1-4", "AES",  true);
            
            
             currentMap.put("aIODemux_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            
            
            // Twelve choices, labelled "9" to "20" (i = 0 gives "9", i = 11 gives "20"). The same
            // array is shared by HD detect, SD detect and HD insertion.
            MTChoice[] choicesLinesHDDetect = new MTChoice[12];
                
            for(int i = 0; i < choicesLinesHDDetect.length; i++) 
                choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9 + i), null, true);
            
            chInf = new MTChoiceInfo();
            chInf.name= "HD Detection Line";
            chInf.choices = choicesLinesHDDetect;
            
            currentMap.put("aDolbyLineDetect_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            chInf = new MTChoiceInfo();
            chInf.name= "SD Detection Line";
            chInf.choices = choicesLinesHDDetect;
            
            currentMap.put("aDolbyLineDetect_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = choicesLinesHDDetect;
            
            // One parameter is stored under both the HD and HD2 insertion keys.
            param = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put("aDolbyLineInsert_HD_INFO",   param);
            
           
            currentMap.put("aDolbyLineInsert_HD2_INFO",   param);
            
            // Eight choices, labelled "12" to "19", shared by SD and SD2 insertion through one
            // parameter.
            MTChoice[] choicesLinesSDDetect = new MTChoice[8];
                
            for( int i = 0; i < choicesLinesSDDetect.length; i++ ) 
                choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12 + i), null, true);
            
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = choicesLinesSDDetect;
            
            param = new MTParameter(chInf, 22, true, 2);
            
            currentMap.put("aDolbyLineInsert_SD_INFO",   param);
            
            currentMap.put("aDolbyLineInsert_SD2_INFO",   param);
            
            // Eleven choices, labelled "9" to "19". The HD and SD AFD entries each build their own
            // array.
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = new MTChoice[11];

            for( int i = 0; i < chInf.choices.length; i++ )
                chInf.choices[i] = new MTChoice(String.valueOf( 9 + i ), null, true);
             
            currentMap.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInf, 22, true, 2));
                    
            chInf = new MTChoiceInfo();
            chInf.name= "Insertion Line";
            chInf.choices = new MTChoice[11];

            for(int i = 0; i < chInf.choices.length; i++)
                chInf.choices[i] = new MTChoice(String.valueOf(9 + i), null, true);
             
            currentMap.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInf, 22, true, 2));
                    
            
            
            // TC, CC and VBI insertion entries each get their own info object but share
            // choicesOffAuto.
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert2_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            
            currentMap.put("vTCInsert_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Insertion";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vTCInsert2_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[133];
            chInf.choices = choicesOffAuto;
            
            param = new MTParameter(chInf, 22, true, 2);            
            currentMap.put("vCCInsert_SD_INFO",   param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[133];
            chInf.choices = choicesOffAuto;
            
            param = new MTParameter(chInf, 22, true, 2);            
            currentMap.put("vCCInsert_HD_INFO",   param);
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[65];
            chInf.choices    = new MTChoice[3];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92],   true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],  LEX.GenericKeys_RCP[93],   true);
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94],   true);
                   
            currentMap.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
           
            
            // A single-choice list. Only GenericKeys[19] is offered for SD AFD insertion.
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[133];
            chInf.choices = new MTChoice[] {
                new MTChoice(LEX.GenericKeys[19], null, true) };
            
            currentMap.put("dAFDInsertion_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0, 7.0, 1.0, 2, 0.0,"");
            currentMap.put("vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1));
            
          
        	
            stInfo = new MTStatusInfo();
            stInfo.name="Health Monitoring";
            stInfo.status = new MTStatus[1];
            stInfo.status[0] = new MTStatus("Hardware OK", LEX.GenericKeys[0], 1);            

            currentMap.put("dHardwareFailure_INFO", new MTParameter(stInfo, 23, true, 1));            
            
            
            chInf = new MTChoiceInfo();
            chInf.name="VBI Insert";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vVBIInsert_HD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="VBI Insert";
            chInf.choices = choicesOffAuto;
            
            currentMap.put("vVBIInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="Video Over Film";
            chInf.choices = onOffChoice;                
            currentMap.put("vVOF_INFO", new MTParameter(chInf, 22, true, 2));
            
            chInf = new MTChoiceInfo();
            chInf.name="16:9_8 to 4:3"; 
            
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Letter Box",    "LBOX",  true);
            chInf.choices[1] = new MTChoice("Center Cut",    "CUT",  true);
            
            currentMap.put("aAfdAlternateARC_INFO", new MTParameter(chInf, 22, true, 2));
            
            
            
            
            // These keys hold a description wrapping Integer 0 with type 1, not a choice or
            // slider.
            currentMap.put("dLocalConfig", new MTParameter( new Integer(0), 1, true, 1));
            
            currentMap.put("dLoadFactory", new MTParameter( new Integer(0), 1, true, 2));
            
            currentMap.put("dUserMode", new MTParameter( new Integer(0), 1, true, 2));
            
            currentMap.put("dLoadConfig", new MTParameter( new Integer(0), 1, true, 2));
           
            currentMap.put("dSaveConfig", new MTParameter( new Integer(0), 1, true, 2));
            
            
            // HD mask sliders. L and R use 0 to 128 with unit index 12; T and B use 0 to 75 with
            // unit index 7. The SD set at 868 repeats the same arguments as separate objects.
            slInfo = new MTSliderInfo("MaskL", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskL_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskR", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskR_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskT", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskT_INFO", new MTParameter(slInfo, 21, true, 1));                
            slInfo = new MTSliderInfo("MaskB", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskB_INFO", new MTParameter(slInfo, 21, true, 1));
            
            // Position entries use MTValInfo(…, 100, 1) with type 1. Crop, size and anamorphic
            // entries use (…, 101, 100) with type 3.
            currentMap.put("vVcrop_INFO",   new MTParameter( new MTValInfo("vcrop",      101, 100), 3, true, 2) );
            currentMap.put("vHcrop_INFO",   new MTParameter( new MTValInfo("hcrop",      101, 100), 3, true, 2) );
                          
            currentMap.put("vHpos_INFO",    new MTParameter( new MTValInfo("hpos_RCP",   100,   1), 1, true, 2) );
            currentMap.put("vVpos_INFO",    new MTParameter( new MTValInfo("vpos_RCP",   100,   1), 1, true, 2) );
            
            currentMap.put("vHSize_INFO",   new MTParameter( new MTValInfo("hsize",      101, 100), 3, true, 2) );
            currentMap.put("vVSize_INFO",   new MTParameter( new MTValInfo("vsize",      101, 100), 3, true, 2) );
           
            currentMap.put("vAna_INFO",     new MTParameter( new MTValInfo("ana",        101, 100), 3, true, 2) );
            
            
            slInfo = new MTSliderInfo("MaskL", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskL_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskR", 0.0, 128.0, 2.0, 4, 0.0, LEX.GenericUnits[12]);
            currentMap.put("vMaskR_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskT", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskT_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            slInfo = new MTSliderInfo("MaskB", 0.0,  75.0, 2.0, 4, 0.0, LEX.GenericUnits[7]);
            currentMap.put("vMaskB_SD_INFO", new MTParameter(slInfo, 21, true, 1));
            
            currentMap.put("vVcrop_SD_INFO", new MTParameter( new MTValInfo("vcrop",    101, 100), 3, true, 2) );
            currentMap.put("vHcrop_SD_INFO", new MTParameter( new MTValInfo("hcrop",    101, 100), 3, true, 2) );
            
            currentMap.put("vHpos_SD_INFO", new MTParameter( new MTValInfo("hpos_RCP", 100,   1), 1, true, 2) );
            currentMap.put("vVpos_SD_INFO", new MTParameter( new MTValInfo("vpos_RCP", 100,   1), 1, true, 2) );
           
            currentMap.put("vHSize_SD_INFO", new MTParameter( new MTValInfo("hsize",    101, 100), 3, true, 2) );
            currentMap.put("vVSize_SD_INFO", new MTParameter( new MTValInfo("vsize",    101, 100), 3, true, 2) );
            
            currentMap.put("vAna_SD_INFO", new MTParameter( new MTValInfo("ana",        101, 100), 3, true, 2) );
            
            
            currentMap.put("dFactoryParam", new MTParameter( new Integer(0), 1, true, 2));
            currentMap.put("dFactoryAlarm", new MTParameter( new Integer(0), 1, true, 2));
            
            
            chInf = new MTChoiceInfo();
            chInf.name= LEX.GenericTitles[14];
            chInf.choices = new MTChoice[5];
            // The literal codes serve as labels, with no RCP text.
            chInf.choices[0] = new MTChoice("VCRP", null, true); 
            chInf.choices[1] = new MTChoice("HCRP", null, true);
            chInf.choices[2] = new MTChoice("SIDE", null, true);                
            chInf.choices[3] = new MTChoice("LBOX", null, true);
            chInf.choices[4] = new MTChoice("ANAM", null, true);
                                        
            currentMap.put("vRCPLock_INFO",    new MTParameter(chInf,   22, true, 2) );
            
            currentMap.put("dOpticFiberModule",      ServiceConstants.IntegerParams[0]);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Key/Fill Output"; 
            chInf.choices = new MTChoice[2];            
            chInf.choices[0] = new MTChoice("HD Output", null, true);
            chInf.choices[1] = new MTChoice("SD Output", null, true);            
            
            
            MTParameter p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("dKeyFillOut_INFO",          p);

            // Takes every entry of RALM_CH_3901 except the last four, using each string as both
            // label and RCP text. For example, a length of 10 gives 6 choices, indices 0 to 5. A
            // length under 4 throws NegativeArraySizeException.
            MTChoice[] chAlm = new MTChoice[RALM_CH_3901.length - 4];
            for(int i = 0; i < chAlm.length;i++) {
                chAlm[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], true);
            }
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 1"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[0],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 2"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[1],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 3"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[2],         new MTParameter(chInf, 22, true, 2) );
            
            chInf = new MTChoiceInfo();
            chInf.name="RALM 4"; 
            chInf.choices = chAlm;
            currentMap.put(IC_StringKeys.METER_ENABLED_INFO[3],         new MTParameter(chInf, 22, true, 2) );
            
           chInf = new MTChoiceInfo();
            chInf.name="Output A"; 
            chInf.choices = new MTChoice[2];
            
            // Only OUTPUTS indices 1 and 2 are offered; index 0 is not. Output A and Output B
            // build separate but identical lists.
            chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
            chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
                        
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vOutput1Source_INFO",          p);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Output B"; 
            chInf.choices = new MTChoice[2];
            
            chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
            chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
                        
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vOutput2Source_INFO",          p);
            
         
            chInf = new MTChoiceInfo();
            chInf.name="Additional Frame Delay"; 
            chInf.choices = new MTChoice[16];
        
            // Exactly 16 choices, so DELAY_FRAMES_5997 and DELAY_FRAMES_RCP each need at least 16
            // entries.
            for(int i = 0; i < 16; i++)
                chInf.choices[i] = new MTChoice(DELAY_FRAMES_5997[i], DELAY_FRAMES_RCP[i], true);     
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("dFieldMode_INFO",         p);
         
            
            chInf = new MTChoiceInfo();
            chInf.name="HD Output"; 
            chInf.choices = onOffChoice;
            
            currentMap.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));
                    
            chInf = new MTChoiceInfo();
            chInf.name="SD Output"; 
            chInf.choices = onOffChoice;
            
            currentMap.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));
                    
            
                                        // Module Stream Selection
                chInfo = new MTChoiceInfo();
                chInfo.name=LEX.GenericTitles[272]; 
                chInfo.choices = new MTChoice[7];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299], LEX.GenericKeys_RCP[299], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300], LEX.GenericKeys_RCP[300], true);
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301], LEX.GenericKeys_RCP[301], true);
                chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302], LEX.GenericKeys_RCP[302], true);
                chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303], LEX.GenericKeys_RCP[303], true);
                chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304], LEX.GenericKeys_RCP[304], true);
                chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305], LEX.GenericKeys_RCP[305], true);
                
                    // Module keys are MODULES[n] plus the suffix, for example MODULES[0] followed
                    // by "dStreamSelect_INFO". Both modules' parameters wrap the same chInfo.
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dStreamSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dStreamSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));


                        // Module Input Selection
                MTChoice[] choices = new MTChoice[2];
                
                choices[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
                choices[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
                
                chInfo = new MTChoiceInfo();
                chInfo.name=LEX.GenericTitles[86]; 
                chInfo.choices = choices;

                    // Module input selection uses a separate info per module, both pointing at the
                    // same choices array.
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("aInputSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name=LEX.GenericTitles[86]; 
                    chInfo.choices = choices;
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("aInputSelect_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                            // Module Listen Mode
                chInfo = new MTChoiceInfo();
                chInfo.name=LEX.GenericTitles[273]; 
                chInfo.choices = new MTChoice[6];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
                chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true);
                chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
                chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dListenMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dListenMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                                // Module Decode Mode
                chInfo = new MTChoiceInfo();
                chInfo.name=LEX.GenericTitles[274]; 
                chInfo.choices = new MTChoice[2];
                
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314], LEX.GenericKeys_RCP[314], true);
                // Index 0 is GenericKeys[314] and index 1 is [313], the reverse of key order.
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313], LEX.GenericKeys_RCP[313], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dProLogicDecodeMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dProLogicDecodeMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));


                       // Module AuxCh Mode
                chInfo = new MTChoiceInfo();
                chInfo.name= "Type"; 
                chInfo.choices = new MTChoice[3];
                chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                // Index 2 reuses GenericKeys[312], which is also the last listen-mode choice.
                chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dAuxChModeConfig_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dAuxChModeConfig_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
            

                    // Module Program Select
                chInfo = new MTChoiceInfo();
                chInfo.name="Dolby E Program Select"; 
                chInfo.choices = new MTChoice[PROG_TXT.length];

                for(int i = 0; i < chInfo.choices.length; i++) {
                    // Four-argument constructor with RCP_PROG_TXT[i] passed twice. RCP_PROG_TXT
                    // must be at least as long as PROG_TXT.
                    chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], RCP_PROG_TXT[i], true);
                }
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dProgram_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dProgram_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                    
                
                                    // Module Dup LFE ON
                chInfo = new MTChoiceInfo();
                chInfo.name="LFE"; 
                chInfo.choices = onOffChoice;
                     
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPLFEEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name="LFE"; 
                    chInfo.choices = onOffChoice;
                     
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPLFEEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                                    // Module Dup Center Width
                slInfo = new MTSliderInfo("Center Width",   0.0, 100.0,  1.0,  10, 70.0, "%");
                
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPCWidth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("Center Width",   0.0, 100.0,  1.0,  10, 70.0, "%");
        
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPCWidth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                    
                                    // Module Dup Surround Depth
                slInfo = new MTSliderInfo("Surround Depth",   0.0, 100.0,  1.0,  10, 100.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPSurrDepth_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("Surround Depth",   0.0, 100.0,  1.0,  10, 100.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPSurrDepth_INFO").toString(), new MTParameter(slInfo, 21, true, 2)); 
                
                                    // Module Dup LFE Level 
                slInfo = new MTSliderInfo("LFE Channel Level",   0.0, 100.0,  1.0,  10, 50.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPLFELevel_INFO").toString(), new MTParameter(slInfo, 21, true, 2));
                
                    slInfo = new MTSliderInfo("LFE Channel Level",   0.0, 100.0,  1.0,  10, 50.0, "%");
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPLFELevel_INFO").toString(), new MTParameter(slInfo, 21, true, 2)); 

                                    // Module Reversion Mode
                choices = new MTChoice[4];
                
                choices[0] = new MTChoice("Pass", "PASS", true);
                choices[1] = new MTChoice("upMIX", "MIX", true);
                choices[2] = new MTChoice("Last Valid", "LAST", true);
                choices[3] = new MTChoice("AutoMAX", "ATMX", true);
                
                chInfo = new MTChoiceInfo();
                chInfo.name= "Reversion Mode"; 
                chInfo.choices = choices;
                     
                    currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPReversionMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                
                    chInfo = new MTChoiceInfo();
                    chInfo.name= "Reversion Mode"; 
                    chInfo.choices = choices;
                     
                    currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPReversionMode_INFO").toString(), new MTParameter(chInfo, 22, true, 2));

                                    // Module Operating Mode
                chInfo = new MTChoiceInfo();
                chInfo.name="Operating Mode";
                choices = new MTChoice[6];
                
                // One chInfo serves both modules. Its RCP codes "UP" and "AUTO" differ from "MIX"
                // and "ATMX" in the reversion list.
                choices[0] = new MTChoice("OFF",                     null, true);
                choices[1] = new MTChoice("Pass",                    "PASS", true);
                choices[2] = new MTChoice("Upmix",                   "UP",   true);
                choices[3] = new MTChoice("AutoMAX",                 "AUTO", true);
                choices[4] = new MTChoice("Follow Metadata Path1",   "FOL1", true);
                choices[5] = new MTChoice("Follow Metadata Path2",   "FOL2", true);

                chInfo.choices = choices;
                     
                currentMap.put(new StringBuffer().append(MODULES[0]).append("dDUPUpMixEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
                currentMap.put(new StringBuffer().append(MODULES[1]).append("dDUPUpMixEnable_INFO").toString(), new MTParameter(chInfo, 22, true, 2));
            
            
            slInfo = new MTSliderInfo("Gamma Correction", 0.6, 1.4, 0.1, 3, 1.0,"");
            currentMap.put("dGammaCorrection_INFO",        new MTParameter(slInfo, 21, true, 1));
            
            // Each background-colour parameter is stored under both the HD and SD key. The unit is
            // null here, not "".
            slInfo = new MTSliderInfo("BgColor_Y", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Y_INFO",  p);
            currentMap.put("vBG_COLOR_Y_SD_INFO",  p);
            
            slInfo = new MTSliderInfo("BgColor_Cb", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Cb_INFO",  p);
            currentMap.put("vBG_COLOR_Cb_SD_INFO",  p);
            
            slInfo = new MTSliderInfo("BgColor_Cr", 0.0, 255.0, 1.0, 1, 0.0,null);
            p = new MTParameter(slInfo, 21, true, 1);
            
            currentMap.put("vBG_COLOR_Cr_INFO",  p);
            currentMap.put("vBG_COLOR_Cr_SD_INFO",  p);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Primary";
            chInf.choices = new MTChoice[5];    
            
            chInf.choices[0] = new MTChoice("VANC Stream 1",  null, true);
            chInf.choices[1] = new MTChoice("VANC Stream 2",  null, true);
            chInf.choices[2] = new MTChoice("RS-422 (B)",     null, true);
            chInf.choices[3] = new MTChoice("Decoder 1",      null, true);
            chInf.choices[4] = new MTChoice("Decoder 2",      null, true);
                                                    
            // Primary serves both METADATA_CONFIG_INPUTS_I keys through one parameter.
            param = new MTParameter(chInf,    22,   true,   2);
            currentMap.put(METADATA_CONFIG_INPUTS_I[0], param);
            currentMap.put(METADATA_CONFIG_INPUTS_I[1], param);
            
            chInf = new MTChoiceInfo();
            chInf.name="Backup";
            chInf.choices = new MTChoice[8];    
            
            // The Backup list is the Primary sources shifted by one, with Blank and Generator
            // added. "Decoder 1" is index 3 in Primary and index 4 here.
            chInf.choices[0] = new MTChoice("Last Valid",	"Last", true);
            chInf.choices[1] = new MTChoice("VANC Stream 1", null,  true);
            chInf.choices[2] = new MTChoice("VANC Stream 2", null,  true);
            chInf.choices[3] = new MTChoice("RS-422 (B)",    null, true);
            chInf.choices[4] = new MTChoice("Decoder 1",     null,  true);
            chInf.choices[5] = new MTChoice("Decoder 2",     null, true);
            chInf.choices[6] = new MTChoice("Blank",         "BLNK", true);
            chInf.choices[7] = new MTChoice("Generator",     "GEN", true);
                                
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_BACKUP_I[0], param);
            currentMap.put(METADATA_CONFIG_BACKUP_I[1], param);
            
            // Each path's delay slider is a separate object with the same arguments.
            slInfo = new MTSliderInfo(LEX.GenericTitles[74],    0.0,  2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
            param = new MTParameter(slInfo,   21,   true,   2);
            
    
            currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[0], param);
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[74],    0.0,  2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
            param = new MTParameter(slInfo,   21,   true,   2);
            currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[1], param);
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[75],    1.0, 10.0, 1.0, 3,  0.0, LEX.GenericUnits[8]);
            currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], new MTParameter(slInfo, 21,   true,   2) );
            
            slInfo = new MTSliderInfo(LEX.GenericTitles[75],    1.0, 10.0, 1.0, 3,  0.0, LEX.GenericUnits[8]);
            currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], new MTParameter(slInfo, 21,   true,   2) );
            
            // One slider object is shared by both modules' encoder latency entries, unlike the Dup
            // sliders above.
            slInfo = new MTSliderInfo("Encode Latency", 150.0, 300.0, 1.0, 5, 187.0,"ms");
                currentMap.put(new StringBuffer().append(MODULES[0]).append("dDolbyDEncEncoderLatency_INFO").toString(), new MTParameter(slInfo, 21, true, 1));
            
                currentMap.put(new StringBuffer().append(MODULES[1]).append("dDolbyDEncEncoderLatency_INFO").toString(), new MTParameter(slInfo, 21, true, 1));

       

            chInf = new MTChoiceInfo();
            chInf.name="Deglitcher";
         
            
            chInf.choices    = onOffChoice;
                        
            param = new MTParameter(chInf,    22,   true,   2);
            currentMap.put("vDeglitcher_INFO", param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[60];
            chInf.choices    = new MTChoice[5];    
        
        
            // USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I need at least 5 entries.
            for(int i = 0; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i], true);
            }
            
            currentMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        
            chInf = new MTChoiceInfo();
            chInf.name="Load to Generator";
            // USER1 to USER10 sit at indices 0 to 9, with the two factory entries at 10 and 11.
            // Both factory entries carry RCP "FACT", so that text alone does not tell index 10
            // from 11.
            chInf.choices = new MTChoice[12];    
            
            for(int i = 0; i <10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
            chInf.choices[10] = new MTChoice("Factory 2.0",	"FACT",  true);
            chInf.choices[11] = new MTChoice("Factory 5.1",	"FACT",  true);
        
            
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);
            
            chInf = new MTChoiceInfo();
            chInf.name="Save Generator";
            // Save Generator lists only the ten user slots.
            chInf.choices = new MTChoice[10];    
            
            for(int i = 0; i < 10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
           
            param = new MTParameter(chInf,    22,   true,   2);
            
            currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);
            
            chInf = new MTChoiceInfo();
            chInf.name="Save Input";
            chInf.choices = new MTChoice[12];    
            
            
            for(int i = 0; i < 10; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append("USER").append(i + 1).toString(),   null, true);
            }
            
            // Both generator entries share RCP "FACT", as the factory entries do in the load list.
            chInf.choices[10] = new MTChoice("Generator 1",  "FACT",  true);
            chInf.choices[11] = new MTChoice("Generator 2",  "FACT",  true);
            
            param = new MTParameter(chInf,    22,   true,   2);            
            currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);
            currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);
            
            
            String[] AES = new String[]{"AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8"};
            
            // Each of the eight AES sample-rate entries gets its own info, all sharing
            // choicesOffAuto.
            for(int i = 0; i <8; i++) {
                chInf = new MTChoiceInfo();
                chInf.name=AES[i];
                chInf.choices = choicesOffAuto;
                
                param = new MTParameter(chInf,    22,   true,   2);
                currentMap.put(AUD_SAMPLE_RATE_CONV_AES_I[i],           param);
            }
            
            
            // Only AES entries 4 to 7 get the plain integer placeholder, and they use the non-_I
            // key array.
            for(int i = 4; i < 8; i++) {
                currentMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[0]);
            }
            
            
            // The encoder A and B sources share this array; the downmix entry at 1351 builds its
            // own.
            choices = new MTChoice[2];
            choices[0] = new MTChoice("Path1", "Path1", true);
            choices[1] = new MTChoice("Path2", "Path2", true);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name= "Metadata Source";
            chInfo.choices = choices;
            
            param = new MTParameter(chInfo,    22,   true,   2);
            currentMap.put("dMDCfgEncA_INFO",  param);
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Metadata Source";
            chInfo.choices = choices;
            
            param = new MTParameter(chInfo,    22,   true,   2);
            currentMap.put("dMDCfgEncB_INFO",  param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Generator";
            chInf.choices    = onOffChoice;
                                                            
            param = new MTParameter(chInf,    22,    true,  2);
            
            currentMap.put("dMDCfgGenerator_INFO",  param);
            
            
            chInf = new MTChoiceInfo();
            chInf.name="Generator";
            chInf.choices    = onOffChoice;
                                                            
            param = new MTParameter(chInf,    22,    true,  2);

            currentMap.put("dMDCfgGenerator2_INFO",  param);
            
            
            choices    = new MTChoice[2];        
            choices[0] = new MTChoice("Path1", "Path1", true);
            choices[1] = new MTChoice("Path2", "Path2", true);
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Metadata Source";
            chInfo.choices    = choices;
                                                            
            param = new MTParameter(chInfo,    22,     true,  2);

            currentMap.put("dMDCfgDnMix_INFO",    param);
            
            stInfo = new MTStatusInfo();
            stInfo.name="Decoder 1";
            stInfo.status = onOffStatus;
            
            currentMap.put("dMDStatusDecoder_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name="Decoder 2";
            stInfo.status = onOffStatus;
            
            currentMap.put("dMDStatusDecoder2_INFO", new MTParameter(stInfo, 23, true, 1));
            
            
            // METADATA_CONFIG_EMBED_INFO needs 4 entries. Keys 0 and 1 share one parameter, keys 2
            // and 3 another, and both parameters use this one choice array.
            choices    = new MTChoice[5];        
            choices[0] = new MTChoice("OFF", "OFF", true);
            choices[1] = new MTChoice("Path1", "Path1", true);
            choices[2] = new MTChoice("Path2", "Path2", true);
            choices[3] = new MTChoice("ABUS A1", "A1", true);
            choices[4] = new MTChoice("ABUS A2", "A2", true);

            
            chInfo = new MTChoiceInfo();
            chInfo.name="Insertion";
            chInfo.choices    = choices;
                                                        
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_EMBED_INFO[0], param);
            currentMap.put(METADATA_CONFIG_EMBED_INFO[1], param);
            
            chInfo = new MTChoiceInfo();
            chInfo.name="Insertion";
            chInfo.choices    = choices;
                                              
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_EMBED_INFO[2], param);
            currentMap.put(METADATA_CONFIG_EMBED_INFO[3], param);
            
            
            // Builds "01" to "09" by prefixing "0" to i. Extending the loop past 9 would give
            // "010", not "10". Each of the four SDID keys gets its own array with the same
            // content.
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[0], param);
            
            
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[1], param);
            
            
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[2], param);
            choices    = new MTChoice[9];        
            
            for( int i = 1; i <= 9; i++) {
                choices[i - 1] = new MTChoice(new StringBuffer().append("0").append(i).toString(), null, true);
            }
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name="SDID";
            chInfo.choices    = choices;
                                                                   
            param = new MTParameter(chInfo,    22,    true,  2);
            
            currentMap.put(METADATA_CONFIG_SDID_INFO[3], param); 
            
           
            
            // Index 0 is GenericKeys[19]. Indices 1 to 31 read "-1 dBFS" to "-31 dBFS", with RCP
            // "-1" to "-31"; i = 31 gives "-31 dBFS".
            chInf = new MTChoiceInfo();
            chInf.name="Dialnorm";
            chInf.choices     = new MTChoice[32];                    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            
            for( int i = 1; i < chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(new StringBuffer().append(-i).append(" dBFS").toString(),   String.valueOf(-i) , true);
            }
                                                                      
            param = new MTParameter(chInf,    22,    true,  2);
            currentMap.put("dDnMixDialnormMode_INFO",     param);
            
        
            // The vertical timing sliders are kept in fields. HD spans -16 to 15 and SD spans -8
            // to 7.
            slInfoTimingVertical_HD = new MTSliderInfo(LEX.GenericTitles[52],  -16.0,  15.0, 1.0, 5, 0.0, LEX.GenericUnits[7]);
            
            param = new MTParameter(slInfoTimingVertical_HD,      21,  true,  2);    
            currentMap.put("vVTiming_HD_INFO", param);
            
            
            slInfoTimingVertical_SD = new MTSliderInfo(LEX.GenericTitles[52],  -8.0,  7.0, 1.0, 2, 0.0, LEX.GenericUnits[7]);
            
            param = new MTParameter(slInfoTimingVertical_SD,      21,  true,  2);    
            currentMap.put("vVTiming_SD_INFO", param);
            
        
            chInf = new MTChoiceInfo();
            chInf.name="Fiber 1";
            chInf.choices = new MTChoice[2];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  null, true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],  null, true);
            
            param = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vFiber1Source_INFO",          param);
        
            chInf = new MTChoiceInfo();
            chInf.name="Fiber 2";
            chInf.choices = new MTChoice[2];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],  null, true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],  null, true);
            
            p = new MTParameter(chInf, 22, true, 2);
            currentMap.put("vFiber2Source_INFO",          p);
        
            
            // TITLES, EMBED and AESS are parallel: index i describes the same channel pair in all
            // three. For example, i = 0 is "CH 1-2", "Embed IN CH 1-2" and "AES 1".
            String[] TITLES = new String[]{
                "CH 1-2" ,"CH 3-4" ,"CH 5-6" ,"CH 7-8", 
                "CH 9-10","CH 11-12","CH 13-14","CH 15-16"};
            
            String[] EMBED = new String[]{
                "Embed IN CH 1-2" ,"Embed IN CH 3-4" ,"Embed IN CH 5-6" ,"Embed IN CH 7-8", 
                "Embed IN CH 9-10","Embed IN CH 11-12","Embed IN CH 13-14","Embed IN CH 15-16"};
            
            
            String[] AESS =   new String[]{"AES 1","AES 2","AES 3","AES 4","AES 5","AES 6","AES 7","AES 8"};
        
            for(int i = 0; i < 8; i++) {
                chInfo = new MTChoiceInfo();
                chInfo.name         = TITLES[i];
                
                choices = new MTChoice[4];
                
                choices[0] = new MTChoice(EMBED[i], null, true);
                choices[1] = new MTChoice(AESS[i],   null, true);
                choices[2] = new MTChoice("Auto",    null, true);
                // "Custom" is the only choice in this method built with false as the third
                // argument.
                choices[3] = new MTChoice("Custom",  null, false);
                
                chInfo.choices = choices;                 
                
                param = new MTParameter(chInfo, 22, true, 2);
                
                // AUD_MIXER_SHUFFLER_I needs at least 8 entries.
                currentMap.put(AUD_MIXER_SHUFFLER_I[i], param);                 
            }
      
            chInf = new MTChoiceInfo();
            chInf.name=LEX.GenericTitles[131];
            chInf.choices    = new MTChoice[3];    
            
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],       null,  true);
            chInf.choices[1] = new MTChoice("Auto 20 bits",   "20BT",  true);
            chInf.choices[2] = new MTChoice("Auto 24 bits",   "24BT",  true);
            
             currentMap.put("vAUDInsert_SD_INFO", new MTParameter(chInf, 22, true, 2));

    }
    
}
