package com.briberia.icontrol.densite.services.commonparams;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.briberia.icontrol.asi.RateData;

/** The bit rates of a transport stream input, as the card reports them. */
public class MpegTS_TableGrabberClassTest {

    @Test
    public void bitRatesEndWithUnreferencedAndTotal() throws Exception {
        MpegTS_TableGrabberClass.MpegTS_TableGrabberClassOwner owner = (MpegTS_TableGrabberClass.MpegTS_TableGrabberClassOwner) Proxy
                .newProxyInstance(getClass().getClassLoader(),
                        new Class[] {MpegTS_TableGrabberClass.MpegTS_TableGrabberClassOwner.class},
                        (proxy, method, args) -> method.getReturnType() == Map.class ? new HashMap() : null);
        MpegTS_TableGrabberClass grabber = new MpegTS_TableGrabberClass(owner, 0, true, true, true);
        try {
            Map map = new HashMap();
            grabber.setInputStatus(0, map);
            // total 1,000,000 bit/s; PID 0x11 with 100 packets; then its min and max
            grabber.processMessage(5, new byte[] {0, 0x0F, 0x42, 0x40, 0, 0x11, 0, 100}, map);
            grabber.processMessage(6, new byte[] {0, 0x11, 0, 0, 0, 0}, map);

            RateData[] rates = (RateData[]) map.get("0:tsStats");
            assertEquals(3, rates.length);
            assertEquals("Unreferenced PIDs", rates[1].name);
            assertEquals(1000000 - 100 * 188 * 8, rates[1].current);
            assertEquals("Total", rates[2].name);
            assertEquals(1000000, rates[2].current);
        } finally {
            grabber.cleanUp();
        }
    }
}
