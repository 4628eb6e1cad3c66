/*
 * Command carrying destination ids, their map values and a level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface DestMapCommand  extends RouterCommand {
    public int[] getDestIds();
    public int[] getDestMaps();
    public int getLevel();
}
