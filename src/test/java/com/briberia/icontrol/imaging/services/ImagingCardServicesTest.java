package com.briberia.icontrol.imaging.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Card services of the imaging frame, driven as a client drives them; the writes stay queued. */
public class ImagingCardServicesTest {

    @Test
    public void takeSetToNoLoadsNoUserConfiguration() throws Exception {
        ImagingService_0094 aap = new ImagingService_0094();
        aap.block = false;
        aap.setParameter("dUserTake", "SET", Integer.valueOf(0));
        assertEquals(0, aap.acc_commands.size());
    }
}
