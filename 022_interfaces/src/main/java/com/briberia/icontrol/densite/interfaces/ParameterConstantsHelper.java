/*
 * Forced video format codes 0 to 7 are tested by static predicates that group them by frame rate
 * and picture size, beside plain constants for command verbs, root status, silence and audio
 * channel type. Within each HD size, the even code is the 60 Hz variant and the next odd code is
 * the 50 Hz one.
 */
package com.briberia.icontrol.densite.interfaces;

public class ParameterConstantsHelper
{
	public static final String SET_S = "SET";
	public static final String INC_S = "INC";
	public static final String DEC_S = "DEC";
	
	public static final int FORCED_FORMAT_525 = 0;		// 525i
	public static final int FORCED_FORMAT_625 = 1;		// 625i
	public static final int FORCED_FORMAT_1080i_50 = 3;	
	public static final int FORCED_FORMAT_1080i_60 = 2;
	
	public static final int FORCED_FORMAT_720p_50 = 5;
	public static final int FORCED_FORMAT_720p_60 = 4;
	
	public static final int FORCED_FORMAT_1080p_50 = 7;
	public static final int FORCED_FORMAT_1080p_60 = 6;
					

	// The root status of the overall control system
	public static final int ROOT_STATUS_ERROR = 0;
	public static final int ROOT_STATUS_OK = 1;
	public static final int ROOT_STATUS_UNKNOWN = 2;

	
	// Silence Defines
	public static final int CHANNEL_SILENCE_DETECTED = 0;
	public static final int CHANNEL_NO_SILENCE = 1;
	
	// Channel Defines
	public static final int CHANNEL_PCM 	= 0;
	public static final int CHANNEL_NON_PCM = 1;
	public static final int CHANNEL_DOLBYE 	= 2;
	public static final int CHANNEL_AC3 	= 3;
	public static final int CHANNEL_TYPE_NONE = 4;
	
	/**
	 * True for codes 0, 2, 4 and 6; for example, 3 (1080i 50) gives false.
	 */
	public static boolean isForced60Hz(int format)
	{
		return format == FORCED_FORMAT_525 || format == FORCED_FORMAT_1080i_60
			|| format == FORCED_FORMAT_720p_60 || format == FORCED_FORMAT_1080p_60;
	}
	
	/**
	 * The two >= tests reduce to format >= 6, so codes 2, 3, 6, 7 and any larger value return
	 * true.
	 */
	public static boolean isForced1080(int format)
	{
		return format == FORCED_FORMAT_1080i_60 || format == FORCED_FORMAT_1080i_50
			|| format >= FORCED_FORMAT_1080p_50 || format >= FORCED_FORMAT_1080p_60;
	}
	
	/**
	 * True for any code of 6 or above, which covers both 1080p codes.
	 */
	public static boolean isForced3G(int format)
	{
		return format >= FORCED_FORMAT_1080p_50 || format >= FORCED_FORMAT_1080p_60;
	}

	public static boolean isForced720(int format)
	{
		return format == FORCED_FORMAT_720p_60 || format == FORCED_FORMAT_720p_50;
	}

	public static boolean isForced525(int format)
	{
		return format == FORCED_FORMAT_525;
	}
	public static boolean isForced625(int format)
	{
		return format == FORCED_FORMAT_625;
	}
}
