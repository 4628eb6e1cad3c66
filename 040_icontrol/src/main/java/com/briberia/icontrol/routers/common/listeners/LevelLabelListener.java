package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;

/**
 * RouterListener extends this, so every RouterListener must implement handleLevelLabel.
 */
public interface LevelLabelListener 
{
    /**
     * Process the <code>LevelLabelCommand</code>. Help to notify client GUI when
     * labels changed.
     * 
     * @param llc
     * @see com.briberia.icontrol.routers.common.commands.LevelLabelCommand
     */
    public void handleLevelLabel(LevelLabelCommand llc);
}
