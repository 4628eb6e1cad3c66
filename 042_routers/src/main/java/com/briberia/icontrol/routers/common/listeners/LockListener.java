package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LockCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} lock events.
 */
public interface LockListener extends EventListener {
    /**
     * Called for each lock event; LogicalRouterListener extends this interface.
     */
    public void handleLock(LockCommand cmd);
}
