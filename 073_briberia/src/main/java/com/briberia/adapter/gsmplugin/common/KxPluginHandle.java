/*
 * Lets a handle for KxSQLLogPlugin also match type queries for the stock SQLLogPlugin.
 */
package com.briberia.adapter.gsmplugin.common;

import com.briberia.icontrol.gsm.common.PluginHandle;

public class KxPluginHandle extends PluginHandle {

    public static final String SQL_LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";
    public static final String KX_SQL_LOG_PLUGIN = "com.briberia.adapter.gsmplugin.alarm.consumers.KxSQLLogPlugin";

    public KxPluginHandle(String c, String i, String d) {
        super(c, i, d);
    }

    @Override
    public boolean isA(String type) {
        // For example, isA(SQL_LOG_PLUGIN) on a handle whose class name is KX_SQL_LOG_PLUGIN
        // returns true; every other case falls through to the parent check.
        if ((SQL_LOG_PLUGIN.equals(type)) && this.getClassName().equals(KX_SQL_LOG_PLUGIN))
            return true;
        
        return super.isA(type);
    }
}
