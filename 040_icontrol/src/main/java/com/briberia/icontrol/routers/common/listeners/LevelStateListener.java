package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LevelStateCommand;

/**
 * RouterListener extends this, so every RouterListener must implement handleLevelState.
 */
public interface LevelStateListener 
{
    /**
     * Process the <code>LevelStateCommand</code>. Help to notify client GUI when
     * level enabled or disabled.
     * 
     * @param cmd
     * @see com.briberia.icontrol.routers.common.commands.LevelStateCommand
     */
    public void handleLevelState(LevelStateCommand cmd);
}
