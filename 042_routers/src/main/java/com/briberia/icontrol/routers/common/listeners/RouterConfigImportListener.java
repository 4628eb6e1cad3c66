/*
 * Callback interface through which a router configuration import command is delivered to a
 * listener.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.RouterConfigImportCommand;

import java.util.EventListener;

public interface RouterConfigImportListener extends EventListener {
    public void handleRouterConfigImport(RouterConfigImportCommand cmd);
}
