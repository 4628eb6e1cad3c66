/*
 * Table whose model is a MyTableModel built from the given SwingGui, kept in a typed field.
 */
package com.briberia.icontrol.scripting.js.debugger;

import javax.swing.JTable;

class Evaluator extends JTable {

    private static final long serialVersionUID = 8133672432982594256L;
    /**
     * Runs after the super constructor, so the cast sees the model passed there.
     */
    MyTableModel tableModel = (MyTableModel) this.getModel();

    public Evaluator(final SwingGui debugGui) { super (new MyTableModel(debugGui));}

}
