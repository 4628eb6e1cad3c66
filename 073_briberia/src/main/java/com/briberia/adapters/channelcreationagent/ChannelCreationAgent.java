package com.briberia.adapters.channelcreationagent;

/**
 * Couples ownership detection with activation, so the factory can pick an agent by element URI.
 */
public interface ChannelCreationAgent extends ChannelCreationAgentOwner {
	/**
	 * @param elementUri not null
	 */
	void activate(String elementUri);

	/**
	 * @param elementUri not null
	 */
	void deactivate(String elementUri);

}
