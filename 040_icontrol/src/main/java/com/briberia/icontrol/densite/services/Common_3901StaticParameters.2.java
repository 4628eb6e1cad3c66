package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.util.Map;

/**
 * Holds the card's fixed parameter descriptions. Upper-case names used below without a declaration
 * here, such as MODULES, DSP700_AGC and the many *_INFO key arrays, resolve through
 * XVP1801_0073Interface or its superinterfaces, since this class extends nothing and has no static
 * imports.
 */
public class Common_3901StaticParameters implements XVP1801_0073Interface {
	/**
	 * Shared by reference among dozens of choice entries in initStaticMap. Only the two-slot array
	 * is created here, and both slots start as null. Entries hold the array itself, so anything
	 * later stored in its slots shows up under every key that uses it.
	 */
	static MTChoice onOffChoice[] = new MTChoice[2];

    /**
     * No initializer, so this stays null until assigned. initStaticMap copies whatever reference
     * the field holds at call time. A later reassignment does not reach entries already built, so
     * it must be set before that method runs.
     */
    static MTStatus onOffStatus[];

    /**
     * Same rule as onOffStatus: each use copies the current reference into a new choice info, so
     * assign it before initStaticMap runs.
     */
    static MTChoice choicesOffAuto[];
    
    /**
     * Shared by the input and multiband AGC ratio entries, which both point at this one array; the
     * assignment-before-use rule applies here too.
     */
    static MTChoice AGC_RATIO[];
    
/**
 * Declared static final without an initializer, so Java requires a static initializer to assign it
 * exactly once. Indices 0 and 1 are read for the metadata insertion choices, so it needs at least
 * two entries.
 */
final static String META_DATA[];
    
/**
 * Parallel to META_DATA: index i here pairs with index i there, and indices 0 and 1 are read.
 */
final static String META_DATA_RCP[];

	
	/**
	 * Initializes the static parameters information
	 */

