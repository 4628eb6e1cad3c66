/*
 * Receives GSMDiscovery's notices that a GSM service appeared, was removed after a delay, or
 * changed.
 */
package com.briberia.icontrol.gsm.common;

import net.jini.core.lookup.ServiceID;

public interface GSMListener {
    void gsmAdded(GSMDiscovery.GSMEntry entry, String ip);
    void gsmRemoved(ServiceID sid, String ip);
    void gsmChanged(GSMDiscovery.GSMEntry entry, String ip);
}
