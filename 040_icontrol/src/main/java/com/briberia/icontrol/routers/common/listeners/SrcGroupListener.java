package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;

/**
 * This listens to local or remote source group commands
 */
public interface SrcGroupListener 
{
	/**
	 * perform the given source group operation
	 * @param sgd
	 */
	public void handleSrcGroup(SrcGroupCommand sgd);
}
