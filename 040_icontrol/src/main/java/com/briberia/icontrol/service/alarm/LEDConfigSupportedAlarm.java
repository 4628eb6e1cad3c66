/*
 * Extends the overall-status alarm with LED control: an enabled flag, a level and a level-locked
 * flag. The values travel from command to alarm in processServiceAlarmCommand and back in
 * copyValues. Each override runs the superclass step first, so inherited fields are handled before
 * the LED ones.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import org.w3c.dom.Element;

public class LEDConfigSupportedAlarm extends OverallStatusSupportedAlarm {
	private static final long serialVersionUID = 6110483178029277876L;

	protected boolean ledControlEnabled;

	/**
	 * Starts at 40, the same default as the command's LED level and the overall-status level.
	 */
	protected byte ledControlLevel = (byte) 40;

	protected boolean ledLevelLocked;

	public LEDConfigSupportedAlarm() {
	}

	public LEDConfigSupportedAlarm(String alarmName, String alarmLabel, String moduleKey, byte status) {
		super(alarmName, alarmLabel, moduleKey, status);
	}

	/**
	 * @param alarm
	 *            The alarm to clone
	 */
	public LEDConfigSupportedAlarm(LEDConfigSupportedAlarm alarm) {
		super(alarm);
		ledControlEnabled = alarm.ledControlEnabled;
		ledControlLevel = alarm.ledControlLevel;
		ledLevelLocked = alarm.ledLevelLocked;
	}

	/**
	 * Returning true overrides the parent's false; the LED accessors below likewise replace the
	 * parent versions that throw UnsupportedAlarmParameterException.
	 */
	public boolean isLEDControlSupported() {
		return true;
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

	protected void processServiceAlarmCommand() {
		super.processServiceAlarmCommand();
		// The cast requires the stored command to be a LEDConfigSupportedCommand or a subclass;
		// getServiceAlarmCommand creates that type when none is stored.
		LEDConfigSupportedCommand myCommand = (LEDConfigSupportedCommand) command;
		ledControlEnabled = myCommand.isLEDEnabled();
		ledControlLevel = myCommand.getLEDLevel();
		ledLevelLocked = myCommand.isLEDLevelLocked();
	}

	public String display() {
		return super.display() + " [LED, " + ledControlEnabled + ", " + ledControlLevel + "]";
	}

	/**
	 * @return the command to send to change the alarm configuration
	 */
	public ServiceAlarmCommand getServiceAlarmCommand(boolean useBackup) {
		if ((command != null) && !useBackup)
			return copyValues(command);
		return copyValues(new LEDConfigSupportedCommand());
	}

	protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
		// The result of super.copyValues, already holding the inherited fields, must be a
		// LEDConfigSupportedCommand for this cast to succeed.
		LEDConfigSupportedCommand cmd = (LEDConfigSupportedCommand) super.copyValues(command);
		cmd.setLEDLevel(ledControlLevel);
		cmd.setLEDEnabled(ledControlEnabled);
		cmd.setLEDLevelLocked(ledLevelLocked);
		return cmd;
	}

	protected void getDataStream(StringBuffer sb) {
		super.getDataStream(sb);

		// Only the enabled flag and level are written here; the lock flag is carried only through
		// commands and the copy constructor.
		sb.append(" ledEnabled=\"");
		sb.append(ledControlEnabled);
		sb.append("\" ledLevel=\"");
		sb.append(ledControlLevel);
		sb.append("\"");
	}

	public void initAlarmFromXML(Element e) throws Exception {
		super.initAlarmFromXML(e);
		// Reads back the two attributes written by getDataStream; ledLevelLocked keeps its current
		// value.
		ledControlLevel = getByte(e, "ledLevel");
		ledControlEnabled = getBoolean(e, "ledEnabled");
	}

	protected Object clone() {
		return new LEDConfigSupportedAlarm(this);
	}
}
