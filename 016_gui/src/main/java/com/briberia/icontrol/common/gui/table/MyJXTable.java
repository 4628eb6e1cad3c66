package com.briberia.icontrol.common.gui.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swing.JXTable;

/**
 * The table of the tool panels, with a check box renderer for Boolean columns.
 */
public class MyJXTable extends JXTable {
    private static final long serialVersionUID = 1L;

    public MyJXTable() {
        super();
    }

    public MyJXTable(TableModel model) {
        super(model);
    }

    /**
     * Shows a Boolean as a centered check box, in the colors of the row (so the highlighters
     * apply to it).
     */
    public static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
        private static final long serialVersionUID = 1L;

        public BooleanRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setSelected(Boolean.TRUE.equals(value));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setEnabled(table.isCellEditable(row, column));
            return this;
        }
    }
}
