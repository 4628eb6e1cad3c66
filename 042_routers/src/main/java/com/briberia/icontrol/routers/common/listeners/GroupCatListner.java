package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.GroupCatCommand;

import java.util.EventListener;

/**
 *
 * Implemented by listeners of {@linkplain LogicalRouter} group category events.
 */
public interface GroupCatListner extends EventListener {
    /**
     * Called for each group category event; LogicalRouterListener extends this interface.
     */
    public void handleGroupCat(GroupCatCommand cmd);
}
