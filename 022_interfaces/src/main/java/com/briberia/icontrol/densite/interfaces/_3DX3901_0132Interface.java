/*
 * Holds the constants for a 3DX-3901 card; there are no methods or state. It gives front-panel
 * choice lists and string keys for video, 2D/3D, orientation, out-of-band, option and GPI
 * parameters, most paired with a meta key that adds the "_INFO" suffix. It also gives integer
 * codes for input formats, rear connectors and alarms. Each set of codes runs from zero with no
 * gaps and indexes arrays kept in the same order, so a code and its array entry must change
 * together. Two array entries are read from LEX.GenericKeys when the interface is first
 * initialized.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

/**
 * Implementers get every constant by simple name; arrays declared here are shared single
 * instances, not per-class copies.
 */
public interface _3DX3901_0132Interface {

	/* Jini Defaults */
	public static final String  JINI_ENTRY_DEFAULT_NAME="3DX-3901";
	/**
	 * Descriptive text that goes with the default entry name "3DX-3901" above.
	 */
	public static final String  JINI_ENTRY_DEFAULT_COMMENT="Stereoscopic 3D video processor";
	
	/* Front Panel String Arrays */
	public static final String INPUT_FORMAT[]  = { "Single Link HD", "Dual Link HD" };
	/**
	 * Four 3D input packings, selected by index 0 to 3.
	 */
	public static final String AVAILABLE_INPUT_FORMATS[]  = { "Full", "Normal SbS", "SENSIO 3D", "Over - Under" };
	/**
	 * Output standards for the auxiliary output; the position in the array is the selection value.
	 */
	public static final String AUX_OUTPUT_SELECT[] = { "1080i", "720p", "1080p Level A", "1080p Level B" };
	/**
	 * Seven aux output formats, indexes 0 to 6; the order differs from the input list above (for
	 * example "Over - Under" is 3 there and 6 here), so an index from one list cannot be used in
	 * the other.
	 */
	public static final String AVAILABLE_AUX_OUTPUT_FORMATS[]  = {"Normal SbS", "SENSIO 3D", "Anaglyph (color)", "Disparity (L-R)", "Left", "Right", "Over - Under"};
	/**
	 * The same four inputs as INPUTS_RCP_3DX in the same order, so index 2 is "Fiber IN1" here and
	 * "FIB1" there.
	 */
	public static final String INPUTS_3DX[]   = { "BNC IN1", "BNC IN2", "Fiber IN1", "Fiber IN2" };
	/**
	 * Shorter labels for the same inputs; keep them in step with INPUTS_3DX.
	 */
	public static final String INPUTS_RCP_3DX[]   = { "BNC1", "BNC2", "FIB1", "FIB2" };
	/**
	 * Index 0 turns the fiber output off; 1 to 3 pick what it carries.
	 */
	public static final String FIBER_OUTPUT_CONFIG[]  = { "OFF", "Left", "Right", "Aux" };
	/**
	 * Two-choice list: index 0 is "Black" and index 1 is "Scale".
	 */
	public static final String BLACK_SCALE[] = { "Black", "Scale" };
	/**
	 * Index 0 disables and 1 enables, so a boolean maps to false=0, true=1.
	 */
	public static final String DISABLE_ENABLE[] = { "Disable", "Enable" };
	/**
	 * Index 2 applies to both eyes rather than to one.
	 */
	public static final String EYE_SELECTION[] = { "Left Eye", "Right Eye", "Both Eyes" };
	
	/* GENERIC STRINGS */
	public static final String _INFO="_INFO";
	
	/* Video Keys */
	public static final String VID_INPUT_FORMAT                    ="vInputFormat";
	/**
	 * Each literal is the key value itself; the meta keys below repeat these literals with "_INFO"
	 * appended instead of referring to the constants, so editing one literal means editing its
	 * twin.
	 */
	public static final String VID_3D_INPUT_CONFIG                 ="v3DInputConfig";
	public static final String VID_3D_INPUT_FORMAT                 ="v3DInputFormat";
	public static final String VID_3D_OUTPUT_CONFIG                ="v3DOutputConfig";
	public static final String VID_3D_OUTPUT_FORMAT                ="v3DOutputFormat";
	public static final String VID_3D_AUX_OUTPUT_CONFIG            ="v3DAuxOutputConfig";
	public static final String VID_3D_AUX_OUTPUT_FORMAT            ="v3DAuxOutputFormat";
	public static final String VID_3D_SWAP_EYE                     ="v3DSwapEye";

