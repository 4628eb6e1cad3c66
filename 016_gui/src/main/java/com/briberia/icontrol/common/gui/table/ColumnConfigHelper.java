/*
 * Saves and restores a JTable's column order, visibility and widths in the preferences store,
 * keyed by the config key of the CustomTableConfig it wraps. As a column model listener, it saves
 * at once when a column is added or removed. Moves and width changes only set settingsChanged,
 * which mouseReleased on the header commits, so a drag ends in a single save. The static methods
 * do the work for an explicit table and key. ColumnSettings carries model indices and widths in
 * view order.
 */
package com.briberia.icontrol.common.gui.table;

import com.briberia.common.util.PreferencesFacade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Helps to store JTable column configuration settings.
 */
public class ColumnConfigHelper extends MouseAdapter implements
		TableColumnModelListener, Serializable
{

	private static final long serialVersionUID = 430L;

	private static final Logger log = Logger
			.getLogger(ColumnConfigHelper.class);

	/**
	 * Preference path shared by all tables; each table's entries are told apart by the key
	 * suffixes below.
	 */
	private static final String PREFS_TABLE_PATH = "miranda/icontrol/gui/tables";

	/**
	 * Appended to the config key, so a key "orders" stores its column order under
	 * "orders#columnIndices".
	 */
	private static final String KEY_INDICES = "#columnIndices";

	private static final String KEY_WIDTHS = "#columnWidths";

	private final CustomTableConfig tableConfig;

	private final JTable table;

	/**
	 * Set by real moves and margin changes, cleared once commitChanges has saved.
	 */
	private boolean settingsChanged;

	public ColumnConfigHelper(final CustomTableConfig tableConfig)
	{
		this.tableConfig = tableConfig;
		// Fetched once; every later save and load works on this table.
		this.table = tableConfig.getJTable();
	}

	public void saveSettings()
	{
		if (log.isDebugEnabled())
		{
			log.debug("saveSettings - " + table);
		}
		// get config key
		final String key = tableConfig.getConfigKey();
		// Without a config key nothing is persisted.
		if (key == null)
		{
			return;
		}
		// store settings
		saveColumnSettings(table, key);
	}

	public void loadSettings()
	{
		if (log.isDebugEnabled())
		{
			log.debug("loadSettings - " + table);
		}
		// get config key
		final String key = tableConfig.getConfigKey();
		if (key == null)
		{
			return;
		}
		// read settings
		loadColumnSettings(table, key);
	}

	public boolean isSettingsChanged()
	{
		return settingsChanged;
	}

	private void setSettingsChanged(final boolean value)
	{
		this.settingsChanged = value;
	}

	private void commitChanges()
	{
		// test for changes
		if (this.isSettingsChanged())
		{
			// commit
			this.saveSettings();
			// Cleared after saving, so a later release with no new changes writes nothing.
			this.setSettingsChanged(false);
		}
	}

	/**
	 * Auto resize is turned off before widths are applied, so JTable does not redistribute the
	 * stored widths to fit the viewport. Visible columns and their order are set first, then
	 * widths in the same order.
	 */
	public static void loadColumnSettings(final JTable table, final String key)
	{
		// get persistent settings
		final ColumnSettings settings = readColumnSettings(key);
		// disable auto resize mode
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// set visible columns to table
		TableUtils.setVisibleColumns(table, settings.getIndices());
		// set column widths
		TableUtils.setColumnWidths(table, settings.getWidths());
	}

	public static void saveColumnSettings(final JTable table, final String key)
	{
		final TableColumnModel colModel = table.getColumnModel();
		final int count = colModel.getColumnCount();
		final int[] indices = new int[count];
		final int[] widths = new int[count];
		// The arrays follow view order, so entry i describes the i-th shown column; columns not in
		// the column model are not stored.
		for (int i = 0; i < count; i++)
		{
			final TableColumn col = colModel.getColumn(i);
			// get width
			int width = col.getPreferredWidth();
			// A preferred width below 1 falls back to the current width: preferred 0 with width 75
			// stores 75.
			if (width < 1)
			{
				width = col.getWidth();
			}
			indices[i] = col.getModelIndex();
			widths[i] = width;
		}
		writeColumnSettings(key, new ColumnSettings(indices, widths));
	}

	public static ColumnSettings readColumnSettings(final String key)
	{
		// A null key gives empty settings without touching preferences.
		if (key == null)
		{
			return new ColumnSettings();
		}

		final PreferencesFacade prefs = PreferencesFacade.getInstance();

		final String path = PREFS_TABLE_PATH;
		// null is passed as the default for a missing entry; if either array comes back null, the
		// resulting ColumnSettings is empty.
		final int[] indices = prefs.getStringBasedIntArray(path, key
				+ KEY_INDICES, null);
		final int[] widths = prefs.getStringBasedIntArray(path, key + KEY_WIDTHS,
				null);
		final ColumnSettings settings = new ColumnSettings(indices, widths);
		return settings;
	}

	public static void writeColumnSettings(final String key,
			final ColumnSettings settings)
	{
		final PreferencesFacade prefs = PreferencesFacade.getInstance();

		final String path = PREFS_TABLE_PATH;
		prefs.putStringBasedIntArray(path, key + KEY_INDICES, settings
				.getIndices());
		prefs.putStringBasedIntArray(path, key + KEY_WIDTHS, settings
				.getWidths());
	}

	/*
	 * ================ MouseListener interface ============
	 */

	public void mouseReleased(final MouseEvent e)
	{
		this.commitChanges();
	}

	/*
	 * ================ TableColumnModelListener interface ============
	 */

	public void columnAdded(final TableColumnModelEvent e)
	{
		// Adds and removes are saved immediately rather than waiting for mouseReleased.
		this.saveSettings();
	}

	public void columnRemoved(final TableColumnModelEvent e)
	{
		this.saveSettings();
	}

	public void columnMoved(final TableColumnModelEvent e)
	{
		// Moves are also reported with equal from and to indices; only a real move marks a change.
		if (e.getFromIndex() != e.getToIndex())
		{
			this.setSettingsChanged(true);
		}
	}

	public void columnMarginChanged(final ChangeEvent e)
	{
		// Arrives repeatedly while a column border is dragged, so only the flag is set here.
		this.setSettingsChanged(true);
	}

	public void columnSelectionChanged(final ListSelectionEvent e)
	{
		// ignored
	}

	/*
	 * ================ Inner ColumnSettings class ============
	 */

	public static class ColumnSettings
	{

		/**
		 * Model index to width; LinkedHashMap keeps insertion order, so getIndices and getWidths
		 * return matching arrays in the stored view order.
		 */
		private final Map<Integer, Integer> widthMap = new LinkedHashMap<Integer, Integer>();

		public ColumnSettings()
		{
			this(null, null);
		}

		public ColumnSettings(int[] indices, int[] widths)
		{
			this.putSettings(indices, widths);
		}

		public boolean isEmpty()
		{
			return widthMap.isEmpty();
		}

		public int[] getIndices()
		{
			final Collection<Integer> list = widthMap.keySet();
			return ArrayUtils.toPrimitive(list.toArray(new Integer[list.size()]));
		}

		public int[] getWidths()
		{
			final Collection<Integer> list = widthMap.values();
			return ArrayUtils.toPrimitive(list.toArray(new Integer[list.size()]));
		}

		public void putSettings(int[] indices, int[] widths)
		{
			// Earlier entries are dropped; a null array in either argument leaves the settings
			// empty.
			widthMap.clear();
			if (indices != null && widths != null)
			{
				// widths must have at least as many entries as indices. A repeated index keeps its
				// first position but takes the later width: indices {2,0,2} with widths
				// {80,120,90} give indices {2,0} and widths {90,120}.
				for (int i = 0; i < indices.length; i++)
				{
					final int index = indices[i];
					widthMap.put(index, widths[i]);
				}
			}
		}

		public Map<Integer, Integer> getWidthSettings()
		{
			// Returns the live map, so a caller's changes alter these settings and what getIndices
			// and getWidths return.
			return widthMap;
		}

		public boolean containsColumn(final int index)
		{
			return this.getWidthSettings().containsKey(index);
		}
	}
}
