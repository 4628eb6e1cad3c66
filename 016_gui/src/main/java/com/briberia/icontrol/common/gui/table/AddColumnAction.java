package com.briberia.icontrol.common.gui.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * <code>AddColumnAction</code> provide an action that when invoked will add
 * the originally selected column to the managed JTable. Furthermore this
 * action allows to add all the not visible columns to the table.
 * 
 */
public class AddColumnAction extends AbstractAction
{

	private static final long serialVersionUID = 330L;

	private final Logger log = Logger.getLogger(AddColumnAction.class);

	/**
	 * A sentinel selectedColumn value. Model indices are never negative, so it cannot clash with a
	 * real column.
	 */
	private static final int ADD_ALL = -1;

	private final JTable table;

	private final ColumnDecorator decorator;

	private final int selectedColumn;

	/**
	 * May be null, in which case ArrayUtils.contains returns false and nothing is excluded.
	 */
	private int[] invisibleColumns;

	/**
	 * Creates an instance of <code>AddColumnAction</code> with the provided
	 * JTable and the selected column which is to be added. The constructor
	 * delegates the text to be displayed for the action to
	 * 
	 * @see AbstractAction#AbstractAction(java.lang.String)
	 * @param text
	 *            the text for this action.
	 * @param table
	 *            the JTable where the columns are to be inserted.
	 * @param col
	 *            the index of the column that was originally selected.
	 * @param decorator
	 *            the <code>ColumnDecorator</code> used to decorate columns.
	 */
	public AddColumnAction(String text, JTable table, int col,
			ColumnDecorator decorator)
	{
		// extend
		super(text);
		// initialize
		this.table = table;
		this.decorator = decorator;
		// selected column
		selectedColumn = col;
	}

	/**
	 * 
	 * Creates an instance of <code>AddColumnAction</code> that will add all
	 * the not visible columns to the JTable when invoked.
	 * 
	 * @param table
	 *            the JTable where the columns are to be inserted.
	 * @param decorator
	 *            the <code>ColumnDecorator</code> used to decorate columns.
	 * @param invisibleColumns
	 *            the column indices that are not to be handled by this action.
	 * @return the newly created AddColumnAction instance.
	 */
	public static AddColumnAction createAddAll(JTable table,
			ColumnDecorator decorator, int[] invisibleColumns)
	{
		final AddColumnAction action = new AddColumnAction("All", table,
				ADD_ALL, decorator);
		// store invisible columns
		action.setInvisibleColumns(invisibleColumns);
		return action;
	}

	/**
	 * This method is called when this action is invoked. Upon invocation, the
	 * selected columns will be inserted into the JTable.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		// Failures are logged rather than propagated out of the Swing event handler.
		try
		{
			// logger
			if (log.isInfoEnabled())
			{
				log.info("actionPerformed - " + selectedColumn);
			}

			// test for the special condition that all not visible columns are
			// to be added
			if (selectedColumn == ADD_ALL)
			{
				// add all remaining columns
				addRemainingColumns();
			} else
			{
				// add one particular column
				addColumn(selectedColumn);
			}
		} catch (final RuntimeException x)
		{
			log.error("actionPerformed - failed", x);
		}
	}

	/**
	 * Adds the column indicated by the provided index to the JTable and returns
	 * the decorated column. If the table is compatible with
	 * <code>CustomColumnHandler</code> it is told to handle the column
	 * insertion.
	 * 
	 * @param index
	 *            the index of the column to add
	 * @return the added and decorated column.
	 */

	private TableColumn addColumn(final int index)
	{
		// The index is a model index. CustomColumnHandler may return null, and then decoration is
		// skipped.
		TableColumn col;
		// test for CustomColumnHandler
		if (table instanceof CustomColumnHandler)
		{
			// use it
			col = ((CustomColumnHandler) table).addCustomColumn(index, true);
		} else
		{
			// add new column myself
			col = new TableColumn(index);
			table.addColumn(col);
		}
		// test for decorator
		if (col != null && decorator != null)
		{
			// decorate
			col = decorator.decorateColumn(col);
		}
		return col;
	}

	/**
	 * Adds every model column that is not in the view and not listed in invisibleColumns.
	 * Candidates are collected before any column is added, so the additions do not change the
	 * visible snapshot mid-loop. Example: with 5 model columns, view showing 0 and 2, and
	 * invisibleColumns {4}, it adds 1 and 3.
	 */
	private void addRemainingColumns()
	{
		// collects the hidden columns
		final ArrayList list = new ArrayList();

		// first find columns that are visible
		final int[] indices = this.getVisibleColumnIndices();
		// get total number of columns
		final int count = table.getModel().getColumnCount();
		// build list of the not visible columns
		for (int i = 0; i < count; i++)
		{
			if (!ArrayUtils.contains(indices, i))
			{
				list.add(new Integer(i));
			}
		}
		// and finally traverse the list
		final Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			// get index
			final int index = ((Integer) iter.next()).intValue();
			// test if index is excluded from being found by this action
			if (!ArrayUtils.contains(invisibleColumns, index))
			{
				// add column
				this.addColumn(index);
			}
		}
	}

	/**
	 * Gets the invisible columns that are not handled by this action.
	 * 
	 * @return the invisibleColumns this actions will ignore.
	 */
	public int[] getInvisibleColumns()
	{
		return invisibleColumns;
	}

	/**
	 * Sets the invisible columns that are not handled by this action. This
	 * action will not send these columns back to the table.
	 * 
	 * @param invisibleColumns the invisibleColumns to set.
	 */
	public void setInvisibleColumns(int[] invisibleColumns)
	{
		this.invisibleColumns = invisibleColumns;
	}

	public int[] getVisibleColumnIndices()
	{
		return AddColumnAction.getVisibleColumnIndices(table);
	}

	/**
	 * Returns the model index of each view column in view order, with one entry per visible
	 * column.
	 */
	public static int[] getVisibleColumnIndices(JTable table)
	{
		final TableColumnModel colModel = table.getColumnModel();
		final int[] indices = new int[colModel.getColumnCount()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = colModel.getColumn(i).getModelIndex();
		}
		return indices;
	}
}
