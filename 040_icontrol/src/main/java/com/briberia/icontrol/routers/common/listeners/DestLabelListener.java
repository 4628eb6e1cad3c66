package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.DestLabelCommand;

/**
 * RouterListener extends this, so every RouterListener must implement handleDestLabel.
 */
public interface DestLabelListener 
{
    /**
     * Process the <code>DestLabelCommand</code>. Help to notify client GUI when
     * labels changed.
     * 
     * @param cmd
     * @see com.briberia.icontrol.routers.common.commands.DestLabelCommand
     */
    public void handleDestLabel(DestLabelCommand cmd);
}
