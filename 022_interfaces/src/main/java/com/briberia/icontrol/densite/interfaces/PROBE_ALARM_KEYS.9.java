package com.briberia.icontrol.densite.interfaces;

/**
 * Alarm key constants, among them the keys for black, freeze, luma, chroma and limit alarms,
 * audio channels and groups, closed captions, teletext pages, WSS, VLI, Dolby, AFD and VITC
 * detection, and format, timing, reference and input mismatches.
 */
public interface PROBE_ALARM_KEYS {  

	/**
	 * Every key here is a compile-time constant String, so its value is copied into each class
	 * that reads it when that class is compiled. Changing a value means recompiling those classes
	 * too. The arrays further down are not constants and are read at run time.
	 */
	public static final String BLACK_DETECTION_Z2_I_INFO = "vBlackDet2_I_INFO";
	public static final String BLACK_DETECTION_Z3_I_INFO = "vBlackDet3_I_INFO";
	public static final String BLACK_DETECTION_Z4_I_INFO = "vBlackDet4_I_INFO";
	public static final String CRC_CHECK_ALARM_I_INFO = "vCRCCheckAlarm_I_INFO";
	public static final String FREEZE_DETECTION_I_INFO = "vFreezeDet_I_INFO";
	public static final String CHROMA_LIMIT_MAX_I_INFO = "vChromaMax_I_INFO";
	public static final String APL_LIMIT_MAX_I_INFO = "vAplMax_I_INFO";
	public static final String APL_LIMIT_MIN_I_INFO = "vAplMin_I_INFO";
	public static final String LUMA_MAX_I_INFO = "vLumaMax_I_INFO";
	public static final String LUMA_MIN_I_INFO = "vLumaMin_I_INFO";
	public static final String WHITE_LIMIT_MAX_I_INFO = "vWhiteLimitMax_I_INFO";
	public static final String BLACK_LIMIT_MIN_I_INFO = "vBlackLimitMin_I_INFO";
	public static final String ANC_EDH_DETECTION_I_INFO = "vEDH_Det_I_INFO";
	public static final String AP_DETECTION_I_INFO = "vAP_Det_I_INFO";
	public static final String FF_DETECTION_I_INFO = "vFF_Det_I_INFO";
	public static final String TRS_DETECTION_I_INFO = "vTRS_I_INFO";
	public static final String SIGNAL_PRESENCE_I_INFO = "vSigPres_I_INFO";
	public static final String BLACK_DETECTION_I_INFO = "vBlackDet_I_INFO";
	public static final String COMP_LIMIT_MAX_I_INFO = "vCompLimitMax_I_INFO";
	public static final String COMP_LIMIT_MIN_I_INFO = "vCompLimitMin_I_INFO";
	public static final String BURST_LIMIT_MAX_I_INFO = "vBurstLimitMax_ST";
	public static final String BURST_LIMIT_MIN_I_INFO = "vBurstLimitMin_I_INFO";
	public static final String SYNC_NOISE_I_INFO = "vSyncNoise_I_INFO";
	public static final String SYNC_LIMIT_MAX_I_INFO = "vSyncLimitMax_I_INFO";
	public static final String SYNC_LIMIT_MIN_I_INFO = "vSyncLimitMin_I_INFO";
	
	public static final String CC_PRESENCE_ALARM_I_INFO = "vCCPresAlarm_I_INFO";
	public static final String CC_TEXT_ALARM_I_INFO = "vCCTextAlarm_I_INFO";
	
