package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} salvo category events.
 */
public interface SalvoCatListener extends EventListener{
    /**
     * Called for each salvo category event; LogicalRouterListener extends this interface.
     */
    public void handleSalvoCat(SalvoCatCommand cmd);
}
