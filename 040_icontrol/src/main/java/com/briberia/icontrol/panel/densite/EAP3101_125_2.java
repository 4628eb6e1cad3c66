/*
 * An EAP3101_125 panel that adds GPI latch mode support to the parent's features and reports panel
 * version 2.00.
 */
package com.briberia.icontrol.panel.densite;

public class EAP3101_125_2 extends EAP3101_125 {

	private static final long serialVersionUID = 1L;

	protected String getCardName() {
		return "EAP3101_125_2";
	}
    
	protected void initSupportedFeatures() {
		super.initSupportedFeatures();
		gpiLatchModeSupported = true;
	}

	public String getPanelVersion() {
		return "2.00";
	}
}
