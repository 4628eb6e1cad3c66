/*
 * Callback that ManualSwitchConfigModel invokes when its stored input-to-output value changes.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface ManualInputToOutputObserver {
	public void updateInputToOutput();
}
