/*
 * Reuses the SDA1141_7 layout and changes only the alarm control name.
 */
package com.briberia.icontrol.panel.densite;

public class SDA1142_53 extends SDA1141_7 {

	protected String getBasicServiceTypeName() {
		return "SDA1142_53";
	}


}
