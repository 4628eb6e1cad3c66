package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.SrcGroup;

/**
 * Pairs a SrcGroup with its category name and an RC_ command type.
 */
public interface SrcGroupCommand extends RouterCommand {

    /**
     * Gets the SrcGroup from the command.
     */
    public SrcGroup getSrcGroup ();

    /**
     * Gets the category name.
     */
    public String getCategory ();
}
