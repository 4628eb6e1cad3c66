package com.briberia.icontrol.common.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Extends a JTable with a popup menu that allows adding or removing columns
 * from the table.
 */
public class ColumnMenuHelper extends MouseAdapter implements Serializable
{

	private static final long serialVersionUID = 430L;

	private static final Logger log = Logger.getLogger(ColumnMenuHelper.class);

	private final CustomTableConfig tableInfo;

	private final JTable table;

	public ColumnMenuHelper(final CustomTableConfig tableInfo)
	{
		this.tableInfo = tableInfo;
		table = tableInfo.getJTable();
	}

	public void mouseClicked(final MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
		{
			this.showPopup(e);
		}
	}

	private void showPopup(final MouseEvent e)
	{
		// create popup menu
		final JPopupMenu popup = new JPopupMenu();
		// test if user can remove a column
		if (table.getColumnCount() > 1)
		{
			// get column index
			final int col = table.getColumnModel().getColumnIndexAtX(e.getX());
			// getColumnIndexAtX returns -1 when the click is past the last column.
			if (col >= 0)
			{
				// create menu
				final JMenuItem item = createRemoveColumnMenuItem(col);
				// test for item
				if (item != null)
				{
					// add item
					popup.add(item);
					popup.addSeparator();
				}
			}
		}
		// add add-column sub menu
		popup.add(createAddColumnMenu());
		// show the popup
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private JMenu createAddColumnMenu()
	{
		final JMenu menu = new JMenu("Add other columns");

		// retrieve hidden columns
		final List<Integer> hiddenCols = TableUtils.getHiddenColumnIndices(table);
		// get invisible columns
		final int[] invisibleCols = tableInfo.getInvisibleColumns();
		// test for invisible columns
		if (invisibleCols != null)
		{
			for (int col : invisibleCols)
			{
				// Integer.valueOf forces removal by value. remove(int) would remove by list
				// position instead.
				hiddenCols.remove(Integer.valueOf(col));
			}
		}

		if (log.isDebugEnabled())
		{
			log.debug("createAddColumnMenu - choices: " + hiddenCols);
		}

		// test for hidden columns menu items
		if (hiddenCols.isEmpty())
		{
			// disable the menu
			menu.setEnabled(false);
			return menu;
		}

		// add an "Add all" item
		menu.add(AddColumnAction.createAddAll(table, tableInfo.getColDecorator(), tableInfo.getInvisibleColumns()));
		menu.addSeparator();

		for (final Iterator<Integer> iter = hiddenCols.iterator(); iter.hasNext();)
		{
			final int col = iter.next();
			// determine the column's name
			final String name = table.getModel().getColumnName(col);
			// create menu item by AddColumnAction
			menu.add(new AddColumnAction(name, table, col, tableInfo.getColDecorator()));
		}
		return menu;
	}

	/**
	 * Returns null when the column may not be removed, for example when it is locked.
	 */
	private JMenuItem createRemoveColumnMenuItem(final int viewIndex)
	{
		final RemoveColumnAction removeAction = new RemoveColumnAction(table,
				viewIndex, tableInfo.getLockedColumns());
		// test if removal is allowed
		if (!removeAction.isAllowed())
		{
			return null;
		}
		return new JMenuItem(removeAction);
	}
}
