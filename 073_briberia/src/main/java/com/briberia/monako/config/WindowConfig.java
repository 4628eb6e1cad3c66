package com.briberia.monako.config;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.WindowConfigSource;

import java.awt.Rectangle;

/**
 * Encapsulates every configuration on RTP which is linked to the widget displaying screen content.
 */
public interface WindowConfig {

	/**
	 * Returns the type of this instance configuration.
	 * 
	 * @return
	 */
	WindowConfigType getWindowConfigType();

	/**
	 * Returns the URI of the source linked to the window.
	 */
	URINode getSourceURI();

	/**
	 * Sets a source to this window configuration. It implies that listeners are notified with a GUI update as we want the widget to become
	 * visible or invisible.
	 */
	void setSource(WindowConfigSource source) throws InvalidSourceException;

	/**
	 * Returns the slotId of the linked source.
	 */
	int getSlotId();

	/**
	 * Returns the portId of the linked source.
	 */
	int getPortId();

	/**
	 * Returns the headNumber of the displaying Head.
	 */
	int getHeadId();

	/**
	 * Returns the unique ID for this configuration.
	 */
	int getId();

	/**
	 * Sets the rectangle configuration of the video inside our widget.
	 * 
	 * @param bound
	 */
	void setVideoBound(Rectangle bound);

	/**
	 * Returns the rectangle configuration of the video inside our widget.
	 * 
	 * @return Rectangle
	 */
	Rectangle getVideoBound();

	/**
	 * Sets the priority of the window when this one is not processed yet. As window dimension is very dynamic, in most cases the window
	 * priority can be improved each time the head layout changes, ie. the dimensions of at least one window changes.
	 * 
	 * Without this method the value applied on the window is not always the expected one.
	 * 
	 * @param windowPriority
	 */
	void setUnprocessedWindowPriority(String windowPriority);

	/**
	 * Gets the priority of the window when this one is not processed yet.
	 * 
	 * @see #setUnprocessedWindowPriority(String)
	 */
	String getUnprocessedWindowPriority();

	/**
	 * Returns true when the window layout has been applied. Otherwise false.
	 * 
	 * @return true when the window layout has been applied.
	 */
	boolean applyWindowLayout();

	/**
	 * Returns true when the window attributes have been applied. Otherwise false.
	 * 
	 * @return true when the window attributes have been applied.
	 */
	boolean applyWindowAttributes();

	/**
	 * Sets the priority of the window.
	 * 
	 * @param windowPriority
	 */
	void applyWindowPriority(byte windowPriority);

	/**
	 * Resets this window configuration for change of resolution. i.e. On a new resolution the priority must be unprocessed, all values set on the
	 * Video etc.
	 */
	void reset();

	/**
	 * Adds 'window' configuration listener.
	 * 
	 * @param listener
	 */
	void addWindowConfigListener(WindowConfigListener listener);

	/**
	 * Removes 'window' configuration listener.
	 * 
	 * @param listener
	 */
	void removeWindowConfigListener(WindowConfigListener listener);

	/**
	 * Returns true when the window is on the option, otherwise false.
	 * 
	 * @return true when the window is on the option, otherwise false.
	 */
	boolean isVisible();

	/**
	 * Takes a byte while getHeadId returns an int, so head ids outside -128..127 do not
	 * round-trip. AXOWindowConfig rejects this call with IllegalStateException because its head
	 * number is fixed at construction. Callers copying a head id into another config must narrow
	 * it, as AXOWindowConfig.attachToScaler does.
	 */
	void setHeadNumber(byte headNumbe);
}
