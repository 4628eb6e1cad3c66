/*
 * Receives a change from BlankingPanel, which passes an int array {row index, option index}.
 */
package com.briberia.icontrol.panel.densite.tools;

public interface BlankingPanelParent {
	public void setParam(Object param);
}
