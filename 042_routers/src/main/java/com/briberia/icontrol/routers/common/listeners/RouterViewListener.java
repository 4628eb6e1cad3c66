/*
 * Callback interface through which a router view command is delivered to a listener, one per call.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.RouterViewCommand;

import java.util.EventListener;

public interface RouterViewListener extends EventListener {

	public void handleRouterView (RouterViewCommand cmd);
}
