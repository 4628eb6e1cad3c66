/*
 * Callback interface through which level label commands are handed to a listener, one command per
 * call.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;

import java.util.EventListener;

/**
 * Implemented by router listeners.
 */
public interface LevelLabelListener extends EventListener{
    public void handleLevelLabel(LevelLabelCommand cmd);
}
