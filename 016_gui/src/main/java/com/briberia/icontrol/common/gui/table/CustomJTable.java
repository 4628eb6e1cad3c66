package com.briberia.icontrol.common.gui.table;

import javax.swing.table.TableModel;

/**
 * The table of the first versions, now the same as {@link CustomJTableV2}.
 */
public class CustomJTable extends CustomJTableV2 {
    private static final long serialVersionUID = 1L;

    public CustomJTable() {
        super();
    }

    public CustomJTable(TableModel dm) {
        super(dm);
    }
}
