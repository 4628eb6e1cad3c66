package com.briberia.icontrol.common.gui.swings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Border whose title is a component, such as a check box that turns the panel's options on or
 * off. The component is painted over the top edge of the border, and the clicks on it are handed
 * to it.
 */
public class ComponentTitledBorder implements Border {

    private static final int OFFSET = 5;

    private final JComponent comp;
    private final JComponent container;
    private final Border border;
    private final Rectangle rect = new Rectangle();

    public ComponentTitledBorder(JComponent comp, JComponent container, Border border) {
        this.comp = comp;
        this.container = container;
        this.border = border;
        container.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            public void mousePressed(MouseEvent e) {
                dispatch(e);
            }

            public void mouseReleased(MouseEvent e) {
                dispatch(e);
            }
        });
    }

    private void dispatch(MouseEvent e) {
        if (rect.contains(e.getX(), e.getY())) {
            MouseEvent moved = SwingUtilities.convertMouseEvent(container, e, comp);
            comp.dispatchEvent(new MouseEvent(comp, moved.getID(), moved.getWhen(), moved.getModifiers(),
                    e.getX() - rect.x, e.getY() - rect.y, moved.getClickCount(), moved.isPopupTrigger()));
            container.repaint();
        }
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        int temp = (insets.top - borderInsets.top) / 2;
        border.paintBorder(c, g, x, y + temp, width, height - temp);
        Dimension size = comp.getPreferredSize();
        rect.setBounds(OFFSET, 0, size.width, size.height);
        SwingUtilities.paintComponent(g, comp, (java.awt.Container) c, rect);
    }

    public Insets getBorderInsets(Component c) {
        Dimension size = comp.getPreferredSize();
        Insets insets = border.getBorderInsets(c);
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }
}
