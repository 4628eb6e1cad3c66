package com.briberia.icontrol.panel.densite.tools;

/**
 * Listener notified when an info toggle is selected.
 */
public interface InfoToggleSelectionListener
{
	/**
	 * called if one info toggle has changed.
	 * 
	 * @param source
	 */
	public void infoToggleSelected(MTInfoToggle source);
}
