/*
 * Adds a GPI-enabled flag on top of the LED and overall-status alarm settings. Every override
 * calls the superclass first and then handles only the gpi field, keeping it in step through
 * command copying, command building, the attribute stream, XML loading and cloning.
 */
package com.briberia.icontrol.service.alarm;

import com.briberia.icontrol.service.ServiceAlarmCommand;

import org.w3c.dom.Element;

public class DensiteGPISupportedAlarm extends LEDConfigSupportedAlarm {
	private static final long serialVersionUID = 7798109378333941121L;

	protected boolean gpiEnabled;

	public DensiteGPISupportedAlarm() {
	}

	public DensiteGPISupportedAlarm(String alarmName, String alarmLabel, String moduleKey, byte status) {
		super(alarmName, alarmLabel, moduleKey, status);
	}

	/**
	 * @param alarm
	 *            The alarm to clone
	 */
	public DensiteGPISupportedAlarm(DensiteGPISupportedAlarm alarm) {
		super(alarm);
		gpiEnabled = alarm.gpiEnabled;
	}

	public void setGPIEnabled(boolean b) {
		gpiEnabled = b;
	}

	public boolean isGPIEnabled() {
		return gpiEnabled;
	}

	public boolean isGPIControlSupported() {
		return true;
	}

	protected void processServiceAlarmCommand() {
		super.processServiceAlarmCommand();
		// The cast needs the stored command to be a DensiteGPISupportedCommand; any other command
		// type makes it throw ClassCastException.
		DensiteGPISupportedCommand myCommand = (DensiteGPISupportedCommand) command;
		gpiEnabled = myCommand.isGPIEnabled();
	}

	public String display() {
		return super.display() + " [GPI, " + gpiEnabled + "]";
	}

	public ServiceAlarmCommand getServiceAlarmCommand(boolean useBackup) {
		// With useBackup, or when no command is stored yet, a fresh DensiteGPISupportedCommand is
		// filled from this alarm's fields, so the casts in each copyValues up the chain succeed.
		if ((command != null) && !useBackup)
			return copyValues(command);
		return copyValues(new DensiteGPISupportedCommand());
	}

	protected ServiceAlarmCommand copyValues(ServiceAlarmCommand command) {
		DensiteGPISupportedCommand cmd = (DensiteGPISupportedCommand) super.copyValues(command);
		cmd.setGPIEnabled(gpiEnabled);
		return cmd;
	}

	protected void getDataStream(StringBuffer sb) {
		super.getDataStream(sb);

		sb.append(" gpi=\"");
		sb.append(gpiEnabled);
		sb.append("\"");
	}

	public void initAlarmFromXML(Element e) throws Exception {
		super.initAlarmFromXML(e);
		// Reads the gpi attribute that getDataStream writes.
		gpiEnabled = getBoolean(e, "gpi");
	}

	protected Object clone() {
		return new DensiteGPISupportedAlarm(this);
	}
}
