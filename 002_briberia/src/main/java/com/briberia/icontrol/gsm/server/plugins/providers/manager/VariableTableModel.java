/*
 * Shows user variables in a read-only three-column table of name, type and value, and keeps a
 * parallel list that interleaves the same UserVariable objects with other entries such as
 * comments. setValueAt is the path for adding and editing rows, and it mirrors each change into
 * the list, either by appending or by matching on variable name. getCode writes the list out as
 * text and clears the modelChanged flag that list edits set.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.UserVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class VariableTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 377808347660320423L;

	public static final int NAME_COLUMN_INDEX = 0;

	public static final int TYPE_COLUMN_INDEX = 1;

	public static final int VALUE_COLUMN_INDEX = 2;

	private static final int TOTAL_NO_VALUES = 3;

	/**
	 * Raw list of UserVariable objects and other entries in source order; getCode writes every
	 * entry, starting at index 0.
	 */
	private List variablesandCommentList;

	/**
	 * Set by addToElement, editElement and removeFromElement. Cleared by the constructor,
	 * addElements and getCode, but left as is by removeAll.
	 */
	private boolean modelChanged;

	public VariableTableModel() {
		columnIdentifiers.add("Variable name");
		columnIdentifiers.add("Variable type");
		columnIdentifiers.add("Variable value");
		variablesandCommentList = new ArrayList();
		setModelChanged(false);
	}

	// No cell is editable in place
	@Override
	public final boolean isCellEditable(final int row, final int col) {
		return false;
	}

	@Override
	public Object getValueAt(final int row, final int column) {

		// An empty table returns null for any cell instead of failing on the row lookup.
		if (dataVector.isEmpty())
			return null;

		// Each row holds one UserVariable. The type column is its type byte as text, and the value
		// column gives getIndexValuePair() for type 3 and getVariableValue() for other types.
		final UserVariable rowVal = (UserVariable) ((java.util.Vector) dataVector).get(row);
		Object cellValue = null;
		if (column < NAME_COLUMN_INDEX || column > VALUE_COLUMN_INDEX)
			return null;
		switch (column) {
			case NAME_COLUMN_INDEX:
				cellValue = rowVal.getVariableName();
				break;
			case TYPE_COLUMN_INDEX:
				cellValue = rowVal.getType()+"";
				break;
			case VALUE_COLUMN_INDEX:
				if (rowVal.getType() == 3) {
					cellValue = rowVal.getIndexValuePair();
					break;
				}
				cellValue = rowVal.getVariableValue();
				break;
		}

		return cellValue;
	}

	@Override
	public final void setValueAt(final Object dataVal,
								 final int row, final int col) {

		UserVariable oldValue = null, newValue = null;

		// Columns outside 0..2 and null values are ignored without any event.
		if (col < NAME_COLUMN_INDEX || col > VALUE_COLUMN_INDEX) {
			return;
		}
		if (dataVal == null)
			return;

		// A UserVariable placed past the end is appended to both the vector and the list.
		// Replacing an existing row swaps the vector entry and every list entry named like the old
		// row.
		if (dataVal instanceof UserVariable) {
			newValue = (UserVariable) dataVal;
			if (row > dataVector.size() - 1) {
				((java.util.Vector) dataVector).add(newValue);
				addToElement(newValue);
			} else {
				oldValue = (UserVariable) ((java.util.Vector) dataVector).get(row);
				((java.util.Vector) dataVector).set(row, newValue);
				editElement(oldValue, newValue);
			}
		} else if (dataVal instanceof String) {
			// A String edits one field of a row; a row past the end first gets a blank
			// UserVariable appended to both the vector and the list. That object is edited in
			// place, so editElement receives it as both old and new.
			if (row > dataVector.size() - 1) {
				newValue = new UserVariable();
				((java.util.Vector) dataVector).add(newValue);
				addToElement(newValue);
			}
			oldValue = newValue = (UserVariable) ((java.util.Vector) dataVector).get(row);

			switch (col) {

				case NAME_COLUMN_INDEX:
					newValue.setVariableName(dataVal.toString());
					break;

				case TYPE_COLUMN_INDEX:
					// The type text goes through Byte.parseByte, so non-numeric text or a number
					// outside -128..127 throws NumberFormatException.
					newValue.setType(Byte.parseByte(dataVal.toString()));
					break;

				case VALUE_COLUMN_INDEX:
					newValue.setVariableValue(dataVal.toString());
					break;
			}
			editElement(oldValue, newValue);
		}
		fireTableDataChanged();

	}

	public void removeAll() {
		dataVector.clear();
		if (variablesandCommentList != null)
			variablesandCommentList.clear();
		fireTableDataChanged();
	}

	@Override
	public void removeRow(final int row) {
		final UserVariable value = (UserVariable) ((java.util.Vector) dataVector).get(row);
		removeFromElement(value);
		super.removeRow(row);
	}

	public StringBuffer getCode() {
		final StringBuffer variableCode = new StringBuffer();
		// Returns an empty buffer for an empty list. Otherwise every entry, comments included, is
		// written by toString after a newline, between start and end markers.
		if (variablesandCommentList.size() > 0) {
			variableCode.append("\n/**"
					+ "Start of User Defined Variable Declaration." + " */\n");
			final int rowCount = variablesandCommentList.size();
			for (int i = 0; i < rowCount; i++)
				variableCode.append("\n").append(
						variablesandCommentList.get(i).toString());
			variableCode.append("\n/**"
					+ "End of User Defined Variable Declaration." + " */\n");
		}
		setModelChanged(false);
		return variableCode;
	}

	@SuppressWarnings("unchecked")
	public void addElements(final List variablesWithComment) {
		// Rows start at 0, so each UserVariable overwrites existing rows from the top or is
		// appended past the end. A replaced row also has its list entry swapped by name, and other
		// entries go straight to the list.
		int rowCount = 0;
		Object currentObject = null;
		if (variablesandCommentList == null)
			variablesandCommentList = new ArrayList();
		final int count = variablesWithComment.size();
		for (int i = 0; i < count; i++) {
			currentObject = variablesWithComment.get(i);
			if (currentObject instanceof UserVariable) {
				setValueAt(variablesWithComment.get(i), rowCount++,
						NAME_COLUMN_INDEX);
			} else
				variablesandCommentList.add(currentObject);
		}
		setModelChanged(false);
	}

	private void addToElement(final UserVariable userVariable) {
		variablesandCommentList.add(userVariable);
		setModelChanged(true);
	}

	private void editElement(final UserVariable olduserVariable,
			final UserVariable newuserVariable) {
		Object currentObject = null;
		final int count = variablesandCommentList.size();
		for (int i = 0; i < count; i++) {
			currentObject = variablesandCommentList.get(i);
			// Every list entry whose name equals the old variable's name is replaced, so
			// duplicates are all overwritten.
			if (currentObject instanceof UserVariable
					&& ((UserVariable) currentObject).getVariableName().equals(
							olduserVariable.getVariableName())) {
				variablesandCommentList.set(i, newuserVariable);
				setModelChanged(true);
			}
		}
	}

	private void removeFromElement(final UserVariable userVariable) {
		Object currentObject = null;
		// Removes list entries whose name matches the removed row's variable and marks the model
		// changed for each one.
		for (int i = 0; i < variablesandCommentList.size(); i++) {
			currentObject = variablesandCommentList.get(i);
			if (currentObject instanceof UserVariable
					&& ((UserVariable) currentObject).getVariableName().equals(
							userVariable.getVariableName())) {
				variablesandCommentList.remove(i);
				setModelChanged(true);
			}
		}
	}

	private void setModelChanged(final boolean modelChanged) {
		this.modelChanged = modelChanged;
	}

	public boolean isModelChanged() {
		return modelChanged;
	}

}
