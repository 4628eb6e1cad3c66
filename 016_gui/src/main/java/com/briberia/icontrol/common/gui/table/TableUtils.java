package com.briberia.icontrol.common.gui.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;

/**
 * Utility class that manipulates the cell renderers, rows, and column in a table. This class provides
 * methods to find all of the headers that are hidden and visible.
 */
public class TableUtils {
    /**
     * Creates enough vertical space in the table for all of the rows to be displayed
     * without needing to resize the rows themselves. Determines the maximum preferred
     * row height in the table and then sets all of the rows in the table to that height.
     *
     * @param table the table you want to pack the rows on to
     * @param margin the amount of vertical padding you want around the component in the cell
     *
     */
    public static void packRowsSameHeight (JTable table, int margin) {
        // The table must have at least one row. With none, the maximum is 0, and JTable rejects a
        // row height below 1 with IllegalArgumentException.
        int maxH = getMaxPreferredRowHeight(table, margin);
        table.setRowHeight(maxH);
    }

    /**
     * Pack all of the rows based on their preferred sizes
     *
     * @param table the table you want to pack the rows on to
     */
    public static void packRows (JTable table) {
        packRows (table, 0, table.getRowCount(), 0);
    }

    /**
     * Pack all of the rows that intersect the range [row1, row2)
     *
     * @param table the table you want to pack the rows on to
     * @param row1 the starting row you'd like to adjust
     * @param row2 the row after the last row you'd like to adjust
     * @param margin the margin you want in the table cell
     *
     */
    public static void packRows (JTable table, int row1, int row2, int margin) {
        // row2 is exclusive. A row's height is set only when it differs, which avoids resize
        // events for rows that already fit.
        for (int r = row1; r < row2; r++) {
            // get highest preferred height of every column in the row
            int h = getPreferredRowHeight(table, r, margin);

            // set row height
            if (table.getRowHeight(r) != h) {
                table.setRowHeight(r, h);
            }
        }
    }

    /**
     * Return the preferred height of a row, which is at least the default row height
     *
     * @param table the table the row belongs to
     * @param rowIndex the row you want to calculate the correct row height for
     * @param margin the margin you want in the table cell
     *
     */

    public static int getPreferredRowHeight(JTable table, int rowIndex, int margin) {
        // Get the current default height for all rows
        // start off by assuming the max height is the default value
        int height = table.getRowHeight();

        // Determine highest cell in the row
        for (int c=0; c<table.getColumnCount(); c++) {

            // Starting from the table's default height means rows never shrink below it. For
            // example, with a default of 16 and margin 2, a 10-pixel cell gives 16 and a 20-pixel
            // cell gives 24.
            TableCellRenderer renderer = table.getCellRenderer(rowIndex, c);
            // prepareRenderer loads the cell's value into the renderer, so the size reflects the
            // actual content.
            Component comp = table.prepareRenderer(renderer, rowIndex, c);
            // The margin is added both above and below.
            int h = comp.getPreferredSize().height + 2*margin;

            // now check to see whether or not we've found the max
            // if we have then stick it back in the height variable
            height = Math.max(height, h);
        }

       return height;
    }

    /**
     * Return the maximum preferred row height of the table so that every
     * row will be fully visible. Retrieves the preferred row height via a call to <code>getPreferredRowHeight</code>
     * for each one of the rows and simply retrieves the Maximum entry
     *
     * @param table the JTable you want to calculate the max preferred row height on
     * @param margin the amount of vertical padding you want in the component
     *
     * @return an <code>int</code> that represents the maximumn row height for the entire component
     */
    public static int getMaxPreferredRowHeight(JTable table, int margin) {
        int count = table.getRowCount();
        int max = 0;

        for (int i=0; i<count; i++) {
            int h = getPreferredRowHeight(table, i, margin);
            if (h > max) {
                max = h;
            }
        }

        return max;
    }

    /**
     * Sets the preferred width of every visible column so that each column
     * will be just wide enough to show the column head and the widest cell in the column.
     * margin pixels are added to the left and right (resulting in an additional width of 2*margin pixels).
     *
     * @param table the table you want to pack the columns on to
     * @param margin the amount of horizontal padding you want around the component in the cell
     *
     */
    public void packColumns(JTable table, int margin) {

        /*
         * Turn off auto-resizing so the preferred widths are kept
         */
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        /*
         * Pack each one of the columns based on the size of the largest entry in each column
         */
        for (int c=0; c<table.getColumnCount(); c++) {
            packColumn(table, c, margin);
        }
    }

