package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Used as a ComboBoxList. The index is automatically generated and displayed
 * along the values in every row.
 * 
 */
public class NumberedComboBoxList extends JComboBox {

    public static interface Listener {
	public void comboBoxSelectedTextChanged(NumberedComboBoxList comboBox, int selectedIndex, String newValue);
    }
    
    private int lastSelected;
    private DefaultComboBoxModel model;
    private Component compEditor;
    private Listener listener;

    /**
     * Creates a numbered combo box.
     */
    public NumberedComboBoxList() {

    }

    /**
     * Creates a NumberedComboBoxList with the values.
     * 
     * @param items the values.
     */
    public NumberedComboBoxList(String[] items) {

	setItems(items);
    }

    public void setListener(Listener l) {
	listener = l;
    }
    
    /**
     * Sets the elements of this Model according to the elements in the array,
     * prefixing each one with its row number.
     * 
     * @param items the values.
     */
    public void setItems(String[] items) {

	// The array passed in is rewritten in place, so the caller sees the prefixed values. Example:
	// {"A", null} becomes {"1.A", "2."}.
	for(int i = 0; i < items.length; i++) {

	    if(items[i] == null) {

		items[i] = String.valueOf(i + 1) + ".";

	    } else if(items[i] != null && !items[i].startsWith(String.valueOf(i + 1) + ".")) {

		items[i] = String.valueOf(i + 1) + "." + items[i];
	    }
	}

	setItemList(items);
    }

    /**
     * Updates last selected value. An edited text replaces the last selected
     * row, prefixed with its row number.
     */
    public void acceptSelectedValue() {

	// Index -1 means the editor holds typed text that matches no row. That text then replaces the
	// row chosen last.
	if(getSelectedIndex() != -1) {

	    lastSelected = getSelectedIndex();

	} else {

	    model.removeElementAt(lastSelected);

	    String str = (String)getSelectedItem();

	    // Blank text leaves only the prefix, e.g. "3." for row index 2. Otherwise "abc" becomes
	    // "3.abc".
	    if((str == null) || (str.trim() == null) || (str.trim().length() <= 0)) {

		str = String.valueOf(lastSelected + 1) + ".";

	    } else if(!str.startsWith(String.valueOf(lastSelected + 1))) {

		str = String.valueOf(lastSelected + 1) + "." + str;
	    }

	    model.insertElementAt(str, lastSelected);
	}

	if(compEditor != null) {
	    txtFocusLost();
	}

    }

    /**
     * Sets the elements of the Model according to the elements in array items.
     * 
     * @param items the elements to be added.
     */
    private void setItemList(String[] items) {

	// The combo box is made editable so its editor component is a text field that receives the
	// listeners below.
	setEditable(true);
	compEditor = getEditor().getEditorComponent();

	if(compEditor != null && compEditor instanceof JTextField) {

	    compEditor.addFocusListener(new FocusAdapter() {

		public void focusLost(FocusEvent event) {

		    txtFocusLost();
		}
	    });

	    compEditor.addKeyListener(new KeyAdapter() {

		public void keyPressed(KeyEvent ke) {

		    txtKeyTyped(ke);
		}
	    });
	}

	model = new DefaultComboBoxModel(items);
	setModel(model);

	addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent ae) {

		acceptSelectedValue();
	    }
	});
    }

    /**
     * If Text Field of NumberedComboBoxList lost focus, changes the editor
     * color.
     */
    private void txtFocusLost() {

	compEditor.setForeground(Color.BLACK);
    }

    /**
     * If a key is typed, changes the editor color.
     * 
     * @param ke KeyEvent
     */
    private void txtKeyTyped(KeyEvent ke) {

	// Magenta marks text that has been typed but not yet committed. Enter or losing focus restores
	// black.
	compEditor.setForeground(Color.magenta);

	if(ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    txtFocusLost();
	}
    }
}
