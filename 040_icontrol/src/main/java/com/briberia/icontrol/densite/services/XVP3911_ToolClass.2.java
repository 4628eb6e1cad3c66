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
 * This class fills a parameter-description map for the card. The key arrays used without
 * qualification, such as AUDIO_LVL_KEYS_I, come from XVP1801_0073Interface.
 */
public class XVP3911_ToolClass implements XVP1801_0073Interface {

	static MTChoice [] onOffChoice = new MTChoice [2];
	static MTStatus [] onOffStatus;
	static MTChoice [] choicesOffAuto;
	static String [] DELAY_SEC;
	public static MTChoice[] abusSel_V_A1_A2;
	public static final MTChoice [] channelSel_16;
	static final String [] DIALNORM_DATA;
	static final String [] DELAY_FRAMES_5997;
	static final String [] DELAY_FRAMES_RCP;
	/**
	 * This is a raw map from String keys to MTParameter descriptions, plus a few plain value
	 * entries taken from ServiceConstants.IntegerParams[0]. A later put under the same key
	 * replaces the earlier value.
	 */
	Map currentMap = new HashMap();
	MTSliderInfo slInfoTimingVertical_HD;
	MTSliderInfo slInfoTimingVertical_SD;
	MTSliderInfo slInfoTimingHoriz_SD;
	MTSliderInfo slInfoTimingHoriz_HD;

	MTSliderInfo []  coarseDelay = new MTSliderInfo [32];
	MTSliderInfo []  fineDelay = new MTSliderInfo [32];
	MTSliderInfo []  audLevel = new MTSliderInfo [32];
	MTSliderInfo slInfoLuma;
	MTSliderInfo slInfoChroma;
	MTSliderInfo slInfoAllGain;
	MTSliderInfo slInfoCbGain;
	MTSliderInfo slInfoCrGain;
	MTSliderInfo slInfoHue;
	MTSliderInfo slInfoBlack_GLevel;
	MTSliderInfo slInfoCb_BLevel;
	MTSliderInfo slInfoCr_RLevel;

	/**
	 * Builds the parameter information entries of currentMap for the given phase.
	 */
	void fillParameterInfo(int phase){
		// This local array shadows the static onOffChoice field, so every onOffChoice in this
		// method means this two-entry list: index 0 is built from GenericKeys[19] and index 1 from
		// GenericKeys[18]. The static field is never read here. Phase 0 and every other phase get
		// different choice lists for the downmix mode, downmix level and output format entries, so
		// a stored index can mean a different choice in each phase.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		MTChoiceInfo chInfo = new MTChoiceInfo();

		chInfo.name = LEX.GenericTitles[14];
		chInfo.choices = onOffChoice;
		// One MTParameter is stored under all 16 lock keys, so all 16 keys refer to the same
		// object. Only 16 lock keys are filled, while the other per-channel tables below cover 32
		// channels.
		MTParameter chLockParam = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<16;i++){
			currentMap.put(AUDIO_LOCK_KEYS_I[i], chLockParam);
		}

		// Each per-channel key array (level, mute, phase, coarse and fine delay) must hold at
		// least 32 keys, or the put throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<32;i++){
			// The prefix keeps a trailing space, so channel 1 titles read "CH 1 " followed by the
			// lexicon title.
			String ch="CH "+(i+1)+" ";
			//audio channels coarse delay
			coarseDelay[i] = new MTSliderInfo(ch+LEX.GenericTitles[74], 0, 2000, 1, 200, 0.0,LEX.GenericUnits[1]);
			// In this method the second MTParameter argument follows the info type: 21 with
			// sliders, 22 with choice lists, 23 with status lists, and 1 or 3 with plain Integer
			// or MTValInfo values.
			MTParameter coarseDelayCh1Param = new MTParameter(coarseDelay[i], 21, true, 1);

			//audio channels fine delay
			fineDelay[i] = new MTSliderInfo(ch+LEX.GenericTitles[75], -100, 100, 1, 30, 0.0,LEX.GenericUnits[8]);
			MTParameter fineDelayCh1Param = new MTParameter(fineDelay[i], 21, true, 1);

			// The level runs from -96.0 to +12.0 in 0.5 steps, which gives (12 + 96) / 0.5 + 1 =
			// 217 settable values. The channel prefix alone serves as the title.
			audLevel[i] = new MTSliderInfo(ch, -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(audLevel[i], 21, true, 1);
			currentMap.put(AUDIO_LVL_KEYS_I[i], lvlParam);

			//audio source channels mute
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
			MTParameter chMuteParam = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);

