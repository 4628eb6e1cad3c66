/*
 * Variant of EAP3901_125 that reports no fiber support, its own card name and panel version 2.00,
 * and additionally enables GPI latch mode.
 */
package com.briberia.icontrol.panel.densite;

public class EAP3901_125_2 extends EAP3901_125{

	private static final long serialVersionUID = 1L;

	protected boolean isFiberSupported(){
		return false;
	}	
	
	protected String getCardName(){
	   return("EAP3901_125_2");
	}
	
	protected void initSupportedFeatures(){
	  super.initSupportedFeatures();
	  // Runs the parent's flags first, then adds GPI latch mode, so every EAP3901_125 feature
	  // stays enabled.
	  gpiLatchModeSupported=true;
	}
	
	public String getPanelVersion ()
	{
		return "2.00";
	}   
	 
}
