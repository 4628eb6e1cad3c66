package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * Grid layout that fills its columns first: the components go down the first column, then down
 * the next. With 0 columns, as many columns as needed are made for the rows given.
 */
public class VerticalGridLayout extends GridLayout {
    private static final long serialVersionUID = 1L;

    public VerticalGridLayout(int rows, int cols) {
        super(rows, cols);
    }

    public VerticalGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    /** @return {rows, columns} for the count of components */
    private int[] grid(int count) {
        int rows = getRows();
        int cols = getColumns();
        if (rows > 0) {
            cols = Math.max(1, (count + rows - 1) / rows);
        } else {
            rows = Math.max(1, (count + cols - 1) / cols);
        }
        return new int[] { rows, cols };
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int count = parent.getComponentCount();
            int[] g = grid(count);
            int w = 0;
            int h = 0;
            for (int i = 0; i < count; i++) {
                Dimension d = preferred ? parent.getComponent(i).getPreferredSize()
                        : parent.getComponent(i).getMinimumSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
            Insets in = parent.getInsets();
            return new Dimension(in.left + in.right + g[1] * w + (g[1] - 1) * getHgap(),
                    in.top + in.bottom + g[0] * h + (g[0] - 1) * getVgap());
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            int count = parent.getComponentCount();
            if (count == 0) {
                return;
            }
            int[] g = grid(count);
            Insets in = parent.getInsets();
            int w = (parent.getWidth() - in.left - in.right - (g[1] - 1) * getHgap()) / g[1];
            int h = (parent.getHeight() - in.top - in.bottom - (g[0] - 1) * getVgap()) / g[0];
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                int row = i % g[0];
                int col = i / g[0];
                c.setBounds(in.left + col * (w + getHgap()), in.top + row * (h + getVgap()), w, h);
            }
        }
    }
}
