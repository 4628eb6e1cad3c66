/*
 * Stand-in for the layout of the JBuilder component library (no registry serves it):
 * only the members the web creator calls, written from its callers.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Lays the visible components out in one column, each at its preferred height and as wide as
 * the container (hfill); the column sits at the top, middle or bottom of the container.
 */
public class VerticalFlowLayout implements LayoutManager, Serializable {
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private int align;
    private int hgap;
    private int vgap;
    private boolean hfill;
    private boolean vfill;

    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int alignment) {
        this(alignment, 5, 5, true, false);
    }

    public VerticalFlowLayout(int alignment, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = alignment;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public int getAlignment() { return align; }
    public void setAlignment(int alignment) { align = alignment; }
    public int getHgap() { return hgap; }
    public void setHgap(int hgap) { this.hgap = hgap; }
    public int getVgap() { return vgap; }
    public void setVgap(int vgap) { this.vgap = vgap; }
    public boolean getHorizontalFill() { return hfill; }
    public void setHorizontalFill(boolean hfill) { this.hfill = hfill; }
    public boolean getVerticalFill() { return vfill; }
    public void setVerticalFill(boolean vfill) { this.vfill = vfill; }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            int n = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {
                    Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                    dim.width = Math.max(dim.width, d.width);
                    dim.height += d.height;
                    n++;
                }
            }
            if (n > 1) {
                dim.height += (n - 1) * vgap;
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right + hgap * 2;
            dim.height += insets.top + insets.bottom + vgap * 2;
            return dim;
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = target.getWidth() - (insets.left + insets.right + hgap * 2);
            int height = target.getHeight() - (insets.top + insets.bottom + vgap * 2);
            int used = 0;
            int n = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {
                    used += m.getPreferredSize().height;
                    n++;
                }
            }
            if (n > 1) {
                used += (n - 1) * vgap;
            }
            // with vfill the last component takes the height left over
            int extra = Math.max(0, height - used);
            int y = insets.top + vgap;
            if (!vfill) {
                if (align == MIDDLE) {
                    y += extra / 2;
                }
                else if (align == BOTTOM) {
                    y += extra;
                }
            }
            int seen = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component m = target.getComponent(i);
                if (!m.isVisible()) {
                    continue;
                }
                seen++;
                Dimension d = m.getPreferredSize();
                int h = d.height + (vfill && seen == n ? extra : 0);
                int w = hfill ? width : Math.min(d.width, width);
                m.setBounds(insets.left + hgap, y, w, h);
                y += h + vgap;
            }
        }
    }
}
