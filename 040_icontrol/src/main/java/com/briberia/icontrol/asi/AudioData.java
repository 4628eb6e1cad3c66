/*
 * Audio component record whose string fields default to empty and each pair with a long constant.
 */
package com.briberia.icontrol.asi;

public class AudioData extends ComponentData {

	public static final String TYPE_NAME	= "AUDIO";
	
   	/**
   	 * The constants are distinct powers of two, from 256 to 4096, so they can be OR-ed into one
   	 * bitmask.
   	 */
   	public static final long FREQ			= 256L;
	public String freq						= "";

   	public static final long QUANT			= 512L;
	public String quant						= "";
	
   	public static final long BITRATE		= 1024L;
	public String bitrate					= "";

   	public static final long CHANNEL		= 2048L;
	public String channel					= "";

   	public static final long AUDIO_FORMAT	= 4096L;
	public String audioFormat				= "";
	
}
