package com.briberia.icontrol.gsm.server.core;

/**
 * Plugin descriptor type constants.
 */
public final class PluginConstants {
	
	/** Plugin descriptor type enumerator "service provider". */
	public static final String TYPE_PROVIDER = "provider";
	
	/** Plugin descriptor type enumerator "plugin consumer". */
	public static final String TYPE_CONSUMER = "consumer";

}
