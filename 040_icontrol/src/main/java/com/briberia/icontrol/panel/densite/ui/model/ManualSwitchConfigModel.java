/*
 * Stores the input-to-output value, -1 until first set, and calls registered observers
 * synchronously in registration order, only when a new value differs from the stored one.
 */
package com.briberia.icontrol.panel.densite.ui.model;

import com.briberia.icontrol.panel.densite.ui.ManualInputToOutputObserver;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigModelInterface;

import java.util.ArrayList;

public class ManualSwitchConfigModel implements ManualSwitchConfigModelInterface {

	private int inputToOutput=-1;
	private ArrayList inputToOutputObservers=new ArrayList();
	
	public int getInputToOutput() {
		return inputToOutput;
	}

	public void registerInputToOutputObserver(ManualInputToOutputObserver observer) {
		inputToOutputObservers.add(observer);
	}

	public void removeInputToOutputObserver(ManualInputToOutputObserver observer) {
		inputToOutputObservers.remove(observer);		
	}

	public void setInputToOutput(int inputToOutput) {
		// Equal values are ignored, so setting 2 twice notifies once.
		if(this.inputToOutput!=inputToOutput) {
			this.inputToOutput=inputToOutput;
			notifyInputToOutputObservers();
		}
	}

	public void notifyInputToOutputObservers() {
		// Observers run on the caller's thread, and an observer registered twice is called twice.
		for(int index=0;index<inputToOutputObservers.size();index++) {
			final Object object=inputToOutputObservers.get(index);
			if (object instanceof ManualInputToOutputObserver) {
				((ManualInputToOutputObserver)object).updateInputToOutput();
			}
		}
		
	}
}
