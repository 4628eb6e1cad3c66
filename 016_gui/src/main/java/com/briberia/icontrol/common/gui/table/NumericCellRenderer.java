package com.briberia.icontrol.common.gui.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers aligned to the right.
 */
public class NumericCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public NumericCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
