package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SalvoCommand;

/**
 * This listens to local or remote salvo commands
 */
public interface SalvoListener 
{
	/**
	 * perform the given salvo operation
	 * @param smd
	 */
	public void handleSalvo(SalvoCommand smd);
}
