/*
 * Holds the operation mode, a label array and an active flag, with separate observer lists for
 * mode and names. Every setMode and setNames call notifies, even when the value is unchanged. Mode
 * starts at 0, names at null and the flag at true until set.
 */
package com.briberia.icontrol.panel.densite.ui.model;

import com.briberia.icontrol.panel.densite.ui.SwitchModeObserver;
import com.briberia.icontrol.panel.densite.ui.SwitchNamesObserver;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeModelInterface;

import java.util.ArrayList;

public class SwitchOperationModeModel implements SwitchOperationModeModelInterface {

	private ArrayList modeObservers=new ArrayList();
	private ArrayList namesObservers= new ArrayList();
	
	private int mode;
	private String[] names;
	private boolean isActive=true;
	
	public int getMode() {
		return mode;
	}

	public String[] getNames() {
		// The stored array is returned as is; setNames keeps the caller's reference, so later
		// edits to it show here.
		return names;
	}

	public boolean getActiveState() {
		return isActive;
	}
	
	public void setMode(int selectedMode) {
		mode=selectedMode;
		notifyModeObservers();
	}

	public void setNames(String[] names, boolean isActive) {
		// Both fields change before notifying, so observers read a matching pair through getNames
		// and getActiveState.
		this.names=names;
		this.isActive=isActive;
		notifyNamesObservers();
	}

	public void notifyModeObservers() {
		// Observers are called synchronously in registration order, and a duplicate entry is
		// called once per registration.
		for(int index=0;index<modeObservers.size();index++) {
			final Object object=modeObservers.get(index);
			if (object instanceof SwitchModeObserver) {
				((SwitchModeObserver)object).updateMode();
			}
		}
		
	}

	public void notifyNamesObservers() {
		for(int index=0;index<namesObservers.size();index++) {
			final Object object=namesObservers.get(index);
			if (object instanceof SwitchNamesObserver) {
				((SwitchNamesObserver)object).updateNames();
			}
		}		
	}

	public void registerModeObserver(SwitchModeObserver observer) {
		modeObservers.add(observer);
	}

	public void registerNamesObserver(SwitchNamesObserver observer) {
		namesObservers.add(observer);
	}

	/**
	 * ArrayList.remove drops only the first equal entry, so an observer added twice stays
	 * registered once.
	 */
	public void removeModeObserver(SwitchModeObserver observer) {
		modeObservers.remove(observer);		
	}

	public void removeNamesObserver(SwitchNamesObserver observer) {
		namesObservers.remove(observer);
	}
}
