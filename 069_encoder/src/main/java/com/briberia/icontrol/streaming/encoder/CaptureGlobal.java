/*
 * Constants shared by capture code: closed-caption status codes and display labels for the VBI
 * closed-captioning modes.
 */
package com.briberia.icontrol.streaming.encoder;

public interface CaptureGlobal
{	public static final int CC_STATUS_OK = 0;
	public static final int CC_STATUS_ERROR = 1;
	public static final int CC_STATUS_DISABLED = 2;
	
	public static final String [] CLOSED_CAPTIONNING_VBI_MODES =
		{	"None",
			"C.C. Data"
		};
}
