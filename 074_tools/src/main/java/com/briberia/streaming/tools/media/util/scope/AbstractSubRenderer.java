package com.briberia.streaming.tools.media.util.scope;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Common interface for all sub-renderer
 * 
 */
public interface AbstractSubRenderer {
	
	/**
	 * Dispose all resources
	 */
	void dispose();
	
	/**
	 * Provide frame to process
	 * @param sourceInfo		source and timing description
	 * @param inData			frame data
	 * @param inLength			frame size
	 */
	void process(SourceInfo sourceInfo, int[] inData, int inLength);

	/**
	 * Called by painting thread. Trace and graticule have to paint inside buffer.
	 * Other scopes are just post-painting.
	 */
	void paint(Graphics g);
	
	/**
	 * Supplies the buffer graphics named in the paint contract, with the width and height in
	 * pixels to be filled.
	 */
	void setBuffG(Graphics g, int bufferGWidth, int bufferGHeight);

	/** Dynamically change scope background color. */
	void setBackgroundColor(Color newColor);

	/** Returns the current background color. */
	Color getBackgroundColor();
	
	/**
	 * Get controls corresponding to this scope
	 */
	Object[] getControls();
	
	/** Does all the processes depending on preset & container size. */
	void updateDrawingContext(Dimension dim);
}
