/*
 * Model contract: one input-to-output integer plus a list of observers that are told when it
 * changes.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface ManualSwitchConfigModelInterface {
	
	public int getInputToOutput();
	public void setInputToOutput(int inputToOutput);
	
	public void registerInputToOutputObserver(ManualInputToOutputObserver observer);
	public void removeInputToOutputObserver(ManualInputToOutputObserver observer);
}
