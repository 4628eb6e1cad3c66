/*
 * An EAP3101_133 panel named EAP3101_133_2 that adds GPI latch mode support to the parent's
 * features.
 */
package com.briberia.icontrol.panel.densite;

public class EAP3101_133_2 extends EAP3101_133{

	private static final long serialVersionUID = 1L;

	protected String getCardName() {
		 return "EAP3101_133_2";
	 }
	 
	   protected void initSupportedFeatures() {
		   super.initSupportedFeatures();
			gpiLatchModeSupported = true;
       }

}
