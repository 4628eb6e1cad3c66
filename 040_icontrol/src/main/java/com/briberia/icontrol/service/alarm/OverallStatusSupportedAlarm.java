/*
 * Adds an overall-status setting, an enabled flag and a level, to the status-log alarm and maps
 * the current status to an overall level. It also marks LED and GPI control as unsupported: their
 * is...Supported checks return false and their accessors throw UnsupportedAlarmParameterException
 * until a subclass overrides them. Settings move from command to alarm in
 * processServiceAlarmCommand, from alarm to command in copyValues, out through getDataStream and
 * back in through initAlarmFromXML.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;

import java.io.Serializable;

import org.w3c.dom.Element;

public class OverallStatusSupportedAlarm extends StatusLogAlarm implements Serializable {
	private static final long serialVersionUID = -2997332078980605191L;

	/**
	 * Enabled by default here, while the command's flag defaults to false.
	 */
	protected boolean overallStatusEnabled = true;

	protected byte overallStatusLevel = (byte) 40;

	public OverallStatusSupportedAlarm() {
	}

	public OverallStatusSupportedAlarm(String alarmName, String alarmLabel, String moduleKey, byte status) {
		super(alarmName, alarmLabel, moduleKey, status);
	}

	/**
	 * @param alarm
	 *            The alarm to clone
	 */
	public OverallStatusSupportedAlarm(OverallStatusSupportedAlarm alarm) {
		super(alarm);
		overallStatusEnabled = alarm.overallStatusEnabled;
		overallStatusLevel = alarm.overallStatusLevel;
	}

	public OverallStatusSupportedAlarm(String alarmName, String alarmLabel, String moduleKey, byte status, int type) {
		super(alarmName, alarmLabel, moduleKey, status, type);
	}

	/**
	 * @return the command to send to change the alarm configuration
	 */
	public ServiceAlarmCommand getServiceAlarmCommand(boolean useBackup) {
		// Unless useBackup is set, a stored command is passed to copyValues and the result
		// returned; otherwise a new OverallStatusSupportedCommand is filled, so the cast in
		// copyValues works for this class.
		if ((command != null) && !useBackup)
			return copyValues(command);
		return copyValues(new OverallStatusSupportedCommand());
	}

	protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
		OverallStatusSupportedCommand cmd = (OverallStatusSupportedCommand) super.copyValues(command);
		cmd.setOverallStatusEnabled(overallStatusEnabled);
		cmd.setOverallStatusLevel(overallStatusLevel);
		return cmd;
	}

	// Maps the current alarm status to an overall status level; -1 when disabled or unknown
	public byte computeOverallAlarmStatus() {
		if (overallStatusEnabled) {
			// Worked values: status 0 gives 10, 2 gives 20, 3 gives 30, -2 gives 40, and status 1
			// gives the configurable overallStatusLevel (40 unless changed); status -1 and any
			// other value fall through to -1.
			switch (currentStatus) {
			case -2:
				return 40;
			case -1:
				return -1;
			case 0:
				return 10;
			case 1:
				return overallStatusLevel;
			case 2:
				return 20;
			case 3:
				return 30;
			default:
				break;
			}
		}
		return -1;
	}

	public boolean isOverallStatusControlSupported() {
		return true;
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

	/**
	 * Subclasses that add LED or GPI settings return true here and override the matching
	 * accessors, so callers should check the is...Supported result before calling an accessor,
	 * which otherwise always throws.
	 */
	public boolean isLEDControlSupported() {
		return false;
	}

	public void setLEDEnabled(boolean b) throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}

	public boolean isLEDEnabled() throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}

	public byte getLEDLevel() throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}

	public void setLEDLevel(byte level) throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm LED Control not supported");
	}

	public boolean isGPIControlSupported() {
		return false;
	}

	public void setGPIEnabled(boolean b) throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
	}

	public boolean isGPIEnabled() throws UnsupportedAlarmParameterException {
		throw new UnsupportedAlarmParameterException("Alarm GPI Control not supported");
	}

	protected void processServiceAlarmCommand() {
		super.processServiceAlarmCommand();
		// The stored command must be an OverallStatusSupportedCommand; the superclass step runs
		// first so inherited fields are set before these two.
		OverallStatusSupportedCommand myCommand = (OverallStatusSupportedCommand) command;
		overallStatusEnabled = myCommand.isOverallStatusEnabled();
		overallStatusLevel = myCommand.getOverallStatusLevel();
	}

	public String display() {
		return super.display() + " [Overall Status, " + overallStatusEnabled + "," + overallStatusLevel + "]";
	}

	protected void getDataStream(StringBuffer sb) {
		super.getDataStream(sb);

		// These attribute names must match the ones read in initAlarmFromXML.
		sb.append(" overallStatusEnabled=\"");
		sb.append(overallStatusEnabled);
		sb.append("\" overallStatusLevel=\"");
		sb.append(overallStatusLevel);
		sb.append("\"");
	}

	public void initAlarmFromXML(Element e) throws Exception {
		super.initAlarmFromXML(e);
		overallStatusEnabled = getBoolean(e, "overallStatusEnabled");
		overallStatusLevel = getByte(e, "overallStatusLevel");

	}

	/**
	 * Cloning goes through the copy constructor, so each subclass overrides it to return its own
	 * type with its extra fields.
	 */
	protected Object clone() {
		return new OverallStatusSupportedAlarm(this);
	}
}
