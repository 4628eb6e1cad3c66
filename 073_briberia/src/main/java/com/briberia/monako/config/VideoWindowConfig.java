package com.briberia.monako.config;

import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.data.decoder.Cropping;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Defines the interface necessary to define a window displaying video.
 */
public interface VideoWindowConfig extends WindowConfig {

	/** Normal range dynamic. */
	byte NORMAL_RANGE = 0;

	/** Full range dynamic. */
	byte FULL_RANGE = 1;

	/**
	 * Sets the sandbox Dimension.
	 * 
	 * @param sandboxDimension
	 */
	void setSandboxDimension(Dimension sandboxDimension);

	/**
	 * Returns the sandbox dimension.
	 * 
	 * @return
	 */
	Dimension getSandboxDimension();

	/**
	 * Global window rectangle for all video modes.
	 * 
	 * @param widgetbound
	 */
	void setWidgetBound(Rectangle widgetbound);

	/**
	 * Returns the global widget bound.
	 * 
	 * @return global widget bound for all video modes
	 */
	Rectangle getWidgetBound();

	/**
	 * Sets the hideAtLost property.
	 * 
	 * @param hideAtLost
	 */
	void setHideAtLost(boolean hideAtLost);

	/**
	 * Returns whether or not the window should be hid when the video is not available.
	 * 
	 * @return whether or not the window should be hid when the video is not available
	 */
	boolean isHideAtLost();

	/**
	 * Sets the video cropping.
	 * 
	 * @param videoCropping
	 */
	void setVideoCropping(Cropping videoCropping);

	/**
	 * Returns the video cropping.
	 * 
	 * @return the video cropping.
	 */
	Cropping getVideoCropping();

	/**
	 * Video cropping in full mode
	 * 
	 * @param fullVideoCropping
	 */
	void setFullVideoCropping(Cropping fullVideoCropping);

	/**
	 * Returns the video cropping in full mode
	 * 
	 * @return the video cropping in full mode
	 */
	Cropping getFullVideoCropping();

	/**
	 * Sets the deinterlacer mode flag.
	 * 
	 * @param deinterlacerMode
	 */
	void setDeinterlacerMode(final DeinterlacerModeEnum deinterlacerMode);

	/**
	 * Sets the video source deinterlacer temporal factor.
	 * 
	 * @param tempDeinterlace
	 */
	void setDeinterlacerFactor(int tempDeinterlace);

	/**
	 * Returns the video source deinterlacer temporal factor.
	 * 
	 * @return the video source deinterlacer temporal factor
	 */
	int getDeinterlacerFactor();

	/**
	 * Returns the deinterlacer mode flag.
	 * 
	 * @return
	 */
	DeinterlacerModeEnum getDeinterlacerMode();

	/**
	 * Sets the dynamic range.
	 * 
	 * @param dynamicRange
	 */
	void setDynamicRange(byte dynamicRange);

	/**
	 * Returns the dynamic range.
	 * 
	 * @return
	 */
	byte getDynamicRange();

	/**
	 * Sets the chroma mode.
	 * 
	 * @param killChroma
	 */
	void setKillChroma(boolean killChroma);

	/**
	 * Returns the chroma mode.
	 * 
	 * @return killChroma
	 */
	boolean isKillChroma();

	/**
	 * Sets the detail enhancer value.
	 * 
	 * @param detailEnhancer
	 */
	void setDetailEnhancer(byte detailEnhancer);

	/**
	 * Returns the detail enhancer value.
	 * 
	 * @return detailEnhancer
	 */
	byte getDetailEnhancer();

	/**
	 * Sets the horizontal cutoff frequency.
	 * 
	 * @param hCutOffFrequency
	 */
	void setHCutOffFrequency(byte hCutOffFrequency);

	/**
	 * Returns the horizontal cutoff frequency.
	 * 
	 * @return horizontal cutoff frequency.
	 */
	byte getHCutOffFrequency();

	/**
	 * Sets the vertical cutoff frequency.
	 * 
	 * @param vCutOffFrequency
	 */
	void setVCutOffFrequency(byte vCutOffFrequency);

	/**
	 * Returns the vertical cutoff frequency.
	 * 
	 * @return vertical cutoff frequency.
	 */
	byte getVCutOffFrequency();

	/**
	 * Sets the stereoMode
	 * 
	 * @param stereoMode
	 */
	void setStereoMode(SetWindowLayout.StereoMode stereoMode);

	/**
	 * Returns the stereoMode
	 * 
	 * @return stereoMode
	 */
	SetWindowLayout.StereoMode getStereoMode();

	/**
	 * Denotes the full mode video size associated to the window (displayed video size).
	 * 
	 * @param fullVideoDim
	 */
	void setFullVideoDimension(Dimension fullVideoDim);

	/**
	 * Returns the denoted full mode video size associated to the window, ie.
	 * displayed video size.
	 * 
	 * @return
	 */
	Dimension getFullVideoDimension();

}
