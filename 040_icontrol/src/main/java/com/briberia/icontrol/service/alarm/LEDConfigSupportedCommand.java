/*
 * Adds LED control settings (enabled flag, level and level lock) to the overall-status command,
 * with plain accessors and an equality check.
 */
package com.briberia.icontrol.service.alarm;

/**
 * Bean that represents the command to be sent for configuring the alarm.
 * <p> </p>
 */

public class LEDConfigSupportedCommand extends OverallStatusSupportedCommand {
	private static final long serialVersionUID = -8377543578616421805L;

	protected boolean ledControlEnabled;

	/**
	 * Defaults to 40, matching the alarm's LED level default.
	 */
	protected byte ledControlLevel = (byte) 40;

	protected boolean ledLevelLocked;

	public LEDConfigSupportedCommand() {
	}

	public LEDConfigSupportedCommand(String alarmName, byte status) {
		super(alarmName, status);
	}

	public void setLEDEnabled(boolean b) {
		ledControlEnabled = b;
	}

	public boolean isLEDEnabled() {
		return ledControlEnabled;
	}

	public void setLEDLevel(byte b) {
		ledControlLevel = b;
	}

	public byte getLEDLevel() {
		return ledControlLevel;
	}

	public boolean isLEDLevelLocked() {
		return ledLevelLocked;
	}

	public void setLEDLevelLocked(boolean b) {
		ledLevelLocked = b;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof LEDConfigSupportedCommand) {
			LEDConfigSupportedCommand comp = (LEDConfigSupportedCommand) obj;
			// Compares the inherited settings plus the enabled flag and level; the lock flag takes
			// no part, so two commands differing only in it are equal.
			return super.equals(obj) && (ledControlEnabled == comp.ledControlEnabled)
					&& (ledControlLevel == comp.ledControlLevel);
		}

		else
			return false;
	}
}
