package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;

/**
 * This listens to local or remote salvo category commands
 */
public interface SalvoCatListener 
{
	/**
	 * perform the given salvo category operation
	 * @param smd
	 */
	public void handleSalvoCat(SalvoCatCommand smd);
}