			//audio source channels phase
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);

			currentMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);

			currentMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo, 22, true, 2);
		// A single parameter is shared by all threshold keys. An empty key array leaves these
		// entries out of the map.
		for(int i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++){
			currentMap.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i], chSigThresholdParam);
		}


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[25];
		// DELAY_SEC is a non-final static that this method reads at call time. It must be set
		// before fillParameterInfo runs, or .length throws a NullPointerException. The number of
		// choices follows its length.
		chInfo.choices = new MTChoice[DELAY_SEC.length];
		for(int i = 0;i<DELAY_SEC.length;i++){
			chInfo.choices[i] = new MTChoice (DELAY_SEC[i], null, true);
		}
		MTParameter chNoSigDelayParam = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++){
			currentMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
		}


		MTChoice [] infChoices = new MTChoice [4];
		infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);

		MTChoice [] infChoices4 = new MTChoice [5];
		infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
		infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);

		MTChoice [] sumChoices = new MTChoice [3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

		// All ABUS key arrays are read at indices 0 to 39, so each must hold at least 40 keys.
		for(int i=0;i<40;i++){
			//audio ABUS operation mode selection
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[84];
			// Even ABUS indices get the four-entry mode list and odd ones get the five-entry list,
			// which adds GenericKeys[344]. For example, i=0 and i=2 use infChoices, while i=1 and
			// i=39 use infChoices4.
			if(i%2 ==0){
				chInfo.choices= infChoices;
				MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
				currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);	
			}				
			else{
				chInfo.choices= infChoices4;
				MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
				currentMap.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
			}

			//audio abus source A selection
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			// abusSel_V_A1_A2 is public, static and non-final, and it is read once per call. Every
			// ABUS source entry shares the array held at that moment. Replacing the field
			// afterwards leaves built entries unchanged, but changing its elements affects all of
			// them.
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], abusSelSrcAParam);

			//audio abus source B selection
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], abusSelSrcBParam);

			//audio channel source selection A
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChAParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);

			//audio channel source selection B
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChBParam =new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);

			//audio ABUS source A level
			MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AUD_LVL_SRC_A_KEYS_I[i], audLvlAParam);

			//audio ABUS source B level
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10,	0.0,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AUD_LVL_SRC_B_KEYS_I[i], audLvlBParam);

			//audio ABUS mute level
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter audMuteMixParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_MUTE_MIX_KEYS_I[i], audMuteMixParam);

			//audio ABUS summation control
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			MTParameter audLvlSumParam = new MTParameter(chInf, 22, true, 2);
			currentMap.put(AUD_LEVEL_SUM_KEYS_I[i], audLvlSumParam);
		}

		MTChoiceInfo chInf;
		MTParameter param;


		//channel swap choices
		for(int i=0;i<8;i++){
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(i*2+1)+" & "+(i*2+2)+")";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
		}

		// Keys 8 to 11 are labelled with zero-based pairs, from "(0 & 1)" at j=8 to "(6 & 7)" at
		// j=11.
		for(int i=0,j=8;i<4;i++,j++){
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(i*2)+" & "+(i*2+1)+")";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}
		// Keys 12 to 19 are also labelled from "(0 & 1)" up to "(14 & 15)". MIXER_SWAP_KEYS_INFO
		// must hold at least 20 keys.
		for(int i=0,j=12;i<8;i++,j++){
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(i*2)+" & "+(i*2+1)+")";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 1);
			currentMap.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		// One parameter is stored under all 32 alarm keys.
		param = new MTParameter(chInf, 22, true, 2);

		for(int i=0;i<32;i++){

			currentMap.put(CHANNELS_ALARMS_INFO[i], param);
		}


		// The gain sliders run from -800 to +800 in steps of 1, which gives 1601 values. The luma,
		// chroma and other slider objects stay reachable through fields after this method returns.
		slInfoLuma = new MTSliderInfo("Y / G Gain", -800, 800, 1, 25, 0.0, "");
		currentMap.put("vLuma_INFO", new MTParameter(slInfoLuma, 21, true, 1));

		MTSliderInfo slInfo = new MTSliderInfo("Y Gain", -800, 800, 1, 25, 0.0, "");
		currentMap.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));


		slInfoChroma = new MTSliderInfo(LEX.GenericTitles[110], -800, 800, 1, 25, 0.0, "");
		currentMap.put("vChroma_INFO", new MTParameter(slInfoChroma, 21, true, 1));
		// The type is changed after the put, on the same slider object the field keeps.
		slInfoChroma.type = 3;

		slInfoAllGain = new MTSliderInfo(LEX.GenericTitles[111], -800, 800, 1, 25, 0.0, "");
		currentMap.put("vAllGain_INFO", new MTParameter(slInfoAllGain, 21, true, 1));
		slInfoAllGain.type = 3;

		slInfoCbGain = new MTSliderInfo("Cb / B Gain", -800, 800, 1, 25, 0.0, "");
		currentMap.put("vBGain_INFO", new MTParameter(slInfoCbGain, 21, true, 1));

		slInfoCrGain = new MTSliderInfo("Cr / R Gain", -800, 800, 1, 25, 0.0, "");
		currentMap.put("vRGain_INFO", new MTParameter(slInfoCrGain, 21, true, 1));

		slInfoHue = new MTSliderInfo(LEX.GenericTitles[104], -180, 180, 1, 10, 0.0, "degrees");
		currentMap.put("vHue_INFO", new MTParameter(slInfoHue, 21, true, 1));

		slInfoBlack_GLevel = new MTSliderInfo("Black / G Offset", -100, 100, 1, 20, 0.0, "");
		currentMap.put("vOffsetG_INFO", new MTParameter(slInfoBlack_GLevel, 21, true, 1));

		slInfoCb_BLevel = new MTSliderInfo("Cb / B Offset", -100, 100, 1, 20, 0.0, "");
		currentMap.put("vOffsetB_INFO", new MTParameter(slInfoCb_BLevel, 21, true, 1));

		slInfoCr_RLevel = new MTSliderInfo("Cr / R Offset", -100, 100, 1, 20, 0.0, "");
		currentMap.put("vOffsetR_INFO", new MTParameter(slInfoCr_RLevel, 21, true, 1));
		// Phase 0 puts an extra GenericKeys[19] entry ahead of the two MIX_MODE entries.
		// MIX_MODE[0] is index 1 in phase 0 and index 0 in every other phase.
		if(phase==0){
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[3];
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1]= new MTChoice(MIX_MODE[0],null,true);
			chInf.choices[2]= new MTChoice(MIX_MODE[1],null,true);
			currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
		}else{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[2];
			chInf.choices[0]= new MTChoice(MIX_MODE[0],null,true);
			chInf.choices[1]= new MTChoice(MIX_MODE[1],null,true);
			currentMap.put("dDnMixMode_INFO", new MTParameter(chInf, 22, true, 2));
		}


		chInf = new MTChoiceInfo();
		// Phase 0 offers two choices under "Levels". Other phases offer four choices under "Oper.
		// Mode", using the four-argument MTChoice constructor. GenericKeys[321] is index 1 in both
		// lists.
		if(phase==0){
			chInf.name = "Levels";
			chInf.choices = new MTChoice[2];		
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
			chInf.choices[1]= new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		}else{
			chInf.name = "Oper. Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0]= new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],null,true);
			chInf.choices[1]= new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321],null,true);
			chInf.choices[2]= new MTChoice("Follow Metadata Path1","FOL1","Path 1",true);
			chInf.choices[3]= new MTChoice("Follow Metadata Path2","FOL2","Path 2",true);
		}


		currentMap.put("dDnMixLvl_INFO", new MTParameter(chInf, 22, true, 2));


		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"Center":"Center Mix Level";
		// The list starts at +3.0 and drops in 1.5 steps to -6.0 at index 6, with "Mute" at index
		// 7. This is the only entry with a code string ("MUTE").
		chInf.choices = new MTChoice[8];
		chInf.choices[0]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]= new MTChoice("0 dB",null,true);
		chInf.choices[3]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]= new MTChoice("Mute","MUTE",true);
		currentMap.put("dDnMixCenter_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"Surround":"Surround Mix Level";;
		chInf.choices = new MTChoice[8];
		chInf.choices[0]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]= new MTChoice("0 dB",null,true);
		chInf.choices[3]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]= new MTChoice("Mute","MUTE",true);
		currentMap.put("dDnMixSurround_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = (phase==0)?"LFE":"LFE Mix Level";;
		// There are thirteen choices. +10.0 and +9.0 come first, then 1.5 steps from +7.5 down to
		// -6.0, with "0 dB" at index 7 and "Mute" at index 12.
		chInf.choices = new MTChoice[13];
		chInf.choices[0]= new MTChoice("+10.0 dB",null,true);
		chInf.choices[1]= new MTChoice("+9.0 dB",null,true);
		chInf.choices[2]= new MTChoice("+7.5 dB",null,true);
		chInf.choices[3]= new MTChoice("+6.0 dB",null,true);
		chInf.choices[4]= new MTChoice("+4.5 dB",null,true);
		chInf.choices[5]= new MTChoice("+3.0 dB",null,true);
		chInf.choices[6]= new MTChoice("+1.5 dB",null,true);
		chInf.choices[7]= new MTChoice("0 dB",null,true);
		chInf.choices[8]= new MTChoice("-1.5 dB",null,true);
		chInf.choices[9]= new MTChoice("-3.0 dB",null,true);
		chInf.choices[10]= new MTChoice("-4.5 dB",null,true);
		chInf.choices[11]= new MTChoice("-6.0 dB",null,true);
		chInf.choices[12]= new MTChoice("Mute","MUTE",true);
		currentMap.put("dDnMixLFE_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices = onOffChoice;
		currentMap.put("dDnMixNormLevel_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];

		// Phase 0 reads the first two entries of row 0 of FORMATS_STR and FORMATS_STR_RCP. Other
		// phases read four entries from the PHASE2 tables. The row that is read must have at least
		// that many entries.
		if(phase==0){
			chInf.choices = new MTChoice [2];
			for(int i=0;i<chInf.choices.length;i++){
				chInf.choices[i] = new MTChoice (FORMATS_STR[0][i],FORMATS_STR_RCP[0][i],true);
			}
		}else{
			chInf.choices = new MTChoice [4];
			for(int i=0;i<chInf.choices.length;i++){
				chInf.choices[i] = new MTChoice (FORMATS_STR_PHASE2[0][i],FORMATS_STR_RCP_PHASE2[0][i],true);
			}
		}


		currentMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "SD Duplicate";
		chInf.choices = onOffChoice;
		currentMap.put("dTCDuplicate_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name ="SD Duplicate";
		chInf.choices = onOffChoice;
		currentMap.put("dTCDuplicate2_INFO", new MTParameter(chInf, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21Blank2_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine21RCP_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[244];
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		currentMap.put("vLine23RCP_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		// This single dialnorm array is shared by the SD and HD entries, and its length follows
		// DIALNORM_DATA.
		MTChoice [] dnchoices = new MTChoice [DIALNORM_DATA.length];						
		for(int i=0;i<DIALNORM_DATA.length;i++){
			dnchoices[i] = new MTChoice (DIALNORM_DATA[i],null,true);

		}
		chInfo.choices = dnchoices;
		currentMap.put("dDolbyDialNorm_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = dnchoices;
		currentMap.put("dDolbyDialNorm_HD_INFO", new MTParameter(chInfo, 22, true, 2));



		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];

		chInfo.choices = new MTChoice [4];
		chInfo.choices[0]= new MTChoice(LEX.GenericKeys[166],null,true);
		chInfo.choices[1]= new MTChoice(LEX.GenericKeys[167],null,true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInfo.choices[3]= new MTChoice("Forced","FORC",true);
		currentMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dAFDKeepLast_INFO", param);
		// A plain value is stored next to the _INFO description, and it is the same shared
		// IntegerParams[0] object used for avRefFormat, the input states and aAudioStatus.
		currentMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);


		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice [3];
		chInfo.choices[0]= new MTChoice("AFD",null,true);
		chInfo.choices[1]= new MTChoice("VLI",null,true);
		chInfo.choices[2]= new MTChoice("WSS",null,true);
		currentMap.put("dAFDType_INFO", new MTParameter(chInfo, 22, true, 2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		currentMap.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("avRefFormat", ServiceConstants.IntegerParams[0]);
		


		chInf = new MTChoiceInfo();
		chInf.name = "Keyer";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Background color", "BG", true);
		chInf.choices[1] = new MTChoice("Second video input", "IN2",true);
		currentMap.put("vBG_COLOR_Mode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[101];
		chInf.choices = new MTChoice[2];		
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		currentMap.put("dAutoSwitch_INFO", new MTParameter(chInf, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[139], 0, 7, 1, 2, 0.0,"");
		currentMap.put("vHDetailEnhancerSD_INFO", new MTParameter(slInfo, 21, true, 1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[134], 0, 7, 1, 2, 0.0,"");
		currentMap.put("vHDetailEnhancerHD_INFO", new MTParameter(slInfo, 21, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
		for(int i = 0;i<AFD_NAME_SMPTE.length;i++)
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i], true);
		currentMap.put("dAFDValue_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE_RCP200.length];
		for(int i = 0;i<AFD_NAME_SMPTE_RCP200.length;i++)
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE_RCP200[i], null, true);
		currentMap.put("dRCPAFDValue_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[130];
		chInf.choices = onOffChoice;
		currentMap.put("vMPEGProcMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Horz. Detail Enhancer Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Medium Freq", "MED", true);
		chInf.choices[1] = new MTChoice("High Freq", "HIGH",true);
		currentMap.put("vHDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));


		chInf = new MTChoiceInfo();
		chInf.name = "Vert. Detail Enhancer Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Medium Freq", "MED", true);
		chInf.choices[1] = new MTChoice("High Freq", "HIGH",true);
		currentMap.put("vVDetailEnhancerMODE_INFO", new MTParameter(chInf, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0, 15, 1, 3, 0.0,LEX.GenericUnits[0]);
		currentMap.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));


		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = new MTStatus [1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("dIn1St", ServiceConstants.IntegerParams[0]);

		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status = new MTStatus [1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("dIn2St_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("dIn2St", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]= new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]= new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]= new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]= new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		currentMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));


		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		currentMap.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		currentMap.put("aAudioStatus", ServiceConstants.IntegerParams[0]);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[100];			
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168],"1",true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169],"2",true);
		currentMap.put("dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Channels 9-16";			
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Embedded CH 9-16","9-16",true);
		chInfo.choices[1] = new MTChoice("Discrete AES 1-4","AES",true);
		currentMap.put("aIODemux_INFO", new MTParameter(chInfo, 22, true, 2));


		// The list covers line numbers 9 to 20 (9+0 up to 9+11). SD detection and HD insertion
		// reuse this same array.
		MTChoice [] choicesLinesHDDetect = new MTChoice [12];
		for(int i = 0;i<choicesLinesHDDetect.length;i++)
			choicesLinesHDDetect[i] = new MTChoice(String.valueOf(9+i),null,true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "HD Detection Line";
		chInfo.choices = choicesLinesHDDetect;
		currentMap.put("aDolbyLineDetect_HD_INFO", new MTParameter(chInfo, 22, true, 2));



		chInfo = new MTChoiceInfo();
		chInfo.name = "SD Detection Line";
		chInfo.choices = choicesLinesHDDetect;
		currentMap.put("aDolbyLineDetect_SD_INFO", new MTParameter(chInfo, 22, true, 2));




		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = choicesLinesHDDetect;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("aDolbyLineInsert_HD_INFO", param);
		// The same parameter is stored under the insert key and its "2" variant. The same holds
		// for the SD pair below.
		currentMap.put("aDolbyLineInsert_HD2_INFO", param);

		// The SD insertion lines run from 12 to 19, eight entries.
		MTChoice [] choicesLinesSDDetect = new MTChoice [8];
		for(int i = 0;i<choicesLinesSDDetect.length;i++)
			choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12+i),null,true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = choicesLinesSDDetect;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("aDolbyLineInsert_SD_INFO", param);
		currentMap.put("aDolbyLineInsert_SD2_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		// The AFD insertion lines run from 9 to 19, eleven entries. The HD and SD entries each
		// build their own array.
		chInfo.choices = new MTChoice [11];
		for(int i = 0;i<chInfo.choices.length;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
		currentMap.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";
		chInfo.choices = new MTChoice [11];
		for(int i = 0;i<chInfo.choices.length;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
		currentMap.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		// choicesOffAuto is a static that is not final, and it is shared by every Insertion, CC,
		// VBI and AES entry. It must be assigned before this method runs.
		chInfo.choices = choicesOffAuto;
		currentMap.put("vTCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;
		currentMap.put("vTCInsert2_SD_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vTCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vTCInsert2_HD_INFO", new MTParameter(chInfo, 22, true, 2));





		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = choicesOffAuto;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("vCCInsert_SD_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = choicesOffAuto;
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put("vCCInsert_HD_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[65];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0]= new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInfo.choices[1]= new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInfo.choices[2]= new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		currentMap.put("vThumb_F_INFO", new MTParameter(chInfo, 22, true, 2));


		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[133];
		chInfo.choices = new MTChoice [1];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);

		currentMap.put("dAFDInsertion_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8, 7, 1, 2, 0.0,"");
		currentMap.put("vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);

		currentMap.put("dHardwareFailure_INFO", new MTParameter(stInfo, 23, true, 1));		


		chInfo = new MTChoiceInfo();
		chInfo.name = "VBI Insert";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vVBIInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "VBI Insert";
		chInfo.choices = choicesOffAuto;

		currentMap.put("vVBIInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Video Over Film";
		chInfo.choices = onOffChoice;
		currentMap.put("vVOF_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "16:9_8 to 4:3";
		chInfo.choices = new MTChoice [2];
		chInfo.choices[0] = new MTChoice("Letter Box","LBOX",true);
		chInfo.choices[1] = new MTChoice("Center Cut","CUT",true);
		currentMap.put("aAfdAlternateARC_INFO", new MTParameter(chInfo, 22, true, 2));

		currentMap.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));


		currentMap.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dUserMode", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		// Only the first four AGC_PRESETS keys are registered, each with its own Integer 0
		// parameter.
		for(int i=0;i<4;i++)
			currentMap.put(AGC_PRESETS[i], new MTParameter(new Integer(0), 1, true, 2));

		// The mask sliders step by 2: L and R from 0 to 128, T and B from 0 to 75.
		slInfo = new MTSliderInfo("MaskL", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskL_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskR", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskR_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskT", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskT_INFO", new MTParameter(slInfo, 21, true, 1));


		slInfo = new MTSliderInfo("MaskB", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskB_INFO", new MTParameter(slInfo, 21, true, 1));

		currentMap.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));			
		currentMap.put("vHcrop_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));

		currentMap.put("vHpos_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		currentMap.put("vVpos_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));

		currentMap.put("vHSize_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));			
		currentMap.put("vVSize_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));			

		currentMap.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));			

		//SD
		slInfo = new MTSliderInfo("MaskL", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskL_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskR", 0, 128, 2, 4, 0.0,LEX.GenericUnits[12]);
		currentMap.put("vMaskR_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskT", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskT_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		slInfo = new MTSliderInfo("MaskB", 0, 75, 2, 4, 0.0,LEX.GenericUnits[7]);
		currentMap.put("vMaskB_SD_INFO", new MTParameter(slInfo, 21, true, 1));

		currentMap.put("vVcrop_SD_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));			
		currentMap.put("vHcrop_SD_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));

		currentMap.put("vHpos_SD_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		currentMap.put("vVpos_SD_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));

		currentMap.put("vHSize_SD_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));			
		currentMap.put("vVSize_SD_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));			

		currentMap.put("vAna_SD_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));			



		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		MTParameter p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vVcropCenter_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vHcropCenter_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vVcropCenter_SD_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[99];
		chInf.choices = onOffChoice;
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vHcropCenter_SD_INFO", p);

		currentMap.put("dFactoryParam", new MTParameter(new Integer(0), 1, true, 2));
		currentMap.put("dFactoryAlarm", new MTParameter(new Integer(0), 1, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = new MTChoice [5];
		chInf.choices[0]= new MTChoice("VCRP",null,"V Crop",true);
		chInf.choices[1]= new MTChoice("HCRP",null,"H Crop",true);
		chInf.choices[2]= new MTChoice("SIDE",null,"Side Panels",true);
		chInf.choices[3]= new MTChoice("LBOX",null,"Letter Box",true);
		chInf.choices[4]= new MTChoice("ANAM",null,"Anamorphism",true);
		currentMap.put("vRCPLock_INFO", new MTParameter(chInf, 22, true, 2));

		//SD
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = new MTChoice [5];
		chInf.choices[0]= new MTChoice("VCRP",null,"V Crop",true);
		chInf.choices[1]= new MTChoice("HCRP",null,"H Crop",true);
		chInf.choices[2]= new MTChoice("SIDE",null,"Side Panels",true);
		chInf.choices[3]= new MTChoice("LBOX",null,"Letter Box",true);
		chInf.choices[4]= new MTChoice("ANAM",null,"Anamorphism",true);
		currentMap.put("vRCPLock_SD_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Fiber 1";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vFiber1Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Fiber 2";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put("vFiber2Source_INFO", p);

		currentMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = "Key/Fill Output";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("HD Output", null, true);
		chInf.choices[1] = new MTChoice("SD Output", null, true);

		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put("dKeyFillOut_INFO", p);

		// The meter list uses each RALM_CH_3901 label as both its first and second string.
		// RALM_CH_3901_RCP200 must be at least as long. All four RALM entries share this array.
		MTChoice [] chAlm = new MTChoice [RALM_CH_3901.length];
		for(int i=0;i<chAlm.length;i++){
			chAlm[i]= new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i], RALM_CH_3901_RCP200[i], true);
		}
		chInf = new MTChoiceInfo();
		chInf.name = "RALM 1";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[0], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[1], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[2], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		currentMap.put(IC_StringKeys.METER_ENABLED_INFO[3], new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output A";
		chInf.choices = new MTChoice[2];
		// Output A and B offer only OUTPUTS[1] and OUTPUTS[2], so their index 0 means OUTPUTS[1].
		// The Fiber entries offer all three, where index 0 means OUTPUTS[0].
		chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vOutput1Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Output B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
		chInf.choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
		p = new MTParameter(chInf, 22, true, 2);
		currentMap.put("vOutput2Source_INFO", p);

		chInf = new MTChoiceInfo();
		chInf.name = "Additional Frame Delay";
		chInf.choices = new MTChoice[16];
		// Exactly 16 frame choices are built, so DELAY_FRAMES_5997 and DELAY_FRAMES_RCP must each
		// hold at least 16 entries.
		for(int i=0;i<16;i++){
			chInf.choices[i] = new MTChoice(DELAY_FRAMES_5997[i], DELAY_FRAMES_RCP[i], true);
		}
		currentMap.put("dFieldMode_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "HD Output";
		chInf.choices = onOffChoice;
		currentMap.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "SD Output";
		chInf.choices = onOffChoice;
		currentMap.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));

		//Decoder setting
		chInfo=new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[272];
		chInfo.choices = new MTChoice[7];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299],LEX.GenericKeys_RCP[299],LEX.GenericKeys_RCP[299],true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300],LEX.GenericKeys_RCP[300],LEX.GenericKeys_RCP[300],true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301],LEX.GenericKeys_RCP[301],LEX.GenericKeys_RCP[301],true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302],LEX.GenericKeys_RCP[302],LEX.GenericKeys_RCP[302],true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303],LEX.GenericKeys_RCP[303],LEX.GenericKeys_RCP[303],true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304],LEX.GenericKeys_RCP[304],LEX.GenericKeys_RCP[304],true);
		chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305],LEX.GenericKeys_RCP[305],LEX.GenericKeys_RCP[305],true);
		// The key is the module prefix followed by the suffix, so MODULES[0] and MODULES[1] each
		// get their own entry. Both parameters wrap the same seven-entry chInfo.
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dStreamSelect_INFO").toString(),
				new MTParameter(chInfo, 22, true, 2));
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dStreamSelect_INFO").toString(),
				new MTParameter(chInfo, 22, true, 2));

		MTChoice [] choices = new MTChoice [2];
		choices[0]=new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
		choices[1]=new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[86];
		chInfo.choices=choices;		
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("aInputSelect_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[86];
		chInfo.choices=choices;		
		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("aInputSelect_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));				
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[273];
		chInfo.choices=new MTChoice [6];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);

		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dListenMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dListenMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[274];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[314],LEX.GenericKeys_RCP[314],"Disabled",true);		
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[313],LEX.GenericKeys_RCP[313],"Enabled",true);		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dProLogicDecodeMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dProLogicDecodeMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="Type";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[322],LEX.GenericKeys_RCP[322],true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[323],LEX.GenericKeys_RCP[323],true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[312],LEX.GenericKeys_RCP[312],true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dAuxChModeConfig_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));	
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dAuxChModeConfig_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		
		
		//Dolby E
		chInfo=new MTChoiceInfo();
		chInfo.name="Dolby E Program Select";
		chInfo.choices=new MTChoice[PROG_TXT.length];
		for(int i=0;i<chInfo.choices.length;i++){
			chInfo.choices[i]=new MTChoice(PROG_TXT[i],RCP_PROG_TXT[i],RCP_PROG_TXT[i],true);
		}
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("dProgram_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("dProgram_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		//Dolby Surround decoder
		chInfo=new MTChoiceInfo();
		chInfo.name="LFE";
		chInfo.choices=onOffChoice;
		currentMap.put(new StringBuffer().append(MODULES[0])
		.append("dDUPLFEEnable_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="LFE";
		chInfo.choices=onOffChoice;
		currentMap.put(new StringBuffer().append(MODULES[1])
		.append("dDUPLFEEnable_INFO").toString(), 
		new MTParameter(chInfo, 22, true, 2));		
		
		// Each module gets its own Center Width slider with a default of 33. Surround depth
		// defaults to 100 and LFE level to 12.
		slInfo=new MTSliderInfo("Center Width",0,100,1,10,33d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPCWidth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		
		
		slInfo=new MTSliderInfo("Center Width",0,100,1,10,33d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPCWidth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("Surround Depth",0,100,1,10,100d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPSurrDepth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("Surround Depth",0,100,1,10,100d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPSurrDepth_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("LFE Channel Level",0,100,1,10,12d,"%");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPLFELevel_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		slInfo=new MTSliderInfo("LFE Channel Level",0,100,1,10,12d,"%");
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPLFELevel_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		
		
		
		// Reassigning choices does not change the two-entry list already stored under the
		// aInputSelect entries. Those entries keep the array built above.
		choices=new MTChoice[4];
		choices[0]=new MTChoice("Pass","PASS",true);
		choices[1]=new MTChoice("Upmix","MIX",true);
		choices[2]=new MTChoice("Last Valid","LAST",true);
		choices[3]=new MTChoice("AutoMAX","ATMX",true);
		chInfo=new MTChoiceInfo();
		chInfo.name="Reversion";
		chInfo.choices=choices;
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPReversionMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInfo=new MTChoiceInfo();
		chInfo.name="Reversion";
		chInfo.choices=choices;
		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPReversionMode_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		


		chInfo=new MTChoiceInfo();
		chInfo.name="Mode";
		choices=new MTChoice[6];
		choices[0]=new MTChoice("OFF",null,true);
		choices[1]=new MTChoice("Pass","PASS",true);
		choices[2]=new MTChoice("Upmix","UP",true);
		choices[3]=new MTChoice("AutoMAX","AUTO",true);
		choices[4]=new MTChoice("Follow Metadata Path1","FOL1",true);
		choices[5]=new MTChoice("Follow Metadata Path2","FOL2",true);
		chInfo.choices=choices;
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPUpMixEnable_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPUpMixEnable_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		chInf=new MTChoiceInfo();
		chInf.name="Upmix to Pass";
		chInf.choices=new MTChoice [6];
		chInf.choices[0] = new MTChoice("Instant",null,true);
		chInf.choices[1] = new MTChoice("Very Quick",null,true);
		chInf.choices[2] = new MTChoice("Quick",null,true);
		chInf.choices[3] = new MTChoice("Medium",null,true);
		chInf.choices[4] = new MTChoice("Slow",null,true);
		chInf.choices[5] = new MTChoice("Very Slow",null,true);
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPUpPassSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPUpPassSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		
		chInf=new MTChoiceInfo();
		chInf.name="Pass to Upmix";
		chInf.choices=new MTChoice [6];
		chInf.choices[0] = new MTChoice("Instant",null,true);
		chInf.choices[1] = new MTChoice("Very Quick",null,true);
		chInf.choices[2] = new MTChoice("Quick",null,true);
		chInf.choices[3] = new MTChoice("Medium",null,true);
		chInf.choices[4] = new MTChoice("Slow",null,true);
		chInf.choices[5] = new MTChoice("Very Slow",null,true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPPassUpSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPPassUpSpeed_INFO").toString(), 
				new MTParameter(chInf, 22, true, 2));		

		// A single threshold slider, from -90 to 0 with a default of -75, is shared by the
		// parameters of both modules.
		slInfo=new MTSliderInfo("5.1/2.0 Detection Threshold",-90,0,1,5,-75d,"dBFS");
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPThresh_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPThresh_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 2));		

				
				

		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice("Path 1",null,true);
		chInfo.choices[1]=new MTChoice("Path 2",null,true);
		
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDUPMetadataSource_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDUPMetadataSource_INFO").toString(), 
				new MTParameter(chInfo, 22, true, 2));		
		
				

		// Gamma runs from 0.6 to 1.4 in steps of 0.1, which gives nine positions, with a default
		// of 1.
		slInfo=new MTSliderInfo("Gamma Correction",0.6,1.4,0.1,3,1d,"");
		currentMap.put("dGammaCorrection_INFO", new MTParameter(slInfo, 21, true, 1));		

		// The same parameter is stored under the HD and SD background-colour keys. The range is 0
		// to 255 with a null unit string.
		slInfo=new MTSliderInfo("BgColor_Y",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Y_INFO",p);
		currentMap.put("vBG_COLOR_Y_SD_INFO",p);

		slInfo=new MTSliderInfo("BgColor_Cb",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Cb_INFO",p);
		currentMap.put("vBG_COLOR_Cb_SD_INFO",p);


		slInfo=new MTSliderInfo("BgColor_Cr",0,255,1,1,0,null);
		p= new MTParameter(slInfo, 21, true, 1);		
		currentMap.put("vBG_COLOR_Cr_INFO",p);
		currentMap.put("vBG_COLOR_Cr_SD_INFO",p);

		chInf = new MTChoiceInfo();
		chInf.name = "Primary";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("VANC Stream 1",null,true);
		chInf.choices[1] = new MTChoice("VANC Stream 2",null,true);
		chInf.choices[2] = new MTChoice("RS-422 (B)",null,true);
		chInf.choices[3] = new MTChoice("Decoder 1",null,true);
		chInf.choices[4] = new MTChoice("Decoder 2",null,true);
		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put(METADATA_CONFIG_INPUTS_I[0], p);
		currentMap.put(METADATA_CONFIG_INPUTS_I[1], p);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Backup";
		// Backup puts "Last Valid" at index 0, so each source shared with Primary sits one index
		// higher here. For example, "VANC Stream 1" is 0 in Primary and 1 in Backup. Indices 6 and
		// 7 exist only in Backup.
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("Last Valid","Last",true);
		chInf.choices[1] = new MTChoice("VANC Stream 1",null,true);
		chInf.choices[2] = new MTChoice("VANC Stream 2",null,true);
		chInf.choices[3] = new MTChoice("RS-422 (B)",null,true);
		chInf.choices[4] = new MTChoice("Decoder 1",null,true);
		chInf.choices[5] = new MTChoice("Decoder 2",null,true);
		chInf.choices[6] = new MTChoice("Blank","BLNK",true);
		chInf.choices[7] = new MTChoice("Generator","GEN",true);
		p= new MTParameter(chInf, 22, true, 2);
		currentMap.put(METADATA_CONFIG_BACKUP_I[0], p);
		currentMap.put(METADATA_CONFIG_BACKUP_I[1], p);
		
		
		// Each path gets its own delay slider and parameter, from 0 to 2000. The fine delay
		// sliders below run from 1 to 10.
		MTSliderInfo slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2000, 1, 50, 0.0d,LEX.GenericUnits[1]);
		p = new MTParameter(slInfoDelayC, 21, true, 2);				
		currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[0], p);
		slInfoDelayC = new MTSliderInfo(LEX.GenericTitles[74], 0, 2000, 1, 50, 0.0d,LEX.GenericUnits[1]);
		p = new MTParameter(slInfoDelayC, 21, true, 2);				
		currentMap.put(METADATA_CONFIG_DELAY_MSECS_I[1], p);
		
		MTSliderInfo slInfoDelayF = new MTSliderInfo(LEX.GenericTitles[75], 1, 10, 1, 3, 0.0d,LEX.GenericUnits[8]);
		currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], new MTParameter(slInfoDelayF, 21, true, 2));
		slInfoDelayF = new MTSliderInfo(LEX.GenericTitles[75], 1, 10, 1, 3, 0.0d,LEX.GenericUnits[8]);
		currentMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], new MTParameter(slInfoDelayF, 21, true, 2));
		
		// One latency slider, from 150 to 300 with a default of 187, is shared by both modules.
		slInfo = new MTSliderInfo("Encode Latency",150,300,1,5,187D,"ms");
		currentMap.put(new StringBuffer().append(MODULES[0])
				.append("dDolbyDEncEncoderLatency_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 1));		

		currentMap.put(new StringBuffer().append(MODULES[1])
				.append("dDolbyDEncEncoderLatency_INFO").toString(), 
				new MTParameter(slInfo, 21, true, 1));		

		chInf = new MTChoiceInfo();
		chInf.name="Deglitcher";
		chInf.choices=onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);				
		currentMap.put("vDeglitcher_INFO", param);				
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[60];
		chInf.choices=new MTChoice[5];
		for(int i=0;i<chInf.choices.length;i++){
			chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
		}
		currentMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));		
		
		chInf=new MTChoiceInfo();
		chInf.name="Load to Generator";
		// USER1 to USER10 fill indices 0 to 9. The two factory entries follow at 10 and 11 and
		// share the code string "FACT".
		chInf.choices=new MTChoice [12];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		chInf.choices[10]=new MTChoice("Factory 2.0","FACT",true);
		chInf.choices[11]=new MTChoice("Factory 5.1","FACT",true);
		
		param = new MTParameter(chInf, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);		
				
		chInf=new MTChoiceInfo();
		chInf.name="Save Generator";
		// The save list has only the ten USER slots, so its indices match the first ten of the
		// load list.
		chInf.choices=new MTChoice [10];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		
		param = new MTParameter(chInf, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);		
		
		chInf=new MTChoiceInfo();
		chInf.name="Save Input";
		chInf.choices=new MTChoice [12];
		for(int i=0;i<10;i++){
			chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
		}
		chInf.choices[10]=new MTChoice("Generator 1","GEN1",true);
		chInf.choices[11]=new MTChoice("Generator 2","GEN2",true);
		param = new MTParameter(chInf, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);		

		
		String [] AES=new String [] {"AES1","AES2","AES3","AES4"};
		for(int i=0;i<4;i++){
			chInf = new MTChoiceInfo();
			chInf.name=AES[i];
			chInf.choices=choicesOffAuto;
			
			param=new MTParameter(chInf, 22, true, 2);
			currentMap.put(XVP1801_0073Interface.AUD_SAMPLE_RATE_CONV_AES_I[i], param);
		}			 
		
		choices=new MTChoice [2];
		choices[0]=new MTChoice("Path1","Path1",true);
		choices[1]=new MTChoice("Path2","Path2",true);		

		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dMDCfgEncA_INFO", param);		
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dMDCfgEncB_INFO", param);		
		
		
		chInf = new MTChoiceInfo();	
		chInf.name="Generator";
		chInf.choices=onOffChoice;

		param=new MTParameter(chInf, 22, true, 2);
		currentMap.put("dMDCfgGenerator_INFO", param);		
		chInf = new MTChoiceInfo();	
		chInf.name="Generator";
		chInf.choices=onOffChoice;

		param=new MTParameter(chInf, 22, true, 2);
		currentMap.put("dMDCfgGenerator2_INFO", param);		
		
		

		// This rebuilds the same two Path choices as the metadata-source list above, in a separate
		// array for the downmix entry.
		choices=new MTChoice [2];
		choices[0]=new MTChoice("Path1","Path1",true);
		choices[1]=new MTChoice("Path2","Path2",true);		
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Metadata Source";
		chInfo.choices=choices;
		
		param=new MTParameter(chInfo, 22, true, 2);
		currentMap.put("dMDCfgDnMix_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Decoder 1";
		// Both decoder status entries share the static onOffStatus array, and each holds whatever
		// that field refers to when this method runs.
		stInfo.status = onOffStatus;

		currentMap.put("dMDStatusDecoder_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Decoder 2";
		stInfo.status = onOffStatus;

		currentMap.put("dMDStatusDecoder2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//metadata embedding
		choices=new MTChoice [5];
		choices[0]=new MTChoice("OFF","OFF",true);
		choices[1]=new MTChoice("Path1","Path1",true);
		choices[2]=new MTChoice("Path2","Path2",true);
		choices[3]=new MTChoice("ABUS A1","A1",true);
		choices[4]=new MTChoice("ABUS A2","A2",true);
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Insertion";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[0], param);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[1], param);		

		chInfo=new MTChoiceInfo();
		chInfo.name="Insertion";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[2], param);		
		currentMap.put(METADATA_CONFIG_EMBED_INFO[3], param);		

		
		
		
		//SDID
		choices=new MTChoice [9];
		// The label is "0" followed by i, so i=1 gives "01" and i=9 gives "09". This padding only
		// works for single digits; i=10 would give "010".
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[0], param);		
		
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[1], param);		
		
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[2], param);		

		
		chInfo=new MTChoiceInfo();
		choices=new MTChoice [9];
		for(int i=1;i<=9;i++){
			choices[i-1]=new MTChoice("0"+i,null,true);
		}
		chInfo.name="SDID";
		chInfo.choices=choices;
		param=new MTParameter(chInfo, 22, true, 2);		
		currentMap.put(METADATA_CONFIG_SDID_INFO[3], param);		
		
		chInf = new MTChoiceInfo();
		chInf.name="Dialnorm";
		chInf.choices=new MTChoice [32];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		for(int i=1;i<chInf.choices.length;i++){
			// Unary minus applies before the string concatenation. i=1 gives the label "-1 dBFS"
			// with code "-1", and i=31 gives "-31 dBFS" with code "-31". Index 0 stays the
			// GenericKeys[19] entry.
			chInf.choices[i]=new MTChoice(-i+" dBFS",String.valueOf(-i),true);
		}		
		param = new MTParameter(chInf, 22, true, 2);
		
		currentMap.put("dDnMixDialnormMode_INFO", param);		
		
		// Vertical timing runs from -16 to 15 for HD (32 values) and from -8 to 7 for SD (16
		// values). Horizontal timing runs from 0 to 170 for both.
		slInfoTimingVertical_HD = new MTSliderInfo(LEX.GenericTitles[52]+" HD", -16, 15, 1, 5, 0.0,LEX.GenericUnits[7]);
		param = new MTParameter(slInfoTimingVertical_HD, 21, true, 2);
		currentMap.put("vVTiming_HD_INFO", param);

		slInfoTimingVertical_SD = new MTSliderInfo(LEX.GenericTitles[52]+" SD", -8, 7, 1, 2, 0.0,LEX.GenericUnits[7]);		
		param = new MTParameter(slInfoTimingVertical_SD, 21, true, 2);
		currentMap.put("vVTiming_SD_INFO", param);

		slInfoTimingHoriz_SD = new MTSliderInfo(LEX.GenericTitles[53]+" SD", 0, 170, 1, 5, 0.0,LEX.GenericUnits[2]);
		param = new MTParameter(slInfoTimingHoriz_SD, 21, true, 2);
		currentMap.put("vHTiming_SD_INFO", param);

		slInfoTimingHoriz_HD = new MTSliderInfo(LEX.GenericTitles[53]+" HD", 0, 170, 1, 5, 0.0,LEX.GenericUnits[2]);
		param = new MTParameter(slInfoTimingHoriz_HD, 21, true, 2);
		currentMap.put("vHTiming_HD_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name="ALC Bypass";
		chInfo.choices=onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		
		// The key joins the module prefix, DSP700_AGC[1] and the suffix. The mode entries below
		// use DSP700_AGC[0] instead.
		currentMap.put(new StringBuffer().append(MODULES[0])
			.append(XVP1801_0073Interface.DSP700_AGC[1])
			.append("dDSP700AGCCtrlBypass_INFO").toString(), 
			param);		

		currentMap.put(new StringBuffer().append(MODULES[1])
			.append(XVP1801_0073Interface.DSP700_AGC[1])
			.append("dDSP700AGCCtrlBypass_INFO").toString(), 
			param);		
			
		
		chInfo = new MTChoiceInfo();
		chInfo.name="Mode";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("2.0",null,true);
		chInfo.choices[1]=new MTChoice("5.1/2.0",null,true);
		chInfo.choices[2]=new MTChoice("5.1",null,true);
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put(new StringBuffer().append(MODULES[0])
			.append(XVP1801_0073Interface.DSP700_AGC[0])
			.append("dDSP700AGCCtrl_INFO").toString(), 
			param);		

		chInfo = new MTChoiceInfo();
		chInfo.name="Mode";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("2.0",null,true);
		chInfo.choices[1]=new MTChoice("5.1/2.0",null,true);
		chInfo.choices[2]=new MTChoice("5.1",null,true);
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put(new StringBuffer().append(MODULES[1])
			.append(XVP1801_0073Interface.DSP700_AGC[0])
			.append("dDSP700AGCCtrl_INFO").toString(), 
			param);		
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name="Tolerance Card Status";
		chInfo.choices=new MTChoice [2];
		chInfo.choices[0]=new MTChoice("Disabled",null,true);
		chInfo.choices[1]=new MTChoice("OK",null,true);
		param = new MTParameter(chInfo, 22, true, 2);		
		currentMap.put("TOLERANCE-ANY-ENABLED_INFO", param);		
		
		// Keys stored after this call replace any equal keys already in the map, because
		// HashMap.put overwrites. Whatever this call adds under the keys registered below will not
		// survive.
		rcp200_initMetadataInfo(currentMap, phase);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 1";
		chInfo.choices = new MTChoice[9];
		// The PGM choices are the labels "0" to "8", and each PGM gets its own list.
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		currentMap.put(AGC_CHANNEL_PGM_INFO[0], param);


		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 2";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[1], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 3";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[2], param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "PGM 4";
		chInfo.choices = new MTChoice[9];
		for(int i=0;i<9;i++)
			chInfo.choices[i] = new MTChoice(String.valueOf(i), null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		currentMap.put(AGC_CHANNEL_PGM_INFO[3], param);
		
		for(int i=0;i<16;i++){

			// A new 32-entry list, "CH 1" to "CH 32", is built for each of the 16 AGC channels.
			MTChoice [] chChoices = new MTChoice [32];
			for(int j =0;j<32;j++)
				chChoices[j] = new MTChoice("CH "+String.valueOf(j+1),null,true);

			chInfo = new MTChoiceInfo();
			chInfo.name = "CH "+(i+1);
			chInfo.choices = chChoices;
			param = new MTParameter(chInfo, 22, true, 2);	
			currentMap.put(AGC_CHANNELS_INFO[i], param);
		}
		
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Threshold", 2, 12, 1, 4, 4.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AGC_FAST_MODE_THRESHOLD_INFO[i], param);
		}	
		MTChoice [] choices2 = new MTChoice[5];
		choices2[0] = new MTChoice("Slow",null,true);
		choices2[1] = new MTChoice("Slow-Medium",null,true);
		choices2[2] = new MTChoice("Medium",null,true);
		choices2[3] = new MTChoice("Medium-Fast",null,true);
		choices2[4] = new MTChoice("Fast",null,true);
		
		for(int i=0;i<4;i++){
			chInfo = new MTChoiceInfo();
			chInfo.name="Speed";
			chInfo.choices = choices2;
			param = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AGC_TRANS_MODE_RESPONSE_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Threshold", 2, 12, 1, 4, 4d,LEX.GenericUnits[4]);
			param=new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AGC_TRANS_MODE_THRESHOLD_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		chInfo.choices = new MTChoice [8];
		// Preset 1 to 5 fill indices 0 to 4, and FACTORY_ALC[0] to [2] fill 5 to 7.
		for(int i=0;i<5;i++)
			chInfo.choices[i] = new MTChoice("Preset "+(i+1),null,true);
		
		chInfo.choices[5] = new MTChoice(FACTORY_ALC[0],null,true);
		chInfo.choices[6] = new MTChoice(FACTORY_ALC[1],null,true);
		chInfo.choices[7] = new MTChoice(FACTORY_ALC[2],null,true);
		
		
		param = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<4;i++){
			currentMap.put(AGC_PRESET_LOAD_SAVE_INFO[i], param);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Current";
		int l=0;
		// The list is one entry longer than the Preset load/save list, because "Custom" sits at
		// index 0. The same preset is therefore one index higher here than in the load/save list.
		// For example, "Preset 1" is index 0 there and index 1 here, and FACTORY_ALC[0] moves from
		// 5 to 6.
		chInfo.choices = new MTChoice [9];
		chInfo.choices[l] = new MTChoice("Custom",null,true);
		
		
		for(int i=1;i<6;i++){
			chInfo.choices[i] = new MTChoice("Preset "+(i),null,true);
		}
		
		chInfo.choices[6] = new MTChoice(FACTORY_ALC[0],null,true);
		chInfo.choices[7] = new MTChoice(FACTORY_ALC[1],null,true);
		chInfo.choices[8] = new MTChoice(FACTORY_ALC[2],null,true);
		
		
		param = new MTParameter(chInfo, 22, true, 2);
		for(int i=0;i<4;i++){
			currentMap.put(AGC_CURRENT_PRESET_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			slInfo = new MTSliderInfo("Limiter Threshold", -31, 0, 1, 4, -4d,"dBFS");
			param = new MTParameter(slInfo, 21, true, 1);
			currentMap.put(AGC_LIMITER_THRESHOLD_INFO[i], param);
		}
		
		for(int i=0;i<4;i++){
			chInfo = new MTChoiceInfo();
			chInfo.name = "ALC Bypass";
			chInfo.choices = onOffChoice;
			
			param = new MTParameter(chInfo, 22, true, 2);
			currentMap.put(AGC_ALC_BYPASS_INFO[i], param);
		}

		
		//JA DSP700 presets
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		chInfo.choices = new MTChoice [9];
		for(int i=0;i<5;i++){			
			chInfo.choices[i] = new MTChoice("Preset "+(i+1),null,true);
		}
		// Indices 5 to 8 take the first four DSP700_JA_PRESET_LIST entries, so that list must hold
		// at least four.
		for(int i=5,j=0;i<9;i++,j++){
			chInfo.choices[i] = new MTChoice(DSP700_JA_PRESET_LIST[j],null,true);
		}		
		
		param = new MTParameter(chInfo, 22, true, 2);
		
		// Each of the eight JA keys is stored three times, bare and with each module prefix, all
		// sharing one parameter.
		for(int i =0;i<8;i++){
			currentMap.put(JA_PRESET_LOAD_SAVE_INFO[i],param);
			currentMap.put(new StringBuffer().append(MODULES[0])
				.append(JA_PRESET_LOAD_SAVE_INFO[i]).toString(),param);
			currentMap.put(new StringBuffer().append(MODULES[1])
				.append(JA_PRESET_LOAD_SAVE_INFO[i]).toString(),param);
		}
		
		stInfo=new MTStatusInfo();
		stInfo.name="Current Preset";
		// The status list has six fixed entries ("Custom" and Preset 1 to 5) plus every entry of
		// DSP700_JA_PRESET_LIST. The load/save list above takes only that list's first four
		// entries.
		stInfo.status=new MTStatus[XVP1801_0073Interface.DSP700_JA_PRESET_LIST.length+6];
		stInfo.status[0]=new MTStatus("Custom",null,1);
		for(int i=1;i<6;i++)
			stInfo.status[i]=new MTStatus("Preset "+(i),null,1);
		for(int i=6,j=0;i<stInfo.status.length;i++,j++){			
			stInfo.status[i]=new MTStatus(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j],null,1);
		}
		param=new MTParameter(stInfo, 23, true, 1);
		for(int i =0;i<8;i++){
			currentMap.put(new StringBuffer().append(MODULES[0])
					.append(XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i]).toString(), param);
			currentMap.put(new StringBuffer().append(MODULES[1])
					.append(XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i]).toString(), param);
		}
		
		//preset load or save
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		// Choice 0 comes from preset key index 5 and choice 1 from index 4, so choice order is the
		// reverse of key order. This psets array is reused for the SD entry below, so the two
		// entries always offer the same pair in the same order.
		int [] psets =new int [] {5,4};
		chInfo.choices = new MTChoice [psets.length];
		for(int i=0;i<psets.length;i++){
			chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PRESET_KEYS[psets[i]], XVP1801_0073Interface.RCP_PRESET_KEYS[psets[i]],XVP1801_0073Interface.RCP200_PRESET_KEYS[psets[i]], true);
		}
		currentMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		chInfo.choices = new MTChoice [psets.length];
		for(int i=0;i<psets.length;i++){
			chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]],XVP1801_0073Interface.RCP200_PRESET_KEYS[psets[i]], true);
		}
		currentMap.put("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
		
		// The keys run from "dInstantLoudnessInPGM1" to "...PGM4". Each holds the string "N/A"
		// rather than a description object.
		for(int i=1;i<=4;i++){
			currentMap.put("dInstantLoudnessInPGM"+i, new MTParameter("N/A",4,true,1));
			currentMap.put("dInstantLoudnessOutPGM"+i, new MTParameter("N/A",4,true,1));
		}
	}
}
