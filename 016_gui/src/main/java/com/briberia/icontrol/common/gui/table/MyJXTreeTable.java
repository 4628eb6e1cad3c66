package com.briberia.icontrol.common.gui.table;

import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * The tree table of the tool panels, with a check box renderer for Boolean columns.
 */
public class MyJXTreeTable extends JXTreeTable {
    private static final long serialVersionUID = 1L;

    public MyJXTreeTable() {
        super();
    }

    public MyJXTreeTable(TreeTableModel model) {
        super(model);
    }

    /** See {@link MyJXTable.BooleanRenderer}. */
    public static class BooleanRenderer extends MyJXTable.BooleanRenderer {
        private static final long serialVersionUID = 1L;
    }
}