	/* Video Meta Keys */
	public static final String VID_3D_INPUT_CONFIG_INFO                ="v3DInputConfig"+_INFO;
	/**
	 * For example "v3DInputFormat" gives "v3DInputFormat_INFO"; VID_INPUT_FORMAT has no meta key
	 * in this group.
	 */
	public static final String VID_3D_INPUT_FORMAT_INFO                ="v3DInputFormat"+_INFO;
	public static final String VID_3D_OUTPUT_CONFIG_INFO               ="v3DOutputConfig"+_INFO;
	public static final String VID_3D_OUTPUT_FORMAT_INFO               ="v3DOutputFormat"+_INFO;
	public static final String VID_3D_AUX_OUTPUT_CONFIG_INFO           ="v3DAuxOutputConfig"+_INFO;
	public static final String VID_3D_AUX_OUTPUT_FORMAT_INFO           ="v3DAuxOutputFormat"+_INFO;
	public static final String VID_3D_SWAP_EYE_INFO                    ="v3DSwapEye"+_INFO;

	/* 2D/3D Keys */
	public static final String VID_2D3D_CONFIG_OFFSET              ="v2D3DConfigOffset";
	/**
	 * Offset keys come in a plain and a "Replace" form; the same pairing appears for orientation
	 * and out-of-band offsets.
	 */
	public static final String VID_2D3D_CONFIG_OFFSET_REPLACE      ="v2D3DConfigOffsetReplace";
	public static final String VID_2D3D_CONFIG_AUTO_ADJUSTMENT     ="v2D3DConfigAutoAdjustment";
	public static final String VID_2D3D_CONFIG_2D_TO_3D            ="v2D3DConfig2DTo3D";
	public static final String VID_2D3D_CONFIG_DEPTH               ="v2D3DConfigDepth";
	public static final String VID_2D3D_IS_ACTIVE                  ="v2D3DIsActive";

	/* 2D/3D Meta Keys */
	public static final String VID_2D3D_CONFIG_OFFSET_INFO              =VID_2D3D_CONFIG_OFFSET+_INFO;
	/**
	 * From here on, meta keys are built from the base constant plus _INFO, so they follow any
	 * change to the base literal.
	 */
	public static final String VID_2D3D_CONFIG_OFFSET_REPLACE_INFO      =VID_2D3D_CONFIG_OFFSET_REPLACE+_INFO;
	public static final String VID_2D3D_CONFIG_AUTO_ADJUSTMENT_INFO     =VID_2D3D_CONFIG_AUTO_ADJUSTMENT+_INFO;
	public static final String VID_2D3D_CONFIG_2D_TO_3D_INFO            =VID_2D3D_CONFIG_2D_TO_3D+_INFO;
	public static final String VID_2D3D_CONFIG_DEPTH_INFO               =VID_2D3D_CONFIG_DEPTH+_INFO;

	/* Orientation Keys */
	public static final String VID_3D_ORIENTATION_FLIP             ="v3DOrientationFlip";
	/**
	 * Flip keys exist in a general form, per axis (H, V) and per axis and eye (L, R suffixes).
	 */
	public static final String VID_3D_ORIENTATION_FLIP_H           ="v3DOrientationFlipH";
	public static final String VID_3D_ORIENTATION_FLIP_V           ="v3DOrientationFlipV";
	public static final String VID_3D_ORIENTATION_FLIP_HL          ="v3DOrientationFlipHL";
	public static final String VID_3D_ORIENTATION_FLIP_VL          ="v3DOrientationFlipVL";
	public static final String VID_3D_ORIENTATION_FLIP_HR          ="v3DOrientationFlipHR";
	public static final String VID_3D_ORIENTATION_FLIP_VR          ="v3DOrientationFlipVR";
	public static final String VID_3D_ORIENTATION_ALIGN_H_L        ="v3DOrientationAlignHL";
	public static final String VID_3D_ORIENTATION_ALIGN_H_R        ="v3DOrientationAlignHR";
	public static final String VID_3D_ORIENTATION_ALIGN_V_L        ="v3DOrientationAlignVL";
	public static final String VID_3D_ORIENTATION_ALIGN_V_R        ="v3DOrientationAlignVR";
	public static final String VID_3D_ORIENTATION_OFFSET           ="v3DOrientationOffset";
	public static final String VID_3D_ORIENTATION_OFFSET_REPLACE   ="v3DOrientationOffsetReplace";
	public static final String VID_3D_ORIENTATION_AUTO_ADJUSTMENT  ="v3DOrientationAutoAdjustment";
	/**
	 * EYE_SELECTION above lists the eye choices.
	 */
	public static final String VID_3D_APPLY_PROCAMP_ON_EYE         ="v3DApplyProcampOnEye";

