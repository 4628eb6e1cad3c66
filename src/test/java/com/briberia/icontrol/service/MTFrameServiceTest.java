package com.briberia.icontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.device.MTSymphonie;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The service of a frame on the imaging serial link publishes one health alarm per slot, named
 * after the frame's port; the Solo's link runs on the fake driver's ttyImaging0.
 */
public class MTFrameServiceTest {

    @Test
    public void publishesAHealthAlarmPerSlotOfAFrameOnTheFakePort() throws Exception {
        System.setProperty("icontrol.services.unicast", "localhost");
        System.setProperty("icontrol.server.hostname", "solo");
        new MTFrameService(new MTSymphonie("ttyImaging0", "127.0.0.1", 0), new MTQueue());

        List<String> uris = new ArrayList<String>();
        for (AlarmDescriptor d : AlarmPublisher.getInstance().getLocalAlarmRegistry().getAlarmDescriptors()) {
            uris.add(d.getURI().toString());
        }
        // an 18-slot Symphonie shows its first 16 slots
        assertEquals(16, uris.size());
        assertTrue(uris.toString(), uris.contains("health://solo/ttyImaging0/3/0@slot1"));
        assertTrue(uris.contains("health://solo/ttyImaging0/3/0@slot16"));
    }
}
