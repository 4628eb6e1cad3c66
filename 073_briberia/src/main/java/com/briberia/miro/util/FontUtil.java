package com.briberia.miro.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Font helpers of the widgets.
 */
public final class FontUtil {

    /** Fonts smaller than this many points are drawn bold to stay readable on the wall. */
    public static final float SMALL_FONT_SIZE = 14f;

    private FontUtil() {
    }

    /**
     * The font in the given style, bold when it is small, with the attributes added (none when
     * null).
     */
    public static Font improveFontReadability(Font font, int style,
            Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
        Font result = font.deriveFont(font.getSize2D() < SMALL_FONT_SIZE ? style | Font.BOLD : style);
        return attributes == null ? result : result.deriveFont(attributes);
    }

    /**
     * Gives the component the largest font of this name and style in which the text fits the width
     * and height.
     */
    public static void setMaxFont(JComponent component, String text, String fontName, int style, int maxWidth,
            int maxHeight) {
        int size = Math.max(1, maxHeight);
        Font font = new Font(fontName, style, size);
        while (size > 1) {
            FontMetrics metrics = component.getFontMetrics(font);
            if (metrics.stringWidth(text == null ? "" : text) <= maxWidth && metrics.getHeight() <= maxHeight) {
                break;
            }
            size--;
            font = new Font(fontName, style, size);
        }
        component.setFont(font);
    }
}