	/**
	 * Per-channel keys run from channel 1 to 16. The channel number follows "aChan" directly with
	 * no padding, so channel 10 is "aChan10_sil_I_INFO". Code that builds these keys from a number
	 * must use the same form.
	 */
	public static final String AUD_CHANNEL1_SILENCE_I_INFO = "aChan1_sil_I_INFO";
	public static final String AUD_CHANNEL2_SILENCE_I_INFO = "aChan2_sil_I_INFO";
	public static final String AUD_CHANNEL3_SILENCE_I_INFO = "aChan3_sil_I_INFO";
	public static final String AUD_CHANNEL4_SILENCE_I_INFO = "aChan4_sil_I_INFO";
	public static final String AUD_CHANNEL5_SILENCE_I_INFO = "aChan5_sil_I_INFO";
	public static final String AUD_CHANNEL6_SILENCE_I_INFO = "aChan6_sil_I_INFO";
	public static final String AUD_CHANNEL7_SILENCE_I_INFO = "aChan7_sil_I_INFO";
	public static final String AUD_CHANNEL8_SILENCE_I_INFO = "aChan8_sil_I_INFO";
	public static final String AUD_CHANNEL9_SILENCE_I_INFO = "aChan9_sil_I_INFO";
	public static final String AUD_CHANNEL10_SILENCE_I_INFO = "aChan10_sil_I_INFO";
	public static final String AUD_CHANNEL11_SILENCE_I_INFO = "aChan11_sil_I_INFO";
	public static final String AUD_CHANNEL12_SILENCE_I_INFO = "aChan12_sil_I_INFO";
	public static final String AUD_CHANNEL13_SILENCE_I_INFO = "aChan13_sil_I_INFO";
	public static final String AUD_CHANNEL14_SILENCE_I_INFO = "aChan14_sil_I_INFO";
	public static final String AUD_CHANNEL15_SILENCE_I_INFO = "aChan15_sil_I_INFO";
	public static final String AUD_CHANNEL16_SILENCE_I_INFO = "aChan16_sil_I_INFO";	
	
	public static final String AUD_CHANNEL1_MXLVL_I_INFO = "aChan1_mxLvl_I_INFO";
	public static final String AUD_CHANNEL2_MXLVL_I_INFO = "aChan2_mxLvl_I_INFO";
	public static final String AUD_CHANNEL3_MXLVL_I_INFO = "aChan3_mxLvl_I_INFO";
	public static final String AUD_CHANNEL4_MXLVL_I_INFO = "aChan4_mxLvl_I_INFO";
	public static final String AUD_CHANNEL5_MXLVL_I_INFO = "aChan5_mxLvl_I_INFO";
	public static final String AUD_CHANNEL6_MXLVL_I_INFO = "aChan6_mxLvl_I_INFO";
	public static final String AUD_CHANNEL7_MXLVL_I_INFO = "aChan7_mxLvl_I_INFO";
	public static final String AUD_CHANNEL8_MXLVL_I_INFO = "aChan8_mxLvl_I_INFO";
	public static final String AUD_CHANNEL9_MXLVL_I_INFO = "aChan9_mxLvl_I_INFO";
	public static final String AUD_CHANNEL10_MXLVL_I_INFO = "aChan10_mxLvl_I_INFO";
	public static final String AUD_CHANNEL11_MXLVL_I_INFO = "aChan11_mxLvl_I_INFO";
	public static final String AUD_CHANNEL12_MXLVL_I_INFO = "aChan12_mxLvl_I_INFO";
	public static final String AUD_CHANNEL13_MXLVL_I_INFO = "aChan13_mxLvl_I_INFO";
	public static final String AUD_CHANNEL14_MXLVL_I_INFO = "aChan14_mxLvl_I_INFO";
	public static final String AUD_CHANNEL15_MXLVL_I_INFO = "aChan15_mxLvl_I_INFO";
	public static final String AUD_CHANNEL16_MXLVL_I_INFO = "aChan16_mxLvl_I_INFO";
		
