/*
 * Swing table model of 50 rows in five blocks of ten, one per level, with a read-only level
 * column, a read-only destination column and an editable source column. Edits go to the attached
 * MeTableModelListener, which is built with the protocol layer.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * MeTable
 */
public class MeTableModel extends DefaultTableModel {
	
	public static String IDENTIFIER = "Level";
	public static String DESTINATION = "Destination";
	public static String SOURCE = "Source";
	
	public MeTableModel(ProtocolLayer protocolLayer){
		// Fifty rows are five levels of ten destinations; initialize runs before the listener is
		// added, so its setup writes fire no events into it.
		super(50, 3);
		initialize();
		addTableModelListener(new MeTableModelListener(protocolLayer));
	}
	
	private void initialize() {
		Object[] columnNames = { IDENTIFIER, DESTINATION, SOURCE };
		// Level labels fill consecutive blocks: rows 0–9 PP, 10–19 ME1, 20–29 ME2, 30–39 ME3,
		// 40–49 MEH.
		setColumnIdentifiers(columnNames);
		
		// identifier
        for(int j=0; j<=9; j++)
        	setValueAt("PP", j, 0);
        for(int j=0; j<=9; j++)
        	setValueAt("ME1", j+10, 0);
        for(int j=0; j<=9; j++)
        	setValueAt("ME2", j+20, 0);
        for(int j=0; j<=9; j++)
        	setValueAt("ME3", j+30, 0);
        for(int j=0; j<=9; j++)
        	setValueAt("MEH", j+40, 0);
        
        //destination
        for(int i=0; i<=4; i++)
        	setValueAt("PGM", i*9+i, 1);
        // i*9+i equals 10*i, so each destination loop writes the same offset in every block; e.g.
        // PST lands on rows 1, 11, 21, 31 and 41, PGM on offset 0 and KEY4 CUT on offset 9.
        for(int i=0; i<=4; i++)
        	setValueAt("PST", i*9+i+1, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY1 FILL", i*9+i+2, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY1 CUT", i*9+i+3, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY2 FILL", i*9+i+4, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY2 CUT", i*9+i+5, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY3 FILL", i*9+i+6, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY3 CUT", i*9+i+7, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY4 FILL", i*9+i+8, 1);
        for(int i=0; i<=4; i++)
        	setValueAt("KEY4 CUT", i*9+i+9, 1);
	}

	public boolean isCellEditable(int row, int column) {
	    // Only the source column accepts edits.
	    if (column ==0 || column == 1) return false;
	    return true;
	  }
}
