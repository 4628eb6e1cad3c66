package com.briberia.riverdance.acceleration;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The framebuffer graphics: what Swing paints through it reaches the device at the component's
 * place on the screen.
 */
public class FrameBufferGraphicsTest {

    private final List<Rectangle> fills = new ArrayList<Rectangle>();

    private FrameBufferGraphics graphicsAt(int x, int y) throws Exception {
        Constructor<FrameBufferGraphics> c = FrameBufferGraphics.class.getDeclaredConstructor(FbDevice.class);
        c.setAccessible(true);
        FrameBufferGraphics g = c.newInstance(new FbDevice() {
            public String getDeviceName() { return "fb"; }
            public void fillRect(int x, int y, int width, int height, int color) { fills.add(new Rectangle(x, y, width, height)); }
            public void cleanFbDevice() { }
        });
        g.translate(x, y);
        return g;
    }

    @Test
    public void aChildAreaFillsInsideItsParentOnTheScreen() throws Exception {
        FrameBufferGraphics g = graphicsAt(100, 50);
        g.setClip(0, 0, 20, 20);
        Graphics child = g.create(10, 10, 30, 30);
        child.fillRect(0, 0, 30, 30);
        assertEquals(new Rectangle(110, 60, 10, 10), fills.get(0));
    }

    @Test
    public void aLineDrawnLeftwardIsFilled() throws Exception {
        graphicsAt(100, 50).drawLine(9, 2, 5, 2);
        assertEquals(new Rectangle(105, 52, 5, 1), fills.get(0));
    }
}
