/*
 * Model contract for the operation mode: an integer mode and a label array with an active flag,
 * each with its own observer list notified when that part is set.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface SwitchOperationModeModelInterface {

	public int getMode();
	public void setMode(int selectedMode);
	
	public void setNames(String[] names, boolean active);
	public String[] getNames();
	
	public boolean getActiveState();
	
	public void registerModeObserver(SwitchModeObserver observer);
	public void removeModeObserver(SwitchModeObserver observer);

	public void registerNamesObserver(SwitchNamesObserver observer);
	public void removeNamesObserver(SwitchNamesObserver observer);
}
