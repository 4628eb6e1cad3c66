package com.briberia.icontrol.densite.services.roundrobin;

import static org.junit.Assert.assertFalse;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

import org.junit.Test;

/** The round robin of a Densite frame, as the frame reports the cards in its slots. */
public class MTProcessorTest {

    @Test
    public void aChangeOverCard1831GetsItsOwnTrafficControl() {
        MTProcessor processor = new MTProcessor(
                new MTDensiteFrame(new MTQueue(), new MTQueue(), "tok", "10.9.8.7", "10.9.8.1"));
        try {
            processor.updateDevID((byte) 3, MTProcessor.HCO1831_67_ID, "1.0");

            // the slot's traffic control keeps an unconditional priority request for itself
            MTDensiteMW mw = new MTDensiteMW();
            mw.setDestination((byte) 3);
            mw.setCommandType(MTGenericTrafficControlN.UNCONDITIONAL_PRIORITY);
            mw.setMessage(new byte[] { 0, 0, 0 });
            assertFalse(processor.analyseRequest(mw));
        } finally {
            processor.stopProcessor();
        }
    }
}