	/* Orientation Meta Keys */
	public static final String VID_3D_APPLY_PROCAMP_ON_EYE_INFO         =VID_3D_APPLY_PROCAMP_ON_EYE+_INFO;
	/**
	 * Offset and auto-adjustment keys in this group get meta keys too, so every orientation key
	 * has an _INFO twin.
	 */
	public static final String VID_3D_ORIENTATION_FLIP_INFO             =VID_3D_ORIENTATION_FLIP+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_H_INFO           =VID_3D_ORIENTATION_FLIP_H+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_V_INFO           =VID_3D_ORIENTATION_FLIP_V+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_HL_INFO          =VID_3D_ORIENTATION_FLIP_HL+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_VL_INFO          =VID_3D_ORIENTATION_FLIP_VL+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_HR_INFO          =VID_3D_ORIENTATION_FLIP_HR+_INFO;
	public static final String VID_3D_ORIENTATION_FLIP_VR_INFO          =VID_3D_ORIENTATION_FLIP_VR+_INFO;
	public static final String VID_3D_ORIENTATION_ALIGN_H_L_INFO        =VID_3D_ORIENTATION_ALIGN_H_L+_INFO;
	public static final String VID_3D_ORIENTATION_ALIGN_H_R_INFO        =VID_3D_ORIENTATION_ALIGN_H_R+_INFO;
	public static final String VID_3D_ORIENTATION_ALIGN_V_L_INFO        =VID_3D_ORIENTATION_ALIGN_V_L+_INFO;
	public static final String VID_3D_ORIENTATION_ALIGN_V_R_INFO        =VID_3D_ORIENTATION_ALIGN_V_R+_INFO;
	public static final String VID_3D_ORIENTATION_OFFSET_INFO           =VID_3D_ORIENTATION_OFFSET+_INFO;
	public static final String VID_3D_ORIENTATION_OFFSET_REPLACE_INFO   =VID_3D_ORIENTATION_OFFSET_REPLACE+_INFO;
	public static final String VID_3D_ORIENTATION_AUTO_ADJUSTMENT_INFO  =VID_3D_ORIENTATION_AUTO_ADJUSTMENT+_INFO;

	/* Out of Band Keys */
	public static final String VID_3D_HIT_OFFSET                   ="v3DHITOffset";
	/**
	 * The out-of-band group reuses the offset and Replace pairing of the other groups.
	 */
	public static final String VID_3D_HIT_OFFSET_REPLACE           ="v3DHITOffsetReplace";
	public static final String VID_3D_HIT_H                        ="v3DHITH";

	/* Out of Band Meta Keys */
	public static final String VID_3D_HIT_OFFSET_INFO              =VID_3D_HIT_OFFSET+_INFO;
	/**
	 * Same construction as the other meta keys, e.g. "v3DHITOffsetReplace_INFO".
	 */
	public static final String VID_3D_HIT_OFFSET_REPLACE_INFO      =VID_3D_HIT_OFFSET_REPLACE+_INFO;
	public static final String VID_3D_HIT_H_INFO                   =VID_3D_HIT_H+_INFO;

	/************************
	 * OPTION CODES HANDLING *
	 * ********************/
	/* Option Status Keys */
	public static final String XVP_OPTION_STATUS                   ="dXVPOptStatus";
	/**
	 * Each licensed option has three keys, for status, key entry and cancel; the four groups
	 * differ only in the prefix after "d".
	 */
	public static final String XVP_OPTION_KEY                      ="dXVPOptKey";
	public static final String XVP_OPTION_CANCEL                   ="dXVPOptCancel";

