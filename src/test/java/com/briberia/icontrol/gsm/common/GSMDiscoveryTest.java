package com.briberia.icontrol.gsm.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.junit.Test;

/**
 * A GSM that leaves the lookups and comes back within the removal delay is not reported removed.
 */
public class GSMDiscoveryTest {

    private static final String EXTERNAL = "com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery";

    @Test
    public void aGSMLeavingTwoLookupsAndComingBackIsNotReportedRemoved() throws Exception {
        String external = System.getProperty(EXTERNAL);
        System.setProperty(EXTERNAL, "true");
        GSMDiscovery discovery;
        try {
            // the events are handed in by hand, as a lookup would
            discovery = new GSMDiscovery();
        } finally {
            if (external == null) {
                System.clearProperty(EXTERNAL);
            } else {
                System.setProperty(EXTERNAL, external);
            }
        }
        ServiceID id = new ServiceID(37, 3);
        ServiceItem gsm = new ServiceItem(id, "GSM proxy", new Entry[0]);
        discovery.serviceAdded(gsm, "10.0.0.1");

        final List<ServiceID> removed = new ArrayList<ServiceID>();
        discovery.addGSMListener(new GSMListener() {
            public void gsmAdded(GSMDiscovery.GSMEntry entry, String ip) {
            }

            public void gsmRemoved(ServiceID sid, String ip) {
                synchronized (removed) {
                    removed.add(sid);
                }
            }

            public void gsmChanged(GSMDiscovery.GSMEntry entry, String ip) {
            }
        });

        // both lookups lose the GSM, then it registers again
        discovery.serviceRemoved(id, "10.0.0.1");
        discovery.serviceRemoved(id, "10.0.0.2");
        discovery.serviceAdded(gsm, "10.0.0.1");

        // the removal is told after one second unless the GSM came back
        Thread.sleep(2000);
        synchronized (removed) {
            assertEquals("removals told", 0, removed.size());
        }
    }
}
