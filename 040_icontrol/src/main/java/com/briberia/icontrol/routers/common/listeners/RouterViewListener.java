package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.RouterViewCommand;

/**
 * This listens to local or remote router view commands
 */
public interface RouterViewListener 
{
	/**
	 * perform the given router view operation
	 * @param rvg
	 */
	public void handleRouterView(RouterViewCommand rvg);
}
