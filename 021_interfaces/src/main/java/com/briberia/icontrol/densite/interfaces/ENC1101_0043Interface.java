/*
 * Defines the string keys that name parameters of one device type, each a compile-time String
 * constant in an interface that also inherits the keys of five other key interfaces. Most keys
 * come in pairs: a base value, and a second constant whose value is that base plus the suffix
 * _INFO, as VID_LUMA "vLuma" with VID_LUMA_INFO "vLuma_INFO". There is no behaviour, state or call
 * order; code reads the constants directly or by implementing the interface.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * Implementing this interface also brings in the constants of all five superinterfaces. A field
 * declared below hides any superinterface field of the same name. If two superinterfaces declare
 * the same name, using it unqualified is ambiguous and fails to compile.
 */
public interface ENC1101_0043Interface extends IP_SCOPE_KEYS, FrameSync_KEYS, ThumbnailKeys, LineScopeKeys, TAKE_CONTROL_KEYS {
    /**
     * This key has no _INFO partner here, whereas FIO18XX_Interface pairs the same value
     * "dRearType" with "dRearType_INFO".
     */
    public final static String REAR_TYPE = "dRearType";
	
	/**
	 * Because these are compile-time constants, the compiler copies their values into every class
	 * that uses them, so after changing a value, recompile all users or they keep the old string.
	 */
	public final static String VID_LUMA = "vLuma";
  public final static String VID_LUMA_INFO = "vLuma_INFO";
	public final static String VID_G_Gain = "vGGain";
	public final static String VID_B_Gain = "vBGain";
	public final static String VID_R_Gain = "vRGain";
  public final static String VID_G_Gain_INFO = "vGGain_INFO";
  public final static String VID_B_Gain_INFO = "vBGain_INFO";
  public final static String VID_R_Gain_INFO = "vRGain_INFO";
	public final static String VID_CHROMA = "vChroma";
  public final static String VID_CHROMA_INFO = "vChroma_INFO";
	public final static String VID_ALL_GAIN = "vAllGain";
  public final static String VID_ALL_GAIN_INFO = "vAllGain_INFO";
	public final static String VID_FORMAT_OUTPUT = "vOutFormat";
  public final static String VID_FORMAT_OUTPUT_INFO = "vOutFormat_INFO";
	public final static String INPUT_STATUS = "avStatusIn";
  public final static String INPUT_STATUS_INFO = "avStatusIn_INFO";
	
	
	public final static String VID_FORMAT_INPUT = "vFormatIn";
  public final static String VID_FORMAT_INPUT_INFO = "vFormatIn_INFO";
	public final static String REF_TYPE = "vRefType";
  public final static String REF_TYPE_INFO = "vRefType_INFO";
	public final static String VID_HUE = "vHue";
  public final static String VID_HUE_INFO = "vHue_INFO";
	
	public final static String VID_SETUP = "vSetup";
  public final static String VID_SETUP_INFO = "vSetup_INFO";
  
  public final static String VID_PRE_FILTER = "vPreFilter";
  public final static String VID_PRE_FILTER_INFO = "vPreFilter_INFO";

  
  public final static String VID_COMPOSITE_SETUP = "vCompositeSetup";
  public final static String VID_COMPOSITE_SETUP_INFO = "vCompositeSetup_INFO";
  public final static String VID_COMPOSITE_HBlank = "vCompositeHBlank";
  public final static String VID_COMPOSITE_HBlank_INFO = "vCompositeHBlank_INFO";
  public final static String VID_LINE_21 = "vCC";
  public final static String VID_LINE_21_INFO = "vCC_INFO";
	public final static String VID_GAIN_OUTPUT = "vOutGain";
  public final static String VID_GAIN_OUTPUT_INFO = "vOutGain_INFO";
	public final static String VID_TEST = "vTest";
  public final static String VID_TEST_INFO = "vTest_INFO";
  public final static String RCP_LINE_SELECT = "dRCP_LineSelect";
  public final static String RCP_LINE_SELECT_INFO = "dRCP_LineSelect_INFO";
  public final static String VID_VBLANK_MODE = "vVBlankMode";
  public final static String VID_VBLANK_MODE_INFO = "vVBlankMode_INFO";
  public final static String RCP_VBI_LINE_VAL = "vRcpVBI_Val";
  public final static String RCP_VBI_LINE_VAL_INFO = "vRcpVBI_Val_INFO";
  /**
   * This key has no _INFO partner, so code that derives a partner by adding the suffix gets
   * "vVbiLineData_INFO", which no constant in this interface holds.
   */
  public final static String VBI_LINE_DATA = "vVbiLineData";

  
  public final static String SERIAL_NUMBER = "serialNumber";
  public final static String SERIAL_NUMBER_INFO = "serialNumber_INFO";
  
  /**
   * These two declare only the _INFO form; the base keys they would pair with are not declared in
   * this interface.
   */
  public final static String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";
  public final static String FRAME_SYNC_STATUS_INFO = "dFrameSyncStatus_INFO";
  
  public final static String VID_HORIZ_TIMIG = "vHTiming";
  public final static String VID_HORIZ_TIMIG_INFO = "vHTiming_INFO";
  
