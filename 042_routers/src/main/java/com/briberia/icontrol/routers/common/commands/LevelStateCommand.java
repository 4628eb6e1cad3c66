/*
 * Command about a single level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface LevelStateCommand extends RouterCommand {
    public int getLevelId();
}
