/*
 * Value object for that command; the type code is fixed at 2, not taken from the caller.
 */
package com.briberia.icontrol.routers.common.commands;

public class ConnectFreeSourceCommandImpl implements ConnectFreeSourceCommand {

	private static final long serialVersionUID = 1L;
	private int levelId;
	private int destId;

	public ConnectFreeSourceCommandImpl(int levelId, int destId) {
		this.levelId = levelId;
		this.destId = destId;

	}

	public int getDestId() {
		return destId;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getType() {
		return 2;
	}

}
