package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints an LCD face as a component's background: a rounded frame of outsidePixelsWidth pixels in
 * the top-left base color, then insideGradientPixelsWidth pixels shading from that color to the
 * background base color, which fills the rest. The UIs of labels, panels and combo boxes call
 * {@link #paint(Graphics, JComponent)} before painting their own content on top.
 */
public class LCDUI extends ComponentUI {

    private int corner = 0;
    private int outsidePixelsWidth = 0;
    private int insideGradientPixelsWidth = 0;
    private Color topLeftBaseColor = Color.darkGray;
    private Color backgroundBaseColor = Color.darkGray.brighter();

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setOutsidePixelsWidth(int width) {
        this.outsidePixelsWidth = width;
    }

    public void setInsideGradientPixelsWidth(int width) {
        this.insideGradientPixelsWidth = width;
    }

    public void setTopLeftBaseColor(Color color) {
        this.topLeftBaseColor = color;
    }

    public Color getTopLeftBaseColor() {
        return topLeftBaseColor;
    }

    public void setBackgroundBaseColor(Color color) {
        this.backgroundBaseColor = color;
    }

    public void paint(Graphics g, JComponent c) {
        int w = c.getWidth();
        int h = c.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int inset = 0;
        // outside frame
        g2.setColor(topLeftBaseColor);
        for (int i = 0; i < outsidePixelsWidth; i++, inset++) {
            g2.fillRoundRect(inset, inset, w - 2 * inset, h - 2 * inset, corner, corner);
        }
        // gradient from the frame color to the background color
        for (int i = 0; i < insideGradientPixelsWidth; i++, inset++) {
            g2.setColor(mix(topLeftBaseColor, backgroundBaseColor, (i + 1) / (float) (insideGradientPixelsWidth + 1)));
            g2.fillRoundRect(inset, inset, w - 2 * inset, h - 2 * inset, corner, corner);
        }
        g2.setColor(backgroundBaseColor);
        g2.fillRoundRect(inset, inset, w - 2 * inset, h - 2 * inset, corner, corner);
        g2.dispose();
    }

    private static Color mix(Color a, Color b, float f) {
        return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * f),
                         (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * f),
                         (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * f));
    }
}
