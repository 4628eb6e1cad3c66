package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_99
    extends MTDensiteCardService2
    implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

    /**
     * One map shared by every instance, keyed by parameter name plus "_INFO". A later put with the
     * same key replaces the earlier descriptor. HashMap has no locking, so filling must finish
     * before other threads read it.
     */
    static HashMap staticInfo = new HashMap();
	/**
	 * This field is read at the moment each descriptor is built. A value assigned to it after
	 * initStaticInfoparams runs does not reach those descriptors.
	 */
	static MTChoice[] OFF_ON_CHOICES;
	/**
	 * Unlike OFF_ON_CHOICES, the array object itself is handed to the reference-presence
	 * descriptors. Elements stored into its two slots later still show up there.
	 */
	static MTStatus[] offOnStatus = new MTStatus[2];

    /**
     * Index-aligned with CS_AUDIO_VALS_RCP_2: entry i of each becomes the long and short label of
     * choice i for aBusOUTCfg. Both arrays need at least six entries.
     */
    static final String[] CS_AUDIO_VALS_2 = {
        "Not Connected on Card Link", "Slave 1 of Video Card", "Slave 1 of Video Card, Slave 2 is present",
        "Slave 2 of Video Card, Slave 1 is present", "Master", "Slave of Audio Master Card"};
    static final String[] CS_AUDIO_VALS_RCP_2 = {
        "NONE", "V-A1", "A1-2", "V-A2", "MSTR", "A2"};

    // Fills the static parameter table with the choice, status and slider descriptors.
    private static void initStaticInfoparams() {

        // *****************************************************************************
        // General
        MTChoiceInfo chInf = new MTChoiceInfo();
        // The LEX title and key indices are positions into shared tables. Changing one relabels
        // this parameter only if the index is not reused elsewhere.
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF","OFF",1);
		stInfo.status[1] = new MTStatus("ON","ON",2);
		staticInfo.put("dLocalConfig_INFO",
					   new MTParameter(stInfo,23,true,1));
		
        // *****************************************************************************
        // Bypass
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[302];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[168],LEX.GenericKeys_RCP[168],1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[169],LEX.GenericKeys_RCP[169],1);		
		staticInfo.put("vOutput1_INFO",
					   new MTParameter(stInfo,23,true,1));
		// Both keys hold the same descriptor object, so editing it for one changes the other too.
		staticInfo.put("vManualSwitchRCP_INFO",
					   new MTParameter(stInfo,23,true,1));

		chInf = new MTChoiceInfo();
        chInf.name = "Switch Mode";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
        MTParameter param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("aSwitchConfig_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = "Input 1 Settings Apply to Input 2";
		// Every parameter that uses OFF_ON_CHOICES shares one array. Changing an element changes
		// all of them.
		chInf.choices = OFF_ON_CHOICES;
		staticInfo.put("dAlarmMode_INFO", new MTParameter(chInf,22,true,2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[84];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[343],LEX.GenericKeys_RCP[343],2);
        // Entries 0 to 2 reuse the labels of aSwitchConfig's three choices in the same order. The
        // fourth entry exists only as a status.
        stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
        staticInfo.put("vBckBypassStatus_INFO",
                       new MTParameter(stInfo,
                                       23, true,
                                       1));

        chInf = new MTChoiceInfo();
        chInf.name = "Program Test";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dTestProg_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = "Monitor Test";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dTestMntr_INFO", param);
        
        chInf = new MTChoiceInfo();
        chInf.name = "Channel";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Auto","AUTO",true);
        chInf.choices[1] = new MTChoice("Input 1","IN1",true);        
        chInf.choices[2] = new MTChoice("Input 2","IN2",true);
        chInf.choices[3] = new MTChoice("Program","PROG",true);
        staticInfo.put("aPreviewOutput_INFO",new MTParameter(chInf,
                                       22, true,
                                       2));
        chInf = new MTChoiceInfo();
		chInf.name = "Apply To All";
		chInf.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInf, 22, true, 2);
		staticInfo.put("dApplyToAll_INFO", param);
		
		// ********************************************************************************
		// Switch Return Config
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[3];
		// No short label is given for these choices, unlike the general switch mode above.
		chInf.choices[0] = new MTChoice("Switch To",null,true);
		chInf.choices[1] = new MTChoice("Switch and return",null,true);
		chInf.choices[2] = new MTChoice("Toggle",null,true);

		param = new MTParameter(chInf,
								22,true,2);
		staticInfo.put("aSwitchMode_INFO",param);

		// The same 0 to 69 range is used again for dRevConfig_Rep_1 and dRevConfig_Rep_2 further
		// down.
		MTSliderInfo sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
		param = new MTParameter(sldr,21,true,2);
		staticInfo.put("dSwitchToRet_D_INFO",param);		
        
        // *****************************************************************************
        // Reverberation params
        chInf = new MTChoiceInfo();
        // The two reverberation inputs get separate but identical descriptor objects, so either
        // can be changed without affecting the other.
        chInf.name = "No Repetition";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dRevConfig_NoRep_1_INFO", param);
        chInf = new MTChoiceInfo();
        chInf.name = "No Repetition";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("dRevConfig_NoRep_2_INFO", param);

        // *****************************************************************************
        // AES parameters
        MTStatus[] stAes;
        // Eight keys but names repeat every four. For example, i = 5 takes AES_ENABLED_TEXT[1],
        // the same name as i = 1. AES_ENABLED_INFO needs eight entries.
        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = AES_ENABLED_TEXT[i % 4];
            chInf.choices = OFF_ON_CHOICES;
            param = new MTParameter(chInf, 22,
                                    true, 2);
            staticInfo.put(AES_ENABLED_INFO[i], param);
        }

        // Sized from AES_Errors but only slots 0 to 6 are filled. AES_Errors needs at least seven
        // entries, and any slot past 6 stays null.
        stAes = new MTStatus[AES_Errors.length];
        for (int i = 0; i < 5; i++) {
            stAes[i] = new MTStatus(AES_Errors[i], null, 3);
        }
        stAes[5] = new MTStatus(AES_Errors[5], null,1);
        stAes[6] = new MTStatus(AES_Errors[6], null,0);

        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_PRESENCE_AES_ST[i];
            // All eight presence descriptors share this one array.
            stInfo.status = stAes;
            staticInfo.put(AUD_PRESENCE_AES_I[i], new MTParameter(stInfo,
                    23, true,
                    1));
        }
        // Reassigning stAes builds a new array. The eight descriptors above keep the previous one.
        stAes = new MTStatus[4];
        stAes[0] = new MTStatus("No Errors",null,1);
        stAes[1] = new MTStatus("Error Alarms",null,3);
        stAes[2] = new MTStatus("Disabled",null,0);
        stAes[3] = new MTStatus("No Rear",null, 3);

        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_PRESENCE_AES_ST[i];
            stInfo.status = stAes;
            staticInfo.put(AUD_PRESENCE_AES_I2[i], new MTParameter(stInfo,
                    23, true,
                    1));
        }
        // The position in this list is the reported sample-rate value. Entries must stay in this
        // order to match it.
        MTStatus[] stAesSR = new MTStatus[11];
        stAesSR[0] = new MTStatus(LEX.GenericKeys[264],null,1);
        stAesSR[1] = new MTStatus("16 Khz",null,1);
        stAesSR[2] = new MTStatus("22 kHz",null,1);
        stAesSR[3] = new MTStatus("24 kHz",null,1);
        stAesSR[4] = new MTStatus("32 kHz",null,1);
        stAesSR[5] = new MTStatus("44.1 kHz",null,1);
        stAesSR[6] = new MTStatus(LEX.GenericKeys[21],null,1);
        stAesSR[7] = new MTStatus(LEX.GenericKeys[187],null,1);
        stAesSR[8] = new MTStatus(LEX.GenericKeys[22],null,1);
        stAesSR[9] = new MTStatus("176.4 kHz",null,1);
        stAesSR[10] = new MTStatus("192 kHz",null,1);
        for (int i = 0; i < 8; i++) {
            stInfo = new MTStatusInfo();
            stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
            stInfo.status = stAesSR;
            staticInfo.put(AUD_INPUT_SAMPLE_RATE_AES_I[i],
                           new MTParameter(stInfo,
                                           23,true,
                                           1));
        }
        
        // *****************************************************************************
        // Audio config params for both inputs
        chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        // Each key is registered for both inputs, with the same descriptor object under both
        // prefixes.
        for (int i = 0; i < PARAMS_E_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Level";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("OFF",null,true);
        chInf.choices[1] = new MTChoice("1",null,true);
        chInf.choices[2] = new MTChoice("2",null,true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < PARAMS_LEVEL_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
        }
        // Slider bounds 1 and 90, used for PARAMS_D_INFO indices 4 to 11 and 20 to the end.
        // Indices 0 to 3 and 12 to 19 get bounds 0 and 90 below, so every index from 0 upward is
        // covered once.
        sldr = new MTSliderInfo("Duration", 1, 90, 1, 10, 5,
                                LEX.GenericUnits[0]);
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 4; i < 12; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        for (int i = 20; i < PARAMS_D_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0]+PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1]+PARAMS_D_INFO[i], param);
        }
        sldr = new MTSliderInfo("Duration", 0, 90, 1, 10, 5,
                                LEX.GenericUnits[0]);
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 0; i <= 3; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        for (int i = 12; i <= 19; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
        }
        // PARAMS_V_INFO is consumed in fixed blocks: 12 to 19, 20 to 27, 28 to 35 and 36 to 43 in
        // eights, then blocks of four up to 71. Moving an entry inside PARAMS_V_INFO changes which
        // range it receives.
        sldr = new MTSliderInfo("Threshold", -12, 0, 1, 3, -2, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 12; i < 20; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        // Adjacent threshold ranges meet but do not leave gaps. The bounds are -20..0, then
        // -40..-20, then -80..-40.
        sldr = new MTSliderInfo("Threshold", -20, 0, 1, 3, -17, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 20; i < 28; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", -40, -20, 1, 3, -30, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 28; i < 36; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", -80, -40, 1, 3, -60, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 36; i < 44; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 1,20, 1, 3, 8, "dB");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 44; i < 52; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 0, 10, 1, 3, 5, "dB");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 52; i < 56; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 95, 180, 5, 10, 115, "degrees");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 56; i < 60; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        sldr = new MTSliderInfo("Threshold", 0, 10, 1, 3, 7, "");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 60; i < 64; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Program Config";
        chInf.choices = new MTChoice[37];
        // METADATA_PROG needs at least 37 entries. Choice i takes label i.
        for (int i = 0; i < 37; i++) {
            chInf.choices[i] = new MTChoice(METADATA_PROG[i], null, true);
        }
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 64; i < 68; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }
        // Paired with the upper threshold below. Both span -31 to -1, with the lower one starting
        // at -31 and the upper at -24.
        sldr = new MTSliderInfo("Lower Threshold", -31, -1, 1, 3, -31, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 68; i < 72; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
        }
        // DIALNORM_UPPER_INFO needs four entries, one per lower-threshold key at PARAMS_V_INFO 68
        // to 71.
        sldr = new MTSliderInfo("Upper Threshold", -31, -1, 1, 3, -24, "dBFS");
        param = new MTParameter(sldr, 21, true, 2);
        for (int i = 0; i < 4; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DIALNORM_UPPER_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DIALNORM_UPPER_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "LED Color";
        chInf.choices = new MTChoice[4];
        // LED_COLORS needs at least four entries, in choice order.
        chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
        chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
        chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
        chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < PARAMS_LED_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "No Lock";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_NO_LOCK_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_NO_LOCK_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_NO_LOCK_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Parity";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_PARITY_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_PARITY_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_PARITY_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "CRCC";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_CRCC_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_CRCC_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_CRCC_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Validity";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_VALIDITY_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_VALIDITY_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_VALIDITY_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Not 48kHz";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < AES_NOT_48_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + AES_NOT_48_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + AES_NOT_48_INFO[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "PCM";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_PCM_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_PCM_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_PCM_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Dolby-E";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_DE_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DE_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DE_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Dolby Digital AC3";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_DD_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DD_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DD_INFO[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Non PCM";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < DATA_TYPE_NPCM_INFO.length; i++) {
            staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_NPCM_INFO[i], param);
            staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_NPCM_INFO[i], param);
        }

        // *****************************************************************************
        // Slots of Reference
        stInfo = new MTStatusInfo();
        stInfo.name = "URS Reference Slot 10 Presence";
        // The three presence descriptors share offOnStatus, so its two entries decide their labels
        // together.
        stInfo.status = offOnStatus;
        staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter(stInfo,
                23, true,
                1));
        stInfo = new MTStatusInfo();
        stInfo.name = "URS Reference Slot 20 Presence";
        stInfo.status = offOnStatus;
        staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter(stInfo,
                23, true,
                1));
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1 Reference Presence";
        stInfo.status = offOnStatus;
        staticInfo.put("dAES1RefPresence_INFO", new MTParameter(stInfo,
                23, true,
                1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference Status";
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus("OK",null,1);
        stInfo.status[1] = new MTStatus("Error, No Master Card",null,3);
        stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch",null,3);
        staticInfo.put("avRefStatus_INFO",new MTParameter(stInfo,
                                                          23, true,
                                                          1));

        chInf = new MTChoiceInfo();
        chInf.name = "Card Link Config";
        chInf.choices = new MTChoice[6];
        // The loop bound comes from the six-slot choices array, not from CS_AUDIO_VALS_2.
        for (int i = 0; i < chInf.choices.length; i++) {
            chInf.choices[i] = new MTChoice(CS_AUDIO_VALS_2[i],
                                            CS_AUDIO_VALS_RCP_2[i], true);
        }
        param = new MTParameter(chInf, 22, true, 2);
        staticInfo.put("aBusOUTCfg_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[29];
        stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[77] + " Slot 10",null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[77] + " Slot 20",null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[268],null,1);
        stInfo.status[3] = new MTStatus("Free-Run",null,1);
        staticInfo.put("avRefOrigin_INFO"
                       , new MTParameter(stInfo,
                                         23, true,
                                         1));

        // URS-10 and URS-20 share this list. The index of each entry is the reported reference
        // type, so the order must stay fixed.
        MTStatus[] status = new MTStatus[11];
        status[0] = new MTStatus("No Lock",null, 0);
        status[1] = new MTStatus("Undefined",null, 0);
        status[2] = new MTStatus("23.976 Hz source",null, 1);
        status[3] = new MTStatus("24.0 Hz source",null, 1);
        status[4] = new MTStatus("25.0 Hz source",null, 1);
        status[5] = new MTStatus("29.97 Hz source",null, 1);
        status[6] = new MTStatus("30.0 Hz source",null, 1);
        status[7] = new MTStatus("48 kHz source",null, 1);
        status[8] = new MTStatus("96 kHz source",null, 1);
        status[9] = new MTStatus("GPS source",null, 1);
        status[10] = new MTStatus("N/A",null, 0);
        stInfo = new MTStatusInfo();
        stInfo.name = "URS-10";
        stInfo.status = status;
        param = new MTParameter(stInfo, 23, true,
                                1);
        // URS_REF_TYPES_I needs at least two entries.
        staticInfo.put(URS_REF_TYPES_I[0], param);
        stInfo = new MTStatusInfo();
        stInfo.name = "URS-20";
        stInfo.status = status;
        param = new MTParameter(stInfo, 23, true,
                                1);
        staticInfo.put(URS_REF_TYPES_I[1], param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[31];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("110-DRP or 110-3DRP (HD-26)",null,1);
        stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (HD-26)",null,1);
        stInfo.status[2] = new MTStatus("75-TRP (BNC)",null,1);
        stInfo.status[3] = new MTStatus("No Rear / Invalid",null,2);
        staticInfo.put("dRearType_INFO",
                       new MTParameter(stInfo,
                                       23, true,
                                       1));

        // *****************************************************************************
        // Reverberation params
        chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = OFF_ON_CHOICES;
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < REV_CONFIG_ENABLED_I.length; i++) {
            staticInfo.put(REV_CONFIG_ENABLED_I[i], param);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Type";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Silence",null,true);
        chInf.choices[1] = new MTChoice("File 1",null,true);
        chInf.choices[2] = new MTChoice("File 2",null,true);
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < REV_CONFIG_PROG_TYPE_I.length; i++) {
            staticInfo.put(REV_CONFIG_PROG_TYPE_I[i], param);
        }

        // *****************************************************************************
        // Test params        
        chInf = new MTChoiceInfo();
		chInf.name = "AES";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("EBU",null,true);
		chInf.choices[2] = new MTChoice("Apology #1",null,true);
		chInf.choices[3] = new MTChoice("Apology #2",null,true);
		param = new MTParameter(chInf, 22, true, 2);
		// TEST_MONTR_I is read with the same index, so it must be at least as long as TEST_PGM_I.
		for(int i=0;i<TEST_PGM_I.length;i++)
		{
			staticInfo.put(TEST_PGM_I[i], param);
			staticInfo.put(TEST_MONTR_I[i], param);
		}
		
        // *****************************************************************************
        // Metering
            
        MTChoice[] chOffOn = new MTChoice[2];
        chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
         
        // ALM_NAME and METER_ENABLED_INFO need eight entries each.
        for (int i = 0; i < 8; i++) {
            chInf = new MTChoiceInfo();
            chInf.name = ALM_NAME[i];
            chInf.choices = chOffOn;
            staticInfo.put(METER_ENABLED_INFO[i], new MTParameter(chInf,
                    22,
                    true, 2));
        }
        
        chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		// Slots are filled in reverse, but the array index sets the choice position: key 242 is
		// choice 0 and key 241 is choice 2.
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[242],null,true);
		
		staticInfo.put("aMeter_freq_INFO",new MTParameter(chInf,
								   22,true,
								   2));

		chInf = new MTChoiceInfo();
		chInf.name = "Metering";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("VU",null,true);
		chInf.choices[1] = new MTChoice("Loudness (PCM only)",null,true);		
		staticInfo.put("aMeter_viewType_INFO",new MTParameter(chInf,
								   22,true,
								   2));

        // Each key gets its own slider object here, even though the settings are identical.
        sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
        param = new MTParameter(sldr,21,true,2);
        staticInfo.put("dRevConfig_Rep_1_INFO",param);
        sldr = new MTSliderInfo("Duration",0,69,1,10,0,null);
        param = new MTParameter(sldr,21,true,2);
        staticInfo.put("dRevConfig_Rep_2_INFO",param);

        chInf = new MTChoiceInfo();
        chInf.name = "Selection";
        chInf.choices = new MTChoice[12];
        chInf.choices[0] = new MTChoice("Input 1",null,true);
        chInf.choices[1] = new MTChoice("Input 2",null,true);
        chInf.choices[2] = new MTChoice("Program",null,true);
        chInf.choices[3] = new MTChoice("Monitoring",null,true);
        chInf.choices[4] = new MTChoice("Input 1 - AES1 Dolby E",null,true);
        chInf.choices[5] = new MTChoice("Input 1 - AES2 Dolby E",null,true);
        chInf.choices[6] = new MTChoice("Input 1 - AES3 Dolby E",null,true);
        chInf.choices[7] = new MTChoice("Input 1 - AES4 Dolby E",null,true);
        chInf.choices[8] = new MTChoice("Input 2 - AES1 Dolby E",null,true);
        chInf.choices[9] = new MTChoice("Input 2 - AES2 Dolby E",null,true);
        chInf.choices[10] = new MTChoice("Input 2 - AES3 Dolby E",null,true);
        chInf.choices[11] = new MTChoice("Input 2 - AES4 Dolby E",null,true);

        param = new MTParameter(chInf, 22, true, 2);
        
        // Both meter selections share one descriptor with the same twelve choices.
        staticInfo.put(METER_INPUT_ENABLED_INFO[0], param);
        staticInfo.put(METER_INPUT_ENABLED_INFO[1], param);

		// *****************************************************************************
		// Bypass 
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		// Entries 3 to 5 repeat the labels of entries 0 to 2 with the passive path text. Status i
		// and i + 3 differ only in path, so the order must be kept.
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[321]+", Audio Path: Active via Card",null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[75]+", Audio Path: Active via Card",null, 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[343]+", Audio Path: Active via Card",null,2);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[321]+", Audio Path: Passive via Relays",null, 2);
		stInfo.status[4] = new MTStatus(LEX.GenericKeys[75]+", Audio Path: Passive via Relays",null, 2);
		stInfo.status[5] = new MTStatus(LEX.GenericKeys[343]+", Audio Path: Passive via Relays",null,2);
		staticInfo.put("dBypassStatus_INFO",new MTParameter(stInfo,
									  23, true,
									  1));
		
    }

}
