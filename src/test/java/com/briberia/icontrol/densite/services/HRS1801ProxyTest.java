package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertArrayEquals;

import java.util.HashMap;

import org.junit.Test;

import com.briberia.icontrol.service.MTParameter;

/**
 * The HRS-1801 router as its proxy shows it: the service's full table, then the labels of what
 * each destination is connected to.
 */
public class HRS1801ProxyTest {

    @Test
    public void connectedLabelsNameTheConnectedSources() throws Exception {
        HRS1801Proxy proxy = new HRS1801Proxy(null, new HashMap());
        HashMap table = new HashMap();
        table.put("dRouterSize", new MTParameter(Integer.valueOf(1), 1, true, 1));
        table.put("dSourceNames", new MTParameter(new String[] {"CAM 1", "CAM 2", "VTR"}, 1, true, 1));
        table.put("dDestNames", new MTParameter(new String[] {"PGM", "PVW", "AUX 1", "AUX 2"}, 1, true, 1));
        table.put("dCrosspoint", new MTParameter(new int[] {2, 0, -1, 1}, 1, true, 1));
        table.put("rSwitcherName", new MTParameter("HRS", 1, true, 1));
        HashMap full = new HashMap();
        full.put(new int[] {1000}, table);
        proxy.notificationFromTheService(full);

        assertArrayEquals(new String[] {"VTR", "CAM 1", "N/A", "CAM 2"}, proxy.getConnectedLabels(0));
    }
}
