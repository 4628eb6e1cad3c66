package com.briberia.icontrol.imaging.services;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Describes the parameters of this imaging service as entries in four numbered groups plus a
 * separate set of virtual entries, and adds the display info for each one. Most entries pair with
 * an "_INFO" entry of the same name.
 */
public class ImagingService_0117 extends MTGenImagingService
    implements QDC801i_0116Interface {

    /**
     * These label arrays are paired with entries through insertChoice. Each array has one label
     * more than the largest value of the entry using it. For example, RCP_PRESET has five labels
     * and dRCP_PresetSelect has maximum 4; RCP_CF has four labels and vColorFraming has maximum 3.
     */
    public static final String[] RCP_TEST = {
        "OFF", "BARS"};
    public static final String[] RCP_BLKG = {
        "NARW", "WIDE"};
    public static final String[] RCP_PRESET = {
        "ANAM", "LBOX", "CROP", "14:9", "CUST"};
    public static final String[] RCP_USR = {
        "1", "2", "3", "4"};
    public static final String[] RCP_FRZ = {
        "OFF", "FLD", "BLCK"};
    public static final String[] RCP_CF = {
        "NEAR", "N+1", "N+2", "N+3"};
    public static final String[] RCP_TMODE = {
        "4FRM", "MDLY"};
    public static final String[] RCP_FMODE = {
        "OFF", "AUTO"};
    public static final String[] RCP_SEQIN = {
        "6Hz", "FRUN", "TC"};
    public static final String[] RCP_CC = {
        "OFF", "F1", "F1F2"};
    /**
     * There is one map for each group number (0 to 3) passed to pItem. virtualParam holds the
     * entries whose numbers are all zero.
     */
    private HashMap[] params = new HashMap[4];
    private HashMap virtualParam = new HashMap();

    // Registers the parameter descriptors and their info entries.
    public ImagingService_0117() throws RemoteException {
        this.createServiceAlarmHandler();
        this.initAlarms();

        // All four maps must exist before p0 to p3 alias them. Without this loop, every put below
        // would fail on a null map.
        for (int i = 0; i < 4; i++) {
            this.params[i] = new HashMap();
        }

        HashMap p0 = this.params[0];
        HashMap p1 = this.params[1];
        HashMap p2 = this.params[2];
        HashMap p3 = this.params[3];
        HashMap p4 = this.virtualParam;

        // parameter group 0
        p0.put("avError",
                new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        p0.put("avWarning",
                new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        p0.put("vFormatIn",
                new pItem("vFormatIn", "getInputFmt", null, 0, 18, 21, 0, 13, 0));
        p0.put("avErrorIn",
                new pItem("avErrorIn", "getInputError", null, 0, 22, 22, 0, 1, 0));
        // avStatusIn spans 18..22, which covers vFormatIn (18..21) and avErrorIn (22) together.
        // avRefStatus spans 25..26 in the same way over avRefPres and avRefMis. Keep these
        // combined ranges in line if the single entries move.
        p0.put("avStatusIn",
                new pItem("avStatusIn", "getInputStatus", null, 0, 18, 22, 0, 31, 0));
        p0.put("avCarrierDetect",
                new pItem("avCarrierDetect", "getCarrDetect", null, 0, 23, 23, 0, 1, 0));
        p0.put("dLocalConfig",
                new pItem("dLocalConfig", "getLocalCfg", null, 0, 24, 24, 0, 1, 0));
        p0.put("avRefPres",
                new pItem("avRefPres", "getRefPresent", null, 0, 25, 25, 0, 1, 0));
        p0.put("avRefMis",
                new pItem("avRefMis", "getRefError", null, 0, 26, 26, 0, 1, 0));
        p0.put("avRefStatus",
                new pItem("avRefStatus", "getRefStatus", null, 0, 25, 26, 0, 3, 0));
        p0.put("avRefAsync",
                new pItem("avRefAsync", "getAsynRef", null, 0, 27, 27, 0, 1, 0));
        p0.put("dAncCC",
                new pItem("dAncCC", "getAccPres", null, 0, 28, 28, 0, 1, 0));
        p0.put("dATCValidIn",
                new pItem("dATCValidIn", "getAtcPres", null, 0, 29, 29, 0, 1, 0));
        p0.put("dGpiStatus",
                new pItem("dGpiStatus", "getGpiPres", null, 0, 30, 30, 0, 1, 0));
        p0.put("dUMIDPresence",
                new pItem("dUMIDPresence", "getUmidPres", null, 0, 31, 31, 0, 1, 0));
        p0.put("aDetectGrp1",
                new pItem("aDetectGrp1", "getAudioPres1", null, 0, 32, 32, 0, 1, 0));
        p0.put("aDetectGrp2",
                new pItem("aDetectGrp2", "getAudioPres2", null, 0, 33, 33, 0, 1, 0));
        p0.put("aDetectGrp3",
                new pItem("aDetectGrp3", "getAudioPres3", null, 0, 34, 34, 0, 1, 0));
        p0.put("aDetectGrp4",
                new pItem("aDetectGrp4", "getAudioPres4", null, 0, 35, 35, 0, 1, 0));
        p0.put("vWidthOut",
                new pItem("vWidthOut", "getOutWidth", "setOutWidth", 0, 37, 42, 0, 45, 36));
        p0.put("vHPositionOut",
                new pItem("vHPositionOut", "getOutPosX", "setOutPosX", 0, 43, 49, 0, 90, 36));
        p0.put("vHeightOut",
                new pItem("vHeightOut", "getOutHeight", "setOutHeight", 0, 50, 56, 0, 72, 36));
        p0.put("vVPositionOut",
                new pItem("vVPositionOut", "getOutPosY", "setOutPosY", 0, 57, 64, 0, 144, 36));
        p0.put("vHCropIn",
                new pItem("vHCropIn", "getInHCrop", "setInHCrop", 0, 65, 71, 0, 120, 36));
        p0.put("vHPositionIn",
                new pItem("vHPositionIn", "getInPosX", "setInPosX", 0, 72, 79, 0, 240, 36));

        // parameter group 1
        p1.put("vTest",
                new pItem("vTest", "getTest", "setGenInt", 1, 19, 19, 0, 1, 18));
        p1.put("vFrameDelayTiming",
                new pItem("vFrameDelayTiming", "getGenInt", "setGenInt", 1, 20, 20, 0, 1, 18));
        // The maximum 135 matches both of the matching sliders. vVCropIn covers 25% in steps of
        // 25/135 (0.185185...), and vVPositionIn covers 270 lines in steps of 2.
        p1.put("vVCropIn",
                new pItem("vVCropIn", "getInVCrop", "setInVCrop", 1, 24, 31, 0, 135, 23));
        p1.put("vVPositionIn",
                new pItem("vVPositionIn", "getInPosY", "setInPosY", 1, 32, 39, 0, 135, 23));
        // The four masks share one getter and share the maximum 15. Each mask slider covers 0 to
        // 30 in steps of 2.
        p1.put("vMaskOutLeft",
                new pItem("vMaskOutLeft", "getMask", "setGenInt", 1, 40, 43, 0, 15, 23));
        p1.put("vMaskOutRight",
                new pItem("vMaskOutRight", "getMask", "setGenInt", 1, 44, 47, 0, 15, 23));
        p1.put("vMaskOutTop",
                new pItem("vMaskOutTop", "getMask", "setGenInt", 1, 48, 51, 0, 15, 23));
        p1.put("vMaskOutBottom",
                new pItem("vMaskOutBottom", "getMask", "setGenInt", 1, 52, 55, 0, 15, 23));
        p1.put("vVTiming",
                new pItem("vVTiming", "getVTiming", "setVTiming", 1, 57, 60, 0, 15, 56));
        p1.put("vHTiming",
                new pItem("vHTiming", "getHTiming", "setHTiming", 1, 61, 71, 0, 1725, 56));
        p1.put("vFineTiming",
                new pItem("vFineTiming", "getFineTiming", "setFineTiming", 1, 73, 79, 0, 127, 72));

        // parameter group 2
        p2.put("dSelectUserConfig",
                new pItem("dSelectUserConfig", "getSelectUsr", "setSelectUsr", 2, 19, 21, 0, 7, 18));
        p2.put("dSaveUserConfig",
                new pItem("dSaveUserConfig", "getRcpSave", "saveConfig", 2, 22, 22, 0, 1, 18));
        p2.put("dLoadConfig",
                new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 2, 23, 23, 0, 1, 18));
        p2.put("dFactoryReset",
                new pItem("dFactoryReset", "getRcpFactory", "loadFactory", 2, 0, 0, 0, 0, 0));
        p2.put("dRCP_PresetSelect",
                new pItem("dRCP_PresetSelect", "getArcPreset", "setArcPreset", 2, 25, 27, 0, 4, 0));
        p2.put("vVLIModeOut",
                new pItem("vVLIModeOut", "getGenInt", "setGenInt", 2, 29, 29, 0, 1, 28));
        p2.put("dTCOut",
                new pItem("dTCOut", "getTcOut", "setGenInt", 2, 30, 30, 0, 1, 28));
        p2.put("vWSSModeOut",
                new pItem("vWSSModeOut", "getRcpWssCc", "setGenInt", 2, 31, 31, 0, 1, 28));
        p2.put("dUMIDOut",
                new pItem("dUMIDOut", "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 28));
        p2.put("vCC",
                new pItem("vCC", "getRcpWssCc", "setCcInsert", 2, 38, 39, 0, 3, 37));
        p2.put("vSetupComposite",
                new pItem("vSetupComposite", "getGenInt", "setGenInt", 2, 40, 40, 0, 1, 37));
        p2.put("vHBlanking",
                new pItem("vHBlanking", "getGenInt", "setGenInt", 2, 41, 41, 0, 1, 37));
        p2.put("vColorFraming",
                new pItem("vColorFraming", "getGenInt", "setColorFrm", 2, 42, 43, 0, 3, 37));
        p2.put("vNoiseReducer",
                new pItem("vNoiseReducer", "getGenInt", "setGenInt", 2, 45, 49, 0, 31, 44));
        // The range 56..79 covers 24 positions. 16777215 is 2^24 − 1, the same width that
        // insertParam gives vBackgroundColor_INFO.
        p2.put("vBackgroundColor",
                new pItem("vBackgroundColor", "getBgColor", "setBgColor", 2, 56, 79, 0, 16777215, 55));

        // parameter group 3
        p3.put("v32PDSeqInsert",
                new pItem("v32PDSeqInsert", "getRcpFilmFct", "setGenInt", 3, 19, 20, 0, 2, 18));
        p3.put("vFilmMode",
                new pItem("vFilmMode", "getRcpFilmFct", "setGenInt", 3, 21, 21, 0, 1, 18));
        p3.put("vForce22Mode",
                new pItem("vForce22Mode", "getRcpFilmFct", "setGenInt", 3, 22, 22, 0, 1, 18));
        p3.put("vMotionDetect",
                new pItem("vMotionDetect", "getGenInt", "setGenInt", 3, 23, 23, 0, 1, 18));
        p3.put("vSDFeedHD",
                new pItem("vSDFeedHD", "getGenInt", "setGenInt", 3, 25, 25, 0, 1, 24));
        p3.put("vAspectRatioOut",
                new pItem("vAspectRatioOut", "getOutputAr", "setGenInt", 3, 26, 26, 0, 1, 24));
        // This is the only entry with a nonzero minimum. Values 7 to 22 fit within the five
        // positions 33..37, which allow up to 31.
        p3.put("dRCP_LineSelect",
                new pItem("dRCP_LineSelect", "getTcInLine", "setTcInLine", 3, 33, 37, 7, 22, 32));
        p3.put("dTCDuplicate",
                new pItem("dTCDuplicate", "getTcDup", "setGenInt", 3, 38, 38, 0, 1, 32));
        p3.put("vHDetailEnhancer",
                new pItem("vHDetailEnhancer", "getGenInt", "setGenInt", 3, 40, 43, 0, 15, 32));
        p3.put("vVDetailEnhancer",
                new pItem("vVDetailEnhancer", "getVDetail", "setVDetail", 3, 44, 47, 0, 31, 32));

        // virtual parameters
        p4.put("vLockHcropIn",
                new pItem("vLockHcropIn", "getHCropLock", "setHCropLock", 0, 0, 0, 0, 0, 0));
        p4.put("vLockVcropIn",
                new pItem("vLockVcropIn", "getVCropLock", "setVCropLock", 0, 0, 0, 0, 0, 0));
        p4.put("vLetterBoxOut",
                new pItem("vLetterBoxOut", "getLetterBox", "setLetterBox", 0, 0, 0, 0, 0, 0));
        p4.put("vLockLetterBoxOut",
                new pItem("vLockLetterBoxOut", "getLBoxLock", "setLBoxLock", 0, 0, 0, 0, 0, 0));
        p4.put("vAnamorphism",
                new pItem("vAnamorphism", "getAnamorph", "setAnamorph", 0, 0, 0, 0, 0, 0));
        p4.put("vLockAnamorphism",
                new pItem("vLockAnamorphism", "getAnamorLock", "setAnamorLock", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterPanIn",
                new pItem("vCenterPanIn", "getPanCenter", "setPanCenter", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterTiltIn",
                new pItem("vCenterTiltIn", "getTiltCenter", "setTiltCenter", 0, 0, 0, 0, 0, 0));
        // A null getter makes this entry set-only, as with vMinimizeOut, vMaximizeOut,
        // dUserPresetName and dSaveConfig.
        p4.put("vResizeOut",
                new pItem("vResizeOut", null, "setXYSize", 0, 0, 0, 0, 0, 0));
        p4.put("vMinimizeOut",
                new pItem("vMinimizeOut", null, "setMinimize", 0, 0, 0, 0, 0, 0));
        p4.put("vMaximizeOut",
                new pItem("vMaximizeOut", null, "setMaximize", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterOut",
                new pItem("vCenterOut", "getOutCenter", "setOutCenter", 0, 0, 0, 0, 0, 0));
        p4.put("vAspectRatioLock",
                new pItem("vAspectRatioLock", "getRcpLock", "setRcpLock", 0, 0, 0, 0, 0, 0));
        p4.put("dCCWSSOut",
                new pItem("dCCWSSOut", "getRcpWssCc", "setRcpWssCc", 0, 0, 0, 0, 0, 0));
        p4.put("vFilmFct",
                new pItem("vFilmFct", "getRcpFilmFct", "setRcpFilmFct", 0, 0, 0, 0, 0, 0));
        p4.put("dUserPresetName",
                new pItem("dUserPresetName", null, "setUsrPsetName", 0, 0, 0, 0, 0, 0));
        p4.put("dSaveConfig",
                new pItem("dSaveConfig", null, "autoSave", 0, 0, 0, 0, 0, 0));
        p4.put("dRCP_SelUsr",
                new pItem("dRCP_SelUsr", "getRcpUser", "setRcpUser", 0, 0, 0, 0, 0, 0));
        p4.put("dRCP_SaveUsr",
                new pItem("dRCP_SaveUsr", "getRcpSave", "setRcpSave", 0, 0, 0, 0, 0, 0));
        p4.put("dRCP_LoadUsr",
                new pItem("dRCP_LoadUsr", "getRcpLoad", "setRcpLoad", 0, 0, 0, 0, 0, 0));

        // status
        insertStatus("vFormatIn_INFO", "Input Format", INPUT_FORMAT_I, null, INPUT_FORMAT_S);
        insertStatus("avErrorIn_INFO", "Input Error", INPUT_ERROR_I, null, INPUT_ERROR_S);
        insertStatus("avStatusIn_INFO", "Input", INPUT_STATUS_I, null, INPUT_STATUS_S);

        insertStatus("avCarrierDetect_INFO", "Carrier Detection", CARRIER_DETECT_I, null,
                CARRIER_DETECT_S);
        insertStatus("dLocalConfig_INFO", "Local Configuration", LOCAL_CFG_I, null,
                LOCAL_CFG_S);
        insertStatus("avRefPres_INFO", "Reference Presence", REF_PRESENT_I, null,
                REF_PRESENT_S);
        insertStatus("avRefMis_INFO", "Reference Mismatch Status", REF_MISMATCH_I, null,
                REF_MISMATCH_S);
        insertStatus("avRefStatus_INFO", "Reference", REF_STATUS_I, null,
                REF_STATUS_S);
        insertStatus("dAncCC_INFO", "Presence", ANC_CC_PRESENCE_I, null,
                ANC_CC_PRESENCE_S);
        insertStatus("dATCValidIn_INFO", "Presence", ANC_TC_PRESENCE_I, null,
                ANC_TC_PRESENCE_S);
        insertStatus("dGpiStatus_INFO", "6Hz Pulse Presence", GPI_PRESENCE_I, null,
                GPI_PRESENCE_S);
        insertStatus("dUMIDPresence_INFO", "Presence", UMID_PRESENCE_I, null,
                UMID_PRESENCE_S);
        insertStatus("aDetectGrp1_INFO", "Group 1", AUDIO_GRP_1_I, null,
                AUDIO_GRP_1_S);
        insertStatus("aDetectGrp2_INFO", "Group 2", AUDIO_GRP_2_I, null,
                AUDIO_GRP_2_S);
        insertStatus("aDetectGrp3_INFO", "Group 3", AUDIO_GRP_3_I, null,
                AUDIO_GRP_3_S);
        insertStatus("aDetectGrp4_INFO", "Group 4", AUDIO_GRP_4_I, null,
                AUDIO_GRP_4_S);

        // setting
        insertChoice("vTest_INFO", "Test Pattern", TEST_PATTERN_I, RCP_TEST, true, true);
        insertChoice("vFrameDelayTiming_INFO", "Timing Mode", TIMING_MODE_I, RCP_TMODE, true, true);
        insertChoice("vFrzMode_INFO", "Freeze Mode", FREEZE_MODE_I, RCP_FRZ, true, true);
        insertChoice("dSelectUserConfig_INFO", "Select User", USER_CONFIG_SEL_I, RCP_USR, true, true);

        // ARC
        insertChoice("dRCP_PresetSelect_INFO", "ARC Presets", AR_PRESET_I, RCP_PRESET, true, true);
        insertChoice("vVLIModeOut_INFO", "VLI Insertion", VLI_OUT_I, null, true, true);
        insertChoice("dTCOut_INFO", "Insertion", TC_OUT_I, null, true, true);
        insertChoice("vWSSModeOut_INFO", "WSS Insertion", WSS_OUT_I, null, true, true);
        insertChoice("dUMIDOut_INFO", "Insertion", UMID_OUT_I, null, true, true);
        insertChoice("vSetupComposite_INFO", "Setup", COMP_SETUP_I, null, true, true);
        insertChoice("vCC_INFO", "Insertion", CC_INSERTION_I, RCP_CC, true, true);
        insertChoice("vHBlanking_INFO", "Horizontal Blanking", H_BLANKING_I, RCP_BLKG, true, true);
        insertChoice("vColorFraming_INFO", "Color Framing", COLOR_FRAMING_I, RCP_CF, true, true);

        insertChoice("v32PDSeqInsert_INFO", "3:2 Insertion", SEQ_INSERTION_I, RCP_SEQIN, true, true);
        insertChoice("vFilmMode_INFO", "Film Mode", FILM_MODE_I, RCP_FMODE, true, true);
        insertChoice("vForce22Mode_INFO", "Forced 2:2 Mode", FORCE_2_2_I, null, true, true);
        insertChoice("vMotionDetect_INFO", "Motion Detect", MOTION_DETECT_I, null, true, true);

        insertChoice("vSDFeedHD_INFO", "Forced Format", SD_IN_HD_I, null, true, true);
        insertChoice("vAspectRatioOut_INFO", "Output Aspect Ratio", OUTPUT_AR_I, null, true, true);
        insertChoice("dRCP_LineSelect_INFO", "Timecode Insert Line", TC_INSERT_LINE_525_I, null, true, true);
        insertChoice("dTCDuplicate_INFO", "Timecode Duplicate", TC_DUPLICATE_I, null, true, true);

        // VIRTUAL ONLY
        insertChoice("vLockHcropIn_INFO", "", IN_HCROP_LOCK_I, null, true, true);
        insertChoice("vLockVcropIn_INFO", "", IN_VCROP_LOCK_I, null, true, true);
        insertChoice("vLockLetterBoxOut_INFO", "", LETTER_BOX_LOCK_I, null, true, true);
        insertChoice("vLockAnamorphism_INFO", "", ANAMORPHISM_LOCK_I, null, true, false);
        insertChoice("vCenterPanIn_INFO", "Center", PAN_CENTERED_I, null, true, true);
        insertChoice("vCenterTiltIn_INFO", "Center", TILT_CENTERED_I, null, true, true);
        insertChoice("vCenterOut_INFO", "Keep Centered", OUT_CENTER_POS_I, null, true, true);
        insertChoice("vAspectRatioLock_INFO", "", RCP_LOCK_I, RCP_LOCK_I, true, true);
        insertChoice("dSaveUserConfig_INFO", "Save User", USER_CONFIG_SAVE_I, USER_CONFIG_SAVE_I, true, true);
        insertChoice("dLoadConfig_INFO", "Load User", USER_CONFIG_LOAD_I, USER_CONFIG_LOAD_I, true, true);
        insertChoice("dCCWSSOut_INFO", "", CC_WSS_OUT_I, WSS_OUT_I, true, true);
        insertChoice("vFilmFct_INFO", "", RCP_FILM_FCT_I, RCP_FILM_FCT_I, true, true);
        insertChoice("dRCP_SelUsr_INFO", "", RCP_USER_I, null, true, true);
        insertChoice("dRCP_SaveUsr_INFO", "", RCP_SAVE_I, null, true, true);
        insertChoice("dRCP_LoadUsr_INFO", "", RCP_LOAD_I, null, true, true);

        // Format & Video
        insertSlider("vWidthOut_INFO", "", 540.0, 720.0, 4.0, 1, 0.0, "pixels", true);
        insertSlider("vHPositionOut_INFO", "", 0.0, 180.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vHeightOut_INFO", "", 432.0, 576.0, 2.0, 1, 0.0, "lines", true);
        insertSlider("vVPositionOut_INFO", "", 0.0, 144.0, 1.0, 1, 0.0, "pixels", true);
        // The step 0.20833... is 25/120, so 120 steps span 0 to 25%. This matches the vHCropIn
        // maximum of 120.
        insertSlider("vHCropIn_INFO", "Input Horizontal Crop", 0.0, 25.0, 0.20833333333333334, 1, 0.0, "%", true);
        insertSlider("vHPositionIn_INFO", "Pan", 0.0, 480.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vVCropIn_INFO", "Input Vertical Crop", 0.0, 25.0, 0.18518518518518517, 1, 0.0, "%", true);
        insertSlider("vVPositionIn_INFO", "Tilt", 0.0, 270.0, 2.0, 1, 0.0, "lines", true);

        insertSlider("vMaskOutLeft_INFO", "Left", 0.0, 30.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vMaskOutRight_INFO", "Right", 0.0, 30.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vMaskOutTop_INFO", "Top", 0.0, 30.0, 2.0, 1, 0.0, "lines", true);
        insertSlider("vMaskOutBottom_INFO", "Bottom", 0.0, 30.0, 2.0, 1, 0.0, "lines", true);
        // The range -8 to 7 in steps of 1 is 15 steps, which is the vVTiming maximum.
        insertSlider("vVTiming_INFO", "Vertical Timing", -8.0, 7.0, 1.0, 2, 0.0, "lines", true);
        insertSlider("vHTiming_INFO", "Horizontal Timing", 0.0, 63.455, 0.037, 10, 0.0, "us", true);
        insertSlider("vFineTiming_INFO", "Fine Timing Adjustment", -40.0, 40.0, 1.0, 5, 0.0, "", true);
        insertSlider("vColorY_INFO", "Backgroud Color Y", 4.0, 254.0, 1.0, 10, 4.0, "", true);
        insertSlider("vColorCb_INFO", "backGroundColorCb", -126.0, 126.0, 1.0, 10, 0.0, "", true);
        insertSlider("vColorCr_INFO", "Background Color Cr", -126.0, 126.0, 1.0, 10, 0.0, "", true);
        // The step 0.5555... is 25/45, so 45 steps span 0 to 25%.
        insertSlider2("vLetterBoxOut_INFO", "Letter Box", 0.0, 25.0, 0.5555555555555556, 10, 0.0, "%", true);
        insertSlider2("vAnamorphism_INFO", "Anamorphism", 0.0, 100.0, 1.0, 10, 0.0, "%", false);
        insertSlider("vHDetailEnhancer_INFO", "Horz. Detail Enhancer", 0.0, 15.0, 1.0, 2, 0.0, "", true);
        insertSlider("vVDetailEnhancer_INFO", "Vert. Detail Enhancer", -8.0, 7.0, 1.0, 2, 0.0, "", true);
        insertSlider("vNoiseReducer_INFO", "Noise Reducer", 0.0, 31.0, 1.0, 2, 0.0, "", true);

        insertParam("vBackgroundColor_INFO", "", 24);
        insertParam("dFactoryReset", "Factory Reset", 24);
        // Registration is kept last so this instance is handed over only after every entry above
        // exists.
        AutoSaver.register(this);
    }

}
