package com.briberia.icontrol.device;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;

import org.junit.Test;

/** A card in a slot of a frame, as the frame reinitialises and stops it. */
public class MTCardTest {

    @Test
    public void aReinitOfACardWhoseServiceNeverStartedLeavesItStoppable() throws Exception {
        MTSlot slot = new MTSlot(2);
        slot.setReferenced(true);
        MTCard card = slot.createCard(7, null, null, false, new MTQueue(), null);

        card.sendReinitMessage("FRAME_SLOT03_MODULEID0007", 7);
        card.sendStopMessage("FRAME_SLOT03_MODULEID0007");

        MTQueue q = (MTQueue) card.getWriter();
        assertEquals(1000, ((MTMessageWrapper) q.get()).getCommandType());
        assertEquals(-1, card.getID());
    }
}
