package com.briberia.commons.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A line border of a color and thickness, whose corners may be rounded with an arc (in pixels).
 */
public class LineBorder extends javax.swing.border.LineBorder {

    private static final long serialVersionUID = 1L;

    private final int arc;

    public LineBorder(Color color) {
        this(color, 1, 0);
    }

    public LineBorder(Color color, int thickness, int arc) {
        super(color, thickness, arc > 0);
        this.arc = arc;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (arc <= 0) {
            super.paintBorder(c, g, x, y, width, height);
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getLineColor());
        for (int i = 0; i < getThickness(); i++) {
            g2.drawRoundRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1, arc, arc);
        }
        g2.dispose();
    }
}