	/**
	 * Same status/key/cancel triple as above, for the product option.
	 */
	public static final String PROD_OPTION_STATUS                  ="dProdOptStatus";
	public static final String PROD_OPTION_KEY                     ="dProdOptKey";
	public static final String PROD_OPTION_CANCEL                  ="dProdOptCancel";

	/**
	 * Same triple again, for the SENSIO option.
	 */
	public static final String SENSIO_OPTION_STATUS                ="dSensioOptStatus";
	public static final String SENSIO_OPTION_KEY                   ="dSensioOptKey";
	public static final String SENSIO_OPTION_CANCEL                ="dSensioOptCancel";

	/**
	 * Same triple again, for the RealD option.
	 */
	public static final String REALD_OPTION_STATUS                 ="dRealdOptStatus";
	public static final String REALD_OPTION_KEY                    ="dRealdOptKey";
	public static final String REALD_OPTION_CANCEL                 ="dRealdOptCancel";

	/************************
	 * GPI HANDLING *
	 * ********************/

	/* GPI Inputs Keys */
	public static final String GPI_STATUS_1                     ="dGpiStatus1";
	/**
	 * GPI inputs 1 to 6 each have a status key and an _INFO twin, e.g. "dGpiStatus3_INFO".
	 */
	public static final String GPI_STATUS_1_INFO                =GPI_STATUS_1+_INFO;
	public static final String GPI_STATUS_2                     ="dGpiStatus2";
	public static final String GPI_STATUS_2_INFO                =GPI_STATUS_2+_INFO;
	public static final String GPI_STATUS_3                     ="dGpiStatus3";
	public static final String GPI_STATUS_3_INFO                =GPI_STATUS_3+_INFO;
	public static final String GPI_STATUS_4                     ="dGpiStatus4";
	public static final String GPI_STATUS_4_INFO                =GPI_STATUS_4+_INFO;
	public static final String GPI_STATUS_5                     ="dGpiStatus5";
	public static final String GPI_STATUS_5_INFO                =GPI_STATUS_5+_INFO;
	public static final String GPI_STATUS_6                     ="dGpiStatus6";
	public static final String GPI_STATUS_6_INFO                =GPI_STATUS_6+_INFO;

	/* GPI Inputs CONFIGURATION Keys */
	public static final String GPI_CONFIG_1                     ="dGpiConfig1";
	public static final String GPI_CONFIG_1_INFO                =GPI_CONFIG_1+_INFO;
	/**
	 * Only GPI 1 has a release key: "dGpiConfig1" plus "Release" gives "dGpiConfig1Release", and
	 * its meta key below is "dGpiConfig1Release_INFO".
	 */
	public static final String GPI_CONFIG_1_RELEASE             =GPI_CONFIG_1+"Release";
	public static final String GPI_CONFIG_1_RELEASE_INFO        =GPI_CONFIG_1_RELEASE+_INFO;

	/**
	 * GPIs 2 to 6 have only a config key and its _INFO twin.
	 */
	public static final String GPI_CONFIG_2                     ="dGpiConfig2";
	public static final String GPI_CONFIG_2_INFO                =GPI_CONFIG_2+_INFO;

	public static final String GPI_CONFIG_3                     ="dGpiConfig3";
	public static final String GPI_CONFIG_3_INFO                =GPI_CONFIG_3+_INFO;

	public static final String GPI_CONFIG_4                     ="dGpiConfig4";
	public static final String GPI_CONFIG_4_INFO                =GPI_CONFIG_4+_INFO;

	public static final String GPI_CONFIG_5                     ="dGpiConfig5";
	public static final String GPI_CONFIG_5_INFO                =GPI_CONFIG_5+_INFO;

	public static final String GPI_CONFIG_6                     ="dGpiConfig6";
	public static final String GPI_CONFIG_6_INFO                =GPI_CONFIG_6+_INFO;


