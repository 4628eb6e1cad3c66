package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestGroupCommand;

/**
 * This listens to local or remote dest group commands
 */
public interface DestGroupListener 
{
	/**
	 * perform the given dest group operation
	 * @param dgCommand
	 */
	public void handleDestGroup(DestGroupCommand dgCommand);
}
