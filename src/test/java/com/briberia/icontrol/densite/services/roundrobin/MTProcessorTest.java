package com.briberia.icontrol.densite.services.roundrobin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The round robin of a Densite frame, as the frame reports the cards in its slots and their traffic
 * controls poll them for thumbnails.
 */
public class MTProcessorTest {

    @Test
    public void aChangeOverCard1831GetsItsOwnTrafficControl() {
        MTProcessor processor = new MTProcessor(
                new MTDensiteFrame(new MTQueue(), new MTQueue(), "tok", "127.0.0.67", "127.0.0.1"));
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

    @Test
    public void aPollWaitsForTheDeviceToAnswerThePreviousOne() {
        final List<MTDensiteMW> sent = new ArrayList<MTDensiteMW>();
        MTProcessor processor = new MTProcessor(
                new MTDensiteFrame(new MTQueue(), new MTQueue(), "tok", "127.0.0.66", "127.0.0.1")) {
            public void sendMessageToDevice(MTDensiteMW mw) {
                sent.add(mw);
            }

            public void addForExecution(byte slot) {
            }
        };
        try {
            MTHco1831_67 control = new MTHco1831_67((byte) 3, processor);
            // thumbnails on, channel 1, at once
            MTDensiteMW set = new MTDensiteMW();
            set.setMessage(new byte[] { 0x10, 0x02, 1, 0, 0, 0, 1 });
            control.analyseRequest(set);
            control.execute();
            assertEquals(1, sent.size());
            // the poll goes out to the device, which has not answered yet
            control.analyseRequest(sent.get(0));
            control.execute();
            assertEquals(1, sent.size());
        } finally {
            processor.stopProcessor();
        }
    }
}
