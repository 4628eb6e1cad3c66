/*
 * Callback pair that reports a chosen source index or a chosen destination index.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

public interface MenuSelectionListener {

	public void sourceSelected(int selection) ;

	public void destinationSelected(int selection) ;
}
