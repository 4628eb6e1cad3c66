package com.briberia.commons.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

/**
 * A popup menu that lays its items out in as many columns as it needs to fit in the height of the
 * display area it opens in (less the insets), so long menus stay on screen.
 */
public class JLongPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    public JLongPopupMenu(String label, Insets parentInsets, Rectangle parentArea) {
        super(label);
        setLayout(new ColumnLayout(parentInsets, parentArea, 0));
    }

    /**
     * Lays components top to bottom, starting a new column when the next one would pass the
     * height available, or after maxPerColumn components when that is above 0.
     */
    static class ColumnLayout implements LayoutManager {

        private final Insets parentInsets;

        private final Rectangle parentArea;

        private final int maxPerColumn;

        ColumnLayout(Insets parentInsets, Rectangle parentArea, int maxPerColumn) {
            this.parentInsets = parentInsets == null ? new Insets(0, 0, 0, 0) : parentInsets;
            this.parentArea = parentArea;
            this.maxPerColumn = maxPerColumn;
        }

        private int availableHeight(Container parent) {
            if (parentArea == null) {
                return Integer.MAX_VALUE;
            }
            Insets own = parent.getInsets();
            return Math.max(1, parentArea.height - parentInsets.top - parentInsets.bottom - own.top - own.bottom);
        }

        /** Lays out (when place is true) and gives the size of the content. */
        private Dimension layout(Container parent, boolean place) {
            Insets own = parent.getInsets();
            int available = availableHeight(parent);
            int x = own.left;
            int y = 0;
            int columnWidth = 0;
            int height = 0;
            int inColumn = 0;
            int columnStart = 0;
            int count = parent.getComponentCount();
            for (int i = 0; i <= count; i++) {
                Component c = i < count ? parent.getComponent(i) : null;
                Dimension d = c == null ? null : c.getPreferredSize();
                boolean wrap = c == null
                    || (inColumn > 0 && (y + d.height > available || (maxPerColumn > 0 && inColumn >= maxPerColumn)));
                if (wrap) {
                    if (place) {
                        int cy = own.top;
                        for (int j = columnStart; j < i; j++) {
                            Component placed = parent.getComponent(j);
                            int h = placed.getPreferredSize().height;
                            placed.setBounds(x, cy, columnWidth, h);
                            cy += h;
                        }
                    }
                    height = Math.max(height, y);
                    x += columnWidth;
                    y = 0;
                    columnWidth = 0;
                    inColumn = 0;
                    columnStart = i;
                }
                if (c != null) {
                    y += d.height;
                    columnWidth = Math.max(columnWidth, d.width);
                    inColumn++;
                }
            }
            return new Dimension(x + own.right, height + own.top + own.bottom);
        }

        public void layoutContainer(Container parent) {
            layout(parent, true);
        }

        public Dimension preferredLayoutSize(Container parent) {
            return layout(parent, false);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return layout(parent, false);
        }

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }
    }
}
