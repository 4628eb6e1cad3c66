package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestMapCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} destination map events.
 */
public interface DestMapListener extends EventListener{
    /**
     * Called for each destination map event; LogicalRouterListener extends this interface.
     */
    public void handleDestMap(DestMapCommand cmd);
}
