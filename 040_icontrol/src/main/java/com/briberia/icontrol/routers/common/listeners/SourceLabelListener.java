package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;

/**
 * RouterListener extends this, so every RouterListener must implement handleSourceLabel.
 */
public interface SourceLabelListener 
{
    /**
     * Process the <code>SourceLabelCommand</code>. Help to notify client GUI
     * when labels changed.
     * 
     * @param cmd
     * @see com.briberia.icontrol.routers.common.commands.SourceLabelCommand
     */
    public void handleSourceLabel(SourceLabelCommand cmd);
}
