/*
 * Keeps a table of named trap maps that starts with a map named Default in row 0, plus a parallel
 * list that interleaves the same TrapMap objects with non-map entries such as comments. setValueAt
 * is the one path for adding or replacing rows. It updates the row vector, notifies
 * SNMPTableModelChangeListener objects with the old and new names, asks the ChangeCellListener to
 * repopulate its combo, and mirrors the change into the list through addToElement. getCode turns
 * that list back into text and clears the modelChanged flag that list edits set.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class TrapMapTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -6236394262378737137L;

	public static final int NAME_COLUMN_INDEX = 0;

	public static final int VALUE_COLUMN_INDEX = 1;

	private static final int TOTAL_NO_VALUES = 2;



	public static final String DEFAULT_TRAPMAP_NAME = "Default";

	/**
	 * Told of renames and removals through updateTable, which passes the code 3 with the old name
	 * and the new name, or null as the new name on removal.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Raw list of TrapMap objects and other parsed entries in source order. The constructor and
	 * removeAll put the Default map at index 0, and getCode skips that index.
	 */
	private List trapMapAndCommentList;

	/**
	 * Set by addToElement and removeFromElement. Cleared by the constructor, removeAll,
	 * addElements and getCode, so it tells whether the list changed since it was last loaded or
	 * generated.
	 */
	private boolean modelChanged;

	private ChangeCellListener cellChangeListener = null;

	/**
	 * Only the Name identifier is added, so the inherited column count is 1. Row 0 is created by
	 * appending the Default map through setValueAt, which also puts it first in the list; the flag
	 * is then reset because that insertion is not a user edit.
	 */
	public TrapMapTableModel(ChangeCellListener cellListner) {
		cellChangeListener = cellListner;
		columnIdentifiers.add("Name");
		trapMapAndCommentList = new ArrayList();
		TrapMap defaultMap = new TrapMap();
		defaultMap.setTrapMapName("Default");
		setValueAt(defaultMap, NAME_COLUMN_INDEX, NAME_COLUMN_INDEX);
		setModelChanged(false);

	}

	public void addTableChangeListener(
			SNMPTableModelChangeListener changeListener) {
		listeners.add(SNMPTableModelChangeListener.class, changeListener);
	}

	@Override
	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return (columnIndex == VALUE_COLUMN_INDEX && rowIndex == 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(final int columnIndex) {
		if (columnIndex == VALUE_COLUMN_INDEX)
			return JButton.class;
		return String.class;
	}

	@Override
	public Object getValueAt(final int row, final int column) {

		// Each row of the inherited dataVector holds a single TrapMap rather than a row Vector.
		// Column 0 gives its name and column 1 gives the whole map for the column typed as
		// JButton.
		final TrapMap rowVal = (TrapMap) ((java.util.Vector) dataVector).get(row);
		Object cellValue = null;

		if (column < NAME_COLUMN_INDEX || column > VALUE_COLUMN_INDEX)
			return null;
		switch (column) {
			case NAME_COLUMN_INDEX:
				cellValue = rowVal.getTrapMapName();
				break;
			case VALUE_COLUMN_INDEX:
				cellValue = rowVal;
				break;
		}

		return cellValue;
	}

	@Override
	public final void setValueAt(final Object dataVal,
								 final int row, final int col) {
		// Columns outside 0..1 raise an error dialog and leave the model unchanged; a value that
		// is not a TrapMap is ignored without any event.
		if (col < NAME_COLUMN_INDEX || col > VALUE_COLUMN_INDEX) {

			JOptionPane.showMessageDialog(null,
					"There are only 2 columns available inside"
							+ getClass().getName(), "Error accessing Alarm Map Table",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (dataVal == null || !(dataVal instanceof TrapMap))
			return;
		final TrapMap trapMap = (TrapMap) dataVal;
		final TrapMap oldMap;
		// A row past the end appends the map, so oldMap stays null and no listener or combo call
		// happens; e.g. with 3 rows, row 3 and row 10 both become the fourth row.
		if (row > dataVector.size() - 1) {
			oldMap = null;
			((java.util.Vector) dataVector).add(trapMap);
		} else {
			oldMap = (TrapMap) ((java.util.Vector) dataVector).get(row);
			// Listeners hear the rename before the row is replaced, while the combo is repopulated
			// after the replacement, so it sees the new map.
			listeners.fireEvent(SNMPTableModelChangeListener.class,
					new EventListenerList.Callback<SNMPTableModelChangeListener>() {
						@Override
						public void invoke(final SNMPTableModelChangeListener listener) {
							listener.updateTable((byte) 3,
									oldMap.getTrapMapName(), trapMap.getTrapMapName());
						}
					});
			((java.util.Vector) dataVector).set(row, trapMap);
			cellChangeListener.repopulateCombo();
		}
		// Runs for both append and replace, so either one marks the model changed.
		addToElement(trapMap, oldMap);
		fireTableDataChanged();
	}

	@Override
	public void removeRow(final int row) {
		// Listeners get the removed name with null as the new name. Every list entry with that
		// name is dropped before the row itself is removed, and that removal fires the row-deleted
		// event.
		final TrapMap value = (TrapMap) ((java.util.Vector) dataVector).get(row);
		listeners.fireEvent(SNMPTableModelChangeListener.class,
				new EventListenerList.Callback<SNMPTableModelChangeListener>() {
					@Override
					public void invoke(final SNMPTableModelChangeListener listener) {
						listener.updateTable((byte) 3,
								value.getTrapMapName(), null);
					}
				});
		removeFromElement(value);
		super.removeRow(row);
	}

	public void removeAll() {
		// Rebuilds the starting state: with the vector empty, row 0 is appended with no listener
		// event, and the Default map becomes the list's only entry.
		dataVector.clear();
		if (trapMapAndCommentList != null)
			trapMapAndCommentList.clear();
		final TrapMap defaultMap = new TrapMap();
		defaultMap.setTrapMapName("Default");
		setValueAt(defaultMap, NAME_COLUMN_INDEX, NAME_COLUMN_INDEX);
		setModelChanged(false);
		fireTableDataChanged();
	}

	/**
	 * Returns an empty builder while the list holds at most one entry. Otherwise it writes each
	 * entry from index 1 on, one per line by toString, between start and end markers. E.g.
	 * [Default, comment, mapA] gives the start marker, the comment line, mapA's line and the end
	 * marker.
	 */
	public CharSequence getCode() {
		final StringBuilder trapMapCode = new StringBuilder();
		if (trapMapAndCommentList.size() > 1) {
			trapMapCode.append("\n\n").append(
					"/** " + "Start of Trap Map Declaration."
							+ " */").append('\n');
			final int rowCount = trapMapAndCommentList.size();
			for (int i = 1; i < rowCount; i++)
				trapMapCode.append(trapMapAndCommentList.get(i)).append('\n');
			trapMapCode.append('\n').append(
					"/** " + "End of Trap Map Declaration."
							+ " */").append('\n');
		}
		setModelChanged(false);
		return trapMapCode;
	}

	private void setModelChanged(final boolean modelChanged) {
		this.modelChanged = modelChanged;
	}

	public boolean isModelChanged() {
		return modelChanged;
	}

	@SuppressWarnings("unchecked")
	public void addElements(final List trapMapWithComment) {
		// Rows start at 1, so the Default row is kept. The caller's entries are appended in order
		// to the model's list, after the Default map.
		int rowCount = 1;
		Object currentObject = null;
		if (trapMapAndCommentList == null)
			trapMapAndCommentList = new ArrayList();
		final int count = trapMapWithComment.size();
		for (int i = 0; i < count; i++) {
			currentObject = trapMapWithComment.get(i);
			if (currentObject instanceof TrapMap) {
				setValueAt(trapMapWithComment.get(i), rowCount++,
						NAME_COLUMN_INDEX);
			} else {
				trapMapAndCommentList.add(currentObject);
			}
		}
		setModelChanged(false);
	}

	/**
	 * With an old map, every TrapMap in the list named like the old one is replaced by the new
	 * map. If none matches, or there is no old map, the new map is appended at the end.
	 */
	private void addToElement(final TrapMap trapMap, final TrapMap oldMap) {
		if (trapMap == null)
			return;
		if (trapMapAndCommentList == null)
			trapMapAndCommentList = new ArrayList();
		boolean elementFound = false;
		if (oldMap != null) {
			final String oldName = oldMap.getTrapMapName();
			Object currentObject;
			final int count = trapMapAndCommentList.size();
			for (int i = 0; i < count; i++) {
				currentObject = trapMapAndCommentList.get(i);
				if (currentObject instanceof TrapMap
						&& ((TrapMap) currentObject).getTrapMapName()
						.equals(oldName)) {
					trapMapAndCommentList.set(i, trapMap);
					elementFound = true;
				}

			}
		}
		if (!elementFound)
			trapMapAndCommentList.add(trapMap);
		setModelChanged(true);
	}

	private void removeFromElement(final TrapMap trapMap) {
		Object currentObject = null;
		if (trapMapAndCommentList == null)
			trapMapAndCommentList = new ArrayList();
		final String trapMapName = trapMap.getTrapMapName();
		for (int i = 0; i < trapMapAndCommentList.size(); i++) {
			currentObject = trapMapAndCommentList.get(i);
			if (currentObject instanceof TrapMap
					&& ((TrapMap) currentObject).getTrapMapName().equals(
					trapMapName)) {
				trapMapAndCommentList.remove(i);
				// Steps back after a removal so that the element shifted into index i is also
				// checked; this way adjacent matches are all removed.
				i--;
				setModelChanged(true);
			}
		}
	}

	public TrapMap getTrapMap(final String name) {
		// The Default name is served from table row 0. Other names are looked up in the list,
		// where the first match wins, and null comes back if no TrapMap has that name.
		if (DEFAULT_TRAPMAP_NAME.equals(name))
			return (TrapMap) ((java.util.Vector) dataVector).get(0);
		Object currentObject = null;
		for (int i = 0; i < trapMapAndCommentList.size(); i++) {
			currentObject = trapMapAndCommentList.get(i);
			if (currentObject instanceof TrapMap
					&& ((TrapMap) currentObject).getTrapMapName().equals(name))
				return (TrapMap) currentObject;
		}
		return null;
	}

}
