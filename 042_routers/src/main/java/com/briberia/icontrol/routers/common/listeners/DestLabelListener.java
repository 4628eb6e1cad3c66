/*
 * Callback interface for destination label commands, which arrive either one at a time or as a
 * collection passed in one call.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestLabelCommand;

import java.util.Collection;
import java.util.EventListener;

/**
 * Implemented by listeners of {@linkplain LogicalRouter} destination events.
 */
public interface DestLabelListener extends EventListener {
    public void handleDestLabel(DestLabelCommand cmd);
    public void handleDestLabel(Collection<DestLabelCommand> cmd);
}