	/* INPUT FORMAT CODES: this is the index for format code */
	public static final int INPUT_FORMAT_525 = 0x00;
	/**
	 * Codes run from 0x00 to 0x0D with no gaps, so each code serves directly as an index into
	 * DB_MSG_FORMATS_OK and DB_FORMATS_OK.
	 */
	public static final int INPUT_FORMAT_1080i_60 = 0x01;
	public static final int INPUT_FORMAT_1080p_30 = 0x02;
	public static final int INPUT_FORMAT_1080p_24 = 0x03;
	public static final int INPUT_FORMAT_1080psf_24 = 0x04;
	public static final int INPUT_FORMAT_720p_60 = 0x05;
	public static final int INPUT_FORMAT_1080p_60 =  0x06;
	public static final int INPUT_FORMAT_625 = 0x07;
	public static final int INPUT_FORMAT_1080i_50 = 0x08;
	public static final int INPUT_FORMAT_1080p_25 = 0x09;
	public static final int INPUT_FORMAT_720p_50 = 0x0A;
	public static final int INPUT_FORMAT_1080p_50 = 0x0B;
	public static final int INPUT_FORMAT_1080p_60_LEVEL_B = 0x0C;
	/**
	 * The highest code is 0x0D (13), so both arrays below hold 14 entries. For example,
	 * INPUT_FORMAT_625 (7) maps to "720 x 576i 50Hz" with a maximum delay of 2, and
	 * INPUT_FORMAT_525 (0) maps to "720 x 484i 59.94Hz" with a maximum of 1. Adding a code means
	 * adding an entry at the same position in both arrays.
	 */
	public static final int INPUT_FORMAT_1080p_50_LEVEL_B = 0x0D;

	/* INPUT FORMAT CODES: this is the string associated for format, needs to be a 1-to-1 mapping with INPUT_FORMAT_XXX */
	public static final String DB_MSG_FORMATS_OK[]={"720 x 484i 59.94Hz","1920 x 1080i 59.94Hz","1920 x 1080p, 29.97Hz","1920 x 1080p, 23.98Hz",
													"1920 x 1080psf, 23.98Hz","1280 x 720p 59.94Hz","3G / 1920 x 1080p, 59.94Hz A",
													"720 x 576i 50Hz","1920 x 1080i 50Hz","1920 x 1080p, 25Hz","1280 x 720p 50Hz",
													"3G / 1920 x 1080p, 50Hz A","3G / 1920 x 1080p, 59.94Hz B","3G / 1920 x 1080p, 50Hz B"};
	/* Maximum delay supported on each input format when frame delay is enable */
	public static final int DB_FORMATS_OK[] ={1,3,3,3,3,3,3,2,3,3,3,3,3,3};
	

	/************************
	 * 3DX REAR  HANDLING *
	 * ********************/
    /* Enumerating the various types of 3DX rear connectors */
    public static final int _3DX_REAR_3DRP_75    = 0;
    /**
     * Each base rear code is even, and its "_F" variant is the next odd code, e.g. 3TRP is 4 and
     * 3TRP_F is 5.
     */
    public static final int _3DX_REAR_3DRP_75_F    = 1;
    public static final int _3DX_REAR_3DRP_4AESIN   = 2;
    public static final int _3DX_REAR_3DRP_4AESIN_F   = 3;
    public static final int _3DX_REAR_3TRP  = 4; 
    public static final int _3DX_REAR_3TRP_F  = 5; 
    public static final int _3DX_REAR_3DRP_R  = 6;
    public static final int _3DX_REAR_3DRP_R_F  = 7;
    /**
     * Codes 0 to 9 index the ten names in _3DX3901_REARS. Entry 8 is read from LEX.GenericKeys[46]
     * when the interface is initialized, so that array needs at least 47 entries or initialization
     * fails.
     */
    public static final int _3DX_REAR_NO_REAR  = 8; 
    /**
     * This is the last code, so it matches the last name, "Undefined Rear".
     */
    public static final int _3DX_REAR_UNDEF    = 9;
    /* Human Readable Names for the Rear Connectors for the 3DX-3901 */
    public static final String _3DX3901_REARS[] = { 
    	"3DX-3901-75-3DRP",
    	"3DX-3901-75-3DRP-F",
    	"3DX-3901-3DRP-4AESIN",
    	"3DX-3901-3DRP-4AESIN-F",
    	"3DX-3901-3TRP", 
    	"3DX-3901-3TRP-F",
    	"3DX-3901-3DRP-R",
    	"3DX-3901-3DRP-R-F",
        LEX.GenericKeys[46],		// No Rear 
        "Undefined Rear"			//Undefined Rear
    };
    