	public static final String AUD_CHANNEL1_MNLVL_I_INFO = "aChan1_mnLvl_I_INFO";
	public static final String AUD_CHANNEL2_MNLVL_I_INFO = "aChan2_mnLvl_I_INFO";
	public static final String AUD_CHANNEL3_MNLVL_I_INFO = "aChan3_mnLvl_I_INFO";
	public static final String AUD_CHANNEL4_MNLVL_I_INFO = "aChan4_mnLvl_I_INFO";
	public static final String AUD_CHANNEL5_MNLVL_I_INFO = "aChan5_mnLvl_I_INFO";
	public static final String AUD_CHANNEL6_MNLVL_I_INFO = "aChan6_mnLvl_I_INFO";
	public static final String AUD_CHANNEL7_MNLVL_I_INFO = "aChan7_mnLvl_I_INFO";
	public static final String AUD_CHANNEL8_MNLVL_I_INFO = "aChan8_mnLvl_I_INFO";
	public static final String AUD_CHANNEL9_MNLVL_I_INFO = "aChan9_mnLvl_I_INFO";
	public static final String AUD_CHANNEL10_MNLVL_I_INFO = "aChan10_mnLvl_I_INFO";
	public static final String AUD_CHANNEL11_MNLVL_I_INFO = "aChan11_mnLvl_I_INFO";
	public static final String AUD_CHANNEL12_MNLVL_I_INFO = "aChan12_mnLvl_I_INFO";
	public static final String AUD_CHANNEL13_MNLVL_I_INFO = "aChan13_mnLvl_I_INFO";
	public static final String AUD_CHANNEL14_MNLVL_I_INFO = "aChan14_mnLvl_I_INFO";
	public static final String AUD_CHANNEL15_MNLVL_I_INFO = "aChan15_mnLvl_I_INFO";
	public static final String AUD_CHANNEL16_MNLVL_I_INFO = "aChan16_mnLvl_I_INFO";
		
	public static final String AUD_CHANNEL1_OVLD_I_INFO = "aChan1_ovld_I_INFO";
	public static final String AUD_CHANNEL2_OVLD_I_INFO = "aChan2_ovld_I_INFO";
	public static final String AUD_CHANNEL3_OVLD_I_INFO = "aChan3_ovld_I_INFO";
	public static final String AUD_CHANNEL4_OVLD_I_INFO = "aChan4_ovld_I_INFO";
	public static final String AUD_CHANNEL5_OVLD_I_INFO = "aChan5_ovld_I_INFO";
	public static final String AUD_CHANNEL6_OVLD_I_INFO = "aChan6_ovld_I_INFO";
	public static final String AUD_CHANNEL7_OVLD_I_INFO = "aChan7_ovld_I_INFO";
	public static final String AUD_CHANNEL8_OVLD_I_INFO = "aChan8_ovld_I_INFO";
	public static final String AUD_CHANNEL9_OVLD_I_INFO = "aChan9_ovld_I_INFO";
	public static final String AUD_CHANNEL10_OVLD_I_INFO = "aChan10_ovld_I_INFO";
	public static final String AUD_CHANNEL11_OVLD_I_INFO = "aChan11_ovld_I_INFO";
	public static final String AUD_CHANNEL12_OVLD_I_INFO = "aChan12_ovld_I_INFO";
	public static final String AUD_CHANNEL13_OVLD_I_INFO = "aChan13_ovld_I_INFO";
	public static final String AUD_CHANNEL14_OVLD_I_INFO = "aChan14_ovld_I_INFO";
	public static final String AUD_CHANNEL15_OVLD_I_INFO = "aChan15_ovld_I_INFO";
	public static final String AUD_CHANNEL16_OVLD_I_INFO = "aChan16_ovld_I_INFO";
	
	public static final String AUD_PHASE_I_INFO = "aPhase_I_INFO";	
	public static final String AUD_STWIDTH_I_INFO = "aStWidth_I_INFO";
	
