package com.briberia.icontrol.common.gui.table;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer that shows a component of its own for the values it knows
 * ({@link #getCustomComponent}), and the empty component for the others. Either is given the
 * colors of the row.
 */
public abstract class HybridTableCellRenderer implements TableCellRenderer, Serializable {
    private static final long serialVersionUID = 1L;

    /** Shown for the values that have no component of their own. */
    protected final JComponent emptyComponent;

    public HybridTableCellRenderer(JComponent emptyComponent) {
        this.emptyComponent = emptyComponent;
    }

    /**
     * @return the component that shows the value, or null to show the empty component
     */
    protected abstract JComponent getCustomComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JComponent c = getCustomComponent(table, value, isSelected, hasFocus, row, column);
        if (c == null) {
            c = emptyComponent;
        }
        c.setOpaque(true);
        c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        for (Component child : c.getComponents()) {
            child.setBackground(c.getBackground());
        }
        return c;
    }
}