    /************************
	 * ALARM HANDLING *
	 * ********************/
    /* Enumerating the alarms possible for 3DX*/
    /* Input Alarms */
	public static final int ALARM_3DX_IDX_CARRIER_DET1 = 0;
	/**
	 * Alarm indexes 0 to 14 are contiguous and select the same alarm in ALARM_KEYS_3DX and
	 * ALARM_STR_3DX.
	 */
	public static final int ALARM_3DX_IDX_CARRIER_DET2 = 1;
	public static final int ALARM_3DX_IDX_VID_ERROR = 2;
	public static final int ALARM_3DX_IDX_VID_ERROR2 = 3;
	public static final int ALARM_3DX_IDX_IN2_FORMAT_MISMATCH = 4;
	/**
	 * Indexes 0 to 5 are the input alarms; reference alarms follow at 6 and 7.
	 */
	public static final int ALARM_3DX_IDX_FIBER_SEL_ERROR = 5;
	
	/* Reference Alarms */
	public static final int ALARM_3DX_IDX_REF_MISSING = 6;
	/**
	 * Its label at index 7 of ALARM_STR_3DX comes from LEX.GenericKeys[200].
	 */
	public static final int ALARM_3DX_IDX_REF_MISMATCH = 7;
	
	/* Generator Alarms */
	public static final int ALARM_3DX_IDX_MANUAL_FREEZE = 8;
	/**
	 * Index 9 has the label "Color Bars & Tone".
	 */
	public static final int ALARM_3DX_IDX_TEST_MODE = 9;
	
	/* Fan Errors (10/11) */
	public static final int ALARM_3DX_IDX_FAN1 = 10;
	/**
	 * The two fans take consecutive indexes, 10 and 11.
	 */
	public static final int ALARM_3DX_IDX_FAN2 = 11;
	
	/* FPGA Errors (12/13) */
	public static final int ALARM_3DX_IDX_FPGA1 = 12;
	/**
	 * FLASH below takes 14, and ALARM_3DX_IDX_MAX is also 14: it is the highest index, not a
	 * count, so a loop over all alarms must use <= MAX to cover all 15 entries.
	 */
	public static final int ALARM_3DX_IDX_FPGA2 = 13;

	/* Data Flash Errors */
	public static final int ALARM_3DX_IDX_FLASH = 14;

	/* Highest alarm index */
	public static final int ALARM_3DX_IDX_MAX = 14;
	
	/**
	 * Element i is the key for alarm index i, e.g. ALARM_3DX_IDX_REF_MISMATCH (7) gives "avRefMis"
	 * and ALARM_3DX_IDX_FLASH (14) gives "dDataFlash"; the array holds 15 keys.
	 */
	public static final String ALARM_KEYS_3DX[] = {
		"vCD1","vCD2","avStatusIn1","avStatusIn2","dIn2FormatMismatch","dFiberSelError",
		"avRefFormat","avRefMis","vFrzManual","vTest","dFan1","dFan2", "dFPGA1", "dFPGA2", "dDataFlash"
	};
	
	/**
	 * Display labels parallel to ALARM_KEYS_3DX, 15 entries. Element 7 is read from
	 * LEX.GenericKeys[200] when the interface is initialized, so that array needs at least 201
	 * entries.
	 */
	public static final String ALARM_STR_3DX[] = {
		"Input 1 Carrier","Input 2 Carrier","Input 1 Video Error","Input 2 Video Error","Input 2 Format Mismatch","Fiber Selection Error",
		"Reference Presence",LEX.GenericKeys[200],"Manual Freeze","Color Bars & Tone","Cooling Fan 1","Cooling Fan 2", "FPGA 1", "FPGA 2", "Data Flash"
	};

	/**
	 * Index n is a delay of n frames, from 0 to 16. The millisecond figure is n × 1000 / 24
	 * rounded to the nearest millisecond, e.g. 3 frames gives 125, 7 gives 291.7 shown as 292, and
	 * 16 gives 666.7 shown as 667.
	 */
	public static final String DELAY_FRAMES_2398[] = {"0 Frame","1 Frame (42 msec)","2 Frames (83 msec)","3 Frames (125 msec)","4 Frames (167 msec)","5 Frames (208 msec)",
		"6 Frames (250 msec)","7 Frames (292 msec)","8 Frames (333 msec)","9 Frames (375 msec)","10 Frames (417 msec)",
		"11 Frames (458 msec)","12 Frames (500 msec)","13 Frames (542 msec)","14 Frames (583 msec)","15 Frames (625 msec)","16 Frames (667 msec)"};
}
