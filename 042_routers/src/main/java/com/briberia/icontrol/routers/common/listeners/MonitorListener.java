package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.MonitorCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} tieline and fibre monitor events.
 */
public interface MonitorListener extends EventListener {
    /**
     * Called for each tieline or fibre monitor event.
     */
    public void handleMonitor(MonitorCommand cmd);
}
