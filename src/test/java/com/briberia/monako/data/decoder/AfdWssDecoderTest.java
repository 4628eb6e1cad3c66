package com.briberia.monako.data.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.AspectRatio;

import java.awt.Rectangle;

import org.junit.Test;

public class AfdWssDecoderTest {

    /** A 16:9 letterbox in a 4:3 frame: its bars are cut away, and the picture keeps its shape on either display. */
    @Test
    public void letterboxFillsAWideDisplayAndStaysBoxedOnANarrowOne() {
        AFD afd = AFD.getEnumFromAFDCode((byte) 80); // code 1010, 4:3 coded frame
        assertSame(AFD.AFD_4_3_16_9, afd);

        VideoRatioInfo wide = AfdWssDecoder.decodeAFD(afd, AspectRatio._16_9);
        assertEquals(100f, wide.getHeight(), 0.01f);
        assertEquals(12.5f, wide.getCropping().getTop(), 0.01f);
        assertEquals(12.5f, wide.getCropping().getBottom(), 0.01f);
        // the whole 4:3 coded frame overflows the display by its bars
        assertEquals(new Rectangle(0, -60, 640, 480), wide.retrieveFullVideoBound(new Rectangle(0, 0, 640, 360)));

        VideoRatioInfo narrow = AfdWssDecoder.decodeAFD(afd, AspectRatio._4_3);
        assertEquals(75f, narrow.getHeight(), 0.01f);
        assertEquals(12.5f, narrow.getTop(), 0.01f);
        assertEquals(new Rectangle(0, 0, 640, 480), narrow.retrieveFullVideoBound(new Rectangle(0, 0, 640, 480)));
    }

    @Test
    public void noDescriptionKeepsTheWholeFrame() {
        VideoRatioInfo info = AfdWssDecoder.decodeAFD(AFD.AFD_NONE, AspectRatio._16_9);
        assertEquals(new Rectangle(0, 0, 640, 360), info.retrieveVisibleVideoBound(new Rectangle(0, 0, 640, 360)));
        assertSame(AFD.AFD_NONE, AFD.getEnumFromAFDCode((byte) 5));
    }
}
