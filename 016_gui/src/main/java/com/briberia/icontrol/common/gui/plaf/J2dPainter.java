package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * The drawing that the Java2D button, label and bus UIs share: a rounded face with a light
 * gradient, its border, and a text with font attributes.
 */
class J2dPainter {

    int corner;
    int borderWidth;
    float fontSize;
    int bottomOffset;
    int leftOffset;
    int width;
    int height;
    Color color = Color.darkGray;
    Color borderColor = Color.black;
    Color middleZoneColor;
    boolean displayX;
    final Map<AttributedCharacterIterator.Attribute, Object> textAttributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();

    J2dPainter(int corner, int borderWidth, float fontSize, int bottomOffset, int leftOffset) {
        this.corner = corner;
        this.borderWidth = borderWidth;
        this.fontSize = fontSize;
        this.bottomOffset = bottomOffset;
        this.leftOffset = leftOffset;
    }

    void addTextAttribute(Object key, Object value) {
        textAttributes.put((AttributedCharacterIterator.Attribute) key, value);
    }

    Object removeTextAttribute(Object key) {
        return textAttributes.remove(key);
    }

    /** The size to draw at: the one set, else the component's. */
    int w(int componentWidth) {
        return width > 0 ? width : componentWidth;
    }

    int h(int componentHeight) {
        return height > 0 ? height : componentHeight;
    }

    static Graphics2D smooth(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g2;
    }

    /** Paints the border, then the face in the given color inside it. */
    void paintFace(Graphics g, int w, int h, Color face) {
        Graphics2D g2 = smooth(g);
        if (borderWidth > 0 && borderColor != null) {
            g2.setColor(borderColor);
            g2.fillRoundRect(0, 0, w, h, corner, corner);
        }
        int b = Math.max(0, borderWidth);
        g2.setPaint(new GradientPaint(0, b, face.brighter(), 0, h - b, face));
        g2.fillRoundRect(b, b, w - 2 * b, h - 2 * b, corner, corner);
        if (middleZoneColor != null) {
            g2.setColor(middleZoneColor);
            g2.fillRect(b, h / 3, w - 2 * b, h / 3);
        }
        if (displayX) {
            g2.setColor(Color.red);
            g2.drawLine(b, b, w - b - 1, h - b - 1);
            g2.drawLine(b, h - b - 1, w - b - 1, b);
        }
        g2.dispose();
    }

    /**
     * Draws the text at leftOffset from the left (or centered), with its baseline bottomOffset
     * above the vertical center line's baseline.
     */
    void paintText(Graphics g, String text, Font font, Color fg, int alignment, int w, int h) {
        if (text == null || text.length() == 0) {
            return;
        }
        Map<AttributedCharacterIterator.Attribute, Object> attrs = new HashMap<AttributedCharacterIterator.Attribute, Object>(font.getAttributes());
        if (fontSize > 0) {
            attrs.put(TextAttribute.SIZE, Float.valueOf(fontSize));
        }
        attrs.putAll(textAttributes);
        Font f = Font.getFont(attrs);
        Graphics2D g2 = smooth(g);
        g2.setFont(f);
        g2.setColor(fg);
        FontMetrics fm = g2.getFontMetrics();
        int x;
        if (alignment == SwingConstants.CENTER) {
            x = (w - fm.stringWidth(text)) / 2 + leftOffset;
        } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING) {
            x = w - fm.stringWidth(text) - borderWidth - 2 - leftOffset;
        } else {
            x = borderWidth + 2 + leftOffset;
        }
        int y = (h + fm.getAscent() - fm.getDescent()) / 2 - bottomOffset;
        g2.drawString(text, x, y);
        g2.dispose();
    }
}
