package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.MonitorCommand;

/**
 * This listens to local or remote monitor commands
 */
public interface MonitorListener 
{
	/**
	 * perform the given monitor operation
	 * @param monitorCommand
	 */
	public void handleMonitor(MonitorCommand monitorCommand);
}
