package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.msb.MSBCommand;

/**
 * The MSB-1121 switcher as its proxy shows it: the service's full table, then a selective event
 * that switches the video source.
 */
public class MSB1121ProxyTest {

    @Test
    public void selectiveEventSwitchesTheVideoSource() throws Exception {
        MSB1121Proxy proxy = new MSB1121Proxy(null, new HashMap());
        HashMap table = new HashMap();
        table.put("dMsbCmd", new MTParameter(new MSBCommand(2, 0, 0, 1, MSBCommand.AUDIO_AES, MSBCommand.VIDEO_SDI), 1, true, 1));
        table.put("rSwitcherName", new MTParameter("MSB", 1, true, 1));
        HashMap full = new HashMap();
        full.put(new int[] {1000}, table);
        proxy.notificationFromTheService(full);
        assertEquals(1, proxy.getConnectedSource(MSB1121Proxy.VIDEO_LEVEL_NUMBER, 0));

        HashMap selective = new HashMap();
        selective.put(new int[] {60000, 50246, MSB1121Proxy.VIDEO_LEVEL_NUMBER, 0}, Integer.valueOf(5));
        proxy.notificationFromTheService(selective);
        assertEquals(5, proxy.getConnectedSource(MSB1121Proxy.VIDEO_LEVEL_NUMBER, 0));
        // the label of source 0, not that of the selected source 5
        assertEquals("Black-Silence", proxy.getSourceLabel(MSB1121Proxy.VIDEO_LEVEL_NUMBER, 0));
    }
}
