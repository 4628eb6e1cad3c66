/*
 * Swing button standing for one category node: clicking it passes that node to the owning panel's
 * setSelection, and its label is the node's simple name. Its background is worked out again before
 * every paint: darker green when the node is a parent of the panel's current node, dark green
 * otherwise. The panel calls repaintIfNeeded after a selection change, so only buttons whose
 * stored colour is out of date get repainted. A MetalButtonUI subclass makes the pressed colour
 * darker green as well.
 */
package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.icontrol.widget.categoryindex.CategoryIndexNode;
import com.briberia.icontrol.widget.util.Colors;
import com.briberia.icontrol.widget.util.HasFixedColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.plaf.metal.MetalButtonUI;

public class CategoryIndexButton extends CustomButton implements HasFixedColors {
    private final CategoryIndexNode node;
    private final CategoryIndexPanel panel;

    public CategoryIndexButton(final CategoryIndexPanel panel, final CategoryIndexNode node) {
        super();

        this.panel = panel;
        this.node = node;

        String name = node.getSimpleName();
        setText(name);

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.setSelection(node);
            }
        });

        this.setBackground(Colors.DARK_GREEN);
        this.setForeground(Colors.WHITE);

        setUI(new CategoryIndexButtonUI());
    }

    /**
     * The colour is set at paint time, so it always matches the panel's current node at the moment
     * of drawing, however the selection changed.
     */
    protected void paintComponent(Graphics g) {
        Color background = getExpectedBackgroundColor();
        setBackground(background);

        super.paintComponent(g);
    }

    public Color getExpectedBackgroundColor() {
        // if the node is the parent of the current selection
        // we paint the background a different color

        return (node.isParentOf(panel.getCurrent())) ? Colors.DARKER_GREEN : Colors.DARK_GREEN;
    }

    /**
     * The background stored by the last paint is compared with the colour the panel state now
     * calls for; repaint is requested only when they differ.
     */
    public void repaintIfNeeded() {
        if (!getBackground().equals(getExpectedBackgroundColor())) {
            repaint();
        }
    }

    public CategoryIndexNode getNode() {
        return node;
    }

    /**
     * MetalButtonUI fills a pressed button with the getSelectColor colour, so the pressed state
     * matches the parent highlight.
     */
    private static class CategoryIndexButtonUI extends MetalButtonUI {
        protected Color getSelectColor() {
            return Colors.DARKER_GREEN;
        }
    }
}
