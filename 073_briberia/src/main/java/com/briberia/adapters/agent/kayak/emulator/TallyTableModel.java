/*
 * Table model behind the tally tab. It has 512 rows, one per source number, and 16 columns: an
 * identifier column, then 15 checkbox columns covering five tally systems (overall and 1 to 4)
 * times three colours. The constructor sizes the model, sets the headers and row identifiers, and
 * only then registers TallyTableModelListener, so filling the identifier cells triggers no tally
 * reports. getTallySystem and getTallyColor decode a column's header back into the numbers the
 * protocol expects, and the listener calls both for each edited cell.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;

import javax.swing.table.DefaultTableModel;

public class TallyTableModel extends DefaultTableModel {

    /**
     * These strings are both the visible headers and the keys that Table.getColumn and the two
     * decoders compare against, so each one must stay distinct.
     */
    public static String IDENTIFIER  = "Identifier";

	public static String LABEL  = "Label";

    public static String OVERALL_RED  = "Overal Red";
    public static String ONE_RED      = "1 Red";
    public static String TWO_RED      = "2 Red";
    public static String THREE_RED    = "3 Red";
    public static String FOUR_RED     = "4 Red";
    public static String OVERALL_YELLOW  = "Overal Yellow";
    public static String ONE_YELLOW      = "1 Yellow";
    public static String TWO_YELLOW      = "2 Yellow";
    public static String THREE_YELLOW    = "3 Yellow";
    public static String FOUR_YELLOW     = "4 Yellow";
    public static String OVERALL_GREEN  = "Overal Green";
    public static String ONE_GREEN      = "1 Green";
    public static String TWO_GREEN      = "2 Green";
    public static String THREE_GREEN    = "3 Green";
    public static String FOUR_GREEN     = "4 Green";

	public TallyTableModel(ProtocolLayer protocolLayer) {
		// 512 rows by 16 columns, with every cell null until it is set.
		super(512, 16);
        initialize();
        addTableModelListener(new TallyTableModelListener(protocolLayer));
	}

	private void initialize() {

    	// Index 0 is the identifier, 1 to 5 are red, 6 to 10 yellow and 11 to 15 green. Within
    	// each colour the order is overall, then systems 1 to 4.
    	Object[] columnNames = {
	    	IDENTIFIER,
		    OVERALL_RED,
		    ONE_RED,
		    TWO_RED,
		    THREE_RED,
		    FOUR_RED,
            OVERALL_YELLOW,
            ONE_YELLOW,
            TWO_YELLOW,
            THREE_YELLOW,
            FOUR_YELLOW,
            OVERALL_GREEN,
            ONE_GREEN,
            TWO_GREEN,
            THREE_GREEN,
            FOUR_GREEN
    		};

	    // set the column / header names
	    setColumnIdentifiers(columnNames);

		// stock table with default values
	   	for (int i = 0; i <= 511; i++) {	
	   		// Row i shows "i", from "0" to "511". The listener sends the row index itself as the
	   		// source number, so this column only labels it.
	   		this.setValueAt("" + i, i, 0);
	   	}

	}

	// the identifier column is not editable
	@Override
	public boolean isCellEditable(int row, int column) {
		// The identifier column is read-only so that the row labels keep matching the source
		// numbers; every tally column is editable.
		if (column == 0) 
			return false;
		
		return true;
	}

    // the column names give us the tally system number.
    public int getTallySystem(int row, int column) throws SwitcherAgentException {

        // Decodes by header name, not by position, and ignores row. For example, column 8 is "2
        // Yellow", which gives system 2.
        String columnName = getColumnName(column);
        int tallySystem = 0xFF; // 255 is not valid
        
        if (columnName.equals(OVERALL_RED) ||
                columnName.equals(OVERALL_YELLOW) ||
                columnName.equals(OVERALL_GREEN)) {
            
            tallySystem = 0;

        } else if (columnName.equals(ONE_RED) ||
            columnName.equals(ONE_YELLOW) ||
            columnName.equals(ONE_GREEN)) {

            tallySystem = 1;

        } else if (columnName.equals(TWO_RED) ||
            columnName.equals(TWO_YELLOW) ||
            columnName.equals(TWO_GREEN)) {

            tallySystem = 2;
            
        } else if (columnName.equals(THREE_RED) ||
            columnName.equals(THREE_YELLOW) ||
            columnName.equals(THREE_GREEN)) {

            tallySystem = 3;

        } else if (columnName.equals(FOUR_RED) ||
            columnName.equals(FOUR_YELLOW) ||
            columnName.equals(FOUR_GREEN)) {

            tallySystem = 4;

        } else {
            // Column 0, "Identifier", ends up here; the listener skips column 0 so it never asks.
            throw new SwitcherAgentException("unknow tally system= " + columnName);
        }

        return tallySystem;
    }

    // the column names give us the tally color.
    public int getTallyColor(int row, int column) throws SwitcherAgentException {

        // Red gives 0, yellow 1 and green 2, so column 8, "2 Yellow", gives colour 1.
        String columnName = getColumnName(column);
        int tallyColor = 0xFF; // 255 is not valid
        
        if (columnName.equals(OVERALL_RED) ||
            columnName.equals(ONE_RED) ||
            columnName.equals(TWO_RED) ||
            columnName.equals(THREE_RED) ||
            columnName.equals(FOUR_RED)) {
            
            tallyColor = 0;

        } else if (columnName.equals(OVERALL_YELLOW) ||
            columnName.equals(ONE_YELLOW) ||
            columnName.equals(TWO_YELLOW) ||
            columnName.equals(THREE_YELLOW) ||
            columnName.equals(FOUR_YELLOW)) {

            tallyColor = 1;

        } else if (columnName.equals(OVERALL_GREEN) ||
            columnName.equals(ONE_GREEN) ||
            columnName.equals(TWO_GREEN) ||
            columnName.equals(THREE_GREEN) ||
            columnName.equals(FOUR_GREEN)) {
            
            tallyColor = 2;
            
        } else {
            throw new SwitcherAgentException("unknow tally color= " + columnName);
        }

        return tallyColor;
    }

}
