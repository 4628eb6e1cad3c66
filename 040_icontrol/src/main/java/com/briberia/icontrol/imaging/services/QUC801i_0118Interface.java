package com.briberia.icontrol.imaging.services;

/**
 * Labels of the QUC-801i card's status and choice parameters, shared by its services.
 */
public interface QUC801i_0118Interface
{
	// Status labels (_I) and their status codes (_S): 0x1 OK, 0x2 warning, 0x3 error. Index i is
	// the label of card value i.

	public static final String[] INPUT_FORMAT_I = { "525", "625" };

	public static final int[] INPUT_FORMAT_S = { 0x1, 0x1 };

	/**
	 * Values of avStatusIn: the input format (0, 1) while the input has no error, else 2, or 3 with a reference mismatch.
	 */
	public static final String[] INPUT_STATUS_I = { "525", "625", "Input Error", "Input Error, Reference Mismatch" };

	public static final int[] INPUT_STATUS_S = { 0x1, 0x1, 0x3, 0x3 };

	/**
	 * Reference types 0 to 10; the service reports every higher value as 11.
	 */
	public static final String[] REF_EXT_TYPE_I = { "None", "Type 1", "Type 2", "Type 3", "Type 4", "Type 5", "Type 6", "Type 7", "Type 8", "Type 9", "Type 10", "Unknown" };

	public static final int[] REF_EXT_TYPE_S = { 0x2, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1, 0x2 };

	// Choice labels, index-aligned with their RCP_ arrays where there is one.

	public static final String[] INPUT_AR_I = { "4:3", "16:9", "Auto" };

	public static final String[] EFFECTIVE_INPUT_AR_I = { "4:3", "16:9" };

	public static final String[] IN_VCROP_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] SIDE_PANELS_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] ANAMORPHISM_LOCK_I = { "Unlocked", "Locked" };

	public static final String[] TILT_CENTERED_I = { "Off", "On" };

	public static final String[] OUT_CENTER_POS_I = { "Off", "On" };

	public static final String[] FORCE_2_2_I = { "Off", "On" };

	public static final String[] MOTION_DETECT_I = { "Off", "On" };

	/**
	 * Default names of the four user configurations.
	 */
	public static final String[] USER_CONFIG_SEL_I = { "User 1", "User 2", "User 3", "User 4" };

	public static final String[] RCP_USR = { "1", "2", "3", "4" };

	public static final String[] USER_CONFIG_SAVE_I = { "", "Save" };

	public static final String[] USER_CONFIG_LOAD_I = { "", "Load" };

	public static final String[] USER_CONFIG_LOAD_RCP = { "", "LOAD" };

	public static final String[] FILM_MODE_I = { "Off", "Auto", "Forced", "Auto + Forced 2:2" };

	public static final String[] FILM_MODE_RCP = { "OFF", "AUTO", "FRCD", "A+22" };
}
