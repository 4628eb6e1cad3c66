package com.briberia.icontrol.asi.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Boolean cell as a centered check box, in the table's selection colors.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public BooleanRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setSelected(Boolean.TRUE.equals(value));
        return this;
    }
}
