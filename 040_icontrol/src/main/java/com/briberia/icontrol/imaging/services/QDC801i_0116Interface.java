package com.briberia.icontrol.imaging.services;

/**
 * Labels of the QDC-801i card's status and choice parameters, shared by its services.
 */
public interface QDC801i_0116Interface
{
	// Status labels (_I) and their status codes (_S): 0x1 OK, 0x2 warning, 0x3 error. Index i is
	// the label of card value i.

	/**
	 * Input format codes 0 to 13; codes 0 to 6 are of the 525 family, 7 to 13 of the 625 family.
	 */
	public static final String[] INPUT_FORMAT_I = { "Format 0", "Format 1", "Format 2", "Format 3", "Format 4", "Format 5", "Format 6", "Format 7", "Format 8", "Format 9", "Format 10", "Format 11", "Format 12", "Format 13" };

	public static final int[] INPUT_FORMAT_S = { 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1 };

	public static final String[] INPUT_ERROR_I = { "No Error", "Error" };

	public static final int[] INPUT_ERROR_S = { 0x1, 0x3 };

	/**
	 * Input status codes 0 to 31; 0 means no input.
	 */
	public static final String[] INPUT_STATUS_I = { "Input 0", "Input 1", "Input 2", "Input 3", "Input 4", "Input 5", "Input 6", "Input 7", "Input 8", "Input 9", "Input 10", "Input 11", "Input 12", "Input 13", "Input 14", "Input 15", "Input 16", "Input 17", "Input 18", "Input 19", "Input 20", "Input 21", "Input 22", "Input 23", "Input 24", "Input 25", "Input 26", "Input 27", "Input 28", "Input 29", "Input 30", "Input 31" };

	public static final int[] INPUT_STATUS_S = { 0x3, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1 };

	public static final String[] CARRIER_DETECT_I = { "Absent", "Present" };

	public static final int[] CARRIER_DETECT_S = { 0x2, 0x1 };

	public static final String[] REF_PRESENT_I = { "Absent", "Present" };

	public static final int[] REF_PRESENT_S = { 0x2, 0x1 };

	public static final String[] ANC_CC_PRESENCE_I = { "Absent", "Present" };

	public static final int[] ANC_CC_PRESENCE_S = { 0x2, 0x1 };

	public static final String[] ANC_TC_PRESENCE_I = { "Absent", "Present" };

	public static final int[] ANC_TC_PRESENCE_S = { 0x2, 0x1 };

	public static final String[] GPI_PRESENCE_I = { "Absent", "Present" };

	public static final int[] GPI_PRESENCE_S = { 0x2, 0x1 };

	public static final String[] UMID_PRESENCE_I = { "Absent", "Present" };

	public static final int[] UMID_PRESENCE_S = { 0x2, 0x1 };

	public static final String[] AUDIO_GRP_1_I = { "Absent", "Present" };

	public static final int[] AUDIO_GRP_1_S = { 0x2, 0x1 };

	public static final String[] AUDIO_GRP_2_I = { "Absent", "Present" };

	public static final int[] AUDIO_GRP_2_S = { 0x2, 0x1 };

	public static final String[] AUDIO_GRP_3_I = { "Absent", "Present" };

	public static final int[] AUDIO_GRP_3_S = { 0x2, 0x1 };

	public static final String[] AUDIO_GRP_4_I = { "Absent", "Present" };

	public static final int[] AUDIO_GRP_4_S = { 0x2, 0x1 };

	public static final String[] LOCAL_CFG_I = { "Remote", "Local" };

	public static final int[] LOCAL_CFG_S = { 0x1, 0x2 };

	public static final String[] REF_MISMATCH_I = { "Match", "Mismatch" };

	public static final int[] REF_MISMATCH_S = { 0x1, 0x2 };

	public static final String[] REF_STATUS_I = { "None", "Internal", "External", "Input" };

	public static final int[] REF_STATUS_S = { 0x2, 0x1, 0x1, 0x1 };

	// Choice labels. Where the service has an RCP_ array for the same choice, the two are
	// index-aligned.