  public final static String VID_FINE_TIMING = "vFineTiming";
  public final static String VID_FINE_TIMING_INFO = "vFineTiming_INFO";
  
  public final static String VID_FRAME_DELAY_TIMING = "vFrameDelayTiming";
  public final static String VID_FRAME_DELAY_TIMING_INFO = "vFrameDelayTiming_INFO";
  
  public final static String VID_VERT_TIMING = "vVTiming";
  public final static String VID_VERT_TIMING_INFO = "vVTiming_INFO";
  
  public final static String REF_ORIGIN = "avRefOrigin";
  public final static String REF_ORIGIN_INFO = "avRefOrigin_INFO";
  
  public final static String URS_TYPE = "dUrsType";
  public final static String URS_TYPE_INFO = "dUrsType_INFO";
  
  public final static String FREEZE_TYPE = "vFrzType";
  public final static String FREEZE_TYPE_INFO = "vFrzType_INFO";

  public final static String LOCAL_CONFIG="dLocalConfig";
  public final static String LOCAL_CONFIG_INFO="dLocalConfig_INFO";
  
  public final static String LOAD_FACTORY="dLoadFactory";
  public final static String LOAD_FACTORY_INFO="dLoadFactory_INFO";
  
  public final static String USER_MODE="dUserMode";
  public final static String USER_MODE_INFO="dUserMode_INFO";
  
  public final static String SAVE_CONFIG="dSaveConfig";
  public final static String LOAD_CONFIG="dLoadConfig";
  public final static String SAVE_CONFIG_INFO="dSaveConfig_INFO";
  public final static String LOAD_CONFIG_INFO="dLoadConfig_INFO";





  /**
   * The value of THUMBNAIL_E_INFO uses the letter M, "vThumb_M_INFO", so matching by the E in the
   * name would miss it; the other three values follow the letter in their names.
   */
  public final static String THUMBNAIL_E_INFO = "vThumb_M_INFO";
  public final static String THUMBNAIL_F_INFO = "vThumb_F_INFO";
  public final static String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
  public final static String THUMBNAIL_R_INFO = "vThumb_R_INFO";
  public final static String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";
  
  public final static String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
  public final static String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
  public final static String LINE_GRABBER_ENABLE_INFO = "vLineGrabberEnable_INFO";
  public final static String RTSP_STRING_LINE_GRABBER_INFO = "rtspURL_LineGrabber_INFO";
  
  public final static String VID_VBI_SETUP = "vVbiSetup";
  public final static String VID_VBI_SETUP_INFO = "vVbiSetup_INFO";
  
  /**
   * These are four detection keys numbered 1 to 4, followed by their four _INFO partners in the
   * same order, so index n maps to "aDetectGrp" + n and "aDetectGrp" + n + "_INFO".
   */
  public final static String AUD_GRP_1 = "aDetectGrp1";
  public final static String AUD_GRP_2 = "aDetectGrp2";
  public final static String AUD_GRP_3 = "aDetectGrp3";
  public final static String AUD_GRP_4 = "aDetectGrp4";
  
  public final static String AUD_GRP_1_INFO = "aDetectGrp1_INFO";
  public final static String AUD_GRP_2_INFO = "aDetectGrp2_INFO";
  public final static String AUD_GRP_3_INFO = "aDetectGrp3_INFO";
  public final static String AUD_GRP_4_INFO = "aDetectGrp4_INFO";

  /**
   * Only two demux keys exist, numbered 1 and 2, against the four detection groups above.
   */
  public final static String AUD_GRP_TO_DEMUX_1 = "aGrpToDeMux1";
  public final static String AUD_GRP_TO_DEMUX_2 = "aGrpToDeMux2";
  public final static String AUD_GRP_TO_DEMUX_1_INFO = "aGrpToDeMux1_INFO";
  public final static String AUD_GRP_TO_DEMUX_2_INFO = "aGrpToDeMux2_INFO";
  public final static String AUDIO_SLOT = "dAudioSlot";


  /**
   * These three keys, like AUDIO_SLOT above, have no _INFO partner in this interface.
   */
  public final static String INPUT_ERROR="avErrorIn";
  public final static String REF_MISMATCH="avRefMis";
  public final static String REF_PRESENCE="avRefPres";
  
  public final static String CARD_SYSTEM_CONFIG="dCardSystemConfig";
  public final static String CARD_SYSTEM_CONFIG_INFO="dCardSystemConfig_INFO";

  /**
   * PRSESENCE is the constant name as it stands, while the values use "Pres", for example
   * "dAbusA1Pres" and "dAbusA1Pres_INFO".
   */
  public final static String ABUS_A1_PRSESENCE = "dAbusA1Pres" ;
  public final static String ABUS_A1_PRSESENCE_INFO = "dAbusA1Pres_INFO" ;
  public final static String ABUS_A2_PRSESENCE = "dAbusA2Pres" ;
  public final static String ABUS_A2_PRSESENCE_INFO = "dAbusA2Pres_INFO" ;
  
  public final static String CARD_SYSTEM_STATUS="dCardSystemStatus";
  public final static String CARD_SYSTEM_STATUS_INFO="dCardSystemStatus_INFO";


}