	public static final String AUD_CHANNEL1_MNDYNA_I_INFO = "aChan1_mnDyna_I_INFO";
	public static final String AUD_CHANNEL2_MNDYNA_I_INFO = "aChan2_mnDyna_I_INFO";
	public static final String AUD_CHANNEL3_MNDYNA_I_INFO = "aChan3_mnDyna_I_INFO";
	public static final String AUD_CHANNEL4_MNDYNA_I_INFO = "aChan4_mnDyna_I_INFO";
	public static final String AUD_CHANNEL5_MNDYNA_I_INFO = "aChan5_mnDyna_I_INFO";
	public static final String AUD_CHANNEL6_MNDYNA_I_INFO = "aChan6_mnDyna_I_INFO";
	public static final String AUD_CHANNEL7_MNDYNA_I_INFO = "aChan7_mnDyna_I_INFO";
	public static final String AUD_CHANNEL8_MNDYNA_I_INFO = "aChan8_mnDyna_I_INFO";
	public static final String AUD_CHANNEL9_MNDYNA_I_INFO = "aChan9_mnDyna_I_INFO";
	public static final String AUD_CHANNEL10_MNDYNA_I_INFO = "aChan10_mnDyna_I_INFO";
	public static final String AUD_CHANNEL11_MNDYNA_I_INFO = "aChan11_mnDyna_I_INFO";
	public static final String AUD_CHANNEL12_MNDYNA_I_INFO = "aChan12_mnDyna_I_INFO";
	public static final String AUD_CHANNEL13_MNDYNA_I_INFO = "aChan13_mnDyna_I_INFO";
	public static final String AUD_CHANNEL14_MNDYNA_I_INFO = "aChan14_mnDyna_I_INFO";
	public static final String AUD_CHANNEL15_MNDYNA_I_INFO = "aChan15_mnDyna_I_INFO";
	public static final String AUD_CHANNEL16_MNDYNA_I_INFO = "aChan16_mnDyna_I_INFO";
	
	/**
	 * Stereo pair keys cover the eight pairs 1_2 through 15_16. Pair n, counting from 0, names
	 * channels 2n+1 and 2n+2, so pair 4 is "aChan9_10_phase_I_INFO".
	 */
	public static final String AUD_CHANNEL1_2_PHASE_I_INFO = "aChan1_2_phase_I_INFO";
	public static final String AUD_CHANNEL3_4_PHASE_I_INFO = "aChan3_4_phase_I_INFO";
	public static final String AUD_CHANNEL5_6_PHASE_I_INFO = "aChan5_6_phase_I_INFO";
	public static final String AUD_CHANNEL7_8_PHASE_I_INFO = "aChan7_8_phase_I_INFO";
	public static final String AUD_CHANNEL9_10_PHASE_I_INFO = "aChan9_10_phase_I_INFO";
	public static final String AUD_CHANNEL11_12_PHASE_I_INFO = "aChan11_12_phase_I_INFO";
	public static final String AUD_CHANNEL13_14_PHASE_I_INFO = "aChan13_14_phase_I_INFO";
	public static final String AUD_CHANNEL15_16_PHASE_I_INFO = "aChan15_16_phase_I_INFO";

	public static final String AUD_CHANNEL1_2_STWIDTH_I_INFO = "aChan1_2_stwidth_I_INFO";
	public static final String AUD_CHANNEL3_4_STWIDTH_I_INFO = "aChan3_4_stwidth_I_INFO";
	public static final String AUD_CHANNEL5_6_STWIDTH_I_INFO = "aChan5_6_stwidth_I_INFO";
	public static final String AUD_CHANNEL7_8_STWIDTH_I_INFO = "aChan7_8_stwidth_I_INFO";
	public static final String AUD_CHANNEL9_10_STWIDTH_I_INFO = "aChan9_10_stwidth_I_INFO";
	public static final String AUD_CHANNEL11_12_STWIDTH_I_INFO = "aChan11_12_stwidth_I_INFO";
	public static final String AUD_CHANNEL13_14_STWIDTH_I_INFO = "aChan13_14_stwidth_I_INFO";
	public static final String AUD_CHANNEL15_16_STWIDTH_I_INFO = "aChan15_16_stwidth_I_INFO";
	
