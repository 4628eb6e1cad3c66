package com.briberia.streaming.tools.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.media.PlugInManager;
import javax.media.format.VideoFormat;

import org.junit.Test;

/**
 * The custom RTP packetizers and depacketizers are registered with JMF, ahead of its own codecs.
 */
public class MTRegisterTaskTest {

    @Test
    public void registersTheRtpClassesFirst() {
        MTRegisterTask.doRegister(MTRegisterTask.RTPClass);
        Vector codecs = PlugInManager.getPlugInList(null, null, PlugInManager.CODEC);
        for (int i = 0; MTRegisterTask.RTPClass[i] != null; i += 2)
            assertTrue(MTRegisterTask.RTPClass[i], codecs.contains(MTRegisterTask.RTPClass[i]));

        // the level meter stream finds its packetizer by format
        Vector forMeters = PlugInManager.getPlugInList(new VideoFormat("mtralm"), null, PlugInManager.CODEC);
        assertEquals("com.briberia.streaming.tools.media.codec.video.mtralm.Packetizer", forMeters.get(0));
    }

    @Test
    public void aClassThatCannotBeLoadedIsSkipped() {
        String[] list = { "com.briberia.streaming.tools.media.NoSuchCodec", "C",
                          "com.briberia.streaming.tools.media.codec.line21.Line21Depacketizer", "C",
                          null, null };
        MTRegisterTask.doRegister(list);
        Vector codecs = PlugInManager.getPlugInList(null, null, PlugInManager.CODEC);
        assertFalse(codecs.contains(list[0]));
        assertTrue(codecs.contains(list[2]));
        assertFalse(MTRegisterTask.registerCustomComponent(list[2], "X"));
    }
}
