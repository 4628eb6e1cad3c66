package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LockCommand;

/**
 * This listens to local or remote lock commands
 */
public interface LockListener 
{
	/**
	 * perform the given lock operation
	 * @param lockCommand
	 */
	public void handleLock(LockCommand lockCommand);
}
