package com.briberia.icontrol.service;

/**
 * Defines an alarm command
 */
public interface ServiceAlarmCommand {
	/**
	 * This key is the only member, so it is all callers can use to identify the command.
	 */
	public String getKey();
}
