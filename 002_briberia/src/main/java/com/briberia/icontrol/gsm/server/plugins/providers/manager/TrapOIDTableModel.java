/*
 * Exposes a list of TrapOIDInfo rows as an editable table whose columns depend on the mapping rule
 * type. Type 3 shows four columns: Trap OID, Direct update, GSM status and GSM text. Any other
 * type shows three, and under type 1 the third column shows and edits the text instead of the
 * status. setMappingRuleType fires a structure change so the table re-reads column count, names
 * and classes.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapOIDInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class TrapOIDTableModel extends AbstractTableModel {

	public static final int TRAP_OID_COLUMN_INDEX = 0;

	public static final int DIRECT_INPUT_COLUMN_SELECT_INDEX = 1;

	public static final int STATUS_COLUMN_INDEX = 2;

	public static final int TEXT_COLUMN_INDEX = 3;

	private int mappingType;

	private List<TrapOIDInfo> dataVector = new ArrayList<TrapOIDInfo>();

	public TrapOIDTableModel() {
		// Starts with all four columns shown.
		mappingType = 3;
	}

	@Override
	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch (columnIndex) {
			case DIRECT_INPUT_COLUMN_SELECT_INDEX:
				return Boolean.class;
			case STATUS_COLUMN_INDEX:
				// Under type 1 the status column holds text, so it falls through to String.
				if (mappingType != 1)
					return Byte.class;
		}
		return String.class;
	}

	public Object getValueAt(final int row, final int column) {
		final TrapOIDInfo rowVal = dataVector.get(row);
		Object cellValue = null;
		if (column < TRAP_OID_COLUMN_INDEX || column > TEXT_COLUMN_INDEX)
			return null;
		switch (column) {
			case TRAP_OID_COLUMN_INDEX:
				cellValue = rowVal.getTrapOID();
				break;
			case DIRECT_INPUT_COLUMN_SELECT_INDEX:
				cellValue = new Boolean(rowVal.isDirectSelect());
				break;
			case STATUS_COLUMN_INDEX:
				// Under type 1 the missing break falls through to the text case, so column 2 reads
				// getText().
				if (mappingType != 1) {
					cellValue = rowVal.getStatus();
					break;
				} // else using GSM text instead
			case TEXT_COLUMN_INDEX:
				cellValue = rowVal.getText();
				break;
		}
		return cellValue;
	}

	@Override
	public void setValueAt(final Object value, final int row, final int col) {
		// A negative column or one above getColumnCount() shows an error dialog and changes
		// nothing.
		if (col < TRAP_OID_COLUMN_INDEX || col > getColumnCount()) {
			JOptionPane.showMessageDialog(null,
					"There are only " + getColumnCount()
							+ " columns available inside " + this.getClass().getName(),
					"Error accessing Trap Map Table", JOptionPane.ERROR_MESSAGE);
			return;
		}

		TrapOIDInfo trapOid;
		// A whole TrapOIDInfo replaces the row, or is appended when the row is past the end. Any
		// other value edits one field of an existing row: column 1 expects a Boolean, and column 2
		// expects a Byte unless the type is 1, where it falls through to setText.
		if (value instanceof TrapOIDInfo) {
			trapOid = (TrapOIDInfo) value;
			if (row > dataVector.size() - 1) {
				dataVector.add(trapOid);
			} else {
				dataVector.set(row, trapOid);
			}
		} else {
			// For a field value, a row past the end makes the ArrayList lookup throw
			// IndexOutOfBoundsException.
			trapOid = dataVector.get(row);
			switch (col) {
				case TRAP_OID_COLUMN_INDEX:
					trapOid.setTrapOID(value.toString());
					break;
				case DIRECT_INPUT_COLUMN_SELECT_INDEX:
					trapOid.setDirectSelect((Boolean) value);
					break;
				case STATUS_COLUMN_INDEX:
					if (mappingType != 1) {
						trapOid.setStatus((Byte) value);
						break;
					}// else using GSM text instead
				case TEXT_COLUMN_INDEX:
					trapOid.setText(value.toString());
					break;
			}
		}

		fireTableDataChanged();
	}

	public void removeAll() {
		dataVector.clear();
		fireTableDataChanged();
	}

	public void setMappingRuleType(final int mappingRuleType) {
		mappingType = mappingRuleType;
		fireTableStructureChanged();
	}

	public int getMappingRuleType() {
		return mappingType;
	}

	@Override
	public int getColumnCount() {
		// Example: type 3 gives 4 columns; types 1 and 2 give 3.
		return (TEXT_COLUMN_INDEX + 1) - (mappingType == 3 ? 0 : 1);
	}

	@Override
	public String getColumnName(final int column) {
		switch (column) {
			case TRAP_OID_COLUMN_INDEX:
				return "Trap OID";
			case DIRECT_INPUT_COLUMN_SELECT_INDEX:
				return "Direct update";
			case STATUS_COLUMN_INDEX:
				return (mappingType != 1 ? "GSM status"
						: "GSM text");
			case TEXT_COLUMN_INDEX:
				return "GSM text";
		}
		return super.getColumnName(column);
	}

	public int getRowCount() {
		return dataVector.size();
	}

	public void removeRow(final int row) {
		dataVector.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@SuppressWarnings("unchecked")
	public TrapOIDInfo getTrapOIDInfo(final int row) {
		// Returns the result of the row's clone() rather than the stored element.
		final TrapOIDInfo rowVal = (TrapOIDInfo) (dataVector.get(row)).clone();
		return rowVal;
	}

}
