/*
 * Shared constants for the audio-output gateway commands. The strings are tokens written into
 * replies as key/value pairs: source type names, field names and mode names. The integers are
 * codes for the source types.
 */
package com.briberia.adapters.gateway.commands;

public abstract class AbstractAudioOutCommand extends AbstractGatewayCommand
{
	public static final String NONE_TYPE_KEY 		= "NONE";
	/**
	 * GetKAudioOut never writes STREAMING itself; it reports a streaming source as CHANNELNAME
	 * when its URI matches a channel, otherwise as NONE.
	 */
	public static final String STREAMING_TYPE_KEY 	= "STREAMING";
	public static final String AUDIOCARD_TYPE_KEY 	= "AUDIOCARD";
	public static final String EMBEDDED_TYPE_KEY 	= "EMBEDDED";
	public static final String URI_TYPE_KEY 		= "URI";
	public static final String CHANNEL_NAME_TYPE_KEY	= "CHANNELNAME";
	public static final String KX_ROUTER_TYPE_KEY	= "KXROUTER";

	public static final String TYPE_KEY = "Type";
	public static final String CARD_KEY = "Card";
	public static final String INPUT_KEY = "Input";
	public static final String GROUP_KEY = "Group";
	public static final String AES_KEY = "AES";
	public static final String CHANNEL_KEY = "Channel";
	public static final String LEVEL_KEY = "Level";
	public static final String URI_KEY = "Uri";
	/**
	 * Unlike the capitalised keys above, volume and mode are written in lower case in replies.
	 */
	public static final String VOLUME_KEY = "volume";
	public static final String MODE_KEY = "mode";
	public static final String MODE_MUTE_KEY = "MUTE";
	public static final String MODE_ATTENUATION_KEY = "-20dB";
	public static final String MODE_NORMAL_KEY = "NORMAL";

	public static final int NONE_TYPE_VALUE 			= 0x0;
	public static final int EMBEDDED_TYPE_VALUE 		= 0x1;
	public static final int AUDIOCARD_TYPE_VALUE 		= 0x2;
	public static final int URI_TYPE_VALUE 				= 0x3;
	public static final int CHANNEL_NAME_TYPE_VALUE		= 0x4;
	public static final int KX_ROUTER_TYPE_VALUE		= 0x5;
}
