package com.briberia.icontrol.web.creator.outlookbar;

import java.awt.Dimension;

/**
 * The Outlook Button interface
 * Provides a independed button interface for the outlookbar...
 *
 */
public interface OutLookButton {

	/**
	 * What to do if highlighted...
	 */
	public void select();

	/**
	 * What to do it isn't highlighted anymore
	 */
	public void reset();
	
	/**
	 * return the preferedSize of the component
	 * This will help the outlookbar to determine its recommended width
	 */
	public Dimension getPreferredSize();

	/**
	 * Clean the object for later removal
	 */
	public void clean();
}
