/*
 * Command naming a level and a destination.
 */
package com.briberia.icontrol.routers.common.commands;

public interface ConnectFreeSourceCommand extends RouterCommand {
	public int getLevelId();

	public int getDestId();
}
