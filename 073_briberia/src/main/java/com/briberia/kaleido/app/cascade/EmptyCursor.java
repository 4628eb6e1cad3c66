/*
 * Holds one custom cursor, built when the class loads, and lets callers read it or set it on a
 * component; a null component is ignored.
 */
package com.briberia.kaleido.app.cascade;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

public class EmptyCursor {

    // Cursor built from an empty image.
    private static final Cursor emptyCursor =
        Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().createImage(""), 
                new Point(0,0), null);

    public static Cursor getCursor() {
        return emptyCursor;
    }
    
    public static void removeCursor(Component component) {

        if (component == null) {
            return;
        }

        component.setCursor(emptyCursor);
    }
}
