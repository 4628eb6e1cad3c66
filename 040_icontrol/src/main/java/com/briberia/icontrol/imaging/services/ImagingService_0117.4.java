package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import java.util.HashMap;

/**
 * Imaging service that keeps per-format limits, steps and enable states in step with the input
 * format, the output aspect ratio and a set of change flags. componentInfo holds the parameter
 * info objects, keyed by names ending in _INFO.
 */
public class ImagingService_0117 extends MTGenImagingService implements
		QDC801i_0116Interface {

	/*
	 * private HashMap used to store ParamInfo
	 */
	private HashMap componentInfo = new HashMap();

	/**
	 * boolean to determine whether or not the input format change
	 */
	private boolean inputFormatChanged = true;

	/**
	 * boolean to determine whether or not the vertical crop change
	 */
	private boolean inVCropChanged = true;

	/**
	 * boolean to determine whether or not the horizontal crop change
	 */
	private boolean inHCropChanged = true;

	/**
	 * boolean to determine whether or not the output window change
	 */
	private boolean outputWndChanged = true;

	/**
	 * boolean to determine whether or not the input window change
	 */
	private boolean inputWndChanged = true;

	/**
	 * boolean to determine whether or not the Output AR change
	 */
	private boolean outputAspectRatioChanged = true;

	/**
	 * boolean to determine whether or not the output mask change
	 */
	private boolean outputMaskChanged = true;

	/**
	 * boolean to determine whether or not the bg color change
	 */
	private boolean bgColorChanged = true;

	/**
	 * boolean to determine whether or not the refPresence changed
	 */
	private boolean refPresenceChanged = true;

	/**
	 * All change flags start true, so the first updateDependencies call refreshes everything.
	 * presetNameChanged is the exception and starts false.
	 */
	private boolean tcInsertionChanged = true;

	private boolean tcInsertionLineChanged = true;

	private boolean ccPresenceChanged = true;

	private boolean tcPresenceChanged = true;

	private boolean audioPresenceChanged = true;

	/*
	 * private double ratio. 1.0 if output AR is 16/9
	 */
	private double ratio = 1.0;

	/*
	 * private int output aspect ratio
	 */
	private int outputAr = 1; // 0 = 4:3, 1 = 16:9

	/*
	 * private int input format
	 */
	private int inputFormat = 0;

	/*
	 * private int tc insertion line
	 */
	private int minTcInsertionLine = 10; // min line for TC insertion (10 for
											// NTSC, 7 otherwise)

	private int maxTcInsertionLine = 20; // max line for TC insertion (20 for
											// NTSC, 22 otherwise)

	/**
	 * Private int step values
	 */
	private int inVcropStep = 2; // 4 for 1080/1035 line formats, 2 otherwise

	/**
	 * The vertical input position moves in steps of 2 on formats 0 to 4 and 7 to 11, and in steps
	 * of 1 otherwise.
	 */
	private int inYposStep = 2; // 2 for 1080/1035 line formats, 1 otherwise

	/**
	 * The step is 2 only for formats 6 and 13.
	 */
	private int inHcropStep = 4; // either 2 or 4 depending on input format

	/**
	 * Private double
	 */
	private double anamorphism = 0.0;

	/**
	 * Private int outVmax
	 */
	private int outVmax = 576;

	/**
	 * Private int inHmax
	 */
	private int inHmax = 1920;

	/**
	 * Private int inVmax
	 */
	private int inVmax = 1;

	/**
	 * Private int maximum output height
	 */
	private int maxOutHeight = 72;

	/**
	 * Private int maximum horizontal input crop
	 */
	private int maxInHcrop = 0;

	/**
	 * Private int maximum vertical input crop
	 */
	private int maxInVcrop = 0;

	/**
	 * Private double minimum output width
	 */
	private double minOutWidth = 0.75;

	/**
	 * Private double minimum output height
	 */
	private double minOutHeight = 0.75;

	/**
	 * Private double minimum input width
	 */
	private double minInWidth = 0.75;

	/**
	 * Private double minimum input height
	 */
	private double minInHeight = 0.75;

	/**
	 * Private int horizontal crop lock, 1 locks the anamorphism
	 */
	private int hCropLock = 0;

	/**
	 * Private int vertical crop lock, 1 locks the anamorphism
	 */
	private int vCropLock = 0;

	/**
	 * Preset name array
	 */
	private String[] presetName = USER_CONFIG_SEL_I;

	/**
	 * boolean to determine whether or not the preset name changed
	 */
	private boolean presetNameChanged = false;

	/**
	 * Function to update all dependencies to the server state table.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return true when at least one parameter was updated.
	 */
	private boolean updateDependencies(boolean updateSvrStateTbl, int pageID) {
		// This is the sum of the 0 or 1 results of the update helpers; only whether it is nonzero
		// is returned.
		int ret = 0;

		// this is a dependency when the input format changes. This should only
		// be called once
		if (inputFormatChanged) {
			// NTSC formats get a 486 line output, a maximum output height of 61 and TC insertion
			// lines 10 to 20. All other formats get 576 lines, 72, and lines 7 to 22.
			if (isNtscFormat(inputFormat)) {
				maxOutHeight = 61;
				outVmax = 486;
				minTcInsertionLine = 10;
				maxTcInsertionLine = 20;
			} else {
				maxOutHeight = 72;
				outVmax = 576;
				minTcInsertionLine = 7;
				maxTcInsertionLine = 22;
			}

			// These per-format tables return 0 for an unknown format code, except getInHcropStep,
			// which returns 4.
			inVmax = getMaxInputHeight(inputFormat);
			inHmax = getMaxInputWidth(inputFormat);
			maxInHcrop = getMaxInHcrop(inputFormat);
			maxInVcrop = getMaxInVcrop(inputFormat);
			inVcropStep = getInVcropStep(inputFormat);
			inYposStep = getInYposStep(inputFormat);
			inHcropStep = getInHcropStep(inputFormat);

			// format ratio
			minOutWidth = 0.75; // always the same
			// This must follow the per-format assignments above because it reads maxOutHeight and
			// outVmax, and maxOutHeight is doubled. Example: NTSC gives 1 - 122/486 ≈ 0.749; other
			// formats give 1 - 144/576 = 0.75.
			minOutHeight = 1.0 - ((maxOutHeight * 2.0) / outVmax);
			// The cast makes this a floating division, whereas an int divided by an int would
			// truncate to 0. Example: 1920 wide with crop 120 and step 4 gives 1 - 480/1920 =
			// 0.75.
			minInWidth = 1.0 - ((maxInHcrop * inHcropStep) / (double) inHmax);
			// Example: a 1080 line format gives 1 - (68 * 4)/1080 ≈ 0.748, and a 576 line format
			// gives 1 - (72 * 2)/576 = 0.75.
			minInHeight = 1.0 - ((maxInVcrop * inVcropStep) / (double) inVmax);

			// refresh the parameters that depend on the input format
			ret += updateInHCropInfo(updateSvrStateTbl); // horizontal input
			// crop may
			// changed

			ret += updateInVCropInfo(updateSvrStateTbl); // vertical input crop
															// may changed
			ret += updateTimingHorInfo(updateSvrStateTbl); // fine timing may
															// change
			ret += updateWssOutputInfo(updateSvrStateTbl); // wss
			ret += updateCompSetupInfo(updateSvrStateTbl);// ntsc
			ret += updateCloseCaptionInfo(updateSvrStateTbl);
			ret += updateCompColorFramingInfo(updateSvrStateTbl);
			ret += updateSdInHd(updateSvrStateTbl);
			ret += updateTimingModeInfo(updateSvrStateTbl);
			ret += updateAnamorphismInfo(updateSvrStateTbl);
			ret += updateFilmModeInfo(updateSvrStateTbl);
			ret += updateForce22ModeInfo(updateSvrStateTbl);
			ret += updateSequenceInsertionInfo(updateSvrStateTbl); // 32 Pull
			// down
			ret += updateRcpFilmFct(updateSvrStateTbl); // FilmFct
			ret += updateTcInsertLine(updateSvrStateTbl); // TC lines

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

			// Unlike in the later branches, the redraw markers and the entries above are put
			// whatever the value of updateSvrStateTbl.
			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),
					1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),
					1, true, 2));

			// RCP line select
			ServiceStateTable.put("dRCP_LineSelect",
					getParam("dRCP_LineSelect"));

			// tc duplicate may change
			ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));
		}

		// this is a dependency when the Output AR change. this should only
		// called once
		if (outputAspectRatioChanged) {
			anamorphism = computeAnamorphism();

			ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
			ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));

			// mt slider Out Dimension
			updateAnamorphismInfo(updateSvrStateTbl);

			// if cropping is locked, lock the anamorphism
			if ((hCropLock == 1) || (vCropLock == 1)) {
				// This runs after computeAnamorphism, so the lock applies to the newly computed
				// value.
				lockAnamorphism();
			}

			if (updateSvrStateTbl) {
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}

			// arc parameters
			updateArcPresetInfo(updateSvrStateTbl);

			// RCP Parameters
			updateRcpLockInfo(updateSvrStateTbl);
			updateRcpLetterBox(updateSvrStateTbl);

			outputAspectRatioChanged = false;
			// This is counted every time. The results of updateAnamorphismInfo and of the arc and
			// RCP updates in this block are not added to ret.
			++ret;
		}

		// output window or input format changed: refresh output position and
		// letterbox limits
		if ((outputWndChanged) || (inputFormatChanged)) {
			// mt slider Out Dimension
			if ((outputWndChanged) && (updateSvrStateTbl)) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			ret += updateOutPosInfo(updateSvrStateTbl);

			// letterbox limits
			ret += updateLetterBox(updateSvrStateTbl);

			// set the change to false so it won't happen again
			outputWndChanged = false;
			// inputFormatChanged is cleared only here, not in the format block above, so a format
			// change still reaches updateOutPosInfo and updateLetterBox in this block. Clearing it
			// earlier would skip them.
			inputFormatChanged = false;
		}

		// input window changed: refresh letterbox limits
		if (inputWndChanged) {
			// mt slider In Dimension
			if (updateSvrStateTbl) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(
						0), 1, true, 2));
				// An input window change marks both the input and the output pictures for redraw.
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			ret += updateLetterBox(updateSvrStateTbl);

			inputWndChanged = false;
		}

		if (outputMaskChanged) {
			if (updateSvrStateTbl) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			outputMaskChanged = false;
			++ret;
		}

		// A vertical crop change refreshes only the vertical input position limits; the horizontal
		// crop flag below does the same for X.
		if (inVCropChanged) {
			// vertical input crop param changed
			ret += updateInPosYInfo(updateSvrStateTbl);

			inVCropChanged = false;
		}

		if (inHCropChanged) {
			// horizontal input crop param changed
			ret += updateInPosXInfo(updateSvrStateTbl);

			inHCropChanged = false;
		}

		if ((bgColorChanged) && (updateSvrStateTbl)) {
			// this is used to indicate the MT that the picture has
			// changed
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
					0), 1, true, 2));
			// The flag is cleared only when the state table is being updated, so the change stays
			// pending across calls made with updateSvrStateTbl false.
			bgColorChanged = false;
		}

		if (refPresenceChanged) {
			// fine timing parameter changed
			ret += updateFineTimingInfo(updateSvrStateTbl);

			// set the change to false so it won't happen again
			refPresenceChanged = false;
		}

		if (presetNameChanged) {
			// preset name changed

			ret += updateUserPresetInfo(updateSvrStateTbl);
			// set the change to false so it won't happen again
			presetNameChanged = false;
		}

		if (tcPresenceChanged) {
			// TcPresence changed
			ret += updateTcInsertInfo(updateSvrStateTbl);
			ret += updateTcInsertLine(updateSvrStateTbl);
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcPresenceChanged = false;
			// The presence branch has already run updateTcInsertLine and updateTcDuplicate, so
			// clearing the two narrower flags keeps the branches below from repeating them. The
			// three TC flags are checked from widest to narrowest.
			tcInsertionChanged = false;
			tcInsertionLineChanged = false;
		}

		if (tcInsertionChanged) {
			// tcInsertion changed
			ret += updateTcInsertLine(updateSvrStateTbl);
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcInsertionChanged = false;
			// Same cascade as above: updateTcDuplicate has just run, so the line flag is cleared
			// too.
			tcInsertionLineChanged = false;
		}

		if (tcInsertionLineChanged) {
			// tcInsertionLine changed
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcInsertionLineChanged = false;
		}

		if (ccPresenceChanged) {
			// ccPresence changed
			updateCloseCaptionInfo(updateSvrStateTbl);
			// set the change to false so it won't happen again
			ccPresenceChanged = false;
		}

		// This only clears the flag. It triggers no update and adds nothing to ret.
		if (audioPresenceChanged) {
			// set the change to false so it won't happen again
			audioPresenceChanged = false;
		}

		return (ret != 0);
	}

	/**
	 * This function returns the max vertical height depending on the input
	 * format.
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max vertical height for a given input format
	 */
	private int getMaxInputHeight(int inFormat) {
		// Formats 2 and 7 give 1035 lines, 5 and 12 give 720, 6 gives 480 and 13 gives 576. All
		// other known codes give 1080.
		switch (inFormat) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
			return 1080;

		case 2:
		case 7:
			return 1035;

		case 5:
		case 12:
			return 720;

		case 6:
			return 480;

		case 13:
			return 576;

		default:
			return 0;

		}
	}

	/**
	 * This function returns the max horizontal width
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max horizontal width for a given input format
	 */
	private int getMaxInputWidth(int inFormat) {

		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 1920;

		case 5:
		case 12:
			return 1280;

		case 6:
		case 13:
			return 720;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the max vertical input crop
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max vertical input crop for a given input format
	 */
	private int getMaxInVcrop(int inFormat) {

		switch (inFormat) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
			return 68;

		case 2:
		case 7:
			return 65;

		case 5:
		case 12:
			return 90;

		case 6:
			return 61;

		case 13:
			return 72;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the max horizontal input crop
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max horizontal input crop for a given input format
	 */
	private int getMaxInHcrop(int inFormat) {

		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 120;

		case 5:
		case 12:
			return 80;

		case 6:
		case 13:
			return 90;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the vcrop steps depending on the input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInVcropStep(int inFormat) {
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 4;

		case 5:
		case 6:
		case 12:
		case 13:
			return 2;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the vertical position steps depending on the
	 * input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInYposStep(int inFormat) {
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 2;

		case 5:
		case 6:
		case 12:
		case 13:
			return 1;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the hcrop steps depending on the input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInHcropStep(int inFormat) {
		// Only formats 6 and 13 use a step of 2. Every other code, unknown ones included, uses 4.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 10:
		case 11:
		case 12:
			return 4;

		case 3:
		case 8:
		case 9:
			return 4;

		case 6:
		case 13:
			return 2;

		default:
			return 4;
		}
	}

	/**
	 * Update user preset info
	 */
	private int updateUserPresetInfo(boolean updateSvrStateTbl) {
		// This assumes dSelectUserConfig_INFO is present and that presetName has at least as many
		// entries as there are choices. Labels are overwritten in place, and the method always
		// returns 1.
		MTParameter param = (MTParameter) componentInfo
				.get("dSelectUserConfig_INFO");
		int ret = 1;
		MTChoiceInfo chInfo = null;

		chInfo = (MTChoiceInfo) (param.getValue());
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i].label = presetName[i];
		}

		if (updateSvrStateTbl) {
			ServiceStateTable.put("dSelectUserConfig_INFO", param);
		}
		return ret;
	}

	/**
	 * update the global ratio variable 1.0=16/9 1.333=4/3
	 * 
	 * @return always 1
	 */
	private int updateRatio() {
		// Any value other than 0 counts as 16:9 and gives 1.0; 4:3 gives 4/3 ≈ 1.333.
		if (outputAr == 0) // 4:3
			ratio = 4.0 / 3.0;
		else
			ratio = 1.0;

		return 1;
	}

	/**
	 * Enables the composite setup parameter for NTSC formats only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateCompSetupInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo
				.get("vSetupComposite_INFO");
		MTParamInfo info = (MTParamInfo) param.getValue();

		// The parameter changes only on a transition, so repeated calls with the same format
		// return 0 and put nothing. isActive is kept equal to the enabled state.
		if ((isNtscFormat(inputFormat)) && (!param.isEnabled())) {
			param.setEnabled(true);
			info.isActive = true;
			ret = 1;
		} else if ((!isNtscFormat(inputFormat)) && (param.isEnabled())) {
			param.setEnabled(false);
			info.isActive = false;
			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl))
			ServiceStateTable.put("vSetupComposite_INFO", param);

		return ret;
	}

	/**
	 * Enables the closed caption parameter for NTSC formats only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter was updated, 0 otherwise.
	 */
	private int updateCloseCaptionInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vCC_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) (param.getValue());

		// The two branches cover every format, so this always sets the state and returns 1, and it
		// puts vCC_INFO whenever updateSvrStateTbl is true.
		if (isNtscFormat(inputFormat)) {
			param.setEnabled(true);
			chInfo.isActive = true;
			ret = 1;
		} else if (!isNtscFormat(inputFormat)) {
			param.setEnabled(false);
			chInfo.isActive = false;
			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl))
			ServiceStateTable.put("vCC_INFO", param);

		return ret;
	}

	/**
	 * Enables the WSS output parameter for non NTSC formats and sets the
	 * CC/WSS output choices accordingly.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameters changed, 0 otherwise.
	 */
	private int updateWssOutputInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vWSSModeOut_INFO");

		MTParameter wssCcParam = (MTParameter) componentInfo
				.get("dCCWSSOut_INFO");

		MTChoiceInfo wssInfo = (MTChoiceInfo) (param.getValue());
		MTChoiceInfo wssCcChoice = (MTChoiceInfo) (wssCcParam.getValue());

		// The enabled state of vWSSModeOut_INFO also records which list dCCWSSOut_INFO holds: two
		// WSS choices for non NTSC formats, or three CC insertion choices for NTSC. The arrays are
		// rebuilt only on a transition.
		if ((!isNtscFormat(inputFormat)) && (!param.isEnabled())) {

			param.setEnabled(true);
			wssInfo.isActive = true;

			// WSS choices
			wssCcChoice.choices = null;
			wssCcChoice.choices = new MTChoice[2];
			wssCcChoice.choices[0] = new MTChoice(WSS_OUT_I[0], "", true);
			wssCcChoice.choices[1] = new MTChoice(WSS_OUT_I[1], "", true);

			ret = 1;
		} else if ((isNtscFormat(inputFormat)) && (param.isEnabled())) {

			param.setEnabled(false);
			wssInfo.isActive = false;

			// CC insertion choices
			wssCcChoice.choices = null;
			wssCcChoice.choices = new MTChoice[3];
			wssCcChoice.choices[0] = new MTChoice(CC_INSERTION_I[0], "", true);
			wssCcChoice.choices[1] = new MTChoice(CC_INSERTION_I[1], "", true);
			wssCcChoice.choices[2] = new MTChoice(CC_INSERTION_I[2], "", true);

			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl)) {
			ServiceStateTable.put("vWSSModeOut_INFO", param);
			ServiceStateTable.put("dCCWSSOut_INFO", wssCcParam);
		}

		return ret;
	}

	/**
	 * Enables the force 2:2 mode parameter for input formats 8, 9 and 11 only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateForce22ModeInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vForce22Mode_INFO");
		// Formats 8, 9 and 11 are the same set that makes updateRcpFilmFct use the force 2:2 info.
		if (((inputFormat == 8) || (inputFormat == 9) || (inputFormat == 11))
				&& (!param.isEnabled())) {
			param.setEnabled(true);
			ret = 1;
		} else if ((inputFormat != 8) && (inputFormat != 9)
				&& (inputFormat != 11) && (param.isEnabled())) {
			param.setEnabled(false);
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("vForce22Mode_INFO", param);
		return ret;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateSdInHd(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vSDFeedHD_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

		// Here the transition test is the first label rather than the enabled flag. Moving between
		// format 3 or 6 and format 12 or 13 therefore relabels the choices even though the
		// parameter stays enabled. At least two choices must exist.
		if (((inputFormat == 3) || (inputFormat == 6))
				&& !choice.choices[0].label.equals(SD_IN_HD_I[0])) {
			// enable
			param.setEnabled(true);
			choice.choices[0].label = SD_IN_HD_I[0];
			choice.choices[1].label = SD_IN_HD_I[1];
			choice.isActive = true;
			ret = 1;
		} else if (((inputFormat == 12) || (inputFormat == 13))
				&& !choice.choices[0].label.equals(SD_IN_HD_I2[0])) {
			// enable w/ different labels
			param.setEnabled(true);
			choice.choices[0].label = SD_IN_HD_I2[0];
			choice.choices[1].label = SD_IN_HD_I2[1];
			choice.isActive = true;
			ret = 1;
		} else if ((param.isEnabled())
				&& (inputFormat != 3)
				&& (inputFormat != 12)
				&& (inputFormat != 6)
				&& (inputFormat != 13)) {
			// disable
			param.setEnabled(false);
			choice.choices[0].label = SD_IN_HD_I3[0];
			choice.choices[1].label = SD_IN_HD_I3[1];
			choice.isActive = false;
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("vSDFeedHD_INFO", param);

		return ret;
	}

	/**
	 * Update the Frame Delay strings depending on the input type
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return an integer to be used by the generic service data model. always
	 *         returns 1.
	 */
	private int updateTimingModeInfo(boolean updateSvrStateTbl) {
		// Only choice 1 is relabelled, with the frame count for the format: 4 for formats 0 and 1,
		// 3 for formats 4, 10 and 11, and 2 for the other known codes. Nothing is put in the state
		// table here, and the result is always 1.
		MTParameter param = (MTParameter) componentInfo.get("vFrameDelayTiming_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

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
		return 1;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	public int updateSequenceInsertionInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) componentInfo.get("v32PDSeqInsert_INFO");
		int ret = 0;

		// This covers formats 0 and 1 only, matching the sequence insertion branch of
		// updateRcpFilmFct.
		if (((inputFormat == 0) || (inputFormat == 1)) && (!param.isEnabled())) {
			// enable
			param.setEnabled(true);
			ret = 1;
		} else if (((inputFormat != 0) && (inputFormat != 1))
				&& (param.isEnabled())) {
			// disable
			param.setEnabled(false);
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("v32PDSeqInsert_INFO", param);

		return ret;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return an integer to be used by the generic service data model. always
	 *         returns 1.
	 */
	private int updateRcpFilmFct(boolean updateSvrStateTbl) {
		int ret = 1;
		try {
			MTParamInfo info;

			MTParameter filmFctParam = (MTParameter) componentInfo
					.get("vFilmFct_INFO");

			// vFilmFct_INFO takes the info object of whichever mode parameter applies: film mode
			// for formats 2 and 3, force 2:2 for 8, 9 and 11, and sequence insertion for 0 and 1.
			// Other formats keep their value and are only marked inactive.
			if ((inputFormat == 3) || (inputFormat == 2)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("vFilmMode_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else if ((inputFormat == 8) || (inputFormat == 9)
					|| (inputFormat == 11)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("vForce22Mode_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else if ((inputFormat == 0) || (inputFormat == 1)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("v32PDSeqInsert_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else {
				((MTParamInfo) filmFctParam.getValue()).isActive = false;
			}

			// ret is always 1 at this point, so the put depends only on updateSvrStateTbl.
			if ((ret == 1) && (updateSvrStateTbl)) {
				ServiceStateTable.put("vFilmFct_INFO", filmFctParam);
			}
		} catch (Exception e) {
			// Any exception, such as a missing entry, is printed and swallowed, and the method
			// still returns 1.
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * This enables dTCOut_INFO on every call, whatever the format, and always reports a change.
	 */
	private int updateTcInsertInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) componentInfo.get("dTCOut_INFO");
		param.setEnabled(true);
		if (updateSvrStateTbl)
			ServiceStateTable.put("dTCOut_INFO", param);

		return 1;
	}
}
