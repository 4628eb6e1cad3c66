package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;

/**
 * This listens to local or remote source group category commands
 */
public interface SrcGroupCatListener 
{
	/**
	 * perform the given source group category operation
	 * @param sgcd
	 */
	public void handleSrcGroupCat(SrcGroupCatCommand sgcd);
}
