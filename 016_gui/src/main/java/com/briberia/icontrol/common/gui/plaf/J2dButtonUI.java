package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Java2D look of a J2dButton: a rounded face of one color in a border, with its text.
 */
public class J2dButtonUI extends BasicButtonUI implements J2dButtonUiInterface {

    final J2dPainter painter;

    public J2dButtonUI(int corner, int borderWidth, float fntSize, int bottomOffset, int leftOffset) {
        painter = new J2dPainter(corner, borderWidth, fntSize, bottomOffset, leftOffset);
    }

    public void setDimensions(int w, int h) {
        painter.width = w;
        painter.height = h;
    }

    public void updateBtnUI(Color color) {
        painter.color = color;
    }

    public Color getColor() {
        return painter.color;
    }

    public void updateBorderBtnUI(Color color) {
        painter.borderColor = color;
    }

    public Color getBorderColor() {
        return painter.borderColor;
    }

    public void updateMiddleZoneBtnUI(Color color) {
        painter.middleZoneColor = color;
    }

    public void displayX(boolean display) {
        painter.displayX = display;
    }

    public void addTextAttribute(Object key, Object value) {
        painter.addTextAttribute(key, value);
    }

    public Object removeTextAttribute(Object key) {
        return painter.removeTextAttribute(key);
    }

    /** The color the face has now; a subclass may change it with the button's state. */
    protected Color getFaceColor(AbstractButton b) {
        return painter.color;
    }

    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        int w = painter.w(c.getWidth());
        int h = painter.h(c.getHeight());
        painter.paintFace(g, w, h, getFaceColor(b));
        painter.paintText(g, b.getText(), b.getFont(), b.isEnabled() ? b.getForeground() : Color.gray,
                b.getHorizontalAlignment(), w, h);
    }

    public Dimension getPreferredSize(JComponent c) {
        if (painter.width > 0 && painter.height > 0) {
            return new Dimension(painter.width, painter.height);
        }
        return super.getPreferredSize(c);
    }
}
