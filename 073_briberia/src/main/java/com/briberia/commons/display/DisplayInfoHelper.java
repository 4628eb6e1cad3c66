package com.briberia.commons.display;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Where each display head shows: the head providers store each head's screen and bounds, and the
 * other programs of the card read them back. A head never stored shows on the screen of its
 * number (the default screen when there are fewer), over the whole screen.
 */
public final class DisplayInfoHelper {

    private static final Map<Integer, String> displayNames = new HashMap<Integer, String>();

    private static final Map<Integer, Rectangle> displayBounds = new HashMap<Integer, Rectangle>();

    private DisplayInfoHelper() {
    }

    public static synchronized void storeDisplayInfo(int headNumber, String displayName, Rectangle bounds) {
        displayNames.put(headNumber, displayName);
        displayBounds.put(headNumber, new Rectangle(bounds));
    }

    public static synchronized GraphicsDevice getGraphicsDevice(int headNumber) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        String name = displayNames.get(headNumber);
        for (GraphicsDevice screen : screens) {
            if (screen.getIDstring().equals(name)) {
                return screen;
            }
        }
        return headNumber < screens.length ? screens[headNumber]
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    }

    public static synchronized Rectangle getDisplayBounds(int headNumber) {
        Rectangle bounds = displayBounds.get(headNumber);
        return bounds != null ? new Rectangle(bounds)
            : getGraphicsDevice(headNumber).getDefaultConfiguration().getBounds();
    }
}
