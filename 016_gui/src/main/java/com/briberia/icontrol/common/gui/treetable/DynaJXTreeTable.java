package com.briberia.icontrol.common.gui.treetable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swing.treetable.TreeTableModel;

public class DynaJXTreeTable extends CustomMirandaTreeTable {
    /** Id for serialization. */
    private static final long serialVersionUID = 400L;

    /** Listener which links this tree table to the wrapped model. */
    private final DynaTreeTableModelSynchronizer syncer = new DynaTreeTableModelSynchronizer();

    /**
     * Creates a new instance with {@link DynaTreeTableModelImpl} logic of the wrapped table.
     */
    public DynaJXTreeTable() {
        this(new DynaTreeTableModelImpl());
    }

    /**
     * Creates a new instance with the specified model.
     * 
     * @param dynaTreeModel data model of this dyna table
     */
    public DynaJXTreeTable(final DynaTreeTableModel dynaTreeModel) {
        super(dynaTreeModel);
        // The syncer field is initialised only after super returns, which is why the listener is
        // registered here.
        dynaTreeModel.addDynaTreeTableModelListener(syncer);
    }

    /**
     * Adds a column to this TreeTable. Removed and hidden columns are not added.
     * 
     * @param col column to add.
     */
    @Override
    public void addColumn(final TableColumn col) {
        // The one-argument form honours the removed and hidden flags.
        addColumn(col, false);
    }

    /**
     * Adds a column to this TreeTable. Removed and hidden columns are only added on request.
     * 
     * @param col column to add
     * @param forced <b>true</b> in case {@link ExtendedColumn#isRemoved()} and {@link ExtendedColumn#isHidden()} should be ignored
     */
    public void addColumn(final TableColumn col, boolean forced) {
        // Columns that are not ExtendedColumn instances are always added.
        if (!forced && col instanceof CustomMirandaTreeTable.ExtendedColumn) {
            CustomMirandaTreeTable.ExtendedColumn extCol = (CustomMirandaTreeTable.ExtendedColumn) col;
            if (extCol.isRemoved() || extCol.isHidden()) {
                // Removed or hidden columns are skipped silently, and the caller gets no
                // indication.
                return;
            }
        }

        super.addColumn(col);
    }

    /**
     * Removes a column from the TreeTable. Handles sticky columns, which are not allowed to be removed.
     * 
     * @param col column to be removed
     */
    @Override
    public void removeColumn(final TableColumn col) {
        removeColumn(col, false);
    }

    /**
     * Removes a column from the TreeTable. Handles sticky columns, which are not allowed to be removed.
     * 
     * @param col column to be removed
     * @param forced <b>true</b> in case {@link ExtendedColumn#isSticky()} should be ignored
     */
    public void removeColumn(final TableColumn col, boolean forced) {
        // ignore sticky columns
        if (!forced && col instanceof CustomMirandaTreeTable.ExtendedColumn) {
            CustomMirandaTreeTable.ExtendedColumn extCol = (CustomMirandaTreeTable.ExtendedColumn) col;
            if (extCol.isSticky()) {
                // Unless forced, sticky columns stay in place without notice.
                return;
            }
        }

        super.removeColumn(col);
    }

    /**
     * Removes all columns from the TreeTable.
     * 
     * @param forced
     *        <b>true</b> in case {@link ExtendedColumn#isSticky()} should be ignored
     */
    public void removeAllColumns(boolean forced) {
        // The count is taken once. Columns are visited from the last view index down, so neither a
        // removal nor a skipped sticky column shifts the ones still to be visited.
        int count = getColumnCount();
        for (int i = count - 1; i >= 0; i--) {
            removeColumn(getColumnExt(i), forced);
        }
    }

    /**
     * Moves the given table column to its default position, deduced from an ascending modelIndex order. The column must already have been added to the receiver.
     * 
     * @param col the column to move
     */
    protected void moveColumnToPreferredPosition(final TableColumn col) {
        int modelIndex = col.getModelIndex();
        // This returns -1 when the column is not shown, hence the precondition that col has
        // already been added.
        int oldIndex = convertColumnIndexToView(modelIndex);
        int newIndex = oldIndex;

        // Find the first column, in getColumns order, with a larger model index and take its view
        // position. Example: view model indices [0, 2, 3, 1] and col index 1 give oldIndex 3; the
        // first larger index is 2 at view 1, and moveColumn(3, 1) yields [0, 1, 2, 3]. Every
        // column must be an ExtendedColumn for the cast.
        List allCols = getColumns();
        for (Iterator iter = allCols.iterator(); iter.hasNext();) {
            CustomMirandaTreeTable.ExtendedColumn currCol = (CustomMirandaTreeTable.ExtendedColumn) iter.next();
            int currIndex = currCol.getModelIndex();
            if (currIndex > modelIndex) {
                newIndex = convertColumnIndexToView(currIndex);
                break;
            }
        }

        // check for resort needed
        if (newIndex != oldIndex) {
            moveColumn(oldIndex, newIndex);
        }
    }

