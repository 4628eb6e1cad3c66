package com.briberia.icontrol.imaging.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;

/** Card services of the imaging frame, driven as a client drives them; the writes stay queued. */
public class ImagingCardServicesTest {

    /** The card's write waiting in the service's queue, or null when none waits. */
    private static MTGenImagingService.GenCommand queued(MTGenImagingService service, String key) {
        for (Object o : service.acc_commands) {
            MTGenImagingService.GenCommand c = (MTGenImagingService.GenCommand) o;
            if (c.commandKey.equals(key)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void takeSetToNoLoadsNoUserConfiguration() throws Exception {
        ImagingService_0094 aap = new ImagingService_0094();
        aap.block = false;
        aap.setParameter("dUserTake", "SET", Integer.valueOf(0));
        assertEquals(0, aap.acc_commands.size());
    }

    @Test
    public void saveAfterAChangeWritesTheSaveBit() throws Exception {
        ImagingService_0093 sdm = new ImagingService_0093();
        sdm.block = false;
        sdm.setParameter("aMuteOut1L", "SET", Integer.valueOf(1));
        sdm.setParameter("dSaveConfig", "SET", Integer.valueOf(1));
        MTGenImagingService.GenCommand save = queued(sdm, "dSaveConfig");
        assertNotNull("no save written", save);
        assertEquals(1, save.value);
        assertEquals(68, save.startBit);
    }

    /** A page-0 frame of the LNS-102i: reference absent (bit 20) and delay mode (bit 32) as given. */
    private static byte[] lnsPage0(int refAbsent, int delayMode) {
        byte[] data = new byte[10];
        data[0] = 1;
        DataParser.setValueToBitStream(data, refAbsent, 20, 1);
        DataParser.setValueToBitStream(data, delayMode, 32, 1);
        return data;
    }

    @Test
    public void referenceStillAbsentWhenDelayModeEndsRaisesThePresenceAlarm() throws Exception {
        ImagingService_0080 lns = new ImagingService_0080();
        lns.initAlarms("LNS-102i_80");
        lns.serviceReady = true;
        Field f = ImagingService_0080.class.getDeclaredField("logID_RefPresence");
        f.setAccessible(true);
        ServiceAlarm2 presence = (ServiceAlarm2) f.get(lns);

        lns.notificationFromTheModule("token", lnsPage0(1, 1), 0);
        assertEquals(0, presence.getCurrentStatus());
        lns.notificationFromTheModule("token", lnsPage0(1, 0), 0);
        assertEquals(1, presence.getCurrentStatus());
    }

    @Test
    public void validCompositeInputReportsItsOwnLineStandard() throws Exception {
        ImagingService_0055 tcp = new ImagingService_0055();
        DataParser.setValueToBitStream(tcp.pageBuf[0], 1, 30, 1);  // valid, format bit 31 at 0: 525 lines
        tcp.getParameter("vCVBSValidIn");
        tcp.getParameter("vCVBSFormatIn");
        assertEquals(0, ((MTParameter) tcp.getParameter("vCVBSStatusIn")).getValue());  // "525 Ok"
    }

    @Test
    public void monoLeftReadsBackAsMonoLeft() throws Exception {
        for (MTGenImagingService sda : new MTGenImagingService[] { new ImagingService_0070(), new ImagingService_0042() }) {
            sda.block = false;
            sda.setParameter("aMono", "SET", Integer.valueOf(1));  // "Mono Left"
            MTGenImagingService.GenCommand c = queued(sda, "aMono");
            DataParser.setValueToBitStream(sda.pageBuf[0], c.value, c.startBit, 2);
            sda.getParameter("aMonoOutL");
            sda.getParameter("aMonoOutR");
            assertEquals(1, ((MTParameter) sda.getParameter("aMono")).getValue());
        }
    }

    @Test
    public void aesExternalSyncShowsAsAes() throws Exception {
        ImagingService_0073 sda = new ImagingService_0073();
        DataParser.setValueToBitStream(sda.pageBuf[0], 4, 27, 3);  // raw 4: AES
        assertEquals(1, ((MTParameter) sda.getParameter("avExternalRefSync")).getValue());
    }
}
