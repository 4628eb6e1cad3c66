package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.CrosspointCommand;

/**
 * This listens to local or remote crosspoint commands
 */
public interface CrosspointListener 
{
	/**
	 * perform the given crosspoint (one-to-one) operation
	 * @param cpCommand
	 */
	public void handleCrosspoint(CrosspointCommand cpCommand);
}
