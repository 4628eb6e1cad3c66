/*
 * Command carrying a label for a level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface LevelLabelCommand extends RouterCommand{
    public String getLabel();
    public int getLevelId();
}
