package com.briberia.icontrol.common.gui.plaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Java2D look of a J2dBus: a rounded outline of lineWidth in the bus color, around the status
 * button that the bus holds.
 */
public class J2dBusUI extends BasicPanelUI {

    private final int lineWidth;
    private final int corner;
    private Color color;
    private int width;
    private int height;

    public J2dBusUI(int lineWidth, int corner, Color color) {
        this.lineWidth = lineWidth;
        this.corner = corner;
        this.color = color;
    }

    public void setDimensions(int w, int h) {
        width = w;
        height = h;
    }

    public void updateBtnUI(Color color) {
        this.color = color;
    }

    public void paint(Graphics g, JComponent c) {
        int w = width > 0 ? width : c.getWidth();
        int h = height > 0 ? height : c.getHeight();
        Graphics2D g2 = J2dPainter.smooth(g);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(lineWidth));
        int half = lineWidth / 2;
        g2.drawRoundRect(half, half, w - lineWidth, h - lineWidth, corner, corner);
        g2.dispose();
    }
}
