/*
 * Lists the state keys of this reference card as constants, mostly in pairs where the second value
 * is the first with _INFO appended, such as dLoadFactory and dLoadFactory_INFO. Because the String
 * values are constant expressions, Java copies them into each class that uses them when it is
 * built, so changing one needs those classes rebuilt too.
 */
package com.briberia.icontrol.densite.interfaces;

public interface REF1701_0028Interface {
	public static final String LOAD_FACTORY 				= "dLoadFactory";
	public static final String LOAD_FACTORY_INFO			= "dLoadFactory_INFO";
	public static final String LOCAL_CONFIG					= "dLocalConfig";
	public static final String LOCAL_CONFIG_INFO			= "dLocalConfig_INFO";
	public static final String INPUT_SELECTION				= "dInputSelState";
	public static final String INPUT_SELECTION_INFO			= "dInputSelState_INFO";
	public static final String INPUT_STATUS_1				= "avStatusIn1";
	public static final String INPUT_STATUS_1_INFO			= "avStatusIn1_INFO";
	public static final String INPUT_STATUS_2				= "avStatusIn2";
	public static final String INPUT_STATUS_2_INFO			= "avStatusIn2_INFO";
	public static final String REAR_TYPE    				= "dRearType";
	public static final String REAR_TYPE_INFO    			= "dRearType_INFO";
	public static final String REF_PRESENCE				= "avRefPres";
	public static final String REF_PRESENCE_INFO			= "avRefPres_INFO";
	/**
	 * Only the _INFO form is declared for this key and for the LTC, DVITC and reference origin
	 * keys below, so no plain partner exists here to pair with.
	 */
	public static final String INPUT_STATUS_INFO			= "avStatusIn_INFO";
	public static final String LTC_MONITORING_INFO			= "dLTCMonitoring_INFO";
	
	public static final String DVITC_MONITORING_INFO			= "dDVITCMonitoring_INFO";
    public static final String TC_URS_MONITORING			= "dTcURSMonitoring";
    public static final String TC_URS_MONITORING_INFO		= "dTcURSMonitoring_INFO";
    public static final String OUT1Format					= "dOut1Format";
    public static final String OUT2Format					= "dOut2Format";
    public static final String OUT1Format_INFO				= "dOut1Format_INFO";
    public static final String OUT2Format_INFO				= "dOut2Format_INFO";
    public static final String REF_MISMATCH1				= "avRefMis1";
    public static final String REF_MISMATCH2				= "avRefMis2";
    public static final String REF_MISMATCH1_INFO			= "avRefMis1_INFO";
    public static final String REF_MISMATCH2_INFO			= "avRefMis2_INFO";
    public static final String SMPTE_318_Status				= "aSMPTE318Status";	
	public static final String SMPTE_318_Status_INFO		= "aSMPTE318Status_INFO";
    
    /**
     * The SPG option group has a status key with an _INFO partner, plus separate key and cancel
     * entries that have none.
     */
    public static final String SPG_OPTION_STATUS			= "dSPGOptionStatus";
	public static final String SPG_OPTION_STATUS_INFO		= "dSPGOptionStatus_INFO";
    public static final String SPG_OPTION_KEY				= "dSPGOptionKey";
	public static final String SPG_OPTION_CANCEL			= "dSPGOptionCancel";
	
    /**
     * Each timing array holds two keys, and its _INFO array lists the partners in the same order:
     * index 0 ends in 1 and index 1 ends in 2, so timing n is read at index n-1, and an index of 2
     * or more throws ArrayIndexOutOfBoundsException.
     */
    public static final String [] VID_HORIZ_TIMIGS			= { "vHTiming1", "vHTiming2" };
    public static final String [] VID_HORIZ_TIMIGS_INFO		= { "vHTiming1_INFO", "vHTiming2_INFO" };
    public static final String [] VID_VERT_TIMINGS			= { "vVTiming1", "vVTiming2" };
    public static final String [] VID_VERT_TIMINGS_INFO		= { "vVTiming1_INFO", "vVTiming2_INFO" };
    
    public static final String REF_ORIGIN_INFO				= "avRefOrigin_INFO";
    public static final String REF_MODE						= "vRefMode";
    public static final String REF_MODE_INFO				= "vRefMode_INFO";
    
    public static final String TC_SOURCE					= "dTimecodeSrc";
    public static final String TC_SOURCE_INFO				= "dTimecodeSrc_INFO";

	/**
	 * Unlike the keys above, these values carry no lowercase prefix and contain spaces and
	 * capitals, so a String.equals match against them must agree exactly, including case and
	 * spacing.
	 */
	public static final String STR_INPUT_110				= "110 Ohm Input";
	public static final String STR_INPUT_75					= "75 Ohm Input";
	public static final String STR_AES3						= "AES3";
	public static final String STR_AES3id					= "AES3id";
	public static final String STR_WORD_CLOCK				= "WORD CLOCK";
	public static final String STR_PAL						= "PAL";
	public static final String STR_NTSC						= "NTSC";
	public static final String STR_None						= "None";
}
