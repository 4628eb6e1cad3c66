package com.briberia.monako.config;

import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;

import java.awt.Color;

/**
 * Provides access to most config objects. The config hierarchy is the following
 * 
 * HeadConfig | | - VIDEO WINDOWCONFIG | | - DvbSubtitlingWindowConfig
 */

public interface HeadConfig {

	/**
	 * DVI modes passed to overrideDvi_mode. An override holds regardless of widgets until
	 * resetDvi_mode is called.
	 */
	public static final byte DVI_BACKGROUND_MODE = 0;

	/**
	 * Only these two modes are defined, and both fit the byte parameter of overrideDvi_mode.
	 */
	public static final byte DVI_FOREGROUND_MODE = 1;

	/**
	 * Returns the id of the current Head.
	 */
	int getHeadId();

	/**
	 * Apply the resolution to the current Head.
	 */
	boolean applyHeadResolution();

	/**
	 * Sets the resolution to be applied on this Head.
	 */
	void setResolutionSettings(ResolutionSettingsBean displaySettings, HeadBean headBean);

	/**
	 * Return the resolution which will be applied on this Head.
	 */
	ResolutionSettingsBean getResolutionSettings();

	/**
	 * Returns the Rotation value.
	 */
	String getRotation();

	/**
	 * Reset layout properties.
	 */
	void reset();

	/**
	 * Enables\disables the DVI.
	 */
	void setDvi_en(boolean dvi_en);

	/**
	 * Is the DVI enabled.
	 */
	boolean isDvi_en();

	/**
	 * Forces DVI mode permanently. Doesn't check widgets.
	 * 
	 * @param mode
	 */
	void overrideDvi_mode(byte mode);

	/**
	 * @see #overrideDvi_mode
	 */
	void resetDvi_mode();

	/**
	 * Enables or disables graphic layer.
	 * 
	 * @param gfx_en
	 */
	void setGfx_en(boolean gfx_en);

	/**
	 * Returns the Graphic enable flag.
	 */
	boolean isGfx_en();

	/**
	 * Enables mouse pointer display.
	 * 
	 * @param mouse_en
	 */
	void setMouse_en(boolean mouse_en);

	/**
	 * Returns the mouse enabled flag.
	 */
	boolean isMouse_en();

	/**
	 * Enables video in compositing mode.
	 * 
	 * @param vid_en
	 */
	void setVid_en(boolean vid_en);

	/**
	 * Returns the flag set by setVid_en, i.e. whether video is enabled in compositing mode.
	 */
	boolean isVid_en();

	/**
	 * Returns true when the resolution allow to use the rotation feature.
	 * Otherwise returns false.
	 * 
	 * @return true when the option is available.
	 */
	boolean isRotationOptionEnabled();

	/**
	 * Registers 'options' listeners.
	 * 
	 * @param listener
	 */
	void registerOptionCallback(OptionListener listener);

	/**
	 * Returned as a java.awt.Color, unlike the ARGB int that DVB subtitling windows use for their
	 * background.
	 */
	Color getDVIBackgroundKey();

	/**
	 * Defines an horizontal offset for the graphic page.
	 * 
	 * @param gfx_h_offset
	 */
	void setGfx_h_offset(short gfx_h_offset);

	/**
	 * Defines an vertical offset for the graphic page.
	 * 
	 * @param gfx_v_offset
	 */
	void setGfx_v_offset(short gfx_v_offset);

	/**
	 * Defines the graphic layer ID.
	 * 
	 * @param layerId
	 */
	void setLayerId(byte layerId);

	/**
	 * Returns the graphic layer ID.
	 * 
	 * @return the layerId.
	 */
	byte getLayerId();

	/**
	 * Defines the graphic layer count.
	 * 
	 * @param layerCount
	 */
	void setLayerCount(byte layerCount);

	/**
	 * Returns the graphic layer count.
	 * 
	 * @return the layerCount.
	 */
	byte getLayerCount();

	/**
	 * Defines the processing delay between all layers.
	 * 
	 * @param processingDelay
	 */
	void setProcessingDelay(byte processingDelay);

	/**
	 * Returns the processing delay between all layers.
	 * 
	 * @return the procesingDelay.
	 */
	byte getProcessingDelay();

}
