package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;

import java.util.Collection;
import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} source alias events.
 */
public interface SourceAliasListener extends EventListener {
    public void handleSourceAlias(SourceAliasCommand cmd);
    /**
     * Overload that takes several source alias commands in a single call.
     */
    public void handleSourceAlias(Collection<SourceAliasCommand> cmds);
}
