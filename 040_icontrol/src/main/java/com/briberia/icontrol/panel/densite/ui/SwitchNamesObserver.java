/*
 * Callback that the operation mode model invokes each time its names and active flag are set.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface SwitchNamesObserver {

	public void updateNames();
}
