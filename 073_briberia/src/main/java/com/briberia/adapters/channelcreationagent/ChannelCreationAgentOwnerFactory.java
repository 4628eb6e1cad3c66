/*
 * Keeps the same kind of list as ChannelCreationAgentFactory, but it holds
 * ChannelCreationAgentOwner instances loaded by class name. Its only public query reports whether
 * any owner accepts an element URI. The router owner is always tried. The program owner is added
 * only when ChannelManagerFactory.XEDIT_IS_RUNNING or NativeInfo.isRainbow() is true at
 * construction. Load failures are logged and skipped.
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
 * Factory for ChannelCreationAgentOwner
 */
public class ChannelCreationAgentOwnerFactory {

	private static final Log log = LogFactory.getLog(ChannelCreationAgentOwnerFactory.class);
	
	private static final String ROUTER_CHANNEL_CREATION_AGENT_OWNER_CLASS = "com.briberia.adapters.channelcreationagent.router.RouterChannelCreationAgentOwner";
	private static final String PROGRAM_CHANNEL_CREATION_AGENT_OWNER_CLASS = "com.briberia.adapters.channelprovider.ProgramChannelCreationAgentOwner";
	
	private static final ChannelCreationAgentOwnerFactory instance = new ChannelCreationAgentOwnerFactory();

	public static ChannelCreationAgentOwnerFactory getInstance()
	{
		return instance;
	}
	
	/**
	 * Written only by the constructor through addChannelCreationAgentOwnerByName and read
	 * afterwards by the lookup.
	 */
	private final List<ChannelCreationAgentOwner> channelCreationAgentOwners = new ArrayList<ChannelCreationAgentOwner>();
	
	private ChannelCreationAgentOwnerFactory()
	{
		addChannelCreationAgentOwnerByName(ROUTER_CHANNEL_CREATION_AGENT_OWNER_CLASS);
		// The condition is checked once, when the singleton is built. Later changes to either
		// value do not alter the list.
		if (ChannelManagerFactory.XEDIT_IS_RUNNING || NativeInfo.isRainbow()) {
			addChannelCreationAgentOwnerByName(PROGRAM_CHANNEL_CREATION_AGENT_OWNER_CLASS);
		}
	}
	
	/**
	 * Add ChannelCreationAgentOwner by class name.
	 * @param channelCreationAgentOwner
	 */
	private void addChannelCreationAgentOwnerByName(String channelCreationAgentOwner) {
		if (StringUtils.isEmpty(channelCreationAgentOwner)) {
			return;
		}
		try {
			// A class that cannot be found, cannot be instantiated or does not implement
			// ChannelCreationAgentOwner throws here. The owner is then left out, and its URIs will
			// find no owner.
			channelCreationAgentOwners.add((ChannelCreationAgentOwner) this.getClass().getClassLoader().loadClass(channelCreationAgentOwner).newInstance());
		}
		catch (Exception e) {
			// just log the error for the creation
			log.error("Unable to initialize the channel creation agent owner: " + channelCreationAgentOwner, e);
		}
	}

	/**
	 * Retrieve the ChannelCreationAgentOwner for an elementUri.
	 * @param elementUri not null
	 * @return the channel creation agent owner or null
	 */
	private ChannelCreationAgentOwner getChannelCreationAgentOwner(String elementUri) {
		// A null URI takes this path, so hasChannelCreationAgentOwner(null) returns false instead
		// of throwing.
		if (elementUri == null) {
			return null;
		}
		// Owners are asked in insertion order, and the router owner comes first.
		for (ChannelCreationAgentOwner channelCreationAgentOwner : channelCreationAgentOwners) {
			if (channelCreationAgentOwner.isOwner(elementUri)) {
				return channelCreationAgentOwner;
			}			
		}
		return null;
	}

	/**
	 * @param elementUri not null
	 * @return true if an {@link ChannelCreationAgentOwner} exists.
	 */
	public boolean hasChannelCreationAgentOwner(String elementUri) {
		// True as soon as one loaded owner accepts the URI. False when none do, including when the
		// list is empty.
		return getChannelCreationAgentOwner(elementUri) != null;
	}
}
