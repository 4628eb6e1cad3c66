package com.briberia.icontrol.beans.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.media.Buffer;
import javax.media.Control;
import javax.media.Processor;
import javax.media.Renderer;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The stream player as StreamReader2 drives it: configure and prefetch on each connection, stop
 * before the next one.
 */
public class JPEGPlayer2Test {

    private Renderer renderer;

    private Object stub(Class<?> type, final Object... results) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("setRenderer")) renderer = (Renderer) args[0];
                for (int i = 0; i < results.length; i += 2)
                    if (m.getName().equals(results[i])) return results[i + 1];
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }

    private static int threads(String name) {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getName().equals(name)) n++;
        return n;
    }

    @Test(timeout = 30000)
    public void reconnectedPlayerDrawsWithOneRendererAndOneContainerThread() throws Exception {
        TrackControl track = (TrackControl) stub(TrackControl.class, "getFormat", new VideoFormat("jpeg"));
        Processor processor = (Processor) stub(Processor.class, "getTrackControls", new TrackControl[] { track },
                "getControls", new Control[0], "getVisualComponent", new JPanel());
        JPEGPlayer2 pl = new JPEGPlayer2(176, 120, false, false);
        for (int connection = 0; connection < 3; connection++) {
            pl.activateVideo("rtsp://127.0.0.1/video");
            assertTrue(pl.configure(processor));
            assertTrue(pl.prefetch(processor));
            JPEGRend rend = (JPEGRend) renderer;
            Buffer frame = new Buffer();
            frame.setData(new byte[] { 1, 2, 3, 4 });
            Thread.sleep(100);
            rend.process(frame);
            // the container takes the frame the renderer prepared
            for (int i = 0; i < 100 && (rend.processed || rend.prepared); i++)
                Thread.sleep(20);
            assertTrue("frame of connection " + connection + " drawn", !rend.processed && !rend.prepared);
            pl.stop();
        }
        for (int i = 0; i < 100 && threads("JPEGRend") + threads("JPEGPlayer2 imageContainer") > 2; i++)
            Thread.sleep(20);
        assertEquals(1, threads("JPEGRend"));
        assertEquals(1, threads("JPEGPlayer2 imageContainer"));
        pl.killAllThreads();
    }
}
