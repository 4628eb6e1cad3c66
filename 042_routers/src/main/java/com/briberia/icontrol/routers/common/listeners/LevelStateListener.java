package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LevelStateCommand;

import java.util.EventListener;

/**
 * Implemented by listeners of {@link ConcreteRouter} level state events.
 */
public interface LevelStateListener extends EventListener{
    /**
     * Called for each level state event; RouterListener extends this interface.
     */
    public void handleLevelState(LevelStateCommand cmd);
}
