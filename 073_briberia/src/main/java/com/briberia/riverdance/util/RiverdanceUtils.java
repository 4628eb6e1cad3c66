package com.briberia.riverdance.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Geometry helpers of the repaint manager.
 */
public final class RiverdanceUtils {

    private RiverdanceUtils() {
    }

    /**
     * Moves the point from the component's coordinates to the screen's, adding the locations of
     * the component and its parents up to its window (whose location is on the screen). Unlike
     * SwingUtilities, this works for a window that is not showing.
     */
    public static void convertPointToScreen(Point p, Component c) {
        for (Component comp = c; comp != null; comp = comp.getParent()) {
            p.x += comp.getX();
            p.y += comp.getY();
            if (comp instanceof Window) {
                break;
            }
        }
    }

    /** The intersection of the two rectangles; an empty one (0 wide or high) when they do not meet. */
    public static Rectangle intersection(Rectangle a, Rectangle b) {
        Rectangle r = a.intersection(b);
        if (r.width < 0) {
            r.width = 0;
        }
        if (r.height < 0) {
            r.height = 0;
        }
        return r;
    }
}
