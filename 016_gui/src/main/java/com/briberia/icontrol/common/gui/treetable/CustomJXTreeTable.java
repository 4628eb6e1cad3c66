package com.briberia.icontrol.common.gui.treetable;

import javax.swing.table.TableColumn;

import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.table.TableColumnExt;
import org.jdesktop.swing.treetable.TreeTableModel;
import org.jdesktop.swingx.table.ColumnFactory;

/**
 * Tree table whose columns are made by {@link #createColumn(int)}, so that a subclass can give
 * them more properties.
 */
public class CustomJXTreeTable extends JXTreeTable {
    private static final long serialVersionUID = 1L;

    public CustomJXTreeTable() {
        super();
    }

    public CustomJXTreeTable(TreeTableModel treeModel) {
        super(treeModel);
    }

    /**
     * @return the column to show the model column; it must be a TableColumnExt
     */
    protected TableColumn createColumn(int modelColumn) {
        return new TableColumnExt(modelColumn);
    }

    public ColumnFactory getColumnFactory() {
        return new ColumnFactory() {
            public org.jdesktop.swingx.table.TableColumnExt createTableColumn(int modelIndex) {
                return (org.jdesktop.swingx.table.TableColumnExt) createColumn(modelIndex);
            }
        };
    }
}
