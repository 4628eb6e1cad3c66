package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestAliasCommand;

import java.util.Collection;
import java.util.EventListener;

/**
 *
 *Implemented by listeners of {@linkplain LogicalRouter} destination alias events.
 */
public interface DestAliasListener extends EventListener {
    public void handleDestAlias(DestAliasCommand cmd);
    /**
     * Overload that takes several destination alias commands in a single call.
     */
    public void handleDestAlias(Collection<DestAliasCommand> cmd);
}
