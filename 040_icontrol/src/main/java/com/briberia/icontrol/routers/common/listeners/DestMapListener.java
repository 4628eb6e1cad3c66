package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestMapCommand;

/**
 * This listens to local or remote DestMap commands
 */
public interface DestMapListener 
{
	/**
	 * perform the given dest map operation
	 * @param dgCommand
	 */
	public void handleDestMap(DestMapCommand dgCommand);
}
