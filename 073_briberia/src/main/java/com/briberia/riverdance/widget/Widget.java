package com.briberia.riverdance.widget;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * Priorities compare as signed ints: 0xC0000000 is -1073741824 and 0x80000000 is
 * Integer.MIN_VALUE. This gives LOWEST < LOW < NORMAL < HIGH < HIGHEST, with HIGHEST being
 * Integer.MAX_VALUE.
 */
public interface Widget {
    
	/** The highest painting priority. */
	int PRIORITY_HIGHEST = 0x7FFFFFFF;
	
	/** A high painting priority. */
	int PRIORITY_HIGH = 0x3FFFFFFF;
	
	/** The normal painting priority. */
	int PRIORITY_NORMAL = 0x00000000;
	
	/** A low painting priority. */
	int PRIORITY_LOW = 0xC0000000;
	
	/** The lowest painting priority. */
	int PRIORITY_LOWEST = 0x80000000;
	
	/**
	 * Returns the painting priority of this widget.
	 */
	int getPaintingPriority();
	
	void paintIncrementally(Graphics g, boolean clip);
	
	/**
	 * Paints the areas that have been marked for non-clipped painting.
	 */
	void paintNonClippableArea(Graphics g);
	
	boolean hasNonClippableArea();
	
	boolean isNonClippableAreaUpdated();
	
	Shape getOpaqueShape();
	
	/**
	 * Returns whether this widget requires transparency.
	 */
	boolean doesRequireTransparency();
	
	/**
	 * Sets the transparency mode of this widget.
	 * @param mode the new transparency mode
	 */
	void setTransparencyMode(TransparencyMode mode);
	
	/**
	 * Returns the transparency mode of this widget.
	 */
	TransparencyMode getTransparencyMode();
	
	boolean acceptNativePainting();
	
	public enum TransparencyMode {
		IGNORE,
		HANDLE_FREE,
		HANDLE_OPAQUE
	}
}
