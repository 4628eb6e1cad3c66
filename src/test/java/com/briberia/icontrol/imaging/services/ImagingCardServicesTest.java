package com.briberia.icontrol.imaging.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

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
}
