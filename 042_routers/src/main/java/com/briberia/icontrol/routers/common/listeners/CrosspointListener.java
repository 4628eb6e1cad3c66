package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.CrosspointCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} crosspoint events.
 */
public interface CrosspointListener extends EventListener {
    /**
     * Called once for each crosspoint event reported to this listener.
     */
    public void handleCrosspoint(CrosspointCommand cmd);
}
