/*
 * An editable combo box whose entries each carry a one-based "N." prefix matching their position.
 * setItems adds any missing prefixes, then installs a fresh model plus its listeners. Selecting an
 * entry records its index. Typing free text and confirming it replaces the last selected entry
 * with that text, renumbered. The editor text turns magenta while keys are pressed and goes back
 * to black on Enter, on focus loss, or when a value is accepted.
 */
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

public class NumberedComboBoxList extends JComboBox {
	/**
	 * Index that edited text overwrites. It starts at 0, so an edit made before any selection
	 * replaces the first entry.
	 */
	private int lastSelected;
	private DefaultComboBoxModel model;
	private Component compEditor;

	public interface Listener {
		void comboBoxSelectedTextChanged(NumberedComboBoxList combo, int idx,
				String newItem);
	}

	private Listener listener;

	public NumberedComboBoxList() {
		super();
	}

	public NumberedComboBoxList(String[] items) {
		super();
		this.setItems(items);
	}

	public void setListener(Listener l) {
		this.listener = l;
	}

	/**
	 * Changes the caller's array in place. For example, at index 0 a null becomes "1." and "Bass"
	 * becomes "1.Bass", while "2.Mid" at index 1 is kept as is.
	 */
	public void setItems(String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = String.valueOf(i + 1) + ".";
			} else
				if (items[i] != null
						&& (!items[i].startsWith(String.valueOf(i + 1) + "."))) {
					// place the index as a prefix
					items[i] = String.valueOf(i + 1) + "." + items[i];
				}
		}

		this.setItemList(items);

	}

	public void acceptSelectedValue() {
		// -1 means the editor holds text that is not one of the list entries.
		if (this.getSelectedIndex() != -1) {
			lastSelected = this.getSelectedIndex();
		}
		else {
			// the edited text replaces the last selected item, prefixed with its number
			model.removeElementAt(lastSelected);
			String str = (String) this.getSelectedItem();
			if ((str != null) && (str.trim() != null)
					&& (str.trim().length() > 0)) {
				// Only the number is checked, not the dot. With lastSelected 2, "Vocals" becomes
				// "3.Vocals" but "3x" stays unchanged; blank text gives "3.".
				if (!str.startsWith("" + (lastSelected + 1))) {
					str = "" + (lastSelected + 1) + "." + str;

				}
			} else {
				// default
				str = "" + (lastSelected + 1) + ".";
			}

			model.insertElementAt(str, lastSelected);

		}
		if (compEditor!=null){
			this.txtFocusLost();
		}
	}

	private void setItemList(String[] items) {
		this.setEditable(true);
		compEditor = this.getEditor().getEditorComponent();
		if ((compEditor != null) && (compEditor instanceof JTextField)) {

			compEditor.addFocusListener(new FocusAdapter() {

				public void focusLost(FocusEvent e) {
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
		this.setModel(model);

		// the action listener fires when an item is selected or edited
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				acceptSelectedValue();
			}
		});

	}

	private void txtFocusLost() {
		compEditor.setForeground(Color.BLACK);
	}

	private void txtKeyTyped(KeyEvent ke) {
		compEditor.setForeground(Color.magenta);
		// Enter confirms the edit, so the typing colour is cleared just as on focus loss.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			txtFocusLost();
		}

	}

}
