/*
 * Callback interface through which a router configuration import preview command is handed to a
 * listener.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.RouterConfigImportPreviewCommand;

import java.util.EventListener;

public interface RouterConfigImportPreviewListener extends EventListener {
    public void handleRouterConfigImportPreview(RouterConfigImportPreviewCommand cmd);
}
