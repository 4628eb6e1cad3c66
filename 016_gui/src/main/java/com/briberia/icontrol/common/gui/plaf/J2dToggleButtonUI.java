package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Java2D look of a J2dToggleButton: a rounded face in the pressed color while selected, else in
 * the unpressed one.
 */
public class J2dToggleButtonUI extends BasicToggleButtonUI {

    private final J2dPainter painter;
    private Color pressedColor = Color.orange;
    private Color unpressedColor = Color.darkGray;

    public J2dToggleButtonUI(int corner, int borderWidth, float fntSize, int bottomOffset, int leftOffset) {
        painter = new J2dPainter(corner, borderWidth, fntSize, bottomOffset, leftOffset);
    }

    public void setPressedColor(Color c) {
        pressedColor = c;
    }

    public void setUnpressedColor(Color c) {
        unpressedColor = c;
    }

    public void setColors(Color pressed, Color unpressed) {
        pressedColor = pressed;
        unpressedColor = unpressed;
    }

    public void setDimensions(int w, int h) {
        painter.width = w;
        painter.height = h;
    }

    public void addTextAttribute(Object key, Object value) {
        painter.addTextAttribute(key, value);
    }

    public Object removeTextAttribute(Object key) {
        return painter.removeTextAttribute(key);
    }

    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        int w = painter.w(c.getWidth());
        int h = painter.h(c.getHeight());
        painter.paintFace(g, w, h, b.isSelected() ? pressedColor : unpressedColor);
        painter.paintText(g, b.getText(), b.getFont(), b.isEnabled() ? b.getForeground() : Color.gray,
                b.getHorizontalAlignment(), w, h);
    }
}
