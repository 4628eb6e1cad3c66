package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import com.briberia.icontrol.service.MTParameter;

/** The GPI-1501 as its proxy shows it: the service's full table, then one changed label. */
public class GPI1501ProxyTest {

    @Test
    public void oneChangedLabelKeepsTheOtherLabels() throws Exception {
        GPI1501Proxy proxy = new GPI1501Proxy(null, new HashMap());
        HashMap table = new HashMap();
        for (int i = 0; i < 8; i++) {
            table.put("dGPIIOConfig-" + i, new MTParameter(Integer.valueOf(0), 1, true, 1));
            table.put("dGPIIOLabel-" + i, new MTParameter("GPI IO" + (i + 1), 4, true, 1));
        }
        HashMap full = new HashMap();
        full.put(new int[] {1000}, table);
        proxy.notificationFromTheService(full);

        HashMap label = new HashMap();
        label.put("dGPIIOLabel-3", new MTParameter("Tally", 4, true, 1));
        proxy.notificationFromTheService(label);
        assertEquals(8, proxy.getGPIName().size());
        assertEquals("GPI IO1", proxy.getGPIName().get("dGPIIOLabel-0"));
        assertEquals("Tally", proxy.getGPIName().get("dGPIIOLabel-3"));
    }
}
