/*
 * Command carrying a destination's alias ids and alias strings on one level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface DestAliasCommand extends RouterCommand {
    public int getLevelId();
    public int[] getDestAliasIds();
    public String[] getDestAliases();
    public int getDestId();
}
