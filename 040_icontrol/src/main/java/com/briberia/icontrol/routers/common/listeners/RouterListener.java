package com.briberia.icontrol.routers.common.listeners;

/**
 * This listens to local or remote level state, level label, source label
 * and dest label commands. It must handle all four of them.
 */
public interface RouterListener extends LevelStateListener, LevelLabelListener,
        SourceLabelListener, DestLabelListener   
{

}