	/**
	 * The key text spells out "imbalance" though the constant names shorten it to IMBAL. Keys are
	 * matched as exact strings, so the text, not the constant name, is what has to agree with
	 * other code.
	 */
	public static final String AUD_CHANNEL1_2_IMBAL_I_INFO = "aChan1_2_imbalance_I_INFO";
	public static final String AUD_CHANNEL3_4_IMBAL_I_INFO = "aChan3_4_imbalance_I_INFO";
	public static final String AUD_CHANNEL5_6_IMBAL_I_INFO = "aChan5_6_imbalance_I_INFO";
	public static final String AUD_CHANNEL7_8_IMBAL_I_INFO = "aChan7_8_imbalance_I_INFO";
	public static final String AUD_CHANNEL9_10_IMBAL_I_INFO = "aChan9_10_imbalance_I_INFO";
	public static final String AUD_CHANNEL11_12_IMBAL_I_INFO = "aChan11_12_imbalance_I_INFO";
	public static final String AUD_CHANNEL13_14_IMBAL_I_INFO = "aChan13_14_imbalance_I_INFO";
	public static final String AUD_CHANNEL15_16_IMBAL_I_INFO = "aChan15_16_imbalance_I_INFO";
	
	/**
	 * Slicing keys exist only for channels 1 and 2.
	 */
	public static final String AUD_CHANNEL1_SLICING_I_INFO = "aChan1_slicing_I_INFO";
	public static final String AUD_CHANNEL2_SLICING_I_INFO = "aChan2_slicing_I_INFO";
	
	public static final String AUD_IMBAL_I_INFO = "aImbalance_I_INFO";
	
	/**
	 * Each detector below has a base key and a matching key with "_INFO" appended. The same
	 * pairing holds for its presence, "_E", duration and line keys.
	 */
	public static final String WSS_PRESENCE = "vWSSPres";
	public static final String WSS_PRESENCE_INFO = "vWSSPres_INFO";
	public static final String WSS_DETECT = "vWSS_E";
	public static final String WSS_DETECT_INFO = "vWSS_E_INFO";
	public static final String WSS_DURATION = "vWSS_Duration";
	public static final String WSS_DURATION_INFO = "vWSS_Duration_INFO";
	
	public static final String VLI_PRESENCE = "vVLIPres";
	public static final String VLI_PRESENCE_INFO = "vVLIPres_INFO";
	public static final String VLI_DETECT = "vVLI_E";
	public static final String VLI_DETECT_INFO = "vVLI_E_INFO";
	
	public static final String DOLBY_PRESENCE = "vDOLBYPres";
	public static final String DOLBY_PRESENCE_INFO = "vDOLBYPres_INFO";
	public static final String DOLBY_DETECT = "vDOLBY_E";
	public static final String DOLBY_DETECT_INFO = "vDOLBY_E_INFO";
	public static final String DOLBY_DETECT_LINE = "vDOLBY_Line";
	public static final String DOLBY_DETECT_LINE_INFO = "vDOLBY_Line_INFO";
	
	public static final String AFD_PRESENCE = "vAFDPres";
	public static final String AFD_PRESENCE_INFO = "vAFDPres_INFO";
	public static final String AFD_DETECT = "vAFD_E";
	public static final String AFD_DETECT_INFO = "vAFD_E_INFO";
	
	public static final String VITC_PRESENCE = "vVITCPres";
	public static final String VITC_PRESENCE_INFO = "vVITCPres_INFO";
	public static final String VITC_DETECT = "vVITC_E";
	public static final String VITC_DETECT_INFO = "vVITC_E_INFO";
	public static final String VITC_DETECT_LINE = "vVITC_Line";
	public static final String VITC_DETECT_LINE_INFO = "vVITC_Line_INFO";
		