    /**
     * Sets the preferred width of the visible column specified by colIndex. The column
     * will be just wide enough to show the column head and the widest cell in the column.
     * margin pixels are added to the left and right (resulting in an additional width of 2*margin pixels).
     *
     * @param table the table you want to pack the column on to
     * @param colIndex the column you want to adjust
     * @param margin the amount of horizontal padding you want around the component in the cell
     *
     */
    public void packColumn (JTable table, int colIndex, int margin) {
        // colIndex is a view index, and it is also used as the view column for getValueAt below.
        TableColumnModel colModel = table.getColumnModel();
        TableColumn col = colModel.getColumn(colIndex);
        int width = 0;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }

        // Row 0 and column 0 are placeholder coordinates for the header renderer.
        Component c = renderer.getTableCellRendererComponent(
            table, col.getHeaderValue(), false, false, 0, 0);

        // Example: a 60-pixel header, a widest cell of 85 and margin 3 give 85+6=91.
        width = c.getPreferredSize().width;

        // Get maximum width of column data
        for (int r=0; r<table.getRowCount(); r++) {
            renderer = table.getCellRenderer(r, colIndex);

            c = renderer.getTableCellRendererComponent(table, table.getValueAt(r, colIndex), false, false, r, colIndex);
            width = Math.max(width, c.getPreferredSize().width);
        }

        // Add agreed upon margin
        width += 2*margin;

