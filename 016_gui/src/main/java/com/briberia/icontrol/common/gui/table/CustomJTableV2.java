/*
 * A JTable that acts as its own CustomTableConfig. ColumnConfigHelper and ColumnMenuHelper read
 * its key, decorator, invisible and locked columns back through that interface. Setting a config
 * key loads the saved column layout, then attaches the config helper as column model and header
 * mouse listener. Enabling the column menu attaches a ColumnMenuHelper to the header. While
 * firstPaint and fixedRowHeight are both set, painting only sizes rows from the font, and setFont
 * restarts that step. The static pack and row height methods delegate to TableUtils.
 */
package com.briberia.icontrol.common.gui.table;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class CustomJTableV2 extends JTable implements CustomTableConfig {

	private static final long serialVersionUID = 420L;

	private static final Logger log = Logger.getLogger(AddColumnAction.class);
	
	/**
	 * True until calcFixedHeight runs; setFont sets it again so the next paint recomputes the row
	 * height.
	 */
	private boolean firstPaint = true;

	private boolean fixedRowHeight = true;

	private boolean transparentCells;

	private String configKey;

	/**
	 * Built during field initialization, after the JTable constructor has returned, with this
	 * table as its config.
	 */
	private final ColumnConfigHelper colConfigHandler = new ColumnConfigHelper(
			this);

	private ColumnMenuHelper colMenuHandler;

	private ColumnDecorator colDecorator;

	/**
	 * Keeps track of all the TableColumn objects that are potentially part of
	 * the table.
	 */
	private final TableColumn[] allColumns;

	/**
	 * Model indices that ColumnMenuHelper leaves out of its add menu and passes to the add-all
	 * action.
	 */
	private int[] invisibleColumns;

	/**
	 * Passed by ColumnMenuHelper to RemoveColumnAction when it builds the remove item.
	 */
	private int[] lockedColumns;

	public CustomJTableV2()
	{
		this(null);
	}

	public CustomJTableV2(final TableModel dm)
	{
		this(dm, null, null);
	}

	public CustomJTableV2(final TableModel dm, final TableColumnModel cm,
			final ListSelectionModel sm)
	{
		super(dm, cm, sm);
		// Snapshot of the columns the superclass built from the model. The final array is sized
		// here, so columns created later are not in it. With a null model, JTable uses a default
		// empty model and the array is empty.
		final int count = super.getColumnCount();
		allColumns = new TableColumn[count];
		for (int i = 0; i < allColumns.length; i++)
		{
			allColumns[i] = super.getColumnModel().getColumn(i);
		}
	}


    /**
     * @return value of firstPaint
     */
    public boolean isFirstPaint() {
        return firstPaint;
    }

    /**
     * @param firstPaint new value of firstPaint
     */
    public void setFirstPaint(boolean firstPaint) {
        this.firstPaint = firstPaint;
    }
	
	public boolean isTransparentCells()
	{
		return transparentCells;
	}

	public void setTransparentCells(final boolean transparentCells)
	{
		this.transparentCells = transparentCells;
	}

	public String getConfigKey()
	{
		return configKey;
	}

	public void setConfigKey(final String key)
	{
		// Each key change reloads the layout and rewires the listeners.
		this.configKey = key;
		// update
		this.setupPersistentSettings();
	}

	public synchronized boolean isColumnMenuEnabled()
	{
		return colMenuHandler != null;
	}

	public synchronized void setColumnMenuEnabled(final boolean enabled)
	{
		// Enabling while a handler exists, or disabling while none exists, leaves the header
		// unchanged, so this method does not register the listener twice.
		ColumnMenuHelper h = colMenuHandler;
		if (enabled)
		{
			if (h == null)
			{
				// create column menu handler
				h = new ColumnMenuHelper(this);
				// add this handler to the table header
				this.getTableHeader().addMouseListener(h);
			}
		} else if (h != null)
		{
			// remove column menu handler
			this.getTableHeader().removeMouseListener(h);
			h = null;
		}
		colMenuHandler = h;
	}

	public ColumnDecorator getColDecorator()
	{
		return colDecorator;
	}

	public void setColDecorator(final ColumnDecorator colDecorator)
	{
		this.colDecorator = colDecorator;
	}

	public int[] getInvisibleColumns()
	{
		return invisibleColumns;
	}

	public void setInvisibleColumns(final int[] invisibleColumns)
	{
		this.invisibleColumns = invisibleColumns;
		// Stored for the menu helpers and also handed to TableUtils.hideColumns to apply to the
		// table now.
		TableUtils.hideColumns(this, invisibleColumns);
	}

	public int[] getLockedColumns()
	{
		return lockedColumns;
	}

	public void setLockedColumns(final int[] lockedColumns)
	{
		this.lockedColumns = lockedColumns;
	}

	/*
	 * ================ CustomTableConfig interface ============
	 */

	public JTable getJTable()
	{
		return this;
	}


	private void setupPersistentSettings()
	{
		// get column model
		final TableColumnModel colModel = this.getColumnModel();
		// remove from old
		colModel.removeColumnModelListener(colConfigHandler);
		this.getTableHeader().removeMouseListener(colConfigHandler);
		// get config key
		final String key = this.getConfigKey();
		if (key != null)
		{
			// add current table config
			try
			{
				// Loading runs before the listeners are attached, so its column changes do not
				// save a half-restored layout. A failure is only logged, and the listeners are
				// still attached.
				colConfigHandler.loadSettings();
			} catch (final Throwable x)
			{
				log.warn("setupPersistentSettings - load failed: " + key, x);
			}
			// attach listeners
			colModel.addColumnModelListener(colConfigHandler);
			this.getTableHeader().addMouseListener(colConfigHandler);
		}
	}


	public void setFont(Font f) {
		setFirstPaint(true);
		super.setFont(f);
	}
	
	protected void calcFixedHeight(Graphics g) {
		g.setFont(this.getFont());
		// Row height becomes the font's line height, e.g. 16 pixels when the metrics report 16;
		// setRowHeight then makes the table revalidate and repaint.
		this.setRowHeight(g.getFontMetrics().getHeight());
		setFirstPaint(false);		
	}
	
    /* (non-Javadoc)
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
    	// The first fixed-height paint only sets the row height and draws nothing; the repaint
    	// that setRowHeight requests draws the cells. With fixedRowHeight false, firstPaint stays
    	// true and every paint is normal.
    	if ((isFirstPaint()) && (isFixedRowHeight())) 
    		calcFixedHeight(g);
    	else
    		super.paint(g);
    }

	public Component prepareRenderer(final TableCellRenderer renderer,
			final int row, final int column)
	{
		// With transparent cells only renderers of selected rows stay opaque, so other cells show
		// what lies behind them. Opacity is set on every call because one renderer component is
		// reused across cells.
		final Component c = super.prepareRenderer(renderer, row, column);
		// test for transparency
		if (this.isTransparentCells() && (c instanceof JComponent))
		{
			((JComponent) c).setOpaque(this.isRowSelected(row));
		}
		return c;
	}

	public boolean isFixedRowHeight()
	{
		return fixedRowHeight;
	}

	public void setFixedRowHeight(final boolean value)
	{
		this.fixedRowHeight = value;
	}

	/*
	 * ================ Static TableUtils Helper ============
	 */

	public static void packRowsSameHeight(final JTable table, final int margin)
	{
		TableUtils.packRowsSameHeight(table, margin);
	}

	public static void packRows(final JTable table)
	{
		TableUtils.packRows(table);
	}

	public static void packRows(final JTable table, final int start,
			final int end, final int margin)
	{
		TableUtils.packRows(table, start, end, margin);
	}

	public static int getPreferredRowHeight(final JTable table,
			final int rowIndex, final int margin)
	{
		return TableUtils.getPreferredRowHeight(table, rowIndex, margin);
	}

	public static int getMaxPreferredRowHeight(final JTable table,
			final int margin)
	{
		return TableUtils.getMaxPreferredRowHeight(table, margin);
	}

}
