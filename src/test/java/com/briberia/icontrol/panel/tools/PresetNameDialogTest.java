package com.briberia.icontrol.panel.tools;

import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The preset names typed in the dialog keep to the unit's length limit.
 */
public class PresetNameDialogTest {

    @Test
    public void aFullNameTakesNoMoreCharactersWhereverTheCaretIs() throws Exception {
        PresetNameDialog dialog = new PresetNameDialog(null, false, 5, 16);
        JTable table = (JTable) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
        JTextField field = (JTextField) table.getDefaultEditor(Object.class)
            .getTableCellEditorComponent(table, "ABCDEFGHIJKLMNOP", true, 0, 1);

        field.getDocument().insertString(3, "X", null);
        assertEquals("ABCDEFGHIJKLMNOP", field.getText());
        dialog.dispose();
    }
}
