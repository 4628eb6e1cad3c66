package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceMapCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} source map events.
 */
public interface SourceMapListener extends EventListener{
    /**
     * Called for each source map event; LogicalRouterListener extends this interface.
     */
    public void handleSourceMap(SourceMapCommand cmd);
}
