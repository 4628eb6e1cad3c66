/*
 * Reuses the SDA1101_1 layout and changes only the alarm control name.
 */
package com.briberia.icontrol.panel.densite;

public class SDA1102_51 extends SDA1101_1 {

	protected String getBasicServiceTypeName() {
		return "SDA1102_51";
	}
}