	/**
	 * The four closed caption service arrays are parallel. Index i in each of them belongs to
	 * service i+1, so index 0 is service 1 in all four. Adding a service means extending every one
	 * of them at the same position.
	 */
	public static final String[] CC_SERVICES_PRESENCE = {"vCCService1Pres","vCCService2Pres","vCCService3Pres",
														 "vCCService4Pres","vCCService5Pres","vCCService6Pres"};	
	public static final String[] CC_SERVICES_PRESENCE_INFO = {"vCCService1Pres_INFO","vCCService2Pres_INFO","vCCService3Pres_INFO",
		 													  "vCCService4Pres_INFO","vCCService5Pres_INFO","vCCService6Pres_INFO"};
	/**
	 * This single key stands for all services together and is not part of the indexed arrays.
	 */
	public static final String CC_SERVICES_PRESENCE_ALL = "vCCServicePres_ALL";
	public static final String[] CC_SERVICES_E = {"vCCService1_E","vCCService2_E","vCCService3_E",
												  "vCCService4_E","vCCService5_E","vCCService6_E"};
	
	public static final String[] CC_SERVICES_E_INFO = {"vCCService1_E_INFO","vCCService2_E_INFO","vCCService3_E_INFO",
		  											   "vCCService4_E_INFO","vCCService5_E_INFO","vCCService6_E_INFO"};
	
	/**
	 * The teletext arrays are parallel in the same way over the four pages A to D, with index 0
	 * for page A and index 3 for page D.
	 */
	public static final String[] WST_PAGES_PRESENCE = {"vWST_A_Pres","vWST_B_Pres","vWST_C_Pres","vWST_D_Pres"};
	public static final String[] WST_PAGES_PRESENCE_INFO = {"vWST_A_Pres_INFO","vWST_B_Pres_INFO","vWST_C_Pres_INFO","vWST_D_Pres_INFO"};
	
	public static final String[] WST_PAGES_SUBTITLES_PRESENCE = {"vWST_ST_A_Pres","vWST_ST_B_Pres","vWST_ST_C_Pres","vWST_ST_D_Pres"};
	public static final String[] WST_PAGES_SUBTITLES_PRESENCE_INFO = {"vWST_ST_A_Pres_INFO","vWST_ST_B_Pres_INFO","vWST_ST_C_Pres_INFO","vWST_ST_D_Pres_INFO"};
	
	public static final String WST_PAGES_PRESENCE_ALL = "vWST_A_Pres_ALL";	
	public static final String[] WST_PAGES_E = {"vWST_A_E","vWST_B_E","vWST_C_E","vWST_D_E"};
	public static final String[] WST_PAGES_E_INFO = {"vWST_A_E_INFO","vWST_B_E_INFO","vWST_C_E_INFO","vWST_D_E_INFO"};
	public static final String WST_DURATION = "vWST_Duration";
	public static final String WST_DURATION_INFO = "vWST_Duration_INFO";
	
	/**
	 * The audio group arrays hold four entries each, index i for group i+1. All the AUDIO_GRP_*
	 * arrays keep that order.
	 */
	public static final String[] AUDIO_GRP = {"aDetectGrp1","aDetectGrp2","aDetectGrp3","aDetectGrp4"};	
	
	/**
	 * Built from AUDIO_GRP, so AUDIO_GRP must stay declared above this line. Static fields
	 * initialise in text order, and a reference by simple name to a later field here will not
	 * compile. The suffix is appended with no underscore, giving "aDetectGrp1ST" for group 1. The
	 * values are computed once when the interface is initialised and do not follow later changes
	 * to AUDIO_GRP.
	 */
	public static final String[] AUDIO_GRP_ST = {AUDIO_GRP[0]+"ST",AUDIO_GRP[1]+"ST",
												 AUDIO_GRP[2]+"ST",AUDIO_GRP[3]+"ST"};
		
	/**
	 * Appends "_INFO" to the derived keys, giving "aDetectGrp1ST_INFO" for group 1. For the same
	 * ordering reason, AUDIO_GRP_ST must be declared before this array.
	 */
	public static final String[] AUDIO_GRP_ST_INFO = {AUDIO_GRP_ST[0]+"_INFO",AUDIO_GRP_ST[1]+"_INFO",
		 										 	  AUDIO_GRP_ST[2]+"_INFO",AUDIO_GRP_ST[3]+"_INFO"};
	
