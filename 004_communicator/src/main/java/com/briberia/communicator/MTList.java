/*
 * Contract for a message list: add a message, remove the messages matching a token and filter, and
 * take the next message.
 */
package com.briberia.communicator;

import com.briberia.icontrol.tools.MTMessageWrapper;

public interface MTList
{
	public abstract void addMessage( MTMessageWrapper messWrap );

	public abstract boolean removeMessages( String token, String filter );

	public abstract MTMessageWrapper nextMessage();
}
