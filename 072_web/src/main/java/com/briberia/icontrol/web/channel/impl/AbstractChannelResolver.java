package com.briberia.icontrol.web.channel.impl;

import com.briberia.icontrol.web.channel.ChannelResolver;
import com.briberia.icontrol.web.channel.Channelizable;

import org.mozilla.javascript.Scriptable;

/**
 * Base class for channel resolvers.
 */
public class AbstractChannelResolver implements ChannelResolver {

	/**
	 * @see com.briberia.icontrol.web.channel.ChannelResolver#attach(com.briberia.icontrol.web.channel.Channelizable, Scriptable)
	 */
	public void attach(Channelizable aItem, Scriptable aScope) {
		/* No default implementation */
	}

	/**
	 * @see com.briberia.icontrol.web.channel.ChannelResolver#detach(com.briberia.icontrol.web.channel.Channelizable)
	 */
	public void detach(Channelizable aItem) {
		/* No default implementation */
	}

	/**
	 * @see com.briberia.icontrol.web.channel.ChannelResolver#update(com.briberia.icontrol.web.channel.Channelizable, Scriptable)
	 */
	public void update(Channelizable aItem, Scriptable aScope) {
		/* No default implementation */
	}
}
