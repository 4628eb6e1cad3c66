package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.GroupCatCommand;

/**
 * This listens to local or remote destination group category commands
 */
public interface GroupCatListner 
{
	/**
	 * perform the given dest group category operation
	 * @param gcCommand
	 */
	public void handleGroupCat(GroupCatCommand gcCommand);
}
