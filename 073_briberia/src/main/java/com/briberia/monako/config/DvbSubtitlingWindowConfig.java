package com.briberia.monako.config;

/**
 * Defines required properties to display DVB subtitles on the screen.
 */
public interface DvbSubtitlingWindowConfig extends WindowConfig {

	/**
	 * The maximum raster value.
	 */
	int MAX_RASTER_VALUE = 100000;

	/**
	 * Raster coordinate; MAX_RASTER_VALUE above is the declared largest value for X and Y.
	 */
	int getXRaster();

	void setXRaster(int xRaster);

	int getYRaster();

	void setYRaster(int yRaster);

	/**
	 * Gets the color of the background for this widget.
	 * 
	 * @return a ARGB color.
	 */
	int getBckgColor();

	/**
	 * Sets the color of the background for the widget.
	 * 
	 * @param bckgColor
	 *            ARGB color.
	 */
	void setBckgColor(final int bckgColor);

	boolean isDvbWidget();

	void setIsDvbWidget(boolean isDvbWidget);

	boolean getCropFromTop();

	void setCropFromTop(boolean cropFromTop);

	boolean getCropFromRight();

	void setCropFromRight(boolean cropFromRight);

}
