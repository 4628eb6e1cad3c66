package com.briberia.icontrol.densite.services.media;

import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.streaming.tools.media.MTRegisterTask;

/** The line grabber stream of a card, as the card turns the grabber on and off. */
public class Thumbnail_LineGrabber_ControlClassTest {

    @Test(timeout = 60000)
    public void aStopRightAfterAStartLeavesTheLineGrabberStopped() throws Exception {
        // JMF's processor needs a display (Xvfb)
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        MTRegisterTask.doRegister();
        Thumbnail_LineGrabber_ControlClass control = new Thumbnail_LineGrabber_ControlClass(
                "th" + System.nanoTime(), "lg" + System.nanoTime());
        try {
            control.startLineGrabberStream();
            control.stopLineGrabberStream();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("ThumbnailLineGrabber stream"))
                    t.join();
            }
            assertFalse(control.isLineGrabberStarted());
        } finally {
            control.stopStreams();
        }
    }
}
