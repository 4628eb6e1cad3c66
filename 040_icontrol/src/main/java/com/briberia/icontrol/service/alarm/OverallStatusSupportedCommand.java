/*
 * Holds the overall-status enabled flag and level sent to configure an alarm, on top of the
 * status-log command fields.
 */
package com.briberia.icontrol.service.alarm;

import java.io.Serializable;

/**
 * Bean that represents the command to be sent for configuring the alarm.
 * <p> </p>
 */

public class OverallStatusSupportedCommand extends StatusLogCommand implements Serializable {
	private static final long serialVersionUID = -5337360249843272543L;

	/**
	 * Defaults to false, unlike the alarm's flag, which starts true.
	 */
	protected boolean overallStatusEnabled;

	protected byte overallStatusLevel = (byte) 40;

	public OverallStatusSupportedCommand() {
	}

	public OverallStatusSupportedCommand(String alarmName, byte status) {
		super(alarmName, status);
	}

	public boolean isOverallStatusEnabled() {
		return overallStatusEnabled;
	}

	public void setOverallStatusEnabled(boolean b) {
		overallStatusEnabled = b;
	}

	public byte getOverallStatusLevel() {
		return overallStatusLevel;
	}

	public void setOverallStatusLevel(byte b) {
		overallStatusLevel = b;
	}

	public boolean equals(Object obj) {
		// The type check runs before the identity check, so null and other types give false; equal
		// commands need matching inherited fields, flag and level.
		if (!(obj instanceof OverallStatusSupportedCommand)) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			OverallStatusSupportedCommand comp = (OverallStatusSupportedCommand) obj;
			return super.equals(obj)
					&& ((overallStatusEnabled == comp.overallStatusEnabled) && (overallStatusLevel == comp.overallStatusLevel));
		}
	}
}