        // Set the width
        col.setPreferredWidth(width);
    }

    /**
     * Retrieves a list of all visible columns in the table.
     *
     * @param table the table you'd like to get a list of columns on
     *
     * @return the List of numbers representing visible columns, based on the model index
     */
    public static List<Integer> getVisibleColumnIndices(JTable table) {
        TableColumnModel colModel = table.getColumnModel();
        ArrayList<Integer> list = new ArrayList<Integer>();
        int count = colModel.getColumnCount();

        for (int i = 0; i < count; i++) {
            // Entries follow view order, one per displayed column.
            list.add (new Integer(colModel.getColumn(i).getModelIndex()));
        }

        return list;
    }

    /**
    * Returns a List
    * <code>Integer</code> indices of the columns, according to
     * the <code>TableModel</code>,
    * that are currently hidden.
    */
    public static List<Integer> getHiddenColumnIndices(JTable table) {
        List<Integer> currIndices = getVisibleColumnIndices (table);
        ArrayList<Integer> list = new ArrayList<Integer>();

        int newCount = table.getModel().getColumnCount();
        for (int i = 0; i < newCount; i++) {
            // i is boxed to Integer, so contains compares by value.
            if (!currIndices.contains(i)) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Show only the columns of <code>jtable</code> specified by the values in
     * <code>indices</code>, which correspond to the indices retrieved
     * from the TableModel of the
     * <code>jtable</code>.
     *
     * @param jtable the table you're working on
     * @param indices the array of integers that are the indices you want visible, ordered
     *   left to right in <code>jtable</code>
     */
    public static void setVisibleColumns (JTable jtable, int[] indices)
    {
        // Null or empty input leaves the columns unchanged.
        if (jtable == null || indices == null || indices.length < 1) {
            return;
        }

        // All columns are rebuilt from the model first, so previously hidden columns can be shown
        // again. The new columns start with default widths.
        jtable.createDefaultColumnsFromModel();
        TableColumnModel colModel = jtable.getColumnModel();
        int count = colModel.getColumnCount();
        TableColumn[] selectCols = new TableColumn[indices.length];

        for (int i = 0; i < indices.length; i++) {
            // Indices the model does not have convert to -1 and leave a null slot, which is
            // skipped below.
            int idx = jtable.convertColumnIndexToView(indices[i]);
            if(idx >= 0 && idx < count) {
                selectCols[i] = colModel.getColumn(idx);
            }
        }

        for (int i = 0; i < count; i++) {
            // Index 0 is removed each time, since every removal shifts the remaining columns left.
            colModel.removeColumn(colModel.getColumn(0));
        }

        // Columns are re-added in array order, so the order of indices sets their left-to-right
        // order.
        for (int i = 0; i < selectCols.length; i++) {
            TableColumn col = selectCols[i];
            if(col != null) {
                colModel.addColumn(col);
            }
        }
    }

    /**
     * Hide the columns from <code>table</code> specified by the values in
     * <code>invisibles</code>, which correspond to the indices retrieved
     * from the TableModel of the
     * <code>table</code>.
     *
     * @param table the table you're working on
     * @param invisibles the list of indices that represent the columns that
     *   you'd like hidden
     */
    public static void hideColumns (JTable table, List<Integer> invisibles) {
        TableColumnModel colModel = table.getColumnModel();
        Iterator iterator = invisibles.iterator();

        while (iterator.hasNext()) {
            int modelIndex = ((Integer)iterator.next()).intValue();
            // The view index is looked up per entry, because each removal shifts later columns.
            // Already hidden columns give -1 and are skipped.
            int viewIndex = table.convertColumnIndexToView(modelIndex);

            if(viewIndex >= 0 && viewIndex < colModel.getColumnCount()) {
                TableColumn col = colModel.getColumn(viewIndex);
                colModel.removeColumn(col);
            }
        }
    }

    /**
     * Hide the columns from <code>table</code> specified by the values in
     * <code>invisibles</code>, which correspond to the indices retrieved
     * from the TableModel of the
     * <code>table</code>.
     *
     * @param table the table you're working on
     * @param invisibles the array of indices that represent the columns that
     *   you'd like hidden
     */
    public static void hideColumns(JTable table, int[] invisibles) {
        if (invisibles != null) {
            // A null array hides nothing.
            TableUtils.hideColumns(table, Arrays.asList(ArrayUtils.toObject(invisibles)));
        }
    }

    /**
     * Construct a menu that has menu items that is used to unhide columns that are presently hidden
     *
     * @param table the table which you want to have the menu based on
     * @param decorator the decorator that has the information you'd like to place on the column headers
     * @param invisibleCols the implicitly invisible columns passed in as indices
     *
     * @return the <code>JMenu</code> that is constructed and populated with a list of columns that
     *   you may want to add
     */
    public static JMenu createAddColumnMenu(JTable table, ColumnDecorator decorator, int[] invisibleCols) {
        JMenu menu = new JMenu("Add other columns");
        List<Integer> remainCols = getHiddenColumnIndices(table);

        // ---- If invisible columns set ----
        if (invisibleCols != null) {
            // Columns listed in invisibleCols are not offered as separate items, even when hidden.
            remainCols.removeAll(Arrays.asList(ArrayUtils.toObject(invisibleCols)));
        }

        // ---- Some menu items to display? ----
        if (remainCols.isEmpty()) {
            // With nothing to add, a disabled empty menu is returned, never null.
            menu.setEnabled(false);
            return menu;
        }

        menu.add(AddColumnAction.createAddAll(table, decorator, invisibleCols));
        menu.addSeparator();

        // ---- Remaining columns ----
        for (Iterator it = remainCols.iterator(); it.hasNext();) {
            int col = ((Integer)it.next()).intValue();
            String name = table.getModel().getColumnName(col);
            menu.add(new AddColumnAction(name, table, col, decorator));
        }
        return menu;
    }

    /**
     * Sets the visible column widths of this table.
     *
     * @param jtable the table you're working on
     * @param widths the <code>int</code> array of widths where each value is a denormalized width
     */
    public static void setColumnWidths(JTable jtable, int[] widths) {
        if (jtable == null || widths == null || widths.length < 1) {
            return;
        }
        TableColumnModel colModel = jtable.getColumnModel();
        int count = colModel.getColumnCount();
        for (int i = 0; i < count; i++) {
            TableColumn col = colModel.getColumn(i);
            // Widths are matched by view position. Missing, zero or negative entries leave a
            // column's width unchanged, and extra entries are ignored.
            if (col != null && i < widths.length && widths[i] > 0) {
                col.setPreferredWidth(widths[i]);
            }
        }
    }
}