	public static final String[] TEST_PATTERN_I = { "Off", "Color Bars" };

	/**
	 * The service appends the frame count of the input format to entry 1.
	 */
	public static final String[] TIMING_MODE_I = { "4 Frames", "Minimum Delay" };

	public static final String[] FREEZE_MODE_I = { "Off", "Field", "Black" };

	/**
	 * Default names of the four user configurations; the service renames them.
	 */
	public static final String[] USER_CONFIG_SEL_I = { "User 1", "User 2", "User 3", "User 4" };

	public static final String[] USER_CONFIG_SAVE_I = { "", "Save" };

	public static final String[] USER_CONFIG_LOAD_I = { "", "Load" };

	public static final String[] AR_PRESET_I = { "Anamorphic", "Letter Box", "Crop", "14:9", "Custom" };

	public static final String[] VLI_OUT_I = { "Off", "On" };

	public static final String[] TC_OUT_I = { "Off", "On" };

	public static final String[] WSS_OUT_I = { "Off", "On" };

	public static final String[] UMID_OUT_I = { "Off", "On" };

	public static final String[] CC_WSS_OUT_I = { "Off", "On" };

	public static final String[] AUDIO_MODE_I = { "Off", "Auto 20 Bits", "Auto 24 Bits" };

	public static final String[] COMP_SETUP_I = { "0 IRE", "7.5 IRE" };

	public static final String[] CC_INSERTION_I = { "Off", "Field 1", "Fields 1 and 2" };

	public static final String[] H_BLANKING_I = { "Narrow", "Wide" };

	public static final String[] COLOR_FRAMING_I = { "Nearest", "N+1", "N+2", "N+3" };

	public static final String[] SEQ_INSERTION_I = { "6Hz", "Free Run", "Timecode" };

	public static final String[] FILM_MODE_I = { "Off", "Auto" };

	public static final String[] FORCE_2_2_I = { "Off", "On" };

	public static final String[] MOTION_DETECT_I = { "Off", "On" };

	/**
	 * Forced format labels: SD_IN_HD_I for the 525 inputs, SD_IN_HD_I2 for the 625 inputs, SD_IN_HD_I3 when no format is forced.
	 */
	public static final String[] SD_IN_HD_I = { "Off", "525" };

	public static final String[] SD_IN_HD_I2 = { "Off", "625" };

	public static final String[] SD_IN_HD_I3 = { "Off", "N/A" };

	public static final String[] OUTPUT_AR_I = { "4:3", "16:9" };

	/**
	 * Timecode insertion lines 7 to 22 of the 525 and 625 families.
	 */
	public static final String[] TC_INSERT_LINE_525_I = { "Line 7", "Line 8", "Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15", "Line 16", "Line 17", "Line 18", "Line 19", "Line 20", "Line 21", "Line 22" };

	public static final String[] TC_INSERT_LINE_625_I = { "Line 7", "Line 8", "Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15", "Line 16", "Line 17", "Line 18", "Line 19", "Line 20", "Line 21", "Line 22" };

	public static final String[] TC_DUPLICATE_I = { "Off", "On" };

	/**
	 * Audio delay in fields: the first entry is minus the format's offset (6, 4 or 2 fields).
	 */
	public static final String[] AUD_DELAY_GLOBAL_I6 = { "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	public static final String[] AUD_DELAY_GLOBAL_I4 = { "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };

	public static final String[] AUD_DELAY_GLOBAL_I2 = { "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };

	public static final String[] IN_HCROP_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] IN_VCROP_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] LETTER_BOX_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] ANAMORPHISM_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] RCP_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] PAN_CENTERED_I = { "Off", "On" };

	public static final String[] TILT_CENTERED_I = { "Off", "On" };

	public static final String[] OUT_CENTER_POS_I = { "Off", "On" };

	public static final String[] RCP_FILM_FCT_I = { "OFF", "ON" };

	public static final String[] RCP_USER_I = { "1", "2", "3", "4" };

	public static final String[] RCP_SAVE_I = { "", "SAVE" };

	public static final String[] RCP_LOAD_I = { "", "LOAD" };
}
