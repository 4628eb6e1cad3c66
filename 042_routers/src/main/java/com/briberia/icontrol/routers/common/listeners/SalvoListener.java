package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SalvoCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} salvo events.
 */
public interface SalvoListener extends EventListener{
    /**
     * Called for each salvo event; LogicalRouterListener extends this interface.
     */
    public void handleSalvo(SalvoCommand cmd);
}
