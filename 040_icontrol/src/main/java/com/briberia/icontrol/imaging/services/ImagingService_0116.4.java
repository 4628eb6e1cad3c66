package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import java.util.HashMap;

/**
 * Imaging service that keeps its parameter info entries in step with the current settings, using
 * one dirty flag per setting group.
 */
public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface {

  private HashMap componentInfo = new HashMap();

  /**
   * Every flag starts true, so the first updateDependencies call builds all info entries.
   */
  private boolean inputFormatChanged = true;
  private boolean inVCropChanged = true;
  private boolean inHCropChanged = true;
  private boolean outputWndChanged = true;
  private boolean inputWndChanged = true;
  private boolean outputAspectRatioChanged = true;
  private boolean outputMaskChanged = true;
  private boolean bgColorChanged = true;
  private boolean refPresenceChanged = true;
  private boolean tcInsertionChanged = true;
  private boolean tcInsertionLineChanged = true;
  private boolean ccPresenceChanged = true;
  private boolean tcPresenceChanged = true;
  private boolean audioPresenceChanged = true;
  private double ratio = 1;
  private int outputAr = 1; //0 - 4:3, 1 - 16:9
  private int inputFormat = 0;
  private int minTcInsertionLine = 10;
  private int maxTcInsertionLine = 20;
  private int inVcropStep = 2;
  private int inYposStep = 2;
  private int inHcropStep = 4;
  private double anamorphism = 0;

  private int outVmax = 576;
  private int inHmax = 1920;
  private int inVmax = 1;
  private int maxOutHeight = 72;
  private int maxInHcrop = 0;
  private int maxInVcrop = 0;

  private double minOutWidth = 0.75;
  private double minOutHeight = 0.75;
  private double minInWidth = 0.75;
  private double minInHeight = 0.75;


  private int hCropLock = 0;
  private int vCropLock = 0;

  private String[] presetName = USER_CONFIG_SEL_I;

  private boolean presetNameChanged = false;

  /**
   * Runs each pending group once, in order, and clears its flag; returns true when at least one
   * step reported a change. The input format block must run first, because later blocks read the
   * limits it sets.
   */
  private boolean updateDependencies(boolean updateSvrStateTbl, int pageID) {
    int upd = 0;
    if (inputFormatChanged) {

      // NTSC formats get 486 output lines, a 61-line crop limit and timecode lines 10 to 20. All
      // other formats get 576 lines, a 72-line crop limit and timecode lines 7 to 22.
      if (isNtscFormat(inputFormat)) {
        maxOutHeight = 61;
        outVmax = 486;
        minTcInsertionLine = 10;
        maxTcInsertionLine = 20;
      }
      else {
        maxOutHeight = 72;
        outVmax = 576;
        minTcInsertionLine = 7;
        maxTcInsertionLine = 22;
      }

      // All the limit tables below are keyed by the same input format code, 0 to 13.
      inVmax = getMaxInputHeight(inputFormat);
      inHmax = getMaxInputWidth(inputFormat);
      maxInHcrop = getMaxInHcrop(inputFormat);
      maxInVcrop = getMaxInVcrop(inputFormat);
      inVcropStep = getInVcropStep(inputFormat);
      inYposStep = getInYposStep(inputFormat);
      inHcropStep = getInHcropStep(inputFormat);

      minOutWidth = 0.75;
      // Smallest output height fraction once both top and bottom crop by maxOutHeight lines. For
      // 576 lines: 1 - 72*2/576 = 0.75. For 486 lines: 1 - 61*2/486 is about 0.749.
      minOutHeight = 1.0 - maxOutHeight*2.0 / outVmax;
      // Smallest input width fraction at full horizontal crop. Format 0: 1 - 120*4/1920 = 0.75.
      // Format 6: 1 - 90*2/720 = 0.75.
      minInWidth = 1.0 - (double)(maxInHcrop*inHcropStep) / inHmax;
      // Same rule for height. Format 0: 1 - 68*4/1080 is about 0.748. Format 13: 1 - 72*2/576 =
      // 0.75.
      minInHeight = 1.0 - (double)(maxInVcrop*inVcropStep) / inVmax;

      upd = upd + updateInHCropInfo(updateSvrStateTbl);
      upd = upd + updateInVCropInfo(updateSvrStateTbl);
      upd = upd + updateTimingHorInfo(updateSvrStateTbl);
      upd = upd + updateWssOutputInfo(updateSvrStateTbl);
      upd = upd + updateCompSetupInfo(updateSvrStateTbl);
      upd = upd + updateCloseCaptionInfo(updateSvrStateTbl);
      upd = upd + updateCompColorFramingInfo(updateSvrStateTbl);
      upd = upd + updateSdInHd(updateSvrStateTbl);
      upd = upd + updateTimingModeInfo(updateSvrStateTbl);
      upd = upd + updateAnamorphismInfo(updateSvrStateTbl);
      upd = upd + updateFilmModeInfo(updateSvrStateTbl);
      upd = upd + updateForce22ModeInfo(updateSvrStateTbl);
      upd = upd + updateSequenceInsertionInfo(updateSvrStateTbl);
      upd = upd + updateRcpFilmFct(updateSvrStateTbl);
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateAudioDelayInfo(updateSvrStateTbl);

      // push the recomputed geometry and redraw requests to the state table
      ServiceStateTable.put("vWidthOut", getParam("vWidthOut"));
      ServiceStateTable.put("vHeightOut", getParam("vHeightOut"));
      ServiceStateTable.put("vHPositionOut", getParam("vHPositionOut"));
      ServiceStateTable.put("vVPositionOut", getParam("vVPositionOut"));
      ServiceStateTable.put("vHCropIn", getParam("vHCropIn"));
      ServiceStateTable.put("vVCropIn", getParam("vVCropIn"));
      ServiceStateTable.put("vHPositionIn", getParam("vHPositionIn"));
      ServiceStateTable.put("vVPositionIn", getParam("vVPositionIn"));
      ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
      ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));
      ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
      ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      ServiceStateTable.put("dRCP_LineSelect", getParam("dRCP_LineSelect"));
      ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));

    }



    if (outputAspectRatioChanged) {
      anamorphism = computeAnamorphism();
      ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
      ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));
      // This step counts as one update through the upd++ below, whatever the helper returns.
      updateAnamorphismInfo(updateSvrStateTbl);
      // Re-applies the lock after anamorphism has been recomputed, if either crop lock is on.
      if( (hCropLock == 1)||(vCropLock == 1) )
        lockAnamorphism();
      if (updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      updateArcPresetInfo(updateSvrStateTbl);
      updateRcpLockInfo(updateSvrStateTbl);
      updateRcpLetterBox(updateSvrStateTbl);
      outputAspectRatioChanged = false;
      upd++;
    }

    // inputFormatChanged is cleared here, not in its own block, so the output position and
    // letterbox still run after a format change. Moving this block above the format block would
    // skip that refresh.
    if (outputWndChanged||inputFormatChanged) {
      if (outputWndChanged && updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      upd = upd + updateOutPosInfo(updateSvrStateTbl);
      upd = upd + updateLetterBox(updateSvrStateTbl);
      outputWndChanged = inputFormatChanged = false;
    }

    if (inputWndChanged) {
      if (updateSvrStateTbl) {
        ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      }
      upd = upd + updateLetterBox(updateSvrStateTbl);
      inputWndChanged = false;
    }

    if (outputMaskChanged) {
      if (updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      outputMaskChanged = false;
      upd++;
    }


    if (inVCropChanged) {
      upd = upd + updateInPosYInfo(updateSvrStateTbl);
      inVCropChanged = false;
    }

    if (inHCropChanged) {
      upd = upd + updateInPosXInfo(updateSvrStateTbl);
      inHCropChanged = false;
    }

    // The flag is cleared only on a call that writes the state table, so a background change stays
    // pending until such a call.
    if (bgColorChanged && updateSvrStateTbl) {
      ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      bgColorChanged = false;
    }

    if (refPresenceChanged) {
      upd = upd + updateFineTimingInfo(updateSvrStateTbl);
      refPresenceChanged = false;
    }

    if (presetNameChanged) {
      upd = upd + updateUserPresetInfo(updateSvrStateTbl);
      presetNameChanged = false;
    }


    // Presence already refreshes the insertion line and duplicate entries, so it also clears the
    // two narrower flags. This stops those updates from running twice in one pass.
    if (tcPresenceChanged) {
      upd = upd + updateTcInsertInfo(updateSvrStateTbl);
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcPresenceChanged = false;
      tcInsertionChanged = false;
      tcInsertionLineChanged = false;
    }

    // Insertion also refreshes the duplicate entry, so it clears the line flag for the same
    // reason.
    if (tcInsertionChanged) {
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcInsertionChanged = false;
      tcInsertionLineChanged = false;
    }

    if (tcInsertionLineChanged) {
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcInsertionLineChanged = false;
    }

    if (ccPresenceChanged) {
      // Return values are not added to upd here, so these steps never make the method return true
      // on their own.
      updateCloseCaptionInfo(updateSvrStateTbl);
      ccPresenceChanged = false;
    }

    if (audioPresenceChanged) {
      updateAudioPresenceInfo(updateSvrStateTbl);
      updateAudioDelayInfo(updateSvrStateTbl);
      audioPresenceChanged = false;
    }


    return (upd != 0);
  }

  /**
   * Any code outside 0 to 13 gives 0 here and in the other tables, except the two horizontal step
   * tables, which give 4.
   */
  private int getMaxInputHeight(int inFormat) {
    switch(inFormat) {
      case 0:  return 1080;
      case 1:  return 1080;
      case 2:  return 1035;
      case 3:  return 1080;
      case 4:  return 1080;
      case 5:  return 720;
      case 6:  return 480;
      case 7:  return 1035;
      case 8:  return 1080;
      case 9:  return 1080;
      case 10: return 1080;
      case 11: return 1080;
      case 12: return 720;
      case 13: return 576;
      default: return 0;
    }
  }

  private int getMaxInputWidth(int inFormat) {
    switch(inFormat) {
      case 0:  return 1920;
      case 1:  return 1920;
      case 2:  return 1920;
      case 3:  return 1920;
      case 4:  return 1920;
      case 5:  return 1280;
      case 6:  return 720;
      case 7:  return 1920;
      case 8:  return 1920;
      case 9:  return 1920;
      case 10: return 1920;
      case 11: return 1920;
      case 12: return 1280;
      case 13: return 720;
      default: return 0;
    }
  }

  private int getMaxInVcrop(int inFormat) {
    switch(inFormat) {
      case 0:  return 68;
      case 1:  return 68;
      case 2:  return 65;
      case 3:  return 68;
      case 4:  return 68;
      case 5:  return 90;
      case 6:  return 61;
      case 7:  return 65;
      case 8:  return 68;
      case 9:  return 68;
      case 10: return 68;
      case 11: return 68;
      case 12: return 90;
      case 13: return 72;
      default: return 0;
    }
  }

  private int getMaxInHcrop(int inFormat) {
    switch(inFormat) {
      case 0:  return 120;
      case 1:  return 120;
      case 2:  return 120;
      case 3:  return 120;
      case 4:  return 120;
      case 5:  return 80;
      case 6:  return 90;
      case 7:  return 120;
      case 8:  return 120;
      case 9:  return 120;
      case 10: return 120;
      case 11: return 120;
      case 12: return 80;
      case 13: return 90;
      default: return 0;
    }
  }


  private int getInVcropStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 4;
      case 1:  return 4;
      case 2:  return 4;
      case 3:  return 4;
      case 4:  return 4;
      case 5:  return 2;
      case 6:  return 2;
      case 7:  return 4;
      case 8:  return 4;
      case 9:  return 4;
      case 10: return 4;
      case 11: return 4;
      case 12: return 2;
      case 13: return 2;
      default: return 0;
    }
  }

  private int getInYposStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 2;
      case 1:  return 2;
      case 2:  return 2;
      case 3:  return 2;
      case 4:  return 2;
      case 5:  return 1;
      case 6:  return 1;
      case 7:  return 2;
      case 8:  return 2;
      case 9:  return 2;
      case 10: return 2;
      case 11: return 2;
      case 12: return 1;
      case 13: return 1;
      default: return 0;
    }
  }

  private int getInHcropStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 4;
      case 1:  return 4;
      case 2:  return 4;
      case 3:  return 4;
      case 4:  return 4;
      case 5:  return 4;
      case 6:  return 2;
      case 7:  return 4;
      case 8:  return 4;
      case 9:  return 4;
      case 10: return 4;
      case 11: return 4;
      case 12: return 4;
      case 13: return 2;
      default: return 4;
    }
  }

  private int getInXposStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 2;
      case 1:  return 2;
      case 2:  return 2;
      case 3:  return 1;
      case 4:  return 2;
      case 5:  return 2;
      case 6:  return 1;
      case 7:  return 2;
      case 8:  return 1;
      case 9:  return 1;
      case 10: return 2;
      case 11: return 2;
      case 12: return 2;
      case 13: return 1;
      default: return 4;
    }
  }

  private int updateUserPresetInfo(boolean updateSvrStateTbl) {

    // presetName must have at least as many entries as there are choices, or the loop throws
    // ArrayIndexOutOfBoundsException.
    MTParameter param = (MTParameter)componentInfo.get("dSelectUserConfig_INFO");
    MTChoiceInfo chInfo = (MTChoiceInfo)(param.getValue());

    for (int i=0; i<chInfo.choices.length; i++)
      chInfo.choices[i].label = presetName[i];

    if (updateSvrStateTbl)
      ServiceStateTable.put("dSelectUserConfig_INFO", param);

    return 1;
  }

  private int updateRatio() {

    // A 4:3 output gives a ratio of 4/3. Any other value of outputAr gives 1.
    if (outputAr == 0)
      ratio = 4.0 / 3.0;
    else
      ratio = 1.0;

    return 1;
  }

  private int updateCompSetupInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vSetupComposite_INFO");
    MTParamInfo pInfo = (MTParamInfo)(param.getValue());
    int upd = 1;

    // Enabled only for NTSC formats. Returns 1 only when the enabled state actually flips, and
    // pushes to the state table only then.
    if ( (isNtscFormat(inputFormat)) && (!param.isEnabled()) ) {
      param.setEnabled(true);
      pInfo.isActive = true;
    }
    else if ( (!isNtscFormat(inputFormat)) && (param.isEnabled()) ) {
      param.setEnabled(false);
      pInfo.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) )
      ServiceStateTable.put("vSetupComposite_INFO", param);

    return upd;
  }

  private int updateCloseCaptionInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vCC_INFO");
    MTChoiceInfo pInfo = (MTChoiceInfo)(param.getValue());
    int upd = 1;

    // Unlike the other enable helpers, this one sets the state even when it is unchanged, and so
    // always returns 1.
    if (isNtscFormat(inputFormat)) {
      param.setEnabled(true);
      pInfo.isActive = true;
    }
    else if (!isNtscFormat(inputFormat)) {
      param.setEnabled(false);
      pInfo.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) )
      ServiceStateTable.put("vCC_INFO", param);

    return upd;
  }


  private int updateWssOutputInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vWSSModeOut_INFO");
    MTParameter wssCcParam = (MTParameter)componentInfo.get("dCCWSSOut_INFO");
    MTChoiceInfo wssInfo = (MTChoiceInfo)(param.getValue());
    MTChoiceInfo wssCcChoice = (MTChoiceInfo)(wssCcParam.getValue());

    int upd = 1;

    // The WSS mode is turned on for non-NTSC formats. The shared CC/WSS entry is rebuilt with two
    // WSS choices here, or three CC choices in the NTSC branch. The rebuild happens only when the
    // enabled state flips.
    if ( (!isNtscFormat(inputFormat)) && (!param.isEnabled()) ) {
      param.setEnabled(true);
      wssInfo.isActive = true;

      wssCcChoice.choices = null;
      wssCcChoice.choices = new MTChoice[2];
      wssCcChoice.choices[0] = new MTChoice(WSS_OUT_I[0], "", true);
      wssCcChoice.choices[1] = new MTChoice(WSS_OUT_I[1], "", true);
    }
    else if ( (isNtscFormat(inputFormat)) && (param.isEnabled()) ) {
      param.setEnabled(false);
      wssInfo.isActive = false;

      wssCcChoice.choices = null;
      wssCcChoice.choices = new MTChoice[3];
      wssCcChoice.choices[0] = new MTChoice(CC_INSERTION_I[0], "", true);
      wssCcChoice.choices[1] = new MTChoice(CC_INSERTION_I[1], "", true);
      wssCcChoice.choices[2] = new MTChoice(CC_INSERTION_I[2], "", true);
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) ) {
      ServiceStateTable.put("vWSSModeOut_INFO", param);
      ServiceStateTable.put("dCCWSSOut_INFO", wssCcParam);
    }

    return upd;
  }

  private int updateForce22ModeInfo(boolean updateSvrStateTbl) {
      MTParameter param = (MTParameter)componentInfo.get("vForce22Mode_INFO");
      int upd = 1;

      // Force 2:2 mode is offered only for input formats 8, 9 and 11.
      if ( ((inputFormat == 8)||
           (inputFormat == 9)||
           (inputFormat == 11) ) &&
           (!param.isEnabled()) ) {
        param.setEnabled(true);
      }
      else if (((inputFormat != 8)&&
               (inputFormat != 9)&&
               (inputFormat != 11)) &&
               (param.isEnabled()) ) {
          param.setEnabled(false);
      }
      else upd = 0;

      if ( (upd != 0)&&(updateSvrStateTbl) )
        ServiceStateTable.put("vForce22Mode_INFO", param);

      return upd;
  }


  private int updateSdInHd(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vSDFeedHD_INFO");
    MTChoiceInfo choice = (MTChoiceInfo)(param.getValue());
    int upd = 1;

    // The current label of the first choice marks which label set is loaded, because two format
    // groups enable the parameter with different labels. Formats 3 and 6 use SD_IN_HD_I, and
    // formats 12 and 13 use SD_IN_HD_I2.
    if ( ((inputFormat == 3)||
          (inputFormat == 6)) &&
         (!choice.choices[0].label.equals(SD_IN_HD_I[0])) ) {
      param.setEnabled(true);
      choice.choices[0].label = SD_IN_HD_I[0];
      choice.choices[1].label = SD_IN_HD_I[1];
      choice.isActive = true;
    }
    else if ( ((inputFormat == 12)||
              (inputFormat == 13)) &&
              (!choice.choices[0].label.equals(SD_IN_HD_I2[0])) ) {
      param.setEnabled(true);
      choice.choices[0].label = SD_IN_HD_I2[0];
      choice.choices[1].label = SD_IN_HD_I2[1];
      choice.isActive = true;
    }
    else if ( (param.isEnabled()) &&
      (inputFormat != 3) &&
      (inputFormat != 12) &&
      (inputFormat != 6) &&
      (inputFormat != 13) ) {
      param.setEnabled(false);
      choice.choices[0].label = SD_IN_HD_I3[0];
      choice.choices[1].label = SD_IN_HD_I3[1];
      choice.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0)&&(updateSvrStateTbl) )
      ServiceStateTable.put("vSDFeedHD_INFO", param);

    return upd;
  }

  private int updateTimingModeInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vFrameDelayTiming_INFO");
    MTChoiceInfo choice = (MTChoiceInfo)(param.getValue());


    int upd = 1;

    // Only the label of the second choice depends on the format: 4, 3 or 2 frames by format, and
    // "x" for an unknown code. Always returns 1 and never writes the state table itself.
    switch (inputFormat) {
      case 0:
        choice.choices[1].label = TIMING_MODE_I[1] + " (4 frames)";
        break;
      case 1:
        choice.choices[1].label = TIMING_MODE_I[1] + " (4 frames)";
        break;
      case 2:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 3:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 4:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 5:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 6:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 7:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 8:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 9:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 10:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 11:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 12:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 13:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      default:
        choice.choices[1].label = TIMING_MODE_I[1] + " (x frames)";
        break;
    }


    return upd;
  }



}