    /**
     * Assigns a new model and moves the synchronizer from the old to the new model, where these are {@link DynaTreeTableModel}s.
     *
     * @param treeModel new data model of this table
     */
    @Override
    public void setTreeTableModel(final TreeTableModel treeModel) {
        TreeTableModel oldModel = getTreeTableModel();
        // The listener leaves the old model before the switch, so it never hears from two models
        // at once.
        if (oldModel instanceof DynaTreeTableModel) {
            ((DynaTreeTableModel) oldModel).removeDynaTreeTableModelListener(syncer);
        }

        // set new model
        super.setTreeTableModel(treeModel);

        // add synchronizer
        if (treeModel instanceof DynaTreeTableModel) {
            // Models that are not a DynaTreeTableModel get no synchronizer, so their column count
            // changes are not followed.
            DynaTreeTableModel newModel = (DynaTreeTableModel) treeModel;
            newModel.addDynaTreeTableModelListener(syncer);
        }
    }

    /**
     * Modifies the table to match the wrapped treeModel column count.
     * 
     * @param e model event which has occured
     */
    protected void doColumnCountChanged(final DynaTreeTableModelEvent e) {
        // A HEADER_ROW event tells JTable that the structure changed. With
        // autoCreateColumnsFromModel set, JTable rebuilds the columns, which passes through
        // addColumn.
        tableChanged(new TableModelEvent(getModel(), TableModelEvent.HEADER_ROW));
    }

    /**
     * Modifies the table to match the wrapped treeModel content size.
     * 
     * @param e model event which has occured
     */
    protected void doTableContentChanged(final DynaTreeTableModelEvent e) {
        // Headers are refreshed before the rows. The update covers rows 0 to getRowCount() - 1,
        // for example rows 0 to 4 for five rows; with no rows the last row is -1.
        updateColumnHeader(TableModelEvent.ALL_COLUMNS);
        tableChanged(new TableModelEvent(getModel(), 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
    }

    /**
     * Updates the column headers of the table, in case the column(s) have been renamed.
     * 
     * @param colIx index of the column which has been renamed, or {@link TableModelEvent#ALL_COLUMNS} for all columns
     */
    public void updateColumnHeader(final int colIx) {
        List columnList = getColumns();

        if (colIx != TableModelEvent.ALL_COLUMNS) {
            // replace one specific column
            String newColumnHeader = getModel().getColumnName(colIx);

            for (Iterator iter = columnList.iterator(); iter.hasNext();) {
                TableColumn column = (TableColumn) iter.next();
                // Only the first column with this model index is renamed. When none is shown,
                // nothing changes except the repaint.
                if (column.getModelIndex() == colIx) {
                    column.setHeaderValue(newColumnHeader);
                    break;
                }
            }
        } else {
            // traverse through all columns
            TableModel dataModel = getModel();
            for (Iterator iter = columnList.iterator(); iter.hasNext();) {
                TableColumn column = (TableColumn) iter.next();
                column.setHeaderValue(dataModel.getColumnName(column.getModelIndex()));
            }
        }

        // show updates
        getTableHeader().repaint();
    }

    /** {@inheritDoc} */
    @Override
    public List getColumns() {
        List columnList = super.getColumns();

        // fall back to the columns of the column model
        if (columnList == null) {
            columnList = new ArrayList();

            TableColumnModel cm = getColumnModel();
            int count = cm.getColumnCount();
            for (int i = 0; i < count; i++) {
                TableColumn column = cm.getColumn(i);
                if (column != null) {
                    columnList.add(column);
                }
            }
        }

        return columnList;
    }

    /**
     * Returns a map of the current columns of this table with column-model-index keys. Map entry order is the order of {@link #getColumns()}.
     * 
     * @return map of current columns
     */
    public Map<Integer, TableColumn> getColumnMap() {
        Map<Integer, TableColumn> currentCols = new LinkedHashMap<Integer, TableColumn>();
        for (Iterator iter = getColumns().iterator(); iter.hasNext();) {
            CustomMirandaTreeTable.ExtendedColumn col = (CustomMirandaTreeTable.ExtendedColumn) iter.next();
            // LinkedHashMap keeps the getColumns order. A repeated model index keeps its first
            // position but holds the last column. Every column must be an ExtendedColumn for the
            // cast.
            currentCols.put(col.getModelIndex(), col);
        }
        return currentCols;
    }

    /**
     * Listens to {@link DynaTreeTableModel} changes, as indicated by the interface.
     */
    private class DynaTreeTableModelSynchronizer implements DynaTreeTableModelListener {
        /**
         * Handles column count and table content changes.
         * 
         * @param e model event which has occured
         */
        public void handleDynaModelEvent(DynaTreeTableModelEvent e) {
            switch (e.getType()) {
            case DynaTreeTableModelEvent.COLUMN_COUNT_CHANGED:
                doColumnCountChanged(e);
                break;

            case DynaTreeTableModelEvent.TABLE_CONTENT_CHANGED:
                doTableContentChanged(e);
                break;

            // Other event types are ignored.
            default:
                // do nothing
            }
        }
    } // class
}
