package com.briberia.monako.config;

/**
 * Kinds of window configurations.
 */
public enum WindowConfigType {

	/**
	 * Returned by getWindowConfigType. AXOWindowConfig always reports VIDEO_WINDOW_CFG.
	 */
	VIDEO_WINDOW_CFG, DVB_SUBTITLING_WINDOW_CFG
}
