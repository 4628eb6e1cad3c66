/*
 * Swing table model of 256 input rows, numbered 0 to 255, with a read-only identifier column
 * holding the row number as text and editable short and long name columns whose edits the attached
 * listener forwards.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * InputNameTableModel
 */
public class InputNameTableModel extends DefaultTableModel {
	
	public static String IDENTIFIER = "Identifier";
	public static String SHORTNAME = "Short Input Name";
	public static String LONGNAME = "Long Input Name";
	
	public InputNameTableModel(ProtocolLayer protocolLayer){
		super(256, 3);
		// Filling the identifiers before adding the listener keeps those 256 writes from reaching
		// the protocol layer.
		initialize();
		addTableModelListener(new InputNameTableModelListener(protocolLayer));
	}
	
	private void initialize() {
		Object[] columnNames = { InputNameTableModel.IDENTIFIER, InputNameTableModel.SHORTNAME,
				InputNameTableModel.LONGNAME };
		setColumnIdentifiers(columnNames);
		
		// identifier
        for(int i=0; i<=255; i++)
        	setValueAt(i + "", i, 0);
	}

	public boolean isCellEditable(int row, int column) {
	    if (column ==0) return false;
	    return true;
	  }
}
