package com.briberia.icontrol.widget.channel;

import java.beans.PropertyChangeListener;
import java.net.URI;

/**
 * The {@link Channelizable} is a Interface representing
 * an object which can be linked to a Channel.
 *
 */
public interface Channelizable {

	/**
	 * Property name to use in PropertyChangeEvents for a channel URI change; ChannelizableHandler
	 * rebinds only on this exact name.
	 */
	public static final String CHANNEL_URI_PROPERTY = "channelURI";

	/**
	 * Gets the ChannelURI.
	 * @return The ChannelURI or null if none is set.
	 */
	URI getChannelURI();

	/**
	 * Adds a PropertyChangeListener to listen to property changes.
	 * @param aListener The listener to add.
	 */
	void addPropertyChangeListener(PropertyChangeListener aListener);

	/**
	 * Removes a PropertyChangeListener from the Channelizable.
	 * @param aListener The listener to remove.
	 */
	void removePropertyChangeListener(PropertyChangeListener aListener);

	/**
	 * Set the Level Value.
	 * @param aLevelID The Level Identifier
	 * @param aNewValue The new value to set.
	 */
	void setLevelValue(String aLevelID, String aNewValue);
}
