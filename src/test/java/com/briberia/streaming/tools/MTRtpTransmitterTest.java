package com.briberia.streaming.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.media.Buffer;
import javax.media.PlugIn;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.streaming.tools.media.MTRegisterTask;
import com.briberia.streaming.tools.media.codec.video.mtanalogscope.Packetizer;

/**
 * The transmitter of AAA_Tester_RtpTransmitter: the JPEG, MPEG audio, level meter and analog
 * scope streams each get an RTP send stream and a payload number of their own in the SDP file.
 */
public class MTRtpTransmitterTest {

    private static final MTRawDataProducer NO_DATA = new MTRawDataProducer() {
        public void addConsumer(MTRawDataConsumer c) {
        }

        public boolean isConsumer(MTRawDataConsumer c) {
            return true;
        }

        public void removeConsumer(MTRawDataConsumer c) {
        }
    };

    @Test
    public void initialisesTheTesterStreams() throws Exception {
        // JMF's processor needs a display (Xvfb)
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        MTRegisterTask.doRegister();
        MTPushBufferStream[] streams = { new MTJpegStream(NO_DATA), new MTMpegAudioStream(NO_DATA),
                new MTAudioMeterDataStream(NO_DATA), new MTAnalogScopeStream(NO_DATA) };
        String name = "MTRtpTransmitterTest" + System.nanoTime();
        MTRtpTransmitter transmitter = MTRtpTransmitter.newInstance(name, streams);
        try {
            transmitter.init();

            File sdp = new File(MTRtpHelper.getMoviesPath(), name + ".sdp");
            List payloads = new ArrayList();
            for (String line : Files.readAllLines(sdp.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.startsWith("a=rtpmap:")) {
                    payloads.add(line.substring(9, line.indexOf(' ')));
                }
            }
            assertEquals(4, payloads.size());
            assertEquals(4, new HashSet(payloads).size());
            assertTrue(payloads.contains("26"));
        } finally {
            transmitter.dispose();
        }
    }

    @Test(timeout = 60000)
    public void aBusyPortRangeFailsTheInit() throws Exception {
        DatagramSocket busy = new DatagramSocket(0);
        while (busy.getLocalPort() % 2 != 0) {
            busy.close();
            busy = new DatagramSocket(0);
        }
        int port = busy.getLocalPort();
        int min = MTRtpHelper.getMinRTPPort();
        int max = MTRtpHelper.getMaxRTPPort();
        // the scan starts at the port in the alloc file
        Files.write(new File(MTRtpHelper.getMoviesPath(), "rtp_alloc.bin").toPath(), String.valueOf(port).getBytes());
        MTRtpHelper.setRtpPortRange(port, port + 3);
        MTRtpTransmitter transmitter = MTRtpTransmitter.newInstance("MTRtpTransmitterTest" + System.nanoTime(),
                new MTJpegStream(NO_DATA));
        try {
            transmitter.init();
            fail("init found ports in a busy range");
        } catch (IllegalStateException expected) {
        } finally {
            MTRtpHelper.setRtpPortRange(min, max);
            busy.close();
        }
    }

    @Test
    public void aScopeFrameOfTheMaximumSizeIsSentWhole() {
        // 2200 bytes go out as 1099 + 1099 + 2
        Packetizer packetizer = new Packetizer();
        byte[] frame = new byte[2200];
        frame[0] = (byte) 0x80; // version 2
        Buffer in = new Buffer();
        in.setData(frame);
        in.setLength(frame.length);
        Buffer out = new Buffer();
        assertEquals(PlugIn.INPUT_BUFFER_NOT_CONSUMED, packetizer.process(in, out));
        assertEquals(PlugIn.INPUT_BUFFER_NOT_CONSUMED, packetizer.process(in, out));
        assertEquals(PlugIn.BUFFER_PROCESSED_OK, packetizer.process(in, out));
        assertEquals(3, out.getLength());
    }
}
