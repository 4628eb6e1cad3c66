package com.briberia.icontrol.widget.channel;

import org.mozilla.javascript.Scriptable;

/**
 * The ChannelResolver.
 * When correctly attached into the system, the resolver will listen to the Channel callbacks and
 * will resolve the Level/Values to the appropriates ScriptableObject
 * 
 */
public interface ChannelResolver {

	/**
	 * Attaches the given Channelizable to the ChannelResolver.
	 * @param aItem The Channelizable to attach.
	 * @param aScope The Scope which exposes the direct access to the items. When this ICWScriptable change
	 * 				 elements' values, the scope well be updated accordingly at the next update.
	 */
	void attach(Channelizable aItem, Scriptable aScope);

	/**
	 * Detaches the given Channelizable from the ChannelResolver.
	 * @param aItem The Channelizable to detach.
	 */
	void detach(Channelizable aItem);
	
	/**
	 * Update the given ChannelItems contained in the Channel to which the given
	 * {@link Channelizable} refers.
	 * @param aModel The Channelizable which is handled
	 * @param aScope Containing elements to be written in the Channel. Levels are identified
	 *          by their Scriptable properties. Properties NOT containing a legal LevelId to
	 *          be written into to Channel can be defined if NOT the LevelId of interest is
	 *          postfixed by '-1' (e.g.: Alphanum000-1)
	 */
	void update(Channelizable aModel, Scriptable aScope);
}
