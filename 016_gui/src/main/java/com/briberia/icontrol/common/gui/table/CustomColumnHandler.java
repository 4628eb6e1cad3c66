package com.briberia.icontrol.common.gui.table;

import javax.swing.table.TableColumn;

/**
 * A table implementing this takes over column insertion from AddColumnAction. A null return from
 * addCustomColumn skips decoration.
 */
public interface CustomColumnHandler {

	/**
	 * Adds a new column to the table.
	 * 
	 * @param col column index.
	 * @param edited flag passed by the caller.
	 * @return the new column.
	 */
	public TableColumn addCustomColumn(int col, boolean edited);
	
	/**
	 * Removes a table column object.
	 * 
	 * @param removeCol column object to remove.
	 * @param updateModel true removes column from table model.
	 */
	public void removeCustomColumn(TableColumn removeCol, boolean updateModel);
}