	/**
	 * Unlike AUDIO_GRP_ST, these keys use a different stem, "aGrp", and an underscore before the
	 * suffix, so they cannot be derived from AUDIO_GRP by appending text.
	 */
	public static final String[] AUDIO_GRP_E = {"aGrp1_E","aGrp2_E","aGrp3_E","aGrp4_E"};	
	public static final String[] AUDIO_GRP_E_INFO = {"aGrp1_E_INFO","aGrp2_E_INFO","aGrp3_E_INFO","aGrp4_E_INFO"};
	
	public static final String[] AUDIO_GRP_D = {"aGrp1_D","aGrp2_D","aGrp3_D","aGrp4_D"};	
	public static final String[] AUDIO_GRP_D_INFO = {"aGrp1_D_INFO","aGrp2_D_INFO","aGrp3_D_INFO","aGrp4_D_INFO"};
	
	/**
	 * The format, timing and reference blocks share one layout: a base key, then "_E", "_ST" and
	 * "_D" keys, each with its own "_INFO" key. The stem prefix differs between blocks ("d" or
	 * "v"), so the full key text must be used as written.
	 */
	public static final String FORMAT_MISMATCH = "dFormatMismatch";  
	public static final String FORMAT_MISMATCH_E = "dFormatMismatch_E";  
	public static final String FORMAT_MISMATCH_E_INFO = "dFormatMismatch_E_INFO";  
	public static final String FORMAT_MISMATCH_ST = "dFormatMismatch_ST";  
	public static final String FORMAT_MISMATCH_ST_INFO = "dFormatMismatch_ST_INFO"; 
	public static final String FORMAT_MISMATCH_D = "dFormatMismatch_D";  
	public static final String FORMAT_MISMATCH_D_INFO = "dFormatMismatch_D_INFO"; 

	public static final String TIMING_ERROR = "vTimingError";  
	public static final String TIMING_ERROR_E = "vTimingError_E";  
	public static final String TIMING_ERROR_E_INFO = "vTimingError_E_INFO";	
	public static final String TIMING_ERROR_ST = "vTimingError_ST"; 
	public static final String TIMING_ERROR_ST_INFO = "vTimingError_ST_INFO"; 
	public static final String TIMING_ERROR_D = "vTimingError_D";  
	public static final String TIMING_ERROR_D_INFO = "vTimingError_D_INFO"; 
	
	public static final String REF_MISMATCH = "dRefMismatch"; 
	public static final String REF_MISMATCH_E = "dRefMismatch_E";  
	public static final String REF_MISMATCH_E_INFO = "dRefMismatch_E_INFO";  
	public static final String REF_MISMATCH_ST = "dRefMismatch_ST";
	public static final String REF_MISMATCH_ST_INFO = "dRefMismatch_ST_INFO"; 
	public static final String REF_MISMATCH_D = "dRefMismatch_D";  
	public static final String REF_MISMATCH_D_INFO = "dRefMismatch_D_INFO"; 
	
	public static final String REF_PRESENCE = "dRefPresence"; 
	public static final String REF_PRESENCE_E = "dRefPresence_E";  
	public static final String REF_PRESENCE_E_INFO = "dRefPresence_E_INFO";  
	public static final String REF_PRESENCE_ST = "dRefPresence_ST";
	public static final String REF_PRESENCE_ST_INFO = "dRefPresence_ST_INFO"; 
	public static final String REF_PRESENCE_D = "dRefPresence_D";  
	public static final String REF_PRESENCE_D_INFO = "dRefPresence_D_INFO"; 
	
	/**
	 * The input mismatch block has only the base key and the "_E" pair, with no "_ST" or "_D"
	 * keys.
	 */
	public static final String INPUT_MISMATCH = "dInputMismatch"; 
	public static final String INPUT_MISMATCH_E = "dInputMismatch_E";  
	public static final String INPUT_MISMATCH_E_INFO = "dInputMismatch_E_INFO";  
	

}
