/*
 * Command carrying a destination group together with a category name.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.DestGroup;

/**
 * <b>Command for destination group</b>
 *  
 */
public interface DestGroupCommand extends RouterCommand {
    public DestGroup getDestGroup();
    public String getCategory();
}
