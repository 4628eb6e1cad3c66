package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Service for this card type. The static map filled below describes its parameters, each keyed by
 * a name with an "_INFO" suffix.
 */
public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface, 
			MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {

	private static MTChoice[] onOffChoice = new MTChoice[2];

	/**************************************************************************************/
	/*                 Static Information                                                 */
	/**************************************************************************************/	

	static HashMap staticInfo;
    
	// Fills the static parameter map with choice, status and slider descriptions
	// for the card's inputs, outputs, audio and overlay settings.
	private static void initStaticInfoparams() {
		// dLoadFactory
		MTChoiceInfo chInf = new MTChoiceInfo();
		// staticInfo is only written here, never created. It must already hold a map when this
		// runs, or the first put throws NullPointerException. A key put more than once keeps only
		// its last value.
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		// Throughout this method, choice infos go with 22, status infos with 23, sliders with 21
		// and the integer info with 24. Keep that pairing when adding an entry of an existing
		// kind.
		staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		// dLoadConfig
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
		// dSave
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
		// dLocalConfig
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
		stInfo.status[1] = new MTStatus("ON", "ON", 2);
		staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		// dUserMode
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);		
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		// vManualSwitch
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[302];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);
		// One status info is registered under two keys, so both report with the same names and
		// levels.
		staticInfo.put("vOutput1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("vManualSwitchRCP_INFO", new MTParameter(stInfo, 23, true, 1));
		// URS type
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25Hz", "25 Hz", true);
		staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));
		// vBckBypassStatus
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
		stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
		staticInfo.put("vBckBypassStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		// vSwitchMode
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Switch To", null, true);
		chInf.choices[1] = new MTChoice("Switch and return", null, true);		
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		staticInfo.put("vSwitchMode_INFO", param);
		// dSwitchToRet_D
		MTSliderInfo sldr = new MTSliderInfo("Duration", 0, 69, 1, 10, 0, null);
		param = new MTParameter(sldr, 21, true, 2);	
		staticInfo.put("dSwitchToRet_D_INFO", param);
		// Durations PARAMS_D_INFO
		sldr = new MTSliderInfo("Duration", 1, 90, 1, 10, 0, LEX.GenericUnits[0]);
		param = new MTParameter(sldr, 21, true, 2);
		// One MTParameter instance is shared by every key registered in this loop. Null entries in
		// PARAMS_D_INFO are skipped here only.
		for (int i=0; i<PARAMS_D_INFO.length; i++) 
		{
			if (PARAMS_D_INFO[i] != null) 
			{
				// Each per-input parameter is registered under both INPUT_PREFIX entries, and both
				// keys point at the same object.
				staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);		
				staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
			}
		}
		// CC dur PARAMS_D_INFO[7...10]
		sldr = new MTSliderInfo("Duration", 0, 90, 1, 10, 0, LEX.GenericUnits[0]);
		param = new MTParameter(sldr, 21, true, 2);
		for (int i=7; i<11; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);			
		}
		// Black freeze duration PARAMS_D_INFO[0...1]
		sldr = new MTSliderInfo("Duration", 0, 13, 1, 10, 0, LEX.GenericUnits[0]);
		param = new MTParameter(sldr, 21, true, 2);
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[0], param);		
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[0], param);
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[1], param);		
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[1], param);
		// vBlack
		sldr = new MTSliderInfo("Black detect", 0, 140, 10, 3, 0, "mV");
		param = new MTParameter(sldr, 21, true, 1);	
		// Indices 5 and 6 of PARAMS_V_INFO are taken without a null check, unlike the first
		// duration loop.
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[5], param);
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[5], param);
		// vFreeze
		sldr = new MTSliderInfo("Freeze detect", 0, 15, 1, 1, 0, null);	
		param = new MTParameter(sldr, 21, true, 1);	
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[6], param);
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[6], param);
		// vSilence
		sldr = new MTSliderInfo("Silence", -80.0d, -40.0d, 1d, 2, -80.0d, "dB");
		param = new MTParameter(sldr, 21, true, 1);
		// This covers indices 11 to 26 of PARAMS_V_INFO, sixteen entries in all, sharing one
		// slider.
		for (int i=11; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
		}
		// vCRCCheckAlarm - vCRCCheckAlarm_O
		sldr = new MTSliderInfo("Occurence", 1d, 8d, 1d, 1, 1d, "");
		param = new MTParameter(sldr, 21, true, 1);
		staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_O_INFO", param);
		staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_O_INFO", param);
		// vCRCCheckAlarm - vCRCCheckAlarm_P
		sldr = new MTSliderInfo("Detection Window", 1d, 83d, 1d, 5, 5d, "");
		param = new MTParameter(sldr, 21, true, 1);
		staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_P_INFO", param);
		staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_P_INFO", param);
		// input levels
		chInf = new MTChoiceInfo();
		chInf.name = "Level";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("1", null, true);
		chInf.choices[2] = new MTChoice("2", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		// Entries 0 to 26 are per input and stored once under each of the two prefixes. Entries
		// from 27 on are stored once, under their bare key. With 30 entries, for example, this
		// gives 54 prefixed keys plus 3 bare ones.
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
		}
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_LEVEL_INFO[i], param);		
		// Input presence error enable
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
		}
		// The bound comes from PARAMS_LEVEL_INFO, not PARAMS_E_INFO. PARAMS_E_INFO must therefore
		// be at least as long as PARAMS_LEVEL_INFO, or this loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_E_INFO[i], param);		
		// Input Presence LED color
		chInf = new MTChoiceInfo();
		chInf.name = "LED Color";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
		chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
		chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
		chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
		}
		// The same rule applies here: PARAMS_LED_INFO needs at least PARAMS_LEVEL_INFO.length
		// entries.
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_LED_INFO[i], param);			
		// dAbusA1Pres / dAbusA2Pres
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		// The same array backs both the dAbusA1Pres and dAbusA2Pres status infos; only the names
		// differ.
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
		staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		stInfo.status = st;
		staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		// Stream Input Status
		MTStatus stIn[] = new MTStatus[27];
		stIn[0] = new MTStatus(VALID_FORMATS[0], null, 1);
		stIn[1] = new MTStatus(VALID_FORMATS[1], null, 1);
		stIn[2] = new MTStatus(VALID_FORMATS[2], null, 1);
		stIn[3] = new MTStatus(VALID_FORMATS[3], null, 1);
		stIn[4] = new MTStatus(VALID_FORMATS[4], null, 1);
		stIn[5] = new MTStatus(VALID_FORMATS[5], null, 1);
		stIn[6] = new MTStatus(VALID_FORMATS[6], null, 1);
		stIn[7] = new MTStatus(VALID_FORMATS[7], null, 1);
		stIn[8] = new MTStatus(VALID_FORMATS[8], null, 1);
		stIn[9] = new MTStatus(VALID_FORMATS[9], null, 1);
		stIn[10] = new MTStatus(VALID_FORMATS[10], null, 1);
		stIn[11] = new MTStatus(VALID_FORMATS[11], null, 1);
		stIn[12] = new MTStatus(VALID_FORMATS[12], null, 1);
		stIn[13] = new MTStatus(VALID_OTHER_INPUT_STATUS[0], null, 1);
		stIn[14] = new MTStatus(VALID_OTHER_INPUT_STATUS[1], null, 3);
		stIn[15] = new MTStatus(VALID_OTHER_INPUT_STATUS[2], null, 3);
		stIn[16] = new MTStatus(VALID_OTHER_INPUT_STATUS[3], null, 3);
		stIn[17] = new MTStatus(VALID_OTHER_INPUT_STATUS[4], null, 3);
		stIn[18] = new MTStatus(VALID_OTHER_INPUT_STATUS[5], null, 3);
		stIn[19] = new MTStatus(VALID_OTHER_INPUT_STATUS[6], null, 3);
		stIn[20] = new MTStatus(VALID_OTHER_INPUT_STATUS[7], null, 3);
		stIn[21] = new MTStatus(VALID_OTHER_INPUT_STATUS[8], null, 3);
		stIn[22] = new MTStatus(VALID_OTHER_INPUT_STATUS[9], null, 3);
		stIn[23] = new MTStatus(VALID_OTHER_INPUT_STATUS[10], null, 3);
		stIn[24] = new MTStatus(VALID_OTHER_INPUT_STATUS[11], null, 3);
		stIn[25] = new MTStatus(VALID_OTHER_INPUT_STATUS[12], null, 3);
		stIn[26] = new MTStatus("Disabled", null, 0);		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		// Both inputs point at the same stIn array, so a change to one entry shows up in both.
		stInfo.status = stIn;
		staticInfo.put("vPresIn1_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status = stIn;
		staticInfo.put("vPresIn2_INFO", new MTParameter(stInfo, 23, true, 1));		
		// meter 
		MTChoice[] chOffOn = new MTChoice[2];
		chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		// ALM_NAME and METER_ENABLED_INFO must each have at least 16 entries. Each entry gets its
		// own info object but the same choices.
		for (int i=0; i<16; i++) 
		{			
			chInf = new MTChoiceInfo();
			chInf.name = ALM_NAME[i];
			chInf.choices = chOffOn;
			staticInfo.put(METER_ENABLED_INFO[i], new MTParameter(chInf, 22, true, 2));
		}
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticInfo.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));
		// thumbnails
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);
		staticInfo.put("vThumb_Type_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];		
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
		staticInfo.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticInfo.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		// Index i is labelled with i seconds, so index 1 is "1 sec" and index 10 is "10 sec".
		// Index 0 is the separate "Fast" choice. Every second label is the same " sec".
		for (int i=1; i<11; i++) 			
			chInf.choices[i] = new MTChoice(String.valueOf(i) + " sec", " sec", true);
		staticInfo.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));
		// viewer		
		chInf = new MTChoiceInfo();
		chInf.name = "Input 1";
		chInf.choices = chOffOn;
		staticInfo.put("vThumb_C_0_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Input 2";
		chInf.choices = chOffOn;
		staticInfo.put("vThumb_C_1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[0];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[2];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailProgram_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[3];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailPreview_INFO", new MTParameter(chInf, 22, true, 2));

		// dTakeStreamCtrlSlot
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		// This is the only integer-typed entry in the map.
		staticInfo.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));
		
		// dCleanSwitchStatus_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Clean Siwtch";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[346], LEX.GenericKeys_RCP[19], 2);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[345], LEX.GenericKeys_RCP[18], 1);
		staticInfo.put("dCleanSwitchStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//vCardHealth_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Card Monitoring";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status[1] = new MTStatus("Fan Error", null, 3);
		stInfo.status[2] = new MTStatus("GPI Power Box Error", null, 3);
		staticInfo.put("vCardHealth_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//  dGammaCorrection_INFO	
		MTSliderInfo slInfo = new MTSliderInfo("Gamma Correction", 0.6d, 1.4d, 0.1d, 3, 1.0d, "");
		staticInfo.put("dGammaCorrection_INFO", new MTParameter(slInfo, 21, true, 1));

		//  vVideoMode_INFO			  
		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr", "YBR", true);
		chInf.choices[1] = new MTChoice("RGB", "RGB", true);
		
		staticInfo.put("vVideoMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		// vRgbGammut_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticInfo.put("vRgbGammut_INFO", new MTParameter(chInf, 22, true, 2));
		
		//	AUDIO
		// Level
		slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0d, 12.0d, 0.5d, 10, 0.0d, LEX.GenericUnits[4]);
		MTParameter lvl1Param = new MTParameter(slInfo, 21, true, 1);				
		// CHL Lck	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = onOffChoice;
		MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
		
		// i walks the level keys two at a time while j walks the lock keys one at a time, so each
		// lock entry covers a pair of level entries. For example, i=4 and j=2 registers level keys
		// 4 and 5 and lock key 2. AUDIO_LVL_KEYS_I needs 16 entries and AUDIO_LOCK_KEYS_I needs 8.
		for (int i=0, j=0; i<16 ; i+=2, j++) 
		{
			staticInfo.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			staticInfo.put(AUDIO_LVL_KEYS_I[i+1], lvl1Param);
			staticInfo.put(AUDIO_LOCK_KEYS_I[j], chLockParam);			
		}
		
		// Audio dynamic processor
		// paramMode
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInf.choices[2] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[3] = new MTChoice("Group 2", "GRP2", true);
		MTParameter paramMode = new MTParameter(chInf, 22, true, 2);		
		// paramBypass
		chInf = new MTChoiceInfo();
		chInf.name = "Bypass Settings";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
		MTParameter paramBypass = new MTParameter(chInf, 22, true, 2);		
		// paramThLim
		slInfo = new MTSliderInfo("Limiter Threshold", -20.0d, 0.0d, 1.0d, 4, 0.0d, "dBFS");
		MTParameter paramThLim = new MTParameter(slInfo, 21, true, 1);
		// paramCompAttack
		chInf = new MTChoiceInfo();
		chInf.name = "Attack Time";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("1 ms", null, true);
		chInf.choices[1] = new MTChoice("10 ms", null, true);
		chInf.choices[2] = new MTChoice("40 ms", null, true);
		chInf.choices[3] = new MTChoice("160 ms", null, true);
		MTParameter paramCompAttack = new MTParameter(chInf, 22, true, 2);
		// paramCompRelease
		chInf = new MTChoiceInfo();
		chInf.name = "Release Time";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("48 dB/s", null, true);
		chInf.choices[1] = new MTChoice("24 dB/s", null, true);
		chInf.choices[2] = new MTChoice("12 dB/s", null, true);
		chInf.choices[3] = new MTChoice("6 dB/s", null, true);
		MTParameter paramCompRelease = new MTParameter(chInf, 22, true, 2);		
		// paramThComp		
		slInfo = new MTSliderInfo("Threshold", -60.0d, 0.0d, 1.0d, 6, -60.0d, "dBFS");
		MTParameter paramThComp = new MTParameter(slInfo, 21, true, 1);
		// paramCompRatio		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1/1.25", "1.25", true);
		chInf.choices[2] = new MTChoice("1/1.5", "1.5", true);
		chInf.choices[3] = new MTChoice("1/1.75", "1.75", true);
		chInf.choices[4] = new MTChoice("1/2", "2", true);
		chInf.choices[5] = new MTChoice("1/3", "3", true);
		chInf.choices[6] = new MTChoice("1/4", "4", true);
		chInf.choices[7] = new MTChoice("1/8", "8", true);
		chInf.choices[8] = new MTChoice("1/16", "16", true);			
		MTParameter paramCompRatio = new MTParameter(chInf, 22, true, 2);
		// paramThExp
		slInfo = new MTSliderInfo("Expander Threshold", -80.0d, -40.0d, 1.0d, 6, -80.0d, "dBFS");
		MTParameter paramThExp = new MTParameter(slInfo, 21, true, 1);
		// paramDynGain	
		slInfo = new MTSliderInfo("Dynamic Gain", 0.0d, 24.0d, 1.0d, 4, 0.0d, "dB");
		MTParameter paramDynGain = new MTParameter(slInfo, 21, true, 1);
		// paramExpRatio		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1.125/1", "1.125", true);
		chInf.choices[2] = new MTChoice("1.25/1", "1.25", true);
		chInf.choices[3] = new MTChoice("1.375/1", "1.375", true);
		chInf.choices[4] = new MTChoice("1.5/1", "1.5", true);
		chInf.choices[5] = new MTChoice("1.625/1", "1.625", true);
		chInf.choices[6] = new MTChoice("1.75/1", "1.75", true);
		chInf.choices[7] = new MTChoice("1.875/1", "1.875", true);
		chInf.choices[8] = new MTChoice("2/1", "2", true);		
		MTParameter paramExpRatio = new MTParameter(chInf, 22, true, 2);

		// Dynamic processor
		for (int i=0; i<16; i++) 
		{		
			// vDynamicProcMode			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			// vDynamicProcBypassSettings			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i], paramBypass);
			// vDynamicsLimiterTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
			// vDynamicsCompAttackTime			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i], paramCompAttack);
			// vDynamicsCompReleaseTime			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i], paramCompRelease);
			// vDynamicsCompTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
			// vDynamicsCompRatio			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i], paramCompRatio);
			// vDynamicsExpTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);
			// vDynamicsExpRatio			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i], paramExpRatio);
			// vDynamicsGain			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);			
		}										

		// Overlay
		chInf = new MTChoiceInfo();
		chInf.name = "Overlay";
		chInf.choices = chOffOn;
		staticInfo.put("vOverlayEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Overlay Position";
		chInf.choices = new MTChoice[2];
		// The entries are filled out of order. The index, not the source order, decides which
		// choice is which: 0 is Bottom and 1 is Top.
		chInf.choices[1] = new MTChoice("Top", "TOP", true);
		chInf.choices[0] = new MTChoice("Bottom", "BOT", true);
		staticInfo.put("vOverlayPosition_INFO", new MTParameter(chInf, 22, true, 2));
		// Slates
		chInf = new MTChoiceInfo();
		chInf.name = "Service Slate";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticInfo.put("vSlateEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Failure Slate Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Auto", "Auto", true);
		staticInfo.put("vFailEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Failure Slate";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Not Active", null, 3);
		stInfo.status[1] = new MTStatus("Active", null, 1);
		stInfo.status[2] = new MTStatus("Disabled", null, 0);
		staticInfo.put("dFailureSlateStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "Single Input Slate Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticInfo.put("vSingleInputMode_INFO", new MTParameter(chInf, 22, true, 2));
	
		// format
		chInf = new MTChoiceInfo();
		chInf.name = "Operation Format";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("HD/SD", "HDSD", true);
		chInf.choices[1] = new MTChoice("ASI", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticInfo.put("vFormatTypeIn_INFO", new MTParameter(chInf, 22, true, 2));
	}
}