	public static void initStaticMap(Map staticMap) {
		MTStatusInfo stInfo = new MTStatusInfo();

		stInfo.name = "Input Status";
		// Eighteen slots, and the two loops below must cover indices 0 to 17 with no gap.
		// IN_STATUSES_STR therefore needs at least 18 entries.
		stInfo.status = new MTStatus[18];

		// Indices 0 to 13 get 1 as last argument; indices 14 to 17 get 3.
		for (int i = 0; i <= 13; i++) {
			stInfo.status[i] = new MTStatus(IN_STATUSES_STR[i], null,
			        1);
		}

		for (int i = 14; i <= 17; i++) {
			stInfo.status[i] = new MTStatus(IN_STATUSES_STR[i], null,
			        3);
		}

		staticMap.put("vStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		MTChoiceInfo chInf = new MTChoiceInfo();

		chInf.name = "Preferred Level";
		chInf.choices = new MTChoice[3];
		// A choice's position in the array is its index, so the GenericKeys[75] entry is 0, "Level
		// A" is 1 and "Level B" is 2. Reordering shifts which label each index shows.
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		chInf.choices[1] = new MTChoice("Level A", null, true);
		chInf.choices[2] = new MTChoice("Level B", null, true);
		staticMap.put("vHDOutLevel_INFO", new MTParameter(chInf, 22, true,
		        2));

		MTStatus[] inStatuses = new MTStatus[2];

		inStatuses[0] = new MTStatus(LEX.GenericKeys[173], null,
		        3);
		inStatuses[1] = new MTStatus(LEX.GenericKeys[0], null,
		        1);

		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1";
		stInfo.status = inStatuses;
		staticMap.put("vCD1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		chInf = new MTChoiceInfo();
		chInf.name = "Minimum Delay";
		// The shared onOffChoice array is assigned, not copied, so every entry using it holds the
		// same MTChoice objects.
		chInf.choices = onOffChoice;
		staticMap.put("vMinDelayMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], 1);
		stInfo.status[1] = new MTStatus("Color Bars and Tone", "", 2);
		stInfo.status[2] = new MTStatus(LEX.GenericTitles[275], LEX.GenericKeys_RCP[83],
		        2);
		staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true,
		        2));

		stInfo = new MTStatusInfo();
		// The names " URS 29.97 Hz", " URS 25 Hz" and " External" begin with a space while "URS"
		// below does not. They are stored exactly as written.
		stInfo.name = " URS 29.97 Hz";
		// Each of these four status infos is a new object, but all four point at the same
		// onOffStatus array.
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS2997Presence_INFO", new MTParameter(stInfo,
		        23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = " URS 25 Hz";
		stInfo.status = onOffStatus;
		staticMap.put("vRefURS25Presence_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = " External";
		stInfo.status = onOffStatus;
		staticMap.put("dRefExtPres_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "URS";
		stInfo.status = onOffStatus;
		staticMap.put("dRefURSPres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		MTStatus[] status = new MTStatus[2];
		// Here GenericKeys[19] carries 1 and GenericKeys[18] carries 2. The card presence list
		// further down uses the same two keys with 0 and 1, so the two lists are not
		// interchangeable.
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...",
		        LEX.GenericKeys_RCP[32],  true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22,
		        true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr",  "YBR", true);
		chInf.choices[1] = new MTChoice("RGB",  "RGB", true);
		staticMap.put("vVideoMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Freeze Type";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Field 1",  "FLD1", true);
		chInf.choices[1] = new MTChoice("Field 2",  "FLD2", true);
		chInf.choices[2] = new MTChoice("Frame",  "FRM", true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
		staticMap.put("vFrzType_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO", new MTParameter(chInf, 22, true,
		        2));

		// AUDIO

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		// Three identical two-entry audio status infos are built in a row, each with its own
		// MTParameter, so no object is shared between these three groups.
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		// One MTParameter object is stored under every AUD_GRPS_I key, across the full length of
		// that array.
		MTParameter paramAudio = new MTParameter(stInfo, 23, true,
		        1);

		for (int i = 0; i < AUD_GRPS_I.length; i++) {
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		paramAudio = new MTParameter(stInfo, 23, true, 1);

		// Fixed count of 8. AUD_PRESENCE_AES_INFO must hold at least 8 keys, and any keys past
		// index 7 get no entry here.
		for (int i = 0; i < 8; i++) {
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
		status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status = status;

		paramAudio = new MTParameter(stInfo, 23, true, 1);

		// Only the first four AUD_GRPS_I keys are put again. Those four end up mapped to this
		// newer object, while any later indices keep the one from the first loop.
		for (int i = 0; i < 4; i++) {
			staticMap.put(AUD_GRPS_I[i], paramAudio);
		}

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[245];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22, true,
		        2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Presence";
		stInfo.status = onOffStatus;

		MTParameter param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put("dMdPresenceDownmix_INFO", param);
			       
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// 33 slots. Index 0 and index 32 both hold GenericKeys[267] with 0. Indices 1 to 31 read
		// "-1 dBFS" to "-31 dBFS" with 1; for example, i = 12 gives "-12 dBFS".
		stInfo.status = new MTStatus[33];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);

		for (int i = 1; i < 32; i++) {
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null,
			        1);
		}
		// status.length - 1 is 32, the one slot the loop leaves empty.
		stInfo.status[stInfo.status.length - 1] = new MTStatus(LEX.GenericKeys[267], null, 0);
		param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put("aDnMixDialnorm_INFO", param);
		
		// One slot more than DNMIX_LEVELS, and the extra last slot holds GenericKeys[267] with 0.
		// With five levels the array has six entries, and the extra one sits at index 5.
		status = new MTStatus[DNMIX_LEVELS.length + 1];

		for (int i = 0; i < DNMIX_LEVELS.length; i++) {
			status[i] = new MTStatus(DNMIX_LEVELS[i], null, 1);
		}
		status[DNMIX_LEVELS.length] = new MTStatus(LEX.GenericKeys[267], null, 0);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Center Mix Level";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixCenterLevelStatus_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Surround Mix Level";
		// Same status array as Center Mix Level, so the two entries always show the same states.
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("aDnMixSurrLevelStatus_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[4];
		// "N.I." at 0 and GenericKeys[267] at 3 carry 0; the two middle entries carry 1.
		stInfo.status[0] = new MTStatus("N.I.", null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], 1);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[267], LEX.GenericKeys_RCP[267], 0);
		staticMap.put("dAuxChModeStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Program Config";
		// 24 choices read from LEX.DOLBY_PROGRAM_NAMES2 indices 0 to 23. The AC3 Program Config
		// status further down reads indices 24 to 36 of the same array, so it needs at least 37
		// entries.
		chInf.choices = new MTChoice[24];
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(LEX.DOLBY_PROGRAM_NAMES2[i], null, true);
		}

		param = new MTParameter(chInf, 22, true, 2);
		// Both metadata segment keys share one MTParameter.
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[0], param);
		staticMap.put(METADATA_CURR_SEG1_PROG_CONF_INFO[1], param);


		stInfo = new MTStatusInfo();
		stInfo.name = "VANC Stream";
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusEmbed1_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "VANC Stream 2";
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusEmbed2_INFO", new MTParameter(stInfo, 23,
		        true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "RS-422";
		stInfo.status = onOffStatus;
		staticMap.put("dMDStatusRS422_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Hold";
		chInf.choices = onOffChoice;
		// Both hold keys share one parameter object.
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMDCfgHold_INFO", param);
		staticMap.put("dMDCfgHold2_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put("dMdPresenceEmbed1_INFO", param);

		MTChoice[] choices = new MTChoice[9];

		// Builds "01" to "09". The prefix is a literal "0", so i = 10 would give "010"; the loop
		// stops at 9, matching the 9 slots.
		for (int i = 1; i <= 9; i++) {
			choices[i - 1] = new MTChoice("0" + i, null, true);
		}

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "SDID";
		chInfo.choices = choices;

		param = new MTParameter(chInfo, 22, true, 2);

		// Both SDID keys share the same nine choices through one MTParameter.
		staticMap.put("aDolbyDetect_SDID1_INFO", param);
		staticMap.put("aDolbyDetect_SDID2_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceEmbed2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Serial metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceSerial_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby decoder slot 1 metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby decoder slot 2 metadata presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceDolbyDec2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Card Metadada Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Card Metadada Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dMdPresenceAbusA2_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = " A1 Card Presence";
		// One status array backs the A1/A2 card and module presence entries. Each entry gets its
		// own MTStatusInfo and name, but all four show the same states.
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
		staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = " A2 Card Presence";
		stInfo.status = st;
		staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = "A1 Module Presence";
		stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "A2 Module Presence";
		stInfo.status = st;
		staticMap.put("dAbusE2Pres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// Local labels "AES 1" to "AES 8". AES[i] names the entry stored under
		// AUD_SAMPLE_RATE_CONV_AES_I[i], so that array needs at least 8 keys.
		String AES[] = {"AES 1", "AES 2", "AES 3", "AES 4", "AES 5", "AES 6", "AES 7", "AES 8"};
		// A fresh choice info and MTParameter for each AES index, all pointing at choicesOffAuto.
		for (int i = 0; i < 8; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = AES[i];
			chInf.choices = choicesOffAuto;
			param = new MTParameter(chInf, 22, true,
			        2);
			staticMap.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
		}
				
		chInfo = new MTChoiceInfo();
		chInfo.name = "Preset";
		// Six presets read from DSP700_PRESETS indices 0 to 5, so that array needs at least six
		// entries.
		choices = new MTChoice[6];
		for (int i = 0; i < 6; i++) {
			choices[i] = new MTChoice(DSP700_PRESETS[i], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		// Each key is MODULES[m] + DSP700_AGC[a] + a fixed suffix, giving four keys for m and a in
		// {0, 1}, and one MTParameter backs all four. This pattern repeats through the DSP700
		// block below.
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700Preset_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700Preset_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("OFF", null, true);
		chInfo.choices[1] = new MTChoice("2.0", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		// This two-choice mode entry is put only under DSP700_AGC[1] keys.
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCCtrl_INFO", param);


		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Bypass";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		// The ALC bypass, by contrast, is put only under DSP700_AGC[0] keys.
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCCtrlBypass_INFO", param);

		// From here on each slider object is shared across its four module/AGC keys, so the four
		// always show identical slider settings.
		MTSliderInfo slInfo = new MTSliderInfo("Gate Threshold", -90., 0., 1.,
		        5, -21.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700GateThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700GateThresh_INFO", param);

		slInfo = new MTSliderInfo("IN AGC-Gate Threshold", -90., 0., 1.0,
		        5, -21.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700GateThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700GateThreshCopy_INFO", param);

		slInfo = new MTSliderInfo("Freeze Threshold", -90., 0., 1.0, 5,
		        -31.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700FreezeThresh_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700FreezeThresh_INFO", param);

		slInfo = new MTSliderInfo("IN AGC-Freeze Threshold", -90., 0., 1.0,
		        5, -31.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700FreezeThreshCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700FreezeThreshCopy_INFO", param);

		slInfo = new MTSliderInfo("Limiter Drive", -6.0, 6.0, 0.25, 3, -5.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutLimiterDrive_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutLimiterDrive_INFO", param);

		slInfo = new MTSliderInfo("Final-Limiter Drive", -6.0, 6.0, 0.25, 3,
		        -5.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutLimiterDriveCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutLimiterDriveCopy_INFO", param);

		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3,
		        -13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		// Master Output Level and its copy each use two slider objects that differ only in the
		// sixth argument: -13.0 under DSP700_AGC[0] keys and -11.0 under DSP700_AGC[1] keys.
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMaster_INFO", param);

		slInfo = new MTSliderInfo("Master Output Level", -36.0, 0.0, 1.0, 3,
		        -11.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutMaster_INFO", param);

		// Same split as Master Output Level: -13.0 for DSP700_AGC[0] keys here, and -11.0 for
		// DSP700_AGC[1] keys below.
		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0,
		        3, -13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700OutMasterCopy_INFO", param);

		slInfo = new MTSliderInfo("Final-Master Output Level", -36.0, 0.0, 1.0,
		        3, -11.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700OutMasterCopy_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		// AGC_RATIO is referenced again by the multiband ratio entry, so both show the same array.
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRatioInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRatioInput_INFO", param);

		slInfo = new MTSliderInfo("Range", 0., 36.0, 1.0, 3, 25.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRangeInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRangeInput_INFO", param);

		// Attack and release sliders use GenericUnits[1], unlike the level sliders, which use
		// GenericUnits[4].
		slInfo = new MTSliderInfo("Attack", 0., 100., 1.0, 4, 24.0, LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCAttackInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCAttackInput_INFO", param);

		slInfo = new MTSliderInfo("Release", 0., 100., 1.0, 4, 42.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCReleaseInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCReleaseInput_INFO", param);

		slInfo = new MTSliderInfo("Threshold", -18.0, 0., 1.0, 3, -14.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCThreshInput_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCThreshInput_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B1 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		// The five band switches take their key suffixes from DSP700_AGC_RATIO_CTRL_INFO indices 0
		// to 4. Index n carries the name "B" followed by n + 1.
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[0], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B2 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[1], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B3 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[2], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B4 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[3], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "B5 Inf:1 Ratio Above Threshold";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RATIO_CTRL_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RATIO_CTRL_INFO[4], param);

		// Frequency sliders carry the literal unit "Hz" rather than a GenericUnits entry.
		slInfo = new MTSliderInfo("B1 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 23.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 2890.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Center Frequency", 20.0, 20000.0, 1.0,
		        500, 15530.0, "Hz");
		param = new MTParameter(slInfo, 21, true,  1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_FREQ_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_FREQ_INFO[2], param);

		slInfo = new MTSliderInfo("B1 Gain", -18.0, 18.0, 1., 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Gain", -18.0, 18.0, 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Gain", -18.0, 18.0, 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_GAIN_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_GAIN_INFO[2], param);

		// Bandwidth sliders pass an empty unit string.
		slInfo = new MTSliderInfo("B1 Bandwidth", 0.01, 10.0, 0.01, 50, 1.5,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Bandwidth", 0.01, 10.0, 0.01, 50, 2.0,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Bandwidth", 0.01, 10.0, 0.01, 50, 1.0,
		        "");
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_PEQ_BW_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_PEQ_BW_INFO[2], param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Ratio";
		chInfo.choices = AGC_RATIO;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRatioMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRatioMband_INFO", param);

		slInfo = new MTSliderInfo("Range", 0., 36.0, 1.0, 3, 16.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCRangeMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCRangeMband_INFO", param);

		slInfo = new MTSliderInfo("Progressive Release", 0., 100., 1.0, 4,
		        50.0, LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + "dDSP700AGCProgReleaseMband_INFO", param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + "dDSP700AGCProgReleaseMband_INFO", param);

		slInfo = new MTSliderInfo("B1 Attack", 0., 100., 1.0, 4, 22.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Attack", 0., 100., 1.0, 4, 32.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Attack", 0., 100., 1.0, 4, 42.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Attack", 0., 100., 1.0, 4, 46.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Attack", 0., 100., 1.0, 4, 66.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_ATTACK_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_ATTACK_INFO[4], param);

		slInfo = new MTSliderInfo("B1 Release", 0., 100., 1.0, 4, 56.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Release", 0., 100., 1.0, 4, 67.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Release", 0., 100., 1.0, 4, 68.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Release", 0., 100., 1.0, 4, 74.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Release", 0., 100., 1.0, 4, 84.0,
		        LEX.GenericUnits[1]);
		param = new MTParameter(slInfo, 21, true, 1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_RELEASE_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_RELEASE_INFO[4], param);

		slInfo = new MTSliderInfo("B1 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[0],
		        param);

		slInfo = new MTSliderInfo("B2 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[1],
		        param);

		slInfo = new MTSliderInfo("B3 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[2],
		        param);

		slInfo = new MTSliderInfo("B4 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[3],
		        param);

		slInfo = new MTSliderInfo("B5 Threshold", -12., 12., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_AGC_THRESH_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_AGC_THRESH_INFO[4],
		        param);

		slInfo = new MTSliderInfo("B1 Limiter Threshold", 0.0, 18., 0.25, 5,
		        6.75, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Limiter Threshold", 0.0, 18., 0.25, 5,
		        9.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[1], param);

		slInfo = new MTSliderInfo("B3 Limiter Threshold", 0.0, 18., 0.25, 5,
		        9.5, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[2], param);

		slInfo = new MTSliderInfo("B4 Limiter Threshold", 0.0, 18., 0.25, 5,
		        11.25, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[3], param);

		slInfo = new MTSliderInfo("B5 Limiter Threshold", 0.0, 18., 0.25, 5,
		        13.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_LIMITER_THRESH_INFO[4], param);

		// Only two soft clip thresholds are put, for DSP700_AGC_SOFT_CLIP_THRESH_INFO indices 0
		// and 1. The other band arrays in this block reach index 2 or 4.
		slInfo = new MTSliderInfo("B1 Soft Clip Threshold", 0.0, 18., 1.0, 3,
		        6.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[0], param);

		slInfo = new MTSliderInfo("B2 Soft Clip Threshold", 0.0, 18., 1.0, 3,
		        6.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[0] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[0]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);
		staticMap.put(MODULES[1] + DSP700_AGC[1]
		        + DSP700_AGC_SOFT_CLIP_THRESH_INFO[1], param);

		slInfo = new MTSliderInfo("B1 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[0],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[0],
		        param);

		slInfo = new MTSliderInfo("B2 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[1],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[1],
		        param);

		slInfo = new MTSliderInfo("B3 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[2],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[2],
		        param);

		slInfo = new MTSliderInfo("B4 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[3],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[3],
		        param);

		slInfo = new MTSliderInfo("B5 Output Mixer", -12.0, 12., 1.0, 3, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);
		staticMap.put(MODULES[0] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[0] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[0] + DSP700_MB_LEVEL_INFO[4],
		        param);
		staticMap.put(MODULES[1] + DSP700_AGC[1] + DSP700_MB_LEVEL_INFO[4],
		        param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		// Fixed count of 4. AGC_LOUDNESS_MNTR_INFO and the other AGC_* key arrays used in these
		// loops need at least four entries.
		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_LOUDNESS_MNTR_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_FAST_MODE_ENABLED_INFO[i], param);
		}

		// A separate choice info from the fast-mode one, though both are named "Enable" and hold
		// onOffChoice.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TRANS_MODE_ENABLED_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("NONE", null, true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ITU_FILER_ENABLED_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Target";
		// 22 targets, and index i gets the label -i - 10. Index 0 is "-10" and index 21 is "-31".
		chInfo.choices = new MTChoice[22];

		for (int i = 0; i < 22; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(-i - 10), null,
			        true);
		}
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_TARGET_LOUDNESS_INFO[i], param);
		}

		slInfo = new MTSliderInfo("Gate Threshold", -31., -10.0, 1.0, 3,
		        -16.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_GATE_THRESHOLD_INFO[i], param);
		}

		slInfo = new MTSliderInfo("ALC Pre-Amp Level", -20.0, 20., 1.0, 4, 0.0,
		        LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true,
		        1);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_PRE_AMP_LEVEL_INFO[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Response Time";
		// Positions run from "5 sec" at 0 to "20 min" at 10. Inserting a value in the middle
		// shifts every later index.
		chInfo.choices = new MTChoice[11];
		chInfo.choices[0] = new MTChoice("5 sec", null, true);
		chInfo.choices[1] = new MTChoice("10 sec", null, true);
		chInfo.choices[2] = new MTChoice("15 sec", null, true);
		chInfo.choices[3] = new MTChoice("20 sec", null, true);
		chInfo.choices[4] = new MTChoice("30 sec", null, true);
		chInfo.choices[5] = new MTChoice("45 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);
		chInfo.choices[10] = new MTChoice("20 min", null, true);
		param = new MTParameter(chInfo, 22, true, 2);

		for (int i = 0; i < 4; i++) {
			staticMap.put(AGC_ALC_RESPONSE_TIME_INFO[i], param);
		}
		// The ten dynamics processing parameters are built once here and reused by the 32-step
		// loop below. Each object therefore serves all 32 indices.
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInf.choices[2] = new MTChoice("Group 1",  "GRP1", true);
		chInf.choices[3] = new MTChoice("Group 2",  "GRP2", true);
		MTParameter paramMode = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Bypass Settings";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
		MTParameter paramBypass = new MTParameter(chInf, 22, true,
		        2);
		slInfo = new MTSliderInfo("Limiter Threshold", -20., 0., 1.0, 4, 0.0,
		        "dBFS");
		MTParameter paramThLim = new MTParameter(slInfo, 21, true,
		        1);
		slInfo = new MTSliderInfo("Threshold", -60., 0., 1.0, 6, -60.0, "dBFS");
		MTParameter paramThComp = new MTParameter(slInfo, 21, true,
		        1);
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		// Compressor ratios are labeled "1/x" with second string "x". The expander list below uses
		// "x/1", so the two lists cannot share objects.
		chInf.choices[0] = new MTChoice("1/1 (OFF)",  "1", true);
		chInf.choices[1] = new MTChoice("1/1.25",  "1.25", true);
		chInf.choices[2] = new MTChoice("1/1.5",  "1.5", true);
		chInf.choices[3] = new MTChoice("1/1.75",  "1.75", true);
		chInf.choices[4] = new MTChoice("1/2",  "2", true);
		chInf.choices[5] = new MTChoice("1/3",  "3", true);
		chInf.choices[6] = new MTChoice("1/4",  "4", true);
		chInf.choices[7] = new MTChoice("1/8",  "8", true);
		chInf.choices[8] = new MTChoice("1/16",  "16", true);
		MTParameter paramCompRatio = new MTParameter(chInf, 22, true,
		        2);
		slInfo = new MTSliderInfo("Expander Threshold", -80., -40., 1.0, 6,
		        -80.0, "dBFS");
		MTParameter paramThExp = new MTParameter(slInfo, 21, true,
		        1);
		slInfo = new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
		MTParameter paramDynGain = new MTParameter(slInfo, 21, true,
		        1);
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		chInf.choices = new MTChoice[9];
		chInf.choices[0] = new MTChoice("1/1 (OFF)",  "1", true);
		// Expander steps rise by 0.125 from 1 to 2: 1, 1.125, ..., 1.875, 2, which is nine
		// entries.
		chInf.choices[1] = new MTChoice("1.125/1",  "1.125", true);
		chInf.choices[2] = new MTChoice("1.25/1",  "1.25", true);
		chInf.choices[3] = new MTChoice("1.375/1",  "1.375", true);
		chInf.choices[4] = new MTChoice("1.5/1",  "1.5", true);
		chInf.choices[5] = new MTChoice("1.625/1",  "1.625", true);
		chInf.choices[6] = new MTChoice("1.75/1",  "1.75", true);
		chInf.choices[7] = new MTChoice("1.875/1",  "1.875", true);
		chInf.choices[8] = new MTChoice("2/1",  "2", true);
		MTParameter paramExpRatio = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Attack Time";
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("1 ms", null, true);
		chInf.choices[1] = new MTChoice("5 ms", null, true);
		chInf.choices[2] = new MTChoice("10 ms", null, true);
		chInf.choices[3] = new MTChoice("20 ms", null, true);
		chInf.choices[4] = new MTChoice("40 ms", null, true);
		chInf.choices[5] = new MTChoice("80 ms", null, true);
		chInf.choices[6] = new MTChoice("160 ms", null, true);
		MTParameter paramCompAttack = new MTParameter(chInf, 22, true,
		        2);
		chInf = new MTChoiceInfo();
		chInf.name = "Release Time";
		chInf.choices = new MTChoice[7];
		// Release options run from the largest rate, 48 dB/s at index 0, down to 6 dB/s at index
		// 6.
		chInf.choices[0] = new MTChoice("48 dB/s", null, true);
		chInf.choices[1] = new MTChoice("36 dB/s", null, true);
		chInf.choices[2] = new MTChoice("24 dB/s", null, true);
		chInf.choices[3] = new MTChoice("18 dB/s", null, true);
		chInf.choices[4] = new MTChoice("12 dB/s", null, true);
		chInf.choices[5] = new MTChoice("9 dB/s", null, true);
		chInf.choices[6] = new MTChoice("6 dB/s", null, true);
		MTParameter paramCompRelease = new MTParameter(chInf, 22, true,
		        2);

		// Fixed count of 32. Each IC_StringKeys.AUD_DYN_PROC_* array must hold at least 32 keys,
		// or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 32; i++) {
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i],
			        paramBypass);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i],
			        paramThLim);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i],
			        paramThComp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i],
			        paramCompRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i],
			        paramThExp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i],
			        paramExpRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],
			        paramCompAttack);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],
			        paramCompRelease);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		// GenericKeys[103] carries 2 and GenericKeys[104] carries 1. The option statuses below
		// follow the same order, with "not activated" first carrying 2.
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;
		staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "IAP Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("IAP Option is Not Activated", null, 2);
		status[1] = new MTStatus("IAP Option is Activated", null, 1);
		stInfo.status = status;
		staticMap.put("dIAPStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Loudness Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("Loudness Option is Not Activated", null,
		        2);
		status[1] = new MTStatus("Loudness Option is Activated", null,
		        1);
		stInfo.status = status;
		staticMap.put("dLoudOptStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// the "not activated" state is the last entry
		stInfo = new MTStatusInfo();
		stInfo.name = "ALC Option";
		status = new MTStatus[7];
		status[6] = new MTStatus("ALC Option is Not Activated", null,
		        2);
		// Indices 0 to 5 hold ALC2 through ALC32 in ascending order, so an index does not equal
		// the ALC number; index 3 is ALC8, for instance.
		status[0] = new MTStatus("ALC2 Option is Activated", null,
		        1);
		status[1] = new MTStatus("ALC4 Option is Activated", null,
		        1);
		status[2] = new MTStatus("ALC6 Option is Activated", null,
		        1);
		status[3] = new MTStatus("ALC8 Option is Activated", null,
		        1);
		status[4] = new MTStatus("ALC16 Option is Activated", null,
		        1);
		status[5] = new MTStatus("ALC32 Option is Activated", null,
		        1);
		stInfo.status = status;
		staticMap.put("dALCOptStatus_INFO", new MTParameter(stInfo, 23, true,
		        1));

		// Thumbnail

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		chInf.choices[2] = new MTChoice("Test", null, true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		// Index 0 is "Fast", and indices 1 to 10 read "1 sec" to "10 sec", so index i shows i
		// seconds.
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true,
		        2));

		// A string-only info, paired with 24 and 1 like the other MTParamInfo entries.
		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24,
		        true, 1));

		// Meter
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticMap.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vVBIInsert_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("vVBIInsert_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("0 Frame", null, true);
		chInf.choices[1] = new MTChoice("+1 Frame", null, true);
		chInf.choices[2] = new MTChoice("+2 Frame", null, true);
		chInf.choices[3] = new MTChoice("+3 Frame", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dLtcAtcDelay_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "LTC Input";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dLTCMonitoring_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("dAFDStatus_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		stInfo.status = onOffStatus;

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put("vDOLBYPresA1_INFO", param);
		staticMap.put("vDOLBYPresA2_INFO", param);

		// GPI_STATUS_I needs at least 3 keys. Names run "GPI 1" to "GPI 3" from i + 1.
		for (int i = 0; i < 3; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = "GPI " + (i + 1);
			stInfo.status = onOffStatus;

			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(GPI_STATUS_I[i], param);
		}

		choices = new MTChoice[3];
		choices[0] = new MTChoice("OFF", null, true);
		choices[1] = new MTChoice("Embed", null, true);
		choices[2] = new MTChoice("De-Embed", null, true);
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22, true, 2);
		// One mode parameter is shared by the three GPI_MODE_I keys.
		staticMap.put(GPI_MODE_I[0], param);
		staticMap.put(GPI_MODE_I[1], param);
		staticMap.put(GPI_MODE_I[2], param);
		chInf = new MTChoiceInfo();
		chInf.name = "Lock Input Selection";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Update Input Select with User Preset",
		        LEX.GenericKeys[18], true);
		chInf.choices[1] = new MTChoice(
		        "Do not change Input Select with User Preset",
		        LEX.GenericKeys[19], true);
		staticMap.put("dGpiConfig_INFO", new MTParameter(chInf, 22, true,
		        2));

		// More parameters

		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr",  "YBR", true);
		chInf.choices[1] = new MTChoice("RGB",  "RGB", true);
		staticMap.put("vVideoMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		stInfo = new MTStatusInfo();
		// The same MTStatusInfo, named " " plus GenericTitles[140], backs five keys through
		// separate MTParameter objects. Renaming it renames all five.
		stInfo.name = " " + LEX.GenericTitles[140];
		stInfo.status = onOffStatus;

		staticMap.put("vDOLBYPres_INFO", new MTParameter(stInfo, 23, true,
		        1));

		staticMap.put("dCCPresence_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vSdiTimecode_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vSdiTimecode2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		staticMap.put("vNameDropperPres_INFO", new MTParameter(stInfo, 23,
		        true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Auto Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Activate Manual Freeze";
		chInf.choices = onOffChoice;
		staticMap.put("vFrzManual_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
		staticMap.put("vAspectRatioOut_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticMap.put("vRgbGammut_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		// Save and load config are the only entries in this method built with false as the third
		// MTParameter argument; everything else passes true.
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, false,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, false,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Film Mode";
		chInf.choices = onOffChoice;
		staticMap.put("vFilmMode_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "3:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode32Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "2:2 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode22Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "5:5 Mode Disabled";
		chInf.choices = onOffChoice;
		staticMap.put("vMode55Disable_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = "Card Parameters";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryParam_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "Card Alarms";
		chInf.choices = onOffChoice;
		staticMap.put("dFactoryAlarm_INFO", new MTParameter(chInf, 22, true,
		        2));

		// Information
		stringInfo = new MTParamInfo("AFD Detected");
		staticMap.put("dInputAFDDetected_INFO", new MTParameter(stringInfo, 24,
		        true, 1));

		stringInfo = new MTParamInfo("AFD Inserted");
		staticMap.put("dOutputAFDInserted_SD_INFO", new MTParameter(stringInfo,
		        24, true, 1));
		staticMap.put("dOutputAFDInserted_HD_INFO", new MTParameter(stringInfo,
		        24, true, 1));

		// Six GPI status entries below share onOffStatus, and all of them have an empty name.
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusIn1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusIn2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser1_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser2_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser3_INFO", new MTParameter(stInfo, 23, true,
		        1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = onOffStatus;
		staticMap.put("dGpiStatusUser4_INFO", new MTParameter(stInfo, 23, true,
		        1));

		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn1_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "Select Input 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigIn2_2_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER1";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser1_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER2";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser2_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER3";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser3_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER4";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser4_INFO", new MTParameter(chInf, 22, true,
		        2));
		chInf = new MTChoiceInfo();
		chInf.name = "USER5";
		chInf.choices = onOffChoice;
		staticMap.put("dGpiConfigUser5_INFO", new MTParameter(chInf, 22, true,
		        2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[] {
		        new MTChoice(LEX.GenericKeys[19], null, true),
		        new MTChoice("AFD", null, true) };
		staticMap.put("dAFDInsertion_HD_INFO", new MTParameter(chInf, 22, true,
		       2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		// META_DATA and META_DATA_RCP indices 0 and 1 fill slots 1 and 2; slot 0 is
		// GenericKeys[19].
		chInf.choices[1] = new MTChoice(META_DATA[0],  META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1],  META_DATA_RCP[1], true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put("dMetaDataInsert_HD_INFO", param);
		staticMap.put("dMetaDataInsert_SD_INFO", param);		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Delay Compensation";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInfo.choices[1] = new MTChoice("-1 Frame (Default)", "-1FR", true);
		chInfo.choices[2] = new MTChoice("-2 Frame", "-2FR", true);
		param = new MTParameter(chInfo, 22, true, 2);
		// Keys from here on take only a MODULES prefix, with no DSP700_AGC part, so each parameter
		// goes under two keys.
		staticMap.put(MODULES[0] + "dDolbyDelayCompensate_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDelayCompensate_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Bitstream Detection Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice("Dolby E Only", "DE", true);
		chInf.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
		chInf.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
		param = new MTParameter(chInf, 22, true, 2);
		staticMap.put(MODULES[0] + "dDetMode_INFO", param);
		staticMap.put(MODULES[1] + "dDetMode_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[268];
		stInfo.status = new MTStatus[8];
		// BITSTREAM_FORMATS needs at least 8 entries.
		stInfo.status[0] = new MTStatus(BITSTREAM_FORMATS[0], null, 1);
		stInfo.status[1] = new MTStatus(BITSTREAM_FORMATS[1], null, 1);
		stInfo.status[2] = new MTStatus(BITSTREAM_FORMATS[2], null, 1);
		stInfo.status[3] = new MTStatus(BITSTREAM_FORMATS[3], null, 1);
		stInfo.status[4] = new MTStatus(BITSTREAM_FORMATS[4], null, 1);
		stInfo.status[5] = new MTStatus(BITSTREAM_FORMATS[5], null, 1);
		stInfo.status[6] = new MTStatus(BITSTREAM_FORMATS[6], null, 1);
		stInfo.status[7] = new MTStatus(BITSTREAM_FORMATS[7], null, 1);

		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dBitStreamFormat_INFO", param);
		staticMap.put(MODULES[1] + "dBitStreamFormat_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[268];
		stInfo.status = new MTStatus[DOLBY_DEC_STATUSES.length];
		// Only index 0 carries 1, and every later DOLBY_DEC_STATUSES entry carries 3. An empty
		// DOLBY_DEC_STATUSES would throw here at index 0.
		stInfo.status[0] =  new MTStatus(DOLBY_DEC_STATUSES[0], null, 1);
		for (int i = 1; i < DOLBY_DEC_STATUSES.length; i++) {
			stInfo.status[i] =  new MTStatus(DOLBY_DEC_STATUSES[i], null, 3);
		}	
		param = new MTParameter(stInfo, 23, true, 1);
		staticMap.put(MODULES[0] + "dDolyDecStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolyDecStatus_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[264];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dAuxChModeType_INFO", param);
		staticMap.put(MODULES[1] + "dAuxChModeType_INFO", param);  
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Coding Mode";
		chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
		for (int i = 0; i < PCM_CODING_MODE_VALS.length; i++) {
			chInfo.choices[i] = new MTChoice(PCM_CODING_MODE_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMCodingMode_INFO", param);
		staticMap.put(MODULES[1] + "dPCMCodingMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dolby Surr. Mode";
		chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {
			// DOLBY_SURR_MIX_VALS_RCP is read at the same index, so it needs at least as many
			// entries as DOLBY_SURR_MIX_VALS.
			chInfo.choices[i] = new MTChoice(DOLBY_SURR_MIX_VALS[i], DOLBY_SURR_MIX_VALS_RCP[i], true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMSurrMode_INFO", param);
		staticMap.put(MODULES[1] + "dPCMSurrMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = new MTChoice[31];
		for (int i = 0; i < chInfo.choices.length; i++) {
			// Index i gives -(i + 1): index 0 is "-1 dB" and index 30 is "-31 dB". The Dialnorm
			// status further down reserves index 0, so choice index i and status index i + 1 show
			// the same number.
			chInfo.choices[i] = new MTChoice(String.valueOf(-(i + 1)) + " dB", null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMDialNorm_INFO", param);
		staticMap.put(MODULES[1] + "dPCMDialNorm_INFO", param);
		      
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Overmod. Prot";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dOverModProtEn_INFO", param);
		staticMap.put(MODULES[1] + "dOverModProtEn_INFO", param);
  
		chInfo = new MTChoiceInfo();
		chInfo.name = "RF Mode Profile";
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		// RF and Line mode profile choices come from the same RF_MODE_COMPR_VALS but are built as
		// separate arrays.
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMProgCompr_INFO", param);
		staticMap.put(MODULES[1] + "dPCMProgCompr_INFO", param);
 
		chInfo = new MTChoiceInfo();
		chInfo.name = "Line Mode Profile";
		chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(RF_MODE_COMPR_VALS[i], null, true);
		}
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dPCMDynaRange_INFO", param);
		staticMap.put(MODULES[1] + "dPCMDynaRange_INFO", param);

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "DUP Image";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("1", null, 1);
		stInfo.status[1] = new MTStatus("2", null, 1);
		stInfo.status[2] = new MTStatus("3", null, 1);
		stInfo.status[3] = new MTStatus("4", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put(MODULES[0] + "dDUPCurrentProc" + "_INFO", param);
		staticMap.put(MODULES[1] + "dDUPCurrentProc" + "_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output";
		chInfo.choices = new MTChoice[4];
		chInfo.choices[0] = new MTChoice("CH7&8", null, true);
		chInfo.choices[1] = new MTChoice("CH15&16", null, true);
		chInfo.choices[2] = new MTChoice("CH23&24", null, true);
		chInfo.choices[3] = new MTChoice("CH31&32", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDolbyDecOutSel_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDecOutSel_INFO", param);

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Bitstream Mode";
		stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
		for (int i = 0; i < BIT_STREAM_MODE_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(BIT_STREAM_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		// Fixed count of 9. Each IC_StringKeys array in these status blocks needs at least 9 keys,
		// and both modules share one MTParameter per key index.
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.BITSTREAM_KEYS_INFO[i], param);
		}			

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Coding Mode";
		stInfo.status = new MTStatus[13];
		// Reads LEX.DOLBY_CODING_MODE_VALS indices 0 to 12, so that array needs at least 13
		// entries.
		for (int i = 0; i < 13; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_CODING_MODE_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.CODING_MODE_KEYS_INFO[i], param);
		}

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		stInfo.status = new MTStatus[32];
		// Index 0 is "Reserved", and index i from 1 to 31 reads "-i dBFS"; index 27, for example,
		// is "-27 dBFS".
		stInfo.status[0] = new MTStatus("Reserved", null, 1);
		for (int i = 1; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(String.valueOf(-i) + " dBFS", null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[i], param);
		}

		//STATUS
		stInfo = new MTStatusInfo();
		stInfo.name = "RF Overmod. Prot";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Disabled", "OFF", 1);
		stInfo.status[1] = new MTStatus("Enabled", "ON", 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Line Mode Profile";
		// Two slots beyond the RF_MODE_COMPR_VALS entries: "Custom" at index length and "N/A" at
		// length + 1. With 6 profiles that is 8 slots, with "Custom" at 6 and "N/A" at 7.
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 2];
		// status.length - 2 equals RF_MODE_COMPR_VALS.length, so the loop reads only valid source
		// indices.
		for (int i = 0; i < stInfo.status.length - 2; i++) {
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);
		stInfo.status[RF_MODE_COMPR_VALS.length + 1] = new MTStatus("N/A", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "RF Mode Profile";
		stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length + 2];
		for (int i = 0; i < stInfo.status.length - 2; i++) {
			stInfo.status[i] = new MTStatus(RF_MODE_COMPR_VALS[i], null, 1);
		}
		stInfo.status[RF_MODE_COMPR_VALS.length] = new MTStatus("Custom", null, 1);
		stInfo.status[RF_MODE_COMPR_VALS.length + 1] = new MTStatus("N/A", null, 1);
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Dolby Surr. Mode";
		stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_MIX_VALS.length; i++) {
			// Unlike the choice version, this status version passes null instead of the _RCP
			// string.
			stInfo.status[i] = new MTStatus(DOLBY_SURR_MIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Surr. EX Mode";
		stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
		for (int i = 0; i < DOLBY_SURR_EX_MIX_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(DOLBY_SURR_EX_MIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Pref. Downmix";
		stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
		for (int i = 0; i < PREF_DOWNMIX_VALS.length; i++) {
			stInfo.status[i] = new MTStatus(PREF_DOWNMIX_VALS[i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,  1);
		for (int i = 0; i < 9; i++) {
			staticMap.put(MODULES[0] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
			staticMap.put(MODULES[1] + IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[i], param);
		}

		//metadata
		stInfo = new MTStatusInfo();
		stInfo.name = "Program Configuration";

		// Fixed at 39 slots. The loop fills one slot per LEX.DOLBY_PROGRAM_NAMES entry, then slot
		// 38 is set to GenericKeys[267]. The names array may therefore hold at most 39 entries: a
		// 39th name is replaced, and more would throw. Slots between the last name and 38 stay
		// null.
		stInfo.status = new MTStatus[39];

		for (int i = 0; i < LEX.DOLBY_PROGRAM_NAMES.length; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES[i], null, 1);
		}

		stInfo.status[38] = new MTStatus(LEX.GenericKeys[267], null, 0);

		param = new MTParameter(stInfo, 23, true,  1);
		staticMap.put(MODULES[0] + "dProgramConfig_INFO", param);
		staticMap.put(MODULES[1] + "dProgramConfig_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[271];
		stInfo.status=new MTStatus[6];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[291], null, 1);
		stInfo.status[1]=new MTStatus(LEX.GenericKeys[292], null, 1);
		stInfo.status[2]=new MTStatus(LEX.GenericKeys[293], null, 1);
		stInfo.status[3]=new MTStatus(LEX.GenericKeys[294], null, 1);
		stInfo.status[4]=new MTStatus(LEX.GenericKeys[295], null, 1);
		// Only the last entry carries 2; the five before it carry 1.
		stInfo.status[5]=new MTStatus(LEX.GenericKeys[267], null, 2);

		param = new MTParameter(stInfo, 23, true,
		        1);
		staticMap.put(MODULES[0] + "dProgramOutRate_INFO",
		        param);
		staticMap.put(MODULES[1] + "dProgramOutRate_INFO",
		        param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Channels";
		choices = new MTChoice[TITLE_CHANNELS_PAIR.length];
		for (int i = 0; i < TITLE_CHANNELS_PAIR.length; i++) {
			// RCP_TITLE_CHANNELS_PAIR is read at the same index, so it must be at least as long as
			// TITLE_CHANNELS_PAIR.
			choices[i] = new MTChoice(TITLE_CHANNELS_PAIR[i], RCP_TITLE_CHANNELS_PAIR[i], TITLE_CHANNELS_PAIR[i], true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncOutSelCh_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncOutSelCh_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoding Mode";
		choices = new MTChoice[8];
		// The third string is a shorter form for the test modes, such as "Dolby-E Enc. Test -18
		// dBFS".
		choices[0] = new MTChoice("Dolby-E Encode", null, "Dolby-E Encode", true);
		choices[1] = new MTChoice("Pass-through", null, "Pass-through", true);
		choices[2] = new MTChoice("Dolby-E Encode Test Mode -18 dBFS", null, "Dolby-E Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby-E Encode Test Mode -20 dBFS", null, "Dolby-E Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby-E Encode Test Mode Silence", null, "Dolby-E Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Use last valid Metadata", null, true);
		choices[1] = new MTChoice("Stop Encoding", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		// One reversion-mode parameter serves the DEnc and eEnc keys of both modules, four keys in
		// all.
		staticMap.put(MODULES[0] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyeEncMetaReversionMode_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyeEncMetaReversionMode_INFO", param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Bit Depth";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("20 bits", null, true);
		choices[1] = new MTChoice("16 bits", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncBitDepth_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitDepth_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "48 kHz Pulldown";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Disabled", null, true);
		choices[1] = new MTChoice("Enabled", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyEEncPulldowmMode_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncPulldowmMode_INFO",
		        param);

		stInfo = new MTStatusInfo();

		stInfo.name = "Encoder";
		status = new MTStatus[3];
		status[0] = new MTStatus("Encoding Active", null,
		        1);
		status[1] = new MTStatus("Encoding Stopped", null,
		        1);
		status[2] = new MTStatus("Passthrough Enabled", null,
		        1);
		stInfo.status = status;

		param = new MTParameter(stInfo, 23, true,
		        1);
		// Four keys, DEnc and EEnc under both modules, share one encoder status parameter.
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[0] + "dDolbyEEncEncoderStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncEncoderStatus_INFO",
		        param);
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Frame Sync";
		stInfo.status = new MTStatus[3];
		// The HTML label splits the text over two lines with <br>, and the third argument holds
		// the same text on one line without markup. Keep the two in step when editing.
		stInfo.status[0] = new MTStatus("<html>Video sync present<br>" +
				 "at Dolby E frame rate</html>", null,
				 "Video sync present at Dolby E frame rate",
		        1);
		stInfo.status[1] = new MTStatus("<html>Video sync rate valid<br>" +
				 "but not at Dolby E frame rate</html>",
				         null,
				         "Video sync rate valid but not at Dolby E frame rate",
		                 1);

		stInfo.status[2] = new MTStatus(
		   "<html>Video sync rate invalid or<br>" +
		   "Dolby E encoding is OFF</html>",
            null, "Video sync rate invalid or " +
                  "Dolby E encoding is OFF",
           1);

		         param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyEEncSyncStatus_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyEEncSyncStatus_INFO",
		        param);
		status = new MTStatus[9];
		// "N/A" at index 0 carries 0. The eight rates after it carry 1, from "23.98 fps" at 1 to
		// "60 fps" at 8.
		status[0] = new MTStatus("N/A", null, 0);
		status[1] = new MTStatus("23.98 fps", null, 1);
		status[2] = new MTStatus("24 fps", null, 1);
		status[3] = new MTStatus("25 fps", null, 1);
		status[4] = new MTStatus("29.97 fps", null, 1);
		status[5] = new MTStatus("30 fps", null, 1);
		status[6] = new MTStatus("50 fps", null, 1);
		status[7] = new MTStatus("59.94 fps", null, 1);
		status[8] = new MTStatus("60 fps", null, 1);

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference Frame Rate";
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncRefStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncRefStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncRefStatus_INFO", param);
		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Bitstream";
		status = new MTStatus[5];
		status[0] = new MTStatus("<html>Metadata not present<html>", "Metadata not present", 1);
		status[1] = new MTStatus("<html>Metadata invalid<html>", null, 1);
		status[2] = new MTStatus("<html>Metadata valid,<br>does not include AC-3<html>", null,
				"Metadata valid, does not include AC-3", 1);
		status[3] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null,
				"Metadata valid with AC-3 metadata, no extended BSI", 1);
		status[4] = new MTStatus("<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null,
				"Metadata valid with AC-3 metadata and extended BSI", 1);
		stInfo.status = status;
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[0] + "dDolbyEEncBitstreamStatus_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyEEncBitstreamStatus_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoder Control";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby Digital Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby D Encode Test Mode -18 dBFS", null, "Dolby D Enc. Test -18 dBFS", true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true);
		choices[4] = new MTChoice("Dolby D Encode Test Mode -20 dBFS", null, "Dolby D Enc. Test -20 dBFS", true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true);
		choices[6] = new MTChoice("Dolby D Encode Test Mode Silence", null, "Dolby D Enc. Test Silence", true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, "Pass-through Test Silence", true);
		chInfo.choices = choices;

		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncEncoderMode_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncEncoderMode_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Data Rate";
		choices = new MTChoice[18];
		// Slots 0 and 1 are the two automatic rates. Slots 2 to 17 take FRAME_RATE_VALUES[i + 1],
		// which are indices 3 to 18 of that array, so it needs at least 19 entries. For example,
		// slot 2 shows FRAME_RATE_VALUES[3].
		choices[0] = new MTChoice("Automatic 384 kbps", null, true);
		choices[1] = new MTChoice("Automatic 448 kbps", null, true);

		for (int i = 2; i < 18; i++) {
			choices[i] = new MTChoice(FRAME_RATE_VALUES[i+1], null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		                        2);
		staticMap.put(MODULES[0] + "dDolbyDEncDataRate_INFO", param);
		staticMap.put(MODULES[1] + "dDolbyDEncDataRate_INFO", param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Stream Number";
		choices = new MTChoice[7];

		// Labels "0" to "6", matching the seven slots.
		for (int i = 0; i < 7; i++) {
			choices[i] = new MTChoice(String.valueOf(i), null, true);
		}
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] + "dDolbyDEncStreamNumber_INFO",
		        param);
		staticMap.put(MODULES[1] + "dDolbyDEncStreamNumber_INFO",
		        param);
		chInfo = new MTChoiceInfo();

		chInfo.name = "Bitstream Format";
		choices = new MTChoice[3];
		choices[0] = new MTChoice("Dolby D 32-bit", null, true);
		choices[1] = new MTChoice("Dolby D 16-bit Ch 1", null, true);
		choices[2] = new MTChoice("Dolby D 16-bit Ch 2", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true,
		                        2);
		staticMap.put(MODULES[0] +
		 "dDolbyDEncBitstreamFormat_INFO",
		         param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncBitstreamFormat_INFO",
		 param);
		chInfo = new MTChoiceInfo();
		chInfo.name = "Program Select";

		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int i = 0; i < chInfo.choices.length; i++) {
			// RCP_PROG_TXT[i] fills both the second and third arguments, so it must be at least as
			// long as PROG_TXT.
			chInfo.choices[i] =new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], RCP_PROG_TXT[i], true);
		}	
		param = new MTParameter(chInfo, 22, true,
		        2);
		staticMap.put(MODULES[0] +
		"dDolbyDEncMetaSource_INFO",
		param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncMetaSource_INFO",
		param);

		stInfo = new MTStatusInfo();
		stInfo.name = "AC3 Program Config";
		// Thirteen entries from LEX.DOLBY_PROGRAM_NAMES2[24 + i], indices 24 to 36, directly after
		// the 24 used by Program Config.
		stInfo.status = new MTStatus[13];
		for (int i = 0; i < stInfo.status.length; i++) {
			stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[24+i], null, 1);
		}
		param = new MTParameter(stInfo, 23, true,
		1);
		staticMap.put(MODULES[0] +
		"dDolbyDEncInProgram_INFO",
		param);
		staticMap.put(MODULES[1] +
		"dDolbyDEncInProgram_INFO",
		param);

		// 19 rates, from "32 kbps" at index 0 to "640 kbps" at index 18.
		final String DR[] = { "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps",
				"112 kbps", "128 kbps", "160 kbps","192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps",
				"448 kbps", "512 kbps", "576 kbps", "640 kbps" };

		stInfo = new MTStatusInfo();
		stInfo.name = "Data Rate";
		// One more slot than DR: slot 19 holds "N/A" with 0. The 19 rates before it carry 1 and
		// pass the same string twice.
		stInfo.status = new MTStatus[DR.length + 1];

		for (int i = 0; i < DR.length; i++) {
			stInfo.status[i] = new MTStatus(DR[i], DR[i], 1);

		}
		stInfo.status[DR.length] = new MTStatus("N/A", "N/A", 0);

		param = new MTParameter(stInfo, 23, true, 1);

		staticMap.put(MODULES[0] + "dDataRate_DE_INFO", param);
		staticMap.put(MODULES[1] + "dDataRate_DE_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name="Detected Fiber Module";

		// Sized from FIBER_MODELS, so an empty array gives an empty status list.
		stInfo.status = new MTStatus[FIBER_MODELS.length];
		for (int i = 0; i < FIBER_MODELS.length; i++) {
			stInfo.status[i] = new MTStatus(FIBER_MODELS[i], null, 1);
		}
		staticMap.put("dOpticFiberModule_INFO", new MTParameter(stInfo, 23, true, 1));

		// Rear type
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		stInfo.status = new MTStatus[XVP3901_REARS.length];
		for (int i = 0; i < XVP3901_REARS.length; i++) {
			stInfo.status[i] = new MTStatus(XVP3901_REARS[i], null, 1);
		}
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		    
		// Audio modules
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 1";
		// Each audio module gets its own status array with the same MODULE_STR labels, not a
		// shared one.
		stInfo.status = new MTStatus[MODULE_STR.length];
		for(int i = 0; i < MODULE_STR.length; i++){
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		staticMap.put("dModuleInstalled1_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Module 2";
		stInfo.status = new MTStatus[MODULE_STR.length];
		for(int i = 0; i < MODULE_STR.length; i++){
			stInfo.status[i] = new MTStatus(MODULE_STR[i], null, 1);
		}
		staticMap.put("dModuleInstalled2_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass Relay";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put("dBypassRealy_INFO", param);		
				
		// The DSP700_JA_* key arrays in this block need at least 8 entries each. Every index gets
		// the same MTParameter under both module prefixes, 16 keys per parameter.
		slInfo = new MTSliderInfo("Input Gain", -20., 20.0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_INPUT_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_INPUT_GAIN_I[i], param);
		}

		slInfo = new MTSliderInfo("Zero Zone Above", 0, 6, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_I[i], param);
		}
		
		slInfo = new MTSliderInfo("Zero Zone Below", -6, 0, 1.0, 4, 0.0, LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_ZERO_GAIN_ZONE_B_I[i], param);
		}
		
		slInfo = new MTSliderInfo("Max Gain", 0.0, 20., 1.0, 4, 10., LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_MAX_GAIN_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Time";
		chInfo.choices = new MTChoice[10];
		chInfo.choices[0] = new MTChoice("10 sec", null, true);
		chInfo.choices[1] = new MTChoice("15 sec", null, true);
		chInfo.choices[2] = new MTChoice("20 sec", null, true);
		chInfo.choices[3] = new MTChoice("30 sec", null, true);
		chInfo.choices[4] = new MTChoice("40 sec", null, true);
		chInfo.choices[5] = new MTChoice("50 sec", null, true);
		chInfo.choices[6] = new MTChoice("1 min", null, true);
		chInfo.choices[7] = new MTChoice("5 min", null, true);
		chInfo.choices[8] = new MTChoice("10 min", null, true);
		chInfo.choices[9] = new MTChoice("15 min", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_RELEASE_TIME_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_RELEASE_TIME_I[i], param);
		}

		// Same name as the earlier "Max Gain" slider, but 15. instead of 20. as third argument, so
		// the two cannot share one object.
		slInfo = new MTSliderInfo("Max Gain", 0.0, 15., 1.0, 4, 10., LEX.GenericUnits[4]);
		param = new MTParameter(slInfo, 21, true, 1);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_MAX_GAIN_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Response";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("Soft", null, true);
		chInfo.choices[1] = new MTChoice("Mid", null, true);
		chInfo.choices[2] = new MTChoice("Hard", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_TRANS_RESPONSE_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_TRANS_RESPONSE_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Processing";
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice("Live", null, true);
		chInfo.choices[1] = new MTChoice("Speech", null, true);
		chInfo.choices[2] = new MTChoice("Pop", null, true);
		chInfo.choices[3] = new MTChoice("Uni", null, true);
		chInfo.choices[4] = new MTChoice("Classic", null, true);
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_LIMITER_PROC_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_LIMITER_PROC_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable Loudness Monitoring";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "dDSP700JaMonitor_INFO", param);
		staticMap.put(MODULES[1] + "dDSP700JaMonitor_INFO", param);
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bypass";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		for (int i = 0; i < 8; i++) {
			staticMap.put(MODULES[0] + DSP700_JA_BYPASS_I[i], param);
			staticMap.put(MODULES[1] + DSP700_JA_BYPASS_I[i], param);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = "ALC Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("J\u00fcnger Level Mode", "JUNG", "JUNGER", true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", "ITU", "BS.1770", true);
		param = new MTParameter(chInfo, 22, true, 2);
		staticMap.put(MODULES[0] + "aJAAgcITUFilterEnabledPGM1_INFO", param);
		staticMap.put(MODULES[1] + "aJAAgcITUFilterEnabledPGM1_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Metadata Presence";
		stInfo.status = onOffStatus;		
		param = new MTParameter(stInfo, 23, true, 1);
		// Four keys, the JA and LA variants under both modules, share one presence parameter.
		staticMap.put(MODULES[0] + "aJAMetadataPres_INFO", param);			
		staticMap.put(MODULES[1] + "aJAMetadataPres_INFO", param);
		staticMap.put(MODULES[0] + "aLAMetadataPres_INFO", param);			
		staticMap.put(MODULES[1] + "aLAMetadataPres_INFO", param);
		// Runs after every put above, so any key it puts that was also put here ends up with its
		// value.
		rcp200_initMetadataStaticInfo(staticMap);
	}
}
