package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Service for one card model. It describes every parameter as a bit field in one of four panel
 * tables, or as a virtual entry, and registers the UI descriptor for each one under the parameter
 * name plus "_INFO".
 */
public class ImagingService_0116
	extends MTGenImagingService
	implements QDC801i_0116Interface {

	// RCP choice lists:
	public static final String[] RCP_TEST = { "OFF", "BARS" };
	public static final String[] RCP_BLKG = { "NARW", "WIDE" };
	public static final String[] RCP_PRESET =
		{ "ANAM", "LBOX", "CROP", "14:9", "CUST" };
	public static final String[] RCP_USR = { "1", "2", "3", "4" };
	public static final String[] RCP_FRZ = { "OFF", "FLD", "BLCK" };
	public static final String[] RCP_CF = { "NEAR", "N+1", "N+2", "N+3" };
	public static final String[] RCP_TMODE = { "4FRM", "MDLY" };

	public static final String[] RCP_AMODE = {"OFF", "20BT", "24BT"};
	public static final String[] RCP_FMODE = { "OFF", "AUTO" };
	public static final String[] RCP_SEQIN = { "6Hz", "FRUN", "TC" };
	public static final String[] RCP_CC = { "OFF", "F1", "F1F2" };

	// Defines the parameter tables per UI panel.
	private HashMap[] params = new HashMap[4];
	/**
	 * Virtual parameters have no bit field and are kept apart from the four panel tables in
	 * params. Table index n in a pItem refers to params[n].
	 */
	private HashMap virtualParam = new HashMap();

	/**
	 * The alarm handler is created before initAlarms, which runs on it.
	 */
	public ImagingService_0116() throws RemoteException {
		// Initialize the Alarm handler:
		createServiceAlarmHandler();
		initAlarms();

		// Create the parameter list.
		// One pItem per parameter: name, getter, setter, table, first bit, last bit, min, max, last argument.

		for (int i = 0; i < 4; i++) {
			// Every panel table must exist before the aliases below are taken from it.
			params[i] = new HashMap();
		}

		HashMap shoOutput = params[0];
		HashMap shoTiming = params[1];
		HashMap shoInsert = params[2];
		HashMap shoFilter = params[3];
		HashMap shoPrivate = virtualParam;

		// Table index for the output panel. The other panels pass 1, 2 and 3 directly.
		final int pos = 0;
		// Within a group, the last argument sits one below the group's lowest first bit, for
		// example 36 for fields starting at 37. Keep this pattern when adding or moving fields.
		// Status items have no setter and are read-only.
		shoOutput.put("avError", new pItem("avError", "getError", null, pos, 10, 10, 0, 1, 0));
		shoOutput.put("avWarning", new pItem("avWarning", "getWarning", null, pos, 11, 11, 0, 1, 0));
		shoOutput.put(
			"vFormatIn",
			new pItem("vFormatIn", "getInputFmt", null, pos, 18, 21, 0, 0xD, 0));
		shoOutput.put(
			"avErrorIn",
			new pItem("avErrorIn", "getInputError", null, pos, 22, 22, 0, 1, 0));
		// avStatusIn reads bits 18 to 22 as one 5-bit value, so it spans vFormatIn (18-21) and
		// avErrorIn (22). Moving either of those fields means changing this range too.
		shoOutput.put(
			"avStatusIn",
			new pItem("avStatusIn", "getInputStatus", null, pos, 18, 22, 0, 0x1F, 0));
		shoOutput.put(
			"avCarrierDetect",
			new pItem("avCarrierDetect", "getCarrDetect", null, pos, 23, 23, 0, 1, 0));

		shoOutput.put(
			"dLocalConfig",
			new pItem("dLocalConfig", "getLocalCfg", null, pos, 24, 24, 0, 1, 0));
		shoOutput.put(
			"avRefPres",
			new pItem("avRefPres", "getRefPresent", null, pos, 25, 25, 0, 1, 0));
		shoOutput.put(
			"avRefMis",
			new pItem("avRefMis", "getRefError", null, pos, 26, 26, 0, 1, 0));
		// avRefStatus spans bits 25-26, which together cover avRefPres and avRefMis. Its max of
		// 0x3 is every combination of the two flags.
		shoOutput.put(
			"avRefStatus",
			new pItem("avRefStatus", "getRefStatus", null, pos, 25, 26, 0, 0x3, 0));
		shoOutput.put(
			"avRefAsync",
			new pItem("avRefAsync", "getAsynRef", null, pos, 27, 27, 0, 1, 0));

		shoOutput.put(
			"dAncCC",
			new pItem("dAncCC", "getAccPres", null, pos, 28, 28, 0, 1, 0));
		shoOutput.put(
			"dATCValidIn",
			new pItem("dATCValidIn", "getAtcPres", null, pos, 29, 29, 0, 1, 0));
		shoOutput.put(
			"dGpiStatus",
			new pItem("dGpiStatus", "getGpiPres", null, pos, 30, 30, 0, 1, 0));
		shoOutput.put(
			"dUMIDPresence",
			new pItem("dUMIDPresence", "getUmidPres", null, pos, 31, 31, 0, 1, 0));

		shoOutput.put(
			"aDetectGrp1",
			new pItem("aDetectGrp1", "getAudioPres1", null, pos, 32, 32, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp2",
			new pItem("aDetectGrp2", "getAudioPres2", null, pos, 33, 33, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp3",
			new pItem("aDetectGrp3", "getAudioPres3", null, pos, 34, 34, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp4",
			new pItem("aDetectGrp4", "getAudioPres4", null, pos, 35, 35, 0, 1, 0));

		// Each output field's max is the step count of its matching slider. vWidthOut runs
		// 540..720 in steps of 4, giving 45 steps (0x2D), which fits the 6-bit field 37-42.
		shoOutput.put(
			"vWidthOut",
			new pItem("vWidthOut", "getOutWidth", "setOutWidth", pos, 37, 42, 0, 0x2D, 36));
		// The vHPositionOut slider runs 0..180 in steps of 2, giving 90 steps (0x5A) in the 7-bit
		// field 43-49.
		shoOutput.put(
			"vHPositionOut",
			new pItem("vHPositionOut", "getOutPosX", "setOutPosX", pos, 43, 49, 0, 0x5A, 36));
		// 720 / 10 is integer division, giving 72. That equals the vHeightOut slider's steps:
		// 432..576 by 2 is 72 steps.
		shoOutput.put(
			"vHeightOut",
			new pItem("vHeightOut", "getOutHeight", "setOutHeight", pos, 50, 56, 0, 720 / 10, 36));
		// The vVPositionOut slider runs 0..144 by 1, giving 144 steps (0x90) in the 8-bit field
		// 57-64. The field reaches bit 64, past a 64-bit word.
		shoOutput.put(
			"vVPositionOut",
			new pItem("vVPositionOut", "getOutPosY", "setOutPosY", pos, 57, 64, 0, 0x90, 36));

		// The vHCropIn slider runs 0..25% in steps of 100/480, so 25 * 480 / 100 = 120 steps.
		shoOutput.put(
			"vHCropIn",
			new pItem("vHCropIn", "getInHCrop", "setInHCrop", pos, 65, 71, 0, 120, 36));
		// The Pan slider runs to 720 / 1.5 = 480 pixels in steps of 2, giving 240 steps in the
		// 8-bit field 72-79.
		shoOutput.put(
			"vHPositionIn",
			new pItem("vHPositionIn", "getInPosX", "setInPosX", pos, 72, 79, 0, 240, 36));

		shoTiming.put(
			"vTest",
			new pItem("vTest", "getTest", "setGenInt", 1, 19, 19, 0, 1, 18));

		shoTiming.put(
			"vFrameDelayTiming",
			new pItem("vFrameDelayTiming", "getGenInt", "setGenInt", 1, 20, 20, 0, 1, 18));

		// The vVCropIn slider runs 0..25% in steps of 100/540, so 25 * 540 / 100 = 135 steps.
		shoTiming.put(
			"vVCropIn",
			new pItem("vVCropIn", "getInVCrop", "setInVCrop", 1, 24, 31, 0, 135, 23));

		// The Tilt slider runs to 405 / 1.5 = 270 lines in steps of 2, giving 135 steps.
		shoTiming.put(
			"vVPositionIn",
			new pItem("vVPositionIn", "getInPosY", "setInPosY", 1, 32, 39, 0, 135, 23));

		// The four masks share getMask and differ only by their 4-bit range. A 0..30 slider in
		// steps of 2 gives 15 steps, the max a 4-bit field holds.
		shoTiming.put(
			"vMaskOutLeft",
			new pItem("vMaskOutLeft", "getMask", "setGenInt", 1, 40, 43, 0, 15, 23));
		shoTiming.put(
			"vMaskOutRight",
			new pItem("vMaskOutRight", "getMask", "setGenInt", 1, 44, 47, 0, 15, 23));
		shoTiming.put(
			"vMaskOutTop",
			new pItem("vMaskOutTop", "getMask", "setGenInt", 1, 48, 51, 0, 15, 23));
		shoTiming.put(
			"vMaskOutBottom",
			new pItem("vMaskOutBottom", "getMask", "setGenInt", 1, 52, 55, 0, 15, 23));

		// The 4-bit field holds 0..15, the same 16 values as the -8..7 Vertical Timing slider.
		shoTiming.put(
			"vVTiming",
			new pItem("vVTiming", "getVTiming", "setVTiming", 1, 57, 60, 0, 15, 56));

		// The max 1023 + 702 = 1725 needs 11 bits, which is exactly the width of bits 61-71.
		shoTiming.put(
			"vHTiming",
			new pItem("vHTiming", "getHTiming", "setHTiming", 1, 61, 71, 0, 1023 + 702, 56));

		shoTiming.put(
			"vFineTiming",
			new pItem("vFineTiming", "getFineTiming", "setFineTiming", 1, 73, 79, 0, 127, 72));

		shoInsert.put(
			"dSelectUserConfig",
			new pItem("dSelectUserConfig", "getSelectUsr", "setSelectUsr", 2, 19, 21, 0, 7, 18));

		shoInsert.put(
			"dSaveUserConfig",
			new pItem("dSaveUserConfig", "getRcpSave", "saveConfig", 2, 22, 22, 0, 1, 18));
		shoInsert.put(
			"dLoadConfig",
			new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 2, 23, 23, 0, 1, 18));
		// dFactoryReset has no bit range and a max of 0, so it is reached only through its getter
		// and setter.
		shoInsert.put(
			"dFactoryReset",
			new pItem("dFactoryReset", "getRcpFactory", "loadFactory", 2, 0, 0, 0, 0, 0));

		// 3 bits (25-27) hold the five RCP_PRESET entries as values 0..4.
		shoInsert.put(
			"dRCP_PresetSelect",
			new pItem("dRCP_PresetSelect", "getArcPreset", "setArcPreset", 2, 25, 27, 0, 4, 0));

		shoInsert.put(
			"vVLIModeOut",
			new pItem("vVLIModeOut", "getGenInt", "setGenInt", 2, 29, 29, 0, 1, 28));

		shoInsert.put(
			"dTCOut",
			new pItem("dTCOut", "getTcOut", "setGenInt", 2, 30, 30, 0, 1, 28));
		shoInsert.put(
			"vWSSModeOut",
			new pItem("vWSSModeOut", "getRcpWssCc", "setGenInt", 2, 31, 31, 0, 1, 28));


		shoInsert.put(
			"dUMIDOut",
			new pItem("dUMIDOut", "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 28));


		shoInsert.put(
			"aEmbedType",
			new pItem("aEmbedType", "getAudioMode", "setAudioMode", 2, 33, 34, 0, 3, 28));


		shoInsert.put(
			"vCC",
			new pItem("vCC", "getRcpWssCc", "setCcInsert", 2, 38, 39, 0, 3, 37));


		shoInsert.put(
			"vSetupComposite",
			new pItem("vSetupComposite", "getGenInt", "setGenInt", 2, 40, 40, 0, 1, 37));

		shoInsert.put(
			"vHBlanking",
			new pItem("vHBlanking", "getGenInt", "setGenInt", 2, 41, 41, 0, 1, 37));

		shoInsert.put(
			"vColorFraming",
			new pItem("vColorFraming", "getGenInt", "setColorFrm", 2, 42, 43, 0, 3, 37));

		shoInsert.put(
			"vNoiseReducer",
			new pItem("vNoiseReducer", "getGenInt", "setGenInt", 2, 45, 49, 0, 31, 44));

		//Backgroung Color
		shoInsert.put(
			"vBackgroundColor",
			new pItem("vBackgroundColor", "getBgColor", "setBgColor", 2, 56, 79, 0, 0xFFFFFF, 55));

		// v32PDSeqInsert, vFilmMode and vForce22Mode share getRcpFilmFct, which the virtual
		// vFilmFct also uses. A change to that getter affects all of them.
		shoFilter.put(
			"v32PDSeqInsert",
			new pItem("v32PDSeqInsert", "getRcpFilmFct", "setGenInt", 3, 19, 20, 0, 2, 18));

		shoFilter.put(
			"vFilmMode",
			new pItem("vFilmMode", "getRcpFilmFct", "setGenInt", 3, 21, 21, 0, 1, 18));

		shoFilter.put(
			"vForce22Mode",
			new pItem("vForce22Mode", "getRcpFilmFct", "setGenInt", 3, 22, 22, 0, 1, 18));

		shoFilter.put(
			"vMotionDetect",
			new pItem("vMotionDetect", "getGenInt", "setGenInt", 3, 23, 23, 0, 1, 18));

		shoFilter.put(
			"vSDFeedHD",
			new pItem("vSDFeedHD", "getGenInt", "setGenInt", 3, 25, 25, 0, 1, 24));

		shoFilter.put(
			"vAspectRatioOut",
			new pItem("vAspectRatioOut", "getOutputAr", "setGenInt", 3, 26, 26, 0, 1, 24));

		// This field's min is 7 rather than 0, so values range over 7..22 in 5 bits.
		shoFilter.put(
			"dRCP_LineSelect",
			new pItem("dRCP_LineSelect", "getTcInLine", "setTcInLine", 3, 33, 37, 7, 22, 32));

		shoFilter.put(
			"dTCDuplicate",
			new pItem("dTCDuplicate", "getTcDup", "setGenInt", 3, 38, 38, 0, 1, 32));

		shoFilter.put(
			"vHDetailEnhancer",
			new pItem("vHDetailEnhancer", "getGenInt", "setGenInt", 3, 40, 43, 0, 15, 32));

		shoFilter.put(
			"vVDetailEnhancer",
			new pItem("vVDetailEnhancer", "getVDetail", "setVDetail", 3, 44, 47, 0, 31, 32));

		shoFilter.put(
			"aGlobalDelay",
			new pItem("aGlobalDelay", "getAudDelay", "setAudDelay", 3, 49, 52, 0, 15, 48));

		// Virtual parameters defined below:

		pItem vLockHcropIn = new pItem(
				"vLockHcropIn", "getHCropLock", "setHCropLock",
				0, 0, 0, 0, 0, 0);
		// All-zero table, bit and range values: this entry is handled only through its getter and
		// setter.
		shoPrivate.put("vLockHcropIn", vLockHcropIn);

		pItem vLockVcropIn = new pItem(
				"vLockVcropIn", "getVCropLock", "setVCropLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockVcropIn", vLockVcropIn);

		pItem vLetterBoxOut = new pItem(
				"vLetterBoxOut", "getLetterBox", "setLetterBox",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLetterBoxOut", vLetterBoxOut);

		pItem vLockLetterBoxOut = new pItem(
				"vLockLetterBoxOut", "getLBoxLock", "setLBoxLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockLetterBoxOut", vLockLetterBoxOut);

		pItem vAnamorphism = new pItem(
				"vAnamorphism", "getAnamorph", "setAnamorph",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vAnamorphism", vAnamorphism);

		pItem vLockAnamorphism = new pItem(
				"vLockAnamorphism", "getAnamorLock", "setAnamorLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockAnamorphism", vLockAnamorphism);

		pItem vCenterPanIn = new pItem(
				"vCenterPanIn", "getPanCenter", "setPanCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterPanIn", vCenterPanIn);

		pItem vCenterTiltIn = new pItem(
				"vCenterTiltIn", "getTiltCenter", "setTiltCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterTiltIn", vCenterTiltIn);

		pItem vResizeOut = new pItem(
				"vResizeOut", null, "setXYSize",
				0, 0, 0, 0, 0, 0);
		// A null getter makes this an action that can only be written, like vMinimizeOut,
		// vMaximizeOut, dUserPresetName and dSaveConfig.
		shoPrivate.put("vResizeOut", vResizeOut);

		pItem vMinimizeOut = new pItem(
				"vMinimizeOut", null, "setMinimize",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vMinimizeOut", vMinimizeOut);

		pItem vMaximizeOut = new pItem(
				"vMaximizeOut", null, "setMaximize",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vMaximizeOut", vMaximizeOut);

		pItem vCenterOut = new pItem(
				"vCenterOut", "getOutCenter", "setOutCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterOut", vCenterOut);

		pItem vAspectRatioLock = new pItem(
				"vAspectRatioLock", "getRcpLock", "setRcpLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vAspectRatioLock", vAspectRatioLock);

		pItem dCCWSSOut = new pItem(
				"dCCWSSOut", "getRcpWssCc", "setRcpWssCc",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dCCWSSOut", dCCWSSOut);

		pItem vFilmFct = new pItem(
				"vFilmFct", "getRcpFilmFct", "setRcpFilmFct",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vFilmFct", vFilmFct);

		pItem dUserPresetName = new pItem(
				"dUserPresetName", null, "setUsrPsetName",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dUserPresetName", dUserPresetName);

		pItem dSaveConfig = new pItem(
				"dSaveConfig", null, "autoSave",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dSaveConfig", dSaveConfig);

		pItem dRCP_SelUsr = new pItem(
				"dRCP_SelUsr", "getRcpUser", "setRcpUser",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dRCP_SelUsr", dRCP_SelUsr);

		pItem dRCP_SaveUsr = new pItem("dRCP_SaveUsr", "getRcpSave", "setRcpSave", 0, 0, 0, 0, 0, 0);
		shoPrivate.put("dRCP_SaveUsr", dRCP_SaveUsr);

		pItem dRCP_LoadUsr = new pItem(
		"dRCP_LoadUsr", "getRcpLoad", "setRcpLoad",
		0, 0, 0, 0, 0, 0);
    shoPrivate.put("dRCP_LoadUsr", dRCP_LoadUsr);

		// A status descriptor's key must be a parameter name plus "_INFO" for the two to be
		// paired.
		insertStatus("vFormatIn_INFO", "Input Format",
		    INPUT_FORMAT_I, null, INPUT_FORMAT_S);

		insertStatus("avErrorIn_INFO", "Input Error",
		    INPUT_ERROR_I, null, INPUT_ERROR_S);

		insertStatus("avStatusIn_INFO", "Input",
		    INPUT_STATUS_I, null, INPUT_STATUS_S);

		insertStatus("avCarrierDetect_INFO", "Carrier Detection",
		    CARRIER_DETECT_I, null, CARRIER_DETECT_S);

		insertStatus("dLocalConfig_INFO", "Local Configuration",
		    LOCAL_CFG_I, null, LOCAL_CFG_S);

		insertStatus("avRefPres_INFO",
		    "Reference Presence", REF_PRESENT_I,
		    null, REF_PRESENT_S);

		insertStatus("avRefMis_INFO", "Reference Mismatch Status",
		    REF_MISMATCH_I, null, REF_MISMATCH_S);

		insertStatus("avRefStatus_INFO", "Reference",
		    REF_STATUS_I, null, REF_STATUS_S);

		insertStatus("dAncCC_INFO", "Presence", ANC_CC_PRESENCE_I,
		    null, ANC_CC_PRESENCE_S);

		insertStatus("dATCValidIn_INFO", "Presence", ANC_TC_PRESENCE_I,
		    null, ANC_TC_PRESENCE_S);

		insertStatus("dGpiStatus_INFO", "6Hz Pulse Presence",
		    GPI_PRESENCE_I, null, GPI_PRESENCE_S);

		insertStatus("dUMIDPresence_INFO", "Presence", UMID_PRESENCE_I,
		    null, UMID_PRESENCE_S);

		insertStatus("aDetectGrp1_INFO", "Group 1", AUDIO_GRP_1_I,
		    null, AUDIO_GRP_1_S);
		insertStatus("aDetectGrp2_INFO", "Group 2", AUDIO_GRP_2_I,
		    null, AUDIO_GRP_2_S);
		insertStatus("aDetectGrp3_INFO", "Group 3", AUDIO_GRP_3_I,
		    null, AUDIO_GRP_3_S);
		insertStatus("aDetectGrp4_INFO", "Group 4", AUDIO_GRP_4_I,
		    null, AUDIO_GRP_4_S);

		insertChoice("vTest_INFO", "Test Pattern",
		    TEST_PATTERN_I, RCP_TEST, true, true);

		insertChoice("vFrameDelayTiming_INFO", "Timing Mode",
		    TIMING_MODE_I, RCP_TMODE, true, true);

		insertChoice("vFrzMode_INFO", "Freeze Mode",
		    FREEZE_MODE_I, RCP_FRZ, true, true);
		
		insertChoice("dSelectUserConfig_INFO", "Select User",
		    USER_CONFIG_SEL_I, RCP_USR, true, true);
		insertChoice("dRCP_PresetSelect_INFO", "ARC Presets",
		    AR_PRESET_I, RCP_PRESET, true, true);

		insertChoice("vVLIModeOut_INFO", "VLI Insertion",
		    VLI_OUT_I, null, true, true);
		insertChoice("dTCOut_INFO", "Insertion",
		    TC_OUT_I, null, true, true);
		insertChoice("vWSSModeOut_INFO", "WSS Insertion",
		    WSS_OUT_I, null, true, true);


		insertChoice("dUMIDOut_INFO", "Insertion",
		    UMID_OUT_I, null, true, true);


		insertChoice("aEmbedType_INFO", "Re-Insertion",
		    AUDIO_MODE_I, RCP_AMODE, true, true);


		insertChoice("vSetupComposite_INFO", "Setup",
		    COMP_SETUP_I, null, true, true);
		insertChoice("vCC_INFO", "Insertion",
		    CC_INSERTION_I, RCP_CC, true, true);
		insertChoice("vHBlanking_INFO", "Horizontal Blanking",
		    H_BLANKING_I, RCP_BLKG, true, true);

		insertChoice("vColorFraming_INFO", "Color Framing",
		    COLOR_FRAMING_I, RCP_CF, true, true);


		insertChoice("v32PDSeqInsert_INFO", "3:2 Insertion",
		    SEQ_INSERTION_I, RCP_SEQIN, true, true);

		insertChoice("vFilmMode_INFO", "Film Mode",
		    FILM_MODE_I, RCP_FMODE, true, true);


		insertChoice("vForce22Mode_INFO", "Forced 2:2 Mode",
		    FORCE_2_2_I, null, true, true);
		insertChoice("vMotionDetect_INFO", "Motion Detect",
		    MOTION_DETECT_I, null, true, true);


		insertChoice("vSDFeedHD_INFO", "Forced Format",
		    SD_IN_HD_I, null, true, true);
		insertChoice("vAspectRatioOut_INFO", "Output Aspect Ratio",
		    OUTPUT_AR_I, null, true, true);

		insertChoice("dRCP_LineSelect_INFO", "Timecode Insert Line",
		    TC_INSERT_LINE_525_I, null, true, true);
		insertChoice("dTCDuplicate_INFO", "Timecode Duplicate",
		    TC_DUPLICATE_I, null, true, true);

		insertChoice("aGlobalDelay_INFO", "Delay (Fields)",
		    AUD_DELAY_GLOBAL_I6, null, true, true);

		//Virtual parameters defined below:

		insertChoice("vLockHcropIn_INFO", "",
		    IN_HCROP_LOCK_I, null, true, true);
		insertChoice("vLockVcropIn_INFO", "",
		    IN_VCROP_LOCK_I, null, true, true);
		insertChoice("vLockLetterBoxOut_INFO", "",
		    LETTER_BOX_LOCK_I, null, true, true);
		insertChoice("vLockAnamorphism_INFO", "",
		    ANAMORPHISM_LOCK_I, null, true, false);

		insertChoice("vCenterPanIn_INFO", "Center",
		    PAN_CENTERED_I, null, true, true);
		insertChoice("vCenterTiltIn_INFO", "Center",
		    TILT_CENTERED_I, null, true, true);


		insertChoice("vCenterOut_INFO", "Keep Centered",
		    OUT_CENTER_POS_I, null, true, true);

		insertChoice("vAspectRatioLock_INFO", "",
		    RCP_LOCK_I, RCP_LOCK_I, true, true);

		insertChoice("dSaveUserConfig_INFO", "Save User",
		    USER_CONFIG_SAVE_I, USER_CONFIG_SAVE_I, true, true);

		insertChoice("dLoadConfig_INFO", "Load User",
		    USER_CONFIG_LOAD_I, USER_CONFIG_LOAD_I, true, true);

		insertChoice("dCCWSSOut_INFO", "",
		    CC_WSS_OUT_I, WSS_OUT_I, true, true);

		insertChoice("vFilmFct_INFO", "",
				RCP_FILM_FCT_I, RCP_FILM_FCT_I, true, true);

		insertChoice("dRCP_SelUsr_INFO", "",
		    RCP_USER_I, null, true, true);

		insertChoice("dRCP_SaveUsr_INFO", "",
				RCP_SAVE_I, null, true, true);

		insertChoice("dRCP_LoadUsr_INFO", "",
				RCP_LOAD_I, null, true, true);

		// The slider bounds and step must give the same step count as the field's max. Changing
		// one without the other makes values fall outside the field.
		insertSlider( "vWidthOut_INFO", "",
				540, 720, 4, 1, 0.0, "pixels", true);
		insertSlider( "vHPositionOut_INFO", "",
				0, 180, 2, 1, 0.0, "pixels", true);
		insertSlider("vHeightOut_INFO", "",
				432, 576, 2, 1, 0.0, "lines", true);
		insertSlider("vVPositionOut_INFO", "",
				0, 144, 1, 1, 0.0, "pixels", true);
		insertSlider("vHCropIn_INFO", "Input Horizontal Crop",
				0, 25.0, 100.0/480.0, 1, 0.0, "%", true);
		insertSlider("vHPositionIn_INFO", "Pan",
				0, 720/1.5, 2,
				1, 0.0, "pixels", true);

		insertSlider("vVCropIn_INFO", "Input Vertical Crop",
				0, 25.0, 100.0/540.0, 1, 0.0, "%", true);
		insertSlider("vVPositionIn_INFO", "Tilt",
				0, 405/1.5, 2,
				1, 0.0, "lines", true);
		insertSlider("vMaskOutLeft_INFO", "Left", 0, 30, 2, 1, 0.0, "pixels", true);
		insertSlider("vMaskOutRight_INFO", "Right", 0, 30, 2, 1, 0.0, "pixels", true);
		insertSlider("vMaskOutTop_INFO", "Top", 0, 30, 2, 1, 0.0, "lines", true);
		insertSlider("vMaskOutBottom_INFO", "Bottom", 0, 30, 2, 1, 0.0, "lines", true);

		insertSlider("vVTiming_INFO",  "Vertical Timing",
		    -8, 7, 1, 2, 0.0, "lines", true);

		insertSlider("vHTiming_INFO", "Horizontal Timing",
		      0.0, 63.455, 0.037, 10, 0.0, "us", true);

		insertSlider("vFineTiming_INFO", "Fine Timing Adjustment",
		   -40, 40, 1, 5, 0.0, "", true);

		insertSlider("vColorY_INFO", "Backgroud Color Y", 4, 254, 1, 10, 4, "", true);
		insertSlider("vColorCb_INFO", "backGroundColorCb", -126, 126, 1, 10, 0.0, "", true);
		insertSlider("vColorCr_INFO", "Background Color Cr", -126, 126, 1, 10, 0.0, "", true);
		
		// 25% in steps of 100/180 gives 45 steps.
		insertSlider2("vLetterBoxOut_INFO", "Letter Box", 0, 25.0, 100.0/180.0, 10, 0.0, "%", true);
		insertSlider2(
		    "vAnamorphism_INFO", "Anamorphism", 0.0, 100.0, 1.0, 10, 0.0, "%", false);

		insertSlider("vHDetailEnhancer_INFO",  "Horz. Detail Enhancer",
		    0.0, 15.0, 1.0, 2, 0.0, "", true);
		insertSlider("vVDetailEnhancer_INFO",  "Vert. Detail Enhancer",
		    -8.0, 7.0, 1.0, 2, 0.0, "", true);

		insertSlider("vNoiseReducer_INFO",  "Noise Reducer",
		    0.0, 31.0, 1.0, 2, 0.0, "", true);
		
		// 24 matches the width of vBackgroundColor's bits 56-79, whose max is 0xFFFFFF.
		insertParam("vBackgroundColor_INFO", "", 24); 
		
		insertParam("dFactoryReset", "Factory Reset", 24);

		// Registration comes last so the service is handed over only once all its tables and
		// descriptors are filled.
		AutoSaver.register(this);
	}
}
