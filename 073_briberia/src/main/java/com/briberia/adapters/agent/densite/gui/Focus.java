/*
 * Receiver of menu key events (plus/minus steps, select and escape), with an active flag that
 * MenuManager.setFocus switches.
 */
package com.briberia.adapters.agent.densite.gui;

import com.briberia.adapters.agent.densite.exceptions.LCDMenuException;

public interface Focus {
	
	
	public void eventMinus(int inc);
	
	public void eventPlus(int inc);
	
	public void eventSelect() throws LCDMenuException;
	
	public void eventEsc();
	
	public void setActive(boolean active);
	
	public boolean isActive();
}
