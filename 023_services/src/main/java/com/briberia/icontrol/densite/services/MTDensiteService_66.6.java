package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Parameter descriptors live in staticInfo under the parameter name plus "_INFO". Per-input keys
 * are built by prefixing INPUT_PREFIX[0] or INPUT_PREFIX[1], and card-wide keys have no prefix.
 */
public class MTDensiteService_66 extends MTDensiteCardService2
        implements HCO1821_0066Interface, MTRawDataProducer,
        MSBRelationInterface, MSBAdapterParent
{
  /**
   * This map is static, so every instance reads the same descriptors. HashMap.put replaces an
   * existing key, so for any key the last put in initStaticInfoparams wins.
   */
  static HashMap staticInfo = new HashMap<>();

  // Fills the shared parameter descriptor map (status, choice, slider and integer infos).
  private static void initStaticInfoparams() {
    // The second MTParameter argument always follows the info type: 21 for MTSliderInfo, 22 for
    // MTChoiceInfo, 23 for MTStatusInfo and 24 for MTIntegerInfo. Keep that pairing when adding
    // entries.
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
    staticInfo.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

    MTChoiceInfo chInf = new MTChoiceInfo();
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

    stInfo = new MTStatusInfo();
    stInfo.name = "Manual Card Configuration";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
    stInfo.status[1] = new MTStatus("ON", "ON", 2);
    staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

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
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);
    staticInfo.put("vOutput1_INFO", new MTParameter(stInfo, 23, true, 1));
    // Both keys share stInfo, so they always show the same two states.
    staticInfo.put("vManualSwitchRCP_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[56];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
    chInf.choices[1] = new MTChoice("URS 29.97Hz", "2997 Hz", true);
    chInf.choices[2] = new MTChoice("URS 25Hz", "25 Hz", true);
    staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];
    // Choice index 0 is key 321, index 1 is key 75 and index 2 is key 343. vBckBypassStatus_INFO
    // below lists its first three states in the same order, so the two tables must be reordered
    // together.
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
    MTParameter param = new MTParameter(chInf, 22, true, 2);
    staticInfo.put("vPayLoad_INFO", param);

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[84];
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
    // Index 3 has no matching choice in vPayLoad_INFO, so only the status table can show it.
    stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
    staticInfo.put("vBckBypassStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    // Unlike the other duration sliders, this one runs from 0 to 69 and has no unit.
    MTSliderInfo sldr = new MTSliderInfo("Duration", 0.0, 69.0, 1.0, 10, 0.0, null);
    param = new MTParameter(sldr, 21, true, 2);
    staticInfo.put("dSwitchToRet_D_INFO", param);

    // default duration range for every delay parameter of both inputs
    sldr = new MTSliderInfo("Duration", 1.0, 90.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    // Order matters here. This loop gives 1 to 90 to every non-null delay entry, then the blocks
    // below overwrite indices 7 to 10 with 0 to 90 and indices 0 and 1 with 0 to 13. Moving this
    // loop after them would undo those narrower ranges.
    for (int i = 0; i < PARAMS_D_INFO.length; i++) {
      if (PARAMS_D_INFO[i] != null) {
        staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
        staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
      }
    }
    sldr = new MTSliderInfo("Duration", 0.0, 90.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    // PARAMS_D_INFO needs at least 11 entries. Unlike the loop above, nothing here skips nulls, so
    // a null entry would give a key ending in "null" instead of being left out.
    for (int i = 7; i < 11; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }
    sldr = new MTSliderInfo("Duration", 0.0, 13.0, 1.0, 10, 0.0, LEX.GenericUnits[0]);
    param = new MTParameter(sldr, 21, true, 2);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[0], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[0], param);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[1], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[1], param);

    sldr = new MTSliderInfo("Black detect", 0.0, 140.0, 10.0, 3, 0.0, "mV");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[5], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[5], param);

    sldr = new MTSliderInfo("Freeze detect", 0.0, 15.0, 1.0, 1, 0.0, null);
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[6], param);
    staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[6], param);

    sldr = new MTSliderInfo("Silence", -80.0, -40.0, 1.0, 2, -80.0, "dB");
    param = new MTParameter(sldr, 21, true, 1);
    // Indices 11 to 26 of PARAMS_V_INFO, which is 16 entries per input, share one Silence slider
    // from -80 to -40 dB. PARAMS_V_INFO therefore needs at least 27 entries.
    for (int i = 11; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }

    sldr = new MTSliderInfo("Occurence", 1.0, 8.0, 1.0, 1, 1.0, "");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_O_INFO", param);
    staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_O_INFO", param);

    sldr = new MTSliderInfo("Detection Window", 1.0, 83.0, 1.0, 5, 5.0, "");
    param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_P_INFO", param);
    staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_P_INFO", param);

    // alarm levels: the first 27 entries exist per input, the rest once for the card
    chInf = new MTChoiceInfo();
    chInf.name = "Level";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("1", null, true);
    chInf.choices[2] = new MTChoice("2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    // One MTParameter instance goes under every key in these loops, so a change to its info shows
    // under all of them.
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
    }
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_LEVEL_INFO[i], param);
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[61];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
    }
    // The bound is PARAMS_LEVEL_INFO.length, so PARAMS_E_INFO must be at least as long as
    // PARAMS_LEVEL_INFO or this throws ArrayIndexOutOfBoundsException.
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_E_INFO[i], param);
    }

    chInf = new MTChoiceInfo();
    chInf.name = "LED Color";
    chInf.choices = new MTChoice[4];
    // LED_COLORS needs at least 4 entries, and choice index i is LED_COLORS[i].
    chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
    chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
    chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
    chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < 27; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
    }
    // The same bound applies here, so PARAMS_LED_INFO must be at least as long as
    // PARAMS_LEVEL_INFO.
    for (int i = 27; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(PARAMS_LED_INFO[i], param);
    }

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[247];
    // Both bus presence infos get their own name but point at this one status array.
    MTStatus[] st = new MTStatus[2];
    st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
    stInfo.status = st;
    staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[248];
    stInfo.status = st;
    staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

    // input status: valid formats first, then the other input states
    MTStatus[] stIn = new MTStatus[26];
    // Indices 0 to 12 take VALID_FORMATS[0..12] and indices 13 to 25 take
    // VALID_OTHER_INPUT_STATUS[0..12]. For example, index 14 is VALID_OTHER_INPUT_STATUS[1]. Both
    // arrays need at least 13 entries. Of the other states only index 13 uses 1 like the formats,
    // and indices 14 to 25 use 3.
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
    stInfo = new MTStatusInfo();
    stInfo.name = "Input 1 status";
    stInfo.status = stIn;
    // vPresIn1_INFO and vPresIn2_INFO point at the same stIn array, so changing one entry changes
    // the status of both inputs.
    staticInfo.put("vPresIn1_INFO", new MTParameter(stInfo, 23, true, 1));
    stInfo = new MTStatusInfo();
    stInfo.name = "Input 2 status";
    stInfo.status = stIn;
    staticInfo.put("vPresIn2_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "Operation Format";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("HD/SD", "HDSD", true);
    chInf.choices[1] = new MTChoice("ASI", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    staticInfo.put("vFormatTypeIn_INFO", new MTParameter(chInf, 22, true, 2));

    // chOffOn is shared by the meter, alarm mode and thumbnail entries below. Its order, key 19
    // then key 18, matches the other two-state tables in this method.
    MTChoice[] chOffOn = new MTChoice[2];
    chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    // ALM_NAME and METER_ENABLED_INFO need at least 16 entries. METER_ENABLED_INFO values are used
    // as keys as they stand, with no input prefix.
    for (int i = 0; i < 16; i++) {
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

    chInf = new MTChoiceInfo();
    chInf.name = "Input 1 Settings Apply to Input 2";
    chInf.choices = chOffOn;
    staticInfo.put("dAlarmMode_INFO", new MTParameter(chInf, 22, true, 2));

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
    // For indices 1 to 10 the choice index equals the number in its label, so index 3 reads "3
    // sec". Index 0 is "Fast".
    for (int i = 1; i < 11; i++) {
      chInf.choices[i] = new MTChoice(i + " sec", " sec", true);
    }
    staticInfo.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));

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
    chInf.name = TH_GRP[1];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[2];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailProgram_INFO", new MTParameter(chInf, 22, true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = TH_GRP[3];
    chInf.choices = chOffOn;
    staticInfo.put("dThumbnailPreview_INFO", new MTParameter(chInf, 22, true, 2));

    MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
    staticInfo.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Clean Siwtch";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[346], LEX.GenericKeys_RCP[19], 2);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[345], LEX.GenericKeys_RCP[18], 1);
    staticInfo.put("dCleanSwitchStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Card Monitoring";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
    stInfo.status[1] = new MTStatus("Fan Error", null, 3);
    stInfo.status[2] = new MTStatus("GPI Power Box Error", null, 3);
    staticInfo.put("vCardHealth_INFO", new MTParameter(stInfo, 23, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = "Channel";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("Auto", "AUTO", true);
    chInf.choices[1] = new MTChoice("Input 1", "IN1", true);
    chInf.choices[2] = new MTChoice("Input 2", "IN2", true);
    chInf.choices[3] = new MTChoice("Program", "PROG", true);
    staticInfo.put("vPreviewOutput_INFO", new MTParameter(chInf, 22, true, 2));
  }
}
