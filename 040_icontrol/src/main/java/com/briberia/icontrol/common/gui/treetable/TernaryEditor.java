/*
 * Edits a Ternary table cell with a centred check box. The cell's value is loaded into terValue
 * and the box when editing starts, a click on the box rewrites terValue, and getCellEditorValue
 * wraps terValue in a new Ternary.
 */
package com.briberia.icontrol.common.gui.treetable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class TernaryEditor extends javax.swing.AbstractCellEditor
  implements TableCellEditor, ActionListener {

  private int terValue = 0;

  private JCheckBox checkBox = new JCheckBox();

  public TernaryEditor() {
    checkBox.setHorizontalAlignment( SwingConstants.CENTER );
  }

  public Component getTableCellEditorComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row, int column ) {
    // The value must be a non-null Ternary, or this cast or the next lines throw.
    Ternary ter = (Ternary) value;

    // start from the cell's current value so an edit without a click keeps it
    terValue = ter.getValue();
    // Any non-zero value shows as ticked; for example, 2 appears ticked and stays 2 unless the box
    // is clicked.
    checkBox.setSelected( ter.getValue() != 0 );
    checkBox.addActionListener( this );

    return checkBox;
  }

  public void actionPerformed( ActionEvent e ) {
    if ( e.getSource() == checkBox ) {
      // A click collapses the value to 0 or 1, so a stored 2 becomes 1 or 0.
      terValue = checkBox.isSelected() ? 1 : 0;
    }
  }

  public Object getCellEditorValue() {
    return new Ternary( terValue );
  }
}
