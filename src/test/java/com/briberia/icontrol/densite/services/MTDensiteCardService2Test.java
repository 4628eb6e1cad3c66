package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The timecode that a card reports between its 0xff 0xd9 markers. */
public class MTDensiteCardService2Test {

    @Test
    public void timecodeKeepsFramesTenToNineteen() {
        // 12:34:56, frame 15, after a start marker at 3; no end marker 6 bytes before the end
        byte[] m = {0, 0, 0, (byte) 0xff, (byte) 0xd9, 0x12, 0x34, 0x56, 0x15, 0, 0, 0, 0, 0, 0};
        assertEquals(0x0C22380FL, MTDensiteCardService2.extractTimecode(m));
    }
}
