package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

/**
 * Contract for one LCD menu entry: a tag and value for browsing, plus drawing and activation
 * hooks.
 */
public interface MenuHandler {
	
	/**
	 * get the tag to display when browsing menu
	 */
	public String getTag();
	
	/**
	 * get the value to display
	 * @return	current value
	 */
	public String getValue();

	public void handle(DensiteSession session, DensiteOpcode action);
	
	public void setActive ( boolean activate );
	public boolean isAvailable();
}
