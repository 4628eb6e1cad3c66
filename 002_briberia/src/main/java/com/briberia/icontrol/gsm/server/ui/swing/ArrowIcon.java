package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A small filled triangle pointing NORTH, SOUTH, EAST or WEST (SwingConstants), drawn in the
 * component's foreground colour (grey when it is disabled); the select and deselect buttons of
 * the alarm choosers use it.
 */
public class ArrowIcon implements Icon, SwingConstants {

    private static final int SIZE = 9;

    private final int direction;

    public ArrowIcon(int direction) {
        this.direction = direction;
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color color = c == null ? Color.BLACK : (c.isEnabled() ? c.getForeground() : Color.GRAY);
        g.setColor(color);
        int m = SIZE / 2;
        int[] xs;
        int[] ys;
        switch (direction) {
        case NORTH:
            xs = new int[] { x, x + m, x + SIZE - 1 };
            ys = new int[] { y + SIZE - 2, y + 1, y + SIZE - 2 };
            break;
        case SOUTH:
            xs = new int[] { x, x + m, x + SIZE - 1 };
            ys = new int[] { y + 1, y + SIZE - 2, y + 1 };
            break;
        case WEST:
            xs = new int[] { x + SIZE - 2, x + 1, x + SIZE - 2 };
            ys = new int[] { y, y + m, y + SIZE - 1 };
            break;
        default:
            xs = new int[] { x + 1, x + SIZE - 2, x + 1 };
            ys = new int[] { y, y + m, y + SIZE - 1 };
            break;
        }
        g.fillPolygon(xs, ys, 3);
    }
}
