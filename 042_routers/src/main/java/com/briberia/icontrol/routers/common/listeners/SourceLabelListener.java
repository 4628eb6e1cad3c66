/*
 * Callback interface for source label commands, which arrive either singly or as a collection
 * passed in one call.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;

import java.util.Collection;
import java.util.EventListener;

/**
 * Implemented by listeners of {@linkplain LogicalRouter} source events.
 */
public interface SourceLabelListener extends EventListener {
    public void handleSourceLabel(SourceLabelCommand cmd);
    public void handleSourceLabel(Collection<SourceLabelCommand> cmds);
}
