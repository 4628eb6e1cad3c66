/*
 * Lets a table cell holding a script be edited in a modal dialog with a syntax-highlighted text
 * area. When the table asks for the editor component it gets an Edit button, and the cell value,
 * table, row and column are remembered at that point. Pressing Edit builds the dialog around a
 * JavaScript-marked text area, stops the table's own edit, and blocks until the dialog is hidden.
 * OK copies the text into the buffer and writes it straight into the remembered cell, while Cancel
 * only hides the dialog. Because OK and Cancel read the dialog and editor fields, they must follow
 * an Edit press.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This editor is used for editing table cell values
 * 
 */
@SuppressWarnings("deprecation")
public class FunctionEditor
        extends AbstractCellEditor
        implements TableCellEditor, ActionListener {
    
    private static final long serialVersionUID = -6565162079417525371L;
    
    private JButton editButton;
    
    private JDialog dialog;
    
    /**
     * Working copy of the cell text; getCellEditorValue reads it, and the OK branch overwrites it
     * in place.
     */
    private StringBuffer functionBody;
    
    private JEditTextArea scriptEditor;
    
    /** Edit button name */
    protected static final String EDIT = "Edit";
    
    /** Ok button name */
    protected static final String OK = "OK";
    
    /** Cancel button name */
    protected static final String CANCEL = "Cancel";
    
    private static final int GRIDBAG_INSETS = 5; // Gap in between the controls
    
    private static final int WIDTH = 600; // Dialog width
    
    private static final int HEIGHT = 400; // Dialog height
    
    private JFrame parent = null;
    
    /**
     * Table, row and column are captured in getTableCellEditorComponent so that OK can write back
     * to the same cell after editing has already been stopped.
     */
    private JTable parentTable;
    
    private int row;
    
    private int column;
    
    /**
     * Creates the editor for the given parent window
     */
    public FunctionEditor(JFrame parentWindow) {
        editButton = new JButton(FunctionEditor.EDIT);
        editButton.addActionListener(this);
        editButton.setBorderPainted(false);
        parent = parentWindow;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing
     * .JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        
        // The cell value must be a String. Any other type fails the cast, and a null value makes
        // the StringBuffer constructor throw.
        this.functionBody = new StringBuffer((String) value);
        this.parentTable = table;
        this.row = row;
        this.column = column;
        // The button itself is the editor component, so clicking the cell shows an Edit button
        // rather than a text field.
        return editButton;
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
        return functionBody.toString();
    }
    
    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Each button's command is its label: Edit and Cancel rely on the default
        // label-as-command, and OK sets it explicitly.
        if (FunctionEditor.EDIT.equals(e.getActionCommand())) {
            
            scriptEditor = new JEditTextArea();
            scriptEditor.setText(functionBody.toString());
            scriptEditor.setTokenMarker(new JavaScriptTokenMarker());
            JEditTextAreaPanel scriptEditorPanel = new JEditTextAreaPanel(
                    scriptEditor);
            
            // Modal, so the setVisible call below does not return until OK or Cancel hides the
            // dialog.
            dialog = new JDialog(parent, "Edit Selected Function", true);
            JButton okButton = new JButton(FunctionEditor.OK);
            okButton.setActionCommand(FunctionEditor.OK);
            okButton.addActionListener(this);
            JButton cancelButton = new JButton(FunctionEditor.CANCEL);
            cancelButton.addActionListener(this);
            
            dialog.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            // The editor spans both button columns and five rows, and its weights give it all
            // spare space when the dialog is resized.
            gc.gridheight = 5;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0d;
            gc.weighty = 1.0d;
            dialog.add(scriptEditorPanel, gc);
            
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 5;
            gc.insets = new Insets(FunctionEditor.GRIDBAG_INSETS,
                    FunctionEditor.GRIDBAG_INSETS, FunctionEditor.GRIDBAG_INSETS,
                    FunctionEditor.GRIDBAG_INSETS);
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.weightx = 1.0d;
            gc.anchor = GridBagConstraints.LAST_LINE_END;
            dialog.add(okButton, gc);
            
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.gridy = 5;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.weightx = 1.0d;
            gc.insets = new Insets(FunctionEditor.GRIDBAG_INSETS,
                    FunctionEditor.GRIDBAG_INSETS, FunctionEditor.GRIDBAG_INSETS,
                    FunctionEditor.GRIDBAG_INSETS);
            gc.anchor = GridBagConstraints.FIRST_LINE_START;
            dialog.add(cancelButton, gc);
            
            dialog.setPreferredSize(new Dimension(WIDTH, HEIGHT));
            // Centres the dialog over the parent: a parent at x 100 with width 1000 puts the left
            // edge at 100 + 500 - 300 = 300.
            dialog.setLocation(parent.getX() + (parent.getWidth() / 2)
                    - (WIDTH / 2), parent.getY() + (parent.getHeight() / 2)
                    - (HEIGHT / 2));
            
            // Ends the table's edit before the modal dialog blocks. The table then stores the
            // still-unchanged text from getCellEditorValue, so the edited text has to arrive later
            // through setValueAt in the OK branch.
            this.fireEditingStopped();
            
            dialog.pack();
            dialog.setVisible(true);
            
        } else if (FunctionEditor.OK.equals(e.getActionCommand())) {
            dialog.setVisible(false);
            // Empties and refills the shared buffer so that later getCellEditorValue calls return
            // the edited text.
            functionBody.replace(0, functionBody.length(), "");
            functionBody.append(scriptEditor.getText());
            // Writes directly into the table, because the table's editing session already ended
            // when Edit was pressed.
            parentTable.setValueAt(scriptEditor.getText(), row, column);
            this.fireEditingStopped();
        } else {
            // Reached for Cancel and any other command; the cell keeps the text stored when Edit
            // was pressed.
            dialog.setVisible(false);
            this.fireEditingStopped();
        }
    }
    
}
