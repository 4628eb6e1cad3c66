package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.ExclusionCommand;

/**
 * This listens to local or remote exclusion commands
 */
public interface ExclusionListener 
{
	/**
	 * perform the given excl operation
	 * @param exclCommand
	 */
	public void handleExclusion(ExclusionCommand exclCommand);
}
