package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.PluginHandle;

/**
 * Receives notifications (callbacks) from plugins regarding their life cycle.
 */
public interface PluginLifeListener {

    /**
     * A plug-in has changed status.
     * @param plugin the plug-in impl object.
     * @param details the plug-in handle.
     */
    void pluginReady(Plugin plugin, PluginHandle details, Object topic);

}
