/*
 * Builds a list of ChannelCreationAgent instances by loading class names through reflection when
 * the class is initialised. It answers lookups with the first agent whose isOwner accepts an
 * element URI. The router agent is always tried. The program agent is tried only when
 * ChannelManagerFactory.XEDIT_IS_RUNNING or NativeInfo.isRainbow() holds at that moment. A class
 * that fails to load is logged and left out, so the list may hold zero, one or two agents.
 */
package com.briberia.adapters.channelcreationagent;

import com.briberia.adapters.channelmanager.ChannelManagerFactory;
import com.briberia.commons.lang.NativeInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory for ChannelCreationAgent
 */
public class ChannelCreationAgentFactory {

	private static final Log log = LogFactory.getLog(ChannelCreationAgentFactory.class);

	private static final String ROUTER_CHANNEL_CREATION_AGENT_CLASS = "com.briberia.adapters.channelcreationagent.router.RouterChannelCreationAgent";
	private static final String PROGRAM_CHANNEL_CREATION_AGENT_CLASS = "com.briberia.adapters.channelprovider.ProgramChannelCreationAgent";

	private static final ChannelCreationAgentFactory instance = new ChannelCreationAgentFactory();

	public static ChannelCreationAgentFactory getInstance() {
		return instance;
	}

	/**
	 * Filled only in the constructor. Insertion order is lookup order, so the router agent is
	 * asked first.
	 */
	private final List<ChannelCreationAgent> channelCreationAgents = new ArrayList<ChannelCreationAgent>();

	private ChannelCreationAgentFactory() {
		addChannelCreationAgentOwnerByName(ROUTER_CHANNEL_CREATION_AGENT_CLASS);
		if (ChannelManagerFactory.XEDIT_IS_RUNNING || NativeInfo.isRainbow()) {
			addChannelCreationAgentOwnerByName(PROGRAM_CHANNEL_CREATION_AGENT_CLASS);
		}
	}

	/**
	 * Add ChannelCreationAgent by class name.
	 * 
	 * @param channelCreationAgent
	 */
	private void addChannelCreationAgentOwnerByName(String channelCreationAgent) {
		if (StringUtils.isEmpty(channelCreationAgent)) {
			return;
		}
		try {
			// The class is loaded with this factory's own class loader and built through its
			// no-argument constructor. A class that does not implement ChannelCreationAgent fails
			// the cast, and that failure is logged like any other.
			channelCreationAgents.add((ChannelCreationAgent) this.getClass().getClassLoader().loadClass(channelCreationAgent).newInstance());
		}
		catch (Exception e) {
			// just log the error for the creation
			log.error("Unable to initialize the channel creation agent: " + channelCreationAgent, e);
		}
	}

	/**
	 * Retrieve the ChannelCreationAgent for an elementUri.
	 * 
	 * @param elementUri not null
	 * @return the channel creation agent or null
	 */
	public ChannelCreationAgent getChannelCreationAgent(String elementUri) {
		if (elementUri == null) {
			return null;
		}
		// The first match wins. Null is returned when no agent owns the URI or when every load
		// failed and the list is empty.
		for (ChannelCreationAgent channelCreationAgent : channelCreationAgents) {
			if (channelCreationAgent.isOwner(elementUri)) {
				return channelCreationAgent;
			}
		}
		return null;
	}
}
