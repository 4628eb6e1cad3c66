package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.monako.sam.util.PathFormat;

/**
 * Gives the status paths that the equipment model marks "pathFormated" their arguments before the
 * plug-in builds the first alarm paths: argument {0} is the name of this system (the executive's
 * "com.briberia.executive.systemname" property, as the gateway reads it).
 */
public final class PathFormatHandlerManager {

    /** The property that holds the name of this system. */
    public static final String SYSTEM_NAME_PROPERTY = "com.briberia.executive.systemname";

    private PathFormatHandlerManager() {
    }

    /** Applies the path arguments of this system; the plug-in calls it once, on its first init. */
    public static void createListener(GSMServer gsm, EmbeddedDAQPlugin plugin) {
        PathFormat.getInstance().setArguments(new Object[] {
                System.getProperty(SYSTEM_NAME_PROPERTY, ""), "", "", "", "" });
    }
}
