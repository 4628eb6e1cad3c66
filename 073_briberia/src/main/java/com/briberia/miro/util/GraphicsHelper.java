package com.briberia.miro.util;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

/** Measures text without a component on screen. */
public final class GraphicsHelper {

    private static final FontRenderContext CONTEXT = new FontRenderContext(new AffineTransform(), true, true);

    private GraphicsHelper() {
    }

    /** The bounds of that text drawn in that font; empty for no text. */
    public static Rectangle getTextBounds(Font font, String text) {
        if (font == null || text == null || text.length() == 0) {
            return new Rectangle();
        }
        return font.getStringBounds(text, CONTEXT).getBounds();
    }
}
