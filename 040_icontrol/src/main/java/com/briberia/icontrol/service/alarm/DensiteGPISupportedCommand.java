/*
 * Carries the GPI-enabled flag alongside the LED and overall-status settings of the command it
 * extends.
 */
package com.briberia.icontrol.service.alarm;

/**
 * Bean that represents the command to be sent for configuring the alarm.
 * <p> </p>
 */

public class DensiteGPISupportedCommand extends LEDConfigSupportedCommand {
	private static final long serialVersionUID = -663321903330274710L;

	protected boolean gpiEnabled;

	public DensiteGPISupportedCommand() {
	}

	public DensiteGPISupportedCommand(String alarmName, byte status) {
		super(alarmName, status);
	}

	public void setGPIEnabled(boolean b) {
		gpiEnabled = b;
	}

	public boolean isGPIEnabled() {
		return gpiEnabled;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof DensiteGPISupportedCommand) {
			DensiteGPISupportedCommand comp = (DensiteGPISupportedCommand) obj;
			// Equal only when every inherited setting matches and the GPI flags agree; an object
			// that is not a DensiteGPISupportedCommand gives false.
			return super.equals(obj) && (gpiEnabled == comp.gpiEnabled);
		}

		else
			return false;
	}
}
