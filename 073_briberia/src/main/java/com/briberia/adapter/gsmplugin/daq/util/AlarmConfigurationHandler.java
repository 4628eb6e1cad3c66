package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.net.URI;

/**
 * Matches the DAQ statuses with the configuration the GSM server holds for their alarms. An
 * alarm that the server already knows keeps its logging setting when the plug-in builds its
 * descriptor again (after a card is reinserted, or a status is disabled and enabled again).
 */
public class AlarmConfigurationHandler {

    private final GSMServer gsm;

    public AlarmConfigurationHandler(GSMServer gsm, EmbeddedDAQPlugin plugin) {
        this.gsm = gsm;
    }

    /**
     * Whether the alarm of the URI is logged: true unless the GSM server holds a descriptor for it
     * that is marked not logged.
     */
    public boolean isLogEnabled(URI uri) {
        AlarmDescriptor known = gsm == null ? null : gsm.getAlarmDescriptor(uri);
        return known == null || (known.getType() & AlarmDescriptor.TYPE_NOT_LOGGED) == 0;
    }
}
