package com.briberia.icontrol.gsm.client;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of the result tables of the log and incident viewers: a cell shows its value
 * as text (an empty cell for none), with the full text as tool tip for cells too narrow for it.
 * Subclasses format their values in setValue.
 */
public class ResultTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public ResultTableCellRenderer() {
        super();
    }

    @Override
    protected void setValue(Object value) {
        String text = value == null ? "" : value.toString();
        setText(text);
        setToolTipText(text.length() == 0 ? null : text);
    }
}
