package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.common.gui.table.TableSorter;

import javax.swing.table.TableModel;

/**
 * This customization of a JTable enables sorting by
 * clicking on the column headers. A sort on primary column
 * can be made by clicking on its header. A sort on the secondary column
 * can be done by keeping the ctrl key down and clicking on its header.
 * <p>
 * When the sort is applied to the table its model is switched with a decorator that 
 * intercepts row based method calls and switches the rows.
 * Therefore, to get the actual value or the selected index of row <code>viewIndex</code> 
 * one has to call 
 * <pre>
 *    int modelIndex = table.getModelRow(viewIndex)
 *    Object value = model.getValueAt(modelIndex, colValue);
 * </pre>
 * or, for example, 
 * <pre>
 *    table.setRowSelectionInterval(viewIndex, viewIndex);
 *    int modelIndex = table.getSelectedModelRow();
 *    Object value = model.getValueAt(modelIndex, colValue);
 * </pre>
 * instead of directly using the table.
 * 
 */
public class SortedJTable extends CustomJTable
{
	private static final long serialVersionUID = 320L;
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;
	
	private static final String TOOLTIP_SORT = "<html>Click to specify sorting;<br>Ctrl-Click to specify secondary sorting</html>";
	private final TableSorter sortModel;

	/**
	 * The table's model becomes the TableSorter wrapping the given model, so row indices from the
	 * table are view indices.
	 */
	public SortedJTable(TableModel model)
	{
		sortModel = new TableSorter(model);
		// Attaching the header lets the sorter react to header clicks.
		sortModel.setTableHeader(getTableHeader());
		super.setModel(sortModel);
		super.getTableHeader().setToolTipText(TOOLTIP_SORT);
	}
	/**
	 * Get the item in the model that has its index viewRow. 
	 * When the table is sorted, the view index may be different than the row (index) in the model.
	 * To obtain the selected value in the model one has to call something like
	 * <pre>
	 *    int viewRow = resultTable.getSelectedRow();
	 *    int modelRow = resultTable.getModelRow(viewRow);
	 *    Object selectedValue = resultTable.getModel().getValueAt(modelRow, someColumnIndex);
	 *    // do something with selectedValue
	 * </pre>
	 * 
	 * @param viewRow index of row in table
	 * @return index of viewRow; this item is the not-necesarily sorted model
	 */
	public int getModelRow(int viewRow) {
		// Maps a view row to the row of the wrapped model. Pass only valid view rows.
		return sortModel.modelIndex(viewRow);
	}
	/**
	 * Set sorting for column col.
	 * 
	 * @param col column index
	 * @param dir sorting status
	 * @see #NOT_SORTED
	 * @see #ASCENDING
	 * @see #DESCENDING
	 */
	public void setSortingStatus(int col, int dir) {
		// dir is expected to be DESCENDING, NOT_SORTED or ASCENDING.
		sortModel.setSortingStatus(col, dir);
	}
	/**
	 * Get the selected item in the model that correspondes to the selected item in the view.
	 * When the table is sorted, the selected index may be different than the row (index) in the model.
	 * To obtain the selected value in the model one has to call something like
	 * <pre>
	 *    int selectedModelRow = resultTable.getSelectedModelRow();
	 *    Object selectedValue = resultTable.getModel().getValueAt(selectedModelRow, someColumnIndex);
	 *    // do something with selectedValue
	 * </pre>
	 * 
	 * @return index in model; -1 if no selected item
	 */
	public int getSelectedModelRow() {
		int viewRow = super.getSelectedRow();
		// -1 from getSelectedRow means no selection and is returned as it is, not mapped.
		return viewRow < 0 ? -1 : sortModel.modelIndex(viewRow);
	}
	/**
	 * Get the selected items in the model.
	 *
	 * @see #getSelectedModelRow()
	 * @return not null
	 */
	public int[] getSelectedModelRows() {
		// getSelectedRows returns a new array, so it is converted in place. It is empty when
		// nothing is selected and keeps view order.
		int selectedViewRows[] = super.getSelectedRows();
		for (int i = 0; i < selectedViewRows.length; i++) {
			selectedViewRows[i] = sortModel.modelIndex(selectedViewRows[i]);
		}

		return selectedViewRows;
	}
}
