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

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface,
     MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

  /** \brief table used to define the parameters at the class level.
   */
  static HashMap staticInfo = new HashMap();
  /**
   * Every OFF/ON choice parameter below stores this array reference, not a copy. It has to be
   * assigned before initStaticInfoparams runs, or those choice infos hold null choices.
   */
  static MTChoice[] OFF_ON_CHOICES;

  /** \brief OFF/ON status values.
  */
  static MTStatus[] offOnStatus = new MTStatus[2];

  /**
   * Index i here and index i in CS_AUDIO_VALS_RCP_2 describe the same Card Link setting. Both
   * arrays hold 6 entries.
   */
  static final String[] CS_AUDIO_VALS_2 = {"Not Connected on Card Link", "Slave 1 of Video Card",
      "Slave 1 of Video Card, Slave 2 is present", "Slave 2 of Video Card, Slave 1 is present", "Master",
      "Slave of Audio Master Card"};
  static final String[] CS_AUDIO_VALS_RCP_2 = {"NONE", "V-A1", "A1-2", "V-A2", "MSTR", "A2"};

    /**
     * Fills staticInfo once with the class-level parameter descriptions. Choice infos are always
     * registered here with 22 and 2, status infos with 23 and 1, and sliders with 21 and 2.
     */
    private static void initStaticInfoparams() {

    MTChoiceInfo chInf;

    // Running index into the array being filled. It is reset to 0 before each new array, so the
    // choice order matches the order of the statements.
    int selCh = 0;

    /***
    * \brief add all generic common and global parameters
    * common params dSaveConfig, dLoadConfig, dLoadFactory, dUserMode
    ***/
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[33],   LEX.GenericKeys_RCP[33], true);

    staticInfo.put(  "dLoadFactory_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[33],   LEX.GenericKeys_RCP[33], true);

    staticInfo.put(  "dLoadConfig_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice(  LEX.GenericKeys[90],   LEX.GenericKeys_RCP[90], true);

    staticInfo.put(  "dSaveConfig_INFO",  new MTParameter( chInf, 22
                                                    , true , 2 ));

    MTStatusInfo stInfo;

    /***
    * \brief status: Manual Mode
    */
    stInfo = new MTStatusInfo();
    stInfo.name = "Manual Card Configuration";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
    stInfo.status[1] = new MTStatus("ON", "ON",   2);

    staticInfo.put( "dLocalConfig_INFO", new MTParameter( stInfo, 23
                                                   , true , 1 ));

    /***
    * \brief parameter: user mode
    */
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    // Five user-mode choices. The last one takes key 115, not the next key in sequence.
    chInf.choices = new MTChoice[5];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

    staticInfo.put(  "dUserMode_INFO", new MTParameter( chInf, 22
                                                 , true , 2 ));


    /***
    * \brief parameter: vOutput1
    */
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[302];
    stInfo.status = new MTStatus[2];

    selCh=0;
    stInfo.status[selCh] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);

    staticInfo.put( "vOutput1_INFO", new MTParameter( stInfo, 23
                                               , true , 1));

    // The same MTParameter instance is stored for vOutput1 and vManualSwitchRCP. A change made
    // through either key shows in both.
    staticInfo.put( "vManualSwitchRCP_INFO", new MTParameter( stInfo, 23
                                               , true , 1));

    /***
    * \brief common params aSwitchConfig, dAlarmMode
    */

    /***
    * \brief parameter: Switch Configuration
    */
    chInf = new MTChoiceInfo();
    // aSwitchConfig uses label keys 321, 75 and 343. vBckBypassStatus reuses the same keys for its
    // first three statuses.
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);

    MTParameter param;
    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put( "aSwitchConfig_INFO",  param);

    /***
    * \brief parameter: Input 1 Settings Apply to Input 2 (dAlarmMode)
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Input 1 Settings Apply to Input 2";
    // Shares OFF_ON_CHOICES by reference, so the OFF/ON order is whatever that array holds.
    chInf.choices = OFF_ON_CHOICES;

    staticInfo.put( "dAlarmMode_INFO",  new MTParameter( chInf,22
                                                  , true , 2));

    /***
    * \brief parameter: vBckBypass
    */
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[84];
    stInfo.status = new MTStatus[4];

    selCh=0;
    // The first three statuses use the same label keys, in the same order, as the aSwitchConfig
    // choices. The fourth, Backup Input, has no counterpart there.
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
    selCh++;
    stInfo.status[selCh] = new MTStatus( LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
    selCh++;
    stInfo.status[selCh] = new MTStatus("Backup Input","BKUP", 3);

    staticInfo.put( "vBckBypassStatus_INFO", new MTParameter( stInfo, 23
                                                       , true , 1));

    /***
    * \brief parameter: Test Pgm
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Program Test";
    chInf.choices = OFF_ON_CHOICES;

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put("dTestProg_INFO", param);

    /***
    * \brief parameter: Test Monitor
    */
    chInf = new MTChoiceInfo();
    chInf.name = "Monitor Test";
    chInf.choices = OFF_ON_CHOICES;

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put("dTestMntr_INFO", param);

    /***
    * \brief add and fill for each specific parameters preview output, switch mode
    * switch duration
    */
    // switch preview output config
    chInf = new MTChoiceInfo();
    chInf.name = "Channel";
    chInf.choices = new MTChoice[4];

    selCh=0;
    chInf.choices[selCh] = new MTChoice("Auto","AUTO",  true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Input 1","IN1", true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Input 2","IN2", true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Program","PROG", true);

    staticInfo.put(  "aPreviewOutput_INFO", new MTParameter( chInf, 22
                                               , true , 2));

    /***
    * \brief parameter: Switch Mode
    */
    chInf = new MTChoiceInfo();
    // This has the same display name as aSwitchConfig but a different choice set, stored under
    // aSwitchMode_INFO. The RCP labels are null.
    chInf.name = "Switch Mode";
    chInf.choices = new MTChoice[3];

    selCh=0;
    chInf.choices[selCh] = new MTChoice( "Switch To", null, true);
    selCh++;
    chInf.choices[selCh] = new MTChoice("Switch and return", null, true);
    selCh++;
    chInf.choices[selCh] = new MTChoice( "Toggle", null, true);

    param = new MTParameter( chInf, 22
                           , true , 2);
    staticInfo.put(  "aSwitchMode_INFO", param);

    /***
    * \brief parameter: Switch Duration
    */
    MTSliderInfo sldr;

    sldr = new MTSliderInfo("Duration", 0.0, 69.0, 1.0, 10, 0.0, null);
    param = new MTParameter( sldr,  21
                           , true , 2);
    staticInfo.put("dSwitchToRet_D_INFO", param);

    // Both dRevConfig_Rep keys share the switch-duration slider object (0 to 69). They cannot be
    // given a different range without a new MTParameter.
    staticInfo.put("dRevConfig_Rep_1_INFO", param);
    staticInfo.put("dRevConfig_Rep_2_INFO", param);

    /***
    * \brief add for each Audio parameters presence, sample rate , etc..
    */
    for ( int i = 0; i < 8; i++) {
      chInf = new MTChoiceInfo();
      chInf.name = AES_ENABLED_TEXT[i];
      chInf.choices = OFF_ON_CHOICES;

      param = new MTParameter(chInf, 22
                                , true , 2);
      staticInfo.put( AES_ENABLED_INFO[i], param);
    }

    // Only indices 0 to 6 are filled, so AES_Errors needs at least 7 entries. A shorter array
    // throws ArrayIndexOutOfBoundsException, and any entries past 6 stay null.
    MTStatus[] stAes = new MTStatus[ AES_Errors.length ];

    for ( int i =0; i < 5; i++) stAes[i] = new MTStatus( AES_Errors[i], null, 3);

    stAes[5] = new MTStatus( AES_Errors[5], null, 1);
    stAes[6] = new MTStatus( AES_Errors[6], null, 0);

    // AES_Errors-based statuses are shared by all eight AUD_PRESENCE_AES_I keys.
    // AUD_PRESENCE_AES_ST and AUD_PRESENCE_AES_I need at least 8 entries.
    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_PRESENCE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter(  stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_PRESENCE_AES_I[i], param);
    }

    // A new array is created here, so the eight error-status infos built above keep the 7-entry
    // array. The eight infos built below all share this 3-entry one.
    stAes = new MTStatus[3];
    stAes[0] = new MTStatus("No Errors", null,   1);
    stAes[1] = new MTStatus("Error Alarms", null, 3);
    stAes[2] = new MTStatus("Disabled", null,0);

    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_PRESENCE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter( stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_PRESENCE_AES_I2[i], param);
    }

    // Eleven sample-rate statuses. Some labels come from LEX.GenericKeys and the rest are literal
    // text, all with null RCP labels.
    stAes = new MTStatus[11];
    stAes[0] =new MTStatus(LEX.GenericKeys[264], null,1);
    stAes[1] =new MTStatus("16 Khz", null,1);
    stAes[2] =new MTStatus("22 kHz", null,1);
    stAes[3] =new MTStatus("24 kHz", null,1);
    stAes[4] =new MTStatus("32 kHz", null,1);
    stAes[5] =new MTStatus("44.1 kHz", null,1);
    stAes[6] =new MTStatus(LEX.GenericKeys[21], null,1);
    stAes[7] =new MTStatus(LEX.GenericKeys[187], null,1);
    stAes[8] =new MTStatus(LEX.GenericKeys[22], null,1);
    stAes[9] =new MTStatus("176.4 kHz", null,1);
    stAes[10] =new MTStatus("192 kHz", null,1);

    // All eight sample-rate infos share the one 11-entry status array.
    // AUD_INPUT_SAMPLE_RATE_AES_ST and AUD_INPUT_SAMPLE_RATE_AES_I need at least 8 entries.
    for ( int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = AUD_INPUT_SAMPLE_RATE_AES_ST[i];
      stInfo.status = stAes;
      param = new MTParameter( stInfo, 23
                                , true , 1);
      staticInfo.put( AUD_INPUT_SAMPLE_RATE_AES_I[i], param);
    }

    /***
    * \brief add for each fields, particular Audio parameter like Level Duration and Threshold
    */
    // Enable
    chInf = new MTChoiceInfo();
    chInf.name = "Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    // Every per-input key is registered twice, once under INPUT_PREFIX[0] and once under
    // INPUT_PREFIX[1], with the same param object. Both inputs therefore always get identical
    // ranges and choices.
    for (int i = 0; i < PARAMS_E_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
    }
    // Level
    chInf = new MTChoiceInfo();
    chInf.name = "Level";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("1", null, true);
    chInf.choices[2] = new MTChoice("2", null, true);
    param = new MTParameter( chInf, 22
                           , true , 2);
    for (int i = 0; i < PARAMS_LEVEL_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
    }
    // Duration 1-90
    sldr = new MTSliderInfo("Duration", 1.0, 90.0, 1.0, 10, 5.0, LEX.GenericUnits[0]);
    param = new MTParameter( sldr, 21
                           , true , 2);
    // PARAMS_D_INFO index 0 to 11 and 20 to the end get the 1-90 slider. Index 12 to 19 get the
    // 0-90 slider below. The array therefore needs at least 20 entries.
    for (int i = 0; i < 12; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }
    // Duration
    for (int i = 20; i < PARAMS_D_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }

    // Duration 0-90
    sldr = new MTSliderInfo("Duration", 0.0, 90.0, 1.0, 10, 5.0, LEX.GenericUnits[0]);
    // This slider is built only after the 20-and-up loop above has used the 1-90 slider in param.
    // If it is moved earlier, those indices get the 0-90 range instead.
    param = new MTParameter(  sldr, 21
                            , true, 2);

    for (int i = 12; i <= 19; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
    }

    // Thresold Input 1 and 2
    sldr = new MTSliderInfo("Threshold", -12.0, 0.0, 1.0, 3, -2.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    // PARAMS_V_INFO is split into fixed index bands, each with its own slider or choice: 12-19,
    // 20-27, 28-35, 36-43, 44-51, 52-55, 56-59, 60-63, 64-67 and 68-71. Index 0 to 11 get nothing
    // here. The array needs at least 72 entries, and inserting a key shifts every later band.
    for (int i = 12; i < 20; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -20.0, 0.0, 1.0, 3, -17.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 20; i < 28; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -40.0, -20.0, 1.0, 3, -30.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 28; i < 36; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", -80.0, -40.0, 1.0, 3, -60.0, "dBFS");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 36; i < 44; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 1.0, 20.0, 1.0, 3, 8.0, "dB");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 44; i < 52; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 0.0, 10.0, 1.0, 3, 5.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 52; i < 56; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 95.0, 180.0, 5.0, 10, 115.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 56; i < 60; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Threshold", 0.0, 10.0, 1.0, 3, 7.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 60; i < 64; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Program Config
    chInf = new MTChoiceInfo();
    chInf.name = "Program Config";
    chInf.choices = new MTChoice[37];
    // METADATA_PROG is read at index 0 to 36, so it needs at least 37 entries. The RCP labels are
    // null.
    for (int i = 0; i < 37; i++) chInf.choices[i] = new MTChoice(METADATA_PROG[i], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 64; i < 68; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Lower Threshold", -31.0, -1.0, 1.0, 3, -1.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    for (int i = 68; i < 72; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
    }
    // Thresold
    sldr = new MTSliderInfo("Upper Threshold", -31.0, -1.0, 1.0, 3, -1.0, "");
    param = new MTParameter(  sldr, 21
                            , true, 2);
    // The upper dialnorm threshold has the same range as the lower one (-31 to -1). It uses its
    // own key array, DIALNORM_UPPER_INFO, read at index 0 to 3.
    for (int i = 0; i < 4; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DIALNORM_UPPER_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DIALNORM_UPPER_INFO[i], param);
    }
    // Led Color
    chInf = new MTChoiceInfo();
    chInf.name = "LED Color";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
    chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
    chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
    chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < PARAMS_LED_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
    }
    // No Lock
    chInf = new MTChoiceInfo();
    chInf.name = "No Lock";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_NO_LOCK_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_NO_LOCK_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_NO_LOCK_INFO[i], param);
    }
    // Parity
    chInf = new MTChoiceInfo();
    chInf.name = "Parity";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_PARITY_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_PARITY_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_PARITY_INFO[i], param);
    }
    // CRCC
    chInf = new MTChoiceInfo();
    chInf.name = "CRCC";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_CRCC_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_CRCC_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_CRCC_INFO[i], param);
    }
    // Validity
    chInf = new MTChoiceInfo();
    chInf.name = "Validity";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    for (int i = 0; i < AES_VALIDITY_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_VALIDITY_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_VALIDITY_INFO[i], param);
    }
    // Not 48
    chInf = new MTChoiceInfo();
    chInf.name = "Not 48kHz";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
    , true, 2);
    for (int i = 0; i < AES_NOT_48_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + AES_NOT_48_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + AES_NOT_48_INFO[i], param);
    }
    // PCM
    chInf = new MTChoiceInfo();
    chInf.name = "PCM";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(  chInf, 22
                            , true, 2);
    for (int i = 0; i < DATA_TYPE_PCM_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_PCM_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_PCM_INFO[i], param);
    }
    // DolbyE
    chInf = new MTChoiceInfo();
    chInf.name = "Dolby-E";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(  chInf, 22
                            , true, 2);
    for (int i = 0; i < DATA_TYPE_DE_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DE_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DE_INFO[i], param);
    }
    // DolbyDigital
    chInf = new MTChoiceInfo();
    chInf.name = "Dolby Digital AC3";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
                           , true, 2);
    for (int i = 0; i < DATA_TYPE_DD_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_DD_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_DD_INFO[i], param);
    }
    // NonPCM
    chInf = new MTChoiceInfo();
    chInf.name = "Non PCM";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter( chInf, 22
                           , true, 2);
    for (int i = 0; i < DATA_TYPE_NPCM_INFO.length; i++) {
      staticInfo.put(INPUT_PREFIX[0] + DATA_TYPE_NPCM_INFO[i], param);
      staticInfo.put(INPUT_PREFIX[1] + DATA_TYPE_NPCM_INFO[i], param);
    }

    stInfo = new MTStatusInfo();
    stInfo.name = "URS Reference Slot 10 Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("vUrsRefPresSlot10_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "URS Reference Slot 20 Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("vUrsRefPresSlot20_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "AES1 Reference Presence";
    stInfo.status = offOnStatus;
    staticInfo.put("dAES1RefPresence_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Reference Status";
    // Three reference statuses, registered under avRefStatus_INFO.
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus("OK",null ,1);
    stInfo.status[1] = new MTStatus("Error, No Master Card",null ,3);
    stInfo.status[2] = new MTStatus("Error, Reference Input Mismatch",null ,3);
    staticInfo.put("avRefStatus_INFO", new MTParameter( stInfo, 23
                                                   , true , 1));
    // Adding ChoiceInfo and status infos
    // CS Audio configuration
    chInf = new MTChoiceInfo();
    chInf.name = "Card Link Config";
    chInf.choices = new MTChoice[6];
    // The loop bound comes from choices.length (6). CS_AUDIO_VALS_2 and CS_AUDIO_VALS_RCP_2 must
    // both have at least that many entries, and an added choice needs all three sizes raised
    // together.
    for (int i = 0; i < chInf.choices.length; i++) {
      chInf.choices[i] = new MTChoice(CS_AUDIO_VALS_2[i], CS_AUDIO_VALS_RCP_2[i], true);
    }
    param = new MTParameter( chInf, 22
                           , true, 2);
    staticInfo.put("aBusOUTCfg_INFO", param);

    // Reference Origin
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[29];
    // The first two labels add a slot suffix to LEX.GenericKeys[77]. The last is literal text.
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[77] + " Slot 10", null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[77] + " Slot 20", null, 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[268], null, 1);
    stInfo.status[3] = new MTStatus("Free-Run", null, 1);
    staticInfo.put("avRefOrigin_INFO", new MTParameter(stInfo, 23, true, 1));

    // URS ref type
    MTStatus[] status = new MTStatus[10];
    status[0] = new MTStatus("No Lock", null, 0);
    status[1] = new MTStatus("Undefined", null, 0);
    status[2] = new MTStatus("23.976 Hz source", null, 1);
    status[3] = new MTStatus("24.0 Hz source", null, 1);
    status[4] = new MTStatus("25.0 Hz source", null, 1);
    status[5] = new MTStatus("29.97 Hz source", null, 1);
    status[6] = new MTStatus("30.0 Hz source", null, 1);
    status[7] = new MTStatus("48 kHz source", null, 1);
    status[8] = new MTStatus("96 kHz source", null, 1);
    status[9] = new MTStatus("GPS source", null, 1);
    stInfo = new MTStatusInfo();
    stInfo.name = "URS-10";
    stInfo.status = status;
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put(URS_REF_TYPES_I[0], param);
    stInfo = new MTStatusInfo();
    stInfo.name = "URS-20";
    stInfo.status = status;
    param = new MTParameter(stInfo, 23, true, 1);
    staticInfo.put(URS_REF_TYPES_I[1], param);

    // Rear Type
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    // Four rear types. The last entry, "No Rear / Invalid", is given a different third value (2)
    // from the other three (1).
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus("110-DRP or 110-3DRP (HD-26)", null, 1);
    stInfo.status[1] = new MTStatus("75-DRP or 75-3DRP (HD-26)", null, 1);
    stInfo.status[2] = new MTStatus("75-TRP (BNC)", null, 1);
    stInfo.status[3] = new MTStatus("No Rear / Invalid", null, 2);
    staticInfo.put("dRearType_INFO", new MTParameter( stInfo, 23
                                               , true, 1));

    // REV_CONFIG enable parameters
    chInf = new MTChoiceInfo();
    chInf.name = "Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    // All REV_CONFIG enable keys share one OFF/ON parameter.
    for (int i = 0; i < REV_CONFIG_ENABLED_I.length; i++) staticInfo.put(REV_CONFIG_ENABLED_I[i], param);

    // REV_CONFIG program type
    chInf = new MTChoiceInfo();
    chInf.name = "Type";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("Silence", null, true);
    chInf.choices[1] = new MTChoice("File 1", null, true);
    chInf.choices[2] = new MTChoice("File 2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    // All REV_CONFIG program type keys share one three-choice parameter.
    for (int i = 0; i < REV_CONFIG_PROG_TYPE_I.length; i++) staticInfo.put(REV_CONFIG_PROG_TYPE_I[i], param);

    // Test Program and Test Monitor AES
    chInf = new MTChoiceInfo();
    chInf.name = "AES";
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice("OFF", null, true);
    chInf.choices[1] = new MTChoice("EBU", null, true);
    chInf.choices[2] = new MTChoice("Apology #1", null, true);
    chInf.choices[3] = new MTChoice("Apology #2", null, true);
    param = new MTParameter(chInf, 22, true, 2);
    // One AES choice object serves both the program and monitor test keys. TEST_MONTR_I must be at
    // least as long as TEST_PGM_I.
    for (int i = 0; i < TEST_PGM_I.length; i++) {
      staticInfo.put(TEST_PGM_I[i], param);
      staticInfo.put(TEST_MONTR_I[i], param);
    }
  }
   }
