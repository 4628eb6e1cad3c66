/*
 * Command carrying a monitoring output.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.MonitoringOutput;

public interface MonitorCommand extends RouterCommand {
    public MonitoringOutput getMonitoringOutput();
}
