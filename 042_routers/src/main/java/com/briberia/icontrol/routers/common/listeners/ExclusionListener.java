package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.ExclusionCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} exclusion events.
 */
public interface ExclusionListener extends EventListener {
    /**
     * Called for each exclusion event; LogicalRouterListener extends this interface.
     */
    public void handleExclusion(ExclusionCommand cmd);
}
