/*
 * Callback that the operation mode model invokes each time its mode is set.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface SwitchModeObserver {

	public void updateMode();
}
