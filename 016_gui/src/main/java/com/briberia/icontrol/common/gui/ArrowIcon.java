package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A filled triangle pointing in one of the directions of {@link SwingConstants} (NORTH, EAST,
 * SOUTH or WEST). It is drawn in the disabled color while its component is disabled.
 */
public class ArrowIcon implements Icon {

    public static final int DEFAULT_SIZE = 9;

    private final int direction;
    private final int size;
    private Color color;
    private Color disabledColor;

    public ArrowIcon(int direction) {
        this(direction, DEFAULT_SIZE);
    }

    public ArrowIcon(int direction, int size) {
        this.direction = direction;
        this.size = size;
        Color c = UIManager.getColor("controlText");
        this.color = c != null ? c : Color.black;
        c = UIManager.getColor("controlShadow");
        this.disabledColor = c != null ? c : Color.gray;
    }

    public int getDirection() {
        return direction;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getDisabledColor() {
        return disabledColor;
    }

    public void setDisabledColor(Color disabledColor) {
        this.disabledColor = disabledColor;
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int m = size - 1;
        int h = m / 2;
        int[] xs;
        int[] ys;
        switch (direction) {
        case SwingConstants.NORTH:
            xs = new int[] { x, x + h, x + m };
            ys = new int[] { y + m, y, y + m };
            break;
        case SwingConstants.SOUTH:
            xs = new int[] { x, x + h, x + m };
            ys = new int[] { y, y + m, y };
            break;
        case SwingConstants.WEST:
            xs = new int[] { x + m, x, x + m };
            ys = new int[] { y, y + h, y + m };
            break;
        default: // EAST
            xs = new int[] { x, x + m, x };
            ys = new int[] { y, y + h, y + m };
            break;
        }
        g.setColor(c == null || c.isEnabled() ? color : disabledColor);
        g.fillPolygon(xs, ys, 3);
    }
}
