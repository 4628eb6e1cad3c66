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
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Describes this card's parameters through the static staticInfo table. In this file the second
 * MTParameter argument goes with the info type: 21 for sliders, 22 for choices and 23 for status.
 */
public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {

    private static String _CH = "CH";
    private static String[] DELAY_SEC = {
        "3 sec", "5 sec", "7 sec", "10 sec", "15 sec",
        "20 sec", "30 sec", "40 sec", "50 sec", "60 sec",
        "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
    /**
     * Shared by all instances. Keys are parameter names with an _INFO suffix, and a later put
     * under the same key replaces the earlier value.
     */
    protected static HashMap staticInfo = new HashMap();

    /**
     * Puts the display description of each parameter into staticInfo. Step order matters only
     * where a local is reused: stInfo, status, paramAudio, chInfo and slInfo.
     */
    private static void fillStaticInfo() {
        MTChoice[] onOffChoice = new MTChoice[]{new MTChoice(LEX.GenericKeys[19], null, true), new MTChoice(LEX.GenericKeys[18], null, true)};	// ON - OFF choice values (i.e. ON, OFF)
        // onOffStatus is the same array for vCD1 and vCD2, and okWarningStatus is the same array
        // for avWarning and aMonitAlarmEnable. Editing one element affects both entries that share
        // it.
        MTStatus[] onOffStatus = new MTStatus[]{new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus(LEX.GenericKeys[18], null, 1)};										// ON - OFF status values (i.e. ON, OFF)
        MTStatus[] okWarningStatus = new MTStatus[]{new MTStatus(LEX.GenericKeys[0], null, 1), new MTStatus(LEX.GenericKeys[3], null, 2)};
        MTStatusInfo stInfo = new MTStatusInfo();

        // VIDEO
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[]{new MTStatus(LEX.GenericKeys[0], null, 1), new MTStatus(LEX.GenericKeys[1], null, 3)};
        staticInfo.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        // A fresh MTStatusInfo is needed before each put because the map holds the previous one.
        // Refilling the old object would rename and re-state the entry already stored.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        staticInfo.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for vCD1
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168];
        stInfo.status = onOffStatus;
        staticInfo.put("vCD1_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for vCD2
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169];
        stInfo.status = onOffStatus;
        staticInfo.put("vCD2_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for avStatusIn
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
        // Sized to the ten assignments that follow. A larger array would leave null states, and a
        // smaller one throws on the extra assignments.
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[146], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[147], null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[148], null, 1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[149], null, 1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[150], null, 1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[151], null, 1);
        stInfo.status[6] = new MTStatus("Fail Over Mode Detected", null, 3);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[173], null, 3);
        stInfo.status[8] = new MTStatus(LEX.GenericTitles[57], null, 3);
        stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16], null, 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for aDetectGrp1,2,3,4
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        MTStatus[] status = new MTStatus[]{new MTStatus(LEX.GenericKeys[19], null, 3), new MTStatus(LEX.GenericKeys[18], null, 1)};
        stInfo.status = status;
        // One MTParameter instance is stored under all four group keys, so a change made to it
        // through one key is seen through the other three.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);

        staticInfo.put("aDetectGrp1_INFO", paramAudio);
        staticInfo.put("aDetectGrp2_INFO", paramAudio);
        staticInfo.put("aDetectGrp3_INFO", paramAudio);
        staticInfo.put("aDetectGrp4_INFO", paramAudio);

        //		STATIC INFO for avRefFormat
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        // Eight slots for the eight assignments below, on the same rule as the array above.
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[38], null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[39], null, 1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[148], null, 1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[149], null, 1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[150], null, 1);
        stInfo.status[6] = new MTStatus(LEX.GenericKeys[151], null, 1);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[155], null, 2);
        staticInfo.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));

        //		STATIC INFO for Luma
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800.0D, 800D, 1.0D, 50, 0.0D, "");
        staticInfo.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vGGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[117], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vGGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vBGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[118], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vRGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[119], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vOffsetG
        slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100.0D, 100D, 1.0D, 20, 0.0D, "");
        staticInfo.put("vOffsetG_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for dFieldMode
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Additional Frame Delay";
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
        staticInfo.put("dFieldMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dSrcSelIn
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168], "1", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
        staticInfo.put("dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dAutoSwitch
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        staticInfo.put("dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "75% Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        staticInfo.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));


        //		STATIC INFO for dAutoSwitchDelay
        slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0.0D, 15D, 1.0D, 3, 0.0D, LEX.GenericUnits[0]);
        staticInfo.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));

        //		STATIC INFO for vHue
        slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0D, 180D, 1.0D, 10, 0.0D, LEX.GenericUnits[11]);
        staticInfo.put("vHue_INFO", new MTParameter(slInfo, 21, true, 2));

        //		STATIC INFO for dUserMode
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for uUC
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("uUC_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dLoadConfig
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 3);
        staticInfo.put("vInputFail_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Threshold";
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        staticInfo.put("aNoSignalThreshold_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // The array size is a fixed 16, but the loop runs over DELAY_SEC.length, which is 16
        // today. A seventeenth delay would throw ArrayIndexOutOfBoundsException in the loop, and
        // removing one would leave a null choice at the end.
        chInfo.choices = new MTChoice[16];
        for (int i = 0; i < DELAY_SEC.length; i++) {
            chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        }
        staticInfo.put("aNSAlarmDelay_INFO", new MTParameter(chInfo, 22, true, 2));

        // ALERT
        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK", null, 1);
        stInfo.status[1] = new MTStatus("Busy", null, 2);
        staticInfo.put("ALERT_INFO", new MTParameter(stInfo, 23, true, 1));

        // DUAL CARD REDUNDANCY
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], "V", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], "A1", true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], "A1A2", true);
        staticInfo.put("dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // This array is shared by the four presence entries below. Replacing one element changes
        // all four, so an entry that needs different states must get its own array.
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = st;
        staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E1 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E2 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        staticInfo.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        // A new array is needed here. Writing into the old status array would also change the
        // aDetectGrp entries, which still hold it through paramAudio.
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
        stInfo.status = status;
        staticInfo.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[73];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[256], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[257], null, 1);
        stInfo.status = status;
        staticInfo.put("dVidOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // dGpiConfig
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("Update Input Select with User Preset", LEX.GenericKeys[19], true);
        chInfo.choices[1] = new MTChoice("Do not change Input Select with User Preset", LEX.GenericKeys[18], true);
        staticInfo.put("dGpiConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus((LEX.GenericKeys[19]), null, 1);
        stInfo.status[1] = new MTStatus((LEX.GenericKeys[18]), null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));


        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Silence Alarm";
        stInfo.status = okWarningStatus;
        staticInfo.put("aMonitAlarmEnable_INFO", new MTParameter(stInfo, 23, true, 1));


        // CHANNELS_ALARMS_TITLES must have at least as many entries as CHANNELS_ALARMS_INFO, or
        // the title lookup throws. Every entry here shares the onOffChoice array.
        for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++) {
            chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[i];
            chInfo.choices = onOffChoice;
            staticInfo.put(CHANNELS_ALARMS_INFO[i], new MTParameter(chInfo, 22, true, 2));
        }

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[3], null, 2);
        stInfo.status = status;
        // This reassignment comes after the aDetectGrp puts. Those four keys keep the earlier
        // two-state object, while the silence keys below get this three-state one.
        paramAudio = new MTParameter(stInfo, 23, true, 1);


        // Every silence key maps to the one three-state paramAudio built just above.
        for (int i = 0; i < AUD_SILENCE_I.length; i++) {
            staticInfo.put(AUD_SILENCE_I[i], paramAudio);
        }

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        // This lock entry is put under one key per channel pair, while mute, phase, level and
        // delay are put under each channel.
        MTParameter chLockParam = new MTParameter(chInfo, 22, true, 2);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter chMuteParam = new MTParameter(chInfo, 22, true, 2);

        // -96 to 12 in steps of 0.5 gives 216 steps, or 217 positions. Every level key shares this
        // object and its plain _CH title.
        slInfo = new MTSliderInfo(_CH, -96.0D, 12D, 0.5D, 10, 0.0D, LEX.GenericUnits[4]);
        MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;
        MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);

        slInfo = new MTSliderInfo(LEX.GenericTitles[74], 0.0D, 2000D, 1.0D, 200, 0.0D, LEX.GenericUnits[1]);
        MTParameter coarseDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo(LEX.GenericTitles[75], 0.0D, 47D, 1.0D, 3, 0.0D, LEX.GenericUnits[8]);
        MTParameter fineDelayCh1Param = new MTParameter(slInfo, 21, true, 1);
        // channels are handled in pairs; each pair shares one lock key
        for (int i = 0, j = 0; i < 16; i += 2, j++) {
            staticInfo.put(AUDIO_LVL_KEYS_I[i], lvlParam);
            staticInfo.put(AUDIO_LVL_KEYS_I[i + 1], lvlParam);
            staticInfo.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
            staticInfo.put(AUDIO_MUTE_KEYS_I[i + 1], chMuteParam);
            staticInfo.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
            staticInfo.put(AUDIO_PHASE_KEYS_I[i + 1], chPhInvertParam);
            staticInfo.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
            staticInfo.put(AUDIO_DLY_C_KEYS_I[i + 1], coarseDelayCh1Param);
            staticInfo.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
            staticInfo.put(AUDIO_DLY_F_KEYS_I[i + 1], fineDelayCh1Param);
            staticInfo.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
        }

        // audioOpMode
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);

        // AUD_OP_MODE_KEYS_I_HD needs at least 16 entries, and all 16 keys map to the same
        // opModeParam.
        for (int i = 0; i < 16; i++) {
            staticInfo.put(AUD_OP_MODE_KEYS_I_HD[i], opModeParam);
        }

        //		vFrzManual
        chInfo = new MTChoiceInfo();
        chInfo.name = "Activate Manual Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzManual_INFO", new MTParameter(chInfo, 22, true, 2));

        // dDnMixMode
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(MIX_MODE[0], null, true);
        chInfo.choices[2] = new MTChoice(MIX_MODE[1], null, true);
        staticInfo.put("dDnMixMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		vFrzType
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice("Field 1", "FLD1", true);
        chInfo.choices[1] = new MTChoice("Field 2", "FLD2", true);
        chInfo.choices[2] = new MTChoice("Frame", "FRM", true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        staticInfo.put("vFrzType_INFO", new MTParameter(chInfo, 22, true, 2));

        //		vFrzMode
        chInfo = new MTChoiceInfo();
        chInfo.name = "Auto Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2));
    }

}
