/*
 * Callback interface with one no-argument notification method, updateInputToOutput.
 */
package com.briberia.icontrol.panel.densite.ui;

public interface MainProgramOutputObserver {
	public void updateInputToOutput();
}
