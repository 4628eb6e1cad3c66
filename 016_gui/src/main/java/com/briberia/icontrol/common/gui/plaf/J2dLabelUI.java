package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Java2D look of a J2dLabel: its text on a rounded face, which is painted only when the
 * background is to be filled.
 */
public class J2dLabelUI extends BasicLabelUI {

    private final J2dPainter painter;
    private boolean fillBackground = true;

    public J2dLabelUI(int corner, float fntSize, int bottomOffset, int leftOffset) {
        painter = new J2dPainter(corner, 0, fntSize, bottomOffset, leftOffset);
    }

    public void updateBtnUI(Color color) {
        painter.color = color;
    }

    public void setDimensions(int w, int h) {
        painter.width = w;
        painter.height = h;
    }

    public void setFillBackground(boolean b) {
        fillBackground = b;
    }

    public void addTextAttribute(Object key, Object value) {
        painter.addTextAttribute(key, value);
    }

    public Object removeTextAttribute(Object key) {
        return painter.removeTextAttribute(key);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel l = (JLabel) c;
        int w = painter.w(c.getWidth());
        int h = painter.h(c.getHeight());
        if (fillBackground) {
            painter.paintFace(g, w, h, painter.color);
        }
        painter.paintText(g, l.getText(), l.getFont(), l.getForeground(), l.getHorizontalAlignment(), w, h);
    }
}
