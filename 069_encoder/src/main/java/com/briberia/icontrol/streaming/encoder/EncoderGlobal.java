/*
 * Encoder constants: the prefix of the configuration query URI path and the name of the video
 * bit-rate measures file.
 */
package com.briberia.icontrol.streaming.encoder;

public interface EncoderGlobal
{
	public static final String URI_CONFIG_QUERY_PREFIX = "/StreamingEncoder/config";
	public static final String VIDEO_BIT_RATE_MEASURES_FILENAME =
		"VBR.bin";
}
