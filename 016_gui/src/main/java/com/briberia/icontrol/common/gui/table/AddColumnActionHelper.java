package com.briberia.icontrol.common.gui.table;

import javax.swing.JMenu;
import javax.swing.JTable;

/**
 * <code>AddColumnActionHelper</code> provides a factory to create menu items
 * that allow adding columns to JTables from a popup menu.
 * 
 */
public class AddColumnActionHelper
{

	private final JTable table;

	private final ColumnDecorator decorator;

	private int[] invisibleColumns;

	/**
	 * Create new AddColumnActionHelper for the provided table.
	 * 
	 * @param table
	 *            the table to extend with the add column functionality.
	 * @param decorator
	 *            the column decorator used to decorate columns.
	 */
	public AddColumnActionHelper(final JTable table,
			final ColumnDecorator decorator)
	{
		// Null invisible columns means none are passed to the menu.
		this(table, decorator, null);
	}

	/**
	 * Create new AddColumnActionHelper for the provided table.
	 * 
	 * @param table
	 *            the table to extend with the add column functionality.
	 * @param decorator
	 *            the column decorator used to decorate columns.
	 * @param invisibleColumns
	 *            the columns that are passed to the menu as invisible columns.
	 */
	public AddColumnActionHelper(final JTable table,
			final ColumnDecorator decorator, final int[] invisibleColumns)
	{
		// store members
		this.table = table;
		this.decorator = decorator;
		// store invisible columns
		this.invisibleColumns = invisibleColumns;
	}

	/**
	 * Creates the popup menu for the AddColumnActionHelper.
	 * 
	 * @return the popup menu for the AddColumnActionHelper.
	 */
	public JMenu createMenu()
	{
		// Builds a new menu on each call from the current invisibleColumns, so setInvisibleColumns
		// affects only later menus.
		return TableUtils.createAddColumnMenu(this.table, this.decorator,
				this.getInvisibleColumns());
	}

	public int[] getInvisibleColumns()
	{
		return invisibleColumns;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	public void setInvisibleColumns(int[] cols)
	{
		this.invisibleColumns = cols;
	}
}
