package com.briberia.icontrol.common.gui.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Java2D look of a toggle button in one base color: dark while not selected, bright while
 * selected.
 */
public class J2dToggle2ButtonUI extends BasicToggleButtonUI {

    private final J2dPainter painter;
    private final Color baseColor;

    /**
     * @param baseColor the color of the face
     * @param corner corner width
     * @param outsideWidth border width
     * @param insideWidth room left between the border and the text
     */
    public J2dToggle2ButtonUI(Color baseColor, int corner, int outsideWidth, int insideWidth) {
        painter = new J2dPainter(corner, outsideWidth, 0, 0, insideWidth);
        this.baseColor = baseColor;
    }

    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        int w = c.getWidth();
        int h = c.getHeight();
        painter.paintFace(g, w, h, b.isSelected() ? baseColor.brighter().brighter() : baseColor);
        painter.paintText(g, b.getText(), b.getFont(), b.isEnabled() ? b.getForeground() : Color.gray,
                b.getHorizontalAlignment(), w, h);
    }
}
