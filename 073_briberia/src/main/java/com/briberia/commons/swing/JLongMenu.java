package com.briberia.commons.swing;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * A menu whose popup lays its items out in as many columns as it needs to fit in the height of
 * the display area (less the insets), or with at most a given number of items a column.
 */
public class JLongMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    public JLongMenu(String text, Insets parentInsets, Rectangle parentArea) {
        super(text);
        getPopupMenu().setLayout(new JLongPopupMenu.ColumnLayout(parentInsets, parentArea, 0));
    }

    public JLongMenu(String text, int maxItemPerColumn, Insets parentInsets, Rectangle parentArea) {
        super(text);
        getPopupMenu().setLayout(new JLongPopupMenu.ColumnLayout(parentInsets, parentArea, maxItemPerColumn));
    }

    public JLongMenu(Action action, Insets parentInsets, Rectangle parentArea) {
        this(action, 0, parentInsets, parentArea);
    }

    public JLongMenu(Action action, int maxItemPerColumn, Insets parentInsets, Rectangle parentArea) {
        super(action);
        getPopupMenu().setLayout(new JLongPopupMenu.ColumnLayout(parentInsets, parentArea, maxItemPerColumn));
    }
}
