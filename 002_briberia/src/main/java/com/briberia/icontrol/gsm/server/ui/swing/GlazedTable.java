/*
 * Wraps a Glazed Lists DefaultEventTableModel in a CustomJTable and keeps a typed reference to it,
 * so callers can read row elements and selected rows without casting.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.briberia.icontrol.common.gui.table.CustomJTable;

import javax.swing.table.TableColumn;

public class GlazedTable extends CustomJTable {

	private final DefaultEventTableModel glazedModel;

	public GlazedTable(final DefaultEventTableModel model) {
		super(model);

		this.glazedModel = model;
	}

	public DefaultEventTableModel getGlazedModel() {
		return glazedModel;
	}

	public TableColumn createColumn(int index) {
		return new TableColumn(index);
	}

	// view rows map one-to-one onto model rows
	public int getModelRow(int row) {
		return row;
	}

	public int[] getSelectedModelRows() {
		// Each selected view index is replaced in place through getModelRow, so a subclass whose
		// view reorders rows only has to override that method.
		int rows[] = super.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = getModelRow(rows[i]);
		}

		return rows;
	}

	public Object getEntryAt(int row) {
		return glazedModel.getElementAt(row);
	}

}
