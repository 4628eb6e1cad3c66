/*
 * Command carrying destination ids and their labels on one level.
 */
package com.briberia.icontrol.routers.common.commands;

public interface DestLabelCommand extends RouterCommand {
    public int getLevelId();
    public int[] getDestIds();
    public String[] getLabels();
}
