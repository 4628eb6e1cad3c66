/*
 * Holds the tally grid: 128 rows, one per source, with a read-only identifier column, a label
 * column, and red and green tally columns for four groups named after TallyId entries. Edits reach
 * the protocol through the TableModelListener attached in the constructor.
 */
package com.briberia.adapters.agent.sonyserialtally.emulator;

import com.briberia.adapters.agent.sonyserialtally.ProtocolLayer;
import com.briberia.adapters.agent.sonyserialtally.TallyId;

import javax.swing.table.DefaultTableModel;

public class TableModel extends DefaultTableModel {


	public static String IDENTIFIER = "Identifier";
	public static String LABEL 		= "Label";
	public static String R1 		= TallyId.GP1_RED.getName();
	public static String G1 		= TallyId.GP1_GREEN.getName();
	public static String R2 		= TallyId.GP2_RED.getName();
	public static String G2 		= TallyId.GP2_GREEN.getName();
	public static String R3 		= TallyId.GP3_RED.getName();
	public static String G3 		= TallyId.GP3_GREEN.getName();
	public static String R4 		= TallyId.GP4_RED.getName();
	public static String G4 		= TallyId.GP4_GREEN.getName();


	public TableModel(ProtocolLayer protocolLayer) {
		// initialize runs before the listener is added, so writing the column names and
		// identifiers sends nothing to the protocol layer.
		super(128,10);
		initialize();
		addTableModelListener(new TableModelListener(protocolLayer));
	}

	private void initialize() {
		Object [] columnNames = {	IDENTIFIER,
									LABEL,
									R1,G1,
									R2,G2,
									R3,G3,
									R4,G4};
		setColumnIdentifiers(columnNames);

		// Row i shows the 1-based source number i+1, matching the sourceId that TableModelListener
		// derives from the row index: row 0 shows "1".
		for (int i=0; i<128; i++) {
			setValueAt(""+(i+1), i, 0);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column){

		// Only the identifier column is locked; every other column can be edited.
		if (column == 0) {
			return false;
		}
		return true;
	}
}
