package com.briberia.adapters.channelcreationagent;

/**
 * A channel creation agent owner detects if an element URI is managed.
 */
public interface ChannelCreationAgentOwner {
	/**
	 * @param elementUri not null
	 * @return true if the element URI is managed
	 */
	boolean isOwner(String elementUri);
}
