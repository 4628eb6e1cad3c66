/*
 * Callbacks through which GSMDiscovery reports GSMs; ip names the lookup source, and
 * addGSMListener passes null when replaying known entries.
 */
package com.briberia.icontrol.gsm.common;

import java.util.EventListener;

import net.jini.core.lookup.ServiceID;

public interface GSMListener extends EventListener {
    public void gsmAdded(GSMDiscovery.GSMEntry entry, String ip);
    public void gsmRemoved(ServiceID sid, String ip);
    public void gsmChanged(GSMDiscovery.GSMEntry entry, String ip);
}
