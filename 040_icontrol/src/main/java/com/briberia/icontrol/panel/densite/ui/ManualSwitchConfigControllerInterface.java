/*
 * Operations of the manual switch controller: confirming or cancelling an input-to-output choice,
 * reacting to reported output mode and input values, and enabling the view.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface ManualSwitchConfigControllerInterface {
	public void setInputToOutputActive(boolean active);
	
	public void updateOutputConfigInput(int inputToOutput);
	
	public void updateOutputCfgModeValue(int outputMode);
	
	public void setInputSelected(int input);
	
	public void updateInputSelected(int input);
	
	public void setConfigEnabled(boolean enabled);
}
