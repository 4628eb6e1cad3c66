/*
 * Callback interface through which a single destination group command is handed to a listener.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestGroupCommand;

import java.util.EventListener;

public interface DestGroupListener extends EventListener {

	public void handleDestGroup(DestGroupCommand cmd);
}
